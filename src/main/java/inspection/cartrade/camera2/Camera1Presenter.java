/*
 * Drives a camera through a BaseCamera built as Camera1, keeping facing, max width, aspect ratio,
 * preview and status callback in fields until a camera exists. onStart and takePicture do not open
 * or capture on the caller's thread; they post messages carrying the camera object to a handler
 * thread made in onCreate, so onCreate must run first and onDestroy ends that thread. Orientation,
 * zoom and flash reach the camera only between onStart and onStop.
 */
package inspection.cartrade.camera2;

import android.os.Message;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import inspection.cartrade.camera2.dimension.AspectRatio;
import inspection.cartrade.camera2.preview.ViewFinderPreview;

import java.lang.ref.WeakReference;

class Camera1Presenter implements CameraPresenter {

    private CameraAPI.LensFacing lensFacing=CameraAPI.LensFacing.BACK;
    private int maxWidthSize=800;
    /**
     * Held weakly so the presenter does not keep the activity alive; onStart passes whatever get
     * returns, which is null once it is collected.
     */
    private WeakReference<AppCompatActivity> activity;
    private CameraHandlerThread backgroundThread;
    private BaseCamera camera1;
    private AspectRatio desiredAspectRatio;
    private ViewFinderPreview viewFinderPreview;
    private CameraStatusCallback cameraStatusCallback;

    Camera1Presenter(AppCompatActivity activity) {
        this.activity=new WeakReference<>(activity);
    }

    @Override
    public void setCameraStatusCallback(CameraStatusCallback callback) {
        cameraStatusCallback=callback;
    }

    @Override
    public void setDisplayOrientation(int displayOrientation) {
        if(camera1!=null){
            camera1.setOrientation(displayOrientation);
        }
    }

    @Override
    public void setZoom(int zoom) {
        if(camera1!=null){
            camera1.setZoom(zoom);
        }
    }

    @Override
    public int getFacing() {
        return 0;
    }

    @Override
    public void setFlashmode(String flashmode) {
        if(camera1!=null){
            camera1.setFlash(flashmode);
        }
    }

    @Override
    public void setDesiredAspectRatio(AspectRatio aspectRatio) {
        desiredAspectRatio=aspectRatio;
    }

    @Override
    public void onCreate() {
        backgroundThread=new CameraHandlerThread("Camera1Handler");
        backgroundThread.start();
        backgroundThread.prepareHandler();
    }

    @Override
    public void onDestroy() {
        Log.i("Camera1Presenter","quit thread");
        backgroundThread.quit();
        backgroundThread.interrupt();
        // After this, onCreate must run again before onStart or takePicture can queue work.
        backgroundThread=null;
    }

    @Override
    public boolean onStart() {
        Message msg=Message.obtain();
        msg.what=1;
        // A new camera is built on each start, so facing, preview, max width and aspect ratio set
        // earlier apply here, and later changes wait for the next onStart.
        camera1=new Camera1(activity.get());
        camera1.setFacing(lensFacing);
        camera1.setPreview(viewFinderPreview);
        camera1.setMaxWidthSize(maxWidthSize);
        camera1.setCameraStatusCallback(cameraStatusCallback);
        camera1.setDesiredAspectRatio(desiredAspectRatio);

        // The handler thread receives this exact instance and works on it.
        msg.obj=camera1;
        backgroundThread.queueMessage(msg);
        return true;
    }

    @Override
    public void onStop() {
        if(camera1!=null){
            camera1.stop();
            // Cleared so zoom, flash and orientation calls become no-ops and getAspectRatio
            // returns null until the next start.
            camera1=null;
        }
    }

    @Override
    public void setPreview(ViewFinderPreview viewFinderPreview) {
        this.viewFinderPreview=viewFinderPreview;
    }

    @Override
    public void setMaxWidthSizePixels(int maxWidthSizePixels) {
        maxWidthSize=maxWidthSizePixels;
    }

    @Override
    public void setFacing(CameraAPI.LensFacing facing) {
        lensFacing=facing;
    }

    @Override
    public void takePicture() {
        Message msg=Message.obtain();
        msg.what=2;
        // Sends whichever camera the latest onStart built, to capture on the background thread.
        msg.obj=camera1;
        backgroundThread.queueMessage(msg);
    }

    @Override
    public AspectRatio getAspectRatio() {
        return camera1!=null? camera1.getAspectRatio():null;
    }

    @Override
    public boolean isCameraOpened() {
        return false;
    }
}
