package inspection.cartrade.camera2.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The view the camera preview is drawn on; its SurfaceTexture goes to the camera once available.
 */
public class ViewFinderPreview extends TextureView {

    public ViewFinderPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
