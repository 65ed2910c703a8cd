/*
 * Launches the app the way a device would and prints its first real screen. The inspection service
 * starts on port 8085, Splash is built and its posted work runs, and the activity it then starts
 * is built from that same intent. The screen's class name and every visible text or hint go to
 * standard output, then the service stops.
 */
package inspection.cartrade;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import inspection.cartrade.activities.Splash;
import inspection.stub.InspectionService;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host (the README's start, not a test): the stand-in inspection service
 * starts, Robolectric boots AdroidApplication, the launcher activity Splash runs its timer, and the
 * screen it opens is started and printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        InspectionService.start(8085);
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Advances the paused main looper by three seconds of its clock, so delayed work Splash
        // posted within that time runs; the next line expects a started intent by then.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        InspectionService.stop();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty fields print their hint instead, so input screens still show their labels;
            // invisible views are skipped along with their whole subtree.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
