package inspection.cartrade.dao;

import java.util.List;

/**
 * One branch of GetBankBranchUser with its users; Gson builds the list as UserDetails.
 */
public class BrachUsers {
	private String BranchID;

	private String BranchName;

	private List<UserDetails> UserDetails;

	public String getBranchID() {
		return BranchID;
	}

	public String getBranchName() {
		return BranchName;
	}

	public List<UserDetails> getUserDetails() {
		return UserDetails;
	}
}
