/*
 * Lists employees for leave-schedule screens, works out their next run dates and leave start
 * dates, saves per-row form entries into hr_leave_schedule and hr_leave_start_int, and maintains
 * rows of manage_system_signatory. Each public method reads its inputs from the request through
 * WebInterface and first checks the session for a userIndex attribute. On failure it puts a
 * message in strErrMsg and returns null, so callers read getErrMsg after a null result. List
 * queries go through the inherited executeQuery with a fixed column count. Each employee is
 * returned as a run of 12 or 20 entries in one flat Vector, and signatories as runs of 10.
 */
package hr;

import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.ConstructSearch;
import utility.ConversionTable;
import utility.DBOperation;
import utility.ErrorLog;
import utility.WebInterface;

/**
 * Inherits constructCondition, constructSortByCondition and the paged executeQuery, which all
 * three list paths use.
 */
public class HRLeaveSetting extends ConstructSearch{

	/**
	 * Page size handed to executeQuery. Print or view-all requests set it to 0. Nothing in this
	 * class sets it back, so once zeroed it stays 0 for later calls on the same instance.
	 */
	public int defSearchSize = 15;
	/**
	 * Null means no message. The save loops append further messages with a br tag, and their final
	 * null test decides between an empty Vector and null. No method here resets it at entry, so a
	 * message from an earlier call on the same instance also counts.
	 */
	private String strErrMsg = null;
	
	/**
	 * Meant to be read after a method returns null; a delete in operateOnLeaveSignatories also
	 * reports success here.
	 */
	public String getErrMsg(){
		return strErrMsg;
	}

	/**
	 * Returns true only for a non-empty string made entirely of the characters 0 to 9. Null, ""
	 * and "-1" all give false, while an arbitrarily long digit string gives true. Callers run it
	 * on index values before placing them directly into SQL text.
	 */
	private static boolean isDigits(String strValue){
		if (strValue == null || strValue.length() == 0)
			return false;
		for (int i = 0; i < strValue.length(); i++)
			if (strValue.charAt(i) < '0' || strValue.charAt(i) > '9')
				return false;
		return true;
	}

/**
	@param iAction 
		4 - view list
		0, 1 - save
 for hr_leave_schedule table;
**/
public Vector operateOnLeaveSchedule(DBOperation dbOP, HttpServletRequest req, int iAction) {

	// A missing userIndex attribute counts as logged out, and the method ends before anything else
	// runs.
	String strAuthID = (String) req.getSession(false).getAttribute("userIndex");
	if (strAuthID == null) {
		strErrMsg = "You are logged out by system. Please login again.";
		return null;
	}

	// The save path returns this Vector still empty when no row produced a message.
	Vector vRetResult = new Vector();
	String strSQLQuery = null;
	java.sql.ResultSet rs = null;

	WebInterface WI = new WebInterface(req);

	// The requested page number; a missing value becomes "0" and is turned into page 1 below.
	String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"), "0");
	
	// for print page()
	if (req.getParameter("print_page") != null &&
		req.getParameter("print_page").compareTo("1") == 0)
		defSearchSize = 0;
	// for view all
	if (WI.fillTextValue("view_all").length() > 0)
		defSearchSize = 0;
	
	// Both "0" and an absent jumpto value end up meaning the first page.
	if (strJumpTo.compareTo("0") == 0)
		strJumpTo = "1";
	
	// Maps the typed employee ID to the internal user index. The result is only checked further
	// down, and only when emp_id was given.
	String strEmpIndex = dbOP.mapUIDToUIndex(WI.fillTextValue("emp_id"));
	// An empty category adds no filter, and "1" selects teaching_staff = 1. Any other non-empty
	// value, for example "2", selects teaching_staff 0 or 2.
	String strEmpCatg = WI.fillTextValue("employee_category");
	if (strEmpCatg.length() == 0)
		strEmpCatg = "";
	else if (strEmpCatg.equals("1")) //teaching
		strEmpCatg = " and teaching_staff = 1 ";
	else  //non-teaching + contractual
		strEmpCatg = " and (teaching_staff = 0 or teaching_staff = 2) ";

	String strCon = null;
	// The field, value, operator and is-string arrays are parallel: entry k of each describes one
	// filter. With all false flags, the values are written unquoted.
	String[] astrFieldName = { "info_faculty_basic.pt_ft", 
							   "info_faculty_basic.C_INDEX",
							   "info_faculty_basic.D_INDEX"
							};
	String[] astrFieldValue= { WI.fillTextValue("pt_ft"), 
							   WI.fillTextValue("c_index"),
							   WI.fillTextValue("d_index")
							 }; 
	String[] astrCon = { "=", "=", "=" };
	boolean[] abolIsString = { false, false, false };
	
	strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon, abolIsString);
	// A prefix match on the department name; single quotes are doubled so a value such as A'B
	// becomes A''B inside the literal.
	if (WI.fillTextValue("dept_filter").length() > 0)
		strCon = strCon + " and department.d_name like '" + WI.fillTextValue("dept_filter").replace("'", "''")+ "%' ";
	
	String strSortCon = null;
	String[] astrSortByFieldName = {WI.fillTextValue("sort_by1"),
								    WI.fillTextValue("sort_by2"),	
								    WI.fillTextValue("sort_by3")}; 
	String[] astrAscDesc = {WI.fillTextValue("sort_by1_con"), 
							WI.fillTextValue("sort_by2_con"), 
							WI.fillTextValue("sort_by3_con")};
	// Up to three user-chosen sort fields with their directions; if none yields a clause, rows
	// sort by last then first name.
	strSortCon = super.constructSortByCondition(astrSortByFieldName, astrAscDesc);
	if (strSortCon.length() == 0) //no condition, sort by name as default. 
		strSortCon = " order by lname, fname ";
	
	// A given emp_id replaces strCon rather than extending it, so the pt_ft, college, department
	// and dept_filter conditions are dropped. The category is also cleared, so that employee shows
	// whatever their category.
	if (WI.fillTextValue("emp_id").length() > 0){
		if (strEmpIndex == null || strEmpIndex.length() == 0){
			strErrMsg = "Invalid employee ID";
			return null;
		}
		strCon = " and user_table.user_index = "+strEmpIndex;
		strEmpCatg = ""; //show on specified employee
	}

if (iAction == 4){ //show list 
	try{
		// 8 and 9 are the 1-based positions of doe and next_rundate in both select lists below.
		int[] aiDateIndex = {8,9} ;
		// with_schedule=1 lists employees who already have a schedule row. Otherwise it lists
		// those with none and with a doe. Both selects return 12 columns, and the null columns
		// reserve slots in each row.
		if (WI.fillTextValue("with_schedule").equals("1"))
			strSQLQuery = "select hr_leave_schedule.user_index, id_number, fname, mname, lname, c_name, "+
						" d_name, doe, next_rundate, null, null, null from hr_leave_schedule "+				
						" join user_table on (hr_leave_schedule.user_index = user_table.user_index) "+  
						" join info_faculty_basic on (user_table.user_index = info_faculty_basic.user_index) "+
						" left join college on (info_faculty_basic.c_index = college.c_index) "+
						" left join department on (info_faculty_basic.d_index = department.d_index) "+
						" where user_table.is_valid = 1 and user_table.is_del = 0 "+ //employee basic condition.
						" and (expire_date is null or expire_date >= '"+WI.getTodaysDate()+"') "+
						strEmpCatg + strCon + strSortCon;
		else
		 	strSQLQuery = "select user_table.user_index, id_number, fname, mname, lname, c_name, "+
						" d_name, doe, null, null, null, null from user_table "+				
						" join info_faculty_basic on (user_table.user_index = info_faculty_basic.user_index) "+
						" left join college on (info_faculty_basic.c_index = college.c_index) "+
						" left join department on (info_faculty_basic.d_index = department.d_index) "+
						" where user_table.is_valid = 1 and user_table.is_del = 0 "+ //employee basic condition.
						" and (expire_date is null or expire_date >= '"+WI.getTodaysDate()+"') "+
						" and not exists(select user_index from hr_leave_schedule " + 
						"     where hr_leave_schedule.user_index = user_table.user_index) " + 
						" and doe is not null "+
						strEmpCatg + strCon + strSortCon;
		
		// Returns the rows flattened, 12 entries per employee. Entry i+7 holds doe and entry i+8
		// the next run date slot.
		vRetResult = executeQuery(strSQLQuery, 12, dbOP, strJumpTo, defSearchSize, aiDateIndex);
		if (vRetResult == null || vRetResult.size() == 0){
			strErrMsg = "No result found";
			return null;
		}
		
		// Unscheduled employees get a proposed next run date, the next anniversary of their doe.
		// It is written into the empty next_rundate slot so the form can show it.
		if (!WI.fillTextValue("with_schedule").equals("1")){ //if no record can calculate next run schedule.
			java.util.Date odDate = null;
			String strDate = null;
			// strTodaysDate is in mm/dd/yyyy form for compareDate, and getTodaysDate(12) is parsed
			// as the current year.
			String strTodaysDate = WI.getTodaysDate(1); //mm/dd/yyyy
			int iTodaysYear = Integer.parseInt(WI.getTodaysDate(12));
			int iDOEYear = 0;
			java.util.Calendar calTemp = java.util.Calendar.getInstance();
			int iCompareDate = 0;
			for (int i = 0; i < vRetResult.size(); i += 12){
				strDate = (String)vRetResult.elementAt(i + 7); //doe
				// The doe string from executeQuery is parsed back into a Date so Calendar can
				// shift its year.
				odDate = ConversionTable.convertMMDDYYYYToDate(strDate);
				calTemp.setTime(odDate);
				iDOEYear = calTemp.get(calTemp.YEAR);
				// A doe in the current year gets exactly one year added, even if that anniversary
				// is still ahead of today.
				if (iDOEYear == iTodaysYear){ //if date yer = current year, add 1 year
					calTemp.add(calTemp.YEAR, 1);
				}
				else{
					// Otherwise the doe is moved to this year. For example, a doe in March of an
					// earlier year, checked in June, becomes this year's March date. compareDate
					// returns a negative value for it, so one more year is added.
					calTemp.set(calTemp.YEAR, iTodaysYear);
					strDate = ConversionTable.convertMMDDYYYY(calTemp.getTime());
					iCompareDate = ConversionTable.compareDate(strDate, strTodaysDate);
					if (iCompareDate < 0)
						calTemp.add(calTemp.YEAR, 1); //next anniversary next year.
				}
				strDate = ConversionTable.convertMMDDYYYY(calTemp.getTime());
				// Overwrites the null placeholder at i+8 with the computed mm/dd/yyyy date.
				vRetResult.setElementAt(strDate, i + 8); 
			}
		}
	}
	catch(SQLException sqlE){
		// Any SQL failure in the list path is logged with the query text and ends in a null
		// return.
		strErrMsg = "Error in Connection. Please try again.";	
		String strErrorToLog = "Error in sql Query : "+strSQLQuery;
		ErrorLog.logError("Error in select query hr_leave_schedule TABLE", strErrorToLog, "HRLeaveSetting", "operateOnLeaveSchedule(..)");
		sqlE.printStackTrace();
		System.out.println(strSQLQuery);
		return null;
	}	
}
// Actions 0 and 1 both insert here; there is no separate delete for schedules.
if (iAction == 1 || iAction == 0){ //save
	// emp_count must be an integer string; parseInt throws NumberFormatException otherwise, and
	// that is not caught here.
	int iMaxItems = Integer.parseInt(WI.fillTextValue("emp_count"));
	java.sql.PreparedStatement pstInsert = null;
	java.sql.PreparedStatement pstCheck = null;
	String strNextDate = null;
	String strCheckDate = null;
	String strEmpID = null;
	
	try{	
		// Because of the is-null branch, one row with a null user_index makes the check find a
		// date for every employee, which blocks all inserts.
		strSQLQuery = "select next_rundate from hr_leave_schedule "+
						" where user_index is null "+ //a null user_index applies to all employees
						" or user_index = ? ";
		pstCheck = dbOP.getPreparedStatement(strSQLQuery);
	
		strSQLQuery = "insert into hr_leave_schedule(user_index, next_rundate) "+
					" values (?, ?)";
		pstInsert = dbOP.getPreparedStatement(strSQLQuery);

		// Form rows are numbered from 1 and the loop stops before emp_count, so emp_count 5 reads
		// rows 1 to 4. Each row's fields carry the row number as a suffix.
		for (int i = 1; i < iMaxItems; i++){
			strCheckDate = null;
			strEmpIndex = WI.fillTextValue("user_"+i);
			strNextDate = WI.fillTextValue("next_rundate_"+i);
			strEmpID = WI.fillTextValue("emp_id_"+i);
			
			// A row is handled only when its save_ checkbox is sent and a next run date was typed.
			if (WI.fillTextValue("save_"+i).length() == 0 || strNextDate.length() == 0)
				continue; //do nothing..
			
			// An empty result from the conversion means an unreadable date, and the row is skipped
			// without a message.
			strNextDate = ConversionTable.convertTOSQLDateFormat(strNextDate);
			if (strNextDate == null || strNextDate.length() == 0)
				 continue; //do nothing.	
			//check if the employee already has a schedule.
			pstCheck.setString(1, strEmpIndex);
			// Only the first matching date is read; any row found means the employee is reported
			// instead of inserted.
			rs = pstCheck.executeQuery();
			if (rs.next())
				strCheckDate = ConversionTable.convertMMDDYYYY(rs.getDate(1));
			rs.close();
			// Rejected rows add to the message while the loop goes on, so rows inserted before or
			// after a rejection stay saved.
			if (strCheckDate != null){
				if (strErrMsg == null) 
					strErrMsg = "Employee already has a next run schedule.("+strEmpID+")-"+strCheckDate;
				else
					strErrMsg += "<br>Employee already has a next run schedule.("+strEmpID+")-"+strCheckDate;
			}
			else{
				pstInsert.setString(1, strEmpIndex);
				pstInsert.setString(2, strNextDate);
				pstInsert.executeUpdate();
			}
		}//end of for loop
	
		// Null is returned if any row was rejected, even when other rows were inserted.
		if (strErrMsg == null)
			return vRetResult;
		else
			return null;
	}
	catch (SQLException sqlExp) {
		strErrMsg = "Error in connection. Please try again.";	
		String strErrorToLog = "Error in sql Query : " + strSQLQuery;
		ErrorLog.logError("Error in SQLQuery", strErrorToLog,"PRSalary", "operateOnManualEncodeWork(..)");
		System.out.println(strSQLQuery);
		sqlExp.printStackTrace();
		return null;
	}
}//end of save.

// Reached after a successful list, and with an empty Vector for an action other than 0, 1 or 4.
return vRetResult;		
}


/**
	@param iAction 
		4 - view list
		1 - save
		0 - invalidate selected entries
 for hr_leave_start_int table;
**/
public Vector operateOnStartOfLeaveInterval(DBOperation dbOP, HttpServletRequest req, int iAction) {

	// Same logged-in check as the schedule method: no userIndex attribute in the session means a
	// message and a null return.
	String strAuthID = (String) req.getSession(false).getAttribute("userIndex");
	if (strAuthID == null) {
		strErrMsg = "You are logged out by system. Please login again.";
		return null;
	}

	Vector vRetResult = new Vector();
	String strSQLQuery = null;
	java.sql.ResultSet rs = null;

	WebInterface WI = new WebInterface(req);
	// benefit_index may be empty or all digits. In the list queries an empty value becomes 0 in
	// the subqueries, but the save statements place it directly into their SQL text.
	String strLeaveIndex = WI.fillTextValue("benefit_index");
	if (strLeaveIndex.length() > 0 && !isDigits(strLeaveIndex)){
		strErrMsg = "Invalid leave reference.";
		return null;
	}
	String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"), "0");
	
	// for print page()
	if (req.getParameter("print_page") != null &&
		req.getParameter("print_page").compareTo("1") == 0)
		defSearchSize = 0;
	// for view all
	if (WI.fillTextValue("view_all").length() > 0)
		defSearchSize = 0;
	
	if (strJumpTo.compareTo("0") == 0)
		strJumpTo = "1";
	
	// Resolved here but only validated when emp_id is non-empty.
	String strEmpIndex = dbOP.mapUIDToUIndex(WI.fillTextValue("emp_id"));

	String strEmpCatg = WI.fillTextValue("employee_category");
	if (strEmpCatg.length() == 0)
		strEmpCatg = "";
	else if (strEmpCatg.equals("1")) //teaching
		strEmpCatg = " and teaching_staff = 1 ";
	else  //non-teaching + contractual
		strEmpCatg = " and (teaching_staff = 0 or teaching_staff = 2) ";

	String strCon = null;
	String[] astrFieldName = { "info_faculty_basic.pt_ft", 
							   "info_faculty_basic.C_INDEX",
							   "info_faculty_basic.D_INDEX"
							};
	String[] astrFieldValue= { WI.fillTextValue("pt_ft"), 
							   WI.fillTextValue("c_index"),
							   WI.fillTextValue("d_index")
							 }; 
	String[] astrCon = { "=", "=", "=" };
	boolean[] abolIsString = { false, false, false };
	
	strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon, abolIsString);
	if (WI.fillTextValue("dept_filter").length() > 0)
		strCon = strCon + " and department.d_name like '" + WI.fillTextValue("dept_filter").replace("'", "''")+ "%' ";
	
	String strSortCon = null;
	String[] astrSortByFieldName = {WI.fillTextValue("sort_by1"),
								    WI.fillTextValue("sort_by2"),	
								    WI.fillTextValue("sort_by3")}; 
	String[] astrAscDesc = {WI.fillTextValue("sort_by1_con"), 
							WI.fillTextValue("sort_by2_con"), 
							WI.fillTextValue("sort_by3_con")};
	strSortCon = super.constructSortByCondition(astrSortByFieldName, astrAscDesc);
	if (strSortCon.length() == 0) //no condition, sort by name as default. 
		strSortCon = " order by lname, fname ";
	
	// Unlike the schedule listing, the category filter still applies when a single employee is
	// requested.
	if (WI.fillTextValue("emp_id").length() > 0){
		if (strEmpIndex == null || strEmpIndex.length() == 0){
			strErrMsg = "Invalid employee ID";
			return null;
		}
		strCon = " and user_table.user_index = "+strEmpIndex;
		//the employee category filter is kept here.
	}


// Shared by the list calculations and the save loop; every use first resets it with setTime.
java.util.Calendar calTemp = java.util.Calendar.getInstance();
if (iAction == 4){ //show list 
	try{
		// Points at doe and start_date, the 8th and 9th selected columns.
		int[] aiDateIndex = {8,9} ;
		// Each select returns 20 columns. The slots are i+8 start date, i+9 start year, i+10
		// leave_start_index and i+11 length of service. The scheduled query keeps only valid rows,
		// filtered to the benefit when one was given.
		if (WI.fillTextValue("with_schedule").equals("1"))
			strSQLQuery = "select hr_leave_start_int.user_index, id_number, fname, mname, lname,  "+
						" c_name, d_name, doe, start_date, null, leave_start_index, null,  null, "+
						" null, null, null, null, null, null, null from hr_leave_start_int "+				
						" join user_table on (hr_leave_start_int.user_index = user_table.user_index) "+  
						" join info_faculty_basic on (user_table.user_index = info_faculty_basic.user_index) "+
						" left join college on (info_faculty_basic.c_index = college.c_index) "+
						" left join department on (info_faculty_basic.d_index = department.d_index) "+
						" where user_table.is_valid = 1 and user_table.is_del = 0 "+ //employee basic condition.
						" and hr_leave_start_int.is_valid = 1 and doe is not null "+
						" and (expire_date is null or expire_date >= '"+WI.getTodaysDate()+"') "+
						WI.getStrValue(strLeaveIndex, " and benefit_index = ", "", "")+
						strEmpCatg + strCon + strSortCon;
		else
		 	strSQLQuery = "select user_table.user_index, id_number, fname, mname, lname, c_name, "+
						" d_name, doe, null, null, null, null, null, null, null, null, null, "+
						" null, null, null from user_table "+				
						" join info_faculty_basic on (user_table.user_index = info_faculty_basic.user_index) "+
						" left join college on (info_faculty_basic.c_index = college.c_index) "+
						" left join department on (info_faculty_basic.d_index = department.d_index) "+
						" where user_table.is_valid = 1 and user_table.is_del = 0 "+ //employee basic condition.
						" and (expire_date is null or expire_date >= '"+WI.getTodaysDate()+"') "+
						" and not exists(select user_index from hr_leave_start_int " + 
						"   where hr_leave_start_int.user_index = user_table.user_index "+
						"   and benefit_index = "+WI.getStrValue(strLeaveIndex,"0") +
						"   and is_valid = 1) and doe is not null "+
						strEmpCatg + strCon + strSortCon;
		
		vRetResult = executeQuery(strSQLQuery, 20, dbOP, strJumpTo, defSearchSize, aiDateIndex);
		if (vRetResult == null || vRetResult.size() == 0){
			strErrMsg = "No result found";
			return null;
		}
		//search displays the doe. if given already, auto calculate the date of the start. 
		int iEligibility = 0;

		// The benefit's eligibility count is used only when its unit column equals 3, which the
		// inline comment labels as year. Otherwise iEligibility stays 0.
		strSQLQuery = "select ELIGIBILITY_UNIT, ELIGIBILITY "+
						" from hr_benefit_incentive "+
						" where benefit_index = "+WI.getStrValue(strLeaveIndex,"0");
		rs = dbOP.executeQuery(strSQLQuery);
		if (rs.next()){
			if (rs.getInt(1) == 3) //year
				iEligibility = rs.getInt(2);
		}
		rs.close();

		String strTemp = null;
		int iStartYear = 0;
		int iDOEYear = 0;
		// The start year comes from start_date for scheduled rows and from doe for unscheduled
		// ones, and goes into slot i+9.
		for (int i = 0; i < vRetResult.size(); i += 20){
			if (WI.fillTextValue("with_schedule").equals("1")) //with sched.
				strTemp = (String)vRetResult.elementAt(i + 8); //start date. 
			else
				strTemp = (String)vRetResult.elementAt(i + 7); //doe
			
			calTemp.setTime(ConversionTable.convertMMDDYYYYToDate(strTemp));
			iStartYear = calTemp.get(calTemp.YEAR);
			strTemp = Integer.toString(iStartYear);
			vRetResult.setElementAt(strTemp, i + 9); //start year
			if (WI.fillTextValue("with_schedule").equals("1")){//have schedule
				strTemp = (String)vRetResult.elementAt(i + 7);//doe
				calTemp.setTime(ConversionTable.convertMMDDYYYYToDate(strTemp));
				iDOEYear = calTemp.get(calTemp.YEAR);
				// For scheduled rows, length of service is start year minus doe year. A doe year Y
				// and a start year Y+5 give 5, which replaces the benefit eligibility for later
				// rows.
				iEligibility = iStartYear - iDOEYear;
				vRetResult.setElementAt(Integer.toString(iEligibility), i + 11);//long of service
			}
			else{ //not yet have schedule
				// Unscheduled rows get the benefit eligibility only when it is positive; otherwise
				// slot i+11 stays null.
				if (iEligibility > 0)
					vRetResult.setElementAt(Integer.toString(iEligibility), i + 11);//long of service
			}
		}
	}
	catch(SQLException sqlE){
		strErrMsg = "Error in Connection. Please try again.";	
		String strErrorToLog = "Error in sql Query : "+strSQLQuery;
		ErrorLog.logError("Error in select query hr_leave_schedule TABLE", strErrorToLog, "HRLeaveSetting", "operateOnLeaveSchedule(..)");
		sqlE.printStackTrace();
		System.out.println(strSQLQuery);
		return null;
	}	
}
// Action 1 inserts or updates start dates; action 0 marks each checked row invalid.
if (iAction == 1 || iAction == 0){ //save or invalidate
	int iMaxItems = Integer.parseInt(WI.fillTextValue("emp_count"));
	java.sql.PreparedStatement pstInsert = null;
	java.sql.PreparedStatement pstCheck = null;
	java.sql.PreparedStatement pstDelete = null;
	java.sql.PreparedStatement pstUpdate = null;
	String strStartDate = null;
	String strCheckDate = null;
	String strEmpID = null;
	String strYear = null;
	String strServiceLength = null;
	// "0" builds the start date from a typed year, and "1" from years of service added to doe. Any
	// other value takes the typed start_date_ field.
	String strStartBasis = WI.fillTextValue("start_basis");
	String strDOE = null;
	String strInfoIndex = null;
		
	try{	
		// Invalidation keeps the row and sets is_valid to 0 with the modifier and date. The check
		// and list queries only look at valid rows.
		strSQLQuery = "update hr_leave_start_int set is_valid = 0 , last_mod_by = "+strAuthID+
					", last_mod_date = ' "+WI.getTodaysDate()+"' where leave_start_index = ? ";
		pstDelete = dbOP.getPreparedStatement(strSQLQuery);
		
		// Finds an existing valid start row for this benefit and employee so that inserts do not
		// add a second one.
		strSQLQuery = "select start_date from hr_leave_start_int "+
						" where benefit_index = "+strLeaveIndex + 
						" and user_index = ? and is_valid = 1";
		pstCheck = dbOP.getPreparedStatement(strSQLQuery);
		
		strSQLQuery = "update hr_leave_start_int set start_date = ? , last_mod_by = "+strAuthID+
					", last_mod_date = ' "+WI.getTodaysDate()+"' where leave_start_index = ? ";
		pstUpdate = dbOP.getPreparedStatement(strSQLQuery);

		strSQLQuery = "insert into hr_leave_start_int(user_index, start_date, benefit_index, "+
					" created_by, create_date) values (?, ?, "+strLeaveIndex+", "+
					strAuthID+", '"+WI.getTodaysDate()+"')";
		pstInsert = dbOP.getPreparedStatement(strSQLQuery);

		// Same numbering as the schedule save: rows 1 to emp_count minus 1, fields suffixed with
		// the row number.
		for (int i = 1; i < iMaxItems; i++){
			strCheckDate = null;
			strEmpIndex = WI.fillTextValue("user_"+i);
			strEmpID = WI.fillTextValue("emp_id_"+i);
			strYear = WI.fillTextValue("start_year_"+i);
			strServiceLength = WI.fillTextValue("length_"+i);
			strDOE = WI.fillTextValue("emp_doe_"+i);
			strInfoIndex = WI.fillTextValue("info_index_"+i);

			
			if (WI.fillTextValue("save_"+i).length() == 0)
				continue; //do nothing..
			if (iAction == 1){
				// Starting from doe keeps its month and day. By-year then only swaps the year, so
				// a March doe with a typed year gives March of that year.
				calTemp.setTime(ConversionTable.convertMMDDYYYYToDate(strDOE));

				if (strStartBasis.equals("0")) //by year
				{
					// Year text shorter than four characters skips the row without a message.
					if (strYear.length() < 4)
						continue;
					calTemp.set(calTemp.YEAR, Integer.parseInt(strYear));
					strStartDate = ConversionTable.convertMMDDYYYY(calTemp.getTime());
				}
				else if (strStartBasis.equals("1")){ //by years of service.
					if (strServiceLength.length() == 0)
						continue;
					calTemp.setTime(ConversionTable.convertMMDDYYYYToDate(strDOE));
					// Adds the typed number of years to doe; a length of 5 gives the fifth
					// anniversary of employment.
					calTemp.add(calTemp.YEAR, Integer.parseInt(strServiceLength));
					strStartDate = ConversionTable.convertMMDDYYYY(calTemp.getTime());
				}
				else //by date.
					strStartDate = WI.fillTextValue("start_date_"+i);
					
				if (strStartDate == null || strStartDate.length() == 0)
					continue;
				
				// A start date before the doe is rejected with a message for that employee, and
				// the loop moves to the next row.
				if (ConversionTable.compareDate(strStartDate, strDOE) == -1){
					if (strErrMsg == null) 
						strErrMsg = "Date of employment is after start of increment.("+strEmpID+")";
					else
						strErrMsg += "<br>Date of employment is after start of increment.("+strEmpID+")";
					continue;
				}
				// The start date is converted to SQL form; if the conversion gives an empty
				// result, the row is dropped silently.
				strStartDate = ConversionTable.convertTOSQLDateFormat(strStartDate);
				if (strStartDate == null || strStartDate.length() == 0)
					 continue; //do nothing.	
				// Listed scheduled rows already exist, so they are updated by their
				// leave_start_index. Unscheduled rows go through the duplicate check first.
				if (WI.fillTextValue("with_schedule").equals("1")){
					pstUpdate.setString(1, strStartDate);//start date
					pstUpdate.setString(2, strInfoIndex);
					pstUpdate.executeUpdate();					
				}
				else{
					//check if the employee already has a schedule for the leave.
					pstCheck.setString(1, strEmpIndex);
					rs = pstCheck.executeQuery();
					if (rs.next())
						strCheckDate = ConversionTable.convertMMDDYYYY(rs.getDate(1));
					rs.close();
					if (strCheckDate != null){
						if (strErrMsg == null) 
							strErrMsg = "Employee already has a schedule for the leave.("+strEmpID+")-"+strCheckDate;
						else
							strErrMsg += "<br>Employee already has a schedule for the leave.("+strEmpID+")-"+strCheckDate;
					}
					else{
						pstInsert.setString(1, strEmpIndex);
						pstInsert.setString(2, strStartDate);
						pstInsert.executeUpdate();
					}
				}
			}//end of saving.
			else{
				// Invalidation needs only the checked row's info_index; dates and start basis are
				// not looked at.
				pstDelete.setString(1, strInfoIndex);
				pstDelete.executeUpdate();
			}
		}//end of for loop
	
		// As in the schedule save, a single rejected row makes the result null, while the other
		// rows' changes stay written.
		if (strErrMsg == null)
			return vRetResult;
		else
			return null;
	}
	catch (SQLException sqlExp) {
		strErrMsg = "Error in connection. Please try again.";	
		String strErrorToLog = "Error in sql Query : " + strSQLQuery;
		ErrorLog.logError("Error in SQLQuery", strErrorToLog,"PRSalary", "operateOnStartOfLeaveInterval(..)");
		System.out.println(strSQLQuery);
		sqlExp.printStackTrace();
		return null;
	}
}//end of save.

return vRetResult;		
}

/**
	@param iAction 
		0 - delete
		1 -  add
		2 - edit
		3 - view info
		4 - view list;
 for manage_System_signatory table;
**/
public Vector operateOnLeaveSignatories(DBOperation dbOP, HttpServletRequest request, int iAction){
	// Passes an empty category list, so the listing falls back to categories 100, 101 and 102.
	return operateOnLeaveSignatories(dbOP, request, iAction, "");
}

public Vector operateOnLeaveSignatories(DBOperation dbOP, HttpServletRequest request, int iAction,
										String strCatgIndexes){
	Vector vRetResult = new Vector();
	String strSQLQuery = null;
	WebInterface WI = new WebInterface(request);
	java.sql.ResultSet rs = null;

	// Same logged-in check as the other methods, with its own message text.
	String strAuthID = (String) request.getSession(false).getAttribute("userIndex");
	if (strAuthID == null) {
		strErrMsg = " Session Timed Out. Please login Again.";
		return null;
	}
	// Edit, delete and view-one use info_index directly in SQL text, so it must be all digits.
	String strInfoIndex = WI.fillTextValue("info_index");
	if ((iAction == 2 || iAction == 0 || iAction == 3)&& !isDigits(strInfoIndex)){
		strErrMsg = "Reference index not found";
		return null;
	}
	if (iAction == 0){

		try {
			 
			strSQLQuery = "delete from manage_system_signatory where mss_index = "+strInfoIndex;
			// A negative count from executeUpdateWithTrans is treated as failure and sent to the
			// catch.
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0)
				throw new SQLException();
		}
		catch (SQLException sqlE) {
			strErrMsg = "Error in Connection. Please try again.";	
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in select query preload_deduction TABLE", strErrorToLog,"manage_system_signatory", "operateOnLeaveSignatories(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		// Success also returns null; only the message in strErrMsg tells it apart from an error.
		strErrMsg = "Delete Successful";
		return null;		
	}
	if (iAction == 3 || iAction == 4){ //view on alltype

		// Each signatory becomes 10 entries: the index, the category, the category name, the label
		// and the signatory, then five null placeholders.
		strSQLQuery = "select mss_index, category_index, catg_name, label_name, signatory_name, "+
					" null, null, null, null, null from manage_system_signatory "+
					" join manage_system_signatory_catg on (category_index = catg_index) ";

		if (iAction == 3)
			strSQLQuery += " where mss_index = "+strInfoIndex;
		else {
			// A given category list is placed into an IN list after a leading 0.
			if (strCatgIndexes == null || strCatgIndexes.length() == 0)
				strSQLQuery += " where category_index in (100, 101, 102)"; //leave catg 100-102 only as default
			else
				strSQLQuery += " where category_index in (0,"+strCatgIndexes+")";
		}

		try{
			rs = dbOP.executeQuery(strSQLQuery);
			while (rs.next())
			{
				// The index is stored as an Integer and the category as a Long; readers must cast
				// to match.
				vRetResult.addElement(new Integer(rs.getInt(1)));
				vRetResult.addElement(new Long(rs.getLong(2)));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(rs.getString(4));
				vRetResult.addElement(rs.getString(5));
				vRetResult.addElement(null);
				vRetResult.addElement(null);
				vRetResult.addElement(null);
				vRetResult.addElement(null);
				vRetResult.addElement(null);	
			}
			rs.close();
			// No matching rows turns into a message and a null return rather than an empty Vector.
			if (vRetResult == null || vRetResult.size() == 0){
				strErrMsg = "Unable to find record";
				return null;
			}
		}
		catch (SQLException sqlE) {
			strErrMsg = "Error in Connection. Please try again.";	
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in select query pr_ot_mgmt TABLE", strErrorToLog,"manage_system_signatory", "operateOnLeaveSignatories(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return vRetResult;
	
	}	

	// Add and edit read these; category must be digits, and label and signatory must be non-empty.
	String strCatgIndex  = WI.fillTextValue("catg_index");
	String strSignatoryName = WI.fillTextValue("signatory_name");
	String strLabelName = WI.fillTextValue("label_name");

	if (strSignatoryName.length() == 0 || strLabelName.length() == 0){
		strErrMsg = "Please enter label name and signatory";
		return null;
	}
	if (strCatgIndex.length() == 0){
		strErrMsg = "Contact admin. Ask to add leave signatory categories";
		return null;
	}
	if (!isDigits(strCatgIndex)){
		strErrMsg = "Invalid category reference";
		return null;
	}
	
	try{
		if (iAction == 1 || iAction == 2){
			// The returned text goes into the SQL as it is, with no further quoting in this
			// method.
			strSignatoryName = WI.getInsertValueForDB(strSignatoryName, true, null);
			strLabelName     = WI.getInsertValueForDB(strLabelName, true, null);
			
			// Allows one signatory per category. An edit leaves out its own row, so editing the
			// only row of a category counts 0 and goes ahead.
			strSQLQuery = "select count(*) from manage_system_signatory where category_index = "+strCatgIndex;
			if (iAction == 2)
				strSQLQuery += " and mss_index <> "+strInfoIndex;
			rs = dbOP.executeQuery(strSQLQuery);rs.next();
			if (rs.getInt(1) > 0){
				rs.close();
				strErrMsg = "Can't have multiple signatory for a category";
				return null;
			}
			rs.close();
			if (iAction == 1) { // add

				strSQLQuery = "insert into manage_system_signatory (category_index, label_name, "+
								"signatory_name) " +
								" values ("+strCatgIndex+", "+strLabelName+", "+strSignatoryName+")";
				// Fewer than one affected row is treated as a failure through the catch block.
				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false)< 1)
					throw new SQLException();
			}
			else {//edit
			
				strSQLQuery = "update manage_system_signatory set "+
					" category_index = "+strCatgIndex+
					", label_name = "+strLabelName+
					", signatory_name = " +strSignatoryName+
					" where mss_index = "+strInfoIndex;
					
				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false)< 1)
					throw new SQLException();
			}
		}		
	}
	catch (SQLException sqlE) {
		strErrMsg = "Error in connection. Please try again.";	
		String strErrorToLog = "Error in sql Query : "+strSQLQuery;
		ErrorLog.logError("Error SQL Query", strErrorToLog,"payroll.PRMiscDeduction", "manage_system_signatory(..)");
		System.out.println(strSQLQuery);
		sqlE.printStackTrace();
		return null;
	}
	// Add and edit success return an empty Vector; an action outside 0 to 4 that passes the input
	// checks also ends here.
	return vRetResult;
}

}
