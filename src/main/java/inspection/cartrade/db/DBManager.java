/*
 * Keeps the inspection app's local SQLite store. DBManager creates every table, adds columns on
 * upgrade, and offers insert, upsert, query and delete helpers for users, insurer hierarchies,
 * cases, images, damage reports, remarks and vehicle lookup lists. A case row lives in
 * create_case_table and is keyed by its autoincrement id. Its images, report rows and remarks sit
 * in other tables and join to it only by a text key: the server case id, or the auto id as text
 * before a server id exists. The SetOffline...Caseid methods rewrite that key in each table, and
 * deleteCase uses the same rule to find a case's child rows. Methods that return a Cursor leave it
 * to the caller to close.
 */
package inspection.cartrade.db;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import inspection.cartrade.activities.AdroidApplication;
import inspection.cartrade.dao.BODYTYPE;
import inspection.cartrade.dao.BrachUsers;
import inspection.cartrade.dao.CreateCaseDao;
import inspection.cartrade.dao.ImageDao;
import inspection.cartrade.dao.InsuranceCompanyDao;
import inspection.cartrade.dao.InsuranceCompanyRoBranchAgentDao;
import inspection.cartrade.dao.InsuranceCompanyRoBranchDao;
import inspection.cartrade.dao.LoginDao_New;
import inspection.cartrade.dao.ReportInfoDao;
import inspection.cartrade.dao.TYRES;
import inspection.cartrade.dao.VehicleMaster;
import inspection.cartrade.dao.reportinfoglass;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Subclass of SQLiteOpenHelper, so the framework calls onCreate on the first open and onUpgrade
 * when the version given to the constructor is higher than the stored one. The string fields are
 * table and column names that every method splices into SQL. Several names are shared: ID and
 * CASE_ID both name a column "id", and STATUS names the status column both in create_case_table
 * and in the branch table.
 */
public class DBManager extends SQLiteOpenHelper {
	/**
	 * Name constants for table_user_detail. The other user columns (ADDRESS, CITY, PASSWORD,
	 * USERTYPE and so on) appear only as string literals in createUserDetailTable,
	 * insertIntoUserDetailTable_new and getUserDetailNew, so renaming one means editing all three
	 * places.
	 */
	final String USER_DETAIL_TABLE = "table_user_detail";
	final String USER_ID = "user_id";
	final String USER_NAME = "user_name";
	final String USER_EMAIL = "user_email";
	final String PHONE_NUMBER = "phone_number";
	final String ROLE = "role";
	final String COMPID = "companyid";
	final String COMPNAME = "companyname";
	final String INSURANCE_COMPANY_TABLE = "insurance_company_table";
	final String ID = "id";
	final String NAME = "name";
	final String SPECIAL_REMARKS_TABLE = "special_remarks_table";
	/**
	 * Column "id" of special_remarks_table. It holds whatever case key the writer passed: the
	 * server case id, or the auto id as text for a case that has none yet. deleteCase and
	 * SetOfflineRemarksCaseid both rely on that.
	 */
	final String CASE_ID = "id";
	final String REMARKS = "remarks";
	final String REFBYAPPROVAL = "approval";
	final String INSURANCE_COMPANY_RO_TABLE = "insurance_company_ro_table";
	final String INSURANCE_COMPANY_BRANCH_TABLE = "insurance_company_branch_table";
	final String PARENT_ID = "parent_id";
	final String PARENT_RO_ID = "parent_ro_id";
	final String PARENT_COMP_ID = "parent_comp_id";

	final String INSURANCE_COMPANY_BRANCH_UPDATED_TEMP_TABLE = "branch_comp_update";
	final String USER_MOB_NO = "user_mob_num";
	final String INS_RO_ID = "ins_ro_id";
	final String INS_COMP_ID = "ins_comp_id";
	final String INS_BRANCH_ID = "ins_branch_id";
	final String INS_SELECTED_STATUS = "status";

	/**
	 * Columns of case_images_table. image_name holds a file path, because getAllImagesTODel opens
	 * it as a File. image_type is an integer code; getVideoForCaseId and GetVideocount split type
	 * 6 off from the other types.
	 */
	final String IMAGES_TABLE = "case_images_table";
	final String IMAGE_ID = "image_id";
	final String IMAGE_TYPE = "image_type";
	final String IMAGE_DATA = "image_data";
	final String CASE_UID = "case_uid";
	final String IMAGE_NAME = "image_name";
	final String IMAGE_TAG_NAME = "image_tag_name";
	final String IMAGE_FLAG = "image_flag";
	final String LATITUDE = "latitude";
	final String LONGITUDE = "longitude";

	final String CREATE_CASE_TABLE = "create_case_table";
	/**
	 * create_case_auto_gen_id is declared INTEGER PRIMARY KEY, so it equals SQLite's rowid. Every
	 * *_off method uses it as the row key. insurance_company_case_id holds the server case id,
	 * which can still be empty.
	 */
	final String CREATE_CASE_AUTO_GEN_ID = "create_case_auto_gen_id";

	final String INSURANCE_COMPANY_ID = "insurance_company_id";
	final String INSURANCE_COMPANY_RO_ID = "insurance_company_ro_id";
	final String INSURANCE_COMPANY_BRANCH_ID = "insurance_company_branch_id";
	final String INSURANCE_COMPANY_AGENT_ID = "insurance_company_agent_id";
	final String INSURANCE_COMPANY_CUSTOMER_NAME = "insurance_company_customer_name";
	final String INSURANCE_COMPANY_CONTACT_NUMBER = "insurance_company_contact_num";
	final String INSURANCE_COMPANY_ADDRESS = "insurance_company_address";

	final String INSURANCE_COMPANY_VEHICAL_REG_NUM = "insurance_company_veh_reg_num";
	final String INSURANCE_COMPANY_VEH_TYPE = "insurance_company_veh_type";
	final String INSURANCE_COMPANY_VEH_MAKE = "insurance_company_veh_make";
	final String INSURANCE_COMPANY_VEH_MODE = "insurance_company_veh_mode";
	final String INSURANCE_COMPANY_CHECHIS_NUM = "insurance_company_chechis_num";
	final String INSURANCE_COMPANY_ENGIN_NUM = "insurance_company_engin_num";
	final String INSURANCE_COMPANY_FORMAT_NUM = "insurance_company_format_num";
	final String INSURANCE_COMPANY_REF_NUM = "insurance_company_ref_num";
	final String INSURANCE_COMPANY_RELATION = "insurance_company_relation";

	final String INSURANCE_COMPANY_INS_STATUS = "insurance_company_ins_status";
	final String INSURANCE_COMPANY_CANCEL_REASON = "insurance_company_cancel_reason";
	final String INSURANCE_COMPANY_INSPECTION_REMARK = "insurance_company_inspection_remark";

	final String INSURANCE_COMPANY_CON_KM = "insurance_company_con_km";
	final String INSURANCE_COMPANY_CON_DET = "insurance_company_con_det";
	final String INSURANCE_COMPANY_BILL_PAYEE = "insurance_company_bill_payee";
	final String INSURANCE_COMPANY_REMARK = "insurance_company_veh_remark";
	final String INSURANCE_COMPANY_REQ_ID= "insurance_company_req_id";
	final String INSURANCE_COMPANY_REQNAME= "insurance_company_req_name";

	final String INSURANCE_EVAL_TYPE = "insurance_eval_type";
	final String INSURANCE_COMPANY_CASE_ID = "insurance_company_case_id";
	final String INSURANCE_COMPANY_REPORT_GENERATED = "insurance_company_report_gen";
	final String INSURANCE_COMPANY_IMAGE_UPLOADED = "insurance_company_image_uploaded";
	final String INSURANCE_COMPANY_MODE = "insurance_company_mod";
	/**
	 * data_generated, report_gen and image_status each hold "Y" or "N" flags. isInternalSubmit
	 * combines them, and the SetOfflineFlag methods and the update*Status methods set them.
	 */
	final String DATA_GENERATED = "data_generated";
	final String REPORT_GEN = "report_gen";
	final String TIME_STAMP = "time_stamp";

	final String CREATED_TIME_STAMP = "created_time_stamp";
	final String STATUS = "status";
	final String INSURANCE_COMPANY_NAME = "insurance_company_name";
	final String INSURANCE_COMPANY_RO_NAME = "insurance_company_ro_name";
	final String INSURANCE_COMPANY_BRANCH_NAME = "insurance_company_branch_name";
	final String INSURANCE_AGENT_NAME = "insurance_agent_name";
	final String VEH_NAME = "veh_name";

	final String INSP_STATUS_NAME = "insp_status_name";
	final String METER_READING = "meter_reading";
	final String FUEL_USED = "fuel_used";
	final String MANUF_YEAR = "manuf_year";
	final String COLOR = "color";
	final String DOC_VARIFI = "doc_varfie";
	final String IS_SUBMITTED = "is_submitted";

	final String IMAGE_STATUS = "image_status";
	final String CREATED_DAMAGE_MASTER = "created_damage_master";
	final String VEH_TYPE = "veh_type";
	final String DAMAGE_NAME = "damage_name";
	final String DAMAGE_ID = "damage_id";
	final String SH_NM = "sh_nm";

	/**
	 * These column names are not final, unlike the constants around them. The methods read the
	 * fields each time they build SQL, so the names in use are whatever the fields hold at that
	 * moment.
	 */
	String STFC_NO_OF_TYRES = "no_of_tyres";
	String STFC_OWNER_SERIAL_NO = "OwnerSerialNo";
	String STFC_HYPOTHECATION = "Hypothecation";
	String STFC_TRANSMISSION = "Transmission";
	String STFC_SEATING_CAPACITY = "SeatingCapacity";
	String STFC_NUMBER_PLATE = "NumberPlate";
	String STFC_VALUATION_PURPOSE = "valuation_purpose";
	String STFC_VALUATION_AMOUNT = "ValuationAmount";
	String STFC_REFERENCE_NUMBER = "ReferenceNumber";
	String STFC_CUBIC_CAPACITY = "CubicCapacity";
	String STFC_BANK_NAME = "BankName";
	String STFC_BODY_TYPE = "BodyType";
	String STFC_FITNESS_EXPIRY_DATE = "Fitness_Expiry_Date";
	String STFC_ROAD_TAX_VALID_UPTO = "Road_Tax_Validity_upto";
	String STFC_INSURANCE_TYPE = "Insurance_Type";
	String STFC_IDV = "IDV";
	String STFC_INSURANCE_EXPIRY_DATE = "Insurance_Expiry_Date";
	String STEPS="steps";
	
	
	/**
	 * Flattened insurer hierarchy. Each row pairs a company, a regional office and a branch with
	 * their names, so the company, office and branch pickers come from DISTINCT queries over this
	 * one table.
	 */
	final String INSURANCE_COMPANY_RO_BRANCH_TABLE = "insurance_company_ro_branch_table";
	final String COMP_ID = "comp_id";
	final String RO_ID = "ro_id";
	final String BRANCH_ID = "branch_id";
	final String COMP_NAME = "comp_name";
	final String RO_NAME = "ro_name";
	final String BRANCH_NAME = "branch_name";

	/**
	 * Agents keyed by the same company, office and branch triple as the hierarchy table.
	 * getAgentDetailsForNewCase filters on all three.
	 */
	final String INSURANCE_COMPANY_RO_BRANCH_AGENT_TABLE = "insurance_company_ro_branch_agent_table";
	final String AGENT_ID = "agent_id";
	final String AGENT_NAME = "agent_name";
	
	/**
	 * TABLE_REPORT_INFO is the damage template for each vehicle type: one row per part and
	 * category, with up to five damage ids and names plus the chosen damage. report_data
	 * (REPORT_DATA and the ...R columns below it) stores a case's answers as comma-joined lists of
	 * part ids and damage ids.
	 */
	private final String TABLE_REPORT_INFO = "TABLE_REPORT_INFO";
	private final String VEHICAL_TYPE_ID = "VEHICAL_TYPE_ID";
	private final String REPORT_CATEGORY = "REPORT_CATEGORY";
	private final String PART_ID = "PART_ID";
	private final String PART_NAME = "PART_NAME";
	private final String DAMAGEID1 = "DAMAGEID1";
	private final String DAMAGEID2 = "DAMAGEID2";
	private final String DAMAGEID3 = "DAMAGEID3";
	private final String DAMAGEID4 = "DAMAGEID4";
	private final String DAMAGEID5 = "DAMAGEID5";
	private final String DAMAGENAME1 = "DAMAGENAME1";
	private final String DAMAGENAME2 = "DAMAGENAME2";
	private final String DAMAGENAME3 = "DAMAGENAME3";
	private final String DAMAGENAME4 = "DAMAGENAME4";
	private final String DAMAGENAME5 = "DAMAGENAME5";
	private final String SELECTED_DAMAGE_ID = "SELECTED_DAMAGE_ID";
	private final String REPORT_DATA = "report_data";
	private final String CASE_UIDR = "caseuid";
	private final String VEHC_TYPER = "vech_type";
	private final String PART_TYPER = "part_type";
	private final String PART_IDR = "partid";
	private final String DAMAGESR = "damages";
	private final String TYRER = "tyres";

	/**
	 * The name and version go straight to SQLiteOpenHelper. Nothing is opened here; the first
	 * get...Database call creates or upgrades the file.
	 */
	public DBManager(Context context, String name, SQLiteDatabase.CursorFactory factory,
					 int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		createUserDetailTable(sqLiteDatabase);
		createCompanyTable(sqLiteDatabase);
		createCompanyRoTable(sqLiteDatabase);
		createCompanyBranchTable(sqLiteDatabase);
		createCompanyBranchSelectionTempTable(sqLiteDatabase);

		createCompanyRoBranchTable(sqLiteDatabase);
		createCompanyRoBranchAgentTable(sqLiteDatabase);
		createImagesTable(sqLiteDatabase);
		createCaseTable(sqLiteDatabase);
		createbodytypetable(sqLiteDatabase);
		createtyretypetable(sqLiteDatabase);
		createReportSaveData(sqLiteDatabase);
		createReportInfoTable(sqLiteDatabase);
		createdamagemaster(sqLiteDatabase);
		createlatlongtable(sqLiteDatabase);
		createVehicleMaster(sqLiteDatabase);
		createBankBranchUser(sqLiteDatabase);
		createRemarksTable(sqLiteDatabase);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		createlatlongtable(db);
		createVehicleMaster(db);
		createbodytypetable(db);
		createtyretypetable(db);
		createRemarksTable(db);
		AlterGeneralDetails(db);
		AlterTableRelation(db);
		AlterTableRelationNewFields(db);
		AlterUserTableFields(db);
		AlterTableForCubicAndBankName(db);
		AlterTableForSteps(db);
		AlterTableForBodyType(db);
		AlterTableForFitNessRoadInsuranceIDV(db);
		createBankBranchUser(db);
		AlterTableForRequestParams(db);
		AlterTableForNoOfTyres(db);
		AlterTableForReportTable(db);
		AlterTableSaveTyreReportTable(db);
		AlterTableForPurposeOfValuation(db);
		AlterTableCreateCaseBySubmit(db);
		AlterTableRemarksForRef(db);
		AlterTableCreateCasewithcreatedTimeStamp(db);
		AlterTableForEvalType(db);
	}
	
	public void AlterTableForEvalType(SQLiteDatabase db)
	{
		try {
			db.execSQL("ALTER TABLE " + CREATE_CASE_TABLE + " ADD Column " + INSURANCE_EVAL_TYPE + " TEXT DEFAULT 'refinance'");
		}
		catch (Exception e){e.printStackTrace();}
	}
	
	public void AlterTableForBodyType(SQLiteDatabase db)
	{
		try {
			db.execSQL("ALTER TABLE " + CREATE_CASE_TABLE + " ADD Column " + STFC_BODY_TYPE + " TEXT");
		}
		catch (Exception e){e.printStackTrace();}
	}
	
	public void AlterTableForSteps(SQLiteDatabase db)
	{
		try {
			db.execSQL("ALTER TABLE " + CREATE_CASE_TABLE + " ADD Column " + STEPS + " TEXT");
		}
		catch (Exception e){e.printStackTrace();}
	}
	
	public void AlterTableForRequestParams(SQLiteDatabase db)
	{
		try {
			db.execSQL("ALTER TABLE " +CREATE_CASE_TABLE + " ADD Column " +INSURANCE_COMPANY_REQ_ID + " TEXT");
			db.execSQL("ALTER TABLE " +CREATE_CASE_TABLE + " ADD Column " +INSURANCE_COMPANY_REQNAME + " TEXT");
		}
		catch (Exception e){e.printStackTrace();}
	}

	public void AlterTableForFitNessRoadInsuranceIDV(SQLiteDatabase db)
	{
		try {
			db.execSQL("ALTER TABLE " + CREATE_CASE_TABLE + " ADD Column " + STFC_FITNESS_EXPIRY_DATE + " TEXT");
			db.execSQL("ALTER TABLE " + CREATE_CASE_TABLE + " ADD Column " + STFC_ROAD_TAX_VALID_UPTO + " TEXT");
			db.execSQL("ALTER TABLE " + CREATE_CASE_TABLE + " ADD Column " + STFC_INSURANCE_TYPE + " TEXT");
			db.execSQL("ALTER TABLE " + CREATE_CASE_TABLE + " ADD Column " + STFC_IDV + " TEXT");
			db.execSQL("ALTER TABLE " + CREATE_CASE_TABLE + " ADD Column " + STFC_INSURANCE_EXPIRY_DATE + " TEXT");
		}
		catch (Exception e){e.printStackTrace();}
	}

	/**
	 * Returns an open cursor over every case row whose steps is '1', '2' or '3'; the caller must
	 * close it. Rows with null steps do not match. getCasesInProgress applies the same filter but
	 * maps the rows to CreateCaseDao objects.
	 */
	public Cursor getInProgressTableData() {
		SQLiteDatabase db = this.getReadableDatabase();

		String selectQuery = "select * from create_case_table where steps =\'1\' or steps =\'2\' or steps =\'3\'";

		Cursor cur = db.rawQuery(selectQuery, null);

		return cur;
	}
	
	public void AlterUserTableFields(SQLiteDatabase db)
	{
		try {
			db.execSQL("ALTER TABLE " + USER_DETAIL_TABLE + " ADD Column " + COMPID + " TEXT");
			db.execSQL("ALTER TABLE " + USER_DETAIL_TABLE + " ADD Column " + COMPNAME + " TEXT");
		}
		catch (Exception e){e.printStackTrace();}
		
	}
	
	
	public void AlterTableRelationNewFields(SQLiteDatabase db)
	{
		
		try {
			db.execSQL("ALTER TABLE " +CREATE_CASE_TABLE + " ADD Column " +STFC_OWNER_SERIAL_NO + " TEXT");
			db.execSQL("ALTER TABLE " +CREATE_CASE_TABLE + " ADD Column " +STFC_HYPOTHECATION + " TEXT");
			db.execSQL("ALTER TABLE " +CREATE_CASE_TABLE + " ADD Column " +STFC_TRANSMISSION + " TEXT");
			db.execSQL("ALTER TABLE " +CREATE_CASE_TABLE + " ADD Column " +STFC_SEATING_CAPACITY + " TEXT");
			db.execSQL("ALTER TABLE " +CREATE_CASE_TABLE + " ADD Column " +STFC_NUMBER_PLATE + " TEXT");
			db.execSQL("ALTER TABLE " +CREATE_CASE_TABLE + " ADD Column " +STFC_VALUATION_AMOUNT + " TEXT");
			db.execSQL("ALTER TABLE " +CREATE_CASE_TABLE + " ADD Column " +STFC_REFERENCE_NUMBER + " TEXT");

		}
		catch (Exception e){e.printStackTrace();}
		
	}
	
	public void AlterTableSaveTyreReportTable(SQLiteDatabase db)
	{
		try {
			db.execSQL("ALTER TABLE " +REPORT_DATA + " ADD Column " +TYRER + " TEXT");
		}
		catch (Exception e){e.printStackTrace();}
		
	}
	
	
	public void AlterTableForReportTable(SQLiteDatabase db)
	{
		try {
			db.execSQL("ALTER TABLE " +TABLE_REPORT_INFO + " ADD Column " +DAMAGENAME5 + " TEXT");
			db.execSQL("ALTER TABLE " +TABLE_REPORT_INFO + " ADD Column " +DAMAGEID5 + " TEXT");
		}
		catch (Exception e){e.printStackTrace();}
		
	}
	
	
	public void AlterTableForNoOfTyres(SQLiteDatabase db)
	{
		try {
			db.execSQL("ALTER TABLE " +CREATE_CASE_TABLE + " ADD Column " +STFC_NO_OF_TYRES + " TEXT");
		}
		catch (Exception e){e.printStackTrace();}
		
	}

	public void AlterTableForPurposeOfValuation(SQLiteDatabase db) {
		try {
			db.execSQL("ALTER TABLE " +CREATE_CASE_TABLE + " ADD Column " +STFC_VALUATION_PURPOSE + " TEXT");
		}
		catch (Exception e){e.printStackTrace();}

	}

	public void AlterTableCreateCaseBySubmit(SQLiteDatabase db) {
		// Existing rows get 'N', the value getCreatedCasesForCaseIdforsubmitCheck filters on.
		// updateCaseSubmitted later sets 'Y'.
		try {
			db.execSQL("ALTER TABLE " +CREATE_CASE_TABLE + " ADD Column " +IS_SUBMITTED + " TEXT DEFAULT 'N'");
		}
		catch (Exception e){e.printStackTrace();}

	}

	public void AlterTableRemarksForRef(SQLiteDatabase db) {
		// Existing remark rows get 'No'. getSpecialRemarksNew returns this column under the key
		// "ref".
		try {
			db.execSQL("ALTER TABLE " +SPECIAL_REMARKS_TABLE + " ADD Column " +REFBYAPPROVAL + " TEXT DEFAULT \'No\'");
		}
		catch (Exception e){e.printStackTrace();}

	}

	public void AlterTableCreateCasewithcreatedTimeStamp(SQLiteDatabase db) {
		// The '' default sorts below any date text. In getCaseByRegNumber the test
		// created_time_stamp < DATETIME(...) is therefore true for rows that never got a creation
		// time.
		try {
			db.execSQL("ALTER TABLE " +CREATE_CASE_TABLE + " ADD Column " +CREATED_TIME_STAMP + " TEXT DEFAULT ''");
		}
		catch (Exception e){e.printStackTrace();}

	}

	public void AlterTableForCubicAndBankName(SQLiteDatabase db)
	{
		
		try {
			db.execSQL("ALTER TABLE " +CREATE_CASE_TABLE + " ADD Column " +STFC_CUBIC_CAPACITY + " TEXT");
			db.execSQL("ALTER TABLE " +CREATE_CASE_TABLE + " ADD Column " +STFC_BANK_NAME + " TEXT");
	  }
		catch (Exception e){e.printStackTrace();}
	}
	
	public void AlterTableRelation(SQLiteDatabase db)
	{
		
		try {
			db.execSQL("ALTER TABLE " +CREATE_CASE_TABLE + " ADD Column " +INSURANCE_COMPANY_RELATION + " TEXT");
			db.execSQL("ALTER TABLE " +CREATE_CASE_TABLE + " ADD Column " +STFC_OWNER_SERIAL_NO + " TEXT");
			db.execSQL("ALTER TABLE " +CREATE_CASE_TABLE + " ADD Column " +STFC_HYPOTHECATION + " TEXT");
			db.execSQL("ALTER TABLE " +CREATE_CASE_TABLE + " ADD Column " +STFC_TRANSMISSION + " TEXT");
			db.execSQL("ALTER TABLE " +CREATE_CASE_TABLE + " ADD Column " +STFC_SEATING_CAPACITY + " TEXT");
			db.execSQL("ALTER TABLE " +CREATE_CASE_TABLE + " ADD Column " +STFC_NUMBER_PLATE + " TEXT");
			db.execSQL("ALTER TABLE " +CREATE_CASE_TABLE + " ADD Column " +STFC_VALUATION_AMOUNT + " TEXT");
			db.execSQL("ALTER TABLE " +CREATE_CASE_TABLE + " ADD Column " +STFC_REFERENCE_NUMBER + " TEXT");

		}
		catch (Exception e){e.printStackTrace();}
		
	}

	

	public void AlterGeneralDetails(SQLiteDatabase db) {
		// This catch prints nothing. Re-running it on a table that already has latitude fails at
		// the first ALTER and skips the longitude ALTER, with no trace.
		try {
			db.execSQL("ALTER TABLE " +IMAGES_TABLE + " ADD Column " +LATITUDE + " TEXT");
			db.execSQL("ALTER TABLE " +IMAGES_TABLE + " ADD Column " +LONGITUDE + " TEXT");
		} 
		
		catch (Exception e) {
		}
	}

	public void createlatlongtable(SQLiteDatabase db) {
		// getcompanystatuslatlong reads Lat_longInsuranceComp and deleteUserDetails clears it. No
		// method in this class inserts into it.
		try {

			db.execSQL("CREATE TABLE IF NOT EXISTS Lat_longInsuranceComp(Incompid TEXT,InscompName TEXT,LatLongStatus TEXT);");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public void createVehicleMaster(SQLiteDatabase db) {
		// VEHICLE_ID is not declared unique. InsertVehmasterNew deletes a vehicle's rows by id
		// before inserting when asked to replace; InsertVehmaster only appends.
		try {

			db.execSQL("CREATE TABLE IF NOT EXISTS vech (VEHICLE_ID TEXT, VEHICLE_TYPE TEXT, VEHICLE_MANUF TEXT, MODEL_NAME TEXT, " +
					"ENABLED TEXT )");

		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
public void createBankBranchUser(SQLiteDatabase db) {
		
		try {

			db.execSQL("CREATE TABLE IF NOT EXISTS branchuser (BranchID TEXT, BranchName TEXT, " +
					"Agency_Emp_code TEXT, Mob_No TEXT, UserDisplayName TEXT , UserID TEXT )");

		} catch (Exception e) {
			
			e.printStackTrace();
		}

	}
	
	public void createbodytypetable(SQLiteDatabase db) {
		// Pairs of vtype and bodytype. insertIntoBodyTypeTable fills the table and
		// getBodyTableData looks values up in it.
		try {

			db.execSQL("CREATE TABLE IF NOT EXISTS Body_Type(vtype TEXT,bodytype TEXT);");

		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	
	public void createtyretypetable(SQLiteDatabase db) {
		// Pairs of tyre name and value. getTyreTypeDetail lists the names and getTyreTypeData maps
		// a name to its value.
		try {

			db.execSQL("CREATE TABLE IF NOT EXISTS Tyre_Type(name TEXT,value TEXT);");

		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}


	public void createRemarksTable(SQLiteDatabase db) {
		// No key constraint. updateIntoRemarksTable keeps one row per id by trying an update
		// before it inserts.
		try {

			db.execSQL("CREATE TABLE IF NOT EXISTS " + SPECIAL_REMARKS_TABLE + " (" + CASE_ID
					+ " TEXT, " + REMARKS + " TEXT, " + REFBYAPPROVAL +" TEXT" +");");

		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}

	public void createUserDetailTable(SQLiteDatabase db) {
		// Already includes companyid and companyname, which AlterUserTableFields adds on older
		// databases. The upper-case literal columns must match the literal keys used by
		// insertIntoUserDetailTable_new and getUserDetailNew.
		try {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + USER_DETAIL_TABLE
					+ " (" + USER_ID + " TEXT, " + USER_NAME + " TEXT, "
					+ USER_EMAIL + " TEXT, " + ROLE + " TEXT, ADDRESS TEXT, AGENCYEMPLOYEECODE TEXT," +
					"CITY TEXT,ID TEXT,PASSWORD TEXT,PINCODE TEXT,STATE TEXT,NAME TEXT," +
					" USERTYPE TEXT,USER_BRANCHCODE TEXT," + PHONE_NUMBER +" TEXT, " + COMPID + " TEXT, " + COMPNAME + " TEXT" + ");");
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}

	

	public void createCompanyTable(SQLiteDatabase db) {
		try {

			db.execSQL("CREATE TABLE IF NOT EXISTS " + INSURANCE_COMPANY_TABLE
					+ " (" + ID + " TEXT, " + NAME + " TEXT);");

		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}

	public void createCompanyRoTable(SQLiteDatabase db) {
		// parent_id links each regional office to its company's id.
		try {

			db.execSQL("CREATE TABLE IF NOT EXISTS "
					+ INSURANCE_COMPANY_RO_TABLE + " (" + ID + " TEXT, "
					+ PARENT_ID + " TEXT, " + NAME + " TEXT);");

		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}

	public void createCompanyBranchTable(SQLiteDatabase db) {
		// Each branch carries both its office id and its company id, plus a status text.
		try {

			db.execSQL("CREATE TABLE IF NOT EXISTS "
					+ INSURANCE_COMPANY_BRANCH_TABLE + " (" + ID + " TEXT, "
					+ PARENT_RO_ID + " TEXT, " + PARENT_COMP_ID + " TEXT, "
					+ NAME + " TEXT, " + STATUS + " TEXT);");

		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	
	/**
	 * Appends one row per bean and does not clear the table first. A refresh needs
	 * deleteBodyTypeTable beforehand; otherwise the same vtype gains extra rows, and
	 * getBodyTableData returns whichever matching row comes last. There is no transaction, so each
	 * insert commits on its own.
	 */
	public void insertIntoBodyTypeTable(ArrayList<BODYTYPE> list) {
		SQLiteDatabase db = getWritableDatabase();
		
		for (BODYTYPE beans : list) {
			ContentValues values = new ContentValues();
			values.put("vtype", beans.getVTYPE());
			values.put("bodytype", beans.getPARTTYPE());

			db.insert("Body_Type", null, values);

			values.clear();

		}

		

	}
	
	public void insertIntoTyreTypeTable(ArrayList<TYRES> list) {

		SQLiteDatabase db = getWritableDatabase();

		
		for (TYRES beans : list) {


			ContentValues values = new ContentValues();
			values.put("name", beans.getName());
			values.put("value", beans.getValue());

			db.insert("Tyre_Type", null, values);

			values.clear();

		}

	}

	/**
	 * Loops over every match and keeps the last one. Returns "" when nothing matches. A null vtype
	 * goes through String.valueOf and binds the text "null", so it matches nothing instead of
	 * throwing.
	 */
	public String getBodyTableData(String vtype) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cur = db.rawQuery("select bodytype from Body_Type where vtype =?",
				new String[] { String.valueOf(vtype) });
		String bodytype = "";
		while (cur.moveToNext()) {
			bodytype = cur.getString(cur.getColumnIndex("bodytype"));
		}
		if (cur != null)
			cur.close();
		return bodytype;
	}

	/**
	 * Same pattern as getBodyTableData: the last matching value, "" if there is none, and a null
	 * name becomes the text "null".
	 */
	public String getTyreTypeData(String name) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cur = db.rawQuery("select value from Tyre_Type where name =?",
				new String[] { String.valueOf(name) });
		String value = "";
		while (cur.moveToNext()) {
			value = cur.getString(cur.getColumnIndex("value"));
		}
		if (cur != null)
			cur.close();
		return value;
	}

	public ArrayList<String> getTyreTypeDetail() {
		// Index 0 of the result is always the prompt entry, so real tyre names start at index 1,
		// in the table's row order. An empty table yields a list of size 1.
		ArrayList<String> list = new ArrayList<String>();
		list.add("Please Select No of Tyres");
		SQLiteDatabase db = getReadableDatabase();
		Cursor cur = db.rawQuery("select name from Tyre_Type", null);
		while (cur.moveToNext()) {
			list.add(cur.getString(cur.getColumnIndex("name")));
		}
		if (cur != null)
			cur.close();
		return list;
	}

	public void deleteBodyTypeTable() {
		// Clears every Body_Type row, for example before insertIntoBodyTypeTable reloads the list.
		SQLiteDatabase db = getWritableDatabase();
		db.delete("Body_Type", null, null);
	}

	public void deleteTyreTypeTable() {
		// Clears every Tyre_Type row, for example before insertIntoTyreTypeTable reloads the list.
		SQLiteDatabase db = getWritableDatabase();
		db.delete("Tyre_Type", null, null);
	}

	public void deleteRemarksTypeTable() {
		// Clears all remarks for every case, not just one case. deleteSpecialRemarks is the per-id
		// variant.
		SQLiteDatabase db = getWritableDatabase();
		db.delete(SPECIAL_REMARKS_TABLE, null, null);
	}

	public void createImagesTable(SQLiteDatabase db) {
		// image_type is declared NUMBER, which gives it NUMERIC affinity in SQLite. The queries
		// that bind "6" as text still match a stored integer 6, because numeric affinity is
		// applied to the bound value when it is compared with the column.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + IMAGES_TABLE + " ("
				+ IMAGE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ IMAGE_DATA + " BLOB, " + CASE_UID + " TEXT, "
				+ IMAGE_NAME + " TEXT, " + IMAGE_TAG_NAME + " TEXT, "
				+ IMAGE_FLAG + " TEXT, " + LATITUDE + " TEXT, "
				+ LONGITUDE + " TEXT, " + IMAGE_TYPE + " NUMBER, "
				+ TIME_STAMP + " TEXT);");
	}

	public void createCompanyBranchSelectionTempTable(SQLiteDatabase db) {
		// Creates branch_comp_update, which pairs a user mobile number with company, office and
		// branch ids and a selection status.
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ INSURANCE_COMPANY_BRANCH_UPDATED_TEMP_TABLE + " ("
				+ USER_MOB_NO + " TEXT, " + INS_RO_ID + " TEXT, "
				+ INS_COMP_ID + " TEXT, " + INS_BRANCH_ID + " TEXT, "
				+ INS_SELECTED_STATUS + " TEXT" + ");");
	}

	/**
	 * The order matters: getAllImagesTODel reads file paths from case_images_table, so it must run
	 * before that table is emptied, or the files would be left on disk.
	 * insurance_company_ro_table, insurance_company_branch_table, branch_comp_update, report_data
	 * and vech are left untouched. context must be an Activity, or the cast at the end throws
	 * ClassCastException after the tables are already cleared.
	 */
	public void deleteUserDetails(Context context) {

		SQLiteDatabase db = getWritableDatabase();
		db.delete(USER_DETAIL_TABLE, null, null);

		db.delete(INSURANCE_COMPANY_TABLE, null, null);

		db.delete(CREATE_CASE_TABLE, null, null);

		getAllImagesTODel();
		db.delete(IMAGES_TABLE, null, null);

		db.delete("Lat_longInsuranceComp", null, null);
		db.delete(INSURANCE_COMPANY_RO_BRANCH_TABLE, null, null);
		db.delete(INSURANCE_COMPANY_RO_BRANCH_AGENT_TABLE, null, null);

		db.delete(CREATED_DAMAGE_MASTER, null, null);
		db.delete(TABLE_REPORT_INFO, null, null);
		db.delete("Body_Type", null, null);
		db.delete("Tyre_Type", null, null);
		db.delete(SPECIAL_REMARKS_TABLE,null,null);
		
		db.delete("branchuser",null,null);

		((AdroidApplication) ((Activity) context).getApplication())
				.setLoginDao(null);
	}

	public void insertIntoUserDetailTable_new(LoginDao_New puser) {

		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(USER_ID, puser.getID());
		values.put(USER_NAME, puser.getUSERNAME());
		values.put(USER_EMAIL, puser.getEMAIL());
		values.put(PHONE_NUMBER, puser.getMOBILE());
		values.put(ROLE, puser.getROLE());
		values.put("NAME", puser.getNAME());
		values.put("ADDRESS", puser.getADDRESS());
		values.put("AGENCYEMPLOYEECODE", puser.getAGENCYEMPLOYEECODE());
		values.put("CITY", puser.getCITY());
		values.put("PASSWORD", puser.getPASSWORD());
		values.put("PINCODE", puser.getPINCODE());
		values.put("STATE", puser.getSTATE());
		values.put("USERTYPE", puser.getUSERTYPE());
		values.put("USER_BRANCHCODE", puser.getUSERBRANCHCODE());
		values.put(COMPID, puser.getCompanyid());
		values.put(COMPNAME, puser.getCompanyname());

		// This is an upsert keyed on the user_name column. When no row matches, a new row is
		// added, so the table can hold several users. getUserDetailNew returns the last one. A
		// null getUSERNAME() cannot be bound as an argument and throws.
		if (db.update(USER_DETAIL_TABLE, values, "user_name=?",
				new String[] { puser.getUSERNAME() }) == 0) {
			db.insert(USER_DETAIL_TABLE, null, values);
		}

	}
	
	public int getTableReportCount()
	{
		int cnt=0;
		String table=TABLE_REPORT_INFO;
		SQLiteDatabase db=this.getReadableDatabase();
		Cursor cursor=db.query(table, null, null, null, null, null, null);
		cnt=cursor.getCount();
		cursor.close();
		return cnt;
	}
	
	public int getcompanystatuslatlong(String status)
	{
		int cnt=0;
		String table="Lat_longInsuranceComp";
		SQLiteDatabase db=this.getReadableDatabase();
		Cursor cursor=db.query(table, null, "LatLongStatus=?",
				new String[] { status }, null, null, null);
		cnt=cursor.getCount();
		cursor.close();
		return cnt;
	}
	
	public int getTabledamageCount()
	{
		int cnt=0;
		String table=CREATED_DAMAGE_MASTER;
		SQLiteDatabase db=this.getReadableDatabase();
		Cursor cursor=db.query(table, null, null, null, null, null, null);
		cnt=cursor.getCount();
		cursor.close();
		return cnt;
	}

	/**
	 * Returns an open cursor that the caller must close. Vehtype must not be null, because equals
	 * is called on it before the query. category goes through String.valueOf, so null becomes the
	 * text "null".
	 */
	public Cursor getTableReportDetails(String Vehtype, String category) {
		SQLiteDatabase db = this.getReadableDatabase();

		// vehicle types 43 to 46 share the report layout of type 44
		if (Vehtype.equals("43") || Vehtype.equals("44")
				|| Vehtype.equals("45") || Vehtype.equals("46")) {
			Vehtype = "44";
		}

		Cursor cur = db.rawQuery("select * from TABLE_REPORT_INFO"
				+ " where VEHICAL_TYPE_ID =?" + " and "
				+ REPORT_CATEGORY + "=?",
				new String[] { Vehtype, String.valueOf(category) });
		return cur;
	}

	public int getUserdetails() {
		// Counts stored user rows. Because the upsert in insertIntoUserDetailTable_new is keyed on
		// user_name, this can be more than 1.
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cur = db.rawQuery("select * from table_user_detail", null);
		if (cur != null) {
			int cnt = cur.getCount();
			cur.close();
			return cnt;
		}
		return 0;
	}

	public String getdamageid(String Vehtype, String partname) {
		// Returns sh_nm, the value insertIntodamagemaster copied from DAMAGEID1, for the last row
		// matching the vehicle type and damage name. Returns "" when there is no match.
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cur = db.rawQuery("select sh_nm from created_damage_master"
				+ " where veh_type =?" + " and " + DAMAGE_NAME
				+ "=?", new String[] { String.valueOf(Vehtype), String.valueOf(partname) });
		String id = "";
		while (cur.moveToNext()) {

			id = cur.getString(cur.getColumnIndex(SH_NM));

		}
		if (cur != null)
			cur.close();
		return id;

	}

	public LoginDao_New getUserDetailNew() {

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cur = db.query(USER_DETAIL_TABLE, null, null, null, null, null,
				null);
		LoginDao_New puser = null;
		while (cur.moveToNext()) {
			puser = new LoginDao_New();

			puser.setCompanyid(cur.getString(cur.getColumnIndex(COMPID)));
			puser.setCompanyname(cur.getString(cur.getColumnIndex(COMPNAME)));
			puser.setID(cur.getString(cur.getColumnIndex(USER_ID)));
			puser.setUSERNAME(cur.getString(cur.getColumnIndex(USER_NAME)));
			puser.setEMAIL(cur.getString(cur.getColumnIndex(USER_EMAIL)));
			puser.setMOBILE(cur.getString(cur.getColumnIndex(PHONE_NUMBER)));
			puser.setROLE(cur.getString(cur.getColumnIndex(ROLE)));
			puser.setNAME(cur.getString(cur.getColumnIndex("NAME")));
			puser.setCITY(cur.getString(cur.getColumnIndex("CITY")));
			puser.setSTATE(cur.getString(cur.getColumnIndex("STATE")));
			puser.setPINCODE(cur.getString(cur.getColumnIndex("PINCODE")));
			puser.setAGENCYEMPLOYEECODE(cur.getString(cur
					.getColumnIndex("AGENCYEMPLOYEECODE")));
			puser.setUSERBRANCHCODE(cur.getString(cur
					.getColumnIndex("USER_BRANCHCODE")));
			puser.setUSERTYPE(cur.getString(cur.getColumnIndex("USERTYPE")));
		}

		if (cur != null)
			
			cur.close();

		return puser;
	}

	public void createCompanyRoBranchTable(SQLiteDatabase db) {
		// Unlike the creators called from onUpgrade, this has no try/catch, so a failure surfaces
		// to onCreate.
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ INSURANCE_COMPANY_RO_BRANCH_TABLE + " (" + COMP_ID
				+ " TEXT, " + RO_ID + " TEXT, " + BRANCH_ID + " TEXT, "
				+ COMP_NAME + " TEXT, " + RO_NAME + " TEXT, " + BRANCH_NAME
				+ " TEXT" + ");");
	}

	public void insertIntoCompanyRoBranchTable(
			ArrayList<InsuranceCompanyRoBranchDao> ins_compalist) {
		SQLiteDatabase db = getWritableDatabase();
		for (InsuranceCompanyRoBranchDao beans : ins_compalist) {

			ContentValues values = new ContentValues();
			values.put(COMP_ID, beans.getCOMPID());
			values.put(RO_ID, beans.getROID());
			values.put(BRANCH_ID, beans.getBRANCHID());
			values.put(COMP_NAME, beans.getCOMPNAME());
			values.put(RO_NAME, beans.getRONAME());
			values.put(BRANCH_NAME, beans.getBRANCHNAME());
			db.insert(INSURANCE_COMPANY_RO_BRANCH_TABLE, null, values);
			values.clear();

		}

	}

	public void deleteCompRoBranch() {

		SQLiteDatabase db = getWritableDatabase();

		db.delete(INSURANCE_COMPANY_RO_BRANCH_TABLE, null, null);

	}

	public ArrayList<InsuranceCompanyDao> getCompaniesDetailForNewCase() {
		// DISTINCT over (comp_id, comp_name) gives one entry per company. The list is ordered by
		// ro_name, a column that is not selected.
		ArrayList<InsuranceCompanyDao> beans = new ArrayList<InsuranceCompanyDao>();
		SQLiteDatabase db = getReadableDatabase();
		String selectQuery = "select distinct " + COMP_ID + "," + COMP_NAME
				+ " from " + INSURANCE_COMPANY_RO_BRANCH_TABLE + " " + "order by "+ RO_NAME + ";";
		Cursor cur = db.rawQuery(selectQuery, null);
		while (cur.moveToNext()) {
			InsuranceCompanyDao ic = new InsuranceCompanyDao();
			ic.setId(cur.getString(cur.getColumnIndex(COMP_ID)));
			ic.setName(cur.getString(cur.getColumnIndex(COMP_NAME)));
			beans.add(ic);
		}

		if (cur != null)
			cur.close();
		return beans;
	}

	public ArrayList<InsuranceCompanyDao> getCompaniesRoDetailForNewCase(
			String comp_id) {
		ArrayList<InsuranceCompanyDao> beans = new ArrayList<InsuranceCompanyDao>();
		SQLiteDatabase db = getReadableDatabase();
		String selectQuery = "select distinct " + RO_ID + ", " + RO_NAME
				+ " from " + INSURANCE_COMPANY_RO_BRANCH_TABLE + " "
				+ "where " + COMP_ID + "=?" + " " + "order by "+ RO_NAME + ";";
		Cursor cur = db.rawQuery(selectQuery, new String[] { String.valueOf(comp_id) });
		while (cur.moveToNext()) {
			InsuranceCompanyDao ic = new InsuranceCompanyDao();
			ic.setId(cur.getString(cur.getColumnIndex(RO_ID)));
			ic.setName(cur.getString(cur.getColumnIndex(RO_NAME)));
			beans.add(ic);
		}

		if (cur != null)
			cur.close();
		return beans;
	}

	public ArrayList<InsuranceCompanyDao> getCompaniesBranchDetailForNewCase(
			String ro_id, String comp_id) {
		ArrayList<InsuranceCompanyDao> beans = new ArrayList<InsuranceCompanyDao>();
		SQLiteDatabase db = getReadableDatabase();
		String selectQuery = "select " + BRANCH_ID + "," + BRANCH_NAME + " "
				+ "from " + INSURANCE_COMPANY_RO_BRANCH_TABLE + " " + "where "
				+ COMP_ID + "=? and " + RO_ID + "=? "
				+ "order by " + BRANCH_NAME + ";";
		Cursor cur = db.rawQuery(selectQuery,
				new String[] { String.valueOf(comp_id), String.valueOf(ro_id) });
		while (cur.moveToNext()) {
			InsuranceCompanyDao ic = new InsuranceCompanyDao();
			ic.setId(cur.getString(cur.getColumnIndex(BRANCH_ID)));
			ic.setName(cur.getString(cur.getColumnIndex(BRANCH_NAME)));
			beans.add(ic);
		}

		if (cur != null)
			cur.close();
		return beans;
	}

	public void createCompanyRoBranchAgentTable(SQLiteDatabase db) {
		// Agent rows repeat the company, office and branch ids, so agent lookups do not need a
		// join.
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ INSURANCE_COMPANY_RO_BRANCH_AGENT_TABLE + " ("
				+ COMP_ID + " TEXT, " + RO_ID + " TEXT, " + BRANCH_ID
				+ " TEXT, " + AGENT_ID + " TEXT, " + AGENT_NAME + " TEXT"
				+ ");");
	}

	public void insertIntoCompanyRoBranchAgentTable(
			ArrayList<InsuranceCompanyRoBranchAgentDao> agentList) {
		SQLiteDatabase db = getWritableDatabase();
		for (InsuranceCompanyRoBranchAgentDao beans : agentList) {

			ContentValues values = new ContentValues();
			values.put(COMP_ID, beans.getCOMPID());
			values.put(RO_ID, beans.getROID());
			values.put(BRANCH_ID, beans.getBRANCHID());
			values.put(AGENT_ID, beans.getAGENTID());
			values.put(AGENT_NAME, beans.getAGENTNAME());
			db.insert(INSURANCE_COMPANY_RO_BRANCH_AGENT_TABLE, null, values);
			values.clear();

		}

	}

	public void deleteCompRoBranchAgent() {

		SQLiteDatabase db = getWritableDatabase();

		db.delete(INSURANCE_COMPANY_RO_BRANCH_AGENT_TABLE, null, null);

	}

	public int getAgentTableCount() {

		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(INSURANCE_COMPANY_RO_BRANCH_AGENT_TABLE, null,
				null, null, null, null, null);
		int cnt = cursor.getCount();
		cursor.close();
		return cnt;
	}

	public ArrayList<InsuranceCompanyDao> getAgentDetailsForNewCase(
			String comp_id, String ro_id, String branch_id) {
		ArrayList<InsuranceCompanyDao> beans = new ArrayList<InsuranceCompanyDao>();
		SQLiteDatabase db = getReadableDatabase();
		String selectQuery = "select distinct " + AGENT_ID + ", " + AGENT_NAME
				+ " " + "from " + INSURANCE_COMPANY_RO_BRANCH_AGENT_TABLE + " "
				+ "where " + COMP_ID + "=? and " + RO_ID + "=? and "
				+ BRANCH_ID + "=? "
				+ "order by " + AGENT_NAME + ";";
		Cursor cur = db.rawQuery(selectQuery, new String[] { String.valueOf(comp_id),
				String.valueOf(ro_id), String.valueOf(branch_id) });
		while (cur.moveToNext()) {
			InsuranceCompanyDao ic = new InsuranceCompanyDao();
			ic.setId(cur.getString(cur.getColumnIndex(AGENT_ID)));
			ic.setName(cur.getString(cur.getColumnIndex(AGENT_NAME)));
			beans.add(ic);
		}

		if (cur != null)
			cur.close();
		return beans;
	}

	/**
	 * Always adds a new row, even when the case already has an image of this type;
	 * updateIntoImageTable is the keyed variant. image_data is never set here, so the blob column
	 * stays null. The flag starts at "N", and updateImagestatus or SetOfflineImageCaseid later set
	 * it to "Y".
	 */
	public void insertIntoImageTable(ImageDao idao) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		ContentValues values = new ContentValues();

		values.put(IMAGE_TYPE, idao.getType());
		values.put(CASE_UID, idao.getCaseID());
		values.put(IMAGE_NAME, idao.getImage_name());
		values.put(IMAGE_TAG_NAME, idao.getImage_tag_name());
		values.put(IMAGE_FLAG, "N");
		values.put(LATITUDE, idao.getLatitude());
		values.put(LONGITUDE, idao.getLongitude());
		values.put(TIME_STAMP, idao.getTimeStamp());
		db.insert(IMAGES_TABLE, null, values);
		values.clear();

		db.setTransactionSuccessful();
		db.endTransaction();

	}

	public void updateIntoImageTable(ImageDao idao) {
		// Upsert keyed on (case_uid, image_type). Example: if case "C1" already has a type-3 row,
		// that row is overwritten; otherwise a new row is inserted. A null caseID cannot be bound
		// and throws.
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		ContentValues values = new ContentValues();

		values.put(IMAGE_TYPE, idao.getType());
		values.put(CASE_UID, idao.getCaseID());
		values.put(IMAGE_NAME, idao.getImage_name());
		values.put(IMAGE_TAG_NAME, idao.getImage_tag_name());
		values.put(IMAGE_FLAG, "N");
		values.put(LATITUDE, idao.getLatitude());
		values.put(LONGITUDE, idao.getLongitude());
		values.put(TIME_STAMP, idao.getTimeStamp());
		if (db.update(IMAGES_TABLE, values, "case_uid=? and image_type=?",
				new String[] { idao.getCaseID(), String.valueOf(idao.getType())

				}) == 0) {
			db.insert(IMAGES_TABLE, null, values);
		}

		values.clear();

		db.setTransactionSuccessful();
		db.endTransaction();

	}
	public void updateImagestatus(String caseid) {
		// Sets image_flag to "Y" on every image row of the case in one statement.
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		ContentValues values = new ContentValues();

		
		values.put(IMAGE_FLAG, "Y");
		if (db.update(IMAGES_TABLE, values, "case_uid=?",
				new String[] { caseid }) == 0) {
			db.insert(IMAGES_TABLE, null, values);
		}

		values.clear();

		db.setTransactionSuccessful();
		db.endTransaction();

	}


	public void updateIntoRemarksTable(String caseid,String remarks,String Ref) {
		// Upsert keyed on the id column, so this path keeps one remarks row per case key. A null
		// caseid cannot be bound and throws.
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		ContentValues values = new ContentValues();

		values.put(CASE_ID, caseid);
		values.put(REMARKS, remarks);
		values.put(REFBYAPPROVAL,Ref);
		
		if (db.update(SPECIAL_REMARKS_TABLE, values, CASE_ID + "=?",
				new String[] { caseid }) == 0) {
			values.put(CASE_ID, caseid);
			db.insert(SPECIAL_REMARKS_TABLE, null, values);
		}

		values.clear();

		db.setTransactionSuccessful();
		db.endTransaction();

	}
/**
 * Uses each row's image_name as a file path and deletes the file if it exists. The try/catch is
 * per row, so a null or bad path only skips that row and the other files are still removed.
 * Database rows are left in place.
 */
public void getAllImagesTODel() {
		
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from " + IMAGES_TABLE, null);

		while (cursor.moveToNext()) {
			
			try {
				File fdelete = new File(cursor.getString(cursor.getColumnIndex(IMAGE_NAME)));
				  if (fdelete.exists()) {
					  
					        fdelete.delete();
				  } 
			} catch (Exception e) {
				e.printStackTrace();
			}

			
			
		}
		if (cursor != null)
			cursor.close();

		
	}
	public ArrayList<ImageDao> getAllImagesForCaseId(String caseid) {

		SQLiteDatabase db = getReadableDatabase();
		ArrayList<ImageDao> imagelist = new ArrayList<ImageDao>();

		Cursor cursor = db.query(IMAGES_TABLE, null, CASE_UID + "=? and "
				+ IMAGE_TYPE + "!=?", new String[] { caseid, "6" }, null, null,
				IMAGE_TYPE + " ASC");

		while (cursor.moveToNext()) {
			ImageDao idao = new ImageDao();
			idao.setId(cursor.getInt(cursor.getColumnIndex(IMAGE_ID)));
			idao.setCaseID(cursor.getString(cursor.getColumnIndex(CASE_UID)));
			idao.setType(cursor.getInt(cursor.getColumnIndex(IMAGE_TYPE)));
			idao.setImage(cursor.getBlob(cursor.getColumnIndex(IMAGE_DATA)));
			idao.setImage_name(cursor.getString(cursor
					.getColumnIndex(IMAGE_NAME)));
			idao.setImage_tag_name(cursor.getString(cursor
					.getColumnIndex(IMAGE_TAG_NAME)));
			idao.setLatitude(cursor.getString(cursor.getColumnIndex(LATITUDE)));
			idao.setLongitude(cursor.getString(cursor
					.getColumnIndex(LONGITUDE)));
			idao.setTimeStamp(cursor.getString(cursor
					.getColumnIndex(TIME_STAMP)));
			imagelist.add(idao);
		}

		if (cursor != null)
			cursor.close();

		return imagelist;
	}

	public ArrayList<ImageDao> getVideoForCaseId(String caseid) {
		// Returns only the case's type-6 rows, with no ordering. Unlike getAllImagesForCaseId, it
		// does not fill image_tag_name.
		SQLiteDatabase db = getReadableDatabase();
		ArrayList<ImageDao> imagelist = new ArrayList<ImageDao>();
		Cursor cursor = db.query(IMAGES_TABLE, null, CASE_UID + "=? and "
				+ IMAGE_TYPE + "=?", new String[] { caseid, "6" }, null, null,
				null);
		while (cursor.moveToNext()) {
			ImageDao idao = new ImageDao();
			idao.setId(cursor.getInt(cursor.getColumnIndex(IMAGE_ID)));
			idao.setCaseID(cursor.getString(cursor.getColumnIndex(CASE_UID)));
			idao.setType(cursor.getInt(cursor.getColumnIndex(IMAGE_TYPE)));
			idao.setImage(cursor.getBlob(cursor.getColumnIndex(IMAGE_DATA)));
			idao.setImage_name(cursor.getString(cursor
					.getColumnIndex(IMAGE_NAME)));
			idao.setLatitude(cursor.getString(cursor.getColumnIndex(LATITUDE)));
			idao.setLongitude(cursor.getString(cursor
					.getColumnIndex(LONGITUDE)));
			idao.setTimeStamp(cursor.getString(cursor
					.getColumnIndex(TIME_STAMP)));
			imagelist.add(idao);
		}

		if (cursor != null)
			cursor.close();

		return imagelist;

	}

	public void deleteImageRecordForCaseID(int id, String caseid) {
		// Both the image id and the case key must match, so an id that belongs to another case
		// deletes nothing.
		SQLiteDatabase db = getWritableDatabase();
		db.delete(IMAGES_TABLE, IMAGE_ID + "=? and " + CASE_UID + "=?",
				new String[] { id + "", caseid });

	}

	public void deleteReportdataAfterupdate(String caseid, String ptype,String tyres) {

		SQLiteDatabase db = getWritableDatabase();

		db.delete(REPORT_DATA,
				CASE_UIDR + "=? and " + PART_TYPER + "=? and "+TYRER+"=?",
				new String[] { caseid, ptype ,tyres});

	}

	public void deleteReportdata(String caseid) {

		SQLiteDatabase db = getWritableDatabase();

		db.delete(REPORT_DATA,
				CASE_UIDR + "=?",
				new String[] { caseid });

	}
	public void deleteImageRecordForCase(String caseid) {
		// Appending "" turns a null caseid into the text "null", so the call binds without
		// throwing and deletes only rows whose case_uid is literally "null".
		SQLiteDatabase db = getWritableDatabase();
		db.delete(IMAGES_TABLE, CASE_UID + "=?",
				new String[] { caseid + "" });

	}

	public void createCaseTable(SQLiteDatabase db) {

		// The columns created here carry no DEFAULT. On an upgraded database, the ALTER methods
		// add is_submitted with 'N', insurance_eval_type with 'refinance' and created_time_stamp
		// with ''. So a row inserted without those values holds null on a fresh install and the
		// default on an upgraded one.
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ CREATE_CASE_TABLE
				+ " ("
				+ CREATE_CASE_AUTO_GEN_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"

				+ INSURANCE_COMPANY_CASE_ID +" TEXT, "

				+ INSURANCE_COMPANY_ID + " TEXT, "

				+ INSURANCE_COMPANY_RO_ID + " TEXT, "

				+ INSURANCE_COMPANY_BRANCH_ID + " TEXT, "

				+ INSURANCE_COMPANY_AGENT_ID + " TEXT, "

				+ INSURANCE_COMPANY_CUSTOMER_NAME + " TEXT, "

				+ INSURANCE_COMPANY_CONTACT_NUMBER + " TEXT, "

				+ INSURANCE_COMPANY_ADDRESS + " TEXT, "

				+ INSURANCE_COMPANY_VEHICAL_REG_NUM + " TEXT, "

				+ INSURANCE_COMPANY_VEH_TYPE + " TEXT, "

				+ INSURANCE_COMPANY_VEH_MAKE + " TEXT, "

				+ INSURANCE_COMPANY_VEH_MODE + " TEXT, "

				+ INSURANCE_COMPANY_CHECHIS_NUM + " TEXT, "

				+ INSURANCE_COMPANY_ENGIN_NUM + " TEXT, "

				+ INSURANCE_COMPANY_FORMAT_NUM + " TEXT, "

				+ INSURANCE_COMPANY_REF_NUM + " TEXT, "

				+ INSURANCE_COMPANY_RELATION + " TEXT, "

				+ INSURANCE_COMPANY_INS_STATUS + " TEXT, "

				+ INSURANCE_COMPANY_CANCEL_REASON + " TEXT, "

				+ INSURANCE_COMPANY_INSPECTION_REMARK + " TEXT, "

				+ INSURANCE_COMPANY_CON_KM + " TEXT, "

				+ INSURANCE_COMPANY_CON_DET + " TEXT, "

				+ INSURANCE_COMPANY_BILL_PAYEE + " TEXT, "

				+ INSURANCE_COMPANY_REMARK + " TEXT, "

				+ INSURANCE_COMPANY_REPORT_GENERATED + " TEXT, "

				+ INSURANCE_COMPANY_IMAGE_UPLOADED + " TEXT, "

				+ INSURANCE_COMPANY_MODE + " TEXT, "

				+ INSURANCE_COMPANY_NAME + " TEXT, "

				+ INSURANCE_COMPANY_RO_NAME + " TEXT, "

				+ INSURANCE_COMPANY_BRANCH_NAME + " TEXT, "

				+ INSURANCE_AGENT_NAME + " TEXT, "

				+ VEH_NAME + " TEXT, "

				+ INSP_STATUS_NAME + " TEXT, "

				+ METER_READING + " TEXT, "

				+ FUEL_USED + " TEXT, "

				+ MANUF_YEAR + " TEXT, "

				+ COLOR + " TEXT, "

				+ DOC_VARIFI + " TEXT, "

				+ IMAGE_STATUS + " TEXT, "
				
				+ DATA_GENERATED + " TEXT, "
				+ REPORT_GEN + " TEXT, "

				+ IS_SUBMITTED + " TEXT, "

				+ STATUS + " INTEGER, "
			
				+ TIME_STAMP + " TEXT, "

				+ CREATED_TIME_STAMP + " TEXT, "

				+ STFC_NO_OF_TYRES +" TEXT, "+

				STFC_OWNER_SERIAL_NO +" TEXT, "+
				STFC_HYPOTHECATION +" TEXT, "+
				STFC_TRANSMISSION +" TEXT, "+
				STFC_SEATING_CAPACITY +" TEXT, "+
				STFC_NUMBER_PLATE +" TEXT, "+
				STFC_VALUATION_PURPOSE+ " TEXT, " +
				STFC_VALUATION_AMOUNT +" TEXT, "+
				STFC_REFERENCE_NUMBER +" TEXT, "+
				STFC_CUBIC_CAPACITY +" TEXT, "+
				STFC_BANK_NAME +" TEXT, "+


				STFC_BODY_TYPE +" TEXT, "+
				STFC_FITNESS_EXPIRY_DATE +" TEXT, "+
				STFC_ROAD_TAX_VALID_UPTO + " TEXT, " +
				STFC_INSURANCE_TYPE +" TEXT, "+
				STFC_IDV +" TEXT, "+
				STEPS +" TEXT, "+
				STFC_INSURANCE_EXPIRY_DATE +" TEXT, "+INSURANCE_COMPANY_REQ_ID +" TEXT, " +INSURANCE_EVAL_TYPE +" TEXT, "
+ INSURANCE_COMPANY_REQNAME +" TEXT"+ ");");
	}

	public long insertIntoCaseTable(ArrayList<CreateCaseDao> caselist) {
		// Inserts one row per bean and writes the new id back into each bean. It returns the id of
		// the last insert: 0 for an empty list, or -1 if that last insert failed, since
		// SQLiteDatabase.insert reports failure with -1.
		SQLiteDatabase db = getWritableDatabase();
		long rowid = 0;
		for (CreateCaseDao beans : caselist) {
			ContentValues values = new ContentValues();
			String caseid;
			// Stores "" rather than null. SetOfflineCaseid replaces it once the server id is
			// known, and deleteCase treats an empty case id as a signal to key child rows by the
			// auto id.
			if (beans.getCaseId() == null) {
				caseid = "";
			} else {
				caseid = beans.getCaseId();
			}
			values.put(INSURANCE_COMPANY_CASE_ID, caseid);
			values.put(INSURANCE_COMPANY_ID, beans.getCompId());
			values.put(INSURANCE_COMPANY_RO_ID, beans.getCompRoId());
			values.put(INSURANCE_COMPANY_BRANCH_ID, beans.getCompBranchId());
			values.put(INSURANCE_COMPANY_AGENT_ID, beans.getAgentId());
			values.put(INSURANCE_COMPANY_CUSTOMER_NAME, beans.getCustomerName());
			values.put(INSURANCE_COMPANY_CONTACT_NUMBER,
					beans.getCustomerContact());
			values.put(INSURANCE_COMPANY_ADDRESS, beans.getAddress());
			values.put(INSURANCE_COMPANY_VEHICAL_REG_NUM, beans.getVehRegNo());
			values.put(INSURANCE_COMPANY_VEH_TYPE, beans.getVehType());
			values.put(INSURANCE_COMPANY_VEH_MAKE, beans.getVehMake());
			values.put(INSURANCE_COMPANY_VEH_MODE, beans.getVehMode());

			values.put(INSURANCE_COMPANY_CHECHIS_NUM, beans.getChechisNum());
			values.put(INSURANCE_COMPANY_ENGIN_NUM, beans.getEngineNum());
			values.put(INSURANCE_COMPANY_FORMAT_NUM, beans.getFormatNum());
			values.put(INSURANCE_COMPANY_REF_NUM, beans.getRefNum());
			// Static value, so every bean in the list is stored with the same relation, whatever
			// the bean holds.
			values.put(INSURANCE_COMPANY_RELATION,CreateCaseDao.getRelation()); 
			values.put(INSURANCE_COMPANY_INS_STATUS, beans.getInsStatus());
			
			values.put(INSURANCE_COMPANY_CANCEL_REASON,
					beans.getCancelReason());
			values.put(INSURANCE_COMPANY_INSPECTION_REMARK,
					beans.getInspectionRemark());
			values.put(INSURANCE_COMPANY_CON_KM, beans.getConKms());
			values.put(INSURANCE_COMPANY_CON_DET, beans.getConDetails());
			values.put(INSURANCE_COMPANY_BILL_PAYEE, beans.getBillPayee());
			values.put(INSURANCE_COMPANY_REMARK, beans.getCaseRemark());
			values.put(INSURANCE_COMPANY_REPORT_GENERATED,
					beans.getReportGenerated());
			values.put(INSURANCE_COMPANY_IMAGE_UPLOADED,
					beans.getImageUploaded());
			values.put(INSURANCE_COMPANY_MODE, beans.getInsCompMod());
			values.put(VEH_NAME, beans.getvehname());
			values.put(INSP_STATUS_NAME, beans.getinsname());
			values.put(INSURANCE_COMPANY_NAME, beans.getcompname());
			values.put(INSURANCE_COMPANY_RO_NAME, beans.getroname());
			values.put(INSURANCE_COMPANY_BRANCH_NAME, beans.getbranchname());
			values.put(INSURANCE_AGENT_NAME, beans.getagentname());
			values.put(TIME_STAMP, beans.getTimeStamp());
			values.put(CREATED_TIME_STAMP, beans.getCreated_time_stamp());
			values.put(STFC_FITNESS_EXPIRY_DATE,beans.getFitness_exp_DT());
			values.put(STFC_ROAD_TAX_VALID_UPTO,beans.getRoad_tax_validity());
			values.put(STFC_INSURANCE_TYPE,beans.getInsurance_type());
			values.put(STFC_IDV,beans.getIdv_value());
			values.put(STFC_INSURANCE_EXPIRY_DATE,beans.getInsurance_exp_dt());

			values.put(INSURANCE_COMPANY_REQ_ID,beans.getReq_id());
			values.put( INSURANCE_COMPANY_REQNAME,beans.getReq_name());
			values.put(STEPS, beans.getSteps());
			values.put(STATUS, beans.getStatus());
			values.put(IS_SUBMITTED,beans.getIs_submitted());
			values.put(STFC_NO_OF_TYRES,beans.getNo_of_tyres());
			values.put(INSURANCE_EVAL_TYPE,beans.getInsurance_eval_type());

			rowid = db.insert(CREATE_CASE_TABLE, null, values);
			// The bean receives -1 when its insert fails, which later auto-id lookups will not
			// find.
			beans.setAutoGenId(rowid);
			values.clear();

		}

		return rowid;

	}

	public void updateCreatedCaseTable(List<CreateCaseDao> caselist) {

		SQLiteDatabase db = getWritableDatabase();

		for (CreateCaseDao beans : caselist) {
			ContentValues values = new ContentValues();

			values.put(INSURANCE_COMPANY_CASE_ID, beans.getCaseId());
			values.put(INSURANCE_COMPANY_ID, beans.getCompId());
			values.put(INSURANCE_COMPANY_RO_ID, beans.getCompRoId());
			values.put(INSURANCE_COMPANY_BRANCH_ID, beans.getCompBranchId());
			values.put(INSURANCE_COMPANY_AGENT_ID, beans.getAgentId());
			values.put(INSURANCE_COMPANY_CUSTOMER_NAME, beans.getCustomerName());
			values.put(INSURANCE_COMPANY_CONTACT_NUMBER,
					beans.getCustomerContact());
			values.put(INSURANCE_COMPANY_ADDRESS, beans.getAddress());
			values.put(INSURANCE_COMPANY_VEHICAL_REG_NUM, beans.getVehRegNo());
			values.put(INSURANCE_COMPANY_VEH_TYPE, beans.getVehType());
			values.put(INSURANCE_COMPANY_VEH_MAKE, beans.getVehMake());
			values.put(INSURANCE_COMPANY_VEH_MODE, beans.getVehMode());

			values.put(INSURANCE_COMPANY_CHECHIS_NUM, beans.getChechisNum());
			values.put(INSURANCE_COMPANY_ENGIN_NUM, beans.getEngineNum());
			values.put(INSURANCE_COMPANY_FORMAT_NUM, beans.getFormatNum());
			values.put(INSURANCE_COMPANY_REF_NUM, beans.getRefNum());
			values.put(INSURANCE_COMPANY_RELATION,CreateCaseDao.getRelation()); 
			values.put(INSURANCE_COMPANY_INS_STATUS, beans.getInsStatus());

			values.put(INSURANCE_COMPANY_CANCEL_REASON,
					beans.getCancelReason());
			values.put(INSURANCE_COMPANY_INSPECTION_REMARK,
					beans.getInspectionRemark());
			values.put(INSURANCE_COMPANY_CON_KM, beans.getConKms());
			values.put(INSURANCE_COMPANY_CON_DET, beans.getConDetails());
			values.put(INSURANCE_COMPANY_BILL_PAYEE, beans.getBillPayee());
			values.put(INSURANCE_COMPANY_REMARK, beans.getCaseRemark());
			values.put(INSURANCE_COMPANY_REPORT_GENERATED,
					beans.getReportGenerated());
			values.put(INSURANCE_COMPANY_IMAGE_UPLOADED,
					beans.getImageUploaded());
			values.put(INSURANCE_COMPANY_MODE, beans.getInsCompMod());
			values.put(DATA_GENERATED, beans.getdatauploaded());
			values.put(METER_READING, beans.getMreading());
			values.put(FUEL_USED, beans.getFuelUsed());
			values.put(MANUF_YEAR, beans.getMyear());

			values.put(STFC_NO_OF_TYRES, beans.getNo_of_tyres());
			values.put(STFC_OWNER_SERIAL_NO, beans.getOwnerSerialNo());
			values.put(STFC_HYPOTHECATION, beans.getHypothecation());
			values.put(STFC_TRANSMISSION, beans.getTransmission());
			values.put(STFC_SEATING_CAPACITY, beans.getSeatingCapacity());
			values.put(STFC_NUMBER_PLATE, beans.getNumberPlate());
			values.put(STFC_VALUATION_PURPOSE, beans.getValuationPurpose());
			values.put(STFC_VALUATION_AMOUNT, beans.getValuationAmount());
			values.put(STFC_REFERENCE_NUMBER, beans.getReferenceNumber());
			values.put(STFC_CUBIC_CAPACITY, beans.getCubicCapacity());
			values.put(STFC_BANK_NAME, beans.getBankName());
			values.put(STFC_BODY_TYPE,  beans.getBody_type());
			values.put(STFC_FITNESS_EXPIRY_DATE,beans.getFitness_exp_DT());
			values.put(STFC_ROAD_TAX_VALID_UPTO,beans.getRoad_tax_validity());
			values.put(STFC_INSURANCE_TYPE,beans.getInsurance_type());
			values.put(STFC_IDV,beans.getIdv_value());
			values.put(STFC_INSURANCE_EXPIRY_DATE,beans.getInsurance_exp_dt());

			values.put(STEPS, beans.getSteps());

			values.put(COLOR, beans.getColour());
			values.put(DOC_VARIFI, beans.getDocvari());
			values.put(TIME_STAMP, beans.getTimeStamp());
			values.put(INSURANCE_COMPANY_REQ_ID,beans.getReq_id());
			values.put( INSURANCE_COMPANY_REQNAME,beans.getReq_name());
			values.put(IS_SUBMITTED,beans.getIs_submitted());
			// The existence check and the update use the same key. If several rows share the case
			// id, all of them are updated. A null case id goes through String.valueOf and becomes
			// the text "null".
			Cursor cur = db.query(CREATE_CASE_TABLE, null,
					INSURANCE_COMPANY_CASE_ID + "=?",
					new String[] { String.valueOf(beans.getCaseId()) }, null,
					null, null);
			if (cur.moveToNext()) {
				db.update(CREATE_CASE_TABLE, values,
						INSURANCE_COMPANY_CASE_ID + "=?",
						new String[] { String.valueOf(beans.getCaseId()) });
			} else {
				db.insert(CREATE_CASE_TABLE, null, values);
			}
			if (cur != null)
				cur.close();
		}

	}

	public void updateCreatedCaseTable_off(List<CreateCaseDao> caselist) {

		SQLiteDatabase db = getWritableDatabase();

		for (CreateCaseDao beans : caselist) {

			ContentValues values = new ContentValues();

			values.put(INSURANCE_COMPANY_ID, beans.getCompId());
			values.put(INSURANCE_COMPANY_RO_ID, beans.getCompRoId());
			values.put(INSURANCE_COMPANY_BRANCH_ID, beans.getCompBranchId());
			values.put(INSURANCE_COMPANY_AGENT_ID, beans.getAgentId());
			values.put(INSURANCE_COMPANY_CUSTOMER_NAME, beans.getCustomerName());
			values.put(INSURANCE_COMPANY_CONTACT_NUMBER,
					beans.getCustomerContact());
			values.put(INSURANCE_COMPANY_ADDRESS, beans.getAddress());
			values.put(INSURANCE_COMPANY_VEHICAL_REG_NUM, beans.getVehRegNo());
			values.put(INSURANCE_COMPANY_VEH_TYPE, beans.getVehType());
			values.put(INSURANCE_COMPANY_VEH_MAKE, beans.getVehMake());
			values.put(INSURANCE_COMPANY_VEH_MODE, beans.getVehMode());

			values.put(INSURANCE_COMPANY_CHECHIS_NUM, beans.getChechisNum());
			values.put(INSURANCE_COMPANY_ENGIN_NUM, beans.getEngineNum());
			values.put(INSURANCE_COMPANY_FORMAT_NUM, beans.getFormatNum());
			values.put(INSURANCE_COMPANY_REF_NUM, beans.getRefNum());
			values.put(INSURANCE_COMPANY_RELATION,CreateCaseDao.getRelation()); 
			values.put(INSURANCE_COMPANY_INS_STATUS, beans.getInsStatus());

			values.put(INSURANCE_COMPANY_CANCEL_REASON,
					beans.getCancelReason());
			values.put(INSURANCE_COMPANY_INSPECTION_REMARK,
					beans.getInspectionRemark());
			values.put(INSURANCE_COMPANY_CON_KM, beans.getConKms());
			values.put(INSURANCE_COMPANY_CON_DET, beans.getConDetails());
			values.put(INSURANCE_COMPANY_BILL_PAYEE, beans.getBillPayee());
			values.put(INSURANCE_COMPANY_REMARK, beans.getCaseRemark());
			values.put(INSURANCE_COMPANY_REPORT_GENERATED,
					beans.getReportGenerated());
			values.put(INSURANCE_COMPANY_IMAGE_UPLOADED,
					beans.getImageUploaded());
			values.put(INSURANCE_COMPANY_MODE, beans.getInsCompMod());
			values.put(DATA_GENERATED, beans.getdatauploaded());
			values.put(METER_READING, beans.getMreading());
			values.put(FUEL_USED, beans.getFuelUsed());
			values.put(MANUF_YEAR, beans.getMyear());

			values.put(STFC_NO_OF_TYRES, beans.getNo_of_tyres());
			values.put(STFC_OWNER_SERIAL_NO, beans.getOwnerSerialNo());
			values.put(STFC_HYPOTHECATION, beans.getHypothecation());
			values.put(STFC_TRANSMISSION, beans.getTransmission());
			values.put(STFC_SEATING_CAPACITY, beans.getSeatingCapacity());
			values.put(STFC_NUMBER_PLATE, beans.getNumberPlate());
			values.put(STFC_VALUATION_PURPOSE, beans.getValuationPurpose());
			values.put(STFC_VALUATION_AMOUNT, beans.getValuationAmount());
			values.put(STFC_REFERENCE_NUMBER, beans.getReferenceNumber());
			values.put(STFC_CUBIC_CAPACITY, beans.getCubicCapacity());
			values.put(STFC_BANK_NAME, beans.getBankName());
			values.put(STFC_BODY_TYPE,  beans.getBody_type());
			values.put(STFC_FITNESS_EXPIRY_DATE,beans.getFitness_exp_DT());
			values.put(STFC_ROAD_TAX_VALID_UPTO,beans.getRoad_tax_validity());
			values.put(STFC_INSURANCE_TYPE,beans.getInsurance_type());
			values.put(STFC_IDV,beans.getIdv_value());
			values.put(STFC_INSURANCE_EXPIRY_DATE,beans.getInsurance_exp_dt());

			values.put(STEPS, beans.getSteps());

			values.put(COLOR, beans.getColour());
			values.put(DOC_VARIFI, beans.getDocvari());

			// Puts the auto id itself into the values, so if no row matches, the fallback insert
			// reuses the caller's id instead of letting SQLite assign a new one.
			values.put(CREATE_CASE_AUTO_GEN_ID, beans.getAutoGenId());
			values.put(INSP_STATUS_NAME, beans.getinsname());
			values.put(TIME_STAMP, beans.getTimeStamp());
			values.put(INSURANCE_COMPANY_REQ_ID,beans.getReq_id());
			values.put( INSURANCE_COMPANY_REQNAME,beans.getReq_name());
			values.put(IS_SUBMITTED,beans.getIs_submitted());

			Cursor cur = db.query(CREATE_CASE_TABLE, null,
					CREATE_CASE_AUTO_GEN_ID + "=?",
					new String[] { String.valueOf(beans.getAutoGenId()) },
					null, null, null);
			if (cur.moveToNext()) {
				db.update(CREATE_CASE_TABLE, values,
						CREATE_CASE_AUTO_GEN_ID + "=?",
						new String[] { String.valueOf(beans.getAutoGenId()) });
			} else {
				db.insert(CREATE_CASE_TABLE, null, values);
			}
			if (cur != null)
				cur.close();
		}

	}

	public void updateSteps(String caseid, String id, String steps) {
		// Only the id argument selects the row, matched against the auto id.
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(STEPS, steps);

		db.update(CREATE_CASE_TABLE, values, CREATE_CASE_AUTO_GEN_ID + "=?",
				new String[] { id });

	}
	

	public void updateCaseSubmitted(String caseid) {

		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(IS_SUBMITTED, "Y");
	
		db.update(CREATE_CASE_TABLE, values, INSURANCE_COMPANY_CASE_ID + "=?",
				new String[] { caseid });

	}
	

	public void updateRequet(String id, String req_id, String req_name) {

		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(INSURANCE_COMPANY_REQ_ID, req_id);
		values.put(INSURANCE_COMPANY_REQNAME, req_name);
		db.update(CREATE_CASE_TABLE, values, CREATE_CASE_AUTO_GEN_ID + "=?",
				new String[] { id });

	}

	public void updateCaseTimestamp(String id, String timestamp) {

		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(TIME_STAMP, timestamp);
		db.update(CREATE_CASE_TABLE, values, CREATE_CASE_AUTO_GEN_ID + "=?",
				new String[] { id });

	}
 
	public void updateCreatedCaseImageStatusInternal(String caseid) {

		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(IMAGE_STATUS, "Y");
		values.put(STATUS, "12");
		db.update(CREATE_CASE_TABLE, values, INSURANCE_COMPANY_CASE_ID + "=?",
				new String[] { caseid });

	}


	public void updateCreatedCaseImageStatus_off(String id, String email) {

		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(INSURANCE_COMPANY_IMAGE_UPLOADED, email);
		values.put(STEPS, "3");
		values.put(IMAGE_STATUS, "Y");
		db.update(CREATE_CASE_TABLE, values, CREATE_CASE_AUTO_GEN_ID + "=?",
				new String[] { String.valueOf(id) });

	}

	public void updateCreatedCaseReportStatus(String caseId, String email) {
		// Sets report_gen to "Y" for the row with this server case id. isInternalSubmit reads the
		// flag.
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(REPORT_GEN, "Y");
		db.update(CREATE_CASE_TABLE, values, INSURANCE_COMPANY_CASE_ID + "=?",
				new String[] { caseId });
	}
	
	public void updateCreatedCaseReportStatus_off(String id, String email) {
		// Besides setting report_gen, this sets status to 1, which is the status that
		// GetOfflineCaeecount and GetOfflineCaseCountOriental count.
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(REPORT_GEN, "Y");
		values.put(STATUS, "1");
		db.update(CREATE_CASE_TABLE, values, CREATE_CASE_AUTO_GEN_ID + "=?",
				new String[] { id });
	}
	public void updateCreatedCaseAssignToCus(String id,String status) {
		// Stores the caller's status code for this auto id. getConsumerCases selects status 10 or
		// 11.
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(STATUS, status);
		db.update(CREATE_CASE_TABLE, values, CREATE_CASE_AUTO_GEN_ID + "=?",
				new String[] { id });

	}

	public ArrayList<CreateCaseDao> getCases() {

		ArrayList<CreateCaseDao> beans = new ArrayList<CreateCaseDao>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cur = db.query(CREATE_CASE_TABLE, null, null, null, null, null,
				null);
		while (cur.moveToNext()) {

			CreateCaseDao usercase = new CreateCaseDao();
			usercase.setCaseId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CASE_ID)));
			usercase.setCompId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_ID)));
			usercase.setCompRoId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_RO_ID)));
			usercase.setCompBranchId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_BRANCH_ID)));
			usercase.setAgentId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_AGENT_ID)));
			usercase.setCustomerName(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CUSTOMER_NAME)));
			usercase.setCustomerContact(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CONTACT_NUMBER)));
			usercase.setAddress(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_ADDRESS)));
			usercase.setVehRegNo(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_VEHICAL_REG_NUM)));
			usercase.setVehType(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_VEH_TYPE)));

			usercase.setVehMake(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_VEH_MAKE)));
			usercase.setVehMode(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_VEH_MODE)));

			usercase.setChechisNum(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CHECHIS_NUM)));
			usercase.setEngineNum(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_ENGIN_NUM)));
			usercase.setFormatNum(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_FORMAT_NUM)));
			usercase.setRefNum(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_REF_NUM)));
			// setRelation is static, so each row overwrites one shared value. After the loop it
			// holds the last row's relation for every bean.
			CreateCaseDao.setRelation(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_RELATION)));

			usercase.setInsStatus(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_INS_STATUS)));

			usercase.setCancelReason(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CANCEL_REASON)));
			usercase.setInspectionRemark(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_INSPECTION_REMARK)));
			usercase.setConKms(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CON_KM)));
			usercase.setConDetails(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CON_DET)));
			usercase.setBillPayee(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_BILL_PAYEE)));
			usercase.setCaseRemark(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_REMARK)));
			usercase.setReportGenerated(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_REPORT_GENERATED)));

			usercase.setInsCompMod(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_MODE)));
			usercase.setTimeStamp(cur.getString(cur.getColumnIndex(TIME_STAMP)));
			usercase.setStatus(cur.getString(cur.getColumnIndex(STATUS)));
			usercase.setReq_id(cur.getString(cur.getColumnIndex(INSURANCE_COMPANY_REQ_ID)));
			usercase.setReq_name(cur.getString(cur.getColumnIndex(INSURANCE_COMPANY_REQNAME)));
			usercase.setInsurance_eval_type(cur.getString(cur.getColumnIndex(INSURANCE_EVAL_TYPE)));
			
			beans.add(usercase);
		}

		if (cur != null)
			cur.close();

		return beans;
	}

	public ArrayList<CreateCaseDao> getConsumerCases() {

		ArrayList<CreateCaseDao> beans = new ArrayList<CreateCaseDao>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cur = db.query(CREATE_CASE_TABLE, null,
				"status='10' or status='11'", null, null, null, null);
		while (cur.moveToNext()) {

			CreateCaseDao usercase = new CreateCaseDao();
			usercase.setCaseId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CASE_ID)));
			usercase.setCompId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_ID)));
			usercase.setCompRoId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_RO_ID)));
			usercase.setCompBranchId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_BRANCH_ID)));
			usercase.setAgentId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_AGENT_ID)));
			usercase.setCustomerName(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CUSTOMER_NAME)));
			usercase.setCustomerContact(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CONTACT_NUMBER)));
			usercase.setAddress(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_ADDRESS)));
			usercase.setVehRegNo(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_VEHICAL_REG_NUM)));
			usercase.setVehType(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_VEH_TYPE)));

			usercase.setVehMake(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_VEH_MAKE)));
			usercase.setVehMode(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_VEH_MODE)));

			usercase.setChechisNum(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CHECHIS_NUM)));
			usercase.setEngineNum(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_ENGIN_NUM)));
			usercase.setFormatNum(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_FORMAT_NUM)));
			usercase.setRefNum(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_REF_NUM)));
			
			CreateCaseDao.setRelation(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_RELATION)));

			usercase.setInsStatus(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_INS_STATUS)));

			usercase.setCancelReason(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CANCEL_REASON)));
			usercase.setInspectionRemark(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_INSPECTION_REMARK)));
			usercase.setConKms(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CON_KM)));
			usercase.setConDetails(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CON_DET)));
			usercase.setBillPayee(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_BILL_PAYEE)));
			usercase.setCaseRemark(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_REMARK)));
			usercase.setReportGenerated(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_REPORT_GENERATED)));

			usercase.setInsCompMod(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_MODE)));
			usercase.setTimeStamp(cur.getString(cur.getColumnIndex(TIME_STAMP)));
			usercase.setStatus(cur.getString(cur.getColumnIndex(STATUS)));
			usercase.setvehname(cur.getString(cur.getColumnIndex(VEH_NAME)));
			// Prefixing "" turns a null steps into the text "null", not null.
			usercase.setSteps(""+cur.getString(cur.getColumnIndex(STEPS)));
			usercase.setReq_id(cur.getString(cur.getColumnIndex(INSURANCE_COMPANY_REQ_ID)));
			usercase.setReq_name(cur.getString(cur.getColumnIndex(INSURANCE_COMPANY_REQNAME)));
			usercase.setNo_of_tyres(cur.getString(cur.getColumnIndex(STFC_NO_OF_TYRES)));
			usercase.setInsurance_eval_type(cur.getString(cur.getColumnIndex(INSURANCE_EVAL_TYPE)));
			
			beans.add(usercase);
		}

		if (cur != null)
			cur.close();

		return beans;
	}

	public String getCasesForCaseId(String case_id) {
		// Returns rowid, which equals create_case_auto_gen_id because that column is the INTEGER
		// PRIMARY KEY. Gives the last match as text, or "" when the case id is not found.
		SQLiteDatabase db = getReadableDatabase();
		String rowid = "";
		String selectQuery = "select rowid" + " from " + CREATE_CASE_TABLE
				+ " where " + INSURANCE_COMPANY_CASE_ID + " =?";
		Cursor cur = db.rawQuery(selectQuery, new String[] { String.valueOf(case_id) });
		while (cur.moveToNext()) {
			rowid = "" + cur.getString(0);

		}
		if (cur != null)
			cur.close();
		return rowid;
	}

	public ArrayList<CreateCaseDao> getCases(String case_id) {

		ArrayList<CreateCaseDao> beans = new ArrayList<CreateCaseDao>();
		SQLiteDatabase db = getReadableDatabase();
		String selectQuery = "select *" + " from " + CREATE_CASE_TABLE
				+ " where " + INSURANCE_COMPANY_CASE_ID + " =?";
		Cursor cur = db.rawQuery(selectQuery, new String[] { String.valueOf(case_id) });
		while (cur.moveToNext()) {

			CreateCaseDao usercase = new CreateCaseDao();

			usercase.setCaseId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CASE_ID)));
			usercase.setCompId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_ID)));
			usercase.setCompRoId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_RO_ID)));
			usercase.setCompBranchId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_BRANCH_ID)));
			usercase.setAgentId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_AGENT_ID)));
			usercase.setCustomerName(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CUSTOMER_NAME)));
			usercase.setCustomerContact(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CONTACT_NUMBER)));
			usercase.setAddress(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_ADDRESS)));
			usercase.setVehRegNo(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_VEHICAL_REG_NUM)));
			usercase.setVehType(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_VEH_TYPE)));

			usercase.setVehMake(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_VEH_MAKE)));
			usercase.setVehMode(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_VEH_MODE)));

			usercase.setChechisNum(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CHECHIS_NUM)));
			usercase.setEngineNum(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_ENGIN_NUM)));
			usercase.setFormatNum(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_FORMAT_NUM)));
			usercase.setRefNum(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_REF_NUM)));
			CreateCaseDao.setRelation(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_RELATION)));

			usercase.setInsStatus(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_INS_STATUS)));

			usercase.setCancelReason(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CANCEL_REASON)));
			usercase.setInspectionRemark(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_INSPECTION_REMARK)));
			usercase.setConKms(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CON_KM)));
			usercase.setConDetails(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CON_DET)));
			usercase.setBillPayee(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_BILL_PAYEE)));
			usercase.setCaseRemark(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_REMARK)));
			usercase.setReportGenerated(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_REPORT_GENERATED)));

			usercase.setInsCompMod(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_MODE)));

			usercase.setTimeStamp(cur.getString(cur
					.getColumnIndex(TIME_STAMP)));
			usercase.setStatus(cur.getString(cur.getColumnIndex(STATUS)));
			usercase.setReq_id(cur.getString(cur.getColumnIndex(INSURANCE_COMPANY_REQ_ID)));
			usercase.setReq_name(cur.getString(cur.getColumnIndex(INSURANCE_COMPANY_REQNAME)));
			usercase.setInsurance_eval_type(cur.getString(cur.getColumnIndex(INSURANCE_EVAL_TYPE)));

			beans.add(usercase);
		}

		if (cur != null)
			cur.close();

		return beans;
	}

	public ArrayList<CreateCaseDao> getCasesForOutbox() {

		ArrayList<CreateCaseDao> beans = new ArrayList<CreateCaseDao>();

		SQLiteDatabase db = getReadableDatabase();

		Cursor cur = db.query(CREATE_CASE_TABLE, null, null, null, null,
				null, TIME_STAMP);

		while (cur.moveToNext()) {

			CreateCaseDao usercase = new CreateCaseDao();
			usercase.setAutoGenId(cur.getInt(cur
					.getColumnIndex(CREATE_CASE_AUTO_GEN_ID)));
			usercase.setCaseId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CASE_ID)));
			usercase.setCompId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_ID)));
			usercase.setCompRoId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_RO_ID)));
			usercase.setCompBranchId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_BRANCH_ID)));
			usercase.setAgentId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_AGENT_ID)));
			usercase.setCustomerName(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CUSTOMER_NAME)));
			usercase.setCustomerContact(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CONTACT_NUMBER)));
			usercase.setAddress(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_ADDRESS)));
			usercase.setVehRegNo(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_VEHICAL_REG_NUM)));
			usercase.setVehType(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_VEH_TYPE)));

			usercase.setVehMake(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_VEH_MAKE)));
			usercase.setVehMode(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_VEH_MODE)));

			usercase.setChechisNum(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CHECHIS_NUM)));
			usercase.setEngineNum(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_ENGIN_NUM)));
			usercase.setFormatNum(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_FORMAT_NUM)));
			usercase.setRefNum(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_REF_NUM)));
			CreateCaseDao.setRelation(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_RELATION)));

			usercase.setInsStatus(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_INS_STATUS)));

			usercase.setCancelReason(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CANCEL_REASON)));
			usercase.setInspectionRemark(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_INSPECTION_REMARK)));
			usercase.setConKms(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CON_KM)));
			usercase.setConDetails(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CON_DET)));
			usercase.setBillPayee(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_BILL_PAYEE)));
			usercase.setCaseRemark(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_REMARK)));
			usercase.setReportGenerated(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_REPORT_GENERATED)));

			usercase.setInsCompMod(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_MODE)));
			usercase.setvehname(cur.getString(cur.getColumnIndex(VEH_NAME)));
			usercase.setinspname(cur.getString(cur.getColumnIndex(INSP_STATUS_NAME)));
			usercase.setTimeStamp(cur.getString(cur.getColumnIndex(TIME_STAMP)));
			// A null status is reported as "1".
			usercase.setStatus(cur.getString(cur.getColumnIndex(STATUS)) == null ? "1"
					: cur.getString(cur.getColumnIndex(STATUS)));
			usercase.setSteps(""+cur.getString(cur.getColumnIndex(STEPS)));
			usercase.setReq_id(cur.getString(cur.getColumnIndex(INSURANCE_COMPANY_REQ_ID)));
			usercase.setReq_name(cur.getString(cur.getColumnIndex(INSURANCE_COMPANY_REQNAME)));
			usercase.setNo_of_tyres(cur.getString(cur.getColumnIndex(STFC_NO_OF_TYRES)));
			usercase.setInsurance_eval_type(cur.getString(cur.getColumnIndex(INSURANCE_EVAL_TYPE)));
			
			beans.add(usercase);
		}

		if (cur != null)
			cur.close();
		return beans;
	}

	public ArrayList<CreateCaseDao> getCasesInProgress() {

		ArrayList<CreateCaseDao> beans = new ArrayList<CreateCaseDao>();

		SQLiteDatabase db = getReadableDatabase();

		String selectQuery = "select * from " + CREATE_CASE_TABLE
				+ " where steps =\'1\' or steps =\'2\' or steps =\'3\'";

		Cursor cur = db.rawQuery(selectQuery, null);

		while (cur.moveToNext()) {

			CreateCaseDao usercase = new CreateCaseDao();
			usercase.setAutoGenId(cur.getInt(cur
					.getColumnIndex(CREATE_CASE_AUTO_GEN_ID)));
			usercase.setCaseId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CASE_ID)));
			usercase.setCompId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_ID)));
			usercase.setCompRoId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_RO_ID)));
			usercase.setCompBranchId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_BRANCH_ID)));
			usercase.setAgentId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_AGENT_ID)));
			usercase.setCustomerName(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CUSTOMER_NAME)));
			usercase.setCustomerContact(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CONTACT_NUMBER)));
			usercase.setAddress(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_ADDRESS)));
			usercase.setVehRegNo(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_VEHICAL_REG_NUM)));
			usercase.setVehType(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_VEH_TYPE)));

			usercase.setVehMake(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_VEH_MAKE)));
			usercase.setVehMode(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_VEH_MODE)));

			usercase.setChechisNum(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CHECHIS_NUM)));
			usercase.setEngineNum(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_ENGIN_NUM)));
			usercase.setFormatNum(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_FORMAT_NUM)));
			usercase.setRefNum(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_REF_NUM)));
			CreateCaseDao.setRelation(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_RELATION)));

			usercase.setInsStatus(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_INS_STATUS)));

			usercase.setCancelReason(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CANCEL_REASON)));
			usercase.setInspectionRemark(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_INSPECTION_REMARK)));
			usercase.setConKms(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CON_KM)));
			usercase.setConDetails(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CON_DET)));
			usercase.setBillPayee(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_BILL_PAYEE)));
			usercase.setCaseRemark(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_REMARK)));
			usercase.setReportGenerated(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_REPORT_GENERATED)));

			usercase.setInsCompMod(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_MODE)));
			usercase.setvehname(cur.getString(cur.getColumnIndex(VEH_NAME)));
			usercase.setinspname(cur.getString(cur.getColumnIndex(INSP_STATUS_NAME)));
			usercase.setTimeStamp(cur.getString(cur.getColumnIndex(TIME_STAMP)));
			usercase.setStatus(cur.getString(cur.getColumnIndex(STATUS)) == null ? "1"
					: cur.getString(cur.getColumnIndex(STATUS)));
			usercase.setSteps(""+cur.getString(cur.getColumnIndex(STEPS)));
			usercase.setReq_id(cur.getString(cur.getColumnIndex(INSURANCE_COMPANY_REQ_ID)));
			usercase.setReq_name(cur.getString(cur.getColumnIndex(INSURANCE_COMPANY_REQNAME)));
			usercase.setNo_of_tyres(cur.getString(cur.getColumnIndex(STFC_NO_OF_TYRES)));
			usercase.setInsurance_eval_type(cur.getString(cur.getColumnIndex(INSURANCE_EVAL_TYPE)));
			
			beans.add(usercase);
		}

		if (cur != null)
			cur.close();
		return beans;
	}

	public ArrayList<CreateCaseDao> getCreatedCasesForCaseId(String case_id) {
		// The fullest mapping, keyed by server case id. It also reads meter reading, fuel, year,
		// colour, document check, data_generated and every valuation column.
		ArrayList<CreateCaseDao> beans = new ArrayList<CreateCaseDao>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cur = db.query(CREATE_CASE_TABLE, null,
				INSURANCE_COMPANY_CASE_ID + "=?", new String[] { case_id },
				null, null, null);

		while (cur.moveToNext()) {
			CreateCaseDao usercase = new CreateCaseDao();
			usercase.setCaseId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CASE_ID)));
			usercase.setCompId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_ID)));
			usercase.setCompRoId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_RO_ID)));
			usercase.setCompBranchId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_BRANCH_ID)));
			usercase.setAgentId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_AGENT_ID)));
			usercase.setCustomerName(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CUSTOMER_NAME)));
			usercase.setCustomerContact(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CONTACT_NUMBER)));
			usercase.setAddress(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_ADDRESS)));
			usercase.setVehRegNo(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_VEHICAL_REG_NUM)));
			usercase.setVehType(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_VEH_TYPE)));

			usercase.setVehMake(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_VEH_MAKE)));
			usercase.setVehMode(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_VEH_MODE)));

			usercase.setChechisNum(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CHECHIS_NUM)));
			usercase.setEngineNum(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_ENGIN_NUM)));
			usercase.setFormatNum(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_FORMAT_NUM)));
			usercase.setRefNum(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_REF_NUM)));
			CreateCaseDao.setRelation(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_RELATION)));

			usercase.setInsStatus(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_INS_STATUS)));

			usercase.setCancelReason(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CANCEL_REASON)));
			usercase.setInspectionRemark(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_INSPECTION_REMARK)));
			usercase.setConKms(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CON_KM)));
			usercase.setConDetails(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CON_DET)));
			usercase.setBillPayee(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_BILL_PAYEE)));
			usercase.setCaseRemark(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_REMARK)));
			usercase.setReportGenerated(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_REPORT_GENERATED)));

			usercase.setInsCompMod(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_MODE)));
			usercase.setcompname(cur.getString(cur.getColumnIndex(INSURANCE_COMPANY_NAME)));
			usercase.setroname(cur.getString(cur.getColumnIndex(INSURANCE_COMPANY_RO_NAME)));
			usercase.setbranchname(cur.getString(cur.getColumnIndex(INSURANCE_COMPANY_BRANCH_NAME)));
			usercase.setagentname(cur.getString(cur.getColumnIndex(INSURANCE_AGENT_NAME)));
			usercase.setMreading(cur.getString(cur.getColumnIndex(METER_READING)));
			usercase.setFuelUsed(cur.getString(cur.getColumnIndex(FUEL_USED)));
			usercase.setMyear(cur.getString(cur.getColumnIndex(MANUF_YEAR)));

			usercase.setNo_of_tyres(cur.getString(cur.getColumnIndex(STFC_NO_OF_TYRES)));
			usercase.setOwnerSerialNo(cur.getString(cur.getColumnIndex(STFC_OWNER_SERIAL_NO)));
			usercase.setHypothecation(cur.getString(cur.getColumnIndex(STFC_HYPOTHECATION)));
			usercase.setTransmission(cur.getString(cur.getColumnIndex(STFC_TRANSMISSION)));
			usercase.setSeatingCapacity(cur.getString(cur.getColumnIndex(STFC_SEATING_CAPACITY)));
			usercase.setNumberPlate(cur.getString(cur.getColumnIndex(STFC_NUMBER_PLATE)));
			usercase.setValuationPurpose(cur.getString(cur.getColumnIndex(STFC_VALUATION_PURPOSE)));
			usercase.setValuationAmount(cur.getString(cur.getColumnIndex(STFC_VALUATION_AMOUNT)));
			usercase.setReferenceNumber(cur.getString(cur.getColumnIndex(STFC_REFERENCE_NUMBER)));
			usercase.setCubicCapacity(cur.getString(cur.getColumnIndex(STFC_CUBIC_CAPACITY)));
			usercase.setBankName(cur.getString(cur.getColumnIndex(STFC_BANK_NAME)));
			usercase.setBody_type(cur.getString(cur.getColumnIndex(STFC_BODY_TYPE)));
			usercase.setFitness_exp_DT(cur.getString(cur.getColumnIndex(STFC_FITNESS_EXPIRY_DATE)));
			usercase.setRoad_tax_validity(cur.getString(cur.getColumnIndex(STFC_ROAD_TAX_VALID_UPTO)));
			usercase.setInsurance_type(cur.getString(cur.getColumnIndex(STFC_INSURANCE_TYPE)));
			usercase.setIdv_value(cur.getString(cur.getColumnIndex(STFC_IDV)));
			usercase.setInsurance_exp_dt(cur.getString(cur.getColumnIndex(STFC_INSURANCE_EXPIRY_DATE)));

			usercase.setSteps(cur.getString(cur.getColumnIndex(STEPS)));
			usercase.setColour(cur.getString(cur.getColumnIndex(COLOR)));
			usercase.setDocvari(cur.getString(cur.getColumnIndex(DOC_VARIFI)));
			usercase.setdatauploaded(cur.getString(cur
					.getColumnIndex(DATA_GENERATED)));
			usercase.setReq_id(cur.getString(cur.getColumnIndex(INSURANCE_COMPANY_REQ_ID)));
			usercase.setReq_name(cur.getString(cur.getColumnIndex(INSURANCE_COMPANY_REQNAME)));
			usercase.setInsurance_eval_type(cur.getString(cur.getColumnIndex(INSURANCE_EVAL_TYPE)));

			beans.add(usercase);
		}

		if (cur != null)
			cur.close();

		return beans;
	}

	public ArrayList<CreateCaseDao> getCreatedCasesForCaseId_OFF(String id) {
		// The same mapping as getCreatedCasesForCaseId, but keyed on the auto id, so it works for
		// cases that have no server id yet.
		ArrayList<CreateCaseDao> beans = new ArrayList<CreateCaseDao>();

		SQLiteDatabase db = getReadableDatabase();
		Cursor cur = db.query(CREATE_CASE_TABLE, null,
				CREATE_CASE_AUTO_GEN_ID + "=?", new String[] { String.valueOf(id) },
				null, null, null);

		while (cur.moveToNext()) {

			CreateCaseDao usercase = new CreateCaseDao();
			usercase.setCaseId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CASE_ID)));
			usercase.setCompId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_ID)));
			usercase.setCompRoId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_RO_ID)));
			usercase.setCompBranchId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_BRANCH_ID)));
			usercase.setAgentId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_AGENT_ID)));
			usercase.setCustomerName(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CUSTOMER_NAME)));
			usercase.setCustomerContact(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CONTACT_NUMBER)));
			usercase.setAddress(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_ADDRESS)));
			usercase.setVehRegNo(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_VEHICAL_REG_NUM)));
			usercase.setVehType(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_VEH_TYPE)));

			usercase.setVehMake(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_VEH_MAKE)));
			usercase.setVehMode(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_VEH_MODE)));

			usercase.setChechisNum(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CHECHIS_NUM)));
			usercase.setEngineNum(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_ENGIN_NUM)));
			usercase.setFormatNum(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_FORMAT_NUM)));
			usercase.setRefNum(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_REF_NUM)));
			CreateCaseDao.setRelation(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_RELATION)));

			usercase.setInsStatus(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_INS_STATUS)));

			usercase.setCancelReason(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CANCEL_REASON)));
			usercase.setInspectionRemark(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_INSPECTION_REMARK)));
			usercase.setConKms(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CON_KM)));
			usercase.setConDetails(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CON_DET)));
			usercase.setBillPayee(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_BILL_PAYEE)));
			usercase.setCaseRemark(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_REMARK)));
			usercase.setReportGenerated(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_REPORT_GENERATED)));

			usercase.setInsCompMod(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_MODE)));

			usercase.setcompname(cur.getString(cur.getColumnIndex(INSURANCE_COMPANY_NAME)));
			usercase.setroname(cur.getString(cur.getColumnIndex(INSURANCE_COMPANY_RO_NAME)));
			usercase.setbranchname(cur.getString(cur.getColumnIndex(INSURANCE_COMPANY_BRANCH_NAME)));
			usercase.setagentname(cur.getString(cur.getColumnIndex(INSURANCE_AGENT_NAME)));
			usercase.setMreading(cur.getString(cur.getColumnIndex(METER_READING)));
			usercase.setFuelUsed(cur.getString(cur.getColumnIndex(FUEL_USED)));
			usercase.setMyear(cur.getString(cur.getColumnIndex(MANUF_YEAR)));
			
			usercase.setNo_of_tyres(cur.getString(cur.getColumnIndex(STFC_NO_OF_TYRES)));
			usercase.setOwnerSerialNo(cur.getString(cur.getColumnIndex(STFC_OWNER_SERIAL_NO)));
			usercase.setHypothecation(cur.getString(cur.getColumnIndex(STFC_HYPOTHECATION)));
			usercase.setTransmission(cur.getString(cur.getColumnIndex(STFC_TRANSMISSION)));
			usercase.setSeatingCapacity(cur.getString(cur.getColumnIndex(STFC_SEATING_CAPACITY)));
			usercase.setNumberPlate(cur.getString(cur.getColumnIndex(STFC_NUMBER_PLATE)));
			usercase.setValuationPurpose(cur.getString(cur.getColumnIndex(STFC_VALUATION_PURPOSE)));
			usercase.setValuationAmount(cur.getString(cur.getColumnIndex(STFC_VALUATION_AMOUNT)));
			usercase.setReferenceNumber(cur.getString(cur.getColumnIndex(STFC_REFERENCE_NUMBER)));
			usercase.setCubicCapacity(cur.getString(cur.getColumnIndex(STFC_CUBIC_CAPACITY)));
			usercase.setBankName(cur.getString(cur.getColumnIndex(STFC_BANK_NAME)));
			usercase.setBody_type(cur.getString(cur.getColumnIndex(STFC_BODY_TYPE)));

			usercase.setFitness_exp_DT(cur.getString(cur.getColumnIndex(STFC_FITNESS_EXPIRY_DATE)));
			usercase.setRoad_tax_validity(cur.getString(cur.getColumnIndex(STFC_ROAD_TAX_VALID_UPTO)));
			usercase.setInsurance_type(cur.getString(cur.getColumnIndex(STFC_INSURANCE_TYPE)));
			usercase.setIdv_value(cur.getString(cur.getColumnIndex(STFC_IDV)));
			usercase.setInsurance_exp_dt(cur.getString(cur.getColumnIndex(STFC_INSURANCE_EXPIRY_DATE)));

			usercase.setSteps(cur.getString(cur.getColumnIndex(STEPS)));
			usercase.setColour(cur.getString(cur.getColumnIndex(COLOR)));
			usercase.setDocvari(cur.getString(cur.getColumnIndex(DOC_VARIFI)));
			usercase.setdatauploaded(cur.getString(cur
					.getColumnIndex(DATA_GENERATED)));
			usercase.setReq_id(cur.getString(cur.getColumnIndex(INSURANCE_COMPANY_REQ_ID)));
			usercase.setReq_name(cur.getString(cur.getColumnIndex(INSURANCE_COMPANY_REQNAME)));
			usercase.setInsurance_eval_type(cur.getString(cur.getColumnIndex(INSURANCE_EVAL_TYPE)));
			
			beans.add(usercase);
		}

		if (cur != null)
			cur.close();

		return beans;
	}

	public ArrayList<CreateCaseDao> getCreatedCasesForCaseIdforsubmitCheck(
			String case_id) {
		ArrayList<CreateCaseDao> beans = new ArrayList<CreateCaseDao>();

		SQLiteDatabase db = getReadableDatabase();
		Cursor cur = db.query(CREATE_CASE_TABLE, null,
				IS_SUBMITTED + "=? and "+INSURANCE_COMPANY_CASE_ID + "=?", new String[] { "N",case_id },
				null, null, null);

		while (cur.moveToNext()) {

			CreateCaseDao usercase = new CreateCaseDao();
			usercase.setCaseId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CASE_ID)));
			usercase.setCompId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_ID)));
			usercase.setCompRoId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_RO_ID)));
			usercase.setCompBranchId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_BRANCH_ID)));
			usercase.setAgentId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_AGENT_ID)));
			usercase.setCustomerName(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CUSTOMER_NAME)));
			usercase.setCustomerContact(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CONTACT_NUMBER)));
			usercase.setAddress(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_ADDRESS)));
			usercase.setVehRegNo(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_VEHICAL_REG_NUM)));
			usercase.setVehType(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_VEH_TYPE)));

			usercase.setVehMake(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_VEH_MAKE)));
			usercase.setVehMode(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_VEH_MODE)));

			usercase.setChechisNum(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CHECHIS_NUM)));
			usercase.setEngineNum(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_ENGIN_NUM)));
			usercase.setFormatNum(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_FORMAT_NUM)));
			usercase.setRefNum(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_REF_NUM)));
			CreateCaseDao.setRelation(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_RELATION)));

			usercase.setInsStatus(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_INS_STATUS)));

			usercase.setCancelReason(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CANCEL_REASON)));
			usercase.setInspectionRemark(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_INSPECTION_REMARK)));
			usercase.setConKms(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CON_KM)));
			usercase.setConDetails(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CON_DET)));
			usercase.setBillPayee(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_BILL_PAYEE)));
			usercase.setCaseRemark(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_REMARK)));
			usercase.setReportGenerated(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_REPORT_GENERATED)));

			usercase.setInsCompMod(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_MODE)));
			usercase.setcompname(cur.getString(cur.getColumnIndex(INSURANCE_COMPANY_NAME)));
			usercase.setroname(cur.getString(cur.getColumnIndex(INSURANCE_COMPANY_RO_NAME)));
			usercase.setbranchname(cur.getString(cur.getColumnIndex(INSURANCE_COMPANY_BRANCH_NAME)));
			usercase.setagentname(cur.getString(cur.getColumnIndex(INSURANCE_AGENT_NAME)));
			usercase.setMreading(cur.getString(cur.getColumnIndex(METER_READING)));
			usercase.setFuelUsed(cur.getString(cur.getColumnIndex(FUEL_USED)));
			usercase.setMyear(cur.getString(cur.getColumnIndex(MANUF_YEAR)));
			
			usercase.setNo_of_tyres(cur.getString(cur.getColumnIndex(STFC_NO_OF_TYRES)));
			usercase.setOwnerSerialNo(cur.getString(cur.getColumnIndex(STFC_OWNER_SERIAL_NO)));
			usercase.setHypothecation(cur.getString(cur.getColumnIndex(STFC_HYPOTHECATION)));
			usercase.setTransmission(cur.getString(cur.getColumnIndex(STFC_TRANSMISSION)));
			usercase.setSeatingCapacity(cur.getString(cur.getColumnIndex(STFC_SEATING_CAPACITY)));
			usercase.setNumberPlate(cur.getString(cur.getColumnIndex(STFC_NUMBER_PLATE)));
			usercase.setValuationPurpose(cur.getString(cur.getColumnIndex(STFC_VALUATION_PURPOSE)));
			usercase.setValuationAmount(cur.getString(cur.getColumnIndex(STFC_VALUATION_AMOUNT)));
			usercase.setReferenceNumber(cur.getString(cur.getColumnIndex(STFC_REFERENCE_NUMBER)));
			usercase.setCubicCapacity(cur.getString(cur.getColumnIndex(STFC_CUBIC_CAPACITY)));
			usercase.setBankName(cur.getString(cur.getColumnIndex(STFC_BANK_NAME)));
			usercase.setBody_type(cur.getString(cur.getColumnIndex(STFC_BODY_TYPE)));

			usercase.setFitness_exp_DT(cur.getString(cur.getColumnIndex(STFC_FITNESS_EXPIRY_DATE)));
			usercase.setRoad_tax_validity(cur.getString(cur.getColumnIndex(STFC_ROAD_TAX_VALID_UPTO)));
			usercase.setInsurance_type(cur.getString(cur.getColumnIndex(STFC_INSURANCE_TYPE)));
			usercase.setIdv_value(cur.getString(cur.getColumnIndex(STFC_IDV)));
			usercase.setInsurance_exp_dt(cur.getString(cur.getColumnIndex(STFC_INSURANCE_EXPIRY_DATE)));

			usercase.setSteps(cur.getString(cur.getColumnIndex(STEPS)));
			usercase.setColour(cur.getString(cur.getColumnIndex(COLOR)));
			usercase.setDocvari(cur.getString(cur.getColumnIndex(DOC_VARIFI)));
			usercase.setReq_id(cur.getString(cur.getColumnIndex(INSURANCE_COMPANY_REQ_ID)));
			usercase.setReq_name(cur.getString(cur.getColumnIndex(INSURANCE_COMPANY_REQNAME)));
			usercase.setInsurance_eval_type(cur.getString(cur.getColumnIndex(INSURANCE_EVAL_TYPE)));

			beans.add(usercase);
		}

		if (cur != null)
			cur.close();

		return beans;
	}

	public ArrayList<CreateCaseDao> getCreatedCasesForCaseIdforsubmit(
			String case_id) {
		ArrayList<CreateCaseDao> beans = new ArrayList<CreateCaseDao>();

		SQLiteDatabase db = getReadableDatabase();
		Cursor cur = db.query(CREATE_CASE_TABLE, null,
				DATA_GENERATED + "=? and "+INSURANCE_COMPANY_CASE_ID + "=?", new String[] { "Y",case_id },
				null, null, null);

		while (cur.moveToNext()) {

			CreateCaseDao usercase = new CreateCaseDao();
			usercase.setCaseId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CASE_ID)));
			usercase.setCompId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_ID)));
			usercase.setCompRoId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_RO_ID)));
			usercase.setCompBranchId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_BRANCH_ID)));
			usercase.setAgentId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_AGENT_ID)));
			usercase.setCustomerName(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CUSTOMER_NAME)));
			usercase.setCustomerContact(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CONTACT_NUMBER)));
			usercase.setAddress(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_ADDRESS)));
			usercase.setVehRegNo(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_VEHICAL_REG_NUM)));
			usercase.setVehType(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_VEH_TYPE)));

			usercase.setVehMake(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_VEH_MAKE)));
			usercase.setVehMode(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_VEH_MODE)));

			usercase.setChechisNum(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CHECHIS_NUM)));
			usercase.setEngineNum(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_ENGIN_NUM)));
			usercase.setFormatNum(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_FORMAT_NUM)));
			usercase.setRefNum(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_REF_NUM)));
			CreateCaseDao.setRelation(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_RELATION)));

			usercase.setInsStatus(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_INS_STATUS)));

			usercase.setCancelReason(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CANCEL_REASON)));
			usercase.setInspectionRemark(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_INSPECTION_REMARK)));
			usercase.setConKms(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CON_KM)));
			usercase.setConDetails(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CON_DET)));
			usercase.setBillPayee(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_BILL_PAYEE)));
			usercase.setCaseRemark(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_REMARK)));
			usercase.setReportGenerated(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_REPORT_GENERATED)));

			usercase.setInsCompMod(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_MODE)));
			usercase.setcompname(cur.getString(cur.getColumnIndex(INSURANCE_COMPANY_NAME)));
			usercase.setroname(cur.getString(cur.getColumnIndex(INSURANCE_COMPANY_RO_NAME)));
			usercase.setbranchname(cur.getString(cur.getColumnIndex(INSURANCE_COMPANY_BRANCH_NAME)));
			usercase.setagentname(cur.getString(cur.getColumnIndex(INSURANCE_AGENT_NAME)));
			usercase.setMreading(cur.getString(cur.getColumnIndex(METER_READING)));
			usercase.setFuelUsed(cur.getString(cur.getColumnIndex(FUEL_USED)));
			usercase.setMyear(cur.getString(cur.getColumnIndex(MANUF_YEAR)));
			
			usercase.setNo_of_tyres(cur.getString(cur.getColumnIndex(STFC_NO_OF_TYRES)));
			usercase.setOwnerSerialNo(cur.getString(cur.getColumnIndex(STFC_OWNER_SERIAL_NO)));
			usercase.setHypothecation(cur.getString(cur.getColumnIndex(STFC_HYPOTHECATION)));
			usercase.setTransmission(cur.getString(cur.getColumnIndex(STFC_TRANSMISSION)));
			usercase.setSeatingCapacity(cur.getString(cur.getColumnIndex(STFC_SEATING_CAPACITY)));
			usercase.setNumberPlate(cur.getString(cur.getColumnIndex(STFC_NUMBER_PLATE)));
			usercase.setValuationPurpose(cur.getString(cur.getColumnIndex(STFC_VALUATION_PURPOSE)));
			usercase.setValuationAmount(cur.getString(cur.getColumnIndex(STFC_VALUATION_AMOUNT)));
			usercase.setReferenceNumber(cur.getString(cur.getColumnIndex(STFC_REFERENCE_NUMBER)));
			usercase.setCubicCapacity(cur.getString(cur.getColumnIndex(STFC_CUBIC_CAPACITY)));
			usercase.setBankName(cur.getString(cur.getColumnIndex(STFC_BANK_NAME)));
			usercase.setBody_type(cur.getString(cur.getColumnIndex(STFC_BODY_TYPE)));

			usercase.setFitness_exp_DT(cur.getString(cur.getColumnIndex(STFC_FITNESS_EXPIRY_DATE)));
			usercase.setRoad_tax_validity(cur.getString(cur.getColumnIndex(STFC_ROAD_TAX_VALID_UPTO)));
			usercase.setInsurance_type(cur.getString(cur.getColumnIndex(STFC_INSURANCE_TYPE)));
			usercase.setIdv_value(cur.getString(cur.getColumnIndex(STFC_IDV)));
			usercase.setInsurance_exp_dt(cur.getString(cur.getColumnIndex(STFC_INSURANCE_EXPIRY_DATE)));

			usercase.setSteps(cur.getString(cur.getColumnIndex(STEPS)));
			usercase.setColour(cur.getString(cur.getColumnIndex(COLOR)));
			usercase.setDocvari(cur.getString(cur.getColumnIndex(DOC_VARIFI)));
			usercase.setReq_id(cur.getString(cur.getColumnIndex(INSURANCE_COMPANY_REQ_ID)));
			usercase.setReq_name(cur.getString(cur.getColumnIndex(INSURANCE_COMPANY_REQNAME)));
			usercase.setInsurance_eval_type(cur.getString(cur.getColumnIndex(INSURANCE_EVAL_TYPE)));
			
			beans.add(usercase);
		}

		if (cur != null)
			cur.close();

		return beans;
	}

	public String getReportTyreDataService(String caseId) {
		// Returns tyres from the last report_data row of the case, or "" when the case has none. A
		// null column value is returned as null.
		SQLiteDatabase db = getReadableDatabase();
		Cursor cur = db.query(REPORT_DATA, null,
				CASE_UIDR + "=?",
				new String[] { caseId }, null, null, null);
		String tyres="";
		while (cur.moveToNext()) {

		
			tyres = cur.getString(cur.getColumnIndex(TYRER));
		
		}

		if (cur != null)
			cur.close();

		return tyres;
	}

	
	public ArrayList<ReportInfoDao> getReportDataService(String caseId) {
		// Maps report_data columns onto ReportInfoDao fields: part type goes into CATEGORY, the
		// comma-joined damage ids into PARTNAME, and the case key into DAMAGEID1.
		SQLiteDatabase db = getReadableDatabase();
		ArrayList<ReportInfoDao> damagelist = new ArrayList<ReportInfoDao>();
		Cursor cur = db.query(REPORT_DATA, null,
				CASE_UIDR + "=?",
				new String[] { caseId }, null, null, null);

		while (cur.moveToNext()) {

			ReportInfoDao repinfo = new ReportInfoDao();
			repinfo.setVehicalType(cur.getString(cur.getColumnIndex(VEHC_TYPER)));
			repinfo.setCATEGORY(cur.getString(cur.getColumnIndex(PART_TYPER)));
			repinfo.setPARTID(cur.getString(cur.getColumnIndex(PART_IDR)));
			repinfo.setPARTNAME(cur.getString(cur.getColumnIndex(DAMAGESR)));
			repinfo.setDAMAGEID1(cur.getString(cur.getColumnIndex(CASE_UIDR)));
			damagelist.add(repinfo);
		}

		if (cur != null)
			cur.close();

		return damagelist;
	}

	public ArrayList<String> getSpecialRemarks(String id) {
		// Returns every remark text stored under this id, in table order.
		SQLiteDatabase db = getReadableDatabase();
		ArrayList<String> remarks = new ArrayList<String>();
		Cursor cur = db.query(SPECIAL_REMARKS_TABLE, null, CASE_ID + "=?",
				new String[] { id }, null, null, null);

		while (cur.moveToNext()) {

			
			remarks.add(cur.getString(cur.getColumnIndex(REMARKS)));
		}

		if (cur != null)
			cur.close();

		return remarks;
	}


	public ArrayList<HashMap<String, String>> getSpecialRemarksNew(String id) {
		// Each list entry is a map with the keys "remarks" and "ref", read from the remarks and
		// approval columns.
		SQLiteDatabase db = getReadableDatabase();


		ArrayList<HashMap<String, String>> remarkslist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> remarks_map = new HashMap<String, String>();
		Cursor cur = db.query(SPECIAL_REMARKS_TABLE, null, CASE_ID + "=?",
				new String[] { id }, null, null, null);

		while (cur.moveToNext()) {


			remarks_map.put("remarks",cur.getString(cur.getColumnIndex(REMARKS)));
			remarks_map.put("ref",cur.getString(cur.getColumnIndex(REFBYAPPROVAL)));
			remarkslist.add(remarks_map);
		}

		if (cur != null)
			cur.close();

		return remarkslist;
	}

	public String GetImageUploadedStatus(String case_id) {
		// Returns insurance_company_image_uploaded for the last row with this case id, or "" when
		// the value is null or no row matches.
		SQLiteDatabase db = getReadableDatabase();
		String status = "";

		Cursor cur = db.query(CREATE_CASE_TABLE, null,
				INSURANCE_COMPANY_CASE_ID + "=?", new String[] { case_id },
				null, null, null);

		while (cur.moveToNext()) {
			status = cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_IMAGE_UPLOADED));
			if (status == null) {
				status = "";
			}

		}
		if (cur != null)
			cur.close();

		return status;

	}

	public String GetdataStatus(String case_id) {
		// Returns data_generated for the last row with this server case id, or "" when it is null
		// or missing.
		SQLiteDatabase db = getReadableDatabase();
		String status = "";

		Cursor cur = db.query(CREATE_CASE_TABLE, null,
				INSURANCE_COMPANY_CASE_ID + "=?", new String[] { case_id },
				null, null, null);

		while (cur.moveToNext()) {
			status = cur.getString(cur
					.getColumnIndex(DATA_GENERATED));
			if (status == null) {
				status = "";
			}

		}
		if (cur != null)
			cur.close();

		return status;

	}

	public String GetImageStatus_off(String id) {
		// Returns image_status by auto id, or "" when it is null or missing.
		SQLiteDatabase db = getReadableDatabase();
		String status = "";

		Cursor cur = db.query(CREATE_CASE_TABLE, null,
				CREATE_CASE_AUTO_GEN_ID + "=?", new String[] { id }, null,
				null, null);

		while (cur.moveToNext()) {
			status = cur.getString(cur.getColumnIndex(IMAGE_STATUS));
			if (status == null) {
				status = "";
			}

		}
		if (cur != null)
			cur.close();

		return status;

	}

	public boolean isInternalSubmit(String caseid) {

		String dataStatus = "", ImageStatus = "", reportStatus = "";
		boolean isinternalsubmit = false;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cur = db.rawQuery("select " + DATA_GENERATED + "," + IMAGE_STATUS
				+ "," + REPORT_GEN + " from " + CREATE_CASE_TABLE + " where "
				+ INSURANCE_COMPANY_CASE_ID + " =?", new String[] { String.valueOf(caseid) });
		while (cur.moveToNext()) {
			dataStatus = cur.getString(0);
			ImageStatus = cur.getString(1);
			reportStatus = cur.getString(2);
			if (ImageStatus != null) {
				if (ImageStatus.equals("Y")) {
					if (dataStatus == null
							|| (dataStatus.equals("N") || dataStatus.equals(""))) {
						if (reportStatus != null) {
							if (reportStatus.equals("Y")) {
								ArrayList<ImageDao> al_images = getAllImagesForCaseId(caseid);
								if (al_images.size() >= 1) {
									isinternalsubmit = true;
								}
							}
						}
					}
				}
			}
		}
		cur.close();
		return isinternalsubmit;
	}

	public String GetdataStatus_off(String id) {
		// Returns data_generated by auto id, or "" when it is null or missing.
		SQLiteDatabase db = getReadableDatabase();
		String status = "";

		Cursor cur = db.query(CREATE_CASE_TABLE, null,
				CREATE_CASE_AUTO_GEN_ID + "=?", new String[] { id }, null,
				null, null);

		while (cur.moveToNext()) {
			status = cur.getString(cur
					.getColumnIndex(DATA_GENERATED));
			if (status == null) {
				status = "";
			}

		}
		if (cur != null)
			cur.close();

		return status;

	}

	public String GetReportStatus_off(String id) {
		// Returns report_gen by auto id, or "" when it is null or missing.
		// updateCreatedCaseReportStatus_off sets it.
		SQLiteDatabase db = getReadableDatabase();
		String status = "";

		Cursor cur = db.query(CREATE_CASE_TABLE, null,
				CREATE_CASE_AUTO_GEN_ID + "=?", new String[] { id }, null,
				null, null);

		while (cur.moveToNext()) {
			status = cur.getString(cur
					.getColumnIndex(REPORT_GEN));
			if (status == null) {
				status = "";
			}

		}
		if (cur != null)
			cur.close();

		return status;

	}

	public int GetVideocount(String case_id) {

		SQLiteDatabase db = getReadableDatabase();
		Cursor mcursor = db
				.rawQuery("select count(*) from " + IMAGES_TABLE
						+ " where " + CASE_UID + "=?" + " and "
						+ IMAGE_TYPE + " ='6'", new String[] { String.valueOf(case_id) });
		mcursor.moveToFirst();
		int icount = mcursor.getInt(0);
		mcursor.close();

		return icount;

	}

	public int GetImagecount(String case_id) {

		SQLiteDatabase db = getReadableDatabase();
		Cursor mcursor = db.rawQuery("select count(*) from " + IMAGES_TABLE
				+ " where " + CASE_UID + "=?", new String[] { String.valueOf(case_id) });
		mcursor.moveToFirst();
		int icount = mcursor.getInt(0);
		mcursor.close();

		return icount;

	}

	void createReportSaveData(SQLiteDatabase db) {
		// Plain CREATE TABLE with no IF NOT EXISTS. It runs only from onCreate, on an empty
		// database.
		db.execSQL("create table " + REPORT_DATA + "(" + CASE_UIDR + " text, "
				+ VEHC_TYPER + " text, " + PART_TYPER + " text, " + PART_IDR
				+ " text, " + DAMAGESR + " text, " + TYRER + " text" + ");");

	}

	void createReportInfoTable(SQLiteDatabase db) {
		// One template row per part and category for a vehicle type, with five damage slots and
		// the chosen damage id.
		db.execSQL("create table " + TABLE_REPORT_INFO + "(" + VEHICAL_TYPE_ID
				+ " text, " + REPORT_CATEGORY + " text, " + PART_ID
				+ " text, " + PART_NAME + " text, " + DAMAGEID1 + " text, "
				+ DAMAGEID2 + " text, " + DAMAGEID3 + " text, " + DAMAGEID4
				+ " text, " + DAMAGEID5 + " text, " + DAMAGENAME1 + " text, "
				+ DAMAGENAME2 + " text, " + DAMAGENAME3 + " text, "
				+ DAMAGENAME4 + " text, " + DAMAGENAME5 + " text, "
				+ SELECTED_DAMAGE_ID + " text" + ");");
	}

	void createdamagemaster(SQLiteDatabase db) {
		// Maps a vehicle type and damage name to an id and to sh_nm, the value getdamageid
		// returns.
		db.execSQL("create table " + CREATED_DAMAGE_MASTER + "(" + VEH_TYPE
				+ " text, " + DAMAGE_NAME + " text, " + DAMAGE_ID + " text, "
				+ SH_NM + " text" + ");");
	}

	public void deleteReportInfoTable() {

		SQLiteDatabase db = getWritableDatabase();
		db.delete(TABLE_REPORT_INFO, null, null);
	}

	public void deletedamageInfoTable() {

		SQLiteDatabase db = getWritableDatabase();
		db.delete(CREATED_DAMAGE_MASTER, null, null);
	}


	public void insertIntoReportInfoTable(ArrayList<ReportInfoDao> reportlist) {

		SQLiteDatabase db = getWritableDatabase();

		db.beginTransaction();

		for (ReportInfoDao beans : reportlist) {

			ContentValues values = new ContentValues();
			values.put(VEHICAL_TYPE_ID, beans.getVehicalType());
			values.put(REPORT_CATEGORY, beans.getCATEGORY());
			values.put(PART_ID, beans.getPARTID());
			values.put(PART_NAME, beans.getPARTNAME());
			values.put(DAMAGEID1, beans.getDAMAGEID1());
			values.put(DAMAGEID2, beans.getDAMAGEID2());
			values.put(DAMAGEID3, beans.getDAMAGEID3());
			values.put(DAMAGEID4, beans.getDAMAGEID4());
			values.put(DAMAGEID5, beans.getDAMAGEID5());
			values.put(DAMAGENAME1, beans.getDAMAGENAME1());
			values.put(DAMAGENAME2, beans.getDAMAGENAME2());
			values.put(DAMAGENAME3, beans.getDAMAGENAME3());
			values.put(DAMAGENAME4, beans.getDAMAGENAME4());
			values.put(DAMAGENAME5, beans.getDAMAGENAME5());
			values.put(SELECTED_DAMAGE_ID, beans.getSelectedDamageId());
			if (db.update(TABLE_REPORT_INFO, values, PART_ID + "=? and "
					+ VEHICAL_TYPE_ID + "=? and " + REPORT_CATEGORY + "=?",
					new String[] { beans.getPARTID(), beans.getVehicalType(),
							beans.getCATEGORY() }) == 0) {

				db.insertOrThrow(TABLE_REPORT_INFO, null, values);
			}

			values.clear();

		}
		db.setTransactionSuccessful();
		db.endTransaction();

	}


	public void insertIntoReportdata(String caseId,ArrayList<ReportInfoDao> reportlist, String ptype,
			 String vtype,String tyres) {

		

		SQLiteDatabase db = getWritableDatabase();

		db.beginTransaction();

		for (ReportInfoDao beans : reportlist) {

			ContentValues values = new ContentValues();
			values.put(CASE_UIDR, caseId);
			values.put(VEHC_TYPER, vtype);
			values.put(PART_TYPER, ptype);

			String pid = "";
			String aw = "";

			for (int i = 0; i < reportlist.size(); i++) {

				// Parts with an empty id are skipped entirely, so their damage does not enter the
				// list and the two lists stay aligned.
				if (!reportlist.get(i).getPARTID().equals("")) {

					String dg;
					if (reportlist.get(i).getSelectedDamageId() == null) {
						dg = "";
					} else {
						dg = reportlist.get(i).getSelectedDamageId();

					}

					if (i < reportlist.size() - 1) {
						pid = pid + reportlist.get(i).getPARTID() + ",";
						aw = aw + dg + ",";
					} else {
						pid = pid + reportlist.get(i).getPARTID();
						aw = aw + dg;
					}
				}

			}
			Log.e("partID", pid);
			Log.e("damages", aw);

			values.put(PART_IDR, pid);
			values.put(TYRER, tyres);
			values.put(DAMAGESR, aw);

			// Each pass of the outer loop builds the same values, deletes the case's row for this
			// part type and inserts it again. The end result is a single row per (case, part
			// type).
			db.delete(REPORT_DATA, CASE_UIDR + " =? and " + PART_TYPER + " =?",
					new String[] { caseId, ptype });

			
				db.insertOrThrow(REPORT_DATA, null, values);
			

			values.clear();

		}
		db.setTransactionSuccessful();
		db.endTransaction();

	}

	public void insertIntoReportdataGl(String caseId,ArrayList<reportinfoglass> reportlist, String ptype,
			 String vtype,String tyres) {
	

		SQLiteDatabase db = getWritableDatabase();

		db.beginTransaction();

		for (reportinfoglass beans : reportlist) {

			ContentValues values = new ContentValues();
			values.put(CASE_UIDR, caseId);
			values.put(VEHC_TYPER, vtype);
			values.put(PART_TYPER, ptype);

			String pid = "";
			String aw = "";

			for (int i = 0; i < reportlist.size(); i++) {

				String dg;
				if (reportlist.get(i).getSelectedDamageId() == null) {
					dg = "";
				} else {
					dg = reportlist.get(i).getSelectedDamageId();

				}

				if (i < reportlist.size() - 1) {
					pid = pid + reportlist.get(i).getPARTID() + ",";
					aw = aw + dg + ",";
				} else {
					pid = pid + reportlist.get(i).getPARTID();
					aw = aw + dg;
				}

			}
			Log.e("partID", pid);
			Log.e("damages", aw);

			values.put(PART_IDR, pid);
			values.put(DAMAGESR, aw);

			values.put(TYRER, tyres);
			

	
			db.delete(REPORT_DATA, CASE_UIDR + " =? and " + PART_TYPER + " =?",
					new String[] { caseId, ptype });

			
				db.insertOrThrow(REPORT_DATA, null, values);
			
			values.clear();

		}
		db.setTransactionSuccessful();
		db.endTransaction();

	}

	public void insertIntodamagemaster(ArrayList<ReportInfoDao> alreportlist) {
		// Appends one master row per bean in one transaction. PARTNAME goes to damage_name, PARTID
		// to damage_id and DAMAGEID1 to sh_nm. getdamageid reads the rows back by type and damage
		// name.
		SQLiteDatabase db = getWritableDatabase();

		db.beginTransaction();

		for (ReportInfoDao damageinfo : alreportlist) {
			ContentValues values = new ContentValues();

			values.put(VEH_TYPE, damageinfo.getVehicalType());
			values.put(DAMAGE_NAME, damageinfo.getPARTNAME());
			values.put(DAMAGE_ID, damageinfo.getPARTID());
			values.put(SH_NM, damageinfo.getDAMAGEID1());

			db.insertOrThrow(CREATED_DAMAGE_MASTER, null, values);

			values.clear();

		}
		db.setTransactionSuccessful();
		db.endTransaction();

	}

	public void SetOfflineCaseid(String caseid, String id) {
		// Assigns the server case id to the row with this auto id. Images, report rows and remarks
		// still use the old key until their own SetOffline...Caseid methods are called.
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(INSURANCE_COMPANY_CASE_ID, caseid);

		db.update(CREATE_CASE_TABLE, values, CREATE_CASE_AUTO_GEN_ID + "=?",
				new String[] { id });

	}



	public void SetOfflineFlag(String caseid) {
		// Marks a case whose data is generated: data_generated Y, report_gen Y, image_status Y,
		// image upload N. SetOfflineFlagOffline differs only by leaving data_generated N, which
		// keeps isInternalSubmit eligible.
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(DATA_GENERATED, "Y");
		values.put(REPORT_GEN, "Y");
		values.put(INSURANCE_COMPANY_IMAGE_UPLOADED, "N");
		values.put(IMAGE_STATUS, "Y");

		db.update(CREATE_CASE_TABLE, values, INSURANCE_COMPANY_CASE_ID + "=?",
				new String[] { String.valueOf(caseid) });

	}

	public void SetOfflineFlagOffline(String caseid) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(DATA_GENERATED, "N");
		values.put(REPORT_GEN, "Y");
		values.put(INSURANCE_COMPANY_IMAGE_UPLOADED, "N");
		values.put(IMAGE_STATUS, "Y");

		db.update(CREATE_CASE_TABLE, values, INSURANCE_COMPANY_CASE_ID + "=?",
				new String[] { String.valueOf(caseid) });

	}

	public void SetOfflineImageCaseid(String caseid, String id) {
		// Rewrites the case key of every image from the local id to the server case id, and sets
		// their flag to "Y" in the same statement.
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(IMAGE_FLAG, "Y");
		values.put(CASE_UID, caseid);

		db.update(IMAGES_TABLE, values, CASE_UID + "=?", new String[] { id });

	}

	public void SetOfflinereportCaseid(String caseid, String id) {
		// Rewrites the case key of the case's report_data rows from id to caseid.
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(CASE_UIDR, caseid);

		db.update(REPORT_DATA, values, CASE_UIDR + "=?", new String[] { id });


	}
	
	public void SetOfflineRemarksCaseid(String caseid, String id) {
		// Rewrites the remarks key from id to caseid.
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(CASE_ID, caseid);

		db.update(SPECIAL_REMARKS_TABLE, values, CASE_ID + "=?",
				new String[] { id });


	}

	public void deleteCase(String caseuid, String id) {
		// Deletes the case row by auto id. It then deletes child images, report rows and remarks
		// by caseuid, or by the auto id when caseuid is empty, following the keying rule used
		// before a server id exists.
		SQLiteDatabase db = getWritableDatabase();
		db.delete(CREATE_CASE_TABLE, CREATE_CASE_AUTO_GEN_ID + "=?",
				new String[] { String.valueOf(id) });

		if (TextUtils.isEmpty(caseuid)) {
			db.delete(IMAGES_TABLE, CASE_UID + "=?",
					new String[] { String.valueOf(id) });
			db.delete(REPORT_DATA,
					CASE_UIDR + "=?",
					new String[] { String.valueOf(id) });
			
			db.delete(SPECIAL_REMARKS_TABLE,
					CASE_ID + "=?",
					new String[] { String.valueOf(id) });
		} else {
			db.delete(IMAGES_TABLE, CASE_UID + "=?",
					new String[] { String.valueOf(caseuid) });
			db.delete(REPORT_DATA
					, CASE_UIDR + "=?",
					new String[] { String.valueOf(caseuid) });
			
			db.delete(SPECIAL_REMARKS_TABLE,
					CASE_ID + "=?",
					new String[] { String.valueOf(caseuid) });
		}

	}

	public void deleteConsumerCase(String caseid) {
		// Deletes only the case row with this server id. Its images, report rows and remarks are
		// kept.
		SQLiteDatabase db = getWritableDatabase();
		db.delete(CREATE_CASE_TABLE, INSURANCE_COMPANY_CASE_ID + "=?",
				new String[] { String.valueOf(caseid) });

	}
	
	public void deleteSpecialRemarks(String id) {
		// Removes the remark rows for one case key.
		SQLiteDatabase db = getWritableDatabase();
		db.delete(SPECIAL_REMARKS_TABLE, CASE_ID + "=?",
				new String[] { String.valueOf(id) });

	}

	public int GetOfflineCaeecount() {
		// Counts rows with status 1 whose time_stamp, compared as text, sorts before the current
		// UTC time plus 24 hours. Example: at 2020-01-01 10:00:00 the bound is 2020-01-02
		// 10:00:00. The text comparison orders correctly only when time_stamp uses the same
		// YYYY-MM-DD HH:MM:SS layout.
		SQLiteDatabase db = getReadableDatabase();
		Cursor mcursor = db.rawQuery("select count(*) from "
				+ CREATE_CASE_TABLE + " where " + STATUS + "='1'" + " and "
				+ TIME_STAMP + " < DATETIME('NOW', '24 hours')", null);

		mcursor.moveToFirst();
		int icount = mcursor.getInt(0);
		mcursor.close();
		return icount;
	}
	

	public int GetOfflineCaseCountOriental() {
		// Same test as GetOfflineCaeecount with a 48-hour bound.
		SQLiteDatabase db = getReadableDatabase();
		Cursor mcursor = db.rawQuery("select count(*) from "
				+ CREATE_CASE_TABLE + " where " + STATUS + "='1'" + " and "
				+ TIME_STAMP + " < DATETIME('NOW', '48 hours')", null);

		mcursor.moveToFirst();
		int icount = mcursor.getInt(0);
		mcursor.close();
		return icount;
	}
	

	
	public ArrayList<CreateCaseDao> getCaseByRegNumber(String regno) {
		
		ArrayList<CreateCaseDao> beans = new ArrayList<CreateCaseDao>();

		SQLiteDatabase db = getReadableDatabase();

		String selectQuery = "select * from " + CREATE_CASE_TABLE
				+ " where " + INSURANCE_COMPANY_VEHICAL_REG_NUM +" =?"
				+ " and " + CREATED_TIME_STAMP + " < DATETIME('NOW', '48 hours')";

		Cursor cur = db.rawQuery(selectQuery, new String[] { String.valueOf(regno) });

		while (cur.moveToNext()) {

			CreateCaseDao usercase = new CreateCaseDao();
			usercase.setCaseId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CASE_ID)));
			usercase.setCompId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_ID)));
			usercase.setCompRoId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_RO_ID)));
			usercase.setCompBranchId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_BRANCH_ID)));
			usercase.setAgentId(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_AGENT_ID)));
			usercase.setCustomerName(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CUSTOMER_NAME)));
			usercase.setCustomerContact(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CONTACT_NUMBER)));
			usercase.setAddress(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_ADDRESS)));
			usercase.setVehRegNo(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_VEHICAL_REG_NUM)));
			usercase.setVehType(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_VEH_TYPE)));

			usercase.setVehMake(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_VEH_MAKE)));
			usercase.setVehMode(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_VEH_MODE)));

			usercase.setChechisNum(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CHECHIS_NUM)));
			usercase.setEngineNum(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_ENGIN_NUM)));
			usercase.setFormatNum(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_FORMAT_NUM)));
			usercase.setRefNum(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_REF_NUM)));
			CreateCaseDao.setRelation(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_RELATION)));

			usercase.setInsStatus(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_INS_STATUS)));

			usercase.setCancelReason(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CANCEL_REASON)));
			usercase.setInspectionRemark(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_INSPECTION_REMARK)));
			usercase.setConKms(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CON_KM)));
			usercase.setConDetails(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_CON_DET)));
			usercase.setBillPayee(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_BILL_PAYEE)));
			usercase.setCaseRemark(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_REMARK)));
			usercase.setReportGenerated(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_REPORT_GENERATED)));

			usercase.setInsCompMod(cur.getString(cur
					.getColumnIndex(INSURANCE_COMPANY_MODE)));
			usercase.setTimeStamp(cur.getString(cur
					.getColumnIndex(TIME_STAMP)));
			usercase.setCreated_time_stamp(cur.getString(cur
					.getColumnIndex(CREATED_TIME_STAMP)));
			usercase.setStatus(cur.getString(cur
					.getColumnIndex(STATUS)));
			usercase.setReq_id(cur.getString(cur.getColumnIndex(INSURANCE_COMPANY_REQ_ID)));
			usercase.setReq_name(cur.getString(cur.getColumnIndex(INSURANCE_COMPANY_REQNAME)));
			beans.add(usercase);
		}

		if (cur != null)
			cur.close();

		return beans;
		
	}

	public ArrayList<InsuranceCompanyDao> getVehicalManufacturer(String vid) {
		// Each distinct manufacturer for the vehicle type, among enabled rows only, becomes a bean
		// whose id and name are both the manufacturer text.
		SQLiteDatabase db = getReadableDatabase();
		ArrayList<InsuranceCompanyDao> list = new ArrayList<InsuranceCompanyDao>();
		Cursor cursor = db.rawQuery(
				"select distinct(VEHICLE_MANUF) from vech where VEHICLE_TYPE=?"
						+ " and ENABLED='Y'", new String[] { String.valueOf(vid) });
		while (cursor.moveToNext()) {
			InsuranceCompanyDao beans = new InsuranceCompanyDao();
			beans.setName(cursor.getString(cursor
					.getColumnIndex("VEHICLE_MANUF")));
			beans.setId(cursor.getString(cursor.getColumnIndex("VEHICLE_MANUF")));
			list.add(beans);
		}
		if (cursor != null)
			cursor.close();
		// Closes the helper's shared connection. Any later get...Database call reopens it, but a
		// Cursor or database handle another method still holds becomes unusable.
		db.close();
		return list;
	}


	public ArrayList<String> getVehicalManufacturer_New(String vid) {
		// Same query as getVehicalManufacturer, returned as plain strings. It also closes the
		// shared connection.
		SQLiteDatabase db = getReadableDatabase();
		ArrayList<String> list = new ArrayList<String>();
		Cursor cursor = db.rawQuery(
				"select distinct(VEHICLE_MANUF) from vech where VEHICLE_TYPE=?"
						+ " and ENABLED='Y'", new String[] { String.valueOf(vid) });
		while (cursor.moveToNext()) {
			list.add(cursor.getString(cursor
					.getColumnIndex("VEHICLE_MANUF")));

		}
		if (cursor != null)
			cursor.close();
		db.close();
		return list;
	}



	public  boolean getVehicalManufacturer_New(String vechid,String manufname) {
		// True when an enabled row has this type and manufacturer. On the true path it returns
		// before db.close, so the connection stays open; on the false path it is closed.
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery(
				"select distinct(VEHICLE_MANUF) from vech where VEHICLE_TYPE=?"
						+ " and VEHICLE_MANUF =? and ENABLED=\'Y\'",
				new String[] { String.valueOf(vechid), String.valueOf(manufname) });
		if (cursor.moveToNext()) {
			cursor.close();
			return true;
		}
		if (cursor != null)
			cursor.close();
		db.close();
		return false;
	}
	public ArrayList<InsuranceCompanyDao> getVehicalModel(String vid,
			String manuf) {
		SQLiteDatabase db = getReadableDatabase();
		ArrayList<InsuranceCompanyDao> list = new ArrayList<InsuranceCompanyDao>();
		Cursor cursor = db
				.rawQuery(
						"select distinct( MODEL_NAME  ),VEHICLE_ID from vech where VEHICLE_TYPE=?"
								+ " and VEHICLE_MANUF =?"
								+ " and ENABLED=\'Y\'",
						new String[] { String.valueOf(vid), String.valueOf(manuf) });
		while (cursor.moveToNext()) {
			InsuranceCompanyDao beans = new InsuranceCompanyDao();
			beans.setName(cursor.getString(cursor.getColumnIndex("MODEL_NAME")));
			beans.setId(cursor.getString(cursor.getColumnIndex("VEHICLE_ID")));
			list.add(beans);
		}
		if (cursor != null)
			cursor.close();
		db.close();
		return list;
	}

	public String getVehicalModel_str(String vid,
			String manuf,String model) {
		SQLiteDatabase db = getReadableDatabase();
		String vehicleid = null;
		String Query = "select VEHICLE_ID from vech where VEHICLE_TYPE=?"
				+ " and VEHICLE_MANUF =?"
				+ " and MODEL_NAME =? and ENABLED=\'Y\'";

		Cursor cursor = db.rawQuery(
				Query, new String[] { String.valueOf(vid), String.valueOf(manuf), String.valueOf(model) });
		while (cursor.moveToNext()) {
			vehicleid = cursor.getString(cursor.getColumnIndex("VEHICLE_ID"));
		}
		if (cursor != null)
			cursor.close();
		db.close();
		return vehicleid;
	}
	

	public ArrayList<String> getVehicalModel_str(String vid,
			String manuf) {
		SQLiteDatabase db = getReadableDatabase();
		ArrayList<String> list = new ArrayList<String>();
		Cursor cursor = db
				.rawQuery(
						"select distinct( MODEL_NAME  ),VEHICLE_ID from vech where VEHICLE_TYPE=?"
								+ " and VEHICLE_MANUF =?"
								+ " and ENABLED=\'Y\'",
						new String[] { String.valueOf(vid), String.valueOf(manuf) });
		while (cursor.moveToNext()) {
			list.add( cursor.getString(cursor.getColumnIndex("MODEL_NAME")));
		
		}
		if (cursor != null)
			cursor.close();
		db.close();
		return list;
	}
	
	
	/**
	 * Appends every vehicle in one transaction and writes through the handle from
	 * getReadableDatabase. The stored model name joins model and subtype, e.g. "Swift" and "VXI"
	 * become "Swift - VXI".
	 */
	public void  InsertVehmaster(ArrayList<VehicleMaster> vmaster) {
		SQLiteDatabase db = this.getReadableDatabase();
		db.beginTransaction();
		for (int i = 0; i < vmaster.size(); i++) {
			Log.e("Vehile id", "    " + i);
			ContentValues values = new ContentValues();
			values.put("VEHICLE_ID", vmaster.get(i).getVEHID());
			values.put("VEHICLE_TYPE", vmaster.get(i).getVEHICLE_TYPE());
			values.put("VEHICLE_MANUF", vmaster.get(i).getVEHICLE_MANUF());
			values.put("MODEL_NAME", vmaster.get(i).getMODEL_NAME() + " - "
					+ vmaster.get(i).getMODEL_SUB_TYPE());
			values.put("ENABLED", vmaster.get(i).getENABLED());
			db.insert("vech", null, values);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	public void  InsertVehmasterNew(ArrayList<VehicleMaster> vmaster,String type) {
		// With type "" each row is appended. With any other type, the rows with that VEHICLE_ID
		// are deleted first, so the new row replaces them. A null type throws at equalsIgnoreCase.
		SQLiteDatabase db = this.getReadableDatabase();
		db.beginTransaction();
		for (int i = 0; i < vmaster.size(); i++) {
			Log.e("Vehile id", "    " + i);
			ContentValues values = new ContentValues();
			values.put("VEHICLE_ID", vmaster.get(i).getVEHID());
			values.put("VEHICLE_TYPE", vmaster.get(i).getVEHICLE_TYPE());
			values.put("VEHICLE_MANUF", vmaster.get(i).getVEHICLE_MANUF());
			values.put("MODEL_NAME", vmaster.get(i).getMODEL_NAME() + " - "
					+ vmaster.get(i).getMODEL_SUB_TYPE());
			values.put("ENABLED", vmaster.get(i).getENABLED());
			if (type.equalsIgnoreCase(""))
				db.insert("vech", null, values);
			else
			{
				db.delete("vech", "VEHICLE_ID=?", new String[]{vmaster.get(i).getVEHID()+""});
				db.insert("vech", null, values);
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}


	public void  InsertBankBranchUser(ArrayList<BrachUsers> usr) throws JSONException {
		// Empties branchuser, then writes one row per user of each branch inside the same
		// transaction. Example: two branches with three and one users yield four rows.
		SQLiteDatabase db = this.getReadableDatabase();
		db.beginTransaction();
		
		db.delete("branchuser", null, null);
		
		for (int i = 0; i < usr.size(); i++)
		{
			for(int j=0;j<usr.get(i).getUserDetails().size();j++)
			{
				ContentValues values = new ContentValues();
				values.put("BranchID", usr.get(i).getBranchID());
				values.put("BranchName", usr.get(i).getBranchName());
				values.put("Agency_Emp_code", usr.get(i).getUserDetails().get(j).getAgency_Emp_code());
				values.put("Mob_No", usr.get(i).getUserDetails().get(j).getMob_No());
				values.put("UserDisplayName", usr.get(i).getUserDetails().get(j).getUserDisplayName());
				values.put("UserID", usr.get(i).getUserDetails().get(j).getUserID());
				db.insert("branchuser", null, values);
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}


	public ArrayList<String> getBrach() {
		// GROUP BY BranchID returns one BranchName per branch id, taken from one of that branch's
		// rows.
		SQLiteDatabase db = getReadableDatabase();
		ArrayList<String> list = new ArrayList<String>();
		Cursor cursor = db.rawQuery("select BranchName from branchuser group by BranchID", null);
		while (cursor.moveToNext()) {
			list.add(cursor.getString(cursor.getColumnIndex("BranchName")));
		}
		if (cursor != null)
			cursor.close();
		db.close();
		return list;
	}



	public ArrayList<InsuranceCompanyDao> getBrachUsers(String brch,String mobileN) {
		// Lists a branch's users except the one whose mobile number equals mobileN. Each display
		// name is "UserDisplayName - Mob_No" and each id is UserID.
		SQLiteDatabase db = getReadableDatabase();
		ArrayList<InsuranceCompanyDao> list = new ArrayList<InsuranceCompanyDao>();
		Cursor cursor = db.rawQuery("select UserID,UserDisplayName,Mob_No from branchuser where BranchName=? and Mob_No!=?",
				new String[] { String.valueOf(brch), String.valueOf(mobileN) });
		while (cursor.moveToNext()) {
			InsuranceCompanyDao ins=new InsuranceCompanyDao();
			ins.setName(cursor.getString(cursor.getColumnIndex("UserDisplayName"))+" - "+cursor.getString(cursor.getColumnIndex("Mob_No")));
			ins.setId(cursor.getString(cursor.getColumnIndex("UserID")));
			list.add(ins);
		}
		if (cursor != null)
			cursor.close();
		db.close();
		return list;
	}
}
