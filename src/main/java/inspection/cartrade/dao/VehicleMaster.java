/*
 * Holds one vehicle record as seven strings: model name, id, manufacturer, an enabled value,
 * vehicle type, model sub-type, and an error string. Each has a plain getter and setter, and
 * toString prints all seven.
 */
package inspection.cartrade.dao;

public class VehicleMaster {
	private String MODEL_NAME;

	private String VEHID;

	private String VEHICLE_MANUF;

	/**
	 * ENABLED is kept as text rather than a boolean. Nothing here interprets it, so callers
	 * compare the string themselves.
	 */
	private String ENABLED;

	private String VEHICLE_TYPE;

	/**
	 * The error value sits beside the vehicle fields on the same object, and nothing in this class
	 * sets or checks it.
	 */
	private String error;

	private String MODEL_SUB_TYPE;

	public String getMODEL_NAME() {
		return MODEL_NAME;
	}

	public void setMODEL_NAME(String mODEL_NAME) {
		this.MODEL_NAME = mODEL_NAME;
	}

	public String getVEHID() {
		return VEHID;
	}

	public void setVEHID(String VEHID) {
		this.VEHID = VEHID;
	}

	public String getVEHICLE_MANUF() {
		return VEHICLE_MANUF;
	}

	public void setVEHICLE_MANUF(String VEHICLE_MANUF) {
		this.VEHICLE_MANUF = VEHICLE_MANUF;
	}

	public String getENABLED() {
		return ENABLED;
	}

	public void setENABLED(String ENABLED) {
		this.ENABLED = ENABLED;
	}

	public String getVEHICLE_TYPE() {
		return VEHICLE_TYPE;
	}

	public void setVEHICLE_TYPE(String VEHICLE_TYPE) {
		this.VEHICLE_TYPE = VEHICLE_TYPE;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getMODEL_SUB_TYPE() {
		return MODEL_SUB_TYPE;
	}

	public void setMODEL_SUB_TYPE(String MODEL_SUB_TYPE) {
		this.MODEL_SUB_TYPE = MODEL_SUB_TYPE;
	}

	@Override
	public String toString() {
		// Unset fields print as "null", and the label is "ClassPojo" rather than the class name.
		return "ClassPojo [MODEL_NAME = " + MODEL_NAME + ", VEHID = " + VEHID + ", VEHICLE_MANUF = " + VEHICLE_MANUF + ", ENABLED = " + ENABLED + ", VEHICLE_TYPE = " + VEHICLE_TYPE + ", error = " + error + ", MODEL_SUB_TYPE = " + MODEL_SUB_TYPE + "]";
	}
}
