/*
 * Collects customer and vehicle details for a new inspection case, checks them, and then either
 * sends the case to the server through CreateCaseNetworkTask or, when there is no connection,
 * stores it locally and opens the second step. initView wires the widgets so that picking a
 * vehicle type loads its makes from db and picking a make loads its models; for company id "5",
 * default values are filled in and picked automatically. submitForm fills the shared dao field
 * with the first company, regional office, branch and agent rows, runs validateForm, and checks
 * for an existing local case with the same registration number before sending or saving.
 * CreatedCaseHandler receives the task's result. It then stores the server case id and offers step
 * 2, resends on timeout, or shows the server's message. The validation helpers share the
 * validate_check flag, so only the first failing field is scrolled into view.
 */
package inspection.cartrade.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.meltevel.inspection.R;

import inspection.cartrade.backgroundtasks.CreateCaseNetworkTask;
import inspection.cartrade.constants.UIUpdateConstants;
import inspection.cartrade.dao.CreateCaseDao;
import inspection.cartrade.dao.InsuranceCompanyDao;
import inspection.cartrade.db.Pref;
import inspection.cartrade.utility.Utility;
import inspection.cartrade.utility.Validation;

import java.util.ArrayList;

public class NewCaseActivity extends BaseActivity implements
		UIUpdateConstants {
	/**
	 * Set to true before each validation run; the first shiftscreen call scrolls and sets it
	 * false, so later failures only show their labels, and submitForm continues only if it is
	 * still true.
	 */
	Boolean validate_check = true;
	LayoutInflater inflater;
	EditText customer_address, customerName, contactNo, registrationNum;
	AutoCompleteTextView vehicalMake, vehicalMode;
	TextView button;
	Spinner vehicalType;
	/**
	 * Filled from db in submitForm, where element 0 of each list is taken as the default for the
	 * new case.
	 */
	ArrayList<InsuranceCompanyDao> companies = new ArrayList<InsuranceCompanyDao>();
	ArrayList<InsuranceCompanyDao> companiesRo = new ArrayList<InsuranceCompanyDao>();
	ArrayList<InsuranceCompanyDao> companiesBranch = new ArrayList<InsuranceCompanyDao>();
	ArrayList<InsuranceCompanyDao> agents = new ArrayList<InsuranceCompanyDao>();
	/**
	 * Backs vehicalTypeAdapter, which keeps a reference to this same instance, so
	 * fetchVehicalTypeData refills it in place; position 0 is treated as "nothing chosen" by the
	 * type listener and validateSpn.
	 */
	ArrayList<InsuranceCompanyDao> vehicalTypes = new ArrayList<InsuranceCompanyDao>();
	/**
	 * Suggestion lists for the make and model fields; each pick replaces them with fresh lists
	 * from db and binds a new ArrayAdapter to the field.
	 */
	ArrayList<String> vehicalMakes_str = new ArrayList<String>();
	ArrayList<String> vehicalModes_new = new ArrayList<String>();
	ArrayList<InsuranceCompanyDao> inspectionStatus = new ArrayList<InsuranceCompanyDao>();
	ArrayList<InsuranceCompanyDao> cancelReason = new ArrayList<InsuranceCompanyDao>();
	ArrayList<InsuranceCompanyDao> billPayee = new ArrayList<InsuranceCompanyDao>();
	/**
	 * Ids start as "0"; selectedMake and selectedVehicalModel are reset to "" whenever the vehicle
	 * type changes or returns to the placeholder.
	 */
	String selectedCompId = "0", selectedCompRoId = "0",selectedBranchId = "0", 
			selectedAgentId = "0", selectedVehicalType = "0",selectedVehicalModel = "0",selectedMake="0",
			selectedBillPayee = "0", selectedInsStatus, selectedCancelReason;
	CompanyAdapter vehicalTypeAdapter, vehicalMakeAdapter, vehicalModeAdapter;
	TextView val_customerName, val_contactNo, val_customer_address,
			val_registrationNum, val_vehicalType,val_vehicalMode,val_vehicalMake;
	ProgressDialog progress;
	CreateCaseNetworkTask task;
	/**
	 * Number of sends of the current case; set to 1 before the first send and raised by
	 * CreatedCaseHandler on each timeout to limit automatic resends.
	 */
	int retry;
	ScrollView scrollView;
	/**
	 * The case being built; created anew by each submitForm and later reused by CreatedCaseHandler
	 * to store the server id or to resend it.
	 */
	CreateCaseDao dao;
	/**
	 * Text that the filter below refuses when typed as a whole input chunk.
	 */
	private String blockCharacterSet = "-";
	public String company_type ="";
	RadioGroup radioGroup;
	RadioButton radio_repo,radio_refi;
	/**
	 * Stored with the case; changed only through the radio group, so when the radio row is hidden
	 * it stays "refinance".
	 */
	String eval_type = "refinance";
	LinearLayout linear_radio;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCurrentChild(this);
		// Without a logged-in user that has a company id, user data is cleared and setup stops
		// before any widget is wired.
		if (user == null || user.getCompanyid() == null) {
			clearUserData();
			return;
		}
		
		// The progress dialog cannot be cancelled, so the user waits until CreatedCaseHandler
		// dismisses it.
		if(progress == null)
			progress = new ProgressDialog(this);
		progress.setMessage("Please wait...");
		progress.setCancelable(false);
		
		// company_type has to be set before initView, because initView and fetchVehicalTypeData
		// both branch on it.
		company_type = user.getCompanyid();
		inflater = getLayoutInflater();
		initView();
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_new_case;
	}

	void initView() {
		customer_address = (EditText) findViewById(R.id.customer_address);
		customerName = (EditText) findViewById(R.id.customer_name);
		contactNo = (EditText) findViewById(R.id.customer_contact_no);
		registrationNum = (EditText) findViewById(R.id.vehical_reg_no);
		vehicalType = (Spinner) findViewById(R.id.vehical_type);
		vehicalMake = (AutoCompleteTextView) findViewById(R.id.vehical_make);
		vehicalMode = (AutoCompleteTextView) findViewById(R.id.vehical_mode);
		linear_radio = (LinearLayout) findViewById(R.id.linear_radio);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radio_repo = (RadioButton) findViewById(R.id.radio_repo);
		radio_refi = (RadioButton) findViewById(R.id.radio_refi);
		
		// For company id "5" the evaluation-type row is hidden and four fields are prefilled from
		// getDefaultMnovaValues.
		if( company_type.equalsIgnoreCase("5") ){
				linear_radio.setVisibility(View.GONE);
				customer_address.setText(getDefaultMnovaValues("PlaceofInspection"));
				customerName.setText(getDefaultMnovaValues("CustomerName"));
				contactNo.setText(getDefaultMnovaValues("CustomerMobileNumber"));
				registrationNum.setText(getDefaultMnovaValues("VehicleRegistrationNumber"));
		}
		
		// Any checked id other than radio_repo, including a cleared group, gives "refinance".
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (group.getCheckedRadioButtonId() == R.id.radio_repo) {
					eval_type  = "repossession";
				}else{
					eval_type  = "refinance";
				}
			}
		});
		
		// Closed spinner rows use text_spiner and dropdown rows use spiner_view.
		vehicalTypeAdapter = new CompanyAdapter(vehicalTypes,
				R.layout.text_spiner, R.layout.spiner_view);
		vehicalType.setAdapter(vehicalTypeAdapter);
		vehicalType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			 @Override
			 public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
			 // Position 0 is the placeholder row; choosing it only clears make and model.
			 if (position > 0) {

				 // Make and model are cleared on every type change, so a make or model belonging
				 // to another type cannot be carried into the case.
				 vehicalMake.setText("");
				 vehicalMode.setText("");
				 selectedMake="";
				 selectedVehicalModel="";
				 val_vehicalType.setVisibility(View.GONE);
				 // The spinner position indexes vehicalTypes directly, because the adapter shows
				 // that same list.
				 selectedVehicalType = vehicalTypes.get(position).getId();
				 companies = new ArrayList<InsuranceCompanyDao>();
				  db.getVehicalManufacturer(selectedVehicalType);
				  vehicalMakes_str = db.getVehicalManufacturer_New(selectedVehicalType);

				 // setThreshold(1) lets the suggestion list appear after a single typed character.
				 ArrayAdapter adapter = new ArrayAdapter(NewCaseActivity.this,android.R.layout.simple_list_item_activated_1, vehicalMakes_str);
				 vehicalMake.setAdapter(adapter);
				 vehicalMake.setThreshold(1);
				 vehicalMake.setAdapter(adapter);

				 if(company_type.equalsIgnoreCase("5")) {

					 // With an empty or unknown default make, the make field is clicked as for
					 // other companies. Otherwise the default make is filled in, its models are
					 // loaded, and the default model is filled in too when it is among them.
					 if (getDefaultMnovaValues("VehicleMake").equals("")
							 || !vehicalMakes_str.contains(getDefaultMnovaValues("VehicleMake"))) {

						 // The make field is clicked only when there is more than one make to
						 // choose from.
						 if (position > 0 && vehicalMakes_str.size() > 1)
							 vehicalMake.performClick();
					 } else if (vehicalMakes_str.contains(getDefaultMnovaValues("VehicleMake"))) {
						 selectedMake = getDefaultMnovaValues("VehicleMake");
						 vehicalMake.setText(selectedMake);
						 vehicalModes_new = db.getVehicalModel_str(selectedVehicalType, selectedMake);

						 adapter = new ArrayAdapter(NewCaseActivity.this, android.R.layout.simple_list_item_activated_1, vehicalModes_new);
						 vehicalMode.setAdapter(adapter);
						 vehicalMode.setThreshold(1);
						 vehicalMode.setAdapter(adapter);

						 if (!getDefaultMnovaValues("VehicleModel").equals("") && vehicalModes_new.contains(getDefaultMnovaValues("VehicleModel"))) {

							 selectedVehicalModel = getDefaultMnovaValues("VehicleModel");
							 vehicalMode.setText(selectedVehicalModel);
						 }
					 }
				 }else {
					 if (position > 0 && vehicalMakes_str.size() > 1)
						 vehicalMake.performClick();
				 } 

			 }else{
				 vehicalMake.setText("");
				 vehicalMode.setText("");
				 selectedMake="";
				 selectedVehicalModel="";
			 }
			 }

			 @Override
			 public void onNothingSelected(AdapterView<?> parent) {
			 }
			 });

		
		
		// Initial bindings over the still empty suggestion lists, before any type has been chosen.
		ArrayAdapter adapter = new ArrayAdapter(NewCaseActivity.this,android.R.layout.simple_list_item_activated_1, vehicalMakes_str);
		vehicalMake.setAdapter(adapter);
		vehicalMake.setThreshold(1);
		vehicalMake.setAdapter(adapter);
		// With no type chosen the touch only shows a toast; otherwise the full dropdown opens even
		// with no text typed. Returning false keeps the field's normal touch handling (focus,
		// cursor).
		vehicalMake.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (vehicalType.getSelectedItemPosition() == 0) {
					Toast.makeText(NewCaseActivity.this, "Please select vehicle type",
							Toast.LENGTH_SHORT).show();
					return false;
				}
				vehicalMake.showDropDown();
				return false;
			}
		});

		// After a pick the field holds the chosen make's text, which becomes selectedMake and
		// selects which models are loaded for the current type.
		vehicalMake.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
									int position, long id) {

				selectedMake=vehicalMake.getText().toString();
				val_vehicalMake.setVisibility(View.GONE);
				
				companies = new ArrayList<InsuranceCompanyDao>();
				vehicalModes_new = db.getVehicalModel_str(selectedVehicalType,selectedMake);

				ArrayAdapter adapter = new ArrayAdapter(NewCaseActivity.this,android.R.layout.simple_list_item_activated_1, vehicalModes_new);
				vehicalMode.setAdapter(adapter);
				vehicalMode.setThreshold(1);
				vehicalMode.setAdapter(adapter);

				if(company_type.equalsIgnoreCase("5")) {
					// Follows the same default-model rule as the type listener: an empty or
					// unknown default falls back to clicking the model field.
					if (getDefaultMnovaValues("VehicleModel").equals("")
							|| !vehicalModes_new.contains(getDefaultMnovaValues("VehicleModel"))) {
						// position is the chosen make's index in the dropdown, so picking the
						// first listed make never clicks the model field automatically.
						if (position > 0 && vehicalModes_new.size() > 1)
							vehicalMode.performClick();
					} else {

						selectedVehicalModel = getDefaultMnovaValues("VehicleModel");
						vehicalMode.setText(selectedVehicalModel);
					}
				}else {
					if (position > 0 && vehicalModes_new.size() > 1)
						vehicalMode.performClick();
				}
			}
		});



		ArrayAdapter adapter1 = new ArrayAdapter(NewCaseActivity.this,android.R.layout.simple_list_item_activated_1, vehicalModes_new);
		vehicalMode.setAdapter(adapter1);
		vehicalMode.setThreshold(1);
		vehicalMode.setAdapter(adapter1);
		vehicalMode.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (vehicalType.getSelectedItemPosition() == 0) {
					Toast.makeText(NewCaseActivity.this, "Please select vehicle type",
							Toast.LENGTH_SHORT).show();
					return false;
				}

				vehicalMode.showDropDown();
				return false;
			}
		});



		// The model id comes from db using the current type, the picked make and the shown model
		// text; validateForm treats a null from this lookup as an unknown model.
		vehicalMode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
									int position, long id) {

				val_vehicalMode.setVisibility(View.GONE);
				
				selectedVehicalModel=db.getVehicalModel_str(selectedVehicalType,selectedMake,vehicalMode.getText().toString());
			}
		});
		
		
		
		button = (TextView) findViewById(R.id.create_case);
		button.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				submitForm();
			}
		});

		// Must run after vehicalTypeAdapter exists, since fetchVehicalTypeData notifies it.
		fetchVehicalTypeData();
		
		// The error labels are looked up after the listeners are attached; the listener code that
		// uses them runs only later, on selection or typing events.
		val_customerName = (TextView) findViewById(R.id.val_customer_name);
		val_contactNo = (TextView) findViewById(R.id.val_customer_contact_no);
		val_customer_address = (TextView) findViewById(R.id.val_customer_address);
		val_registrationNum = (TextView) findViewById(R.id.val_vehical_reg_no);
		val_vehicalType = (TextView) findViewById(R.id.val_vehical_type);
		val_vehicalMake = (TextView) findViewById(R.id.val_vehical_make);
		val_vehicalMode = (TextView) findViewById(R.id.val_vehical_model);
		scrollView = (ScrollView) findViewById(R.id.step1_scroll);
		
		// A single first digit below 6 is erased, so numbers must start with 6 to 9: typing "4"
		// clears the field, while "9" stays. A non-digit first character makes parseInt throw,
		// which is ignored. From 10 characters on, the contact error is hidden.
		contactNo.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence text, int start, int before,int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence text, int start, int count,int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				
				if(editable.toString().trim().length() > 0){
					if(editable.length()==1){
						try {
							if(Integer.parseInt(editable.toString())<6){
								contactNo.setText("");
							}
						} catch (Exception e) {

						}
					}else if (editable.length() >= 10 ){
						val_contactNo.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	/**
	 * Refuses an input chunk when the whole chunk is contained in blockCharacterSet and returns
	 * null to accept anything else. For example a typed "-" is dropped, but pasting "A-B" is
	 * accepted because "-" does not contain "A-B".
	 */
	private InputFilter filter = new InputFilter() {

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			if (source != null && blockCharacterSet.contains(("" + source))) {
				return "";
			}

			return null;
		}
	};

	/**
	 * Builds the case, validates the form, and then takes one of three paths: online send, offline
	 * save, or a duplicate warning.
	 */
	void submitForm() {
		dao = new CreateCaseDao();
		Utility utility = new Utility();
		// Use default company setting.
		
		try {
			// Each lookup depends on the ids from the previous one. If any list is empty, get(0)
			// throws; the exception is printed, and the remaining ids keep their earlier values
			// (initially "0").
			companies = db.getCompaniesDetailForNewCase();
			companiesRo = db.getCompaniesRoDetailForNewCase(companies.get(0).id);
			companiesBranch = db.getCompaniesBranchDetailForNewCase(companiesRo.get(0).id, companies.get(0).id);
			agents = db.getAgentDetailsForNewCase(companies.get(0).id, companiesRo.get(0).id,companiesBranch.get(0).id);
			
			selectedCompId = companies.get(0).getId();
			selectedBranchId= companiesBranch.get(0).getId();
			selectedCompRoId = companiesRo.get(0).getId();
			// With no agent row, agent id "0" and an empty agent name are used.
			if(agents.size() >0)
				selectedAgentId = agents.get(0).getId();
			else 
				selectedAgentId = "0";
		
			dao.setcompname(companies.get(0).getName());
			dao.setroname(companiesRo.get(0).getName());
			dao.setbranchname(companiesBranch.get(0).getName());
			if(agents.size() >0)
				dao.setagentname(agents.get(0).getName());
			else
				dao.setagentname("");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
		selectedBillPayee="2";
		
		// Reset before validation. initTextwatcher attaches watchers that hide each error label
		// once the user edits that field.
		validate_check = true;
		initTextwatcher();
		validateForm();

		if (validate_check) {

			
			// Make, type and model are read again from the widgets, because typed text may differ
			// from the last picked item.
			selectedMake=vehicalMake.getText().toString();
			// The type id is read at the current spinner position, matching the list the spinner
			// shows.
			selectedVehicalType = vehicalTypes.get(
					vehicalType.getSelectedItemPosition()).getId();
			selectedVehicalModel=db.getVehicalModel_str(selectedVehicalType,selectedMake,vehicalMode.getText().toString());
			dao.setAddress(customer_address.getText().toString().trim());
			dao.setAgentId(selectedAgentId);
			dao.setBillPayee(selectedBillPayee);
			dao.setCompBranchId(selectedBranchId);
			dao.setCompId(selectedCompId);
			dao.setCompRoId(selectedCompRoId);
			dao.setCustomerContact(contactNo.getText().toString().trim());
			dao.setCustomerName(customerName.getText().toString().trim());
			// A new case starts with images not uploaded, in outbox mode, with no report, data
			// upload flag "N" and step "0".
			dao.setImageUploaded(CreateCaseDao.IMAGE_UPLOADED_NO);
			dao.setInsCompMod(CreateCaseDao.INS_COMP_MODE_OUTBOX);
			dao.setInsStatus(selectedInsStatus);
			dao.setReportGenerated(CreateCaseDao.REPORT_GENERATED_NO);
			dao.setVehMake(selectedMake);
			dao.setVehMode(selectedVehicalModel);
			dao.setVehRegNo(registrationNum.getText().toString().trim());
			dao.setVehType(selectedVehicalType);
			// The vehicle name joins make and model text with one space, e.g. make "A" and model
			// "B" give "A B".
			dao.setvehname(selectedMake + " "
					+ vehicalMode.getText().toString());
			// Both stamps use the current date; the created stamp is the one later duplicate
			// checks compare.
			dao.setTimeStamp(utility.getCurrentDate());
			dao.setCreated_time_stamp(utility.getCurrentDate());
			dao.setdatauploaded("N");
			dao.setInsurance_eval_type(eval_type);
			dao.setSteps("0");

			ArrayList<CreateCaseDao> caseDetailsDaos = new ArrayList<CreateCaseDao>();
			caseDetailsDaos.add(dao);

			if (Utility.checkInternetConnection(this)) {
				// Companies other than "5" are first checked for a local case with the same
				// registration number; company "5" is sent straight away.
				if ( !(company_type.equalsIgnoreCase("5")) ) {
					ArrayList<CreateCaseDao> list = db.getCaseByRegNumber(registrationNum.getText().toString().trim());
					if (list.size() == 0) {
						// retry starts at 1 for each new send so CreatedCaseHandler's timeout
						// count begins fresh.
						retry = 1;
						if (progress != null && !progress.isShowing()) {
							progress.show();
						}
						task = new CreateCaseNetworkTask(user.getID(), this,
								new CreatedCaseHandler());
						task.execute(dao);
					} else {
						// When the difference from Utility.dateDifference is below 48, the user is
						// sent to pending cases; otherwise the old local case is deleted and the
						// new one is sent.
						long diff = Utility.dateDifference(list.get(0).getCreated_time_stamp(), 2);
						if ( diff < 48) {
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setTitle("Duplicate Check");
							builder.setMessage("Case already exists with this registration number, Please continue from Pending Cases Screen");
							builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									// OK opens InternalTabsActivity with activities above it
									// cleared and closes this screen; Cancel only dismisses the
									// dialog, so the form stays as filled.
									Intent  mispendingIntent = new Intent(NewCaseActivity.this, InternalTabsActivity.class);
									mispendingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(mispendingIntent);
									finish();
								}
							});
							builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							builder.show();
						} else {
							// The old case is removed by both its case id and its auto id before
							// the new case is sent, so only one local case holds this registration
							// number.
							db.deleteCase(list.get(0).getCaseId(), "" + list.get(0).getAutoGenId());
							retry = 1;
							if (progress != null && !progress.isShowing()) {
								progress.show();
							}
							task = new CreateCaseNetworkTask(user.getID(), this,
									new CreatedCaseHandler());
							task.execute(dao);
						}
					}
				
				} else {
					retry = 1;
					if (progress != null && !progress.isShowing()) {
						progress.show();
					}
					task = new CreateCaseNetworkTask(user.getID(), this,
							new CreatedCaseHandler());
					task.execute(dao);
				}
			} else {
				// The number of stored offline cases comes from a company-specific query; 9 lets
				// this case be saved, while 10 or more refuses it with a toast.
				int count = 0;
				if ( company_type.equalsIgnoreCase("5") ) {
					count = db.GetOfflineCaeecount();
				} else {
					count = db.GetOfflineCaseCountOriental();
				}
				if (count < 10) { // For Offline Mode.
					// An offline case is saved at step "1" without a server id. Step 2 then gets
					// an empty "ID", flag 1, and the local row id returned by insertIntoCaseTable
					// as "autoID".
					dao.setSteps("1");
					long caseId = 0;
					if ( company_type.equalsIgnoreCase("5") )  {
						caseId = db.insertIntoCaseTable(caseDetailsDaos);
						Toast.makeText(this, "Network not available saved in offline.", Toast.LENGTH_SHORT).show();
						Intent step2Intent = new Intent(NewCaseActivity.this,NewCaseStep2Activity.class);
						step2Intent.putExtra("ID","");
						step2Intent.putExtra("flag",1);
						step2Intent.putExtra("autoID",caseId);
						startActivity(step2Intent);
					} else {
						 // The same duplicate rule as the online path, except that a new case is
						 // saved locally instead of sent.
						 ArrayList<CreateCaseDao> list = db.getCaseByRegNumber(registrationNum.getText().toString().trim());
						 if (list.size() == 0) {
						  caseId = db.insertIntoCaseTable(caseDetailsDaos);
						  Toast.makeText(this, "Network not available saved in offline.", Toast.LENGTH_SHORT).show();
						  Intent step2Intent = new Intent(NewCaseActivity.this,NewCaseStep2Activity.class);
							step2Intent.putExtra("ID","");
							step2Intent.putExtra("flag",1);
							step2Intent.putExtra("autoID",caseId);
							startActivity(step2Intent);
						 } else {

						  long diff = Utility.dateDifference(list.get(0).getCreated_time_stamp(), 2);
						  if ( diff < 48) {
						   AlertDialog.Builder builder = new AlertDialog.Builder(this);
						   builder.setTitle("Duplicate Check");
						   builder.setMessage("Case already exists with this registration number, Please continue from Pending Cases Screen");
						   builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						    public void onClick(DialogInterface dialog, int which) {
						     dialog.dismiss();
						     Intent  mispendingIntent = new Intent(NewCaseActivity.this, InternalTabsActivity.class);
						     mispendingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						     startActivity(mispendingIntent);
						     finish();
						    }
						   });
						   builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						    public void onClick(DialogInterface dialog, int which) {
						     dialog.dismiss();
						    }
						   });
						   builder.show();
						  } else {
						   db.deleteCase(list.get(0).getCaseId(), "" + list.get(0).getAutoGenId());
						   caseId = db.insertIntoCaseTable(caseDetailsDaos);
						   Toast.makeText(this, "Network not available saved in offline.", Toast.LENGTH_SHORT).show();
						   Intent step2Intent = new Intent(NewCaseActivity.this,NewCaseStep2Activity.class);
							step2Intent.putExtra("ID","");
							step2Intent.putExtra("flag",1);
							step2Intent.putExtra("autoID",caseId);
							startActivity(step2Intent);
						  }
						 }
					}
				} else
					Toast.makeText(this,
							"You can create only 10 offline cases .first update Offline cases. ",
							Toast.LENGTH_SHORT).show();
				}
		}
	}

	/**
	 * Pairs the two string arrays by index. counter advances for skipped entries too, which keeps
	 * ids aligned: with types [A, Two Wheeler, C] and ids [a, b, c], company "5" gets A→a and C→c.
	 */
	void fetchVehicalTypeData() {
		ArrayList<InsuranceCompanyDao> daos = new ArrayList<InsuranceCompanyDao>();
		String[] types = getResources().getStringArray(R.array.vehical_types);
		String[] ids = getResources()
				.getStringArray(R.array.vehical_type_ids);
		int counter = 0;
		for (String str : types) {
			if( company_type.equalsIgnoreCase("5")){
				if( !str.equalsIgnoreCase("Two Wheeler")){
					InsuranceCompanyDao dao = new InsuranceCompanyDao();
					dao.setId(ids[counter]);
					dao.setName(str);
					daos.add(dao);
				}
				
			}else{
				InsuranceCompanyDao dao = new InsuranceCompanyDao();
				dao.setId(ids[counter]);
				dao.setName(str);
				daos.add(dao);
			}
			counter++;
		}
		// The list is refilled in place so the adapter that holds it sees the change after the
		// notify.
		vehicalTypes.clear();
		vehicalTypes.addAll(daos);
		vehicalTypeAdapter.notifyDataSetChanged();
	}

	/**
	 * Spinner adapter showing each InsuranceCompanyDao's name. It reads the caller's list
	 * directly, so changes appear after notifyDataSetChanged, and the item id is simply the
	 * position.
	 */
	class CompanyAdapter extends BaseAdapter {
		int resourceId, dropDownResourceId;
		ArrayList<InsuranceCompanyDao> adapterData;
		LinearLayout layout = null;

		public CompanyAdapter(ArrayList<InsuranceCompanyDao> adapterData,
							  int resourceId, int dropDownResourceId) {
			this.adapterData = adapterData;
			this.resourceId = resourceId;
			this.dropDownResourceId = dropDownResourceId;
		}

		@Override
		public int getCount() {
			return adapterData.size();
		}

		@Override
		public Object getItem(int position) {
			return adapterData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// A new view is inflated on each call; the layout's root must be a TextView for this
			// cast to work.
			TextView textView = (TextView) inflater
					.inflate(resourceId, null);
			textView.setText(adapterData.get(position).getName());
			return textView;
		}

		@Override
		public View getDropDownView(int position, View view, ViewGroup parent) {
			TextView textView = (TextView) inflater.inflate(
					dropDownResourceId, null);
			textView.setText(adapterData.get(position).getName());
			return textView;
		}
	}

	/**
	 * Reads "generated_id" and "status" from the task's message bundle; messages whose what is
	 * INTERUPTTED_REQUEST get no handling here.
	 */
	class CreatedCaseHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// INTERUPTTED_REQUEST (4) signals that the network is unavailable
			if (msg.what != SaveOffline.INTERUPTTED_REQUEST) {
					Bundle data = msg.getData();
					String generated_caseId = data.getString("generated_id");
					String status = data.getString("status");
						
					// On status "200" the server id and step "1" are stored in dao and the case is
					// inserted locally. A dialog that cannot be cancelled then offers step 2,
					// passing the server id, the local autoID and flag 0.
					if (status != null
							&& status.equalsIgnoreCase("200")) {
						if (progress != null)
							if (progress.isShowing())
								progress.cancel();
						

							dao.setCaseId(generated_caseId);
							dao.setSteps("1");

							ArrayList<CreateCaseDao> caseDetailsDaos = new ArrayList<CreateCaseDao>();
							caseDetailsDaos.add(dao);

							final long autoID = db.insertIntoCaseTable(caseDetailsDaos);
							final Dialog dialog = new Dialog(NewCaseActivity.this);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.dialog_procced);
							dialog.setCanceledOnTouchOutside(false);
							dialog.setCancelable(false);
							if( user.getCompanyid().equalsIgnoreCase("5"))
								((TextView) dialog.findViewById(R.id.text))
									.setText("Proposal Id : " + generated_caseId + " created. Proceed to fill details.");
							else
								((TextView) dialog.findViewById(R.id.text))
									.setText("Case Id : " + generated_caseId + " created. Proceed to fill details.");
							
							((TextView) dialog.findViewById(R.id.btnNext))
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											Intent step2Intent = new Intent(
													NewCaseActivity.this,
													NewCaseStep2Activity.class);
											step2Intent.putExtra("ID",
													generated_caseId);
											step2Intent.putExtra("autoID",
													autoID);
											step2Intent.putExtra("flag",0);
											startActivity(step2Intent);
											dialog.dismiss();
										}
									});
							
							// The dialog is shown only while the activity is not finishing, so no
							// window is attached to a closing screen.
							if (!isFinishing()) {
								dialog.show();
							}
					}else if(generated_caseId.contains("timeout") || generated_caseId.contains("Timeout")){
							retry++;
							if(retry<3)
							{
								task = new CreateCaseNetworkTask(user.getID(), NewCaseActivity.this,
										new CreatedCaseHandler());
								task.execute(dao);
							}else{
								if (progress != null)
									if (progress.isShowing())
										progress.cancel();
								// RETRY resends without resetting retry, so a further timeout
								// (retry 4) goes straight back to this dialog.
								showCustomAlert("Alert!", "Oops! Connection timeout. do you want to logout or retry once?", 
										new DialogInterface.OnClickListener() {
											
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
												if (progress != null && !progress.isShowing()) {
													progress.show();
												}
												task = new CreateCaseNetworkTask(user.getID(), NewCaseActivity.this,
														new CreatedCaseHandler());
												task.execute(dao);
												
											}
										}, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialogaInterface,
													int which) {

												// LOGOUT first sends stfcLooutUpdate, but only if
												// the stored company name equals a fixed name, a
												// proposal id is stored, and the "mnova" flag is
												// false. It then clears the proposal id and all
												// preferences, deletes the user rows, and starts
												// Login_New as a new task with a "logout" extra.
												dialogaInterface.dismiss();
												if(preferences.getString("companyname", "")
												.equalsIgnoreCase("Shriram transport finance company ltd")
												&& !(preferences.getString("proposalID", "").equalsIgnoreCase(""))
												&& !(preferences.getBoolean("mnova", false)))
												{
													new stfcLooutUpdate().execute(preferences.getString("proposalID", ""));
												}

												Pref.getIn().saveProposalID("");
												editor.putString("proposalID", "");
												editor.clear().apply();
												addapp.getDbManager().deleteUserDetails(NewCaseActivity.this);
												Intent intent = new Intent(
														NewCaseActivity.this,
														Login_New.class);
												intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
												intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
												intent.putExtra("logout","logout");
												startActivity(intent);
											}
										});
							}
							
					}else{
							// Any other status dismisses progress and shows the returned text as
							// the error message.
							if (progress != null)
								if (progress.isShowing())
									progress.cancel();
							Validation validation = new Validation();
							validation.showErrorAlert("Alert", generated_caseId,
									NewCaseActivity.this, null, null);

						}
			}
		}
	}

	/**
	 * Shows the given label. It also always rewrites val_registrationNum's text, choosing the
	 * "invalid" or "enter" message by the registration field's length, so other callers set their
	 * label's text beforehand. Only the first failure in a run posts a scroll to the bottom of
	 * view. Posting lets that happen after the label change is laid out.
	 */
	public void shiftscreen(TextView errortextview, final View view) {
		errortextview.setVisibility(View.VISIBLE);
		if (registrationNum.getText().toString().length() > 0) {
			val_registrationNum
					.setText("Registration number seems to be invalid");
		} else {
			val_registrationNum.setText("Please enter vehicle reg no.");
		}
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
	 * Same as the overload above, except that the label gets the given text and the registration
	 * label is left alone.
	 */
	public void shiftscreen(TextView errortextview, final View view, String str ) {
		errortextview.setVisibility(View.VISIBLE);
		errortextview.setText(str);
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
	 * Like the other validate helpers, it returns true when the input is invalid; a position at or
	 * below 0 covers both the placeholder and no selection (-1).
	 */
	public boolean validateSpn(Spinner spinner) {
		int selItem = spinner.getSelectedItemPosition();
		if (selItem <= 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean validateET(EditText edittext) {
		String string = edittext.getText().toString().trim();
		if (string.length() == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Checks only the trimmed length, e.g. "98765" is flagged, while any text of 10 or more
	 * characters passes.
	 */
	public boolean validatemob(EditText edittext) {
		String string = edittext.getText().toString().trim();
		if (string.length() < 10) {
			return true;
		} else {
			return false;
		}
	}

	public boolean validateTV(TextView textview) {
		String string = textview.getText().toString().trim();
		if (string.length() == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Each watcher hides its field's error label as the text changes; the contact label is hidden
	 * only once 10 characters are reached.
	 */
	public void initTextwatcher() {
		customer_address.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void onTextChanged(CharSequence text, int start, int before,
									  int count) {
				val_customer_address.setVisibility(View.GONE);
			}
		});

		customerName.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void onTextChanged(CharSequence text, int start, int before,
									  int count) {
				val_customerName.setVisibility(View.GONE);
			}
		});

		contactNo.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence text, int start, int before,
					int count) {
				if (contactNo.getText().toString().length() >= 10) {
					val_contactNo.setVisibility(View.GONE);
				}
			}
		});

		customer_address.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence text, int start, int before,
					int count) {
				val_customer_address.setVisibility(View.GONE);
			}
		});

		registrationNum.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence text, int start, int before,
					int count) {
				val_registrationNum.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * All labels are hidden first, then fields are checked from top to bottom, so the first
	 * failure in this order decides the scroll position.
	 */
	void validateForm() {
		validate_check = true;
		val_customerName.setVisibility(View.GONE);
		val_contactNo.setVisibility(View.GONE);
		val_customer_address.setVisibility(View.GONE);
		val_registrationNum.setVisibility(View.GONE);
		val_vehicalType.setVisibility(View.GONE);
		val_vehicalMake.setVisibility(View.GONE);
		val_vehicalMode.setVisibility(View.GONE);

		if (validateET(customerName)) {
			shiftscreen(val_customerName, customerName);
		}

		if (validatemob(contactNo)) {
			if(contactNo.getText().toString().length()>0)
				val_contactNo.setText("Please enter correct customer contact number.");
			else
				val_contactNo.setText("Please enter customer contact number.");
			shiftscreen(val_contactNo, customerName);
		}

		// An address of 3 or more characters must contain only letters, digits, spaces and the
		// listed punctuation; shorter non-empty text is not pattern-checked, so "@@" passes while
		// "@@@" fails.
		if (validateET(customer_address)) {
			shiftscreen(val_customer_address, customer_address, "Please enter address.");
		} else if ( (customer_address.getText().toString().length() >=3) && 
					(!customer_address.getText().toString().matches("^[a-zA-Z0-9 #/\\\\()-.,:\\[\\]]+$"))){
			val_customer_address.setVisibility(View.VISIBLE);
			val_customer_address.setText("Address seems to be invalid");
			shiftscreen(val_customer_address, customer_address);
		}

		// validateregNo returns true when invalid, and the two-argument shiftscreen supplies the
		// registration error text.
		if (validateregNo(registrationNum)) {
			shiftscreen(val_registrationNum, customer_address);
		}

		if (validateSpn(vehicalType)) {
			shiftscreen(val_vehicalType, registrationNum);
		}

		if( validateET(vehicalMake) ) {
			shiftscreen(val_vehicalMake, vehicalType);

		}else{
			// The typed make must exist for the last selected type id in db; free text that is not
			// a known make is rejected.
			if( !db.getVehicalManufacturer_New(selectedVehicalType, vehicalMake.getText().toString())) {
				shiftscreen(val_vehicalMake, vehicalType, "Please select correct vehicle make");
			}


		}
		
		if( validateET(vehicalMode) ) {
			shiftscreen(val_vehicalMode,vehicalMake);

		}else{
			// A null model id means no model with this text exists for that type and make.
			String model_id=db.getVehicalModel_str(selectedVehicalType,vehicalMake.getText().toString(),vehicalMode.getText().toString());
			if(model_id == null ){
				shiftscreen(val_vehicalMode,vehicalMake, "Please select correct vehicle model");
			}

		}
				
	}

	/**
	 * The alert cannot be cancelled, so the user must pick RETRY (positive) or LOGOUT (negative).
	 */
	public void showCustomAlert(String title, String message,
			DialogInterface.OnClickListener listener,
			DialogInterface.OnClickListener onLogoutClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton("RETRY", listener);
		builder.setNegativeButton("LOGOUT", onLogoutClickListener);
		builder.show();

	}

	/**
	 * Opens spinner2 only when spinner1 has a real choice and spinner2 is still on the
	 * placeholder.
	 */
	public void focusSpinner_onSpinnerDone(Spinner spinner1, Spinner spinner2) {

		if (spinner1.getSelectedItemPosition() != 0
				&& spinner2.getSelectedItemPosition() == 0) {
			spinner2.performClick();
		}
	}

	/**
	 * Returns true when invalid: fewer than 6 trimmed characters, or text failing isValidNumber.
	 * For example "AB12CD3456" is valid, "123456" has no letter and "AB-123" has a dash.
	 */
	public boolean validateregNo(EditText edittext) {
		Boolean is_valid = true;
		String reg_no = edittext.getText().toString().trim();
		if (reg_no.length() < 6) {
			is_valid = true;
		} else if (isValidNumber(reg_no)) {
			is_valid = false;
		} else {
			is_valid = true;
		}
		return is_valid;
	}

	Boolean isValidNumber(String reg_no) {
		// The two lookaheads require at least one digit and one letter, and the body allows only
		// ASCII letters and digits.
		if ( reg_no.matches("^(?=.*[0-9])(?=.*[a-zA-Z])([a-zA-Z0-9]+)$")) {
			return true;
		}
		return false;
	}

	/**
	 * Only uppercase ASCII letters count.
	 */
	Boolean isLetter(char ch) {
		if (ch >= 'A' && ch <= 'Z') {
			return true;
		}
		return false;
	}

	/**
	 * Only ASCII digits count.
	 */
	Boolean isNumber(char ch) {
		if (ch >= '0' && ch <= '9') {
			return true;
		}
		return false;
	}

	/**
	 * Message 3 empties the model suggestions. INTERUPTTED_REQUEST (4) shows an
	 * internet-unavailable alert.
	 */
	class VehicalModelHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 3:
				try {
					// The current list is emptied before the new adapter is bound, so the model
					// field offers no suggestions.
					vehicalModes_new.clear();
					ArrayAdapter adapter = new ArrayAdapter(NewCaseActivity.this,android.R.layout.simple_list_item_activated_1, vehicalModes_new);
					vehicalMode.setAdapter(adapter);
					vehicalMode.setThreshold(1);
					vehicalMode.setAdapter(adapter);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SaveOffline.INTERUPTTED_REQUEST:
				Validation validation=new Validation();
				validation.showErrorAlert("Error","Internet Not Available",NewCaseActivity.this, null, null);
				break;
			default:
				break;
		}
		}
	}
}
