/*
 * Reads and writes an HR employee evaluation schema over JDBC, serving two evaluation cycles plus
 * their setup data. The quarterly cycle keys rows by user, quarter and year; the review-period
 * cycle keys rows by user and rp_index; administration covers review periods, activities and rater
 * weights. Each operation reads the editor from the session attribute userIndex and reads form
 * fields through WebInterface. It then builds SQL text and runs it through DBOperation, returning
 * a Vector, a value or true on success, or null or false with strErrMsg set. The two
 * create-records methods insert the rows that the edit and read methods later locate by index, so
 * they must run first.
 */
package hr;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.ConversionTable;
import utility.DBOperation;
import utility.WebInterface;

/**
 * The only per-instance state is the last failure message; the lock below is static, so it is
 * shared by every instance.
 */
public class GovtEvaluation {
	/**
	 * Written by every failing path and never reset by a successful call, so callers must check
	 * for a null or false return before trusting it.
	 */
	private String strErrMsg = null;
	/**
	 * Held by the four single-value update methods while they build and run their UPDATE, so those
	 * updates run one at a time across all instances and requests in the JVM.
	 */
	private static final Object APPLY_LOCK_COMMENT = new Object();
	
	/**
	 * Returns the message of the most recent failure on this instance, or null if nothing has
	 * failed yet.
	 */
	public String getErrMsg(){
		return strErrMsg;
	}
	
	/**
	 * Accepts exactly what Long.parseLong accepts: an optional sign and decimal digits within the
	 * long range. For example "42" and "-5" pass, while "", "1.0", " 7" and "9223372036854775808"
	 * fail. Callers use it on values that are appended unquoted into SQL.
	 */
	private boolean isInteger(String strValue) {
		try {
			Long.parseLong(strValue);
			return true;
		} catch(NumberFormatException nfe) {
			return false;
		}
	}
	
	// used in government rating to save teamwork
	public String ajaxUpdateGovtRatingTeamwork(DBOperation dbOP, HttpServletRequest req){
		// The session's userIndex identifies the editor and is written into last_mod_by; a missing
		// attribute is reported as a logout before any request field is read.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			strErrMsg = "You are logged out by system. Please login again.";
			return null;
		}
		WebInterface WI = new WebInterface(req);
		
		// new_value is taken as given, empty text included; only the row index is checked before
		// the UPDATE is built.
		String strNewValue      = WI.fillTextValue("new_value");
		String strTeamworkIndex = WI.fillTextValue("teamwork_index");

		String strSQLQuery = null;
		String strFinalValue = null;
		int iRowUpdated = 0;
		
		// teamwork_index is appended bare into the WHERE clause, so it must pass isInteger;
		// isInteger would also reject the empty string, so the length test only short-circuits it.
		if(strTeamworkIndex.length() == 0 || !isInteger(strTeamworkIndex)) {
			strErrMsg = "Incomplete fields.";
			return null;
		}

		// The raw submitted text is kept for the return value, while strNewValue is replaced by
		// the form getInsertValueForDB produces for the statement.
		strFinalValue = strNewValue;
		strNewValue = WI.getInsertValueForDB(strNewValue, false, null);

		try {
			// Building and executing both happen under the shared lock, so this update cannot
			// interleave with the other three single-value updates.
			synchronized(APPLY_LOCK_COMMENT) {
				strSQLQuery = new StringBuffer()
					.append(" update hr_quarter_eval_teamwork set rating = ")
					.append(strNewValue)
					.append(", last_mod_by = ").append(strAuthID)
					.append(", last_mod_date = '").append(WI.getTodaysDate())
					.append("' ")
					.append(" where teamwork_index = ").append(strTeamworkIndex)
					.toString();
	
				// executeUpdateWithTrans returns a row count. Any negative count is raised as
				// SQLException so the catch sets the message and prints the statement. Zero rows,
				// such as an unknown teamwork_index, is not negative and still counts as success.
				iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
				if(iRowUpdated < 0) {
					throw new SQLException();
				}
			} // synchronized
			
			// On success the caller receives the text as submitted, not the converted database
			// form.
			return strFinalValue;
		} catch (SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			// The statement is always built before the only throw point, so the printed text is
			// the exact UPDATE that failed.
			System.out.println(strSQLQuery);
			sqlE.printStackTrace();
			return null;
		}
	}
	
	// used in government evaluation to update critical factors agency ratings
	public String ajaxUpdateAgencyCF(DBOperation dbOP, HttpServletRequest req) {
		// Same session check as the teamwork update: no userIndex means no update and a logout
		// message.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are logged out by system. Please login again.";
			return null;
		}
		WebInterface WI = new WebInterface(req);
		
		String strNewValue   = WI.fillTextValue("new_value");
		String strECFIndex   = WI.fillTextValue("ecf_index");
		String strIsEmployee = WI.fillTextValue("is_employee");

		String strSQLQuery = null;
		String strFinalValue = null;
		int iRowUpdated = 0;
		
		// is_employee only has to be non-empty, and ecf_index must be an integer because it is
		// appended bare.
		if(strIsEmployee.length() == 0 || strECFIndex.length() == 0 || !isInteger(strECFIndex)) {
			strErrMsg = "Incomplete fields.";
			return null;
		}

		// The value "1" selects the supervisor_rate column and any other non-empty value, such as
		// "0" or "x", selects self_rate. The column name after SET therefore comes from these two
		// literals and never from the request.
		if(strIsEmployee.equals("1"))
			strIsEmployee = "supervisor_rate";
		else
			strIsEmployee = "self_rate";
		
		// As in the other single-value updates, the submitted text is returned unchanged while the
		// converted form goes into the SQL.
		strFinalValue = strNewValue;
		strNewValue = WI.getInsertValueForDB(strNewValue, false, null);

		try {
			synchronized(APPLY_LOCK_COMMENT) {
				strSQLQuery = new StringBuffer()
					.append(" update hr_eval_critical_factors set ")
					.append(strIsEmployee).append(" = ")
					.append(strNewValue)
					.append(", last_mod_by = ").append(strAuthID)
					.append(", last_mod_date = '").append(WI.getTodaysDate())
					.append("' ")
					.append(" where ecf_index = ").append(strECFIndex)
					.toString();
	
				// A negative count is raised as SQLException, while zero matched rows is reported
				// as success with the submitted value.
				iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
				if(iRowUpdated < 0) {
					throw new SQLException();
				}
			} // synchronized
			
			return strFinalValue;
		} catch (SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			System.out.println(strSQLQuery);
			sqlE.printStackTrace();
			return null;
		}
	}
	
	// used in govt rating evaluation to update one column of the employee's pa rating record
	public String ajaxUpdateGovtRatingPA(DBOperation dbOP, HttpServletRequest req) {
		// Editor identity comes from the session and is recorded in last_mod_by.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are logged out by system. Please login again.";
			return null;
		}
		WebInterface WI = new WebInterface(req);
		
		String strNewValue = WI.fillTextValue("new_value");
		String strField    = WI.fillTextValue("field");
		String strPAIndex  = WI.fillTextValue("pa_index");
		
		String strSQLQuery = null;
		String strFinalValue = null;
		int iRowUpdated = 0;
		
		// field must fully match [pa]_rating[12], so only p_rating1, p_rating2, a_rating1 or
		// a_rating2 can follow SET; matches() tests the whole string, so "p_rating12" fails.
		// pa_index is only required to be non-empty here.
		if(strField.length() == 0 || strPAIndex.length() == 0 || !strField.matches("[pa]_rating[12]")) {
			strErrMsg = "Incomplete fields.";
			return null;
		}
		
		// The returned value is the raw text; the SQL gets the converted form.
		strFinalValue = strNewValue;
		strNewValue = WI.getInsertValueForDB(strNewValue, false, null);

		try {
			synchronized(APPLY_LOCK_COMMENT) {
				// The column name is the validated field value, so the statement has the form
				// "update hr_quarter_eval_pa set a_rating2 = value, last_mod_by = editor, ...
				// where pa_index = index".
				strSQLQuery = new StringBuffer()
					.append(" update hr_quarter_eval_pa set ")
					.append(strField).append(" = ")
					.append(strNewValue)
					.append(", last_mod_by = ").append(strAuthID)
					.append(", last_mod_date = '").append(WI.getTodaysDate())
					.append("' ")
					.append(" where pa_index = ").append(strPAIndex)
					.toString();
	
				// Any negative row count becomes SQLException; zero matched rows still returns the
				// submitted text.
				iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
				if(iRowUpdated < 0) {
					throw new SQLException();
				}
			} // synchronized
			
			return strFinalValue;
		} catch (SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			System.out.println(strSQLQuery);
			sqlE.printStackTrace();
			return null;
		}
	}
	
	// used in govt rating to update values per employee
	public String ajaxUpdateGovtRatingValues(DBOperation dbOP, HttpServletRequest req) {
		// Editor identity comes from the session; without it nothing is read or written.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are logged out by system. Please login again.";
			return null;
		}
		WebInterface WI = new WebInterface(req);
		
		String strNewValue = WI.fillTextValue("new_value");
		String strRating   = WI.fillTextValue("rating");
		String strEVIndex  = WI.fillTextValue("ev_index");
		
		String strSQLQuery = null;
		String strFinalValue = null;
		int iRowUpdated = 0;
		
		// rating and ev_index only have to be non-empty here; ev_index is appended bare into the
		// WHERE clause.
		if(strRating.length() == 0 || strEVIndex.length() == 0) {
			strErrMsg = "Incomplete fields.";
			return null;
		}
		
		// Maps the numeric rating code to the column to update: 1 is supervisor_rate, 2 peer_rate,
		// 3 client_rate and 4 subordinate_rate. The column name comes from these literals, not
		// from the request.
		switch(Integer.parseInt(strRating)) {
			case 1:
				strRating = "supervisor_rate";
                                
                                break;
			case 2:
				strRating = "peer_rate";
                                
                                break;
			case 3:
				strRating = "client_rate";
                                
                                break;
			case 4:
				strRating = "subordinate_rate";
                                
                                break;
			default:
				strRating = "";
                                
                                break;
		}
		
		// The submitted text is kept for the return value, and its converted form is placed after
		// the chosen column.
		strFinalValue = strNewValue;
		strNewValue = WI.getInsertValueForDB(strNewValue, false, null);

		try {
			synchronized(APPLY_LOCK_COMMENT) {
				strSQLQuery = new StringBuffer()
					.append(" update hr_quarter_eval_values set ")
					.append(strRating).append(" = ")
					.append(strNewValue)
					.append(", last_mod_by = ").append(strAuthID)
					.append(", last_mod_date = '").append(WI.getTodaysDate())
					.append("' ")
					.append(" where ev_index = ").append(strEVIndex)
					.toString();
	
				// Negative counts are raised as SQLException; zero matched rows returns the
				// submitted value as success.
				iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
				if(iRowUpdated < 0) {
					throw new SQLException();
				}
			} // synchronized
			
			return strFinalValue;
		} catch (SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			System.out.println(strSQLQuery);
			sqlE.printStackTrace();
			return null;
		}
	}
	
	// used in administration to operate on review period information
	public Vector operateOnReviewPeriod(DBOperation dbOP, HttpServletRequest req, int iAction) {
		// iAction selects the operation: 0 soft-deletes a period, 3 lists one and 4 lists all.
		// Every other value falls through to add/edit validation, where 1 inserts and any other
		// value updates. Add, edit and delete return an empty Vector on success; failures return
		// null with strErrMsg set.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You have been logged out. Please login again.";
			return null;
		}
		WebInterface WI = new WebInterface(req);
		Vector vRetResult = new Vector();
		
		String strSQLQuery = null;
		ResultSet rs = null;
		String strInfoIndex = WI.fillTextValue("info_index");

		// Delete, show-one and edit put info_index unquoted into SQL, so it must be an integer;
		// add and list-all never read it.
		if((iAction == 0 || iAction == 2 || iAction == 3) && !isInteger(strInfoIndex)) {
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
		
		// Deletion is refused while any valid row in the critical factors, other data, cf rates,
		// other rates or performance tables still references this rp_index. The checks stop at the
		// first table that has one.
		if(iAction == 0) {
			// check if deletable
			
			strSQLQuery = new StringBuffer()
				.append(" select ecf_index from hr_eval_critical_factors ")
				.append(" where is_valid = 1 and rp_index = ").append(strInfoIndex)
				.toString();
			// A non-null result from getResultOfAQuery means at least one row came back; only that
			// fact is used, not the returned value.
			if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
				strErrMsg = "Cannot delete review period. Information already in use.";
				return null;
			}
			
			strSQLQuery = new StringBuffer()
				.append(" select eod_index from hr_eval_other_data ")
				.append(" where is_valid = 1 and rp_index = ").append(strInfoIndex)
				.toString();
			if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
				strErrMsg = "Cannot delete review period. Information already in use.";
				return null;
			}
			
			strSQLQuery = new StringBuffer()
				.append(" select cfr_index from hr_eval_cf_rates ")
				.append(" where is_valid = 1 and rp_index = ").append(strInfoIndex)
				.toString();
			if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
				strErrMsg = "Cannot delete review period. Information already in use.";
				return null;
			}
			
			strSQLQuery = new StringBuffer()
				.append(" select eor_index from hr_eval_other_rates ")
				.append(" where is_valid = 1 and rp_index = ").append(strInfoIndex)
				.toString();
			if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
				strErrMsg = "Cannot delete review period. Information already in use.";
				return null;
			}
			
			strSQLQuery = new StringBuffer()
				.append(" select ep_index from hr_eval_performance ")
				.append(" where is_valid = 1 and rp_index = ").append(strInfoIndex)
				.toString();
			if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
				strErrMsg = "Cannot delete review period. Information already in use.";
				return null;
			}
			
			// Soft delete: the row stays with is_valid = 0, and every read of hr_lhs_review_period
			// in this class filters on is_valid = 1.
			strSQLQuery = new StringBuffer()
				.append(" update hr_lhs_review_period set is_valid = 0 ")
				.append(" where rp_index = ").append(strInfoIndex)
				.toString();
			
			// Only -1 counts as failure here, while the single-value updates treat any negative
			// count as failure.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				strErrMsg = "Error in removing rating period information.";
				return null;
			}
			
			// An empty Vector rather than null lets the caller tell success apart from the null
			// error return.
			return new Vector();
		}
		
		// Show-one (3) narrows by rp_index and show-all (4) lists every valid period ordered by
		// r_year then r_month. The inner join to user_table omits any period whose creator has no
		// user_table row.
		if(iAction == 3 || iAction == 4) {
			strSQLQuery = 
				" select rp_index, rp_title, period_open_fr, period_open_to, r_month, "+
				" r_year, fname, mname, lname, hr_lhs_review_period.create_date "+
				" from hr_lhs_review_period "+
				" join user_table on (user_table.user_index = hr_lhs_review_period.created_by) "+
				" where hr_lhs_review_period.is_valid = 1 ";
			
			if(iAction == 3)
				strSQLQuery += " and rp_index = "+strInfoIndex;
			
			strSQLQuery += " order by r_year, r_month";
			
			try	{
				rs = dbOP.executeQuery(strSQLQuery);
				
				// Each period adds eight elements: index, title, open-from, open-to, month, year,
				// creator name and creation date. The dates go through
				// ConversionTable.convertMMDDYYYY and the name through formatName with style 4, so
				// readers step through the flat Vector in strides of eight.
				while(rs.next()) {
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(3)));
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(4)));
					vRetResult.addElement(rs.getString(5));
					vRetResult.addElement(rs.getString(6));
					vRetResult.addElement(WebInterface.formatName(rs.getString(7), rs.getString(8), rs.getString(9), 4));
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(10)));
				}
				rs.close();
				
				// No matching rows yields null with "No result found." rather than an empty
				// Vector, so callers tell an empty list from an error only by the message.
				if(vRetResult.size() != 0)
					return vRetResult;
				
				strErrMsg = "No result found.";
				return null;
			}
			catch(SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;	
			}
		}
		
		// add/edit
		String strRPTitle = WI.fillTextValue("rp_title");
		if(strRPTitle.length() == 0) {
			strErrMsg = "Please provide title.";
			return null;
		}
		// The title is converted once, and the converted form is used both in the duplicate check
		// and in the insert or update, so the compared and stored literals match.
		strRPTitle = WI.getInsertValueForDB(strRPTitle, true, null);
		
		String strDateFr = WI.fillTextValue("date_fr");
		// A null or empty conversion result is treated as an unreadable date and rejected with a
		// message asking for mm/dd/yyyy.
		strDateFr = ConversionTable.convertTOSQLDateFormat(strDateFr, false);
		if(strDateFr == null || strDateFr.length() == 0) {
			strErrMsg = "Please enter date from in mm/dd/yyyy format.";
			return null;
		}
		
		String strDateTo = WI.fillTextValue("date_to");
		strDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo, false);
		if(strDateTo == null || strDateTo.length() == 0) {
			strErrMsg = "Please enter date to in mm/dd/yyyy format.";
			return null;
		}
		
		// Titles must be unique among valid periods; on edit the row being edited is excluded, so
		// saving without changing the title passes.
		strSQLQuery = 
			" select rp_index from hr_lhs_review_period "+
			" where rp_title = "+strRPTitle+
			" and is_valid = 1 ";
			
		if(iAction == 2)
			strSQLQuery += " and rp_index <> "+strInfoIndex;
		
		if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
			strErrMsg = "Rating period information already exists.";
			return null;
		}
		
		// Rejects the new range if it meets any valid period. That covers an open-ended period
		// starting on or before either new date, an existing start or end inside the new range,
		// and an existing period that encloses or is enclosed by it. Example: existing 01/01 to
		// 03/31 and new 03/15 to 06/30 match because 03/31 lies between the new dates. Bounds are
		// inclusive, so a period starting on another's last day also conflicts.
		strSQLQuery = 
			" select rp_index from hr_lhs_review_period "+
			" where is_valid = 1 "+
			" and ("+
			"         (period_open_to is null and (period_open_fr <= '"+strDateFr+"' or period_open_fr <= '"+strDateTo+"')) "+
			"     or (period_open_fr >= '"+strDateFr+"' and period_open_fr <= '"+strDateTo+"' ) "+
			"     or (period_open_to >= '"+strDateFr+"' and period_open_to <= '"+strDateTo+"' ) "+
			"     or (period_open_fr <= '"+strDateFr+"' and period_open_to >= '"+strDateTo+"' ) "+
			"     or (period_open_fr >= '"+strDateFr+"' and period_open_to <= '"+strDateTo+"' ) "+
			" ) ";
		
		// Edit excludes its own row; otherwise every edit would collide with the period's current
		// dates.
		if(iAction == 2)
			strSQLQuery += " and rp_index <> "+strInfoIndex;
		
		if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
			strErrMsg = "Conflicting rating period dates.";
			return null;
		}
		
		
		try {
			// Insert and update both write r_month and r_year as null, even though the list query
			// orders by them.
			if(iAction == 1) {
				strSQLQuery = new StringBuffer()
					.append(" insert into hr_lhs_review_period ")
					.append(" (rp_title, period_open_fr, period_open_to, r_month, ")
					.append(" r_year, created_by, create_date) ")
					.append(" values (")
					.append(strRPTitle).append(", '")
					.append(strDateFr).append("', '")
					.append(strDateTo).append("', ")
					.append("null, null, ")
					.append(strAuthID).append(", '")
					.append(WI.getTodaysDate()).append("') ")
					.toString();
			} else {
				strSQLQuery = new StringBuffer()
					.append(" update hr_lhs_review_period ")
					.append(" set rp_title = ").append(strRPTitle)
					.append(", period_open_fr = '").append(strDateFr).append("'")
					.append(", period_open_to = '").append(strDateTo).append("'")
					.append(", r_month = null, r_year = null ")
					.append(", last_mod_by = ").append(strAuthID)
					.append(", last_mod_date = '").append(WI.getTodaysDate()).append("'")
					.append(" where rp_index = ").append(strInfoIndex)
					.toString();
			}
			
			// A -1 count is raised as SQLException so the catch reports it and prints the
			// statement.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		
		return new Vector();
	}
	
	// used in evaluation to get review period information
	public Vector getRatingPeriodInfo(DBOperation dbOP, HttpServletRequest req) {
		// Editor identity is only checked here, not written, since this method only reads.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You have been logged out. Please login again.";
			return null;
		}
		WebInterface WI = new WebInterface(req);
		Vector vRetResult = new Vector();
		
		String strSQLQuery = null;
		ResultSet rs = null;
		
		String strRPIndex = WI.fillTextValue("rp_index");
		// rp_index is appended bare into the query, so it must be a long-parsable integer.
		if(strRPIndex.length() == 0 || !isInteger(strRPIndex)) {
			strErrMsg = "Rating period information not found.";
			return null;
		}
		
		strSQLQuery = new StringBuffer()
			.append(" select rp_index, rp_title, period_open_fr, period_open_to, r_month, r_year ")
			.append(" from hr_lhs_review_period where is_valid = 1 and rp_index = ")
			.append(strRPIndex)
			.toString();
			
		try	{
			rs = dbOP.executeQuery(strSQLQuery);
			
			// Only the first row is read, giving six elements: index, title, open-from, open-to
			// (both via WI.formatDate style 6), month and year.
			if(rs.next()) {
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(WI.formatDate(rs.getDate(3), 6));
				vRetResult.addElement(WI.formatDate(rs.getDate(4), 6));
				vRetResult.addElement(rs.getString(5));
				vRetResult.addElement(rs.getString(6));
			}
			rs.close();
			
			// A missing or soft-deleted period yields null with "No result found.".
			if(vRetResult.size() != 0)
				return vRetResult;
			
			strErrMsg = "No result found.";
			return null;
		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;	
		}
	}
	
	// used in administration to operate on governmet activities
	public Vector operateOnGovtActivities(DBOperation dbOP, HttpServletRequest req, int iAction) {
		// iAction follows the same scheme as review periods: 0 soft-deletes, 3 shows one, 4 shows
		// all, 1 inserts and any other value updates. Success on a write returns an empty Vector.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You have been logged out. Please login again.";
			return null;
		}
		WebInterface WI = new WebInterface(req);
		Vector vRetResult = new Vector();
		
		String strSQLQuery = null;
		ResultSet rs = null;
		String strInfoIndex = WI.fillTextValue("info_index");

		// For activities info_index is only required to be non-empty, not checked with isInteger,
		// before it is appended to SQL.
		if((iAction == 0 || iAction == 2 || iAction == 3) && strInfoIndex.length() == 0) {
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
		
		// An activity can be deleted only while no valid quarterly work row and no valid
		// performance row refers to it.
		if(iAction == 0) {
			try {
				// check if deletable;
				strSQLQuery = new StringBuffer()
					.append(" select work_index from hr_quarter_eval_work ")
					.append(" where is_valid = 1 and activity_index = ").append(strInfoIndex)
					.toString();
				if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
					strErrMsg = "Cannot delete activity. Information already in use.";
					return null;
				}
				
				strSQLQuery = new StringBuffer()
					.append(" select ep_index from hr_eval_performance ")
					.append(" where is_valid = 1 and activity_index = ").append(strInfoIndex)
					.toString();
				if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
					strErrMsg = "Cannot delete activity. Information already in use.";
					return null;
				}
				
				// The soft delete records who made it and when. The activity then drops out of
				// listings and out of the valid-activity lists that both create-records methods
				// copy from.
				strSQLQuery = new StringBuffer()
					.append(" update hr_govt_activities set is_valid = 0 , last_mod_by = ")
					.append(strAuthID)
					.append(", last_mod_date = '").append(WI.getTodaysDate()).append("' ")
					.append(" where activity_index = ").append(strInfoIndex)
					.toString();
	
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			}
			catch(SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			
			return new Vector();
		}
		
		// Show-one adds the activity_index filter; both forms order by activity name.
		if(iAction == 3 || iAction == 4) {
			strSQLQuery = 
				" select activity_index, activity_name, weight, unit "+
				" from hr_govt_activities where is_valid = 1 ";

			if(iAction == 3)
				strSQLQuery += " and activity_index = "+strInfoIndex;
			
			strSQLQuery += " order by activity_name ";
			
			try	{
				rs = dbOP.executeQuery(strSQLQuery);
				
				// Each activity adds four elements: index, name, weight and unit.
				while(rs.next()) {
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(rs.getString(4));
				}
				rs.close();
				
				// An empty result returns null with "No result found.", not an empty Vector.
				if(vRetResult.size() != 0)
					return vRetResult;
				
				strErrMsg = "No result found.";
				return null;
			}
			catch(SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;	
			}
		}
		
		// add/edit
		String strActivityName = WI.fillTextValue("activity_name");
		if(strActivityName.length() == 0) {
			strErrMsg = "Please provide activity_name.";
			return null;
		}
		// The name is converted once, and that form is used both in the duplicate check and in the
		// write.
		strActivityName = WI.getInsertValueForDB(strActivityName, true, null);
		
		String strWeight = WI.fillTextValue("weight");
		if(strWeight.length() == 0) {
			strErrMsg = "Please provide weight.";
			return null;
		}
		// Weight must parse as a double greater than zero. The range check throws the same
		// NumberFormatException as the parser, so "0", "-1" and "abc" all get the same message.
		double dWeight = 0d;
		try {
			dWeight = Double.parseDouble(strWeight);
			if(dWeight <= 0d)
				throw new NumberFormatException();
		} catch(NumberFormatException nfe) {
			strErrMsg = "Please provide valid value for weight.";
			return null;
		}
		
		String strUnit = WI.fillTextValue("unit");
		if(strUnit.length() == 0) {
			strErrMsg = "Please provide unit of measure.";
			return null;
		}
		// The unit is required and converted the same way as the name before being appended.
		strUnit = WI.getInsertValueForDB(strUnit, true, null);
		
		// Activity names must be unique among valid activities, and edit excludes its own row so
		// an unchanged name passes.
		strSQLQuery = 
			" select activity_index from hr_govt_activities "+
			" where is_valid = 1 and activity_name = "+strActivityName;
			
		if(iAction == 2)
			strSQLQuery += " and activity_index <> "+strInfoIndex;
		
		if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
			strErrMsg = "Activity information already exists.";
			return null;
		}
		
		try {
			if(iAction == 1) {
				// The parsed double, not the raw text, is appended to the SQL, so "2.50" is stored
				// as 2.5 and "1e3" as 1000.0.
				strSQLQuery = new StringBuffer()
					.append(" insert into hr_govt_activities ")
					.append(" (activity_name, weight, unit, created_by, create_date) ")
					.append(" values (")
					.append(strActivityName).append(", ")
					.append(dWeight).append(", ")
					.append(strUnit).append(", ")
					.append(strAuthID).append(", '")
					.append(WI.getTodaysDate()).append("') ")
					.toString();
			} else {
				strSQLQuery = new StringBuffer()
					.append(" update hr_govt_activities set activity_name = ")
					.append(strActivityName)
					.append(", weight = ").append(dWeight)
					.append(", unit = ").append(strUnit)
					.append(", last_mod_by = ").append(strAuthID)
					.append(", last_mod_date = '").append(WI.getTodaysDate()).append("' ")
					.append(" where activity_index = ").append(strInfoIndex)
					.toString();
			}
			
			// -1 is raised as SQLException and reported through the shared catch.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		
		return new Vector();
	}
	
	// used in government evaluation to get employee rating
	public Vector getEmployeeValuesRating(DBOperation dbOP, HttpServletRequest req, String strUserIndex) {
		// Only checks that a session user exists; the editor's index is not otherwise used by this
		// read.
		if(req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		WebInterface WI = new WebInterface(req);
		
		String strSQLQuery = null;
		ResultSet rs = null;
		
		Vector vRetResult = new Vector();
		Vector vSupRates  = new Vector();
		Vector vSubRates  = new Vector();
		Vector vClientRates = new Vector();
		Vector vPeerRates   = new Vector();
		
		String strQuarter = WI.fillTextValue("quarter");
		if(strQuarter.length() == 0) {
			strErrMsg = "Please provide quarter information.";
			return null;
		}
		String strYear = WI.fillTextValue("year");
		if(strYear.length() == 0) {
			strErrMsg = "Please provide year information.";
			return null;
		}
		
		// Quarter and year are appended bare to the query, so both must be integers, for example
		// quarter "2" and year "2019".
		if(!isInteger(strQuarter) || !isInteger(strYear)) {
			strErrMsg = "Please provide valid quarter and year information.";
			return null;
		}
		
		// Only preloaded values with is_included = 1 are returned, joined to the employee's
		// quarterly rows by values_index.
		strSQLQuery = new StringBuffer()
			.append(" select value_name, supervisor_rate, subordinate_rate, client_rate, peer_rate ")
			.append(" from hr_quarter_eval_values ")
			.append(" join hr_govt_preload_values on (hr_quarter_eval_values.values_index = hr_govt_preload_values.values_index) ")
			.append(" where is_valid = 1 and is_included = 1 ")
			.append(" and user_index = ").append(strUserIndex)
			.append(" and quarter = ").append(strQuarter)
			.append(" and year = ").append(strYear)
			.toString();
		
		try {
			rs = dbOP.executeQuery(strSQLQuery);
			// Each row feeds four parallel Vectors, one per rater type, each holding (value name,
			// rate) pairs.
			while(rs.next()) {
				vSupRates.addElement(rs.getString(1));
				vSupRates.addElement(rs.getString(2));
				
				vSubRates.addElement(rs.getString(1));
				vSubRates.addElement(rs.getString(3));
				
				vClientRates.addElement(rs.getString(1));
				vClientRates.addElement(rs.getString(4));
				
				vPeerRates.addElement(rs.getString(1));
				vPeerRates.addElement(rs.getString(5));
			}
			rs.close();
	
			// Every row adds to all four Vectors, so the sizes are always equal and this test
			// means "no rows". That case returns null without setting strErrMsg.
			if(vSupRates.size() == 0 || vSubRates.size() == 0 || vClientRates.size() == 0 || 
				vPeerRates.size() == 0)
				return null;
			
			// The outer Vector holds the four pair lists in the order supervisor, subordinate,
			// client, peer.
			vRetResult.addElement(vSupRates);
			vRetResult.addElement(vSubRates);
			vRetResult.addElement(vClientRates);
			vRetResult.addElement(vPeerRates);
			
			return vRetResult;
		} catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}
	
	// used in evaluation to create review period evaluation records for employees
	public boolean createReviewPeriodEvaluationRecords(DBOperation dbOP, HttpServletRequest req, 
														String strUserIndex) {
		// The session user becomes created_by on every row this method inserts.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return false;
		}
		WebInterface WI = new WebInterface(req);
		
		String strSQLQuery = null;
		ResultSet rs = null;
		
		// rp_index only has to be non-empty before it is appended into the inserts and lookups.
		String strRPIndex = WI.fillTextValue("rp_index");
		if(strRPIndex.length() == 0) {
			strErrMsg = "Please provide review period information.";
			return false;
		}
		
		// Every step inserts only what is missing for this user and review period. A repeat call
		// therefore adds rows only for critical factors or activities introduced since, plus any
		// of the single rows that are absent.
		try {
			// insert for list of critical factors
			strSQLQuery = new StringBuffer()
				.append(" insert into hr_eval_critical_factors ")
				.append(" (user_index, rp_index, cf_index,  supervisor_rate, self_rate, created_by, create_date) ")
				.append(" values (")
				.append(strUserIndex).append(", ")
				.append(strRPIndex).append(", ")
				.append("?, null, null, ")
				.append(strAuthID).append(", '")
				.append(WI.getTodaysDate())
				.append("') ")
				.toString();
			// The insert is prepared once with cf_index as its only placeholder, and all other
			// values are fixed in the SQL text. It runs once per missing factor through the
			// PreparedStatement itself, not through executeUpdateWithTrans, and its row counts are
			// not checked.
			PreparedStatement pstmt = dbOP.getPreparedStatement(strSQLQuery);
			
			// NOT EXISTS returns every preloaded critical factor that has no valid row for this
			// user and period; the preload table itself is not filtered on any flag.
			strSQLQuery = new StringBuffer()
				.append(" select cf_index from hr_eval_preload_cf ")
				.append(" where not exists( ")
				.append("   select * from hr_eval_critical_factors where is_valid = 1 ")
				.append("   and user_index = ").append(strUserIndex)
				.append("   and rp_index = ").append(strRPIndex)
				.append("   and cf_index = hr_eval_preload_cf.cf_index ")
				.append(" ) ")
				.toString();
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				pstmt.setString(1, rs.getString(1));
				pstmt.executeUpdate();
			}
			rs.close();
		
			// create record for hr_eval_cf_rates for part 2
			strSQLQuery = new StringBuffer()
				.append(" select cfr_index from hr_eval_cf_rates where is_valid = 1 ")
				.append(" and part = 2 ")
				.append(" and user_index = ").append(strUserIndex)
				.append(" and rp_index = ").append(strRPIndex)
				.toString();
			if(dbOP.getResultOfAQuery(strSQLQuery, 0) == null) {
				strSQLQuery = new StringBuffer()
					.append(" insert into hr_eval_cf_rates ")
					.append(" (user_index, rp_index, part, subordinate, peer, client, created_by, create_date) ")
					.append(" values (")
					.append(strUserIndex).append(", ")
					.append(strRPIndex).append(", ")
					.append(" 2, null, null, null, ")
					.append(strAuthID).append(", '").append(WI.getTodaysDate())
					.append("')")
					.toString();
				   
				// Single-row inserts go through executeUpdateWithTrans, and -1 is raised as
				// SQLException.
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			}
			
			// create record for hr_eval_performance
			strSQLQuery = new StringBuffer()
				.append(" insert into hr_eval_performance ")
				.append(" (user_index, rp_index, activity_index, ")
				.append(" qn_target, qn_accomp, ql_target, ql_accomp, t_target, t_accomp, ")
				.append(" sup_qn, sup_ql, sup_t, emp_qn, emp_ql, emp_t, created_by, create_date) ")
				.append(" values (")
				.append(strUserIndex).append(", ")
				.append(strRPIndex).append(", ")
				.append("?, null, null, null, null, null, ")
				.append(" null, null, null, null, null, null, null, ")
				.append(strAuthID).append(", '")
				.append(WI.getTodaysDate())
				.append("') ")
				.toString();
		// Prepared once with activity_index as the placeholder and executed per missing activity,
		// like the critical-factor insert above.
		PreparedStatement pstmtPerf = dbOP.getPreparedStatement(strSQLQuery);
			
			// Only activities still valid are copied, so a soft-deleted activity gets no new
			// performance rows.
			strSQLQuery = new StringBuffer()
				.append(" select activity_index from hr_govt_activities ")
				.append(" where is_valid = 1 and not exists( ")
				.append("   select * from hr_eval_performance where is_valid = 1 ")
				.append("   and user_index = ").append(strUserIndex)
				.append("   and rp_index = ").append(strRPIndex)
				.append("   and activity_index = hr_govt_activities.activity_index ")
				.append(" ) ")
				.toString();
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				pstmtPerf.setString(1, rs.getString(1));
				pstmtPerf.executeUpdate();
			}
			rs.close();
			
			// create record for hr_eval_cf_rates for part 1
			strSQLQuery = new StringBuffer()
				.append(" select cfr_index from hr_eval_cf_rates where is_valid = 1 ")
				.append(" and part = 1 ")
				.append(" and user_index = ").append(strUserIndex)
				.append(" and rp_index = ").append(strRPIndex)
				.toString();
			// Part 1 is checked and created the same way as part 2.
			if(dbOP.getResultOfAQuery(strSQLQuery, 0) == null) {
				strSQLQuery = new StringBuffer()
					.append(" insert into hr_eval_cf_rates ")
					.append(" (user_index, rp_index, part, subordinate, peer, client, created_by, create_date) ")
					.append(" values (")
					.append(strUserIndex).append(", ")
					.append(strRPIndex).append(", ")
					.append(" 1, null, null, null, ")
					.append(strAuthID).append(", '").append(WI.getTodaysDate())
					.append("')")
					.toString();
				   
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			}
			
			// create record for hr_eval_other_data
			strSQLQuery = new StringBuffer()
				.append(" select eod_index from hr_eval_other_data where is_valid = 1 ")
				.append(" and user_index = ").append(strUserIndex)
				.append(" and rp_index = ").append(strRPIndex)
				.toString();
			// At most one other-data row per user and period is created, with comments and
			// add_rating null.
			if(dbOP.getResultOfAQuery(strSQLQuery, 0) == null) {
				strSQLQuery = new StringBuffer()
					.append(" insert into hr_eval_other_data ")
					.append(" (user_index, rp_index, comments, add_rating, created_by, create_date) ")
					.append(" values (")
					.append(strUserIndex).append(", ")
					.append(strRPIndex).append(", ")
					.append(" null, null, ")
					.append(strAuthID).append(", '").append(WI.getTodaysDate())
					.append("')")
					.toString();
				   
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			}
		}
		catch(SQLException sqlE) {
			// The printed statement is whichever one was built last, which may be a lookup rather
			// than the insert that failed.
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			
			return false;
		}
		
		return true;
	}
	
	// used in performance evaluation to edit entries for additional data.
	public boolean editEmployeePerfOtherData(DBOperation dbOP, HttpServletRequest req) {
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return false;
		}
		WebInterface WI = new WebInterface(req);
		
		String strSQLQuery = null;
		
		// edit_other_data carries the eod_index of the row to update.
		String strInfoIndex = WI.fillTextValue("edit_other_data");
		if(strInfoIndex.length() == 0) {
			strErrMsg = "Other data reference not found.";
			return false;
		}
		
		// Comments are optional; the converted form of whatever was submitted, empty included, is
		// written.
		String strComments = WI.getInsertValueForDB(WI.fillTextValue("comments"), true, null);
		// add_rating is optional. Empty becomes a Java null, which StringBuffer appends as the
		// text null, so the column is set to SQL null. Otherwise it must parse as a number from 0
		// to 10 inclusive: "7.5" and "10" pass, "10.01" and "-1" fail.
		String strAddRating = WI.fillTextValue("add_rating");
		if(strAddRating.length() == 0)
			strAddRating = null;
		else {
			try {
				if(Double.parseDouble(strAddRating) < 0d || Double.parseDouble(strAddRating) > 10d)
					throw new NumberFormatException();
			} catch(NumberFormatException nfe) {
				strErrMsg = "Please provide valid value for additional rating.";
				return false;
			}
		}
		
		try {
			// add_rating is written as the submitted text, not the parsed double, once it has
			// passed the range check.
			strSQLQuery = new StringBuffer()
				.append(" update hr_eval_other_data set comments = ")
				.append(strComments)
				.append(", add_rating = ").append(strAddRating)
				.append(", last_mod_by = ").append(strAuthID)
				.append(", last_mod_date = '").append(WI.getTodaysDate()).append("' ")
				.append(" where eod_index = ").append(strInfoIndex)
				.toString();
			
			// -1 is raised as SQLException; zero matched rows still returns true.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return false;
		}
		
		return true;
	}
	
	// used in performance evaluation to get employee agency evaluation records
	public Vector getEmployeeAgencyEvaluationRecords(DBOperation dbOP, HttpServletRequest req, 
														String strUserIndex) {
		// Reads everything the review-period evaluation form needs for one user and the request's
		// rp_index.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		WebInterface WI = new WebInterface(req);
		
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vTemp = null;
		Vector vRetResult = new Vector();
		
		String strRPIndex = WI.fillTextValue("rp_index");
		if(strRPIndex.length() == 0) {
			strErrMsg = "Please provide review period information.";
			return null;
		}
		
		// Returns four inner Vectors in fixed positions: 0 critical factors (7 per row), 1 cf
		// rates (5 per row, part 1 first), 2 performance (17 per row), 3 other data (3 per row).
		// Empty inner Vectors are kept, so callers can index by position without size checks.
		try {
			// get list of critical factors
			vTemp = new Vector();
			// Joins each factor row to its preload entry for name, description and
			// supervisor_only. The seven elements per row are index, cf_index, name, description,
			// supervisor_only, supervisor rate and self rate.
			strSQLQuery = new StringBuffer()
				.append(" select ecf_index, hr_eval_critical_factors.cf_index, cf_name,  cf_desc, ")
				.append(" supervisor_only, supervisor_rate, self_rate ")
				.append(" from hr_eval_critical_factors ")
				.append(" join hr_eval_preload_cf on (hr_eval_preload_cf.cf_index = hr_eval_critical_factors.cf_index) ")
				.append(" where is_valid = 1 and user_index = ")
				.append(strUserIndex).append(" and rp_index = ")
				.append(strRPIndex)
				.toString();
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				vTemp.addElement(rs.getString(1));
				vTemp.addElement(rs.getString(2));
				vTemp.addElement(rs.getString(3));
				vTemp.addElement(rs.getString(4));
				vTemp.addElement(rs.getString(5));
				vTemp.addElement(rs.getString(6));
				vTemp.addElement(rs.getString(7));
			}
			rs.close();
			vRetResult.addElement(vTemp);
			
			// get cf rates
			vTemp = new Vector();
			// Ordering by part places the part 1 row's five elements before part 2's.
			strSQLQuery = new StringBuffer()
				.append(" select cfr_index, subordinate, peer, client, part ")
				.append(" from hr_eval_cf_rates where is_valid = 1 ")
				.append(" and user_index = ").append(strUserIndex)
				.append(" and rp_index = ").append(strRPIndex)
				.append(" order by part asc ")
				.toString();
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				vTemp.addElement(rs.getString(1));
				vTemp.addElement(rs.getString(2));
				vTemp.addElement(rs.getString(3));
				vTemp.addElement(rs.getString(4));
				vTemp.addElement(rs.getString(5));
			}
			rs.close();
			vRetResult.addElement(vTemp);
			
			// get performance evaluation information
			vTemp = new Vector();
			// Joins each performance row to its activity for name, weight and unit; is_valid is
			// qualified because both tables carry it.
			strSQLQuery = new StringBuffer()
				.append(" select ep_index, hr_eval_performance.activity_index, activity_name, weight, unit, ")
				.append(" qn_target, qn_accomp, ql_target, ql_accomp, t_target, t_accomp, ")
				.append(" sup_qn, sup_ql, sup_t, emp_qn, emp_ql, emp_t ")
				.append(" from hr_eval_performance ")
				.append(" join hr_govt_activities on (hr_govt_activities.activity_index = hr_eval_performance.activity_index) ")
				.append(" where hr_eval_performance.is_valid = 1 and user_index = ")
				.append(strUserIndex).append(" and rp_index = ")
				.append(strRPIndex)
				.toString();
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				// Seventeen elements per activity: index, activity index, name, weight, unit, then
				// the six target and accomplished values and the six supervisor and employee
				// ratings in SELECT order.
				vTemp.addElement(rs.getString(1));
				vTemp.addElement(rs.getString(2));
				vTemp.addElement(rs.getString(3));
				vTemp.addElement(rs.getString(4));
				vTemp.addElement(rs.getString(5));
				vTemp.addElement(rs.getString(6));
				vTemp.addElement(rs.getString(7));
				vTemp.addElement(rs.getString(8));
				vTemp.addElement(rs.getString(9));
				vTemp.addElement(rs.getString(10));
				vTemp.addElement(rs.getString(11));
				vTemp.addElement(rs.getString(12));
				vTemp.addElement(rs.getString(13));
				vTemp.addElement(rs.getString(14));
				vTemp.addElement(rs.getString(15));
				vTemp.addElement(rs.getString(16));
				vTemp.addElement(rs.getString(17));
			}
			rs.close();
			vRetResult.addElement(vTemp);
			
			// get evaluation other data
			vTemp = new Vector();
			strSQLQuery = new StringBuffer()
				.append(" select eod_index, comments, add_rating ")
				.append(" from hr_eval_other_data where is_valid = 1 ")
				.append(" and user_index = ").append(strUserIndex)
				.append(" and rp_index = ").append(strRPIndex)
				.toString();
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				vTemp.addElement(rs.getString(1));
				vTemp.addElement(rs.getString(2));
				vTemp.addElement(rs.getString(3));
			}
			rs.close();
			vRetResult.addElement(vTemp);
			
			// Returned even when every inner Vector is empty; only an SQLException gives null.
			return vRetResult;
		} catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}
	
	// used in performance evaluation to get printed data of critical factor and other rates.
	public Vector getCriticalFactorsForPrinting(DBOperation dbOP, HttpServletRequest req, 
										String strUserIndex) {
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		WebInterface WI = new WebInterface(req);
		
		String strSQLQuery = null;
		ResultSet rs = null;
		
		Vector vRetResult = new Vector();
		String strRPIndex = WI.fillTextValue("rp_index");
		if(strRPIndex.length() == 0) {
			strErrMsg = "Rating period information not found.";
			return null;
		}
		
		// Same critical-factor query as the evaluation form, laid out seven elements per row.
		strSQLQuery = new StringBuffer()
			.append(" select ecf_index, hr_eval_critical_factors.cf_index, cf_name,  cf_desc, ")
			.append(" supervisor_only, supervisor_rate, self_rate ")
			.append(" from hr_eval_critical_factors ")
			.append(" join hr_eval_preload_cf on (hr_eval_preload_cf.cf_index = hr_eval_critical_factors.cf_index) ")
			.append(" where is_valid = 1 and user_index = ")
			.append(strUserIndex).append(" and rp_index = ")
			.append(strRPIndex)
			.toString();
		
		try { 
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(rs.getString(4));
				vRetResult.addElement(rs.getString(5));
				vRetResult.addElement(rs.getString(6));
				vRetResult.addElement(rs.getString(7));
			}
			rs.close();
			
			// With no critical-factor rows for this user and period, nothing else is read.
			if(vRetResult.size() == 0) {
				strErrMsg = "No result found.";
				return null;
			}
			
			// Other rates are folded into one extra seven-element row after the factors. It holds
			// the descriptions joined with ", ", the supervisor-side average and the employee-side
			// average. Example: supervisor rates 8 and 6 and one employee rate 9 give "7.0" and
			// "9.0".
			String strOthers = "";
			int iEmpRate = 0;
			int iSupRate = 0;
			int iCountEmp = 0;
			int iCountSup = 0;
			
			strSQLQuery = new StringBuffer()
				.append(" select rate_desc, rate, is_supervisor ")
				.append(" from hr_eval_other_rates ")
				.append(" where is_valid = 1 ")
				.append(" and user_index = ").append(strUserIndex)
				.append(" and rp_index = ").append(strRPIndex)
				.toString();
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				if(strOthers.length() > 0)
					strOthers = strOthers + ", "+rs.getString(1);
				else
					strOthers = rs.getString(1);
					
				// is_supervisor is compared as the string "1"; any other value counts toward the
				// employee side.
				if(rs.getString(3).equals("1")) {
					iSupRate += rs.getInt(2);
					++iCountSup;
				} else {
					iEmpRate += rs.getInt(2);
					++iCountEmp;
				}
			}
			rs.close();
			
			// The extra row mirrors the factor layout: null index and cf_index, a fixed label, the
			// joined descriptions through WI.getStrValue, "0" for supervisor_only, then each
			// average or null when that side has no rates.
			vRetResult.addElement(null);
			vRetResult.addElement(null);
			vRetResult.addElement("OTHERS (Specify)");
			vRetResult.addElement(WI.getStrValue(strOthers, null));
			vRetResult.addElement("0");
			if(iCountSup == 0)
				vRetResult.addElement(null);
			else
				vRetResult.addElement(Double.toString((double)iSupRate / (double)iCountSup));
			if(iCountEmp == 0)
				vRetResult.addElement(null);
			else
				vRetResult.addElement(Double.toString((double)iEmpRate / (double)iCountEmp));
			
			// The supervisor count is every preloaded factor, plus one when any supervisor-side
			// other rate exists.
			strSQLQuery = " select count(*) from hr_eval_preload_cf ";
			int iEntriesSupervisor = Integer.parseInt(dbOP.getResultOfAQuery(strSQLQuery, 0));
			int iEntriesEmployee   = iEntriesSupervisor;
			
			if(iCountSup > 0)
				++iEntriesSupervisor;
				
			// The employee count leaves out supervisor_only factors and adds one when any
			// employee-side rate exists. Example: 10 factors, 2 supervisor-only, supervisor rates
			// present, no employee rates gives supervisor 11 and employee 8.
			strSQLQuery = " select count(*) from hr_eval_preload_cf where supervisor_only = 1 ";
			int iSupervisorOnly = Integer.parseInt(dbOP.getResultOfAQuery(strSQLQuery, 0));
			iEntriesEmployee -= iSupervisorOnly;
			
			if(iCountEmp > 0)
				++iEntriesEmployee;
						
			// Inserting the employee count at 0 and then the supervisor count at 0 leaves
			// supervisor at position 0, employee at 1, and the factor rows starting at 2.
			vRetResult.insertElementAt(Integer.toString(iEntriesEmployee), 0);
			vRetResult.insertElementAt(Integer.toString(iEntriesSupervisor), 0);
			
			return vRetResult;
		} catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println();
			return null;
		}
	}
	
	// Used in performance evaluation to edit values for other rates
	public boolean editCFOtherRates(DBOperation dbOP, HttpServletRequest req) {
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return false;
		}
		WebInterface WI = new WebInterface(req);
		
		String strSQLQuery = null;

		// rp_index must be present, though the UPDATE itself keys only on cfr_index.
		String strRPIndex = WI.fillTextValue("rp_index");
		if(strRPIndex.length() == 0) {
			strErrMsg = "Rating period information not found.";
			return false;
		}
		
		// iIndex is the suffix of the form field names; for iIndex "2" the rates come from
		// subordinate_2, peer_2 and client_2.
		String strIIndex = WI.fillTextValue("iIndex");
		if(strIIndex.length() == 0) {
			strErrMsg = "Reference index missing.";
			return false;
		}
		
		// edit_cf_other_rates carries the cfr_index of the row to update.
		String strInfoIndex = WI.fillTextValue("edit_cf_other_rates");
		if(strInfoIndex.length() == 0) {
			strErrMsg = "Reference index is missing. Please try again.";
			return false;
		}
		
		// Each rate passes through WI.getStrValue with a null default. A null result skips
		// validation and, when appended, writes the literal null into that column.
		String strSubordinate = WI.getStrValue(WI.fillTextValue("subordinate_"+strIIndex), null);
		String strPeer = WI.getStrValue(WI.fillTextValue("peer_"+strIIndex), null);
		String strClient = WI.getStrValue(WI.fillTextValue("client_"+strIIndex), null);
		
		// Each rate that is present must be between 0 and 10 inclusive. The three checks are
		// written differently but apply the same rule, and the first one that fails decides the
		// message.
		if(strSubordinate != null) {
			try {
				if(Double.parseDouble(strSubordinate) < 0 || Double.parseDouble(strSubordinate) > 10)
					throw new NumberFormatException();
			} catch(NumberFormatException nfe) {
				strErrMsg = "Please provide valid value for subordinate rate.";
				return false;
			}
		}
		
		try {
			if(strPeer != null && (Double.parseDouble(strPeer) < 0 || Double.parseDouble(strPeer) > 10))
					throw new NumberFormatException();
		} catch(NumberFormatException nfe) {
			strErrMsg = "Please provide valid value for peer rate.";
			return false;
		}
		
		try {
			if(strClient != null && (Double.parseDouble(strClient) < 0 || Double.parseDouble(strClient) > 10))
					throw new NumberFormatException();
		} catch(NumberFormatException nfe) {
			strErrMsg = "Please provide valid value for client rate.";
			return false;
		}
		
		try {
			// Rates are written as the submitted text once they have passed the range checks.
			strSQLQuery = new StringBuffer()
				.append(" update hr_eval_cf_rates set subordinate = ").append(strSubordinate)
				.append(", peer = ").append(strPeer)
				.append(", client = ").append(strClient)
				.append(", last_mod_by = ").append(strAuthID)
				.append(", last_mod_date = '").append(WI.getTodaysDate()).append("' ")
				.append(" where cfr_index = ").append(strInfoIndex)
				.toString();
			
			// -1 is raised as SQLException; zero matched rows still returns true.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			System.out.println(strSQLQuery);
			sqlE.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	// used in evaluation to add/edit/delete computation of additional government rate
	public Vector operateOnOtherCFRAtes(DBOperation dbOP, HttpServletRequest req, int iAction) {
		// iAction 0 soft-deletes, 3 and 4 show, 1 inserts and any other value updates. Add, edit
		// and delete return an empty Vector on success.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		WebInterface WI = new WebInterface(req);
		
		String strSQLQuery = null;
		ResultSet rs = null;
		
		Vector vRetResult = new Vector();
		
		// The user and period come from the request fields user_index and rp_index, not from a
		// method argument.
		String strUserIndex = WI.fillTextValue("user_index");
		String strRPIndex   = WI.fillTextValue("rp_index");
		String strInfoIndex = WI.fillTextValue("info_index");
		
		if((iAction == 0 || iAction == 2 || iAction == 3) && strInfoIndex.length() == 0) {
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
		
		// delete
		if(iAction == 0) {
			try {
				strSQLQuery = new StringBuffer()
					.append(" update hr_eval_other_rates set is_valid = 0 , last_mod_by  = ")
					.append(strAuthID)
					.append(", last_mod_date = '").append(WI.getTodaysDate())
					.append("' ")
					.append(" where eor_index = ").append(strInfoIndex)
					.toString();
				
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			} catch(SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			
			return new Vector();
		}
		
		// show
		if(iAction == 3 || iAction == 4) {
			// Lists the valid other rates for this user and period, four elements per row: index,
			// description, rate and is_supervisor. Show-one narrows to one eor_index.
			strSQLQuery = new StringBuffer()
				.append(" select eor_index, rate_desc, rate, is_supervisor ")
				.append(" from hr_eval_other_rates where is_valid = 1 ")
				.append(" and user_index = ").append(strUserIndex)
				.append(" and rp_index = ").append(strRPIndex)
				.toString();
				
			if(iAction == 3)
				strSQLQuery += " and eor_index = "+strInfoIndex;
			
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				
				while(rs.next()) {
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(rs.getString(4));
				}
				rs.close();
			
				// An empty result returns null with "No result found.".
				if(vRetResult.size() != 0)
					return vRetResult;
				
				strErrMsg = "No result found.";
				return null;
			} catch(SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}	
		}
		
		// add/edit
		String strIsSupervisor = WI.getStrValue(WI.fillTextValue("is_supervisor"), "0");
		
		String strRateDesc = WI.fillTextValue("rate_desc");
		if(strRateDesc.length() == 0) {
			strErrMsg = "Please provide other rate description.";
			return null;
		}
		// The converted description is used in both the duplicate check and the write.
		strRateDesc = WI.getInsertValueForDB(strRateDesc, true, null);
		
		String strRate = WI.fillTextValue("rate");
		if(strRate.length() == 0) {
			strErrMsg = "Please provide rate information";
			return null;
		}
		// The rate only has to parse as a double; no range applies here, unlike the 0 to 10 checks
		// elsewhere.
		try {
			Double.parseDouble(strRate);
		} catch(NumberFormatException nfe) {
			strErrMsg = "Please provide valid value for rate.";
			return null;
		}
		// Both values are appended bare, so both must be integers; this runs only after the
		// description and rate checks have passed.
		if(!isInteger(strIsSupervisor) || !isInteger(strUserIndex)) {
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
		
		// A description may appear once per side for the same user and period, so the same text
		// can exist as both a supervisor and an employee rate. Edit excludes its own row.
		strSQLQuery = new StringBuffer()
			.append(" select eor_index from hr_eval_other_rates ")
			.append(" where is_valid = 1 and user_index = ").append(strUserIndex)
			.append(" and rp_index = ").append(strRPIndex)
			.append(" and rate_desc =  ").append(strRateDesc)
			.append(" and is_supervisor = ").append(strIsSupervisor)
			.toString();
			
		if(iAction == 2)
			strSQLQuery += " and eor_index <> "+strInfoIndex;
			
		if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
			strErrMsg = "Information already exists.";
			return null;
		}
		
		try {
			if(iAction == 1) {
				// The rate goes into the SQL as the submitted text, not as a reparsed double.
				strSQLQuery = new StringBuffer()
					.append(" insert into hr_eval_other_rates ")
					.append(" (user_index, rp_index,  rate_desc, ")
					.append(" rate, is_supervisor, created_by, create_date) ")
					.append(" values (")
					.append(strUserIndex).append(", ")
					.append(strRPIndex).append(", ")
					.append(strRateDesc).append(", ")
					.append(strRate).append(", ")
					.append(strIsSupervisor).append(", ")
					.append(strAuthID).append(", '")
					.append(WI.getTodaysDate()).append("') ")
					.toString();
			} else {
				strSQLQuery = new StringBuffer()
					.append(" update hr_eval_other_rates set rate_desc = ")
					.append(strRateDesc)
					.append(", rate = ").append(strRate)
					.append(", is_supervisor = ").append(strIsSupervisor)
					.append(", last_mod_by = ").append(strAuthID)
					.append(", last_mod_date = '").append(WI.getTodaysDate()).append("' ")
					.append(" where eor_index = ").append(strInfoIndex)
					.toString();
			}
			
			// -1 is raised as SQLException; this catch's message has no trailing period, unlike
			// the others.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
		} catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		
		return new Vector();
	}
	
	// used in evaluation to create initial records for government evaluation
	public boolean createEvaluationRecords(DBOperation dbOP, HttpServletRequest req, String strUserIndex) {
		// Quarterly counterpart of the review-period setup, keyed by user, quarter and year; the
		// session user becomes created_by.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return false;
		}
		WebInterface WI = new WebInterface(req);
		
		String strSQLQuery = null;
		ResultSet rs = null;
		
		// Quarter and year only have to be non-empty before they are appended into the inserts and
		// lookups.
		String strQuarter = WI.fillTextValue("quarter");
		if(strQuarter.length() == 0) {
			strErrMsg = "Please provide quarter information.";
			return false;
		}
		String strYear = WI.fillTextValue("year");
		if(strYear.length() == 0) {
			strErrMsg = "Please provide year information.";
			return false;
		}
		
		// Inserts value rows for each included preloaded value, one PA row, one teamwork row and
		// one work row per valid activity. Each step checks for existing valid rows first, so a
		// repeat call adds only what is missing.
		try {
			// insert for govt values
			strSQLQuery = new StringBuffer()
				.append(" insert into hr_quarter_eval_values ")
				.append(" (user_index, quarter, year, values_index,  supervisor_rate, ")
				.append(" peer_rate, client_rate, subordinate_rate, created_by, create_date) ")
				.append(" values (")
				.append(strUserIndex).append(", ")
				.append(strQuarter).append(", ")
				.append(strYear).append(", ")
				.append("?, null, null, null, null, ")
				.append(strAuthID).append(", '")
				.append(WI.getTodaysDate())
				.append("') ")
				.toString();
			// Prepared once with values_index as the only placeholder, then run per missing value
			// straight through the PreparedStatement, with row counts unchecked.
			PreparedStatement pstmt = dbOP.getPreparedStatement(strSQLQuery);
			
			// Only preloaded values with is_included = 1 are copied, the same filter
			// getEmployeeValuesRating applies when reading them back.
			strSQLQuery = new StringBuffer()
				.append(" select values_index from hr_govt_preload_values ")
				.append(" where is_included = 1 and not exists( ")
				.append("   select * from hr_quarter_eval_values where is_valid = 1 ")
				.append("   and user_index = ").append(strUserIndex)
				.append("   and quarter = ").append(strQuarter)
				.append("   and year = ").append(strYear)
				.append("   and values_index = hr_govt_preload_values.values_index ")
				.append(" ) ")
				.toString();
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				pstmt.setString(1, rs.getString(1));
				pstmt.executeUpdate();
			}
			rs.close();
			
			// create record for hr_quarter_eval_pa
			strSQLQuery = new StringBuffer()
				.append(" select pa_index from hr_quarter_eval_pa where is_valid = 1 ")
				.append(" and user_index = ").append(strUserIndex)
				.append(" and quarter = ").append(strQuarter)
				.append(" and year = ").append(strYear)
				.toString();
			// The PA row is created only if no valid row exists, with all four rating columns
			// null.
			if(dbOP.getResultOfAQuery(strSQLQuery, 0) == null) {
				strSQLQuery = new StringBuffer()
					.append(" insert into hr_quarter_eval_pa ")
					.append(" (user_index, quarter, year, p_rating1, ")
					.append(" p_rating2, a_rating1, a_rating2, created_by, create_date) ")
					.append(" values (")
					.append(strUserIndex).append(", ")
					.append(strQuarter).append(", ")
					.append(strYear).append(", ")
					.append(" null, null, null, null, ")
					.append(strAuthID).append(", '").append(WI.getTodaysDate())
					.append("') ")
					.toString();
				
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			}
			
			// create record for hr_quarter_eval_teamwork
			strSQLQuery = new StringBuffer()
				.append(" select teamwork_index, rating from hr_quarter_eval_teamwork where is_valid = 1 ")
				.append(" and user_index = ").append(strUserIndex)
				.append(" and quarter = ").append(strQuarter)
				.append(" and year = ").append(strYear)
				.toString();
			if(dbOP.getResultOfAQuery(strSQLQuery, 0) == null) {
				strSQLQuery = new StringBuffer()
					.append(" insert into hr_quarter_eval_teamwork ")
					.append(" (user_index, quarter, year, rating, created_by, create_date) ")
					.append(" values (")
					.append(strUserIndex).append(", ")
					.append(strQuarter).append(", ")
					.append(strYear).append(", ")
					.append(" null, ")
					.append(strAuthID).append(", '").append(WI.getTodaysDate())
					.append("') ")
					.toString();
				
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			}
			
			// create record for hr_quarter_eval_work
			strSQLQuery = new StringBuffer()
				.append(" insert into hr_quarter_eval_work ")
				.append(" (user_index, quarter, year, activity_index, ")
				.append(" qty_target, qty_accomp,  time_target, time_accomp, ")
				.append(" points_per_unit, quantity_rate, time_rate, created_by, create_date) ")
				.append(" values (")
				.append(strUserIndex).append(", ")
				.append(strQuarter).append(", ")
				.append(strYear).append(", ")
				.append("?, null, null, ")
				.append(" null, null, null, null, null, ")
				.append(strAuthID).append(", '")
				.append(WI.getTodaysDate())
				.append("') ")
				.toString();
			// Prepared once with activity_index as the placeholder and run per missing activity.
			PreparedStatement pstmtWork = dbOP.getPreparedStatement(strSQLQuery);
			
			strSQLQuery = new StringBuffer()
				.append(" select activity_index from hr_govt_activities ")
				.append(" where is_valid = 1 and not exists( ")
				.append("   select * from hr_quarter_eval_work where is_valid = 1 ")
				.append("   and user_index = ").append(strUserIndex)
				.append("   and quarter = ").append(strQuarter)
				.append("   and year = ").append(strYear)
				.append("   and activity_index = hr_govt_activities.activity_index ")
				.append(" ) ")
				.toString();
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				pstmtWork.setString(1, rs.getString(1));
				pstmtWork.executeUpdate();
			}
			rs.close();
		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			
			return false;
		}
		
		return true;
	}
	
	// use in performance evaluation to update data per work activity
	public boolean editEmployeePerformanceEvaluation(DBOperation dbOP, HttpServletRequest req) {
		// The session user is recorded as last_mod_by on the performance row.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return false;
		}
		WebInterface WI = new WebInterface(req);
		
		String strSQLQuery = null;
		// iIndex is the form-field suffix for the row being saved, and info_index carries its
		// ep_index.
		String strIIndex   = WI.fillTextValue("iIndex");
		String strInfoIndex = WI.fillTextValue("info_index");
		if(strInfoIndex.length() == 0 || strIIndex.length() == 0) {
			strErrMsg = "Reference index is missing. Please try again.";
			return false;
		}
		
		String strQnTarget   = WI.fillTextValue("qn_target_"+strIIndex);
		String strQnAccomp   = WI.fillTextValue("qn_accomp_"+strIIndex);
		String strQlTarget   = WI.fillTextValue("ql_target_"+strIIndex);
		String strQlAccomp   = WI.fillTextValue("ql_accomp_"+strIIndex);
		String strTimeTarget = WI.fillTextValue("t_target_"+strIIndex);
		String strTimeAccomp = WI.fillTextValue("t_accomp_"+strIIndex);
		String strSupQn      = WI.fillTextValue("sup_qn_"+strIIndex);
		String strSupQl      = WI.fillTextValue("sup_ql_"+strIIndex);
		String strSupT       = WI.fillTextValue("sup_t_"+strIIndex);
		String strEmpQn      = WI.fillTextValue("emp_qn_"+strIIndex);
		String strEmpQl      = WI.fillTextValue("emp_ql_"+strIIndex);
		String strEmpT       = WI.fillTextValue("emp_t_"+strIIndex);
		
		// All twelve fields are mandatory; any empty one stops the save before parsing.
		if(strQnTarget.length() == 0 || strQnAccomp.length() == 0 || strQlTarget.length() == 0 ||
			strQlAccomp.length() == 0 || strTimeTarget.length() == 0 || strTimeAccomp.length() == 0 ||
			strSupQn.length() == 0 || strSupQl.length() == 0 || strSupT.length() == 0 ||
			strEmpQn.length() == 0 || strEmpQl.length() == 0 || strEmpT.length() == 0) {
			strErrMsg = "All fields mandatory for work evaluation.";
			return false;
		}
		
		double dQnTarget   = 0d;
		double dQnAccomp   = 0d;
		double dQlTarget   = 0d;
		double dQlAccomp   = 0d;
		double dTimeTarget = 0d;
		double dTimeAccomp = 0d;
		
		// The six target and accomplished values must be positive numbers, while the six ratings
		// only have to parse, so 0 or negative ratings pass. The measures are stored as parsed
		// doubles and the ratings as submitted text.
		try {
			dQnTarget   = Double.parseDouble(strQnTarget);
			dQnAccomp   = Double.parseDouble(strQnAccomp);
			dQlTarget   = Double.parseDouble(strQlTarget);
			dQlAccomp   = Double.parseDouble(strQlAccomp);
			dTimeTarget = Double.parseDouble(strTimeTarget);
			dTimeAccomp = Double.parseDouble(strTimeAccomp);
			Double.parseDouble(strSupQn);
			Double.parseDouble(strSupQl);
			Double.parseDouble(strSupT);
			Double.parseDouble(strEmpQn);
			Double.parseDouble(strEmpQl);
			Double.parseDouble(strEmpT);
			if(dQnTarget <= 0d || dQnAccomp <= 0d || dQlTarget <= 0d || dQlAccomp <= 0d ||
				dTimeTarget <= 0d || dTimeAccomp <= 0d)
				throw new NumberFormatException();
		} catch(NumberFormatException nfe) {
			strErrMsg = "Please provide positive values for work evaluation entries.";
			return false;
		}
		
		// Accomplished may equal but not exceed its target: target 10 with 10 accomplished passes,
		// with 10.5 it fails. The three pairs are checked in order: quantity, quality, time.
		if(dQnAccomp > dQnTarget) {
			strErrMsg = "Qty accomplished can't be greater than qty target.";
			return false;
		}
		if(dQlAccomp > dQlTarget) {
			strErrMsg = "Quality accomplished can't be greater than qty target.";
			return false;
		}
		if(dTimeAccomp > dTimeTarget) {
			strErrMsg = "Time accomplished can't be greater than time target.";
			return false;
		}
		
		try {
			// Doubles are appended through String.valueOf, so a target of "5" is stored as 5.0.
			strSQLQuery = new StringBuffer()
				.append(" update hr_eval_performance set qn_target = ")
				.append(dQnTarget)
				.append(", qn_accomp = ").append(dQnAccomp)
				.append(", ql_target = ").append(dQlTarget)
				.append(", ql_accomp = ").append(dQlAccomp)
				.append(", t_target = ").append(dTimeTarget)
				.append(", t_accomp = ").append(dTimeAccomp)
				.append(", sup_qn = ").append(strSupQn)
				.append(", sup_ql = ").append(strSupQl)
				.append(", sup_t = ").append(strSupT)
				.append(", emp_qn = ").append(strEmpQn)
				.append(", emp_ql = ").append(strEmpQl)
				.append(", emp_t = ").append(strEmpT)
				.append(", last_mod_by = ").append(strAuthID)
				.append(", last_mod_date = '").append(WI.getTodaysDate()).append("' ")
				.append(" where ep_index = ").append(strInfoIndex)
				.toString();
			
			// -1 is raised as SQLException; zero matched rows still returns true.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
			
			return true;
		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return false;
		}
	}
	
	// use in government evaluation to update data per work activity
	public boolean editEmployeeWorkEvaluation(DBOperation dbOP, HttpServletRequest req) {
		// The session user is recorded as last_mod_by on the work row.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return false;
		}
		WebInterface WI = new WebInterface(req);
		
		String strSQLQuery  = null;
		// iIndex is the form-field suffix, and info_index carries the work_index to update.
		String strIIndex   = WI.fillTextValue("iIndex");
		String strInfoIndex = WI.fillTextValue("info_index");
		if(strInfoIndex.length() == 0 || strIIndex.length() == 0) {
			strErrMsg = "Reference index is missing. Please try again.";
			return false;
		}
		
		String strQtyTarget   = WI.fillTextValue("qty_target_"+strIIndex);
		String strQtyAccomp   = WI.fillTextValue("qty_accomp_"+strIIndex);
		String strPtsPerUnit  = WI.fillTextValue("pts_per_unit_"+strIIndex);
		String strTimeTarget  = WI.fillTextValue("time_target_"+strIIndex);
		String strTimeAccomp  = WI.fillTextValue("time_accomp_"+strIIndex);
		String strQuantityRate = WI.fillTextValue("quantity_rate_"+strIIndex);
		String strTimeRate     = WI.fillTextValue("time_rate_"+strIIndex);
		
		// All seven fields are mandatory.
		if(strQtyTarget.length() == 0 || strQtyAccomp.length() == 0 || strPtsPerUnit.length() == 0 ||
			strTimeTarget.length() == 0 || strTimeAccomp.length() == 0 || strQuantityRate.length() == 0 ||
			strTimeRate.length() == 0) {
			strErrMsg = "All fields mandatory for work evaluation.";
			return false;
		}
		
		double dQtyTarget = 0d;
		double dQtyAccomp = 0d;
		double dPtsPerUnit = 0d;
		double dTimeTarget = 0d;
		double dTimeAccomp = 0d;
		
		// Targets, accomplishments and points per unit must be positive; the quantity and time
		// rates only have to parse and are stored as submitted text.
		try {
			dQtyTarget   = Double.parseDouble(strQtyTarget);
			dQtyAccomp   = Double.parseDouble(strQtyAccomp);
			dPtsPerUnit  = Double.parseDouble(strPtsPerUnit);
			dTimeTarget  = Double.parseDouble(strTimeTarget);
			dTimeAccomp  = Double.parseDouble(strTimeAccomp);
			Double.parseDouble(strQuantityRate);
			Double.parseDouble(strTimeRate);
			if(dQtyTarget <= 0d || dQtyAccomp <= 0d || dPtsPerUnit <= 0d || dTimeTarget <= 0d ||
				dTimeAccomp <= 0d)
				throw new NumberFormatException();
		} catch(NumberFormatException nfe) {
			strErrMsg = "Please provide positive values for work evaluation entries.";
			return false;
		}
		
		// Only quantity and time are compared against their targets; points per unit has no upper
		// bound.
		if(dQtyAccomp > dQtyTarget) {
			strErrMsg = "Qty accomplished can't be greater than qty target.";
			return false;
		}
		if(dTimeAccomp > dTimeTarget) {
			strErrMsg = "Time accomplished can't be greater than time target.";
			return false;
		}
		
		try {
			// Keyed by work_index; the five measures go in as parsed doubles.
			strSQLQuery = new StringBuffer()
				.append(" update hr_quarter_eval_work set qty_target = ")
				.append(dQtyTarget)
				.append(", qty_accomp = ").append(dQtyAccomp)
				.append(", time_target = ").append(dTimeTarget)
				.append(", time_accomp = ").append(dTimeAccomp)
				.append(", points_per_unit = ").append(dPtsPerUnit)
				.append(", quantity_rate = ").append(strQuantityRate)
				.append(", time_rate = ").append(strTimeRate)
				.append(", last_mod_by = ").append(strAuthID)
				.append(", last_mod_date = '").append(WI.getTodaysDate()).append("' ")
				.append(" where work_index = ").append(strInfoIndex)
				.toString();
			
			// -1 is raised as SQLException; zero matched rows still returns true.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
				
			return true;
		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return false;
		}
	}
	
	// used in performance evaluation to get employee's evaluation values
	public Vector getEvaluationValues(DBOperation dbOP, HttpServletRequest req, String strUserIndex) {
		// Reads everything the quarterly evaluation form needs for one user, quarter and year.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		WebInterface WI = new WebInterface(req);
		
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vTemp = null;
		Vector vRetResult = new Vector();
		
		String strQuarter = WI.fillTextValue("quarter");
		if(strQuarter.length() == 0) {
			strErrMsg = "Please provide quarter information.";
			return null;
		}
		String strYear = WI.fillTextValue("year");
		if(strYear.length() == 0) {
			strErrMsg = "Please provide year information.";
			return null;
		}
		
		// Returns four inner Vectors: 0 values (7 per row), 1 PA (5 elements or empty), 2 teamwork
		// (2 or empty), 3 work (11 per row). Empty inner Vectors are kept in place.
		try {
			// get values rating vector idx 0
			vTemp = new Vector();
			// Unlike getEmployeeValuesRating, this values query does not filter on is_included.
			strSQLQuery = new StringBuffer()
				.append(" select ev_index, hr_quarter_eval_values.values_index, value_name,  ")
				.append(" supervisor_rate, peer_rate, client_rate, subordinate_rate ")
				.append(" from hr_quarter_eval_values ")
				.append(" join hr_govt_preload_values on (hr_govt_preload_values.values_index = hr_quarter_eval_values.values_index) ")
				.append(" where is_valid = 1 and user_index = ")
				.append(strUserIndex).append(" and quarter = ")
				.append(strQuarter).append(" and year = ")
				.append(strYear)
				.toString();
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				vTemp.addElement(rs.getString(1));
				vTemp.addElement(rs.getString(2));
				vTemp.addElement(rs.getString(3));
				vTemp.addElement(rs.getString(4));
				vTemp.addElement(rs.getString(5));
				vTemp.addElement(rs.getString(6));
				vTemp.addElement(rs.getString(7));
			}
			rs.close();
			vRetResult.addElement(vTemp);
			
			// get peformance appraisal values rating idx 1;
			vTemp = new Vector();
			strSQLQuery = new StringBuffer()
				.append(" select pa_index, p_rating1, p_rating2, a_rating1, a_rating2 ")
				.append(" from hr_quarter_eval_pa where is_valid = 1 ")
				.append(" and user_index = ").append(strUserIndex)
				.append(" and quarter = ").append(strQuarter)
				.append(" and year = ").append(strYear)
				.toString();
			rs = dbOP.executeQuery(strSQLQuery);
			// Only the first PA row is read; createEvaluationRecords creates one only when no
			// valid row exists.
			if(rs.next()) {
				vTemp.addElement(rs.getString(1));
				vTemp.addElement(rs.getString(2));
				vTemp.addElement(rs.getString(3));
				vTemp.addElement(rs.getString(4));
				vTemp.addElement(rs.getString(5));
			}
			rs.close();
			vRetResult.addElement(vTemp);
			
			// get teamwork rating idx 2
			vTemp = new Vector();
			strSQLQuery = new StringBuffer()
				.append(" select teamwork_index, rating from hr_quarter_eval_teamwork where is_valid = 1 ")
				.append(" and user_index = ").append(strUserIndex)
				.append(" and quarter = ").append(strQuarter)
				.append(" and year = ").append(strYear)
				.toString();
			rs = dbOP.executeQuery(strSQLQuery);
			// Teamwork yields index and rating, or nothing if the row has not been created.
			if(rs.next()) {
				vTemp.addElement(rs.getString(1));
				vTemp.addElement(rs.getString(2));
			}
			rs.close();
			vRetResult.addElement(vTemp);
			
			// get work activity for rating idx 3;
			vTemp = new Vector();
			// Each work row gives eleven elements: index, weight, name, unit, quantity target and
			// accomplished, time target and accomplished, points per unit, quantity rate and time
			// rate.
			strSQLQuery = new StringBuffer()
				.append(" select work_index, weight, activity_name, unit, qty_target, qty_accomp, ")
				.append(" time_target, time_accomp, points_per_unit, quantity_rate, time_rate ")
				.append(" from hr_quarter_eval_work ")
				.append(" join hr_govt_activities on (hr_govt_activities.activity_index = hr_quarter_eval_work.activity_index) ")
				.append(" where hr_quarter_eval_work.is_valid = 1 and user_index = ")
				.append(strUserIndex).append(" and quarter = ")
				.append(strQuarter).append(" and year = ")
				.append(strYear)
				.toString();
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				vTemp.addElement(rs.getString(1));
				vTemp.addElement(rs.getString(2));
				vTemp.addElement(rs.getString(3));
				vTemp.addElement(rs.getString(4));
				vTemp.addElement(rs.getString(5));
				vTemp.addElement(rs.getString(6));
				vTemp.addElement(rs.getString(7));
				vTemp.addElement(rs.getString(8));
				vTemp.addElement(rs.getString(9));
				vTemp.addElement(rs.getString(10));
				vTemp.addElement(rs.getString(11));
			}
			rs.close();
			vRetResult.addElement(vTemp);
			
			// Returned even when every inner Vector is empty.
			return vRetResult;
		} catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}
	
	// used in evaluation to get employee work evaluation
	public Vector getEmployeeWorkEvaluation(DBOperation dbOP, HttpServletRequest req, String strUserIndex) {
		// Session presence is required even though this only reads.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		WebInterface WI = new WebInterface(req);
		
		String strSQLQuery = null;
		ResultSet rs = null;
		
		Vector vRetResult = new Vector();
		
		String strQuarter = WI.fillTextValue("quarter");
		if(strQuarter.length() == 0) {
			strErrMsg = "Please provide quarter information.";
			return null;
		}
		String strYear = WI.fillTextValue("year");
		if(strYear.length() == 0) {
			strErrMsg = "Please provide year information.";
			return null;
		}
		
		// Same work query as position 3 of getEvaluationValues, returned as one flat Vector of
		// eleven elements per row.
		strSQLQuery = new StringBuffer()
			.append(" select work_index, weight, activity_name, unit, qty_target, qty_accomp, ")
			.append(" time_target, time_accomp, points_per_unit, quantity_rate, time_rate ")
			.append(" from hr_quarter_eval_work ")
			.append(" join hr_govt_activities on (hr_govt_activities.activity_index = hr_quarter_eval_work.activity_index) ")
			.append(" where hr_quarter_eval_work.is_valid = 1 and user_index = ")
			.append(strUserIndex).append(" and quarter = ")
			.append(strQuarter).append(" and year = ")
			.append(strYear)
			.toString();
		
		try{
			rs = dbOP.executeQuery(strSQLQuery);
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
				vRetResult.addElement(rs.getString(11));
			}
			rs.close();
			// No rows gives an empty Vector, not null, so only an SQLException produces null here.
			return vRetResult;
		} catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}
	
	// used in government evaluation to get the rates for other rates.
	public Vector getOtherRatesForPrinting(DBOperation dbOP, HttpServletRequest req, String strUserIndex) {
		// Only checks that a session user exists before reading.
		if(req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		WebInterface WI = new WebInterface(req);
		
		String strSQLQuery = null;
		ResultSet rs = null;
		
		Vector vRetResult = new Vector();
		Vector vRates = new Vector();
		
		String strRPIndex = WI.fillTextValue("rp_index");
		if(strRPIndex.length() == 0) {
			strErrMsg = "Rating period information not found.";
			return null;
		}
		
		try { 
			// get rater per critical factor
			strSQLQuery = new StringBuffer()
				.append(" select subordinate, peer, client from hr_eval_cf_rates ")
				.append(" where is_valid = 1 and rp_index = ").append(strRPIndex)
				.append(" and user_index = ").append(strUserIndex)
				.append(" order by part ")
				.toString();
			
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				vRates.addElement(rs.getString(1));
				vRates.addElement(rs.getString(2));
				vRates.addElement(rs.getString(3));
			}
			rs.close();
			// Fewer than six elements means fewer than two parts exist. With both parts, positions
			// 0 to 2 hold part 1's rates and 3 to 5 hold part 2's.
			if(vRates.size() < 6) {
				strErrMsg = "No result found.";
				return null;
			}
			
			// get rater weight
			strSQLQuery = " select subordinate, peer, client from HR_GOVT_RATER_WEIGHT ";
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()) {
				// Output is three groups of four elements: label, weight, part 1 rate and part 2
				// rate, for subordinate, peer and client in that order.
				vRetResult.addElement("Suborindate Rater(s)");
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement((String)vRates.elementAt(0));
				vRetResult.addElement((String)vRates.elementAt(3));
					
				vRetResult.addElement("Peer Rater");
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement((String)vRates.elementAt(1));
				vRetResult.addElement((String)vRates.elementAt(4));
					
				vRetResult.addElement("Client Rater(s)");
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement((String)vRates.elementAt(2));
				vRetResult.addElement((String)vRates.elementAt(5));
			}
			rs.close();
			
			// An empty weight table yields null with "No result found.".
			if(vRetResult.size() != 0) 
				return vRetResult;
				
			strErrMsg = "No result found.";
			return null;
		} catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}
	
	// used in administration to update rating weights
	public Vector operateOnRaterWeights(DBOperation dbOP, HttpServletRequest req, int iAction) {
		// iAction 4 shows the weights, and any other value runs the update.
		if(req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		WebInterface WI = new WebInterface(req);
		
		String strSQLQuery = null;
		ResultSet rs = null;
		
		Vector vRetResult = new Vector();
		
		// Show returns the five weights (supervisor, self, subordinate, peer, client) from the
		// first row, or an empty Vector, not null, when the table is empty.
		if(iAction == 4) { // show
			strSQLQuery = " select supervisor, self, subordinate, peer, client "+
				" from hr_govt_rater_weight ";
			
			try	{
				rs = dbOP.executeQuery(strSQLQuery);
				
				if(rs.next()) {
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(rs.getString(4));
					vRetResult.addElement(rs.getString(5));
				}
				rs.close();
				
				return vRetResult;
			}
			catch(SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;	
			}
		}
		// update
		String strSupervisor = WI.fillTextValue("supervisor");
		if(strSupervisor.length() == 0) {
			strErrMsg = "Please provide supervisor weight.";
			return null;
		}
		String strSelf = WI.fillTextValue("self");
		if(strSelf.length() == 0) {
			strErrMsg = "Please provide strSelf weight.";
			return null;
		}
		String strSubordinate = WI.fillTextValue("subordinate");
		if(strSubordinate.length() == 0) {
			strErrMsg = "Please provide subordinate weight.";
			return null;
		}
		String strPeer = WI.fillTextValue("peer");
		if(strPeer.length() == 0) {
			strErrMsg = "Please provide peer weight.";
			return null;
		}
		String strClient = WI.fillTextValue("client");
		if(strClient.length() == 0) {
			strErrMsg = "Please provide client weight.";
			return null;
		}
		
		// check value
		try {
			if(Double.parseDouble(strSupervisor) <= 0d || Double.parseDouble(strSelf) <= 0d ||
				Double.parseDouble(strSubordinate) <= 0d || Double.parseDouble(strPeer) <= 0d ||
				Double.parseDouble(strClient) <= 0d)
				throw new NumberFormatException();
		} catch(NumberFormatException nfe) {
			strErrMsg = "Please provide valid values for all weights.";
			return null;
		}
		
		try {
			// The UPDATE has no WHERE clause, so it sets every row of hr_govt_rater_weight; the
			// weights are written as the submitted text.
			strSQLQuery = new StringBuffer()
				.append(" update hr_govt_rater_weight set supervisor = ")
				.append(strSupervisor)
				.append(", self = ").append(strSelf)
				.append(", subordinate = ").append(strSubordinate)
				.append(", peer = ").append(strPeer)
				.append(", client = ").append(strClient)
				.toString();
			
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
		} catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		
		// An empty Vector signals a successful update.
		return new Vector();
	}
}
