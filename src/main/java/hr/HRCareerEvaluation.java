/*
 * Adds, edits, soft-deletes and lists evaluation entries at two levels: main entries tied to a
 * criteria index (HR_CE_MAIN) and sub entries tied to a main entry (HR_CE_SUB).
 * operateOnEvaluation is the one public entry point. It checks the session user and uses the
 * sublevel parameter to pick the main or sub helper. After a successful change it re-reads the
 * list with viewEvaluation. Each helper builds SQL from request parameters and runs it through
 * DBOperation; on failure it stores a message in strErrMsg for getErrMsg. Deletes only set is_del
 * and is_valid flags, and no code here removes rows.
 */
package hr;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.DBOperation;
import utility.ErrorLog;
import utility.WebInterface;

public class HRCareerEvaluation {
	
	/**
	 * Holds the message from the latest failure and is never cleared on success, so read it only
	 * after a call returned null or false.
	 */
	private String strErrMsg = null;
	
		public String getErrMsg() {
		return strErrMsg;
	} 

	/**
	 * Action codes are 0 delete, 1 add, 2 modify, and 3 or 4 list only. Returns the flat list from
	 * viewEvaluation, or null when the session has no userIndex, a helper fails or the list is
	 * empty. A code outside 0 to 4 returns an empty Vector.
	 */
	public Vector operateOnEvaluation(DBOperation dbOP, HttpServletRequest req, int iAction) {
		Vector vRetResult = new Vector();
		String strInfoIndex = null;

		// The session user index is written as ENCODED_BY on inserts, so no action proceeds
		// without it.
		String strAuthID = (String) req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null) {
			strErrMsg = " You are logged out of the system. Please relogin.";
			return null;
		}

		// Only the presence of info_index is checked here. The helpers read their own parameters
		// (eval_main, sub_main, cIndex) to find the row they change.
		if (iAction == 2 || iAction == 3 || iAction == 0) {
			strInfoIndex = req.getParameter("info_index");
			if (strInfoIndex == null || strInfoIndex.trim().length() < 1) {
				strErrMsg = " Invalid information index. Please try again.";
				return null;
			}
		}
		//if it is main or sub criteria
				String strLevel = req.getParameter("sublevel");
				
	
		switch (iAction) {
		case 0: //delete
				if(strLevel.compareTo("0")==0){
						if (!deleteMainEvaluation(dbOP, req))
							return null;
					}
					else{
						if (!deleteSubEvaluation(dbOP, req))
							return null;
					}
				// The change is already saved at this point. If the re-read for cIndex fails or
				// finds no rows, the caller still gets null.
				vRetResult = viewEvaluation(dbOP, req);
			break;

		case 1: //add
				
				if(strLevel.compareTo("0")==0){
						if (!addMainEvaluation(dbOP, req, strAuthID))
							return null;
					}
					else{
						if (!addSubEvaluation(dbOP, req, strAuthID))
							return null;
					}
				vRetResult = viewEvaluation(dbOP, req);
				break;

		case 2: //modify
				if(strLevel.compareTo("0")==0){
						if (!editMainEvaluation(dbOP, req))
							return null;
					}
					else{
						if (!editSubEvaluation(dbOP, req))
							return null;
					}
					
				vRetResult = viewEvaluation(dbOP, req);
				break;

		case 3: //edit

				vRetResult = viewEvaluation(dbOP, req);
				
				break;

		case 4: 
			vRetResult = viewEvaluation(dbOP, req);
			break;
		}

		return vRetResult;

	}


	// index values are put straight into the SQL text, so only plain digits are accepted
	private static boolean isValidIndex(String strIndex) {
		return strIndex != null && strIndex.trim().matches("\\d+");
	}


	
	/**
	 * Moves main entry eval_main under criteria cIndex and sets its text from main_value, passed
	 * through WI.getInsertValueForDB with "NULL" as the third argument. Only a row with is_del 0
	 * and is_valid 1 can match.
	 */
	private boolean editMainEvaluation(DBOperation dbOP, HttpServletRequest req){
	
	String strSQLQuery = null;
	
	WebInterface WI = new WebInterface(req);
	
	if(WI.fillTextValue("cIndex").length() == 0){
		strErrMsg = " Please select/create evaluation criteria";
		return false;
	}
	if(!isValidIndex(req.getParameter("cIndex")) || !isValidIndex(req.getParameter("eval_main"))){
		strErrMsg = " Invalid information index. Please try again.";
		return false;
	}
	
	strSQLQuery =  new StringBuffer().append(" update HR_CE_MAIN set CRITERIA_INDEX=").append(req.getParameter("cIndex")).append(", CE_MAIN") 
							.append(" = ").append(WI.getInsertValueForDB(req.getParameter("main_value"), true, "NULL"))
							.append(" where is_del = 0 and is_valid=1 and CE_MAIN_INDEX = ").append(req.getParameter("eval_main")).toString();
	String strLoginLogIndex = (String)req.getSession(false).getAttribute("login_log_index");
	// A result below 1 covers both a failed update and no live row matching. Both cases report the
	// same connection message and log the SQL.
	if(dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex, "HR_CE_MAIN", true) < 1){
		strErrMsg = "Error in connection. Please try again.";
		String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
		ErrorLog.logError("Error in UPDATE query HR_CE_MAIN TABLE", strErrorToLog, "HRCareerEvaluation", "editMainEvaluation(..)");
		System.out.println(strSQLQuery);
		return false;
	}
	return true;
}


	/**
	 * Follows the editMainEvaluation pattern one level down. It moves sub entry sub_main under
	 * main entry eval_main and sets its text from eval_sub_value, again only on a live row.
	 */
	private boolean editSubEvaluation(DBOperation dbOP, HttpServletRequest req){
		String strSQLQuery = null;
		
		WebInterface WI = new WebInterface(req);
		if(WI.fillTextValue("eval_main").length() == 0){
		strErrMsg = " Please select/create evaluation criteria";
		return false;}
		if(!isValidIndex(req.getParameter("eval_main")) || !isValidIndex(req.getParameter("sub_main"))){
			strErrMsg = " Invalid information index. Please try again.";
			return false;
		}
		
		
		strSQLQuery =  new StringBuffer().append(" update HR_CE_SUB set CE_MAIN_INDEX=").append(req.getParameter("eval_main")).append(", CE_SUB") 
							.append(" = ").append(WI.getInsertValueForDB(req.getParameter("eval_sub_value"), true, "NULL"))
							.append(" where is_del = 0 and is_valid=1 and CE_SUB_INDEX = ").append(req.getParameter("sub_main")).toString();
		String strLoginLogIndex = (String)req.getSession(false).getAttribute("login_log_index");
		if(dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex, "HR_CE_SUB", true) < 1){
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError("Error in UPDATE query HR_CE_SUB TABLE", strErrorToLog, "HRCareerEvaluation", "editSubEvaluation(..)");
				System.out.println(strSQLQuery);
				return false;
		}
		return true;
	}

	

	
	
	
	
	/**
	 * Inserts a main entry under cIndex with its text from sub_index_value, today's date and the
	 * session user as encoder. Both fields must be non-empty, and cIndex must be digits, before
	 * any SQL is built. Unlike the edits, this insert passes a null log index and table name with
	 * false as the last flag.
	 */
	private boolean addMainEvaluation(DBOperation dbOP, HttpServletRequest req, String strAuthID){
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		
			if(WI.fillTextValue("cIndex").length() == 0)
				{strErrMsg = " Please select/create evaluation criteria";
				return false;}
			
			if(WI.fillTextValue("sub_index_value").length() == 0){
				strErrMsg = " Please enter main criteria name";
				return false;
			}
			
			if(!isValidIndex(req.getParameter("cIndex"))){
				strErrMsg = " Invalid information index. Please try again.";
				return false;
			}
		
		
			strSQLQuery = 	new StringBuffer().append(" insert into HR_CE_MAIN (CRITERIA_INDEX, CE_MAIN, CREATE_DATE , ENCODED_BY) values (")
			.append(req.getParameter("cIndex"))
			.append(", ").append(WI.getInsertValueForDB(req.getParameter("sub_index_value"), true, "NULL"))
			.append(", '").append(new WebInterface().getTodaysDate()).append("', ")
			.append(strAuthID).append(")").toString();
			
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 1){
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError("Error in INSERT query HR_CE_MAIN TABLE", strErrorToLog, "HRCareerEvaluation", "addMainEvaluation(..)");
			System.out.println(strSQLQuery);
			return false;
		}

		return true;
	}


	

	/**
	 * Inserts a sub entry under main entry eval_main. It reads its text from the same
	 * sub_index_value field the main insert uses, so only sublevel decides which table receives
	 * the value.
	 */
	private boolean addSubEvaluation(DBOperation dbOP, HttpServletRequest req, String strAuthID){
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		
		
		if(WI.fillTextValue("eval_main").length() == 0)
				{strErrMsg = " Please select the main evaluation criteria.";
				return false;}
		if(WI.fillTextValue("sub_index_value").length() == 0){
				strErrMsg = " Please enter sub evaluation criteria.";
				return false;
			}
		if(!isValidIndex(req.getParameter("eval_main"))){
				strErrMsg = " Invalid information index. Please try again.";
				return false;
			}


				strSQLQuery = 	new StringBuffer().append(" insert into HR_CE_SUB (CE_MAIN_INDEX, CE_SUB, CREATE_DATE , ENCODED_BY) values (")
				.append(req.getParameter("eval_main"))
				.append(", ").append(WI.getInsertValueForDB(req.getParameter("sub_index_value"), true, "NULL"))
				.append(", '").append(WI.getTodaysDate()).append("', ")
				.append(strAuthID).append(")").toString();
				
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 1){
				strErrMsg = "Error in connection. Please try again.";
				String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
				ErrorLog.logError("Error in INSERT query HR_CE_SUB TABLE", strErrorToLog, "HRCareerEvaluation", "addSubEvaluation(..)");
				System.out.println(strSQLQuery);
				return false;
				}
			

				return true;
			}



	/**
	 * Returns six strings per row: criteria index, criteria name, main index, main text, sub index
	 * and sub text. The inner join keeps only main entries whose criteria row exists. The left
	 * join keeps main entries that have no subs, with null sub columns. The isnull defaults let
	 * those rows pass the sub flag tests.
	 */
	private Vector viewEvaluation(DBOperation dbOP, HttpServletRequest req){
		
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		
		if(!isValidIndex(req.getParameter("cIndex"))){
			strErrMsg = " No evaluation criteria found";
			return null;
		}
	
		strSQLQuery =  new StringBuffer().append(" select HR_CE_MAIN.CRITERIA_INDEX, CRITERIA_NAME,  HR_CE_MAIN.CE_MAIN_INDEX, CE_MAIN,  CE_SUB_INDEX, CE_SUB ")
										 .append(" from HR_EVAL_CRITERIA ")		
										.append(" join HR_CE_MAIN ")				
										.append(" on ( HR_CE_MAIN.CRITERIA_INDEX=HR_EVAL_CRITERIA.CRITERIA_INDEX) ")				
										.append(" left join HR_CE_SUB ")					
										.append(" on ( HR_CE_MAIN.CE_MAIN_INDEX=HR_CE_SUB.CE_MAIN_INDEX) ")		

										.append("  where HR_CE_MAIN.is_del=0 and HR_CE_MAIN.is_valid =1 and  isnull(HR_CE_SUB.is_del,0)=0 and isnull(HR_CE_SUB.is_valid,1)=1 and HR_EVAL_CRITERIA.CRITERIA_INDEX= ")
										.append(req.getParameter("cIndex")).toString();
		
		// Remembers the previous row's main text so that a repeat is stored as null. For example,
		// rows with main texts A, A, B yield A, null, B. The match is by text, and the query has
		// no ORDER BY, so only adjacent rows with equal text are blanked.
		String strCriteriaMain = "";
		try {
			rs = dbOP.executeQuery(strSQLQuery);
			while (rs.next()) {

				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				if(rs.getString(4) != null && rs.getString(4).equals(strCriteriaMain)){
					vRetResult.addElement(null);
					}
				else{
					// A null main text takes this branch, is stored as null and resets the
					// tracker, so the next row's text is always kept.
					strCriteriaMain = rs.getString(4);
					vRetResult.addElement(strCriteriaMain);
					}
					vRetResult.addElement(rs.getString(5));
					vRetResult.addElement(rs.getString(6));

			}
			rs.close();
			// An empty result is treated like a bad cIndex: the error message is set and null is
			// returned.
			if (vRetResult == null || vRetResult.size() == 0) {
				strErrMsg = " No evaluation criteria found";
				return null;
			}
		} catch (SQLException sqlE) {
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError("Error in SELECT query HR_CE_MAIN TABLE", strErrorToLog, "HRCareerEvaluation", "viewEvaluation(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return vRetResult;
	}
	
	
	/**
	 * Soft-deletes main entry eval_main and all its sub entries as one transaction. Autocommit is
	 * forced off, the subs are flagged first, then the main row, and a failure at either step
	 * rolls back.
	 */
	private boolean deleteMainEvaluation(DBOperation dbOP, HttpServletRequest req){
		WebInterface WI = new WebInterface(req);
		if(WI.fillTextValue("eval_main").length() == 0){
			strErrMsg = " Unable to locate information index. Please try again.";
			return false;
		}
		if(!isValidIndex(WI.fillTextValue("eval_main"))){
			strErrMsg = " Unable to locate information index. Please try again.";
			return false;
		}
	
		String strSQLQuery =  new StringBuffer().append(" update HR_CE_SUB set is_del=1, is_valid=0  where CE_MAIN_INDEX = ")
							.append(WI.fillTextValue("eval_main")).toString();
		String strLoginLogIndex = (String)req.getSession(false).getAttribute("login_log_index");
		dbOP.forceAutoCommitToFalse();
		
		// This step fails only on a negative result, because a main entry may have zero subs. The
		// main-row step below needs at least one affected row.
		if(dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex, "HR_CE_SUB", true) < 0){
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError("Error in UPDATE query HR_CE_SUB TABLE",
					strErrorToLog, "HRCareerEvaluation", "deleteMainEvaluation(..)");
					System.out.println(strSQLQuery);
					dbOP.rollbackOP();
					return false; 
		}
		
		strSQLQuery =  new StringBuffer().append(" update HR_CE_MAIN set is_del=1, is_valid=0  where CE_MAIN_INDEX = ")
							.append(WI.fillTextValue("eval_main")).toString();
		
		if(dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex, "HR_CE_MAIN", true) < 1){
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError("Error in UPDATE query HR_CE_MAIN TABLE",
					strErrorToLog, "HRCareerEvaluation", "deleteMainEvaluation(..)");
					System.out.println(strSQLQuery);
					dbOP.rollbackOP();
					return false; 
		}
		
		// Commits only after both updates have succeeded.
		dbOP.commitOP();
		return true;

	}


	/**
	 * Soft-deletes the single sub entry sub_main in one update, with no explicit transaction
	 * calls. Zero affected rows counts as failure. The where clause has no flag test, so a row
	 * already flagged still matches.
	 */
	private boolean deleteSubEvaluation(DBOperation dbOP, HttpServletRequest req){
			WebInterface WI = new WebInterface(req);
			if(!isValidIndex(WI.fillTextValue("sub_main"))){
				strErrMsg = " Unable to locate information index. Please try again.";
				return false;
			}
			
			String strSQLQuery =  new StringBuffer().append(" update HR_CE_SUB set is_del=1, is_valid=0  where CE_SUB_INDEX = ")
								.append(WI.fillTextValue("sub_main")).toString();
			String strLoginLogIndex = (String)req.getSession(false).getAttribute("login_log_index");
			if(dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex, "HR_CE_SUB", true) < 1){
				strErrMsg = "Error in connection. Please try again.";
				String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
				ErrorLog.logError("Error in UPDATE query HR_CE_SUB TABLE",
						strErrorToLog, "HRCareerEvaluation", "deleteSubEvaluation(..)");
						System.out.println(strSQLQuery);
						return false; 
			}
			return true;

		}

	
	
	
	
}
