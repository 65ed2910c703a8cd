/*
 * Lists the inspection cases saved on the device that still wait to be sent, grouped under headers
 * by status, and lets the user resume, upload, resend or delete each one. onCreateView starts
 * Asynoncreate, which filters the DBManager outbox in the background and gives the surviving cases
 * to RecyclerAdapter; that same list object also becomes search_data. A Submit tap stores the
 * row's autoID, caseid and index in fragment fields. It then either creates the case on the server
 * through CreateCaseNetworkTask and CreatedCaseHandler, or calls startUpload directly, which hands
 * the case to SaveOffline with this fragment as its ImageCallbck. success removes the row at the
 * stored index, so those fields must be set before any upload starts, and RequestToConsumer and
 * RequestInternalTeam send SMS resends and cancellations.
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
import inspection.cartrade.activities.Login_New;
import inspection.cartrade.activities.NewCaseStep2Activity;
import inspection.cartrade.activities.NewCaseStep3Activity;
import inspection.cartrade.activities.SaveOffline;
import inspection.cartrade.backgroundtasks.CreateCaseNetworkTask;
import inspection.cartrade.constants.UIUpdateConstants;
import inspection.cartrade.dao.CaseID_item;
import inspection.cartrade.dao.CreateCaseDao;
import inspection.cartrade.dao.ImageDao;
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

public class OfflineFragment extends Fragment implements UIUpdateConstants, ImageCallbck {

    LinearLayout rl_fullcase;
    TextView tv_fullcase;
    TextView tv_video;
    View v_fullcase,v_video;
    RecyclerView recyclerView;
    /**
     * Null until Asynoncreate finds at least one case, which is why success checks it before
     * refreshing the list.
     */
    RecyclerAdapter adapter;
    LinearLayoutManager layoutManager;
    ProgressDialog uploadDialog;
    AdroidApplication app;
    DBManager db;
    /**
     * Loaded from DBManager on the first onCreateView when not already set; its company ID fills
     * company_type and its ID is sent with each case creation.
     */
    protected LoginDao_New user;
    protected SharedPreferences preferences;
    protected SharedPreferences.Editor editor;
    String caseid,autoID;
    /**
     * Position in search_data of the row whose upload is running; it stays -1 until a Submit tap,
     * and success and CreatedCaseHandler use it to reach that row.
     */
    int index = -1;
    ArrayList<CreateCaseDao> createdCaseDaos;
    /**
     * Status flags for one case, filled by Asynoncreate; each pass of its loop overwrites them, so
     * after loading they hold the values of the last case read.
     */
    String image_st = "";
    String data_st = "";
    String report_st = "";

    /**
     * Set, as a row is bound, when a row above it in the list is of the group: ip for status "12",
     * cc for status "10", pc for all other statuses.
     */
    boolean ip,cc,pc;


    /**
     * The user's company ID; "5" switches labels and toasts from case wording to proposal wording
     * and makes Asynoncreate read the offline_delete_time preference.
     */
    String company_type = "";

    String NO_OF_RECORDS = "20";
    String tyredata = "";

    CreateCaseDao createdCaseDao;

    LinearLayout rl_nodata;
    TextView nodata;

    ArrayList<InternalProposalsDao> requestCases = new ArrayList<>();

    /**
     * Set in the background by Asynoncreate to its offlineCases, the list the adapter is given.
     */
    public ArrayList<CreateCaseDao> search_data = new ArrayList<>();
    /**
     * Set to true when Submit starts an upload for any status other than "10", telling success to
     * drop the row at index; nothing in this class sets it back to false.
     */
    Boolean pending = false;
    boolean cip;


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.offline_fragment, container, false);

        rl_fullcase = v.findViewById(R.id.rl_pending);
        tv_fullcase = v.findViewById(R.id.pending);
        v_fullcase = v.findViewById(R.id.pendingView2);
        recyclerView = v.findViewById(R.id.recycler_view);
        tv_video = v.findViewById(R.id.pendingVideo);
        v_video = v.findViewById(R.id.pendingView1);
        rl_nodata = v.findViewById(R.id.rl_nodata);
        nodata = v.findViewById(R.id.error);

        // Views are looked up before Asynoncreate starts because its onPostExecute writes to
        // rl_fullcase, recyclerView and rl_nodata.
        app = (AdroidApplication) getActivity().getApplication();
        db = app.getDbManager();

        preferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);

        editor = preferences.edit();

        // A user already present keeps priority; otherwise the stored login is read once from the
        // database.
        if (user == null) {
            user = db.getUserDetailNew();
        }

        company_type = user.getCompanyid();

        // Loading runs off the main thread; the list only appears when onPostExecute attaches the
        // adapter.
        new Asynoncreate().execute();

        return v;
    }

    /**
     * Ends an upload started through SaveOffline: drops the uploaded row, refreshes the list,
     * shows a toast with caseid and leaves this screen.
     */
    @Override
    public void success() {

        if (uploadDialog != null && getActivity() != null && !getActivity().isFinishing())
            uploadDialog.dismiss();

        // index comes from the last Submit tap; because search_data is also the adapter's list,
        // this removal takes the row off the screen once notifyDataSetChanged runs below.
        if (pending) {
            autoID = "";
            search_data.remove(index);

        }
        // An upload that ends after the fragment has left its activity has no screen to update.
        if (getActivity() == null)
            return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (search_data != null && search_data.size() == 0) {
                    rl_fullcase.setVisibility(View.GONE);
                }

                if (search_data != null && search_data.size() == 0) {
                    rl_fullcase.setVisibility(View.GONE);
                    rl_nodata.setVisibility(View.VISIBLE);
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                // Company "5" gets proposal wording, every other company case wording, matching
                // the row labels.
                if(company_type.equalsIgnoreCase("5")) {
                    Toast.makeText(getActivity(), "Proposal Id: " + caseid + " Submitted Successfully", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(getActivity(), "Case Id: " + caseid + " Submitted Successfully", Toast.LENGTH_SHORT).show();
                }

                // Only this company name with a stored proposal ID takes the sign-out path; every
                // other upload ends on HomeActivity.
                if(preferences.getString("companyname","").equalsIgnoreCase("Shriram transport finance company ltd")
                        && !preferences.getString("proposalID","").equalsIgnoreCase("")){
                    editor.putBoolean("mnova", true);
                    editor.putString("proposalID", "");
                    editor.putString("prpslNo", "");
                    editor.apply();
                    editor.clear().apply();
                    // closeSTFCUser needs the host to be InternalTabsActivity; any other host, or
                    // an exception inside the call, falls back to deleting the stored user and
                    // restarting at Login_New with the back stack cleared.
                    try {
                        ((InternalTabsActivity) getActivity()).closeSTFCUser();
                    }catch (Exception e){
                        e.printStackTrace();
                        app.getDbManager().deleteUserDetails(getActivity());
                        Intent i = new Intent(getActivity(), Login_New.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                    }
                    return;
                }else{
                    // NEW_TASK with CLEAR_TASK starts HomeActivity as the only activity of a fresh
                    // task, so this list is gone after a successful upload.
                    Intent intent = new Intent(getActivity(), HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Closes the dialog and reports the failure; the row and its database records stay, so the
     * user can tap Submit again.
     */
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

    private void iniitialize() {


    }
    /**
     * Returns "WIFI", a mobile generation from mobileNetworkClass ("2G", "3G", "4G" or "Unknown"),
     * or "" when neither Wi-Fi nor mobile data is connected. Callers only test for "2G".
     */
    private String networkClass() {

        String networkStatus = "";
        if (isConnectedWifi(getActivity())) {
            networkStatus = "WIFI";
        } else if (isConnectedMobile(getActivity())) {
            networkStatus = mobileNetworkClass(getActivity());
        }
        return networkStatus;
    }

    /**
     * Returns null when no network is active; each isConnected helper tests for that before
     * reading the type.
     */
    private NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    /**
     * True only when the active network is connected and of Wi-Fi type; the result depends only on
     * the active NetworkInfo.
     */
    private boolean isConnectedWifi(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        Integer speed = null;
        if (wifiInfo != null) {
            speed = wifiInfo.getLinkSpeed();
        }

        return (info != null && info.isConnected()
                && info.getType() == ConnectivityManager.TYPE_WIFI);
    }

    private boolean isConnectedEthernet(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return (info != null && info.isConnected()
                && info.getType() == ConnectivityManager.TYPE_ETHERNET);
    }

    private boolean isConnectedMobile(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return (info != null && info.isConnected()
                && info.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * Maps the telephony network type to a generation label; any type not listed here, including
     * newer ones, stays "Unknown", and only "2G" makes Submit ask before uploading.
     */
    private String mobileNetworkClass(Context context) {
        String connectionStatus = "Unknown";
        TelephonyManager mTelephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = mTelephonyManager.getNetworkType();
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_EDGE:
                connectionStatus = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                connectionStatus = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                connectionStatus = "4G";
                break;
        }
        return connectionStatus;
    }

    /**
     * Inside this adapter, search_data means the adapter's own list, which Asynoncreate also makes
     * the fragment's search_data, so deletions here show in both.
     */
    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MyViewHolder> {

        private List<CreateCaseDao> search_data;

        public RecyclerAdapter(ArrayList<CreateCaseDao> search_data) {
            this.search_data = search_data;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adb_offline_list, parent, false);

            return new MyViewHolder(itemView);
        }

        /**
         * imageView holds the thumbnail, while headpending and headerView form the group header
         * that onBindViewHolder shows only on the first row of each status group.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {


            TextView chasislabel, customer, veh, reg, status, date, cusMobile;
            TextView id,headpending,submit;
            ImageView imgDelete;

            View headerView;


            ImageView imageView;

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
                headpending = view.findViewById(R.id.pending);
                headerView = view.findViewById(R.id.pendingView2);
            }
        }

        /**
         * Sets the group header, ID label, texts, thumbnail, date and button of one row, and
         * attaches Submit and delete listeners that capture this position.
         */
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // Only the first row of each group in the list gets a header. Later rows in the group
            // hide it, because the group's flag is set from the rows above.
            ip = cc = pc = false;
            // The flags are rebuilt from rows 0 to position-1 on every bind, so headers stay right
            // in any binding order. For statuses 13, 13, 10, 13: row 0 gets "Pending Cases", row 1
            // none, row 2 "Assigned to consumer", and row 3 none because row 0 already set pc.
            for (int i = 0; i < position; i++) {
                String status = search_data.get(i).getStatus();
                ip |= status.equals("12");
                cc |= status.equals("10");
                pc |= !status.equals("12") && !status.equals("10");
            }
            if (search_data.get(position).getStatus().equals("12")) {
                if (!ip) {
                    holder.headerView.setVisibility(View.VISIBLE);
                    holder.headpending.setVisibility(View.VISIBLE);
                    ip = true;
                    holder.headpending.setText("Internal Proposals");

                } else {
                    holder.headerView.setVisibility(View.GONE);
                    holder.headpending.setVisibility(View.GONE);
                }
            } else if (search_data.get(position).getStatus().equals("10")) {
                if (!cc) {
                    holder.headerView.setVisibility(View.VISIBLE);
                    holder.headpending.setVisibility(View.VISIBLE);
                    cc = true;
                    holder.headpending.setText("Assigned to consumer");

                } else {
                    holder.headerView.setVisibility(View.GONE);
                    holder.headpending.setVisibility(View.GONE);
                }
            } else {

                if (!pc) {
                    pc = true;
                    if (company_type.equalsIgnoreCase("5")) {
                        holder.headpending.setText("Pending Proposals");
                    }else {
                        holder.headpending.setText("Pending Cases");
                    }
                    holder.headerView.setVisibility(View.VISIBLE);
                    holder.headpending.setVisibility(View.VISIBLE);

                } else {
                    holder.headerView.setVisibility(View.GONE);
                    holder.headpending.setVisibility(View.GONE);
                }
            }


            if(!search_data.get(position).getStatus().equals("11")
                    && !search_data.get(position).getSteps().equalsIgnoreCase("1")
                    && !search_data.get(position).getSteps().equalsIgnoreCase("2")){

                holder.reg.setText(search_data.get(position).getChechisNum());
            }else {
                if (search_data.get(position).getCaseId().equals("")) {
                    holder.chasislabel.setText("Offline Id");
                    holder.reg.setText(""+search_data.get(position).getAutoGenId());
                } else {

                    if(company_type.equalsIgnoreCase("5")) {
                        holder.chasislabel.setText("Proposal Id");
                    }else{
                        holder.chasislabel.setText("Case ID");
                    }
                    holder.reg.setText(search_data.get(position).getCaseId());

                }
            }
            holder.customer.setText(search_data.get(position).getCustomerName());
            holder.cusMobile.setText(search_data.get(position).getCustomerContact());
            holder.veh.setText(search_data.get(position).getvehname());
            // The status view shows the registration number, not the status code.
            holder.status.setText(search_data.get(position).getVehRegNo());

            // Statuses "10" and "11" were handed to the consumer or the internal team, so they get
            // a hand-off date instead of a thumbnail and a deadline.
            if(!search_data.get(position).getStatus().equals("10") && !search_data.get(position).getStatus().equals("11")){
                // The thumbnail is decoded from the file path found by Asynoncreate;
                // BitmapFactory.decodeFile returns null for a file it cannot read, which leaves
                // the view empty.
                if (search_data.get(position).getImgPath() != null) {

                    File imgFile = new File(search_data.get(position).getImgPath());
                    String path = imgFile.getAbsolutePath();
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    holder.imageView.setImageBitmap(bitmap);

                }
                holder.date.setVisibility(View.VISIBLE);
                String tm = search_data.get(position).getTimeStamp();
                // Rows past step 2 can be submitted: they show a deadline of creation time plus
                // eight hours and lose the Submit button once the age reaches
                // offline_disable_time, default 8.
                if(!(search_data.get(position).getSteps().equalsIgnoreCase("1") ||
                        search_data.get(position).getSteps().equalsIgnoreCase("2"))) {
                    holder.date.setText(Html.fromHtml("Created On: <i>" + getDateByCustomFormat(tm, "dd-MM-yyyy hh:mm a") + "</i><br>Submit before: <i>" + getSubmitBeforeDate(tm) + "</i>"));

                    // dateDifference(tm, 2) is the same age measure that Asynoncreate uses to
                    // filter cases, compared here against a different limit.
                    long diff = Utility.dateDifference(tm, 2);

                    // A recycled row may still read "Continue" or "Resend SMS".
                    holder.submit.setText("Submit");
                    if(diff >= preferences.getInt("offline_disable_time", 8)){
                        holder.submit.setVisibility(View.GONE);
                    }else{
                        holder.submit.setVisibility(View.VISIBLE);
                    }
                }else{
                    // Rows at step 1 or 2 were never finished, so their button reads "Continue"
                    // and reopens the matching step instead of uploading.
                    holder.date.setText(Html.fromHtml("Created On: <i>" + getDateByCustomFormat(tm, "dd-MM-yyyy hh:mm a")));
                    holder.submit.setText("Continue");
                    holder.submit.setVisibility(View.VISIBLE);

                }
            }else{

                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                if(search_data.get(position).getStatus().equals("10")){

                    holder.date.setText(Html.fromHtml("Sent to consumer on: <i>" + getDateByCustomFormat(search_data.get(position).getTimeStamp(), "dd-MM-yyyy hh:mm a")));
                    holder.submit.setText("Resend SMS");
                    holder.submit.setVisibility(View.VISIBLE);

                }else{

                    holder.date.setText(Html.fromHtml("Sent to internal team on: <i>" + getDateByCustomFormat(search_data.get(position).getTimeStamp(), "dd-MM-yyyy hh:mm a")));
                    holder.submit.setText("Resend Request");
                    holder.submit.setVisibility(View.GONE);


                }
            }

            // The listener reaches the row through the position captured at bind time, so every
            // row must be rebound after a removal; the delete handler does that with
            // notifyDataSetChanged.
            holder.submit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    autoID = "" + search_data.get(position).getAutoGenId();
                    caseid = search_data.get(position).getCaseId();

                    index = position;
                    // The connection is checked before any branch, so no branch below runs
                    // offline.
                    if (Utility.checkInternetConnection(getActivity())) {

                        // The branch is chosen from the button text set during binding, where
                        // "Continue" stands for step 1 or 2.
                        if(holder.submit.getText().toString().equalsIgnoreCase("Continue")){

                            if(search_data.get(position).getSteps().equalsIgnoreCase("1")){

                                Intent intent = new Intent(getActivity(), NewCaseStep2Activity.class);
                                intent.putExtra("ID",caseid);
                                // Step 2 gets autoID as a long and Step 3 as a String, so each
                                // activity must read its extra with the matching type; flag is 1
                                // when the case has no server ID yet and 0 otherwise.
                                intent.putExtra("autoID", Long.parseLong(autoID));
                                intent.putExtra("flag",(search_data.get(position).getCaseId().equals("")?1:0));

                                startActivity(intent);

                            }else if(search_data.get(position).getSteps().equalsIgnoreCase("2")){

                                // Image records saved under this case ID are removed before Step 3
                                // opens again.
                                db.deleteImageRecordForCase(caseid);
                                Intent intent1 = new Intent(getActivity(), NewCaseStep3Activity.class);
                                intent1.putExtra("ID",caseid);
                                intent1.putExtra("autoID",""+autoID);
                                intent1.putExtra("flag",(search_data.get(position).getCaseId().equals("")?1:0));
                                intent1.putExtra("from","test");
                                intent1.putExtra("type", search_data.get(position).getVehType());
                                intent1.putExtra("relation_val", CreateCaseDao.getRelation());
                                intent1.putExtra("tyretype", search_data.get(position).getNo_of_tyres());

                                startActivity(intent1);
                            }

                            return;
                        }

                        // Status "10" cases were sent to the consumer, so their button resends the
                        // SMS instead of uploading.
                        if(!search_data.get(position).getStatus().equals("10")) {

                            pending = true;
                            // On 2G the user is asked first: YES only closes the dialog and leaves
                            // the case for later, while NO runs the same upload logic as a faster
                            // link.
                            if (networkClass().equalsIgnoreCase("2G")) {
                                AlertDialog.Builder al = new AlertDialog.Builder(getActivity());
                                al.setMessage("Seems you are low on connectivity. Uploading case will take long time. Upload case later?");
                                al.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }

                                });
                                al.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        createdCaseDaos = db.getCreatedCasesForCaseId_OFF(autoID);
                                        // A case that already has a server ID is uploaded directly,
                                        // as on a faster link.
                                        if (caseid != null && !caseid.isEmpty()) {
                                            // A case ID that contains "problem" in any letter case
                                            // is not used as a server ID, and nothing starts.
                                            if (!autoID.isEmpty() && !caseid.toLowerCase().contains("problem")) {
                                                // Links the local record found by autoID to the
                                                // server case ID before the upload starts.
                                                db.SetOfflineCaseid(caseid, autoID);
                                                startUpload(caseid);
                                            }
                                        } else if (createdCaseDaos != null && createdCaseDaos.size() > 0) {
                                            createdCaseDao = createdCaseDaos.get(0);
                                            // Without a server ID the case is first created on the
                                            // server; CreatedCaseHandler receives the new ID and
                                            // then calls startUpload.
                                            new CreateCaseNetworkTask(user.getID(), getActivity(), new CreatedCaseHandler()).execute(createdCaseDao);
                                        }
                                    }

                                });
                                al.show();
                            } else {
                                createdCaseDaos = db.getCreatedCasesForCaseId_OFF(autoID);

                                if (caseid != null && !caseid.isEmpty()) {

                                    if (!autoID.isEmpty() && !caseid.toLowerCase().contains("problem")) {

                                        // An empty or null list is caught and logged here and the
                                        // upload still starts; createdCaseDao then keeps whatever
                                        // value it had before.
                                        try {
                                            createdCaseDao = createdCaseDaos.get(0);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        db.SetOfflineCaseid(caseid, autoID);
                                        startUpload(caseid);
                                    }
                                } else {

                                    // When the database has no record for autoID, the tap does
                                    // nothing.
                                    if (createdCaseDaos != null && createdCaseDaos.size() > 0) {
                                        createdCaseDao = createdCaseDaos.get(0);

                                        new CreateCaseNetworkTask(user.getID(), getActivity(), new CreatedCaseHandler()).execute(createdCaseDao);

                                    }
                                }
                            }
                        } else {

                                // Resend uses this row's contact number and case ID; no upload
                                // starts on this path.
                                new RequestToConsumer().execute(search_data.get(position).getCustomerContact(),caseid,"resend");

                        }

                    } else {
                        CommonMethods.getInstance().alertMessage(getActivity(), "Alert!", "Please check your internet connection and try again.","");

                    }
                }
            });

            holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder al = new AlertDialog.Builder(getActivity());
                    al.setMessage("Do you want delete?");
                    al.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Read before the row is removed, so the server requests below still
                            // receive this row's data.
                            autoID = "" + search_data.get(position).getAutoGenId();
                            caseid = search_data.get(position).getCaseId();

                            // Hand-off rows, statuses "12" and "10", are removed as consumer cases
                            // and the server is told to cancel; other rows are removed by case ID
                            // and auto ID.
                            if (search_data.get(position).getStatus().equals("12")) {
                                db.deleteConsumerCase(caseid);
                                // RequestInternalTeam copies autoID, just set above, when it runs;
                                // on a success reply it marks that record as status "11" and goes
                                // to HomeActivity.
                                new RequestInternalTeam().execute(search_data.get(position).getReq_id(),search_data.get(position).getReq_name(),caseid,"cancel");

                            }else  if (search_data.get(position).getStatus().equals("10")) {
                                db.deleteConsumerCase(caseid);
                                new RequestToConsumer().execute(search_data.get(position).getCustomerContact(), caseid,"cancel");
                            }else {
                                db.deleteCase(caseid, autoID);
                            }

                            // This list is also the fragment's search_data, so the removal shows
                            // in both; the full refresh rebinds every row, recomputing the group
                            // headers and the positions captured by the listeners.
                            search_data.remove(position);
                            notifyDataSetChanged();
                            if (search_data.size() == 0) {
                                rl_fullcase.setVisibility(View.GONE);
                                rl_nodata.setVisibility(View.VISIBLE);
                            }
                        }

                    });
                    al.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }

                    });

                    al.show();


                }
            });


        }



        @Override
        public int getItemCount() {
            return search_data.size();
        }
    }

    /**
     * Hands one case to SaveOffline, passing this fragment as the ImageCallbck; the SaveOffline
     * object is not kept. It is reached both directly from Submit and from CreatedCaseHandler, so
     * the connection is checked again at this point.
     */
    void startUpload(String caseid){

        selectedCaseId = caseid;
                   if (Utility.checkInternetConnection(app)) {

                        new SaveOffline(getActivity(),caseid,user.getCompanyid(),db,this);

                    } else {
                        CommonMethods.getInstance().alertMessage(getActivity(), "Alert!", "Please check your internet connection and try again.","");

                    }

    }

    /**
     * Parses a "dd-MM-yyyy HH:mm:ss" stamp and adds a fixed eight hours, which is not read from
     * offline_disable_time; a stamp at 14:30:00 gives 10:30 PM the same day, and a stamp that
     * fails to parse gives an empty string.
     */
    public String getSubmitBeforeDate(String date) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
        try {
            Date formatdate = simpleDateFormat.parse(date);

            // 1000 * 60 * 60 * 8 is 28,800,000 ms, which fits in an int, so the product does not
            // overflow before it is added to the long time.
            Date date1 = new Date(formatdate.getTime() + (1000 * 60 * 60 * 8));

            return formatter.format(date1);


        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Reformats a "dd-MM-yyyy HH:mm:ss" stamp into the given pattern; any exception, including one
     * from a null stamp, yields an empty string instead.
     */
    public String getDateByCustomFormat(String date,String format) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        SimpleDateFormat formatter = new SimpleDateFormat(format);
        try {
            Date formatdate = simpleDateFormat.parse(date);

            return formatter.format(formatdate);


        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * params: [0] request ID, [1] request name, [2] case ID, [3] action ("submit" or "cancel").
     */
    class RequestInternalTeam extends AsyncTask<String, Void, String> {

            ProgressDialog progressDialog;
            String response;
            boolean flag;
            /**
             * Copied from autoID when the background work starts, so a later tap that changes
             * autoID does not change which record onPostExecute updates.
             */
            String selectedAutoCaseId = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Requesting internal team. . .");
            progressDialog.show();
        }

        /**
         * Returns response as it stands when doRequestnew returns; if neither callback has run by
         * then, the result is null and onPostExecute only closes the dialog.
         */
        @Override
        protected String doInBackground(String... params) {
            selectedAutoCaseId = autoID;
            NetWorkOpration.getInstance().doRequestnew(params[0],params[1],params[2],params[3], new APIResponse() {
                @Override
                public void onSuccess(String result) {
                    flag = true;
                    response = result;
                }

                @Override
                public void onFailure(final String action, final String res_code, final SoapObject req, final String res) {
                    flag = false;
                    response = res;

                    // Failure is reported on the main thread: an alert leading home, then the
                    // request, code, message and action are posted through
                    // RetrofitClient.errorApiCall.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            CommonMethods.getInstance().alertMessage(getActivity(), "Error!", res, "home");

                            Map<String, String> params = new HashMap<String, String>();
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
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // flag tells a success reply from failure text; only success replies are parsed as
            // JSON.
            if (s != null) {
                if (flag) {
                    try {

                        JSONObject object = new JSONObject(s);

                        if (object.getString("STATUS").equalsIgnoreCase("success")) {
                            Toast.makeText(getActivity(),"Requested Successfully",Toast.LENGTH_LONG).show();


                            // Status "11" makes the row appear as sent to the internal team on the
                            // next load, with no Submit button.
                            db.updateCreatedCaseAssignToCus(""+selectedAutoCaseId,"11");


                            // The activity is finished after HomeActivity starts, so Back does not
                            // return to this list.
                            Intent intent = new Intent(getActivity(), HomeActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }else {

                            // Any STATUS other than success is shown to the user as it came.
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("Opps");
                            builder.setMessage(object.getString("STATUS"));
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

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * params: [0] customer contact, [1] case ID, [2] action, "resend" or "cancel" from the
     * adapter. Works like RequestInternalTeam but through doSendSmsNew and without changing the
     * database.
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

                            Map<String, String> params = new HashMap<String, String>();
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
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Only a success reply is shown here, as its SMSSTATUS text; a failure was already
            // shown by onFailure.
            if (s != null) {

                if (flag) {
                    try {
                        JSONObject object = new JSONObject(s);

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Alert");
                        builder.setMessage(object.getString("SMSSTATUS"));
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Receives the result of CreateCaseNetworkTask. It is created inside a click listener on the
     * main thread, so handleMessage runs there and may touch search_data and views.
     */
    class CreatedCaseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // INTERUPTTED_REQUEST messages are ignored and leave the case as it was.
            if (msg.what != SaveOffline.INTERUPTTED_REQUEST) {
                Bundle bundle = msg.getData();
                caseid = bundle.getString("generated_id");
                String status = bundle.getString("status");

                // On status "200", generated_id holds the new server ID; on any other status the
                // same key is shown as the error text.
                if (status != null && status.equalsIgnoreCase("200")) { // case created successfully

                    // The row at index keeps the server ID, so a repeated Submit takes the direct
                    // upload path instead of creating the case again.
                    search_data.get(index).setCaseId(caseid);

                    // Data, images, report and remarks stored under autoID are moved to the server
                    // ID before startUpload passes that ID to SaveOffline.
                    db.SetOfflineCaseid(caseid, autoID);
                    db.SetOfflineFlagOffline(caseid);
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

    String selectedCaseId = "";

    /**
     * Loads the outbox on a background thread, keeps only recent cases whose status flags match,
     * and builds the adapter on the main thread.
     */
    public class Asynoncreate extends AsyncTask<Void, Void, Void> {


        /**
         * Filled only in doInBackground and read in onPostExecute; it becomes both search_data and
         * the adapter's list.
         */
        ArrayList<CreateCaseDao> offlineCases = new ArrayList<>();

        int size;

        ProgressDialog mProgressDialog;

        ArrayList<CreateCaseDao> otherCases = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, so the list cannot be used until loading ends.
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage("fetching data...");
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
            if (getActivity() != null && !getActivity().isFinishing())
                mProgressDialog.show();

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {

                DBManager dbManager = app.getDbManager();

                List<CreateCaseDao> waitingCases = dbManager.getCasesForOutbox();

                for (int i = 0; i < waitingCases.size(); i++) {

                    // age of the case, used for auto deletion
                    long diff = Utility.dateDifference(waitingCases.get(i).getTimeStamp(), 2);

                    // Company "5" uses the offline_delete_time preference, default 24; every other
                    // company uses 48. Cases at or past that age are only left out of the list;
                    // this loop deletes nothing.
                    int diffWithComp = (company_type.equalsIgnoreCase("5") ? preferences.getInt("offline_delete_time", 24) : 48); // get diff based on comp

                    if(diff < diffWithComp) {

                        String imageCaseId  = (waitingCases.get(i).getCaseId() == null || waitingCases.get(i).getCaseId().isEmpty()) ? waitingCases.get(i).getAutoGenId() + "" : waitingCases.get(i).getCaseId();

                        String autoGenId = waitingCases.get(i).getAutoGenId() + "";

                        image_st = dbManager.GetImageStatus_off(autoGenId);
                        data_st = dbManager.GetdataStatus_off(autoGenId);
                        report_st = dbManager.GetReportStatus_off(autoGenId);


                        // Only cases with image and report status "Y" and data status "N" or empty
                        // are listed; for example Y, "", Y is listed and Y, Y, Y is not.
                        if (image_st.equals("Y") && (data_st.equals("N") || data_st.equals("")) && (report_st.equals("Y"))) {

                            ArrayList<ImageDao> imgCatAll = dbManager.getAllImagesForCaseId(imageCaseId);

                            CaseID_item item = new CaseID_item(waitingCases.get(i).getCustomerName(), waitingCases.get(i).getvehname(), waitingCases.get(i).getVehRegNo(), waitingCases.get(i).getinsname(), waitingCases.get(i).getAutoGenId());
                            item.setVehType(waitingCases.get(i).getVehType());

                            // With two or more images the second one becomes the thumbnail, with
                            // one image that one; with none, imgPath stays as loaded from the
                            // database.
                            if (imgCatAll.size() > 1) {
                                item.setImgPath(imgCatAll.get(1).getImage_name());
                                waitingCases.get(i).setImgPath(imgCatAll.get(1).getImage_name());
                            } else if (imgCatAll.size() == 1)
                            {
                                item.setImgPath(imgCatAll.get(0).getImage_name());
                                waitingCases.get(i).setImgPath(imgCatAll.get(0).getImage_name());
                            }

                            offlineCases.add(waitingCases.get(i));
                        }
                    }
                }

                // Any exception before this line leaves search_data as it was; it is caught and
                // logged, and the list shows whatever offlineCases holds.
                search_data = offlineCases;

            } catch (Exception e) {

                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The progress dialog is only dismissed while the activity is still alive.
            if (getActivity() != null && !getActivity().isFinishing()) {
                if (mProgressDialog != null && mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
            }

            // offlineCases is the same object just stored in search_data, so the adapter and the
            // fragment share one list.
            if (offlineCases.size() > 0) {

                rl_fullcase.setVisibility(View.VISIBLE);

                LinearLayoutManager manager = new LinearLayoutManager(getActivity());

                adapter = new RecyclerAdapter(offlineCases);

                recyclerView.setLayoutManager(manager);
                recyclerView.setAdapter(adapter);
                recyclerView.setNestedScrollingEnabled(false);


            } else {

                rl_fullcase.setVisibility(View.GONE);

            }

            // With nothing to show, the header area is hidden and the no-data panel appears
            // instead.
            if (otherCases.size() == 0 && offlineCases.size() == 0) {

                rl_fullcase.setVisibility(View.GONE);
                rl_nodata.setVisibility(View.VISIBLE);
            }
        }
    }
}
