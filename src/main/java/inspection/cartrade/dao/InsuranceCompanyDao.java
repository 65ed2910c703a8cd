package inspection.cartrade.dao;

/**
 * An id and a display name: a company, RO, branch, agent, vehicle make or model, or branch user.
 */
public class InsuranceCompanyDao {
	public String id;

	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
