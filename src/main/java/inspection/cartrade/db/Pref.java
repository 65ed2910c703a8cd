/*
 * Stores the device id, user id, user name, and proposal id in the app's default SharedPreferences
 * through a lazily created single instance. AdroidApplication.appctx must be set before the first
 * getIn call. Getters return "" for keys never saved.
 */
package inspection.cartrade.db;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import inspection.cartrade.activities.AdroidApplication;

public class Pref {

	private static SharedPreferences pref;
	/**
	 * This editor is public and static, so all callers share it. getIn replaces it on every call.
	 */
	public static SharedPreferences.Editor editor;
	private static Pref uniqInstance;

	public static Pref getIn() {
		if (uniqInstance == null) {
			uniqInstance = new Pref();
			pref = PreferenceManager.getDefaultSharedPreferences(AdroidApplication.appctx);
		}
		// A fresh editor is taken on every call, not only on first creation, so save methods write
		// through the editor from the latest getIn.
		editor = pref.edit();
		return uniqInstance;
	}

	public void saveDeviceId(String deviceID) {
		editor.putString("device_id", deviceID);
		// apply updates the in-memory preferences at once and writes to disk in the background, so
		// a getter called next sees the new value.
		editor.apply();
	}

	public String getDeviceId() {
		return pref.getString("device_id", "");
	}
	
	public void saveUserId(String userID) {
		editor.putString("user_id", userID);
		editor.apply();
	}

	public String getUserId() {
		return pref.getString("user_id", "");
	}
	
	public void saveUserName(String userName) {
		editor.putString("user_name", userName);
		editor.apply();
	}

	public String getUserName() {
		return pref.getString("user_name", "");
	}
	public void saveProposalID(String proposalID) {
		editor.putString("proposalid", proposalID);
		editor.apply();
	}

	public String getProposalID() {
		return pref.getString("proposalid", "");
	}
}
