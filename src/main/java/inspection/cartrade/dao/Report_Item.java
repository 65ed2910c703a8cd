/*
 * Holds one row of damage data: a part id and name, up to five numbered damage id and name pairs,
 * and a category, all kept as strings. An instance is either built empty and filled through
 * setters, or filled at once by the thirteen-argument constructor. There is no logic beyond
 * storing and returning values.
 */
package inspection.cartrade.dao;

public class Report_Item {
	/**
	 * Every field starts as an empty string, so a getter on an object built with the no-argument
	 * constructor returns "" rather than null until a setter runs.
	 */
	String PARTID = "";
	String PARTNAME = "";
	/**
	 * The five damage slots pair by number: DAMAGEID1 with DAMAGENAME1, and so on up to 5. Nothing
	 * here requires lower slots to be filled before higher ones.
	 */
	String DAMAGEID1 = "";
	String DAMAGENAME1 = "";
	String DAMAGEID2 = "";
	String DAMAGENAME2 = "";
	String DAMAGEID3 = "";
	String DAMAGENAME3 = "";
	String DAMAGEID4 = "";
	String DAMAGENAME4 = "";
	String DAMAGEID5 = "";
	String DAMAGENAME5 = "";
	String CATEGORY = "";

	public Report_Item() {
	}

	/**
	 * Arguments go in this order: part id, part name, then id and name alternating for slots 1 to
	 * 5, then category. A null argument replaces the empty-string default with null.
	 */
	public Report_Item(String pARTID, String pARTNAME, String dAMAGEID1,
					   String dAMAGENAME1, String dAMAGEID2, String dAMAGENAME2,
					   String dAMAGEID3, String dAMAGENAME3, String dAMAGEID4,
					   String dAMAGENAME4, String dAMAGEID5, String dAMAGENAME5, String cATEGORY) {
		super();
		PARTID = pARTID;
		PARTNAME = pARTNAME;
		DAMAGEID1 = dAMAGEID1;
		DAMAGENAME1 = dAMAGENAME1;
		DAMAGEID2 = dAMAGEID2;
		DAMAGENAME2 = dAMAGENAME2;
		DAMAGEID3 = dAMAGEID3;
		DAMAGENAME3 = dAMAGENAME3;
		DAMAGEID4 = dAMAGEID4;
		// Each field is set from its own matching parameter, so the order of these assignments has
		// no effect on the result.
		DAMAGEID5 = dAMAGEID5;
		DAMAGENAME4 = dAMAGENAME4;
		DAMAGENAME5 = dAMAGENAME5;
		CATEGORY = cATEGORY;
	}

	public String getDAMAGEID5() {
		return DAMAGEID5;
	}

	public void setDAMAGEID5(String DAMAGEID5) {
		this.DAMAGEID5 = DAMAGEID5;
	}

	public String getDAMAGENAME5() {
		return DAMAGENAME5;
	}

	public void setDAMAGENAME5(String DAMAGENAME5) {
		this.DAMAGENAME5 = DAMAGENAME5;
	}

	public String getPARTID() {
		return PARTID;
	}

	public void setPARTID(String PARTID) {
		this.PARTID = PARTID;
	}

	public String getPARTNAME() {
		return PARTNAME;
	}

	public void setPARTNAME(String PARTNAME) {
		this.PARTNAME = PARTNAME;
	}

	public String getDAMAGEID1() {
		return DAMAGEID1;
	}

	public void setDAMAGEID1(String DAMAGEID1) {
		this.DAMAGEID1 = DAMAGEID1;
	}

	public String getDAMAGENAME1() {
		return DAMAGENAME1;
	}

	public void setDAMAGENAME1(String DAMAGENAME1) {
		this.DAMAGENAME1 = DAMAGENAME1;
	}

	public String getDAMAGEID2() {
		return DAMAGEID2;
	}

	public void setDAMAGEID2(String DAMAGEID2) {
		this.DAMAGEID2 = DAMAGEID2;
	}

	public String getDAMAGENAME2() {
		return DAMAGENAME2;
	}

	public void setDAMAGENAME2(String DAMAGENAME2) {
		this.DAMAGENAME2 = DAMAGENAME2;
	}

	public String getDAMAGEID3() {
		return DAMAGEID3;
	}

	public void setDAMAGEID3(String DAMAGEID3) {
		this.DAMAGEID3 = DAMAGEID3;
	}

	public String getDAMAGENAME3() {
		return DAMAGENAME3;
	}

	public void setDAMAGENAME3(String DAMAGENAME3) {
		this.DAMAGENAME3 = DAMAGENAME3;
	}

	public String getDAMAGEID4() {
		return DAMAGEID4;
	}

	public void setDAMAGEID4(String DAMAGEID4) {
		this.DAMAGEID4 = DAMAGEID4;
	}

	public String getDAMAGENAME4() {
		return DAMAGENAME4;
	}

	public void setDAMAGENAME4(String DAMAGENAME4) {
		this.DAMAGENAME4 = DAMAGENAME4;
	}

	public String getCATEGORY() {
		return CATEGORY;
	}

	public void setCATEGORY(String CATEGORY) {
		this.CATEGORY = CATEGORY;
	}

}
