/*
 * Stores and reads an employee's service records (dated position, status, college or office,
 * salary grade and supervisor rows) and the benefits and incentives tied to them, using request
 * parameters and an action code. Each public operation checks the session's "userIndex", builds
 * SQL text, runs it through DBOperation and returns a Vector of flattened column values; null
 * means failure, and the reason is then left in strErrMsg. Deletes are soft: rows get is_valid = 0
 * and is_del = 1. View actions of operateOnServiceRecord are handed to operateOnCurrentSR. Its
 * view path calls operateOnEmployeeBenefit once per record and passes a date-window condition
 * through the request attribute "additional_con".
 */
package hr;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.CommonUtil;
import utility.ConversionTable;
import utility.DBOperation;
import utility.ErrorLog;
import utility.WebInterface;

public class HRInfoServiceRecord {

	/**
	 * Holds the message of the most recent failure and is shared by all methods. It is never reset
	 * to null, so a message from an earlier call can remain after a later success. Read it only
	 * after a null return, or after the empty-but-non-null result that operateOnEmployeeBenefit
	 * gives when it finds nothing.
	 */
	private String strErrMsg = null;

	public String getErrMsg() {
		return this.strErrMsg;
	}

	// returns the value if it is a plain number, else null (SQL null).
	private String toSQLNum(String strVal) {
		// The pattern allows an optional minus sign, digits and an optional fraction. For example,
		// " 7 " gives "7", "12.5" passes, and "1e3" or "" give null. When the null is concatenated
		// into a query, Java writes it as the text null, so the column receives SQL NULL.
		if (strVal == null || !strVal.trim().matches("-?\\d+(\\.\\d+)?"))
			return null;
		return strVal.trim();
	}

	// CONSTRUCTOR ...
	public HRInfoServiceRecord() {
	}

	/**
	 * Action 0 soft-deletes one record and actions 3 and 4 are passed to operateOnCurrentSR.
	 * Action 1 inserts, and any other code takes the update branch keyed on info_index. A
	 * successful write returns an empty Vector and a failure returns null.
	 */
	public Vector operateOnServiceRecord(DBOperation dbOP,
			HttpServletRequest req, int iAction) {
		String strSQLQuery = null;
		ResultSet rs = null;

		WebInterface WI = new WebInterface(req);

		Vector vRetResult = new Vector();
		Date dDOE = null;

		// The same session attribute serves as the login check and as the modifier id written into
		// last_modified_by and encoded_by.
		String strAuthID = (String) req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null) {
			strErrMsg = "You are logged out by the system. Please login again. (1)";
			return null;
		}

		// A non-blank request parameter takes precedence. The request attribute is used only when
		// the parameter is missing or blank, which lets another component supply the id without a
		// form field.
		String strEmpIndex = req.getParameter("emp_id");
		if (strEmpIndex == null || strEmpIndex.trim().length() == 0) {
			strEmpIndex = (String) req.getAttribute("emp_id");
			if (strEmpIndex == null || strEmpIndex.trim().length() == 0) {
				strErrMsg = "ID can't be empty.";
				return null;
			}
		}

		// The entered id is replaced by the internal user index used in every query below. A null
		// result means no such employee, and the message quotes the raw parameter instead.
		strEmpIndex = dbOP.mapUIDToUIndex(strEmpIndex);
		if (strEmpIndex == null) {
			strErrMsg = "Employee ID : "
					+ WI.fillTextValue("emp_id")
					+ " does not exist.";
			return null;
		}

		String strInfoIndex = WI.fillTextValue("info_index");
		// Delete, edit and view-one all need the record key, but view-all (4) and add (1) do not.
		if (strInfoIndex.length() == 0
				&& (iAction == 2 || iAction == 0 || iAction == 3)) {
			strErrMsg = "Service Record reference is missing. Please try again.";
			return null;
		}

		if (iAction == 0) {
			strSQLQuery = "update HR_INFO_SERVICE_RCD set is_valid = 0, is_del = 1,last_modified_by="
					+ strAuthID
					+ ",last_modified_date='"+WI.getTodaysDate()+"' where info_index = "
					+ toSQLNum(strInfoIndex);
			// A result below 1 means no row changed, and that is treated as failure. For example,
			// a non-numeric info_index becomes SQL NULL through toSQLNum, "info_index = null"
			// matches no row under SQL rules, and this error path is taken.
			if (dbOP.executeUpdateWithTrans(strSQLQuery,
					(String) req.getSession(false).getAttribute("login_log_index"), "HR_INFO_SERVICE_RCD", true) < 1) {
				strErrMsg = "Error in connection. Please try again.";
				String strErrorToLog = "Error in sql Query : " + strSQLQuery;
				ErrorLog.logError("Error in SQLQuery", strErrorToLog,
						"HRInfoServiceRecord", "operateOnServiceRecord(..)");
				System.out.println(strSQLQuery);
				return null;
			}

			return vRetResult;
		}
		// These actions go to operateOnCurrentSR, which reads emp_id and the session again on its
		// own.
		if (iAction == 3 || iAction == 4) {
			return operateOnCurrentSR(dbOP, req, iAction);
		}
		// 0-delete, 1-add, 2--edit, 3/4--view (handled by operateOnCurrentSR)
		{
			// while editing and adding, I need to check some more information.
			String strEmpTypeIndex = WI.fillTextValue("emp_type_index");
			String strEmpStatus = WI.fillTextValue("status_index");
			String strCIndex = WI.fillTextValue("c_index");
			String strDIndex = WI.fillTextValue("d_index");
			String strSupervisor = WI.fillTextValue("supervisor");

			String strSalGrade = WI.fillTextValue("salary_grade");

			String strValidDateFr = WI.fillTextValue("valid_fr");
			String strValidDateTo = WI.fillTextValue("valid_to");
			String strIsTeachStaff = WI.getStrValue(WI
					.fillTextValue("is_teach_staff"), "0");

			// "0" is treated the same as no selection. At least one of college or office must
			// remain, so the record is tied to a unit.
			if (strCIndex.length() == 0 || strCIndex.compareTo("0") == 0)
				strCIndex = null;
			if (strDIndex.length() == 0 || strDIndex.compareTo("0") == 0)
				strDIndex = null;

			if (strCIndex == null && strDIndex == null) {
				strErrMsg = " Please select college or office of employee ";
				return null;
			}

			if (strEmpTypeIndex.length() == 0) {
				strErrMsg = "Please create position.";
				return null;
			}

			if (strEmpStatus.length() == 0) {
				strErrMsg = "Please create employment status.";
				return null;
			}
			if (strSupervisor == null) {
				strErrMsg = "Please select supervisor / head.";
				return null;
			}
			if (strSalGrade.length() == 0) {
				strErrMsg = "Please create salary grade.";
				return null;
			}

			if (strValidDateFr.length() == 0) {
				strErrMsg = "Please enter a valid date from value.";
				return null;
			}
			// convertTOSQLDateFormat returns null for input it cannot parse, and that is reported
			// the same way as a blank start date.
			strValidDateFr = ConversionTable
					.convertTOSQLDateFormat(strValidDateFr);
			if (strValidDateFr == null) {
				strErrMsg = "Please enter a valid date from value.";
				return null;
			}
			// In this method an end date is required, unlike operateOnCurrentSR, where a blank end
			// date means an open-ended record.
			if (strValidDateTo.length() == 0) {
				strErrMsg = "Validity date to can't be empty.";
				return null;
			} else
				strValidDateTo = ConversionTable
						.convertTOSQLDateFormat(strValidDateTo);

			try {
				// Overlap test with three cases: an existing record covers the new start, covers
				// the new end, or starts inside the new range. An existing null end counts as
				// open-ended. With an existing record from day 5 to day 15 and a new one from day
				// 10 to day 30, the first case matches. An existing record from day 12 to day 14
				// is caught only by the third case. When editing, the record's own info_index is
				// excluded so it does not collide with itself.
				if (strValidDateTo != null && strValidDateTo.length() > 0) {
					// count service records overlapping the given range of
					// dates.
					strSQLQuery = " select count(*) from hr_info_service_rcd  "
							+ " where user_index =  "
							+ strEmpIndex
							+ " and ((validity_date_fr<='"
							+ strValidDateFr
							+ "' and "
							+ " (validity_date_to is null or validity_date_to >= '"
							+ strValidDateFr
							+ "'))"
							+ " or (validity_date_fr<='"
							+ strValidDateTo
							+ "' and "
							+ " (validity_date_to is null or validity_date_to >= '"
							+ strValidDateTo
							+ "'))"
							+ " or (validity_date_fr>='"
							+ strValidDateFr
							+ "' and validity_date_fr <=' "
							+ strValidDateTo + "')) and is_del = 0 " + (iAction == 2 ? " and info_index <> " + strInfoIndex : "");
					rs = dbOP.executeQuery(strSQLQuery);
					// A count query always yields exactly one row, so the first next() is enough
					// before reading the count.
					rs.next();
					if (rs.getInt(1) > 0) {
						rs.close();
						strErrMsg = " Service record exist on the specified dates. Please check list";
						return null;
					}
					rs.close();
				}

				int iRowUpdated = 0;
				if (iAction == 1) {
					// Every numeric column goes through toSQLNum, so a non-numeric form value is
					// stored as NULL instead of being rejected. The user index and author id come
					// from the lookup and the session, so they are not filtered.
					strSQLQuery = "insert into HR_INFO_SERVICE_RCD (USER_INDEX,C_INDEX,D_INDEX,POSITION ,STATUS,SAL_GRADE_INDEX,"
							+ "IMMEDIATE_SUPERVISOR,VALIDITY_DATE_FR,VALIDITY_DATE_TO,CREATE_DATE,ENCODED_BY,IS_TEACHING_STAFF,IS_CHANCELLOR_APPOINT,PT_FT,SR_REMARKS, IS_ADDITIONAL) values ("
							+ strEmpIndex
							+ ","
							+ toSQLNum(strCIndex)
							+ ","
							+ toSQLNum(strDIndex)
							+ ","
							+ toSQLNum(strEmpTypeIndex)
							+ ","
							+ toSQLNum(strEmpStatus)
							+ ","
							+ toSQLNum(strSalGrade)
							+ ","
							+ toSQLNum(strSupervisor)
							+ ",'"
							+ strValidDateFr
							+ "','"
							+ strValidDateTo
							+ "','"
							+ WI.getTodaysDate()
							+ "',"
							+ strAuthID
							+ ","
							+ toSQLNum(strIsTeachStaff)
							+ "," + toSQLNum(WI.getInsertValueForDB(req.getParameter("appointed_chancellor"), false, "0")) + ","
							+ toSQLNum(WI.getInsertValueForDB(req.getParameter("pt_ft"), false, "0"))+ ", "
							+WI.getInsertValueForDB(req.getParameter("sr_remarks"), true, null)+ ", "
							+toSQLNum(WI.getInsertValueForDB(req.getParameter("is_additional"), false, "0"))+")";
					// The insert is run without a login-log index or table name, while the update
					// and delete calls pass both.
					iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
					if (iRowUpdated < 1)
						throw new SQLException();

				} else {
					// In this branch the form values are placed into the SQL as raw text. A
					// college or office that was nulled above is written as the literal null,
					// which clears that column on the record.
					strSQLQuery = "update HR_INFO_SERVICE_RCD set c_index = "
							+ strCIndex + ",d_index=" + strDIndex
							+ ",position=" + strEmpTypeIndex + ",status="
							+ strEmpStatus + ",sal_grade_index=" + strSalGrade
							+ ",IMMEDIATE_SUPERVISOR=" + strSupervisor + ","
							+ "validity_date_fr='" + strValidDateFr
							+ "',validity_date_to=" + WI.getStrValue(strValidDateTo, "'", "'", null)
							+ ",LAST_MODIFIED_DATE='" + WI.getTodaysDate()
							+ "',LAST_MODIFIED_BY=" + strAuthID
							+ ",IS_TEACHING_STAFF=" + strIsTeachStaff+",IS_CHANCELLOR_APPOINT= "
							+ WI.getInsertValueForDB(req.getParameter("appointed_chancellor"), false, "0")
							+ ",PT_FT = "+WI.getInsertValueForDB(req.getParameter("pt_ft"), false, "0")
							+ ",SR_REMARKS = "+WI.getInsertValueForDB(req.getParameter("sr_remarks"), true, null)
							+ ",IS_ADDITIONAL = "+WI.getInsertValueForDB(req.getParameter("is_additional"), false, "0")	
							+ " where info_index ="+ strInfoIndex;
					// A zero row count is turned into an SQLException so that insert and update
					// failures share the single logging and error path below.
					iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, (String) req.getSession(false).getAttribute("login_log_index"), "HR_INFO_SERVICE_RCD", true);
					if (iRowUpdated < 1)
						throw new SQLException();
				}

			} catch (SQLException sqlE) {
				strErrMsg = "Error in connection. Please try again. (2)";
				String strErrorToLog = "Error in sql Query : " + strSQLQuery;
				ErrorLog.logError("Error in SQLQuery", strErrorToLog,
						"HRInfoServiceRecord", "operateOnServiceRecord(..)");
				System.out.println(strSQLQuery);
				sqlE.printStackTrace();
				return null;
			}
			// Success returns an empty Vector. A null return always means failure here.
			return new Vector();
		}
	}

	// add / edit / delete / view service records of an employee.
	public Vector operateOnCurrentSR(DBOperation dbOP, HttpServletRequest req,
			int iAction) {
		// Action codes: 0 soft-deletes by info_index, 3 views one record, 4 views all, 5 views
		// current, 6 forces an add, and any other code adds or edits. An add can become an edit of
		// the current record, as decided below.
		String strSQLQuery = null;
		ResultSet rs = null;

		WebInterface WI = new WebInterface(req);

		Vector vRetResult = new Vector();
		Date dDOE = null;

		String strAuthID = (String) req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null) {
			strErrMsg = "You are logged out by the system. Please login again.";
			return null;
		}

		// Unlike operateOnServiceRecord, a blank id is not rejected here. It is handed to
		// mapUIDToUIndex, and a null result from that call produces the "does not exist" message.
		String strEmpIndex = WI.fillTextValue("emp_id");
		if (strEmpIndex.length() == 0 && req.getAttribute("emp_id") != null)
			strEmpIndex = (String) req.getAttribute("emp_id");

		strEmpIndex = dbOP.mapUIDToUIndex(strEmpIndex);
		if (strEmpIndex == null) {
			strErrMsg = "Employee ID : "
					+ WI.fillTextValue("emp_id")
					+ " does not exist.";
			return null;
		}
		// The empty-key check is absent here. A blank info_index becomes "= null", which matches
		// no row, so the call ends in the connection-error message.
		if (iAction == 0) {
			strSQLQuery = "update HR_INFO_SERVICE_RCD set is_valid = 0, is_del = 1,last_modified_by="
					+ strAuthID
					+ ",last_modified_date='"+WI.getTodaysDate()+"' where info_index = "
					+ toSQLNum(WI.fillTextValue("info_index"));
			if (dbOP.executeUpdateWithTrans(strSQLQuery,
					(String) req.getSession(false).getAttribute("login_log_index"),
					"HR_INFO_SERVICE_RCD", true) < 1) {
				strErrMsg = "Error in connection. Please try again.";
				String strErrorToLog = "Error in sql Query : " + strSQLQuery;
				ErrorLog.logError("Error in SQLQuery", strErrorToLog,
						"HRInfoServiceRecord", "operateOnCurrentSR(..)");
				System.out.println(strSQLQuery);
				return null;
			}

			return vRetResult;
		}
		// 0-delete, 1-add, 2--edit, 3--view one, 4-- view all, 5-- view current, 6-- force add
		if (iAction != 3 && iAction != 4 && iAction != 5) {

			// The validation mirrors operateOnServiceRecord, but the end date is optional and is
			// checked against the start date.
			String strEmpTypeIndex = WI.fillTextValue("emp_type_index");
			String strEmpStatus = WI.fillTextValue("status_index");
			String strCIndex = WI.fillTextValue("c_index");
			String strDIndex = WI.fillTextValue("d_index");
			String strSupervisor = WI.fillTextValue("supervisor");

			String strSalGrade = WI.fillTextValue("salary_grade");

			String strValidDateFr = WI.fillTextValue("valid_fr");
			String strValidDateTo = WI.fillTextValue("valid_to");
			String strIsTeachStaff = WI.getStrValue(WI
					.fillTextValue("is_teach_staff"), "0");

			if (strCIndex.length() == 0 || strCIndex.equals("0"))
				strCIndex = null;
			if (strDIndex.length() == 0 || strDIndex.equals("0"))
				strDIndex = null;

			if (strCIndex == null && strDIndex == null) {
				strErrMsg = " Please select college or office of employee ";
				return null;
			}

			if (strEmpTypeIndex.length() == 0) {
				strErrMsg = "Please select/create position.";
				return null;
			}

			if (strEmpStatus.length() == 0) {
				strErrMsg = "Please create employment status.";
				return null;
			}
			if (strSupervisor == null) {
				strErrMsg = "Please select supervisor / head.";
				return null;
			}
			if (strSalGrade.length() == 0) {
				strErrMsg = "Please create salary grades.";
				return null;
			}

			if (strValidDateFr.length() == 0) {
				strErrMsg = "Please enter a valid 'date from' value.";
				return null;
			}
			// The order check runs on the raw form strings before conversion. A compareDate result
			// of 1 (start later than end) is rejected, and an equal start and end are accepted.
			if (strValidDateTo.length() != 0) {
				if (ConversionTable.convertTOSQLDateFormat(strValidDateTo)
						== null) {
					strErrMsg = " Please enter a valid 'date to' value.";
					return null;
				}
				if (ConversionTable.compareDate(strValidDateFr, strValidDateTo) == 1) {
					strErrMsg = " Invalid date entries. ";
					return null;
				}
				strValidDateTo = ConversionTable
						.convertTOSQLDateFormat(strValidDateTo);

			} else
				strValidDateTo = null;

			// The start date is converted only after the end-date checks, so the earlier
			// comparison saw both dates in their entered form.
			strValidDateFr = ConversionTable
					.convertTOSQLDateFormat(strValidDateFr);
			if (strValidDateFr == null || strValidDateFr.length() == 0) {
				strErrMsg = "Please enter a valid 'date from' value.";
				return null;
			}

			// I need to check the existing record.
			strSQLQuery = "select VALIDITY_DATE_TO from HR_INFO_SERVICE_RCD "
					+ "where (VALIDITY_DATE_TO is null or VALIDITY_DATE_TO >= '"
					+ WI.getTodaysDate()
					+ "') and HR_INFO_SERVICE_RCD.user_index=" + strEmpIndex
					+ " and is_valid = 1 and is_del = 0 ";
			// Primary and concurrent positions are kept apart. show_concurrent = "1" limits every
			// later current-record lookup and edit to additional positions, and any other value
			// limits them to primary ones.
			if(WI.fillTextValue("show_concurrent").equals("1")) 
				//concurrent (additional) positions
				strSQLQuery += " and is_additional = 1";
			else
				strSQLQuery += " and is_additional = 0";
			
			try {
				// Any current, valid record of the selected kind (no end date, or an end date not
				// before today) changes the action. For every action except 6, one match turns the
				// action into 2, so an add updates the current record instead of inserting a
				// second one. For action 6, only an open-ended match blocks the forced add.
				boolean bolValidForceAdd = true;
				rs = dbOP.executeQuery(strSQLQuery);
				while (rs.next()) {
					if (iAction != 6) {
						iAction = 2;
						break;
					} else if (rs.getString(1) == null) {
						bolValidForceAdd = false;
						break;
					}
				}
				rs.close();

				// A forced add that found an open-ended record is still allowed when the new
				// record is additional. It is also allowed when an end date is given and the
				// overlap count for the user is zero; that count query has no is_del filter. Once
				// these checks pass, the action becomes a plain insert.
				if (iAction == 6) {
					if (!bolValidForceAdd
							&& !WI.fillTextValue("is_additional").equals("1")) {
						if (strValidDateTo != null
								&& strValidDateTo.length() > 0) {
							// allow entry only if no record overlaps the given
							// range of dates.
							strSQLQuery = " select count(*) from hr_info_service_rcd  "
									+ " where user_index =  "
									+ strEmpIndex
									+ " and ((validity_date_fr<='"
									+ strValidDateFr
									+ "' and "
									+ " (validity_date_to is null or validity_date_to >= '"
									+ strValidDateFr
									+ "'))"
									+ " or (validity_date_fr<='"
									+ strValidDateTo
									+ "' and "
									+ " (validity_date_to is null or validity_date_to >= '"
									+ strValidDateTo
									+ "'))"
									+ " or (validity_date_fr>='"
									+ strValidDateFr
									+ "' and validity_date_fr <=' "
									+ strValidDateTo + "'))";
							rs = dbOP.executeQuery(strSQLQuery);
							rs.next();
							if (rs.getInt(1) == 0)
								bolValidForceAdd = true;
							rs.close();
						}
						if (!bolValidForceAdd) {
							strErrMsg = "Please close the previous Service Record to add a new record.";
							return null;
						}
					}
					iAction = 1;
				}

				int iRowUpdated = 0;

				// A blank end date was set to null above, and getStrValue writes it as the SQL
				// word null instead of a quoted date.
				if (iAction == 1) {
					strSQLQuery = "insert into HR_INFO_SERVICE_RCD (USER_INDEX,C_INDEX,D_INDEX,POSITION ,"
							+ "STATUS,SAL_GRADE_INDEX,"
							+ "IMMEDIATE_SUPERVISOR,VALIDITY_DATE_FR,VALIDITY_DATE_TO, CREATE_DATE,ENCODED_BY,"
							+ "IS_TEACHING_STAFF,IS_CHANCELLOR_APPOINT,PT_FT, SR_REMARKS,IS_ADDITIONAL) values ("
							+ strEmpIndex
							+ ","
							+ toSQLNum(strCIndex)
							+ ","
							+ toSQLNum(strDIndex)
							+ ","
							+ toSQLNum(strEmpTypeIndex)
							+ ","
							+ toSQLNum(strEmpStatus)
							+ ","
							+ toSQLNum(strSalGrade)
							+ ","
							+ toSQLNum(strSupervisor)
							+ ",'"
							+ strValidDateFr
							+ "',"
							+ WI.getStrValue(strValidDateTo, "'", "'", "null")
							+ ",'"
							+ WI.getTodaysDate()
							+ "',"
							+ strAuthID
							+ ","
							+ toSQLNum(strIsTeachStaff)
							+ ","
							+ toSQLNum(WI.getStrValue(req
									.getParameter("appointed_chancellor"), "0"))
							+ ","
							+ toSQLNum(WI.getStrValue(req.getParameter("pt_ft"), "0"))
							+ ", "
							+WI.getInsertValueForDB(req.getParameter("sr_remarks"), true, null)+ ", "
							+toSQLNum(WI.getStrValue(req.getParameter("is_additional"), "0"))+")";
					iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, null,
							null, false);
				} else {
					// This update is keyed by user and by the current date window, not by
					// info_index. It rewrites every valid, undeleted current record of the
					// selected kind for the employee, which is the record that the scan above
					// found.
					strSQLQuery = "update HR_INFO_SERVICE_RCD set c_index = "
							+ toSQLNum(strCIndex) + ",d_index=" + toSQLNum(strDIndex)
							+ ",position=" + toSQLNum(strEmpTypeIndex) + ",status="
							+ toSQLNum(strEmpStatus) + ",sal_grade_index=" + toSQLNum(strSalGrade)
							+ ",IMMEDIATE_SUPERVISOR=" + toSQLNum(strSupervisor)
							+ ",validity_date_fr='" + strValidDateFr
							+ "',validity_date_to="
							+ WI.getStrValue(strValidDateTo, "'", "'", "null")
							+ ",LAST_MODIFIED_DATE='"
							+ WI.getTodaysDate()
							+ "',LAST_MODIFIED_BY=" + strAuthID
							+ ",IS_TEACHING_STAFF=" + toSQLNum(strIsTeachStaff)
							+ ",IS_CHANCELLOR_APPOINT= "
							+ toSQLNum(WI.getStrValue(req
									.getParameter("appointed_chancellor"), "0"))
							+ ",PT_FT="
							+ toSQLNum(WI.getStrValue(req.getParameter("pt_ft"), "0"))
							+ ",SR_REMARKS="
							+ WI.getInsertValueForDB(req.getParameter("sr_remarks"), true, null)
							+ ",IS_ADDITIONAL="
							+ toSQLNum(WI.getInsertValueForDB(req.getParameter("is_additional"), false, "0"))
							+ " where user_index = "
							+ strEmpIndex
							+ " and is_valid = 1 and is_del = 0 and  "
							+ " (validity_date_to is null or validity_date_to >= '"
							+ WI.getTodaysDate() + "')";
							
					if(WI.fillTextValue("show_concurrent").equals("1")) 
						//concurrent (additional) positions
						strSQLQuery += " and is_additional = 1 ";
					else
						strSQLQuery += " and is_additional = 0 ";
					
					iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, (String) req.getSession(false).getAttribute("login_log_index"), "HR_INFO_SERVICE_RCD", true);
				}

				// Both insert and update failures are raised as SQLException so they reach the
				// shared handler.
				if (iRowUpdated < 1)
					throw new SQLException();

				// The employee's live status and placement are changed only when the record is not
				// additional and today lies within the entered start and end dates (a blank end
				// counts as open). compareDate is read the same way as above: 1 means the first
				// date is later. A record dated entirely in the past or future changes only the
				// service-record table.
				if (!WI.fillTextValue("is_additional").equals("1") && 
				 	ConversionTable.compareDate(WI.getTodaysDate(1), WI.fillTextValue("valid_fr")) >= 0 && 
					(WI.fillTextValue("valid_to").length() == 0 || ConversionTable.compareDate(WI.getTodaysDate(1), WI.fillTextValue("valid_to")) <= 0)) { //update user table
					strSQLQuery = "update user_table set current_status = "+toSQLNum(strEmpStatus)+" where user_index = "+strEmpIndex;
					// The faculty-basic row is updated only if the user_table update changed a
					// row. The second update's row count is stored but never checked.
					iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
					if(iRowUpdated > 0) {
						strSQLQuery = "update INFO_FACULTY_BASIC set C_INDEX="+ toSQLNum(strCIndex)
							+",D_INDEX="+ toSQLNum(strDIndex)
							+",EMP_TYPE_INDEX="+ toSQLNum(strEmpTypeIndex)
							+",PT_FT =  "+ toSQLNum(WI.getStrValue(req.getParameter("pt_ft"), "0"))
							+",TEACHING_STAFF = "+ toSQLNum(strIsTeachStaff)+ " where user_index = "+strEmpIndex;
						iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
					}
				}
				
			} catch (SQLException sqlE) {
				strErrMsg = "Error in connection. Please try again.";
				String strErrorToLog = "Error in sql Query : " + strSQLQuery;
				ErrorLog.logError("Error in SQLQuery", strErrorToLog,
						"HRInfoServiceRecord", "operateOnCurrentSR(..)");
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			return new Vector();
		}

		// show name not college code.
		String strCName = "college.c_code";
		String strDName = "department.d_code";
		// format_date defaults to "1" and selects the display format passed to formatDate. A
		// non-numeric value makes parseInt throw NumberFormatException, which the SQLException
		// handler below does not catch.
		int iDateFormat = Integer.parseInt(WI.getStrValue(req
				.getParameter("format_date"), "1"));
		if (WI.fillTextValue("show_name").equals("1")) {
			strCName = "college.c_name";
			strDName = "department.d_name";
		}

		// An employee with no valid basic record or no DOE gets an error. Otherwise, element 0 of
		// the result is the value differenceInYearMonthDays computes from the DOE, and records
		// start at index 1.
		strSQLQuery = "select DOE from info_faculty_basic where user_index = "
				+ strEmpIndex + " and is_valid = 1 and is_del = 0";
		
		try {
			rs = dbOP.executeQuery(strSQLQuery);
			if (rs.next())
				dDOE = rs.getDate(1);
			rs.close();
			// for faculty, if DOE is null, send a message back.
			if (dDOE == null) {
				strErrMsg = "Employee information does not exist. Please create employee basic information first.";
				return null;
			}
			vRetResult.addElement(ConversionTable.differenceInYearMonthDays(null,
					dDOE, 2));
			// now get service record detail.
			strSQLQuery = "select info_index,hr_info_service_rcd.position,hr_employment_type.emp_type_name, "
					+ "HR_INFO_SERVICE_RCD.STATUS,USER_STATUS.STATUS,hr_info_service_rcd.C_INDEX,"
					+ strCName
					+ ",hr_info_service_rcd.D_INDEX,"
					+ strDName
					+ ",IMMEDIATE_SUPERVISOR,"
					+ " supervisor.ID_NUMBER,supervisor.FNAME,supervisor.MNAME,supervisor.LNAME,"
					+ " hr_info_service_rcd.SAL_GRADE_INDEX,GRADE_NAME,"
					+ " HR_SALARY_GRADE.SAL_RANGE_FR,"
					+ " hr_info_service_rcd.SALARY_AMT,VALIDITY_DATE_FR,VALIDITY_DATE_TO,"
					+ " HR_SALARY_GRADE.SAL_RANGE_TO, "
					+ " SALARY_PERIOD,DAILY_SAL,HOURLY_SAL,TEACH_RATE,TEACH_RATE_UNIT,OVERLOAD_RATE,"
					+ " OVERLOAD_RATE_UNIT,is_teaching_staff,is_chancellor_appoint,pt_ft,sr_remarks, "
					+ " IS_ADDITIONAL " +
							" FROM HR_INFO_SERVICE_RCD "
					+ "JOIN HR_EMPLOYMENT_TYPE ON (HR_EMPLOYMENT_TYPE.EMP_TYPE_INDEX = HR_INFO_SERVICE_RCD.POSITION) "
					+ "JOIN USER_STATUS ON (USER_STATUS.STATUS_INDEX = HR_INFO_SERVICE_RCD.STATUS) "
					+ "LEFT JOIN COLLEGE ON (COLLEGE.C_INDEX = HR_INFO_SERVICE_RCD.C_INDEX) "
					+ "LEFT JOIN DEPARTMENT ON (DEPARTMENT.D_INDEX = HR_INFO_SERVICE_RCD.D_INDEX) "
					+ "LEFT JOIN USER_TABLE AS supervisor ON (supervisor.USER_INDEX = hr_info_service_rcd.IMMEDIATE_SUPERVISOR) "
					+ "join HR_SALARY_GRADE on (HR_SALARY_GRADE.salary_index = hr_info_service_rcd.sal_grade_index) "
					+ "join HR_PRELOAD_SAL_GRADE on (HR_PRELOAD_SAL_GRADE.sal_grade_index = HR_SALARY_GRADE.sal_grade_index) "
					+ " WHERE HR_INFO_SERVICE_RCD.IS_VALID = 1 AND HR_INFO_SERVICE_RCD.IS_DEL = 0 AND "
					+ "HR_INFO_SERVICE_RCD.user_index=" + strEmpIndex;

			// Action 5 keeps only current records of the selected kind, and action 3 keeps one by
			// info_index. Action 4 adds no filter, so it lists every valid record.
			if (iAction == 5) {
				strSQLQuery += " and (HR_INFO_SERVICE_RCD.VALIDITY_DATE_TO IS NULL "
						+ " or HR_INFO_SERVICE_RCD.VALIDITY_DATE_TO >='"
						+ WI.getTodaysDate() + "')";
				if(WI.fillTextValue("show_concurrent").equals("1")) 
					//concurrent (additional) positions
					strSQLQuery += " and is_additional = 1";
				else
					strSQLQuery += " and is_additional = 0";
			} else if (iAction == 3) {
				strSQLQuery += " and hr_info_service_rcd.info_index = "
						+ toSQLNum(WI.fillTextValue("info_index"));
			}
			// Newest start date first, so in view-all the current record is usually the first
			// block.
			strSQLQuery += " order by VALIDITY_DATE_FR desc";
			rs = dbOP.executeQuery(strSQLQuery);
			// Each record adds 31 elements. Offsets 0 to 9 are columns 1 to 10. Offset 10 is the
			// supervisor label, 11 and 12 are the grade index and name, 13 is the salary range and
			// 14 is the salary amount. Offsets 15 and 16 are placeholders for benefits and
			// incentives, 17 and 18 are the formatted dates, and 19 to 30 are columns 22 to 33.
			while (rs.next()) {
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
				// The supervisor is a LEFT JOIN. With no supervisor, the ID part concatenates as
				// the text "null" in front of the parentheses.
				vRetResult.addElement(rs.getString(11) + "("
						+ WebInterface.formatName(rs.getString(12), rs.getString(13), rs.getString(14), 4)
						+ ")");
				vRetResult.addElement(rs.getString(15));
				vRetResult.addElement(rs.getString(16));
				
				// Range text built from columns 17 and 21. For example, a range of 1000 to 2000
				// becomes "1000 - 2000".
				vRetResult.addElement(rs.getString(17) + " - "+ rs.getString(21));
				vRetResult.addElement(rs.getString(18));

				vRetResult.addElement(null);
				vRetResult.addElement(null);
				vRetResult.addElement(WI.formatDate(rs.getDate(19), iDateFormat));
				if (rs.getDate(20) == null) {
					vRetResult.addElement(null);
				} else
					vRetResult.addElement(WI.formatDate(rs.getDate(20),
							iDateFormat));

				vRetResult.addElement(rs.getString(22));
				vRetResult.addElement(rs.getString(23));
				vRetResult.addElement(rs.getString(24));
				vRetResult.addElement(rs.getString(25));
				vRetResult.addElement(rs.getString(26));
				vRetResult.addElement(rs.getString(27));
				vRetResult.addElement(rs.getString(28));
				vRetResult.addElement(rs.getString(29));
				vRetResult.addElement(rs.getString(30));
				vRetResult.addElement(rs.getString(31));
				vRetResult.addElement(rs.getString(32));
				vRetResult.addElement(rs.getString(33));

			}
			rs.close();
			if (vRetResult.size() == 0) {
				strErrMsg = "No Service record found.";
				return null;
			}

			// do_not_get_incentives = "1" skips the per-record benefit lookups and returns the
			// records with offsets 15 and 16 still null.
			if (WI.fillTextValue("do_not_get_incentives").equals("1"))
				return vRetResult;

			// add benefit & effectivity if applicable.
			// also, it has to check VALIDITY DATE TO value
			Vector vTemp = null;
			String strInfo = null;

			String strValidityDateFr = null;
			String strValidityDateTo = null;

			// 31 elements per service record, starting after the length of service.
			for (int i = 1; i < vRetResult.size(); i += 31) {
				// i points at each record's info_index. The displayed start date is converted back
				// to SQL form so it can be used in the benefit query.
				strValidityDateFr = ConversionTable
						.convertTOSQLDateFormat((String) vRetResult.elementAt(i + 17));
				strValidityDateTo = (String) vRetResult.elementAt(i + 18);
				// An open-ended record uses today as its upper bound, so current benefits are
				// measured up to now.
				if (strValidityDateTo == null)
					strValidityDateTo = WI.getTodaysDate();
				else
					strValidityDateTo = ConversionTable
							.convertTOSQLDateFormat(strValidityDateTo);

				// A benefit matches if it was active on the record's start date, or if it starts
				// on or after that date and before the record's end. With a record from day 10 and
				// no end (upper bound today), a benefit from day 5 with no end matches the first
				// test, and one starting on day 12 matches the second. The attribute stays set on
				// the request after this loop.
				req
						.setAttribute(
								"additional_con",
								" and ( ('"
										+ strValidityDateFr
										+ "'>= "
										+ "HR_INFO_BENEFIT_HIST.VALIDITY_DATE_FR and ('"
										+ strValidityDateFr
										+ "' < " + "HR_INFO_BENEFIT_HIST.VALIDITY_DATE_TO or "
										+ "HR_INFO_BENEFIT_HIST.VALIDITY_DATE_TO is null) ) "
										+ "or ("
										+ "HR_INFO_BENEFIT_HIST.VALIDITY_DATE_FR >='"
										+ strValidityDateFr
										+ "' and HR_INFO_BENEFIT_HIST.VALIDITY_DATE_FR < '"
										+ strValidityDateTo + "') )");
				// if VALIDITY DATE TO is null -- pick up current benefits
				// if VALIDITY DATE TO is not null -- pick up expired benefits.
				if (vRetResult.elementAt(i + 18) == null)
					vTemp = operateOnEmployeeBenefit(dbOP, req, 5, 0);
				else
					vTemp = operateOnEmployeeBenefit(dbOP, req, 4, 0);

				// A null vTemp means the lookup failed. The loop continues to the next record and
				// leaves both slots null. An empty lookup returns a non-null Vector but leaves
				// "Information not yet created." in strErrMsg, even when this view succeeds.
				if (vTemp != null) {
					strInfo = null;
					// Benefit rows are 10 elements long, and offset 4 is SUB_TYPE. Names are
					// joined with <br>, and duplicates are dropped by substring search. Because of
					// that, a name that is contained in an already-listed name, such as "Rice"
					// after "Rice Subsidy", is also skipped.
					for (int p = 0; p < vTemp.size(); p += 10) {
						if (strInfo == null)
							strInfo = (String) vTemp.elementAt(p + 4);
						else if (strInfo
								.indexOf((String) vTemp.elementAt(p + 4)) == -1)
							strInfo += "<br>" + (String) vTemp.elementAt(p + 4);
					}
					if (strInfo != null)
						vRetResult.setElementAt(strInfo, i + 15);

					// get information on incentives .. considering date FROM AND TO
					// for this particular position.
					if (vRetResult.elementAt(i + 18) == null)
						vTemp = operateOnEmployeeBenefit(dbOP, req, 5, 1);
					else
						vTemp = operateOnEmployeeBenefit(dbOP, req, 4, 1);

					if (vTemp != null) {
						strInfo = null;
						for (int p = 0; p < vTemp.size(); p += 10) {
							if (strInfo == null)
								strInfo = (String) vTemp.elementAt(p + 4);
							else if (strInfo.indexOf((String) vTemp.elementAt(p + 4)) == -1)
								strInfo += "<br>" + (String) vTemp.elementAt(p + 4);
						}
						if (strInfo != null)
							vRetResult.setElementAt(strInfo, i + 16);
					}// display incentives for an entry
				}// display Benefits for an entry.
			}

			return vRetResult;
		} catch (SQLException sqlE) {
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = "Error in sql Query : " + strSQLQuery;
			ErrorLog.logError("Error in SQLQuery", strErrorToLog,
					"HRInfoServiceRecord", "operateOnCurrentSR(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}

	// list of salary grades effective today.
	public Vector getSalaryGradeDetail(DBOperation dbOP) {
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		String strSQLQuery = "";

		// Five elements per grade: salary_index, grade name, lower and upper range, and
		// description. A null effective-from or effective-to date is treated as unbounded on that
		// side, and today's date comes from a fresh WebInterface.
		strSQLQuery = "select salary_index,grade_name,SAL_RANGE_FR,SAL_RANGE_TO,description "
				+ " from HR_SALARY_GRADE join HR_PRELOAD_SAL_GRADE ON "
				+ " (HR_PRELOAD_SAL_GRADE.SAL_GRADE_INDEX = HR_SALARY_GRADE.SAL_GRADE_INDEX)"
				+ " where is_valid = 1 and IS_DEL=0"
				+ " and  (EFF_DATE_TO is null or eff_date_to >='"
				+ (new WebInterface()).getTodaysDate() + "')"
				+ " and (eff_date_fr is null or eff_date_fr <='"
				+ (new WebInterface()).getTodaysDate() + "') "
				+ " order by grade_name,SAL_RANGE_FR asc";

		try {
			rs = dbOP.executeQuery(strSQLQuery);
			while (rs.next()) {
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(CommonUtil.formatFloat(rs.getFloat(3), true));
				// getFloat returns 0 for SQL NULL, so a missing upper limit and a zero upper limit
				// are both stored as null.
				if (rs.getFloat(4) == 0f)
					vRetResult.addElement(null);
				else
					vRetResult.addElement(CommonUtil.formatFloat(rs.getFloat(4), true));
				vRetResult.addElement(rs.getString(5));
			}
			rs.close();

			return vRetResult;
		} catch (SQLException sqlE) {
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = "Error in sql Query : " + strSQLQuery;
			ErrorLog.logError("Error in SQLQuery", strErrorToLog,
					"HRInfoServiceRecord", "getSalaryGradeDetail(..)");
			sqlE.printStackTrace();

			System.out.println(strSQLQuery);

			return null;
		}

	}

	public Vector getSupervisorDetail(DBOperation dbOP,
			HttpServletRequest req, String strEmpIndex, String strCIndex,
			String strDIndex) {

		ResultSet rs = null;
		Vector vRetResult = new Vector();
		// Two elements per person: user_index, then "formatted name (ID number)". The list covers
		// valid users with a valid basic record, and the index and college or department arguments
		// are not applied to the query.
		String strSQLQuery = "select user_table.user_index, fname,mname,lname,ID_NUMBER "
				+ " from user_table "
				+ "join INFO_FACULTY_BASIC  on (INFO_FACULTY_BASIC.user_index = user_table.user_index) "
				+ " where INFO_FACULTY_BASIC.is_valid = 1 and  INFO_FACULTY_BASIC.is_del=0 and user_table.is_valid = 1 ";

		// Unless inc_res is given, people whose EXPIRE_DATE is today or earlier are left out. Any
		// non-empty inc_res includes them.
		if (req.getParameter("inc_res") == null
				|| req.getParameter("inc_res").length() == 0)
			strSQLQuery += " and (EXPIRE_DATE is null or EXPIRE_DATE >'"
					+ (new WebInterface()).getTodaysDate() + "')";

		strSQLQuery += " order by lname,fname,c_index";
		try {
			rs = dbOP.executeQuery(strSQLQuery);
			while (rs.next()) {
				vRetResult.addElement(rs.getString(1)); // index
				vRetResult.addElement(WebInterface.formatName(rs.getString(2), rs
						.getString(3), rs.getString(4), 4)
						+ " (" + rs.getString(5) + ")");
			}
			rs.close();

			return vRetResult;
		} catch (SQLException sqlE) {
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = "Error in sql Query : " + strSQLQuery;
			ErrorLog.logError("Error in SQLQuery", strErrorToLog,
					"HRInfoServiceRecord", "getSupervisorDetail(..)");
			sqlE.printStackTrace();

			System.out.println(strSQLQuery);

			return null;
		}
	}

	private boolean isBasicSalaryInSalGrade(DBOperation dbOP,
			String strSalGradeIndex, String strSalaryAmt) {
		String strSQLQuery = null;
		ResultSet rs = null;
		float fSalFr = 0f;
		float fSalTo = 0f;
		// parseFloat throws NumberFormatException on non-numeric input, and that exception is not
		// an SQLException, so it is not handled here.
		float fSal = Float.parseFloat(strSalaryAmt);
		strSQLQuery = "select SAL_RANGE_FR,SAL_RANGE_TO from HR_SALARY_GRADE "
				+ "where salary_index=" + strSalGradeIndex
				+ " and is_valid =1 and is_del=0";
		try {
			rs = dbOP.executeQuery(strSQLQuery);
			// If the grade row is missing, both bounds stay 0 and only a salary of exactly 0
			// passes. With a grade of 1000 to 2000, a salary of 2500 fails and the message quotes
			// "2500.0".
			if (rs.next()) {
				fSalFr = rs.getFloat(1);
				fSalTo = rs.getFloat(2);
			}
			rs.close();

			if (fSal < fSalFr || fSal > fSalTo) {
				strErrMsg = "Salary :" + Float.toString(fSal)
						+ " is not in the salary grade selected.";
				return false;
			}

			return true;
		} catch (SQLException sqlE) {
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = "Error in sql Query : " + strSQLQuery;
			ErrorLog.logError("Error in SQLQuery", strErrorToLog,
					"HRInfoServiceRecord", "getSupervisorDetail(..)");
			sqlE.printStackTrace();

			System.out.println(strSQLQuery);

			return false;
		}

	}

	public Vector operateOnEmployeeBenefit(DBOperation dbOP,
			HttpServletRequest req, int iAction, int iShowBenefitIncentive) {
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		int iRowUpdated = 0;

		String strAuthID = (String) req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null) {
			strErrMsg = "You have logged out. Please login again.";
			return null;
		}

		String strInfoIndex = WI.fillTextValue("info_index");
		// The empty if-body means only delete, edit-by-2 and view-one require info_index. Action 1
		// with a blank key passes, and action 2 with a blank key fails here.
		if (!(iAction == 0 || iAction == 3 || iAction == 2)
				|| strInfoIndex.length() != 0) {
		} else {
			strErrMsg = "Reference index is missing. Please try again";
			return null; 
		}
		
		//Delete
		if (iAction == 0) {
			// delete the benefit and its dependent benefit records.
			strSQLQuery = "update HR_INFO_BENEFIT_HIST set is_valid = 0,is_del=1,LAST_MODIFIED_DATE='"
					+ WI.getTodaysDate()
					+ "',LAST_MODIFIED_BY="
					+ strAuthID + " where info_index=" + toSQLNum(strInfoIndex);
			iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, (String) req.getSession(false).getAttribute("login_log_index"), "HR_INFO_BENEFIT_HIST", true);
			// Dependent records are handled only after the main row was soft-deleted. The row's
			// allowance index is read only when trans_index is 0, so deleting an incentive leaves
			// dependent rows untouched.
			if (iRowUpdated > 0) {
				strInfoIndex = dbOP.mapOneToOther("HR_INFO_BENEFIT_HIST",
						"INFO_INDEX", strInfoIndex, "allowance_index",
						" and trans_index=0");
				if (strInfoIndex != null) {
					// strInfoIndex now holds the allowance index. The subquery therefore reads
					// info_index from the request again to find the owning user.
					strSQLQuery = "update HR_INFO_DEP_BENEFIT set is_valid = 0, is_del=1,last_mod_date='"
							+ WI.getTodaysDate()
							+ "',last_mod_by="
							+ strAuthID
							+ " where benefit_index = " + strInfoIndex
							+ " and user_index = (select user_index from HR_INFO_BENEFIT_HIST where info_index = " + toSQLNum(WI.fillTextValue("info_index")) + ")";
					// The dependent update's row count is ignored, so success depends only on the
					// main update.
					dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
				}
			}

			if (iRowUpdated < 1) {
				strErrMsg = "Error in connection. Please try again.";
				String strErrorToLog = "Error in sql Query : " + strSQLQuery;
				ErrorLog.logError("Error in SQLQuery", strErrorToLog,
						"HRInfoServiceRecord", "operateOnEmployeeBenefit(..)");
				System.out.println(strSQLQuery);
				return null;
			}
			return new Vector();
		}

		// The employee lookup comes after delete, so delete needs only info_index and not an
		// employee id.
		String strEmpIndex = req.getParameter("emp_id");
		if (strEmpIndex == null || strEmpIndex.trim().length() == 0) {
			strEmpIndex = (String) req.getAttribute("emp_id");
			if (strEmpIndex == null || strEmpIndex.trim().length() == 0) {
				strErrMsg = "ID can't be empty.";
				return null;
			}
		}

		strEmpIndex = dbOP.mapUIDToUIndex(strEmpIndex);
		if (strEmpIndex == null) {
			strErrMsg = "Employee ID : "
					+ WI.fillTextValue("emp_id")
					+ " does not exist.";
			return null;
		}
		
		//Add & Edit
		if(iAction != 3 && iAction != 4 && iAction != 5) {
			// while editing and adding, I need to check some more information.
			String strValidDateFr = WI.fillTextValue("valid_fr");
			String strValidDateTo = WI.fillTextValue("valid_to");
			String strTransIndex = WI.fillTextValue("trans_index");
			String strAllowanceIndex = WI.fillTextValue("allowance_index");
			if (strTransIndex.length() == 0)
				strTransIndex = "0";// benefit
	
			if (strAllowanceIndex.length() == 0) {
				strErrMsg = "Please enter Allowance type.";
				return null;
			}
	
			if (strValidDateFr.length() == 0) {
				strErrMsg = "Please enter a valid date from value.";
				return null;
			}
			strValidDateFr = ConversionTable.convertTOSQLDateFormat(strValidDateFr);
			// A blank end date becomes null, so the record is open-ended and is picked up by the
			// current view (action 5).
			if (strValidDateTo.length() == 0)
				strValidDateTo = null;
			else
				strValidDateTo = ConversionTable.convertTOSQLDateFormat(strValidDateTo);

			// Action 1 inserts a new history row for the resolved employee. trans_index defaults
			// to "0" when blank.
			if (iAction == 1) {
				strSQLQuery = "insert into HR_INFO_BENEFIT_HIST (USER_INDEX,ALLOWANCE_INDEX,"
						+ "VALIDITY_DATE_FR,VALIDITY_DATE_TO,TRANS_INDEX,CREATE_DATE,ENCODED_BY) values ("
						+ strEmpIndex
						+ ","
						+ strAllowanceIndex
						+ ",'"
						+ strValidDateFr
						+ "',"
						+ WI.getInsertValueForDB(strValidDateTo, true, null)
						+ ","
						+ strTransIndex
						+ ",'"
						+ WI.getTodaysDate() + "'," + strAuthID + ")";
				iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);

			} else {// Edit
				// The edit changes only the allowance and the dates. trans_index and the owner are
				// left as stored.
				strSQLQuery = "update HR_INFO_BENEFIT_HIST set ALLOWANCE_INDEX = "
						+ strAllowanceIndex
						+ ",validity_date_fr='"
						+ strValidDateFr
						+ "',validity_date_to="
						+ WI.getInsertValueForDB(strValidDateTo, true, null)
						+ ",LAST_MODIFIED_DATE='"
						+ WI.getTodaysDate() + "',LAST_MODIFIED_BY=" + strAuthID 
						+ " where info_index= " + strInfoIndex;
				iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			} 
			
			if(iRowUpdated < 1) {
				strErrMsg = "Error in connection. Please try again.";
				String strErrorToLog = "Error in sql Query : " + strSQLQuery;
				ErrorLog.logError("Error in SQLQuery", strErrorToLog,
						"HRInfoServiceRecord", "operateOnEmployeeBenefit(..)");
				System.out.println(strSQLQuery);
				return null;
			}
			return new Vector();
		}

		// Only actions 3, 4 and 5 reach this point, because every other code returned above. Each
		// row becomes 10 elements, and offset 4 is the SUB_TYPE name that operateOnCurrentSR joins
		// for display.
		strSQLQuery = "select HR_INFO_BENEFIT_HIST.info_index,allowance_index,HR_INFO_BENEFIT_HIST.VALIDITY_DATE_FR,HR_INFO_BENEFIT_HIST.VALIDITY_DATE_TO, "
				+ " SUB_TYPE,HR_INFO_BENEFIT_HIST.trans_index, BENEFIT_NATURE "
				+ ", COVERAGE, COVERAGE_UNIT "
				+ " from HR_INFO_BENEFIT_HIST join HR_BENEFIT_INCENTIVE "
				+ " on (HR_BENEFIT_INCENTIVE.benefit_index = HR_INFO_BENEFIT_HIST.allowance_index) "
				+ " where HR_INFO_BENEFIT_HIST.is_valid = 1 and HR_INFO_BENEFIT_HIST.is_del = 0 and user_index = "
				+ strEmpIndex;

		if (iAction == 5)
			strSQLQuery += " and (HR_INFO_BENEFIT_HIST.VALIDITY_DATE_TO is null or "
					+ " hr_info_benefit_hist.validity_date_to >= '"
					+ WI.getTodaysDate() + "')";
		if (iAction == 3)
			strSQLQuery += " and HR_INFO_BENEFIT_HIST.info_index = "
					+ toSQLNum(strInfoIndex);
		// Expired means a non-null end date before today, which is the exact complement of the
		// action-5 filter.
		if (iAction == 4) {
			strSQLQuery += " and (HR_INFO_BENEFIT_HIST.VALIDITY_DATE_TO is not null"
					+ " and  hr_info_benefit_hist.validity_date_to < '"
					+ WI.getTodaysDate() + "')";
		}

		if (iShowBenefitIncentive != 2)
			strSQLQuery += " and HR_INFO_BENEFIT_HIST.trans_index = "
					+ Integer.toString(iShowBenefitIncentive);

		// When operateOnCurrentSR has set the date-window condition, it is appended to this query
		// as-is. It stays in effect for any later call that uses the same request.
		if (req.getAttribute("additional_con") != null)
			strSQLQuery += (String) req.getAttribute("additional_con");

		strSQLQuery += " order by HR_INFO_BENEFIT_HIST.trans_index,HR_INFO_BENEFIT_HIST.VALIDITY_DATE_FR,BENEFIT_TYPE_INDEX";

		try {
			rs = dbOP.executeQuery(strSQLQuery);

			// Stored numeric codes index these arrays. The coverage unit must be 0 to 5 and the
			// benefit nature 0 to 2.
			String[] astrConvertToCovUnit = { "DAYS", "%", "CASH",
					"TEACHING LOAD UNIT", "TEACHING HOUR UNIT",
					"EMPLOYEE CURRENT LOAD HOUR" };
			String[] astrConvertToBenNature = { "Accumulated",
					"Convertible to Cash", "Non accumulated" };

			while (rs.next()) {
				// HR_INFO_BENEFIT_HIST.info_index,allowance_index,
				// HR_INFO_BENEFIT_HIST.VALIDITY_DATE_FR,HR_INFO_BENEFIT_HIST.VALIDITY_DATE_TO,
				// SUB_TYPE,HR_INFO_BENEFIT_HIST.trans_index
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(ConversionTable
						.convertMMDDYYYY(rs.getDate(3))); // date from
				if (rs.getDate(4) == null)
					vRetResult.addElement(null); // date to.
				else
					vRetResult.addElement(ConversionTable
							.convertMMDDYYYY(rs.getDate(4))); // date to
				vRetResult.addElement(rs.getString(5));
				vRetResult.addElement(rs.getString(6));

				// start additional info.
				vRetResult.addElement(rs.getString(7));
				vRetResult.addElement(rs.getString(8));// coverage
				vRetResult.addElement(rs.getString(9));// coverage unit.
				// coverage description.
				vRetResult.addElement("Coverage : " + rs.getString(8) + " "
						+ (astrConvertToCovUnit[rs.getInt(9)]) + " ("
						+ (astrConvertToBenNature[rs.getInt(7)]) + ")");
			}
			rs.close();

			// An empty result still returns a non-null empty Vector. Callers in this class treat
			// that as success, with this message left in strErrMsg.
			if (vRetResult.size() == 0)
				strErrMsg = "Information not yet created.";

			return vRetResult;
		} catch (SQLException sqlE) {
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = "Error in sql Query : " + strSQLQuery;
			ErrorLog.logError("Error in SQLQuery", strErrorToLog,
					"HRInfoServiceRecord", "operateOnEmployeeBenefit(..)");
			sqlE.printStackTrace();

			System.out.println(strSQLQuery);

			return null;
		}

	}

	// is_benefit, benefit_index, sub_type are returned per entry.
	public Vector getListOfEligibleBenefitIncentive(DBOperation dbOP,
			String strUserIndex, boolean bolShowAll) {

		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();

		// Three elements per entry. The filtered list drops any benefit the user already holds
		// with no end date, and any benefit listed for the user in hr_benefit_restrict. Unlike
		// operateOnEmployeeBenefit, an empty list returns null.
		if (bolShowAll)
			strSQLQuery = "select is_benefit,benefit_index,sub_type"
					+ " from hr_benefit_incentive "
					+ " where is_valid = 1 and is_del = 0 "
					+ " order by is_benefit, benefit_type_index, sub_type";
		else
			strSQLQuery = "select is_benefit, benefit_index, sub_type"
					+ " from hr_benefit_incentive "
					+ " where is_valid = 1 and is_del = 0 "
					+ " and not exists (select allowance_index from hr_info_benefit_hist  "
					+ "   where is_valid = 1 and is_del = 0 and user_index = "
					+ strUserIndex
					+ "   and benefit_index = allowance_index "
					+ "and validity_date_to is null) "
					+ " and not exists (select * from hr_benefit_restrict "
					+ "   where user_index = " + strUserIndex
					+ "   and hr_benefit_incentive.benefit_index = hr_benefit_restrict.benefit_index) "
					+ " order by is_benefit, benefit_type_index, sub_type";

		try {
			rs = dbOP.executeQuery(strSQLQuery);
			while (rs.next()) {
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
			}
			rs.close();
			if (vRetResult.size() == 0) {
				strErrMsg = "Benefit/Incentive information not found.";
				return null;
			}

			return vRetResult;
		} catch (SQLException sqlE) {
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = "Error in sql Query : " + strSQLQuery;
			ErrorLog.logError("Error in SQLQuery", strErrorToLog,
					"HRInfoServiceRecord",
					"getListOfEligibleBenefitIncentive(..)");
			System.out.println(strSQLQuery);
			sqlE.printStackTrace();
			return null;
		}
	}

	// SR additional responsibility; only delete is handled.
	public Vector operateOnSRecAddlResponsibility(DBOperation dbOP,
			HttpServletRequest req, int iAction) {
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();

		WebInterface WI = new WebInterface(req);

		String strAuthID = (String) req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}

		String strInfoIndex = WI.fillTextValue("info_index");
		String strSRMainIndex = WI.fillTextValue("sr_index");
		// sr_index is required for every action, including delete, even though the delete
		// statement does not use it.
		if (strSRMainIndex.length() == 0) {
			strErrMsg = "Service Record main reference information is missing.";
			return null;
		}
		if (strInfoIndex.length() == 0
				&& (iAction == 2 || iAction == 3 || iAction == 0)) {
			strErrMsg = "Reference index to modify information is missing.";
			return null;
		}

		if (iAction == 0) {
			strSQLQuery = "update HR_INFO_SER_RCD_ADDL set is_valid = 0 , is_del = 1, LAST_MODIFIED_DATE='"
					+ WI.getTodaysDate()
					+ "',LAST_MODIFIED_BY="
					+ strAuthID
					+ " where SR_ADDL_INDEX = " + toSQLNum(strInfoIndex);
			if (dbOP.executeUpdateWithTrans(strSQLQuery,
					(String) req.getSession(false).getAttribute("login_log_index"),
					"HR_INFO_SER_RCD_ADDL", true) < 1) {
				strErrMsg = "Error in connection. Please try again.";
				String strErrorToLog = "Error in sql Query : " + strSQLQuery;
				ErrorLog.logError("Error in SQLQuery", strErrorToLog,
						"HRInfoServiceRecord",
						"getListOfEligibleBenefitIncentive(..)");
				System.out.println(strSQLQuery);

				return null;
			}

			return new Vector();
		}

		// Any action other than 0 returns null without setting a new message, so strErrMsg keeps
		// whatever an earlier call left there.
		return null;
	}

}
