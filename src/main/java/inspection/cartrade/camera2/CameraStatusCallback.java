package inspection.cartrade.camera2;

/**
 * Told by the camera about what it has done. Called on the camera's handler thread.
 */
interface CameraStatusCallback {

    /**
     * The JPEG of the picture asked for with takePicture.
     */
    void onPictureTaken(byte[] data);
}
