/*
 * Keeps yearly health-insurance headers per employee in hr_health_insurance, and the consumption
 * entries in hr_health_insurance_dtls that draw down each header's balance.
 * operateOnHealthInsuranceTracking grants or invalidates headers for the checked rows of a
 * submitted employee list. searchHealthInsurances lists employees who already hold a benefit for a
 * year, or those who lack it. operateOnInsuranceDetails adds, edits, deletes and lists consumption
 * entries, and adjusts the header balance in the same transaction. operateOnInsuranceCopy carries
 * valid headers from one year into another. Every public method needs the session attribute
 * "userIndex", and each reports failure by returning null or false and storing a message that
 * getErrMsg returns.
 */
package hr;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.ConstructSearch;
import utility.ConversionTable;
import utility.DBOperation;
import utility.WebInterface;

/**
 * Request-driven operations on health-insurance records; the inherited constructCondition,
 * constructSortByCondition and paged executeQuery build and run the search lists.
 */
public class HRInsuranceTracking extends ConstructSearch{
	/**
	 * Message from the last operation; it holds an error text, except after a successful copy,
	 * where it holds the copied-row count.
	 */
	private String strErrMsg;
	public HRInsuranceTracking(){
		strErrMsg = null;
	}
	public String getErrMsg(){
		return strErrMsg;
	}
	/**
	 * Returns true only if Long.parseLong accepts the whole string, so "", "12.5" and " 7" give
	 * false while "-5" gives true; values later appended into SQL text are checked here first.
	 */
	private boolean isNumeric(String strValue){
		try{
			Long.parseLong(strValue);
			return true;
		}
		catch(NumberFormatException nfe){
			return false;
		}
	}
	/**
	 * Page size handed to the inherited executeQuery; searchHealthInsurances sets it to 0 for
	 * print or view-all, and because it is an instance field that value stays for later calls on
	 * the same object.
	 */
	public int defSearchSize = 20;
	
	/**
	 * Returns true and sets strErrMsg to the copied count, or false with an error message; the
	 * logged-in user is stamped as created_by on every copied row.
	 */
	public boolean operateOnInsuranceCopy(DBOperation dbOP, HttpServletRequest req){
		String strSQLQuery = null;
		WebInterface WI = new WebInterface(req);
		String strAuthId = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthId == null){
			strErrMsg = "You are logged out of the system. Please login again.";
		return false;	
		}
		
		String strYearFrom = WI.fillTextValue("year_from");
		String strYearTo = WI.fillTextValue("year_to");
		// Both years are appended unquoted into the statement, so each must parse as a long
		// integer before the query is built.
		if(!isNumeric(strYearFrom) || !isNumeric(strYearTo)){
			strErrMsg = "Invalid year.";
			return false;
		}
		// copies valid insurances of active employees to the target year, skipping ones already there
		strSQLQuery  = new StringBuffer(" insert into hr_health_insurance ")
										.append(" (benefit_index, user_index, amount, balance, year, create_date, created_by )")
										
										.append(" select benefit_index, user_index, amount, balance, ").append(strYearTo).append(", ")
										.append("'").append(WI.getTodaysDate()).append("', ").append(strAuthId)
										.append(" from hr_health_insurance as old ")
										.append(" where year=").append(strYearFrom).append(" and is_valid = 1 ")			
											
										.append(" and not exists( ")
										.append("     select * from hr_health_insurance as new where year = ").append(strYearTo)
										.append("     and new.benefit_index = old.benefit_index ")
										.append("     and new.is_valid = 1 ")
										.append("     and new.user_index = old.user_index ")
										.append(" ) ")
										
										.append(" and exists( ")
										.append("     select * from user_table ")
										.append("     where is_valid = 1 ")
										.append("     and user_table.user_index = old.user_index ")
										.append("     and expire_date is null ")
										.append(" ) ")
										
										.toString();
		
		// executeUpdateWithTrans returns -1 on failure and otherwise the number of inserted rows,
		// e.g. 3 headers copied gives "3 record(s) copied.".
		int iCount = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
		if(iCount == -1){
			strErrMsg = "Error in copying insurance information.";
			return false;
		}
		
		strErrMsg = iCount + " record(s) copied.";
		
		return true;
		
	}
	
	/**
	 * iAction 0 deletes an entry, 3 reads one entry, 4 lists all entries of a header, 1 adds, and
	 * any other value takes the edit branch; write actions return an empty Vector on success,
	 * reads return the rows, and every failure returns null.
	 */
	public Vector operateOnInsuranceDetails(DBOperation dbOP, HttpServletRequest req, int iAction){
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		// Reused through the method: the refunded amount on delete, then the header balance, then
		// the balance available to an edit, and finally the edit's difference.
		double dAmt = 0d;
		
		String strInsuranceIndex = WI.fillTextValue("insurance_index");
		String strInfoIndex = WI.fillTextValue("info_index");
		
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			strErrMsg = "You are logged out by system. Please login again.";
			return null;
		}

		
		if(!isNumeric(strInsuranceIndex)){
			strErrMsg = "Error in passing insurance index.";
			return null;
		}
		
			
		// Delete, edit and single-entry view target one detail row and so need info_index; add and
		// list-all need only insurance_index.
		if(((iAction == 0 || iAction == 2 || iAction == 3)) && !isNumeric(strInfoIndex)){
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
		
		
		if(iAction == 0){//delete	
			
			// The consumed amount is read before the row is deleted so it can be refunded; if no
			// row matches, dAmt stays 0 and the balance is left unchanged.
			strSQLQuery = new StringBuffer()
							.append(" select amount_consumed")
							.append(" from hr_health_insurance_dtls where ")
							.append("  health_insurance_dtls_index = ").append(strInfoIndex)
							.toString();
		
			try{
				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next()){
					dAmt = rs.getDouble(1);
				}
				
				rs.close();
				
				// Autocommit is turned off so the delete and the balance refund commit together at
				// commitOP.
				dbOP.forceAutoCommitToFalse();
				strSQLQuery = new StringBuffer()
										.append(" delete from hr_health_insurance_dtls ")
										.append(" where health_insurance_dtls_index = ").append(strInfoIndex)
										.toString();
				
				
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
					strErrMsg = "Error in removing topic information.";
					return null;
				}
				
				// Refunds the deleted amount, e.g. balance 500 with a deleted entry of 120 becomes
				// 620.
				strSQLQuery = new StringBuffer()
										.append(" update hr_health_insurance set balance = (balance + ").append(dAmt)
										.append(")")
										.append(", last_mod_date = '").append(WI.getTodaysDate()).append("' , ")
										.append(" last_mod_by = ").append(strAuthID)
										.append(" where health_insurance_index = ").append(strInsuranceIndex)
										.toString();
										
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
					strErrMsg = "Error in updating balance information.";
					dbOP.rollbackOP();
					return null;
				}
				dbOP.commitOP();
				dbOP.forceAutoCommitToTrue();
			}
			catch(SQLException sqlE){
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQL Query.";
				return null;
			}
		
			
			// An empty Vector, as opposed to null, tells the caller the delete succeeded.
			return new Vector();
			}
		
		if(iAction == 3 || iAction == 4){
			
			// Each entry adds five elements: detail index, header index, amount consumed, date as
			// mm/dd/yyyy, and note, so callers step through the Vector by 5.
			strSQLQuery = new StringBuffer()
								.append(" select health_insurance_dtls_index, health_insurance_index, ")
								.append(" amount_consumed, date_consumed, note from hr_health_insurance_dtls ")
								.append(" where health_insurance_index = ").append(strInsuranceIndex)
								.toString();

			if(iAction == 3){
				strSQLQuery = new StringBuffer(strSQLQuery)
								.append(" and health_insurance_dtls_index = ").append(strInfoIndex).toString();
				}
			strSQLQuery = new StringBuffer(strSQLQuery).append(" order by date_consumed").toString();
	
			try{
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(4)));
					vRetResult.addElement(rs.getString(5));
				}
				rs.close();
				// No matching rows gives null with a message, the same return value as an SQL
				// error; only strErrMsg tells the two apart.
				if(vRetResult.size() == 0){
					strErrMsg = "No insurance details found.";
					vRetResult = null;
				}
			}
			catch(SQLException sqlE){
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				vRetResult = null;
			}
			
			return vRetResult;
			}
		
		
		// Only add and edit reach this point; date, amount and note are all required.
		String strDate = WI.fillTextValue("date_fr");
		String strNote = WI.fillTextValue("note");
		String strAmt = WI.fillTextValue("amount");

		if(strDate.length() ==0){
			strErrMsg = "Date not specified.";
			return null;	
		}
		
		if(strAmt.length() ==0){
			strErrMsg = "Insurance amount not specified.";
			return null;	
		}
		
		if(strNote.length() == 0){
			strErrMsg = "Insurance note not specified.";
			return null;
		}
		
		// convertTOSQLDateFormat returns null when the input does not parse, which is reported as
		// a date-format error.
		strDate = ConversionTable.convertTOSQLDateFormat(strDate);
		if(strDate == null){
			strErrMsg = "Please enter date in mm/dd/yyyy format.";
			return null;
		}
					
		try{
			
		// Thousands separators are stripped, so "1,250.50" becomes "1250.50"; a zero, negative or
		// non-numeric amount throws NumberFormatException and falls to the amount message at the
		// end.
		strAmt = ConversionTable.replaceString(strAmt, ",", "");
		if(Double.parseDouble(strAmt) <= 0d)
			throw new NumberFormatException();
		
		
			strSQLQuery = new StringBuffer()
									.append("select balance from hr_health_insurance where health_insurance_index = ")
									.append(strInsuranceIndex)
									.toString();
		
		// Current header balance; if the header does not exist, dAmt stays 0 and any positive
		// amount fails the balance check.
		rs = dbOP.executeQuery(strSQLQuery);
		if(rs.next())
			dAmt = rs.getDouble(1);
		
		rs.close();
		
		double dAmtToAdd = Double.parseDouble(strAmt);
		double dCurrentAmt = 0d;
		// Autocommit is off from here so the detail write and the balance update commit together
		// at commitOP below.
		dbOP.forceAutoCommitToFalse();
		if(iAction == 1){//add	
			// An entry cannot exceed the remaining balance, e.g. 300 against a balance of 250 is
			// rejected.
			if(dAmtToAdd > dAmt){
				strErrMsg = "Cannot process insurance application. Balance is insufficient.";
				return null;
			}
			
			
		// The cleaned amount text is inserted as a number, and the note goes through
		// getInsertValueForDB.
		strSQLQuery = new StringBuffer()
								.append(" insert into hr_health_insurance_dtls ")
								.append(" (health_insurance_index, amount_consumed, date_consumed, note, ")
								.append(" create_date, created_by) values (")
								.append(strInsuranceIndex).append(", ")
								.append(strAmt).append(", '").append(strDate)
								.append("', ").append(WI.getInsertValueForDB(strNote, true, null)) 
								.append(", '").append(WI.getTodaysDate()).append("', ")
								.append(strAuthID).append(")").toString();
		
		if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
			throw new SQLException();
	
		
		// Deducts the new entry from the header balance.
		strSQLQuery  = new StringBuffer(" update hr_health_insurance set ")
									.append(" last_mod_date = '").append(WI.getTodaysDate()).append("', ")
				
									.append("last_mod_by = ").append(strAuthID)
									.append(", balance = (balance - ").append(dAmtToAdd).append(")")
									.append(" where health_insurance_index = ").append(strInsuranceIndex)
							.toString();
		
		if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
			throw new SQLException();
			}
		else{//edit
			
			// The entry's current amount is read so it can be credited back before the new amount
			// is compared with the balance.
			strSQLQuery = new StringBuffer()
										.append("select amount_consumed from hr_health_insurance_dtls ")
										.append("where health_insurance_dtls_index = ").append(strInfoIndex)
										.toString();
			
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next())
				dCurrentAmt = rs.getDouble(1);
			
			rs.close();
			
			// Available amount for the edit, e.g. balance 200 plus old entry 150 gives 350, so a
			// new amount of 300 passes and 400 is rejected.
			dAmt += dCurrentAmt;
			
			if(dAmtToAdd > dAmt){
				strErrMsg = "Cannot process insurance application. Balance is insufficient.";
				return null;
			}
			
			
			strSQLQuery = new StringBuffer()
										.append(" update hr_health_insurance_dtls set ")
										.append(" amount_consumed =").append(strAmt)
										.append(", date_consumed = '").append(strDate)
										.append("', note = ")
										.append(WI.getInsertValueForDB(strNote, true, null))
										.append(" where health_insurance_dtls_index = ").append(strInfoIndex)
										.toString();
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
		
			// balance changes only by the difference between the new and old amounts
			dAmt = dAmtToAdd - dCurrentAmt;
			
			// Subtracts the difference, e.g. new 300 minus old 150 takes 150 off a balance of 200,
			// leaving 50; a smaller new amount gives a negative difference, which raises the
			// balance.
			strSQLQuery = new StringBuffer().append("update hr_health_insurance ")
										.append("set ")
										.append("last_mod_date = '").append(WI.getTodaysDate())
										.append("', last_mod_by = ").append(strAuthID)
										.append(", balance = (balance - ").append(dAmt)
										.append(") where health_insurance_index = ").append(strInsuranceIndex)
										.toString();

			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
			
			}
			// Both statements commit as one unit, and autocommit is then restored for later
			// callers of dbOP.
			dbOP.commitOP();
			dbOP.forceAutoCommitToTrue();		
		}
		catch(SQLException sqlE){
			sqlE.printStackTrace();
			strErrMsg = "Error in SQL Query.";
			System.out.println(strSQLQuery);
			// Rolls back whichever statements of this transaction have already run.
			dbOP.rollbackOP();
			return null;
		}
		catch(NumberFormatException nfe){
			strErrMsg = "Please enter correct value for amount consumed.";
			return null;
		}
	return new Vector();
	}
	
	/**
	 * Returns four elements per header (header index, sub_type, amount, balance) for the user's
	 * valid headers whose year matches WI.getTodaysDate(12); the join with hr_benefit_incentive
	 * drops headers without a matching benefit row, and no rows gives null.
	 */
	public Vector viewHealthInsuranceDetails(DBOperation dbOP, String strUserIndex){
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		
		strSQLQuery = new StringBuffer()
									.append(" select health_insurance_index, sub_type, amount, ")
									.append(" balance ")
									.append(" from hr_health_insurance ")
									.append(" join hr_benefit_incentive on (hr_health_insurance.benefit_index = hr_benefit_incentive.benefit_index) ")
									.append(" join user_table on (hr_health_insurance.user_index = user_table.user_index) ")
									.append(" where hr_health_insurance.user_index = ").append(strUserIndex)
									.append(" and hr_health_insurance.is_valid = 1 ")
									.append(" and year = ").append(WI.getTodaysDate(12))
									.toString();
		
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){			
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(rs.getString(4));
				}
			rs.close();
			if(vRetResult.size() != 0)
				return vRetResult;
			
			strErrMsg = "No Result Found.";
			return null;
			}
		catch(SQLException sqlE){
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQL Query.";
			return null;
		}
		
			
	}
	
	/**
	 * Returns one page of ten-column rows, or null with a message; with_benefits "1" lists holders
	 * of the benefit for year_of, and any other value lists active employees who lack it.
	 */
	public Vector searchHealthInsurances(DBOperation dbOP, HttpServletRequest req){
			String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
			if(strAuthID == null){
				strErrMsg = "You are logged out by system. Please login again.";
				return null;
			}
		
			Vector vRetResult = new Vector();

			String strSQLQuery = null;
			WebInterface WI = new WebInterface(req);
			// A missing or "0" jumpto both mean page 1.
			String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"),"0");		
			
			// Print and view-all pass page size 0 instead of 20 to executeQuery.
			if (WI.fillTextValue("print_page").equals("1") || WI.fillTextValue("view_all").equals("1"))
			defSearchSize = 0;
			
			if(strJumpTo.equals("0"))
				strJumpTo = "1";
			
			String strBenefitIndex = WI.fillTextValue("hr_benefit_type");
			
			String strEmpIndex = WI.fillTextValue("emp_id");
			
			
			if(strEmpIndex.length() >0){
				// Maps the typed employee ID to a user index; null means no such employee.
				strEmpIndex = dbOP.mapUIDToUIndex(strEmpIndex);
				if(strEmpIndex == null){
				strErrMsg = "Employee ID : "+WI.fillTextValue("emp_id")+" does not exist.";
				return null;
					}
				}
			
			if(!isNumeric(strBenefitIndex)){
				strErrMsg = "No benefit reference selected.";
			return null;	
				}
			
			if(!isNumeric(WI.fillTextValue("year_of"))){
				strErrMsg = "Invalid year.";
				return null;
			}
			String strEmpCatg = WI.fillTextValue("employee_category");
			// Category "1" keeps teaching staff, any other non-empty value keeps everyone else,
			// and an empty value adds no filter.
			if(strEmpCatg.length() > 0){
				if(strEmpCatg.equals("1"))
					strEmpCatg = " and teaching_staff = 1 ";
				else 
					strEmpCatg = " and teaching_staff <> 1 ";
			}
			
			
			String strCon = null;			
			// The four arrays are read by position: employment type, college, department and
			// balance, where balance is compared using the operator supplied in balance_checker.
			String[] astrFieldName = {"info_faculty_basic.pt_ft ", "info_faculty_basic.C_INDEX", 
																"info_faculty_basic.D_INDEX", "balance"};

			String[] astrFieldValue = {WI.fillTextValue("pt_ft"), WI.fillTextValue("c_index"),
																WI.fillTextValue("d_index"), WI.fillTextValue("check_balance_field")};		
			
			String[] astrCon = {"=", "=", "=", 	WI.fillTextValue("balance_checker")};	
			

			boolean[] abolIsString = {false, false, false, false};

        	strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon, abolIsString);
					
			String strSortCon = null;		
				String[] astrSortByFieldName = {WI.fillTextValue("sort_by1"), WI.fillTextValue("sort_by2"), 
																				WI.fillTextValue("sort_by3")};

        String[] astrAscDesc = {WI.fillTextValue("sort_by1_con"), WI.fillTextValue("sort_by2_con"),
												WI.fillTextValue("sort_by3_con")}; 

        // With no sort fields chosen, rows are ordered by last name.
        strSortCon = super.constructSortByCondition(astrSortByFieldName, astrAscDesc);
				if(strSortCon.length() == 0)
					strSortCon = " order by lname ";
				
				if(strEmpIndex.length() > 0)
					strCon = new StringBuffer(strCon)
									.append(" and user_table.user_index = ").append(strEmpIndex).toString();
				try{
								
			if(WI.fillTextValue("with_benefits").equals("1")){		
				// Holder mode returns user index, ID number, name parts, college, department,
				// amount, balance and header index, which makes the 10 columns passed to
				// executeQuery.
				strSQLQuery = new StringBuffer()
												.append(" select hr_health_insurance.user_index, id_number, fname, mname, lname, ")
												.append(" c_name, d_name, amount, balance, ")
												.append(" health_insurance_index ")
												.append(" from hr_health_insurance ")
												.append(" join user_table on (hr_health_insurance.user_index = user_table.user_index)")
												.append(" join info_faculty_basic on (user_table.user_index = info_faculty_basic.user_index)")
												.append(" left join college on (info_faculty_basic.c_index = college.c_index)")
												.append(" left join department on (info_faculty_basic.d_index = department.d_index)")
												.append(" where hr_health_insurance.is_valid = 1 ")
												.append(" and year = ").append(WI.fillTextValue("year_of"))
												.append(" and benefit_index = ").append(strBenefitIndex)
												.append(strEmpCatg)
												.append(strCon)
												.append(strSortCon).toString();
					
				vRetResult = executeQuery(strSQLQuery, 10, dbOP, strJumpTo, this.defSearchSize);	
				if(vRetResult != null && vRetResult.size() != 0)
				return vRetResult;

		strErrMsg = "No result found";
		return null;
				
				}
			else{
				// Non-holder mode pads amount, balance and header index with nulls so both modes
				// return the same ten-column layout.
				strSQLQuery = new StringBuffer()
												.append(" select user_table.user_index, id_number, fname, mname, lname, ")
												.append(" c_name, d_name, null, null, null ")
												.append(" from user_table ")
												.append(" join info_faculty_basic on (user_table.user_index = info_faculty_basic.user_index) ")
												.append(" left join college on (info_faculty_basic.c_index = college.c_index) ")
												.append(" left join department on (info_faculty_basic.d_index = department.d_index) ")
												
												.append(" where user_table.is_valid = 1 and user_table.is_del = 0 ")
												.append(" and expire_date is null and not exists( ")
												.append("     select user_index from hr_health_insurance ")
												.append("     where hr_health_insurance.user_index = user_table.user_index and is_valid = 1 ")
												
												.append("    and benefit_index = ").append(strBenefitIndex)
												.append(" and year = ").append(WI.fillTextValue("year_of"))
												.append(" ) ")
												.append(strEmpCatg)
												.append(strCon)
												.append(strSortCon).toString();
			
				vRetResult = executeQuery(strSQLQuery, 10, dbOP, strJumpTo, this.defSearchSize);	
				if(vRetResult != null && vRetResult.size() != 0)
				return vRetResult;

		strErrMsg = "No result found";
		return null;
			}
				}
				catch(SQLException sqlE){
					strErrMsg = "Error in Connection. Please try again.";
					sqlE.printStackTrace();
					System.out.println(strSQLQuery);
					return null;
					
				}							
	}
	
	/**
	 * iAction 0 marks the checked headers invalid and iAction 1 creates headers for the checked
	 * employees; both return an empty Vector on success and null on failure.
	 */
	public Vector operateOnHealthInsuranceTracking(DBOperation dbOP, HttpServletRequest req, int iAction){
		ResultSet rs = null;
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			strErrMsg = "You are logged out by system. Please login again.";
			return null;
		}
		
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;

		String strHIIndex = null;	
		String strBenefitIndex = WI.fillTextValue("hr_benefit_type");
		
		String strEmpIndex = WI.fillTextValue("emp_id");
		if(strEmpIndex.length() >0){
			strEmpIndex = dbOP.mapUIDToUIndex(strEmpIndex);
			if(strEmpIndex == null){
				strErrMsg = "Employee ID : "+WI.fillTextValue("emp_id")+" does not exist.";
				return null;
			}
		}
		
		
		if(!isNumeric(strBenefitIndex)){
			strErrMsg = "No benefit reference selected.";
			return null;	
		}
		
		// Rows are posted as save_i, info_i and user_i for i from 1 up to emp_count minus 1, e.g.
		// emp_count 4 covers rows 1 to 3.
		int iMaxItems = Integer.parseInt(WI.getStrValue(WI.fillTextValue("emp_count"), "0"));
		if(iMaxItems == 0){
			strErrMsg = "No list found.";
			return null;
		}
		int iTemp = 0;
		// The scan stops at the first checked row, since it only needs to show that at least one
		// exists.
		for(int i =1; i < iMaxItems; ++i){
			if(WI.fillTextValue("save_"+i).length() > 0){
				++ iTemp;
				break;
			}
		}
		
		if(iTemp == 0){
			if(iAction == 0)
			strErrMsg = "Please select atleast one employee to have his insurance deleted.";
			else
			strErrMsg = "Please select atleast one employee to be given insurance.";
			return null;
		}
		
		PreparedStatement pstmt = null;
		PreparedStatement pstmtCheck = null;
		double dBalance = 0d;
		
		if(iAction == 0){ //delete			
			// Deletion is soft: the header is kept with is_valid set to 0, which every query in
			// this class filters on.
			strSQLQuery = "update hr_health_insurance set is_valid = 0 where health_insurance_index = ?";

			try{
				pstmt = dbOP.getPreparedStatement(strSQLQuery);
				
				for(int i = 1; i < iMaxItems; ++i){
					// info_i carries the header index of row i and is used only when save_i is
					// non-empty.
					strHIIndex = WI.fillTextValue("info_"+i);
					if(WI.fillTextValue("save_"+i).length() != 0){				
						pstmt.setString(1, strHIIndex);
						pstmt.executeUpdate();
				}
			}
		}
		catch(SQLException sqlExp){
				strErrMsg = "Error in connection. Please try again.";
				System.out.println(strSQLQuery);
				sqlExp.printStackTrace();
				return null;
			}
		}
		
		if(iAction == 1){  //add
		if(!isNumeric(WI.fillTextValue("year_of"))){
			strErrMsg = "Invalid year.";
			return null;
		}
		// The benefit's coverage becomes both the amount and the starting balance of each new
		// header; a missing benefit leaves both at 0.
		strSQLQuery = new StringBuffer().append("select coverage from hr_benefit_incentive where benefit_index = ")
														.append(strBenefitIndex)
														.toString();
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next())
				dBalance = rs.getDouble(1);
			
			rs.close();
			
			// Only user_index is a bound parameter; amount, year, creator and benefit are fixed
			// for the whole batch.
			strSQLQuery = new StringBuffer()
									.append(" insert into hr_health_insurance(user_index, ")
									.append("amount, balance, year, create_date, created_by, benefit_index) values  (?, ")
									.append(dBalance).append(", ").append(dBalance)
									.append(", ").append(WI.fillTextValue("year_of"))
									.append(",'").append(WI.getTodaysDate()).append("', ").append(strAuthID).append(", ").append(strBenefitIndex)
									.append(")")
									.toString();
			pstmt = dbOP.getPreparedStatement(strSQLQuery);
			
		// Finds an existing valid header for the same user, benefit and year, so that user is
		// skipped and not inserted twice.
		strSQLQuery = new StringBuffer()
									.append(" select health_insurance_index from hr_health_insurance ")
									.append(" where user_index = ? ")
									.append(" and is_valid = 1 and benefit_index = ").append(strBenefitIndex)
									.append(" and year = ").append(WI.fillTextValue("year_of"))
									.toString();

		pstmtCheck = dbOP.getPreparedStatement(strSQLQuery);
				
			for(int i = 1; i < iMaxItems; ++i){
				// user_i carries the user index of row i.
				strEmpIndex = WI.fillTextValue("user_"+i);
				if(WI.fillTextValue("save_"+i).length() != 0){
					pstmtCheck.setString(1, strEmpIndex);
					rs = pstmtCheck.executeQuery();
					if(rs.next()){
						rs.close();
						// employee already has this insurance for the year
						continue;
					}
				rs.close();
				pstmt.setString(1, strEmpIndex);
				
				pstmt.executeUpdate();
			}
		}
						
	}
	catch(SQLException sqlExp){
			strErrMsg = "Error in connection. Please try again.";
			System.out.println(strSQLQuery);
			sqlExp.printStackTrace();
			return null;
			}
		}		
	// An empty Vector signals success for both actions.
	return new Vector();
	}
	
}
