/*
 * Backs the HR exit-interview and review-evaluation screens. Most public methods first check the
 * session's userIndex, read form fields through WebInterface, build SQL text, run it through the
 * DBOperation passed in, and return a flat Vector, a String or a boolean. A failure returns null,
 * false or -1 and usually leaves a message in strErrMsg for getErrMsg. In the exit flow,
 * sendExitIntvForm stores a form and an empty checklist and emails the notify targets;
 * operateOnExitIntvChecklist then records section sign-offs until the checklist is complete, and
 * operateOnExitInterviewData lets HR finalize the form. In the evaluation flow,
 * getSelfEvalMainIndex and getPerfEvalMainIndex create header rows seeded with one blank answer
 * row per question, the update methods fill those rows, and the is_updated and is_perf_reviewd
 * flags carry a self evaluation from submitted to reviewed.
 */
package hr;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.ConstructSearch;
import utility.ConversionTable;
import utility.DBOperation;
import utility.WebInterface;

/**
 * Extends ConstructSearch so that searchEmployeePerformance can use the inherited condition
 * builder, sort builder and paged query; no other method here calls those inherited helpers.
 */
public class HRLighthouse extends ConstructSearch
{
	/**
	 * Holds the message of the last failure. Most failure paths set it, and nothing resets it to
	 * null after construction, so a message from an earlier call can still be there; read it only
	 * right after a null, false or -1 return.
	 */
	private String strErrMsg;
	
	/**
	 * Page size passed to the inherited paged query in searchEmployeePerformance. That method sets
	 * it to 0 when the view_all field is present, and the new value stays in place for later
	 * searches on the same instance.
	 */
	public int defSearchSize = 20;
	
	public HRLighthouse()
	{
		strErrMsg = null;
	}
	
	/**
	 * Returns whatever the most recent failing call stored; the value is null only if no failure
	 * has happened since construction.
	 */
	public String getErrMsg()
	{
		return strErrMsg;
	}
	
	/**
	 * Accepts only a non-empty run of ASCII digits, because Java's \d without the Unicode flag
	 * matches 0 to 9. Null, empty, signed or decimal text fails. Callers use it to gate request
	 * values that are then placed unquoted into SQL text.
	 */
	private boolean isInteger(String strValue)
	{
		return strValue != null && strValue.matches("\\d+");
	}
	
	/**
	 * checks whether the self evaluation's performance evaluation has been reviewed
	 * @param dbOP database operations object
	 * @param req request object
	 * @return true if performance evaluation has been reviewed, false otherwise
	 */
	public boolean isSelfEvalMainReviewd(DBOperation dbOP, HttpServletRequest req)
	{
		// Finds a self evaluation index first and then reads its is_perf_reviewd flag. A non-empty
		// perf_eval_main_index field takes priority over self_eval_main_index; only the
		// performance index gets a digit check.
		if (req.getSession(false).getAttribute("userIndex") == null)
		{
			strErrMsg = "You are logged out. Please login again.";
			return false;
		}
		
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		String strRetResult = null;
		String strSelfEvalMainIndex = null;
		
		if (WI.fillTextValue("perf_eval_main_index").length() == 0)
			strSelfEvalMainIndex = WI.fillTextValue("self_eval_main_index");
		else
		{
			// A performance index that is not all digits returns false without setting strErrMsg,
			// so the caller sees the same result as "not reviewed".
			if (!isInteger(WI.fillTextValue("perf_eval_main_index")))
				return false;
			// The matching self evaluation is the one in the same review period whose encoded_by
			// is the evaluated employee. getCorrespondingSEMI and
			// updatePerformanceEvaluationAnswers use the same pairing.
			strSQLQuery = 
				new StringBuffer().append(" select self_eval_main_index ").
					append(" from hr_lhs_perf_eval_main ").
					append(" join hr_lhs_self_eval_main on (hr_lhs_perf_eval_main.rp_index = hr_lhs_self_eval_main.rp_index)")
					.append(" and (hr_lhs_perf_eval_main.emp_evaluated = hr_lhs_self_eval_main.encoded_by) ").
						append(" where perf_eval_main_index = ").
						append(WI.fillTextValue("perf_eval_main_index")).toString();
			
			strSelfEvalMainIndex = dbOP.getResultOfAQuery(strSQLQuery, 0);
			// No paired self evaluation means there is nothing to check, so the answer is false.
			if (strSelfEvalMainIndex == null)
				return false;
		}
		
		strSQLQuery = 
			new StringBuffer().append(" select is_perf_reviewd ").
				append(" from hr_lhs_self_eval_main ").
					append(" where self_eval_main_index = ").
					append(strSelfEvalMainIndex).toString();
		
		strRetResult = dbOP.getResultOfAQuery(strSQLQuery, 0);	
		
		// Any stored value other than "0" counts as reviewed, so "1" gives true; a null result
		// from the lookup gives false.
		if (strRetResult != null && !strRetResult.equals("0"))
			return true;
		
		return false;
	}

	/**
	 * determines if the user is on the notify list for the given notify target
	 * @param dbOP database operations object
	 * @param strUserIndex user's index
	 * @param iNotifyTarget notify target
	 * @return true if user is on the notify list, false otherwise
	 */
	public boolean isOnNotifyList(DBOperation dbOP, String strUserIndex, int iNotifyTarget)
	{
		// The user index is only checked for emptiness before it goes into the SQL text. The
		// target is an int, so it is written as plain digits.
		if (strUserIndex == null || strUserIndex.length() == 0)
		{
			strErrMsg = "You are logged out. Please login again.";
			return false;
		}
	
		String strSQLQuery = 
			new StringBuffer().append(" select user_index from hr_lhs_notify_target ").
				append(" where notify_target = ").
				append(iNotifyTarget).append(" and user_index = ").
				append(strUserIndex).toString();
		
		// strSQLQuery is reused to hold the single value returned. Any matching row means the user
		// holds exactly this target slot.
		strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
		if (strSQLQuery == null)
			return false;
		
		return true;
	}
	
	/**
	 * checks if the employee interview form has been finalized by Human Resource
	 * @param dbOP database operations object
	 * @param req request object
	 * @param strExitIntvIndex exit interview form index
	 * @return true if human resource has finalized, false otherwise
	 */
	public boolean isExitInterviewDataCompleted(DBOperation dbOP, HttpServletRequest req, String strExitIntvIndex)
	{
		// Finalization is read from hr_encoded_by. Action 2 of operateOnExitInterviewData writes
		// the HR user's index there, so a non-null result means HR has finalized the form.
		if (req.getSession(false).getAttribute("userIndex") == null)
		{
			strErrMsg = "You are logged out. Please login again.";
			return false;
		}
		
		String strSQLQuery = 
			new StringBuffer().append(" select hr_encoded_by ").
				append(" from hr_lhs_exit_intv_form where exit_intv_index = ").
				append(strExitIntvIndex).toString();
		
		strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
		if (strSQLQuery == null)
			return false;
		
		return true;
	}

	/**
	 * allows the user to access and update employee exit interview checklist
	 * @param dbOP database operations object
	 * @param req request object
	 * @param iAction action to be performed
	 *	- 2 > update checklist
	 *	- 4 > view checklist information
	 * @return null on error, vector object with checklist information as data when viewing
	 */
	public Vector operateOnExitIntvChecklist(DBOperation dbOP, HttpServletRequest req, int iAction)
	{
		// Action 4 returns one flat 19-element vector for a single checklist. Action 2 saves the
		// sign-offs and returns an empty vector. Any other action does nothing and also returns an
		// empty vector, which callers read as success.
		if (req.getSession(false).getAttribute("userIndex") == null)
		{
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		
		String strChecklistIndex = WI.fillTextValue("checklist_index");
		// Both actions need the checklist index, because it is concatenated into each WHERE
		// clause; a blank or non-digit value stops the call before any query runs.
		if (!isInteger(strChecklistIndex))
		{
			strErrMsg = "Checklist index not found.";
			return null;
		}
		
		if (iAction == 4)
		{
			// The employee is reached through the exit form. Department is a left join, so a form
			// without a d_index still returns a row, with a null department.
			strSQLQuery = 
				new StringBuffer().append(" select fname, mname, lname, d_name, date_encoded_employee, ").
					append(" sys_adm1, sys_adm2, sys_adm_comment,  ").
					append(" hr1, hr2, hr3, hr_comment,  ").
					append(" finance1, finance_comment, ").
					append(" admin1, admin2, admin_comment,  ").
					append(" manager1, manager2, manager3, manager_comment ").
					append(" from hr_lhs_exit_intv_checklist ").
					append(" join hr_lhs_exit_intv_form on (hr_lhs_exit_intv_checklist.exit_intv_index = hr_lhs_exit_intv_form.exit_intv_index) ").
					append(" join user_table on (user_table.user_index = hr_lhs_exit_intv_form.employee_index)").
					append(" left join department on (hr_lhs_exit_intv_form.d_index = department.d_index) ").
					append(" where checklist_index = ").
					append(strChecklistIndex).toString();
			
			try 
			{
				rs = dbOP.executeQuery(strSQLQuery);
				
				if (rs.next())
				{
					// Element 0 is the formatted name, 1 the department and 2 the employee's
					// submission date. Elements 3 to 18 hold the flags and comments in SELECT
					// order, from sys_adm1 at 3 to manager_comment at 18.
					vRetResult.addElement(WebInterface.formatName(rs.getString(1), rs.getString(2), rs.getString(3), 4));
					vRetResult.addElement(rs.getString(4));
					vRetResult.addElement(WI.formatDate(rs.getDate(5), 6));
					vRetResult.addElement(rs.getString(6));
					vRetResult.addElement(rs.getString(7));
					vRetResult.addElement(rs.getString(8));
					vRetResult.addElement(rs.getString(9));
					vRetResult.addElement(rs.getString(10));
					vRetResult.addElement(rs.getString(11));
					vRetResult.addElement(rs.getString(12));
					vRetResult.addElement(rs.getString(13));
					vRetResult.addElement(rs.getString(14));
					vRetResult.addElement(rs.getString(15));
					vRetResult.addElement(rs.getString(16));
					vRetResult.addElement(rs.getString(17));
					vRetResult.addElement(rs.getString(18));
					vRetResult.addElement(rs.getString(19));
					vRetResult.addElement(rs.getString(20));
					vRetResult.addElement(rs.getString(21));
				}
				rs.close();
				
				// An empty vector here means no checklist row matched. This is reported as an
				// error, not returned as an empty result.
				if (vRetResult.size() != 0)
					return vRetResult;
				
				strErrMsg = "Checklist information not created.";
				return null;
			}
			catch (SQLException sqlE) 
			{
				// The same handler pattern is used in every method: it stores a generic message,
				// prints the stack trace and prints the statement text that failed, which is why
				// strSQLQuery is kept outside the try.
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
		}
		
		// An unticked box is absent from the form, so each flag falls back to "0". Comments pass
		// through getInsertValueForDB and are appended to the SQL without added quotes.
		String strSysAdm1 = WI.getStrValue(WI.fillTextValue("sys_adm1"), "0");
		String strSysAdm2 = WI.getStrValue(WI.fillTextValue("sys_adm2"), "0");
		String strSysAdmComment = WI.getInsertValueForDB(WI.fillTextValue("sys_adm_comment"), true, null);
		
		String strHR1 = WI.getStrValue(WI.fillTextValue("hr1"), "0");
		String strHR2 = WI.getStrValue(WI.fillTextValue("hr2"), "0");
		String strHR3 = WI.getStrValue(WI.fillTextValue("hr3"), "0");
		String strHRComment = WI.getInsertValueForDB(WI.fillTextValue("hr_comment"), true, null);
		
		String strFinance1 = WI.getStrValue(WI.fillTextValue("finance1"), "0");
		String strFinanceComment = WI.getInsertValueForDB(WI.fillTextValue("finance_comment"), true, null);
		
		String strAdmin1 = WI.getStrValue(WI.fillTextValue("admin1"), "0");
		String strAdmin2 = WI.getStrValue(WI.fillTextValue("admin2"), "0");
		String strAdminComment  = WI.getInsertValueForDB(WI.fillTextValue("admin_comment"), true, null);
		
		String strManager1 = WI.getStrValue(WI.fillTextValue("manager1"), "0");
		String strManager2 = WI.getStrValue(WI.fillTextValue("manager2"), "0");
		String strManager3 = WI.getStrValue(WI.fillTextValue("manager3"), "0");
		String strManagerComment = WI.getInsertValueForDB(WI.fillTextValue("manager_comment"), true, null);
			
		if (iAction == 2)
		{
			try 
			{
				// Every section's flags, comment and date_encoded column are rewritten on each
				// save, so all five dates become today even when only one section changed.
				strSQLQuery = 
					new StringBuffer().append(" update hr_lhs_exit_intv_checklist ").
						append(" set sys_adm1 = ").append(strSysAdm1).
						append(", sys_adm2 = ").append(strSysAdm2).
						append(", sys_adm_comment = ").append(strSysAdmComment).
						append(", sys_adm_date_encoded = '").append(WI.getTodaysDate()).append("' ").
						
						append(", hr1 = ").append(strHR1).
						append(", hr2 = ").append(strHR2).
						append(", hr3 = ").append(strHR3).
						append(", hr_comment = ").append(strHRComment).
						append(", hr_date_encoded = '").append(WI.getTodaysDate()).append("' ").
						
						append(", finance1 = ").append(strFinance1).
						append(", finance_comment = ").append(strFinanceComment).
						append(", finance_date_encoded = '").append(WI.getTodaysDate()).append("' ").
						
						append(", admin1 = ").append(strAdmin1).
						append(", admin2 = ").append(strAdmin2).
						append(", admin_comment = ").append(strAdminComment).
						append(", admin_date_encoded = '").append(WI.getTodaysDate()).append("' ").
						
						append(", manager1 = ").append(strManager1).
						append(", manager2 = ").append(strManager2).
						append(", manager3 = ").append(strManager3).
						append(", manager_comment = ").append(strManagerComment).
						append(", manager_date_encoded = '").append(WI.getTodaysDate()).append("' ").
						
						append(" where checklist_index = ").
						append(strChecklistIndex).toString();
				
				// A -1 from executeUpdateWithTrans is turned into SQLException, so the shared
				// catch block records the message and prints the statement.
				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
				
				// Completion is checked against the database after the update, so it reflects the
				// values just saved. is_complete is only ever set to 1 here and is never set back
				// to 0.
				if (isChecklistComplete(dbOP, req, strChecklistIndex))
				{
					strSQLQuery = 
						new StringBuffer().append(" update hr_lhs_exit_intv_checklist ").
							append(" set is_complete = 1 ").
							append(" where checklist_index = ").
							append(strChecklistIndex).toString();
					
					if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
						throw new SQLException();
				}
			}
			catch (SQLException sqlE) 
			{
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
		}
		
		return new Vector();
	}
	
	/**
	 * determines whether the employee exit interview checklist has been completed by sections
	 * @param dbOP database operations object
	 * @param req request object
	 * @param strChecklistIndex checklist index
	 * @return true if all checklist items are checked, false otherwise
	 */
	public boolean isChecklistComplete(DBOperation dbOP, HttpServletRequest req, String strChecklistIndex)
	{
		// Returns true only when all eleven sign-off flags of the checklist equal 1. A single 0 or
		// null flag, or an unknown index, makes the query return no row and the result false.
		if (req.getSession(false).getAttribute("userIndex") == null)
		{
			strErrMsg = "You are logged out. Please login again.";
			return false;
		}
		
		String strSQLQuery = 
			new StringBuffer().append(" select checklist_index ").
			append(" from hr_lhs_exit_intv_checklist ").
			append(" where sys_adm1 = 1 and sys_adm2 = 1 ").
			append(" and hr1 = 1 and hr2 = 1 and hr3 = 1 ").
			append(" and finance1 = 1 ").
			append(" and admin1 = 1 and admin2 = 1 ").
			append(" and manager1 = 1 and manager2 = 1 and manager3 = 1 ").
			append(" and checklist_index = ").
			append(strChecklistIndex).toString();
		
		if (dbOP.getResultOfAQuery(strSQLQuery, 0) == null)
			return false;
		
		return true;
	}
	
	/**
	 * views or finalizes the employee exit interview form
	 * @param dbOP database operations object
	 * @param req request object
	 * @param iAction action to be performed
	 *	- 2 > finalize exit interview form
	 *	- 4 > view exit interview form information
	 * @return null on error, vector object with exit interview information as data when viewing
	 */
	public Vector operateOnExitInterviewData(DBOperation dbOP, HttpServletRequest req, int iAction)
	{
		// The session user's index is kept, because finalizing records it in hr_encoded_by as the
		// HR user.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null)
		{
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		
		String strExitIntvIndex = WI.fillTextValue("exit_intv_index");
		// The form index is required for both actions, since it appears in every statement below.
		if (!isInteger(strExitIntvIndex))
		{
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
		
		if (iAction == 4)
		{
			// Position type, college and department are left joins, so a missing lookup gives
			// nulls instead of dropping the form. user_table is an inner join, so the employee
			// must exist.
			strSQLQuery = 
				new StringBuffer().append(" select fname, mname, lname, emp_type_name, c_name, d_name, len_of_stay_year, ").
					append(" len_of_stay_month, date_encoded_employee, Q1, Q2_1, Q2_2, Q3, Q4, Q5, Q5_RATING, ").
					append(" Q6_1, Q6_2, Q6_3, Q6_4, Q6_5, Q6_6, Q6_7, Q6_8, Q6_9, Q7, Q8, Q8_YESNO ").
					append(" from hr_lhs_exit_intv_form ").
					append(" join user_table on (user_table.user_index = hr_lhs_exit_intv_form.employee_index) ").
					append(" left join hr_employment_type on (hr_employment_type.emp_type_index = hr_lhs_exit_intv_form.position_index) ").
					append(" left join college on (hr_lhs_exit_intv_form.c_index = college.c_index) ").
					append(" left join department on (hr_lhs_exit_intv_form.d_index = department.d_index) ").
					append(" where exit_intv_index = ").
					append(strExitIntvIndex).toString();
			
			try 
			{
				rs = dbOP.executeQuery(strSQLQuery);
				
				if (rs.next())
				{
					// The 26-element layout is: 0 name, 1 position type, 2 college, 3 department,
					// 4 and 5 the length of stay in years and months, 6 the submission date, and 7
					// to 25 the answers from Q1 through Q8_YESNO in SELECT order.
					vRetResult.addElement(WebInterface.formatName(rs.getString(1), rs.getString(2), rs.getString(3), 4));
					vRetResult.addElement(rs.getString(4)); //emp_type_name
					vRetResult.addElement(rs.getString(5));
					vRetResult.addElement(rs.getString(6));
					vRetResult.addElement(rs.getString(7));
					vRetResult.addElement(rs.getString(8));
					vRetResult.addElement(WI.formatDate(rs.getDate(9), 6));
					vRetResult.addElement(rs.getString(10));
					vRetResult.addElement(rs.getString(11));
					vRetResult.addElement(rs.getString(12));
					vRetResult.addElement(rs.getString(13));
					vRetResult.addElement(rs.getString(14));
					vRetResult.addElement(rs.getString(15));
					vRetResult.addElement(rs.getString(16));
					vRetResult.addElement(rs.getString(17));
					vRetResult.addElement(rs.getString(18));
					vRetResult.addElement(rs.getString(19));
					vRetResult.addElement(rs.getString(20));
					vRetResult.addElement(rs.getString(21));
					vRetResult.addElement(rs.getString(22));
					vRetResult.addElement(rs.getString(23));
					vRetResult.addElement(rs.getString(24));
					vRetResult.addElement(rs.getString(25));
					vRetResult.addElement(rs.getString(26));
					vRetResult.addElement(rs.getString(27));
					vRetResult.addElement(rs.getString(28));
				}
				rs.close();
				
				if (vRetResult.size() != 0)
					return vRetResult;
				
				strErrMsg = "No information found.";
				return null;
			}
			catch (SQLException sqlE) 
			{
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
		}
		if (iAction == 2)
		{
			//does not allow editing if exit interview form has been finalized;
			strSQLQuery = 
				new StringBuffer().append(" select hr_encoded_by ").
					append(" from hr_lhs_exit_intv_form ").
					append(" where exit_intv_index = ").
					append(strExitIntvIndex).toString();
			
			// A non-null hr_encoded_by means HR has already finalized the form, so a second
			// finalize is refused; isExitInterviewDataCompleted uses the same test.
			if (dbOP.getResultOfAQuery(strSQLQuery, 0) != null)
			{
				strErrMsg = "Exit Interview already finalized.";
				return null;
			}
			
			// is_rehirable falls back to "0" when absent, so the digit check rejects only
			// non-numeric values.
			String strIsRehirable = WI.getStrValue(WI.fillTextValue("is_rehirable"), "0");
			if (!isInteger(strIsRehirable))
			{
				strErrMsg = "Please indicate if employee is rehirable.";
				return null;
			}
			String strRemarks = WI.fillTextValue("remarks");
			// Remarks are mandatory, and the check runs on the raw text before getInsertValueForDB
			// converts it for the SQL.
			if (strRemarks.length() == 0)
			{
				strErrMsg = "Please provide remarks.";
				return null;
			}
			strRemarks = WI.getInsertValueForDB(strRemarks, true, null);
			
			try 
			{
				// Writing hr_encoded_by removes the form from getPendingExitIntvFormInfo, which
				// lists rows where it is null, and switches getExitIntvHRDetails to its reviewed
				// branch.
				strSQLQuery = 
					new StringBuffer().append(" update hr_lhs_exit_intv_form ").
						append(" set hr_encoded_by = ").append(strAuthID).
						append(", is_rehirable = ").append(strIsRehirable).
						append(", remarks = ").append(strRemarks).
						append(", date_encoded_hr = '").append(WI.getTodaysDate()).append("' ").
						append(" where exit_intv_index = ").
						append(strExitIntvIndex).toString();
				
				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			}
			catch (SQLException sqlE) 
			{
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
		}
		
		return new Vector();
	}
	
	/**
	 * get information for employees that have an incomplete exit interview checklist
	 * @param dbOP database operations object
	 * @param req request object
	 * @return null if none found or on error, vector object with the checklist info as data
	 */
	public Vector getPendingEmployeeLeavingChecklist(DBOperation dbOP, HttpServletRequest req)
	{
		// Lists every checklist still at is_complete = 0, six elements per row: checklist index,
		// employee index, formatted name, college, department and submission date.
		if (req.getSession(false).getAttribute("userIndex") == null)
		{
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		WebInterface WI = new WebInterface(req);
		ResultSet rs = null;
		
		String strSQLQuery = null;
		Vector vRetResult = new Vector();
		
		// College and department are left joins, so employees without them still appear, with
		// nulls in those slots.
		strSQLQuery = 
			" select checklist_index, user_index, fname, mname, lname, c_name, d_name, date_encoded_employee " +
				" from hr_lhs_exit_intv_checklist " +
				" join hr_lhs_exit_intv_form on (hr_lhs_exit_intv_checklist.exit_intv_index = hr_lhs_exit_intv_form.exit_intv_index) " +
				
				" join user_table on (user_table.user_index = hr_lhs_exit_intv_form.employee_index) " +
				" left join college on (college.c_index = hr_lhs_exit_intv_form.c_index) " +
				" left join department on (department.d_index = hr_lhs_exit_intv_form.d_index) " +
				
				" where is_complete = 0 ";

		try 
		{
			rs = dbOP.executeQuery(strSQLQuery);
			
			while (rs.next())
			{
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(WebInterface.formatName(rs.getString(3), rs.getString(4), rs.getString(5), 4));
				vRetResult.addElement(rs.getString(6));
				vRetResult.addElement(rs.getString(7));
				vRetResult.addElement(WI.formatDate(rs.getDate(8), 6));
			}
			rs.close();
			
			// An empty result is reported as null with a message, so callers test for null and not
			// for size.
			if (vRetResult.size() != 0)
				return vRetResult;
			
			strErrMsg = "No pending exit interview checklists.";
			return null;
		}
		catch (SQLException sqlE) 
		{
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}
	
	/**
	 * gets all exit interview forms not yet reviewed by Human Resource
	 * @param dbOP database operations object
	 * @param req request object
	 * @return null if none found or on error, vector object with exit interview form info as data
	 */
	public Vector getPendingExitIntvFormInfo(DBOperation dbOP, HttpServletRequest req)
	{
		// Uses the same six-element layout as getPendingEmployeeLeavingChecklist, but it is keyed
		// by exit interview index and selects forms that HR has not finalized (hr_encoded_by is
		// null).
		if (req.getSession(false).getAttribute("userIndex") == null)
		{
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		WebInterface WI = new WebInterface(req);
		ResultSet rs = null;
		
		String strSQLQuery = null;
		Vector vRetResult = new Vector();
		
		strSQLQuery = 
			" select exit_intv_index, employee_index, fname, mname, lname, c_name, d_name, date_encoded_employee " +
				" from hr_lhs_exit_intv_form " +
				" join user_table on (user_table.user_index = hr_lhs_exit_intv_form.employee_index) " +
				" left join college on (college.c_index = hr_lhs_exit_intv_form.c_index) " +
				" left join department on (department.d_index = hr_lhs_exit_intv_form.d_index) " +
				" where hr_encoded_by is null ";

		try 
		{
			rs = dbOP.executeQuery(strSQLQuery);
			
			while (rs.next())
			{
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(WebInterface.formatName(rs.getString(3), rs.getString(4), rs.getString(5), 4));
				vRetResult.addElement(rs.getString(6));
				vRetResult.addElement(rs.getString(7));
				vRetResult.addElement(WI.formatDate(rs.getDate(8), 6));
			}
			rs.close();
			
			if (vRetResult.size() != 0)
				return vRetResult;
			
			strErrMsg = "No pending exit interview forms.";
			return null;
		}
		catch (SQLException sqlE) 
		{
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}
	
	/**
	 * compares user index to database entry to determine if the user is part of the notify checklist
	 * @param dbOP database operations object
	 * @param strUserIndex user's index
	 * @return true if user is part of notify checklist, false otherwise
	 */
	public boolean isPartOfNotifyChecklist(DBOperation dbOP, String strUserIndex)
	{
		// Unlike isOnNotifyList, any slot other than notify_target 0 qualifies, so a user who
		// holds two slots still gets a single true.
		if (strUserIndex == null || strUserIndex.length() == 0)
		{
			strErrMsg = "You are logged out. Please login again.";
			return false;
		}
	
		String strSQLQuery = 
			new StringBuffer().append(" select user_index from hr_lhs_notify_target ").
				append(" where notify_target <> 0 ").
				append(" and user_index = ").
				append(strUserIndex).toString();
		
		strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
		if (strSQLQuery == null)
			return false;
		
		return true;
	}
	
	/**
	 * views or updates the notify list based on the action supplied
	 * @param dbOP database operations object
	 * @param req request object
	 * @param iAction action to be performed
	 *	- 2 > update target
	 *	- 4 > view all targets
	 * @return null on error, vector object with the notify list as data when viewing
	 */
	public Vector operateOnExitIntvNotifyList(DBOperation dbOP, HttpServletRequest req, int iAction)
	{
		// Notify targets are fixed slots in hr_lhs_notify_target. Action 2 reassigns the user of
		// one existing slot; nothing here adds or removes slots.
		if (req.getSession(false).getAttribute("userIndex") == null)
		{
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		
		String strUserIndex = null;
		
		String strCount = WI.fillTextValue("notify_target");
		// The slot number is checked only for action 2, because viewing ignores it.
		if (iAction ==2 && !isInteger(strCount))
		{
			strErrMsg = "Error in passing notification target.";
			return null;
		}
		
		if (iAction == 4)
		{
			// The left join keeps slots whose user_index is empty or unmatched; their ID number
			// and name parts come back null.
			strSQLQuery = 
				" select notify_target, hr_lhs_notify_target.user_index, id_number, fname, mname, lname " +
					" from hr_lhs_notify_target " +
					" left join user_table on (user_table.user_index = hr_lhs_notify_target.user_index) ";
			
			try 
			{
				rs = dbOP.executeQuery(strSQLQuery);
				
				while (rs.next())
				{
					// Four elements per slot: target number, user index, ID number and formatted
					// name.
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(WebInterface.formatName(rs.getString(4), rs.getString(5), rs.getString(6), 4));
				}
				rs.close();
				
				if (vRetResult.size() != 0)
					return vRetResult;
				
				strErrMsg = "No entry in database.";
				return null;
			}
			catch (SQLException sqlE) 
			{
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
		}
		
		if (iAction == 2)
		{
			try 
			{
				// The user field's name carries the slot number, so slot 3 reads user_index_3.
				// That field holds an ID number, which mapUIDToUIndex turns into a user index;
				// null means the ID is unknown or invalid.
				strUserIndex = dbOP.mapUIDToUIndex(WI.fillTextValue("user_index_"+strCount));
				if (strUserIndex == null)
				{
					strErrMsg = "User does not exist or is invalidated.";
					return null;
				}
				strSQLQuery = 
					new StringBuffer().append(" update hr_lhs_notify_target ").
						append(" set user_index = ").append(strUserIndex).
						append(" where notify_target = ").
						append(strCount).toString();
				
				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			}
			catch (SQLException sqlE) 
			{
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
		}
		
		return new Vector();
	}
	
	/**
	 * add, edit, delete, and view review periods information
	 * @param dbOP database operations object
	 * @param req request object
	 * @param iAction action to be performed
	 * 	- 0 > delete review period information
	 *	- 1 > add review period information
	 *	- 2 > edit review period information
	 *	- 3 > view review period information
	 *	- 4 > view all review periods information
	 * @return null on error, vector object with review period info as data when viewing
	 */
	public Vector operateOnReviewPeriod(DBOperation dbOP, HttpServletRequest req, int iAction)
	{
		
		// Action 0 soft-deletes, actions 3 and 4 read, and actions 1 and 2 share the validation
		// below before inserting or updating. Actions 0, 2 and 3 need an info_index made only of
		// digits.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null)
		{
			strErrMsg = "You have been logged out. Please login again.";
			return null;
		}
		
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		
		String strInfoIndex = WI.fillTextValue("info_index");
		
		if ((iAction == 0 || iAction == 2 || iAction == 3) && !isInteger(strInfoIndex))
		{
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
		
		if (iAction == 0)
		{
			strSQLQuery = 
				new StringBuffer().append(" select self_eval_main_index ").
					append(" from hr_lhs_self_eval_main ").
					append(" where rp_index = ").
					append(strInfoIndex).toString();
			
			// A period that any self evaluation or performance evaluation refers to cannot be
			// removed; both tables are checked before is_valid is cleared.
			if (dbOP.getResultOfAQuery(strSQLQuery, 0) != null)
			{
				strErrMsg = "Cannot delete review period information. Review period information already in use.";
				return null;
			}
			
			strSQLQuery = 
				new StringBuffer().append(" select perf_eval_main_index ").
					append(" from hr_lhs_perf_eval_main ").
					append(" where rp_index = ").
					append(strInfoIndex).toString();
			
			if (dbOP.getResultOfAQuery(strSQLQuery, 0) != null)
			{
				strErrMsg = "Cannot delete review period information. Review period information already in use.";
				return null;
			}
			
			// Deletion only sets is_valid to 0. That hides the period from the views here and from
			// getAllRPInformation and getNumberOfSelfEvaluations, while existing references stay
			// intact.
			strSQLQuery = 
				new StringBuffer().append(" update hr_lhs_review_period ").
					append(" set is_valid = 0 ").
					append(" where rp_index = ").
					append(strInfoIndex).toString();
			
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
			{
				strErrMsg = "Error in removing review period information.";
				return null;
			}
			
			return new Vector();
		}
		
		if (iAction == 3 || iAction == 4)
		{
			strSQLQuery = 
				" select rp_index, rp_title, period_open_fr, period_open_to, r_month, r_year, " +
					" fname, mname, lname, hr_lhs_review_period.create_date " +
					" from hr_lhs_review_period " +
					" join user_table on (user_table.user_index = hr_lhs_review_period.created_by) " +
					" where hr_lhs_review_period.is_valid = 1 "; 
			
			// Action 3 narrows the query to one index but keeps the list layout, so the caller
			// still reads a single eight-element row.
			if (iAction == 3)
				strSQLQuery = new StringBuffer().append(strSQLQuery).append(" and rp_index = ").append(strInfoIndex).toString();
			
			//order by r_year then r_month
			strSQLQuery = new StringBuffer().append(strSQLQuery).append(" order by r_year, r_month").toString();
			
			try 
			{
				rs = dbOP.executeQuery(strSQLQuery);
				
				while (rs.next())
				{
					// Eight elements per period: index, title, open-from and open-to dates, review
					// month and year, the creator's formatted name and the creation date.
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(3)));
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(4)));
					vRetResult.addElement(rs.getString(5));
					vRetResult.addElement(rs.getString(6));
					vRetResult.addElement(WebInterface.formatName(rs.getString(7), rs.getString(8), rs.getString(9), 4));
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(10)));
				}
				rs.close();
				
				if (vRetResult.size() != 0)
					return vRetResult;
				
				strErrMsg = "No result found.";
				return null;
			}
			catch (SQLException sqlE) 
			{
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
		}
		
		// The remaining actions share this validation. The statement below inserts for action 1
		// and updates for any other value.
		String strRPTitle = WI.fillTextValue("rp_title");
		if (strRPTitle.length() == 0)
		{
			strErrMsg = "Please provide title.";
			return null;
		}
		strRPTitle = WI.getInsertValueForDB(strRPTitle, true, null);
		
		String strPeriodOpenFrom = WI.fillTextValue("date_fr"); 
		// A null or empty result from convertTOSQLDateFormat is reported as a format error; a
		// valid result is quoted into the SQL as a date string.
		strPeriodOpenFrom = ConversionTable.convertTOSQLDateFormat(strPeriodOpenFrom, false);
		if (strPeriodOpenFrom == null || strPeriodOpenFrom.length() == 0)
		{
			strErrMsg = "Please enter period open from date in mm/dd/yyyy format.";
			return null;
		}
		
		String strPeriodOpenTo = WI.fillTextValue("date_to");
		strPeriodOpenTo = ConversionTable.convertTOSQLDateFormat(strPeriodOpenTo, false);
		if (strPeriodOpenTo == null || strPeriodOpenTo.length() == 0)
		{
			strErrMsg = "Please enter period open to date in mm/dd/yyyy format.";
			return null;
		}
		
		String strReviewMonth = WI.fillTextValue("r_month");
		
		String strReviewYear = WI.fillTextValue("r_year");
		// Month and year are optional, but when given they must be digits. No range check is done
		// here, so any digit string is accepted.
		if ((strReviewMonth.length() > 0 && !isInteger(strReviewMonth)) || (strReviewYear.length() > 0 && !isInteger(strReviewYear)))
		{
			strErrMsg = "Please provide valid review month and year.";
			return null;
		}
		// A blank month or year becomes the text null, which the SQL statement then stores as
		// NULL.
		strReviewMonth = WI.getStrValue(strReviewMonth, "null");
		strReviewYear = WI.getStrValue(strReviewYear, "null");
	
		//check if review period exists
		strSQLQuery = 
			new StringBuffer().append(" select rp_index ").
				append(" from hr_lhs_review_period ").
				append(" where rp_title = ").append(strRPTitle).
				append(" and is_valid = 1 ").toString();
		
		// Titles must be unique among valid periods. On edit the row itself is excluded, so saving
		// an unchanged title still passes.
		if (iAction == 2)
			strSQLQuery = new StringBuffer().append(strSQLQuery).append(" and rp_index <> ").append(strInfoIndex).toString();
		
		if (dbOP.getResultOfAQuery(strSQLQuery, 0) != null)
		{
			strErrMsg = "Review period information already exists.";
			return null;
		}
		
		try 
		{
			// created_by and create_date are set only on insert; edits fill last_mod_by and
			// last_mod_date instead.
			if (iAction == 1)
				strSQLQuery = 
					new StringBuffer().append(" insert into hr_lhs_review_period ").
						append(" (rp_title, period_open_fr, period_open_to, r_month, r_year, created_by, create_date) ").
						append(" values (").
						append(strRPTitle).append(", '").append(strPeriodOpenFrom).append("', '").append(strPeriodOpenTo).append("', ").
						append(strReviewMonth).append(", ").append(strReviewYear).append(", ").
						append(strAuthID).append(", '").append(WI.getTodaysDate()).append("') ").toString();
			else //edit
				strSQLQuery = 
					new StringBuffer().append(" update hr_lhs_review_period ").
						append(" set rp_title = ").append(strRPTitle).
						append(", period_open_fr = '").append(strPeriodOpenFrom).append("'").
						append(", period_open_to = '").append(strPeriodOpenTo).append("'").
						
						append(", r_month = ").append(strReviewMonth).
						append(", r_year = ").append(strReviewYear).
						
						append(", last_mod_by = ").append(strAuthID).
						append(", last_mod_date = '").append(WI.getTodaysDate()).append("'").
						append(" where rp_index = ").append(strInfoIndex).toString();
		
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
		}
		catch (SQLException sqlE) 
		{
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		
		return new Vector();
	}
	
	/**
	 * updates answer and corresponding rating of each question
	 * @param dbOP database operations object
	 * @param req request object
	 * @param strPerfEvalMainIndex performance evaluation index
	 * @param bolIsReview true to also mark the self evaluation as reviewed
	 * @return true if update successful, false otherwise
	 */
	public boolean updatePerformanceEvaluationAnswers(DBOperation dbOP, HttpServletRequest req, String strPerfEvalMainIndex, boolean bolIsReview)
	{
		// Every check runs before any write, so an incomplete form changes nothing. After that,
		// the per-question updates and the flag updates run one statement at a time.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null)
		{
			strErrMsg = "You are logged out. Please login again.";
			return false;
		}
		
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		
		PreparedStatement pstmtUpdatePerfEval = null;
		
		String strPointOrderNo = null;
		String strSelfEvalMainIndex = null;
		
		boolean hasAnsweredAll = true;
		
		int iQuestionCount = 0;
		
		if (strPerfEvalMainIndex == null || strPerfEvalMainIndex.length() == 0)
		{
			strErrMsg = "Reference index is missing. Please try again.";
			return false;
		}
		
		try 
		{
			strSQLQuery = 
				new StringBuffer().append(" update hr_lhs_perf_eval ").
					append(" set answer = ?, ").
					append(" point_order_no = ? ").
					append(" where ques_index = ? ").
					append(" and perf_eval_main_index = ").
					append(strPerfEvalMainIndex).toString();
			
			// One prepared statement is reused for every question. perf_eval_main_index is fixed
			// in its text, and only the answer, the rating and the question index are bound.
			pstmtUpdatePerfEval = dbOP.getPreparedStatement(strSQLQuery);
			
			// ques_count falls back to "0". A non-numeric value makes Integer.parseInt throw
			// NumberFormatException, which the SQLException handler does not catch.
			iQuestionCount = Integer.parseInt(WI.getStrValue(WI.fillTextValue("ques_count"), "0"));
			
			// Each loop runs from 1 up to but not including ques_count, so a ques_count of 4
			// covers answer_1 to answer_3.
			for (int i = 1; i < iQuestionCount; i++)
			{
				if (WI.fillTextValue("answer_" + i).length() == 0)
				{
					hasAnsweredAll = false;
					break;
				}
			}
			
			if (!hasAnsweredAll)
			{
				strErrMsg = "Please answer all the questions.";
				return false;
			}
			
			//checks if all ratings has been rated
			for (int i = 1; i < iQuestionCount; i++)
			{
				// Only questions whose is_rating_N equals "1" need a rating_N value; the others
				// are skipped in this pass.
				if (WI.fillTextValue("is_rating_" + i).equals("1"))
				{
					if(WI.fillTextValue("rating_"+i).length() == 0)
					{
						hasAnsweredAll = false;
						break;
					}
				}
			}
			
			if (!hasAnsweredAll)
			{
				strErrMsg = "Please rate all employee evaluation question that needs rating.";
				return false;
			}
			
			for (int i = 1; i < iQuestionCount; i++)
			{
				// Unrated questions store a null point_order_no, so no earlier rating stays on a
				// question that no longer takes one.
				if (WI.fillTextValue("is_rating_" + i).equals("1"))
					strPointOrderNo = WI.fillTextValue("rating_" + i);
				else
					strPointOrderNo = null;
				
				pstmtUpdatePerfEval.setString(1, WI.fillTextValue("answer_" + i));
				pstmtUpdatePerfEval.setString(2, strPointOrderNo);
				pstmtUpdatePerfEval.setString(3, WI.fillTextValue("ques_index_" + i));
				
				pstmtUpdatePerfEval.executeUpdate();
			}
			
			// Review mode also sets is_perf_reviewd on the matching self evaluation. That removes
			// it from getPendingPerformanceEvaluations and makes isSelfEvalMainReviewd true. A
			// missing match returns false here after the answers have already been saved.
			if (bolIsReview)
			{
				strSQLQuery = 
					new StringBuffer().append(" select self_eval_main_index ").
						append(" from hr_lhs_perf_eval_main ").
						append(" join hr_lhs_self_eval_main on (hr_lhs_perf_eval_main.rp_index = hr_lhs_self_eval_main.rp_index) ").
						append(" and hr_lhs_perf_eval_main.emp_evaluated = hr_lhs_self_eval_main.encoded_by ").
					append(" and perf_eval_main_index = ").append(strPerfEvalMainIndex).toString();
				
				strSelfEvalMainIndex = dbOP.getResultOfAQuery(strSQLQuery, 0);
				
				if (strSelfEvalMainIndex == null)
				{
					strErrMsg = "Error in mapping self evaluation to performance evaluation.";
					return false;
				}	
				
				strSQLQuery = 
					new StringBuffer().append(" update hr_lhs_self_eval_main ").
						append(" set is_perf_reviewd = 1 ").
						append(" where self_eval_main_index = ").
						append(strSelfEvalMainIndex).toString();
				
				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			}
			
			// The supervisor column is set to the user who saved last; isAllowedToViewPage and
			// getSupervisorFinalizedEvaluations later match on it.
			strSQLQuery = 
				new StringBuffer().append(" update hr_lhs_perf_eval_main ").
					append(" set supervisor = ").append(strAuthID).
				append(" where perf_eval_main_index = ").append(strPerfEvalMainIndex).toString();
			
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
		}
		catch (SQLException sqlE) 
		{
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return false;
		}
		
		return true;
	}
	
	/**
	 * updates answer to each question available in the self evaluation
	 * @param dbOP database operations object
	 * @param req request object
	 * @param strSelfEvalMainIndex self evaluation main index
	 * @return true if update successful, false otherwise
	 */
	public boolean updateSelfEvaluationAnswers(DBOperation dbOP, HttpServletRequest req, String strSelfEvalMainIndex)
	{
		// Follows the same count and loop rules as updatePerformanceEvaluationAnswers, but has no
		// ratings. All answers are checked before any write.
		if (req.getSession(false).getAttribute("userIndex") == null)
		{
			strErrMsg = "You are logged out. Please login again.";
			return false;
		}
		
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		
		PreparedStatement pstmtUpdateSelfEval = null;
		
		boolean hasAnsweredAll = true;
		
		int iQuestionCount = 0;
		
		if (strSelfEvalMainIndex == null || strSelfEvalMainIndex.length() == 0)
		{
			strErrMsg = "Reference index is missing. Please try again.";
			return false;
		}
		
		try 
		{
			strSQLQuery = 
				new StringBuffer().append(" update hr_lhs_self_eval ").
					append(" set answer = ? ").
					append(" where self_eval_main_index = ").
						append(strSelfEvalMainIndex).
					append(" and ques_index = ? ").toString();
			
			// The statement is prepared once with the self evaluation index fixed in its text; the
			// answer and question index are bound for each question.
			pstmtUpdateSelfEval = dbOP.getPreparedStatement(strSQLQuery);
			
			iQuestionCount = Integer.parseInt(WI.getStrValue(WI.fillTextValue("ques_count"), "0"));
			
			for (int i = 1; i < iQuestionCount; i++)
			{
				if (WI.fillTextValue("answer_" + i).length() == 0)
				{
					hasAnsweredAll = false;
					break;
				}
			}
			
			if (!hasAnsweredAll)
			{
				strErrMsg = "Please answer all the questions.";
				return false;
			}
			
			for (int i = 1; i < iQuestionCount; i++)
			{
				pstmtUpdateSelfEval.setString(1, WI.fillTextValue("answer_" + i));
				pstmtUpdateSelfEval.setString(2, WI.fillTextValue("ques_index_" + i));
				
				pstmtUpdateSelfEval.executeUpdate();
			}
			
			// is_updated = 1 marks the self evaluation as submitted;
			// getPendingPerformanceEvaluations and searchEmployeePerformance list only submitted
			// ones.
			strSQLQuery = 
				new StringBuffer().append(" update hr_lhs_self_eval_main ").
					append(" set is_updated = 1 ").
					append(" where self_eval_main_index = ").
					append(strSelfEvalMainIndex).toString();
			
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
		}
		catch (SQLException sqlE) 
		{
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return false;
		}
		
		return true;
	}
	
	/**
	 * gets all questions and its corresponding answer
	 * @param dbOP database operations object
	 * @param req request object
	 * @param SEMI self evaluation main index, if available
	 * @param PEMI performance evaluation main index, if available
	 * @return null on error, vector object with the questions and answers as data
	 */
	public Vector getAllQuestions(DBOperation dbOP, HttpServletRequest req, String SEMI, String PEMI)
	{
		// SEMI must not be null, because its length is read. A non-empty SEMI selects the self
		// evaluation layout and PEMI is then ignored; an empty SEMI uses PEMI.
		if (req.getSession(false).getAttribute("userIndex") == null)
		{
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		Vector vRetResult = new Vector();
		Vector vCategories = new Vector();
		Vector vQuestions = new Vector();
		String strSQLQuery = null;
		ResultSet rs = null;
		PreparedStatement pstmtSelectQuestions = null;
		
		try 
		{
			if (SEMI.length() > 0)
			{
				// The leading null stands where a category name would be, so both layouts are read
				// as pairs of a name and a question vector.
				vRetResult.addElement(null);
				
				//get self evaluation questions and any available answers;
				strSQLQuery = 
					new StringBuffer()
						.append(" select hr_lhs_review_ques.ques_index, question, answer, is_rating ")
						.append(" from hr_lhs_review_ques ") 
							.append(" join hr_lhs_self_eval on (hr_lhs_review_ques.ques_index = hr_lhs_self_eval.ques_index) ")
						.append(" where catg_index is null ") //means question is self evaluation
							.append(" and self_eval_main_index = ")
							.append(SEMI).append(" and is_valid = 1 ")
						.append(" order by order_no ")
						.toString();
				
				// Self evaluation questions are the ones with no category. Each takes four
				// elements: question index, text, saved answer and is_rating.
				rs = dbOP.executeQuery(strSQLQuery);
				
				//gets self evaluation questions
				while (rs.next())
				{
					vQuestions.addElement(rs.getString(1));
					vQuestions.addElement(rs.getString(2));
					vQuestions.addElement(rs.getString(3));
					vQuestions.addElement(rs.getString(4));
				}
				rs.close();
					
				vRetResult.addElement(vQuestions);
			}
			else
			{
				//get performance evaluation questions and any available answers
				strSQLQuery = 
					new StringBuffer()
						.append(" select hr_lhs_review_ques.ques_index, question, answer, is_rating, point_order_no ") //fields 5
						.append(" from hr_lhs_review_ques ")
						.append(" left join hr_lhs_perf_eval on (hr_lhs_review_ques.ques_index = hr_lhs_perf_eval.ques_index) ")
						.append(" where catg_index = ? ")
							.append(" and perf_eval_main_index = ")
							.append(PEMI).append(" and is_valid = 1 ")
						.append(" order by order_no ")
						.toString();
					
				// The question statement is prepared once and run for each category, with the
				// category index bound.
				pstmtSelectQuestions = dbOP.getPreparedStatement(strSQLQuery);
				
				//get the question categories
				strSQLQuery =
					" select hr_lhs_ques_catg.catg_index, category "
						+ " from hr_lhs_ques_catg "
						+ " join hr_lhs_review_ques on (hr_lhs_ques_catg.catg_index = hr_lhs_review_ques.catg_index) "
						+ " where is_valid = 1 "
						+ " group by hr_lhs_ques_catg.catg_index, category, hr_lhs_ques_catg.order_no ";
			
				// Only categories that still have a valid question are listed; grouping removes
				// the duplicates that the join produces.
				rs = dbOP.executeQuery(strSQLQuery);
				
				while (rs.next())
				{
					vCategories.addElement(rs.getString(1)); //catg_index
					vCategories.addElement(rs.getString(2)); //category
				}
				rs.close();
					
				// vCategories holds index and name pairs, so the loop steps by 2. Each category
				// adds its name, then a new vector of five-element questions whose fifth element
				// is the saved point_order_no; two categories give four top-level elements.
				for (int i = 0; i < vCategories.size(); i = i+2)
				{
					vQuestions = new Vector();
					
					vRetResult.addElement((String)vCategories.elementAt(i+1));
					
					pstmtSelectQuestions.setString(1, (String)vCategories.elementAt(i));
					rs = pstmtSelectQuestions.executeQuery();
					
					while (rs.next())
					{
						vQuestions.addElement(rs.getString(1));
						vQuestions.addElement(rs.getString(2));
						vQuestions.addElement(rs.getString(3));
						vQuestions.addElement(rs.getString(4));
						vQuestions.addElement(rs.getString(5));
					}
					rs.close();
					
					vRetResult.addElement(vQuestions);
				}
			}
			
			return vRetResult;
		}
		catch (SQLException sqlE) 
		{
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}
	
	/**
	 * gets employee's self evaluation information for review
	 * @param dbOP database operations object
	 * @param req request object
	 * @param strSelfEvalMainIndex self evaluation main index
	 * @return null if not found or on error, vector object with self evaluation information as data
	 */
	public Vector getEmpSelfEvaluationDetails(DBOperation dbOP, HttpServletRequest req, String strSelfEvalMainIndex)
	{
		// Unlike the other readers, this one returns the name parts unformatted: encoder index,
		// first, middle and last name, then the formatted creation date.
		if (req.getSession(false).getAttribute("userIndex") == null)
		{
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		WebInterface WI = new WebInterface(req);
		
		ResultSet rs = null;
		String strSQLQuery = null;
		Vector vRetResult = new Vector();
		
		strSQLQuery = 
			new StringBuffer().append(" select encoded_by, fname, mname, lname, hr_lhs_self_eval_main.create_date ").
				append(" from hr_lhs_self_eval_main ").
				append(" join user_table on (user_table.user_index = hr_lhs_self_eval_main.encoded_by) ").
				append(" where self_eval_main_index = ").append(strSelfEvalMainIndex).toString();
			
		try 
		{
			rs = dbOP.executeQuery(strSQLQuery);
			
			if (rs.next())
			{
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(rs.getString(4));
				vRetResult.addElement(WI.formatDate(rs.getDate(5), 6));
			}
			rs.close();
			
			// No matching self evaluation leaves the vector empty, which is reported as null with
			// a message.
			if (vRetResult.size() != 0)
				return vRetResult;
			
			strErrMsg = "Error in getting self evaluation information.";
			return null;
		}
		catch (SQLException sqlE) 
		{
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}
	
	/**
	 * gets employee evaluated information
	 * @param dbOP database operations object
	 * @param req request object
	 * @param strPerfEvalMainIndex performance evaluation main index
	 * @return null if not found or on error, vector object with employee evaluated information as data
	 */
	public Vector getEmpEvaluatedInfo(DBOperation dbOP, HttpServletRequest req, String strPerfEvalMainIndex)
	{
		// Five elements: the employee's formatted name, the evaluation creation date, the period's
		// open-from and open-to dates, and the supervisor's formatted name.
		if (req.getSession(false).getAttribute("userIndex") == null)
		{
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		WebInterface WI = new WebInterface(req);
		
		Vector vRetResult = new Vector();
		String strSQLQuery = null;
		ResultSet rs = null;
		
		strSQLQuery = 
			new StringBuffer().append(" select EMP.fname, EMP.mname, EMP.lname, hr_lhs_perf_eval_main.create_date, ").
				append(" period_open_fr, period_open_to, SUP.fname, SUP.mname, SUP.lname ").
				append(" from hr_lhs_perf_eval_main ").
				append(" join hr_lhs_review_period on (hr_lhs_perf_eval_main.rp_index = hr_lhs_review_period.rp_index) ").
				append(" join user_table as EMP on (hr_lhs_perf_eval_main.emp_evaluated = EMP.user_index) ").
				append(" left join user_table as SUP on (hr_lhs_perf_eval_main.supervisor = SUP.user_index) ").
				append(" where perf_eval_main_index = ").append(strPerfEvalMainIndex).toString();
		
		try 
		{
			rs = dbOP.executeQuery(strSQLQuery);
			
			if (rs.next())
			{
				vRetResult.addElement(WebInterface.formatName(rs.getString(1), rs.getString(2), rs.getString(3), 4));
				vRetResult.addElement(WI.formatDate(rs.getDate(4), 6));
				vRetResult.addElement(WI.formatDate(rs.getDate(5), 6));
				vRetResult.addElement(WI.formatDate(rs.getDate(6), 6));
				
				// The supervisor is a left join, so an evaluation with no supervisor, or one that
				// does not match, has all three name parts null and gets the placeholder text.
				if (rs.getString(7) == null && rs.getString(8) == null && rs.getString(9) == null) 
					vRetResult.addElement("(No Immediate Supervisor)");
				else
					vRetResult.addElement(WebInterface.formatName(rs.getString(7), rs.getString(8), rs.getString(9), 4));
			}
			rs.close();
			
			if (vRetResult.size() != 0)
				return vRetResult;
			
			strErrMsg = "Error in getting employee evaluated information.";
			return null;
		}
		catch (SQLException sqlE) 
		{
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}
	
	/**
	 * gets the index of the performance evaluation main, creating it if it does not exist yet
	 * @param dbOP database operations object
	 * @param req request object
	 * @return null on error, index of the performance evaluation main as String
	 */
	public String getPerfEvalMainIndex(DBOperation dbOP, HttpServletRequest req)
	{
		// Looks up an evaluation or creates one. An existing header for the same period, employee
		// and current supervisor is returned unchanged; otherwise one is inserted, read back and
		// seeded with question rows.
		if (req.getSession(false).getAttribute("userIndex") == null)
		{
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		WebInterface WI = new WebInterface(req);
		
		ResultSet rs = null;
		
		String strSQLQuery = null;
		String strSupervisor = null;
		String strPerfEvalMainIndex = null;
		
		PreparedStatement pstmtInsertQues = null;
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.MILLISECOND, 1);
	
		String strRPIndex = WI.fillTextValue("rp_index");
		if (!isInteger(strRPIndex))
		{
			strErrMsg = "Error in passing review period index.";
			return null;
		}
		String strEmpEvaluated = WI.fillTextValue("emp_evaluated");
		if (!isInteger(strEmpEvaluated))
		{
			strErrMsg = "Error in passing employee index.";
			return null;
		}
		
		// The supervisor comes from the employee's service record that is valid, not deleted and
		// not expired as of today; if there is no such record, strSupervisor stays null.
		strSQLQuery = 
			new StringBuffer().append(" select immediate_supervisor ").
				append(" from hr_info_service_rcd ").
				append(" where is_valid = 1 ").
				append(" and is_del = 0 ").
				append(" and (validity_date_to is null or validity_date_to >= '").
				append(WI.getTodaysDate()).append("') ").
				append(" and user_index = ").append(strEmpEvaluated).toString();
			
		strSupervisor = dbOP.getResultOfAQuery(strSQLQuery, 0);
		
		// A null supervisor needs "is null", because "= null" never matches in SQL; the same key
		// is used again after the insert.
		strSQLQuery = 
			new StringBuffer().append(" select perf_eval_main_index ").
				append(" from hr_lhs_perf_eval_main ").
				append(" where rp_index = ").append(strRPIndex).
				append(strSupervisor == null ? " and supervisor is null" : " and supervisor = " + strSupervisor).
				append(" and emp_evaluated = ").append(strEmpEvaluated).toString();
		
		strPerfEvalMainIndex = dbOP.getResultOfAQuery(strSQLQuery, 0);
		
		try 
		{
			if (strPerfEvalMainIndex != null)
				return strPerfEvalMainIndex;
				
			// A null strSupervisor is appended by StringBuffer as the text null, so the column is
			// stored as NULL and matches the "is null" lookup.
			strSQLQuery =
				new StringBuffer().append(" insert into hr_lhs_perf_eval_main ").
					append(" (rp_index, emp_evaluated, supervisor, create_time, create_date) ").
					append(" values (").append(strRPIndex).
					append(", ").append(strEmpEvaluated).append(", ").append(strSupervisor).
					append(", ").append(cal.getTimeInMillis()).
					append(", '").append(WI.getTodaysDate()).append("') ").toString();
				
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
			
			// The new index is read back with the same period, supervisor and employee key used in
			// the first lookup.
			strSQLQuery = 
				new StringBuffer().append(" select perf_eval_main_index ").
					append(" from hr_lhs_perf_eval_main ").
					append(" where rp_index = ").append(strRPIndex).
					append(strSupervisor == null ? " and supervisor is null" : " and supervisor = " + strSupervisor).
					append(" and emp_evaluated = ").append(strEmpEvaluated).toString();
			
			strPerfEvalMainIndex = dbOP.getResultOfAQuery(strSQLQuery, 0);
			
			if (strPerfEvalMainIndex != null)
			{
				// Each question with is_self_eval = 0 gets one row with a null answer and rating,
				// which updatePerformanceEvaluationAnswers later fills by question index. Rows are
				// seeded only when the header is created.
				strSQLQuery = 
					new StringBuffer().append(" insert into hr_lhs_perf_eval ").
						append(" (perf_eval_main_index, ques_index, answer, point_order_no) ").
						append(" values (").append(strPerfEvalMainIndex).append(", ?, null, null) ").toString();
				
				pstmtInsertQues = dbOP.getPreparedStatement(strSQLQuery);
				
				//gets all available not self evaluation questions
				strSQLQuery = 
					" select ques_index " +
						" from hr_lhs_review_ques " +
						" where is_self_eval = 0 " +
						" order by catg_index, order_no ";
				
				rs = dbOP.executeQuery(strSQLQuery);
				
				while (rs.next())
				{
					pstmtInsertQues.setString(1, rs.getString(1));
					pstmtInsertQues.executeUpdate();
				}
				rs.close();
				
				return strPerfEvalMainIndex;
			}
			
			strErrMsg = "Error in retrieving performance evaluation index.";
			return null;
		}
		catch (SQLException sqlE) 
		{
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}
	
	/**
	 * gets the index of the self evaluation main of the user, creating it if it does not exist yet
	 * @param dbOP database operations object
	 * @param req request object
	 * @return null on error, index of the self evaluation main as String
	 */
	public String getSelfEvalMainIndex(DBOperation dbOP, HttpServletRequest req)
	{
		// Keyed by review period and the session user. The user's existing self evaluation for
		// rp_index is returned; otherwise one is created, read back and seeded with a null-answer
		// row for every is_self_eval = 1 question.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null)
		{
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		WebInterface WI = new WebInterface(req);
		
		ResultSet rs = null;
		
		String strSQLQuery = null;
		String strSelfEvalMainIndex = null;
		
		PreparedStatement pstmtInsertQues = null;
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.MILLISECOND, 1);
	
		String strRPIndex = WI.fillTextValue("rp_index");
		if (!isInteger(strRPIndex))
		{
			strErrMsg = "Error in passing review period index.";
			return null;
		}
		
		strSQLQuery = 
			new StringBuffer().append(" select self_eval_main_index ").
				append(" from hr_lhs_self_eval_main ").
				append(" where rp_index = ").append(strRPIndex).
				append(" and encoded_by = ").append(strAuthID).toString();
		
		strSelfEvalMainIndex = dbOP.getResultOfAQuery(strSQLQuery, 0);
		
		try 
		{
			if (strSelfEvalMainIndex != null)
				return strSelfEvalMainIndex;
				
			strSQLQuery =
				new StringBuffer().append(" insert into hr_lhs_self_eval_main ").
					append(" (rp_index, create_time, create_date, encoded_by) ").
					append(" values (").append(strRPIndex).
					append(", ").append(cal.getTimeInMillis()).
					append(", '").append(WI.getTodaysDate()).append("', ").
					append(strAuthID).append(") ").toString();
				
			// The insert leaves is_updated and is_perf_reviewd at their column defaults; the
			// answers are saved later by updateSelfEvaluationAnswers.
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
			
			strSQLQuery = 
				new StringBuffer().append(" select self_eval_main_index ").
					append(" from hr_lhs_self_eval_main ").
					append(" where rp_index = ").append(strRPIndex).
					append(" and encoded_by = ").append(strAuthID).toString();
			
			strSelfEvalMainIndex = dbOP.getResultOfAQuery(strSQLQuery, 0);
			
			if (strSelfEvalMainIndex != null)
			{
				strSQLQuery = 
					new StringBuffer().append(" insert into hr_lhs_self_eval ").
						append(" (self_eval_main_index, ques_index, answer) ").
						append(" values (").append(strSelfEvalMainIndex).append(", ?, null) ").toString();
				
				pstmtInsertQues = dbOP.getPreparedStatement(strSQLQuery);
				
				//gets all available self evaluation questions
				strSQLQuery = 
					" select ques_index " +
						" from hr_lhs_review_ques " +
						" where is_self_eval = 1 " +
						" order by catg_index, order_no ";
				
				rs = dbOP.executeQuery(strSQLQuery);
				
				while (rs.next())
				{
					pstmtInsertQues.setString(1, rs.getString(1));
					pstmtInsertQues.executeUpdate();
				}
				rs.close();
				
				return strSelfEvalMainIndex;
			}
			
			strErrMsg = "Error in retrieving self evaluation index.";
			return null;
		}
		catch (SQLException sqlE) 
		{
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}
	
	/**
	 * gets all the pending performance evaluations waiting for the user to review.
	 * @param dbOP database operations object
	 * @param req request object
	 * @return null if none found or on error, vector object with pending performance evaluations as data
	 */
	public Vector getPendingPerformanceEvaluations(DBOperation dbOP, HttpServletRequest req)
	{
		// Lists submitted (is_updated = 1) but unreviewed self evaluations whose author currently
		// names the session user as immediate supervisor, in a service record that is valid, not
		// deleted and not expired.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null)
		{
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		WebInterface WI = new WebInterface(req);
		
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		
		strSQLQuery = 
			new StringBuffer().append(" select encoded_by, fname, mname, lname, hr_lhs_self_eval_main.rp_index, ").
				append(" rp_title, period_open_fr, period_open_to, r_month, r_year ").
				append(" from hr_lhs_self_eval_main ").
				append(" join user_table on (hr_lhs_self_eval_main.encoded_by = user_table.user_index) ").
				append(" join hr_lhs_review_period on (hr_lhs_review_period.rp_index = hr_lhs_self_eval_main.rp_index) ").
				append(" where is_updated = 1 ").
				append(" and is_perf_reviewd = 0 ").
				append(" and exists ( ").
				
				append("     select * from hr_info_service_rcd where immediate_supervisor = ").append(strAuthID).
				append("     and hr_info_service_rcd.user_index = hr_lhs_self_eval_main.encoded_by ").
				append("     and hr_info_service_rcd.is_valid = 1 ").
				append("     and hr_info_service_rcd.is_del = 0 ").
				append("     and (validity_date_to is null or validity_date_to >= '").append(WI.getTodaysDate()).append("') ").
				
				append(" ) ").
				append(" order by hr_lhs_self_eval_main.rp_index, lname ").toString();
		
		try 
		{
			rs = dbOP.executeQuery(strSQLQuery);
			
			while(rs.next())
			{
				// Eight elements per row: employee index, formatted name, period index, title,
				// open-from and open-to dates, review month and review year. Rows are ordered by
				// period, then by last name.
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(WebInterface.formatName(rs.getString(2), rs.getString(3), rs.getString(4), 4));
				vRetResult.addElement(rs.getString(5));
				vRetResult.addElement(rs.getString(6));
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(7)));
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(8)));
				vRetResult.addElement(rs.getString(9));
				vRetResult.addElement(rs.getString(10));
			}
			rs.close();
			
			if (vRetResult.size() != 0)
				return vRetResult;
			
			strErrMsg = "No pending performance evaluations.";
			return null;
		}
		catch (SQLException sqlE) 
		{
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}
	
	/**
	 * get employee exit interviewed HR (Human Resource) details.
	 * @param dbOP database operations object
	 * @param req request object
	 * @param strExitIntvIndex exit interview index
	 * @return index 0 is set to 1 if employee exit interview has been reviewed, index 1 and 2 will then contain information
	 */
	public Vector getExitIntvHRDetails(DBOperation dbOP, HttpServletRequest req, String strExitIntvIndex)
	{
		// Element 0 is "0", followed by two placeholder texts, when HR has not finalized the form.
		// Otherwise element 0 is "1", followed by is_rehirable and the remarks.
		if (req.getSession(false).getAttribute("userIndex") == null)
		{
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		String strSQLQuery = null;
		String strHREncodedBy = null;
		
		Vector vRetResult = new Vector();
		ResultSet rs = null;
		
		strSQLQuery = 
			new StringBuffer().append(" select hr_encoded_by from hr_lhs_exit_intv_form ").
				append(" where exit_intv_index = ").append(strExitIntvIndex).toString();
		
		strHREncodedBy = dbOP.getResultOfAQuery(strSQLQuery, 0);
			
		try 
		{
			if (strHREncodedBy == null)
			{
				vRetResult.addElement("0");
				vRetResult.addElement("(Exit Interview Form Not Yet Reviewed)");
				vRetResult.addElement("(Exit Interview Form Not Yet Reviewed)");
			}
			else
			{
				strSQLQuery = 
					new StringBuffer().append(" select is_rehirable, remarks ").
						append(" from hr_lhs_exit_intv_form ").
						append(" where exit_intv_index = ").append(strExitIntvIndex).toString();
				
				rs = dbOP.executeQuery(strSQLQuery);
				
				// If the second read finds no row, the vector comes back empty instead of with
				// three elements.
				if (rs.next())
				{
					vRetResult.addElement("1");
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
				}
				rs.close();
			}
			
			return vRetResult;
		}
		catch (SQLException sqlE) 
		{
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}
	
	/**
	 * gets all review periods open today, with the user's review status and performance evaluation index.
	 * @param dbOP database operations object
	 * @param req request object
	 * @return null if none found or on error, vector object with the review periods as data
	 */
	public Vector getAllRPInformation(DBOperation dbOP, HttpServletRequest req)
	{
		// Builds an eight-element row for every valid period open today, with slots 6 and 7 left
		// null, then fills them in two passes: the user's review flag and the user's performance
		// evaluation index.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null)
		{
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		WebInterface WI = new WebInterface(req);
		
		Vector vRetResult = new Vector();
		String strSQLQuery = null;
		ResultSet rs = null;
		
		try 
		{
			strSQLQuery = 
				new StringBuffer()
					.append(" select perf_eval_main_index ")
					.append(" from hr_lhs_perf_eval_main ")
					.append(" where rp_index = ?")
					.append(" and emp_evaluated = ").append(strAuthID).toString();
			
			// Both lookups are prepared before the period query and are bound for each period
			// inside the loops below.
			PreparedStatement pstmtGetPEMI = dbOP.getPreparedStatement(strSQLQuery);
			
			strSQLQuery = 
				new StringBuffer().append(" select is_perf_reviewd ").
					append(" from hr_lhs_self_eval_main ").
					append(" where encoded_by = ").append(strAuthID).
					append(" and rp_index = ? ").toString();
			
			PreparedStatement pstmtIsReviewed = dbOP.getPreparedStatement(strSQLQuery);
			
			strSQLQuery = 
				new StringBuffer()
					.append(" select rp_index,  rp_title, period_open_fr, period_open_to, r_month, r_year ")
					.append(" from hr_lhs_review_period")
					.append(" where is_valid = 1 ")
					.append(" and ('").append(WI.getTodaysDate()).append("' between period_open_fr and period_open_to) ")
					.append(" order by period_open_fr, period_open_to ").toString();
			
			// BETWEEN includes both ends, so a period is listed on its first and last open days.
			rs = dbOP.executeQuery(strSQLQuery);
			
			while(rs.next())
			{
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(WI.formatDate(rs.getDate(3), 6));
				vRetResult.addElement(WI.formatDate(rs.getDate(4), 6));
				vRetResult.addElement(rs.getString(5));
				vRetResult.addElement(rs.getString(6));
				vRetResult.addElement(null); //7
				vRetResult.addElement(null); //8
			}
			rs.close();
			
			// With no open period the method returns null, so the two passes below always have at
			// least one row.
			if (vRetResult.size() == 0)
			{
				strErrMsg = "No information found.";
				return null;
			}
			
			//get is_reviewed
			for (int i = 0; i < vRetResult.size(); i+=8)
			{
				// With two open periods the vector has 16 elements and this loop visits i = 0 and
				// i = 8. A period with no self evaluation by the user gets "0" in slot i+6.
				pstmtIsReviewed.setString(1, (String)vRetResult.elementAt(i));
				rs = pstmtIsReviewed.executeQuery();
				if (rs.next())
					vRetResult.setElementAt(rs.getString(1), i+6);
				else
					vRetResult.setElementAt("0", i+6);
				rs.close();
			}
			
			//get performance evaluation main index
			for (int i = 0; i < vRetResult.size(); i+=8)
			{
				// Slot 7 is looked up only when slot 6 is exactly "1", so an unreviewed period
				// keeps a null index.
				if (((String)vRetResult.elementAt(i+6)).equals("1")) //is performance reviewed is "YES"
				{
					pstmtGetPEMI.setString(1, (String)vRetResult.elementAt(i));
					rs = pstmtGetPEMI.executeQuery();
					if (rs.next())
						vRetResult.setElementAt(rs.getString(1), i+7);
				}
			}
			
			return vRetResult;
		}
		catch (SQLException sqlE) 
		{
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}
	
	/**
	 * gets all available ratings set by the hr human resource management
	 * @param dbOP database operations object
	 * @param req request object
	 * @return null on error, vector object with the ratings as data
	 */
	public Vector getRatings(DBOperation dbOP, HttpServletRequest req)
	{
		// Returns pairs of point order number and point name, in point order. An empty rating
		// table yields an empty vector, not null.
		if (req.getSession(false).getAttribute("userIndex") == null)
		{
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		Vector vRetResult = new Vector();
		String strSQLQuery = null;
		ResultSet rs = null;
	 
		strSQLQuery = 
			" select point_order_no, point_name " +
				" from hr_lhs_review_point " +
				" order by point_order_no ";
		try 
		{
			rs = dbOP.executeQuery(strSQLQuery);
			
			while (rs.next())
			{
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
			}
			rs.close();
			
			if (vRetResult != null)
				return vRetResult;
			
			strErrMsg = "Ratings not found.";
			return null;
		}
		catch (SQLException sqlE) 
		{
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}
	
	/**
	 * gets the number of self evaluations available to answer.
	 * @param dbOP database operations object
	 * @param req request object
	 * @return itrRetResult number of self evaluations
	 */
	public int getNumberOfSelfEvaluations(DBOperation dbOP, HttpServletRequest req)
	{
		// Returns -1 when the session is gone. Otherwise it counts valid periods whose open range
		// includes today, which are the same periods getAllRPInformation lists.
		if (req.getSession(false).getAttribute("userIndex") == null)
		{
			strErrMsg = "You are logged out. Please login again.";
			return -1;
		}
		
		WebInterface WI = new WebInterface(req);
		
		int itrRetResult = 0;
		String strSQLQuery = 
			new StringBuffer()
				.append(" select count(*) ")
				.append(" from hr_lhs_review_period")
				.append(" where is_valid = 1 ")
				.append(" and ('").append(WI.getTodaysDate()).append("' between period_open_fr and period_open_to) ").toString();
		
		// count(*) always returns one row, so the text parsed here is a number even when no period
		// is open.
		itrRetResult = Integer.parseInt(dbOP.getResultOfAQuery(strSQLQuery, 0));
		
		return itrRetResult;
	}
	
	/**
	 * adds/edits/deletes review questions set by the hr human resource management
	 * @param dbOP database operations object
	 * @param req request object
	 * @param iAction action to be performed
	 * 	- 0 > delete review question
	 *	- 1 > add review question
	 *	- 2 > edit review question
	 *	- 3 > view review question
	 *	- 4 > view all review questions
	 * @return null on error, vector object with the review questions as data when viewing
	 */
	public Vector operateOnReviewQuestions(DBOperation dbOP, HttpServletRequest req, int iAction)
	{
		// Action 0 soft-deletes a question, actions 3 and 4 read, and actions 1 and 2 validate and
		// then insert or update. Actions 0, 2 and 3 need an info_index made only of digits.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null)
		{
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		WebInterface WI = new WebInterface(req);
		
		Vector vRetResult = new Vector();
		String strSQLQuery = null;
		String strCategory = null;
		ResultSet rs = null;
		
		String strInfoIndex = WI.fillTextValue("info_index");
		
		if ((iAction == 0 || iAction == 2 || iAction == 3) && !isInteger(strInfoIndex))
		{
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
		
		if (iAction == 0)
		{
			// A question that any self or performance evaluation row refers to cannot be removed.
			// getSelfEvalMainIndex and getPerfEvalMainIndex seed a row for every question of their
			// kind, so this applies as soon as one evaluation of that kind exists, answered or
			// not.
			strSQLQuery = 
				new StringBuffer().append(" select ques_index from hr_lhs_self_eval ").
					append(" where ques_index = ").append(strInfoIndex).toString();
			
			if (dbOP.getResultOfAQuery(strSQLQuery, 0) != null)
			{
				strErrMsg = "Cannot delete question. Question information already in use.";
				return null;
			}
			
			strSQLQuery = 
				new StringBuffer().append(" select ques_index from hr_lhs_perf_eval ").
					append(" where ques_index = ").append(strInfoIndex).toString();
			
			if (dbOP.getResultOfAQuery(strSQLQuery, 0) != null)
			{
				strErrMsg = "Cannot delete question. Question information already in use.";
				return null;
			}
			
			// Removal only clears is_valid, which hides the question from getAllQuestions and from
			// the views here.
			strSQLQuery = 
				new StringBuffer().append(" update hr_lhs_review_ques ").
					append(" set is_valid = 0 ").
					append(" where ques_index = ").append(strInfoIndex).toString();
			
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
			{
				strErrMsg = "Error in removing question.";
				return null;
			}
			
			return new Vector();
		}
		
		// is_self_eval defaults to "1", so a request without it views or saves self evaluation
		// questions.
		String strIsSelfEval = WI.getStrValue(WI.fillTextValue("is_self_eval"), "1");
		
		strCategory = 	WI.fillTextValue("category");
		if (iAction == 3 || iAction == 4)
		{
			strSQLQuery = 
				" select ques_index, question, is_self_eval, hr_lhs_review_ques.order_no, is_rating, " +
					" hr_lhs_review_ques.catg_index, category " +
					" from hr_lhs_review_ques " +
					" left join hr_lhs_ques_catg on (hr_lhs_review_ques.catg_index = hr_lhs_ques_catg.catg_index) " +
					" where is_valid = 1 ";
			
			// The view separates the two kinds by whether catg_index is null, not by the
			// is_self_eval column.
			if (strIsSelfEval.equals("1"))
				strSQLQuery = new StringBuffer().append(strSQLQuery).append(" and hr_lhs_review_ques.catg_index is null ").toString();
			else
				strSQLQuery = new StringBuffer().append(strSQLQuery).append(" and hr_lhs_review_ques.catg_index is not null ").toString();
			
			if (iAction == 3)
				strSQLQuery = new StringBuffer().append(strSQLQuery).append(" and ques_index = ").append(strInfoIndex).toString();
			
			strSQLQuery = new StringBuffer().append(strSQLQuery).append(" order by hr_lhs_ques_catg.order_no, hr_lhs_review_ques.order_no ").toString();
			
			try 
			{
				rs = dbOP.executeQuery(strSQLQuery);
				
				while (rs.next())
				{
					// Seven elements per question: index, text, is_self_eval, order number,
					// is_rating, category index and category name, the last two null for
					// uncategorized questions.
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(rs.getString(4));
					vRetResult.addElement(rs.getString(5));
					vRetResult.addElement(rs.getString(6));
					vRetResult.addElement(rs.getString(7));
				}
				rs.close();
				
				return vRetResult;
			}
			catch (SQLException sqlE) 
			{
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
		}
		
		String strIsRating = WI.getStrValue(WI.fillTextValue("is_rating"), "0");
		// A category may be blank, but when given it must be digits, like the two flags.
		if (!isInteger(strIsSelfEval) || !isInteger(strIsRating) || (strCategory.length() > 0 && !isInteger(strCategory)))
		{
			strErrMsg = "Invalid question information.";
			return null;
		}
		
		strCategory = WI.getStrValue(strCategory, null);
		// Performance questions must belong to a category; self evaluation questions may have
		// none.
		if (strCategory == null && strIsSelfEval.equals("0")) //is peformance evaluation
		{
			strErrMsg = "Please provide category.";
			return null;
		}
		
		String strQuestion = WI.fillTextValue("question");
		if (strQuestion.length() == 0)
		{
			strErrMsg = "Please provide question.";
			return null;
		}
		strQuestion = WI.getInsertValueForDB(strQuestion, true, null);

		// order_no must be a positive integer. A blank value becomes 0 and is rejected, and
		// non-numeric text makes parseInt throw NumberFormatException.
		int iOrderNo = Integer.parseInt(WI.getStrValue(WI.fillTextValue("order_no"), "0"));
		if (iOrderNo <= 0)
		{
			strErrMsg = "Please provide valid order no.";
			return null;
		}
		
		//check if question exists
		strSQLQuery = 
			new StringBuffer().append(" select ques_index ").
				append(" from hr_lhs_review_ques ").
				append(" where is_valid = 1 ").
				append(" and question = ").append(strQuestion).
				append(" and is_self_eval = ").append(strIsSelfEval).toString();
				
		// Uniqueness is judged within the same is_self_eval value and category, using "is null"
		// for the uncategorized group; an edit excludes the question itself.
		if (strCategory == null)
			strSQLQuery = new StringBuffer().append(strSQLQuery).append(" and catg_index is null ").toString();
		else
			strSQLQuery = new StringBuffer().append(strSQLQuery).append(" and catg_index = ").append(strCategory).toString();
		
		if (iAction == 2)
			strSQLQuery = new StringBuffer().append(strSQLQuery).append(" and ques_index <> ").append(strInfoIndex).toString();
		
		if (dbOP.getResultOfAQuery(strSQLQuery, 0) != null)
		{
			strErrMsg = "Question already exists.";
			return null;
		}
		
		//check if order number exists
		strSQLQuery = 
			new StringBuffer().append(" select ques_index ").
				append(" from hr_lhs_review_ques ").
				append(" where is_valid = 1 ").
				append(" and order_no = ").append(iOrderNo).
				append(" and is_self_eval = ").append(strIsSelfEval).toString();
				
		// Order numbers use the same grouping, so two categories may each have a question numbered
		// 1.
		if (strCategory == null)
			strSQLQuery = new StringBuffer().append(strSQLQuery).append(" and catg_index is null ").toString();
		else
			strSQLQuery = new StringBuffer().append(strSQLQuery).append(" and catg_index = ").append(strCategory).toString();
		
		if (iAction == 2)
			strSQLQuery = new StringBuffer().append(strSQLQuery).append(" and ques_index <> ").append(strInfoIndex).toString();
		
		if (dbOP.getResultOfAQuery(strSQLQuery, 0) != null)
		{
			strErrMsg = "Order number already exists.";
			return null;
		}
		
		try 
		{
			// A null strCategory is appended as the text null, which stores NULL for uncategorized
			// questions.
			if (iAction == 1)
				strSQLQuery = 
					new StringBuffer().append(" insert into hr_lhs_review_ques ").
						append(" (question, is_self_eval, catg_index, order_no, is_rating, created_by, create_date) ").
						append(" values (").
						append(strQuestion).append(", ").append(strIsSelfEval).append(", ").append(strCategory).append(", ").
						append(iOrderNo).append(", ").append(strIsRating).append(", ").
						append(strAuthID).append(", '").append(WI.getTodaysDate()).append("') ").toString();
			else //edit
				strSQLQuery = 
					new StringBuffer().append(" update hr_lhs_review_ques ").
						append(" set question = ").append(strQuestion).
						append(", is_self_eval = ").append(strIsSelfEval).
						append(", catg_index = ").append(strCategory).
						append(", order_no = ").append(iOrderNo).
						append(", is_rating = ").append(strIsRating).
						append(", last_mod_by = ").append(strAuthID).
						append(", last_mod_date = '").append(WI.getTodaysDate()).append("' ").
						append(" where ques_index = ").append(strInfoIndex).toString();
		
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
		}
		catch (SQLException sqlE) 
		{
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		
		return new Vector();
	}
	
	/**
	 * adds/edits/deletes question category
	 * @param dbOP database operations object
	 * @param req request object
	 * @param iAction action to be performed
	 * 	- 0 > delete question category
	 *	- 1 > add question category
	 *	- 2 > edit question category
	 *	- 3 > view question category
	 *	- 4 > view all question categories
	 * @return null on error, vector object with the question categories as data when viewing
	 */
	public Vector operateOnQuesCategory(DBOperation dbOP, HttpServletRequest req, int iAction)
	{
		// Action 0 deletes a category, actions 3 and 4 read, and actions 1 and 2 validate and then
		// insert or update. Actions 0, 2 and 3 need an info_index made only of digits.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null)
		{
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		WebInterface WI = new WebInterface(req);
		
		Vector vRetResult = new Vector();
		String strSQLQuery = null;
		ResultSet rs = null;
		
		String strInfoIndex = WI.fillTextValue("info_index");
		
		if ((iAction == 0 || iAction == 2 || iAction == 3) && !isInteger(strInfoIndex))
		{
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
		
		// Only a category used by a valid question blocks deletion. The row is then deleted
		// outright, unlike review periods and questions, which are only marked invalid.
		if (iAction == 0)
		{
			//check if category is in use
			strSQLQuery =
				new StringBuffer().append(" select ques_index ").
					append(" from hr_lhs_review_ques ").
					append(" where is_valid = 1 ").
					append(" and catg_index = ").append(strInfoIndex).toString();
			
			if (dbOP.getResultOfAQuery(strSQLQuery, 0) != null)
			{
				strErrMsg = "Cannot delete category. Category already in use.";
				return null;
			}
			
			strSQLQuery =
				new StringBuffer().append(" delete from hr_lhs_ques_catg ").
					append(" where catg_index = ").append(strInfoIndex).toString();
							
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
			{
				strErrMsg = "Error in removing question category information.";
				return null;
			}
			
			return new Vector();
		}
		
		if (iAction == 3 || iAction == 4)
		{
			// Three elements per category: index, name and order number, ordered by order number
			// and then by name.
			strSQLQuery = " select catg_index, category, order_no " +
				" from hr_lhs_ques_catg ";
			
			if (iAction == 3)
				strSQLQuery = new StringBuffer().append(strSQLQuery).append(" where catg_index = ").append(strInfoIndex).toString();
			
			//order by order_no then category
			strSQLQuery = new StringBuffer().append(strSQLQuery).append(" order by order_no, category ").toString();
			
			try 
			{
				rs = dbOP.executeQuery(strSQLQuery);
				
				while (rs.next())
				{
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
				}
				rs.close();
				
				return vRetResult;
			}
			catch (SQLException sqlE) 
			{
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
		}
		
		String strCategory = WI.fillTextValue("category");
		if (strCategory.length() == 0)
		{
			strErrMsg = "Please provide category name.";
			return null;
		}
		strCategory = WI.getInsertValueForDB(strCategory, true, null);
		
		// order_no must be a positive integer: a blank value becomes 0 and is rejected, and
		// non-numeric text makes parseInt throw NumberFormatException.
		int iOrderNo = Integer.parseInt(WI.getStrValue(WI.fillTextValue("order_no"), "0"));
		if (iOrderNo <= 0)
		{
			strErrMsg = "Please provide valid order no.";
			return null;
		}
		
		//check if category exists
		strSQLQuery = 
			new StringBuffer().append(" select catg_index from hr_lhs_ques_catg where category = ").
			append(strCategory).toString();
		
		// Category names are unique across all categories; on edit the category itself is
		// excluded, so an unchanged name still saves.
		if (iAction == 2)
			strSQLQuery = new StringBuffer().append(strSQLQuery).append(" and catg_index <> ").append(strInfoIndex).toString();
		
		if (dbOP.getResultOfAQuery(strSQLQuery, 0) != null)
		{
			strErrMsg = "Category already exists.";
			return null;
		}
		
		//check if order no. exists
		strSQLQuery = 
			new StringBuffer().append(" select catg_index from hr_lhs_ques_catg where order_no = ").
				append(iOrderNo).toString();
		
		// Order numbers are also unique across all categories, with the same self-exclusion on
		// edit.
		if (iAction == 2)
			strSQLQuery = new StringBuffer().append(strSQLQuery).append(" and catg_index <> ").append(strInfoIndex).toString();
		
		if (dbOP.getResultOfAQuery(strSQLQuery, 0) != null)
		{
			strErrMsg = "Order No. already exists.";
			return null;
		}
		
		try 
		{
			if (iAction == 1)
				strSQLQuery = 
					new StringBuffer().append(" insert into hr_lhs_ques_catg ").
						append(" (category, order_no) ").
						append(" values (").
						append(strCategory).append(", ").
						append(iOrderNo).append(") ").toString();
			else //edit
				strSQLQuery = 
					new StringBuffer().append(" update hr_lhs_ques_catg ").
						append(" set category = ").append(strCategory).
						append(", order_no = ").append(iOrderNo).
						append(" where catg_index = ").append(strInfoIndex).toString();
		
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
		}
		catch (SQLException sqlE) 
		{
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		
		return new Vector();
	}
	
	/**
	 * gets the incomplete checklist index of the user.
	 * @param dbOP database operations object
	 * @param req request object
	 * @param strUserIndex user's index
	 * @return strSQLQuery checklist index of the user
	 */
	public String getChecklistIndex(DBOperation dbOP, HttpServletRequest req, String strUserIndex)
	{
		// Returns the index of one incomplete checklist for the given employee, or null when there
		// is none; the lookup result is returned as it is.
		if (req.getSession(false).getAttribute("userIndex") == null)
		{
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		String strSQLQuery = 
			new StringBuffer().append(" select checklist_index ").
				append(" from hr_lhs_exit_intv_checklist ").
				append(" join hr_lhs_exit_intv_form on (hr_lhs_exit_intv_checklist.exit_intv_index = hr_lhs_exit_intv_form.exit_intv_index) ").
				append(" where employee_index = ").append(strUserIndex).
				append(" and is_complete = 0 ").toString();
		
		strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
		
		return strSQLQuery;
	}	
	
	/**
	 * gets checklist status of the user
	 * @param dbOP database operations object
	 * @param strUserIndex user's index
	 * @return status of checklist
	 */
	public String getChecklistStatus(DBOperation dbOP, String strUserIndex)
	{
		// Maps is_complete to a status: no checklist gives "N/A", "1" gives "Complete" and any
		// other value gives "Pending". When there are several checklists, only the single value
		// the lookup returns is judged.
		if (strUserIndex == null || strUserIndex.length() == 0)
		{
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
	
		String strSQLQuery = 
			new StringBuffer().append(" select is_complete ").
				append(" from hr_lhs_exit_intv_checklist ").
				append(" join hr_lhs_exit_intv_form on (hr_lhs_exit_intv_checklist.exit_intv_index = hr_lhs_exit_intv_form.exit_intv_index) ").
				append(" where employee_index = ").
				append(strUserIndex).toString();
		
		strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
		
		if (strSQLQuery == null)
			return "N/A";
		else if (strSQLQuery.equals("1"))
			return "Complete";
		
		return "Pending";
	}
	
	/**
	 * gets exit interview form index of the user
	 * @param dbOP database operations object
	 * @param strUserIndex user's index
	 * @return exit interview form index
	 */
	public String getExitIntvIndex(DBOperation dbOP, String strUserIndex)
	{
		// Returns one exit form index for the employee, or null when the employee has no form.
		if (strUserIndex == null || strUserIndex.length() == 0)
		{
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
	
		String strSQLQuery = 
			new StringBuffer().append(" select exit_intv_index ").
				append(" from hr_lhs_exit_intv_form ").
				append(" where employee_index = ").
				append(strUserIndex).toString();
		
		strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
		
		return strSQLQuery;
	}
	
	/**
	 * checks if the employee has not sent the exit interview form.
	 * @param dbOP database operations object
	 * @param strUserIndex user's index
	 * @return true if not sent, false if otherwise
	 */
	public boolean hasNotSentExitIntvForm(DBOperation dbOP, String strUserIndex)
	{
		// A form counts as sent only if it was encoded after the employee's doe value in
		// info_faculty_basic. With no such form, or no basic-info row, the result is true; an
		// empty index returns false, which is the same answer as "already sent".
		if (strUserIndex == null || strUserIndex.length() == 0)
		{
			strErrMsg = "You are logged out. Please login again.";
			return false;
		}
	
		String strSQLQuery = 
			new StringBuffer().
				append(" select exit_intv_index, doe, date_encoded_employee ").
				append(" from hr_lhs_exit_intv_form  ").
				append(" join info_faculty_basic on (hr_lhs_exit_intv_form.employee_index = info_faculty_basic.user_index) ").
				append(" where date_encoded_employee > doe ").
				append(" and employee_index = ").
				append(strUserIndex).toString();
		
		strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
		if (strSQLQuery == null)
			return true;
		
		return false;
	}
	
	/**
	 * submits the user's exit interview form and notifies the users on the notify list.
	 * @param dbOP database operations object
	 * @param req request object
	 * @param strDOE date of employment in mm/dd/yyyy format
	 * @return true if submitted, false otherwise
	 */
	public boolean sendExitIntvForm(DBOperation dbOP, HttpServletRequest req, String strDOE)
	{
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null)
		{
			strErrMsg = "You are logged out. Please login again.";
			return false;
		}
		
		HRNotification hrNot = new HRNotification();
		
		String strSQLQuery = null;
		WebInterface WI = new WebInterface(req);
		ResultSet rs = null;
		
		String strPositionIndex = null;
		String strCIndex = null;
		String strDIndex = null;
		
		Vector vLenOfStay = null;
		
		Vector vNotifyUsers = new Vector();
		
		String strLenOfStayMonth = null;
		String strLenOfStayYear = null;
		
		String strExitIntvIndex = null;
		
		// The session's first_name is used only in the notification text. The already-sent check
		// runs before any field is read, so a repeat submission fails early.
		String strName = (String)req.getSession(false).getAttribute("first_name");
		//checks first if user has already sent the exit interview form
		if (!hasNotSentExitIntvForm(dbOP, strAuthID))
		{
			strErrMsg = "Exit Interview Form already submitted.";
			return false;
		}
		
		// Required answers are checked in question order, so the first missing one decides the
		// message. Q5_RATING, Q6_1 to Q6_9 and Q8_YESNO are optional.
		String strQ1 = WI.fillTextValue("Q1");
		if (strQ1.length() == 0)
		{
			strErrMsg = "Please provide answer for Question #1";
			return false;
		}
		
		String strQ2_1 = WI.fillTextValue("Q2_1");
		if (strQ2_1.length() == 0)
		{
			strErrMsg = "Please provide answer for Question #2";
			return false;
		}
		String strQ2_2 = WI.fillTextValue("Q2_2");
		if (strQ2_2.length() == 0)
		{
			strErrMsg = "Please provide answer for the follow-up question in Question #2";
			return false;
		}
		
		String strQ3 = WI.fillTextValue("Q3");
		if (strQ3.length() == 0)
		{
			strErrMsg = "Please provide answer for Question #3";
			return false;
		}
		
		String strQ4 = WI.fillTextValue("Q4");
		if (strQ4.length() == 0)
		{
			strErrMsg = "Please provide answer for Question #4";
			return false;
		}
		
		String strQ5 = WI.fillTextValue("Q5");
		if (strQ5.length() == 0)
		{
			strErrMsg = "Please provide answer for Question #5";
			return false;
		}
		
		String strQ5Rating = WI.fillTextValue("Q5_RATING");
		
		String strQ6_1 = WI.fillTextValue("Q6_1");
		String strQ6_2 = WI.fillTextValue("Q6_2");
		String strQ6_3 = WI.fillTextValue("Q6_3");
		String strQ6_4 = WI.fillTextValue("Q6_4");
		String strQ6_5 = WI.fillTextValue("Q6_5");
		String strQ6_6 = WI.fillTextValue("Q6_6");
		String strQ6_7 = WI.fillTextValue("Q6_7");
		String strQ6_8 = WI.fillTextValue("Q6_8");
		String strQ6_9 = WI.fillTextValue("Q6_9");
		
		String strQ7 = WI.fillTextValue("Q7");
		if (strQ7.length() == 0)
		{
			strErrMsg = "Please provide answer for Question #7";
			return false;
		}
		
		String strQ8 = WI.fillTextValue("Q8");
		if (strQ8.length() == 0)
		{
			strErrMsg = "Please provide answer for Question #8";
			return false;
		}
		
		String strQ8YesNo = WI.fillTextValue("Q8_YESNO");
		
		// Every answer, optional ones included, passes through getInsertValueForDB and is then
		// appended to the insert without added quotes.
		strQ1 = WI.getInsertValueForDB(strQ1, true, null);
		strQ2_1 = WI.getInsertValueForDB(strQ2_1, true, null);
		strQ2_2 = WI.getInsertValueForDB(strQ2_2, true, null);
		strQ3 = WI.getInsertValueForDB(strQ3, true, null);
		strQ4 = WI.getInsertValueForDB(strQ4, true, null);
		strQ5 = WI.getInsertValueForDB(strQ5, true, null);
		strQ7 = WI.getInsertValueForDB(strQ7, true, null);
		strQ8 = WI.getInsertValueForDB(strQ8, true, null);
		strQ5Rating = WI.getInsertValueForDB(strQ5Rating, true, null);
		strQ6_1 = WI.getInsertValueForDB(strQ6_1, true, null);
		strQ6_2 = WI.getInsertValueForDB(strQ6_2, true, null);
		strQ6_3 = WI.getInsertValueForDB(strQ6_3, true, null);
		strQ6_4 = WI.getInsertValueForDB(strQ6_4, true, null);
		strQ6_5 = WI.getInsertValueForDB(strQ6_5, true, null);
		strQ6_6 = WI.getInsertValueForDB(strQ6_6, true, null);
		strQ6_7 = WI.getInsertValueForDB(strQ6_7, true, null);
		strQ6_8 = WI.getInsertValueForDB(strQ6_8, true, null);
		strQ6_9 = WI.getInsertValueForDB(strQ6_9, true, null);
		strQ8YesNo = WI.getInsertValueForDB(strQ8YesNo, true, null);
		
		//get position, college and department index
		strSQLQuery = 
			new StringBuffer().
				append(" select emp_type_index, c_index, d_index ").
				append(" from info_faculty_basic ").
				append(" where user_index = ").
				append(strAuthID).toString();
		
		try
		{
			// Position, college and department come from info_faculty_basic. With no row they stay
			// null and are appended as the text null.
			rs = dbOP.executeQuery(strSQLQuery);
			if (rs.next())
			{
				strPositionIndex = rs.getString(1);
				strCIndex = rs.getString(2);
				strDIndex = rs.getString(3);
			}
			rs.close();
			
			//compute length of stay
			vLenOfStay = computeLengthOfStay(req, strDOE);
			
			// computeLengthOfStay puts the year at element 0 and the month at element 1, which is
			// why element 1 is read into the month here.
			strLenOfStayMonth = (String)vLenOfStay.elementAt(1);
			strLenOfStayYear = (String)vLenOfStay.elementAt(0);
		
			strSQLQuery =  
				new StringBuffer().
					append(" insert into hr_lhs_exit_intv_form ").
					append(" (employee_index, position_index, c_index, d_index, len_of_stay_year, len_of_stay_month, date_encoded_employee, ").
					append(" Q1, Q2_1, Q2_2, Q3, Q4, Q5, Q5_RATING, Q6_1, Q6_2, Q6_3, Q6_4, Q6_5, Q6_6, Q6_7, Q6_8, Q6_9, Q7, Q8, Q8_YESNO) ").
					append(" values (").
					append(strAuthID).append(", ").append(strPositionIndex).append(", ").append(strCIndex).append(", ").
					append(strDIndex).append(", ").append(strLenOfStayYear).append(", ").append(strLenOfStayMonth).append(", '").
					append(WI.getTodaysDate()).append("', ").append(strQ1).append(", ").append(strQ2_1).append(", ").append(strQ2_2).
					append(", ").append(strQ3).append(", ").append(strQ4).append(", ").append(strQ5).append(", ").append(strQ5Rating).append(", ").
					append(strQ6_1).append(", ").append(strQ6_2).append(", ").append(strQ6_3).append(", ").append(strQ6_4).
					append(", ").append(strQ6_5).append(", ").append(strQ6_6).append(", ").append(strQ6_7).append(", ").append(strQ6_8).append(", ").
					append(strQ6_9).append(", ").append(strQ7).append(", ").append(strQ8).append(", ").append(strQ8YesNo).append(") ").toString();
			
			// The form is inserted first. Then the highest exit_intv_index for this employee is
			// taken as the new form's index, and only after that is the checklist row created
			// against it.
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
						
			//get the latest exit interview index of the employee
			strSQLQuery = 
				new StringBuffer().append(" select max(exit_intv_index) ").
					append(" from hr_lhs_exit_intv_form ").
					append(" where employee_index = ").
					append(strAuthID).toString();
					
			strExitIntvIndex = dbOP.getResultOfAQuery(strSQLQuery, 0);
		
			if (strExitIntvIndex == null)
			{
				strErrMsg = "Error in retrieving exit interview form index.";
				return false;
			}
			
			strSQLQuery = 
				new StringBuffer().
					append(" insert into hr_lhs_exit_intv_checklist ").
					append(" (exit_intv_index) ").
					append(" values (").append(strExitIntvIndex).append(") ").toString();
			
			// The new checklist holds only the form index, so getPendingEmployeeLeavingChecklist
			// lists it while is_complete is 0, and operateOnExitIntvChecklist fills it in later.
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
			
			//get notify account listing
			strSQLQuery = " select user_index from hr_lhs_notify_target where user_index is not null ";
			// Every filled notify slot is mailed, so a user who holds two slots receives two
			// emails.
			rs = dbOP.executeQuery(strSQLQuery);
			while (rs.next())
				vNotifyUsers.addElement(rs.getString(1));
			rs.close();
			
			String strMessage = 
				new StringBuffer().append(" Employee Exit Interview was submitted by ").append(strName).
					append(" today, ").append(WI.formatDate(WI.getTodaysDate(1), 6)).append(".").
					append(" Please update his/her exit interview checklist. Thank You.").toString();
			
			//notify using email
			for (int i = 0; i < vNotifyUsers.size(); i++)
				hrNot.notifyThruEmail(dbOP, (String)vNotifyUsers.elementAt(i), "Employee Exit Interview", strMessage);
			
			// Emails are sent after both inserts, and their outcome does not change the true
			// result.
			return true;
		}
		catch (SQLException sqlE) 
		{
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return false;
		}
	}
	
	/**
	 * search employee's performance evaluations.
	 * @param dbOP database operations object
	 * @param req request object
	 * @return null if none found or on error, vector object with list of employee information and evaluations
	 */
	public Vector searchEmployeePerformance(DBOperation dbOP, HttpServletRequest req)
	{
		// Lists employees for one review period, one page at a time. The form fields choose
		// between employees who have submitted a self evaluation and employees who have not, and
		// add optional filters and sorting.
		if (req.getSession(false).getAttribute("userIndex") == null)
		{
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		
		Vector vRetResult = new Vector();
		
		// The page number defaults to 1 when jumpto is blank or "0".
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"), "0");
		
		if (strJumpTo.equals("0"))
			strJumpTo = "1";
		
		// view_all sets the shared defSearchSize to 0 and nothing here sets it back, so later
		// searches on this object also use 0.
		if (WI.fillTextValue("view_all").length() > 0)
			defSearchSize = 0;
		
		String strRPIndex = WI.fillTextValue("rp_index");
		String strEmpIndex = WI.fillTextValue("user_index");
		
		if (!isInteger(strRPIndex))
		{
			strErrMsg = "No Review Period Selected.";
			return null;
		}
		
		// user_index here is an employee ID typed by the user. It is mapped to the internal index
		// and then narrows the query to that employee.
		if (strEmpIndex.length() > 0)
		{
			strEmpIndex = dbOP.mapUIDToUIndex(strEmpIndex);
			if (strEmpIndex == null)
			{
				strErrMsg = "Employee ID " + WI.fillTextValue("user_index") + " does not exist or is inactive.";
				return null;
			}
		}
		
		String strEmpCatg = WI.fillTextValue("employee_category");
		// Category "1" selects teaching staff, any other non-empty value selects non-teaching
		// staff, and a blank value adds no filter.
		if (strEmpCatg.length() > 0)
		{
			if (strEmpCatg.equals("1")) //teaching staff
				strEmpCatg = " and teaching_staff = 1 ";
			else //non-teaching
				strEmpCatg = " and teaching_staff <> 1 ";
		}
		
		String strCon = null;
		String[] astrFieldName = 
			{"info_faculty_basic.pt_ft ", "info_faculty_basic.c_index", "info_faculty_basic.d_index"};
		
		String[] astrFieldValue = 
			{WI.fillTextValue("pt_ft"), WI.fillTextValue("c_index"), WI.fillTextValue("d_index")};
		
		String[] astrCon = 
			{"=", "=", "="};
		
		boolean[] abolIsString = 
			{false, false, false};
		
		// The three filters compare pt_ft, college and department with "=" as non-string values;
		// the inherited helper builds the condition text from these parallel arrays.
		strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon, abolIsString);
		
		String strSortCon = null;
		String[] astrSortByFieldName = 
			{WI.fillTextValue("sort_by1"), WI.fillTextValue("sort_by2"), WI.fillTextValue("sort_by3")};
			
		String[] astrAscDesc = 
			{WI.fillTextValue("sort_by1_con"), WI.fillTextValue("sort_by2_con"), WI.fillTextValue("sort_by3_con")};
		
		// Up to three sort fields and their directions come from the form; with none chosen, the
		// list is ordered by last name.
		strSortCon = super.constructSortByCondition(astrSortByFieldName, astrAscDesc);
		
		if (strSortCon.length() == 0)
			strSortCon = " order by lname ";
		
		if (strEmpIndex.length() > 0)
			strCon = new StringBuffer().append(strCon).append(" and user_table.user_index = ").append(strEmpIndex).toString();
		
		try 
		{
			// with_self_eval "1" lists employees who submitted a self evaluation for the period,
			// with their performance evaluation index, supervisor and answerCount, the number of
			// non-null performance answers. Any other value lists active employees with no
			// submitted self evaluation for the period.
			if (WI.fillTextValue("with_self_eval").equals("1"))
			{
				strSQLQuery = 
					new StringBuffer().append(" select hr_lhs_self_eval_main.rp_index, self_eval_main_index, perf_eval_main_index, id_number, ").
						append(" fname, mname, lname, c_name, d_name, is_perf_reviewd, IM, user_table.user_index, answerCount ").
						append(" from hr_lhs_self_eval_main ").
						append(" join user_table on (user_table.user_index = hr_lhs_self_eval_main.encoded_by) ").
						
						append(" join info_faculty_basic on (info_faculty_basic.user_index = user_table.user_index) ").
						append(" left join college on (college.c_index = info_faculty_basic.c_index) ").
						append(" left join department on (department.d_index = info_faculty_basic.d_index) ").
						
						append(" left join hr_lhs_perf_eval_main on (hr_lhs_self_eval_main.rp_index = hr_lhs_perf_eval_main.rp_index ").
						append(" and hr_lhs_self_eval_main.encoded_by = hr_lhs_perf_eval_main.emp_evaluated) ").
						
						append(" left join (")
							.append("      select info_index, user_index as UI, immediate_supervisor as IM ")
							.append("      from hr_info_service_rcd ")
							.append("      where hr_info_service_rcd.is_valid = 1 and hr_info_service_rcd.is_del = 0 ")
							.append("      and (validity_date_to is null or validity_date_to >= '").append(WI.getTodaysDate()).append("') ")
							.append(" ) as DT on DT.UI = user_table.user_index ").
						
						append(" left join ( ")
							.append("      select perf_eval_main_index as PEMI, count(*) as answerCount  ")
							.append("      from hr_lhs_perf_eval ")
							.append("      where answer is not null ")
							.append("      group by perf_eval_main_index ")
						.append(" ) as DT2 on DT2.PEMI = perf_eval_main_index ").
						
						append(" where user_table.is_valid = 1 and user_table.is_del = 0 and is_updated = 1 ").
						
						//check if user is not resigned yet
						append(" and (expire_date is null or expire_date > '").append(WI.getTodaysDate()).append("') ").
						
						append(" and hr_lhs_self_eval_main.rp_index = ").append(strRPIndex).
						append(strEmpCatg).append(strCon).append(strSortCon).toString();
			}
			else
			{
				// The second query fills the self evaluation columns with null and 0, so both
				// queries return the same 13 columns in the same order.
				strSQLQuery = 
					new StringBuffer().append(" select null, null, null, id_number, ").
						append(" fname, mname, lname, c_name, d_name, 0, IM, user_table.user_index, 0 ").
						append(" from user_table ").
						
						append(" join info_faculty_basic on (user_table.user_index = info_faculty_basic.user_index) ").
						append(" left join college on (college.c_index = info_faculty_basic.c_index) ").
						append(" left join department on (department.d_index = info_faculty_basic.d_index) ").
						
						append(" left join (")
							.append("      select info_index, user_index as UI, immediate_supervisor as IM ")
							.append("      from hr_info_service_rcd ")
							.append("      where hr_info_service_rcd.is_valid = 1 and hr_info_service_rcd.is_del = 0 ")
							.append("      and (validity_date_to is null or validity_date_to >= '").append(WI.getTodaysDate()).append("') ")
							.append(" ) as DT on DT.UI = user_table.user_index ").
					
						append(" where user_table.is_valid = 1 and user_table.is_del = 0 ").
						//check if user is not resigned yet
						append(" and (expire_date is null or expire_date >= '").append(WI.getTodaysDate()).append("') ").
						
						append(" and not exists( ").
						append("     select encoded_by from hr_lhs_self_eval_main ").
						append("     where hr_lhs_self_eval_main.encoded_by = user_table.user_index ").
						append("     and is_updated = 1 ").
						append("     and rp_index = ").append(strRPIndex).
						append(" ) ").
						append(strEmpCatg).append(strCon).append(strSortCon).toString();
			}
		
			// 13 is the column count of either query; jumpto and defSearchSize select the page.
			vRetResult = executeQuery(strSQLQuery, 13, dbOP, strJumpTo, defSearchSize); 
			
			if (vRetResult == null || vRetResult.size() == 0)
			{
				strErrMsg = "No Result Found.";
				return null;
			}
				
			return vRetResult;
		}
		catch (SQLException sqlE) 
		{
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}
	
	/**
	 * computes the length of stay of the employee
	 * @param req request object
	 * @param strDOE date of employment
	 * @return vRetResult containing the year and month position of the vector
	 */
	public Vector computeLengthOfStay(HttpServletRequest req, String strDOE)
	{
		// Counts whole years and months from strDOE (mm/dd/yyyy) to today's date (year-month-day),
		// ignoring days. Example: employment month 10 and current month 3, five calendar years
		// apart; 10 is after 3, so months = 3 + 12 - 10 = 5 and years = 5 - 1 = 4. Returns null
		// when the session is gone.
		if (req.getSession(false).getAttribute("userIndex") == null)
		{
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		WebInterface WI = new WebInterface(req);
		
		Vector vRetResult = new Vector();
		int iLenOfStayYear = 0;
		int iLenOfStayMonth = 0;
		
		//[0] = Year, [1] = Month, [2] = Day
		String[] strCurrentYear = WI.getTodaysDate().split("-");
		String[] strDateDOE = strDOE.split("/");
		
		int iCurrentYear = Integer.parseInt(strCurrentYear[0]);
		int iCurrentMonth = Integer.parseInt(strCurrentYear[1]);
		
		// strDOE must split on "/" into at least three numeric parts; otherwise an index or
		// NumberFormatException is thrown.
		int iEmploymentYear = Integer.parseInt(strDateDOE[2]);
		int iEmploymentMonth = Integer.parseInt(strDateDOE[0]);
		
		iLenOfStayYear = iCurrentYear - iEmploymentYear;
		
		if (iEmploymentMonth > iCurrentMonth) 
		{
			iLenOfStayMonth = iCurrentMonth + 12 - iEmploymentMonth;
			iLenOfStayYear--;
		}
		else 
		{
			iLenOfStayMonth = iCurrentMonth - iEmploymentMonth;
		}
		
		vRetResult.addElement(Integer.toString(iLenOfStayYear));
		vRetResult.addElement(Integer.toString(iLenOfStayMonth));
		
		return vRetResult;
	}	
	
	/**
	 * gets the corresponding self evaluation reference of the performance evaluation.
	 * @param dbOP database operations object
	 * @param req request object
	 * @param strPEMI performance evaluation main index
	 * @return self evaluation main index if referencing was successful, null otherwise
	 */
	public String getCorrespondingSEMI(DBOperation dbOP, HttpServletRequest req, String strPEMI)
	{
		// Finds the self evaluation that pairs with a performance evaluation, or returns null with
		// a message when the index is blank or has no pair.
		if (req.getSession(false).getAttribute("userIndex") == null)
		{
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		if (strPEMI == null || strPEMI.length() == 0)
		{
			strErrMsg = "Cannot reference performance evaluation.";
			return null;
		}
		
		// The pair is the self evaluation from the same review period written by the evaluated
		// employee.
		String strSQLQuery = 
			new StringBuffer()
				.append(" select self_eval_main_index ")
				.append("from hr_lhs_perf_eval_main ")
				.append(" join hr_lhs_self_eval_main on (hr_lhs_self_eval_main.rp_index = hr_lhs_perf_eval_main.rp_index) ")
				.append("and hr_lhs_self_eval_main.encoded_by = hr_lhs_perf_eval_main.emp_evaluated ")
				.append(" where perf_eval_main_index = ").append(strPEMI).toString();
		
		strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
		
		if (strSQLQuery == null)
		{
			strErrMsg = "Error in getting self evaluation reference.";
			return null;
		}
		
		return strSQLQuery;
	}
	
	/**
	 * gets all finalized performance evaluations conducted by the user as supervisor
	 * @param dbOP database operations object
	 * @param req request object
	 * @return vRetResult containing the performance evaluations
	 */
	public Vector getSupervisorFinalizedEvaluations(DBOperation dbOP, HttpServletRequest req)
	{
		// Lists evaluations the session user supervises whose matching self evaluation is marked
		// reviewed. Each takes five elements: evaluation index, period title, open-from and
		// open-to dates, and the employee's formatted name. unfinalizeSelfEval removes a row from
		// this list.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null)
		{
			strErrMsg = "You are logged out by the system. Please login again.";
			return null;
		}
		
		String strSQLQuery = null;
		Vector vRetResult = new Vector();
		
		ResultSet rs = null;
		strSQLQuery = 
			new StringBuffer()
				.append(" select perf_eval_main_index, rp_title, period_open_fr, period_open_to, fname, mname, lname ")
				.append(" from hr_lhs_perf_eval_main ")
				.append(" join HR_LHS_REVIEW_PERIOD on (HR_LHS_REVIEW_PERIOD.rp_index = hr_lhs_perf_eval_main.rp_index)")
				.append(" join user_table on (user_table.user_index = hr_lhs_perf_eval_main.emp_evaluated)")
				.append(" join hr_lhs_self_eval_main on (hr_lhs_self_eval_main.rp_index = hr_lhs_perf_eval_main.rp_index) ")
				.append(" and hr_lhs_self_eval_main.encoded_by = hr_lhs_perf_eval_main.emp_evaluated ")
				.append(" where is_perf_reviewd = 1 ")
				.append(" and supervisor = ").append(strAuthID).toString();
		
		try 
		{
			rs = dbOP.executeQuery(strSQLQuery);
			
			while (rs.next())
			{
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(3)));
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(4)));
				vRetResult.addElement(WebInterface.formatName(rs.getString(5), rs.getString(6), rs.getString(7), 4));
			}
			rs.close();
			
			if (vRetResult.size() != 0)
				return vRetResult;
			
			strErrMsg = "No finalized evaluations found.";
			return null;
		}
		catch (SQLException sqlE) 
		{
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}
	
	/**
	 * checks whether the user is the evaluated employee or the supervisor of the performance evaluation
	 * @param dbOP database operations object
	 * @param req request object
	 * @param strPEMI performance evaluation main index
	 * @return true if user may view the page, false otherwise
	 */
	public boolean isAllowedToViewPage(DBOperation dbOP, HttpServletRequest req, String strPEMI)
	{
		// True when the session user is either the evaluated employee or the recorded supervisor
		// of the evaluation.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null)
		{
			strErrMsg = "You are logged out by the system. Please login again.";
			return false;
		}
		
		String strSQLQuery = 
			new StringBuffer().append(" select perf_eval_main_index from hr_lhs_perf_eval_main ").
				append(" where perf_eval_main_index = ").append(strPEMI).
				append(" and (emp_evaluated = ").append(strAuthID).append(" or supervisor = ").append(strAuthID).append(") ").toString();
		
		if (dbOP.getResultOfAQuery(strSQLQuery, 0) == null)
			return false;
		
		return true;
	}
	
	/**
	 * allows the supervisor to change self evaluation irregularities through unfinalizing the self evaluation
	 * @param dbOP database operations object
	 * @param req request object
	 * @param strSEMI self evaluation main index
	 * @return true if un-finalization is successful, false otherwise
	 */
	public boolean unfinalizeSelfEval(DBOperation dbOP, HttpServletRequest req, String strSEMI)
	{
		// Clearing is_perf_reviewd while is_updated stays 1 puts the self evaluation back into
		// getPendingPerformanceEvaluations and makes isSelfEvalMainReviewd false, so the
		// supervisor can review it again. strSEMI must not be null.
		if (req.getSession(false).getAttribute("userIndex") == null)
		{
			strErrMsg = "You are logged out by the system. Please login again.";
			return false;
		}
		
		if (strSEMI.length() == 0)
		{
			strErrMsg = "Error in passing reference index.";
			return false;
		}
		
		String strSQLQuery = 
			new StringBuffer().append(" update hr_lhs_self_eval_main set is_perf_reviewd = 0 ").
				append(" where self_eval_main_index = ").append(strSEMI).toString();
		
		if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
		{
			strErrMsg = "Error in SQL Query.";
			return false;
		}
		
		return true;
	}
	
	/**
	 * gets employee exit interview form information
	 * @param dbOP database operations object
	 * @param req request object
	 * @return vRetResult containing the list of exit interview forms
	 */
	public Vector getEmpExitIntvForms(DBOperation dbOP, HttpServletRequest req)
	{
		if (req.getSession(false).getAttribute("userIndex") == null)
		{
			strErrMsg = "You are logged out by the system. Please login again.";
			return null;
		}
		
		WebInterface WI = new WebInterface(req);
		
		String strSQLQuery = null;
		Vector vRetResult = new Vector();
		ResultSet rs = null;
		
		// The field holds an employee ID, which mapUIDToUIndex converts to the internal index; a
		// blank ID and an unknown ID get different messages.
		String strUserIndex = WI.fillTextValue("user_index");
		
		if (strUserIndex.length() == 0)
		{
			strErrMsg = "Please provide employee id.";
			return null;
		}
		strUserIndex = dbOP.mapUIDToUIndex(strUserIndex);
		if (strUserIndex == null)
		{
			strErrMsg = "Employee does not exist or is invalidated.";
			return null;
		}
		
		// Employment type is an inner join, so a form whose position_index has no type row is left
		// out; college and department may be null.
		strSQLQuery = 
			new StringBuffer()
				.append(" select exit_intv_index, emp_type_name, c_name, d_name, date_encoded_employee, hr_encoded_by ")
				.append(" from hr_lhs_exit_intv_form ")
				.append(" join hr_employment_type on (hr_employment_type.emp_type_index = hr_lhs_exit_intv_form.position_index) ")
				.append(" left join college on (college.c_index = hr_lhs_exit_intv_form.c_index) ")
				.append(" left join department on (department.d_index = hr_lhs_exit_intv_form.d_index) ")
				.append(" where employee_index = ").append(strUserIndex).toString(); 
		
		try 
		{
			rs = dbOP.executeQuery(strSQLQuery);
			
			while (rs.next())
			{
				// Six elements per form: index, position type, college, department, submission
				// date and hr_encoded_by, which is non-null once HR has finalized the form.
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(rs.getString(4));
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(5)));
				vRetResult.addElement(rs.getString(6));
			}
			rs.close();
			
			if (vRetResult.size() != 0)
				return vRetResult;
			
			strErrMsg = "No exit interview forms found.";
			return null;
		}
		catch (SQLException sqlE) 
		{
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}
}
