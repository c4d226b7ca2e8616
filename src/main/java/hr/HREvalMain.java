/*
 * Maintains a three-level evaluation criteria tree: a criteria row in HR_EVAL_CRITERIA, main items
 * in HR_EVAL_CRITERIA_MAIN and sub items in HR_EVAL_CRITERIA_SUB. operateOnEvaluation is the
 * single entry point; it picks add, edit or delete by action code and the "sublevel" parameter,
 * then rereads the whole tree for the selected criteria through viewEvaluation. Every failure path
 * stores a message in strErrMsg and returns null or false, so callers read getErrMsg only after
 * such a result. Request indexes pass through toIndex before they are concatenated into SQL.
 * Deletes are soft: rows get is_del=1 and is_valid=0.
 */
package hr;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.ConversionTable;
import utility.DBOperation;
import utility.ErrorLog;
import utility.WebInterface;

public class HREvalMain {
	/**
	 * Holds the message of the most recent failure; it is only ever assigned, never reset, so
	 * after a success it may still hold an older message.
	 */
	private String strErrMsg = null;

	public String getErrMsg() {
		return strErrMsg;
	}

	/**
	 * Action codes: 0 delete, 1 add, 2 edit, 3 prepare to edit, 4 view. Returns the flat Vector
	 * from viewEvaluation or null on failure. An existing session is required, because
	 * getSession(false) yields null when there is none.
	 */
	public Vector operateOnEvaluation(DBOperation dbOP, HttpServletRequest req,
			int iAction) {
		Vector vRetResult = new Vector();
		String strInfoIndex = null;
		String strAuthID = (String) req.getSession(false).getAttribute(
				"userIndex");
		if (strAuthID == null) {
			strErrMsg = " You are logged out of the system. Please relogin.";
			return null;
		}

		// For delete, edit and prepare-to-edit, info_index is only checked for presence; the
		// operations read their own index parameters instead.
		if (iAction == 2 || iAction == 3 || iAction == 0) {
			strInfoIndex = req.getParameter("info_index");
			if (strInfoIndex == null || strInfoIndex.trim().length() < 1) {
				strErrMsg = " Invalid information index. Please try again.";
				return null;
			}
		}
		// "0" selects a main item and any other value selects a sub item. Actions 0 to 2 call
		// compareTo on it, so it must be present for them.
		String strLevel = req.getParameter("sublevel");
		switch (iAction) {
		case 0: // delete evaluation information.
			if (strLevel.compareTo("0") == 0) {
				if (!deleteMainEvaluation(dbOP, req))
					return null;
			} else {
				if (!deleteSubEvaluation(dbOP, req))
					return null;
			}
			// The change is already stored at this point, yet if the reread finds no rows, or
			// cIndex is missing, the whole call still returns null.
			vRetResult = viewEvaluation(dbOP, req);
			break;
		case 1: // create new evaluation information.
			if (strLevel.compareTo("0") == 0) {
				if (!addMainEvaluation(dbOP, req, strAuthID))
					return null;
			} else {
				if (!addSubEvaluation(dbOP, req, strAuthID))
					return null;
			}
			vRetResult = viewEvaluation(dbOP, req);
			break;
		case 2: // edit evaluation information.
			if (strLevel.compareTo("0") == 0) {
				if (!editMainEvaluation(dbOP, req))
					return null;
			} else {
				if (!editSubEvaluation(dbOP, req))
					return null;
			}
			vRetResult = viewEvaluation(dbOP, req);
			break;
		case 3: // prepare to edit evaluation info.
			vRetResult = viewEvaluation(dbOP, req);
			break;
		case 4: // just view evaluation information.
			vRetResult = viewEvaluation(dbOP, req);
			break;

		// Any other action code returns the empty Vector created above rather than null.
		default:
		}
		return vRetResult;
	}

	// main evaluation edit operation
	private boolean editMainEvaluation(DBOperation dbOP, HttpServletRequest req) {
		String strSQLQuery = null;
		WebInterface WI = new WebInterface(req);

		if (WI.fillTextValue("cIndex").length() == 0) {
			strErrMsg = " Please select/create evalution criteria";
			return false;
		}

		// cIndex is written into CRITERIA_INDEX, so an edit can also move the main item under
		// another criteria.
		String strCIndex = toIndex(req.getParameter("cIndex"));
		String strMainIndex = toIndex(req.getParameter("eval_main"));
		if (strCIndex == null || strMainIndex == null) {
			strErrMsg = " Invalid information index. Please try again.";
			return false;
		}

		// update item
		strSQLQuery = new StringBuffer().append(
				" update HR_EVAL_CRITERIA_MAIN set CRITERIA_INDEX=").append(
				strCIndex).append(", CRITERIA_MAIN = ")
				.append(
						WI.getInsertValueForDB(req.getParameter("main_value"),
								true, "NULL")).append(
						" where is_del = 0 and is_valid=1 and "
								+ "CRITERIA_MAIN_INDEX = ").append(
						strMainIndex).toString();
		String strLoginLogIndex = (String) req.getSession(false).getAttribute(
				"login_log_index");

		// The update matches only active rows (is_del = 0, is_valid = 1), so editing a deleted or
		// unknown item changes 0 rows and is reported as a connection error.
		if (dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex,
				"HR_EVAL_CRITERIA_MAIN", true) < 1) {
			strErrMsg = "Error in connection. Please try again.";

			String strErrorToLog = new StringBuffer().append(
					"Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError("Error in UPDATE query HR_EVAL_CRITERIA_MAIN TABLE",
					strErrorToLog, "HREvalMain", "editMainEvaluation(..)");
			System.out.println(strSQLQuery);

			return false;
		}

		return true;
	}

	// sub evaluation edit info
	private boolean editSubEvaluation(DBOperation dbOP, HttpServletRequest req) {
		String strSQLQuery = null;
		WebInterface WI = new WebInterface(req);

		// Only eval_main is checked for emptiness here; an empty or non-numeric sub_main is caught
		// when toIndex returns null.
		if (WI.fillTextValue("eval_main").length() == 0) {
			strErrMsg = " Please select/create evalution criteria";
			return false;
		}

		// eval_main is written into CRITERIA_MAIN_INDEX, so an edit can reattach the sub item to
		// another main item.
		String strMainIndex = toIndex(req.getParameter("eval_main"));
		String strSubIndex = toIndex(req.getParameter("sub_main"));
		if (strMainIndex == null || strSubIndex == null) {
			strErrMsg = " Invalid information index. Please try again.";
			return false;
		}

		// update item
		strSQLQuery = new StringBuffer().append(
				" update HR_EVAL_CRITERIA_SUB set CRITERIA_MAIN_INDEX=")
				.append(strMainIndex).append(
						", CRITERIA_SUB = ").append(
						WI.getInsertValueForDB(req
								.getParameter("eval_sub_value"), true, "NULL"))
				.append(" where is_del = 0 and is_valid=1 and "
						+ "CRITERIA_SUB_INDEX = ").append(
						strSubIndex).toString();
		String strLoginLogIndex = (String) req.getSession(false).getAttribute(
				"login_log_index");

		if (dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex,
				"HR_EVAL_CRITERIA_SUB", true) < 1) {
			strErrMsg = "Error in connection. Please try again.";

			String strErrorToLog = new StringBuffer().append(
					"Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError("Error in UPDATE query HR_EVAL_CRITERIA_SUB TABLE",
					strErrorToLog, "HREvalMain", "editSubEvaluation(..)");
			System.out.println(strSQLQuery);

			return false;
		}

		return true;
	}

	// main evaluation item
	private boolean addMainEvaluation(DBOperation dbOP, HttpServletRequest req,
			String strAuthID) {
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;

		// Both the criteria and the new name are required before anything touches the database.
		if (WI.fillTextValue("cIndex").length() == 0) {
			strErrMsg = " Please select/create evalution criteria";
			return false;
		}

		if (WI.fillTextValue("sub_index_value").length() == 0) {
			strErrMsg = " Please enter main criteria name";
			return false;
		}

		String strCIndex = toIndex(req.getParameter("cIndex"));
		if (strCIndex == null) {
			strErrMsg = " Please select/create evalution criteria";
			return false;
		}

		strSQLQuery = new StringBuffer().append(
				"select count(*) from HR_EVAL_CRITERIA_MAIN "
						+ "where CRITERIA_INDEX=").append(
				strCIndex).append(" and CRITERIA_MAIN='")
				.append(
						ConversionTable.replaceString(req
								.getParameter("sub_index_value"), "'", "''"))
				.append("' and is_valid = 1").toString();
		// The count query above looks for the same name under the same criteria among valid rows;
		// quotes are doubled to keep the literal intact, e.g. O'Neil becomes O''Neil.
		try {
			ResultSet rs = dbOP.executeQuery(strSQLQuery);
			// count(*) yields exactly one row, so next() positions on it without needing a check.
			rs.next();
			if (rs.getInt(1) > 0) {
				strErrMsg = "Can't create duplicate entry.";
				rs.close();
				return false;
			}
			rs.close();

			strSQLQuery = new StringBuffer()
					.append(" insert into HR_EVAL_CRITERIA_MAIN ("
							+ "CRITERIA_INDEX, CRITERIA_MAIN, "
							+ "CREATE_DATE , ENCODED_BY) values (").append(
							strCIndex).append(", ").append(
							WI.getInsertValueForDB(req
									.getParameter("sub_index_value"), true,
									"NULL")).append(", '").append(
							new WebInterface().getTodaysDate()).append("', ")
					.append(strAuthID).append(")").toString();
			// A result below 1 is turned into an SQLException so that insert failures and query
			// failures share one catch block and one log entry.
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 1)
				throw new SQLException();
		} catch (SQLException sqlE) {
			sqlE.printStackTrace();

			strErrMsg = "Error in connection. Please try again.";

			String strErrorToLog = new StringBuffer().append(
					"Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError("Error in INSERT query HR_EVAL_CRITERIA_MAIN TABLE",
					strErrorToLog, "HREvalMain", "addMainEvaluation(..)");
			System.out.println(strSQLQuery);

			return false;
		}

		return true;
	}

	// sub evaluation item
	private boolean addSubEvaluation(DBOperation dbOP, HttpServletRequest req,
			String strAuthID) {
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;

		if (WI.fillTextValue("eval_main").length() == 0) {
			strErrMsg = " Please select the main evaluation criteria.";
			return false;
		}

		if (WI.fillTextValue("sub_index_value").length() == 0) {
			strErrMsg = " Please enter sub evaluation criteria.";
			return false;
		}

		// Here the index is read through fillTextValue, not getParameter as in the edit methods.
		String strMainIndex = toIndex(WI.fillTextValue("eval_main"));
		if (strMainIndex == null) {
			strErrMsg = " Please select the main evaluation criteria.";
			return false;
		}

		strSQLQuery = new StringBuffer().append(
				"select count(*) from HR_EVAL_CRITERIA_SUB "
						+ "where CRITERIA_MAIN_INDEX=").append(
				strMainIndex).append(" and is_valid = 1 "
				+ "and criteria_sub='").append(
				ConversionTable.replaceString(req
						.getParameter("sub_index_value"), "'", "''")).append(
				"'").toString();
		// The duplicate check is scoped to one main item, so the same sub text may exist under
		// different main items.
		try {
			ResultSet rs = dbOP.executeQuery(strSQLQuery);
			rs.next();
			if (rs.getInt(1) > 0) {
				rs.close();
				strErrMsg = "Can't create duplicate entry.";
				return false;
			}
			rs.close();

			strSQLQuery = new StringBuffer()
					.append(" insert into HR_EVAL_CRITERIA_SUB ("
							+ "CRITERIA_MAIN_INDEX, CRITERIA_SUB, "
							+ "CREATE_DATE , ENCODED_BY) values (")
					.append(strMainIndex).append(", ").append(
							WI.getInsertValueForDB(req
									.getParameter("sub_index_value"), true,
									"NULL")).append(", '").append(
							WI.getTodaysDate()).append("', ")
					.append(strAuthID).append(")").toString();
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 1)
				throw new SQLException();

			// Success returns from inside the try; the catch handles both driver errors and the
			// zero-row insert.
			return true;
		} catch (SQLException sqlE) {
			sqlE.printStackTrace();

			strErrMsg = "Error in connection. Please try again.";

			String strErrorToLog = new StringBuffer().append(
					"Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError("Error in INSERT query HR_EVAL_CRITERIA_SUB TABLE",
					strErrorToLog, "HREvalMain", "addSubEvaluation(..)");
			System.out.println(strSQLQuery);

			return false;
		}

	}

	// view evaluation information
	private Vector viewEvaluation(DBOperation dbOP, HttpServletRequest req) {
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();

		// Without a numeric cIndex there is no tree to show, and the caller gets null.
		String strCIndex = toIndex(req.getParameter("cIndex"));
		if (strCIndex == null) {
			strErrMsg = " No evaluation criteria found";
			return null;
		}

		// The main table is inner-joined and the sub table left-joined, so a main item without
		// subs still yields one row with null sub columns; the isnull defaults let such rows pass
		// the sub-item filters.
		strSQLQuery = new StringBuffer()
				.append(
						" select HR_EVAL_CRITERIA_MAIN.CRITERIA_INDEX, CRITERIA_NAME,  "
								+ "HR_EVAL_CRITERIA_MAIN.CRITERIA_MAIN_INDEX, CRITERIA_MAIN,  "
								+ "CRITERIA_SUB_INDEX, CRITERIA_SUB  from HR_EVAL_CRITERIA  join HR_EVAL_CRITERIA_MAIN  on "
								+ "( HR_EVAL_CRITERIA_MAIN.CRITERIA_INDEX=HR_EVAL_CRITERIA.CRITERIA_INDEX)  left join "
								+ "HR_EVAL_CRITERIA_SUB  on ( HR_EVAL_CRITERIA_MAIN.CRITERIA_MAIN_INDEX=HR_EVAL_CRITERIA_SUB.CRITERIA_MAIN_INDEX)  "
								+ " where HR_EVAL_CRITERIA_MAIN.is_del=0 and "
								+ "HR_EVAL_CRITERIA_MAIN.is_valid =1 and  "
								+ "isnull(HR_EVAL_CRITERIA_SUB.is_del,0)=0 and "
								+ "isnull(HR_EVAL_CRITERIA_SUB.is_valid,1)=1 and "
								+ "HR_EVAL_CRITERIA.CRITERIA_INDEX= ").append(
						strCIndex).toString();

		// Keeps the main item name of the previous row, so repeated names can be blanked.
		String strCriteriaMain = "";
		try {
			rs = dbOP.executeQuery(strSQLQuery);

			// Each row appends six elements: criteria index, criteria name, main index, main name
			// or null, sub index, sub text. Example: a main item "Attitude" with two subs gives
			// two groups, and the second group's fourth element is null. Only the previous row is
			// compared, and by name, so the blanking groups only consecutive rows.
			while (rs.next()) {
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));

				// repeated main criteria names are blanked out
				if (rs.getString(4) != null
						&& rs.getString(4).equals(strCriteriaMain))
					vRetResult.addElement(null);
				else {
					strCriteriaMain = rs.getString(4);
					vRetResult.addElement(strCriteriaMain);
				}

				vRetResult.addElement(rs.getString(5));
				vRetResult.addElement(rs.getString(6));
			}
			rs.close();
			// vRetResult is never null here; the size test turns an empty tree into a null result
			// with a message.
			if (vRetResult == null || vRetResult.size() == 0) {
				strErrMsg = " No evaluation criteria found";
				return null;
			}
		} catch (SQLException sqlE) {
			strErrMsg = "Error in Connection. Please try again.";

			String strErrorToLog = new StringBuffer().append(
					"Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError("Error in SELECT query HR_EVAL_CRITERIA_MAIN TABLE",
					strErrorToLog, "HREvalMain", "viewEvaluation(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);

			return null;
		}

		return vRetResult;
	}

	// delete main evaluation
	private boolean deleteMainEvaluation(DBOperation dbOP,
			HttpServletRequest req) {
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		ResultSet rs = null;

		String strMainIndex = toIndex(WI.fillTextValue("eval_main"));
		if (WI.fillTextValue("eval_main").length() == 0 || strMainIndex == null) {
			strErrMsg = " Unable to locate information index. "
					+ "Please try again.";

			return false;
		}

		// Counts valid evaluation sheet rows that refer to any sub item under this main item; one
		// such row blocks the delete.
		strSQLQuery = new StringBuffer().append("select count(*) from "
				+ "HR_EVAL_SHEET join HR_EVAL_CRITERIA_SUB on (HR_EVAL_CRITERIA_SUB.CRITERIA_SUB_INDEX "
				+ "= HR_EVAL_SHEET.CRITERIA_SUB_INDEX) where HR_EVAL_SHEET.is_valid = 1 "
				+ "and HR_EVAL_CRITERIA_SUB.CRITERIA_MAIN_INDEX = ").append(
				strMainIndex).toString();
		try {
			rs = dbOP.executeQuery(strSQLQuery);
			// rs.next() guards the read, so a missing row is treated as a count of zero.
			if (rs.next() && rs.getInt(1) > 0) {
				rs.close();
				strErrMsg = "Illigal delte operation. Evaluation Item/Sub Item"
						+ " used in Evaluation sheet.";
				return false;
			}
			rs.close();

			// Sub items are soft-deleted before their main item so that no active sub item is left
			// under a deleted main item.
			strSQLQuery = new StringBuffer()
					.append(" update HR_EVAL_CRITERIA_SUB set is_del=1, "
							+ "is_valid=0  where CRITERIA_MAIN_INDEX = ")
					.append(strMainIndex).toString();
			String strLoginLogIndex = (String) req.getSession(false)
					.getAttribute("login_log_index");

			// Autocommit is turned off so the two updates form one unit; commitOP or rollbackOP
			// below ends it.
			dbOP.forceAutoCommitToFalse();
			// The check is < 0 here because a main item may have no sub items, so 0 rows changed
			// is acceptable.
			if (dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex,
					"HR_EVAL_CRITERIA_SUB", true) < 0)
				throw new SQLException();

			strSQLQuery = new StringBuffer()
					.append(" update HR_EVAL_CRITERIA_MAIN set is_del=1, "
							+ "is_valid=0  where CRITERIA_MAIN_INDEX = ")
					.append(strMainIndex).toString();
			// The main item itself must change at least 1 row; otherwise the sub-item update is
			// rolled back as well.
			if (dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex,
					"HR_EVAL_CRITERIA_MAIN", true) < 1)
				throw new SQLException();
		} catch (SQLException sqlE) {
			strErrMsg = "Error in connection. Please try again.";

			String strErrorToLog = new StringBuffer().append(
					"Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog
					.logError("Error in UPDATE query HR_EVAL_CRITERIA  TABLE",
							strErrorToLog, "HREvalMain",
							"deleteMainEvaluation(..)");
			System.out.println(strSQLQuery);
			sqlE.printStackTrace();
			dbOP.rollbackOP();
			return false;
		}
		dbOP.commitOP();
		return true;
	}

	// delete sub evaluation
	private boolean deleteSubEvaluation(DBOperation dbOP,
			HttpServletRequest req) {
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		ResultSet rs = null;

		String strSubIndex = toIndex(WI.fillTextValue("sub_main"));
		if (WI.fillTextValue("sub_main").length() == 0 || strSubIndex == null) {
			strErrMsg = "Error in getting sub item reference index.";

			return false;
		}

		// Only sheets still valid count as usage; a sub item referenced only by invalidated sheets
		// can still be deleted.
		strSQLQuery = new StringBuffer().append(
				"select count(*) from HR_EVAL_SHEET where is_valid = 1 and "
						+ "CRITERIA_SUB_INDEX = ").append(
				strSubIndex).toString();
		try {
			rs = dbOP.executeQuery(strSQLQuery);
			if (rs.next() && rs.getInt(1) > 0) {
				rs.close();
				strErrMsg = "Illigal delte operation. Evaluation Item/Sub Item"
						+ " used in Evaluation sheet.";
				return false;
			}
			rs.close();

			strSQLQuery = new StringBuffer()
					.append(" update HR_EVAL_CRITERIA_SUB set is_del=1, "
							+ "is_valid=0  where CRITERIA_SUB_INDEX = ")
					.append(strSubIndex).toString();
			String strLoginLogIndex = (String) req.getSession(false)
					.getAttribute("login_log_index");

			// A single update needs no explicit transaction; 0 rows means the sub item is already
			// deleted or does not exist.
			if (dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex,
					"HR_EVAL_CRITERIA_SUB", true) < 1)
				throw new SQLException();
		} catch (SQLException sqlE) {
			strErrMsg = "Error in connection. Please try again.";

			String strErrorToLog = new StringBuffer().append(
					"Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog
					.logError("Error in UPDATE query HR_EVAL_CRITERIA_SUB TABLE",
							strErrorToLog, "HREvalMain",
							"deleteSubEvaluation(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);

			return false;
		}

		return true;
	}

	// returns the numeric index as text, or null if it is not a number
	private static String toIndex(String strValue) {
		if (strValue == null)
			return null;
		try {
			return String.valueOf(Long.parseLong(strValue.trim()));
		} catch (NumberFormatException nfe) {
			return null;
		}
	}
}
