/*
 * Lists the inspection cases stored on the device and lets the user continue, upload, resend, or
 * delete each one. It also removes any local case that the server already reports as submitted.
 * onCreateView loads the user and starts Asynoncreate, which reads the cases off the main thread
 * and hands the same list to RecyclerAdapter and to the fragment field search_data. If the device
 * is online, it then starts GetDataTask. Row taps set the shared fields autoID, caseid, index and
 * pending, which the callbacks success(), fail() and CreatedCaseHandler read later. Those fields
 * must therefore be set before any upload starts.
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
import com.google.gson.Gson;

import inspection.cartrade.activities.AdroidApplication;
import inspection.cartrade.activities.ImageCallbck;
import inspection.cartrade.activities.InternalTabsActivity;
import inspection.cartrade.activities.NewCaseStep2Activity;
import inspection.cartrade.activities.NewCaseStep3Activity;
import inspection.cartrade.activities.SaveOffline;
import inspection.cartrade.backgroundtasks.CreateCaseNetworkTask;
import inspection.cartrade.constants.UIUpdateConstants;
import inspection.cartrade.dao.CreateCaseDao;
import inspection.cartrade.dao.InternalProposalsDao;
import inspection.cartrade.dao.LoginDao_New;
import inspection.cartrade.dao.SubmittedCaseDao;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class RequestFragment extends Fragment implements UIUpdateConstants, ImageCallbck {
    /**
     * Application object that supplies the DBManager both here and in Asynoncreate.
     */
    AdroidApplication app;
    RecyclerView recyclerView;
    DBManager db;
    TextView tv_fullcase, tv_video;
    View v_fullcase, v_video;
    RecyclerAdapter adapter;
    /**
     * Filled on each upload tap by looking up the tapped row's auto id. Its first entry is the
     * case sent to CreateCaseNetworkTask when the row has no server case id.
     */
    ArrayList<CreateCaseDao> createdCaseDaos;
    ArrayList<InternalProposalsDao> requestCases = new ArrayList<>();

    /**
     * Set from the tapped row before an upload, resend or delete. caseid is also overwritten with
     * the generated id in CreatedCaseHandler, and success() shows it in its toast.
     */
    String autoID, caseid;
    CreateCaseDao createdCaseDao;
    protected SharedPreferences preferences;
    protected SharedPreferences.Editor editor;
    protected LoginDao_New user;

    TextView nodata;
    LinearLayout rl_nodata, rl_fullcase;

    ProgressDialog uploadDialog;
    String NO_OF_RECORDS = "20";
    /**
     * Adapter position of the row whose upload is in progress. It stays -1 until a submit button
     * is tapped. success() and CreatedCaseHandler both index search_data with it, so it must still
     * match that row when they run.
     */
    int index = -1;

    LinearLayoutManager layoutManager;

    String image_st = "";
    String data_st = "";
    String report_st = "";
    /**
     * Replaced by Asynoncreate with the very list the adapter shows. A removal through either name
     * therefore changes both.
     */
    public ArrayList<CreateCaseDao> search_data = new ArrayList<>();
    /**
     * Set to true when an upload tap starts. success() removes the row at index only while this is
     * true.
     */
    Boolean pending = false;
    /**
     * The user's company id. The value "5" switches the row label and the success toast from
     * "Case" wording to "Proposal" wording.
     */
    String company_type="";
    String tyredata = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.offline_fragment, container, false);
        rl_fullcase = (LinearLayout) view.findViewById(R.id.rl_pending);
        tv_fullcase = (TextView) view.findViewById(R.id.pending);
        v_fullcase = view.findViewById(R.id.pendingView2);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        tv_video = (TextView) view.findViewById(R.id.pendingVideo);
        v_video = view.findViewById(R.id.pendingView1);
        rl_nodata = (LinearLayout) view.findViewById(R.id.rl_nodata);
        nodata = (TextView) view.findViewById(R.id.error);
        app = (AdroidApplication) getActivity().getApplication();
        db = app.getDbManager();
        preferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        editor = preferences.edit();
        if (user == null)
            user = db.getUserDetailNew();

        company_type=user.getCompanyid();
        Asynoncreate task = new Asynoncreate();
        task.execute();
        return view;
    }

    @Override
    public void success() {
        if (uploadDialog != null && getActivity() != null && !getActivity().isFinishing())
            uploadDialog.dismiss();

        if (pending) {

            this.autoID = "";
            // index must still be a valid position in search_data, or remove throws. No UI refresh
            // happens here; the runnable below notifies the adapter.
            search_data.remove(index);
        }

        // An upload that ends after the fragment has left its activity has no screen to update.
        if (getActivity() == null)
            return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (search_data != null) {
                    if (search_data.size() == 0)
                        rl_fullcase.setVisibility(View.GONE);
                }

                if (search_data != null) {
                    if (search_data.size() == 0) {
                        rl_fullcase.setVisibility(View.GONE);
                        rl_nodata.setVisibility(View.VISIBLE);
                    }
                }

                // adapter is null when the list was empty at load time, and then there is nothing
                // to refresh.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                if(company_type.equalsIgnoreCase("5")){
                    Toast.makeText(getActivity(), "Proposal Id: " + caseid + " Submitted Successfully", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(getActivity(), "Case Id: " + caseid + " Submitted Successfully", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public void fail() {
        if (uploadDialog != null && getActivity() != null && !getActivity().isFinishing())
            uploadDialog.dismiss();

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
     * Returns "WIFI", a mobile generation label from mobileNetworkClass, or an empty string when
     * the active network is neither Wi-Fi nor mobile, for example when there is no connection. The
     * submit handler only compares the result with "2G".
     */
    private String networkClass() {
        String value = "";
        if (isConnectedWifi(getActivity()))
            value = "WIFI";
        else if (isConnectedMobile(getActivity()))
            value = mobileNetworkClass(getActivity());

        return value;
    }

    /**
     * The active network as reported by ConnectivityManager. This is null when no network is
     * active, so each caller checks for null before reading it.
     */
    private NetworkInfo getNetworkInfo(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    /**
     * True only when an active network exists, is connected, and is of the Wi-Fi type.
     */
    private boolean isConnectedWifi(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        WifiManager myWifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = myWifi.getConnectionInfo();
        Integer linkSpeed = null;
        if (wifiInfo != null)
            linkSpeed = wifiInfo.getLinkSpeed(); //measured using WifiInfo.LINK_SPEED_UNITS
        return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Same test as isConnectedWifi, but for the Ethernet network type.
     */
    private boolean isConnectedEthernet(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return (info != null && info.isConnected()
                && info.getType() == ConnectivityManager.TYPE_ETHERNET);
    }

    private boolean isConnectedMobile(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * Groups the telephony network type into a generation label. Example: NETWORK_TYPE_EDGE gives
     * "2G", HSPAP gives "3G" and LTE gives "4G". Any type not listed in the switch falls through
     * to "Unknown", so only the listed older types can produce "2G".
     */
    private String mobileNetworkClass(Context context) {

        TelephonyManager telephonyManager = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);

        String networkType = "";

        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                networkType = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                networkType = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                networkType = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                networkType = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                networkType = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                networkType = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                networkType = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                networkType = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                networkType = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                networkType = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                networkType = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                networkType = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                networkType = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                networkType = "4G";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                networkType = "3G";
                break;
            // Unknown
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            default:
                networkType = "Unknown";
                break;
        }
        return networkType;
    }

    String selectedCaseId = "";

    /**
     * Starts uploading a case that already has a server id. It remembers the id in selectedCaseId
     * and checks connectivity again. SaveOffline receives this fragment as its ImageCallbck, which
     * is how success() and fail() are reached. When offline, it shows an alert and starts nothing.
     */
    void startUpload(String caseid) {

        selectedCaseId = caseid;
        boolean isConnected = Utility.checkInternetConnection(app);
        if (isConnected){
            new SaveOffline(getActivity(), caseid, user.getCompanyid(), db, this);
        }else{
            CommonMethods.getInstance().alertMessage(getActivity(), "Alert!", "Please check your internet connection and try again.", "");
        }
    }

    /**
     * Loads the locally stored cases on a background thread behind a non-cancelable progress
     * dialog. It then builds the list UI and, if the device is online, starts the server check.
     */
    public class Asynoncreate extends AsyncTask<Void, Void, Void> {
        ProgressDialog mProgressDialog;
        ArrayList<CreateCaseDao> caseList = new ArrayList<>();
        ArrayList<CreateCaseDao> otherList = new ArrayList<>();
        int size;

        @Override
        protected void onPreExecute() {

            // The dialog is created in every case but shown only while the activity is not
            // finishing. onPostExecute dismisses it only if it is showing.
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage("fetching data...");
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
            if (getActivity() != null && !getActivity().isFinishing())
                mProgressDialog.show();
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                DBManager db = app.getDbManager();

                // caseList, which the adapter uses, becomes the fragment's search_data, which
                // success() and GetDataTask use. An exception from the database is only logged, so
                // the list keeps whatever was added before it.
                caseList.addAll(db.getConsumerCases());
                search_data = caseList;

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (getActivity() != null && !getActivity().isFinishing())
                if (mProgressDialog != null && mProgressDialog.isShowing())
                    mProgressDialog.dismiss();

            if (caseList.size() > 0) {
                rl_fullcase.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                adapter = new RecyclerAdapter(caseList);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
                recyclerView.setNestedScrollingEnabled(false);
            } else {
                rl_fullcase.setVisibility(View.GONE);
            }

            if (otherList.size() == 0 && caseList.size() == 0) {
                rl_fullcase.setVisibility(View.GONE);
                rl_nodata.setVisibility(View.VISIBLE);
            }


            boolean isConnected = Utility.checkInternetConnection(getActivity());
            if (isConnected)
                new GetDataTask().execute("0", "300", "");

        }
    }

    /**
     * Fetches the server's list of submitted cases and deletes each local case whose id appears in
     * it. The onSuccess and onFailure callbacks write the result and flag fields. doInBackground
     * returns whatever result holds when doGetCasesData returns, and onPostExecute acts only when
     * that value is non-null and flag is true.
     */
    public class GetDataTask extends AsyncTask<String, Void, String> {
        String result;
        boolean flag;
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            NetWorkOpration networkOperation = NetWorkOpration.getInstance();
            networkOperation.doGetCasesData(user.getID(), params[0], params[1], params[2], new APIResponse() {
                @Override
                public void onSuccess(String respon) {
                    result = respon;
                    flag = true;
                }

                @Override
                public void onFailure(final String action, final String res_code, final SoapObject req, final String res) {
                    flag = false;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Map<String, String> params = new HashMap<>();
                            params.put("err_post", "" + String.valueOf(req));
                            params.put("err_code", "" + res_code);
                            params.put("status", "Failure");
                            params.put("err_msg", "" + res);
                            params.put("err_action", action);
                            RetrofitClient.getInstance().errorApiCall(params);
                        }
                    });
                }
            });

            return result;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The response must be a JSON array. Each element is turned into a SubmittedCaseDao by
            // Gson, and only its case id is kept. Example: a response with case ids A and B
            // against a local list of A and C deletes A, leaving C.
            if (result != null) {
                if (flag) {
                    try {

                        ArrayList<String> ids = new ArrayList<>();

                        JSONArray array = new JSONArray(result);

                        for (int i = 0; i < array.length(); i++) {
                            SubmittedCaseDao ref = new Gson().fromJson(array.getString(i), SubmittedCaseDao.class);
                            ids.add(ref.getCaseId());
                        }

                        // A local case whose id the server already lists as submitted is deleted
                        // from the database and from the list the adapter shows. Rows with an empty
                        // id match only if the server returns an empty id. adapter is null only when
                        // the local list was empty, and then this loop has nothing to visit.
                        for (int i = 0; i < search_data.size(); i++) {
                            if (ids.contains(search_data.get(i).getCaseId())) {
                                db.deleteConsumerCase(search_data.get(i).getCaseId());
                                search_data.remove(i);
                                // stay on the same index, the next item has moved into it
                                i--;
                                adapter.notifyDataSetChanged();

                                if (search_data.size() == 0) {
                                    rl_fullcase.setVisibility(View.GONE);
                                    rl_nodata.setVisibility(View.VISIBLE);
                                }
                            }
                        }


                        // Refreshes the host activity's counters. The cast and the call sit in
                        // their own try block, so a failure here is only logged and the deletions
                        // above stay in place.
                        try {
                            ((InternalTabsActivity)getActivity()).updateCounts();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
    }

    private void iniitialize() {

    }

    /**
     * Binds each stored case to a row and handles that row's submit and delete buttons. It works
     * directly on the shared case list and on the fragment fields that the upload callbacks read.
     */
    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MyViewHolder> {

        /**
         * This field has the same name as the fragment's search_data, and inside the adapter the
         * name refers to this one. It is the list given to the constructor, which Asynoncreate
         * also makes the fragment's list.
         */
        private List<CreateCaseDao> search_data;

        /**
         * Looks up every row view once per holder. Binding then only sets text, visibility and
         * listeners.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView id, chasislabel, cusNumber, cusName, status, reg, veh, date, submit, headpending;
            ImageView imgDelete;
            ImageView imageView;
            View headerView;

            public MyViewHolder(View view) {
                super(view);

                imageView = (ImageView) view.findViewById(R.id.thumb);
                chasislabel = (TextView) view.findViewById(R.id.chasislabel);
                cusName = (TextView) view.findViewById(R.id.cusName);
                cusNumber = (TextView) view.findViewById(R.id.cusNumber);
                submit = (TextView) view.findViewById(R.id.submit);
                veh = (TextView) view.findViewById(R.id.vehiclename);
                reg = (TextView) view.findViewById(R.id.reg_no);
                status = (TextView) view.findViewById(R.id.insp_status);
                date = (TextView) view.findViewById(R.id.createdDate);
                imgDelete = (ImageView) view.findViewById(R.id.delete);
                headpending = (TextView) view.findViewById(R.id.pending);
                headerView = view.findViewById(R.id.pendingView2);
            }
        }

        public RecyclerAdapter(ArrayList<CreateCaseDao> search_data) {
            this.search_data = search_data;
        }

        @Override
        public MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adb_offline_list, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            if (search_data.get(position).getStatus().equals("11")||search_data.get(position).getSteps().equalsIgnoreCase("1")||search_data.get(position).getSteps().equalsIgnoreCase("2")) {

                if (search_data.get(position).getCaseId().equals("")) {
                    holder.chasislabel.setText("Offline Id");
                    holder.reg.setText("" + search_data.get(position).getAutoGenId());

                }else {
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

            holder.cusName.setText(search_data.get(position).getCustomerName());
            holder.cusNumber.setText(search_data.get(position).getCustomerContact());


            holder.veh.setText(search_data.get(position).getvehname());
            holder.status.setText(search_data.get(position).getVehRegNo());

            // Rows with status "10" or "11" show when the request was sent. Status "10" also shows
            // a "Resend SMS" button. Status "11" hides the submit button.
            if (search_data.get(position).getStatus().equals("10") || search_data.get(position).getStatus().equals("11")) {
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                if(search_data.get(position).getStatus().equals("10")){
                    String datenew = search_data.get(position).getTimeStamp();
                    String sentDate = getDateByCustomFormat(datenew,"dd-MM-yyyy hh:mm a");
                    holder.date.setText(Html.fromHtml("Sent to consumer on: <i>"+ sentDate));
                    holder.submit.setText("Resend SMS");
                    holder.submit.setVisibility(View.VISIBLE);
                }else{
                    String datenew = search_data.get(position).getTimeStamp();
                    String sentDate = getDateByCustomFormat(datenew,"dd-MM-yyyy hh:mm a");
                    holder.date.setText(Html.fromHtml("Sent to "+search_data.get(position).getReq_name()+" on: <i>"+ sentDate));

                    holder.submit.setText("Resend Request");
                    holder.submit.setVisibility(View.GONE);
                }
            } else {

                // BitmapFactory.decodeFile returns null for a missing or unreadable file.
                // setImageBitmap(null) then leaves the thumbnail empty instead of failing.
                if (search_data.get(position).getImgPath() != null) {
                    File file = new File(search_data.get(position).getImgPath());
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    holder.imageView.setImageBitmap(bitmap);
                }

                holder.date.setVisibility(View.VISIBLE);


                String datenew = search_data.get(position).getTimeStamp();

                // Cases at steps "1" or "2" are unfinished, so they get a "Continue" button
                // instead of a submit deadline.
                if(search_data.get(position).getSteps().equalsIgnoreCase("1")||search_data.get(position).getSteps().equalsIgnoreCase("2")){
                    holder.date.setText(Html.fromHtml("Created On: <i>" + getDateByCustomFormat(datenew,"dd-MM-yyyy hh:mm a") ));
                    holder.submit.setText("Continue");
                    holder.submit.setVisibility(View.VISIBLE);
                }else {


                    // The deadline shown is the creation time plus eight hours, from
                    // getSubmitBeforeDate.
                    holder.date.setText(Html.fromHtml("Created On: <i>" + getDateByCustomFormat(datenew,"dd-MM-yyyy hh:mm a") + "</i><br>Submit before: <i>" + getSubmitBeforeDate(datenew) + "</i>"));


                    // The value Utility.dateDifference returns for the creation timestamp is
                    // compared with the stored preference offline_disable_time, which defaults to
                    // 8. When the value reaches that limit, the submit button is hidden.
                    int diff = (int) Utility.dateDifference(datenew, 2);

                    int offlineDisableTime = preferences.getInt("offline_disable_time", 8);

                    if (diff >= offlineDisableTime) {
                        holder.submit.setVisibility(View.GONE);
                    } else {
                        holder.submit.setVisibility(View.VISIBLE);
                    }
                }
            }// end of else condition





            // Copies the row's auto id, case id and position into the fragment fields before
            // anything else. The upload callbacks read these fields after this listener has
            // returned. The branch taken depends on the button text set during binding:
            // "Continue", a resend, or an upload.
            holder.submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    autoID = "" + search_data.get(position).getAutoGenId();
                    caseid = search_data.get(position).getCaseId();
                    index = position;

                    boolean isConnected = Utility.checkInternetConnection(getActivity());
                    if (isConnected){}
                    else {
                        CommonMethods.getInstance().alertMessage(getActivity(), "Alert!", "Please check your internet connection and try again.", "");
                        return;
                    }

                    if (holder.submit.getText().toString().equalsIgnoreCase("Continue")){
                        if(search_data.get(position).getSteps().equalsIgnoreCase("1")){
                            // Step "1" cases reopen at step 2. autoID is passed as a long, so it
                            // must hold a numeric string here. flag is 1 when the case has no
                            // server id yet, otherwise 0.
                            Intent intent=new Intent(getActivity(),NewCaseStep2Activity.class);
                            intent.putExtra("ID", caseid);
                            intent.putExtra("autoID", Long.parseLong(autoID));
                            intent.putExtra("flag",(search_data.get(position).getCaseId().equals(""))?1:0);

                            startActivity(intent);
                        }else if(search_data.get(position).getSteps().equalsIgnoreCase("2")){
                            // Step "2" cases reopen at step 3. Here the same auto id is passed as
                            // a string, together with the vehicle type, the relation value and the
                            // tyre count.
                            Intent intent=new Intent(getActivity(),NewCaseStep3Activity.class);
                            intent.putExtra("ID", caseid);
                            intent.putExtra("autoID", ""+autoID);
                            intent.putExtra("flag",(search_data.get(position).getCaseId().equals(""))?1:0);
                            intent.putExtra("from", "test");
                            intent.putExtra("type",search_data.get(position).getVehType());
                            intent.putExtra("relation_val",CreateCaseDao.getRelation());
                            intent.putExtra("tyretype",search_data.get(position).getNo_of_tyres());
                            startActivity(intent);
                        }

                    }else {

                        if(!search_data.get(position).getStatus().equals("10")) {
                            pending = true;
                            // On 2G, YES only closes the dialog and nothing is uploaded. NO uploads
                            // as a faster link does.
                            if (networkClass().equalsIgnoreCase("2G")) {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                                String msg = "Seems you are low on connectivity. Uploading case will take long time. Upload case later?";
                                alertDialogBuilder.setMessage(msg);
                                alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface arg0, int arg1) {
                                    }
                                });

                                alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        createdCaseDaos = db.getCreatedCasesForCaseId_OFF(autoID);
                                        if (caseid != null && !caseid.isEmpty()) {
                                            if (!autoID.isEmpty() && !caseid.toLowerCase().contains("problem")) {
                                                db.SetOfflineCaseid(caseid, autoID);
                                                startUpload(caseid);
                                            }
                                        } else if (createdCaseDaos != null && createdCaseDaos.size() > 0) {
                                            createdCaseDao = createdCaseDaos.get(0);
                                            CreateCaseNetworkTask createCaseTask = new CreateCaseNetworkTask(user.getID(), getActivity(), new CreatedCaseHandler());
                                            createCaseTask.execute(createdCaseDao);
                                        }
                                    }
                                });

                                alertDialogBuilder.show();
                            } else {

                                // Same choice as in the dialog's "NO" button. A case that already
                                // has a server id, whose text does not contain "problem" in any
                                // letter case, is linked to its auto id and uploaded. A case
                                // without an id is first created on the server. Example: caseid ""
                                // and autoID "7" looks up the stored cases for "7" and sends the
                                // first one to CreateCaseNetworkTask, whose reply goes to
                                // CreatedCaseHandler.
                                createdCaseDaos = db.getCreatedCasesForCaseId_OFF(autoID);

                                if (caseid != null && !caseid.isEmpty()) {

                                    if (!autoID.isEmpty() && !caseid.toLowerCase().contains("problem")) {
                                        db.SetOfflineCaseid(caseid, autoID);
                                        startUpload(caseid);
                                    }

                                } else {

                                    if (createdCaseDaos != null && createdCaseDaos.size() > 0) {
                                        createdCaseDao = createdCaseDaos.get(0);
                                        CreateCaseNetworkTask createCaseTask = new CreateCaseNetworkTask(user.getID(), getActivity(), new CreatedCaseHandler());
                                        createCaseTask.execute(createdCaseDao);
                                    }
                                }
                            }

                        }else {
                            // Status "10" rows resend the consumer SMS instead of uploading, using
                            // the customer contact and the case id.
                            new RequestToConsumer().execute(search_data.get(position).getCustomerContact(),caseid,"resend");
                        }

                    }


                }
            });

            // Asks for confirmation, then removes the case from the database. Status "11" and
            // status "10" rows also notify the server through a cancel request. After the removal,
            // notifyDataSetChanged rebinds every row, so each listener captures its row's new
            // position.
            holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setMessage("Do you want delete?");


                    alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            autoID = "" + search_data.get(position).getAutoGenId();
                            caseid = search_data.get(position).getCaseId();

                            if (search_data.get(position).getStatus().equals("11")) {
                                db.deleteConsumerCase(caseid);
                                new RequestInternalTeam().execute(search_data.get(position).getReq_id(),search_data.get(position).getReq_name(),caseid,"cancel");
                            } else if (search_data.get(position).getStatus().equals("10")){
                                db.deleteConsumerCase(caseid);
                                new RequestToConsumer().execute(search_data.get(position).getCustomerContact(),caseid,"cancel");
                            }else{
                                // Other rows are deleted by both case id and auto id. This covers
                                // cases that never received a server id.
                                db.deleteCase(caseid, autoID);
                            }
                            search_data.remove(position);
                            notifyDataSetChanged();

                            if (search_data.size() == 0) {
                                rl_fullcase.setVisibility(View.GONE);
                                rl_nodata.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {

                            arg0.dismiss();
                        }
                    });

                    alertDialogBuilder.show();


                }
            });
        }

        @Override
        public int getItemCount() {
            return search_data.size();
        }
    }

    /**
     * Receives the result of CreateCaseNetworkTask for a case that had no server id. Messages with
     * what equal to SaveOffline.INTERUPTTED_REQUEST are ignored.
     */
    class CreatedCaseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what != SaveOffline.INTERUPTTED_REQUEST) {

                Bundle b = msg.getData();
                // generated_id holds the new case id on success. On any other status, this same
                // string is shown as the error text.
                caseid = b.getString("generated_id");

                String status = b.getString("status");

                // On status "200", the row at index and each offline table are re-keyed from the
                // auto id to the new case id. startUpload then passes that id to SaveOffline.
                if (status != null && status.equalsIgnoreCase("200")) {
                    search_data.get(index).setCaseId(caseid);
                    db.SetOfflineCaseid(caseid, autoID);
                    db.SetOfflineFlag(caseid);
                    db.SetOfflineImageCaseid(caseid, autoID);
                    db.SetOfflinereportCaseid(caseid, autoID);
                    db.SetOfflineRemarksCaseid(caseid, autoID);
                    startUpload(caseid);
                } else {
                    new Validation().showErrorAlert("Alert", caseid, getActivity(), null, null);
                }
            }
        }
    }

            /**
             * Parses a "dd-MM-yyyy HH:mm:ss" timestamp, adds eight hours in milliseconds, and
             * formats the result in 12-hour form with AM/PM. Example: a creation time of 20:15:00
             * comes out as 04:15 AM on the next day. Input that cannot be parsed gives an empty
             * string.
             */
            public String getSubmitBeforeDate(String datee) {
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                SimpleDateFormat df1 = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
                try {
                    Date date = df.parse(datee);
                    long currentTime = date.getTime() + (8 * 3600000);
                    date = new Date(currentTime);
                    return df1.format(date);

                } catch (ParseException e) {
                    e.printStackTrace();
                    return "";
                }

            }


    /**
     * Reformats a "dd-MM-yyyy HH:mm:ss" timestamp into the given pattern. Any exception, including
     * a null input, is logged, and an empty string is returned.
     */
    public String getDateByCustomFormat(String datee, String format) {
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        SimpleDateFormat df1 = new SimpleDateFormat(format);
        try {
            Date date = df.parse(datee);
            return df1.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }





    /**
     * Sends an SMS action to the case's customer. The parameters are the contact number, the case
     * id, and the action, either "resend" or "cancel". On success, the reply's SMSSTATUS text is
     * shown in an alert. On failure, an error alert is shown and the error is reported through
     * RetrofitClient.
     */
    class RequestToConsumer extends AsyncTask<String, Void, String> {

        ProgressDialog progressDialog;
        String response;
        boolean flag;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Sending SMS. . .");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            NetWorkOpration.getInstance().doSendSmsNew(params[0],params[1],params[2], new APIResponse() {
                @Override
                public void onSuccess(String result) {
                    flag = true;
                    response = result;
                }

                @Override
                public void onFailure(final String action, final String res_code, final SoapObject req, final String res) {
                    flag = false;
                    response = res;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonMethods.getInstance().alertMessage(getActivity(), "Error!", res, "home");
                            Map<String, String> params = new HashMap<>();
                            params.put("err_post", "" + String.valueOf(req));
                            params.put("err_code", "" + res_code);
                            params.put("status", "Failure");
                            params.put("err_msg", "" + res);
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

            if (result != null) {
                if (flag) {
                    try {
                        // A reply without SMSSTATUS throws JSONException, which is only logged, so
                        // no message appears. The progress dialog is still dismissed below.
                        JSONObject obj = new JSONObject(result);

                        if(getActivity()!=null){

                            String message=obj.getString("SMSSTATUS");

                            AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                            builder.setTitle("Alert");
                            builder.setMessage(message);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            if (getActivity() != null && !getActivity().isFinishing()) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }

    }




    /**
     * Tells the server that an internal-team request is cancelled. The parameters are the request
     * id, the request name and the case id. The action passed to doRequestnew is always "cancel".
     */
    class RequestInternalTeam extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;
        String response,cancelledCaseId="";
        boolean flag;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Requesting internal team. . .");
            progressDialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            cancelledCaseId=params[2];
            NetWorkOpration.getInstance().doRequestnew(params[0],params[1],params[2],"cancel",new APIResponse() {
                @Override
                public void onSuccess(String result) {
                    flag = true;
                    response = result;
                }
                @Override
                public void onFailure(final String action, final String res_code, final SoapObject req, final String res) {
                    flag = false;
                    response = res;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonMethods.getInstance().alertMessage(getActivity(), "Error!", res, "home");
                            Map<String, String> params = new HashMap<>();
                            params.put("err_post", "" + String.valueOf(req));
                            params.put("err_code", "" + res_code);
                            params.put("status", "Failure");
                            params.put("err_msg", "" + res);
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
            if (result != null) {
                if (flag) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        String status = obj.getString("STATUS");
                        // A STATUS of "success", in any letter case, confirms the deletion and
                        // refreshes the host's counters. Any other STATUS value is shown as the
                        // alert message.
                        if (status.equalsIgnoreCase("success")) {
                            Toast.makeText(getActivity(), "Request deleted successfully", Toast.LENGTH_LONG).show();
                            ((InternalTabsActivity)getActivity()).updateCounts();
                        } else {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                            alertDialogBuilder.setTitle("Opps");
                            alertDialogBuilder.setMessage(obj.getString("STATUS"));
                            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    arg0.dismiss();
                                }
                            });
                            alertDialogBuilder.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The progress dialog is dismissed whether the reply parsed or not, but only while the
            // activity is still present and not finishing.
            if (getActivity() != null && !getActivity().isFinishing()) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }
    }

}
