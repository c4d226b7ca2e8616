/*
 * Reads and writes an employee's service records from earlier government employment, kept in
 * hr_srec_old_govt, and looks up the employee's basic personal data. operateOnGovtOldServiceRecord
 * dispatches on iAction: 0 invalidates a row, 1 inserts, 2 updates, 3 views one row and 4 lists
 * all valid rows of a user. Before either view runs, generateSQLUpdate checks a marker column and,
 * if it is absent, converts the table's date, salary and text columns to nvarchar(256) in place.
 * getInfoForOldServiceRecord turns an emp_id request parameter into a user index and returns six
 * personal fields. All public methods signal failure by returning null and leaving a message in
 * the shared strErrMsg field, read through getErrMsg.
 */
package hr;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.ConversionTable;
import utility.DBOperation;
import utility.WebInterface;

public class HRPIT {
	/**
	 * Set only on failure paths and never cleared, so after a successful call it can still hold an
	 * earlier message; test the returned Vector for null before reading it.
	 */
	private String strErrMsg = null;
	public String getErrMsg() {
		return strErrMsg;
	}
	// used for employment record of old gov't employees
	public Vector operateOnGovtOldServiceRecord(DBOperation dbOP, HttpServletRequest req, int iAction, String strUserIndex)
	{
		// The logged-in user's index is written into created_by or last_mod_by, so it goes into
		// the SQL text unquoted.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		
		// strUserIndex is appended unquoted into the select, insert and update text, so callers
		// must pass the numeric user index, not the employee id.
		if(strUserIndex == null || strUserIndex.length() == 0) {
			strErrMsg = "Error in passing user index.";
			return null;
		}
		// info_index is the srec_index of the row being invalidated, edited or viewed; insert and
		// list ignore it. For example "12" passes the check, while "12a" or an empty value stops
		// the call.
		String strInfoIndex = WI.fillTextValue("info_index");
		// the reference index is placed into the SQL text, so it must be numeric
		if((iAction == 0 || iAction == 2 || iAction == 3) && !strInfoIndex.matches("\\d+")) {
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
		
		// invalidate the service record.
		if(iAction == 0) {
			try {
				strSQLQuery = new StringBuffer().append(" update hr_srec_old_govt set is_valid = 0 , last_mod_date = '")
					.append(WI.getTodaysDate()).append("' ").append(", last_mod_by = ").append(strAuthID)
					.append(" where srec_index = ").append(strInfoIndex).toString();
				// A -1 result is turned into an SQLException so that one catch block reports every
				// database failure.
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) 
					throw new SQLException();
			}
			catch(SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();System.out.println(strSQLQuery);
				return null;
			}
			// An empty, non-null Vector tells the caller the action succeeded but has no data.
			return new Vector(); //send blank.
		}
		
		// Views 3 and 4 share one query; 3 narrows it to one srec_index.
		if(iAction == 3 || iAction == 4) {//view/view subentry. 
			// Any order_opt other than asc or desc, in any case and including an empty value,
			// becomes "", which leaves order_no in the database's default ascending order.
			String strOrderOpt = WI.fillTextValue("order_opt");
			// only a sort direction may go into the order by clause
			if(!strOrderOpt.equalsIgnoreCase("asc") && !strOrderOpt.equalsIgnoreCase("desc"))
				strOrderOpt = "";
			// Runs on every view so the column conversion is done before the first read; if it
			// fails, the view returns null with the message generateSQLUpdate set.
			if(!generateSQLUpdate(dbOP))
				return null;
			
			// Left joins keep rows whose designation or status has no matching grade or status
			// row; grade_name and status then come back null.
			strSQLQuery = new StringBuffer().append(" select srec_index, service_from, service_to, is_pm, is_to_date, designation, ")
				.append(" grade_name, hr_srec_old_govt.status_index, status, salary, is_per_day, ")
				.append(" office_station, office_branch, absences, separation_date, separation_cause, remarks, ")
				.append(" order_no from hr_srec_old_govt ")
				.append(" left join hr_preload_sal_grade on (hr_srec_old_govt.designation = hr_preload_sal_grade.sal_grade_index) ")
				.append(" left join user_status on (hr_srec_old_govt.status_index = user_status.status_index) ")
				.append(" where is_valid = 1 ")
				.append(" and user_index = ").append(strUserIndex).toString();
			if(iAction == 3)
				strSQLQuery = new StringBuffer().append(strSQLQuery).append(" and srec_index = ").append(strInfoIndex).toString();
			
			// order_no decides the order and service_from breaks ties. For example order_opt
			// "desc" gives "order by order_no desc, service_from asc"; once generateSQLUpdate has
			// run, service_from is text and compares as text.
			strSQLQuery = new StringBuffer().append(strSQLQuery).append(" order by order_no ").append(strOrderOpt)
				.append(", service_from asc ").toString();
			
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				// Each row adds exactly 25 entries: indexes 0 to 17 are the 18 selected columns in
				// order, and 18 to 24 are null. Record k therefore starts at 25*k; for example,
				// the second record's designation is at 25 + 5 = 30.
				while(rs.next()) {
					vRetResult.addElement(rs.getString(1));//[0]
					vRetResult.addElement(rs.getString(2));//[1]
					vRetResult.addElement(rs.getString(3));//[2]
					vRetResult.addElement(rs.getString(4));//[3]
					vRetResult.addElement(rs.getString(5));//[4]
					vRetResult.addElement(rs.getString(6));//[5]
					vRetResult.addElement(rs.getString(7));//[6]
					vRetResult.addElement(rs.getString(8));//[7]
					vRetResult.addElement(rs.getString(9));//[8]
					vRetResult.addElement(rs.getString(10));//[9]
					vRetResult.addElement(rs.getString(11));//[10]
					vRetResult.addElement(rs.getString(12));//[11]
					vRetResult.addElement(rs.getString(13));//[12]
					vRetResult.addElement(rs.getString(14));//[13]
					// Only the separation date is reformatted by convertMMDDYYYY; the service
					// dates are returned as stored.
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getString(15)));//[14]
					vRetResult.addElement(rs.getString(16));//[15]
					vRetResult.addElement(rs.getString(17));//[16]
					vRetResult.addElement(rs.getString(18));//[17]
					vRetResult.addElement(null);//[18]
					vRetResult.addElement(null);//[19]
					vRetResult.addElement(null);//[20]
					vRetResult.addElement(null);//[21]
					vRetResult.addElement(null);//[22]
					vRetResult.addElement(null);//[23]
					vRetResult.addElement(null);//[24]
					
				}
				rs.close();
				return vRetResult;
			}
			catch(SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();System.out.println();
				return null;
			}
		}
		// add and edit service record ***************************************************************
		String strIsPM = WI.getStrValue(WI.fillTextValue("is_pm"), "0");
		String strIsPerDay = WI.getStrValue(WI.fillTextValue("is_per_day"), "0");
		String strIsToDate = WI.getStrValue(WI.fillTextValue("is_to_date"), "0");
		// the flags are placed into the SQL text, so they must be numeric
		if(!strIsPM.matches("\\d+") || !strIsPerDay.matches("\\d+") || !strIsToDate.matches("\\d+")) {
			strErrMsg = "Invalid flag value.";
			return null;
		}
		
		String strDateFrom = WI.fillTextValue("date_fr");
		String strDateTo = WI.fillTextValue("date_to");
		// Optional fields go through getInsertValueForDB before being appended, so these variables
		// hold ready SQL literals rather than raw input, and the statements below add no quotes
		// around them.
		String strDesignation = WI.getInsertValueForDB(WI.getStrValue(WI.fillTextValue("designation"),null), true, null);
		String strStatusIndex = WI.getInsertValueForDB(WI.getStrValue(WI.fillTextValue("status"),null), true, null);
		
		String strSalary = WI.getInsertValueForDB(WI.getStrValue(WI.fillTextValue("salary"),null), true, null);
		String strOfficeStation = WI.getInsertValueForDB(WI.getStrValue(WI.fillTextValue("office_station"),null), true, null);
		String strOfficeBranch = WI.getInsertValueForDB(WI.getStrValue(WI.fillTextValue("office_branch"),null), true, null);
		String strAbsences = WI.getInsertValueForDB(WI.getStrValue(WI.fillTextValue("leaves"),null), true, null);
		
		String strSeparationDate = WI.fillTextValue("separation_date");
		String strSeparationCause = WI.getInsertValueForDB(WI.getStrValue(WI.fillTextValue("separation_cause"),null), true, null);
		String strRemarks = WI.getInsertValueForDB(WI.getStrValue(WI.fillTextValue("remarks"),null), true, null);
		// order_no does not go through getInsertValueForDB and is appended bare, hence the numeric
		// check. The pattern allows a sign and a decimal part: "-2" and "3.5" pass, while "1e3"
		// and ".5" fail.
		String strOrderNo = WI.fillTextValue("order_no");
		try {
			if(strOrderNo.length() == 0) 
				strOrderNo = "1";//default order number is 1
			// the order number is placed into the SQL text, so it must be numeric
			if(!strOrderNo.matches("-?\\d+(\\.\\d+)?")) {
				strErrMsg = "Invalid order number.";
				return null;
			}
			// Only date_fr is required; date_to may be blank.
			if(strDateFrom.length() == 0) {
				strErrMsg = "Please enter date from";
				return null;
			}
			strDateFrom  = WI.getInsertValueForDB(strDateFrom, true, null);
			strDateTo = WI.getInsertValueForDB(strDateTo, true, null);
			// Only the separation date is parsed, by convertTOSQLDateFormat, and a null result
			// means it could not be read. Service dates are stored as entered, since those columns
			// hold text.
			if(strSeparationDate.length() > 0) {
				strSeparationDate = ConversionTable.convertTOSQLDateFormat(strSeparationDate);
				if(strSeparationDate == null) {
					strErrMsg = "Invalid separation date format entered";
					return null;
				}
			}
			
			// Also runs when the separation date is blank, so the statement always gets a literal
			// for that column.
			strSeparationDate = WI.getInsertValueForDB(strSeparationDate, true, null);
			// The column list and the values list must stay in the same order. The trailing counts
			// (3 + 6 + 5 + 4 = 18) match each column group to its values, so a new column needs a
			// value at the same position.
			if(iAction == 1) {
				strSQLQuery = new StringBuffer().append(" insert into hr_srec_old_govt")
					.append(" (user_index, service_from, service_to, ") // 3
					.append(" is_pm, is_to_date, designation, status_index, salary, is_per_day, ") // 6
					.append(" office_station, office_branch, absences, separation_date, separation_cause, ") // 5
					.append(" remarks, created_by, create_date, order_no) values (") // 4
					.append(strUserIndex).append(", ").append(strDateFrom).append(", ").append(strDateTo).append(", ") // 3
					.append(strIsPM).append(", ").append(strIsToDate).append(", ").append(strDesignation).append(", ").append(strStatusIndex)
					.append(", ").append(strSalary).append(", ").append(strIsPerDay).append(", ") // 6
					.append(strOfficeStation).append(", ").append(strOfficeBranch).append(", ").append(strAbsences).append(", ")
					.append(strSeparationDate).append(", ").append(strSeparationCause).append(", ") // 5
					.append(strRemarks).append(", ").append(strAuthID).append(", '").append(WI.getTodaysDate())
					.append("', ").append(strOrderNo).append(") ").toString();//4
			}
			// Edit sets every column, user_index included, so a field left blank on the form
			// replaces the stored value instead of keeping it.
			if(iAction == 2) {
				strSQLQuery = new StringBuffer().append(" update hr_srec_old_govt set ")
					.append(" user_index = ").append(strUserIndex).append(", ") // 3
					.append(" service_from = ").append(strDateFrom).append(", ").append(" service_to = ").append(strDateTo)
					.append(", ").append(" is_pm = ").append(strIsPM).append(", ")
					.append(" is_to_date = ").append(strIsToDate).append(", ").append(" designation = ").append(strDesignation)
					.append(", ").append(" status_index = ").append(strStatusIndex).append(", ") // 6
					.append(" salary = ").append(strSalary).append(", ").append(" is_per_day = ").append(strIsPerDay)
					.append(", ") // 6
					.append(" office_station = ").append(strOfficeStation).append(", ").append(" office_branch = ").append(strOfficeBranch)
					.append(", ").append(" absences = ").append(strAbsences).append(", ") // 6
					.append(" separation_date = ").append(strSeparationDate).append(", ").append(" separation_cause = ").append(strSeparationCause)
					.append(", ") // 5
					.append(" remarks = ").append(strRemarks).append(", ").append(" order_no = ").append(strOrderNo).append(", ") // 4
					.append(" last_mod_by = ").append(strAuthID).append(", ").append(" last_mod_date = '").append(WI.getTodaysDate())
					.append("' ").append(" where srec_index = ").append(strInfoIndex).toString(); 
			}
			// One statement, insert or update, is run through the same call, and -1 becomes an
			// SQLException as in the invalidate branch.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();System.out.println(strSQLQuery);
			return null;
		}
		return new Vector();//need to return something.. just send a dummy copy.
	}
	
	/**
	 * Uses fake_field as a marker. If selecting it succeeds, the conversion was already done and
	 * the method returns true. Otherwise it rebuilds columns by copying each into an S_ staging
	 * column, dropping the original, re-adding it as nvarchar(256), copying back and dropping the
	 * staging column. Results of the executeUpdateWithTrans calls are ignored; only an
	 * SQLException in the date pass returns false.
	 */
	private boolean generateSQLUpdate(DBOperation dbOP) {
		try {
			// Fails with an SQLException when the column does not exist, which sends control into
			// the conversion below.
			dbOP.executeQuery("select fake_field from hr_srec_old_govt");	
			return true;
		}catch(SQLException sqlE) {}
		// fake_field is missing: convert the date and text columns to nvarchar.
		dbOP.executeUpdateWithTrans("alter table hr_srec_old_govt add fake_field tinyint", null,null,false);
			// S_FROM, S_TO and S_DATE are created here but filled only later, in the date pass;
			// the other four stage salary, branch, separation cause and remarks.
			dbOP.executeUpdateWithTrans("alter table hr_srec_old_govt add S_FROM nvarchar(256)", null,null,false);
			dbOP.executeUpdateWithTrans("alter table hr_srec_old_govt add S_TO nvarchar(256)", null,null,false);
			dbOP.executeUpdateWithTrans("alter table hr_srec_old_govt add S_DATE nvarchar(256)", null,null,false);
			dbOP.executeUpdateWithTrans("alter table hr_srec_old_govt add S_SALARY nvarchar(256)", null,null,false);
			dbOP.executeUpdateWithTrans("alter table hr_srec_old_govt add S_OFFICE_BRANCH nvarchar(256)", null,null,false);
			dbOP.executeUpdateWithTrans("alter table hr_srec_old_govt add S_SEPARATION_CAUSE nvarchar(256)", null,null,false);
			dbOP.executeUpdateWithTrans("alter table hr_srec_old_govt add S_REMARKS nvarchar(256)", null,null,false);
		
			// Copies must finish before the drops that follow, or the column data would be lost.
			dbOP.executeUpdateWithTrans("update hr_srec_old_govt set S_SALARY = SALARY",null,null,false);
			dbOP.executeUpdateWithTrans("update hr_srec_old_govt set S_OFFICE_BRANCH = OFFICE_BRANCH",null,null,false);
			dbOP.executeUpdateWithTrans("update hr_srec_old_govt set S_SEPARATION_CAUSE = SEPARATION_CAUSE",null,null,false);
			dbOP.executeUpdateWithTrans("update hr_srec_old_govt set S_REMARKS = REMARKS",null,null,false);
			
		dbOP.executeUpdateWithTrans("alter table hr_srec_old_govt drop column SALARY", null,null,false);
		dbOP.executeUpdateWithTrans("alter table hr_srec_old_govt drop column OFFICE_BRANCH", null,null,false);
		dbOP.executeUpdateWithTrans("alter table hr_srec_old_govt drop column SEPARATION_CAUSE", null,null,false);
		dbOP.executeUpdateWithTrans("alter table hr_srec_old_govt drop column REMARKS", null,null,false);
		
		// The columns are re-added under their old names, so the queries in
		// operateOnGovtOldServiceRecord keep working against the new text types.
		dbOP.executeUpdateWithTrans("alter table hr_srec_old_govt add SALARY nvarchar(256)", null,null,false);
		dbOP.executeUpdateWithTrans("alter table hr_srec_old_govt add OFFICE_BRANCH nvarchar(256)", null,null,false);
		dbOP.executeUpdateWithTrans("alter table hr_srec_old_govt add SEPARATION_CAUSE nvarchar(256)", null,null,false);
		dbOP.executeUpdateWithTrans("alter table hr_srec_old_govt add REMARKS nvarchar(256)", null,null,false);
		
			dbOP.executeUpdateWithTrans("update hr_srec_old_govt set SALARY = S_SALARY",null,null,false);
			dbOP.executeUpdateWithTrans("update hr_srec_old_govt set OFFICE_BRANCH = S_OFFICE_BRANCH",null,null,false);
			dbOP.executeUpdateWithTrans("update hr_srec_old_govt set SEPARATION_CAUSE = S_SEPARATION_CAUSE",null,null,false);
			dbOP.executeUpdateWithTrans("update hr_srec_old_govt set REMARKS = S_REMARKS",null,null,false);
			
		dbOP.executeUpdateWithTrans("alter table hr_srec_old_govt drop column S_SALARY", null,null,false);
		dbOP.executeUpdateWithTrans("alter table hr_srec_old_govt drop column S_OFFICE_BRANCH", null,null,false);
		dbOP.executeUpdateWithTrans("alter table hr_srec_old_govt drop column S_SEPARATION_CAUSE", null,null,false);
		dbOP.executeUpdateWithTrans("alter table hr_srec_old_govt drop column S_REMARKS", null,null,false);
		
		// convert the service dates to text
		String strSrecIndex = null;
		String strServFrom = null;
		String strServTo = null;
		String strSepDate = null;
		ResultSet rs = null;
		String strSQLQuery = null;
		try {
			strSQLQuery = " update hr_srec_old_govt set s_from = ?, s_to = ?, s_date = ? where srec_index = ? ";
			// Prepared once and reused for every row, with four parameters bound per row.
			PreparedStatement pstmt = dbOP.getPreparedStatement(strSQLQuery);
			
			strSQLQuery = " select SREC_INDEX, SERVICE_FROM, SERVICE_TO, IS_PM, IS_TO_DATE, SEPARATION_DATE from HR_SREC_OLD_GOVT ";
			rs = dbOP.executeQuery(strSQLQuery);
			// Each value is reset to null first so a null column does not inherit the previous
			// row's text.
			while(rs.next()) {
				strSrecIndex = null;
				strServFrom = null;
				strServTo = null;
				strSepDate = null;
				
				strSrecIndex = rs.getString(1);
				if(rs.getString(2) != null)
					strServFrom = ConversionTable.convertMMDDYYYY(rs.getDate(2),true); 
				if(rs.getString(3) != null)
					strServTo = ConversionTable.convertMMDDYYYY(rs.getDate(3),true);
				// With is_pm = 1 the from-date text gets "(pm)" appended; with is_to_date = 1 the
				// to-date text becomes "To Date" whatever date was stored.
				if(rs.getString(4).equals("1"))
					strServFrom = new StringBuffer().append(strServFrom).append("(pm)").toString();
				if(rs.getString(5).equals("1"))
					strServTo = "To Date";
				if(rs.getString(6) != null)
					strSepDate = ConversionTable.convertMMDDYYYY(rs.getDate(6),true);
				
				pstmt.setString(1, strServFrom);
				pstmt.setString(2, strServTo);
				pstmt.setString(3, strSepDate);
				pstmt.setString(4, strSrecIndex);
				pstmt.executeUpdate();
			}
			rs.close();
			
			// Runs only after every row has its staged text. The three date columns are then
			// dropped, re-added as nvarchar(256), refilled from S_FROM, S_TO and S_DATE, and the
			// staging columns are dropped.
			dbOP.executeUpdateWithTrans("alter table hr_srec_old_govt drop column SERVICE_FROM", null,null,false);
			dbOP.executeUpdateWithTrans("alter table hr_srec_old_govt drop column SERVICE_TO", null,null,false);
			dbOP.executeUpdateWithTrans("alter table hr_srec_old_govt drop column SEPARATION_DATE", null,null,false);
			
			dbOP.executeUpdateWithTrans("alter table hr_srec_old_govt add SERVICE_FROM nvarchar(256)", null,null,false);
			dbOP.executeUpdateWithTrans("alter table hr_srec_old_govt add SERVICE_TO nvarchar(256)", null,null,false);
			dbOP.executeUpdateWithTrans("alter table hr_srec_old_govt add SEPARATION_DATE nvarchar(256)", null,null,false);
			
			dbOP.executeUpdateWithTrans("update hr_srec_old_govt set SERVICE_FROM = S_FROM",null,null,false);
			dbOP.executeUpdateWithTrans("update hr_srec_old_govt set SERVICE_TO = S_TO",null,null,false);
			dbOP.executeUpdateWithTrans("update hr_srec_old_govt set SEPARATION_DATE = S_DATE",null,null,false);
			
			dbOP.executeUpdateWithTrans("alter table hr_srec_old_govt drop column S_FROM", null,null,false);
			dbOP.executeUpdateWithTrans("alter table hr_srec_old_govt drop column S_TO", null,null,false);
			dbOP.executeUpdateWithTrans("alter table hr_srec_old_govt drop column S_DATE", null,null,false);
		}
		catch(SQLException sql) {
			strErrMsg = "Error in SQL Query.";
			sql.printStackTrace();System.out.println(strSQLQuery);
			return false;
		}
		return true;
	}
	/**
	 * Needs a logged-in session and an emp_id parameter. It returns the user index, first, middle
	 * and last name, the formatted birth date and the place of birth, or null with strErrMsg set.
	 */
	public Vector getInfoForOldServiceRecord(DBOperation dbOP, HttpServletRequest req)
	{
		if(req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		WebInterface WI = new WebInterface(req);
		Vector vRetResult = new Vector();
		String strSQLQuery = null;
		ResultSet rs = null;
		
		String strEmpID = WI.fillTextValue("emp_id");
		if(strEmpID.length() == 0) {
			strErrMsg = "Please provide employee id.";
			return null;
		}
		// A null index means no user matches the id, reported as missing or invalidated.
		String strEmpIndex = dbOP.mapUIDToUIndex(strEmpID);
		if(strEmpIndex == null) {
			strErrMsg = "User does not exist or is invalidated.";
			return null;
		}
		// Inner joins require rows in both hr_info_personal and info_faculty_basic; if either is
		// missing, nothing is returned even for a valid user.
		strSQLQuery = new StringBuffer().append(" select user_table.user_index, user_table.fname,")
			.append(" user_table.mname, lname, dob, place_of_birth ")
			.append(" from user_table ")
			.append(" join hr_info_personal on (user_table.user_index = hr_info_personal.user_index) ")
			.append(" join info_faculty_basic on (user_table.user_index = info_faculty_basic.user_index) ")
			.append(" where user_table.user_index = ").append(strEmpIndex).toString();
		
		try {
			rs = dbOP.executeQuery(strSQLQuery);
			// Only the first row is read, so the result has either 0 or 6 entries.
			if(rs.next()) {
				vRetResult.addElement(rs.getString(1));//[0]
				vRetResult.addElement(rs.getString(2));//[1]
				vRetResult.addElement(rs.getString(3));//[2]
				vRetResult.addElement(rs.getString(4));//[3]
				// The birth date is formatted by WI.formatDate with style 6, not passed through as
				// stored.
				vRetResult.addElement(WI.formatDate(rs.getDate(5),6));//[4]
				vRetResult.addElement(rs.getString(6));//[5]
			}
			rs.close();
			// An empty vector here means the joins matched nothing, which falls through to the
			// retrieval error and a null result.
			if(vRetResult.size() != 0)
				return vRetResult;
			
			strErrMsg = "Error in retrieving user information.";
		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();System.out.println(strSQLQuery);
			return null;
		}
		
		return null;
	}
}
