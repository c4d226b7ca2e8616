/*
 * Backs the HR clearance screens: finding employees with or without an open clearance, posting
 * clearances to them, marking posted clearances cleared or undoing that, and showing one
 * employee's clearances next to their issued items. Each public method reads its form fields from
 * the request through WebInterface and builds SQL text. List queries are run through the inherited
 * executeQuery paging helper, and changes go through prepared statements from DBOperation. Every
 * method signals failure by returning null and leaving a message in strErrMsg, which the caller
 * reads with getErrMsg. The shared defSearchSize field sets the page size handed to each list
 * query.
 */
package hr;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.ConstructSearch;
import utility.ConversionTable;
import utility.DBOperation;
import utility.WebInterface;

/**
 * Row selection in the post and clear actions uses numbered form fields per row: save_i marks a
 * row as checked, and user_i, info_i and cleared_i carry that row's user, clearance and
 * cleared-record indexes.
 */
public class HRClearance extends ConstructSearch {
	/**
	 * Holds the message from the most recent failed call; it is not cleared at the start of a
	 * call, so read it only after a null return.
	 */
	private String strErrMsg;
	/**
	 * Page size for executeQuery; the view_all or print_page flags set it to 0, and because it is
	 * an instance field the 0 stays for any later call on the same object.
	 */
	public int defSearchSize = 20;

	public HRClearance() {
		strErrMsg = null;
	}

	public String getErrMsg() {
		return strErrMsg;
	}

	/**
	 * Lists employees for the clearance search screen; with_clearances=1 lists open, valid posts,
	 * and any other value lists active employees who have no open post, restricted to the chosen
	 * type when one is given.
	 */
	public Vector OperateOnSearchClearance(DBOperation dbOP,
			HttpServletRequest req) {
		// A missing userIndex in the session stops the call before any query runs.
		String strAuthID = (String) req.getSession(false).getAttribute(
				"userIndex");
		if (strAuthID == null) {
			strErrMsg = "You are logged out by system. Please login again.";
			return null;
		}

		Vector vRetResult = new Vector();
		String strSQLQuery = null;
		WebInterface WI = new WebInterface(req);

		// A jumpto value that is missing or "0" becomes page "1", so paging always starts at the
		// first page.
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"),
				"0");
		if (strJumpTo.equals("0"))
			strJumpTo = "1";

		if (WI.fillTextValue("print_page").length() > 0
				|| WI.fillTextValue("view_all").length() > 0)
			this.defSearchSize = 0;

		// The employee ID typed on the form is turned into a user_table index; a null result ends
		// the search with an error instead of running it unfiltered.
		String strEmpIndex = WI.fillTextValue("user_index");
		if (strEmpIndex.length() > 0) {
			strEmpIndex = dbOP.mapUIDToUIndex(strEmpIndex);
			if (strEmpIndex == null) {
				strErrMsg = "Employee does not exist or is inactive.";
				return null;
			}
		}

		// Any employee_category value other than "1" selects non-teaching staff, so "2" and "abc"
		// both give teaching_staff <> 1.
		String strEmpCatg = WI.fillTextValue("employee_category");
		if (strEmpCatg.length() > 0) {
			if (strEmpCatg.equals("1"))
				strEmpCatg = " and teaching_staff = 1 ";
			else
				strEmpCatg = " and teaching_staff <> 1 ";
		}

		// extra where clauses for search.
		String strCon = null;
		// The three arrays run in parallel: field i is compared with value i using operator i, and
		// none is quoted as a string.
		String[] astrFieldName = { "info_faculty_basic.pt_ft ",
				"info_faculty_basic.C_INDEX", "info_faculty_basic.D_INDEX" };
		String[] astrFieldValue = { WI.fillTextValue("pt_ft"),
				WI.fillTextValue("c_index"), WI.fillTextValue("d_index") };
		String[] astrCon = { "=", "=", "=" };
		boolean[] abolIsString = { false, false, false };
		strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon,
				abolIsString);

		String strSortCon = null;
		// Up to three sort fields with their asc/desc flags are combined; an empty result falls
		// back to sorting by last name.
		String[] astrSortByFieldName = { WI.fillTextValue("sort_by1"),
				WI.fillTextValue("sort_by2"), WI.fillTextValue("sort_by3") };
		String[] astrAscDesc = { WI.fillTextValue("sort_by1_con"),
				WI.fillTextValue("sort_by2_con"), WI.fillTextValue("sort_by3_con") };
		strSortCon = super.constructSortByCondition(astrSortByFieldName,
				astrAscDesc);

		// Parsing and re-printing the type makes only a plain integer reach the SQL text, for
		// example " 12 " becomes "12" and "x" fails with an error.
		String strClearanceTypeIndex = WI.fillTextValue("clearance_type");
		if (strClearanceTypeIndex.length() > 0) {
			try {
				strClearanceTypeIndex = String.valueOf(Long.parseLong(strClearanceTypeIndex.trim()));
			} catch (NumberFormatException nfe) {
				strErrMsg = "Invalid clearance type.";
				return null;
			}
		}

		if (strSortCon.length() == 0)
			strSortCon = " order by lname ";

		// strCon is appended directly after the other filters, so it has to keep starting with "
		// and".
		if (strEmpIndex.length() > 0)
			strCon = strCon + " and user_table.user_index = " + strEmpIndex;

		try {
			// First column is clearance_index so the page can act on the post itself; the employee
			// variant below returns null in that slot.
			if (WI.fillTextValue("with_clearances").equals("1")) {
				strSQLQuery = " select clearance_index, hr_clearance_post.user_index, id_number, fname, mname, lname, "
						+ " c_name, d_name "
						+ " from hr_clearance_post "
						+ " join user_table on (hr_clearance_post.user_index = user_table.user_index) "
						+ " join info_faculty_basic on (user_table.user_index = info_faculty_basic.user_index) "
						+ " left join college on (info_faculty_basic.c_index = college.c_index) "
						+ " left join department on (info_faculty_basic.d_index = department.d_index) "
						+ " where hr_clearance_post.is_valid = 1 "
						+ WI.getStrValue(strClearanceTypeIndex, " and clearance_type_index = ", "", "")
						+ " and is_cleared = 0 " + strEmpCatg + strCon
						+ strSortCon;

				// Eight columns per row, paged from strJumpTo with defSearchSize rows.
				vRetResult = executeQuery(strSQLQuery, 8, dbOP, strJumpTo,
						this.defSearchSize);

				if (vRetResult == null || vRetResult.size() == 0) {
					this.strErrMsg = "No result found";
					return null;
				}

				return vRetResult;

			}

			// Keeps valid, undeleted users whose expire_date is unset or later than today, and
			// drops anyone with an open valid post that matches the type filter.
			strSQLQuery = " select null, user_table.user_index, id_number, fname, mname, lname, c_name, d_name "
					+ " from user_table "
					+ " join info_faculty_basic on (user_table.user_index = info_faculty_basic.user_index) "
					+ " left join college on (info_faculty_basic.c_index = college.c_index) "
					+ " left join department on (info_faculty_basic.d_index = department.d_index) "
					+ " where user_table.is_valid = 1 and user_table.is_del = 0 "
					+ " and (expire_date is null or expire_date > '"
					+ WI.getTodaysDate()
					+ "') "
					+ " and not exists( "
					+ "     select user_index from hr_clearance_post "
					+ "     where hr_clearance_post.user_index = user_table.user_index and is_valid = 1"
					+ "     and is_cleared = 0 "
					+ WI.getStrValue(strClearanceTypeIndex, " and clearance_type_index = ", "", "")
					+ " ) " + strEmpCatg + strCon
					+ strSortCon;

			vRetResult = executeQuery(strSQLQuery, 8, dbOP, strJumpTo,
					this.defSearchSize);
		} catch (SQLException sqlE) {
			this.strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}

		// An empty result is reported as an error (null plus message), not as an empty Vector.
		if (vRetResult == null || vRetResult.size() == 0) {
			strErrMsg = "No result found";
			return null;
		}

		return vRetResult;

	}

	/**
	 * Runs one of three clearance-post actions picked by iAction: 0 invalidates the checked posts,
	 * 1 posts a clearance to the checked employees, and 4 lists employees for the posting screen.
	 * Actions 0 and 1, and any other code, end with an empty Vector on success.
	 */
	public Vector OperateOnPostClearance(DBOperation dbOP,
			HttpServletRequest req, int iAction) {
		ResultSet rs = null;
		String strAuthID = (String) req.getSession(false).getAttribute(
				"userIndex");
		if (strAuthID == null) {
			strErrMsg = "You are logged out by system. Please login again.";
			return null;
		}

		// A missing school_code becomes "" so the startsWith checks below are simply false.
		String strSchCode = (String) req.getSession(false).getAttribute(
				"school_code");
		if (strSchCode == null)
			strSchCode = "";

		Vector vRetResult = new Vector();
		String strSQLQuery = null;
		WebInterface WI = new WebInterface(req);

		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"),
				"0");
		String strTemp = null;
		if (strJumpTo.equals("0"))
			strJumpTo = "1";

		if (WI.fillTextValue("view_all").length() > 0)
			this.defSearchSize = 0;

		// Unlike the search screen, every action here needs a clearance type, including the
		// listing.
		String strClearanceTypeIndex = WI.fillTextValue("clearance_type");
		String strEmpIndex = WI.fillTextValue("user_index");

		int iMaxItems = 0;

		if (strEmpIndex.length() > 0) {
			strEmpIndex = dbOP.mapUIDToUIndex(strEmpIndex);
			if (strEmpIndex == null) {
				this.strErrMsg = "Employee ID : "
						+ WI.fillTextValue("user_index") + " does not exist.";
				return null;
			}
		}

		if (strClearanceTypeIndex.length() == 0) {
			this.strErrMsg = "No clearance type selected.";
			return null;
		}
		try {
			strClearanceTypeIndex = String.valueOf(Long.parseLong(strClearanceTypeIndex.trim()));
		} catch (NumberFormatException nfe) {
			this.strErrMsg = "Invalid clearance type.";
			return null;
		}

		// Both change actions need at least one checked row before any statement is prepared.
		if (iAction == 0 || iAction == 1) {
			// check if atleast one is selected.
			iMaxItems = Integer.parseInt(WI.getStrValue(WI
					.fillTextValue("emp_count"), "0"));
			if (iMaxItems == 0) {
				this.strErrMsg = "No list found.";
				return null;
			}

			int iTemp = 0;

			// Rows run from 1 to emp_count - 1, so emp_count=4 checks save_1 to save_3; the loop
			// stops at the first checked row because it only needs to know one exists.
			for (int i = 1; i < iMaxItems; i++) {
				if (WI.fillTextValue("save_" + i).length() > 0) {
					iTemp++;
					break;
				}
			}

			if (iTemp == 0) {
				strErrMsg = "Please select atleast one employee ";
				if (iAction == 0)
					strErrMsg += "to have his clearance deleted.";
				else
					strErrMsg += "to be posted a clearance.";

				return null;
			}
		}

		// Deleting a post sets is_valid = 0 instead of removing the row, and stamps who changed it
		// and when.
		if (iAction == 0) // delete clearance.
		{
			PreparedStatement pstmt = null;
			String strClearanceIndex = null;

			strSQLQuery = " update hr_clearance_post set is_valid = 0, last_mod_by = "
					+ strAuthID
					+ ", last_mod_date = '"
					+ WI.getTodaysDate()
					+ "' where clearance_index = ?";

			try {
				pstmt = dbOP.getPreparedStatement(strSQLQuery);

				// info_i holds the clearance_index of row i; only checked rows are updated.
				for (int i = 1; i < iMaxItems; i++) {
					strClearanceIndex = WI.fillTextValue("info_" + i);
					if (WI.fillTextValue("save_" + i).length() != 0) {
						pstmt.setString(1, strClearanceIndex);
						pstmt.executeUpdate();
					}
				}

			} catch (SQLException sqlExp) {
				this.strErrMsg = "Error in connection. Please try again.";
				System.out.println(strSQLQuery);
				sqlExp.printStackTrace();
				return null;
			}
		}

		if (iAction == 1) // post clearance to selected employees.
		{
			PreparedStatement pstmt = null;
			PreparedStatement psCheck = null;
			String strRemark = null;
			String strPostedBy = null;
			String strDatePosted = null;

			strRemark = WI.fillTextValue("remark");
			// posted_by is an employee ID from the form; a null index rejects the whole post.
			strPostedBy = dbOP.mapUIDToUIndex(WI.fillTextValue("posted_by"));
			strDatePosted = WI.fillTextValue("date_posted");

			if (strRemark.length() == 0) {
				this.strErrMsg = "No remark given.";
				return null;
			}
			strRemark = WI.getInsertValueForDB(strRemark, true, null);

			if (strPostedBy == null) {
				this.strErrMsg = "ID : " + WI.fillTextValue("posted_by")
						+ " does not exist.";
				return null;
			}
			// The date is converted from mm/dd/yyyy, and a null or empty conversion counts as an
			// invalid date.
			strDatePosted = ConversionTable.convertTOSQLDateFormat(
					strDatePosted, false);
			if (strDatePosted == null || strDatePosted.length() == 0) {
				strErrMsg = "Please enter date posted in mm/dd/yyyy format.";
				return null;
			}

			// for cebueasy
			String strClearedBy = null;
			String strDateCleared = null;
			// strTemp becomes the is_cleared value of the new post: "0" normally, "1" for school
			// codes starting with CEBUEASY, which also need a cleared-by ID and a cleared date.
			strTemp = "0";
			if (strSchCode.startsWith("CEBUEASY")) {
				strTemp = "1";
				strClearedBy = WI.fillTextValue("cleared_by");
				if (strClearedBy.length() == 0) {
					this.strErrMsg = "Please provide cleared by information.";
					return null;
				}

				strClearedBy = dbOP.mapUIDToUIndex(strClearedBy);
				if (strClearedBy == null) {
					this.strErrMsg = "ID : "
							+ WI.fillTextValue("cleared_by") + " does not exist.";
					return null;
				}

				strDateCleared = ConversionTable.convertTOSQLDateFormat(WI
						.fillTextValue("date_cleared"), false);
				if (strDateCleared == null || strDateCleared.length() == 0) {
					strErrMsg = "Please enter date cleared in mm/dd/yyyy format.";
					return null;
				}
			}

			// Only user_index is bound per row; type, remark, poster, date, author and create date
			// are fixed in the statement text for the whole batch.
			strSQLQuery = " insert into hr_clearance_post(user_index, clearance_type_index, remark, posted_by, "
					+ " date_posted, created_by, "
					+ " create_date, is_cleared) values "
					+ " (?, "
					+ strClearanceTypeIndex
					+ ", "
					+ strRemark
					+ ", "
					+ strPostedBy
					+ ", '"
					+ strDatePosted
					+ "', "
					+ strAuthID
					+ ", '"
					+ WI.getTodaysDate() + "', " + strTemp + ")";

			try {
				pstmt = dbOP.getPreparedStatement(strSQLQuery);

				// The cleared-record insert is prepared every time but only run on the CEBUEASY
				// path, where strClearedBy and strDateCleared are set.
				strSQLQuery = " insert into hr_clearance_cleared (user_index, clearance_index, cleared_by, date_cleared, remark, "
						+ " created_by, create_date) "
						+ " values (?, ?, "
						+ strClearedBy
						+ ", '"
						+ strDateCleared
						+ "', '', "
						+ strAuthID
						+ ", '"
						+ WI.getTodaysDate() + "') ";
				PreparedStatement pstmtClear = dbOP
						.getPreparedStatement(strSQLQuery);

				// Finds an open, valid post of the same type for one employee, so an employee who
				// already has one is skipped instead of posted twice.
				strSQLQuery = " select user_index from hr_clearance_post where "
						+ " user_index = ? "
						+ " and clearance_type_index = "
						+ strClearanceTypeIndex
						+ " and is_cleared = 0 and is_valid = 1";
				psCheck = dbOP.getPreparedStatement(strSQLQuery);

				for (int i = 1; i < iMaxItems; i++) {
					strEmpIndex = WI.fillTextValue("user_" + i);
					if (WI.fillTextValue("save_" + i).length() == 0)
						continue;

					// check if employee has an ongoing clearance
					psCheck.setString(1, strEmpIndex);
					rs = psCheck.executeQuery();
					// A hit on the check skips this employee without raising an error, so a batch
					// can post to only some of the checked rows.
					if (rs.next()) {
						rs.close();
						continue;

					}

					rs.close();
					// go post.
					pstmt.setString(1, strEmpIndex);
					pstmt.executeUpdate();

					// The post just inserted is looked up again as the highest clearance_index for
					// this user and type, and a cleared record is written against it.
					if (strSchCode.startsWith("CEBUEASY")) {
						strSQLQuery = " select clearance_index from hr_clearance_post "
								+ " where is_valid = 1 and user_index = "
								+ WI.getInsertValueForDB(strEmpIndex, true, null)
								+ " and clearance_type_index = "
								+ strClearanceTypeIndex
								+ " order by clearance_index desc ";
						strTemp = dbOP.getResultOfAQuery(strSQLQuery, 0);
						if (strTemp != null) {
							pstmtClear.setString(1, strEmpIndex);
							pstmtClear.setString(2, strTemp);
							pstmtClear.executeUpdate();
						}
					}
				}

			} catch (SQLException sqlExp) {
				this.strErrMsg = "Error in SQL Query.";
				System.out.println(strSQLQuery);
				sqlExp.printStackTrace();
				return null;
			}

		}

		// Works like OperateOnSearchClearance except that the clearance type is required, so both
		// queries always filter on it.
		if (iAction == 4) // search employee and list with post clearance.
		{
			String strEmpCatg = WI.fillTextValue("employee_category");
			if (strEmpCatg.length() > 0) {
				if (strEmpCatg.equals("1"))
					strEmpCatg = " and teaching_staff = 1 ";
				else
					strEmpCatg = " and teaching_staff <> 1 ";
			}

			// extra where clauses for search.
			String strCon = null;
			String[] astrFieldName = { "info_faculty_basic.pt_ft ",
					"info_faculty_basic.C_INDEX", "info_faculty_basic.D_INDEX" };
			String[] astrFieldValue = { WI.fillTextValue("pt_ft"),
					WI.fillTextValue("c_index"), WI.fillTextValue("d_index") };
			String[] astrCon = { "=", "=", "=" };
			boolean[] abolIsString = { false, false, false };
			strCon = super.constructCondition(astrFieldName, astrFieldValue,
					astrCon, abolIsString);

			String strSortCon = null;
			String[] astrSortByFieldName = { WI.fillTextValue("sort_by1"),
					WI.fillTextValue("sort_by2"), WI.fillTextValue("sort_by3") };
			String[] astrAscDesc = { WI.fillTextValue("sort_by1_con"),
					WI.fillTextValue("sort_by2_con"),
					WI.fillTextValue("sort_by3_con") };
			strSortCon = super.constructSortByCondition(astrSortByFieldName,
					astrAscDesc);

			if (strSortCon.length() == 0)
				strSortCon = " order by lname ";

			if (strEmpIndex.length() > 0)
				strCon = strCon + " and user_table.user_index = " + strEmpIndex;

			try {
				if (WI.fillTextValue("with_clearances").equals("1")) {
					strSQLQuery = " select clearance_index, hr_clearance_post.user_index, id_number, fname, mname, lname, "
							+ " c_name, d_name "
							+ " from hr_clearance_post "
							+ " join user_table on (hr_clearance_post.user_index = user_table.user_index) "
							+ " join info_faculty_basic on (user_table.user_index = info_faculty_basic.user_index) "
							+ " left join college on (info_faculty_basic.c_index = college.c_index) "
							+ " left join department on (info_faculty_basic.d_index = department.d_index) "
							+ " where hr_clearance_post.is_valid = 1 "
							+ " and clearance_type_index = "
							+ strClearanceTypeIndex
							+ " and is_cleared = 0 "
							+ strEmpCatg
							+ strCon
							+ strSortCon;

					vRetResult = executeQuery(strSQLQuery, 8, dbOP, strJumpTo,
							this.defSearchSize);

					if (vRetResult == null || vRetResult.size() == 0) {
						this.strErrMsg = "No result found";
						return null;
					}

					return vRetResult;

				}

				// Lists employees without an open post of the chosen type, that is, the people a
				// clearance can be posted to.
				strSQLQuery = " select null, user_table.user_index, id_number, fname, mname, lname, c_name, d_name "
						+ " from user_table "
						+ " join info_faculty_basic on (user_table.user_index = info_faculty_basic.user_index) "
						+ " left join college on (info_faculty_basic.c_index = college.c_index) "
						+ " left join department on (info_faculty_basic.d_index = department.d_index) "
						+ " where user_table.is_valid = 1 and user_table.is_del = 0 "
						+ " and (expire_date is null or expire_date > '"
						+ WI.getTodaysDate()
						+ "') "
						+ " and not exists( "
						+ "     select user_index from hr_clearance_post "
						+ "     where hr_clearance_post.user_index = user_table.user_index and is_valid = 1"
						+ "     and is_cleared = 0 and clearance_type_index = "
						+ strClearanceTypeIndex + " ) " + strEmpCatg + strCon
						+ strSortCon;

				vRetResult = executeQuery(strSQLQuery, 8, dbOP, strJumpTo,
						this.defSearchSize);
			} catch (SQLException sqlE) {
				this.strErrMsg = "Error in Connection. Please try again.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}

			if (vRetResult == null || vRetResult.size() == 0) {
				strErrMsg = "No result found";
				return null;
			}

			return vRetResult;

		} // end search employee to post clearance.

		// Reached after actions 0 and 1 complete, and for any other iAction after validation; an
		// empty Vector means success with nothing to show.
		return new Vector();

	}

	/**
	 * Lists or acts on one employee's clearances by iAction: 4 lists either the cleared records
	 * (clearance_cleared=1) or the open posts of strUserIndex, 0 undoes checked cleared records,
	 * and 1 clears checked posts with a remark and date. strUserIndex is only read by the listing;
	 * the action loops overwrite it with each row's user_i.
	 */
	public Vector OperateOnClearClearance(DBOperation dbOP,
			HttpServletRequest req, int iAction, String strUserIndex) {

		String strAuthID = (String) req.getSession(false).getAttribute(
				"userIndex");
		if (strAuthID == null) {
			strErrMsg = "You are logged out by system. Please login again.";
			return null;
		}

		String strSchCode = (String) req.getSession(false).getAttribute(
				"school_code");
		if (strSchCode == null)
			strSchCode = "";

		Vector vRetResult = new Vector();
		String strSQLQuery = null;
		WebInterface WI = new WebInterface(req);

		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"),
				"0");
		if (strJumpTo.equals("0"))
			strJumpTo = "1";

		if (WI.fillTextValue("view_all").length() > 0)
			this.defSearchSize = 0;

		if (iAction == 4) // list clearances.
		{
			try {
				// 7 matches the position of the date column, date_cleared or date_posted, in both
				// select lists below.
				int[] aDate = { 7 };
				// Each row holds nine columns; the last is cleared_index for cleared records and
				// null for open posts, which tells the page which kind of row it has.
				if (WI.fillTextValue("clearance_cleared").equals("1")) {
					strSQLQuery = " select hr_clearance_cleared.clearance_index, clearance_name, hr_clearance_cleared.remark, "
							+ " fname, mname, lname, "
							+ " date_cleared, hr_clearance_cleared.user_index, cleared_index "
							+ " from hr_clearance_cleared "
							+ " join user_table on (user_table.user_index = hr_clearance_cleared.cleared_by) "
							+ " join hr_clearance_post on (hr_clearance_cleared.clearance_index = hr_clearance_post.clearance_index) "
							+ " join hr_preload_clearance on (hr_clearance_post.clearance_type_index = hr_preload_clearance.clearance_type_index) "
							+ " where hr_clearance_cleared.is_valid = 1 and hr_clearance_cleared.user_index = "
							+ strUserIndex + " order by clearance_name";

					vRetResult = executeQuery(strSQLQuery, 9, dbOP, strJumpTo,
							this.defSearchSize, aDate);

					if (vRetResult == null || vRetResult.size() == 0) {
						this.strErrMsg = "No result found";
						return null;
					}

					return vRetResult;

				}
				// if here, view active clearances.
				strSQLQuery = " select clearance_index, clearance_name, remark, fname, mname, lname, "
						+ " date_posted, hr_clearance_post.user_index, null "
						+ " from hr_clearance_post "
						+ " join hr_preload_clearance on (hr_clearance_post.clearance_type_index = hr_preload_clearance.clearance_type_index) "
						+ " join user_table on (hr_clearance_post.posted_by = user_table.user_index) "
						+ " where hr_clearance_post.user_index = "
						+ strUserIndex
						+ " and is_cleared = 0 "
						+ " and hr_clearance_post.is_valid = 1"
						+ " order by clearance_name";

				vRetResult = executeQuery(strSQLQuery, 9, dbOP, strJumpTo,
						this.defSearchSize, aDate);
			} catch (SQLException sqlE) {
				this.strErrMsg = "Error in Connection. Please try again.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}

			if (vRetResult == null || vRetResult.size() == 0) {
				strErrMsg = "No result found";
				return null;
			}

			return vRetResult;

		} // done listing.

		// actual action clearance.
		int iMaxItems = Integer.parseInt(WI.getStrValue(WI
				.fillTextValue("emp_count"), "0"));
		// Actions 0 and 1 need the row count from the form; a missing or zero emp_count stops the
		// call.
		if (iMaxItems == 0) {
			this.strErrMsg = "No list found.";
			return null;
		}

		int iTemp = 0;
		for (int i = 1; i < iMaxItems; i++) {
			if (WI.fillTextValue("save_" + i).length() > 0) {
				iTemp++;
				break;
			}
		}

		if (iTemp == 0) {
			if (iAction == 0)
				strErrMsg = "Please select atleast one cleared clearance to be deleted.";
			else
				strErrMsg = "Please select atleast one clearance to be cleared.";
			return null;
		}

		// Undoing a clearance invalidates the cleared record and reopens the post with is_cleared
		// = 0; for CEBUEASY school codes the post is also invalidated, because on that path a post
		// is created already cleared.
		if (iAction == 0) // delete clearance.
		{
			PreparedStatement pstmt = null;
			PreparedStatement pstmtInvalidateClearance = null;
			String strClearedIndex = null;
			String strClearanceIndex = null;
			try {

				strSQLQuery = " update hr_clearance_cleared set is_valid = 0 where cleared_index = ?";
				pstmt = dbOP.getPreparedStatement(strSQLQuery);

				strSQLQuery = " update hr_clearance_post set is_cleared = 0 ";
				if (strSchCode.startsWith("CEBUEASY")) {
					strSQLQuery += ", is_valid = 0 ";
				}
				strSQLQuery += (" where clearance_index = ? ");
				pstmtInvalidateClearance = dbOP.getPreparedStatement(strSQLQuery);

				// cleared_i names the cleared record and info_i its post; both updates run for
				// each checked row, and nothing rolls back earlier rows if a later one fails.
				for (int i = 1; i < iMaxItems; i++) {
					strUserIndex = WI.fillTextValue("user_" + i);
					strClearedIndex = WI.fillTextValue("cleared_" + i);
					strClearanceIndex = WI.fillTextValue("info_" + i);

					if (WI.fillTextValue("save_" + i).length() != 0) {
						pstmt.setString(1, strClearedIndex);
						pstmt.executeUpdate();

						pstmtInvalidateClearance.setString(1, strClearanceIndex);
						pstmtInvalidateClearance.executeUpdate();
					}
				}

			} catch (SQLException sqlExp) {
				this.strErrMsg = "Error in connection. Please try again.";
				System.out.println(strSQLQuery);
				sqlExp.printStackTrace();
				return null;
			}
			return new Vector();
		}

		// Clearing marks the post is_cleared = 1 and writes an hr_clearance_cleared record for the
		// same user and post carrying the shared remark, cleared-by and date.
		if (iAction == 1) // Clear clearance w/ remark and date.
		{
			PreparedStatement pstmtUpdate = null;
			PreparedStatement pstmtInsert = null;
			PreparedStatement pstmtCheck = null;

			String strClearanceIndex = null;
			String strClearedBy = null;
			String strDateCleared = null;
			String strRemark = null;

			strRemark = WI.fillTextValue("remark");
			strClearedBy = dbOP.mapUIDToUIndex(WI.fillTextValue("cleared_by"));
			strDateCleared = WI.fillTextValue("date_cleared");

			if (strRemark.length() == 0) {
				this.strErrMsg = "No remark given.";
				return null;
			}
			strRemark = WI.getInsertValueForDB(strRemark, true, null);

			if (strClearedBy == null) {
				this.strErrMsg = "ID : " + WI.fillTextValue("cleared_by")
						+ " does not exist.";
				return null;
			}
			strDateCleared = ConversionTable.convertTOSQLDateFormat(
					strDateCleared, false);
			if (strDateCleared == null || strDateCleared.length() == 0) {
				strErrMsg = "Please enter seminar date in mm/dd/yyyy format.";
				return null;
			}

			try {
				// The post update and the cleared-record insert each bind one row's indexes, while
				// the author and dates are written into the SQL text.
				strSQLQuery = " update hr_clearance_post set is_cleared = 1, last_mod_date = '"
						+ WI.getTodaysDate()
						+ "', "
						+ " last_mod_by = "
						+ strAuthID + " where clearance_index = ?";
				pstmtUpdate = dbOP.getPreparedStatement(strSQLQuery);

				strSQLQuery = " insert into hr_clearance_cleared (user_index, clearance_index, cleared_by, date_cleared, "
						+ " remark, created_by, create_date) "
						+ " values (?,?,"
						+ strClearedBy
						+ ",'"
						+ strDateCleared
						+ "',"
						+ strRemark
						+ ",'"
						+ strAuthID
						+ "','"
						+ WI.getTodaysDate() + "')";
				pstmtInsert = dbOP.getPreparedStatement(strSQLQuery);

				// Finds a post that is already cleared and valid, so clearing it again does not
				// add a second cleared record.
				strSQLQuery = " select clearance_index from hr_clearance_post where clearance_index = ? "
						+ " and is_cleared = 1 and is_valid = 1";
				pstmtCheck = dbOP.getPreparedStatement(strSQLQuery);
				ResultSet rs = null;

				for (int i = 1; i < iMaxItems; i++) {
					strUserIndex = WI.fillTextValue("user_" + i);
					strClearanceIndex = WI.fillTextValue("info_" + i);

					if (WI.fillTextValue("save_" + i).length() == 0)
						continue;

					// check if clearance is cleared
					pstmtCheck.setString(1, strClearanceIndex);
					rs = pstmtCheck.executeQuery();
					// Already-cleared posts are skipped without an error.
					if (rs.next()) {
						rs.close();
						continue;
					}

					rs.close();
					// go clear
					pstmtUpdate.setString(1, strClearanceIndex);
					pstmtUpdate.executeUpdate();

					pstmtInsert.setString(1, strUserIndex);
					pstmtInsert.setString(2, strClearanceIndex);
					pstmtInsert.executeUpdate();

				}
			} catch (SQLException sqlExp) {
				this.strErrMsg = "Error in SQL Query.";
				System.out.println(strSQLQuery);
				sqlExp.printStackTrace();
				return null;
			}
			// An empty Vector means the batch finished; posts that were skipped are not reported.
			return new Vector();

		}

		return new Vector();

	}

	/**
	 * Returns null with error set in strErrMsg if something went wrong.
	 * else returns a vector holding the clearance list and the issued item
	 * list (an element is null if nothing was found).
	 */
	public Vector ViewClearanceStatus(DBOperation dbOP,
			HttpServletRequest req, String strUserIndex) {
		// No session check is made here, unlike the methods above; strUserIndex is placed straight
		// into both queries.
		WebInterface WI = new WebInterface(req);
		Vector vRetResult = new Vector();
		Vector vClearances = new Vector();
		Vector vItems = new Vector();
		String strSQLQuery = null;

		// 7 matches the seventh column of both queries below, date_posted and date_issued.
		int[] aDate = { 7 };

		try {
			// The left join to hr_clearance_cleared leaves posts that have no cleared record in
			// the result.
			strSQLQuery = " select clearance_name, hr_clearance_post.remark, fname, mname, lname, "
					+ " is_cleared, date_posted "
					+ " from hr_clearance_post "
					+ " left join hr_clearance_cleared on (hr_clearance_post.clearance_index = hr_clearance_cleared.clearance_index) "
					+ " join hr_preload_clearance on (hr_clearance_post.clearance_type_index = hr_preload_clearance.clearance_type_index) "
					+ " join user_table on (hr_clearance_post.posted_by = user_table.user_index) "
					+ " where hr_clearance_post.user_index = "
					+ strUserIndex
					+ " and hr_clearance_post.is_valid = 1 ";
			// Only the exact value "0" hides cleared posts; an empty or any other value shows all
			// valid posts, open ones first because of the sort on is_cleared.
			if (WI.fillTextValue("view_all_clearance").equals("0"))
				strSQLQuery += " and is_cleared = 0";

			strSQLQuery += " order by is_cleared, clearance_name";

			// Page "1" with size 0 is requested, which is the same size the view_all flag sets
			// elsewhere.
			vClearances = executeQuery(strSQLQuery, 7, dbOP, "1", 0, aDate);
			// An empty clearance list stores null in slot 0 and sets strErrMsg, but the method
			// still goes on to fetch the items.
			if (vClearances == null || vClearances.size() == 0) {
				this.strErrMsg = "No result found";
				vRetResult.addElement(null);
			} else
				vRetResult.addElement(vClearances);

			// item check
			strSQLQuery = " select property_no, returned_date, fname, mname, lname, to_be_returned, date_issued "
					+ " from hr_pam_issue "
					+ " join user_table on (user_table.user_index = hr_pam_issue.user_index) "
					+ " join hr_pam_item_registry on (hr_pam_issue.item_registry_index = hr_pam_item_registry.item_registry_index) "
					+ " where hr_pam_issue.is_valid = 1 and hr_pam_issue.user_index = "
					+ strUserIndex;
			// With view_all_items=0 only items that must be returned and have not been are shown.
			if (WI.fillTextValue("view_all_items").equals("0"))
				strSQLQuery += " and returned_date is null and to_be_returned = 1 ";

			strSQLQuery += " order by returned_date";
			// The item rows come back with seven columns, the same count as the clearance rows.
			vItems = executeQuery(strSQLQuery, 7, dbOP, "1", 0, aDate);
			if (vItems == null || vItems.size() == 0) {
				strErrMsg = "No result found.";
				vRetResult.addElement(null);
			} else
				vRetResult.addElement(vItems);

			// On success the result always holds two slots, clearances then items, and either may
			// be null; strErrMsg can be set even though the return value is not null.
			return vRetResult;
		} catch (SQLException sqlE) {
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQL Query.";
			return null;
		}

	}

}
