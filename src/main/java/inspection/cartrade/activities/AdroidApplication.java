/*
 * Application subclass that runs once per process start. It publishes the application context in a
 * static field, tags crash reports with a stored device id, and on API 24 and up sets a VM policy
 * built from an empty builder. It then builds the shared database manager. It also carries the
 * logged-in user object and a static timer counter for screens to set and read.
 */
package inspection.cartrade.activities;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.provider.Settings;

import com.meltevel.inspection.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import inspection.cartrade.dao.LoginDao_New;
import inspection.cartrade.db.DBManager;
import inspection.cartrade.db.Pref;

public class AdroidApplication extends Application {

	String dbName;
	public static Context appctx;
	int dbVersion;
	Context context;
	DBManager dbManager;
	LoginDao_New loginDao = null;
	/**
	 * Static, so one count is shared by every caller for the life of the process.
	 */
	static int timerCount=0;
	public void onCreate() {
		super.onCreate();
		appctx = getApplicationContext();

		FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();


		// On first launch the ANDROID_ID is saved; every launch sets it as the Crashlytics user id.
		if (Pref.getIn().getDeviceId().equals("")) {
			String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
					Settings.Secure.ANDROID_ID);
			Pref.getIn().saveDeviceId(android_id);
		}
		crashlytics.setUserId(Pref.getIn().getDeviceId());

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		{
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder.build());
		}

		getDbManager();
	}

	/**
	 * Reads the database name and version from resources on every call; a version string that is
	 * not an integer makes parseInt throw. The manager is built only on the first call, and later
	 * calls return that same instance.
	 */
	public DBManager getDbManager() {
		dbName = getString(R.string.dbname);
		dbVersion = Integer.parseInt(getString(R.string.dbversion));
		if (dbManager == null) {
			dbManager = new DBManager(this, dbName, null, dbVersion);
		}
		return dbManager;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public LoginDao_New getLoginDao() {
		return loginDao;
	}

	public void setLoginDao(LoginDao_New loginDao) {
		this.loginDao = loginDao;
	}

	public static int getTimerCount() {
		return timerCount;
	}

	public static void setTimerCount(int timerCount) {
		AdroidApplication.timerCount = timerCount;
	}
	public static void resetTimerCount() {
		AdroidApplication.timerCount = 0;
	}
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Only requests collection and finalization; the VM may ignore both.
		System.gc();
		System.runFinalization();
		Runtime.getRuntime().gc();
	}
}
