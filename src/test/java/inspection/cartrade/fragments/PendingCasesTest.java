/*
 * Drives Home's Pending Cases screen, InternalTabsActivity with In Progress, Requested and Offline
 * tabs, against the stubbed inspection service and the app's DBManager. Cases are seeded by
 * repeating what the case screens do: service calls go through NetWorkOpration via reply, and rows
 * go straight into DBManager. logIn keeps Home's start intent, openTabs builds a Home from it and
 * follows the Pending Cases click, and list, row and yes read a tab's RecyclerView and answer its
 * confirm dialogs. Outcomes are checked in tab titles and rows, in the database, and in the
 * requests and logs InspectionService recorded.
 */
package inspection.cartrade.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.meltevel.inspection.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import inspection.cartrade.ServiceTest;
import inspection.cartrade.activities.HomeActivity;
import inspection.cartrade.activities.InternalTabsActivity;
import inspection.cartrade.activities.NewCaseStep2Activity;
import inspection.cartrade.activities.NewCaseStep3Activity;
import inspection.cartrade.activities.NewCaseStep4Activity;
import inspection.cartrade.camera2.CameraActivity;
import inspection.cartrade.dao.CreateCaseDao;
import inspection.cartrade.dao.ImageDao;
import inspection.cartrade.db.DBManager;
import inspection.cartrade.utility.NetWorkOpration;
import inspection.cartrade.utility.Utility;
import inspection.stub.InspectionService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home's Pending Cases and its tabs, with cases made the way the case screens make them (their
 * DBManager and service calls) for AG1001 of company 7, whose Requested tab shows.
 */
@RunWith(RobolectricTestRunner.class)
public class PendingCasesTest extends ServiceTest {

    /**
     * Home's start intent from logIn; openTabs builds each Home from it, so logIn must come first.
     */
    private Intent home;
    /**
     * Kept so a test can drive the tabs screen's lifecycle itself, as the failed-upload test does
     * by destroying it mid-upload.
     */
    private ActivityController<InternalTabsActivity> tabsRun;
    /**
     * title, select, fragment and list all read this activity, so each one needs openTabs to have
     * run.
     */
    private InternalTabsActivity tabs;

    @Test
    public void inProgressContinuesAtTheCasesStepAndDeletes() throws Exception {
        logIn();
        // Three cases stop at successive points: step 1 only, step 2 saved, and step 2 with image
        // status P. The loop below expects their Continue buttons to open steps 2, 3 and 4 in that
        // order.
        long atStep1 = newCase("MH01AB1001");
        long atStep2 = newCase("MH01AB1002");
        step2(atStep2);
        long atStep3 = newCase("MH01AB1003");
        step2(atStep3);
        db().updateCreatedCaseImageStatus_off(atStep3 + "", "P");

        openTabs();
        // Each tab title carries its count in parentheses: tab 0 is In Progress, tab 1 Requested,
        // tab 2 Offline.
        assertEquals("In Progress(3)", title(0));
        assertEquals("Requested(0)", title(1));
        RecyclerView list = list(CaseInProgressFragment.class);
        Class<?>[] steps = {NewCaseStep2Activity.class, NewCaseStep3Activity.class, NewCaseStep4Activity.class};
        long[] ids = {atStep1, atStep2, atStep3};
        for (int i = 0; i < 3; i++) {
            TextView cont = row(list, i).findViewById(R.id.submit);
            assertEquals("Continue", cont.getText().toString());
            cont.performClick();
            Intent next = shadowOf(tabs).getNextStartedActivity();
            assertEquals(steps[i].getName(), next.getComponent().getClassName());
            assertEquals(caseId(ids[i]), next.getStringExtra("ID"));
            // The step-2 screen gets autoID as a long extra and the later steps get it as a
            // string, so both are compared as text. For i = 0, getLongExtra(...) + "" gives the
            // same text as ids[0] + "".
            assertEquals(ids[i] + "", i == 0 ? next.getLongExtra("autoID", 0) + "" : next.getStringExtra("autoID"));
        }

        // Deleting the middle row, atStep2, must shrink the adapter, the database and the title to
        // 2 and remove the case row entirely, which caseIdOrEmpty shows as "".
        row(list, 1).findViewById(R.id.delete).performClick();
        yes("Do you want delete?");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, db().getCasesInProgress().size());
        assertEquals("", caseIdOrEmpty(atStep2));
        assertEquals("In Progress(2)", title(0));

        // Swiped to Offline, the pager takes down In Progress's view; swiped back, it is made again.
        CaseInProgressFragment inProgress = (CaseInProgressFragment) fragment(CaseInProgressFragment.class);
        ViewPager pager = tabs.findViewById(R.id.viewpager);
        // Switching to tab 2 without smooth scrolling moves In Progress out of the pager's range.
        // list(OfflineFragment.class) is called only to wait until the Offline tab has loaded
        // before the view is checked.
        pager.setCurrentItem(2, false);
        list(OfflineFragment.class);
        assertNull(inProgress.getView());
        pager.setCurrentItem(0, false);
        list = list(CaseInProgressFragment.class);
        assertEquals(2, list.getAdapter().getItemCount());
        // The same fragment instance is reused, so its search_data must match the two rows of the
        // rebuilt list.
        assertEquals(2, inProgress.search_data.size());
    }

    @Test
    public void requestedDropsWhatTheServiceHasResendsAndCancels() throws Exception {
        logIn();
        long toCustomer = newCase("MH01AB2001");
        // sendToCustomer leaves this case at status 10 and requestTeam leaves the next at status
        // 11; the third goes to the customer too but is then submitted on the service.
        sendToCustomer(toCustomer);
        String customerCase = caseId(toCustomer);
        long toTeam = newCase("MH01AB2002");
        requestTeam(toTeam, "102", "Meena Shah");
        String teamCase = caseId(toTeam);
        long finished = newCase("MH01AB2003");
        sendToCustomer(finished);
        // The customer finishes that one: the service then lists it as submitted.
        reply(r -> NetWorkOpration.getInstance().doSubmitCaseNew(caseId(finished), r));

        openTabs();
        RecyclerView list = list(RequestFragment.class);
        // The Requested title is reconciled with the service after the list loads, so it is waited
        // on: three stored requests minus the submitted one gives Requested(2).
        waitFor("the reconciled count", () -> title(1).equals("Requested(2)"));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, db().getConsumerCases().size());
        // The submitted case is removed from the local case table, not just left out of the list.
        assertEquals("", caseIdOrEmpty(finished));

        TextView resend = row(list, 0).findViewById(R.id.submit);
        assertEquals("Resend SMS", resend.getText().toString());
        // Row 0 is the customer request, the only one offering Resend SMS; the internal-team row
        // hides the button.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.submit).getVisibility());
        resend.performClick();
        waitFor("the SMS status", () -> dialogTexts().contains("Delivered"));
        // The SMS calls send their case under "caseuid" while the team cancel sends "CaseUID", so
        // each assert uses the key as sent.
        assertEquals("resend", lastRequest().get("requesttype"));
        assertEquals(customerCase, lastRequest().get("caseuid"));

        row(list, 1).findViewById(R.id.delete).performClick();
        yes("Do you want delete?");
        waitFor("the cancel", () -> "Request deleted successfully".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> cancel = lastRequest();
        assertEquals("cancel", cancel.get("requesttype"));
        assertEquals(teamCase, cancel.get("CaseUID"));
        // Only the team row goes; the customer row moves up to position 0.
        assertEquals(1, list.getAdapter().getItemCount());

        row(list, 0).findViewById(R.id.delete).performClick();
        yes("Do you want delete?");
        waitFor("the SMS cancel", () -> dialogTexts().contains("Request cancelled"));
        assertEquals("cancel", lastRequest().get("requesttype"));
        assertEquals(customerCase, lastRequest().get("caseuid"));
        // With the customer request cancelled too, no consumer cases remain stored.
        assertEquals(0, db().getConsumerCases().size());
    }

    @Test
    public void offlineUploadCreatesTheCaseOnTheServiceAndSendsIt() throws Exception {
        logIn();
        offlineCase("MH01AB3001");
        long old = offlineCase("MH01AB3002");
        // Backdates the second case by 10 * 3600 * 1000 = 36,000,000 ms, ten hours, in the
        // dd-MM-yyyy HH:mm:ss form the rows use.
        db().updateCaseTimestamp(old + "", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - 10 * 3600 * 1000L)));

        openTabs();
        assertEquals("Offline(2)", title(2));
        select(2);
        RecyclerView list = list(OfflineFragment.class);
        // Row order is not assumed. The fresh case is the row whose customer name ends in 3001,
        // because caseDao names it "Customer " + "MH01AB3001".substring(6), which is "Customer
        // 3001".
        int freshRow = ((TextView) row(list, 0).findViewById(R.id.cusName)).getText().toString().endsWith("3001") ? 0 : 1;
        // Past offline_disable_time (8 hours) the case can no longer be submitted.
        assertEquals(View.GONE, row(list, 1 - freshRow).findViewById(R.id.submit).getVisibility());
        // The expired row can still be deleted even though it cannot be submitted.
        row(list, 1 - freshRow).findViewById(R.id.delete).performClick();
        yes("Do you want delete?");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("", caseIdOrEmpty(old));

        // With one row left, the fresh case is now at position 0.
        View submit = row(list, 0).findViewById(R.id.submit);
        assertEquals(View.VISIBLE, submit.getVisibility());
        submit.performClick();
        // A successful upload returns to Home and empties the Offline list.
        assertEquals(HomeActivity.class.getName(), nextScreen(tabs).getComponent().getClassName());
        assertEquals(0, list.getAdapter().getItemCount());
        // Reads the service's case id out of the success toast: "Case Id: 123 Submitted
        // Successfully" gives 123.
        String id = ShadowToast.getTextOfLatestToast().replaceAll("Case Id: (\\d+) Submitted Successfully", "$1");
        JSONObject sent = submitted(id);
        assertEquals("MH01AB3001", sent.getString("Registrationnumber"));
        // The service must count one uploaded image per CameraActivity type, as stored by
        // offlineCase.
        assertEquals(CameraActivity.TYPES.length, sent.getInt("Countoftotalimagesuploaded"));
        // Nothing is left waiting in the outbox once the case has been sent.
        assertEquals(0, db().getCasesForOutbox().size());
    }

    @Test
    public void offlineRowsBoundAgainShowTheirOwnHeaderAndButton() throws Exception {
        logIn();
        long atStep2 = offlineCase("MH01AB3101");
        // Back at step 2 and an hour old, this case is still inside the submit window but shows
        // Continue; it is expected as row 0.
        db().updateSteps("", atStep2 + "", "2");
        db().updateCaseTimestamp(atStep2 + "", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - 3600 * 1000L)));
        offlineCase("MH01AB3102");

        openTabs();
        select(2);
        RecyclerView list = list(OfflineFragment.class);
        assertEquals("Continue", ((TextView) row(list, 0).findViewById(R.id.submit)).getText().toString());
        row(list, 0).findViewById(R.id.delete).performClick();
        yes("Do you want delete?");
        // The finished case is now the first row, in the view the deleted row had.
        TextView header = row(list, 0).findViewById(R.id.pending);
        // After the delete, the view is bound again for the finished case, so the header text and
        // button must be that case's and not left over from the deleted row.
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals("Pending Cases", header.getText().toString());
        assertEquals("Submit", ((TextView) row(list, 0).findViewById(R.id.submit)).getText().toString());
    }

    @Test
    public void offlineUploadOn2GKeepsTheServiceCaseItHas() throws Exception {
        logIn();
        // serverId gives the case its service id before the upload, so the success toast must name
        // that same id.
        String id = serverId(offlineCase("MH01AB3201"));
        ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
        // The connectivity and telephony managers both report EDGE, which makes the Offline tab
        // ask before uploading.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true, NetworkInfo.State.CONNECTED));
        shadowOf(app().getSystemService(TelephonyManager.class)).setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);

        openTabs();
        select(2);
        row(list(OfflineFragment.class), 0).findViewById(R.id.submit).performClick();
        AlertDialog later = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Seems you are low on connectivity. Uploading case will take long time. Upload case later?", shadowOf(later).getMessage().toString());
        // The negative answer to "Upload case later?" means upload now.
        later.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(HomeActivity.class.getName(), nextScreen(tabs).getComponent().getClassName());
        assertEquals("Case Id: " + id + " Submitted Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUploadThatFailsOnceTheTabsAreGoneIsNoCrash() throws Exception {
        logIn();
        serverId(offlineCase("MH01AB3301"));
        openTabs();
        select(2);
        // The stub's next UploadImageLiveNew call fails with "Storage full".
        InspectionService.failNext("UploadImageLiveNew", "Storage full");
        row(list(OfflineFragment.class), 0).findViewById(R.id.submit).performClick();
        // The screen goes (turned, or closed by the system) while the case uploads.
        tabsRun.pause().stop().destroy();
        // The test passes once the failure has reached the stub's log after the screen was
        // destroyed.
        waitFor("the failed image upload", () -> InspectionService.logs().stream().anyMatch(l -> l.contains("Storage full")));
    }

    @Test
    public void deletingAnInternalProposalCancelsTheRequest() throws Exception {
        // AG1002 makes a case and requests AG1001 to inspect it.
        CreateCaseDao dao = caseDao("MH01AB4001");
        String[] id = new String[1];
        // The reply's first element carries the new case id under "error". It goes in a
        // one-element array so the next lambda can read it.
        id[0] = new JSONArray(reply(r -> NetWorkOpration.getInstance().doCreateCase(app(), "102", dao, "", r))).getJSONObject(0).getString("error");
        // User 102 asks user 101, AG1001, to inspect the case.
        reply(r -> NetWorkOpration.getInstance().doRequestnew("101", "Ravi Kumar", id[0], "submit", r));

        logIn();
        // AG1001 takes it up from Internal Proposals and finishes it offline (steps 3 and 4).
        dao.setCaseId(id[0]);
        dao.setReq_id("102");
        dao.setReq_name("Meena Shah");
        dao.setSteps("0");
        ArrayList<CreateCaseDao> rows = new ArrayList<>();
        rows.add(dao);
        long auto = db().insertIntoCaseTable(rows);
        db().updateCreatedCaseImageStatus_off(auto + "", "P");
        db().updateCreatedCaseReportStatus_off(auto + "", "Y");
        // Marked by its service id, the case is expected under the Offline tab's Internal
        // Proposals header.
        db().updateCreatedCaseImageStatusInternal(id[0]);
        // updateSteps takes the service id and the auto id; step 4 is the finished-offline step.
        db().updateSteps(id[0], auto + "", "4");

        openTabs();
        select(2);
        RecyclerView list = list(OfflineFragment.class);
        assertEquals("Internal Proposals", ((TextView) row(list, 0).findViewById(R.id.pending)).getText().toString());
        row(list, 0).findViewById(R.id.delete).performClick();
        yes("Do you want delete?");
        // Waits until the stub has recorded a second request; the last one must be the cancel for
        // this case's service id.
        waitFor("the cancel", () -> InspectionService.requests().size() == 2);
        assertEquals("cancel", lastRequest().get("requesttype"));
        assertEquals(id[0], lastRequest().get("CaseUID"));
        assertEquals("", caseIdOrEmpty(auto));
    }

    // ---- the app's own steps ----

    private void logIn() throws Exception {
        // Granted before, so the screens do not ask again.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION);
        // ServiceTest's logIn returns the intent Home was started with; openTabs reuses it.
        home = logIn("AG1001", "9000000101");
    }

    /** Home's Pending Cases opens the tabs. */
    private void openTabs() throws Exception {
        // Each call builds a new Home from the stored intent.
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        h.findViewById(R.id.btnPendingCases).performClick();
        Intent next = shadowOf(h).getNextStartedActivity();
        assertEquals(InternalTabsActivity.class.getName(), next.getComponent().getClassName());
        // The controller is kept in tabsRun so lifecycle steps can be driven later.
        tabsRun = Robolectric.buildActivity(InternalTabsActivity.class, next).setup();
        tabs = tabsRun.get();
    }

    /** The fields NewCaseActivity fills. */
    private static CreateCaseDao caseDao(String regNo) {
        CreateCaseDao dao = new CreateCaseDao();
        dao.setCompId("7");
        dao.setCompRoId("71");
        dao.setCompBranchId("701");
        dao.setAgentId("7101");
        // The customer name is built from the registration from its seventh character on:
        // "MH01AB1001" gives "Customer 1001".
        dao.setCustomerName("Customer " + regNo.substring(6));
        dao.setCustomerContact("9123456789");
        dao.setAddress("1 Main Road");
        dao.setVehRegNo(regNo);
        dao.setVehType("42");
        dao.setVehMake("Make1");
        dao.setVehMode("ModelA");
        dao.setvehname("Make1 ModelA");
        dao.setImageUploaded(CreateCaseDao.IMAGE_UPLOADED_NO);
        dao.setInsCompMod(CreateCaseDao.INS_COMP_MODE_OUTBOX);
        dao.setReportGenerated(CreateCaseDao.REPORT_GENERATED_NO);
        // Both timestamps are the current time; tests that need an older case overwrite it with
        // updateCaseTimestamp.
        dao.setTimeStamp(new Utility().getCurrentDate());
        dao.setCreated_time_stamp(new Utility().getCurrentDate());
        dao.setdatauploaded("N");
        return dao;
    }

    /** NewCaseActivity online: the service makes the case, then it is stored at step 1. */
    private long newCase(String regNo) throws Exception {
        CreateCaseDao dao = caseDao(regNo);
        // Created for user 101; the service's case id comes back under "error" in the first
        // element.
        dao.setCaseId(new JSONArray(reply(r -> NetWorkOpration.getInstance().doCreateCase(app(), "101", dao, "", r))).getJSONObject(0).getString("error"));
        dao.setSteps("1");
        ArrayList<CreateCaseDao> rows = new ArrayList<>();
        rows.add(dao);
        // The row id returned here is the "auto" id every other helper and query takes as text.
        return db().insertIntoCaseTable(rows);
    }

    /** NewCaseStep2Activity online: the details saved at step 2. */
    private void step2(long auto) {
        // The stored row is reloaded so fields not set here keep their saved values.
        CreateCaseDao dao = db().getCreatedCasesForCaseId_OFF(auto + "").get(0);
        // The chassis number comes from the row id, e.g. auto 5 gives CH5.
        dao.setChechisNum("CH" + auto);
        dao.setSteps("2");
        dao.setTimeStamp(new Utility().getCurrentDate());
        List<CreateCaseDao> rows = new ArrayList<>();
        rows.add(dao);
        db().updateCreatedCaseTable(rows);
    }

    /** Step 2's popup, request to customer: the SMS goes out and the case is status 10. */
    private void sendToCustomer(long auto) throws Exception {
        step2(auto);
        // updateSteps is given both the service id and the auto id; step 0 is what a request
        // leaves.
        db().updateSteps(caseId(auto), auto + "", "0");
        reply(r -> NetWorkOpration.getInstance().doSendSmsNew("9123456789", caseId(auto), "submit", r));
        // Status 10 is written only after the SMS reply, as step 2 does for a customer request.
        db().updateCreatedCaseAssignToCus(auto + "", "10");
    }

    /** Step 2's popup, request to the internal team: the case is allocated and is status 11. */
    private void requestTeam(long auto, String userId, String userName) throws Exception {
        step2(auto);
        db().updateSteps(caseId(auto), auto + "", "0");
        // The requested user's id and name are stored on the row before the service call.
        db().updateRequet(auto + "", userId, userName);
        reply(r -> NetWorkOpration.getInstance().doRequestnew(userId, userName, caseId(auto), "submit", r));
        db().updateCreatedCaseAssignToCus(auto + "", "11");
    }

    /** NewCaseActivity and step 2 with no network, step 3's photos, step 4 saved offline. */
    private long offlineCase(String regNo) throws Exception {
        CreateCaseDao dao = caseDao(regNo);
        dao.setSteps("1");
        ArrayList<CreateCaseDao> rows = new ArrayList<>();
        rows.add(dao);
        // No service call is made here, so the row gets no case id from the service.
        long auto = db().insertIntoCaseTable(rows);
        // The row's id goes on the dao before the step-2 update of that same row.
        dao.setAutoGenId(auto);
        dao.setSteps("2");
        db().updateCreatedCaseTable_off(rows);
        for (int type : CameraActivity.TYPES) {
            // One 8x8 JPEG per CameraActivity type, named by registration and type, e.g.
            // MH01AB3001_ plus the type plus .jpg.
            File photo = new File(app().getFilesDir(), regNo + "_" + type + ".jpg");
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
            ImageDao image = new ImageDao();
            // Photos are keyed by the row's auto id as text until serverId swaps in the service
            // id.
            image.setCaseID(auto + "");
            image.setType(type);
            image.setImage_name(photo.getAbsolutePath());
            image.setImage_tag_name("Photo " + type);
            image.setLatitude("19.1");
            image.setLongitude("72.8");
            image.setTimeStamp(new Utility().getCurrentDate());
            db().updateIntoImageTable(image);
        }
        // Image status P, report Y and step 4 together are the state a case saved offline at step
        // 4 has.
        db().updateCreatedCaseImageStatus_off(auto + "", "P");
        db().updateCreatedCaseReportStatus_off(auto + "", "Y");
        db().updateSteps("", auto + "", "4");
        return auto;
    }

    /** NewCaseActivity online, the rest saved offline: the case and its photos carry the service's id. */
    private String serverId(long auto) throws Exception {
        CreateCaseDao dao = db().getCreatedCasesForCaseId_OFF(auto + "").get(0);
        // The service creates the case from the stored row; its id is then copied onto the case
        // row and its photos.
        String id = new JSONArray(reply(r -> NetWorkOpration.getInstance().doCreateCase(app(), "101", dao, "", r))).getJSONObject(0).getString("error");
        db().SetOfflineCaseid(id, auto + "");
        db().SetOfflineImageCaseid(id, auto + "");
        return id;
    }

    // ---- helpers ----

    private static DBManager db() {
        return app().getDbManager();
    }

    private static String caseId(long auto) {
        // Throws if the row is gone, because get(0) on an empty list fails; use caseIdOrEmpty
        // after a delete.
        return db().getCreatedCasesForCaseId_OFF(auto + "").get(0).getCaseId();
    }

    private static String caseIdOrEmpty(long auto) {
        // A deleted case gives "", which tests use to show the row is gone.
        ArrayList<CreateCaseDao> rows = db().getCreatedCasesForCaseId_OFF(auto + "");
        return rows.isEmpty() ? "" : rows.get(0).getCaseId();
    }

    private String title(int tab) {
        // Reads the tab's label, count included.
        return ((TabLayout) tabs.findViewById(R.id.tabs)).getTabAt(tab).getText().toString();
    }

    private void select(int tab) {
        ((TabLayout) tabs.findViewById(R.id.tabs)).getTabAt(tab).select();
    }

    /**
     * Returns the first fragment of that class at once, or null, without waiting for it to load.
     */
    private Fragment fragment(Class<? extends Fragment> tab) {
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /** The tab's list once its cases are loaded. */
    private RecyclerView list(Class<? extends Fragment> tab) throws Exception {
        // A one-element array so the waiting lambda can hand back what it found.
        Fragment[] found = new Fragment[1];
        waitFor(tab.getSimpleName(), () -> {
            for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
                // Only a fragment with a view counts; if several match, the last one wins.
                if (tab.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            // The tab counts as loaded once its adapter is set or its no-data panel shows.
            return found[0] != null && (((RecyclerView) found[0].getView().findViewById(R.id.recycler_view)).getAdapter() != null
                    || found[0].getView().findViewById(R.id.rl_nodata).getVisibility() == View.VISIBLE);
        });
        return found[0].getView().findViewById(R.id.recycler_view);
    }

    private static View row(RecyclerView list, int position) {
        // RecyclerView creates holders only when measured and laid out. A 1080 by 4000 box leaves
        // room for every row these tests make, so findViewHolderForAdapterPosition finds them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void yes(String question) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(question, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the confirm posted, so callers can assert on it right away.
        ShadowLooper.idleMainLooper();
    }

    private static Map<String, String> lastRequest() {
        List<Map<String, String>> requests = InspectionService.requests();
        // The last entry is the newest request; this throws if nothing was recorded.
        return requests.get(requests.size() - 1);
    }

    /** The case as the service lists AG1001's submitted cases. */
    private static JSONObject submitted(String id) throws Exception {
        JSONObject[] found = new JSONObject[1];
        // Fetches AG1001's case list as user 101 and searches it for the id.
        JSONArray rows = new JSONArray(reply(r -> NetWorkOpration.getInstance().doGetCasesData("101", "0", "20", "", r)));
        for (int i = 0; i < rows.length(); i++) {
            // If the id appears more than once, the last match is kept.
            if (rows.getJSONObject(i).getString("CaseId").equals(id)) {
                found[0] = rows.getJSONObject(i);
            }
        }
        // Fails with the id in the message when the service does not list the case.
        assertTrue("case " + id + " submitted", found[0] != null);
        return found[0];
    }
}
