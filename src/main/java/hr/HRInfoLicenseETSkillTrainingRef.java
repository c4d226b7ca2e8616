/*
 * Keeps an HR person's licenses, exams taken, skills, trainings, logout (OB) entries and training
 * applications by building SQL text from servlet request values and running it through
 * DBOperation. Each operateOn* entry point reads the session's userIndex, resolves emp_id to an
 * internal index, and then dispatches on iAction (0 delete, 1 add, 2 edit, 3 view one, 4 view all)
 * to private add, edit, delete and view helpers. The field bolIsApplicant, set from the applicant_
 * parameter, makes the license, exam, skill and training helpers use the HR_APPL_INFO_* tables
 * instead of HR_INFO_*. strErrMsg holds the reason behind a null or false result for getErrMsg.
 * The search methods page their results through the inherited ConstructSearch helpers, using
 * defSearchSize as the page size.
 */
package hr;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.ConstructSearch;
import utility.ConversionTable;
import utility.DBOperation;
import utility.ErrorLog;
import utility.WebInterface;

/**
 * Extends ConstructSearch to reuse constructCondition, constructSortByCondition and the paged
 * executeQuery, and to read the inherited req field in searchTrngAppl.
 */
public class HRInfoLicenseETSkillTrainingRef extends ConstructSearch{
	
	/**
	 * Page size passed to the paged super.executeQuery. searchTrngAppl and
	 * operateOnBatchOBApplication set it to 0 for print or show-all requests, and that value stays
	 * on the instance for every later search.
	 */
	public int defSearchSize = 15;
	
	/**
	 * Text of the last failure, read through getErrMsg. Only the two constructors that do not take
	 * a request reset it. A successful call leaves any earlier message in place, so read it only
	 * after a null or false result.
	 */
	private String strErrMsg;
	/**
	 * When true, the license, exam, skill and training helpers work on the applicant tables. The
	 * operateOn* methods only ever set it to true, never back to false, so on a reused instance it
	 * stays true for later calls.
	 */
	boolean bolIsApplicant;
	
	/**
	 * Runs the CONDUCTED_BY_INDEX migration check before anything else, so the training tables
	 * have the columns that the training queries below select and write. Every construction
	 * through this constructor therefore sends the probe query to the database.
	 */
	public HRInfoLicenseETSkillTrainingRef(DBOperation dbOP) {
		moveTrngConductorIndex(dbOP);
		
		strErrMsg = null;
		bolIsApplicant = false;
	}
	
	public HRInfoLicenseETSkillTrainingRef(HttpServletRequest req) {
		// Stores the request in the inherited field that searchTrngAppl reads. Java's defaults
		// leave strErrMsg null and bolIsApplicant false, the same state the other constructors
		// set.
		super.req = req;
	}
	
	public HRInfoLicenseETSkillTrainingRef() {
		strErrMsg = null;
		bolIsApplicant = false;
	}
	
	
	public String getErrMsg(){
		// Returns the message set by the most recent failure. It may be stale after a successful
		// call, because success never clears it.
		return strErrMsg;
	}
	
	/**
		Operations on employee License
		
		* If operation is edit, delete or view one, needed information is information index.
		*
		*	iAction:
			0 - delete
			1 - add
			2 - edit
			3 - view and get one
			4 - view all and get all
	**/
	public Vector operateOnLicense(DBOperation dbOP, HttpServletRequest req, 
																		int iAction){
		// Stays empty if iAction is outside 0 to 4: no case in the switch matches, so the caller
		// gets this empty Vector rather than null.
		Vector vRetResult = new Vector();
			
		// Filled only for delete, edit and view-one, the actions that target a single existing
		// row.
		String strInfoIndex = null;
				
		//check if entity is applicant
		if( (new WebInterface(req)).fillTextValue("applicant_").compareTo("1") == 0)
				bolIsApplicant = true;
		

		//get authorized user id from session.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		// The session's userIndex becomes ENCODED_BY or LAST_MODIFIED_BY in the SQL.
		// getSession(false) is expected to find an existing session.
		if(strAuthID == null) {
			strErrMsg = " You are logged out of the system. Please relogin.";
			return null;
		}
		
		//check here if infor index is valid or not. 
		if(iAction == 2 || iAction == 3 || iAction == 0) {
			// Delete, edit and view-one identify the row by info_index, so a blank or
			// whitespace-only value stops the call before any database work.
			strInfoIndex = req.getParameter("info_index");
			
			if(strInfoIndex == null || strInfoIndex.trim().length() < 1) {
				strErrMsg = " Invalid information index. Please try again.";
				return null;
			}
		}
		
		//check here if emp_id a valid one or not.
		String strEmpIndex = req.getParameter("emp_id");
		// Falls back to a request attribute named emp_id when no such parameter exists, so a page
		// that forwards with setAttribute can also supply the person.
		if(strEmpIndex == null || strEmpIndex.trim().length() == 0) {
			strEmpIndex = (String)req.getAttribute("emp_id");
			if(strEmpIndex == null || strEmpIndex.trim().length() == 0) {
				strErrMsg = "ID can't be empty.";
				return null;
			}
		}
		
		//map to user_index to search other tables.
		if(bolIsApplicant) 
			strEmpIndex = new HRUtil().mapApplIDtoApplIndex(dbOP, strEmpIndex);
		else
			strEmpIndex = dbOP.mapUIDToUIndex(strEmpIndex);
		// Applicants map through HRUtil and employees through dbOP.mapUIDToUIndex. A null from
		// either means no matching person, and the message says which kind was missing.
		if(strEmpIndex == null) {
			if(bolIsApplicant) 
				strErrMsg = "Applicant is not created yet.";
			else				
				strErrMsg = "Employee has no profile.";
			return null;
		}
		
		
		// Every successful write is followed by a fresh view of all the person's licenses, so the
		// page gets the updated list in one round trip. Any write failure returns null with
		// strErrMsg already set by the helper.
		switch(iAction) {
			case 0://delete
				if(!deleteLicense(dbOP, req , strAuthID, strInfoIndex))
					return null;
				
				// viewLicense returns null when no rows remain. Deleting the person's last license
				// therefore also yields null, with strErrMsg left as it was.
				vRetResult = viewLicense(dbOP, strEmpIndex, null);
				break;			
			case 1://add
				if(!addLicense(dbOP, req, strEmpIndex, strAuthID))
					return null;
				
				vRetResult = viewLicense(dbOP, strEmpIndex, null);
				break;
			case 2://edit
				if(!editLicense(dbOP, req , strAuthID, strInfoIndex))
					return null;
					
				vRetResult = viewLicense(dbOP, strEmpIndex, null);
				break;
			case 3://view one.
				// Passes info_index through, so the view adds an info_index filter and returns at
				// most that one row's fields.
				vRetResult = viewLicense(dbOP, strEmpIndex, strInfoIndex);
				break;
			case 4://view all
				vRetResult = viewLicense(dbOP, strEmpIndex, null);
				break;
		}
		return vRetResult;
	}
		
	/**
		<funcName.: addLicense
		<purpose....: add license to table
		<parameters.: DBOperation dbOP, req and strEmpIndex
		<returntype.: boolean - true for successful. Otherwise false.
	**/
	private boolean addLicense(DBOperation dbOP, HttpServletRequest req, 
								String strEmpIndex, String strAuthID){
					
		// Reads the form through WebInterface. fillTextValue is treated as non-null below, because
		// only the lindex result is checked for null.
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		//check if entity is applicant
		String strTargetTable= null;
		// The same applicant-or-employee table choice is repeated in every license helper, so all
		// four methods always act on the same table.
		if(bolIsApplicant)
			strTargetTable = "HR_APPL_INFO_LICENSE";
		else
			strTargetTable = "HR_INFO_LICENSE";
		
		// lindex is the chosen preload license index. It goes unquoted into the LICENSE_INDEX
		// column, so an empty value is rejected first.
		String strTemp = WI.fillTextValue("lindex");
		if(strTemp == null || strTemp.length() == 0){
			strErrMsg = " Please select license";
			return false;
		}
		
		String strIssueDate = WI.fillTextValue("issuedate");
		String strExpiryDate = WI.fillTextValue("expirydate");
		
		
		// An issue date is optional. A non-empty value must convert through
		// ConversionTable.convertTOSQLDateFormat and is then wrapped in single quotes. An empty
		// value becomes Java null, which string concatenation writes as the word null, so the
		// insert stores SQL NULL.
		if(strIssueDate.length() != 0) {
			strIssueDate = ConversionTable.convertTOSQLDateFormat(strIssueDate);
			if(strIssueDate == null || strIssueDate.length() == 0){
				strErrMsg = " Invalid issue date";
				return false;
			}
			// Quoting is done here rather than in the SQL text, so that the null branch can stay
			// unquoted.
			strIssueDate = "'"+strIssueDate+"'";
		}
		else
			strIssueDate = null;
			
		// Same rule as the issue date: for example, an empty expirydate yields "..., null, ..." in
		// the values list, and an unconvertible one stops with " Invalid expiration date".
		if(strExpiryDate.length() != 0) {
			strExpiryDate = ConversionTable.convertTOSQLDateFormat(strExpiryDate);
			if(strExpiryDate == null || strExpiryDate.length() == 0){
				strErrMsg = " Invalid expiration date";
				return false;
			}
			strExpiryDate = "'"+strExpiryDate+"'";
		}
		else
			strExpiryDate = null;
		
		// The column and value lists must stay in the same order. Text fields go through
		// getInsertValueForDB with the flag true and a "NULL" fallback. exam_index goes through
		// with false and no fallback. CREATE_DATE is today's date from WebInterface.
		strSQLQuery = " insert into "+strTargetTable+" (USER_INDEX, LICENSE_INDEX "+
						", LICENSE_NO, DATE_ISSUED, DATE_EXPIRED, PLACE_ISSUED , REMARKS "+
						", CREATE_DATE, ENCODED_BY,EXAM_INDEX )"+
						" values ("+strEmpIndex+", "+
						strTemp+", "+
						WI.getInsertValueForDB(req.getParameter("license"), true, "NULL") +", "+
						strIssueDate +", "+
						strExpiryDate +", "+
						WI.getInsertValueForDB(req.getParameter("place"), true, "NULL") +", "+
						WI.getInsertValueForDB(req.getParameter("remarks"), true, "NULL") + ", '"+
						WI.getTodaysDate()+"', "+strAuthID+","+
						WI.getInsertValueForDB(req.getParameter("exam_index"), false, null)+")";
		
		// Inserts pass no login_log_index and no table name, with false, unlike edit and delete,
		// which pass both and true. A result below 1 (no row or an error) counts as failure.
		if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 1) {
			strErrMsg = "Error in connection. Please try again.";
			//log error.
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in INSERT query "+strTargetTable+" TABLE", strErrorToLog, 
					"HRInfoLicenseETSkillTraining", "addLicense(..)");
			
			System.out.println(strSQLQuery);						
			return false;
		}
		
		return true;
	}
	/**
		<funcName.: editLicense
		<purpose....: edit a certain license.
		<parameters.: DBOperation dbOP, req and strInfoIndex
		<returntype.: boolean - true for successful. Otherwise false.
	**/
	private boolean editLicense(DBOperation dbOP, HttpServletRequest req, 
									String strAuthID, String strInfoIndex){
		
		// Mirrors addLicense, except that the existing row is found by info_index and
		// LAST_MODIFIED_* columns are written instead of CREATE_DATE and ENCODED_BY.
		String strSQLQuery= null;
		WebInterface WI = new WebInterface(req);
		
		//check if entity is applicant
		String strTargetTable = null;
		if(bolIsApplicant)
			strTargetTable = "HR_APPL_INFO_LICENSE";
		else
			strTargetTable = "HR_INFO_LICENSE";
		
		// The license must still be chosen on edit, because LICENSE_INDEX is rewritten from it
		// unquoted.
		String strTemp = WI.fillTextValue("lindex");
		if(strTemp == null || strTemp.length() == 0){
			strErrMsg = " Please select license name";
			return false;
		}
		
		String strIssueDate = WI.fillTextValue("issuedate");
		String strExpiryDate = WI.fillTextValue("expirydate");
		
		
		// Clearing a date field on the form sets the stored date to NULL, because the empty string
		// becomes the literal null in the SET clause.
		if(strIssueDate.length() != 0) {
			strIssueDate = ConversionTable.convertTOSQLDateFormat(strIssueDate);
			if(strIssueDate == null || strIssueDate.length() == 0){
				strErrMsg = " Invalid issue date";
				return false;
			}
			strIssueDate = "'"+strIssueDate+"'";
		}
		else
			strIssueDate = null;
			
		if(strExpiryDate.length() != 0) {
			strExpiryDate = ConversionTable.convertTOSQLDateFormat(strExpiryDate);
			if(strExpiryDate == null || strExpiryDate.length() == 0){
				strErrMsg = " Invalid expiration date";
				return false;
			}
			strExpiryDate = "'"+strExpiryDate+"'";
		}
		else
			strExpiryDate = null;
		
		// Only live rows (is_del 0, is_valid 1) are updated. Editing a row that was already
		// soft-deleted matches nothing, returns 0 and is reported with the generic connection
		// message.
		strSQLQuery = " update "+strTargetTable+" set LICENSE_INDEX="+
						strTemp+", "+
						 "LICENSE_NO = "+
						(WI.getInsertValueForDB(req.getParameter("license"), true, "NULL")) +
						", DATE_ISSUED = "+ strIssueDate+
						", DATE_EXPIRED = "+ strExpiryDate+
						", PLACE_ISSUED = "+
						WI.getInsertValueForDB(req.getParameter("place"), true, "NULL") +
						", REMARKS = "+
						WI.getInsertValueForDB(req.getParameter("remarks"), true, "NULL") +
						", LAST_MODIFIED_DATE ='"+(new WebInterface()).getTodaysDate()+"'"+
						", LAST_MODIFIED_BY ="+strAuthID +
						", EXAM_INDEX = "+WI.getInsertValueForDB(req.getParameter("exam_index"), false, null) +
						" where is_del = 0 and is_valid=1 and info_index = "+strInfoIndex;
		
		//log error here if no information is loaded.  
		String strLoginLogIndex = (String)req.getSession(false).getAttribute("login_log_index");
		// Passes the session's login_log_index and the table name together with true. These are
		// the same extra arguments that the delete helpers pass.
		if(dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex, strTargetTable, true) < 1) {
			strErrMsg = "Error in connection. Please try again.";
			//log error.
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in UPDATE query "+strTargetTable+" TABLE", strErrorToLog, 
					"HRInfoLicenseETSkillTraining", "editLicense(..)");
			
			System.out.println(strSQLQuery);						
			return false;
		}
		return true;
	}
	
	/**
		<funcName.: viewLicense
		<purpose....: view a certain license or all certain license of user.
		<parameters.: DBOperation dbOP, strEmpIndex & strInfoIndex
		<returntype.: vector(if strInfoIndex is null, vector is vector of vector) 
						otherwise, 
						vector is a one dimensional vector.
	**/
	private Vector viewLicense(DBOperation dbOP, String strEmpIndex, 
								String strInfoIndex){
		
		// Builds a flat Vector with 11 entries per license: license index, name, number, issued,
		// expired, place, remarks, info index, exam index, rating and exam date. For example, two
		// licenses give 22 entries, and the second row starts at position 11.
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface();
				
		//check if entity is applicant
		String strTargetTable = null;
		if(bolIsApplicant)
			strTargetTable = "HR_APPL_INFO_LICENSE";
		else
			strTargetTable = "HR_INFO_LICENSE";
		
		// Left joins keep a license row even when its preload name or linked exam is missing,
		// leaving those columns null. The rating and exam date always come from hr_info_exam,
		// whichever license table is used.
		strSQLQuery = " select "+strTargetTable+".LICENSE_INDEX,LICENSE_NAME, "+
					" LICENSE_NO, DATE_ISSUED, DATE_EXPIRED, PLACE_ISSUED,"+strTargetTable+".REMARKS,  "+
					" "+strTargetTable+".INFO_INDEX,exam_index, rating,exam_date "+
					" from "+strTargetTable+
					" left join HR_PRELOAD_LICENSE on ( "+strTargetTable+".LICENSE_INDEX = HR_PRELOAD_LICENSE.LICENSE_INDEX) "+
					" left join  hr_info_exam on (exam_index = hr_info_exam.info_index) "+
					" where "+strTargetTable+".is_del=0 and "+strTargetTable+".is_valid =1 and "+
					strTargetTable+".user_index="+strEmpIndex;
		// Adds the info_index filter only for view-one. A null or blank value lists all live rows
		// of the person.
		if(strInfoIndex != null && strInfoIndex.trim().length() > 0)
			strSQLQuery = strSQLQuery + " and "+strTargetTable+".info_index = "+strInfoIndex;
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				// Issue and expiry dates are converted with ConversionTable.convertMMDDYYYY.
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(4)));
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(5)));
				vRetResult.addElement(rs.getString(6));
				vRetResult.addElement(rs.getString(7));
				vRetResult.addElement(rs.getString(8));//info index
				vRetResult.addElement(rs.getString(9));//exam_index
				vRetResult.addElement(rs.getString(10));//rating
				// A null exam date is added as null so that every row keeps exactly 11 entries and
				// the caller's fixed offsets stay aligned.
				if(rs.getDate(11) != null)
					vRetResult.addElement(WI.formatDate(rs.getDate(11), 10));//exam_date
				else
					vRetResult.addElement(null);				
			}
			rs.close();
							
			// No rows gives null without setting strErrMsg, which is how callers tell "nothing
			// recorded" apart from an SQL error.
			if(vRetResult == null || vRetResult.size() == 0)
				return null;

			return vRetResult;
		}
		catch(SQLException sqlE){
			// An SQLException sets the message, logs the query and returns null. The ResultSet is
			// closed only on the normal path.
			strErrMsg = "Error in Connection. Please try again.";
			//log error.
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in SELECT query "+strTargetTable+" TABLE", strErrorToLog, 
					"HRInfoLicenseETSkillTraining", "viewLicense(..)");
			
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);						
			return null;
		}
	}
	/**
		<funcName.: deleteLicense
		<purpose....: delete an existing license by setting is_del to 1 from a certain user.
		<parameters.: DBOperation dbOP, req , strAuthID & strInfoIndex
		<returntype.: boolean - true for successful. Otherwise false.
	**/
	private boolean deleteLicense(DBOperation dbOP, HttpServletRequest req , 
									String strAuthID, String strInfoIndex){
		// A delete is a soft delete: is_del becomes 1 and is_valid 0, so the view and edit filters
		// (is_del 0, is_valid 1) no longer see the row.
		String strSQLQuery = null;
		//check if entity is applicant
		String strTargetTable = null;
		if(bolIsApplicant)
			strTargetTable = "HR_APPL_INFO_LICENSE";
		else
			strTargetTable = "HR_INFO_LICENSE";
		
		// Matches the row by info_index only and stamps who made the change and when.
		strSQLQuery = " update "+strTargetTable+" set is_del=1, is_valid=0, "+
							" LAST_MODIFIED_BY= "+strAuthID +", LAST_MODIFIED_DATE = '"+
							(new WebInterface()).getTodaysDate() +"'"+
					" where info_index = "+strInfoIndex;
		
		String strLoginLogIndex = (String)req.getSession(false).getAttribute("login_log_index");
		// Zero affected rows is treated like an error and reported as a connection problem.
		if(dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex, strTargetTable, true) < 1) {
			strErrMsg = "Error in connection. Please try again.";
			//log error.
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in UPDATE query "+strTargetTable+" TABLE", strErrorToLog, 
					"HRInfoLicenseETSkillTraining", "deleteLicense(..)");
			
			System.out.println(strSQLQuery);						
			return false;
		}
	
		return true;
	}
	
	/**
		Operations on employee Exams taken
		
		* If operation is edit, delete or view one, needed information is information index.
		*
		*	iAction:
			0 - delete
			1 - add exam
			2 - edit exam
			3 - view exam and get one.
			4 - view all exams and get all.
	**/
	public Vector operateOnExamTaken(DBOperation dbOP, HttpServletRequest req, 
																		int iAction){
		// Same flow as operateOnLicense, but every refresh goes through viewExam, whose rows have
		// 9 entries.
		Vector vRetResult = new Vector();
			
		String strInfoIndex = null;
		
		//check if entity is applicant
		if( (new WebInterface(req)).fillTextValue("applicant_").compareTo("1") == 0)
				bolIsApplicant = true;
		
		
		//get authorized user id from session.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = " You are logged out of the system. Please relogin.";
			return null;
		}
		
		//check here if infor index is valid or not. 
		if(iAction == 2 || iAction == 3 || iAction == 0) {
			// Required for delete, edit and view-one. A blank value ends the call before emp_id is
			// even read.
			strInfoIndex = req.getParameter("info_index");
			
			if(strInfoIndex == null || strInfoIndex.trim().length() < 1) {
				strErrMsg = " Invalid information index. Please try again.";
				return null;
			}
		}
		
		//check here if emp_id a valid one or not.
		String strEmpIndex = req.getParameter("emp_id");
		
		// Uses the same parameter-then-attribute lookup for the person as the license path.
		if(strEmpIndex == null || strEmpIndex.trim().length() == 0) {
			strEmpIndex = (String)req.getAttribute("emp_id");
			if(strEmpIndex == null || strEmpIndex.trim().length() == 0) {
				strErrMsg = "ID can't be empty.";
				return null;
			}
		}
		
		//map to user_index to search other tables.
		if(bolIsApplicant) 
			strEmpIndex = new HRUtil().mapApplIDtoApplIndex(dbOP, strEmpIndex);
		else		
			strEmpIndex = dbOP.mapUIDToUIndex(strEmpIndex);
		// A null index here means the mapping found no applicant or employee for the given ID.
		if(strEmpIndex == null) {
			if(bolIsApplicant) 
				strErrMsg = "Applicant is not created yet.";
			else				
				strErrMsg = "Employee has no profile.";
			return null;
		}
		
		
		// A successful delete, add or edit returns the refreshed full list from viewExam. Because
		// viewExam returns null on an empty result, removing the last exam also returns null.
		switch(iAction) {
			case 0://delete
				if(!deleteExam(dbOP, req , strAuthID, strInfoIndex))
					return null;
				
				vRetResult = viewExam(dbOP, strEmpIndex, null);
				break;			
			case 1://add
				if(!addExam(dbOP, req, strEmpIndex, strAuthID))
					return null;
				
				vRetResult = viewExam(dbOP, strEmpIndex, null);
				break;
			case 2://edit
				if(!editExam(dbOP, req , strAuthID, strInfoIndex))
					return null;
					
				vRetResult = viewExam(dbOP, strEmpIndex, null);
				break;
			case 3://view one.
				vRetResult = viewExam(dbOP, strEmpIndex, strInfoIndex);
				break;
			case 4://view all
				vRetResult = viewExam(dbOP, strEmpIndex, null);
				break;
		}
		return vRetResult;
	}
	
	/**
		<funcName.: deleteExam
		<purpose....: delete an existing exam taken by setting is_del to 1 from a certain user.
		<parameters.: DBOperation dbOP, req , strAuthID & strInfoIndex
		<returntype.: boolean - true for successful. Otherwise false.
	**/
	private boolean deleteExam(DBOperation dbOP, HttpServletRequest req , 
									String strAuthID, String strInfoIndex){
		// Soft-deletes an exam record in the applicant or employee exam table chosen by
		// bolIsApplicant.
		String strSQLQuery = null;
		//check if entity is applicant
		String strTargetTable = null;
		if(bolIsApplicant)
			strTargetTable = "HR_APPL_INFO_EXAM";
		else
			strTargetTable = "HR_INFO_EXAM";
		
		// Sets is_del 1 and is_valid 0, so viewExam and getComboForExamsTaken both stop listing
		// the row.
		strSQLQuery = " update "+strTargetTable+" set is_del=1, is_valid=0, "+
							" LAST_MODIFIED_BY= "+strAuthID +", LAST_MODIFIED_DATE = '"+
							(new WebInterface()).getTodaysDate() +"'"+
					" where info_index = "+strInfoIndex;
		
		//log error here if no information is loaded.  
		String strLoginLogIndex = (String)req.getSession(false).getAttribute("login_log_index");
		if(dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex, strTargetTable, true) < 1) {
			strErrMsg = "Error in connection. Please try again.";
			//log error.
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in UPDATE query "+strTargetTable+" TABLE", strErrorToLog, 
					"HRInfoLicenseETSkillTraining", "deleteExam(..)");
			
			System.out.println(strSQLQuery);						
			return false;
		}
	
		return true;
	}
	
	/**
		<funcName.: addExam
		<purpose....: add exam taken to table
		<parameters.: DBOperation dbOP, req and strEmpIndex
		<returntype.: boolean - true for successful. Otherwise false.
	**/
	private boolean addExam(DBOperation dbOP, HttpServletRequest req, 
								String strEmpIndex, String strAuthID){
					
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		
		//check if entity is applicant
		String strTargetTable = null;
		if(bolIsApplicant)
			strTargetTable = "HR_APPL_INFO_EXAM";
		else
			strTargetTable = "HR_INFO_EXAM";

		// exam is the EXAM_NAME_INDEX from the preload list and is inserted unquoted, so it must
		// be present.
		String strTemp = WI.fillTextValue("exam");
		if(strTemp == null || strTemp.length() == 0){
			strErrMsg = " Please select exam name.";
			return false;
		}
			
		// The exam date is converted inline, and the converted result goes through
		// getInsertValueForDB with a "NULL" fallback. rank and rating are numeric with a "NULL"
		// fallback. rselect fills RATING_UNIT with a fallback of "0".
		strSQLQuery = " insert into "+strTargetTable+" (USER_INDEX, EXAM_NAME_INDEX "+
						", EXAM_DATE, EXAM_PLACE, RANK, RATING , RATING_UNIT, REMARKS "+
						", CREATE_DATE, ENCODED_BY)"+
						" values ("+strEmpIndex+", "+
						strTemp+", "+
						WI.getInsertValueForDB(ConversionTable.convertTOSQLDateFormat(
							req.getParameter("date")), true, "NULL") +", "+						
						WI.getInsertValueForDB(req.getParameter("place"), true, "NULL") +", "+
						WI.getInsertValueForDB(req.getParameter("rank"), false, "NULL") +", "+
						WI.getInsertValueForDB(req.getParameter("rating"), false, "NULL") +", "+
						WI.getInsertValueForDB(req.getParameter("rselect"), false, "0") +", "+
						WI.getInsertValueForDB(req.getParameter("remarks"), true, "NULL") + ", '"+
						(new WebInterface()).getTodaysDate()+"', "+strAuthID+")";
		
		// Like the other inserts, this passes no log index or table name. Fewer than 1 affected
		// row is a failure.
		if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 1) {
			strErrMsg = "Error in connection. Please try again.";
			//log error.
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in INSERT query "+strTargetTable+" TABLE", strErrorToLog, 
					"HRInfoLicenseETSkillTraining", "addExam(..)");
			
			System.out.println(strSQLQuery);						
			return false;
		}
		
		return true;
	}
	/**
		<funcName.: editExam
		<purpose....: edit a certain exam taken 
		<parameters.: DBOperation dbOP, req and strInfoIndex
		<returntype.: boolean - true for successful. Otherwise false.
	**/
	private boolean editExam(DBOperation dbOP, HttpServletRequest req, 
									String strAuthID, String strInfoIndex){
		
		String strSQLQuery= null;
		// Validation matches addExam. Only the exam name index is mandatory.
		WebInterface WI = new WebInterface(req);
		//check if entity is applicant
		String strTargetTable = null;
		if(bolIsApplicant)
			strTargetTable = "HR_APPL_INFO_EXAM";
		else
			strTargetTable = "HR_INFO_EXAM";
		
		String strTemp = WI.fillTextValue("exam");
		if(strTemp == null || strTemp.length() == 0){
			strErrMsg = " Please select exam name.";
			return false;
		}
		

		
		// Rewrites every exam column from the form, so a field left blank on edit is set to its
		// fallback rather than kept. Only rows with is_del 0 and is_valid 1 are touched.
		strSQLQuery = " update "+strTargetTable+" set EXAM_NAME_INDEX="+strTemp+", "+
						 "EXAM_DATE = "+
						WI.getInsertValueForDB(ConversionTable.convertTOSQLDateFormat(
							req.getParameter("date")), true, "NULL") +", "+						
						 "EXAM_PLACE = "+
						WI.getInsertValueForDB(req.getParameter("place"), true, "NULL") +
						", RANK = "+
						WI.getInsertValueForDB(req.getParameter("rank"), false, "NULL") +
						", RATING = "+
						WI.getInsertValueForDB(req.getParameter("rating"), false, "NULL") +
						", RATING_UNIT = "+
						WI.getInsertValueForDB(req.getParameter("rselect"), false, "0") +
						", REMARKS = "+
						WI.getInsertValueForDB(req.getParameter("remarks"), true, "NULL") +
						", LAST_MODIFIED_DATE ='"+(new WebInterface()).getTodaysDate()+"'"+
						", LAST_MODIFIED_BY ="+strAuthID +
						" where is_del = 0 and is_valid=1 and info_index = "+strInfoIndex;
		
		//log error here if no information is loaded.  
		String strLoginLogIndex = (String)req.getSession(false).getAttribute("login_log_index");
		// Passes the session login_log_index, the table name and true, the same extra arguments
		// used by the other edits.
		if(dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex, strTargetTable, true) < 1) {
			strErrMsg = "Error in connection. Please try again.";
			//log error.
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in UPDATE query "+strTargetTable+" TABLE", strErrorToLog, 
					"HRInfoLicenseETSkillTraining", "editExam(..)");
			
			System.out.println(strSQLQuery);						
			return false;
		}
		
		return true;
	}
	
	/**
		<funcName.: viewExam
		<purpose....: view a certain exam taken or all certain exams taken of user.
		<parameters.: DBOperation dbOP, strEmpIndex & strInfoIndex
		<returntype.: vector(if strInfoIndex is null, vector is vector of vector) 
						otherwise, 
						vector is a one dimensional vector.
	**/
	private Vector viewExam(DBOperation dbOP, String strEmpIndex, 
								String strInfoIndex){
		
		String strSQLQuery = null;
		ResultSet rs = null;
		// Produces 9 entries per exam: name index, name, date, place, rank, rating, rating unit,
		// remarks and info index.
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface();
				
		//check if entity is applicant
		String strTargetTable = null;
		if(bolIsApplicant)
			strTargetTable = "HR_APPL_INFO_EXAM";
		else
			strTargetTable = "HR_INFO_EXAM";
		
		// The left join keeps exams whose name index has no preload entry, with a null name. The
		// is_del, is_valid, user_index and info_index conditions are unqualified column names.
		strSQLQuery = " select "+strTargetTable+".EXAM_NAME_INDEX, EXAM_NAME, "+
					" EXAM_DATE, EXAM_PLACE, RANK, RATING, RATING_UNIT, REMARKS, "+
					" "+strTargetTable+".INFO_INDEX "+
					" from "+strTargetTable+
					" left join HR_PRELOAD_EXAM_NAME on ("+strTargetTable+".EXAM_NAME_INDEX = "+
						"HR_PRELOAD_EXAM_NAME.EXAM_NAME_INDEX) "+
					" where is_del=0 and is_valid =1 and user_index="+strEmpIndex;
		if(strInfoIndex != null && strInfoIndex.trim().length() > 0)
			strSQLQuery = strSQLQuery + " and info_index = "+strInfoIndex;
		
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				// The exam date is converted with ConversionTable.convertMMDDYYYY.
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(3)));
				vRetResult.addElement(rs.getString(4));
				vRetResult.addElement(rs.getString(5));
				// getFloat returns 0 for SQL NULL, so a missing rating shows as "0.0" rather than
				// null. A rating of 85.5 becomes "85.5".
				vRetResult.addElement(Float.toString(rs.getFloat(6)));
				vRetResult.addElement(rs.getString(7));
				vRetResult.addElement(rs.getString(8));
				vRetResult.addElement(rs.getString(9));				
			}
			rs.close();
		}
		catch(SQLException sqlE){
			// On an SQL error the method returns null here. The empty check below is reached only
			// when the query succeeded.
			strErrMsg = "Error in Connection. Please try again.";
			//log error.
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in SELECT query "+strTargetTable+" TABLE", strErrorToLog, 
					"HRInfoLicenseETSkillTraining", "viewExam(..)");
			
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);						
			return null;
		}
		
		// An empty result returns null without a message, as in viewLicense.
		if(vRetResult == null || vRetResult.size() == 0)
			return null;

		return vRetResult;
	}
	
	/**
		Operations on employee Skills
		
		* If operation is edit, delete or view one, needed information is information index.
		*
		*	iAction:
			0 - delete
			1 - add skill
			2 - edit skill
			3 - view skill and get one.
			4 - view all skills and get all.
	**/
	public Vector operateOnSkills(DBOperation dbOP, HttpServletRequest req, 
																		int iAction){
		// Same flow as the license and exam paths; the refreshed lists come from viewSkills, with
		// 5 entries per skill.
		Vector vRetResult = new Vector();
			
		String strInfoIndex = null;

		//check if entity is applicant
		if( (new WebInterface(req)).fillTextValue("applicant_").compareTo("1") == 0)
				bolIsApplicant = true;
		
		
		//get authorized user id from session.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = " You are logged out of the system. Please relogin.";
			return null;
		}
		
		//check here if infor index is valid or not. 
		if(iAction == 2 || iAction == 3 || iAction == 0) {
			// The row-targeting actions (0, 2 and 3) require info_index.
			strInfoIndex = req.getParameter("info_index");
			
			if(strInfoIndex == null || strInfoIndex.trim().length() < 1) {
				strErrMsg = " Invalid information index. Please try again.";
				return null;
			}
		}
		
		//check here if emp_id a valid one or not.
		String strEmpIndex = req.getParameter("emp_id");
		

		// The person comes from the emp_id parameter, or else from the request attribute.
		if(strEmpIndex == null || strEmpIndex.trim().length() == 0) {
			strEmpIndex = (String)req.getAttribute("emp_id");
			if(strEmpIndex == null || strEmpIndex.trim().length() == 0) {
				strErrMsg = "ID can't be empty.";
				return null;
			}
		}
		
		//map to user_index to search other tables.
		if(bolIsApplicant) 
			strEmpIndex = new HRUtil().mapApplIDtoApplIndex(dbOP, strEmpIndex);
		else	
			strEmpIndex = dbOP.mapUIDToUIndex(strEmpIndex);
		// Stops with an applicant- or employee-specific message when the ID does not resolve.
		if(strEmpIndex == null) {
			if(bolIsApplicant) 
				strErrMsg = "Applicant is not created yet.";
			else					
				strErrMsg = "Employee has no profile.";
			return null;
		}
		
		
		// Writes are followed by a full refresh. View-one filters by info_index.
		switch(iAction) {
			case 0://delete
				if(!deleteSkills(dbOP, req , strAuthID, strInfoIndex))
					return null;
				
				vRetResult = viewSkills(dbOP, strEmpIndex, null);
				break;			
			case 1://add
				if(!addSkills(dbOP, req, strEmpIndex, strAuthID))
					return null;
				
				vRetResult = viewSkills(dbOP, strEmpIndex, null);
				break;
			case 2://edit
				if(!editSkills(dbOP, req , strAuthID, strInfoIndex))
					return null;
					
				vRetResult = viewSkills(dbOP, strEmpIndex, null);
				break;
			case 3://view one.
				vRetResult = viewSkills(dbOP, strEmpIndex, strInfoIndex);
				break;
			case 4://view all
				vRetResult = viewSkills(dbOP, strEmpIndex, null);
				break;
		}
		return vRetResult;
	}	
	
	/**
		<funcName.: deleteSkills
		<purpose....: delete an existing skill by setting is_del to 1 from a certain user.
		<parameters.: DBOperation dbOP, req , strAuthID & strInfoIndex
		<returntype.: boolean - true for successful. Otherwise false.
	**/
	private boolean deleteSkills(DBOperation dbOP, HttpServletRequest req , 
									String strAuthID, String strInfoIndex){
		// Soft-deletes a skill record by info_index.
		String strSQLQuery = null;
		
		//check if entity is applicant
		String strTargetTable = null;
		if(bolIsApplicant)
			strTargetTable = "HR_APPL_INFO_SKILL";
		else
			strTargetTable = "HR_INFO_SKILL";
		
		// is_del 1 and is_valid 0 together hide the row from viewSkills and from editSkills' WHERE
		// clause.
		strSQLQuery = " update "+strTargetTable+" set is_del=1, is_valid=0, "+
							" LAST_MODIFIED_BY= "+strAuthID +", LAST_MODIFIED_DATE = '"+
							(new WebInterface()).getTodaysDate() +"'"+
					" where info_index = "+strInfoIndex;
		
		//log error here if no information is loaded.  
		String strLoginLogIndex = (String)req.getSession(false).getAttribute("login_log_index");
		if(dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex, strTargetTable, true) < 1) {
			strErrMsg = "Error in connection. Please try again.";
			//log error.
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in UPDATE query "+strTargetTable+" TABLE", strErrorToLog, 
					"HRInfoLicenseETSkillTraining", "deleteSkills(..)");
			
			System.out.println(strSQLQuery);						
			return false;
		}
	
		return true;
	}

	/**
		<funcName.: addSkills
		<purpose....: add skill to table
		<parameters.: DBOperation dbOP, req and strEmpIndex
		<returntype.: boolean - true for successful. Otherwise false.
	**/
	private boolean addSkills(DBOperation dbOP, HttpServletRequest req, 
								String strEmpIndex, String strAuthID){
					
		// Adding a skill requires a skill and, except for some school codes, a level. The years of
		// usage value is optional.
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		//check if entity is applicant
		String strTargetTable = null;
		if(bolIsApplicant)
			strTargetTable = "HR_APPL_INFO_SKILL";
		else
			strTargetTable = "HR_INFO_SKILL";

		// A missing school_code session attribute becomes "" so that the startsWith test below can
		// run without a null check.
		String strSchCode = (String)req.getSession(false).getAttribute("school_code");
		if(strSchCode == null) 
			strSchCode = "";
		
		// skill must be chosen; its raw parameter is later inserted unquoted as SKILL_NAME_INDEX.
		String strTemp = WI.fillTextValue("skill");
		if(strTemp.length() == 0){
			strErrMsg = " Please select skill.";
			return false;
		}
			
		// The level is mandatory unless the session's school code starts with "PIT". In that case
		// an empty level is allowed through.
		strTemp = WI.fillTextValue("level");
		if(strTemp.length() == 0 && !strSchCode.startsWith("PIT")){
			strErrMsg = " Please select level of expertise.";
			return false;
		}
		
		// The years value is optional, but when given it must parse as a float greater than 0. For
		// example, "2.5" passes, while "0", "-1" and "abc" are each rejected with an invalid-years
		// message.
		strTemp = req.getParameter("you");
		if(strTemp != null && strTemp.trim().length() > 0){
			try{
				float fTemp = 0;
				fTemp = Float.parseFloat(strTemp);
				if(fTemp <= 0){
					strErrMsg = " Invalid number of years";
					return false;
				}
			}
			catch(NumberFormatException nfe){
				strErrMsg = "Invalid number of years.";
				return false;
			}
		}

		// SKILL_LEVEL is written through getStrValue with null as the fallback, so an empty level
		// ends up as the literal null, which is SQL NULL.
		strSQLQuery = " insert into "+strTargetTable+" (USER_INDEX, SKILL_NAME_INDEX "+
					", YEARS_OF_USAGE, SKILL_LEVEL, CREATE_DATE, ENCODED_BY)"+
					" values ("+strEmpIndex+", "+
					req.getParameter("skill")+", "+
					WI.getInsertValueForDB(req.getParameter("you"), false, null) +", "+
					WI.getStrValue(req.getParameter("level"), null) +", '"+
				(new WebInterface()).getTodaysDate() + "', "+strAuthID+")";
					
		// Inserts pass no log index or table name. A result below 1 fails with the generic
		// connection message.
		if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 1) {
			strErrMsg = "Error in connection. Please try again.";
			//log error.
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in INSERT query "+strTargetTable+" TABLE", strErrorToLog, 
					"HRInfoLicenseETSkillTraining", "addSkills(..)");
			
			System.out.println(strSQLQuery);						
			return false;
		}
		
		return true;
	}
	/**
		<funcName.: editSkills
		<purpose....: edit a certain skill.
		<parameters.: DBOperation dbOP, req and strInfoIndex
		<returntype.: boolean - true for successful. Otherwise false.
	**/
	private boolean editSkills(DBOperation dbOP, HttpServletRequest req, 
									String strAuthID, String strInfoIndex){
		
		// Edit validation differs from addSkills: the skill check is skipped for "PIT" school
		// codes, the level is not checked, and a years value of 0 is accepted.
		WebInterface WI = new WebInterface(req);
		//check if entity is applicant
		String strTargetTable = null;
		if(bolIsApplicant)
			strTargetTable = "HR_APPL_INFO_SKILL";
		else
			strTargetTable = "HR_INFO_SKILL";
		
		String strTemp = WI.fillTextValue("skill");
		String strSchCode = (String)req.getSession(false).getAttribute("school_code");
		if(strSchCode == null) 
			strSchCode = "";
		
		// Rejects an empty skill only when the school code does not start with "PIT".
		if(strTemp.length() == 0 && !strSchCode.startsWith("PIT")){
			strErrMsg = " Please select skill.";
			return false;
		}

		strTemp = req.getParameter("you");
		// Here only negative years are rejected, so "0" is accepted on edit although addSkills
		// refuses it.
		if(strTemp != null && strTemp.trim().length() > 0){
			try{
				float fTemp = 0;
				fTemp = Float.parseFloat(strTemp);
				if(fTemp < 0){
					strErrMsg = " Invalid number of years";
					return false;
				}
			}
			catch(NumberFormatException nfe){
				strErrMsg = "Invalid number of years.";
				return false;
			}
		}
		// YEARS_OF_USAGE falls back to "0" when the years field is blank. The SKILL_LEVEL fallback
		// is null. Only live rows with the given info_index are updated.
		String strSQLQuery = " update "+strTargetTable+" set "+
						" SKILL_NAME_INDEX = "+req.getParameter("skill") +", "+
						"YEARS_OF_USAGE = "+
						WI.getInsertValueForDB(strTemp, false, "0") +
						", SKILL_LEVEL = "+
						WI.getInsertValueForDB(req.getParameter("level"), false, null) +
						", LAST_MODIFIED_DATE ='"+(new WebInterface()).getTodaysDate()+"'"+
						", LAST_MODIFIED_BY ="+strAuthID +
						" where is_del = 0 and is_valid=1 and info_index = "+strInfoIndex;
		
		// Passes the session login_log_index and the table name, with true, as the other edits do.
		if(dbOP.executeUpdateWithTrans(strSQLQuery, 
				(String)req.getSession(false).getAttribute("login_log_index"), 
				strTargetTable, true) < 1) {
			strErrMsg = "Error in connection. Please try again.";
			//log error.
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in UPDATE query "+strTargetTable+" TABLE", strErrorToLog, 
					"HRInfoLicenseETSkillTraining", "editSkill(..)");
			
			System.out.println(strSQLQuery);						
			return false;
		}
		return true;
	}
	
	/**
		<funcName.: viewSkills
		<purpose....: view a certain skill or all certain skills of user.
		<parameters.: DBOperation dbOP, strEmpIndex & strInfoIndex
		<returntype.: vector(if strInfoIndex is null, vector is vector of vector) 
						otherwise, 
						vector is a one dimensional vector.
	**/
	private Vector viewSkills(DBOperation dbOP, String strEmpIndex, 
								String strInfoIndex){
		
		String strSQLQuery = null;
		ResultSet rs = null;
		// Produces 5 entries per skill: name index, name, years of usage, level and info index.
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface();
				
		//check if entity is applicant
		String strTargetTable = null;
		if(bolIsApplicant)
			strTargetTable = "HR_APPL_INFO_SKILL";
		else
			strTargetTable = "HR_INFO_SKILL";
		
		// The left join keeps a skill row even when its name index has no preload entry.
		strSQLQuery = " select "+strTargetTable+".SKILL_NAME_INDEX,SKILL_NAME, "+
					" YEARS_OF_USAGE, SKILL_LEVEL,  "+strTargetTable+".INFO_INDEX "+
					" from "+strTargetTable+
					" left join HR_PRELOAD_SKILL_NAME on ( "+strTargetTable+".SKILL_NAME_INDEX = "+
						"HR_PRELOAD_SKILL_NAME.SKILL_NAME_INDEX) "+
					" where is_del=0 and is_valid =1 and user_index="+strEmpIndex;
		if(strInfoIndex != null && strInfoIndex.trim().length() > 0)
			strSQLQuery = strSQLQuery + " and info_index = "+strInfoIndex;
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			
			while(rs.next()){
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				// Years of usage are read with getFloat, so a NULL becomes "0.0" and 3 becomes
				// "3.0".
				vRetResult.addElement(Float.toString(rs.getFloat(3)));
				vRetResult.addElement(rs.getString(4));
				vRetResult.addElement(rs.getString(5));

			}
			rs.close();
		}
		catch(SQLException sqlE){
			strErrMsg = "Error in Connection. Please try again.";
			//log error.
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in SELECT query "+strTargetTable+" TABLE", strErrorToLog, 
					"HRInfoLicenseETSkillTraining", "viewSkills(..)");
			
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);						
			return null;
		}
		
		// As with the other views, no rows gives null without setting a message.
		if(vRetResult == null || vRetResult.size() == 0)
			return null;

		return vRetResult;
	}

	/**
		Operations on employee Training
		
		* If operation is edit, delete or view one, needed information is information index.
		*
		*	iAction:
			0 - delete
			1 - add training
			2 - edit training
			3 - view training and get one.
			4 - view all trainings and get all.
	**/	
	public Vector operateOnTraining(DBOperation dbOP, HttpServletRequest req, 
																		int iAction){
		// Unlike the license, exam and skill paths, successful training writes return a new empty
		// Vector instead of a refreshed list, so the caller must call again with iAction 4 to
		// redisplay.
		Vector vRetResult = new Vector();
			
		String strInfoIndex = null;
		
		// This path reads info_index and emp_id through fillTextValue instead of getParameter.
		WebInterface WI = new WebInterface(req);
		
		//check if entity is applicant
		if( WI.fillTextValue("applicant_").compareTo("1") == 0)
				bolIsApplicant = true;
		
		//get authorized user id from session.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = " You are logged out of the system. Please relogin.";
			return null;
		}
		
		//check here if infor index is valid or not. 
		if(iAction == 2 || iAction == 3 || iAction == 0) {
			// A blank info_index is rejected for delete, edit and view-one.
			strInfoIndex = WI.fillTextValue("info_index");
			
			if(strInfoIndex.length() == 0) {
				strErrMsg = " Invalid information index. Please try again.";
				return null;
			}
		}
		
		//check here if emp_id a valid one or not.
		String strEmpIndex = WI.fillTextValue("emp_id");
		
		
		// The request attribute is consulted only when the emp_id form value is empty.
		if(strEmpIndex == null || strEmpIndex.trim().length() == 0) {
			strEmpIndex = (String)req.getAttribute("emp_id");
			if(strEmpIndex == null || strEmpIndex.trim().length() == 0) {
				strErrMsg = "ID can't be empty.";
				return null;
			}
		}
		
		//map to user_index to search other tables.
		if(bolIsApplicant) 
			strEmpIndex = new HRUtil().mapApplIDtoApplIndex(dbOP, strEmpIndex);
		else		
			strEmpIndex = dbOP.mapUIDToUIndex(strEmpIndex);
		// Stops when the ID maps to no person, with wording that depends on bolIsApplicant.
		if(strEmpIndex == null) {
			if(bolIsApplicant) 
				strErrMsg = "Applicant is not created yet.";
			else				
				strErrMsg = "Employee has no profile.";
			return null;
		}
		
		
		// Delete, add and edit return an empty Vector on success and null on failure. Views return
		// viewTrainings' result, which is null when no rows match.
		switch(iAction) {
			case 0://delete
				if(!deleteTrainings(dbOP, req , strAuthID, strInfoIndex))
					return null;
				
				return new Vector();
			case 1://add
				if(!addTrainings(dbOP, req, strEmpIndex, strAuthID))
					return null;
				
				return new Vector();
			case 2://edit
				if(!editTrainings(dbOP, req , strAuthID, strInfoIndex))
					return null;
					
				return new Vector();
			case 3://view one.
				vRetResult = viewTrainings(dbOP, strEmpIndex, strInfoIndex);
				break;
			case 4://view all
				vRetResult = viewTrainings(dbOP, strEmpIndex, null);
				break;
		}
		return vRetResult;
	}	
	/**
		<funcName.: deleteTrainings
		<purpose....: delete an existing training by setting is_del to 1 from a certain user.
		<parameters.: DBOperation dbOP, req , strAuthID & strInfoIndex
		<returntype.: boolean - true for successful. Otherwise false.
	**/	
	private boolean deleteTrainings(DBOperation dbOP, HttpServletRequest req , 
									String strAuthID, String strInfoIndex){
		// Soft-deletes a training record in the applicant or employee training table.
		String strSQLQuery = null;
		//check if entity is applicant
		String strTargetTable = null;
		if(bolIsApplicant)
			strTargetTable = "HR_APPL_INFO_TRAINING";
		else
			strTargetTable = "HR_INFO_TRAINING";
		
		// The row is matched by info_index alone and marked is_del 1 and is_valid 0.
		strSQLQuery = " update "+strTargetTable+" set is_del=1, is_valid=0, "+
							" LAST_MODIFIED_BY= "+strAuthID +", LAST_MODIFIED_DATE = '"+
							(new WebInterface()).getTodaysDate() +"'"+
					" where info_index = "+strInfoIndex;

		//log error here if no information is loaded.  
		String strLoginLogIndex = (String)req.getSession(false).getAttribute("login_log_index");
		if(dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex, strTargetTable, true) < 1) {
			strErrMsg = "Error in connection. Please try again.";
			//log error.
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in UPDATE query "+strTargetTable+" TABLE", strErrorToLog, 
					"HRInfoLicenseETSkillTraining", "deleteTraining(..)");
			
			System.out.println(strSQLQuery);						
			return false;
		}
	
		return true;
	}
	/**
		<funcName.: addTrainings
		<purpose....: add training to table
		<parameters.: DBOperation dbOP, req and strEmpIndex
		<returntype.: boolean - true for successful. Otherwise false.
	**/
	private boolean addTrainings(DBOperation dbOP, HttpServletRequest req, 
								String strEmpIndex, String strAuthID){
					
		// Validates the budget, the date range and the training name, creating a preload training
		// name when needed, before inserting.
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		//check if entity is applicant
		String strTargetTable = null;
		if(bolIsApplicant)
			strTargetTable = "HR_APPL_INFO_TRAINING";
		else
			strTargetTable = "HR_INFO_TRAINING";
		
		// The budget is optional, but a given value must parse as a float that is not negative.
		// For example, "0" and "1500" pass, while "-5" and "abc" both give " Invalid budget
		// entry".
		if(WI.fillTextValue("approved_budget").length() > 0){
			try{
				if(Float.parseFloat(WI.fillTextValue("approved_budget")) < 0){
					strErrMsg = " Invalid budget entry";
					return false;
				}
			}
			catch(NumberFormatException nfe){
				strErrMsg = " Invalid budget entry";
				return false;
			}
		}
		
		// Dates arrive as form text and are converted to the SQL date format only after
		// validation.
		String strDateFrom = WI.fillTextValue("fdate");
		String strDateTo = WI.fillTextValue("tdate");
		
		// When both dates are given, compareDate returning 1 (from after to) is rejected. The
		// to-date is converted and quoted, and an empty to-date becomes null (SQL NULL). The
		// from-date is then converted and quoted.
		if(strDateFrom.length() != 0) {
			if(strDateTo.length() != 0) {
				if(ConversionTable.compareDate(strDateFrom, strDateTo) == 1){
					strErrMsg = " DATE FROM should be before DATE TO";
					return false;
				}
				strDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo);
				if(strDateTo == null || strDateTo.length() == 0){
					strErrMsg = " Invalid date to entry";
					return false;
				}
				strDateTo = "'"+strDateTo+"'";
			}
			else
				strDateTo = null;
				
			strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom);
			if(strDateFrom == null || strDateFrom.length() == 0){
				strErrMsg = " Invalid date from entry";
				return false;
			}
			strDateFrom = "'"+strDateFrom+"'";
		}
		else {
			// With no from-date, the from value becomes null, and an entry with both dates empty
			// is rejected, so at least one date must be filled.
			strDateFrom = null;
			if(strDateTo.length() == 0) {
				strErrMsg = " Date From needed if Date To is entered.";
				return false;
			}
		}
		// A training can come from the preload list (training) or as typed text (training_name).
		// When only text is given, the name is looked up in HR_PRELOAD_TRAINING_NAME, inserted if
		// absent, and looked up again for its new index. A repeated name therefore reuses the
		// existing preload row instead of adding another one.
		String strTrainingIndex = req.getParameter("training");
		String strTrainingName = WI.fillTextValue("training_name");		
		if((strTrainingIndex == null || strTrainingIndex.length() == 0 )&& 
		   (strTrainingName.length() == 0)) {
			strErrMsg = " Please enter the training name or select from the list";
			return false;
		}
		else if(strTrainingIndex == null || strTrainingIndex.length() == 0) {
			//create a new training name first.
		 	strTrainingName = WI.getInsertValueForDB(strTrainingName, true, null);
			strTrainingIndex = 
				dbOP.mapOneToOther("HR_PRELOAD_TRAINING_NAME", "TRAINING_NAME", strTrainingName, 
									   "TRAINING_NAME_INDEX", "");
			if(strTrainingIndex == null)
			{
				dbOP.executeUpdateWithTrans("insert into HR_PRELOAD_TRAINING_NAME(TRAINING_NAME) values("+
					strTrainingName+")",null,null,false);
				
				strTrainingIndex = 
					dbOP.mapOneToOther("HR_PRELOAD_TRAINING_NAME", "TRAINING_NAME", strTrainingName, 
									   "TRAINING_NAME_INDEX", "");
				// If the second lookup still finds nothing, the insert did not take effect and the
				// add stops.
				if(strTrainingIndex == null) {
					strErrMsg = " Unable to create new training name";
					return false;
				}
			}
		}
		
		// isInternal is inserted unquoted from the raw parameter. The optional fields use
		// getInsertValueForDB with no fallback, except university_funded, which falls back to "0".
		strSQLQuery = " insert into "+strTargetTable+" (USER_INDEX, IS_INTERNAL "+
						", TRAINING_NAME_INDEX, VENUE, DURATION, DURATION_UNIT "+
						", CONDUCTED_BY_INDEX , DATE_RANGE_FR, DATE_RANGE_TO, NOTES "+
						", CREATE_DATE, ENCODED_BY,train_scope_index,approved_budget,seminar_type,place, "+			
						" university_fund)"+
						" values ("+strEmpIndex+", "+
						req.getParameter("isInternal")+", "+
						strTrainingIndex + ", "+						
						(WI.getInsertValueForDB(req.getParameter("venue"), true, null)) +", "+
						(WI.getInsertValueForDB(req.getParameter("duration"), false, null)) +
						", "+(WI.getInsertValueForDB(req.getParameter("dIndex"), false, null) )+
						", "+ (WI.getInsertValueForDB(req.getParameter("conducted_by_index"), true, null) )+
						", "+strDateFrom+", "+
						strDateTo+", "+						
						(WI.getInsertValueForDB(req.getParameter("notes"), true, null)) +
						", '"+ WI.getTodaysDate()+"', "+strAuthID+", "+
						WI.getInsertValueForDB(req.getParameter("seminar_scope"), false, null) + ", "+						
						WI.getInsertValueForDB(req.getParameter("approved_budget"), true, null ) +", "+
						WI.getInsertValueForDB(req.getParameter("seminar_type"), false, null) + ", "+
						WI.getInsertValueForDB(req.getParameter("place"), true, null) + ", "+
						WI.getInsertValueForDB(req.getParameter("university_funded"), false, "0")+
						 ")";
					
		// The training insert passes no log index. A result below 1 fails and the query is logged.
		if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 1) {
			strErrMsg = "Error in connection. Please try again.";
			//log error.
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in INSERT query "+strTargetTable+" TABLE", strErrorToLog, 
					"HRInfoLicenseETSkillTraining", "addTrainings(..)");
			
			System.out.println(strSQLQuery);						
			return false;
		}
		
		return true;
	}

	/**
		<funcName.: editTrainings
		<purpose....: edit a certain training.
		<parameters.: DBOperation dbOP, req and strInfoIndex
		<returntype.: boolean - true for successful. Otherwise false.
	**/
	private boolean editTrainings(DBOperation dbOP, HttpServletRequest req, 
									String strAuthID, String strInfoIndex){
		
		// Runs the same validation and training-name creation as addTrainings, then updates the
		// row by info_index instead of inserting.
		WebInterface WI = new WebInterface(req);
		//check if entity is applicant
		String strTargetTable = null;
		if(bolIsApplicant)
			strTargetTable = "HR_APPL_INFO_TRAINING";
		else
			strTargetTable = "HR_INFO_TRAINING";
		
		// Applies the same budget rule as on add: it must be a non-negative number when present.
		if(WI.fillTextValue("approved_budget").length() > 0){
			try{
				if(Float.parseFloat(WI.fillTextValue("approved_budget")) < 0){
					strErrMsg = " Invalid budget entry";
					return false;
				}
			}
			catch(NumberFormatException nfe){
				strErrMsg = " Invalid budget entry";
				return false;
			}
		}
		
		String strDateFrom = WI.fillTextValue("fdate");
		String strDateTo = WI.fillTextValue("tdate");
		
		// The date handling is the same as in addTrainings: from must not be after to, and blanks
		// become SQL NULL.
		if(strDateFrom.length() != 0) {
			if(strDateTo.length() != 0) {
				if(ConversionTable.compareDate(strDateFrom, strDateTo) == 1){
					strErrMsg = " DATE FROM should be before DATE TO";
					return false;
				}
				strDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo);
				if(strDateTo == null || strDateTo.length() == 0){
					strErrMsg = " Invalid date to entry";
					return false;
				}
				strDateTo = "'"+strDateTo+"'";
			}
			else
				strDateTo = null;
				
			strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom);
			if(strDateFrom == null || strDateFrom.length() == 0){
				strErrMsg = " Invalid date from entry";
				return false;
			}
			strDateFrom = "'"+strDateFrom+"'";
		}
		else {
			strDateFrom = null;
			if(strDateTo.length() == 0) {
				strErrMsg = " Date From needed if Date To is entered.";
				return false;
			}
		}
		
		// The same list-or-text choice as on add. A newly typed name is created in
		// HR_PRELOAD_TRAINING_NAME before the update references it.
		String strTrainingIndex = req.getParameter("training");
		String strTrainingName = WI.fillTextValue("training_name");		
		if((strTrainingIndex == null || strTrainingIndex.length() == 0 )&& 
		   (strTrainingName.length() == 0)) {
			strErrMsg = " Please enter the training name or select from the list";
			return false;
		}
		else if(strTrainingIndex == null || strTrainingIndex.length() == 0) {
			//create a new training name first.
		 	strTrainingName = WI.getInsertValueForDB(strTrainingName, true, null);
			strTrainingIndex = 
				dbOP.mapOneToOther("HR_PRELOAD_TRAINING_NAME", "TRAINING_NAME", strTrainingName, 
									   "TRAINING_NAME_INDEX", "");
			if(strTrainingIndex == null)
			{
				dbOP.executeUpdateWithTrans("insert into HR_PRELOAD_TRAINING_NAME(TRAINING_NAME) values("+
					strTrainingName+")",null,null,false);
				
				strTrainingIndex = 
					dbOP.mapOneToOther("HR_PRELOAD_TRAINING_NAME", "TRAINING_NAME", strTrainingName, 
									   "TRAINING_NAME_INDEX", "");
				if(strTrainingIndex == null) {
					strErrMsg = " Unable to create new training name";
					return false;
				}
			}
		}
		
		// Several fields fall back differently on edit than on add: venue, conducted_by_index and
		// notes fall back to "NULL", and DURATION_UNIT to "0". Only live rows with this info_index
		// are changed.
		String strSQLQuery= " update "+strTargetTable+" set "+
						" IS_INTERNAL = "+req.getParameter("isInternal") +", "+
						"TRAINING_NAME_INDEX = "+strTrainingIndex +", VENUE = "+
						(WI.getInsertValueForDB(req.getParameter("venue"), true, "NULL")) +
						", DURATION = "+
						(WI.getInsertValueForDB(req.getParameter("duration"), false, null)) +
						", DURATION_UNIT = "+
						(WI.getInsertValueForDB(req.getParameter("dIndex"), false, "0") )+
						", CONDUCTED_BY_INDEX = "+ 
						(WI.getInsertValueForDB(req.getParameter("conducted_by_index"), true, "NULL") )+
						", DATE_RANGE_FR = "+ strDateFrom+
						", DATE_RANGE_TO = "+ strDateTo+
						", NOTES = "+ 
						(WI.getInsertValueForDB(req.getParameter("notes"), true, "NULL") )+
						", LAST_MODIFIED_DATE ='"+WI.getTodaysDate() +"'"+
						", LAST_MODIFIED_BY ="+strAuthID +
						", train_scope_index = "+WI.getInsertValueForDB(req.getParameter("seminar_scope"), false, null) +
						", approved_budget = "+WI.getInsertValueForDB(req.getParameter("approved_budget"), true, null) +
						", seminar_type = "+
						WI.getInsertValueForDB(req.getParameter("seminar_type"), false, null) + ", "+
						" place = "+WI.getInsertValueForDB(req.getParameter("place"), true, null) +
						", university_fund = "+WI.getInsertValueForDB(req.getParameter("university_funded"), false, "0") +
						" where is_del = 0 and is_valid=1 and info_index = "+strInfoIndex;
		
		//log error here if no information is loaded.  
		String strLoginLogIndex = (String)req.getSession(false).getAttribute("login_log_index");
		// Passes the session's login_log_index and the table name, with true. Zero affected rows
		// is reported as a failure.
		if(dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex, strTargetTable, true) < 1) {
			strErrMsg = "Error in connection. Please try again.";
			//log error.
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in UPDATE query "+strTargetTable+" TABLE", strErrorToLog, 
					"HRInfoLicenseETSkillTraining", "editTrainings(..)");
			
			System.out.println(strSQLQuery);						
			return false;
		}
		return true;
	}
	/**
		<funcName.: viewTrainings
		<purpose....: view a certain training or all certain trainings of user.
		<parameters.: DBOperation dbOP, strEmpIndex & strInfoIndex
		<returntype.: vector(if strInfoIndex is null, vector is vector of vector) 
						otherwise, 
						vector is a one dimensional vector.
	**/
	private Vector viewTrainings(DBOperation dbOP, String strEmpID, 
									String strInfoIndex){
		String strSQLQuery = null;
		ResultSet rs = null;
		// Produces 19 entries per training, in the order of the select list. The approved budget
		// is at position 13 and the training type name last.
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface();
				 
		//check if entity is applicant
		String strTargetTable = null;
		if(bolIsApplicant)
			strTargetTable = "HR_APPL_INFO_TRAINING";
		else
			strTargetTable = "HR_INFO_TRAINING";
		
		// The inner join on HR_PRELOAD_TRAINING_NAME drops any training whose name index has no
		// preload row. The conducted-by, scope and training-type joins are left joins, so those
		// values may be null.
		strSQLQuery = " select "+strTargetTable+".TRAINING_NAME_INDEX,TRAINING_NAME, "+
					" IS_INTERNAL, VENUE, DURATION, DURATION_UNIT, CONDUCTED_BY, "+
					" DATE_RANGE_FR,DATE_RANGE_TO, NOTES, "+strTargetTable+".INFO_INDEX "+
					", HR_PRELOAD_TRAINING_SCOPE.train_scope_index,HR_PRELOAD_TRAINING_SCOPE.TRAIN_SCOPE"+
					", approved_budget, seminar_type, HR_PRELOAD_CONDUCTED_BY.CONDUCTED_BY_INDEX,place"+
					", university_fund,hr_preload_training_type.training_type "+ 
					" from "+strTargetTable+" join HR_PRELOAD_TRAINING_NAME on ("+strTargetTable+".TRAINING_NAME_INDEX = "+
						"HR_PRELOAD_TRAINING_NAME.TRAINING_NAME_INDEX) "+ 
					" left join HR_PRELOAD_CONDUCTED_BY on ("+strTargetTable+".CONDUCTED_BY_INDEX = "+
						"HR_PRELOAD_CONDUCTED_BY.CONDUCTED_BY_INDEX)"+
					" left join HR_PRELOAD_TRAINING_SCOPE on ("+strTargetTable+".train_scope_index = "+
						"hr_preload_training_scope.train_scope_index) "+ 
					" left join hr_preload_training_type on ("+strTargetTable+".seminar_type = "+
							 "hr_preload_training_type.training_type_index) "+
					" where is_del=0 and is_valid =1 and user_index="+strEmpID;
		if(strInfoIndex != null && strInfoIndex.trim().length() > 0)
			strSQLQuery = strSQLQuery + " and info_index = "+strInfoIndex;
		// Newest trainings come first, ordered by start date descending.
		strSQLQuery = strSQLQuery + " order by DATE_RANGE_FR desc";
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(rs.getString(4));
				vRetResult.addElement(rs.getString(5));
				vRetResult.addElement(rs.getString(6));
				vRetResult.addElement(rs.getString(7));
				// The start and end dates go through the two-argument convertMMDDYYYY.
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(8),true));//date from
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(9),true));//date to
				vRetResult.addElement(rs.getString(10));//notes.
				vRetResult.addElement(rs.getString(11));//info index
				vRetResult.addElement(rs.getString(12));//scope index 
				vRetResult.addElement(rs.getString(13));//scope 
				// getFloat gives 0 for both SQL NULL and a stored 0, so both show as null. A
				// budget of 1500 shows as "1500.0".
				if(rs.getFloat(14) != 0d)
					vRetResult.addElement(Float.toString(rs.getFloat(14)) );//approved budget
				else
					vRetResult.addElement(null);
				
				vRetResult.addElement(rs.getString(15)); //seminar_type (training_type_index)
				vRetResult.addElement(rs.getString(16)); //conducted by index
				vRetResult.addElement(rs.getString(17));//place.
				vRetResult.addElement(rs.getString(18));//university_funded
				vRetResult.addElement(rs.getString(19));//seminar type

			}
			rs.close();
							
			// An empty result returns null without setting strErrMsg.
			if(vRetResult == null || vRetResult.size() == 0)
				return null;

			return vRetResult;
		}
		catch(SQLException sqlE){
			// On an SQL error, the query is logged under the viewSkills label and null is
			// returned.
			strErrMsg = "Error in Connection. Please try again.";
			//log error.
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in SELECT query "+strTargetTable+" TABLE", strErrorToLog, 
					"HRInfoLicenseETSkillTraining", "viewSkills(..)");
			
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);						
			return null;
		}
	}
	
	/** iAction: 0 - delete, 1 - add, 2 - edit, 3 - view one, 4 - view all */
	public Vector operateOnEmpLogout(DBOperation dbOP, HttpServletRequest req, int iAction){
		// Handles logout (OB) records in HR_INFO_EMP_LOGOUT. Delete returns an empty Vector, the
		// views return 10 entries per row, and add or edit return this empty Vector on success.
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		
		String strSQLQuery = null;
		ResultSet rs = null;
		
		// The session user is required for the audit columns on every action.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = " You are logged out of the system. Please relogin.";
			return null;
		}

		// With my_home set, the person is the logged-in user, taken from the session's userId and
		// userIndex. Otherwise emp_id comes from the form or a request attribute and is mapped to
		// an index.
		String strEmpID = WI.fillTextValue("emp_id");
		String strEmpIndex = null;
		if(WI.fillTextValue("my_home").length() > 0){
			strEmpID = (String)req.getSession(false).getAttribute("userId");
			strEmpIndex = (String)req.getSession(false).getAttribute("userIndex");
			if(strEmpID == null){
				strErrMsg = "You are already logged out. Please login again.";
				return null;
			}
		}
		else{
			// A non-null request attribute overrides the emp_id form value.
			if(req.getAttribute("emp_id") != null)
				strEmpID = (String)req.getAttribute("emp_id");
			if(strEmpID.length() == 0){
				strErrMsg = "Please enter employee ID.";
				return null;
			}
			strEmpIndex  = dbOP.mapUIDToUIndex(strEmpID);
			if(strEmpIndex == null){
				strErrMsg = "Employee ID does not exist.";
				return null;
			}
		}

		String strInfoIndex = WI.fillTextValue("info_index");
		//check if the record is already verified.. 
		if(iAction == 0 || iAction == 2 || iAction == 3) {
			if(strInfoIndex.length() == 0) {
				strErrMsg = " Unable to get reference index. Please try again";
				return null;	
			}	
			if(WI.fillTextValue("my_home").length() > 0){
				strErrMsg = "Edit/delete is not allowed.";
				return null;
			}
			strSQLQuery = "select EMP_LOGOUT_INDEX from HR_INFO_EMP_LOGOUT"+
						  " where EMP_LOGOUT_INDEX = "+strInfoIndex+
						  " and is_valid = 1 and is_verified = 1";
			// A non-null result means a matching verified row exists.
			strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
			if(strSQLQuery != null){
				strErrMsg = "Record already verified.Edit/delete is not allowed.";
				return null;
			}
		}
		
		if(iAction == 0){//delete...
			strSQLQuery = " update hr_info_emp_logout set is_valid = 0, is_del = 1 , "+
							" last_modified_by = "+strAuthID+", last_modified_date = '"+WI.getTodaysDate()+
							"' where emp_logout_index= "+strInfoIndex;
			// This check is < 0, unlike the < 1 used elsewhere, so an update that touches no row
			// still returns an empty Vector as success.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, 
					(String)req.getSession(false).getAttribute("login_log_index"), 
					"HR_INFO_EMP_LOGOUT", true) < 0) {
				strErrMsg = "Error in SQLQuery.";
				System.out.println(strSQLQuery);
				return null;
			}		
			
			return new Vector();			
		}
		//view all, view 1 
		if(iAction == 3 || iAction == 4){			
			// Unverified records sort first, then the latest departure date and time. The 10
			// entries per row are: index, purpose, destination, depart date, depart-to date,
			// remark, verified flag, depart time, arrive time and time difference.
			strSQLQuery = "select EMP_LOGOUT_INDEX, PURPOSE, DESTINATION, DATE_DEPART, "+
						"DATE_DEPART_TO, REMARK_COMMENT, IS_VERIFIED,TIME_DEPART, TIME_ARRIVE, TIME_DIFFERENCE from HR_INFO_EMP_LOGOUT "+
						"where user_index = "+strEmpIndex+" and is_valid = 1 ";
			if(iAction == 3) 
				strSQLQuery += " and emp_logout_index= "+strInfoIndex;
			strSQLQuery +=" order by is_verified asc , date_depart desc, time_depart desc";			
			try{
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
				  vRetResult.addElement(rs.getString(1));//0
				  vRetResult.addElement(rs.getString(2));//1
				  vRetResult.addElement(rs.getString(3));//2
				  vRetResult.addElement(WI.formatDate(rs.getDate(4),1));//3
				  vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(5),true));//4
				  vRetResult.addElement(rs.getString(6));//5				  
				  vRetResult.addElement(rs.getString(7));//6
					// When TIME_DEPART is null, both time entries are added as null even if
					// TIME_ARRIVE has a value, which keeps the row at 10 entries.
					if(rs.getString(8) == null) {
					 	vRetResult.addElement(null);
					  vRetResult.addElement(null);
					}
					else{
					  vRetResult.addElement(new Double(rs.getDouble(8)));
						vRetResult.addElement(new Double(rs.getDouble(9)));
					}
					vRetResult.addElement(rs.getString(10));					
				}
				rs.close();
				// Unlike the other view helpers, an empty result sets " No record found." before
				// returning null.
				if(vRetResult.size() != 0)
					return vRetResult;
				else{
					strErrMsg = " No record found.";
					return null;
				}
			}
			catch(SQLException sqlE){
				strErrMsg = "Error in SQLQuery.";
				System.out.println(strSQLQuery);
				sqlE.printStackTrace();
				return null;
			}
	}
		
		// Add and edit, and any iAction other than 0, 3 and 4, reach the validation below. Only 1
		// and 2 write anything.
		String strDateFr =  null;
		String strDateTo = null;		
		String strPurpose  = WI.fillTextValue("purpose");
		String strDestination = WI.fillTextValue("destination");
		String strVerified = WI.fillTextValue("is_verified");
		strDateFr = WI.fillTextValue("date_logout");
		strDateTo = WI.fillTextValue("date_logout_to");		
		String strComments = WI.fillTextValue("remarks");
		
		String strTimeDepartFloat = null;
		String strTimeArriveFloat = null;
		int iOBDuration =0;

		String strHrDep = WI.fillTextValue("hr_dep");
		String strMinDep = WI.fillTextValue("min_dep");
		String strAMPMDep = WI.fillTextValue("ampm_dep");
		String strHrArr = WI.fillTextValue("hr_arr");
		String strMinArr = WI.fillTextValue("min_arr");
		String strAMPMArr = WI.fillTextValue("ampm_arr");
		
		//check for errors arg values.		
		if(strPurpose.length() == 0) {
			strErrMsg = " Please set the purpose of logout.";
			return null;
		}
		
		if(strDestination.length() == 0) {
			strErrMsg = " Please set the destination of logout";
			return null;
		}
		
		if(strDateFr.length() == 0) {
			strErrMsg = "Please set the date of logout.";
			return null;
		}
		// A date that fails conversion returns null and is rejected.
		strDateFr  = ConversionTable.convertTOSQLDateFormat(strDateFr);
		if(strDateFr == null){
			strErrMsg = " Invalid date of logout. Please encode valid date ";
			return null;
		}
		// The end date is optional. A given value must convert, or the caller is asked for
		// mm/dd/yyyy.
		if( strDateTo.length() > 0) {
			strDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo);
			if(strDateTo == null || strDateTo.length() == 0) {
				strErrMsg = "Please enter date in mm/dd/yyyy format.";
				return null;
			}
		}
		 		
		try{
			//whole-day logout: duration is counted in days.
			if(WI.fillTextValue("less_oneday").length() == 0) {
				// A whole-day logout uses the start date as the end date when none is given. The
				// duration counts both ends: differenceInDays plus 1, so a difference of 2 days
				// stores 3, and a single day stores 1.
				if(strDateTo.length() == 0)
					strDateTo = strDateFr;
			
				// Clock times do not apply to whole-day entries, so TIME_DEPART and TIME_ARRIVE
				// are written as the literal null.
				strTimeDepartFloat = null;
				strTimeArriveFloat = null;
				// The day difference uses the raw form dates, not the converted SQL ones. An empty
				// date_logout_to falls back to date_logout through getStrValue.
				iOBDuration = ConversionTable.differenceInDays(WI.fillTextValue("date_logout"),
													WI.getStrValue(WI.fillTextValue("date_logout_to"),
													WI.fillTextValue("date_logout")))+1;
			   		strHrDep = null;
					strMinDep = null;
					strAMPMDep = null;
					strHrArr = null;
					strMinArr = null;
					strAMPMArr = null;
			}
			else {
				// A part-day logout needs hour and minute for both departure and arrival. The
				// AM/PM fields are not checked for presence.
				if(strHrDep.length() == 0 || strMinDep.length() == 0 || strHrArr.length() == 0 ||
				   strMinArr.length() == 0) {
					strErrMsg = "Pls encode time of departure and estimated arrival.";
					return null;
				}
				// An hour above 12 or a minute above 59 is rejected. A non-numeric value throws
				// NumberFormatException, which the catch below reports as " Invalid time entry".
				if(Integer.parseInt(strHrDep) > 12 || Integer.parseInt(strMinDep) > 59) {
					strErrMsg = " Invalid time departure";
					return null;
				}
				boolean bolAM = false;
				// An ampm value of "0" marks the time as AM. Any other value, including blank, is
				// treated as PM.
				if(WI.fillTextValue("ampm_dep").equals("0"))
					bolAM = true;
					
				// The time is stored as fractional hours: the 24-hour value of the hour plus
				// minutes/60. For example, if convert12HourSystemTo24 gives 13 for 1 PM, then 1:30
				// PM becomes 13.5.
				double dTemp = ConversionTable.convert12HourSystemTo24(Integer.parseInt(strHrDep),bolAM)+
							(Double.parseDouble(strMinDep)/(double)60);
				strTimeDepartFloat = Double.toString(dTemp);
				
				if(Integer.parseInt(strHrArr) > 12 || Integer.parseInt(strMinArr) > 59) {
					strErrMsg = " Invalid time arrival";
					return null;
				}
				bolAM = false;
				if(WI.fillTextValue("ampm_arr").equals("0"))
					bolAM = true;				
					
				// The duration is in minutes, computed as arrival minus departure, each truncated
				// to whole minutes. For example, a departure of 8.5 gives 510 and an arrival of
				// 10.25 gives 615, so 105 is stored as TIME_DIFFERENCE.
				iOBDuration = (int)(dTemp * 60);					
				dTemp = ConversionTable.convert12HourSystemTo24(Integer.parseInt(strHrArr),bolAM)+
							(Double.parseDouble(strMinArr)/(double)60);
		
				iOBDuration = (int) (dTemp *60) - iOBDuration;
				strTimeArriveFloat = Double.toString(dTemp);				
				
			}
			// IS_VERIFIED falls back to 0 when is_verified is blank. DATE_DEPART_TO stores the end
			// date, which for whole-day entries was defaulted to the start date above.
			if(iAction == 1) {
				strSQLQuery = " insert into HR_INFO_EMP_LOGOUT(USER_INDEX,"+
								"PURPOSE, DESTINATION,  DATE_DEPART, TIME_DEPART,TIME_ARRIVE,TIME_DIFFERENCE,"+
								"IS_VERIFIED,CREATE_DATE,  ENCODED_BY,DATE_DEPART_TO,REMARK_COMMENT) "+
								" values("+strEmpIndex+","+ 
								WI.getInsertValueForDB(strPurpose,true,null) +","+
								WI.getInsertValueForDB(strDestination, true, null)+",'"+
								strDateFr + "', "+strTimeDepartFloat+", "+
								strTimeArriveFloat+","+ iOBDuration+","+
								WI.getStrValue(strVerified,"0")+",'"+WI.getTodaysDate() +
								"',"+strAuthID+","+WI.getInsertValueForDB(strDateTo,true,null)+","+
								WI.getInsertValueForDB(strComments,true,null)+")";
				
				// A negative result is turned into an SQLException so that add and edit share the
				// catch below.
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0)
					throw new SQLException();
			}
			else if(iAction == 2) {				
				strSQLQuery = " update HR_INFO_EMP_LOGOUT set PURPOSE="+ 
								WI.getInsertValueForDB(strPurpose,true,null)+", DESTINATION="+
								WI.getInsertValueForDB(strDestination, true, null) +", "+
								"DATE_DEPART='"+strDateFr +"', "+
								"TIME_DEPART="+strTimeDepartFloat+",TIME_ARRIVE="+
								strTimeArriveFloat+",TIME_DIFFERENCE="+ iOBDuration+","+
								"IS_VERIFIED="+WI.getStrValue(strVerified,"0")+","+ 
								"LAST_MODIFIED_DATE='"+WI.getTodaysDate() +"', "+
								"LAST_MODIFIED_BY="+strAuthID+","+
								"DATE_DEPART_TO="+WI.getInsertValueForDB(strDateTo,true,null)+","+
								"REMARK_COMMENT="+WI.getInsertValueForDB(strComments,true,null)+
								" where EMP_LOGOUT_INDEX = "+strInfoIndex;
			 	
				// The edit updates by EMP_LOGOUT_INDEX, which was already checked above to be
				// unverified.
				if(dbOP.executeUpdateWithTrans(strSQLQuery, 
					(String)req.getSession(false).getAttribute("login_log_index"), 
					"HR_INFO_EMP_LOGOUT", true) < 0) 
					throw new SQLException();
			}
			// Success for add and edit is this empty Vector.
			return vRetResult;
		}
		catch(NumberFormatException nfe){
			nfe.printStackTrace();
			strErrMsg = " Invalid time entry";
			return null;
		}
		catch(SQLException sqlE){
			strErrMsg = "Error in Connection. Please try again.";
			new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
							   
			System.out.println(strSQLQuery);
			return null;
		}
		
	}
	
	/** iAction: 0 - delete, 1 - add, 2 - edit, 3 - view one, 4 - view all
	 * 
	 */	
	public Vector operateOnTrainingAppl(DBOperation dbOP, HttpServletRequest req, int iAction){
		// Manages a training application, which is a pending hr_info_training row plus its
		// hr_info_training_appl row holding head, VP and president approvals. Writes run as one
		// transaction through forceAutoCommitToFalse, commitOP and rollbackOP.
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		
		String strSQLQuery = null;
		
		String strTrainingInfoIndex = null;
		// info_index here is the application's INFO_TRNG_APPL_INDEX, not a training index.
		String strApplInfoIndex = WI.fillTextValue("info_index");
		
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = " You are logged out of the system. Please relogin.";
			return null;
		}

		String strEmpID = req.getParameter("emp_id");
		
		if(strEmpID == null || strEmpID.trim().length() == 0) {
			strEmpID = (String)req.getAttribute("emp_id");
			if(strEmpID == null || strEmpID.trim().length() == 0) {
				strErrMsg = "ID can't be empty.";
				return null;
			}
		}
		
		// From here on strEmpID holds the user index, not the typed ID.
		strEmpID = dbOP.mapUIDToUIndex(strEmpID);
		
		if(strEmpID == null) {
			strErrMsg = " Employee does not have basic information. ";
			return null;	
		}
		
		// Delete, edit and view-one require the application index.
		if(strApplInfoIndex.length() == 0 && ( iAction == 3 || iAction == 0 || iAction == 2)){
			strErrMsg = "Invalid application information index. Please try again";
			return null;
		}
		
		
		if(iAction == 0){
			// Builds the lookup condition. The INFO_TRNG_INDEX is found only when none of the
			// three approvals is 0 or 1, so an application already decided that way cannot be
			// deleted.
			strTrainingInfoIndex = " and HEAD_APPROVAL <> 0 and "+
									" HEAD_APPROVAL <> 1 and VP_APPROVAL <>0 and "+ 
									" VP_APPROVAL <> 1 and PRES_APPROVAL <>0 and "+ 
									" PRES_APPROVAL <>1 and info_trng_appl_index = "+strApplInfoIndex;
			strTrainingInfoIndex = dbOP.mapOneToOther("HR_INFO_TRAINING_APPL",
														"is_del", "0","INFO_TRNG_INDEX", 
														strTrainingInfoIndex);
			// A null result covers both an application that is already decided and one that is not
			// found, and both get the same message.
			if(strTrainingInfoIndex == null){
				strErrMsg = " Training application was already approved or disapproved. "+
							" Please try again";
				return null;
			}
			// Starts a transaction so that the application and its training row are deleted
			// together.
			dbOP.forceAutoCommitToFalse();
			strSQLQuery = "update hr_info_training_appl set is_valid = 0, is_del = 1, last_modified_by "+
						" = "+strAuthID+ ",last_modified_date = '"+WI.getTodaysDate() +
						"' where INFO_TRNG_APPL_INDEX = "+strApplInfoIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, 
				(String)req.getSession(false).getAttribute("login_log_index"), 
				"HR_INFO_TRAINING_APPL", true) < 0) {
				strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in SELECT query HR_INFO_TRAINING_APPL TABLE", strErrorToLog, 
					"HRInfoLicenseETSkillTraining", "operateOnTrainingAppl(..)");			
				System.out.println(strSQLQuery);
				dbOP.commitOP();
				return null;
			}
			// The linked training row is soft-deleted with the same stamp. If this fails,
			// rollbackOP undoes the application update as well.
			strSQLQuery = " update hr_info_training set is_valid =0 , is_del = 1, "+
							"last_modified_by = "+strAuthID+",last_modified_date ='"+
							WI.getTodaysDate() + "' where INFO_INDEX = "+
							strTrainingInfoIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, 
				(String)req.getSession(false).getAttribute("login_log_index"), 
				"HR_INFO_TRAINING_APPL", true) < 0) {
				strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in SELECT query HR_INFO_TRAINING_APPL TABLE", strErrorToLog, 
					"HRInfoLicenseETSkillTraining", "operateOnTrainingAppl(..)");				
				System.out.println(strSQLQuery);
				dbOP.rollbackOP();
				return null;
			}
				
			// Both soft deletes are committed together, and success returns an empty Vector.
			dbOP.commitOP();
			return new Vector();
		}
		
		if(iAction == 3 || iAction == 4){
			// Each row has 34 entries in select order. Position 13 holds a status recomputed from
			// the three approvals rather than the stored TRNG_APPL_STAT. The user_table join
			// aliased appl only requires that the training's owner exists.
			strSQLQuery = " select INFO_TRNG_APPL_INDEX, DATE_FILED, HEAD_APPROVAL,"+ 
			"HEAD_DATE_APPROVAL,  VP_APPROVAL, VP_DATE_APPROVAL, PRES_APPROVAL, PRES_DATE_APPROVAL,  "+
			" SUB_USER_INDEX, sub.fname,sub.mname, sub.lname, sub.id_number, TRNG_APPL_STAT,  "+
			"STAT_UPDATE_DATE, REMARKS, IS_COMPLETE, is_internal,  hr_info_training.train_scope_index, "+
				"train_scope,  hr_info_training.training_name_index, training_name, venue, duration,  "+
				"duration_unit, seminar_type, approved_budget, hr_info_training.conducted_by_index, conducted_by, "+
				"date_range_fr, date_range_to, notes,place,  HR_preload_TRAINING_type.training_type"+
				" from HR_INFO_TRAINING_APPL  join HR_INFO_TRAINING on "+
				"(hr_info_training_appl.info_trng_index = hr_info_training.info_index)  "+
				"left join HR_PRELOAD_TRAINING_SCOPE on "+
				"(hr_info_training.train_scope_index = hr_preload_training_scope.train_scope_index)  "+
				"left join HR_PRELOAD_CONDUCTED_BY on "+
				"(hr_info_training.conducted_by_index = hr_preload_conducted_by.conducted_by_index)  "+
				"join hr_preload_training_name on "+
				"(hr_preload_training_name.training_name_index = hr_info_training.training_name_index)  "+
				"left join user_table as sub on (HR_INFO_TRAINING_APPL.SUB_USER_INDEX = sub.user_index)  "+
				"join user_table as appl on (appl.user_index = hr_info_training.user_index )  "+
				"left join HR_preload_TRAINING_type on (HR_preload_TRAINING_type.training_type_index = seminar_type) "+
				" where hr_info_training_appl.is_del = 0 and "+
				"hr_info_training.user_index="+strEmpID;
		 	// View-one adds the application index. View-all lists every non-deleted application of
		 	// the person.
		 	if(iAction == 3)
	        	 strSQLQuery += " and info_trng_appl_index = "+strApplInfoIndex;
					 
			try{
				ResultSet rs = dbOP.executeQuery(strSQLQuery);
				String strTemp = null;
				String strTemp2 = null;
				String strTemp3 = null;
				// The status starts at 2, which the existing comment marks as pending.
				String strFinal = "2";//default pending.
				
				while(rs.next()){
					vRetResult.addElement(rs.getString(1));//info_trng_appl_index,
					vRetResult.addElement(WI.formatDate(rs.getDate(2),1));//date_filed
					strTemp = rs.getString(3);
					vRetResult.addElement(strTemp);//head_approval
					if(rs.getDate(4) != null)
						vRetResult.addElement(WI.formatDate(rs.getDate(4), 1));//head_date_approval
					else
						vRetResult.addElement(null);					
					strTemp2 = rs.getString(5);
					vRetResult.addElement(strTemp2);//vp_approval
					if(rs.getDate(6) != null)
						vRetResult.addElement(WI.formatDate(rs.getDate(6), 1));//vp_date_approval
					else
						vRetResult.addElement(null);
					strTemp3 = rs.getString(7);
					vRetResult.addElement(strTemp3);//pres_approval
					if(rs.getDate(8) != null)
						vRetResult.addElement(WI.formatDate(rs.getDate(8),1));//pres_date_approval
					else
						vRetResult.addElement(null);
						
					vRetResult.addElement(rs.getString(9));//sub_user_index
					vRetResult.addElement(rs.getString(10));//sub.fname
					vRetResult.addElement(rs.getString(11));//sub.mname
					vRetResult.addElement(rs.getString(12));//sub.lname
					vRetResult.addElement(rs.getString(13));//id_number
					
					// The status checks run in order, and the last matching assignment wins. A
					// pending president vote gives "4", a pending VP vote gives "3" and a pending
					// head vote gives "2". All three at "1" or "3" gives "1", and otherwise any
					// "0" gives "0". For example, head "1", VP "2" and president "2" give "3".
					if( strTemp3 != null && strTemp3.compareTo("2") == 0)
						strFinal = "4";	
					if( strTemp2 != null && strTemp2.compareTo("2") == 0)
						strFinal = "3";	
					if( strTemp != null && strTemp.compareTo("2") == 0)
						strFinal = "2";
					if((strTemp != null && (strTemp.compareTo("1") == 0 || strTemp.compareTo("3") == 0 )) 
						&& (strTemp2 != null && (strTemp2.equals("1")|| strTemp2.compareTo("3") == 0)) 
						&& (strTemp3 != null && (strTemp3.compareTo("1") == 0 || strTemp3.compareTo("3") == 0 )))
						strFinal = "1";	
					else if((strTemp != null && strTemp.compareTo("0") == 0) || 
					   (strTemp2 != null && strTemp2.compareTo("0") == 0)      ||
					   (strTemp3 != null && strTemp3.compareTo("0") == 0 ))
						strFinal = "0";
						
					vRetResult.addElement(strFinal);//trng_appl_stat
					if(rs.getDate(15) != null) 
						vRetResult.addElement(WI.formatDate(rs.getDate(15), 1));//stat_update_date
					else
						vRetResult.addElement(null);
					vRetResult.addElement(rs.getString(16));//remarks
					vRetResult.addElement(rs.getString(17));//IS_COMPLETE
					vRetResult.addElement(rs.getString(18));//is_internal
					vRetResult.addElement(rs.getString(19));//train_scope_index
					vRetResult.addElement(rs.getString(20));//train_scope
					vRetResult.addElement(rs.getString(21));//training_name_index
					vRetResult.addElement(rs.getString(22));//training_name
					vRetResult.addElement(rs.getString(23));//venue
					vRetResult.addElement(rs.getString(24));//duration
					vRetResult.addElement(rs.getString(25));//duration_unit
					vRetResult.addElement(rs.getString(26));//seminar_type
					// A budget that reads as 0 from getFloat, including NULL, is shown as null.
					if(rs.getFloat(27) != 0f) 
						vRetResult.addElement(Float.toString(rs.getFloat(27)) );//approved_budget
					else
						vRetResult.addElement(null);
						
					vRetResult.addElement(rs.getString(28));//conducted_by_index
					vRetResult.addElement(rs.getString(29));//conducted_by
					if(rs.getDate(30) != null)
						vRetResult.addElement(WI.formatDate(rs.getDate(30),1));//date_range_fr
					else
						vRetResult.addElement(null);
					
					if(rs.getDate(31) != null)
						vRetResult.addElement(WI.formatDate(rs.getDate(31), 1));//date_range_to
					else
						vRetResult.addElement(null);
					vRetResult.addElement(rs.getString(32));//notes
					vRetResult.addElement(rs.getString(33));//place
					vRetResult.addElement(rs.getString(34));//training_type
				}
				
				// vRetResult is never null here. An empty result falls through to the final return
				// null, without a message.
				if(vRetResult == null){
					strErrMsg = " No training application found";
					return null;
				}
				
				if(vRetResult.size() != 0)
					return vRetResult;				
			}
			catch(SQLException sqlE){				
				strErrMsg = "Error in connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in SELECT query HR_INFO_TRAINING TABLE", strErrorToLog, 
					"HRInfoLicenseETSkillTraining", "operateOnTrainingAppl(..)");
				
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			
			
			return null;
		}
		
		// Any iAction other than 0 to 4 with no earlier match returns the empty Vector without
		// writing.
		if(iAction != 1 && iAction != 2)
			return vRetResult;
		
     	// Holds the affected-row count of each step. A negative value marks a failed step.
     	int iRowUpdated = 0;
		//create transaction here.
		//in hr_info_training, add, prospective training,
		//in hr_info_training_appl add/edit, prospective subord
		String strDateFiled = WI.fillTextValue("date_filed");
		// The filing date is mandatory. It is converted and quoted once for reuse in both the
		// insert and the update.
		if(strDateFiled.length() == 0){
			strErrMsg = " Invalid date of application. ";
			return null;
		}
		strDateFiled = ConversionTable.convertTOSQLDateFormat(strDateFiled);
		if(strDateFiled == null || strDateFiled.length() == 0){
			strErrMsg = " Invalid date of application.";
			return null;	
		}
		strDateFiled = "'"+strDateFiled+"'";
		// training_name_index must come from the list. This path does not create new training
		// names.
		String strTrainingName = WI.fillTextValue("training_name_index");
		if(strTrainingName.length() == 0){
			strErrMsg = " Please select name of seminar/training.";
			return null;	
		}		
		// The budget follows the same non-negative rule as the other training forms.
		if(WI.fillTextValue("approved_budget").length() > 0){
			try{
				if(Float.parseFloat(WI.fillTextValue("approved_budget")) < 0){
					strErrMsg = " Invalid budget entry";
					return null;
				}
			}
			catch(NumberFormatException nfe){
				strErrMsg = " Invalid budget entry";
				return null;
			}
		}	
		// The start date is mandatory and must convert. The end date is optional, must convert,
		// must not be before the start, and is quoted when present.
		String strFDate = WI.fillTextValue("incl_date_from");
		String strTDate = WI.fillTextValue("incl_date_to");
		if(strFDate.length() == 0){
			strErrMsg = " Starting date of seminar not found";
			return null;
		}
		else if(ConversionTable.convertTOSQLDateFormat(strFDate) == null) {
			strErrMsg = " Invalid starting date of starting/seminar";			
			return null;		
		}
		if(strTDate.length() != 0){									
			if(ConversionTable.convertTOSQLDateFormat(strTDate) == null) {
				strErrMsg = " Invalid date of training/seminar";
				return null;
			}
			
			if(ConversionTable.compareDate(strFDate, strTDate) == 1){
				strErrMsg = " Invalid date range of training/seminar";
				return null;
			}				
			
			strTDate = ConversionTable.convertTOSQLDateFormat(strTDate);
			if(strTDate == null || strTDate.length() == 0) {
				strErrMsg = " Invalid date of seminar.";
				return null;
			}				
			strTDate = "'"+strTDate+"'";
		}
		// The start date is converted and quoted for the SQL below.
		strFDate = ConversionTable.convertTOSQLDateFormat(strFDate);
		if(strFDate == null || strFDate.length() == 0){
			strErrMsg = " Invalid starting date of seminar";
			strFDate = null;
		}
		else
			strFDate = "'"+strFDate+"'";
		// Refuses a duplicate by asking mapOneToOther for a non-deleted hr_info_training row with
		// is_valid 0 for the same user, internal flag, training name and date range. Any match
		// stops the call before the transaction starts.
		strSQLQuery = " and USER_INDEX =  "+strEmpID+
										" and is_internal =  "+req.getParameter("isInternal")+
										" and TRAINING_NAME_INDEX = "+strTrainingName+
										" and DATE_RANGE_FR = "+strFDate +
										" and  DATE_RANGE_TO = "+WI.getInsertValueForDB(strTDate,false,"NULL");
		
		
		strSQLQuery = dbOP.mapOneToOther("hr_info_training", "is_valid", "0", "INFO_INDEX", 
								" and is_del = 0"+strSQLQuery);
		if(strSQLQuery != null) {
		 	strErrMsg = " Can't create duplicate entry."; 
		 	return null;
		}
		
		// From here the training row and the application row are written in one transaction.
		dbOP.forceAutoCommitToFalse();
		
		// The training is inserted with is_valid 0, so it stays out of the normal training views
		// until an edit marks the application complete. Its category comes from training_catg.
		if(iAction == 1){
			strSQLQuery = " insert into hr_info_training (USER_INDEX, IS_INTERNAL "+
											", TRAINING_NAME_INDEX, VENUE, DURATION, DURATION_UNIT "+
											", CONDUCTED_BY_INDEX , DATE_RANGE_FR, DATE_RANGE_TO, NOTES "+
											", CREATE_DATE, ENCODED_BY,train_scope_index,approved_budget,seminar_type,"+						
											"is_valid,place,  UNIVERSITY_FUND ) values ("+strEmpID+", "+
											req.getParameter("training_catg")+", "+strTrainingName+", "+
											WI.getInsertValueForDB(req.getParameter("venue"), true, null)+
											", "+
											WI.getInsertValueForDB(req.getParameter("duration"), false, null)+
											", "+
											WI.getInsertValueForDB(req.getParameter("dIndex"), false, null)+
											", "+WI.getInsertValueForDB(req.getParameter("conducted_by_index"), true, null)+
											", "+strFDate +
											", "+WI.getInsertValueForDB(strTDate, false,null)+
											", "+WI.getInsertValueForDB(req.getParameter("notes"), true, null)+
											", "+"'"+WI.getTodaysDate()+"', "+strAuthID+", "+
											WI.getInsertValueForDB(req.getParameter("seminar_scope"), false, null)+
											", "+
											WI.getInsertValueForDB(req.getParameter("approved_budget"), true, null)+
											", "+
											WI.getInsertValueForDB(req.getParameter("seminar_type"), false, null)+
											","+
											"0, "+
											WI.getInsertValueForDB(req.getParameter("place"), true, null)+
											", "+
											WI.getInsertValueForDB(req.getParameter("university_funded"), false, "0")+
											" )";
				iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false);
		}
		else {
			// On edit, the linked training index is read from the application first. The update
			// applies only while that training still has is_valid 0, so a training already marked
			// complete keeps its values.
			strTrainingInfoIndex = dbOP.mapOneToOther("HR_INFO_TRAINING_APPL", "INFO_TRNG_APPL_INDEX",
														strApplInfoIndex, "INFO_TRNG_INDEX", "");
			strSQLQuery = " update hr_info_training set  IS_INTERNAL = "+
									req.getParameter("training_catg") + ", "+
									"TRAINING_NAME_INDEX = "+strTrainingName+",VENUE = "+
									WI.getInsertValueForDB(req.getParameter("venue"), true, "NULL")+ 
									", DURATION = "+
									WI.getInsertValueForDB(req.getParameter("duration"), false,null)+
									", DURATION_UNIT = "+
									WI.getInsertValueForDB(req.getParameter("dIndex"), false,"0")+
									", CONDUCTED_BY_INDEX = "+
									WI.getInsertValueForDB(req.getParameter("conducted_by_index"), true,"NULL")+	
									", DATE_RANGE_FR = "+strFDate+", DATE_RANGE_TO = "+
									 WI.getInsertValueForDB(strTDate,false,"NULL")+", NOTES = "+ 
									 WI.getInsertValueForDB(req.getParameter("notes"), true,"NULL")+
									", LAST_MODIFIED_DATE ='"+WI.getTodaysDate()+"', LAST_MODIFIED_BY ="+
									strAuthID+", train_scope_index = "+							
									WI.getInsertValueForDB(req.getParameter("seminar_scope"), false,null)+
									", approved_budget = "+
									WI.getInsertValueForDB(req.getParameter("approved_budget"),true,null)+
									", seminar_type = "+
									WI.getInsertValueForDB(req.getParameter("seminar_type"), false,null)+
									", place = "+
									WI.getInsertValueForDB(req.getParameter("place"), true,null)+
									", university_fund = "+
									WI.getInsertValueForDB(req.getParameter("university_funded"), false,"0")+
									" where is_del = 0 and is_valid=0 and info_index = "+strTrainingInfoIndex;
				iRowUpdated = 
					dbOP.executeUpdateWithTrans(strSQLQuery,
						(String)req.getSession(false).getAttribute("login_log_index"), 
						"HR_INFO_TRAINING", false);
		}
			
		// A failed training insert or update ends the call with the query logged.
		if(iRowUpdated < 0) {
			strErrMsg = "Error in connection. Please try again.";
			//log error.
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in query HR_INFO_TRAINING TABLE", strErrorToLog, 
					"HRInfoLicenseETSkillTraining", "operateOnTrainingAppl(..)");
			System.out.println(strSQLQuery);
			dbOP.commitOP();
			return null;
		}
		// Finds the training row again by the same fields so the application can point to it. The
		// getStrValue calls supply an "is null" test for a missing category or end date, so rows
		// with those columns empty still match.
		strSQLQuery = 	" and USER_INDEX =  "+strEmpID+
						WI.getStrValue(req.getParameter("training_catg"), " and is_internal= ","", 
								" and is_internal is null")+
						" and TRAINING_NAME_INDEX = "+strTrainingName+
						" and DATE_RANGE_FR = "+strFDate +
						WI.getStrValue(strTDate," and DATE_RANGE_TO= ", "", " and DATE_RANGE_TO is null");
		strSQLQuery = dbOP.mapOneToOther("hr_info_training", "is_del", "0", "INFO_INDEX", strSQLQuery);

		// If the row cannot be found, the transaction is rolled back.
		if(strSQLQuery == null) {
			strErrMsg = " Unable to locate new training application index. ";
			dbOP.rollbackOP();
			return null;		
		}
		else if(iAction == 1){
			// A new application links to the found training index. Its three approvals and its
			// status all start at 2, the pending value.
			strSQLQuery = "insert into hr_info_training_appl(INFO_TRNG_INDEX, DATE_FILED, "+
			" CREATE_DATE, ENCODED_BY,HEAD_APPROVAL,VP_APPROVAL,PRES_APPROVAL,TRNG_APPL_STAT) "+
			" values ("+strSQLQuery+", "+strDateFiled+",'"+WI.getTodaysDate()+"',"+strAuthID+
			",2,2,2,2)";
			iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
	  }
	  else
	  {
				//update hr_info_training_appl table.
				//head_approval,  head_date_approval, vp_approval, vp_date_approval,
				//pres_approval, pres_date_approval, sub_user_indexes
				//trng_appl_stat, stat_update_date, remarks, in_complete
				String strTemp  = WI.getStrValue(req.getParameter("head_approval"), "2");
				String strTemp2 = WI.getStrValue(req.getParameter("vp_approval"), "2");
				String strTemp3 = WI.getStrValue(req.getParameter("pres_approval"), "2");
				String strFinal = null;
				if(!strTemp.equals("0") && !strTemp2.equals("0") && !strTemp3.equals("0")) {
					if(strTemp.equals("2")) 
						strFinal = "2";
					else if( strTemp2.equals("2") )
						strFinal = "3";
					else if(strTemp3.equals("2"))
						strFinal = "4";
					else if( (strTemp.equals("1") || strTemp.compareTo("3") ==0)&& 
							 (strTemp2.equals("1") || strTemp2.compareTo("3") ==0)  
							 && (strTemp3.equals("1") || strTemp3.compareTo("3") ==0))
						strFinal = "1";
				}
				else
					strFinal = "0";

			// The remarks have their single quotes doubled before getInsertValueForDB. The
			// approval and status dates are converted, with a "NULL" fallback. Only a non-deleted
			// application with this index is updated.
			strSQLQuery =  " update hr_info_training_appl set  "+
				" date_filed = "+strDateFiled+", HEAD_APPROVAL ="+strTemp+ 
				", HEAD_DATE_APPROVAL ="+
				WI.getInsertValueForDB(
					ConversionTable.convertTOSQLDateFormat(
						req.getParameter("head_date_approval")), true, "NULL") + 
				", VP_APPROVAL ="+ strTemp2+
				", VP_DATE_APPROVAL = "+
						WI.getInsertValueForDB(
							ConversionTable.convertTOSQLDateFormat(
							req.getParameter("vp_date_approval")), true, "NULL") +   
				", PRES_APPROVAL = "+strTemp3+
				", PRES_DATE_APPROVAL ="+
						WI.getInsertValueForDB(
							ConversionTable.convertTOSQLDateFormat(
							req.getParameter("pres_date_approval")), true, "NULL") +
							", SUB_USER_INDEX="+
							WI.getInsertValueForDB(req.getParameter("sub_user_index"), false, 
								"NULL") + 
				", TRNG_APPL_STAT = "+strFinal+
				", STAT_UPDATE_DATE = "+
						WI.getInsertValueForDB(
							ConversionTable.convertTOSQLDateFormat(
							req.getParameter("stat_update_date")), true, "NULL") +
				", REMARKS = "+
						WI.getInsertValueForDB(ConversionTable.replaceString(req.getParameter("remarks"),"'","''"), 
							true, "NULL") +
				", IS_COMPLETE = " + 
							WI.getInsertValueForDB(req.getParameter("is_completed"), false, "NULL") +
				", LAST_MODIFIED_DATE = '" + WI.getTodaysDate() + "', "+
							"LAST_MODIFIED_BY = " + strAuthID +
				" where is_del = 0 and INFO_TRNG_APPL_INDEX ="+strApplInfoIndex;
			iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, 
				(String)req.getSession(false).getAttribute("login_log_index"), 
				"HR_INFO_TRAINING_APPL", false);
				
			//if the application was updated, set is_valid of hr_info_training from is_completed.
			if(iRowUpdated > 0) {
				if(WI.fillTextValue("is_completed").equals("1")) 
						strSQLQuery = " update hr_info_training set is_valid = 1, "+
						" last_modified_by = "+strAuthID+", last_modified_date= '"+
						WI.getTodaysDate() +
						"' where info_index = "+strTrainingInfoIndex;			
				else
						strSQLQuery = " update hr_info_training set is_valid = 0, "+
								" last_modified_by = "+strAuthID+", last_modified_date= '"+
								WI.getTodaysDate() +
								"' where info_index = "+strTrainingInfoIndex;
				
				
				iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, 
					(String)req.getSession(false).getAttribute("login_log_index"), 
					"HR_INFO_TRAINING", true);
			}
		}
		
		// A negative count from any later step rolls back the whole transaction. Otherwise
		// everything is committed and an empty Vector signals success.
		if(iRowUpdated < 0) {
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in query  HR_INFO_TRAINING_APPL TABLE", strErrorToLog, 
				"HRInfoLicenseETSkillTraining", "operateOnTrainingAppl(..)");
			System.out.println(strSQLQuery);
			dbOP.rollbackOP();
			return null;
		}		
		dbOP.commitOP();
	 	return new Vector();		
	}
	
	public Vector searchTrngAppl(DBOperation dbOP) {
		Vector vRetResult = new Vector();
		// Reads filters from the request saved by the request constructor, so this search needs an
		// instance built with it.
		WebInterface WI = new WebInterface(super.req);

		String strSQLQuery = null;
		// A jumpto of "0" or blank means the first request and is mapped to page "1". Print or
		// show-all sets the page size to 0 and the page to "1".
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"), "0");
		boolean bolFirstTime = false;
		
		if(WI.fillTextValue("print_pg").equals("1") || WI.fillTextValue("show_all_res").equals("1") )
		 {
			this.defSearchSize = 0;
			strJumpTo = "1";
		 }
		if(strJumpTo.compareTo("0") == 0) {
			bolFirstTime = true;
			strJumpTo ="1";
		 }	

		String strDateCon = null;
		String strDateFrom = WI.fillTextValue("date_from");
		String strDateTo = WI.fillTextValue("date_to");
		// The date filter uses date_filed. A to-date without a from-date is rejected, a from-date
		// alone matches that exact day, and both dates give an inclusive range.
		if(strDateFrom.length() == 0 ) {
			if(strDateTo.length() != 0){
				strErrMsg = " Date from required";
				return null;
			}
		}
		else {
			if(ConversionTable.convertTOSQLDateFormat(strDateFrom) == null) {
				this.strErrMsg = " Invalid date format. (mm/dd/yyyy)";
				return null;
			}
			if(strDateTo.length() != 0){
				if(ConversionTable.compareDate(strDateFrom, strDateTo) == 1){
				 this.strErrMsg = "Invalid date range.";
				 return null;
				}
				
				strDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo);
				if(strDateTo == null || strDateTo.length() == 0) {
					this.strErrMsg = "  Invalid date format. Use mm/dd/yyyy";
					return null;
				}
			}
			
			strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom);
		}
		//filter by date condition..
		strDateCon = "";
		if(strDateFrom.length() > 0) {
			if(strDateTo.length() > 0 ) 
				strDateCon = " and date_filed >= '"+strDateFrom+"' and date_filed <='"+
							strDateTo+"'";
			else
				strDateCon = " and date_filed = '"+strDateFrom+"'";
		}		
		// The five arrays are parallel: entry i of each gives the column, the form value, the
		// operator and whether the value is text. id_number is the only text field.
		String[] astrFieldName = {"IS_INTERNAL", "seminar_type", "id_number", "info_faculty_basic.c_index", 
								  "info_faculty_basic.d_index", "TRNG_APPL_STAT"};
		String[] astrFieldValue = {WI.fillTextValue("trng_catg"), WI.fillTextValue("trng_type"), 
							WI.fillTextValue("emp_id"), WI.fillTextValue("c_index"), WI.fillTextValue("d_index"),
							WI.fillTextValue("appl_stat")};
		
		String[] astrCon = {"=",  "=", "=", "=","=", "="};		
		String[] astrSortByFieldName = {WI.fillTextValue("sort_by1"), WI.fillTextValue("sort_by2"),
										WI.fillTextValue("sort_by3")};		
		
		String[] astrAscDesc 	 = {WI.fillTextValue("sort_by1_con"), WI.fillTextValue("sort_by2_con"),
									WI.fillTextValue("sort_by3_con") };
		
		boolean[] abolIsString = {false, false,true,false, false, false};
			
		// Passed to the paged executeQuery. Counted from 1, these are the select positions of
		// DATE_FILED, date_range_fr and date_range_to.
		int[] aiDateIndex  	 = {2, 6, 7};
		String strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon, abolIsString);
		
		// The select list has 14 columns, matching the 14 passed to executeQuery. Only
		// applications whose training and application rows are both not deleted appear, and the
		// inner join to info_faculty_basic keeps only people with a faculty record.
		strSQLQuery = " select INFO_TRNG_APPL_INDEX, DATE_FILED, TRNG_APPL_STAT, "+ 
							" is_internal, HR_preload_TRAINING_type.training_type, date_range_fr, date_range_to, "+
							" id_number, fname, mname, lname, c_code, d_name,APPROVED_BUDGET from HR_INFO_TRAINING_APPL "+ 
							" join HR_INFO_TRAINING on (hr_info_training_appl.info_trng_index = hr_info_training.info_index) "+ 
							" join user_table on (user_table.user_index = hr_info_training.user_index ) "+ 
							" join info_faculty_basic on (hr_info_training.user_index = info_faculty_basic.user_index) "+ 
							" left join college on (info_faculty_basic.c_index = college.c_index) "+ 
							" left join department on (info_faculty_basic.d_index = department.d_index) "+ 
							" left join HR_preload_TRAINING_type on (training_type_index = seminar_type) "+
							" where hr_info_training_appl.is_del=0 and hr_info_training.is_del = 0 "+
							strDateCon +
							strCon+ 
							super.constructSortByCondition(astrSortByFieldName, astrAscDesc);
			try{
				vRetResult  = super.executeQuery(strSQLQuery, 14, dbOP,strJumpTo, 
										(this.defSearchSize),aiDateIndex);
				
				// A null from executeQuery is returned as it is. An empty Vector sets "No result
				// found." and returns null.
				if(vRetResult == null || vRetResult.size() != 0)
						return vRetResult;
				 else {
				 this.strErrMsg = "No result found.";
				 return null;
				 }
			}
			catch(SQLException sqlE){
				this.strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in select query user TABLE", strErrorToLog, 
						"HRInfoLicenseETSkillTraining", "searchTrngAppl(..)");
			
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);						
				return null;
			}
	}
	
	/**
	 * Probes for the CONDUCTED_BY_INDEX column. If the probe query runs without an exception, the
	 * method returns false and changes nothing. Any exception is taken to mean the column is
	 * missing, and the migration below runs and returns true.
	 */
	public boolean moveTrngConductorIndex(DBOperation dbOP) {
		try{
			dbOP.executeQuery("select count(*) from HR_INFO_TRAINING "+
							  "  where CONDUCTED_BY_INDEX  is null");
			return false;
		}
		catch(Exception e){
			//CONDUCTED_BY_INDEX is missing: migrate the training tables below.
		}
		
		// The order matters: the preload table and the new index columns must exist before the
		// names are copied and mapped, and the old conducted_by text columns are dropped only
		// after the update has read them.
		dbOP.executeUpdateWithTrans("CREATE TABLE HR_PRELOAD_CONDUCTED_BY (CONDUCTED_BY_INDEX int IDENTITY (1, 1) NOT NULL PRIMARY KEY NONCLUSTERED,CONDUCTED_BY nvarchar(256)) ",null,null,false);
		dbOP.executeUpdateWithTrans(" alter table HR_INFO_TRAINING add CONDUCTED_BY_INDEX  smallint",null,null,false);
		dbOP.executeUpdateWithTrans(" alter table HR_APPL_INFO_TRAINING add CONDUCTED_BY_INDEX  smallint",null,null,false);
		// Only distinct non-null names from non-deleted employee trainings are copied. The update
		// then sets each employee training's index by matching its old text.
		dbOP.executeUpdateWithTrans(" insert into HR_PRELOAD_CONDUCTED_BY (conducted_by) "+
							       "select distinct hr_info_training.conducted_by from  hr_info_training "+
								   "where is_del = 0 and   hr_info_training.conducted_by is not null ",null,null,false);
		dbOP.executeUpdateWithTrans(" update hr_info_training set conducted_by_index= (select hr_preload_conducted_by.conducted_by_index "+
				                   "from  hr_preload_conducted_by where hr_preload_conducted_by .conducted_by =  hr_info_training.conducted_by)",null,null,false);
		dbOP.executeUpdateWithTrans(" alter table HR_APPL_INFO_TRAINING drop column conducted_by",null,null,false);
		dbOP.executeUpdateWithTrans(" alter table HR_INFO_TRAINING drop column conducted_by",null,null,false);
		
		//will also create a table hr_preload_training_scope...
		dbOP.executeUpdateWithTrans("CREATE TABLE HR_PRELOAD_TRAINING_SCOPE (TRAIN_SCOPE_INDEX int IDENTITY (1, 1) NOT NULL PRIMARY KEY NONCLUSTERED,TRAIN_SCOPE nvarchar(256)) ",null,null,false);
		dbOP.executeUpdateWithTrans(" alter table HR_INFO_TRAINING add TRAIN_SCOPE_INDEX  tinyint ",null,null,false);
		dbOP.executeUpdateWithTrans(" alter table HR_APPL_INFO_TRAINING add TRAIN_SCOPE_INDEX  tinyint ",null,null,false);
		
		dbOP.executeUpdateWithTrans("INSERT INTO HR_PRELOAD_TRAINING_SCOPE(TRAIN_SCOPE) values('UNIVERSITY WIDE') ",null,null,false);
		dbOP.executeUpdateWithTrans("INSERT INTO HR_PRELOAD_TRAINING_SCOPE(TRAIN_SCOPE) values('CITY / PROVINCIAL') ",null,null,false);
		dbOP.executeUpdateWithTrans("INSERT INTO HR_PRELOAD_TRAINING_SCOPE(TRAIN_SCOPE) values('REGIONAL') ",null,null,false);
		dbOP.executeUpdateWithTrans("INSERT INTO HR_PRELOAD_TRAINING_SCOPE(TRAIN_SCOPE) values('NATIONAL') ",null,null,false);
		dbOP.executeUpdateWithTrans("INSERT INTO HR_PRELOAD_TRAINING_SCOPE(TRAIN_SCOPE) values('INTERNATIONAL') ",null,null,false);
		dbOP.executeUpdateWithTrans(" alter table HR_INFO_TRAINING add APPROVED_BUDGET  float ",null,null,false);
		dbOP.executeUpdateWithTrans(" alter table HR_INFO_TRAINING add SEMINAR_TYPE  TINYINT ",null,null,false);
		// Every DDL and update result above is ignored, so true means only that the migration was
		// attempted.
		return true;
	}
/**
		<funcName.: getComboForExamsTaken
		<purpose....: used to get ETs taken by a certain employee.
		<parameters.: DBOperation dbOP, strEmpIndex
		<returntype.: vector of combo list.(index1, name2, exam_date3, ...)
	*/	
	public Vector getComboForExamsTaken(DBOperation dbOP, String strEmpIndex, 
													boolean bolIsApplicant){
				
		// Returns 3 entries per exam (info index, exam name and date formatted with formatDate
		// code 10), ordered by exam name. The parameter bolIsApplicant shadows the field, so the
		// field is not read or changed here.
		Vector vRetResult = new Vector();
		ResultSet rs = null;
		String strSQLQuery = null;
		String strTargetTable = "HR_INFO_EXAM";
		WebInterface WI = new WebInterface();
		
		if(bolIsApplicant) {
			strTargetTable = "HR_APPL_INFO_EXAM";
		}
		
		// A null or empty index returns null before any query, without a message.
		if( strEmpIndex == null || strEmpIndex.length() == 0)
			return null;
		
		// The inner join drops exams whose name index has no preload row. Only live rows of this
		// person are listed.
		strSQLQuery = "select info_index, exam_name, exam_date  from "+strTargetTable+"  " + 
					"join hr_preload_exam_name "+
					" on ("+ strTargetTable+".exam_name_index = hr_preload_exam_name.exam_name_index)"+
					" where is_valid =1 and is_del =0 and user_index = "+strEmpIndex + 
					" order by exam_name";
			try{
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					// A null exam date is kept as null so that each exam stays 3 entries wide.
					if(rs.getDate(3) != null)
						vRetResult.addElement(WI.formatDate(rs.getDate(3),10));
					else
						vRetResult.addElement(null);
				}
				rs.close();
				// No rows gives null, without a message.
				if(vRetResult.size() != 0)
					return vRetResult;
				else return null;
			}
			catch(SQLException sqlE){
				strErrMsg = "Error in Connection. Please try again.";
				//log error.
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in SELECT query "+strTargetTable+" TABLE", strErrorToLog, 
						"HRInfoLicenseETSkillTraining", "viewLicense(..)");
				
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);						
				return null;
			}
	
		}	
	
	/** Lists employees for batch OB application; only iAction 4 (view all) runs a query.
	 *	When group_index is empty, only employees not assigned to any group are listed.
	 */	
	
	public Vector operateOnBatchOBApplication(DBOperation dbOP, HttpServletRequest req, int iAction) {
		// Lists employees for batch OB entry. Only iAction 4 runs a query, and any other value
		// returns the empty Vector built below.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are logged out by system. Please login again.";
			return null;
		}
		
		Vector vRetResult = new Vector();
		String strSQLQuery = null;
		ResultSet rs = null;
						
		WebInterface WI = new WebInterface(req);
		// A blank or "0" jumpto becomes page "1". print_page "1" or any view_all value sets the
		// page size to 0.
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"),"0");
		if(req.getParameter("print_page") != null && req.getParameter("print_page").compareTo("1") == 0)
			defSearchSize = 0;
		if(WI.fillTextValue("view_all").length() > 0)
			defSearchSize = 0;	
		if(strJumpTo.compareTo("0") == 0) 			
			strJumpTo ="1";

		// The mapping runs even when emp_id is empty. Its result matters only when an ID was
		// typed.
		String strEmpIndex = dbOP.mapUIDToUIndex(WI.fillTextValue("emp_id"));
		String strEmpCatg = WI.fillTextValue("employee_category");
				
		// employee_category "" applies no filter, "1" keeps teaching_staff 1, and any other value
		// keeps teaching_staff 0 or 2.
		if(strEmpCatg.length() == 0)
			strEmpCatg = "";
		else if(strEmpCatg.equals("1"))
			strEmpCatg = " and teaching_staff = 1 ";
		else 
			strEmpCatg = " and (teaching_staff = 0 or teaching_staff = 2) ";
		
		String strCon = null;
		// Parallel arrays for the ConstructSearch filters. All four columns are compared as
		// numbers with "=".
		String[] astrFieldName  = {"info_faculty_basic.pt_ft ","info_faculty_basic.C_INDEX", 
								   "info_faculty_basic.D_INDEX", "info_faculty_basic.emp_type_index"};
		String[] astrFieldValue = {WI.fillTextValue("pt_ft"), WI.fillTextValue("c_index"),
								   WI.fillTextValue("d_index"), WI.fillTextValue("emp_position")};
		String[] astrCon		= {"=", "=", "=", "="};
		boolean[] abolIsString  	 = {false, false, false, false};
		strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon, abolIsString);
		
		// Adds a prefix match on the department name, with single quotes doubled. For example,
		// "Arts" gives d_name like 'Arts%'.
		if(WI.fillTextValue("dept_filter").length() > 0)
			strCon = strCon + " and department.d_name like '"+
				ConversionTable.replaceString(WI.fillTextValue("dept_filter"), "'", "''")+"%' ";		
		String strSortCon = null;
		String[] astrSortByFieldName = {WI.fillTextValue("sort_by1"), WI.fillTextValue("sort_by2"),
										WI.fillTextValue("sort_by3")};
		String[] astrAscDesc 	 = {WI.fillTextValue("sort_by1_con"), WI.fillTextValue("sort_by2_con"),
									WI.fillTextValue("sort_by3_con") };
		strSortCon = super.constructSortByCondition(astrSortByFieldName, astrAscDesc);
		// With no sort chosen, results are ordered by last name.
		if(strSortCon.length() == 0)
			strSortCon = " order by lname ";
		
		// A typed employee ID replaces the whole condition, so the other filters, including
		// dept_filter, are ignored for that search. An ID that does not map is rejected.
		if(WI.fillTextValue("emp_id").length() > 0) {
			if(strEmpIndex == null || strEmpIndex.length() == 0) {
				strErrMsg = "Invalid employee ID";
				return null;
			}
			strCon = " and user_table.user_index = " + strEmpIndex;
		}

		if(iAction == 4){				
			try
			{
			String strTemp = null;
			String strIndexes = null;
			String strTodaysDate = WI.getTodaysDate(); 
			// Lists active users with a faculty record whose expire_date is empty or not before
			// today, together with their college and department names.
			strSQLQuery = "select user_table.user_index, id_number, fname, mname, lname, c_name, d_name "+
				" from user_table "+ 
				" join info_faculty_basic on (user_table.user_index = info_faculty_basic.user_index) "+
				" left join department on (info_faculty_basic.d_index = department.d_index) "+
				" left join college on (info_faculty_basic.c_index = college.c_index) "+
				" where user_table.is_valid = 1 "+strEmpCatg+strCon+
				" and (expire_date is null or expire_date >= '"+strTodaysDate+"')";
			
				// Without group_index, only employees with no pr_emp_group row are listed. With
				// group_index, only members of that group are listed.
				if(WI.fillTextValue("group_index").length() == 0){
					//get the membership to group here. 
					strSQLQuery = strSQLQuery + 
						" and (not exists(select user_index from pr_emp_group "+
						"     where pr_emp_group.user_index = user_table.user_index) " + 
						//means employee yet to be assigned a group.
						""; 
					if(strIndexes != null) {
						strSQLQuery = strSQLQuery + 
							" or exists(select user_index from pr_emp_group "+ 
							"    where pr_emp_group.user_index = user_table.user_index "+  
							"    and group_index in ("+strIndexes+"))";
					}
					strSQLQuery = strSQLQuery +")";
				}
				else 
					strSQLQuery += " and exists(select user_index from pr_emp_group "+ 
						"    where pr_emp_group.user_index = user_table.user_index "+
						"    and group_index = "+WI.fillTextValue("group_index")+" )";
			
				// An optional team filter keeps only valid members of the given team.
				if(WI.fillTextValue("team_index").length() > 0)
					strSQLQuery+= " and exists(select * from ac_tun_team_member where is_valid = 1 "+
							"    and ac_tun_team_member.member_index = user_table.user_index "+
							"    and team_index = "+WI.fillTextValue("team_index")+" )";

			strSQLQuery += strSortCon;
			
			// The select list has 7 columns, the width passed to executeQuery, and the page comes
			// from jumpto and defSearchSize.
			vRetResult = super.executeQuery(strSQLQuery, 7, dbOP,strJumpTo, 
												   (this.defSearchSize));
			// Both null and empty results set "No result found " and return null.
			if(vRetResult == null || vRetResult.size() == 0) {
				strErrMsg = "No result found ";
				return null;
			}
				
		 }
		catch(SQLException sqlE){
				strErrMsg = "Error in Connection. Please try again.";
				//log error
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in select query pr_edtr_manual TABLE", strErrorToLog, 
						"PReDTRME", "operateOnBatchLeaveConversion(..)");
			
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
		 }			
	   }
	// Returns the paged rows for iAction 4, or the empty Vector for any other action.
	return vRetResult;
	}
	

}
