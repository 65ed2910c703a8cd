/*
 * Takes over a login handed in from another app or screen: it wipes the stored session, copies the
 * proposal and vehicle extras from the launching Intent into the "user" preferences, then runs
 * LoginTask against the OTP-bypass authentication call. LoginTask shows a blocking progress
 * dialog, and its callback stores the raw response and a success flag in the task's fields.
 * onPostExecute reads them back, parses the JSON into LoginDao_New and either opens the resubmit
 * screen or stores the profile, flags and lookup tables before opening HomeActivity. The activity
 * finishes in each case that completes, so it never stays in the back stack.
 */
package inspection.cartrade.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;

import inspection.cartrade.constants.ErrorCode;
import inspection.cartrade.dao.LoginDao_New;
import inspection.cartrade.db.DBManager;
import inspection.cartrade.db.Pref;
import inspection.cartrade.retrofit.APIResponse;
import inspection.cartrade.retrofit.RetrofitClient;
import inspection.cartrade.utility.CommonMethods;
import inspection.cartrade.utility.NetWorkOpration;
import inspection.cartrade.utility.Utility;
import inspection.cartrade.utility.Validation;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class TriggerActivity extends Activity implements ErrorCode {
    AdroidApplication app;
    DBManager db;
    /**
     * One editor on the "user" preferences, shared by onCreate and LoginTask, so edits queued in
     * either place land in the same file.
     */
    SharedPreferences.Editor editor;

    LoginDao_New loginUser;
    protected SharedPreferences preferences;
    /**
     * Each starts as "" but is replaced by Bundle.getString, which returns null for a missing key.
     */
    private String userID = "", userName = "", mobileNo = "", proposalID = "", prpslNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (AdroidApplication) getApplication();
        db = app.getDbManager();
        preferences = getSharedPreferences("user", MODE_PRIVATE);
        editor = preferences.edit();
        Bundle b = getIntent().getExtras();
        loginUser = app.getLoginDao();
        if (loginUser == null) {
            // Falls back to the stored user row, and reads it before the wipe on the next lines
            // deletes that row.
            loginUser = db.getUserDetailNew();
        }
        // Clears the preferences and the user detail table first, so no session data from an
        // earlier login survives into this trigger.
        editor.clear().apply();
        db.deleteUserDetails(TriggerActivity.this);
        // With no extras, nothing else runs.
        if (b != null) {
            Log.e("bundle", "bundle" + b.toString());
            userID = b.getString("UserID");
            userName = b.getString("Name");
            mobileNo = b.getString("MobileNo");
            proposalID = b.getString("ProposalID");
            prpslNo = b.getString("ProposalNo");
            editor.putString("prpslNo", prpslNo);
            editor.putString("proposalID", proposalID);
            Pref.getIn().saveProposalID(proposalID);
            // A null, empty or whitespace-only proposal ID stops here with a toast; for example "
            // " trims to "" and matches.
            if (proposalID == null || proposalID.trim().equalsIgnoreCase("")) {
                Toast.makeText(TriggerActivity.this, "Proposal ID is empty", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                try {
                    // Each optional extra is copied only when its key is present, so absent keys
                    // stay unset in the cleared preferences rather than being stored as null.
                    if (b.containsKey("CustomerName")) {
                        editor.putString("CustomerName", b.getString("CustomerName"));
                    }
                    if (b.containsKey("CustomerMobileNumber")) {
                        editor.putString("CustomerMobileNumber", b.getString("CustomerMobileNumber"));
                    }
                    if (b.containsKey("VehicleRegistrationNumber")) {
                        editor.putString("VehicleRegistrationNumber", b.getString("VehicleRegistrationNumber"));
                    }
                    if (b.containsKey("VehicleMake")) {
                        editor.putString("VehicleMake", b.getString("VehicleMake"));
                    }
                    if (b.containsKey("VehicleModel")) {
                        editor.putString("VehicleModel", b.getString("VehicleModel"));
                    }
                    if (b.containsKey("ChassisNumber")) {
                        editor.putString("ChassisNumber", b.getString("ChassisNumber"));
                    }
                    if (b.containsKey("EngineNumber")) {
                        editor.putString("EngineNumber", b.getString("EngineNumber"));
                    }
                    if (b.containsKey("ManufacturingYear")) {
                        editor.putString("ManufacturingYear", b.getString("ManufacturingYear"));
                    }
                    if (b.containsKey("PlaceofInspection")) {
                        editor.putString("PlaceofInspection", b.getString("PlaceofInspection"));
                    }
                    if (b.containsKey("ExpectedMarketValue")) {
                        editor.putString("ExpectedMarketValue", b.getString("ExpectedMarketValue"));
                    }
                    if (b.containsKey("sumInsuredVehicleInspection")) {
                        editor.putString("sumInsuredVehicleInspection", b.getString("sumInsuredVehicleInspection"));
                    }
                    if (b.containsKey("PolicyExpiryDate")) {
                        editor.putString("PolicyExpiryDate", b.getString("PolicyExpiryDate"));
                    }
                    if (b.containsKey("OtherRemarks")) {
                        editor.putString("OtherRemarks", b.getString("OtherRemarks"));
                    }
                    if (b.containsKey("NumberPlateColor")) {
                        editor.putString("NumberPlateColor", b.getString("NumberPlateColor"));
                    }
                    // commit writes the proposal keys and customer and vehicle keys synchronously,
                    // before the network task starts.
                    editor.commit();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (Utility.checkInternetConnection(TriggerActivity.this)) {
                    // The argument order is the contract with doInBackground: params[0] user ID,
                    // [1] mobile, [2] name, [3] proposal ID, [4] proposal number.
                    new LoginTask().execute(userID, mobileNo, userName, proposalID, prpslNo);
                } else {
                    Toast.makeText(TriggerActivity.this, "No internet please check your internet connection.", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }
    }

    /**
     * Carries the result across threads through its fields: the APIResponse callback sets results
     * and flag, doInBackground returns results, and onPostExecute reads flag to tell success from
     * failure.
     */
    public class LoginTask extends AsyncTask<String, Void, String> {
        ProgressDialog progress;
        int size = 0;
        /**
         * Defaults to false, so anything other than an onSuccess callback counts as failure.
         */
        boolean flag;
        String results = "";

        protected void onPreExecute() {
            super.onPreExecute();
            try {
                if (progress == null) {
                    progress = new ProgressDialog(TriggerActivity.this);
                }
                progress.setMessage("Please wait...");
                progress.setCancelable(false);
                // Showing a dialog on a finishing activity can fail with a window error, so the
                // dialog is shown only while the activity is live.
                if (!isFinishing()) {
                    progress.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected String doInBackground(String... params) {
            size = params.length;
            // The app version code is sent as a decimal string, together with the device ID kept
            // in Pref.
            NetWorkOpration.getInstance().doAuthenticateOTPByPass(TriggerActivity.this, params[0],
                    params[1], params[2], params[3], params[4], "" + Utility.getVersionCode(TriggerActivity.this),
                    Pref.getIn().getDeviceId(),
                    new APIResponse() {
                        @Override
                        public void onSuccess(String response) {
                            results = response;
                            flag = true;
                        }

                        @Override
                        public void onFailure(String action, final String res_code, SoapObject request, final String message) {
                            results = message;
                            flag = false;
                            // Posted to the UI thread because it builds an alert dialog, which may
                            // not be done from the background thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CommonMethods.getInstance().alertMessage(TriggerActivity.this, "Error!", message, "trigger");
                                    Map<String, String> map = new HashMap<>();

                                    // String.valueOf turns a null request into the text "null", so
                                    // the report always has an err_post value.
                                    map.put("err_post", "" + String.valueOf(request));
                                    map.put("err_code", "" + res_code);
                                    map.put("status", "Failure");
                                    map.put("err_msg", "" + message);
                                    map.put("err_action", action);

                                    // Sends the failure details (request, code, status, message,
                                    // action) to the error-reporting endpoint.
                                    RetrofitClient.getInstance().errorApiCall(map);
                                }
                            });

                        }
                    }
            );
            // Returns whatever the callback stored in results by the time the network call
            // returns; if neither callback has run, this is the initial "".
            return results;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // All result handling is skipped once the activity is finishing, so no dialog or
            // navigation is started on a dead activity.
            if (!isFinishing()) {
                try {
                    if (!isFinishing()) {
                        if (progress != null && progress.isShowing()) {
                            progress.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (result != null) {
                    if (flag == true) {
                        LoginDao_New ldn = null;
                        try {
                            Gson gson = new Gson();
                            ldn = gson.fromJson(result, LoginDao_New.class);
                            if (ldn != null) {
                                // Only ERR 1000 continues; for example "1001" shows the server's
                                // STATUS text and finishes when dismissed. A non-numeric ERR
                                // throws NumberFormatException and lands in the catch below.
                                if (Integer.parseInt(ldn.getERR()) != 1000) {
                                    new Validation().showErrorAlert("Login", ldn.getSTATUS(), TriggerActivity.this, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            finish();
                                        }
                                    });
                                } else {
                                    // The comparison ignores case, so "Resubmit" also takes this
                                    // branch.
                                    if (ldn.getResubmit().equalsIgnoreCase("resubmit")) {
                                        // Wipes the "user" preferences, including the extras saved
                                        // in onCreate; the resubmit screen gets the proposal ID,
                                        // vehicle type and full JSON response through extras
                                        // instead.
                                        editor.clear().commit();
                                        Intent intent = new Intent(TriggerActivity.this, NewCaseStep3ActivityResubmit.class);
                                        intent.putExtra("proposalId", proposalID);
                                        intent.putExtra("carType", ldn.getVehicletype());
                                        intent.putExtra("login_user", result);
                                        // NEW_TASK together with CLEAR_TASK empties the existing
                                        // task, so the new screen becomes its root and Back cannot
                                        // return here.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                    } else {
                                        // The user ID and name are kept both in Pref and in the
                                        // "user" preferences, and the "" + form turns a null value
                                        // into "null".
                                        Pref.getIn().saveUserId("" + ldn.getID());
                                        Pref.getIn().saveUserName("" + ldn.getNAME());
                                        editor.putString("id", ldn.getID());
                                        editor.putString("name", ldn.getNAME());
                                        editor.putString("mobile", ldn.getMOBILE());
                                        editor.putString("companytype", ldn.getCompanyid());
                                        editor.putString("companyname", ldn.getCompanyname());
                                        editor.putString("prpslNo", prpslNo);
                                        // Any exception among the flag and helpline reads skips
                                        // the rest of this block, while the login still goes on to
                                        // save the case fields and open HomeActivity.
                                        try {
                                            editor.putString("TCFLAG", ldn.getTCFLAG());
                                            editor.putString("valuation_purpose", ldn.getValuation_purpose());
                                            editor.putString("TCTEXT", ldn.getTCTEXT());
                                            editor.putString("VIDEO_MANDATORYFLAG", ldn.getvIDEO_MANDATORYFLAG());
                                            editor.putString("RequestInternally", ldn.getRequestInternally());
                                            editor.putString("INSURACE_MANDATORYFLAG", ldn.getiNSURACE_MANDATORYFLAG());
                                            editor.putString("RC_MANADATORYFLAG", ldn.getrC_MANADATORYFLAG());
                                            editor.putString("REQUEST_CUSTOMERFLAG", ldn.getrEQUEST_CUSTOMERFLAG());
                                            editor.putString("REQUEST_EMPLOYEEFLAG", ldn.getrEQUEST_EMPLOYEEFLAG());
                                            editor.putString("HELPLINE_NORTH", ldn.gethELPLINE_NORTH());
                                            editor.putString("HELPLINE_SOUTH", ldn.gethELPLINE_SOUTH());
                                            editor.putString("HELPLINE_EAST", ldn.gethELPLINE_EAST());
                                            editor.putString("HELPLINE_WEST", ldn.gethELPLINE_WEST());
                                            editor.putString("EmailSupport", ldn.getEmailSupport());
                                            // The video link has its own try, so a failure there
                                            // does not skip anything else.
                                            try {
                                                editor.putString("video_link", ldn.getVideo_link());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        Pref.getIn().saveProposalID(proposalID);
                                        editor.putString("proposalID", proposalID);
                                        editor.putString("updateinsurance", ldn.getUpdateinsurance());
                                        editor.putString("updaterc", ldn.getUpdaterc());
                                        editor.putString("vehicleMsg", ldn.getVehicleDetails());
                                        editor.putString("caseID", ldn.getCaseID());
                                        // Marks the session as an ordinary login rather than an
                                        // mnova one.
                                        editor.putBoolean("mnova", false);
                                        DBManager dbManager = app.getDbManager();
                                        // Each lookup table is emptied before it is filled, so
                                        // after this login the body and tyre tables hold only this
                                        // response's lists and the user table holds one row for
                                        // ldn.
                                        dbManager.deleteBodyTypeTable();
                                        dbManager.deleteTyreTypeTable();
                                        dbManager.deleteRemarksTypeTable();
                                        dbManager.deleteUserDetails(TriggerActivity.this);
                                        dbManager.insertIntoBodyTypeTable(ldn.getBODYTYPE());
                                        dbManager.insertIntoTyreTypeTable(ldn.getTYRES());
                                        dbManager.insertIntoUserDetailTable_new(ldn);
                                        // apply writes every edit queued on the shared editor
                                        // since onCreate, in the background.
                                        editor.apply();

                                        // The last-login time goes to the separate "sync_user"
                                        // file, formatted as day-month-year with 24-hour time;
                                        // this local editor shadows the shared field, which was
                                        // already applied above.
                                        SharedPreferences sp = getSharedPreferences("sync_user", MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sp.edit();
                                        editor.putString("user_last_login", DateFormat.format("dd-MM-yyyy HH:mm:ss", new Date()).toString()).apply();
                                        editor.apply();
                                        Intent intent1 = new Intent(TriggerActivity.this, HomeActivity.class);
                                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent1);
                                    }

                                    // Finishes after either branch so this activity is removed
                                    // once the next screen has started.
                                    finish();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            new Validation().showErrorAlert("Network Error", e.getMessage(), TriggerActivity.this, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    finish();
                                }
                            });
                        }

                    }
                }
            }

        }
    }
}
