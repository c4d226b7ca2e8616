/*
 * Keeps one job description per employee in hr_info_job_desc, with soft delete, insert, update and
 * view, and searches faculty employees either with or without a valid description. Both public
 * methods need the session attribute "userIndex" and read their inputs through WebInterface. On
 * failure they return null and leave a message for getErrMsg. Write actions return an empty Vector
 * on success. Listings go through the inherited executeQuery with the column count, the "jumpto"
 * value and defSearchSize.
 */
package hr;

import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.ConstructSearch;
import utility.DBOperation;
import utility.WebInterface;

public class HRInfoJobDescription extends ConstructSearch 
{
	/**
	 * Set only when a call fails and never reset after construction, so read it only after a null
	 * return.
	 */
	private String strErrMsg;
	/**
	 * Public, so callers can change how many rows are requested before calling either search
	 * method. It is passed as the last argument to executeQuery.
	 */
	public int defSearchSize = 20;
	
	public HRInfoJobDescription()
	{
		strErrMsg = null;
	}
	

	public String getErrMsg() {
		return strErrMsg;
	}
	
	/**
	 * True only for a non-empty run of ASCII digits: "12" passes, while "", " 12" and "-1" fail.
	 * Values that are put into SQL text as bare numbers are checked with this first.
	 */
	private boolean isNumericIndex(String strValue) {
		if(strValue == null || strValue.length() == 0)
			return false;
		for(int i = 0; i < strValue.length(); ++i) {
			char c = strValue.charAt(i);
			if(c < '0' || c > '9')
				return false;
		}
		return true;
	}
	
	/**
	* Operate on job description
	*/
	public Vector operateOnJobDescription(DBOperation dbOP, HttpServletRequest req, 
						int iAction)
	{
		// The logged-in user's index, written into last_mod_by and created_by.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You have been logged out. Please login again.";
			return null;
		}
		
		WebInterface WI = new WebInterface(req);		
		String strSQLQuery = null;
		Vector vRetResult = new Vector();
		
		String strInfoIndex = WI.fillTextValue("info_index");
		
		// Delete (0), edit (2) and view-one (3) all target an existing row and need info_index.
		// Add (1) and list (4) do not.
		if((iAction == 0 || iAction == 2 || iAction == 3) && 
			!isNumericIndex(strInfoIndex)) {
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
		
		// delete operation
		if(iAction == 0) {
			try {
				// Soft delete: the row stays in the table, but every query here filters on
				// is_valid = 1, so it drops out of results.
				strSQLQuery = " update hr_info_job_desc set is_valid = 0,  last_mod_by = "+
					strAuthID +", last_mod_date = '"+WI.getTodaysDate()+"' "+
					" where job_desc_index = "+strInfoIndex;
				
				// A -1 result is turned into SQLException so that it shares the logging path in
				// the catch.
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			}
			catch(SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			
			// An empty Vector means success for a write. null is kept for errors.
			return new Vector();
		}
		
		// Actions 1 and 2 reach this branch, so it must validate the full input before the insert
		// or update.
		if(iAction != 3 && iAction != 4) {
			// validate input parameters and insert or update record
			String strIDNumber = WI.fillTextValue("emp_id");
			if(strIDNumber.length() == 0) {
				strErrMsg = "Please provide employee id information.";
				return null;
			}
				
			// Turns the typed employee ID into the user index. null means the ID is not found or
			// is not valid.
			strIDNumber = dbOP.mapUIDToUIndex(strIDNumber);
			if(strIDNumber == null) {
				strErrMsg = "ID number does not exist or is invalidated.";
				return null;
			}
			
			String strJobDesc = WI.fillTextValue("job_desc");
			if(strJobDesc.length() == 0) {
				strErrMsg = "Please provide job description.";
				return null;
			}
			
			// The result is placed into the SQL unquoted, so it must already be a complete
			// literal.
			strJobDesc = WI.getInsertValueForDB(strJobDesc, true, null);
		
			// Enforces one valid description per employee. When editing, the record itself is
			// excluded, so editing record 7 for user 42 passes unless another valid row for user
			// 42 exists.
			strSQLQuery = " select job_desc_index from hr_info_job_desc "+
				" where is_valid = 1 and user_index = "+strIDNumber;
			
			if(iAction == 2)
				strSQLQuery += " and job_desc_index <> "+strInfoIndex;
			
			// Any non-null first column means a conflicting row was found.
			if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
				strErrMsg ="Job description already exists for this employee.";
				return null;
			}
			
			try {
				// now manipulate the database.
				if(iAction == 1)
					strSQLQuery = " insert into hr_info_job_desc"+
						" (user_index, job_desc, created_by, create_date) " +
												" values ("+strIDNumber+", "+strJobDesc+", "+
													strAuthID+", '"+WI.getTodaysDate()+"') ";
				else {
					strSQLQuery = " update hr_info_job_desc set user_index = "+
						strIDNumber+ ", job_desc = "+strJobDesc+", last_mod_by = "+
						strAuthID + ", last_mod_date = '"+WI.getTodaysDate()+"' "+
						" where job_desc_index = "+strInfoIndex;
				}
				
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
				
			}
			catch (SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			
			return new Vector();
		}
		
		
		// view operation:
		// view all folks or view information for one entry.
		String strCon = "";
		// Only the list action (4) can narrow results to one employee through emp_id_con.
		if(iAction == 4 && WI.fillTextValue("emp_id_con").length() > 0) {
			strCon = dbOP.mapUIDToUIndex(WI.fillTextValue("emp_id_con"));
			if(strCon == null) {
				strErrMsg = "Employee ID in search option does not exist or is invalidated.";
				return null;
			}
			strCon = " and hr_info_job_desc.user_index = "+strCon;
		}
		
		// get the page to jump to
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"),"0");
		
		// A missing "jumpto" defaults to "0", which becomes page 1. View-one is also forced to 1,
		// because its single matching row would be on the first page.
		if(strJumpTo.equals("0") || iAction == 3) 
			strJumpTo = "1";
		
		// Seven columns, matching the 7 passed to executeQuery.
		strSQLQuery = " select job_desc_index, hr_info_job_desc.user_index, fname,"+
			" mname, lname, id_number, job_desc "+
			" from hr_info_job_desc "+
			" join user_table on (user_table.user_index = hr_info_job_desc.user_index) "+
			" where hr_info_job_desc.is_valid = 1 "+strCon;
		
		if(iAction == 3)
			strSQLQuery += " and job_desc_index = "+strInfoIndex;
		
		strSQLQuery += " order by lname, fname, mname, id_number ";
		
		try {
			// An empty or null result counts as failure, so an empty list returns null along with
			// the message.
			vRetResult = executeQuery(strSQLQuery, 7, dbOP, strJumpTo, defSearchSize);
			if(vRetResult == null || vRetResult.size() == 0) {
				strErrMsg = "No result found.";
				return null;
			}
		}
		catch (SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		
		return vRetResult;
	}
	
	/**
	 * The "search_encoded" flag picks the query. "1" or absent lists employees who have a valid
	 * description; any other value lists employees who have none. Both are narrowed by employee,
	 * college and department.
	 */
	public Vector searchJobDescription(DBOperation dbOP, HttpServletRequest req) 
	{
		if(req.getSession(false).getAttribute("userIndex") == null)
		{
			strErrMsg = "You are logged out. Please login again.";
			return null;		
		}
				
		WebInterface WI = new WebInterface(req);		
		String strSQLQuery = null;
		Vector vRetResult = null;
		
		// With my_home = "1" and no emp_id, the search is restricted to the logged-in user's own
		// ID from the session.
		boolean bolMyHome = WI.fillTextValue("my_home").equals("1");
		
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"),"0");
		
		if(strJumpTo.equals("0")) 
			strJumpTo = "1";
		
		String strCon = "";
		String strEmpID = WI.fillTextValue("emp_id");
		if(bolMyHome && strEmpID.length() == 0)	
			strEmpID = (String)req.getSession(false).getAttribute("userId");
		
		if(strEmpID.length() > 0) {			
			strEmpID = dbOP.mapUIDToUIndex(strEmpID);
			if(strEmpID == null) {
				strErrMsg = "ID number does not exist or is invalidated.";
				return null;
			}
			strCon = strCon +" and user_table.user_index = "+strEmpID;
		}
		
		
		String strCollege = WI.fillTextValue("search_college");
		// "0" means "all colleges" and adds no filter. Department is handled the same way below.
		if(strCollege.equals("0")) 
			strCollege = null;
		
		if(strCollege != null && strCollege.length()> 0 && !isNumericIndex(strCollege)) {
			strErrMsg = "Invalid college information.";
			return null;
		}
		if(strCollege != null && strCollege.length()> 0)
			strCon = strCon +" and info_faculty_basic.c_index = "+strCollege;
		
		
		String strDept = WI.fillTextValue("search_dept");
		if(strDept.equals("0")) 
			strDept = null;
		
		if(strDept != null && strDept.length() > 0 && !isNumericIndex(strDept)) {
			strErrMsg = "Invalid department information.";
			return null;
		}
		if(strDept != null && strDept.length() > 0)
			strCon = strCon +" and info_faculty_basic.d_index = "+strDept;
		
		// Defaults to "1" when the parameter is missing.
		boolean bolSearchEncoded = WI.getStrValue(WI.fillTextValue("search_encoded"),
										"1").equals("1");
		
		// if encoded is true search encoded user otherwise search user without encoding
		if(bolSearchEncoded) {
			strSQLQuery = " select id_number, fname, mname, lname, info_faculty_basic.c_index, "+
				" c_name, c_code, info_faculty_basic.d_index, d_name, d_code, job_desc  "+
				" from hr_info_job_desc "+
				" join user_table on (user_table.user_index = hr_info_job_desc.user_index) "+
				" join info_faculty_basic on (info_faculty_basic.user_index = user_table.user_index) "+
				" left join college on (college.c_index = info_faculty_basic.c_index) "+
				" left join department on (department.d_index = info_faculty_basic.d_index) "+
				" where hr_info_job_desc.is_valid = 1 "+
				" and user_table.is_valid = 1 and user_table.is_del = 0 "+
				" and info_faculty_basic.is_valid = 1 and info_faculty_basic.is_del = 0 "+strCon+
				" order by c_code, d_code ";
		}
		else {
			// Selects the faculty rows that have no valid job description. The null in place of
			// job_desc keeps eleven columns, so callers read both result shapes the same way.
			strSQLQuery = " select id_number, fname, mname, lname, info_faculty_basic.c_index, "+
				" c_name, c_code, info_faculty_basic.d_index, d_name, d_code, null "+
				" from user_table "+
				" join info_faculty_basic on (info_faculty_basic.user_index = user_table.user_index) "+
				" left join college on (college.c_index = info_faculty_basic.c_index) "+
				" left join department on (department.d_index = info_faculty_basic.d_index) "+
				" where user_table.is_valid = 1 and user_table.is_del = 0 "+
				" and info_faculty_basic.is_valid = 1 and info_faculty_basic.is_del = 0 "+
				" and not exists( "+
				"     select * from hr_info_job_desc "+
				"     where is_valid = 1 and user_index = user_table.user_index  "+
				" ) "+strCon+
				" order by c_code, d_code ";
		}
	
		
		try {
			// Eleven is the column count of either query.
			vRetResult = executeQuery(strSQLQuery, 11, dbOP, strJumpTo, defSearchSize);
			if(vRetResult == null || vRetResult.size() == 0) {
				strErrMsg = "No result foud.";
				return null;
			}
		}
		catch (SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		
		return vRetResult;
	}
}
