/*
 * Runs NetWorkOpration's operations under Robolectric, passing each a Reply and checking the JSON
 * text that Reply's onSuccess receives. The call and ok helpers read the Reply as soon as the
 * operation returns, so they depend on the callback having fired by then. The log posts are the
 * exception, checked through waitFor. Several steps chain within one test: the id that createCase
 * returns feeds the update, upload, submit and listing calls after it. InspectionService's static
 * accessors let a test read the OTP that was issued and the requests and log posts that were
 * received.
 */
package inspection.cartrade.utility;

import com.meltevel.inspection.R;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Consumer;

import inspection.cartrade.ServiceTest;
import inspection.cartrade.dao.CreateCaseDao;
import inspection.cartrade.dao.ImageDao;
import inspection.cartrade.dao.ReportInfoDao;
import inspection.cartrade.retrofit.APIResponse;
import inspection.stub.InspectionService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The SOAP client against the stand-in service: one test per group of operations, then its failure paths. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkOprationTest extends ServiceTest {

    /**
     * JUnit builds a new test object for each test method, so this getInstance call runs before
     * every test.
     */
    private final NetWorkOpration net = NetWorkOpration.getInstance();

    /** What one call handed its callback. */
    static class Reply implements APIResponse {
        String result, action, message;
        boolean failed;

        @Override
        public void onSuccess(String resp) {
            result = resp;
        }

        @Override
        public void onFailure(String url, String code, SoapObject request, String errorType) {
            failed = true;
            action = url;
            message = errorType;
        }
    }

    /**
     * Runs op with a fresh Reply and returns it at once, without waiting for a later callback.
     */
    private static Reply call(Consumer<Reply> op) {
        Reply r = new Reply();
        op.accept(r);
        return r;
    }

    /**
     * Fails the test with the failure message if onFailure fired, and otherwise returns result,
     * which is null if no callback came at all.
     */
    private static String ok(Consumer<Reply> op) {
        Reply r = call(op);
        assertFalse("failed: " + r.message, r.failed);
        return r.result;
    }

    /**
     * True when some row's value for key equals value exactly; an empty array gives false.
     */
    private static boolean has(JSONArray rows, String key, String value) throws Exception {
        for (int i = 0; i < rows.length(); i++) {
            if (value.equals(rows.getJSONObject(i).optString(key))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates a case for surveyorId with fixed company 7, RO 71, branch 701, agent 7101 and
     * customer data, varying only regNo. It asserts status 200 on the first reply row and returns
     * that row's error field, which the tests use as the case id.
     */
    private String createCase(String surveyorId, String regNo) throws Exception {
        CreateCaseDao dao = new CreateCaseDao();
        dao.setCompId("7");
        dao.setCompRoId("71");
        dao.setCompBranchId("701");
        dao.setAgentId("7101");
        dao.setCustomerName("Asha Rao");
        dao.setCustomerContact("9000000301");
        dao.setVehType("41");
        dao.setVehMake("Maruti Suzuki");
        dao.setVehMode("Swift");
        dao.setVehRegNo(regNo);
        JSONObject created = new JSONArray(ok(r -> net.doCreateCase(app(), surveyorId, dao, "", r))).getJSONObject(0);
        assertEquals("200", created.getString("status"));
        return created.getString("error");
    }

    /**
     * The tests pass an empty status to list every case of loginId, or Pending or Returned to
     * filter; page and rows go through as strings.
     */
    private JSONArray submittedCases(String loginId, String page, String rows, String status) throws Exception {
        return new JSONArray(ok(r -> net.doGetCasesData(loginId, page, rows, status, r)));
    }

    @Test
    public void loginSendsTheOtpChecksItAndLogsInThePartnerAppUser() throws Exception {
        // Only mobile number ...101 is paired with AG1001; ...102 gets Invalid Login details as
        // the STATUS of a successful reply, not through onFailure.
        JSONObject sent = new JSONObject(ok(r -> net.doGenarateOTP("AG1001", "9000000101", r)));
        assertEquals("Success", sent.getString("STATUS"));
        assertEquals("7", sent.getString("COMPID"));
        assertEquals("Invalid Login details", new JSONObject(ok(r -> net.doGenarateOTP("AG1001", "9000000102", r))).getString("STATUS"));

        // A wrong OTP also arrives through onSuccess, with ERR 104 and a non-empty STATUS, so
        // success is judged by ERR and not by failed.
        JSONObject wrong = new JSONObject(ok(r -> net.doAuthenticateOTP("AG1001", "9000000101", "000000x", "30", "dev1", r)));
        assertEquals("104", wrong.getString("ERR"));
        assertFalse(wrong.getString("STATUS").isEmpty());
        // The real OTP comes from the service's record of what it issued for this agent and
        // number.
        String otp = InspectionService.lastOtp("AG1001", "9000000101");
        JSONObject user = new JSONObject(ok(r -> net.doAuthenticateOTP("AG1001", "9000000101", otp, "30", "dev1", r)));
        assertEquals("1000", user.getString("ERR"));
        assertEquals("101", user.getString("ID"));
        // Checked after the successful login: no message logged under the #### tag may contain the
        // OTP.
        assertTrue("the OTP stays out of the system log", ShadowLog.getLogsForTag("####").stream().noneMatch(l -> l.msg.contains(otp)));
        assertTrue(user.getJSONArray("TYRES").length() > 0);
        assertEquals("an OTP serves once", "104",
                new JSONObject(ok(r -> net.doAuthenticateOTP("AG1001", "9000000101", otp, "30", "dev1", r))).getString("ERR"));

        nameNetworks();
        // The by-pass login takes the app context, a partner id and a name, and answers ERR 1000
        // along with resubmit and CaseID fields.
        JSONObject partner = new JSONObject(ok(r -> net.doAuthenticateOTPByPass(app(), "ST5001", "9000000105", "Suresh",
                "PR5001", "1", "30", "dev1", r)));
        assertEquals("1000", partner.getString("ERR"));
        assertEquals("resubmit", partner.getString("resubmit"));
        assertEquals("100001", partner.getString("CaseID"));
        // Tracked operations are also posted to the log endpoint.
        waitFor("the log posts", () -> InspectionService.logs().stream().anyMatch(l -> l.contains("STFCLoginNew"))
                && InspectionService.logs().stream().anyMatch(l -> l.contains("GenerateOTP")));
    }

    @Test
    public void mastersComeForTheUsersCompanyAndTheAppsVehicleTypes() throws Exception {
        JSONArray parts = new JSONArray(ok(net::GetReportData));
        JSONArray damages = new JSONArray(ok(net::GetDamagedata));
        JSONArray vehicles = new JSONArray(ok(r -> net.vehicleMasterData(app(), "101", r)));
        // Every vehicle type id in the app's resources except 0 must appear in all three masters:
        // VTYPE in parts and damages, VEHICLE_TYPE in vehicles.
        for (String type : app().getResources().getStringArray(R.array.vehical_type_ids)) {
            if (!type.equals("0")) {
                assertTrue(type, has(parts, "VTYPE", type) && has(damages, "VTYPE", type) && has(vehicles, "VEHICLE_TYPE", type));
            }
        }
        // The first part row must carry exactly five keys starting with DAMAGENAME.
        assertEquals(5, parts.getJSONObject(0).keySet().stream().filter(k -> k.startsWith("DAMAGENAME")).count());

        // Branches are scoped to company 7, so 701 is listed and 801 is not.
        JSONArray branches = new JSONArray(ok(r -> net.getBankBranch_User("7", r)));
        assertTrue(has(branches, "BranchID", "701") && !has(branches, "BranchID", "801"));
        // Looked up by mobile ...102, the list holds branch 703 but no company 8, while the
        // surveyor lookup by id 103 does return company 8.
        JSONArray comps = new JSONArray(ok(r -> net.doInsuranceCompanyRoBranchRequest("9000000102", r)));
        assertTrue(has(comps, "BRANCHID", "703") && !has(comps, "COMPID", "8"));
        assertTrue(has(new JSONArray(ok(r -> net.doInsuranceCompanyRoBranchForSurvayorRequest("103", r))), "COMPID", "8"));
        assertTrue(has(new JSONArray(ok(r -> net.doAgentForSurvayorRequest("103", r))), "AGENTID", "8101"));

        JSONObject general = new JSONObject(ok(r -> net.updateApi("7", r)));
        JSONObject partner = new JSONObject(ok(r -> net.updateApi("5", r)));
        assertEquals("N", general.getString("VIDEO_MANDATORYFLAG"));
        assertEquals("Y", partner.getString("VIDEO_MANDATORYFLAG"));
        // These two calls assert nothing themselves, but they throw if new_version or is_Critical
        // is missing or not of that type.
        general.getInt("new_version");
        general.getBoolean("is_Critical");
        assertTrue(general.getJSONArray("BODYTYPE").length() > 0);
        JSONObject stfc = new JSONObject(ok(net::updateSTFCApi));
        assertTrue(stfc.getString("stfc_url_new").startsWith("http://127.0.0.1:"));
    }

    @Test
    public void aCaseIsCreatedUpdatedUploadedAndSubmitted() throws Exception {
        String caseId = createCase("101", "MH01AA0001");
        CreateCaseDao update = new CreateCaseDao();
        update.setCaseId(caseId);
        update.setVehMake("Maruti Suzuki");
        update.setVehMode("Swift");
        update.setVehRegNo("MH01AA0002");
        // doInsuranceCaseUpdateNew takes a list and the callback directly, so the Reply is built
        // by hand; only the error code is asserted, not failed.
        Reply updated = new Reply();
        net.doInsuranceCaseUpdateNew(new ArrayList<>(Arrays.asList(update)), app(), updated);
        assertEquals("1000", new JSONArray(updated.result).getJSONObject(0).getString("error"));

        // The first row for part 1 of the case gives error 1000, and sending part 1 again with
        // another damage gives 1001; both arrive through onSuccess.
        assertEquals("1000", new JSONArray(ok(r -> net.UpdateReporataservicesnew("41", "Body Parts", "1", "Dent", caseId, r)))
                .getJSONObject(0).getString("error"));
        assertEquals("1001", new JSONArray(ok(r -> net.UpdateReporataservicesnew("41", "Body Parts", "1", "Scratch", caseId, r)))
                .getJSONObject(0).getString("error"));
        // Tyre data is tyre names, then @@@, then their conditions, each list comma-separated in
        // the same order.
        assertFalse(ok(r -> net.doTyreReportDatauploadRequest(caseId, "Front Left,Front Right@@@Good,Worn", r)).isEmpty());
        assertFalse(ok(r -> net.doRemarksDatauploadRequest(caseId, "Scratch on the door", "", r)).isEmpty());

        // These bytes are kept because the upload deletes the file and the report URL must later
        // serve them back unchanged.
        byte[] photo = {1, 2, 3, 4, 5};
        File front = new File(app().getCacheDir(), "front.jpg");
        Files.write(front.toPath(), photo);
        ImageDao image = new ImageDao();
        image.setCaseID(caseId);
        image.setType(1);
        image.setImage_name(front.getPath());
        image.setImage_tag_name("Front");
        ArrayList<ImageDao> images = new ArrayList<>(Arrays.asList(image));
        Reply uploaded = new Reply();
        // The upload drains the image list and deletes the source file, as the assert after the
        // STATUS 100 check requires.
        net.processImageRequest(0, null, images, app().getDbManager(), uploaded);
        assertEquals(100, new JSONArray(uploaded.result).getJSONObject(0).getInt("STATUS"));
        assertTrue(images.isEmpty() && !front.exists());
        File video = new File(app().getCacheDir(), "walkround.mp4");
        Files.write(video.toPath(), new byte[]{9, 8, 7});
        ImageDao clip = new ImageDao();
        clip.setCaseID(caseId);
        clip.setImage_name(video.getPath());
        Reply videoSent = new Reply();
        net.processVideoRequest(clip, app().getDbManager(), videoSent);
        assertEquals(100, new JSONArray(videoSent.result).getJSONObject(0).getInt("STATUS"));

        // Searches the whole JSON text for the exact CaseId pair, so the case must be absent until
        // submitted.
        assertFalse("not listed before it is submitted",
                submittedCases("101", "0", "20", "").toString().contains("\"CaseId\":\"" + caseId + "\""));
        assertEquals("success", new JSONObject(ok(r -> net.doSubmitCase(caseId, r))).getString("message"));
        // The newest submitted case heads the list, so row 0 is this case, with the updated
        // registration, one image and the video flag set.
        JSONObject row = submittedCases("101", "0", "20", "").getJSONObject(0);
        assertEquals(caseId, row.getString("CaseId"));
        assertEquals("MH01AA0002", row.getString("Registrationnumber"));
        assertEquals(1, row.getInt("Countoftotalimagesuploaded"));
        assertEquals("Y", row.getString("VideouploadSuccessflag"));
        // The front-image URL must return the five uploaded bytes exactly.
        try (InputStream in = new URL(row.getString("VehicleImageFront")).openStream()) {
            assertArrayEquals(photo, in.readAllBytes());
        }
    }

    @Test
    public void listsPageTheSubmittedCasesFilterThemAndShowAllocatedOnes() throws Exception {
        String first = createCase("101", "MH01AB0001");
        String second = createCase("101", "MH01AB0002");
        String third = createCase("101", "MH01AB0003");
        // Submitted in creation order, so with two rows per page, page 0 holds third then second
        // and page 1 holds first.
        for (String id : new String[]{first, second, third}) {
            ok(r -> net.doSubmitCase(id, r));
        }
        JSONArray page0 = submittedCases("101", "0", "2", "");
        assertEquals(2, page0.length());
        assertEquals("newest first", third, page0.getJSONObject(0).getString("CaseId"));
        assertEquals(first, submittedCases("101", "1", "2", "").getJSONObject(0).getString("CaseId"));
        // All three just-submitted cases count as Pending and none as Returned.
        assertEquals(3, submittedCases("101", "0", "20", "Pending").length());
        assertEquals(0, submittedCases("101", "0", "20", "Returned").length());
        assertEquals("another user's cases are not listed", 0, submittedCases("102", "0", "20", "").length());

        HttpURLConnection pdf = (HttpURLConnection) new URL(page0.getJSONObject(0).getString("report_url")).openConnection();
        assertEquals("application/pdf", pdf.getContentType());
        assertTrue(pdf.getContentLength() > 0);
        try (InputStream in = pdf.getInputStream()) {
            // ISO-8859-1 maps each byte to one char, so the binary PDF can be searched for the
            // %PDF header and the registration text.
            String text = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
            assertTrue(text.startsWith("%PDF") && text.contains("MH01AB0003"));
        }

        // A fourth case is left unsubmitted; user 102's submit request puts it on 102's request
        // list, and cancel empties that list again.
        String open = createCase("101", "MH01AB0004");
        assertEquals("success", new JSONObject(ok(r -> net.doRequestnew("102", "Priya Nair", open, "submit", r))).getString("STATUS"));
        JSONArray waiting = new JSONArray(ok(r -> net.doGetRequestCaseData("102", "0", "20", r)));
        assertEquals(open, waiting.getJSONObject(0).getString("CASE_UID"));
        assertEquals("MH01AB0004", waiting.getJSONObject(0).getString("VEHC_REGNO"));
        assertEquals("success", new JSONObject(ok(r -> net.doRequestnew("102", "Priya Nair", open, "cancel", r))).getString("STATUS"));
        assertEquals(0, new JSONArray(ok(r -> net.doGetRequestCaseData("102", "0", "20", r))).length());

        assertEquals("Delivered", new JSONObject(ok(r -> net.doSendSmsNew("9000000301", open, "submit", r))).getString("SMSSTATUS"));
        // The service must have recorded a request with this case uid and request type submit.
        assertTrue(InspectionService.requests().stream().anyMatch(q -> open.equals(q.get("caseuid")) && "submit".equals(q.get("requesttype"))));
    }

    @Test
    public void aFaultAnEmptyReplyAndNoServiceReachTheCallbackAsFailures() throws Exception {
        // Case 999999 is unknown, so the service answers with a SOAP fault and onFailure receives
        // the SaveReportData action and the fault text.
        Reply fault = call(r -> net.UpdateReporataservicesnew("41", "Body Parts", "1", "Dent", "999999", r));
        assertTrue(fault.failed);
        assertEquals("SaveReportData", fault.action);
        assertEquals("Invalid case id: 999999", fault.message);

        // Every action gets an empty result except SaveReportData, which gets error 1002; the
        // finally block stops this server even if an assert fails.
        HttpServer empty = answering(action -> "<update_specialremarkResponse xmlns=\"http://tempuri.org/\"><update_specialremarkResult>"
                + (action.endsWith("SaveReportData") ? "[{\"error\":\"1002\"}]" : "") + "</update_specialremarkResult></update_specialremarkResponse>");
        try {
            // An empty result text reaches onFailure as Internal Error Response Empty.
            Reply nothing = call(r -> net.doRemarksDatauploadRequest("100001", "remark", "", r));
            assertTrue(nothing.failed);
            assertEquals("Internal Error Response Empty", nothing.message);
            // A report row the service does not save (neither 1000 nor 1001) fails the upload.
            ReportInfoDao part = new ReportInfoDao("41", "1", "Dent", "100001", "", "", "", "", "", "", "", "", "", "Body Parts", 0);
            Reply unsaved = new Reply();
            net.doReportUpdateNew1(new ArrayList<>(Arrays.asList(part)), app().getDbManager(), unsaved);
            assertTrue(unsaved.failed);
            assertEquals("SaveReportData", unsaved.action);
        } finally {
            empty.stop(0);
        }

        // Runs after the server is stopped, and the test expects the GenerateOTP call to fail with
        // the poor-connectivity message.
        Reply down = call(r -> net.doGenarateOTP("AG1001", "9000000101", r));
        assertTrue(down.failed);
        assertEquals("GenerateOTP", down.action);
        assertEquals("Oops! Internet connectivity is poor. Please check once and try again.", down.message);
    }
}
