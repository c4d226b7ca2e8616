/*
 * Maintains HR lookup tables through the database: generic one-column lists, preloaded schools,
 * employment types, offices held as department rows, buildings, hospitals and head offices. Each
 * public operate method takes an action code, reads its values from arguments or request
 * parameters, and validates them. Before writing, it checks for duplicates or for rows that still
 * refer to the entry, then builds SQL text by concatenation and runs it through DBOperation. A
 * read returns its rows flattened into one Vector, a successful write returns an empty Vector or
 * true, and a failure returns null or false. The only shared state is strErrMsg: failing and
 * empty-result paths set it and nothing ever resets it, so it is meaningful only right after such
 * a return.
 */
package hr;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.ConversionTable;
import utility.DBOperation;
import utility.ErrorLog;
import utility.WebInterface;

/**
 * One instance can serve many calls, but they all share a single error message field, so read
 * getErrMsg before making the next call.
 */
public class HRManageList {
    /**
     * Holds the user-facing message from the most recent failing or empty call, usually with a
     * leading space; it stays null until the first failure.
     */
    private String strErrMsg = null;

    public HRManageList() {
    }

    /**
     * Returns whatever message was stored last; after a successful call this may still be the text
     * of an earlier failure.
     */
    public String getErrMsg() {
        return this.strErrMsg;
    }

    /**
     * Same as the eight-argument form with no table list, so a delete through this overload passes
     * null on to deleteFromList.
     */
    public Vector operateOnList(DBOperation dbOP, int iAction, String strTableName, String strFieldName, String strFieldValue, String strInfoIndex, String strIndexName) {
        return this.operateOnList(dbOP, iAction, strTableName, strFieldName, strFieldValue, strInfoIndex, strIndexName, (String)null);
    }

    // iAction: 0 = delete, 1 = add, 2 = edit, 3 = view one, 4 = view all
    public Vector operateOnList(DBOperation dbOP, int iAction, String strTableName, String strFieldName, String strFieldValue, String strInfoIndex, String strIndexName, String strTableList) {
        // Validation happens here before dispatch, so a rejected call touches no table. Edit and
        // view-one need both the row key and the name of its key column.
        Vector vRetResult = new Vector();
        String strNewEntry = null;
        if (iAction == 2 || iAction == 3) {
            if (strInfoIndex == null || strInfoIndex.trim().length() == 0) {
                this.strErrMsg = " Invalid information Index. Please try again.";
                return null;
            }

            if (strIndexName == null || strIndexName.trim().length() < 1) {
                this.strErrMsg = " Invalid column index name. Please try again.";
                return null;
            }
        }

        // Add and edit need a non-blank value, and only those two actions escape it. View and
        // delete never use strFieldValue.
        if (iAction == 1 || iAction == 2) {
            if (strFieldValue == null || strFieldValue.trim().length() < 1) {
                this.strErrMsg = " Please enter new value ";
                return null;
            }

            // Each single quote is doubled, so a value such as O'Neil can sit inside the quoted
            // SQL literal built by itemExist, addToList, editItem and the lookups below.
            strFieldValue = ConversionTable.replaceString(strFieldValue, "'", "''");
        }

        switch(iAction) {
            case 0:
                // A successful delete returns an empty Vector rather than null, which is how the
                // caller tells success from failure.
                if (!this.deleteFromList(dbOP, strTableName, strIndexName, strInfoIndex, strTableList)) {
                    return null;
                }

                return new Vector();
            case 1:
                // addToList runs the duplicate check first and sets strErrMsg itself on failure,
                // so a false result just returns null.
                if (!this.addToList(dbOP, strTableName, strFieldName, strFieldValue, strIndexName, strInfoIndex)) {
                    return null;
                }

                // After the insert, the strIndexName column of the row whose strFieldName equals
                // the stored value is looked up. The result holds exactly one element: that key,
                // or "0" when the lookup returns null. For example, adding "Regular" gives ["12"]
                // when that row's key is 12.
                strNewEntry = dbOP.mapOneToOther(strTableName, strFieldName, "'" + strFieldValue + "'", strIndexName, "");
                if (strNewEntry != null) {
                    vRetResult.addElement(strNewEntry);
                } else {
                    vRetResult.addElement("0");
                }

                return vRetResult;
            case 2:
                if (!this.editItem(dbOP, strTableName, strFieldName, strFieldValue, strIndexName, strInfoIndex)) {
                    return null;
                }

                // As with add, the one-element result is the lookup value or the string "0" when
                // the lookup returns null.
                strNewEntry = dbOP.mapOneToOther(strTableName, strFieldName, "'" + strFieldValue + "'", strInfoIndex, "");
                if (strNewEntry != null) {
                    vRetResult.addElement(strNewEntry);
                } else {
                    vRetResult.addElement("0");
                }

                return vRetResult;
            case 3:
                // View-one filters on strIndexName = strInfoIndex and returns the key/value pairs
                // from viewList.
                vRetResult = this.viewList(dbOP, strTableName, strFieldName, strIndexName, strInfoIndex);
                break;
            case 4:
                // Passing a null index name makes viewList treat strInfoIndex as a raw condition.
                // A blank strInfoIndex lists every row of the table, ordered by strFieldName.
                vRetResult = this.viewList(dbOP, strTableName, strFieldName, (String)null, strInfoIndex);
                break;
            default:
                // Any code outside 0 to 4 is rejected here without touching the database.
                this.strErrMsg = " Invalid page action. Please contact admin.";
                return null;
        }

        return vRetResult;
    }

    /**
     * Handles the HR_PRELOAD_SCHOOL list from request parameters info_index, strSchool, strAdd and
     * sch_code. Codes 1 (add) and 2 (edit) need a non-blank name and address and then return the
     * whole refreshed list. Code 3 returns one school and 4 returns all. There is no delete: code
     * 0 falls to the invalid-action branch.
     */
    public Vector operateOnSchools(DBOperation dbOP, HttpServletRequest req, int iAction) {
        Vector vRetResult = new Vector();
        WebInterface WI = new WebInterface(req);
        String strInfoIndex = WI.fillTextValue("info_index");
        String strSchool = WI.fillTextValue("strSchool");
        String strAddress = WI.fillTextValue("strAdd");
        // sch_code is converted once through getInsertValueForDB and concatenated unquoted into
        // the INSERT in addToSchoolList, so the helper's output must already be a complete SQL
        // value.
        String strSchCode = WI.getInsertValueForDB(req.getParameter("sch_code"), true, (String)null);
        if (iAction == 1 || iAction == 2) {
            if (strSchool == null || strSchool.trim().length() < 1) {
                this.strErrMsg = " Please enter new school name ";
                return null;
            }

            strSchool = ConversionTable.replaceString(strSchool, "'", "''");
            if (strAddress == null || strAddress.trim().length() < 1) {
                this.strErrMsg = " Please enter school address ";
                return null;
            }

            // The address is escaped too, because both the LIKE duplicate check and the INSERT or
            // UPDATE place it inside single quotes.
            strAddress = ConversionTable.replaceString(strAddress, "'", "''");
        }

        switch(iAction) {
            case 1:
                // After a successful add or edit the caller gets the full list (4 elements per
                // school), not just the affected row.
                if (!this.addToSchoolList(dbOP, strSchool, strAddress, strSchCode)) {
                    return null;
                }

                vRetResult = this.viewSchoolsList(dbOP, (String)null);
                break;
            case 2:
                // editSchoolData reads sch_code from the request again itself instead of using
                // strSchCode computed above.
                if (!this.editSchoolData(dbOP, req, strSchool, strAddress, strInfoIndex)) {
                    return null;
                }

                vRetResult = this.viewSchoolsList(dbOP, (String)null);
                break;
            case 3:
                vRetResult = this.viewSchoolsList(dbOP, strInfoIndex);
                break;
            case 4:
                vRetResult = this.viewSchoolsList(dbOP, (String)null);
                break;
            default:
                this.strErrMsg = " Invalid page action. Please contact admin.";
                return null;
        }

        return vRetResult;
    }

    /**
     * Returns schools as a flat Vector of 4 strings per row: index, name, address, code, sorted by
     * name. A non-blank strInfoIndex narrows this to that one row. For example, two schools give 8
     * elements, and the caller walks the Vector in steps of 4. It returns null on an SQL error and
     * an empty Vector when nothing matches.
     */
    private Vector viewSchoolsList(DBOperation dbOP, String strInfoIndex) {
        String strSQLQuery = null;
        Vector vRetResult = new Vector();
        ResultSet rs = null;
        strSQLQuery = "select SCH_INDEX, SCH_NAME, SCH_ADDRESS,SCH_CODE  from HR_PRELOAD_SCHOOL ";
        if (strInfoIndex != null && strInfoIndex.trim().length() > 0) {
            strSQLQuery = strSQLQuery + " where SCH_INDEX = " + strInfoIndex;
        }

        strSQLQuery = strSQLQuery + " order by sch_name";

        try {
            // The loop's update clause adds column 4 after the body adds columns 1 to 3, so each
            // row keeps the order index, name, address, code.
            for(rs = dbOP.executeQuery(strSQLQuery); rs.next(); vRetResult.addElement(rs.getString(4))) {
                vRetResult.addElement(rs.getString(1));
                vRetResult.addElement(rs.getString(2));
                vRetResult.addElement(rs.getString(3));
            }

            rs.close();
            return vRetResult;
        } catch (SQLException sqlE) {
            this.strErrMsg = "Error in Connection. Please try again.";
            String strErrorToLog = "Error in sql Query : " + strSQLQuery;
            ErrorLog.logError("Error in SELECT query HR_PRELOAD_SCHOOL TABLE", strErrorToLog, "HRManageList", "viewSchoolsList(..)");
            sqlE.printStackTrace();
            System.out.println(strSQLQuery);
            return null;
        }
    }

    /**
     * An edit is refused if another school, not this SCH_INDEX, already has the same name and a
     * matching address. Otherwise the row is updated in place. It returns false with strErrMsg set
     * on a duplicate or on a failed update.
     */
    private boolean editSchoolData(DBOperation dbOP, HttpServletRequest req, String strSchool, String strAddress, String strInfoIndex) {
        WebInterface WI = new WebInterface(req);
        String strSQLQuery = null;
        String strTemp = null;
        // The extra condition " and SCH_INDEX <> strInfoIndex" keeps the row being edited from
        // counting as its own duplicate. A non-null lookup result means a clash was found.
        strTemp = dbOP.mapOneToOther("HR_PRELOAD_SCHOOL", "SCH_NAME", "'" + strSchool + "'", "SCH_INDEX", " and SCH_ADDRESS like '" + strAddress + "' and SCH_INDEX <> " + strInfoIndex);
        if (strTemp != null) {
            this.strErrMsg = "Cannot create duplicate school entry";
            return false;
        } else {
            strSQLQuery = "update HR_PRELOAD_SCHOOL set SCH_NAME='" + strSchool + "'," + " SCH_ADDRESS ='" + strAddress + "',sch_code = " + WI.getInsertValueForDB(req.getParameter("sch_code"), true, (String)null) + " where SCH_INDEX = " + strInfoIndex;
            // Needs an existing HTTP session, because getSession(false) returns null without one.
            // The login_log_index attribute and table name go to executeUpdateWithTrans. A count
            // below 1 is a failure, so an edit that matches no row also reports an error.
            if (dbOP.executeUpdateWithTrans(strSQLQuery, (String)req.getSession(false).getAttribute("login_log_index"), "HR_PRELOAD_SCHOOL", true) < 1) {
                this.strErrMsg = "Error in connection. Please try again.";
                String strErrorToLog = "Error in sql Query : " + strSQLQuery;
                ErrorLog.logError("Error in SELECT query HR_PRELOAD_SCHOOL TABLE", strErrorToLog, "HRManageList", "editSchoolData(..)");
                System.out.println(strSQLQuery);
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Inserts a school after checking that no row already has the same name and a matching
     * address. Values arrive already escaped from operateOnSchools, and strSchCode is already in
     * SQL form.
     */
    private boolean addToSchoolList(DBOperation dbOP, String strSchool, String strAddress, String strSchCode) {
        String strSQLQuery = null;
        String strTemp = null;
        strTemp = dbOP.mapOneToOther("HR_PRELOAD_SCHOOL", "SCH_NAME", "'" + strSchool + "'", "sch_index", " and sch_address like '" + strAddress + "'");
        if (strTemp != null) {
            this.strErrMsg = " Cannot create duplicate school entry";
            return false;
        } else {
            strSQLQuery = "insert into HR_PRELOAD_SCHOOL (SCH_NAME, SCH_ADDRESS,SCH_CODE) values ('" + strSchool + "','" + strAddress + "'," + strSchCode + ")";
            // Unlike the edit, the insert is run with no login log index or table name and false
            // as the last argument. A count below 1 is treated as failure.
            if (dbOP.executeUpdateWithTrans(strSQLQuery, (String)null, (String)null, false) < 1) {
                this.strErrMsg = "Error in connection. Please try again.";
                String strErrorToLog = "Error in sql Query : " + strSQLQuery;
                ErrorLog.logError("Error in INSERT query HR_PRELOAD_SCHOOL TABLE", strErrorToLog, "HRManageList", "addToSchoolList(..)");
                System.out.println(strSQLQuery);
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Updates one column of one row in a generic list table, refusing the change when another row
     * already holds the new value. itemExist sets strErrMsg for the duplicate case, so only the
     * blank-table and update-failure paths set it here.
     */
    private boolean editItem(DBOperation dbOP, String strTableName, String strFieldName, String strNewValue, String strIndexName, String strInfoIndex) {
        String strSQLQuery = null;
        if (strTableName != null && strTableName.length() != 0) {
            if (this.itemExist(dbOP, strTableName, strFieldName, strNewValue, strIndexName, strInfoIndex)) {
                return false;
            } else {
                // The new value is quoted, while the key is placed unquoted, so strInfoIndex must
                // be a numeric key or some other bare SQL expression.
                strSQLQuery = "update " + strTableName + " set " + strFieldName + " = '" + strNewValue + "' where " + strIndexName + " = " + strInfoIndex;
                if (dbOP.executeUpdateWithTrans(strSQLQuery, (String)null, (String)null, false) < 1) {
                    this.strErrMsg = "Error in connection. Please try again.";
                    String strErrorToLog = "Error in sql Query : " + strSQLQuery;
                    ErrorLog.logError("Error in UPDATE query " + strTableName + "TABLE", strErrorToLog, "HRManageList", "editItem(..)");
                    System.out.println(strSQLQuery);
                    return false;
                } else {
                    return true;
                }
            }
        } else {
            this.strErrMsg = "Error in getting table data.";
            return false;
        }
    }

    /**
     * Returns true when some row already has strFieldName equal to strNewValue, leaving out the
     * row keyed by strInfoIndex when one is given. It also returns true when the query fails, so a
     * failed check stops the caller from writing. A blank field or table name returns false with
     * "Fields are missing." set.
     */
    private boolean itemExist(DBOperation dbOP, String strTableName, String strFieldName, String strNewValue, String strIndexName, String strInfoIndex) {
        String strSQLQuery = null;
        ResultSet rs = null;
        if (strFieldName != null && strFieldName.length() != 0 && strTableName != null && strTableName.length() != 0) {
            strSQLQuery = " select " + strFieldName + " from " + strTableName + " where " + strFieldName + " = '" + strNewValue + "'";
            // Add and edit both pass strInfoIndex, so an add called with a non-blank info index
            // also leaves that row out of the duplicate search.
            if (strInfoIndex != null && strInfoIndex.trim().length() > 0) {
                strSQLQuery = strSQLQuery + " and " + strIndexName + " <> " + strInfoIndex;
            }

            try {
                rs = dbOP.executeQuery(strSQLQuery);
                if (rs.next()) {
                    this.strErrMsg = " Cannot create duplicate entry.";
                    rs.close();
                    return true;
                } else {
                    rs.close();
                    return false;
                }
            } catch (SQLException sqlE) {
                this.strErrMsg = "Error in Connection. Please try again.";
                String strErrorToLog = "Error in sql Query : " + strSQLQuery;
                ErrorLog.logError("Error in SELECT query", strErrorToLog, "HRManageList", "itemExist(..)");
                sqlE.printStackTrace();
                System.out.println(strSQLQuery);
                // Returning true after an error makes addToList and editItem abort, and they keep
                // the connection message set here.
                return true;
            }
        } else {
            this.strErrMsg = "Fields are missing.";
            return false;
        }
    }

    /**
     * Inserts one value into the named column of a generic list table after the duplicate check.
     * The new row's key comes only from the database, and operateOnList looks it up afterwards.
     */
    private boolean addToList(DBOperation dbOP, String strTableName, String strFieldName, String strNewValue, String strIndexName, String strInfoIndex) {
        String strSQLQuery = null;
        if (this.itemExist(dbOP, strTableName, strFieldName, strNewValue, strIndexName, strInfoIndex)) {
            return false;
        } else {
            // Only strFieldName is given a value, so every other column of the table takes its
            // default.
            strSQLQuery = "insert into " + strTableName + " (" + strFieldName + ")" + "values ('" + strNewValue + "')";
            if (dbOP.executeUpdateWithTrans(strSQLQuery, (String)null, (String)null, false) < 1) {
                this.strErrMsg = "Error in connection. Please try again.";
                String strErrorToLog = "Error in sql Query : " + strSQLQuery;
                ErrorLog.logError("Error in SELECT QUERY", strErrorToLog, "HRManageList", "addToList(..)");
                System.out.println(strSQLQuery);
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Selects every column of the table but keeps only columns 1 and 2 of each row, as consecutive
     * pairs, sorted by strFieldName. A table whose first two columns are key and name yields
     * [key1, name1, key2, name2, ...]. A missing table name or an SQL error gives null, while no
     * rows gives an empty Vector with "No Record Found." set.
     */
    private Vector viewList(DBOperation dbOP, String strTableName, String strFieldName, String strIndexName, String strInfoIndex) {
        Vector vRetResult = new Vector();
        ResultSet rs = null;
        String strSQLQuery = null;
        if (strTableName != null && strTableName.length() != 0) {
            strSQLQuery = "select * from " + strTableName;
            if (strInfoIndex != null && strInfoIndex.trim().length() > 0) {
                if (strIndexName != null) {
                    // The key is compared unquoted, so strInfoIndex must be a number or a valid
                    // SQL expression for that column.
                    strSQLQuery = strSQLQuery + " where " + strIndexName + " = " + strInfoIndex;
                } else {
                    // without an index column, strInfoIndex is used as the whole condition
                    strSQLQuery = strSQLQuery + " where " + strInfoIndex;
                }
            }

            strSQLQuery = strSQLQuery + " order by " + strFieldName + " asc";

            try {
                // The body adds column 1 and the loop's update step adds column 2, so each pair
                // keeps the order first column, then second.
                for(rs = dbOP.executeQuery(strSQLQuery); rs.next(); vRetResult.addElement(rs.getString(2))) {
                    vRetResult.addElement(rs.getString(1));
                }

                rs.close();
            } catch (SQLException sqlE) {
                this.strErrMsg = "Error in Connection. Please try again.";
                String strErrorToLog = "Error in sql Query : " + strSQLQuery;
                ErrorLog.logError("Error in SELECT query " + strTableName + "TABLE", strErrorToLog, "HRManageList", "viewList(..)");
                sqlE.printStackTrace();
                System.out.println(strSQLQuery);
                return null;
            }

            // An empty result is still returned as a Vector, not null, so callers must check its
            // size and not rely on a null to detect "no records".
            if (vRetResult == null || vRetResult.size() == 0) {
                this.strErrMsg = " No Record Found.";
            }

            return vRetResult;
        } else {
            this.strErrMsg = "Missing Table Name";
            return null;
        }
    }

    /**
     * Looks up the address of the school whose SCH_INDEX equals strInfoIndex. It returns an empty
     * string, never null, when the lookup gives null or "", and sets strErrMsg in that case.
     */
    public String getSchoolAddress(DBOperation dbOP, String strInfoIndex) {
        String strResult = null;
        strResult = dbOP.mapOneToOther("HR_PRELOAD_SCHOOL", "SCH_INDEX", strInfoIndex, "SCH_ADDRESS", "");
        if (strResult != null && strResult.length() >= 1) {
            return strResult;
        } else {
            this.strErrMsg = " School Address not found.";
            return "";
        }
    }

    /**
     * Handles HR_EMPLOYMENT_TYPE from request parameters info_index, emp_type, emp_type_catg and
     * position_order. Delete (0) only sets is_del to 1, and is refused while any valid user's
     * faculty record still uses the type. Add (1) and edit (2) refuse a name that an undeleted
     * type already has. View (3, 4) returns 4 strings per type, or null when none match.
     */
    public Vector operateOnEmploymentList(DBOperation dbOP, HttpServletRequest req, int iAction) {
        Vector vRetResult = new Vector();
        WebInterface WI = new WebInterface(req);
        ResultSet rs = null;
        String strSQLQuery = null;
        String strInfoIndex = WI.fillTextValue("info_index");
        // Delete, edit and view-one need info_index. Add and view-all do not.
        if ((iAction == 0 || iAction == 2 || iAction == 3) && strInfoIndex.length() == 0) {
            this.strErrMsg = " Information index not found. Please refresh page and try again";
            return null;
        } else {
            if (iAction == 0) {
                // Finds the ID numbers of valid users whose faculty record uses this employment
                // type and whose type row is not yet deleted.
                strSQLQuery = " select ID_NUMBER from info_faculty_basic join user_table "  +
                " on (info_faculty_basic.user_index = user_table.user_index ) "  +
                " join HR_EMPLOYMENT_TYPE  on (info_faculty_basic.emp_type_index = hr_employment_type.emp_type_index) " +
                " where hr_employment_type.is_del = 0 and user_table.is_valid = 1 and   info_faculty_basic.emp_type_index = " +
                strInfoIndex;

                try {
                    for(rs = dbOP.executeQuery(strSQLQuery); rs.next(); vRetResult.addElement(rs.getString(1))) {
                    }

                    rs.close();
                    // If any user still uses the type, the delete stops. Vector.toString puts the
                    // IDs into the message in the form "[E-01, E-02]".
                    if (vRetResult != null && vRetResult.size() > 0) {
                        this.strErrMsg = "List of Employeee(s) using this account : " + vRetResult;
                        return null;
                    }

                    strSQLQuery = " update HR_EMPLOYMENT_TYPE set is_del =1 where emp_type_index = " + strInfoIndex;
                    // Only a negative count is a failure here, so a soft delete that changes zero
                    // rows still returns success. An empty string is passed as the login log
                    // index.
                    if (dbOP.executeUpdateWithTrans(strSQLQuery, "", "HR_EMPLOYMENT_TYPE", true) < 0) {
                        // Throwing turns a failed update into the same handling as a query error
                        // in the catch below.
                        throw new SQLException();
                    }

                    return new Vector();
                } catch (SQLException sqlE) {
                    this.strErrMsg = "Error in Connection. Please try again.";
                    String strErrorToLog = "Error in sql Query : " + strSQLQuery;
                    ErrorLog.logError("Error in SELECT query ", strErrorToLog, "HRManageList", "operateOnEmploymentList(..)");
                    sqlE.printStackTrace();
                    System.out.println(strSQLQuery);
                    return null;
                }
            } else if (iAction != 3 && iAction != 4) {
                String strEmpType = WI.fillTextValue("emp_type");
                if (strEmpType.length() == 0) {
                    this.strErrMsg = " Please enter employee type";
                    return null;
                } else {
                    // The name is escaped and quoted once here, so the same literal can be used
                    // for both the duplicate check and the write.
                    strEmpType = "'" + ConversionTable.replaceString(strEmpType, "'", "''") + "'";
                    strSQLQuery = " and emp_type_name = " + strEmpType;
                    if (iAction == 2) {
                        // When editing, the type's own row is left out of the duplicate search, so
                        // keeping the same name does not count as a clash.
                        strSQLQuery = strSQLQuery + " and emp_type_index <> " + strInfoIndex;
                    } else {
                        strSQLQuery = strSQLQuery + "";
                    }

                    // returns the name of an existing entry with the same type name, if any
                    strSQLQuery = dbOP.mapOneToOther("HR_EMPLOYMENT_TYPE", "IS_DEL", "0", "EMP_TYPE_NAME", strSQLQuery);
                    // A non-null result names the clashing type and is shown in the error message.
                    if (strSQLQuery != null) {
                        this.strErrMsg = strSQLQuery + " already exist";
                        return null;
                    } else {
                        int iPostOrder = 0;

                        try {
                            // getStrValue supplies "0" as the fallback for position_order. Text
                            // that is not a whole number, such as "1a", makes parseInt throw and
                            // the call returns null with an error.
                            iPostOrder = Integer.parseInt(WI.getStrValue(WI.fillTextValue("position_order"), "0"));
                        } catch (NumberFormatException nfe) {
                            this.strErrMsg = " Invalid position Order";
                            return null;
                        }

                        if (iAction == 1) {
                            strSQLQuery = " insert into HR_EMPLOYMENT_TYPE (EMP_TYPE_NAME,EMP_TYPE_CATG,POSITION_ORDER) " +
                             " values(" + strEmpType + "," + WI.getInsertValueForDB(req.getParameter("emp_type_catg"), false, "NULL") + "," + iPostOrder + ")";
                            // The insert is not logged against the session, but the update below
                            // passes login_log_index and requires an existing session.
                            if (dbOP.executeUpdateWithTrans(strSQLQuery, (String)null, (String)null, false) < 0) {
                                this.strErrMsg = "Error in Connection. Please try again.";
                                String strErrorToLog = "Error in sql Query : " + strSQLQuery;
                                ErrorLog.logError("Error in SELECT query ", strErrorToLog, "HRManageList", "operateOnEmploymentList(..)");
                                System.out.println(strSQLQuery);
                                return null;
                            }
                        } else {
                            strSQLQuery = " update HR_EMPLOYMENT_TYPE set EMP_TYPE_NAME = " + strEmpType + " , EMP_TYPE_CATG = " + 
                            WI.getInsertValueForDB(req.getParameter("emp_type_catg"), false, "NULL") + ", position_order = " + 
                            iPostOrder + " where emp_type_index = " + strInfoIndex;
                            if (dbOP.executeUpdateWithTrans(strSQLQuery, (String)req.getSession(false).getAttribute("login_log_index"), "HR_EMPLOYMENT_TYPE", true) < 0) {
                                this.strErrMsg = "Error in Connection. Please try again.";
                                String strErrorToLog = "Error in sql Query : " + strSQLQuery;
                                ErrorLog.logError("Error in SELECT query ", strErrorToLog, "HRManageList", "operateOnEmploymentList(..)");
                                System.out.println(strSQLQuery);
                                return null;
                            }
                        }

                        // A successful add or edit returns the still-empty Vector.
                        return vRetResult;
                    }
                }
            } else {
                // Only undeleted types are listed, ordered by position, then category, then name.
                // Each row adds index, name, category and position order, in that order.
                strSQLQuery = " select EMP_TYPE_INDEX,EMP_TYPE_NAME, EMP_TYPE_CATG,POSITION_ORDER from hr_employment_type where is_del = 0";
                if (iAction == 3) {
                    strSQLQuery = strSQLQuery + " and emp_type_index = " + strInfoIndex;
                }

                strSQLQuery = strSQLQuery + " order by position_order,emp_type_catg,emp_type_name";

                try {
                    for(rs = dbOP.executeQuery(strSQLQuery); rs.next(); vRetResult.addElement(rs.getString(4))) {
                        vRetResult.addElement(rs.getString(1));
                        vRetResult.addElement(rs.getString(2));
                        vRetResult.addElement(rs.getString(3));
                    }

                    rs.close();
                    // An empty result returns null without setting strErrMsg, so the message may
                    // still hold text from an earlier call.
                    if (vRetResult != null && vRetResult.size() != 0) {
                        return vRetResult;
                    }

                    return null;
                } catch (SQLException sqlE) {
                    this.strErrMsg = "Error in Connection. Please try again.";
                    String strErrorToLog = "Error in sql Query : " + strSQLQuery;
                    ErrorLog.logError("Error in SELECT query ", strErrorToLog, "HRManageList", "operateOnEmploymentList(..)");
                    sqlE.printStackTrace();
                    System.out.println(strSQLQuery);
                    return null;
                }
            }
        }
    }

    /**
     * Physically deletes the row whose strIndexName equals strInfoIndex. Only a negative count is
     * a failure, so deleting a row that does not exist still returns true. Any check that the row
     * is still referenced has to come from the caller, for example deleteFromListAllowed.
     */
    private boolean deleteFromList(DBOperation dbOP, String strTableName, String strIndexName, String strInfoIndex, String strTablesList) {
        String strSQLQuery = " delete from " + strTableName + " where " + strIndexName + " = " + strInfoIndex;
        if (dbOP.executeUpdateWithTrans(strSQLQuery, (String)null, (String)null, false) < 0) {
            this.strErrMsg = "Error in Connection. Please try again.";
            String strErrorToLog = "Error in sql Query : " + strSQLQuery;
            ErrorLog.logError("Error in SELECT query TABLE", strErrorToLog, "HRManageList", "deleteFromList(..)");
            System.out.println(strSQLQuery);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Before a delete, decides whether the entry identified by info_index is still used in other
     * tables. It reads three parallel comma-separated request lists: table_list, indexes and
     * extra_tbl_cond. For each table it counts rows where the matching index column equals
     * info_index, adding that table's extra condition. Any count above zero returns false with
     * "<label> currently used".
     */
    public boolean deleteFromListAllowed(DBOperation dbOP, HttpServletRequest req) {
        WebInterface WI = new WebInterface(req);
        String strTableList = WI.fillTextValue("table_list");
        String strIndexNames = WI.fillTextValue("indexes");
        String strExtraCondition = WI.fillTextValue("extra_tbl_cond");
        String strLabel = WI.fillTextValue("label");
        String strInfoIndex = WI.fillTextValue("info_index");
        if (strInfoIndex.length() == 0) {
            this.strErrMsg = " Invalid information index. Please refresh page then try again.";
            return false;
        } else {
            // tables, index columns and extra conditions are parallel comma separated lists
            StringTokenizer strTokTables = new StringTokenizer(strTableList, ",");
            StringTokenizer strTokIndexes = new StringTokenizer(strIndexNames, ",");
            StringTokenizer strTokCond = new StringTokenizer(strExtraCondition, ",");
            int iCountTokens = strTokTables.countTokens();
            // The three lists must have the same number of entries. For example, table_list
            // "T1,T2", indexes "C1,C2" and extra_tbl_cond " and is_del=0, and 1=1" give two
            // checks. StringTokenizer skips empty entries, so each table needs a non-empty
            // condition, and a comma inside a condition would split it into two. Three empty lists
            // give zero checks, and the method returns true.
            if (strTokIndexes.countTokens() == iCountTokens && strTokCond.countTokens() == iCountTokens) {
                String strSQLQuery = null;
                ResultSet rs = null;

                try {
                    while(strTokTables.hasMoreTokens()) {
                        strSQLQuery = " select count(*) from ";
                        strTableList = strTokTables.nextToken();
                        strIndexNames = strTokIndexes.nextToken();
                        strExtraCondition = strTokCond.nextToken();
                        if (strTableList != null) {
                            // The extra condition is appended as is after the equality, so each
                            // entry must begin with something like " and " to form valid SQL.
                            strSQLQuery = strSQLQuery + strTableList + " where " + strIndexNames + " = " + strInfoIndex + " " + strExtraCondition;
                            rs = dbOP.executeQuery(strSQLQuery);
                            if (rs.next() && rs.getInt(1) > 0) {
                                this.strErrMsg = strLabel + " currently used";
                                rs.close();
                                return false;
                            }

                            rs.close();
                        }
                    }

                    // Reaching the end of the lists without any count above zero means no table
                    // still refers to the entry.
                    return true;
                } catch (SQLException sqlE) {
                    this.strErrMsg = "Error in Connection. Please try again.";
                    String strErrorToLog = "Error in sql Query : " + strSQLQuery;
                    ErrorLog.logError("Error in SELECT query TABLE", strErrorToLog, "HRManageList", "deleteFromList(..)");
                    sqlE.printStackTrace();
                    System.out.println(strSQLQuery);
                    return false;
                }
            } else {
                this.strErrMsg = " Incorrect Number of arguments. Please contact admin";
                return false;
            }
        }
    }

    /**
     * Handles offices, which are department rows with c_index null or 0, using request parameters
     * info_index, office, head, code and bldg_index. Delete (0) sets is_del to 1 once
     * deleteFromListAllowed confirms nothing refers to the office. Add (1) and edit (2) need a
     * name, head and code, and refuse a name used by another undeleted office. View (3, 4) returns
     * 5 strings per office.
     */
    public Vector operateOnOffices(DBOperation dbOP, HttpServletRequest req, int iAction) {
        Vector vRetResult = new Vector();
        WebInterface WI = new WebInterface(req);
        String strSQLQuery = null;
        String strOfficeName = null;
        String strOfficeCode = null;
        String strHeadName = null;
        String strInfoIndex = WI.fillTextValue("info_index");
        if ((iAction == 0 || iAction == 2 || iAction == 3) && strInfoIndex.length() == 0) {
            this.strErrMsg = " Invalid information index. Please refresh page and try again";
            return null;
        } else {
            if (iAction == 0) {
                // The reference check reads table_list, indexes, extra_tbl_cond and label from the
                // same request, so the page posting the delete must send those fields too.
                if (!this.deleteFromListAllowed(dbOP, req)) {
                    return null;
                }

                strSQLQuery = " update department set is_del = 1 where d_index=" + strInfoIndex;
                if (dbOP.executeUpdateWithTrans(strSQLQuery, (String)req.getSession(false).getAttribute("login_log_index"), "DEPARTMENT", true) < 0) {
                    this.strErrMsg = "Error in Connection. Please try again.";
                    String strErrorToLog = "Error in sql Query : " + strSQLQuery;
                    ErrorLog.logError("Error in update query DEPARTMENT TABLE", strErrorToLog, "HRManageList", "operateOnOffices(..)");
                    System.out.println(strSQLQuery);
                    return null;
                }

                return new Vector();
            } else if (iAction != 3 && iAction != 4) {
                strOfficeName = WI.fillTextValue("office");
                strHeadName = WI.fillTextValue("head");
                strOfficeCode = WI.fillTextValue("code");
                if (strOfficeName.length() == 0) {
                    this.strErrMsg = " Please enter name of office";
                    return null;
                } else {
                    // The office name, head and code are converted by getInsertValueForDB, and the
                    // results go directly into the SQL below as complete values.
                    strOfficeName = WI.getInsertValueForDB(strOfficeName, true, (String)null);
                    if (strHeadName.length() == 0) {
                        this.strErrMsg = " Please enter name of head";
                        return null;
                    } else {
                        strHeadName = WI.getInsertValueForDB(strHeadName, true, (String)null);
                        if (strOfficeCode.length() == 0) {
                            this.strErrMsg = " Please enter  code";
                            return null;
                        } else {
                            strOfficeCode = WI.getInsertValueForDB(strOfficeCode, true, (String)null);
                            if (iAction == 2) {
                                strSQLQuery = " and d_index<> " + strInfoIndex;
                            } else {
                                strSQLQuery = "";
                            }

                            // The duplicate search only considers undeleted offices, meaning rows
                            // with c_index 0 or null. When editing, the office's own row is left
                            // out.
                            strSQLQuery = dbOP.mapOneToOther("department", "d_name", strOfficeName, "d_name", " and is_del=0 and (c_index =0 or c_index  is null) " + strSQLQuery);
                            if (strSQLQuery != null) {
                                this.strErrMsg = strSQLQuery + " already exist";
                                return null;
                            } else {
                                // Codes other than 1 and 2 can reach this point, for example 5.
                                // They only run validation and the duplicate check, then return an
                                // empty Vector without writing.
                                if (iAction == 1 || iAction == 2) {
                                    if (iAction == 1) {
                                        // New offices always get is_college_dept 0, c_index 0 and
                                        // a null head id. An empty bldg_index becomes the SQL null
                                        // here, but becomes 0 on edit.
                                        strSQLQuery = " insert into department  (d_name, d_code, dh_name, dh_id,is_college_dept,c_index,BLDG_INDEX) values (" + strOfficeName + ", " + strOfficeCode + "," + strHeadName + ",null,0,0," + WI.getInsertValueForDB(req.getParameter("bldg_index"), false, "null") + ")";
                                    } else {
                                        strSQLQuery = " update department set d_name= " + strOfficeName + ", d_code = " + strOfficeCode + ", dh_name = " + strHeadName + ", dh_id = null, is_college_dept = 0, c_index = 0 " + ", BLDG_INDEX = " + WI.getInsertValueForDB(req.getParameter("bldg_index"), false, "0") + " where d_index = " + strInfoIndex;
                                    }

                                    int iRowUpdated = 0;
                                    // Only the edit passes the session's login_log_index and the
                                    // DEPARTMENT table name. The insert passes nulls and false.
                                    if (iAction == 1) {
                                        iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, (String)null, (String)null, false);
                                    } else {
                                        iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, (String)req.getSession(false).getAttribute("login_log_index"), "DEPARTMENT", true);
                                    }

                                    if (iRowUpdated < 0) {
                                        this.strErrMsg = "Error in Connection. Please try again.";
                                        String strErrorToLog = "Error in sql Query : " + strSQLQuery;
                                        ErrorLog.logError("Error in query DEPARTMENT  TABLE", strErrorToLog, "HRManageList", "operateOnOffices(..)");
                                        System.out.println(strSQLQuery);
                                        return null;
                                    }
                                }

                                return vRetResult;
                            }
                        }
                    }
                }
            } else {
                // Lists undeleted offices ordered by name. Each row adds index, name, head, code
                // and building index, so callers step through the Vector in 5s.
                strSQLQuery = " select d_index, d_name,dh_name,d_code,BLDG_INDEX   from department where (c_index is null or c_index=0) and is_del = 0 ";
                if (iAction == 3) {
                    strSQLQuery = strSQLQuery + " and d_index = " + strInfoIndex;
                }

                strSQLQuery = strSQLQuery + " order by d_name";
                ResultSet rs = null;

                try {
                    for(rs = dbOP.executeQuery(strSQLQuery); rs.next(); vRetResult.addElement(rs.getString(5))) {
                        vRetResult.addElement(rs.getString(1));
                        vRetResult.addElement(rs.getString(2));
                        vRetResult.addElement(rs.getString(3));
                        vRetResult.addElement(rs.getString(4));
                    }

                    if (vRetResult == null) {
                        this.strErrMsg = " Unable to locate any record of offices.";
                        return null;
                    }

                    return vRetResult;
                } catch (SQLException sqlE) {
                    this.strErrMsg = "Error in Connection. Please try again.";
                    String strErrorToLog = "Error in sql Query : " + strSQLQuery;
                    ErrorLog.logError("Error in SELECT query DEPARTMENT TABLE", strErrorToLog, "HRManageList", "operateOnOffices(..)");
                    sqlE.printStackTrace();
                    System.out.println(strSQLQuery);
                    return null;
                }
            }
        }
    }

    /**
     * Handles E_ROOM_BLDG from request parameters info_index, bldg_name, bldg_code and
     * year_constructed, and needs a logged-in userIndex in the session. Rooms in e_room_detail
     * refer to a building by its name in the location column. For that reason delete checks rooms
     * by name, and an edit renames the rooms' location inside the same transaction as the building
     * update. View (3, 4) returns 4 strings per building, and view-one adds a fifth: the room
     * count.
     */
    public Vector operateOnBldgs(DBOperation dbOP, HttpServletRequest req, int iAction) {
        Vector vRetResult = new Vector();
        WebInterface WI = new WebInterface(req);
        String strSQLQuery = null;
        String strBldgName = null;
        String strDateConstructed = null;
        // getSession(false) needs an existing session. The userIndex it holds is also written as
        // last_mod_by when rooms are renamed.
        String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
        if (strAuthID == null) {
            this.strErrMsg = " You are logged out of the system. Please relogin.";
            return null;
        } else {
            String strInfoIndex = WI.fillTextValue("info_index");
            if ((iAction == 0 || iAction == 2 || iAction == 3) && strInfoIndex.length() == 0) {
                this.strErrMsg = " Invalid information index. Please refresh page and try again";
                return null;
            } else {
                strBldgName = WI.fillTextValue("bldg_name");
                // Every code except 3 and 4 needs bldg_name, including delete. It is escaped and
                // wrapped in quotes once here for reuse in the SQL below.
                if (iAction != 4 && iAction != 3) {
                    if (strBldgName.length() == 0) {
                        this.strErrMsg = " Please set the Building Name";
                        return null;
                    }

                    strBldgName = "'" + ConversionTable.replaceString(strBldgName, "'", "''") + "'";
                }

                if (iAction == 0) {
                    // Delete checks rooms by the bldg_name sent with the request, not by a name
                    // looked up from info_index. The request must therefore carry the building's
                    // current name for the check to find its rooms.
                    strSQLQuery = " select room_number from e_room_detail where location = " + strBldgName + " and is_del=0 and is_valid = 1";
                    ResultSet rs = null;

                    try {
                        for(rs = dbOP.executeQuery(strSQLQuery); rs.next(); vRetResult.addElement(rs.getString(1))) {
                        }

                        rs.close();
                    } catch (SQLException sqlE) {
                        this.strErrMsg = "Error in Connection. Please try again.";
                        String strErrorToLog = "Error in sql Query : " + strSQLQuery;
                        ErrorLog.logError("Error in SELECT query E_ROOM_DETAIL TABLE", strErrorToLog, "HRManageList", "operateOnBldgs(..)");
                        sqlE.printStackTrace();
                        System.out.println(strSQLQuery);
                        return null;
                    }

                    if (vRetResult != null && vRetResult.size() > 0) {
                        // For example, rooms 101 and 102 in building 'Main' produce "Room(s) :
                        // [101, 102]  is under 'Main'. Please update room details.", and nothing
                        // is deleted.
                        this.strErrMsg = "Room(s) :  " + vRetResult + "  is under " + strBldgName + ". Please update room details.";
                        return null;
                    } else {
                        // The delete only sets is_del to 1 on the building row, found by
                        // info_index.
                        strSQLQuery = " update E_ROOM_BLDG set is_del = 1 where BLDG_INDEX =  " + strInfoIndex;
                        if (dbOP.executeUpdateWithTrans(strSQLQuery, (String)req.getSession(false).getAttribute("login_log_index"), "E_ROOM_BLDG", true) < 0) {
                            this.strErrMsg = "Error in Connection. Please try again.";
                            String strErrorToLog = "Error in sql Query : " + strSQLQuery;
                            ErrorLog.logError("Error in SELECT query E_ROOM_BLDG TABLE", strErrorToLog, "HRManageList", "operateOnBldgs(..)");
                            System.out.println(strSQLQuery);
                            return null;
                        } else {
                            return new Vector();
                        }
                    }
                } else if (iAction != 3 && iAction != 4) {
                    strDateConstructed = WI.fillTextValue("year_constructed");
                    if (strDateConstructed.length() == 0) {
                        this.strErrMsg = " Please enter date of construction";
                        return null;
                    } else {
                        // The value is converted by getInsertValueForDB with false and placed
                        // unquoted in the INSERT or UPDATE.
                        strDateConstructed = WI.getInsertValueForDB(strDateConstructed, false, (String)null);
                        if (iAction == 2) {
                            strSQLQuery = " and bldg_index<> " + strInfoIndex;
                        } else {
                            strSQLQuery = "";
                        }

                        // The building's name must be unique among undeleted buildings. When
                        // editing, its own row is left out.
                        strSQLQuery = dbOP.mapOneToOther("E_ROOM_BLDG", "BLDG_NAME", strBldgName, "BLDG_NAME", " and is_del=0 " + strSQLQuery);
                        if (strSQLQuery != null) {
                            this.strErrMsg = strSQLQuery + " already exist";
                            return null;
                        } else {
                            if (iAction == 1 || iAction == 2) {
                                if (iAction == 1) {
                                    strSQLQuery = " insert into E_ROOM_BLDG (bldg_name,bldg_code, " + " year_constructed) values (" + strBldgName + "," + WI.getInsertValueForDB(req.getParameter("bldg_code"), true,
                                     (String)null) + ", " + strDateConstructed + ")";
                                    if (dbOP.executeUpdateWithTrans(strSQLQuery, (String)null, (String)null, false) < 0) {
                                        this.strErrMsg = "Error in Connection. Please try again.";
                                        String strErrorToLog = "Error in sql Query : " + strSQLQuery;
                                        ErrorLog.logError("Error in query DEPARTMENT  TABLE", strErrorToLog, "HRManageList", "operateOnOffices(..)");
                                        System.out.println(strSQLQuery);
                                        return null;
                                    }
                                } else {
                                    // rooms refer to the building by name, so rename their location as well
                                    strSQLQuery = dbOP.mapOneToOther("E_ROOM_BLDG", "BLDG_INDEX", strInfoIndex, "BLDG_NAME", " and is_del = 0");
                                    // From here, renaming the rooms and updating the building run
                                    // as one unit of work. It ends with commitOP once both
                                    // succeed, or rollbackOP if the building update fails.
                                    dbOP.forceAutoCommitToFalse();
                                    // A null result means no undeleted building has this index.
                                    // The room rename is then skipped, but the building update
                                    // below still runs.
                                    if (strSQLQuery != null) {
                                        // The old name read back from the table is escaped again,
                                        // because it is placed inside quotes in the WHERE clause.
                                        strSQLQuery = ConversionTable.replaceString(strSQLQuery, "'", "''");
                                        // Every undeleted room whose location equals the old name
                                        // takes the new name, and the session user and today's
                                        // date are recorded as the modifier. For example, renaming
                                        // 'Annex' to 'North Annex' moves all its rooms with it.
                                        strSQLQuery = " update e_room_detail set location = " + strBldgName + ", last_mod_by = " + strAuthID + ", last_mod_date = '" + WI.getTodaysDate() + "'" + " where location = '" + strSQLQuery + "' and is_del = 0";
                                        if (dbOP.executeUpdateWithTrans(strSQLQuery, (String)req.getSession(false).getAttribute("login_log_index"), "E_ROOM_DETAIL", true) < 0) {
                                            this.strErrMsg = "Error in Connection. Please try again.";
                                            String strErrorToLog = "Error in sql Query : " + strSQLQuery;
                                            ErrorLog.logError("Error in query DEPARTMENT  TABLE", strErrorToLog, "HRManageList", "operateOnOffices(..)");
                                            System.out.println(strSQLQuery);
                                            dbOP.commitOP();
                                            return null;
                                        }
                                    }

                                    strSQLQuery = " update E_ROOM_BLDG set BLDG_NAME= " + strBldgName + ", bldg_code = " + WI.getInsertValueForDB(req.getParameter("bldg_code"), true, (String)null) + ", year_constructed = " + strDateConstructed + " where bldg_index = " + strInfoIndex;
                                    if (dbOP.executeUpdateWithTrans(strSQLQuery, (String)req.getSession(false).getAttribute("login_log_index"), "E_ROOM_BLDG", true) < 0) {
                                        dbOP.rollbackOP();
                                        this.strErrMsg = "Error in Connection. Please try again.";
                                        String strErrorToLog = "Error in sql Query : " + strSQLQuery;
                                        ErrorLog.logError("Error in query DEPARTMENT  TABLE", strErrorToLog, "HRManageList", "operateOnOffices(..)");
                                        System.out.println(strSQLQuery);
                                        return null;
                                    }

                                    dbOP.commitOP();
                                }
                            }

                            return vRetResult;
                        }
                    }
                } else {
                    // Lists undeleted buildings ordered by name. Each row adds index, name, code
                    // and year constructed, in that order.
                    strSQLQuery = " select BLDG_INDEX, BLDG_NAME, BLDG_CODE, YEAR_CONSTRUCTED   from E_ROOM_BLDG where is_del = 0 ";
                    if (iAction == 3) {
                        strSQLQuery = strSQLQuery + " and bldg_index = " + strInfoIndex;
                    }

                    strSQLQuery = strSQLQuery + " order by bldg_name";
                    ResultSet rs = null;

                    try {
                        for(rs = dbOP.executeQuery(strSQLQuery); rs.next(); vRetResult.addElement(rs.getString(4))) {
                            vRetResult.addElement(rs.getString(1));
                            // The name is kept in strBldgName so view-one can count that
                            // building's rooms after the loop.
                            strBldgName = rs.getString(2);
                            vRetResult.addElement(strBldgName);
                            vRetResult.addElement(rs.getString(3));
                        }

                        rs.close();
                        if (vRetResult == null) {
                            this.strErrMsg = " Unable to locate any record of offices.";
                            return null;
                        }

                        // For view-one, a fifth element holds the number of valid, undeleted rooms
                        // whose location matches the name. For example, a building with 3 rooms
                        // gives [index, name, code, year, "3"]. If no building row matched,
                        // strBldgName still holds the raw bldg_name request value, and the count
                        // is taken for that name.
                        if (iAction == 3) {
                            // append the number of rooms in this building
                            strBldgName = ConversionTable.replaceString(strBldgName, "'", "''");
                            strSQLQuery = " select count(*)  from e_room_detail where  location = '" + strBldgName + "' and is_del = 0 and is_valid = 1";
                            rs = dbOP.executeQuery(strSQLQuery);
                            if (rs.next()) {
                                vRetResult.addElement(Integer.toString(rs.getInt(1)));
                            }

                            rs.close();
                        }

                        return vRetResult;
                    } catch (SQLException sqlE) {
                        this.strErrMsg = "Error in Connection. Please try again.";
                        String strErrorToLog = "Error in sql Query : " + strSQLQuery;
                        ErrorLog.logError("Error in SELECT query DEPARTMENT TABLE", strErrorToLog, "HRManageList", "operateOnOffices(..)");
                        sqlE.printStackTrace();
                        System.out.println(strSQLQuery);
                        return null;
                    }
                }
            }
        }
    }

    /**
     * Handles FAC_PRELOAD_HOSPITAL from request parameters info_index, hosp_name, hosp_address and
     * hosp_code, and needs a userIndex in the session. Delete (0) is refused while an undeleted
     * row in FACULTY_LOAD_CI refers to the hospital; otherwise it sets is_del to 1 and is_valid to
     * 0 and records who made the change. Add (1) and edit (2) need both name and address, and
     * refuse a name and address pair that another valid hospital already has. View (3, 4) returns
     * 4 strings per hospital.
     */
    public Vector operateOnHospitals(DBOperation dbOP, HttpServletRequest req, int iAction) {
        Vector vRetResult = new Vector();
        WebInterface WI = new WebInterface(req);
        String strSQLQuery = null;

        String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
        if (strAuthID == null) {
            this.strErrMsg = " You are logged out of the system. Please relogin.";
            return null;
        } else {
            String strInfoIndex = WI.fillTextValue("info_index");
            if ((iAction == 0 || iAction == 2 || iAction == 3) && strInfoIndex.length() == 0) {
                this.strErrMsg = " Unable to find reference index. Please try again.";
                return null;
            } else {
                if (iAction == 0) {
                    // A non-null result means some undeleted clinical-instructor load still points
                    // at this hospital, so the delete stops.
                    strSQLQuery = dbOP.mapOneToOther("FACULTY_LOAD_CI", "FAC_HOSPITAL_INDEX", strInfoIndex, "CI_LOAD_INDEX", " and is_del = 0");
                    if (strSQLQuery != null) {
                        this.strErrMsg = " Hospital already used in clinical instructor faculty load";
                        return null;
                    }

                    strSQLQuery = " update FAC_PRELOAD_HOSPITAL set is_del =1, is_valid=0,  last_modified_by = " + strAuthID + ", last_modified_date ='" + WI.getTodaysDate()
                     + "' where FAC_HOSPITAL_INDEX =" + strInfoIndex;
                    // Only a count of exactly -1 counts as failure here. Zero rows, or any other
                    // value, returns the empty Vector as success.
                    if (dbOP.executeUpdateWithTrans(strSQLQuery, (String)req.getSession(false).getAttribute("login_log_index"), "FAC_PRELOAD_HOSPITAL", true) == -1) {
                        this.strErrMsg = "Error in connection. Please try again.";
                        String strErrorToLog = "Error in sql Query : " + strSQLQuery;
                        ErrorLog.logError("Error in SELECT query FAC_PRELOAD_HOSPITAL TABLE", strErrorToLog, "HRManageList", "editSchoolData(..)");
                        System.out.println(strSQLQuery);
                        return null;
                    }

                    return vRetResult;
                } else if (iAction != 3 && iAction != 4) {
                    String strHospitalName = WI.fillTextValue("hosp_name");
                    String strHospitalAddr = WI.fillTextValue("hosp_address");
                    // Name and address are both required. Each is escaped and wrapped in quotes
                    // once so it can be used in the duplicate check and in the write.
                    if (strHospitalName.length() != 0 && strHospitalAddr.length() != 0) {
                        strHospitalName = "'" + ConversionTable.replaceString(strHospitalName, "'", "''") + "'";
                        strHospitalAddr = "'" + ConversionTable.replaceString(strHospitalAddr, "'", "''") + "'";
                        if (iAction == 2) {
                            strSQLQuery = " and FAC_HOSPITAL_INDEX <>" + strInfoIndex;
                        } else {
                            strSQLQuery = "";
                        }

                        // A duplicate is the same name and the same exact address among valid,
                        // undeleted hospitals. When editing, this hospital's own row is left out.
                        strSQLQuery = dbOP.mapOneToOther("FAC_PRELOAD_HOSPITAL", "HOSP_NAME", strHospitalName, "HOSP_NAME", " and HOSP_ADDRESS= " + strHospitalAddr + strSQLQuery + " and IS_DEL = 0 and is_valid =1 ");
                        if (strSQLQuery != null) {
                            this.strErrMsg = strSQLQuery + " already exists. Please edit from the list";
                            return null;
                        } else {
                            int iRowUpdated = 0;
                            if (iAction == 1) {
                                // A new hospital records today's date and the session user as
                                // CREATE_DATE and ENCODED_BY. An edit instead sets
                                // last_modified_by and last_modified_date.
                                strSQLQuery = "insert into FAC_PRELOAD_HOSPITAL (HOSP_NAME,HOSP_CODE, HOSP_ADDRESS, CREATE_DATE, ENCODED_BY) values(" + strHospitalName + "," + WI.getInsertValueForDB(req.getParameter("hosp_code"), true, (String)null) + "," + strHospitalAddr + ",'" + WI.getTodaysDate() + "', " + strAuthID + ")";
                                iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, (String)null, (String)null, false);
                            } else {
                                strSQLQuery = "update FAC_PRELOAD_HOSPITAL set  HOSP_NAME = " + strHospitalName + ", HOSP_CODE = " + WI.getInsertValueForDB(req.getParameter("hosp_code"), true, (String)null)
                                 + ", HOSP_ADDRESS= " + strHospitalAddr + ", last_modified_by = " + strAuthID + ", last_modified_date = '" + WI.getTodaysDate() + "' where FAC_HOSPITAL_INDEX = " + strInfoIndex;
                                iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, (String)req.getSession(false).getAttribute("login_log_index"), "FAC_PRELOAD_HOSPITAL", true);
                            }

                            if (iRowUpdated == -1) {
                                this.strErrMsg = "Error in connection. Please try again.";
                                String strErrorToLog = "Error in sql Query : " + strSQLQuery;
                                ErrorLog.logError("Error in SELECT query HR_PRELOAD_SCHOOL TABLE", strErrorToLog, "HRManageList", "editSchoolData(..)");
                                System.out.println(strSQLQuery);
                                return null;
                            } else {
                                return vRetResult;
                            }
                        }
                    } else {
                        this.strErrMsg = "Hospital name and address required";
                        return null;
                    }
                } else {
                    // There is no ORDER BY, so the order of hospitals is whatever the database
                    // returns. Each row adds index, name, code and address.
                    strSQLQuery = "select FAC_HOSPITAL_INDEX,HOSP_NAME,HOSP_CODE, HOSP_ADDRESS  from FAC_PRELOAD_HOSPITAL where is_del = 0 and is_valid = 1";
                    if (iAction == 3) {
                        strSQLQuery = strSQLQuery + " and FAC_HOSPITAL_INDEX = " + strInfoIndex;
                    }

                    ResultSet rs = null;

                    try {
                        for(rs = dbOP.executeQuery(strSQLQuery); rs.next(); vRetResult.addElement(rs.getString(4))) {
                            vRetResult.addElement(rs.getString(1));
                            vRetResult.addElement(rs.getString(2));
                            vRetResult.addElement(rs.getString(3));
                        }

                        rs.close();
                        // An empty result returns null with "No Hospital Record found" set, not an
                        // empty Vector.
                        if (vRetResult != null && vRetResult.size() != 0) {
                            return vRetResult;
                        }

                        this.strErrMsg = " No Hospital Record found";
                        return null;
                    } catch (SQLException sqlE) {
                        this.strErrMsg = "Error in connection. Please try again.";
                        String strErrorToLog = "Error in sql Query : " + strSQLQuery;
                        ErrorLog.logError("Error in SELECT query HR_PRELOAD_SCHOOL TABLE", strErrorToLog, "HRManageList", "editSchoolData(..)");
                        System.out.println(strSQLQuery);
                        return null;
                    }
                }
            }
        }
    }

    // iAction 5 assigns a department to a head office, 6 removes it from its head office
    public Vector operateOnMainOffice(DBOperation dbOP, HttpServletRequest req, int iAction) {
        // Handles head offices in DEPARTMENT_MAIN. Departments are attached through their
        // d_main_index column. Delete (0) sets is_del to 1 only when no undeleted department is
        // attached. View-all (4) lists each head office with its departments, and view-one (3)
        // returns one head office. Add (1) and edit (2) need a unique head_office name. Code 5
        // attaches a department, 6 detaches one, and any other code returns an empty Vector.
        Vector vRetResult = new Vector();
        WebInterface WI = new WebInterface(req);
        String strSQLQuery = null;
        String strInfoIndex = WI.fillTextValue("info_index");
        // Code 5 is not in this check, because it reads d_main_index and d_index from the request
        // instead of info_index.
        if ((iAction == 2 || iAction == 3 || iAction == 0 || iAction == 6) && strInfoIndex.length() == 0) {
            this.strErrMsg = "Unable to get information index. Please try again";
            return null;
        } else {
            if (iAction == 0) {
                // Any undeleted department still attached blocks the delete. Its name, returned by
                // the lookup, is shown in the message.
                strSQLQuery = dbOP.mapOneToOther("department", "d_main_index", strInfoIndex, "d_name", " and is_del = 0");
                if (strSQLQuery != null) {
                    this.strErrMsg = strSQLQuery + "  is under this department. Delete not allowed";
                    return null;
                }

                strSQLQuery = " update department_main set is_del = 1 where d_main_index = " + strInfoIndex;
                if (dbOP.executeUpdateWithTrans(strSQLQuery, (String)req.getSession(false).getAttribute("login_log_index"), "DEPARTMENT_MAIN", true) < 0) {
                    this.strErrMsg = "Error in Connection. Please try again.";
                    String strErrorToLog = "Error in sql Query : " + strSQLQuery;
                    ErrorLog.logError("Error in SELECT query HR_PRELOAD_SCHOOL TABLE", strErrorToLog, "HRManageList", "viewSchoolsList(..)");
                    System.out.println("Error in Update Query : " + strSQLQuery);
                    return null;
                }

                return new Vector();
            } else {
                String strHeadOfficeName;
                ResultSet rs;
                if (iAction == 4) {
                    // The left join gives one row per department, repeating the head office's
                    // index, name and code each time. A head office with no departments gives a
                    // single row whose department index and name are null, and the condition on
                    // department.is_del keeps that row. For example, office A with departments X
                    // and Y yields 10 elements.
                    strSQLQuery = " select department_main.d_main_index, d_main_name, d_main_code, d_index, d_name from department_main " +
                     " left join department on (department_main.d_main_index = department.d_main_index) " +
                     " where department_main.is_del = 0 and (department.is_del is null or department.is_del =0) " +
                     " order by d_order_no, d_main_name, d_name ";
                    rs = null;

                    try {
                        for(rs = dbOP.executeQuery(strSQLQuery); rs.next(); vRetResult.addElement(rs.getString(5))) {
                            vRetResult.addElement(rs.getString(1));
                            vRetResult.addElement(rs.getString(2));
                            vRetResult.addElement(rs.getString(3));
                            vRetResult.addElement(rs.getString(4));
                        }

                        rs.close();
                        return vRetResult;
                    } catch (SQLException sqlE) {
                        this.strErrMsg = "Error in Connection. Please try again.";
                        String strErrorToLog = "Error in sql Query : " + strSQLQuery;
                        ErrorLog.logError("Error in SELECT query DEPARTMENT_MAIN TABLE", strErrorToLog, "HRManageList", "operateOnMainOffice(..)");
                        sqlE.printStackTrace();
                        System.out.println(strSQLQuery);
                        return null;
                    }
                } else if (iAction == 3) {
                    // Fetches one head office's index, name, code and order number, without
                    // filtering on is_del.
                    strSQLQuery = " select D_MAIN_INDEX, D_MAIN_NAME, D_MAIN_CODE, D_ORDER_NO  from DEPARTMENT_MAIN where d_main_index =  " + strInfoIndex;

                    try {
                        rs = dbOP.executeQuery(strSQLQuery);
                        if (rs.next()) {
                            vRetResult.addElement(rs.getString(1));
                            vRetResult.addElement(rs.getString(2));
                            vRetResult.addElement(rs.getString(3));
                            vRetResult.addElement(rs.getString(4));
                        }

                        rs.close();
                        // No matching row gives null with a message, so a stale or wrong
                        // info_index is reported to the user.
                        if (vRetResult != null && vRetResult.size() != 0) {
                            return vRetResult;
                        }

                        this.strErrMsg = " Unable to find requested data. Please refresh page and try again";
                        return null;
                    } catch (SQLException sqlE) {
                        this.strErrMsg = "Error in Connection. Please try again.";
                        String strErrorToLog = "Error in sql Query : " + strSQLQuery;
                        ErrorLog.logError("Error in SELECT query DEPARTMENT_MAIN TABLE", strErrorToLog, "HRManageList", "operateOnMainOffice(..)");
                        sqlE.printStackTrace();
                        System.out.println(strSQLQuery);
                        return null;
                    }
                } else if (iAction != 1 && iAction != 2) {
                    if (iAction == 5) {
                        String strMainOfficeIndex = WI.fillTextValue("d_main_index");
                        if (strMainOfficeIndex.length() == 0) {
                            this.strErrMsg = " Please select head office from list";
                            return null;
                        } else if (WI.fillTextValue("d_index").length() == 0) {
                            this.strErrMsg = " Please select department to add";
                            return null;
                        } else {
                            // Attaches the department given by request field d_index to the head
                            // office in d_main_index. The update count is not checked, so an empty
                            // Vector is returned either way.
                            strSQLQuery = " update department set d_main_index = " + strMainOfficeIndex + " where d_index =  " + WI.fillTextValue("d_index");
                            dbOP.executeUpdateWithTrans(strSQLQuery, (String)null, (String)null, false);
                            return new Vector();
                        }
                    } else if (iAction == 6) {
                        // Detaches the department by setting its d_main_index to 0. As with code
                        // 5, the update result is not checked.
                        strSQLQuery = " update department set d_main_index = 0 where d_index =  " + strInfoIndex;
                        dbOP.executeUpdateWithTrans(strSQLQuery, (String)null, (String)null, false);
                        return new Vector();
                    } else {
                        return vRetResult;
                    }
                } else {
                    strHeadOfficeName = WI.fillTextValue("head_office");
                    if (strHeadOfficeName.length() == 0) {
                        this.strErrMsg = " Please enter the Head Office Name";
                        return null;
                    } else {
                        // The name is escaped here and quoted in place below, both in the
                        // duplicate check and in the INSERT or UPDATE.
                        strHeadOfficeName = ConversionTable.replaceString(strHeadOfficeName, "'", "''");
                        if (iAction == 2) {
                            strSQLQuery = " and d_main_index <>  " + strInfoIndex;
                        } else {
                            strSQLQuery = "";
                        }

                        // The name must be unique among undeleted head offices. When editing, the
                        // head office's own row is left out of the check.
                        strSQLQuery = dbOP.mapOneToOther("DEPARTMENT_MAIN", "D_MAIN_NAME", "'" + strHeadOfficeName + "'", "d_main_index", " and is_del = 0" + strSQLQuery);
                        if (strSQLQuery != null) {
                            this.strErrMsg = strHeadOfficeName + " already exist. Please edit from list";
                            return null;
                        } else {
                            if (iAction == 1) {
                                // Code and order number are converted by getInsertValueForDB, and
                                // a blank position_order falls back to the default "0" passed
                                // here.
                                strSQLQuery = " insert into DEPARTMENT_MAIN(D_MAIN_NAME, D_MAIN_CODE, D_ORDER_NO)  values ( '" + strHeadOfficeName + "', " + WI.getInsertValueForDB(req.getParameter("head_office_code"), true, (String)null) + ", " + WI.getInsertValueForDB(req.getParameter("position_order"), true, "0") + ")";
                            } else {
                                strSQLQuery = " update department_main set  d_main_name = '" + strHeadOfficeName + "',D_MAIN_CODE = " + WI.getInsertValueForDB(req.getParameter("head_office_code"), true, (String)null) + ",D_ORDER_NO = " + WI.getInsertValueForDB(req.getParameter("position_order"), true, "0") + " where d_main_index=  " + strInfoIndex;
                            }

                            try {
                                // A negative count is turned into an SQLException so it shares the
                                // catch block's logging and null return. Zero rows still count as
                                // success.
                                if (dbOP.executeUpdateWithTrans(strSQLQuery, (String)null, (String)null, false) < 0) {
                                    throw new SQLException();
                                }

                                return new Vector();
                            } catch (SQLException sqlE) {
                                this.strErrMsg = "Error in Connection. Please try again.";
                                String strErrorToLog = "Error in sql Query : " + strSQLQuery;
                                ErrorLog.logError("Error in SELECT query HR_PRELOAD_SCHOOL TABLE", strErrorToLog, "HRManageList", "viewSchoolsList(..)");
                                sqlE.printStackTrace();
                                System.out.println(strSQLQuery);
                                return null;
                            }
                        }
                    }
                }
            }
        }
    }
}
