package inspection.cartrade.camera2;

/**
 * Camera settings shared by the presenter and its cameras.
 */
interface CameraAPI {

    enum LensFacing {
        BACK
    }
}
