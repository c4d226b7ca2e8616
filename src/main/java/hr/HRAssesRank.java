/*
 * Manages rows of HR_EVAL_RANKING, each tying a rank, a sy_from/sy_to range, an optional criteria
 * and a total-score range to a salary grade. operateOnRanking dispatches on iAction: 0
 * soft-deletes, 3 and 4 read one row or all valid rows joined with salary-grade and criteria
 * names, and 1 and 2 validate request fields, reject duplicates, then insert or update. Each call
 * first requires a userIndex in the session. Failures return null and leave a message for
 * getErrMsg, while writes return an empty Vector to signal success.
 */
package hr;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.DBOperation;
import utility.ErrorLog;
import utility.WebInterface;

public class HRAssesRank {
	
	private String strErrMsg = null;

	public String getErrMsg() {
		return this.strErrMsg;
	}

	/**
	 * Accepts null as well as one or more digits, so optional fields already turned into null
	 * pass; an empty string fails, as do "-1" and "1.5".
	 */
	private static boolean isDigits(String strValue) {
		return strValue == null || strValue.matches("\\d+");
	}
	
	/**
	 * operates on HR_EVAL_RANKING table.
	 * int iAction 0 : delete
	 *             1 : add
	 *             2 : edit
	 *             3 : view
	 *             4 : view all
	 */
	public Vector operateOnRanking(DBOperation dbOP, HttpServletRequest req, 
			int iAction) {
		Vector vRetResult = new Vector();
		String strInfoIndex = null;
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		ResultSet rs = null;
		
		// login_log_index is passed, together with the table name, to each executeUpdateWithTrans
		// call.
		String strLoginLogIndex = (String)req.getSession(false).getAttribute(
        	"login_log_index");
		
		// The user index is written as ENCODED_BY on insert; without it, every action stops before
		// touching the database.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
        if(strAuthID == null) {
            strErrMsg = " You are logged out of the system. Please relogin.";
            return null;
        }
		
		// Delete, edit and view need a numeric info_index naming the row, while add and view-all
		// do not.
		if(iAction == 2 || iAction == 3 || iAction == 0) {
			strInfoIndex = WI.fillTextValue("info_index");
			if(strInfoIndex.length() == 0 || !isDigits(strInfoIndex)) {
				strErrMsg = " Invalid information index. Please try again.";
				return null;
			}
		}
		
		if(iAction == 0) { //delete
			// This is a soft delete: the row stays, but is_valid = 0 hides it from the view
			// queries, which read only is_valid = 1. A result below 1, meaning no row changed or
			// an error, counts as failure.
			strSQLQuery = new StringBuffer()
				.append("update HR_EVAL_RANKING set is_valid = 0, is_del = 0 where ")
				.append("EVAL_RANK_INDEX=")
				.append(strInfoIndex)
				.toString();
			if(dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex, 
					"HR_EVAL_RANKING", true) < 1) {
				strErrMsg = "Error in connection. Please try again.";
				String strErrorToLog = new StringBuffer()
					.append("Error in sql Query : ")
					.append(strSQLQuery)
					.toString();
				ErrorLog.logError("Error in SQLQuery", strErrorToLog,
					"HRAssesRank", "operateOnRanking(..)");
				System.out.println(strSQLQuery);
				return null;
			}
			return new Vector();
		} 
		// The inner joins mean that a ranking row whose salary grade or criteria has no match in
		// the joined tables is not listed.
		if(iAction == 3 || iAction == 4) {//view or view all information.
			strSQLQuery = "select eval_rank_index,HR_EVAL_RANKING.criteria_index,sy_from, sy_to, rank,total_score_fr,total_score_to,HR_EVAL_RANKING.sal_grade_index,criteria_name,grade_name,sal_range_fr,sal_range_to from HR_EVAL_RANKING join HR_PRELOAD_SAL_GRADE on (HR_EVAL_RANKING.SAL_GRADE_INDEX = HR_PRELOAD_SAL_GRADE.SAL_GRADE_INDEX) join HR_SALARY_GRADE on (HR_SALARY_GRADE.sal_grade_index = HR_EVAL_RANKING.SAL_GRADE_INDEX) join HR_EVAL_CRITERIA on (HR_EVAL_CRITERIA.criteria_index = HR_EVAL_RANKING.criteria_index) where HR_EVAL_RANKING.is_valid = 1 and HR_EVAL_RANKING.is_del=0 ";
			if(iAction == 3)// for view
			  strSQLQuery = new StringBuffer().append(strSQLQuery)
					.append(" and EVAL_RANK_INDEX=")
					.append(strInfoIndex)
					.toString();	

			strSQLQuery = new StringBuffer().append(strSQLQuery)
				.append(" order by sy_from, HR_EVAL_RANKING.criteria_index")
				.toString();
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				// Each row adds 12 strings in select order, so row k starts at element 12 * k and
				// callers walk the Vector in steps of 12. The two score columns go through getInt,
				// so a NULL score shows up as "0".
				while(rs.next()) {
					vRetResult.addElement(rs.getString(1)); //EVAL_RANK_INDEX
					vRetResult.addElement(rs.getString(2));//criteria_index
					vRetResult.addElement(rs.getString(3));//SY_FROM
					vRetResult.addElement(rs.getString(4));//sy_to
					vRetResult.addElement(rs.getString(5));//rank
					vRetResult.addElement(Integer.toString(rs.getInt(6)));//total_score_fr
					vRetResult.addElement(Integer.toString(rs.getInt(7)));//total_score_to
					vRetResult.addElement(rs.getString(8));//sal_grade_index
					vRetResult.addElement(rs.getString(9));//criteria_name
					vRetResult.addElement(rs.getString(10));//grade_name
					vRetResult.addElement(rs.getString(11));//sal_range_fr
					vRetResult.addElement(rs.getString(12));//sal_range_to
				}
				rs.close();
				// An empty result is reported as not found and returns null, both for a single row
				// and for the full list.
				if(vRetResult.size() != 0) {
					return vRetResult;
				}
				strErrMsg = "Ranking information not found.";
				return null;
			}catch(SQLException sqlE) {
				strErrMsg = "Error in connection. Please try again.";
				String strErrorToLog = new StringBuffer()
					.append("Error in sql Query : ")
					.append(strSQLQuery)
					.toString();
				ErrorLog.logError("Error in SQLQuery", strErrorToLog,
					"HRAssesRank", "operateOnRanking(..)");
				System.out.println(strSQLQuery);
				sqlE.printStackTrace();
				return null;
			}
		}
		// add / edit
		String strSYFrom = WI.fillTextValue("yr_from");
		// yr_to and criteria_index become null when empty, which isDigits accepts. Appended to the
		// SQL text, a null shows up as the word null, so the column is written as NULL.
		String strSYTo = WI.getStrValue(WI.fillTextValue("yr_to"), null);
		String strRank = WI.fillTextValue("rank");
		String strScoreFr = WI.fillTextValue("score_from");
		String strScoreTo = WI.fillTextValue("score_to");
		String strSalGradeIndex = WI.fillTextValue("sal_grade_index");
		String strCriteriaIndex = WI.getStrValue(WI.fillTextValue("criteria_index"),null); 
		
		// Year from, rank, both scores and salary grade are required. Only rank is quoted; the
		// numeric fields go into the SQL as typed once they pass the checks below.
		if(strSYFrom.length() == 0 || strRank.length() == 0 ||
				strScoreFr.length() == 0 || strScoreTo.length() == 0 ||
				strSalGradeIndex.length() == 0) {
			strErrMsg = "Year from, Rank, Score detail and Salary grade can't be empty.";
			return null;
		}
		if(!isDigits(strSYFrom) || !isDigits(strSYTo) || !isDigits(strSalGradeIndex) ||
				!isDigits(strCriteriaIndex)) {
			strErrMsg = "Please enter valid values for Year, Criteria and Salary grade.";
			return null;
		}
		//check scores
		try {
			// Both scores must parse as int with from <= to: 10 and 20 pass, 20 and 10 give
			// "Invalid scores entry", and 5.5 gives the integer message.
			if(Integer.parseInt(strScoreFr) > Integer.parseInt(strScoreTo)) {
				strErrMsg = "Invalid scores entry";
				return null;
			}
		} catch(NumberFormatException nfe) {
			strErrMsg = "Please enter integer values for Scroes.";
			return null;
		}
		//check duplicate entry.
		strSQLQuery = new StringBuffer().append("select count(*) from HR_EVAL_RANKING where rank = ")
				.append(WI.getInsertValueForDB(strRank,true,null)).append(" and is_valid = 1 and is_del = 0 ")
				.append(" and ((sy_from = ").append(strSYFrom)
				.append(" and sy_to = ").append(strSYTo).append(") or (SY_TO is null))")
				.append("  and (criteria_index = ").append(strCriteriaIndex).append(" or criteria_index is null)")
				.toString();
		
		if(iAction == 2)//edit - exclude the record being edited, so saving it unchanged is not reported as duplicate.
			strSQLQuery = new StringBuffer().append(strSQLQuery)
				.append(" and EVAL_RANK_INDEX <> ")
				.append(strInfoIndex)
				.toString();
		
		try {
			// A rank clashes with any valid row holding the same rank whose years match or whose
			// SY_TO is null, and whose criteria matches or is null. For example, a rank A row with
			// SY_TO null blocks rank A for every year under the same criteria.
			rs = dbOP.executeQuery(strSQLQuery);
			rs.next();
			if(rs.getInt(1) > 0) {
				strErrMsg = "Rank exists. Can't create duplicate entry.";
				return null;
			}
			rs.close();
			
			int iRowUpdated = 0;
			// Edit rewrites every editable column of the row named by info_index, while ENCODED_BY
			// and CREATE_DATE keep their values from the insert.
			if(iAction == 2) { //edit
				strSQLQuery = new StringBuffer().append("update HR_EVAL_RANKING set CRITERIA_INDEX = ")
					.append(strCriteriaIndex).append(",")
					.append("SY_FROM=").append(strSYFrom).append(",")
					.append("SY_TO=").append(strSYTo).append(",")
					.append("RANK=").append(WI.getInsertValueForDB(strRank,true,null)).append(",")
					.append("TOTAL_SCORE_FR=").append(strScoreFr).append(",")
					.append("TOTAL_SCORE_TO=").append(strScoreTo).append(",")
					.append("SAL_GRADE_INDEX=").append(strSalGradeIndex)
					.append(" where EVAL_RANK_INDEX = ")
					.append(strInfoIndex)
					.toString();
				iRowUpdated = 
					dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex,
							"HR_EVAL_RANKING", true);
			} else { //add
				// The new row records strAuthID as ENCODED_BY and today's date from WebInterface,
				// quoted as text, as CREATE_DATE.
				strSQLQuery = new StringBuffer()
					.append("insert into HR_EVAL_RANKING (CRITERIA_INDEX,SY_FROM,SY_TO,RANK,TOTAL_SCORE_FR,TOTAL_SCORE_TO,SAL_GRADE_INDEX,ENCODED_BY,CREATE_DATE)")
					.append(" values (")
					.append(strCriteriaIndex).append(",")
					.append(strSYFrom).append(",")
					.append(strSYTo).append(",")
					.append(WI.getInsertValueForDB(strRank,true,null)).append(",")
					.append(strScoreFr).append(",")
					.append(strScoreTo).append(",")
					.append(strSalGradeIndex).append(",")
					.append(strAuthID).append(",")
					.append("'").append(WI.getTodaysDate()).append("')")
					.toString();
				iRowUpdated = 
					dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex,
							"HR_EVAL_RANKING", true);
			
			}
			// A -1 from executeUpdateWithTrans is turned into an SQLException, so insert and
			// update share the catch block's message and logging.
			if(iRowUpdated == -1)
				throw new SQLException();
		}catch(SQLException sqlE) {
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = new StringBuffer()
				.append("Error in sql Query : ")
				.append(strSQLQuery)
				.toString();
			ErrorLog.logError("Error in SQLQuery", strErrorToLog,
				"HRAssesRank", "operateOnRanking(..)");
			System.out.println(strSQLQuery);
			sqlE.printStackTrace();
			return null;
		}
		return new Vector();//return object to know that the operation is successful.
	}
}
