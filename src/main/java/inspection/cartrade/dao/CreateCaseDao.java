/*
 * Holds one inspection case as a flat set of string fields that Gson fills from JSON or writes
 * back to it. Most fields carry a @SerializedName that fixes their JSON key, and the rest use the
 * Java field name itself. Each accessor only reads or assigns one field, with no checks or
 * conversion, so fields such as mreading, myear and ValuationAmount stay text exactly as received.
 * Static string constants name status and mode values. One static field with static accessors is
 * shared by every instance rather than held per case.
 */
package inspection.cartrade.dao;

import com.google.gson.annotations.SerializedName;

public class CreateCaseDao {
    /**
     * This field is public and unannotated, so Gson uses its name as the JSON key, and callers can
     * skip setInsurance_exp_dt and write it directly; Insurance_type, Road_tax_validity and
     * idv_value further down work the same way.
     */
    public String Insurance_exp_dt;
    /**
     * Primitive long, so it reads 0 until setAutoGenId is called or the JSON has an autoGenId key;
     * no null value can mark it as unset.
     */
    long autoGenId;
    /*Report Data Table Status*/
    public static String DATA_GENERATED_NO = "N";
    /**
     * Paired with DATA_GENERATED_NO above. Both are static and not final, so they belong to the
     * class, any reassignment is seen everywhere, and Gson's default settings leave static fields
     * out of the JSON.
     */
    public static String DATA_GENERATED_YES = "Y";
    /**
     * Gson matches keys case-sensitively, so this lower-case ins_comp_name key and the upper-case
     * keys further down must arrive spelled exactly as in each annotation.
     */
    @SerializedName("ins_comp_name")
    String compname;
    /**
     * The annotation repeats the field's own name, so the key stays timeStamp even if the field is
     * renamed; created_time_stamp further down is a separate field that starts as an empty string.
     */
    @SerializedName("timeStamp")
    String timeStamp;

    public String getInsurance_type() {
        return Insurance_type;
    }

    public void setInsurance_type(String insurance_type) {
        Insurance_type = insurance_type;
    }

    public String Insurance_type;

    public String getRoad_tax_validity() {
        return Road_tax_validity;
    }

    public void setRoad_tax_validity(String road_tax_validity) {
        Road_tax_validity = road_tax_validity;
    }

    public String Road_tax_validity;

    public String getIdv_value() {
        return idv_value;
    }

    public void setIdv_value(String idv_value) {
        this.idv_value = idv_value;
    }

    public String idv_value;

    public String getInsurance_exp_dt() {
        return Insurance_exp_dt;
    }

    public void setInsurance_exp_dt(String insurance_exp_dt) {
        Insurance_exp_dt = insurance_exp_dt;
    }

    /*Report Generated Status*/
    public static String REPORT_GENERATED_NO = "REPORT_GENERATED_NO";
    /**
     * These long-form status strings differ from the single-letter DATA_GENERATED values, and
     * nothing in this class compares a field against either set.
     */
    public static String REPORT_GENERATED_YES = "REPORT_GENERATED_YES";
    /**
     * roname takes the name text from ins_comp_ro_name, while compRoId further down takes
     * INS_COMP_RO; the two are filled independently and nothing here checks that they agree.
     */
    @SerializedName("ins_comp_ro_name")
    String roname;
    @SerializedName("ins_comp_branch_name")
    String branchname;
    @SerializedName("agent_name")
    String agentname;
    @SerializedName("veh_name")
    String vehname;
    @SerializedName("insp_name")
    String inspname;
    @SerializedName("ADDRESS")
    String address;
    /**
     * Only the CHASSIS_NO key in the annotation matters to Gson, so chechisNum can be renamed
     * without changing the JSON.
     */
    @SerializedName("CHASSIS_NO")
    String chechisNum;
    @SerializedName("ENGINE_NO")
    String engineNum;
    @SerializedName("FORMAT_NO")
    String formatNum;
    @SerializedName("INSCOMP_REF")
    String refNum;
    @SerializedName("INSPECTION_STATUS")
    String insStatus;
    @SerializedName("CANCEL_REASON")
    String cancelReason;
    /**
     * imageUploaded has no annotation, so its JSON key is imageUploaded; reportGenerated, declared
     * a few lines down, works the same way.
     */
    String imageUploaded;
    @SerializedName("BILL_PAYEE")
    String billPayee;
    String reportGenerated;
    @SerializedName("imagepath")
    String imgPath;

    /**
     * The ids for company, RO and branch arrive under mixed-case keys (ins_comp, INS_COMP_RO,
     * BRANCH), apart from the name fields compname, roname and branchname.
     */
    @SerializedName("ins_comp")
    String compId;
    @SerializedName("INS_COMP_RO")
    String compRoId;
    @SerializedName("BRANCH")
    String compBranchId;
    @SerializedName("CUST_NAME")
    String customerName;
    @SerializedName("CUST_CONTACTNO")
    String customerContact;
    @SerializedName("VEHC_REGNO")
    String vehRegNo;
    @SerializedName("VEHC_TYPE")
    String vehType;
    @SerializedName("MAKE")
    String vehMake;
    /**
     * vehMode holds the MODEL value, and its accessors getVehMode and setVehMode keep that
     * spelling.
     */
    @SerializedName("MODEL")
    String vehMode;
    @SerializedName("INSPECTION_REMARK")
    String inspectionRemark;
    @SerializedName("CONVEYANCE_KMS")
    String conKms;
    @SerializedName("CONVEYANCE_DTLS")
    String conDetails;
    @SerializedName("GENCASE_REMARK")
    String caseRemark;
    /**
     * body_type and fitness_exp_DT are public, unannotated and start as empty strings. Gson builds
     * the object through the implicit no-argument constructor, which runs these initialisers, so
     * JSON without these keys leaves them as "" rather than null.
     */
    public String body_type="";
    public String fitness_exp_DT="";
    @SerializedName("docvarfie")
    String docvari;
    @SerializedName("color")
    String colour;
    /**
     * These vehicle details stay strings, so a meterreading value such as "45000" is never parsed
     * or range-checked here.
     */
    @SerializedName("myear")
    String myear;
    @SerializedName("meterreading")
    String mreading;
    @SerializedName("fuelused")
    String FuelUsed;



    /**
     * insCompMod has no annotation, so Gson reads and writes it as insCompMod; nothing in this
     * class ties it to the INS_COMP_MODE_ constants.
     */
    String insCompMod;

    @SerializedName("no_of_tyres")
    String no_of_tyres;
    @SerializedName("OwnerSerialNo")
    String OwnerSerialNo;
    @SerializedName("Hypothecation")
    String Hypothecation;
    @SerializedName("Transmission")
    String Transmission;
    @SerializedName("SeatingCapacity")
    String SeatingCapacity;
    @SerializedName("NumberPlate")
    String NumberPlate;
    @SerializedName("valuation_purpose")
    String ValuationPurpose;
    @SerializedName("ValuationAmount")
    String ValuationAmount;
    /**
     * ReferenceNumber and refNum (key INSCOMP_REF) are separate fields with separate keys, so
     * setting one leaves the other untouched.
     */
    @SerializedName("ReferenceNumber")
    String ReferenceNumber;
    @SerializedName("CubicCapacity")
    String CubicCapacity;
    @SerializedName("Bank_name")
    String BankName;
    /**
     * caseId, req_id, req_name, is_submitted and created_time_stamp all have initial values, so a
     * fresh object has caseId "" and is_submitted "N". By default Gson omits null fields when
     * writing JSON, so these five appear in the output unless they are set to null, and fields
     * still left at null are dropped.
     */
    @SerializedName("CASE_UID")
    String caseId="";
    @SerializedName("STEPS")
    String steps;
    String req_id="";
    String req_name="";
    @SerializedName("status")
    String status;
    @SerializedName("insurance_eval_type")
    String  insurance_eval_type;
    @SerializedName("is_submitted")
    String    is_submitted="N";
    String  created_time_stamp="";

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    public  String getInsurance_eval_type() {
        return insurance_eval_type;
    }

    public void setInsurance_eval_type(String insurance_eval_type) {
        this.insurance_eval_type = insurance_eval_type;
    }
    public String getIs_submitted() {
        return is_submitted;
    }

    public void setIs_submitted(String is_submitted) {
        this.is_submitted = is_submitted;
    }


    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }


    public  String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getCreated_time_stamp() {
        return created_time_stamp;
    }

    public void setCreated_time_stamp(String created_time_stamp) {
        this.created_time_stamp = created_time_stamp;
    }

    public String getReq_id() {
        return req_id;
    }

    public void setReq_id(String req_id) {
        this.req_id = req_id;
    }

    public String getReq_name() {
        return req_name;
    }

    public void setReq_name(String req_name) {
        this.req_name = req_name;
    }


    public String getColour() {
        return colour;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public String getMyear() {
        return myear;
    }

    public void setMyear(String myear) {
        this.myear = myear;
    }

    public String getMreading() {
        return mreading;
    }

    public void setMreading(String mreading) {
        this.mreading = mreading;
    }

    public String getFuelUsed() {
        return FuelUsed;
    }

    public void setFuelUsed(String fuelUsed) {
        FuelUsed = fuelUsed;
    }

    public String getDocvari() {
        return docvari;
    }

    public void setDocvari(String docvari) {
        this.docvari = docvari;
    }

    public String getBody_type() {
        return body_type;
    }

    public void setBody_type(String body_type) {
        this.body_type = body_type;
    }

    public String getFitness_exp_DT() {
        return fitness_exp_DT;
    }

    public void setFitness_exp_DT(String fitness_exp_DT) {
        this.fitness_exp_DT = fitness_exp_DT;
    }


    public long getAutoGenId() {
        return autoGenId;
    }

    public void setAutoGenId(long autoGenId) {
        this.autoGenId = autoGenId;
    }
    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    /**
     * agentId is declared after its accessors. Its key AGENT_ID is unrelated to the lower-case
     * agent_name key used for agentname, so the agent's id and name arrive under separate keys.
     */
    @SerializedName("AGENT_ID")
    String agentId;

    /**
     * Gson reads and writes fields directly, so these lower-case accessors serve only application
     * code, and the JSON key stays ins_comp_name whatever they do.
     */
    public String getcompname() {
        return compname;
    }

    public void setcompname(String compname) {
        this.compname = compname;
    }

    public String getroname() {
        return roname;
    }

    public void setroname(String roname) {
        this.roname = roname;
    }

    public String getbranchname() {
        return branchname;
    }

    public void setbranchname(String branchname) {
        this.branchname = branchname;
    }

    public String getagentname() {
        return agentname;
    }

    public void setagentname(String agentname) {
        this.agentname = agentname;
    }

    public String getvehname() {
        return vehname;
    }

    public void setvehname(String vehname) {
        this.vehname = vehname;
    }

    /**
     * getinsname pairs with setinspname, and both act on the inspname field even though the method
     * names differ.
     */
    public String getinsname() {
        return inspname;
    }

    public void setinspname(String inspname) {
        this.inspname = inspname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getChechisNum() {
        return chechisNum;
    }

    public void setChechisNum(String chechisNum) {
        this.chechisNum = chechisNum;
    }

    public String getEngineNum() {
        return engineNum;
    }

    public void setEngineNum(String engineNum) {
        this.engineNum = engineNum;
    }

    public String getFormatNum() {
        return formatNum;
    }

    public void setFormatNum(String formatNum) {
        this.formatNum = formatNum;
    }

    public String getRefNum() {
        return refNum;
    }

    public void setRefNum(String refNum) {
        this.refNum = refNum;
    }

    public String getInsStatus() {
        return insStatus;
    }

    public void setInsStatus(String insStatus) {
        this.insStatus = insStatus;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public String getBillPayee() {
        return billPayee;
    }

    public void setBillPayee(String billPayee) {
        this.billPayee = billPayee;
    }

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    /**
     * reportgen is a different field from reportGenerated, with its own unannotated key reportgen,
     * so writing one through its setter leaves the other unchanged.
     */
    String reportgen;
    public String getReportGen() {
        return reportgen;
    }

    public void setReportGen(String reportgen) {
        this.reportgen = reportgen;
    }

    /**
     * datauploaded is unannotated and starts null, so by default Gson leaves it out of the output
     * until setdatauploaded gives it a value.
     */
    String datauploaded;
    public String getdatauploaded() {
        return datauploaded;
    }

    public void setdatauploaded(String datauploaded) {
        this.datauploaded = datauploaded;
    }

    public String getReportGenerated() {
        return reportGenerated;
    }

    public void setReportGenerated(String reportGenerated) {
        this.reportGenerated = reportGenerated;
    }

    public String getImageUploaded() {
        return imageUploaded;
    }

    public void setImageUploaded(String imageUploaded) {
        this.imageUploaded = imageUploaded;
    }

    /*Image Uploaded Status*/
    public static String IMAGE_UPLOADED_NO = "IMAGE_UPLOADED_NO";
    public static String IMAGE_UPLOADED_YES = "IMAGE_UPLOADED_YES";

    /*Insurance Company modes*/
    public static String INS_COMP_MODE_INBOX = "INS_COMP_MODE_INBOX";
    /**
     * Like the other constants, these are static and not final, and each holds its own name as its
     * value; for example, INS_COMP_MODE_NEW holds "INS_COMP_MODE_NEW".
     */
    public static String INS_COMP_MODE_OUTBOX = "INS_COMP_MODE_OUTBOX";
    public static String INS_COMP_MODE_NEW = "INS_COMP_MODE_NEW";

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public String getCompRoId() {
        return compRoId;
    }

    public void setCompRoId(String compRoId) {
        this.compRoId = compRoId;
    }

    public String getCompBranchId() {
        return compBranchId;
    }

    public void setCompBranchId(String compBranchId) {
        this.compBranchId = compBranchId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerContact() {
        return customerContact;
    }

    public void setCustomerContact(String customerContact) {
        this.customerContact = customerContact;
    }

    public String getVehRegNo() {
        return vehRegNo;
    }

    public void setVehRegNo(String vehRegNo) {
        this.vehRegNo = vehRegNo;
    }

    public String getVehType() {
        return vehType;
    }

    public void setVehType(String vehType) {
        this.vehType = vehType;
    }

    public String getVehMake() {
        return vehMake;
    }

    public void setVehMake(String vehMake) {
        this.vehMake = vehMake;
    }

    public String getVehMode() {
        return vehMode;
    }

    public void setVehMode(String vehMode) {
        this.vehMode = vehMode;
    }

    public String getInspectionRemark() {
        return inspectionRemark;
    }

    public void setInspectionRemark(String inspectionRemark) {
        this.inspectionRemark = inspectionRemark;
    }

    public String getConKms() {
        return conKms;
    }

    public void setConKms(String conKms) {
        this.conKms = conKms;
    }

    public String getConDetails() {
        return conDetails;
    }

    public void setConDetails(String conDetails) {
        this.conDetails = conDetails;
    }

    public String getCaseRemark() {
        return caseRemark;
    }

    public void setCaseRemark(String caseRemark) {
        this.caseRemark = caseRemark;
    }

    public String getInsCompMod() {
        return insCompMod;
    }

    public void setInsCompMod(String insCompMod) {
        this.insCompMod = insCompMod;
    }

    public String getNo_of_tyres() {
        return no_of_tyres;
    }

    public void setNo_of_tyres(String no_of_tyres) {
        this.no_of_tyres = no_of_tyres;
    }

    public String getOwnerSerialNo() {
        return OwnerSerialNo;
    }

    public void setOwnerSerialNo(String ownerSerialNo) {
        OwnerSerialNo = ownerSerialNo;
    }

    public String getHypothecation() {
        return Hypothecation;
    }

    public void setHypothecation(String hypothecation) {
        Hypothecation = hypothecation;
    }

    public String getTransmission() {
        return Transmission;
    }

    public void setTransmission(String transmission) {
        Transmission = transmission;
    }

    public String getSeatingCapacity() {
        return SeatingCapacity;
    }

    public void setSeatingCapacity(String seatingCapacity) {
        SeatingCapacity = seatingCapacity;
    }

    public String getNumberPlate() {
        return NumberPlate;
    }

    public void setNumberPlate(String numberPlate) {
        NumberPlate = numberPlate;
    }

    public String getValuationPurpose() {
        return ValuationPurpose;
    }

    public void setValuationPurpose(String valuationPurpose) {
        ValuationPurpose = valuationPurpose;
    }

    public String getValuationAmount() {
        return ValuationAmount;
    }

    public void setValuationAmount(String valuationAmount) {
        ValuationAmount = valuationAmount;
    }

    public String getReferenceNumber() {
        return ReferenceNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        ReferenceNumber = referenceNumber;
    }

    public String getCubicCapacity() {
        return CubicCapacity;
    }

    public void setCubicCapacity(String cubicCapacity) {
        CubicCapacity = cubicCapacity;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    /**
     * relation is static, so one value is shared by every CreateCaseDao instance, and setting it
     * for one case changes what getRelation returns for all of them; Gson's default settings also
     * skip it, so it is not part of the case JSON.
     */
    public  static  String relation="";
   public   static  String getRelation() {
       return      relation;
   }
    /**
     * The parameter is named relation1 so that the bare name relation on the next line refers to
     * the static field; with a parameter named relation, the assignment would only set the
     * parameter.
     */
    public static   void setRelation(String relation1) {
         relation =relation1;
    }

    public String getSteps() {
        return steps;
    }

    public void setSteps(String steps) {
        this.steps = steps;
    }
}
