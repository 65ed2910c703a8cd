/*
 * Carries the details of one submitted case: vehicle and registration data, submission and status
 * values, a report URL, an image count, and four QC fields. Every member is a plain field with a
 * getter and setter, and no value is checked or converted. Dates are held as text, so any format
 * rules are up to the code that fills and reads them.
 */
package inspection.cartrade.dao;

public class SubmittedCaseDao {
	/**
	 * String fields here start as null until set, except Requestedby, which starts as an empty
	 * string.
	 */
	private String CaseStatus;
	/**
	 * As an int, this count defaults to 0, so a case whose count was never set reads the same as
	 * one with no images.
	 */
	private int Countoftotalimagesuploaded;
	private String EmployeeID;
	private String Registrationnumber;
	private String SubmittedDate;
	private String VehicleImageFront;
	private String VehicleMake;
	private String VehicleModel;
	private String VideouploadSuccessflag;
	private String CaseId;
	private String report_url;
	/**
	 * This is the only field with a non-null default, so getRequestedby returns "" before any
	 * setter call.
	 */
	private String Requestedby="";
	private String Submitedby;
	private String InternalProposal;
	private String ImageStatus;
	private String ConsumerStatus;
	/**
	 * The QC fields and SubmittedDate are stored as raw strings, with no parsing or format check.
	 */
	private String QCDONEDATE;
	private String QCCHECKER;
	private String QCMAKEDATE;
	private String QCMAKER;

	public String getCaseId() {
		return CaseId;
	}

	/**
	 * The parameter name differs in case from the field, so the bare field name assigns the field.
	 * Setters whose parameter has the same name as the field use this. instead.
	 */
	public void setCaseId(String caseId) {
		CaseId = caseId;
	}

	public String getCaseStatus() {
		return CaseStatus;
	}

	public void setCaseStatus(String CaseStatus) {
		this.CaseStatus = CaseStatus;
	}

	public int getCountoftotalimagesuploaded() {
		return Countoftotalimagesuploaded;
	}

	public void setCountoftotalimagesuploaded(int countoftotalimagesuploaded) {
		Countoftotalimagesuploaded = countoftotalimagesuploaded;
	}

	public String getEmployeeID() {
		return EmployeeID;
	}

	public void setEmployeeID(String EmployeeID) {
		this.EmployeeID = EmployeeID;
	}

	public String getRegistrationnumber() {
		return Registrationnumber;
	}

	public void setRegistrationnumber(String registrationnumber) {
		Registrationnumber = registrationnumber;
	}

	public String getSubmittedDate() {
		return SubmittedDate;
	}

	public void setSubmittedDate(String submittedDate) {
		SubmittedDate = submittedDate;
	}

	public String getVehicleImageFront() {
		return VehicleImageFront;
	}

	public void setVehicleImageFront(String vehicleImageFront) {
		VehicleImageFront = vehicleImageFront;
	}

	public String getVehicleMake() {
		return VehicleMake;
	}

	public void setVehicleMake(String vehicleMake) {
		VehicleMake = vehicleMake;
	}

	public String getVehicleModel() {
		return VehicleModel;
	}

	public void setVehicleModel(String vehicleModel) {
		VehicleModel = vehicleModel;
	}

	public String getVideouploadSuccessflag() {
		return VideouploadSuccessflag;
	}

	public void setVideouploadSuccessflag(String videouploadSuccessflag) {
		VideouploadSuccessflag = videouploadSuccessflag;
	}

	public String getReport_url() {
		return report_url;
	}

	public void setReport_url(String report_url) {
		this.report_url = report_url;
	}

	public String getInternalProposal() {
		return InternalProposal;
	}

	public void setInternalProposal(String internalProposal) {
		InternalProposal = internalProposal;
	}

	public String getSubmitedby() {
		return Submitedby;
	}

	public void setSubmitedby(String submitedby) {
		Submitedby = submitedby;
	}

	public String getRequestedby() {
		return Requestedby;
	}

	public void setRequestedby(String requestedby) {
		Requestedby = requestedby;
	}

	public String getQCCHECKER() {
		return QCCHECKER;
	}

	public void setQCCHECKER(String QCCHECKER) {
		this.QCCHECKER = QCCHECKER;
	}

	public String getQCDONEDATE() {
		return QCDONEDATE;
	}

	public void setQCDONEDATE(String QCDONEDATE) {
		this.QCDONEDATE = QCDONEDATE;
	}

	public String getQCMAKEDATE() {
		return QCMAKEDATE;
	}

	public void setQCMAKEDATE(String QCMAKEDATE) {
		this.QCMAKEDATE = QCMAKEDATE;
	}

	public String getQCMAKER() {
		return QCMAKER;
	}

	public void setQCMAKER(String QCMAKER) {
		this.QCMAKER = QCMAKER;
	}

	public String getImageStatus() {
		return ImageStatus;
	}

	public void setImageStatus(String imageStatus) {
		ImageStatus = imageStatus;
	}

	public String getConsumerStatus() {
		return ConsumerStatus;
	}

	public void setConsumerStatus(String consumerStatus) {
		ConsumerStatus = consumerStatus;
	}

}
