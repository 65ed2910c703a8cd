/*
 * Builds a body-parts damage form from locally stored report rows, then on submit reads each row's
 * choice back, saves it against the case and moves the case on. onCreate reads the case ids, the
 * vehicle type and the origin from the launching Intent and queries the "Body Parts" rows. For
 * each accepted row it appends one entry to search_data and one inflated view to layMain, so list
 * index and view id stay in step. The click handler walks search_data in that same order and turns
 * each selection into a damage id, or collects tyre names and values. It then writes the report
 * and either uploads, returns home or opens step 5, depending on connectivity, the flag extra,
 * company id and typeId.
 */
package inspection.cartrade.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.meltevel.inspection.R;

import inspection.cartrade.dao.ReportInfoDao;
import inspection.cartrade.utility.NetWorkOpration;
import inspection.cartrade.utility.Utility;

import java.util.ArrayList;

public class NewCaseStep4Activity extends BaseActivity {
	EditText regNo;
	EditText caseid;
	LinearLayout layMain;
	TextView submit;
	NetWorkOpration networkop;
	/**
	 * One entry per row added to layMain, in the same order; the submit loop relies on entry i
	 * owning radio group id i and spinner id i+2000 or i+4000.
	 */
	ArrayList<ReportInfoDao> search_data=new ArrayList<ReportInfoDao>();
	String typeId;
	/**
	 * selectedCaseId may be empty, in which case autoID is shown in the header and used as the key
	 * for offline saves.
	 */
	String selectedCaseId,autoID;
	boolean is_clicked=false;
	String from="";
	/**
	 * Comma-joined tyre names and values rebuilt on every submit, each with a leading comma that
	 * substring(1) strips before saving.
	 */
	String tyrename="";
	String tyrevalues="";
	String tyretype="";




	@Override
	protected  void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setCurrentChild(this);
		// user is loaded from the local database only when it is not already set.
		if(user == null){
            user = db.getUserDetailNew();
        }
		typeId=getIntent().getStringExtra("type");
		selectedCaseId=getIntent().getStringExtra("ID");
		autoID=getIntent().getStringExtra("autoID");
		from=getIntent().getStringExtra("from");
		tyretype=getIntent().getStringExtra("tyretype");
		txt_case_id.setVisibility(View.VISIBLE);
		// An empty case id falls back to showing autoID; ids longer than 10 characters are shown
		// at text size 11.
		if(selectedCaseId.equals("")){
			txt_case_id.setText("ID: "+autoID);
		}else{
			txt_case_id.setText("ID: "+selectedCaseId);
			if(selectedCaseId.length()>10){
				txt_case_id.setTextSize(11);
			}
		}

		layMain = (LinearLayout) findViewById(R.id.layMain);
		// Part names left out of the form when typeId is "41"; for company "5" the list stays
		// empty, so nothing is excluded.
		ArrayList<String> CE_parts = new ArrayList<>();
		if(!user.getCompanyid().equalsIgnoreCase("5")){
            CE_parts.add("Grill");
            CE_parts.add("Dashborad");
            CE_parts.add("LT Pillar Front (A)");
            CE_parts.add("LT Pillar Center (B)");
            CE_parts.add("LT Pillar Rear (C)");
            CE_parts.add("RT Pillar Front (A)");
            CE_parts.add("RT Pillar Center (B)");
            CE_parts.add("RT Pillar Rear (C)");
            CE_parts.add("Stereo / Make");
        }


		Cursor c;
		// For company "5" the query uses a fixed type key, "66" when typeId is "41" and "68"
		// otherwise, rather than typeId itself.
		if(user.getCompanyid().equalsIgnoreCase("5")){
			String type="68";
			if(typeId.equals("41"))
				type="66";
			c=db.getTableReportDetails(type,"Body Parts");
		}else{
			c=db.getTableReportDetails(typeId,"Body Parts");
		}
		// Row views get ids: radio group = k, spinner = k + 2000 (tyre rows: k + 4000), radio buttons = r + 1000
		int k = 0;
		int r=0;
		if(c.getCount()>0){
			c.moveToFirst();
			do {


				// Keeps a row unless typeId is "41" and its part name is in CE_parts.
				if((typeId.equals("41") && !CE_parts.contains(c.getString(c.getColumnIndex("PART_NAME")))) || !typeId.equals("41")){
					ReportInfoDao report_details = new ReportInfoDao(
							c.getString(c.getColumnIndex("VEHICAL_TYPE_ID")),
							c.getString(c.getColumnIndex("PART_ID")),
							c.getString(c.getColumnIndex("PART_NAME")),
							c.getString(c.getColumnIndex("DAMAGEID1")),
							c.getString(c.getColumnIndex("DAMAGENAME1")),
							c.getString(c.getColumnIndex("DAMAGEID2")),
							c.getString(c.getColumnIndex("DAMAGENAME2")),
							c.getString(c.getColumnIndex("DAMAGEID3")),
							c.getString(c.getColumnIndex("DAMAGENAME3")),
							c.getString(c.getColumnIndex("DAMAGEID4")),
							c.getString(c.getColumnIndex("DAMAGENAME4")),
							c.getString(c.getColumnIndex("DAMAGEID5")),
							c.getString(c.getColumnIndex("DAMAGENAME5")),
							c.getString(c.getColumnIndex("REPORT_CATEGORY")),
							0);
					search_data.add(report_details);

					View view = getLayoutInflater().inflate(R.layout.adb_list_report, null);
					TextView tv = (TextView) view.findViewById(R.id.textName);
					Spinner spi = (Spinner) view.findViewById(R.id.spiValue);
					RadioGroup rg = (RadioGroup)view.findViewById(R.id.radio);
					// k grows only when a row is actually added, so these ids match the row's
					// index in search_data.
					spi.setId(k + 2000);
					rg.setId(k);
					tv.setText(report_details.getPARTNAME());
					ArrayList<String> sp = new ArrayList<>();
					ArrayList<String> sp_from_db = new ArrayList<>();
					// Company "5" rows take one of three forms, and the submit handler tests them
					// in the same order to know which view to read.
					if (user.getCompanyid().equalsIgnoreCase("5")) {

						// Tyre Condition rows offer percentages from 100 down to 10 in steps of 10
						// plus "Missing"; at submit the chosen text itself becomes the damage id.
						if (report_details.getPARTNAME().contains("Tyre Condition")) {
							spi.setVisibility(view.VISIBLE);
							rg.setVisibility(view.GONE);
							sp.add("100");
							sp.add("90");
							sp.add("80");
							sp.add("70");
							sp.add("60");
							sp.add("50");
							sp.add("40");
							sp.add("30");
							sp.add("20");
							sp.add("10");
							sp.add("Missing");
							sp_from_db.add("100");
							sp_from_db.add("90");
							sp_from_db.add("80");
							sp_from_db.add("70");
							sp_from_db.add("60");
							sp_from_db.add("50");
							sp_from_db.add("40");
							sp_from_db.add("30");
							sp_from_db.add("20");
							sp_from_db.add("10");
							sp_from_db.add("Missing");
							ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, sp);
							adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							spi.setAdapter(adapter);
							layMain.addView(view);
							k++;
						} else if (!report_details.getDAMAGENAME5().equals("") ) {
							spi.setVisibility(view.VISIBLE);
							rg.setVisibility(view.GONE);

							sp.add(report_details.getDAMAGENAME1());
							sp.add(report_details.getDAMAGENAME2());
							sp.add(report_details.getDAMAGENAME3());
							sp.add(report_details.getDAMAGENAME4());
							sp.add(report_details.getDAMAGENAME5());

							sp_from_db.add(report_details.getDAMAGEID1());
							sp_from_db.add(report_details.getDAMAGEID2());
							sp_from_db.add(report_details.getDAMAGEID3());
							sp_from_db.add(report_details.getDAMAGEID4());
							sp_from_db.add(report_details.getDAMAGEID5());

							ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, sp);
							adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							spi.setAdapter(adapter);
							layMain.addView(view);
							k++;
						} else {
							spi.setVisibility(view.GONE);
							rg.setVisibility(view.VISIBLE);
							if (!report_details.getDAMAGENAME1().equals("")) {
								sp.add(report_details.getDAMAGENAME1());
							}
							if (!report_details.getDAMAGENAME2().equals("")) {
								sp.add(report_details.getDAMAGENAME2());
							}
							if (!report_details.getDAMAGENAME3().equals("")) {
								sp.add(report_details.getDAMAGENAME3());
							}
							if (!report_details.getDAMAGENAME4().equals("")) {
								sp.add(report_details.getDAMAGENAME4());
							}
							if (!report_details.getDAMAGENAME5().equals("")) {
								sp.add(report_details.getDAMAGENAME5());
							}
							if (!report_details.getDAMAGEID1().equals("")) {
								sp_from_db.add(report_details.getDAMAGEID1());
							}
							if (!report_details.getDAMAGEID2().equals("")) {
								sp_from_db.add(report_details.getDAMAGEID2());
							}
							if (!report_details.getDAMAGEID3().equals("")) {
								sp_from_db.add(report_details.getDAMAGEID3());
							}
							if (!report_details.getDAMAGEID4().equals("")) {
								sp_from_db.add(report_details.getDAMAGEID4());
							}
							if (!report_details.getDAMAGEID5().equals("")) {
								sp_from_db.add(report_details.getDAMAGEID5());
							}
							// The first button is checked, so the group has a checked id at submit
							// whenever the row has at least one option.
							for (int i = 0; i < sp.size(); i++) {

								RadioButton rbn = new RadioButton(this);
								rbn.setTextSize(10);
								// r is shared by every row, so button ids are unique across the
								// form: a first row with 3 options uses 1000 to 1002 and the next
								// row starts at 1003.
								rbn.setId(r + 1000);
								rbn.setText(sp.get(i));
								if (i == 0) {
									rbn.setChecked(true);
								}
								rg.addView(rbn);
								r++;


							}
							layMain.addView(view);
							k++;

						}
					} else {


						// For other companies only the first four damage names are offered, always
						// as radio buttons; the spinner gets an adapter of the same names but its
						// visibility is left as inflated.
						if (!report_details.getDAMAGENAME1().equals("")) {
							sp.add(report_details.getDAMAGENAME1());
						}
						if (!report_details.getDAMAGENAME2().equals("")) {
							sp.add(report_details.getDAMAGENAME2());
						}
						if (!report_details.getDAMAGENAME3().equals("")) {
							sp.add(report_details.getDAMAGENAME3());
						}
						if (!report_details.getDAMAGENAME4().equals("")) {
							sp.add(report_details.getDAMAGENAME4());
						}

						if (!report_details.getDAMAGEID1().equals("")) {
							sp_from_db.add(report_details.getDAMAGEID1());
						}
						if (!report_details.getDAMAGEID2().equals("")) {
							sp_from_db.add(report_details.getDAMAGEID2());
						}
						if (!report_details.getDAMAGEID3().equals("")) {
							sp_from_db.add(report_details.getDAMAGEID3());
						}
						if (!report_details.getDAMAGEID4().equals("")) {
							sp_from_db.add(report_details.getDAMAGEID4());
						}
						for (int i = 0; i < sp.size(); i++) {
							RadioButton rbn = new RadioButton(this);
							rbn.setTextSize(10);
							rbn.setId(r + 1000);
							rbn.setText(sp.get(i));
							if (i == 0) {
								rbn.setChecked(true);
							}
							rg.addView(rbn);
							r++;
						}
						ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, sp);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spi.setAdapter(adapter);
						layMain.addView(view);
						k++;
					}
				}


			}while (c.moveToNext());
		}
		c.close();
		// Tyre rows are appended after the part rows only for company "5" when typeId is not "41".
		if(!typeId.equals("41") && user.getCompanyid().equalsIgnoreCase("5")){
			String types="4";
			// A non-empty tyretype extra replaces the default key "4" for looking up tyre names.
			if(!tyretype.equals(""))
				types=tyretype;
			String tyre_names=db.getTyreTypeData(types);
			// Each comma-separated name returned becomes one spinner row.
			String dataarray[]=tyre_names.split(",");
			if(dataarray.length>0) {
				for (int i = 0; i < dataarray.length; i++) {
					String type="68";
					if(typeId.equals("41"))
						type="66";
					// Tyre rows carry an empty PART_ID, which is how the submit loop tells them
					// apart from part rows.
					ReportInfoDao report_details = new ReportInfoDao(type,"", dataarray[i], "", "","", "", "", "","", "", "", "", "",0);
						search_data.add(report_details);
						View view = getLayoutInflater().inflate(R.layout.adb_list_report, null);
						TextView tv = (TextView) view.findViewById(R.id.textName);
						Spinner spi = (Spinner) view.findViewById(R.id.spiValue);
						RadioGroup rg = (RadioGroup) view.findViewById(R.id.radio);
						// k continues from the part rows, so with 20 part rows the first tyre
						// spinner gets id 4020, matching its index 20 in search_data, which submit
						// looks up as i+4000.
						spi.setId(k + 4000);
						tv.setText(report_details.getPARTNAME());
						spi.setVisibility(view.VISIBLE);
						rg.setVisibility(view.GONE);
						ArrayList<String> sp = new ArrayList<>();
						ArrayList<String> sp_from_db = new ArrayList<>();
									sp.add("100");
									sp.add("90");
									sp.add("80");
									sp.add("70");
									sp.add("60");
									sp.add("50");
									sp.add("40");
									sp.add("30");
									sp.add("20");
									sp.add("10");
									sp.add("Missing");
									sp_from_db.add("100");
									sp_from_db.add("90");
									sp_from_db.add("80");
									sp_from_db.add("70");
									sp_from_db.add("60");
									sp_from_db.add("50");
									sp_from_db.add("40");
									sp_from_db.add("30");
									sp_from_db.add("20");
									sp_from_db.add("10");
									sp_from_db.add("Missing");
							ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, sp);
							adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							spi.setAdapter(adapter);
							layMain.addView(view);
							k++;
				}
			}
		}
		TextView textcaseid = (TextView) findViewById(R.id.textcaseid);
		// Shows selectedCaseId as given, even when it is empty.
		textcaseid.setText("Case UID : "+selectedCaseId);
		submit = (TextView) findViewById(R.id.submit);
		if(user.getCompanyid().equalsIgnoreCase("5")){
			submit.setText("SUBMIT");
		}
		submit.setOnClickListener(new OnSingleClickListener() {
			public void onSingleClick(final View view) {
				// Reset here so a second tap does not append to the values gathered by the first.
				tyrename="";
				tyrevalues="";
				if (search_data != null && search_data.size() > 0) {
					for (int i = 0; i < search_data.size(); i++) {
						// Outside company "5" every row is a radio group at id i; the checked
						// button's text is mapped back to a damage id using typeId.
						if(!user.getCompanyid().equalsIgnoreCase("5")){
							RadioGroup rg =  (RadioGroup) findViewById(i);
							int selectedId = rg.getCheckedRadioButtonId();
							RadioButton selected = (RadioButton) findViewById(selectedId);
							String damid =  db.getdamageid(typeId, selected.getText().toString());
							search_data.get(i).setSelectedDamageId(damid);
						}else{
							// Order matters: tyre rows are caught first by their empty PART_ID,
							// then five-option spinners, then Tyre Condition spinners, and
							// everything else is a radio group.
							if (search_data.get(i).getPARTID().equals("")) {

								Spinner spi = (Spinner) findViewById(i + 4000);
								// Two tyre rows set to "80" and "Missing" give tyrevalues
								// ",80,Missing".
								tyrevalues=tyrevalues+","+spi.getSelectedItem().toString();
								tyrename=tyrename+","+search_data.get(i).getPARTNAME();
							}else if (!search_data.get(i).getDAMAGEID5().equals("") && !search_data.get(i).getPARTNAME().contains("Tyre Condition")) {
								Spinner spi = (Spinner) findViewById(i + 2000);
								// The spinner text is trimmed and mapped to a damage id with the
								// same fixed type key used to build the form.
								search_data.get(i).setSelectedDamageId(db.getdamageid(typeId.equals("41")? "66":"68", spi.getSelectedItem().toString().trim()));

							}
							else if(search_data.get(i).getPARTNAME().contains("Tyre Condition")){
								Spinner spi = (Spinner) findViewById(i + 2000);
								search_data.get(i).setSelectedDamageId(spi.getSelectedItem().toString());


							} else {
								RadioGroup rg = (RadioGroup) findViewById(i);
								int selectedId = rg.getCheckedRadioButtonId();
								RadioButton selected = (RadioButton) findViewById(selectedId);

								search_data.get(i).setSelectedDamageId(db.getdamageid(typeId.equals("41")? "66":"68", selected.getText().toString().trim()));
							}
						}

					}
				}
				Utility util=new Utility();
				// The online path needs both a connection and flag 0 (the default when the extra
				// is absent); anything else takes the offline branch.
				int caseflag=getIntent().getIntExtra("flag",0);
				if(Utility.checkInternetConnection(NewCaseStep4Activity.this) && caseflag==0){
					if(!user.getCompanyid().equalsIgnoreCase("5")) {
						// Online saves key the report by selectedCaseId; the offline branch falls
						// back to autoID when the case id is empty.
						db.insertIntoReportdata(selectedCaseId,search_data, "Body Parts", typeId,"");
					}else{
						if(!typeId.equals("41")) {
							// Tyre data is stored as names and values joined by "@@@", e.g. "Front
							// Left,Front Right@@@80,Missing" after the leading commas are
							// stripped.
							db.insertIntoReportdata(selectedCaseId, search_data, "Body Parts", typeId.equals("41")? "66":"68", tyrename.substring(1)  + "@@@" +tyrevalues.substring(1));
						}else{
							db.insertIntoReportdata(selectedCaseId, search_data, "Body Parts", typeId.equals("41")? "66":"68","");
						}

					}
					db.updateCaseTimestamp(autoID,util.getCurrentDate());
					if(user.getCompanyid().equalsIgnoreCase("5")){
						db.updateSteps(selectedCaseId,autoID, "4");
						db.updateCreatedCaseReportStatus(selectedCaseId,"Y");
						// Upload starts only when more than 9 images are stored for the case, i.e.
						// at least 10; otherwise a toast asks for a retake and the screen stays
						// open.
						if(db.GetImagecount(selectedCaseId)>9) {
							startUpload(2);
						}else{
							Toast.makeText(NewCaseStep4Activity.this,
									"Images saving failed go back and retake", Toast.LENGTH_SHORT).show();
						}
					}else {
						// typeId "41" and "42" skip the upload here and continue to step 5 with
						// flag 0.
						if (!typeId.equals("41") && !typeId.equals("42")) {
							db.updateSteps(selectedCaseId,autoID, "4");
							db.updateCreatedCaseReportStatus(selectedCaseId,"Y");
							if (db.GetImagecount(selectedCaseId) > 9) {
								startUpload(1);
							} else {
								Toast.makeText(NewCaseStep4Activity.this,
										"Images saving failed go back and retake", Toast.LENGTH_SHORT).show();
							}

						} else {
							Intent step5Intent = new Intent(NewCaseStep4Activity.this,
									NewCaseStep5Activity.class);
							step5Intent.putExtra("ID", selectedCaseId);
							step5Intent.putExtra("autoID", autoID);
							step5Intent.putExtra("type", typeId);
							step5Intent.putExtra("flag",0);
							startActivity(step5Intent);
						}
					}
				}else{
					// Offline or flagged cases are saved locally and marked done without any
					// upload.
					if(!user.getCompanyid().equalsIgnoreCase("5")) {
						db.insertIntoReportdata(selectedCaseId.equalsIgnoreCase("")?autoID:selectedCaseId,search_data, "Body Parts", typeId,"");
					}else{
						if(!typeId.equals("41")) {
							db.insertIntoReportdata(selectedCaseId.equalsIgnoreCase("") ? autoID : selectedCaseId, search_data, "Body Parts", typeId.equals("41") ? "66" : "68", tyrename.substring(1) + "@@@" + tyrevalues.substring(1));
						}else{
							db.insertIntoReportdata(selectedCaseId.equalsIgnoreCase("")?autoID:selectedCaseId, search_data, "Body Parts", typeId.equals("41")? "66":"68","");
						}
					}
					db.updateCaseTimestamp(autoID,util.getCurrentDate());
					if(user.getCompanyid().equalsIgnoreCase("5")){
						// The offline report status is keyed by autoID; cases from "internal" also
						// update image and report status by selectedCaseId.
						db.updateCreatedCaseReportStatus_off(autoID,"Y");
						if(from.equals("internal")) {
							db.updateCreatedCaseImageStatusInternal(selectedCaseId);
							db.updateCreatedCaseReportStatus(selectedCaseId,"Y");
						}
						db.updateSteps(selectedCaseId,autoID, "4");
						Toast.makeText(getApplicationContext(), "Data Saved", Toast.LENGTH_LONG).show();
						// The screen is finished and HomeActivity is started with clear-task
						// flags, so the earlier steps of this flow are removed from the back
						// stack.
						finish();
						Intent in = new Intent(NewCaseStep4Activity.this,
								HomeActivity.class);
						in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(in);
					}else {
						if (!typeId.equals("41") && !typeId.equals("42")) {
							db.updateCreatedCaseReportStatus_off(autoID,"Y");
							if(from.equals("internal")) {
								db.updateCreatedCaseImageStatusInternal(selectedCaseId);
							}
							db.updateSteps(selectedCaseId,autoID, "4");
							Toast.makeText(getApplicationContext(), "Data Saved", Toast.LENGTH_LONG).show();
							finish();
							Intent in = new Intent(NewCaseStep4Activity.this,
									HomeActivity.class);
							in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(in);
						} else {
							Intent step5Intent = new Intent(NewCaseStep4Activity.this,
									NewCaseStep5Activity.class);
							step5Intent.putExtra("ID", selectedCaseId);
							step5Intent.putExtra("autoID", autoID);
							step5Intent.putExtra("type", typeId);
							// Step 5 gets flag 1 here and 0 from the online branch, so it receives
							// which path was taken.
							step5Intent.putExtra("flag",1);
							startActivity(step5Intent);
						}
					}
				}


			}
		});
		
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_new_case_step4;
	}
	/**
	 * Checks the connection again; if it is present, creating a SaveOffline with the case id,
	 * company id and database is the whole upload step, and the instance is not kept.
	 */
	void startUpload(int ty){
		if(Utility.checkInternetConnection(this)){
			new SaveOffline(NewCaseStep4Activity.this,selectedCaseId,user.getCompanyid(),db);
		}else{
			Toast.makeText(
					getApplicationContext(),
					"No network connection", Toast.LENGTH_LONG).show();
		}
	}

}
