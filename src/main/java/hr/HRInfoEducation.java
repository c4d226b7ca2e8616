/*
 * Stores and reads the education history of employees or job applicants, and maintains the list of
 * education levels those records point to, by building SQL text and running it through
 * DBOperation. operateOnEducation picks the employee or applicant history table from the
 * applicant_ request value, resolves the person's ID to an internal index, then deletes, views,
 * adds or edits rows. operateOnEducationLevel does the same actions on HR_PRELOAD_EDU_TYPE. Both
 * methods return null on failure after putting a message in strErrMsg, which callers read through
 * getErrMsg. isDigitsOrEmpty screens index-like request values before they are spliced into SQL
 * without quotes.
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

public class HRInfoEducation {
	/**
	 * Message from the last failed call. It is only ever assigned on errors and never cleared, so
	 * read it only after a null return.
	 */
	private String strErrMsg = null;
	/**
	 * When true, the applicant history table and applicant ID mapping are used instead of the
	 * employee ones.
	 */
	boolean bolIsApplicant = false;

	public String getErrMsg() {
		return strErrMsg;
	}


	/**
	 * For all actions( add, delete, edit, view), returns null if an error occurs and sets the error
	 * message in strErrMsg, else returns a vector of information. For each action index, the information
	 * returned are as follows:
	 *
	 * ADD ACTION - 1 - nothing is returned. if unable to add, error will be get by calling getErrMsg()
	 *
	 * VIEW ACTION - 3 - Will return a vector of
	 *  Vector[0] - Educ type index
	 *  Vector[1] - School Index
	 *  Vector[2] - DEGREE_EARNED
	 *  Vector[3] - GRAD_MONTH
	 *  Vector[4] - UNITS_COMPLETED
	 *  Vector[5] - THESIS
	 *  Vector[6] - IS_PUBLISHED
	 *  Vector[7] - GWA
	 *  Vector[8] - MDATE_FROM
	 *  Vector[9] - MDATE_TO
	 *  Vector[10] - GRAD_HONOR_INDEX
	 *  Vector[11] - AWARDS
	 *  Vector[12] - REMARKS
	 *  Vector[13] - INFO_INDEX
	 *	Vector[14] - GRAD_DAY
	 *	Vector[15] - GRAD_YEAR
	 * 	Vector[16] - DDATE_FROM
	 *	Vector[17] - YDATE_FROM
	 *	Vector[18] - DDATE_TO
	 *	Vector[19] - YDATE_TO
	 *	Vector[20] - ORDER_NO
  	 *	Vector[21] - EDU_NAME
     *	Vector[22] - SCH_NAME
     *	Vector[23] - SCH_ADDRESS
     *	Vector[24] - HONOR_NAME
     *	Vector[25] - major
     *	Vector[26] - minor
  	 *	Vector[27] - car
	 *
	 * DELETE ACTION - 0 - No information is returned. If error, error will get by getErrMsg().
	 *	is_del is set to 1 and is_valid = 0
	 */
	public Vector operateOnEducation(DBOperation dbOP, HttpServletRequest req, int iAction) {

		// Besides the documented actions, 2 edits one row and 4 lists all active rows of the
		// person. Add and unknown actions return this Vector empty.
		Vector vRetResult = new Vector();
		String strInfoIndex = null;
		WebInterface WI = new WebInterface(req);
		// Only the exact value "1" switches to applicant mode.
		if(WI.fillTextValue("applicant_").equals("1"))
			bolIsApplicant = true;

		// The logged-in user's index is written into LAST_MODIFIED_BY and ENCODED_BY, so every
		// action needs it.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = " You are logged out of the system. Please relogin.";
			return null;
		}

		// Edit, single view and delete address one existing row, so info_index must be non-blank
		// and all digits; " 42 " passes after trimming, while "42a" fails.
		if(iAction == 2 || iAction == 3 || iAction == 0) {
			strInfoIndex = req.getParameter("info_index");
			if(strInfoIndex == null || strInfoIndex.trim().length() < 1 || !isDigitsOrEmpty(strInfoIndex)) {
				strErrMsg = " Invalid information index. Please try again.";
				return null;
			}
		}

		// The person ID is taken from the request parameter first and falls back to a request
		// attribute of the same name.
		String strEmpIndex = req.getParameter("emp_id");
		if(strEmpIndex == null || strEmpIndex.trim().length() == 0) {
			strEmpIndex = (String)req.getAttribute("emp_id");
			if(strEmpIndex == null || strEmpIndex.trim().length() == 0) {
				strErrMsg = "ID can't be empty.";
				return null;
			}
		}
		// Converts the visible ID into the internal index stored in user_index; a null result
		// means no such employee or applicant exists.
		if(bolIsApplicant)
			strEmpIndex = new HRUtil().mapApplIDtoApplIndex(dbOP, strEmpIndex);
		else
			strEmpIndex = dbOP.mapUIDToUIndex(strEmpIndex);
		if(strEmpIndex == null) {
			if(!bolIsApplicant)
				strErrMsg = "Employee has no profile.";
			else
				strErrMsg = "Applicant is not created yet.";
			return null;
		}
		// Both tables are queried with the same column names, so only the table name changes
		// between employee and applicant records.
		String strTargetTable  = null;
		if(bolIsApplicant)
			strTargetTable = "HR_APPL_INFO_EDU_HIST";
		else
			strTargetTable = "HR_INFO_EDU_HIST";
		String strSQLQuery = null;

		// Delete only flags the row, so the view query, which filters is_del=0 and is_valid=1,
		// stops returning it. The user_index condition keeps the update to rows of the resolved
		// person.
		if(iAction == 0) {
			strSQLQuery = " update "+strTargetTable+" set is_del=1, is_valid=0, "+
							" LAST_MODIFIED_BY= "+strAuthID+", LAST_MODIFIED_DATE = '"+
							WI.getTodaysDate()+"'"+
							" where info_index = "+strInfoIndex+" and user_index = "+strEmpIndex;

			// A count below 1 means no row changed, for example a wrong info_index, and is
			// reported like a connection failure.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, (String)req.getSession(false).getAttribute("login_log_index"), "HR_INFO_EDUC_HIST", true) < 1) {
				strErrMsg = "Error in connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in UPDATE query HR_INFO_EDUC_HIST TABLE", strErrorToLog,
												"HRInfoEducation", "deleteEmpEducation(..)");
				System.out.println(strSQLQuery);
				return null;
			}

			// An empty Vector, not null, signals success.
			return new Vector();
		}

		// Action 3 reads one row, action 4 every active row of the person. Education type and
		// school use inner joins, so a row whose type or school is absent from the preload tables
		// is left out; the honor join is a left join, so rows without an honor still appear with a
		// null HONOR_NAME.
		if(iAction == 3 || iAction == 4) {
			ResultSet rs = null;
			strSQLQuery = " select "+strTargetTable+".EDU_TYPE_INDEX, "+strTargetTable+".SCH_INDEX, "+
						  " DEGREE_EARNED, GRAD_MONTH, UNITS_COMPLETED, THESIS,IS_PUBLISHED, GWA, "+
						  " MDATE_FROM, MDATE_TO, "+strTargetTable+".GRAD_HONOR_INDEX,"+
						  " AWARDS, REMARKS, INFO_INDEX,GRAD_DAY,GRAD_YEAR, "+
						  " DDATE_FROM,YDATE_FROM,DDATE_TO,YDATE_TO,ORDER_NO,EDU_NAME,SCH_NAME, "+
						  " SCH_ADDRESS, HONOR_NAME, MAJOR_NAME,MINOR_NAME,CAR from "+strTargetTable+
						  " join HR_PRELOAD_EDU_TYPE "+
						  "   on ("+strTargetTable+".EDU_TYPE_INDEX=hr_preload_edu_type.edu_type_index)"+
						  " join HR_PRELOAD_SCHOOL "+
						  "   on ("+strTargetTable+".SCH_INDEX=HR_PRELOAD_SCHOOL.SCH_INDEX)"+
						  " left join HR_PRELOAD_HONOR_TYPE "+
						  "   on ("+strTargetTable+".GRAD_HONOR_INDEX=HR_PRELOAD_HONOR_TYPE.GRAD_HONOR_INDEX)"+
						  " where is_del=0 and is_valid =1 and user_index="+strEmpIndex;
			if(iAction == 3)
				strSQLQuery += " and info_index ="+strInfoIndex;

			// A caller-supplied order_by attribute replaces the default sort entirely and is
			// appended as is, so it must carry its own order by keyword.
			if(req.getAttribute("order_by") ==null)
				strSQLQuery += " order by  order_no, YDATE_FROM, MDATE_FROM, DDATE_FROM";
			else
				strSQLQuery += (String)req.getAttribute("order_by");
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				// Each row adds exactly 28 strings in select order, so entry k of row r sits at
				// index r*28+k; for example the INFO_INDEX of the second row is at 28+13 = 41.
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
					vRetResult.addElement(rs.getString(12));
					vRetResult.addElement(rs.getString(13));
					vRetResult.addElement(rs.getString(14));
					vRetResult.addElement(rs.getString(15));

					vRetResult.addElement(rs.getString(16));
					vRetResult.addElement(rs.getString(17));
					vRetResult.addElement(rs.getString(18));
					vRetResult.addElement(rs.getString(19));
					vRetResult.addElement(rs.getString(20));

					vRetResult.addElement(rs.getString(21));
					vRetResult.addElement(rs.getString(22));
					vRetResult.addElement(rs.getString(23));
					vRetResult.addElement(rs.getString(24));
					vRetResult.addElement(rs.getString(25));

					vRetResult.addElement(rs.getString(26));
					vRetResult.addElement(rs.getString(27));
					vRetResult.addElement(rs.getString(28));
				}
				rs.close();

				// An empty list is a normal result for action 4, but for action 3 it means the row
				// is deleted, invalid or belongs to someone else.
				if(iAction == 3 && (vRetResult == null || vRetResult.size() ==0)) {
					strErrMsg = " Unable to located record. Please refresh and try again.";
					return null;
				}
				return vRetResult;
			}
			catch (java.sql.SQLException sqlE) {
				// The caller only sees the generic message; the query text goes to the error log
				// and the console.
				strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in SELECT query HR_INFO_EDU_HIST TABLE", strErrorToLog,
										"HRInfoEducation", "viewEmpEducation(..)");
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
		}

		//below code for edit and add.
		if(iAction == 1 || iAction == 2) {
			// Education type and school are required and, below, must be digit-only because they
			// enter the SQL unquoted.
			if(WI.fillTextValue("educ_type").length() == 0) {
				strErrMsg = " Please select or add type of education ";
				return null;
			}
			if(WI.fillTextValue("sch_index").length() == 0) {
				strErrMsg = " Please select or add name of institution attended ";
				return null;
			}
			if(!isDigitsOrEmpty(req.getParameter("educ_type")) || !isDigitsOrEmpty(req.getParameter("sch_index"))) {
				strErrMsg = " Invalid type of education or institution.";
				return null;
			}

			// Units may be blank; when given they must parse as a float of zero or more, so "12.5"
			// passes while "-3" and "abc" fail.
			String strUnits = WI.getStrValue(req.getParameter("units"),null);
			// units, if given, must be a non-negative number.
			if(strUnits != null && strUnits.length() > 0) {
				try {
					if( Float.parseFloat(strUnits) < 0) {
						strErrMsg = " Invalid number of units finished.";
						return null;
					}
				}
				catch(NumberFormatException nfe) {
					strErrMsg = " Invalid number of units finished.";
					return null;
				}
			}
			// GWA follows the same rule as units and is read again from the request when the SQL
			// is built.
			if(WI.getStrValue(req.getParameter("gwa")).length() > 0) {
				try {
					float fTemp = Float.parseFloat(req.getParameter("gwa"));
					if(fTemp < 0) {
						strErrMsg = " Invalid general weighted average ";
						return null;
					}
				}
				catch(NumberFormatException nfe) {
					strErrMsg = " Invalid general weighted average ";
					return null;
				}
			}

			// Marking the thesis as published requires its title.
			if(WI.fillTextValue("published").length() > 0 && WI.fillTextValue("thesis").length() ==0) {
				strErrMsg = " Please enter the title of the published dissertation/thesis";
				return null;
			}

			String strGradDay = WI.fillTextValue("grad_day");
			String strGradMonth = WI.fillTextValue("grad_month");
			String strGradYear = WI.fillTextValue("grad_year");
			// The graduation date is optional, but once any of day, month or year is given, the
			// year needs at least four characters and must lie in 1900 to 2050, and a given month
			// must be 1 to 12. For example year "05" fails the length test and month "13" the
			// range test; the day is only checked for digits below.
			if(strGradDay.length() != 0 || strGradMonth.length() != 0 || strGradYear.length()!= 0) {
				if(strGradYear.length() < 4) {
					strErrMsg = " Year of graduation required";
					return null;
				}
				try {
					if(Integer.parseInt(strGradYear) > 2050 || Integer.parseInt(strGradYear) < 1900) {
						strErrMsg = " Invalid graduation year";
						return null;
					}
					if ( strGradMonth.length() > 0 )
					if(Integer.parseInt(strGradMonth) > 12 || Integer.parseInt(strGradMonth) < 1) {
						strErrMsg = " Invalid graduation month";
						return null;
					}

				}catch(NumberFormatException nfe) {
					strErrMsg = " Invalid Month and/or Year of graduation";
					return null;
				}
			}

			String strMDateFrom = WI.fillTextValue("mdate_from");
			String strDDateFrom = WI.fillTextValue("ddate_from");
			String strYDateFrom = WI.fillTextValue("ydate_from");
			String strMDateTo   = WI.fillTextValue("mdate_to");
			String strDDateTo   = WI.fillTextValue("ddate_to");
			String strYDateTo   = WI.fillTextValue("ydate_to");
			// These date parts go into the SQL, so each must be digits or empty; their ranges are
			// not checked here.
			if(!isDigitsOrEmpty(strGradDay) || !isDigitsOrEmpty(strMDateFrom) || !isDigitsOrEmpty(strDDateFrom) ||
				!isDigitsOrEmpty(strYDateFrom) || !isDigitsOrEmpty(strMDateTo) || !isDigitsOrEmpty(strDDateTo) ||
				!isDigitsOrEmpty(strYDateTo)) {
				strErrMsg = " Invalid date information.";
				return null;
			}
			// Honor type is optional, but when present it must be digits.
			if(!isDigitsOrEmpty(req.getParameter("honor_type"))) {
				strErrMsg = " Invalid honor type.";
				return null;
			}


			// Insert and update write the same columns. Degree, thesis, awards, remarks, major,
			// minor and car pass true as the second getInsertValueForDB argument and the numeric
			// fields false; published and car get "0" as the third argument where the others get
			// "NULL". Insert stamps CREATE_DATE and ENCODED_BY, update stamps LAST_MODIFIED_DATE
			// and LAST_MODIFIED_BY.
			if(iAction == 1)
				strSQLQuery = " insert into "+strTargetTable+
							  " (USER_INDEX, EDU_TYPE_INDEX, "+
							  " SCH_INDEX, DEGREE_EARNED,GRAD_MONTH,GRAD_DAY,GRAD_YEAR, UNITS_COMPLETED, THESIS, "+
							  " IS_PUBLISHED, GWA, MDATE_FROM,DDATE_FROM,YDATE_FROM, MDATE_TO,DDATE_TO,YDATE_TO,"+
							  "  GRAD_HONOR_INDEX, AWARDS, REMARKS, CREATE_DATE, ENCODED_BY,MAJOR_NAME,MINOR_NAME,CAR) values ("+
							  strEmpIndex+", "+
							  req.getParameter("educ_type") +", "+
							  req.getParameter("sch_index")+", "+
							  WI.getInsertValueForDB(req.getParameter("degree"), true, "NULL")+", "+
							  WI.getInsertValueForDB(strGradMonth, false, "NULL")+", "+
							  WI.getInsertValueForDB(strGradDay, false, "NULL")+", "+
							  WI.getInsertValueForDB(strGradYear, false, "NULL")+", "+
							  WI.getInsertValueForDB(strUnits,false,"NULL")+", "+
							  WI.getInsertValueForDB(req.getParameter("thesis"), true, "NULL")+", "+
							  WI.getInsertValueForDB(req.getParameter("published"), false, "0")+", "+
							  WI.getInsertValueForDB(req.getParameter("gwa"), false, "NULL")+", "+
							  WI.getInsertValueForDB(strMDateFrom, false, "NULL") +", "+
							  WI.getInsertValueForDB(strDDateFrom, false, "NULL") +", "+
							  WI.getInsertValueForDB(strYDateFrom, false, "NULL") +", "+
							  WI.getInsertValueForDB(strMDateTo, false, "NULL") +", "+
							  WI.getInsertValueForDB(strDDateTo, false, "NULL") +", "+
							  WI.getInsertValueForDB(strYDateTo, false, "NULL") +", "+
							  WI.getInsertValueForDB(req.getParameter("honor_type"), false, "NULL")+", "+
							  WI.getInsertValueForDB(req.getParameter("awards"), true, "NULL")+", "+
							  WI.getInsertValueForDB(req.getParameter("remarks"), true, "NULL") +
							  ", '"+WI.getTodaysDate()+"', "+strAuthID+","+
							  WI.getInsertValueForDB(req.getParameter("major_name"), true, "NULL")+","+
							  WI.getInsertValueForDB(req.getParameter("minor_name"), true, "NULL")+","+
							  WI.getInsertValueForDB(req.getParameter("car"), true, "0")+")";
			else
				strSQLQuery = " update "+strTargetTable+" set "+
					    " EDU_TYPE_INDEX = "   + req.getParameter("educ_type") +
					    " , SCH_INDEX = "  + req.getParameter("sch_index")+
					    " , DEGREE_EARNED = "  + WI.getInsertValueForDB(req.getParameter("degree"), true, "NULL")+
					    " , GRAD_MONTH = "  + WI.getInsertValueForDB(strGradMonth, false, "NULL")+
					    " , GRAD_DAY = "  + WI.getInsertValueForDB(strGradDay, false, "NULL")+
					    " , GRAD_YEAR = "  + WI.getInsertValueForDB(strGradYear, false, "NULL")+
					    " , UNITS_COMPLETED = "  + WI.getInsertValueForDB(strUnits, false, "NULL")+
					    " , THESIS = "  + WI.getInsertValueForDB(req.getParameter("thesis"), true, "NULL")+
					    " , IS_PUBLISHED = "  + WI.getInsertValueForDB(req.getParameter("published"), false, "0")+
					    " , GWA = "  + WI.getInsertValueForDB(req.getParameter("gwa"), false, "NULL")+
					    " , MDATE_FROM = "  + WI.getInsertValueForDB(strMDateFrom, false, "NULL") +
					    " , DDATE_FROM = "  + WI.getInsertValueForDB(strDDateFrom, false, "NULL") +
					    " , YDATE_FROM = "  + WI.getInsertValueForDB(strYDateFrom, false, "NULL") +
					    " , MDATE_TO = "  + WI.getInsertValueForDB(strMDateTo, false, "NULL") +
					    " , DDATE_TO = "  + WI.getInsertValueForDB(strDDateTo, false, "NULL") +
					    " , YDATE_TO = "  + WI.getInsertValueForDB(strYDateTo, false, "NULL") +
					    " , MAJOR_NAME = "  + WI.getInsertValueForDB(req.getParameter("major_name"), true, "NULL")+
					    " , MINOR_NAME = "  + WI.getInsertValueForDB(req.getParameter("minor_name"), true, "NULL")+
					    " , GRAD_HONOR_INDEX = "  + WI.getInsertValueForDB(req.getParameter("honor_type"), false, "NULL")+
					    " , AWARDS = "  + WI.getInsertValueForDB(req.getParameter("awards"), true, "NULL")+
					    " , REMARKS = "  + WI.getInsertValueForDB(req.getParameter("remarks"), true, "NULL")+
					    " , CAR = "  + WI.getInsertValueForDB(req.getParameter("car"), true, "0")+
						" , LAST_MODIFIED_DATE ='"+WI.getTodaysDate()+"', LAST_MODIFIED_BY = "+strAuthID+
						" where info_index = "+strInfoIndex+" and user_index = "+strEmpIndex+" and is_del=0 and is_valid = 1" ;

			// The update matches only an active row of this person, so editing a soft-deleted row
			// changes nothing and is reported as an error. Edits go through the call that receives
			// the session's login_log_index, while the insert below passes no log index.
			if(iAction == 2) {
				if(dbOP.executeUpdateWithTrans(strSQLQuery, (String)req.getSession(false).getAttribute("login_log_index"), strTargetTable, true) < 1) {
					strErrMsg = "Error in connection. Please try again.";
					String strErrorToLog = "Error in sql Query : "+strSQLQuery;
					ErrorLog.logError("Error in UPDATE query "+strTargetTable+" TABLE", strErrorToLog,
													"HRInfoEducation", "operateOnEducation(..)");
					System.out.println(strSQLQuery);
					return null;
				}

				return new Vector();
			}
			else {//add info.
				// On success the add falls through and returns the empty vRetResult.
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 1) {
					strErrMsg = "Error in connection. Please try again.";
					String strErrorToLog = "Error in sql Query : "+strSQLQuery;
					ErrorLog.logError("Error in INSERT query "+strTargetTable+" TABLE", strErrorToLog,
													"HRInfoEducation", "operateOnEducation(..)");
					System.out.println(strSQLQuery);
					return null;
				}
			}
			return vRetResult;
		}

		// Action values outside 0 to 4 reach here and return the empty Vector without touching the
		// database.
		return vRetResult;
	}

	/*
		iAction=0 : delete
		iAction=1 : add
		iAction=2 : modify
		iAction=3 : View details
		iAction=4 : view list
	*/
	public Vector operateOnEducationLevel(DBOperation dbOP, HttpServletRequest req, int iAction) {
		// For the view actions this holds five strings per level row.
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);

		// Here info_index is the EDU_TYPE_INDEX of a preload row; delete, edit and single view
		// need it non-empty and all digits. Both checks share one message, so "" and "7x" give the
		// same error.
		String strInfoIndex = WI.fillTextValue("info_index");
		if((iAction == 0 || iAction == 2 || iAction == 3) && strInfoIndex.length() == 0) {
			strErrMsg = " Reference information not found. Please refresh page and try again.";
			return null;
		}
		if((iAction == 0 || iAction == 2 || iAction == 3) && !isDigitsOrEmpty(strInfoIndex)) {
			strErrMsg = " Reference information not found. Please refresh page and try again.";
			return null;
		}

		String strSQLQuery = null;
		if(iAction == 0) {//delete
			// A level cannot be removed while any valid employee history row refers to it; a
			// non-null result from getResultOfAQuery means such a row exists.
			strSQLQuery = "select info_index from HR_INFO_EDU_HIST where edu_type_index = "+strInfoIndex +" and is_valid = 1";
			strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
			if(strSQLQuery != null) {
				strErrMsg = "Failed to delete education preload info. Already used in employee education record.";
				return null;
			}

			// The applicant history table is checked the same way, so neither table may still
			// refer to the level.
			strSQLQuery = "select info_index from HR_APPL_INFO_EDU_HIST where edu_type_index = "+strInfoIndex +" and is_valid = 1";
			strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
			if(strSQLQuery != null) {
				strErrMsg = "Failed to delete education preload info. Already used in applicant education record.";
				return null;
			}

			// The level row is removed outright, unlike the flagged delete of history rows.
			strSQLQuery = " delete from hr_preload_edu_type where edu_type_index  = "+strInfoIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0)
			{
				strErrMsg = "Error in Connection. Please try again.";
				System.out.println(strSQLQuery);return null;
			}

			return new Vector();
		}

		//view details / view list
		if(iAction == 3 || iAction == 4) {
			// Rows come back five strings at a time in select order, sorted by ORDER_NO for both
			// list and single view.
			strSQLQuery = " select EDU_TYPE_INDEX, EDU_NAME, ORDER_NO, EDU_CODE, EDU_GROUP  FROM HR_PRELOAD_EDU_TYPE ";
			if(iAction == 3)
				strSQLQuery += " where edu_type_index = "+strInfoIndex;
			strSQLQuery += " order by order_no ";

			try {
				ResultSet rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(rs.getString(4));
					vRetResult.addElement(rs.getString(5));
				}

				// A single view with no match returns null with a message; an empty list is a
				// normal result.
				if(iAction == 3 && (vRetResult == null || vRetResult.size() == 0)) {
					strErrMsg = " Information not found. Please try again";
					return null;
				}
				return vRetResult;
			}
			catch (java.sql.SQLException sqlE) {
				strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in DELETE query HR_INFO_EDU_HIST TABLE", strErrorToLog,
										"HRInfoEducation", "viewEmpEducation(..)");
				System.out.println(strSQLQuery);
				sqlE.printStackTrace();
				return null;
			}

		}//end of view details

		if(iAction == 1 || iAction == 2) {//add/edit
			// Name, code and order number are required; the group is optional but, if given, must
			// be digits.
			String strEduLevelName = WI.fillTextValue("edu_name");
			String strEduCode      = WI.fillTextValue("edu_code");
			String strOrderNo      = WI.fillTextValue("order_no");
			String strEduGroup = WI.getStrValue(WI.fillTextValue("educ_group"), null);
			if(strEduLevelName.length() == 0 || strEduCode.length() == 0 || strOrderNo.length() == 0  ) {
				strErrMsg = "Education level, code, and order no. are required.";
				return null;
			}
			if(!isDigitsOrEmpty(strEduGroup)) {
				strErrMsg = " Invalid education group.";
				return null;
			}

			// Name and code are wrapped in quotes with each single quote doubled, so O'Neil
			// becomes 'O''Neil' and can be used as an SQL literal in the duplicate checks and the
			// write.
			strEduLevelName = "'"+ConversionTable.replaceString(strEduLevelName, "'", "''")+"'";
			strEduCode      = "'"+ConversionTable.replaceString(strEduCode, "'", "''")+"'";

				// The order number must parse as a float of zero or more; "3" and "2.5" pass, "-1"
				// and "x" fail.
				try {
					if(Float.parseFloat(strOrderNo) < 0) {
						strErrMsg= "Invalid order no";
						return null;
					}
				}
				catch(NumberFormatException nfe) {
					strErrMsg = " Invalid order no";
					return null;
				}

			// On edit the duplicate checks exclude the row being edited, so saving it unchanged
			// does not clash with itself; on add strStrCon stays null.
			String strStrCon = null;
			if(iAction == 2) {
				strStrCon = " and EDU_TYPE_INDEX <> "+strInfoIndex;
			}

			// Each check looks up HR_PRELOAD_EDU_TYPE by one column and returns the EDU_NAME of a
			// matching row, so a non-null result means the name, code or order number is already
			// used by another level.
			strSQLQuery = dbOP.mapOneToOther("HR_PRELOAD_EDU_TYPE","EDU_NAME",strEduLevelName, "EDU_NAME",strStrCon);
			if(strSQLQuery != null) {
				strErrMsg = " Level : "+strSQLQuery + "  already exist";
				return null;
			}

			strSQLQuery = dbOP.mapOneToOther("HR_PRELOAD_EDU_TYPE","edu_code",strEduCode, "EDU_NAME",strStrCon);
			if(strSQLQuery != null) {
				strErrMsg = "  Code: "+strEduCode+"  already exist ( for "+strSQLQuery+").";
				return null;
			}

			strSQLQuery = dbOP.mapOneToOther("HR_PRELOAD_EDU_TYPE","ORDER_NO",strOrderNo, "EDU_NAME",strStrCon);
			if(strSQLQuery != null) {
				strErrMsg = " Order No : "+strOrderNo + "  already exist ( for "+strSQLQuery+").";
				return null;
			}

			// A failed write sets a specific message and throws, so the shared catch logs the
			// query and returns null without overwriting strErrMsg.
			try
			{
				if(iAction == 1)//add
					strSQLQuery = " insert into HR_PRELOAD_EDU_TYPE (EDU_NAME, EDU_CODE, ORDER_NO, EDU_GROUP) "+
							  " values ("+strEduLevelName+","+strEduCode+","+strOrderNo+", "+strEduGroup+")";
				else
					strSQLQuery = " update  HR_PRELOAD_EDU_TYPE " +
							  " set  EDU_NAME = "+strEduLevelName+
							  ", EDU_CODE = "+strEduCode+
							  ", ORDER_NO = "+strOrderNo+
							  ", EDU_GROUP = "+strEduGroup+
							  " where EDU_TYPE_INDEX = "+strInfoIndex;

				if(iAction == 2) {//update.
					if(dbOP.executeUpdateWithTrans(strSQLQuery, (String)req.getSession(false).getAttribute("login_log_index"), "HR_PRELOAD_EDU_TYPE", true) < 1) {
					  strErrMsg = " Unable to update entry. Error in Connection";
					  throw new SQLException();
					}
				}
				else {
					if(dbOP.executeUpdateWithTrans(strSQLQuery, null,null, false)<1)
					{
					   strErrMsg = " Unable to insert new entry. Error in connection";
					   throw new SQLException();
					 }
				}
				// An empty Vector signals a successful add or edit.
				return new Vector();
			}
			catch (java.sql.SQLException sqlE) {
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in SELECT query HR_INFO_EDU_HIST TABLE", strErrorToLog,
										"HRInfoEducation", "viewEmpEducation(..)");
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
		}//end of edit/add

		// Any other action value falls through and returns an empty Vector without touching the
		// database.
		return vRetResult;
	}

	/**
	 * Returns true for null, for an empty or blank string, and for a string whose trimmed form
	 * holds only the characters 0 to 9. Signs, decimal points and inner spaces make it false, so "
	 * 15 " passes but "-1", "1.5" and "1 5" fail.
	 */
	private boolean isDigitsOrEmpty(String strVal) {
		if(strVal == null)
			return true;
		strVal = strVal.trim();
		for(int i = 0; i < strVal.length(); ++i) {
			char c = strVal.charAt(i);
			if(c < '0' || c > '9')
				return false;
		}
		return true;
	}

}
