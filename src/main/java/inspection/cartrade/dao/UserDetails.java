/*
 * Holds four string fields for one user (mobile number, display name, user id, and an agency
 * employee code), with getters, setters, and a toString for logging.
 */
package inspection.cartrade.dao;

public class UserDetails {
	private String Mob_No;

	private String UserDisplayName;

	private String UserID;

	private String Agency_Emp_code;

	public String getMob_No() {
		return Mob_No;
	}

	public void setMob_No(String mob_No) {
		Mob_No = mob_No;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getAgency_Emp_code() {
		return Agency_Emp_code;
	}

	public void setAgency_Emp_code(String agency_Emp_code) {
		Agency_Emp_code = agency_Emp_code;
	}

	public String getUserDisplayName() {
		return UserDisplayName;
	}

	public void setUserDisplayName(String userDisplayName) {
		UserDisplayName = userDisplayName;
	}

	@Override
	public String toString() {
		// The label printed is "ClassPojo", not the class name. Fields print in the order shown,
		// and any unset field prints as "null".
		return "ClassPojo [Mob_No = " + Mob_No + ", UserID = " + UserID + ", Agency_Emp_code = " + Agency_Emp_code + ", UserDisplayName = " + UserDisplayName + "]";
	}
}
