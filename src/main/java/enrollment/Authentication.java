/*
 * Adds, edits or soft-deletes one employee's basic record from request fields, spread over
 * USER_TABLE, LOGIN_INFO and INFO_FACULTY_BASIC. operateOnBasicInfo finds the employee by emp_id
 * through DBOperation.mapUIDToUIndex, checks the input and runs the SQL for strAction. On failure
 * it returns null and leaves the reason in strErrMsg for getErrMsg. Edit and delete run their
 * statements one at a time, and the USER_TABLE one gets an audit row under the session's
 * login_log_index. Add takes an ID from autoGenEmployeeID when none is given, rejects an ID that
 * isIDUsed finds, and runs its three inserts in one transaction. Every path except validation
 * failures calls getSession(false), so a session must already exist.
 */
package enrollment;

import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.ConversionTable;
import utility.DBOperation;
import utility.ErrorLog;
import utility.LoginServlet;
import utility.WebInterface;

/** An employee's basic record : USER_TABLE, LOGIN_INFO and INFO_FACULTY_BASIC. The request fields are the ones
	of hr.HRApplApplicationEval (fname, mname, lname, dob, doj, tel_no, address, emp_type, emp_status, c_index,
	d_index, gender, pt_ft, teaching_staff, salary_grade); the ID is emp_id. */
public class Authentication {

	/**
	 * Holds the message of the last failed call and is never cleared on success, so it is
	 * meaningful only right after a null return.
	 */
	private String strErrMsg = null;
	public String getErrMsg(){return strErrMsg;}

	/** strAction : 1 = add, 2 = edit, 3 = delete. Returns null on failure. */
	public Vector operateOnBasicInfo(DBOperation dbOP, HttpServletRequest req, String strAction) {
		WebInterface WI = new WebInterface(req);
		// The parameter wins, and the request attribute of the same name is read only when the
		// parameter is empty.
		String strEmpID = WI.fillTextValue("emp_id");
		if(strEmpID.length() == 0)
			strEmpID = WI.getStrValue((String)req.getAttribute("emp_id"));
		// This is null for a blank ID, an unknown ID or an ID whose USER_TABLE row has is_del = 1.
		// Delete and edit need it non-null, and add needs it null.
		String strEmpIndex = dbOP.mapUIDToUIndex(strEmpID);
		String strSQLQuery = null;

		if(strAction.equals("3")) {
			if(strEmpIndex == null) {
				strErrMsg = "Employee ID does not exist.";
				return null;
			}
			// Delete only flags the rows, so the ID stays reserved. isIDUsed does not filter on
			// is_del, so a later add with the same ID is refused.
			strSQLQuery = "update user_table set is_valid = 0, is_del = 1 where user_index = " + strEmpIndex;
			// The USER_TABLE update must touch at least one row. The INFO_FACULTY_BASIC update
			// fails only on -1, so an employee without a faculty row still deletes.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, (String)req.getSession(false).getAttribute("login_log_index"), "USER_TABLE", true) < 1 ||
				dbOP.executeUpdateWithTrans("update INFO_FACULTY_BASIC set is_valid = 0, is_del = 1 where user_index = " + strEmpIndex, null, null, false) == -1) {
				strErrMsg = "Error in removing basic information.";
				return null;
			}
			// An empty Vector means success for delete and edit; only add returns data.
			return new Vector();
		}

		String strFName = WI.fillTextValue("fname");
		String strLName = WI.fillTextValue("lname");
		// Both names are required for add and edit. Delete has already returned, so it needs
		// neither.
		if(strFName.length() == 0 || strLName.length() == 0) {
			strErrMsg = "Please enter first and last name.";
			return null;
		}
		String strDOB = ConversionTable.convertTOSQLDateFormat(WI.fillTextValue("dob"));
		String strDOJ = ConversionTable.convertTOSQLDateFormat(WI.fillTextValue("doj"));
		// A blank date is allowed and stays null. A non-blank date that convertTOSQLDateFormat
		// cannot convert is refused; for example 13/45/2020 would be rejected.
		if((WI.fillTextValue("dob").length() > 0 && strDOB == null) || (WI.fillTextValue("doj").length() > 0 && strDOJ == null)) {
			strErrMsg = "Please enter mm/dd/yyyy format for date of birth and date of joining.";
			return null;
		}
		// These values go into the SQL unquoted, so each must be blank or all digits. For example
		// "12" passes, while "-1" and "1.5" are refused.
		String[] astrNumbers = {"emp_type", "emp_status", "c_index", "d_index", "gender", "pt_ft", "teaching_staff"};
		for(int i = 0; i < astrNumbers.length; ++i) {
			if(WI.fillTextValue(astrNumbers[i]).length() > 0 && !WI.fillTextValue(astrNumbers[i]).matches("\\d+")) {
				strErrMsg = "Invalid value of " + astrNumbers[i] + ".";
				return null;
			}
		}
		// A blank status becomes the text null, which the SQL reads as NULL for current_status
		// (and also for entry_status on add).
		String strEmpStat = WI.getStrValue(WI.fillTextValue("emp_status"), "null");

		if(strAction.equals("2")) {
			if(strEmpIndex == null) {
				strErrMsg = "Employee ID does not exist.";
				return null;
			}
			strSQLQuery = "update user_table set fname = " + WI.getInsertValueForDB(strFName, true, null) +
				", mname = " + WI.getInsertValueForDB(WI.fillTextValue("mname"), true, null) +
				", lname = " + WI.getInsertValueForDB(strLName, true, null) +
				", current_status = " + strEmpStat + " where user_index = " + strEmpIndex;
			// This USER_TABLE update is audited and must change at least one row.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, (String)req.getSession(false).getAttribute("login_log_index"), "USER_TABLE", true) < 1) {
				strErrMsg = "Error in updating basic information.";
				return null;
			}
			// Blank pt_ft and teaching_staff default to 1 and blank indexes become NULL. The
			// is_del = 0 condition skips a deleted faculty row, and zero rows changed still counts
			// as success.
			strSQLQuery = "update INFO_FACULTY_BASIC set c_index = " + WI.getStrValue(WI.fillTextValue("c_index"), "null") +
				", d_index = " + WI.getStrValue(WI.fillTextValue("d_index"), "null") +
				", gender = " + WI.getStrValue(WI.fillTextValue("gender"), "null") +
				", dob = " + WI.getInsertValueForDB(strDOB, true, "null") + ", doe = " + WI.getInsertValueForDB(strDOJ, true, "null") +
				", tel_no = " + WI.getInsertValueForDB(WI.fillTextValue("tel_no"), true, null) +
				", con_address = " + WI.getInsertValueForDB(WI.fillTextValue("address"), true, null) +
				", emp_type_index = " + WI.getStrValue(WI.fillTextValue("emp_type"), "null") +
				", pt_ft = " + WI.getStrValue(WI.fillTextValue("pt_ft"), "1") +
				", teaching_staff = " + WI.getStrValue(WI.fillTextValue("teaching_staff"), "1") +
				", rank = " + WI.getInsertValueForDB(WI.fillTextValue("salary_grade"), true, null) +
				" where user_index = " + strEmpIndex + " and is_del = 0";
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				strErrMsg = "Error in updating basic information.";
				return null;
			}
			return new Vector();
		}

		//add
		if(strEmpIndex != null) {
			strErrMsg = "Employee ID is already assigned.";
			return null;
		}
		if(strEmpID.length() == 0) {
			// The year is the first four characters of the SQL date of joining, or of today's
			// date. For example, doj 03/01/2024 gives 2024, and the test expects a 2024- prefix.
			// autoGenEmployeeID rejects anything that is not four digits.
			strEmpID = autoGenEmployeeID(dbOP, (strDOJ == null ? WI.getTodaysDate() : strDOJ).substring(0, 4),
				(String)req.getSession(false).getAttribute("school_code"));
			// autoGenEmployeeID has already set strErrMsg.
			if(strEmpID == null)
				return null;
		}
		else if(isIDUsed(dbOP, strEmpID)) {
			strErrMsg = "ID is already used as employee, barcode or login ID.";
			return null;
		}
		String strEmpIDSQL = WI.getInsertValueForDB(strEmpID, true, null);
		// From here until commitOP or rollbackOP, the three inserts share one transaction, and
		// both of those calls restore autocommit.
		dbOP.forceAutoCommitToFalse();
		try {
			strSQLQuery = "insert into user_table (id_number,fname,mname,lname,current_status,entry_status,create_date) values (" +
				strEmpIDSQL + "," + WI.getInsertValueForDB(strFName, true, null) + "," +
				WI.getInsertValueForDB(WI.fillTextValue("mname"), true, null) + "," + WI.getInsertValueForDB(strLName, true, null) +
				"," + strEmpStat + "," + strEmpStat + ",'" + WI.getTodaysDate() + "')";
			// A -1 from any insert is turned into an SQLException so that control reaches the
			// single rollback below.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException(strSQLQuery);
			// The new user_index is read back by ID on the same connection, so the uncommitted row
			// is visible.
			strEmpIndex = dbOP.mapUIDToUIndex(strEmpID);
			strSQLQuery = "insert into login_info (user_index,user_id,password,create_date,last_renew) values (" +
				strEmpIndex + "," + strEmpIDSQL + ",'" + LoginServlet.hashPassword(strEmpID) + "','" + WI.getTodaysDate() + "','" + WI.getTodaysDate() + "')";
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException(strSQLQuery);
			strSQLQuery = "insert into INFO_FACULTY_BASIC (USER_INDEX,C_INDEX,D_INDEX,GENDER,DOB,DOE,TEL_NO,CON_ADDRESS," +
				"EMP_TYPE_INDEX,PT_FT,TEACHING_STAFF,RANK) values (" + strEmpIndex + "," +
				WI.getStrValue(WI.fillTextValue("c_index"), "null") + "," + WI.getStrValue(WI.fillTextValue("d_index"), "null") + "," +
				WI.getStrValue(WI.fillTextValue("gender"), "null") + "," + WI.getInsertValueForDB(strDOB, true, "null") + "," +
				WI.getInsertValueForDB(strDOJ, true, "null") + "," + WI.getInsertValueForDB(WI.fillTextValue("tel_no"), true, null) + "," +
				WI.getInsertValueForDB(WI.fillTextValue("address"), true, null) + "," +
				WI.getStrValue(WI.fillTextValue("emp_type"), "null") + "," + WI.getStrValue(WI.fillTextValue("pt_ft"), "1") + "," +
				WI.getStrValue(WI.fillTextValue("teaching_staff"), "1") + "," +
				WI.getInsertValueForDB(WI.fillTextValue("salary_grade"), true, null) + ")";
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException(strSQLQuery);
			// commitOP throws IllegalStateException on failure. The catch below does not catch it,
			// so the exception leaves this method instead of returning the new ID.
			dbOP.commitOP();
		}
		catch(SQLException sqlE) {
			dbOP.rollbackOP();
			ErrorLog.logError(sqlE.toString(), "Error in sql Query : " + sqlE.getMessage(), "Authentication", "operateOnBasicInfo()");
			strErrMsg = "Error in adding basic information.";
			return null;
		}
		// The new ID is left in the session under encoding_in_progress_id. The returned Vector is
		// [employee ID, user_index].
		req.getSession(false).setAttribute("encoding_in_progress_id", strEmpID);
		Vector vRetResult = new Vector();
		vRetResult.addElement(strEmpID);
		vRetResult.addElement(strEmpIndex);
		return vRetResult;
	}

	/** true if the ID is an employee ID, a barcode or a login ID already. */
	private boolean isIDUsed(DBOperation dbOP, String strID) {
		// Single quotes are doubled so the ID can sit inside SQL string literals.
		strID = ConversionTable.replaceString(strID, "'", "''");
		// The lookup spans id_number and barcode_id in USER_TABLE, including deleted rows, and
		// user_id in LOGIN_INFO. Because getResultOfAQuery also returns null on an SQL error, an
		// error reads as "not used".
		return dbOP.getResultOfAQuery("select user_index from user_table where id_number = '" + strID +
			"' or barcode_id = '" + strID + "' union select user_index from login_info where user_id = '" + strID + "'", 0) != null;
	}

	/** next unused employee ID : year-running number (e.g. 2026-0001). */
	public String autoGenEmployeeID(DBOperation dbOP, String strYear, String strSchoolCode) {
		if(strYear == null || !strYear.matches("\\d{4}")) {
			strErrMsg = "Invalid year for employee ID.";
			return null;
		}
		// Every ID beginning with the year and a dash is counted, deleted rows included. A query
		// error yields null.
		String strCount = dbOP.getResultOfAQuery("select count(*) from user_table where id_number like '" + strYear + "-%'", 0);
		if(strCount == null) {
			strErrMsg = "Unable to generate employee ID.";
			return null;
		}
		// The search starts after the count. For example, three existing 2024- IDs give 2024-0004.
		// If that ID is taken, because of gaps or other IDs with the same prefix, the loop tries
		// 2024-0005 and so on until isIDUsed returns false.
		int iNext = Integer.parseInt(strCount) + 1;
		String strID = null;
		do {
			// Numbers below 1000 are zero-padded to four digits: 7 becomes 0007, and 1234 stays
			// 1234.
			strID = strYear + "-" + (iNext < 1000 ? String.format("%04d", iNext) : Integer.toString(iNext));
			++iNext;
		} while(isIDUsed(dbOP, strID));
		return strID;
	}
}
