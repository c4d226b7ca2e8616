/*
 * Validates a request to add, remove or list evaluation point entries for a criterion over a
 * school-year range, then reads the stored rows back as flat Vectors. operateOnEvaluationPoints is
 * the entry point. It checks the session user and the sy_from/sy_to pair, dispatches on iAction,
 * and reloads the per-year view after an add or remove. Adding first goes through
 * addNewEvaluationSheet, which finds or creates the HR_EVAL_SHEET_MAIN header row whose index each
 * HR_EVAL_SHEET row stores. Failures return null or false and leave a message in strErrMsg for the
 * caller to read through getErrMsg.
 */
package hr;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.DBOperation;
import utility.ErrorLog;
import utility.WebInterface;

public class HREvaluationPoints
{
	/**
	 * Holds the message from the last failed operation. It is never cleared on success, so it only
	 * means something right after a call returned null or false.
	 */
	private String strErrMsg = null;
	
	public String getErrMsg()
	{
		
		return this.strErrMsg;
	}
	/**
	 * Returns null on any validation or database failure. Action 0 removes then views, 1 adds then
	 * views, 3 lists per-year totals and 4 views. Any other value passes validation and returns an
	 * empty Vector.
	 */
	public Vector operateOnEvaluationPoints(DBOperation dbOP, HttpServletRequest req, int iAction)
	{
		Vector vRetResult = new Vector();
		String strInfoIndex = null;
		WebInterface WI =null;
		String strYearFrom = null;
		String strYearTo = null;
		String strAuthID = null;
		
		WI = new WebInterface(req);
		
		// Passing false to getSession means no session is created, so a request without one is
		// treated as logged out.
		if (req.getSession(false) != null)
			strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		
		if (strAuthID == null)
		{	
			this.strErrMsg = " You are logged out of the system. Please relogin.";
			return null;
		}
		
		// Only removal requires info_index. For other actions strInfoIndex stays null, and
		// viewEvaluationPoints does not read it.
		if (iAction == 0)
		{
			strInfoIndex = req.getParameter("info_index");
			if (strInfoIndex == null || strInfoIndex.trim().length() < 1)
			{
				this.strErrMsg = " Invalid information index. Please try again.";
				return null;
			}
		}
		
		strYearFrom   = WI.fillTextValue("sy_from");
		strYearTo   = WI.fillTextValue("sy_to");
		// The year check runs for every action, including action 3, whose query does not filter by
		// year. For example, "0005"/"0006" passes, "0006"/"0006" fails the ordering test, and a
		// four-character non-number fails in parseInt.
		if((strYearFrom.length() != 4) || (strYearTo.length() !=4))
		{
			this.strErrMsg = " Please complete the years intended";
			return null;
		}
		else
		{
			try {
				if(Integer.parseInt(strYearFrom) >= Integer.parseInt(strYearTo))
				{
					this.strErrMsg = " Invalid year entry.";
					return null;
				}
			}
			catch(NumberFormatException nfe)
			{
				this.strErrMsg = " Invalid year entry.";
				return null;
			}
		}
		
		
		switch(iAction)
		{
			
			case 0://remove
				// If no rows remain for the criterion and years after a removal, the view returns
				// null, so a successful removal can still give null.
				if (!deleteEvaluationPoints(dbOP, req))
				{
					return null;
				}
				//now view information again.
				vRetResult = viewEvaluationPoints(dbOP, req, strInfoIndex);
				break;
			case 1://add
				if(!addEvaluationPoints(dbOP, req,strYearFrom, strYearTo, strAuthID))
				{
					return null;
				}
				vRetResult = viewEvaluationPoints(dbOP, req, strInfoIndex);
				break;
			case 3://View all 
				vRetResult = this.viewAllEvaluationPoints(dbOP, req);
				break;
			case 4://view eval points
				vRetResult = viewEvaluationPoints(dbOP, req, strInfoIndex);
				break;
		}
		
		return vRetResult;
	}
	/**
	 * Works as find-or-create. It looks up the header for this criterion and year range, inserts
	 * one only when the lookup gives null or an empty string, and returns the header index. On
	 * failure it returns null with strErrMsg set.
	 */
	private String addNewEvaluationSheet(DBOperation dbOP, String strYearFrom, String strYearTo, String strAuthID, String strCritIndex)
	{
		String strRetResult = null;
		String strSQLQuery = null;
		
			strRetResult = dbOP.mapOneToOther("HR_EVAL_SHEET_MAIN", "is_del", "0", "EVAL_SHEET_MAIN_INDEX",
				" and is_valid=1 and criteria_index= "+strCritIndex+" and sy_from = " + 
				strYearFrom + " and sy_to = "  + strYearTo);

		if ((strRetResult == null) || (strRetResult.length() == 0))
		{
		
			 // The years go into the statement as the caller passed them;
			 // operateOnEvaluationPoints has already checked that they parse as integers.
			 strSQLQuery =" insert into HR_EVAL_SHEET_MAIN ( CRITERIA_INDEX,  SY_FROM, SY_TO, CREATE_DATE, ENCODED_BY)  values ( "+
			 	strCritIndex+ " , "+ strYearFrom+", "+strYearTo+", '"+(new WebInterface()).getTodaysDate()+"' , "+
	        	strAuthID+")";
			 
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false)< 1)
			{
				this.strErrMsg = "Error in connection. Please try again.";
				
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				utility.ErrorLog.logError("Error in UPDATE query", strErrorToLog,
					"HREvaluationPoints", "addNewEvaluationSheet(..)");			
				System.out.println(strSQLQuery);
				return null;
			}
			// The lookup is repeated because the insert call only reports an update count, not the
			// new row's index.
			strRetResult = dbOP.mapOneToOther("HR_EVAL_SHEET_MAIN", "is_del", "0", "EVAL_SHEET_MAIN_INDEX",
				" and is_valid=1 and criteria_index= "+strCritIndex+" and sy_from = " + 
				strYearFrom + " and sy_to = "  + strYearTo);
			if ((strRetResult == null) || (strRetResult.length() == 0))
			{
				this.strErrMsg = " Error in database connection. Please contact admin";
				return null;
			}
			

		}
		return strRetResult;
	}
	/**
	 * The checks run in order, and the first one that fails sets strErrMsg and returns false
	 * before anything is written.
	 */
	private boolean addEvaluationPoints(DBOperation dbOP, HttpServletRequest req, String strYearFrom, String strYearTo,
																			String strAuthID)
	{
		String strTemp = null;
		String strTemp2 = null;
		String strCritIndex = null;
		String strEvalMain = null;
		String strEvalSub = null;
		float fTemp = 0;
		String strSQLQuery = null;
		WebInterface WI = new WebInterface(req);
				
		// Both orders are optional. When absent they stay null, and string concatenation places
		// the text null in the insert.
		String strOrderMain = req.getParameter("iOrderMain");
		String strOrderSub = req.getParameter("iOrderSub");
		
		strCritIndex = WI.fillTextValue("cIndex");
		strEvalMain = WI.fillTextValue("eval_main");
		strEvalSub = WI.fillTextValue("sub_main");
		
		if (strCritIndex.length() == 0)
		{
			this.strErrMsg = " Please set the criteria name ";
			return false;
		}
		if (strEvalMain.length() == 0)
		{
			this.strErrMsg = " Please enter main criteria name";
			return false;
		}
		if (strEvalSub.length() == 0)
		{
			this.strErrMsg = " Please enter sub criteria name";
			return false;
		}
		// toSQLInteger normalises the value, so " 007 " becomes "7" and "7a" is rejected.
		strCritIndex = toSQLInteger(strCritIndex);
		if (strCritIndex == null)
		{
			this.strErrMsg = " Invalid criteria name.";
			return false;
		}
		strEvalSub = toSQLInteger(strEvalSub);
		if (strEvalSub == null)
		{
			this.strErrMsg = " Invalid sub criteria name.";
			return false;
		}
		if (strOrderMain != null)
		{
			strOrderMain = toSQLInteger(strOrderMain);
			if (strOrderMain == null)
			{
				this.strErrMsg = " Invalid order.";
				return false;
			}
		}
		if (strOrderSub != null)
		{
			strOrderSub = toSQLInteger(strOrderSub);
			if (strOrderSub == null)
			{
				this.strErrMsg = " Invalid order.";
				return false;
			}
		}
		try
		{
			// Points must parse as a float greater than zero. "0" or "-1.5" gives "Please set
			// points", while "abc" gives "Invalid points."
			fTemp = Float.parseFloat(WI.fillTextValue("points"));
			if (fTemp <= 0 )
			{
				this.strErrMsg = " Please set points";
				return false;
			}
		}
		catch (NumberFormatException nfe)
		{
			this.strErrMsg = " Invalid points.";
			return false;
		}
		
		//first make sure that there is a entry for a particular satatement period
		strTemp = addNewEvaluationSheet(dbOP, strYearFrom, strYearTo, strAuthID, strCritIndex);
		
		// A null header index means addNewEvaluationSheet has already set strErrMsg.
		if(strTemp !=null){
			//see if eval sheet already existed or not.
			strTemp2  = null;
			// Each sub-criterion may appear only once per header, so any non-null index found here
			// blocks the insert.
			strTemp2 = dbOP.mapOneToOther("HR_EVAL_SHEET", "is_del", "0", "EVAL_SHEET_INDEX"," and EVAL_SHEET_MAIN_INDEX = "+strTemp+" and CRITERIA_SUB_INDEX = "+strEvalSub);
			if(strTemp2 != null)
			{
				this.strErrMsg = " Criteria already existed. ";
				return false;
			}
			strSQLQuery = "insert into HR_EVAL_SHEET ( EVAL_SHEET_MAIN_INDEX,  CRITERIA_MAIN_ORDER, "+
			"CRITERIA_SUB_ORDER, CRITERIA_SUB_INDEX, POINTS,  CREATE_DATE, ENCODED_BY)  values ( " +
	        strTemp+", "+strOrderMain+","+strOrderSub+
	        ", "+strEvalSub+","+String.valueOf(fTemp)+", '"+WI.getTodaysDate()+"', "+
	        strAuthID+")";
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false)< 1)
			{
				this.strErrMsg = "Error in connection. Please try again.";
				
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				utility.ErrorLog.logError("Error in INSERT query HR_EVAL_SHEET TABLE", strErrorToLog,
					"HREvaluationPoints", "addEvaluationPoints(..)");			
				System.out.println(strSQLQuery);
				return false;
			}
			return true;
		}
		return false;
	}
	/**
	 * Returns groups of four per header: header index, sy_from, sy_to and summed points. It
	 * returns null when no header exists or the query fails.
	 */
	private Vector viewAllEvaluationPoints(DBOperation dbOP, HttpServletRequest req)
	{
		
		Vector vRetResult = new Vector();
		Vector vTemp = new Vector();
		ResultSet rs = null;
		String strSQLQuery = null;
		
		String strCount = null;
		
		// A missing or non-numeric cIndex gives null with the generic connection message.
		String strCritIndex = toSQLInteger(req.getParameter("cIndex"));
		if (strCritIndex == null)
		{
			this.strErrMsg = "Error in Connection. Please try again.";
			return null;
		}
		
		strSQLQuery = " select eval_sheet_main_index, sy_from, sy_to  from hr_eval_sheet_main "+
						"where is_del=0 and is_valid=1  and criteria_index ="+strCritIndex;

		try
		{
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next())
			{
				vTemp.addElement(rs.getString(1));
				vTemp.addElement(rs.getString(2));
				vTemp.addElement(rs.getString(3));
			}
			rs.close();
		}
		catch(SQLException sqlE)
		{
			this.strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			utility.ErrorLog.logError("Error in SELECT query hr_eval_sheet_main TABLE", strErrorToLog,
					"HREvaluationPoints", "viewAllEvaluationPoints(..)");			
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		System.out.println(vTemp);
		strCount = "0";
		// The stride of 3 matches the three columns collected above. Each header then costs one
		// more lookup for its total, so two headers give a vTemp of size 6 and a result of size 8.
		for(int i=0; i<vTemp.size(); i+=3)
		{
			vRetResult.addElement(vTemp.elementAt(i));
			vRetResult.addElement(vTemp.elementAt(i+1));
			vRetResult.addElement(vTemp.elementAt(i+2));
			strCount = dbOP.mapOneToOther("HR_EVAL_SHEET", "is_del", "0", "sum(points)", 
									" and is_valid=1 and eval_sheet_main_index = "+(String)vTemp.elementAt(i));
			vRetResult.addElement(strCount);
		}
		System.out.println(vRetResult);
		if (vRetResult != null && vRetResult.size() != 0)
			return vRetResult;
			
		return null;

	}
	/**
	 * Returns twelve elements per sheet row, ordered by main then sub order. The elements follow
	 * the first twelve selected columns, ending with CRITERIA_SUB, CRITERIA_MAIN and
	 * CRITERIA_NAME.
	 */
	private Vector viewEvaluationPoints(DBOperation dbOP, HttpServletRequest req, String strInfoIndex)
	{
		
		ResultSet rs = null;
		String strSQLQuery = null;
		Vector vRetResult = new Vector();
		
		// Years are read again from the request and normalised, so "0005" is matched as 5.
		String strCritIndex = toSQLInteger(req.getParameter("cIndex"));
		String strSYFrom = toSQLInteger(req.getParameter("sy_from"));
		String strSYTo = toSQLInteger(req.getParameter("sy_to"));
		if (strCritIndex == null || strSYFrom == null || strSYTo == null)
		{
			this.strErrMsg = "Error in Connection. Please try again.";
			return null;
		}
		
		strSQLQuery = " select HR_EVAL_SHEET.EVAL_SHEET_MAIN_INDEX, CRITERIA_MAIN_ORDER, "+
				" CRITERIA_SUB_ORDER, HR_EVAL_SHEET.CRITERIA_SUB_INDEX,POINTS,  "+
				" HR_EVAL_SHEET_MAIN.CRITERIA_INDEX,EVAL_SHEET_INDEX,  SY_FROM, SY_TO, CRITERIA_SUB, CRITERIA_MAIN, CRITERIA_NAME, EVAL_SHEET_INDEX "+
				" from HR_EVAL_SHEET join HR_EVAL_SHEET_MAIN  on ( HR_EVAL_SHEET.EVAL_SHEET_MAIN_INDEX = HR_EVAL_SHEET_MAIN.EVAL_SHEET_MAIN_INDEX)"+
				" left join HR_EVAL_CRITERIA_SUB  on ( HR_EVAL_SHEET.CRITERIA_SUB_INDEX = HR_EVAL_CRITERIA_SUB.CRITERIA_SUB_INDEX) "+ 
				" left join HR_EVAL_CRITERIA_MAIN  on ( HR_EVAL_CRITERIA_SUB.CRITERIA_MAIN_INDEX = HR_EVAL_CRITERIA_MAIN.CRITERIA_MAIN_INDEX)"+
				" left join HR_EVAL_CRITERIA  on (HR_EVAL_SHEET_MAIN.CRITERIA_INDEX=HR_EVAL_CRITERIA.CRITERIA_INDEX)"+
				" where (HR_EVAL_SHEET.is_del=0 and HR_EVAL_SHEET.is_valid=1) and "+
				" HR_EVAL_SHEET_MAIN.CRITERIA_INDEX = "+strCritIndex +
				" and sy_from = "+ strSYFrom + " and sy_to = "+strSYTo+
				" order by CRITERIA_MAIN_ORDER, CRITERIA_SUB_ORDER";

		try
		{
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next())
			{
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(rs.getString(4));
				// getFloat returns 0 for a SQL NULL, so a missing point value appears as "0.0".
				vRetResult.addElement(Float.toString(rs.getFloat(5)));
				vRetResult.addElement(rs.getString(6));
				vRetResult.addElement(rs.getString(7));
				vRetResult.addElement(rs.getString(8));
				vRetResult.addElement(rs.getString(9));
				vRetResult.addElement(rs.getString(10));
				vRetResult.addElement(rs.getString(11));
				vRetResult.addElement(rs.getString(12));
			}
			rs.close();
		}
		catch(SQLException sqlE)
		{
			this.strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			utility.ErrorLog.logError("Error in SELECT query HR_EVAL_CRITERIA_MAIN TABLE", strErrorToLog,
					"HREvalMain", "viewEvaluation(..)");			
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		if (vRetResult != null && vRetResult.size() != 0)
			return vRetResult;
			
		return null;
	}
	/**
	 * Returns the canonical decimal form or null. "-3" stays "-3", while "12x" and values outside
	 * the long range give null.
	 */
	private String toSQLInteger(String strValue)
	{
		if (strValue == null)
			return null;
		try
		{
			return String.valueOf(Long.parseLong(strValue.trim()));
		}
		catch (NumberFormatException nfe)
		{
			return null;
		}
	}
	/**
	 * Removal is handled by HREvaluationSheet. On failure its message is copied here so that
	 * getErrMsg reports it.
	 */
	private boolean deleteEvaluationPoints(DBOperation dbOP, HttpServletRequest req)
	{
		HREvaluationSheet hrEvalSheet = new HREvaluationSheet();
		if (hrEvalSheet.deleteEvaluationPoints(dbOP, req))
			return true;
		else
		{
			this.strErrMsg = hrEvalSheet.getErrMsg();
			return false;
		}
		
	}
	
}
