/*
 * Holds one agent record tied to a company, RO and branch. Its public string fields map through
 * Gson to upper-case keys plus a lower-case error key, and the accessors only read or assign those
 * fields.
 */
package inspection.cartrade.dao;

import com.google.gson.annotations.SerializedName;

public class InsuranceCompanyRoBranchAgentDao {

    /**
     * The blank line between annotation and field is allowed, and the annotation still applies to
     * BRANCHID; the same holds for COMPID, ROID and error.
     */
    @SerializedName("BRANCHID")

    public String BRANCHID;
    @SerializedName("AGENTNAME")
    public String AGENTNAME;
    @SerializedName("COMPID")

    public String COMPID;
    @SerializedName("AGENTID")
    public String AGENTID;

    @SerializedName("ROID")

    public String ROID;
    @SerializedName("error")

    public String error;

    public String getBRANCHID() {
        return BRANCHID;
    }

    public void setBRANCHID(String BRANCHID) {
        this.BRANCHID = BRANCHID;
    }

    public String getCOMPID() {
        return COMPID;
    }

    public void setCOMPID(String COMPID) {
        this.COMPID = COMPID;
    }

    public String getROID() {
        return ROID;
    }

    public void setROID(String ROID) {
        this.ROID = ROID;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getAGENTID() {
        return AGENTID;
    }

    public void setAGENTID(String AGENTID) {
        this.AGENTID = AGENTID;
    }

    public String getAGENTNAME() {
        return AGENTNAME;
    }

    public void setAGENTNAME(String AGENTNAME) {
        this.AGENTNAME = AGENTNAME;
    }
}
