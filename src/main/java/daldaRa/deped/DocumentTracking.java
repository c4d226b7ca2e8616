/*
 * Builds and runs SQL for a document-tracking module. It covers document transactions, their
 * receive/release steps and a superuser list, and returns each result as a flat Vector where every
 * row takes a fixed number of consecutive slots. Most public methods first read the caller's
 * userIndex from the HTTP session. Several then call bolIsUserRestricted, and a restricted caller
 * only sees rows for the college and department stored in info_faculty_basic. On failure a method
 * returns null and leaves a message in strErrMsg. The paged searches hand defSearchSize and the
 * requested page to the inherited executeQuery.
 */
package daldaRa.deped;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.ConstructSearch;
import utility.ConversionTable;
import utility.DBOperation;
import utility.WebInterface;

/**
 * Inherits the condition, sort and paged-query helpers from ConstructSearch. Both instance fields
 * keep their values across calls on the same object.
 */
public class DocumentTracking extends ConstructSearch {

	/**
	 * Page size passed to the inherited paged executeQuery. Three methods set it to 0 when the
	 * request asks for view_all (two of them also for print_page), and it stays 0 for later calls
	 * on this instance.
	 */
	public int defSearchSize = 20;
	/**
	 * Only failure paths ever assign this, and nothing resets it. Read it only after a method has
	 * returned null.
	 */
	private String strErrMsg = null;

	public String getErrMsg() {
		return this.strErrMsg;
	}

	// vector retrieved per row :
	// transaction_index, origin, catg_name, catg_code,
	// document_name,
	// barcode_id,
	// c_code, c_name, d_code, d_name,
	// comments, next_c_index, next_d_index, referred_to, is_complete,
	// is_released,
	// create_date, create_time, creator name, current_step
	public Vector getUnreleasedDocuments(DBOperation dbOP, HttpServletRequest req) {
		// The session's userIndex identifies the caller. Without it the method stops before
		// touching the database.
		String strAuthID = (String) req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null) {
			this.strErrMsg = "You are logged out. Please login again.";
			return null;
		}

		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		java.sql.ResultSet rs = null;

		Vector vRetResult = new Vector();

		try {
			// Restricted callers are limited to documents whose receiving college (and department,
			// if they have one) matches their own faculty record.
			boolean bolIsRestricted = bolIsUserRestricted(dbOP, strAuthID);
			if (bolIsRestricted) {// get information for this..
				String strCollegeI = null;
				String strDeptI = null;

				// Only the first valid faculty row is used. If there is none, both indexes stay
				// null, the literal text null is appended below, and the SQL comparison "= null"
				// then matches no rows.
				strSQLQuery = new StringBuffer().append("select c_index, d_index from info_faculty_basic where user_index = ").append(strAuthID).append(" and is_valid = 1")
						.toString();
				rs = dbOP.executeQuery(strSQLQuery);
				if (rs.next()) {
					strCollegeI = rs.getString(1);
					strDeptI = rs.getString(2);
				}
				rs.close();

				// The restriction is built first into strSQLQuery and then appended to the end of
				// the main query's WHERE clause. A department filter is added only when the
				// faculty row carries one.
				strSQLQuery = new StringBuffer().append(" and doc_deped_transaction.rcv_c_index = ").append(strCollegeI).toString();
				if (strDeptI != null) {
					strSQLQuery = new StringBuffer().append(strSQLQuery).append(" and doc_deped_transaction.rcv_d_index = ").append(strDeptI).toString();
				}
			} else {
				strSQLQuery = "";
			}

			// Selects completed but unreleased transactions. The college and department are left
			// joins on the receiving office, so rows without one still appear with null codes.
			// Category and creator are inner joins, so transactions lacking either are dropped.
			strSQLQuery = new StringBuffer()
					.append(" select transaction_index, origin, catg_name, catg_code, document_name, doc_deped_transaction.barcode_id, ")
					.append(" c_code, c_name, d_code, d_name, comments, next_c_index, next_d_index, referred_to, is_complete, ")
					.append(" is_released, doc_deped_transaction.create_date, create_time, fname, mname, lname, current_step from doc_deped_transaction ")
					.append(" left join college on (college.c_index = doc_deped_transaction.rcv_c_index)").append(" left join department on (department.d_index = doc_deped_transaction.rcv_d_index)")
					.append(" join doc_deped_catg on (doc_deped_catg.catg_index = doc_deped_transaction.catg_index)").append(" join user_table on (user_table.user_index = doc_deped_transaction.created_by)").append(" where doc_deped_transaction.is_valid = 1 and is_complete = 1 and is_released = 0 ")
					.append(strSQLQuery).toString();

			rs = dbOP.executeQuery(strSQLQuery);
			// Each row adds exactly 20 entries, in the order listed above the method. Callers must
			// step through the Vector in strides of 20.
			while (rs.next()) {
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
				vRetResult.addElement(rs.getString(12));
				vRetResult.addElement(rs.getString(13));
				vRetResult.addElement(rs.getString(14));
				vRetResult.addElement(rs.getString(15));
				vRetResult.addElement(rs.getString(16));
				// Column 17 is a SQL date formatted by ConversionTable. Column 18 is read as a
				// long and formatted by WebInterface with format code 4. Columns 19 to 21 are
				// combined into the single creator name, which is why one row has 20 slots from 22
				// columns.
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(17)));
				vRetResult.addElement(WI.formatDateTime(rs.getLong(18), 4));
				vRetResult.addElement(WebInterface.formatName(rs.getString(19), rs.getString(20), rs.getString(21), 4));
				vRetResult.addElement(rs.getString(22));
			}
			rs.close();

			// An empty result is reported as null with a message rather than as an empty Vector,
			// so callers only need to test for null.
			if (vRetResult.size() != 0) {
				return vRetResult;
			}

			this.strErrMsg = "No unreleased documents found.";
			return null;
		} catch (SQLException sqlE) {
			this.strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
		}
		return null;
	}

	/**
	 * Lists incomplete transactions (is_complete = 0), optionally filtered by next office and
	 * barcode prefix. Each row has 24 slots: the transaction index as an Integer, 19 values
	 * mirroring getUnreleasedDocuments, the days and text of time since the open receive, and two
	 * trailing null placeholders.
	 */
	public Vector getPendingDocuments(DBOperation dbOP, HttpServletRequest req) {
		String strAuthID = (String) req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null) {
			this.strErrMsg = "You are logged out. Please login again.";
			return null;
		}

		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		java.sql.ResultSet rs = null;

		Vector vRetResult = new Vector();
		String strCon = "";
		boolean bolIsRestricted = bolIsUserRestricted(dbOP, strAuthID);

		// The college and department search fields filter on the office the document goes to next
		// (next_c_index, next_d_index). They are quoted through getInsertValueForDB.
		if (WI.fillTextValue("search_college").length() > 0) {
			strCon = new StringBuffer().append(strCon).append(" and doc_deped_transaction.next_c_index = ").append(WI.getInsertValueForDB(WI.fillTextValue("search_college"), true, null)).toString();
		}
		if (WI.fillTextValue("load_search_dept").length() > 0) {
			strCon = new StringBuffer().append(strCon).append(" and doc_deped_transaction.next_d_index = ").append(WI.getInsertValueForDB(WI.fillTextValue("load_search_dept"), true, null)).toString();
		}
		try {
			// For restricted users the clause matches any of three cases: the document was
			// received by their office, is headed to it next, or has a receive/release record at
			// that office. All three are wrapped in one outer parenthesis group.
			if (bolIsRestricted) {
				String strCollegeI = null;
				String strDeptI = null;

				strSQLQuery = new StringBuffer().append("select c_index, d_index from info_faculty_basic where user_index = ").append(strAuthID).append(" and is_valid = 1")
						.toString();
				rs = dbOP.executeQuery(strSQLQuery);
				if (rs.next()) {
					strCollegeI = rs.getString(1);
					strDeptI = rs.getString(2);
				}
				rs.close();

				// With a department D and college C this yields " and ( (rcv_c=C and rcv_d=D) or
				// (next_c=C and next_d=D) ". Without a department it yields " and ( (rcv_c=C or
				// next_c=C) ". Either way, one opening parenthesis is left open for the EXISTS
				// branch and the close below.
				strCon = new StringBuffer().append(strCon).append(" and ( (doc_deped_transaction.rcv_c_index = ").append(strCollegeI).toString();
				if (strDeptI != null) {
					strCon = new StringBuffer().append(strCon).append(" and doc_deped_transaction.rcv_d_index = ").append(strDeptI).append(") or ")
							.append("(doc_deped_transaction.next_c_index = ").append(strCollegeI).append(" and doc_deped_transaction.next_d_index = ").append(strDeptI).append(") ")
							.toString();
				} else {
					strCon = new StringBuffer().append(strCon).append(" or doc_deped_transaction.next_c_index = ").append(strCollegeI).append(") ").toString();
				}
				// add RR

				strCon = new StringBuffer()
						.append(strCon)
						.append(" or exists (select * from doc_deped_receive_release where doc_deped_receive_release.transaction_index = ")
						.append(" doc_deped_transaction.transaction_index and c_index = ").append(strCollegeI).toString();
				// This closes the EXISTS subquery, narrowing it to the department when one is
				// known.
				if (strDeptI != null) {
					strCon = new StringBuffer().append(strCon).append(" and d_index = ").append(strDeptI).append(")").toString();

				} else {
					strCon = new StringBuffer().append(strCon).append(") ").toString();
				}

				// Closes the outer group opened at " and ( ", so the OR alternatives cannot leak
				// into the other AND conditions.
				strCon = new StringBuffer().append(strCon).append(") ").toString();

			}

			// The barcode is matched as a prefix with LIKE. Single quotes are doubled so the typed
			// text stays inside the string literal.
			if (WI.fillTextValue("barcode_id").length() > 0) {
				strCon = new StringBuffer().append(strCon).append(" and doc_deped_transaction.barcode_id like '").append(WI.fillTextValue("barcode_id").replace("'", "''")).append("%' ").toString();
			}

			// The DT_RR derived table supplies receive_time from receive/release records with no
			// releaser and no action, which are the ones still open. It is a left join, so
			// transactions without such a record keep a null receive_time.
			strSQLQuery = new StringBuffer().append(" select transaction_index, origin, catg_name, catg_code, document_name, doc_deped_transaction.barcode_id, ")
					.append(" c_code, c_name, d_code, d_name, comments, next_c_index, next_d_index, referred_to, is_complete, ")
					.append(" is_released, doc_deped_transaction.create_date, create_time, fname, mname, lname, current_step, receive_time from doc_deped_transaction ")
					.append(" left join college on (college.c_index = doc_deped_transaction.next_c_index)")
					.append(" left join department on (department.d_index = doc_deped_transaction.next_d_index)")
					.append(" join doc_deped_catg on (doc_deped_catg.catg_index = doc_deped_transaction.catg_index)")
					.append(" join user_table on (user_table.user_index = doc_deped_transaction.created_by) ")
					.append(" left join ( ")
					.append("       select transaction_index as ti, DOC_DEPED_RECEIVE_RELEASE.RECEIVE_TIME  as receive_time ")
					.append("       from DOC_DEPED_RECEIVE_RELEASE where RELEASED_BY is null and action is null ")
					.append(" ) as DT_RR on DT_RR.ti = transaction_index ")
					.append(" where doc_deped_transaction.is_valid = 1 and is_complete = 0 ").append(strCon).toString();

			// sort_by_ is expected as "field [asc|desc]". Splitting on whitespace with a limit of
			// 2 gives, for "create_date desc", the array [create_date, desc]. A blank value gives
			// a one-element array holding "", so no direction array is passed.
			String[] astrSortBy = WI.fillTextValue("sort_by_").trim().split("\\s+", 2);//field [asc|desc]
			String strSortBy = constructSortByCondition(new String[] {astrSortBy[0]}, astrSortBy.length > 1 ? new String[] {astrSortBy[1]} : null);
			// An empty sort clause from the helper falls back to ordering by creation date.
			if (strSortBy.length() > 0) {
				strSQLQuery = new StringBuffer().append(strSQLQuery).append(strSortBy).toString();
			} else {
				strSQLQuery = new StringBuffer().append(strSQLQuery).append(" order by doc_deped_transaction.create_date").toString();
			}

			// The current time is taken once, so every row's elapsed time is measured against the
			// same instant.
			long lTimeNow = (new Date()).getTime();
			String[] astrRetResult = null;
			rs = dbOP.executeQuery(strSQLQuery);
			while (rs.next()) {
				// Only this first slot is an Integer. Every other column is read as a String or a
				// formatted value.
				vRetResult.addElement(new Integer(rs.getInt(1)));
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
				vRetResult.addElement(rs.getString(12));
				vRetResult.addElement(rs.getString(13));
				vRetResult.addElement(rs.getString(14));
				vRetResult.addElement(rs.getString(15));
				vRetResult.addElement(rs.getString(16));
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(17)));
				vRetResult.addElement(WI.formatDateTime(rs.getLong(18), 4));
				vRetResult.addElement(WebInterface.formatName(rs.getString(19), rs.getString(20), rs.getString(21), 4));
				vRetResult.addElement(rs.getString(22));
				// A positive receive_time is turned into a duration up to now. For example, a
				// document received 3,660,000 ms ago gets the slots "0" and "1hr 1min ". A missing
				// (SQL null reads as 0) or zero time gives two nulls, so the row width stays 24.
				if (rs.getLong(23) > 0) {
					astrRetResult = this.getDuration(rs.getLong(23), lTimeNow);
					vRetResult.addElement(astrRetResult[0]);
					vRetResult.addElement(astrRetResult[1]);
				} else {
					vRetResult.addElement(null);
					vRetResult.addElement(null);
				}
				// These two null slots keep the row at 24 entries.
				vRetResult.addElement(null);
				vRetResult.addElement(null);
			}
			rs.close();
			if (vRetResult.size() != 0) {
				return vRetResult;
			}

			this.strErrMsg = "No pending documents found.";
			return null;
		} catch (SQLException sqlE) {
			this.strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
		}
		return null;
	}

	/**
	 * Returns false only when the user has a valid authorization row for all modules
	 * (main_mod_index = 0) or for the whole Document Tracking module (sub_mod_index = 0).
	 * Otherwise it returns true, and callers then restrict results to the user's own office.
	 */
	public boolean bolIsUserRestricted(DBOperation dbOP, String strUserIndex) {
		String strSQLQuery = "select module_index from module where module_name = 'Document Tracking'";
		// The module index is looked up by name. If that module row is absent, every user is
		// treated as restricted and a message is left in strErrMsg, which callers do not check.
		strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
		if (strSQLQuery == null) {
			this.strErrMsg = "Athentication not created.";
			return true;
		}
		// strSQLQuery now holds the module index and is spliced in as a number. A main_mod_index
		// of 0 grants access independent of the module.
		strSQLQuery = new StringBuffer().append("select auth_list_index from user_auth_list where user_index = ").append(strUserIndex).append(" and is_valid = 1")
				.append(" and (main_mod_index = 0 or (main_mod_index = ").append(strSQLQuery).append(" and sub_mod_index = 0)) ").toString();

		strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);

		// A null result from getResultOfAQuery means no matching authorization row, so the user is
		// restricted.
		if (strSQLQuery == null) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the duration between one date to another.
	 * 
	 */
	public String[] getDuration(long lTimeFr, long lTimeTo) {
		// Both arguments are millisecond timestamps, and the difference is truncated to whole
		// seconds. Slot 0 returns the whole days as a number string. Slot 1 returns a text such as
		// "2days 3hrs 1min 5secs ", with a trailing space and no unit whose count is zero. When
		// the difference is zero or negative, every count fails its "> 0" check and slot 1 stays
		// "".
		long lDiff = (lTimeTo - lTimeFr) / 1000;
		String[] astrRetVal = { "", "" };

		long lNoOfDays = 0;
		long lNoOfHr = 0;
		long lNoOfMins = 0;
		long lNoOfSecs = 0;

		// 86400 seconds per day. For 90061 seconds this gives 1 day with 3661 seconds left, which
		// then yields 1hr, 1min and 1sec, so slot 1 becomes "1day 1hr 1min 1sec " and slot 0
		// becomes "1".
		long lTemp = 86400;
		lNoOfDays = lDiff / lTemp;
		if (lNoOfDays > 0) {
			lDiff = lDiff - (lTemp * lNoOfDays);
			astrRetVal[1] = new StringBuffer().append(Long.toString(lNoOfDays)).append("day").toString();
			if (lNoOfDays > 1) {
				astrRetVal[1] = new StringBuffer().append(astrRetVal[1]).append("s ").toString();
			} else {
				astrRetVal[1] = new StringBuffer().append(astrRetVal[1]).append(" ").toString();
			}
		}

		// Each unit works on the remainder left by the larger unit, so 7200 seconds with no days
		// becomes "2hrs " with no minutes or seconds.
		lTemp = 3600;
		lNoOfHr = lDiff / lTemp;
		if (lNoOfHr > 0) {
			lDiff = lDiff - (lTemp * lNoOfHr);
			astrRetVal[1] = new StringBuffer().append(astrRetVal[1]).append(Long.toString(lNoOfHr)).append("hr").toString();
			if (lNoOfHr > 1) {
				astrRetVal[1] = new StringBuffer().append(astrRetVal[1]).append("s ").toString();
			} else {
				astrRetVal[1] = new StringBuffer().append(astrRetVal[1]).append(" ").toString();
			}
		}

		lTemp = 60;
		lNoOfMins = lDiff / lTemp;
		if (lNoOfMins > 0) {
			lDiff = lDiff - (lTemp * lNoOfMins);
			astrRetVal[1] = new StringBuffer().append(astrRetVal[1]).append(Long.toString(lNoOfMins)).append("min").toString();
			if (lNoOfMins > 1) {
				astrRetVal[1] = new StringBuffer().append(astrRetVal[1]).append("s ").toString();
			} else {
				astrRetVal[1] = new StringBuffer().append(astrRetVal[1]).append(" ").toString();
			}
		}

		// The seconds are whatever remains after minutes are taken out, so they are always below
		// 60.
		lNoOfSecs = lDiff;
		if (lNoOfSecs > 0) {
			astrRetVal[1] = new StringBuffer().append(astrRetVal[1]).append(Long.toString(lNoOfSecs)).append("sec").toString();
			if (lNoOfSecs > 1) {
				astrRetVal[1] = new StringBuffer().append(astrRetVal[1]).append("s ").toString();
			} else {
				astrRetVal[1] = new StringBuffer().append(astrRetVal[1]).append(" ").toString();
			}
		}
		// The day count is set last. It reads "0" when the gap is under a day, and a negative
		// number when lTimeTo is more than a day before lTimeFr.
		astrRetVal[0] = Long.toString(lNoOfDays);

		return astrRetVal;
	}

	// iAction = 0; delete.. don't display vector

	// iAction = 1; add.. returns an empty vector
	// iAction = 2; edit.. returns an empty vector
	// iAction = 3; view one entry
	// iAction = 4; view all entries
	public Vector operateOnDocSuperuser(DBOperation dbOP, HttpServletRequest req, int iAction) {
		// A null return means failure, with strErrMsg set. For iAction 0, 1 and 2 an empty Vector
		// means success. Views return 3 slots per superuser row: the index, the ID number and the
		// formatted name.
		String strAuthID = (String) req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null) {
			this.strErrMsg = "You are logged out. Please login again.";
			return null;
		}

		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		java.sql.ResultSet rs = null;

		Vector vRetResult = new Vector();
		String strInfoIndex = WI.fillTextValue("info_index");

		// Delete, edit and single view all need the info_index request value that names the
		// superuser row.
		if ((iAction == 0 || iAction == 2 || iAction == 3) && strInfoIndex.length() == 0) {
			this.strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}

		if (iAction == 0) {

			try {
				// Delete is a soft delete: the row is marked is_valid = 0 and stamped with the
				// modifier and today's date.
				strSQLQuery = new StringBuffer().append(" update doc_deped_superuser set is_valid = 0 , last_mod_by = ").append(strAuthID).append(", ")
						.append("last_mod_date = '").append(WI.getTodaysDate()).append("' ").append(" where superuser_index = ").append(strInfoIndex).toString();
				// A -1 return from executeUpdateWithTrans is turned into an SQLException so it
				// shares the catch path that sets the message and prints the query.
				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
					throw new SQLException();
				}

			} catch (SQLException sqlE) {
				this.strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}

			return new Vector();
		}

		// Both views list only valid rows joined to user_table, ordered by last, first and middle
		// name. iAction 3 also narrows to the one superuser_index.
		if (iAction == 3 || iAction == 4) {
			strSQLQuery = " select superuser_index, id_number, fname, mname, lname " + " from doc_deped_superuser " + " join user_table on (user_table.user_index = doc_deped_superuser.user_index) "
					+ " where doc_deped_superuser.is_valid = 1 ";

			if (iAction == 3) {
				strSQLQuery = new StringBuffer().append(strSQLQuery).append(" and superuser_index = ").append(strInfoIndex).toString();
			}

			strSQLQuery = new StringBuffer().append(strSQLQuery).append(" order by lname, fname, mname ").toString();

			try {
				rs = dbOP.executeQuery(strSQLQuery);
				while (rs.next()) {
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(WebInterface.formatName(rs.getString(3), rs.getString(4), rs.getString(5), 4));
				}
				rs.close();

				if (vRetResult.size() != 0) {
					return vRetResult;
				}

				this.strErrMsg = "No result found.";
				return null;
			} catch (SQLException sqlE) {
				this.strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
			}
			return null;
		}

		// add and modify

		String strEmpID = WI.fillTextValue("emp_id");
		// Any iAction reaching this point needs an employee ID, which mapUIDToUIndex turns into a
		// user index. A null or empty mapping is rejected.
		if (strEmpID.length() == 0) {
			this.strErrMsg = "Please provide ID number.";
			return null;
		}
		strEmpID = dbOP.mapUIDToUIndex(strEmpID);
		if (strEmpID == null || strEmpID.length() == 0) {
			this.strErrMsg = "ID number does not exist or is invalidated.";
			return null;
		}

		// Duplicate check: a user may hold only one valid superuser row. On edit, the row being
		// edited is excluded, so saving it unchanged is not reported as a duplicate.
		strSQLQuery = new StringBuffer().append(" select superuser_index from doc_deped_superuser ").append(" where is_valid = 1 and user_index = ").append(strEmpID).toString();
		if (iAction == 2) {
			strSQLQuery = new StringBuffer().append(strSQLQuery).append(" and superuser_index <> ").append(strInfoIndex).toString();
		}

		if (dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
			this.strErrMsg = "Employee already part of superuser list.";
			return null;
		}

		try {
			// Only iAction 1 inserts. Any other value reaching this point builds the update of the
			// row named by info_index.
			if (iAction == 1) {
				strSQLQuery = new StringBuffer().append(" insert into doc_deped_superuser (user_index, created_by, create_date) ").append(" values (").append(strEmpID).append(", ")
						.append(strAuthID).append(", '").append(WI.getTodaysDate()).append("') ").toString();
			} else {
				strSQLQuery = new StringBuffer().append(" update doc_deped_superuser set user_index = ").append(strEmpID).append(", last_mod_by = ").append(strAuthID).append(", ")
						.append("last_mod_date = '").append(WI.getTodaysDate()).append("' ").append(" where superuser_index = ").append(strInfoIndex).toString();
			}

			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				throw new SQLException();
			}

		} catch (SQLException sqlE) {
			this.strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}

		return new Vector();
	}

	// vector returned per row
	// step, ownerC.c_code, ownerD.d_code, receiver name,
	// receive_date, receive_time, receive_note, releaser name, release_date, release_time, release_note,
	// responsible_personnel, rr_status, action, fwdC.c_code, fwdD.d_code, rr_index, duration -- 18 terms
	public Vector trackDocument(DBOperation dbOP, HttpServletRequest req, String strTransIndex, String strRRIndex) {
		// Returns the receive/release steps of one transaction, or only the record with rr_index
		// strRRIndex when that is non-null. Each row has 18 slots, as listed above the method,
		// ending with the computed duration. Unlike most methods here, it does not check the
		// session.
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		java.sql.ResultSet rs = null;

		Vector vRetResult = new Vector();
		Calendar cal = Calendar.getInstance();

		// store the date here..
		java.util.Date dFrom = null;
		java.util.Date dTo = null;

		// The receiver is an inner join, so records without received_by are omitted. The releaser,
		// owner office and forward-to office are left joins and may be null.
		strSQLQuery = new StringBuffer()
				.append(" select step, ownerC.c_code, ownerD.d_code, rcv.fname, rcv.mname, rcv.lname, receive_date, receive_time, receive_note, ")
				.append(" rls.fname, rls.mname, rls.lname, release_date, release_time, release_note, responsible_personnel, rr_status, ")
				.append(" action, fwdC.c_code, fwdD.d_code, rr_index from doc_deped_receive_release ").append(" join user_table as rcv on (rcv.user_index = doc_deped_receive_release.received_by)")
				.append(" left join user_table as rls on (rls.user_index = doc_deped_receive_release.released_by)")
				.append(" left join college as ownerC on (ownerC.c_index = doc_deped_receive_release.c_index)")
				.append(" left join department as ownerD on (ownerD.d_index = doc_deped_receive_release.d_index)")
				.append(" left join college as fwdC on (fwdC.c_index = doc_deped_receive_release.f_c_index)")
				.append(" left join department as fwdD on (fwdD.d_index = doc_deped_receive_release.f_d_index)")
				.append(" where transaction_index = ").append(strTransIndex).toString();

		if (strRRIndex != null) {
			strSQLQuery = new StringBuffer().append(strSQLQuery).append(" and rr_index = ").append(strRRIndex).toString();
		}

		// Ordering by step returns the path of the document in sequence.
		strSQLQuery = new StringBuffer().append(strSQLQuery).append(" order by step ").toString();
		try {
			rs = dbOP.executeQuery(strSQLQuery);
			// Names in columns 4 to 6 and 10 to 12 are each folded into one slot, and dates and
			// times are formatted. That turns 21 columns into 17 slots before the duration.
			while (rs.next()) {
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(WebInterface.formatName(rs.getString(4), rs.getString(5), rs.getString(6), 4));
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(7)));
				vRetResult.addElement(WI.formatDateTime(rs.getLong(8), 4));
				vRetResult.addElement(rs.getString(9));
				vRetResult.addElement(WebInterface.formatName(rs.getString(10), rs.getString(11), rs.getString(12), 4));
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(13)));
				vRetResult.addElement(WI.formatDateTime(rs.getLong(14), 4));
				vRetResult.addElement(rs.getString(15));
				vRetResult.addElement(rs.getString(16));
				vRetResult.addElement(rs.getString(17));
				vRetResult.addElement(rs.getString(18));
				vRetResult.addElement(rs.getString(19));
				vRetResult.addElement(rs.getString(20));
				vRetResult.addElement(rs.getString(21));

				// compute duration
				cal.setTimeInMillis(rs.getLong(8));
				// The duration starts at receive_time, read as milliseconds.
				dFrom = cal.getTime();
				// A non-null releaser last name (column 12) is taken to mean the step was
				// released, so the end is release_time. Otherwise the end is now, giving the time
				// elapsed so far. The fresh Calendar is reused for later rows, which is harmless
				// because setTimeInMillis overwrites it.
				if (rs.getString(12) != null) {
					cal.setTimeInMillis(rs.getLong(14));
				} else {
					cal = Calendar.getInstance();
				}
				dTo = cal.getTime();
				// The later date is passed first, followed by the receive date.
				vRetResult.addElement(ConversionTable.differenceInDaysHrMinSec(dTo, dFrom));

			}
			rs.close();
			if (vRetResult.size() != 0) {
				return vRetResult;
			}

			// No receive/release record means the document has not entered any step yet.
			this.strErrMsg = "Document process not yet started.";
			return null;
		} catch (SQLException sqlE) {
			this.strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
		}

		return null;
	}

	// action == 2
	public Vector searchCompletedTransactions(DBOperation dbOP, HttpServletRequest req) {
		// Pages through transactions whose receive/release record has action = 2 and is_complete =
		// 1, filtered by release date and, for restricted users, by receiving office. Each row has
		// 7 slots, ordered by release date and then barcode.
		String strAuthID = (String) req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null) {
			this.strErrMsg = "You are logged out. Please login again.";
			return null;
		}

		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		Vector vRetResult = null;

		// A missing page number or "0" becomes page 1.
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"), "0");
		if (strJumpTo.equals("0")) {
			strJumpTo = "1";
		}

		// Viewing all or printing sets the page size to 0 on this instance, and it stays that way
		// for later calls.
		if ((WI.fillTextValue("view_all").length() > 0) || (WI.fillTextValue("print_page").length() > 0)) {
			defSearchSize = 0;
		}

		int iTemp = 0;
		Calendar cal = Calendar.getInstance();
		String strCon = "";
		String strDateCompleted = null;
		String strDateTo = null;

		// type 0 = specific date
		// type 1 = month
		// type 2 = year

		String strSearchType = WI.fillTextValue("search_type");
		// search_type 0 filters on one release date, 1 on a month, and 2 on a year. Any other
		// value applies no date filter.
		if (strSearchType.equals("0")) {
			strDateCompleted = WI.fillTextValue("date_completed");
			strDateCompleted = ConversionTable.convertTOSQLDateFormat(strDateCompleted, false);
			if (strDateCompleted == null) {
				this.strErrMsg = "Please enter date in mm/dd/yyyy format.";
				return null;
			}
			strCon = new StringBuffer().append(strCon).append(" and release_date = '").append(strDateCompleted).append("' ").toString();

		} else if (strSearchType.equals("1")) {
			// Both month and year must be numeric. parseInt throws NumberFormatException before
			// the try block otherwise. The month is zero-based, as Calendar.MONTH expects.
			int iMonth = Integer.parseInt(WI.fillTextValue("month"));
			cal.set(Calendar.YEAR, Integer.parseInt(WI.fillTextValue("year")));
			cal.set(Calendar.MONTH, iMonth);
			// The day is set to 1 before asking for the month length. Otherwise a current day such
			// as 31 would roll a 30-day month into the next one and report the wrong length.
			cal.set(Calendar.DATE, 1);
			iTemp = cal.getActualMaximum(Calendar.DATE);
			iMonth++;

			// iMonth was incremented to the 1-based SQL month. For month "1" in a leap year Y this
			// gives 'Y-2-1' to 'Y-2-29', since getActualMaximum returned 29.
			strDateCompleted = new StringBuffer().append("'").append(WI.fillTextValue("year")).append("-").append(iMonth).append("-1'").toString();
			strDateTo = new StringBuffer().append("'").append(WI.fillTextValue("year")).append("-").append(iMonth).append("-").append(iTemp).append("'").toString();

			strCon = new StringBuffer().append(strCon).append(" and release_date between ").append(strDateCompleted).append(" and ").append(strDateTo).toString();

		} else if (strSearchType.equals("2")) {
			// For a year search, the year text has its quotes doubled and covers the first to the
			// last day of that year.
			strCon = new StringBuffer().append(strCon).append(" and release_date between '").append(WI.fillTextValue("year").replace("'", "''")).append("-01-01' and '")
					.append(WI.fillTextValue("year").replace("'", "''")).append("-12-31'  ").toString();
		}

		try {
			// Restricted users get the same receiving-office filter as getUnreleasedDocuments.
			boolean bolIsRestricted = bolIsUserRestricted(dbOP, strAuthID);
			if (bolIsRestricted) {

				String strCollegeI = null;
				String strDeptI = null;

				strSQLQuery = new StringBuffer().append("select c_index, d_index from info_faculty_basic where user_index = ").append(strAuthID).append(" and is_valid = 1")
						.toString();
				ResultSet rs = dbOP.executeQuery(strSQLQuery);
				if (rs.next()) {
					strCollegeI = rs.getString(1);
					strDeptI = rs.getString(2);
				}
				rs.close();

				strCon = new StringBuffer().append(strCon).append(" and doc_deped_transaction.rcv_c_index = ").append(strCollegeI).toString();
				if (strDeptI != null) {
					strCon = new StringBuffer().append(strCon).append(" and doc_deped_transaction.rcv_d_index = ").append(strDeptI).toString();
				}
			}
			// Marks the first selected column, release_date, as a date column for the paged
			// executeQuery.
			int[] aDate = { 1 };
			strSQLQuery = new StringBuffer()
					.append(" select release_date, barcode_id, origin, document_name, referred_to, create_time, release_time  from doc_deped_transaction ")
					.append("join doc_deped_receive_release ")
					.append(" on (doc_deped_transaction.transaction_index = doc_deped_receive_release.transaction_index) ")
					.append(" where is_valid = 1 and action = 2 and is_complete = 1 ").append(strCon).append(" order by release_date asc, barcode_id asc ").toString();

			// 7 is the column count of the select. The helper receives the page number and
			// defSearchSize to page the rows.
			vRetResult = executeQuery(strSQLQuery, 7, dbOP, strJumpTo, defSearchSize, aDate);

			if (vRetResult != null && vRetResult.size() != 0) {
				return vRetResult;
			}

			this.strErrMsg = "No result found.";
			return null;
		} catch (SQLException sqlE) {
			this.strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
		}
		return null;
	}

	public Vector getTransactionLog(DBOperation dbOP, HttpServletRequest req) {
		// Lists every receive/release record whose receive date lies in the required date_fr to
		// date_to range, optionally narrowed by office. Each row has 25 slots, ordered by
		// receive_time. No user restriction is applied.
		if (req.getSession(false).getAttribute("userIndex") == null) {
			this.strErrMsg = "You are logged out. Please login again.";
			return null;
		}

		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;

		Vector vRetResult = new Vector();
		// view_all switches off paging for this and later calls by zeroing defSearchSize.
		if (WI.fillTextValue("view_all").length() > 0) {
			defSearchSize = 0;
		}

		String strDateFrom = WI.fillTextValue("date_fr");
		String strDateTo = WI.fillTextValue("date_to");
		String strCon = "";

		// Both dates must be present. Otherwise the method skips the query and asks for the date
		// range at the end.
		if (strDateFrom.length() != 0 && strDateTo.length() != 0) {
			strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom);
			if (strDateFrom == null) {
				this.strErrMsg = "Please provide date from information in mm/dd/yyyy format.";
				return null;
			}
			strDateFrom = WI.getInsertValueForDB(strDateFrom, true, null);

			strDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo);
			if (strDateTo == null) {
				this.strErrMsg = "Please provide date to information in mm/dd/yyyy format.";
				return null;
			}
			strDateTo = WI.getInsertValueForDB(strDateTo, true, null);

			strCon = new StringBuffer().append(" and receive_date between ").append(strDateFrom).append(" and ").append(strDateTo).toString();

			// college and department
			String strSearchCollege = WI.fillTextValue("search_college");
			// A college or department value of "0" means no filter. Both compare against the
			// office that owns the receive/release record, not the forward-to office.
			if (strSearchCollege.equals("0")) {
				strSearchCollege = "";
			}

			if (strSearchCollege.length() > 0) {
				strCon = new StringBuffer().append(strCon).append(" and rcvRlsColl.c_index = ").append(WI.getInsertValueForDB(strSearchCollege, true, null)).toString();
			}

			String strSearchDept = WI.fillTextValue("search_dept");
			if (strSearchDept.equals("0")) {
				strSearchDept = "";
			}

			if (strSearchDept.length() > 0) {
				strCon = new StringBuffer().append(strCon).append(" and rcvRlsDept.d_index = ").append(WI.getInsertValueForDB(strSearchDept, true, null)).toString();
			}

			String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"), "0");
			if (strJumpTo.equals("0")) {
				strJumpTo = "1";
			}

			// receive date, release date
			int[] aDate = { 7, 11 };
			// Columns 7 and 11 are receive_date and release_date, flagged as dates for the paged
			// executeQuery.
			strSQLQuery = new StringBuffer()
					.append(" select rr_index, doc_deped_receive_release.transaction_index, step, rcvRlsColl.c_code, rcvRlsDept.d_code, received_by, ")
					.append(" receive_date, receive_time, receive_note, released_by, release_date, release_time, release_note, action, ")
					.append(" responsible_personnel, forwColl.c_code, forwDept.d_code, document_name, doc_deped_transaction.barcode_id, ")
					.append(" rcvUser.fname, rcvUser.mname, rcvUser.lname, rlsUser.fname, rlsUser.mname, rlsUser.lname ").append(" from doc_deped_receive_release ")
					.append(" join doc_deped_transaction on (doc_deped_transaction.transaction_index = doc_deped_receive_release.transaction_index) ")
					.append(" left join college as rcvRlsColl on (rcvRlsColl.c_index = doc_deped_receive_release.c_index) ")
					.append(" left join department as rcvRlsDept on (rcvRlsDept.d_index = doc_deped_receive_release.d_index) ")
					.append(" left join college as forwColl on (forwColl.c_index = doc_deped_receive_release.f_c_index) ")
					.append(" left join department as forwDept on (forwDept.d_index = doc_deped_receive_release.f_d_index) ")
					.append(" join user_table as rcvUser on (rcvUser.user_index = doc_deped_receive_release.received_by) ")
					.append(" left join user_table as rlsUser on (rlsUser.user_index = doc_deped_receive_release.released_by) ")
					.append(" where doc_deped_transaction.is_valid = 1 ").append(strCon).append(" order by receive_time asc ").toString();

			try {
				// 25 matches the number of selected columns. Names are returned as separate first,
				// middle and last columns, not formatted.
				vRetResult = executeQuery(strSQLQuery, 25, dbOP, strJumpTo, defSearchSize, aDate);

				if (vRetResult != null && vRetResult.size() != 0) {
					return vRetResult;
				}

				this.strErrMsg = "No result found.";
				return null;
			} catch (SQLException sqlE) {
				this.strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
			}

			return null;
		}

		// This is also reached when only one of the two dates is given.
		this.strErrMsg = "Please provide date range for date received.";
		return null;
	}

	public Vector getAverageDurationStatistics(DBOperation dbOP, HttpServletRequest req) {
		// Groups completed receive/release records (both times present) by owning college and
		// department. Each group yields 5 slots: c_code, d_code, the record count, the total of
		// release_time minus receive_time, and the average rendered by ConversionTable.
		if (req.getSession(false).getAttribute("userIndex") == null) {
			this.strErrMsg = "You are logged out. Pleae login again.";
			return null;
		}

		WebInterface WI = new WebInterface(req);
		ResultSet rs = null;
		String strSQLQuery = null;
		Vector vRetResult = new Vector();

		String strCon = "";
		// A college value of "0" is cleared to mean all colleges. The department value is used as
		// given, including "0".
		String strCollege = WI.fillTextValue("search_college");
		if (strCollege.equals("0")) {
			strCollege = "";
		}

		String strDept = WI.fillTextValue("search_dept");

		if (strCollege.length() > 0) {
			strCon = new StringBuffer().append(strCon).append(" and doc_deped_receive_release.c_index = ").append(WI.getInsertValueForDB(strCollege, true, null)).toString();
		}
		if (strDept.length() > 0) {
			strCon = new StringBuffer().append(strCon).append(" and doc_deped_receive_release.d_index = ").append(WI.getInsertValueForDB(strDept, true, null)).toString();
		}

		Calendar cal = Calendar.getInstance();
		int iCountTransactions = 0;
		long lDifference = 0;

		// The grouping keys are codes from left joins, so records without an office are grouped
		// under null codes.
		strSQLQuery = new StringBuffer()
				.append(" select c_code, d_code, count(*), sum(release_time - receive_time) from doc_deped_receive_release ")
				.append(" left join college on (college.c_index = doc_deped_receive_release.c_index) ").append(" left join department on (department.d_index = doc_deped_receive_release.d_index) ")
				.append(" where receive_time is not null and release_time is not null ").append(strCon).append(" group by c_code, d_code order by c_code, d_code ").toString();

		try {
			rs = dbOP.executeQuery(strSQLQuery);
			while (rs.next()) {
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(Integer.toString(rs.getInt(3)));

				vRetResult.addElement(Long.toString(rs.getLong(4)));

				// average
				iCountTransactions = rs.getInt(3);
				lDifference = rs.getLong(4);
				// iCountTransactions is reused to hold the average gap, which is the sum divided
				// by the count and truncated to int. Four records totalling 7,200,000 give
				// 1,800,000, which is 30 minutes when the stored times are milliseconds.
				iCountTransactions = (int) (lDifference / iCountTransactions);

				// A fresh Calendar set to now is moved back by the average. The helper is then
				// given that earlier instant.
				cal = Calendar.getInstance();
				cal.add(Calendar.MILLISECOND, -iCountTransactions);
				vRetResult.addElement(ConversionTable.differenceInDaysHrMinSec(cal.getTime()));
			}
			rs.close();

			if (vRetResult.size() != 0) {
				return vRetResult;
			}

			this.strErrMsg = "No record of documents released.";
			return null;
		} catch (SQLException sqlE) {
			this.strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
		}

		return null;
	}

	//search transaction
	/**
	 * astrRetResult = transaction_index, origin, catg_code, document_name, referred_to, barcode_id, is_complete, is_released, create_time, c_code, d_code 
	 * astrRetResult = 11
	 */
	public Vector searchTransaction(DBOperation dbOP, HttpServletRequest req) {
		// Pages through valid transactions matched by category, text fields, statuses, exact
		// barcode, creation date and, for restricted users, the receiving office. Each row has the
		// 11 slots listed above. Without sort fields, the newest creations come first.
		String strAuthID = (String) req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null) {
			this.strErrMsg = "You are logged out. Please login again.";
			return null;
		}

		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		Vector vRetResult = null;

		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"), "0");
		if (strJumpTo.equals("0")) {
			strJumpTo = "1";
		}

		if ((WI.fillTextValue("view_all").length() > 0) || (WI.fillTextValue("print_page").length() > 0)) {
			defSearchSize = 0;
		}

		String strCon = null;
		// The four arrays are parallel: field name, request value, comparison operator and whether
		// the value is a string. Text fields take their operator from the matching *_con request
		// value, and the rest use "=".
		String[] astrFieldName = { "doc_deped_catg.catg_index", "doc_deped_transaction.origin", "doc_deped_transaction.document_name", "doc_deped_transaction.referred_to",
				"doc_deped_transaction.is_complete", "doc_deped_transaction.is_released" };
		String[] astrFieldValue = { WI.fillTextValue("catg_index"), WI.fillTextValue("origin"), WI.fillTextValue("doc_name"), WI.fillTextValue("resp_personnel"),
				WI.fillTextValue("trans_status"), WI.fillTextValue("release_status") };
		String[] astrCon = { "=", WI.fillTextValue("origin_con"), WI.fillTextValue("doc_name_con"), WI.fillTextValue("resp_personnel_con"), "=", "=" };
		boolean[] abolIsString = { false, true, true, true, false, false };

		// A null from the inherited constructCondition stops the search. This method sets no
		// message of its own in that case.
		strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon, abolIsString);
		if (strCon == null) {
			return null;
		}

		// Unlike the pending list, the barcode here must match exactly, and it is quoted through
		// getInsertValueForDB.
		String strBarcodeID = WI.fillTextValue("barcode_id");
		if (strBarcodeID.length() > 0) {
			strCon = new StringBuffer().append(strCon).append(" and doc_deped_transaction.barcode_id = ").append(WI.getInsertValueForDB(strBarcodeID, true, null)).toString();
		}

		// An SQLException while reading the faculty row is ignored, and the search continues with
		// whatever condition has been built so far.
		boolean bolIsRestricted = bolIsUserRestricted(dbOP, strAuthID);
		if (bolIsRestricted) {// get information for this..
			String strCollegeI = null;
			String strDeptI = null;

			strSQLQuery = new StringBuffer().append("select c_index, d_index from info_faculty_basic where user_index = ").append(strAuthID).append(" and is_valid = 1").toString();
			try {
				ResultSet rs = dbOP.executeQuery(strSQLQuery);
				if (rs.next()) {
					strCollegeI = rs.getString(1);
					strDeptI = rs.getString(2);
				}
				rs.close();

				strCon = new StringBuffer().append(strCon).append(" and doc_deped_transaction.rcv_c_index = ").append(strCollegeI).append(" ").toString();
				if (strDeptI != null) {
					strCon = new StringBuffer().append(strCon).append(" and doc_deped_transaction.rcv_d_index = ").append(strDeptI).append(" ").toString();
				}
			} catch (SQLException sqlE) {
			}
		}

		String strDateFrom = WI.fillTextValue("date_fr");
		String strDateTo = WI.fillTextValue("date_to");

		strDateFrom = WI.getStrValue(ConversionTable.convertTOSQLDateFormat(strDateFrom, false), "");
		strDateTo = WI.getStrValue(ConversionTable.convertTOSQLDateFormat(strDateTo, false), "");
		// Unparseable dates count as absent. A single date, whether from or to, matches that exact
		// creation date. Both dates give an inclusive range, and neither gives a blank string.
		// strSQLQuery temporarily holds this fragment until it is spliced into the main query.
		if (strDateFrom.length() == 0 && strDateTo.length() > 0) {
			strSQLQuery = new StringBuffer().append(" and doc_deped_transaction.create_date = '").append(strDateTo).append("' ").toString();
		} else if (strDateFrom.length() > 0 && strDateTo.length() == 0) {
			strSQLQuery = new StringBuffer().append(" and doc_deped_transaction.create_date = '").append(strDateFrom).append("' ").toString();
		} else if (strDateFrom.length() > 0 && strDateTo.length() > 0) {
			strSQLQuery = new StringBuffer().append(" and doc_deped_transaction.create_date between '").append(strDateFrom).append("' and ").append("'").append(strDateTo).append("' ")
					.toString();
		} else {
			strSQLQuery = " ";
		}

		String strSortCon = null;
		// Up to three sort fields, each with its own direction, are passed to the inherited sort
		// builder in order of priority.
		String[] astrSortByFieldName = { WI.fillTextValue("sort_by1"), WI.fillTextValue("sort_by2"), WI.fillTextValue("sort_by3") };
		String[] astrAscDesc = { WI.fillTextValue("sort_by1_con"), WI.fillTextValue("sort_by2_con"), WI.fillTextValue("sort_by3_con") };

		strSortCon = super.constructSortByCondition(astrSortByFieldName, astrAscDesc);

		if (strSortCon == null || strSortCon.length() == 0) {
			strSortCon = " order by create_time desc ";
		}

		// The date fragment is appended after the other conditions and before the ORDER BY. The
		// office codes come from the next office, not the receiving one.
		strSQLQuery = new StringBuffer()
				.append(" select transaction_index, origin, catg_code, document_name, referred_to, ")
				.append(" barcode_id, is_complete, is_released, create_time, c_code, d_code ")
				.append(" from doc_deped_transaction ")
				.append(" left join college on (college.c_index = doc_deped_transaction.next_c_index) ")
				.append(" left join department on (department.d_index = doc_deped_transaction.next_d_index) ")
				.append(" join doc_deped_catg on (doc_deped_transaction.catg_index = doc_deped_catg.catg_index) ").append(" where doc_deped_transaction.is_valid = 1 ").append(strCon)
				.append(strSQLQuery).append(strSortCon).toString();

		try {

			// 11 is the column count of the select. This overload is called without date columns,
			// so create_time comes back unformatted.
			vRetResult = executeQuery(strSQLQuery, 11, dbOP, strJumpTo, defSearchSize);

			if (vRetResult != null && vRetResult.size() != 0) {
				return vRetResult;
			}

			this.strErrMsg = "No result found.";
			return null;
		} catch (SQLException sqlE) {
			this.strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
		}
		return null;
	}

}
