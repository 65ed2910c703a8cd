/*
 * Loads a stored case record by its server ID or, when that is empty, by its local auto ID, then
 * shows a vehicle-details form, checks it, writes the entries back into the record and opens
 * NewCaseStep3Activity. Company type 5 gets an extended form with body type, cubic capacity,
 * tyres, owner serial number, hypothecation, valuation and insurance fields, while other companies
 * see a relation spinner instead. Most spinners are chained, so a real selection opens the next
 * spinner that is still unset. submitForm collects the values and calls validateForm, which clears
 * the shared validate_check flag through shiftscreen on any error; the record is saved online or
 * offline only while that flag stays true. When preference flags allow it, a dialog can instead
 * send the case to the customer by SMS or to an internal branch user, each through a background
 * task that updates the local database and returns to HomeActivity on success.
 */
package inspection.cartrade.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.meltevel.inspection.R;

import inspection.cartrade.backgroundtasks.CreateCaseNetworkTask;
import inspection.cartrade.constants.UIUpdateConstants;
import inspection.cartrade.dao.CreateCaseDao;
import inspection.cartrade.dao.InsuranceCompanyDao;
import inspection.cartrade.retrofit.APIResponse;
import inspection.cartrade.retrofit.RetrofitClient;
import inspection.cartrade.utility.CommonMethods;
import inspection.cartrade.utility.NetWorkOpration;
import inspection.cartrade.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class NewCaseStep2Activity extends BaseActivity implements UIUpdateConstants {

    TextView btnNext;
    CreateCaseDao createdCaseDao;
    Spinner Spinner_Seating_capacity, Spinner_OwnerSerialNo, Spinner_Number_Plate, Spinner_Hypothecation,
            Spinner_Transmission, Spinner_Valuation, color, bodytype, docvarifie, Relation, FuelUsed, manf_year, ins_type, spinner_tyres;
    Calendar myCalendar;
    EditText InsComp_refNo, engineno, ChassisNo, MeterReading, Colour, ManufacturingYear, case_reference_number, case_valuation_amount, case_roadtax_validity_date,
            fittness_expiry_date, case_idv, case_insurance_expiry_date, edt_bank_name, edt_cubic_capacity, case_remark;
    CreateCaseNetworkTask task;
    /**
     * Index of the default manufacturing year within the year list, not counting the placeholder.
     * GetYears sets it, and it stays 0 when no year matches.
     */
    int mfg_select;
    /**
     * Result of the latest validation pass. validateForm resets it to true, the first shiftscreen
     * call in that pass turns it false, and submitForm saves only while it is still true.
     */
    Boolean validate_check = true;
    TextView txt_number_plate, txt_seating_capacity, txt_transmission, txt_valuation_amount, txt_hypothecation, txt_owner_serial_no,
            val_Seating_capacity, val_transmission, val_Number_Plate, val_hypothecation, val_owner_serial_no, val_valuation_amount,
            val_valuation, val_reference_number, txt_reference_number, txt_relation, txt_tyres, val_tyres, idv_text_label,
            val_insurance_type, val_ins_expiry_date, val_case_idv_value, txt_engine_hint, txt_chasis_hint, txt_cubic_capacity, txt_bank_name,
            val_cubic_capacity, val_bank_name;
    View view_tyres, view_relation;
    ScrollView scrollView;
    /**
     * Snapshots of the extended-form spinners, taken by submitForm. hypothecation_val must be
     * filled before validateForm runs, because the bank-name check reads it. Groups that are
     * hidden produce empty strings instead of the spinner text.
     */
    String no_of_tyres_val = "", owner_serial_no_val = "", hypothecation_val = "", transmission_val = "", seating_capacity_val = "",
            number_plate_val = "", purpose_of_valuation_val = "";
    /**
     * Each option array starts with a placeholder at index 0. validateSpn treats position 0 as "no
     * choice", and the listeners act only for positions above 0. The visible text of the chosen
     * item is what gets stored, except for document-verified and fuel, which submitForm converts
     * to codes.
     */
    String[] array_owner_serial_no = new String[]{"Select Owner Serial Number", "1", "2", "3", "4 & above",};
    String[] array_hypothecation = new String[]{"Select Hypothecation", "Yes", "No"};
    String[] array_transmission = new String[]{"Select Transmission", "Manual", "Automatic"};
    String[] array_seating_capacity = new String[]{"Select Seating Capacity", "2", "3", "4", "5", "6", "7", "8", "9", "10 & above"};
    String[] array_number_plate = new String[]{"Select Number Plate", "Yellow", "White", "Blue"};
    String[] docv = new String[]{"Select Document Verified", "Yes", "No"};
    String[] insurance_type = new String[]{"Select Insurance type", "Comprehensive", "Third party"};
    String[] relation = new String[]{"Select Relation", "Self", "Parents", "Spouse", "Siblings", "Driver", "Company Staff", "Others"};
    String[] docvid = new String[]{"", "Y", "N"};
    String[] fu = new String[]{"Select Fuel", "Petrol", "Diesel", "CNG", "CNG / Petrol", "Electric", "LPG", "LPG / Petrol", "Hybrid"};
    String[] fuid = new String[]{"", "28", "37", "36", "50", "27", "38", "26"};
    String[] arr_color = new String[]{"Select Color", "Beige", "Black", "Blue", "Bronze", "Brown", "Gold", "Green", "Grey", "Maroon", "Orange", "Purple", "Red", "Silver", "White", "Yellow", "Other"};

    /**
     * Replaced in initView by the list that GetYears builds: a placeholder followed by 30 years.
     */
    List<String> arr_year = new ArrayList<String>();
    List<String> arr_tyre = new ArrayList<>();
    String body_type = "";
    /**
     * Gets its "Select Body Type" placeholder in onCreate, followed by the entries read from the
     * body table for company type 5.
     */
    List<String> arr_bodytype = new ArrayList<String>();
    String docval = "", fuval = "", relation_val = "";
    ArrayAdapter userAdapter;
    /**
     * A case is identified by selectedCaseId when that is non-empty, and otherwise by the local
     * selectedAutoCaseId. Both IDs are passed to the next step and used in the database updates.
     */
    private String selectedCaseId = "";
    long selectedAutoCaseId = 0;
    TextView mInscompname;
    LinearLayout linear_stfc_layout, linear_stfc_pov, ll_bodytype, docverifll;
    /**
     * Holds every record that matches the case ID. Only the first one is used, as createdCaseDao.
     */
    ArrayList<CreateCaseDao> createdCaseDaos;
    private String blockCharacterSet = "-";
    String company_type = "";
    LayoutInflater inflater;
    /**
     * Holds the users of the chosen branch in the same order as the user spinner, minus its
     * placeholder. The user listener depends on that order to map a position to a user.
     */
    ArrayList<InsuranceCompanyDao> branchUsers;
    /**
     * The chosen internal user. The user spinner sets these, and they reset to empty when either
     * spinner goes back to its placeholder.
     */
    String userName, useriId;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_new_case_step2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCurrentChild(NewCaseStep2Activity.this);

        myCalendar = Calendar.getInstance();
        // The form is built only when a logged-in user with a company ID exists. Otherwise
        // clearUserData runs and nothing else on this screen is set up.
        if (user != null && user.getCompanyid() != null) {

            // The case arrives either by server ID or by local auto ID. autoID defaults to 0 when
            // the extra is missing.
            selectedCaseId = getIntent().getStringExtra("ID");
            selectedAutoCaseId = getIntent().getLongExtra("autoID", 0);
            txt_case_id.setVisibility(View.VISIBLE);
            arr_bodytype.add("Select Body Type");
            if (user == null) {
                user = db.getUserDetailNew();
            }
            company_type = user.getCompanyid();
            // An empty server ID means the case only has its local ID, so that number is shown.
            // For example, autoID 57 is displayed as "ID: 57".
            if (selectedCaseId.equals("")) {
                txt_case_id.setText("ID: " + selectedAutoCaseId);
            } else {
                txt_case_id.setText("ID: " + selectedCaseId);
                // For company type 5, an ID longer than 10 characters is drawn at 11 sp.
                if (company_type.equalsIgnoreCase("5") && selectedCaseId.length()>10) {
                    txt_case_id.setTextSize(11f);
                }
            }

            // The record is looked up by server ID when there is one; otherwise the offline lookup
            // runs with the auto ID as text. Only the first match is kept, and createdCaseDao
            // stays null when nothing is found.
            if (!selectedCaseId.isEmpty()) {
                createdCaseDaos = db.getCreatedCasesForCaseId(selectedCaseId);
            } else {
                createdCaseDaos = db.getCreatedCasesForCaseId_OFF(String.valueOf(selectedAutoCaseId));
            }
            if (createdCaseDaos != null && createdCaseDaos.size() > 0) {
                createdCaseDao = createdCaseDaos.get(0);
            }
            inflater = this.getLayoutInflater();
            // For company type 5 the body-type list depends on the vehicle type. "41" and "42"
            // each read their own body-table entry, and every other type reads the "Commercial"
            // entry.
            if (company_type.equalsIgnoreCase("5") && createdCaseDao != null) {
                if (createdCaseDao.getVehType().equals("41")) {
                    body_type = db.getBodyTableData("Pvt Car & Commercial Car");
                } else if (createdCaseDao.getVehType().equals("42")) {
                    body_type = db.getBodyTableData("Two Whealer");
                } else {
                    body_type = db.getBodyTableData("Commercial");
                }
                // The entry is one comma-separated string. For example, "Sedan,SUV" adds two items
                // after the placeholder. An empty entry adds nothing, which leaves only the
                // placeholder.
                if (!body_type.equals("")) {
                    String[] list_body_type = body_type.split(",");
                    if (list_body_type.length != 0) {
                        arr_bodytype.addAll(new ArrayList<String>(Arrays.asList(list_body_type)));
                    }
                }
            }
            // initView must run after the steps above, because it chooses adapters and visibility
            // from company_type, createdCaseDao and arr_bodytype.
            initView();
        } else {
            clearUserData();
        }
    }


    void initView() {
        InsComp_refNo = (EditText) findViewById(R.id.InsComp_refNo);
        Colour = (EditText) findViewById(R.id.Colour);
        ManufacturingYear = (EditText) findViewById(R.id.ManufacturingYear);
        MeterReading = (EditText) findViewById(R.id.MeterReading);
        FuelUsed = (Spinner) findViewById(R.id.FuelUsed);
        engineno = (EditText) findViewById(R.id.engineno);
        case_remark = (EditText) findViewById(R.id.case_remark);
        ChassisNo = (EditText) findViewById(R.id.ChassisNo);
        color = (Spinner) findViewById(R.id.sp_color);
        bodytype = (Spinner) findViewById(R.id.sp_bodytype);
        manf_year = (Spinner) findViewById(R.id.sp_manYear);
        ins_type = (Spinner) findViewById(R.id.case_insurance_type);
        scrollView = (ScrollView) findViewById(R.id.step2_scroll);

        val_owner_serial_no = (TextView) findViewById(R.id.val_owner_serial_no);
        val_hypothecation = (TextView) findViewById(R.id.val_hypothecation);
        val_transmission = (TextView) findViewById(R.id.val_transmission);
        val_Seating_capacity = (TextView) findViewById(R.id.val_Seating_capacity);
        val_Number_Plate = (TextView) findViewById(R.id.val_Number_Plate);
        val_valuation_amount = (TextView) findViewById(R.id.val_valuation_amount);
        val_valuation = (TextView) findViewById(R.id.val_valuation);
        val_reference_number = (TextView) findViewById(R.id.val_reference_number);
        txt_tyres = (TextView) findViewById(R.id.txt_tyres);
        val_tyres = (TextView) findViewById(R.id.val_tyres);
        view_tyres = findViewById(R.id.view_tyres);

        Spinner_OwnerSerialNo = (Spinner) findViewById(R.id.Spinner_OwnerSerialNo);
        Spinner_Hypothecation = (Spinner) findViewById(R.id.Spinner_Hypothecation);
        Spinner_Number_Plate = (Spinner) findViewById(R.id.Spinner_Number_Plate);
        Spinner_Valuation = (Spinner) findViewById(R.id.Spinner_Valuation);
        Spinner_Transmission = (Spinner) findViewById(R.id.Spinner_Transmission);
        Spinner_Seating_capacity = (Spinner) findViewById(R.id.Spinner_Seating_capacity);
        spinner_tyres = (Spinner) findViewById(R.id.spinner_tyres);
        case_valuation_amount = (EditText) findViewById(R.id.case_valuation_amount);
        case_reference_number = (EditText) findViewById(R.id.case_reference_number);
        case_roadtax_validity_date = (EditText) findViewById(R.id.case_roadtax_validity_upto);
        fittness_expiry_date = (EditText) findViewById(R.id.case_fitness_exp_date);
        case_idv = (EditText) findViewById(R.id.case_idv);
        case_insurance_expiry_date = (EditText) findViewById(R.id.case_ins_expiry_date);
        val_case_idv_value = (TextView) findViewById(R.id.val_idv);
        val_insurance_type = (TextView) findViewById(R.id.val_insurance_type);
        val_ins_expiry_date = (TextView) findViewById(R.id.val_ins_expiry_date);
        idv_text_label = (TextView) findViewById(R.id.txt_idv_label);
        view_relation = findViewById(R.id.view_relation);
        txt_relation = (TextView) findViewById(R.id.txt_relation);
        txt_engine_hint = (TextView) findViewById(R.id.txt_engine_hint);
        txt_chasis_hint = (TextView) findViewById(R.id.txt_chasis_hint);
        docverifll = (LinearLayout) findViewById(R.id.docverifll);
        txt_bank_name = (TextView) findViewById(R.id.txt_bank_name);
        txt_cubic_capacity = (TextView) findViewById(R.id.txt_cubic_capacity);
        val_bank_name = (TextView) findViewById(R.id.val_bank_name);
        val_cubic_capacity = (TextView) findViewById(R.id.val_cubic_capacity);
        edt_bank_name = (EditText) findViewById(R.id.edt_bank_name);
        edt_cubic_capacity = (EditText) findViewById(R.id.edt_cubic_capacity);

        ChassisNo.requestFocus();

        // Gray is applied from index 1, just after the opening parenthesis of the 19-character
        // hint. The engine hint stops at 18 and leaves ")" in the default color; the chassis hint
        // runs to 19, the end of the text.
        SpannableString engine_hint_text = new SpannableString("(Min last 6 digits)");
        engine_hint_text.setSpan(new ForegroundColorSpan(Color.GRAY), 1, 18, 0);

        SpannableString chasis_hint_text = new SpannableString("(Min last 6 digits)");
        chasis_hint_text.setSpan(new ForegroundColorSpan(Color.GRAY), 1, 19, 0);

        txt_engine_hint.setText(engine_hint_text);
        txt_chasis_hint.setText(chasis_hint_text);

        linear_stfc_layout = (LinearLayout) findViewById(R.id.linear_stfc_layout);
        linear_stfc_pov = (LinearLayout) findViewById(R.id.linear_stfc_pov);
        ll_bodytype = (LinearLayout) findViewById(R.id.ll_bodytype);

        // For company type 5, these fields are prefilled with whatever getDefaultMnovaValues
        // returns for each key. A repossession case also hides the purpose-of-valuation group.
        // That later removes the purpose spinner from validation and stores an empty purpose.
        if (company_type.equalsIgnoreCase("5")) {
            case_remark.setText(getDefaultMnovaValues("OtherRemarks"));
            ChassisNo.setText(getDefaultMnovaValues("ChassisNumber"));
            engineno.setText(getDefaultMnovaValues("EngineNumber"));
            case_valuation_amount.setText(getDefaultMnovaValues("ExpectedMarketValue"));
            case_insurance_expiry_date.setText(getDefaultMnovaValues("PolicyExpiryDate"));
            if (createdCaseDao != null && createdCaseDao.getInsurance_eval_type().equalsIgnoreCase("repossession")) {
                linear_stfc_pov.setVisibility(View.GONE);
            }
        }

        ArrayAdapter adapter1 = new ArrayAdapter(this, R.layout.text_spiner, array_owner_serial_no);
        adapter1.setDropDownViewResource(R.layout.spiner_view);
        Spinner_OwnerSerialNo.setAdapter(adapter1);

        ArrayAdapter adapter2 = new ArrayAdapter(this, R.layout.text_spiner, array_hypothecation);
        adapter2.setDropDownViewResource(R.layout.spiner_view);
        Spinner_Hypothecation.setAdapter(adapter2);

        ArrayAdapter adapter3 = new ArrayAdapter(this, R.layout.text_spiner, array_transmission);
        adapter3.setDropDownViewResource(R.layout.spiner_view);
        Spinner_Transmission.setAdapter(adapter3);

        ArrayAdapter adapter4 = new ArrayAdapter(this, R.layout.text_spiner, array_seating_capacity);
        adapter4.setDropDownViewResource(R.layout.spiner_view);
        Spinner_Seating_capacity.setAdapter(adapter4);

        ArrayAdapter adapter5 = new ArrayAdapter(this, R.layout.text_spiner, array_number_plate);
        adapter5.setDropDownViewResource(R.layout.spiner_view);
        Spinner_Number_Plate.setAdapter(adapter5);

        // Preselects the number-plate option that matches the default plate color, ignoring case.
        // With no match, the placeholder at 0 stays selected. The default is fetched again on each
        // pass of the loop.
        for (int i = 0; i < array_number_plate.length; i++) {
            if (array_number_plate[i].equalsIgnoreCase(getDefaultMnovaValues("NumberPlateColor"))) {
                Spinner_Number_Plate.setSelection(i);
                break;
            }
        }

        // The purpose list comes from the "valuation_purpose" preference as comma-separated text,
        // with a placeholder added in front. For example, "Loan,Sale" gives three items. When the
        // preference is empty, split drops the trailing empty piece and only the placeholder
        // remains.
        String valuation_purpose = "Select Purpose of Valuation ," + preferences.getString("valuation_purpose", "");
        String[] array_valuation_purpose = valuation_purpose.split(",");
        ArrayAdapter adapter6 = new ArrayAdapter(this, R.layout.text_spiner, array_valuation_purpose);
        adapter6.setDropDownViewResource(R.layout.spiner_view);
        Spinner_Valuation.setAdapter(adapter6);

        ArrayAdapter adapter7;
        // Vehicle type "42", or no loaded record at all, gets the short fuel list of Petrol and
        // Electric; every other case gets the full list. Positions differ between the two lists,
        // so submitForm maps fuel by its label rather than by index.
        if (createdCaseDao == null || createdCaseDao.getVehType().equals("42")) {
            String[] array_fuel = new String[]{"Select Fuel", "Petrol", "Electric"};
            adapter7 = new ArrayAdapter(this, R.layout.text_spiner, array_fuel);
        } else {
            adapter7 = new ArrayAdapter(this, R.layout.text_spiner, fu);
        }
        adapter7.setDropDownViewResource(R.layout.spiner_view);
        FuelUsed.setAdapter(adapter7);

        docvarifie = (Spinner) findViewById(R.id.DocumentVerified);
        ArrayAdapter adapter8 = new ArrayAdapter(this, R.layout.text_spiner, docv);
        adapter8.setDropDownViewResource(R.layout.spiner_view);
        docvarifie.setAdapter(adapter8);

        Relation = (Spinner) findViewById(R.id.Spinner_Relation);
        ArrayAdapter adapter9 = new ArrayAdapter(this, R.layout.text_spiner, relation);
        adapter9.setDropDownViewResource(R.layout.spiner_view);
        Relation.setAdapter(adapter9);

        ArrayAdapter adapter10 = new ArrayAdapter(this, R.layout.text_spiner, arr_color);
        adapter10.setDropDownViewResource(R.layout.spiner_view);
        color.setAdapter(adapter10);

        // GetYears also sets mfg_select, so it has to run before the selection below reads that
        // value.
        arr_year = GetYears(30);
        ArrayAdapter adapter11 = new ArrayAdapter(this, R.layout.text_spiner, arr_year);
        adapter11.setDropDownViewResource(R.layout.spiner_view);
        manf_year.setAdapter(adapter11);
        // For company type 5 the default manufacturing year is preselected, with +1 skipping the
        // placeholder. For example, a default equal to last year gives mfg_select 1 and position
        // 2. With no match, mfg_select stays 0 and the current year is selected.
        if (company_type.equalsIgnoreCase("5")) {
            manf_year.setSelection(mfg_select + 1);
        }
        ArrayAdapter adapter12 = new ArrayAdapter(this, R.layout.text_spiner, arr_bodytype);
        adapter12.setDropDownViewResource(R.layout.spiner_view);
        bodytype.setAdapter(adapter12);

        ArrayAdapter adapter13 = new ArrayAdapter(this, R.layout.text_spiner, insurance_type);
        adapter13.setDropDownViewResource(R.layout.spiner_view);
        ins_type.setAdapter(adapter13);

        // Tyre options are read from the database. Position 0 of this list counts as "no choice"
        // in validateSpn and in the tyre listener.
        arr_tyre = db.getTyreTypeDetail();
        ArrayAdapter adapter14 = new ArrayAdapter(this, R.layout.text_spiner, arr_tyre);
        adapter14.setDropDownViewResource(R.layout.spiner_view);
        spinner_tyres.setAdapter(adapter14);

        btnNext = (TextView) findViewById(R.id.btnNext);
        btnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                submitForm();

            }
        });


        // Company type 5 shows the extended group, body type and cubic capacity, and hides
        // Relation. A "41" vehicle also hides every tyre view, so submitForm stores an empty tyre
        // value and validateForm skips the tyre check. Other companies also hide document
        // verification, so their docval becomes empty.
        if (company_type.equalsIgnoreCase("5")) {
            linear_stfc_layout.setVisibility(View.VISIBLE);
            ll_bodytype.setVisibility(View.VISIBLE);
            txt_cubic_capacity.setVisibility(View.VISIBLE);
            edt_cubic_capacity.setVisibility(View.VISIBLE);

            Relation.setVisibility(View.GONE);
            view_relation.setVisibility(View.GONE);
            txt_relation.setVisibility(View.GONE);

            if (createdCaseDao != null && createdCaseDao.getVehType().equals("41")) {
                txt_tyres.setVisibility(View.GONE);
                view_tyres.setVisibility(View.GONE);
                spinner_tyres.setVisibility(View.GONE);
                val_tyres.setVisibility(View.GONE);
            }
        } else {
            docverifll.setVisibility(View.GONE);
            linear_stfc_layout.setVisibility(View.GONE);
            ll_bodytype.setVisibility(View.GONE);
        }


        // A real body type hides its error label and opens the color spinner if that is still
        // unset.
        bodytype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (pos > 0) {
                    ((TextView) findViewById(R.id.val_bodytype)).setVisibility(View.GONE);
                    focusSpinner_onSpinnerDone(bodytype, color);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        color.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                ((TextView) findViewById(R.id.val_color)).setVisibility(View.GONE);
                // The last color entry is "Other", at index 16 of 17. Choosing it reveals the
                // free-text Colour box and switches the error text. Any other choice hides the box
                // and moves on to the year spinner.
                if (pos == arr_color.length - 1) {
                    ((TextView) findViewById(R.id.val_color)).setText("Please Enter Color.");
                    Colour.setVisibility(View.VISIBLE);
                } else {
                    ((TextView) findViewById(R.id.val_color)).setText("Please Select Color.");
                    Colour.setVisibility(View.GONE);

                    focusSpinner_onSpinnerDone(color, manf_year);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        manf_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                ((TextView) findViewById(R.id.val_manyear)).setVisibility(View.GONE);

                // A real year moves focus to the meter reading field. Any pick, including the
                // placeholder, hides the year error.
                if (pos > 0) {
                    MeterReading.requestFocus();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // These three date fields open a picker instead of accepting typed input; updateLabel
        // writes the chosen date and moves focus onward.
        case_insurance_expiry_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog(case_insurance_expiry_date);
            }
        });

        fittness_expiry_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog(fittness_expiry_date);
            }
        });

        case_roadtax_validity_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog(case_roadtax_validity_date);
            }
        });

        ins_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                ((TextView) findViewById(R.id.val_insurance_type)).setVisibility(View.GONE);

                // Position 0 (no type) and position 2 ("Third party") hide IDV and clear its text,
                // so an empty IDV is saved. Position 1 ("Comprehensive") shows it and, for company
                // type 5, prefills it with the default sum insured.
                if (pos == 0 || pos == 2) {
                    idv_text_label.setVisibility(View.GONE);
                    case_idv.setVisibility(View.GONE);
                    val_case_idv_value.setVisibility(View.GONE);
                    case_idv.setText("");
                    case_insurance_expiry_date.requestFocus();
                } else {
                    idv_text_label.setVisibility(View.VISIBLE);
                    case_idv.setVisibility(View.VISIBLE);
                    if (company_type.equalsIgnoreCase("5")) {
                        case_idv.setText(getDefaultMnovaValues("sumInsuredVehicleInspection"));
                    }
                    val_case_idv_value.setVisibility(View.GONE);
                    case_idv.requestFocus();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        FuelUsed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                ((TextView) findViewById(R.id.val_fuelused)).setVisibility(View.GONE);

                // After a real fuel choice, company type 5 moves focus to cubic capacity; other
                // companies open the Relation spinner.
                if (pos > 0) {
                    if (company_type.equalsIgnoreCase("5")) {
                        edt_cubic_capacity.requestFocus();
                    } else {
                        focusSpinner_onSpinnerDone(FuelUsed, Relation);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        docvarifie.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                ((TextView) findViewById(R.id.val_docverified)).setVisibility(View.GONE);
                // After document verification, company type 5 goes to owner serial number for "41"
                // vehicles, whose tyre views are hidden, and to tyres for every other vehicle.
                // Other companies go to Relation.
                if (pos > 0) {
                    if (company_type.equalsIgnoreCase("5")) {
                        if (createdCaseDao != null && createdCaseDao.getVehType().equals("41")) {
                            focusSpinner_onSpinnerDone(docvarifie, Spinner_OwnerSerialNo);
                        } else {
                            focusSpinner_onSpinnerDone(docvarifie, spinner_tyres);
                        }
                    } else {
                        focusSpinner_onSpinnerDone(docvarifie, Relation);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinner_tyres.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                ((TextView) findViewById(R.id.val_tyres)).setVisibility(View.GONE);

                // The next spinner opens 500 ms later through a Handler on the main thread. The
                // TimerTask is used here only as the Runnable.
                if (pos > 0) {
                    Handler handler = new Handler();
                    handler.postDelayed(new TimerTask() {
                        public void run() {
                            focusSpinner_onSpinnerDone(spinner_tyres, Spinner_OwnerSerialNo);
                        }
                    }, 500);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        Spinner_OwnerSerialNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                ((TextView) findViewById(R.id.val_owner_serial_no)).setVisibility(View.GONE);

                if (pos > 0) {
                    // Same 500 ms delayed hand-off as the tyre spinner, this time opening
                    // Hypothecation.
                    Handler handler = new Handler();
                    handler.postDelayed(new TimerTask() {
                        public void run() {
                            focusSpinner_onSpinnerDone(Spinner_OwnerSerialNo, Spinner_Hypothecation);
                        }
                    }, 500);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Spinner_Hypothecation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                ((TextView) findViewById(R.id.val_hypothecation)).setVisibility(View.GONE);

                if (pos > 0) {
                    // "Yes" (position 1) reveals the bank name field and focuses it, without
                    // opening Transmission. "No" hides the bank views and the bank error, then
                    // opens Transmission.
                    if (pos == 1) {
                        txt_bank_name.setVisibility(View.VISIBLE);
                        edt_bank_name.setVisibility(View.VISIBLE);
                        edt_bank_name.requestFocus();
                    } else {
                        txt_bank_name.setVisibility(View.GONE);
                        edt_bank_name.setVisibility(View.GONE);
                        val_bank_name.setVisibility(View.GONE);
                        focusSpinner_onSpinnerDone(Spinner_Hypothecation, Spinner_Transmission);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Spinner_Transmission.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                ((TextView) findViewById(R.id.val_transmission)).setVisibility(View.GONE);

                if (pos > 0) {
                    focusSpinner_onSpinnerDone(Spinner_Transmission, Spinner_Seating_capacity);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Spinner_Seating_capacity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                ((TextView) findViewById(R.id.val_Seating_capacity)).setVisibility(View.GONE);

                if (pos > 0) {
                    focusSpinner_onSpinnerDone(Spinner_Seating_capacity, Spinner_Number_Plate);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Spinner_Number_Plate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                ((TextView) findViewById(R.id.val_Number_Plate)).setVisibility(View.GONE);

                if (pos > 0) {
                    // When the purpose group is hidden for a repossession case, the chain skips
                    // the purpose spinner and focuses the valuation amount instead.
                    if (linear_stfc_pov.getVisibility() == View.VISIBLE) {
                        focusSpinner_onSpinnerDone(Spinner_Number_Plate, Spinner_Valuation);
                    } else {
                        case_valuation_amount.requestFocus();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Spinner_Valuation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                ((TextView) findViewById(R.id.val_valuation)).setVisibility(View.GONE);

                if (pos > 0) {
                    case_valuation_amount.requestFocus();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Relation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // A real relation clears its error. For company type 5 it then opens owner serial
                // number for "41" vehicles and tyres for others. For other companies it opens
                // nothing next.
                if (pos > 0) {
                    ((TextView) findViewById(R.id.val_relation)).setVisibility(View.GONE);
                    if (company_type.equalsIgnoreCase("5")) {
                        if (createdCaseDao.getVehType().equals("41")) {
                            focusSpinner_onSpinnerDone(Relation, Spinner_OwnerSerialNo);
                        } else {
                            focusSpinner_onSpinnerDone(Relation, spinner_tyres);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * Opens a picker preset to today's date, not to the date already in the field. The chosen date
     * goes into the shared myCalendar, so only its year, month and day change before updateLabel
     * formats it.
     */
    public void datePickerDialog(final EditText editText) {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel(editText);
            }

        }, mYear, mMonth, mDay);
        datePickerDialog.setTitle("Select date");
        datePickerDialog.show();
    }

    /**
     * Formats the date as dd/MM/yyyy with Locale.US, which keeps ASCII digits on any device
     * locale. For example, month index 2 and day 5 become "05/03/" followed by the four-digit
     * year. Focus then moves on: fitness to road tax, road tax to insurance type, and insurance
     * expiry to remarks.
     */
    private void updateLabel(EditText editText) {
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        editText.setText(sdf.format(myCalendar.getTime()));
        if (editText.getId() == R.id.case_fitness_exp_date) {
            case_roadtax_validity_date.requestFocus();
        } else if (editText.getId() == R.id.case_roadtax_validity_upto) {
            ins_type.requestFocus();
        } else if (editText.getId() == R.id.case_ins_expiry_date) {
            case_remark.requestFocus();
        }
    }

    void submitForm() {
        Utility utility = new Utility();
        // Hidden fields are stored as "" rather than whatever their spinner still shows; the same
        // applies to relation, tyres and purpose of valuation below.
        if (docverifll.getVisibility() == View.VISIBLE) {
            docval = docvarifie.getSelectedItem().toString();
        } else {
            docval = "";
        }
        if (Relation.getVisibility() == View.VISIBLE) {
            relation_val = Relation.getSelectedItem().toString();
        } else {
            relation_val = "";
        }
        if (spinner_tyres.getVisibility() == View.VISIBLE) {
            no_of_tyres_val = spinner_tyres.getSelectedItem().toString();
        } else {
            no_of_tyres_val = "";
        }
        // These five spinners are read whatever their visibility and whatever the company. The
        // non-"5" branch below overwrites them with empty strings before saving.
        owner_serial_no_val = Spinner_OwnerSerialNo.getSelectedItem().toString();
        hypothecation_val = Spinner_Hypothecation.getSelectedItem().toString();
        transmission_val = Spinner_Transmission.getSelectedItem().toString();
        seating_capacity_val = Spinner_Seating_capacity.getSelectedItem().toString();
        number_plate_val = Spinner_Number_Plate.getSelectedItem().toString();
        if (linear_stfc_pov.getVisibility() == View.VISIBLE) {
            purpose_of_valuation_val = Spinner_Valuation.getSelectedItem().toString();
        } else {
            purpose_of_valuation_val = "";
        }


        // "Yes" and "No" become "Y" and "N". The placeholder, or a hidden group, gives "".
        if (docval.equalsIgnoreCase("Yes")) {
            docval = "Y";
        } else if (docval.equalsIgnoreCase("No")) {
            docval = "N";
        } else {
            docval = "";
        }

        // Fuel is mapped from its visible label to a numeric code. For example, "Diesel" becomes
        // "36", and the placeholder becomes "". Matching by label keeps the codes right for both
        // the short and the full fuel list.
        fuval = FuelUsed.getSelectedItem().toString();

        if (fuval.equalsIgnoreCase("CNG")) {
            fuval = "28";
        } else if (fuval.equalsIgnoreCase("CNG / Petrol")) {
            fuval = "37";
        } else if (fuval.equalsIgnoreCase("Diesel")) {
            fuval = "36";
        } else if (fuval.equalsIgnoreCase("Electric")) {
            fuval = "50";
        } else if (fuval.equalsIgnoreCase("LPG")) {
            fuval = "27";
        } else if (fuval.equalsIgnoreCase("LPG / Petrol")) {
            fuval = "38";
        } else if (fuval.equalsIgnoreCase("Petrol")) {
            fuval = "26";
        } else if (fuval.equalsIgnoreCase("Hybrid")) {
            fuval = "64";
        } else {
            fuval = "";
        }

        // Validate Form
        validateForm();

        if (validate_check) {

            // Reached only after validation passes. The record loaded in onCreate is changed in
            // place and then written back.
            createdCaseDao.setCaseId(selectedCaseId);
            createdCaseDao.setAutoGenId(selectedAutoCaseId);
            createdCaseDao.setCaseRemark(case_remark.getText().toString().trim());
            createdCaseDao.setEngineNum(engineno.getText().toString().trim());
            createdCaseDao.setChechisNum(ChassisNo.getText().toString().trim());
            // Every save from this step resets the upload, mode and report flags to the constants
            // shown and marks the case as being at step 2.
            createdCaseDao.setImageUploaded(CreateCaseDao.IMAGE_UPLOADED_NO);

            createdCaseDao.setInsCompMod(CreateCaseDao.INS_COMP_MODE_OUTBOX);
            createdCaseDao.setRefNum(InsComp_refNo.getText().toString());
            createdCaseDao.setReportGenerated(CreateCaseDao.REPORT_GENERATED_NO);
            createdCaseDao.setMreading(MeterReading.getText().toString().trim());
            createdCaseDao.setFuelUsed(fuval);
            createdCaseDao.setMyear(manf_year.getSelectedItem().toString());
            createdCaseDao.setSteps("2");

            // With "Other", the typed Colour text is stored instead of the label.
            if (color.getSelectedItem().toString().equalsIgnoreCase("Other")) {
                createdCaseDao.setColour(Colour.getText().toString());
            } else {
                createdCaseDao.setColour(color.getSelectedItem().toString());
            }

            createdCaseDao.setDocvari(docval);
            createdCaseDao.setRelation(relation_val);

            createdCaseDao.setTimeStamp(utility.getCurrentDate());

            // Extended fields are stored only for company type 5. Every other company gets empty
            // strings for all of them.
            if (company_type.equalsIgnoreCase("5")) {
                createdCaseDao.setNo_of_tyres(no_of_tyres_val);
                createdCaseDao.setOwnerSerialNo(owner_serial_no_val);
                createdCaseDao.setHypothecation(hypothecation_val);
                createdCaseDao.setTransmission(transmission_val);
                createdCaseDao.setSeatingCapacity(seating_capacity_val);
                createdCaseDao.setNumberPlate(number_plate_val);
                createdCaseDao.setValuationPurpose(purpose_of_valuation_val);
                createdCaseDao.setValuationAmount(case_valuation_amount.getText().toString().trim());
                createdCaseDao.setReferenceNumber(case_reference_number.getText().toString().trim());
                createdCaseDao.setCubicCapacity(edt_cubic_capacity.getText().toString().trim());
                createdCaseDao.setBankName(edt_bank_name.getText().toString().trim());
                createdCaseDao.setBody_type(bodytype.getSelectedItem().toString());
                createdCaseDao.setFitness_exp_DT(fittness_expiry_date.getText().toString());
                createdCaseDao.setRoad_tax_validity(case_roadtax_validity_date.getText().toString());
                createdCaseDao.setInsurance_type(ins_type.getSelectedItem().toString());
                createdCaseDao.setIdv_value(case_idv.getText().toString());
                createdCaseDao.setInsurance_exp_dt(case_insurance_expiry_date.getText().toString());
            } else {
                createdCaseDao.setNo_of_tyres("");
                createdCaseDao.setOwnerSerialNo("");
                createdCaseDao.setHypothecation("");
                createdCaseDao.setTransmission("");
                createdCaseDao.setSeatingCapacity("");
                createdCaseDao.setNumberPlate("");
                createdCaseDao.setValuationPurpose("");
                createdCaseDao.setValuationAmount("");
                createdCaseDao.setReferenceNumber("");
                createdCaseDao.setCubicCapacity("");
                createdCaseDao.setBankName("");
                createdCaseDao.setBody_type("");
                createdCaseDao.setFitness_exp_DT("");
                createdCaseDao.setRoad_tax_validity("");
                createdCaseDao.setInsurance_type("");
                createdCaseDao.setIdv_value("");
                createdCaseDao.setInsurance_exp_dt("");
            }
            createdCaseDao.setSteps("2");

            ArrayList<CreateCaseDao> caseDaoList = new ArrayList<>();
            caseDaoList.add(createdCaseDao);
            // The "flag" extra marks a case that is already offline. Any non-zero value, or having
            // no internet, sends the save down the offline path below.
            int case_offline_flag = getIntent().getIntExtra("flag", 0);

            if (Utility.checkInternetConnection(this) && case_offline_flag == 0) {
                // Online path: the record is updated first, then either the request dialog or the
                // next screen follows.
                db.updateCreatedCaseTable(caseDaoList);
                // For company type 5 the "RequestInternally" preference decides whether the dialog
                // appears; for others it is "REQUEST_CUSTOMERFLAG". Both default to "N".
                if (company_type.equalsIgnoreCase("5")) {
                    String stfc_RequestInternally = preferences.getString("RequestInternally", "N");
                    if (stfc_RequestInternally.equalsIgnoreCase("Y")) {
                        // Condition 1 offers the internal-team request plus Continue.
                        requestDialog(1);
                    } else {
                        // Step 3 receives both IDs (autoID as a string), flag 0 for online, the
                        // vehicle type, and the relation and tyre values that were saved.
                        Intent i = new Intent(this, NewCaseStep3Activity.class);
                        i.putExtra("ID", selectedCaseId);
                        i.putExtra("autoID", selectedAutoCaseId + "");
                        i.putExtra("flag", 0);
                        i.putExtra("from", "test");
                        i.putExtra("type", createdCaseDao.getVehType());
                        i.putExtra("relation_val", relation_val);
                        i.putExtra("tyretype", no_of_tyres_val);
                        startActivity(i);
                    }
                } else {
                    String RequestCustomer = preferences.getString("REQUEST_CUSTOMERFLAG", "N");
                    if (RequestCustomer.equalsIgnoreCase("Y")) {
                        // Condition 2 offers the customer SMS plus Continue.
                        requestDialog(2);
                    } else {
                        Intent i = new Intent(this, NewCaseStep3Activity.class);
                        i.putExtra("ID", selectedCaseId);
                        i.putExtra("autoID", selectedAutoCaseId + "");
                        i.putExtra("flag", 0);
                        i.putExtra("from", "test");
                        i.putExtra("type", createdCaseDao.getVehType());
                        i.putExtra("relation_val", relation_val);
                        i.putExtra("tyretype", no_of_tyres_val);
                        startActivity(i);
                    }
                }
            } else {
                //this case will execute in case of offline mode.
                db.updateCreatedCaseTable_off(caseDaoList);
                Toast.makeText(this, "Network not available saved in offline.", Toast.LENGTH_SHORT).show();
                // The offline save opens step 3 with the same extras as the online path, except
                // that flag is 1 instead of 0.
                Intent i = new Intent(this, NewCaseStep3Activity.class);
                i.putExtra("ID", selectedCaseId);
                i.putExtra("autoID", selectedAutoCaseId + "");
                i.putExtra("flag", 1);
                i.putExtra("from", "test");
                i.putExtra("type", createdCaseDao.getVehType());
                i.putExtra("relation_val", relation_val);
                i.putExtra("tyretype", no_of_tyres_val);
                startActivity(i);
            }


        }
    }

    /**
     * Condition 1 hides the customer option and condition 2 hides the internal option; any other
     * value shows both. Continue always opens step 3 with flag 0, like the online path of
     * submitForm.
     */
    public void requestDialog(int condition) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.popup_assigncase);
        TextView txtAssign = (TextView) dialog.findViewById(R.id.txtassign);
        View requestToCustomerView = dialog.findViewById(R.id.requesttocustomerview);
        TextView txtcontinue = (TextView) dialog.findViewById(R.id.txtContinue);
        TextView txtInternal = (TextView) dialog.findViewById(R.id.txtInternal);
        View requestToInternalView = dialog.findViewById(R.id.requesttointernalteamview);
        if (condition == 1) {
            requestToCustomerView.setVisibility(View.GONE);
            txtAssign.setVisibility(View.GONE);
        } else if (condition == 2) {
            txtInternal.setVisibility(View.GONE);
            requestToInternalView.setVisibility(View.GONE);
        }
        txtInternal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                internalDialog();
                dialog.dismiss();
            }
        });
        txtAssign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before sending, the case steps are set to "0" for both IDs. The SMS goes to the
                // customer contact stored on the record.
                db.updateSteps(selectedCaseId, selectedAutoCaseId + "", "0");
                new NewCaseStep2Activity.RequestToConsumer().execute();
                dialog.dismiss();
            }
        });
        txtcontinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(NewCaseStep2Activity.this, NewCaseStep3Activity.class);
                i.putExtra("ID", selectedCaseId);
                i.putExtra("autoID", selectedAutoCaseId + "");
                i.putExtra("flag", 0);
                i.putExtra("from", "test");
                i.putExtra("type", createdCaseDao.getVehType());
                i.putExtra("relation_val", relation_val);
                i.putExtra("tyretype", no_of_tyres_val);
                startActivity(i);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows the given error label. Only for the first failure of a validation pass does it scroll
     * to the bottom of view. validate_check going false both blocks later scrolls and tells
     * submitForm not to save.
     */
    public void shiftscreen(TextView errortextview, View view) {
        errortextview.setVisibility(View.VISIBLE);

        if (validate_check) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, view.getBottom());
                }
            });

            validate_check = false;
        }
    }

    /**
     * Returns true when nothing is chosen: either the placeholder at position 0 or -1 when the
     * spinner has no selection. True means the field fails.
     */
    public boolean validateSpn(Spinner spn) {
        return spn.getSelectedItemPosition() <= 0;
    }

    /**
     * Returns true, meaning failure, when the text is empty or at most 9999, and false only above
     * 9999. For example, "5000" fails and "15000" passes.
     */
    public boolean validatePrposedAmountET(EditText editText) {
        if (editText.getText().toString().trim().length() > 0) {
            if (Double.parseDouble(editText.getText().toString().trim()) > 9999) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * True when the field is blank after trimming, which means it fails.
     */
    public boolean validateET(EditText editText) {
        return editText.getText().toString().trim().length() == 0;
    }

    public boolean validateETIDV(EditText et) {
        return case_idv.getText().length() <= 2 || !(Double.parseDouble(case_idv.getText().toString()) >= 100) || !(Double.parseDouble(case_idv.getText().toString()) <= 100000000);
    }

    public boolean validateTV(TextView tv) {
        return tv.getText().toString().trim().length() == 0;
    }

    /**
     * Runs every check in order and never stops early, so all failing labels are shown, but only
     * the first failure scrolls, through shiftscreen. All labels are hidden first, so errors fixed
     * since the last pass disappear.
     */
    void validateForm() {
        validate_check = true;

        ((TextView) findViewById(R.id.val_ChassisNo)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.val_engineno)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.val_InsComp_refNo)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.val_color)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.val_bodytype)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.val_manyear)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.val_meterreading)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.val_fuelused)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.val_docverified)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.val_relation)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.val_caseremarks)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.val_bank_name)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.val_ins_expiry_date)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.val_insurance_type)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.val_idv)).setVisibility(View.GONE);

        // Chassis and engine numbers need at least 6 characters, counted without trimming. An
        // empty field and a short field get different messages.
        if (ChassisNo.getText().toString().length() < 6) {
            // Each failed pass adds another watcher. Any edit hides the label until the next check
            // runs.
            ChassisNo.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    ((TextView) findViewById(R.id.val_ChassisNo)).setVisibility(View.GONE);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            TextView val_chasis_no = ((TextView) findViewById(R.id.val_ChassisNo));
            if (ChassisNo.getText().toString().length() > 0) {
                val_chasis_no.setText("Enter correct chassis no, Min 6 characters.");
            } else {
                val_chasis_no.setText("Please enter chassis no.");
            }
            shiftscreen(val_chasis_no, ChassisNo);
        }

        if (engineno.getText().toString().length() < 6) {
            engineno.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    ((TextView) findViewById(R.id.val_engineno)).setVisibility(View.GONE);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            TextView val_engine_no = ((TextView) findViewById(R.id.val_engineno));
            if (engineno.getText().toString().length() > 0) {
                val_engine_no.setText("Enter correct engine no, Min 6 characters.");
            } else {
                val_engine_no.setText("Please enter engine no.");
            }
            shiftscreen((TextView) findViewById(R.id.val_engineno), engineno);
        }
        // Company type 5 also requires a body type and a cubic capacity of at least 2 characters.
        if (company_type.equalsIgnoreCase("5")) {
            if (validateSpn(bodytype)) {
                shiftscreen((TextView) findViewById(R.id.val_bodytype), engineno);
            }

            if (edt_cubic_capacity.getText().toString().length() < 2) {
                edt_cubic_capacity.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        ((TextView) findViewById(R.id.val_cubic_capacity)).setVisibility(View.GONE);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                shiftscreen((TextView) findViewById(R.id.val_cubic_capacity), engineno);
            }
        }


        // Meter reading is required for every company.
        if (validateET(MeterReading)) {
            MeterReading.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    ((TextView) findViewById(R.id.val_meterreading)).setVisibility(View.GONE);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            shiftscreen((TextView) findViewById(R.id.val_meterreading), manf_year);
        }

        // With "Other" selected, the typed Colour text is checked instead of the spinner, and both
        // cases share one error label.
        if (color.getSelectedItem().toString().equalsIgnoreCase("Other")) {
            if (validateET(Colour)) {
                Colour.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                        ((TextView) findViewById(R.id.val_color)).setVisibility(View.GONE);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                shiftscreen((TextView) findViewById(R.id.val_color), Colour);
            }
        } else {
            if (validateSpn(color)) {
                shiftscreen((TextView) findViewById(R.id.val_color), Relation);
            }
        }

        // Year and fuel are required for every company, and position 0 of either spinner counts as
        // missing.
        if (validateSpn(manf_year)) {
            shiftscreen((TextView) findViewById(R.id.val_manyear), color);
        }
        if (validateSpn(FuelUsed)) {
            shiftscreen((TextView) findViewById(R.id.val_fuelused), manf_year);
        }
        // Extended checks for company type 5. Tyres are checked only when the vehicle is not "41",
        // which matches the tyre views that initView hides.
        if (company_type.equalsIgnoreCase("5")) {
            if (validateSpn(docvarifie)) {
                shiftscreen((TextView) findViewById(R.id.val_docverified), FuelUsed);
            }
            if (!createdCaseDao.getVehType().equals("41")) {
                if (validateSpn(spinner_tyres)) {
                    shiftscreen((TextView) findViewById(R.id.val_tyres), FuelUsed);
                }
            }
            if (validateSpn(Spinner_OwnerSerialNo)) {
                shiftscreen((TextView) findViewById(R.id.val_owner_serial_no), docvarifie);
            }
            if (validateSpn(Spinner_Hypothecation)) {
                shiftscreen((TextView) findViewById(R.id.val_hypothecation), Spinner_Transmission);
            }
            if (validateSpn(Spinner_Transmission)) {
                shiftscreen((TextView) findViewById(R.id.val_transmission), Spinner_Seating_capacity);
            }
            if (validateSpn(Spinner_Seating_capacity)) {
                shiftscreen((TextView) findViewById(R.id.val_Seating_capacity), Spinner_Number_Plate);
            }
            if (validateSpn(Spinner_Number_Plate)) {
                shiftscreen((TextView) findViewById(R.id.val_Number_Plate), Spinner_Valuation);
            }
            // The purpose of valuation is required only while its group is visible, so
            // repossession cases skip it.
            if (linear_stfc_pov.getVisibility() == View.VISIBLE) {
                if (validateSpn(Spinner_Valuation)) {
                    shiftscreen((TextView) findViewById(R.id.val_valuation), case_valuation_amount);
                }
            }

            // Uses the hypothecation_val that submitForm read before this call. The bank name is
            // required only when it is "Yes".
            if (hypothecation_val.equalsIgnoreCase("Yes")) {
                if (validateET(edt_bank_name)) {
                    edt_bank_name.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            ((TextView) findViewById(R.id.val_bank_name)).setVisibility(View.GONE);
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                    shiftscreen((TextView) findViewById(R.id.val_bank_name), Spinner_Number_Plate);
                }
            }

            // Skipped for repossession cases. The outer and inner tests together show the error
            // when the amount is empty or not above 9999. For example, empty shows the "please
            // enter" text, "9999" shows the "greater than 9999" text, and "10000" passes.
            if (createdCaseDao == null || !createdCaseDao.getInsurance_eval_type().equalsIgnoreCase("repossession")) {
                if (validateET(case_valuation_amount) || validatePrposedAmountET(case_valuation_amount)) {
                    if (validatePrposedAmountET(case_valuation_amount)) {
                        val_valuation_amount.setText(validateET(case_valuation_amount) ? "Please enter proposed market value." : "Proposed market value should be greater than 9999");
                        case_valuation_amount.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // While the user types, the label hides as soon as the amount
                                // exceeds 9999 and shows again otherwise, including when the field
                                // is cleared.
                                if (!validatePrposedAmountET(case_valuation_amount)) {
                                    val_valuation_amount.setVisibility(View.GONE);
                                } else {
                                    val_valuation_amount.setVisibility(View.VISIBLE);
                                    val_valuation_amount.setText("Proposed market value should be greater than 9999");
                                }
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                        shiftscreen(val_valuation_amount, case_remark);
                    }
                }
            }

            // Company type 5 also requires a reference number.
            if (validateET(case_reference_number)) {
                case_reference_number.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        ((TextView) findViewById(R.id.val_reference_number)).setVisibility(View.GONE);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                shiftscreen((TextView) findViewById(R.id.val_reference_number), case_remark);
            }

        }

        // Only companies other than type 5 require Relation; type 5 has it hidden.
        if (!company_type.equalsIgnoreCase("5")) {
            if (validateSpn(Relation)) {
                shiftscreen((TextView) findViewById(R.id.val_relation), docvarifie);
            }
        }

        // Remarks are required for every company; only the scroll target differs by company type.
        if (validateET(case_remark)) {
            case_remark.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    ((TextView) findViewById(R.id.val_caseremarks)).setVisibility(View.GONE);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            if (company_type.equalsIgnoreCase("5")) {
                shiftscreen((TextView) findViewById(R.id.val_caseremarks), case_remark);
            } else {
                shiftscreen((TextView) findViewById(R.id.val_caseremarks), Relation);
            }
        }
    }

    // Opens the next spinner once the current one has a selection and the next one is still unset
    public void focusSpinner_onSpinnerDone(Spinner spnfrom, Spinner spnto) {
        if (spnfrom.getSelectedItemPosition() != 0) {
            if (spnto.getSelectedItemPosition() == 0) {
                spnto.performClick();
            }
        }
    }

    /**
     * Builds "Select Year" followed by noOfYears years counting down from the current year, so 30
     * gives 31 items. As a side effect it stores in mfg_select the loop index that matches the
     * default manufacturing year; initView reads that value after this returns.
     */
    public List<String> GetYears(int noOfYears) {
        List<String> list = new ArrayList<String>();
        list.add("Select Year");
        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        for (int i = 0; i < noOfYears; i++) {
            if (String.valueOf(currentYear).equals(getDefaultMnovaValues("ManufacturingYear"))) {
                mfg_select = i;
            }
            list.add(String.valueOf(currentYear));
            currentYear--;
        }
        return list;
    }

    /**
     * Builds a branch and user picker. The user list depends on the chosen branch and on the
     * "mobile" preference. The Request button checks both picks, updates the case locally and
     * starts RequestInternalTeam.
     */
    public void internalDialog() {
        final ArrayList<String> listBranch = new ArrayList<>();
        final ArrayList<String> listUsers = new ArrayList<>();
        branchUsers = new ArrayList<>();
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.popup_internal);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        // The dialog width is six sevenths of the screen, in whole pixels. For example, 1080 px
        // gives 925.
        dialog.getWindow().setLayout(screenWidth * 6 / 7, WindowManager.LayoutParams.WRAP_CONTENT);
        final Spinner spinner_branch = (Spinner) dialog.findViewById(R.id.select_branch);
        final Spinner spinner_user = (Spinner) dialog.findViewById(R.id.select_user);
        TextView btnRequest = (TextView) dialog.findViewById(R.id.btn_request);
        final TextView va_user = (TextView) dialog.findViewById(R.id.va_user);
        final TextView val_branch = (TextView) dialog.findViewById(R.id.val_branch);


        // The branch list gets a placeholder followed by the branches from the database. The user
        // list starts with only its placeholder until a branch is chosen.
        listBranch.add("Select Branch");
        listBranch.addAll(db.getBrach());
        listUsers.add("Select User");

        ArrayAdapter adapterbranch = new ArrayAdapter(this, R.layout.text_spiner, listBranch);
        adapterbranch.setDropDownViewResource(R.layout.spiner_view);

        spinner_branch.setAdapter(adapterbranch);
        userAdapter = new ArrayAdapter(this, R.layout.text_spiner, listUsers);
        userAdapter.setDropDownViewResource(R.layout.spiner_view);
        spinner_user.setAdapter(userAdapter);

        spinner_branch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.e("spinner branch ", spinner_branch.getSelectedItem().toString());
                if (position > 0) {
                    val_branch.setVisibility(View.GONE);
                    // The user list is rebuilt on each branch change: placeholder first, then one
                    // name per branchUsers entry in the same order.
                    branchUsers.clear();
                    listUsers.clear();
                    listUsers.add("Select User");
                    branchUsers = db.getBrachUsers(spinner_branch.getSelectedItem().toString(), preferences.getString("mobile", ""));
                    for (int i = 0; i < branchUsers.size(); i++) {
                        listUsers.add(branchUsers.get(i).getName());
                    }
                    userAdapter = new ArrayAdapter(NewCaseStep2Activity.this, R.layout.text_spiner, listUsers);
                    userAdapter.setDropDownViewResource(R.layout.spiner_view);
                    spinner_user.setAdapter(userAdapter);
                } else {
                    useriId = "";
                    userName = "";
                    listUsers.clear();
                    branchUsers.clear();
                    listUsers.add("Select User");
                    userAdapter = new ArrayAdapter(NewCaseStep2Activity.this, R.layout.text_spiner, listUsers);
                    userAdapter.setDropDownViewResource(R.layout.spiner_view);
                    spinner_user.setAdapter(userAdapter);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_user.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    va_user.setVisibility(View.GONE);
                    // listUsers starts with the "Select User" placeholder, so spinner position n
                    // maps to branchUsers index n - 1. Both lists must be rebuilt together to keep
                    // that offset.
                    useriId = branchUsers.get(position - 1).getId();
                    userName = branchUsers.get(position - 1).getName();
                } else {
                    useriId = "";
                    userName = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch is checked before the user, so at most one error shows at a time.
                if (spinner_branch.getSelectedItemPosition() == 0) {
                    val_branch.setVisibility(View.VISIBLE);
                } else if (spinner_user.getSelectedItemPosition() == 0) {
                    va_user.setVisibility(View.VISIBLE);
                } else {
                    val_branch.setVisibility(View.GONE);
                    va_user.setVisibility(View.GONE);
                    // The local database is updated before the network request: steps become "0",
                    // and the chosen user's ID and name are recorded against the auto ID.
                    db.updateSteps(selectedCaseId, selectedAutoCaseId + "", "0");
                    db.updateRequet(selectedAutoCaseId + "", useriId, userName);
                    // Sends the name cut off one character before the first dash. For example,
                    // "ABC - 12" has its dash at index 4 and sends "ABC". The name needs a dash
                    // after its first character.
                    new RequestInternalTeam().execute(useriId, userName.substring(0, userName.indexOf("-") - 1));
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Sends the case SMS to the customer in the background behind a progress dialog. On
     * "Delivered" it marks the case "10" locally and returns to HomeActivity; any other status is
     * shown in an alert.
     */
    class RequestToConsumer extends AsyncTask<Void, Void, String> {
        String response;
        ProgressDialog progressDialog;
        /**
         * Set by the callback: true on success and false on failure. onPostExecute parses only
         * when it is true.
         */
        boolean flag;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NewCaseStep2Activity.this);
            progressDialog.setMessage("Sending SMS. . .");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            NetWorkOpration.getInstance().doSendSmsNew(createdCaseDao.getCustomerContact(), selectedCaseId, "submit", new APIResponse() {
                @Override
                public void onSuccess(String soapResponse) {
                    flag = true;
                    response = soapResponse;
                }

                @Override
                public void onFailure(String action, String res_code, final SoapObject req, final String res) {
                    flag = false;
                    response = res;
                    // On failure, an alert is shown and the request, code, message and action are
                    // reported through errorApiCall. Both need the main thread, so they are posted
                    // through runOnUiThread.
                    getOuterActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonMethods.getInstance().alertMessage(NewCaseStep2Activity.this, "Error!", res, "home");
                            Map<String, String> jsonParams = new HashMap<>();
                            jsonParams.put("err_post", "" + String.valueOf(req));
                            jsonParams.put("err_code", "" + res_code);
                            jsonParams.put("status", "Failure");
                            jsonParams.put("err_msg", "" + res);
                            jsonParams.put("err_action", action);
                            RetrofitClient.getInstance().errorApiCall(jsonParams);
                        }
                    });
                }
            });
            // response is assigned only inside the callback, so the task receives a result only if
            // doSendSmsNew has invoked its callback before returning; otherwise null reaches
            // onPostExecute and nothing is parsed.
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The response must be a JSON object with an "SMSSTATUS" key. A parse failure or a
            // missing key throws JSONException, which is only printed.
            if (s != null && flag) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only an exact "Delivered" counts as success. Any other status, including a
                    // different letter case, is shown in an alert and the user stays on this
                    // screen.
                    if (jsonObject.getString("SMSSTATUS").equals("Delivered")) {
                        Toast.makeText(NewCaseStep2Activity.this, "SMS sent Successfully", Toast.LENGTH_LONG).show();
                        db.updateCreatedCaseAssignToCus(selectedAutoCaseId + "", "10");
                        Intent i = new Intent(NewCaseStep2Activity.this, HomeActivity.class);
                        startActivity(i);
                        finish();

                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(NewCaseStep2Activity.this);
                        builder.setTitle("Opps");
                        builder.setMessage(jsonObject.getString("SMSSTATUS"));

                        // add the buttons
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });

                        // create and show the alert dialog
                        builder.show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The progress dialog is dismissed outside the try, so it closes whether the response
            // was null, the call failed, or parsing threw.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        /**
         * Gives the anonymous callback access to the enclosing activity, so it can post work to
         * the main thread.
         */
        final NewCaseStep2Activity getOuterActivity() {
            return NewCaseStep2Activity.this;
        }
    }

    /**
     * Sends the internal-team request for the user chosen in internalDialog. params[0] is the user
     * ID and params[1] the shortened name.
     */
    class RequestInternalTeam extends AsyncTask<String, Void, String> {
        String response;
        boolean flag;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NewCaseStep2Activity.this);
            progressDialog.setMessage("Requesting internal team. . .");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            NetWorkOpration.getInstance().doRequestnew(params[0], params[1], selectedCaseId, "submit", new APIResponse() {
                @Override
                public void onSuccess(String soapResponse) {
                    flag = true;
                    response = soapResponse;
                }

                @Override
                public void onFailure(String action, String res_code, final SoapObject req, final String res) {
                    flag = false;
                    response = res;
                    getOuterActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonMethods.getInstance().alertMessage(NewCaseStep2Activity.this, "Error!", res, "home");
                            Map<String, String> jsonParams = new HashMap<>();
                            jsonParams.put("err_post", "" + String.valueOf(req));
                            jsonParams.put("err_code", "" + res_code);
                            jsonParams.put("status", "Failure");
                            jsonParams.put("err_msg", "" + res);
                            jsonParams.put("err_action", action);
                            RetrofitClient.getInstance().errorApiCall(jsonParams);
                        }
                    });
                }
            });
            // Same timing rule as RequestToConsumer: the result is seen only if doRequestnew has
            // invoked its callback before returning.
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null && flag) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Success is a "STATUS" of "success" in any letter case. The case is then
                    // marked "11" locally, and the app returns to HomeActivity and closes this
                    // screen.
                    if (jsonObject.getString("STATUS").equalsIgnoreCase("success")) {
                        Toast.makeText(NewCaseStep2Activity.this, "Requested Successfully", Toast.LENGTH_LONG).show();
                        db.updateCreatedCaseAssignToCus(selectedAutoCaseId + "", "11");
                        Intent i = new Intent(NewCaseStep2Activity.this, HomeActivity.class);
                        startActivity(i);
                        finish();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(NewCaseStep2Activity.this);
                        builder.setTitle("Opps");
                        builder.setMessage(jsonObject.getString("STATUS"));

                        // add the buttons
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });

                        // create and show the alert dialog
                        builder.show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Outside the try, for the same reason as in RequestToConsumer.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        final NewCaseStep2Activity getOuterActivity() {
            return NewCaseStep2Activity.this;
        }
    }
}
