/*
 * Stores and reports staff evaluation data in a relational database for servlet requests:
 * evaluation sheets per criteria and school year, the point items on each sheet, evaluation
 * periods, individual evaluations with per-item points, and final ratings with rank names. Each
 * public method takes a DBOperation and the request, reads form fields through WebInterface,
 * validates them, and builds SQL text. Writes return an empty Vector on success. Reads return a
 * flat Vector with a fixed number of elements per row. Failures return null or false, with the
 * reason left in strErrMsg for getErrMsg. Rows are removed by setting the is_valid and is_del
 * flags. The two report searches fill a uniquely named scratch table, join against it, page
 * through inherited ConstructSearch helpers, then drop it.
 */
package hr;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.CommonUtil;
import utility.ConstructSearch;
import utility.ConversionTable;
import utility.CreateTable;
import utility.DBOperation;
import utility.ErrorLog;
import utility.WebInterface;

/**
 * Extends ConstructSearch to reuse constructCondition, constructSortByCondition and its paged
 * executeQuery in the two report searches; the request given to the second constructor is stored
 * in the inherited req field.
 */
public class HREvaluationSheet extends ConstructSearch
{
	/**
	 * Holds the message of the most recent failure; every failing path sets it before returning
	 * null or false. It is not cleared when a method starts, so after a success it can still hold
	 * text from an earlier call on the same object.
	 */
	private String strErrMsg;
	/**
	 * Page size passed to the inherited executeQuery by both report searches. A print request sets
	 * it to 0, and because it is an instance field that value stays for later calls on the same
	 * object.
	 */
	public int defSearchSize = 15; 
	public HREvaluationSheet()
	{
		strErrMsg = null;
	}
	/**
	 * Keeps the request in the inherited req field; strErrMsg keeps its default null.
	 */
	public HREvaluationSheet(HttpServletRequest req)
	{
		super.req = req;
	}
	public String getErrMsg()
	{
		return strErrMsg;
	}
	/**
	 * Accepts exactly what Long.parseLong accepts: an optional sign followed by digits within long
	 * range. "12" and "-3" pass; "1.5", "", null and "12a" fail. It guards request values that are
	 * later pasted into SQL as bare numbers.
	 */
	private boolean isNumeric(String strValue)
	{
		if (strValue == null || strValue.length() == 0)
			return false;
		try {
			Long.parseLong(strValue);
			return true;
		} catch (NumberFormatException nfe) {
			return false;
		}
	}
	
	//add edit key/value pair evaluation points. 
	//if no operation is performed then return empty vector
	//if  operation is performed, read the operation from db and pass it again.
	//if error , display error message.
	public Vector operateOnEvaluationPoints(DBOperation dbOP, HttpServletRequest req, int iAction)
	{
		Vector vRetResult = new Vector();
		String strInfoIndex = null;
			
		WebInterface WI = new WebInterface(req);
		
		// The session attribute userIndex identifies the logged-in user and is written as
		// ENCODED_BY on inserts; without it nothing runs.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = " You are logged out of the system. Please relogin.";
			return null;
		}

		// Delete first checks that info_index is present; deleteEvaluationPoints then also
		// requires it to be numeric.
		if (iAction == 0) //delete
		{
			strInfoIndex = req.getParameter("info_index");
			if (strInfoIndex == null || strInfoIndex.trim().length() < 1)
			{
				strErrMsg = " Invalid information index. Please try again.";
				return null;
			}
		}

		switch (iAction)
		{
			case 0: //delete
				if ( !deleteEvaluationPoints(dbOP,req))
				{
					return null;
				}
				vRetResult = viewEvaluationPoints(dbOP, req, strInfoIndex);
				break;
							
			case 1: //add entry for criteria
				String strYearFrom = WI.fillTextValue("sy_from");
				String strYearTo = WI.fillTextValue("sy_to");
				// isValidSchoolYear returns error text, and an empty string means the pair is
				// valid; strErrMsg is reset to null afterwards so a success leaves no message.
				strErrMsg = CommonUtil.isValidSchoolYear(strYearFrom, strYearTo);			
				if(strErrMsg.length() >0) 
					return null;  
				strErrMsg = null;
				if(!addEvaluationPoints(dbOP, req, strYearFrom, strYearTo, strAuthID))
					return null;
				vRetResult = viewEvaluationPoints(dbOP, req, strInfoIndex);
				break;
			case 3: //view all evaluation sheets of the criteria
				vRetResult = viewAllEvaluationPoints(dbOP, req);
				break;
			case 4: //view
				vRetResult = viewEvaluationPoints(dbOP, req, strInfoIndex);
				break;
			// Only one sheet can be active at a time: every valid sheet is first cleared, then the
			// sheet whose index is in is_active is set.
			case 5: //set unset active status. 
				String strActiveIndex = WI.fillTextValue("is_active");
				if(!isNumeric(strActiveIndex)) {
					strErrMsg = "Please select a year and click save to change its active status.";
					return null;
				}
				int iRowUpdated =0 ;
				// The second update runs only when the first did not return -1. A result of 0 from
				// the first (no valid sheets) still lets it run.
				iRowUpdated = dbOP.executeUpdateWithTrans("update HR_EVAL_SHEET_MAIN set is_active = 0  where is_valid = 1",null, null, false);
				if(iRowUpdated !=-1)
				 iRowUpdated =  dbOP.executeUpdateWithTrans("update HR_EVAL_SHEET_MAIN set is_active = 1  where eval_sheet_main_index = "+
				 					WI.fillTextValue("is_active"),null, null, false);
				// Success needs the second update to touch at least one row. If the index matches
				// no row, the error is reported after every active flag has already been cleared.
				if(iRowUpdated <1)
				{
					strErrMsg = "Error in connection. Please try again.";
					String strErrorToLog = "Error in sql Query ";
					ErrorLog.logError("Error in SQL Query", strErrorToLog,"HREvaluationPoints", "addNewEvaluationSheet:: case5(..)");
					return null;
				}
				// Unlike add and delete, a status change returns an empty Vector instead of
				// reloading the sheet.
				return new Vector();
			
		}
		return vRetResult;
	}
	/**
	 * Find-or-create for the sheet header of one criteria and school-year pair. It looks up
	 * EVAL_SHEET_MAIN_INDEX among rows with is_del 0 and is_valid 1. When none is found it inserts
	 * a header stamped with today's date and the author, then repeats the same lookup to learn the
	 * generated index. It returns that index, or null with strErrMsg set.
	 */
	private String addNewEvaluationSheet(DBOperation dbOP, String strYearFrom,String strYearTo, String strAuthID, String strCritIndex)
	{
		String strRetResult = null;
		strRetResult = 
			dbOP.mapOneToOther("HR_EVAL_SHEET_MAIN", "is_del","0", 
			"EVAL_SHEET_MAIN_INDEX"," and is_valid=1 and criteria_index= "+strCritIndex+
			" and sy_from = "+strYearFrom+" and sy_to = "+strYearTo);
			
		// A null or empty lookup result means no header exists yet for this criteria and year
		// pair.
		if( strRetResult == null || strRetResult.length() ==0)
		{
				String strSQLQuery = " insert into HR_EVAL_SHEET_MAIN"+
						" ( CRITERIA_INDEX,  SY_FROM, SY_TO, CREATE_DATE, ENCODED_BY) "+
						" values ( "+strCritIndex+" , "+strYearFrom+", "+strYearTo+", '"+(new WebInterface().getTodaysDate())+"' , "+
						strAuthID+")";

				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 1)
				{
					strErrMsg = "Error in connection. Please try again.";
					String strErrorToLog = "Error in sql Query : "+strSQLQuery;
					ErrorLog.logError("Error in SQL Query", strErrorToLog,"HREvaluationPoints", "addNewEvaluationSheet(..)");
					System.out.println(strSQLQuery);
					return null;
				}
				// The insert only reports a row count, so the new key is read back with the same
				// condition used for the first lookup.
				strRetResult = 
					dbOP.mapOneToOther("HR_EVAL_SHEET_MAIN", "is_del","0", 
						"EVAL_SHEET_MAIN_INDEX"," and is_valid=1 and criteria_index= "+strCritIndex+
							" and sy_from = "+strYearFrom+" and sy_to = "+strYearTo);
				if(strRetResult == null || strRetResult.length() ==0) {
					strErrMsg = " Error in database connection. Please contact admin";
					return null;
				}					
		}
		return strRetResult;
	}
	//add evaluation points. 
	private boolean addEvaluationPoints(DBOperation dbOP, HttpServletRequest req, String strYearFrom, String strYearTo, String strAuthID)
	{
		WebInterface WI = new WebInterface(req);
		String strCritIndex = WI.fillTextValue("cIndex");
		
		if(strCritIndex.length() ==0)
		{ 
			strErrMsg = " Please set the criteria name ";
			return false;
		}
		if(WI.fillTextValue("eval_main").length() ==0)
		{ 
			strErrMsg = " Please enter main criteria name";
			return false;
		}
		if(!isNumeric(req.getParameter("iOrderMain")) || !isNumeric(req.getParameter("iOrderSub")))
		{
			strErrMsg = " Please enter a valid criteria order";
			return false;
		}
		if(!isNumeric(req.getParameter("sub_main")))
		{ 
			strErrMsg = " Please enter sub criteria name";
			return false;
		}
		try{
			float fTemp = Float.parseFloat(WI.fillTextValue("points"));
			if (fTemp <= 0)
			{
				strErrMsg = " Please set points";
				return false;
			}
		}catch(NumberFormatException nfe){
				strErrMsg = " Invalid points.";
				return false;
		}
		
		// strTemp is the header index from addNewEvaluationSheet; null means that method already
		// set strErrMsg.
		String strTemp = addNewEvaluationSheet(dbOP, strYearFrom,strYearTo, strAuthID, strCritIndex);
		if(strTemp != null)
		{
				//Add		
				String strSQLQuery = "insert into HR_EVAL_SHEET "+
						"( EVAL_SHEET_MAIN_INDEX,  CRITERIA_MAIN_ORDER, "+
						"CRITERIA_SUB_ORDER, CRITERIA_SUB_INDEX, POINTS,  CREATE_DATE, ENCODED_BY) "+
						" values ( "+strTemp+", "+req.getParameter("iOrderMain")+","+req.getParameter("iOrderSub")+
						", "+req.getParameter("sub_main")+","+req.getParameter("points")+", '"+WI.getTodaysDate()+"', "+
						strAuthID+")";

				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 1)
				{
					strErrMsg = "Error in connection. Please try again.";
					String strErrorToLog = "Error in sql Query : "+strSQLQuery;
					ErrorLog.logError("Error in INSERT query HR_EVAL_SHEET TABLE", strErrorToLog, 
					"HREvaluationPoints", "addEvaluationPoints(..)");
					System.out.println(strSQLQuery);
					return false;
				}
		}
		else
			return false; // error in connection.
			
		return true;
	}
	
	//View all existing evaluation points.
	private Vector viewAllEvaluationPoints(DBOperation dbOP, HttpServletRequest req)
	{
		Vector vRetResult = new Vector();
		ResultSet rs = null;	
			
		if(!isNumeric(req.getParameter("cIndex"))) {
			strErrMsg = " Invalid criteria index.";
			return null;
		}
		String strSQLQuery = " select eval_sheet_main_index, sy_from, sy_to,is_active "+
					 " from hr_eval_sheet_main"+
					 " where is_del=0 and is_valid=1 "+
					 " and criteria_index ="+req.getParameter("cIndex")+
					 " order by sy_from desc";
		try
		{
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next())
			{
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				// This slot is reserved so that the second pass can overwrite it with
				// setElementAt.
				vRetResult.addElement(null); //total points....
				vRetResult.addElement(rs.getString(4)); //set as active
			}
			rs.close();
			// An empty list is reported as an error, so callers get null rather than an empty
			// Vector when a criteria has no sheets.
			if (vRetResult == null || vRetResult.size()==0)
			{
				strErrMsg = " No Record of any evaluation sheet";
				return null;
			}
		}
		catch (SQLException sqlE)
		{
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in SELECT query hr_eval_sheet_main TABLE", strErrorToLog, 
			"HREvaluationPoints", "viewAllEvaluationPoints(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		
		String strCount = "0";
		// Steps five elements at a time over header indexes, running one sum(points) lookup per
		// header over its valid point rows.
		for(int i = 0; i < vRetResult.size();i+=5)
		{
			strCount = "0";
			strCount = dbOP.mapOneToOther("HR_EVAL_SHEET", "is_del","0","sum(points)", 
					" and is_valid=1 and eval_sheet_main_index ="+(String)vRetResult.elementAt(i));
			
			vRetResult.setElementAt(strCount, i+3);
		}
		
		if (vRetResult == null || vRetResult.size() == 0)
		{
			strErrMsg = " No Result found";
			return null;
		}
		
		return vRetResult;
	}
	
	//view Single details of evaluation points..
	private Vector viewEvaluationPoints(DBOperation dbOP, HttpServletRequest req, String strInfoIndex)
	{
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		if(!isNumeric(req.getParameter("criteria_index")) || !isNumeric(req.getParameter("sy_from")) ||
			!isNumeric(req.getParameter("sy_to"))) {
			strErrMsg = " Invalid criteria or year information.";
			return null;
		}
		// Left joins keep an item even when its sub criteria, main criteria or criteria name row
		// is missing; those name columns then come back null.
		String strSQLQuery = " select HR_EVAL_SHEET.EVAL_SHEET_MAIN_INDEX, "+
		" CRITERIA_MAIN_ORDER, CRITERIA_SUB_ORDER, HR_EVAL_SHEET.CRITERIA_SUB_INDEX,"+
		"POINTS, "+
		" HR_EVAL_SHEET_MAIN.CRITERIA_INDEX,EVAL_SHEET_INDEX,  SY_FROM, SY_TO, CRITERIA_SUB, CRITERIA_MAIN, CRITERIA_NAME from HR_EVAL_SHEET join HR_EVAL_SHEET_MAIN "+
		" on ( HR_EVAL_SHEET.EVAL_SHEET_MAIN_INDEX = HR_EVAL_SHEET_MAIN.EVAL_SHEET_MAIN_INDEX)"+		
		" left join HR_EVAL_CRITERIA_SUB "+
		" on ( HR_EVAL_SHEET.CRITERIA_SUB_INDEX = HR_EVAL_CRITERIA_SUB.CRITERIA_SUB_INDEX) "+
		" left join HR_EVAL_CRITERIA_MAIN "+
		" on ( HR_EVAL_CRITERIA_SUB.CRITERIA_MAIN_INDEX = HR_EVAL_CRITERIA_MAIN.CRITERIA_MAIN_INDEX)"+
		" left join HR_EVAL_CRITERIA "+
		" on (HR_EVAL_SHEET_MAIN.CRITERIA_INDEX=HR_EVAL_CRITERIA.CRITERIA_INDEX)"+

		" where (HR_EVAL_SHEET.is_del=0 and HR_EVAL_SHEET.is_valid=1) and "+
		" HR_EVAL_SHEET_MAIN.CRITERIA_INDEX = "+req.getParameter("criteria_index")+
		" and sy_from = "+req.getParameter("sy_from")+
		" and sy_to = "+req.getParameter("sy_to")+
		" order by CRITERIA_MAIN_ORDER, CRITERIA_SUB_ORDER";
		
		String strCurrMain = "";
		String strCriteria = "";
		
		try
		{
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next())
			{
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(rs.getString(4));
				// Points are read with getFloat, which returns 0 for SQL NULL, so a missing value
				// is shown as "0.0".
				vRetResult.addElement(Float.toString(rs.getFloat(5)));
				vRetResult.addElement(rs.getString(6));
				vRetResult.addElement(rs.getString(7));		
				vRetResult.addElement(rs.getString(8));
				vRetResult.addElement(rs.getString(9));
				vRetResult.addElement(rs.getString(10));
				
				// The main criteria name is emitted only when it changes from the previous row.
				// Main names A, A, B give A, null, B, which lets a page print each heading once. A
				// null name is stored as null and resets the tracker.
				if (rs.getString(11) != null && rs.getString(11).equals(strCurrMain))
					vRetResult.addElement(null);
				else
				{
					strCurrMain = rs.getString(11);
					vRetResult.addElement(strCurrMain);
				}
				
				// The same change detection applies to the criteria name. strCriteria starts as an
				// empty string, so the first row's name is always emitted. All rows share one
				// criteria_index, so the later slots are normally null.
				if (rs.getString(12) != null && strCriteria.compareTo(rs.getString(12)) == 0)
				{
					vRetResult.addElement(null);
				}
				else
				{
					strCriteria = rs.getString(12);
					vRetResult.addElement(strCriteria);
				}
			}
			rs.close();
		}
		catch (SQLException sqlE)
		{
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in SELECT query HR_EVAL_CRITERIA_MAIN TABLE", strErrorToLog, 
			"HREvalMain", "viewEvaluation(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		// An empty sheet returns null without setting strErrMsg, so a caller cannot tell it apart
		// from an error by the message alone.
		if (vRetResult == null || vRetResult.size() ==0)
		return null;
		
		return vRetResult;
	}
	
	//delete entry for evaluation points..
	public boolean deleteEvaluationPoints(DBOperation dbOP, HttpServletRequest req)
	{
		WebInterface WI = new WebInterface(req);
		if(!isNumeric(req.getParameter("info_index")))
		{
			strErrMsg = " Unable to locate information index. Please try again.";
			return false;
		}
		String strSQLQuery = 
		"select count(*) from HR_EVAL_PERSONNEL_DTLS "+
		"where is_valid = 1 and is_del=0 and EVAL_SHEET_INDEX = "+req.getParameter("info_index");
		
		try 
		{
			ResultSet rs = dbOP.executeQuery(strSQLQuery);
			// count(*) always returns one row, so rs.next() is true whenever the query runs; any
			// positive count blocks the delete.
			if(rs.next() && rs.getInt(1) > 0){
				rs.close();
				strErrMsg = "Illigal delete opration. Evaluation has records.";
				return false;
			}
			rs.close();
			strSQLQuery = " update HR_EVAL_SHEET "+
				" set is_del=1, is_valid=0 "+
				" where EVAL_SHEET_INDEX = "+req.getParameter("info_index");					
			
			String strLoginLogIndex = (String)req.getSession(false).getAttribute("login_log_index");

			// Fewer than one updated row is turned into an SQLException so that it shares the
			// logging path in the catch block.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex, "HR_EVAL_CRITERIA_MAIN" , true) < 1) 
				throw new SQLException();
				
			//delete/update the HR_EVAL_SHEET_MAIN ...	
			strSQLQuery = "select EVAL_SHEET_MAIN_INDEX from HR_EVAL_SHEET where EVAL_SHEET_INDEX="+req.getParameter("info_index");
			String strEvalMainIndex = null;
			rs = dbOP.executeQuery(strSQLQuery);rs.next(); strEvalMainIndex = rs.getString(1); rs.close();
			
			// The count runs after the flag update, so the item just removed is already excluded;
			// zero means the header is now empty. The result of the header update is not checked.
			strSQLQuery = "select count(*) from HR_EVAL_SHEET where EVAL_SHEET_MAIN_INDEX = "+strEvalMainIndex+
							" and is_valid = 1 and is_del = 0";
			rs = dbOP.executeQuery(strSQLQuery);rs.next();
			if(rs.getInt(1) == 0) {
				rs.close();//delete the main...
				dbOP.executeUpdateWithTrans("update HR_EVAL_SHEET_MAIN set is_Valid = 0, is_del=1 where EVAL_SHEET_MAIN_INDEX="+strEvalMainIndex,
					null,null, false);
				
			}else {	
				rs.close();
			}							
			return true;
			
		}
		catch (SQLException sqlE)
		{
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in SQL Query HR_EVAL_SHEET TABLE", strErrorToLog, "HREvaluationPoints", 
			"deleteEvaluationPoints(..)");
			System.out.println(strSQLQuery);
			sqlE.printStackTrace();
		}
		return false;
	}
	
	
	//opertions on evaluation personnel dtls
	public Vector operateOnEvalPersonnelDtls(DBOperation dbOP, HttpServletRequest req, int iAction) 
	{
		Vector vRetResult = new Vector();

		String strSQLQuery  = null;		
		WebInterface WI = new WebInterface(req);
		ResultSet rs = null; 
		// eval_id holds the evaluator's user ID number; it is converted to a user index further
		// down.
		String strEvaluatorIndex = WI.fillTextValue("eval_id");
		
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");		
		
		if(strAuthID == null) 
		{
			strErrMsg = " You are logged out of the system. Please relogin.";
			return null;        
		}

		String strInfoIndex = WI.fillTextValue("info_index");		
		if (iAction ==2 || iAction ==0)
		{
			if (!isNumeric(strInfoIndex))
			{
				strErrMsg = "Reference index is missing.";
				return null;			
			}				
		}
		// Delete runs in a manual transaction: the header is flagged first, then its detail rows.
		// The detail update runs only when the header update touched a row, and both are logged
		// under HR_EVAL_PERSONNEL. Any result below 1 rolls both back.
		if(iAction ==0) {
		
			dbOP.forceAutoCommitToFalse();
			int iRowUpdated =0 ;
			// One SET and WHERE fragment serves both tables because both carry is_del, is_valid
			// and eval_personnel_index.
			strSQLQuery = " set is_del=1, is_valid = 0 "+	" where eval_personnel_index = "+strInfoIndex;
			iRowUpdated = dbOP.executeUpdateWithTrans("update HR_EVAL_PERSONNEL "+strSQLQuery,
						(String)req.getSession(false).getAttribute("login_log_index"), "HR_EVAL_PERSONNEL", true);
			
			if (iRowUpdated > 0)
				 iRowUpdated =  dbOP.executeUpdateWithTrans("update HR_EVAL_PERSONNEL_DTLS "+strSQLQuery,
					(String)req.getSession(false).getAttribute("login_log_index"), "HR_EVAL_PERSONNEL", true);
			if(iRowUpdated <1)
			{
				dbOP.rollbackOP();
				strErrMsg = "Error in connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in SELECT query", strErrorToLog, "HREvaluationPoints", 
								"addNewEvaluationSheet(..)");
				System.out.println(strSQLQuery);
				return null;
			}
			dbOP.commitOP();
			return new Vector();
		}
			
		String strEmpIndex = WI.fillTextValue("emp_id");
		// mapUIDToUIndex turns an ID number into a user index; the code treats null as "not
		// found".
		strEvaluatorIndex = dbOP.mapUIDToUIndex(strEvaluatorIndex);
		strEmpIndex       = dbOP.mapUIDToUIndex(strEmpIndex);		
		
		// Action 5, the report, may run without an employee because its query never uses
		// strEmpIndex.
		if((strEmpIndex == null) && iAction !=5) 
		{
			strErrMsg = "Employee ID not found in records." ;
			return null;
		}
			
		String strDateEval     = WI.fillTextValue("date_eval");
		String strEvalPeriodIndex = WI.fillTextValue("eval_period_index");
		String strEvalNameIndex = WI.fillTextValue("eval_name_index"); 			
		
		if (!isNumeric(strEvalPeriodIndex))
		{
			strErrMsg = "Please select evaluation period";
			return null;
		}

		// Actions 1 to 3 identify one evaluation by employee, evaluator, period, evaluation name
		// and date, so all of these must be present and valid.
		if(iAction < 4) // add/edit/view
		{
			if (!isNumeric(strEvalNameIndex))
			{
				strErrMsg = "Please select evaluation name.";
				return null;
			}
			if (strEvaluatorIndex == null) 
			{
				strErrMsg = " Evaluator ID not found in records.";
				return null;
			}	
			if (strDateEval.length() == 0) 
			{
				strErrMsg = "Evaluation date can't be empty.";
				return null;
			}
			
			// The date is converted to the SQL text form used in the queries below; null means the
			// input could not be parsed.
			strDateEval = ConversionTable.convertTOSQLDateFormat(strDateEval);
			if (strDateEval == null)
			{
				strErrMsg = "Incorrect date format. Please use calendar to select a date.";
				return null;			
			}

			// strEmpIndex is non-null here, because only action 5 passes the employee check with a
			// null value and it does not enter this block.
			if (strEvaluatorIndex.compareTo(strEmpIndex) ==0) 
			{
				strErrMsg = "Evaluator and employee id can't be same.";
				return null;			
			}		
		}
		
		// View returns the header index, grand total and comments, followed by (item index,
		// points) pairs for each valid detail row. For example, a header with three scored items
		// gives nine elements. A missing header returns null without a message.
		if(iAction == 3 ) //view info For the given user.
		{
			//user_index, EVAL_PERIOD_INDEX, EVAL_NAME_INDEX, EVALUATOR_INDEX, EVAL_DATE
			
			strSQLQuery = "select EVAL_PERSONNEL_INDEX,GRAND_TOTAL,COMMENTS from HR_EVAL_PERSONNEL"+
					" where is_valid = 1 and is_del = 0 and user_index = "+strEmpIndex+
					" and eval_period_index = "+strEvalPeriodIndex+" and eval_name_index = "+strEvalNameIndex+
					" and evaluator_index = "+strEvaluatorIndex+" and eval_date = '"+strDateEval+"'";


			try {
				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next()){			
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));		
				}			
				rs.close();	
				
				if (vRetResult.size() ==0) 
					return null;
							
				strSQLQuery = "select EVAL_SHEET_INDEX,POINTS from HR_EVAL_PERSONNEL_DTLS"+
				" where EVAL_PERSONNEL_INDEX = "+(String)vRetResult.elementAt(0)+
				" and is_valid = 1"+
				" and is_del = 0";
				
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					vRetResult.addElement(rs.getString(1)); //eval_sheet_index.. 
					vRetResult.addElement(rs.getString(2)); //point
				}
				rs.close();
				return vRetResult; 

			}
			catch (SQLException sqlE)
			{
				strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in SELECT query", strErrorToLog, "HREvaluationSheet.java", "operateOnEvalPersonnelDtls(..)");
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				dbOP.rollbackOP();
				return null;			
			}
		}
		
		// max_disp is the number of item rows the form posted, defaulting to 0 when absent; add
		// and edit need at least one.
		int iMaxDisp = Integer.parseInt(WI.getStrValue(WI.fillTextValue("max_disp"), "0"));
		if (iAction == 1 || iAction ==2 ) // add /edit 				
		{
			if (iMaxDisp ==0)
			{
				strErrMsg = "No evaluation questions found.";			
				return null;
			}
			String strComment = WI.fillTextValue("comment");
			if (strComment.length() == 0)
			{
				strErrMsg = "Please provide a comment/suggestion for this evaluation.";
				return null;
			}
			
			//check if information exist..
			strSQLQuery = "select EVAL_PERSONNEL_INDEX from HR_EVAL_PERSONNEL where is_valid = 1 and is_del = 0"+
			" and user_index = "+strEmpIndex+" and evaluator_index="+strEvaluatorIndex+" and eval_period_index = "+strEvalPeriodIndex+
			" and eval_date = '"+strDateEval+"' and eval_name_index = "+strEvalNameIndex;
			 
			
			try{
				rs = dbOP.executeQuery(strSQLQuery);
				
				// If the same employee, evaluator, period, name and date already exist, an add is
				// turned into an edit of that row, so a repeated submit updates instead of
				// duplicating.
				if(rs.next()){
					strInfoIndex = rs.getString(1);
					iAction = 2;
				}	
						
				rs.close();	
				// Everything from here to commitOP is one transaction; both catch blocks roll it
				// back.
				dbOP.forceAutoCommitToFalse();
				// A new header is inserted with grand_total 0, because the total is known only
				// after the items are read. It is then re-selected by the same five keys to get
				// its index.
				if(iAction ==1) {
					strSQLQuery = "insert into HR_EVAL_PERSONNEL (USER_INDEX,EVAL_PERIOD_INDEX,EVAL_NAME_INDEX,GRAND_TOTAL,"+
						"COMMENTS,EVALUATOR_INDEX,EVAL_DATE,CREATE_DATE,ENCODED_BY) values ("+strEmpIndex+","+strEvalPeriodIndex+","+strEvalNameIndex+
						",0,'"+ConversionTable.replaceString(strComment,"'","''")+"',"+strEvaluatorIndex+",'"+strDateEval+"','"+WI.getTodaysDate()+
						"',"+strAuthID+")";
					
					if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 1) throw new SQLException();				
					
					strSQLQuery = "select EVAL_PERSONNEL_INDEX from HR_EVAL_PERSONNEL where is_valid = 1 and is_del = 0"+
						" and user_index = "+strEmpIndex+" and evaluator_index="+strEvaluatorIndex+" and eval_period_index = "+strEvalPeriodIndex+
						" and eval_date = '"+strDateEval+"' and eval_name_index = "+strEvalNameIndex;		 
					
					rs = dbOP.executeQuery(strSQLQuery);
					rs.next();
					strInfoIndex = rs.getString(1);
					rs.close();
				}
				// Detail rows are replaced as a whole: existing rows for the header are deleted
				// and the posted items reinserted. Zero deleted rows is normal for a new header,
				// and only -1 is a failure.
				if(dbOP.executeUpdateWithTrans("delete from HR_EVAL_PERSONNEL_DTLS"+
				" where EVAL_PERSONNEL_INDEX="+strInfoIndex,null, null, false) == -1) throw new SQLException();
				
				int iGTPoints = 0; long lSheetIndex = 0; int iPoint = 0;
				strSQLQuery =  "insert into HR_EVAL_PERSONNEL_DTLS (EVAL_PERSONNEL_INDEX,EVAL_SHEET_INDEX,POINTS) values ("+
				strInfoIndex+",?,?)";
				PreparedStatement pstmt = dbOP.getPreparedStatement(strSQLQuery);
				// Reads eval_sheet_i_N and pointN for N from 0 to max_disp minus 1, skipping rows
				// with no item index. Points are truncated to int: points 3, 4.7 and blank on
				// three items give 3, 4 and 0, for a grand total of 7.
				for (int i =0; i < iMaxDisp; i++) {
					if(WI.fillTextValue("eval_sheet_i_"+i).length() ==0) 
						continue;//no points for the selection
					
					// A non-numeric item index or point throws NumberFormatException, which is
					// caught below and rolls the transaction back.
					lSheetIndex = Long.parseLong(WI.fillTextValue("eval_sheet_i_"+i));
					iPoint = (int)Float.parseFloat(WI.getStrValue(WI.fillTextValue("point"+i),"0"));
					iGTPoints += iPoint;
					pstmt.setLong(1,lSheetIndex);
					pstmt.setInt(2, iPoint);
					pstmt.executeUpdate();
				}			
				// An add only stores the total, since its comment was written on insert. An edit
				// also rewrites the comment, with single quotes doubled for the SQL literal.
				if(iAction ==1) {
					strSQLQuery = "update HR_EVAL_PERSONNEL set grand_total = "+Integer.toString(iGTPoints)+
					" where EVAL_PERSONNEL_INDEX = "+strInfoIndex;
					
				}else
					strSQLQuery = "update HR_EVAL_PERSONNEL set grand_total = "+Integer.toString(iGTPoints)+
					",COMMENTS='"+ConversionTable.replaceString(strComment,"'","''")+"'"+
					" where EVAL_PERSONNEL_INDEX = "+strInfoIndex;				
				
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) ==-1) throw new SQLException();				
				
				
				dbOP.commitOP();
			}
			catch (SQLException sqlE)
			{
				strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in SELECT query", strErrorToLog, "HREvaluationSheet.java", "operateOnEvalPersonnelDtls(..)");
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				dbOP.rollbackOP();
				return null;			
			}
			catch (NumberFormatException nfe)
			{
				strErrMsg = "Invalid evaluation point information. Please try again.";
				dbOP.rollbackOP();
				return null;
			}
			return new Vector();
		}
		// Lists every valid evaluation of the employee in the period, newest first, as six
		// elements each: header index, grand total, comments, date as month/day/year, evaluator ID
		// and formatted evaluator name. Four values are then put in front: average total, final
		// rating, final comments and final suggestions. The last three are null when no final
		// evaluation exists.
		if(iAction == 4) //view info For the given user & evaluation period.
		{
			///evaluation also shown for final eval.. get average rating...
			double dAvgGT = 0d;
			strSQLQuery = "select EVAL_PERSONNEL_INDEX,GRAND_TOTAL,COMMENTS,EVAL_DATE,"+
				"evaluator.id_NUMBER, evaluator.fname,evaluator.mname,evaluator.lname from HR_EVAL_PERSONNEL "+
				"join user_table as evaluator on (evaluator.user_index = HR_EVAL_PERSONNEL.evaluator_index) where HR_EVAL_PERSONNEL.is_valid = 1 "+
				" and HR_EVAL_PERSONNEL.is_del = 0 and HR_EVAL_PERSONNEL.eval_period_index = "+strEvalPeriodIndex+
				" and HR_EVAL_PERSONNEL.user_index = "+strEmpIndex+" order by eval_date desc";
				
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(4)));
					vRetResult.addElement(rs.getString(5)); //evaluator id
					vRetResult.addElement(WebInterface.formatName(rs.getString(6), rs.getString(7), rs.getString(8), 4)); //evaluator name. 	
					// getDouble returns 0 for a NULL total, which lowers the average rather than
					// skipping the row.
					dAvgGT += rs.getDouble(2);
				}
				rs.close();	
								
				
				if(vRetResult.size() ==0){
					strErrMsg = "Evaluation information not found. ";			
					return null;
				}
				// size/6 is the number of evaluations read. Totals 80 and 90 give 12 elements,
				// 12/6 = 2, and an average of 85.
				dAvgGT = dAvgGT/(vRetResult.size()/6);
				
				//find final rating... 
				String strFinalRating  = null;
				String strComments     = null;
				String strSuggestions  = null;
				
					strSQLQuery = "select FINAL_RATING,COMMENTS,SUGGESTIONS from HR_EVAL_PERSONNEL_FINAL "+
						" where is_valid = 1 and is_del = 0 and user_index = "+strEmpIndex+
						" and EVAL_PERIOD_INDEX = "+strEvalPeriodIndex;
					rs = dbOP.executeQuery(strSQLQuery);
					if(rs.next()) {
						strFinalRating = rs.getString(1);
						strComments    = rs.getString(2); 
						strSuggestions = rs.getString(3);
					}						
					rs.close();

				// Each value is inserted at index 0, so inserting in reverse order leaves average,
				// rating, comments and suggestions at positions 0 to 3.
				vRetResult.insertElementAt(strSuggestions,0);
				vRetResult.insertElementAt(strComments,0);
				vRetResult.insertElementAt(strFinalRating,0);
				vRetResult.insertElementAt(CommonUtil.formatFloat(dAvgGT, false) ,0);
				return vRetResult; 

			}
			catch (SQLException sqlE)
			{
				strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in SELECT query", strErrorToLog, "HREvaluationSheet.java", "operateOnEvalPersonnelDtls(..)");
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;			
			}
		}
				
		//this view shows the performance report.
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"), "0");
		boolean bolFirstTime=false;
		String strTempTable = null; 
		CreateTable CT = null;

		String strAvgPoint = "";
		String strCon = null;

		
		if (WI.fillTextValue("print_page").compareTo("1") ==0) {
			defSearchSize = 0;
			strJumpTo = "1";
		}
		
		if (strJumpTo.compareTo("0") == 0) {
			bolFirstTime = true;
			strJumpTo = "1";
		}
		
		// Builds the average-point filter value: avg_pt_fr 70 with avg_pt_to 90 gives " 70 and
		// 90", and avg_pt_fr alone gives " 70". The operator comes from the avg_point field.
		if (WI.fillTextValue("avg_pt_fr").length() > 0) {
			strAvgPoint = " "+WI.fillTextValue("avg_pt_fr");
			if (WI.fillTextValue("avg_pt_to").length() > 0)
				strAvgPoint += " and "+WI.fillTextValue("avg_pt_to");
		}

		// The four arrays are matched by position into field, value, operator and string flag. The
		// last entry filters the avg_point column of the scratch table, and the fourth through
		// eighth use fixed equality.
		String [] astrFieldName = { "id_number", "lname", "fname",
									"user_table.current_status", "INFO_FACULTY_BASIC.EMP_TYPE_INDEX",
									"INFO_FACULTY_BASIC.gender",	
									"INFO_FACULTY_BASIC.C_INDEX", "INFO_FACULTY_BASIC.D_INDEX", 
									"avg_point "};
							
		String [] astrFieldValue = {WI.fillTextValue("id_number"), WI.fillTextValue("lname"),
									  WI.fillTextValue("fname"), WI.fillTextValue("current_status"), 
									  WI.fillTextValue("emp_type_index"), WI.fillTextValue("gender"), 
									  WI.fillTextValue("c_index"), WI.fillTextValue("d_index"),  strAvgPoint };
		String [] astrCon      = { WI.fillTextValue("id_number_con"), WI.fillTextValue("lname_con"),
									  WI.fillTextValue("fname_con"), "=", "=", "=", "=", "=",WI.fillTextValue("avg_point")};
		
		boolean [] abolIsString = { true, true, true, false, false, false, false, false,false};
		
		String strSortBy1 = WI.fillTextValue("sort_by1");
		String strSortBy2 = WI.fillTextValue("sort_by2");
		// The default sort by last name then first name applies only when all three sort fields
		// are empty.
		if (strSortBy1.length() ==0 && strSortBy2.length() ==0 && WI.fillTextValue("sort_by3").length() ==0) {
			strSortBy1 = "lname";
			strSortBy2 = "fname";
		}
		String[] astrSortByFieldName = {strSortBy1,strSortBy2, WI.fillTextValue("sort_by3")};
		String[] astrAscDesc = {WI.fillTextValue("sort_by1_con"), WI.fillTextValue("sort_by2_con"), WI.fillTextValue("sort_by3_con")};							
		
		// A null condition from the superclass ends the search; strErrMsg is not set here.
		strCon = super.constructCondition(astrFieldName, astrFieldValue,  astrCon, abolIsString);
		if(strCon == null) return null;
		
		String strSYFrom = WI.fillTextValue("sy_from");
		if (strSYFrom.length() == 0)
		{
			strErrMsg = "Year information is missing. Please check evaluation period information.";
			return null;
		}
		//evaluation period is set.. 
		if (strEvalPeriodIndex.length() == 0) {
			strErrMsg = "Please select evaluation period information.";
			return null;		
		}		
		
		// The scratch table holds one average per employee. It is dropped at the end on both the
		// success path and the SQL error path.
		CT = new CreateTable();
		strTempTable = CT.createUniqueTable(dbOP, "(user_i int, avg_point float)");
		if (strTempTable == null) { 
			strErrMsg = " Error in creating allocating temp storage.";
			return null;			
		}
			
		// Fills the scratch table with each employee's average grand_total over valid evaluations
		// in the period; totals 80 and 90 store 85.
		strSQLQuery = 
		"insert into "+strTempTable+" select user_index, avg(grand_total) from HR_EVAL_PERSONNEL "+
		"where HR_EVAL_PERSONNEL.is_valid = 1 "+
		" and EVAL_PERIOD_INDEX = "+strEvalPeriodIndex+
		" group by user_index";
	
		try {
			if (dbOP.executeUpdateWithTrans(strSQLQuery,null,null, false) == -1) throw new SQLException();
		// Counting from 1, position 11 of the select list is INFO_FACULTY_BASIC.DOE.
		int [] aiDateIndex = {11};	
		
		// The inner join with the scratch table limits results to evaluated employees. The left
		// join on service records, together with VALIDITY_DATE_TO is null, keeps the open record
		// or employees with none.
		strSQLQuery = "select distinct user_table.user_index,"+
			"id_number,fname,mname,lname,INFO_FACULTY_BASIC.gender,user_status.status,"+
			"HR_EMPLOYMENT_TYPE.emp_type_name,"+
			"college.c_name,department.d_name,INFO_FACULTY_BASIC.DOE,HR_INFO_SERVICE_RCD.salary_amt,avg_point"+
			" from user_table join INFO_FACULTY_BASIC on (user_table.user_index = INFO_FACULTY_BASIC.user_index)"+
			" left join COLLEGE on (INFO_FACULTY_BASIC.c_index = college.c_index)"+
			" left join DEPARTMENT on (INFO_FACULTY_BASIC.d_index = department.d_index)"+
			" left join HR_INFO_SERVICE_RCD on (HR_INFO_SERVICE_RCD.user_index = user_table.user_index)"+
			" join user_status on (user_table.current_status = user_status.status_index)"+
			" join HR_EMPLOYMENT_TYPE on (HR_EMPLOYMENT_TYPE.emp_type_index = INFO_FACULTY_BASIC.emp_type_index)"+
			" join "+strTempTable+" on (user_table.user_index = "+strTempTable+".user_i) "+
							
			" where user_table.is_valid=1 and user_table.is_del=0 and "+
			"INFO_FACULTY_BASIC.is_valid = 1 and INFO_FACULTY_BASIC.is_del = 0 and "+
			"HR_INFO_SERVICE_RCD.VALIDITY_DATE_TO is null "+
		strCon+ super.constructSortByCondition(astrSortByFieldName, astrAscDesc); 

		// Thirteen columns per row are returned, paged by strJumpTo and defSearchSize.
		vRetResult = super.executeQuery(strSQLQuery,13/*13 columns to diplay*/,dbOP,strJumpTo,defSearchSize,aiDateIndex);	
		if (vRetResult !=null && vRetResult.size() ==0) {
			strErrMsg = "No result found.";
			vRetResult = null;
		}
		}
		catch (SQLException sqlE)
		{
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in select query user TABLE", strErrorToLog, 
			"HREvaluationSheet", "operateOnFinalEval(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);		
			vRetResult = null;
		}
		// The drop runs before returning so that the scratch table does not outlive the call.
		CT.dropUniqueTable(dbOP, strTempTable);
		return vRetResult; //return only after dropping the table. 
	}
	
	//operations on evaluation sheet; only delete is handled.
	public Vector operateOnEvaluationSheet(DBOperation dbOP, HttpServletRequest req, int iAction)
	{
		Vector vRetResult = new Vector();
		String strSQLQuery  = null;		
		String strInfoIndex = null;
		WebInterface WI = new WebInterface(req);
		
		if (iAction == 0)
		{
			strInfoIndex = WI.fillTextValue("info_index");
			if (strInfoIndex.length() ==0)
			{
				strErrMsg = "Invalid information index. Please try again.";
				return null;			
			}
			//check if the evaluation sheet already has entries
			strSQLQuery = 
		"select count(*) from hr_eval_sheet "+
		" where is_del = 0 and is_valid = 1 and EVAL_SHEET_MAIN_INDEX = "+strInfoIndex;

			// A non-null lookup result means at least one valid item references this header, so it
			// is in use and is kept.
			if (dbOP.mapOneToOther("hr_eval_sheet", "is_del","0" , "eval_sheet_index",
								" and is_valid = 1 and eval_sheet_main_index = "+strInfoIndex) != null) 
				{
					strErrMsg = " Evaluation sheet was already used.";
					return null;								
				}

			strSQLQuery = " update hr_eval_sheet_main set is_valid = 0, is_del=0 "+
				" where eval_sheet_main_index = "+strInfoIndex;
								
			// Only a negative result counts as failure, so an index that matches no header still
			// returns an empty Vector.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, 
			  (String)req.getSession(false).getAttribute("login_log_index"), "HR_EVAL_PERSONNEL", true) < 0) 
			{
				strErrMsg = "Error in connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in SQL Query", strErrorToLog, "HREvaluationSheet", 
				"operateOnEvaluationSheet(..)");
				System.out.println(strSQLQuery);
				return null;			
		   	}
		   	return new Vector();
		}
		return vRetResult;
	}
 
	/**
	 * Dispatches on iAction: 0 deletes a period, 1 adds one, 2 edits one, 3 views one, and 4 lists
	 * all periods of a sheet. Actions 1 to 4 first resolve the sheet header from criteria_index
	 * and sy_from. Delete is refused while any valid evaluation or final evaluation uses the
	 * period.
	 */
	public Vector operateOnEvalPeriod(DBOperation dbOP, HttpServletRequest req, int iAction)
	{
		String strSQLQuery = null;
		ResultSet rs = null;
		WebInterface WI = new WebInterface(req);
		Vector vRetResult = new Vector();
	    
	    String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
	
		if(strAuthID == null) 
		{
			strErrMsg = " You are logged out of the system. Please relogin.";
			return null;        
		}
		String strLoginLogIndex = (String)req.getSession(false).getAttribute("login_log_index");
		String strInfoIndex = WI.fillTextValue("info_index");
		if (iAction == 0 || iAction == 2 || iAction ==3)//delete, edit or view one
		{
			if (!isNumeric(strInfoIndex))
			{
				strErrMsg = "Refrence index is missing. Please try again."; 
				return null;			
			}
		}
		
		if(iAction == 0) 
		{
			strSQLQuery = "select count(*) from HR_EVAL_PERSONNEL where EVAL_PERIOD_INDEX = "+
				strInfoIndex+" and is_valid = 1 and is_del = 0";
			
			try {
				// Both counts return exactly one row; any positive count blocks the delete with
				// the same message.
				rs = dbOP.executeQuery(strSQLQuery); rs.next();
				if (rs.getInt(1) > 0) {
					rs.close();
					strErrMsg = "Evaluation period is used in evaluation. ";
					return null;				
				}
				rs.close();
				
				strSQLQuery = "select count(*) from HR_EVAL_PERSONNEL_FINAL where EVAL_PERIOD_INDEX = "+
				strInfoIndex+" and is_valid = 1 and is_del = 0";
				rs = dbOP.executeQuery(strSQLQuery); rs.next();
				if (rs.getInt(1) > 0) {
					rs.close();
					strErrMsg = "Evaluation period is used in evaluation. ";
					return null;				
				}
				rs.close();

				strSQLQuery = 
				"update HR_EVAL_EVALPERIOD set is_valid = 0, is_del = 0 where EVAL_PERIOD_INDEX = "+strInfoIndex;

				if(dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex, "HR_EVAL_PERIOD",true) < 1) 
				throw new SQLException();

				return vRetResult;
			}
			catch (SQLException sqlE) {
				strErrMsg = "Error in connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in SQL Query", strErrorToLog, "HREvaluationSheet", "operateOnEvalPeriod(..)");
				System.out.println(strSQLQuery);
				sqlE.printStackTrace();
				return null;
			}
		}
		
		
		//check if evaluation sheet exist for the given criteria and year range		
		
		String strCriteriaIndex = WI.fillTextValue("criteria_index");
		String strSYFrom = WI.fillTextValue("sy_from");
		// The school year always spans one year, so sy_to is derived as sy_from plus one instead
		// of read from the form.
		String strSYTo = strSYFrom.length() == 0 ? "" : Integer.toString((Integer.parseInt(strSYFrom)+1));

		String strEvalSheetMainIndex  = null;
		if (strCriteriaIndex.length() ==0 || strSYFrom.length() ==0 || strSYTo.length() ==0)
		{
			strErrMsg = "Please enter criteria and year information.";
			return null;
		}

		strErrMsg = CommonUtil.isValidSchoolYear(strSYFrom, strSYTo);
		// isValidSchoolYear returns error text, and only text longer than one character stops the
		// request here.
		if(strErrMsg.length() >	1) return null;  
		
		strErrMsg = null;		
				
		strSQLQuery = "select EVAL_SHEET_MAIN_INDEX from HR_EVAL_SHEET_MAIN"+
		" where CRITERIA_INDEX="+strCriteriaIndex+
		" and sy_From = "+strSYFrom+
		" and sy_to = "+strSYTo+
		" and is_valid = 1 and is_del = 0";
		
		try {
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()) 
				strEvalSheetMainIndex = rs.getString(1);
			rs.close();
			// A period must belong to an existing sheet header; without one the caller must create
			// the sheet first.
			if (strEvalSheetMainIndex == null)
			{
				strErrMsg = "Evaluation sheet information not found. Please create evaluation sheet first before creating evaluation period.";
				return null;
			}
		}
		catch (SQLException sqlE) {
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in SQL Query", strErrorToLog, "HREvaluationSheet", "operateOnEvalPeriod(..)");
			System.out.println(strSQLQuery);
			sqlE.printStackTrace();
			return null;		
		}
			
		//ready to create, edit and view information. 
		
		if (iAction == 3 || iAction ==4) // view
		{
			strSQLQuery = "select EVAL_PERIOD_INDEX,PERIOD_FROM,PERIOD_TO from HR_EVAL_EVALPERIOD"+
								  " where is_valid = 1 and is_del = 0"+
								  " and EVAL_SHEET_MAIN_INDEX = "+strEvalSheetMainIndex;
			if (iAction == 3)
				strSQLQuery +=" and eval_period_index = "+strInfoIndex;						
			strSQLQuery +=" order by period_from";
			
			try{
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(2)));
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(3)));
				}
				rs.close();
				return vRetResult;
			}
			catch (SQLException sqlE) {
				strErrMsg = "Error in connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in SQL Query", strErrorToLog, "HREvaluationSheet", "operateOnEvalPeriod(..)");
				System.out.println(strSQLQuery);
				sqlE.printStackTrace();
				return null;			
			}
		
		}
		
		String strPeriodFr = WI.fillTextValue("period_from");
		String strPeriodTo = WI.fillTextValue("period_to");
		if (strPeriodFr.length() == 0 || strPeriodTo.length()==0) {
			strErrMsg = "Period range is empty.";
			return null;
		}
		
		strPeriodFr = ConversionTable.convertTOSQLDateFormat(strPeriodFr);
		strPeriodTo = ConversionTable.convertTOSQLDateFormat(strPeriodTo);
		
		if(strPeriodFr == null || strPeriodTo ==null) 
		{
			strErrMsg = "Date format is wrong.Please try again.";
			return null;  
		}
		
		
		// A new range clashes when its start falls in an existing [from, to), its end in (from,
		// to], or it covers an existing range whole. A new period ending exactly where an existing
		// one starts matches none of these, so touching ranges are allowed.
		strSQLQuery = "select count(*) from  HR_EVAL_EVALPERIOD"+
			" where eval_sheet_main_index = "+ strEvalSheetMainIndex+
			" and is_valid = 1 and is_del = 0"+		
			" and ("+
				" ('"+strPeriodFr+"' >= PERIOD_FROM and '"+strPeriodFr+"' < PERIOD_TO)"+
				" or ('"+strPeriodTo+"' > PERIOD_FROM and '"+strPeriodTo+"' <= PERIOD_TO)"+
				" or ('"+strPeriodFr+"' <= PERIOD_FROM and '"+strPeriodTo+"' >= PERIOD_TO) )";
		
		// An edit excludes its own row so that keeping its current dates is not seen as a
		// duplicate.
		if(iAction ==2) {
			strSQLQuery += " and EVAL_PERIOD_INDEX <> "+strInfoIndex;
		}
		try
		{
			rs = dbOP.executeQuery(strSQLQuery);
			rs.next();
			if (rs.getInt(1) > 0) {
				rs.close();
				strErrMsg = "Can't create duplicate period entry.";
				return null;			
			}
			rs.close();
			int iRowUpdated = 0 ;

			// An insert attaches the period to the resolved header. An edit changes only the two
			// dates of info_index and is logged under HR_EVAL_EVALPERIOD.
			if (iAction == 1){				
				strSQLQuery = "insert into HR_EVAL_EVALPERIOD (EVAL_SHEET_MAIN_INDEX,PERIOD_FROM,"+
				"PERIOD_TO,CREATE_DATE,ENCODED_BY) values "+
				"("+strEvalSheetMainIndex+",'"+strPeriodFr+"','"+strPeriodTo+"','"+WI.getTodaysDate()+"',"+
				strAuthID+")";
				iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			}else{
				strSQLQuery = "update HR_EVAL_EVALPERIOD set "+
				"period_from = '"+strPeriodFr+"', "+
				"period_to='"+strPeriodTo+"'"+
				" where eval_period_index = "+strInfoIndex;
				iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex, "HR_EVAL_EVALPERIOD", true);
			}
			if (iRowUpdated < 1) 
				throw new SQLException();
						
			return vRetResult;
		}
		catch (SQLException sqlE) {
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in SQL query", strErrorToLog, "HREvaluationSheet", "operateOnEvalPeriod(..)");
			System.out.println(strSQLQuery);			
			sqlE.printStackTrace();
			return null;
		}							
	}
	
	public Vector getAverateEvalPts(DBOperation dbOP, HttpServletRequest req) 
	{
		String strSQLQuery = null;
		ResultSet rs = null;
 return null;		
	}
	
	/**
	 * Returns the distinct (sy_from, sy_to, is_active) triples of a criteria's valid sheet
	 * headers, active ones first and newer years before older. An empty result sets a message and
	 * returns null.
	 */
	public Vector getEvalSheetYearInfo(DBOperation dbOP, String strCriteriaIndex)
	{
		if (strCriteriaIndex == null || strCriteriaIndex.length() ==0) {
			strErrMsg = "Criteria information is missing.";
			return null;		
		}
		
		Vector vRetResult = new Vector();
		String strSQLQuery = 
		"select distinct sy_from, sy_to, is_active from HR_EVAL_SHEET_MAIN "+
		" where is_valid = 1 and is_del = 0 and criteria_index = "+strCriteriaIndex+" order by is_active desc, sy_from desc";		
		try 
		{
			ResultSet rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
			}
			rs.close();
			if(vRetResult.size() != 0) 
				return vRetResult;
			strErrMsg = "Evaluation sheet information not found.";
			return null;
		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in SQL query", strErrorToLog, "HREvaluationSheet", "getEvalSheetYearInfo(..)");
			System.out.println(strSQLQuery);
			sqlE.printStackTrace();
			return null;					
		}			
	}
	//view final evaluation also if you can, you can remove final evaluation. 
	public Vector operateOnFinalEval(DBOperation dbOP, HttpServletRequest req, int iAction) 
	{
		String strSQLQuery = null;
		ResultSet rs = null;
		
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");		
		if(strAuthID == null) 
		{
			strErrMsg = " You are logged out of the system. Please relogin.";
			return null;        
		}
		String strLoginLogIndex = (String)req.getSession(false).getAttribute("login_log_index");
		
		// Removal flags the row named by info_index and is logged under HR_EVAL_PERSONNEL_FINAL.
		if (iAction == 0) //remove..
		{
			if(!isNumeric(WI.fillTextValue("info_index"))) {
				strErrMsg = "Reference index to remove evaluation is missing. Please try again.";
				return null;			
			}			
			strSQLQuery = 
			"update HR_EVAL_PERSONNEL_FINAL set is_valid = 0, is_del = 1 where final_eval_index = "+
			WI.fillTextValue("info_index");
			
			if(dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex, "HR_EVAL_PERSONNEL_FINAL", true) < 1) 
			{
				strErrMsg = "Error in connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in SQL query", strErrorToLog, "HREvaluationSheet", "operateOnFinalEval(..)");
				System.out.println(strSQLQuery);
				return null;			
			}
			return new Vector();
			
		}else if (iAction == 1) //add edit
		{
			String strInfoIndex 	  = WI.fillTextValue("info_index");
			String strEmpIndex 		  = dbOP.mapUIDToUIndex(WI.fillTextValue("emp_id"));
			String strEvalPeriodIndex = WI.fillTextValue("eval_period_index");
			String strEvaluatorIndex  = dbOP.mapUIDToUIndex(WI.fillTextValue("evaluator_id"));
			String strFinalRating 	  = WI.fillTextValue("final_rating");
			String strComments 		  = WI.fillTextValue("comments");
			String strSuggestions     = WI.fillTextValue("suggestions");
			String strSYFrom 		  = WI.fillTextValue("sy_from");
			String strEvalRankIndex   = null;
			
			if (strEmpIndex == null) {
				strErrMsg = "Employee ID : "+WI.fillTextValue("emp_id")+" does not exist.";
				return null;
			}
			if (strEvaluatorIndex == null) {
				strErrMsg = "Evaluator ID : "+WI.fillTextValue("evaluator_id")+" does not exist.";
				return null;
			}
			if (strEvalPeriodIndex.length() ==0) {
				strErrMsg = "Evaluation period is missing.";
				return null;
			}
			if (strComments.length() == 0 || strSuggestions.length() ==0) {
				strErrMsg = "Please provide comment/suggestions.";
				return null;			
			}
			if(strSYFrom.length() ==0) 
			{
				strErrMsg	= "Please select a evaluation period.";
				return null;
			}
			if (strEmpIndex.compareTo(strEvaluatorIndex) ==0) {
				strErrMsg = "Employee ID and Evaluator ID can't be same.";
				return null;			
			}
			try {
				// The rating must parse as a float above zero. Zero or negative values are routed
				// into the same NumberFormatException handler, which echoes the raw text.
				float fTemp = Float.parseFloat(strFinalRating);
				if (fTemp <=0)
					throw new NumberFormatException();
				
				//validate rating range.. 
				strSQLQuery	= 
				"select count(*) from HR_EVAL_RANKING "+
				"where total_score_fr <="+strFinalRating+
				" and total_score_to >="+strFinalRating+
				" and HR_EVAL_RANKING.is_valid = 1 and (sy_from = "+strSYFrom+
				" or (sy_to is null and sy_from <"+strSYFrom+"))";
			
				rs = dbOP.executeQuery(strSQLQuery); 
				rs.next();
				if (rs.getInt(1) == 0) {
					rs.close();
					strErrMsg = "Rank information not found. Please enter final rating in the defined rating range in Rank management link.";
					return null;
				}
				rs.close();
				
				//check if information exist. don't allow duplicate.. 
				strSQLQuery = 
				"select count(*) from HR_EVAL_PERSONNEL_FINAL where is_valid = 1 and user_index = "+
				strEmpIndex+" and eval_period_index = "+strEvalPeriodIndex+
				WI.getStrValue(strInfoIndex," and final_eval_index <> ","","");
				 
				rs = dbOP.executeQuery(strSQLQuery); 
				rs.next();
				if (rs.getInt(1) > 0) {
					rs.close();
					strErrMsg = "Can't create duplicate entry.";
					return null;			
				}
				rs.close();
				
				int iRowUpdated = 0;
				// An empty info_index means add; otherwise the row with that index is overwritten,
				// including a stamp of who modified it and when.
				if (strInfoIndex.length() == 0) {				
					//add
					strSQLQuery = "insert into HR_EVAL_PERSONNEL_FINAL (USER_INDEX,EVAL_PERIOD_INDEX,EVALUATOR_INDEX,"+
					"FINAL_RATING,COMMENTS,SUGGESTIONS,CREATE_DATE,ENCODED_BY) values ("+strEmpIndex+","+
					strEvalPeriodIndex+","+strEvaluatorIndex+","+
			strFinalRating+",'"+ConversionTable.replaceString(strComments,"'","''")+
			"','"+ConversionTable.replaceString(strSuggestions,"'","''")+"','"+
			WI.getTodaysDate()+"',"+strAuthID+")";
					iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
				}
				else{
					//edit
					strSQLQuery = "update HR_EVAL_PERSONNEL_FINAL set USER_INDEX = "+strEmpIndex+","+
					"EVAL_PERIOD_INDEX="+strEvalPeriodIndex+","+
					"EVALUATOR_INDEX="+strEvaluatorIndex+","+
					"FINAL_RATING="+strFinalRating+","+
					"COMMENTS='"+ConversionTable.replaceString(strComments,"'","''")+"',"+
					"SUGGESTIONS='"+ConversionTable.replaceString(strSuggestions,"'","''")+"',"+
					"LAST_MOD_DATE='"+WI.getTodaysDate()+"',"+
					"LAST_MOD_BY = "+strAuthID+
					" where final_eval_index="+strInfoIndex;
					
					iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
				}
								
				if(iRowUpdated <= 0) 
					throw new SQLException();
			}
			catch (SQLException sqlE) {
				strErrMsg = "Error in connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in SQL query", strErrorToLog, "HREvaluationSheet", "operateOnFinalEval(..)");
				System.out.println(strSQLQuery);			
				sqlE.printStackTrace();
				return null;			
			}
			catch (NumberFormatException nfe) {
				strErrMsg = "Invalid Final rating : "+strFinalRating+". Please provide a correct final rating.";
				return null;
		}
		
			return new Vector();
		}
		else if (iAction == 3)  //view 
		{
			// A view can be found either by info_index or by employee together with period. Empty
			// values become 0 in the SQL so that the unused branch matches nothing.
			String strInfoIndex 	  = WI.fillTextValue("info_index");
			String strEmpIndex 		  = dbOP.mapUIDToUIndex(WI.fillTextValue("emp_id"));			
			String strEvalPeriodIndex = WI.fillTextValue("eval_period_index");
			
			if (strInfoIndex.length() ==0 && (strEmpIndex == null || strEvalPeriodIndex.length() ==0 ) ) 
			{
				strErrMsg = "Required information to view Final Evaluation is not complete.";
				return null;
			}
				
			
			strSQLQuery = "select EMPLOYEE.ID_NUMBER,HR_EVAL_PERSONNEL_FINAL.EVAL_PERIOD_INDEX,PERIOD_FROM,"+
			"PERIOD_TO,HR_EVAL_EVALPERIOD.EVAL_SHEET_MAIN_INDEX,EVALUATOR.ID_NUMBER,FINAL_RATING,COMMENTS,"+
			"SUGGESTIONS,FINAL_EVAL_INDEX,sy_from,HR_EVAL_SHEET_MAIN.criteria_index "+
			" FROM HR_EVAL_PERSONNEL_FINAL join user_table as employee on (employee.user_index = HR_EVAL_PERSONNEL_FINAL.user_index)"+
			" join user_table as evaluator on (evaluator.user_index = HR_EVAL_PERSONNEL_FINAL.evaluator_index)"+
			" join HR_EVAL_EVALPERIOD on (HR_EVAL_EVALPERIOD.eval_period_index = HR_EVAL_PERSONNEL_FINAL.eval_period_index)"+
			" join HR_EVAL_SHEET_MAIN on (HR_EVAL_SHEET_MAIN.EVAL_SHEET_MAIN_INDEX = HR_EVAL_EVALPERIOD.EVAL_SHEET_MAIN_INDEX) "+
			" where HR_EVAL_PERSONNEL_FINAL.is_valid = 1 and HR_EVAL_PERSONNEL_FINAL.is_del = 0"+
			" and (FINAL_EVAL_INDEX="+WI.getStrValue(strInfoIndex,"0")+" or "+
				  "(HR_EVAL_PERSONNEL_FINAL.user_index = "+strEmpIndex+" and "+
				  "HR_EVAL_PERSONNEL_FINAL.EVAL_PERIOD_INDEX="+WI.getStrValue(strEvalPeriodIndex,"0")+")"+
			 ")";
			
			
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				String strSYFrom = null; String strCriteriaIndex = null;
				// Ten values are kept per matching row, and sy_from and criteria index come from
				// the last row. Normally only one row matches, because add and edit prevent
				// duplicates.
				while(rs.next()) {					
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(rs.getString(4));
				vRetResult.addElement(rs.getString(5));
				vRetResult.addElement(rs.getString(6));
				vRetResult.addElement(rs.getString(7));				
				vRetResult.addElement(rs.getString(8));
				vRetResult.addElement(rs.getString(9));
				vRetResult.addElement(rs.getString(10));	
				strSYFrom = rs.getString(11); 
				strCriteriaIndex = rs.getString(12); 
			}
			rs.close();			
			if (vRetResult.size() ==0) 
			{
				strErrMsg = "Final evaluation is not created.";
				return null;			
			}
			
			//get the rank name. 
			strSQLQuery = "select RANK from HR_EVAL_RANKING"+
				" where total_score_fr <="+(String)vRetResult.elementAt(6)+
				" and total_score_to >="+(String)vRetResult.elementAt(6)+
				" and HR_EVAL_RANKING.is_valid = 1 and (sy_from = "+strSYFrom+
				" or (sy_to is null and sy_from <"+strSYFrom+")) order by sy_from";
			
			 
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next())
				vRetResult.addElement(rs.getString(1));
			else
				vRetResult.addElement(null);
			
			rs.close(); 
					
			return vRetResult;
			}
			catch (SQLException sqlE) {
				strErrMsg = "Error in connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in SQL query", strErrorToLog, "HREvaluationSheet", "operateOnFinalEval(..)");
				System.out.println(strSQLQuery);
				sqlE.printStackTrace();
				return null;							
			}			
					
		}
		//get the rank name then compare and go.. 
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"), "0");
		boolean bolFirstTime=false;
		String strTempTable = null; 
		CreateTable CT = null;

		String strFinalRate = "";
		String strCon = null;
		
		if (WI.fillTextValue("print_page").compareTo("1") ==0) {
			defSearchSize = 0;
			strJumpTo = "1";
		}
		
		if (strJumpTo.compareTo("0") == 0) {
			bolFirstTime = true;
			strJumpTo = "1";
		}
		
		if (WI.fillTextValue("rank_fr").length() > 0) {
			strFinalRate = " "+WI.fillTextValue("rank_fr");
			if (WI.fillTextValue("rank_to").length() > 0)
				strFinalRate += " and "+WI.fillTextValue("rank_to");
		}
		
		String [] astrFieldName = { "id_number", "lname", "fname",
									"user_table.current_status", "INFO_FACULTY_BASIC.EMP_TYPE_INDEX",
									"INFO_FACULTY_BASIC.gender",	
									"INFO_FACULTY_BASIC.C_INDEX", "INFO_FACULTY_BASIC.D_INDEX", 
									"final_rating "};
							
		String [] astrFieldValue = {WI.fillTextValue("id_number"), WI.fillTextValue("lname"),
									  WI.fillTextValue("fname"), WI.fillTextValue("current_status"), 
									  WI.fillTextValue("emp_type_index"), WI.fillTextValue("gender"), 
									  WI.fillTextValue("c_index"), WI.fillTextValue("d_index"),  strFinalRate };
		String [] astrCon      = { WI.fillTextValue("id_number_con"), WI.fillTextValue("lname_con"),
									  WI.fillTextValue("fname_con"), "=", "=", "=", "=", "=",WI.fillTextValue("final_rating_con")};
		
		boolean [] abolIsString = { true, true, true, false, false, false, false, false,false};
		
		String strSortBy1 = WI.fillTextValue("sort_by1");
		String strSortBy2 = WI.fillTextValue("sort_by2");
		if (strSortBy1.length() ==0 && strSortBy2.length() ==0 && WI.fillTextValue("sort_by3").length() ==0) {
			strSortBy1 = "lname";
			strSortBy2 = "fname";
		}
		String[] astrSortByFieldName = {strSortBy1,strSortBy2, WI.fillTextValue("sort_by3")};
		String[] astrAscDesc = {WI.fillTextValue("sort_by1_con"), WI.fillTextValue("sort_by2_con"), WI.fillTextValue("sort_by3_con")};							
		
		strCon = super.constructCondition(astrFieldName, astrFieldValue,  astrCon, abolIsString);
		if(strCon == null) return null;

		String strCriteriaIndex  = WI.fillTextValue("criteria_index");
		String strEvalPeriodIndex = WI.fillTextValue("eval_period_index");
		String strSYFrom 		  = WI.fillTextValue("sy_from");

		if (strSYFrom.length() == 0)
		{
			strErrMsg = "Year information is missing. Please check evaluation period information.";
			return null;
		}
		if (strEvalPeriodIndex.length() == 0) {
			strErrMsg = "Please select evaluation period information.";
			return null;		
		}		
		
		CT = new CreateTable();
		// The scratch table stores each final evaluation's rating and a rank name of up to 64
		// characters.
		strTempTable = CT.createUniqueTable(dbOP, "(user_i int, final_rating float, rank_ nvarchar(64))");
		if (strTempTable == null) { 
			strErrMsg = " Error in creating allocating temp storage.";
			return null;			
		}
		
	// For each valid final evaluation in the period, the rank is taken from a closed band for
	// exactly sy_from. When none exists, isnull falls back to an open-ended band starting at or
	// before that year. If several bands match, max picks the greatest rank text.
	strSQLQuery = "insert into "+strTempTable+
	" select user_index, final_rating, isnull( "+
	"(select max(RANK) from HR_EVAL_RANKING where total_score_fr <=final_rating "+
	"and total_score_to >=final_rating and HR_EVAL_RANKING.is_valid = 1 "+
	"and sy_from = "+strSYFrom+" and sy_to is not null),"+	
	"(select max(RANK) from HR_EVAL_RANKING where "+
	"total_score_fr <=final_rating and total_score_to >=final_rating and "+ 
	"HR_EVAL_RANKING.is_valid = 1 and sy_from <= "+strSYFrom+" and sy_to is null) "+
	") " +		
	" from HR_EVAL_PERSONNEL_FINAL "+
	"where HR_EVAL_PERSONNEL_FINAL.is_valid = 1 "+		
	" and EVAL_PERIOD_INDEX = "+strEvalPeriodIndex;
	
	
		try {
			if (dbOP.executeUpdateWithTrans(strSQLQuery,null,null, false) == -1) throw new SQLException();	
			// As in the other report, position 11 counted from 1 is INFO_FACULTY_BASIC.DOE.
			int [] aiDateIndex = {11};	
		
		strSQLQuery = "select distinct user_table.user_index,"+
			"id_number,fname,mname,lname,INFO_FACULTY_BASIC.gender,user_status.status,"+
			"HR_EMPLOYMENT_TYPE.emp_type_name,"+
			"college.c_name,department.d_name,INFO_FACULTY_BASIC.DOE,HR_INFO_SERVICE_RCD.salary_amt,final_rating,rank_"+
			" from user_table join INFO_FACULTY_BASIC on (user_table.user_index = INFO_FACULTY_BASIC.user_index)"+
			" left join COLLEGE on (INFO_FACULTY_BASIC.c_index = college.c_index)"+
			" left join DEPARTMENT on (INFO_FACULTY_BASIC.d_index = department.d_index)"+
			" left join HR_INFO_SERVICE_RCD on (HR_INFO_SERVICE_RCD.user_index = user_table.user_index)"+
			" join user_status on (user_table.current_status = user_status.status_index)"+
			" join HR_EMPLOYMENT_TYPE on (HR_EMPLOYMENT_TYPE.emp_type_index = INFO_FACULTY_BASIC.emp_type_index)"+
			" join "+strTempTable+" on (user_table.user_index = "+strTempTable+".user_i) "+
		" where user_table.is_valid=1 and user_table.is_del=0 and "+
			"INFO_FACULTY_BASIC.is_valid = 1 and INFO_FACULTY_BASIC.is_del = 0 and "+
			"HR_INFO_SERVICE_RCD.VALIDITY_DATE_TO is null "+
		strCon+ super.constructSortByCondition(astrSortByFieldName, astrAscDesc); 
		
		// Fourteen columns per row are returned: the thirteen of the average report layout, with
		// final_rating in place of the average, plus the rank name.
		vRetResult = super.executeQuery(strSQLQuery,14 /*14 columns to diplay*/,dbOP,strJumpTo,defSearchSize,aiDateIndex);		

		if (vRetResult !=null && vRetResult.size() ==0) {
			strErrMsg = "No result found.";
			vRetResult = null;
		}
		}
		catch (SQLException sqlE)
		{
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in select query user TABLE", strErrorToLog, 
			"HREvaluationSheet", "operateOnFinalEval(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);		
			vRetResult = null;
		}
		// The scratch table is dropped on both the success and the SQL error path before the
		// result is returned.
		CT.dropUniqueTable(dbOP, strTempTable);
		return vRetResult; //return only after dropping the table. 	
		
}
		
	/**
	 * Summarizes an employee's evaluations in one period as three strings: how many there are, the
	 * average grand total, and how many distinct evaluators gave them. For example, totals 80, 90
	 * and 70 from two evaluators give "3", an average of 80 and "2".
	 */
	public Vector getSummaryOfDetailedEval(DBOperation dbOP, HttpServletRequest req) 
	{
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		
		String strEvalPeriodIndex = WI.fillTextValue("eval_period_index");
		String strEmpIndex  	  = dbOP.mapUIDToUIndex(WI.fillTextValue("emp_id"));
		
		if(strEmpIndex == null) {
			strErrMsg = "Employee ID : "+WI.fillTextValue("emp_id")+" does not exist.";
			return null;
		}

		if(!isNumeric(strEvalPeriodIndex)) {
			strErrMsg = "Please select evaluation period.";
			return null;
		}
		// One FROM and WHERE fragment serves both aggregate queries, so they always count the same
		// rows.
		strSQLQuery = 	" from HR_EVAL_PERSONNEL where eval_period_index = "+strEvalPeriodIndex+
						" and is_Valid =1 and is_del = 0 and user_index = "+strEmpIndex;
				
		
		try {
			rs = dbOP.executeQuery("select count(*), sum(grand_total) "+strSQLQuery);
			rs.next();
			int iTotalEvaluation = rs.getInt(1);			
			// With no rows, sum returns NULL, getDouble reads it as 0, and the zero guard below
			// skips the division, so the average reported is 0.
			double dGT = rs.getDouble(2);
			if (iTotalEvaluation != 0)
				dGT = dGT/(double) iTotalEvaluation;
			
			rs.close();			
			vRetResult.addElement(Integer.toString(iTotalEvaluation));
			vRetResult.addElement(CommonUtil.formatFloat(dGT, false));
			
			//get total individual evaluators..
			rs = dbOP.executeQuery(" select count(distinct EVALUATOR_INDEX) "+strSQLQuery);				
			rs.next();
			vRetResult.addElement(Integer.toString(rs.getInt(1)));
			rs.close();			
			return vRetResult;
			}
		catch(SQLException sqlE) {
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in SQL query", strErrorToLog, "HREvaluationSheet", "operateOnFinalEval(..)");
			System.out.println(strSQLQuery);
			sqlE.printStackTrace();
			return null;					
		}					
 	}		 	
}
