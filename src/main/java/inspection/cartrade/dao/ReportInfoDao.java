/*
 * Adds to Report_Item's part, its five damage id and name pairs and its category the vehicle type
 * it belongs to and the user's choice, held as an index and as a damage id.
 */
package inspection.cartrade.dao;

/**
 * A report part of the master for one vehicle type, and the damage picked for it.
 */
public class ReportInfoDao extends Report_Item {
	private String vehicalType;

	private String selectedDamageId;

	/**
	 * Set only through the full constructor; no getter here.
	 */
	private int selectedIndex;

	/**
	 * Leaves every field at its default, so the index is 0 and the ids are null.
	 */
	public ReportInfoDao() {
	}

	/**
	 * Hands the part, the five damage pairs and the category to Report_Item in that order, then
	 * keeps the type and index; selectedDamageId stays null until its setter.
	 */
	public ReportInfoDao(String vehicalType, String pARTID, String pARTNAME, String dAMAGEID1,
						 String dAMAGENAME1, String dAMAGEID2, String dAMAGENAME2,
						 String dAMAGEID3, String dAMAGENAME3, String dAMAGEID4,
						 String dAMAGENAME4, String dAMAGEID5, String dAMAGENAME5, String cATEGORY,
						 int selectedIndex) {
		super(pARTID, pARTNAME, dAMAGEID1, dAMAGENAME1, dAMAGEID2, dAMAGENAME2, dAMAGEID3,
				dAMAGENAME3, dAMAGEID4, dAMAGENAME4, dAMAGEID5, dAMAGENAME5, cATEGORY);
		this.vehicalType = vehicalType;
		this.selectedIndex = selectedIndex;
	}

	public String getVehicalType() {
		return vehicalType;
	}

	public void setVehicalType(String vehicalType) {
		this.vehicalType = vehicalType;
	}

	public String getSelectedDamageId() {
		return selectedDamageId;
	}

	public void setSelectedDamageId(String selectedDamageId) {
		this.selectedDamageId = selectedDamageId;
	}
}
