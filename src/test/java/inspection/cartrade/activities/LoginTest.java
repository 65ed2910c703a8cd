package inspection.cartrade.activities;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.meltevel.inspection.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import inspection.cartrade.ServiceTest;
import inspection.stub.InspectionService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServiceTest {

    private Login_New login;

    private void sendOtp(String agencyId, String mobile) throws InterruptedException {
        login = Robolectric.buildActivity(Login_New.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name)).setText(agencyId);
        ((EditText) login.findViewById(R.id.password)).setText(mobile);
        login.findViewById(R.id.login).performClick();
    }

    private void enterOtp(String otp) {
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

        enterOtp(InspectionService.lastOtp("AG1001", "9000000101"));
        waitFor("Home", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("101", app().getSharedPreferences("user", Context.MODE_PRIVATE).getString("id", ""));
        assertEquals(1, app().getDbManager().getUserdetails());
        assertTrue(login.isFinishing());
    }
}
