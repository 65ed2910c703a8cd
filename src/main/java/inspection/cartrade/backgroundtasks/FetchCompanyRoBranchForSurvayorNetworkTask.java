/*
 * Downloads the insurance company / RO / branch list for a user, and then that user's agent list,
 * replacing both local tables with the results. onPreExecute shows a progress dialog and
 * onPostExecute hides it, then sends message 3 to the Handler. The agent request is made only
 * inside the success callback of the branch request, so a failed branch request also skips the
 * agents. Failures of either request are sent to RetrofitClient's error call with fixed fields.
 * Other exceptions raised while the request is made send message 4.
 */
package inspection.cartrade.backgroundtasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import inspection.cartrade.activities.AdroidApplication;
import inspection.cartrade.constants.UIUpdateConstants;
import inspection.cartrade.dao.InsuranceCompanyRoBranchAgentDao;
import inspection.cartrade.dao.InsuranceCompanyRoBranchDao;
import inspection.cartrade.db.DBManager;
import inspection.cartrade.retrofit.APIResponse;
import inspection.cartrade.retrofit.RetrofitClient;
import inspection.cartrade.utility.NetWorkOpration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class FetchCompanyRoBranchForSurvayorNetworkTask extends AsyncTask<String, Void, Void> implements UIUpdateConstants {
    /**
     * The dialog is created in onPreExecute and cancelled in onPostExecute.
     */
    ProgressDialog progress;
    Context mContext;
    Handler handler;
    ArrayList<InsuranceCompanyRoBranchAgentDao> agentDetails;
    ArrayList<InsuranceCompanyRoBranchDao> companiesRoBranch;

    public FetchCompanyRoBranchForSurvayorNetworkTask(Context mContext, Handler handler) {
        this.mContext = mContext;
        this.handler = handler;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // The context must be an Activity, since it is cast here and in onPreExecute; the dialog
        // is only cancelled while that Activity is not finishing.
        if (!((Activity) mContext).isFinishing()) {
            if (progress != null && progress.isShowing())
                progress.cancel();
        }
        // Message 3 is sent on every completion, whether the requests succeeded, failed or threw.
        handler.sendEmptyMessage(3);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (progress == null) {
            progress = new ProgressDialog(mContext);
        }
        progress.setMessage("Please wait...");
        // Showing the dialog is skipped if the Activity is already finishing, which is why
        // onPostExecute checks isShowing before cancelling.
        if (!((Activity) mContext).isFinishing()) {
            progress.show();
        }
    }

    @Override
    protected Void doInBackground(String... params) {

        try {

            // The first execute argument is the user id, used for both the branch request and the
            // agent request.
            String user = params[0];

            companiesRoBranch = new ArrayList<>();
            NetWorkOpration.getInstance().doInsuranceCompanyRoBranchForSurvayorRequest(user, new APIResponse() {
                @Override
                public void onSuccess(String response) {
                    Gson gsonRes = new Gson();
                    // Gson maps the response, which must be a JSON array, into one dao per
                    // element.
                    InsuranceCompanyRoBranchDao[] branchArray = gsonRes.fromJson(response, InsuranceCompanyRoBranchDao[].class);

                    List<InsuranceCompanyRoBranchDao> branches = Arrays.asList(branchArray);
                    companiesRoBranch.clear();
                    companiesRoBranch.addAll(branches);
                    DBManager dbManager = ((AdroidApplication) mContext.getApplicationContext()).getDbManager();
                    // The old rows are deleted before the insert, so after a successful response
                    // the table holds only that response's rows.
                    dbManager.deleteCompRoBranch();
                    dbManager.insertIntoCompanyRoBranchTable(companiesRoBranch);

                    agentDetails = new ArrayList<>();
                    // The agent request reuses the Gson instance and the DBManager from the
                    // enclosing callback.
                    NetWorkOpration.getInstance().doAgentForSurvayorRequest(user, new APIResponse() {
                        @Override
                        public void onSuccess(String response) {
                            InsuranceCompanyRoBranchAgentDao[] agentArray = gsonRes.fromJson(response, InsuranceCompanyRoBranchAgentDao[].class);
                            List<InsuranceCompanyRoBranchAgentDao> agents = Arrays.asList(agentArray);
                            agentDetails.clear();
                            agentDetails.addAll(agents);
                            // The agent table is cleared and refilled in the same way as the
                            // branch table.
                            dbManager.deleteCompRoBranchAgent();
                            dbManager.insertIntoCompanyRoBranchAgentTable(agentDetails);
                        }

                        @Override
                        public void onFailure(String action, String errorCode, SoapObject soapObject, String message) {
                            // Both failure callbacks send the same fixed fields and only pass on
                            // the callback's error code.
                            Map<String, String> map = new HashMap<>();
                            map.put("err_post", "");
                            map.put("err_code", "" + errorCode);
                            map.put("status", "Failure");
                            map.put("err_msg", "4");
                            map.put("err_action", "GetAgentINSCOMPROBranch");
                            RetrofitClient.getInstance().errorApiCall(map);
                        }
                    });
                }

                @Override
                public void onFailure(String action, String errorCode, SoapObject soapObject, String message) {
                    Map<String, String> map = new HashMap<>();
                    map.put("err_post", "");
                    map.put("err_code", "" + errorCode);
                    map.put("status", "Failure");
                    map.put("err_msg", "4");
                    map.put("err_action", "GetAgentINSCOMPROBranch");
                    RetrofitClient.getInstance().errorApiCall(map);
                }
            });
        } catch (JsonSyntaxException e) {
            // A JsonSyntaxException thrown out of the request call is only printed, with no
            // message 4 and no error report.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            // Message 4 is sent before message 3, which onPostExecute still sends afterwards.
            handler.sendEmptyMessage(4);
            Map<String, String> map = new HashMap<>();
            map.put("err_post", "");
            map.put("err_code", "111");
            map.put("status", "Failure");
            map.put("err_msg", "4");
            map.put("err_action", "GetAgentINSCOMPROBranch");
            RetrofitClient.getInstance().errorApiCall(map);
        }
        // The task has no result value; the data is passed on only through the database tables.
        return null;
    }



}
