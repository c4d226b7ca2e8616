/*
 * Reads and maintains the retirement effective dates kept on INFO_FACULTY_BASIC rows. One method
 * builds a monthly summary of employees whose retirement starts in a chosen month, pairing each
 * salary with a computed contribution. Another reads, adds, rewrites or clears one employee's
 * dates according to an action code. Every failure returns null after writing strErrMsg, and every
 * non-empty success sets iElemCount to the elements per record, so callers read the getters right
 * after each call on the same instance.
 */
package hr;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.ConversionTable;
import utility.DBOperation;
import utility.WebInterface;

public class HRRetirementMgmt {
	/**
	 * Message of the most recent failure; it is never cleared on success, so it only means
	 * something after a null return.
	 */
	private String strErrMsg = null;
	/**
	 * Elements per record in the last successful result: 6 for the summary, 3 for a single
	 * retirement record; a failed call leaves the previous value.
	 */
	private int iElemCount = 0;

	public int getElemCount() {return iElemCount;}
	public String getErrMsg(){ 	return strErrMsg;}

	/**
	 * Methods that returns retirement contribution summary for a particular month and year.
	 * req.getParameter("month_of") - month of (0 = Jan) KP: REQUIRED
	 * req.getParameter("year_of") - year of - KP : REQUIRED
	 * req.getParameter("multiplier") - contribution rate, default .0325 : OPTIONAL
	 **/
	public Vector getRetirementContributionSummary(DBOperation dbOP, HttpServletRequest req)
	{
		// The result is flat: each employee adds six Strings, which are id number, first, middle
		// and last name, salary as read, and salary times the multiplier.
		Vector vRetResult = new Vector();
		String strSQLQuery = null;
		ResultSet rs = null;
		WebInterface WI = new WebInterface(req);
		
		String strMonthOf = WI.fillTextValue("month_of");
		String strYearOf  = WI.fillTextValue("year_of");
		
		if(strMonthOf.length() == 0 || strYearOf.length() == 0){
			strErrMsg = "Please provide month and year information.";
			return null;
		}
		// DAY_OF_MONTH is forced to 1 because the Calendar starts on the current day; keeping day
		// 31 while setting February would roll into March and report 31 days.
		Calendar cal  = Calendar.getInstance();
		// A non-numeric month or year throws NumberFormatException, which the SQLException handler
		// below does not catch.
		int iMonth    = Integer.parseInt(strMonthOf);
		cal.set(Calendar.YEAR, Integer.parseInt(strYearOf));
		cal.set(Calendar.MONTH, iMonth);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		int iLastDay  = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		++iMonth; //since calendar is set from 0 = Jan.
		// For month_of=1 in a leap year, the month is February, iLastDay is 29, iMonth becomes 2
		// and the range strings become 'Y-2-1' and 'Y-2-29', with Y the given year and no zero
		// padding.
		String strDateFrom = "'"+strYearOf+"-"+iMonth+"-1'";
		String strDateTo   = "'"+strYearOf+"-"+iMonth+"-"+iLastDay+"'";
		// An empty multiplier falls back to .0325, so a salary of 20000 gives a contribution of
		// 650.0.
		double dMultiplier = Double.parseDouble(WI.getStrValue(WI.fillTextValue("multiplier"), ".0325"));
		try{
			// Keeps employees with a positive salary on a salary record valid today, a retirement
			// start inside the month, and no account expiry before the first day of that month.
			strSQLQuery =
				" select id_number , fname, mname, lname, salary_amt "+ 
				" from INFO_FACULTY_BASIC "+
				" join USER_TABLE on (USER_TABLE.USER_INDEX = INFO_FACULTY_BASIC.USER_INDEX) "+
				" join pr_salary_main on (pr_salary_main.USER_INDEX = INFO_FACULTY_BASIC.USER_INDEX) "+
				" where INFO_FACULTY_BASIC.IS_VALID = 1 "+
				" and pr_salary_main.IS_VALID =1 "+
				" and  VALIDITY_DATE_FR <='"+WI.getTodaysDate()+"' "+
				" and (VALIDITY_DATE_TO is null or VALIDITY_DATE_TO >='"+WI.getTodaysDate()+"') "+
				" and retire_eff_date_fr between "+strDateFrom+ " and "+strDateTo+
				" and ( USER_TABLE.EXPIRE_DATE is null or USER_TABLE.EXPIRE_DATE > "+strDateFrom+" ) "+
				" and SALARY_AMT > 0 order by lname, fname, mname ";
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(rs.getString(4));
				vRetResult.addElement(rs.getString(5));
				vRetResult.addElement(Double.toString(rs.getDouble(5) * dMultiplier));
			}
			rs.close();
			// An empty result is also reported as a failure, so null does not by itself mean a
			// database error.
			if(vRetResult.size() == 0) {strErrMsg = "No result found."; return null;}
			this.iElemCount = 6;
			return vRetResult;
		}catch(SQLException sqlE){ sqlE.printStackTrace();strErrMsg = "Error in SQLQuery."; }
		System.out.println(strSQLQuery);
		return null;
	}
	/**
	 * Method to check if information can be edited or not. -- returns true if can be edited false if otherwise.
	 **/
	private boolean isAllowedToEdit(DBOperation dbOP, String strDateFr){
		if(strDateFr == null || strDateFr.length() == 0) return false;
		WebInterface WI = new WebInterface();
		String strTodaysDate = WI.getTodaysDate(1);
		// Editing is allowed only when ConversionTable.compareDate returns -1 for today's date
		// against the stored start date; any other result refuses.
		if(ConversionTable.compareDate(strTodaysDate, strDateFr) == -1) return true;
		return false;
	}
	/**
	 * Methods that modifies employee retirement info
	 * req.getParameter("emp_id") -- KP
	 * req.getParameter("info_index") - if delete or update - KP
	 * req.getParameter("eff_date_fr") - date effective from - OP KP
	 * req.getParameter("eff_date_to") - date effective to   - OP KP : optional
	 **/
	public Vector operateOnEmpRetirement(DBOperation dbOP, HttpServletRequest req, int iAction, String strEmpID){
		// iAction 0 clears the dates, 3 checks the date lock and returns the record for editing, 4
		// returns the employee's record, and 1 and 2 save the request's dates, 1 only when none
		// exist yet.
		String strAuthID = req.getSession(false) == null ? null : (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {	strErrMsg = "You are logged out by the system. Please login again.";	return null;}

		Vector vRetResult   = new Vector();
		String strSQLQuery  = null;
		ResultSet rs        = null;
		WebInterface WI     = new WebInterface(req);

		// The strEmpID argument wins; emp_id is read from the request only when the argument is
		// null or empty.
		if(strEmpID == null || strEmpID.length() == 0) strEmpID = WI.fillTextValue("emp_id");
		if(strEmpID.length() == 0) {strErrMsg = "Please provide employee id.";return null;}
		String strUserIndex = dbOP.mapUIDToUIndex(strEmpID);
		if(strUserIndex == null){strErrMsg = "Employee does not exists or is invalidated.";return null;}
		
		String strInfoIndex = WI.fillTextValue("info_index");
		// Action 2 only checks that info_index is present, because its update is keyed by user
		// index.
		if((iAction == 0 || iAction == 2 || iAction == 3) && strInfoIndex.length() == 0){
			strErrMsg = "Information reference is missing.";
			return null;
		}
		//info_index is placed directly in the query, so only a numeric reference is accepted
		if((iAction == 0 || iAction == 3) && !strInfoIndex.matches("[0-9]+")){
			strErrMsg = "Invalid information reference.";
			return null;
		}
		try{
			if(iAction == 0 || iAction == 3){ // delete or edit
				// strSQLQuery is reused to hold the formatted start date and reset to null first,
				// so a missing row is detected below.
				strSQLQuery = "select retire_eff_date_fr from INFO_FACULTY_BASIC where INFO_BASIC = "+strInfoIndex;
				rs = dbOP.executeQuery(strSQLQuery);
				strSQLQuery = null;
				if(rs.next()) strSQLQuery = ConversionTable.convertMMDDYYYY(rs.getDate(1));
				rs.close();
				if(strSQLQuery == null) {
					strErrMsg = "Retirement date is not set. Failed to delete information.";
					return null;
				}
				if(!isAllowedToEdit(dbOP, strSQLQuery)){
					strErrMsg = "Not allowed to delete information.";
					if(iAction == 3)
						strErrMsg = "Not allowed to update information.";
					return null;
				}
			}
			if(iAction == 0){ //delete
				strSQLQuery =
					" update INFO_FACULTY_BASIC set retire_eff_date_fr = null, "+
					" retire_eff_date_to = null where INFO_BASIC = "+strInfoIndex;
				// A -1 from executeUpdateWithTrans becomes an SQLException so the failure goes
				// through the shared handler.
				if(dbOP.executeUpdateWithTrans(strSQLQuery,(String)req.getSession(false).getAttribute("login_log_index"),
					"INFO_FACULTY_BASIC",true) == -1)
					throw new SQLException();
				return vRetResult;
			}
			if(iAction == 4 || iAction == 3){ //view one info
				// Without info_basic, action 4 takes the first valid row returned for the user;
				// action 3 pins it to the row just checked.
				strSQLQuery = 
				" select infO_basic, retire_eff_date_fr, retire_eff_date_to from INFO_FACULTY_BASIC where IS_VALID = 1 "+
				" and USER_INDEX = "+strUserIndex;
				if(iAction == 3)
					strSQLQuery = strSQLQuery +" and info_basic = "+strInfoIndex;
				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next()){
					// A row whose two dates are both null counts as having no retirement
					// information.
					if(rs.getString(2) == null && rs.getString(3) == null){
						rs.close();
						strErrMsg = "No retirement information found.";
						return null;
					}
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(2)));
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(3)));
				}
				rs.close();
				if(vRetResult.size() == 0) {strErrMsg = "No retirement information found."; return null;}
				this.iElemCount = 3;
				return vRetResult;
			}
			if(iAction == 1){
				// Add reuses action 4 recursively: any record found means dates already exist, so
				// adding is refused.
				vRetResult = operateOnEmpRetirement(dbOP, req,4,strEmpID);
				if(vRetResult != null && vRetResult.size() > 0){
					strErrMsg = "Retirement information already set.";
					return null;
				}
			}
			// Actions 1 and 2, and any code not handled above, reach this save path.
			String strDateFr = WI.fillTextValue("eff_date_fr");
			if(strDateFr.length() == 0){ strErrMsg = "Please provide effective date from.";return null;}
			Date dFr = ConversionTable.convertMMDDYYYYToDate(strDateFr);
			strDateFr = ConversionTable.convertTOSQLDateFormat(strDateFr);
			if(strDateFr == null || strDateFr.length() ==0){ strErrMsg = "Please provide date in mm/dd/yyyy format.";return null;}
			
			String strDateTo = WI.fillTextValue("eff_date_to");
			Date dTo = null;
			if(strDateTo.length() > 0){
				dTo = ConversionTable.convertMMDDYYYYToDate(strDateTo);
				strDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo);
				if(strDateTo == null || strDateTo.length() ==0){ strErrMsg = "Please provide date in mm/dd/yyyy format.";return null;}
				// Equal start and end dates pass; only an end strictly before the start is
				// rejected.
				if(dTo.before(dFr)){
					strErrMsg = "Effective date to cannot be less than effective date from.";
					return null;
				}
			}
			strDateTo = WI.getInsertValueForDB(strDateTo, true, null);
			
			// Updates every valid INFO_FACULTY_BASIC row of the user, not one chosen by
			// info_index.
			strSQLQuery =
				" update INFO_FACULTY_BASIC set retire_eff_date_fr = '"+strDateFr+"', "+
				" retire_eff_date_to = "+strDateTo+" where is_valid = 1 and user_index = "+strUserIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery,(String)req.getSession(false).getAttribute("login_log_index"),
					"INFO_FACULTY_BASIC",true) == -1)
					{throw new SQLException();	}
			// Save success is an empty Vector, distinct from the null failure result; iElemCount
			// is left unchanged.
			return new Vector();
		
		}catch(SQLException sqlE){sqlE.printStackTrace();strErrMsg = "Error in SQLQuery.";}
		System.out.println(strSQLQuery);
		return null;
	}
}
