/*
 * Robolectric tests that drive case creation through the real screens. Each test signs in, builds
 * Home once its masters have synced, presses New Case with a GPS fix, fills step 1, and then
 * follows each intent the screens start into step 2 and step 3. Assertions check three things: the
 * extras passed between screens (ID, flag, autoID, type), the local case row read through
 * DBManager, and the requests InspectionService recorded. The db field is set only by home(), so
 * row() and listed() work only after a test has built Home. The helpers idle the main looper
 * around clicks and selections so that posted listeners run before anything is checked.
 */
package inspection.cartrade.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.meltevel.inspection.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import inspection.cartrade.ServiceTest;
import inspection.cartrade.dao.CreateCaseDao;
import inspection.cartrade.db.DBManager;
import inspection.stub.InspectionService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Creating a case: Home's New Case button, step 1 (customer and vehicle) and step 2 (vehicle
 * details), online against the stand-in service and offline.
 */
@RunWith(RobolectricTestRunner.class)
public class NewCaseTest extends ServiceTest {

    /**
     * Assigned in home() from the application's DBManager, so it queries the same database the
     * screens write to. Tests that never build Home leave it null.
     */
    private DBManager db;

    /** Company 5 signs in from its partner app with a proposal; Home is what TriggerActivity starts. */
    private static Intent partnerLogin() throws InterruptedException {
        // The intent returned here is handed to home() as Home's start intent, the way the partner
        // tests use it.
        return nextScreen(trigger("ST5001", "9000000105", "PR7001"));
    }

    /** Home, once it has synced its masters (vehicles, branch users, companies). */
    private HomeActivity home(Intent homeIntent) throws InterruptedException {
        // Granted before setup(), so every permission check Home makes during its lifecycle
        // already sees these as granted.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // setup() drives the activity through create, start, resume and visible before it is
        // returned.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
        db = app().getDbManager();
        // Sync is treated as finished once the user preference "brachuser_updatedate" is
        // non-empty. The default "" means it has not been written yet.
        waitFor("Home's sync", () -> !home.getSharedPreferences("user", Context.MODE_PRIVATE).getString("brachuser_updatedate", "").isEmpty());
        // Home's tasks run one after another: once one queued now is done, so are they.
        boolean[] done = {false};
        // A no-op task queued behind Home's own tasks. done is a one-element array so the
        // anonymous class can set it from onPostExecute, which runs on the main thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... none) {
                return null;
            }

            @Override
            protected void onPostExecute(Void none) {
                done[0] = true;
            }
        }.execute();
        waitFor("Home's tasks", () -> done[0]);
        return home;
    }

    /** Presses Home's New Case with a location fix. */
    private static NewCaseActivity newCase(HomeActivity home) {
        // Enables the GPS provider and gives it a last known fix, so pressing New Case does not
        // bring up the GPS-off alert that stepOneChecksTheInputAndTheOfflineCap expects when both
        // providers are off.
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(19.07);
        fix.setLongitude(72.87);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        home.findViewById(R.id.btnNewCase).performClick();
        // Home starts the screen itself; start() only checks which screen that was and builds it.
        return start(home, NewCaseActivity.class);
    }

    private static <T extends Activity> T start(Activity from, Class<T> screen) {
        // getNextStartedActivity takes the intent off the shadow's queue, so a second call sees
        // the next one. If nothing was started it returns null and the next line fails with a
        // NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Built from the started intent so the screen gets the same extras the app passed.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Lets the looper's clock run on, so spinners report their selection and a second tap counts. */
    private static void idle() {
        // The main looper is paused under Robolectric: advancing its clock by one second runs
        // every task due in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void tap(View view) {
        // Idling first runs pending posts and moves the clock past any earlier tap. Idling after
        // runs what the click posted, such as validation labels or a started screen, before the
        // test asserts.
        idle();
        view.performClick();
        idle();
    }

    private static void select(Activity a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        // The selection listener is called through a posted message, so the looper must run before
        // the new selection is seen.
        idle();
    }

    /**
     * setText still goes through the field's input filters and watchers:
     * stepOneChecksTheInputAndTheOfflineCap shows the contact field dropping "5".
     */
    private static void type(Activity a, int field, String text) {
        ((EditText) a.findViewById(field)).setText(text);
    }

    /** Taps a suggestion in the field's drop-down. */
    private static void pick(Activity a, int field, String suggestion) {
        ((AutoCompleteTextView) a.findViewById(field)).showDropDown();
        // The latest popup is the one showDropDown just opened for this field.
        ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared to the string with equals, so the adapter's entries must match
            // the suggestion text exactly.
            if (list.getAdapter().getItem(i).equals(suggestion)) {
                // Passing a null view is enough for the item-click listener, which gets the
                // position and an id equal to it.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Reached when no entry matches, for example when a model is not offered for the make
        // picked before it.
        throw new AssertionError(suggestion + " is not offered");
    }

    private static List<String> shown(Activity a, int... labels) {
        List<String> texts = new ArrayList<>();
        for (int id : labels) {
            TextView label = a.findViewById(id);
            texts.add(label.getVisibility() == View.VISIBLE ? label.getText().toString() : null);
        }
        return texts;
    }

    private void fillStepOne(NewCaseActivity step1, String regNo) {
        type(step1, R.id.customer_name, "Asha Nair");
        type(step1, R.id.customer_contact_no, "9876543210");
        type(step1, R.id.customer_address, "12, MG Road, Pune");
        type(step1, R.id.vehical_reg_no, regNo);
        // The first-test assertions show that type position 1 is saved as "41". Make and model go
        // through pick(), so the test fails at once if either is not offered.
        select(step1, R.id.vehical_type, 1);
        pick(step1, R.id.vehical_make, "Maruti Suzuki");
        pick(step1, R.id.vehical_mode, "Swift - VXI");
    }

    /** Step 1 online up to the new case's dialog; its Next opens step 2. */
    private NewCaseStep2Activity createOnline(NewCaseActivity step1, String shown) throws InterruptedException {
        tap(step1.findViewById(R.id.create_case));
        // The dialog text carries the id the service issued, so waiting for it also waits for the
        // create request to return.
        waitFor(shown, () -> dialogTexts().contains(shown));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNext).performClick();
        return start(step1, NewCaseStep2Activity.class);
    }

    /**
     * Fills the fields both kinds of user share. Relation is left out: the agency tests select it
     * themselves, and the company-5 validation list has no relation message.
     */
    private static void fillStepTwo(NewCaseStep2Activity step2) {
        type(step2, R.id.ChassisNo, "MA3EWB12345");
        type(step2, R.id.engineno, "K12MN98765");
        select(step2, R.id.sp_color, 3);
        select(step2, R.id.sp_manYear, 4);
        type(step2, R.id.MeterReading, "42000");
        select(step2, R.id.FuelUsed, 1);
        type(step2, R.id.case_remark, "Good condition");
    }

    /** The one case row, read as step 2 reads it (by its local id). */
    private CreateCaseDao row() {
        // Local id "1" is the first row inserted in a fresh database. get(0) throws if no row
        // exists under it.
        return db.getCreatedCasesForCaseId_OFF("1").get(0);
    }

    /** The one case row, read as the case lists read it (status and request). */
    private CreateCaseDao listed() {
        ArrayList<CreateCaseDao> rows = db.getCases();
        // Fails if a second case row was written, for example by an extra tap.
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    private static void offline() {
        // With no active network info the ConnectivityManager reports no connection, which sends
        // step 1 down its offline path.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void stepOneOnlineCreatesTheCaseAtTheServiceAndStepTwoOpens() throws Exception {
        NewCaseActivity step1 = newCase(home(logIn("AG1001", "9000000101")));
        fillStepOne(step1, "MH12AB1234");
        NewCaseStep2Activity step2 = createOnline(step1, "Case Id : 100002 created. Proceed to fill details.");

        assertEquals("100002", step2.getIntent().getStringExtra("ID"));
        assertEquals(0, step2.getIntent().getIntExtra("flag", -1));
        assertEquals("ID: 100002", ((TextView) step2.findViewById(R.id.txt_case_id)).getText().toString());
        CreateCaseDao row = row();
        assertEquals("100002", row.getCaseId());
        assertEquals("1", row.getSteps());
        assertEquals("41", row.getVehType());
        assertEquals("Maruti Suzuki", row.getVehMake());
        // The row stores "1001" for the picked model, not its label.
        assertEquals("1001", row.getVehMode());
        assertEquals("MH12AB1234", row.getVehRegNo());
    }

    @Test
    public void aModelTypedAfterTheMakeChangedIsTheOneSaved() throws Exception {
        NewCaseActivity step1 = newCase(home(logIn("AG1001", "9000000101")));
        fillStepOne(step1, "MH12AB1234");
        pick(step1, R.id.vehical_make, "Hyundai");
        // The model is typed, not picked, after the make changes; the saved "1004" shows the
        // stored model comes from the text present at submit.
        type(step1, R.id.vehical_mode, "i20 - Asta");
        createOnline(step1, "Case Id : 100002 created. Proceed to fill details.");
        assertEquals("Hyundai", row().getVehMake());
        assertEquals("1004", row().getVehMode());
    }

    @Test
    public void stepTwoOpensForACompanyFiveCaseWithNoLocalRow() throws Exception {
        partnerLogin();
        // Step 2 is built directly with a service id and autoID 9, with no matching row in the
        // local database.
        Intent open = new Intent(app(), NewCaseStep2Activity.class).putExtra("ID", "100009").putExtra("autoID", 9L).putExtra("flag", 0);
        NewCaseStep2Activity step2 = Robolectric.buildActivity(NewCaseStep2Activity.class, open).setup().get();
        // The test passes if step 2 sets up and takes a selection on a company-5 spinner with no
        // local row behind it.
        select(step2, R.id.DocumentVerified, 1);
        assertEquals("ID: 100009", ((TextView) step2.findViewById(R.id.txt_case_id)).getText().toString());
    }

    @Test
    public void offlineTheCaseIsSavedLocallyAndGoesOnWithFlagOne() throws Exception {
        NewCaseActivity step1 = newCase(home(logIn("AG1001", "9000000101")));
        fillStepOne(step1, "MH12AB1234");
        offline();
        tap(step1.findViewById(R.id.create_case));
        assertEquals("Network not available saved in offline.", ShadowToast.getTextOfLatestToast());
        NewCaseStep2Activity step2 = start(step1, NewCaseStep2Activity.class);
        // Offline there is no service id yet, so ID is "" and the row's case id stays "" until the
        // case is uploaded.
        assertEquals("", step2.getIntent().getStringExtra("ID"));
        assertEquals(1, step2.getIntent().getIntExtra("flag", -1));
        assertEquals("", row().getCaseId());
        assertEquals("1", row().getSteps());

        fillStepTwo(step2);
        select(step2, R.id.Spinner_Relation, 1);
        tap(step2.findViewById(R.id.btnNext));
        NewCaseStep3Activity step3 = start(step2, NewCaseStep3Activity.class);
        assertEquals(1, step3.getIntent().getIntExtra("flag", -1));
        // autoID reaches step 3 as the string "1", the local id step 2 used for the offline row.
        assertEquals("1", step3.getIntent().getStringExtra("autoID"));
        // The steps counter moves from "1" to "2" once step 2's Next passes validation.
        assertEquals("2", row().getSteps());
        assertEquals("MA3EWB12345", row().getChechisNum());
    }

    @Test
    public void stepTwoWithTheCompanyFiveFieldsSavesTheRowAndStepThreeOpens() throws Exception {
        NewCaseActivity step1 = newCase(home(partnerLogin()));
        type(step1, R.id.customer_name, "Ganesh More");
        type(step1, R.id.customer_contact_no, "9876543210");
        type(step1, R.id.customer_address, "Hadapsar, Pune");
        type(step1, R.id.vehical_reg_no, "MH12CD5678");
        select(step1, R.id.vehical_type, 2);
        pick(step1, R.id.vehical_make, "Tata");
        pick(step1, R.id.vehical_mode, "LPT 1613 - HSD");
        NewCaseStep2Activity step2 = createOnline(step1, "Proposal Id : 100002 created. Proceed to fill details.");

        fillStepTwo(step2);
        tap(step2.findViewById(R.id.btnNext));
        // Company-5 users get twelve more required fields in step 2, listed here in the order the
        // labels are checked.
        assertEquals(List.of("Please select body type.", "Please enter cubic capacity.", "Please select document verified.",
                        "Please select no. of tyres.", "Please select owner serial number.", "Please select hypothecation.",
                        "Please select transmission.", "Please select seating capacity.", "Please select number plate.",
                        "Please select purpose of valuation.", "Please enter proposed market value.", "Please enter reference number."),
                shown(step2, R.id.val_bodytype, R.id.val_cubic_capacity, R.id.val_docverified, R.id.val_tyres,
                        R.id.val_owner_serial_no, R.id.val_hypothecation, R.id.val_transmission, R.id.val_Seating_capacity,
                        R.id.val_Number_Plate, R.id.val_valuation, R.id.val_valuation_amount, R.id.val_reference_number));
        // Nothing starts while any label is showing.
        assertNull(shadowOf(step2).getNextStartedActivity());

        select(step2, R.id.sp_bodytype, 1);
        type(step2, R.id.edt_cubic_capacity, "5675");
        select(step2, R.id.DocumentVerified, 1);
        select(step2, R.id.spinner_tyres, 1);
        select(step2, R.id.Spinner_OwnerSerialNo, 1);
        select(step2, R.id.Spinner_Hypothecation, 1);
        tap(step2.findViewById(R.id.btnNext));
        // Hypothecation position 1 makes a bank name required. In
        // internalTeamAllocatesTheCaseToABranchUser, position 2 passes with no bank name.
        assertEquals("Please enter bank name.", shown(step2, R.id.val_bank_name).get(0));

        type(step2, R.id.edt_bank_name, "Union Bank");
        select(step2, R.id.Spinner_Transmission, 1);
        select(step2, R.id.Spinner_Seating_capacity, 1);
        select(step2, R.id.Spinner_Number_Plate, 1);
        select(step2, R.id.Spinner_Valuation, 1);
        type(step2, R.id.case_valuation_amount, "650000");
        type(step2, R.id.case_reference_number, "REF77");
        tap(step2.findViewById(R.id.btnNext));
        // For company-5 users a dialog follows step 2; its Continue starts step 3.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtContinue).performClick();
        NewCaseStep3Activity step3 = start(step2, NewCaseStep3Activity.class);
        assertEquals("100002", step3.getIntent().getStringExtra("ID"));
        assertEquals(0, step3.getIntent().getIntExtra("flag", -1));
        // Type position 2 in step 1 reaches step 3 as "44".
        assertEquals("44", step3.getIntent().getStringExtra("type"));
        CreateCaseDao row = row();
        assertEquals("2", row.getSteps());
        assertEquals("Union Bank", row.getBankName());
        assertEquals("650000", row.getValuationAmount());
        // Valuation position 1 is stored as "Loan", not as an index.
        assertEquals("Loan", row.getValuationPurpose());
    }

    @Test
    public void sendToCustomerSendsTheSmsAndMarksTheCase() throws Exception {
        NewCaseActivity step1 = newCase(home(logIn("AG1001", "9000000101")));
        fillStepOne(step1, "MH12AB1234");
        NewCaseStep2Activity step2 = createOnline(step1, "Case Id : 100002 created. Proceed to fill details.");

        tap(step2.findViewById(R.id.btnNext));
        // An untouched agency form shows eight messages. The chassis and engine numbers are
        // checked for length only once they are non-empty, which the next pass shows.
        assertEquals(List.of("Please enter chassis no.", "Please enter engine no.", "Please enter meter reading.",
                        "Please Select Color.", "Please select manufacturing year.", "Please select fuel.",
                        "Please select relation.", "Please enter remarks."),
                shown(step2, R.id.val_ChassisNo, R.id.val_engineno, R.id.val_meterreading, R.id.val_color,
                        R.id.val_manyear, R.id.val_fuelused, R.id.val_relation, R.id.val_caseremarks));
        type(step2, R.id.ChassisNo, "MA3EW");
        type(step2, R.id.engineno, "K12");
        tap(step2.findViewById(R.id.btnNext));
        // Five and three characters fail, since both numbers need at least six.
        assertEquals(List.of("Enter correct chassis no, Min 6 characters.", "Enter correct engine no, Min 6 characters."),
                shown(step2, R.id.val_ChassisNo, R.id.val_engineno));
        assertNull(shadowOf(step2).getNextStartedActivity());

        fillStepTwo(step2);
        select(step2, R.id.Spinner_Relation, 1);
        tap(step2.findViewById(R.id.btnNext));
        assertEquals(List.of("Assign to Customer", "Continue"), dialogTexts());
        // The row reaches step "2" before the dialog's choice is made.
        assertEquals("2", row().getSteps());

        ShadowDialog.getLatestDialog().findViewById(R.id.txtassign).performClick();
        waitFor("the SMS", () -> "SMS sent Successfully".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> sms = InspectionService.requests().get(0);
        assertEquals("100002", sms.get("caseuid"));
        assertEquals("9876543210", sms.get("Mob"));
        // Sending to the customer sets the listed status to "10" and resets the steps counter to
        // "0".
        assertEquals("10", listed().getStatus());
        assertEquals("0", row().getSteps());
        start(step2, HomeActivity.class);
        // Step 2 starts Home and finishes itself.
        assertTrue(step2.isFinishing());
    }

    @Test
    public void internalTeamAllocatesTheCaseToABranchUser() throws Exception {
        NewCaseActivity step1 = newCase(home(partnerLogin()));
        fillStepOne(step1, "MH12EF9012");
        NewCaseStep2Activity step2 = createOnline(step1, "Proposal Id : 100002 created. Proceed to fill details.");
        fillStepTwo(step2);
        select(step2, R.id.sp_bodytype, 1);
        type(step2, R.id.edt_cubic_capacity, "1197");
        select(step2, R.id.DocumentVerified, 1);
        select(step2, R.id.Spinner_OwnerSerialNo, 1);
        select(step2, R.id.Spinner_Hypothecation, 2);
        select(step2, R.id.Spinner_Transmission, 1);
        select(step2, R.id.Spinner_Seating_capacity, 4);
        select(step2, R.id.Spinner_Number_Plate, 2);
        select(step2, R.id.Spinner_Valuation, 2);
        type(step2, R.id.case_valuation_amount, "450000");
        type(step2, R.id.case_reference_number, "REF78");
        tap(step2.findViewById(R.id.btnNext));
        // Company-5 users get "Request Internal Team" in place of "Assign to Customer".
        assertEquals(List.of("Request Internal Team", "Continue"), dialogTexts());

        ShadowDialog.getLatestDialog().findViewById(R.id.txtInternal).performClick();
        Dialog internal = ShadowDialog.getLatestDialog();
        tap(internal.findViewById(R.id.btn_request));
        // Requesting before a branch is chosen only shows the branch label.
        assertEquals(View.VISIBLE, internal.findViewById(R.id.val_branch).getVisibility());
        ((Spinner) internal.findViewById(R.id.select_branch)).setSelection(1);
        idle();
        Spinner users = internal.findViewById(R.id.select_user);
        // Choosing branch position 1 loads its users: two entries, with the user at position 1.
        assertEquals(2, users.getCount());
        assertEquals("Anita Kulkarni - 9000000106", users.getItemAtPosition(1));
        users.setSelection(1);
        idle();
        tap(internal.findViewById(R.id.btn_request));
        waitFor("the request", () -> "Requested Successfully".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> request = InspectionService.requests().get(0);
        assertEquals("100002", request.get("CaseUID"));
        assertEquals("106", request.get("UserID"));
        assertEquals("Anita Kulkarni", request.get("UserName"));
        // The request sets status "11" and stores the chosen user's id as the case's request id.
        assertEquals("11", listed().getStatus());
        assertEquals("106", listed().getReq_id());
        start(step2, HomeActivity.class);
    }

    @Test
    public void stepOneChecksTheInputAndTheOfflineCap() throws Exception {
        HomeActivity home = home(logIn("AG1001", "9000000101"));
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, pressing New Case shows the GPS alert and starts nothing.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        home.findViewById(R.id.btnNewCase).performClick();
        assertEquals("GPS is not switched on.\n\nClick on OK to enable GPS and start.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(home).getNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // newCase enables GPS again, so this press opens step 1.
        NewCaseActivity step1 = newCase(home);
        // The first position that comes in ends the location updates New Case asked for.
        shadowOf(lm).simulateLocation(new Location(LocationManager.GPS_PROVIDER));
        idle();
        // The update listener is removed once one fix arrives.
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        int[] labels = {R.id.val_customer_name, R.id.val_customer_contact_no, R.id.val_customer_address,
                R.id.val_vehical_reg_no, R.id.val_vehical_type, R.id.val_vehical_make, R.id.val_vehical_model};
        tap(step1.findViewById(R.id.create_case));
        assertEquals(List.of("Please enter customer name.", "Please enter customer contact number.", "Please enter address.",
                "Please enter vehicle reg no.", "Please select vehicle type.", "Please select vehicle make.",
                "Please select vehicle model."), shown(step1, labels));

        // Contact starting with 5 is refused as typed, which leaves the field empty.
        type(step1, R.id.customer_contact_no, "5");
        assertEquals("", ((EditText) step1.findViewById(R.id.customer_contact_no)).getText().toString());
        type(step1, R.id.customer_name, "Asha Nair");
        type(step1, R.id.customer_contact_no, "98765");
        type(step1, R.id.customer_address, "Flat 4 @ MG Road");
        type(step1, R.id.vehical_reg_no, "MH 12 AB 1234");
        select(step1, R.id.vehical_type, 1);
        type(step1, R.id.vehical_make, "Tata");
        type(step1, R.id.vehical_mode, "Nano");
        tap(step1.findViewById(R.id.create_case));
        // Name and type pass, so their labels are hidden. The contact is too short, the address
        // has '@', the registration has spaces, and make and model were typed rather than picked
        // from the suggestions.
        assertEquals(Arrays.asList(null, "Please enter correct customer contact number.", "Address seems to be invalid",
                "Registration number seems to be invalid", null, "Please select correct vehicle make",
                "Please select correct vehicle model"), shown(step1, labels));
        assertTrue(dialogTexts().isEmpty());
        // No dialog and no row: the refused form never reached the service or the database.
        assertEquals(0, db.getCases().size());

        // Ten offline cases done and not yet sent are the most a user may keep (these were made
        // on the 1st: the cap's given SQL compares the dd-MM-yyyy stamp as text).
        fillStepOne(step1, "MH12AB1234");
        // insertIntoCaseTable returns the new local id, which is turned into a string for the
        // status update.
        for (int i = 0; i < 10; i++) {
            CreateCaseDao done = new CreateCaseDao();
            done.setVehRegNo("MH12ZZ000" + i);
            done.setTimeStamp("01-12-2026 10:00:00");
            ArrayList<CreateCaseDao> one = new ArrayList<>();
            one.add(done);
            db.updateCreatedCaseReportStatus_off(String.valueOf(db.insertIntoCaseTable(one)), "");
        }
        offline();
        type(step1, R.id.vehical_reg_no, "MH12AB9999");
        tap(step1.findViewById(R.id.create_case));
        assertEquals("You can create only 10 offline cases .first update Offline cases. ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(step1).getNextStartedActivity());
        // Still ten rows, so the refused case wrote nothing.
        assertEquals(10, db.getCases().size());
    }
}
