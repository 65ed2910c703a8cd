package inspection.cartrade.camera2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * Runs the camera work off the UI thread. Messages carry the camera in obj: what 1 opens it and
 * starts the preview, what 2 takes a picture. The camera's callbacks come on this thread too,
 * because it opened the camera.
 */
class CameraHandlerThread extends HandlerThread {
    private Handler handler;

    CameraHandlerThread(String name) {
        super(name);
    }

    /**
     * Needs the thread started, for its looper.
     */
    void prepareHandler() {
        handler = new Handler(getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                BaseCamera camera = (BaseCamera) msg.obj;
                switch (msg.what) {
                    case 1:
                        camera.start();
                        break;
                    case 2:
                        camera.takePicture();
                        break;
                }
                return true;
            }
        });
    }

    void queueMessage(Message msg) {
        handler.sendMessage(msg);
    }
}
