/*
 * Robolectric tests of the internal proposal list, whose cases are created and allocated through
 * NetWorkOpration calls to the stub service before the screen opens. Each test builds its cases,
 * stores or logs in user 105, opens InternalCaseActivity and waits for its adapter to fill. The
 * tests then check paging, the intent Continue sends to step 3, the local case row it writes, the
 * Continue button's rebinding, and the empty and failure states. Rows are read by position from
 * the RecyclerView's layout manager, so the assertions expect cases in the order they were
 * created.
 */
package inspection.cartrade.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.meltevel.inspection.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import inspection.cartrade.ServiceTest;
import inspection.cartrade.camera.VideoActivityDir;
import inspection.cartrade.dao.CreateCaseDao;
import inspection.cartrade.dao.ImageDao;
import inspection.cartrade.dao.LoginDao_New;
import inspection.cartrade.utility.NetWorkOpration;
import inspection.stub.InspectionService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Internal proposals: cases a user was asked to inspect (AllocateUser) are listed 20 a page, and
 * Continue keeps one locally and opens its step 3.
 */
@RunWith(RobolectricTestRunner.class)
public class InternalCaseTest extends ServiceTest {

    /** Creates count company-5 truck cases through the service and asks ST5001 (id 105) to inspect them. */
    private static List<String> allocatedCases(int count) throws Exception {
        // Each case is created and then allocated before the next one starts, so the ids list
        // follows creation order.
        List<String> ids = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            CreateCaseDao dao = new CreateCaseDao();
            dao.setCompId("5");
            dao.setCompRoId("51");
            dao.setCompBranchId("501");
            dao.setAgentId("5101");
            dao.setCustomerName("Customer " + i);
            dao.setCustomerContact("9000000301");
            dao.setVehType("44");
            dao.setVehMake("Tata");
            dao.setVehMode("LPT 1613");
            // Registration and chassis numbers carry 1000 + i: case 1 gets MH12CD1001, case 25
            // gets MH12CD1025.
            dao.setVehRegNo("MH12CD" + (1000 + i));
            dao.setChechisNum("MAT4460000" + (1000 + i));
            dao.setNo_of_tyres("6");
            // The new case id is taken from the error field of the first object in the JSON array
            // that reply returns.
            String id = new JSONArray(reply(r -> NetWorkOpration.getInstance().doCreateCase(app(), "105", dao, "", r)))
                    .getJSONObject(0).getString("error");
            // Allocates the case to user 105; a STATUS other than success fails the setup at once.
            JSONObject allocated = new JSONObject(reply(r -> NetWorkOpration.getInstance().doRequestnew("105", "Vikram Singh", id, "submit", r)));
            assertEquals("success", allocated.getString("STATUS"));
            ids.add(id);
        }
        return ids;
    }

    /** ST5001 stored as a login leaves it, as SplashTest stores a user. */
    private static void storeUser() {
        // Same id 105 and company 5 the cases are allocated to, stored directly so the screen can
        // open without a login.
        app().getDbManager().insertIntoUserDetailTable_new(new Gson().fromJson("{\"ID\":\"105\",\"USERNAME\":\"ST5001\","
                + "\"NAME\":\"Vikram Singh\",\"MOBILE\":\"9000000105\",\"COMPID\":\"5\",\"ROLE\":\"u\",\"USERTYPE\":\"E\"}", LoginDao_New.class));
    }

    private static RecyclerView list(InternalCaseActivity screen) {
        return screen.findViewById(R.id.recycler_view);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeOpensTheListTwentyAPageAndTheRestOnScroll() throws Exception {
        List<String> ids = allocatedCases(25);
        // The partner app logs the company-5 user in (as TriggerTest does); Home shows the button.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, nextScreen(trigger("ST5001", "9000000105", "PR5002"))).setup().get();
        // The internal proposals entry is visible for this company-5 user.
        assertEquals(View.VISIBLE, home.findViewById(R.id.internalcasematerialripple).getVisibility());
        home.findViewById(R.id.btnInternalProposals).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(InternalCaseActivity.class.getName(), open.getComponent().getClassName());

        InternalCaseActivity screen = Robolectric.buildActivity(InternalCaseActivity.class, open).setup().get();
        RecyclerView list = list(screen);
        // The list fills in the background, so the count is read only once rows have arrived.
        waitFor("the first page", () -> list.getAdapter().getItemCount() > 0);
        // With 25 allocated cases, the first page holds 20 rows.
        assertEquals(20, list.getAdapter().getItemCount());
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals(ids.get(0), text(first, R.id.txt_case_id));
        assertEquals("Customer 1", text(first, R.id.txt_customer_name));
        assertEquals("MH12CD1001", text(first, R.id.txt_reg_no));
        assertEquals("Internal Proposals", text(first, R.id.pending));
        assertEquals(View.VISIBLE, first.findViewById(R.id.pending).getVisibility());
        // The date reads as dd-MM-yyyy, followed by a 12-hour time with AM or PM.
        assertTrue(text(first, R.id.createdDate).matches("Created On: \\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d [AP]M"));

        // Scrolling to the last row fetches the next page from row 20: the last 5.
        list.scrollBy(0, 100000);
        waitFor("the second page", () -> list.getAdapter().getItemCount() > 20);
        assertEquals(25, list.getAdapter().getItemCount());
        // A page under 20 rows was the last: scrolling on to its end asks for no more.
        Dialog loading = ShadowDialog.getLatestDialog();
        list.scrollBy(0, 100000);
        // Scrolling back and down again reaches the last row a second time.
        list.scrollBy(0, -300);
        list.scrollBy(0, 100000);
        assertSame(loading, ShadowDialog.getLatestDialog());
        View last = list.getLayoutManager().findViewByPosition(24);
        assertEquals(ids.get(24), text(last, R.id.txt_case_id));
        // The Internal Proposals label shows on the first row and is hidden on the last.
        assertEquals(View.GONE, last.findViewById(R.id.pending).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_nodata).getVisibility());
    }

    @Test
    public void continueStoresTheCaseAndOpensStep3() throws Exception {
        String id = allocatedCases(1).get(0);
        // A stored company-5 user without a partner-app proposal reaches the list from the drawer too.
        storeUser();
        InternalCaseActivity screen = Robolectric.buildActivity(InternalCaseActivity.class).setup().get();
        // The in-progress entry starts this same screen again.
        screen.findViewById(R.id.inprogress).performClick();
        assertEquals(InternalCaseActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        waitFor("the list", () -> list(screen).getAdapter().getItemCount() == 1);

        View cont = list(screen).getLayoutManager().findViewByPosition(0).findViewById(R.id.btn_continue);
        assertEquals("Continue", ((TextView) cont).getText().toString());
        cont.performClick();
        Intent step3 = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewCaseStep3Activity.class.getName(), step3.getComponent().getClassName());
        assertEquals(id, step3.getStringExtra("ID"));
        // Step 3 gets the case id, origin internal, vehicle type 44, six tyres and flag 0, all
        // from the proposal.
        assertEquals("internal", step3.getStringExtra("from"));
        assertEquals("44", step3.getStringExtra("type"));
        assertEquals("6", step3.getStringExtra("tyretype"));
        assertEquals(0, step3.getIntExtra("flag", -1));

        // The case is kept locally from the proposal: status 12, no step done yet.
        List<CreateCaseDao> stored = app().getDbManager().getCases(id);
        assertEquals(1, stored.size());
        assertEquals("12", stored.get(0).getStatus());
        assertEquals("Customer 1", stored.get(0).getCustomerName());
        assertEquals("MH12CD1001", stored.get(0).getVehRegNo());
        assertEquals("44", stored.get(0).getVehType());
        // autoID is the local row id stored for the case, so step 3 works on that row.
        assertEquals(app().getDbManager().getCasesForCaseId(id), step3.getStringExtra("autoID"));
        assertEquals("0", app().getDbManager().getCreatedCasesForCaseId(id).get(0).getSteps());

        // Step 3 captures for that case.
        NewCaseStep3Activity capture = Robolectric.buildActivity(NewCaseStep3Activity.class, step3).setup().get();
        // On start, step 3 opens video capture at once for the same case id and vehicle type.
        Intent video = shadowOf(capture).getNextStartedActivity();
        assertEquals(VideoActivityDir.class.getName(), video.getComponent().getClassName());
        assertEquals(id, video.getStringExtra("id"));
        assertEquals("44", video.getStringExtra("type"));

        // Continue again goes on with the same local case.
        cont.performClick();
        // The same autoID and a single stored row show the case is not inserted twice.
        assertEquals(step3.getStringExtra("autoID"), shadowOf(screen).getNextStartedActivity().getStringExtra("autoID"));
        assertEquals(1, app().getDbManager().getCases(id).size());

        // Drops the camera permission requests the screens made on start.
        shadowOf(screen).clearNextStartedActivities();
        // Without a network, Continue only shows the No Network toast and starts nothing.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        cont.performClick();
        assertEquals("No Network", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aRowReboundFromASubmittedCaseShowsContinueAgain() throws Exception {
        List<String> ids = allocatedCases(2);
        storeUser();
        // The first case is kept locally with its photo and report done: submitted internally.
        CreateCaseDao done = new CreateCaseDao();
        done.setCaseId(ids.get(0));
        ArrayList<CreateCaseDao> one = new ArrayList<>();
        one.add(done);
        app().getDbManager().insertIntoCaseTable(one);
        // The offline flag and the type-1 image row are both stored before the screen opens, so
        // the first binding already sees them.
        app().getDbManager().SetOfflineFlagOffline(ids.get(0));
        ImageDao photo = new ImageDao();
        photo.setCaseID(ids.get(0));
        photo.setType(1);
        app().getDbManager().updateIntoImageTable(photo);

        InternalCaseActivity screen = Robolectric.buildActivity(InternalCaseActivity.class).setup().get();
        RecyclerView list = list(screen);
        waitFor("the list", () -> list.getAdapter().getItemCount() == 2);
        RecyclerView.Adapter adapter = list.getAdapter();
        // One holder, bound by hand to row 0 and then rebound to row 1, shows that binding sets
        // Continue's visibility both ways and does not only hide it.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.btn_continue).getVisibility());
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.btn_continue).getVisibility());
    }

    @Test
    public void noProposalsAndAServiceFailureShowNoRows() throws Exception {
        storeUser();
        InternalCaseActivity empty = Robolectric.buildActivity(InternalCaseActivity.class).setup().get();
        // With no allocated cases, the no-data panel shows and the pending panel is hidden.
        waitFor("no records", () -> empty.findViewById(R.id.rl_nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.rl_pending).getVisibility());

        // With the service stopped, an Error! dialog appears and the no-data panel is still shown.
        InspectionService.stop();
        InternalCaseActivity failed = Robolectric.buildActivity(InternalCaseActivity.class).setup().get();
        waitFor("the error", () -> dialogTexts().contains("Error!"));
        assertEquals(View.VISIBLE, failed.findViewById(R.id.rl_nodata).getVisibility());
    }
}
