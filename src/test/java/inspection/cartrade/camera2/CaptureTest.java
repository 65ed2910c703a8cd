package inspection.cartrade.camera2;

import android.content.Intent;

import com.meltevel.inspection.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import inspection.cartrade.activities.AdroidApplication;
import inspection.cartrade.camera.VideoActivityDir;
import inspection.cartrade.dao.ImageDao;
import inspection.cartrade.db.DBManager;

import static inspection.cartrade.camera2.CaptureDevice.idleCameraThenMain;
import static inspection.cartrade.camera2.CaptureDevice.surfaceAvailable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/**
 * The capture of a case: VideoActivityDir records the video and hands on to CameraActivity, which
 * takes the photos; then the case's photo rows and its video row are in the database, each with
 * its file. Robolectric's shadows stand in for the camera, recorder and sound player (the shadow
 * camera's JPEGs are empty, and it writes no video: the file is the empty one made for it).
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureTest {

    @Test
    public void videoThenPhotosAreFiledForTheCase() throws Exception {
        CaptureDevice.install();

        Intent start = new Intent().putExtra("id", "41001").putExtra("type", "41")
                .putExtra("VIDEO_MANDATORYFLAG", "N").putExtra("companytype", "1");
        VideoActivityDir video = Robolectric.buildActivity(VideoActivityDir.class, start).setup().get();
        surfaceAvailable(video.findViewById(R.id.surface_view));
        video.findViewById(R.id.button_capture).performClick();
        Thread.sleep(1200);
        shadowMainLooper().idle();
        video.findViewById(R.id.button_capture).performClick();

        // Stopped by hand, it hands on after a ten-second countdown.
        Intent next = null;
        for (int i = 0; i < 150 && next == null; i++) {
            Thread.sleep(100);
            shadowMainLooper().idle();
            next = shadowOf(video).getNextStartedActivity();
        }
        assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());

        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, next).setup().get();
        surfaceAvailable(camera.findViewById(R.id.preview));
        for (int i = 0; i < CameraActivity.TYPES.length; i++) {
            camera.findViewById(R.id.button_capture).performClick();
            idleCameraThenMain();
        }
        assertTrue(camera.isFinishing());

        DBManager db = ((AdroidApplication) RuntimeEnvironment.getApplication()).getDbManager();
        List<ImageDao> photos = db.getAllImagesForCaseId("41001");
        assertEquals(CameraActivity.TYPES.length, photos.size());
        for (int i = 0; i < photos.size(); i++) {
            assertEquals(CameraActivity.TYPES[i], photos.get(i).getType());
            assertEquals(CameraActivity.TAGS[i], photos.get(i).getImage_tag_name());
            assertTrue(new File(photos.get(i).getImage_name()).isFile());
        }
        List<ImageDao> videos = db.getVideoForCaseId("41001");
        assertEquals(1, videos.size());
        assertEquals(VideoActivityDir.video_path, videos.get(0).getImage_name());
        assertTrue(new File(VideoActivityDir.video_path).isFile());
    }
}
