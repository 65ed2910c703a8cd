package inspection.cartrade.dao;

/**
 * An accessory or glass part of the report master (up to four damages), and the damage picked for it.
 */
public class reportinfoglass extends Report_Item {
	private String vehicalType;

	private String selectedDamageId;

	private int selectedIndex;

	public reportinfoglass(String vehicalType, String pARTID, String pARTNAME, String dAMAGEID1,
						   String dAMAGENAME1, String dAMAGEID2, String dAMAGENAME2,
						   String dAMAGEID3, String dAMAGENAME3, String dAMAGEID4,
						   String dAMAGENAME4, String cATEGORY, int selectedIndex) {
		super(pARTID, pARTNAME, dAMAGEID1, dAMAGENAME1, dAMAGEID2, dAMAGENAME2, dAMAGEID3,
				dAMAGENAME3, dAMAGEID4, dAMAGENAME4, "", "", cATEGORY);
		this.vehicalType = vehicalType;
		this.selectedIndex = selectedIndex;
	}

	public String getSelectedDamageId() {
		return selectedDamageId;
	}

	public void setSelectedDamageId(String selectedDamageId) {
		this.selectedDamageId = selectedDamageId;
	}
}
