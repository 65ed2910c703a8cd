/*
 * Shows the splash layout and, after a 3-second delay, picks the next screen. If the database
 * reports no stored user details it opens the login screen. Otherwise it loads the stored user
 * into the application object and opens the home screen. In both cases the splash screen finishes
 * itself.
 */
package inspection.cartrade.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.meltevel.inspection.R;

import inspection.cartrade.dao.LoginDao_New;
import inspection.cartrade.db.DBManager;

public class Splash extends Activity {

	AdroidApplication app;
	DBManager db;
	/**
	 * Delay in seconds; it is multiplied by 1000 because postDelayed takes milliseconds, giving
	 * 3000 here.
	 */
	int secondsDelayed = 3;
	LoginDao_New loginDao=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = (AdroidApplication) getApplication();
		setContentView(R.layout.splash);
		db = app.getDbManager();
		navigateToNextView();

	}
	void navigateToNextView() {
		// A result of zero or less sends the user to login; anything above zero counts as a stored
		// user.
		if(db.getUserdetails()<=0){
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					startActivity(new Intent(Splash.this, Login_New.class));
					finish();
				}
			}, secondsDelayed * 1000);
		}else{
			// loginDao starts as null, so the stored user is read from the database on the first
			// call.
			if(loginDao==null){
				loginDao=db.getUserDetailNew();
			}
			app.setLoginDao(loginDao);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent i = new Intent(Splash.this, HomeActivity.class);
					// CLEAR_TOP removes any activities above an existing home screen instance
					// before it is shown.
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					finish();
				}
			}, secondsDelayed * 1000);
		}

	}




}
