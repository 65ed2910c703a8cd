package inspection.cartrade.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import inspection.cartrade.camera.VideoActivityDir;
import inspection.cartrade.camera2.CameraActivity;
import inspection.cartrade.dao.ImageDao;
import inspection.cartrade.dao.LoginDao_New;
import inspection.cartrade.db.DBManager;
import inspection.cartrade.retrofit.APIResponse;
import inspection.cartrade.retrofit.RetrofitClient;
import inspection.cartrade.utility.NetWorkOpration;
import inspection.cartrade.utility.Validation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * A case returned for new pictures, opened by TriggerActivity with the login reply, whose CaseID
 * is the case. Its video and photos are taken again as in step 3, filed under that server case
 * id, uploaded, and the case is sent back with UpdateReturnStatus. There is no signed-in user
 * here (TriggerActivity clears it), so this is not a BaseActivity. The screen closes at the end,
 * or when the capture is left unfinished.
 */
public class NewCaseStep3ActivityResubmit extends AppCompatActivity {
    DBManager db;
    LoginDao_New loginUser;
    String proposalId, caseId;
    boolean capturing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = ((AdroidApplication) getApplication()).getDbManager();
        proposalId = getIntent().getStringExtra("proposalId");
        loginUser = new Gson().fromJson(getIntent().getStringExtra("login_user"), LoginDao_New.class);
        caseId = loginUser.getCaseID();

        db.deleteImageRecordForCase(caseId);
        capturing = true;
        Intent intent = new Intent(this, VideoActivityDir.class);
        intent.putExtra("id", caseId);
        intent.putExtra("type", getIntent().getStringExtra("carType"));
        intent.putExtra("VIDEO_MANDATORYFLAG", loginUser.getvIDEO_MANDATORYFLAG());
        intent.putExtra("companytype", loginUser.getCompanyid());
        startActivity(intent);
    }

    /**
     * Back from the capture screens.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (capturing) {
            capturing = false;
            if (db.GetVideocount(caseId) > 0 && db.getAllImagesForCaseId(caseId).size() >= CameraActivity.TYPES.length)
                new ReSubmitCase().execute();
            else
                finish();
        }
    }

    /**
     * Uploads the video, then the photos, then sends the case back, each only after the one
     * before succeeded. The uploads delete the rows and files they have sent.
     */
    class ReSubmitCase extends AsyncTask<Void, Void, String> {
        ProgressDialog progress;
        boolean flag;
        String result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(NewCaseStep3ActivityResubmit.this);
            progress.setMessage("Uploading case.");
            progress.setCancelable(false);
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            APIResponse response = new APIResponse() {
                @Override
                public void onSuccess(String res) {
                    flag = true;
                    result = res;
                }

                @Override
                public void onFailure(String action, String res_code, SoapObject req, String res) {
                    flag = false;
                    result = res;
                    runOnUiThread(new Runnable() {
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
            };
            ArrayList<ImageDao> images = db.getAllImagesForCaseId(caseId);
            progress.setMax(images.size());
            NetWorkOpration.getInstance().processVideoRequest(db.getVideoForCaseId(caseId).get(0), db, response);
            if (flag)
                NetWorkOpration.getInstance().processImageRequest(0, progress, images, db, response);
            if (flag)
                NetWorkOpration.getInstance().doReSubmitCase(caseId, proposalId, loginUser.getID(), response);
            // The case is back only when the reply's message is "success"; any other message is the service's refusal.
            if (flag) {
                try {
                    result = new JSONObject(result).getString("message");
                    flag = result.equalsIgnoreCase("success");
                } catch (JSONException e) {
                    flag = false;
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progress.dismiss();
            new Validation().showErrorAlert(flag ? "Alert!" : "Error!", flag ? "Case resubmitted." : "Resubmitting the case failed: " + result,
                    NewCaseStep3ActivityResubmit.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
        }
    }
}
