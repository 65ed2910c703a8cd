/*
 * Wraps the app's SOAP web service calls. Most request methods fill a SoapObject with one
 * operation's wire fields and pass it to processRequest, which posts it on the calling thread to
 * the URL in the service_url string resource and reports the outcome through the caller's
 * APIResponse. Successful calls made with the "track" flag are also reported to
 * RetrofitClient.errorApiCall. Image and damage-report uploads work as queues: each sends the head
 * item, asks the DBManager to delete it and removes it from the list when the server reports
 * success, and then recurses until the list is empty, stopping at the first failure. Network error
 * messages are turned into user-facing text by fetchResonse, and one shared instance is handed out
 * through getInstance.
 */
package inspection.cartrade.utility;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.format.Formatter;
import android.util.Log;

import com.meltevel.inspection.R;

import inspection.cartrade.activities.AdroidApplication;
import inspection.cartrade.constants.ErrorCode;
import inspection.cartrade.constants.UIUpdateConstants;
import inspection.cartrade.constants.WebServiceConstants;
import inspection.cartrade.dao.CreateCaseDao;
import inspection.cartrade.dao.ImageDao;
import inspection.cartrade.dao.ReportInfoDao;
import inspection.cartrade.db.DBManager;
import inspection.cartrade.retrofit.APIResponse;
import inspection.cartrade.retrofit.RetrofitClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.MarshalDate;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The only field is the shared instance. Every request builds its own SoapObject, envelope and
 * transport, so calls share no mutable state inside this class beyond that reference.
 */
public class NetWorkOpration implements ErrorCode, WebServiceConstants, UIUpdateConstants {
    private static NetWorkOpration instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static NetWorkOpration getInstance() {
        if (instance == null) {
            instance = new NetWorkOpration();
        }
        return instance;
    }

    /**
     * Picks an IP address to report to the server. A connected mobile network takes priority over
     * Wi-Fi. For mobile, the first non-loopback address found on any interface is returned. For
     * Wi-Fi, the address comes from WifiManager. A fixed fallback address is returned when neither
     * network is connected, when nothing usable is found, or when a lookup throws.
     */
    private String connectedNetworkAddress(Context context) {

        ConnectivityManager conManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfo = conManager
                .getAllNetworkInfo();
        boolean wifi = false;
        boolean mob = false;

        // Type names are compared case-insensitively, and only entries that report isConnected set
        // a flag. When both Wi-Fi and mobile are connected, both flags end up true and the mobile
        // branch below wins.
        for (NetworkInfo info : networkInfo) {
            if (info.getTypeName().equalsIgnoreCase("WIFI"))
                if (info.isConnected())
                    wifi = true;
            if (info.getTypeName().equalsIgnoreCase("MOBILE"))
                if (info.isConnected())
                    mob = true;
        }

        if (mob == true) {
            try {
                // The scan covers every interface in enumeration order, not just the mobile one.
                // The first non-loopback address found is returned as-is, so it may be an IPv6
                // address or one from another adapter.
                for (Enumeration<NetworkInterface> en = NetworkInterface
                        .getNetworkInterfaces(); en.hasMoreElements(); ) {
                    NetworkInterface intf = en.nextElement();

                    for (Enumeration<InetAddress> enumIpAddr = intf
                            .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();

                        if (!inetAddress.isLoopbackAddress()) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            } catch (Exception ex) {
            }
            // Reached when every interface holds only loopback addresses or when the enumeration
            // threw; the empty catch above falls through to here.
            return "203.0.113.10";
        } else if (wifi == true) {
            try {
                WifiManager wm = (WifiManager) context
                        .getSystemService(Context.WIFI_SERVICE);
                // WifiManager reports the address as an int, and Formatter.formatIpAddress turns
                // it into dotted-quad text.
                String ip = Formatter.formatIpAddress(wm.getConnectionInfo()
                        .getIpAddress());
                return ip;
            } catch (Exception ex) {
                return "203.0.113.10";
            }
        } else {
            return "203.0.113.10";
        }
    }

    /**
     * Sends only case_id. doSubmitCase calls the same operation but also sends the value as
     * CaseID. Both calls are tracked.
     */
    public void doSubmitCaseNew(String caseID, APIResponse response) {
        String mAction_nameSpace = "http://tempuri.org/" + "update_finalstatus";
        SoapObject request = new SoapObject("http://tempuri.org/", "update_finalstatus");
        request.addProperty("case_id", caseID);
        processRequest(mAction_nameSpace, request, "track", response);

    }

    /**
     * The case id is sent twice, under both "caseid" and "CaseID", and the proposal number goes
     * under the server's "PropsalID" spelling. processRequest adds its own fromapp entry after
     * this one.
     */
    public void doReSubmitCase(String reuploadCaseID, String proposalNo, String userID, APIResponse response) {
        String mAction_nameSpace = "http://tempuri.org/" + "UpdateReturnStatus";
        SoapObject request = new SoapObject("http://tempuri.org/", "UpdateReturnStatus");
        request.addProperty("fromapp", "android");
        request.addProperty("PropsalID", proposalNo);
        request.addProperty("caseid", reuploadCaseID);
        request.addProperty("CaseID", reuploadCaseID);
        request.addProperty("UserID", userID);
        processRequest(mAction_nameSpace, request, "track", response);

    }

    public void doSubmitCase(String caseID, APIResponse response) {
        String mAction_nameSpace = "http://tempuri.org/" + "update_finalstatus";
        SoapObject request = new SoapObject("http://tempuri.org/", "update_finalstatus");
        request.addProperty("case_id", caseID);
        request.addProperty("CaseID", caseID);
        processRequest(mAction_nameSpace, request, "track", response);

    }

    /**
     * A lookup keyed by mobile number. The empty tracking flag means a success is not reported to
     * RetrofitClient.
     */
    public void doInsuranceCompanyRoBranchRequest(String mobile, APIResponse response) {

        String mAction_nameSpace = "http://tempuri.org/" + "GetAgentINSCOMPROBranch";
        SoapObject request = new SoapObject("http://tempuri.org/", "GetAgentINSCOMPROBranch");
        request.addProperty("mob", mobile);
        processRequest(mAction_nameSpace, request, "", response);
    }

    /**
     * A lookup keyed by surveyor id, sent untracked like the other master-data fetches.
     */
    public void doInsuranceCompanyRoBranchForSurvayorRequest(String surveyorID, APIResponse response) {

        String mAction_nameSpace = "http://tempuri.org/" + "SurveyourInsCompDtls";
        SoapObject request = new SoapObject("http://tempuri.org/", "SurveyourInsCompDtls");
        request.addProperty("surid", surveyorID);
        processRequest(mAction_nameSpace, request, "", response);
    }

    /**
     * Marks the proposal with the literal status "Aborted" for the given user; the call is
     * tracked.
     */
    public void doStfcUserAbortNew(String userID, String proposalId, APIResponse response) {
        String mAction_nameSpace = "http://tempuri.org/" + "StafcStatus";
        SoapObject request = new SoapObject("http://tempuri.org/", "StafcStatus");


        request.addProperty("PropsalID", proposalId);
        request.addProperty("status", "Aborted");
        request.addProperty("UserID", userID);
        request.addProperty("fromapp", "android");
        processRequest(mAction_nameSpace, request, "track", response);


    }

    /**
     * Fetches data keyed by surveyor id through the AgentDetails operation, untracked.
     */
    public void doAgentForSurvayorRequest(String surveyorID, APIResponse response) {

        String mAction_nameSpace = "http://tempuri.org/" + "AgentDetails";
        SoapObject request = new SoapObject("http://tempuri.org/", "AgentDetails");
        request.addProperty("surid", surveyorID);
        processRequest(mAction_nameSpace, request, "", response);
    }

    /**
     * Sends one UpdateCaseSurvayourNew call per list entry, in list order. Each call runs
     * synchronously through updatecase with the same callback, so the caller receives one
     * onSuccess or onFailure per case rather than one overall result. An empty list sends nothing
     * and never calls back.
     */
    public void doInsuranceCaseUpdateNew(ArrayList<CreateCaseDao> data, Context mActivity, APIResponse response)
            throws Exception {

        ((AdroidApplication) mActivity.getApplicationContext()).getDbManager();

        for (int i = 0; i < data.size(); i++) {
            Log.e("Data Updated ", data.get(i).getCaseId());
            String caseId = data.get(i).getCaseId();
            String customerName = data.get(i).getCustomerName();
            String customerContact = data.get(i).getCustomerContact();
            String Address = data.get(i).getAddress();
            String VehType = data.get(i).getVehType();
            String VehMake = data.get(i).getVehMake();
            String VehMode = data.get(i).getVehMode();
            String vehRegNo = data.get(i).getVehRegNo();
            String chechisNum = data.get(i).getChechisNum();
            String engineNum = data.get(i).getEngineNum();
            String formatNum = data.get(i).getFormatNum();
            String refNum = data.get(i).getRefNum();
            String insStatus = data.get(i).getInsStatus();
            String cancelReason = data.get(i).getCancelReason();
            String inspectionRemark = data.get(i).getInspectionRemark();
            String billPayee = data.get(i).getBillPayee();
            String conKms = data.get(i).getConKms();
            String conDetails = data.get(i).getConDetails();
            String Mreading = data.get(i).getMreading();
            String fuelUsed = data.get(i).getFuelUsed();
            String myear = data.get(i).getMyear();
            String colour = data.get(i).getColour();
            String docvari = data.get(i).getDocvari();
            // relation is read from a static getter on CreateCaseDao rather than from the item, so
            // every case in the loop is sent with the same value.
            String relation = CreateCaseDao.getRelation();
            String Owner_Serial_No = data.get(i).getOwnerSerialNo();
            String Hypothecation = data.get(i).getHypothecation();
            String Transmission = data.get(i).getTransmission();
            String Seating_capacity = data.get(i).getSeatingCapacity();
            String Number_Plate = data.get(i).getNumberPlate();

            String valuation_purpose = data.get(i).getValuationPurpose();
            String Valuation_Amount = data.get(i).getValuationAmount();
            String Reference_Number = data.get(i).getReferenceNumber();
            String CubicCapacity = data.get(i).getCubicCapacity();
            String Bank_name = data.get(i).getBankName();

            String BODY_TYPE = data.get(i).getBody_type();
            String fitness_exp_DT = data.get(i).getFitness_exp_DT();
            String Road_tax_validity = data.get(i).getRoad_tax_validity();
            String Insurance_type = data.get(i).getInsurance_type();
            String idv_value = data.get(i).getIdv_value();
            String Insurance_exp_dt = data.get(i).getInsurance_exp_dt();
            String no_of_tyre = data.get(i).getNo_of_tyres();
            String val_type = data.get(i).getInsurance_eval_type();


            // The arguments are positional strings that must line up exactly with updatecase's
            // parameter order. A swap here would send a value under the wrong wire name without
            // any compile error.
            updatecase(caseId, customerName, customerContact, Address, VehType, VehMake, VehMode, vehRegNo, chechisNum,
                    engineNum, formatNum, refNum, insStatus, cancelReason, inspectionRemark, billPayee, conKms,
                    conDetails, Mreading, fuelUsed, myear, colour, docvari, relation, Owner_Serial_No, Hypothecation,
                    Transmission, Seating_capacity, Number_Plate, valuation_purpose, Valuation_Amount, Reference_Number,
                    CubicCapacity, Bank_name, BODY_TYPE, fitness_exp_DT, Road_tax_validity, Insurance_type, idv_value,
                    Insurance_exp_dt, no_of_tyre, val_type, response);

        }
    }

    /**
     * Common send path. It wraps the request in a SOAP 1.1 envelope, makes a blocking HTTP call,
     * and expects a primitive result. Non-empty text goes to onSuccess, and is also logged to
     * RetrofitClient when callRetrofit is non-empty. An empty result or any exception goes to
     * onFailure with the operation name, code "500", the request that was sent, and a message.
     */
    private void processRequest(String mAction_nameSpace, SoapObject request, String callRetrofit, APIResponse response) {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // With dotNet set, ksoap2 serializes the body in the style that ASP.NET SOAP services
        // expect.
        envelope.dotNet = true;
        // Every request sent through this path gets fromapp=android, including requests whose
        // builders already added it.
        request.addProperty("fromapp", "android");
        envelope.setOutputSoapObject(request);
        Log.e("####", "Post Req Action:" + mAction_nameSpace.replace("http://tempuri.org/", ""));
        // A new transport is built per call with no explicit timeout, unlike the image and video
        // uploads, which pass 60000 ms.
        HttpTransportSE httpTransport = new HttpTransportSE(AdroidApplication.appctx.getString(R.string.service_url));
        try {
            httpTransport.call(mAction_nameSpace, envelope);
            // If the service returns a complex object instead of a primitive, this cast throws
            // ClassCastException, which the generic catch reports as
            // "java.lang.ClassCastException|...".
            SoapPrimitive soapPrimitive = (SoapPrimitive) envelope.getResponse();
            if (soapPrimitive.toString() != null && !soapPrimitive.toString().equals("")) {
                // The caller's onSuccess runs before the tracking call. Anything thrown inside
                // onSuccess propagates to the catches below, so the same callback can then also
                // receive onFailure.
                response.onSuccess(soapPrimitive.toString());
                // Tracking is best-effort. Its errors are printed and never change the outcome
                // already delivered to the caller.
                if (!callRetrofit.equalsIgnoreCase("")) {
                    try {
                        Map mParam = new HashMap();
                        mParam.put("status", "Success");
                        mParam.put("res_code", "200");
                        mParam.put("data", "" + soapPrimitive.toString());
                        mParam.put("action", mAction_nameSpace.replace("http://tempuri.org/", ""));
                        RetrofitClient.getInstance().errorApiCall(mParam);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                // An empty body counts as a failure. The action name has the namespace prefix
                // stripped, so "…/GenerateOTP" is reported as "GenerateOTP".
                response.onFailure(mAction_nameSpace.replace("http://tempuri.org/", ""), "" + 500, request, "Internal Error Response Empty");

            }
            Log.e("####", "Response: " + soapPrimitive.toString());
        } catch (SoapFault e1) {
            e1.printStackTrace();

            // A SOAP fault's own message is passed through unchanged. Socket, IO and XML parse
            // errors below go through fetchResonse to become friendly text.
            response.onFailure(mAction_nameSpace.replace("http://tempuri.org/", ""), "" + 500, request, e1.getMessage());
        } catch (SocketException e) {
            response.onFailure(mAction_nameSpace.replace("http://tempuri.org/", ""), "" + 500, request, fetchResonse(e.getMessage()));

            e.printStackTrace();
        } catch (IOException e) {
            response.onFailure(mAction_nameSpace.replace("http://tempuri.org/", ""), "" + 500, request, fetchResonse(e.getMessage()));

            e.printStackTrace();
        } catch (XmlPullParserException e) {
            response.onFailure(mAction_nameSpace.replace("http://tempuri.org/", ""), "" + 500, request, fetchResonse(e.getMessage()));
            e.printStackTrace();
        } catch (Exception e) {
            // For any other exception, the class name and message are joined with "|". For
            // example, a null pointer gives "java.lang.NullPointerException|null" when there is no
            // message.
            response.onFailure(mAction_nameSpace.replace("http://tempuri.org/", ""), "" + 500, request, e.getClass().getName() + "|" + e.getMessage());

            e.printStackTrace();
        }
    }

    /**
     * Login request built from values the caller already holds, plus two values gathered here: the
     * device IP and the manufacturer and model string.
     */
    public void doAuthenticateOTPByPass(Context ctx, String userCode, String userPhoneNo, String userName, String proposalID, String proposalSno, String version, String deviceID, APIResponse response) {
        String mAction_nameSpace = "http://tempuri.org/" + "STFCLoginNew";
        SoapObject request = new SoapObject("http://tempuri.org/", "STFCLoginNew");

        request.addProperty("EmpID", userCode);
        request.addProperty("Mobileno", userPhoneNo);
        request.addProperty("EmpName", userName);
        request.addProperty("ProposalID", proposalID);
        request.addProperty("prpslNo", proposalSno);
        request.addProperty("versioncode", version);
        request.addProperty("deviceid", deviceID);

        // The IP comes from connectedNetworkAddress, so it may be the fixed fallback when no
        // connection was detected.
        request.addProperty("ip", connectedNetworkAddress(ctx));
        request.addProperty("model", Build.MANUFACTURER + " " + Build.MODEL);
        processRequest(mAction_nameSpace, request, "track", response);

    }

    /**
     * Sends the user code as agencyid and the phone number as mobile. Its result, like the other
     * OTP calls, is tracked.
     */
    public void doGenarateOTP(String userCode, String userPhoneNo, APIResponse response) {
        String mAction_nameSpace = "http://tempuri.org/" + "GenerateOTP";
        SoapObject request = new SoapObject("http://tempuri.org/", "GenerateOTP");
        request.addProperty("agencyid", userCode);
        request.addProperty("mobile", userPhoneNo);

        processRequest(mAction_nameSpace, request, "track", response);

    }

    /**
     * Sends the entered OTP together with the same agencyid and mobile used for generation, plus
     * the version code and device id.
     */
    public void doAuthenticateOTP(String userCode, String userPhoneNo, String otp, String version, String deviceID, APIResponse response) {
        String mAction_nameSpace = "http://tempuri.org/" + "AuthinticateOTP";
        SoapObject request = new SoapObject("http://tempuri.org/", "AuthinticateOTP");
        request.addProperty("agencyid", userCode);
        request.addProperty("mobile", userPhoneNo);
        request.addProperty("otp", otp);
        request.addProperty("versioncode", version);
        request.addProperty("deviceid", deviceID);
        processRequest(mAction_nameSpace, request, "track", response);

    }

    /**
     * Builds the GenerateCaseSurvayournew request from a CreateCaseDao, mapping each getter to the
     * server's field name. It reads the proposal number from the "user" preferences and sends the
     * result tracked.
     */
    public void doCreateCase(Context ctx, String surveyorID, CreateCaseDao dao, String proposalID, APIResponse response) {
        SharedPreferences mPref = ctx.getSharedPreferences("user", Context.MODE_PRIVATE);
        String mAction_nameSpace = "http://tempuri.org/" + "GenerateCaseSurvayournew";
        SoapObject request = new SoapObject("http://tempuri.org/", "GenerateCaseSurvayournew");

        request.addProperty("surid", surveyorID);
        request.addProperty("PropsalID", proposalID);
        request.addProperty("inscompid", dao.getCompId());
        request.addProperty("roid", dao.getCompRoId());
        request.addProperty("branchid", dao.getCompBranchId());
        request.addProperty("agentid", dao.getAgentId());
        request.addProperty("custname", dao.getCustomerName());
        request.addProperty("contactno", dao.getCustomerContact());
        request.addProperty("address", dao.getAddress());
        request.addProperty("vehtype", dao.getVehType());
        request.addProperty("make", dao.getVehMake());
        request.addProperty("model", dao.getVehMode());
        request.addProperty("regno", dao.getVehRegNo());
        request.addProperty("chassisno", dao.getChechisNum());
        request.addProperty("engineno", dao.getEngineNum());
        request.addProperty("formatno", dao.getFormatNum());
        request.addProperty("inscomprefno", dao.getRefNum());
        request.addProperty("inspstatus", dao.getInsStatus());
        request.addProperty("canceledreason", dao.getCancelReason());
        request.addProperty("inspremark", dao.getInspectionRemark());
        request.addProperty("billpay", dao.getBillPayee());
        request.addProperty("conkms", dao.getConKms());
        request.addProperty("condetails", dao.getConDetails());
        request.addProperty("mreading", dao.getMreading());
        request.addProperty("fused", dao.getFuelUsed());
        request.addProperty("myear", dao.getMyear());
        request.addProperty("color", dao.getColour());
        request.addProperty("docvarifi", dao.getDocvari());
        // As in the update path, relation comes from the static CreateCaseDao getter, not from
        // dao.
        request.addProperty("relation", CreateCaseDao.getRelation());
        request.addProperty("Owner_Serial_No", dao.getOwnerSerialNo());
        request.addProperty("Hypothecation", dao.getHypothecation());
        request.addProperty("Transmission", dao.getTransmission());
        request.addProperty("Seating_capacity", dao.getSeatingCapacity());
        request.addProperty("Number_Plate", dao.getNumberPlate());

        request.addProperty("valuation_purpose", dao.getValuationPurpose());
        request.addProperty("no_of_tyre", dao.getNo_of_tyres());
        request.addProperty("Valuation_Amount", dao.getValuationAmount());
        request.addProperty("Reference_Number", dao.getReferenceNumber());
        request.addProperty("CubicCapacity", dao.getCubicCapacity());
        request.addProperty("Bank_name", dao.getBankName());

        request.addProperty("BODY_TYPE", dao.getBody_type());
        request.addProperty("fitness_exp_DT", dao.getFitness_exp_DT());
        request.addProperty("Road_tax_validity", dao.getRoad_tax_validity());
        request.addProperty("Insurance_type", dao.getInsurance_type());
        request.addProperty("idv_value", dao.getIdv_value());
        request.addProperty("Insurance_exp_dt", dao.getInsurance_exp_dt());

        // versioncode is added as the integer 30 rather than as a string.
        request.addProperty("versioncode", 30);
        // Defaults to an empty string when no proposal number has been saved under "prpslNo".
        request.addProperty("proposalno", mPref.getString("prpslNo", ""));
        request.addProperty("Insurance_exp_dt", dao.getInsurance_exp_dt());
        request.addProperty("val_type", dao.getInsurance_eval_type());
        processRequest(mAction_nameSpace, request, "track", response);

    }

    /**
     * Takes no parameters apart from fromapp, which processRequest adds; the result is not
     * tracked.
     */
    public void GetReportData(APIResponse response) {
        String mAction_nameSpace = "http://tempuri.org/" + "GetReportData";
        SoapObject request = new SoapObject("http://tempuri.org/", "GetReportData");
        processRequest(mAction_nameSpace, request, "", response);
    }

    /**
     * Same shape as GetReportData, but calls the GetDamageMaster operation.
     */
    public void GetDamagedata(APIResponse response) {
        String mAction_nameSpace = "http://tempuri.org/" + "GetDamageMaster";
        SoapObject request = new SoapObject("http://tempuri.org/", "GetDamageMaster");
        processRequest(mAction_nameSpace, request, "", response);

    }


    /**
     * Uploads images one at a time from the head of imageData, recursing until the list is empty.
     * i counts finished items and drives the progress dialog. After each success the item is
     * deleted through dbManger, its file is deleted, and it is removed from the list. A non-100
     * status or an exception stops the run with onFailure and leaves the current item at the head.
     */
    public void processImageRequest(int i, ProgressDialog progress, ArrayList<ImageDao> imageData, DBManager dbManger, APIResponse response) {

        Calendar cal = Calendar.getInstance();
        // The start and end timestamps are only logged and are not sent with the request.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss:SSS a, dd/MM/yyyy", Locale.getDefault());
        String dates = format.format(cal.getTime());

        Log.e("startresponse", "start" + dates);

        String mAction_nameSpace = "http://tempuri.org/UploadImageLiveNew";

        Log.w("tag", "upload image");
        SoapObject request = new SoapObject("http://tempuri.org/", "UploadImageLiveNew");
        try {
            // The list must be non-empty. On an empty list, get(0) throws
            // IndexOutOfBoundsException, which the generic catch reports as an UploadImageLiveNew
            // failure.
            File mFile = new File(imageData.get(0).getImage_name());

            // Missing files and type 6 entries are dropped locally without uploading
            if (!mFile.exists() || imageData.get(0).getType() == 6) {
                // The record and file are removed before the list entry, so a skipped item is
                // never retried.
                dbManger.deleteImageRecordForCaseID(imageData.get(0).getId(), imageData.get(0).getCaseID());
                File file = new File(imageData.get(0).getImage_name());
                file.delete();
                imageData.remove(0);
                String mResult = null;
                try {
                    if (mResult.toString() != null && !mResult.toString().equals("")) {
                        String res = null;
                        if (mResult.toString().length() > 1000) {
                            res = mResult.toString().substring(0, 1000);
                        } else {
                            res = mResult.toString();
                        }
                        Map mParam = new HashMap();
                        mParam.put("status", "Success");
                        mParam.put("data", "" + res);
                        mParam.put("res_code", "200");
                        mParam.put("action", mAction_nameSpace.replace("http://tempuri.org/", ""));
                        RetrofitClient.getInstance().errorApiCall(mParam);
                    }
                } catch (Exception ex) {
                }
                // A skipped item still advances i and the progress bar. When it was the last item,
                // onSuccess receives null instead of a server result.
                if (imageData.size() > 0) {
                    i++;
                    progress.setProgress(i);
                    processImageRequest(i, progress, imageData, dbManger, response);
                } else {
                    response.onSuccess(null);
                }
                return;
            }

            String image_name = mFile.getName();
            Log.e("Image Name", imageData.get(0).getType() + "::::" + image_name);
            // The whole file is loaded into memory and sent inline as one base64 property, so
            // memory use grows with file size.
            byte[] bytes = getByteArrayFromImage(imageData.get(0).getImage_name());

            request.addProperty("caseid", imageData.get(0).getCaseID());
            request.addProperty("type", imageData.get(0).getType());
            request.addProperty("img", bytes);
            request.addProperty("imgname", image_name);
            request.addProperty("lat", imageData.get(0).getLatitude());
            request.addProperty("longi", imageData.get(0).getLongitude());
            request.addProperty("timestamp", imageData.get(0).getTimeStamp());
            request.addProperty("tagname", imageData.get(0).getImage_tag_name());
            Log.e("image", "image" + request.toString());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            // Registering MarshalBase64 lets the byte[] property serialize as base64, and
            // MarshalDate covers date values.
            new MarshalDate().register(envelope);
            new MarshalBase64().register(envelope);
            envelope.encodingStyle = SoapSerializationEnvelope.ENC;
            envelope.bodyOut = request;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            envelope.implicitTypes = true;
            // Uploads use a 60000 ms (60 s) timeout, compared with the default used by
            // processRequest.
            HttpTransportSE androidHttpTransport = new HttpTransportSE(AdroidApplication.appctx.getString(R.string.service_url), 60000);

            androidHttpTransport.call(mAction_nameSpace, envelope);
            String mResult = envelope.getResponse().toString();

            // The reply must be a JSON array whose first object has STATUS 100. A non-JSON reply
            // throws JSONException, which reaches the generic catch with the class name and
            // message.
            if (new JSONArray(mResult).getJSONObject(0).getInt("STATUS") == 100) {
                cal = Calendar.getInstance();
                format = new SimpleDateFormat("HH:mm:ss:SSS a, dd/MM/yyyy", Locale.getDefault());
                dates = format.format(cal.getTime());
                Log.e("startresponse", "end" + dates);
                // i is incremented before the progress update. With three items starting from 0,
                // the progress bar shows 1 and then 2, and the third success ends with onSuccess
                // without setting 3.
                ++i;

                // The local record and file are deleted only after the server confirms the upload,
                // so a failed run leaves the item in place for the next attempt.
                dbManger.deleteImageRecordForCaseID(imageData.get(0).getId(), imageData.get(0).getCaseID());
                File file = new File(imageData.get(0).getImage_name());
                file.delete();
                imageData.remove(0);
                try {
                    if (mResult.toString() != null && !mResult.toString().equals("")) {
                        String res = null;
                        // Tracking data is capped at 1000 characters. A 1500-character reply is
                        // logged as its first 1000 characters.
                        if (mResult.toString().length() > 1000) {
                            res = mResult.toString().substring(0, 1000);
                        } else {
                            res = mResult.toString();
                        }
                        Map mParam = new HashMap();
                        mParam.put("status", "Success");
                        mParam.put("data", "" + res);
                        mParam.put("res_code", "200");
                        mParam.put("action", mAction_nameSpace.replace("http://tempuri.org/", ""));
                        RetrofitClient.getInstance().errorApiCall(mParam);
                    }
                } catch (Exception ex) {
                }
                if (imageData.size() > 0) {
                    progress.setProgress(i);
                    // Each item adds a nested call frame, and all uploads run on the calling
                    // thread, so a long list means a deep call chain.
                    processImageRequest(i, progress, imageData, dbManger, response);
                } else {
                    response.onSuccess(mResult);
                }

            } else {
                // The server's raw reply is handed back as the message, and the item stays at the
                // head of imageData.
                response.onFailure("UploadImageLiveNew", "" + 500, request, mResult);
            }
            Log.w("tag", "soap action is:" + mResult);
        } catch (SoapFault e1) {
            e1.printStackTrace();

            response.onFailure("UploadImageLiveNew", "" + 500, request, e1.getMessage());
        } catch (SocketException e) {
            response.onFailure("UploadImageLiveNew", "" + 500, request, fetchResonse(e.getMessage()));

            e.printStackTrace();
        } catch (IOException e) {
            response.onFailure("UploadImageLiveNew", "" + 500, request, fetchResonse(e.getMessage()));

            e.printStackTrace();
        } catch (XmlPullParserException e) {
            response.onFailure("UploadImageLiveNew", "" + 500, request, fetchResonse(e.getMessage()));

            e.printStackTrace();
        } catch (Exception e) {
            response.onFailure("UploadImageLiveNew", "" + 500, request, e.getClass().getName() + "|" + e.getMessage());

            e.printStackTrace();
        }
    }


    /**
     * Uploads one video file. It sends the file's extension and bytes with the case id, location
     * and timestamp. Only a STATUS of 100 leads to deleting the local record and file and calling
     * onSuccess. Any other status or exception leaves both in place and reports onFailure.
     */
    public void processVideoRequest(ImageDao imageData, DBManager dbManger, APIResponse response) {

        String mAction_nameSpace = "http://tempuri.org/" + "UploadVedio";

        Log.w("tag", "upload image");
        SoapObject request = new SoapObject("http://tempuri.org/", "UploadVedio");

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss:SSS a, dd/MM/yyyy", Locale.getDefault());
        String dates = format.format(cal.getTime());
        Log.e("start", "start" + dates);
        try {
            File file = new File(imageData.getImage_name());
            String image_name = file.getName();

            // Takes the text after the last dot, so "clip.mp4" gives "mp4". A name without a dot
            // has lastIndexOf -1, and the whole name is sent.
            String extension = image_name.substring(image_name.lastIndexOf(".") + 1);

            byte[] bytes = getByteArrayFromImage(imageData.getImage_name());
            request.addProperty("caseid", imageData.getCaseID());
            request.addProperty("ext", extension);
            request.addProperty("img", bytes);
            request.addProperty("lat", imageData.getLatitude());
            request.addProperty("longi", imageData.getLongitude());
            request.addProperty("timestamp", imageData.getTimeStamp());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            new MarshalDate().register(envelope);
            new MarshalBase64().register(envelope);
            envelope.encodingStyle = SoapSerializationEnvelope.ENC;
            envelope.bodyOut = request;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            envelope.implicitTypes = true;
            HttpTransportSE androidHttpTransport = new HttpTransportSE(AdroidApplication.appctx.getString(R.string.service_url), 60000);

            androidHttpTransport.call(mAction_nameSpace, envelope);
            String mResult = envelope.getResponse().toString();
            cal = Calendar.getInstance();
            format = new SimpleDateFormat("HH:mm:ss:SSS a, dd/MM/yyyy", Locale.getDefault());
            dates = format.format(cal.getTime());
            Log.e("end", "end" + dates);
            Log.w("tag", "soap action is:" + mResult);
            // A non-100 status returns early, so the record and file are kept.
            if (new JSONArray(mResult).getJSONObject(0).getInt("STATUS") != 100) {
                response.onFailure("UploadVedio", "" + 500, request, mResult);
                return;
            }
            dbManger.deleteImageRecordForCaseID(imageData.getId(), imageData.getCaseID());
            File file1 = new File(imageData.getImage_name());
            file1.delete();
            // onSuccess is called before the tracking call, which is best-effort and silent on
            // error.
            response.onSuccess(mResult);
            try {
                if (mResult.toString() != null && !mResult.toString().equals("")) {
                    String res = null;
                    if (mResult.toString().length() > 1000) {
                        res = mResult.toString().substring(0, 1000);
                    } else {
                        res = mResult.toString();
                    }

                    Map mParam = new HashMap();
                    mParam.put("status", "Success");
                    mParam.put("res_code", "200");
                    mParam.put("data", "" + res);
                    mParam.put("action", mAction_nameSpace.replace("http://tempuri.org/", ""));
                    RetrofitClient.getInstance().errorApiCall(mParam);
                }
            } catch (Exception ex) {
            }
        } catch (SoapFault e1) {
            e1.printStackTrace();
            response.onFailure("UploadVedio", "" + 500, request, e1.getMessage());
        } catch (SocketException e) {
            response.onFailure("UploadVedio", "" + 500, request, fetchResonse(e.getMessage()));

            e.printStackTrace();
        } catch (IOException e) {
            response.onFailure("UploadVedio", "" + 500, request, fetchResonse(e.getMessage()));
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            response.onFailure("UploadVedio", "" + 500, request, fetchResonse(e.getMessage()));

            e.printStackTrace();
        } catch (Exception r) {
            response.onFailure("UploadVedio", "" + 500, request, r.getClass().getName() + "|" + r.getMessage());

            r.printStackTrace();
        }
    }

    /**
     * Reads the file at path fully into a byte array in 1024-byte chunks. A missing file throws
     * FileNotFoundException to the caller, and the stream is closed in finally.
     */
    private byte[] getByteArrayFromImage(String path) throws FileNotFoundException,
            IOException {

        // Requests garbage collection before allocating the buffer for the whole file. The JVM may
        // ignore these hints.
        System.gc();
        System.runFinalization();
        Runtime.getRuntime().gc();
        File imagefile = new File(path);
        System.out.println(imagefile.exists() + "!!");
        FileInputStream fis = new FileInputStream(imagefile);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            int read;
            while ((read = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, read);
            }
        } catch (IOException ex) {
            Log.d("error", "error");
        } finally {
            fis.close();
        }
        return baos.toByteArray();

    }

    public void doTyreReportDatauploadRequest(String caseid, String mBundleResult, APIResponse response) {
        String mAction_nameSpace =
                "http://tempuri.org/UpdateTyreValue";

        SoapObject request = new SoapObject("http://tempuri.org/", "UpdateTyreValue");
        request.addProperty("case_id", caseid);
        String[] result = mBundleResult.split("@@@");
        request.addProperty("TyreName", result[0]);
        request.addProperty("TyreValue", result[1]);
        request.addProperty("fromapp", "android");
        processRequest(mAction_nameSpace, request, "track", response);
    }

    /**
     * Same update_specialremark request as doRemarksDatauploadRequest, but with an empty tracking
     * flag, so a success is not reported to RetrofitClient.
     */
    public void doRemarksDatauploadRequestnew(String reportcaseID, String comment, String imageName, APIResponse response) {
        String mAction_nameSpace =
                "http://tempuri.org/" + "update_specialremark";

        SoapObject request = new SoapObject("http://tempuri.org/", "update_specialremark");

        request.addProperty("case_id", reportcaseID);
        request.addProperty("remarks", comment);
        request.addProperty("ref", imageName);
        request.addProperty("fromapp", "android");
        processRequest(mAction_nameSpace, request, "", response);

    }

    /**
     * The tracked variant of the special-remark upload: ref carries imageName and remarks carries
     * the comment.
     */
    public void doRemarksDatauploadRequest(String reportcaseID, String comment, String imageName, APIResponse response) {
        String mAction_nameSpace =
                "http://tempuri.org/" + "update_specialremark";

        SoapObject request = new SoapObject("http://tempuri.org/", "update_specialremark");

        request.addProperty("case_id", reportcaseID);
        request.addProperty("remarks", comment);
        request.addProperty("ref", imageName);
        request.addProperty("fromapp", "android");
        processRequest(mAction_nameSpace, request, "track", response);
    }


    /**
     * Sends reportData as a queue of SaveReportData calls. The head item is sent; error "1000" or
     * "1001" in the reply deletes the local row and moves on to the next item, until the last
     * success is passed to the caller. Any other code or a parse error stops with onFailure code
     * "111" and the raw reply. The list must be non-empty, because get(0) runs outside any try.
     */
    public void doReportUpdateNew1(ArrayList<ReportInfoDao> reportData, DBManager dbManager, APIResponse response)
            throws Exception {

        // getDAMAGEID1 is passed in the case-id slot, so it is sent as "caseid", and getPARTNAME
        // is sent as "damages".
        NetWorkOpration.getInstance().UpdateReporataservicesnew(reportData.get(0).getVehicalType(), reportData.get(0).getCATEGORY(), reportData.get(0).getPARTID(), reportData.get(0).getPARTNAME(), reportData.get(0).getDAMAGEID1(), new APIResponse() {
            @Override
            public void onSuccess(final String result) {
                try {
                    // The reply is read as a JSON array, and the "error" field of its first object
                    // decides the outcome.
                    String error_code = new JSONArray(result).getJSONObject(0).getString("error");
                    if (error_code.equalsIgnoreCase("1001") || error_code.equalsIgnoreCase("1000")) {
                        dbManager.deleteReportdataAfterupdate(reportData.get(0).getDAMAGEID1(), reportData.get(0).getCATEGORY(), "");
                        // The head is removed only after its row is deleted, so the recursive call
                        // always sends the next unsent item.
                        reportData.remove(0);
                        if (reportData.size() > 0) {
                            // Recursion happens inside onSuccess, which processRequest calls
                            // synchronously, so the whole queue is sent in one nested call chain
                            // on the calling thread.
                            doReportUpdateNew1(reportData, dbManager, response);
                        } else {
                            response.onSuccess(result);
                        }
                    } else {
                        // Throwing here routes any unexpected error code into the same catch that
                        // handles malformed replies.
                        throw new Exception("SaveReportData error " + error_code);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A fresh SoapObject describing the failed item is rebuilt for the caller,
                    // because the one actually sent is not available in this callback.
                    SoapObject request = new SoapObject("http://tempuri.org/", "SaveReportData");
                    request.addProperty("caseid", reportData.get(0).getDAMAGEID1());
                    request.addProperty("vtype", reportData.get(0).getVehicalType());
                    request.addProperty("parttype", reportData.get(0).getCATEGORY());
                    request.addProperty("partid", reportData.get(0).getPARTID());
                    request.addProperty("damages", reportData.get(0).getPARTNAME());
                    response.onFailure("SaveReportData", "111", request, result);
                }
            }

            @Override
            public void onFailure(String action, String code, SoapObject request, String e) {
                // Transport failures are forwarded unchanged, with code "500" and the original
                // request, and the queue stops at the current item.
                response.onFailure(action, code, request, e);
            }
        });

    }

    /**
     * Builds the SaveReportData request from its five values and sends it tracked.
     */
    public void UpdateReporataservicesnew(String VehicalType, String Report_Catagory, String Report_PartId, String Report_Part,
                                          String Report_CaseId, APIResponse response) {
        String mAction_nameSpace =
                "http://tempuri.org/" + "SaveReportData";
        SoapObject request = new SoapObject("http://tempuri.org/", "SaveReportData");

        request.addProperty("caseid", Report_CaseId);
        request.addProperty("vtype", VehicalType);
        request.addProperty("parttype", Report_Catagory);
        request.addProperty("partid", Report_PartId);
        request.addProperty("damages", Report_Part);

        processRequest(mAction_nameSpace, request, "track", response);
    }

    /**
     * Turns a low-level exception message into text for the user. Messages that match none of the
     * known network patterns are returned unchanged. An empty or null message, or one that matches
     * a pattern, is replaced with a friendly sentence.
     */
    public String fetchResonse(String msg) {
        if (msg == null) {
            msg = "";
        }
        // Any one matching pattern is enough to skip the pass-through. "Unable to resolve host x"
        // therefore falls to the default poor-connectivity sentence.
        if (!msg.equals("") && !msg.contains("timeout") && !msg.equals("http_gateway_timeout")
                && !msg.equals("http_client_timeout") && !msg.equals("http_bad_gateway")
                && !msg.equals("http_internal_error") && !msg.equals("http_req_too_long")
                && !msg.contains("failed to connect to ") && !msg.contains("Failed to connect to ")
                && !msg.contains("Sorry! Not connected to internet") && !msg.contains("Unable to resolve host")
                && !msg.contains("caused connection abort")) {
            return msg;
        }
        // The default sentence covers empty messages and patterns that no branch below matches,
        // such as "http_bad_gateway".
        String message = "Oops! Internet connectivity is poor. Please check once and try again.";
        // Checked first, so any message containing "timeout", such as "read timeout", gets the
        // connection-timeout sentence.
        if (msg.contains("timeout")) {
            message = "Oops! Connection timeout. Please try again after sometime.";
        } else if (msg.contains("http_gateway_timeout")) {
            message = "Oops! Internal error. Please try again after sometime.";
        } else if (msg.contains("http_client_timeout")) {
            message = "Oops! Connection timeout. Please try again after sometime.";
        } else if (msg.contains("http_internal_error")) {
            message = "Oops! Internal error. Please try again after sometime.";
        } else if (!msg.contains("Failed to connect to ") && !msg.contains("failed to connect to ")
                && msg.contains("caused connection abort")) {
            // The abort sentence applies only when the message does not also mention a failed
            // connection. "failed to connect to h … caused connection abort" keeps the default
            // sentence.
            message = "Oops! Connection aborted. Please try again after sometime.";
        }
        return message;
    }

    /**
     * Maps each positional argument to its wire name for UpdateCaseSurvayourNew. Unlike
     * doCreateCase, it sends case_id instead of surveyor or company ids and adds no versioncode or
     * proposal number.
     */
    public void updatecase(String caseId, String customerName, String customerContact, String address, String vehType, String vehMake,
                           String vehMode, String vehRegNo, String chechisNum, String engineNum, String formatNum, String refNum,
                           String insStatus, String cancelReason, String inspectionRemark, String billPayee, String conKms, String conDetails,
                           String mreading, String fuelUsed, String myear, String colour, String docvari, String relation,
                           String Owner_Serial_No, String Hypothecation, String Transmission,
                           String Seating_capacity, String Number_Plate,
                           String valuation_purpose, String Valuation_Amount, String Reference_Number,
                           String CubicCapacity, String Bank_name, String BODY_TYPE, String fitness_exp_DT,
                           String Road_tax_validity, String Insurance_type, String idv_value, String Insurance_exp_dt,
                           String no_of_tyre, String val_type, APIResponse response) {

        String mAction_nameSpace =
                "http://tempuri.org/" + "UpdateCaseSurvayourNew";

        SoapObject request = new SoapObject("http://tempuri.org/", "UpdateCaseSurvayourNew");

        request.addProperty("case_id", caseId);
        request.addProperty("custname", customerName);
        request.addProperty("contactno", customerContact);
        request.addProperty("address", address);
        request.addProperty("vehtype", vehType);
        request.addProperty("make", vehMake);
        request.addProperty("model", vehMode);
        request.addProperty("regno", vehRegNo);
        request.addProperty("chassisno", chechisNum);
        request.addProperty("engineno", engineNum);
        request.addProperty("formatno", formatNum);
        request.addProperty("inscomprefno", refNum);
        request.addProperty("inspstatus", insStatus);
        request.addProperty("canceledreason", cancelReason);
        request.addProperty("inspremark", inspectionRemark);
        request.addProperty("billpay", billPayee);
        request.addProperty("conkms", conKms);
        request.addProperty("condetails", conDetails);
        request.addProperty("mreading", mreading);
        request.addProperty("fused", fuelUsed);
        request.addProperty("myear", myear);
        request.addProperty("color", colour);
        request.addProperty("docvarifi", docvari);
        request.addProperty("relation", relation);
        request.addProperty("Owner_Serial_No", Owner_Serial_No);
        request.addProperty("Hypothecation", Hypothecation);
        request.addProperty("Transmission", Transmission);
        request.addProperty("Seating_capacity", Seating_capacity);
        request.addProperty("Number_Plate", Number_Plate);
        request.addProperty("valuation_purpose", valuation_purpose);
        request.addProperty("Valuation_Amount", Valuation_Amount);
        request.addProperty("Reference_Number", Reference_Number);
        request.addProperty("CubicCapacity", CubicCapacity);
        request.addProperty("Bank_name", Bank_name);
        request.addProperty("BODY_TYPE", BODY_TYPE);
        request.addProperty("fitness_exp_DT", fitness_exp_DT);
        request.addProperty("Road_tax_validity", Road_tax_validity);
        request.addProperty("Insurance_type", Insurance_type);
        request.addProperty("idv_value", idv_value);
        request.addProperty("Insurance_exp_dt", Insurance_exp_dt);
        request.addProperty("no_of_tyre", no_of_tyre);
        request.addProperty("val_type", val_type);

        // Sent tracked, so each successful case update is also reported to RetrofitClient.
        processRequest(mAction_nameSpace, request, "track", response);
    }

    /**
     * Requests vehicle master data for a login. It sends the last sync date and the last login
     * stored in the "sync_user" preferences, along with the device manufacturer and model.
     */
    public void vehicleMasterData(Context activity, String userCode, APIResponse response) {
        SharedPreferences mPref = activity.getSharedPreferences("sync_user", Context.MODE_PRIVATE);

        String mAction_nameSpace =
                "http://tempuri.org/" + "GetVehicleMasterNew";
        SoapObject request = new SoapObject("http://tempuri.org/", "GetVehicleMasterNew");
        request.addProperty("loginid", userCode);
        // When no vehicle_updatedate has been stored, or the stored value is empty, the literal
        // "123" is sent in its place.
        request.addProperty("lastupdate", mPref.getString("vehicle_updatedate", "").equalsIgnoreCase("") ? "123" : mPref.getString("vehicle_updatedate", ""));
        request.addProperty("UserLast_login", mPref.getString("user_last_login", ""));
        request.addProperty("devicename", Build.MANUFACTURER + " " + Build.MODEL);
        // As in doCreateCase, the version code is the integer 30.
        request.addProperty("versioncode", 30);
        processRequest(mAction_nameSpace, request, "", response);
    }

    /**
     * Looks up data for one bank id; the result is not tracked.
     */
    public void getBankBranch_User(String BankId, APIResponse response) {
        String mAction_nameSpace =
                "http://tempuri.org/" + "GetBankBranchUser";

        SoapObject request = new SoapObject("http://tempuri.org/", "GetBankBranchUser");
        request.addProperty("bankid", BankId);
        processRequest(mAction_nameSpace, request, "", response);


    }

    /**
     * Chooses the operation from status. An empty status calls ImageUploadStatus, and any other
     * value calls StatusFilter. Either way, status is still sent, as an empty string in the first
     * case. A null status throws NullPointerException to the caller.
     */
    public void doGetCasesData(String code, String pageSize, String pageNo, String status, APIResponse response) {

        String mAction_nameSpace;
        if (status.length() > 0) {
            mAction_nameSpace = "http://tempuri.org/StatusFilter";
        } else {
            mAction_nameSpace = "http://tempuri.org/ImageUploadStatus";
        }
        String mAction;
        if (status.length() > 0) {
            mAction = "StatusFilter";
        } else {
            mAction = "ImageUploadStatus";
        }
        SoapObject request = new SoapObject("http://tempuri.org/", mAction);
        request.addProperty("loginid", code);
        // Paging is passed through as strings, under "pagesize" and "pagecount".
        request.addProperty("pagesize", pageSize);
        request.addProperty("pagecount", pageNo);
        request.addProperty("status", status);
        request.addProperty("fromapp", "android");
        processRequest(mAction_nameSpace, request, "", response);
    }

    /**
     * Paged fetch under the GetCaseforInternalProposal operation. It differs from doGetCasesData
     * in the capitalised "loginID" key and in having no status filter.
     */
    public void doGetRequestCaseData(String code, String pageSize, String pageNo, APIResponse response) {


        String mAction_nameSpace = "http://tempuri.org/" + "GetCaseforInternalProposal";
        String mAction = "GetCaseforInternalProposal";

        SoapObject request = new SoapObject("http://tempuri.org/", mAction);
        request.addProperty("loginID", code);
        request.addProperty("pagesize", pageSize);
        request.addProperty("pagecount", pageNo);
        request.addProperty("fromapp", "android");
        processRequest(mAction_nameSpace, request, "", response);
    }

    /**
     * Sends the mobile number as "Mob" and the case id as "caseuid", with reqType passed through
     * untouched; the result is untracked.
     */
    public void doSendSmsNew(String mobile, String caseID, String reqType, APIResponse response) {
        String mAction_nameSpace =
                "http://tempuri.org/" + "SendConsumerSMS";
        SoapObject request = new SoapObject("http://tempuri.org/", "SendConsumerSMS");
        request.addProperty("fromapp", "android");
        request.addProperty("Mob", mobile);
        request.addProperty("requesttype", reqType);
        request.addProperty("caseuid", caseID);
        processRequest(mAction_nameSpace, request, "", response);
    }

    /**
     * Sends the support user's id and name with the case UID and request type to AllocateUser,
     * untracked.
     */
    public void doRequestnew(String support_user_id, String SupportUserName, String caseHdrUId, String reqType, APIResponse response) {
        String mAction_nameSpace =
                "http://tempuri.org/" + "AllocateUser";
        SoapObject request = new SoapObject("http://tempuri.org/", "AllocateUser");
        request.addProperty("fromapp", "android");
        request.addProperty("requesttype", reqType);
        request.addProperty("CaseUID", caseHdrUId);
        request.addProperty("UserID", support_user_id);
        request.addProperty("UserName", SupportUserName);
        processRequest(mAction_nameSpace, request, "", response);
    }

    /**
     * Sends the value of Utility.stfc_version under "stfc_version" to the homeapi operation.
     */
    public void updateSTFCApi(APIResponse response) {
        String mAction_nameSpace =
                "http://tempuri.org/" + "homeapi";
        SoapObject request = new SoapObject("http://tempuri.org/", "homeapi");
        request.addProperty("stfc_version", Utility.stfc_version);
        processRequest(mAction_nameSpace, request, "", response);
    }

    /**
     * Sends customerCode under the "bankid" key to VersionControlNew; the result is not tracked.
     */
    public void updateApi(String customerCode, APIResponse response) {
        String mAction_nameSpace = "http://tempuri.org/" + "VersionControlNew";
        SoapObject request = new SoapObject("http://tempuri.org/", "VersionControlNew");
        request.addProperty("bankid", customerCode);
        processRequest(mAction_nameSpace, request, "", response);
    }
}
