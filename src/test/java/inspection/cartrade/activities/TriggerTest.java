/*
 * Drives TriggerActivity with a user, mobile number and proposal ID, and checks where each outcome
 * leads. PR5002 leads to Home with the user's details and master data stored. PR5001 leads to the
 * resubmit screen, which is paused and stopped while capture files are made, then restarted and
 * resumed to send them. Refusals show a toast or dialog and finish the trigger. write fills each
 * capture file with three bytes, because the tests need files that are not empty.
 */
package inspection.cartrade.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.meltevel.inspection.R;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Field;

import inspection.cartrade.ServiceTest;
import inspection.cartrade.camera.VideoActivityDir;
import inspection.cartrade.camera2.CameraActivity;
import inspection.cartrade.camera2.CaptureDevice;
import inspection.cartrade.dao.ImageDao;
import inspection.cartrade.utility.NetWorkOpration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/**
 * The partner app starts TriggerActivity with its user and proposal; STFCLoginNew logs the user in,
 * and a proposal whose case was returned is captured again and resubmitted.
 */
@RunWith(RobolectricTestRunner.class)
public class TriggerTest extends ServiceTest {

    @Test
    public void thePartnerLoginOpensHomeWithTheProposal() throws Exception {
        TriggerActivity trigger = trigger("ST5001", "9000000105", "PR5002");
        assertEquals(HomeActivity.class.getName(), nextScreen(trigger).getComponent().getClassName());
        // The trigger finishes itself once it has started Home.
        assertTrue(trigger.isFinishing());

        SharedPreferences user = app().getSharedPreferences("user", Context.MODE_PRIVATE);
        assertEquals("105", user.getString("id", ""));
        assertEquals("5", user.getString("companytype", ""));
        assertEquals("PR5002", user.getString("proposalID", ""));
        assertEquals("N-PR5002", user.getString("prpslNo", ""));
        assertEquals("Asha Kale", user.getString("CustomerName", ""));
        assertEquals("Y", user.getString("VIDEO_MANDATORYFLAG", ""));
        // getUserdetails reports 1 once the login has stored the user.
        assertEquals(1, app().getDbManager().getUserdetails());
        // The body types for Commercial and the tyre positions for type 4 come from the login's
        // master data and are joined with commas.
        assertEquals("Open Body,Closed Body,Tipper,Tanker", app().getDbManager().getBodyTableData("Commercial"));
        assertEquals("Front Left,Front Right,Rear Left,Rear Right", app().getDbManager().getTyreTypeData("4"));
    }

    @Test
    public void aReturnedCaseIsCapturedAgainAndResubmitted() throws Exception {
        CaptureDevice.install();

        Intent resubmit = nextScreen(trigger("ST5001", "9000000105", "PR5001"));
        assertEquals(NewCaseStep3ActivityResubmit.class.getName(), resubmit.getComponent().getClassName());
        ActivityController<NewCaseStep3ActivityResubmit> screen = Robolectric.buildActivity(NewCaseStep3ActivityResubmit.class, resubmit).setup();
        // Setting up the resubmit screen starts the video capture at once, for case 100001 and
        // type 44.
        Intent capture = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals("100001", capture.getStringExtra("id"));
        assertEquals("44", capture.getStringExtra("type"));
        // Pausing and stopping puts the screen behind the capture screens, as on a device. It is
        // restarted later to continue.
        screen.pause().stop();

        // A company-5 truck video must run past a minute: its clock is set on rather than waited for.
        VideoActivityDir video = Robolectric.buildActivity(VideoActivityDir.class, capture).setup().get();
        CaptureDevice.surfaceAvailable(video.findViewById(R.id.surface_view));
        video.findViewById(R.id.button_capture).performClick();
        // Waits in real time and then runs queued main-thread work, so the recording has started
        // before the stop tap.
        Thread.sleep(1200);
        shadowMainLooper().idle();
        // getDeclaredField throws NoSuchFieldException if the field named minute is not there,
        // which stops the test at this point.
        Field minute = VideoActivityDir.class.getDeclaredField("minute");
        minute.setAccessible(true);
        minute.setInt(video, 1);
        // The second tap stops the recording and starts CameraActivity, whose intent nextScreen
        // returns.
        video.findViewById(R.id.button_capture).performClick();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, nextScreen(video)).setup().get();
        CaptureDevice.surfaceAvailable(camera.findViewById(R.id.preview));
        // One capture tap for each entry of TYPES. Camera-thread work and then main-thread work
        // are run after each tap so every photo is stored before the next.
        for (int i = 0; i < CameraActivity.TYPES.length; i++) {
            camera.findViewById(R.id.button_capture).performClick();
            CaptureDevice.idleCameraThenMain();
        }
        // The camera finishes after its last type.
        assertTrue(camera.isFinishing());
        // The shadow camera and recorder leave their files empty; a device's files hold bytes.
        for (ImageDao file : app().getDbManager().getAllImagesForCaseId("100001"))
            write(file.getImage_name());
        write(app().getDbManager().getVideoForCaseId("100001").get(0).getImage_name());

        // Restarting and resuming lets the resubmit screen continue with the stored files.
        screen.restart().resume();
        waitFor("the resubmit's end", () -> dialogTexts().contains("Case resubmitted."));
        // No local image rows remain for the case after the resubmit.
        assertEquals(0, app().getDbManager().GetImagecount("100001"));
        // The dialog's positive button closes the resubmit screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowMainLooper().idle();
        assertTrue(screen.get().isFinishing());

        // The service holds the new video and photos, and the case is no longer returned.
        JSONObject row = new JSONArray(reply(r -> NetWorkOpration.getInstance().doGetCasesData("105", "0", "20", "All", r))).getJSONObject(0);
        assertEquals("100001", row.getString("CaseId"));
        assertEquals("Pending", row.getString("CaseStatus"));
        assertEquals(CameraActivity.TYPES.length, row.getInt("Countoftotalimagesuploaded"));
        assertEquals("Y", row.getString("VideouploadSuccessflag"));
        // The same trigger now leads to Home, because the case is no longer returned.
        assertEquals(HomeActivity.class.getName(), nextScreen(trigger("ST5001", "9000000105", "PR5001")).getComponent().getClassName());
    }

    @Test
    public void aResubmitTheServiceRefusesIsShownAsFailed() throws Exception {
        // Runs AsyncTask background work inline on the calling thread, so the resubmit steps run
        // in order without waiting.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent resubmit = nextScreen(trigger("ST5001", "9000000105", "PR5001"));
        ActivityController<NewCaseStep3ActivityResubmit> screen = Robolectric.buildActivity(NewCaseStep3ActivityResubmit.class, resubmit).setup();
        screen.pause().stop();
        // The capture's video (type 6) and photos, as the camera screens store them.
        for (int i = 0; i <= CameraActivity.TYPES.length; i++) {
            ImageDao file = new ImageDao();
            file.setCaseID("100001");
            file.setType(i < CameraActivity.TYPES.length ? CameraActivity.TYPES[i] : 6);
            file.setImage_name(app().getFilesDir() + "/capture" + i + ".jpg");
            write(file.getImage_name());
            app().getDbManager().updateIntoImageTable(file);
        }
        // Meanwhile the case was sent back from another device.
        reply(r -> NetWorkOpration.getInstance().doReSubmitCase("100001", "PR5001", "105", r));

        screen.restart().resume();
        waitFor("the refusal", () -> dialogTexts().contains("Resubmitting the case failed: Case is not returned"));
    }

    @Test
    public void anEmptyProposalAServiceRefusalAndNoNetworkAreShown() throws Exception {
        // A proposal of one space counts as empty. The trigger shows a toast and finishes without
        // logging in.
        TriggerActivity trigger = trigger("ST5001", "9000000105", " ");
        assertEquals("Proposal ID is empty", ShadowToast.getTextOfLatestToast());
        assertTrue(trigger.isFinishing());

        // ERR 104: the service refuses a user of another company.
        TriggerActivity refused = trigger("AG1001", "9000000101", "PR5002");
        waitFor("the service's message", () -> dialogTexts().contains("Invalid employee details"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowMainLooper().idle();
        assertTrue(refused.isFinishing());
        // A refused login starts no screen.
        assertEquals(null, shadowOf(refused).peekNextStartedActivity());

        // Any other code but 1000 is a refusal too.
        HttpServer locked = answering(action -> "<STFCLoginNewResponse xmlns=\"http://tempuri.org/\">"
                + "<STFCLoginNewResult>{\"ERR\":\"105\",\"STATUS\":\"Proposal is locked\"}</STFCLoginNewResult></STFCLoginNewResponse>");
        // The answering server is stopped in finally, so it cannot outlive this block even when an
        // assertion fails.
        try {
            TriggerActivity other = trigger("ST5001", "9000000105", "PR5002");
            waitFor("the other code's message", () -> dialogTexts().contains("Proposal is locked"));
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowMainLooper().idle();
            assertTrue(other.isFinishing());
        } finally {
            locked.stop(0);
        }

        // With no active network, the trigger gives its no-internet toast and finishes.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TriggerActivity offline = trigger("ST5001", "9000000105", "PR5002");
        assertEquals("No internet please check your internet connection.", ShadowToast.getTextOfLatestToast());
        assertTrue(offline.isFinishing());
    }

    private static void write(String path) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Three bytes are enough for the files not to be empty.
            out.write(new byte[]{1, 2, 3});
        }
    }
}
