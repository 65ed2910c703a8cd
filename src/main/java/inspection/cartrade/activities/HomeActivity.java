/*
 * Runs the home screen of an inspection app. On create it checks the stored user, then chains
 * background tasks that refresh local tables only when they are empty or stale: report parts,
 * damage list, vehicle master and branch users. It then scans offline cases that are ready and
 * offers to submit them. Each task's onPostExecute starts the next step, and the static
 * showpopupflag stays true while a step or popup is active, which makes onResume skip its pending
 * count and update checks. Offline submission runs from caseSubmit through CreateCaseNetworkTask
 * and CreatedCaseHandler to startUpload, and these share autoID, caseid and index.
 */
package inspection.cartrade.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.meltevel.inspection.R;
import com.google.gson.Gson;

import inspection.cartrade.backgroundtasks.CreateCaseNetworkTask;
import inspection.cartrade.backgroundtasks.FetchCompanyRoBranchForSurvayorNetworkTask;
import inspection.cartrade.backgroundtasks.FetchCompanyRoBranchNetworkTask;
import inspection.cartrade.customviews.MaterialRippleLayout;
import inspection.cartrade.dao.BODYTYPE;
import inspection.cartrade.dao.BrachUsers;
import inspection.cartrade.dao.CaseID_item;
import inspection.cartrade.dao.CreateCaseDao;
import inspection.cartrade.dao.ImageDao;
import inspection.cartrade.dao.LoginDao_New;
import inspection.cartrade.dao.ReportInfoDao;
import inspection.cartrade.dao.TYRES;
import inspection.cartrade.dao.VehicleMaster;
import inspection.cartrade.locationinterface;
import inspection.cartrade.retrofit.APIResponse;
import inspection.cartrade.retrofit.RetrofitClient;
import inspection.cartrade.utility.CommonMethods;
import inspection.cartrade.utility.LocationUpdates;
import inspection.cartrade.utility.NetWorkOpration;
import inspection.cartrade.utility.Utility;
import inspection.cartrade.utility.Validation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * Implements locationinterface so it can be handed to LocationUpdates and receive callHomeFn. The
 * fields user, db, preferences and editor are used but not declared here, so they are inherited
 * from BaseActivity.
 */
public class HomeActivity extends BaseActivity implements locationinterface {
    /**
     * Message codes; INTERUPTTED_REQUEST is the only one read in this class, where
     * CreatedCaseHandler uses it to ignore that message.
     */
    public static final int CREATE_NEW_CASE = 0;
    public static final int INBOX = 1;
    public static final int OUTBOX = 2;
    public static final int INTERUPTTED_REQUEST = 4;
    public static final int LOGOUT = 5;

    /**
     * Static, so it is shared by every instance in the process and outlives an activity
     * recreation. While it is true, onResume skips updateCounts and both update checks.
     */
    public static boolean showpopupflag;

    GridView menuGrid;
    TextView helpText, nameText, roleText;
    ArrayList<Drawable> images;
    ArrayList<String> texts;
    ArrayList<View> gridItems;
    protected LoginDao_New user_new;
    /**
     * Ready offline cases appended by GetOfflineAsync; caseSubmit reads only element 0 and
     * CreatedCaseHandler writes the new server id back at index.
     */
    public ArrayList<CreateCaseDao> search_data = new ArrayList<>();
    ProgressDialog progress;
    /**
     * The "sync_user" file, which holds vehicle_updatedate, the previous sync stamp passed to
     * InsertVehmasterNew.
     */
    SharedPreferences preferences1;
    SharedPreferences.Editor editor1;
    /**
     * Identify the case being submitted; caseSubmit sets them, CreatedCaseHandler overwrites
     * caseid with the server id, and showError retries with it.
     */
    String autoID = "", caseid = "";
    /**
     * Position in search_data of the case being submitted; -1 until caseSubmit sets it to 0.
     */
    int index = -1;
    /**
     * Pending-case total from updateCounts; besides the button label, onClick uses it to refuse a
     * second new case for the restricted companies.
     */
    int count = 0;

    String tyredata = "", selectedCaseId = "";
    String company_type = "";
    public static int pcount;
    int myProgress = 0;
    public static int mcase;
    String message = "";
    /**
     * Number of manufacturer rows returned for the argument "42"; zero forces a vehicle master
     * fetch whatever the stored timestamp says.
     */
    int make_count=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // vehicle_updatedate lives in this file, which is separate from the inherited preferences
        // the chain reads makes_updatedate from.
        preferences1 = getSharedPreferences("sync_user", MODE_PRIVATE);
        editor1 = preferences1.edit();
        showpopupflag = false;
        // A non-empty "logout" extra means the activity was started only to clear the session and
        // close.
        String flg = getIntent().getStringExtra("logout");

        if(flg==null||flg.length()==0) {
            setCurrentChild(this);
            // When the inherited user is not set yet it is reloaded from the local database; with
            // no stored user there is no session, so the data is cleared and the screen closes
            // before any layout work.
            if (user == null) {
                user = addapp.getDbManager().getUserDetailNew();
                if (user == null) {
                    clearUserData();
                    finish();
                    return;

                }
                company_type = user.getCompanyid();
            }
        }else {
            clearUserData();
            finish();
        }

        // Guards everything below, which dereferences user and its company id without further null
        // checks.
        if (user==null){
            clearUserData();
            finish();
            return;
        }
        if (user.getCompanyid()==null){
            clearUserData();
            finish();
            return;
        }
        company_type= user.getCompanyid();
        // Stored as "companytype", which onResume and onClick compare with "5" instead of reading
        // user again.
        editor.putString("companytype",user.getCompanyid());
        editor.apply();
        make_count = db.getVehicalManufacturer_New("42").size();
        // With no manufacturer rows both sync stamps are blanked, so comparetimeForVehicleMaster
        // fails to parse them and reports stale, and InsertVehmasterNew receives an empty previous
        // date.
        if (make_count==0){
            editor1.putString("vehicle_updatedate","");
            editor1.apply();
            editor1.commit();

            editor.putString("makes_updatedate","");
            editor.apply();
            editor.commit();

        }


        // An empty report table starts the full chain at Asynoncreate. Otherwise the chain enters
        // at the first stale step: a vehicle master older than three hours, then branch users
        // older than a day, else straight to the offline scan.
        if (db.getTableReportCount() <= 0) {
            if(Utility.checkInternetConnection(HomeActivity.this)){
                new Asynoncreate().execute();
            }else{
                CommonMethods.getInstance().alertMessage(HomeActivity.this,"Alert!","Please check your internet connection and try again.","");
            }
        } else {
            if(Utility.checkInternetConnection(HomeActivity.this)){
                if(make_count==0||comparetimeForVehicleMaster(preferences.getString("makes_updatedate",""))){
                    new Vechilemaster().execute();
                }else{
                    if(db.getBrach().size()==0||comparetime(preferences.getString("brachuser_updatedate",""))){
                        new getBankBranch_User().execute();

                    }else {
                        // Nothing needs syncing, so the flag is cleared before the offline scan
                        // and onResume can run its checks.
                        showpopupflag=false;
                        if(Utility.checkInternetConnection(HomeActivity.this)) {
                            if(!isFinishing())
                                new  GetOfflineAsync().execute();
                        } }
                }
            }else{
                CommonMethods.getInstance().alertMessage(HomeActivity.this,"Alert!","Please check your internet connection and try again.","");
            }

        }

        // Company data is fetched only when none is stored. Role "s" loads agents, and only if the
        // agent table is empty; every other role loads company data. Both tasks report to
        // DataUpdatedHandler.
        int companyCount = db.getCompaniesDetailForNewCase().size();
        if (companyCount == 0) {
            if(Utility.checkInternetConnection(HomeActivity.this)){
                if (user.getROLE().equalsIgnoreCase("s")) {
                    int count = db.getAgentTableCount();
                    if (count <= 0) {
                        initAgents();
                    }
                } else
                    initCompanyData();
            }else{
                CommonMethods.getInstance().alertMessage(HomeActivity.this,"Alert!","Please check your internet connection and try again.","");
            }

        }
        db.getInProgressTableData();
        // Company "5" shows the internal-case button and its divider, and the two buttons below
        // use proposal wording instead of case wording.
        if (user.getCompanyid().equalsIgnoreCase("5")) {
            MaterialRippleLayout internalcasematerialripple=findViewById(R.id.internalcasematerialripple);
            internalcasematerialripple.setVisibility(View.VISIBLE);
            View internalcaseview=findViewById(R.id.internalcaseview);
            internalcaseview.setVisibility(View.VISIBLE);
        }


        if(user.getCompanyid().equalsIgnoreCase("5")) {
            ((TextView)findViewById(R.id.btnNewCase)).setText("Proposal Creation");
            ((TextView)findViewById(R.id.btnSubmittedCases)).setText("Submitted Proposals");

        }else{
            ((TextView)findViewById(R.id.btnNewCase)).setText("Case Creation");
            ((TextView)findViewById(R.id.btnSubmittedCases)).setText("Submitted Cases");
        }

        helpText = findViewById(R.id.help_text);

    }

    /**
     * Recomputes count from three sources and writes it into the pending button label. It counts
     * created cases still inside the age window whose image status is "P" and data status "Y",
     * plus every consumer and in-progress case, plus outbox cases inside the window whose image
     * and report statuses are "Y" and whose data status is "N" or empty.
     */
    public void updateCounts() {
        try {
            count = 0;
            List<CreateCaseDao> list = db.getCases();
            for (int i = 0; i < list.size(); i++) {
                // The age window is offline_delete_time (default 24) for company "5" and 48
                // otherwise; a case whose age reaches the limit is no longer counted.
                long hours = Utility.dateDifference(list.get(i).getTimeStamp(), 2);
                if (user.getCompanyid().equalsIgnoreCase("5")) {
                    if (hours < preferences.getInt("offline_delete_time", 24)) {
                        String case_id = list.get(i).getCaseId() + "";
                        String img_status = db.GetImageUploadedStatus(case_id);
                        String data_status = db.GetdataStatus(case_id);

                        if (img_status.equals("P") && data_status.equals("Y"))
                            count++;
                    }

                } else {
                    if (hours < 48) {
                        String case_id = list.get(i).getCaseId() + "";
                        String img_status = db.GetImageUploadedStatus(case_id);
                        String data_status = db.GetdataStatus(case_id);
                        if (img_status.equals("P") && data_status.equals("Y"))
                            count++;
                    }
                }
            }
            // Consumer and in-progress cases are added with no age or status filter.
            count = count + db.getConsumerCases().size();
            count += db.getCasesInProgress().size();

            List<CreateCaseDao> ar_search_data = db.getCasesForOutbox();
            for (int i = 0; i < ar_search_data.size(); i++) {
                if (user.getCompanyid().equalsIgnoreCase("5")) {
                    if (Utility.dateDifference(ar_search_data.get(i)
                            .getTimeStamp(), 2) < preferences.getInt("offline_delete_time", 24)) {

                        String case_id = "";
                        if (ar_search_data.get(i).getCaseId() == null
                                || ar_search_data.get(i).getCaseId().isEmpty()) {
                            case_id += ar_search_data.get(i).getAutoGenId();
                        } else {
                            case_id += ar_search_data.get(i).getCaseId();
                        }

                        case_id = ar_search_data.get(i).getCaseId();
                        String auto_id = "" + ar_search_data.get(i).getAutoGenId();

                        String img_status = db.GetImageStatus_off(auto_id);
                        String data_status = db.GetdataStatus_off(auto_id);
                        String report_status = db.GetReportStatus_off(auto_id);
                        // Ready to submit means images and report are done and the data is not
                        // sent yet. For example, statuses Y, empty and Y are counted, but Y, Y and
                        // Y are not.
                        if (img_status.equals("Y") && (data_status.equals("N") || data_status.equals("")) && report_status.equals("Y"))
                            count++;
                    }

                } else {
                    if (Utility.dateDifference(ar_search_data.get(i)
                            .getTimeStamp(), 2) < 48) {

                        String case_id = "";
                        if (ar_search_data.get(i).getCaseId() == null
                                || ar_search_data.get(i).getCaseId().isEmpty()) {
                            case_id += ar_search_data.get(i).getAutoGenId();
                        } else {
                            case_id += ar_search_data.get(i).getCaseId();
                        }

                        case_id = ar_search_data.get(i).getCaseId();
                        String auto_id = "" + ar_search_data.get(i).getAutoGenId();

                        String img_status = db.GetImageStatus_off(auto_id);
                        String data_status = db.GetdataStatus_off(auto_id);
                        String report_status = db.GetReportStatus_off(auto_id);
                        if (img_status.equals("Y") && (data_status.equals("N") || data_status.equals("")) && report_status.equals("Y"))
                            count++;
                    }
                }
            }
            // For example, two matching cases give "Pending Cases(2)", or "Pending Proposals(2)"
            // for company "5"; a count of zero drops the number from the label.
            if (count > 0) {
                if (user.getCompanyid().equalsIgnoreCase("5")) {
                    ((TextView)findViewById(R.id.btnPendingCases)).setText("Pending Proposals(" + count + ")");
                } else {
                    ((TextView)findViewById(R.id.btnPendingCases)).setText("Pending Cases(" + count + ")");
                }
            } else {
                if (user.getCompanyid().equalsIgnoreCase("5")) {
                    ((TextView)findViewById(R.id.btnPendingCases)).setText("Pending Proposals");
                } else {
                    ((TextView)findViewById(R.id.btnPendingCases)).setText("Pending Cases");
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Skipped entirely while a sync step or popup holds the flag; the sync tasks clear the flag
     * and call onResume themselves to catch up.
     */
    @Override
    protected void onResume() {
        if(!showpopupflag) {
            updateCounts();
            try {
                // Refreshed so the chain decisions in Asynoncreate and AsynoncreateDamage see any
                // manufacturer rows inserted since onCreate.
                make_count=db.getVehicalManufacturer_New("42").size();
            }catch (Exception e){
                e.printStackTrace();
            }
            // A specific company name or company type "5" uses the alternate version check; all
            // others use the general config and update check. Either one runs only when online and
            // when the activity is not finishing.
            if (preferences.getString("companyname", "").equalsIgnoreCase("Shriram transport finance company ltd") || preferences.getString("companytype", "").equalsIgnoreCase("5")) {
                if(Utility.checkInternetConnection(HomeActivity.this)) {
                    if(!isFinishing())
                        new UpdateSTFCPopup().execute();
                }
            } else {
                if(Utility.checkInternetConnection(HomeActivity.this)) {
                    if(!isFinishing())
                        new UpdatePopup().execute();
                }
            }
        }
        super.onResume();
    }

    /**
     * Dispatches on the clicked view's id. The branches that open a screen use
     * FLAG_ACTIVITY_CLEAR_TOP, so an existing instance of the target on the back stack is brought
     * forward and the activities above it are closed.
     */
    public void onClick(View v) {
        Intent in;
        switch (v.getId()) {
            case R.id.btnLogout:
                logout();

                break;
            case R.id.btnPendingCases:
                in = new Intent(this, InternalTabsActivity.class);
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                break;
            case R.id.btnSubmittedCases:
                in = new Intent(this, SubmittedCasesActivity.class);
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                break;
            case R.id.btnNewCase:
                // For company type "5" or the specific company name, a new case is allowed only
                // while count is zero; other companies may always start one. Starting means
                // getting location permission and creating LocationUpdates with this activity as
                // its locationinterface.
                if (preferences.getString("companytype","").equalsIgnoreCase("5") || preferences.getString("companyname","").equalsIgnoreCase("Shriram transport finance company ltd")) {
                    if (count == 0) {
                        if (getPermisionForLocation()) {
                            new LocationUpdates(HomeActivity.this);
                        }
                    }else{
                        new Validation().showErrorAlert("Alert", "You have already created a new case in this session, Please check pending proposal if not submitted. To create new case start again from Mnova App.",this, null, null);

                    }
                } else {
                    if (getPermisionForLocation()) {
                        new LocationUpdates(HomeActivity.this);
                    }

                }
                break;
            case R.id.btnInternalProposals:
                in = new Intent(this, InternalCaseActivity.class);
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                break;
            case R.id.lay_helpline:
                Utility.helpline_alertDialog(HomeActivity.this, 1);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Request 1 always proceeds to callHomeFn, whatever the result code. Request 1234 reopens
        // the new-version install only when the result is OK and the app may now install packages.
        if (requestCode == 1) {
            callHomeFn();
        } else if (requestCode == 1234) {
            if (resultCode == RESULT_OK) {
                if (getPackageManager().canRequestPackageInstalls()) {
                    OpenNewVersion();
                }
            }
        }
    }


    @Override
    public void callHomeFn() {
        // LocationUpdates.lat is static, and zero means no position has been recorded, so the new
        // case is refused with a GPS prompt. The extras are fixed values that NewCaseActivity
        // receives.
        if (LocationUpdates.lat != 0) {
            Intent up = new Intent(HomeActivity.this, NewCaseActivity.class);
            up.putExtra("ID", "TE.BR.41");
            up.putExtra("autoID", "");
            up.putExtra("from", "test");
            up.putExtra("type", "41");
            up.putExtra("Id name", 0);
            up.putExtra("check_images", 1);
            up.putExtra("uploaded", 1);
            up.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(up);
        } else {
            Toast.makeText(HomeActivity.this, "Please enable gps and try again.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_home;
    }

    /**
     * Starts FetchCompanyRoBranchNetworkTask for the current user's id; the result is reported to
     * a DataUpdatedHandler.
     */
    void initCompanyData() {
        FetchCompanyRoBranchNetworkTask task = new FetchCompanyRoBranchNetworkTask(
                HomeActivity.this, new DataUpdatedHandler());
        task.execute(new String[]{user.getID()});
    }

    /**
     * Same as initCompanyData but through FetchCompanyRoBranchForSurvayorNetworkTask, used for
     * role "s".
     */
    void initAgents() {
        FetchCompanyRoBranchForSurvayorNetworkTask task = new FetchCompanyRoBranchForSurvayorNetworkTask(
                HomeActivity.this, new DataUpdatedHandler());
        task.execute(new String[]{user.getID()});
    }

    /**
     * Receives the fetch tasks' messages but does nothing beyond the default handling, so nothing
     * on screen changes when the data arrives.
     */
    class DataUpdatedHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    }

    /** The sync's step after a fresh vehicle master: the branch users when they are stale, else the offline scan. */
    private void afterVehicleMaster() {
        // Clearing the flag before calling onResume lets the skipped count and update checks run
        // now, before the offline scan starts.
        if(db.getBrach().size()==0||comparetime(preferences.getString("brachuser_updatedate",""))){
            new getBankBranch_User().execute();
        }else{
            showpopupflag=false;
            onResume();
            new  GetOfflineAsync().execute();
        }
    }

    /**
     * Vehicle master sync step. It shows a blocking progress dialog, downloads and inserts the
     * list, stamps both sync timestamps, and then hands on to the branch-user step or the offline
     * scan.
     */
    class Vechilemaster extends AsyncTask<Void,Void,String> {
        /**
         * Shadows the activity's preferences inside this task and points at "sync_user", so
         * reading the outer file needs an explicit HomeActivity.this.preferences.
         */
        SharedPreferences preferences;
        /**
         * Set by onSuccess; doInBackground returns it right after the call, so the value is
         * non-null only if the callback has already run by then.
         */
        String responce;
        boolean flag;
        private ProgressDialog mProgressDialog;


        protected void onPreExecute() {
            // Raised so onResume holds off while the download runs; each failure path and the
            // later steps of the chain clear it again.
            showpopupflag=true;
            preferences=getSharedPreferences("sync_user", MODE_PRIVATE);
            mProgressDialog = new ProgressDialog(HomeActivity.this);
            mProgressDialog.setMessage("Loading Vehicle Masters Data...");
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
            if(!isFinishing())
                mProgressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Rows are parsed and inserted inside the callback; a parse error is printed, the
            // insert is skipped and the old table stays, while flag remains true.
            NetWorkOpration.getInstance().vehicleMasterData(HomeActivity.this,user.getID(),new APIResponse() {
                @Override
                public void onSuccess(String response) {
                    flag=true;
                    responce=response;
                    try {
                        ArrayList<VehicleMaster> masters = new ArrayList<>();
                        JSONArray arr=new JSONArray(responce);
                        for(int i=0;i<arr.length();i++){
                            JSONObject jo=arr.getJSONObject(i);
                            masters.add(new Gson().fromJson(jo.toString(),VehicleMaster.class));
                        }
                        // An empty list leaves the stored master as it is; the previous
                        // vehicle_updatedate is passed along with the new rows.
                        if(masters.size()>0){
                            db.InsertVehmasterNew(masters,preferences.getString("vehicle_updatedate",""));
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String action, String res_code, SoapObject request, String result) {
                    // On failure the flag is cleared and the server message is shown. The call
                    // details go to errorApiCall, and runOnUiThread moves this work onto the UI
                    // thread because the callback may arrive off it.
                    showpopupflag=false;
                    flag=false;
                    getHomeActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonMethods.getInstance().alertMessage(HomeActivity.this, "Error!", result, "home");
                            Map<String, String> params = new HashMap<>();
                            params.put("err_post", ""+String.valueOf(request));
                            params.put("err_code", ""+res_code);
                            params.put("status", "Failure");
                            params.put("err_msg", ""+result);
                            params.put("err_action", action);
                            RetrofitClient.getInstance().errorApiCall(params);
                        }
                    });
                }
            });
            return responce;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(!isFinishing()) {
                if (mProgressDialog != null && mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
            }
            // Only a successful non-null reply advances. Both stamps get the current time in the
            // pattern that comparetime and comparetimeForVehicleMaster parse, and then the chain
            // continues. A failure or null result clears the flag and ends the chain here.
            if(flag&&result!=null){
                if (result != null && !result.equalsIgnoreCase("")) {
                    editor.putString("makes_updatedate", DateFormat.format("dd-MM-yyyy HH:mm:ss", new Date()).toString()).apply();
                    editor.apply();
                    editor.commit();
                    SharedPreferences.Editor editor1=preferences1.edit();
                    editor1.putString("vehicle_updatedate", DateFormat.format("dd-MM-yyyy HH:mm:ss", new Date()).toString()).apply();
                    editor1.apply();
                    editor1.commit();
                    // Read from the activity's "user" file, where getBankBranch_User writes it.
                    if(db.getBrach().size()==0||comparetime(HomeActivity.this.preferences.getString("brachuser_updatedate",""))){
                        new getBankBranch_User().execute();
                    }else{
                        showpopupflag=false;
                        // Called directly to run the count and update checks that were skipped
                        // while the flag was up.
                        onResume();
                        if(Utility.checkInternetConnection(HomeActivity.this)){
                            if(!isFinishing())
                                new  GetOfflineAsync().execute();
                        }
                    }

                }
            }else{
                showpopupflag=false;
            }

        }

        /**
         * Gives the anonymous callbacks access to the outer activity, since this inside them
         * refers to the APIResponse.
         */
        final HomeActivity getHomeActivity() {
            return HomeActivity.this;
        }
    }
    /**
     * Returns true when the stamp is more than three whole hours old or cannot be parsed. Hours
     * are truncated: a stamp of 09:00 checked at 12:30 gives 3 and is fresh, while at 13:00 it
     * gives 4 and is stale. An empty stamp throws ParseException and counts as stale, which forces
     * a fetch.
     */
    public boolean comparetimeForVehicleMaster(String date1){
        try {
            SimpleDateFormat sdf=new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Date startDate=sdf.parse(date1);
            // Now is formatted and parsed again with the same pattern, so both sides drop
            // milliseconds and use the same zone. A stamp in the future gives a negative
            // difference and counts as fresh.
            String date = DateFormat.format("dd-MM-yyyy HH:mm:ss", new Date()).toString();
            Date endDate = sdf.parse(date);
            long difference = endDate.getTime() - startDate.getTime();
            long hours = TimeUnit.MILLISECONDS.toHours(difference);
            if(hours>3){
                return true;
            }else{
                return  false;
            }

        }catch (Exception e){
            e.printStackTrace();
            return true;

        }
    }

    /**
     * Returns true when at least one full day has passed since the stamp, or when it cannot be
     * parsed. For example, 23 hours 59 minutes converts to 0 days and stays fresh, and a stamp
     * later than now also stays fresh.
     */
    public boolean comparetime(String date1){
        try {
            SimpleDateFormat sdf=new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Date startDate=sdf.parse(date1);
            String date = DateFormat.format("dd-MM-yyyy HH:mm:ss", new Date()).toString();
            Date endDate = sdf.parse(date);

            long difference = endDate.getTime() - startDate.getTime();

            long diff= TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);
            if(diff>0){
                return true;
            }else{
                return  false;
            }

        }catch (Exception e){
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Branch-user sync step; whatever the outcome, it ends by clearing the flag, running onResume
     * and starting the offline scan.
     */
    class getBankBranch_User extends AsyncTask<Void,Void,String>{
        String response;
        private ProgressDialog mProgressDialog;
        boolean flag;

        @Override
        protected void onPreExecute() {
            showpopupflag=true;
            mProgressDialog = new ProgressDialog(HomeActivity.this);
            mProgressDialog.setMessage("Loading Branch Users Data...");
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
            if(!isFinishing())
                mProgressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            NetWorkOpration.getInstance().getBankBranch_User(user.getID(),new APIResponse() {
                @Override
                public void onSuccess(String response) {
                    flag=true;
                    // Qualified because the callback parameter has the same name as the task's
                    // field.
                    getBankBranch_User.this.response=response;
                    try {
                        // An empty reply leaves the table unchanged but still counts as success.
                        if(getBankBranch_User.this.response!=null&&getBankBranch_User.this.response.length()!=0) {
                            ArrayList<BrachUsers> arr = new ArrayList<>();
                            JSONArray jsonarray = new JSONArray(getBankBranch_User.this.response);
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject usersA = jsonarray.getJSONObject(i);
                                arr.add(new Gson().fromJson(usersA.toString(),BrachUsers.class));
                            }
                            db.InsertBankBranchUser(arr);
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String action, String res_code, SoapObject request, String result) {
                    flag=false;
                    showpopupflag=false;
                    getHomeActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonMethods.getInstance().alertMessage(HomeActivity.this, "Error!", result, "home");
                            Map<String, String> params = new HashMap<>();
                            params.put("err_post", ""+String.valueOf(request));
                            params.put("err_code", ""+res_code);
                            params.put("status", "Failure");
                            params.put("err_msg", ""+result);
                            params.put("err_action", action);
                            RetrofitClient.getInstance().errorApiCall(params);
                        }
                    });
                }
            });
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(!isFinishing()) {
                if (mProgressDialog != null && mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
            }
            // Only a success stamps brachuser_updatedate, so after a failure comparetime still
            // sees the old or missing stamp and the next launch fetches again.
            if(flag&&result!=null) {
                showpopupflag=false;
                if(result!=null){
                    editor.putString("brachuser_updatedate",DateFormat.format("dd-MM-yyyy HH:mm:ss", new Date()).toString()).apply();
                }
            }else{
                showpopupflag=false;
            }
            // Unlike the other steps, the chain continues even after a failure, so the offline
            // scan still runs.
            try{
                onResume();
                if(!isFinishing())
                    new  GetOfflineAsync().execute();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        final HomeActivity getHomeActivity() {
            return HomeActivity.this;
        }
    }

    /**
     * Handles CreateCaseNetworkTask's reply for the case at index. Status "200" means generated_id
     * is the server case id: it replaces autoID in the offline case, flag, image, report and
     * remarks rows, and then the upload starts. Any other status shows generated_id itself as the
     * alert text.
     */
    class CreatedCaseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what != INTERUPTTED_REQUEST) {
                Bundle bundle = msg.getData();
                caseid = bundle.getString("generated_id");
                String status = bundle.getString("status");
                if (status != null && status.equalsIgnoreCase("200")) {
                    // Relies on caseSubmit having set index and autoID before the task was
                    // started.
                    search_data.get(index).setCaseId(caseid);
                    db.SetOfflineCaseid(caseid, autoID);
                    db.SetOfflineFlagOffline(caseid);
                    db.SetOfflineImageCaseid(caseid, autoID);
                    db.SetOfflinereportCaseid(caseid,autoID);
                    db.SetOfflineRemarksCaseid(caseid,autoID);
                    startUpload(caseid);
                } else {
                    new Validation().showErrorAlert("Alert", caseid, HomeActivity.this, null, null);
                }
            }
        }
    }

    /**
     * Submits only the first ready case, and skips it when its status is "10". A case that already
     * has a server id goes straight to upload. A case without one is first created from its
     * offline row, and the reply arrives at CreatedCaseHandler. search_data must be non-empty
     * here, which the dialog that calls this guarantees.
     */
    void caseSubmit() {
        if (Utility.checkInternetConnection(HomeActivity.this)) {
            autoID = "" + search_data.get(0).getAutoGenId();
            caseid = search_data.get(0).getCaseId();
            index = 0;
            if (!search_data.get(0).getStatus().equals("10")) {
                ArrayList<CreateCaseDao> offline_data = db.getCreatedCasesForCaseId_OFF(autoID);

                if (caseid != null && !caseid.isEmpty()) {
					/*If case is already submitted*/
                    if (!autoID.isEmpty() && !caseid.toLowerCase().contains("problem")) {
                        db.SetOfflineCaseid(caseid, autoID);
                        startUpload(caseid);
                    }

                } else {
                    // If there is no offline row for the auto id, nothing is sent.
                    if (offline_data != null && offline_data.size() > 0) {
                        CreateCaseDao dao = offline_data.get(0);
                        CreateCaseNetworkTask task = new CreateCaseNetworkTask(
                                user.getID(), HomeActivity.this,
                                new CreatedCaseHandler());
                        task.execute(new CreateCaseDao[]{dao});
                    }
                }
            }

        } else {
            Toast.makeText(HomeActivity.this, "No Network",
                    Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Remembers the case id and passes it, the company id and the database to a new SaveOffline;
     * without a network only a toast is shown.
     */
    void startUpload(String offline_caseId) {
        selectedCaseId = offline_caseId;
        if (Utility.checkInternetConnection(HomeActivity.this)) {

            new SaveOffline(HomeActivity.this, offline_caseId, user.getCompanyid(), db);
        } else {
            Toast.makeText(HomeActivity.this, "No network connection",
                    Toast.LENGTH_LONG).show();
        }
    }


    /**
     * RETRY resets the progress counter and restarts the upload for caseid, the id last set by
     * caseSubmit or CreatedCaseHandler. "No" only closes the dialog.
     */
    public void showError() {
        AlertDialog.Builder build = new AlertDialog.Builder(HomeActivity.this);
        build.setMessage("Image uploading failed.");
        build.setCancelable(false);
        build.setPositiveButton("RETRY", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                myProgress = 0;
                startUpload(caseid);
            }
        });

        build.setNegativeButton("No", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        build.show();
    }

    /**
     * Returns false and fills message for a null, empty or transport-error response, and true
     * otherwise. The checks run in order, so "http_gateway_timeout" and "http_client_timeout" both
     * match contains("timeout") first and get the connection-timeout text. "http_bad_gateway" or
     * "Unable to resolve host" fall through to the poor-connectivity text.
     */
    public boolean fetchResonse(String response) {
        boolean usable=false;
        message = "";
        if (response == null || response.equals("") || response.contains("timeout") || response.equals("http_gateway_timeout") || response.equals("http_client_timeout") || response.equals("http_bad_gateway") || response.equals("http_internal_error") || response.equals("http_req_too_long") || response.contains("failed to connect to ") || response.contains("Failed to connect to ") || response.contains("Sorry! Not connected to internet") || response.contains("Unable to resolve host")) {
            if (response == null)
                message = "Oops! Internet connectivity is poor. Please try again.";
            else if (response.contains("timeout"))
                message = "Oops! Connection timeout. Please try again after sometime.";
            else if (response.contains("http_gateway_timeout"))
                message = "Oops! Internal error. Please try again after sometime.";
            else if (response.contains("http_client_timeout"))
                message = "Oops! Connection timeout. Please try again after sometime.";
            else if (response.contains("http_internal_error"))
                message = "Oops! Internal error. Please try again after sometime.";
            else
                message = "Oops! Internet connectivity is poor. Please try again.";
        } else {
            usable = true;
        }
        return usable;
    }

    /**
     * Shows the app-update dialog. A critical update hides Cancel and blocks back-press
     * cancelling, so UPDATE is the only way out. The flag stays true while the dialog is open, so
     * onResume does not stack another popup; UPDATE, Cancel and cancelling each clear it.
     */
    private void updatePopup(boolean isCritital,String head,String mesage){

        try {
            showpopupflag=true;
            final Dialog dialog = new Dialog(this);
            dialog.setCanceledOnTouchOutside(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.home_offline_submit);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            final TextView title = dialog
                    .findViewById(R.id.custom_alert_dialog_title);
            final TextView dialog_msg = dialog
                    .findViewById(R.id.custom_alert_dialog_msg);
            final TextView btnok = dialog
                    .findViewById(R.id.custom_alert_dialog_button_ok);
            TextView btncancel = dialog
                    .findViewById(R.id.custom_alert_dialog_button_cancel);

            if(isCritital){
                btncancel.setVisibility(View.GONE);
                dialog.setCancelable(false);
            }
            title.setText(head);
            dialog_msg.setText(mesage);
            btnok.setText("UPDATE");
            btncancel.setText("CANCEL");

            btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showpopupflag=false;
                    // Opens the store app through the market details URI for this package; if no
                    // app handles that URI, the store's web page opens in a browser instead.
                    String appPackageName = getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                    dialog.dismiss();
                }
            });

            btncancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showpopupflag=false;
                    dialog.dismiss();
                }
            });

            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface arg0) {
                    showpopupflag=false;
                }
            });

            if(!isFinishing())
                dialog.show();

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Fetches the per-company configuration and the latest version number. It saves them to
     * preferences, refreshes the body-type and tyre tables, and raises the update popup when the
     * installed build is older.
     */
    class UpdatePopup extends AsyncTask<Void,Void,String>{
        String response;
        boolean flag;
        @Override
        protected String doInBackground(Void... voids) {
            NetWorkOpration.getInstance().updateApi(user.getCompanyid(), new APIResponse() {
                @Override
                public void onSuccess(String response) {
                    UpdatePopup.this.response=response;
                    flag=true;

                }

                @Override
                public void onFailure(String action, String res_code, SoapObject request, String result) {
                    flag=false;
                    getHomeActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonMethods.getInstance().alertMessage(HomeActivity.this, "Error!", result, "home");
                            Map<String, String> params = new HashMap<>();
                            params.put("err_post", ""+String.valueOf(request));
                            params.put("err_code", ""+res_code);
                            params.put("status", "Failure");
                            params.put("err_msg", ""+result);
                            params.put("err_action", action);
                            RetrofitClient.getInstance().errorApiCall(params);
                        }
                    });
                }
            });
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Needs a non-null reply, a live activity and a successful callback. Any missing key
            // throws JSONException and skips everything after it, including apply, the table
            // refresh and the popup.
            if( s!=null) {
                if(!isFinishing()){
                    if (flag) {
                        try {
                            ArrayList<BODYTYPE> body_lst = new ArrayList<>();
                            ArrayList<TYRES> tyre_lst = new ArrayList<>();
                            JSONObject jo = new JSONObject(s);
                            Log.e("##home Activity ", s);
                            // offline_delete_time sets the age window that updateCounts and
                            // GetOfflineAsync use for company "5".
                            editor.putInt("offline_delete_time", jo.getInt("offline_delete_time"));
                            editor.putInt("offline_disable_time", jo.getInt("offline_disable_time"));
                            editor.putString("feedback_email", jo.getString("feedback_email"));
                            editor.putString("helpline", jo.getString("helpline"));
                            editor.putString("HELPLINE_EAST", jo.getString("HELPLINE_EAST"));
                            editor.putString("HELPLINE_NORTH", jo.getString("HELPLINE_NORTH"));
                            editor.putString("HELPLINE_SOUTH", jo.getString("HELPLINE_SOUTH"));
                            editor.putString("HELPLINE_WEST", jo.getString("HELPLINE_WEST"));
                            editor.putString("EmailSupport", jo.getString("EmailSupport"));
                            editor.putString("VIDEO_MANDATORYFLAG", jo.getString("VIDEO_MANDATORYFLAG"));
                            editor.putString("INSURACE_MANDATORYFLAG", jo.getString("INSURACE_MANDATORYFLAG"));
                            editor.putString("RC_MANADATORYFLAG", jo.getString("RC_MANADATORYFLAG"));
                            editor.putString("REQUEST_CUSTOMERFLAG", jo.getString("REQUEST_CUSTOMERFLAG"));
                            editor.putString("REQUEST_EMPLOYEEFLAG", jo.getString("REQUEST_EMPLOYEEFLAG"));
                            editor.putString("RequestInternally", jo.getString("RequestInternally"));
                            editor.putString("valuation_purpose", jo.getString("valuation_purpose"));
                            editor.putString("video_link", jo.getString("video_link"));
                            editor.putString("updatepopup_date", DateFormat.format("dd-MM-yyyy HH:mm:ss", new Date()).toString());
                            editor.putBoolean("is_Critical", jo.getBoolean("is_Critical"));
                            editor.putString("popup_header", jo.getString("popup_header"));
                            editor.putString("popup_description", jo.getString("popup_description"));
                            editor.putString("TCFLAG", jo.getString("TCFLAG"));
                            editor.putString("TCTEXT", jo.getString("TCTEXT"));
                            editor.putInt("new_version", jo.getInt("new_version"));
                            // oriental_update receives the same new_version value as the key
                            // above.
                            editor.putInt("oriental_update", jo.getInt("new_version"));
                            editor.apply();

                            JSONArray bodyArr = jo.getJSONArray("BODYTYPE");
                            for (int i = 0; i < bodyArr.length(); i++) {
                                body_lst.add(new Gson().fromJson(bodyArr.get(i).toString(), BODYTYPE.class));
                            }
                            // The table is replaced only when the server sent at least one row, so
                            // an empty array keeps the existing body types; tyres follow the same
                            // rule below.
                            if (body_lst.size() != 0) {
                                db.deleteBodyTypeTable();
                                db.insertIntoBodyTypeTable(body_lst);
                            }

                            JSONArray tyreArr = jo.getJSONArray("TYRES");
                            for (int i = 0; i < tyreArr.length(); i++) {
                                tyre_lst.add(new Gson().fromJson(tyreArr.get(i).toString(), TYRES.class));
                            }
                            if (tyre_lst.size() != 0) {
                                db.deleteTyreTypeTable();
                                db.insertIntoTyreTypeTable(tyre_lst);
                            }

                            if (!isFinishing()) {
                                if (!showpopupflag) {
                                    // For example, an installed version code of 40 with
                                    // new_version 41 shows the popup, while 41 with 41 does not;
                                    // the popup is also suppressed while another one holds the
                                    // flag.
                                    if (Utility.getVersionCode(HomeActivity.this) < jo.getInt("new_version")) {
                                        updatePopup(jo.getBoolean("is_Critical"), jo.getString("popup_header"), jo.getString("popup_description"));
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        final HomeActivity getHomeActivity() {
            return HomeActivity.this;
        }
    }

    /**
     * Alternate version check. It stores the reported version, its criticality, the download URL
     * and the file size, and shows the download notice when the version equals "2".
     */
    class UpdateSTFCPopup extends AsyncTask<Void,Void,String>{
        String response;
        boolean flag;
        @Override
        protected String doInBackground(Void... voids) {
            NetWorkOpration.getInstance().updateSTFCApi( new APIResponse() {
                @Override
                public void onSuccess(String response) {
                    UpdateSTFCPopup.this.response=response;
                    flag=true;

                }

                @Override
                public void onFailure(String action, String res_code, SoapObject request, String result) {
                    flag=false;
                    getHomeActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonMethods.getInstance().alertMessage(HomeActivity.this, "Error!", result, "home");
                            Map<String, String> params = new HashMap<>();
                            params.put("err_post", ""+String.valueOf(request));
                            params.put("err_code", ""+res_code);
                            params.put("status", "Failure");
                            params.put("err_msg", ""+result);
                            params.put("err_action", action);
                            RetrofitClient.getInstance().errorApiCall(params);
                        }
                    });
                }
            });
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if( s!=null) {
                if(!isFinishing()) {
                    if (flag) {
                        try {
                            JSONObject jo = new JSONObject(s);
                            editor.putString("stfc_version_update", jo.getString("stfc_version"));
                            editor.putString("stfc_is_critical", jo.getString("is_critical"));
                            editor.putString("stfc_url", jo.getString("stfc_url_new"));
                            editor.putString("file_size", jo.getString("file_size"));
                            // commit writes synchronously on the UI thread, unlike the apply calls
                            // used elsewhere.
                            editor.commit();

                            if (!showpopupflag) {
                                if (jo.getString("stfc_version").equals("2")) {
                                    // Marks a popup as open before showing it, so a later onResume
                                    // skips its checks; alertMessageDialog_Update receives the
                                    // criticality, URL and file size as strings.
                                    showpopupflag = true;
                                    alertMessageDialog_Update(
                                            "New Version Notice",
                                            "New version of Meltevel Auto app has been launched.\n\nPlease update the app to proceed.",
                                            jo.getString("is_critical"), jo.getString("stfc_url_new"), jo.getString("file_size"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        final HomeActivity getHomeActivity() {
            return HomeActivity.this;
        }
    }

    /**
     * Asks whether to submit the ready offline cases now. "Submit Now" closes the dialog and calls
     * caseSubmit; "Do later" only closes it. The width is six sevenths of the screen, so 1080 px
     * gives 925 px.
     */
    public void submitOfflineDialog(){
        int screenwidth = getResources().getDisplayMetrics().widthPixels;
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.home_offline_submit);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout((screenwidth * 6) / 7,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        final TextView title = dialog
                .findViewById(R.id.custom_alert_dialog_title);
        final TextView dialog_msg = dialog
                .findViewById(R.id.custom_alert_dialog_msg);
        TextView btnok = dialog
                .findViewById(R.id.custom_alert_dialog_button_ok);
        TextView btncancel = dialog
                .findViewById(R.id.custom_alert_dialog_button_cancel);
        btncancel.setVisibility(View.VISIBLE);
        btnok.setText("Submit Now");
        btncancel.setText("Do later");
        title.setText("Submit Case");

        dialog_msg.setText("Submit offline cases");

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                caseSubmit();

            }
        });
        dialog.show();
    }

    /**
     * Background scan of outbox cases that are inside the age window and pass the same ready test
     * as updateCounts. Each match gets a thumbnail path and is appended to search_data, and the
     * submit dialog appears if any cases are waiting.
     */
    public class GetOfflineAsync extends AsyncTask<Void,Void,Void>{
        String image_st = "",data_st="",report_st="";
        ArrayList<CreateCaseDao> readyCases = new ArrayList<>();
        int size;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                List<CreateCaseDao> ar_search_data = db.getCasesForOutbox();


                for (int i = 0; i < ar_search_data.size(); i++) {

                    // The window is chosen inline: offline_delete_time (default 24) for company
                    // "5", and 48 otherwise.
                    if (Utility.dateDifference(ar_search_data.get(i).getTimeStamp(), 2) < (user.getCompanyid().equalsIgnoreCase("5") ? preferences.getInt("offline_delete_time", 24) : 48)) {

                        String case_id = "";
                        // Images are looked up by the server case id when one exists, else by the
                        // auto id.
                        if (ar_search_data.get(i).getCaseId() == null || ar_search_data.get(i).getCaseId().isEmpty()) {
                            case_id += ar_search_data.get(i).getAutoGenId();
                        } else {
                            case_id += ar_search_data.get(i).getCaseId();
                        }

                        String auto_id = "" + ar_search_data.get(i).getAutoGenId();
                        image_st = db.GetImageStatus_off(auto_id);
                        data_st = db.GetdataStatus_off(auto_id);
                        report_st = db.GetReportStatus_off(auto_id);
                        if (image_st.equals("Y") && (data_st.equals("N") || data_st.equals("")) && report_st.equals("Y")) {
                            ArrayList<ImageDao> image_data = db.getAllImagesForCaseId(case_id);
                            CaseID_item cs = new CaseID_item(ar_search_data.get(i).getCustomerName(), ar_search_data.get(i).getvehname(), ar_search_data.get(i).getVehRegNo(), ar_search_data.get(i).getinsname(), ar_search_data.get(i).getAutoGenId());
                            cs.setVehType(ar_search_data.get(i).getVehType());

                            // The thumbnail is the second image when there are two or more,
                            // otherwise the only one; with no images the path stays unset.
                            if (image_data.size()>1) {
                                cs.setImgPath(image_data.get(1).getImage_name());
                                ar_search_data.get(i).setImgPath(image_data.get(1).getImage_name());
                            } else if(image_data.size()==1) {
                                cs.setImgPath(image_data.get(0).getImage_name());
                                ar_search_data.get(i).setImgPath(image_data.get(0).getImage_name());
                            }
                            readyCases.add(ar_search_data.get(i));

                        }
                    }
                }

                // Appended without clearing, on the background thread; onPostExecute reads the
                // list only after this returns.
                search_data.addAll(readyCases);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (!HomeActivity.this.isFinishing()) {
                // The dialog appears only when still online and at least one case is waiting,
                // which is the precondition caseSubmit relies on.
                if (Utility.checkInternetConnection(HomeActivity.this)) {
                    if (search_data.size() > 0)
                        submitOfflineDialog();
                }
            }
        }
    }

    /**
     * Report-part sync step, the first step of the chain when the report table is empty.
     */
    private class Asynoncreate extends AsyncTask<Void, Void, Void> {
        private ProgressDialog mProgressDialog;
        private ArrayList<ReportInfoDao> reportRows = new ArrayList<>();
        boolean flag;


        protected void onPreExecute() {
            // Raised for the whole chain; later steps or a failure clear it.
            showpopupflag=true;
            mProgressDialog = new ProgressDialog(HomeActivity.this);
            mProgressDialog.setMessage("Loading Report Data...");
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
            if(!isFinishing())
                mProgressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                NetWorkOpration.getInstance().GetReportData(new APIResponse() {
                    @Override
                    public void onSuccess(String response) {
                        flag=true;
                        try {
                            JSONArray array = new JSONArray(response);

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jo = array.getJSONObject(i);
                                // Each row carries the vehicle type, the part id and trimmed name,
                                // up to five damage id and name pairs, and a category; the final 0
                                // is passed as it stands.
                                reportRows.add(new ReportInfoDao(jo.getString("VTYPE"), jo.getString("PARTID"), jo.getString("PARTNAME").trim(),
                                        jo.getString("DAMAGEID1"), jo.getString("DAMAGENAME1"), jo.getString("DAMAGEID2"), jo.getString("DAMAGENAME2")
                                        , jo.getString("DAMAGEID3"), jo.getString("DAMAGENAME3"), jo.getString("DAMAGEID4"), jo.getString("DAMAGENAME4")
                                        , jo.getString("DAMAGEID5"), jo.getString("DAMAGENAME5"), jo.getString("CATEGORY"),0));
                            }
                            // Old rows are deleted only after the whole array has parsed, so a
                            // JSONException keeps the previous table. flag is already true by
                            // then, so the chain still continues.
                            db.deleteReportInfoTable();
                            db.insertIntoReportInfoTable(reportRows);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String action, String res_code, SoapObject request, String result) {
                        showpopupflag=false;
                        flag=false;
                        getHomeActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonMethods.getInstance().alertMessage(HomeActivity.this, "Error!", result, "home");
                                Map<String, String> params = new HashMap<>();
                                params.put("err_post", ""+String.valueOf(request));
                                params.put("err_code", ""+res_code);
                                params.put("status", "Failure");
                                params.put("err_msg", ""+result);
                                params.put("err_action", action);
                                RetrofitClient.getInstance().errorApiCall(params);
                            }
                        });
                    }
                });

            } catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if(!isFinishing()) {
                if (mProgressDialog != null && mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
            }
            // On success the chain continues: AsynoncreateDamage if the damage table is empty,
            // otherwise Vechilemaster if the vehicle master is stale, otherwise
            // afterVehicleMaster. On failure the flag is cleared and the chain stops.
            if(flag) {
                if (!isFinishing() && db.getTabledamageCount() <= 0) {
                    new AsynoncreateDamage().execute();
                } else {
                    if(make_count==0||comparetimeForVehicleMaster(preferences.getString("makes_updatedate",""))){
                        new Vechilemaster().execute();
                    }else{
                        afterVehicleMaster();
                    }
                }
            }else{
                showpopupflag=false;
            }

        }

        final HomeActivity getHomeActivity() {
            return HomeActivity.this;
        }
    }


    /**
     * Damage-list sync step, run after the report step when the damage table is empty.
     */
    private class AsynoncreateDamage extends AsyncTask<Void, Void, Void> {
        private ProgressDialog mProgressDialog;
        private ArrayList<ReportInfoDao> damageRows = new ArrayList<>();
        boolean flag;

        protected void onPreExecute() {
            showpopupflag=true;
            mProgressDialog = new ProgressDialog(HomeActivity.this);
            mProgressDialog.setMessage("Loading Damage Data...");
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
            if(!isFinishing())
                mProgressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            NetWorkOpration.getInstance().GetDamagedata(new APIResponse() {
                @Override
                public void onSuccess(String response) {
                    flag=true;
                    try {
                        JSONArray array = new JSONArray(response);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jo = array.getJSONObject(i);
                            // Only VTYPE, DAMAGEID1, DAMAGENAME1 and CATEGORY are filled; the
                            // remaining fields are blank and the last is 0.
                            damageRows.add(new ReportInfoDao(jo.getString("VTYPE"), jo.getString("DAMAGEID1"), jo.getString("DAMAGENAME1")
                                    , jo.getString("CATEGORY"), "", "", ""
                                    , "", "", ""
                                    , "", "", "", "", 0));
                            // Runs inside the loop, and because damageRows keeps growing, each
                            // pass rewrites the table with every row parsed so far; the last pass
                            // leaves the full list. An empty array leaves the table untouched.
                            db.deletedamageInfoTable();
                            db.insertIntodamagemaster(damageRows);
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String action, String res_code, SoapObject request, String result) {
                    flag=false;
                    showpopupflag=false;
                    getHomeActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonMethods.getInstance().alertMessage(HomeActivity.this, "Error!", result, "home");
                            Map<String, String> params = new HashMap<>();
                            params.put("err_post", ""+String.valueOf(request));
                            params.put("err_code", ""+res_code);
                            params.put("status", "Failure");
                            params.put("err_msg", ""+result);
                            params.put("err_action", action);
                            RetrofitClient.getInstance().errorApiCall(params);
                        }
                    });
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if(!isFinishing()) {
                if (mProgressDialog != null && mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
            }
            // If the vehicle master is fresh, the chain goes on to branch users or the offline scan.
            if(flag) {
                if (!isFinishing()) {
                    // make_count is the value set in onCreate or refreshed by the latest onResume,
                    // and zero forces the vehicle master fetch.
                    if(make_count==0||comparetimeForVehicleMaster(preferences.getString("makes_updatedate",""))){
                        new Vechilemaster().execute();
                    }else{
                        afterVehicleMaster();
                    }
                }
            }else{
                showpopupflag=false;
            }
        }

        final HomeActivity getHomeActivity() {
            return HomeActivity.this;
        }
    }
}
