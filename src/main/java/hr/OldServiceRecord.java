/*
 * Reads and writes a faculty member's old service records (HR_SREC_OLD, one row per school year
 * and term) and the subjects attached to them (HR_SREC_OLD_DTL) through the single entry point
 * operateOnOldServiceRecord. Each call first checks the session user and resolves the employee ID
 * from the request. It then branches on iAction to validate fields and run the matching SELECT,
 * INSERT or UPDATE. Results come back as flat Vectors with a fixed number of values per row, and
 * any failure returns null after storing a message that getErrMsg exposes. Actions 6 and 7 also
 * merge in load computed from faculty_load through a temporary table that is dropped before
 * returning.
 */
package hr;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.CommonUtil;
import utility.ConversionTable;
import utility.CreateTable;
import utility.DBOperation;
import utility.ErrorLog;
import utility.WebInterface;

public class OldServiceRecord {
	/**
	 * Message from the most recent failed call; it is never cleared on success, so read it only
	 * after operateOnOldServiceRecord returns null.
	 */
	private String strErrMsg = null;
	
	public String getErrMsg(){
		return strErrMsg;
	}
	
	/**
	 * Accepts an optional minus sign, digits and an optional fraction, e.g. "2023", "-1", "4.5";
	 * rejects null, empty, ".5" and "1e3". Used to validate the numeric request fields before they
	 * are placed unquoted into SQL text.
	 */
	private static boolean isNum(String strVal) {
		return strVal != null && strVal.matches("-?\\d+(\\.\\d+)?");
	}
	/**
	* iAction = 0 delete this info
	* iAction = 1 add/edit
	* iAction = 3 view all info.
	* iAction = 4 view sy sem.
	* iAction = 5 = add sub screen, 
	* iAction = 6 view sub 
	* iAction = 7 show all load
	**/
	public Vector operateOnOldServiceRecord(DBOperation dbOP, HttpServletRequest req, int iAction) {
		// Returns null on any failure. Otherwise it returns 7 values per record for actions 3 and
		// 4, 10 values per row for actions 6 and 7, and an empty Vector for actions 0, 1 and 5 on
		// success.
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		int iRowUpdated = 0;
		
		// The session is looked up without creating one; a missing session or userIndex attribute
		// means no logged-in user. The userIndex value is later written as ENCODED_BY or
		// LAST_MODIFIED_BY.
		String strAuthID = req.getSession(false) == null ? null : (String) req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null) {
			strErrMsg = "You are already logged out.Please login again.";
			return null;
		}

		//I have to get emp id here.
		String strRecIndex = null;
		
		String strInfoIndex = WI.fillTextValue("info_index");
		// View-one (3) and delete (0) need a numeric info_index; add/edit checks it separately
		// because an empty value there means insert.
		if ((iAction == 3 || iAction == 0) && !isNum(strInfoIndex)) {
			strErrMsg = "No record found";
			return null;
		}

		String strSYFrom = WI.fillTextValue("sy_from");
		String strSYTo = WI.fillTextValue("sy_to");
		String strSemester = WI.fillTextValue("semester");
		
		// A request attribute is consulted only when the emp_id parameter is missing or blank.
		String strEmpIndex = req.getParameter("emp_id");
		if(strEmpIndex == null || strEmpIndex.trim().length() == 0){
			strEmpIndex = (String)req.getAttribute("emp_id");
			if (strEmpIndex == null || strEmpIndex.trim().length() == 0) {
				strErrMsg = "ID can't be empty.";
				return null;
			}
		}
		
		// From here on strEmpIndex holds the internal user index, not the typed ID; a null from
		// the mapping means no such employee.
		strEmpIndex = dbOP.mapUIDToUIndex(strEmpIndex);
		if (strEmpIndex == null) {
			strErrMsg = "Employee : " + WI.fillTextValue("emp_id") + "does not exist"; 
			return null;
		}

		if (iAction == 3 || iAction == 4) {
			if (!isNum(strSYFrom) || !isNum(strSYTo) ||
					!isNum(strSemester)) {
				strErrMsg = "School Year/Term cannot be empty";
				return null;
			}
			
			// Action 3 narrows to one record; action 4 returns every valid record of that employee
			// for the given term.
			if (iAction == 3) 
				strSQLQuery = " AND SR_INDEX = " + strInfoIndex;
			else 
				strSQLQuery = "";
				
			strSQLQuery = "select SR_INDEX, USER_INDEX, SY_FROM, SY_TO, SEMESTER, TOTAL_LOAD,SERVICE_CREDIT " +
				"FROM HR_SREC_OLD WHERE " +
				"SY_FROM = " + strSYFrom + 
				" AND SY_TO = " + strSYTo + " AND SEMESTER = " + strSemester +
				" AND USER_INDEX = " + strEmpIndex + " AND IS_VALID = 1 AND IS_DEL = 0 " + strSQLQuery;
			try {
					rs = dbOP.executeQuery(strSQLQuery);
					// Each record adds 7 values in column order, with service credit formatted by
					// CommonUtil.formatFloat, so callers step through the Vector by 7.
					while (rs.next()) {
						vRetResult.addElement(rs.getString(1));
						vRetResult.addElement(rs.getString(2));
						vRetResult.addElement(rs.getString(3));
						vRetResult.addElement(rs.getString(4));
						vRetResult.addElement(rs.getString(5));
						vRetResult.addElement(rs.getString(6));
						vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(7),true));
					}
					rs.close();
					
					// An empty result is reported as a failure (null), not as an empty Vector.
					if (vRetResult.size() == 0) {
						strErrMsg = " No service record found.";
						return null;
					}
			}
			catch (SQLException sqlE) {
					strErrMsg = "Error in Connection. Please try again.";
					//log the error.... 
					String strErrorToLog = "Error in sql Query : " + strSQLQuery;
					ErrorLog.logError("Error in SQLQuery", strErrorToLog, "OldServiceRecord.java", "operateOnOldServiceRecord(..)");
					System.out.println(strSQLQuery);
					sqlE.printStackTrace();
					return null;
			}
		}
		else if (iAction == 1) { //add/edit
			if (!isNum(strSYFrom) || !isNum(strSYTo) ||
					!isNum(strSemester)) {
				strErrMsg = "School Year/Term cannot be empty";
				return null;
			}

			String strTotalLoad = WI.fillTextValue("total_load");
			if (!isNum(strTotalLoad)) {
				strErrMsg = "Total load required.";
				return null;
			}
			
			String strServiceCredit = WI.fillTextValue("service_credit");
			if(!isNum(strServiceCredit)) {
				strErrMsg = " Service Credit required";
				return null;
			}

			if (strInfoIndex.length() > 0 && !isNum(strInfoIndex)) {
				strErrMsg = "No record found";
				return null;
			}
			//I have to check if record exists
			strSQLQuery = "SELECT SR_INDEX FROM HR_SREC_OLD WHERE  " +
				"SY_FROM = " + strSYFrom + " AND SY_TO = " + strSYTo + " AND " +
				"SEMESTER = " + strSemester + " AND USER_INDEX = " + strEmpIndex;
			// Looks for an existing row with the same employee, year and term, regardless of
			// IS_VALID or IS_DEL. A hit replaces any submitted info_index, so saving an existing
			// term edits that row. Example: info_index "" with no row gives an INSERT; info_index
			// "" with row 12 found gives an UPDATE of SR_INDEX 12.
			try {
				rs = dbOP.executeQuery(strSQLQuery);

				if (rs.next()) 
					strInfoIndex = rs.getString(1);
				
				rs.close();
				
				
				if (strInfoIndex.length() == 0) {
					strSQLQuery = "INSERT INTO HR_SREC_OLD (USER_INDEX, SY_FROM,  " +
						"SY_TO, SEMESTER, TOTAL_LOAD, CREATE_DATE, ENCODED_BY, SERVICE_CREDIT) " +
						" VALUES (" + strEmpIndex + ", " + strSYFrom + ", " + strSYTo + ", " + strSemester + ", " +
						strTotalLoad + ", '" + WI.getTodaysDate() + "', " + strAuthID + ","+strServiceCredit+")";
					// This insert passes null, null and false to executeUpdateWithTrans, while the
					// update below passes the session's login_log_index, the table name and true.
					iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
				}
				else {
					strSQLQuery = "UPDATE HR_SREC_OLD SET  SY_FROM = " + strSYFrom + 
						" , SY_TO = " + strSYTo + " , SEMESTER = " + strSemester + 
						" , TOTAL_LOAD = " + strTotalLoad + 
						" , LAST_MODIFIED_BY = " + strAuthID + 
						" , LAST_MODIFIED_DATE = '" + WI.getTodaysDate() + "' " +
						" , SERVICE_CREDIT = "+strServiceCredit+"" +
						" WHERE SR_INDEX = " + strInfoIndex;
					iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, (String)req.getSession(false).getAttribute("login_log_index"), "HR_SREC_OLD", true);
				}
				
				// Zero affected rows is turned into an SQLException so it shares the logging and
				// null return of a database error.
				if (iRowUpdated < 1) 
					throw new SQLException();
			}
			catch (SQLException sqlE) {
					strErrMsg = "Error in Connection. Please try again.";
					//log the error.... 
					String strErrorToLog = "Error in sql Query : " + strSQLQuery;
					ErrorLog.logError("Error in SQLQuery", strErrorToLog, "OldServiceRecord.java", "operateOnOldServiceRecord(..)");
					System.out.println(strSQLQuery);
					sqlE.printStackTrace();
					return null;
			}
		}
		
		// Action 0 soft-deletes one subject row in HR_SREC_OLD_DTL, matched by SR_DETAIL_INDEX, by
		// setting IS_VALID = 0 and IS_DEL = 1; the term row in HR_SREC_OLD is left untouched.
		if (iAction == 0) {  //remove this info.
			strSQLQuery = "UPDATE HR_SREC_OLD_DTL SET IS_VALID = 0, IS_DEL = 1, "
			+ "LAST_MODIFIED_DATE = '" + WI.getTodaysDate() + "', LAST_MODIFIED_BY = " + strAuthID + 
			" WHERE SR_DETAIL_INDEX = " + strInfoIndex;
			
			iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, (String)req.getSession(false).getAttribute("login_log_index"), "HR_SREC_OLD_DTL", true);
			if (iRowUpdated < 1) {
					strErrMsg = "Error in Connection. Please try again.";
					//log the error.... 
					String strErrorToLog = "Error in sql Query : " + strSQLQuery;
					ErrorLog.logError("Error in SQLQuery", strErrorToLog, "OldServiceRecord.java", "operateOnOldServiceRecord(..)");
					System.out.println(strSQLQuery);
					return null;
			}
			
			return vRetResult;
		}
		
		// Actions 5 and 7 need the parent SR_INDEX. It is taken from the rec_index field or,
		// failing that, a request attribute, and the value used must be numeric.
		if (iAction == 5 || iAction == 7) {
			strRecIndex = WI.fillTextValue("rec_index");
			if (!isNum(strRecIndex)) {
				strRecIndex = (String)req.getAttribute("rec_index");
				if (!isNum(strRecIndex)) {
					strErrMsg = "No service record found";
					return null;
				}			
			}
		}
		if (iAction == 5) { //add subjects to old record	- faculty loading
			String strSubIndex = null;
			// A typed subject code takes precedence and is stored as a quoted literal with single
			// quotes doubled; otherwise a numeric sub_index is required. Whichever variable stays
			// null is concatenated as the text null, which the INSERT reads as SQL NULL, so each
			// detail row carries either SUB_INDEX or SUB_CODE.
			String strSubCode = WI.getStrValue(WI.fillTextValue("sub_code"), null);

			if (strSubCode == null) {
				strSubIndex = WI.fillTextValue("sub_index");
				if (!isNum(strSubIndex)) {
					strErrMsg = "Please enter subject.";
					return null;
				}
			}
			else 
				strSubCode = "'" + ConversionTable.replaceString(strSubCode, "'", "''") + "'";

			
			strSQLQuery = "INSERT INTO HR_SREC_OLD_DTL (SR_INDEX, SUB_INDEX, SUB_CODE, ENCODED_BY, CREATE_DATE) " + 
				" VALUES (" + strRecIndex + ", " + strSubIndex + ", " + strSubCode + ", " + strAuthID + 
					", '" + WI.getTodaysDate() + "')";

			iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			if (iRowUpdated < 1) {
					strErrMsg = "Error in Connection. Please try again.";
					//log the error.... 
					String strErrorToLog = "Error in sql Query : " + strSQLQuery;
					ErrorLog.logError("Error in SQLQuery", strErrorToLog, "OldServiceRecord.java", "operateOnOldServiceRecord(..)");
					System.out.println(strSQLQuery);
					return null;
			}
			return vRetResult;
		}
		// Action 6 lists every valid record with its subjects for the employee; action 7 limits
		// that to the record given by rec_index. Because HR_SREC_OLD_DTL.IS_VALID = 1 is tested in
		// the WHERE clause, a record with no subject rows drops out of the left join.
		if (iAction == 6 || iAction == 7) { //show sub's
			if (iAction == 7)
				strSQLQuery = " AND HR_SREC_OLD.SR_INDEX = "+strRecIndex;
			else
				strSQLQuery = "";
				
	
			// The temporary table collects load per school year and term from faculty_load. The
			// early return, the normal path and the catch block each drop it.
			CreateTable ct =  new CreateTable(); 		
			String strTempTable = ct.createUniqueTable(dbOP, 
				"(offering_sy_from_ smallint, "+
				" offering_sy_to_ smallint, "+
				" offering_sem_ tinyint, "+
				" total_load_ float,service_credit float)");
			if(strTempTable == null){
				strErrMsg = " Unable to create temporary storage. Please contact admin";
				return null;
			}	

			strSQLQuery = " SELECT SR_DETAIL_INDEX, HR_SREC_OLD.SR_INDEX, SY_FROM, SY_TO, SEMESTER, TOTAL_LOAD, " +
				" HR_SREC_OLD_DTL.SUB_INDEX,HR_SREC_OLD_DTL.SUB_CODE, SUBJECT.SUB_CODE,SERVICE_CREDIT "+
				" FROM HR_SREC_OLD " + 
				" LEFT JOIN HR_SREC_OLD_DTL ON (HR_SREC_OLD_DTL.SR_INDEX = HR_SREC_OLD.SR_INDEX) " + 
				" LEFT JOIN SUBJECT ON (SUBJECT.SUB_INDEX = HR_SREC_OLD_DTL.SUB_INDEX) " +
				" WHERE HR_SREC_OLD_DTL.IS_VALID = 1 AND HR_SREC_OLD.IS_VALID = 1 " + 
				" AND HR_SREC_OLD.USER_INDEX = " + strEmpIndex + strSQLQuery +
				" ORDER BY HR_SREC_OLD.SR_INDEX";

			try {
					rs = dbOP.executeQuery(strSQLQuery);
	
					// Stored rows add 10 values: detail index, record index, year from, year to,
					// term, total load, detail SUB_INDEX, detail SUB_CODE, the subject table's
					// code and formatted service credit. Rows built from faculty load below use
					// the same 10-slot layout.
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
						vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(10),true));
					}
					rs.close();
					String strYearCon = "";
					// For action 7, a complete year and term restricts the faculty-load summary to
					// that term. Without them, an empty stored result ends the call with "No Load
					// found"; a non-empty one lets the summary cover every term.
					if(iAction == 7){
						if(isNum(strSYFrom) && isNum(strSYTo) && isNum(strSemester)){
							strYearCon = " and offering_sy_from = "+strSYFrom+
								" and offering_sy_to = "+strSYTo+" and offering_sem = "+strSemester;	
						}else if(vRetResult.size() == 0){
							strErrMsg = " No Load found";
							ct.dropUniqueTable(dbOP, strTempTable);
							return null;	
						}
					}
					
					// Sums positive LOAD_UNIT per offering year and term for the employee, with
					// service credit starting null. Only a negative return counts as failure, so
					// inserting zero rows is accepted.
					strSQLQuery = 
					" insert into "+strTempTable+" select offering_sy_from, offering_sy_to, offering_sem, "+
					"sum(LOAD_UNIT),null"+
					" from faculty_load join e_sub_section "+	
					" on (faculty_load.sub_sec_Index = e_sub_section.sub_sec_index ) "+	
					" where user_Index = "+strEmpIndex+
					" and LOAD_UNIT > 0 and faculty_load.is_del = 0 "+	
					" and e_sub_section.is_del = 0 "+strYearCon+" group by offering_sy_from, offering_sy_to, offering_sem ";
					if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false)<0)
							throw new SQLException();
					
					// Copies service credit from the employee's valid stored record with the same
					// starting year and term; the subquery does not compare the ending year, and
					// terms without a stored record keep null.
					strSQLQuery = " update "+strTempTable+" set service_credit  = "+
						"(select service_credit from HR_SREC_OLD where HR_SREC_OLD.sy_from = "+
						strTempTable+".offering_sy_from_ and hr_srec_old.semester="+strTempTable+
						".offering_sem_ and user_index = "+strEmpIndex+" and is_valid = 1 and is_del = 0)";
					
					if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false)<0)
							throw new SQLException();
					
					// Lists each subject the employee is loaded on in each summarized term. Rows
					// are ordered by year and semester_sequence.sem_order, so one term's rows
					// arrive together for the grouping loop below. The literal null fills the slot
					// that holds the detail SUB_CODE in stored rows.
					strSQLQuery = "select offering_sy_from_, offering_sy_to_,offering_sem_,  total_load_,subject.sub_index, null, sub_code,service_credit from "+strTempTable+
						" join e_sub_section on ("+strTempTable+".offering_sy_from_ = e_sub_section.offering_sy_from) "+
						" join subject on (subject.sub_index = e_sub_section.sub_index) "+
						" join semester_sequence  " +
						" on (e_sub_section.offering_sem = semester_sequence.SEMESTER_VAL)  "+
						" where offering_sy_to_ = offering_sy_to and offering_sem_ = offering_sem "+
						" and exists (select e_sub_section.sub_sec_index from faculty_load  "+
						" where faculty_load.sub_sec_index = e_sub_section.sub_sec_index  "+
						" and user_index =  "+strEmpIndex+" and faculty_load.is_del = 0)"+
						" and e_sub_section.is_del = 0  "+
						" order by offering_sy_from_, offering_sy_to_, sem_order ";
						
					String strCurrSYFrom = "";
					String strSem = "";
					String strSubCode = "";
					// Pseudo record index for faculty-load groups: the first term keeps -1 and
					// each later term gets one less, e.g. three terms give -1, -2, -3. The detail
					// index slot is always "-1".
					int iSRIndex = -1;
					
					Vector vSemestralLoad = new Vector();
					rs = dbOP.executeQuery(strSQLQuery);
					// The first row seeds the current term. Within a term, a subject code already
					// added is skipped; a change of year-from or term clears the seen list and
					// starts a new group. Example: rows (2020, 1, MATH1), (2020, 1, MATH1), (2020,
					// 2, ENG1) yield MATH1 under -1 and ENG1 under -2.
					while(rs.next()){
						if(strCurrSYFrom.length() == 0){							
							strCurrSYFrom = rs.getString(1);
							strSem = rs.getString(3);	
						}
						if(strCurrSYFrom.equals(rs.getString(1)) && strSem.equals(rs.getString(3))){
							strSubCode = rs.getString(7);
							if(vSemestralLoad.indexOf(strSubCode) != -1)
								continue;
							
							vSemestralLoad.addElement(strSubCode);
							
							vRetResult.addElement("-1");
							vRetResult.addElement(Integer.toString(iSRIndex));
							vRetResult.addElement(rs.getString(1));
							vRetResult.addElement(rs.getString(2));
							vRetResult.addElement(strSem);
							vRetResult.addElement(rs.getString(4));							
							vRetResult.addElement(rs.getString(5));
							vRetResult.addElement(rs.getString(6));
							vRetResult.addElement(rs.getString(7));
							// Service credit is appended as the raw column string, unlike the
							// formatted value used for stored rows.
							vRetResult.addElement(rs.getString(8));
							
						}else{
							strCurrSYFrom = rs.getString(1);
							strSem = rs.getString(3);
							vSemestralLoad.clear();
							--iSRIndex;
							strSubCode = rs.getString(7);
							vSemestralLoad.addElement(strSubCode);
							vRetResult.addElement("-1");
							vRetResult.addElement(Integer.toString(iSRIndex));
							vRetResult.addElement(rs.getString(1));
							vRetResult.addElement(rs.getString(2));
							vRetResult.addElement(rs.getString(3));
							vRetResult.addElement(rs.getString(4));
							vRetResult.addElement(rs.getString(5));
							vRetResult.addElement(rs.getString(6));
							vRetResult.addElement(rs.getString(7));
							vRetResult.addElement(rs.getString(8));
							
							
						}
					}
					rs.close();
					ct.dropUniqueTable(dbOP, strTempTable);
					// With no stored rows and no faculty load the call fails rather than returning
					// an empty Vector.
					if (vRetResult.size() == 0) {
						strErrMsg = " No Service Record";
						return null;				
					}
			}
			catch (SQLException sqlE) {
					ct.dropUniqueTable(dbOP, strTempTable);
					strErrMsg = "Error in Connection. Please try again.";
					//log the error.... 
					String strErrorToLog = "Error in sql Query : " + strSQLQuery;
					ErrorLog.logError("Error in SQLQuery", strErrorToLog, "OldServiceRecord.java", "operateOnOldServiceRecord(..)");
					System.out.println(strSQLQuery);
					sqlE.printStackTrace();
					return null;
			}

			
							
		}
		// Reached by actions 1, 3, 4, 6 and 7, and by any unlisted action code, which gets an
		// empty Vector once the session and employee checks pass.
		return vRetResult;
	}
	
}
