package inspection.cartrade.camera2;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;

import inspection.cartrade.camera2.dimension.AspectRatio;

import java.io.IOException;

/**
 * BaseCamera over android.hardware.Camera. Camera.open() gives the first back-facing camera,
 * the one LensFacing there is. The capture screens are fixed to landscape, the back camera's own
 * orientation, so the preview and the pictures need no rotation; the context is not needed.
 */
class Camera1 extends BaseCamera {
    private Camera camera;
    private AspectRatio aspectRatio;

    Camera1(Context context) {
    }

    /**
     * Takes the widest picture size up to maxWidthSize, of the desired ratio when one is set;
     * with none such, the camera's default size stays.
     */
    @Override
    void start() {
        camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = null;
        for (Camera.Size size : parameters.getSupportedPictureSizes()) {
            if (size.width <= maxWidthSize && (desiredAspectRatio == null || desiredAspectRatio.matches(size.width, size.height))
                    && (best == null || size.width > best.width))
                best = size;
        }
        if (best != null)
            parameters.setPictureSize(best.width, best.height);
        camera.setParameters(parameters);
        Camera.Size pictureSize = parameters.getPictureSize();
        aspectRatio = new AspectRatio(pictureSize.width, pictureSize.height);
        try {
            camera.setPreviewTexture(preview.getSurfaceTexture());
        } catch (IOException e) {
            Log.e("Camera1", "Preview surface is unavailable: " + e.getMessage());
        }
        camera.startPreview();
    }

    /**
     * The preview stops for each picture, so it is started again before the JPEG is handed on.
     */
    @Override
    void takePicture() {
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera c) {
                c.startPreview();
                cameraStatusCallback.onPictureTaken(data);
            }
        });
    }

    @Override
    void stop() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    void setOrientation(int displayOrientation) {
        if (camera != null)
            camera.setDisplayOrientation(displayOrientation);
    }

    @Override
    void setZoom(int zoom) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setZoom(zoom);
            camera.setParameters(parameters);
        }
    }

    @Override
    void setFlash(String flashMode) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(flashMode);
            camera.setParameters(parameters);
        }
    }

    @Override
    AspectRatio getAspectRatio() {
        return aspectRatio;
    }
}
