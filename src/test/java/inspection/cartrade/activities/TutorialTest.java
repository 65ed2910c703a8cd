/*
 * Checks the drawer's Tutorial item against the stubbed inspection service, through the
 * ServiceTest login helpers. Each test gets a Home from loggedInHome, which has already stored the
 * service's values, and clicks the item. It then either follows the started player intent into
 * PlayerViewActivity or reads the toast. startedPlayer picks the player intent out of everything
 * Home started, so both tests share it.
 */
package inspection.cartrade.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltevel.inspection.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import inspection.cartrade.ServiceTest;
import inspection.stub.InspectionService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's Tutorial item: the stored video link's id opens in the player, or a toast says there is none. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest extends ServiceTest {

    /** Logs AG1001 in through Login_New and opens the Home it starts; Home stores the service's values. */
    private HomeActivity loggedInHome() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, logIn("AG1001", "9000000101")).setup().get();
        // The values arrive after setup returns, so the click has to wait. The wait is on the key
        // being present, not on its value, since the second test configures no link.
        waitFor("the version-control values", () -> app().getSharedPreferences("user", Context.MODE_PRIVATE).contains("video_link"));
        return home;
    }

    /** The player screen the activity started, passing over Home's permission requests; or null. */
    private static Intent startedPlayer(HomeActivity home) {
        // Each getNextStartedActivity call removes one intent from the queue, in start order.
        // Home's permission screens are passed over, and after a match only later starts remain.
        for (Intent next = shadowOf(home).getNextStartedActivity(); next != null; next = shadowOf(home).getNextStartedActivity()) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(PlayerViewActivity.class.getName())) {
                return next;
            }
        }
        // Null when the queue runs out without a player intent, which the no-link test asserts.
        return null;
    }

    @Test
    public void theTutorialPlaysTheStoredLinksVideoOnceTheYouTubeAppIsThere() throws Exception {
        // This has to be set before loggedInHome, so that the link is among the values Home
        // fetches and stores.
        InspectionService.config().addProperty("video_link", "https://youtu.be/Qz_4kLm-8Pw");
        HomeActivity home = loggedInHome();
        home.findViewById(R.id.tutorial).performClick();
        Intent tutorial = startedPlayer(home);
        // The id extra is the link's last path segment: the short link ending in /Qz_4kLm-8Pw
        // gives Qz_4kLm-8Pw.
        assertEquals("Qz_4kLm-8Pw", tutorial.getStringExtra("id"));

        // The shadow package manager has no YouTube app yet, so this player's initialization fails
        // and reports SERVICE_MISSING in a toast.
        Robolectric.buildActivity(PlayerViewActivity.class, tutorial).setup();
        assertEquals("There was an error initializing the YouTube player (SERVICE_MISSING)", ShadowToast.getTextOfLatestToast());

        // Registering a package under the YouTube app's name is all a fresh player screen needs in
        // order to initialize with the same intent.
        PackageInfo youTube = new PackageInfo();
        youTube.packageName = "com.google.android.youtube";
        shadowOf(app().getPackageManager()).installPackage(youTube);
        PlayerViewActivity player = Robolectric.buildActivity(PlayerViewActivity.class, tutorial).setup().get();
        ViewGroup view = player.findViewById(R.id.youtube_view);
        // Once initialized, the player view's first child is a text view showing the video id it
        // was given.
        assertEquals("Qz_4kLm-8Pw", ((TextView) view.getChildAt(0)).getText().toString());
    }

    @Test
    public void withoutAStoredLinkTheTutorialSaysItComesSoon() throws Exception {
        HomeActivity home = loggedInHome();
        home.findViewById(R.id.tutorial).performClick();
        assertEquals("Tutorial video will be available soon!", ShadowToast.getTextOfLatestToast());
        // Apart from any permission screens, nothing was started.
        assertNull(startedPlayer(home));
    }
}
