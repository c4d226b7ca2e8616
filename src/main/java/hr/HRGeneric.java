/*
 * Manages hiring batches and the link between faculty records and those batches, working from
 * servlet request fields over a DBOperation connection. operateOnHRHiringBatchPreload
 * soft-deletes, creates, edits or lists HR_HIRING_BATCH rows. operateOnHRHiringBatch either
 * searches faculty with and without a batch, or sets or clears
 * info_faculty_basic.HIRING_BATCH_INDEX for the users listed in the form. Both return null on
 * failure and leave the reason in strErrMsg for getErrMsg, so callers should read it right after a
 * null return. toSQLNumber turns numeric request references into plain digit strings before they
 * are concatenated into SQL.
 */
package hr;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.CommonUtil;
import utility.ConversionTable;
import utility.DBOperation;
import utility.WebInterface;

public class HRGeneric {
    /**
     * Holds the message from the most recent failure; it is shared by both operations on this
     * instance and overwritten by the next failure.
     */
    private String strErrMsg = null;

    public String getErrMsg() {
        return strErrMsg;
    }

    /**
     * DEV NOTES:
     * iAction : 0 - delete; 1- create; 2- edit; 3- view specific; 4- view all
     */
    public Vector operateOnHRHiringBatchPreload(DBOperation dbOP, HttpServletRequest req, int iAction) {
        String strSQLQuery = null;
        Vector vRetResult = new Vector();
        ResultSet rs = null;

        // The logged-in user's index doubles as the ENCODED_BY or LAST_MOD_BY value written below.
        String strAuthID = (String) req.getSession(false).getAttribute("userIndex");
        if (strAuthID == null) {
            strErrMsg = "You are already logged out. Please login again.";
            return null;
        }

        WebInterface WI = new WebInterface(req);

        String strInfoIndex = WI.fillTextValue("info_index");
        // Delete (0), edit (2) and view-one (3) need an existing row reference; create (1) and
        // view-all (4) do not.
        if (strInfoIndex.length() == 0 && (iAction == 2 || iAction == 3 || iAction == 0)) {
            strErrMsg = "Error in reference index. Please try again.";
            return null;
        }
        if (iAction == 2 || iAction == 3 || iAction == 0) {
            // Normalises the reference, e.g. " 0012 " becomes "12", while "12a" gives null and is
            // rejected.
            strInfoIndex = toSQLNumber(strInfoIndex);
            if (strInfoIndex == null) {
                strErrMsg = "Error in reference index. Please try again.";
                return null;
            }
        }
        if (iAction == 0) //delete entry
        {
            // A batch cannot be removed while any valid faculty record still points at it; a
            // non-null result from getResultOfAQuery is taken to mean such a record exists.
            strSQLQuery = "select user_index from info_faculty_basic where HIRING_BATCH_INDEX = " + strInfoIndex +
                    " and is_valid = 1";
            strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
            if (strSQLQuery != null) {
                strErrMsg = "Already used hiring. Please remove the employee from this hiring batch first.";
                return null;
            }

            // Soft delete: the row stays with is_valid = 0, which is why every select on
            // HR_HIRING_BATCH filters is_valid = 1.
            strSQLQuery = "update HR_HIRING_BATCH set is_valid = 0, LAST_MOD_DATE = '" + WI.getTodaysDate() +
                    "', LAST_MOD_BY=" + strAuthID + " where HIRING_BATCH_INDEX = " + strInfoIndex;
            if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
                strErrMsg = "Error in removing hiring batch information.";
                System.out.println(strSQLQuery);
                return null;
            }
            // An empty Vector, as opposed to null, signals a successful write.
            return new Vector();
        }
        //	am i here to view one or all.
        if (iAction == 3 || iAction == 4) {
            // Each batch adds seven elements in this order: index, name, from date, to date,
            // salary from, salary to, note, so callers read the result in strides of seven.
            strSQLQuery =
                    "select HIRING_BATCH_INDEX,BATCH_NAME,HIRING_DUR_FR,HIRING_DUR_TO,SALARY_RANGE_FR,SALARY_RANGE_TO, note from HR_HIRING_BATCH  where is_valid = 1 ";
            if (iAction == 3)
                strSQLQuery += " and HIRING_BATCH_INDEX = " + strInfoIndex;

            // Lists the most recent hiring period first.
            strSQLQuery += " order by HIRING_DUR_FR desc";

            try {
                rs = dbOP.executeQuery(strSQLQuery);
                while (rs.next()) {
                    vRetResult.addElement(rs.getString(1));
                    vRetResult.addElement(rs.getString(2));
                    vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(3)));
                    vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(4)));
                    vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(5), true));
                    vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(6), true));
                    vRetResult.addElement(rs.getString(7)); //note
                }
                rs.close();
                // An empty result counts as failure even for view-all, so the caller gets null
                // with "No result found." instead of an empty Vector.
                if (vRetResult.size() == 0) {
                    strErrMsg = "No result found.";
                    return null;
                } else
                    return vRetResult;
            } catch (SQLException sqlE) {
                sqlE.printStackTrace();
                strErrMsg = "Error in SQLQuery.";
                System.out.println(strSQLQuery);
                return null;
            }
        }
        //I am here to create or edit entry.
        String strBatchName = WI.fillTextValue("batch");
        String strHireDurFr = WI.fillTextValue("dur_fr");
        String strHireDurTo = WI.fillTextValue("dur_to");
        String strSalFr = WI.fillTextValue("sal_fr");
        String strSalTo = WI.fillTextValue("sal_to");
        if (strBatchName.length() == 0) {
            strErrMsg = "Please enter a batch Name.";
            return null;
        }
        if (strHireDurFr.length() == 0 || strHireDurTo.length() == 0) {
            strErrMsg = "Please enter hiring batch from and to.";
            return null;
        }
        if (strSalFr.length() == 0 || strSalTo.length() == 0) {
            strErrMsg = "Please enter salary range from and to value.";
            return null;
        }
        // The name is prepared once here and then reused both in the duplicate check and in the
        // insert or update text.
        strBatchName = WI.getInsertValueForDB(strBatchName, true, null);
        // Input dates are expected as mm/dd/yyyy; a null or empty conversion result is treated as
        // a format error.
        strHireDurFr = ConversionTable.convertTOSQLDateFormat(strHireDurFr);
        strHireDurTo = ConversionTable.convertTOSQLDateFormat(strHireDurTo);
        if (strHireDurFr == null || strHireDurFr.length() == 0) {
            strErrMsg = "Hire date from is not in mm/dd/yyyy format.";
            return null;
        }
        if (strHireDurTo == null || strHireDurTo.length() == 0) {
            strErrMsg = "Hire date to is not in mm/dd/yyyy format.";
            return null;
        }
        // Thousands separators are stripped before parsing and before the values go into SQL, so
        // "25,000.50" becomes "25000.50".
        strSalFr = ConversionTable.replaceString(strSalFr, ",", "");
        strSalTo = ConversionTable.replaceString(strSalTo, ",", "");

        //check if strBatchName already exists (excluding the edited entry in edit mode) - avoid duplicates.
        strSQLQuery =
                "select HIRING_BATCH_INDEX from HR_HIRING_BATCH where batch_name = " + strBatchName + " and is_valid = 1";
        // In edit mode the row being edited is excluded, so saving a batch under its own unchanged
        // name does not count as a duplicate.
        if (iAction == 2) {
            strSQLQuery += " and HIRING_BATCH_INDEX <> " + strInfoIndex;
        }
        try {
            // The message is set in advance so that a NumberFormatException from parseDouble, for
            // example with sal_fr "abc", reaches the catch below with this text already in place.
            strErrMsg = "Please enter valid salary from/to value";
            // The lower bound must be strictly below the upper bound: 10000 to 15000 passes, but
            // 10000 to 10000 is also rejected.
            if (Double.parseDouble(strSalFr) >= Double.parseDouble(strSalTo)) {
                strErrMsg = "Salary from value can't be > salary to value.";
                return null;
            }
            // Both salaries parsed, so the preset message is cleared before the database work.
            strErrMsg = null;
            rs = dbOP.executeQuery(strSQLQuery);
            if (rs.next()) {
                rs.close();
                strErrMsg = "Batch already exists.";
                return null;
            }
            rs.close();

            int iRetVal = 0;
            if (iAction == 1) {
                strSQLQuery =
                        "insert into HR_HIRING_BATCH  (BATCH_NAME,HIRING_DUR_FR,HIRING_DUR_TO,SALARY_RANGE_FR,SALARY_RANGE_TO,CREATE_DATE,ENCODED_BY,note ) values (" +
                                strBatchName + ",'" + strHireDurFr + "','" + strHireDurTo + "'," + strSalFr + "," + strSalTo +
                                ",'" + WI.getTodaysDate() + "', " + strAuthID + ", " +
                                WI.getInsertValueForDB(WI.fillTextValue("note_"), true, null) + ")";
                // Create passes nulls and false to executeUpdateWithTrans, whereas edit passes the
                // session's login_log_index, the table name and true.
                iRetVal = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
            } else {
                strSQLQuery = "update HR_HIRING_BATCH set BATCH_NAME = " + strBatchName + ",HIRING_DUR_FR = '" + strHireDurFr +
                        "',HIRING_DUR_TO = '" + strHireDurTo + "',SALARY_RANGE_FR = " + strSalFr +
                        ",SALARY_RANGE_TO = " + strSalTo + ",LAST_MOD_DATE = '" + WI.getTodaysDate() + "',LAST_MOD_BY = " +
                        strAuthID + ", note = " + WI.getInsertValueForDB(WI.fillTextValue("note_"), true, null) +
                        " where HIRING_BATCH_INDEX = " + strInfoIndex;
                iRetVal =
                        dbOP.executeUpdateWithTrans(strSQLQuery, (String) req.getSession(false).getAttribute("login_log_index"),
                                "HR_HIRING_BATCH", true);
            }
            // A -1 result is turned into an SQLException so that the single handler below logs the
            // query and sets the message.
            if (iRetVal == -1)
                throw new SQLException();
        } catch (SQLException sqlE) {
            sqlE.printStackTrace();
            strErrMsg = "Error in SQLQuery.";
            System.out.println(strSQLQuery);
            return null;
        } catch (NumberFormatException nfe) {
            // strErrMsg still holds the salary message set before parsing, which explains the null
            // return.
            return null;
        }
        return new Vector();
    }

    /**
     * DEV NOTES:
     * iAction : 0 - delete; 1- entry; 4-search
     */
    public Vector operateOnHRHiringBatch(DBOperation dbOP, HttpServletRequest req, int iAction) {
        String strSQLQuery = null;
        Vector vRetResult = new Vector();
        Vector vEmpWithoutBatch = new Vector();
        // The list of employees without a batch is always element 0, and it fills in place after
        // being added, so search rows start at index 1. Each row there has six elements: user
        // index, ID number, formatted name, batch name, "from - to" dates and "from - to"
        // salaries.
        vRetResult.addElement(vEmpWithoutBatch);
        ResultSet rs = null;

        String strAuthID = (String) req.getSession(false).getAttribute("userIndex");
        if (strAuthID == null) {
            strErrMsg = "You are already logged out. Please login again.";
            return null;
        }

        WebInterface WI = new WebInterface(req);
        // Search mode (4) only reads data, and it returns before the assignment code below.
        if (iAction == 4) {
            // strCon filters both queries; strCon2 is a batch filter and applies only to the query
            // for employees who already have a batch.
            String strCon = "";
            String strCon2 = "";
            //single quotes are doubled so they stay inside the SQL string literal.
            if (WI.fillTextValue("lname").length() > 0)
                strCon = " and user_table.lname like '" +
                        ConversionTable.replaceString(WI.fillTextValue("lname"), "'", "''") + "%' ";
            if (WI.fillTextValue("fname").length() > 0)
                strCon += " and user_table.fname like '" +
                        ConversionTable.replaceString(WI.fillTextValue("fname"), "'", "''") + "%' ";
            // College and department must be numeric references; any other value stops the search
            // with an error instead of being ignored.
            if (WI.fillTextValue("college").length() > 0) {
                String strCollege = toSQLNumber(WI.fillTextValue("college"));
                if (strCollege == null) {
                    strErrMsg = "Invalid college reference.";
                    return null;
                }
                strCon += " and info_faculty_basic.c_index = " + strCollege;
            }
            if (WI.fillTextValue("dept").length() > 0) {
                String strDept = toSQLNumber(WI.fillTextValue("dept"));
                if (strDept == null) {
                    strErrMsg = "Invalid department reference.";
                    return null;
                }
                strCon += " and info_faculty_basic.d_index = " + strDept;
            }
            if (WI.fillTextValue("id_").length() > 0)
                strCon += " and user_table.id_number like '" +
                        ConversionTable.replaceString(WI.fillTextValue("id_"), "'", "''") + "%' ";
            // When show_only_batch is set, batch_ref becomes required, and an empty or non-numeric
            // value is rejected.
            if (WI.fillTextValue("show_only_batch").length() > 0) {
                String strBatchRef = toSQLNumber(WI.fillTextValue("batch_ref"));
                if (strBatchRef == null) {
                    strErrMsg = "Invalid batch reference.";
                    return null;
                }
                strCon2 = " and info_faculty_basic.HIRING_BATCH_INDEX = " + strBatchRef;
            }

            // The inner joins leave out faculty without a batch, and only valid users whose
            // expire_date is empty or not yet passed are included.
            strSQLQuery =
                    "select user_table.user_index, id_number, fname, mname, lname, batch_name, HIRING_DUR_FR, HIRING_DUR_TO, SALARY_RANGE_FR, SALARY_RANGE_TO from user_table join info_faculty_basic on (info_faculty_basic.user_index = user_table.user_index) join HR_HIRING_BATCH on (HR_HIRING_BATCH.HIRING_BATCH_INDEX = info_faculty_basic.HIRING_BATCH_INDEX)  where user_table.is_valid = 1 and (user_table.expire_date is null or user_table.expire_date >='" +
                            WI.getTodaysDate() + "') " + strCon + strCon2 + " order by lname, fname";


            try {
                rs = dbOP.executeQuery(strSQLQuery);
                while (rs.next()) {
                    vRetResult.addElement(rs.getString(1));
                    vRetResult.addElement(rs.getString(2));
                    vRetResult.addElement(
                            WebInterface.formatName(rs.getString(3), rs.getString(4), rs.getString(5), 4)); //fmt 4
                    vRetResult.addElement(rs.getString(6)); //batch name
                    vRetResult.addElement(
                            ConversionTable.convertMMDDYYYY(rs.getDate(7)) + " - " + ConversionTable.convertMMDDYYYY(rs.getDate(8)));
                    vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(9), true) + " - " +
                            CommonUtil.formatFloat(rs.getDouble(10), true));
                }
                rs.close();

                //get employees who do not have any hiring associated.
                strSQLQuery =
                        "select user_table.user_index, id_number, fname, mname, lname from user_table join info_faculty_basic on (info_faculty_basic.user_index = user_table.user_index)  where user_table.is_valid = 1 and (user_table.expire_date is null or user_table.expire_date >='" +
                                WI.getTodaysDate() + "') " + strCon + " and info_faculty_basic.HIRING_BATCH_INDEX is null " +
                                " order by lname, fname";
                // The same name, ID, college and department filters apply, without the batch
                // filter, and only faculty whose HIRING_BATCH_INDEX is null are kept. Each one
                // adds a triple of user index, ID number and formatted name.
                rs = dbOP.executeQuery(strSQLQuery);
                while (rs.next()) {
                    vEmpWithoutBatch.addElement(rs.getString(1));
                    vEmpWithoutBatch.addElement(rs.getString(2));
                    vEmpWithoutBatch.addElement(
                            WebInterface.formatName(rs.getString(3), rs.getString(4), rs.getString(5), 4)); //fmt 4
                }
                rs.close();
                return vRetResult;
            } catch (SQLException sqlE) {
                sqlE.printStackTrace();
                strErrMsg = "Error in SQLQuery.";
                System.out.println(strSQLQuery);
                return null;
            }
        }

        // These give how many numbered rows the form holds for assigning and removing; an empty
        // field counts as 0.
        int iMaxDispIns = Integer.parseInt(WI.getStrValue(WI.fillTextValue("max_disp_ins"), "0"));
        int iMaxDispDel = Integer.parseInt(WI.getStrValue(WI.fillTextValue("max_disp_del"), "0"));

        try {
            // Removing a user from a batch means clearing the link; the user index is bound as a
            // parameter for each row.
            strSQLQuery = "update info_faculty_basic set HIRING_BATCH_INDEX = null where user_index= ?";
            PreparedStatement pstmtInsDel = null;
            if (iAction == 0) //delete.
            {
                pstmtInsDel = dbOP.getPreparedStatement(strSQLQuery);
            } else {
                if (WI.fillTextValue("batch_ref").length() == 0) {
                    strErrMsg = "Please enter batch information to save.";
                    return null;
                }
                String strBatchRef = toSQLNumber(WI.fillTextValue("batch_ref"));
                if (strBatchRef == null) {
                    strErrMsg = "Invalid batch reference.";
                    return null;
                }
                // The batch reference is already reduced to digits by toSQLNumber, so it is
                // concatenated, while the user index is still bound per row.
                strSQLQuery = "update info_faculty_basic set HIRING_BATCH_INDEX = " + strBatchRef +
                        " where user_index= ?";
                pstmtInsDel = dbOP.getPreparedStatement(strSQLQuery);
            }

            int iMaxDisp = 0;
            if (iAction == 0) //delete.
                iMaxDisp = iMaxDispDel;
            else
                iMaxDisp = iMaxDispIns;

            // A form with no rows of the chosen kind is reported as an error instead of doing
            // nothing.
            if (iMaxDisp == 0) {
                strErrMsg = "Nothing in display.";
                return null;
            }

            String strUserIndex = null;
            // Reads del_0 to del_(n-1) or ins_0 to ins_(n-1) and skips empty ones; with
            // max_disp_ins = 3 and only ins_1 filled, exactly one user is updated.
            for (int i = 0; i < iMaxDisp; ++i) {
                if (iAction == 0)
                    strUserIndex = WI.fillTextValue("del_" + i);
                else
                    strUserIndex = WI.fillTextValue("ins_" + i);
                if (strUserIndex.length() == 0)
                    continue;
                // The field value must parse as an int user index, and each filled row runs its
                // own update.
                pstmtInsDel.setInt(1, Integer.parseInt(strUserIndex));
                pstmtInsDel.executeUpdate();
            }
            return new Vector();
        } catch (SQLException sqlE) {
            sqlE.printStackTrace();
            strErrMsg = "Error in SQLQuery.";
            return null;
        }
    }

    /**
     * Turns a request value into a SQL-ready integer string by trimming it and parsing it as a
     * long, so "007" gives "7" and "-5" gives "-5". Null input, or anything that does not parse,
     * including an empty string or a value beyond the long range, gives null, and callers treat
     * that as an invalid reference.
     */
    private static String toSQLNumber(String strVal) {
        if (strVal == null)
            return null;
        try {
            return String.valueOf(Long.parseLong(strVal.trim()));
        } catch (NumberFormatException nfe) {
            return null;
        }
    }

}
