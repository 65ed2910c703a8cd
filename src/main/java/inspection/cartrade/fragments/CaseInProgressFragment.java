/*
 * Lists the user's in-progress inspection cases from the local database and lets each row be
 * continued, uploaded, re-sent or deleted. Asynoncreate loads the cases off the main thread. It
 * hands one list to both RecyclerAdapter and the fragment's search_data, so a removal made through
 * either is seen by both. A row click stores autoID, caseid and index in fragment fields; the
 * upload path, CreatedCaseHandler, success() and RequestInternalTeam read them later, and a newer
 * click overwrites them. A row with no server case id is first created through
 * CreateCaseNetworkTask, whose handler stores the returned id before startUpload runs.
 */
package inspection.cartrade.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltevel.inspection.R;

import inspection.cartrade.activities.AdroidApplication;
import inspection.cartrade.activities.HomeActivity;
import inspection.cartrade.activities.ImageCallbck;
import inspection.cartrade.activities.InternalTabsActivity;
import inspection.cartrade.activities.NewCaseStep2Activity;
import inspection.cartrade.activities.NewCaseStep3Activity;
import inspection.cartrade.activities.NewCaseStep4Activity;
import inspection.cartrade.activities.SaveOffline;
import inspection.cartrade.backgroundtasks.CreateCaseNetworkTask;
import inspection.cartrade.constants.UIUpdateConstants;
import inspection.cartrade.dao.CreateCaseDao;
import inspection.cartrade.dao.InternalProposalsDao;
import inspection.cartrade.dao.LoginDao_New;
import inspection.cartrade.db.DBManager;
import inspection.cartrade.retrofit.APIResponse;
import inspection.cartrade.retrofit.RetrofitClient;
import inspection.cartrade.utility.CommonMethods;
import inspection.cartrade.utility.NetWorkOpration;
import inspection.cartrade.utility.Utility;
import inspection.cartrade.utility.Validation;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * The host must be an InternalTabsActivity, because the delete handler casts getActivity() to it.
 * The fragment also acts as the ImageCallbck passed to SaveOffline.
 */
public class CaseInProgressFragment extends Fragment implements UIUpdateConstants, ImageCallbck {
    LinearLayout rl_fullcase,rl_nodata;
    View v_video,v_fullcase;
    TextView tv_fullcase,tv_video,nodata;
    RecyclerView recyclerView;
    RecyclerAdapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * Server case id of the row last clicked, or the generated_id from CreatedCaseHandler. It is
     * shown in the success toast and passed to the database updates.
     */
    String caseid;
    /**
     * Company id of the logged-in user. The value "5" switches the labels and toasts from "Case"
     * to "Proposal" wording.
     */
    String company_type = "";
    DBManager db;
    AdroidApplication app;
    ArrayList<CreateCaseDao> createdCaseDaos;
    CreateCaseDao createdCaseDao;
    protected LoginDao_New user;
    ArrayList<InternalProposalsDao> requestCases = new ArrayList<>();
    String NO_OF_RECORDS = "20";
    /**
     * Adapter position of the row last clicked. success() and CreatedCaseHandler use it to reach
     * that row in search_data; it stays -1 until a submit click sets it.
     */
    int index = -1;
    String image_st = "";
    String data_st = "";
    String report_st = "";
    /**
     * Asynoncreate replaces this with the list it hands to the adapter, so removing an entry here
     * also removes it from the list the RecyclerView shows.
     */
    public ArrayList<CreateCaseDao> search_data = new ArrayList<>();
    ProgressDialog uploadDialog;
    String autoID;
    /**
     * Set to true when an upload starts from a row. success() then drops the row at index from the
     * list.
     */
    Boolean pending = false;
    protected SharedPreferences preferences;
    protected SharedPreferences.Editor editor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The offline_fragment layout supplies the pending header, the list and the no-data panel
        // that the load and delete paths switch between.
        View view = inflater.inflate(R.layout.offline_fragment, container, false);
        rl_fullcase = view.findViewById(R.id.rl_pending);
        tv_fullcase = view.findViewById(R.id.pending);
        v_fullcase = view.findViewById(R.id.pendingView2);
        recyclerView = view.findViewById(R.id.recycler_view);
        tv_video = view.findViewById(R.id.pendingVideo);
        v_video = view.findViewById(R.id.pendingView1);
        rl_nodata = view.findViewById(R.id.rl_nodata);
        nodata = view.findViewById(R.id.error);
        app = (AdroidApplication) getActivity().getApplication();
        db = app.getDbManager();
        preferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        editor = preferences.edit();

        // The user is read from the database only when no caller has set it. company_type depends
        // on it, so it must be non-null before Asynoncreate binds any rows.
        if (user == null)
            user = db.getUserDetailNew();

        company_type = user.getCompanyid();
        // The cases load again each time the view is created, so returning to this tab rebuilds
        // the list from the database.
        new Asynoncreate().execute();

        return view;
    }

    private void iniitialize() {
    }

    @Override
    public void success() {
        // The dismissal is skipped once the activity is finishing, because touching a dialog of a
        // finishing activity can throw.
        if (uploadDialog != null && getActivity() != null && !getActivity().isFinishing()) {
            uploadDialog.dismiss();
        }
        // Removes the uploaded row by the position recorded at click time. The list changes here
        // and notifyDataSetChanged runs later on the UI thread.
        if (pending) {
            autoID = "";
            search_data.remove(index);
        }
        // An upload that ends after the fragment has left its activity has no screen to update.
        if (getActivity() == null)
            return;
        // The callback may arrive on a worker thread, so view changes and toasts are posted to the
        // UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (search_data != null && search_data.size() == 0) {
                    rl_fullcase.setVisibility(View.GONE);
                }
                // An empty list after the removal swaps the list header for the no-data panel.
                if (search_data != null && search_data.size() == 0) {
                    rl_fullcase.setVisibility(View.GONE);
                    rl_nodata.setVisibility(View.VISIBLE);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // The toast wording follows company_type, like the row labels. It shows the caseid
                // field as it stood when the upload began.
                if(company_type.equalsIgnoreCase("5")){
                    Toast.makeText(getActivity(), "Proposal Id: " + caseid + " Submitted Successfully", Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(getActivity(), "Case Id: " + caseid + " Submitted Successfully", Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    @Override
    public void fail() {
        // On failure the row stays in the list and pending is left as it is, so the user can press
        // Submit again.
        if (uploadDialog != null && getActivity() != null && !getActivity().isFinishing()) {
            uploadDialog.dismiss();
        }
        if (getActivity() == null)
            return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), "Uploading fail", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Sends or cancels the consumer SMS for a case. Its params are the customer contact, the case
     * id and the action, here "resend" or "cancel". A progress dialog stays up until the request
     * finishes.
     */
    class RequestToConsumer extends AsyncTask<String, Void, String> {

        String response;
        boolean flag;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Unlike RequestInternalTeam, the dialog is shown without checking that the activity
            // is still running.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Sending SMS. . .");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(final String... params) {

            // The task returns whatever the callback has stored in response by the time
            // doSendSmsNew returns. flag records whether that text came from onSuccess.
            NetWorkOpration.getInstance().doSendSmsNew(params[0], params[1], params[2], new APIResponse() {
                @Override
                public void onSuccess(String response) {
                    flag=true;
                    RequestToConsumer.this.response = response;
                }

                @Override
                public void onFailure(String action,String res_code, SoapObject req, String res) {
                    flag=false;
                    RequestToConsumer.this.response = res;
                    // The failure is shown to the user on the UI thread and sent to the error API.
                    // The request, response code, message and action are copied into string
                    // parameters.
                    getFragment().getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            CommonMethods.getInstance().alertMessage(getActivity(), "Error!", res, "home");
                            Map<String, String> params = new HashMap<>();
                            params.put("err_post", req + "");
                            params.put("err_code", res_code + "");
                            params.put("status", "Failure");
                            params.put("err_msg", res + "");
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

            // Only a success reply is parsed. Its SMSSTATUS text becomes an alert message, and a
            // reply without that key ends in the JSONException branch with no alert.
            if(result!=null && flag){
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                    alertDialog.setTitle("Alert");
                    alertDialog.setMessage(jsonObject.getString("SMSSTATUS"));
                    alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The progress dialog is closed on every outcome, including failure and unparsable
            // replies.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }


        }

        /**
         * Lets the anonymous callback reach the enclosing fragment, because inside the callback
         * this means the APIResponse.
         */
        final CaseInProgressFragment getFragment() {
            return CaseInProgressFragment.this;
        }
    }

    /**
     * params are the request id, the request name, the case id and the action.
     */
    class RequestInternalTeam extends AsyncTask<String, Void, String> {

        String response;
        boolean flag;
        ProgressDialog progressDialog;
        /**
         * Copied from the fragment's autoID when the task starts. A row clicked while the request
         * runs cannot change which case gets the status update.
         */
        String selectedAutoCaseId = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Requesting internal team. . .");

            // The dialog is shown only while the activity is alive, so a task started as the
            // screen closes does not attach a window to a finishing activity.
            if (getActivity() != null && !getActivity().isFinishing()) {
                progressDialog.show();
            }
        }

        @Override
        protected String doInBackground(final String... params) {
            // Keeps the row's auto id, set by the click, for the status update in onPostExecute.
            selectedAutoCaseId = autoID;
            // As in RequestToConsumer, the outcome is read from response and flag once
            // doRequestnew returns. The four params are passed through in order.
            NetWorkOpration.getInstance().doRequestnew(params[0], params[1], params[2], params[3], new APIResponse() {
                @Override
                public void onSuccess(String response) {
                    flag=true;
                    RequestInternalTeam.this.response = response;
                }

                @Override
                public void onFailure(String action,String res_code, SoapObject req, String res) {
                    flag=false;
                    RequestInternalTeam.this.response = res;
                    getFragment().getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            CommonMethods.getInstance().alertMessage(getActivity(), "Error!", res, "home");
                            Map<String, String> params = new HashMap<>();
                            params.put("err_post", req + "");
                            params.put("err_code", res_code + "");
                            params.put("status", "Failure");
                            params.put("err_msg", res + "");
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

            if(result!=null && flag){
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A STATUS of "success" (any letter case) sets the local case to status "11"
                    // and restarts HomeActivity. The current activity is then finished, so this
                    // list is not refreshed in place.
                    if (jsonObject.getString("STATUS").equalsIgnoreCase("success")) {
                        Toast.makeText(getActivity(), "Requested Successfully", Toast.LENGTH_LONG).show();
                        db.updateCreatedCaseAssignToCus("" + selectedAutoCaseId, "11");
                        Intent i = new Intent(getActivity(), HomeActivity.class);
                        startActivity(i);
                        getActivity().finish();
                    }
                    else {
                        // Any other STATUS value is shown to the user as the alert message.
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                        alertDialog.setTitle("Opps");
                        alertDialog.setMessage(jsonObject.getString("STATUS"));
                        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The progress dialog is only dismissed while the activity is running. A finished
            // activity has already taken its windows down.
            if(getActivity()!=null && !getActivity().isFinishing())
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
        }

        final CaseInProgressFragment getFragment() {
            return CaseInProgressFragment.this;
        }
    }

    /**
     * Inside this adapter, search_data means the list passed to the constructor. Asynoncreate
     * passes its cases list, which is also the fragment's search_data, so both see every edit.
     */
    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MyViewHolder> {

        /**
         * The same list object the fragment holds after Asynoncreate, not a copy. Removals here
         * empty the fragment's search_data as well.
         */
        private List<CreateCaseDao> search_data;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView, imgDelete;
            TextView chasislabel,customer,cusMobile, date, id,headpending,status,reg,veh;
            TextView submit;
            View headerView;

            public MyViewHolder(View view) {
                super(view);

                imageView = view.findViewById(R.id.thumb);
                chasislabel = view.findViewById(R.id.chasislabel);
                customer = view.findViewById(R.id.cusName);
                cusMobile = view.findViewById(R.id.cusNumber);
                submit = view.findViewById(R.id.submit);
                veh = view.findViewById(R.id.vehiclename);
                reg = view.findViewById(R.id.reg_no);
                status = view.findViewById(R.id.insp_status);
                date = view.findViewById(R.id.createdDate);
                imgDelete = view.findViewById(R.id.delete);
                headpending  = view.findViewById(R.id.pending);
                headerView = view.findViewById(R.id.pendingView2);
            }


        }



        /**
         * The constructor keeps the given list by reference, so later changes to that list show up
         * after a notify call.
         */
        public RecyclerAdapter(ArrayList<CreateCaseDao> search_data) {
            this.search_data = search_data;
        }

        @Override
        public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adb_offline_list, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Rows sent to the internal team, or still at step 1 or 2, show an id instead of a
            // chassis number. Example: a step-1 row with an empty case id and auto id 42 reads
            // "Offline Id 42". Other rows put the chassis number in the reg view and leave the
            // label as it is.
            if (search_data.get(position).getStatus().equals("11") || search_data.get(position).getSteps().equalsIgnoreCase("1") || search_data.get(position).getSteps().equalsIgnoreCase("2")) {
                if (search_data.get(position).getCaseId().equals("")) {
                    holder.chasislabel.setText("Offline Id");
                    holder.reg.setText("" + search_data.get(position).getAutoGenId());
                } else {
                    // Company type "5" uses the proposal label; every other company uses "Case
                    // ID".
                    if(company_type.equalsIgnoreCase("5")){
                        holder.chasislabel.setText("Proposal Id");
                    }
                    else {
                        holder.chasislabel.setText("Case ID");
                    }
                    holder.reg.setText(search_data.get(position).getCaseId());
                }
            } else {
                holder.reg.setText(search_data.get(position).getChechisNum());
            }



            holder.customer.setText(search_data.get(position).getCustomerName());
            holder.cusMobile.setText(search_data.get(position).getCustomerContact());
            holder.veh.setText(search_data.get(position).getvehname());
            // The status view shows the vehicle registration number, not the case status.
            holder.status.setText(search_data.get(position).getVehRegNo());

            // Status "10" means sent to the consumer and "11" sent to the internal team. These
            // rows show when they were sent instead of a photo. Only status "10" offers a visible
            // button, and it re-sends the SMS.
            if (search_data.get(position).getStatus().equals("10") || search_data.get(position).getStatus().equals("11")) {
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                if (search_data.get(position).getStatus().equals("10")) {
                    holder.date.setText(Html.fromHtml("Sent to consumer on: <i>"+getDateByCustomFormat(search_data.get(position).getTimeStamp(), "dd-MM-yyyy hh:mm a")));
                    holder.submit.setText("Resend SMS");
                    holder.submit.setVisibility(View.VISIBLE);
                } else {
                    holder.date.setText(Html.fromHtml("Sent to internal team on: <i>"+getDateByCustomFormat(search_data.get(position).getTimeStamp(), "dd-MM-yyyy hh:mm a")));
                    holder.submit.setText("Resend Request");
                    holder.submit.setVisibility(View.GONE);
                }
            } else {
                // The thumbnail is decoded from the local file path on the UI thread. A missing or
                // unreadable file gives a null bitmap, which clears the image.
                if (search_data.get(position).getImgPath() != null) {
                    String imageUrl = search_data.get(position).getImgPath();
                    File imgFile = new File(imageUrl);
                    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                    holder.imageView.setImageBitmap(myBitmap);
                }

                holder.date.setVisibility(View.VISIBLE);
                String dateString = search_data.get(position).getTimeStamp();
                // Cases at steps 1 to 3 are unfinished, so the button reads "Continue". The click
                // handler matches on this exact text to open the next step.
                if (search_data.get(position).getSteps().equalsIgnoreCase("1") || search_data.get(position).getSteps().equalsIgnoreCase("2") || search_data.get(position).getSteps().equalsIgnoreCase("3")) {
                    holder.date.setText(Html.fromHtml("Created On: <i>"+getDateByCustomFormat(dateString, "dd-MM-yyyy hh:mm a")));
                    holder.submit.setText("Continue");
                    holder.submit.setVisibility(View.VISIBLE);
                }
                else {
                    // Finished cases also show the deadline from getSubmitBeforeDate, which is
                    // fixed at 8 hours. The visibility limit below is read from preferences, so
                    // the two can differ.
                    holder.date.setText(Html.fromHtml("Created On: <i>"+getDateByCustomFormat(dateString, "dd-MM-yyyy hh:mm a") + "</i><br>Submit before: <i>" + getSubmitBeforeDate(dateString)+"</i>"));
                    // hide submit once the case is older than the allowed offline time
                    long diff = Utility.dateDifference(dateString, 2);
                    // If the preference is missing, the limit defaults to 8, the same hour count
                    // getSubmitBeforeDate adds. The comparison is >=, so the button is already hidden
                    // when diff equals the limit.
                    int offPref = preferences.getInt("offline_disable_time", 8);
                    if (diff >= offPref) {
                        holder.submit.setVisibility(View.GONE);
                    } else {
                        holder.submit.setVisibility(View.VISIBLE);
                    }
                }
            }

            // The listener captures the position from bind time. It copies the row's ids into
            // fragment fields first, because the async paths read them from there and not from the
            // row.
            holder.submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    autoID = search_data.get(position).getAutoGenId() + "";
                    caseid = search_data.get(position).getCaseId();
                    index = position;

                    // The button text chooses the action. "Continue" opens the next step activity,
                    // a status other than "10" uploads, and status "10" re-sends the consumer SMS.
                    if (holder.submit.getText().toString().equalsIgnoreCase("Continue")) {
                        if (search_data.get(position).getSteps().equalsIgnoreCase("1")) {
                            Intent in = new Intent(getActivity(), NewCaseStep2Activity.class);
                            in.putExtra("ID", caseid);
                            // Step 2 expects autoID as a long extra, while steps 3 and 4 get it as
                            // a string. Each receiver has to read the type it is sent. flag is 1
                            // when the case has no server id yet.
                            in.putExtra("autoID", Long.parseLong(autoID));
                            in.putExtra("flag", search_data.get(position).getCaseId().equals("")?1:0);
                            startActivity(in);
                        } else if (search_data.get(position).getSteps().equalsIgnoreCase("2")) {
                            // Image records stored for this case id are deleted before step 3
                            // opens again, so the photo step starts empty.
                            db.deleteImageRecordForCase(caseid);
                            Intent in = new Intent(getActivity(), NewCaseStep3Activity.class);
                            in.putExtra("ID", caseid);
                            in.putExtra("autoID", "" + autoID);
                            in.putExtra("flag", search_data.get(position).getCaseId().equals("")?1:0);
                            in.putExtra("from", "test");
                            in.putExtra("type", search_data.get(position).getVehType());
                            in.putExtra("relation_val", CreateCaseDao.getRelation());
                            in.putExtra("tyretype",search_data.get(position).getNo_of_tyres());
                            startActivity(in);
                        } else if (search_data.get(position).getSteps().equalsIgnoreCase("3")) {
                            Intent in = new Intent(getActivity(), NewCaseStep4Activity.class);
                            in.putExtra("ID", caseid);
                            in.putExtra("from", "test");
                            in.putExtra("autoID", autoID);
                            in.putExtra("flag", search_data.get(position).getCaseId().equals("")?1:0);
                            in.putExtra("type", search_data.get(position).getVehType());

                            in.putExtra("tyretype",search_data.get(position).getNo_of_tyres());
                            startActivity(in);
                        }
                    } else if (!search_data.get(position).getStatus().equals("10")) {
                        if (Utility.checkInternetConnection(getActivity())) {
                            // pending is set before the network check, so every later success()
                            // removes the row at index.
                            pending = true;
                            // Only a 2G mobile link brings up the warning. WiFi, 3G, 4G, "Unknown"
                            // and an empty class go straight to the upload.
                            if (networkClass().equalsIgnoreCase("2G")) {
                                AlertDialog.Builder a_builder = new AlertDialog.Builder(getActivity());
                                a_builder.setMessage("Seems you are low on connectivity. Uploading case will take long time. Upload case later?");
                                // "YES" means upload later. The button only closes the dialog and
                                // nothing is sent.
                                a_builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                                a_builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The stored offline rows for this auto id are loaded.
                                        // They are needed only when the case has no server id and
                                        // must be created first.
                                        createdCaseDaos = db.getCreatedCasesForCaseId_OFF(autoID);

                                        // A case that already has a server id is uploaded
                                        // directly, as on a faster link.
                                        if (caseid != null && !caseid.isEmpty()) {
                                            // A case id containing "problem" in any letter case,
                                            // or an empty auto id, leads to no upload and no
                                            // message. Otherwise the server id is written to the
                                            // offline record before the upload starts.
                                            if (!autoID.isEmpty() && !caseid.toLowerCase().contains("problem")) {
                                                db.SetOfflineCaseid(caseid, autoID);
                                                startUpload(caseid);
                                            }
                                        } else if (createdCaseDaos != null && createdCaseDaos.size() > 0) {
                                            // Only the first stored row for the auto id is sent.
                                            // CreatedCaseHandler receives the reply and continues
                                            // the upload once an id comes back.
                                            createdCaseDao = createdCaseDaos.get(0);
                                            CreateCaseNetworkTask task = new CreateCaseNetworkTask(user.getID(), getActivity(), new CreatedCaseHandler());
                                            task.execute(createdCaseDao);
                                        }
                                    }
                                });

                                a_builder.show();

                            } else {
                                // The path for a faster or unclassified link follows the same
                                // rules as the "NO" branch of the 2G dialog.
                                createdCaseDaos = db.getCreatedCasesForCaseId_OFF(autoID);

                                if (caseid != null && !caseid.isEmpty()) {
                                    if (!autoID.isEmpty() && !caseid.toLowerCase().contains("problem") ) {
                                        db.SetOfflineCaseid(caseid, autoID);
                                        startUpload(caseid);
                                    }
                                } else {
                                    if (createdCaseDaos != null && createdCaseDaos.size() > 0) {
                                        createdCaseDao = createdCaseDaos.get(0);
                                        CreateCaseNetworkTask task = new CreateCaseNetworkTask(user.getID(), getActivity(), new CreatedCaseHandler());
                                        task.execute(createdCaseDao);
                                    }
                                }
                            }
                        } else {
                            CommonMethods.getInstance().alertMessage(getActivity(), "Alert!", "Please check your internet connection and try again.", "");
                        }
                    } else {

                        if (Utility.checkInternetConnection(getActivity())) {
                            // Status "10" rows re-send the consumer SMS with the "resend" action
                            // instead of uploading.
                            new RequestToConsumer().execute(search_data.get(position).getCustomerContact(), caseid, "resend");
                        } else {

                            CommonMethods.getInstance().alertMessage(getActivity(), "Alert!", "Please check your internet connection and try again.", "");
                        }
                    }
                }

            });


            holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("Do you want delete?");

                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The ids are copied into the fragment fields before any request
                            // starts, so RequestInternalTeam captures this row's autoID as its
                            // selectedAutoCaseId.
                            autoID = "" + search_data.get(position).getAutoGenId();
                            caseid = search_data.get(position).getCaseId();
                            // Status "11" and "10" cases are deleted locally by case id, and the
                            // matching party is sent a "cancel" request. Other cases are deleted
                            // by case id and auto id, and the tab counts are refreshed.
                            if (search_data.get(position).getStatus().equals("11")) {
                                db.deleteConsumerCase(caseid);
                                new RequestInternalTeam().execute(search_data.get(position).getReq_id(), search_data.get(position).getReq_name(), caseid, "cancel");
                            } else if (search_data.get(position).getStatus().equals("10")) {
                                db.deleteConsumerCase(caseid);
                                new RequestToConsumer().execute(search_data.get(position).getCustomerContact(), caseid, "cancel");
                            } else {
                                db.deleteCase(caseid, autoID);
                                ((InternalTabsActivity) getActivity()).updateCounts();
                            }
                            // The row is removed right away without waiting for the cancel
                            // request. notifyDataSetChanged rebinds every row so that each
                            // listener captures its new position.
                            search_data.remove(position);
                            notifyDataSetChanged();
                            // Deleting the last row replaces the list header with the no-data
                            // panel.
                            if (search_data.size() == 0) {
                                rl_fullcase.setVisibility(View.GONE);
                                rl_nodata.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show(); // Show dialog

                }

            });

        }

        @Override
        public int getItemCount() {
            // The count comes straight from the shared list, so it shrinks as soon as success() or
            // the delete handler removes an entry.
            return search_data.size();
        }
    }

    /**
     * Built with no Looper argument inside a click handler, so it is bound to the main thread and
     * its messages can touch views directly.
     */
    class CreatedCaseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message whose what is SaveOffline.INTERUPTTED_REQUEST is ignored, which leaves the
            // row without a server id.
            if (msg.what != SaveOffline.INTERUPTTED_REQUEST) {
                Bundle data = msg.getData();
                caseid = data.getString("generated_id");
                String status = data.getString("status");
                // Status "200" means the case was created. The generated id goes into the row at
                // index and into the offline case, image, report and remarks records keyed by
                // autoID, and then the upload starts.
                if (status != null && status.equalsIgnoreCase("200")) {
                    search_data.get(index).setCaseId(caseid);
                    db.SetOfflineCaseid(caseid, autoID);
                    db.SetOfflineImageCaseid(caseid, autoID);
                    db.SetOfflinereportCaseid(caseid, autoID);
                    db.SetOfflineRemarksCaseid(caseid, autoID);
                    startUpload(caseid);
                } else {
                    Validation v = new Validation();
                    // On any other status the generated_id value is shown as the alert text, and
                    // the row stays in the list with no server id.
                    v.showErrorAlert("Alert", caseid, getActivity(), null, null);

                }

            }
        }
    }

    /**
     * Fills its own cases list, which becomes both the fragment's search_data and the adapter's
     * list, so a recreated view starts from the cases in the database. The progress dialog cannot
     * be cancelled.
     */
    public class Asynoncreate extends AsyncTask<Void, Void, Void> {

        /**
         * Created in onPreExecute and dismissed in onPostExecute only while the activity is alive
         * and the dialog is showing.
         */
        ProgressDialog mProgressDialog;
        int size;
        ArrayList<CreateCaseDao> cases=new ArrayList<>();
        ArrayList<CreateCaseDao> extraCases=new ArrayList<>();

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the database read. The dialog is not shown when the
            // activity is already finishing.
            mProgressDialog = new ProgressDialog(getActivity());
            // Set progressdialog message
            mProgressDialog.setMessage("fetching data...");
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
            if(getActivity()!=null && !getActivity().isFinishing())
                mProgressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // The read runs on a worker thread. Any exception is only printed, which leaves
                // cases empty, and onPostExecute then shows the no-data panel.
                ArrayList<CreateCaseDao> cases_db = app.getDbManager().getCasesInProgress();
                cases.addAll(cases_db);
                // The fragment's search_data now refers to this list, so success() and the adapter
                // edit one list.
                search_data = cases;

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A fragment detached during the load has no views to fill, so all UI work is skipped.
            if (getActivity() != null) {
                if(getActivity()!=null && !getActivity().isFinishing())
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                if (cases.size() > 0) {
                    rl_fullcase.setVisibility(View.VISIBLE);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                    // A new adapter and layout manager are attached on each load. Nested scrolling
                    // is turned off because the list sits inside an outer scrolling layout.
                    adapter = new RecyclerAdapter(cases);
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setNestedScrollingEnabled(false);
                } else {
                    rl_fullcase.setVisibility(View.GONE);
                }
                // With nothing loaded, the header hides and the no-data panel appears.
                if (cases.size() == 0 && extraCases.size() == 0) {
                    rl_fullcase.setVisibility(View.GONE);
                    rl_nodata.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Returns "WIFI", a mobile class from mobileNetworkClass, or an empty string for any other
     * link or no link. The upload click compares the result only with "2G".
     */
    private String networkClass() {
        String netClass = "";
        if (this.isConnectedWifi(getActivity())) {
            netClass = "WIFI";
        } else if (this.isConnectedMobile(getActivity())) {
            netClass = this.mobileNetworkClass(getActivity());
        } else {
            netClass = "";
        }

        return netClass;
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, so every caller checks for null
     * before using the result.
     */
    private NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }

    /**
     * Only the active network's type decides the result. The WifiInfo lookup does not change it.
     */
    private boolean isConnectedWifi(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wi = wm.getConnectionInfo();
        if (wi != null) {
            Integer linkSpeed = wi.getLinkSpeed();//measured using WifiInfo.LINK_SPEED_UNITS
        }

        return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI);
    }

    private boolean isConnectedEthernet(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_ETHERNET);
    }

    private boolean isConnectedMobile(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * Maps the telephony network type to a generation label. 1xRTT, CDMA, EDGE, GPRS and iDEN
     * count as "2G" and LTE as "4G". Unlisted types, such as newer ones, fall to "Unknown", which
     * does not trigger the low-connectivity warning.
     */
    private String mobileNetworkClass(Context context) {
        String netClass = "";

        TelephonyManager tm = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);

        switch (tm.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                netClass = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                netClass = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                netClass = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                netClass = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                netClass = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                netClass = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                netClass = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                netClass = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                netClass = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                netClass = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                netClass = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                netClass = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                netClass = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                netClass = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                netClass = "4G";
                break;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                netClass = "Unknown";
                break;
            default:
                netClass = "Unknown";
        }
        return netClass;
    }

    /**
     * Checks connectivity again, using the application context, because the case-creation path
     * reaches here later from the handler. This fragment is passed to SaveOffline as its
     * ImageCallbck; success() and fail() above are that interface's methods.
     */
    void startUpload(String caseid) {
        if (Utility.checkInternetConnection(app)) {
            new SaveOffline(getActivity(), caseid, user.getCompanyid(), db, this);

        } else {
            CommonMethods.getInstance().alertMessage(getActivity(), "Alert!", "Please check your internet connection and try again.", "");
        }
    }

    /**
     * Adds a fixed 8 hours to the creation time and formats the result in 12-hour style. Example:
     * a time part of 14:30:00 gives 10:30 PM the same day, and 20:00:00 gives 04:00 AM the next
     * day. Input that does not parse returns an empty string.
     */
    public String getSubmitBeforeDate(String prev) {

        // The stored time stamps use a 24-hour day-month-year pattern with seconds. Text in any
        // other layout fails to parse.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
        String formattedDateString = "";
        Date date = null;
        try {
            date = dateFormat.parse(prev);
            // submission deadline is 8 hours after creation
            formattedDateString = formatter.format(new Date(date.getTime() + 8 * 60 * 60 * 1000));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formattedDateString;
    }

    /**
     * Re-formats a stored "dd-MM-yyyy HH:mm:ss" time stamp into toFormat. Any exception, such as
     * unparsable input or a bad pattern, is printed and gives an empty string. Example: "…
     * 09:05:00" with "dd-MM-yyyy hh:mm a" gives "… 09:05 AM".
     */
    public String getDateByCustomFormat(String original, String toFormat) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        SimpleDateFormat formatter = new SimpleDateFormat(toFormat);
        String date = "";
        try {
            Date cDate = dateFormat.parse(original);
            date = formatter.format(cDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

}
