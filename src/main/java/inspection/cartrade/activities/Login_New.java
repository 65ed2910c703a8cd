/*
 * Drives a two-step phone login. The user name and mobile number first request a one-time code,
 * then six single-character boxes collect it and a second request authenticates. Both steps run
 * through LoginTask, which picks the request by the number of arguments and keeps that count so
 * onPostExecute parses the matching reply. The layLogin and layOtp panels switch between the two
 * steps, and back or Edit returns to the first. After a successful authentication the user profile
 * goes into preferences and the local database, then HomeActivity starts and this activity
 * finishes.
 */
package inspection.cartrade.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.meltevel.inspection.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import inspection.cartrade.constants.ErrorCode;
import inspection.cartrade.constants.UIUpdateConstants;
import inspection.cartrade.dao.LoginDao_New;
import inspection.cartrade.db.DBManager;
import inspection.cartrade.db.Pref;
import inspection.cartrade.retrofit.APIResponse;
import inspection.cartrade.retrofit.RetrofitClient;
import inspection.cartrade.utility.CommonMethods;
import inspection.cartrade.utility.NetWorkOpration;
import inspection.cartrade.utility.Utility;
import inspection.cartrade.utility.Validation;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class Login_New extends FragmentActivity implements UIUpdateConstants,ErrorCode {
	TextView login,submit,helpText,txtMobile,txtResend,txtEdit;
	EditText userName,mobileNo;
	AdroidApplication app;
	DBManager db;
	private boolean isRegistered;
    LinearLayout layLogin,layOtp;

	Utility utility;
    EditText otpEdt1,otpEdt2,otpEdt3,otpEdt4,otpEdt5,otpEdt6;
    /**
     * Shared by the backspace listeners of boxes 2 to 6, so a press armed in one box carries over
     * if focus moves to another box before the second press.
     */
    boolean is2nd=false;
    /**
     * Rebuilt from scratch on every Submit click by concatenating the six boxes, so it never keeps
     * digits from an earlier attempt.
     */
    String otp="";
	@Override
	protected void onPause() {
		
		super.onPause();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		utility = new Utility();
		app = (AdroidApplication) getApplication();
		db = app.getDbManager();
		Bundle b = getIntent().getExtras();
		// An extra "from" equal to "stfc", in any letter case, closes this activity and every one
		// below it in the task without inflating the layout, so none of the views or listeners
		// below are set up.
		if (b != null && b.getString("from") != null && b.getString("from").equalsIgnoreCase("stfc")) {
			finishAffinity();
		} else {
			setContentView(R.layout.activity_login);
			submit = findViewById(R.id.btnSubmit);
			helpText = findViewById(R.id.help_text);
			layLogin=findViewById(R.id.layLogin);
			layOtp=findViewById(R.id.layOTP);
			txtMobile=findViewById(R.id.txtMobile);
			txtEdit=findViewById(R.id.txtEdit);
			txtResend=findViewById(R.id.txtResend);
			otpEdt1=findViewById(R.id.edt1);
			otpEdt2=findViewById(R.id.edt2);
			otpEdt3=findViewById(R.id.edt3);
			otpEdt4=findViewById(R.id.edt4);
			otpEdt5=findViewById(R.id.edt5);
			otpEdt6=findViewById(R.id.edt6);

			// Html.fromHtml only adds underlining, so the two text views read as links.
			txtEdit.setText(Html.fromHtml("<u>Edit</u>."));
			txtResend.setText(Html.fromHtml("<u>Resend verification code</u>"));

			helpText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Utility.helpline_alertDialog(Login_New.this, 0);
				}
			});

			login = findViewById(R.id.login);

			login.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// First step: needs a network connection and both fields filled, then sends
					// only the user name and mobile, which LoginTask treats as an OTP-generation
					// request.
					if (Utility.checkInternetConnection(Login_New.this)) {
						if (validateForm()) {
							new LoginTask().execute(
									new String[]{userName.getText().toString(),
											mobileNo.getText().toString()});
						}
					} else {
						Toast.makeText(Login_New.this, "No Network",
								Toast.LENGTH_SHORT).show();
					}
				}
			});
			submit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The second step reuses validateForm because the user name and mobile fields
					// keep their text while the OTP panel shows, and both are sent again with the
					// code.
					if (Utility.checkInternetConnection(Login_New.this)) {
						if (validateForm()) {
							otp=otpEdt1.getText().toString();
							otp+=otpEdt2.getText().toString();
							otp+=otpEdt3.getText().toString();
							otp+=otpEdt4.getText().toString();
							otp+=otpEdt5.getText().toString();
							otp+=otpEdt6.getText().toString();
							// Any empty box makes the string shorter than six, e.g. digits
							// 1,2,3,4,5 and an empty sixth box give length 5, so the alert shows
							// and nothing is sent; only the length is checked, not whether the
							// characters are digits.
							if(otp.length()==6) {
								new LoginTask().execute(
										new String[]{userName.getText().toString(),
												mobileNo.getText().toString(),otp});
							}else{
								new Validation().showErrorAlert("Error", "Please enter valid OTP", Login_New.this, null, null);
							}
						}
					} else {
						Toast.makeText(Login_New.this, "No Network",
								Toast.LENGTH_SHORT).show();
					}
				}
			});


			// These lookups come after the click listeners are registered, which works because the
			// listeners read the fields only when clicked, not when created.
			userName = findViewById(R.id.user_name);
			mobileNo = findViewById(R.id.password);

			// Re-validating on every keystroke shows or clears field errors as the user types;
			// since validateForm stops early, typing in the mobile field while the user name is
			// empty flags the user name field.
			userName.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					validateForm();
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
			mobileNo.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    validateForm();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
			txtResend.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Resend sends the same two-argument request as the first step, without the
					// network check or validateForm, using whatever the fields hold at that
					// moment.
					new LoginTask().execute(
							new String[]{userName.getText().toString(),
									mobileNo.getText().toString()});
				}
			});
			txtEdit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Edit only swaps the panels back; the typed OTP digits stay in their boxes.
					layLogin.setVisibility(View.VISIBLE);
					layOtp.setVisibility(View.GONE);
				}
			});
			otpEdt1.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				}

				@Override
				public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
					// Each of boxes 1 to 5 moves focus on as soon as it holds any text, so typing
					// six digits in a row fills all the boxes; box 6 has no watcher and keeps
					// focus.
					if(charSequence.length()>0){
						otpEdt2.requestFocus();
					}
				}

				@Override
				public void afterTextChanged(Editable editable) {

				}
			});

			otpEdt2.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				}

				@Override
				public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
					if(charSequence.length()>0){
						otpEdt3.requestFocus();
					}
				}

				@Override
				public void afterTextChanged(Editable editable) {

				}
			});

			otpEdt3.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				}

				@Override
				public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
					if(charSequence.length()>0){
						otpEdt4.requestFocus();
					}
				}

				@Override
				public void afterTextChanged(Editable editable) {

				}
			});

			otpEdt4.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				}

				@Override
				public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
					if(charSequence.length()>0){
						otpEdt5.requestFocus();
					}
				}

				@Override
				public void afterTextChanged(Editable editable) {

				}
			});

			otpEdt5.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				}

				@Override
				public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
					if(charSequence.length()>0){
						otpEdt6.requestFocus();
					}
				}

				@Override
				public void afterTextChanged(Editable editable) {

				}
			});

			// A backspace on an empty box first arms is2nd; the next one moves focus to the previous box
			otpEdt2.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
					if(keyCode == KeyEvent.KEYCODE_DEL && otpEdt2.getText().toString().length()==0){
						if(is2nd) {
							otpEdt1.requestFocus();
							// Putting the cursor at the end of the previous box lets the next
							// backspace delete its digit.
							otpEdt1.setSelection(otpEdt1.getText().toString().length());
							is2nd=false;
						}
						else
							is2nd=true;
					}
					// Returning false lets the EditText still handle the key, so a backspace in a
					// non-empty box deletes normally and only an empty box takes part in the focus
					// move.
					return false;
				}
			});

			otpEdt3.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
					if(keyCode == KeyEvent.KEYCODE_DEL && otpEdt3.getText().toString().length()==0){
						if(is2nd) {
							otpEdt2.requestFocus();
							otpEdt2.setSelection(otpEdt2.getText().toString().length());
							is2nd=false;
						}
						else
							is2nd=true;
					}
					return false;
				}
			});

			otpEdt4.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
					if(keyCode == KeyEvent.KEYCODE_DEL && otpEdt4.getText().toString().length()==0){
						if(is2nd) {
							otpEdt3.requestFocus();
							otpEdt3.setSelection(otpEdt3.getText().toString().length());
							is2nd=false;
						}
						else
							is2nd=true;
					}
					return false;
				}
			});

			otpEdt5.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
					if(keyCode == KeyEvent.KEYCODE_DEL && otpEdt5.getText().toString().length()==0){
						if(is2nd) {
							otpEdt4.requestFocus();
							otpEdt4.setSelection(otpEdt4.getText().toString().length());
							is2nd=false;
						}
						else
							is2nd=true;
					}
					return false;
				}
			});

			otpEdt6.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
					if(keyCode == KeyEvent.KEYCODE_DEL  && otpEdt6.getText().toString().length()==0){
						if(is2nd) {
							otpEdt5.requestFocus();
							otpEdt5.setSelection(otpEdt5.getText().toString().length());
							is2nd=false;
						}
						else
							is2nd=true;
					}
					return false;
				}
			});

		}
	}

	/**
	 * Stops at the first empty field, so at most one error is shown.
	 */
	boolean validateForm() {
		Validation validation = new Validation();
		
		// Validation.validateRquiredFieldpass decides what counts as filled; setting the error to
		// null clears any message left from an earlier check.
		if (!validation.validateRquiredFieldpass(userName, Login_New.this)) {
			userName.setError("Please enter a user name");
			return false;
		}
		else
			userName.setError(null);
		
		if (!validation.validateRquiredFieldpass(mobileNo, Login_New.this)) {
			mobileNo.setError("Please enter mobile No.");
			return false;
		}
		else
			mobileNo.setError(null);
		
		return true;
	}

public void register(View view) {
	// Only finishes this activity, which returns to whatever screen is below it in the back stack.
	finish();
}
	@Override
	public void onBackPressed() {
		// layLogin is GONE only while the OTP panel shows, so back goes from the code step to the
		// first form instead of leaving the activity.
		if(layLogin.getVisibility()==View.GONE){
			layLogin.setVisibility(View.VISIBLE);
			layOtp.setVisibility(View.GONE);
		}else{
			super.onBackPressed();
		}

	}

	/**
	 * One instance per request. Two arguments (user name, mobile) generate an OTP, and three (plus
	 * the code) authenticate it. The APIResponse callbacks write result and flag, and size carries
	 * the argument count to onPostExecute.
	 */
	public class LoginTask extends AsyncTask<String, Void, String> {
		
		String result = "";
		ProgressDialog progress;
		int size=0;
		boolean flag;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Each click creates a new LoginTask, so progress starts null and a fresh dialog is
			// built every time.
			if (progress==null) {
				progress = new ProgressDialog(Login_New.this);
			}
			progress.setMessage("Please wait...");
			progress.setCancelable(false);
			// The dialog is not shown while the activity is finishing, since showing it on a
			// closing window would fail.
			if (!Login_New.this.isFinishing())
			progress.show();
		}
		
		@Override
		protected String doInBackground(final String... params) {
			size = params.length;
			if(size==2){
				// params[0] is the user name and params[1] the mobile number, in the order the
				// click listeners build the array.
				NetWorkOpration.getInstance().doGenarateOTP(params[0],params[1], new APIResponse() {
					@Override
					public void onSuccess(String response) {
						result = response;
						flag = true;
					}

					@Override
					public void onFailure(final String action, final String res_code, final SoapObject req, final String res) {
						result = res;
						flag = false;
						// The alert and the error report are posted with runOnUiThread so they run
						// on the main thread whatever thread calls onFailure.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								CommonMethods.getInstance().alertMessage(Login_New.this, "Error!", res, "home");
								// The error report builds req and res_code through string
								// concatenation, so a null becomes the text "null" instead of
								// throwing; the map is sent through RetrofitClient.errorApiCall.
								Map<String, String> params1 = new HashMap<>();
								params1.put("err_post", ""+req);
								params1.put("err_code", ""+res_code);
								params1.put("status", "Failure");
								params1.put("err_msg", ""+res);
								params1.put("err_action", action);
								RetrofitClient.getInstance().errorApiCall(params1);
							}
						});
					}
				});
			}else{
				// Authentication also sends the app version code and the device id from Pref,
				// along with the user name, mobile and six-character code.
				NetWorkOpration.getInstance().doAuthenticateOTP(params[0],params[1],params[2],
						""+ Utility.getVersionCode(Login_New.this), Pref.getIn().getDeviceId(), new APIResponse() {
					@Override
					public void onSuccess(String response) {
						result = response;
						flag = true;
					}

					@Override
					public void onFailure(final String action, final String res_code, final SoapObject req, final String res) {
						result = res;
						flag = false;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								CommonMethods.getInstance().alertMessage(Login_New.this, "Error!", res, "home");
								Map<String, String> params1 = new HashMap<>();
								params1.put("err_post", ""+req);
								params1.put("err_code", ""+res_code);
								params1.put("status", "Failure");
								params1.put("err_msg", ""+res);
								params1.put("err_action", action);
								RetrofitClient.getInstance().errorApiCall(params1);
							}
						});
					}
				});
			}
			// Returns whatever the callbacks stored in result by this point; if neither has run,
			// onPostExecute sees the empty initial value with flag false.
			return result;
		}
		
		@Override
		protected void onPostExecute(String res) {
			super.onPostExecute(res);
			// Returning early while the activity is finishing avoids touching its views or
			// starting HomeActivity after it has closed.
			if (Login_New.this.isFinishing()) {
				return;
			}

			try {
				if (!Login_New.this.isFinishing()) {
					if (progress != null && progress.isShowing()) {
						progress.dismiss();
					}
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
			// flag is true only after onSuccess, so failure replies, which onFailure has already
			// shown, are not parsed here.
			if (res != null && flag) {
				if(size==2){
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(res);
						// Keys are read with getString, so a reply missing STATUS or COMPID, or
						// COMPNAME when COMPID is not 5, throws JSONException. That exception is
						// only logged and the screen stays unchanged.
						if(jsonObject.getString("STATUS").equals("Success")){
							// A company id of 5 or the matching company name stops the flow with
							// an alert; any other company moves on to the code panel.
							if(jsonObject.getString("COMPID").equalsIgnoreCase("5") || jsonObject.getString("COMPNAME").equalsIgnoreCase("Acme Haulage Lending Corp")){
								new Validation().showErrorAlert("Login Alert", "Acme Haulage employees need to login & process proposals via Acme App.", Login_New.this, null, null);
							}else {
								// Copying the number into txtMobile shows which mobile was used,
								// and focusing the first box starts digit entry.
								txtMobile.setText(mobileNo.getText().toString());
								layLogin.setVisibility(View.GONE);
								layOtp.setVisibility(View.VISIBLE);
								otpEdt1.requestFocus();
							}
						}else{
							new Validation().showErrorAlert("Login", "Invalid Login details", Login_New.this, null, null);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					try {
						// Gson maps the reply onto LoginDao_New; an empty reply gives null, in
						// which case nothing happens.
						LoginDao_New loginUser = new Gson().fromJson(res, LoginDao_New.class);
						if (loginUser != null) {
							// ERR is parsed as an integer, and non-numeric text throws
							// NumberFormatException, which the generic catch below shows as an
							// alert. Only 104 and 1000 are handled; any other code leaves the
							// screen as it is with no message.
							if (Integer.parseInt(loginUser.getERR()) == 104) {
								new Validation().showErrorAlert("Login", loginUser.getSTATUS(), Login_New.this, null);
							} else if (Integer.parseInt(loginUser.getERR()) == 1000) {
								// The user id and name go both into Pref and into the private
								// "user" preferences.
								Pref.getIn().saveUserId("" + loginUser.getID());
								Pref.getIn().saveUserName("" + loginUser.getNAME());
								SharedPreferences userDetail = getSharedPreferences("user", Context.MODE_PRIVATE);
								Editor edtr = userDetail.edit();
								edtr.putString("id", loginUser.getID());
								edtr.putString("name", loginUser.getNAME());
								edtr.putString("mobile", loginUser.getMOBILE());
								edtr.putString("companytype", loginUser.getCompanyid());
								edtr.putString("companyname", loginUser.getCompanyname());
								// The inner catch logs an exception from these getters but still
								// reaches apply, so the values put before it are saved.
								try {
									edtr.putString("TCFLAG", loginUser.getTCFLAG());
									edtr.putString("valuation_purpose", loginUser.getValuation_purpose());
									edtr.putString("TCTEXT", loginUser.getTCTEXT());
									edtr.putString("VIDEO_MANDATORYFLAG", loginUser.getvIDEO_MANDATORYFLAG());
									edtr.putString("RequestInternally", loginUser.getRequestInternally());
									edtr.putString("INSURACE_MANDATORYFLAG", loginUser.getiNSURACE_MANDATORYFLAG());
									edtr.putString("RC_MANADATORYFLAG", loginUser.getrC_MANADATORYFLAG());
									edtr.putString("REQUEST_CUSTOMERFLAG", loginUser.getrEQUEST_CUSTOMERFLAG());
									edtr.putString("REQUEST_EMPLOYEEFLAG", loginUser.getrEQUEST_EMPLOYEEFLAG());
									edtr.putString("HELPLINE_NORTH", loginUser.gethELPLINE_NORTH());
									edtr.putString("HELPLINE_SOUTH", loginUser.gethELPLINE_SOUTH());
									edtr.putString("HELPLINE_EAST", loginUser.gethELPLINE_EAST());
									edtr.putString("HELPLINE_WEST", loginUser.gethELPLINE_WEST());
									edtr.putString("EmailSupport", loginUser.getEmailSupport());
								}catch (Exception e){
									e.printStackTrace();
								}
								edtr.apply();
								// Deleting before inserting replaces the body types, tyre types
								// and user details kept from an earlier login instead of adding to
								// them.
								DBManager dbManager = app.getDbManager();
								dbManager.deleteBodyTypeTable();
								dbManager.deleteTyreTypeTable();
								dbManager.deleteUserDetails(Login_New.this);
								dbManager.insertIntoBodyTypeTable(loginUser.getBODYTYPE());
								dbManager.insertIntoTyreTypeTable(loginUser.getTYRES());
								dbManager.insertIntoUserDetailTable_new(loginUser);
								SharedPreferences syncing = getSharedPreferences("sync_user",Context.MODE_PRIVATE);
								Editor editor = syncing.edit();
								// Records the login time as text in dd-MM-yyyy HH:mm:ss form under
								// user_last_login in sync_user.
								editor.putString("user_last_login", DateFormat.format("dd-MM-yyyy HH:mm:ss", new Date()).toString()).apply();
								editor.apply();
								Intent it = new Intent(Login_New.this, HomeActivity.class);
								startActivity(it);
								// finish removes the login screen, so back from HomeActivity does
								// not return here.
								finish();
							}
						}

					} catch (JsonSyntaxException e) {
						e.printStackTrace();
						new Validation().showErrorAlert("Alert", e.getMessage(), Login_New.this, null, null);
					} catch (Exception e) {
						e.printStackTrace();
						new Validation().showErrorAlert("Alert", e.getMessage(), Login_New.this, null, null);

					}
				}
			}
		}

	}


	/**
	 * Passes every key straight to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
