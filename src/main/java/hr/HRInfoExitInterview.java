/*
 * Handles an employee's separation and possible rehire in a servlet-based HR module. It builds SQL
 * from request parameters and runs it through the shared DBOperation connection.
 * operateOnExitInterview checks the session user and the employee id, then hands the request to
 * private add, edit, delete or view routines. The write routines keep several things in step
 * inside one transaction ended by commitOP or rollbackOP: the resignation row, its interviewer
 * rows, the login expiry in LOGIN_INFO and USER_TABLE, the open service record and the working
 * status. operateOnRehire lists separated employees and adds, edits, confirms or cancels rehire
 * rows; confirmation clears the expiry dates again. Both public methods return null on failure and
 * leave the reason in strErrMsg, which callers read through getErrMsg.
 */
package hr;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.ConversionTable;
import utility.DBOperation;
import utility.ErrorLog;
import utility.WebInterface;

public class HRInfoExitInterview{

	/**
	 * Message from the most recent failed call; it is never reset on success, so callers should
	 * read it only after a null or false result.
	 */
	private String strErrMsg = null;

	public String getErrMsg(){ return strErrMsg;}

	//true if the value holds only digits (surrounding spaces allowed).
	private boolean isNumeric(String strVal){
		if(strVal == null || strVal.trim().length() == 0)
			return false;
		strVal = strVal.trim();
		for(int i = 0; i < strVal.length(); i++)
			if(strVal.charAt(i) < '0' || strVal.charAt(i) > '9')
				return false;
		return true;
	}

	public HRInfoExitInterview(){}

	//1-add,2-edit, 3-view,4-view all, 0-delete
	public Vector operateOnExitInterview(DBOperation dbOP, HttpServletRequest req, int iAction){

		Vector vRetResult = new Vector();
		String strInfoIndex = null;
		// The session user index is the author written into LAST_MODIFIED_BY and ENCODED_BY by the
		// write routines.
		String strAuthID = (String) req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			strErrMsg = " You are logged out of the system. Please relogin.";
			return null;
		}

		// Edit, delete and single view need the resignation row's info_index, and it must be
		// digits only because it is appended unquoted into the SQL text.
		if(iAction == 2 || iAction ==0 || iAction == 3){
			strInfoIndex = req.getParameter("info_index");
			if(strInfoIndex == null || strInfoIndex.trim().length() == 0 || !isNumeric(strInfoIndex)){
				strErrMsg = " Invalid information index. Please try again.";
				return null;
			}
		}

		// The employee id is read from the request parameter first and falls back to a request
		// attribute of the same name.
		String strEmpID = req.getParameter("emp_id");
		if(strEmpID == null || strEmpID.trim().length() == 0) {
		 strEmpID = (String) req.getAttribute("emp_id");
		 if(strEmpID == null || strEmpID.trim().length() == 0) {
		 strErrMsg  = "ID can't be empty.";
		 return null;
		}
		}
		//check if valid EmpID.
		strEmpID = dbOP.mapUIDToUIndex(strEmpID);
		if(strEmpID == null) {
		 strErrMsg = "Employee has no profile.";
		 return null;
		}

		switch(iAction){
			case 0:{//delete.
				if(!deleteExitInterview(dbOP,req,strAuthID,strInfoIndex,strEmpID))
					return null;
				else
					return new Vector();
			}
			case 1:{//add.
				// The mapped index is passed both as strEmpID and strEmpIndex: add uses the first
				// in its SQL and the second for updateLoginInfo.
				if(!addExitInterview(dbOP,(HttpServletRequest)req,strEmpID, strAuthID,strEmpID)) {
					return null;}
					else
					return new Vector();
			}
			case 2: {//edit..
				if(!editExitInterview(dbOP,req,strAuthID,strInfoIndex,strEmpID))
					return null;
				else
					return new Vector();
			}
			case 3://view specific exit interview.
				// The single view returns eight slots for the one matching row, or null when that
				// info_index has no valid row for this employee.
				vRetResult = viewExitInterview(dbOP,strEmpID,strInfoIndex);
			break;
			// With a null info index, viewExitInterview returns every valid resignation of this
			// employee, and an empty Vector when there are none.
			case 4://view all resigned employee.
				vRetResult = viewExitInterview(dbOP, strEmpID, null);
			break;
		}

		return vRetResult;

	}

	/**
	 * Rewrites one resignation row, replaces its status-0 interviewer rows with the posted list,
	 * moves the login expiry to the new effective date and closes open service records, all in one
	 * transaction. Returns false with strErrMsg set when any step fails.
	 */
	private boolean editExitInterview(DBOperation dbOP, HttpServletRequest req, String strAuthID,
	                                        String strInfoIndex, String strEmpID){

		String strSQLQuery = null;
		WebInterface WI = new WebInterface(req);
		// reason must be numeric because it becomes REASON_INDEX unquoted; the tender date is
		// optional and is stored as NULL when missing.
		if(WI.fillTextValue("reason").length() == 0 || !isNumeric(req.getParameter("reason"))){
			strErrMsg =" Please select reason for separation.";
			return false;
		}
		if(WI.fillTextValue("effective").length() == 0){
			strErrMsg = " Please set the effective date of separation";
			return false;
		}
		//update HR_INFO_RESIGNATION
		strSQLQuery = new StringBuffer().append(" update HR_INFO_RESIGNATION set ")
			.append("  REASON_INDEX=").append(req.getParameter("reason")).append(", DATE_OF_APPLICATION =")
			.append(WI.getInsertValueForDB(ConversionTable.convertTOSQLDateFormat(req.getParameter("tender")), true, "NULL")).append(", ")
			.append("RESIGNATION_DATE='").append(ConversionTable.convertTOSQLDateFormat(req.getParameter("effective"))).append("'")
		 	.append(", DETAIL_REASON = ").append(WI.getInsertValueForDB(req.getParameter("detail"), true,"NULL"))
			.append(", LAST_MODIFIED_DATE ='").append(WI.getTodaysDate()).append("'").append(", LAST_MODIFIED_BY =")
			.append(strAuthID).append(" where is_del = 0 and is_valid=1 and info_index = ").append(strInfoIndex).toString();

		// Only the HR_INFO_RESIGNATION update receives the session's login log index, the table
		// name and true; the later statements pass null, null and false.
		String strLoginLogIndex = (String) req.getSession(false).getAttribute("login_log_index");

		// Auto-commit is switched off here, so every statement up to commitOP or rollbackOP forms
		// one unit.
		dbOP.forceAutoCommitToFalse();

		// The update must touch at least one row. A zero count means the info_index matches no row
		// with is_del 0 and is_valid 1.
		if(dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex,"HR_INFO_RESIGNATION", true) < 1){
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError("Error in UPDATE query HR_INFO_RESIGNATION TABLE", strErrorToLog,
			"HRInfoExitInterview", "editExitInterview(..)");

			System.out.println(strSQLQuery);
			return false;
		}


		try{
			// Old status-0 interviewers are removed and the posted list is inserted fresh, so the
			// form has to post the full list each time. Only a negative count is a failure, so a
			// record without interviewers deletes nothing and still goes on.
			strSQLQuery = new StringBuffer().append(" delete from HR_INFO_RESIGN_INTERVIEWER where info_index = ")
			.append(strInfoIndex).append(" and status = 0").toString();

			if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null, false) < 0)
					throw new SQLException();

			strSQLQuery = new StringBuffer().append(" insert into HR_INFO_RESIGN_INTERVIEWER(info_index,user_index,date_interview,status) values(")
			.append(strInfoIndex).append(",?,?,0)").toString();
			// One prepared statement is reused for every row: info_index is fixed in the SQL text
			// and only user_index and date_interview are bound.
			PreparedStatement psInsertIntvwr = dbOP.getPreparedStatement(strSQLQuery);
			// list_count tells how many supervisorN and date_interviewN pairs were posted. For
			// list_count 2, the loop reads supervisor0, date_interview0, supervisor1 and
			// date_interview1. A missing list_count means zero rows, and a non-numeric one throws
			// NumberFormatException, which this catch does not handle.
			int iListCount = Integer.parseInt(WI.getStrValue(req.getParameter("list_count"), "0"));
			String strDateInterview = null;
			for(int i =0; i< iListCount; i++){
				psInsertIntvwr.setString(1, WI.fillTextValue("supervisor"+i));

				strDateInterview = WI.fillTextValue("date_interview"+i);
				// An empty date, or one convertTOSQLDateFormat cannot convert, is bound as SQL
				// NULL rather than an empty string.
				if(strDateInterview.length() > 0){
					strDateInterview = ConversionTable.convertTOSQLDateFormat(strDateInterview);
					if(strDateInterview == null || strDateInterview.length() == 0)
						strDateInterview = null;
				}
				else
					strDateInterview = null;

				psInsertIntvwr.setString(2, strDateInterview);


				if(psInsertIntvwr.executeUpdate() < 0)
					throw new SQLException();
			}
		}//try ends here.
		catch(SQLException sqlE){
			// The rollback undoes the resignation update and interviewer delete already run in
			// this transaction.
			dbOP.rollbackOP();
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError("Error in UPDATe query HR_INFO_SERVICE_RCD TABLE", strErrorToLog,
			"HRInfoExitInterview", "addExitInterview(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return false;
		}//catch ends here..


		// The effective date is wrapped in single quotes here because updateLoginInfo appends its
		// last argument directly after EXPIRE_DATE =.
		if(!updateLoginInfo(dbOP, req, strEmpID, new StringBuffer().append("'").
			append(ConversionTable.convertTOSQLDateFormat(req.getParameter("effective"))).append("'").toString())){
			dbOP.rollbackOP();
			return false;
		}

		//now update the latest entry in HR_INFO_SERVICE_RCD
			strSQLQuery = new StringBuffer().append("update HR_INFO_SERVICE_RCD set  validity_date_to='").
				append(ConversionTable.convertTOSQLDateFormat(req.getParameter("effective"))).
				append("',LAST_MODIFIED_DATE='").append(WI.getTodaysDate()).append("',LAST_MODIFIED_BY=").append(strAuthID).
				append(" where user_index = ").append(strEmpID).append(" and validity_date_to is null ").toString();

			// Only rows with no end date are closed, so the open service record ends on the
			// effective date. Failure is exactly -1, which means zero matching rows is accepted.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null,null, false) == -1){
				dbOP.rollbackOP();
				strErrMsg = "Error in connection. Please try again.";
				String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
				ErrorLog.logError("Error in UPDATe query HR_INFO_SERVICE_RCD TABLE", strErrorToLog,
				"HRInfoExitInterview", "addExitInterview(..)");
				System.out.println(strSQLQuery);
				return false;
			}

		// Commit is reached only when every step above succeeded.
		dbOP.commitOP();
		return true;

	}

	/**
	 * Records a new resignation for strEmpID and, in one transaction, inserts its interviewers,
	 * sets the login expiry to the effective date, ends current service records and stores the
	 * nature of separation as working_status.
	 */
	private boolean addExitInterview(DBOperation dbOP, HttpServletRequest req, String strEmpID, String strAuthID, String strEmpIndex){
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		String strEffectiveDate = WI.fillTextValue("effective");
		if(WI.fillTextValue("reason").length() == 0 || !isNumeric(req.getParameter("reason"))){
			strErrMsg =" Please select main reason for leaving.";
			return false;
		}
		// nature_separation is optional and defaults to 0, which is also the value later written
		// to working_status.
		if(!isNumeric(WI.getStrValue(req.getParameter("nature_separation"),"0"))){
			strErrMsg =" Invalid nature of separation.";
			return false;
		}
		if(strEffectiveDate.length() == 0){
			strErrMsg = " Please set the effective date of separation";
			return false;
		}

		// The effective date is converted once and reused in the insert, the lookup and the
		// service record update; a failed conversion stops before any SQL runs.
		strEffectiveDate = ConversionTable.convertTOSQLDateFormat(strEffectiveDate);
		if(strEffectiveDate == null || strEffectiveDate.length() == 0){
			strErrMsg = " Invalid date format for effective date ";
			return false;
		}

		//insert into HR_INFO_RESIGNATION table.
		strSQLQuery = new StringBuffer().append(" insert into HR_INFO_RESIGNATION (USER_INDEX, REASON_INDEX , DATE_OF_APPLICATION,")
										.append(" RESIGNATION_DATE, DETAIL_REASON, CREATE_DATE, ENCODED_BY)  values (")
										.append(strEmpID).append(", ").append(req.getParameter("reason")).append(", ")
										.append(WI.getInsertValueForDB(ConversionTable.convertTOSQLDateFormat(req.getParameter("tender")), true, "NULL"))
										.append(", '").append(strEffectiveDate).append("', ")
										.append(WI.getInsertValueForDB(req.getParameter("detail"),true,"NULL")).append(", '")
										.append(WI.getTodaysDate()).append("', ").append(strAuthID).append(")").toString();

		dbOP.forceAutoCommitToFalse();

		if(dbOP.executeUpdateWithTrans(strSQLQuery,null, null, false) < 1){
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError("Error in INSERT query HR_INFO_RESIGNATION TABLE", strErrorToLog,
			"HRInfoExitInterview", "addExitInterview(..)");
			System.out.println(strSQLQuery);
			return false;
		}


		String strInfoIndex =dbOP.mapOneToOther("HR_INFO_RESIGNATION", "USER_INDEX",strEmpID, "INFO_INDEX",
			new StringBuffer().append(" and reason_index = ").append(req.getParameter("reason")).
			append(WI.getStrValue(ConversionTable.convertTOSQLDateFormat(req.getParameter("tender")), " and date_of_application='", "'",
				" and date_of_application is null")).append(" and resignation_date = '").append(strEffectiveDate).append("' and create_date = '").
				append(WI.getTodaysDate()).append("' and encoded_by = ").append(strAuthID).toString());

				// The new row's info_index is found again by matching every inserted value plus
				// today's create date and the encoder. The tender clause compares with the
				// converted tender date when there is one, and uses is null otherwise.
				strSQLQuery = new StringBuffer().append(" select info_index from hr_info_resignation  where user_index = ")
				.append(strEmpID).append(" and reason_index = ").append(req.getParameter("reason"))
				.append(WI.getStrValue(ConversionTable.convertTOSQLDateFormat(req.getParameter("tender")),
				" and date_of_application='", "'", " and date_of_application is null")).append(" and resignation_date = '")
				.append(strEffectiveDate).append("' and create_date = '")
				.append(WI.getTodaysDate()).append("' and encoded_by = ").append(strAuthID)
				.append(" and is_del= 0 and is_valid = 1").toString();

				strInfoIndex = dbOP.getResultOfAQuery(strSQLQuery, 0);
				// null means the just-inserted row could not be found, so the insert is rolled
				// back before any interviewer refers to it.
				if(strInfoIndex == null){
					strErrMsg = " Unable to get reference index. Please refresh page and try again";
					dbOP.rollbackOP();
					return false;
				}
		//HR_INFO_RESIGN_INTERVIEWER.
		strSQLQuery = new StringBuffer().append(" insert into HR_INFO_RESIGN_INTERVIEWER  (info_index,user_index,date_interview,status) values(")
			.append(strInfoIndex).append(",?,?,0)").toString();
		try{
			PreparedStatement psInsertIntvwr = dbOP.getPreparedStatement(strSQLQuery);
			// Same posted-list rule as in editExitInterview: list_count rows of supervisorN and
			// date_interviewN, with zero rows when list_count is absent.
			int iListCount = Integer.parseInt(WI.getStrValue(req.getParameter("list_count"), "0"));
			String strDateInterview = null;
			for(int i =0; i< iListCount; i++){
				psInsertIntvwr.setString(1, WI.fillTextValue("supervisor"+i));
				strDateInterview = WI.fillTextValue("date_interview"+i);
				if(strDateInterview.length() > 0)
					strDateInterview = ConversionTable.convertTOSQLDateFormat(strDateInterview);

				// A blank date, or one that convertTOSQLDateFormat rejects, is bound as NULL.
				if(strDateInterview == null || strDateInterview.length() == 0){
				   psInsertIntvwr.setString(2, null);
				}
				else
					psInsertIntvwr.setString(2, strDateInterview);


				if(psInsertIntvwr.executeUpdate() < 0)
					throw new SQLException();
			}
		}//try ends here.
		catch(SQLException sqlE){
			dbOP.rollbackOP();
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError("Error in UPDATe query HR_INFO_SERVICE_RCD TABLE", strErrorToLog,
			"HRInfoExitInterview", "addExitInterview(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return false;
		}//catch ends here..

		// strEmpIndex holds the same mapped user index as strEmpID when called from
		// operateOnExitInterview.
		if(!updateLoginInfo(dbOP, req, strEmpIndex, new StringBuffer().append("'").
			append(ConversionTable.convertTOSQLDateFormat(req.getParameter("effective"))).append("'").toString())){
			dbOP.rollbackOP();
			return false;
		}

		//now update the latest entry in HR_INFO_SERVICE_RCD
			strSQLQuery = new StringBuffer().append("update HR_INFO_SERVICE_RCD set  validity_date_to=")
				.append(WI.getStrValue(strEffectiveDate, "'","'",null)).append(",LAST_MODIFIED_DATE='")
				.append(WI.getTodaysDate()).append("',LAST_MODIFIED_BY=").append(strAuthID)
				.append(" where user_index = ").append(strEmpID)
				.append(" and ").append(" (validity_date_to is null or validity_date_to > '")
				.append(WI.getTodaysDate()).append("')").toString();

			// Service records that are still open, or whose end lies after today, are cut at the
			// effective date. Zero matching rows is not treated as an error; only -1 is.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null,null, false) == -1){
				dbOP.rollbackOP();
				strErrMsg = "Error in connection. Please try again.";
				String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
				ErrorLog.logError("Error in UPDATe query HR_INFO_SERVICE_RCD TABLE", strErrorToLog,
				"HRInfoExitInterview", "addExitInterview(..)");
				System.out.println(strSQLQuery);
				return false;
			}
			//update working status aslso.
			strSQLQuery = new StringBuffer().append("update info_faculty_basic set  working_status = ").
				append(WI.getStrValue(req.getParameter("nature_separation"),"0")).append(" where user_Index = ").append(strEmpID).toString();
			// working_status takes the posted nature_separation, or 0 when it is absent; a user
			// with no info_faculty_basic row still passes, since only -1 fails.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null,null, false) == -1){
				dbOP.rollbackOP();
				strErrMsg = "Error in connection. Please try again.";
				String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
				ErrorLog.logError("Error in UPDATE query HR_INFO_SERVICE_RCD TABLE", strErrorToLog,
				"HRInfoExitInterview", "addExitInterview(..)");
				System.out.println(strSQLQuery);
				return false;
			}
		// Commit happens only after the resignation, interviewers, login dates, service records
		// and working status have all been written.
		dbOP.commitOP();
		return true;

	}


	//view exit interview info.. works for both view and view all record.
	private Vector viewExitInterview(DBOperation dbOP, String strEmpID, String strInfoIndex){
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface();//to use formatdate
		String strSQLQuery =null;
		strSQLQuery = new StringBuffer().append("select HR_INFO_RESIGNATION.REASON_INDEX, EXIT_INTV_REASON,  DATE_OF_APPLICATION,")
			.append(" RESIGNATION_DATE, INTV_BY, DETAIL_REASON , info_index  from HR_INFO_RESIGNATION")
			.append(" left join  HR_PRELOAD_EXIT_INTV_REASON on (HR_INFO_RESIGNATION.REASON_INDEX = HR_PRELOAD_EXIT_INTV_REASON.REASON_INDEX) ")
			.append(" where HR_INFO_RESIGNATION.user_index = ").append(strEmpID).append(" and HR_INFO_RESIGNATION.is_valid = 1").toString();
		if(strInfoIndex != null && strInfoIndex.trim().length() > 0){
			strSQLQuery = new StringBuffer().append(strSQLQuery).append(" and hr_info_resignation.info_index = ").append(strInfoIndex).toString();
		}

		try{
			rs = dbOP.executeQuery(strSQLQuery);
			// strInfoIndexes grows into an OR list such as info_index = 5 or info_index = 9 for
			// the interviewer query. vIndexes keeps the info indexes in row order so each record's
			// position can be found later.
			String strInfoIndexes = null;
			Vector vIndexes = new Vector();
			while(rs.next()){
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(3)));
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(4)));
				vRetResult.addElement(null);
				vRetResult.addElement(rs.getString(6));
				vRetResult.addElement(rs.getString(7));//info index.
				vIndexes.addElement(rs.getString(7));

				if(strInfoIndexes != null && strInfoIndexes.length() != 0)
					strInfoIndexes = new StringBuffer().append(strInfoIndexes).append(" or  info_index = ").append(rs.getString(7)).toString();
				else
					strInfoIndexes = new StringBuffer().append("info_index = ").append(rs.getString(7)).toString();

				// Eighth slot of the record; it stays null unless interviewer rows are found for
				// this info index.
				vRetResult.addElement(null);
			}
			rs.close();
			// Only a single-record view treats no rows as an error; view all returns the empty
			// Vector.
			if(vRetResult.size() ==  0 && strInfoIndex != null){
				strErrMsg = " Unable to find resignation records";
				return null;
			}
			
			
			
		
			if(vRetResult != null && vRetResult.size() > 0){
				// Interviewer rows are joined to user_table for names and sorted by info_index,
				// and the grouping loop below depends on that order.
				strSQLQuery = " select info_index, fname, mname, lname, date_interview,user_table.user_index  from hr_info_resign_interviewer" +
							" join user_table  on (hr_info_resign_interviewer.user_index = user_table.user_index)" +
							"  where hr_info_resign_interviewer.status = 0";
				if(strInfoIndexes != null)
					strSQLQuery = new StringBuffer().append(strSQLQuery).append(" and (").append(strInfoIndexes).append(" )").toString();

				strSQLQuery = new StringBuffer().append(strSQLQuery).append(" order by info_index").toString();
				// vInterviewers collects triples of formatted name, interview date (or null) and
				// interviewer user index for the current info index.
				Vector vInterviewers = new Vector();
				String strCurrentInfoIndex = null;
				int iInfoIndexLocation = -1;


				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					if(strCurrentInfoIndex == null)
						strCurrentInfoIndex = rs.getString(1);

					// Rows with the same info index extend the current group. A new info index
					// first stores the finished group, then starts a fresh one with the current
					// row.
					if(strCurrentInfoIndex.equals(rs.getString(1))){
						vInterviewers.addElement(WebInterface.formatName(rs.getString(2),rs.getString(3),rs.getString(4),4));
						if(rs.getString(5) != null)
							vInterviewers.addElement(WI.formatDate(rs.getDate(5), 1));
						else
							vInterviewers.addElement(null);
						vInterviewers.addElement(rs.getString(6));
					}
					else{

						iInfoIndexLocation = vIndexes.indexOf(strCurrentInfoIndex);

						// Record k's interviewer slot is at 7 * k + k + 7, which is 8k + 7. For
						// the second record, k = 1, that is element 15, the last of elements 8 to
						// 15.
						if(iInfoIndexLocation != -1)
							vRetResult.setElementAt(vInterviewers, (7 * iInfoIndexLocation) + iInfoIndexLocation+7);

						vInterviewers = new Vector();
						strCurrentInfoIndex = rs.getString(1);
						vInterviewers.addElement(WebInterface.formatName(rs.getString(2),rs.getString(3),rs.getString(4),4));
						if(rs.getString(5) != null)
							vInterviewers.addElement(WI.formatDate(rs.getDate(5), 1));
						else
							vInterviewers.addElement(null);
						vInterviewers.addElement(rs.getString(6));
					}

				}//outer WHILE ENDS HERE
				// After the loop, the last group is still pending and is stored in its record the
				// same way.
				if(vInterviewers.size() > 0){//flush the last vector.
					iInfoIndexLocation = vIndexes.indexOf(strCurrentInfoIndex);
					if(iInfoIndexLocation != -1)
						vRetResult.setElementAt(vInterviewers, (7 * iInfoIndexLocation) + iInfoIndexLocation+7);
				}

			}

		}//main try ends here
		catch(SQLException sqlE){
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError("Error in SELECT query HR_INFO_RESIGNATION TABLE", strErrorToLog,
			"HRInfoExitInterview", "viewExitInterview(..)");

			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return vRetResult;

	}

	//deletes exit interview info...
	private boolean deleteExitInterview(DBOperation dbOP, HttpServletRequest req, String strAuthID, String strInfoIndex, String strEmpIndex){
		String strSQLQuery = null;

		//mark is_del = 1 and is_valid = 0 in HR_INFO_RESIGNATION
		strSQLQuery = new StringBuffer().append(" update HR_INFO_RESIGNATION set is_del=1, is_valid=0,  LAST_MODIFIED_BY= ").
		append(strAuthID).append(", LAST_MODIFIED_DATE = '").append(new WebInterface().getTodaysDate()).append("'").
		append(" where info_index = ").append(strInfoIndex).toString();

		// Auto-commit is off from here, so the rollbacks below undo earlier steps of this delete.
		dbOP.forceAutoCommitToFalse();

		String strLoginLogIndex = (String) req.getSession(false).getAttribute("login_log_index");


		// The soft delete must change at least one row; it filters on info_index alone, not on
		// is_del or is_valid.
		if(dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex,"HR_INFO_RESIGNATION", true) < 1){
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError("Error in UPDATE query HR_INFO_RESIGNATION TABLE", strErrorToLog,
			"HRInfoExitInterview", "deleteExitInterview(..)");

			System.out.println(strSQLQuery);
			return false;
		}

		//delete the interviewers.
		strSQLQuery = new StringBuffer().append(" delete from hr_info_resign_interviewer where info_index = ")
			.append(strInfoIndex).append(" and status = 0").toString();

		// Deleting zero interviewers is fine; only a negative result counts as failure.
		if(dbOP.executeUpdateWithTrans(strSQLQuery,null, null, false) < 0) {
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError("Error in UPDATE query HR_INFO_RESIGNATION TABLE", strErrorToLog,
			"HRInfoExitInterview", "deleteExitInterview(..)");
			dbOP.rollbackOP();
			System.out.println(strSQLQuery);
			return false;
		}
		//update LOGIN_INFO AND EXPIRE DATE TO NULL.

		if(!updateLoginInfo(dbOP, req, strEmpIndex, null)){
			dbOP.rollbackOP();
			return false;
		}

		//Update WORKING_STATUS to null.
		strSQLQuery = new StringBuffer().append("update info_faculty_basic set  working_status = null  where user_Index = ").
				append(strEmpIndex).toString();
		if(dbOP.executeUpdateWithTrans(strSQLQuery, null,null, false) == -1){
			dbOP.rollbackOP();
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError("Error in UPDATe query HR_INFO_SERVICE_RCD TABLE", strErrorToLog,
			"HRInfoExitInterview", "addExitInterview(..)");
			System.out.println(strSQLQuery);
			return false;
		}
			dbOP.commitOP();

		return true;
	}

	//main function to update dates of LOGIN_INFO and USER_TABLE
	private boolean updateLoginInfo(DBOperation dbOP, HttpServletRequest req, String strUserIndex, String strLoginExpireDate){
		String strSQLQuery = new StringBuffer().append(" update LOGIN_INFO set EXPIRE_DATE = ").append(strLoginExpireDate)
			.append(" where user_index=").append(strUserIndex).toString();
		String strLoginLogIndex = (String) req.getSession(false).getAttribute("login_log_index");

		int iRetResult = 0;

		iRetResult = dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex,"LOGIN_INFO", true);

		if(iRetResult > 0){//update user table data too.
			strSQLQuery = new StringBuffer().append(" update USER_TABLE set EXPIRE_DATE = ").append(strLoginExpireDate)
				.append(" where user_index=").append(strUserIndex).toString();
			iRetResult = dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex,"LOGIN_INFO", true);
		}
		if(iRetResult < 1){
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError("Error in UPDATE query", strErrorToLog,
			"HRInfoExitInterview", "updateLoginInfo(..)");
			System.out.println(strSQLQuery);
			return false;
		}

		return true;
	}

	//1-add,2-edit, 3-view,4-view all,5 all under rehire, 6-confirm, 0-cancel.
	public Vector operateOnRehire(DBOperation dbOP, HttpServletRequest req, int iAction){
		Vector vRetResult = new Vector();
		String strSQLQuery = null;
		WebInterface WI = new WebInterface(req);
		String strAuthID = (String) req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			strErrMsg = " You are logged out of the system. Please relogin";
			return null;
		}
		// include_eoc acts as a flag: any non-empty value adds to the action 5 list the users
		// whose expiry has passed without a resignation row.
		String strIncludeEOC = WI.fillTextValue("include_eoc");
		String strInfoIndex = WI.fillTextValue("info_index");
		// For actions 0, 2, 3 and 6, info_index holds the rehire_index of HR_INFO_REHIRE, not a
		// resignation index.
		if(((iAction == 0 || iAction == 2 || iAction == 3 || iAction == 6) && !isNumeric(strInfoIndex))){
			strErrMsg  = " Unable to retrieve information index. Please refresh page and try again";
			return null;
		}


		// Action 5 returns four slots per person: user index, id number, formatted name, and a
		// date formatted with style 10.
		if(iAction == 5){//..include EOC separated people and also resigned people.
			strSQLQuery = new StringBuffer().append(" select user_table.user_index, id_number, fname, mname, lname, RESIGNATION_DATE ")
			.append("  from user_table join hr_info_resignation    on (user_table.user_index = hr_info_resignation.user_index)  where ")
			.append("expire_date < '").append(WI.getTodaysDate()).append("' and hr_info_resignation.is_del = 0 ")
			.append("  order by RESIGNATION_DATE, id_number ").toString();


			try{
				ResultSet rs = dbOP.executeQuery(strSQLQuery);

				Vector vUserIndex = new Vector();

				while(rs.next()){
					// A user with several non-deleted resignations appears only once; since rows
					// come sorted by RESIGNATION_DATE, the earliest resignation's date is the one
					// kept.
					if(vUserIndex.indexOf(rs.getString(1)) != -1)
						continue;

					vUserIndex.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(WebInterface.formatName(rs.getString(3), rs.getString(4),rs.getString(5), 4));
					vRetResult.addElement(WI.formatDate(rs.getDate(6), 10));
				}
				rs.close();


				// The second list uses expire_date as the date and skips users already added from
				// the resignation list, so each user index appears once overall.
				if(strIncludeEOC.length() > 0){
					strSQLQuery = new StringBuffer().append(" select user_table.user_index, id_number, fname, mname, lname, expire_date ")
					.append(" from user_table where expire_date < '").append(WI.getTodaysDate()).append("'")
					.append(" and is_del = 0 order by expire_date, id_number ").toString();

					rs = dbOP.executeQuery(strSQLQuery);

					while(rs.next()){
						if(vUserIndex.indexOf(rs.getString(1)) != -1)
							continue;

						vUserIndex.addElement(rs.getString(1));
						vRetResult.addElement(rs.getString(1));
						vRetResult.addElement(rs.getString(2));
						vRetResult.addElement(WebInterface.formatName(rs.getString(3), rs.getString(4),rs.getString(5), 4));
						vRetResult.addElement(WI.formatDate(rs.getDate(6), 10));
					}
					rs.close();
				}


				if(vRetResult == null || vRetResult.size() == 0){
					strErrMsg = " No record of separated employees";
					return null;
				}
				return vRetResult;

			}
			catch(SQLException sqlE){
				strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
				ErrorLog.logError("Error in SELECT query HR_INFO_RESIGNATION TABLE", strErrorToLog,
				"HRInfoExitInterview", "operateOnRehire(..)");

				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}//end of catch(SQLException sqlE)




		}


		// Cancelling sets is_valid to 0, which hides the row from actions 3 and 4; the employee's
		// login and working status are left unchanged.
		if(iAction == 0){//cancel rehire...
			strSQLQuery = new StringBuffer().append(" update hr_info_rehire set is_valid = 0, is_del = 0,last_mod_by= ").
				append(strAuthID).append(", last_mod_date = '").append(WI.getTodaysDate()).append("'  where rehire_index = ")
				.append(strInfoIndex).toString();


			if(dbOP.executeUpdateWithTrans(strSQLQuery,(String) req.getSession(false).getAttribute("login_log_index"),"HR_INFO_REHIRE", true) < 1){
				strErrMsg = "Error in connection. Please try again.";
				String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
				ErrorLog.logError("Error in UPDATE query HR_INFO_REHIRE TABLE", strErrorToLog,
				"HRInfoExitInterview", "operateOnRehire(..)");
				System.out.println(strSQLQuery);
				return null;
			}
			else
				return new Vector();
		}//delete.


		// Each row gives eight slots: employee index, employee name, rehire date, is_confirmed,
		// interviewer index, interviewer name, remarks and rehire index. The left join keeps
		// rehire rows that have no interviewer.
		if(iAction == 3 || iAction == 4){//view all.
			strSQLQuery = " select emp.user_index, emp.fname, emp.mname, emp.lname,  date_rehire, is_confirmed, intv.user_index, intv.fname, intv.mname, intv.lname, "+
					" remarks, rehire_index from HR_INFO_REHIRE   join user_table as emp on (hr_info_rehire.user_Index = emp.user_index)  left join user_table as intv on "+
					"(hr_Info_rehire.INTERVIEW_BY = intv.user_index)  where hr_infO_rehire.is_valid = 1 and hr_info_rehire.is_del = 0";
			if(iAction == 3)
				strSQLQuery = new StringBuffer().append(strSQLQuery).append(" and rehire_index = ").append(strInfoIndex).toString();

			try{

				ResultSet rs = dbOP.executeQuery(strSQLQuery);

				while(rs.next()){
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(WebInterface.formatName(rs.getString(2),rs.getString(3),rs.getString(4),4));

					// The list view formats the rehire date with style 10 and the single view with
					// style 1; a missing date stays null.
					if(rs.getDate(5) != null)
						if(iAction ==4 )
							vRetResult.addElement(WI.formatDate(rs.getDate(5), 10));
						else
							vRetResult.addElement(WI.formatDate(rs.getDate(5), 1));
					else
						vRetResult.addElement(null);
					vRetResult.addElement(rs.getString(6));
					vRetResult.addElement(rs.getString(7));
					// The interviewer name needs both first and last name; if either is missing,
					// the slot is null.
					if(rs.getString(8) != null && rs.getString(10) != null)
						vRetResult.addElement(WebInterface.formatName(rs.getString(8),rs.getString(9),rs.getString(10),4));
					else
						vRetResult.addElement(null);

					vRetResult.addElement(rs.getString(11));
					vRetResult.addElement(rs.getString(12));
				}
				rs.close();

				// An empty list for action 4 comes back as an empty Vector, while action 3 with no
				// match is an error.
				if(vRetResult == null || vRetResult.size() == 0){
					if(iAction == 3){
						strErrMsg = " No record found";
						return null;
					}
				}
			}
			catch(SQLException sqlE){
				strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
				ErrorLog.logError("Error in SELECT query HR_INFO_REHIRE TABLE", strErrorToLog,
				"HRInfoExitInterview", "operateOnRehire(..)");

				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}//end of catch(SQLException sqlE)

			return vRetResult;
		}

		if(iAction == 1 || iAction == 2 || iAction == 6)  {//save rehire
			String strEmpIndex = WI.fillTextValue("emp_index");
			// emp_index must be numeric because it goes into the SQL unquoted; interviewer may be
			// blank, but otherwise it must be numeric too.
			if(strEmpIndex.length() == 0 || !isNumeric(strEmpIndex)){
				strErrMsg = " Unable to get former employee information. Please try again";
				return null;
			}
			if(WI.fillTextValue("interviewer").length() > 0 && !isNumeric(WI.fillTextValue("interviewer"))){
				strErrMsg = " Invalid interviewer information. Please try again";
				return null;
			}
			String strDateRehire = WI.fillTextValue("date_rehire");
			// A blank rehire date is allowed for insert and edit; a non-blank one must convert, or
			// the request stops with an error before any SQL.
			if(strDateRehire.length() > 0){
				strDateRehire = ConversionTable.convertTOSQLDateFormat(strDateRehire);
				if(strDateRehire == null || strDateRehire.length() == 0){
					strErrMsg = " Invalid date of re-hire";
					return null;
				}
			}


			try{
				if(iAction == 1){//insert;

					strSQLQuery = new StringBuffer().append(" insert into HR_INFO_REHIRE(user_index, date_rehire,  interview_by, remarks,create_date, encoded_by) ")
						.append(" values (").append(strEmpIndex).append(",")
						.append(WI.getInsertValueForDB(strDateRehire, true, null))
						.append(",")
						.append(WI.getInsertValueForDB(WI.fillTextValue("interviewer"), false, null)).append(",").
						append(WI.getInsertValueForDB(WI.fillTextValue("notes"), true, null)).
						append(",'").append(WI.getTodaysDate()).append("',").append(strAuthID).append(")").toString();
					// Insert and edit run without forceAutoCommitToFalse. A count below 1 is
					// turned into an SQLException so the shared catch sets the message.
					if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 1)
						throw new SQLException();

					return vRetResult;
				}//add end}


				if(iAction == 2){//edit.

					strSQLQuery = new StringBuffer().append(" update hr_info_rehire set   user_index = ").append(strEmpIndex)
						.append(",date_rehire  =").append(WI.getInsertValueForDB(strDateRehire, true, null))
						.append(",interview_by = ").append(WI.getStrValue(WI.fillTextValue("interviewer"),null))
						.append(",remarks = ").append(WI.getInsertValueForDB(WI.fillTextValue("notes"), true, null))
						.append(",last_mod_date = '").append(WI.getTodaysDate()).append("',last_mod_by = ")
						.append(strAuthID).append(" where rehire_index = ").append(strInfoIndex).toString();

					if(dbOP.executeUpdateWithTrans(strSQLQuery,(String) req.getSession(false).getAttribute("login_log_index"),
													"HR_INFO_REHIRE", true) < 1)
						throw new SQLException();

					return vRetResult;
				}//edit end.

				// Confirmation needs a rehire date. It then marks the row confirmed, clears
				// expire_date in user_table and login_info, and sets DOE to the rehire date with
				// working_status null. Each of the four updates must change at least one row, and
				// any miss rolls back all of them.
				if(iAction == 6){//confirm rehire;
					if(strDateRehire.length() == 0){
						strErrMsg =" Please set the rehire date";
						return null;
					}
					strSQLQuery = new StringBuffer().append(" update hr_info_rehire set is_confirmed = 1,date_rehire = '")
					.append(strDateRehire).append("', last_mod_by = ").append(strAuthID)
					.append(", last_mod_date = '").append(WI.getTodaysDate())
					.append("' where rehire_index=").append(strInfoIndex).toString();

					// Auto-commit is switched off only for confirmation, so its four updates
					// succeed or fail together.
					dbOP.forceAutoCommitToFalse();

					if(dbOP.executeUpdateWithTrans(strSQLQuery, null,null, false) < 1){
						dbOP.rollbackOP();
						throw new SQLException();
					}
					strSQLQuery = new StringBuffer().append(" update user_table set expire_date = null where user_index = ").append(strEmpIndex).toString();
					if(dbOP.executeUpdateWithTrans(strSQLQuery, null,null, false) < 1){
						dbOP.rollbackOP();
						throw new SQLException();
					}
					strSQLQuery = new StringBuffer().append(" update login_info set expire_date = null where user_index = ").append(strEmpIndex).toString();
					if(dbOP.executeUpdateWithTrans(strSQLQuery, null,null, false) < 1){
						dbOP.rollbackOP();
						throw new SQLException();
					}
					//change employee DOE and working status.
					strSQLQuery = new StringBuffer().append(" update info_faculty_basic set DOE = '").append(strDateRehire).
						append("', working_status = null  where user_index = ").append(strEmpIndex).toString();

					if(dbOP.executeUpdateWithTrans(strSQLQuery, null,null, false) < 1){
						dbOP.rollbackOP();
						throw new SQLException();
					}

					// Commit happens only after all four confirmation updates have each changed a
					// row.
					dbOP.commitOP();
					return vRetResult;
				}
			}//try of main add/edit/complete rehire.
			catch(SQLException sqlE){
				strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
				ErrorLog.logError("Error in SELECT query HR_INFO_REHIRE TABLE", strErrorToLog,
				"HRInfoExitInterview", "operateOnRehire(..)");

				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}//end of catch(SQLException sqlE)
		}

		return vRetResult;
	}//operate on rehire.


}
