/*
 * Adds, edits, soft-deletes and lists language entries for an employee or an applicant.
 * bolIsApplicant decides which table is used and how the ID is mapped. operateOnLanguage checks
 * the session and info_index and maps emp_id to an index. It then dispatches to one private write
 * method and re-reads the person's list through viewLanguage. Results come back as a flat Vector
 * of five strings per entry.
 */
package hr;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.DBOperation;
import utility.ErrorLog;
import utility.WebInterface;

public class HRInfoLanguage
{
	private String strErrMsg;
	/**
	 * Set to true in operateOnLanguage and never set back to false, so applicant mode persists on
	 * the same instance for later calls.
	 */
	boolean bolIsApplicant;
	public HRInfoLanguage()
	{
		strErrMsg = null;
		bolIsApplicant = false;
	}


	public String getErrMsg()
	{
		return strErrMsg;
	}

	public Vector operateOnLanguage(DBOperation dbOP,HttpServletRequest req,int iAction)
	{
		if(new WebInterface(req).fillTextValue("applicant_").compareTo("1") == 0)
			bolIsApplicant = true;

		Vector vRetResult = new Vector();
		String strInfoIndex = null;

		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null)
		{
			strErrMsg = " You are logged out of the system. Please relogin.";
			return null;
		}

		if(iAction == 2 || iAction == 3 || iAction == 0)
		{
			strInfoIndex = req.getParameter("info_index");
			// Only delete (0), edit (2) and view-one (3) need info_index, and it must be digits
			// after trimming.
			if(strInfoIndex == null || strInfoIndex.trim().length() <1 || !strInfoIndex.trim().matches("\\d+"))
			{
				strErrMsg = " Invalid information index. Please try again.";
				return null;
			}
		}

//we have to get here the index based on the ID number!
		String strEmpIndex = req.getParameter("emp_id");
		if(strEmpIndex == null || strEmpIndex.trim().length() == 0)
		{
			// Falls back to a request attribute, so a forwarding page can supply the ID without a
			// form field.
			strEmpIndex = (String)req.getAttribute("emp_id");
			if(strEmpIndex == null || strEmpIndex.trim().length() == 0)
			{
				strErrMsg = "ID can't be empty.";
				return null;
			}
		}

		// Applicant IDs are mapped through HRUtil and employee IDs through mapUIDToUIndex. A null
		// from either ends the call.
		if(bolIsApplicant)
			strEmpIndex= (new HRUtil()).mapApplIDtoApplIndex(dbOP, strEmpIndex);
		else	
			strEmpIndex = dbOP.mapUIDToUIndex(strEmpIndex);

		if(strEmpIndex == null)
		{
			if(!bolIsApplicant)
				strErrMsg = "Employee has no profile.";
			else
				strErrMsg = "Applicant is not created yet.";
			return null;
		}

		// After each write the whole list for the person is returned. Action 4 passes a null info
		// index, so it lists everything. Any other action value returns the empty Vector.
		switch(iAction){
			case 0:
				if(!deleteLanguage(dbOP,req,strAuthID, strInfoIndex))
					return null;
				// viewLanguage returns null when no entries remain, so deleting the last entry
				// also returns null, without setting strErrMsg.
				vRetResult = viewLanguage(dbOP, strEmpIndex, null);
			break;
			case 1:
				if(!addLanguage(dbOP,req, strEmpIndex,strAuthID))
					return null;
				vRetResult = viewLanguage(dbOP, strEmpIndex, null);
			break;
			case 2:
				if(!editLanguage(dbOP,req,strAuthID, strInfoIndex))
					return null;
				vRetResult = viewLanguage(dbOP, strEmpIndex, null);
				break;

			case 3:
			case 4:
			vRetResult = viewLanguage(dbOP, strEmpIndex,strInfoIndex);
			break;
		}
		return vRetResult;
	}

	private boolean deleteLanguage(DBOperation dbOP,HttpServletRequest req,String strAuthID, String strInfoIndex)
	{
		String strSQLQuery = null;

		String strTargetTable = null;
		if(bolIsApplicant)
			strTargetTable = "HR_APPL_INFO_LANGUAGE";
		else
			strTargetTable = "HR_INFO_LANGUAGE";

		// Sets both is_del and is_valid, and viewLanguage filters on both, so the row disappears
		// from listings.
		strSQLQuery = " update "+strTargetTable+" set is_del=1, is_valid=0 "+
					  " where info_index = "+strInfoIndex;
		// A result below 1 counts as failure, so an info_index that matches no row is reported as
		// an error.
		if(dbOP.executeUpdateWithTrans(strSQLQuery, (String)req.getSession(false).getAttribute("login_log_index"),
												strTargetTable,true) < 1)
		{
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in UPDATE query "+strTargetTable+" TABLE"+"",
								strErrorToLog, "HRInfoLicenseETSkillTraining","deleteLanguage(..)");
			System.out.println(strSQLQuery);
			return false;
		}
		return true;
	}

	private boolean addLanguage(DBOperation dbOP,HttpServletRequest req, String strEmpIndex,String strAuthID )
	{
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;

		String strTargetTable = null;
		if(bolIsApplicant)
			strTargetTable = "HR_APPL_INFO_LANGUAGE";
		else
			strTargetTable = "HR_INFO_LANGUAGE";

		String strTemp = WI.fillTextValue("lindex");
		// lindex must be a digit string, since it is inserted unquoted as LANGUAGE_INDEX.
		if(strTemp == null || strTemp.length() == 0 || !strTemp.trim().matches("\\d+"))
		{
			strErrMsg = " Please select language.";
			return false;
		}

		// rw and fscale pass through getInsertValueForDB with "NULL" given as the fallback.
		strSQLQuery = " insert into " +strTargetTable+" (USER_INDEX, LANGUAGE_INDEX "+
					  ", READ_WRITE, FLUENCY_SCALE, CREATE_DATE, ENCODED_BY)"+
					  " values ("+
					  strEmpIndex + ", "+
					  strTemp+ ", "+
					  WI.getInsertValueForDB(req.getParameter("rw"), false, "NULL") + ", "+
					  WI.getInsertValueForDB(req.getParameter("fscale"), false, "NULL") +", '"+
					  WI.getTodaysDate()+"', "+
					  strAuthID+")";
		if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 1) {
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in INSERT query "+strTargetTable+" TABLE"+"",
								strErrorToLog, "HRInfoLanguage","addLanguage(..)");
			System.out.println(strSQLQuery);
			return false;
		}
		return true;
	}

	private boolean editLanguage(DBOperation dbOP,HttpServletRequest req, String strAuthID, String strInfoIndex)
	{
		String strSQLQuery = null;
		WebInterface WI = new WebInterface(req);

		String strTargetTable = null;
		if(bolIsApplicant)
			strTargetTable = "HR_APPL_INFO_LANGUAGE";
		else
			strTargetTable = "HR_INFO_LANGUAGE";

		String strTemp = WI.fillTextValue("lindex");
		if(strTemp == null || strTemp.length() == 0 || !strTemp.trim().matches("\\d+"))
		{
			strErrMsg = " Please select language.";
			return false;
		}

		// Only active rows match, so editing a deleted entry affects zero rows and reports an
		// error.
		strSQLQuery = " update "+strTargetTable+" set LANGUAGE_INDEX="+strTemp+", "
					+strTargetTable+".READ_WRITE = "+
					WI.getInsertValueForDB(req.getParameter("rw"), false, "NULL")+", "+
					"FLUENCY_SCALE = "+
					WI.getInsertValueForDB(req.getParameter("fscale"), false, "NULL")+ " where is_del = 0"+
					" and is_valid=1"+
					" and info_index = "+strInfoIndex;

		String strLoginLogIndex = (String)req.getSession(false).getAttribute("login_log_index");
		if (dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex,strTargetTable,true) < 1)
		{
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in UPDATE query "+strTargetTable+" TABLE"+"",
							strErrorToLog, "HRInfoLanguage","editLanguage(..)");
			System.out.println(strSQLQuery);
			return false;
		}

		return true;
	}

	private Vector viewLanguage(DBOperation dbOP, String strEmpIndex,
								String strInfoIndex)
	{
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface();

		String strTargetTable = null;
		if(bolIsApplicant)
			strTargetTable = "HR_APPL_INFO_LANGUAGE";
		else
			strTargetTable = "HR_INFO_LANGUAGE";

		// The left join keeps entries whose LANGUAGE_INDEX has no preload row, with a null
		// language name.
		strSQLQuery=" select "+strTargetTable+".LANGUAGE_INDEX,LANGUAGE, "+strTargetTable+".READ_WRITE,"+
					" FLUENCY_SCALE, "+strTargetTable+".INFO_INDEX "+
					" from "+strTargetTable+
					" left join HR_PRELOAD_LANGUAGE "+
					" on ( "+strTargetTable+".LANGUAGE_INDEX = HR_PRELOAD_LANGUAGE.LANGUAGE_INDEX) "+
					" where is_del=0 and is_valid =1 and user_index="+strEmpIndex;

		if(strInfoIndex != null && strInfoIndex.trim().length()>0)
			strSQLQuery += " and info_index = "+strInfoIndex;

		try
		{
			rs = dbOP.executeQuery(strSQLQuery);
			// Appends five values per row: language index, language name, read/write, fluency
			// scale and info index. Callers therefore step through the Vector in fives.
			while(rs.next())
			{
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(rs.getString(4));
				vRetResult.addElement(rs.getString(5));							
			}
			rs.close();
		}
		catch(SQLException sqlE)
		{
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in SELECT query "+strTargetTable+" TABLE"+"",
								strErrorToLog, "HRInfoLanguage","viewLanguage(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		// An empty result returns null without setting strErrMsg, so callers cannot tell it from a
		// failure by the return value alone.
		if(vRetResult != null && vRetResult.size()!=0)
			return vRetResult;

		return null;
	}
}
