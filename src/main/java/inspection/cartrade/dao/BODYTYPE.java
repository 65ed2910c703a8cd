package inspection.cartrade.dao;

import java.io.Serializable;

/**
 * One body type of the login and version replies ({VTYPE, PARTTYPE}); Gson fills it.
 */
public class BODYTYPE implements Serializable {
	private String VTYPE;

	private String PARTTYPE;

	public String getVTYPE() {
		return VTYPE;
	}

	public String getPARTTYPE() {
		return PARTTYPE;
	}
}
