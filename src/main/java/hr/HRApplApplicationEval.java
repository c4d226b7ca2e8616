/*
 * Runs an HR applicant through pre-interview assessment, interview result and hiring, using SQL
 * against the applicant (HR_APPL_*) and employee tables through the shared DBOperation. The public
 * methods read form fields from the request, check them, then write or read rows. The write paths
 * use the acting user from the session's userIndex attribute. Failures return null or false and
 * leave a readable message in strErrMsg. Multi-statement writes turn auto-commit off and end with
 * commitOP or rollbackOP. For hiring, moveApplicantToPerm leaves the commit to
 * convertApplicantToEmployee.
 */
package hr;

import enrollment.Authentication;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.ConversionTable;
import utility.DBOperation;
import utility.ErrorLog;
import utility.LoginServlet;
import utility.WebInterface;

/**
 * This handles the evaluation process for applicants
 */
public class HRApplApplicationEval {

    /**
     * Holds the message from the last failed call, or the new employee's ID number after a
     * successful convertApplicantToEmployee. Nothing resets it at the start of a call, so callers
     * should read it only right after the call whose outcome they check.
     */
    private String strErrMsg = null; 
	/**
	 * Static, so it is shared by every instance in the JVM; convertApplicantToEmployee holds it
	 * around moveApplicantToPerm so only one applicant's employee records are built at a time.
	 */
	private static final Object APPLY_LOCK = new Object();
	
    public HRApplApplicationEval() {
	
	}
	
	public String getErrMsg() {
		return strErrMsg; 
    } 

	/**
	 * Lets through only text that BigDecimal can parse and returns it in plain form for splicing
	 * into SQL: " 12 " gives "12", "1E+3" gives "1000", while "abc", "" and null all give null.
	 */
	private static String toSQLNumber(String strValue) {
		if (strValue == null)
			return null;
		try {
			return new BigDecimal(strValue.trim()).toPlainString();
		}
		catch (NumberFormatException nfe) {
			return null;
		}
	}

    
    /**
     * iAction = 0 for delete, 1 for add, 2 for edit, 3 and 4 for view
     */
    public Vector operateOnPreIntvEval(DBOperation dbOP, HttpServletRequest req, int iAction) {

        // Wraps the request so form fields can be read through fillTextValue and the other
        // WebInterface helpers used below.
        WebInterface WI = new WebInterface(req);
        // Starts empty, so the add, edit and delete cases return an empty Vector on success;
        // callers tell success from failure by null versus non-null.
        Vector vRetResult = new Vector();
		String strInfoIndex = WI.fillTextValue("info_index");
		// The userIndex session attribute identifies the acting user; a null value is treated as a
		// logged-out session.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null) {
			strErrMsg = " You are logged out of the system. Please relogin.";
			return null;
		}
		
		// appl_id is the applicant ID typed on the form; it is mapped to the internal applicant
		// index that the HR_APPL_ASSESSMENT rows reference.
		String strApplIndex = req.getParameter("appl_id");
		if (strApplIndex == null || strApplIndex.trim().length() == 0) {
			strErrMsg = "Please enter applicant ID.";
        	return null;
        } 
		else
        	strApplIndex = new HRUtil().mapApplIDtoApplIndex(dbOP, strApplIndex);
		
		// A null index after mapping means no applicant row matched the ID.
		if (strApplIndex == null) {
			strErrMsg = "Applicant is not created yet.";
			return null;
		}
		
		// 0 deletes, 1 adds, 2 edits, and 3 and 4 both list; any other value falls through and
		// returns the empty Vector.
		switch (iAction) {
			case 0:
				// Delete works by info_index alone; the applicant lookup above still has to
				// succeed before it runs.
				if (!deletePreIntvEval(dbOP, req, strAuthID, strInfoIndex))
					return null;
				break;
				
			case 1:
				if (!addPreIntvEval(dbOP, req, strApplIndex, strAuthID))
					return null;
				break;
				
			case 2:
				if (!editPreIntvEval(dbOP, req, strAuthID, strApplIndex))
					return null;
				break;
			
			case 3:
				// The view returns null when the applicant has no live assessments, and sets no
				// message in that case.
				vRetResult = viewPreIntvEval(dbOP, strApplIndex);
				break;
				
			case 4:
				vRetResult = viewPreIntvEval(dbOP, strApplIndex);
				break;
		}
		
		return vRetResult;
	}
		
	
	/**
     * this will delete the pre interview evaluation through the delete flag
 	 */
	private boolean deletePreIntvEval(DBOperation dbOP, HttpServletRequest req, String strAuthID, String strInfoIndex) { 
		
		String strSQLQuery = null;

		// info_index must be numeric; an empty or non-numeric value becomes null and stops the
		// delete.
		strInfoIndex = toSQLNumber(strInfoIndex);
		if (strInfoIndex == null) {
			strErrMsg = "Reference index is missing.Please try again.";
			return false;
		}

		// A soft delete: the row stays in the table, but is_del=1 and is_valid=0 keep it out of
		// viewPreIntvEval.
		strSQLQuery = new StringBuffer().append(" update HR_APPL_ASSESSMENT set is_del=1, is_valid=0 ")
            .append(" where info_index = ").append(strInfoIndex).toString();

		String strLoginLogIndex = (String) req.getSession(false).getAttribute("login_log_index");
        String strTargetTable = null;
        // Counts fewer than one affected row as failure, so an info_index that matches no row also
        // returns false.
        if(dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex, strTargetTable, true) < 1) {
			strErrMsg = "Error in connection. Please try again.";
			System.out.println(strSQLQuery);
			return false;
		}
        return true;
	}
    
    
	/**
     * this creates the pre interview evaluation for this applicant
  	 */
    private boolean addPreIntvEval(DBOperation dbOP, HttpServletRequest req, String strEmpIndex, String strAuthID) {

        // Here strEmpIndex receives the applicant index passed in by operateOnPreIntvEval.
        WebInterface WI = new WebInterface(req);
        String strSQLQuery = null;
        
        // An empty is_suitable checkbox falls back to "0" through getStrValue.
        String strIsSuitableForIntv = WI.getStrValue(WI.fillTextValue("is_suitable"), "0");

		String strEvaluatedBy = WI.fillTextValue("evaluated_by");
        // Evaluator and date are checked for presence before the numeric checks, so a blank field
        // gets its own specific message.
        if(strEvaluatedBy.length() == 0){
            strErrMsg = " Please enter Evaluator";
            return false;
        }

        if(WI.fillTextValue("evaluation_date").length()== 0 ) {
            strErrMsg = "Please enter Evaluation date.";
            return false;
        }
        
        // evaluated_by must already be a numeric user index, because viewPreIntvEval joins it to
        // user_table.user_index; a non-numeric value is rejected below.
        strEvaluatedBy = toSQLNumber(strEvaluatedBy);
        strIsSuitableForIntv = toSQLNumber(strIsSuitableForIntv);
        if (strEvaluatedBy == null || strIsSuitableForIntv == null) {
            strErrMsg = " Please enter a valid Evaluator and suitability.";
            return false;
        }

        //convert the evaluation date to SQL format
        String strEvalDate = WI.fillTextValue("evaluation_date");
		// Converts the form date to the database's date format before it is quoted into the
		// insert.
		if (strEvalDate.length() > 0) 
			strEvalDate = ConversionTable.convertTOSQLDateFormat(strEvalDate);
		
        // Stamps CREATE_DATE with today's date and ENCODED_BY with the acting user; comments and
        // remarks are passed through getInsertValueForDB with "NULL" as their default.
        strSQLQuery = new StringBuffer().append("insert into HR_APPL_ASSESSMENT ")
                                         .append(" (APPLICANT_INDEX, EVALUATED_BY,EVALUATION_DATE,ASSESSMENT_COMMENTS , ")
										 .append("REMARKS, SUITABLE_FOR_INTERVIEW, CREATE_DATE, ENCODED_BY)")
										 .append(" values (").append(strEmpIndex).append(", ")
										 .append(strEvaluatedBy).append(",")
										 .append(WI.getInsertValueForDB(strEvalDate, true, null)).append(",")
                                         .append(WI.getInsertValueForDB(req.getParameter("assessment_comments"), true, "NULL")).append(",")
                                         .append(WI.getInsertValueForDB(req.getParameter("remarks"), true, "NULL")).append(",")
                                         .append(strIsSuitableForIntv).append(",'")
										 .append(WI.getTodaysDate()).append("', ").append(strAuthID).append(")").toString();


		// Unlike edit and delete, the insert passes no login log index or target table to
		// executeUpdateWithTrans.
		if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 1) {
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError("Error in INSERT query HR_APPL_ASSESSMENT TABLE", strErrorToLog, 
								"HRApplApplicationEval", "addPreIntvEval(..)");
				System.out.println(strSQLQuery);
				return false;
			}

        return true;
	}
    
	
    /**
     * Applies the same checks as addPreIntvEval and rewrites every editable column of the chosen
     * assessment.
     */
    private boolean editPreIntvEval(DBOperation dbOP, HttpServletRequest req, String strAuthID, String strApplicantIndex) {

        WebInterface WI = new WebInterface(req);
        String strSQLQuery = null;
        
        String strIsSuitableForIntv = WI.getStrValue(WI.fillTextValue("is_suitable"), "0");
        
		// evaluated_by is expected as a numeric user index, the same as for add.
		String strEvaluatedBy = WI.fillTextValue("evaluated_by");
        if(strEvaluatedBy.length() == 0){
            strErrMsg = " Please enter Evaluator";
            return false;
        }

        if(WI.fillTextValue("evaluation_date").length()== 0 ) {
            strErrMsg = "Please enter Evaluation date.";
            return false;
        }
        
        strEvaluatedBy = toSQLNumber(strEvaluatedBy);
        strIsSuitableForIntv = toSQLNumber(strIsSuitableForIntv);
        if (strEvaluatedBy == null || strIsSuitableForIntv == null) {
            strErrMsg = " Please enter a valid Evaluator and suitability.";
            return false;
        }

        // The where clause is built in two parts: getStrValue turns a numeric info_index such as
        // 15 into "info_index = 15 and ", so with applicant 42 it reads "where info_index = 15 and
        // APPLICANT_INDEX = 42"; when info_index is blank or non-numeric, only the applicant
        // condition remains.
        strSQLQuery = new StringBuffer().append("update HR_APPL_ASSESSMENT set ")
                                         .append(" EVALUATED_BY=").append(strEvaluatedBy).append(",")
                                         .append(" EVALUATION_DATE = '").append(ConversionTable.convertTOSQLDateFormat(req.getParameter("evaluation_date"))).append("',")
                                         .append("ASSESSMENT_COMMENTS=").append(WI.getInsertValueForDB(req.getParameter("assessment_comments"), true, "NULL")).append(",")
                                         .append(" REMARKS=").append(WI.getInsertValueForDB(req.getParameter("remarks"), true, "NULL")).append(",")
                                         .append(" SUITABLE_FOR_INTERVIEW= ").append(strIsSuitableForIntv)
										 .append(" where ").append(WI.getStrValue(toSQLNumber(WI.fillTextValue("info_index")), "info_index = ", " and ", ""))
										 .append("APPLICANT_INDEX = ").append(strApplicantIndex).toString();
                                         
 
		// Passes the login log index and the table name so the update is recorded against the
		// session; fewer than one changed row counts as failure.
		if(dbOP.executeUpdateWithTrans(strSQLQuery, 
						(String)req.getSession(false).getAttribute("login_log_index"),  "HR_APPL_ASSESSMENT",true) < 1) {
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
				ErrorLog.logError("Error in UPDATE query HR_APPL_ASSESSMENT TABLE", strErrorToLog, 
								"HRApplApplicationEval", "editPreIntvEval(..)");
				System.out.println(strSQLQuery);
				return false;
			}

        return true;
	}
	

    /**
     * this will show all the existing record regardless if it is the target evaluator
     */
	private Vector viewPreIntvEval(DBOperation dbOP, String strApplicantIndex) {
		
		// Lists the live assessments of one applicant as a flat Vector with six entries per row.
		String strSQLQuery = null;
		ResultSet rs = null;
        Vector vRetResult = new Vector();

		//add the id of the evaluator
        strSQLQuery = new StringBuffer()
            .append(" select info_index, user_table.id_number,EVALUATION_DATE,ASSESSMENT_COMMENTS,")
            .append("REMARKS,SUITABLE_FOR_INTERVIEW from HR_APPL_ASSESSMENT join user_table on ")
			.append("(user_table.user_index = HR_APPL_ASSESSMENT.evaluated_by) where APPLICANT_INDEX = ")
			.append(strApplicantIndex)
			.append(" and HR_APPL_ASSESSMENT.is_valid = 1 and HR_APPL_ASSESSMENT.is_del = 0 ")
            .append("order by evaluation_date desc, suitable_for_interview desc").toString();

		try {
			rs = dbOP.executeQuery(strSQLQuery);
			while (rs.next()) {	
                // Slot layout per row: 0 info_index, 1 evaluator ID number, 2 date as MM/DD/YYYY,
                // 3 comments, 4 remarks, 5 suitability flag; for row k, field f sits at k*6+f.
                vRetResult.addElement(rs.getString(1));//0
                vRetResult.addElement(rs.getString(2));//1
                vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(3)));//2
                vRetResult.addElement(rs.getString(4));//3
                vRetResult.addElement(rs.getString(5));//4
                vRetResult.addElement(rs.getString(6));//5
			}
			rs.close();
		}	
		catch (SQLException sqlE) {
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError("Error in SELECT query HR_APPL_ASSESSMENT TABLE", strErrorToLog, 
								"HRApplApplicationEval", "viewPreIntvEval(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		
		
		// No rows gives null rather than an empty Vector, so callers must handle null on a plain
		// view.
		if (vRetResult == null || vRetResult.size() == 0) {
			return null;
		}
		
		return vRetResult;
	}
 
 
    /**
     * this will operate on the interview result for this applicant
     * if iAction==0 then this will delete all the assessment and date interview time corresponding
     * to this info_index, otherwise, it depends on the applicant's index if exists. 
 	 */ 
    public Vector operateOnInterviewResult(DBOperation dbOP, HttpServletRequest req, int iAction) {
        
		// Holds each SQL statement in turn; the catch blocks log whichever statement was last
		// assigned.
		String strSQLQuery = null; 
		ResultSet rs = null;
        Vector vRetResult =  new Vector();
		 
        WebInterface WI = new WebInterface(req);
        
		String strInfoIndex = WI.fillTextValue("info_index");

        // An empty userIndex attribute counts as logged out here, as well as a null one.
        String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
        if  (strAuthID == null || strAuthID.length() == 0) {
            strErrMsg = " You are logged out of the system. Please relogin";
            return null;
        }
        
		// Delete, edit and view (3) all require a numeric info_index, even though the view query
		// below selects by applicant index alone.
		if(iAction == 0 || iAction == 3 || iAction ==2) {//delete, view and edit need the reference index
			if(strInfoIndex.length() == 0) {
				strErrMsg = "Reference index is missing.Please try again.";
				return null;
			}
			strInfoIndex = toSQLNumber(strInfoIndex);
			if(strInfoIndex == null) {
				strErrMsg = "Invalid reference index. Please try again.";
				return null;
			}
		}
		
        // Delete soft-deletes the result row, stamps who changed it and when, then removes its
        // active interviewer rows; afterwards control falls through to the view so the caller gets
        // the remaining list.
        if(iAction == 0) {
			strSQLQuery = new StringBuffer().append("update HR_APPL_INTV_RESULT set is_valid = 0, is_del = 1, ")
											.append("last_mod_date='").append(WI.getTodaysDate()).append("',")
											.append("last_mod_by = ").append(strAuthID)
											.append(" where info_index = ").append(strInfoIndex).toString();
				// Turns auto-commit off so the result update and the interviewer delete below
				// commit together at commitOP.
				dbOP.forceAutoCommitToFalse();

				// Only a negative count is a failure here, so an info_index that matches no row
				// still goes on to the interviewer cleanup.
				if (dbOP.executeUpdateWithTrans(strSQLQuery, 
						(String)req.getSession(false).getAttribute("login_log_index"), "HR_APPL_INTV_RESULT",true)< 0) {
					strErrMsg = "Error in Connection. Please try again.";
					String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
					ErrorLog.logError("Error in SQLQuery", strErrorToLog, "HRApplApplicationEval", "operateOnInterviewResult(..)");
					System.out.println(strSQLQuery);
					return null;
				}
				
				// Removes only interviewer rows with status 1, the status that the create and edit
				// paths insert.
				strSQLQuery = new StringBuffer().append(" delete from hr_info_resign_interviewer")
												.append(" where info_index = ").append(strInfoIndex)
												.append(" and status = 1").toString();
				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0) { 
					// Undoes the soft delete above when the interviewer cleanup fails.
					dbOP.rollbackOP();
					strErrMsg = "Error in Connection. Please try again.";
					String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
					ErrorLog.logError("Error in SQLQuery", strErrorToLog, "HRApplApplicationEval", "operateOnInterviewResult(..)");
					System.out.println(strSQLQuery);
					return null;
				}
				
				dbOP.commitOP();
				// Switches to the combined view below, which still needs appl_id to pick the
				// applicant.
				iAction = 4; //show latest if any 
		}
        
		// The applicant is resolved after the delete step, so even a delete request must carry a
		// valid appl_id to get its result list back.
		String strApplIndex = req.getParameter("appl_id");
		String strEvaluatedBy = null;
		String strEvalDate = null;
		
		if(strApplIndex == null || strApplIndex.trim().length() == 0) {
			strErrMsg = "Please enter applicant ID.";
        	return null;
        } 
		else
        	strApplIndex = new HRUtil().mapApplIDtoApplIndex(dbOP, strApplIndex);
		
		if (strApplIndex == null) {
			strErrMsg = "Applicant is not created yet.";
			return null;
		}
			
		
		// Create and edit validate the same fields, write the HR_APPL_INTV_RESULT row, then
		// rebuild its interviewer list, all in one transaction.
		if(iAction ==1 || iAction ==2 ) {//create || edit 
			 strEvaluatedBy = WI.fillTextValue("evaluated_by");
			 strEvalDate =  WI.fillTextValue("evaluation_date");
             
			 // The probable date of joining is optional: blank is stored as NULL, while text that
			 // cannot be converted is rejected.
			 String strProbableDOJ = WI.fillTextValue("probable_doj");
			 int iRowUpdated =0;
			 if (strProbableDOJ.length() > 0){
				strProbableDOJ = ConversionTable.convertTOSQLDateFormat(strProbableDOJ);
				if (strProbableDOJ == null || strProbableDOJ.length() == 0) {
					strErrMsg = " Invalid probable date of joining";
					return null;
				}
			}
			else 
				strProbableDOJ = null;             
             
			// Here evaluated_by is an ID number, mapped to a user index through mapUIDToUIndex;
			// the pre-interview path instead takes the index directly.
			strEvaluatedBy = dbOP.mapUIDToUIndex(strEvaluatedBy);
			if (strEvaluatedBy == null) {
				 strErrMsg = new StringBuffer().append("Assessed by ID : ")
				 	.append(WI.fillTextValue("evaluated_by")).append(" does not exist.")
					.toString();
				return null;
			}
			
			// The evaluation date is required; a null from the conversion is taken as a bad or
			// missing date.
			strEvalDate = ConversionTable.convertTOSQLDateFormat(strEvalDate);
			if (strEvalDate== null) {
				strErrMsg = "Please enter a valid date of evaluation.";
				return null;
			}
			
			if(WI.fillTextValue("intv_result").length() == 0){
				strErrMsg = " Please select the result of the interview";
				return null;
			}
			
			// The rate must be numeric because it is spliced into the SQL without quotes.
			String strIntvRate = toSQLNumber(WI.fillTextValue("intv_rate"));
			if(strIntvRate == null){
				strErrMsg = " Please enter a valid interview rate";
				return null;
			}
				   
			// Keeps one live result per applicant: if applicant 42 already has valid row 7, a
			// create request becomes an edit of info_index 7.
			if(iAction == 1) { //check if parent is already existing
				strSQLQuery = dbOP.mapOneToOther("HR_APPL_INTV_RESULT", "applicant_index", strApplIndex, "info_index", " and is_valid =1 "+
									" and is_del = 0");
				if(strSQLQuery != null) {
					iAction = 2;
					strInfoIndex = strSQLQuery;
				}
			}
			// Auto-commit stays off until commitOP below, so a bad interviewer row later can still
			// roll back the result write.
			dbOP.forceAutoCommitToFalse();
			 
			if(iAction ==1) {//create
				strSQLQuery = new StringBuffer().append("insert into HR_APPL_INTV_RESULT (APPLICANT_INDEX,  EVALUATED_BY, ")
												 .append("EVALUATION_DATE, ASSESSMENT_COMMENTS,REMARKS,INTV_RATE,INTV_RESULT,PROBABLE_DOJ,")
												 .append("ENCODED_BY,CREATE_DATE) VALUES (").append(strApplIndex).append(",")
												 .append(strEvaluatedBy).append(",'")
												 .append(strEvalDate).append("',")
												 .append(WI.getInsertValueForDB(WI.fillTextValue("assessment_comments"), true,null)).append(",")
												 .append(WI.getInsertValueForDB(WI.fillTextValue("remarks"), true,null)).append(",")
												 .append(strIntvRate).append(",")
												 .append(WI.getInsertValueForDB(WI.fillTextValue("intv_result"), false,null)).append(",") 
												 .append(WI.getInsertValueForDB(strProbableDOJ, true,null)).append(",") 
												 .append(strAuthID).append(",'")
												 .append(WI.getTodaysDate()).append("')").toString();

			   // The insert passes no login log index; the update below passes both the log index
			   // and the table name.
			   iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, null,null,false);  
			}			
			else {
				 strSQLQuery = new StringBuffer().append("update HR_APPL_INTV_RESULT set  EVALUATED_BY = ").append(strEvaluatedBy)
													.append(", EVALUATION_DATE = '").append(strEvalDate).append("', ASSESSMENT_COMMENTS= ")
													.append(WI.getInsertValueForDB(WI.fillTextValue("assessment_comments"), true,null)).append(",")
													.append("REMARKS=").append(WI.getInsertValueForDB(WI.fillTextValue("remarks"), true,null)).append(",")
													.append("INTV_RATE = ").append(strIntvRate).append(",")
													.append("INTV_RESULT=").append(WI.getInsertValueForDB(WI.fillTextValue("intv_result"), false,null)).append(",")
													.append("PROBABLE_DOJ=").append(WI.getInsertValueForDB(strProbableDOJ, true,null)).append(",")
													.append("last_mod_date='").append(WI.getTodaysDate()).append("',")
													.append("last_mod_by=").append(strAuthID)
												   .append(" where info_index = ").append(strInfoIndex).toString();
													
				 iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, 
										(String)req.getSession(false).getAttribute("login_log_index"), "HR_APPL_INTV_RESULT",true);
			}
			
			// Both insert and update must touch at least one row; for an edit, an info_index that
			// matches nothing lands here.
			if(iRowUpdated < 1)/*no row was added ... that's an error */ {
				strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
				ErrorLog.logError("Error in SQLQuery", strErrorToLog, "HRApplApplicationEval", "operateOnInterviewResult(..)");
				System.out.println(strSQLQuery);
				return null;
			}
			
			
			// Finds the new row by the values just written plus encoder, today's date and live
			// flags; the PROBABLE_DOJ condition is added only when a date was given.
			if (iAction == 1) { //get the new info index for added record
				strSQLQuery = new StringBuffer().append(" select info_index from HR_APPL_INTV_RESULT ")
												.append(" where applicant_Index = ").append(strApplIndex)
												.append(" and INTV_RATE = ").append(strIntvRate)
												.append(WI.getStrValue(WI.getInsertValueForDB(strProbableDOJ, true,null), " and PROBABLE_DOJ = ", "", ""))
												.append(" and encoded_by =  ").append(strAuthID)
												.append(" and create_date = '")
												.append(WI.getTodaysDate()).append("'")
												.append(" and is_valid = 1 and is_del = 0 ").toString();										 
				// getResultOfAQuery returns one value from the query's first column; null means
				// the new row could not be found, and the insert is rolled back.
				strInfoIndex = dbOP.getResultOfAQuery(strSQLQuery,0); 
				if (strInfoIndex == null) {
					strErrMsg = " Unable to get information record. Please try again";	
					dbOP.rollbackOP();
					return null;
				}
			} 
			else { //if edit mode...clean up before appending new records
					// On edit, clears the current active interviewers so the list posted with this
					// request replaces them; the row count of this delete is not checked.
					dbOP.executeUpdateWithTrans(new StringBuffer().append("delete from hr_info_resign_interviewer where info_index = ")
									.append(strInfoIndex).append(" and status = 1 ").toString(), null,null,false);
			}
			
		  PreparedStatement psSelectUIndex = null;
		  PreparedStatement psInsert = null;
		  String strUserIndex = null;
		  // list_count is the number of interviewer rows on the form, read as evaluated_by0..N-1
		  // and evaluation_date0..N-1; a missing value means no interviewers, and non-numeric text
		  // makes parseInt throw NumberFormatException outside the try.
		  int iListCount = Integer.parseInt(WI.getStrValue(req.getParameter("list_count"),"0"));
		  
		try{
		  // The lookup statement is prepared once and reused for every interviewer row.
		  psSelectUIndex = dbOP.getPreparedStatement("select user_index  from user_table where id_number =?");
		  
		  // info_index is fixed into the statement text, so each row binds only the user index and
		  // the interview date, and gets status 1.
		  psInsert = dbOP.getPreparedStatement(new StringBuffer().
						append("insert into hr_info_resign_interviewer ").
						append("  (info_index, user_index, date_interview,status) ").
						append(" values ( ").
						append(strInfoIndex).
						append(",?,?,1)").toString());
		  	     
		  // Each interviewer ID is resolved to a user index; an unknown ID rolls back the whole
		  // transaction, result row included, and reports that ID.
		  for(int i = 0; i < iListCount; ++i) {
		   		 psSelectUIndex.setString(1,WI.fillTextValue("evaluated_by"+i));
			     strUserIndex= null;
				 strEvalDate = null;
		   		 rs = psSelectUIndex.executeQuery();
		  		 if(rs.next()) 
		    	 	strUserIndex = rs.getString(1);
		   
		   		 rs.close();
				
		   		 if(strUserIndex == null) {
					strErrMsg = " Invalid Employee ID :  "+WI.fillTextValue("evaluated_by"+i); 
					dbOP.rollbackOP();
		   	 	 	return null;   
				}
				
				// The per-interviewer date is optional and bound as null when blank; text that
				// cannot be converted rolls everything back.
				strEvalDate = WI.fillTextValue("evaluation_date"+i);
				if (strEvalDate.length() > 0) {
					strEvalDate =  ConversionTable.convertTOSQLDateFormat(strEvalDate);
					if (strEvalDate == null || strEvalDate.length() == 0) {
						strErrMsg = " Invalid date entry : "+WI.fillTextValue("evaluation_date"+i); 
						dbOP.rollbackOP();
		   	 	 		return null;   
					}
				}
				else {
					strEvalDate = null;
				}
					
		   		 psInsert.setString(1, strUserIndex);
		   		 psInsert.setString(2, strEvalDate);
		   
		   		 // A negative count is turned into an SQLException so the catch below rolls back.
		   		 if( psInsert.executeUpdate() < 0)
		    		throw new SQLException();
		  	}
		}catch(SQLException sqlE) {
			// Any SQL failure in the interviewer loop undoes the result row and every interviewer
			// already inserted.
			dbOP.rollbackOP();
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError("Error in SELECT query HR_APPL_ASSESSMENT TABLE", strErrorToLog, 
								"HRApplApplicationEval", "viewPreIntvEval(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	
			dbOP.commitOP();
			
			// After a successful write, the caller receives the applicant's current result list.
			iAction = 4;//view
		}


		// The view lays out seven slots per result row: info_index, interviewer Vector (null until
		// filled), comments, remarks, rate, result, probable DOJ as MM/DD/YYYY or null.
		if(iAction ==3 || iAction == 4) {//view
			strSQLQuery = new StringBuffer().append("select INFO_INDEX, ASSESSMENT_COMMENTS,REMARKS,")
			.append("INTV_RATE,INTV_RESULT,PROBABLE_DOJ  from HR_APPL_INTV_RESULT ")
			.append(" where applicant_index = ").append(strApplIndex)
			.append(" and HR_APPL_INTV_RESULT.is_valid = 1 and HR_APPL_INTV_RESULT.is_del = 0 ").toString();
		
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				// Collects an OR chain such as "info_index = 7 or  info_index = 9" for the
				// interviewer query; vIndexes keeps the same indexes in row order so their
				// positions can be found again.
				String strInfoIndexes = null;
				Vector vIndexes = new Vector(); 
				
				while (rs.next()) {
					vIndexes.addElement(rs.getString(1));
					
					if(strInfoIndexes != null && strInfoIndexes.length() != 0)
						strInfoIndexes = new StringBuffer().append(strInfoIndexes).append(" or  info_index = ")
											.append(rs.getString(1)).toString(); 
					else
						strInfoIndexes = new StringBuffer().append("info_index = ")
											.append(rs.getString(1)).toString(); 
												
					//store all info
					vRetResult.addElement(rs.getString(1));	//info index	
					vRetResult.addElement(null); //interviewers
					vRetResult.addElement(rs.getString(2)); //assessment comments
					vRetResult.addElement(rs.getString(3)); //remarks
					vRetResult.addElement(rs.getString(4)); //intv_rate
					vRetResult.addElement(rs.getString(5)); //intv_result
					if(rs.getDate(6) == null) //prob doj
						vRetResult.addElement(null);
					else
						vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(6)));
				}
				
				// Runs only when at least one result row was found; interviewers are fetched for
				// all of them in a single query.
				if (vRetResult != null && vRetResult.size() > 0) { //get interviewer details.
					strSQLQuery = " select info_index, id_number, date_interview, "+
									" user_table.user_index "+
									" from hr_info_resign_interviewer "+
									"join user_table  on (hr_info_resign_interviewer.user_index = user_table.user_index) "+
									" where hr_info_resign_interviewer.status = 1";
					if(strInfoIndexes != null)
						strSQLQuery = new StringBuffer().append(strSQLQuery)
											.append(" and ( ").append(strInfoIndexes).append(")").toString();
											
					// Ordering by info_index keeps each result's interviewers together, which the
					// grouping loop below depends on.
					strSQLQuery = new StringBuffer().append(strSQLQuery).append(" order by info_index").toString();
					
					// Each interviewer adds three entries: ID number, interview date formatted by
					// formatDate, and user index.
					Vector vInterviewers = new Vector();
					String strCurrentInfoIndex = null;
					int iInfoIndexLocation = -1;
					rs = dbOP.executeQuery(strSQLQuery);
					// For rows (7,A),(7,B),(9,C) with vIndexes [7,9], A and B are grouped first;
					// when 9 appears, that group is stored at slot 0*7+1 = 1, and a new group for
					// 9 starts.
					while(rs.next()) {  
						if(strCurrentInfoIndex == null)
							strCurrentInfoIndex = rs.getString(1);
						
						// String equality on info_index decides whether a row belongs to the group
						// being built.
						if(strCurrentInfoIndex.equals(rs.getString(1))) {
							vInterviewers.addElement(rs.getString(2));
						
							if(rs.getString(3) != null)
								vInterviewers.addElement(WI.formatDate(rs.getDate(3), 1));
							else
								vInterviewers.addElement(null);
							
							vInterviewers.addElement(rs.getString(4));
						}
						else{ 
							//save list of interviewers in the vector of info index
							iInfoIndexLocation = vIndexes.indexOf(strCurrentInfoIndex);
							// indexOf gives the result's row position k, so its interviewer slot
							// is k*7+1.
							if(iInfoIndexLocation != -1) //replace it with value in vector of results
								vRetResult.setElementAt(vInterviewers, iInfoIndexLocation*7 + 1);
							
							//create the vector again for the new info index and add new record
							vInterviewers = new Vector();
							strCurrentInfoIndex = rs.getString(1);
							vInterviewers.addElement(rs.getString(2));
							if(rs.getString(3) != null)
								vInterviewers.addElement(WI.formatDate(rs.getDate(3), 1));
							else
								vInterviewers.addElement(null);
							vInterviewers.addElement(rs.getString(4));
							
						}
					}
					
					//save list of interviewers in the vector of info index
					if(vInterviewers.size() > 0) {
						iInfoIndexLocation = vIndexes.indexOf(strCurrentInfoIndex);
						if(iInfoIndexLocation != -1) {//replace it with value in vector of results
							vRetResult.setElementAt(vInterviewers, iInfoIndexLocation*7 + 1);
						}
					}
				}
				
			}	
			catch (SQLException sqlE) {
				strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
				ErrorLog.logError("Error in SQLQuery", strErrorToLog, "HRApplApplicationEval", "operateOnInterviewResult(..)");
				System.out.println(strSQLQuery);
				sqlE.printStackTrace();
				return null;
			}
		}
	 
		// When no results exist this is an empty Vector, not null, unlike viewPreIntvEval.
		return vRetResult;
	 }
	 
	/**
	* this will move records from applicants to employee record.
	* Move Info Personal, educational hist, license, emp hist, user table,
	*/
	public boolean convertApplicantToEmployee(DBOperation dbOP, HttpServletRequest req) {
		
		// Reused for every statement so the catch block prints the last one tried.
		String strSQLQuery = null;
		ResultSet rs = null;
		WebInterface WI = new WebInterface(req);
		
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return false;
		}
		
		// The applicant is located by the ID typed on the form; employee_id is the ID the new
		// employee will have.
		String strApplicantID = WI.fillTextValue("appl_id");
		String strApplicantIndex = null;
		String strNewEmployeeID = WI.fillTextValue("employee_id");
		
		if(strApplicantID.length() == 0){
			strErrMsg = "Please enter applicant ID.";
			return false;
		}
	
		// A blank employee ID is allowed only when the new_ field is set; moveApplicantToPerm then
		// generates one.
		if(strNewEmployeeID.length() == 0 && WI.fillTextValue("new_").length() ==0 ){//if not set to auto generate.
			strErrMsg = "Please enter Employee ID.";
			return false;
		}	
	
		//check applicant if already promoted as employee.
		strSQLQuery = "select applicant_index, is_valid , hired_index from hr_appl_user_table where applicant_id = ?";

		// The applicant is looked up with a bound parameter; a null hired_index together with
		// is_valid non-zero is required to continue.
		try {
			PreparedStatement psApplicant = dbOP.getPreparedStatement(strSQLQuery);
			psApplicant.setString(1, strApplicantID);
			rs = psApplicant.executeQuery();
			if(rs.next()) {
				strApplicantIndex = rs.getString(1);
				
				// hired_index is checked before is_valid because a successful conversion sets
				// both, and a converted applicant should get the "already confirmed" message
				// rather than "deleted".
				if(rs.getString(3) != null) {
					strErrMsg = "Applicant is already confirmed as employee.";
					rs.close();
					return false;
				}
				else if(rs.getInt(2) == 0){
					strErrMsg = "Applicant already deleted.";
					rs.close();
					return false;
				}
			}
			rs.close();
			
			// Stays null when no applicant row matched the ID.
			if(strApplicantIndex == null) {
				strErrMsg = "Applicant ID not found.";
				return false;
			}
			
			// Only a valid interview result is consulted: result 0 blocks hiring, any other value
			// is overwritten with 1.
			strSQLQuery = new StringBuffer().append("select intv_result from HR_APPL_INTV_RESULT where applicant_index = ")
								.append(strApplicantIndex).append(" and is_valid = 1").toString();
			
			rs = dbOP.executeQuery(strSQLQuery);
			// With no interview result row, the conversion still goes ahead and no result is
			// updated.
			if(rs.next()) {//applicant already earlier promoted to candidate
			 	if(rs.getInt(1) == 0) {
						rs.close();
						strErrMsg = "Failed to confirm applicant. Interview result is set to 'REJECTED'. Please verify the applicant ID / Status.";
						return false;
				}
				
				rs.close();
				//update applicant status to 'confirmed'
				strSQLQuery = new StringBuffer().append("update HR_APPL_INTV_RESULT set intv_result = 1 where applicant_index = ")
								.append(strApplicantIndex).toString();
				dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			}
			else
				rs.close();//don't update result
			
			String strEmpIndex = null;
			// Serialises the ID checks and the inserts in moveApplicantToPerm across all requests
			// in this JVM.
			synchronized(APPLY_LOCK) {// one applicant is moved to the employee tables at a time
				strEmpIndex = moveApplicantToPerm(dbOP, strApplicantIndex, req);
			}
			
			// moveApplicantToPerm has already set strErrMsg; the rollback undoes whatever it had
			// written before it stopped.
			if(strEmpIndex == null){
				dbOP.rollbackOP();
				return false;
			}
			// Links the applicant to the new user index, records who confirmed it, and retires the
			// applicant row with is_valid=0.
			strSQLQuery = new StringBuffer().append("update hr_appl_user_table set hired_index = ")
							.append(strEmpIndex).append(", confirmed_by = ").append(strAuthID)
							.append(",is_valid=0 where applicant_index = ").append(strApplicantIndex).toString();
			// Only -1 counts as failure here, so zero affected rows still lets the conversion
			// continue.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
			strSQLQuery = new StringBuffer().append("select id_number from user_table where user_index = ")
							.append(strEmpIndex).toString();
			rs = dbOP.executeQuery(strSQLQuery);
			rs.next();
			strErrMsg = rs.getString(1);
			rs.close();
		}
		catch(SQLException sqlE) {
			// Any SQL failure here or in the later steps rolls back all the employee inserts done
			// under the shared transaction.
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQLQuery";
			dbOP.rollbackOP();
			return false; 
		}
		
		// This commit ends the transaction that moveApplicantToPerm opened with
		// forceAutoCommitToFalse.
		dbOP.commitOP();
		return true;
	}
	 
	
	/**
 	 * This will move the applicant to user, information_personal, eduhist,
	 * license,emp_hist, and login_info table then returns the employee index of the applicant
 	 */
	private String moveApplicantToPerm(DBOperation dbOP, String strApplicantIndex, HttpServletRequest req) {
		
		// Returns the new user_table index, or null with strErrMsg set; it never commits or rolls
		// back, which is left to the caller.
		String strSQLQuery = null;
		ResultSet rs = null;
		String strEmpIndex = null;
		
		WebInterface WI = new WebInterface(req);
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}			
		// An empty employee_id triggers automatic ID generation further down.
		String strEmpID = WI.fillTextValue("employee_id");
		String strFirstName = WI.fillTextValue("fname");
		String strLastName = WI.fillTextValue("lname");
		String strDOB = WI.fillTextValue("dob");
		String strDOJ = WI.fillTextValue("doj");
		String strTelNo = WI.fillTextValue("tel_no");
		String strAddress = WI.fillTextValue("address");
		String strEmpType = WI.fillTextValue("emp_type");
		String strEmpStat = WI.fillTextValue("emp_status");
		String strCollege = WI.fillTextValue("c_index");
		String strDept = WI.fillTextValue("d_index");
		
		// The required fields are checked in order and the first one missing stops the method
		// before any database access.
		if(strFirstName.length() ==0 || strLastName.length() == 0){
			strErrMsg = "Please enter first and last name";
			return null;
		}
		
		if(strDOB.length() == 0 || strDOJ.length() == 0) {
			strErrMsg = "Please enter date of birth and date of joining.";
			return null;
		}
		
		//check if the DOB is written in correct format
		strDOB = ConversionTable.convertTOSQLDateFormat(strDOB);
		strDOJ = ConversionTable.convertTOSQLDateFormat(strDOJ);
		
		if(strDOB == null || strDOB.length() == 0){
			strErrMsg = "Please enter mm/dd/yyyy format for DOB.";
			return null;	
		}
		
		if(strDOJ == null || strDOJ.length() == 0) {
			strErrMsg = "Please enter mm/dd/yyyy format for DOJ.";
			return null;	
		}
		
		if(strTelNo.length() == 0) {
			strErrMsg = "Please enter contact tel Number.";
			return null;
		}
		
		if(strAddress.length() == 0) {
			strErrMsg = "Please enter Address.";
			return null;
		}
		
		if(strEmpType.length() == 0 || strEmpStat.length() == 0) {
			strErrMsg = "Please enter employee Type and tenureship information.";
			return null;
		}
		
		// Employee type, status and gender are spliced into SQL unquoted, so each must parse as a
		// number; a blank gender also fails here.
		strEmpType = toSQLNumber(strEmpType);
		strEmpStat = toSQLNumber(strEmpStat);
		String strGender = toSQLNumber(WI.fillTextValue("gender"));
		if(strEmpType == null || strEmpStat == null || strGender == null) {
			strErrMsg = "Please enter valid employee Type, tenureship and gender information.";
			return null;
		}
		
		// At least one of college or department must be given; the other may be blank.
		if(strCollege.length() == 0 && strDept.length() == 0) {
			strErrMsg = "Please enter College / department this employee belong to.";
			return null;
		}

		// Generation takes the first four characters of the converted join date and the session's
		// school_code; on failure the generator's own message is passed on.
		if (strEmpID.length() == 0) { 
			Authentication auth = new Authentication();
			strEmpID = auth.autoGenEmployeeID(dbOP, strDOJ.substring(0,4), (String)req.getSession(false).getAttribute("school_code"));
			if (strEmpID  == null) {
					strErrMsg = auth.getErrMsg();
					return null;
			}
		 }
		 
		// The ID must not already be an ID number, barcode/RF ID or login ID; each check runs
		// before any insert, so a clash writes nothing.
		strSQLQuery = "select user_index from user_table where id_number = ?";
		
		try {
			PreparedStatement psEmpID = dbOP.getPreparedStatement(strSQLQuery);
			psEmpID.setString(1, strEmpID);
			rs = psEmpID.executeQuery();
			if(rs.next()) {
				rs.close();
				strErrMsg = " Employee ID is already assigned.";
				return null;
			}
			
			strSQLQuery = "select user_index from user_table where BARCODE_ID = ?";
			psEmpID = dbOP.getPreparedStatement(strSQLQuery);
			psEmpID.setString(1, strEmpID);
			rs = psEmpID.executeQuery();
			if(rs.next()) {
				rs.close();
				strErrMsg = "ID is already used as barcode/RF ID number.";
				return null;
			}
			
			strSQLQuery = "select user_index from login_info where user_id = ?";
			psEmpID = dbOP.getPreparedStatement(strSQLQuery);
			psEmpID.setString(1, strEmpID);
			rs = psEmpID.executeQuery();
			if(rs.next()) {
				rs.close();
				strErrMsg = "ID is already used as login ID.";
				return null;
			}
			
			// Starts the transaction that convertApplicantToEmployee later commits or rolls back.
			dbOP.forceAutoCommitToFalse();
			//insert to user table
			strSQLQuery = new StringBuffer().append("insert into user_table (id_number,fname,mname,lname,")
								.append("CURRENT_STATUS,ENTRY_STATUS,create_date) values (?")
									.append(",").append(WI.getInsertValueForDB(strFirstName, true,null)).append(",")
									.append(WI.getInsertValueForDB(WI.fillTextValue("mname"), true,null)).append(",")
									.append(WI.getInsertValueForDB(strLastName, true,null)).append(",")
									.append(strEmpStat).append(",")
									.append(strEmpStat).append(",'")
									.append(WI.getTodaysDate()).append("')").toString();
			psEmpID = dbOP.getPreparedStatement(strSQLQuery);
			psEmpID.setString(1, strEmpID);
			if(psEmpID.executeUpdate() == -1)
				throw new SQLException();
			// The uniqueness checks above make id_number pick out only the row just inserted,
			// giving its generated user_index.
			strSQLQuery = "select user_index from user_table where id_number = ?";
			psEmpID = dbOP.getPreparedStatement(strSQLQuery);
			psEmpID.setString(1, strEmpID);
			rs = psEmpID.executeQuery();
			rs.next();
			strEmpIndex = rs.getString(1);
			rs.close();	
			//insert to logininfo table
			strSQLQuery = new StringBuffer().append("insert into login_info (user_index,user_id,password,")
								.append("create_date,LAST_RENEW) values (").append(strEmpIndex).append(",?,?,'")
									.append(WI.getTodaysDate()).append("','").append(WI.getTodaysDate()).append("')").toString();

			psEmpID = dbOP.getPreparedStatement(strSQLQuery);
			psEmpID.setString(1, strEmpID);
			psEmpID.setString(2, LoginServlet.hashPassword(strEmpID));
			if(psEmpID.executeUpdate() == -1)
				throw new SQLException();

			//add to basic 
			strSQLQuery = new StringBuffer().append("insert into INFO_FACULTY_BASIC (USER_INDEX,C_INDEX,")
								.append("D_INDEX,GENDER,DOB,DOE,TEL_NO,CON_ADDRESS,EMP_TYPE_INDEX,PT_FT,")
								.append("TEACHING_STAFF,RANK) values (")
									.append(strEmpIndex).append(",").append(WI.getStrValue(strCollege,null)).append(",")
									.append(WI.getStrValue(strDept, null)).append(",").append(strGender).append(",'")
									.append(strDOB).append("','").append(strDOJ).append("',")
									.append(WI.getInsertValueForDB(strTelNo, true,null)).append(",")
									.append(WI.getInsertValueForDB(strAddress, true,null)).append(",")
									.append(strEmpType).append(",").append(WI.getStrValue(WI.fillTextValue("pt_ft"), "1")).append(",")
									.append(WI.getStrValue(WI.fillTextValue("teaching_staff"), "1")).append(",")
									.append(WI.getInsertValueForDB(WI.fillTextValue("salary_grade"), true,null))
									.append(")").toString();
													
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();

			// One date stamp is reused so that every copied record shows the same creation date.
			String strTodaysDate = WI.getTodaysDate();
			// Personal details come from the applicant's valid personal row, joined to the
			// applicant table only to fetch the email.
			strSQLQuery = new StringBuffer().append(
					"select CIVIL_STATUS,PLACE_OF_BIRTH,NATIONALITY_INDEX,RELIGION_INDEX,SSS_NUMBER,")
					.append("TIN,HR_APPL_INFO_PERSONAL.FNAME,F_OCCUPATION,HR_APPL_INFO_PERSONAL.MNAME,M_OCCUPATION,")
					.append("HEIGHT,WEIGHT, hr_appl_user_table.EMAIL from HR_APPL_INFO_PERSONAL ")
					.append("join hr_appl_user_table on (HR_APPL_INFO_PERSONAL.APPLICANT_INDEX = ")
					.append("hr_appl_user_table.APPLICANT_INDEX)  where HR_APPL_INFO_PERSONAL.is_valid = 1 and hr_appl_user_table.APPLICANT_INDEX = ")
					.append(strApplicantIndex).toString();
				
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()) {
				//add info personal
				strSQLQuery = new StringBuffer().append("insert into hr_info_personal (USER_INDEX,")
						.append("CIVIL_STATUS,PLACE_OF_BIRTH,NATIONALITY_INDEX,RELIGION_INDEX,")
						.append("SSS_NUMBER,TIN,FNAME,F_LIVING,F_OCCUPATION,M_LIVING,MNAME,")
						.append("M_OCCUPATION,HEIGHT,WEIGHT,CREATE_DATE,ENCODED_BY,EMAIL) values (")
						.append(strEmpIndex).append(",").append(rs.getString(1)).append(",")
						.append(WI.getInsertValueForDB(rs.getString(2),true,null)).append(",")
						.append(WI.getInsertValueForDB(rs.getString(3),true,null)).append(",")
						.append(WI.getInsertValueForDB(rs.getString(4),true,null)).append(",")
						.append(WI.getInsertValueForDB(rs.getString(5),true,null)).append(",")
						.append(WI.getInsertValueForDB(rs.getString(6),true,null)).append(",")
						.append(WI.getInsertValueForDB(rs.getString(7),true,null)).append(",1,")
						.append(WI.getInsertValueForDB(rs.getString(8),true,null)).append(",1,")
						.append(WI.getInsertValueForDB(rs.getString(9),true,null)).append(",")
						.append(WI.getInsertValueForDB(rs.getString(10),true,null)).append(",")
						.append(WI.getInsertValueForDB(rs.getString(11),true,null)).append(",")
						.append(WI.getInsertValueForDB(rs.getString(12),true,null)).append(",'")
						.append(strTodaysDate).append("', 0, ")
						.append(WI.getInsertValueForDB(rs.getString(13), true,null)).append(")").toString(); 
				rs.close();
				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			}
			else
				rs.close();
			
			//add educational history for employee
			strSQLQuery = new StringBuffer().append("insert into HR_INFO_EDU_HIST")
							.append(" (USER_INDEX,EDU_TYPE_INDEX,SCH_INDEX,DEGREE_EARNED,UNITS_COMPLETED,")
							.append("THESIS,IS_PUBLISHED,GWA,GRAD_HONOR_INDEX,AWARDS,REMARKS,GRAD_MONTH,")
							.append("GRAD_DAY,GRAD_YEAR,MDATE_FROM,DDATE_FROM,YDATE_FROM,MDATE_TO,DDATE_TO,")
							.append("YDATE_TO,MAJOR_NAME,MINOR_NAME,CAR,create_date, encoded_by) select ")
							.append(strEmpIndex).append(",EDU_TYPE_INDEX,SCH_INDEX,DEGREE_EARNED,UNITS_COMPLETED,")
							.append("THESIS,IS_PUBLISHED,GWA,GRAD_HONOR_INDEX,AWARDS,")
							.append("REMARKS,GRAD_MONTH,GRAD_DAY,GRAD_YEAR,MDATE_FROM,DDATE_FROM,")
							.append("YDATE_FROM,MDATE_TO,DDATE_TO,YDATE_TO,MAJOR_NAME,MINOR_NAME,")
							.append("CAR,'").append(strTodaysDate).append("',")
							.append("0 from HR_APPL_INFO_EDU_HIST where is_valid = 1 and user_index = ")
							.append(strApplicantIndex).toString();
			
			// Only -1 is treated as failure, so an applicant with no rows in a table copies
			// nothing and carries on.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();

			
			//add license
			strSQLQuery = new StringBuffer().append("insert into HR_INFO_LICENSE ")
							.append("(USER_INDEX,LICENSE_INDEX,LICENSE_NO,DATE_ISSUED,DATE_EXPIRED,PLACE_ISSUED,REMARKS,create_date, encoded_by) select ")
							.append(strEmpIndex).append(",LICENSE_INDEX,LICENSE_NO,DATE_ISSUED,DATE_EXPIRED,")
							.append("PLACE_ISSUED,REMARKS,'").append(strTodaysDate).append("',0")
							.append(" from HR_APPL_INFO_LICENSE where is_valid = 1 and user_index = ")
							.append(strApplicantIndex).toString();
			
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();

			//add emp history
			strSQLQuery = new StringBuffer().append("insert into HR_INFO_EMP_HIST (USER_INDEX,COMPANY_NAME,")
							.append("ADDRESS,CONTACT_NUMBER,POSITION,DEPT,SALARY,ACHIEVEMENT,RESPONSIBILITY,")
							.append("REASON_OF_LEAVING,DOL_,DOE_,EMP_STATUS_INDEX,IS_ADMIN,probationay_date,regular_date,create_date, encoded_by) select ")
							.append(strEmpIndex).append(",COMPANY_NAME,ADDRESS,CONTACT_NUMBER,POSITION,")
							.append("DEPT,SALARY,ACHIEVEMENT,RESPONSIBILITY,")
							.append("REASON_OF_LEAVING,DOL_,DOE_,EMP_STATUS_INDEX,IS_ADMIN,probationay_date,regular_date,'").append(strTodaysDate)
							.append("',0 from HR_APPL_INFO_EMP_HIST where is_valid = 1 and")
							.append(" user_index = ")
							.append(strApplicantIndex).toString();
	
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
			
			//add language detail
			strSQLQuery = new StringBuffer().append("insert into HR_INFO_LANGUAGE (USER_INDEX,LANGUAGE_INDEX,")
							.append("READ_WRITE,FLUENCY_SCALE,create_date, encoded_by) select ")
							.append(strEmpIndex).append(",LANGUAGE_INDEX,HR_APPL_INFO_LANGUAGE.READ_WRITE,FLUENCY_SCALE,'")
							.append(strTodaysDate).append("',0 from HR_APPL_INFO_LANGUAGE where is_valid = 1 and user_index = ").append(strApplicantIndex).toString();

			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
			
			//add exam detail
			strSQLQuery = new StringBuffer().append("insert into HR_INFO_EXAM (USER_INDEX,")
							.append("EXAM_NAME_INDEX,EXAM_DATE,EXAM_PLACE,RANK,RATING,RATING_UNIT,REMARKS,create_date, encoded_by) select ")
							.append(strEmpIndex).append(",EXAM_NAME_INDEX,EXAM_DATE,EXAM_PLACE,")
							.append("RANK,RATING,RATING_UNIT,REMARKS,'").append(strTodaysDate).append("',0 from HR_APPL_INFO_EXAM where is_valid = 1 and user_index = ")
							.append(strApplicantIndex).toString();
						 
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
			
			//add skill
			strSQLQuery = new StringBuffer().append("insert into HR_INFO_SKILL (USER_INDEX,SKILL_NAME_INDEX,")
							.append("YEARS_OF_USAGE,SKILL_LEVEL,create_date, encoded_by) select ")
							.append(strEmpIndex).append(",SKILL_NAME_INDEX,YEARS_OF_USAGE,SKILL_LEVEL,'")
							.append(strTodaysDate).append("',0 from HR_APPL_INFO_SKILL where is_valid = 1 and user_index = ")
							.append(strApplicantIndex).toString();

			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
			
			//add training detail
			strSQLQuery = new StringBuffer().append("insert into HR_INFO_TRAINING (USER_INDEX,IS_INTERNAL,")
							.append("TRAINING_NAME_INDEX,VENUE,DURATION,DURATION_UNIT,DATE_RANGE_FR,DATE_RANGE_TO,")
							.append("NOTES,TRAIN_SCOPE_INDEX,APPROVED_BUDGET,SEMINAR_TYPE,PLACE,")
							.append("UNIVERSITY_FUND,create_date, encoded_by) select ")
							.append(strEmpIndex).append(",0,TRAINING_NAME_INDEX,VENUE,DURATION,")
							.append("DURATION_UNIT,DATE_RANGE_FR,DATE_RANGE_TO,NOTES,TRAIN_SCOPE_INDEX,")
							.append("APPROVED_BUDGET,SEMINAR_TYPE,PLACE,UNIVERSITY_FUND,'").append(strTodaysDate)
							.append("',0 from HR_APPL_INFO_TRAINING where is_valid = 1 and user_index = ").append(strApplicantIndex).toString();
							 			
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
		}																																											
		catch(SQLException sqlE) {
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQLQuery.";
				return null;
		}
		
		return strEmpIndex;							              
	} 


	/**
	* this will get information of the applicant in vector format.
	* index 
		0-7 Basic Info
		8 - vector of info personal
		9 - vector of educational Background
		10 - vector of licenses
		11 - vector of emp history
		12 - vector of language
		13 - vector of exam
		14 - vector of skills
		15 - vector of training/seminar
	*/
     public Vector getApplicantDetailInfo(DBOperation dbOP, String strApplicantID) {
		 
		String strSQLQuery = null;
        ResultSet rs = null;
		// Built without a request, since this method reads no form fields.
		WebInterface WI = new WebInterface();
		String strApplicantIndex = null;
		Vector vRetResult = new Vector(); 
		
		// Takes the applicant ID directly rather than from a request.
		if(strApplicantID == null || strApplicantID.length() == 0) {
			strErrMsg = "Please enter applicant ID.";
			return null;
		}

		//get basic info of applicant
		strSQLQuery = new StringBuffer().append("select APPLICANT_INDEX,VENUE,FNAME,MNAME,LNAME,CONTACT_NO,")
						.append("EMAIL,APPLICATION_DATE from HR_APPL_USER_TABLE where applicant_id=?").toString();
		
		try {
			PreparedStatement psApplicant = dbOP.getPreparedStatement(strSQLQuery);
			psApplicant.setString(1, strApplicantID);
			rs = psApplicant.executeQuery();
			if(rs.next()) {
				strApplicantIndex =  rs.getString(1);
				vRetResult.addElement(strApplicantIndex);
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(rs.getString(4));
				vRetResult.addElement(rs.getString(5));
				vRetResult.addElement(rs.getString(6));
				vRetResult.addElement(rs.getString(7));
				// Entries 0-7 are index, venue, first, middle and last name, contact number, email
				// and application date.
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(8), true));
			}
			rs.close();
			
			if(vRetResult.size() == 0){
				strErrMsg = "Applicant information is not found.";
				return null;
			}
			
			// strSQLQuery is reused to hold the interview result value, so the checks below
			// compare the result, not SQL text.
			strSQLQuery = new StringBuffer().append("select INTV_RESULT from HR_APPL_INTV_RESULT where applicant_index = \t")
								.append(strApplicantIndex).append(" and is_valid = 1").toString();
			rs = dbOP.executeQuery(strSQLQuery);
			
			if(rs.next())
				strSQLQuery = rs.getString(1);
			else
				strSQLQuery = null;
				
			rs.close();
			// No valid interview result, result "0" (rejected) or result "3" (wait list) each stop
			// the method; any other value carries on.
			if(strSQLQuery == null) {
				strErrMsg = "Interview result not encoded/found for this applicant.";
				return null;
			}
			else if(strSQLQuery.equals("0")) {
				strErrMsg = "Applicant is rejected. Failed to proceed.";
				return null;
			}
			else if(strSQLQuery.equals("3")) {
				strErrMsg = "Applicant is in wait list. Please convert the status to accepted.";
				return null;
			}
			
			//start to get details info here...
			Vector vInfoPersonal = new Vector();
			Vector vEduHist = new Vector();
			Vector vInfoLicense = new Vector();
			Vector vEmpHist = new Vector();
			Vector vInfoLanguage = new Vector();
			Vector vInfoExam = new Vector();
			Vector vInfoSkill = new Vector();
			Vector vInfoTraining = new Vector();
					
			// The sub-vectors are added before they are filled, so filling them below updates
			// vRetResult in place; sections with no queries here stay empty.
			vRetResult.addElement(vInfoPersonal);
			vRetResult.addElement(vEduHist);
			vRetResult.addElement(vInfoLicense);
			vRetResult.addElement(vEmpHist);
			vRetResult.addElement(vInfoLanguage);
			vRetResult.addElement(vInfoExam);
			vRetResult.addElement(vInfoSkill);
			vRetResult.addElement(vInfoTraining);
		
			// Inner joins to the religion, nationality and region lookup tables mean a personal
			// row missing any of them leaves vInfoPersonal empty.
			strSQLQuery = new StringBuffer().append("select GENDER,CIVIL_STATUS,SPOUSE_NAME,HR_APPL_INFO_PERSONAL.NATIONALITY_INDEX,")
							.append("HR_APPL_INFO_PERSONAL.RELIGION_INDEX,DOB,PLACE_OF_BIRTH,")
							.append("HEIGHT,WEIGHT,SSS_NUMBER,TIN,FNAME,F_OCCUPATION,MNAME,")
							.append("M_OCCUPATION,HR_APPL_INFO_PERSONAL.REGION_INDEX,")
							.append("CONTACT_ADDRESS,HOME_ADDRESS,NATIONALITY,RELIGION,region ")
							.append("from HR_APPL_INFO_PERSONAL join HR_PRELOAD_RELIGION ")
							.append("on (HR_PRELOAD_RELIGION.RELIGION_INDEX = ")
							.append("HR_APPL_INFO_PERSONAL.RELIGION_INDEX) ")
							.append("join HR_PRELOAD_NATIONALITY on ")
							.append("(HR_PRELOAD_NATIONALITY.NATIONALITY_INDEX = ")
							.append("HR_APPL_INFO_PERSONAL.NATIONALITY_INDEX) ")
							.append("join HR_PRELOAD_REGION on ")
							.append("(HR_PRELOAD_REGION.region_index = ")
							.append("HR_APPL_INFO_PERSONAL.region_index) ")
							.append("where applicant_index = ").append(strApplicantIndex)
							.append(" and is_valid = 1").toString();
			
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()) {
				vInfoPersonal.addElement(rs.getString(1));
				vInfoPersonal.addElement(rs.getString(2));
				vInfoPersonal.addElement(rs.getString(3));
				vInfoPersonal.addElement(rs.getString(4));
				vInfoPersonal.addElement(rs.getString(5));
				// DOB, the sixth of 21 personal values, is the only one reformatted as a date.
				vInfoPersonal.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(6), true));
				vInfoPersonal.addElement(rs.getString(7));
				vInfoPersonal.addElement(rs.getString(8));
				vInfoPersonal.addElement(rs.getString(9));
				vInfoPersonal.addElement(rs.getString(10));
				vInfoPersonal.addElement(rs.getString(11));
				vInfoPersonal.addElement(rs.getString(12));
				vInfoPersonal.addElement(rs.getString(13));
				vInfoPersonal.addElement(rs.getString(14));
				vInfoPersonal.addElement(rs.getString(15));
				vInfoPersonal.addElement(rs.getString(16));
				vInfoPersonal.addElement(rs.getString(17));
				vInfoPersonal.addElement(rs.getString(18));//home_address
				vInfoPersonal.addElement(rs.getString(19));
				vInfoPersonal.addElement(rs.getString(20));
				vInfoPersonal.addElement(rs.getString(21));
			}
			rs.close();
			
			
			// Inner joins to education type, school and honor type lookups drop rows that lack a
			// match; rows are listed by graduation year, newest first.
			strSQLQuery = new StringBuffer().append("select HR_APPL_INFO_EDU_HIST.EDU_TYPE_INDEX,")
							.append("HR_APPL_INFO_EDU_HIST.SCH_INDEX,DEGREE_EARNED,UNITS_COMPLETED,")
							.append("THESIS,IS_PUBLISHED,GWA,HR_APPL_INFO_EDU_HIST.GRAD_HONOR_INDEX,")
							.append("AWARDS,REMARKS,GRAD_MONTH,GRAD_DAY,GRAD_YEAR,MDATE_FROM,")
							.append("DDATE_FROM,YDATE_FROM,MDATE_TO,DDATE_TO,YDATE_TO,MAJOR_NAME,")
							.append("MINOR_NAME,CAR,EDU_NAME,SCH_NAME,HONOR_NAME ")
							.append(" from HR_APPL_INFO_EDU_HIST join HR_PRELOAD_EDU_TYPE ")
							.append("on (HR_PRELOAD_EDU_TYPE.EDU_TYPE_INDEX = ")
							.append("HR_APPL_INFO_EDU_HIST.EDU_TYPE_INDEX) ")
							.append("join HR_PRELOAD_SCHOOL on (HR_PRELOAD_SCHOOL.SCH_INDEX = ")
							.append("HR_APPL_INFO_EDU_HIST.SCH_INDEX) join HR_PRELOAD_HONOR_TYPE on ")
							.append("(HR_PRELOAD_HONOR_TYPE.GRAD_HONOR_INDEX = ")
							.append("HR_APPL_INFO_EDU_HIST.GRAD_HONOR_INDEX) ")
							.append(" where user_index = ").append(strApplicantIndex)
							.append(" and HR_APPL_INFO_EDU_HIST.is_valid = 1 ")
							.append("order by grad_year desc").toString();
			
			rs = dbOP.executeQuery(strSQLQuery);
			// Each education row adds 25 entries, so row k, field f sits at k*25+f.
			while(rs.next()) {
				vEduHist.addElement(rs.getString(1));
				vEduHist.addElement(rs.getString(2));
				vEduHist.addElement(rs.getString(3));
				vEduHist.addElement(rs.getString(4));
				vEduHist.addElement(rs.getString(5));
				vEduHist.addElement(rs.getString(6));
				vEduHist.addElement(rs.getString(7));
				vEduHist.addElement(rs.getString(8));
				vEduHist.addElement(rs.getString(9));
				vEduHist.addElement(rs.getString(10));//remarks
				vEduHist.addElement(rs.getString(11));//gradmonth
				vEduHist.addElement(rs.getString(12));//grad day
				vEduHist.addElement(rs.getString(13));//grad year
				vEduHist.addElement(rs.getString(14));//mdate from
				vEduHist.addElement(rs.getString(15));//ddate from
				vEduHist.addElement(rs.getString(16));//ydate from
				vEduHist.addElement(rs.getString(17));//mdate to
				vEduHist.addElement(rs.getString(18));//ddate to
				vEduHist.addElement(rs.getString(19));//ydate to
				vEduHist.addElement(rs.getString(20));//major
				vEduHist.addElement(rs.getString(21));//minor
				vEduHist.addElement(rs.getString(22));//car
				vEduHist.addElement(rs.getString(23));//edu name
				vEduHist.addElement(rs.getString(24));//sch name
				vEduHist.addElement(rs.getString(25));//honor name
			}//end of while()
			rs.close();

			// Six entries per license, newest issue date first; both issue and expiry dates are
			// reformatted.
			strSQLQuery = new StringBuffer().append("select LICENSE_NO,DATE_ISSUED,DATE_EXPIRED,PLACE_ISSUED,")
							.append("REMARKS,LICENSE_NAME from HR_APPL_INFO_LICENSE ")
							.append("join HR_PRELOAD_LICENSE on ")
							.append("(HR_PRELOAD_LICENSE.LICENSE_INDEX = HR_APPL_INFO_LICENSE.LICENSE_INDEX) ")
							.append("where user_index = ").append(strApplicantIndex)
							.append(" and HR_APPL_INFO_LICENSE.is_valid = 1 order by DATE_ISSUED desc").toString();
			
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				vInfoLicense.addElement(rs.getString(1));
				vInfoLicense.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(2),true));
				vInfoLicense.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(3),true));
				vInfoLicense.addElement(rs.getString(4));
				vInfoLicense.addElement(rs.getString(5));
				vInfoLicense.addElement(rs.getString(6));
			}
			rs.close();
			
				
			// Fourteen entries per job, ordered by DOL_ descending; DOL_ and DOE_ are read as
			// strings and reformatted.
			strSQLQuery = new StringBuffer().append("select company_name, address, ")
							.append("contact_number, position, dept, salary,  achievement, responsibility, ")
							.append("reason_of_leaving, dol_, doe_, is_admin,  probationay_date, regular_date from ")
							.append("hr_appl_info_emp_hist  where user_index = ")
							.append(strApplicantIndex)
							.append(" and HR_APPL_INFO_EMP_HIST.is_valid = 1 order by ")
							.append("DOL_ desc").toString();
			
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				vEmpHist.addElement(rs.getString(1));    
				vEmpHist.addElement(rs.getString(2));
				vEmpHist.addElement(rs.getString(3));
				vEmpHist.addElement(rs.getString(4));
				vEmpHist.addElement(rs.getString(5));
				vEmpHist.addElement(rs.getString(6));
				vEmpHist.addElement(rs.getString(7));
				vEmpHist.addElement(rs.getString(8));
				vEmpHist.addElement(rs.getString(9));
				vEmpHist.addElement(ConversionTable.convertMMDDYYYY(rs.getString(10)));
				vEmpHist.addElement(ConversionTable.convertMMDDYYYY(rs.getString(11)));
				vEmpHist.addElement(rs.getString(12));
				vEmpHist.addElement(rs.getString(13));
				vEmpHist.addElement(rs.getString(14));
			}
			rs.close();
			// Returns the basic fields plus all eight section vectors, even if some sections are
			// empty.
			return vRetResult;
		} 
		catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			System.out.println(strSQLQuery);
			sqlE.printStackTrace();
			return null;
		}
	}
			
}
