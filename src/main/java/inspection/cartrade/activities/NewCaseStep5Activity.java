/*
 * Shows the last step of a case inspection. It reads report part rows for the vehicle type passed
 * in the intent from the local database and shows each part with one radio group of damage names.
 * On submit it saves the chosen damage for each part. Accessory rows fill layAcc; for type "41"
 * only, a second query fills layGlass with glass rows. Rows are kept in search_data and
 * search_dataG in the same order as their radio groups, whose view IDs run 0, 1, 2 and so on
 * across both lists. Submit turns each checked button's text back into a damage ID, saves the rows
 * and records the report status and step "4". Then it either starts an upload or returns to the
 * home screen.
 */
package inspection.cartrade.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.meltevel.inspection.R;

import inspection.cartrade.dao.ReportInfoDao;
import inspection.cartrade.dao.reportinfoglass;
import inspection.cartrade.utility.NetWorkOpration;
import inspection.cartrade.utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class NewCaseStep5Activity extends BaseActivity {

    /**
     * Gets one 0 for each row as the rows are built. It is cleared before the accessory pass and
     * again before the glass pass.
     */
    private List<Integer> selectionList = new ArrayList<Integer>();
    private ListView mList;
    TextView submit;
    EditText regNo, caseid;
    String selectedCaseId;
    String autoID,typeId;
    NetWorkOpration networkop;

    LayoutInflater inflater;
    LinearLayout layAcc,layGlass;
    /**
     * Accessory rows in display order. Index i matches the radio group whose view ID is i, and
     * submit relies on that match.
     */
    ArrayList<ReportInfoDao> search_data = new ArrayList<ReportInfoDao>();
    /**
     * Glass rows, built after all accessory rows, so their radio groups carry IDs that start at
     * search_data.size().
     */
    ArrayList<reportinfoglass> search_dataG = new ArrayList<reportinfoglass>();
    boolean is_clicked = false;


    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_new_case_step5;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentChild(this);
        // Without a logged-in user that has a company ID, the screen is not built and
        // clearUserData() runs instead.
        if (user != null) {
            if (user.getCompanyid() != null) {

                // "type" chooses which report categories are queried and which insert calls run on
                // submit; "ID" and "autoID" are the two keys used for the case.
                typeId = getIntent().getStringExtra("type");
                selectedCaseId = getIntent().getStringExtra("ID");
                autoID=getIntent().getStringExtra("autoID");
                if (user == null)
                    user = db.getUserDetailNew();

                txt_case_id.setVisibility(View.VISIBLE);
                // An empty ID shows autoID instead. For company "5", a selected ID longer than 10
                // characters is drawn at size 11; a 12-character ID, for example, gets the smaller
                // text.
                if(selectedCaseId.equals("")){
                     txt_case_id.setText("ID: "+autoID);
                }else {
                     txt_case_id.setText("ID: "+selectedCaseId);
                    if (user.getCompanyid().equalsIgnoreCase("5")) {
                        if (selectedCaseId.length() > 10) {
                             txt_case_id.setTextSize(11);
                        }
                    }
                }
                layAcc=findViewById(R.id.layAcc);
                layGlass=findViewById(R.id.layGlass);

                // Part names left out of the accessory list for type "41"; a row named "AC", for
                // instance, is skipped below.
                ArrayList<String> parts = new ArrayList<String>();
                parts.add("CD Changer / Make");
                parts.add("Stereo / Make");
                parts.add("Center Lock");
                parts.add("AC");
                parts.add("Seat Covers");
                parts.add("Gear Lock");
                parts.add("Any Other");

                // Type "41" reads the "Accessories" category and type "42" reads "MAccessories".
                // Any other type passes an empty category.
                Cursor c_wind;
                if (typeId.equals("41"))
                    c_wind = db.getTableReportDetails(typeId, "Accessories");
                else if (typeId.equals("42"))
                    c_wind = db.getTableReportDetails(typeId, "MAccessories");
                else
                    c_wind = db.getTableReportDetails(typeId, "");

                // count numbers the radio groups across both passes and radioCount numbers every
                // radio button on the screen. Both keep running from the accessory pass into the
                // glass pass.
                int count = 0;int radioCount=0;
                if (c_wind.getCount() > 0) {
                    selectionList.clear();
                    c_wind.moveToFirst();
                    do {

                        // Type "41" keeps only parts that are not in the list above; any other
                        // type keeps every row.
                        if((typeId.equals("41") && !parts.contains(c_wind.getString(c_wind.getColumnIndex("PART_NAME")))) || !typeId.equals("41")){
                            ReportInfoDao c_data = new ReportInfoDao(
                                    c_wind.getString(c_wind.getColumnIndex("VEHICAL_TYPE_ID")),
                                    c_wind.getString(c_wind.getColumnIndex("PART_ID")),
                                    c_wind.getString(c_wind.getColumnIndex("PART_NAME")),
                                    c_wind.getString(c_wind.getColumnIndex("DAMAGEID1")),
                                    c_wind.getString(c_wind.getColumnIndex("DAMAGENAME1")),
                                    c_wind.getString(c_wind.getColumnIndex("DAMAGEID2")),
                                    c_wind.getString(c_wind.getColumnIndex("DAMAGENAME2")),
                                    c_wind.getString(c_wind.getColumnIndex("DAMAGEID3")),
                                    c_wind.getString(c_wind.getColumnIndex("DAMAGENAME3")),
                                    c_wind.getString(c_wind.getColumnIndex("DAMAGEID4")),
                                    c_wind.getString(c_wind.getColumnIndex("DAMAGENAME4")),
                                    c_wind.getString(c_wind.getColumnIndex("DAMAGEID5")),
                                    c_wind.getString(c_wind.getColumnIndex("DAMAGENAME5")),
                                    c_wind.getString(c_wind.getColumnIndex("REPORT_CATEGORY")),
                                    0);
                            // The row is added before its view is built, so its list index equals
                            // the group ID set just below.
                            search_data.add(c_data);
                            selectionList.add(0);
                            View view = getLayoutInflater().inflate(R.layout.adb_list_report, null);
                            TextView text_op = (TextView) view.findViewById(R.id.textName);
                            Spinner spinner = (Spinner) view.findViewById(R.id.spiValue);
                            RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radio);
                            // The group takes ID count so that submit can find it again with
                            // findViewById using the row index.
                            radioGroup.setId(count);
                            text_op.setText(c_data.getPARTNAME());
                            ArrayList<String> arl = new ArrayList<String>();
                            ArrayList<String> damageids = new ArrayList<String>();
                            // Only non-empty damage names 1 to 4 become options. A row with names
                            // "Ok", "", "Broken" and "" gets two buttons.
                            if (!c_data.getDAMAGENAME1().equals(""))
                                arl.add(c_data.getDAMAGENAME1());
                            if (!c_data.getDAMAGENAME2().equals(""))
                                arl.add(c_data.getDAMAGENAME2());
                            if (!c_data.getDAMAGENAME3().equals(""))
                                arl.add(c_data.getDAMAGENAME3());
                            if (!c_data.getDAMAGENAME4().equals(""))
                                arl.add(c_data.getDAMAGENAME4());

                            if (!c_data.getDAMAGEID1().equals(""))
                                damageids.add(c_data.getDAMAGEID1());
                            if (!c_data.getDAMAGEID2().equals(""))
                                damageids.add(c_data.getDAMAGEID2());
                            if (!c_data.getDAMAGEID3().equals(""))
                                damageids.add(c_data.getDAMAGEID3());
                            if (!c_data.getDAMAGEID4().equals(""))
                                damageids.add(c_data.getDAMAGEID4());
                            // Each name becomes one button and the first one is checked, so any
                            // group with at least one option already has a selection when submit
                            // reads it.
                            for (int i = 0; i < arl.size(); i++) {

                                RadioButton radioButton = new RadioButton(this);
                                radioButton.setTextSize(10);
                                // Button IDs start at 1000 and keep counting across all groups, so
                                // three groups of two buttons use 1000 to 1005. With fewer than
                                // 1000 groups, no button has the same ID as a group. Submit looks
                                // buttons up by this ID.
                                radioButton.setId(radioCount+1000);
                                radioButton.setText(arl.get(i));
                                if (i == 0)
                                    radioButton.setChecked(true);

                                radioGroup.addView(radioButton);
                                radioCount++;
                            }
                            layAcc.addView(view);
                            count++;

                        }

                    } while (c_wind.moveToNext());
                }
                // The cursor is closed once all rows have been turned into views; the glass pass
                // opens its own cursor.
                c_wind.close();

                // Only type "41" gets a glass section. For other types its heading is hidden and
                // search_dataG stays empty.
                if (typeId.equals("41")) {
                    Cursor g_wind = db.getTableReportDetails(typeId, "Glasses");
                    if (g_wind.getCount() > 0) {
                        selectionList.clear();
                        g_wind.moveToFirst();
                        do {
                            // Logs every column of each glass row at error level before the row is
                            // built.
                            Log.e("part name", g_wind.getString(g_wind
                                    .getColumnIndex("VEHICAL_TYPE_ID"))
                                    + "--"
                                    + g_wind.getString(g_wind
                                    .getColumnIndex("PART_ID"))
                                    + "--"
                                    + g_wind.getString(g_wind
                                    .getColumnIndex("PART_NAME"))
                                    + "--"
                                    + g_wind.getString(g_wind
                                    .getColumnIndex("DAMAGEID1"))
                                    + "--"
                                    + g_wind.getString(g_wind
                                    .getColumnIndex("DAMAGENAME1"))
                                    + "--"
                                    + g_wind.getString(g_wind
                                    .getColumnIndex("DAMAGEID2"))
                                    + "--"
                                    + g_wind.getString(g_wind
                                    .getColumnIndex("DAMAGENAME2"))
                                    + "--"
                                    + g_wind.getString(g_wind
                                    .getColumnIndex("DAMAGEID3"))
                                    + "^^^"
                                    + g_wind.getString(g_wind
                                    .getColumnIndex("DAMAGENAME3"))
                                    + "--"
                                    + g_wind.getString(g_wind
                                    .getColumnIndex("DAMAGEID4"))
                                    + "&&&"
                                    + g_wind.getString(g_wind
                                    .getColumnIndex("DAMAGENAME4"))
                                    + "--"
                                    + g_wind.getString(g_wind
                                    .getColumnIndex("REPORT_CATEGORY")));
                            // Built like an accessory row but from the "Glasses" query, without
                            // the fifth damage pair.
                            reportinfoglass c_data = new reportinfoglass(
                                    g_wind.getString(g_wind
                                            .getColumnIndex("VEHICAL_TYPE_ID")),
                                    g_wind.getString(g_wind
                                            .getColumnIndex("PART_ID")),
                                    g_wind.getString(g_wind
                                            .getColumnIndex("PART_NAME")),
                                    g_wind.getString(g_wind
                                            .getColumnIndex("DAMAGEID1")),
                                    g_wind.getString(g_wind
                                            .getColumnIndex("DAMAGENAME1")),
                                    g_wind.getString(g_wind
                                            .getColumnIndex("DAMAGEID2")),
                                    g_wind.getString(g_wind
                                            .getColumnIndex("DAMAGENAME2")),
                                    g_wind.getString(g_wind
                                            .getColumnIndex("DAMAGEID3")),
                                    g_wind.getString(g_wind
                                            .getColumnIndex("DAMAGENAME3")),
                                    g_wind.getString(g_wind
                                            .getColumnIndex("DAMAGEID4")),
                                    g_wind.getString(g_wind
                                            .getColumnIndex("DAMAGENAME4")),
                                    g_wind.getString(g_wind
                                            .getColumnIndex("REPORT_CATEGORY")),
                                    0);
                            search_dataG.add(c_data);
                            selectionList.add(0);
                            View view = getLayoutInflater().inflate(R.layout.adb_list_report, null);
                            TextView text_op = (TextView) view.findViewById(R.id.textName);
                            Spinner spinner = (Spinner) view.findViewById(R.id.spiValue);
                            RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radio);
                            // count carries on from the accessory pass, so with three accessory
                            // groups the first glass group gets ID 3.
                            radioGroup.setId(count);
                            text_op.setText(c_data.getPARTNAME());
                            ArrayList<String> arl = new ArrayList<String>();
                            ArrayList<String> damageids = new ArrayList<String>();
                            if (!c_data.getDAMAGENAME1().equals(""))
                                arl.add(c_data.getDAMAGENAME1());
                            if (!c_data.getDAMAGENAME2().equals(""))
                                arl.add(c_data.getDAMAGENAME2());
                            if (!c_data.getDAMAGENAME3().equals(""))
                                arl.add(c_data.getDAMAGENAME3());
                            if (!c_data.getDAMAGENAME4().equals(""))
                                arl.add(c_data.getDAMAGENAME4());

                            if (!c_data.getDAMAGEID1().equals(""))
                                damageids.add(c_data.getDAMAGEID1());
                            if (!c_data.getDAMAGEID2().equals(""))
                                damageids.add(c_data.getDAMAGEID2());
                            if (!c_data.getDAMAGEID3().equals(""))
                                damageids.add(c_data.getDAMAGEID3());
                            if (!c_data.getDAMAGEID4().equals(""))
                                damageids.add(c_data.getDAMAGEID4());
                            for (int i = 0; i < arl.size(); i++) {

                                RadioButton radioButton = new RadioButton(this);
                                radioButton.setTextSize(10);
                                radioButton.setId(radioCount+1000);
                                radioButton.setText(arl.get(i));
                                if (i == 0)
                                    radioButton.setChecked(true);
                                radioGroup.addView(radioButton);
                                radioCount++;
                            }
                            layGlass.addView(view);
                            count++;

                        } while (g_wind.moveToNext());
                    }
                    g_wind.close();
                } else
                    ((TextView) findViewById(R.id.txtGlass)).setVisibility(View.GONE);



                submit = (TextView) findViewById(R.id.submit);

                submit.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {

                        Utility utility = new Utility();

                        RadioButton checkedRadioButton = null;
                        int count=0;
                        // Row i's group has ID i. The text of its checked button is passed to
                        // db.getdamageid with the current type, and the result is stored on the
                        // row. When the loop ends, count equals the number of accessory rows.
                        if (search_data != null && search_data.size() > 0) {
                            for (int i = 0; i < search_data.size(); i++) {

                                RadioGroup radioGroup = (RadioGroup) findViewById(i);
                                int id = radioGroup.getCheckedRadioButtonId();
                                checkedRadioButton = (RadioButton) findViewById(id);
                                Log.i("radio", checkedRadioButton.getText().toString());

                                search_data.get(i).setSelectedDamageId(db.getdamageid(typeId, checkedRadioButton.getText().toString()));
                                count++;

                            }
                        }

                        // Glass groups are read from ID count onward. Only rows whose category is
                        // "Glasses", ignoring case, read a group and move count forward.
                        if (search_dataG != null && search_dataG.size() > 0) {
                            for (int i = 0; i < search_dataG.size(); i++) {
                                if(search_dataG.get(i).getCATEGORY().equalsIgnoreCase("Glasses")){
                                    RadioGroup radioGroup = (RadioGroup) findViewById(count);
                                    int id = radioGroup.getCheckedRadioButtonId();
                                    checkedRadioButton = (RadioButton) findViewById(id);
                                    Log.i("radio", checkedRadioButton.getText().toString());
                                    search_dataG.get(i).setSelectedDamageId(db.getdamageid(typeId, checkedRadioButton.getText().toString()));
                                    count++;
                                }

                            }
                        }

                        // The online path runs only when the "flag" extra is 0 or missing and a
                        // connection is present. Otherwise the rows are saved with the offline
                        // status and the user goes back home.
                        if (getIntent().getIntExtra("flag", 0) == 0 && Utility.checkInternetConnection(NewCaseStep5Activity.this)) {
                            if (typeId.equals("41")){
                                // Type "41" saves both lists under their categories and type "42"
                                // saves only the accessory rows. Other types save no rows but
                                // still update the status, timestamp and step.
                                db.insertIntoReportdata(selectedCaseId, search_data, "Accessories", typeId, "");
                                db.insertIntoReportdataGl(selectedCaseId, search_dataG, "Glasses", typeId, "");
                            }else if (typeId.equals("42"))
                                db.insertIntoReportdata(selectedCaseId, search_data, "MAccessories", typeId, "");

                            db.updateCreatedCaseReportStatus(selectedCaseId, "Y");
                            db.updateCaseTimestamp(autoID, utility.getCurrentDate());
                            // Step "4" is written with both case keys.
                            db.updateSteps(selectedCaseId, autoID, "4");

                            //check image count
                            int icount = db.GetImagecount(selectedCaseId);

                            // An upload starts only when more than 9 images are stored for the
                            // case, that is 10 or more. With 9 or fewer, nothing is uploaded and a
                            // toast asks the user to retake them.
                            if (icount > 9) {
                                startUpload(1);

                            } else
                            {
                                Toast.makeText(NewCaseStep5Activity.this, "Images saving failed go back and retake.", Toast.LENGTH_SHORT).show();
                            }


                        } else {
                            if (typeId.equals("41")){

                                // An empty selectedCaseId falls back to autoID as the key under
                                // which the rows are saved.
                                db.insertIntoReportdata(selectedCaseId.equalsIgnoreCase("") ? autoID : selectedCaseId, search_data, "Accessories", typeId, "");
                                db.insertIntoReportdataGl(selectedCaseId.equalsIgnoreCase("") ? autoID : selectedCaseId, search_dataG, "Glasses", typeId, "");

                            } else if (typeId.equals("42"))
                                db.insertIntoReportdata(selectedCaseId.equalsIgnoreCase("") ? autoID : selectedCaseId, search_data, "MAccessories", typeId, "");
                            db.updateCreatedCaseReportStatus_off(autoID, "Y");
                            db.updateCaseTimestamp(autoID, utility.getCurrentDate());
                            db.updateSteps(selectedCaseId, autoID, "4");
                            Toast.makeText(getApplicationContext(), "Data Saved", Toast.LENGTH_LONG).show();
                            // These three flags open the home screen as a fresh task, which drops
                            // this case flow from the back stack.
                            Intent i = new Intent(NewCaseStep5Activity.this, HomeActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);


                        }
                    }
                });



            } else {
                clearUserData();
            }
        }
        else {
            clearUserData();
        }
    }

    /**
     * Creates SaveOffline with the case ID, company ID and database only when a connection is
     * present; otherwise it shows a toast.
     */
    void startUpload(int retryCount) {
        if (Utility.checkInternetConnection(NewCaseStep5Activity.this)) {
            new SaveOffline(this, selectedCaseId, user.getCompanyid(), db);
        } else
            Toast.makeText(getApplicationContext(), "No network connection",
                    Toast.LENGTH_LONG).show();
    }
    /**
     * Repeats the offline save done by submit, but it always keys the rows by autoID and does not
     * leave the screen. It relies on onCreate having set typeId and filled the row lists.
     */
    public void updateData() {
        if (typeId.equals("41")){
            db.insertIntoReportdata(autoID, search_data, "Accessories", typeId, "");
            db.insertIntoReportdataGl(autoID, search_dataG, "Glasses", typeId, "");
        }
        else if (typeId.equals("42"))
            db.insertIntoReportdata(autoID, search_data, "MAccessories", typeId, "");
        Utility utility = new Utility();

        db.updateCreatedCaseReportStatus_off(autoID, "Y");
        db.updateCaseTimestamp(autoID, utility.getCurrentDate());
        db.updateSteps(selectedCaseId, autoID, "4");
    }
}
