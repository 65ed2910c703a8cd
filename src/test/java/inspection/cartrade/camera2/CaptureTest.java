package inspection.cartrade.camera2;

import android.content.Intent;
import android.graphics.Matrix;
import android.media.MediaRecorder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.meltevel.inspection.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import inspection.cartrade.activities.AdroidApplication;
import inspection.cartrade.camera.VideoActivityDir;
import inspection.cartrade.dao.ImageDao;
import inspection.cartrade.db.DBManager;
import inspection.cartrade.utility.BikeAnimation;
import inspection.cartrade.utility.MyAnimation;

import static inspection.cartrade.camera2.CaptureDevice.idleCameraThenMain;
import static inspection.cartrade.camera2.CaptureDevice.surfaceAvailable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

    /**
     * A device's recorder fails to start when the camera is taken, and fails to stop when no data
     * has come in yet.
     */
    @Implements(MediaRecorder.class)
    public static class StartFails extends ShadowMediaRecorder {
        @Implementation
        protected void start() {
            throw new IllegalStateException("start failed");
        }
    }

    @Implements(MediaRecorder.class)
    public static class StopFails extends ShadowMediaRecorder {
        @Implementation
        protected void stop() {
            throw new RuntimeException("stop failed");
        }
    }

    private static VideoActivityDir videoScreen() {
        CaptureDevice.install();
        Intent start = new Intent().putExtra("id", "41001").putExtra("type", "41")
                .putExtra("VIDEO_MANDATORYFLAG", "N").putExtra("companytype", "1");
        VideoActivityDir video = Robolectric.buildActivity(VideoActivityDir.class, start).setup().get();
        surfaceAvailable(video.findViewById(R.id.surface_view));
        return video;
    }

    @Test
    public void videoThenPhotosAreFiledForTheCase() throws Exception {
        ShadowMediaPlayer[] cue = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> cue[0] = shadow);
        VideoActivityDir video = videoScreen();
        video.findViewById(R.id.button_capture).performClick();
        // The chassis cue plays as the recording starts.
        assertEquals(ShadowMediaPlayer.State.STARTED, cue[0].getState());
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

    /** The exterior cue's marker goes round the vehicle: every frame puts it on the circle, one radius out. */
    @Test
    public void theMarkerTravelsTheArc() {
        View marker = videoScreen().findViewById(R.id.image);
        for (Animation arc : new Animation[]{new BikeAnimation(marker, 100), new MyAnimation(marker, 100, 0.23f)}) {
            arc.setDuration(20000);
            arc.setStartTime(0);
            arc.initialize(marker.getWidth(), marker.getHeight(), 0, 0);
            Transformation frame = new Transformation();
            float[] m = new float[9];
            for (long t = 16; t <= 20000; t += 16) {
                arc.getTransformation(t, frame);
                frame.getMatrix().getValues(m);
                assertEquals(100, Math.hypot(m[Matrix.MTRANS_X], m[Matrix.MTRANS_Y]), 0.1);
            }
        }
    }

    @Test
    @Config(shadows = StartFails.class)
    public void aFailedStartClosesThePreparingDialog() {
        VideoActivityDir video = videoScreen();
        video.findViewById(R.id.button_capture).performClick();
        shadowMainLooper().idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @Config(shadows = StopFails.class)
    public void aFailedStopSavesNoVideoAndGoesBack() {
        VideoActivityDir video = videoScreen();
        video.findViewById(R.id.button_capture).performClick();
        shadowMainLooper().idle();
        video.findViewById(R.id.button_capture).performClick();
        assertEquals("Video not saved", ShadowToast.getTextOfLatestToast());
        assertTrue(video.isFinishing());
    }
}
