/*
 * Backs the HR evaluation pages for non-teaching staff. It keeps evaluation sheets per criteria
 * and year range, lists evaluation periods and the people to evaluate, stores per-person comments
 * and item scores, and builds a paged summary. Most public methods read request parameters through
 * WebInterface, check numeric ones with isNumber, build SQL text and run it through the
 * DBOperation they are given. They return flat Vectors of fixed-size records, or null after
 * setting strErrMsg. getEvalPersonnalInfo must run first to get the HR_EVAL_PERSONNEL index that
 * the comment and score methods take. The score method keeps that row's grand_total, which the
 * summary reads as avg_point, equal to the sum of its item points.
 */
package hr;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.ConstructSearch;
import utility.ConversionTable;
import utility.CreateTable;
import utility.DBOperation;
import utility.ErrorLog;
import utility.WebInterface;

/**
 * Shared by all methods: strErrMsg and iElemCount describe the most recent call, so one instance
 * should serve one request flow. The summary method also uses the paging and condition helpers
 * inherited from ConstructSearch.
 */
public class HREvaluationSheetExtn 
extends ConstructSearch{
	/**
	 * Message from the last failed call, read through getErrMsg. Only the constructor resets it to
	 * null, so it is meaningful only right after a method returns null; a later successful call
	 * leaves the old text in place.
	 */
	private String strErrMsg = null;
	/**
	 * Fields per record in the Vector returned by the last list call that sets it. It is not
	 * always the full record stride: getListOfEvaluatedPersonnel sets 6 while emitting 7 elements
	 * per person, and operateOnEvaluationSetting and getEvaluationPeriod leave it unchanged.
	 */
	private int iElemCount = 0;
	/**
	 * Page size given to ConstructSearch.executeQuery by the summary. Print mode sets it to 0, and
	 * that value stays on this instance for every later call.
	 */
	public int defSearchSize = 15;
	
	public HREvaluationSheetExtn(){
		strErrMsg = null;
		iElemCount = 0;
	}
	
	public String getErrMsg(){
		return this.strErrMsg;
	}
	
	public int getElemCount(){
		return this.iElemCount;
	}

	/**
	 * Accepts an optional leading minus, one or more digits and an optional dot followed by
	 * digits. "12", "-3" and "4.50" pass; null, "", "+5", " 12" and "1e3" fail. Because empty text
	 * fails, callers that use only this check also reject missing parameters.
	 */
	private boolean isNumber(String strValue){
		return strValue != null && strValue.matches("-?\\d+(\\.\\d+)?");
	}

	/**
	 * Dispatches on iAction: 0 soft-deletes a sheet, 4 lists every valid sheet of the criteria,
	 * and any other value adds a sheet. A success returns a Vector (empty for delete and add). A
	 * failure returns null with strErrMsg set.
	 */
	public Vector operateOnEvaluationSetting(DBOperation dbOP, HttpServletRequest req, int iAction){
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null){
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}
		
		Vector vRetResult = new Vector();		
		String strSQLQuery = null;
		ResultSet rs = null;
		WebInterface WI = new WebInterface(req);		
		String strCriteriaIndex = WI.fillTextValue("cIndex");
		
		// cIndex is required for every action, including delete, which never uses it.
		if (strCriteriaIndex.length() == 0 || !isNumber(strCriteriaIndex)){
			strErrMsg = "Please provide evaluation criteria.";
			return null;
		}
		
		try{
			if(iAction == 0){ // call on delete
				String strInfoIndex = WI.fillTextValue("info_index");
				if (strInfoIndex.length() == 0 || !isNumber(strInfoIndex)){
					strErrMsg = "Information reference is missing.";
					return null;
				}
				
				// A sheet can be deleted only if no valid HR_EVAL_EVALPERIOD row points to it. A
				// null count from the query also falls into the else branch and is reported as
				// already used.
				strSQLQuery = new StringBuffer("select COUNT(*) from HR_EVAL_EVALPERIOD where IS_VALID = 1 and EVAL_SHEET_MAIN_INDEX = ").append(strInfoIndex).toString();
				strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
				if (strSQLQuery != null && strSQLQuery.equals("0")) {
					// Soft delete: the row stays in the table with is_valid 0 and is_del 1, so the
					// valid-only lookups used elsewhere no longer see it.
					strSQLQuery = new StringBuffer("update HR_EVAL_SHEET_MAIN set is_valid = 0, is_del = 1 where eval_sheet_main_index = ").append(strInfoIndex).toString();
					// A return of -1 means the update failed. Throwing here sends control to the
					// catch below, which sets the generic SQL error message.
					if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
						throw new SQLException();
					
					return new Vector();
				}else{
					strErrMsg = "Evaluation year information already used.";
					return null;
				}
				
			}else if (iAction == 4){ // call on view all
				// Each sheet becomes a 10-element record: sheet index, criteria index, sy_from,
				// sy_to and is_active, then five null slots. Records are ordered by sy_from.
				strSQLQuery = new StringBuffer(" select eval_sheet_main_index, CRITERIA_INDEX, SY_FROM, SY_TO, IS_ACTIVE ").
							 append(" from HR_EVAL_SHEET_MAIN ").
							 append(" where IS_VALID =1 and CRITERIA_INDEX = ").append(strCriteriaIndex).
							 append(" order by sy_from ").toString();
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));                   
					vRetResult.addElement(rs.getString(4));
					vRetResult.addElement(rs.getString(5));
					
					vRetResult.addElement(null);
					vRetResult.addElement(null);
					vRetResult.addElement(null);
					vRetResult.addElement(null); 
					vRetResult.addElement(null);
				}
				rs.close();
				
				// An empty list is treated as a failure, so the caller gets null and a message
				// instead of an empty Vector.
				if(vRetResult.size() == 0){
					strErrMsg = "No information found.";
					return null;
				}
				
				return vRetResult;
			}
			
			// else , call on add/update.
			
			String strSYFrom = WI.fillTextValue("sy_from");
			String strSYTo = WI.fillTextValue("sy_to");
			// The add path requires both years to be numeric. No further relation between them is
			// checked here.
			if (strSYFrom.length() == 0 || strSYTo.length() == 0 || !isNumber(strSYFrom) || !isNumber(strSYTo)){
				strErrMsg = "Please provide evaluation year.";
				return null;
			}
			
			// addNewEvaluationSheet returns the index of an existing matching sheet as well as a
			// new one, so adding a duplicate also counts as success. The index is dropped and the
			// caller gets an empty Vector.
			if (addNewEvaluationSheet(dbOP, strSYFrom, strSYTo, strAuthID, strCriteriaIndex)!= null)
				return vRetResult;
			
			return null;
		}	catch (SQLException sqlE) {
			sqlE.printStackTrace();
			strErrMsg = "Error in SQLQuery.";
			System.out.println(strSQLQuery);
			return null;
		}		
	}
	
	/**
	 * Looks up a valid, not-deleted sheet for the criteria and exact year pair through
	 * mapOneToOther. If none exists, it inserts one and looks it up again to get the new index.
	 * Returns that index, or null with strErrMsg set.
	 */
	private String addNewEvaluationSheet(DBOperation dbOP, String strYearFrom, String strYearTo, String strAuthID, String strCritIndex){
		String strRetResult = null;
		
		strRetResult = dbOP.mapOneToOther("HR_EVAL_SHEET_MAIN", "is_del","0",
				"EVAL_SHEET_MAIN_INDEX", new StringBuffer(" and is_valid=1 and criteria_index= ").append(strCritIndex).
				append(" and sy_from = ").append(strYearFrom).append(" and sy_to = ").append(strYearTo).toString());
		
		if (strRetResult == null || strRetResult.length() == 0) {
			// Inserts the criteria, both years, today's date from WebInterface as quoted text, and
			// the session user as ENCODED_BY. The lookup after the insert filters on is_valid=1,
			// so the new row must come back valid for its index to be found.
			String strSQLQuery = new StringBuffer(" insert into HR_EVAL_SHEET_MAIN ( CRITERIA_INDEX,  SY_FROM, SY_TO, CREATE_DATE, ENCODED_BY)").
			append(" values ( ").append(strCritIndex).append(" , ").
			append(strYearFrom).append(", ").append(strYearTo).append(", '").
			append(new WebInterface().getTodaysDate()).append("' , ").append(strAuthID).append(")").toString();
		
			// This check is stricter than the -1 tests elsewhere: zero affected rows also counts
			// as failure. The query is logged through ErrorLog and printed before returning null.
			if (dbOP.executeUpdateWithTrans(strSQLQuery ,null, null, false) < 1){
				strErrMsg = "Error in connection. Please try again.";
				String strErrorToLog = new StringBuffer("Error in sql Query : ").append(strSQLQuery).toString();
				ErrorLog.logError("Error in SQL Query", strErrorToLog, "HREvaluationPoints", "addNewEvaluationSheet(..)");
				System.out.println(strSQLQuery);
				return null;
			}
		
			// The second lookup is the only way this method gets the generated index. If it finds
			// nothing, the insert may still have happened, but null is returned.
			strRetResult = dbOP.mapOneToOther("HR_EVAL_SHEET_MAIN", "is_del","0",
												"EVAL_SHEET_MAIN_INDEX", new StringBuffer(" and is_valid=1 and criteria_index= ").append(strCritIndex).
												append(" and sy_from = ").append(strYearFrom).append(" and sy_to = ").append(strYearTo).toString());
			if (strRetResult == null || strRetResult.length() == 0){
				strErrMsg = " Error in database connection. Please contact admin";
				return null;	
			}
		}
		
		return strRetResult;
	}
	
	/**
	 * Lists the valid periods of one sheet. Each 10-element record holds the period index,
	 * period_from and period_to (converted by ConversionTable.convertMMDDYYYY) and is_active, then
	 * six null slots. The query has no ORDER BY, so the database decides the row order.
	 */
	public Vector getEvaluationPeriod(DBOperation dbOP, String strSheetMainIndex){
		// The sheet index is checked only for presence, not with isNumber.
		if (strSheetMainIndex == null || strSheetMainIndex.length() == 0){
			strErrMsg = "Sheet Year is missing.";
			return null;
		}
		
		Vector vRetResult = new Vector();
		ResultSet rs = null;
		String strSQLQuery = null;
		
		try{
			
			strSQLQuery = new StringBuffer(" select eval_period_index, period_from, period_to, is_active ").
			append(" from HR_EVAL_EVALPERIOD where EVAL_SHEET_MAIN_INDEX = ").
			append(strSheetMainIndex).
			append(" and IS_VALID =1 ").toString();
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(2)));
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(3)));
				vRetResult.addElement(rs.getString(4));
				
				vRetResult.addElement(null);
				vRetResult.addElement(null);
				vRetResult.addElement(null);
				vRetResult.addElement(null);
				vRetResult.addElement(null);
				vRetResult.addElement(null);
			}
			rs.close();
			
			// An empty result returns null without setting strErrMsg, so any message the caller
			// sees comes from an earlier call.
			if(vRetResult.size() == 0)
				return null;
			
			return vRetResult;
		}
		catch (SQLException sqlE) {
			sqlE.printStackTrace();
			strErrMsg = "Error in SQLQuery.";
			System.out.println(strSQLQuery);
			return null;
		}
	}
	
	/**
	 * Finds the current evaluation period for a criteria. The sheet and the period must both be
	 * active, and PERIOD_TO must be on or after today's date from WebInterface. Only the first row
	 * is read. The query has no ORDER BY, so if several periods qualify, the database decides
	 * which one is returned.
	 */
	public Vector getActiveEvaluationPeriod(DBOperation dbOP , String strCriteriaIndex){
		if (strCriteriaIndex == null || strCriteriaIndex.length() == 0){
			strErrMsg = "Evaluation criteria is missing.";
			return null;
		}
			
		Vector vRetResult = new Vector();
		String strSQLQuery = null;
		ResultSet rs = null;
		// The no-argument WebInterface is used here only to get today's date for the PERIOD_TO
		// comparison.
		WebInterface WI = new WebInterface();
		String strCurrentDate = WI.getTodaysDate();
		
		try{
			strSQLQuery = new StringBuffer(" select sy_from, sy_to, period_from, period_to, ").
			append(" EVAL_PERIOD_INDEX, HR_EVAL_SHEET_MAIN.EVAL_SHEET_MAIN_INDEX").
			append(" from HR_EVAL_SHEET_MAIN ").
			append(" join HR_EVAL_EVALPERIOD on (HR_EVAL_EVALPERIOD.EVAL_SHEET_MAIN_INDEX = HR_EVAL_SHEET_MAIN.EVAL_SHEET_MAIN_INDEX) ").
			append(" where HR_EVAL_SHEET_MAIN.IS_VALID =1 ").
			append(" and HR_EVAL_SHEET_MAIN.IS_ACTIVE  = 1 ").
			append(" and HR_EVAL_EVALPERIOD.IS_ACTIVE  = 1 ").
			append(" and criteria_index = ").append(strCriteriaIndex).
			append(" and PERIOD_TO >= '").append(strCurrentDate).append("'").toString();
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()){
				// Record layout (10 elements): sy_from, sy_to, converted period_from and
				// period_to, period index, sheet index, then four null slots.
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));                                  
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(3)));
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(4)));
				vRetResult.addElement(rs.getString(5));                                  
				vRetResult.addElement(rs.getString(6));
				
				vRetResult.addElement(null);
				vRetResult.addElement(null);
				vRetResult.addElement(null);
				vRetResult.addElement(null); 
			}
			rs.close();
			
			// Set before the empty check, so it becomes 10 even when this method returns null.
			iElemCount = 10;
			// empty result
			if(vRetResult.size() == 0){
				strErrMsg = "No valid evaluation period.";
				return null;
			}
			
			return vRetResult;
		}
		catch (SQLException sqlE) {
			sqlE.printStackTrace();
			strErrMsg = "Error in SQLQuery.";
			System.out.println(strSQLQuery);
			return null;
		}
	}
	
	/**
	 * Lists the people already entered in HR_EVAL_PERSONNEL for a period, criteria (stored as
	 * eval_name_index) and format type. All three request values must pass isNumber.
	 */
	public Vector getListOfEvaluatedPersonnel(DBOperation dbOP, HttpServletRequest req, String strEvaluatorIndex){
		Vector vRetResult = new Vector();		
		String strSQLQuery = null;
		WebInterface WI = new WebInterface(req);		
		ResultSet rs = null;
		
		String strEvalPeriodIndex = WI.fillTextValue("eval_period_index");
		if(strEvalPeriodIndex.length() == 0 || !isNumber(strEvalPeriodIndex)){
			strErrMsg = "Evaluation period not set in the system.";
			return null;
		}
		
		String strCriteriaIndex = WI.fillTextValue("cIndex");
		if(strCriteriaIndex.length() == 0 || !isNumber(strCriteriaIndex)){
			strErrMsg = "Evaluation criteria reference is missing.";
			return null;
		}
		
		String strFormatType = WI.fillTextValue("evaluation_type");
		if (strFormatType.length() == 0 || !isNumber(strFormatType)){
			strErrMsg = "Evaluation format reference is missing.";
			return null;
		}
			
		try{
			strSQLQuery = new StringBuffer("select user_table.user_index, id_number, fname, mname, lname, HR_EVAL_PERSONNEL.EVAL_PERSONNEL_INDEX ").
			append(" from user_table ").
			append(" join HR_EVAL_PERSONNEL on (HR_EVAL_PERSONNEL.user_index = user_table.user_index) ").
			append(" where HR_EVAL_PERSONNEL.is_valid =1 and eval_period_index = ").
			append(strEvalPeriodIndex).append(" and eval_name_index = ").append(strCriteriaIndex).
			append(" and format_type = ").append(strFormatType).toString();
			
			// When no evaluator index is given, rows from every evaluator for that period,
			// criteria and format are returned together.
			if (strEvaluatorIndex != null && strEvaluatorIndex.length() > 0) // this is for report (= to check evaluated people under evaluator)
				strSQLQuery = new StringBuffer(strSQLQuery).append(" and EVALUATOR_INDEX = ").append(strEvaluatorIndex).toString();
				
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				// Each record has 7 elements. It starts with a key built from the id number (id
				// "A12" gives "A12_id_number"), followed by user_index, id_number, first, middle
				// and last name, and EVAL_PERSONNEL_INDEX.
				vRetResult.addElement(new StringBuffer().append(rs.getString(2)).append("_id_number").toString());
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(rs.getString(4));
				vRetResult.addElement(rs.getString(5));
				vRetResult.addElement(rs.getString(6)); //EVAL_PERSONNEL_INDEX
			}
			rs.close();
			
			// empty result
			if(vRetResult.size() == 0){
				strErrMsg = "No result found.";
				return null;
			}
			
			iElemCount = 6; // count params which contains actual data not control type
			return vRetResult;
			
		}	catch (SQLException sqlE) {
			sqlE.printStackTrace();
			strErrMsg = "Error in SQLQuery.";
			System.out.println(strSQLQuery);
			return null;
		}	
	}
	
	/**
	 * Returns the people the given user may evaluate. Each 7-element record holds user index, id
	 * number, first, middle and last name, department code and department name, sorted by
	 * department name and then by name. The user must first pass the non-teaching check.
	 */
	public Vector getListForEvaluation(DBOperation dbOP, String strUserIndex){
		if(strUserIndex.length() == 0){
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface();		
		String strSQLQuery = null;
		ResultSet rs = null;

		//check if non teaching
		strSQLQuery = new StringBuffer("select INFO_BASIC from INFO_FACULTY_BASIC where USER_INDEX  = ").append(strUserIndex).
					  append(" and IS_VALID =1 and TEACHING_STAFF = 0").toString();
		// Null here means the user has no valid INFO_FACULTY_BASIC row with TEACHING_STAFF = 0.
		// This check runs outside the try block, before any list query.
		if (dbOP.getResultOfAQuery(strSQLQuery, 0) == null){
			strErrMsg = "Only NON-TEACHING Personnel can use evaluation.";
			return null;
		}
		
		try{			
			//check if immediate supervisor.
			strSQLQuery = new StringBuffer("select COUNT(*) from HR_INFO_SERVICE_RCD where IS_VALID= 1 and IMMEDIATE_SUPERVISOR = ").append(strUserIndex).toString();
			// getStrValue turns a null count into "0", so parseInt always gets digits from this
			// query. A count above zero means at least one valid service record names this user as
			// immediate supervisor.
			int iTemp =  Integer.parseInt(WI.getStrValue(dbOP.getResultOfAQuery(strSQLQuery, 0), "0")); 
			
			if (iTemp > 0) { // immediate supervisor
				// Supervisor branch: only the user's direct reports. Because of the WHERE test on
				// IS_COLLEGE_DEPT = 0, reports with no matching department row drop out, even
				// though the join is a LEFT JOIN.
				strSQLQuery = new StringBuffer(" select HR_INFO_SERVICE_RCD.USER_INDEX, id_number, FNAME, MNAME, lname, d_code, d_name ").
							append(" from HR_INFO_SERVICE_RCD ").
							append(" join USER_TABLE on (USER_TABLE.USER_INDEX = HR_INFO_SERVICE_RCD.USER_INDEX) ").
							append(" left join DEPARTMENT on (DEPARTMENT.D_INDEX = HR_INFO_SERVICE_RCD.D_INDEX) ").
							append(" where HR_INFO_SERVICE_RCD.IS_VALID =1 ").
							append(" and DEPARTMENT.IS_COLLEGE_DEPT = 0 ").
							append(" and IMMEDIATE_SUPERVISOR = ").append(strUserIndex).
							append(" order by D_NAME, LNAME, FNAME, MNAME ").toString();
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));                   
					vRetResult.addElement(rs.getString(4));
					vRetResult.addElement(rs.getString(5));
					vRetResult.addElement(rs.getString(6));
					vRetResult.addElement(rs.getString(7));
				}
				rs.close();
				iElemCount = 7;
				
				
			}else{ // show all non immediate supervisor
				// Non-supervisor branch: every valid, not-deleted, unexpired non-teaching user in
				// a non-college department who supervises nobody. The NOT EXISTS test leaves out
				// anyone named as IMMEDIATE_SUPERVISOR on a valid service record.
				strSQLQuery = " select INFO_FACULTY_BASIC.USER_INDEX, id_number, fname, mname, lname, d_code, d_name "+
							  " from INFO_FACULTY_BASIC "+
							  " join USER_TABLE on (USER_TABLE.USER_INDEX = INFO_FACULTY_BASIC.USER_INDEX) "+
							  " left join DEPARTMENT on (DEPARTMENT.D_INDEX = INFO_FACULTY_BASIC.D_INDEX) "+
							  " where DEPARTMENT.IS_COLLEGE_DEPT = 0 "+
							  " and INFO_FACULTY_BASIC.IS_VALID= 1 "+
							  " and TEACHING_STAFF =0 "+
							  " and user_table.is_valid =1 and user_table.is_del =0 and USER_TABLE.expire_date is null "+
							  " and not exists( select * from HR_INFO_SERVICE_RCD where is_valid =1 and IMMEDIATE_SUPERVISOR = INFO_FACULTY_BASIC.user_index ) "+
							  " order by D_NAME, LNAME, FNAME, MNAME ";

				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));                   
					vRetResult.addElement(rs.getString(4));
					vRetResult.addElement(rs.getString(5));
					vRetResult.addElement(rs.getString(6));
					vRetResult.addElement(rs.getString(7));
				}
				rs.close();
				iElemCount = 7;
			}
			
			if(vRetResult.size() != 0)
				return vRetResult;
			 
			strErrMsg = "No personnel information found.";
			return null;
		
		}	catch (SQLException sqlE) {
			sqlE.printStackTrace();
			strErrMsg = "Error in SQLQuery.";
			System.out.println(strSQLQuery);
			return null;
		}		
	} 
	
	/**
	 * Converts 1 to 3999 to Roman numerals and returns null outside that range. For 1994: M leaves
	 * 994, CM leaves 94, XC leaves 4 and IV leaves 0, giving "MCMXCIV".
	 */
	public String getRomanNumber(int iNumber){
		String strRetResult = "";
		if (iNumber <= 0 || iNumber >= 4000)
			return null;
		
		// The two arrays are parallel and must stay the same length, in descending value order.
		// The subtractive pairs (CM, CD, XC, XL, IX, IV) are listed so the greedy loop never emits
		// four identical symbols in a row.
		String [] strRomanNo    = {"M","CM","D","CD","C","XC","L","XL","X","IX","V","IV","I"};
		int []    iEqualValue   = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
		
		// greedy conversion from the largest symbol value down
		for (int i =0; i< strRomanNo.length; i++){
			while (iNumber >= iEqualValue[i]){
				iNumber -= iEqualValue[i];
				strRetResult += strRomanNo[i];
			}
		}
		
		return strRetResult;
	}
	
	/**
	 * Create Evaluation Personal Information
	 * @param dbOP	- db connection
	 * @param req - http request
	 * @return -
	 * 		null - error occurred.
	 * 		else return eval personal inforation index. 
	 */
	public String getEvalPersonnalInfo(DBOperation dbOP, HttpServletRequest req){
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null){
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}
		
		// Both session attributes must be present; the login log index is passed to the insert
		// below.
		String strLoginLogIndex = (String)req.getSession(false).getAttribute("login_log_index");
		if (strLoginLogIndex == null){
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}
		
		String strSQLQuery = null;
		WebInterface WI = new WebInterface(req);
		
		String strEvalPersonnelIndex = null;
		String strCriteriaIndex = WI.fillTextValue("cIndex");
		String strUserIndex = WI.fillTextValue("user_index");
		String strEvalPeriodIndex = WI.fillTextValue("eval_period_index");
		String strFormatType  = WI.fillTextValue("evaluation_type");
		// All four request values must pass isNumber, which also rejects empty ones.
		if (!isNumber(strCriteriaIndex) || !isNumber(strUserIndex) || !isNumber(strEvalPeriodIndex) || !isNumber(strFormatType)){
			strErrMsg = "Evaluation reference is invalid.";
			return null;
		}
		try {
			
			//check if evaluation record exist
			strSQLQuery = new StringBuffer(" select eval_personnel_index from HR_EVAL_PERSONNEL where IS_VALID = 1 ").
			append(" and USER_INDEX = ").append(strUserIndex).
			append(" and EVAL_PERIOD_INDEX = ").append(strEvalPeriodIndex).
			append(" and EVAL_NAME_INDEX = ").append(strCriteriaIndex).
			append(" and EVALUATOR_INDEX = ").append(strAuthID).
			append(" and format_type = ").append(strFormatType).toString();
			
			// One row is kept per combination of evaluated user, period, criteria, evaluator (the
			// session user) and format type. A second call with the same values returns the
			// existing index instead of inserting again.
			strEvalPersonnelIndex = dbOP.getResultOfAQuery(strSQLQuery, 0);
			if (strEvalPersonnelIndex == null){ // create first the personnel information if not exist.
			
				// A new row starts with grand_total 0. ajaxAddEvaluationScore only adds
				// differences to this total, so the start value has to be zero.
				strSQLQuery = new StringBuffer("insert into HR_EVAL_PERSONNEL(USER_INDEX, EVAL_PERIOD_INDEX, ").
				append(" EVAL_NAME_INDEX,  EVALUATOR_INDEX, EVAL_DATE, CREATE_DATE, ENCODED_BY, format_type,grand_total) ").
				append(" values(").append(strUserIndex).append(",").append(strEvalPeriodIndex).
				append(",").append(strCriteriaIndex).append(",").append(strAuthID).
				append(",'").append(WI.getTodaysDate()).append("','").append(WI.getTodaysDate()).
				append("',").append(strAuthID).append(", ").append(strFormatType).append(",0)").toString();
				
				if (dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex, "HR_EVAL_PERSONNEL", true) == -1)
					throw new SQLException();
				
				strSQLQuery = new StringBuffer(" select eval_personnel_index from HR_EVAL_PERSONNEL where IS_VALID = 1 ").
				append(" and USER_INDEX = ").append(strUserIndex).
				append(" and EVAL_PERIOD_INDEX = ").append(strEvalPeriodIndex).
				append(" and EVAL_NAME_INDEX = ").append(strCriteriaIndex).
				append(" and EVALUATOR_INDEX = ").append(strAuthID).
				append(" and format_type = ").append(strFormatType).toString();
				
				// The index is read back with the same key. If that lookup finds nothing, null is
				// returned without a new strErrMsg.
				strEvalPersonnelIndex = dbOP.getResultOfAQuery(strSQLQuery, 0);
			}	
			
			return strEvalPersonnelIndex;
		
		}	catch (SQLException sqlE) {
			sqlE.printStackTrace();
			strErrMsg = "Error in SQLQuery.";
			System.out.println(strSQLQuery);
			return null;
		}	
	}
	
	/**
	 * Inserts or updates the comment for one evaluation, criteria and criteria_main_index, and
	 * returns the submitted new_value text. Missing or non-numeric keys make it return "" with no
	 * message, and the caller cannot tell that apart from saving an empty comment.
	 */
	public String ajaxAddEvaluationComment(DBOperation dbOP, HttpServletRequest req, String strEvalPersonnelIndex){
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null){
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}
		
		String strLoginLogIndex = (String)req.getSession(false).getAttribute("login_log_index");
		if (strLoginLogIndex == null){
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}
		
		String strSQLQuery = null;
		WebInterface WI = new WebInterface(req);
		
		String strEvalSheetIndex = WI.fillTextValue("criteria_main_index");
		String strCriteriaIndex = WI.fillTextValue("criteria_index");
		
		if(strCriteriaIndex.length() == 0 || strEvalSheetIndex.length() == 0 || WI.getStrValue(strEvalPersonnelIndex).length() == 0 || !isNumber(strCriteriaIndex) || !isNumber(strEvalSheetIndex))
			return "";
		
		try {
		
			strSQLQuery = new StringBuffer("select EVAL_COMMENT_INDEX from HR_EVAL_COMMENT where EVAL_PERSONNEL_INDEX = ").
			append(strEvalPersonnelIndex).append(" and CRITERIA_INDEX = ").
			append(strCriteriaIndex).append(" and CRITERIA_MAIN_INDEX = ").
			append(strEvalSheetIndex).toString();
			
			// strSQLQuery is reused. After this call it holds the existing EVAL_COMMENT_INDEX, or
			// null when there is no comment yet, which decides between insert and update.
			strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
			if (strSQLQuery == null) {
				strSQLQuery = new StringBuffer("insert into HR_EVAL_COMMENT(EVAL_PERSONNEL_INDEX, CRITERIA_INDEX, CRITERIA_MAIN_INDEX, ").
				append(" COMMENT) values(").append(strEvalPersonnelIndex).append(",").
				append(strCriteriaIndex).append(",").append(strEvalSheetIndex).
				append(",").append(WI.getInsertValueForDB(WI.fillTextValue("new_value"), true, null)).
				append(")").toString();
			}else{
				strSQLQuery = new StringBuffer("update hr_eval_comment set comment=").
				append(WI.getInsertValueForDB(WI.fillTextValue("new_value"), true, null)).
				append(" where eval_comment_index = ").append(strSQLQuery).toString();
			}
			if (dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex, "HR_EVAL_COMMENT", true) == -1)
				throw new SQLException();
		
		} catch (SQLException sqlE) {
			sqlE.printStackTrace();
			strErrMsg = "Error in SQLQuery.";
			System.out.println(strSQLQuery);
			return null;
		}
		
		return WI.fillTextValue("new_value");
	}
	
	/**
	 * Lists every comment stored for one evaluation under the cIndex criteria. Each 3-element
	 * record starts with a key joining the evaluation index, criteria index and
	 * criteria_main_index (45, 3 and 12 give "45_3_12"), followed by criteria_main_index and the
	 * comment.
	 */
	public Vector getEvaluationComment(DBOperation dbOP, HttpServletRequest req, String strEvalPersonnelIndex){
		if (strEvalPersonnelIndex == null || strEvalPersonnelIndex.length() == 0){
			strErrMsg = "Evaluation reference is missing.";
			return null;
		}
		
		String strSQLQuery = null;
		WebInterface WI = new WebInterface(req); 
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		
		String strCriteriaIndex = WI.fillTextValue("cIndex");
		if (strCriteriaIndex.length() == 0 || !isNumber(strCriteriaIndex)){
			strErrMsg = "Evaluation criteria reference is missing.";
			return null;
		}	
		
		try{
			
			strSQLQuery = new StringBuffer(" select CRITERIA_MAIN_INDEX, COMMENT ").
				append(" from HR_EVAL_COMMENT ").
				append(" where EVAL_PERSONNEL_INDEX = ").append(strEvalPersonnelIndex).
				append(" and CRITERIA_INDEX = ").append(strCriteriaIndex).toString();
		
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				vRetResult.addElement(new StringBuffer(strEvalPersonnelIndex).append("_").
											append(strCriteriaIndex).append("_").
											append(rs.getString(1)).toString());
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
			}
			rs.close();
			
			// empty result
			if(vRetResult.size() == 0){
				strErrMsg = "No result found.";
				return null;
			}
			
			iElemCount = 3; // count params which contains actual data not control type
			return vRetResult;
		
		} catch (SQLException sqlE) {
			sqlE.printStackTrace();
			strErrMsg = "Error in SQLQuery.";
			System.out.println(strSQLQuery);
			return null;
		}	
		
	}
	
	/**
	 * Saves one item score and applies the change to HR_EVAL_PERSONNEL.grand_total, so the total
	 * stays the sum of all item points. A non-empty new_value must be an integer string, because
	 * parseInt is called on it and a NumberFormatException is not caught by the SQLException
	 * handler. Returns the saved value, or null with strErrMsg set.
	 */
	public String ajaxAddEvaluationScore(DBOperation dbOP, HttpServletRequest req, String strEvalPersonnelIndex){
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null){
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}
		
		String strLoginLogIndex = (String)req.getSession(false).getAttribute("login_log_index");
		if (strLoginLogIndex == null){
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}
		
		String strSQLQuery = null;
		WebInterface WI = new WebInterface(req);
		
		String strValue = WI.fillTextValue("new_value");
		String strEvalSheetIndex = WI.fillTextValue("criteria_sub_index");	
		if(strEvalSheetIndex.length() == 0 || WI.getStrValue(strEvalPersonnelIndex).length() == 0 || !isNumber(strEvalSheetIndex))
			{
				strErrMsg = "Some information field is lacking.";
				return null;
			}
				
		String strPoints = null;
		// The amount by which grand_total changes. It is 0 when nothing is added or removed.
		int iValue	     = 0;
		try {
			
			// check if evaluation sheet is already in the table.
			strSQLQuery = new StringBuffer("select eval_detail_index from HR_EVAL_PERSONNEL_DTLS  ").
			append(" where IS_VALID =1 and EVAL_PERSONNEL_INDEX = ").append(strEvalPersonnelIndex).
			append(" and EVAL_SHEET_INDEX = ").append(strEvalSheetIndex).toString();
			
			// Null means this evaluation has no detail row for the item yet, so a new row is
			// inserted. Otherwise strSQLQuery now holds the existing eval_detail_index.
			strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
			if (strSQLQuery == null) {
				strSQLQuery = new StringBuffer("insert into hr_eval_personnel_dtls(EVAL_PERSONNEL_INDEX, EVAL_SHEET_INDEX, POINTS)").
				append(" values(").append(strEvalPersonnelIndex).append(",").
				append(strEvalSheetIndex).append(",").
				append(WI.getStrValue(strValue,null)).append(")").toString();
			
				// For a new row, the difference is the whole new value. An empty value leaves it
				// at 0.
				if (strValue.length() > 0 ) // new value
					iValue = Integer.parseInt(strValue);
			}else{
								
				// get old value.
				strSQLQuery = new StringBuffer("select POINTS from hr_eval_personnel_dtls where eval_detail_index = ").append(strSQLQuery).toString(); 
				strPoints = WI.getStrValue(dbOP.getResultOfAQuery(strSQLQuery, 0));
				if (strPoints.length() > 0) {
					// Stored points may come back as decimal text. Parsing as double and casting
					// truncates, so "7.0" becomes "7" before the integer comparison.
					strPoints = Integer.toString((int)Double.parseDouble(strPoints));
			
					if (strValue.length() > 0 ) { // both old and new value.
				
						// An unchanged value returns at once, with no write to the detail row or
						// the total.
						if (Integer.parseInt(strPoints) == Integer.parseInt(strValue)) 
							return strValue;// no change in value
						// Changed value: the difference is new minus old. Old 7 and new 9 gives
						// +2, so a grand_total of 20 becomes 22.
						iValue = Integer.parseInt(strValue) - Integer.parseInt(strPoints);
					}else{ // deleting the old value
						// Clearing a score: strValue becomes null, and StringBuffer.append of a
						// null String writes the text "null", so the update below sets POINTS =
						// null. The difference is minus the old value: old 7 gives -7.
						strValue = null;
						iValue   = Integer.parseInt(new StringBuffer("-").append(Integer.parseInt(strPoints)).toString());
					}
				
				}else{ // previous value is null, just replace.
					// No old value and no new value: nothing to store, so the method returns the
					// empty string.
					if (strValue.length() == 0)
						return strValue; // no change , no value in iValue
					iValue = Integer.parseInt(strValue);
				}
				
				// update estimate with the iValue.
				strSQLQuery = new StringBuffer("update hr_eval_personnel_dtls set POINTS = ").append(strValue).
					append(" where IS_VALID =1 and EVAL_PERSONNEL_INDEX = ").append(strEvalPersonnelIndex).
					append(" and EVAL_SHEET_INDEX = ").append(strEvalSheetIndex).toString();	
			}
			// The detail row is written first. grand_total is read and changed only if this write
			// does not return -1.
			if (dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex, "hr_eval_personnel_dtls", true) == -1)
				throw new SQLException();
			
			// get current total estimate.
			strSQLQuery = new StringBuffer("select grand_total from HR_EVAL_PERSONNEL where EVAL_PERSONNEL_INDEX = ").
						  append(strEvalPersonnelIndex).toString();
			// A missing total counts as "0". The stored total is truncated to an integer before
			// the difference is added, and the sum is written back as integer text.
			String strGrandTotal = WI.getStrValue(dbOP.getResultOfAQuery(strSQLQuery, 0),"0");
			
			strGrandTotal = Integer.toString((int)Double.parseDouble(strGrandTotal) + iValue);
			strSQLQuery = new StringBuffer("update HR_EVAL_PERSONNEL set grand_total = ").append(strGrandTotal).
						  append(" where EVAL_PERSONNEL_INDEX = ").append(strEvalPersonnelIndex).toString();
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
		
		} catch (SQLException sqlE) {
			sqlE.printStackTrace();
			strErrMsg = "Error in SQLQuery.";
			System.out.println(strSQLQuery);
			return null;
		}
		return WI.getStrValue(strValue);
	}
	
	/**
	 * Returns the evaluator of one evaluation as 6 elements: evaluator index, id number, first,
	 * middle and last name, and eval_date converted by ConversionTable.convertMMDDYYYY. Only the
	 * first matching row is read.
	 */
	public Vector getEvaluatorInfo(DBOperation dbOP , String strEvalPersonnelIndex){
		if (strEvalPersonnelIndex == null || strEvalPersonnelIndex.length() == 0){
			strErrMsg = "Evaluation reference is missing.";
			return null;
		}
		
		Vector vRetResult = new Vector();
		ResultSet rs = null;
		String strSQLQuery = null;
		
		strSQLQuery = new StringBuffer(" select HR_EVAL_PERSONNEL.EVALUATOR_INDEX, id_number, fname, mname, lname, ").
			append(" eval_date ").
			append(" from HR_EVAL_PERSONNEL ").
			append(" join USER_TABLE on (USER_TABLE.USER_INDEX = HR_EVAL_PERSONNEL.EVALUATOR_INDEX) ").
			append(" where HR_EVAL_PERSONNEL.IS_VALID =1 ").
			append(" and EVAL_PERSONNEL_INDEX = ").append(strEvalPersonnelIndex).toString();
		
		try {
			
			rs = dbOP.executeQuery(strSQLQuery);
			if (rs.next()){
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));                   
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(rs.getString(4));
				vRetResult.addElement(rs.getString(5));
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(6)));
			}
			rs.close();
		
			if(vRetResult.size() == 0){
				strErrMsg = "Evaluator information not found.";
				return null;
			}
			iElemCount = 6;
			return vRetResult;
		
		}	catch (SQLException sqlE) {
			sqlE.printStackTrace();
			strErrMsg = "Error in SQLQuery.";
			System.out.println(strSQLQuery);
			return null;
		}
	}
	
	/**
	 * Lists the valid, not-deleted item scores of one evaluation. Each 3-element record starts
	 * with a key of evaluation index and EVAL_SHEET_INDEX (45 and 12 give "45_12"), followed by
	 * the sheet index and POINTS. POINTS is null for a score cleared through
	 * ajaxAddEvaluationScore.
	 */
	public Vector getEvaluationPoints(DBOperation dbOP , String strEvalPersonnelIndex){
		if (strEvalPersonnelIndex == null || strEvalPersonnelIndex.length() == 0){
			strErrMsg = "Evaluation main reference is missing.";
			return null;
		}
		
		Vector vRetResult = new Vector();
		ResultSet rs = null;
		String strSQLQuery = null;
		
		try{
			strSQLQuery = new StringBuffer(" select EVAL_SHEET_INDEX,POINTS ").
				append(" from HR_EVAL_PERSONNEL_DTLS ").
				append(" where is_valid = 1 ").
				append(" and is_del = 0 ").
				append(" and EVAL_PERSONNEL_INDEX = ").append(strEvalPersonnelIndex).toString();
		
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				vRetResult.addElement(new StringBuffer(strEvalPersonnelIndex).append("_").
						append(rs.getString(1)).toString());
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
			}
			
			rs.close();
		
			if(vRetResult.size() == 0){
				strErrMsg = "No evaluation score found.";
				return null;	
			}
			iElemCount = 3;
			return vRetResult;
		
		}	catch (SQLException sqlE) {
			sqlE.printStackTrace();
			strErrMsg = "Error in SQLQuery.";
			System.out.println(strSQLQuery);
			return null;	
		}			
	}
	
	/**
	 * Builds one page of evaluated non-teaching staff for a period, criteria and format type. It
	 * copies the matching HR_EVAL_PERSONNEL rows into a temporary table and joins that table with
	 * personnel, department, salary and status data. It returns 14 columns per person, or null
	 * with strErrMsg set.
	 */
	public Vector getSummaryEvaluatedPersonnel(DBOperation dbOP , HttpServletRequest req){
		String strSQLQuery = null;
		Vector vRetResult = new Vector();		
		WebInterface WI = new WebInterface(req);	
		
		// check for input parameter.
		
		String strEvalPeriodIndex = WI.fillTextValue("eval_period_index");	
		if (strEvalPeriodIndex.length() == 0 || !isNumber(strEvalPeriodIndex)){
			strErrMsg = "Please select evaluation period information.";
			return null;
		}
		
		String strCriteriaIndex = WI.fillTextValue("criteria_index");		
		if (strCriteriaIndex.length() == 0 || !isNumber(strCriteriaIndex)){
			strErrMsg = "Please select evaluation criteria information.";
			return null;
		}
		
		String strFormatType = WI.fillTextValue("evaluation_type");
		if (strFormatType.length() == 0 || !isNumber(strFormatType)){
			strErrMsg = "Please select evaluation format information.";
			return null;
		}
		
		// The page number defaults to "0", which is turned into page 1 below. Print mode forces
		// page 1 and page size 0.
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"), "0");
		String strTempTable = null;
		CreateTable CT = null;
		
		//get avergae; if existing.
		String strAvgPoint = "";
		
		boolean bolPrintPageOnly = WI.fillTextValue("print_page").compareTo("1") == 0;
		
		if (bolPrintPageOnly) {
			defSearchSize = 0; strJumpTo = "1";
		}
		
		
		if(strJumpTo.compareTo("0")==0) 
			strJumpTo = "1";
		
		// The average-point filter text is " <from>" or " <from> and <to>". For example, 80 and 90
		// give " 80 and 90". It is passed to constructCondition with the operator taken from the
		// avg_point parameter.
		if (WI.fillTextValue("avg_pt_fr").length() > 0){
			strAvgPoint = new StringBuffer(" ").append(WI.fillTextValue("avg_pt_fr")).toString();
			
			if (WI.fillTextValue("avg_pt_to").length() > 0)
				strAvgPoint = new StringBuffer(strAvgPoint).append(" and ").append(WI.fillTextValue("avg_pt_to")).toString();
		}
		
		// The four arrays are read index by index and must keep 9 entries each in the same order.
		// The first three fields use operators from the request and are marked as strings; the
		// other five fixed fields compare with "=".
		String[] astrFieldName = {"id_number","lname", "fname","user_table.current_status","INFO_FACULTY_BASIC.EMP_TYPE_INDEX",
								  "INFO_FACULTY_BASIC.gender", "INFO_FACULTY_BASIC.C_INDEX","INFO_FACULTY_BASIC.D_INDEX","avg_point "};
		String[] astrFieldValue = {WI.fillTextValue("id_number"),WI.fillTextValue("lname"), WI.fillTextValue("fname"),
				  				   WI.fillTextValue("current_status"), WI.fillTextValue("emp_type_index"), WI.fillTextValue("gender"),
				  				   WI.fillTextValue("c_index"), WI.fillTextValue("d_index"), strAvgPoint};
		String[] astrCon = {WI.fillTextValue("id_number_con"), WI.fillTextValue("lname_con"), WI.fillTextValue("fname_con"),
							"=", "=", "=", "=", "=", WI.fillTextValue("avg_point")};

		boolean[] abolIsString = {true ,true ,true ,false,false,false,false,false,false};
		
		String strSortBy1 = WI.fillTextValue("sort_by1");
	    String strSortBy2 = WI.fillTextValue("sort_by2");
	    // The default sort (last name, then first name) is used only when all three sort fields
	    // are empty.
	    if(strSortBy1.length() == 0 && strSortBy2.length() == 0 && WI.fillTextValue("sort_by3").length() == 0){
	      strSortBy1 = "lname";strSortBy2 = "fname";
	    }
		
		String[] astrSortByFieldName = {strSortBy1,strSortBy2,WI.fillTextValue("sort_by3")};
		String[] astrAscDesc  = {WI.fillTextValue("sort_by1_con"), WI.fillTextValue("sort_by2_con"), WI.fillTextValue("sort_by3_con")};	
		
		String strCon = null;
		strCon = super.constructCondition(astrFieldName,astrFieldValue,astrCon,abolIsString);
			
		// A null condition from constructCondition ends the call before the temporary table is
		// created, so nothing needs to be dropped.
		if(strCon == null) 
	 		return null;
		
		// sy_from must be present even though the queries below do not use it.
		String strSYFrom = WI.fillTextValue("sy_from");
		if(strSYFrom.length() == 0){
			strErrMsg = "Year information is missing. Please check evaluation period information.";
			return null;
		}
		
		CT = new CreateTable();		
		// Holds each evaluation index, user index and grand_total, which the main query exposes as
		// avg_point. avg_point is therefore the stored total for one evaluation, and the average
		// filter applies to that total.
		strTempTable = CT.createUniqueTable(dbOP, "(eval_personnel_index int, user_i int, avg_point float)");
		
		if (strTempTable == null){
			strErrMsg = " Error in creating allocating temp storage."; 
			return null;	
		}
		
		strSQLQuery = new StringBuffer("insert into ").append(strTempTable).
			append(" select eval_personnel_index, user_index, grand_total ").
			append(" from HR_EVAL_PERSONNEL ").
			append( " where HR_EVAL_PERSONNEL.is_valid = 1 ").
			append( " and EVAL_PERIOD_INDEX = ").append(strEvalPeriodIndex).
			append(" and EVAL_NAME_INDEX = ").append(strCriteriaIndex).
			append(" and FORMAT_TYPE = ").append(strFormatType).toString();
		
		try{
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
			
			// Marks position 11 of the 14 selected columns for date handling by
			// ConstructSearch.executeQuery.
			int[] aiDateIndex = {11};//set date index here.
			
			// Column order: user index, id number, three names, gender, status, employment type,
			// college, department, DOE, salary, avg_point and evaluation index, 14 in all to match
			// the count passed to executeQuery. Because HR_INFO_SERVICE_RCD is LEFT JOINed, people
			// with no service record have a null VALIDITY_DATE_TO and still pass that test.
			strSQLQuery = new StringBuffer("select distinct user_table.user_index,id_number,fname,mname,lname, INFO_FACULTY_BASIC.gender,user_status.status,")
			 .append(" HR_EMPLOYMENT_TYPE.emp_type_name, college.c_name,department.d_name,INFO_FACULTY_BASIC.DOE,HR_INFO_SERVICE_RCD.salary_amt, avg_point, eval_personnel_index ")
			 .append(" from user_table ")
			 .append(" join INFO_FACULTY_BASIC on (user_table.user_index = INFO_FACULTY_BASIC.user_index) ")
			 .append(" left join COLLEGE on (INFO_FACULTY_BASIC.c_index = college.c_index) ")
			 .append(" left join DEPARTMENT on (INFO_FACULTY_BASIC.d_index = department.d_index) ")
			 .append(" left join HR_INFO_SERVICE_RCD on (HR_INFO_SERVICE_RCD.user_index = user_table.user_index) ")
			 .append(" join user_status on (user_table.current_status = user_status.status_index) ")
			 .append(" join HR_EMPLOYMENT_TYPE on (HR_EMPLOYMENT_TYPE.emp_type_index = INFO_FACULTY_BASIC.emp_type_index) ")
			 .append(" join ").append(strTempTable).append(" on (user_table.user_index = ").append(strTempTable).append(".user_i) ")
			 .append(" where user_table.is_valid=1 and user_table.is_del=0 and ")
			 .append(" INFO_FACULTY_BASIC.is_valid = 1 and INFO_FACULTY_BASIC.is_del = 0 and ") // no inactive/deleted information condition
			 .append(" INFO_FACULTY_BASIC.teaching_staff =0 and") // non-teaching
			 .append(" HR_INFO_SERVICE_RCD.VALIDITY_DATE_TO is null ") // latest salary
			 .append(strCon)
			 .append(super.constructSortByCondition(astrSortByFieldName,astrAscDesc)).toString();
			
			vRetResult = executeQuery(strSQLQuery,14,dbOP,strJumpTo,defSearchSize, aiDateIndex);		
			iElemCount = 14;	
			
			// empty result?
			if (vRetResult != null && vRetResult.size() ==0){
				strErrMsg = "No result found.";
				vRetResult =null;
			}
		
		}	catch(SQLException sqlE){
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = new StringBuffer("Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError("Error in select query user TABLE", strErrorToLog, "HREvaluationSheet", "operateOnFinalEval(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			vRetResult =null;
		}
		
		// The drop sits after the try block, so the temporary table is removed after success,
		// after a failed insert and after a failed select alike.
		CT.dropUniqueTable(dbOP, strTempTable);
		return vRetResult;
		}
}
