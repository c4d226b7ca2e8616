/*
 * Handles add, edit, soft delete and view of job applicant rows in HR_APPL_USER_TABLE for one web
 * request. operateOnApplication is the entry point: it resolves the applicant ID and checks the
 * session user, and for edit and remove it also checks the record index. It then runs one private
 * helper chosen by the action code. After an add or edit it re-reads the row through
 * viewApplicant, so the caller gets what was stored. Failures set strErrMsg and return null or
 * false, so callers read getErrMsg after a null result.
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

public class HRApplNew {
	
	/**
	 * Holds the last error or status message. Failing steps and a successful remove set it, and
	 * nothing clears it, so a later call on the same instance can still see an earlier message.
	 */
	private String strErrMsg = null;
	/**
	 * Static, so it is shared by every instance in the JVM; it makes ID generation and the insert
	 * that uses that ID run as one step across concurrent adds.
	 */
	private static final Object APPLY_LOCK_APPLID = new Object();

	public HRApplNew(){
	}
	
	public String getErrMsg(){
		return this.strErrMsg;
	}
	
	/**
	 * This fucntion will perform add/edit/remove/view operation on applicant data.
	 * @param dbOP
	 * @param req
	 * @param iAction
	 * @return
	 */
	public Vector operateOnApplication(DBOperation dbOP, HttpServletRequest req, int iAction){

		Vector vRetResult = new Vector();

		String strInfoIndex = null;
		
		WebInterface WI = new WebInterface(req);
		
		// The ID comes from appl_id, then emp_id, then the emp_id request attribute for any action
		// but add. Add ignores it because addApplicant generates a new ID.
		String strApplicantID = WI.fillTextValue("appl_id");
		if(strApplicantID.length() == 0) 
			strApplicantID = WI.fillTextValue("emp_id");
		
		if (iAction != 1 && (strApplicantID == null || strApplicantID.trim().length() == 0)){
			strApplicantID = (String)req.getAttribute("emp_id");
			if (strApplicantID == null || strApplicantID.trim().length() == 0){
				strErrMsg = "ID can't be empty.";
				return null;
			}
		}
		
		// The logged-in user's index later becomes ENCODED_BY on insert; a session without
		// userIndex stops every action here.
		String strAuthID = (String) req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			strErrMsg = " You are logged out of the system. Please relogin.";
			return null;
		}
		
		// info_index is the APPLICANT_INDEX used in the where clause of edit and remove and must
		// parse as a long, so "42" passes while "4a" or "" fail.
		if (iAction == 2 || iAction == 0){// only for edit and remove
			strInfoIndex = WI.fillTextValue("info_index");
			if(strInfoIndex.length() == 0 || !isInteger(strInfoIndex)){
				strErrMsg = " Invalid information index. Please try again.";
				return null;
			}
		}
		
		if(iAction == 3)
		if(strApplicantID.length() == 0){
			strErrMsg = "Please enter Applicant ID.";
			return null;
		}
		
		// Codes are 0 remove, 1 add, 2 edit and 3 view; any other code matches no case and returns
		// the empty Vector created above.
		switch(iAction){
    		case 0: // This action removes applicant from database
    			if(!deleteApplicant(dbOP, req, strInfoIndex))
    				return null;
    			// A successful remove also returns null, so callers must tell success from failure
    			// by this message rather than by the return value.
    			strErrMsg = "Applicant Information removed successfully.";
    			return null;
    		
    		case 1: // This action adds applicant to database
    			synchronized (APPLY_LOCK_APPLID) {
					strApplicantID = addApplicant(dbOP, req, strAuthID);
				}
    			
    			if(strApplicantID == null)
    				return null;
    			
    			// The view after an add uses the newly generated ID, not any ID sent with the
    			// request.
    			vRetResult = viewApplicant(dbOP, strApplicantID);
    		break;

    		case 2: // This action edits applicant to database
    			if (!editApplicant(dbOP, req, strAuthID, strInfoIndex))
    				return null;
    			
    			// The row is re-read by the request's applicant ID, not by info_index, so the
    			// result is whichever valid row carries that ID.
    			vRetResult = viewApplicant(dbOP, strApplicantID);
    		break;
    		
    		case 3: // This action views applicant record from database
    			vRetResult = viewApplicant(dbOP, strApplicantID);
    		break;
		}
	return vRetResult;	
	}
	
	/**
	 * All the main attributes of applicant can be edited ex : applied position. 
	 * @param dbOP
	 * @param req
	 * @param strAuthID
	 * @param strInfoIndex
	 * @return
	 */
	private boolean editApplicant(DBOperation dbOP, HttpServletRequest req, String strAuthID, 
						String strInfoIndex){
						
		WebInterface WI = new WebInterface(req);
		
		if(WI.fillTextValue("fname").length() == 0 || WI.fillTextValue("lname").length() == 0){
			strErrMsg = "First name/ Last name can't be empty.";
			return false;
		}
		
		String strDateOfApplication = WI.fillTextValue("doa");
		if(strDateOfApplication.length() == 0){
			strErrMsg = "Date of application can't be empty.";
			return false;
		}

		// A null or empty result from the date conversion is treated as an unparsable date; the
		// converted string is then quoted straight into the SQL.
		strDateOfApplication = ConversionTable.convertTOSQLDateFormat(strDateOfApplication);
		if(strDateOfApplication == null || strDateOfApplication.length() == 0){
			strErrMsg = " Invalid date of application";
			return false;
		}
		if(WI.fillTextValue("yrs").length() == 0 || WI.fillTextValue("months").length() == 0){
			strErrMsg = "Years / months values can't be empty.";
			return false;
		}
		// emp_type goes into the SQL unquoted as POSITION_APPLIED, so it must parse as an integer
		// first; a missing parameter also fails here.
		if(!isInteger(req.getParameter("emp_type"))){
			strErrMsg = " Select a position name. ";
			return false;
		}
		
		
		// Names have single quotes doubled, so O'Neil becomes O''Neil. Optional fields go through
		// getInsertValueForDB with a null default.
		String strSQLQuery = 
			"update HR_APPL_USER_TABLE set FNAME='"+ConversionTable.replaceString(req.getParameter("fname"), "'", "''")+"',"
									   +"mname="+
									   WI.getInsertValueForDB(req.getParameter("mname"), true, null)+","
									   +"lname='"+ConversionTable.replaceString(req.getParameter("lname"), "'", "''")+"',"
									   +"CONTACT_NO="+WI.getInsertValueForDB(req.getParameter("tel_no"), 
															true, null)+","
									   +"EMAIL="+WI.getInsertValueForDB(req.getParameter("email"), 
															true, null)+","
									   +"POSITION_APPLIED="+req.getParameter("emp_type")+","
									   	+"EXPERIENCE_IN_YRS="+
										WI.getInsertValueForDB(req.getParameter("yrs"), true, null)+","
										+"EXPERIENCE_IN_MONTHS="+
										WI.getInsertValueForDB(req.getParameter("months"), true, null)+","
									   +" APPLICATION_DATE='"+strDateOfApplication+"'"
									   +" where applicant_index = "+strInfoIndex;
		// The update is recorded against the session's login_log_index and the table name. Only a
		// negative result counts as failure, so an index matching no row still returns true.
		if(dbOP.executeUpdateWithTrans(strSQLQuery, (String)req.getSession(false).getAttribute("login_log_index"), 
		"HR_APPL_USER_TABLE", true) < 0){
			strErrMsg = "Error in connection. Please try again.";
			
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in SQLQuery", strErrorToLog, "HRApplNew", "editApplicant(..)");
			
			System.out.println(strSQLQuery);
			return false;
		}
		return true;					
	}
	
	/**
	 * Adds applicant to the data base. Last edit/ add user index and date are 
	 * added with new information accessed from session objects.
	 * @param dbOP
	 * @param req
	 * @param strAuthID
	 * @return
	 */
	private String addApplicant(DBOperation dbOP, HttpServletRequest req, String strAuthID){
		
			WebInterface WI = new WebInterface(req);
			
			HRUtil hrUtil = new HRUtil();
			// The ID is generated before the form is validated, while the caller holds
			// APPLY_LOCK_APPLID; a null ID passes HRUtil's message on.
			String strApplicantID = hrUtil.generateApplicantID(dbOP);
			// auto generate - set strApplicantID
			if(strApplicantID == null){
				strErrMsg = hrUtil.getErrMsg();
				return null;
			}
			
			String strTemp = req.getParameter("emp_type");
			if(strTemp == null || strTemp.trim().length() == 0 || !isInteger(strTemp)){
				strErrMsg = " Select a position name. ";
				return null;
			}
			
			if(WI.fillTextValue("fname").length() == 0 || 
				WI.fillTextValue("lname").length() == 0){
				strErrMsg = "First name/ Last name can't be empty.";
				return null;
			}
			
			String strDateOfApplication = WI.fillTextValue("doa");
			if(strDateOfApplication.length() == 0){
				strErrMsg = "Date of application can't be empty.";
				return null;
			}
			
			strDateOfApplication = ConversionTable.convertTOSQLDateFormat(strDateOfApplication);
			if(strDateOfApplication == null || strDateOfApplication.length() == 0){
				strErrMsg = " Invalid date of application";
				return null;
			}
			
			if(WI.fillTextValue("yrs").length() == 0 || WI.fillTextValue("months").length() == 0){
				strErrMsg = "Years / months values can't be empty.";
				return null;
			}
			
			// Here mname, tel_no and email default to "NULL". CREATE_DATE is today's date, and
			// ENCODED_BY is the session user index, inserted unquoted.
			String strSQLQuery = 
				" insert into HR_APPL_USER_TABLE "
				+" ( APPLICANT_ID, FNAME,  MNAME, LNAME, CONTACT_NO, EMAIL,POSITION_APPLIED ,"
				+" EXPERIENCE_IN_YRS,  EXPERIENCE_IN_MONTHS, APPLICATION_DATE, CREATE_DATE, ENCODED_BY) "
				+" values ("
				+" '"+strApplicantID +"' , "
				+" '"+ConversionTable.replaceString(req.getParameter("fname"), "'", "''")+"' , "
				+WI.getInsertValueForDB(req.getParameter("mname"), true, "NULL")+" , "
				+" '"+ConversionTable.replaceString(req.getParameter("lname"), "'", "''")+"' , "
				+WI.getInsertValueForDB(req.getParameter("tel_no"), true, "NULL")+" , "
				+WI.getInsertValueForDB(req.getParameter("email"), true, "NULL")+" , "
				+req.getParameter("emp_type")+" , "
				+WI.getInsertValueForDB(req.getParameter("yrs"), true, null)+" , "
				+WI.getInsertValueForDB(req.getParameter("months"), true, null)+" , "
				+" '"+strDateOfApplication+"' , "
				+" '"+WI.getTodaysDate()+"' , "
				+ strAuthID+")";

			// This insert runs without a log index or table name, and any result below one
			// affected row counts as failure.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null,null,false)<1){
				strErrMsg = "Error in connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError(
				"Error in Insert query HR_APPL_USER_TABLE TABLE", 
				strErrorToLog, "HRApplNew", "addApplicant(..)");
			
				System.out.println(strSQLQuery);
				return null;
			}
	return strApplicantID;
	}
	
	/**
	 * returns all information about applicant. these information consists 
	 * of applicant ID, name, date when application was received contact info, 
	 * years and months of practical experience and position applied.
	 * @param dbOP
	 * @param strApplID
	 * @return
	 */
	private Vector viewApplicant(DBOperation dbOP, String strApplID){
		
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		// Only rows with IS_VALID=1 and is_del=0 are read, so soft-deleted applicants never
		// appear. The left join keeps applicants whose position has no matching employment type,
		// leaving EMP_TYPE_NAME null.
		String strSQLQuery = 
		" select APPLICANT_ID, FNAME, MNAME, LNAME, "
		+" CONTACT_NO, EMAIL, POSITION_APPLIED, EXPERIENCE_IN_YRS, "
		+" EXPERIENCE_IN_MONTHS,  APPLICATION_DATE,APPLICANT_INDEX, EMP_TYPE_NAME "
		+" from HR_APPL_USER_TABLE "
		+" left join HR_EMPLOYMENT_TYPE on (HR_APPL_USER_TABLE.POSITION_APPLIED = "
		+" HR_EMPLOYMENT_TYPE.EMP_TYPE_INDEX) "
		+" where HR_APPL_USER_TABLE.IS_VALID=1 and HR_APPL_USER_TABLE.is_del=0";
	 	
		// filter by applicant ID when one is provided
		if (strApplID != null && strApplID.length() > 0)
			strSQLQuery = strSQLQuery+" and APPLICANT_ID = '"+ConversionTable.replaceString(strApplID, "'", "''")+"'";

		// With no ID every valid applicant is returned, ordered by last, middle, then first name.
		strSQLQuery = strSQLQuery+" order by LNAME, MNAME, FNAME";
		
		try{
		
			rs = dbOP.executeQuery(strSQLQuery);
			
			// Each row adds 21 slots: columns 1 to 9 as strings, the formatted application date,
			// the applicant index, the position name, then nine nulls. Record k starts at k*21, so
			// the second record's applicant index sits at 21+10 = 31.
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
				
				// The date is formatted with convertMMDDYYYY, and a null date still takes its slot
				// as null so later offsets do not shift.
				if(rs.getDate(10) != null){
						
					vRetResult.addElement(
					ConversionTable.convertMMDDYYYY(rs.getDate(10)));
				}else
				vRetResult.addElement(null);
				
				vRetResult.addElement(rs.getString(11));
				
				vRetResult.addElement(rs.getString(12));
				
				// These nine placeholders keep the 21-element stride that readers of the Vector
				// count on.
				vRetResult.addElement(null);
				vRetResult.addElement(null);
				vRetResult.addElement(null);
				vRetResult.addElement(null);
				vRetResult.addElement(null);
				vRetResult.addElement(null);
				vRetResult.addElement(null);
				vRetResult.addElement(null);
				vRetResult.addElement(null);			
			}
			rs.close();
			// No matching row is reported as an error: the method returns null with a message
			// rather than an empty Vector.
			if(vRetResult.size() == 0){
				strErrMsg = "Unable to find applicant information";
				return null;
			}
		}catch(SQLException sqlE){
			// A query failure also returns null, so callers cannot tell it from "not found" except
			// by the message.
			strErrMsg = "Error in Connection. Please try again.";
			
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError(
			"Error in SELECT query HR_APPL_USER_TABLE TABLE", 
			strErrorToLog, "HRApplNew", "viewContactPerm(..)");
			sqlE.printStackTrace();
			
			System.out.println(strSQLQuery);
			return null;
		}
	return vRetResult;
	}
	
	/**
	 * Removes applicant information from the system. Information is invisible 
	 * but available in the system for future retrieval.
	 * @param dbOP
	 * @param req
	 * @param strInfoIndex
	 * @return
	 */
	private boolean deleteApplicant(DBOperation dbOP, HttpServletRequest req, String strInfoIndex){
		String strSQLQuery = null;
		ResultSet rs = null;
		
		// The select returns the index only when ISHIRED is 0 or hired_index is set. A null
		// result, which an unknown index also gives, is reported as already hired.
		strSQLQuery = "select APPLICANT_INDEX from hr_appl_user_table where APPLICANT_INDEX = " + strInfoIndex +
			" and (ISHIRED = 0 or hired_index is not null)";
				   				   
		strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
		
		if(strSQLQuery == null){
			strErrMsg = "Applicant already hired.";
			return false;	
		}
	
		// The soft delete sets is_valid 0 and is_del 1, which hides the row from viewApplicant but
		// keeps it in the table.
		strSQLQuery = "update hr_appl_user_table set is_valid = 0, is_del = 1 "+
		"where APPLICANT_INDEX = "+ strInfoIndex;		
		
		// Only -1 counts as failure here, unlike the below-zero and below-one tests used by edit
		// and add.
		if(dbOP.executeUpdateWithTrans(strSQLQuery, 
		(String)req.getSession(false).getAttribute("login_log_index"), 
		"HR_APPL_USER_TABLE", true) == -1){
			strErrMsg = "Failed to remove applicant.";
			return false;	
		}
	return true;
	}

	/**
	 * Accepts anything Long.parseLong takes after trimming, including a sign, so " -7 " passes;
	 * null, empty and values beyond the long range return false.
	 */
	private static boolean isInteger(String strValue){
		if(strValue == null)
			return false;
		try{
			Long.parseLong(strValue.trim());
			return true;
		}catch(NumberFormatException nfe){
			return false;
		}
	}
}
