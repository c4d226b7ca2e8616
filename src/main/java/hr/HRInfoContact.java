/*
 * Manages an employee's permanent address (table hr_info_con_perm) and emergency contacts (table
 * HR_INFO_CON_EMER). Two public entry points, operateOnPermAddress and operateOnEmerAddress, do
 * the same checks in the same order: the session user, the info_index where the action needs one,
 * and emp_id, which is mapped to the user index used as user_index. They then dispatch on an
 * action code to private helpers that build SQL from request parameters. Any failure stores a
 * message in strErrMsg and returns null or false, so callers read getErrMsg only after a null
 * result. Deletes are soft (is_del=1, is_valid=0), and every read and edit only matches rows with
 * is_del=0 and is_valid=1.
 */
package hr;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.DBOperation;
import utility.ErrorLog;
import utility.WebInterface;

	/**This class defined as support class to capture contact information of an employee
	(permanent address and emergency contacts).
	*/
public class HRInfoContact {

	/**
	 * Holds the message from the most recent failure in either entry point on this instance. It is
	 * never reset on success, so it only describes the call that just returned null.
	 */
	private String strErrMsg = null;
	public String getErrMsg(){return strErrMsg;}
	
	/** method  : to operate 
		parameters 
			iAction : 1 : add information (modify if info_index is present)
					  2 : modify information
					  3 : view information.
		Returns : success : Vector containing details of contact address
					failure : null.
	*/	

	public Vector operateOnPermAddress(DBOperation dbOP, HttpServletRequest req, int iAction)
	{
		// This empty Vector is what the method returns for an action code the switch does not
		// handle, for example 0 or 4, once all checks have passed.
		Vector vRetResult = new Vector();
		String strInfoIndex = null; //store and send information index as parameter.
		WebInterface WI = new WebInterface(req);
		
		/** check if user is logged in*/
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		// A session must already exist, because getSession(false) does not create one. The
		// userIndex attribute is later written to ENCODED_BY or LAST_MODIFIED_BY.
		if(strAuthID == null)//security check 
		{
			strErrMsg = " You are logged out of the system. Please relogin.";
			return null;
		}		
		
		/** if adding or modifying and info index is present, the existing record is updated*/
		if(iAction == 1 || iAction == 2){
			strInfoIndex = WI.fillTextValue("info_index");
			// A non-blank info_index turns an add into an edit of that record. For example,
			// iAction 1 with info_index "12" runs as action 2 and updates record 12, while "12a"
			// is rejected.
			if(strInfoIndex != null && strInfoIndex.length() > 0) {
				if(!isNumericIndex(strInfoIndex)) {
					strErrMsg = " Invalid information index. Please try again.";
					return null;
				}
				iAction = 2;
			}
		}
		
		//get employee index if not captured from page.
		String strEmpID = req.getParameter("emp_id");//request from page..
		
		// A whitespace-only parameter counts as missing, so the request attribute is tried next.
		if(strEmpID == null || strEmpID.trim().length() == 0) 
		{//captured from request attribute
			strEmpID = (String)req.getAttribute("emp_id");
			if(strEmpID == null || strEmpID.trim().length() == 0) {
				strErrMsg = "ID can't be empty.";
				return null;
			}
		}
		
		// The ID from the page is replaced by the value the queries compare with user_index. A
		// null result means no profile matches.
		strEmpID = dbOP.mapUIDToUIndex(strEmpID);
		if(strEmpID == null){
			strErrMsg = "Employee has no profile.";
			return null;
		}
		
		// Add and edit return a fresh empty Vector on success, so a non-null result means success.
		// Only a view fills the Vector.
		switch(iAction)
		{
			case 1://add information
				if (!addContactPerm(dbOP, req, strEmpID, strAuthID))
					return null;
				return new Vector();
						
			case 2: //edit information
				if (!editContactPerm(dbOP, req, strAuthID, strInfoIndex))
					return null;
				return new Vector();
				
			case 3: //view information
				// The result is null when there is no live record. Otherwise it holds nine
				// elements per row, in the order listed below.
				vRetResult = viewContactPerm(dbOP, strEmpID);
				break;
		}
		/* 
		0	1	2	3	4	5	6	7	8
		CONTACT_NAME	STREET_ADDR	CITY	PROVINCE	COUNTRY_INDEX	ZIP_CODE	CONTACT_NUMBER	info_index	barangay
		*/		
		return vRetResult;
	}
	
	//ids are put into the query as they are, so only whole numbers are accepted.
	private static boolean isNumericIndex(String strValue) {
		// Trims the value, then allows an optional minus sign and digits only. " -3 " and "007"
		// pass; "", "1.5" and "1e3" fail.
		return strValue != null && strValue.trim().matches("-?\\d+");
	}
	
	/**
	 * Updates one permanent-address row chosen by info_index alone, not by employee. It returns
	 * false and sets strErrMsg if the update reports fewer than one row.
	 */
	private boolean editContactPerm(DBOperation dbOP, HttpServletRequest req, String strAuthID, 
											String strInfoIndex){
		String strSQLQuery = null;
		WebInterface WI = new WebInterface(req);
		
		String strCountry = req.getParameter("country");
		// Unlike add, a blank country is allowed on edit. Only a non-blank value that is not a
		// whole number is rejected.
		if(strCountry != null && strCountry.trim().length() > 0 && !isNumericIndex(strCountry))
		{
			strErrMsg = " Please create/set country of origin";
			return false;
		}
	
		// LAST_MODIFIED_BY is the logged-in user, not the employee. Because the where clause
		// requires a live row, an info_index that points to a deleted or invalid record updates
		// nothing and takes the failure branch below.
		strSQLQuery =	" update hr_info_con_perm set  "+
						"COUNTRY_INDEX="+ WI.getInsertValueForDB(req.getParameter("country"), false, "null") + 
						", CONTACT_NAME = "+
						WI.getInsertValueForDB(req.getParameter("cname"), true, "NULL") + 
						", STREET_ADDR = "+
						WI.getInsertValueForDB(req.getParameter("street"), true, "NULL") + 
						", CITY = "+
						WI.getInsertValueForDB(req.getParameter("city"), true, "NULL") + 
						", PROVINCE = "+
						WI.getInsertValueForDB(req.getParameter("province"), true, "NULL") + 
						", ZIP_CODE = "+ 
						WI.getInsertValueForDB(req.getParameter("zipcode"), true, "NULL") + 
						", CONTACT_NUMBER = "+ 
						WI.getInsertValueForDB(req.getParameter("nos"), true, "NULL") +
						", LAST_MODIFIED_DATE ='"+ 
						WI.getTodaysDate() + "', LAST_MODIFIED_BY =" +strAuthID+", barangay = "+
						WI.getInsertValueForDB(req.getParameter("barangay"), true, "NULL") +
						" where is_del = 0 and is_valid=1 and info_index = "+strInfoIndex;		
		// Any result below 1 counts as failure, including a where clause that matched no row.
		// Along with the query, the call receives the session's login_log_index, the table name
		// and true.
		if(dbOP.executeUpdateWithTrans(strSQLQuery, (String) req.getSession(false).getAttribute("login_log_index"),
											"hr_info_con_perm", true) < 1){
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in UPDATE query hr_info_con_perm TABLE", strErrorToLog, "HRInfoContact", "editContactPerm(..)");
			System.out.println(strSQLQuery);
			return false;
		}
		return true;
	}
	
	/**
	 * Inserts the employee's permanent address. At most one live record is allowed, so a second
	 * add is refused and the user is told to edit instead.
	 */
	private boolean addContactPerm(DBOperation dbOP, HttpServletRequest req, String strEmpIndex, 
											String strAuthID){
		WebInterface WI = new WebInterface(req);		
		String strSQLQuery = null;
			
		//before inserting..check if exists. 
		strSQLQuery = dbOP.mapOneToOther("hr_info_con_perm", "user_index", strEmpIndex, "count(*)", 
											" and is_valid = 1 and is_del = 0");
		// mapOneToOther returns the live-row count as text. "0" lets the insert go ahead and "1"
		// blocks it; a null result is not treated as an existing record, so the insert is still
		// attempted.
		if(strSQLQuery != null && Integer.parseInt(strSQLQuery) > 0){
			strErrMsg = "Employee Permanent address information exists. Please click proceed to edit information.";
			return false;
		}
		
		// Country is required on add and must be a whole number, because it goes into
		// COUNTRY_INDEX unquoted.
		if(WI.fillTextValue("country").length() == 0 || !isNumericIndex(req.getParameter("country")))
		{
			strErrMsg = " Please create/set country of origin";
			return false;
		}
	
		
		// CREATE_DATE is today's date in quotes and ENCODED_BY is the logged-in user. The column
		// order here must match the order of the values that follow.
		strSQLQuery = " insert into hr_info_con_perm (USER_INDEX, CONTACT_NAME , STREET_ADDR, CITY, PROVINCE,"+ 
						" COUNTRY_INDEX, ZIP_CODE, CONTACT_NUMBER, CREATE_DATE ,"+
						" ENCODED_BY, barangay) values ("+
						strEmpIndex + ", "+
						WI.getInsertValueForDB(req.getParameter("cname"), true, "NULL") + ", "+			
						WI.getInsertValueForDB(req.getParameter("street"), true, "NULL") + ", "+
						WI.getInsertValueForDB(req.getParameter("city"), true, "NULL") + ", "+
						WI.getInsertValueForDB(req.getParameter("province"), true, "NULL") + ", "+
						req.getParameter("country") + ", "+
						WI.getInsertValueForDB(req.getParameter("zipcode"), true, "NULL") + ", "+
						WI.getInsertValueForDB(req.getParameter("nos"), true, "NULL") + ", '"+
						WI.getTodaysDate() + //todays date
						"', " +strAuthID +", "+
						WI.getInsertValueForDB(req.getParameter("barangay"), true, "NULL") + 
						")";	
		
		// Unlike the edits, this call passes null for the login log index and table name, and
		// false.
		if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 1){
			strErrMsg = "Error in SQLQuery";
			System.out.println(strSQLQuery);
			return false;
		}
		return true;
	}
	
	/**
	 * Returns nine strings per live permanent-address row for the user index. If there is no row,
	 * it returns null with a message.
	 */
	private Vector viewContactPerm(DBOperation dbOP, String strEmpID){
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		String strSQLQuery = null;
		
		strSQLQuery =
		"select CONTACT_NAME, STREET_ADDR, CITY,  PROVINCE, COUNTRY_INDEX, ZIP_CODE, CONTACT_NUMBER  , info_index, barangay from hr_info_con_perm  where user_index = "+
		strEmpID +" and is_del = 0 and is_valid = 1";
		
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			// Values are appended in select order, and getString also returns numeric columns such
			// as COUNTRY_INDEX and info_index as text. A caller reads row k starting at element
			// 9*k.
			while(rs.next()){
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(rs.getString(4));
				vRetResult.addElement(rs.getString(5));
				vRetResult.addElement(rs.getString(6));
				vRetResult.addElement(rs.getString(7));
				vRetResult.addElement(rs.getString(8));
				vRetResult.addElement(rs.getString(9));
			}
			rs.close();
			// An employee with no live record is reported as a failure (null plus a message), not
			// as an empty Vector.
			if(vRetResult == null || vRetResult.size() == 0){
				strErrMsg = " Employee has no permanent contact record";
				return null;
			}
		}
		catch(SQLException sqlE){
			strErrMsg = "Error in SQLQuery.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return vRetResult;
	}
	
	
	/*---------------------- emergency address starts here -----------------*/
	
	/** method  : to operate 
		parameters 
			iAction : 0 : delete information
					  1 : add information
					  2 : modify information
					  3 : view one information
					  4 : view all information.
		Returns : success : Vector containing details of contact address
					failure : null.
	*/	

	public Vector operateOnEmerAddress(DBOperation dbOP, HttpServletRequest req, int iAction)
	{
		// Returned as an empty Vector when iAction is none of 0 to 4, for example 5.
		Vector vRetResult = new Vector();
		String strInfoIndex = null; //store and send information index as parameter.
		
		/** A : check if user is logged in*/
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null)//security check 
		{
			strErrMsg = " You are logged out of the system. Please relogin.";
			return null;
		}		
		
		/** B : if action is viewing one/updating/deleting, see if info index is present*/		
		if(iAction == 2 || iAction == 3 || iAction == 0){
			strInfoIndex = req.getParameter("info_index");
			if(strInfoIndex == null || strInfoIndex.trim().length() < 1 || !isNumericIndex(strInfoIndex))
			{
				strErrMsg = " Invalid information index. Please try again.";
				return null;
			}
		}
		
		//C : get employee index if not captured from page.
		String strEmpID = req.getParameter("emp_id");//request from page..
		
		if(strEmpID == null || strEmpID.trim().length() == 0) 
		{//captured from request attribute
			strEmpID = (String)req.getAttribute("emp_id");
			if(strEmpID == null || strEmpID.trim().length() == 0) {
				strErrMsg = "ID can't be empty.";
				return null;
			}
		}		
		//Check if Employee ID is valid
		strEmpID = dbOP.mapUIDToUIndex(strEmpID);
		if(strEmpID == null){
			strErrMsg = " Employee does not have basic profile.";
			return null;
		}
		
		//D: do operations as fetched.
		switch(iAction){
			case 0: //delete information
				if (!deleteEmerAddress(dbOP, req, strAuthID, strInfoIndex))
					return null;
				return new Vector();
			
			case 1://add information
				if (!addEmerAddress(dbOP, req, strEmpID, strAuthID))
					return null;
				return new Vector();
						
			case 2: //edit information
				if (!editEmerAddress(dbOP, req, strAuthID, strInfoIndex))
					return null;
				return new Vector();

			case 3: //view one information
				// Fetches one contact. It must match both info_index and this employee, so an
				// index that belongs to another employee returns null.
				vRetResult = viewEmerAddress(dbOP, strEmpID, strInfoIndex);
				break;
			case 4: //view all information
				// Fetches all live contacts for the employee, eight elements per contact.
				vRetResult = viewEmerAddress(dbOP, strEmpID);
				break;
		}
		
		/* 0-CONTACT_NAME, 1-RELATION_NAME, 2-CONTACT_NO_MOB, 3-CONTACT_NO_HOME, 
		   				4- CONTACT_NO_OFFICE, 5-ADDRESS, 6-INFO_INDEX, 7-relation_index*/		
		return vRetResult;
	}
	
	/**
	 * Inserts an emergency contact. There is no existence check, so an employee can have any
	 * number of contacts.
	 */
	private boolean addEmerAddress(DBOperation dbOP, HttpServletRequest req, String strEmpIndex, 
											String strAuthID){
		WebInterface WI = new WebInterface(req);		
		String strSQLQuery = null;
		
		// The relation must be present and numeric, since it goes into RELATION_INDEX unquoted.
		if(WI.fillTextValue("relation").length() == 0 || !isNumericIndex(req.getParameter("relation")))
		{
			strErrMsg = " Please create/set relationship";
			return false;
		}
		
		strSQLQuery = " insert into HR_INFO_CON_EMER (USER_INDEX, CONTACT_NAME , RELATION_INDEX,"+ 
			" CONTACT_NO_MOB, CONTACT_NO_HOME, CONTACT_NO_OFFICE , ADDRESS, CREATE_DATE ,"+
			" ENCODED_BY) values ("+ 
		strEmpIndex + ", "+
		WI.getInsertValueForDB(req.getParameter("cname"), true, "NULL") + ", "+
		req.getParameter("relation") + ", "+
		WI.getInsertValueForDB(req.getParameter("mobileNo"), true, "NULL") + ", "+
		WI.getInsertValueForDB(req.getParameter("homeNo"), true, "NULL") + ", "+
		WI.getInsertValueForDB(req.getParameter("officeNo"), true, "NULL") + ", "+
		WI.getInsertValueForDB(req.getParameter("caddress"), true, "NULL") + ", '"+
		new WebInterface().getTodaysDate()+
		"', " + strAuthID +")";	
		
		
		if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 1){
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in INSERT query HR_INFO_CON_EMER TABLE", strErrorToLog, "HRInfoContact", "addEmerAddress(..)");
			System.out.println(strSQLQuery);
			return false;
		}
		return true;
	}
	
	/**
	 * Rewrites every field of one live contact chosen by info_index. Here the relation is
	 * required, as on add, whereas the permanent-address edit lets country be blank.
	 */
	private boolean editEmerAddress(DBOperation dbOP, HttpServletRequest req, String strAuthID,
											String strInfoIndex){
		String strSQLQuery = null;
		WebInterface WI = new WebInterface(req);		
		
		if(WI.fillTextValue("relation").length() == 0 || !isNumericIndex(req.getParameter("relation")))
		{
			strErrMsg = " Please create/set relationship with contact ";
			return false;
		}
		
		strSQLQuery = 
			" update HR_INFO_CON_EMER set RELATION_INDEX="+
			req.getParameter("relation") +
			", CONTACT_NAME = "+
			WI.getInsertValueForDB(req.getParameter("cname"), true, "NULL") + 
			", CONTACT_NO_MOB = "+
			WI.getInsertValueForDB(req.getParameter("mobileNo"), true, "NULL") + 
			", CONTACT_NO_HOME = "+
			WI.getInsertValueForDB(req.getParameter("homeNo"), true, "NULL") + 
			", CONTACT_NO_OFFICE = "+
			WI.getInsertValueForDB(req.getParameter("officeNo"), true, "NULL") + 
			", ADDRESS = "+
			WI.getInsertValueForDB(req.getParameter("caddress"), true, "NULL") + 
			", LAST_MODIFIED_DATE ='"+ 
			new WebInterface().getTodaysDate() + "'"+
			", LAST_MODIFIED_BY =" +strAuthID+
			" where is_del = 0 and is_valid=1 and info_index = "+strInfoIndex;		
		String strLoginLogIndex = (String) req.getSession(false).getAttribute("login_log_index");		
		// As in editContactPerm, fewer than one affected row is treated as a connection error and
		// logged.
		if(dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex, "HR_INFO_CON_EMER", 
										true) < 1){
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in UPDATE query HR_INFO_CON_EMER TABLE", strErrorToLog, "HRInfoContact", "editEmerAddress(..)");
			System.out.println(strSQLQuery);
			return false;
		}
		return true;
	}
	
	/**
	 * Lists every live contact with its relation name. Two contacts give 16 elements, and contact
	 * k starts at element 8*k.
	 */
	private Vector viewEmerAddress(DBOperation dbOP, String strEmpID){
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		
		strSQLQuery = 
		" select CONTACT_NAME, RELATION_NAME, CONTACT_NO_MOB,  CONTACT_NO_HOME, "+
		"CONTACT_NO_OFFICE, ADDRESS, INFO_INDEX, HR_INFO_CON_EMER.RELATION_INDEX  "+
		"from HR_INFO_CON_EMER left join HR_PRELOAD_RELATION   on (HR_INFO_CON_EMER.relation_index = HR_PRELOAD_RELATION.relation_index )  where is_del=0 and is_valid =1 and user_index="+
		strEmpID;
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){			
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(rs.getString(4));
				vRetResult.addElement(rs.getString(5));
				vRetResult.addElement(rs.getString(6));
				vRetResult.addElement(rs.getString(7));
				vRetResult.addElement(rs.getString(8));
			}//end of while..
			rs.close();
			if(vRetResult == null || vRetResult.size() == 0){
				strErrMsg = " Employee does not have emergency contact record";
				return null;
			}			 		
		}
		catch (SQLException sqlE) 
		{
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in SELECT query HR_INFO_CON_EMER TABLE", strErrorToLog, "HRInfoContact", "viewEmerAddress(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}	
		
		if(vRetResult == null || vRetResult.size() == 0)
			return null;
		return vRetResult;
	}
	
	/**
	 * Returns six strings for one contact. Element 1 is RELATION_INDEX, not the relation name as
	 * in the list view. INFO_INDEX is selected but not copied into the result.
	 */
	private Vector viewEmerAddress(DBOperation dbOP, String strEmpID, String strInfoIndex){
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		
		strSQLQuery = 
		" select CONTACT_NAME, RELATION_INDEX, CONTACT_NO_MOB,  CONTACT_NO_HOME, "+
		"CONTACT_NO_OFFICE, ADDRESS, INFO_INDEX  "+
		"from HR_INFO_CON_EMER where is_del=0 and is_valid =1 and info_index ="+strInfoIndex +
		" and user_index="+strEmpID;
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){			
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(rs.getString(4));
				vRetResult.addElement(rs.getString(5));
				vRetResult.addElement(rs.getString(6));
			}//end of while..
			rs.close();
		}
		catch (SQLException sqlE) 
		{
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in SELECT query HR_INFO_CON_EMER TABLE", strErrorToLog, "HRInfoContact", "viewEmerAddress(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}	
		
		// Zero rows returns null without setting strErrMsg, so getErrMsg may still hold an earlier
		// message or null.
		if(vRetResult == null || vRetResult.size() == 0)
			return null;
		return vRetResult;
	}
	
	/**
	 * Soft-deletes one contact by setting is_del=1 and is_valid=0 and stamping who changed it and
	 * when. The row stays in the table, but reads and edits no longer match it.
	 */
	private boolean deleteEmerAddress(DBOperation dbOP, HttpServletRequest req, 
											String strAuthID, String strInfoIndex){
		String strSQLQuery = null;
		//mark the emergency contact as deleted.		
		strSQLQuery = 
			" update HR_INFO_CON_EMER set is_del=1, is_valid=0, "+
				" LAST_MODIFIED_BY= "+ strAuthID + ", "+
				"LAST_MODIFIED_DATE = '"+	new WebInterface().getTodaysDate() +"'"+
				" where info_index = "+ strInfoIndex;
				
		String strLoginLogIndex = (String) req.getSession(false).getAttribute("login_log_index");		

		// Any result below 1, such as a nonexistent info_index, is logged and reported as a
		// connection error.
		if(dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex, "HR_INFO_CON_EMER", 
											true) < 1){
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in UPDATE query HR_INFO_CON_EMER TABLE", strErrorToLog, "HRInfoContact", "deleteEmerAddress(..)");
			System.out.println(strSQLQuery);
			return false;
		}

		return true;
	}
	
}
