/*
 * Downloads the insurance company / RO / branch list for a user and replaces the local branch
 * table with it. A progress dialog is shown in onPreExecute and cancelled in onPostExecute, which
 * then sends message 3 to the Handler. On success the JSON array is parsed with Gson and written
 * through the application's DBManager. A request failure forwards the callback's details to
 * RetrofitClient's error call, and other exceptions raised while the request is made send message
 * 4.
 */
package inspection.cartrade.backgroundtasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import inspection.cartrade.activities.AdroidApplication;
import inspection.cartrade.constants.UIUpdateConstants;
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

public class FetchCompanyRoBranchNetworkTask extends AsyncTask<String, Void, Void> implements UIUpdateConstants {
    ProgressDialog progress;
    Context mContext;
    Handler handler;
    /**
     * The list is created in doInBackground and filled in the success callback before it is
     * written to the table.
     */
    ArrayList<InsuranceCompanyRoBranchDao> companiesRoBranch;

    public FetchCompanyRoBranchNetworkTask(Context mContext, Handler handler) {
        this.mContext = mContext;
        this.handler = handler;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        // Unlike the surveyor variant, this does not check whether the Activity is finishing
        // before touching the dialog.
        if (progress != null && progress.isShowing())
            progress.cancel();
        // Message 3 is sent after every run, including failed ones.
        handler.sendEmptyMessage(3);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (progress == null) {
            progress = new ProgressDialog(mContext);
        }
        progress.setMessage("Please wait...");
        // The dialog is shown unconditionally, so the context must be one a ProgressDialog can be
        // attached to.
        progress.show();
    }

    @Override
    protected Void doInBackground(String... params) {

        try {

            // The first execute argument is the user id for the branch request.
            String user = params[0];

            companiesRoBranch = new ArrayList<>();
            NetWorkOpration.getInstance().doInsuranceCompanyRoBranchRequest(user, new APIResponse() {
                @Override
                public void onSuccess(String response) {
                    Gson gsonRes = new Gson();
                    // The response must be a JSON array, with one InsuranceCompanyRoBranchDao per
                    // element.
                    InsuranceCompanyRoBranchDao[] branchArray = gsonRes.fromJson(response, InsuranceCompanyRoBranchDao[].class);
                    List<InsuranceCompanyRoBranchDao> branches = Arrays.asList(branchArray);
                    companiesRoBranch.clear();
                    companiesRoBranch.addAll(branches);
                    DBManager dbManager = ((AdroidApplication) mContext.getApplicationContext()).getDbManager();
                    // Deleting first means the table ends up holding only the rows from this
                    // response.
                    dbManager.deleteCompRoBranch();
                    dbManager.insertIntoCompanyRoBranchTable(companiesRoBranch);
                }

                @Override
                public void onFailure(String action, String errorCode, SoapObject soapObject, String message) {
                    Map<String, String> map = new HashMap<>();
                    // Unlike the catch block below, the report passes on the callback's own
                    // action, message and SOAP object.
                    map.put("err_post", "" + soapObject);
                    map.put("err_code", "" + errorCode);
                    map.put("status", "Failure");
                    map.put("err_msg", "" + message);
                    map.put("err_action", action);
                    RetrofitClient.getInstance().errorApiCall(map);
                }
            });
        } catch (JsonSyntaxException e) {
            // A JSON syntax error thrown out of the request call is only printed and sends no
            // message 4.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            // Message 4 goes out here, and onPostExecute still sends message 3 afterwards.
            handler.sendEmptyMessage(4);
            Map<String, String> map = new HashMap<>();
            map.put("err_post", "");
            map.put("err_code", "111");
            map.put("status", "Failure");
            map.put("err_msg", "4");
            map.put("err_action", "GetAgentINSCOMPROBranch");
            RetrofitClient.getInstance().errorApiCall(map);
        }
        return null;
    }
}
