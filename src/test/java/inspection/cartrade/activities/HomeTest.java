/*
 * Robolectric tests of the home screen against the InspectionService stub that ServiceTest runs,
 * reaching Home through a Login_New login, through Splash finding a stored user, or through the
 * partner-app trigger. Each test then waits for Home's background chain of sync steps, version
 * check and popups to settle before it checks tables, preferences and dialogs. The helpers read
 * progress and popup state from ShadowDialog's list of shown dialogs and from the static
 * HomeActivity.showpopupflag. synced puts a fresh helpline value into the stub's config and waits
 * until Home stores that same value in the user preferences. Utility.stfc_version is a shared
 * static that one test lowers and the @After hook puts back.
 */
package inspection.cartrade.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltevel.inspection.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import inspection.cartrade.ServiceTest;
import inspection.cartrade.dao.CreateCaseDao;
import inspection.cartrade.dao.LoginDao_New;
import inspection.cartrade.db.DBManager;
import inspection.cartrade.utility.Utility;
import inspection.stub.InspectionService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ServiceTest {

    /**
     * Progress messages of the four sync steps, in the order a full sync shows them; the tests
     * compare the sequence progressTexts collects against these.
     */
    private static final String REPORT = "Loading Report Data...", DAMAGE = "Loading Damage Data...",
            VEHICLES = "Loading Vehicle Masters Data...", BRANCH_USERS = "Loading Branch Users Data...";

    /**
     * Read when JUnit builds the instance for a test, before the test body lowers the static, so
     * restoreStfcVersion can put the value back for the tests that follow.
     */
    private final int appStfcVersion = Utility.stfc_version;

    @After
    public void restoreStfcVersion() {
        Utility.stfc_version = appStfcVersion;
    }

    private static DBManager db() {
        return app().getDbManager();
    }

    private static SharedPreferences prefs() {
        return app().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /** Logs in through Login_New and opens the Home it starts. */
    private static HomeActivity login(String agencyId, String mobile) throws InterruptedException {
        // setup() drives the new Home through create, start and resume with the intent logIn
        // returns.
        return Robolectric.buildActivity(HomeActivity.class, logIn(agencyId, mobile)).setup().get();
    }

    /** Opens the app again: Splash finds the stored user and opens Home. */
    private static HomeActivity openHome() throws InterruptedException {
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Advancing the main looper three seconds lets any delayed start Splash has posted run
        // before next reads the started intent.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return (HomeActivity) next(splash);
    }

    private static String startedScreen(Activity from) {
        return started(from).getComponent().getClassName();
    }

    /** Starts the screen the activity opened. */
    private static Activity next(Activity from) throws InterruptedException {
        Intent intent = nextScreen(from);
        try {
            // Builds whatever class the intent names, so a wrong screen fails on the caller's
            // cast; a class that cannot be loaded becomes an assertion failure.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The sync steps' progress texts shown so far, in order. */
    private static List<String> progressTexts() {
        List<String> texts = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Dialogs that are not progress dialogs map to an empty string, which the Loading
            // filter drops; dismissed dialogs stay in the list, so it holds every step shown so
            // far.
            String text = d instanceof ProgressDialog ? String.valueOf(shadowOf((ProgressDialog) d).getMessage()) : "";
            if (text.startsWith("Loading")) {
                texts.add(text);
            }
        }
        return texts;
    }

    private static boolean busy() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing()) {
                return true;
            }
        }
        // With no progress dialog open, an update popup still counts as busy through the static
        // flag.
        return HomeActivity.showpopupflag;
    }

    interface Open {
        HomeActivity home() throws InterruptedException;
    }

    /**
     * Makes each synced call set a different helpline: the first gives 555020001, the second
     * 555020002, so a value stored by an earlier sync can never end the wait early.
     */
    private int syncs;

    /** Opens Home and waits until its sync chain ended with the version check storing the service's helpline. */
    private HomeActivity synced(Open open) throws InterruptedException {
        String helpline = "55502000" + (++syncs);
        // Set before Home opens so that this sync's version check is the one that reads it.
        InspectionService.config().addProperty("helpline", helpline);
        HomeActivity home = open.home();
        // Both parts are needed: the stored helpline shows the version check ran, and !busy waits
        // for the last progress dialog or popup to close.
        waitFor("the sync and version check", () -> helpline.equals(prefs().getString("helpline", "")) && !busy());
        return home;
    }

    @Test
    public void syncFillsTheTablesAndRunsToTheVersionCheck() throws Exception {
        HomeActivity home = synced(() -> login("AG1001", "9000000101"));
        // A first login shows all four steps, each once and in this order.
        assertEquals(Arrays.asList(REPORT, DAMAGE, VEHICLES, BRANCH_USERS), progressTexts());
        assertTrue(db().getTableReportCount() > 0);
        assertTrue(db().getTabledamageCount() > 0);
        // assertEquals on a List also checks order, so the manufacturers must come back in exactly
        // this sequence.
        assertEquals(Arrays.asList("Hero", "Bajaj", "Honda", "TVS"), db().getVehicalManufacturer_New("42"));
        assertEquals(Arrays.asList("Andheri"), db().getBrach());
        assertEquals(2, db().getCompaniesDetailForNewCase().size());
        // The stub's new_version arrives in the preferences as 30; at that version no update popup
        // shows, as the next lines check.
        assertEquals(30, prefs().getInt("new_version", 0));
        assertEquals("5550100004", prefs().getString("HELPLINE_SOUTH", ""));
        assertEquals("Pending Cases", ((TextView) home.findViewById(R.id.btnPendingCases)).getText().toString());
        assertTrue("no update popup at the same version", dialogTexts().isEmpty());

        // Hours later the vehicle master is stale, the branch users of today are not.
        prefs().edit().putString("makes_updatedate",
                DateFormat.format("dd-MM-yyyy HH:mm:ss", new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2))).toString()).apply();
        // Only texts added after this count belong to the next sync, since the shown-dialog list
        // still holds those of earlier syncs.
        int shown = progressTexts().size();
        synced(HomeTest::openHome);
        // With makes_updatedate two days old, a reopen reruns the vehicle master step alone;
        // report, damage and branch users are skipped.
        assertEquals(Arrays.asList(VEHICLES), progressTexts().subList(shown, progressTexts().size()));

        // A new login empties report, damage and branch users; the fresh vehicle master is skipped.
        shown = progressTexts().size();
        synced(() -> login("AG1001", "9000000101"));
        assertEquals(Arrays.asList(REPORT, DAMAGE, BRANCH_USERS), progressTexts().subList(shown, progressTexts().size()));
        assertTrue(db().getTableReportCount() > 0);
        assertEquals(Arrays.asList("Andheri"), db().getBrach());
    }

    @Test
    public void surveyorSyncLoadsAgentsAfterTheErrorsAreShown() throws Exception {
        // The user is written straight to the table, so Splash opens Home without a login.
        db().insertIntoUserDetailTable_new(new Gson().fromJson(
                "{\"ID\":\"103\",\"USERNAME\":\"SV3001\",\"NAME\":\"Arjun Rao\",\"MOBILE\":\"9000000103\",\"ROLE\":\"s\",\"USERTYPE\":\"C\",\"COMPID\":\"8\"}",
                LoginDao_New.class));
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored after the offline check.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        openHome();
        // The alert is already up when openHome returns, with no wait, and it carries these three
        // texts.
        assertEquals(Arrays.asList("Alert!", "Please check your internet connection and try again.", "Okay"), dialogTexts());

        shadowOf(cm).setActiveNetworkInfo(network);
        // With the service stopped, a request in the chain fails: Home shows Error!, the chain
        // ends, and the report table stays empty.
        InspectionService.stop();
        openHome();
        waitFor("the error", () -> dialogTexts().contains("Error!"));
        waitFor("the chain to stop", () -> !busy());
        assertEquals(0, db().getTableReportCount());

        // Restarted on the port of the app's service_url so Home's requests reach it again.
        InspectionService.start(Uri.parse(app().getString(R.string.service_url)).getPort());
        synced(HomeTest::openHome);
        assertTrue(db().getTableReportCount() > 0);
        assertEquals(Arrays.asList("T Nagar"), db().getBrach());
        assertEquals(2, db().getCompaniesDetailForNewCase().size());
        // This sync also fills the agent table, with five rows from the stub.
        assertEquals(5, db().getAgentTableCount());
    }

    @Test
    public void updatePopupShowsWhenTheServiceHasANewerVersion() throws Exception {
        synced(() -> login("AG1001", "9000000101"));
        // One above the 30 the first sync stored, which brings up the update popup on the next
        // open.
        InspectionService.config().addProperty("new_version", 31);
        openHome();
        waitFor("the update popup", () -> dialogTexts().contains("UPDATE"));
        assertEquals(Arrays.asList("Update available", "A new version of the app is available.", "CANCEL", "UPDATE"), dialogTexts());
        // Cancel closes the popup and clears the static flag that busy reads.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_dialog_button_cancel).performClick();
        assertTrue(dialogTexts().isEmpty());
        assertFalse(HomeActivity.showpopupflag);

        // A critical update has no Cancel, and Back leaves the popup showing; UPDATE opens the
        // store listing for the app's package.
        InspectionService.config().addProperty("is_Critical", true);
        HomeActivity home = openHome();
        waitFor("the critical popup", () -> dialogTexts().contains("UPDATE"));
        assertFalse(dialogTexts().contains("CANCEL"));
        ShadowDialog.getLatestDialog().onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_dialog_button_ok).performClick();
        assertEquals("market://details?id=com.meltevel.inspection", started(home).getDataString());
    }

    @Test
    public void partnerAppUserDownloadsTheUpdateAndLogsOutAbortingTheProposal() throws Exception {
        // Lowering the shared static by one brings up the New Version Notice; restoreStfcVersion
        // puts the value back after the test.
        Utility.stfc_version = appStfcVersion - 1;
        // The trigger logs ST5001 in with proposal PR5009, which the logout at the end aborts.
        HomeActivity home = (HomeActivity) next(trigger("ST5001", "9000000105", "PR5009"));
        waitFor("the update notice", () -> dialogTexts().contains("New Version Notice"));
        assertTrue(dialogTexts().contains("Update Later"));
        // For this user Home labels the button Pending Proposals instead of Pending Cases.
        assertEquals("Pending Proposals", ((TextView) home.findViewById(R.id.btnPendingCases)).getText().toString());

        // Storage is granted in the prompt that Okay brings up; the download starts then.
        ShadowDialog.getLatestDialog().findViewById(R.id.CTE_btn_ok).performClick();
        // The grant is recorded in the shadow and then reported to Home's handler with request
        // code 2, as the system does after the prompt.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // A one-element array lets the lambda hand the started intent back out.
        Intent[] settings = new Intent[1];
        waitFor("the download", () -> (settings[0] = started(home)) != null);
        // Before any install, Home sends the user to the screen that allows installs from unknown
        // sources.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings[0].getAction());
        File apk = new File(home.getFilesDir(), "Download/adroitauto.apk");
        assertEquals("Stand-in update package, version 15\n", new String(Files.readAllBytes(apk.toPath())));
        // Allowing installs and returning RESULT_OK from that screen makes Home start the
        // installer with a content URI for the downloaded file.
        shadowOf(home.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(home).receiveResult(settings[0], Activity.RESULT_OK, null);
        Intent install = started(home);
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("content://com.meltevel.inspection.provider/download/adroitauto.apk", install.getDataString());

        home.findViewById(R.id.logout).performClick();
        ShadowLooper.idleMainLooper();
        // button1 is the dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // Logout with a partner proposal reports it to the service first: the first recorded
        // request carries PR5009 and the status Aborted.
        waitFor("StafcStatus", () -> !InspectionService.requests().isEmpty());
        assertEquals("PR5009", InspectionService.requests().get(0).get("PropsalID"));
        assertEquals("Aborted", InspectionService.requests().get(0).get("status"));
        assertEquals(Login_New.class.getName(), startedScreen(home));
        assertEquals(0, db().getUserdetails());
    }

    @Test
    public void drawerShowsTheUserAndHelplineAndLogoutClearsTheSession() throws Exception {
        HomeActivity home = synced(() -> login("AG1001", "9000000101"));
        // A case at step 1 stamped with today's date shows as one pending case once Home reopens.
        CreateCaseDao inProgress = new CreateCaseDao();
        inProgress.setSteps("1");
        inProgress.setTimeStamp(new Utility().getCurrentDate());
        db().insertIntoCaseTable(new ArrayList<>(Arrays.asList(inProgress)));
        home = synced(HomeTest::openHome);
        assertEquals("Pending Cases(1)", ((TextView) home.findViewById(R.id.btnPendingCases)).getText().toString());
        // Parallel arrays: the entry at index i must open the screen at the same index.
        int[] entries = {R.id.btnPendingCases, R.id.btnSubmittedCases, R.id.pendingCases, R.id.submittedCases};
        Class<?>[] screens = {InternalTabsActivity.class, SubmittedCasesActivity.class, InternalTabsActivity.class, SubmittedCasesActivity.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), startedScreen(home));
        }

        // containsAll ignores order and any other texts in the help popup.
        home.findViewById(R.id.help).performClick();
        List<String> help = dialogTexts();
        assertTrue(help.toString(), help.containsAll(Arrays.asList("South: 5550100001", "Rest of India: 5550100002",
                "Rest of India: 5550100004", "or email us on:\nsupport@inspection.test")));

        home.findViewById(R.id.userDetails).performClick();
        UserDetailsActivity details = (UserDetailsActivity) next(home);
        assertEquals("Ravi Kumar", ((TextView) details.findViewById(R.id.name)).getText().toString());
        assertEquals("9000000101", ((TextView) details.findViewById(R.id.mobile)).getText().toString());
        assertEquals("Mumbai", ((TextView) details.findViewById(R.id.City)).getText().toString());

        details.findViewById(R.id.logout).performClick();
        assertTrue(dialogTexts().contains("Are you sure you want to logout?"));
        // button2 is the negative button: the dialog closes and the stored user stays.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(dialogTexts().isEmpty());
        assertEquals(1, db().getUserdetails());

        // Confirming from Home clears the user, the cases, the report table and the stored id, and
        // sends no request, unlike the partner logout.
        home.findViewById(R.id.logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Login_New.class.getName(), startedScreen(home));
        assertEquals(0, db().getUserdetails());
        assertEquals(0, db().getCasesInProgress().size());
        assertEquals(0, db().getTableReportCount());
        assertFalse(prefs().contains("id"));
        assertTrue(InspectionService.requests().isEmpty());
    }
}
