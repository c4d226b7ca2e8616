/*
 * Builds HR reports from form values and database tables: a sick leave credit label, counts and
 * lists of employees holding the 'HEALTH PROGRAM' benefit, a per-employee age and service-length
 * table, and a paged search of education history. Each report method reads its inputs through a
 * WebInterface over the request kept by the constructor and runs SQL through the DBOperation it is
 * passed. Each returns a flat Vector with a fixed number of entries per row, or null after setting
 * the message that getErrMsg returns. The benefit and service reports stage rows in a uniquely
 * named scratch table made by CreateTable. The education search uses the inherited condition, sort
 * and paging helpers.
 */
package hr;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.ConstructSearch;
import utility.ConversionTable;
import utility.CreateTable;
import utility.DBOperation;
import utility.ErrorLog;
import utility.WebInterface;

/**
 * Extends ConstructSearch for the req field, the iSearchResult field and the constructCondition,
 * constructSortByCondition and executeQuery helpers that searchHREduc uses.
 */
public class HRBenefitsMgmt extends ConstructSearch{	

	/**
	 * Holds the message for the most recent failure; methods set it just before returning null,
	 * and nothing here clears it after a later success.
	 */
	private String strErrMsg;
	/**
	 * Page size handed to the inherited paging query; searchHREduc sets it to 0 before its query
	 * runs, so a value assigned from outside does not reach that search.
	 */
	public int defSearchSize = 15;
	
	/**
	 * Stores the request in the inherited req field, from which each method that reads form values
	 * builds its WebInterface.
	 */
	public HRBenefitsMgmt(HttpServletRequest req){
		super.req = req;
	}
	
	public String getErrMsg(){
		return strErrMsg;
	}


	/**
	 * This function will compute for the number of sick credits of employee.
	 */
	public String getSickLeaveCredits(int iMonth, int iDayOfMonth, int iYear){
		String strRetResult = null;
		// The term label depends only on the month: 5 to 9 give 1st Sem of iYear to iYear+1, 3 and
		// 4 give Summer of iYear-1 to iYear, and every other value gives 2nd Sem, whose span
		// starts at iYear only for 10 and 11 and at iYear-1 otherwise.
		if (iMonth >= 5 && iMonth <=9)
			strRetResult = " days for 1st Sem AY "+Integer.toString(iYear)+" - "+Integer.toString(iYear+1);
		else if (iMonth ==3 || iMonth==4)
			strRetResult = " days for Summer AY "+Integer.toString(iYear-1)+" - "+Integer.toString(iYear);
		else{
			strRetResult = " days for 2nd Sem AY ";
			if (iMonth == 10 || iMonth==11)
				strRetResult += Integer.toString(iYear)+" - "+Integer.toString(iYear+1);
			else
				strRetResult += Integer.toString(iYear-1)+" - "+Integer.toString(iYear);
		}
		
		// The switch puts the credit count in front of the label, a larger count on or before day
		// 15 than after it; a month outside 0 to 11 matches no case, so only the label is
		// returned. Example: iMonth 10, day 20, iYear Y gives ' 5 1/2  days for 2nd Sem AY Y -
		// Y+1'.
		switch (iMonth){	
			case 0:
			case 7:
				// Cases 0 and 7 share their counts, as do 1 and 8, 2 and 9, 5 and 10, and 6 and
				// 11; 3 and 4 have cases of their own.
				if(iDayOfMonth <= 15) strRetResult = " 4 "+strRetResult;
				else  strRetResult = "3 "+strRetResult;
				break;
			case 1:
			case 8:
				if(iDayOfMonth <= 15) strRetResult = " 2 1/2 "+strRetResult;
				else strRetResult = " 2 "+strRetResult;
				break;
			case 2:
			case 9:
				if(iDayOfMonth <= 15) strRetResult = " 1 "+strRetResult;
				else strRetResult = " 1/2 "+strRetResult;
				break;
			case 3:
				if(iDayOfMonth <= 15) strRetResult = " 3 "+strRetResult;
				else strRetResult = " 2 "+strRetResult;
				break;
			case 4:
				if(iDayOfMonth <= 15) strRetResult = " 1 "+strRetResult;
				else strRetResult = " 1/2 "+strRetResult;
				break;
			case 5:
			case 10:
				if(iDayOfMonth <= 15) strRetResult = " 6 "+strRetResult;
				else strRetResult = " 5 1/2 "+strRetResult;
				break;
			case 6:
			case 11:
				if(iDayOfMonth <= 15) strRetResult = " 5 "+strRetResult;
				else strRetResult = " 4 1/2 "+strRetResult;
				break;
		}
		return strRetResult;
	}
	
	/**
	 * This function will give number of employees enrolled under Health Program.
	 */
	public Vector  getAUFProgramMembers(DBOperation dbOP){
		// Counts health program members by unit and teaching category as of a cut-off date. The
		// result holds the non-teaching total, then the teaching total, then four entries per
		// group.
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);

		//benefit index of the health program.
		String strBenefitIndex = dbOP.mapOneToOther("HR_BENEFIT_INCENTIVE", "SUB_TYPE","'HEALTH PROGRAM'", 
										"benefit_index"," and is_valid = 1 and is_del = 0 ");

		// The cut-off date comes from the form and is converted to SQL format; an empty field
		// falls back to today's date, while text that fails conversion ends the report with a
		// message.
		String strCutOffDate = WI.fillTextValue("cut_off_date");
		if (strCutOffDate.length() > 0) {
			strCutOffDate = ConversionTable.convertTOSQLDateFormat(strCutOffDate);
			if (strCutOffDate == null || strCutOffDate.length() == 0){
				strErrMsg = " Invalid date of reporting";
				return null;
			}
		}
		else {strCutOffDate = WI.getTodaysDate();}


		// The scratch table holds one row per matching service record with its college code,
		// department code and teaching flag, so the later statements can clean and group the rows.
		CreateTable ct = new CreateTable();
		String strTempTable =
		 	ct.createUniqueTable(dbOP, "(c_code nvarchar(32), d_code nvarchar(32), is_teaching_staff tinyint)");
		if (strTempTable == null) {
			strErrMsg = " Unable to create temporary storage. Please contact admin";
			return null;
		}

		// Picks non-additional service records in force on the cut-off date (starting on or before
		// it and open or ending on or after it) for employees with a non-deleted history entry for
		// the health program benefit that is open or ends after the cut-off.
		String strSQLQuery =
		" insert into "+strTempTable+
		" select c_code, d_code, is_teaching_staff"+
		" from hr_info_service_rcd  "+
		" left join college on (hr_Info_service_rcd.c_index = college.c_index)"+
		" left join department on (hr_info_service_rcd.d_index = department.d_index)"+
		" where is_additional = 0 and validity_date_fr <='"+
		strCutOffDate+"' and (validity_date_to is null or validity_date_to>='"+strCutOffDate+"')"+
		" and exists (select * from hr_info_benefit_hist  "+
	    	"  where hr_info_benefit_hist.user_index = hr_info_service_rcd.user_index "+
	    	"  and allowance_index = "+strBenefitIndex+
			" and is_del = 0  and (VALIDITY_DATE_TO is null or VALIDITY_DATE_TO > '"+strCutOffDate+"'))";

		// The statements run in order, and a negative count from any of them becomes an
		// SQLException so that it reaches the shared error path.
		try {
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0)
				throw new SQLException();
			
			// Rows with neither a college nor a department code cannot be placed in a unit and are
			// discarded before grouping.
			strSQLQuery =
		" delete from "+strTempTable+" where c_code is null and d_code is null"; 
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0)
				throw new SQLException();

			// Clearing the department outside college IS makes those employees group under their
			// college alone, while IS rows stay split by department.
			strSQLQuery = //set d_code to null if c_code does not equal IS
		" update "+strTempTable+" set d_code = null where c_code is not null "+
		" and c_code <> 'IS'";
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0)
				throw new SQLException();

			// Grouping gives one count per unit and teaching flag, with teaching groups listed
			// first.
			strSQLQuery = 
			" select c_code, d_code, is_teaching_staff, count(*)  from "+strTempTable+
			" group by c_code, d_code, is_teaching_staff "+
			" order by is_teaching_staff desc, c_code, d_code ";

			ResultSet rs = dbOP.executeQuery(strSQLQuery);
			int iTotalTeaching = 0;
			int iTotalNonTeaching = 0;
			// Each group adds four entries; its count is also added to the teaching or the
			// non-teaching total according to the flag text.
			while (rs.next()){
				vRetResult.addElement(rs.getString(1));//c_code
				vRetResult.addElement(rs.getString(2));//d_code
				vRetResult.addElement(rs.getString(3));//is_teaching_staff
				vRetResult.addElement(rs.getString(4));//count(*)
			
				if (rs.getString(3).equals("1")){//teaching staff
					iTotalTeaching += Integer.parseInt(rs.getString(4));
				}
				else{
					iTotalNonTeaching += Integer.parseInt(rs.getString(4));
				}
			}
			rs.close();
			// An empty grouping means no member matched, so a message is set and null is returned.
			if (vRetResult == null || vRetResult.size() == 0) {
				strErrMsg = " No record of employees with 'Health Program' Benefit";
				return null;
			}
			//add total to return result
			vRetResult.insertElementAt(Integer.toString(iTotalTeaching), 0);
			vRetResult.insertElementAt(Integer.toString(iTotalNonTeaching), 0);

		}
		catch(SQLException sqlE) {
			// On an SQL failure the scratch table is dropped, the query text is logged and
			// printed, and the caller gets null with a connection message.
			ct.dropUniqueTable(dbOP, strTempTable);
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = new StringBuffer().append("Error in sql Query : ")
												.append(strSQLQuery).toString();
			ErrorLog.logError("Error in select query", strErrorToLog,
			"HRBenefitsMgmt","getAUFProgramMembers(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		// The scratch table is dropped on the normal path too, before the filled result is
		// returned.
		ct.dropUniqueTable(dbOP, strTempTable);
		return vRetResult;
	}//end of function

	//display list of new and terminated employees under health program.
	public Vector  getAUFNewTerminatedHealthProg(DBOperation dbOP){
		// Lists employees whose health program benefit started or ended in the month and year
		// given on the form, with four entries per person: formatted name, college code,
		// department code, and a flag of 0 for a start or 1 for an end.
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);

		//benefit index of the health program.
		String strBenefitIndex = dbOP.mapOneToOther("HR_BENEFIT_INCENTIVE", "SUB_TYPE","'HEALTH PROGRAM'", 
										"benefit_index"," and is_valid = 1 and is_del = 0 ");

		String strCutOffDate = WI.fillTextValue("cut_off_date");
		if (strCutOffDate.length() > 0) {
			strCutOffDate = ConversionTable.convertTOSQLDateFormat(strCutOffDate);
			if (strCutOffDate == null || strCutOffDate.length() == 0){
				strErrMsg = " Invalid date of reporting";
				return null;
			}
		}
		else {strCutOffDate = WI.getTodaysDate();}
		
		int iIndex = -1;

		String strMonth = WI.fillTextValue("month");
		String strYear = WI.fillTextValue("school_year");
		Calendar calendar = Calendar.getInstance();
		int iYear = calendar.get(Calendar.YEAR);

		// The year must be exactly four digits and, by the later check, lie between 1900 and five
		// years past the current year; the month must be digits only.
		if (strYear.length() != 4 || !strYear.matches("\\d{4}")) {
			strErrMsg = " Invalid entry for YEAR";
			return null;
		}
		if (!strMonth.matches("\\d+")) {
			strErrMsg = " Invalid entry for MONTH";
			return null;
		}
		if (Integer.parseInt(strYear) > iYear+5 || Integer.parseInt(strYear) < 1900) {
			strErrMsg = "Invalid entry for Year";
			return null;
		}
		//get maximum number of days.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// Day 1 is set before the month and year, so a current day of month beyond the length of
		// the chosen month cannot push the date into the next month. getActualMaximum then gives
		// that month's last day; month 2 in a leap year gives 29.
		calendar.set(Calendar.MONTH, (Integer.parseInt(strMonth) - 1));
		calendar.set(Calendar.YEAR, (Integer.parseInt(strYear)));
		calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// The range runs from day 1 to the last day inclusive and is built from the form text as
		// typed, so month 3 gives Y-3-1 to Y-3-31.
		String strDateFrom = strYear+"-"+strMonth+"-1";
		String strDateTo = strYear+"-"+strMonth+"-"+calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		CreateTable ct = new CreateTable();
		String strTempTable =
		 	ct.createUniqueTable(dbOP, "(fname nvarchar(32), mname nvarchar(32), lname nvarchar(32), c_code nvarchar(32), d_code nvarchar(32), new_old tinyint)");
		if (strTempTable == null) {
			strErrMsg = " Unable to create temporary storage. Please contact admin";
			return null;
		}

		// First insert: benefit history entries whose start date falls in the month, for valid
		// users with no expiry date, flagged 0.
		String strSQLQuery =
		" insert into "+strTempTable+
		  " select fname, mname, lname, c_code, d_code, 0 "+
		  " from user_table join info_faculty_basic "+
		  "   on (user_table.user_index = info_faculty_basic.user_index) "+
		  " join hr_info_benefit_hist on (user_table.user_index = hr_info_benefit_hist.user_index) "+
		  " left join college on (info_faculty_basic.c_index = college.c_index) "+
		  " left join department on (info_faculty_basic.d_index = department.d_index) "+
		  " where allowance_index = "+strBenefitIndex +
		  " and hr_info_benefit_hist.is_del = 0 "+//so that I will display only who is/was included under benefit
		  " and user_table.is_valid = 1 "+//who is currently using the system only
		  " and (user_table.expire_date is null ) "+ //employees whom has no expiry date
		  " and (validity_date_fr between '"+strDateFrom+"' and '"+strDateTo+"')";
		
		try {
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0)
				throw new SQLException();

			// Second insert: entries whose end date falls in the month, or users whose expiry date
			// falls in it, for users not deleted, flagged 1; someone who both started and ended in
			// the month appears in both sets.
			strSQLQuery = 
		  " insert into "+strTempTable+
		  " select fname, mname, lname, c_code, d_code,1"+
		  " from user_table join info_faculty_basic "+
		  "   on (user_table.user_index = info_faculty_basic.user_index) "+
		  " join hr_info_benefit_hist on (user_table.user_index = hr_info_benefit_hist.user_index) "+
		  " left join college on (info_faculty_basic.c_index = college.c_index) "+
		  " left join department on (info_faculty_basic.d_index = department.d_index) "+
		  " where allowance_index = "+strBenefitIndex +
		  " and hr_info_benefit_hist.is_del = 0 "+//so that I will display only who is/was included under benefit
		  " and user_table.is_del = 0 "+
		  " and ((validity_date_to between '"+strDateFrom+"' and '"+strDateTo+"')"+
		  " or (user_table.expire_date between '"+strDateFrom+"' and '"+strDateTo+"'))";
		
	
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0)
				throw new SQLException();

			strSQLQuery =
		  " delete from "+strTempTable+" where c_code is null and d_code is null"; 
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0)
				throw new SQLException();

			strSQLQuery = //set d_code to null if c_code does not equal IS
		" update "+strTempTable+" set d_code = null where c_code is not null "+
		" and c_code <> 'IS'";
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0)
				throw new SQLException();

			// Ordering by the flag puts every start before every end, each part sorted by unit and
			// then by surname and first name.
			strSQLQuery = 
			" select fname, mname, lname, c_code, d_code, new_old  from "+strTempTable+
			" order by new_old,c_code, d_code, lname, fname";
				
			ResultSet rs = dbOP.executeQuery(strSQLQuery);
			while (rs.next()){
				vRetResult.addElement(WebInterface.formatName(
					rs.getString(1), rs.getString(2), rs.getString(3), 4));//format name.
				vRetResult.addElement(rs.getString(4));//c_code
				vRetResult.addElement(rs.getString(5));//d_code
				vRetResult.addElement(rs.getString(6));//new or old
			}
			rs.close();
			// No rows means nobody joined or left in that month, so the scratch table is dropped
			// here before null is returned.
			if (vRetResult == null || vRetResult.size() == 0) {
				ct.dropUniqueTable(dbOP, strTempTable);
				strErrMsg = " No record of employees with 'Health Program' Benefits";
				return null;
			}

		}
		catch(SQLException sqlE) {
			// Any SQL failure drops the scratch table, logs and prints the failing query, and
			// returns null.
			ct.dropUniqueTable(dbOP, strTempTable);
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = new StringBuffer().append("Error in sql Query : ")
												.append(strSQLQuery).toString();
			ErrorLog.logError("Error in select query", strErrorToLog,
			"HRBenefitsMgmt","getAUFProgramMembers(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		ct.dropUniqueTable(dbOP, strTempTable);
		return vRetResult;
	}//end of function

	/**
	 * Builds a table of full-time, non-expired employees with eleven entries each: user index,
	 * name, college or else department code, gender letter, 'FT' plus the first letter of the
	 * status, birth date, age, date of entry, and service years, months and days. Employees with
	 * position_order below 5 come first, ordered by position_order and birth date; the rest
	 * follow, ordered by birth date and name.
	 */
	public Vector  getPERAAActuarial(DBOperation dbOP){
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		CreateTable ct = new CreateTable();
		
		String strTempTable = ct.createUniqueTable(dbOP, "(user_index int)");
		if (strTempTable == null) {
			strErrMsg = " Unable to create temporary storage. Please contact system admin";
			return null;
		}
		
		String strSQLQuery =
		" select user_table.user_index, user_table.fname, user_table.mname, lname,"+
		"  c_code, d_code, gender,status,  dob, doe, null, null, null"+
		" from user_table join info_faculty_basic on (user_table.user_index=info_faculty_basic.user_index) "+
		" join hr_employment_type "+
		"   on (info_faculty_basic.emp_type_index = hr_employment_type.emp_type_index) "+
		" left join college on (college.c_index = info_faculty_basic.c_index) "+
		" left join department on (department.d_index = info_faculty_basic.d_index) "+
		" join user_status on (user_status.status_index = user_table.current_status) "+
		" where user_table.is_valid = 1 and user_table.is_del = 0 "+
		" and (expire_date is null or expire_date >'"+WI.getTodaysDate()+"')"+
		" and pt_ft = 1 "+
		" and position_order < 5 "+
		" order by position_order,dob";
				
		try {
			Date strDOE = null;
			// vUserIndex gains one entry per employee in the same order as vRetResult, so an
			// employee's position in it times 11 is where that employee's block starts.
			Vector vUserIndex = new Vector();
			ResultSet rs = dbOP.executeQuery(strSQLQuery);
			while (rs.next()){
				vUserIndex.addElement(rs.getString(1));//user index position
				vRetResult.addElement(rs.getString(1));//user index 
				vRetResult.addElement(WebInterface.formatName(rs.getString(2), 
					rs.getString(3), rs.getString(4), 4));//emp name
				if (rs.getString(5) != null)
					vRetResult.addElement(rs.getString(5));//c_code
				else
					vRetResult.addElement(rs.getString(6));//d_code			
				// Gender text '1' maps to F and any other value maps to M.
				if (WI.getStrValue(rs.getString(7)).equals("1"))
					vRetResult.addElement("F");//gender
				else vRetResult.addElement("M");
				vRetResult.addElement("FT"+WI.getStrValue(rs.getString(8), " ").charAt(0));//employment status
				
				// Birth date and age fill two slots even when the birth date is missing, which
				// keeps every block at eleven entries.
				if (rs.getDate(9) == null){ //birth date and age
					vRetResult.addElement(null);
					vRetResult.addElement(null);
				}
				else{					
					vRetResult.addElement(WI.formatDate(rs.getDate(9),10)); 
					vRetResult.addElement(ConversionTable.differenceInYearMonthDays(null, rs.getDate(9),1));
				}

				if (rs.getDate(10) == null)//date of entry
					vRetResult.addElement(null);
				else
					vRetResult.addElement(rs.getDate(10)); 
	
				// The three nulls reserve slots 8, 9 and 10 of the block for the service length
				// filled in later.
				vRetResult.addElement(null);//added for number of years govt' service.
				vRetResult.addElement(null);
				vRetResult.addElement(null);
			}
			rs.close();
					
			// The second query takes the remaining full-time employees, those whose position_order
			// is null or at least 5, and appends them in the same eleven-entry layout.
			strSQLQuery =
			" select user_table.user_index, user_table.fname, user_table.mname, lname,"+
			"  c_code, d_code, gender,status,  dob, doe, null, null, null"+
			" from user_table join info_faculty_basic "+
			" on (user_table.user_index=info_faculty_basic.user_index) "+
			" join hr_employment_type "+
			"   on (info_faculty_basic.emp_type_index = hr_employment_type.emp_type_index) "+
			" left join college on (college.c_index = info_faculty_basic.c_index) "+
			" left join department on (department.d_index = info_faculty_basic.d_index) "+
			" join user_status on (user_status.status_index = user_table.current_status) "+
			" where user_table.is_valid = 1 and user_table.is_del = 0 "+
			" and (expire_date is null or expire_date >'"+WI.getTodaysDate()+"')"+
			" and pt_ft = 1 "+
			" and (position_order is null or position_order >=5) "+
			" order by dob, lname, fname";

			System.out.println(strSQLQuery);
			rs = dbOP.executeQuery(strSQLQuery);
			while (rs.next()){
				vUserIndex.addElement(rs.getString(1));//user index position
				vRetResult.addElement(rs.getString(1));//user index 
				vRetResult.addElement(WebInterface.formatName(rs.getString(2), 
					rs.getString(3), rs.getString(4), 4));//emp name
				if (rs.getString(5) != null)
					vRetResult.addElement(rs.getString(5));//c_code
				else
					vRetResult.addElement(rs.getString(6));//d_code			
				if (WI.getStrValue(rs.getString(7)).equals("1"))
					vRetResult.addElement("F");//gender
				else vRetResult.addElement("M");
				vRetResult.addElement("FT"+WI.getStrValue(rs.getString(8), " ").charAt(0));//employment status
				if (rs.getDate(9) == null){ //birth date and age
					vRetResult.addElement(null);
					vRetResult.addElement(null);
				}
				else{					
					vRetResult.addElement(WI.formatDate(rs.getDate(9),10)); 
					vRetResult.addElement(ConversionTable.differenceInYearMonthDays(null, rs.getDate(9),1));
				}

				if (rs.getDate(10) == null)//date of entry
					vRetResult.addElement(null);
				else
					vRetResult.addElement(rs.getDate(10)); 

				vRetResult.addElement(null);//added for number of years govt' service.
				vRetResult.addElement(null);
				vRetResult.addElement(null);
			}
			rs.close();

			// No employees in either query ends the report: the scratch table is dropped and null
			// is returned.
			if (vRetResult == null || vRetResult.size() == 0){
				ct.dropUniqueTable(dbOP, strTempTable);
				strErrMsg = " No employee record";
				return null;
			}		

			//get number of years of govt service.
			strSQLQuery =
			" insert into  "+strTempTable+
			" select user_table.user_index "+
			" from user_table join info_faculty_basic "+
			" on (user_table.user_index=info_faculty_basic.user_index)"+
			" where user_table.is_valid = 1 and user_table.is_del = 0 "+
			" and (expire_date is null or expire_date>'"+WI.getTodaysDate()+"')"+
			" and pt_ft = 1";
			// Stages every valid, non-expired full-time user so that the service history query
			// below joins only against them.
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0)
				throw new SQLException();

			// Today's time is used to cap any service end date that lies in the future.
			long lDateToday = Calendar.getInstance().getTimeInMillis();
			
			int iYear = 0, iMonth=0, iDays=0;
			int iCurrentLocation = 0;//location of user index in vector.
			String strCurrentUserIndex = null;
			Calendar calendar = Calendar.getInstance();
			Calendar calendar2 = Calendar.getInstance();
			int iNumEmployees = vUserIndex.size();
			
			// Service records arrive sorted by user index, so the loop can add up one user's
			// periods and write the totals when the index changes.
			strSQLQuery = 
			"select hr_info_service_rcd.user_index, validity_date_fr, validity_date_to "+
			" from hr_info_service_rcd join "+strTempTable+" on "+
			" (hr_info_service_rcd.user_index = "+strTempTable+".user_index) "+
			" where  is_del =0 and is_valid =1 and pt_ft = 1 "+
			" and is_additional = 0 "+
			" order by hr_info_service_rcd.user_index";
			
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				// The first row sets the current user, so it falls into the adding branch below.
				if (strCurrentUserIndex == null)
					strCurrentUserIndex = rs.getString(1);

				if (strCurrentUserIndex.equals(rs.getString(1))){//same employees.
					// A period's length is found by moving the end date back by the start's day of
					// month and then by its month index, then reading off the year difference and
					// the remaining month and day. Example: start on day 10 of month index 2, end
					// on day 25 of month index 7 three years later; minus 10 days gives day 15,
					// minus 2 months gives month 5, so 3 years, 5 months, 15 days.
					calendar.setTime(rs.getDate(2));

					if (rs.getDate(3) != null){
						calendar2.setTime(rs.getDate(3));
						if (calendar2.getTimeInMillis() > lDateToday)//system's date.
							calendar2.setTimeInMillis(lDateToday);
					}else
						calendar2 = Calendar.getInstance();

					calendar2.add(Calendar.DATE, -1 * calendar.get(Calendar.DATE));
					calendar2.add(Calendar.MONTH, -1 * calendar.get(Calendar.MONTH));
					iYear += (calendar2.get(Calendar.YEAR) - calendar.get(Calendar.YEAR));
					iMonth += calendar2.get(Calendar.MONTH);
					iDays += calendar2.get(Calendar.DATE);
					
					// Totals are normalised with 30-day months and 12-month years; each carry
					// happens at most once per record.
					if (iDays >= 30){
						iMonth++;
						iDays -= 30;
						
					}
					if (iMonth >= 12){
						iYear++;
						iMonth -= 12;
					}
					continue;//look for more records.
				}
				//different user index - display this one.
				--iNumEmployees;
				// A new user index means the previous user's totals are complete and go into slots
				// 8 to 10 of that user's block. An index not found in vUserIndex gives -1 times
				// 11, which is negative, so the write is skipped.
				iCurrentLocation = vUserIndex.indexOf(strCurrentUserIndex) * 11;//11 is number of cols
				if (iCurrentLocation >= 0){
					vRetResult.setElementAt(Integer.toString(iYear), iCurrentLocation + 8);//11 is number of cols
					vRetResult.setElementAt(Integer.toString(iMonth), iCurrentLocation + 9);//11 is number of cols
					vRetResult.setElementAt(Integer.toString(iDays), iCurrentLocation + 10);//11 is number of cols
				}
				
				// The new user's first record starts fresh totals by assignment instead of
				// addition and gets no 30-day or 12-month carry.
				strCurrentUserIndex = rs.getString(1);
				calendar.setTime(rs.getDate(2));
				if (rs.getDate(3) != null){
					calendar2.setTime(rs.getDate(3));
					if (calendar2.getTimeInMillis() > lDateToday)//system's date.
						calendar2.setTimeInMillis(lDateToday);
				}else
					calendar2 = Calendar.getInstance();

				calendar2.add(Calendar.DATE, -1 * calendar.get(Calendar.DATE));
				calendar2.add(Calendar.MONTH, -1 * calendar.get(Calendar.MONTH));
				iYear = (calendar2.get(Calendar.YEAR) - calendar.get(Calendar.YEAR));
				iMonth = calendar2.get(Calendar.MONTH);
				iDays = calendar2.get(Calendar.DATE);
			}rs.close();
	
			// The last user is written after the loop unless all three totals are zero, in which
			// case that user's slots stay null; with no service rows at all nothing is written.
			if (iYear > 0 || iMonth > 0 || iDays > 0){//display the last record
				--iNumEmployees;
				iCurrentLocation = vUserIndex.indexOf(strCurrentUserIndex) * 11;//11 is number of cols
				if (iCurrentLocation >= 0){
					vRetResult.setElementAt(Integer.toString(iYear), iCurrentLocation + 8);//11 is number of cols
					vRetResult.setElementAt(Integer.toString(iMonth), iCurrentLocation + 9);//11 is number of cols
					vRetResult.setElementAt(Integer.toString(iDays), iCurrentLocation + 10);//11 is number of cols
				}
			}//end of displaying the last record.
		}
		catch(SQLException sqlE) {
			ct.dropUniqueTable(dbOP, strTempTable);
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = new StringBuffer().append("Error in sql Query : ")
												.append(strSQLQuery).toString();
			ErrorLog.logError("Error in select query", strErrorToLog,
			"HRBenefitsMgmt","getAUFProgramMembers(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		ct.dropUniqueTable(dbOP, strTempTable);
		return vRetResult;
	}
	
	/**
	 * Searches employees by education history and returns 20 entries for each matching education
	 * row, which is every listed column after the user index. The rows are regrouped so that each
	 * employee's rows sit together, in the order in which the employees first appear.
	 */
	public Vector searchHREduc(DBOperation dbOP) {
		Vector vRetResult = new Vector();
		Vector vTempResult = new Vector();
		WebInterface WI = new WebInterface(req);

		// A missing or '0' jumpto value marks the first request, which starts at page 1.
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"),"0"); //(To find what is the starting of jump to.)
		boolean bolFirstTime = false;
		String strSQLQuery = null;
		String strCon = null;
		defSearchSize = 0;
		
		if(strJumpTo.compareTo("0") == 0) { //this is first time - start at page 1
			bolFirstTime = true;
			strJumpTo = "1";
		}


		// Field names, values, operators and string flags are parallel arrays of twelve, and each
		// position describes one filter passed to the inherited constructCondition; the arrays
		// must stay the same length and order.
		String[] astrFieldName   = {"user_table.id_number", "HR_INFO_EDU_HIST.EDU_TYPE_INDEX", 
			"HR_INFO_EDU_HIST.sch_index", "DEGREE_EARNED", "UNITS_COMPLETED",
			"grad_month", "grad_day", "grad_year", "user_status.status_index",
			"hr_employment_type.emp_type_index", "college.c_index", "department.d_index"};

		String[] astrFieldValue = {WI.fillTextValue("emp_id"), 
			WI.fillTextValue("edu_type_index"),WI.fillTextValue("sch_index"),
			WI.fillTextValue("degree"), WI.fillTextValue("units"), 
			WI.fillTextValue("grad_month"), WI.fillTextValue("grad_day"),
			WI.fillTextValue("grad_year"), WI.fillTextValue("status_index"),
			WI.fillTextValue("emp_type_index"), WI.fillTextValue("c_index"),
			WI.fillTextValue("d_index")};
		String[] astrCon      = {WI.fillTextValue("emp_id_con"),"=","=",
			WI.fillTextValue("degree_con"), WI.fillTextValue("units_con"),
			"=","=","=","=","=","=","="};
		// Sorting starts with college name, department name and position order, then the four sort
		// fields and directions chosen on the form.
		String[] astrSortByFieldName =	{"c_name","d_name","position_order", WI.fillTextValue("sort_by1"),
			WI.fillTextValue("sort_by2"), WI.fillTextValue("sort_by3"),WI.fillTextValue("sort_by4")};
		String[] astrAscDesc = {"asc","asc", "asc", WI.fillTextValue("sort_by1_con"), WI.fillTextValue("sort_by2_con"),
			WI.fillTextValue("sort_by3_con"), WI.fillTextValue("sort_by4_con")};
		
		boolean[] abolIsString = {true, false, false, true, false, false, false, false,
			false, false, false, false};
		strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon, abolIsString);
		
		// When remove_basic is 1, education types whose names start with elem, prim, second or
		// high are excluded.
		if (WI.fillTextValue("remove_basic").equals("1"))//exclude basic education.
			strCon += " and EDU_NAME not like 'elem%' and edu_name not like 'prim%'   "+
			"and edu_name not like 'second%' and edu_name not like 'high%' ";
	
		
		//employee category goes straight into the query, so only digits are accepted.
		String strEmpCategory = WI.fillTextValue("emp_category");
		// A category that is not all digits is cleared. The two fragments around a numeric
		// category form an exists test for a current, valid, undeleted service record whose
		// teaching flag equals it.
		if (!strEmpCategory.matches("\\d+"))
			strEmpCategory = "";
		strCon +=  WI.getStrValue(strEmpCategory,
			" and exists ( select hr_info_service_rcd.user_index "+
			" from HR_INFO_SERVICE_RCD "+
			" where IS_TEACHING_STAFF =",
			" and (validity_date_to is null or validity_date_to> '"+WI.getTodaysDate()+"') "+
			"and user_table.user_index = hr_info_service_rcd.user_index  and hr_info_service_rcd.is_valid = 1 "+
			"and hr_info_service_rcd.is_del = 0 )", "");


	// Counts matching education rows with the same joins and conditions as the listing, leaving
	// out expired users and users whose auth_type_index is 4 or 6.
	strSQLQuery =
	" select count(user_table.user_index)  from user_table   "+
	" join info_faculty_basic on (user_table.user_index = info_faculty_basic.user_index) "+
	" join user_status on (user_table.CURRENT_STATUS = user_status.status_index) "+
	" join hr_employment_type on (hr_employment_type.emp_type_index = info_faculty_basic.emp_type_index) "+
	" left join college on (info_faculty_basic.c_index = college.c_index) "+
	" left join department on (info_faculty_basic.d_index = department.d_index) "+
	" join HR_INFO_EDU_HIST  on (user_table.user_index= hr_info_edu_hist.user_index) "+
	" join hr_preload_school on (hr_info_edu_hist.sch_index = hr_preload_school.sch_index) "+
	" join hr_preload_edu_type  on (hr_info_edu_hist.edu_type_index = hr_preload_edu_type.edu_type_index) "+
	" where (auth_type_index is null or (auth_type_index<> 4 and auth_type_index <> 6 )) "+
			" and (user_table.EXPIRE_DATE is null or user_table.EXPIRE_DATE >'"+WI.getTodaysDate()+"')" + strCon +
	" and hr_info_edu_hist.is_valid = 1 and hr_info_edu_hist.is_del = 0 ";
	
		
		try{
			ResultSet rs = dbOP.executeQuery(strSQLQuery);
			rs.next();
			// The count goes into the inherited iSearchResult; a count of zero ends the search
			// with a message.
			iSearchResult = rs.getInt(1);
			rs.close();
			
			if (iSearchResult == 0) {
				strErrMsg = "No result found.";
				return null;
			}
			strSQLQuery = 
	" select user_table.user_index,order_no, edu_code, id_number, fname, mname, lname,  sch_code,  "+
		" DEGREE_EARNED, units_completed, grad_month,grad_day, grad_year,  c_name, d_name,  status,emp_type_name,major_name,"+
		" c_code, d_code, id_number, POSITION_ORDER  from user_table   "+
		" join info_faculty_basic on (user_table.user_index = info_faculty_basic.user_index) "+
		" join user_status on (user_table.CURRENT_STATUS = user_status.status_index) "+
		" join hr_employment_type on (hr_employment_type.emp_type_index = info_faculty_basic.emp_type_index) "+
		" left join college on (info_faculty_basic.c_index = college.c_index) "+
		" left join department on (info_faculty_basic.d_index = department.d_index) "+
		" join HR_INFO_EDU_HIST  on (user_table.user_index= hr_info_edu_hist.user_index) "+
		" join hr_preload_school on (hr_info_edu_hist.sch_index = hr_preload_school.sch_index) "+
		" join hr_preload_edu_type  on (hr_info_edu_hist.edu_type_index = hr_preload_edu_type.edu_type_index) "+
		" where (auth_type_index is null or (auth_type_index<> 4 and auth_type_index <> 6 )) "+
			" and (user_table.EXPIRE_DATE is null or user_table.EXPIRE_DATE >'"+WI.getTodaysDate()+"')" + strCon+
		" and hr_info_edu_hist.is_valid = 1 and hr_info_edu_hist.is_del = 0 "+super.constructSortByCondition(
			astrSortByFieldName, astrAscDesc);
			// The same query is read twice, once with 21 columns per row for the data and once
			// with one column for the user indexes, so row n's data starts at n times 21 and
			// matches entry n of vUserIndexes.
			vTempResult = executeQuery(strSQLQuery, (21), dbOP, strJumpTo, defSearchSize);
			//executeQuery(strSQLQuery, noOFColumn, DBOperation, startIndex, defSearchSize).

			Vector vUserIndexes = new Vector();
			vUserIndexes = executeQuery(strSQLQuery, 1, dbOP, strJumpTo, defSearchSize);
			
			String strCurrentUIndex = null;
			int iIndexUID = -1, iIndexRetResult = -1, iCount = 0;
			// Each pass copies the 20 entries after the user index of the row at iIndexRetResult
			// and removes that row from both vectors, then looks for the same user's next row.
			// When none is left, indexOf gives -1, iIndexRetResult turns negative and the next
			// pass restarts from the first remaining row. Example: user indexes A, B, A give both
			// A rows first, then B.
			while (vTempResult.size() > 0) {
				if (iIndexRetResult< 0){
					iIndexUID = 0;
					iIndexRetResult = 0;
					strCurrentUIndex = (String)vUserIndexes.elementAt(0);
				}
				
				for (iCount = (21 -1); iCount > 0; --iCount) {
					vRetResult.addElement(vTempResult.elementAt(iIndexRetResult + 1));
					vTempResult.removeElementAt(iIndexRetResult + 1);
				}

				vUserIndexes.removeElementAt(iIndexUID);
				vTempResult.removeElementAt(iIndexRetResult);
				
				// Because removal shifts later rows down, searching from the same position finds
				// the next row of the same user; at the end of the vector the search covers
				// everything again.
				if (iIndexUID  < vUserIndexes.size())//shorten the search here.
					iIndexUID = vUserIndexes.indexOf(strCurrentUIndex,iIndexUID);
				else//start searching again.
					iIndexUID = vUserIndexes.indexOf(strCurrentUIndex);
				
				iIndexRetResult = iIndexUID * (21);
			}	
			return vRetResult;
		} catch (SQLException sqlE) {
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = new StringBuffer().append("Error in sql Query : ")
										.append(strSQLQuery).toString();
			ErrorLog.logError("Error in select query", strErrorToLog,"HRBenefitsMgmt",
						"searchHREduc(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}
}
