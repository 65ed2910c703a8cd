/*
 * Tests the upload of a finished case. finishedCase builds on the device what steps 1 to 4 leave:
 * the case row, its report rows, a video record and ten photo records backed by real files.
 * createOnService gives online cases their service id through NetWorkOpration. The tests start the
 * upload four ways: from step 5, from the Offline tab, from Home's offer, and by constructing
 * SaveOffline directly. They check the result against the service's submitted list, the bytes at
 * the URLs it returns, and the emptied local tables. InspectionService.failNext fails chosen
 * stages so retry can be checked.
 */
package inspection.cartrade.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltevel.inspection.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import inspection.cartrade.ServiceTest;
import inspection.cartrade.camera.CameraHelper;
import inspection.cartrade.camera2.CameraActivity;
import inspection.cartrade.dao.CreateCaseDao;
import inspection.cartrade.dao.ImageDao;
import inspection.cartrade.dao.LoginDao_New;
import inspection.cartrade.dao.ReportInfoDao;
import inspection.cartrade.db.DBManager;
import inspection.cartrade.utility.NetWorkOpration;
import inspection.cartrade.utility.Utility;
import inspection.stub.InspectionService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaveOfflineTest extends ServiceTest {

    /**
     * Collects each file addImage writes, so the first test can check that every one was deleted
     * after upload. JUnit makes a new instance per test, so the list holds only this test's files.
     */
    private final List<File> files = new ArrayList<>();

    @Test
    public void aFinishedCaseIsUploadedAndHomeOpens() throws Exception {
        loginToHome("AG1001", "9000000101");
        // Step 5 lists the parts of the masters Home loads.
        DBManager db = app().getDbManager();
        // Polls until both master tables have rows.
        waitFor("the masters", () -> db.getTableReportCount() > 0 && db.getTabledamageCount() > 0);
        String id = createOnService("101", "KA01AB1234");
        // With a service id given, the case's photos, video and report rows are keyed by that id.
        long auto = finishedCase(id, "KA01AB1234", "41", "");

        // autoID is passed here as a string.
        Intent step5 = new Intent(app(), NewCaseStep5Activity.class).putExtra("ID", id).putExtra("autoID", "" + auto)
                .putExtra("type", "41").putExtra("flag", 0);
        NewCaseStep5Activity screen = Robolectric.buildActivity(NewCaseStep5Activity.class, step5).setup().get();
        // SUBMIT takes no click in its first 600 ms.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.findViewById(R.id.submit).performClick();
        waitFor("the upload", () -> ("Case Id: " + id + " Submitted Successfully").equals(ShadowToast.getTextOfLatestToast()));
        // After the success toast, step 5 starts Home.
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The service lists it as submitted, with its ten photos, its video and its report rows.
        JSONObject row = submitted("101", id);
        // Ten matches the photos finishedCase adds.
        assertEquals(10, row.getInt("Countoftotalimagesuploaded"));
        assertEquals("Y", row.getString("VideouploadSuccessflag"));
        // The front photo comes back byte for byte as addImage wrote it ("Front View of " plus the
        // id), so files are sent unchanged.
        assertArrayEquals(("Front View of " + id).getBytes(), get(row.getString("VehicleImageFront")));
        // Report entries read "<vehicle type> / <section>", so "41 / Body Parts" comes from the
        // rows finishedCase inserted with type "41".
        String report = new String(get(row.getString("report_url")), "ISO-8859-1");
        assertTrue(report, report.contains("41 / Body Parts") && report.contains("41 / Accessories") && report.contains("41 / Glasses"));

        // Nothing of the case stays on the device.
        assertEquals(0, db.getCasesForOutbox().size());
        assertEquals(0, db.getReportDataService(id).size());
        assertEquals(0, db.getAllImagesForCaseId(id).size() + db.getVideoForCaseId(id).size());
        for (File f : files) {
            assertFalse(f.getName(), f.exists());
        }
    }

    @Test
    public void eachFailingStageShowsItsMessageAndRetryResumes() throws Exception {
        loginToHome("AG1001", "9000000101");
        String id = createOnService("101", "KA03EF9012");
        finishedCase(id, "KA03EF9012", "41", "");
        // Each stage name is the service endpoint to fail, paired with the dialog title the upload
        // shows when it fails.
        String[][] stages = {{"UpdateCaseSurvayourNew", "Case update failed"}, {"SaveReportData", "Report data update failed"},
                {"UploadVedio", "Video uploading failed"}, {"UploadImageLiveNew", "Images uploading failed"},
                {"update_finalstatus", "Final submit failed"}};
        for (String[] stage : stages) {
            // One failure is queued per endpoint, so each stage fails exactly once and succeeds on
            // retry.
            InspectionService.failNext(stage[0], stage[0] + " is down");
        }

        // Uploaded from the pending cases' Offline tab, whose list hears each failure.
        InternalTabsActivity tabs = Robolectric.buildActivity(InternalTabsActivity.class).setup().get();
        ((View) find(tabs.getWindow().getDecorView(), "Offline(1)").getParent()).performClick();
        waitFor("the list", () -> find(tabs.getWindow().getDecorView(), "KA03EF9012") != null);
        View item = find(tabs.getWindow().getDecorView(), "KA03EF9012");
        // Walks up from the registration text to the list item that holds the submit button.
        while (item.findViewById(R.id.submit) == null) {
            item = (View) item.getParent();
        }
        item.findViewById(R.id.submit).performClick();
        for (String[] stage : stages) {
            waitFor(stage[1], () -> dialogTexts().contains(stage[1]));
            // The dialog shows the service's error text with RETRY and No.
            assertTrue(dialogTexts().toString(), dialogTexts().containsAll(List.of(stage[0] + " is down", "RETRY", "No")));
            assertEquals("Uploading fail", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            click("RETRY");
        }
        waitFor("the upload", () -> ("Case Id: " + id + " Submitted Successfully").equals(ShadowToast.getTextOfLatestToast()));
        // One toast means RETRY resumed the chain without a second success or a repeated failure
        // toast.
        assertEquals(1, ShadowToast.shownToastCount());
        // The list's success() takes the case off it, then Home opens.
        while (item.findViewById(R.id.rl_nodata) == null) {
            item = (View) item.getParent();
        }
        assertEquals(View.VISIBLE, item.findViewById(R.id.rl_nodata).getVisibility());
        assertEquals(HomeActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        JSONObject row = submitted("101", id);
        // Photos and video still count after five retries, so no stage was skipped.
        assertEquals(10, row.getInt("Countoftotalimagesuploaded"));
        assertEquals("Y", row.getString("VideouploadSuccessflag"));
    }

    @Test
    public void homeSubmitsAnOfflineProposalWithItsTyresAndRemarks() throws Exception {
        signInPartnerUser("ST5001", "9000000105");
        // An empty id makes this an offline proposal keyed by its local id. Tyres pair names and
        // values across "@@@": "Front Left,Front Right@@@80,60" becomes "Tyre Front Left: 80" and
        // "Tyre Front Right: 60" in the report.
        long auto = finishedCase("", "KA04GH3456", "68", "Front Left,Front Right@@@80,60");
        // No screen writes special remarks; the stage sends them when a case has them.
        app().getDbManager().updateIntoRemarksTable("" + auto, "Dent on tailgate", "RM1");

        // Home's offline scan finds the case and offers to submit it.
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor("the offer", () -> dialogTexts().contains("Submit offline cases"));
        click("Submit Now");
        // The id is only known from the toast, since the service assigns it during the upload.
        waitFor("the upload", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(" Submitted Successfully"));
        String toast = ShadowToast.getTextOfLatestToast().toString();
        assertTrue(toast, toast.startsWith("Proposal Id: "));
        // Splitting "Proposal Id: <id> Submitted Successfully" on spaces puts the id at index 2.
        JSONObject row = submitted("105", toast.split(" ")[2]);
        assertEquals("KA04GH3456", row.getString("Registrationnumber"));
        assertEquals(10, row.getInt("Countoftotalimagesuploaded"));
        String report = new String(get(row.getString("report_url")), "ISO-8859-1");
        assertTrue(report, report.contains("68 / Body Parts") && report.contains("Tyre Front Left: 80")
                && report.contains("Tyre Front Right: 60") && report.contains("Remark: Dent on tailgate \\(RM1\\)"));
        DBManager db = app().getDbManager();
        assertEquals(0, db.getCasesForOutbox().size());
        // Remarks are checked under both keys: the local id they were saved under and the service
        // id issued at upload.
        assertEquals(0, db.getSpecialRemarksNew("" + auto).size() + db.getSpecialRemarksNew(toast.split(" ")[2]).size());
    }

    @Test
    public void aStageThatLeavesNothingToSendStartsTheFinalSubmit() throws Exception {
        signInPartnerUser("ST5001", "9000000105");
        DBManager db = app().getDbManager();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The chain ends after the report data, the tyres, the remarks and the video in turn.
        String[][] cases = {{"KA05JK1001", ""}, {"KA05JK1002", "Front Left@@@80"}, {"KA05JK1003", "Front Left@@@80"}, {"KA05JK1004", ""}};
        for (int i = 0; i < cases.length; i++) {
            String id = createOnService("105", cases[i][0]);
            finishedCase(id, cases[i][0], "68", cases[i][1]);
            // Every case loses its photos, so the image stage has nothing to send.
            for (ImageDao image : db.getAllImagesForCaseId(id)) {
                db.deleteImageRecordForCaseID(image.getId(), id);
            }
            // The first three cases also lose their video record. The last keeps its video but
            // loses its report rows.
            if (i < 3) {
                db.deleteImageRecordForCase(id);
            } else {
                db.deleteReportdata(id);
            }
            // Only the third case gets a remark. The first has no tyres, the second and third have
            // one tyre, and the fourth has none.
            if (i == 2) {
                db.updateIntoRemarksTable(id, "Scratch on bumper", "RM2");
            }
            // Constructing SaveOffline starts the upload, with a bare Activity as its screen and
            // "5" as the company.
            new SaveOffline(screen, id, "5", db);
            waitFor("the submit of " + cases[i][0], () -> ("Proposal Id: " + id + " Submitted Successfully").equals(ShadowToast.getTextOfLatestToast()));
            // The service lists each case under its registration number.
            assertEquals(cases[i][0], submitted("105", id).getString("Registrationnumber"));
        }
    }

    // ---- helpers ----

    private void loginToHome(String agencyId, String mobile) throws Exception {
        Robolectric.buildActivity(HomeActivity.class, logIn(agencyId, mobile)).setup();
    }

    /**
     * A company-5 user signs in from the partner app (TriggerActivity); its sign-in is stored here
     * as it stores it, from the service's reply.
     */
    private static void signInPartnerUser(String agencyId, String mobile) {
        // Requesting the OTP first gives InspectionService an OTP to return from lastOtp.
        reply(r -> NetWorkOpration.getInstance().doGenarateOTP(agencyId, mobile, r));
        LoginDao_New user = new Gson().fromJson(reply(r -> NetWorkOpration.getInstance().doAuthenticateOTP(agencyId, mobile,
                InspectionService.lastOtp(agencyId, mobile), "30", "device", r)), LoginDao_New.class);
        app().getDbManager().insertIntoUserDetailTable_new(user);
        // Stores the id, company type and company name under the "user" preferences.
        app().getSharedPreferences("user", 0).edit().putString("id", user.getID()).putString("companytype", user.getCompanyid())
                .putString("companyname", user.getCompanyname()).apply();
    }

    /** Creates the case on the service as step 1 does online; returns its id. */
    private static String createOnService(String userId, String regNo) throws Exception {
        // The new case's id is read from the "error" field of the first object in the reply array.
        return new JSONArray(reply(r -> NetWorkOpration.getInstance().doCreateCase(app(), userId, caseDao("", regNo), "", r)))
                .getJSONObject(0).getString("error");
    }

    private static CreateCaseDao caseDao(String caseId, String regNo) {
        CreateCaseDao dao = new CreateCaseDao();
        dao.setCaseId(caseId);
        dao.setCompId("21");
        dao.setCompRoId("2101");
        dao.setCompBranchId("210101");
        dao.setAgentId("0");
        dao.setCustomerName("Ravi Kumar");
        dao.setCustomerContact("9876543210");
        dao.setAddress("12 Main Road");
        dao.setVehType("41");
        dao.setVehMake("Make1");
        dao.setVehMode("ModelA");
        dao.setVehRegNo(regNo);
        dao.setChechisNum("CH123456");
        dao.setEngineNum("EN123456");
        dao.setdatauploaded("N");
        // Both stamps use the current date from Utility.
        dao.setTimeStamp(new Utility().getCurrentDate());
        dao.setCreated_time_stamp(new Utility().getCurrentDate());
        return dao;
    }

    /**
     * A case as the steps leave it before its upload (online with its service id, or offline with
     * none): the case row, its body-parts report row, its video and its ten photos with their
     * files. Returns the local id.
     */
    private long finishedCase(String caseId, String regNo, String vtype, String tyres) throws Exception {
        DBManager db = app().getDbManager();
        CreateCaseDao dao = caseDao(caseId, regNo);
        ArrayList<CreateCaseDao> list = new ArrayList<>();
        list.add(dao);
        long auto = db.insertIntoCaseTable(list);
        // Offline cases have no service id, so their records are keyed by the local id returned
        // above.
        String key = caseId.isEmpty() ? "" + auto : caseId;
        // The video is recorded with image type 6 and a media file of kind 2; each photo gets a
        // file of kind 1 and its type and tag from CameraActivity.
        addImage(db, key, 6, "Video", CameraHelper.getOutputMediaFile(app(), 2));
        for (int i = 0; i < CameraActivity.TYPES.length; i++) {
            addImage(db, key, CameraActivity.TYPES[i], CameraActivity.TAGS[i], CameraHelper.getOutputMediaFile(app(), 1));
        }
        // Image status "P", report status "Y" and steps "4" mark the case as finished and ready
        // for upload.
        db.updateCreatedCaseImageStatus_off("" + auto, "P");
        ArrayList<ReportInfoDao> parts = new ArrayList<>();
        // Two body-parts rows, parts "1" and "2", each with damage "1".
        for (String part : new String[]{"1", "2"}) {
            ReportInfoDao r = new ReportInfoDao();
            r.setPARTID(part);
            r.setSelectedDamageId("1");
            parts.add(r);
        }
        db.insertIntoReportdata(key, parts, "Body Parts", vtype, tyres);
        db.updateCreatedCaseReportStatus_off("" + auto, "Y");
        db.updateSteps(caseId, "" + auto, "4");
        return auto;
    }

    private void addImage(DBManager db, String key, int type, String tag, File file) throws Exception {
        Files.write(file.toPath(), (tag + " of " + key).getBytes());
        files.add(file);
        ImageDao image = new ImageDao();
        image.setCaseID(key);
        image.setType(type);
        image.setImage_name(file.getAbsolutePath());
        image.setImage_tag_name(tag);
        image.setLatitude("12.97");
        image.setLongitude("77.59");
        image.setTimeStamp(new Utility().getCurrentDate());
        db.updateIntoImageTable(image);
    }

    /** The service's row for the case in the user's submitted list. */
    private static JSONObject submitted(String userId, String caseId) throws Exception {
        // Asks for rows 0 to 20 of the user's list, so a case beyond the first page is reported as
        // not listed.
        JSONArray rows = new JSONArray(reply(r -> NetWorkOpration.getInstance().doGetCasesData(userId, "0", "20", "", r)));
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString("CaseId").equals(caseId)) {
                return rows.getJSONObject(i);
            }
        }
        throw new AssertionError("case " + caseId + " not listed as submitted: " + rows);
    }

    /** The text view showing this text, or null. */
    private static TextView find(View view, String text) {
        // Matches on the exact full text, depth first, and returns the first match.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view showing this text in the latest dialog. */
    private static void click(String text) {
        // Throws a NullPointerException when the latest dialog has no view with this text.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    private static byte[] get(String url) throws Exception {
        // try-with-resources closes the stream even if reading fails.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
