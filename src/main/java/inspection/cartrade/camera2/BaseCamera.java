package inspection.cartrade.camera2;

import inspection.cartrade.camera2.dimension.AspectRatio;
import inspection.cartrade.camera2.preview.ViewFinderPreview;

/**
 * A camera as the presenter drives it: the settings are given before start, which runs on the
 * presenter's handler thread, as does takePicture.
 */
abstract class BaseCamera {
    CameraAPI.LensFacing facing;
    ViewFinderPreview preview;
    int maxWidthSize;
    CameraStatusCallback cameraStatusCallback;
    AspectRatio desiredAspectRatio;

    void setFacing(CameraAPI.LensFacing facing) {
        this.facing = facing;
    }

    void setPreview(ViewFinderPreview preview) {
        this.preview = preview;
    }

    void setMaxWidthSize(int maxWidthSize) {
        this.maxWidthSize = maxWidthSize;
    }

    void setCameraStatusCallback(CameraStatusCallback cameraStatusCallback) {
        this.cameraStatusCallback = cameraStatusCallback;
    }

    void setDesiredAspectRatio(AspectRatio desiredAspectRatio) {
        this.desiredAspectRatio = desiredAspectRatio;
    }

    /**
     * Opens the camera and starts the preview.
     */
    abstract void start();

    abstract void takePicture();

    abstract void stop();

    abstract void setOrientation(int displayOrientation);

    abstract void setZoom(int zoom);

    abstract void setFlash(String flashMode);

    /**
     * The ratio of the pictures taken; null until start.
     */
    abstract AspectRatio getAspectRatio();
}
