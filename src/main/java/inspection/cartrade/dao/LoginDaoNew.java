/*
 * Gson model for a JSON object whose keys ID, NAME, MOBILE, ERR, STATUS, USERNAME and ROLE map one
 * to one onto public String fields of the same names. The fields can be read or written directly
 * or through the getters and setters, which do nothing more. A key missing from the JSON leaves
 * its field null.
 */
package inspection.cartrade.dao;

import com.google.gson.annotations.SerializedName;

public class LoginDaoNew {

    @SerializedName("ID")
    public String ID;
    @SerializedName("NAME")
    public String NAME;
    @SerializedName("MOBILE")
    public String MOBILE;
    @SerializedName("ERR")
    public String ERR;
    @SerializedName("STATUS")
    public String STATUS;
    @SerializedName("USERNAME")
    public String USERNAME;
    @SerializedName("ROLE")
    public String ROLE;

    public String getID() {
        return ID;
    }

    public void setID(String id) {
        this.ID = id;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String name) {
        this.NAME = name;
    }

    public String getMOBILE() {
        return MOBILE;
    }

    public void setMOBILE(String mobile) {
        this.MOBILE = mobile;
    }

    public String getERR() {
        return ERR;
    }

    public void setERR(String err) {
        this.ERR = err;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String status) {
        this.STATUS = status;
    }

    public String getUSERNAME() {
        return USERNAME;
    }

    public void setUSERNAME(String username) {
        this.USERNAME = username;
    }

    public String getROLE() {
        return ROLE;
    }

    public void setROLE(String role) {
        this.ROLE = role;
    }
}
