/*
 * Builds and runs paged applicant searches over HR_APPL_USER_TABLE from request parameters read
 * through WebInterface. Each search turns parallel arrays of column names, values, operators and
 * string flags into a WHERE fragment with the inherited constructCondition. It adds a sort clause
 * from constructSortByCondition and hands the SQL to the inherited executeQuery with a page number
 * and a page size. Both searches share defSearchSize, and on failure they return null after
 * setting the message that getErrMsg reads.
 */
package hr;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.ConstructSearch;
import utility.DBOperation;
import utility.ErrorLog;
import utility.WebInterface;

/// class of online applications
public class HRApplicantSearch extends ConstructSearch {
	/**
	 * Set when a search fails, or when the name search finds nothing, so callers read it through
	 * getErrMsg whenever a search returns null.
	 */
	private String strErrMsg;
	//for print purpose , make it as 0, 
	public int defSearchSize = 15;
	
	/**
	 * The request is stored in the inherited req field, which getNumericParam and both searches
	 * read, so it must be set before any search runs.
	 */
	public HRApplicantSearch(HttpServletRequest req) {
		super.req = req;
	}
	
	public String getErrMsg() {
		return strErrMsg;
	}
	
	/**
	 * Returns the parameter only when it is a whole or decimal number with an optional leading
	 * minus, such as "2", "-1" or "3.5"; "3a", "" or an absent parameter give null, so only
	 * numeric text reaches the interview filters.
	 */
	private String getNumericParam(String strParamName) {
		String strValue = req.getParameter(strParamName);
		if(strValue == null || !strValue.matches("-?\\d+(\\.\\d+)?"))
			return null;
		return strValue;
	}
	
	/**
	 * Searches applicants by position, skill, education, license, experience and degree.
	 * 
	 * @param dbOP : db operation object
	 * @return vector of applicant details, null on error
	 */

	public Vector searchApplicants(DBOperation dbOP) {
		Vector vRetResult = new Vector();
		WebInterface WI= new WebInterface(req);
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"),"0");
		boolean bolFirstTime = false;
		String strSQLQuery = null;
		String strCon = null;
		// A printed list sets the page size to 0, and the change stays in the field, so later
		// searches on the same object also use 0.
		if(WI.fillTextValue("print_page").equals("1")){
			defSearchSize = 0;
		}
		
		// A jumpto of "0", which is also the default passed to getStrValue, marks the first visit
		// and is turned into page 1.
		if(strJumpTo.compareTo("0") == 0) {
			bolFirstTime = true;
			strJumpTo = "1"; // jump to first page to start listing
		}
		
		// Entry i of these four arrays describes one filter: the column, the request value, the
		// operator and whether the value is quoted as text, so the arrays must keep the same
		// length and order. Only experience_in_yrs takes its operator from the request
		// (exp_years_con), and only degree_earned is a string.
		String[] astrFieldName = {
					"position_applied", 
					"hr_appl_info_skill.skill_name_index",
					"hr_appl_info_edu_hist.edu_type_index",
					"hr_appl_info_license.license_index",
					"experience_in_yrs",
					"degree_earned"
			};
		
		String[] astrFieldValue = {
			    WI.fillTextValue("emp_type_index"),
				WI.fillTextValue("skills_index"),
				WI.fillTextValue("edu_type_index"),
			    WI.fillTextValue("license_index"), 
				WI.fillTextValue("exp_years"),
			    WI.fillTextValue("degree_earned")
			
		};
		String[] astrCon = {
			"=", //position_applied
			"=", //skill_name_index
			"=", //edu_type_index
			"=", //license_index
			WI.fillTextValue("exp_years_con"), "=" //experience_in_yrs, degree earned
		};
		String[] astrSortByFieldName = {
			WI.fillTextValue("sort_by1"),
			WI.fillTextValue("sort_by2")
		};
		String[] astrAscDesc = {
			WI.fillTextValue("sort_by1_con"),
			WI.fillTextValue("sort_by2_con")
		};
		
		boolean[] abolIsString = { false, false, false, false, false, true };

		strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon, abolIsString);
		try {
			// APPLICATION_DATE is the 8th selected column (APPLICANT_INDEX is 1 and EMAIL is 7),
			// and this index is passed to executeQuery as the date column.
			int[] aiDateIndex = new int[1];
			aiDateIndex[0] = 8;
			
			String strDataToCol = "SUITABLE_FOR_INTERVIEW, INTV_RESULT";
			String strJoinCon = null;
			// When remove_intv_result is set and no interview filter is given, the two assessment
			// columns become constants and both assessment joins are dropped, still leaving 11
			// columns. The joins are kept whenever final_intv_result or ok_interview is given,
			// because those filters read INTV_RESULT and SUITABLE_FOR_INTERVIEW.
			if(WI.fillTextValue("remove_intv_result").length() > 0 && WI.fillTextValue("final_intv_result").length() == 0 
					 && WI.fillTextValue("ok_interview").length() == 0){
				strDataToCol = "'0', null";
				strJoinCon = "";
			}
			else{
				strJoinCon = " left join HR_APPL_ASSESSMENT on (hr_appl_user_table.applicant_index = HR_APPL_ASSESSMENT.applicant_index) "+
				"     and HR_APPL_ASSESSMENT.is_valid = 1 "+
				" left join HR_APPL_INTV_RESULT  on ( HR_APPL_INTV_RESULT.applicant_index = HR_APPL_USER_TABLE.applicant_index) "+
				"      and HR_APPL_INTV_RESULT.is_valid = 1 ";
			}
			
			
			// The one-to-many joins to skills, education history and licenses can repeat an
			// applicant, and distinct folds together rows whose 11 selected columns match. The
			// is_valid and is_del flags limit the list to valid, undeleted applicants.
			strSQLQuery = new StringBuffer()
				.append(" select distinct HR_APPL_USER_TABLE.APPLICANT_INDEX,APPLICANT_ID,  FNAME, MNAME, LNAME, CONTACT_NO,")
        .append(" EMAIL, APPLICATION_DATE, ") // do this for sort by.
        .append(strDataToCol)
        .append(", degree_earned ")
				.append(" from HR_APPL_USER_TABLE  ")
				.append(strJoinCon)
        .append(" left join hr_appl_info_skill on (hr_appl_user_table.applicant_index = hr_appl_info_skill.USER_INDEX)")
        .append("      and hr_appl_info_skill.is_valid = 1 ")
        .append(" left join hr_appl_info_edu_hist on (hr_appl_user_table.applicant_index = hr_appl_info_edu_hist.USER_INDEX)")
        .append("      and hr_appl_info_edu_hist.is_valid = 1 ")
        .append(" left join hr_appl_info_license on (hr_appl_user_table.applicant_index = hr_appl_info_license.USER_INDEX)")
        .append("      and hr_appl_info_license.is_valid = 1 ")
				.append(" where HR_APPL_USER_TABLE.is_valid = 1 and HR_APPL_USER_TABLE.is_del = 0 ")
				.append(strCon)
				.append(WI.getStrValue(getNumericParam("final_intv_result"), " and INTV_RESULT = ","",""))
				.append(WI.getStrValue(getNumericParam("ok_interview"), " and SUITABLE_FOR_INTERVIEW = ","",""))
				.append(super.constructSortByCondition(astrSortByFieldName, 
					astrAscDesc))
				.toString();
			
			// 11 is the selected column count: APPLICANT_INDEX, APPLICANT_ID, the three name
			// parts, CONTACT_NO, EMAIL, APPLICATION_DATE, the two assessment columns and
			// degree_earned.
			vRetResult = executeQuery(strSQLQuery,11, dbOP, strJumpTo, defSearchSize, aiDateIndex);
			return vRetResult;
		} catch(SQLException sqlE) {
				// strSQLQuery still holds the failing statement here, so it is logged and printed
				// along with the message.
				strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = new StringBuffer()
					.append("Error in sql Query : ")
					.append(strSQLQuery)
					.toString();
				ErrorLog.logError("Error in select query", strErrorToLog,
					"HRStatsReports", "searchHREduc(..)");
				sqlE.printStackTrace();
			System.out.println(strSQLQuery);

			return null;

		}
	}
	/**
	 * Searches for Applicant Name
	 * @param dbOP
	 * @return vector object with partial fields
	 **/
	
	public Vector searchApplicantName(DBOperation dbOP) {
		Vector vRetResult = new Vector();
		WebInterface WI= new WebInterface(req);
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"),"0");
		boolean bolFirstTime = false;
		String strSQLQuery = null;
		String strCon = null;
		
		// show_all, as well as print_page, drops the page size to 0, and that value is also kept
		// in the field.
		if(WI.fillTextValue("print_page").equals("1") || WI.fillTextValue("show_all").equals("1"))
			defSearchSize = 0;
		
			
		if(strJumpTo.compareTo("0") == 0) {
			bolFirstTime = true;
			strJumpTo = "1"; // jump to first page to start listing
		}
		
		String[] astrFieldName = { 
			"applicant_id","fname", "lname","position_applied"
		};
		String[] astrFieldValue = { 			
			WI.fillTextValue("id_number"),
			WI.fillTextValue("fname"), 
			WI.fillTextValue("lname"),
			WI.fillTextValue("position_applied") 
		};
		String[] astrCon = {
			WI.fillTextValue("id_number_con"),
			WI.fillTextValue("fname_con"),
			WI.fillTextValue("lname_con"),
			"="
		};
		String[] astrSortByFieldName = {
			WI.fillTextValue("sort_by1"),
			WI.fillTextValue("sort_by2")
		};
		String[] astrAscDesc = {
			WI.fillTextValue("sort_by1_con"),
			WI.fillTextValue("sort_by2_con")
		};
		
		// The id and both names are quoted text and take their operators from the request, while
		// position_applied is numeric and always compared with =.
		boolean[] abolIsString = { true, true, true, false };

		strCon = super.constructCondition(astrFieldName, astrFieldValue, 
			astrCon, abolIsString);
	//get the count first here..
		strSQLQuery = new StringBuffer()
			.append(" select count(*) ")
			.append(" from hr_appl_user_table where (ISHIRED is null or ISHIRED = 0) ")
			.append(strCon)
			.append(" and is_valid = 1 and is_del = 0 ")
			.toString();
		// The count query uses the same WHERE as the list query, so the inherited iSearchResult
		// holds the total across all pages; only applicants with ISHIRED null or 0 are counted.
		try {
			ResultSet rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next())
				iSearchResult = rs.getInt(1);
			rs.close();
			// Zero matches skips the list query and returns null with "No result found", so a null
			// result here does not always mean a database error.
			if(iSearchResult == 0)
			{
				strErrMsg = "No result found";
				return null; //no need to go here.				
			}
			
			strSQLQuery = new StringBuffer()
			.append(" select APPLICANT_ID,FNAME, MNAME, LNAME,CONTACT_NO, EMAIL ")			
			.append(" from hr_appl_user_table where (ISHIRED is null or ISHIRED = 0) ")
			.append(strCon)
			.append(" and is_valid = 1 and is_del = 0 ")
			.append(super.constructSortByCondition(astrSortByFieldName, 
				astrAscDesc))
			.toString();
		
			
			// 6 matches the six selected columns, and no date column index is passed here.
			vRetResult = executeQuery(strSQLQuery,6, dbOP, strJumpTo, defSearchSize);
			return vRetResult;
		} catch(SQLException sqlE) {
				strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = new StringBuffer()
					.append("Error in sql Query : ")
					.append(strSQLQuery)
					.toString();
				ErrorLog.logError("Error in SELECT query HR_APPL_USER_TABLE TABLE", 
					strErrorToLog, "HRApplicantSearch", "searchApplicantName(..)");
				sqlE.printStackTrace();
			System.out.println(strSQLQuery);

			return null;

		}
	}		
}
