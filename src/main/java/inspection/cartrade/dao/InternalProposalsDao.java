/*
 * Holds a flat set of String values, each behind a plain getter and setter pair that stores or
 * returns it with no check or conversion. Callers fill the object through the setters and read it
 * back through the getters. No field depends on another, so the order of calls does not matter.
 * Every field starts as null except no_of_tyre, which starts empty, and toString joins a fixed
 * subset of the fields into one labelled line.
 */
package inspection.cartrade.dao;

public class InternalProposalsDao {
    /**
     * The fields have no initializer, so each getter returns null until its setter has been
     * called; no_of_tyre below is the only field with a default.
     */
    private String CANCEL_REASON;
    private String fuelused;
    /**
     * Starts as the empty string rather than null, so getNo_of_tyre returns "" on a fresh object,
     * and a caller testing for null will not detect that it was never set.
     */
    private String no_of_tyre = "";

    public String getNo_of_tyre() {
        return no_of_tyre;
    }

    /**
     * Stores the argument as given, so passing null replaces the empty default with null.
     */
    public void setNo_of_tyre(String no_of_tyre) {
        this.no_of_tyre = no_of_tyre;
    }

    /**
     * Each field from here down is read and written only through its own getter and setter, and
     * none is derived from or checked against another.
     */
    private String INSPECTION_REMARK;
    private String INS_COMP_RO;
    private String ins_comp_ro_name;
    private String docvarfie;
    private String myear;
    private String CONVEYANCE_DTLS;
    private String MAKE;
    private String veh_name;
    private String INSCOMP_REF;
    private String ins_comp_branch_name;
    private String CASE_UID;
    private String insp_name;
    private String ins_comp_name;
    private String ENGINE_NO;
    private String VEHC_REGNO;
    private String FORMAT_NO;
    private String ADDRESS;
    private String GENCASE_REMARK;
    private String ins_comp;
    private String CHASSIS_NO;
    private String BRANCH;
    private String CUST_NAME;
    private String MODEL;
    private String BILL_PAYEE;
    private String color;
    /**
     * Values such as meterreading, myear and CONVEYANCE_KMS are kept as Strings, so nothing here
     * parses them: "12,000" and "abc" are stored alike, and any numeric check is left to the
     * caller.
     */
    private String meterreading;
    private String CUST_CONTACTNO;
    private String INSPECTION_STATUS;
    private String VEHC_TYPE;
    private String AGENT_ID;
    private String agent_name;
    private String CONVEYANCE_KMS;
    /**
     * Also a String, so no date format is checked or normalised when it is set.
     */
    private String createddate;

    public String getCreateddate() {
        return createddate;
    }

    public void setCreateddate(String createddate) {
        this.createddate = createddate;
    }

    /**
     * Reads a field declared further down; Java lets methods use fields declared later in the
     * class, so this placement has no effect on behaviour.
     */
    public String getRequesterId() {
        return requesterId;
    }

    public void setRequesterId(String requesterId) {
        this.requesterId = requesterId;
    }

    public String getRequesterName() {
        return requesterName;
    }

    public void setRequesterName(String requesterName) {
        this.requesterName = requesterName;
    }

    /**
     * Declared after the accessors that use them; like createddate and no_of_tyre, these two are
     * not part of the toString output.
     */
    private String requesterId;
    private String requesterName;

    public String getCANCEL_REASON() {
        return CANCEL_REASON;
    }

    /**
     * Like every setter in this class, it overwrites the current value with no validation,
     * trimming or null check.
     */
    public void setCANCEL_REASON(String CANCEL_REASON) {
        this.CANCEL_REASON = CANCEL_REASON;
    }

    public String getFuelused() {
        return fuelused;
    }

    public void setFuelused(String fuelused) {
        this.fuelused = fuelused;
    }

    public String getINSPECTION_REMARK() {
        return INSPECTION_REMARK;
    }

    public void setINSPECTION_REMARK(String INSPECTION_REMARK) {
        this.INSPECTION_REMARK = INSPECTION_REMARK;
    }

    public String getINS_COMP_RO() {
        return INS_COMP_RO;
    }

    public void setINS_COMP_RO(String INS_COMP_RO) {
        this.INS_COMP_RO = INS_COMP_RO;
    }

    public String getIns_comp_ro_name() {
        return ins_comp_ro_name;
    }

    public void setIns_comp_ro_name(String ins_comp_ro_name) {
        this.ins_comp_ro_name = ins_comp_ro_name;
    }

    public String getDocvarfie() {
        return docvarfie;
    }

    public void setDocvarfie(String docvarfie) {
        this.docvarfie = docvarfie;
    }

    public String getMyear() {
        return myear;
    }

    public void setMyear(String myear) {
        this.myear = myear;
    }

    public String getCONVEYANCE_DTLS() {
        return CONVEYANCE_DTLS;
    }

    public void setCONVEYANCE_DTLS(String CONVEYANCE_DTLS) {
        this.CONVEYANCE_DTLS = CONVEYANCE_DTLS;
    }

    public String getMAKE() {
        return MAKE;
    }

    public void setMAKE(String MAKE) {
        this.MAKE = MAKE;
    }

    public String getVeh_name() {
        return veh_name;
    }

    public void setVeh_name(String veh_name) {
        this.veh_name = veh_name;
    }

    public String getINSCOMP_REF() {
        return INSCOMP_REF;
    }

    public void setINSCOMP_REF(String INSCOMP_REF) {
        this.INSCOMP_REF = INSCOMP_REF;
    }

    public String getIns_comp_branch_name() {
        return ins_comp_branch_name;
    }

    public void setIns_comp_branch_name(String ins_comp_branch_name) {
        this.ins_comp_branch_name = ins_comp_branch_name;
    }

    public String getCASE_UID() {
        return CASE_UID;
    }

    public void setCASE_UID(String CASE_UID) {
        this.CASE_UID = CASE_UID;
    }

    public String getInsp_name() {
        return insp_name;
    }

    public void setInsp_name(String insp_name) {
        this.insp_name = insp_name;
    }

    public String getIns_comp_name() {
        return ins_comp_name;
    }

    public void setIns_comp_name(String ins_comp_name) {
        this.ins_comp_name = ins_comp_name;
    }

    public String getENGINE_NO() {
        return ENGINE_NO;
    }

    public void setENGINE_NO(String ENGINE_NO) {
        this.ENGINE_NO = ENGINE_NO;
    }

    public String getVEHC_REGNO() {
        return VEHC_REGNO;
    }

    public void setVEHC_REGNO(String VEHC_REGNO) {
        this.VEHC_REGNO = VEHC_REGNO;
    }

    public String getFORMAT_NO() {
        return FORMAT_NO;
    }

    public void setFORMAT_NO(String FORMAT_NO) {
        this.FORMAT_NO = FORMAT_NO;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    /**
     * ADDRESS is stored as one String and passed into toString unchanged, so an address such as
     * "12 Main Rd, Pune" puts its own comma into that output's ", " field separators.
     */
    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public String getGENCASE_REMARK() {
        return GENCASE_REMARK;
    }

    public void setGENCASE_REMARK(String GENCASE_REMARK) {
        this.GENCASE_REMARK = GENCASE_REMARK;
    }

    public String getIns_comp() {
        return ins_comp;
    }

    public void setIns_comp(String ins_comp) {
        this.ins_comp = ins_comp;
    }

    public String getCHASSIS_NO() {
        return CHASSIS_NO;
    }

    public void setCHASSIS_NO(String CHASSIS_NO) {
        this.CHASSIS_NO = CHASSIS_NO;
    }

    public String getBRANCH() {
        return BRANCH;
    }

    public void setBRANCH(String BRANCH) {
        this.BRANCH = BRANCH;
    }

    public String getCUST_NAME() {
        return CUST_NAME;
    }

    public void setCUST_NAME(String CUST_NAME) {
        this.CUST_NAME = CUST_NAME;
    }

    public String getMODEL() {
        return MODEL;
    }

    public void setMODEL(String MODEL) {
        this.MODEL = MODEL;
    }

    public String getBILL_PAYEE() {
        return BILL_PAYEE;
    }

    public void setBILL_PAYEE(String BILL_PAYEE) {
        this.BILL_PAYEE = BILL_PAYEE;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getMeterreading() {
        return meterreading;
    }

    public void setMeterreading(String meterreading) {
        this.meterreading = meterreading;
    }

    public String getCUST_CONTACTNO() {
        return CUST_CONTACTNO;
    }

    public void setCUST_CONTACTNO(String CUST_CONTACTNO) {
        this.CUST_CONTACTNO = CUST_CONTACTNO;
    }

    public String getINSPECTION_STATUS() {
        return INSPECTION_STATUS;
    }

    public void setINSPECTION_STATUS(String INSPECTION_STATUS) {
        this.INSPECTION_STATUS = INSPECTION_STATUS;
    }

    public String getVEHC_TYPE() {
        return VEHC_TYPE;
    }

    public void setVEHC_TYPE(String VEHC_TYPE) {
        this.VEHC_TYPE = VEHC_TYPE;
    }

    public String getAGENT_ID() {
        return AGENT_ID;
    }

    public void setAGENT_ID(String AGENT_ID) {
        this.AGENT_ID = AGENT_ID;
    }

    public String getAgent_name() {
        return agent_name;
    }

    public void setAgent_name(String agent_name) {
        this.agent_name = agent_name;
    }

    public String getCONVEYANCE_KMS() {
        return CONVEYANCE_KMS;
    }

    public void setCONVEYANCE_KMS(String CONVEYANCE_KMS) {
        this.CONVEYANCE_KMS = CONVEYANCE_KMS;
    }

    @Override
    public String toString() {
        // Builds the line by string concatenation, so any unset field prints as the text null, for
        // example "CANCEL_REASON = null". Only the fields named in this expression appear;
        // no_of_tyre, createddate, requesterId and requesterName are not among them, so a field
        // added to the class shows here only if it is also added to this string. The "ClassPojo"
        // label is fixed text and does not follow the class name.
        return "ClassPojo [CANCEL_REASON = " + CANCEL_REASON + ", fuelused = " + fuelused + ", INSPECTION_REMARK = " + INSPECTION_REMARK + ", INS_COMP_RO = " + INS_COMP_RO + ", ins_comp_ro_name = " + ins_comp_ro_name + ", docvarfie = " + docvarfie + ", myear = " + myear + ", CONVEYANCE_DTLS = " + CONVEYANCE_DTLS + ", MAKE = " + MAKE + ", veh_name = " + veh_name + ", INSCOMP_REF = " + INSCOMP_REF + ", ins_comp_branch_name = " + ins_comp_branch_name + ", CASE_UID = " + CASE_UID + ", insp_name = " + insp_name + ", ins_comp_name = " + ins_comp_name + ", ENGINE_NO = " + ENGINE_NO + ", VEHC_REGNO = " + VEHC_REGNO + ", FORMAT_NO = " + FORMAT_NO + ", ADDRESS = " + ADDRESS + ", GENCASE_REMARK = " + GENCASE_REMARK + ", ins_comp = " + ins_comp + ", CHASSIS_NO = " + CHASSIS_NO + ", BRANCH = " + BRANCH + ", CUST_NAME = " + CUST_NAME + ", MODEL = " + MODEL + ", BILL_PAYEE = " + BILL_PAYEE + ", color = " + color + ", meterreading = " + meterreading + ", CUST_CONTACTNO = " + CUST_CONTACTNO + ", INSPECTION_STATUS = " + INSPECTION_STATUS + ", VEHC_TYPE = " + VEHC_TYPE + ", AGENT_ID = " + AGENT_ID + ", agent_name = " + agent_name + ", CONVEYANCE_KMS = " + CONVEYANCE_KMS + "]";
    }
}
