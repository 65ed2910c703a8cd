/*
 * Holds values deserialized by Gson from a JSON object as one Serializable object. Fields carrying
 * @SerializedName take their key from the annotation, while the unannotated fields further down
 * are matched by Gson on their own field names. Every String field starts as "" or "N" instead of
 * null. Because the class has a no-argument constructor, Gson runs these initializers before
 * filling the object, so a key absent from the JSON leaves its default in place. Apart from these
 * defaults, each getter and setter reads or writes a single field with no checks.
 */
package inspection.cartrade.dao;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class's members; adding,
 * removing or retyping fields makes objects serialized before that change fail to read back with
 * InvalidClassException.
 */
public class LoginDao_New implements Serializable {
    @SerializedName("ERR")
    private String eRR = "";
    @SerializedName("STATE")
    private String sTATE = "";
    @SerializedName("AGENCYEMPLOYEECODE")
    private String aGENCYEMPLOYEECODE = "";
    @SerializedName("EMAIL")
    private String eMAIL = "";
    @SerializedName("PINCODE")
    private String pINCODE = "";
    @SerializedName("NAME")
    private String nAME = "";
    @SerializedName("ROLE")
    private String rOLE = "";
    @SerializedName("STATUS")
    private String sTATUS = "";
    @SerializedName("USER_BRANCHCODE")
    private String uSERBRANCHCODE = "";
    @SerializedName("CITY")
    private String cITY = "";
    @SerializedName("PASSWORD")
    private String pASSWORD = "";
    @SerializedName("ADDRESS")
    private String aDDRESS = "";
    @SerializedName("USERTYPE")
    private String uSERTYPE = "";
    @SerializedName("USERNAME")
    private String uSERNAME = "";
    @SerializedName("ID")
    private String iD = "";
    @SerializedName("MOBILE")
    private String mOBILE = "";

    /**
     * The flag fields from here down to REQUEST_EMPLOYEEFLAG hold whatever text the JSON carries;
     * nothing in this class turns them into booleans, so callers must compare the strings
     * themselves.
     */
    @SerializedName("VIDEO_MANDATORYFLAG")
    private String vIDEO_MANDATORYFLAG = "";
    /**
     * INSURACE_MANDATORYFLAG and RC_MANADATORYFLAG are matched exactly as written, so changing
     * their spelling in the annotation stops these fields from being filled.
     */
    @SerializedName("INSURACE_MANDATORYFLAG")
    private String iNSURACE_MANDATORYFLAG = "";
    @SerializedName("RC_MANADATORYFLAG")
    private String rC_MANADATORYFLAG = "";
    @SerializedName("REQUEST_CUSTOMERFLAG")
    private String rEQUEST_CUSTOMERFLAG = "";
    @SerializedName("REQUEST_EMPLOYEEFLAG")
    private String rEQUEST_EMPLOYEEFLAG = "";
    @SerializedName("HELPLINE_NORTH")
    private String hELPLINE_NORTH = "";
    @SerializedName("HELPLINE_SOUTH")
    private String hELPLINE_SOUTH = "";
    @SerializedName("HELPLINE_EAST")
    private String hELPLINE_EAST = "";
    @SerializedName("HELPLINE_WEST")
    private String hELPLINE_WEST = "";
    /**
     * COMPID and COMPNAME are read into fields named companyid and companyname, so the accessors
     * use those names rather than the JSON keys.
     */
    @SerializedName("COMPID")
    private String companyid = "";
    /**
     * resubmit, specialremark and EmailSupport use lower-case or mixed-case keys, and Gson matches
     * them with that exact case.
     */
    @SerializedName("resubmit")
    private String resubmit = "";
    @SerializedName("specialremark")
    private String specialremark = "";
    @SerializedName("COMPNAME")
    private String companyname = "";
    @SerializedName("EmailSupport")
    private String EmailSupport = "";
    @SerializedName("valuation_purpose")
    private String valuation_purpose = "";

    public String getSpecialremark() {
        return specialremark;
    }

    public void setSpecialremark(String specialremark) {
        this.specialremark = specialremark;
    }

    public String getResubmit() {
        return resubmit;
    }

    public void setResubmit(String resubmit) {
        this.resubmit = resubmit;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getEmailSupport() {
        return EmailSupport;
    }

    /**
     * The parameter differs from the field only in case, so a plain assignment writes the field
     * without needing this.
     */
    public void setEmailSupport(String emailSupport) {
        EmailSupport = emailSupport;
    }

    public String getValuation_purpose() {
        return valuation_purpose;
    }

    public void setValuation_purpose(String valuation_purpose) {
        this.valuation_purpose = valuation_purpose;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it also change this object;
     * it is null until set, unlike the String fields.
     */
    public ArrayList<TYRES> getTYRES() {
        return TYRES;
    }

    public void setTYRES(ArrayList<TYRES> TYRES) {
        this.TYRES = TYRES;
    }

    private String RequestInternally = "N";

    public String getRequestInternally() {
        return RequestInternally;
    }

    public void setRequestInternally(String requestInternally) {
        RequestInternally = requestInternally;
    }

    /**
     * Has no initializer, so getTYRES returns null until a JSON key named TYRES or the setter
     * fills it, and callers iterating it must allow for null. Java serialization of this object
     * also writes every element of this list and of BODYTYPE, so those element types must be
     * Serializable or writing fails with NotSerializableException.
     */
    private ArrayList<TYRES> TYRES;


    public ArrayList<BODYTYPE> getBODYTYPE() {
        return BODYTYPE;
    }

    public void setBODYTYPE(ArrayList<BODYTYPE> BODYTYPE) {
        this.BODYTYPE = BODYTYPE;
    }

    private ArrayList<BODYTYPE> BODYTYPE;
    /**
     * updateinsurance, updaterc, updatevehicleimages and updatevideo all start as "N" and are
     * matched by Gson on these exact field names.
     */
    private String updateinsurance = "N";

    public String getUpdateinsurance() {
        return updateinsurance;
    }

    public void setUpdateinsurance(String updateinsurance) {
        this.updateinsurance = updateinsurance;
    }

    public String getUpdaterc() {
        return updaterc;
    }

    public void setUpdaterc(String updaterc) {
        this.updaterc = updaterc;
    }

    private String updaterc = "N";


    /**
     * VehicleDetails, CaseID, video_link and ProposalID start empty and have no annotation, so
     * each is filled only by a JSON key with exactly the same spelling and case.
     */
    private String VehicleDetails = "";

    public String getVehicleDetails() {
        return VehicleDetails;
    }

    public void setVehicleDetails(String vehicleDetails) {
        VehicleDetails = vehicleDetails;
    }

    private String CaseID = "";

    public String getCaseID() {
        return CaseID;
    }

    public void setCaseID(String caseID) {
        CaseID = caseID;
    }

    private String video_link = "";

    public String getVideo_link() {
        return video_link;
    }

    public void setVideo_link(String video_link) {
        this.video_link = video_link;
    }

    private String ProposalID = "";

    public String getProposalID() {
        return ProposalID;
    }

    public void setProposalID(String proposalID) {
        ProposalID = proposalID;
    }

    public String getTCFLAG() {
        return TCFLAG;
    }

    public void setTCFLAG(String TCFLAG) {
        this.TCFLAG = TCFLAG;
    }

    public String getTCTEXT() {
        return TCTEXT;
    }

    public void setTCTEXT(String TCTEXT) {
        this.TCTEXT = TCTEXT;
    }

    /**
     * TCFLAG and TCTEXT are declared after their accessors; field order has no effect on the
     * getters or on Gson's matching.
     */
    private String TCFLAG = "";

    private String TCTEXT = "";

    /**
     * The accessors from here down act on the annotated fields declared at the top, one field
     * each, with no conversion.
     */
    public void setERR(String eRR) {
        this.eRR = eRR;
    }

    public String getERR() {
        return this.eRR;
    }

    public void setSTATE(String sTATE) {
        this.sTATE = sTATE;
    }

    public String getSTATE() {
        return this.sTATE;
    }

    public void setAGENCYEMPLOYEECODE(String aGENCYEMPLOYEECODE) {
        this.aGENCYEMPLOYEECODE = aGENCYEMPLOYEECODE;
    }

    public String getAGENCYEMPLOYEECODE() {
        return this.aGENCYEMPLOYEECODE;
    }

    public void setEMAIL(String eMAIL) {
        this.eMAIL = eMAIL;
    }

    public String getEMAIL() {
        return this.eMAIL;
    }

    public void setPINCODE(String pINCODE) {
        this.pINCODE = pINCODE;
    }

    public String getPINCODE() {
        return this.pINCODE;
    }

    public void setNAME(String nAME) {
        this.nAME = nAME;
    }

    public String getNAME() {
        return this.nAME;
    }

    public void setROLE(String rOLE) {
        this.rOLE = rOLE;
    }

    public String getROLE() {
        return this.rOLE;
    }

    public void setSTATUS(String sTATUS) {
        this.sTATUS = sTATUS;
    }

    public String getSTATUS() {
        return this.sTATUS;
    }

    public void setUSERBRANCHCODE(String uSERBRANCHCODE) {
        this.uSERBRANCHCODE = uSERBRANCHCODE;
    }

    public String getUSERBRANCHCODE() {
        return this.uSERBRANCHCODE;
    }

    public void setCITY(String cITY) {
        this.cITY = cITY;
    }

    public String getCITY() {
        return this.cITY;
    }

    public void setPASSWORD(String pASSWORD) {
        this.pASSWORD = pASSWORD;
    }

    public String getPASSWORD() {
        return this.pASSWORD;
    }

    public void setADDRESS(String aDDRESS) {
        this.aDDRESS = aDDRESS;
    }

    public String getADDRESS() {
        return this.aDDRESS;
    }

    public void setUSERTYPE(String uSERTYPE) {
        this.uSERTYPE = uSERTYPE;
    }

    public String getUSERTYPE() {
        return this.uSERTYPE;
    }

    public void setUSERNAME(String uSERNAME) {
        this.uSERNAME = uSERNAME;
    }

    public String getUSERNAME() {
        return this.uSERNAME;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    public String getID() {
        return this.iD;
    }

    public void setMOBILE(String mOBILE) {
        this.mOBILE = mOBILE;
    }

    public String getMOBILE() {
        return this.mOBILE;
    }


    /**
     * These accessor names keep the fields' lower-case first letter as they stand.
     */
    public String getvIDEO_MANDATORYFLAG() {
        return vIDEO_MANDATORYFLAG;
    }

    public void setvIDEO_MANDATORYFLAG(String vIDEO_MANDATORYFLAG) {
        this.vIDEO_MANDATORYFLAG = vIDEO_MANDATORYFLAG;
    }

    public String getiNSURACE_MANDATORYFLAG() {
        return iNSURACE_MANDATORYFLAG;
    }

    public void setiNSURACE_MANDATORYFLAG(String iNSURACE_MANDATORYFLAG) {
        this.iNSURACE_MANDATORYFLAG = iNSURACE_MANDATORYFLAG;
    }

    public String getrC_MANADATORYFLAG() {
        return rC_MANADATORYFLAG;
    }

    public void setrC_MANADATORYFLAG(String rC_MANADATORYFLAG) {
        this.rC_MANADATORYFLAG = rC_MANADATORYFLAG;
    }

    public String getrEQUEST_CUSTOMERFLAG() {
        return rEQUEST_CUSTOMERFLAG;
    }

    public void setrEQUEST_CUSTOMERFLAG(String rEQUEST_CUSTOMERFLAG) {
        this.rEQUEST_CUSTOMERFLAG = rEQUEST_CUSTOMERFLAG;
    }

    public String getrEQUEST_EMPLOYEEFLAG() {
        return rEQUEST_EMPLOYEEFLAG;
    }

    public void setrEQUEST_EMPLOYEEFLAG(String rEQUEST_EMPLOYEEFLAG) {
        this.rEQUEST_EMPLOYEEFLAG = rEQUEST_EMPLOYEEFLAG;
    }

    public String gethELPLINE_NORTH() {
        return hELPLINE_NORTH;
    }

    public void sethELPLINE_NORTH(String hELPLINE_NORTH) {
        this.hELPLINE_NORTH = hELPLINE_NORTH;
    }

    public String gethELPLINE_SOUTH() {
        return hELPLINE_SOUTH;
    }

    public void sethELPLINE_SOUTH(String hELPLINE_SOUTH) {
        this.hELPLINE_SOUTH = hELPLINE_SOUTH;
    }

    public String gethELPLINE_EAST() {
        return hELPLINE_EAST;
    }

    public void sethELPLINE_EAST(String hELPLINE_EAST) {
        this.hELPLINE_EAST = hELPLINE_EAST;
    }

    public String gethELPLINE_WEST() {
        return hELPLINE_WEST;
    }

    public void sethELPLINE_WEST(String hELPLINE_WEST) {
        this.hELPLINE_WEST = hELPLINE_WEST;
    }

    /**
     * vehicletype has no annotation, so Gson fills it only from a key spelled vehicletype exactly;
     * otherwise it stays "".
     */
    private String vehicletype = "";

    public String getVehicletype() {
        return vehicletype;
    }

    public void setVehicletype(String vehicletype) {
        this.vehicletype = vehicletype;
    }

    private String updatevehicleimages = "N";
    private String updatevideo = "N";

    public String getUpdatevehicleimages() {
        return updatevehicleimages;
    }

    public void setUpdatevehicleimages(String updatevehicleimages) {
        this.updatevehicleimages = updatevehicleimages;
    }

    public String getUpdatevideo() {
        return updatevideo;
    }

    public void setUpdatevideo(String updatevideo) {
        this.updatevideo = updatevideo;
    }
}
