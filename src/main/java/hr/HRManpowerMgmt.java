/*
 * Manages manpower requests, their approvals and the mapping of employees onto them, on top of the
 * search and paging helpers inherited from ConstructSearch. Each public operation reads its inputs
 * from the servlet request and the session's userIndex, builds SQL text, and picks its branch from
 * an integer action code. A failure sets the shared strErrMsg and returns null; callers read the
 * message through getErrMsg. Approving a request writes an approval row and then copies the status
 * and approved count onto the request. Mapping employees later checks and adjusts the request's
 * filled count against that approved count.
 */
package hr;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import purchasing.Requisition;

import utility.ConstructSearch;
import utility.ConversionTable;
import utility.DBOperation;
import utility.ErrorLog;
import utility.WebInterface;

public class HRManpowerMgmt extends ConstructSearch {

	/**
	 * Page size passed to the inherited executeQuery; the mapping listing sets it to 0 for print
	 * or view-all requests.
	 */
	public int defSearchSize = 15;
	
	/**
	 * Message from the latest failed call; it is set before each null return and is not cleared by
	 * any method here.
	 */
	private String strErrMsg = null;
	
	public String getErrMsg() {
		return strErrMsg;
	}
	
	/**
	 * Accepts an optional minus sign, digits and an optional decimal part after trimming, so "12"
	 * and "-3.5" pass while null, "", "1e3" and "12a" fail; the caller's string itself is not
	 * trimmed.
	 */
	private boolean isNotNumber(String strVal) {
		return strVal == null || !strVal.trim().matches("-?\\d+(\\.\\d+)?");
	}
	
	/**
	 * Reads the request number from the form field req_no, because the delegate treats a null
	 * number as missing.
	 */
	public Vector operateOnManpowerRequest(DBOperation dbOP, HttpServletRequest req, int iAction) {
		return operateOnManpowerRequest(dbOP, req, iAction, null);
	}
	
	/**
	 * Action codes: 0 soft-deletes, 1 creates, 2 edits, 3 fetches the row chosen by info_index, 4
	 * lists requests page by page and 5 fetches by request number; on success it returns a Vector,
	 * which is empty for 0 and 2 and holds only the new number for 1.
	 */
	public Vector operateOnManpowerRequest(DBOperation dbOP, HttpServletRequest req, int iAction, 
										   String strReqNo) {
	    // Calls getSession(false), so the request must already have a session; a session without
	    // userIndex is treated as logged out.
	    String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
	    if ( strAuthID == null) {
	        strErrMsg = "You are already logged out.Please login again.";
	        return null;
	    }

	    Vector  vRetResult  	= new Vector();
	    WebInterface WI = new WebInterface(req);

		ResultSet rs = null;
		String strSQLQuery = null;
		String strTemp = null;
		
		if(strReqNo == null || strReqNo.length() == 0)
			strReqNo  = WI.fillTextValue("req_no");
			
		// The value prepared here is used in the lookups and in the duplicate check below.
		strReqNo = WI.getInsertValueForDB(strReqNo, true, null);
		
		String strInfoIndex = WI.fillTextValue("info_index");
		// info_index is concatenated straight into SQL, so it must pass the numeric test whenever
		// it is given.
		if(strInfoIndex.length() > 0 && isNotNumber(strInfoIndex)) {
			strErrMsg = "Invalid reference index";
			return null;
		}
		// Delete, edit and single fetch all target one row and cannot run without its index.
		if(strInfoIndex.length() == 0 && (iAction == 0 || iAction == 2 || iAction ==3)) {
			strErrMsg = "Reference index missing";
			return null;
		}
		
		int iCount = 0;
		if(iAction == 0) {// delete
			// A request with any approved headcount is kept; num_approved is read as 0 when no row
			// matches, which lets the delete go ahead.
			strTemp = "";//check if approved
			strSQLQuery = "select num_approved from hr_manpower_request  where request_index = "+strInfoIndex;
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next())
					iCount = rs.getInt(1);
				rs.close();
				if(iCount > 0) {
					strErrMsg = "Cannot delete an approved requisition";
					return null;
				}
				
				// The row is only flagged with is_del = 1, and every query in this class filters
				// on is_del = 0.
				strSQLQuery = "update hr_manpower_request set  last_mod_date = '"+WI.getTodaysDate()+
					"', last_mod_by = "+strAuthID+", is_del = 1 "+
					" where request_index = "+strInfoIndex;

				// An update touching no rows counts as a failure and goes to the same error path
				// as a database error.
				if ( dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 1) 
					 throw new SQLException();
				return vRetResult;
			}
			catch( SQLException sqlE ) {
				strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in SQLQuery", strErrorToLog, "HRManpowerMgmt.java", "operateOnManpowerRequest(..)");
				System.out.println(strSQLQuery);
				sqlE.printStackTrace();
				return null;
			}
		}
		
		if(iAction==3 || iAction == 4 || iAction == 5)
		{	
			// An empty or "0" jumpto means page 1, and a single-row fetch (action 3) always reads
			// page 1.
			String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"), "0");
			if(strJumpTo.equals("0") || iAction == 3)
				strJumpTo = "1";
			
			
			// These are 1-based column positions of date_needed (4th) and request_date (10th) in
			// the 20-column select, the width also passed to executeQuery below.
			int[] aiDateIndex = {4, 10};	
			// The three trailing nulls pad each row to 20 columns, the width passed to
			// executeQuery.
			strSQLQuery = "select request_index, request_no, purpose, date_needed, request_stat, "+
				" num_requested, num_approved, num_filled, requested_by, request_date, "+
				" request_stat, fname, mname, lname, id_number, position_, emp_type_name, "+
				" null, null, null from hr_manpower_request "+ 
				" join user_table on (user_table.user_index = requested_by) "+
				" left join HR_EMPLOYMENT_TYPE on (position_ = emp_type_index) "+
				" where hr_manpower_request.is_del = 0 ";
	
			if(iAction == 3) 
				strSQLQuery += " and request_index = "+strInfoIndex;	
			if(iAction == 5) {
				if(strReqNo == null) {
					strErrMsg = "Enter request number.";
					return null;
				}
				strSQLQuery += " and request_no = "+strReqNo;
			}
	
			// With my_home set to "1" the results are limited to requests created by the logged-in
			// user.
			if(WI.fillTextValue("my_home").equals("1"))
				strSQLQuery += " and hr_manpower_request.created_by = "+strAuthID;
			 			
			try {
				vRetResult = executeQuery(strSQLQuery, 20, dbOP, strJumpTo, defSearchSize, aiDateIndex);
				if(vRetResult == null || vRetResult.size() == 0) {
					strErrMsg = "No request found";
					return null;
				}
			}
		    catch( SQLException sqlE ) {
				strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in SQLQuery", strErrorToLog, "HRManpowerMgmt.java", "operateOnManpowerRequest(..)");
				System.out.println(strSQLQuery);
				sqlE.printStackTrace();
				return null;
			}
			return vRetResult;
		}
		
		// Create and edit share validation; edit also needs info_index, which was checked above.
		if(iAction == 1 || iAction == 2)//creating/editing manpower requests
		{	
			String strRequestBy  = WI.fillTextValue("requested_by");
			String strPurpose    = WI.fillTextValue("purpose");
			String strDateNeeded 	= WI.fillTextValue("date_needed");

			String strRequestDate = WI.fillTextValue("request_date");
			String strNumRequest  = WI.fillTextValue("num_requested");
			String strPosition = WI.fillTextValue("emp_position");
			
			if(strPurpose.length() == 0) {
				strErrMsg = "Please input purpose";
				return null;
			}
			// num_requested goes into the SQL unquoted, so it must be numeric; for example "3"
			// passes and "three" is rejected.
			if(isNotNumber(strNumRequest)) {
				strErrMsg = "Invalid number requested";
				return null;
			}

			// For an edit the row being edited is excluded, so saving a request under its own
			// number does not count as a duplicate.
			strSQLQuery = "select request_index from hr_manpower_request where is_del = 0 "+
				" and request_no = "+strReqNo;
			if(iAction == 2) 
				strSQLQuery += " and request_index <> "+strInfoIndex;
			
			strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
			// A non-null result means another live request already uses this number.
			if(strSQLQuery != null) {
				strErrMsg = "Cannot create duplicate requisition no.";
				return null;			
			}

			
			// The raw form value is read again so an empty field can be told apart; only a create
			// may auto-generate a number, with prefix "MP-".
			strReqNo  = WI.fillTextValue("req_no");
			if(strReqNo.length() == 0) {
				if(iAction != 1) {
					strErrMsg = "Request # is required in update operation.";
					return null;
				}
				strReqNo = new Requisition().autoGenReqNo(dbOP, "MP-","1");
				// Returns null without setting a message here, so strErrMsg may hold an older
				// message or none.
				if(strReqNo == null ) 
					return null;
			}
			
			// A number containing an apostrophe is rejected before it is used in the insert or
			// update.
			if(strReqNo.indexOf("'") != -1) {
				strErrMsg = "Invalid request number. ' not allowed ";
				return null;
			}
			
			try {			
				if(iAction == 2) {//check status here.
					strTemp = "";
					// A request whose request_stat is "1" counts as approved and cannot be edited;
					// a missing row leaves strTemp empty and the edit continues.
					strSQLQuery = "select request_stat from hr_manpower_request "+						" where is_del = 0 "+
						" and request_index = "+strInfoIndex;
					rs = dbOP.executeQuery(strSQLQuery);
					if(rs.next())
						strTemp = rs.getString(1);
					rs.close();
					if(strTemp.equals("1")) {
						strErrMsg = "Cannot edit. Requisition is already approved";
						return null;
					}
				}
			
				// The requester is entered as an ID number and stored as the user index; an
				// unknown ID gives null and stops the save.
				strRequestBy 	= dbOP.mapUIDToUIndex(strRequestBy);
				if (strRequestBy == null) {
					strErrMsg = "Invalid id number entered";
					return null;
				}
				
				strPurpose    = WI.getInsertValueForDB(strPurpose, true, null);
				// Both dates must convert to SQL form; a null or empty conversion result counts as
				// a bad format.
				strDateNeeded = ConversionTable.convertTOSQLDateFormat(strDateNeeded);
				if(strDateNeeded == null || strDateNeeded.length() == 0) {
					strErrMsg = "Invalid date needed format";
					return null;
				}					
				strRequestDate = ConversionTable.convertTOSQLDateFormat(strRequestDate);
				if(strRequestDate == null || strRequestDate.length() == 0) {
					strErrMsg = "Invalid request date format";
					return null;
				}
				
				strDateNeeded = WI.getInsertValueForDB(strDateNeeded, true, null);
				strReqNo = WI.getInsertValueForDB(strReqNo, true, null);
				strRequestDate = WI.getInsertValueForDB(strRequestDate, true, null);
				strPosition 	= WI.getInsertValueForDB(strPosition, true, null);

				if(iAction == 1) {//create requisition
					strSQLQuery = "insert into hr_manpower_request "+
						" (request_no, purpose, date_needed, "+
						" requested_by, request_date, num_requested,"+
						" create_date, created_by, "+
						" position_) "+
						" values ("+strReqNo+", "+strPurpose+", "+strDateNeeded+", "+
							strRequestBy+", "+strRequestDate+ ", "+strNumRequest+ ","+
							" '"+WI.getTodaysDate()+"', "+strAuthID+", "+strPosition+")";
				}
				else {//update 
					strSQLQuery = "update hr_manpower_request set "+
							" request_no = "+strReqNo+", requested_by = "+strRequestBy+
							", purpose = "+strPurpose+", "+
							" date_needed = "+strDateNeeded+", request_date = "+strRequestDate+", "+
							" num_requested = "+strNumRequest+", "+
							" position_ = "+strPosition+
							", last_mod_date = '"+WI.getTodaysDate()+"', last_mod_by = "+strAuthID+
							" where request_index = "+strInfoIndex;
				}
				if ( dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 1)
					throw new SQLException();
			}
			catch( SQLException sqle ) {
				strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in SQLQuery", strErrorToLog, "HRManpowerMgmt.java", "operateOnManpowerRequest(..)");
				sqle.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			// Removes every single quote from the stored form of the number, so a create returns
			// the bare request number to the caller.
			strReqNo = ConversionTable.replaceString(strReqNo, "'", "");
			
			if(iAction == 1) 
				vRetResult.addElement(strReqNo);
		}
		return vRetResult;
	}
	
	public Vector operateOnRequestStatus(DBOperation dbOP, HttpServletRequest req, int iAction){
		return operateOnRequestStatus(dbOP, req, iAction, null);
	}
	
	/**
	 * Action 3 lists approvals and action 1 saves an approval or disapproval; without strReqIndex
	 * the request is looked up by the form's req_no among rows that are not deleted.
	 */
	public Vector operateOnRequestStatus(DBOperation dbOP, HttpServletRequest req, int iAction, String strReqIndex){
	    String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
	    if ( strAuthID == null) {
	        strErrMsg = "You are already logged out.Please login again.";
	        return null;
	    }

	    Vector  vRetResult  	= new Vector();
	    WebInterface WI = new WebInterface(req);

		ResultSet rs = null;
		String strSQLQuery = null;
		String strTemp = null;
		
		String strReqNo  = WI.fillTextValue("req_no");
		if(strReqIndex == null || strReqIndex.length() == 0){
			strReqNo = WI.getInsertValueForDB(strReqNo, true, null);
			strSQLQuery = "select request_index from hr_manpower_request where request_no = "+strReqNo+
					" and is_del = 0";
			strReqIndex = dbOP.getResultOfAQuery(strSQLQuery, 0);
		}
		
		// A missing or non-numeric index stops both actions, since the index goes into SQL
		// unquoted.
		if(strReqIndex == null || isNotNumber(strReqIndex)){
			strErrMsg = "Request not found";
			return null;
		}
		
		String strApprovalIndex = WI.fillTextValue("approval_index");
		if(strApprovalIndex.length() > 0 && isNotNumber(strApprovalIndex)) {
			strErrMsg = "Invalid approval index";
			return null;
		}
		if(iAction == 3){
			// Position 6 is date_approved in the 15-column select: six approval columns, four user
			// columns and five nulls.
			int[] aiDateIndex = {6};
			strSQLQuery = "select approval_index, request_index, approved_by, num_approved, remarks, "+
				" date_approved, fname, mname, lname, id_number, null, null, null,"+ 
				" null, null "+
				" from hr_manpower_approval "+ 
				" join user_table on (user_table.user_index = approved_by) "+							
				" where hr_manpower_approval.is_del = 0 ";

			// A given approval_index takes priority and fetches that single approval; otherwise
			// all approvals of the request are listed.
			if(strApprovalIndex.length() > 0)		
				strSQLQuery += " and approval_index = "+strApprovalIndex;
			else
				strSQLQuery += " and request_index = "+strReqIndex;
			 			
			try {
				// Always reads page 1 with the shared page size.
				vRetResult = executeQuery(strSQLQuery, 15, dbOP, "1", defSearchSize, aiDateIndex);
				if(vRetResult == null || vRetResult.size() == 0) {
					strErrMsg = "No request found";
					return null;
				}
			}
		    catch( SQLException sqlE ) {
				strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in SQLQuery", strErrorToLog, "HRManpowerMgmt.java", "operateOnManpowerRequest(..)");
				System.out.println(strSQLQuery);
				sqlE.printStackTrace();
				return null;
			}
			return vRetResult;
		}
		
		
		// Saving updates both the approval row and the request, so both statements run in one
		// transaction.
		if(iAction == 1) {//approve / dissaprove request
			String strApprovedBy  = WI.fillTextValue("approved_by");
			String strRemarks     = WI.fillTextValue("remarks");
			String strDateApproved = WI.fillTextValue("date_approved");
			String strNumApproved = WI.fillTextValue("num_approved");
			try {			
				strApprovedBy 	= dbOP.mapUIDToUIndex(strApprovedBy);
				if (strApprovedBy == null) {
					strErrMsg = "Invalid id number entered";
					return null;
				}
				
				strRemarks    = WI.getInsertValueForDB(strRemarks, true, null);
				strDateApproved = ConversionTable.convertTOSQLDateFormat(strDateApproved);
				if(strDateApproved == null  || strDateApproved.length() == 0) {
					strErrMsg = "Invalid date approved format";
					return null;
				}

				strDateApproved = WI.getInsertValueForDB(strDateApproved, true, null);


				// request_stat must be numeric; only "1" counts as approval.
				String strRequestStat = WI.fillTextValue("request_stat");
				if(isNotNumber(strRequestStat)) {
					strErrMsg = "Invalid request status";
					return null;
				}
				// An approval needs a numeric headcount; for any other status the count becomes
				// null, and concatenating a Java null puts the word null into the SQL, so
				// num_approved is stored as NULL on both tables.
				if(strRequestStat.equals("1")) {// approved
					if(strNumApproved.length() == 0 || isNotNumber(strNumApproved)) {
						strErrMsg = "Number of manpower approved is missing.";
						return null;
					}
				}
				else 
					strNumApproved = null;
										
				// Auto-commit is switched off so the approval row and the request update commit or
				// roll back together.
				dbOP.forceAutoCommitToFalse();
				// With no approval_index a new approval row is inserted; otherwise the given
				// approval row is overwritten.
				if(strApprovalIndex.length() == 0) {
					strSQLQuery = "insert into hr_manpower_approval "+
						" (request_index, approved_by, num_approved, "+
						" remarks, date_approved, create_date, created_by) "+
						" values ("+strReqIndex+", "+strApprovedBy+", "+strNumApproved+", "+
							strRemarks+", "+strDateApproved+ ", "+
							" '"+WI.getTodaysDate()+"', "+ strAuthID+ ")";
				}
				else {//update 
					strSQLQuery = "update hr_manpower_approval set "+
							" approved_by = "+strApprovedBy+
							", remarks = "+strRemarks+", "+
							" date_approved = "+strDateApproved+", num_approved = "+strNumApproved+", "+
							" last_mod_date = '"+WI.getTodaysDate()+"', last_mod_by = "+strAuthID+
							" where approval_index = "+strApprovalIndex;
				}
				if ( dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 1) 
					 throw new SQLException();
			
			// The request's status and approved count mirror the approval just saved, and the
			// mapping code reads this num_approved when checking capacity.
			strSQLQuery = "update hr_manpower_request set request_stat = "+strRequestStat+
				", num_approved = "+strNumApproved+
				" where request_index = "+strReqIndex;
			
			if ( dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 1) 
					 throw new SQLException();
			
			// Auto-commit is restored only after a successful commit; the catch block rolls back
			// instead.
			dbOP.commitOP();
			dbOP.forceAutoCommitToTrue();
			}
			catch( SQLException sqle ) {
				strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in SQLQuery", strErrorToLog, "HRManpowerMgmt.java", "operateOnManpowerRequest(..)");
				sqle.printStackTrace();
				System.out.println(strSQLQuery);
				dbOP.rollbackOP();
				return null;
			}
		}
				
		return vRetResult;
	}
	
	/**
	 * Action 4 lists employees, either those mapped to a manpower request or those not mapped;
	 * action 1 maps the checked employees to one request and action 0 removes their mapping,
	 * keeping each request's num_filled in step.
	 */
	public Vector operateOnManpowerMapping(DBOperation dbOP, HttpServletRequest req, int iAction) {		
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are logged out by system. Please login again.";
			return null;
		}

		Vector vRetResult = new Vector();
		String strSQLQuery = null;
		WebInterface WI = new WebInterface(req); 
		
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"), "0"); 
		// A print page or a view-all request sets the page size to 0.
		if(req.getParameter("print_page") != null && req.getParameter("print_page").compareTo("1") ==0)
    		defSearchSize = 0;

    	if(WI.fillTextValue("view_all").length() > 0)
    		defSearchSize = 0;
		
		if(strJumpTo.compareTo("0") == 0) 
			strJumpTo = "1";
		
		String strSearchReqIndex = WI.fillTextValue("search_req_index");
		String strReqIndex = WI.fillTextValue("request_index");
		String strEmpIndex = dbOP.mapUIDToUIndex(WI.fillTextValue("emp_id"));
		String strEmpCatg  = WI.fillTextValue("employee_category");
	
    	// Category "1" selects teaching_staff = 1, any other non-empty value selects 0 or 2, and
    	// an empty value adds no filter.
    	if(strEmpCatg.length() == 0) 
        	strEmpCatg = "";
        else if(strEmpCatg.equals("1")) 
	        strEmpCatg = " and teaching_staff = 1 ";
        else 
        	strEmpCatg = " and (teaching_staff = 0 or teaching_staff = 2) ";
	
		String strCon = null;
		// Field names and form values line up by position, each compared with "=" as a number
		// rather than a quoted string.
		String [] astrFieldName  = {
		"info_faculty_basic.pt_ft ",
		"info_faculty_basic.C_INDEX",
		"info_faculty_basic.D_INDEX",
		"info_faculty_basic.emp_type_index"};
	
		String [] astrFieldValue = {
		WI.fillTextValue("pt_ft"),
		WI.fillTextValue("c_index"),
		WI.fillTextValue("d_index"),
		WI.fillTextValue("emp_position")};
        String [] astrCon = {"=", "=", "=","="};
		boolean[] abolIsString = new boolean[] {false, false, false, false};

		strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon, abolIsString);
		
		// The department filter is a prefix match: doubling single quotes keeps the literal
		// intact, and for "Sci" it adds d_name like 'Sci%'.
		if(WI.fillTextValue("dept_filter").length() > 0) 
			strCon += " and department.d_name like '"+ConversionTable.replaceString(WI.fillTextValue("dept_filter"), "'", "''")+"%' ";
		
		String strSortCon = null;
		String[] astrSortByFieldName = {WI.fillTextValue("sort_by1"), WI.fillTextValue("sort_by2"), 
					WI.fillTextValue("sort_by3")};
		String[] astrAscDesc = {WI.fillTextValue("sort_by1_con"), WI.fillTextValue("sort_by2_con"), 
					WI.fillTextValue("sort_by3_con")};
		strSortCon = super.constructSortByCondition(astrSortByFieldName, astrAscDesc);
		// Falls back to ordering by last name when no sort field is chosen.
		if(strSortCon.length() == 0)
			strSortCon = " order by lname ";		

		
		// An emp_id must map to a user index, and the clause built here replaces the condition
		// assembled above.
		if(WI.fillTextValue("emp_id").length() > 0) {
			if(strEmpIndex == null || strEmpIndex.length() == 0) {
				strErrMsg = "Invalid employee ID";
				return null;
			}
			strCon = " and user_table.user_index = "+strEmpIndex;
		}
		if(iAction == 4){
			try {
				
					if(strSearchReqIndex.length() > 0 && isNotNumber(strSearchReqIndex)) {
						strErrMsg = "Invalid request index";
						return null;
					}
					// With with_schedule set to "1" only employees mapped to a request are listed,
					// either to the given search_req_index or, without one, to any request;
					// otherwise only unmapped employees are listed.
					if(WI.fillTextValue("with_schedule").equals("1")){
					strSQLQuery = "select user_table.user_index, id_number, fname, mname, lname, c_name, d_name, " +					" mp_request_index, null, null, null, null, null, null, null "+
					" from user_table " +
					" join info_faculty_basic on (user_table.user_index = info_faculty_basic.user_index) "+
					" join hr_manpower_request on (hr_manpower_request.request_index = info_faculty_basic.mp_request_index) "+ 
					" left join college on (info_faculty_basic.c_index = college.c_index) " +
					" left join department on (info_faculty_basic.d_index = department.d_index) "+
					" where user_table.is_valid = 1 and user_table.is_del = 0 "+
					" and (expire_date is null or expire_date >= '"+WI.getTodaysDate()+"') "+
					WI.getStrValue(strSearchReqIndex, "and mp_request_index = ", "", " and mp_request_index is not null ")+
					strEmpCatg + strCon;
					}
					else
					strSQLQuery = "select user_table.user_index, id_number, fname, mname, lname, c_name, d_name, " +					" null, null, null, null, null, null, null, null "+
					" from user_table " +
					" join info_faculty_basic on (user_table.user_index = info_faculty_basic.user_index) "+
					" left join college on (info_faculty_basic.c_index = college.c_index) " +
					" left join department on (info_faculty_basic.d_index = department.d_index) "+
					" where user_table.is_valid = 1 and user_table.is_del = 0 "+
					" and (expire_date is null or expire_date >= '"+WI.getTodaysDate()+"') "+
					" and mp_request_index is null "+
					strEmpCatg + strCon;
					
					// team_index goes into SQL unquoted, so it must be numeric; it keeps employees
					// with a valid membership row in that team.
					if(WI.fillTextValue("team_index").length() > 0) {
						if(isNotNumber(WI.fillTextValue("team_index"))) {
							strErrMsg = "Invalid team";
							return null;
						}
						strSQLQuery += " and exists(select * from ac_tun_team_member where is_valid = 1 " +
									" and ac_tun_team_member.member_index = user_table.user_index " +
									" and team_index = "+ WI.fillTextValue("team_index")+" )";
					}
												
					strSQLQuery += strSortCon;
					// Reads 15 columns per row, matching both selects: seven data columns, then
					// mp_request_index or null, then seven nulls.
					vRetResult = executeQuery(strSQLQuery, 15, dbOP, strJumpTo, defSearchSize);
					if (vRetResult == null || vRetResult.size() == 0) {
						strErrMsg = "No result found";
					 return null;
					}
				}
			 catch(SQLException sqlE) {
				strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in select query pr_edtr_manual TABLE", strErrorToLog, "ReportPayroll", "operateOnManualAbsentAmt(..)");
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
				}
		}
		if(iAction == 1 || iAction == 0){//add/remove mapping
			// emp_count must hold an integer; form rows are numbered from 1 to one less than it,
			// so emp_count = 4 covers rows 1 to 3.
			int iMaxItems = Integer.parseInt(WI.fillTextValue("emp_count"));
			PreparedStatement pstUpdate = null;
			int iUpdated = 0;
			try {
				if(iAction == 1) {
					// Mapping needs a numeric request_index, since it is concatenated into the
					// update.
					if(strReqIndex.length() == 0 || isNotNumber(strReqIndex)) {
						strErrMsg = "Select manpower request";
						return null;
					}
					strSQLQuery = "update info_faculty_basic set mp_request_index = "+strReqIndex+
						" where is_del = 0 and user_index = ? ";
				}
				else {
					strSQLQuery = "update info_faculty_basic set mp_request_index = null "+
					" where is_del = 0 and user_index = ? ";
				}

				// One prepared statement serves every checked row, and only the user index changes
				// from row to row.
				pstUpdate = dbOP.getPreparedStatement(strSQLQuery);
				dbOP.forceAutoCommitToFalse();
				
				// Checked rows are counted first so the capacity check runs before any employee is
				// updated.
				if(iAction == 1){
					for(int i = 1; i < iMaxItems; i++){
						if(WI.fillTextValue("save_"+i).length() != 0)
							iUpdated++;
					}
					//check count here
					strSQLQuery = "select (num_approved - num_filled) from hr_manpower_request "+
						" where request_index = "+strReqIndex;
					strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
					// Example: num_approved 5 and num_filled 3 leave room for 2, so checking 3
					// rows rolls back and fails; when the query gives null the check is skipped.
					if(strSQLQuery != null && Integer.parseInt(strSQLQuery) < iUpdated) {
						dbOP.rollbackOP();
						strErrMsg = "Number of mapped employees exceed the number of approved manpower";
						return null;
					}
				}
				
				iUpdated = 0;
				// Holds flat pairs of a request index as Integer and a count as String, for
				// example [7, "2", 9, "1"]; indexOf only ever matches the Integer entries, because
				// the counts are Strings.
				Vector vReqIndexes = new Vector();
				int iIndexOf = 0;
				Integer iIndex = null;
				int iReqCount = 0;
				
				for(int i = 1; i < iMaxItems; i++){
					strEmpIndex = WI.fillTextValue("user_"+i);					
					if(WI.fillTextValue("save_"+i).length() != 0){
						if(iAction == 1){
							pstUpdate.setString(1, strEmpIndex);
							iUpdated += pstUpdate.executeUpdate();
						}
						else{
							// When unmapping, each row carries the request it was mapped to, and
							// the tally per request says how much to subtract from that request's
							// num_filled.
							strReqIndex = WI.fillTextValue("req_index_"+i);							
							// req_index_i must be an integer string for every checked row.
							iIndex = new Integer(strReqIndex);
							iIndexOf = vReqIndexes.indexOf(iIndex);
							if(iIndexOf != -1){
								iReqCount = Integer.parseInt((String)vReqIndexes.elementAt(iIndexOf + 1));
								iReqCount ++;
								vReqIndexes.setElementAt(Integer.toString(iReqCount), iIndexOf + 1);
							}
							else{
								vReqIndexes.addElement(iIndex);
								vReqIndexes.addElement("1");
							}
							pstUpdate.setString(1, strEmpIndex);
							iUpdated += pstUpdate.executeUpdate();
						}
					}
				}
				// For mapping there is one request, and its pair uses iUpdated, the number of
				// employee rows the statement actually changed.
				if(iAction == 1){
					vReqIndexes.addElement(new Integer(strReqIndex));
					vReqIndexes.addElement(Integer.toString(iUpdated));
				}				
				PreparedStatement pstUpdateMain = null;
				if(iAction == 1)
					strSQLQuery = "update hr_manpower_request set num_filled = (num_filled + ?) "+
								   " where request_index = ?";
				else
					strSQLQuery = "update hr_manpower_request set num_filled = (num_filled - ?) "+
						   		   " where request_index = ?";				   
				
				pstUpdateMain = dbOP.getPreparedStatement(strSQLQuery);
				// Walks the pairs two at a time: element i+1 is the count and element i is the
				// request index.
				for(int i = 0; i < vReqIndexes.size(); i+=2){

				pstUpdateMain.setString(1,(String)vReqIndexes.elementAt(i+1));
				pstUpdateMain.setString(2,((Integer)vReqIndexes.elementAt(i)).toString());
				pstUpdateMain.executeUpdate();
			
				}
				dbOP.commitOP();
				// Auto-commit is restored only on success; any SQLException rolls back every
				// employee and count update in this branch.
				dbOP.forceAutoCommitToTrue();
				
			}
			catch (SQLException sqlExp) {
				strErrMsg = "Error in connection. Please try again.";			
				String strErrorToLog = "Error in sql Query : " + strSQLQuery;
				ErrorLog.logError("Error in SQLQuery", strErrorToLog, "PRSalary", "operateOnManualAbsentAmt(..)");
				System.out.println(strSQLQuery);
				sqlExp.printStackTrace();  				
				dbOP.rollbackOP();
				return null;
			}
			// A non-null strErrMsg, including one left by an earlier call on this instance since
			// nothing here clears it, makes this branch return null.
			if(strErrMsg == null)
				return vRetResult;
			else
				return null;
		}
	
		// Other action codes return an empty Vector without touching the database.
		return vRetResult;
	}
}
