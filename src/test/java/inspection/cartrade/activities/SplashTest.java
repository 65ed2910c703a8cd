/*
 * Checks which screen Splash opens once its start-up delay has passed, with an empty database and
 * with a stored user. nextScreenAfterTimer builds and sets up Splash, asserts that nothing has
 * started yet, advances the main looper three seconds and returns the class name of the next
 * started activity. The second test inserts a user row before calling it.
 */
package inspection.cartrade.activities;

import android.app.Activity;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import inspection.cartrade.dao.LoginDao_New;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private static String nextScreenAfterTimer() {
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertNull("nothing opens before the timer", shadowOf(splash).peekNextStartedActivity());
        // The paused main looper runs the delayed start only when its clock is advanced. If the
        // delay were longer than three seconds, getNextStartedActivity would return null and the
        // next call would throw.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void freshInstallGoesToLogin() {
        assertEquals(Login_New.class.getName(), nextScreenAfterTimer());
    }

    @Test
    public void storedUserGoesToHome() {
        AdroidApplication app = (AdroidApplication) RuntimeEnvironment.getApplication();
        // The row is inserted before Splash is built, so Splash finds a stored user when it
        // starts. The last assertion then checks that the application's login DAO reports that
        // row's ID.
        app.getDbManager().insertIntoUserDetailTable_new(new Gson().fromJson(
                "{\"ID\":\"101\",\"USERNAME\":\"AG1001\",\"NAME\":\"Ravi Kumar\",\"MOBILE\":\"9000000101\",\"COMPID\":\"7\"}",
                LoginDao_New.class));
        assertEquals(HomeActivity.class.getName(), nextScreenAfterTimer());
        assertEquals("101", app.getLoginDao().getID());
    }
}
