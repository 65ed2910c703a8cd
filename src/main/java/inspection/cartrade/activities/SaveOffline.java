/*
 * Pushes one locally stored inspection case to the server as a chain of AsyncTask stages, and the
 * chain starts as soon as the object is built. The stages run in this order: created-case details,
 * report data, tyre data and special remarks (the last two only when company_type is "5"), one
 * video, the images, and finally the submit call. Each stage's onPostExecute re-queries DBManager
 * for the case and starts the first later stage that still has rows, so empty stages are skipped.
 * A failed stage stops the chain, usually through showError, whose Retry restarts at startUpload.
 * A successful submit updates the local case, then either calls the callback or shows a toast and
 * moves on.
 */
package inspection.cartrade.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import inspection.cartrade.constants.ErrorCode;
import inspection.cartrade.constants.UIUpdateConstants;
import inspection.cartrade.dao.CreateCaseDao;
import inspection.cartrade.dao.ImageDao;
import inspection.cartrade.dao.ReportInfoDao;
import inspection.cartrade.db.DBManager;
import inspection.cartrade.retrofit.APIResponse;
import inspection.cartrade.retrofit.RetrofitClient;
import inspection.cartrade.utility.CommonMethods;
import inspection.cartrade.utility.NetWorkOpration;
import inspection.cartrade.utility.Utility;
import inspection.cartrade.utility.Validation;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class SaveOffline {

    public static final int INTERUPTTED_REQUEST = 4;
    /**
     * Must be an Activity. Every stage casts it to Activity to check isFinishing and to run on the
     * UI thread, so any other Context type throws ClassCastException.
     */
    Context context;
    /**
     * Only UploadVideoNew assigns this field, and runnable advances it. UploadImageTaskNew and
     * SubmitCase declare their own progress fields, which hide this one.
     */
    ProgressDialog progress;
    DBManager db;
    protected SharedPreferences preferences;
    protected SharedPreferences.Editor editor;
    /**
     * tyredata holds the tyre payload read in the company type "5" flow. selectedCaseId is the
     * case read by the stage tasks that keep no id of their own, and each startUpload call resets
     * it.
     */
    String tyredata = "", selectedCaseId = "";
    /**
     * Compared with "5" to decide whether the tyre and remarks stages can run, and whether the
     * success toast says proposal or case.
     */
    String company_type = "";
    /**
     * Simulated percentage for the video dialog. runnable raises it by one every two seconds up to
     * 95, UploadVideoNew's onPostExecute sets it to 100, and a Retry resets it to 0.
     */
    int myProgress = 0;
    /**
     * Case id fixed at construction. The Retry button in showError restarts the chain from this
     * id, not from selectedCaseId.
     */
    String caseid = "";
    /**
     * Optional listener; it is null when the object is built through the four-argument
     * constructor.
     */
    ImageCallbck callbck;

    /**
     * Each run adds one point and, while the value is still below 95, reposts itself two seconds
     * later. The first post comes one second after the video dialog opens, so the bar creeps from
     * 0 to 95 over about 190 seconds and never completes on its own. Once myProgress is 95 or
     * higher (for example the 100 set when the video stage ends), the next run does not repost,
     * which ends the loop.
     */
    Runnable runnable = new Runnable() {

        public void run() {
            if (myProgress < 95) {
                myProgress++;
                progress.setProgress(myProgress);
                new Handler().postDelayed(runnable, 2000);
            }
        }

    };

    /**
     * Builds without a callback. A successful submit then shows the toast and navigates, and
     * failures surface only through dialogs.
     */
    public SaveOffline(Context context, String caseid, String company_type, DBManager db) {
        this(context, caseid, company_type, db, null);
    }

    /**
     * The case lists pass themselves as callbck: success() then shows the outcome in place of the
     * toast and the move to Home, and fail() hears of each failed stage.
     */
    public SaveOffline(Context context, String caseid, String company_type, DBManager db, ImageCallbck callbck) {
        this.callbck = callbck;
        this.context = context;
        this.selectedCaseId = caseid;
        this.caseid = caseid;
        this.company_type = company_type;
        this.db = db;
        // Private "user" preferences. SubmitCase and closeSTFCUser clear this file through editor.
        preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        editor = preferences.edit();
        // Starting here means constructing the object is enough to send the case; no other call is
        // needed.
        startUpload(caseid);
    }

    /**
     * Starts only the first stage that has data for case_id, and each task's onPostExecute
     * continues from there, so the stages run one after another and never in parallel. SubmitCase
     * runs even when every earlier query comes back empty.
     */
    void startUpload(String case_id) {
        // Stored so that the stage tasks reading the outer field upload this same case.
        selectedCaseId = case_id;

        // When offline, nothing is queued: only an alert appears, and the chain does not start.
        if (Utility.checkInternetConnection(context)) {
            ArrayList<CreateCaseDao> createdCases = db.getCreatedCasesForCaseIdforsubmitCheck(case_id);
            if (createdCases.size() > 0) {
                CaseDetailsUpdate caseDetailsUpdate = new CaseDetailsUpdate();
                caseDetailsUpdate.execute(createdCases);

            } else {
                // Report rows are checked here only when no created-case rows exist. Otherwise
                // CaseDetailsUpdate reaches the report step itself after its own success.
                ArrayList<ReportInfoDao> reports = db.getReportDataService(case_id);
                if (reports.size() > 0) {
                    ReportDataServices reportDataServices = new ReportDataServices();
                    reportDataServices.execute(reports);
                } else {
                    // Tyre data and remarks belong only to the company type "5" flow; every other
                    // type goes straight to the video check.
                    if (company_type.equals("5")) {
                        tyredata = db.getReportTyreDataService(case_id);
                        // An empty string from the tyre query means there is no tyre data to send.
                        if (!tyredata.equals("")) {
                            UpdateTyresData updateTyresData = new UpdateTyresData();
                            updateTyresData.execute(tyredata);
                        } else {
                            ArrayList<HashMap<String, String>> remarks = db.getSpecialRemarksNew(case_id);
                            // A null remarks list and an empty one both fall through to the video
                            // check. When rows exist, only the first row's "remarks" and "ref"
                            // values are sent.
                            if (remarks != null) {
                                if (remarks.size() > 0) {
                                    RemarksUpdate remarksUpdate = new RemarksUpdate();
                                    remarksUpdate.execute(remarks.get(0).get("remarks"), remarks.get(0).get("ref"));
                                } else {
                                    ArrayList<ImageDao> videos = db.getVideoForCaseId(case_id);
                                    if (videos.size() > 0) {
                                        // The task keeps its own copy of case_id, which it later
                                        // hands to the image or submit stage.
                                        UploadVideoNew uploadVideo = new UploadVideoNew(case_id);
                                        uploadVideo.execute(videos);

                                    } else {
                                        ArrayList<ImageDao> values = db.getAllImagesForCaseId(case_id);
                                        if (values.size() > 0) {
                                            UploadImageTaskNew uploadImageTaskNew = new UploadImageTaskNew(case_id);
                                            uploadImageTaskNew.execute(values);
                                        } else {
                                            // With no pending rows left in any table checked
                                            // above, only the final submit runs.
                                            SubmitCase submitCase = new SubmitCase(context, case_id);
                                            submitCase.execute();
                                        }
                                    }
                                }
                            } else {
                                ArrayList<ImageDao> videos = db.getVideoForCaseId(case_id);
                                if (videos.size() > 0) {
                                    UploadVideoNew uploadVideo = new UploadVideoNew(case_id);
                                    uploadVideo.execute(videos);

                                } else {
                                    ArrayList<ImageDao> values = db.getAllImagesForCaseId(case_id);
                                    if (values.size() > 0) {
                                        UploadImageTaskNew uploadImageTaskNew = new UploadImageTaskNew(case_id);
                                        uploadImageTaskNew.execute(values);
                                    } else {
                                        SubmitCase submitCase = new SubmitCase(context, case_id);
                                        submitCase.execute();
                                    }
                                }
                            }
                        }
                    } else {
                        ArrayList<ImageDao> videos = db.getVideoForCaseId(case_id);
                        if (videos.size() > 0) {
                            UploadVideoNew uploadVideo = new UploadVideoNew(case_id);
                            uploadVideo.execute(videos);

                        } else {
                            ArrayList<ImageDao> values = db.getAllImagesForCaseId(case_id);
                            if (values.size() > 0) {
                                UploadImageTaskNew uploadImageTaskNew = new UploadImageTaskNew(case_id);
                                uploadImageTaskNew.execute(values);
                            } else {
                                SubmitCase submitCase = new SubmitCase(context, case_id);
                                submitCase.execute();
                            }
                        }
                    }
                }
            }
        } else {
            CommonMethods.getInstance().alertMessage(context, "Alert!", "Please check your internet connection and try again.", "");
        }
    }

    /**
     * Builds a non-cancelable dialog for one failed stage. A non-empty msg becomes the body under
     * a stage title; a null or empty msg gives a generic body with no title. A type outside 1 to 7
     * gives a dialog with only the buttons. callbck.fail() runs as soon as the dialog is built,
     * before the user chooses anything, and it runs even when the dialog is skipped.
     */
    public void showError(int type, String msg) {
        AlertDialog.Builder buider = new AlertDialog.Builder(context);
        // Video uploading error
        if (type == 1) {

            if (msg != null && !msg.equalsIgnoreCase("")) {
                buider.setTitle("Video uploading failed");
                buider.setMessage(msg);
            } else {
                buider.setMessage("Video uploading failed.");
            }

        }
        // Images uploading error
        else if (type == 2) {

            if (msg != null && !msg.equalsIgnoreCase("")) {
                buider.setTitle("Images uploading failed");
                buider.setMessage(msg);
            } else {
                buider.setMessage("Images uploading failed.");
            }
        }
        // Case update failure
        else if (type == 3) {
            if (msg != null && !msg.equalsIgnoreCase("")) {
                buider.setTitle("Case update failed");
                buider.setMessage(msg);

            } else {
                buider.setMessage("Case update failed.");
            }
        }
        // Report data update
        else if (type == 4) {
            if (msg != null && !msg.equalsIgnoreCase("")) {
                buider.setTitle("Report data update failed");
                buider.setMessage(msg);

            } else {
                buider.setMessage("Report data update failed");
            }
        }
        // Tyres data update
        else if (type == 5) {
            if (msg != null && !msg.equalsIgnoreCase("")) {
                buider.setTitle("Tyres data update failed");
                buider.setMessage(msg);

            } else {
                buider.setMessage("Tyres data update failed");
            }
        }
        // special remarks update
        else if (type == 6) {
            if (msg != null && !msg.equalsIgnoreCase("")) {
                buider.setTitle("Remarks data update failed");
                buider.setMessage(msg);

            } else {
                buider.setMessage("Remarks data update failed");
            }
        }
        // final submit
        else if (type == 7) {
            if (msg != null && !msg.equalsIgnoreCase("")) {
                buider.setTitle("Final submit failed");
                buider.setMessage(msg);

            } else {
                buider.setMessage("Final submit failed");
            }
        }
        // Not cancelable, so the user must choose either Retry or the negative button.
        buider.setCancelable(false);
        buider.setPositiveButton("RETRY", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Reset so that, if this run reaches the video stage again, the progress loop
                // starts from zero.
                myProgress = 0;
                // Restarts at the first stage for the constructor's case id. Every stage
                // re-queries the database, so a stage is skipped on retry only when its earlier
                // success left no rows for its query.
                startUpload(caseid);
            }
        });
        // From the step 4 and step 5 activities the negative button reads "Save Offline";
        // elsewhere it reads "No" and only closes the dialog. Neither choice deletes any stored
        // data.
        buider.setNegativeButton((context instanceof NewCaseStep4Activity || context instanceof NewCaseStep5Activity) ? "Save Offline" : "No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (context instanceof NewCaseStep4Activity || context instanceof NewCaseStep5Activity) {
                    Toast.makeText(context, "Data Saved", Toast.LENGTH_LONG).show();
                    ((Activity) context).finish();
                    // Finishes the current screen, then opens Home in a fresh task with the back
                    // stack cleared, so Back does not return to the form.
                    Intent homeIntent = new Intent(context,
                            HomeActivity.class);
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(homeIntent);
                }
            }
        });
        // Showing a window for an activity that is already closing is avoided. The callback below
        // still runs.
        if (!((Activity) context).isFinishing()) {
            buider.show();
        }
        if (callbck != null) {
            callbck.fail();
        }
    }

    /**
     * Upload case images
     */
    public class UploadImageTaskNew extends AsyncTask<ArrayList<ImageDao>, Integer, String> implements
            UIUpdateConstants, ErrorCode {

        Context mContext;
        /**
         * Hides the outer progress field, so runnable never drives this dialog. This dialog is the
         * one handed to processImageRequest.
         */
        ProgressDialog progress;
        ArrayList<ImageDao> values;
        /**
         * Written by the APIResponse callback and returned by doInBackground. It stays null if
         * neither callback runs.
         */
        String result;
        String selectedCaseId;
        /**
         * Set to true only by onSuccess. It defaults to false, so a call that never reports back
         * counts as a failure.
         */
        boolean flag;

        /**
         * Keeps its own case id so that the SubmitCase started after success targets the same
         * case.
         */
        public UploadImageTaskNew(String case_id) {
            this.selectedCaseId = case_id;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progress = new ProgressDialog(context);
            progress.setTitle("Please Wait..");
            progress.setMessage("Uploading Images.");
            progress.setCancelable(false);
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Provisional maximum; doInBackground replaces it with the number of images to send.
            progress.setMax(19);
            progress.setProgress(0);

            // When the activity is closing, only the dialog is skipped; the upload still runs in
            // doInBackground.
            if (!((Activity) context).isFinishing()) {
                progress.show();
            }
        }

        @Override
        protected String doInBackground(ArrayList<ImageDao>... params) {
            // Only the first list argument is used, and every caller passes exactly one list.
            values = params[0];
            progress.setMax(values.size());
            // The dialog and db are passed in. The APIResponse only records the outcome in flag
            // and result, which doInBackground then returns.
            NetWorkOpration.getInstance().processImageRequest(0, progress, values, db, new APIResponse() {
                @Override
                public void onSuccess(String res) {
                    flag = true;
                    result = res;
                }

                @Override
                public void onFailure(String action, String res_code, SoapObject req, String res) {
                    flag = false;
                    result = res;
                    try {
                        // The failure is reported only while online. The map carries the request,
                        // response code, message and action under fixed keys, and it is sent from
                        // the UI thread.
                        if (Utility.checkInternetConnection(context)) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("err_post", ("" + String.valueOf(req)));
                                    params.put("err_code", "" + res_code);
                                    params.put("status", "Failure");
                                    params.put("err_msg", "" + res);
                                    params.put("err_action", action);
                                    RetrofitClient.getInstance().errorApiCall(params);
                                }
                            });

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Whatever the callback stored by the time processImageRequest returned; null if
            // neither callback ran.
            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progress.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!((Activity) context).isFinishing()) {
                progress.setProgress(100);
                progress.dismiss();
            }
            // A null result fails the stage even when onSuccess ran, and in that case the dialog
            // shows the generic images message. Either way the chain stops here.
            if (!flag || result == null) {
                showError(2, result);
            } else {
                // Images are the last upload stage, so on success the chain goes straight to the
                // final submit.
                SubmitCase submitCase = new SubmitCase(context, selectedCaseId);
                submitCase.execute();
            }
        }
    }

    /**
     * Upload video
     */
    public class UploadVideoNew extends
            AsyncTask<ArrayList<ImageDao>, Void, String> {
        BufferedInputStream in = null;
        ByteArrayOutputStream out = null;
        int Offset = 0;
        /**
         * result starts as null, so if neither callback runs the stage is treated as failed.
         */
        String result = null, selectedCaseId;
        boolean flag;

        public UploadVideoNew(String caseId) {
            this.selectedCaseId = caseId;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Assigns the outer progress field, which is the dialog that runnable advances.
            progress = new ProgressDialog(context);
            progress.setTitle("Please Wait..");
            progress.setMessage("Uploading video.");
            progress.setCancelable(false);
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setMax(100);
            progress.setProgress(0);
            // Null formats hide the numeric and percent labels, so only the bar is shown.
            progress.setProgressNumberFormat(null);
            progress.setProgressPercentFormat(null);
            if (!((Activity) context).isFinishing()) {
                progress.show();
            }
            // processVideoRequest is not handed this dialog, so the bar moves only by this timer
            // loop.
            new Handler().postDelayed(runnable, 1000);
        }

        @Override
        protected String doInBackground(ArrayList<ImageDao>... params) {
            // Only the first queued video is sent. After success the chain moves on to images
            // without checking for another video.
            ImageDao video = params[0].get(0);
            // db is passed along with the video row. The callback only records flag and result.
            NetWorkOpration.getInstance().processVideoRequest(video, db, new APIResponse() {
                @Override
                public void onSuccess(String res) {
                    flag = true;
                    result = res;
                }

                @Override
                public void onFailure(String action, String res_code, SoapObject req, String res) {
                    flag = false;
                    result = res;
                    try {
                        // Reporting works as in the image stage: only while online, and from the
                        // UI thread.
                        if (Utility.checkInternetConnection(context)) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("err_post", ("" + String.valueOf(req)));
                                    params.put("err_code", "" + res_code);
                                    params.put("status", "Failure");
                                    params.put("err_msg", "" + res);
                                    params.put("err_action", action);
                                    RetrofitClient.getInstance().errorApiCall(params);
                                }
                            });

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Everything after closing the dialog is inside this check. If the activity is
            // finishing, neither the next stage nor an error dialog runs, and the callback is not
            // told.
            if (!((Activity) context).isFinishing()) {
                // Setting 100 stops runnable at its next run, because it reposts only while the
                // value is below 95.
                myProgress = 100;
                progress.setProgress(100);
                progress.dismiss();
                // A null result counts as a failure even if onSuccess ran.
                if (result != null && flag) {
                    ArrayList<ImageDao> values = db.getAllImagesForCaseId(selectedCaseId);
                    if (values.size() > 0) {
                        UploadImageTaskNew uploadImageTaskNew = new UploadImageTaskNew(selectedCaseId);
                        uploadImageTaskNew.execute(values);
                    } else {
                        SubmitCase submitCase = new SubmitCase(context, selectedCaseId);
                        submitCase.execute();
                    }
                } else {
                    showError(1, result);
                }
            }
        }

        protected void onProgressUpdate(String... values) {
            progress.setProgress(Integer.parseInt(values[0]));
        }
    }

    /**
     * Final stage: asks the server to submit the case. On a "success" message it updates the case
     * locally, then notifies the listener or shows a toast and navigates.
     */
    public class SubmitCase extends AsyncTask<String, Void, String> implements
            UIUpdateConstants {
        /**
         * Body stored by the callback. onPostExecute parses it as a JSON object with a "message"
         * field.
         */
        String response;
        ProgressDialog progress;
        Context mContext;
        boolean flag;
        String selectedCaseId = "";

        /**
         * mContext is used only to build the dialog; the rest of the task uses the outer context.
         */
        public SubmitCase(Context context, String casId) {
            this.mContext = context;
            this.selectedCaseId = casId;
        }

        @Override
        protected String doInBackground(String... params) {
            // Unlike the upload stages, a failure here is reported to errorApiCall directly from
            // the callback, with no connection check and no switch to the UI thread.
            NetWorkOpration.getInstance().doSubmitCase(selectedCaseId, new APIResponse() {
                @Override
                public void onSuccess(String res) {
                    response = res;
                    flag = true;
                }

                @Override
                public void onFailure(String action, String res_code, SoapObject req, String res) {
                    flag = false;
                    response = res;
                    try {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("err_post", ("" + String.valueOf(req)));
                        params.put("err_code", "" + res_code);
                        params.put("status", "Failure");
                        params.put("err_msg", "" + res);
                        params.put("err_action", action);
                        RetrofitClient.getInstance().errorApiCall(params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Returns the response set by the callback; onPostExecute looks at flag first.
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The field is always null at this point because each SubmitCase is a new instance, so
            // every run gets a fresh dialog.
            if (progress == null) {
                progress = new ProgressDialog(mContext);
            }
            progress.setMessage("Please wait...");
            progress.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (!((Activity) context).isFinishing()) {
                    if (progress != null && progress.isShowing()) {
                        progress.cancel();
                    }
                }
                // When flag is false, the raw response, which may be null, becomes the body of the
                // final-submit error dialog.
                if (flag) {
                    // A null or non-JSON response, or a missing "message" key, throws here. The
                    // catch below only prints it, so no dialog appears and callbck.fail is not
                    // called.
                    JSONObject jobj = new JSONObject(response);
                    String res = jobj.getString("message").toLowerCase();

                    // Compared case-insensitively, so "Success" and "SUCCESS" also pass.
                    if (res.equalsIgnoreCase("success")) {

                        // Both database updates run before any UI reaction, so they happen
                        // whichever branch follows.
                        db.SetOfflineFlag(selectedCaseId);
                        db.deleteConsumerCase(selectedCaseId);
                        // With a listener set, the listener alone reacts: there is no toast, no
                        // preference change and no navigation.
                        if (callbck != null) {
                            callbck.success();
                            return;
                        }

                        // Company type "5" calls the id a proposal; every other type calls it a
                        // case.
                        if (company_type.equalsIgnoreCase("5")) {
                            Toast.makeText(context, "Proposal Id: " + selectedCaseId + " Submitted Successfully", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(context, "Case Id: " + selectedCaseId + " Submitted Successfully", Toast.LENGTH_SHORT).show();

                        }
                        // Applies only to the one company name compared here, and only when
                        // proposalID is non-empty. The proposal keys are blanked, the whole "user"
                        // file is then cleared, and the logout alert replaces the move to Home.
                        if (preferences.getString("companyname", "").equalsIgnoreCase("Sample Haulage Credit Corp") && !preferences.getString("proposalID", "").equalsIgnoreCase("")) {
                            editor.putString("proposalID", "");
                            editor.putString("prpslNo", "");
                            editor.putBoolean("mnova", true);
                            editor.apply();
                            editor.clear().apply();
                            closeSTFCUser();
                        } else if (!(context instanceof HomeActivity)) {
                            Intent homeIntent = new Intent(context, HomeActivity.class);
                            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(homeIntent);
                        }

                    } else {
                        // Any other message is shown as the dialog body in its original case.
                        showError(7, jobj.getString("message"));
                    }
                } else {
                    showError(7, response);
                }

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Shows an alert whose button clears the "user" preferences, deletes the stored user details
     * and exits the app. Nothing changes until that button is pressed.
     */
    public void closeSTFCUser() {
        Validation validation = new Validation();
        validation.showErrorAlert("Alert!", "Uploads are successful. You are about to be logged out from this Application", context, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                editor.clear().apply();
                db.deleteUserDetails(context);
                ExitActivity.exitApplication(context);
            }
        });
    }

    /**
     * Case Details Update
     */
    private class CaseDetailsUpdate extends
            AsyncTask<ArrayList<CreateCaseDao>, String, String> {
        private ProgressDialog mProgressDialog;
        /**
         * Empty rather than null by default, and parsed only when flag is true.
         */
        String response = "";
        boolean flag;

        /**
         * Indeterminate and non-cancelable, so the user waits until the call returns.
         */
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("Updating Case Details...");
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);

            if (!((Activity) context).isFinishing()) {
                mProgressDialog.show();
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(ArrayList<CreateCaseDao>... arg0) {
            // All created-case rows are sent in one call, with context passed through as well.
            ArrayList<CreateCaseDao> data = arg0[0];
            try {
                NetWorkOpration.getInstance().doInsuranceCaseUpdateNew(data, context, new APIResponse() {
                    @Override
                    public void onSuccess(String res) {
                        response = res;
                        flag = true;
                    }

                    // Unlike the image and video stages, this failure is reported without checking
                    // the connection.
                    @Override
                    public void onFailure(String action, String res_code, SoapObject req, String res) {
                        flag = false;
                        response = res;
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("err_post", ("" + String.valueOf(req)));
                                params.put("err_code", "" + res_code);
                                params.put("status", "Failure");
                                params.put("err_msg", "" + res);
                                params.put("err_action", action);
                                RetrofitClient.getInstance().errorApiCall(params);
                            }
                        });
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!((Activity) context).isFinishing()) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
            try {
                if (flag) {
                    // Expects a JSON array whose first object has an "error" field. "1000" or
                    // "Update", in any case, means the details were accepted.
                    JSONArray jsonarray = new JSONArray(result);
                    JSONObject jsondata = jsonarray.getJSONObject(0);
                    String jsonString = jsondata
                            .getString("error");
                    if (jsonString.equalsIgnoreCase("1000") || jsonString.equalsIgnoreCase("Update")) {
                        // The rest of this branch repeats startUpload's order from the report
                        // stage down, re-reading each table for selectedCaseId.
                        db.updateCaseSubmitted(selectedCaseId);
                        ArrayList<ReportInfoDao> reports = db.getReportDataService(selectedCaseId);
                        if (reports.size() > 0) {
                            ReportDataServices reportDataServices = new ReportDataServices();
                            reportDataServices.execute(reports);
                        } else {
                            if (company_type.equals("5")) {
                                tyredata = db.getReportTyreDataService(selectedCaseId);
                                if (!tyredata.equals("")) {
                                    UpdateTyresData updateTyresData = new UpdateTyresData();
                                    updateTyresData.execute(tyredata);
                                } else {
                                    ArrayList<HashMap<String, String>> remarks = db.getSpecialRemarksNew(selectedCaseId);
                                    if (remarks != null) {
                                        if (remarks.size() > 0) {
                                            RemarksUpdate remarksUpdate = new RemarksUpdate();
                                            remarksUpdate.execute(remarks.get(0).get("remarks"), remarks.get(0).get("ref"));
                                        } else {
                                            ArrayList<ImageDao> videos = db.getVideoForCaseId(selectedCaseId);
                                            if (videos.size() > 0) {
                                                UploadVideoNew uploadVideo = new UploadVideoNew(selectedCaseId);
                                                uploadVideo.execute(videos);

                                            } else {
                                                ArrayList<ImageDao> values = db.getAllImagesForCaseId(selectedCaseId);
                                                if (values.size() > 0) {
                                                    UploadImageTaskNew uploadImageTaskNew = new UploadImageTaskNew(selectedCaseId);
                                                    uploadImageTaskNew.execute(values);
                                                } else {
                                                    SubmitCase submitCase = new SubmitCase(context, selectedCaseId);
                                                    submitCase.execute();
                                                }
                                            }
                                        }
                                    } else {
                                        ArrayList<ImageDao> videos = db.getVideoForCaseId(selectedCaseId);
                                        if (videos.size() > 0) {
                                            UploadVideoNew uploadVideo = new UploadVideoNew(selectedCaseId);
                                            uploadVideo.execute(videos);

                                        } else {
                                            ArrayList<ImageDao> values = db.getAllImagesForCaseId(selectedCaseId);
                                            if (values.size() > 0) {
                                                UploadImageTaskNew uploadImageTaskNew = new UploadImageTaskNew(selectedCaseId);
                                                uploadImageTaskNew.execute(values);
                                            } else {
                                                SubmitCase submitCase = new SubmitCase(context, selectedCaseId);
                                                submitCase.execute();
                                            }
                                        }
                                    }
                                }
                            } else {
                                ArrayList<ImageDao> videos = db.getVideoForCaseId(selectedCaseId);
                                if (videos.size() > 0) {
                                    UploadVideoNew uploadVideo = new UploadVideoNew(selectedCaseId);
                                    uploadVideo.execute(videos);

                                } else {
                                    ArrayList<ImageDao> values = db.getAllImagesForCaseId(selectedCaseId);
                                    if (values.size() > 0) {
                                        UploadImageTaskNew uploadImageTaskNew = new UploadImageTaskNew(selectedCaseId);
                                        uploadImageTaskNew.execute(values);
                                    } else {
                                        SubmitCase submitCase = new SubmitCase(context, selectedCaseId);
                                        submitCase.execute();
                                    }
                                }
                            }
                        }
                    } else {
                        // Any other code shows the object's "status" text, or the exception
                        // message if that field is missing, in a plain alert. This path offers no
                        // Retry and does not call callbck.fail.
                        try {
                            String err = jsondata.getString("status");
                            Validation validate = new Validation();
                            validate.showErrorAlert("Alert", err, context, null, null);
                        } catch (Exception e) {
                            Validation validate = new Validation();
                            validate.showErrorAlert("Alert", e.getMessage(), context, null, null);
                        }
                    }
                } else {
                    showError(3, result);
                }

            } catch (Exception e) {
                // A body that is not an array, or an empty array, throws above and is only
                // printed, so the user sees no dialog.
                e.printStackTrace();
            }
        }
    }

    /**
     * Report data Update
     */
    public class ReportDataServices extends
            AsyncTask<ArrayList<ReportInfoDao>, String, String> {
        private ProgressDialog mProgressDialog;
        ArrayList<ReportInfoDao> reportInfoDaos;
        String response;
        boolean flag;

        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("Updating Report Data...");
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
            if (!((Activity) context).isFinishing()) {
                mProgressDialog.show();
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(ArrayList<ReportInfoDao>... arg0) {
            reportInfoDaos = arg0[0];
            try {
                // Sends every pending report row and hands db over as well; the callback only
                // records the outcome.
                NetWorkOpration.getInstance().doReportUpdateNew1(reportInfoDaos, db, new APIResponse() {
                    @Override
                    public void onSuccess(String res) {
                        response = res;
                        flag = true;
                    }

                    @Override
                    public void onFailure(String action, String res_code, SoapObject req, String res) {
                        flag = false;
                        response = res;
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("err_post", ("" + String.valueOf(req)));
                                params.put("err_code", "" + res_code);
                                params.put("status", "Failure");
                                params.put("err_msg", "" + res);
                                params.put("err_action", action);
                                RetrofitClient.getInstance().errorApiCall(params);
                            }
                        });
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!((Activity) context).isFinishing()) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
            // Logged whether or not the call succeeded.
            Log.e("result", "" + "result" + result);

            // The response body is never parsed: flag alone decides, so any onSuccess counts as
            // success even with a null body.
            if (flag) {
                // From here the order matches startUpload after the report stage.
                if (company_type.equals("5")) {
                    tyredata = db.getReportTyreDataService(selectedCaseId);
                    if (!tyredata.equals("")) {
                        UpdateTyresData updateTyresData = new UpdateTyresData();
                        updateTyresData.execute(tyredata);
                    } else {
                        ArrayList<HashMap<String, String>> remarks = db.getSpecialRemarksNew(selectedCaseId);
                        if (remarks != null) {
                            if (remarks.size() > 0) {
                                RemarksUpdate remarksUpdate = new RemarksUpdate();
                                remarksUpdate.execute(remarks.get(0).get("remarks"), remarks.get(0).get("ref"));
                            } else {
                                ArrayList<ImageDao> videos = db.getVideoForCaseId(selectedCaseId);
                                if (videos.size() > 0) {
                                    UploadVideoNew uploadVideo = new UploadVideoNew(selectedCaseId);
                                    uploadVideo.execute(videos);

                                } else {
                                    ArrayList<ImageDao> values = db.getAllImagesForCaseId(selectedCaseId);
                                    if (values.size() > 0) {
                                        UploadImageTaskNew uploadImageTaskNew = new UploadImageTaskNew(selectedCaseId);
                                        uploadImageTaskNew.execute(values);
                                    } else {
                                        SubmitCase submitCase = new SubmitCase(context, selectedCaseId);
                                        submitCase.execute();
                                    }
                                }
                            }
                        } else {
                            ArrayList<ImageDao> videos = db.getVideoForCaseId(selectedCaseId);
                            if (videos.size() > 0) {
                                UploadVideoNew uploadVideo = new UploadVideoNew(selectedCaseId);
                                uploadVideo.execute(videos);

                            } else {
                                ArrayList<ImageDao> values = db.getAllImagesForCaseId(selectedCaseId);
                                if (values.size() > 0) {
                                    UploadImageTaskNew uploadImageTaskNew = new UploadImageTaskNew(selectedCaseId);
                                    uploadImageTaskNew.execute(values);
                                } else {
                                    SubmitCase submitCase = new SubmitCase(context, selectedCaseId);
                                    submitCase.execute();
                                }
                            }
                        }
                    }
                } else {
                    ArrayList<ImageDao> videos = db.getVideoForCaseId(selectedCaseId);
                    if (videos.size() > 0) {
                        UploadVideoNew uploadVideo = new UploadVideoNew(selectedCaseId);
                        uploadVideo.execute(videos);
                    } else {
                        ArrayList<ImageDao> values = db.getAllImagesForCaseId(selectedCaseId);
                        if (values.size() > 0) {
                            UploadImageTaskNew uploadImageTaskNew = new UploadImageTaskNew(selectedCaseId);
                            uploadImageTaskNew.execute(values);
                        } else {
                            SubmitCase submitCase = new SubmitCase(context, selectedCaseId);
                            submitCase.execute();
                        }
                    }
                }
            } else {
                showError(4, result);
            }
        }
    }

    /**
     * Tyre Data Update
     */
    private class UpdateTyresData extends
            AsyncTask<String, String, String> {
        private ProgressDialog mProgressDialog;
        String response;
        boolean flag;

        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("Updating Tyres Data...");
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
            if (!((Activity) context).isFinishing()) {
                mProgressDialog.show();
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Sends the payload exactly as getReportTyreDataService returned it, together with the
            // outer selectedCaseId.
            String reportdata = params[0];
            try {
                NetWorkOpration.getInstance().doTyreReportDatauploadRequest(selectedCaseId, reportdata, new APIResponse() {
                    @Override
                    public void onSuccess(String res) {
                        response = res;
                        flag = true;
                    }

                    @Override
                    public void onFailure(String action, String res_code, SoapObject req, String res) {
                        flag = false;
                        response = res;
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("err_post", ("" + String.valueOf(req)));
                                params.put("err_code", "" + res_code);
                                params.put("status", "Failure");
                                params.put("err_msg", "" + res);
                                params.put("err_action", action);
                                RetrofitClient.getInstance().errorApiCall(params);
                            }
                        });
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!((Activity) context).isFinishing()) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
            if (flag) {
                // deleteReportdata runs only after success, before the remarks check. A failure
                // leaves the stored data in place for a retry.
                db.deleteReportdata(selectedCaseId);
                // This task is started only in company type "5" branches, so remarks always follow
                // tyres here.
                ArrayList<HashMap<String, String>> remarks = db.getSpecialRemarksNew(selectedCaseId);
                if (remarks != null) {
                    if (remarks.size() > 0) {
                        RemarksUpdate remarksUpdate = new RemarksUpdate();
                        remarksUpdate.execute(remarks.get(0).get("remarks"), remarks.get(0).get("ref"));
                    } else {
                        ArrayList<ImageDao> videos = db.getVideoForCaseId(selectedCaseId);
                        if (videos.size() > 0) {
                            UploadVideoNew uploadVideo = new UploadVideoNew(selectedCaseId);
                            uploadVideo.execute(videos);

                        } else {
                            ArrayList<ImageDao> values = db.getAllImagesForCaseId(selectedCaseId);
                            if (values.size() > 0) {
                                UploadImageTaskNew uploadImageTaskNew = new UploadImageTaskNew(selectedCaseId);
                                uploadImageTaskNew.execute(values);
                            } else {
                                SubmitCase submitCase = new SubmitCase(context, selectedCaseId);
                                submitCase.execute();
                            }
                        }
                    }
                } else {
                    ArrayList<ImageDao> videos = db.getVideoForCaseId(selectedCaseId);
                    if (videos.size() > 0) {
                        UploadVideoNew uploadVideo = new UploadVideoNew(selectedCaseId);
                        uploadVideo.execute(videos);
                    } else {
                        ArrayList<ImageDao> values = db.getAllImagesForCaseId(selectedCaseId);
                        if (values.size() > 0) {
                            UploadImageTaskNew uploadImageTaskNew = new UploadImageTaskNew(selectedCaseId);
                            uploadImageTaskNew.execute(values);
                        } else {
                            SubmitCase submitCase = new SubmitCase(context, selectedCaseId);
                            submitCase.execute();
                        }
                    }
                }
            } else {
                // Failure shows the tyres dialog, and the remarks, video, image and submit stages
                // do not run.
                showError(5, result);
            }
        }
    }

    /**
     * remarks Update
     */
    private class RemarksUpdate extends
            AsyncTask<String, String, String> {
        private ProgressDialog mProgressDialog;
        String response;
        boolean flag;

        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("Updating Remarks...");
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
            if (!((Activity) context).isFinishing()) {
                mProgressDialog.show();
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // params[0] is the remarks text and params[1] is the ref, in the order callers pass
            // them from the first remarks row.
            String remarks = params[0];
            String ref = params[1];
            try {
                NetWorkOpration.getInstance().doRemarksDatauploadRequest(selectedCaseId, remarks, ref, new APIResponse() {
                    @Override
                    public void onSuccess(String res) {
                        response = res;
                        flag = true;
                    }

                    @Override
                    public void onFailure(String action, String res_code, SoapObject req, String res) {
                        flag = false;
                        response = res;
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("err_post", ("" + String.valueOf(req)));
                                params.put("err_code", "" + res_code);
                                params.put("status", "Failure");
                                params.put("err_msg", "" + res);
                                params.put("err_action", action);
                                RetrofitClient.getInstance().errorApiCall(params);
                            }
                        });
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!((Activity) context).isFinishing()) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
            if (flag) {
                // Stored remarks are deleted only after success, so a failed send keeps them for
                // Retry.
                db.deleteSpecialRemarks(selectedCaseId);
                ArrayList<ImageDao> videos = db.getVideoForCaseId(selectedCaseId);
                if (videos.size() > 0) {
                    UploadVideoNew uploadVideo = new UploadVideoNew(selectedCaseId);
                    uploadVideo.execute(videos);

                } else {
                    ArrayList<ImageDao> values = db.getAllImagesForCaseId(selectedCaseId);
                    if (values.size() > 0) {
                        UploadImageTaskNew uploadImageTaskNew = new UploadImageTaskNew(selectedCaseId);
                        uploadImageTaskNew.execute(values);
                    } else {
                        SubmitCase submitCase = new SubmitCase(context, selectedCaseId);
                        submitCase.execute();
                    }
                }
                // Logged after the next stage has been started. execute returns at once, so this
                // log does not wait for that stage.
                Log.e("result", "" + "result" + result);
            } else {
                // Failure shows the remarks dialog, and the video, image and submit stages do not
                // run.
                showError(6, result);
            }

        }
    }
}
