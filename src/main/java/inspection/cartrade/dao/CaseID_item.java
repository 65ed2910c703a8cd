package inspection.cartrade.dao;

/**
 * A case that is ready to submit: its customer, vehicle, registration, company, local id, vehicle
 * type and thumbnail image.
 */
public class CaseID_item {
	private String customerName;

	private String vehName;

	private String vehRegNo;

	private String insName;

	private long autoGenId;

	private String vehType;

	private String imgPath;

	public CaseID_item(String customerName, String vehName, String vehRegNo, String insName, long autoGenId) {
		this.customerName = customerName;
		this.vehName = vehName;
		this.vehRegNo = vehRegNo;
		this.insName = insName;
		this.autoGenId = autoGenId;
	}

	public void setVehType(String vehType) {
		this.vehType = vehType;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
}
