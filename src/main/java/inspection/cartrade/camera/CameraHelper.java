package inspection.cartrade.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Camera and file helpers for the capture screens.
 */
public class CameraHelper {

    /**
     * Opens the first back-facing camera; null when the device has none.
     */
    public static Camera getDefaultCameraInstance() {
        return Camera.open();
    }

    /**
     * Picks the video size whose height is closest to h among those within 0.1 of the w / h ratio,
     * or among all when none is, and only sizes that are also preview sizes, since the preview is
     * set to the same size. supportedVideoSizes is null when the camera records at its preview
     * sizes, so previewSizes are used then.
     */
    public static Camera.Size getOptimalVideoSize(List<Camera.Size> supportedVideoSizes,
                                                  List<Camera.Size> previewSizes, int w, int h) {
        List<Camera.Size> videoSizes = supportedVideoSizes != null ? supportedVideoSizes : previewSizes;
        double targetRatio = (double) w / h;
        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        for (Camera.Size size : videoSizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > 0.1)
                continue;
            if (Math.abs(size.height - h) < minDiff && previewSizes.contains(size)) {
                optimalSize = size;
                minDiff = Math.abs(size.height - h);
            }
        }
        // No size matches the ratio: take the height closest to h.
        if (optimalSize == null) {
            for (Camera.Size size : videoSizes) {
                if (Math.abs(size.height - h) < minDiff && previewSizes.contains(size)) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - h);
                }
            }
        }
        return optimalSize;
    }

    /**
     * Makes a new empty file for a photo (type 1, .jpg) or a video (type 2, .mp4) in the app's
     * own pictures or movies folder. Returns null when the folder cannot be used.
     */
    public static File getOutputMediaFile(Context context, int type) {
        File dir = context.getExternalFilesDir(type == 2 ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
        if (dir == null || (!dir.exists() && !dir.mkdirs()))
            return null;
        try {
            return File.createTempFile(type == 2 ? "VID_" : "IMG_", type == 2 ? ".mp4" : ".jpg", dir);
        } catch (IOException e) {
            Log.e("CameraHelper", "Cannot create media file: " + e.getMessage());
            return null;
        }
    }
}
