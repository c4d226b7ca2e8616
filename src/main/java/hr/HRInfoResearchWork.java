/*
 * Adds, edits, deletes and lists an employee's research-work records, and keeps two reward lookup
 * tables: sub-categories under a reward type and categories under a classification. Each public
 * method checks the session's "userIndex" attribute, validates request parameters (numeric indexes
 * via isNumericIndex), builds SQL text by concatenation and runs it through DBOperation. On
 * success it returns a flat Vector of strings with a fixed number of elements per row, or an empty
 * Vector after a write. On failure it returns null and leaves the reason in strErrMsg, which
 * getErrMsg exposes. strErrMsg is shared instance state that no path clears, so read it right
 * after a call returns null.
 */
package hr;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.ConversionTable;
import utility.DBOperation;
import utility.ErrorLog;
import utility.WebInterface;

// this is for research
public class HRInfoResearchWork {
	/**
	 * Holds the message of the most recent failure; a later successful call does not reset it.
	 */
	private String strErrMsg = null;

	/**
	 This returns error message if this class fails.
	 **/
	public String getErrMsg() {
		return strErrMsg;
	}

	/**
	 * True only when the trimmed text is non-empty and every character is an ASCII digit, so " 42
	 * " passes while "-1", "4.0" and "4 2" fail; the value is checked this way before being pasted
	 * into SQL as a bare number.
	 */
	private boolean isNumericIndex(String strVal) {
		if (strVal == null || strVal.trim().length() == 0) {
			return false;
		}
		strVal = strVal.trim();
		for (int i = 0; i < strVal.length(); ++i) {
			if (strVal.charAt(i) < '0' || strVal.charAt(i) > '9') {
				return false;
			}
		}
		return true;
	}

	/**
	to perform research work operations like add, edit and delete
	 + edit == 2
	 + view  == 4
	 **/
	public Vector operateOnResearchWork(DBOperation dbOP, HttpServletRequest req, int iAction) {
		// Dispatches on iAction: 0 soft-deletes, 1 adds, 2 edits, 3 returns one record, 4 returns
		// all of the employee's records; any other code falls through the switch and returns this
		// empty Vector.
		Vector vRetResult = new Vector();
		String strInfoIndex = null;

		// The signed-in user's index becomes ENCODED_BY on insert and LAST_MODIFIED_BY on edit and
		// delete.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null) {
			strErrMsg = " You are logged out of the system. Please relogin.";
			return null;
		}

		// Only delete, edit and single view name an existing record, so only they need info_index;
		// add and list skip this check.
		if (iAction == 2 || iAction == 3 || iAction == 0) {
			strInfoIndex = req.getParameter("info_index");
			if (strInfoIndex == null || strInfoIndex.trim().length() < 1 || !isNumericIndex(strInfoIndex)) {
				strErrMsg = " Invalid information index. Please try again.";
				return null;
			}
		}

		// The request parameter wins; a request attribute of the same name is the fallback when
		// the parameter is absent or blank.
		String strEmpID = req.getParameter("emp_id");
		if (strEmpID == null || strEmpID.trim().length() == 0) {
			strEmpID = (String)req.getAttribute("emp_id");
			if (strEmpID == null || strEmpID.trim().length() == 0) {
				strErrMsg = "ID can't be empty.";
				return null;
			}
		}

		// Converts the entered employee ID to the user index stored in USER_INDEX; delete and edit
		// do not use the result but still fail here when no profile matches.
		strEmpID = dbOP.mapUIDToUIndex(strEmpID);
		if (strEmpID == null) {
			strErrMsg = "Employee has no profile.";
			return null;
		}

		switch (iAction) {
			case 0://delete an existing research
			if (!deleteResearch(dbOP, req, strAuthID, strInfoIndex)) {
				return null;
			}
			return new Vector();

			case 1: //add new research
			if (!addResearch(dbOP, req, strEmpID, strAuthID)) {
				return null;
			}
			return new Vector();

			case 2: //edit info
			if (!editResearch(dbOP, req, strInfoIndex, strAuthID)) {
				return null;
			}
			return new Vector();

			case 3: //view info - specific details
			// Passing the info index makes viewResearch add a filter on INFO_INDEX and report
			// "Information not found." when nothing matches.
			vRetResult = viewResearch(dbOP, strEmpID, strInfoIndex);
			break;

			case 4: //view info - all info
			vRetResult = viewResearch(dbOP, strEmpID, null);
			break;
		}
		return vRetResult;
	}

	/**
	 * Validates the form in the same order as addResearch, then updates the record only while it
	 * is still active (is_del=0, is_valid=1).
	 */
	private boolean editResearch(DBOperation dbOP, HttpServletRequest req, String strInfoIndex, String strAuthID) {
		String strSQLQuery = null;
		WebInterface WI = new WebInterface(req);

		String strTemp = req.getParameter("rw");
		if (strTemp == null || strTemp.trim().length() == 0 || !isNumericIndex(strTemp)) {
			strErrMsg = " Select the type of research work ";
			return false;
		}
		// When is_auf is "1" and work type rw is "1", both dates and the place become required;
		// otherwise each may be left empty.
		boolean bolAUF = WI.fillTextValue("is_auf").equals("1")?true:false;
		String strWorkType = WI.fillTextValue("rw"); 	
		
		// An empty date becomes Java null, and StringBuffer.append writes a null String as the
		// text "null", so the SQL reads "DATE_GIVEN = null" and stores NULL.
		String strDateFrom = WI.fillTextValue("dategiven");
		if(strDateFrom.length() != 0){
			strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom);
			if (strDateFrom == null || strDateFrom.length() == 0) {
				strErrMsg = " Invalid DATE FROM given";
				return false;
			}
			// The converted date is wrapped in single quotes to form a SQL string literal, e.g. a
			// converted value D becomes 'D'.
			strDateFrom = new StringBuffer().append("'").append(strDateFrom).append("'").toString();
		} else {	
			if(bolAUF && strWorkType.equals("1")){
				strErrMsg ="Inclusive dates of travel must be specified.";
				return false;
			}	
			strDateFrom = null;
		}
		
		String strDateTo = WI.fillTextValue("dategiven2");
		if(strDateTo.length() != 0){	
			strDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo);
			if (strDateTo == null || strDateTo.length() == 0) {
				strErrMsg = " Invalid DATE TO entered";
				return false;
			}
			strDateTo = new StringBuffer().append("'").append(strDateTo).append("'").toString();
		} else {	
			if(bolAUF && strWorkType.equals("1")){
				strErrMsg ="Inclusive dates of travel must be specified.";
				return false;
			}	
			strDateTo = null;
		}
		
		// Both dates must be present for the order check, and it compares the raw form values
		// rather than the converted ones.
		if (WI.fillTextValue("dategiven").length() > 0 && WI.fillTextValue("dategiven2").length() > 0) {
			if(ConversionTable.compareDate(WI.fillTextValue("dategiven"),WI.fillTextValue("dategiven2")) == 1){ //starting date is after ending date
				strErrMsg = "Starting Date should be before the Ending Date ";
				return false;
			}
		}

		if(bolAUF && strWorkType.equals("1") && WI.fillTextValue("place").length() == 0) {
			strErrMsg ="Place of travel must be specified.";
			return false;
		}
		
		
		// Status and spec go through getInsertValueForDB with false and the text columns with
		// true; every field falls back to NULL when empty.
		strSQLQuery = new StringBuffer().append(" update HR_INFO_RESEARCH_WORK set ").
		append("WORK_TYPE_INDEX=").append(req.getParameter("rw")).append(", RW_TITLE = ").
		append(WI.getInsertValueForDB(req.getParameter("title"), true, "NULL")).
		append(", RW_STATUS_INDEX = ").append(WI.getInsertValueForDB(req.getParameter("status"), false, "NULL")).
		append(", GRANTING_AGENCY = ").append(WI.getInsertValueForDB(req.getParameter("agency"), true, "NULL")).
		append(", WORK_TYPE_SP_INDEX = ").append(WI.getInsertValueForDB(req.getParameter("spec"), false, "NULL")).
		append(", ").append("DATE_GIVEN = ").append(strDateFrom).
		append(", ").append("DATE_TO = ").append(strDateTo).
		append(", ").append("PLACE_GIVEN = ").append(WI.getInsertValueForDB(req.getParameter("place"), true, "NULL")).
		append(", ").append("PUBLISHER = ").append(WI.getInsertValueForDB(req.getParameter("publisher"), true, "NULL")).
		append(", ").append("REMARKS = ").append(WI.getInsertValueForDB(req.getParameter("remarks"), true, "NULL")).
		append(", LAST_MODIFIED_DATE ='").append(WI.getTodaysDate()).append("'").
		append(", LAST_MODIFIED_BY =").append(strAuthID).
		append(" where is_del = 0 and is_valid=1 and info_index = ").append(strInfoIndex).toString();

		// Any result below 1 counts as failure, so an edit whose info_index matches no active row
		// is reported as a connection error and logged like a real one.
		if (dbOP.executeUpdateWithTrans(strSQLQuery, (String)req.getSession(false).getAttribute("login_log_index"), "HR_INFO_RESEARCH_WORK", true) < 1) {
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError("Error in UPDATE query HR_INFO_RESEARCH_WORK TABLE", strErrorToLog, "HRInfoResearchWork", "editResearch(..)");
			System.out.println(strSQLQuery);
			return false;
		}
		return true;
	}

	/**
	 * Runs the same work-type, date and place checks as editResearch, then inserts a new row owned
	 * by strEmpID.
	 */
	private boolean addResearch(DBOperation dbOP, HttpServletRequest req, String strEmpID, String strAuthID) {
		WebInterface WI = new WebInterface(req);

		String strTemp = WI.fillTextValue("rw");
		// Emptiness is checked on the filled value, and the digit test runs on the raw parameter,
		// which is the value later appended as WORK_TYPE_INDEX.
		if (strTemp.length()== 0 || !isNumericIndex(req.getParameter("rw"))) {
			strErrMsg = " Select the type of research work ";
			return false;
		}
		
		boolean bolAUF = WI.fillTextValue("is_auf").equals("1")?true:false;
		String strWorkType = WI.fillTextValue("rw"); 	
		
		String strDateFrom = WI.fillTextValue("dategiven");
		if(strDateFrom.length() != 0){
			strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom);
			if (strDateFrom == null || strDateFrom.length() == 0) {
				strErrMsg = " Invalid DATE FROM given";
				return false;
			}
			strDateFrom = new StringBuffer().append("'").append(strDateFrom).append("'").toString();
		} else {	
			if(bolAUF && strWorkType.equals("1")){
				strErrMsg ="Inclusive dates of travel must be specified.";
				return false;
			}	
			strDateFrom = null;
		}
		
		String strDateTo = WI.fillTextValue("dategiven2");
		if(strDateTo.length() != 0){
			strDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo);
			if (strDateTo == null || strDateTo.length() == 0) {
				strErrMsg = " Invalid DATE TO entered";
				return false;
			}
			strDateTo = new StringBuffer().append("'").append(strDateTo).append("'").toString();
		} else {	
			if(bolAUF && strWorkType.equals("1")){
				strErrMsg ="Inclusive dates of travel must be specified.";
				return false;
			}	
			strDateTo = null;
		}
		
		if(bolAUF && strWorkType.equals("1") && WI.fillTextValue("place").length() == 0) {
			strErrMsg ="Place of travel must be specified.";
			return false;
		}

		// Values are appended in exactly the order of the column list (CREATE_DATE gets today,
		// ENCODED_BY the session user), so any added column needs matching edits in both lists.
		String strSQLQuery = new StringBuffer().append(" insert into HR_INFO_RESEARCH_WORK (").
		append("USER_INDEX,  WORK_TYPE_INDEX, RW_TITLE, RW_STATUS_INDEX, GRANTING_AGENCY, DATE_GIVEN, ").
		append("PLACE_GIVEN, REMARKS, CREATE_DATE, ENCODED_BY,WORK_TYPE_SP_INDEX,DATE_TO,PUBLISHER) ").
		append(" values ( ").
		append(strEmpID).append(" , ").
		append(req.getParameter("rw")).append(", ").
		append(WI.getInsertValueForDB(req.getParameter("title"), true, "NULL")).append(" , ").
		append(WI.getInsertValueForDB(req.getParameter("status"), false, "NULL")).append(",").
		append(WI.getInsertValueForDB(req.getParameter("agency"), true, "NULL")).append(" , ").
		append( strDateFrom).append(" , ").
		append(WI.getInsertValueForDB(req.getParameter("place"), true, "NULL")).append(" , ").
		append(WI.getInsertValueForDB(req.getParameter("remarks"), true, "NULL")).append(" , '").
		append(WI.getTodaysDate()).append("' , ").
		append(strAuthID).append(",").
		append(WI.getInsertValueForDB(req.getParameter("spec"), false, "NULL")).append(",").
		append(strDateTo).append(" ,").
		append(WI.getInsertValueForDB(req.getParameter("publisher"), true, "NULL")).
		append(")").toString();

		// Unlike edit and delete, the insert passes no login log index or table name and false as
		// the last argument.
		if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 1) {
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError("Error in UPDATE query HR_INFO_RESEARCH_WORK TABLE", strErrorToLog, "HRInfoResearchWork", "addResearch(..)");
			System.out.println(strSQLQuery);
			return false;
		}
		return true;
	}

	/**
	 * Left joins keep records whose status, work type or spec has no lookup row; their name
	 * columns then come back null.
	 */
	private Vector viewResearch(DBOperation dbOP, String strEmpID, String strInfoIndex) {
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		String strSQLQuery = new StringBuffer().append(" select HR_INFO_RESEARCH_WORK.INFO_INDEX, ").
		append(" HR_INFO_RESEARCH_WORK.WORK_TYPE_INDEX, RW_TITLE, ").
		append("  HR_INFO_RESEARCH_WORK.RW_STATUS_INDEX,  GRANTING_AGENCY, DATE_GIVEN, ").
		append(" PLACE_GIVEN, REMARKS, STATUS , WORK_TYPE_NAME, HR_INFO_RESEARCH_WORK.WORK_TYPE_SP_INDEX,  ").
		append(" WORK_TYPE_SP_NAME, DATE_TO,PUBLISHER ").
		append(" from HR_INFO_RESEARCH_WORK").
		append(" left join HR_PRELOAD_RW_STATUS ").
		append(" on (HR_INFO_RESEARCH_WORK.RW_STATUS_INDEX = HR_PRELOAD_RW_STATUS.RW_STATUS_INDEX)").
		append(" left join HR_PRELOAD_WORK_TYPE ").
		append(" on (HR_INFO_RESEARCH_WORK.WORK_TYPE_INDEX= HR_PRELOAD_WORK_TYPE.WORK_TYPE_INDEX) ").
		append(" left join HR_PRELOAD_WORK_TYPE_SP ").
		append(" on (HR_INFO_RESEARCH_WORK.WORK_TYPE_SP_INDEX = HR_PRELOAD_WORK_TYPE_SP.WORK_TYPE_SP_INDEX) ").
		append(" where HR_INFO_RESEARCH_WORK.is_del=0 and HR_INFO_RESEARCH_WORK.is_valid=1 ").
		append(" and user_index=").append(strEmpID).toString();
		// Without an info index the query lists every active record of the employee.
		if(strInfoIndex != null && strInfoIndex.trim().length() > 0){
			strSQLQuery += " and HR_INFO_RESEARCH_WORK.INFO_INDEX = "+strInfoIndex;
		}

		try {
			rs = dbOP.executeQuery(strSQLQuery);
			while (rs.next()) {
				// Each row adds 14 elements in select order, with both dates formatted by
				// convertMMDDYYYY; callers step by 14, so with two records the size is 28 and the
				// second record's title sits at 14 + 2 = 16.
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(rs.getString(4));
				vRetResult.addElement(rs.getString(5));
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(6)));
				vRetResult.addElement(rs.getString(7));
				vRetResult.addElement(rs.getString(8));
				vRetResult.addElement(rs.getString(9));
				vRetResult.addElement(rs.getString(10));
				vRetResult.addElement(rs.getString(11));
				vRetResult.addElement(rs.getString(12));
				
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(13)));
				vRetResult.addElement(rs.getString(14));
			}

			// An empty result is an error only for a single-record lookup; a list with no records
			// falls through to return an empty Vector with no message.
			if(vRetResult != null && vRetResult.size() != 0){
				return vRetResult;
			}else if(strInfoIndex != null && strInfoIndex.trim().length() > 0){
				strErrMsg = " Information not found.";
				return null;
			}

		} catch (SQLException sqlE) {
			// Any SQL failure while reading returns null, after logging the query through
			// ErrorLog.
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError("Error in SELECT query HR_INFO_RESEARCH_WORK TABLE", strErrorToLog, "HRInfoResearchWork", "viewResearch(..)");

			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return vRetResult;
	}

	/**
	 * Marks the row is_del=1 and is_valid=0 rather than removing it, which hides it from
	 * viewResearch and editResearch; the where clause does not test the current flags, so an
	 * already-deleted row is updated again.
	 */
	private boolean deleteResearch(DBOperation dbOP, HttpServletRequest req, String strAuthID, String strInfoIndex) {
		String strSQLQuery = null;

		strSQLQuery = new StringBuffer().append(" update HR_INFO_RESEARCH_WORK set ").
		append("is_del=1, is_valid=0, ").
		append(" LAST_MODIFIED_BY= ").append(strAuthID).
		append(", LAST_MODIFIED_DATE = '").append(new WebInterface().getTodaysDate()).append("'").
		append(" where info_index = ").append(strInfoIndex).toString();

		// Uses the same logged transaction call as editResearch, and also treats any result below
		// 1 as failure.
		if (dbOP.executeUpdateWithTrans(strSQLQuery, (String)req.getSession(false).getAttribute("login_log_index"), "HR_INFO_RESEARCH_WORK", true) < 1) {
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError("Error in UPDATE query HR_INFO_RESEARCH_WORK TABLE", strErrorToLog, "HRInfoResearchWork", "deleteResearch(..)");
			System.out.println(strSQLQuery);
			return false;
		}
		return true;
	}

	/**
	 * Manages hr_reward_type_catg rows with the action codes used above (0 delete, 1 add, 2
	 * rename, 3 one row, 4 list for a reward type); reads return pairs of catg_index and
	 * category_name.
	 */
	public Vector operateOnRewardSubCategory(DBOperation dbOP, HttpServletRequest req, int iAction) {
		if (req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}

		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();

		String strInfoIndex = WI.fillTextValue("info_index");
		// The info index is required only where an existing sub-category is targeted; add and list
		// do not need it.
		if ((iAction == 0 || iAction == 2 || iAction == 3) && !isNumericIndex(strInfoIndex)) {
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
		// This delete removes the row physically, so it first refuses if any active hr_info_reward
		// row still refers to the category; awardIndex is not needed because this branch returns
		// before it is read.
		if(iAction == 0){ //delete sub-category if not in use
			try{
				//check if already used
				strSQLQuery = new StringBuffer().append(" select info_index from hr_info_reward ").
				append(" where is_valid = 1 and is_del = 0 ").
				append(" and catg_index = ").append(strInfoIndex).toString();

				// A non-null first column from getResultOfAQuery is taken as at least one
				// referencing row.
				if (dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
					strErrMsg = "Cannot delete sub-category. Information already in use.";
					return null;
				}

				strSQLQuery = new StringBuffer().append(" delete from hr_reward_type_catg ").
				append(" where catg_index = ").append(strInfoIndex).toString();

				// Only -1 counts as failure here, unlike the research methods, which reject any
				// result below 1.
				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
					// Throwing sends this failure to the same catch block as a real SQL error.
					throw new SQLException();
				}
			}catch (SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}

			return new Vector();
		} 

		String strAwardIndex = WI.fillTextValue("awardIndex");
		if (!isNumericIndex(strAwardIndex)) {
			strErrMsg = "Reward type refernce not found. Please try again.";
			return null;
		} 

		// Reads are limited to the given reward type, and an empty result returns null with "No
		// result found." even for a full list.
		if (iAction == 3 || iAction == 4) { 
			strSQLQuery = new StringBuffer().append(" select catg_index, category_name from hr_reward_type_catg ").
			append(" where reward_type_index = ").append(strAwardIndex).toString();

			if (iAction == 3) {
				strSQLQuery += " and catg_index = " + strInfoIndex;
			}
			// The ORDER BY is appended after the optional filter so it stays the last clause.
			strSQLQuery += " order by category_name ";

			try {
				rs = dbOP.executeQuery(strSQLQuery);
				while (rs.next()) {
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
				}

				rs.close();
				if (vRetResult.size() != 0) {
					return vRetResult;	
				}
				strErrMsg = "No result found.";
			} catch (SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
			}
			return null;
		} 
 
		String strCategoryName = WI.fillTextValue("category_name");
		if (strCategoryName.length() == 0) {
			strErrMsg = "Please provide sub-category name.";
			return null;
		} 
		// The converted name is used in both the duplicate check and the write, so the stored text
		// matches the text compared.
		strCategoryName = WI.getInsertValueForDB(strCategoryName, true, null);

		// Duplicate names are checked only within one reward type; on edit the row itself is
		// excluded, so renaming category 7 to its current name finds no other match and proceeds.
		strSQLQuery = new StringBuffer().append(" select catg_index from hr_reward_type_catg ").
		append(" where reward_type_index = ").append(strAwardIndex).
		append(" and category_name = ").append(strCategoryName).toString();
		if (iAction == 2) {
			strSQLQuery = new StringBuffer().append(strSQLQuery).
			append(" and catg_index <> ").append(strInfoIndex).toString();
		}
		strSQLQuery = new StringBuffer().append(strSQLQuery).
		append(" order by category_name ").toString();

		if (dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
			strErrMsg = "Sub-category already exists.";
			return null;
		} 

		try {
			if (iAction == 1) {
				strSQLQuery = new StringBuffer().append(" insert into hr_reward_type_catg (").
				append("reward_type_index, category_name) ").append(" values (").
				append(strAwardIndex).append(", ").append(strCategoryName).append(") ").toString();
			} else {
				// An edit changes only the name; the category stays under its original reward
				// type.
				strSQLQuery = new StringBuffer().append(" update hr_reward_type_catg ").
				append(" set category_name = ").append(strCategoryName).
				append(" where catg_index = ").append(strInfoIndex).toString();
			}

			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				throw new SQLException();
			}
		} catch (SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return new Vector();
	}



	/**
	 * Mirrors operateOnRewardSubCategory for hr_reward_class_catg, grouped by classification_index
	 * instead of reward type; reads return pairs of class_catg_index and class_catg_name.
	 */
	public Vector operateOnClassificationCatg(DBOperation dbOP, HttpServletRequest req, int iAction) {
		if (req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}

		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();

		String strInfoIndex = WI.fillTextValue("info_index");
		if ((iAction == 0 || iAction == 2 || iAction == 3) && !isNumericIndex(strInfoIndex)) {
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
		if(iAction == 0){ //delete classification category
			try{
				//check if already used
				strSQLQuery = new StringBuffer().append(" select info_index from hr_info_reward ").
				append(" where is_valid = 1 and is_del = 0 ").
				append(" and class_catg_index = ").append(strInfoIndex).toString();

				// Usage is checked against the class_catg_index column of hr_info_reward before
				// the row is removed outright.
				if (dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
					strErrMsg = "Cannot delete classification category. Information already in use.";
					return null;
				}

				strSQLQuery = new StringBuffer().append(" delete from hr_reward_class_catg").
				append(" where class_catg_index = ").append(strInfoIndex).toString();

				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
					throw new SQLException();
				}
			}catch (SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}

			return new Vector();
		} 

		String strClassificationIndex = WI.fillTextValue("classification_index");
		// Every action except delete needs the classification index, because it scopes reads,
		// duplicate checks and inserts.
		if (!isNumericIndex(strClassificationIndex)) {
			strErrMsg = "Classification refence not found. Please try again.";
			return null;
		} 

		if (iAction == 3 || iAction == 4) { 
			strSQLQuery = new StringBuffer().append(" select class_catg_index, class_catg_name ").
			append(" from hr_reward_class_catg ").
			append(" where classification_index = ").append(strClassificationIndex).toString();

			if (iAction == 3) {
				strSQLQuery += " and class_catg_index = " + strInfoIndex;
			}

			strSQLQuery += " order by class_catg_name ";

			try {
				rs = dbOP.executeQuery(strSQLQuery);
				while (rs.next()) {
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
				}

				rs.close();
				if (vRetResult.size() != 0) {
					return vRetResult;	
				}
				strErrMsg = "No result found.";
			} catch (SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
			}
			return null;
		} 
 
		String strCategoryName = WI.fillTextValue("category_name");
		if (strCategoryName.length() == 0) {
			strErrMsg = "Please provide classification category.";
			return null;
		} 
		strCategoryName = WI.getInsertValueForDB(strCategoryName, true, null);

		// Duplicate names are checked only within the same classification; this query has no ORDER
		// BY, which the existence test does not need.
		strSQLQuery = new StringBuffer().append(" select class_catg_index from hr_reward_class_catg ").
		append(" where class_catg_name = ").append(strCategoryName).
		append(" and classification_index = ").append(strClassificationIndex).toString();
		if (iAction == 2) {
			strSQLQuery = new StringBuffer().append(strSQLQuery).
			append(" and class_catg_index <> ").append(strInfoIndex).toString();
		}

		if (dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
			strErrMsg = "Classification category already exists.";
			return null;
		} 

		try {
			if (iAction == 1) {
				strSQLQuery = new StringBuffer().append(" insert into hr_reward_class_catg (").
				append("classification_index, class_catg_name) ").append(" values (").
				append(strClassificationIndex).append(", ").append(strCategoryName).append(") ").toString();
			} else {
				// The else branch serves action 2 and renames the category in place, leaving its
				// classification unchanged.
				strSQLQuery = new StringBuffer().append(" update hr_reward_class_catg ").
				append(" set class_catg_name = ").append(strCategoryName).
				append(" where class_catg_index = ").append(strInfoIndex).toString();
			}

			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				throw new SQLException();
			}
		} catch (SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return new Vector();
	}
}
