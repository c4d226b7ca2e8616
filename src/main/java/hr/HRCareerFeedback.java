/*
 * Maintains two HR lookup tables, the career feedback items (a main level and a sub level under
 * it) and the career development training seminars, by building SQL from request parameters and
 * running it through DBOperation. Each public method switches on an integer action code and reads
 * the logged-in user's index from the session before doing anything. On any failure a method
 * returns null and leaves a message in strErrMsg, which callers read with getErrMsg(). Successful
 * writes return an empty Vector, and listings return one flat Vector with a fixed number of
 * entries per database row.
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

public class HRCareerFeedback {
	/**
	 * Message of the most recent failure; it is only set, never cleared, so it is meaningful only
	 * right after a method has returned null.
	 */
	private String strErrMsg = null;
	public String getErrMsg(){return strErrMsg;}
	
	/**
	 * Accepts null and the empty string as numeric, so optional fields may be left blank; callers
	 * that need a value check length first. Examples: "12", "-3.5", ".5" and "5." pass, "abc" and
	 * "1e3" fail.
	 */
	private static boolean isNumber(String strValue) {
		return strValue == null || strValue.length() == 0 ||
			   strValue.trim().matches("-?(\\d+(\\.\\d*)?|\\.\\d+)");
	}
	
	
	public HRCareerFeedback()
	{}
	/**
	 * Creates, edits, soft-deletes or lists career feedback items at the level chosen by
	 * "sublevel"; returns null with strErrMsg set on error, an empty Vector after a write, or a
	 * 5-entries-per-row Vector for action 4.
	 */
	public Vector operateOnCareerFeedback(DBOperation dbOP, HttpServletRequest req,
										  int iAction)
	{
		//iAction : 0 = delete, 1 = add, 2 = edit, 4 = view all.
		//"sublevel" = 0 works on the main items, otherwise on the sub items.

		Vector vRetResult = new Vector();
		String strInfoIndex = null;
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		ResultSet rs = null;
		
		// No session or no "userIndex" attribute means the caller is not logged in, so nothing is
		// read or written.
		String strAuthID = req.getSession(false) == null ? null :
			(String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = " You are logged out of the system. Please relogin.";
			return null;
		}
		
		// The index must be present and numeric because it is concatenated straight into the WHERE
		// clause below.
		if(iAction == 0 || iAction == 2){//delete and edit need the index of the record.
			strInfoIndex = WI.fillTextValue("info_index");
			if(strInfoIndex.length() == 0 || !isNumber(strInfoIndex)) {
				strErrMsg = " Invalid information index. Please try again.";
				return null;
			}
		}
		
		// A missing "sublevel" defaults to "0"; any value other than exactly "0", for example "1",
		// selects the HR_CF_SUB table.
		String strSubLevel = WI.getStrValue(req.getParameter("sublevel"),"0");
		
		if(iAction == 0) {//delete information. System doesn't delete information. only labels is_valid no to 0 and is_del = 1.
			if(strSubLevel.compareTo("0") == 0)
				strSQLQuery = " update HR_CF_MAIN set is_valid = 0, is_del = 1 "+
							  " where cf_main_index = "+strInfoIndex;
			else
				strSQLQuery = " update HR_CF_SUB set is_valid = 0, is_del = 1 "+
								" where cf_sub_index = "+strInfoIndex;
			
			// A negative return from executeUpdateWithTrans is treated as failure; the update is
			// passed the session's login log index and the "HR_CF" label.
			if(dbOP.executeUpdateWithTrans(strSQLQuery,
										   (String)req.getSession(false).getAttribute("login_log_index"), "HR_CF",true) < 0){
				
				strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in UPDATE query ",strErrorToLog,"HRCareerFeedback",
								  "operateOnCareerFeedback(..)");
				System.out.println(strSQLQuery);
				return null;
			}
			// An empty Vector, as opposed to null, tells the caller the write succeeded.
			return new Vector();
		}
		if(iAction == 1 || iAction == 2) {
			//following needed while creating and also when editing item.
			String strFeedbackValue = WI.fillTextValue("sub_index_value");
			if(strFeedbackValue.length() == 0) {
				strErrMsg = " Value for feedback required.";
				return null;
			}
			// Single quotes are passed to replaceString to become two quotes, then the whole value
			// is wrapped in quotes, so it can be appended as an SQL string literal in both the
			// duplicate check and the write.
			strFeedbackValue = "'"+ConversionTable.replaceString(strFeedbackValue,"'","''")+"'";
			String strMainLevelIndex = null;
			// Duplicate check: counts live (is_valid = 1, is_del = 0) main items with the same
			// name.
			if(strSubLevel.compareTo("0") == 0) 
				strSQLQuery = " select count(*) from HR_CF_MAIN "+
							  " where is_valid = 1 and is_del = 0 "+
							  " and CF_MAIN =  "+strFeedbackValue;
			else {
				// A sub item must name a numeric main item index, since that index is stored as
				// its CF_MAIN_INDEX.
				strMainLevelIndex = WI.fillTextValue("main_index");
				if(strMainLevelIndex.length() == 0 || !isNumber(strMainLevelIndex)) {
					strErrMsg = " Invalid Main Item selection";
					return null;
				}
				// "descriptive" may be absent, because isNumber(null) is true; when it is present
				// it must be numeric.
				if(!isNumber(req.getParameter("descriptive"))) {
					strErrMsg = " Invalid descriptive value.";
					return null;
				}
				
				
				// The sub-level duplicate check compares the name against every live sub item,
				// whatever main item it belongs to.
				strSQLQuery = " select count(*) from HR_CF_SUB "+
							  " where is_valid = 1 and is_del=0 "+
							  "and CF_SUB = "+strFeedbackValue;
			}
			if(iAction == 2) {//the record being edited is not a duplicate of itself.
				if(strSubLevel.compareTo("0") == 0)
					strSQLQuery += " and cf_main_index<> "+strInfoIndex;
				else
					strSQLQuery += " and cf_sub_index <> "+strInfoIndex;
			}
				
			try
			{
				rs = dbOP.executeQuery(strSQLQuery);
				// A count(*) query always yields exactly one row, so next() is called once without
				// checking its result.
				rs.next();
				if(rs.getInt(1) > 0) 
				{	rs.close(); 
					strErrMsg = "Career Feedback item already exist";
					return null;
				}
				rs.close();
			}
			catch(SQLException sqlE)
			{
				strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in SELECT query ",strErrorToLog,"HRCareerFeedback",
								  "operateOnCareerFeedback(..)");
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			// Only after the duplicate check passes is the row inserted, stamped with today's date
			// and the user index as ENCODED_BY.
			if(iAction == 1) {
				if(strSubLevel.compareTo("0") == 0)
					strSQLQuery = "insert into HR_CF_MAIN(CF_MAIN, CREATE_DATE, ENCODED_BY ) "+
								  " values ( "+strFeedbackValue+
								  " , '"+WI.getTodaysDate()+"'"+
                          		  " , "+strAuthID+")";
				else
					strSQLQuery = "insert into HR_CF_SUB(CF_MAIN_INDEX,CF_SUB," +
					"IS_DESCRIPTIVE, "+
								  " CREATE_DATE, ENCODED_BY ) "+
								  " values ( "+strMainLevelIndex+" "+
								  ","+strFeedbackValue +
								  ","+WI.getInsertValueForDB(req.getParameter("descriptive"), false, null) +
								  " , '"+WI.getTodaysDate()+"'"+
                          		  " , "+strAuthID+")";
				// Unlike the edit and delete, the insert passes null for the login log index and
				// the table label and false as the last flag.
				if(dbOP.executeUpdateWithTrans(strSQLQuery,null, null,false) < 0){
					strErrMsg = "Error in Connection. Please try again.";
					String strErrorToLog = "Error in sql Query : "+strSQLQuery;
					ErrorLog.logError("Error in INSERT query ",strErrorToLog,"HRCareerFeedback",
									  "operateOnCareerFeedback(..)");
					System.out.println(strSQLQuery);
					return null;
				}
				return new Vector();				  
			}
			else {
				// In an edit a sub item may also be moved under a different main item and have its
				// descriptive flag changed; a main item edit changes only its name.
				if(strSubLevel.compareTo("0") == 0)
					strSQLQuery = " update HR_CF_MAIN set  CF_MAIN = "+strFeedbackValue +
								  " where cf_main_index = "+strInfoIndex;
				else
					strSQLQuery = " update HR_CF_SUB set  CF_MAIN_INDEX  = "+strMainLevelIndex+
								  ", CF_SUB = "+strFeedbackValue+
								  ", is_descriptive = "+
								  WI.getInsertValueForDB(req.getParameter("descriptive"), false, null)+
								  " where cf_sub_index = "+strInfoIndex;
				
				if(dbOP.executeUpdateWithTrans(strSQLQuery,
									(String)req.getSession(false).getAttribute("login_log_index"), "HR_CF",true) < 0){
					strErrMsg = "Error in Connection. Please try again.";
					String strErrorToLog = "Error in sql Query : "+strSQLQuery;
					ErrorLog.logError("Error in INSERT query ",strErrorToLog,"HRCareerFeedback",
								  "operateOnCareerFeedback(..)");
					System.out.println(strSQLQuery);
					return null;
				}
				return new Vector();				  
				
			}
		}//end of main or sub level add
		if(iAction == 4) {
			String strCurrMain = "";
			// The left join keeps main items that have no sub items; for those rows the sub
			// columns are NULL, and the isnull defaults ('0' for is_del, '1' for is_valid) let
			// them pass the filter.
			strSQLQuery = " select hr_cf_main.cf_main_index, cf_main, cf_sub_index, cf_sub, "+
						  " is_descriptive"+
						  " from hr_cf_main left join hr_cf_sub "+
						  " on (hr_cf_main.cf_main_index = hr_cf_sub.cf_main_index) "+
						  " where hr_cf_main.is_valid=1 and hr_cf_main.is_del= 0 and "+
						  " isnull(hr_cf_sub.is_del,'0')=0 and isnull(hr_cf_sub.is_valid,'1')=1";
			try
			{
				rs = dbOP.executeQuery(strSQLQuery);
				// Each row adds five entries: main index, main name, sub index, sub name,
				// is_descriptive. For example, rows (1, Skills, 10, Typing) and (1, Skills, 11,
				// Writing) give "Skills" on the first row and null on the second, because the name
				// is compared only with the previous row's.
				while(rs.next()) {//main item name is shown only on its first row, null on the following ones.
					vRetResult.addElement(rs.getString(1));
					if(rs.getString(2) != null && strCurrMain.compareTo(rs.getString(2))==0)
						vRetResult.addElement(null);
					else {
						strCurrMain = rs.getString(2);
						vRetResult.addElement(strCurrMain);
					}
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(rs.getString(4));
					vRetResult.addElement(rs.getString(5));
				}
				rs.close();
				// An empty listing is reported as an error by returning null rather than an empty
				// Vector.
				if(vRetResult == null || vRetResult.size() ==0) {
					strErrMsg = "No record of Feedback Items found.";
					return null;
				}
				
			}
			catch(SQLException sqlE)
			{
				strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in INSERT query ",strErrorToLog,"HRCareerFeedback",
								  "operateOnCareerFeedback(..)");
				System.out.println(strSQLQuery);
				return null;
			}
		}//end of display ALL

		// Reached after a successful listing, and also for an unrecognised action code, which
		// returns an empty Vector.
		return vRetResult;
	}//end of operate on 
	
	//END OF CAREER FEEDBACK Items CATEGORY
	
	/** career development training (seminar) records ***/
	public Vector operateOnCFTraining(DBOperation dbOP, HttpServletRequest req,
										  int iAction)
	{
		//iAction : 0 = delete, 1 = add, 2 = edit, 3 = view one, 4 = view all.
		
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = " You are logged out of the system. Please relogin.";
			return null;
		}
		
		// Only delete and edit pass the login log index to executeUpdateWithTrans; the insert
		// therefore passes null.
		String strLoginLogIndex = null; //by default it keeps this null.
		if(iAction == 0 || iAction == 2) {
			strLoginLogIndex = (String)req.getSession(false).getAttribute("login_log_index");
			
		}
		String strInfoIndex = null;
		if(iAction == 0 || iAction == 2 || iAction ==3) {//when deleting, editing or viewing one record.
			strInfoIndex = WI.fillTextValue("info_index");
			if(strInfoIndex.length() == 0 || !isNumber(strInfoIndex)) {
				strErrMsg = " Reference index not found. Please try again.";
				return null;
			}
		}
		
		// Both view modes end here with the listing, then fall through the later action checks,
		// which do not match, to the final return.
		if(iAction == 3 || iAction == 4) {
			//view and view all share the listing query.
			strSQLQuery = " select CD_SEMINAR_INDEX, hr_cd_seminar.TRAINING_NAME_INDEX, "+
                          " training_name, venue, conducted_by,"+
						  " DATE_RANGE_FR,DATE_RANGE_TO, "+
						  " DURATION_DAYS, DURATION_HRS, OPEN_TO, ATTENDANT_PER_COLLEGE, IS_MANDATORY, " +
						  " ONLY_FOR_NEW,EMP_TYPE_NAME "+
						  " from hr_cd_seminar join HR_PRELOAD_TRAINING_NAME "+
						  " on ( HR_PRELOAD_TRAINING_NAME.TRAINING_NAME_INDEX = hr_cd_seminar.TRAINING_NAME_INDEX) "+
						  " left join HR_EMPLOYMENT_TYPE  "+
						  " on (HR_CD_SEMINAR.OPEN_TO = hr_employment_type.emp_type_index) "+
						  " where is_valid = 1 and hr_cd_seminar.is_del =0 ";
					
			// For view one, the index is added as an extra filter, so the result has one row, or
			// none and the method returns null.
			if(iAction == 3)//display it one.
				strSQLQuery += " and cd_seminar_index = "+strInfoIndex;
				
			strSQLQuery = strSQLQuery + " order by training_name, date_range_fr";
				
			ResultSet rs = null;
			try
			{
					rs = dbOP.executeQuery(strSQLQuery);
					// Each row adds 14 entries in select order; getFloat returns 0 for SQL NULL,
					// so a missing duration appears as "0.0", and both dates are formatted with
					// WI.formatDate in style 1.
					while(rs.next()) {
						vRetResult.addElement(rs.getString(1));
						vRetResult.addElement(rs.getString(2));
						vRetResult.addElement(rs.getString(3));
						vRetResult.addElement(rs.getString(4));
						vRetResult.addElement(rs.getString(5));
						vRetResult.addElement(WI.formatDate(rs.getDate(6),1));
						
						vRetResult.addElement(WI.formatDate(rs.getDate(7),1));
						vRetResult.addElement(Float.toString(rs.getFloat(8)));
						vRetResult.addElement(Float.toString(rs.getFloat(9)));
						vRetResult.addElement(rs.getString(10));
						vRetResult.addElement(rs.getString(11));
						vRetResult.addElement(rs.getString(12));
						vRetResult.addElement(rs.getString(13));
						// OPEN_TO is joined by a left join, so a seminar with no matching
						// employment type still appears.
						if(rs.getString(14) == null)//no employment type means open to all.
							vRetResult.addElement("ALL");
						else
							vRetResult.addElement(rs.getString(14));
					}
					rs.close();
					if(vRetResult == null || vRetResult.size() ==0) {
						strErrMsg = " No career development training found.";
						return null;
					}
			}
			catch(SQLException sqlE)
			{
					strErrMsg = "Error in Connection. Please try again.";
					String strErrorToLog = "Error in sql Query : "+strSQLQuery;
					ErrorLog.logError("Error in INSERT query ",strErrorToLog,"HRCareerFeedback",
									  "operateOnCFTraining(..)");
					System.out.println(strSQLQuery);
					return null;
			}
		}//display a  table.

		// The row is hidden from the listing because the listing query requires is_valid = 1; the
		// user and today's date are recorded as the last modifier.
		if(iAction == 0){//delete information. System doesn't delete information. only sets is_valid to 0.
			strSQLQuery = " update hr_cd_seminar set is_valid = 0, is_del = 0, "+
						  " last_modified_by= "+strAuthID+
						  ",last_modified_date = '"+WI.getTodaysDate()+"'"+
						  " where CD_SEMINAR_INDEX = "+strInfoIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery,
										   strLoginLogIndex, "hr_cd_seminar",true) < 0){
				strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in UPDATE(DELETE) query ",strErrorToLog,"HRCareerFeedback",
								  "operateOnCFTraining(..)");
				System.out.println(strSQLQuery);
				return null;
			}
			return new Vector();
		}
		
		if(iAction == 1 || iAction == 2) {
						 
		
			/**
			 * information needed.
			 * Training name - select from preloaded names.
			 * where it was conducted.
			 * who conducted.
			 * date conducted - combo date.
			 * date to - if conducted for few days.
			 * duration days or hours.
			 * open to - employment type.
			 * attendants per college.
			 */

			String strSeminarIndex = WI.fillTextValue("training");
			String strVenue = WI.fillTextValue("venue");
			String strConductor = WI.fillTextValue("conductor");
			String strDateFrom   = WI.fillTextValue("date_from");
			String strDateTo   = WI.fillTextValue("date_to");
			String strLengthDays = WI.fillTextValue("day");
			String strLengthHours = WI.fillTextValue("hour");
			String strEmpType     = WI.fillTextValue("emp_type");
			String strAttendants = WI.fillTextValue("attendants");
			String strMandatory   = WI.fillTextValue("mandatory");
			String strForNew      = WI.fillTextValue("for_new");
			String strRemarks     = WI.fillTextValue("remarks");
			
			// Training, venue and start date are required, plus at least one of days or hours; for
			// example, days "2" with hours left empty is accepted.
			if(strSeminarIndex.length() ==0 || strVenue.length() == 0 ||
			   strDateFrom.length() ==0 || (strLengthDays.length() == 0 && strLengthHours.length()==0)) {
				strErrMsg = " Required item not found. Please try again.";
				return null;
			}
			// The remaining numeric fields may be empty, since isNumber accepts "", but any text
			// given must be numeric because these values go into the SQL unquoted.
			if(!isNumber(strSeminarIndex) || !isNumber(strLengthDays) || !isNumber(strLengthHours) ||
			   !isNumber(strEmpType) || !isNumber(strAttendants) || !isNumber(strMandatory) ||
			   !isNumber(strForNew)) {
				strErrMsg = " Invalid numeric value. Please try again.";
				return null;
			}
			
			// Venue is quoted by hand in the SQL below, so its single quotes are passed to
			// replaceString to become two quotes; conductor and remarks go through
			// getInsertValueForDB instead.
			strVenue      = ConversionTable.replaceString(strVenue,"'","''");			
			// The start date is converted to SQL form before it is embedded in quotes in the
			// insert or update.
			strDateFrom   = ConversionTable.convertTOSQLDateFormat(strDateFrom);
			strDateTo     = WI.getStrValue(ConversionTable.convertTOSQLDateFormat(strDateTo), strDateTo);//mm/dd/yyyy as yyyy-MM-dd literal.
						
			// Insert and edit share the validated values above; only the statement and the audit
			// columns differ.
			if(iAction == 1) {
				strSQLQuery = " insert into hr_cd_seminar(TRAINING_NAME_INDEX, VENUE, CONDUCTED_BY, "+
							  " DATE_RANGE_FR, DATE_RANGE_TO, DURATION_DAYS, DURATION_HRS, OPEN_TO, "+
							  " ATTENDANT_PER_COLLEGE, IS_MANDATORY, ONLY_FOR_NEW, REMARKS, "+
							  " CREATE_DATE, ENCODED_BY) values "+
							  " ("+strSeminarIndex+",'"+strVenue+"',"+
							  WI.getInsertValueForDB(strConductor, true, null)+",'"+strDateFrom+"',"+
							  WI.getInsertValueForDB(strDateTo, true, null)+","+
							  WI.getInsertValueForDB(strLengthDays, false ,null)+","+
							  WI.getInsertValueForDB(strLengthHours, false ,null)+","+
							  WI.getInsertValueForDB(strEmpType, false ,null)+","+
							  WI.getInsertValueForDB(strAttendants, false ,null)+","+
							  WI.getInsertValueForDB(strMandatory, false ,null)+","+
							  WI.getInsertValueForDB(strForNew, false ,null)+","+
							  WI.getInsertValueForDB(strRemarks, true ,null)+",'"+
							  WI.getTodaysDate()+"',"+strAuthID+")";
				// As in the feedback insert, null is passed for the table label and false as the
				// last flag, while the edit and delete pass "hr_cd_seminar" and true.
				if(dbOP.executeUpdateWithTrans(strSQLQuery,strLoginLogIndex, null,false) < 0){
					strErrMsg = "Error in Connection. Please try again.";
					String strErrorToLog = "Error in sql Query : "+strSQLQuery;
					ErrorLog.logError("Error in INSERT query ",strErrorToLog,"HRCareerFeedback",
									  "operateOnCFTraining(..)");
					System.out.println(strSQLQuery);
					return null;
				
				}
			}
			else {
				// The edit rewrites every editable column from the form, so fields left blank are
				// written with whatever getInsertValueForDB produces for an empty value.
				strSQLQuery = " update  hr_cd_seminar set "+
							  " training_name_index = "+strSeminarIndex+","+
							  " venue = '"+strVenue+"', "+
							  " conducted_by ="+WI.getInsertValueForDB(strConductor,true,null)+", "+
							  " date_range_fr ='"+strDateFrom+"', "+
							  " date_range_to ="+WI.getInsertValueForDB(strDateTo,true,null)+", "+
							  " duration_days = "+WI.getInsertValueForDB(strLengthDays,false,null)+", "+
							  " duration_hrs = "+WI.getInsertValueForDB(strLengthHours,false,null)+", "+
							  " open_to = "+WI.getInsertValueForDB(strEmpType,false,null)+","+
							  " attendant_per_college = "+WI.getInsertValueForDB(strAttendants,false,null)+", "+
							  " is_mandatory = "+WI.getInsertValueForDB(strMandatory,false,null)+", "+
							  " only_for_new = "+WI.getInsertValueForDB(strForNew,false,null)+", "+
							  " remarks = "+WI.getInsertValueForDB(strRemarks,true,null)+", "+
							  " last_modified_by = "+strAuthID+", "+
							  " last_modified_date = '"+WI.getTodaysDate()+"' "+
							  " where CD_SEMINAR_INDEX= "+strInfoIndex;
				if(dbOP.executeUpdateWithTrans(strSQLQuery,
										   strLoginLogIndex, "hr_cd_seminar",true) < 0){
					strErrMsg = "Error in Connection. Please try again.";
					String strErrorToLog = "Error in sql Query : "+strSQLQuery;
					ErrorLog.logError("Error in update query ",strErrorToLog,"HRCareerFeedback",
									  "operateOnCFTraining(..)");
					System.out.println(strSQLQuery);
					return null;
				}
			}
			// Reached by both insert and edit after a successful write; the empty Vector marks
			// success.
			return new Vector();
		}
		
		// Reached after a view, or for an unrecognised action code, which returns an empty Vector.
		return vRetResult;
	}
	
}
