/*
 * Shows a paged list of internal proposals from the server and lets the user continue a local
 * inspection case for one. onCreate resolves the logged-in user, then iniitialize wires the list
 * and requests the first page through GetDataTask. Each scroll to the end requests the next page,
 * using the current list size as the offset. GetDataTask appends parsed rows to requestCases,
 * which the adapter reads directly. The loading flag blocks overlapping fetches and stops paging
 * after a short page. Tapping Continue makes sure a local case row exists before opening the next
 * step screen.
 */
package inspection.cartrade.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltevel.inspection.R;
import com.google.gson.Gson;

import inspection.cartrade.dao.CreateCaseDao;
import inspection.cartrade.dao.InternalProposalsDao;
import inspection.cartrade.dao.LoginDao_New;
import inspection.cartrade.retrofit.APIResponse;
import inspection.cartrade.retrofit.RetrofitClient;
import inspection.cartrade.utility.CommonMethods;
import inspection.cartrade.utility.NetWorkOpration;
import inspection.cartrade.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.ksoap2.serialization.SoapObject;

public class InternalCaseActivity extends BaseActivity {
    RecyclerView recyclerView;
    RecyclerAdapter adapter;
    LinearLayout rl_nodata, rl_pending;
    String company_type = "";
    /**
     * The adapter reads this list itself, so rows appended in onPostExecute show after
     * notifyDataSetChanged; its size is also the offset for the next page.
     */
    ArrayList<InternalProposalsDao> requestCases = new ArrayList<>();
    /**
     * Sent as the page-size argument. onPostExecute takes a page shorter than this as the last.
     */
    String NO_OF_RECORDS = "20";
    LinearLayoutManager layoutManager;
    LoginDao_New loginUser;
    String caseid;
    String tyredata="";
    /**
     * selectedCaseId holds the case last passed to startUpload. loading is true while a fetch
     * runs, and stays true after a short, failed or null reply.
     */
    String selectedCaseId="";Boolean loading = false;

    AdroidApplication app;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_in_progress;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCurrentChild(this);
        app = (AdroidApplication) getApplication();
        // Prefers the user object cached on the application and falls back to the database copy
        // when none was cached.
        loginUser = app.getLoginDao();
        if (loginUser == null)
            loginUser = db.getUserDetailNew();


        // With no base-activity user or no company id, stored user data is cleared and the screen
        // is never initialised.
        if (user == null || user.getCompanyid() == null) {
            clearUserData();
            return;
        }

        company_type = loginUser.getCompanyid();


            iniitialize();

    }

    /*---------------------------------------------- Initialize Views with Listeners ---------------------------------------------------*/
    private void iniitialize() {
        recyclerView = findViewById(R.id.recycler_view);
        rl_nodata = findViewById(R.id.rl_nodata);
        rl_pending = findViewById(R.id.rl_pending);
        // Sets db to the application's shared manager before any row binding queries it.
        app = (AdroidApplication) getApplication();
        db = app.getDbManager();
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, layoutManager.getOrientation()));
        recyclerView.setNestedScrollingEnabled(false);


        // The adapter keeps a reference to requestCases itself, not a copy, so appends to that
        // list are what it displays.
        adapter = new RecyclerAdapter(requestCases);
        recyclerView.setAdapter(adapter);

        // First page: offset 0 and page size NO_OF_RECORDS, both passed as strings.
        new GetDataTask().execute("0", NO_OF_RECORDS);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                // The size check keeps an empty list from starting fetches. The loading flag
                // blocks a second request while one runs or after the last page.
                if (!loading && requestCases.size() > 0) {
                    // True once the last item is on screen. For example, first visible position 12
                    // plus 8 visible children reaches 20 items, so the next page is requested from
                    // offset 20.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                        new GetDataTask().execute("" + requestCases.size(), NO_OF_RECORDS);
                    }
                }
            }
        });

    }
    /*---------------------------------------------- Get Available Networkinfo ---------------------------------------------------*/
    private NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns the active network, or null when none is connected.
        return connectivityManager.getActiveNetworkInfo();
    }
    /*---------------------------------------------- Start HomeActivivty on back press ---------------------------------------------------*/
    @Override
    public void onBackPressed() {
        // Back navigation does not pop this screen: HomeActivity starts as the root of a new task,
        // and the existing task is cleared.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /*---------------------------------------------- Date Formater Function ---------------------------------------------------*/
    public String getDateByCustomFormat(String date, String format) {
        // Parses date as dd/MM/yyyy HH:mm:ss and reformats it in format. For example, a time of
        // 14:30:00 becomes 02:30 with the locale's PM marker under hh:mm a. Any parse failure,
        // including a null date, returns an empty string.
        SimpleDateFormat spf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

        SimpleDateFormat newSDF = new SimpleDateFormat(format);

        try {
            Date dt = spf.parse(date);
            return newSDF.format(dt);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }


    /*---------------------------------------------- Start Uploading Data On Selected Case Row ---------------------------------------------------*/
    void startUpload(String caseid) {

        // Records the chosen case. When online, it constructs a SaveOffline with the case, the
        // user's company id and db; offline, it only shows a toast.
        this.selectedCaseId = caseid;
        if (Utility.checkInternetConnection(app)) {
            new SaveOffline(this, caseid,user.getCompanyid(),db);
        } else {
            Toast.makeText(this, "No network connection", Toast.LENGTH_LONG).show();
        }
    }

    /*---------------------------------------------- Recycler View Adapter Class ---------------------------------------------------*/

    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MyViewHolder> {

        /**
         * The same list as requestCases, so the item count and binding always read the current
         * rows.
         */
        private List<InternalProposalsDao> datalist;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView customer_name, vehicle_name, txt_chasis_number, txt_reg_no, txt_case_id, createdDate;
            public ImageView thumb, delete;
            TextView btn_continue, headpending, caselabel;
            View headerView;

            public MyViewHolder(View view) {
                super(view);

                customer_name = view.findViewById(R.id.txt_customer_name);
                vehicle_name = view.findViewById(R.id.vehicle_name);
                txt_chasis_number = view.findViewById(R.id.txt_chasis_number);
                txt_reg_no = view.findViewById(R.id.txt_reg_no);
                txt_case_id = view.findViewById(R.id.txt_case_id);
                caselabel = view.findViewById(R.id.caselabel);
                createdDate = view.findViewById(R.id.createdDate);
                thumb = view.findViewById(R.id.thumb);
                delete = view.findViewById(R.id.delete);
                btn_continue = view.findViewById(R.id.btn_continue);
                headpending = view.findViewById(R.id.pending);
                headerView = view.findViewById(R.id.pendingView2);

            }
        }


        public RecyclerAdapter(List<InternalProposalsDao> daoList) {
            this.datalist = daoList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.internalcase_list, parent, false);

            return new MyViewHolder(itemView);
        }


        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {

            final InternalProposalsDao daoo = datalist.get(position);

            holder.customer_name.setText(daoo.getCUST_NAME());
            holder.vehicle_name.setText(daoo.getVeh_name());
            holder.txt_chasis_number.setText(daoo.getCHASSIS_NO());
            holder.txt_reg_no.setText(daoo.getVEHC_REGNO());
            holder.caselabel.setText("Proposal Id");
            holder.headpending.setText("Internal Proposals");
            holder.txt_case_id.setText(daoo.getCASE_UID());
            // An unparsable created date leaves only the label text.
            holder.createdDate.setText(Html.fromHtml("Created On: <i>" + getDateByCustomFormat(daoo.getCreateddate(), "dd-MM-yyyy hh:mm a")));


            // Only the first row shows the section header, which makes it a single heading above
            // the list.
            if (position == 0) {

                holder.headerView.setVisibility(View.VISIBLE);
                holder.headpending.setVisibility(View.VISIBLE);

            } else {
                holder.headerView.setVisibility(View.GONE);
                holder.headpending.setVisibility(View.GONE);
            }


            // Cases the local database reports as submitted hide the button; all other cases show
            // Continue.
            if (db.isInternalSubmit(daoo.getCASE_UID())) {
                holder.btn_continue.setVisibility(View.GONE);
            } else {
                holder.btn_continue.setVisibility(View.VISIBLE);
                holder.btn_continue.setText("Continue");
            }


            holder.btn_continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // caseid is an activity field, overwritten on every tap.
                    caseid = daoo.getCASE_UID();
                    Utility utility = new Utility();
                    // The network check comes before any local insert, so an offline tap changes
                    // nothing and only shows a toast.
                    if (utility.checkInternetConnection(InternalCaseActivity.this)) {
                        // An empty result means no local case exists yet for this proposal id. One
                        // is then built from the proposal fields and inserted, and the insert
                        // result becomes the local id passed on as autoID.
                        String newcaseId = db.getCasesForCaseId(caseid);
                        if (newcaseId.length() == 0) {
                            CreateCaseDao dao = new CreateCaseDao();
                            dao.setCaseId(daoo.getCASE_UID());
                            dao.setcompname(daoo.getIns_comp_name());
                            dao.setroname(daoo.getIns_comp_ro_name());
                            dao.setbranchname(daoo.getIns_comp_branch_name());
                            dao.setagentname(daoo.getAgent_name());
                            dao.setAddress(daoo.getADDRESS());
                            dao.setAgentId(daoo.getAGENT_ID());
                            dao.setBillPayee(daoo.getBILL_PAYEE());
                            dao.setCompBranchId(daoo.getBRANCH());
                            dao.setCompId(daoo.getIns_comp());
                            dao.setCompRoId(daoo.getINS_COMP_RO());
                            dao.setCustomerContact(daoo.getCUST_CONTACTNO());
                            dao.setCustomerName(daoo.getCUST_NAME());
                            // A new case starts with no images uploaded, no report, outbox mode,
                            // data not uploaded, step 0 and status 12.
                            dao.setImageUploaded(CreateCaseDao.IMAGE_UPLOADED_NO);
                            dao.setInsCompMod(CreateCaseDao.INS_COMP_MODE_OUTBOX);
                            dao.setInsStatus("");
                            dao.setReportGenerated(CreateCaseDao.REPORT_GENERATED_NO);
                            dao.setVehMake(daoo.getMAKE());
                            dao.setVehMode(daoo.getMODEL());
                            dao.setVehRegNo(daoo.getVEHC_REGNO());
                            dao.setVehType(daoo.getVEHC_TYPE());
                            dao.setvehname(daoo.getVeh_name());
                            dao.setChechisNum(daoo.getCHASSIS_NO());
                            dao.setTimeStamp(utility.getCurrentDate());
                            dao.setdatauploaded("N");
                            dao.setReq_id(daoo.getRequesterId());
                            dao.setReq_name(daoo.getRequesterName());
                            dao.setSteps("0");
                            dao.setStatus("12");
                            dao.setNo_of_tyres(daoo.getNo_of_tyre());
                            ArrayList<CreateCaseDao> list = new ArrayList<CreateCaseDao>();
                            list.add(dao);
                            newcaseId = db.insertIntoCaseTable(list) + "";
                        }




                        // A button labelled Submit uploads the case. Any other label clears stored
                        // image records for the case and opens the step screen.
                        if (holder.btn_continue.getText().equals("Submit")) {
                            startUpload(daoo.getCASE_UID());
                        } else {
                            // Image records are deleted before the step screen opens, so it starts
                            // with none for this case.
                            db.deleteImageRecordForCase(caseid);
                            Intent i = new Intent(InternalCaseActivity.this, NewCaseStep3Activity.class);
                            i.putExtra("ID", caseid);
                            i.putExtra("autoID", newcaseId);
                            // flag is 1 only when the proposal id is empty.
                            i.putExtra("flag", daoo.getCASE_UID().equals("") ? 1 : 0);
                            i.putExtra("from", "test");
                            i.putExtra("type", daoo.getVEHC_TYPE());
                            i.putExtra("relation_val", "");
                            // This second from extra replaces the earlier one, so the step screen
                            // receives internal.
                            i.putExtra("from", "internal");
                            i.putExtra("tyretype", daoo.getNo_of_tyre());
                            startActivity(i);
                        }
                    }else{
                        Toast.makeText(InternalCaseActivity.this, "No Network", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return datalist.size();
        }

    }

    /*---------------------------------------------- Get Data From Server API ---------------------------------------------------*/

    public class GetDataTask extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        /**
         * flag and result are written by the APIResponse callback; doInBackground returns result,
         * and onPostExecute reads flag.
         */
        boolean flag;
        String result;

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the fetch. It hides the no-data view, shows a blocking
            // dialog and sets loading so scroll events start no second request.
            super.onPreExecute();
            rl_nodata.setVisibility(View.GONE);
            dialog = new ProgressDialog(InternalCaseActivity.this);
            dialog.setMessage("Loading...");
            dialog.show();
            loading = true;

            rl_pending.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... params) {

            // The page offset and size come from execute's arguments, and the outcome reaches flag
            // and result only through this callback.
            NetWorkOpration.getInstance().doGetRequestCaseData(user.getID(), params[0], params[1], new APIResponse() {
                @Override
                public void onSuccess(String reply) {
                    flag = true;
                    result = reply;
                }

                @Override
                public void onFailure(String mAction, String mCode, SoapObject request, String err) {
                    flag = false;
                    result = err;

                    // The alert and the error report both run on the UI thread; the report sends
                    // the request, code, message and action through RetrofitClient's errorApiCall.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonMethods.getInstance().alertMessage(InternalCaseActivity.this, "Error!", err, "home");
                            Map<String, String> dataObj = new HashMap<>();
                            dataObj.put("err_post", "" + request);
                            dataObj.put("err_code", "" + mCode);
                            dataObj.put("status", "Failure");
                            dataObj.put("err_msg", "" + err);
                            dataObj.put("err_action", mAction);

                            RetrofitClient.getInstance().errorApiCall(dataObj);
                        }
                    });

                }
            });
            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // A null response or a failure leaves loading true, so scrolling requests no further
            // pages.
            if (response != null) {
                if (flag == true) {

                    loading = false;

                    try {
                        // A malformed reply throws here after loading was cleared, so the next
                        // scroll to the end tries the same offset again.
                        JSONArray array = new JSONArray(response);
                        // A page shorter than NO_OF_RECORDS is treated as the last one. For example,
                        // 13 rows leaves loading true and paging stops.
                        if (array.length() < Integer.parseInt(NO_OF_RECORDS)) {
                            loading = true;
                        }
                        for (int i = 0; i < array.length(); i++) {
                            // Each array element is read back as a JSON string and mapped by Gson
                            // into one proposal row.
                            InternalProposalsDao dao = new Gson().fromJson(array.getString(i), InternalProposalsDao.class);
                            requestCases.add(dao);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Refreshes the whole list whether or not rows were added.
            adapter.notifyDataSetChanged();

            // The dialog is dismissed only while the activity is not finishing.
            if (!isFinishing()) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            // The no-data view appears only when no rows have been loaded on any page.
            if (requestCases.size() == 0) {
                rl_nodata.setVisibility(View.VISIBLE);
                rl_pending.setVisibility(View.GONE);
            }


        }
    }


}
