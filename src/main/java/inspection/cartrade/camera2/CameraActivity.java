package inspection.cartrade.camera2;

import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.meltevel.inspection.R;

import inspection.cartrade.activities.AdroidApplication;
import inspection.cartrade.camera.CameraHelper;
import inspection.cartrade.camera.VideoActivityDir;
import inspection.cartrade.camera2.preview.ViewFinderPreview;
import inspection.cartrade.dao.ImageDao;
import inspection.cartrade.db.DBManager;
import inspection.cartrade.utility.LocationUpdates;
import inspection.cartrade.utility.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The photos of a case, after its video: VideoActivityDir hands on here with the video's "path"
 * and leaves the case id in its static caseId. The video is filed first as the type-6 row, then
 * each press of the capture button takes the next photo of TYPES, saves the JPEG to a file and
 * files it with its tag, position and time; one row per case and type, so a retake replaces the
 * row. After the last photo the screen closes, back to the screen that started the capture.
 */
public class CameraActivity extends AppCompatActivity implements CameraStatusCallback, TextureView.SurfaceTextureListener {

    /**
     * The photo types in the order they are taken, and their tags. Type 6 is the video's.
     */
    public static final int[] TYPES = {1, 2, 3, 4, 5, 7, 8, 9, 10, 11};
    public static final String[] TAGS = {"Chassis Number", "Front View", "Rear View", "Left Side View",
            "Right Side View", "Number Plate", "Engine Compartment", "Odometer", "Interior", "Tyre"};

    private Camera1Presenter presenter;
    private ViewFinderPreview preview;
    private TextView txtTag;
    private Button captureButton;
    private DBManager db;
    private String caseId;
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        db = ((AdroidApplication) getApplication()).getDbManager();
        caseId = VideoActivityDir.caseId;
        saveImage(6, "Video", getIntent().getStringExtra("path"));

        preview = (ViewFinderPreview) findViewById(R.id.preview);
        preview.setSurfaceTextureListener(this);
        txtTag = (TextView) findViewById(R.id.txt_tag);
        txtTag.setText(TAGS[index]);
        captureButton = (Button) findViewById(R.id.button_capture);

        presenter = new Camera1Presenter(this);
        presenter.setPreview(preview);
        presenter.setCameraStatusCallback(this);
        presenter.onCreate();
    }

    /**
     * The camera opens once the preview has its surface: here when it still has it, otherwise in
     * onSurfaceTextureAvailable.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (preview.isAvailable())
            presenter.onStart();
    }

    @Override
    protected void onPause() {
        presenter.onStop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    /**
     * The button stays off until the photo is saved, so each press takes exactly one photo.
     */
    public void onCaptureClick(View view) {
        captureButton.setEnabled(false);
        presenter.takePicture();
    }

    /**
     * Runs on the camera thread; the screen is updated on the UI thread.
     */
    @Override
    public void onPictureTaken(byte[] data) {
        File file = CameraHelper.getOutputMediaFile(this, 1);
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();
        } catch (IOException e) {
            Log.e("CameraActivity", "Photo not saved: " + e.getMessage());
        }
        saveImage(TYPES[index], TAGS[index], file.getAbsolutePath());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                index++;
                if (index == TYPES.length) {
                    finish();
                } else {
                    txtTag.setText(TAGS[index]);
                    captureButton.setEnabled(true);
                }
            }
        });
    }

    private void saveImage(int type, String tag, String path) {
        ImageDao image = new ImageDao();
        image.setCaseID(caseId);
        image.setType(type);
        image.setImage_name(path);
        image.setImage_tag_name(tag);
        image.setLatitude(String.valueOf(LocationUpdates.lat));
        image.setLongitude(String.valueOf(LocationUpdates.lng));
        image.setTimeStamp(new Utility().getCurrentDate());
        db.updateIntoImageTable(image);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        presenter.onStart();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
