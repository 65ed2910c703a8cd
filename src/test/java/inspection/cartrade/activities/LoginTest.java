/*
 * Robolectric tests of the OTP login screen against the stub service. sendOtp builds a fresh
 * Login_New, fills in agency id and mobile and taps login; enterOtp types one digit per box and
 * submits, so it must follow sendOtp on the same screen. The tests cover a valid OTP opening Home,
 * the local and service-side rejections, the offline toast, and the alert shown to a company-5
 * user.
 */
package inspection.cartrade.activities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import com.meltevel.inspection.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import inspection.cartrade.ServiceTest;
import inspection.stub.InspectionService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServiceTest {

    private Login_New login;

    /**
     * Each call replaces the screen held in login, so later lookups and enterOtp act on the newest
     * one.
     */
    private void sendOtp(String agencyId, String mobile) throws InterruptedException {
        login = Robolectric.buildActivity(Login_New.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name)).setText(agencyId);
        ((EditText) login.findViewById(R.id.password)).setText(mobile);
        login.findViewById(R.id.login).performClick();
    }

    private void enterOtp(String otp) {
        // There are six boxes: a code longer than six digits would run past the array, and a
        // shorter one leaves the remaining boxes empty.
        int[] boxes = {R.id.edt1, R.id.edt2, R.id.edt3, R.id.edt4, R.id.edt5, R.id.edt6};
        for (int i = 0; i < otp.length(); i++) {
            ((EditText) login.findViewById(boxes[i])).setText(otp.substring(i, i + 1));
        }
        login.findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void theOtpTheServiceSentLogsInAndHomeOpens() throws Exception {
        sendOtp("AG1001", "9000000101");
        waitFor("the OTP panel", () -> login.findViewById(R.id.layOTP).getVisibility() == View.VISIBLE);
        assertEquals("9000000101", ((android.widget.TextView) login.findViewById(R.id.txtMobile)).getText().toString());

        // lastOtp gives the code the stub issued for this id and mobile.
        enterOtp(InspectionService.lastOtp("AG1001", "9000000101"));
        assertEquals(HomeActivity.class.getName(), nextScreen(login).getComponent().getClassName());
        assertEquals("101", app().getSharedPreferences("user", Context.MODE_PRIVATE).getString("id", ""));
        assertEquals(1, app().getDbManager().getUserdetails());
        assertTrue(login.isFinishing());

        // Reopened, the app goes from Splash straight to Home.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Idling three seconds lets Splash start Home.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theChecksGiveTheirMessages() throws Exception {
        sendOtp("", "9000000101");
        assertEquals("Please enter a user name", ((EditText) login.findViewById(R.id.user_name)).getError().toString());
        sendOtp("AG1001", "");
        assertEquals("Please enter mobile No.", ((EditText) login.findViewById(R.id.password)).getError().toString());

        sendOtp("AG1001", "9000000101");
        waitFor("the OTP panel", () -> login.findViewById(R.id.layOTP).getVisibility() == View.VISIBLE);
        // Five digits fail the screen's own check, which shows its message without waiting on the
        // service.
        enterOtp("12345");
        assertTrue(dialogTexts().contains("Please enter valid OTP"));

        // Picks a six-digit code that cannot match the one the stub issued.
        String wrong = InspectionService.lastOtp("AG1001", "9000000101").equals("000000") ? "111111" : "000000";
        enterOtp(wrong);
        waitFor("the service's message", () -> dialogTexts().contains("Invalid OTP. Please enter the OTP sent to your mobile."));
        assertEquals(null, shadowOf(login).peekNextStartedActivity());

        // The network is removed after the OTP panel shows, so submitting again gives the No
        // Network toast.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        login.findViewById(R.id.btnSubmit).performClick();
        assertEquals("No Network", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCompany5UserGetsTheLoginAlert() throws Exception {
        sendOtp("ST5001", "9000000105");
        waitFor("the alert", () -> dialogTexts().contains("Login Alert"));
        // The login panel stays visible behind the alert.
        assertEquals(View.VISIBLE, login.findViewById(R.id.layLogin).getVisibility());
    }
}
