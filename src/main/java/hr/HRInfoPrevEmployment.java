/*
 * Handles one person's previous-employment records for an HR screen, using either the employee
 * history table or the applicant history table. operateOnPrevEmployment checks the session login
 * and validates the record index for delete, edit and select-to-edit. It then maps the posted ID
 * to an internal user index, calls a private delete, add or edit helper, and re-reads the list
 * through viewPrevEmp. The bolIsApplicant field is set there when the request flag applicant_
 * equals 1, and each helper reads it to pick its table. strErrMsg holds the message from the last
 * failure and is read through getErrMsg after a null or false result.
 */
package hr;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.CommonUtil;
import utility.DBOperation;
import utility.ErrorLog;
import utility.WebInterface;

public class HRInfoPrevEmployment {

	/**
	 * Holds the message for the most recent failure; it is not cleared on success, so callers read
	 * it only after a null or false result.
	 */
	private String strErrMsg = null;
	/**
	 * When true, every helper uses HR_APPL_INFO_EMP_HIST and the ID is mapped as an applicant ID;
	 * otherwise HR_INFO_EMP_HIST is used. Only operateOnPrevEmployment sets it, and only to true.
	 */
	boolean bolIsApplicant = false;
	
	public String getErrMsg() {
		return this.strErrMsg;
	}

	/**
	@ iAction 0/1/2/3/4 - delete/add/edit/edit(select to edit)/view
	*/	
		
	public Vector operateOnPrevEmployment(DBOperation dbOP, HttpServletRequest req, int iAction	) {
		if(new WebInterface(req).fillTextValue("applicant_").compareTo("1") == 0)
			bolIsApplicant = true;
		Vector vRetResult = new Vector();
		String strInfoIndex = null;


		// The logged-in user's index is written as LAST_MODIFIED_BY or ENCODED_BY in every write.
		String strAuthID = (String) req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null) {
			strErrMsg = " You are logged out of the system. Please relogin.";
			return null;
		}

		// Delete, edit and select-to-edit each target one row, so they need info_index; add and
		// view never read it and leave strInfoIndex null.
		if (iAction == 2 || iAction == 3 || iAction == 0) {
			strInfoIndex = req.getParameter("info_index");
			if (strInfoIndex == null || strInfoIndex.trim().length() < 1) {
				strErrMsg = " Invalid information index. Please try again.";
				return null;
			}
			// info_index goes into the SQL unquoted, so it must be a number
			try {
				Long.parseLong(strInfoIndex.trim());
			}
			catch(NumberFormatException nfe) {
				strErrMsg = " Invalid information index. Please try again.";
				return null;
			}
		}

		// The ID is taken from the request parameter first, then from a request attribute of the
		// same name.
		String strEmpIndex = req.getParameter("emp_id");
		if (strEmpIndex == null || strEmpIndex.trim().length() == 0) {
			strEmpIndex = (String) req.getAttribute("emp_id");
			if (strEmpIndex == null || strEmpIndex.trim().length() == 0){
				strErrMsg = "ID can't be empty.";
				return null;
			}
		}		
			// Converts the visible ID to the internal index stored as user_index in the tables; a
			// null result means no matching record and is handled below.
			if(bolIsApplicant)
				strEmpIndex = new HRUtil().mapApplIDtoApplIndex(dbOP, strEmpIndex);
			else
				strEmpIndex = dbOP.mapUIDToUIndex(strEmpIndex);

		if (strEmpIndex == null) {
			if(!bolIsApplicant)	
				strErrMsg = "Employee has no profile.";
			else
				strErrMsg = "Applicant is not created yet.";
			return null;
		}

		
		
		// Each write action re-reads the whole list (info index null) so the page shows the
		// updated rows; action 3 reads only the chosen row to fill the edit form.
		switch (iAction) {
			case 0:
				if (!deletePrevEmp(dbOP, req, strAuthID, strInfoIndex))
					return null;
				vRetResult = viewPrevEmp(dbOP, strEmpIndex, null);
				break;

			case 1:
				if (!addPrevEmp(dbOP, req, strEmpIndex, strAuthID))
					return null;
				vRetResult = viewPrevEmp(dbOP, strEmpIndex, null);
				break;

			case 2:
				if (!editPrevEmp(dbOP, req, strAuthID, strInfoIndex))
					return null;
				vRetResult = viewPrevEmp(dbOP, strEmpIndex, null);
				break;

			case 3:
				vRetResult = viewPrevEmp(dbOP, strEmpIndex, strInfoIndex);
				break;

			case 4:
				vRetResult = viewPrevEmp(dbOP, strEmpIndex, null);
				break;
		}
		return vRetResult;
	}

	/**
	 * Runs one SELECT on the person's active rows (is_del=0, is_valid=1), optionally narrowed to
	 * one info_index. Each row is flattened into 16 consecutive elements in select order, so row k
	 * starts at index 16*k, salary sits at offset 5 and INFO_INDEX at offset 11. Returns null when
	 * no rows match or the query fails.
	 */
	private Vector viewPrevEmp(DBOperation dbOP, String strEmpIndex, String strInfoIndex) {
		String strSQLQuery = null;
		java.sql.ResultSet rs = null;
		Vector vRetResult = new Vector();
		String strTargetTable = null;
		if(bolIsApplicant)
			strTargetTable = "HR_APPL_INFO_EMP_HIST";
		else	
			strTargetTable = "HR_INFO_EMP_HIST";
		
		strSQLQuery = new StringBuffer().append(" select COMPANY_NAME, ADDRESS, CONTACT_NUMBER,  POSITION, DEPT, SALARY, DOE_, DOL_ , ACHIEVEMENT , RESPONSIBILITY ,  REASON_OF_LEAVING, INFO_INDEX,EMP_STATUS_INDEX, IS_ADMIN ,probationay_date, regular_date  from ").append(strTargetTable).append(" where is_del=0 and is_valid =1 and user_index=").append(strEmpIndex).toString();
		if (strInfoIndex != null && strInfoIndex.trim().length() > 0) {
			strSQLQuery = new StringBuffer().append(strSQLQuery).append(" and info_index = ").append(strInfoIndex).toString();
		}

		try {
			rs = dbOP.executeQuery(strSQLQuery);
			while (rs.next()) {
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(rs.getString(4));
				vRetResult.addElement(rs.getString(5));
					// A zero salary, which getFloat also returns for SQL NULL, is stored as null
					// so the page shows a blank. Other values are formatted by
					// CommonUtil.formatFloat with flag true.
					if(rs.getFloat(6) != 0f) 
						vRetResult.addElement(utility.CommonUtil.formatFloat(rs.getFloat(6), true));
					else vRetResult.addElement(null);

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
			}
			rs.close();
		} catch (SQLException sqlE) {
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError(new StringBuffer().append("Error in SELECT query ").append(strTargetTable).append(" TABLE").toString(), strErrorToLog, "HRInfoPrevEmployment", "viewPrevEmp(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		// vRetResult is never null here; the check turns an empty result into null.
		if (vRetResult == null || vRetResult.size() == 0) {
			return null;
		}
		return vRetResult;
	}

	/**
	 * Overwrites every column of one row, chosen by info_index, from the posted form fields. An
	 * empty field becomes SQL NULL, and is_admin becomes 0. Returns false with strErrMsg set on a
	 * bad salary or when no row is updated.
	 */
	private boolean editPrevEmp(DBOperation dbOP, HttpServletRequest req, String strAuthID, String strInfoIndex) {
		String strSQLQuery = null;
		WebInterface WI = new WebInterface(req);
		
		String strTargetTable = null;
		if(bolIsApplicant)
			strTargetTable = "HR_APPL_INFO_EMP_HIST";
		else	
			strTargetTable = "HR_INFO_EMP_HIST";

			
		// Salary must parse as a float and be zero or more, so "-5" and "abc" both fail before any
		// database work. A blank entry is set to null, which StringBuffer appends as the text
		// null, giving SALARY = null.
		String strTemp = WI.fillTextValue("salary");
		if(strTemp != null && strTemp.length() > 0) {
			try {
				float fTemp = 0f;
				fTemp =Float.parseFloat(strTemp);				
				if(fTemp < 0f) {
					strErrMsg = " Invalid salary entry";
					return false;
				}
			}
			catch(NumberFormatException nfe) {
				strErrMsg = " Invalid salary entry";
				return false;
			}
		}
		else 	
			strTemp = null;
				
		
		// Salary is appended as raw text after the numeric check above. The other fields go
		// through getInsertValueForDB, which substitutes the given default for empty input.
		strSQLQuery = new StringBuffer().append(" update ").append(strTargetTable).append(" set COMPANY_NAME=").append(WI.getInsertValueForDB(req.getParameter("compname"), true, "NULL")).append(", ADDRESS = ").append(WI.getInsertValueForDB(req.getParameter("caddress"), true, "NULL")).append(", CONTACT_NUMBER = ").append(WI.getInsertValueForDB(req.getParameter("phoneno"), true, "NULL")).append(", POSITION = ").append(WI.getInsertValueForDB(req.getParameter("position"), true, "NULL")).append(", DEPT = ").append(WI.getInsertValueForDB(req.getParameter("dept"), true, "NULL")).append(", SALARY = ").append(strTemp).append(", DOE_ = ").append(WI.getInsertValueForDB(req.getParameter("doe"), true, "NULL")).append(", DOL_ = ").append(WI.getInsertValueForDB(req.getParameter("dol"), true, "NULL")).append(", ACHIEVEMENT = ").append(WI.getInsertValueForDB(req.getParameter("awards"), true, "NULL")).append(", RESPONSIBILITY = ").append(WI.getInsertValueForDB(req.getParameter("responsibility"), true, "NULL")).append(", REASON_OF_LEAVING = ").append(WI.getInsertValueForDB(req.getParameter("rol"), true, "NULL")).append(", EMP_STATUS_INDEX = ").append(WI.getInsertValueForDB(req.getParameter("status"), true, "NULL")).append(", IS_ADMIN = ").append(WI.getInsertValueForDB(req.getParameter("is_admin"), true, "0")).append(", probationay_date=").append(WI.getInsertValueForDB(WI.fillTextValue("probationary_date"),true,null))
		.append(", regular_date=").append(WI.getInsertValueForDB(WI.fillTextValue("regular_date"),true,null))
		.append(", LAST_MODIFIED_DATE ='").append(WI.getTodaysDate()).append("'")		
		.append(", LAST_MODIFIED_BY =").append(strAuthID).append(" where info_index = ").append(strInfoIndex).toString();

		// Passes the session's login_log_index, the table name and true to executeUpdateWithTrans.
		// Fewer than one affected row counts as failure, including an info_index that matches no
		// row.
		if (dbOP.executeUpdateWithTrans(strSQLQuery, (String) req.getSession(false).getAttribute("login_log_index"), strTargetTable, true) < 1) {
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError(new StringBuffer().append("Error in UPDATE query ").append(strTargetTable).append(" TABLE").toString(), strErrorToLog, "HRInfoPrevEmployment", "editPrevEmp(..)");
			System.out.println(strSQLQuery);
			return false;
		}
		return true;
	}

	/**
	 * Inserts a new history row for the mapped user index, stamping CREATE_DATE with today's date
	 * and ENCODED_BY with the logged-in user. Returns false with strErrMsg set on validation or
	 * insert failure.
	 */
	private boolean addPrevEmp(DBOperation dbOP, HttpServletRequest req, String strEmpIndex, String strAuthID) {
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		
		String strTargetTable = null;
		if(bolIsApplicant)
			strTargetTable = "HR_APPL_INFO_EMP_HIST";
		else	
			strTargetTable = "HR_INFO_EMP_HIST";
			
		// Company name is the only required field, and this check stops before any database work.
		if (WI.fillTextValue("compname").length() == 0) {			
			strErrMsg = "Please enter Previous company name.";
			return false;
		}
		
		// Same salary rule as in editPrevEmp: if present, it must parse and not be negative.
		String strTemp = WI.fillTextValue("salary");
		if(strTemp != null && strTemp.length() > 0) {
			try {
				float fTemp = 0f;
				fTemp =Float.parseFloat(strTemp);				
				if(fTemp < 0f) {
					strErrMsg = " Invalid salary entry";
					return false;
				}
			}
			catch(NumberFormatException nfe) {
				strErrMsg = " Invalid salary entry";
				return false;
			}
		}
		
	// Salary here goes through getInsertValueForDB from the raw parameter, so a blank salary gets
	// the NULL default. The column list and the values list must stay in the same order, ending
	// with IS_ADMIN, probationay_date and regular_date.
	strSQLQuery = new StringBuffer().append(" insert into ").append(strTargetTable).append(" (USER_INDEX, COMPANY_NAME ").append(", ADDRESS, CONTACT_NUMBER, POSITION, DEPT , SALARY, DOE_ , DOL_ ").append(", ACHIEVEMENT,RESPONSIBILITY, REASON_OF_LEAVING, EMP_STATUS_INDEX ").append(", CREATE_DATE, ENCODED_BY,IS_ADMIN, probationay_date, regular_date)").append(" values (").append(strEmpIndex).append(", ").append(WI.getInsertValueForDB(req.getParameter("compname"), true, "NULL")).append(", ").append(WI.getInsertValueForDB(req.getParameter("caddress"), true, "NULL")).append(", ").append(WI.getInsertValueForDB(req.getParameter("phoneno"), true, "NULL")).append(", ").append(WI.getInsertValueForDB(req.getParameter("position"), true, "NULL")).append(", ").append(WI.getInsertValueForDB(req.getParameter("dept"), true, "NULL")).append(", ").append(WI.getInsertValueForDB(req.getParameter("salary"), true, "NULL")).append(", ").append(WI.getInsertValueForDB(req.getParameter("doe"), true, "NULL")).append(", ").append(WI.getInsertValueForDB(req.getParameter("dol"), true, "NULL")).append(", ").append(WI.getInsertValueForDB(req.getParameter("awards"), true, "NULL")).append(", ").append(WI.getInsertValueForDB(req.getParameter("responsibility"), true, "NULL")).append(", ").append(WI.getInsertValueForDB(req.getParameter("rol"), true, "NULL")).append(", ").append(WI.getInsertValueForDB(req.getParameter("status"), true, "NULL")).append(", '").append(WI.getTodaysDate()).append("', ").append(strAuthID).append(", ").append(WI.getInsertValueForDB(req.getParameter("is_admin"), true, "0")).append(",")
		.append(WI.getInsertValueForDB(WI.fillTextValue("probationary_date"),true,null)).append(",")
		.append(WI.getInsertValueForDB(WI.fillTextValue("regular_date"),true,null)).append(")").toString();

		// Called with a null log index, a null table and false, unlike the two update paths; an
		// insert affecting fewer than one row is treated as failure.
		if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 1) {
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError(new StringBuffer().append("Error in INSERT query ").append(strTargetTable).append(" TABLE").toString(), strErrorToLog, "HRInfoPrevEmployment", "addPrevEmp(..)");
			System.out.println(strSQLQuery);
			return false;
		}
		return true;
	}

	/**
	 * Soft-deletes a row by setting is_del=1 and is_valid=0, so viewPrevEmp stops returning it
	 * while the row stays in the table. It also records who made the change and the date.
	 */
	private boolean deletePrevEmp(DBOperation dbOP, HttpServletRequest req, String strAuthID, String strInfoIndex) {

		String strSQLQuery = null;
		String strTargetTable = null;
		
		if(bolIsApplicant)
			strTargetTable = "HR_APPL_INFO_EMP_HIST";
		else	
			strTargetTable = "HR_INFO_EMP_HIST";
		
		strSQLQuery = new StringBuffer().append(" update ").append(strTargetTable).append(" set is_del=1, is_valid=0, ").append(" LAST_MODIFIED_BY= ").append(strAuthID).append(", LAST_MODIFIED_DATE = '").append(new WebInterface().getTodaysDate()).append("'").append(" where info_index = ").append(strInfoIndex).toString();

		// Fails when no row is affected, for example when no row has that info_index.
		if (dbOP.executeUpdateWithTrans(strSQLQuery, (String) req.getSession(false).getAttribute("login_log_index"), strTargetTable, true) < 1) {
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError(new StringBuffer().append("Error in UPDATE query ").append(strTargetTable).append(" TABLE").toString(), strErrorToLog, "HRInfoPrevEmployment", "deletePrevEmp(..)");
			System.out.println(strSQLQuery);
			return false;
		}
		return true;
	}

}
