/*
 * Exercises the Submitted Cases screen against the ServiceTest service: paging and filtering the
 * list, and downloading a case's report into a folder picked through the storage access framework.
 * Cases are created and submitted through NetWorkOpration before the screen is opened from Home.
 * Folders is a DocumentsProvider over a temporary directory, registered under DOCS, and
 * ShadowDocumentsProvider routes Robolectric's old-style query to it. The screen field holds the
 * activity opened by openSubmittedCases, and row, tapReport and waitForReport read it, so a test
 * must open the screen before calling them. A system property turns on real spinner selection for
 * each test and is cleared afterwards.
 */
package inspection.cartrade.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltevel.inspection.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import inspection.cartrade.ServiceTest;
import inspection.cartrade.dao.CreateCaseDao;
import inspection.cartrade.dao.ImageDao;
import inspection.cartrade.utility.NetWorkOpration;
import inspection.cartrade.utility.NotificationActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SubmittedCasesTest.ShadowDocumentsProvider.class)
public class SubmittedCasesTest extends ServiceTest {

    /**
     * Authority under which openWithCase registers Folders. The tree URIs handed back as the
     * picker's result are built from it.
     */
    private static final String DOCS = "inspection.test.documents";
    private SubmittedCasesActivity screen;

    /** Folders the user may pick: a document tree over a temporary directory. */
    public static class Folders extends DocumentsProvider {
        /**
         * Static, so every Folders instance shares it. openWithCase sets a fresh temporary
         * directory before creating the provider, and file() reads it.
         */
        static File root;

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Maps a document ID to a file by turning colons into slashes. For example
         * "primary:Reports/1.pdf" becomes root/primary/Reports/1.pdf, and "primary:" becomes
         * root/primary.
         */
        private static File file(String id) {
            return new File(root, id.replace(':', '/'));
        }

        @Override
        public Cursor queryRoots(String[] projection) {
            // Lists no roots at all; the picker result is injected directly, so no root listing is
            // needed.
            return new MatrixCursor(new String[]{DocumentsContract.Root.COLUMN_ROOT_ID});
        }

        @Override
        public Cursor queryDocument(String id, String[] projection) {
            // The cursor has exactly the requested columns. A row is added only when the backing
            // file exists, so an unknown ID gives an empty cursor rather than an error.
            MatrixCursor c = new MatrixCursor(projection);
            if (file(id).exists()) {
                c.newRow().add(DocumentsContract.Document.COLUMN_DOCUMENT_ID, id)
                        .add(DocumentsContract.Document.COLUMN_DISPLAY_NAME, file(id).getName());
            }
            return c;
        }

        @Override
        public Cursor queryChildDocuments(String parentId, String[] projection, String sortOrder) {
            // Folders always report no children.
            return new MatrixCursor(projection);
        }

        @Override
        public String createDocument(String parentId, String mimeType, String displayName) throws FileNotFoundException {
            try {
                // Creates an empty file named displayName inside the parent's folder. A false
                // return from createNewFile, meaning the file already exists, is ignored, so that
                // file is reused. The IOException is rethrown as FileNotFoundException, the only
                // checked exception this signature allows.
                new File(file(parentId), displayName).createNewFile();
            } catch (IOException e) {
                throw new FileNotFoundException(e.getMessage());
            }
            // The returned ID maps back to the new file: parent "primary:Reports" with "12.pdf"
            // gives "primary:Reports/12.pdf", which is root/primary/Reports/12.pdf.
            return parentId + "/" + displayName;
        }

        @Override
        public boolean isChildDocument(String parentId, String id) {
            // A plain prefix test on parentId plus a slash. So "primary:Reports/12.pdf" is a child
            // of "primary:Reports", but "primary:ReportsOld" is not.
            return id.startsWith(parentId + "/");
        }

        @Override
        public ParcelFileDescriptor openDocument(String id, String mode, CancellationSignal signal) throws FileNotFoundException {
            // parseMode turns the caller's mode string, such as "r" or "w", into
            // ParcelFileDescriptor flags before the file is opened directly.
            return ParcelFileDescriptor.open(file(id), ParcelFileDescriptor.parseMode(mode));
        }
    }

    /** Robolectric's resolver calls a provider's pre-O query, which DocumentsProvider refuses; a device's reaches the O form. */
    @Implements(DocumentsProvider.class)
    public static class ShadowDocumentsProvider {
        @RealObject
        DocumentsProvider real;

        @Implementation
        protected Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Forwards the five-argument query to the Bundle form with no query arguments, so
            // selection, its arguments and sortOrder are dropped.
            return real.query(uri, projection, (Bundle) null, null);
        }
    }

    /** Spinners select as on a device: Robolectric's own shortcut would call the listener a second time. */
    @Before
    public void realSpinnerSelection() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void shortcutSpinnerSelection() {
        // Cleared after each test so the setting does not leak into other test classes run in the
        // same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Creates a case of user 101, uploads its front photo when asked and submits it, as the upload does. */
    private String submitCase(String make, String regNo, File front) throws Exception {
        // Company, regional office, branch and agent IDs are fixed; only the make, registration
        // and optional photo vary between calls.
        CreateCaseDao dao = new CreateCaseDao();
        dao.setCompId("7");
        dao.setCompRoId("71");
        dao.setCompBranchId("701");
        dao.setAgentId("7101");
        dao.setCustomerName("Test Customer");
        dao.setCustomerContact("9000000301");
        dao.setVehType("41");
        dao.setVehMake(make);
        dao.setVehMode("City");
        dao.setVehRegNo(regNo);
        // The new case's ID is read from the "error" field of the first object in the create
        // reply. Every later call for this case uses it.
        String caseId = new JSONArray(reply(r -> NetWorkOpration.getInstance().doCreateCase(app(), "101", dao, "", r))).getJSONObject(0).getString("error");
        // Only when a photo file is given is a type 1 image tagged "Front" sent, naming the file's
        // local path. Other cases are submitted without a photo.
        if (front != null) {
            ImageDao img = new ImageDao();
            img.setCaseID(caseId);
            img.setType(1);
            img.setImage_name(front.getAbsolutePath());
            img.setImage_tag_name("Front");
            reply(r -> NetWorkOpration.getInstance().processImageRequest(0, null, new ArrayList<>(Arrays.asList(img)), app().getDbManager(), r));
        }
        // Submission comes after any upload, so the listed case already carries the front photo
        // URL that the paging test checks.
        reply(r -> NetWorkOpration.getInstance().doSubmitCase(caseId, r));
        return caseId;
    }

    /** Home's Submitted Cases opens the screen, which loads its first page. */
    private void openSubmittedCases() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnSubmittedCases).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SubmittedCasesActivity.class.getName(), next.getComponent().getClassName());
        // The screen is built from the intent Home started, so any extras Home put on it reach the
        // screen.
        screen = Robolectric.buildActivity(SubmittedCasesActivity.class, next).setup().get();
        waitForList();
        // getNextStartedActivityForResult removes each intent it returns, so this loop empties the
        // queue. Afterwards tapReport sees only the folder picker.
        while (shadowOf(screen).getNextStartedActivityForResult() != null) {
            // the permission requests of the screens so far
        }
    }

    /** Runs frames (layout, spinner selections, scrolls) until the loading dialog of a page is gone. */
    private void waitForList() throws Exception {
        // The first short idle lets the page request start and its loading dialog show; the wait
        // then polls until that dialog is hidden.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        waitFor("the list", () -> !ShadowDialog.getLatestDialog().isShowing());
        // A second idle lets the adapter bind and lay out the rows that were just loaded.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    private String row(int position, int id) {
        RecyclerView list = screen.findViewById(R.id.rvList);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
        // would throw here. Rows beyond the first screen must be scrolled to first.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void theListPagesAndFilters() throws Exception {
        logIn("AG1001", "9000000101");
        File front = File.createTempFile("front", ".png");
        // A real 4 by 3 pixel PNG, so the thumbnail load later has an image to decode.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", front);
        String first = submitCase("Honda", "MH01AA0001", front);
        String last = null;
        // Registrations MH01AA0002 to MH01AA0021, from the %04d format. With the first case that
        // makes 21 cases submitted here.
        for (int i = 2; i <= 21; i++) {
            last = submitCase("Hyundai", String.format("MH01AA%04d", i), null);
        }
        openSubmittedCases();
        // The first page holds 20 rows, newest first. Row 0 is therefore the last case made,
        // MH01AA0021.
        assertEquals(20, screen.submittedCases.size());
        assertEquals("Hyundai City", row(0, R.id.makeModel));
        assertEquals("MH01AA0021", row(0, R.id.reg_no));
        assertEquals(last, row(0, R.id.caseID));
        assertTrue(row(0, R.id.submittedDate).startsWith("Submitted Date: "));
        assertEquals("Pending", row(0, R.id.status));
        assertEquals("QC Level 1", row(0, R.id.stage));
        RecyclerView list = screen.findViewById(R.id.rvList);
        // That case was submitted without a photo, so its thumbnail has no drawable.
        assertEquals(null, ((ImageView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.thumb)).getDrawable());

        // The last row on screen asks for page 2: the oldest made here and the seed's Recommended case.
        list.scrollToPosition(19);
        waitForList();
        // Twenty from page one plus the two from page two gives 22. Because the list is newest
        // first, index 20 is the photo case made first.
        assertEquals(22, screen.submittedCases.size());
        assertEquals(first, screen.submittedCases.get(20).getCaseId());
        // The front image URL holds the case ID followed by the uploaded file's name.
        assertTrue(screen.submittedCases.get(20).getVehicleImageFront().contains(first + "/" + front.getName()));
        // Glide puts the front photo, cut to the 64 px thumb, in place of the 48 px placeholder.
        list.scrollToPosition(20);
        // Each poll idles the main looper 20 ms so that image callbacks posted there can run. The
        // check passes only once the drawable is 64 pixels wide.
        waitFor("the front photo", () -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            ImageView thumb = list.findViewHolderForAdapterPosition(20).itemView.findViewById(R.id.thumb);
            return thumb.getDrawable() != null && thumb.getDrawable().getIntrinsicWidth() == 64;
        });

        Spinner status = screen.findViewById(R.id.flStatus);
        // Status position 3 leaves only the one Recommended case, whose make and model differ from
        // every case made here.
        status.setSelection(3);
        waitForList();
        assertEquals(1, screen.submittedCases.size());
        assertEquals("Recommended", screen.submittedCases.get(0).getCaseStatus());
        assertEquals("Maruti Swift", row(0, R.id.makeModel));

        // Status position 5 matches no case, so the screen shows its empty message instead of
        // rows.
        status.setSelection(5);
        waitForList();
        assertEquals("No Cancelled Cases", screen.txtError.getText().toString());

        Spinner stage = screen.findViewById(R.id.flDuration);
        // The stage spinner sits in flDuration. As the next assertion shows, picking a stage
        // resets the status spinner to its first position.
        stage.setSelection(4);
        waitForList();
        assertEquals(0, status.getSelectedItemPosition());
        assertEquals(1, screen.submittedCases.size());
        assertEquals("QC Pass", row(0, R.id.stage));
        // The updated date is the exact text the service holds for that QC Pass case.
        assertEquals("Updated Date: 15-12-2026 04:05 PM", row(0, R.id.updateDate));

        // Stage position 3 matches no case, and the empty message names the stage.
        stage.setSelection(3);
        waitForList();
        assertEquals("No QC Level 2 Cases", screen.txtError.getText().toString());
    }

    /** Taps the report link of the first row; the folder picker, when it opens, gets this folder back. */
    private Intent tapReport(Uri folder) {
        RecyclerView list = screen.findViewById(R.id.rvList);
        // Tapping the link may start the folder picker for a result. Whatever it starts is taken
        // off the queue here.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_link).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        if (picker != null && folder != null) {
            // Hands the picker's intent back with RESULT_OK and the folder as data, as a user's
            // choice would. With a null folder, no result is delivered.
            shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(folder));
        }
        // Null means the tap opened no picker. One test relies on this to show that a remembered
        // folder skips the picker.
        return picker == null ? null : picker.intent;
    }

    /** The download dialog once its Share / Save / Open buttons show (a button's tap closes the dialog). */
    private View waitForReport() throws Exception {
        // customLoader is checked before btn_save_pdf is read. The wait ends only once the dialog
        // exists and the download has finished far enough to show its buttons.
        waitFor("the report", () -> screen.customLoader != null && screen.btn_save_pdf.getVisibility() == View.VISIBLE);
        // Returns the dialog's decor view so its buttons and message can be found by ID.
        return screen.customLoader.getWindow().getDecorView();
    }

    /** Logs in, submits a case and opens its report link; the folder the user picks is set up. */
    private String openWithCase() throws Exception {
        logIn("AG1001", "9000000101");
        String caseId = submitCase("Honda", "MH01AB0001", null);
        Folders.root = Files.createTempDirectory("folders").toFile();
        // The Reports folder must exist before any download, because createDocument makes only the
        // file itself.
        new File(Folders.root, "primary/Reports").mkdirs();
        ProviderInfo info = new ProviderInfo();
        info.authority = DOCS;
        info.exported = true;
        info.grantUriPermissions = true;
        // Read and write both require MANAGE_DOCUMENTS, and URI grants are allowed, so the screen
        // reaches the folder through the permission that comes with the picked tree.
        info.readPermission = Manifest.permission.MANAGE_DOCUMENTS;
        info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        // Registers the provider under DOCS. This happens before the screen opens, so the tree
        // URIs it is given resolve.
        Robolectric.buildContentProvider(Folders.class).create(info);
        openSubmittedCases();
        return caseId;
    }

    @Test
    public void theReportDownloadsIntoThePickedFolderAndIsSaved() throws Exception {
        String caseId = openWithCase();

        // The root of a volume is refused and nothing is kept.
        Intent picker = tapReport(DocumentsContract.buildTreeDocumentUri(DOCS, "primary:"));
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        assertEquals("Cannot use root folder!", ShadowToast.getTextOfLatestToast());
        // The empty folder_uri in sp_util shows that the refused choice was not remembered.
        assertEquals("", app().getSharedPreferences("sp_util", Context.MODE_PRIVATE).getString("folder_uri", ""));

        List<Integer> progress = new ArrayList<>();
        // Replaces the screen's progress listener with one that records each current value, so the
        // final reported value can be checked.
        screen.progressBarListener = (current, max) -> progress.add(current);
        Uri reports = DocumentsContract.buildTreeDocumentUri(DOCS, "primary:Reports");
        tapReport(reports);
        View dialog = waitForReport();
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertTrue(((TextView) dialog.findViewById(R.id.LB_msz)).getText().toString().startsWith("Your Report has been downloaded."));
        // The report is created as the case ID plus ".pdf" inside the picked folder.
        File saved = new File(Folders.root, "primary/Reports/" + caseId + ".pdf");
        byte[] served;
        // Fetches the same URL directly so the saved file can be compared byte for byte with what
        // the service serves.
        try (InputStream in = new URL(screen.submittedCases.get(0).getReport_url()).openStream()) {
            served = in.readAllBytes();
        }
        assertTrue(new String(served, 0, 5).startsWith("%PDF"));
        assertTrue(Arrays.equals(served, Files.readAllBytes(saved.toPath())));

        // Save closes the dialog, shows a toast and posts a notification that points at the saved
        // file.
        dialog.findViewById(R.id.btn_save_pdf).performClick();
        assertEquals("File successfully saved in Reports folder", ShadowToast.getTextOfLatestToast());
        Notification note = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Your report has been saved. Tap here to open the report.", shadowOf(note).getContentText());

        // Tapping the notification opens the saved file in a viewer.
        Intent tap = shadowOf(note.contentIntent).getSavedIntent();
        Activity opener = Robolectric.buildActivity(NotificationActivity.class, tap).setup().get();
        Intent view = shadowOf(opener).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The viewer gets the document URI built under the picked tree, not a file path.
        assertEquals(DocumentsContract.buildDocumentUriUsingTree(reports, "primary:Reports/" + caseId + ".pdf"), view.getData());
        assertTrue("the viewer may read it", (view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // NotificationActivity finishes once it has handed the file on.
        assertTrue(opener.isFinishing());
    }

    @Test
    public void aReportWhoseConnectionDropsIsNotShownAsDownloaded() throws Exception {
        openWithCase();
        // The report's server sends its length and the start of the file, then the connection drops.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Points only this row's report at the local server; the rest of the screen is
            // unchanged.
            screen.submittedCases.get(0).setReport_url("http://127.0.0.1:" + server.getLocalPort() + "/report.pdf");
            // An array lets the server thread hand the accepted socket back to the test thread.
            Socket[] client = new Socket[1];
            Thread serve = new Thread(() -> {
                try {
                    client[0] = server.accept();
                    // The headers promise 100000 bytes, but only a few are written, so the
                    // download can never complete normally.
                    client[0].getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n%PDF-1.4\n".getBytes());
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            });
            serve.start();
            // The toast count is taken before the tap, so the wait below can tell that a new toast
            // appeared.
            int toasts = ShadowToast.shownToastCount();
            tapReport(DocumentsContract.buildTreeDocumentUri(DOCS, "primary:Reports"));
            waitFor("the download dialog", () -> screen.customLoader != null);
            // Joining makes sure the socket has been accepted and client[0] set before it is used.
            serve.join();
            // A linger time of zero makes close send a reset rather than a normal end of stream,
            // so the download's read fails.
            client[0].setSoLinger(true, 0);
            client[0].close();
            // The wait also ends if the save button shows, so a download wrongly treated as
            // complete stops the wait and fails the assertions below.
            waitFor("the end of the download", () -> ShadowToast.shownToastCount() > toasts || screen.btn_save_pdf.getVisibility() == View.VISIBLE);
        }
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        // A failed download leaves no dialog behind.
        assertEquals(null, screen.customLoader);
    }

    @Test
    public void openingWithoutAPdfViewerSaysSo() throws Exception {
        openWithCase();
        tapReport(DocumentsContract.buildTreeDocumentUri(DOCS, "primary:Reports"));
        // With checked activities, startActivity throws when nothing resolves the intent. Open
        // therefore reaches the screen's no-viewer path.
        shadowOf(app()).checkActivities(true);
        waitForReport().findViewById(R.id.btn_open_pdf).performClick();
        assertEquals("Please install pdf viewer application and try again.", ShadowToast.getTextOfLatestToast());

        // With a viewer installed, the picked folder is remembered and Open hands the file over.
        ComponentName viewer = new ComponentName("test.viewer", "test.viewer.Pdf");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        pdf.addDataType("application/pdf");
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(viewer, pdf);
        // The second tap opens no picker, because the folder chosen on the first tap was
        // remembered.
        assertEquals(null, tapReport(null));
        waitForReport().findViewById(R.id.btn_open_pdf).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The URI given to the viewer lies under a tree of this provider's authority.
        assertTrue(view.getData().toString().startsWith("content://" + DOCS + "/tree/"));
    }
}
