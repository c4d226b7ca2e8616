/*
 * Backs HR pages for review periods, rating-range settings, per-employee appraisals with five
 * numeric factors, a per-department appraisal summary, and personnel notices with an approval
 * state. Each operation reads the logged-in user's index from the existing HTTP session, reads
 * form fields through a WebInterface built on the same request, builds SQL text and runs it
 * through the supplied DBOperation. The operateOn methods take an action code and return an empty
 * Vector after a write, a flat Vector of column values for a view, or null on failure. Validation
 * and SQL failures store a message in the one strErrMsg field, so a caller reads getErrMsg right
 * after a null or false return and before the next call on the same object.
 */
package hr;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.CommonUtil;
import utility.ConversionTable;
import utility.DBOperation;
import utility.WebInterface;

/**
 * Holds no connection or request of its own; every method is handed the DBOperation and request by
 * the caller, and only strErrMsg carries over between calls.
 */
public class HRTamiya {
	/**
	 * Last error message. Each failing path overwrites it and no method resets it to null, so
	 * after a successful call it may still hold the message of an earlier failure.
	 */
	private String strErrMsg = null;
	public String getErrMsg(){ 
		return strErrMsg;
	}

	
	/**
	 * Accepts only an optional leading minus sign followed by one or more ASCII digits, with no
	 * length limit: "42" and "-7" pass, while null, "", "-", "1.5", " 3" and "1a" fail. Callers
	 * run it on request values before appending them unquoted into SQL text.
	 */
	private boolean isIndexValue(String strValue){
		if(strValue == null || strValue.length() == 0)
			return false;
		// Starts the digit scan after a leading '-' so the sign itself is not tested as a digit.
		int iStart = strValue.charAt(0) == '-' ? 1 : 0;
		// A lone "-" leaves nothing after the sign; without this test the loop would not run and
		// the string would be accepted.
		if(iStart == strValue.length())
			return false;
		for(int i = iStart; i < strValue.length(); ++i){
			char c = strValue.charAt(i);
			if(c < '0' || c > '9')
				return false;
		}
		return true;
	}

	/**
	 * This method returns the name of the supervisor for a particular user as specified by user_index.
	 */
	public String getSupervisorName(DBOperation dbOP, HttpServletRequest req, String strUserIndex){
		// The session is read without creating one, and the user's index must already be stored in
		// it before any lookup runs.
		if(req.getSession(false).getAttribute("userIndex") == null){
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		// The user index is appended into the where clause without quotes, so anything other than
		// an optional minus and digits is refused here.
		if(!isIndexValue(strUserIndex)){
			strErrMsg = "Invalid user reference.";
			return null;
		}
		WebInterface WI = new WebInterface(req);
		ResultSet rs = null;
		String strRetResult = null;
		// Picks the user's service record that is valid, not deleted and in force today (starts on
		// or before today and has no end date or ends today or later), then joins the user table
		// on its immediate_supervisor to get that person's name parts.
		String strSQLQuery = new StringBuffer(" select fname, mname, lname from hr_info_service_rcd ").append(
								" join user_table on (user_table.user_index = hr_info_service_rcd.immediate_supervisor) ").append(
								" where hr_info_service_rcd.user_index = ").append(strUserIndex).append(" and hr_info_service_rcd.is_valid = 1 and hr_info_service_rcd.is_del = 0 ").append(
								" and validity_date_fr <= '").append(WI.getTodaysDate()).append("' ").append(
								" and (validity_date_to is null or validity_date_to >= '").append(WI.getTodaysDate()).append("') ").toString();

		try{
			rs = dbOP.executeQuery(strSQLQuery);
			// Only the first matching row is used. When no row matches, null is returned with
			// strErrMsg left as it was, so a null result alone does not tell a missing supervisor
			// from an earlier error.
			if(rs.next())
				strRetResult = WebInterface.formatName(rs.getString(1),rs.getString(2),rs.getString(3),4);
			rs.close();
		}
		catch(SQLException sqlE){
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}

		return strRetResult;
	}

	/**
	 * Returns true only when the logged-in user is the immediate supervisor on the target user's
	 * service record in force today; a missing record, a null supervisor or a different supervisor
	 * gives false without setting a message.
	 */
	public boolean isSupervisor(DBOperation dbOP, HttpServletRequest req, String strUserIndex){

		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			strErrMsg = "You are logged out. Please login again.";
			return false;
		}
		if(!isIndexValue(strUserIndex)){
			strErrMsg = "Invalid user reference.";
			return false;
		}
		WebInterface WI = new WebInterface(req);
		// Uses the same in-force-today test on the service record as getSupervisorName, but reads
		// the supervisor's index instead of joining for a name.
		String strSQLQuery = new StringBuffer(" select immediate_supervisor from hr_info_service_rcd ").append(
							 " where user_index = ").append(strUserIndex).append(" and hr_info_service_rcd.is_valid = 1 and hr_info_service_rcd.is_del = 0 ").append(
							 " and validity_date_fr <= '").append(WI.getTodaysDate()).append("' ").append(
							 " and (validity_date_to is null or validity_date_to >= '").append(WI.getTodaysDate()).append("') ").toString();
		// The query string variable is reused to hold the single value read from column 0, which
		// is then compared as text with the session's user index: "15" matches "15", but "015"
		// would not.
		strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
		if(strSQLQuery != null && strSQLQuery.equals(strAuthID))
			return true;
		return false;										
	}

	/**
	 * Manages review periods. Removal only clears is_valid; add and edit require a title no other
	 * valid period uses and a date range that overlaps no valid period. Views return eight values
	 * per period ordered by year then month.
	 */
	public Vector operateOnReviewPeriod(DBOperation dbOP, HttpServletRequest req, int iAction){
		//iAction = 0 :  remove / invalidate
		//			1 : add new entry
		//			2 : edit existing entry
		//			3 : view single entry
		//			4 : view list of all review period
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			strErrMsg = "You have been logged out. Please login again.";
			return null;
		}

		// A missing school code becomes an empty string so the startsWith tests below simply fail
		// instead of throwing.
		String strSchCode = (String)req.getSession(false).getAttribute("school_code");
		if(strSchCode == null)
			strSchCode = "";

		WebInterface WI = new WebInterface(req);
		Vector vRetResult = new Vector();
		String strSQLQuery = null;
		ResultSet rs = null;
		String strInfoIndex = WI.fillTextValue("info_index");
		// Actions aimed at one row need info_index; the check comes before any query so nothing
		// runs for an empty reference.
		if((iAction == 0 || iAction == 2 || iAction == 3) && strInfoIndex.length() == 0){
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}

		// info_index is appended unquoted into where clauses for these actions, so it must pass
		// isIndexValue.
		if((iAction == 0 || iAction == 2 || iAction == 3) && !isIndexValue(strInfoIndex)){
			strErrMsg = "Invalid reference index.";
			return null;
		}

		if(iAction == 0){
			// Should implement method to check other tables that may use this information first.
			//Remove review period info
			if(strSchCode.startsWith("TAMIYA")){ // Tamiya InfoSys
				// For school codes with the first prefix, a period still referenced by any valid
				// appraisal row cannot be removed; any non-null value from getResultOfAQuery means
				// at least one such row exists.
				strSQLQuery = new StringBuffer(" select appraisal_index from hr_tamiya_appraisal ").append(
													" where is_valid = 1 and rp_index = ").append(strInfoIndex).toString();
				if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
					strErrMsg = "Cannot delete review period information. Review period information already in use.";
					return null;
				}
			}
			if(strSchCode.startsWith("TSUNEISHI")){ // Tsuneishi InfoSys
				// Same in-use check for the second prefix against its own evaluation table; a
				// school code matching neither prefix skips both checks and goes straight to
				// removal.
				strSQLQuery = new StringBuffer(" select eval_index from hr_tsuneishi_perf_eval ").append(
													" where is_valid = 1 and rp_index = ").append(strInfoIndex).toString();
				if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
					strErrMsg = "Cannot delete review period information. Review period information already in use.";
					return null;
				}
			}
			
			// The row is kept and only marked invalid; the views and the duplicate and overlap
			// checks all filter on is_valid = 1, so they stop seeing it.
			strSQLQuery = new StringBuffer(" update hr_lhs_review_period set is_valid = 0 ").append(
												" where rp_index = ").append(strInfoIndex).toString();
			// A return of -1 from executeUpdateWithTrans is taken as failure; any other value
			// counts as success.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
				strErrMsg = "Error in removing review period information.";
				return null;
			}
			// An empty Vector, not null, tells the caller the write succeeded.
			return new Vector();
		}
		if(iAction == 3 || iAction == 4){
			//view the list / single information
			strSQLQuery = new StringBuffer(" select rp_index, rp_title, period_open_fr, period_open_to, r_month, ").append(
							" r_year, fname, mname, lname, hr_lhs_review_period.create_date ").append(
							" from hr_lhs_review_period ").append(
							" join user_table on (user_table.user_index = hr_lhs_review_period.created_by) ").append(
							" where hr_lhs_review_period.is_valid = 1 ").toString();

			if(iAction == 3)
				strSQLQuery = new StringBuffer(strSQLQuery).append(" and rp_index = ").append(strInfoIndex).toString();
			strSQLQuery = new StringBuffer(strSQLQuery).append(" order by r_year, r_month").toString();
			try{
				rs = dbOP.executeQuery(strSQLQuery);
				// Each row adds eight entries in a fixed order, so period k sits at offsets 8k
				// through 8k+7, with its creator's name formatted from three name parts.
				while(rs.next()){
					vRetResult.addElement(rs.getString(1)); // index of the review period
					vRetResult.addElement(rs.getString(2)); // title
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(3))); // open fr
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(4))); // open to
					vRetResult.addElement(rs.getString(5)); // for month
					vRetResult.addElement(rs.getString(6)); // for year
					vRetResult.addElement(WebInterface.formatName(rs.getString(7),rs.getString(8),rs.getString(9),4)); // created by
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(10))); // create date
				}
				rs.close();
			}
			catch(SQLException sqlE){
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			// An empty result is reported as a failure with a message, so a view never hands back
			// an empty Vector.
			if(vRetResult.size() != 0)
				return vRetResult;
			strErrMsg = "No result found.";
			return null;
		}

		// continue adding / editing

		String strRPTitle = WI.fillTextValue("rp_title");
		// The title is required and is checked on the raw form text, before getInsertValueForDB
		// converts it.
		if(strRPTitle.length() == 0){
			strErrMsg = "Please provide title.";
			return null;
		}
		// The converted title is appended with no surrounding quotes in the duplicate check, the
		// insert and the update, so the result of this call stands in the SQL as a complete value.
		strRPTitle = WI.getInsertValueForDB(strRPTitle, true, null);
		
		String strDateFr = WI.fillTextValue("date_fr");
		// The form's mm/dd/yyyy text is converted; a null or empty result stops the action with a
		// format message.
		strDateFr = ConversionTable.convertTOSQLDateFormat(strDateFr, false);
		if(strDateFr == null || strDateFr.length() == 0){
			strErrMsg = "Please enter date from in mm/dd/yyyy format.";
			return null;
		}
		String strDateTo = WI.fillTextValue("date_to");
		strDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo, false);
		if(strDateTo == null || strDateTo.length() == 0){
			strErrMsg = "Please enter date to in mm/dd/yyyy format.";
			return null;
		}
		
		// Titles must be unique among valid periods; on edit the edited row is excluded so saving
		// it under its own title passes.
		strSQLQuery = new StringBuffer(" select rp_index from hr_lhs_review_period ").append(
										" where rp_title = ").append(strRPTitle).append(" and is_valid = 1 ").toString();
		if(iAction == 2){
			strSQLQuery = new StringBuffer(strSQLQuery).append(" and rp_index <> ").append(strInfoIndex).toString();
		}
		if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
			strErrMsg = "Appraisal period information already exists.";
			return null;
		}
		// Finds any valid period overlapping the new range. Example: an existing period ending on
		// the 31st and a new range from the 15th of that month to the 15th of the next match the
		// third branch, because the existing end falls between the new dates; an existing period
		// with no end matches when it starts on or before either new date.
		strSQLQuery = new StringBuffer(" select rp_index from hr_lhs_review_period ").append(
					" where is_valid = 1 ").append(" " ).append(
					" and (         (period_open_to is null and (period_open_fr <= '").append(strDateFr).append(
					"' or period_open_fr <= '").append(strDateTo).append("')) ").append(
					
					"     or (period_open_fr >= '").append(strDateFr).append("' and period_open_fr <= '").append(strDateTo).append("' ) ").append(				
					"     or (period_open_to >= '").append(strDateFr).append("' and period_open_to <= '").append(strDateTo).append("' ) ").append(
					"     or (period_open_fr <= '").append(strDateFr).append("' and period_open_to >= '").append(strDateTo).append("' ) ").append(
					"     or (period_open_fr >= '").append(strDateFr).append("' and period_open_to <= '").append(strDateTo).append("' ) ").append(
					" ) ").toString();

		// check for conflict here
		if(iAction == 2){
			// On edit the period itself is excluded, otherwise its own stored dates would always
			// count as a conflict.
			strSQLQuery = new StringBuffer(strSQLQuery).append(" and rp_index <> ").append(strInfoIndex).toString();
		}
		if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
			strErrMsg = "Conflicting appraisal period dates.";
			return null;
		}

		try{
			// r_month and r_year are written as null on insert here, and the update below also
			// resets them to null.
			if(iAction == 1){
				strSQLQuery = new StringBuffer(" insert into hr_lhs_review_period ").append(
												" (rp_title, period_open_fr, period_open_to, r_month, r_year, created_by, create_date) ").append(
												" values (").append(strRPTitle).append(", '").append(strDateFr).append("', '").append(
												strDateTo).append("', null, null, ").append(strAuthID).append(", '").append(
												WI.getTodaysDate()).append("') ").toString();
			}
			else{
				// Edit stamps last_mod_by and last_mod_date with the logged-in user and today,
				// leaving created_by and create_date as they were.
				strSQLQuery = new StringBuffer(" update hr_lhs_review_period ").append(
									" set rp_title = ").append(strRPTitle).append(
									", period_open_fr = '").append(strDateFr).append("'").append(
									", period_open_to = '").append(strDateTo).append("'").append(
									", r_month = null, r_year = null ").append(									
									", last_mod_by = ").append(strAuthID).append(
									", last_mod_date = '").append(WI.getTodaysDate()).append("'").append(
									" where rp_index = ").append(strInfoIndex).toString();
			}
			// A -1 is turned into an SQLException so insert and update failures share the catch
			// block's message and logging.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null,false) == -1){
					throw new SQLException();
			}
		}
		catch(SQLException sqlE){
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		
		return new Vector();
	}


	/**
	 * Manages rating ranges, each in force over a start date and an optional end date. Appraisal
	 * entry later reads the min and max of the setting covering its appraisal date, and the
	 * overlap check here keeps the spans of valid settings apart. Views return five values per
	 * setting, newest start date first.
	 */
	public Vector operateOnPerfAppraisalSetting(DBOperation dbOP,  HttpServletRequest req, int iAction){
		// iAction = 0 : invalidated a value
		//			 1 : add new value
		//			 2 : edit value
		//			 3 : view single value
		//			 4 : view list of value

		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");

		if(strAuthID == null){
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}

		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();

		String strInfoIndex = WI.fillTextValue("info_index");
		// Actions aimed at one setting need a numeric info_index, checked before any statement is
		// built.
		if((iAction == 0 || iAction == 2 || iAction == 3) && strInfoIndex.length() == 0){
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
		if((iAction == 0 || iAction == 2 || iAction == 3) && !isIndexValue(strInfoIndex)){
			strErrMsg = "Invalid reference index.";
			return null;
		}
		if(iAction == 0){
			try{
				// Removal marks the setting invalid and records who changed it and on what day.
				strSQLQuery = new StringBuffer(" update hr_tamiya_appraisal_setting set is_valid = 0 , last_mod_by = ").append(
										strAuthID).append(", last_mod_date = '").append(WI.getTodaysDate()).append("' ").append(
										" where setting_index = ").append(strInfoIndex).toString();
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null,false) == -1){
						throw new SQLException();
				}
			}
			catch(SQLException sqlE){
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			return new Vector();
		}
		


		if(iAction == 3 || iAction == 4){
			// view single or list
			strSQLQuery = new StringBuffer(" select setting_index, min_rating, max_rating, date_from, date_to ").append(
						" from hr_tamiya_appraisal_setting where is_valid = 1 ").toString();
			// Action 3 narrows the list to one setting_index before the ordering is appended.
			if(iAction == 3)
				strSQLQuery = new StringBuffer(strSQLQuery).append(" and setting_index = ").append(strInfoIndex).toString();
			strSQLQuery = new StringBuffer(strSQLQuery).append(" order by date_from desc ").toString();
			try{
				rs = dbOP.executeQuery(strSQLQuery);
				// Five entries per row: the index, the min and max passed through
				// CommonUtil.formatFloat, then both dates through convertMMDDYYYY, so setting k
				// sits at offsets 5k through 5k+4.
				while(rs.next()){
					vRetResult.addElement(rs.getString(1)); // setting_index
					vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(2), true)); // min_rating
					vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(3),true)); // max_rating
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(4))); // date_from
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(5))); // date_to
				}
				rs.close();
			}
			catch(SQLException sqlE){
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			// An empty view is reported as a failure, so callers never receive an empty Vector
			// from a view.
			if(vRetResult.size() != 0)
				return vRetResult;
			strErrMsg = "No result found.";
			return null;
		}

		String strDateFrom = WI.fillTextValue("date_fr");
		// The start date is required; the end date below may be left blank for an open-ended
		// setting.
		if(strDateFrom.length() == 0){
			strErrMsg = "Please provide effective date from.";
			return null;
		}

		strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom, false);
		if(strDateFrom == null){
			strErrMsg = "Please enter date from in mm/dd/yyyy format.";
			return null;
		}
		// After conversion the date goes through getInsertValueForDB, and its result is appended
		// without quotes in the overlap check, insert and update, unlike the review period code,
		// which wraps its dates in quotes itself.
		strDateFrom = WI.getInsertValueForDB(strDateFrom, true, null);
		String strDateTo = WI.fillTextValue("date_to");
		// A blank end date stays Java null; StringBuffer.append of a null String writes the text
		// null, so the insert and update store SQL NULL and the overlap comparisons below compare
		// against NULL.
		if(strDateTo.length() == 0)
			strDateTo = null;
		else{
			strDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo, false);
			if(strDateTo == null){
				strErrMsg = "Please enter date to in mm/dd/yyyy format.";
				return null;
			}
			strDateTo = WI.getInsertValueForDB(strDateTo, true, null);
		}
			
	
		String strMaxValue = WI.fillTextValue("max_value");
		String strMinValue = WI.fillTextValue("min_value");
		// Both range values are required before parsing.
		if(strMaxValue.length() == 0 || strMinValue.length() == 0){
			strErrMsg = "Please provide min value and max value information.";
			return null;
		}
		double dMaxValue = 0d;
		double dMinValue = 0d;
		try{
			// Parsing only validates: the raw text, not the parsed doubles, is what the insert and
			// update write, so "3" and "3.0" both pass and are stored as typed. Negative values
			// and unparsable text give the same message.
			dMaxValue = Double.parseDouble(strMaxValue);
			dMinValue = Double.parseDouble(strMinValue);
			if(dMaxValue < 0 || dMinValue < 0){
				strErrMsg = "Please provide valid values for min and max appraisal values.";
				return null;
			}
		}
		catch(NumberFormatException nfe){
			strErrMsg = "Please provide valid values for min and max appraisal values.";
			return null;
		}



		// Finds any valid setting overlapping the new span. When the new end is blank, comparisons
		// against NULL cannot be true, so the extra clause decides: an existing open-ended
		// setting, or one ending on or after the new start, conflicts. Example: an existing
		// setting ending on the 30th and a new open-ended one starting on the 1st of the next
		// month pass; a new start on the 20th fails.
		strSQLQuery = new StringBuffer(" select setting_index from hr_tamiya_appraisal_setting ")
				.append(" where is_valid = 1 ")
				.append(" and ")
				.append(" (         (date_to is null and (date_from <= ").append(strDateFrom).append(" or date_from <= ").append(strDateTo)
				.append(
				")) ")
				.append("     OR (date_from >= ").append(strDateFrom).append(" and date_from <= ").append(strDateTo).append(" ) ")
				.append("     OR (date_to >= ").append(strDateFrom).append(" and date_to <= ").append(strDateTo).append(" ) ")
				.append("     OR (date_from <= ").append(strDateFrom).append(" and date_to >= ").append(strDateTo).append(" ) ")
				.append("     OR (date_from >= ").append(strDateFrom).append(" and date_to <= ").append(strDateTo).append(" ) ")
				.append(strDateTo == null ? "     OR date_to is null OR date_to >= " + strDateFrom : "")
				.append(" ) ").toString();


		// On edit the setting itself is excluded so its own span does not count as an overlap.
		if(iAction == 2)
			strSQLQuery = new StringBuffer(strSQLQuery).append(" and setting_index <> ").append(strInfoIndex).toString();
		if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
			strErrMsg = "Date in new entry must not overlap with date in existing entries.";
			return null;
		}

		try{
			if(iAction == 1){
				// Insert stamps created_by and create_date; date_from and date_to arrive already
				// in the form getInsertValueForDB produced, or as the text null for an open end.
				strSQLQuery = new StringBuffer(" insert into hr_tamiya_appraisal_setting ")
									.append(" (min_rating, max_rating, date_from, date_to, created_by, create_date) ").append(
									" values (").append(strMinValue).append(", ").append(strMaxValue).append(", ").append(
									strDateFrom).append(", ").append(strDateTo).append(", ").append(strAuthID).append(
									", '").append(WI.getTodaysDate()).append("') ").toString();
			}
			else{
				// Update rewrites the range and both dates and stamps last_mod_by and
				// last_mod_date.
				strSQLQuery = new StringBuffer(" update hr_tamiya_appraisal_setting set min_rating = ").append(
									strMinValue).append(", max_rating = ").append(strMaxValue).append(", date_from = ").append(
									strDateFrom).append(", date_to = ").append(strDateTo).append(", last_mod_by = ").append(
									strAuthID).append(", last_mod_date = '").append(WI.getTodaysDate()).append("' ").append(
									" where setting_index = ").append(strInfoIndex).toString();
			}
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null,false) == -1){
					throw new SQLException();
			}
		}
		catch(SQLException sqlE){
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		
		return new Vector();
	}

	/**
	 * Manages per-employee appraisals: five numeric factors with remarks, an appraisal date and a
	 * review period. Add and edit read the setting covering the appraisal date and reject any
	 * factor outside its range, and one valid appraisal is allowed per employee per date. Views
	 * return 19 values per appraisal, joined with its review period's open dates, newest appraisal
	 * first.
	 */
	public Vector operateOnPerfAppraisal(DBOperation dbOP, HttpServletRequest req, int iAction){
		// iAction = 0 : invalidate information
		//			 1 : add new information
		//			 2 : edit information
		//			 3 : view particular information
		//			 4 : view all information

		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");

		if(strAuthID == null){
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}

		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		String strInfoIndex = WI.fillTextValue("info_index");
		if((iAction == 0 || iAction == 2 || iAction == 3) && strInfoIndex.length() == 0){
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
		if((iAction == 0 || iAction == 2 || iAction == 3) && !isIndexValue(strInfoIndex)){
			strErrMsg = "Invalid reference index.";
			return null;
		}
		if(iAction == 0){
			try{
				// Invalidation uses appraisal_index alone; emp_id is not read for this action.
				strSQLQuery = new StringBuffer(" update hr_tamiya_appraisal set is_valid = 0 where appraisal_index = ").append(strInfoIndex).toString();
				if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) == -1)
					throw new SQLException();
			}
			catch(SQLException sqlE){
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			return new Vector();
		}

		// An is_view of "1" lists appraisals for every employee and lets emp_id be absent;
		// otherwise emp_id must map to a user index, which filters the list and is written on add.
		boolean bolIsView = WI.fillTextValue("is_view").equals("1");
		// mapUIDToUIndex turns the typed employee id into the internal user index, and a null
		// result is reported as an unknown or invalidated user.
		String strUserIndex = dbOP.mapUIDToUIndex(WI.fillTextValue("emp_id"));
		if(strUserIndex == null && !bolIsView){
			strErrMsg = "User does not exist or is invalidated.";
			return null;
		}

		if(iAction == 3 || iAction == 4){
			//view appraisal information
			try{
				// The inner join on rp_index leaves out appraisals that have no matching review
				// period row.
				strSQLQuery = new StringBuffer(" select appraisal_index, period_open_fr, period_open_to, app_date, ").append(
										" factor1, factor2, factor3, factor4, factor5, remarks1, remarks2, ").append(
										" remarks3, remarks4, remarks5, perf_remark1, perf_remark2, perf_remark3, ").append(
										" perf_remark4, hr_tamiya_appraisal.rp_index ").append(
										" from hr_tamiya_appraisal ").append(
										" join hr_lhs_review_period on (hr_tamiya_appraisal.rp_index = hr_lhs_review_period.rp_index) ").append(
										" where hr_tamiya_appraisal.is_valid = 1 ").toString();
				if(!bolIsView)
					strSQLQuery = new StringBuffer(strSQLQuery).append(" and user_index = ").append(strUserIndex).toString();
				if(iAction == 3)
					strSQLQuery = new StringBuffer(strSQLQuery).append(" and appraisal_index = ").append(strInfoIndex).toString();


				strSQLQuery = new StringBuffer(strSQLQuery).append(" order by app_date desc ").toString();
				rs = dbOP.executeQuery(strSQLQuery);
				// Nineteen entries per row in select order, so appraisal k sits at offsets 19k
				// through 19k+18, with rp_index last.
				while(rs.next()){
					vRetResult.addElement(rs.getString(1)); // appraisal index
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(2))); // open fr
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(3))); // open to
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(4))); // app date
					vRetResult.addElement(rs.getString(5)); // factor 1
					vRetResult.addElement(rs.getString(6)); // factor 2
					vRetResult.addElement(rs.getString(7)); // factor 3
					vRetResult.addElement(rs.getString(8)); // factor 4
					vRetResult.addElement(rs.getString(9)); // factor 5
					vRetResult.addElement(rs.getString(10)); // remarks 1
					vRetResult.addElement(rs.getString(11)); // remarks 2
					vRetResult.addElement(rs.getString(12)); // remarks 3
					vRetResult.addElement(rs.getString(13)); // remarks 4
					vRetResult.addElement(rs.getString(14)); // remarks 5
					vRetResult.addElement(rs.getString(15)); // perf remarks 1
					vRetResult.addElement(rs.getString(16)); // perf remarks 2
					vRetResult.addElement(rs.getString(17)); // perf remarks 3
					vRetResult.addElement(rs.getString(18)); // perf remarks 4
					vRetResult.addElement(rs.getString(19)); // rp index
				}
				rs.close();
			}
			catch(SQLException sqlE){
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println();
				return null;
			}
			if(vRetResult.size() != 0)
				return vRetResult;

			strErrMsg = "No result found.";
			return null;
		}

		// continue on adding / editing appraisal

		String strAppDate = WI.fillTextValue("app_date");
		// The appraisal date must convert from mm/dd/yyyy; it is needed first because it selects
		// the rating range.
		strAppDate = ConversionTable.convertTOSQLDateFormat(strAppDate, false);
		if(strAppDate == null || strAppDate.length() == 0){
			strErrMsg = "Please enter appraisal date in mm/dd/yyyy format.";
			return null;
		}
		double dTemp = 0d;
		double dMinValue = 0d;
		double dMaxValue = 0d;
		// get the rating limits of the setting covering the appraisal date
		strSQLQuery = new StringBuffer(" select min_rating, max_rating from hr_tamiya_appraisal_setting ").append(
				" where is_valid = 1 and  " ).append(
				" (     (date_to is null and (date_from <= '").append(strAppDate).append("')) ").append(
				"     or ").append(
				"    (date_from <= '").append(strAppDate).append("' and date_to >= '").append(strAppDate).append("') ").append(
				" ) ").toString();
		// The query matches a setting whose open-ended span began on or before the appraisal date,
		// or whose closed span contains it, both ends included. Only the first row is read; with
		// none the appraisal cannot be saved.
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()){
				dMinValue = rs.getDouble(1);
				dMaxValue = rs.getDouble(2);
			}
			else{
				// The result set is closed on this early return as well as on the normal path
				// below.
				rs.close();
				strErrMsg = "Setting for this appraisal date not found.";
				return null;
			}
			rs.close();
		}
		catch(SQLException sqlE){
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}


		// get appraisal period index
		String strRPIndex = WI.fillTextValue("rp_index");
		// rp_index is required and appended unquoted into the insert and update, so it must also
		// be numeric.
		if(strRPIndex.length() == 0){
			strErrMsg = "Please provide appraisal period.";
			return null;
		}
		if(!isIndexValue(strRPIndex)){
			strErrMsg = "Invalid appraisal period.";
			return null;
		}
		
		// Each of factor_1 to factor_5 must be present, parse as a double, be above zero and lie
		// within the covering setting's range, ends included. Example: with min 1 and max 5, a
		// factor_3 of 5.5 stops with "Invalid rating for factor 3. Max rating = 5.0, min rating =
		// 1.0.", since StringBuffer prints doubles with a decimal part.
		for(int i = 1; i < 6; ++i){
			if(WI.fillTextValue(new StringBuffer("factor_").append(i).toString()).length() == 0){
				strErrMsg = "Please rate all five criteria.";
				return null;
			}
			try{
				dTemp = Double.parseDouble(WI.fillTextValue(new StringBuffer("factor_").append(i).toString()));
				// Zero and negatives are refused before the range test, so even a setting whose
				// min_rating is 0 still needs positive factors.
				if(dTemp <= 0d){
					strErrMsg = "Please provide valid values for all five criteria.";
					return null;
				}
				
				if(dTemp > dMaxValue || dTemp < dMinValue){
					strErrMsg = new StringBuffer("Invalid rating for factor ").append(i).append(". Max rating = ").append(dMaxValue)
									.append(", min rating = ").append(dMinValue).append(".").toString();
					return null;
				}
			}
			catch(NumberFormatException nfe){
				strErrMsg = "Please provide valid values for all five criteria.";
				return null;
			}
		}
		// get all submitted values
		String strFactor1 = WI.fillTextValue("factor_1");
		// The raw factor text, already checked by the loop above, is what the insert or update
		// writes without quotes.
		String strFactor2 = WI.fillTextValue("factor_2");
		String strFactor3 = WI.fillTextValue("factor_3");
		String strFactor4 = WI.fillTextValue("factor_4");
		String strFactor5 = WI.fillTextValue("factor_5");

		// get all the remarks
		String strRemarks1 = WI.getInsertValueForDB(WI.getStrValue(WI.fillTextValue("remarks_1"), null), true, null);
		// Each remark passes through getStrValue and then getInsertValueForDB, and the result is
		// appended without quotes, so it stands in the statement as a complete value.
		String strRemarks2 = WI.getInsertValueForDB(WI.getStrValue(WI.fillTextValue("remarks_2"), null), true, null);
		String strRemarks3 = WI.getInsertValueForDB(WI.getStrValue(WI.fillTextValue("remarks_3"), null), true, null);
		String strRemarks4 = WI.getInsertValueForDB(WI.getStrValue(WI.fillTextValue("remarks_4"), null), true, null);
		String strRemarks5 = WI.getInsertValueForDB(WI.getStrValue(WI.fillTextValue("remarks_5"), null), true, null);
		String strPerfRemark1 = WI.getInsertValueForDB(WI.getStrValue(WI.fillTextValue("perf_remark1"), null), true, null);
		String strPerfRemark2 = WI.getInsertValueForDB(WI.getStrValue(WI.fillTextValue("perf_remark2"), null), true, null);
		String strPerfRemark3 = WI.getInsertValueForDB(WI.getStrValue(WI.fillTextValue("perf_remark3"), null), true, null);
		String strPerfRemark4 = WI.getInsertValueForDB(WI.getStrValue(WI.fillTextValue("perf_remark4"), null), true, null);

	
		// check if an appraisal already exists for this date
		strSQLQuery = new StringBuffer(" select appraisal_index from hr_tamiya_appraisal ")
			.append(" where is_valid = 1 and app_date = '").append(strAppDate).append("' ")
			.append(" and user_index = ").append(strUserIndex).toString();
		// On edit the appraisal itself is excluded so saving it without changing its date passes.
		if(iAction == 2)
			strSQLQuery = new StringBuffer(strSQLQuery).append(" and appraisal_index <> ").append(strInfoIndex).toString();
		// Only one valid appraisal per employee per appraisal date; a second date for the same
		// employee and period is accepted.
		if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
			strErrMsg = "Appraisal already created for employee for this date.";
			return null;
		}


		try{
			if(iAction == 1){ // add new information
				// Insert writes the user index resolved from emp_id and stamps created_by with the
				// logged-in user.
				strSQLQuery = new StringBuffer(" insert into hr_tamiya_appraisal " ).append(
								" (user_index, app_date, factor1, factor2, factor3, factor4, factor5,  " ).append(
								" remarks1, remarks2, remarks3, remarks4, remarks5, perf_remark1, perf_remark2, " ).append(
								" perf_remark3, perf_remark4,  rp_index, created_by, create_date) " ).append(
								" values (" ).append( strUserIndex ).append( ", '"  ).append( strAppDate ).append( "', " ).append(
								strFactor1 ).append( ", " ).append(	strFactor2 ).append( ", " ).append(	strFactor3 ).append( ", " ).append(
								strFactor4 ).append( ", " ).append(	strFactor5 ).append( ", " ).append(	strRemarks1 ).append( ", " ).append(
								strRemarks2 ).append( ", " ).append(	strRemarks3 ).append( ", " ).append(	strRemarks4 ).append( ", " ).append(
								strRemarks5 ).append( ", " ).append(	strPerfRemark1 ).append( ", "  ).append( strPerfRemark2 ).append( ", " ).append(
								strPerfRemark3 ).append( ", "  ).append( strPerfRemark4 ).append( ", "  ).append(
								strRPIndex ).append( ", "  ).append( strAuthID ).append( ", '"  ).append( 	WI.getTodaysDate() ).append( "') " ).toString();
			}
			else{
				// Update leaves user_index untouched, so an appraisal stays with its original
				// employee whatever emp_id holds on edit.
				strSQLQuery = new StringBuffer(" update hr_tamiya_appraisal " ).append(
									" set app_date = '" ).append( 	strAppDate ).append( "' " ).append(
									", rp_index = "  ).append( strRPIndex ).append ( ", factor1 = " ).append(
									strFactor1 ).append(", factor2 = " ).append( strFactor2 ).append( ", factor3 = " ).append( 	strFactor3 ).append( ", " ).append(
									"factor4 = " ).append( strFactor4 ).append( ", factor5 = " ).append( 	strFactor5 ).append( ", remarks1 = " ).append(
									strRemarks1 ).append( ", remarks2 = " ).append( strRemarks2 ).append( ", remarks3 = " ).append( strRemarks3 ).append(
									", remarks4 = " ).append( strRemarks4 ).append( ", remarks5 = " ).append(  	strRemarks5 ).append(
									", perf_remark1 = " ).append( strPerfRemark1 ).append( ", perf_remark2 = " ).append( strPerfRemark2 ).append(
									", perf_remark3 = " ).append( strPerfRemark3 ).append( ", perf_remark4 = " ).append( strPerfRemark4 ).append(
									", last_mod_by = " ).append(strAuthID).append(", last_mod_date = '").append(WI.getTodaysDate()).append("' ").append(
									" where appraisal_index = ").append(strInfoIndex).toString();
			}
			// A -1 is turned into an SQLException so both statements share the catch block's
			// handling.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null,false) == -1)
				throw new SQLException();
		}
		catch(SQLException sqlE){
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return new Vector();
	}
	
	
	/**
	 * Builds an appraisal report for one review period, grouped by college and department. Each
	 * group takes seven entries: c_index, d_index, c_code, d_code, dean name, department head
	 * name, and a Vector of six entries per active employee (formatted name, then factor1 to
	 * factor5, null where there is no valid appraisal in the period).
	 */
	public Vector generateAppraisalSummary(DBOperation dbOP, HttpServletRequest req){
		if(req.getSession(false).getAttribute("userIndex") == null){
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		String strRPIndex = WI.fillTextValue("rp_index");
		// A review period must be chosen; college and department are optional filters.
		if(strRPIndex.length() == 0){
			strErrMsg = "Please select appraisal period.";
			return null;
		}
		String strCIndex = WI.getStrValue(WI.fillTextValue("c_index"), null);
		String strDIndex = WI.getStrValue(WI.fillTextValue("d_index"), null);
		
		// A college index of "0" from the form means no college filter.
		if(strCIndex != null && strCIndex.equals("0"))
			strCIndex = null;
		
		// All three indexes are appended unquoted into the queries, so each one given must pass
		// isIndexValue.
		if(!isIndexValue(strRPIndex) || (strCIndex != null && !isIndexValue(strCIndex))
				|| (strDIndex != null && !isIndexValue(strDIndex))){
			strErrMsg = "Invalid appraisal period, college or department.";
			return null;
		}
		
		try{			
			// replace a missing college index with 0 before grouping
			strSQLQuery = " update info_faculty_basic set c_index = 0 where c_index is null ";
			// This write runs before grouping and changes stored rows: faculty rows with no
			// college get 0, so such groups come back with c_index "0" and are matched by an
			// equality in the per-group query.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
			
			// Groups valid, non-deleted faculty rows by college and department with their codes
			// and head names; the left joins keep groups whose college or department row is
			// missing, giving null codes and names.
			strSQLQuery = new StringBuffer(" select distinct info_faculty_basic.c_index, info_faculty_basic.d_index, ")
						.append(" c_code, d_code, dean_name, dh_name, count(*) ")
						.append(" from info_faculty_basic ")
						.append(" left join college on (college.c_index = info_faculty_basic.c_index) ")
						.append(" left join department on (department.d_index = info_faculty_basic.d_index) ")
						.append(" where is_valid = 1 ")
						.append(" and info_faculty_basic.is_del = 0 ")
						.append(WI.getStrValue(strCIndex, " and info_faculty_basic.c_index = ", "", ""))
						.append(WI.getStrValue(strDIndex, " and info_faculty_basic.d_index = ", "", ""))
						.append( " group by info_faculty_basic.c_index, info_faculty_basic.d_index, c_code, d_code, dean_name, dh_name ")
						.append(" order by c_code, d_code ").toString();
			
			
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				vRetResult.addElement(rs.getString(1)); // c_index
				vRetResult.addElement(rs.getString(2)); // d_index
				vRetResult.addElement(rs.getString(3)); // c_code
				vRetResult.addElement(rs.getString(4)); // d_code
				vRetResult.addElement(rs.getString(5)); // dean name
				vRetResult.addElement(rs.getString(6)); // dh name
				// A placeholder keeps each group at exactly seven entries so the second pass can
				// step by 7 and fill offset 6.
				vRetResult.addElement(null); // employee ratings, filled below
			}
			rs.close();
		
			if(vRetResult.size() == 0){
				strErrMsg = "No result found.";
				return null;
			}
			
			
			Vector vValues = null;
			// Second pass over the groups. strCIndex and strDIndex are reused for each group's own
			// indexes, so they no longer hold the form's filters from here on.
			for(int i = 0; i < vRetResult.size(); i += 7){
				vValues = new Vector();
				strCIndex = (String)vRetResult.elementAt(i);
				strDIndex = (String)vRetResult.elementAt(i + 1);
				// The left join keeps employees with no valid appraisal in the chosen period,
				// giving null factors; an employee with two valid appraisals in that period yields
				// two rows. The department clause passes " and d_index is null " as its last
				// argument, where the college clause passes an empty string.
				strSQLQuery = new StringBuffer(" select fname, mname, lname, factor1, factor2, factor3, factor4, factor5 ").append(
							" from info_faculty_basic ").append(
							" join user_table on (user_table.user_index = info_faculty_basic.user_index) ").append(
							" left join hr_tamiya_appraisal on (hr_tamiya_appraisal.user_index = info_faculty_basic.user_index) ").append(
							" and hr_tamiya_appraisal.is_valid = 1 ").append(
							" and hr_tamiya_appraisal.rp_index = ").append(strRPIndex).append(
							" where info_faculty_basic.is_valid = 1 and info_faculty_basic.is_del = 0 ").append(
							" and user_table.is_valid = 1 and user_table.is_del = 0 ").append(
							" and (expire_date is null or expire_date > '").append(WI.getTodaysDate()).append("') ").append(
							WI.getStrValue(strCIndex, " and c_index = ", "", "")).append(
							WI.getStrValue(strDIndex, " and d_index = ", "", " and d_index is null ")).append(
							" order by lname, fname, mname ").toString();
				
				rs = dbOP.executeQuery(strSQLQuery);
				// Six entries per employee, in name order, so employee j of a group sits at
				// offsets 6j through 6j+5 of that group's Vector.
				while(rs.next()){
					vValues.addElement(WebInterface.formatName(rs.getString(1), rs.getString(2), rs.getString(3), 4)); // user name
					vValues.addElement(rs.getString(4)); // factor 1
					vValues.addElement(rs.getString(5)); // factor 2
					vValues.addElement(rs.getString(6)); // factor 3
					vValues.addElement(rs.getString(7)); // factor 4
					vValues.addElement(rs.getString(8)); // factor 5
				}
				rs.close();
				
				// Replaces the group's placeholder with its employee list.
				vRetResult.setElementAt(vValues, i + 6);
			}
			
			return vRetResult;
		}
		catch(SQLException sqlE){
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}

	
	/**
	 * Manages personnel notices for one employee: flags for the kind of action, an effective date,
	 * current and new division, section and position, reason and remarks, and an approval state.
	 * Approve and disapprove only set is_approved to 1 or 0 by notice_index, and removal only
	 * clears is_valid. Views return 30 values per notice for the employee named by emp_id, ordered
	 * by effective date.
	 */
	public Vector operateOnPersonnelNotice(DBOperation dbOP, HttpServletRequest req, int iAction) {
		//iAction = 0 :  remove / invalidate
		//			1 :  add new entry
		//			2 :  edit existing entry
		//			3 :  view single entry
		//			4 :  view list of all personnel notice for a user
		//			5 :  approve a personnel notice
		//			6 :  disapprove a personnel notice
		
		
		
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		String strInfoIndex = WI.fillTextValue("info_index");
		
		// Every action aimed at one notice, including approve and disapprove, needs a numeric
		// info_index.
		if((iAction == 0 || iAction == 2 || iAction == 3 || iAction == 5 || iAction == 6) && strInfoIndex.length() == 0){
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
		if((iAction == 0 || iAction == 2 || iAction == 3 || iAction == 5 || iAction == 6) && !isIndexValue(strInfoIndex)){
			strErrMsg = "Invalid reference index.";
			return null;
		}
		
		// Approval and disapproval run before emp_id is read, so they need only info_index; the
		// query variable first holds just the new flag value.
		if(iAction == 5 || iAction == 6){
			try{
				if(iAction == 5)
					strSQLQuery = "1";
				else
					strSQLQuery = "0";
				strSQLQuery = new StringBuffer(" update hr_tamiya_notice set is_approved = ").append(strSQLQuery)
						.append(" where notice_index = ").append(strInfoIndex).toString();
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null,false) == -1)
						throw new SQLException();
			}
			catch(SQLException sqlE){
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			return new Vector();
							
		}
		
		if(iAction == 0){
			try{
				// Removal marks the notice invalid by notice_index without reading emp_id.
				strSQLQuery = new StringBuffer(" update hr_tamiya_notice set is_valid = 0 where notice_index = ").append(strInfoIndex).toString();
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null,false) == -1)
						throw new SQLException();
			}
			catch(SQLException sqlE){
				strErrMsg = "";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			return new Vector();
		}
		
		// Views, add and edit all need emp_id to resolve to a user; its index filters the views
		// and is stored on insert.
		String strUserIndex = dbOP.mapUIDToUIndex(WI.fillTextValue("emp_id"));
		if(strUserIndex == null){
			strErrMsg = "User does not exist or is invalidated.";
			return null;
		}
		
		if(iAction == 3 || iAction == 4){
			// view list or view single
			try{
				// Stored current and new division, section and position indexes are turned into
				// names through aliased joins on the college, department and employment type
				// tables. The join for the current position is inner, so a notice whose
				// cur_position has no employment type row is not listed.
				strSQLQuery = new StringBuffer(" select notice_index, is_employment, is_promotion, is_skill_level, is_demotion, ")
					.append(" is_transfer, others, specify, eff_date, cur_section, cur_division, cur_position, cur_grade, cur_salary, ")
					.append(" cur_allowance, new_section, new_division, new_position, new_grade, new_salary, ")
					.append(" new_allowance, reason, remarks, oldCol.c_name, oldDep.d_name, oldType.emp_type_name, ")
					.append(" is_approved, newCol.c_name, newDep.d_name, newType.emp_type_name ")
					.append(" from hr_tamiya_notice ")
					.append(" left join college as oldCol on (oldCol.c_index = hr_tamiya_notice.cur_division) ")
					.append(" left join department as oldDep on (oldDep.d_index= hr_tamiya_notice.cur_section) ")
					.append(" join hr_employment_type as oldType on (oldType.emp_type_index = hr_tamiya_notice.cur_position) ")
					.append(" left join college as newCol on (newCol.c_index = hr_tamiya_notice.new_division) ")
					.append(" left join department as newDep on (newDep.d_index= hr_tamiya_notice.new_section) ")
					.append(" left join hr_employment_type as newType on (newType.emp_type_index = hr_tamiya_notice.new_position) ")
					.append(" where is_valid = 1 and user_index = ").append(strUserIndex).toString();
				if(iAction == 3)
					strSQLQuery = new StringBuffer(strSQLQuery).append(" and notice_index = ").append(strInfoIndex).toString();
				
				strSQLQuery = new StringBuffer(strSQLQuery).append(" order by eff_date ").toString();
				
				rs = dbOP.executeQuery(strSQLQuery);
				// Thirty entries per row in select order, so notice k sits at offsets 30k through
				// 30k+29, with the resolved names and is_approved in the last seven.
				while(rs.next()){
					vRetResult.addElement(rs.getString(1)); // notice_index
					vRetResult.addElement(rs.getString(2)); // is regular employment
					vRetResult.addElement(rs.getString(3)); // is promotion
					vRetResult.addElement(rs.getString(4)); // is skill level
					vRetResult.addElement(rs.getString(5)); // is demotion
					vRetResult.addElement(rs.getString(6)); // is transfer
					vRetResult.addElement(rs.getString(7)); // others
					vRetResult.addElement(rs.getString(8)); // specify
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(9))); // eff_date
					vRetResult.addElement(rs.getString(10)); // cur_section
					vRetResult.addElement(rs.getString(11)); // cur division
					vRetResult.addElement(rs.getString(12)); // cur position
					vRetResult.addElement(rs.getString(13)); // cur grade
					vRetResult.addElement(rs.getString(14)); // cur salary
					vRetResult.addElement(rs.getString(15)); // cur allowance
					vRetResult.addElement(rs.getString(16)); // new section
					vRetResult.addElement(rs.getString(17)); // new division
					vRetResult.addElement(rs.getString(18)); // new position
					vRetResult.addElement(rs.getString(19)); // new grade
					vRetResult.addElement(rs.getString(20)); // new salary
					vRetResult.addElement(rs.getString(21)); // new allowance
					vRetResult.addElement(rs.getString(22)); // reason
					vRetResult.addElement(rs.getString(23)); // remarks
					vRetResult.addElement(rs.getString(24)); // cur c_name
					vRetResult.addElement(rs.getString(25)); // cur d_name
					vRetResult.addElement(rs.getString(26)); // cur type name
					vRetResult.addElement(rs.getString(27)); // is approved
					vRetResult.addElement(rs.getString(28)); // new c_name
					vRetResult.addElement(rs.getString(29)); // new d_name
					vRetResult.addElement(rs.getString(30)); // new type name
				}
				rs.close();
			}
			catch(SQLException sqlE){
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			// An empty view is a failure; action 3 and action 4 set different messages.
			if(vRetResult.size() != 0)
				return vRetResult;
			if(iAction == 3)
				strErrMsg = "Error in getting personnel notice information.";
			else
				strErrMsg = "No pending personnel notice(s).";
				
			return null;
		}		

		// When is_employment is "1", the value stored comes from the is_regular field instead, and
		// a blank is_regular then fails isIndexValue below.
		String strIsEmployment = WI.getStrValue(WI.fillTextValue("is_employment"), "0");
		if(strIsEmployment.equals("1"))
			strIsEmployment = WI.fillTextValue("is_regular");
		String strIsPromotion = WI.getStrValue(WI.fillTextValue("is_promotion"), "0");
		String strIsSkillLevel = WI.getStrValue(WI.fillTextValue("is_skill_level"), "0");
		String strIsDemotion = WI.getStrValue(WI.fillTextValue("is_demotion"), "0");
		String strIsTransfer = WI.getStrValue(WI.fillTextValue("is_transfer"), "0");
		// Likewise a checked transfer stores the inter_division field's value instead of "1".
		if(strIsTransfer.equals("1"))
			strIsTransfer = WI.fillTextValue("inter_division");

		// others and specify are converted like remarks and appended without quotes.
		String strOthers = WI.getInsertValueForDB(WI.getStrValue(WI.fillTextValue("others"), null), true, null);
		String strSpecify = WI.getInsertValueForDB(WI.getStrValue(WI.fillTextValue("specify"), null), true, null);
		
		
		String strEffDate = WI.fillTextValue("eff_date");
		strEffDate = ConversionTable.convertTOSQLDateFormat(strEffDate, false);
		if(strEffDate == null || strEffDate.length() == 0){
			strErrMsg = "Please enter effective date in mm/dd/yyyy format.";
			return null;
		}
		
		// The text "null" sent back by the form becomes Java null, which is appended as SQL NULL
		// in the insert.
		String strCurDivision = WI.fillTextValue("cur_division");
		if(strCurDivision.equals("null"))
			strCurDivision = null;
		String strCurSection = WI.fillTextValue("cur_section");
		if(strCurSection.equals("null"))
			strCurSection = null;
		String strCurPosition = WI.fillTextValue("cur_position");
		String strNewDivision = WI.getStrValue(WI.fillTextValue("c_index"), null);
		String strNewSection = WI.getStrValue(WI.fillTextValue("d_index"), null);
		String strNewPosition = WI.getStrValue(WI.fillTextValue("emp_type_index"), null);
		
		// Every flag must be numeric, and any new division, section or position given must be
		// numeric, since all are appended unquoted.
		if(!isIndexValue(strIsEmployment) || !isIndexValue(strIsPromotion) || !isIndexValue(strIsSkillLevel)
				|| !isIndexValue(strIsDemotion) || !isIndexValue(strIsTransfer)
				|| (strNewDivision != null && !isIndexValue(strNewDivision))
				|| (strNewSection != null && !isIndexValue(strNewSection))
				|| (strNewPosition != null && !isIndexValue(strNewPosition))){
			strErrMsg = "Invalid personnel notice information.";
			return null;
		}
		// The current values are checked only on add because only the insert writes them; the
		// update leaves cur_section, cur_division and cur_position as stored. cur_position is
		// required on add, while the current division and section may be null.
		if(iAction == 1 && (!isIndexValue(strCurPosition)
				|| (strCurDivision != null && !isIndexValue(strCurDivision))
				|| (strCurSection != null && !isIndexValue(strCurSection)))){
			strErrMsg = "Invalid personnel notice information.";
			return null;
		}
		
		
		String strReason = WI.getInsertValueForDB(WI.getStrValue(WI.fillTextValue("reason"), null), true, null);
		String strRemarks = WI.getInsertValueForDB(WI.getStrValue(WI.fillTextValue("remarks"), null), true, null);
		
		
		try{
			if(iAction == 1){ // add new information
			// Insert writes the current and new grade, salary and allowance as null and does not
			// set is_approved.
			strSQLQuery = new StringBuffer(" insert into hr_tamiya_notice (user_index, is_employment, is_promotion, is_skill_level, is_demotion, ")
				.append(" is_transfer, others, specify, eff_date, cur_section, cur_division, cur_position, cur_grade, cur_salary, ")
				.append(" cur_allowance, new_section, new_division, new_position, new_grade, new_salary, new_allowance, reason, ")
				.append(" remarks, created_by, create_date) ").append(
							" values (").append( strUserIndex ).append(", " ).append(
										strIsEmployment).append( ", " ).append(	strIsPromotion ).append( ", " ).append(strIsSkillLevel).append(
										", " ).append( strIsDemotion ).append( ", " ).append( strIsTransfer ).append( ", " ).append(strOthers ).append( ", " ).append(
										strSpecify ).append( ", '" ).append( 	strEffDate ).append( "', " ).append( strCurSection ).append(", " ).append(
										strCurDivision ).append( ", " ).append( strCurPosition ).append(", null, null, null, " ).append(
										strNewSection ).append( ", " ).append(strNewDivision ).append( ", " ).append(strNewPosition ).append(", null, null, null, " ).append(
										strReason ).append( ", "  ).append( strRemarks ).append( ", " ).append(strAuthID ).append( ", '"  ).append( 	WI.getTodaysDate() ).append("') ").toString();
			}
			else{
				// Update rewrites the flags, others, specify, effective date, new placement,
				// reason and remarks, resets the new grade, salary and allowance to null, and
				// leaves is_approved unchanged.
				strSQLQuery = new StringBuffer(" update hr_tamiya_notice set is_employment = ").append(
								strIsEmployment).append( ", is_promotion = " ).append( strIsPromotion ).append( ", is_skill_level = ").append( strIsSkillLevel ).append(
								", is_demotion = "	).append(strIsDemotion ).append( ", is_transfer = " ).append(strIsTransfer ).append( ", others = " ).append(
								strOthers ).append( ", specify = " ).append( strSpecify ).append( ", eff_date = '").append( strEffDate ).append("' ").append(
								", new_section = " ).append( strNewSection ).append( ", new_division = " ).append( strNewDivision ).append( ", new_position = " ).append(
								strNewPosition ).append( ", new_grade = null, new_salary = null, new_allowance = null "  ).append(
								", reason = " ).append( strReason ).append( ", remarks = " ).append( strRemarks ).append( ", last_mod_by = "  ).append(
								strAuthID ).append( ", last_mod_date = '" ).append(WI.getTodaysDate()).append("' ").append(
								" where notice_index = ").append(strInfoIndex).toString();
			}
			
			// A -1 is turned into an SQLException so insert and update failures share the catch
			// block's message and logging.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null,false) == -1)
					throw new SQLException();
		}
		catch(SQLException sqlE){
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		
		return new Vector();
	}	
}
