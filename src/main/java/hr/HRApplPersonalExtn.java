/*
 * Keeps one personal-details row per applicant in HR_APPL_INFO_PERSONAL, driven by an action code
 * from a servlet request. operateOnPersonalData reads the logged-in user from the session, checks
 * info_index for edit and delete, and maps appl_id to the internal applicant index through HRUtil.
 * It then dispatches to the private add, edit, soft-delete or view routine. After a successful
 * change it re-reads the applicant's valid row, so the caller gets the stored state back. Failures
 * return null or false and leave a user-facing message in strErrMsg, which getErrMsg exposes.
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

public class HRApplPersonalExtn {
    /**
     * Set on every failure path and never reset on success, so callers should read it only after a
     * null or false result; otherwise it may hold a message from an earlier call.
     */
    private String strErrMsg = null;

    public String getErrMsg() {
        return strErrMsg;
    }

    /**
     * Action codes are 0 delete, 1 add, 2 edit and 3 view; any other value skips the switch and
     * returns the empty Vector created below. A null return always means failure, with the reason
     * in strErrMsg.
     */
    public Vector operateOnPersonalData(DBOperation dbOP,
            HttpServletRequest req, int iAction) {
        Vector vRetResult = new Vector();
        String strInfoIndex = null;

        // The session's userIndex is the user written into ENCODED_BY on insert and
        // LAST_MODIFIED_BY on edit and delete.
        String strAuthID = (String) req.getSession(false).getAttribute("userIndex");
        if (strAuthID == null) {
            strErrMsg = " You are logged out of the system. Please relogin.";
            return null;
        }

        // Only edit and delete need info_index, because it becomes the unquoted target of a WHERE
        // clause; it must be all digits after trimming, so "15" passes while "15a" or "" is
        // rejected. Add and view work from the applicant index alone.
        if (iAction == 2 || iAction == 0) {//edit or delete
            strInfoIndex = req.getParameter("info_index");
            if (strInfoIndex == null || strInfoIndex.trim().length() == 0
                    || !strInfoIndex.trim().matches("\\d+")) {
                strErrMsg = " Invalid information index. Please try again.";
                return null;
            }
        }

        HRUtil hrUtil = new HRUtil();
        // On a failed lookup HRUtil's own message is copied, so the caller sees why the applicant
        // ID was not resolved.
        String strApplicantIndex = hrUtil.mapApplIDtoApplIndex(dbOP, req
                .getParameter("appl_id"));
        if (strApplicantIndex == null) {
            strErrMsg = hrUtil.getErrMsg();
            return null;
        }

        switch (iAction) {

        case 0://delete
            if (!deletePersonalExtn(dbOP, req, strAuthID, strInfoIndex)) {
                return null;
            }
            // The deleted row now has is_del=1, so this re-read finds no valid row and returns an
            // empty Vector.
            vRetResult = viewPersonalExtn(dbOP, strApplicantIndex);
            break;

        case 1://add
            // Add can turn into an edit of the existing row when the applicant already has a valid
            // record.
            if (!addPersonalExtn(dbOP, req, strApplicantIndex, strAuthID)) {
                return null;
            }
            vRetResult = viewPersonalExtn(dbOP, strApplicantIndex);
            break;

        case 2://edit
            if (!editPersonalExtn(dbOP, req, strAuthID, strInfoIndex)) {
                return null;
            }
            vRetResult = viewPersonalExtn(dbOP, strApplicantIndex);
            break;

        case 3://view_details
            vRetResult = viewPersonalExtn(dbOP, strApplicantIndex);
            break;
        }
        return vRetResult;
    }

    // values written unquoted into SQL must be plain integers (null/empty left as before)
    private boolean isSafeNumber(String strValue) {
        return strValue == null || strValue.trim().length() == 0
                || strValue.trim().matches("-?\\d+");
    }

    private boolean addPersonalExtn(DBOperation dbOP, HttpServletRequest req,
            String strApplicantIndex, String strAuthID) {
        WebInterface WI = new WebInterface(req);
        String strSQLQuery = null;

        // an existing valid record is edited instead of inserting a second one
        strSQLQuery = dbOP.mapOneToOther("HR_APPL_INFO_PERSONAL",
                "applicant_index", strApplicantIndex, "info_index",
                " and is_valid = 1 and is_del =0");
        // mapOneToOther yields the info_index of the existing valid row, which becomes the edit
        // target; the edit path then logs with the session's login_log_index.
        if (strSQLQuery != null) {
            return editPersonalExtn(dbOP, req, strAuthID, strSQLQuery);
        }
        try{
        // Height and weight are optional, but when present they must parse as floats above zero:
        // "0" or "-1.5" gets the specific message, while "abc" throws NumberFormatException and is
        // caught below.
        float fTemp = 0F;
        if(WI.fillTextValue("height").length()>0)
        { 
        fTemp = Float.parseFloat(req.getParameter("height"));
        if(fTemp <=0F)
        {
            strErrMsg="Height should be greater than 0";
            return false;
        }
        }
        if(WI.fillTextValue("weight").length()>0)
        { 
	        fTemp = Float.parseFloat(req.getParameter("weight"));
	        if(fTemp <=0F)
	        {
	            strErrMsg="Weight should be greater than 0";
	            return false;
	        }
        }
    }catch (NumberFormatException nfe){
        strErrMsg="Invalid Height/Weight value.";
        return false;
    }
    
    // Nationality, religion and region are required; the checks run in this order, so with several
    // missing only the first message is reported.
    if(WI.fillTextValue("nationality").length() == 0)
    { 
        strErrMsg =" Please create/set nationality ";
        return false;
    }
    
    if(WI.fillTextValue("religion").length() == 0)
    { 
        strErrMsg =" Please create/set religion ";
        return false;
    }
    
    if(WI.fillTextValue("region").length() == 0)
    { 
        strErrMsg =" Please create/set nearest region.";
        return false;
    }

    // These four values are appended to the SQL without quotes, which is why they must pass the
    // integer check before the query is built.
    if(!isSafeNumber(req.getParameter("gender")) || !isSafeNumber(req.getParameter("cstatus"))
            || !isSafeNumber(req.getParameter("nationality")) || !isSafeNumber(req.getParameter("religion")))
    {
        strErrMsg =" Invalid personal information value.";
        return false;
    }

        // The value list must stay in step with the 21-column list: applicant index, gender, civil
        // status, spouse, nationality, religion, converted DOB, place of birth, height, weight,
        // SSS, TIN, father, father's occupation, mother, mother's occupation, region, two
        // addresses, today's date in quotes and the user index. Height and weight pass false as
        // the second argument to getInsertValueForDB, where the text fields pass true.
        strSQLQuery = new StringBuffer()
                .append(
                        " insert into HR_APPL_INFO_PERSONAL (APPLICANT_INDEX, GENDER,"
                        + "CIVIL_STATUS,SPOUSE_NAME,NATIONALITY_INDEX,RELIGION_INDEX,"
                        + "DOB,PLACE_OF_BIRTH,HEIGHT,WEIGHT,SSS_NUMBER,TIN,"
                        + "FNAME,F_OCCUPATION, MNAME, M_OCCUPATION,"
                        + "REGION_INDEX,"
                        + "CONTACT_ADDRESS,HOME_ADDRESS, CREATE_DATE, ENCODED_BY) "
                        + " values (").append(strApplicantIndex).append(", ")
                .append(req.getParameter("gender")).append(",")
                .append(req.getParameter("cstatus")).append(",").append(
                        WI.getInsertValueForDB(req.getParameter("spouse"), true, "NULL"))
                .append(",").append(
                        WI.getStrValue(req.getParameter("nationality"), "0")).append(
                        ", ").append(
                        WI.getStrValue(req.getParameter("religion"), "0")).append(
                        ",").append(
                        WI.getInsertValueForDB(ConversionTable.convertTOSQLDateFormat(req.getParameter("dob")),
                                true, null)).append(",").append(
                        WI.getInsertValueForDB(req.getParameter("pob"), true, "NULL")).append(
                        ",").append(
                        WI.getInsertValueForDB(req.getParameter("height"), false, "NULL")).append(
                        ",").append(
                        WI.getInsertValueForDB(req.getParameter("weight"), false, "NULL")).append(
                        ",").append(
                        WI.getInsertValueForDB(req.getParameter("sss"), true,
                                "NULL")).append(",").append(
                        WI.getInsertValueForDB(req.getParameter("tin"), true,
                                "NULL")).append(",").append(
                        WI.getInsertValueForDB(req.getParameter("father"),
                                true, "NULL")).append(",").append(
                        WI.getInsertValueForDB(req.getParameter("f_occ"), true,
                                "NULL")).append(",").append(
                        WI.getInsertValueForDB(req.getParameter("mother"),
                                true, "NULL")).append(",").append(
                        WI.getInsertValueForDB(req.getParameter("m_occ"), true,
                                "NULL")).append(",").append(
                        WI
                                .getInsertValueForDB(req.getParameter("region"),
                                        true, "NULL")).append(",").append(
                        WI.getInsertValueForDB(req.getParameter("caddress"),
                                true, "NULL")).append(",").append(
                        WI.getInsertValueForDB(req.getParameter("home_address"),
                                true, "NULL")).append(", '").append(
                        WI.getTodaysDate()).append("', ").append(strAuthID)
                .append(")").toString();

        // A count below 1 counts as failure; the full query goes to ErrorLog and standard output.
        // The insert passes no login log index or table name and false, unlike the edit and delete
        // paths.
        if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 1) {
            strErrMsg = "Error in connection. Please try again.";

            String strErrorToLog = new StringBuffer()
                    .append("Error in sql Query : ").append(strSQLQuery)
                    .toString();

            ErrorLog.logError("Error in SQL Query", strErrorToLog,
                    "HRApplPersonalExtn", "addPersonalExtn(..)");
            System.out.println(strSQLQuery);
            return false;
        }

        return true;

    }

    /**
     * Reached from operateOnPersonalData with the request's info_index or from addPersonalExtn
     * with the existing row's index. It repeats add's validation step for step, so the two copies
     * must be changed together.
     */
    private boolean editPersonalExtn(DBOperation dbOP, HttpServletRequest req,
            String strAuthID, String strInfoIndex) {
        String strSQLQuery = null;
        
        WebInterface WI = new WebInterface(req);
        try{
        float fTemp = 0F;
        if(WI.fillTextValue("height").length()>0)
        { 
        fTemp = Float.parseFloat(req.getParameter("height"));
        if(fTemp <=0F)
        {
            strErrMsg="Height should be greater than 0";
            return false;
        }
        }
        if(WI.fillTextValue("weight").length()>0)
        { 
	        fTemp = Float.parseFloat(req.getParameter("weight"));
	        if(fTemp <=0F)
	        {
	            strErrMsg="Weight should be greater than 0";
	            return false;
	        }
        }
    }catch (NumberFormatException nfe){
        strErrMsg="Invalid Height/Weight value.";
        return false;
    }
    
    if(WI.fillTextValue("nationality").length() == 0)
    { 
        strErrMsg =" Please create/set nationality ";
        return false;
    }
    
    if(WI.fillTextValue("religion").length() == 0)
    { 
        strErrMsg =" Please create/set religion ";
        return false;
    }
    
    if(WI.fillTextValue("region").length() == 0)
    { 
        strErrMsg =" Please create/set nearest region.";
        return false;
    }

    if(!isSafeNumber(req.getParameter("gender")) || !isSafeNumber(req.getParameter("cstatus"))
            || !isSafeNumber(req.getParameter("nationality")) || !isSafeNumber(req.getParameter("religion")))
    {
        strErrMsg =" Invalid personal information value.";
        return false;
    }

        // Sets the same fields as the insert, except that APPLICANT_INDEX, CREATE_DATE and
        // ENCODED_BY are replaced by LAST_MODIFIED_DATE and LAST_MODIFIED_BY; the WHERE clause
        // matches on info_index only, without the is_valid or is_del conditions.
        strSQLQuery = new StringBuffer()
                .append(
                        "update HR_APPL_INFO_PERSONAL set  GENDER=").append(
                        req.getParameter("gender")).append(",CIVIL_STATUS=")
                .append(req.getParameter("cstatus")).append(",SPOUSE_NAME=")
                .append(
                        WI.getInsertValueForDB(req.getParameter("spouse"), true, "NULL"))
                .append(",NATIONALITY_INDEX=").append(
                        WI.getStrValue(req.getParameter("nationality"), "0"))
                .append(",RELIGION_INDEX=").append(
                        WI.getStrValue(req.getParameter("religion"), "0"))
                .append(",DOB=").append(
                        WI.getInsertValueForDB(ConversionTable.convertTOSQLDateFormat(
                                req.getParameter("dob")), true, null)).append(
                        ",PLACE_OF_BIRTH=").append(
                        WI.getInsertValueForDB(req.getParameter("pob"), true, "NULL")).append(
                        ",HEIGHT=").append(
                        WI.getInsertValueForDB(req.getParameter("height"),
                                false, "NULL")).append(",WEIGHT=").append(
                        WI.getInsertValueForDB(req.getParameter("weight"), false, "NULL"))
                .append(",SSS_NUMBER=").append(
                        WI.getInsertValueForDB( req.getParameter("sss"), true, "NULL"))
                .append(",TIN=").append(
                        WI.getInsertValueForDB(req.getParameter("tin"), true, "NULL"))
                .append(",FNAME=").append(
                        WI.getInsertValueForDB(req.getParameter("father"), true, "NULL"))
                .append(",F_OCCUPATION=").append(
                        WI.getInsertValueForDB(req.getParameter("f_occ"),
                                true, "NULL")).append(",mname=").append(
                        WI.getInsertValueForDB(req.getParameter("mother"),
                                true, "NULL")).append(",m_occupation=").append(
                        WI.getInsertValueForDB(req.getParameter("m_occ"), true, "NULL"))
                .append(",REGION_INDEX=").append(
                        WI.getInsertValueForDB(req.getParameter("region"),
                                true, "NULL")).append(",CONTACT_ADDRESS=")
                .append(
                        WI.getInsertValueForDB(req.getParameter("caddress"), true,
                                "NULL")).append(",HOME_ADDRESS=").append(
                        WI.getInsertValueForDB(req.getParameter("home_address"), true, "NULL"))
                .append(",LAST_MODIFIED_DATE='").append(WI.getTodaysDate())
                .append("'")
                .append(",LAST_MODIFIED_BY=").append(strAuthID).append(
                        " where info_index = ").append(strInfoIndex).toString();
        // Unlike the insert, the update passes the session's login_log_index with the table name
        // and true.
        if (dbOP.executeUpdateWithTrans(strSQLQuery, (String) req.getSession(
                false).getAttribute("login_log_index"),
                "HR_APPL_INFO_PERSONAL", true) < 1) {
            strErrMsg = "Error in connection. Please try again.";

            String strErrorToLog = new StringBuffer()
                    .append("Error in sql Query : ").append(strSQLQuery)
                    .toString();

            ErrorLog.logError(
                    "Error in UPDATE query HR_APPL_INFO_PERSONAL TABLE",
                    strErrorToLog, "HRApplPersonalExtn",
                    "editPersonalExtn(..)");

            System.out.println(strSQLQuery);
            return false;
        }

        return true;
    }

    /**
     * Reads only the first row with is_valid = 1 and is_del = 0 for the applicant and returns 19
     * values in the fixed order of the select list, from gender at 0 to info_index at 18. Callers
     * address these positions, so the select list and the addElement order must change together;
     * with no matching row the Vector comes back empty.
     */
    private Vector viewPersonalExtn(DBOperation dbOP, String strApplicantIndex) {
        ResultSet rs = null;
        Vector vRetResult = new Vector();
        String strSQLQuery = null;

        strSQLQuery = new StringBuffer()
            .append(
                "select GENDER,CIVIL_STATUS," +
                "SPOUSE_NAME,NATIONALITY_INDEX,RELIGION_INDEX,DOB,PLACE_OF_BIRTH," +
                "HEIGHT,WEIGHT,SSS_NUMBER, TIN, FNAME,F_OCCUPATION,MNAME, M_OCCUPATION,"+
                "REGION_INDEX,CONTACT_ADDRESS,HOME_ADDRESS,INFO_INDEX "+
                "from HR_APPL_INFO_PERSONAL  where is_valid = 1 and is_del = 0 and applicant_index = ").append(strApplicantIndex)
            .toString();
        try {
            rs = dbOP.executeQuery(strSQLQuery);
            if (rs.next()) {
                vRetResult.addElement(rs.getString(1));//gender
                vRetResult.addElement(rs.getString(2));//civil status
                vRetResult.addElement(rs.getString(3));//spouse 
                
                vRetResult.addElement(rs.getString(4));//nationality_index
                vRetResult.addElement(rs.getString(5));//religion_index
                
                // DOB is the one column read as a date and reformatted through
                // ConversionTable.convertMMDDYYYY; the other columns are passed on as raw strings.
                vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(6))); //dob
                
                vRetResult.addElement(rs.getString(7));//pob
                vRetResult.addElement(rs.getString(8));//height
                vRetResult.addElement(rs.getString(9));//weight
                
                vRetResult.addElement(rs.getString(10));//sss_number
                vRetResult.addElement(rs.getString(11));//tin
                vRetResult.addElement(rs.getString(12));//father name
                
                vRetResult.addElement(rs.getString(13));//f occupation
                vRetResult.addElement(rs.getString(14));//mother name
                
                vRetResult.addElement(rs.getString(15)); //m occupation
                vRetResult.addElement(rs.getString(16)); //region index
                vRetResult.addElement(rs.getString(17)); //contact address
                
                vRetResult.addElement(rs.getString(18)); //home address
                vRetResult.addElement(rs.getString(19)); //info index
            }
            rs.close();

            if (vRetResult != null)
                return vRetResult;

            strErrMsg = "Personal detail not found.";
            return null;
        } catch (SQLException sqlE) {
            strErrMsg = "Error in Connection. Please try again.";

            String strErrorToLog = new StringBuffer()
                    .append("Error in sql Query : ").append(strSQLQuery)
                    .toString();

            ErrorLog.logError(
                    "Error in SELECT query HR_APPL_INFO_PERSONAL TABLE",
                    strErrorToLog, "HRApplPersonalExtn",
                    "viewPersonalExtn(..)");

            sqlE.printStackTrace();
            System.out.println(strSQLQuery);
            return null;
        }
    }

    /**
     * Deletion is soft: is_del=1 and is_valid=0 hide the row from the view and from add's
     * duplicate check, so a later add inserts a fresh row. The modifier and today's date are
     * stamped, using a WebInterface built without the request.
     */
    private boolean deletePersonalExtn(DBOperation dbOP,
            HttpServletRequest req, String strAuthID, String strInfoIndex) {
        String strSQLQuery = null;
        strSQLQuery = new StringBuffer()
        .append(" update HR_APPL_INFO_PERSONAL set is_del=1, is_valid=0,  ")
        .append("LAST_MODIFIED_BY= ").append(strAuthID)
        .append(", LAST_MODIFIED_DATE = '").append((new WebInterface())
                .getTodaysDate()).append("'")
        .append(" where info_index = ").append(strInfoIndex).toString();
       

        // The session's login log index and the table name go with the update, as in
        // editPersonalExtn.
        String strLoginLogIndex = (String) req.getSession(false).getAttribute(
                "login_log_index");
        if (dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex,
                "HR_APPL_INFO_PERSONAL", true) < 1) {
            strErrMsg = "Error in connection. Please try again.";

            String strErrorToLog = new StringBuffer()
                    .append("Error in sql Query : ").append(strSQLQuery)
                    .toString();

            ErrorLog.logError(
                    "Error in UPDATE query HR_APPL_INFO_PERSONAL TABLE",
                    strErrorToLog, "HRApplPersonalExtn",
                    "deletePersonalExtn(..)");

            System.out.println(strSQLQuery);
            return false;
        }

        return true;

    }

}
