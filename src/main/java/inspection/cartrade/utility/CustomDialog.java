/*
 * A title-less dialog whose content is the given view, sized to the given width and height; the
 * back key closes it only when it was built as cancellable, and is ignored otherwise.
 */
package inspection.cartrade.utility;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.meltevel.inspection.R;

public class CustomDialog extends Dialog {

    private boolean isCancellable = false;

    public CustomDialog(Context context, View view, int width, int height, boolean isCancellable) {
        super(context,R.style.Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view, new ViewGroup.LayoutParams(width, height));
        this.isCancellable=isCancellable;
    }

    @Override
    public void onBackPressed() {
        if(isCancellable) {
            super.onBackPressed();
        }
    }
}
