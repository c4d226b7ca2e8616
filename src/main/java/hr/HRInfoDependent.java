/*
 * Runs add, edit, soft delete and list operations for an employee's dependents, the benefits
 * granted to those dependents, and spouse/child records, all driven by request parameters and an
 * integer action code. Each public method checks the session's userIndex, resolves the employee
 * from the emp_id parameter (or request attribute) through DBOperation.mapUIDToUIndex, then builds
 * SQL text by concatenation and runs it through the supplied DBOperation. Deletes never remove
 * rows; they set is_del and clear is_valid, and every read filters on those flags. A failure
 * returns null and leaves a message in strErrMsg, which callers read through getErrMsg after the
 * call; success on a write returns an empty Vector, and a read returns a flat Vector with a fixed
 * number of elements per row.
 */
package hr;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.CommonUtil;
import utility.ConversionTable;
import utility.DBOperation;
import utility.ErrorLog;
import utility.WebInterface;

/**
 * One instance holds the message of the latest failed call, so the same object should not be
 * shared between concurrent requests if getErrMsg is to match the call that set it.
 */
public class HRInfoDependent {
	/**
	 * Set only on failure or empty results and never reset at the start of a call, so a message
	 * from an earlier call can still be present after a later call succeeds.
	 */
	private String strErrMsg;

	public HRInfoDependent() {
		strErrMsg = null;
	}

	public String getErrMsg() {
		return strErrMsg;
	}

	/**
	 * Leaves null and strings made only of digits with an optional leading minus (including the
	 * empty string) untouched, so they can be placed in SQL as numbers; anything else becomes a
	 * quoted literal with single quotes doubled. Example: "15" stays 15, while "ab'c" becomes
	 * 'ab''c'. Because "" passes through as "", callers can still test length() == 0 afterwards to
	 * detect a missing value.
	 */
	private String toSQLNum(String strVal) {
		// digits pass as they are; any other text goes as a quoted literal
		if (strVal == null || strVal.matches("-?\\d*"))
			return strVal;
		return "'" + ConversionTable.replaceString(strVal, "'", "''") + "'";
	}

	/**
	 * Action codes: 0 soft delete, 1 create, 3 view one record, 4 view all of the employee's
	 * dependents; every other value reaches the edit branch. Checks run in a fixed order (login,
	 * info_index for 0/2/3, employee id, employee lookup), and the first failing check decides the
	 * message.
	 */
	public Vector operateOnDependent(DBOperation dbOP, HttpServletRequest req,
			int iAction) {
		// returns the dependent list when iAction = 3 / 4, an empty vector when create / edit / delete succeeds
		// info_index is required when iAction = 0 / 2 / 3

		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();

		
		// WebInterface wraps the request; its fillTextValue reads parameters, and each result is
		// passed through toSQLNum before any numeric use in SQL.
		WebInterface WI = new WebInterface(req);
		
		// Passed to executeUpdateWithTrans on edit and delete together with the table name, while
		// create passes nulls instead.
		String strLoginLogIndex = (String)req.getSession(false).getAttribute("login_log_index");
		
		String strAuthID = (String) req.getSession(false).getAttribute(
				"userIndex");
		if (strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}

		// Read before the action is known so the same value serves delete, edit and view-one.
		String strInfoIndex = toSQLNum(WI.fillTextValue("info_index"));
		if (strInfoIndex.length() == 0 && (iAction == 2 || iAction == 3 || iAction == 0)) {
			strErrMsg = "Refrence to change information is missing.";
			return null;
		}

		// get the user index here.
		String strEmpIndex = req.getParameter("emp_id");
		// The request parameter wins; the request attribute is only a fallback, for a caller that
		// forwards to this code with the id set as an attribute.
		if (strEmpIndex == null || strEmpIndex.trim().length() == 0) {
			strEmpIndex = (String) req.getAttribute("emp_id");
			if (strEmpIndex == null || strEmpIndex.trim().length() == 0) {
				strErrMsg = "ID can't be empty.";
				return null;
			}
		}
		// Turns the id typed on screen into the internal user index used by every query below;
		// null means no such employee, and the message then echoes the raw parameter.
		strEmpIndex = dbOP.mapUIDToUIndex(strEmpIndex);
		if (strEmpIndex == null) {
			strErrMsg = "Employee ID : " + WI.fillTextValue("emp_id")
					+ " does not exist.";
			return null;
		}

		if (iAction == 0) {
			// delete dependent
			
			// mark the record as deleted.
			strSQLQuery = "update HR_INFO_DEPENDENT set is_valid = 0, is_del=1,last_mod_by="+strAuthID+",last_mod_date='"+WI.getTodaysDate()+"' where DEPENDENT_INDEX = "
					+ strInfoIndex;

			// Only a count of at least one updated row counts as success, so a DEPENDENT_INDEX
			// that matches no row is reported as a connection error.
			if (dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex, "HR_INFO_DEPENDENT", true) < 1) {
				strErrMsg = "Error in connection. Please try again.";
				String strErrorToLog = "Error in sql Query : " + strSQLQuery;
				ErrorLog.logError("Error in SQLQuery", strErrorToLog,
						"HRInfoDependent", "operateOnDependent(..)");
				System.out.println(strSQLQuery);
				return null;
			}

			// An empty, non-null Vector is the success signal for writes.
			return new Vector();
		}

		// Both view modes share the join with HR_PRELOAD_RELATION to get the relation name and
		// skip rows that are deleted or invalid.
		if (iAction == 3 || iAction == 4) {
			// view all / one
			strSQLQuery = "select DEPENDENT_INDEX,DEPENDENT_NAME,HR_INFO_DEPENDENT.RELATION_INDEX,RELATION_NAME,DOB,GENDER,IS_ELIGIBLE,user_index from HR_INFO_DEPENDENT "
					+ "join HR_PRELOAD_RELATION on (HR_PRELOAD_RELATION.RELATION_INDEX = HR_INFO_DEPENDENT.RELATION_INDEX)  "
					+ "where HR_INFO_DEPENDENT.is_del=0 and HR_INFO_DEPENDENT.is_valid = 1 AND user_index="+strEmpIndex;

			// Mode 3 narrows to one DEPENDENT_INDEX; mode 4 lists all of the employee's dependents
			// ordered by relation name.
			if (iAction == 3)
				strSQLQuery = strSQLQuery + " and DEPENDENT_INDEX ="
						+ strInfoIndex;
						
			strSQLQuery +=" order by RELATION_NAME";

			try {
				rs = dbOP.executeQuery(strSQLQuery);
				// GENDER is stored as an integer index into this array: 0 gives Male, 1 gives
				// Female.
				String[] astrConvertGender = { "Male", "Female" };

				// Each dependent adds exactly ten elements in this order: index, name, relation
				// index, relation name, formatted DOB, gender text, IS_ELIGIBLE, age, a null
				// placeholder, user index. Callers step through the Vector in strides of ten, so
				// adding or removing an element shifts every later field.
				while (rs.next()) {
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(rs.getString(4));
					vRetResult.addElement(ConversionTable
							.convertMMDDYYYY(rs.getDate(5)));
					vRetResult
							.addElement(astrConvertGender[rs.getInt(6)]);
					vRetResult.addElement(rs.getString(7));
					// Age is derived from the same DOB column as the formatted date, by
					// CommonUtil.calculateAGE.
					vRetResult.addElement(Integer.toString(CommonUtil.calculateAGE(rs.getDate(5))));
					// reserved the add element.
					vRetResult.addElement(null);
					vRetResult.addElement(rs.getString(8));
				}
				rs.close();
				// An empty result becomes null with a message, so callers cannot tell "no
				// dependents" apart from a failure except through the message text.
				if (vRetResult.size() == 0) {
					strErrMsg = "Dependent information not created.";
					vRetResult = null;
				}
			} catch (SQLException sqlE) {
				strErrMsg = "Error in connection. Please try again.";
				String strErrorToLog = "Error in sql Query : " + strSQLQuery;
				ErrorLog.logError("Error in SQLQuery", strErrorToLog,
						"HRInfoDependent", "operateOnDependent(..)");
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);

				return null;
			}

			return vRetResult;
		}

		// Common area between create and edit.
		String strDependentName = WI.fillTextValue("dname");
		String strDOB = WI.fillTextValue("dob");
		String strRelation = toSQLNum(WI.fillTextValue("relation"));

		// Relation is checked first because the form has nothing to choose from until relation
		// rows exist.
		if (strRelation.length() == 0) {
			strErrMsg = "Please create relations first.";
			return null;
		}
		if (strDependentName.length() == 0) {
			strErrMsg = "Dependent Name can't be empty.";
			return null;
		}
		if (strDOB.length() == 0) {
			strErrMsg = "Please enter date of birth of dependent.";
			return null;
		}

		// do duplicate check
		strDOB = ConversionTable.convertTOSQLDateFormat(strDOB);
		strSQLQuery = "select count(*) from HR_INFO_DEPENDENT where DEPENDENT_NAME= '"
				+ ConversionTable.replaceString(strDependentName, "'", "''")
				+ "' and relation_index = "
				+ strRelation
				+ " and is_valid = 1 and is_del = 0 and user_index = "+strEmpIndex;

		// On edit the record being changed is excluded, so saving it unchanged does not count as a
		// duplicate of itself.
		if (iAction == 2)
			strSQLQuery = strSQLQuery + " and DEPENDENT_INDEX <> "
					+ strInfoIndex;

		try {
			rs = dbOP.executeQuery(strSQLQuery);
			// count(*) always yields one row, so the cursor can be read after next() without
			// checking its return value.
			rs.next();
			if (rs.getInt(1) > 0) {
				strErrMsg = "Can't create duplicate entry.";
				rs.close();
				return null;
			}

			rs.close();
		} catch (SQLException sqlE) {
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = "Error in sql Query : " + strSQLQuery;
			ErrorLog.logError("Error in SQLQuery", strErrorToLog,
					"HRInfoDependent", "operateOnDependent(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);

			return null;
		}

		int iRowUpdated = 0;
		// Create writes the employee index and the current user as ENCODED_BY; gender and
		// eligibility go through toSQLNum so digit values stay unquoted.
		if (iAction == 1) {
			// create
			strSQLQuery = "insert into HR_INFO_DEPENDENT (USER_INDEX,DEPENDENT_NAME,RELATION_INDEX,DOB,GENDER,IS_ELIGIBLE,CREATE_DATE,ENCODED_BY) values (";
			strSQLQuery = strSQLQuery + strEmpIndex + ",'"
					+ ConversionTable.replaceString(strDependentName, "'", "''")
					+ "'," + strRelation + ",'" + strDOB + "',"
					+ toSQLNum(WI.fillTextValue("gender")) + "," + toSQLNum(WI.fillTextValue("is_eligible")) + ",'" + WI.getTodaysDate() + "'," + strAuthID
					+ ")";

			// Inserts pass no login log index and a false flag, unlike edits and deletes, which
			// pass the session log index and table name.
			iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
		} else {
			// edit
			strSQLQuery = "update HR_INFO_DEPENDENT set DEPENDENT_NAME='"
					+ ConversionTable.replaceString(strDependentName, "'", "''")
					+ "',RELATION_INDEX=" + strRelation + ",DOB='" + strDOB
					+ "',GENDER=" + toSQLNum(WI.fillTextValue("gender")) + ",IS_ELIGIBLE="
					+ toSQLNum(WI.fillTextValue("is_eligible")) + ",last_mod_by="+strAuthID+",last_mod_date='"+WI.getTodaysDate()+"' where DEPENDENT_INDEX ="
					+ strInfoIndex;
			// Edit rewrites all editable columns from the form and stamps last_mod_by and
			// last_mod_date.
			iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex, "HR_INFO_DEPENDENT", true);
		}

		// Create and edit share this failure path: fewer than one affected row is reported as a
		// connection error.
		if (iRowUpdated < 1) {
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = "Error in sql Query : " + strSQLQuery;
			ErrorLog.logError("Error in SQLQuery", strErrorToLog,
					"HRInfoDependent", "operateOnDependent(..)");
			System.out.println(strSQLQuery);

			return null;
		}

		return new Vector();
	}
	
	
	/**
	 * Action codes: 0 soft delete by DEP_BENEFIT_INDEX, 1 add, 3 one record, 4 history, 5 active
	 * benefits; any other value reaches the edit branch. Unlike the other methods, delete runs
	 * before the employee id is read, so emp_id is not needed to delete a benefit.
	 */
	public Vector operateOnDependentBenefit(DBOperation dbOP, HttpServletRequest req,
			int iAction) {
			
		// send dependent benefit list. when iAction = 3/4/5,
		// if dependent index is provided, only that dependent's benefit is provided.
		// if dependent index is not provided, all dependent's benefit is provided.
			
		String strSQLQuery = null;  
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		int iRowUpdated = 0;
		
		String strAuthID = (String) req.getSession(false).getAttribute("userIndex");
		// Read before the login check; it is only used once the action code shows it is needed.
		String strInfoIndex = toSQLNum(WI.fillTextValue("info_index"));
		if (strAuthID == null) {
			strErrMsg = "You have logged out. Please login again.";
			return null;
		}
		if ((iAction == 0 || iAction == 2 || iAction == 3) && strInfoIndex.length() == 0) {
			strErrMsg = "Refrence index is missing.";
			return null;
		}
		// Soft delete uses only info_index and the current user; the session log index is read
		// straight from the session here.
		if(iAction == 0) {
			//delete mode
			strSQLQuery = "update HR_INFO_DEP_BENEFIT set is_valid = 0,is_del=1,LAST_MOD_DATE='"+WI.getTodaysDate()+"',LAST_MOD_BY="+
				strAuthID+" where DEP_BENEFIT_INDEX="+strInfoIndex;
			iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, 
				(String)req.getSession(false).getAttribute("login_log_index"), "HR_INFO_DEP_BENEFIT", true);
			if(iRowUpdated < 1) {
				strErrMsg = "Error in connection. Please try again.";
				String strErrorToLog = "Error in sql Query : " + strSQLQuery;
				ErrorLog.logError("Error in SQLQuery", strErrorToLog,
				"HRInfoDependent", "operateOnDependentBenefit(..)");
				System.out.println(strSQLQuery);
				return null;			
			}
			return new Vector();  
		}
		
		//for any other case, employee id is required.
		String strEmpIndex = req.getParameter("emp_id");
		// Same lookup order as operateOnDependent: request parameter first, request attribute
		// second.
		if (strEmpIndex == null || strEmpIndex.trim().length() == 0) {
			strEmpIndex = (String) req.getAttribute("emp_id");
			if (strEmpIndex == null || strEmpIndex.trim().length() == 0) {
				strErrMsg = "ID can't be empty.";
				return null;
			}
		}			
		strEmpIndex = dbOP.mapUIDToUIndex(strEmpIndex);
		if (strEmpIndex == null) {
			strErrMsg = "Employee does not exist.";
			return null;
		}
		
		// Every action other than 3, 4 and 5 lands here, including 0 only if it had not already
		// returned above.
		if(iAction != 3 && iAction != 4 && iAction != 5) {
			//add / edit mode.
			String strValidDateFr = WI.fillTextValue("valid_fr");
			String strValidDateTo = WI.fillTextValue("valid_to");
			// Both the dependent and the benefit reference are required even on edit, though the
			// edit statement below changes only the benefit, dates and remark, not the dependent.
			String strDepedentIndex = toSQLNum(WI.fillTextValue("dependent_index"));
			String strBenefitIndex = toSQLNum(WI.fillTextValue("allowance_index"));
			
			if(strDepedentIndex.length() == 0) {
				strErrMsg = "Depedent refrence is missing. Please go back and try again.";
				return null;
			}
			if(strBenefitIndex.length() == 0) {
				strErrMsg = "Benefit refrence is missing.";
				return null;
			}
			if(strValidDateFr.length() == 0) {
				strErrMsg = "Please enter a valid date from value.";
				return null;
			}
			strValidDateFr = ConversionTable.convertTOSQLDateFormat(strValidDateFr);
			// An empty end date is turned into null, and WI.getInsertValueForDB receives that
			// null; a row with no end date is what the active view (mode 5) later selects.
			if(strValidDateTo.length() == 0)
				strValidDateTo = null;
			else	
				strValidDateTo = ConversionTable.convertTOSQLDateFormat(strValidDateTo);
			
			// Add stores employee, dependent and benefit indexes with the from-date quoted inline;
			// the to-date and remark go through getInsertValueForDB.
			if(iAction == 1) {
				//add mode.
				strSQLQuery = "insert into HR_INFO_DEP_BENEFIT (USER_INDEX,DEPENDENT_INDEX,BENEFIT_INDEX,VALIDITY_DATE_FR,VALIDITY_DATE_TO,REMARK,CREATE_DATE,ENCODED_BY)"+
					" values ("+strEmpIndex+","+strDepedentIndex+","+strBenefitIndex+",'"+strValidDateFr+"',"+
					WI.getInsertValueForDB(strValidDateTo, true, null)+","+WI.getInsertValueForDB(WI.fillTextValue("remark"),
					true, null)+",'"+WI.getTodaysDate()+"',"+strAuthID+")";
				iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			} else {
				//edit mode
				strSQLQuery = "update HR_INFO_DEP_BENEFIT set BENEFIT_INDEX = "+strBenefitIndex+",validity_date_fr='"+strValidDateFr+"',"+
					"validity_date_to="+WI.getInsertValueForDB(strValidDateTo, true, null)+",LAST_MOD_DATE='"+
					WI.getTodaysDate()+"',LAST_MOD_BY="+strAuthID+",remark="+WI.getInsertValueForDB(WI.fillTextValue("remark"),
					true, null)+" where DEP_BENEFIT_INDEX= "+strInfoIndex ;
				// Unlike the other edits in this class, this update passes no login log index and
				// a false flag, the same as the inserts.
				iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			}
			
			if(iRowUpdated < 1) {
				strErrMsg = "Error in connection. Please try again.";
				String strErrorToLog = "Error in sql Query : " + strSQLQuery;
				ErrorLog.logError("Error in SQLQuery", strErrorToLog,
					"HRInfoDependent", "operateOnDependentBenefit(..)");
				System.out.println(strSQLQuery);
				return null;			
			}
			
			// Add and edit share the fewer-than-one-row failure test above and return an empty
			// Vector on success.
			return new Vector();  
		}
		
	
		//view on employee depedent mode : for any view mode --- 3/4/5
		String strDependentIndexCon = WI.fillTextValue("dependent_index");
		// A dependent_index filter is applied unless show_all is exactly "1"; when dependent_index
		// is empty the list covers all of the employee's dependents regardless of show_all.
		if(strDependentIndexCon.length() > 0) {
			if (WI.fillTextValue("show_all").compareTo("1") == 0) 
				strDependentIndexCon = "";
			else
				strDependentIndexCon = " and HR_INFO_DEP_BENEFIT.dependent_index = "+toSQLNum(strDependentIndexCon);		
		}
	
		strSQLQuery = "select HR_INFO_DEP_BENEFIT.DEP_BENEFIT_INDEX,DEPENDENT_NAME,HR_INFO_DEP_BENEFIT.DEPENDENT_INDEX, "+
			"RELATION_NAME,HR_INFO_DEPENDENT.RELATION_INDEX, HR_INFO_DEPENDENT.DOB, HR_INFO_DEPENDENT.GENDER, "+	
			"HR_INFO_DEP_BENEFIT.BENEFIT_INDEX,HR_BENEFIT_INCENTIVE.SUB_TYPE,HR_INFO_DEP_BENEFIT.REMARK,HR_INFO_DEP_BENEFIT.VALIDITY_DATE_FR,"+
			"HR_INFO_DEP_BENEFIT.VALIDITY_DATE_TO "+
			" from HR_INFO_DEP_BENEFIT "+
			"join HR_INFO_DEPENDENT on (HR_INFO_DEPENDENT.dependent_index = HR_INFO_DEP_BENEFIT.dependent_index) "+
			"join HR_PRELOAD_RELATION on (HR_PRELOAD_RELATION.relation_index = HR_INFO_DEPENDENT.relation_index) "+
			"join HR_BENEFIT_INCENTIVE on (HR_BENEFIT_INCENTIVE.benefit_index = HR_INFO_DEP_BENEFIT.benefit_index) "+
			" where HR_INFO_DEP_BENEFIT.is_valid = 1 and HR_INFO_DEP_BENEFIT.is_del = 0 and HR_INFO_DEP_BENEFIT.user_index = "+strEmpIndex+strDependentIndexCon;
	
		// The modes are mutually exclusive filters on the same base query: 5 keeps rows with no
		// end date, 4 keeps rows with an end date, 3 keeps one row by index.
		if(iAction == 5) 
			//active
			strSQLQuery += " and HR_INFO_DEP_BENEFIT.VALIDITY_DATE_TO is null";
		if(iAction == 3) 
			//one record
			strSQLQuery += " and HR_INFO_DEP_BENEFIT.DEP_BENEFIT_INDEX = "+strInfoIndex;
		if(iAction == 4) 
			//history
			strSQLQuery += " and HR_INFO_DEP_BENEFIT.VALIDITY_DATE_TO is not null";
			
		// Rows come out oldest validity start first, then by benefit type within the same start
		// date.
		strSQLQuery += " order by HR_INFO_DEP_BENEFIT.VALIDITY_DATE_FR,HR_BENEFIT_INCENTIVE.BENEFIT_TYPE_INDEX";
		
		try {
			rs = dbOP.executeQuery(strSQLQuery);
			 
			// Each benefit adds twelve elements: benefit record index, dependent name, dependent
			// index, relation name, relation index, raw DOB string, raw gender value, benefit
			// index, SUB_TYPE, remark, formatted from-date, formatted to-date or null.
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
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(11)));
				// The null check keeps an open-ended benefit as a null element instead of passing
				// a null date to the formatter.
				if(rs.getDate(12) == null)	
					vRetResult.addElement(null);
				else
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(12)));		
			}
			rs.close();
			
			// Unlike operateOnDependent, an empty result is returned as an empty Vector, not null;
			// the message is still set for callers that check it.
			if(vRetResult.size() == 0)
				strErrMsg = "Information not yet created.";
			
			return vRetResult;
			
		} catch(SQLException sqlE) {
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = "Error in sql Query : " + strSQLQuery;
			ErrorLog.logError("Error in SQLQuery", strErrorToLog,
				"HRInfoDependent", "operateOnDependentBenefit(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;							
		}
	
	}
	/**
	 * Action codes: 0 soft delete, 1 add, 2 edit, 3 one record, 4 all records of the employee. A
	 * record is either linked to another user account through SP_SAME_COMP or entered by hand with
	 * names, birth date and employer details, and both storing and listing branch on which kind it
	 * is. Any other code falls through and returns the empty Vector.
	 */
	public Vector operateOnSpChild(DBOperation dbOP, HttpServletRequest req, 
	                               int iAction) {
	
		ResultSet rs = null;
		String strSQLQuery = null;
		Vector vRetResult =  new Vector();	

		WebInterface WI = new WebInterface(req);
		
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = " You are logged out of the system. Please relogin.";
			return null;
		}
		// The school code only changes birth-date handling on manual entry below; a missing code
		// becomes "" so startsWith can be called on it.
		String strSchCode = (String)req.getSession(false).getAttribute("school_code");
		if(strSchCode == null) strSchCode = "";
		
		String strInfoIndex = toSQLNum(WI.fillTextValue("info_index"));
		
		String strEmpIndex = req.getParameter("emp_id");
		if(strEmpIndex == null || strEmpIndex.trim().length() == 0){
			strEmpIndex = (String)req.getAttribute("emp_id");
			if(strEmpIndex == null || strEmpIndex.trim().length() == 0){
				strErrMsg = "ID can't be empty.";
				return null;
			}
		}
		strEmpIndex = dbOP.mapUIDToUIndex(strEmpIndex);
		if(strEmpIndex == null) {
			strErrMsg = " Invalid employee ID";
			return null;
		}

		// Unlike the other two methods, the employee is resolved before the info_index check, so a
		// bad employee id is reported first.
		if((iAction == 2 || iAction == 3 || iAction == 0) && strInfoIndex.length() == 0) {
			strErrMsg = " Reference information index not found. Please try again";
			return null;
		}
		
		if(iAction == 0) {
			strSQLQuery = " update HR_INFO_SP_CHILD set IS_VALID =0, is_del = 1, last_modified_by = "+
				strAuthID+", last_modified_date='"+WI.getTodaysDate()+
				"' where info_index = "+strInfoIndex;
			// Only a negative count from executeUpdateWithTrans is treated as failure here, so an
			// update that touches no row still returns an empty Vector.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, 
				(String)req.getSession(false).getAttribute("login_log_index"), "HR_INFO_SP_CHILD", true) < 0)
			{
				strErrMsg = "Error in connection. Please try again.";
				String strErrorToLog = "Error in sql Query : " + strSQLQuery;
				ErrorLog.logError("Error in SQLQuery", strErrorToLog,
					"HRInfoDependent", "operateOnDependentBenefit(..)");
				System.out.println(strSQLQuery);
				return null;			
			}
			
			return new Vector();
		}
		
		try {
			// Left joins keep hand-entered records whose SP_SAME_COMP is null;
			// isnull(user_table.is_del,0) treats the missing user row as not deleted so such
			// records are not filtered out.
			if(iAction == 3 || iAction == 4) {
				strSQLQuery = " select INFO_INDEX, hr_info_sp_child.user_index,relation_index, SP_SAME_COMP, "+
				 " hr_info_sp_child.fname, hr_info_sp_child.mname, hr_info_sp_child.lname, "+
				 " hr_info_sp_child.dob,hr_info_sp_child.gender,sp_employer, sp_position, "+
				 " sp_emp_type, user_table.fname, user_table.mname, user_table.lname, "+
				 " info_faculty_basic.dob, info_faculty_basic.gender, "+
				 " (select emp_type_name from HR_EMPLOYMENT_TYPE where "+
				 " emp_type_index =info_faculty_basic.emp_type_index ), "+
				 " current_status, user_table.id_number, (select status from user_status  "+
				 " where status_index = sp_emp_type),(select status from user_status  "+
				 " where status_index = current_status),  "+
				 " religion, ch_occupation, ch_civil_status "+
				 " from hr_info_sp_child left join user_table on (hr_info_sp_child.sp_same_comp=user_table.user_index) "+
				 " left join  info_faculty_basic "+
				 " on (hr_info_sp_child.sp_same_comp = info_faculty_basic.user_index )  "+
				 "where hr_info_sp_child.is_del = 0 and isnull(user_table.is_del,0) = 0  "+
				 "and hr_info_sp_child.user_index = "+strEmpIndex;
				
				// Mode 3 adds the record filter; both view modes order by relation index.
				if(iAction == 3) {
					strSQLQuery = strSQLQuery+" and info_index = "+strInfoIndex;
				}
				
				strSQLQuery += " order by relation_index ";
				
				rs = dbOP.executeQuery(strSQLQuery);
				// Every row adds eighteen elements: four shared (record index, owner user index,
				// relation index, SP_SAME_COMP), eleven that depend on the record kind, then
				// religion, occupation and civil status. Both branches must add the same count so
				// callers can step through in strides of eighteen.
				while(rs.next()) {
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(rs.getString(4));
					// A null SP_SAME_COMP marks a hand-entered record, so names, DOB, gender and
					// employer details come from hr_info_sp_child itself; age falls back to "NA"
					// when DOB is empty.
					if(rs.getString(4) == null) {
						vRetResult.addElement(rs.getString(5));
						vRetResult.addElement(rs.getString(6));
						vRetResult.addElement(rs.getString(7));
						vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(8),true));
						vRetResult.addElement(rs.getString(9));
						vRetResult.addElement(rs.getString(10));
						vRetResult.addElement(rs.getString(11));
						vRetResult.addElement(rs.getString(12));	
						vRetResult.addElement(null);
						if (rs.getDate(8) != null)
							vRetResult.addElement(Integer.toString(CommonUtil.calculateAGE(rs.getDate(8))));
						else 
							vRetResult.addElement("NA");
							
						vRetResult.addElement(rs.getString(21)); //employment status
					}
					else {
					
						// A linked record takes names, DOB and gender from user_table and
						// info_faculty_basic; the employer slot is filled with "0", followed by
						// the employment type name, current_status and the linked user's id
						// number.
						vRetResult.addElement(rs.getString(13));
						vRetResult.addElement(rs.getString(14));
						vRetResult.addElement(rs.getString(15));
						if (rs.getDate(16) != null)
							vRetResult.addElement(WI.formatDate(rs.getDate(16), 1));
						else
							vRetResult.addElement(null);
						vRetResult.addElement(rs.getString(17));
						vRetResult.addElement("0");
						vRetResult.addElement(rs.getString(18));
						vRetResult.addElement(rs.getString(19));
						vRetResult.addElement(rs.getString(20));
					

						// Column 16 is not checked for null here, unlike the formatted date just
						// above.
						vRetResult.addElement(Integer.toString(CommonUtil.calculateAGE(rs.getDate(16))));
						vRetResult.addElement(rs.getString(22)); //current status
					}
					vRetResult.addElement(rs.getString(23)); //religion
					vRetResult.addElement(rs.getString(24)); //occupation
					vRetResult.addElement(rs.getString(25)); //civil status
						
				}
				// No rows gives null with a message, matching operateOnDependent rather than
				// operateOnDependentBenefit.
				if(vRetResult == null || vRetResult.size() == 0) { 
					strErrMsg = " No record found";
					return null;
				}			
				return vRetResult;
			}
			
			// Relationship is passed through toSQLNum but not checked for emptiness before use in
			// SQL.
			String strRelationIndex = toSQLNum(WI.fillTextValue("relationship"));
						
			if(iAction == 1 || iAction == 2) { // add / edit mode
				String strSpChildID = null;
				String strFname = null;
				String strLname = null;
				String strDOB = null;
				
				// getStrValue with a null default is applied to gender and civil status before
				// toSQLNum.
				String strGender = toSQLNum(WI.getStrValue(req.getParameter("gender"),null));
				String strCivilStatus = toSQLNum(WI.getStrValue(WI.fillTextValue("cstatus"),null));
				String strOccupation = WI.getInsertValueForDB(WI.fillTextValue("occupation"),true,null);
				String strReligion = toSQLNum(WI.fillTextValue("religion"));
				
				// A non-empty same_comp switches to linking an existing user: only emp_id2 and
				// relationship are taken from the form, and the hand-entry fields are ignored.
				if(WI.fillTextValue("same_comp").length() > 0) {					
					strSpChildID = WI.fillTextValue("emp_id2");
					if(strSpChildID.length() ==  0) {
						strErrMsg = " Please enter employee ID of spouse/child";
						return null;
					}
					// Looks up the user index by id number, excluding users whose auth_type_index
					// is 4 or 6 while keeping those with none.
					strSpChildID = dbOP.mapOneToOther("user_table","id_number","'"+
						ConversionTable.replaceString(strSpChildID,"'","''")+"'","user_index",
						" and ((auth_type_index <> 4  and auth_type_index <>6) or auth_type_index is null) ");
					if(strSpChildID == null) {
						strErrMsg = " Spouse/Child ID is not a valid employee ID";
						return null;
					}
					
					// strSQLQuery is reused as the extra condition for the duplicate lookup and
					// then overwritten by that lookup's result.
					if(iAction == 2)	
						strSQLQuery = " and info_index <> "+strInfoIndex;
					else
						strSQLQuery = "";


					// A non-null result means the same user is already linked to this employee in
					// a row that is not deleted; on edit the row being edited is excluded.
					strSQLQuery = dbOP.mapOneToOther("HR_INFO_SP_CHILD","IS_DEL","0","SP_SAME_COMP",
							" and user_index = "+strEmpIndex+strSQLQuery+" and sp_same_comp = "+strSpChildID);
					
					if(strSQLQuery != null) {
						strErrMsg = " Employee already exist in the spouse/child list ";
						return null;					
					}
					
					
						String strEmpReligion = null;
						String strEmpCivilStatus = null;					
	  			    		// Religion and civil status are copied from the linked user's personal
	  			    		// record; with no such row both stay Java null and are concatenated as
	  			    		// the text null, which the database reads as NULL.
	  			    		strSQLQuery = " select religion_index, civil_status from hr_info_personal "+ 
	  			    				" where is_valid = 1 and is_del = 0 "+ 
	  			    				" and user_index = "+strSpChildID;
							rs = dbOP.executeQuery(strSQLQuery);
							if (rs.next())	{
								strEmpReligion = rs.getString(1);
								strEmpCivilStatus = rs.getString(2);
							}
							rs.close();
					// Insert of a linked record stores only relation, linked user, dates and the
					// copied religion and civil status.
					if(iAction == 1) {
						strSQLQuery = " insert into HR_INFO_SP_CHILD(user_index,RELATION_INDEX , SP_SAME_COMP"+
								",CREATE_DATE,ENCODED_BY,RELIGION,CH_CIVIL_STATUS) "+
							" values (" +strEmpIndex+","+strRelationIndex+","+strSpChildID+",'"+				
							WI.getTodaysDate()+"',"+strAuthID+", "+strEmpReligion+", "+strEmpCivilStatus+")";
					
						// A negative count is turned into an SQLException so every write failure
						// goes through the single catch block at the end.
						if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null,false) < 0)	
							throw new SQLException();
					} else {
					
						strSQLQuery = " update HR_INFO_SP_CHILD set RELATION_INDEX = "+strRelationIndex+","+
							" sp_same_comp = "+strSpChildID+", last_modified_date = '"+WI.getTodaysDate()+
							"', last_modified_by = "+strAuthID+", religion = "+strEmpReligion+
								", ch_civil_status = "+strEmpCivilStatus+				
							" where info_index = "+strInfoIndex;
						if(dbOP.executeUpdateWithTrans(strSQLQuery, 
							(String)req.getSession(false).getAttribute("login_log_index"), "HR_INFO_SP_CHILD", true) < 0)
							throw new SQLException();							
						
					}
					// Returns here so a linked record never reaches the hand-entry code below.
					return new Vector();
				}
								
				// Hand entry requires first and last name; the middle name and employer details
				// are optional.
				strFname = WI.fillTextValue("fname");
				strLname = WI.fillTextValue("lname");
				strDOB = WI.fillTextValue("dob");
				
				if(strFname.length() == 0 || strLname.length() == 0) {
					strErrMsg = " Required item missing";
					return null;
				}

				// Names are quoted here once, so the SQL below inserts them without extra quotes.
				strFname = "'"+ConversionTable.replaceString(strFname,"'","''")+"'";
				strLname = "'"+ConversionTable.replaceString(strLname,"'","''")+"'";
				
				// The birth date is compared with today through ConversionTable.compareDate, and a
				// negative result rejects the entry before any format conversion.
				if(ConversionTable.compareDate(WI.getTodaysDate(1), strDOB) < 0 ) {
					strErrMsg = "Invalid date of birth";
					return null;
				}			
				
				// An empty or unconvertible date is rejected, except for school codes starting
				// with "PIT", where DOB is stored as the text null, which SQL reads as NULL.
				strDOB = ConversionTable.convertTOSQLDateFormat(strDOB);
				if(strDOB == null || strDOB.length() == 0 ){
					if(!strSchCode.startsWith("PIT")){
						strErrMsg = " Invalid birth date format (mm/dd/yyyy)";
						return null;
					}
					else
						strDOB = null;
				}
				else	
					strDOB = "'"+strDOB+"'";
				
				// Religion is mandatory for hand entry, unlike the linked case where it is copied
				// and may be null.
				if(strReligion.length() == 0){
					strErrMsg = "Please provide religion.";
					return null;
				}
				if(iAction == 1){
					strSQLQuery = " insert into HR_INFO_SP_CHILD(USER_INDEX,FNAME ,MNAME, "+
					" LNAME,RELATION_INDEX,DOB,GENDER,SP_EMPLOYER, SP_POSITION, SP_EMP_TYPE, "+
					" CREATE_DATE,ENCODED_BY,RELIGION,ch_occupation,ch_civil_status) "+
					" values (" +strEmpIndex+","+strFname+","+
					WI.getInsertValueForDB(req.getParameter("mname"), true,"null")+","+strLname+","+
					strRelationIndex+","+strDOB+","+strGender+","+
					WI.getInsertValueForDB(req.getParameter("employer"), true,"null")+","+
					WI.getInsertValueForDB(req.getParameter("position"), true,"null")+","+
					WI.getInsertValueForDB(req.getParameter("status"), true,"null")+",'"+WI.getTodaysDate()
					+"',"+strAuthID+", "+strReligion+", "+strOccupation+", "+strCivilStatus+")";
			
					// Add and edit differ only in insert versus update; both raise SQLException on
					// a negative count so the catch block logs the statement.
					if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null,false) < 0)	
						throw new SQLException();
				}else{ //EDIT
					strSQLQuery = " update hr_info_sp_child set fname = "+strFname+", mname = " +
					 WI.getInsertValueForDB(req.getParameter("mname"), true,"null")+", lname = "+strLname+
					 ",relation_index = "+strRelationIndex+", dob = "+strDOB+" , gender="+strGender+
					 ", religion = "+strReligion+", ch_civil_status = "+strCivilStatus+
					", ch_occupation = "+strOccupation+
					", sp_employer = "+WI.getInsertValueForDB(req.getParameter("employer"), true,"null")+
					", sp_position = "+WI.getInsertValueForDB(req.getParameter("position"), true,"null")+
					", sp_emp_type = "+WI.getInsertValueForDB(req.getParameter("status"), true,"null")+
					", last_modified_by = "+strAuthID+", last_modified_date = '"+WI.getTodaysDate()+
					"' where info_index=" +strInfoIndex;
			
					if(dbOP.executeUpdateWithTrans(strSQLQuery, 
						(String)req.getSession(false).getAttribute("login_log_index"), "HR_INFO_SP_CHILD", true) < 0)	
						throw new SQLException();
				}
				// Success for both hand-entry add and edit is an empty Vector.
				return new Vector();
			}
		}
		catch (SQLException sqlE) {
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = "Error in sql Query : " + strSQLQuery;
			ErrorLog.logError("Error in SQLQuery", strErrorToLog,
				"HRInfoDependent", "operateOnSpChild(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}

		// Reached only for action codes not handled above, returning the still empty Vector.
		return vRetResult;
	}
}
