/*
 * Handles one performance evaluation record per employee and review period in
 * hr_tsuneishi_perf_eval, chosen by an action code. Code 0 marks a record invalid, 3 and 4 page
 * through valid records, 1 inserts, and any other code updates. Request values are read through
 * WebInterface and checked in order. On the first failed check the method sets strErrMsg and
 * returns null. Listing hands paging to the inherited ConstructSearch.executeQuery, while writes
 * go through DBOperation one statement at a time, and the technical flag decides whether ten or
 * nine scored criteria are required.
 */
package hr;

import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.ConstructSearch;
import utility.ConversionTable;
import utility.DBOperation;
import utility.WebInterface;

public class HRTsuneishi extends ConstructSearch {
	/**
	 * Page size handed to the inherited paged query for listings; it is public, so callers may
	 * change it before a listing call.
	 */
	public int defSearchSize = 20;

	/**
	 * Message of the most recent failure; successful calls leave it unchanged, so it is meaningful
	 * only right after a null return.
	 */
	private String strErrMsg = null;

	public HRTsuneishi() {
	}

	public String getErrMsg() {
		return strErrMsg;
	}

	/**
	 * Returns null with strErrMsg set on any failed check or SQL error. Returns an empty Vector
	 * after a successful invalidate, insert or update, and the paged rows for actions 3 and 4.
	 * Requires an existing session, since getSession(false) is used and its result is used at
	 * once.
	 */
	public Vector operateOnPerfEvaluation(DBOperation dbOP,
			HttpServletRequest req, int iAction) {
		// The session's userIndex is the acting user, written as created_by on insert and
		// last_mod_by on update.
		String strAuthID = (String) req.getSession(false).getAttribute(
				"userIndex");
		if (strAuthID == null) {
			strErrMsg = "You are logged out. Please login agian.";
			return null;
		}
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		Vector vRetResult = new Vector();

		String strInfoIndex = WI.fillTextValue("info_index");

		// Invalidate, view-one and update all target an existing row, so info_index must be
		// present and made only of digits before it is concatenated into SQL.
		if ((iAction == 0 || iAction == 2 || iAction == 3)
				&& strInfoIndex.length() == 0) {
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
		if ((iAction == 0 || iAction == 2 || iAction == 3)
				&& !isDigits(strInfoIndex)) {
			strErrMsg = "Reference index is invalid. Please try again.";
			return null;
		}

		// Invalidate runs before the employee and technical-flag checks, so it needs only
		// info_index. The row stays in the table and drops out of every query here, because all of
		// them filter on is_valid = 1.
		if (iAction == 0) {
			try {
				// delete only invalidates the record.
				strSQLQuery = new StringBuffer()
						.append(
								" update hr_tsuneishi_perf_eval set is_valid = 0 where eval_index = ")
						.append(strInfoIndex).toString();
				// A -1 result is turned into an SQLException, so one catch block handles both
				// kinds of failure.
				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			} catch (SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			return new Vector();
		}

		// With is_view set to 1, an unknown emp_id is tolerated and listings are not limited to
		// one user.
		boolean bolIsView = WI.fillTextValue("is_view").equals("1");

		String strUserIndex = dbOP.mapUIDToUIndex(WI.fillTextValue("emp_id"));
		if (strUserIndex == null && !bolIsView) {
			strErrMsg = "User does not exist or is invalidated.";
			return null;
		}
		String strIsTechnical = WI.fillTextValue("is_technical");
		// The flag is spliced into SQL as a number; "1" means technical, and any other digit
		// string takes the nine-criterion path below.
		if (!isDigits(strIsTechnical)) {
			strErrMsg = "Technical flag is invalid. Please try again.";
			return null;
		}
		if (iAction == 3 || iAction == 4) {
			// Page 1 is used when jumpto is empty or 0, and always for action 3, which shows a
			// single record.
			String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"), "0");
			if (strJumpTo.equals("0") || iAction == 3)
				strJumpTo = "1";
			// 7 is the position of date_prepared in the select list below. The 28 passed later is
			// that list's column count: 7 leading fields, 10 factors, 10 ratings and
			// overall_rating.
			int[] aDate = { 7 };
			// show list.
			strSQLQuery = new StringBuffer()
					.append(
							" select eval_index, hr_tsuneishi_perf_eval.rp_index, rp_title, current_level, target_level, ")
					.append(
							" actual_level, date_prepared,  factor1, factor2, factor3, factor4, factor5, factor6, factor7, factor8, factor9, factor10, ")
					.append(
							" rating1, rating2, rating3, rating4, rating5, rating6, rating7, rating8, rating9, rating10, ")
					.append(" overall_rating  from hr_tsuneishi_perf_eval ")
					.append(
							" join hr_lhs_review_period on (hr_lhs_review_period.rp_index = hr_tsuneishi_perf_eval.rp_index) ")
					.append(
							" where hr_tsuneishi_perf_eval.is_valid = 1 and is_technical = ")
					.append(strIsTechnical).toString();
			if (!bolIsView)
				strSQLQuery = (new StringBuffer()).append(strSQLQuery).append(
						" and user_index = ").append(strUserIndex).toString();
			if (iAction == 3)
				strSQLQuery = (new StringBuffer()).append(strSQLQuery).append(
						" and eval_index = ").append(strInfoIndex).toString();

			// Newest review periods come first, ordered by the open date of the joined
			// review-period row.
			strSQLQuery = (new StringBuffer()).append(strSQLQuery).append(
					" order by period_open_fr desc ").toString();
			try {
				vRetResult = super.executeQuery(strSQLQuery, 28, dbOP,
						strJumpTo, defSearchSize, aDate);
				// An empty page is reported as an error rather than as an empty list.
				if (vRetResult == null || vRetResult.size() == 0) {
					strErrMsg = "No result found.";
					return null;
				}
			} catch (SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}

			return vRetResult;
		}

		// get values from the variables.
		String strDatePrepared = WI.fillTextValue("app_date");
		// A null or empty conversion means the entered date could not be read.
		strDatePrepared = ConversionTable.convertTOSQLDateFormat(
				strDatePrepared, false);
		if (strDatePrepared == null || strDatePrepared.length() == 0) {
			strErrMsg = "Please enter date prepared in mm/dd/yyyy format.";
			return null;
		}

		strDatePrepared = WI.getInsertValueForDB(strDatePrepared, true, null);
		String strRPIndex = WI.fillTextValue("rp_index");
		if (strRPIndex.length() == 0) {
			strErrMsg = "Please provide evaluation period.";
			return null;
		}
		if (!isDigits(strRPIndex)) {
			strErrMsg = "Please provide valid evaluation period.";
			return null;
		}

		String strCurrentLevel = WI.fillTextValue("current_level");
		if (strCurrentLevel.length() == 0) {
			strErrMsg = "Please provide current level information.";
			return null;
		}
		strCurrentLevel = WI.getInsertValueForDB(strCurrentLevel, true, null);

		String strTargetLevel = WI.fillTextValue("target_level");
		if (strTargetLevel.length() == 0) {
			strErrMsg = "Please provide target level information.";
			return null;
		}
		strTargetLevel = WI.getInsertValueForDB(strTargetLevel, true, null);

		String strActualLevel = WI.fillTextValue("actual_level");
		if (strActualLevel.length() == 0) {
			strErrMsg = "Please provide actual level information.";
			return null;
		}
		strActualLevel = WI.getInsertValueForDB(strActualLevel, true, null);

		// get all evaluation points
		int iTemp = 0;
		// The bound is one past the last criterion. Technical gives i = 1..10 and a message naming
		// 10 criteria; otherwise i = 1..9 and the message names 9.
		if (strIsTechnical.equals("1"))
			iTemp = 11; // 10 criteria + 1 as loop bound.
		else
			iTemp = 10;
		for (int i = 1; i < iTemp; ++i) {
			if (WI.fillTextValue("factor_" + i).length() == 0) {
				strErrMsg = "Please provide points for all " + (iTemp - 1)
						+ " criteria.";
				return null;
			}
			if (WI.fillTextValue("rating_" + i).length() == 0) {
				strErrMsg = "Please provide rating for all " + (iTemp - 1)
						+ " criteria.";
				return null;
			}

			if (strIsTechnical.equals("0") && i == 10)
				continue;

			try {
				// Points must parse as a number above zero; for example "0" and "abc" both fail
				// with the same message. Ratings are only checked for presence.
				if (Double.parseDouble(WI.fillTextValue("factor_" + i)) <= 0d) {
					strErrMsg = "Please provide valid points for all "
							+ (iTemp - 1) + " criteria.";
					return null;
				}
			} catch (NumberFormatException nfe) {
				strErrMsg = "Please provide valid points for all "
						+ (iTemp - 1) + " criteria.";
				return null;
			}
		}

		String strRating1 = WI.getInsertValueForDB(WI.fillTextValue("rating_1"),
				true, null);
		String strRating2 = WI.getInsertValueForDB(WI.fillTextValue("rating_2"),
				true, null);
		String strRating3 = WI.getInsertValueForDB(WI.fillTextValue("rating_3"),
				true, null);
		String strRating4 = WI.getInsertValueForDB(WI.fillTextValue("rating_4"),
				true, null);
		String strRating5 = WI.getInsertValueForDB(WI.fillTextValue("rating_5"),
				true, null);
		String strRating6 = WI.getInsertValueForDB(WI.fillTextValue("rating_6"),
				true, null);
		String strRating7 = WI.getInsertValueForDB(WI.fillTextValue("rating_7"),
				true, null);
		String strRating8 = WI.getInsertValueForDB(WI.fillTextValue("rating_8"),
				true, null);
		String strRating9 = WI.getInsertValueForDB(WI.fillTextValue("rating_9"),
				true, null);
		// For non-technical evaluations rating 10 stays null. StringBuffer.append writes a null
		// String as the text null, so the column receives SQL NULL.
		String strRating10 = null;
		if (strIsTechnical.equals("1"))
			strRating10 = WI.getInsertValueForDB(WI.fillTextValue("rating_10"),
					true, null);

		// get factors as double.
		double dFactor1 = Double.parseDouble(WI.fillTextValue("factor_1"));
		// These parses cannot throw, because the loop above already parsed each required factor as
		// a positive number.
		double dFactor2 = Double.parseDouble(WI.fillTextValue("factor_2"));
		double dFactor3 = Double.parseDouble(WI.fillTextValue("factor_3"));
		double dFactor4 = Double.parseDouble(WI.fillTextValue("factor_4"));
		double dFactor5 = Double.parseDouble(WI.fillTextValue("factor_5"));
		double dFactor6 = Double.parseDouble(WI.fillTextValue("factor_6"));
		double dFactor7 = Double.parseDouble(WI.fillTextValue("factor_7"));
		double dFactor8 = Double.parseDouble(WI.fillTextValue("factor_8"));
		double dFactor9 = Double.parseDouble(WI.fillTextValue("factor_9"));
		// Factor 10 exists only for technical evaluations; otherwise 0 is stored.
		double dFactor10 = 0d;
		if (strIsTechnical.equals("1"))
			dFactor10 = Double.parseDouble(WI.fillTextValue("factor_10"));
		else
			dFactor10 = 0d;

		String strOverallRating = WI.fillTextValue("overall_rating");
		if (strOverallRating.length() == 0) {
			strErrMsg = "Please provide overall rating.";
			return null;
		}
		strOverallRating = WI.getInsertValueForDB(strOverallRating, true, null);

		// check for an existing evaluation in the same review period.
		strSQLQuery = new StringBuffer()
				.append(
						" select eval_index from hr_tsuneishi_perf_eval ")
				.append(" where is_valid = 1 and user_index = ").append(
						strUserIndex).append(" and rp_index = ")
				.append(strRPIndex).append(" and is_technical = ").append(
						strIsTechnical).toString();

		// One evaluation is allowed per employee, review period and technical flag. On update the
		// record being edited is excluded, so it does not count as its own duplicate.
		if (iAction == 2)
			strSQLQuery = (new StringBuffer()).append(strSQLQuery).append(
					" and eval_index <> ").append(strInfoIndex).toString();
		// Any returned index means a duplicate exists, so nothing is written.
		if (dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
			strErrMsg = "Evaluation already created for employee for this review period.";
			return null;
		}

		try {
			// Action 1 inserts with created_by and today's date. Every other action that reaches
			// here rewrites all fields of the row named by info_index, including user and period,
			// and stamps last_mod_by and today's date.
			if (iAction == 1)
				strSQLQuery = new StringBuffer()
						.append(
								" insert into hr_tsuneishi_perf_eval ").append(
								" (rp_index, date_prepared, user_index, ")
						.append(
								" current_level, target_level, actual_level,  ")
						.append(
								" factor1, factor2, factor3, factor4, factor5, factor6, ")
						.append(
								" factor7, factor8, factor9, factor10,  rating1, rating2, ")
						.append(
								" rating3, rating4, rating5, rating6, rating7, rating8, ")
						.append(
								" rating9, rating10,  is_technical, overall_rating, created_by, create_date) ")
						.append(" values (").append(strRPIndex).append(", ")
						.append(strDatePrepared).append(", ").append(
								strUserIndex).append(", ").append(
								strCurrentLevel).append(", ").append(
								strTargetLevel).append(", ").append(
								strActualLevel).append(", ").append(dFactor1)
						.append(", ").append(dFactor2).append(", ").append(
								dFactor3).append(", ").append(dFactor4).append(
								", ").append(dFactor5).append(", ").append(
								dFactor6).append(", ").append(dFactor7).append(
								", ").append(dFactor8).append(", ").append(
								dFactor9).append(", ").append(dFactor10)
						.append(", ").append(strRating1).append(", ").append(
								strRating2).append(", ").append(strRating3)
						.append(", ").append(strRating4).append(", ").append(
								strRating5).append(", ").append(strRating6)
						.append(", ").append(strRating7).append(", ").append(
								strRating8).append(", ").append(strRating9)
						.append(", ").append(strRating10).append(", ").append(
								strIsTechnical).append(", ").append(
								strOverallRating).append(", ").append(
								strAuthID).append(", '").append(
								WI.getTodaysDate()).append("') ").toString();
			else
				strSQLQuery = new StringBuffer()
						.append(
								" update hr_tsuneishi_perf_eval set rp_index = ")
						.append(strRPIndex).append(", date_prepared = ").append(
								strDatePrepared).append(", user_index = ")
						.append(strUserIndex).append(", ").append(
								" current_level = ").append(strCurrentLevel)
						.append(", target_level = ").append(strTargetLevel)
						.append(", actual_level = ").append(strActualLevel)
						.append(", is_technical = ").append(strIsTechnical)
						.append(", ").append(" factor1 = ").append(dFactor1)
						.append(", factor2 = ").append(dFactor2).append(
								", factor3 = ").append(dFactor3).append(
								", factor4 = ").append(dFactor4).append(
								", factor5 = ").append(dFactor5).append(
								", factor6 = ").append(dFactor6)
						.append(", factor7 = ").append(dFactor7).append(
								", factor8 = ").append(dFactor8).append(
								", factor9 = ").append(dFactor9).append(
								", factor10 = ").append(dFactor10).append(", ")
						.append(" rating1 = ").append(strRating1).append(
								", rating2 = ").append(strRating2).append(
								", rating3 = ").append(strRating3).append(
								", rating4 = ").append(strRating4).append(
								", rating5 = ").append(strRating5).append(
								", rating6 = ").append(strRating6).append(
								", rating7 = ").append(strRating7)
						.append(", rating8 = ").append(strRating8).append(
								", rating9 = ").append(strRating9).append(
								", rating10 = ").append(strRating10)
						.append(", ").append(" overall_rating = " + strOverallRating)
						.append(", last_mod_by = ").append(strAuthID).append(
								", last_mod_date = '").append(
								WI.getTodaysDate()).append("' ").append(
								" where eval_index = ").append(strInfoIndex)
						.toString();
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
		} catch (SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}

		return new Vector();
	}

	/**
	 * True only for a non-empty string whose every char satisfies Character.isDigit. "42" passes,
	 * while "", "-1" and "4.2" fail, which keeps index and flag values numeric before they are
	 * placed into SQL.
	 */
	private static boolean isDigits(String strVal) {
		if (strVal == null || strVal.length() == 0)
			return false;
		for (int i = 0; i < strVal.length(); ++i) {
			if (!Character.isDigit(strVal.charAt(i)))
				return false;
		}
		return true;
	}

}
