/*
 * Moves a view along the same 300-degree circular arc as BikeAnimation, translating it each frame
 * by the offset from the centre fixed in initialize. The per-frame rotation step comes from the
 * constructor instead of a fixed 0.32.
 */
package inspection.cartrade.utility;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class MyAnimation extends Animation {
    private float cx, cy, prevX, prevY, prevDx, prevDy;
    /**
     * The add_rot default of 0.23 is always replaced by the constructor argument.
     */
    private float r, rot = 0.12f,add_rot=0.23f;
        float currentRotation = 360f;
    private View view;

    public MyAnimation(View v, float r, float add_rot) {
        view = v;
        this.r = r;
        this.add_rot = add_rot;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        int w = width / 2, h = height / 2;
        cx = view.getBottom()+w;
        cy = view.getRight()+h;
        prevX = cx;
        prevY = cy;
    }
    @Override
    protected void applyTransformation(float interpolatedTime,Transformation transformation) {
        if(interpolatedTime == 0) {

            transformation.getMatrix().setTranslate(prevDx, prevDy);
        }else {

            // For example, t = 0.25 gives -165 degrees, so x is about cx - 0.966r and y about cy -
            // 0.259r.
            float a = (float) Math.toRadians(-(90f+(300f*interpolatedTime)) % 360f);
            float x = (float) (cx + r * Math.cos(a));
            float y = (float) (cy + r * Math.sin(a));

            float dx = cx - x;
            float dy = cy - y;
            prevX = x;
            prevY = y;
            prevDx = dx;
            prevDy = dy;
            transformation.getMatrix().setTranslate(dx, dy);
            // After the first 4% of the run, each frame sets the rotation to -rot and then adds
            // add_rot. For example, with add_rot = 1, spinning stops after roughly 270 frames,
            // once the rotation reaches -270.
            if(interpolatedTime>0.04) {
                if(view.getRotation()>-270) {
                    view.setRotation(-rot);
                    rot=rot+add_rot;
                }
            }
        }
    }
    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
