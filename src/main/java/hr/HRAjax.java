/*
 * Answers the HR screens' AJAX calls with HTML fragments or computed values, returned as strings.
 * Each public method reads its inputs from request parameters through WebInterface, and most query
 * the database through the caller's DBOperation. A failure stores text in the shared strErrMsg
 * field and returns null, or for leave duration sometimes the original value, so a caller should
 * read getErrMsg() from the same instance right after a failed call. isNumeric screens the index
 * and year parameters before the methods that use it build their queries. computeLeaveDuration is
 * the only method that creates and drops a temporary table.
 */
package hr;

import eDTR.eDTRUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.CommonUtil;
import utility.ConversionTable;
import utility.CreateTable;
import utility.DBOperation;
import utility.WebInterface;

/**
 * The only state is the last error message, so one instance can serve several calls, but each
 * failing call overwrites the message.
 */
public class HRAjax {

	/**
	 * Set only on failure paths and never reset by a successful call, so a message from an earlier
	 * call can remain.
	 */
	private String strErrMsg = null;

	/**
	 * jbInit is empty, so construction does no work; any exception would only be printed.
	 */
	public HRAjax() {
		try {
			jbInit();
		} 
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * getting error msg of the operation
	 */
	public String getErrMsg() { return strErrMsg;}

	/**
	 * Returns the coverage unit select box.
	 */
	public String loadCoverageUnit(HttpServletRequest req){
		WebInterface WI = new WebInterface(req);

		// A "1" from CommonUtil marks the installation as a school, which keeps the two
		// teaching-load units.
		boolean bolIsSchool = new CommonUtil().getIsSchool(null).equals("1");

		String strBenefitName = WI.fillTextValue("b_type_name");
		String strCoverateUnit = WI.fillTextValue("c_unit");


		StringBuffer strBuf = new StringBuffer();

		// The array index is the option value that gets posted, so the order fixes the stored
		// codes. ajaxGetLeaveBenefitInfo reads unit 5 as hours, which matches "Hour(s)" here.
		String[] astrCoverageUnit = {"Day(s)",
									 "%",
									 "Cash (php)",
									 "Teaching load unit",
									 "Teaching load hour",
									 "Hour(s)"};

		strBuf.append("<select name='coverage_unit'>");

		for ( int i=0; i<astrCoverageUnit.length; i++){
			if(!bolIsSchool && (i == 3 || i == 4))//not a school: drop the teaching load options.
				continue;

			// The name is compared without regard to case. For "Leave", only indices 0 and 5
			// survive, so the box offers Day(s) and Hour(s).
			if ( strBenefitName.toUpperCase().equals("LEAVE") && i !=0 && i!= 5)//leave is given only in days or hours.
				continue;

			// c_unit is compared as text with the index, so "5" preselects Hour(s). A blank or
			// non-matching value preselects nothing.
			if ( strCoverateUnit.equals( Integer.toString(i)) ){
				strBuf.append("<option value='"+i+"' selected>"+astrCoverageUnit[i]+"</option>");
			}
			else{
				strBuf.append("<option value='"+i+"'>"+astrCoverageUnit[i]+"</option>");
			}
		}

		strBuf.append("</select>");

		return strBuf.toString();

	}


	/**
	 * Returns the leave duration for the given date range or time range.
	 */
	public String computeLeaveDuration(DBOperation dbOP,HttpServletRequest req)
	{
		// There are two modes. A single day, or a missing end date, yields hours from the time
		// fields, capped by the scheduled hours. A date range yields the count of working days,
		// leaving out rest days and holidays. Bad input returns orig_val so the field keeps its
		// old value; a database error returns null.
		String strSQLQuery = null;
		WebInterface WI = new WebInterface(req);

		String strDateFr = WI.fillTextValue("date_fr");
		String strDateTo = WI.fillTextValue("date_to");
		String strTemp  = null;
		String strOrigVal = WI.fillTextValue("orig_val");
		String strEmpIndex = WI.fillTextValue("emp_id");
		String strSQLDateFr = null;
		String strSQLDateTo = null;
		boolean bolLessThanADay = WI.fillTextValue("one_date").equals("1");
		// The login ID becomes a user index. If no mapping is found, no schedule is read and
		// dReqHours stays 0.
		strEmpIndex = dbOP.mapUIDToUIndex(strEmpIndex);
		
		// The school code picks the rounding and unit rules below. Null becomes "" so those
		// startsWith checks simply fail.
		String strSchCode = dbOP.getSchoolIndex();
		if(strSchCode == null) strSchCode = "";

		ResultSet rs = null;

		String[] arStrTimeEntry = new String[8];
		double dResult = 0;
		int iTemp1 =0;
		int iTemp2 =0;

		if ( strDateFr.length() == 0 )
			return strOrigVal;

		strSQLDateFr = ConversionTable.convertTOSQLDateFormat(strDateFr);

		if(strSQLDateFr == null   || strSQLDateFr.length() ==0)
			return strOrigVal;

		// When one_date is not "1" but date_to is empty, the schedule branch returns the net
		// required hours as a whole-day value.
		if( bolLessThanADay  || strDateTo.length() ==0 )
		{
			int i = 0;
			double dBreakFrom = 0;
			double dBreakTo = 0;
			double dBreak = 0;
			double dTimein = 0;
			double dTimeOut = 0;
			double dReqHours = 0;
			int iNextDayLogout = 0;

			if( strEmpIndex != null &&  strEmpIndex.length() !=0) {//get the working hours of the employee for that day.
				
				// The query compares WEEK_DAY with this value minus one, so the two weekday
				// numberings differ by one.
				iTemp1 = eDTRUtil.getWeekDay(strDateFr);
				// A row matches either a regular schedule for that weekday that is in effect on
				// the date, or an ad hoc schedule for exactly that date. Only the first row, by
				// earliest eff_date_from, is read.
				strSQLQuery = " select req_hours, break_from_24, break_to_24, lunch_break, is_logout_nextday  from edtr_wh where user_index = "+
					strEmpIndex + " and is_valid = 1 and is_del = 0 "+ 
					" and ((edtr_wh.WEEK_DAY= "+(iTemp1 - 1 )+" and "+
					" (eff_date_to is null or eff_date_to >='"+strSQLDateFr+"')"+
					" and eff_date_from <= '"+strSQLDateFr+"') "+
					" or  (adhoc_date = '"+strSQLDateFr+"'))"+
					" order by eff_date_from asc, eff_date_to desc";

				try {
					rs = dbOP.executeQuery(strSQLQuery);
					if( rs.next() )
					{
						dReqHours = rs.getDouble(1);
						dBreakFrom = rs.getDouble(2);
						dBreakTo = rs.getDouble(3);
						// lunch_break is stored in minutes, so 60 becomes 1.0 hour.
						dBreak = rs.getDouble(4)/ (double)60;
						iNextDayLogout = rs.getInt(5);
					}
					rs.close();
					if( dBreakFrom > 0 || dBreakTo > 0)
					{
						if(dBreakFrom < dTimein) dBreakFrom = dTimein; 
						if(dBreakTo > dTimeOut) dBreakTo = dTimeOut;
						dBreak = dBreakTo - dBreakFrom; 
						if( dBreakFrom >= dTimeOut || dBreakTo <= dTimein) dBreak  = 0;
					}

					// Example: 9 required hours with a 60-minute lunch leaves 8 net hours.
					dReqHours -= dBreak;
					// A whole-day request ends here, and a negative net value is clamped to 0.
					if ( !bolLessThanADay) {//whole day: return the required hours.
						if(dReqHours < 0) dReqHours = 0;
						return CommonUtil.formatFloat(dReqHours,false);
					}
				}catch(SQLException sqlE){
					strErrMsg = "Error in connection. Please try again.";
					sqlE.printStackTrace();
					System.out.println(strSQLQuery);
					return null;
				}

			}
			else dReqHours = 0;
			
			for( i=0; i<8;	i++)
				arStrTimeEntry[i] = null;

			arStrTimeEntry[0] = WI.fillTextValue("hr_fr");
			arStrTimeEntry[1] = WI.fillTextValue("min_fr");
			arStrTimeEntry[2] = WI.fillTextValue("ampm_fr");
			arStrTimeEntry[3] = WI.fillTextValue("hr_to");
			arStrTimeEntry[4] = WI.fillTextValue("min_to");
			arStrTimeEntry[5] = WI.fillTextValue("ampm_to");


			// parseInt throws NumberFormatException on empty or non-numeric hour or minute fields,
			// and this method does not catch it.
			iTemp1 = Integer.parseInt(arStrTimeEntry[0]);
			iTemp2 = Integer.parseInt(arStrTimeEntry[3]);
			boolean bolAM = false;

			// Hours are in 12-hour form and must be 1 to 12.
			if ( iTemp1 > 12 || iTemp1 < 1 || iTemp2 > 12 || iTemp2 < 1 ){
				strErrMsg =" Hour Value should be greater than 1 and less than 13";
				return strOrigVal;
			}


			iTemp1 = Integer.parseInt(arStrTimeEntry[1]);
			iTemp2 = Integer.parseInt(arStrTimeEntry[4]);

			if ( iTemp1 > 60 || iTemp2 > 60 ){
				strErrMsg =" Minute value should be less than 60";
				return strOrigVal;
			}

			//prepare time-in.
			if (arStrTimeEntry[2] != null && arStrTimeEntry[2].equals("0"))
				bolAM = true;
			else
				bolAM = false;
			iTemp1 = Integer.parseInt(arStrTimeEntry[0]);
			iTemp2 = Integer.parseInt(arStrTimeEntry[1]);
			// The time becomes decimal hours: the converted hour plus minutes/60, so 30 minutes
			// adds 0.5.
			arStrTimeEntry[6] = Double.toString(ConversionTable.convert12HourSystemTo24( iTemp1, bolAM)
			 + iTemp2/(double)60);
			
			if(arStrTimeEntry[5] != null && arStrTimeEntry[5].equals("0"))
				bolAM = true;
			else
				bolAM = false;
			iTemp1 = Integer.parseInt(arStrTimeEntry[3]);
			iTemp2 = Integer.parseInt(arStrTimeEntry[4]);

			arStrTimeEntry[7] = Double.toString(ConversionTable.convert12HourSystemTo24( iTemp1, bolAM)
			 + iTemp2/(double)60);
			dTimein = Double.parseDouble(arStrTimeEntry[6]);
			dTimeOut = Double.parseDouble(arStrTimeEntry[7]);
			dResult = dTimeOut - dTimein;
			// An end at or before the start is allowed only when the schedule marks next-day
			// logout. Example: in 22.0, out 6.0 gives -16, plus 24 gives 8.
			if(dResult <= 0 && iNextDayLogout == 1) dResult +=24;

			if ( dResult <= 0 ){
				strErrMsg = "Start of Leave should be before the End of Leave";
				return strOrigVal;
			}
			
			// The result is capped at the scheduled hours. Example: 10 hours requested against 8
			// required gives 8.
			if(dReqHours > 0 && dResult > dReqHours) dResult = dReqHours;
		
			// For this school code, any fraction rounds up to a whole hour: 4.25 becomes 5, while
			// 4.0 stays 4.
			if(strSchCode.startsWith("AUF")) {
				int iTemp = 0; 				
				iTemp = (int)dResult; 
				if(dResult - iTemp > 0d)++iTemp; 
				strTemp = Integer.toString(iTemp);
			}
			else{
				// Commas are stripped from the formatted value so the page gets a plain number.
				strTemp = CommonUtil.formatFloat(dResult,false);
				strTemp = ConversionTable.replaceString(strTemp, ",", "");
			}
		}
		else{//date range: count the working days.

			strSQLDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo);
			if(strSQLDateTo == null   || strSQLDateTo.length() ==0)
				return strOrigVal;

			// A negative difference means the end is before the start, and the method returns an
			// empty string, not orig_val.
			iTemp1 = ConversionTable.differenceInDays(strDateFr,strDateTo);

			if (iTemp1 < 0)
				return "";

			// The count is inclusive: the 1st to the 3rd differs by 2 days and counts as 3.
			iTemp1 ++;//add one(add start day and last day)
			
			// Ranges longer than 365 days, counted inclusively, return an empty string.
			if ( iTemp1 > 365 )
				return "";

			String strHolidays = null;
			CreateTable ct = new CreateTable();
			// The temporary table holds one date column. From here on, both the catch block and
			// the normal path drop it.
			strHolidays = ct.createUniqueTable(dbOP, "(holiday_date smalldatetime)");

			if( strHolidays == null ) {
				strErrMsg = " Unable to create temporary storage. Please contact admin";
				return null; 
			}


			//first, fill up the temp table with the holiday between the 2 date. include c_index
			try{

			// This collects the holidays in the range that apply to the employee's c_index, plus
			// those with no c_index, which apply to everyone.
			strSQLQuery = "insert into "+strHolidays+" select holiday_date from edtr_holiday "+
							" where holiday_date >='"+strSQLDateFr+"'"+
							" and holiday_date <='"+strSQLDateTo+"'"+
							" and is_valid = 1 and is_del = 0 "+
							" and (exists(select * from info_faculty_basic where user_index = "+strEmpIndex+
							"   and info_faculty_basic.c_index = edtr_holiday.c_index) "+
							"   or edtr_holiday.c_index is null)";

			// A negative update result counts as failure and goes to the catch block, so the
			// temporary table still gets dropped.
			if( dbOP.executeUpdateWithTrans(strSQLQuery,null,null ,false) < 0)
				throw new SQLException();

			// This counts the calendar dates in the range that are not rest days and not holidays.
			// A rest day is either a specific rest_date or a weekday rule whose validity covers
			// the date.
			strSQLQuery =	"select count(actual_date) from year_datelist "+
							" where actual_date >= '"+strSQLDateFr+"'"+
							" and actual_date <= '"+strSQLDateTo+"' "+
							" and not exists (select * from edtr_rest_days where edtr_rest_days.is_valid = 1"+
							"    and edtr_rest_days.user_Index = "+strEmpIndex+
							"    and (rest_date = actual_date or "+
							"        (edtr_rest_days.week_day = cur_day and valid_fr <= actual_date"+
							"        and (valid_to is null or valid_to >= actual_date)))) "+
							" and not exists(select * from "+strHolidays+
							" where holiday_date = actual_date)";
				
			strTemp = dbOP.getResultOfAQuery(strSQLQuery,0);			
			// A null count becomes "0".
			strTemp = WI.getStrValue(strTemp,"0");
			
			//for tamiya/auf, leave is in hours. 
			if(strSchCode.startsWith("TAMIYA") || strSchCode.startsWith("AUF")) {
				double dMultiplier = 8d, dTotal = 0d;
				if(strSchCode.startsWith("TAMIYA")) dMultiplier = 9d;
				
				dTotal = Double.parseDouble(strTemp) * dMultiplier;
				strTemp = (CommonUtil.formatFloat(dTotal,false));
				strTemp = WI.getStrValue(strTemp);
			}
				
			}catch(SQLException sqlE){
					ct.dropUniqueTable(dbOP, strHolidays);
					strErrMsg = "Error in connection. Please try again.";
					sqlE.printStackTrace();
					System.out.println(strSQLQuery);
					return null;
			}

			// Normal-path cleanup of the temporary table.
			ct.dropUniqueTable(dbOP, strHolidays);
		}

        return strTemp;
	}
	

	/**
	 * 
	 * parameter:
	 * benefit_index: index of leave  
	 * semester:
	 * 
	 * */
	public String ajaxGetLeaveBenefitInfo(DBOperation dbOP, HttpServletRequest req){ 
		WebInterface WI = new WebInterface(req);
		String strAuthIndex = null;
		// getSession(false) never creates a session, so a missing session, or one without
		// userIndex, counts as logged out.
		if(req.getSession(false) != null)
			strAuthIndex = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthIndex == null) {
			strErrMsg = " You are logged out of the system. Please login again.";
			return null;
		}
		//get leave index.
		String strLeaveIndex = WI.fillTextValue("benefit_index");
		// Missing or non-numeric parameters return null without setting strErrMsg.
		if(strLeaveIndex.length() == 0) return null;
		
		String strSemester = WI.fillTextValue("semester");
		if(strSemester.length() == 0) return null;
		if(!isNumeric(strLeaveIndex) || !isNumeric(strSemester)) return null;
		
		String strSQLQuery = null;
		StringBuffer strBuf = new StringBuffer();
		ResultSet rs = null;
		String strTemp = null;
		
		strSQLQuery  = "select duration_days, leave_unit from hr_info_leave_per_sem ";
		strSQLQuery += " where is_valid = 1 and is_del = 0 and benefit_index = " + strLeaveIndex;
		strSQLQuery += " and semester = " + strSemester;
		
		try {
			rs = dbOP.executeQuery(strSQLQuery);
			if (rs.next()) {
				// Unit 5 means hours, matching index 5 in loadCoverageUnit. Every other unit is
				// labelled as days.
				if (rs.getInt(2) == 5) 
					strTemp = "hour(s)";
				else 	
					strTemp = "day(s)";
				// Example: duration 5 with unit 0 gives "5 day(s)" plus hidden fields leave_unit=0
				// and max_coverage=5. With no matching row, the result is an empty string.
				strBuf.append(rs.getString(1) + " " + strTemp);
				strBuf.append("<input type='hidden' name='leave_unit' value='"+rs.getInt(2)+"'>");
				strBuf.append("<input type='hidden' name='max_coverage' value='"+rs.getString(1)+"'>");
			}
			rs.close();
			return strBuf.toString();				
		}catch(SQLException sqlE){
			strErrMsg = "Error in connection. Please try again.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		} 
	}
	
	
	/**
	 * Returns the semester check boxes if the leave availability is per semester.
	 */
	public String loadSemOptions(DBOperation dbOP,HttpServletRequest req)
	{
		WebInterface WI = new WebInterface(req);
		
		String strSQLQuery = null;
		String strSYFrom  = WI.fillTextValue("sy_from");
		String strBenefitIndex = WI.fillTextValue("ben_index");
		String strEmpID = WI.fillTextValue("emp_id");
		
		// A failed ID mapping is the only case here that sets an error message and returns null.
		strEmpID = dbOP.mapUIDToUIndex(strEmpID);
		if(strEmpID == null || strEmpID.length() == 0) {
			strErrMsg = "Invalid Employee ID entered";
			return null;
		}		
		// my_home=1 returns an empty string before any other check.
		if(WI.fillTextValue("my_home").equals("1")) return "";
		
		//return sem option, only if availability is sem wise.
		if(WI.fillTextValue("show_all_sem").length() == 0) return "";
		if(!isNumeric(strSYFrom) || !isNumeric(strBenefitIndex)) return "";
		strSQLQuery = "select avail_leave_index from hr_info_avail_leave where user_index = "+strEmpID;
		strSQLQuery += " and sy_from = "+strSYFrom+" and benefit_index = "+strBenefitIndex;
		strSQLQuery += " and semester is not null ";
		// strSQLQuery is reused to hold the first column of the first row. Null or empty means the
		// record does not exist.
		strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
		if(strSQLQuery == null || strSQLQuery.length() == 0) return "";
		
		StringBuffer strBuf = new StringBuffer();
		String[] astrSemOption = {"Summer","1st Sem","2nd Sem", "3rd Trimester"};
 		
		strBuf.append("<table width='100%' border='0' cellspacing='0' cellpadding='0'>");
		for (int i = 0; i < 3; ++i){
		strBuf.append("<tr>");
		strBuf.append("<td width>");
		// Each checkbox is named sem_opt_i with value i, so Summer posts as sem_opt_0=0.
		strBuf.append("<input type = 'checkbox' name = 'sem_opt_" +i+ "' value ='"+ i+ "'>");
		strBuf.append(astrSemOption[i]);
		strBuf.append("</td>");
		strBuf.append("</tr>");
		}                
		strBuf.append("</table>");
		
		return strBuf.toString();
	}
	
	
	/**
	 * Returns the select box of request remarks for the leave benefit.
	 */
	public String ajaxLoadRemarks(DBOperation dbOP,HttpServletRequest req)
	{
		WebInterface WI = new WebInterface(req);
		ResultSet rs = null;
		String strBenefitIndex = WI.fillTextValue("ben_index");
		// A non-numeric index returns null without a message.
		if(!isNumeric(strBenefitIndex)) return null;
		
		String strSQLQuery = "select remarks_index, request_remarks from hr_leave_remarks "+
			" where is_valid = 1 and benefit_index = "+strBenefitIndex;
		
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("<select name='request_remarks'>");

		try{
		rs = dbOP.executeQuery(strSQLQuery);

		while(rs.next()){
				// The posted value is the remark text itself, not remarks_index. With no rows, the
				// select is empty.
				strBuf.append("<option value='"+rs.getString(2)+"'>"+rs.getString(2)+"</option>");
		}
		
		rs.close();
		strBuf.append("</select>");
		}catch(SQLException sqlE){
			strErrMsg = "Error in connection. Please try again.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		
		return strBuf.toString();
	}
	
	
	/**
	 * Returns the options Sick Leave, Emergency Leave or Personal Leave.
	 */
	public String loadSLOptions(HttpServletRequest req){
		// Fixed markup with no database access. The radio values 0, 1 and 2 stand for sick,
		// emergency and personal leave, and none is preselected.
		WebInterface WI = new WebInterface(req);
		
		StringBuffer strBuf = new StringBuffer();
		
		strBuf.append("<table width='100%' border='0' cellspacing='0' cellpadding='0'>");
			strBuf.append("<tr>");
				strBuf.append("<td>");
					strBuf.append("<input type='radio' name='nature_leave' value='0'>");
					strBuf.append("Sick Leave");
				strBuf.append("</td>");
			strBuf.append("</tr>");
			
			strBuf.append("<tr>");
				strBuf.append("<td>");
					strBuf.append("<input type='radio' name='nature_leave' value='1'>");
					strBuf.append("Emergency Leave");
				strBuf.append("</td>");
			strBuf.append("</tr>");
			
			strBuf.append("<tr>");
				strBuf.append("<td>");
					strBuf.append("<input type='radio' name='nature_leave' value='2'>");
					strBuf.append("Personal Leave");
				strBuf.append("</td>");
			strBuf.append("</tr>");
		strBuf.append("</table>");
		

		return strBuf.toString();
	}	
	
	/**
	 * Returns the select box of separated employees, optionally with those whose contract ended.
	 */
	public String ajaxLoadSeparated(DBOperation dbOP,HttpServletRequest req)
	{
		// This first lists users with a resignation record whose expire_date is before today,
		// then, if inc_eoc is set, any user whose expire_date is past. vUserIndex keeps each user
		// to one option.
		WebInterface WI = new WebInterface(req);
		ResultSet rs = null;
		String strSelName = WI.fillTextValue("sel_name");
		String strName   = null;
		String strID     = null;
		Vector vUserIndex = new Vector();

		String strIncludeEOC = WI.fillTextValue("inc_eoc");
		String strNameIDFilter = WI.fillTextValue("filter_");
		String strLName  = null;
		String strFName =  "";
		boolean bolSearchID = false;
		// The filter is split at the first comma into last and first name. Example: "Cruz,Ju"
		// gives lname "Cruz" and fname "Ju"; with no comma, the whole text is the last name.
		int iIndexOf =  strNameIDFilter.indexOf(",");
			if( iIndexOf != -1){
				strLName = strNameIDFilter.substring(0,iIndexOf);
				strFName = strNameIDFilter.substring(iIndexOf + 1);
			}
			else{
				strLName = strNameIDFilter;
			}

			String strFirstChar = "";
			if(strLName.length() > 0)
			strFirstChar = String.valueOf( strLName.charAt(0));

			String strSQLQuery = null;
			String strFilterCon = "";
			// A leading digit switches to an ID search. Example: "123" gives id_number like
			// '123%'.
			if(strFirstChar.equals("0") || strFirstChar.equals("1")|| strFirstChar.equals("2")
				|| strFirstChar.equals("3")|| strFirstChar.equals("4")|| strFirstChar.equals("5")
				|| strFirstChar.equals("6") || strFirstChar.equals("7")|| strFirstChar.equals("8")
				|| strFirstChar.equals("9"))
				bolSearchID = true;

			strFName = WI.getStrValue(strFName);
			strLName = WI.getStrValue(strLName);

			// Single quotes are removed from both parts before they go into the LIKE patterns.
			strLName = ConversionTable.replaceString(strLName, "'", "");
			strFName = ConversionTable.replaceString(strFName, "'", "");

			if(bolSearchID){
				strFilterCon = " and id_number like '"+strLName+"%'";
			}
			else{//assume only the lname
				// With a first name, both name prefixes must match. Without one, the text may
				// match either a last-name prefix or an ID prefix.
				if(strFName.length() > 0){
					strFilterCon = " and (lname like '"+strLName.trim()+"%' and fname like '"+strFName+"%')";
				}
				else
				strFilterCon = " and (lname like '"+strLName.trim()+"%' or id_number like '"+strLName+"%')";
			}

			if(strNameIDFilter.length() == 0 && strNameIDFilter.length() == 0){
			  strFilterCon = "";
			}

		strSQLQuery = " select user_table.user_index, id_number, fname, mname, lname, RESIGNATION_DATE "+
			"  from user_table  join hr_info_resignation on (user_table.user_index = hr_info_resignation.user_index) "+
			" where expire_date < '"+WI.getTodaysDate()+"' and hr_info_resignation.is_del = 0 "+strFilterCon+
			" order by lname, fname, RESIGNATION_DATE, id_number ";




		StringBuffer strBuf = new StringBuffer();
		strBuf.append("<select name='"+WebInterface.escapeHTML(strSelName)+"'>");

		try{
		rs = dbOP.executeQuery(strSQLQuery);

		while(rs.next()){
			// One user can have several resignation rows, and the second query can return users
			// already listed, so repeated indices are skipped.
			if(vUserIndex.indexOf(rs.getString(1)) != -1)// already exists.
					continue;
			vUserIndex.addElement(rs.getString(1));
			// A present ID is shown in parentheses before the name, such as "(123) " and then the
			// formatted name.
			strID = WI.getStrValue(rs.getString(2), "(", ") ", "");
			strName = WebInterface.formatName(rs.getString(3), rs.getString(4),rs.getString(5), 4);
			strBuf.append("<option value='"+rs.getString(1)+"'>"+strID+strName+"</option>");
		}
			rs.close();
		// The same filter condition is reused for the second list.
		if(strIncludeEOC.length() > 0){
			strSQLQuery = " select user_table.user_index, id_number, fname, mname, lname, expire_date "+
			"  from user_table where expire_date < '"+WI.getTodaysDate()+"' and is_del = 0 "+strFilterCon+
			" order by lname, fname, expire_date, id_number ";

			rs = dbOP.executeQuery(strSQLQuery);

			while(rs.next()){
				if(vUserIndex.indexOf(rs.getString(1)) != -1)// already exists.
					continue;
				vUserIndex.addElement(rs.getString(1));
				strID = WI.getStrValue(rs.getString(2), "(", ") ", "");
				strName = WebInterface.formatName(rs.getString(3), rs.getString(4),rs.getString(5), 4);
				strBuf.append("<option value='"+rs.getString(1)+"'>"+strID+strName+"</option>");
			}
			rs.close();
		}

		strBuf.append("</select>");
		}catch(SQLException sqlE){
			strErrMsg = "Error in connection. Please try again.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return strBuf.toString();
	}
	
	/**
	 * Builds a popup: a CLOSE link, then a grid of matching request numbers, five per row.
	 * Clicking a cell calls copyReqNo with that number. With no match, the method returns an empty
	 * string.
	 */
	public String ajaxSearchManpowerRequestNo(DBOperation dbOP, HttpServletRequest req){
		WebInterface WI = new WebInterface(req);
		ResultSet rs       = null;
		String strSQLQuery = null;
		
		String strReqNo = WI.fillTextValue("req_no");
		
		try{
			// Quotes are removed before the value is used as a prefix pattern.
			strReqNo = ConversionTable.replaceString(strReqNo, "'", "");
			
			StringBuffer strBuf = new StringBuffer();
			boolean bolHasResult = false;
			
			int iCount = 0;
			int iCols = 5;
			
			strBuf.append("<table width='100%' border='0' cellpadding='0' cellspacing='0'  bgcolor='#FFFFFF' class='thinborder'>");
			strBuf.append("<tr>");
			strBuf.append("<td class='thinborder' align='right'>");
			strBuf.append("<font size='1'><strong><a href='javascript:closePopup();'>CLOSE</a></strong></font>");
			strBuf.append("</tr>");
			strBuf.append("</table>");
			
			strBuf.append("<table width='100%' border='0' cellpadding='0' cellspacing='0'  bgcolor='#FFFFFF' class='thinborder'>");
			
			strSQLQuery = " select request_index, request_no from hr_manpower_request " + 
			              " where request_no like '"+strReqNo+"%' and is_del = 0";
			rs = dbOP.executeQuery(strSQLQuery);
			
			while(rs.next()){
				bolHasResult = true;
				
				// iCount counts the cells in the current row: a row opens at 0 and closes when it
				// reaches iCols.
				if (iCount == 0) strBuf.append("<tr>");
				
				strBuf.append("<td class='thinborder' align='center' width='"+(100/iCols)+"%'");
				strBuf.append(" bgcolor='#33FFCC' onclick='copyReqNo(\""+rs.getString(2)+"\")'>");
				strBuf.append("&nbsp;"+rs.getString(2)+"</td>");
				
				if (++iCount == iCols) {	
					strBuf.append("</tr>");
					iCount = 0;
				}	
			}
			rs.close();
			
			// The last row is padded with grey cells. Example: 7 matches leave iCount at 2, so 3
			// fillers are added. When the count is a multiple of 5, iCount is 0 and a full filler
			// row of 5 is added.
			for (; iCount < iCols; ++iCount){
				strBuf.append("<td class='thinborder' bgcolor='#CCCCCC' width='"+(100/iCols)+"%'>&nbsp;</td>");
			}
			strBuf.append("</tr>");
			
			// All markup built so far is discarded when nothing matched.
			if (!bolHasResult) return "";
			strBuf.append("</table>");
			
			return strBuf.toString();
			
		}catch(SQLException sqlE){
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in getting supplier information.";
			return null;
		}
	}


	/**
	 * Lists requests with request_stat 1. search_opt "1" keeps those with some positions filled;
	 * otherwise it keeps those filled below the approved number, counting a null num_filled as 0.
	 */
	public String ajaxFilterManpowerRequest(DBOperation dbOP, HttpServletRequest req){
		WebInterface WI = new WebInterface(req);
		ResultSet rs       = null;
		String strSelName = WI.fillTextValue("sel_name");
		String strReqFilter = WI.fillTextValue("req_filter");
		String strHasAll = WI.fillTextValue("has_all");
		String strOnchange = WI.fillTextValue("onchange");
		String strSQLQuery = null;
		String strSearchOpt = WI.fillTextValue("search_opt");
		
		// Quotes are removed, and the filter then matches anywhere in request_no.
		strReqFilter = ConversionTable.replaceString(strReqFilter, "'", "");
		
		strSQLQuery = " select request_index, request_no, purpose " + 
			          " from hr_manpower_request " + 
			          " where is_del = 0 and request_stat = 1 ";
		if (strSearchOpt.equals("1"))
			strSQLQuery += " and num_filled > 0 ";
		else
			strSQLQuery += " and isnull(num_filled, 0) < num_approved ";
		if (strReqFilter.length() > 0)
		   strSQLQuery += " and (request_no like '%"+strReqFilter+"%')";
			
		strSQLQuery += " order by request_no, purpose";
		
		StringBuffer strBuf = new StringBuffer();
		// The name and the onchange handler are HTML-escaped, and a semicolon is appended after
		// the handler.
		strBuf.append("<select name='"+WebInterface.escapeHTML(strSelName)+"' onChange='" + WebInterface.escapeHTML(strOnchange) + ";'>");
		// Any non-empty has_all adds an empty-value prompt as the first option.
		if (strHasAll.length() > 0)
			strBuf.append("<option value=''>Select Request</option>");
		
		try{
			rs = dbOP.executeQuery(strSQLQuery);
		
			while(rs.next()){	
				// Each label reads as the request number followed by its purpose in parentheses.
				strBuf.append("<option value='"+rs.getString(1)+"'>"+rs.getString(2)+
					"("+rs.getString(3)+")"+"</option>");
			}
			rs.close();
			strBuf.append("</select>");
		}catch(SQLException sqlE){
			strErrMsg = "Error in connection. Please try again.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	
		return strBuf.toString();
	}


	/**
	 * Accepts an optional leading minus followed only by digits, with no length limit. "-12"
	 * passes; null, "", "-", "1.5" and "+3" fail.
	 */
	private static boolean isNumeric(String strVal) {
		if(strVal == null || strVal.length() == 0) return false;
		int iStart = strVal.charAt(0) == '-' ? 1 : 0;
		if(iStart == strVal.length()) return false;
		for(int i = iStart; i < strVal.length(); ++i)
			if(!Character.isDigit(strVal.charAt(i))) return false;
		return true;
	}

	/**
	 * Empty; the constructor calls it but it has no effect.
	 */
	private void jbInit() throws Exception {
	}
}
