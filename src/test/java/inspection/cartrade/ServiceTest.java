package inspection.cartrade;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltevel.inspection.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import inspection.cartrade.activities.AdroidApplication;
import inspection.cartrade.db.Pref;
import inspection.stub.InspectionService;

/**
 * Base of the job tests: the stand-in inspection service runs where the app's service_url setting
 * points, and the app's preference singleton starts fresh for each test's application.
 */
public abstract class ServiceTest {

    @Before
    public void startService() throws Exception {
        Field pref = Pref.class.getDeclaredField("uniqInstance");
        pref.setAccessible(true);
        pref.set(null, null);
        InspectionService.start(Uri.parse(app().getString(R.string.service_url)).getPort());
    }

    @After
    public void stopService() {
        InspectionService.stop();
    }

    protected static AdroidApplication app() {
        return (AdroidApplication) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper while the app's background work goes on, until done holds. */
    protected static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The texts the latest dialog shows, or an empty list when none is showing. */
    protected static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
