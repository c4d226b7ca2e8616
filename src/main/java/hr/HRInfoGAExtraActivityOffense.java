/*
 * Stores, changes, soft-deletes and lists three kinds of per-employee HR records: organization
 * affiliations, extra activities and offenses. Each public operateOn method runs the same checks
 * in order. It reads the logged-in user from the session, requires a numeric info_index for
 * delete, edit and view-one, and maps emp_id to a user index through DBOperation. It then calls
 * the private add, edit, delete or view helper for its table. Helpers build SQL text from request
 * values and run it on the shared DBOperation. On failure a method returns false or null and
 * leaves the reason in strErrMsg for getErrMsg.
 */
package hr;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.CommonUtil;
import utility.ConversionTable;
import utility.DBOperation;
import utility.ErrorLog;
import utility.WebInterface;

public class HRInfoGAExtraActivityOffense{
	/**
	 * Text of the most recent failure, read by the page through getErrMsg; failing steps overwrite
	 * it, but nothing resets it, so after a later success it can still hold an older message.
	 */
	private String strErrMsg = null; 
	
	/**
	 * Meant to be read after an operateOn method returns null; that null can also come from a view
	 * that found no rows, which sets no message here.
	 */
	public String getErrMsg(){
		return strErrMsg;
	}
	
	//returns true if the value is made of digits only.
	private boolean isNumeric(String strVal) {
		// A null or blank value is never numeric, so a missing index is rejected here as well as
		// by the callers' own blank checks.
		if(strVal == null || strVal.trim().length() == 0)
			return false;
		strVal = strVal.trim();
		// Every character must fall in '0'..'9' after trimming, so " 12 " passes while "-5", "1.0"
		// and "1e3" fail; there is no length limit, so a long run of digits also passes.
		for(int i = 0; i < strVal.length(); ++i) {
			if(strVal.charAt(i) < '0' || strVal.charAt(i) > '9')
				return false;
		}
		return true;
	}
	
	//organization affiliations
	public Vector operateOnGroupAffiliation(DBOperation dbOP, HttpServletRequest req, int iAction) {
		// 0 - delete, 1 - add, 2 - edit,3 -  view info about 1. 4. view all
		
		Vector vRetResult = new Vector();
		// strInfoIndex stays null for add (1) and view-all (4); actions 0, 2 and 3 fill it below,
		// and the view helper treats null as "no row filter".
		String strInfoIndex = null;
		//who is logged in.. 
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null)	{
			strErrMsg = " You are logged out of the system. Please relogin.";
			return null;
		}
		
		//I must get the information index - it is not needed for add/Insert
		if(iAction == 2 || iAction == 3 || iAction == 0) {
			// The record key comes only from the request parameter, and it must pass isNumeric
			// before it is appended to a WHERE clause.
			strInfoIndex = req.getParameter("info_index");
			if(strInfoIndex == null || strInfoIndex.trim().length() < 1 || !isNumeric(strInfoIndex)){
				strErrMsg = " Invalid information index. Please try again.";
				return null;
			}
		}
		
		// The request parameter wins, and the request attribute is read only when the parameter is
		// absent or blank.
		String strEmpID = req.getParameter("emp_id");
		if(strEmpID == null || strEmpID.trim().length() == 0){
			strEmpID = (String)req.getAttribute("emp_id"); 
			if(strEmpID == null || strEmpID.trim().length() == 0) {
				strErrMsg = "ID can't be empty.";
				return null;
			}
		}
		
		//get userIndex from strEmpID.
		strEmpID = dbOP.mapUIDToUIndex(strEmpID);
		// From here strEmpID holds the mapped user index, not the submitted ID, and it is used as
		// USER_INDEX in inserts and view filters.
		if(strEmpID == null) {
			strErrMsg = "Employee has no profile.";
			return null;
		}
		
		
		
		//now take action,
		switch (iAction) {
			// Delete, add and edit return an empty Vector on success, not a refreshed list, so the
			// caller only tells success (non-null) from failure (null).
			case 0://delete
				if(!deleteAffiliation(dbOP, req, strAuthID,  strInfoIndex))
					return null;
				return new Vector();
		
			case 1://add
				if(!addAffiliation(dbOP, req, strEmpID, strAuthID))
					return null;
				return new Vector();
			
			case 2: //edit
				if(!editAffiliation(dbOP, req,  strAuthID,  strInfoIndex))
					return null;
				return new Vector();
		
			case 3://view info about 1.
				// A view that finds nothing returns null without setting strErrMsg, so a null here
				// does not always mean an error.
				vRetResult = viewAffiliation(dbOP, strEmpID, strInfoIndex);
				break;
		
			case 4://view all
				// Case 4 runs into default, which does nothing more; any other iAction value
				// returns the empty Vector made at the start, after the session and employee
				// checks have passed.
				vRetResult = viewAffiliation(dbOP,strEmpID, null);
			default:
				break;
		}
		
		return vRetResult;
	}
	
	
	private Vector viewAffiliation(DBOperation dbOP, String strEmpID, String strInfoIndex){
		String strSQLQuery = null;
		java.sql.ResultSet rs = null;
		Vector vRetResult = new Vector();
		new WebInterface();

		// Each row adds six entries in this order: organization, place, position, date from, date
		// to, info index. Dates are formatted by convertMMDDYYYY. Two rows give size 12, and the
		// second row's info index sits at position 11.
		strSQLQuery = new StringBuffer(" select ORGANIZATION_NAME,PLACE, POSITION, ").append(
			"DATE_RANGE_FR , DATE_RANGE_TO, INFO_INDEX  from HR_INFO_AFFILIATION ").append(
			" where is_del=0 and is_valid =1 and user_index=").append(strEmpID).toString();
		// Adding the info_index filter narrows the result to at most the one row, still limited to
		// this employee and to rows not soft-deleted.
		if(strInfoIndex != null && strInfoIndex.trim().length() > 0)
			strSQLQuery = new StringBuffer(strSQLQuery).append(" and info_index = ").append(strInfoIndex).toString();
		
		try {
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next())	{
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(4)));
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(5)));
				vRetResult.addElement(rs.getString(6));
			}
			rs.close();
		}//end of try to get all the information here...	
		catch(java.sql.SQLException sqlE){
			// A SQLException ends the read with null; the query text goes to ErrorLog and to the
			// console.
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = new StringBuffer("Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError("Error in SELECT query HR_INFO_AFFILIATION TABLE",strErrorToLog,"HRInfoGAExtraActivityOffense","viewAffiliation(..)");
			
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		
		
		// vRetResult is never null at this point, so this returns null only for zero rows; callers
		// get null, not an empty Vector, when nothing matches.
		if(vRetResult == null || vRetResult.size() == 0)
			return null;
		return vRetResult;
	}
	
	private boolean editAffiliation(DBOperation dbOP, HttpServletRequest req, String strAuthID, String strInfoIndex){
		String strSQLQuery = null;
		WebInterface WI = new WebInterface(req);
		//do validation here for from and to date.
		String strDateFrom = WI.fillTextValue("fdate");
		String strDateTo   = WI.fillTextValue("tdate"); 
		
		String strOrg = WI.fillTextValue("name");
		if(strOrg.length() == 0) {
			strErrMsg = " Please provide the organization name";
			return false;
		}
		
		if(strDateFrom.length() != 0){
			if(strDateTo.length() != 0){
				// A compareDate result of exactly 1 is taken as date from being after date to;
				// converting and quoting happen only after this check passes.
				if(ConversionTable.compareDate(strDateFrom, strDateTo) ==1){
					strErrMsg = " DATE FROM should be before DATE TO";
					return false;
				}
				// A null or empty result from convertTOSQLDateFormat is taken as an unparseable
				// date.
				strDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo);
				if(strDateTo == null || strDateTo.length() == 0){
					strErrMsg = " Invalid date to entry";
					return false;
				}
				// The date is wrapped in single quotes here, because it is appended directly to
				// the SQL text and not through getInsertValueForDB.
				strDateTo = new StringBuffer("'").append(strDateTo).append("'").toString();
			}
			else
				strDateTo = null;
		
			strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom);
			if(strDateFrom == null || strDateFrom.length() == 0) {
				strErrMsg = " Invalid date from entry";
				return false;
			}
			strDateFrom = new StringBuffer("'").append(strDateFrom).append("'").toString();
		}
		else if(strDateTo.length() != 0){
			strErrMsg = " Date from needed.";
			return false;
		}
		else {
			// With both dates blank, both become null and are written into the update as "null".
			strDateFrom = null;
			strDateTo = null;
		}

		// The update matches only rows with is_del = 0 and is_valid = 1, so a row that was already
		// soft-deleted updates nothing. That counts as a failure below.
		strSQLQuery = new StringBuffer(" update HR_INFO_AFFILIATION set  ORGANIZATION_NAME=").append(
							WI.getInsertValueForDB(strOrg, true, "NULL")).append(
							", PLACE = ").append(WI.getInsertValueForDB(req.getParameter("place"), true, "NULL")).append(
							", POSITION = ").append(WI.getInsertValueForDB(req.getParameter("position"), true, "NULL")).append(
							", DATE_RANGE_FR = ").append(strDateFrom).append(
							", DATE_RANGE_TO = ").append(strDateTo).append(
							", LAST_MODIFIED_DATE ='").append(WI.getTodaysDate()).append("'").append(
							", LAST_MODIFIED_BY =").append(strAuthID).append(
								" where is_del = 0 and is_valid=1 and info_index = ").append(strInfoIndex).toString();


		//do logs here.
		String strLoginLogIndex = (String)req.getSession(false).getAttribute("login_log_index");
		// Any count below 1, including zero matched rows, is treated as a failure. This call
		// passes the session's login_log_index and the table name, while inserts pass nulls and
		// false.
		if(dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex, "HR_INFO_AFFILIATION", true) < 1)
		{
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = new StringBuffer("Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError("Error in UPDATE query HR_INFO_AFFILIATION TABLE",strErrorToLog,"HRInfoGAExtraActivityOffense","editAffiliation(..)");
			System.out.println(strSQLQuery);
			return false;
		}
		return true;
	}
	
	private boolean addAffiliation(DBOperation dbOP, HttpServletRequest req, String strEmpIndex, String strAuthID){
		WebInterface WI = new WebInterface(req);
		// The organization name is checked before the dates, so a blank name is reported even when
		// the dates are also invalid.
		String strOrg = WI.fillTextValue("name");
		if(strOrg.length() == 0) {
			strErrMsg = " Please provide the organization name";
			return false;
		}
		
		String strDateFrom = WI.fillTextValue("fdate");
		String strDateTo = WI.fillTextValue("tdate");
		
		// The same date rules as editAffiliation apply, except for the message shown when date to
		// is given without date from.
		if(strDateFrom.length() != 0){
			if(strDateTo.length() != 0) {	
				if(ConversionTable.compareDate(strDateFrom, strDateTo)==1){
					strErrMsg = " DATE FROM should be before DATE TO";
					return false;	
				}
				strDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo);
				if(strDateTo == null || strDateTo.length() == 0){
					strErrMsg = " Invalid date to entry";
					return false;
				}
				strDateTo = new StringBuffer("'").append(strDateTo).append("'").toString();
			}
			else
				strDateTo = null;
			strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom);
			if(strDateFrom == null || strDateFrom.length() == 0) {
				strErrMsg = " Invalid date from entry";
				return false;
			}
			strDateFrom = new StringBuffer("'").append(strDateFrom).append("'").toString();
		}
		else if(strDateTo.length() != 0){
			strErrMsg = " DATE FROM is needed if DATE TO is entered.";
			return false;
		}
		else {
			strDateTo = null;
			strDateFrom = null;
		}
				
		// The column list and the values must stay in the same order. The two date values are
		// either quoted literals or the text "null" from the rules above.
		String strSQLQuery = new StringBuffer(" insert into HR_INFO_AFFILIATION ").append(
			" (USER_INDEX , ORGANIZATION_NAME , PLACE, POSITION, DATE_RANGE_FR, ").append(
			"DATE_RANGE_TO , CREATE_DATE, ENCODED_BY) values (").append(strEmpIndex).append(", ").append(
			WI.getInsertValueForDB(strOrg, true, "NULL")).append(", ").append(
			WI.getInsertValueForDB(req.getParameter("place"), true, "NULL")).append(", ").append(
			WI.getInsertValueForDB(req.getParameter("position"), true, "NULL")).append(", ").append(
			strDateFrom).append(", ").append(
			strDateTo).append(", '").append(WI.getTodaysDate()).append("', ").append(
			strAuthID).append(")").toString();
			
					
		// Unlike edit and delete, the insert passes no login log index or table name, and false as
		// the last argument.
		if(dbOP.executeUpdateWithTrans(strSQLQuery, null,null, false) < 1)
		{
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = new StringBuffer("Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError("Error in INSERT query HR_INFO_AFFILIATION TABLE",strErrorToLog,"HRInfoGAExtraActivityOffense","addAffiliation(..)");
			System.out.println(strSQLQuery);
			return false;
		}		
		return true;
	}

	private boolean deleteAffiliation(DBOperation dbOP, HttpServletRequest req, String strAuthID, String strInfoIndex){
		// Delete only sets is_del=1 and is_valid=0, so the row stays in the table and drops out of
		// every view. The WHERE clause checks only info_index, so deleting the same index again
		// still updates one row and succeeds.
		String strSQLQuery = new StringBuffer(" update HR_INFO_AFFILIATION set is_del=1, ").append( 
				"is_valid=0,  LAST_MODIFIED_BY= ").append(
				strAuthID).append(", LAST_MODIFIED_DATE = '").append(new WebInterface().getTodaysDate()).append("'").append(
				" where info_index = ").append(strInfoIndex).toString();
		String strLoginLogIndex = (String)req.getSession(false).getAttribute("login_log_index");
		// A result below 1 means no row has that info_index, or the update failed.
		if(dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex, "HR_INFO_AFFILIATION", true) < 1)
		{
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = new StringBuffer("Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError("Error in UPDATE query HR_INFO_AFFILIATION TABLE",strErrorToLog,"HRInfoGAExtraActivityOffense","deleteAffiliation(..)");
			System.out.println(strSQLQuery);
			return false;
		}
		return true;
	}
	
	//end of org affiliation.
	

	//extra activities 
	public Vector operateOnExtraActivities(DBOperation dbOP, HttpServletRequest req, int iAction) {
		// 0 - delete, 1 - add, 2 - edit,3 -  view info about 1. 4. view all
		
		Vector vRetResult = new Vector();
		// This method follows operateOnGroupAffiliation up to the switch. After a change it
		// returns the full list again instead of an empty Vector.
		String strInfoIndex = null;
		//who is logged in.. 
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null)	{
			strErrMsg = " You are logged out of the system. Please relogin.";
			return null;
		}
		
		//I must get the information index - it is not needed for add/Insert
		if(iAction == 2 || iAction == 3 || iAction == 0) {
			strInfoIndex = req.getParameter("info_index");
			if(strInfoIndex == null || strInfoIndex.trim().length() < 1 || !isNumeric(strInfoIndex)){
				strErrMsg = " Invalid information index. Please try again.";
				return null;
			}
		}
		
		String strEmpID = req.getParameter("emp_id");
		if(strEmpID == null || strEmpID.trim().length() == 0){
			strEmpID = (String)req.getAttribute("emp_id"); 
			if(strEmpID == null || strEmpID.trim().length() == 0) {
				strErrMsg = "ID can't be empty.";
				return null;
			}
		}
		
		//get userIndex from strEmpID.
		strEmpID = dbOP.mapUIDToUIndex(strEmpID);
		if(strEmpID == null) {
			strErrMsg = "Employee has no profile.";
			return null;
		}
		
		
		
		//now take action,
		switch (iAction) {
			case 0://delete
				if(!deleteExtraAct(dbOP, req, strAuthID,  strInfoIndex))
					return null;
				// The list is re-read after a successful delete. Deleting the employee's only
				// remaining activity therefore returns null with no message set, the same as a
				// failure.
				vRetResult = viewExtraAct(dbOP, strEmpID, null);
				break;
		
			case 1://add
				if(!addExtraAct(dbOP, req, strEmpID, strAuthID))
					return null;
				// After add or edit, the caller gets the refreshed list and not just a success
				// flag; null means either failure or no rows.
				vRetResult = viewExtraAct(dbOP, strEmpID, null);
				break;
			
			case 2: //edit
				if(!editExtraAct(dbOP, req,  strAuthID,  strInfoIndex))
					return null;
				vRetResult = viewExtraAct(dbOP, strEmpID, null);
				break;
		
			case 3://view info about 1.
				vRetResult = viewExtraAct(dbOP, strEmpID, strInfoIndex);
				break;
		
			case 4://view all
				vRetResult = viewExtraAct(dbOP,strEmpID, null);
			default:
				break;
		}
		
		return vRetResult;
	}
	
	
	private Vector viewExtraAct(DBOperation dbOP, String strEmpID, String strInfoIndex){
		String strSQLQuery = null;
		java.sql.ResultSet rs = null;
		Vector vRetResult = new Vector();
		new WebInterface();

		// Each row adds seven entries: activity index, activity name, nature, description,
		// activity date, remark, info index. The left join leaves the activity name null when no
		// matching row exists in HR_PRELOAD_EXTRA_ACTIVITY.
		strSQLQuery = new StringBuffer(" select HR_INFO_EXTRA_ACTIVITY.ACTIVITY_INDEX, ACTIVITY_NAME,  ").append(
			"ACTIVITY_NATURE, DESCRIPTION , ACTIVITY_DATE, REMARK,  INFO_INDEX  ").append(
			" from HR_INFO_EXTRA_ACTIVITY left join HR_PRELOAD_EXTRA_ACTIVITY ").append(
			" on (HR_INFO_EXTRA_ACTIVITY.ACTIVITY_INDEX = HR_PRELOAD_EXTRA_ACTIVITY.ACTIVITY_INDEX) ").append(
			" where is_del=0 and is_valid =1 and user_index=").append(strEmpID).toString();
		// The info_index filter is added after the user filter, so a single-row view still cannot
		// read another employee's record.
		if(strInfoIndex != null && strInfoIndex.trim().length() > 0)
			strSQLQuery = new StringBuffer(strSQLQuery).append(" and info_index = ").append(strInfoIndex).toString();
		
		try {
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next())	{
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(rs.getString(4));
				// Only the activity date is reformatted through convertMMDDYYYY; the other columns
				// are returned as the driver's strings.
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(5)));
				vRetResult.addElement(rs.getString(6));
				vRetResult.addElement(rs.getString(7));
			}
			rs.close();
		}//end of try to get all the information here...	
		catch(java.sql.SQLException sqlE){
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = new StringBuffer("Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError("Error in SELECT query HR_INFO_EXTRA_ACTIVITY TABLE",strErrorToLog,"HRInfoGAExtraActivityOffense","viewExtraAct(..)");
			
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		
		
		if(vRetResult == null || vRetResult.size() == 0)
			return null;
		return vRetResult;
	}
	
	private boolean editExtraAct(DBOperation dbOP, HttpServletRequest req, String strAuthID, String strInfoIndex){
		String strSQLQuery = null;
		WebInterface WI = new WebInterface(req);
		// aIndex must be all digits, because it is appended to the SQL text unquoted as
		// ACTIVITY_INDEX.
		if(req.getParameter("aIndex") == null || req.getParameter("aIndex").length() == 0 || !isNumeric(req.getParameter("aIndex"))) {
			strErrMsg = " Please select type of activity";
			return false;
		}

		// The fdate value is converted to SQL date format before getInsertValueForDB. That call
		// gets the "NULL" fallback, the same way as the text fields.
		strSQLQuery = new StringBuffer(" update HR_INFO_EXTRA_ACTIVITY set  ACTIVITY_INDEX=").append(
							req.getParameter("aIndex")).append(
							", ACTIVITY_NATURE = ").append(WI.getInsertValueForDB(req.getParameter("name"), true, "NULL")).append(
							", DESCRIPTION = ").append(WI.getInsertValueForDB(req.getParameter("participation"), true, "NULL")).append(
							", ACTIVITY_DATE = ").append(WI.getInsertValueForDB(
							ConversionTable.convertTOSQLDateFormat(req.getParameter("fdate")),true, "NULL")).append(
							", REMARK = ").append(WI.getInsertValueForDB(req.getParameter("remarks"), true, "NULL")).append(
							", LAST_MODIFIED_DATE ='").append(WI.getTodaysDate()).append("'").append(
							", LAST_MODIFIED_BY =").append(strAuthID).append(
							" where is_del = 0 and is_valid=1 and info_index = ").append(strInfoIndex).toString();

		//do logs here.
		if(dbOP.executeUpdateWithTrans(strSQLQuery, (String)req.getSession(false).getAttribute("login_log_index"), "HR_INFO_EXTRA_ACTIVITY", true) < 1)
		{
			// A result below 1 covers both a failed update and a row that is no longer valid or
			// not deleted, since the WHERE clause also checks is_del and is_valid.
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = new StringBuffer("Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError("Error in UPDATE query HR_INFO_EXTRA_ACTIVITY TABLE",strErrorToLog,"HRInfoGAExtraActivityOffense","editExtraAct(..)");
			System.out.println(strSQLQuery);
			return false;
		}
		
		return true;
	}
	
	private boolean addExtraAct(DBOperation dbOP, HttpServletRequest req, String strEmpIndex, String strAuthID){
		WebInterface WI = new WebInterface(req);
		// The check reads aIndex through fillTextValue, but the insert below appends
		// req.getParameter("aIndex").
		if(WI.fillTextValue("aIndex").length() == 0 || !isNumeric(WI.fillTextValue("aIndex"))) {
			strErrMsg = " Please select type of activity";
			return false;
		}
		

				
		// The values follow the column order: user index, activity index, nature (from "name"),
		// description (from "participation"), date, remark, create date, encoded-by.
		String strSQLQuery = new StringBuffer(" insert into HR_INFO_EXTRA_ACTIVITY ").append(
			" (USER_INDEX , ACTIVITY_INDEX , ACTIVITY_NATURE, DESCRIPTION,").append(
			"ACTIVITY_DATE, REMARK , CREATE_DATE, ENCODED_BY) values (").append(strEmpIndex).append(", ").append(
			req.getParameter("aIndex")).append(", ").append(
			WI.getInsertValueForDB(req.getParameter("name"), true, "NULL")).append(", ").append(
			WI.getInsertValueForDB(req.getParameter("participation"), true, "NULL")).append(", ").append(
			WI.getInsertValueForDB(ConversionTable.convertTOSQLDateFormat(req.getParameter("fdate")), true, "NULL")).append(", ").append(
			WI.getInsertValueForDB(req.getParameter("remarks"), true, "NULL")).append(", '").append(WI.getTodaysDate()).append("', ").append(
			strAuthID).append(")").toString();
			
					
		if(dbOP.executeUpdateWithTrans(strSQLQuery, null,null, false) < 1)
		{
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = new StringBuffer("Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError("Error in INSERT query HR_INFO_EXTRA_ACTIVITY TABLE",strErrorToLog,"HRInfoGAExtraActivityOffense","addExtraAct(..)");
			System.out.println(strSQLQuery);
			return false;
		}		
		return true;
	}

	private boolean deleteExtraAct(DBOperation dbOP, HttpServletRequest req, String strAuthID, String strInfoIndex){
		String strSQLQuery = null;
		// This is a soft delete keyed only by info_index, the same as deleteAffiliation;
		// LAST_MODIFIED_BY records who removed the row.
		strSQLQuery = new StringBuffer(" update HR_INFO_EXTRA_ACTIVITY set is_del=1, ").append( 
				"is_valid=0,  LAST_MODIFIED_BY= ").append(
				strAuthID).append(", LAST_MODIFIED_DATE = '").append(new WebInterface().getTodaysDate()).append("'").append(
				" where info_index = ").append(strInfoIndex).toString();
		String strLoginLogIndex = (String)req.getSession(false).getAttribute("login_log_index");
		if(dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex, "HR_INFO_EXTRA_ACTIVITY", true) < 1)
		{
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = new StringBuffer("Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError("Error in UPDATE query HR_INFO_EXTRA_ACTIVITY TABLE",strErrorToLog,"HRInfoGAExtraActivityOffense","deleteExtraAct(..)");
			System.out.println(strSQLQuery);
			return false;
		}
		return true;
	}
	
	//end of extra activities
	//offense here.
	public Vector operateOnOffenses(DBOperation dbOP, HttpServletRequest req, int iAction){
		// As with affiliations, add, edit and delete break out leaving the empty Vector. Only
		// actions 3 and 4 return rows.
		Vector vRetResult = new Vector();
		String strInfoIndex = null;
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null)	{
			strErrMsg = " You are logged out of the system. Please relogin.";
			return null;
		}
		
		//I must get the information index - it is not needed for add/Insert
		if(iAction == 2 || iAction == 3 || iAction == 0) {
			strInfoIndex = req.getParameter("info_index");
			if(strInfoIndex == null || strInfoIndex.trim().length() < 1 || !isNumeric(strInfoIndex)){
				strErrMsg = " Invalid information index. Please try again.";
				return null;
			}
		}
		
		String strEmpID = req.getParameter("emp_id");
		if(strEmpID == null || strEmpID.trim().length() == 0){
			strEmpID = (String)req.getAttribute("emp_id"); 
			if(strEmpID == null || strEmpID.trim().length() == 0) {
				strErrMsg = "ID can't be empty.";
				return null;
			}
		}
		
		//get userIndex from strEmpID.
		strEmpID = dbOP.mapUIDToUIndex(strEmpID);
		if(strEmpID == null) {
			strErrMsg = "Employee has no profile.";
			return null;
		}
		
		//now take action,
		switch (iAction) {
			case 0://delete
				if(!deleteOffense(dbOP, req, strAuthID,  strInfoIndex))
					return null;
				break;
		
			case 1://add
				if(!addOffense(dbOP, req, strEmpID, strAuthID))
					return null;
				break;
			
			case 2: //edit
				if(!editOffense(dbOP, req,  strAuthID,  strInfoIndex))
					return null;
				break;
		
			case 3://view info about 1.
				vRetResult = viewOffense(dbOP, strEmpID, strInfoIndex);
				break;
		
			case 4://view all
				vRetResult = viewOffense(dbOP,strEmpID, null);
			default:
				break;
		}
		return vRetResult;
	}
	
	private Vector viewOffense(DBOperation dbOP, String strEmpID, String strInfoIndex){
		java.sql.ResultSet rs = null;
		Vector vRetResult = new Vector();

		// Each row adds nine entries: offense index, offense name, detail, offense date, action
		// index, effective date, info index, effective date to, action name. With two rows, the
		// second row's action name is at position 17.
		String strSQLQuery = new StringBuffer(" select HR_INFO_OFFENSE.OFFENSE_NAME_INDEX, OFFENSE_NAME, ").append(
			" OFFENSE_DETAIL, OFFENSE_DATE , action, EFFECTIVE_DATE, INFO_INDEX, ").append(
			"  EFFECTIVE_DATE_TO, action_name  from HR_INFO_OFFENSE left join HR_PRELOAD_OFFENSE  ").append(
			" on (HR_INFO_OFFENSE.OFFENSE_NAME_INDEX = HR_PRELOAD_OFFENSE.OFFENSE_NAME_INDEX) ").append(
			" left join hr_preload_offense_action on (action_index = action) ").append( 
			" where is_del=0 and is_valid =1 and user_index=").append(strEmpID).toString();
		if(strInfoIndex != null && strInfoIndex.trim().length() > 0)
			strSQLQuery = new StringBuffer(strSQLQuery).append(" and info_index = ").append(strInfoIndex).toString();
		// ORDER BY must come last in the SQL, so it is appended after the optional info_index
		// filter; the newest offense date comes first.
		strSQLQuery = new StringBuffer(strSQLQuery).append(" order by offense_date desc").toString();
		
		try {
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next())	{
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				// Columns 4, 6 and 8 are dates and are reformatted; the others are kept as
				// strings.
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(4)));
				vRetResult.addElement(rs.getString(5));
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(6)));
				vRetResult.addElement(rs.getString(7));
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(8)));
				vRetResult.addElement(rs.getString(9));
			}
			rs.close();
		}//end of try to get all the information here...	
		catch(java.sql.SQLException sqlE){
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = new StringBuffer("Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError("Error in SELECT query HR_INFO_OFFENSE TABLE",strErrorToLog,"HRInfoGAExtraActivityOffense","viewOffense(..)");
			
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		
		
		if(vRetResult == null || vRetResult.size() == 0)
			return null;
		return vRetResult;
	}
	
	private boolean editOffense(DBOperation dbOP, HttpServletRequest req, String strAuthID, String strInfoIndex){
		// The offense index must be all digits, because it is appended unquoted into
		// OFFENSE_NAME_INDEX.
		if(req.getParameter("offense") == null || req.getParameter("offense").length() == 0 || !isNumeric(req.getParameter("offense"))) {
			strErrMsg = " Please select name of offense";
			return false;
		}
		WebInterface WI = new WebInterface(req);
		String strDateFrom = WI.fillTextValue("effectivedate");
		String strDateTo    = WI.fillTextValue("effectivedateto");
		
		
		// Effective dates: date to without date from is rejected, any positive compareDate result
		// is rejected, and each date that is given must convert. These dates are not quoted here;
		// getInsertValueForDB handles them.
		if(strDateTo.length() > 0) {
			if(strDateFrom.length() == 0) {
				strErrMsg = " Invalid inclusive dates entry. Please set the date from";
				return false;
			}
			
			if(ConversionTable.compareDate(strDateFrom, strDateTo) > 0) {
				strErrMsg = " Invalid inclusive date entry";
				return false;
			}
	
			strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom);
			if(strDateFrom == null || strDateFrom.length() == 0) {
				strErrMsg = " Invalid date from entry";
				return false;
			}			
			strDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo);
			if(strDateTo == null || strDateTo .length() == 0) {
				strErrMsg = " Invalid date to entry";
				return false;
			}
		}
		else if(strDateFrom.length() > 0){
			strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom);
			if(strDateFrom == null || strDateFrom.length() == 0) {
				strErrMsg = " Invalid date from entry";
				return false;
			}			
		}
		

		String strSQLQuery = null;
		
		//check for IS_SUSPENDED.
		String strIsSuspended = WI.fillTextValue("is_suspended");
		String strActionIndex = WI.fillTextValue("action_index");
		// The action lookup runs only for a numeric action_index, because that index is appended
		// unquoted into the lookup query.
		if(strActionIndex.length() > 0 && isNumeric(strActionIndex) && !strIsSuspended.equals("1") ) {
			strSQLQuery = new StringBuffer("select action_name from hr_preload_offense_action ").append(
							" where action_index = ").append(strActionIndex).toString();		
			// strSQLQuery is reused to hold the looked-up action name.
			strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
			// The name must contain a space after its first character. For "Preventive
			// Suspension", spaces become commas and the words "preventive" and "suspension" are
			// checked, and the second one sets "1". A one-word "Suspension" has no space, so
			// is_suspended stays as submitted.
			if(strSQLQuery != null && strSQLQuery.indexOf(" ") > 0)	{
				strSQLQuery = ConversionTable.replaceString(strSQLQuery," " ,",");
				Vector vTemp = utility.CommonUtil.convertCSVToVector(strSQLQuery, ",", true);
				while(vTemp.size() > 0) {
					strSQLQuery = ((String)vTemp.remove(0)).toLowerCase().trim();
					if(strSQLQuery.startsWith("suspen")) {
						strIsSuspended = "1";
						break;
					}
				}//vTem.. loop
			}
		}
		
		// IS_SUSPENDED goes through getInsertValueForDB with false and a null fallback, while
		// addOffense uses true and "NULL" for the same column.
		strSQLQuery = new StringBuffer(" update HR_INFO_OFFENSE set  OFFENSE_NAME_INDEX=").append(
							req.getParameter("offense")).append(", OFFENSE_DETAIL = ").append(
							WI.getInsertValueForDB(req.getParameter("details"), true, "NULL")).append(", OFFENSE_DATE = ").append(
							WI.getInsertValueForDB(ConversionTable.convertTOSQLDateFormat(req.getParameter("rdate")),true, "NULL")).append(", ACTION = ").append(
							WI.getInsertValueForDB(strActionIndex, true, "NULL")).append(", EFFECTIVE_DATE = ").append(
							WI.getInsertValueForDB(strDateFrom, true, "NULL")).append(", EFFECTIVE_DATE_TO = ").append(
							WI.getInsertValueForDB(strDateTo, true, "NULL")).append(", IS_SUSPENDED =  ").append(
							WI.getInsertValueForDB(strIsSuspended, false, null)).append(", LAST_MODIFIED_DATE ='").append(
							WI.getTodaysDate()).append("', LAST_MODIFIED_BY =").append(
							strAuthID).append(" where is_del = 0 and is_valid=1 and info_index = ").append(strInfoIndex).toString();
		

		//do logs here.
		if(dbOP.executeUpdateWithTrans(strSQLQuery, (String)req.getSession(false).getAttribute("login_log_index"), "HR_INFO_OFFENSE", true) < 0)
		{
			// Only a negative count fails here. An update that matches no row still returns true,
			// and nothing is sent to ErrorLog, only to the console.
			strErrMsg = "Error in connection. Please try again.";
			System.out.println(strSQLQuery);
			return false;
		}
		
		return true;
	}
	
	private boolean addOffense(DBOperation dbOP, HttpServletRequest req, String strEmpIndex, String strAuthID){
		WebInterface WI = new WebInterface(req);
		// The check reads offense through fillTextValue, but the insert appends
		// req.getParameter("offense").
		if(WI.fillTextValue("offense").length() == 0 || !isNumeric(WI.fillTextValue("offense"))) {
			strErrMsg = " Please select  offense";
			return false;
		}
		String strDateFrom = WI.fillTextValue("effectivedate");
		String strDateTo    = WI.fillTextValue("effectivedateto");
		if(strDateTo.length() > 0) {
			if(strDateFrom.length() == 0) {
				strErrMsg = " Invalid inclusive dates entry. Please set the date from";
				return false;
			}
			
			if(ConversionTable.compareDate(strDateFrom, strDateTo) > 0) {
				strErrMsg = " Invalid inclusive date entry";
				return false;
			}
	
			strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom);
			if(strDateFrom == null || strDateFrom.length() == 0) {
				strErrMsg = " Invalid date from entry";
				return false;
			}			
			strDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo);
			if(strDateTo == null || strDateTo .length() == 0) {
				strErrMsg = " Invalid date to entry";
				return false;
			}
		}
		else if(strDateFrom.length() > 0){
			strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom);
			if(strDateFrom == null || strDateFrom.length() == 0) {
				strErrMsg = " Invalid date from entry";
				return false;
			}			
		}
		
		//check for IS_SUSPENDED.
		String strIsSuspended = WI.fillTextValue("is_suspended");
		String strActionIndex = WI.fillTextValue("action_index");
		String strSQLQuery = null;
		// This is the same suspension lookup as in editOffense, and it runs before the insert so
		// the derived flag is stored with the new row.
		if(strActionIndex.length() > 0 && isNumeric(strActionIndex) && !strIsSuspended.equals("1") ) {
			strSQLQuery = new StringBuffer("select action_name from hr_preload_offense_action ").append(
							" where action_index = ").append(strActionIndex).toString();		
			strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
			if(strSQLQuery != null && strSQLQuery.indexOf(" ") > 0)	{
				strSQLQuery = ConversionTable.replaceString(strSQLQuery," " ,",");
				Vector vTemp = utility.CommonUtil.convertCSVToVector(strSQLQuery, ",", true);
				while(vTemp.size() > 0) {
					strSQLQuery = ((String)vTemp.remove(0)).toLowerCase().trim();
					if(strSQLQuery.startsWith("suspen")) {
						strIsSuspended = "1";
						break;
					}
				}//vTem.. loop
			}
		}
		

		// EFFECTIVE_DATE_TO and IS_SUSPENDED come after ENCODED_BY in the column list, and the
		// values are appended in that same order.
		strSQLQuery = new StringBuffer(" insert into HR_INFO_OFFENSE ").append(
			" (USER_INDEX , OFFENSE_NAME_INDEX , OFFENSE_DETAIL, OFFENSE_DATE,").append(
			"ACTION , EFFECTIVE_DATE , CREATE_DATE, ENCODED_BY,EFFECTIVE_DATE_TO,IS_SUSPENDED) ").append(" values (").append(
			strEmpIndex).append(", ").append(req.getParameter("offense")).append(", ").append(
			WI.getInsertValueForDB(req.getParameter("details"), true, "NULL")).append(", ").append(
			WI.getInsertValueForDB(ConversionTable.convertTOSQLDateFormat(req.getParameter("rdate")), true, "NULL")).append(", ").append(
			WI.getInsertValueForDB(strActionIndex, true, "NULL")).append(", ").append(
			WI.getInsertValueForDB(strDateFrom, true, "NULL")).append(", '").append(WI.getTodaysDate()).append("', ").append(
			strAuthID).append(", ").append(WI.getInsertValueForDB(strDateTo, true, "NULL")).append(", ").append(
		 	WI.getInsertValueForDB(strIsSuspended, true, "NULL")).append(")").toString();
			
					
		// As with the other inserts, there is no login log index, and a failure is printed to the
		// console without an ErrorLog entry.
		if(dbOP.executeUpdateWithTrans(strSQLQuery, null,null, false) < 1)
		{
			strErrMsg = "Error in connection. Please try again.";
			System.out.println(strSQLQuery);
			return false;
		}		
		return true;
	}	
	
	private boolean deleteOffense(DBOperation dbOP, HttpServletRequest req, String strAuthID, String strInfoIndex){
		String strSQLQuery = null;
		// This is a soft delete like the other two. view filters the row out through is_del and
		// is_valid, and editOffense no longer matches it.
		strSQLQuery = new StringBuffer(" update HR_INFO_OFFENSE set is_del=1, ").append( 
				"is_valid=0,  LAST_MODIFIED_BY= ").append(strAuthID).append(", LAST_MODIFIED_DATE = '").append(new WebInterface().getTodaysDate()).append("'").append(
				" where info_index = ").append(strInfoIndex).toString();
		String strLoginLogIndex = (String)req.getSession(false).getAttribute("login_log_index");
		if(dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex, "HR_INFO_OFFENSE", true) < 1)
		{
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = new StringBuffer("Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError("Error in UPDATE query HR_INFO_OFFENSE TABLE",strErrorToLog,"HRInfoGAExtraActivityOffense","deleteOffense(..)");
			System.out.println(strSQLQuery);
			return false;
		}
		return true;
	}	

}//main class ends here.
