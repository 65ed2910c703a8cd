/*
 * Drives whole cases through the capture, damage report and accessory screens and checks what each
 * one stores. Each test first reaches Home, by login or by the partner-app trigger, and waits for
 * its master sync. It then inserts case rows straight into DBManager and builds each step activity
 * with the extras the previous step would pass. Results are read back as report rows, tyre
 * strings, step counts, status flags, toasts and the next started intent. JUnit runs the
 * superclass @Before first, so the service and fresh preferences already exist when device() sets
 * up the database and permissions.
 */
package inspection.cartrade.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.meltevel.inspection.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import inspection.cartrade.ServiceTest;
import inspection.cartrade.camera.VideoActivityDir;
import inspection.cartrade.camera2.CameraActivity;
import inspection.cartrade.camera2.CaptureDevice;
import inspection.cartrade.dao.CreateCaseDao;
import inspection.cartrade.dao.ImageDao;
import inspection.cartrade.dao.ReportInfoDao;
import inspection.cartrade.db.DBManager;
import inspection.cartrade.utility.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/**
 * Steps 3 to 5 of a case: the capture, the damage report and the accessories. Home syncs the
 * report and damage masters from the stand-in service; the case row is stored as NewCaseActivity
 * stores it. The app's AsyncTasks run on the caller's thread (as the capture needs), and the
 * upload that SaveOffline starts is held back: it is another job.
 */
@RunWith(RobolectricTestRunner.class)
public class CaseReportTest extends ServiceTest {

    /**
     * The application's database manager, fetched again for each test because each test runs in a
     * new application.
     */
    private DBManager db;

    @Before
    public void device() {
        // Done before any capture screen is built; the permissions are granted up front so the
        // screens find them already held.
        CaptureDevice.install();
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        db = app().getDbManager();
    }

    @Test
    public void aCarCaseIsCapturedReportedAndSentForUpload() throws Exception {
        // logIn returns the Home intent; home then waits for Home's master sync, so the part rows
        // below come from synced masters.
        home(logIn("AG1001", "9000000101"));
        // Type 41 is a car; the returned row id becomes the autoID extra that the step screens and
        // the offline queries key on.
        long autoId = newCase("41", "90001");
        // Flag 0 and an empty tyre type are the extras a car case gets on its way to step 3.
        ActivityController<NewCaseStep3Activity> step3 = Robolectric.buildActivity(NewCaseStep3Activity.class,
                new Intent(app(), NewCaseStep3Activity.class).putExtra("ID", "90001").putExtra("autoID", autoId + "")
                        .putExtra("flag", 0).putExtra("from", "test").putExtra("type", "41").putExtra("tyretype", "")).setup();

        // The video, stopped by hand, then the ten-second countdown to the photos.
        VideoActivityDir video = Robolectric.buildActivity(VideoActivityDir.class, shadowOf(step3.get()).getNextStartedActivity()).setup().get();
        // Step 3 goes to the background, as it would under the video screen, and is brought back
        // after the capture so it can move on to step 4.
        step3.pause().stop();
        CaptureDevice.surfaceAvailable(video.findViewById(R.id.surface_view));
        video.findViewById(R.id.button_capture).performClick();
        // Real time passes on the recorder, then the main looper runs the posted timer updates, so
        // the clock reads one second.
        Thread.sleep(1200);
        shadowMainLooper().idle();
        assertEquals("00 : 00 : 01", text(video, R.id.tv_timer));
        assertEquals("Chassis Number", text(video, R.id.tv_title));
        // For this company a one-second video is accepted: the second click stops it and shows the
        // countdown panel, unlike company 5 below.
        video.findViewById(R.id.button_capture).performClick();
        assertEquals(View.VISIBLE, video.findViewById(R.id.layTimer).getVisibility());
        Intent photos = null;
        // Polls up to 150 times at 100 ms, about 15 seconds, for the countdown to start the photo
        // screen.
        for (int i = 0; i < 150 && photos == null; i++) {
            Thread.sleep(100);
            shadowMainLooper().idle();
            photos = shadowOf(video).getNextStartedActivity();
        }
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, photos).setup().get();
        CaptureDevice.surfaceAvailable(camera.findViewById(R.id.preview));
        // One capture per photo type; letting camera work and then main work finish after each
        // click keeps each shot saved before the next.
        for (int i = 0; i < CameraActivity.TYPES.length; i++) {
            camera.findViewById(R.id.button_capture).performClick();
            CaptureDevice.idleCameraThenMain();
        }
        assertTrue(camera.isFinishing());

        // Back on step 3: the case has its video and photos, and step 4 opens.
        List<ImageDao> videos = db.getVideoForCaseId("90001");
        // Exactly one video row and one image row per photo type, each pointing at a file that
        // exists.
        assertEquals(1, videos.size());
        assertTrue(new File(videos.get(0).getImage_name()).isFile());
        List<ImageDao> images = db.getAllImagesForCaseId("90001");
        assertEquals(CameraActivity.TYPES.length, images.size());
        for (ImageDao image : images) {
            assertTrue(new File(image.getImage_name()).isFile());
        }
        // Returning step 3 to the foreground sets the case's image status to P and starts step 4.
        step3.restart().start().resume();
        assertEquals("P", db.GetImageUploadedStatus("90001"));
        Intent next = shadowOf(step3.get()).getNextStartedActivity();
        assertEquals(NewCaseStep4Activity.class.getName(), next.getComponent().getClassName());

        // Step 4: radio rows of the car's body parts, without the parts left out for cars.
        NewCaseStep4Activity step4 = Robolectric.buildActivity(NewCaseStep4Activity.class, next).setup().get();
        ViewGroup parts = step4.findViewById(R.id.layMain);
        assertEquals(Arrays.asList("Front Bumper", "Bonnet", "LT Front Door", "RT Front Door", "LT Rear Door",
                "RT Rear Door", "Dicky Door", "Rear Bumper", "Roof"), names(parts));
        // choose clicks the radio button whose label matches; rows left alone keep their default.
        choose(parts, "Bonnet", "Dent");
        choose(parts, "Roof", "Scratch");
        tap(step4.findViewById(R.id.submit));
        next = shadowOf(step4).getNextStartedActivity();
        assertEquals(NewCaseStep5Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("flag", -1));
        // Row format is category, vehicle type, part ids, then damage codes by position. Bonnet is
        // second of nine, so its Dent becomes D in the second code. Roof is last, so Scratch gives
        // SC at the end, and the rest stay S.
        assertEquals(Arrays.asList("Body Parts 41 1,2,4,5,6,7,8,9,10 S,D,S,S,S,S,S,S,SC"), report("90001"));

        // Step 5: accessories and glasses; the case is then sent for upload.
        NewCaseStep5Activity step5 = Robolectric.buildActivity(NewCaseStep5Activity.class, next).setup().get();
        ViewGroup accessories = step5.findViewById(R.id.layAcc);
        ViewGroup glasses = step5.findViewById(R.id.layGlass);
        assertEquals(Arrays.asList("Power Steering", "Power Windows", "Alloy Wheels"), names(accessories));
        assertEquals(4, names(glasses).size());
        choose(accessories, "Alloy Wheels", "Not Present");
        choose(glasses, "Windshield Front", "Cracked");
        // Every task handed to the AsyncTask executor is dropped; this has to be set before the
        // tap, because the submit is what hands over the upload.
        ShadowPausedAsyncTask.overrideExecutor(held -> { });
        tap(step5.findViewById(R.id.submit));
        // Two rows are added. Alloy Wheels, the third accessory, becomes NP and the rest P;
        // Windshield Front, the first of four glasses, becomes CR.
        assertEquals(Arrays.asList("Body Parts 41 1,2,4,5,6,7,8,9,10 S,D,S,S,S,S,S,S,SC",
                "Accessories 41 14,15,16 P,P,NP", "Glasses 41 18,19,20,21 CR,S,S,S"), report("90001"));
        // Step count 4 and report status Y are stored before the upload, and the upload's dialog
        // text shows even though its task was dropped.
        assertEquals("4", db.getCreatedCasesForCaseId_OFF(autoId + "").get(0).getSteps());
        assertEquals("Y", db.GetReportStatus_off(autoId + ""));
        assertTrue(dialogTexts().contains("Updating Case Details..."));
    }

    /**
     * trigger plays the partner app's launch with company 5's user; nextScreen waits for the Home
     * intent it starts.
     */
    @Test
    public void company5SpinnersTyresAndTheChecksOnVideoAndImages() throws Exception {
        // Company 5 comes in from the partner app.
        home(nextScreen(trigger("ST5001", "9000000105", "PR7001")));

        // The video is mandatory for company 5: stopped early, it keeps recording.
        long truck = newCase("44", "95044");
        // Type 44 with tyre layout 6; the same row id is reused for step 4 below.
        ActivityController<NewCaseStep3Activity> step3 = Robolectric.buildActivity(NewCaseStep3Activity.class,
                new Intent(app(), NewCaseStep3Activity.class).putExtra("ID", "95044").putExtra("autoID", truck + "")
                        .putExtra("flag", 0).putExtra("from", "test").putExtra("type", "44").putExtra("tyretype", "6")).setup();
        ActivityController<VideoActivityDir> video = Robolectric.buildActivity(VideoActivityDir.class,
                shadowOf(step3.get()).getNextStartedActivity()).setup();
        CaptureDevice.surfaceAvailable(video.get().findViewById(R.id.surface_view));
        video.get().findViewById(R.id.button_capture).performClick();
        Thread.sleep(1200);
        shadowMainLooper().idle();
        video.get().findViewById(R.id.button_capture).performClick();
        // Stopping after one second is refused: a toast, the button still reads Stop and no
        // countdown appears.
        assertEquals("Video should be minimum 60 sec", ShadowToast.getTextOfLatestToast());
        assertEquals("Stop", text(video.get(), R.id.button_capture));
        assertEquals(View.GONE, video.get().findViewById(R.id.layTimer).getVisibility());
        // Pausing the video screen leaves the recording behind before step 4 is built directly.
        video.pause();

        // Step 4 of the truck: spinners of type 68's parts and one per tyre of the six-tyre layout.
        NewCaseStep4Activity step4 = step4("95044", truck, "44", "6", 0);
        ViewGroup parts = step4.findViewById(R.id.layMain);
        // Five body parts, then one spinner row per tyre of the six-tyre layout.
        assertEquals(Arrays.asList("Front Bumper", "Cabin", "Chassis", "Load Body", "Rear Bumper", "Front Left", "Front Right",
                "Rear Left Outer", "Rear Left Inner", "Rear Right Outer", "Rear Right Inner"), names(parts));
        assertEquals("SUBMIT", text(step4, R.id.submit));
        choose(parts, "Cabin", "Dent");
        // A tyre row's spinner holds tread values; picking 40 changes only that tyre.
        choose(parts, "Rear Left Outer", "40");
        tap(step4.findViewById(R.id.submit));
        // No photos were taken for this truck, so the submit stops with this toast and no upload
        // dialog, yet the rows checked below are already stored.
        assertEquals("Images saving failed go back and retake", ShadowToast.getTextOfLatestToast());
        assertFalse(dialogTexts().contains("Updating Case Details..."));
        // Only the body parts become report rows, with their spinner codes; the tyres are kept
        // apart.
        assertEquals(Arrays.asList("Body Parts 68 47,48,49,50,51, S,D,S,S,S,"), report("95044"));
        // Tyre names and values are joined by @@@, in row order. Untouched tyres read 100, and
        // Rear Left Outer, the third tyre, reads 40.
        assertEquals("Front Left,Front Right,Rear Left Outer,Rear Left Inner,Rear Right Outer,Rear Right Inner@@@100,100,40,100,100,100",
                db.getReportTyreDataService("95044"));
        // The case still reaches step 4 despite the refused submit.
        assertEquals("4", db.getCreatedCasesForCaseId_OFF(truck + "").get(0).getSteps());

        // A car offline: type 66's parts with the tyre condition; saved, then Home.
        long car = newCase("41", "95041");
        step4 = step4("95041", car, "41", "", 0);
        parts = step4.findViewById(R.id.layMain);
        // The car's list ends with a Tyre Condition row, whose chosen value becomes the last code,
        // 70, in the report row.
        assertEquals(Arrays.asList("Front Bumper", "Bonnet", "LT Front Door", "RT Front Door", "Rear Bumper", "Tyre Condition"), names(parts));
        choose(parts, "Bonnet", "Missing");
        choose(parts, "Tyre Condition", "70");
        // With no active network the submit saves offline: a toast, status Y, and Home started
        // with the task cleared.
        noNetwork();
        tap(step4.findViewById(R.id.submit));
        assertEquals("Data Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Body Parts 66 41,42,43,44,45,46 S,M,S,S,S,70"), report("95041"));
        assertEquals("Y", db.GetReportStatus_off(car + ""));
        assertHome(shadowOf(step4).getNextStartedActivity());
    }

    @Test
    public void otherCompaniesNeedTheImagesAndSaveStep5Offline() throws Exception {
        home(logIn("AG1001", "9000000101"));

        // A truck goes no further than step 4, which sends it for upload, but only with its images.
        long truck = newCase("44", "90044");
        // Without images the truck's submit is refused and no screen starts, but the step count is
        // 4.
        NewCaseStep4Activity step4 = step4("90044", truck, "44", "6", 0);
        tap(step4.findViewById(R.id.submit));
        assertEquals("Images saving failed go back and retake", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(step4).getNextStartedActivity());
        assertEquals("4", db.getCreatedCasesForCaseId_OFF(truck + "").get(0).getSteps());

        // A two-wheeler case made offline has no service id: its report is kept under the local id.
        noNetwork();
        // Offline here, the two-wheeler's case row has a null case id, and step 4 gets an empty ID
        // and flag 1. Its report is read back by the row id.
        long bike = newCase("42", null);
        step4 = step4("", bike, "42", "", 1);
        choose(step4.findViewById(R.id.layMain), "Headlight", "Broken");
        tap(step4.findViewById(R.id.submit));
        Intent next = shadowOf(step4).getNextStartedActivity();
        assertEquals(NewCaseStep5Activity.class.getName(), next.getComponent().getClassName());
        // The flag passes from step 4 to step 5 unchanged.
        assertEquals(1, next.getIntExtra("flag", -1));

        NewCaseStep5Activity step5 = Robolectric.buildActivity(NewCaseStep5Activity.class, next).setup().get();
        ViewGroup accessories = step5.findViewById(R.id.layAcc);
        assertEquals(Arrays.asList("Crash Guard", "Self Start", "Alloy Wheels"), names(accessories));
        // The two-wheeler has no glass section; its glass heading is hidden.
        assertEquals(View.GONE, step5.findViewById(R.id.txtGlass).getVisibility());
        choose(accessories, "Self Start", "Not Present");
        tap(step5.findViewById(R.id.submit));
        assertEquals("Data Saved", ShadowToast.getTextOfLatestToast());
        // Two-wheeler accessories are filed as MAccessories. Headlight, the second part, gives B,
        // and Self Start, the second accessory, gives NP.
        assertEquals(Arrays.asList("Body Parts 42 22,23,24,25,26,27,28 S,B,S,S,S,S,S", "MAccessories 42 29,30,31 P,NP,P"),
                report(bike + ""));
        assertEquals("4", db.getCreatedCasesForCaseId_OFF(bike + "").get(0).getSteps());
        assertEquals("Y", db.GetReportStatus_off(bike + ""));
        // Offline, step 5 ends the way step 4 does: a saved toast, status Y and Home with the task
        // cleared.
        assertHome(shadowOf(step5).getNextStartedActivity());
    }

    /** Home syncs the masters; its chain ends with the branch users. */
    private void home(Intent intent) throws InterruptedException {
        // The branch-user update date is what the wait keys on as the end of the sync chain; both
        // master tables must then hold rows.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        waitFor("the masters", () -> !home.getSharedPreferences("user", 0).getString("brachuser_updatedate", "").isEmpty());
        assertTrue(db.getTableReportCount() > 0 && db.getTabledamageCount() > 0);
    }

    /** A case as NewCaseActivity stores it: with the service's id, or none when made offline. */
    private long newCase(String type, String caseId) {
        // Fields are set as a fresh case has them: nothing uploaded, no report, outbox mode, step
        // 1 and both timestamps now. The inserted row id is returned for use as the autoID.
        CreateCaseDao dao = new CreateCaseDao();
        dao.setCaseId(caseId);
        dao.setVehType(type);
        dao.setImageUploaded(CreateCaseDao.IMAGE_UPLOADED_NO);
        dao.setReportGenerated(CreateCaseDao.REPORT_GENERATED_NO);
        dao.setInsCompMod(CreateCaseDao.INS_COMP_MODE_OUTBOX);
        dao.setTimeStamp(new Utility().getCurrentDate());
        dao.setCreated_time_stamp(new Utility().getCurrentDate());
        dao.setdatauploaded("N");
        dao.setSteps("1");
        return db.insertIntoCaseTable(new ArrayList<>(Arrays.asList(dao)));
    }

    /** Step 4 with the extras step 3 gives it. */
    private NewCaseStep4Activity step4(String caseId, long autoId, String type, String tyres, int flag) {
        // caseId may be empty for an offline case; tyres is the layout code, empty for cars.
        return Robolectric.buildActivity(NewCaseStep4Activity.class, new Intent(app(), NewCaseStep4Activity.class)
                .putExtra("ID", caseId).putExtra("autoID", autoId + "").putExtra("flag", flag).putExtra("from", "test")
                .putExtra("type", type).putExtra("tyretype", tyres)).setup().get();
    }

    private void noNetwork() {
        // With no active network the screens take their offline paths, as the assertions after
        // each call show.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** A user reads the screen before tapping (the app ignores taps within 600 ms). */
    private static void tap(View view) {
        // One second of looper time passes first, beyond the 600 ms guard; idling afterwards runs
        // what the click posted.
        shadowMainLooper().idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowMainLooper().idle();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The part names of the rows in a list. */
    private static List<String> names(ViewGroup list) {
        // Every row must hold a textName view; names come back in on-screen order.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.textName)).getText().toString());
        }
        return names;
    }

    /** Picks a value in a part's row, by its radio button or its spinner. */
    private static void choose(ViewGroup list, String part, String value) {
        // Finds the row by name, then the first visible spinner with an item equal to value or
        // radio button labelled value. A spinner item is chosen with setSelection and a radio
        // button with a click. If nothing matches, the test fails naming both part and value.
        ViewGroup row = (ViewGroup) list.getChildAt(names(list).indexOf(part));
        for (int i = 0; i < row.getChildCount(); i++) {
            View view = row.getChildAt(i);
            if (view.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (view instanceof Spinner) {
                Spinner spinner = (Spinner) view;
                for (int j = 0; j < spinner.getCount(); j++) {
                    if (spinner.getItemAtPosition(j).equals(value)) {
                        spinner.setSelection(j);
                        return;
                    }
                }
            } else if (view instanceof RadioGroup) {
                RadioGroup group = (RadioGroup) view;
                for (int j = 0; j < group.getChildCount(); j++) {
                    RadioButton button = (RadioButton) group.getChildAt(j);
                    if (button.getText().toString().equals(value)) {
                        button.performClick();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no " + value + " for " + part);
    }

    /** The case's saved report rows: part type, vehicle type, part ids and damages. */
    private List<String> report(String caseId) {
        // One line per row from getReportDataService, fields separated by single spaces, in the
        // order the database returns them.
        List<String> rows = new ArrayList<>();
        for (ReportInfoDao r : db.getReportDataService(caseId)) {
            rows.add(r.getCATEGORY() + " " + r.getVehicalType() + " " + r.getPARTID() + " " + r.getPARTNAME());
        }
        return rows;
    }

    private static void assertHome(Intent intent) {
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK must be set, so the step screens are dropped under Home.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
