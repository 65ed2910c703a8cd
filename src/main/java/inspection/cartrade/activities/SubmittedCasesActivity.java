/*
 * Shows a paged list of submitted inspection cases fetched from a server, and lets the user
 * download a case's PDF report and then share, open or save it. onCreate wires up a RecyclerView
 * and two filter spinners. Each filter change, or a scroll to the end, runs GetDataTask, which
 * appends the parsed page to submittedCases; the adapter reads that list directly, and the loading
 * flag keeps pages from overlapping. Tapping a report link records caseId and report_url, secures
 * a storage location (a picked document folder on Android 10 and later, the write permission below
 * that) and then runs StrorePdfFileProgress. That task writes the file, drives the download dialog
 * built by runShowLoader_download, and leaves path, pdfFile_sdCard and externalpath set for the
 * share, open, save and delete actions.
 */
package inspection.cartrade.activities;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltevel.inspection.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import inspection.cartrade.customviews.MaterialRippleLayout;
import inspection.cartrade.dao.SubmittedCaseDao;
import inspection.cartrade.retrofit.APIResponse;
import inspection.cartrade.retrofit.RetrofitClient;
import inspection.cartrade.utility.AppPerm;
import inspection.cartrade.utility.CommonMethods;
import inspection.cartrade.utility.CustomDialog;
import inspection.cartrade.utility.NetWorkOpration;
import inspection.cartrade.utility.NotificationActivity;
import inspection.cartrade.utility.NumberProgressBar;
import inspection.cartrade.utility.OnProgressBarListener;
import inspection.cartrade.utility.SpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.ksoap2.serialization.SoapObject;

/**
 * Its fields are shared between the list tasks, the download task and the dialog callbacks, so
 * which method last wrote a field decides what a later click acts on.
 */
public class SubmittedCasesActivity extends BaseActivity {

    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    SubmitCasesAdapter casesAdapter;
    public CustomDialog customLoader;
    ProgressDialog progress;
    /**
     * Backing list for the adapter, which reads this field on every call rather than keeping its
     * own copy. A filter change swaps in a new empty list, while scroll paging appends to the
     * current one. Either change shows up at the next notifyDataSetChanged in GetDataTask.
     */
    ArrayList<SubmittedCaseDao> submittedCases = new ArrayList<SubmittedCaseDao>();
    Spinner spiStatus, spiStage;
    TextView txtError;
    /**
     * Position 0 is a placeholder label that the listener ignores. Any other entry is sent to the
     * server verbatim as the filter text, for example "Hold".
     */
    String[] dataStatusFl = {"Status", "All", "Pending", "Recommended", "Not Recommended", "Cancelled", "Hold", "Endorsement", "Decision to be taken by Insurer"};
    /**
     * Position 0 is a placeholder as well. The stage listener and the scroll listener both send
     * position 4 under a different text than it displays, so a new stage appended here would be
     * sent as its label.
     */
    String[] dataDurationFl = {"Stage", "All", "QC Level 1", "QC Level 2", "QC Pass"};
    /**
     * Wrapper around the status filter. onCreate hides it when the company id is "5".
     */
    MaterialRippleLayout flStatusMR;
    /**
     * The zero-based page number last requested. It is reset to 0 on every filter change.
     */
    int pageIndex;
    /**
     * Page size, passed to the server as a string. GetDataTask.onPostExecute separately compares
     * the row count with a literal 20 to detect the last page, so the two match only while this
     * stays "20".
     */
    String NO_OF_RECORDS = "20";
    /**
     * The company id of the logged-in user. The value "5" hides the status filter and the status
     * row, and relabels the case id as "Proposal Id".
     */
    String company_type = "";
    OnProgressBarListener progressBarListener;
    private NumberProgressBar progressbar_download;
    /**
     * The most recently started download. The close button and the back key cancel whatever task
     * this holds when they are pressed.
     */
    private StrorePdfFileProgress async_storePdf;
    /**
     * The URI most recently handed to a share or open intent.
     */
    Uri uri1;
    /**
     * The PDF document created in the picked folder on Android 10 and later. doInBackground opens
     * its URI for writing.
     */
    DocumentFile documentFile;
    Button btn_share_pdf, btn_save_pdf, btn_open_pdf;
    View view2;
    /**
     * Set when a report link is tapped, before any permission or folder prompt. The permission
     * callback and onActivityResult read them again to resume the download once access is granted.
     */
    String caseId = "", report_url = "";
    Bitmap m_image = null;
    /**
     * Request code for the storage permission prompt. onRequestPermissionsResult acts only on this
     * code.
     */
    private static final int PERMISSION_REQUEST = 2;
    AppPerm appPerm;
    /**
     * onActivityResult handles a folder-picker result only when it carries this code.
     */
    int REQUEST_CODE = 12123;
    /**
     * True while a page fetch runs, and also after a page of fewer than 20 rows, which stops
     * scroll paging until a filter change starts a new fetch. Only a successful fetch clears it,
     * so after a failed fetch scrolling requests nothing more.
     */
    Boolean loading = false;
    /**
     * Written by fetchResonse with the user-facing text for the error it detected, and cleared at
     * the start of each call.
     */
    String message = "";

    @Override
    protected int getLayoutResourceId() {
        // The layout holding the rvList, the flStatus and flDuration spinners, flStatusMR and the
        // error text that onCreate looks up.
        return R.layout.act_submitcases;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCurrentChild(this);

        recyclerView = findViewById(R.id.rvList);
        spiStatus = findViewById(R.id.flStatus);
        spiStage = findViewById(R.id.flDuration);
        txtError = findViewById(R.id.error);

        flStatusMR = findViewById(R.id.flStatusMR);

        // All setup below needs a user with a company id. Without one, no adapter, spinner or
        // scroll listener is installed, and clearUserData runs instead.
        if (user != null && user.getCompanyid() != null) {
            company_type = user.getCompanyid();

            if (company_type.equalsIgnoreCase("5")) {
                flStatusMR.setVisibility(View.GONE);
            } else {
                flStatusMR.setVisibility(View.VISIBLE);
            }


            layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new DividerItemDecoration(this, layoutManager
                    .getOrientation()));
            casesAdapter = new SubmitCasesAdapter();
            recyclerView.setAdapter(casesAdapter);

            ArrayAdapter<String> fuserAdapter = new ArrayAdapter<String>(this, R.layout.textfl_spiner, dataStatusFl);
            fuserAdapter.setDropDownViewResource(R.layout.text_fl_spiner);
            spiStatus.setAdapter(fuserAdapter);
            ArrayAdapter<String> duserAdapter = new ArrayAdapter<String>(this, R.layout.textfl_spiner, dataDurationFl);
            duserAdapter.setDropDownViewResource(R.layout.text_fl_spiner);
            spiStage.setAdapter(duserAdapter);
            // The first page, with no filter: page "0", the page size, and an empty filter text.
            new GetDataTask().execute("0", NO_OF_RECORDS, "");
            spiStatus
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parentView,
                                                   View selectedView, int position, long id) {
                            // Position 0 is skipped. That covers the callback Android makes when
                            // the adapter is first attached, and the reset to 0 that the stage
                            // listener performs, so each real choice triggers exactly one fetch.
                            if (position > 0) {
                                // Resets the other filter so that at most one spinner is ever past
                                // its placeholder. The scroll listener relies on this to pick a
                                // single filter.
                                spiStage.setSelection(0);
                                // A fresh list makes the incoming page replace the old results
                                // instead of being appended to them.
                                submittedCases = new ArrayList<>();
                                pageIndex = 0;
                                new GetDataTask().execute("0", NO_OF_RECORDS, spiStatus.getSelectedItem().toString());
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parentView) {

                        }
                    });
            spiStage
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parentView,
                                                   View selectedView, int position, long id) {
                            // Mirrors the status listener: it resets the status spinner, restarts
                            // at page 0 and starts an empty list.
                            if (position > 0) {
                                spiStatus.setSelection(0);
                                pageIndex = 0;
                                submittedCases = new ArrayList<>();
                                String spec = spiStage.getSelectedItem().toString();
                                // "QC Pass" is requested from the server as "QC Level 3"
                                if (position == 4) {
                                    spec = "QC Level 3";
                                }
                                new GetDataTask().execute("0", NO_OF_RECORDS, spec);

                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parentView) {

                        }
                    });

            // Loads the next page when the list has been scrolled to its last row.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    super.onScrolled(recyclerView, dx, dy);
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();


                    // onScrolled fires many times during one fling, so the loading guard stops
                    // duplicate requests while a fetch is in flight. The size check keeps an empty
                    // list from paging. For example, 20 rows with 6 visible and the first visible
                    // at 14 gives 6 + 14 = 20 ≥ 20, which requests page 1.
                    if (!loading && submittedCases.size() > 0 && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        // The index advances before the request and is not rolled back if the
                        // request fails.
                        pageIndex++;
                        // Uses whichever filter is active. The stage branch maps position 4 the
                        // same way the stage listener does, so later pages match page 0.
                        if (spiStatus.getSelectedItemPosition() > 0) {
                            new GetDataTask().execute("" + pageIndex, NO_OF_RECORDS, spiStatus.getSelectedItem().toString());
                        } else if (spiStage.getSelectedItemPosition() > 0) {
                            String spec = spiStage.getSelectedItem().toString();
                            if (spiStage.getSelectedItemPosition() == 4) {
                                spec = "QC Level 3";
                            }
                            new GetDataTask().execute("" + pageIndex, NO_OF_RECORDS, spec);
                        } else {
                            new GetDataTask().execute("" + pageIndex, NO_OF_RECORDS, "");
                        }

                    }
                }
            });


        } else {
            clearUserData();
        }


    }


    /**
     * Caches the views of one adb_submitcases row so that binding does not repeat the findViewById
     * lookups.
     */
    private class CasesHolder extends RecyclerView.ViewHolder {
        ImageView imgCar;
        TextView txtRegNo, txtCaseId, case_lable, txtStatus, txtStage, txtMake, submittedBy,
                txtImagestatus, txtVideostatus, txtSubmitDate, txtUpdateDate, txt_link;
        LinearLayout statusLL;
        RelativeLayout report_rl;

        public CasesHolder(View itemView) {
            super(itemView);
            txtMake = itemView.findViewById(R.id.makeModel);
            txtRegNo = itemView.findViewById(R.id.reg_no);
            txtCaseId = itemView.findViewById(R.id.caseID);
            case_lable = itemView.findViewById(R.id.case_lable);
            txtImagestatus = itemView.findViewById(R.id.img_status);
            txtVideostatus = itemView.findViewById(R.id.video_status);
            txtStatus = itemView.findViewById(R.id.status);
            txtStage = itemView.findViewById(R.id.stage);
            submittedBy = itemView.findViewById(R.id.submittedBy);
            txtSubmitDate = itemView.findViewById(R.id.submittedDate);
            txtUpdateDate = itemView.findViewById(R.id.updateDate);
            txt_link = itemView.findViewById(R.id.txt_link);
            imgCar = itemView.findViewById(R.id.thumb);
            statusLL = itemView.findViewById(R.id.statusLL);
            report_rl = itemView.findViewById(R.id.report_rl);
        }
    }

    /**
     * Renders submittedCases rows. The count comes straight from the activity field, so the
     * adapter holds no data of its own.
     */
    private class SubmitCasesAdapter extends
            RecyclerView.Adapter<CasesHolder> {

        @Override
        public void onBindViewHolder(final CasesHolder holder, int position) {
            SubmittedCaseDao casesDao = submittedCases.get(position);

            holder.txtMake.setText(casesDao.getVehicleMake()
                    + " " + casesDao.getVehicleModel());
            holder.txtCaseId.setText(casesDao.getCaseId());
            holder.txtRegNo.setText(casesDao.getRegistrationnumber());
            // Views are recycled, so both branches set the label and the visibility. Otherwise a
            // row would keep what an earlier row left.
            if (company_type.equalsIgnoreCase("5")) {
                holder.case_lable.setText("Proposal Id");
                holder.statusLL.setVisibility(View.GONE);
            } else {
                holder.case_lable.setText("Case Id");
                holder.statusLL.setVisibility(View.VISIBLE);
            }



            // For internal proposals ("Y", in any case), shows both names in italics through an
            // HTML string. Otherwise the line is hidden.
            if (casesDao.getInternalProposal().equalsIgnoreCase("Y")) {
                holder.submittedBy.setVisibility(View.VISIBLE);
                holder.submittedBy.setText(Html.fromHtml("Submitted By: <i>" + casesDao.getSubmitedby() + "</i>, Requested By: <i>" + casesDao.getRequestedby() + "</i>"));
            } else {
                holder.submittedBy.setVisibility(View.GONE);
            }

            // A count of 0 reads "Not Uploaded". Any other count is shown in brackets, so 7 gives
            // "Success (7)".
            if (casesDao.getCountoftotalimagesuploaded() == 0) {
                holder.txtImagestatus.setText("Not Uploaded");
            } else {
                holder.txtImagestatus.setText("Success (" + casesDao.getCountoftotalimagesuploaded() + ")");
            }

            // Only an exact "N" means not uploaded. Any other value, including an empty string,
            // reads as "Success".
            if (casesDao.getVideouploadSuccessflag().equals("N")) {
                holder.txtVideostatus.setText("Not Uploaded");
            } else {
                holder.txtVideostatus.setText("Success");
            }

            holder.txtStatus.setText(casesDao.getCaseStatus());
            // Only an exact "N" omits the "(By Consumer)" suffix.
            if (casesDao.getConsumerStatus().equals("N")) {
                holder.txtSubmitDate.setText(Html.fromHtml("Submitted Date: <i>" + casesDao.getSubmittedDate() + "</i>"));
            } else {
                holder.txtSubmitDate.setText(Html.fromHtml("Submitted Date: <i>" + casesDao.getSubmittedDate() + "</i> (By Consumer)"));
            }
            // The stage comes from the two QC flags. no/no gives Level 1 with no update date;
            // maker yes and checker no gives Level 2 with the make date; yes/yes gives QC Pass
            // with the done date. Any other pairing sets neither view, so the holder keeps what a
            // previously bound row left there.
            if (casesDao.getQCCHECKER().equalsIgnoreCase("no") && casesDao.getQCMAKER().equalsIgnoreCase("no")) {
                holder.txtStage.setText("QC Level 1");
                holder.txtUpdateDate.setVisibility(View.GONE);
            } else if (casesDao.getQCCHECKER().equalsIgnoreCase("no") && casesDao.getQCMAKER().equalsIgnoreCase("yes")) {
                holder.txtStage.setText("QC Level 2");
                holder.txtUpdateDate.setVisibility(View.VISIBLE);
                holder.txtUpdateDate.setText(Html.fromHtml("Updated Date: <i>" + casesDao.getQCMAKEDATE() + "</i>"));

            } else if (casesDao.getQCCHECKER().equalsIgnoreCase("yes") && casesDao.getQCMAKER().equalsIgnoreCase("yes")) {
                holder.txtStage.setText("QC Pass");
                holder.txtUpdateDate.setVisibility(View.VISIBLE);
                holder.txtUpdateDate.setText(Html.fromHtml("Updated Date: <i>" + casesDao.getQCDONEDATE() + "</i>"));

            }


            // The download link is shown only when the row has a non-null, non-empty report URL.
            if (casesDao.getReport_url() != null && !casesDao.getReport_url().equalsIgnoreCase("")) {
                holder.report_rl.setVisibility(View.VISIBLE);
            } else {
                holder.report_rl.setVisibility(View.GONE);
            }

            // The click copies this row's values into the shared fields, because a later
            // permission or folder callback has no row to read from.
            holder.txt_link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The case id becomes the PDF file name, so slashes are replaced with dashes:
                    // "AB/12/3" becomes "AB-12-3.pdf".
                    caseId = casesDao.getCaseId().replace("/", "-");
                    report_url = casesDao.getReport_url();

                    // From Android 10, the file goes into a user-picked document folder.
                    // getPdfFile starts here only when openDocumentTree returns true; otherwise
                    // the shown path that starts the download is onActivityResult receiving
                    // REQUEST_CODE.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        appPerm = new AppPerm(SubmittedCasesActivity.this);

                        if (appPerm.openDocumentTree()) {
                            getPdfFile(caseId, report_url);
                        }

                    } else {
                        // Below Android 10, the file goes into the shared Documents directory,
                        // which needs the write-storage permission.
                        getPermissionForStorage();
                    }


                }
            });


            // An empty front-image URL clears any pending Glide load and the drawable, so a
            // recycled row does not show the previous vehicle. Load failures fall back to the app
            // icon.
            if (casesDao.getVehicleImageFront().length() > 0) {
                RequestOptions op = new RequestOptions();
                op.placeholder(R.mipmap.app_icon_200);
                op.error(R.mipmap.app_icon_200);
                Glide.with(getApplicationContext()).applyDefaultRequestOptions(op).load(casesDao.getVehicleImageFront()).into(holder.imgCar);
            } else {
                Glide.with(getApplicationContext()).clear(holder.imgCar);
                holder.imgCar.setImageDrawable(null);
            }

        }

        @Override
        public CasesHolder onCreateViewHolder(ViewGroup parent,
                                              int viewType) {
            // Inflated with the parent but not attached, as RecyclerView requires, so the row's
            // layout params come from the list.
            return new CasesHolder(getLayoutInflater().inflate(R.layout.adb_submitcases, parent, false));
        }

        @Override
        public int getItemCount() {
            return submittedCases.size();
        }
    }


    /**
     * Blocking download and decode of an image. It has to run off the main thread, because Android
     * rejects network calls there. It returns null if the URL is malformed, the connection fails
     * or the bytes do not decode.
     */
    Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            URL getUrl = new URL(url);
            InputStream is = getUrl.openConnection().getInputStream();
            bitmap = BitmapFactory.decodeStream(is);

        } catch (IOException e1) {
        }
        return bitmap;
    }

    /**
     * Fetches a bitmap on a background thread and sets it on the given view afterwards. A failed
     * fetch leaves the view's current image untouched.
     */
    public class ImageLoader extends AsyncTask<Void, Void, Bitmap> {

        ImageView imageView;
        String url;

        public ImageLoader(ImageView imageView, String url) {
            this.imageView = imageView;
            this.url = url;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap mBitmap = null;
            try {
                URL aURL = new URL(url);
                URLConnection conn = aURL.openConnection();
                InputStream wis = conn.getInputStream();
                mBitmap = BitmapFactory.decodeStream(wis);
            } catch (IOException e) {
                System.out.println(e);
            }
            return mBitmap;
        }

        protected void onPostExecute(Bitmap mBitmap) {
            super.onPostExecute(mBitmap);
            if (mBitmap != null)
                imageView.setImageBitmap(mBitmap);
        }

    }


    /**
     * Returns false for a null, empty or error-marker response and stores a matching message; a
     * real payload returns true. The branches are tried in order and the first match wins:
     * "http_internal_error" gives the internal-error text, while "http_bad_gateway", a null result
     * or a connect failure fall through to the poor-connectivity text.
     */
    public boolean fetchResonse(String result) {
        message = "";
        if (result == null || result.equals("") || result.contains("timeout") || result.equals("http_gateway_timeout") || result.equals("http_client_timeout") || result.equals("http_bad_gateway") || result.equals("http_internal_error") || result.equals("http_req_too_long") || result.contains(
                "failed to connect to ") || result.contains(
                "Failed to connect to ") || result.contains("Sorry! Not connected to internet" ) || result.contains(
                "Unable to resolve host" )) {
            if (result != null && result.contains("timeout")) {
                message = "Oops! Connection timeout. Please try again after sometime.";
            } else if (result != null && result.contains("http_gateway_timeout")) {
                message = "Oops! Internal error. Please try again after sometime.";
            } else if (result != null && result.contains("http_client_timeout")) {
                message = "Oops! Connection timeout. Please try again after sometime.";
            } else if (result != null && result.contains("http_internal_error")) {
                message = "Oops! Internal error. Please try again after sometime.";
            } else {
                message = "Oops! Internet connectivity is poor. Please try again.";
            }
            return false;
        }
        return true;
    }

    /**
     * Takes the page index, the page size and the filter text as its three string parameters. It
     * appends the page it receives to submittedCases, or reports the error through an alert.
     */
    public class GetDataTask extends AsyncTask<String, Void, String> {
        String result;
        boolean flag;
        ProgressDialog dialog;

        /**
         * The modal, non-cancelable dialog blocks the spinners during a fetch. Setting loading
         * here keeps the scroll listener from starting a second page.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            txtError.setVisibility(View.GONE);
            dialog = new ProgressDialog(SubmittedCasesActivity.this);
            dialog.setMessage("Loading...");
            dialog.setCancelable(false);
            dialog.show();
            loading = true;

        }

        protected String doInBackground(String... params) {
            // doInBackground returns whatever onSuccess has stored in result by the time
            // doGetCasesData returns. onPostExecute uses it only if flag is true.
            NetWorkOpration.getInstance().doGetCasesData(user.getID(), params[0], params[1], params[2], new APIResponse() {
                @Override
                public void onSuccess(String response) {
                    result = response;
                    flag = true;
                }

                @Override
                public void onFailure(String method, String errorCode, SoapObject soapObject, String error) {
                    flag = false;
                    // An alert can only be shown from the main thread, so the failure is posted
                    // there. The same block sends the method, code, SOAP object and message to
                    // errorApiCall.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonMethods.getInstance().alertMessage(SubmittedCasesActivity.this, "Error!", error, "home");
                            Map<String, String> params = new HashMap<>();
                            params.put("err_post", "" + soapObject);
                            params.put("err_code", "" + errorCode);
                            params.put("status", "Failure");
                            params.put("err_msg", "" + error);
                            params.put("err_action", method);
                            RetrofitClient.getInstance().errorApiCall(params);
                        }
                    });
                }
            });
            return result;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissing a dialog after the activity has begun finishing can fail with a detached
            // window, so the dismiss is skipped then.
            if (!SubmittedCasesActivity.this.isFinishing()) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            if (result != null && flag) {
                loading = false;
                try {
                    JSONArray jarray = new JSONArray(result);
                    // A short page marks the end of the data. For example, 12 rows leaves loading
                    // true, so scrolling stops asking for more under this filter.
                    if (jarray.length() < 20) {
                        loading = true;
                    }
                    for (int i = 0; i < jarray.length(); i++) {
                        // Each array element is taken back as a JSON string and mapped by Gson
                        // onto the row type. A JSONException stops the loop, keeping the rows
                        // added before it.
                        SubmittedCaseDao casesDao = new Gson().fromJson(jarray.getString(i), SubmittedCaseDao.class);
                        submittedCases.add(casesDao);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                casesAdapter
                        .notifyDataSetChanged();

                // Runs only after a successful fetch. When both filters are at their placeholder,
                // the text stays "No Records Found". Since only one filter can be active, at most
                // one override applies.
                if (submittedCases.size() == 0) {
                    txtError.setVisibility(View.VISIBLE);
                    txtError.setText("No Records Found");
                    if (spiStatus.getSelectedItemPosition() > 0) {
                        txtError.setText("No " + spiStatus.getSelectedItem().toString() + " Cases");
                    }
                    if (spiStage.getSelectedItemPosition() > 0) {
                        txtError.setText("No " + spiStage.getSelectedItem().toString() + " Cases");
                    }
                }
            }
        }
    }

    /**
     * If the permission is missing, it asks for it, and the download then resumes in
     * onRequestPermissionsResult. If it is granted, the download starts at once. It returns false
     * on both paths.
     */
    public boolean getPermissionForStorage() {
        if (ContextCompat.checkSelfPermission(SubmittedCasesActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST);
        } else {
            getPdfFile(caseId, report_url);
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST) {
            if (requestCode == PERMISSION_REQUEST) {
                // Needs exactly one result, and that result must be a grant. A denial does nothing
                // more, so the user has to tap the link again.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    getPdfFile(caseId, report_url);

                }
            } else {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Each call builds a new task and replaces async_storePdf, so the close and back handlers
     * cancel only the latest download.
     */
    private void getPdfFile(String case_id, String url) {
        async_storePdf = new StrorePdfFileProgress(url, case_id);
        async_storePdf.execute();
    }

    /**
     * Raised after every notification, so each saved report gets its own notification and its own
     * PendingIntent request code. With one shared code, FLAG_UPDATE_CURRENT would overwrite the
     * path extra of earlier notifications.
     */
    private static int notification_id = 1;
    /**
     * Target file below Android 10. path holds the created document's URI string from Android 10
     * on. externalpath is the folder name shown in the save toast.
     */
    private File pdfFile_sdCard = null;
    String tv_header_pdf = "", path = "", externalpath = "";
    TextView tv_msg_pdf;

    /**
     * Builds the download dialog on the UI thread, replacing any dialog still showing. Assigning
     * progressbar_download here is what lets onProgressUpdate and onPostExecute act on this
     * dialog.
     */
    Runnable runShowLoader_download = new Runnable() {

        @Override
        public void run() {
            try {

                View v = getLayoutInflater().inflate(
                        R.layout.custom_loader_download, null);

                if (customLoader != null) {
                    if (customLoader.isShowing()) {
                        customLoader.dismiss();
                    }
                }
                customLoader = new CustomDialog(SubmittedCasesActivity.this, v,
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT, false);
                // After the dialog is created with full-screen params, its window is reset to full
                // width and content height, with 10-pixel side padding.
                WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
                Window window = customLoader.getWindow();
                wmlp.copyFrom(window.getAttributes());
                wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(wmlp);
                View decorView = window.getDecorView();
                decorView.setPadding(10, 0, 10, 0);
                customLoader.show();
                customLoader.setCancelable(true);
                customLoader.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                        customLoader.dismiss();
                    }
                });
                customLoader.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        // Returning true consumes every key, so the dialog's own back handling
                        // never runs. Back instead cancels the task and deletes the file, as
                        // closing does. Any exception from that, such as no file set, is caught.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            async_storePdf.cancel(true);
                            HideProgressDialogueDownload();
                            try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    getContentResolver().delete(Uri.parse(path), null, null);
                                } else {
                                    String path = pdfFile_sdCard.getPath();
                                    deleteImage(path);
                                }
                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }
                        return true;
                    }
                });

                // Until this runs on the UI thread, progressbar_download stays null. Progress
                // published earlier is dropped by the null check in onProgressUpdate.
                progressbar_download = v.findViewById(R.id.progress_download);
                progressbar_download.setReachedBarColor(Color.parseColor("#33b5e5"));
                progressbar_download.setProgressTextColor(Color.parseColor("#33b5e5"));
                progressbar_download.setOnProgressBarListener(progressBarListener);

                tv_msg_pdf = v.findViewById(R.id.LB_msz);
                // tv_header_pdf is set to "Report" in doInBackground before this runnable is
                // posted, so the message reads "Downloading Report".
                tv_msg_pdf.setText("Downloading " + tv_header_pdf);
                TextView tv_header = v.findViewById(R.id.LB_msz_header);
                tv_header.setText(tv_header_pdf);

                ImageView img_close = v.findViewById(R.id.img_close_popup);

                btn_share_pdf = v.findViewById(R.id.btn_share_pdf);
                btn_save_pdf = v.findViewById(R.id.btn_save_pdf);
                btn_open_pdf = v.findViewById(R.id.btn_open_pdf);
                view2 = v.findViewById(R.id.view2);
                // Sharing needs the download to be complete, and the button only becomes visible
                // when it is. From Android 10 the document URI is shared as it is. Below that, the
                // file is wrapped by FileProvider, whose authority must match a provider declared
                // as the package name plus ".provider".
                btn_share_pdf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HideProgressDialogueDownload();


                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            uri1 = Uri.parse(path);
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            intent.setType( "application/pdf");
                            intent.putExtra(Intent.EXTRA_STREAM, uri1);
                            startActivity(intent);
                        } else {
                            uri1 = FileProvider.getUriForFile(
                                    SubmittedCasesActivity.this,
                                    getApplicationContext().getPackageName() + ".provider",

                                    new File(pdfFile_sdCard
                                            .getAbsolutePath()));

                            if (pdfFile_sdCard.exists()) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_SEND);
                                intent.setType( "application/pdf");
                                intent.putExtra(Intent.EXTRA_STREAM, uri1);
                                startActivity(intent);
                            } else {
                                Toast.makeText(SubmittedCasesActivity.this,
                                        "No file to share", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
                // The file is already on disk by this point, so saving only closes the dialog,
                // posts a notification that opens it, and names the folder in a toast.
                btn_save_pdf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HideProgressDialogueDownload();

                        generateLocalNotification();
                        Toast.makeText(SubmittedCasesActivity.this,
                                "File successfully saved in " + externalpath + " folder",
                                Toast.LENGTH_LONG).show();
                    }
                });
                btn_open_pdf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HideProgressDialogueDownload();

                        try {
                            // The read grant lets the viewer app open the URI. Any exception, such
                            // as no app being able to handle a PDF, ends in the install-a-viewer
                            // toast.
                            Intent objIntent = new Intent(
                                    Intent.ACTION_VIEW);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                uri1 = Uri.parse(path);
                            } else {
                                uri1 = FileProvider.getUriForFile(
                                        SubmittedCasesActivity.this,
                                        getApplicationContext().getPackageName() + ".provider",
                                        new File(pdfFile_sdCard
                                                .getAbsolutePath()));
                            }

                            objIntent.setDataAndType(uri1,
                                    "application/pdf");
                            objIntent
                                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(objIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(
                                    SubmittedCasesActivity.this,
                                    "Please install pdf viewer application and try again.",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // Closing cancels the task, dismisses the dialog and deletes the file, whether
                // partly or fully written: through the content resolver from Android 10, by file
                // path below that.
                img_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        async_storePdf.cancel(true);
                        HideProgressDialogueDownload();
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                getContentResolver().delete(Uri.parse(path), null, null);
                            } else {
                                String path = pdfFile_sdCard.getPath();
                                deleteImage(path);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Downloads str_report_url into a file named after file_name. It returns null when the
     * download ran and "Download failed" when it threw; onPostExecute then either shows the
     * finished dialog or a failure toast.
     */
    private class StrorePdfFileProgress extends AsyncTask<String, Integer, String> {
        String str_report_url = "", file_name = "";

        private StrorePdfFileProgress(String str_report_url, String file_name) {
            this.str_report_url = str_report_url;
            this.file_name = file_name;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A dialog of an earlier download is gone; only this download's may report success.
            progressbar_download = null;
            // onPreExecute already runs on the UI thread, so runOnUiThread shows this spinner at
            // once. doInBackground swaps it for the download dialog once the length is known.
            progress = new ProgressDialog(SubmittedCasesActivity.this);
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.setTitle("Loading...");
                        progress.setMessage("Please Wait while loading...");
                        progress.setCancelable(false);
                        progress.show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected String doInBackground(String... strings) {

            boolean result = false;
            File pdfDir = null;
            try {
                // The Documents directory under external storage is created on every Android
                // version, but only the branch below Android 10 writes into it. result records
                // whether it exists.
                pdfDir = new File(Environment.getExternalStorageDirectory() + "/Documents");

                if (!pdfDir.exists()) {
                    result = pdfDir.mkdir();
                } else {
                    result = true;
                }
                try {


                    String pdfNmae = file_name + ".pdf";

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // The folder URI comes from the "folder_uri" preference that
                        // onActivityResult stores. externalpath is the text after the last colon
                        // of its path, so "/tree/primary:Reports" gives "Reports".
                        DocumentFile pickedDir = DocumentFile.fromTreeUri(SubmittedCasesActivity.this, Uri.parse(SpUtil.getString("folder_uri", "")));
                        path = Uri.parse(SpUtil.getString("folder_uri", "")).getPath();
                        int lastIndex = path.lastIndexOf(":");
                        externalpath = path.substring(lastIndex + 1, path.length());
                        // After this line, path holds the new document's URI string, which share,
                        // open, delete and the notification all use.
                        documentFile = pickedDir.createFile("*/pdf", pdfNmae);
                        path = documentFile.getUri().toString();


                    } else {
                        // The empty file is created before the download starts, so it exists even
                        // when the download later fails.
                        externalpath = "Documents";
                        if (!pdfDir.exists()) {
                            result = pdfDir.mkdir();
                        }

                        if (result) {
                            pdfFile_sdCard = new File(pdfDir.getAbsolutePath(),

                                    pdfNmae);
                        }

                        try {
                            pdfFile_sdCard.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Log.e("pdf", "pdf:" + pdfFile_sdCard.exists());
                    }
                    // Exceptions from the file setup above are caught by the outer blocks and end
                    // in a null result. onPostExecute still shows the failure toast then, because
                    // no download dialog was built.
                    InputStream input = null;
                    OutputStream output = null;
                    HttpURLConnection connection = null;
                    ParcelFileDescriptor pfd = null;
                    try {
                        URL url = new URL(str_report_url);
                        connection = (HttpURLConnection) url.openConnection();
                        connection.connect();

                        // might be -1: server did not report the length
                        input = connection.getInputStream();
                        int fileLength = connection.getContentLength();

                        // The download dialog is shown only for a positive length. With -1 or 0
                        // the spinner stays up, progressbar_download stays null, and onPostExecute
                        // reports failure even if bytes were written.
                        if (fileLength > 0) {
                            if (progress != null) {
                                if (progress.isShowing()) {
                                    progress.dismiss();
                                }
                            }
                            tv_header_pdf = "Report";
                            Log.e("####", "Error on background");
                            ShowProgressDialogDownload();
                        }
                        // download the file

                        byte data[] = new byte[1024 * 1024];
                        // Android 10 and later write through a file descriptor opened on the
                        // document URI in "w" mode. Older versions write straight to the file.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            pfd = getContentResolver().
                                    openFileDescriptor(documentFile.getUri(), "w");
                            output = new FileOutputStream(pfd.getFileDescriptor());
                            long total = 0;
                            int count;
                            while ((count = input.read(data)) > 0) {
                                total += count;
                                // publishing the progress....
                                publishProgress((int) (total * 100 / fileLength));
                                output.write(data, 0, count);
                            }
                            output.close();
                            pfd.close();


                        } else {
                            output = new FileOutputStream(pdfFile_sdCard);
                            long total = 0;
                            int count;
                            while ((count = input.read(data)) > 0) {
                                total += count;
                                // publishing the progress....
                                publishProgress((int) (total * 100 / fileLength));
                                output.write(data, 0, count);
                            }
                            output.close();
                        }


                    } catch (Exception e) {
                        // Any error while connecting or copying returns the failure marker. The
                        // finally block still closes the streams, the descriptor and the
                        // connection.
                        e.printStackTrace();
                        return "Download failed";
                    } finally {
                        try {
                            if (output != null) output.close();
                            if (pfd != null) pfd.close();
                            if (input != null) input.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (connection != null) connection.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns null unless the download itself failed. onPostExecute also needs the download
            // dialog to have been built before it reports success.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Progress published before the dialog has been built is dropped.
            if (progressbar_download != null)
                progressbar_download.setProgress(values[0]);
        }

        /**
         * After cancel(true), AsyncTask calls onCancelled instead of this method, so a closed
         * download shows no failure toast.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (progress != null) {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }
            // progressbar_download exists only once the download dialog has been built. Without it,
            // or when the download failed, the user sees a failure toast, and no share, save or
            // open buttons.
            if (s == null && progressbar_download != null) {
                progressbar_download.setVisibility(View.GONE);
                btn_share_pdf.setVisibility(View.VISIBLE);
                btn_save_pdf.setVisibility(View.VISIBLE);
                btn_open_pdf.setVisibility(View.VISIBLE);
                view2.setVisibility(View.VISIBLE);
                tv_msg_pdf
                        .setText("Your "
                                + tv_header_pdf
                                + " has been downloaded.\nYou can open the report right away, share it or save it for later use.");
            } else {
                HideProgressDialogueDownload();
                Toast.makeText(SubmittedCasesActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Deletes the file at the given path if it exists and logs the outcome. It is used for the PDF
     * written below Android 10.
     */
    public void deleteImage(String filepath) {

        File fdelete = new File(filepath);
        if (fdelete.exists()) {
            if (fdelete.delete()) {
                System.out.println("Image Deleted at:" + filepath);
            } else {
                System.out.println("not able to delete Image at:"
                        + filepath);
            }
        } else {
            System.out.println("Image not exist at:" + filepath);
        }
    }

    /**
     * Called from doInBackground, so the dialog build is posted to the UI thread instead of run
     * directly.
     */
    public void ShowProgressDialogDownload() {
        Log.e("####", "PDF Loading");

        runOnUiThread(runShowLoader_download);
    }

    /**
     * Called from both the UI thread and the background thread, so it is always posted.
     * customLoader is nulled even when dismissing throws.
     */
    public void HideProgressDialogueDownload() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (customLoader != null) {
                        if (customLoader.isShowing()) {
                            customLoader.dismiss();
                        }
                    }
                    customLoader = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The notification opens NotificationActivity with a "path" extra: the document URI string
     * from Android 10 on, the absolute file path below that.
     */
    private void generateLocalNotification() {

        Intent mIntent;
        mIntent = new Intent(this, NotificationActivity.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mIntent.putExtra("path", path);
        } else {
            mIntent.putExtra("path", pdfFile_sdCard.getAbsolutePath());
        }

        PendingIntent contentIntent = PendingIntent.getActivity(this, notification_id, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder;
        mBuilder = new NotificationCompat.Builder(this);
        mBuilder
                .setContentTitle(tv_header_pdf)
                .setSmallIcon(R.mipmap.app_icon_200)
                .setAutoCancel(true)
                .setContentText("Your report has been saved. Tap here to open the report.");
        mBuilder.setContentIntent(contentIntent);

        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // notification_id doubles as the PendingIntent request code above. Incrementing it after
        // notify keeps the next report's notification and intent separate.
        mNotificationManager.notify(notification_id, mBuilder.build());
        notification_id++;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Only a confirmed folder pick with REQUEST_CODE is handled. A cancelled picker leaves no
        // folder, and the download does not start.
        if (resultCode == Activity.RESULT_OK) {


            if (requestCode == REQUEST_CODE) {

                //The result data contains a URI for the document or directory that
                //the user selected.
                if (resultData != null) {
                    Uri uri = resultData.getData();
                    Log.e("path", "path" + uri.getPath());
                    if (uri != null) {

                        String uriString = uri.toString();
                        String decodedUri = Uri.decode(uriString);
                        // A decoded URI ending in ':' is a storage root, such as
                        // ".../tree/primary:", and it is refused.
                        if (decodedUri.endsWith(":")) {
                            Toast.makeText(this, "Cannot use root folder!", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        final int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                        // Taking a persistable read and write grant lets later downloads reuse the
                        // saved folder after the app restarts. The folder is then stored, and the
                        // download that waited on this pick resumes with the saved caseId and
                        // report_url.
                        getContentResolver().takePersistableUriPermission(uri, takeFlags);
                        SpUtil.storeString("folder_uri", uri.toString());
                        getPdfFile(caseId, report_url);

                    }
                }

            }
        }
    }
}
