package inspection.cartrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meltevel.inspection.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Function;

import inspection.cartrade.activities.AdroidApplication;
import inspection.cartrade.activities.Login_New;
import inspection.cartrade.activities.TriggerActivity;
import inspection.cartrade.db.Pref;
import inspection.cartrade.retrofit.APIResponse;
import inspection.stub.InspectionService;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the stand-in inspection service runs where the app's service_url setting
 * points, and the app's preference singleton starts fresh for each test's application.
 */
public abstract class ServiceTest {

    private static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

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

    /** The reply of a service call made as the app makes it, on this thread; a failure fails the test. */
    protected static String reply(Consumer<APIResponse> call) {
        String[] reply = new String[1];
        call.accept(new APIResponse() {
            @Override
            public void onSuccess(String response) {
                reply[0] = response;
            }

            @Override
            public void onFailure(String action, String code, SoapObject request, String message) {
                throw new AssertionError(action + ": " + message);
            }
        });
        return reply[0];
    }

    /**
     * In place of the stand-in service, answers each call on its port with a SOAP envelope whose
     * body is made from the call's SOAPAction; the caller stops it.
     */
    protected static HttpServer answering(Function<String, String> body) throws IOException {
        InspectionService.stop();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Uri.parse(app().getString(R.string.service_url)).getPort()), 0);
        server.createContext("/", ex -> {
            byte[] reply = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                    + body.apply(ex.getRequestHeaders().getFirst("SOAPAction")) + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, reply.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        return server;
    }

    /** Logs in through Login_New with the OTP the service sent; returns the Home it starts. */
    protected static Intent logIn(String agencyId, String mobile) throws InterruptedException {
        Login_New login = Robolectric.buildActivity(Login_New.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name)).setText(agencyId);
        ((EditText) login.findViewById(R.id.password)).setText(mobile);
        login.findViewById(R.id.login).performClick();
        waitFor("the OTP panel", () -> login.findViewById(R.id.layOTP).getVisibility() == View.VISIBLE);
        String otp = InspectionService.lastOtp(agencyId, mobile);
        int[] boxes = {R.id.edt1, R.id.edt2, R.id.edt3, R.id.edt4, R.id.edt5, R.id.edt6};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) login.findViewById(boxes[i])).setText(otp.substring(i, i + 1));
        }
        login.findViewById(R.id.btnSubmit).performClick();
        return nextScreen(login);
    }

    /**
     * The screen the activity starts, once it has. Robolectric keeps one list of the intents that all
     * screens start and gives the newest, so until this one starts, that may be an earlier screen's
     * permission request.
     */
    protected static Intent nextScreen(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor("the next screen", () -> (next[0] = started(from)) != null);
        return next[0];
    }

    /** The newest started intent past the permission requests BaseActivity makes, or null. */
    protected static Intent started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && PERMISSIONS.equals(intent.getAction())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    /** The partner-app login sends the device's address, read off its networks; Robolectric's have no type names. */
    protected static void nameNetworks() {
        for (NetworkInfo info : app().getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    /** The partner app starts TriggerActivity with its user and proposal. */
    protected static TriggerActivity trigger(String userId, String mobile, String proposalId) {
        nameNetworks();
        Intent start = new Intent().putExtra("UserID", userId).putExtra("Name", "Vikram Singh").putExtra("MobileNo", mobile)
                .putExtra("ProposalID", proposalId).putExtra("ProposalNo", "N-" + proposalId).putExtra("CustomerName", "Asha Kale");
        return Robolectric.buildActivity(TriggerActivity.class, start).setup().get();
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
