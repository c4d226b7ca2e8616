/*
 * Finds employees due for benefits and incentives flagged for automatic application, records those
 * grants, and keeps yearly, anniversary-based and monthly leave balances in hr_info_avail_leave up
 * to date. The listing methods copy employees who have a date of employment into a temporary table
 * and pair them with every eligible benefit. Each pair is kept only once the date of employment
 * plus the benefit's eligibility period has passed. insertAutoBenefitsLeave stores rows posted
 * back as numbered form fields. autoForwardInsertLeaves first runs autoInsertMonthlyLeave, then
 * grants and carries over leave credits by the mode in the LEAVE_SCHEDULER property; the two
 * migrate methods reshape older leave rows. Failures come back as null, false or -1, usually with
 * a message in strErrMsg for getErrMsg.
 */
package hr;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.CommonUtil;
import utility.ConstructSearch;
import utility.ConversionTable;
import utility.CreateTable;
import utility.DBOperation;
import utility.ErrorLog;
import utility.WebInterface;

/**
 * Extends ConstructSearch for constructCondition, constructSortByCondition and the paged
 * executeQuery used by several listings. An instance carries state between calls through
 * defSearchSize and strErrMsg.
 */
public class hrAutoInsertBenefits extends ConstructSearch{

	/**
	 * Page size handed to the inherited executeQuery. manageBenefitRestriction and
	 * getEmployeeBenefitIncentive set it to 0 for print or view-all requests, and the change stays
	 * for later calls on the same object. getAutoBenefitsGovt and getOpenBenefitIncentive page by
	 * a hard-coded 50 instead.
	 */
	public int defSearchSize=15;
	/**
	 * Message of the last failure, returned by getErrMsg. Methods write it only on failure paths,
	 * so a successful call leaves an earlier message in place.
	 */
	private String strErrMsg = null;

	public hrAutoInsertBenefits() {
		super();
		strErrMsg = null;
	}

	public String getErrMsg() {
		return this.strErrMsg;
	}

	/**
	 * Same listing without the extra trailing fields on each row.
	 */
	public Vector getAutoBenefitsGovt(DBOperation dbOP, HttpServletRequest req) {
		return getAutoBenefitsGovt(dbOP, req, false);
	}

	//for govt only; eligible on list of employees who had doe set.
	public Vector getAutoBenefitsGovt(DBOperation dbOP, HttpServletRequest req, boolean bolAddlFields) {
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		String strSchCode = dbOP.getSchoolIndex();
		String strSQLQuery = null;
		CreateTable ct = new CreateTable();
		// jump_to is a zero-based page of 50 distinct employees: page 0 covers counters 0..49 and
		// page 2 covers 100..149. A non-numeric value makes Integer.parseInt throw.
		String strJumpTo = WI.fillTextValue("jump_to");
		if(strJumpTo.length() == 0)
			strJumpTo  ="0";
		int iRangeFrom = Integer.parseInt(strJumpTo) * 50;
		int iRangeTo = iRangeFrom + 50 - 1;
		// Counts employees who have at least one eligible benefit, whether or not they fall on the
		// requested page. It ends up as the total placed at the front of the result.
		int iCtr = 0;

		// Temporary table with one row per employee who has a date of employment. It is dropped on
		// the success path and in the SQLException handler.
		String strTempEmployees = ct.createUniqueTable(dbOP, "(u_index int, doe smalldatetime,  emp_type_name nvarchar(64),  pt_ft int, c_code nvarchar(32),  d_code nvarchar(32), position_order int,  gender tinyint)");
		if(strTempEmployees == null) {
			this.strErrMsg = " Unable to create temporary storage. Please contact System admin";
			return null;
		}
		try{

			// Optional request filters are gathered first and appended after the WHERE clause of
			// the insert below. Each non-empty field adds one AND condition.
			strSQLQuery = "";
			if(WI.fillTextValue("c_index").length() > 0)
				strSQLQuery += " and info_faculty_basic.c_index = "+WI.getInsertValueForDB(WI.fillTextValue("c_index"), true, null);
			if(WI.fillTextValue("d_index").length() > 0)
				strSQLQuery += " and info_faculty_basic.d_index = "+WI.getInsertValueForDB(WI.fillTextValue("d_index"), true, null);
			if(WI.fillTextValue("cstatus").length() > 0)
				strSQLQuery += " and exists(select * from hr_info_personal where is_valid = 1 "+
					" and hr_info_personal.user_index = info_faculty_basic.user_index "+
					" and civil_status = "+WI.getInsertValueForDB(WI.fillTextValue("cstatus"), true, null)+")";
			if(WI.fillTextValue("gender").length() > 0)
				strSQLQuery += " and gender = "+WI.getInsertValueForDB(WI.fillTextValue("gender"), true, null);
			// Only valid faculty records with a date of employment enter the table, because
			// eligibility is measured from that date. Employment type is an inner join, so records
			// without a type are left out. College and department are left joins, so employees
			// without either still appear.
			strSQLQuery = " insert into "+strTempEmployees+
				" select info_faculty_basic.user_index, doe, emp_type_name, pt_ft, c_code, d_code, "+
				" position_order, gender "+
				" from info_faculty_basic "+
				" join hr_employment_type on (info_faculty_basic.emp_type_index = hr_employment_type.emp_type_index) "+
				" left join college on (college.c_index = info_faculty_basic.c_index) "+
				" left join department on (department.d_index = info_faculty_basic.d_index) "+
				" where info_faculty_basic.is_valid = 1 and doe is not null "+strSQLQuery;

			// For school codes starting with this prefix, only pt_ft = 1 employees are listed.
			if(strSchCode != null && strSchCode.startsWith("AUF"))
				strSQLQuery += " and pt_ft = 1";

			// A negative count from executeUpdateWithTrans is turned into an SQLException, so the
			// shared handler drops the temporary table and logs the statement.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0)
				throw new SQLException();

			// Keeps one office code per employee: where a college code exists, the department code
			// is cleared. The output shows c_code and falls back to d_code.
			strSQLQuery = " update "+strTempEmployees+" set d_code = null where c_code is not null";
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0)
				throw new SQLException();

			// The comma join pairs every temporary employee with every valid, undeleted auto-apply
			// benefit. Later conditions remove held pairs, restricted pairs and benefits meant for
			// the other gender. Column positions read below: 5 doe, 11 benefit_index, 12 sub_type,
			// 13 eligibility, 14 eligibility_unit, 15 status, 16 benefit_type_index.
			strSQLQuery = " select u_index, fname, mname, lname, doe, emp_type_name,  pt_ft, c_code, d_code, position_order, benefit_index, sub_type,  "+
				" eligibility, eligibility_unit, status, benefit_type_index, gender, "+
				" hr_benefit_incentive.interval, hr_benefit_incentive.increment, max_value "+
				" from hr_benefit_incentive, "+strTempEmployees+
				" join user_table on (user_table.user_index = u_index)"+
				" join user_status on (user_table.current_status = user_status.status_index ) "+
				" where auto_apply = 1 and hr_benefit_incentive.is_del = 0 "+
				" and  hr_benefit_incentive.is_valid = 1  ";

			// id_num matches by prefix. Single quotes are doubled so the value stays inside the
			// SQL string literal.
			if(WI.fillTextValue("id_num").length() > 0)
				strSQLQuery += " and user_table.id_number like '"+ConversionTable.replaceString(WI.fillTextValue("id_num"), "'", "''")+"%'";
			// A benefit counts as held only while its history row is valid and its
			// validity_date_to is empty or later than today, so a lapsed grant is offered again.
			// Users whose expire_date has passed are dropped.
			strSQLQuery += " and user_table.is_valid = 1 and user_table.is_del = 0 "+
				"  and (expire_date >= '"+WI.getTodaysDate()+"' or expire_date is null) "+
				" and not exists (select * from hr_info_benefit_hist where "+strTempEmployees+
				".u_index = hr_info_benefit_hist.user_index "+
				" and ALLOWANCE_INDEX = benefit_index "+
				" and is_valid =1 and is_del = 0 and (validity_date_to is null "+
				" or validity_date_to >'"+WI.getTodaysDate()+"'))"+
				" and not exists (select * from HR_BENEFIT_RESTRICT "+
				" where "+strTempEmployees+".u_index = HR_BENEFIT_RESTRICT.user_index  "+
				" and hr_benefit_incentive.benefit_index = HR_BENEFIT_RESTRICT.benefit_index)";

			strSQLQuery += " and (for_gender is null or (for_gender = gender)) ";
			// Sorting by name and then u_index keeps all rows of one employee together, which the
			// grouping loop depends on. benefit_index orders the rows within that group.
			strSQLQuery +=" order by lname, fname, u_index, benefit_index ";
			Calendar calendarNow = Calendar.getInstance();
			Calendar calendarDOE = Calendar.getInstance();
			//eligibility_unit -> Calendar field: 0 days, 1 weeks (as days), 2 months, 3 years.
			int iEligibilityUnit[] = {5, 5, 2, 1};
			// Last employee given a first row. Each row's user index is compared with it to tell a
			// first row from a continuation row.
			String strCurrentUserIndex = null;
			String strEligibleDate = "";
			ResultSet rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				// The same Calendar is reused for every row, so setTime resets it to this row's
				// date of employment before the eligibility period is added.
				calendarDOE.setTime(rs.getDate(5));//DOE.
				strEligibleDate = "";
				// Unit 1 means weeks and is added as days. The cast binds before the
				// multiplication, so an eligibility of 1.5 weeks adds (int)1.5 * 7 = 7 days. Other
				// units add the truncated amount to the mapped Calendar field; for example,
				// eligibility 6 with unit 2 adds six months.
				if(rs.getInt(14) == 1) {
					calendarDOE.add(iEligibilityUnit[1], (int) rs.getFloat(13) * 7);
				}//weeks.. add days - which == weeks * 7..
				else
					calendarDOE.add(iEligibilityUnit[rs.getInt(14)], (int)rs.getFloat(13));
				// Rows whose eligibility moment has not passed are skipped before grouping. An
				// employee whose first benefit is not yet due is therefore headed by the next due
				// benefit.
				if(!calendarNow.after(calendarDOE))
					continue;
				// The eligible date is built as MM/DD/YYYY, with +1 because Calendar.MONTH counts
				// from zero.
				strEligibleDate = CommonUtil.formatMinute(Integer.toString(calendarDOE.get(Calendar.MONTH)+1))+"/"+
					CommonUtil.formatMinute(Integer.toString(calendarDOE.get(Calendar.DATE)))+"/"+
					Integer.toString(calendarDOE.get(Calendar.YEAR));

				// A row for the same employee as the previous kept row is a continuation. It
				// repeats the user index but leaves name, date, type, pt_ft, office and status
				// null, so the page shows the employee once with several benefits. It is added
				// only if that employee's position iCtr - 1 falls inside the requested page.
				if(strCurrentUserIndex != null && strCurrentUserIndex.equals(rs.getString(1))) {
					if( (iCtr - 1) >= iRangeFrom && (iCtr - 1) <= iRangeTo) {

						vRetResult.addElement(strCurrentUserIndex);
						vRetResult.addElement(null);
						vRetResult.addElement(null);
						vRetResult.addElement(null);
						vRetResult.addElement(null);
						vRetResult.addElement(null);
						vRetResult.addElement(rs.getString(11));
						vRetResult.addElement(rs.getString(12));
						vRetResult.addElement(null);
						vRetResult.addElement(strEligibleDate);

						// With bolAddlFields each row grows from 10 to 16 slots: the SQL-format
						// date of employment, benefit_type_index and four empty slots. First rows
						// and continuation rows keep the same width.
						if(bolAddlFields) {
							vRetResult.addElement(ConversionTable.convertTOSQLDateFormat(rs.getDate(5)));
							vRetResult.addElement(rs.getString(16));//benefit_type_index
							vRetResult.addElement(null);
							vRetResult.addElement(null);
							vRetResult.addElement(null);
							vRetResult.addElement(null);
						}
					}
					continue;
				}

				// For a new employee the counter advances before the range test, so the first
				// employee has iCtr - 1 = 0 and lands on page 0.
				++iCtr;
				strCurrentUserIndex = rs.getString(1);
				if( (iCtr - 1) >= iRangeFrom && (iCtr - 1) <= iRangeTo) {

					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(WebInterface.formatName(rs.getString(2), rs.getString(3), rs.getString(4), 4));
					vRetResult.addElement(WI.formatDate(rs.getDate(5), 10));
					vRetResult.addElement(rs.getString(6));
					vRetResult.addElement(rs.getString(7));
					// Office column: the college code when present, otherwise the department code.
					if(rs.getString(8) != null)
						vRetResult.addElement(rs.getString(8));
					else
						vRetResult.addElement(rs.getString(9));
					vRetResult.addElement(rs.getString(11));
					vRetResult.addElement(rs.getString(12));
					vRetResult.addElement(rs.getString(15));
					vRetResult.addElement(strEligibleDate);

					if(bolAddlFields) {
						vRetResult.addElement(ConversionTable.convertTOSQLDateFormat(rs.getDate(5)));
						vRetResult.addElement(rs.getString(16));//benefit_type_index
						vRetResult.addElement(null);
						vRetResult.addElement(null);
						vRetResult.addElement(null);
						vRetResult.addElement(null);
					}

				}
			}
			rs.close();

			if(vRetResult == null) {
				ct.dropUniqueTable(dbOP, strTempEmployees);
				this.strErrMsg = " No record of benefits / incentives with auto apply setting";
				return null;
			}
			// The range is turned into one-based numbers and put in front together with the total,
			// so the vector starts with [from, to, total]. For page 1 with 73 employees it starts
			// 51, 100, 73.
			++iRangeFrom;++iRangeTo;
			vRetResult.insertElementAt(Integer.toString(iCtr), 0);
			vRetResult.insertElementAt(Integer.toString(iRangeTo), 0);
			vRetResult.insertElementAt(Integer.toString(iRangeFrom), 0);
		}
		catch(SQLException sqlE) {
			// The temporary table is dropped before returning null, so a failed query does not
			// leave it behind.
			ct.dropUniqueTable(dbOP, strTempEmployees);
			this.strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in select query ", strErrorToLog, "hrAutoInsertBenefits", "operateOnTempAdjustment(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}

		ct.dropUniqueTable(dbOP, strTempEmployees);

		return vRetResult;
	}

	public int insertAutoBenefitsLeave(DBOperation dbOP, HttpServletRequest req) {
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		String strSchCode = dbOP.getSchoolIndex();

		// The logged-in user's index is written into every history row as encoded_by. Without it
		// the method stops with -1.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			this.strErrMsg = " You are logged out of the system. Please login again";
			return -1;
		}
		// max_display is the number of numbered form rows to read. A missing value means 0, so
		// nothing is stored.
		int iMaxDisplay = Integer.parseInt(WI.getStrValue(req.getParameter("max_display"), "0"));

		int iInvalidEntries = 0;

		ResultSet rs = null;
		try{
			// create_date, encoded_by and trans_index 0 are written into the SQL text, leaving
			// user, benefit and the two validity dates as parameters.
			strSQLQuery = "insert into  hr_info_benefit_hist(user_index, allowance_index, validity_date_fr, "+
				" validity_date_to, create_date, encoded_by,trans_index) values(?,?,?,?,'"+WI.getTodaysDate()+
				"',"+strAuthID+",0)";
			PreparedStatement psInsertBenefit = dbOP.getPreparedStatement(strSQLQuery);
			// HR_BENEFIT_RESTRICT is filled by column position: user index first, then the banned
			// benefit index.
			PreparedStatement psInsertBan = dbOP.getPreparedStatement("insert into  HR_BENEFIT_RESTRICT  values(?,?)");

			String strDateFrom = null;
			String strDateTo   = null;

			PreparedStatement pstCheckCur = null;
			PreparedStatement pstInsert = null;
			PreparedStatement pstGetCredit = null;
			String strUserIndex = null;
			String strDoe = null;
			int iDOE = 0;
			double dCredit = 0d;
			String strSemester = null;
			int iLeaveUnit = 0;
			boolean bolExists = false;
			String strBenefitIndex = null;
			String strLeaveIndex = null;
			String stBenTypeIndex = null;
			//the leave credit is taken from the day credit of the date of employment.
			if(strSchCode != null && strSchCode.startsWith("AUF")) {
				strSQLQuery = "select benefit_type_index from hr_preload_benefit_type  where benefit_name = 'leave'";
				// Gets the type index of the preloaded 'leave' benefit type. A missing row becomes
				// "0".
				strLeaveIndex = dbOP.getResultOfAQuery(strSQLQuery, 0);
				strLeaveIndex = WI.getStrValue(strLeaveIndex, "0");

				// Credit by month-day band: the employee's month-day number must fall between
				// monthday_fr and monthday_to for the given benefit.
				strSQLQuery = "select leave_credit, unit_of_leave, sem_ from hr_leave_date_credit "+
					" where monthday_fr <= ? and ? <= monthday_to "+
					" and is_valid = 1 and benefit_index = ?";
				pstGetCredit = dbOP.getPreparedStatement(strSQLQuery);


				// Detects a valid leave balance for this benefit in the current year.
				// getTodaysDate(12) serves as the year here, as it does in the sy_from insert
				// below.
				strSQLQuery = "select avail_leave_index from hr_info_avail_leave where is_valid = 1 "+
					" and sy_from = "+WI.getTodaysDate(12)+" and user_index = ? and benefit_index = ? ";
				pstCheckCur = dbOP.getPreparedStatement(strSQLQuery);

				// A new balance starts with applicable and available both equal to the credit, and
				// nothing forwarded or consumed.
				strSQLQuery = "insert into hr_info_avail_leave (user_index, sy_from, benefit_index, "+
					" applicable_leave, available, leave_unit, semester, forwarded, consumed) "+
					" values (?, "+WI.getTodaysDate(12)+", ?, ?, ?, ?, ?, 0, 0)";
				pstInsert = dbOP.getPreparedStatement(strSQLQuery);
			}


			// Auto-commit is switched off so all form rows are committed together, or rolled back
			// together by the SQLException handler.
			dbOP.forceAutoCommitToFalse();
			for(int i = 0 ; i < iMaxDisplay; ++i) {
				strUserIndex = WI.fillTextValue("user_index"+i);
				strBenefitIndex = WI.fillTextValue("benefit_index"+i);
				stBenTypeIndex = WI.fillTextValue("ben_type_index_"+i);
				//ban_index.
				if(WI.fillTextValue("ban_index"+i).length() > 0) {
					psInsertBan.setString(1, strUserIndex);
					psInsertBan.setString(2,WI.fillTextValue("ban_index"+i));
					if(psInsertBan.executeUpdate() < 0)
						++iInvalidEntries;

					continue;
				}
				// Rows without benefit_index are ignored. Parameters 1 and 2 are set now, and the
				// date parameters only after validation, because the statement is reused across
				// rows.
				if(strBenefitIndex.length() > 0) {
					psInsertBenefit.setString(1, strUserIndex);
					psInsertBenefit.setString(2, strBenefitIndex);
					//date from user entered one.
					strDateFrom = WI.fillTextValue("validity_date_fr"+i);
					strDateTo = WI.fillTextValue("validity_date_to"+i);

					// A start date is required; a row without one is counted as invalid and
					// skipped.
					if(strDateFrom.length() == 0) {
						++iInvalidEntries;
						continue;
					}
					// The end date is optional. When given, a pair for which compareDate(from, to)
					// returns 1, or an end date convertTOSQLDateFormat cannot convert, counts as
					// invalid. An empty end date is stored as NULL, which makes the grant
					// open-ended.
					if(strDateTo.length() > 0) {
						if(ConversionTable.compareDate(strDateFrom, strDateTo) == 1){
							++iInvalidEntries;
							continue;
						}
						strDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo);
						if(strDateTo == null || strDateTo.length() == 0) {
							++iInvalidEntries;
							continue;//invalid date to
						}
					}
					else//set as null;
						strDateTo = null;


					//i have to insert to hr_info_avail_leave too..
					strDoe  = WI.fillTextValue("doe_"+i);
					// The credit fields are reset for each row so an earlier row's values are not
					// reused.
					iDOE= 0;
					dCredit = 0d;
					iLeaveUnit = 0;
					strSemester = null;
					// An opening leave balance is created only for employees hired in the current
					// year (the first four characters of doe_ equal the year) whose benefit is of
					// the leave type.
					if(strDoe.length() > 4 && WI.getTodaysDate(12).equals(strDoe.substring(0,4)) &&
						stBenTypeIndex.equals(strLeaveIndex)) {

						bolExists = false;

						// doe_ is read year first. Dropping the year and the dashes leaves month
						// and day as one number: month 3, day 15 gives 0315, parsed as 315, the
						// form matched by monthday_fr and monthday_to.
						strDoe = strDoe.substring(4, strDoe.length());
						strDoe = ConversionTable.replaceString(strDoe,"-","");
						iDOE   = Integer.parseInt(strDoe);
						pstCheckCur.setString(1, strUserIndex);
						pstCheckCur.setString(2, strBenefitIndex);
						rs = pstCheckCur.executeQuery();
						if(rs.next())
							bolExists = true;
						rs.close();
						// If a balance already exists for this year, nothing is added, so
						// submitting the same row again does not double the credit.
						if(!bolExists) {
							pstGetCredit.setInt(1, iDOE);
							pstGetCredit.setInt(2, iDOE);
							pstGetCredit.setString(3, strBenefitIndex);

							rs = pstGetCredit.executeQuery();
							if(rs.next()) {
								dCredit = rs.getDouble(1);
								iLeaveUnit = rs.getInt(2);
								strSemester = rs.getString(3);
							}
							rs.close();

							// When no band matches or the credit is zero, no balance row is
							// created.
							if(dCredit > 0d) {
								pstInsert.setString(1, strUserIndex);
								pstInsert.setString(2, strBenefitIndex);
								pstInsert.setDouble(3, dCredit);
								pstInsert.setDouble(4, dCredit);
								pstInsert.setInt(5, iLeaveUnit);
								pstInsert.setString(6, strSemester);

								if(pstInsert.executeUpdate() < 0)
									throw new SQLException();
							}
						}
					}


					// The start date is converted only now, after the leave step. A value that
					// does not convert counts as invalid, and no history row is written for it.
					strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom);
					if(strDateFrom == null || strDateFrom.length() == 0)
						++iInvalidEntries;
					else {
						psInsertBenefit.setString(3, strDateFrom);
						psInsertBenefit.setString(4, strDateTo);
						psInsertBenefit.executeUpdate();

					}
				}
			}
			// Commits, then restores auto-commit for later work on dbOP.
			dbOP.commitOP();
			dbOP.forceAutoCommitToTrue();
		}
		catch(SQLException sqlE) {
			this.strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			// Rolls back every restriction, history and leave row written since auto-commit was
			// turned off.
			dbOP.rollbackOP();
			ErrorLog.logError("Error in select query ", strErrorToLog, "hrAutoInsertBenefits", "operateOnTempAdjustment(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return -1;
		}
		return 1;
	}

	public Vector operateOnRestrictedBenefits(DBOperation dbOP, HttpServletRequest req, int iAction) {
		WebInterface WI = new WebInterface(req);
		Vector vRetResult = new Vector();
		String strSQLQuery = null;
		//view all only
		if(iAction == 4) {
			strSQLQuery = " select user_table.user_index,hr_benefit_restrict.benefit_index, "+
				" fname, mname, lname, sub_type  from HR_BENEFIT_RESTRICT join user_table "+
				"    on (hr_benefit_restrict.user_index = user_table.user_index )  join hr_benefit_incentive "+
				"    on (hr_benefit_incentive.benefit_index = hr_benefit_restrict.benefit_index)  order by lname, fname, sub_type";
			try{
				ResultSet rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(rs.getString(4));
					vRetResult.addElement(rs.getString(5));
					vRetResult.addElement(rs.getString(6));
				}
				rs.close();
				if(vRetResult.size() != 0)
					return vRetResult;
				this.strErrMsg = " No record of restriction found";
				return null;
			}
			catch(SQLException sqlE) {
				this.strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in select query ", strErrorToLog, "hrAutoInsertBenefits", "operateOnRestrictedBenefits(..)");
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
		}
		// iAction 0 deletes the checked rows (checkbox<i> set) among max_display form rows. A
		// delete that removes no row sets a message naming the user and benefit and jumps to the
		// handler, which returns null.
		if(iAction == 0) {
			try {
				PreparedStatement psDelete = dbOP.getPreparedStatement(" delete from hr_benefit_restrict where user_index = ? "+
					"  and benefit_index = ?");
				// max_display must be present and numeric here; an empty value makes
				// Integer.parseInt throw.
				int iMaxDisplay = Integer.parseInt(WI.fillTextValue("max_display"));
				for(int i = 0; i < iMaxDisplay; ++i) {
					if(WI.fillTextValue("checkbox"+i).length() == 0)
						continue;
					psDelete.setString(1, WI.fillTextValue("user_index"+i));
					psDelete.setString(2, WI.fillTextValue("benefit_index"+i));
					if(psDelete.executeUpdate() < 1) {
						this.strErrMsg = " Unable to delete Record User :"+WI.fillTextValue("user_index"+i)+
							" &nbsp; :: benefit : "+WI.fillTextValue("benefit_index"+i);
						throw new SQLException();
					}
				}

			}
			catch(SQLException sqlE) {
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in select query ", strErrorToLog, "hrAutoInsertBenefits", "operateOnRestrictedBenefits(..)");
				sqlE.printStackTrace();
				System.out.println(" delete from hr_benefit_restrict where user_index = ? "+
					"  and benefit_index = ?");
				return null;
			}
		}


		// Any other action, and a delete run that succeeds, returns an empty vector rather than
		// null.
		return vRetResult;
	}

	public boolean autoApplyBenefits(DBOperation dbOP, HttpServletRequest req) {
		// The session user becomes encoded_by on each inserted history row.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			this.strErrMsg = " You are logged out of the system. Please relogin";
			return false;
		}
		WebInterface WI = new WebInterface(req);
		String strSchCode = dbOP.getSchoolIndex();
		String strSQLQuery = null;
		int iUpdated       = 0;

		//first, build the list of user doe in a temporary table.
		CreateTable ct = new CreateTable();

		// Two-column temporary table holding the user index and the date of employment.
		String strTempEmployees = ct.createUniqueTable(dbOP, "(user_index_b int, doe smalldatetime)");
		if(strTempEmployees == null) {
			this.strErrMsg = " Unable to create temporary storage. Please contact System admin";
			return false;
		}

		try{
			// Only valid accounts whose expire_date is empty or not yet passed, with a valid
			// faculty record and a date of employment, are considered.
			strSQLQuery = " insert into "+strTempEmployees+
				" select user_table.user_index, doe from user_table "+
				" join info_faculty_basic on (user_table.user_index = info_faculty_basic.user_index) "+
				" where user_table.is_valid = 1 and user_table.is_del = 0  "+
				" and (expire_date >= '"+WI.getTodaysDate()+"' or expire_date is null) "+
				" and info_faculty_basic.is_valid = 1 and info_faculty_basic.is_del = 0 "+
				" and doe is not null "; // generally, this is employees.
			if(strSchCode != null && strSchCode.startsWith("AUF"))
				strSQLQuery += " and pt_ft = 1";

			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0)
				throw new SQLException();

			// validity_date_to is not in the column list, so each grant is open-ended. Create date
			// and encoder are written into the SQL text.
			strSQLQuery = "insert into hr_info_benefit_hist(user_index, allowance_index, validity_date_fr, "+
				" create_date, encoded_by,trans_index) values(?, ?, ?, '"+WI.getTodaysDate()+
				"',"+strAuthID+",0)";

			PreparedStatement psInsertBenefit = dbOP.getPreparedStatement(strSQLQuery);

			//now, select all the employees who does not exist in hr_info_benefit.
			//then, check if the user is eligible (eligibility expiration);

			Calendar calendarNow = Calendar.getInstance();
			Calendar calendarDOE = Calendar.getInstance();
			//eligibility_unit -> Calendar field: 0 days, 1 weeks (as days), 2 months, 3 years.
			int iEligibilityUnit[] = {5, 5, 2, 1};
			// Builds every employee and auto-apply benefit pair, minus pairs restricted for that
			// user. Pairs with any valid history row for the benefit are also dropped, whatever
			// that row's dates. Columns read below: 2 doe, 3 benefit_index, 5 eligibility, 6
			// eligibility_unit.
			strSQLQuery = " select user_index_b, doe, benefit_index, sub_type, eligibility, "+
				" eligibility_unit "+
				" from "+strTempEmployees+", hr_benefit_incentive "+
				" where auto_apply = 1 and hr_benefit_incentive.is_del = 0 "+
				" and  hr_benefit_incentive.is_valid = 1 "+
				" and not exists (select * from hr_info_benefit_hist where is_valid = 1 "+
				" 	and user_index_b = user_index and allowance_index = benefit_index)"+
				" and not exists (select * from HR_BENEFIT_RESTRICT "+
				" 	where user_index_b = user_index "+
				" 	and hr_benefit_incentive.benefit_index = HR_BENEFIT_RESTRICT.benefit_index)";

			ResultSet rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				// Same eligibility arithmetic as the listing: weeks become truncated weeks times
				// seven days, and other units go through the mapped Calendar field.
				calendarDOE.setTime(rs.getDate(2));//DOE.
				if(rs.getInt(6) == 1) {
					calendarDOE.add(iEligibilityUnit[1], (int)rs.getFloat(5) * 7);
				}//weeks.. add days - which == weeks * 7..
				else
					calendarDOE.add(iEligibilityUnit[rs.getInt(6)], (int)rs.getFloat(5));
				if(!calendarNow.after(calendarDOE))
					continue;
				// Each eligible pair gets a history row whose validity starts today.
				psInsertBenefit.setString(1,rs.getString(1));
				psInsertBenefit.setString(2,rs.getString(3));
				psInsertBenefit.setString(3,WI.getTodaysDate());
				psInsertBenefit.executeUpdate();
				++iUpdated;
			}
			rs.close();
		}
		catch(SQLException sqlE) {
			ct.dropUniqueTable(dbOP, strTempEmployees);
			this.strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in select query ", strErrorToLog, "hrAutoInsertBenefits", "autoApplyBenefits(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return false;
		}


		// The temporary table is dropped on success. true means no SQLException occurred, even
		// when no row was inserted.
		ct.dropUniqueTable(dbOP, strTempEmployees);
		return true;
	}

	public Vector manageBenefitRestriction(DBOperation dbOP, HttpServletRequest req, int iAction) {
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			this.strErrMsg = "You are logged out by system. Please login again.";
			return null;
		}

		Vector vRetResult = new Vector();
		String strSQLQuery= null;

		WebInterface WI   = new WebInterface(req);

		// A benefit must be chosen. Its value goes through getInsertValueForDB before being placed
		// in every statement below.
		String strBenefitIndex = WI.fillTextValue("benefit_index");
		if(strBenefitIndex.length() == 0) {
			this.strErrMsg = "Select benefit";
			return null;
		}
		strBenefitIndex = WI.getInsertValueForDB(strBenefitIndex, true, null);


		// jumpto is a one-based page for the inherited executeQuery: an empty or "0" value becomes
		// "1". Print or view-all requests switch paging off through defSearchSize.
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"), "0");
		if(req.getParameter("print_page") != null && req.getParameter("print_page").compareTo("1") ==0)
			this.defSearchSize = 0;
		if(WI.fillTextValue("view_all").length() > 0)
			this.defSearchSize = 0;

		if(strJumpTo.compareTo("0") ==0)
			strJumpTo = "1";

		// The lookup runs whether or not emp_id was given. Its result is used only when emp_id is
		// non-empty.
		String strEmpIndex = dbOP.mapUIDToUIndex(WI.fillTextValue("emp_id"));
		String strEmpCatg  = WI.fillTextValue("employee_category");

		// employee_category "1" selects teaching_staff = 1. Any other non-empty value selects 0 or
		// 2, and an empty value adds no condition.
		if(strEmpCatg.length() == 0)
			strEmpCatg = "";
		else {
			if(strEmpCatg.equals("1"))
				strEmpCatg = " and teaching_staff = 1 ";
			else
				strEmpCatg = " and (teaching_staff = 0 or teaching_staff = 2) ";
		}
		//do a search first.
		String strCon = null;
		String strSortCon = null;

		// Parallel arrays handed to constructCondition: field, value, operator, and whether the
		// value is a string, matched by position.
		String[] astrFieldName = {"info_faculty_basic.pt_ft ","info_faculty_basic.C_INDEX","info_faculty_basic.D_INDEX","gender"};
		String[] astrFieldValue= {WI.fillTextValue("pt_ft"),WI.fillTextValue("c_index"), WI.fillTextValue("d_index"), WI.fillTextValue("gender")};
		String[] astrCon = {"=","=","=","="};
		boolean[] abolIsString = {false,false,false, false};

		strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon, abolIsString);

		//custom sort by..
		String[] astrSortByFieldName  = {WI.fillTextValue("sort_by1"), WI.fillTextValue("sort_by2"),WI.fillTextValue("sort_by3")};
		String[] astrAscDesc  = {WI.fillTextValue("sort_by1_con"), WI.fillTextValue("sort_by2_con"),WI.fillTextValue("sort_by3_con")};

		// Up to three sort fields with their directions. Without any, the list is ordered by last
		// name.
		strSortCon = super.constructSortByCondition(astrSortByFieldName, astrAscDesc);
		if(strSortCon.length() == 0)
			strSortCon = " order by lname ";

		// An employee ID replaces the pt_ft, college, department and gender conditions with a
		// single user_index condition. An unknown ID stops with a message.
		if(WI.fillTextValue("emp_id").length() > 0){
			if(strEmpIndex == null || strEmpIndex.length() ==0) {
				this.strErrMsg = "Invalid employee ID";
				return null;
			}
			strCon = " and user_table.user_index = "+strEmpIndex;
		}
		// Civil status is appended after that replacement, so it still applies together with an
		// employee ID.
		if(WI.fillTextValue("cstatus").length() > 0)
			strCon += " and exists(select * from hr_info_personal where is_valid = 1 "+
				" and hr_info_personal.user_index = info_faculty_basic.user_index "+
				" and civil_status = "+WI.getInsertValueForDB(WI.fillTextValue("cstatus"), true, null)+")";

		if(iAction == 4)//view all
		{
			try {

				//select what is restricted.
				if(WI.fillTextValue("restricted").equals("1")) {
					strSQLQuery =  " select user_table.user_index, id_number, fname, mname, lname  "+
						"from HR_BENEFIT_RESTRICT  "+
						"join user_table on (hr_benefit_restrict.user_index = user_table.user_index ) "+
						" join info_faculty_basic on (user_table.user_index = info_faculty_basic.user_index) "+
						" left join college on (info_faculty_basic.c_index = college.c_index) "+
						" left join department on (info_faculty_basic.d_index = department.d_index) "+
						" where (expire_date is null or expire_date > '"+WI.getTodaysDate()+"') and user_table.is_valid = 1 "+
						" and benefit_index = "+strBenefitIndex+strEmpCatg+strCon+strSortCon;
				}
				else {//ones not restricted
					strSQLQuery = "select user_table.user_index, id_number, fname, mname, lname "+
						" from user_table "+
						" join info_faculty_basic on (user_table.user_index = info_faculty_basic.user_index) "+
						" left join college on (info_faculty_basic.c_index = college.c_index) "+
						" left join department on (info_faculty_basic.d_index = department.d_index) "+
						" where (expire_date is null or expire_date > '"+WI.getTodaysDate()+"') "+
						"and user_table.is_del = 0 and user_table.is_valid = 1 "+
						//dont' show previous benefits.
						" and not exists(select user_index from HR_BENEFIT_RESTRICT "+
						"     where HR_BENEFIT_RESTRICT.user_index = user_table.user_index "+
						"     and benefit_index = "+strBenefitIndex+") "+
						" and not exists(select user_index from hr_info_benefit_hist "+
						"     where hr_info_benefit_hist.user_index = user_table.user_index "+
						"     and allowance_index = "+strBenefitIndex+") "+
						strEmpCatg+strCon+strSortCon;
				}
				// Five columns per row, paged by strJumpTo and defSearchSize.
				vRetResult = executeQuery(strSQLQuery, 5, dbOP, strJumpTo, this.defSearchSize);
				if(vRetResult == null || vRetResult.size() == 0) {
					this.strErrMsg = "No result found";
					return null;
				}
			}
		    catch(SQLException sqlE) {
		        this.strErrMsg = "Error in Connection. Please try again.";
		        String strErrorToLog = "Error in sql Query : "+strSQLQuery;
		        ErrorLog.logError("Error in select query pr_edtr_manual TABLE", strErrorToLog, "ReportPayroll", "searchAddlPay(..)");
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
		}


		// Actions 0 and 1 both apply the checked rows. With restricted = 1 each checked user's
		// restriction is deleted; otherwise a restriction row is inserted.
		if(iAction == 1 || iAction == 0) {
			int iMaxItems = Integer.parseInt(WI.fillTextValue("emp_count"));

			//insert records. HR_BENEFIT_RESTRICT
			PreparedStatement pstInsert = null;
			PreparedStatement pstUpdate = null;
			try {
				strSQLQuery = "insert into HR_BENEFIT_RESTRICT(user_index, benefit_index) "+
				" values (?, "+strBenefitIndex+")";
				pstInsert = dbOP.getPreparedStatement(strSQLQuery);

				strSQLQuery = "delete from HR_BENEFIT_RESTRICT where user_index = ?  "+
				"and benefit_index = "+strBenefitIndex;
				pstUpdate = dbOP.getPreparedStatement(strSQLQuery);
				// Form rows are read from index 1 up to emp_count - 1, and rows without save_<i>
				// are skipped. emp_count must be numeric or parseInt throws.
				for( int i = 1; i < iMaxItems; ++i) {
					strEmpIndex = WI.fillTextValue("user_"+i);
					if(WI.fillTextValue("save_"+i).length() == 0)
						continue;
					//delete.
					if(WI.fillTextValue("restricted").equals("1")) {
						pstUpdate.setString(1, strEmpIndex);
						pstUpdate.executeUpdate();
					}
					else {
						pstInsert.setString(1, strEmpIndex);
						pstInsert.executeUpdate();
					}
				}
			}
			catch(SQLException sqlExp) {
				this.strErrMsg = "Error in connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in SQLQuery", strErrorToLog, "PRSalary", "operateOnEmpHoursWorked(..)");
				System.out.println(strSQLQuery);
				sqlExp.printStackTrace();
				return null;
			}
		}


		// Actions 0 and 1 return an empty vector on success; action 4 returns the page.
		return vRetResult;
	}


	public Vector getOpenBenefitIncentive(DBOperation dbOP, HttpServletRequest req, int iAction) {
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			this.strErrMsg = " You are logged out of the system. Please relogin";
			return null;
		}
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);

		String strSQLQuery = null;
		CreateTable ct = new CreateTable();

		// iAction 4 lists benefits whose history row has no end date. Rows are grouped per
		// employee and paged by 50 employees, as in getAutoBenefitsGovt.
		if(iAction == 4) {//view_all
			String strJumpTo = WI.fillTextValue("jump_to");
			if(strJumpTo.length() == 0)
				strJumpTo  ="0";
			//employeement category.
			String strEmpCatg  = WI.fillTextValue("employee_category");
			if(strEmpCatg.length() == 0)
				strEmpCatg = "";
			else {
				if(strEmpCatg.equals("1"))
					strEmpCatg = " and teaching_staff = 1 ";
				else
					strEmpCatg = " and (teaching_staff = 0 or teaching_staff = 2) ";
			}
			//do a search first.
			String strEmpID = dbOP.mapUIDToUIndex(WI.fillTextValue("emp_id"));
			if(WI.fillTextValue("emp_id").length() > 0 && strEmpID == null)
			{
				this.strErrMsg = "Entered employee ID is not valid";
				return null;
			}


			String strCon = null;
			String strSortCon = null;

			String[] astrFieldName = {"info_faculty_basic.pt_ft ","info_faculty_basic.C_INDEX","info_faculty_basic.D_INDEX"};
			String[] astrFieldValue= {WI.fillTextValue("pt_ft"),WI.fillTextValue("c_index"), WI.fillTextValue("d_index")};
			String[] astrCon = {"=","=","="};
			boolean[] abolIsString = {false,false,false};

			strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon, abolIsString);
			if(strEmpID != null) {
				strEmpCatg = "";
				strCon = " and user_table.user_index = "+strEmpID;
			}

			int iRangeFrom = Integer.parseInt(strJumpTo) * 50;
			int iRangeTo = iRangeFrom + 50 - 1;
			int iCtr = 0;
			//read the benefits,if there is.
			String[] astrBenefits = req.getParameterValues("multiple_benefits");
			String strBenefitCon = "";
			boolean bolHasAll = false;
			if(astrBenefits != null && astrBenefits.length > 0) {
				strBenefitCon = " and hr_benefit_incentive.BENEFIT_INDEX in (0 ";
				for(int i = 0; i < astrBenefits.length; ++i) {
					if(astrBenefits[i].equals("0")) {//has all selected
						bolHasAll = true;
						break;
					}
					strBenefitCon += ", "+WI.getInsertValueForDB(astrBenefits[i], true, null);
				}
				strBenefitCon += ")";
			}
			if(bolHasAll)
				strBenefitCon = "";

			// Sorting by position_order and name, then by benefit, keeps each employee's rows
			// together for the grouping loop.
			strSortCon = " order by position_order, lname, fname, mname, benefit_index ";

			// Temporary employee table with name, dates, type, office codes, rank and status. It
			// is dropped after the listing or in the handler.
			String strTempEmployees = ct.createUniqueTable(dbOP, "(user_index_ int, fname nvarchar(32), "+
				" mname nvarchar(32), lname nvarchar(32), "+
				" doe smalldatetime, emp_type_name nvarchar(64), "+
				" pt_ft int,c_code nvarchar(32), "+
				" d_code nvarchar(32), position_order int, "+
				" status nvarchar(32))");


			if(strTempEmployees == null) {
				this.strErrMsg = " Unable to create temporary storage. Please contact System admin";
				return null;
			}

			try{

				// Uses the same employee filters as the other listings, plus the condition and
				// category parts built above.
				strSQLQuery = " insert into "+strTempEmployees+
				" select user_table.user_index, fname, mname, lname, "+
				" doe, emp_type_name, pt_ft, c_code, d_code, position_order, status "+
				" from user_table "+
				" join info_faculty_basic on (user_table.user_index = info_faculty_basic.user_index) "+
				" join hr_employment_type on (info_faculty_basic.emp_type_index = hr_employment_type.emp_type_index) "+
				" join user_status on (user_table.current_status = user_status.status_index ) "+
				" left join college on (college.c_index = info_faculty_basic.c_index) "+
				" left join department on (department.d_index = info_faculty_basic.d_index) "+
				" where user_table.is_valid = 1 and user_table.is_del = 0  "+
				" and (expire_date >= '"+WI.getTodaysDate()+"' or expire_date is null) "+
				" and info_faculty_basic.is_valid = 1 and info_faculty_basic.is_del = 0 "+
				" and doe is not null "+ //this is for employee only.
				strCon +
				strEmpCatg;

				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0)
					throw new SQLException();

				strSQLQuery = " update "+strTempEmployees+" set d_code = null where c_code is not null";
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0)
					throw new SQLException();


				// Joins the employees to their history rows that have an empty validity_date_to,
				// and to the benefit definitions. Columns read below: 11 benefit_index, 12
				// sub_type, 13 status, 14 validity_date_fr, 15 info_index.
				strSQLQuery = "select user_index_, fname, mname, lname, doe, emp_type_name,  pt_ft, c_code, d_code, position_order, benefit_index, sub_type,  status, validity_date_fr, info_index from "+strTempEmployees+
				" join hr_info_benefit_hist on (user_index_ = user_index) "+
				" join hr_benefit_incentive on (hr_benefit_incentive.BENEFIT_INDEX = hr_info_benefit_hist.ALLOWANCE_INDEX) "+
				" where hr_benefit_incentive.is_del = 0 and  hr_benefit_incentive.is_valid = 1 "+
				" and validity_date_to is null "+
				strBenefitCon +
				strSortCon;

System.out.println(strSQLQuery);

				//note this is an open effectivity date setting only.
				String strCurrentUserIndex = null;
				String strImplementDate = "";
				ResultSet rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					// The start of validity becomes MM/DD/YYYY and is shown as the implementation
					// date.
					strImplementDate = ConversionTable.convertMMDDYYYY(rs.getDate(14));
					// Rows are eleven slots wide. Continuation rows for the same employee carry
					// only user index, benefit, description, date and info_index, which identifies
					// the history row that action 1 updates.
					if(strCurrentUserIndex != null && strCurrentUserIndex.equals(rs.getString(1))) {
						if( (iCtr - 1) >= iRangeFrom && (iCtr - 1) <= iRangeTo) {
							vRetResult.addElement(strCurrentUserIndex);
							vRetResult.addElement(null);
							vRetResult.addElement(null);
							vRetResult.addElement(null);
							vRetResult.addElement(null);
							vRetResult.addElement(null);
							vRetResult.addElement(rs.getString(11));//benefit_index
							vRetResult.addElement(rs.getString(12));//benefit description.
							vRetResult.addElement(null);//status
							vRetResult.addElement(strImplementDate);
							vRetResult.addElement(rs.getString(15));

						}
						continue;
					}

					++iCtr;
					strCurrentUserIndex = rs.getString(1);
					if( (iCtr - 1) >= iRangeFrom && (iCtr - 1) <= iRangeTo) {

						vRetResult.addElement(rs.getString(1));
						vRetResult.addElement(WebInterface.formatName(rs.getString(2), rs.getString(3), rs.getString(4), 4));
						vRetResult.addElement(WI.formatDate(rs.getDate(5), 10));
						vRetResult.addElement(rs.getString(6));
						vRetResult.addElement(rs.getString(7));
						if(rs.getString(8) != null)
							vRetResult.addElement(rs.getString(8));
						else
							vRetResult.addElement(rs.getString(9));
						vRetResult.addElement(rs.getString(11));//benefit_index
						vRetResult.addElement(rs.getString(12));//benefit description.
						vRetResult.addElement(rs.getString(13));//status
						vRetResult.addElement(strImplementDate);
						vRetResult.addElement(rs.getString(15));
					}
				}
				rs.close();

				if(vRetResult == null) {
					this.strErrMsg = " No record of benefits / incentives with open expiration date setting";
					return null;
				}

				// Header as in getAutoBenefitsGovt: one-based from, one-based to, then the
				// employee total.
				++iRangeFrom;++iRangeTo;
				vRetResult.insertElementAt(Integer.toString(iCtr), 0);
				vRetResult.insertElementAt(Integer.toString(iRangeTo), 0);
				vRetResult.insertElementAt(Integer.toString(iRangeFrom), 0);
			}
			catch(SQLException sqlE) {
				ct.dropUniqueTable(dbOP, strTempEmployees);
				this.strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in select query ", strErrorToLog, "hrAutoInsertBenefits", "operateOnTempAdjustment(..)");
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}

			ct.dropUniqueTable(dbOP, strTempEmployees);
		}


		// iAction 1 closes open grants by writing validity_date_to. Each row with benefit_index<i>
		// set is keyed by its info_index_<i>.
		if(iAction == 1) {//update
			//expiration date is updated in validity_date_to.
			int iMaxDisplay = Integer.parseInt(WI.getStrValue(req.getParameter("max_display"), "0"));

			int iInvalidEntries = 0;

			try{
				// Also stamps last_modified_date and last_modified_by with today and the session
				// user.
				strSQLQuery = "update hr_info_benefit_hist set validity_date_to = ? , "+
				"last_modified_date = '"+WI.getTodaysDate()+"', last_modified_by = "+strAuthID+
				" where info_index = ? ";

				PreparedStatement pstUpdateBenefit = dbOP.getPreparedStatement(strSQLQuery);
	
				String strDateFrom = null;
				String strDateTo   = null;
				String strInfoIndex = null;
				for(int i = 0 ; i < iMaxDisplay; ++i) {
					strInfoIndex = WI.fillTextValue("info_index_"+i);
					
					if(WI.fillTextValue("benefit_index"+i).length() > 0) {
						strDateFrom = WI.fillTextValue("validity_date_fr"+i);
						strDateTo = WI.fillTextValue("validity_date_to"+i);
						// Both dates are required, and compareDate(from, to) must not return 1.
						// Only the end date is stored.
						if(strDateFrom.length() == 0 || strDateTo.length() == 0){
							++iInvalidEntries;
							continue;
						}
						if(ConversionTable.compareDate(strDateFrom, strDateTo) == 1){
							++iInvalidEntries;
							continue;
						}
						
						strDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo);
						if(strDateTo == null || strDateTo.length() == 0)
							++iInvalidEntries;
						else {
							pstUpdateBenefit.setString(1, strDateTo);
							pstUpdateBenefit.setString(2, strInfoIndex);
							
							pstUpdateBenefit.executeUpdate();
						}
					}
				}
				// Any invalid row makes the method return null with the count in the message,
				// after the valid rows were already sent to the database.
				if(iInvalidEntries > 0) {
					this.strErrMsg = "Number of invalid entries : "+iInvalidEntries;
					return null;
				}
			}
			catch(SQLException sqlE) {
				this.strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in select query ", strErrorToLog, "hrAutoInsertBenefits", "operateOnTempAdjustment(..)");
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
		}
		// For action 4 this is the paged list; for a successful action 1 it is an empty vector.
		return vRetResult;
	}
	
	public int autoForwardInsertLeaves(DBOperation dbOP, HttpServletRequest req) {
		// Runs the forward for all employees.
		return autoForwardInsertLeaves(dbOP, req, null);
	}
	
	public int autoForwardInsertLeaves(DBOperation dbOP, HttpServletRequest req, String strEmpID) {
		WebInterface WI = new WebInterface();
		String strSQLQuery = null;
		
		// Monthly credits for the current month are granted first, and their count is printed.
		System.out.println("Monthly Leaves updated : "+autoInsertMonthlyLeave(dbOP));
		// LEAVE_SCHEDULER selects the mode. 0 needs one run date shared by all employees, 2
		// disables the run, 3 is anniversary-based with per-employee dates, and other values use
		// per-employee date ranges. A missing property is stored and treated as 0.
		String strLeaveSchedule = "select prop_val from read_property_file where prop_name = 'LEAVE_SCHEDULER'";
		strLeaveSchedule = dbOP.getResultOfAQuery(strLeaveSchedule, 0);
		if(strLeaveSchedule == null || strLeaveSchedule.length() == 0) {
			strLeaveSchedule = "0";
			dbOP.executeUpdateWithTrans("insert into read_property_file(prop_name, prop_val, "+
				" is_higher_edu) values ('LEAVE_SCHEDULER', 0, 1)", null, null, false);
		}

		if(strLeaveSchedule.equals("2"))//nothing to do here.
			return -1;
		
		// An employee ID limits the run to that employee; an unknown ID stops with -1.
		if(strEmpID != null && strEmpID.length() > 0) {
			strEmpID = dbOP.mapUIDToUIndex(strEmpID);
			if(strEmpID == null || strEmpID.length() == 0) {
				this.strErrMsg = "Invalid ID";
				return -1;
			}
		}
		
		CreateTable ct = new CreateTable();

		// Temporary table with user index, date of employment, gender, and a next-run-date column
		// that only mode 3 fills.
		String strTempEmployees = ct.createUniqueTable(dbOP, "(u_index int, doe smalldatetime, "+
			" gender tinyint, next_rundate_ smalldatetime)");
		if(strTempEmployees == null) {
			this.strErrMsg = " Unable to create temporary storage. Please contact System admin";
			return -1;
		}
		int iTotalUpdated = 0;
		
		try{
			ResultSet rs = null;

			String strSameRundate = null;
			String strTodaysDate  = WI.getTodaysDate();

			int iTemp = 0;
			boolean bolOneDate = false;
			
			//a schedule without user_index is a run date shared by all employees.
			strSQLQuery = "select next_rundate from hr_leave_schedule where user_index is null";
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()) {
				// The shared run date is kept as MM/DD/YYYY for the date comparisons below.
				strSameRundate = ConversionTable.convertMMDDYYYY(rs.getDate(1));
				bolOneDate = true;
			}
			rs.close();
			
			// Mode 0 without a shared date, or any other mode with one, ends the run with -1 and
			// no message.
			if(strLeaveSchedule.equals("0")){//schedule 0 requires the shared run date.
				if(!bolOneDate ||(strSameRundate == null || strSameRundate.length() == 0)){
					ct.dropUniqueTable(dbOP, strTempEmployees);
					return -1;
				}
			}
			else if(bolOneDate){
				ct.dropUniqueTable(dbOP, strTempEmployees);
				return -1;
			}

			// With a shared date, nothing happens before that date is reached. The per-employee
			// modes need at least one schedule row.
			if(bolOneDate) {
				iTemp = ConversionTable.compareDate(WI.getTodaysDate(1), strSameRundate);
				if(iTemp < 0){
					ct.dropUniqueTable(dbOP, strTempEmployees);
					return -1;
				}
			}
			else {
				iTemp = 0;
				strSQLQuery = "select count(*) from hr_leave_schedule";
				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next()) {
					iTemp = rs.getInt(1);
				}
				rs.close();
				if(iTemp == 0) {
					ct.dropUniqueTable(dbOP, strTempEmployees);
					this.strErrMsg = "No leave schedule found";
					System.out.println("Error in next rundate : "+strErrMsg);
					return -1;
				}
			}
			System.out.println("Auto run for leaves : "+WI.getTodaysDateTime());
			//first load the users list.
			strSQLQuery = " insert into "+strTempEmployees+
				" select user_table.user_index, doe, gender, doe from user_table "+
				" join info_faculty_basic on(info_faculty_basic.user_index = user_table.user_index)"+
				" where user_table.is_valid = 1 and user_table.is_del = 0 and doe is not null "+//dont consider employees without doe.
				" and (expire_date >= '" +strTodaysDate+"' or expire_date is null) ";

			// The per-employee modes take only employees whose own next_rundate is today or
			// earlier. The shared mode takes every valid employee with a date of employment whose
			// expire_date has not passed.
			if(!bolOneDate)//only the next run date today and before is included
				strSQLQuery += " and exists(select * from hr_leave_schedule "+
					"   where next_rundate <= '"+strTodaysDate+"' "+
					" and user_table.user_index = hr_leave_schedule.user_index)";

			strSQLQuery += WI.getStrValue(strEmpID, " and user_table.user_index = ", "", "");
									
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0)
				throw new SQLException();
			
			// Mode 3 copies each employee's next_rundate into next_rundate_, which later anchors
			// the leave period.
			if(strLeaveSchedule.equals("3")) {
				//update here to next_rundate_.
				strSQLQuery = "update "+strTempEmployees+" set next_rundate_ = (select next_rundate "+
					" from hr_leave_schedule "+
					" where u_index = hr_leave_schedule.user_index)";

				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0)
					throw new SQLException();
			}

			//get start dates.
			Vector vStartDates = new Vector();//user_index, benefit_index
			String strTemp     = null;
			// Loads the valid per-employee start dates of leave benefits for the employees in this
			// run.
			strSQLQuery = "select user_index, benefit_index, start_date from hr_leave_start_int "+
				" where exists(select u_index from "+strTempEmployees+" "+
				"   where u_index = user_index) "+
				" and is_valid = 1 ";

			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				// User and benefit indexes are joined into one numeric key with 9999 and 999 as
				// separators: user 12 and benefit 7 give 1299997999. Keys and MM/DD/YYYY start
				// dates alternate in vStartDates.
				strTemp = rs.getString(1)+"9999"+rs.getString(2)+"999";//user_index and benefit_index as one key
				vStartDates.addElement(new Long(strTemp));
				vStartDates.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(3)));
			}
			rs.close();

			//check if there is a eligible users in hr_benefit_incentive.
			strSQLQuery = " select u_index, doe, benefit_index, eligibility, eligibility_unit, "+
				" benefit_type_index, coverage, coverage_unit, benefit_nature, "+
				" hr_benefit_incentive.interval, hr_benefit_incentive.increment, "+
				" max_value, sub_type, next_rundate_ "+//rundate_ only for anniversary.
				" from "+strTempEmployees+", hr_benefit_incentive "+
				" where auto_apply = 1 and hr_benefit_incentive.is_del = 0 "+
				" and hr_benefit_incentive.is_valid = 1 "+
				" and exists (select * from hr_info_benefit_hist where "+
				"   u_index = hr_info_benefit_hist.user_index "+
				"   and allowance_index = benefit_index "+
				"   and is_valid = 1 and is_del = 0 and (validity_date_to is null "+
				"    or validity_date_to >'"+strTodaysDate+"')) "+
				" and not exists (select * from hr_benefit_restrict "+
				"   where u_index = hr_benefit_restrict.user_index "+
				"   and hr_benefit_incentive.benefit_index = hr_benefit_restrict.benefit_index) "+
				" and exists(select * from hr_preload_benefit_type where benefit_name = 'leave' "+
				"   and hr_preload_benefit_type.benefit_type_index = hr_benefit_incentive.benefit_type_index)";

			strSQLQuery += " and (for_gender is null or (for_gender = gender)) ";
			strSQLQuery +=" order by u_index, benefit_index ";
			Calendar calendarNow = Calendar.getInstance();
			Calendar calendarDOE = Calendar.getInstance();
			//eligibility_unit -> Calendar field: 0 days, 1 weeks (as days), 2 months, 3 years.
			int iEligibilityUnit[] = {5, 5, 2, 1};
			String strCurrentUserIndex = null;
			String strEligibleDate = "";
			String strStartDate = "";
			Vector vRetResult = new Vector();

			Long lTemp = null;
			int iIndexOf = 0;
			int iDiffFromStart = 0;
			int iMultiplier = 0;
			int iInterval = 0;
			double dIncrement = 0d;
			double dMaxValue = 0d;
			double dCoverage = 0d;

			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				strTemp = rs.getString(1)+"9999"+rs.getString(3)+"999";//user_index and benefit_index as one key
				lTemp = new Long(strTemp);

				// Eligibility is checked as in the listings. Employees still inside the
				// eligibility period get no credit in this run.
				calendarDOE.setTime(rs.getDate(2));//DOE.
				strEligibleDate = "";
				strStartDate = "";

				if(rs.getInt(5) == 1) {
					calendarDOE.add(iEligibilityUnit[1], (int) rs.getFloat(4) * 7);
				}//weeks.. add days - which == weeks * 7..
				else
					calendarDOE.add(iEligibilityUnit[rs.getInt(5)], (int)rs.getFloat(4));
				if(!calendarNow.after(calendarDOE))
					continue;
					strEligibleDate = CommonUtil.formatMinute(Integer.toString(calendarDOE.get(Calendar.MONTH)+1))+"/"+
				CommonUtil.formatMinute(Integer.toString(calendarDOE.get(Calendar.DATE)))+"/"+
				Integer.toString(calendarDOE.get(Calendar.YEAR));
				
				//check start date.
				iIndexOf = vStartDates.indexOf(lTemp);
				// A matching start date is taken out of vStartDates, key and date together, so the
				// remaining pairs stay aligned for later lookups.
				if(iIndexOf != -1) {
					vStartDates.remove(iIndexOf);//remove long.
					strStartDate = (String)vStartDates.remove(iIndexOf);
				}
				strCurrentUserIndex = rs.getString(1);

				// Each eligible pair becomes a 20-slot record: 0 user, 1 DOE MM/DD/YYYY, 2
				// benefit, 3 eligible date, 4 DOE in SQL form, 5 benefit type, 6 coverage, 7
				// coverage unit, 8 benefit nature, 12 start date, 13 next run date; the rest are
				// null. The writing loop below steps through the records by 20.
				vRetResult.addElement(strCurrentUserIndex);
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(2)));//doe
				vRetResult.addElement(rs.getString(3));//benefit_index
				vRetResult.addElement(strEligibleDate);//eligible date
				vRetResult.addElement(ConversionTable.convertTOSQLDateFormat(rs.getDate(2)));//doe in sql format
				vRetResult.addElement(rs.getString(6));//benefit_type_index
				dCoverage = rs.getDouble(7);
				// With a start date before today, coverage grows by one increment per full
				// interval since that start, capped at max_value. Growth needs a positive
				// max_value with coverage below it. Example: coverage 10, interval 3, seven years
				// since start, increment 1.5, max 12 gives multiplier 7/3 = 2, then 10 + 3 = 13,
				// capped to 12.
				if(strStartDate.length() > 0 && ConversionTable.compareDate(strStartDate, WI.getTodaysDate(1)) < 0) {
					if(bolOneDate) {
						iTemp = ConversionTable.compareDate(WI.getTodaysDate(1), strSameRundate);
						if(iTemp < 0){
							ct.dropUniqueTable(dbOP, strTempEmployees);
							return -1;
						}
					}
					
					//modify coverage value based on start value in years.
					iDiffFromStart = CommonUtil.calculateAGE(ConversionTable.convertMMDDYYYYToDate(WI.getTodaysDate(1)),
						ConversionTable.convertMMDDYYYYToDate(strStartDate));
					iInterval = rs.getInt(10); //if 3, then it is likely to be increased after 3 years.
					if(iInterval > 0)
						iMultiplier = iDiffFromStart/iInterval;
					
					//also check if balance did not exceed the maximum value, if found, adjust coverage for current year.
					dIncrement = rs.getDouble(11);
					dMaxValue = rs.getDouble(12);
					if(dMaxValue > 0 && dCoverage < dMaxValue){//there is the max value.
						dIncrement = iMultiplier * dIncrement;
						dCoverage = dCoverage + dIncrement;
						if(dCoverage > dMaxValue){
							dIncrement = dIncrement - (dCoverage -dMaxValue);
							dCoverage = dMaxValue;
						}
					}
				}
				// Coverage is stored as text and read back with Double.parseDouble when a balance
				// is granted.
				vRetResult.addElement(Double.toString(dCoverage));//coverage

				vRetResult.addElement(rs.getString(8));//coverage unit
				vRetResult.addElement(rs.getString(9));//benefit nature
				vRetResult.addElement(null);
				vRetResult.addElement(null);
				vRetResult.addElement(null);
				vRetResult.addElement(strStartDate);//start date
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(14)));//next run date
				vRetResult.addElement(null);
				vRetResult.addElement(null);
				vRetResult.addElement(null);
				vRetResult.addElement(null);
				vRetResult.addElement(null);
				vRetResult.addElement(null);
			}
			rs.close();

			if(vRetResult == null) {
				ct.dropUniqueTable(dbOP, strTempEmployees);
				this.strErrMsg = " No record of leaves with auto apply setting";
				return -1;
			}

			PreparedStatement pstGetCredit = null;
			PreparedStatement pstCheckCredit = null;
			PreparedStatement pstCheckCur = null;
			PreparedStatement pstInsert = null;
			PreparedStatement pstUpdateNextRun = null;
			PreparedStatement pstGetPrevBal = null;
			PreparedStatement pstUpdatePrev = null;
			PreparedStatement pstUpdateNew  = null;

			String strUserIndex = null;
			String strDoe = null;
			int iDOE = 0;
			int iYearDOE = 0;
			double dCredit = 0d;
			int iLeaveUnit = 0;
			boolean bolExists = false;
			String strBenefitIndex = null;
			int iCount = 0;
			Calendar calTemp  = Calendar.getInstance();
			Date odTemp       = null;

			double dAvailable = 0d;
			String strPrevIndex = null;
			String strBenefitNature = null;
			String strDateFrom = null;
			String strDateTo = null;
			String strNextRunDate = null;
			String strSQLNextRunDate = null;

			String strTodaysYear  = WI.getTodaysDate(12);
			int iTodaysYear = Integer.parseInt(strTodaysYear);

			int iUpdated = 0;
			// unused_leave is set to 0 where it is null, because in SQL NULL plus a number stays
			// NULL, which would defeat the additive updates below.
			dbOP.executeUpdateWithTrans("update hr_info_avail_leave set unused_leave = 0 "+
				" where unused_leave is null",null, null, false);

			//leave credits.
			strSQLQuery =" select leave_credit, unit_of_leave, sem_ from hr_leave_date_credit "+
				" where monthday_fr <= ? and ? <= monthday_to "+
				" and is_valid = 1 and benefit_index = ? ";
			// Looks up the credit for employees hired this year by the month-day of their date of
			// employment.
			pstGetCredit = dbOP.getPreparedStatement(strSQLQuery);

			strSQLQuery = " select count(*) from hr_leave_date_credit where is_valid = 1 and benefit_index = ?";
			// Counts the month-day bands defined for a benefit. When any exist, an unmatched
			// month-day earns no credit instead of the full coverage.
			pstCheckCredit = dbOP.getPreparedStatement(strSQLQuery);
			
			
			//check any leave record.
			strSQLQuery = "select avail_leave_index from hr_info_avail_leave where is_valid = 1 "+
				" and user_index = ? and benefit_index = ? ";

			// Current-balance test: the shared and anniversary modes match the year in sy_from,
			// while the date-range mode looks for a row whose date_from..date_to covers today.
			if(bolOneDate || strLeaveSchedule.equals("3"))//use sy_from
				strSQLQuery += " and sy_from = "+strTodaysYear;
			else//use date_from / date_to
				strSQLQuery += " and date_from <= '"+strTodaysDate+"' and '"+strTodaysDate+"' <= date_to ";

			pstCheckCur = dbOP.getPreparedStatement(strSQLQuery);

			// A new balance starts with applicable and available both equal to the credit. Only
			// the key fields of the active mode, year or dates, are given non-null values.
			strSQLQuery = "insert into hr_info_avail_leave (user_index, benefit_index, sy_from, "+
				" applicable_leave, available, leave_unit, forwarded, consumed, "+
				" date_from, date_to, create_date) values (?, ?, ?, ?, ?, ?, 0, 0, "+
				" ?, ?,'"+strTodaysDate+"')";
			pstInsert = dbOP.getPreparedStatement(strSQLQuery);

			// With a shared date the statement has no WHERE clause and moves every schedule row at
			// once; otherwise it moves only the employee's row.
			if(bolOneDate)
				strSQLQuery = "update hr_leave_schedule set next_rundate = ?";
			else
				strSQLQuery = "update hr_leave_schedule set next_rundate = ? where user_index = ?";

			pstUpdateNextRun = dbOP.getPreparedStatement(strSQLQuery);

			// The previous period is last year's sy_from in the shared and anniversary modes, or a
			// row ending before the new date_from in the date-range mode. Only the first row
			// returned is used.
			strSQLQuery = "select avail_leave_index, available from hr_info_avail_leave "+
			" where benefit_index = ? and user_index = ? ";
			if(bolOneDate || strLeaveSchedule.equals("3"))//date is not considered. only sy_from = current year-1.
				strSQLQuery += " and sy_from = ("+iTodaysYear+"-1)";
			else
				strSQLQuery += " and date_to < ? ";

			pstGetPrevBal = dbOP.getPreparedStatement(strSQLQuery);

			// Adjusts the previous period's row by deltas rather than new totals. The e.1 to e.6
			// tags match the parameter positions set below.
			strSQLQuery = "update hr_info_avail_leave set "+
				" applicable_leave = (applicable_leave + ?) , "+// e.2
				" consumed = (consumed + ?) , "+// e.3
				" available = (available + ?) , "+// e.4
				" forwarded = (forwarded + ?) , "+// e.5
				" unused_leave = (unused_leave + ?) "+// e.6
				" where avail_leave_index = ? ";// e.1
			pstUpdatePrev = dbOP.getPreparedStatement(strSQLQuery);

			// Adds a carried balance to the new period's row, which is found by sy_from or
			// date_from depending on the mode.
			strSQLQuery = "update hr_info_avail_leave set "+
				" applicable_leave = (applicable_leave + ?) , "+
				" available = (available + ?) "+
				" where benefit_index = ? and user_index = ? ";
			if(bolOneDate || strLeaveSchedule.equals("3"))
				strSQLQuery += " and sy_from = ? ";
			else
				strSQLQuery += " and date_from = ? ";

			pstUpdateNew = dbOP.getPreparedStatement(strSQLQuery);

			// Everything from here until the commit belongs to one transaction and is undone by
			// the handler's rollback.
			dbOP.forceAutoCommitToFalse();

			for(int i = 0; i < vRetResult.size(); i += 20){
				// strPrevIndex is cleared for each record, so an earlier record's previous balance
				// is never reused.
				strPrevIndex = null;
				strUserIndex = (String)vRetResult.elementAt(i);
				strDoe = (String)vRetResult.elementAt(i + 4);
				strBenefitIndex = (String)vRetResult.elementAt(i + 2);
				// Anchor of the period: the shared run date, or the employee's next run date in
				// mode 3, or otherwise the date of employment.
				if(bolOneDate)
					odTemp = ConversionTable.convertMMDDYYYYToDate(strSameRundate);
				else if(strLeaveSchedule.equals("3"))//anniversary
					odTemp = ConversionTable.convertMMDDYYYYToDate((String)vRetResult.elementAt(i + 13));				
				else	
					odTemp = ConversionTable.convertMMDDYYYYToDate((String)vRetResult.elementAt(i + 1));

				strBenefitNature = (String)vRetResult.elementAt(i + 8);

				iDOE = 0;
				dCredit = 0d;
				iLeaveUnit = 0;

				// Only employees hired in or before the current year are processed. The year comes
				// from the first four characters of the SQL-format date of employment.
				iYearDOE = Integer.parseInt(strDoe.substring(0,4));
				if(iYearDOE <= iTodaysYear) {
					bolExists = false;

					strDoe = strDoe.substring(4, strDoe.length());
					strDoe = ConversionTable.replaceString(strDoe,"-","");
					iDOE   = Integer.parseInt(strDoe);

					pstCheckCur.setString(1, strUserIndex);
					pstCheckCur.setString(2, strBenefitIndex);
					rs = pstCheckCur.executeQuery();
					if(rs.next())
						bolExists = true;
					rs.close();
					// If the current period has no balance yet, employees hired this year get the
					// month-day band credit, falling back to the benefit's coverage only when the
					// benefit has no bands at all. Earlier hires get the coverage as adjusted
					// above.
					if(!bolExists) {
						if(iYearDOE == iTodaysYear) {
							pstGetCredit.setInt(1, iDOE);
							pstGetCredit.setInt(2, iDOE);
							pstGetCredit.setString(3, strBenefitIndex);
							rs = pstGetCredit.executeQuery();
							if(rs.next()) {
								dCredit = rs.getDouble(1);
								iLeaveUnit = rs.getInt(2);
							}
							rs.close();
							
							if(dCredit == 0d) {
								//if hr_leave_date_credit exists for this leave, no credit is given.
								pstCheckCredit.setString(1, strBenefitIndex);
								rs = pstCheckCredit.executeQuery();
								if(rs.next()) {
									iCount = rs.getInt(1);
								}
								rs.close();
								if(iCount == 0) {//taken directly from leave credit.
									dCredit = Double.parseDouble((String)vRetResult.elementAt(i + 6));
									iLeaveUnit = Integer.parseInt((String)vRetResult.elementAt(i + 7));
								}
							}
							
						}
						else { //employed before the current year.
							dCredit = Double.parseDouble((String)vRetResult.elementAt(i + 6));
							iLeaveUnit = Integer.parseInt((String)vRetResult.elementAt(i + 7));
						}
					}

					// The period starts on the anchor's month and day in the current year. The
					// next run is one year later, and the period ends the day before it: an anchor
					// on the 1st of June runs from this year's 1st of June to next year's 31st of
					// May. Calendar is lenient, so an anchor on 29 February moves to 1 March in a
					// non-leap year.
					calTemp.setTime(odTemp);
					calTemp.set(Calendar.YEAR, iTodaysYear);

					strDateFrom = ConversionTable.convertTOSQLDateFormat((Date)calTemp.getTime());

					calTemp.add(Calendar.YEAR, 1);//add a year

					strNextRunDate = ConversionTable.convertMMDDYYYY((Date)calTemp.getTime());
					strSQLNextRunDate = ConversionTable.convertTOSQLDateFormat(calTemp.getTime());
					if(strSQLNextRunDate == null || strSQLNextRunDate.length() == 0) {
						this.strErrMsg = "Invalid date format for next run date";
						return -1;
					}
					calTemp.add(Calendar.DATE, -1);
					strDateTo = ConversionTable.convertTOSQLDateFormat((Date)calTemp.getTime());

					// Each mode stores only its own key. The date-range mode nulls the year string
					// while iTodaysYear keeps the number; the other modes null both dates. The
					// year string stays null for the following records, which run in the same
					// mode.
					if(!bolOneDate && !strLeaveSchedule.equals("3"))
						strTodaysYear = null;
					else
						strDateFrom = strDateTo = null;
					// A zero credit, including the case where a balance already exists, inserts
					// nothing, but the carry-over step still runs.
					if(dCredit > 0d) {//insert new record.
						pstInsert.setString(1, strUserIndex);
						pstInsert.setString(2, strBenefitIndex);
						pstInsert.setString(3, strTodaysYear);
						pstInsert.setDouble(4, dCredit);
						pstInsert.setDouble(5, dCredit);
						pstInsert.setInt(6, iLeaveUnit);
						pstInsert.setString(7, strDateFrom);
						pstInsert.setString(8, strDateTo);

						if(pstInsert.executeUpdate() < 0)
							throw new SQLException();
					}
					//check previous balance.
					pstGetPrevBal.setString(1, strBenefitIndex);
					pstGetPrevBal.setString(2, strUserIndex);
					if(!bolOneDate && !strLeaveSchedule.equals("3"))
						pstGetPrevBal.setString(3, strDateFrom);

					rs = pstGetPrevBal.executeQuery();
					if(rs.next()) {
						strPrevIndex = rs.getString(1);
						dAvailable = rs.getDouble(2);
					}
					rs.close();
					// Benefit nature 0 or 1 carries a positive balance over: the old row records
					// it as consumed and forwarded, and the new period's row gains it. With 4 days
					// left, the old row gets consumed +4, available -4 and forwarded +4, and the
					// new row gets applicable +4 and available +4.
					if(strPrevIndex != null && strPrevIndex.length() > 0) {//UPDATE
						if(strBenefitNature.equals("0") || strBenefitNature.equals("1")) {//carry the available balance over to the current record.
							//do this only if it is > 0
							if(dAvailable > 0d) {
								pstUpdatePrev.setDouble(1, 0d);// e.2
								pstUpdatePrev.setDouble(2, dAvailable);// e.3
								pstUpdatePrev.setDouble(3, -dAvailable);// e.4
								pstUpdatePrev.setDouble(4, dAvailable);// e.5
								pstUpdatePrev.setDouble(5, 0d);// e.6
								pstUpdatePrev.setString(6, strPrevIndex);// e.1
								if(pstUpdatePrev.executeUpdate() < 0)
									throw new SQLException();
								//add to current available
								pstUpdateNew.setDouble(1, dAvailable);
								pstUpdateNew.setDouble(2, dAvailable);
								pstUpdateNew.setString(3, strBenefitIndex);
								pstUpdateNew.setString(4, strUserIndex);
								if(bolOneDate || strLeaveSchedule.equals("3"))
									pstUpdateNew.setString(5, strTodaysYear);
								else
									pstUpdateNew.setString(5, strDateFrom);
								
							   	if(pstUpdateNew.executeUpdate() < 0)
									throw new SQLException();
							}

						}
						else if(strBenefitNature.equals("2")){//forfeit all the unused leave/credits.
							pstUpdatePrev.setDouble(1, 0d);// e.2
							pstUpdatePrev.setDouble(2, dAvailable);// e.3
							pstUpdatePrev.setDouble(3, -dAvailable);// e.4
							pstUpdatePrev.setDouble(4, 0d);// e.5
							pstUpdatePrev.setDouble(5, dAvailable);// e.6
							pstUpdatePrev.setString(6, strPrevIndex);// e.1
							if(pstUpdatePrev.executeUpdate() < 0)
								throw new SQLException();

						}
					}
					// The per-employee modes move that employee's next run date one year ahead.
					// This runs for each benefit record, writing the same date again for further
					// benefits of the same employee.
					if(!bolOneDate){//per employee run date.
						pstUpdateNextRun.setString(1, strSQLNextRunDate);
						pstUpdateNextRun.setString(2, strUserIndex);

						iUpdated = pstUpdateNextRun.executeUpdate();
						
						if(iUpdated < 0)
							throw new SQLException();
						iTotalUpdated += iUpdated;
					}

				}
			}
			
			// The shared date moves only on a run over all employees that processed at least one
			// record. A single-employee run leaves the date for the full run.
			if(bolOneDate && (strEmpID == null || strEmpID.length() == 0) && strSQLNextRunDate != null) {
				pstUpdateNextRun.setString(1, strSQLNextRunDate);

				if(pstUpdateNextRun.executeUpdate() < 0)
					throw new SQLException();
			}
			dbOP.commitOP();
			dbOP.forceAutoCommitToTrue();
		}
		catch(SQLException sqlE) {
			this.strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			// Drops the table and rolls back every balance and schedule change made by this run.
			ct.dropUniqueTable(dbOP, strTempEmployees);
			dbOP.rollbackOP();
			ErrorLog.logError("Error in select query ", strErrorToLog, "hrAutoInsertBenefits", "operateOnTempAdjustment(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return -1;
		}
	
		ct.dropUniqueTable(dbOP, strTempEmployees);
		System.out.println("Total updated : "+iTotalUpdated);
		return 1;
	}
	
	public int migrateFromYearlyToAnniversary(DBOperation dbOP) {
		// Migrates all employees.
		return migrateFromYearlyToAnniversary(dbOP, null);
	}

	//only runs when LEAVE_SCHEDULER is 1.
	public int migrateFromYearlyToAnniversary(DBOperation dbOP, String strEmpID) {
		WebInterface WI = new WebInterface();
		String strSQLQuery = null;

		String strLeaveSchedule = "select prop_val from read_property_file "+
		" where prop_name = 'LEAVE_SCHEDULER'";
		strLeaveSchedule = dbOP.getResultOfAQuery(strLeaveSchedule, 0);
		if(strLeaveSchedule == null || strLeaveSchedule.length() == 0) {
			strLeaveSchedule = "0";
			dbOP.executeUpdateWithTrans("insert into read_property_file(prop_name, prop_val, "+
				" is_higher_edu) values ('LEAVE_SCHEDULER', 0, 1)", null, null, false);
		}

		// Only mode 1 is migrated. A missing property is first stored as 0 and then ends the call
		// with -1.
		if(!strLeaveSchedule.equals("1"))
			return -1;
		
		if(strEmpID != null && strEmpID.length() > 0) {
			strEmpID = dbOP.mapUIDToUIndex(strEmpID);
			if(strEmpID == null || strEmpID.length() == 0) {
				this.strErrMsg = "Invalid ID";
				return -1;
			}
		}
		
		CreateTable ct = new CreateTable();

		String strTempEmployees = ct.createUniqueTable(dbOP, "(u_index int, doe smalldatetime)");
		if(strTempEmployees == null) {
			this.strErrMsg = " Unable to create temporary storage. Please contact System admin";
			return -1;
		}
		int iTotalUpdated = 0;

		try{
			ResultSet rs = null;
			Calendar calTemp = Calendar.getInstance();
			String strTodaysDate  = WI.getTodaysDate();
			// iNextYear - 1 is the current year. This year's balances get dates that end the day
			// before the same month and day next year.
			int iNextYear = calTemp.get(Calendar.YEAR) + 1;
			int iTemp = 0;
			boolean bolOneDate = false;
			boolean bolYearly  = strLeaveSchedule.equals("0");

			if(bolYearly){//don't do anything.
				ct.dropUniqueTable(dbOP, strTempEmployees);
				return -1;
			}

			// A shared run date means there is no per-employee schedule, so nothing is migrated.
			strSQLQuery = "select next_rundate from hr_leave_schedule where user_index is null";
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()) {
				bolOneDate = true;
			}
			rs.close();

			if(bolOneDate){
				ct.dropUniqueTable(dbOP, strTempEmployees);
				return -1;
			}

			iTemp = 0;
			strSQLQuery = "select count(*) from hr_leave_schedule where user_index is not null";

			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()) {
				iTemp = rs.getInt(1);
			}
			rs.close();
			if(iTemp == 0) {
				this.strErrMsg = "No leave schedule found";
				System.out.println("Error in migration : "+strErrMsg);
				ct.dropUniqueTable(dbOP, strTempEmployees);
				return -1;
			}

			Vector vTemp = new Vector();
			// Selects employees with their own schedule row and a valid account whose expire_date
			// has not passed. They must not yet have a valid balance with date_to, which keeps the
			// migration from repeating.
			strSQLQuery = "insert into "+strTempEmployees+
			" select user_table.user_index, doe from user_table "+
			" join info_faculty_basic on(info_faculty_basic.user_index = user_table.user_index)"+
			" where exists(select * from hr_leave_schedule "+
			"   where hr_leave_schedule.user_index = user_table.user_index) "+
			" and not exists(select * from hr_info_avail_leave "+
			"   where hr_info_avail_leave.user_index = user_table.user_index "+
			"   and date_to is not null and is_valid = 1)"+
			" and (expire_date >= '" +strTodaysDate+"' or expire_date is null) "+
			" and user_table.is_valid = 1 ";
			strSQLQuery += WI.getStrValue(strEmpID, " and user_table.user_index = ", "","");
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0)
				throw new SQLException();

			strSQLQuery = "select u_index, doe from "+strTempEmployees;
			rs = dbOP.executeQuery(strSQLQuery);

			// vTemp alternates a Long user index and a date of employment. indexOf with a Long can
			// only match a user slot, so the date is the next element.
			while(rs.next()) {
				vTemp.addElement(new Long(rs.getLong(1))); //user_index
				vTemp.addElement(rs.getDate(2));//doe.
			}
			rs.close();

			int iIndexOf = 0;
			Long lIndex = null;
			Date odDoe = null;
			String strDateFrom = null;
			String strDateTo = null;

			PreparedStatement pstUpdate = null;
			// Clears sy_from and semester and replaces them with an explicit date range.
			strSQLQuery = "update hr_info_avail_leave "+
			" set sy_from = null , semester = null , "+
			" date_from = ? , date_to = ? "+
			" where avail_leave_index = ? ";

			pstUpdate = dbOP.getPreparedStatement(strSQLQuery);

			dbOP.forceAutoCommitToFalse();
			// Selects the valid current-year balances of the chosen employees.
			strSQLQuery = "select avail_leave_index, user_index from hr_info_avail_leave"+
			" where is_valid = 1 "+
			" and sy_from = "+(iNextYear-1) +
			" and exists(select * from "+strTempEmployees+" where user_index = u_index)";
			//date to = next year -1 day.
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				lIndex = new Long(rs.getLong(2));
				//i have to get doe here.
				iIndexOf = vTemp.indexOf(lIndex);
			
				if(iIndexOf != -1) {
					odDoe = (Date)vTemp.elementAt(iIndexOf +1);
					
					// The range runs from the date of employment's month and day in the current
					// year to the day before that day next year. A date of employment on the 1st
					// of June gives this year's 1st of June to next year's 31st of May.
					calTemp.setTime(odDoe);
					calTemp.set(Calendar.YEAR, iNextYear - 1);
					strDateFrom = ConversionTable.convertTOSQLDateFormat((Date)calTemp.getTime());
					//next year less one day is the date to.
					calTemp.set(Calendar.YEAR, iNextYear);
					calTemp.add(Calendar.DATE, -1);					
					strDateTo = ConversionTable.convertTOSQLDateFormat((Date)calTemp.getTime());

					pstUpdate.setString(1, strDateFrom);
					pstUpdate.setString(2, strDateTo);
					pstUpdate.setString(3, rs.getString(1));//avail_leave_index.
					iTotalUpdated += pstUpdate.executeUpdate();
				}
			}
			rs.close();


			// All balance updates are committed together; the handler rolls them back on failure.
			dbOP.commitOP();
			dbOP.forceAutoCommitToTrue();


		}
		catch(SQLException sqlE) {
			this.strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ct.dropUniqueTable(dbOP, strTempEmployees);
			dbOP.rollbackOP();
			ErrorLog.logError("Error in select query ", strErrorToLog, "hrAutoInsertBenefits", "operateOnTempAdjustment(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return -1;
		}

		ct.dropUniqueTable(dbOP, strTempEmployees);
		System.out.println("Total updated yearly leave : "+iTotalUpdated);
		return 1;
	}
	
	//this will migrate semestral to yearly based system.
	public int migrateFromSemToYear(DBOperation dbOP, String strEmpID){
		// Counts rows changed by the main update, which is one per semester row processed.
		int iResult = 0;
		WebInterface WI = new WebInterface();
		String strSQLQuery = null;
		ResultSet rs = null;
		if(strEmpID != null && strEmpID.length() > 0) {
			strEmpID = dbOP.mapUIDToUIndex(strEmpID);
			if(strEmpID == null || strEmpID.length() == 0) {
				this.strErrMsg = "Invalid ID number";
				return -1;
			}
		}
		
		Vector vEmpLeaves = new Vector();
		String strAvailLeaveIndex = null;
		// Holds the previous row's user, benefit and year. A change in any of them starts a new
		// group, whose first row becomes the yearly row.
		int iPrevUser = 0;
		int iPrevBenefit = 0;
		int iYear = 0;
		
		try{
			PreparedStatement pstUpdateSem = null;
			PreparedStatement pstUpdateApp = null;
			PreparedStatement pstUpdateMain = null;
			
			boolean bolNew      = true;
			//make sure the credit columns are not null.
			
			strSQLQuery = "update hr_info_avail_leave set credit_0 = 0 where credit_0 is null ";
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0)
				throw new SQLException();
				
			strSQLQuery = "update hr_info_avail_leave set credit_1 = 0 where credit_1 is null ";
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0)
				throw new SQLException();
				
			strSQLQuery = "update hr_info_avail_leave set credit_2 = 0 where credit_2 is null ";
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0)
				throw new SQLException();
				
			strSQLQuery = "update hr_info_avail_leave set credit_3 = 0 where credit_3 is null ";
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0)
				throw new SQLException();
			
			//mark for deletion : 2nd sem to be migrated to first sem.
			strSQLQuery = "update hr_info_avail_leave set is_valid = 2, is_del = 2 where avail_leave_index = ?";
			// Rows folded into the yearly row are marked with is_valid and is_del set to 2.
			pstUpdateSem = dbOP.getPreparedStatement(strSQLQuery);
			
			// Adds parameters 1 to 5 to the amounts and parameters 6 to 9 to credit_0..credit_3,
			// and clears semester.
			strSQLQuery = "update hr_info_avail_leave set "+
				" applicable_leave = (applicable_leave + ?) , "+//1
				" consumed = (consumed + ?) , "+//2
				" available = (available + ?) , "+//3
				" forwarded = (forwarded + ?) , "+//4
				" unused_leave = (unused_leave + ?) , "+//5
				" credit_0 = (credit_0 + ?) , "+//6
				" credit_1 = (credit_1 + ?) , "+//7
				" credit_2 = (credit_2 + ?) , "+//8
				" credit_3 = (credit_3 + ?) , "+//9
				" semester = null "+
				" where avail_leave_index = ? ";//10
			pstUpdateMain = dbOP.getPreparedStatement(strSQLQuery);
			
			// leave_type_index on applications holds an avail_leave_index here, and it is
			// repointed from the folded row to the yearly row.
			strSQLQuery = "update hr_info_leave_application set leave_type_index = ? "+
				" where leave_type_index = ? ";
			pstUpdateApp = dbOP.getPreparedStatement(strSQLQuery);
			
			// Selects semester rows not yet folded, ordered so that each user, benefit and year
			// forms one group in semester order.
			strSQLQuery = "select user_index, benefit_index, avail_leave_index, sy_from, semester, "+
				" applicable_leave, consumed, available, forwarded, unused_leave "+
				" from hr_info_avail_leave where is_valid = 1 and is_del = 0 "+
				" and credit_0 = 0 and semester is not null "+//this prevents the code to be executed more than once.
				WI.getStrValue(strEmpID, " and user_index = ", "","")+
				" order by user_index, benefit_index, sy_from, semester"; 
			
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				
				if(iPrevUser != rs.getInt(1) || iPrevBenefit != rs.getInt(2) || iYear != rs.getInt(4)){
					strAvailLeaveIndex = rs.getString(3);
					bolNew = true;
				}
				
				// The group's first row keeps its amounts by adding zeros. Later rows add their
				// applicable, consumed, available, forwarded and unused amounts to it.
				if(bolNew) {//make sure other values are zero.
					pstUpdateMain.setDouble(1, 0d);
					pstUpdateMain.setDouble(2, 0d);
					pstUpdateMain.setDouble(3, 0d);
					pstUpdateMain.setDouble(4, 0d);
					pstUpdateMain.setDouble(5, 0d);
				}
				else {
					pstUpdateMain.setDouble(1, rs.getDouble(6));
					pstUpdateMain.setDouble(2, rs.getDouble(7));
					pstUpdateMain.setDouble(3, rs.getDouble(8));
					pstUpdateMain.setDouble(4, rs.getDouble(9));
					pstUpdateMain.setDouble(5, rs.getDouble(10));
				}

				// The row's available balance is added to the credit column of its semester, 0 to
				// 3. Semesters 1 and 2 with 3 and 5 available give a yearly row with available 8,
				// credit_1 3 and credit_2 5.
				if(rs.getInt(5) == 0 ) {
					pstUpdateMain.setDouble(6, rs.getDouble(8));
					pstUpdateMain.setDouble(7, 0d);
					pstUpdateMain.setDouble(8, 0d);
					pstUpdateMain.setDouble(9, 0d);
				}
				else if(rs.getInt(5) == 1 ) {
					pstUpdateMain.setDouble(6, 0d);
					pstUpdateMain.setDouble(7, rs.getDouble(8));
					pstUpdateMain.setDouble(8, 0d);
					pstUpdateMain.setDouble(9, 0d);
				}
				else if(rs.getInt(5) == 2 ) {
					pstUpdateMain.setDouble(6, 0d);
					pstUpdateMain.setDouble(7, 0d);
					pstUpdateMain.setDouble(8, rs.getDouble(8));
					pstUpdateMain.setDouble(9, 0d);
				}
				else if(rs.getInt(5) == 3 ) {
					pstUpdateMain.setDouble(6, 0d);
					pstUpdateMain.setDouble(7, 0d);
					pstUpdateMain.setDouble(8, 0d);
					pstUpdateMain.setDouble(9, rs.getDouble(8));
				}

				pstUpdateMain.setString(10, strAvailLeaveIndex);

				iResult += pstUpdateMain.executeUpdate(); //update main leave.
					
				// A folded row's leave applications move to the yearly row before the folded row
				// is marked.
				if(!bolNew){
					//move all 2nd sem to first sem application of leaves
					pstUpdateApp.setString(1, strAvailLeaveIndex); // first
					pstUpdateApp.setString(2, rs.getString(3)); // second
					pstUpdateApp.executeUpdate();
					//make it deleted
					pstUpdateSem.setString(1, rs.getString(3)); //second avail
					pstUpdateSem.executeUpdate();
				}
				
				bolNew = false;
				//set as previous values
				iPrevUser = rs.getInt(1);
				iPrevBenefit = rs.getInt(2);
				iYear = rs.getInt(4);
			}
			rs.close();
			return iResult;
		}
		catch(SQLException sqlE) {
			this.strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in select query ", strErrorToLog, "hrAutoInsertBenefits", "migrateFromSemToYear(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return -1;
		}
		
	}
	
	public Vector operateOnMonthlyLeaveCredit(DBOperation dbOP, HttpServletRequest req, int iAction) {
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		Vector vRetResult = new Vector();

		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			this.strErrMsg = " You are logged out of the system. Please relogin";
			return null;
		}
		String strMonthOf = WI.fillTextValue("month_of");
		String strYearOf = WI.fillTextValue("year_of");
		// Every action needs the leave benefit; month and year come from month_of and year_of.
		String strLeaveIndex = WI.fillTextValue("leave_ben_index");

		if(strLeaveIndex.length() == 0) {
			this.strErrMsg = "Select leave benefit";
			return null;
		}

		// iAction 4 lists employees with a hr_monthly_leave row for that year, month and benefit
		// (with_schedule = 1) or without one. Each row has fifteen columns, with nulls as
		// placeholders, paged by executeQuery.
		if(iAction == 4) {//view_all
			String strJumpTo = WI.fillTextValue("jump_to");
			if(strJumpTo.length() == 0)
				strJumpTo  ="0";
			//employeement category.
			String strEmpCatg  = WI.fillTextValue("employee_category");
			if(strEmpCatg.length() == 0)
				strEmpCatg = "";
			else {
				if(strEmpCatg.equals("1"))
					strEmpCatg = " and teaching_staff = 1 ";
				else
					strEmpCatg = " and (teaching_staff = 0 or teaching_staff = 2) ";
			}
			//do a search first.
			String strEmpID = dbOP.mapUIDToUIndex(WI.fillTextValue("emp_id"));
			if(WI.fillTextValue("emp_id").length() > 0 && strEmpID == null)
			{
				this.strErrMsg = "Entered employee ID is not valid";
				return null;
			}

			String strCon = null;

			String[] astrFieldName = {"info_faculty_basic.pt_ft ","info_faculty_basic.C_INDEX","info_faculty_basic.D_INDEX"};
			String[] astrFieldValue= {WI.fillTextValue("pt_ft"),WI.fillTextValue("c_index"), WI.fillTextValue("d_index")};
			String[] astrCon = {"=","=","="};
			boolean[] abolIsString = {false,false,false};

			strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon, abolIsString);

			//filter based on dept.
			if(WI.fillTextValue("dept_filter").length() > 0)
				strCon  += " and department.d_name like '"+ConversionTable.replaceString(WI.fillTextValue("dept_filter"), "'", "''")+"%' ";

			// An employee ID replaces every condition above, including the department-name filter,
			// and clears the category.
			if(strEmpID != null) {
				strEmpCatg = "";
				strCon = " and user_table.user_index = "+strEmpID;
			}

			String strSortCon = null;
			//custom sort by..
			String[] astrSortByFieldName  = {WI.fillTextValue("sort_by1"), WI.fillTextValue("sort_by2"),WI.fillTextValue("sort_by3")};
			String[] astrAscDesc  = {WI.fillTextValue("sort_by1_con"), WI.fillTextValue("sort_by2_con"),WI.fillTextValue("sort_by3_con")};

			strSortCon = super.constructSortByCondition(astrSortByFieldName, astrAscDesc);

			if(strSortCon.length() == 0)
				strSortCon = " order by lname ";

			try{
				// The employee query is finished below by an EXISTS or NOT EXISTS test, chosen by
				// with_schedule.
				strSQLQuery = " select user_table.user_index, id_number, fname, mname, lname, "+
					" emp_type_name, pt_ft, c_code, d_code, null, "+
					" null, null, null, null, null "+
					" from user_table "+
		            " join info_faculty_basic on (user_table.user_index = info_faculty_basic.user_index) "+
					" join hr_employment_type on (info_faculty_basic.emp_type_index = hr_employment_type.emp_type_index) "+
					" join user_status on (user_table.current_status = user_status.status_index)" +
					" left join college on (college.c_index = info_faculty_basic.c_index) "+
					" left join department on (department.d_index = info_faculty_basic.d_index) "+
					" where user_table.is_valid = 1 and user_table.is_del = 0  "+
					" and (expire_date >= '" +	WI.getTodaysDate()+"' or expire_date is null) "+
					" and info_faculty_basic.is_valid = 1 and info_faculty_basic.is_del = 0 "+
					strCon + strEmpCatg;//this is for employee only.

				//with or without monthly credit for the month.
				if(WI.fillTextValue("with_schedule").equals("1"))
					strSQLQuery += " and ";
				else
					strSQLQuery += " and not ";

				strSQLQuery += " exists(select * from hr_monthly_leave where year_of = "+WI.getInsertValueForDB(strYearOf, true, null)+
					"   and month_of = "+WI.getInsertValueForDB(strMonthOf, true, null)+" and benefit_index = "+WI.getInsertValueForDB(strLeaveIndex, true, null)+
					"   and user_table.user_index = hr_monthly_leave.user_index)" +
					strSortCon;
				vRetResult = this.executeQuery(strSQLQuery, 15, dbOP, strJumpTo, this.defSearchSize);

				if(vRetResult == null) {
					this.strErrMsg = " No record found.";
					return null;
				}
			}
			catch(SQLException sqlE) {
				this.strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in select query ", strErrorToLog, "hrAutoInsertBenefits", "operateOnTempAdjustment(..)");
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
		}

		// iAction 1 grants one month's credit to each checked row (save_<i>, user_index<i>) among
		// emp_count rows.
		if(iAction == 1) {//insert new monthly credit.
			int iMaxDisplay  = Integer.parseInt(WI.getStrValue(req.getParameter("emp_count"),"0"));

			ResultSet rs = null;
			try{
				PreparedStatement pstCheck = null;
				PreparedStatement pstCheckMain    = null;
				PreparedStatement pstInsertMonthly = null;
				PreparedStatement pstInsertAvailable = null;
				PreparedStatement pstUpdateMain      = null;
				//monthly credit to insert.
				double dCoverage = 0d;
				String strLeaveUnit = null;

				// The monthly amount and unit come from the benefit's coverage. A zero coverage or
				// a missing unit stops with a message.
				strSQLQuery = "select coverage, coverage_unit "+
					" from hr_benefit_incentive "+
					" where benefit_index = "+strLeaveIndex;
				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next()) {
					dCoverage = rs.getDouble(1);
					strLeaveUnit = rs.getString(2);
				}
				rs.close();

				if(dCoverage == 0d || strLeaveUnit == null) {
					this.strErrMsg = "Leave info not found";
					return null;
				}

				//i will check only the main available leave. this check in monthly credit is only for current month. so monthly and main should not be different.
				strSQLQuery = "select avail_leave_index from hr_info_avail_leave where user_index = ? "+
					" and benefit_index = "+strLeaveIndex+" and sy_from = "+strYearOf+" and is_valid = 1";
				// Balances are looked up by year only, the same year as the monthly credit.
				pstCheckMain = dbOP.getPreparedStatement(strSQLQuery);
				strSQLQuery = "insert into hr_info_avail_leave (user_index, sy_from, benefit_index, "+
					" applicable_leave, available, leave_unit, forwarded, consumed) "+
					" values (?, "+strYearOf+", "+strLeaveIndex+", ?, ?, ?, "+
					" 0, 0)";
				pstInsertAvailable = dbOP.getPreparedStatement(strSQLQuery);
				strSQLQuery = "update hr_info_avail_leave set applicable_leave = (applicable_leave + ?) , "+
					" available = (available + ?) where avail_leave_index = ? ";
				pstUpdateMain = dbOP.getPreparedStatement(strSQLQuery);



				// An existing monthly row for the user, benefit, month and year turns the form row
				// into a no-op, so a month is credited once.
				strSQLQuery = "select credit_index from hr_monthly_leave where user_index = ? "+
					" and benefit_index = "+strLeaveIndex+" and month_of = "+strMonthOf+
					" and year_of = "+strYearOf;

				pstCheck = dbOP.getPreparedStatement(strSQLQuery);

				//insert here many record..
				strSQLQuery = "insert into hr_monthly_leave(user_index, benefit_index, month_of, "+
					" year_of, leave_credit, leave_unit) " +
					" values (?, "+strLeaveIndex+", "+strMonthOf+", "+strYearOf+
					", "+dCoverage+
					", "+strLeaveUnit+")";

				pstInsertMonthly = dbOP.getPreparedStatement(strSQLQuery);

				String strUserIndex = null;
				boolean bolExists = false;
				boolean bolMonthExist = false;
				String strAvailLeaveIndex = null;
				// All balances and monthly rows of the request are committed together or rolled
				// back by the handler.
				dbOP.forceAutoCommitToFalse();

				for( int i = 0; i < iMaxDisplay; ++i) {
					if(WI.fillTextValue("save_"+i).length() == 0)
						continue;
						strUserIndex = WI.fillTextValue("user_index"+i);
						bolExists = false;
						bolMonthExist = false;
						//check first here
						pstCheck.setString(1, strUserIndex);
						rs = pstCheck.executeQuery();
						if(rs.next())
							bolMonthExist = true;
						rs.close();
						if(!bolMonthExist) {
							//check main leave.
							pstCheckMain.setString(1, strUserIndex);
							rs = pstCheckMain.executeQuery();
							if(rs.next()) {
								strAvailLeaveIndex = rs.getString(1);
								bolExists = true;
							}
							rs.close();

							// An existing yearly balance gains the coverage in applicable and
							// available; otherwise a balance row with that amount is created. The
							// monthly row is written in both cases.
							if(bolExists) {
								pstUpdateMain.setDouble(1, dCoverage);
								pstUpdateMain.setDouble(2, dCoverage);
								pstUpdateMain.setString(3, strAvailLeaveIndex);
								if(pstUpdateMain.executeUpdate() < 0)
									throw new SQLException();
							}
							else {
								pstInsertAvailable.setString(1, strUserIndex);
								pstInsertAvailable.setDouble(2, dCoverage);
								pstInsertAvailable.setDouble(3, dCoverage);
								pstInsertAvailable.setString(4, strLeaveUnit);
								if(pstInsertAvailable.executeUpdate() < 0)
									throw new SQLException();
							}
							pstInsertMonthly.setString(1, strUserIndex);

							pstInsertMonthly.executeUpdate();
						}
				}
				dbOP.commitOP();
				dbOP.forceAutoCommitToTrue();
			}
			catch(SQLException sqlE) {
				this.strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				dbOP.rollbackOP();
				ErrorLog.logError("Error in select query ", strErrorToLog, "hrAutoInsertBenefits", "operateOnTempAdjustment(..)");
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
		}
		return vRetResult;
	}

	//auto insert monthly leave credits.
	public int autoInsertMonthlyLeave(DBOperation dbOP) {
		// Runs for every employee.
		return autoInsertMonthlyLeave(dbOP, null);
	}
	
	public int autoInsertMonthlyLeave(DBOperation dbOP, String strEmpIndex) {
		WebInterface WI = new WebInterface();
		String strSQLQuery = null;

		Calendar calTemp = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so the month_of written here is 0 for January.
		int iMonthOf = calTemp.get(Calendar.MONTH);
		int iYearOf     = calTemp.get(Calendar.YEAR);
		int iUpdated   = 0;

		ResultSet rs = null;
		try{//select the ff.
			Vector vEmployeeBenefits = new Vector();
			// Finds employee and leave-benefit pairs that have a valid history row active today,
			// applicable_dur = 2 and the leave type. The user must be valid and unexpired, not
			// restricted, and without a monthly row yet. Grouping removes duplicates caused by
			// several history rows.
			strSQLQuery = "select user_index, hr_benefit_incentive.benefit_index "+ 
				" from hr_benefit_incentive "+
	            " join hr_info_benefit_hist  on (benefit_index = allowance_index) "+
	            " where hr_info_benefit_hist.is_valid = 1 and applicable_dur = 2 "+
	            " and exists(select * from hr_preload_benefit_type "+
				"   where hr_preload_benefit_type.benefit_type_index = hr_benefit_incentive.benefit_type_index "+
				"   and benefit_name = 'leave') "+
				
	            " and ((validity_date_to is null and validity_date_fr <='"+WI.getTodaysDate()+"')" +
				"   or (validity_date_fr <= '"+WI.getTodaysDate()+"'  and validity_date_to >= '"+WI.getTodaysDate()+"')) "+

				" and exists(select * from user_table where is_valid = 1 "+
				"   and hr_info_benefit_hist.user_index = user_table.user_index "+
				"   and (expire_date is null or expire_date >= '"+WI.getTodaysDate()+"') )"+
	
				" and not exists (select * from hr_benefit_restrict "+
				"   where hr_info_benefit_hist.user_index = hr_benefit_restrict.user_index "+
				"   and hr_benefit_incentive.benefit_index = hr_benefit_restrict.benefit_index)"+
	
				" and not exists (select * from hr_monthly_leave "+
				"   where hr_info_benefit_hist.user_index = hr_monthly_leave.user_index "+
				"   and hr_benefit_incentive.benefit_index = hr_monthly_leave.benefit_index "+
				"   and month_of = "+iMonthOf+" and year_of = "+iYearOf+")";
			if(strEmpIndex != null && strEmpIndex.length() > 0)
				strSQLQuery += " and user_index = "+strEmpIndex;
			
			strSQLQuery += " group by user_index, hr_benefit_incentive.benefit_index";
			
			rs = dbOP.executeQuery(strSQLQuery);
			
			while(rs.next()) {
				vEmployeeBenefits.addElement(rs.getString(1));
				// Pairs of a user index string and a benefit index Long.
				vEmployeeBenefits.addElement(new Long(rs.getLong(2))); //use index, benefit_index
			}
			rs.close();
				
			if(vEmployeeBenefits == null || vEmployeeBenefits.size() == 0)
				return 0; //nothing to do.
			
			Vector vLeaveInfo = new Vector();
			
			//benefit index, coverage, coverage unit.
			strSQLQuery = "select benefit_index, coverage, coverage_unit "+
				" from hr_benefit_incentive "+
				" join hr_preload_benefit_type on (hr_preload_benefit_type.benefit_type_index = hr_benefit_incentive.benefit_type_index) "+
				" where is_benefit = 0 and benefit_name = 'leave' and is_valid = 1 "+
				" and applicable_dur = 2";
			
			// Loads each monthly leave benefit as a triple: Long index, coverage as text, and
			// unit.
			rs = dbOP.executeQuery(strSQLQuery);

			while(rs.next()) {
				vLeaveInfo.addElement(new Long(rs.getLong(1)));//benefit_index
				vLeaveInfo.addElement(new Double(rs.getDouble(2)).toString()); //coverage
				vLeaveInfo.addElement(rs.getString(3));//coverage unit
			}
			rs.close();
			
			if(vLeaveInfo == null || vLeaveInfo.size() == 0)
				return 0; //nothing to do.

			PreparedStatement pstCheck = null;
			PreparedStatement pstCheckMain = null;
			PreparedStatement pstInsertMonthly = null;
			PreparedStatement pstInsertAvailable = null;
			PreparedStatement pstUpdateMain = null;
			//monthly credit to insert.
			double dCoverage = 0d;
			String strLeaveUnit = null;
			//I will check only the main available leave. this check in monthly credit is only for current month. so monthly and main should not be different.
				strSQLQuery = "select avail_leave_index from hr_info_avail_leave where user_index = ? "+
					" and benefit_index = ? and sy_from = "+iYearOf+" and is_valid = 1";
					pstCheckMain = dbOP.getPreparedStatement(strSQLQuery);
					strSQLQuery = "insert into hr_info_avail_leave (user_index, sy_from, benefit_index, "+
						" applicable_leave, available, leave_unit, forwarded, consumed) "+
						" values (?, "+iYearOf+", ?, ?, ?, ?, "+
						" 0, 0)";
					pstInsertAvailable = dbOP.getPreparedStatement(strSQLQuery);
					strSQLQuery = "update hr_info_avail_leave set applicable_leave = (applicable_leave + ?) , "+
						" available = (available + ?) where avail_leave_index = ? ";
					pstUpdateMain = dbOP.getPreparedStatement(strSQLQuery);
				strSQLQuery = "select credit_index from hr_monthly_leave where user_index = ? "+
					" and benefit_index = ? and month_of = "+iMonthOf+" and year_of = "+iYearOf;
				pstCheck = dbOP.getPreparedStatement(strSQLQuery);
				strSQLQuery = "insert into hr_monthly_leave(user_index, benefit_index, month_of, "+
					" year_of, leave_credit, leave_unit) "+
					" values (?, ?, "+iMonthOf+", "+iYearOf+", ?, ?)";
				pstInsertMonthly = dbOP.getPreparedStatement(strSQLQuery);
				
				
			String strUserIndex = null;
			boolean bolExists = false;
			boolean bolMonthExist = false;
			String strAvailLeaveIndex = null;
			Long lLeaveIndex = null;
			int iIndexOf = 0;
			String strBenefitIndex = null;
			
			dbOP.forceAutoCommitToFalse();

			for(int i = 0 ; i < vEmployeeBenefits.size(); i += 2){
				strUserIndex = (String)vEmployeeBenefits.elementAt(i);
				lLeaveIndex = (Long)vEmployeeBenefits.elementAt(i + 1);
				
				bolExists = false;
				bolMonthExist = false;
				
				// indexOf with a Long can only hit the first slot of a triple, because the other
				// two slots are strings, so the coverage and unit follow it. Benefits missing from
				// vLeaveInfo are skipped.
				iIndexOf = vLeaveInfo.indexOf(lLeaveIndex);
				if(iIndexOf != -1) {
					strBenefitIndex = lLeaveIndex.toString();
					dCoverage       = Double.parseDouble((String)vLeaveInfo.elementAt(iIndexOf +1)); //bindex, coverage, unit.
					strLeaveUnit        = (String)vLeaveInfo.elementAt(iIndexOf +2);
					
					//check first here if exists.
					pstCheck.setString(1, strUserIndex);
					pstCheck.setString(2, strBenefitIndex);
					rs = pstCheck.executeQuery();
					if(rs.next())
						bolMonthExist = true;
					rs.close();
					// A month already credited is skipped; otherwise the yearly balance is raised
					// or created, as in the manual grant.
					if(!bolMonthExist) {
						//check main leave.
						pstCheckMain.setString(1, strUserIndex);
						pstCheckMain.setString(2, strBenefitIndex);
						rs = pstCheckMain.executeQuery();
						if(rs.next()) {
							strAvailLeaveIndex = rs.getString(1);
							bolExists = true;
						}
						rs.close();
						
						if(bolExists) {
							pstUpdateMain.setDouble(1, dCoverage);
							pstUpdateMain.setDouble(2, dCoverage);
							pstUpdateMain.setString(3, strAvailLeaveIndex);
							if(pstUpdateMain.executeUpdate() < 0)
								throw new SQLException();
						}
						else {
							pstInsertAvailable.setString(1, strUserIndex);
							pstInsertAvailable.setString(2, strBenefitIndex);
							pstInsertAvailable.setDouble(3, dCoverage);
							pstInsertAvailable.setDouble(4, dCoverage);
							
							pstInsertAvailable.setString(5, strLeaveUnit);
							if(pstInsertAvailable.executeUpdate() < 0)
								throw new SQLException();
						}

						pstInsertMonthly.setString(1, strUserIndex);
						pstInsertMonthly.setString(2, strBenefitIndex);
						pstInsertMonthly.setDouble(3, dCoverage);
						pstInsertMonthly.setString(4, strLeaveUnit);
							
						// Only monthly rows are counted in the result.
						iUpdated += pstInsertMonthly.executeUpdate();
					}
				}
			}
			
			dbOP.commitOP();
			dbOP.forceAutoCommitToTrue();
	
			// Returns the count after the commit. It is 0 when nothing was due and -1 on
			// SQLException.
			return iUpdated;
		}
		catch(SQLException sqlE) {
			this.strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			dbOP.rollbackOP();
			ErrorLog.logError("Error in select query ", strErrorToLog, "hrAutoInsertBenefits", "autoInsertMonthlyLeave(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return -1;
		}
		
	}
		
	public Vector getEmployeeBenefitIncentive(DBOperation dbOP, HttpServletRequest req){
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			this.strErrMsg = " You are logged out of the system. Please login again";
			return null;
		}
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);

		String strSQLQuery = null;

		String strJumpTo = WI.fillTextValue("jump_to");
		// Print or view-all requests switch paging off through defSearchSize.
		if(WI.fillTextValue("print_page").length() > 0 || WI.fillTextValue("view_all").length() > 0)
			this.defSearchSize= 0;
		if(strJumpTo.length() == 0)
			strJumpTo  ="0";

		String strEmpCatg  = WI.fillTextValue("employee_category");
		if(strEmpCatg.length() == 0)
			strEmpCatg = "";
		else {
			if(strEmpCatg.equals("1"))
				strEmpCatg = " and teaching_staff = 1 ";
			else
				strEmpCatg = " and (teaching_staff = 0 or teaching_staff = 2) ";
		}
		String strCon = null;

		// Filters on pt_ft, college, department and employment type, matched by position.
		String[] astrFieldName = {"info_faculty_basic.pt_ft ","info_faculty_basic.C_INDEX","info_faculty_basic.D_INDEX","info_faculty_basic.emp_type_index"};
		String[] astrFieldValue= {WI.fillTextValue("pt_ft"),WI.fillTextValue("c_index"), WI.fillTextValue("d_index"), WI.fillTextValue("emp_position")};
		String[] astrCon = {"=","=","=","="};
		boolean[] abolIsString = {false,false,false, false};

		strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon, abolIsString);

		if(WI.fillTextValue("dept_filter").length() > 0)
			strCon  += " and department.d_name like '"+ConversionTable.replaceString(WI.fillTextValue("dept_filter"), "'", "''")+"%' ";

		String strSortCon = null;
		//custom sort by..
		String[] astrSortByFieldName  = {WI.fillTextValue("sort_by1"), WI.fillTextValue("sort_by2"),WI.fillTextValue("sort_by3")};
		String[] astrAscDesc  = {WI.fillTextValue("sort_by1_con"), WI.fillTextValue("sort_by2_con"),WI.fillTextValue("sort_by3_con")};

		strSortCon = super.constructSortByCondition(astrSortByFieldName, astrAscDesc);
		if(strSortCon.length() == 0)
			strSortCon = " order by lname ";

		//filter by specific employee.
		String strEmpIndex = null;
		// An employee ID replaces the field and department-name conditions with a single
		// user_index condition. An unknown ID stops with a message.
		if(WI.fillTextValue("emp_id").length() > 0){
			strEmpIndex = dbOP.mapUIDToUIndex(WI.fillTextValue("emp_id"));
			if(strEmpIndex == null || strEmpIndex.length() ==0) {
				this.strErrMsg = "Invalid employee ID";
				return null;
			}
			strCon = " and user_table.user_index = "+strEmpIndex;
		}
		//read the benefits selected.
		String[] astrBenefits = req.getParameterValues("multiple_benefits");
		String strBenefitCon = "";
		String strMain = "";
		boolean bolHasAll = false;
		// Selected benefits give two IN lists seeded with 0: one for the history subquery and one
		// for the benefit list. A selected "0" clears both.
		if(astrBenefits != null && astrBenefits.length > 0) {
			strBenefitCon = " and hr_benefit_incentive.BENEFIT_INDEX in (0 ";
			strMain = " and allowance_INDEX in (0 ";
			for(int i = 0; i < astrBenefits.length; ++i) {
				if(astrBenefits[i].equals("0")) {//has all selected
					bolHasAll = true;
					break;
				}
				strBenefitCon += ", "+WI.getInsertValueForDB(astrBenefits[i], true, null);
				strMain       += ", "+WI.getInsertValueForDB(astrBenefits[i], true, null);
			}
			strBenefitCon += ")";
			strMain       += ")";
		}
		if(bolHasAll) {
			strBenefitCon = "";
			strMain       = "";
		}

		try{
			// aiDateIndex and aiLongIndex name columns 6 and 1. The merge below relies on column 1
			// arriving as a Long, since it casts slot 0 of each row.
			int[] aiDateIndex = {6};
			int[] aiLongIndex = {1};

			// Each row has twenty columns, and slots 12 to 19 are nulls. Slot 12 later receives
			// the employee's benefit list. Only employees with a history row active today, limited
			// to the chosen benefits, are listed.
			strSQLQuery = " select user_table.user_index, id_number, fname, mname, lname, doe, "+
				"  emp_type_name, pt_ft, c_code, d_code, position_order, status, "+
				" null, null, null, null, null, null, null, null "+
				" from user_table "+
				" join info_faculty_basic on (user_table.user_index = info_faculty_basic.user_index) "+
				" join hr_employment_type on (info_faculty_basic.emp_type_index = hr_employment_type.emp_type_index) "+
				" join user_status on (user_table.current_status = user_status.status_index ) "+
				" left join college on (college.c_index = info_faculty_basic.c_index) "+
				" left join department on (department.d_index = info_faculty_basic.d_index) "+
				" where user_table.is_valid = 1 and user_table.is_del = 0 "+
				" and (expire_date >= '" +	WI.getTodaysDate()+"' or expire_date is null) "+
				" and info_faculty_basic.is_valid = 1 and info_faculty_basic.is_del = 0 "+
				" and doe is not null "+ //this is for employee only.
				strCon + strEmpCatg+
				" and exists(select * from hr_info_benefit_hist where is_valid = 1 "+strMain+
				"   and validity_date_fr <= '"+WI.getTodaysDate()+"' "+
				"   and (validity_date_to is null or '"+WI.getTodaysDate()+"' <= validity_date_to) "+
				"   and hr_info_benefit_hist.user_index = user_table.user_index)"+
				strSortCon;
			vRetResult	= this.executeQuery(strSQLQuery, 20, dbOP, strJumpTo, this.defSearchSize, aiDateIndex, aiLongIndex);
			if(vRetResult == null || vRetResult.size() ==0) {
				this.strErrMsg = "No result found";
				return null;
			}

		//get the list of all benefits for these employees. index 12..
			Vector vBenefits = new Vector();
			ResultSet rs = null;
			// Loads the active benefits of all employees, not just this page, at ten slots each:
			// Long user index, benefit index, sub_type, type name, start date in MM/DD/YYYY, and
			// five nulls.
			strSQLQuery = "select hr_info_benefit_hist.user_index, benefit_index, sub_type, benefit_name, "+
				" validity_date_fr"+
				" from hr_info_benefit_hist "+
				" join hr_benefit_incentive on (hr_benefit_incentive.benefit_index = hr_info_benefit_hist.allowance_index) "+
				" join hr_preload_benefit_type on (hr_benefit_incentive.benefit_type_index = hr_preload_benefit_type "+
				" .benefit_type_index) "+
				" where hr_benefit_incentive.is_del = 0 and hr_benefit_incentive.is_valid = 1 "+
				" and validity_date_fr <= '"+WI.getTodaysDate()+"' and (validity_date_to is null "+
				" or '"+WI.getTodaysDate()+"' <= validity_date_to) "+
				strBenefitCon;

			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				vBenefits.addElement(new Long(rs.getLong(1)));
				vBenefits.addElement(rs.getString(2));
				vBenefits.addElement(rs.getString(3));
				vBenefits.addElement(rs.getString(4));
				vBenefits.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(5)));
				vBenefits.addElement(null);
				vBenefits.addElement(null);
				vBenefits.addElement(null);
				vBenefits.addElement(null);
				vBenefits.addElement(null);
			}
			rs.close();
//			move each employee's benefits from the benefit list into the employee's row.
			Vector vEmpBenefits = null;
			int iIndexOf = 0;
			Long lIndex = null;
			// Each employee's blocks are removed from vBenefits ten elements at a time. indexOf
			// with a Long can only hit a block's first slot, because the other non-null slots are
			// strings. An employee with no active benefit left in the list gets an empty vector.
			for(int i = 0 ; i < vRetResult.size() ; i += 20) {
				lIndex = (Long) vRetResult.elementAt(i);
				iIndexOf = vBenefits.indexOf(lIndex);
				vEmpBenefits = new Vector();
				while(iIndexOf != -1) {
					vEmpBenefits.addElement(vBenefits.remove(iIndexOf));
					vEmpBenefits.addElement(vBenefits.remove(iIndexOf));
					vEmpBenefits.addElement(vBenefits.remove(iIndexOf));
					vEmpBenefits.addElement(vBenefits.remove(iIndexOf));
					vEmpBenefits.addElement(vBenefits.remove(iIndexOf));
					vEmpBenefits.addElement(vBenefits.remove(iIndexOf));
					vEmpBenefits.addElement(vBenefits.remove(iIndexOf));
					vEmpBenefits.addElement(vBenefits.remove(iIndexOf));
					vEmpBenefits.addElement(vBenefits.remove(iIndexOf));
					vEmpBenefits.addElement(vBenefits.remove(iIndexOf));
					iIndexOf = vBenefits.indexOf(lIndex);
				}
				// The sub-vector replaces the placeholder at slot 12 of the employee's row.
				vRetResult.setElementAt(vEmpBenefits, i + 12);
			}
			
		}
		catch(SQLException sqlE) {
			this.strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in select query ", strErrorToLog, "hrAutoInsertBenefits", "operateOnTempAdjustment(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return vRetResult;
	}
}
