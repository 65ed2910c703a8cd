/*
 * Holds one RO branch row, with company, RO and branch ids and names as public string fields that
 * Gson fills from matching upper-case keys, plus an error key; each accessor just returns or
 * assigns one field.
 */
package inspection.cartrade.dao;

import com.google.gson.annotations.SerializedName;

public class InsuranceCompanyRoBranchDao {

    /**
     * Each annotation repeats its field's name, so the JSON keys stay fixed if the Java fields are
     * renamed.
     */
    @SerializedName("BRANCHID")

    public String BRANCHID;
    @SerializedName("BRANCHNAME")
    public String BRANCHNAME;
    @SerializedName("COMPID")

    public String COMPID;
    @SerializedName("COMPNAME")
    public String COMPNAME;
    @SerializedName("ROID")

    public String ROID;
    @SerializedName("RONAME")
    public String RONAME;

    /**
     * error is the only lower-case key here, and because the fields are public, callers can read
     * error directly without going through getError.
     */
    @SerializedName("error")

    public String error;

    public String getBRANCHID() {
        return BRANCHID;
    }

    public void setBRANCHID(String BRANCHID) {
        this.BRANCHID = BRANCHID;
    }

    public String getBRANCHNAME() {
        return BRANCHNAME;
    }

    public void setBRANCHNAME(String BRANCHNAME) {
        this.BRANCHNAME = BRANCHNAME;
    }

    public String getCOMPID() {
        return COMPID;
    }

    public void setCOMPID(String COMPID) {
        this.COMPID = COMPID;
    }

    public String getCOMPNAME() {
        return COMPNAME;
    }

    public void setCOMPNAME(String COMPNAME) {
        this.COMPNAME = COMPNAME;
    }

    public String getROID() {
        return ROID;
    }

    public void setROID(String ROID) {
        this.ROID = ROID;
    }

    public String getRONAME() {
        return RONAME;
    }

    public void setRONAME(String RONAME) {
        this.RONAME = RONAME;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
