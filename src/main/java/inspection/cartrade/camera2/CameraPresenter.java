/*
 * Sets out the order a screen uses: give the preview, callback and settings, then onCreate,
 * onStart to open the camera and preview, takePicture as needed, then onStop and onDestroy.
 */
package inspection.cartrade.camera2;

import inspection.cartrade.camera2.dimension.AspectRatio;
import inspection.cartrade.camera2.preview.ViewFinderPreview;

/**
 * What a camera screen asks of its camera, whichever camera API serves it.
 */
interface CameraPresenter {

    void setCameraStatusCallback(CameraStatusCallback callback);

    void setDisplayOrientation(int displayOrientation);

    void setZoom(int zoom);

    int getFacing();

    void setFlashmode(String flashmode);

    void setDesiredAspectRatio(AspectRatio aspectRatio);

    void onCreate();

    void onDestroy();

    boolean onStart();

    void onStop();

    void setPreview(ViewFinderPreview viewFinderPreview);

    void setMaxWidthSizePixels(int maxWidthSizePixels);

    /**
     * LensFacing has only BACK.
     */
    void setFacing(CameraAPI.LensFacing facing);

    /**
     * Returns nothing; the JPEG comes later through the callback's onPictureTaken, on the camera's
     * handler thread.
     */
    void takePicture();

    AspectRatio getAspectRatio();

    boolean isCameraOpened();
}
