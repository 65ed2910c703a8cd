/*
 * Moves a view along a circular arc of radius r and spins it while it moves. initialize fixes the
 * centre once (cx from the view's bottom plus half its width, cy from its right plus half its
 * height). Each frame maps the interpolated time to an angle and translates the view by the offset
 * between the centre and the point on the circle. The rotation is written straight to the view
 * rather than to the transformation, and grows by a fixed step per frame.
 */
package inspection.cartrade.utility;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class BikeAnimation extends Animation {
    private float cx, cy, prevX, prevY, prevDx, prevDy;
    private float r, rot = 0.12f;
        float currentRotation = 360f;
    private View view;

    public BikeAnimation(View v, float r) {
        view = v;
        this.r = r;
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
        // At time 0 the last offset is applied again.
        if(interpolatedTime == 0) {

            transformation.getMatrix().setTranslate(prevDx, prevDy);
        }else {

            // The angle starts at -90 degrees and sweeps 300 degrees. For example, t = 0.5 gives
            // -240 degrees, so x = cx - 0.5r, y = cy + 0.866r and the translation is (0.5r,
            // -0.866r).
            float a = (float) Math.toRadians(-(90f+(300f*interpolatedTime)) % 360f);
            float x = (float) (cx + r * Math.cos(a));
            float y = (float) (cy + r * Math.sin(a));

            // Each frame translates by the whole offset from the centre, so the view keeps to the
            // circle.
            float dx = cx - x;
            float dy = cy - y;
            prevX = x;
            prevY = y;
            prevDx = dx;
            prevDy = dy;
            transformation.getMatrix().setTranslate(dx, dy);
            // Spinning starts after the first 4% of the run and stops once the rotation reaches
            // -270 degrees. Each qualifying frame adds 0.32, so the amount of spin depends on the
            // number of frames drawn, not on the elapsed time.
            if(interpolatedTime>0.04) {
                if(view.getRotation()>-270) {
                    view.setRotation(-rot);
                    rot=rot+0.32f;
                }
            }
        }
    }
    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
