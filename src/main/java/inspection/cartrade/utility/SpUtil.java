package inspection.cartrade.utility;

import android.content.Context;
import android.content.SharedPreferences;

import inspection.cartrade.activities.AdroidApplication;

/**
 * String preferences of the app, such as the folder the user picked for saved reports.
 */
public class SpUtil {

	private static SharedPreferences prefs() {
		return AdroidApplication.appctx.getSharedPreferences("sp_util", Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defValue) {
		return prefs().getString(key, defValue);
	}

	public static void storeString(String key, String value) {
		prefs().edit().putString(key, value).apply();
	}
}
