/*
 * Runs one create-case request off the UI thread and reports its outcome to the caller's Handler
 * as a Bundle. The constructor stores the surveyor id, the context and the Handler, and opens the
 * "user" preferences. doInBackground passes the given dao and the stored proposal id to
 * NetWorkOpration. The request callbacks write case_id and status into fields that onPostExecute
 * then copies into the message. Parse errors and request failures set status to "401" and are also
 * sent to RetrofitClient's error call.
 */
package inspection.cartrade.backgroundtasks;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import inspection.cartrade.constants.ErrorCode;
import inspection.cartrade.constants.UIUpdateConstants;
import inspection.cartrade.dao.CreateCaseDao;
import inspection.cartrade.retrofit.APIResponse;
import inspection.cartrade.retrofit.RetrofitClient;
import inspection.cartrade.utility.NetWorkOpration;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class CreateCaseNetworkTask extends AsyncTask<CreateCaseDao, Void, CreateCaseDao> implements UIUpdateConstants,ErrorCode {
    String surId="";
    Context mContext;
    /**
     * These fields are shared between the callbacks and onPostExecute, so the message carries
     * whatever the callbacks have stored by the time onPostExecute runs, or "" if nothing was set.
     */
    String status = "", case_id = "", message = "";
    Application app = null;
    CreateCaseDao values;
    Handler handler;
    SharedPreferences preferences;

    public CreateCaseNetworkTask(String surId, Context context, Handler handler) {
        this.surId = surId;
        this.mContext = context;
        this.handler = handler;
        // The "user" preferences are read in doInBackground for the "proposalID" entry.
        preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);

    }

    @Override
    protected void onPostExecute(CreateCaseDao result) {
        super.onPostExecute(result);
        Bundle b = new Bundle();
        // The value sent as "generated_id" comes from case_id, which holds either the response's
        // "error" field or a failure message.
        b.putString("generated_id", case_id);
        b.putString("status", status);

        // The message's what field is never set, so receivers tell outcomes apart by the "status"
        // entry only.
        Message msg = new Message();
        msg.setData(b);
        handler.sendMessage(msg);

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected CreateCaseDao doInBackground(CreateCaseDao... values) {
        // Only the first argument is used, and execute must be given at least one dao or indexing
        // values[0] throws.
        this.values = values[0];
        // If no proposal id has been saved, an empty string is sent in its place.
        NetWorkOpration.getInstance().doCreateCase(mContext, surId, this.values,preferences.getString("proposalID", ""), new APIResponse() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            // The response must be a JSON array whose first object has "error" and
                            // "status" keys; any missing key, empty array or non-array text ends
                            // up in the catch below.
                            JSONObject jsonObject = new JSONArray(response).getJSONObject(0);
                            case_id = jsonObject.getString("error");
                            status = jsonObject.getString("status");
                        } catch (Exception e) {
                            // The exception text becomes case_id, so the receiver sees the error
                            // message under "generated_id" with status "401".
                            status = "401";
                            case_id = e.getMessage();
                            e.printStackTrace();
                            Map<String, String> map = new HashMap<>();
                            map.put("err_post", "Case Creation");
                            map.put("err_msg", "" + e.getMessage());
                            map.put("err_code", "111");
                            map.put("status", "Failure");
                            map.put("err_action", "GenerateCaseSurvayournew");
                            RetrofitClient.getInstance().errorApiCall(map);
                        }
                    }

                    @Override
                    public void onFailure(String action, String errorCode, SoapObject soapObject, String message) {
                        // A failed request is handled like a parse error: status "401", the
                        // callback's message as case_id, and the callback's own details forwarded
                        // to the error call.
                        status = "401";
                        case_id = message;
                        Map<String, String> map = new HashMap<>();
                        map.put("err_post", "" + soapObject);
                        map.put("err_code", "" + errorCode);
                        map.put("status", "Failure");
                        map.put("err_msg", "" + message);
                        map.put("err_action", action);
                        RetrofitClient.getInstance().errorApiCall(map);
                    }
                }
        );
        // The dao passed in is returned unchanged, and onPostExecute does not read it.
        return this.values;
    }




}
