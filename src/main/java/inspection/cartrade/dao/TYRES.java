package inspection.cartrade.dao;

import java.io.Serializable;

/**
 * One tyre type of the login and version replies ({name, value}); Gson fills it.
 */
public class TYRES implements Serializable {
	private String name;

	private String value;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
