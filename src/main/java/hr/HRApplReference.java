/*
 * Keeps an applicant's references in HR_APPL_INFO_REFERENCE, where one applicant may have many
 * rows. operateOnApplReference rejects a request with no session user, checks info_index when an
 * action targets one row, and resolves appl_id to the applicant index through HRUtil. It then runs
 * the delete, insert or update and re-reads the applicant's full list. viewReference returns a
 * flat Vector with eight values per reference. Failures return null or false, with the message
 * kept in strErrMsg.
 */
package hr;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.DBOperation;
import utility.ErrorLog;
import utility.WebInterface;

public class HRApplReference {
    /**
     * Written only on failure and never cleared, so it is meaningful only after a null or false
     * result.
     */
    private String strErrMsg = null;

    public String getErrMsg() {
        return strErrMsg;
    }

    public Vector operateOnApplReference(DBOperation dbOP,
            HttpServletRequest req, int iAction) {
        Vector vRetResult = new Vector();
        String strInfoIndex = null;

        // Unlike the personal-details class, a missing session is checked here and treated the
        // same as a missing userIndex.
        String strAuthID = req.getSession(false) == null ? null
                : (String) req.getSession(false).getAttribute("userIndex");
        if (strAuthID == null) {
            strErrMsg = " You are logged out of the system. Please relogin.";
            return null;
        }

        // View-details (3) also needs info_index because it narrows the select to one row; action
        // 4 lists all references and needs none.
        if (iAction == 2 || iAction == 3 || iAction == 0 ) {//edit,delete,view_details
            strInfoIndex = req.getParameter("info_index");
            if (strInfoIndex == null || strInfoIndex.trim().length() < 1
                    || !strInfoIndex.trim().matches("\\d+")) {
                strErrMsg = " Invalid information index. Please try again.";
                return null;
            }
        }

        String strApplIndex = req.getParameter("appl_id");
        // A blank appl_id is rejected before the lookup; a failed HRUtil lookup is reported with a
        // fixed message rather than HRUtil's own.
        if (strApplIndex == null || strApplIndex.trim().length() == 0) {
            strErrMsg = "Please enter applicant ID.";
            return null;
        }

        strApplIndex = (new HRUtil()).mapApplIDtoApplIndex(dbOP, strApplIndex);

        if (strApplIndex == null) {
            strErrMsg = "Applicant is not created yet.";
            return null;
        }

        // Codes are 0 delete, 1 add, 2 edit, 3 one reference and 4 all references; other values
        // return the empty Vector. viewReference returns null when no reference remains, for
        // example after deleting the only one, and strErrMsg is not set on that path.
        switch (iAction) {
        case 0:// delete reference
            if (!deleteReference(dbOP, req, strAuthID, strInfoIndex)) {
                return null;
            }
            vRetResult = viewReference(dbOP, strApplIndex, null);
            break;

        case 1://add reference
            if (!addReference(dbOP, req, strApplIndex, strAuthID)) {
                return null;
            }
            vRetResult = viewReference(dbOP, strApplIndex, null);
            break;

        case 2://edit reference
            if (!editReference(dbOP, req, strAuthID, strInfoIndex)) {
                return null;
            }
            vRetResult = viewReference(dbOP, strApplIndex, null);
            break;

        case 3://view details of reference
            vRetResult = viewReference(dbOP, strApplIndex, strInfoIndex);
            break;

        case 4://view all references
            vRetResult = viewReference(dbOP, strApplIndex, null);
            break;

        }
        return vRetResult;
    }

    /**
     * Soft delete that only flips is_del and is_valid; unlike the personal-details delete, no
     * modifier or date is stamped.
     */
    private boolean deleteReference(DBOperation dbOP, HttpServletRequest req,
            String strAuthID, String strInfoIndex) {
        String strSQLQuery = null;

        strSQLQuery = new StringBuffer().append(
                " update HR_APPL_INFO_REFERENCE set is_del=1, is_valid=0  "
                        + "where info_index = ").append(strInfoIndex).toString();

        String strLoginLogIndex = (String) req.getSession(false).getAttribute(
                "login_log_index");
        // info_index was checked to be all digits in operateOnApplReference, which matters because
        // it is appended unquoted. A count below 1 is treated as failure.
        if (dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex,
                "HR_APPL_INFO_REFERENCE", true) < 1) {
            strErrMsg = "Error in connection. Please try again.";

            String strErrorToLog = new StringBuffer()
                    .append("Error in sql Query : ").append(strSQLQuery)
                    .toString();

            ErrorLog
                    .logError(
                            "Error in UPDATE query HR_APPL_INFO_REFERENCE TABLE",
                            strErrorToLog, "HRInfoLicenseETSkillTraining",
                            "deleteLanguage(..)");

            System.out.println(strSQLQuery);
            return false;
        }

        return true;
    }

    /**
     * Only reference_name is required; company, position, email, contact number and relation are
     * optional and passed with a null default. The nine values must stay in the order of the
     * column list, ending with today's quoted date and the user index.
     */
    private boolean addReference(DBOperation dbOP, HttpServletRequest req,
            String strApplIndex, String strAuthID) {

        WebInterface WI = new WebInterface(req);

        String strSQLQuery = null;
        if(WI.fillTextValue("reference_name").length() ==0)
        {
            strErrMsg = "Reference Name can't be empty.";
            return false;
        }

        strSQLQuery = new StringBuffer()
                .append(
                        " insert into HR_APPL_INFO_REFERENCE (APPLICANT_INDEX, REFERENCE_NAME , COMPANY_NAME,"
                                + " POSITION, EMAIL, CONTACT_NO, RELATION_INDEX, CREATE_DATE, "
                                + "ENCODED_BY) values (").append(strApplIndex)
                .append(", ").append(
                        WI.getInsertValueForDB(
                                req.getParameter("reference_name"), true, null)).append(", ")
                .append(
                        WI.getInsertValueForDB(req.getParameter("company_name"), true,
                                null)).append(", ").append(
                        WI.getInsertValueForDB(req.getParameter("position"), true,
                                null)).append(", ").append(
                        WI.getInsertValueForDB(req.getParameter("email"), true,
                                null)).append(", ").append(
                        WI.getInsertValueForDB(req.getParameter("contact_no"), true,
                                null)).append(", ").append(
                        WI.getInsertValueForDB(req.getParameter("relation"), true, null))
                .append(", '").append(WI.getTodaysDate()).append("', ").append(strAuthID).append(")").toString();

        // As in the personal-details insert, no login log index or table name is passed and the
        // flag is false.
        if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 1) {
            strErrMsg = "Error in connection. Please try again.";

            String strErrorToLog = new StringBuffer()
                    .append("Error in sql Query : ").append(strSQLQuery)
                    .toString();

            ErrorLog.logError(
                    "Error in INSERT query HR_APPL_INFO_REFERENCE TABLE",
                    strErrorToLog, "HRApplReference", "addReference(..)");
            System.out.println(strSQLQuery);
            return false;
        }

        return true;

    }

    /**
     * Repeats add's required-name check and rewrites all six editable fields of the row matching
     * info_index, so a blank form field overwrites the stored value; no modifier or date is
     * recorded.
     */
    private boolean editReference(DBOperation dbOP, HttpServletRequest req,
            String strAuthID, String strInfoIndex) {
        String strSQLQuery = null;
        WebInterface WI = new WebInterface(req);

        if(WI.fillTextValue("reference_name").length() ==0)
        {
            strErrMsg = "Reference Name can't be empty.";
            return false;
        }
        
        strSQLQuery = new StringBuffer()
                .append(
                        " update HR_APPL_INFO_REFERENCE set REFERENCE_NAME= ").append(WI
                        .getInsertValueForDB(req.getParameter("reference_name"), true,
                                null))
                .append(", COMPANY_NAME = ").append(
                        WI.getInsertValueForDB(req.getParameter("company_name"), true,
                                null)).append(", POSITION = ").append(
                        WI.getInsertValueForDB(req.getParameter("position"), true,
                                null)).append(", EMAIL = ").append(
                        WI.getInsertValueForDB(req.getParameter("email"), true,
                                null)).append(", CONTACT_NO = ").append(
                        WI.getInsertValueForDB(req.getParameter("contact_no"), true,
                                null)).append(", RELATION_INDEX = ").append(
                        WI.getInsertValueForDB(req.getParameter("relation"), true,
                                null))
                .append(" where info_index = ").append(strInfoIndex).toString();

        // The session's login_log_index and the table name go with the update, as in the delete
        // path.
        if (dbOP.executeUpdateWithTrans(strSQLQuery, (String) req.getSession(
                false).getAttribute("login_log_index"),
                "HR_APPL_INFO_REFERENCE", true) < 1) {
            strErrMsg = "Error in connection. Please try again.";

            String strErrorToLog = new StringBuffer()
                    .append("Error in sql Query : ").append(strSQLQuery)
                    .toString();

            ErrorLog.logError(
                    "Error in UPDATE query HR_APPL_INFO_REFERENCE TABLE",
                    strErrorToLog, "HRInfoLanguage", "editLanguage(..)");
            System.out.println(strSQLQuery);
            return false;
        }

        return true;
    }

    /**
     * The left join keeps references whose relation_index matches no HR_PRELOAD_RELATION row, with
     * relation_name null. A non-blank strInfoIndex adds an info_index filter, so the result has
     * one row or none.
     */
    private Vector viewReference(DBOperation dbOP, String strApplIndex,
            String strInfoIndex) {

        String strSQLQuery = null;
        ResultSet rs = null;
        Vector vRetResult = new Vector();

        strSQLQuery = new StringBuffer()
                .append(
                        "select info_index,reference_name,company_name,position,email, "
                                + "contact_no,relation_name,HR_APPL_INFO_REFERENCE.relation_index from HR_APPL_INFO_REFERENCE"
                                + " left join HR_PRELOAD_RELATION on (HR_APPL_INFO_REFERENCE.relation_index"
                                + " = HR_PRELOAD_RELATION.relation_index) "
                       + "where is_valid = 1 and is_del=0 and applicant_index = ").append(strApplIndex)
                .toString();

        if(strInfoIndex != null && strInfoIndex.trim().length()>0)
                strSQLQuery = new StringBuffer().append(strSQLQuery).append(" and info_index = ").append(strInfoIndex)
                .toString();
             
        try {
            rs = dbOP.executeQuery(strSQLQuery);
            // Each row appends eight values, so with three references the Vector holds 24 elements
            // and row k starts at position 8*k: info_index, name, company, position, email,
            // contact, relation name, relation index.
            while (rs.next()) {
                vRetResult.addElement(rs.getString(1));//info_index
                vRetResult.addElement(rs.getString(2));//reference_name
                vRetResult.addElement(rs.getString(3));//company_name
                vRetResult.addElement(rs.getString(4));//position
                vRetResult.addElement(rs.getString(5));//email
                vRetResult.addElement(rs.getString(6));//contact_no
                vRetResult.addElement(rs.getString(7));//relation_name
                vRetResult.addElement(rs.getString(8));//relation_index
            }
            rs.close();

            // No matching rows gives null rather than an empty Vector, so callers must check for
            // null before reading the list.
            if (vRetResult == null || vRetResult.size() == 0)
                return null;
            return vRetResult;
        } catch (SQLException sqlE) {
            strErrMsg = "Error in Connection. Please try again.";

            String strErrorToLog = new StringBuffer()
                    .append("Error in sql Query : ").append(strSQLQuery)
                    .toString();

            ErrorLog
                    .logError(
                            "Error in SELECT query HR_APPL_INFO_REFERENCE TABLE",
                            strErrorToLog, "HRInfoLanguage",
                            "viewLanguage(..)");

            sqlE.printStackTrace();
            System.out.println(strSQLQuery);
            return null;
        }
    }
}
