/*
 * Drives the leave endpoints of HRLeaveSetting and hrAutoInsertBenefits through post and checks
 * both their text replies and the rows they leave in hr_info_avail_leave, hr_leave_schedule and
 * related tables. The helpers hold the shared setup. scheduler writes the single LEAVE_SCHEDULER
 * row that picks the run mode the auto-forward and migration jobs follow, schedule stores one
 * employee's next run date, and credit flattens an employee's leave records into one comparable
 * string. Each test creates its own employees and benefits under distinct D- ids, but the
 * scheduler row is global, so every test that depends on it sets it before posting. Expected dates
 * are derived from TODAY so the assertions hold in any year.
 */
package jobs;

import static start.WebTest.queryOne;
import static jobs.DHelper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;

import org.junit.Test;

import start.WebTest;

/** Area D : leave settings (HRLeaveSetting) and the leave credits hrAutoInsertBenefits grants, forwards and migrates.
	The leave scheduler setting (READ_PROPERTY_FILE), the leave date credit table and semestral leave records are kept
	by modules outside this code : entered directly. */
public class DLeaveTest {

	/**
	 * Path prefix of the hrAutoInsertBenefits jobs; each post appends the method name to it.
	 */
	static final String AUTO = "hrAutoInsertBenefits/";
	/**
	 * Month/day/year form the endpoints take and return dates in; used to build the expected next
	 * run date.
	 */
	static final DateTimeFormatter MDY = DateTimeFormatter.ofPattern("MM/dd/yyyy");
	/**
	 * Read once when the class loads; every year-based or anniversary-based expectation below is
	 * derived from it.
	 */
	static final LocalDate TODAY = LocalDate.now();
	static final int YEAR = TODAY.getYear();

	/**
	 * Creates a benefit under the leave benefit type, passing the sub type and the name/value
	 * pairs on to addBenefit; the returned string is used as the benefit index in queries and
	 * posts.
	 */
	static String leave(String strSubType, String... astrNV) {
		return addBenefit(benType("leave"), strSubType, astrNV);
	}

	static void scheduler(String strValue) {
		// The insert runs only when no LEAVE_SCHEDULER row exists, so repeated calls add no second
		// row. The update that follows then sets the value whether the row was just added or was
		// already there.
		WebTest.executeSQL("insert into read_property_file (prop_name, prop_val, is_higher_edu) select 'LEAVE_SCHEDULER', 0, 1 " +
			"where not exists (select * from read_property_file where prop_name = 'LEAVE_SCHEDULER')");
		// strValue is spliced into the SQL without quotes, so callers pass a bare number; the
		// tests use 0 to 3.
		WebTest.executeSQL("update read_property_file set prop_val = " + strValue + " where prop_name = 'LEAVE_SCHEDULER'");
	}

	/**
	 * Saves one next run date for one employee with iAction 1. Rows are addressed by the suffix _1
	 * and save_1 marks that row for saving, while emp_count is sent as 2. An empty reply means the
	 * save succeeded; otherwise the reply is the error text.
	 */
	static String schedule(String strUser, String strID, String strNextRun) {
		return post("HRLeaveSetting/operateOnLeaveSchedule", "iAction", "1", "emp_count", "2", "user_1", strUser, "emp_id_1", strID,
			"next_rundate_1", strNextRun, "save_1", "1");
	}

	/** applicable, available, consumed, forwarded, date from, date to, sy_from of the employee's leave record(s). */
	static String credit(String strUser, String strBen, String strCon) {
		// Joins all of the user's records for the benefit in avail_leave_index order, with |
		// between fields and ' ; ' between records. Dates and sy_from go through text, so a null
		// still yields an empty field instead of being left out and the field positions stay
		// fixed. strCon is appended as is and must begin with ' and' when it is not empty.
		return queryOne("select listagg(concat_ws('|', applicable_leave, available, consumed, forwarded, " + text("cast(date_from as date)") +
			", " + text("cast(date_to as date)") + ", " + text("sy_from") + "), ' ; ') within group (order by avail_leave_index) " +
			"from hr_info_avail_leave where user_index = " + strUser + " and benefit_index = " + strBen + strCon);
	}

	/**
	 * Casts the expression to varchar and turns null into the empty string. For example, a null
	 * date_from becomes '', which is why credit shows adjacent bars such as |||2020.
	 */
	static String text(String strExpr) {
		return "coalesce(cast(" + strExpr + " as varchar), '')";
	}

	@Test
	public void operateOnLeaveSchedule() {
		String strUser = addEmp("D-LS1", "Lea", "Sched", "1", "01/01/1980", "06/10/2010", true);
		// With no schedule saved, the expected next run date is the next 06/10 anniversary of
		// employment. It is this year's date if that is today or still ahead, otherwise next
		// year's; tested on 07/01, the expectation is 06/10 of next year.
		LocalDate dNext = LocalDate.of(YEAR, 6, 10);
		if(dNext.isBefore(TODAY))
			dNext = dNext.plusYears(1);
		String strLS = "HRLeaveSetting/operateOnLeaveSchedule";
		// iAction 4 lists the employee, and before any save the listed next run date is the
		// computed anniversary.
		assertEquals(strUser + "\nD-LS1\nLea\nnull\nSched\nD College\nnull\n06/10/2010\n" + dNext.format(MDY) + "\nnull\nnull\nnull\n",
			post(strLS, "iAction", "4", "emp_id", "D-LS1"));
		assertEquals("", schedule(strUser, "D-LS1", "06/10/2031"));
		// with_schedule 1 lists employees that have a stored schedule, now showing the saved
		// 06/10/2031.
		assertEquals(strUser + "\nD-LS1\nLea\nnull\nSched\nD College\nnull\n06/10/2010\n06/10/2031\nnull\nnull\nnull\n",
			post(strLS, "iAction", "4", "emp_id", "D-LS1", "with_schedule", "1"));
		// Without with_schedule, only employees lacking a stored schedule are listed, so this one
		// no longer appears.
		assertEquals("No result found", post(strLS, "iAction", "4", "emp_id", "D-LS1"));
		// A second save for the same employee is refused; the message names the id and the date
		// already stored.
		assertEquals("Employee already has a next run schedule.(D-LS1)-06/10/2031", schedule(strUser, "D-LS1", "06/10/2032"));
	}

	@Test
	public void operateOnStartOfLeaveInterval() {
		String strUser = addEmp("D-LS2", "Lino", "Start", "0", "01/01/1980", "06/10/2010", false);
		// The eligibility of 2 set here is the last field checked in the first listing below.
		String strBen = leave("D-LV Start", "converage", "10", "coverage_unit", "0", "eligibility", "2", "eligibility_unit", "3");
		String strSI = "HRLeaveSetting/operateOnStartOfLeaveInterval";
		//without a start : the year of employment and the years of eligibility.
		assertTrue(post(strSI, "iAction", "4", "benefit_index", strBen, "emp_id", "D-LS2").startsWith(strUser +
			"\nD-LS2\nLino\nnull\nStart\nnull\nD-Office\n06/10/2010\nnull\n2010\nnull\n2\n"));
		//no leave selected yet : the list still shows.
		assertTrue(post(strSI, "iAction", "4", "emp_id", "D-LS2").startsWith(strUser + "\nD-LS2\n"));
		//start after 5 years of service.
		assertEquals("", post(strSI, "iAction", "1", "benefit_index", strBen, "emp_count", "2", "user_1", strUser, "emp_id_1", "D-LS2",
			"emp_doe_1", "06/10/2010", "start_basis", "1", "length_1", "5", "save_1", "1"));
		// Index of the saved start record. Later listings show it, and it is passed as
		// info_index_1 to edit or delete that record.
		String strInfo = queryOne("select leave_start_index from hr_leave_start_int where user_index = " + strUser);
		// start_basis 1 with length 5 puts the start 5 years after the 06/10/2010 employment, on
		// 06/10/2015 in year 2015. The last field now shows 5, where before any start it showed
		// the eligibility of 2.
		assertTrue(post(strSI, "iAction", "4", "benefit_index", strBen, "emp_id", "D-LS2", "with_schedule", "1").startsWith(strUser +
			"\nD-LS2\nLino\nnull\nStart\nnull\nD-Office\n06/10/2010\n06/10/2015\n2015\n" + strInfo + "\n5\n"));
		//moved to a year, then a start before the employment is refused.
		assertEquals("", post(strSI, "iAction", "1", "benefit_index", strBen, "with_schedule", "1", "emp_count", "2", "user_1", strUser,
			"info_index_1", strInfo, "emp_doe_1", "06/10/2010", "start_basis", "0", "start_year_1", "2016", "save_1", "1"));
		// start_basis 0 with start_year 2016 keeps the employment month and day, giving
		// 06/10/2016, and the field becomes 6 (2016 - 2010).
		assertTrue(post(strSI, "iAction", "4", "benefit_index", strBen, "emp_id", "D-LS2", "with_schedule", "1")
			.contains("\n06/10/2016\n2016\n" + strInfo + "\n6\n"));
		// start_basis 2 takes an explicit date; 01/01/2009 is earlier than the 06/10/2010
		// employment, so the save is rejected.
		assertEquals("Date of employment is after start of increment.(D-LS2)", post(strSI, "iAction", "1", "benefit_index", strBen,
			"with_schedule", "1", "emp_count", "2", "user_1", strUser, "emp_id_1", "D-LS2", "info_index_1", strInfo,
			"emp_doe_1", "06/10/2010", "start_basis", "2", "start_date_1", "01/01/2009", "save_1", "1"));
		// iAction 0 deletes the row named by info_index_1, after which the scheduled listing is
		// empty.
		assertEquals("", post(strSI, "iAction", "0", "benefit_index", strBen, "emp_count", "2", "info_index_1", strInfo, "save_1", "1"));
		assertEquals("No result found", post(strSI, "iAction", "4", "benefit_index", strBen, "emp_id", "D-LS2", "with_schedule", "1"));
	}

	@Test
	public void operateOnLeaveSignatories() {
		//signatory categories are kept by the system administration (outside this code).
		WebTest.executeSQL("insert into manage_system_signatory_catg (catg_index, catg_name) select 190, 'D Leave Approval' " +
			"where not exists (select * from manage_system_signatory_catg where catg_index = 190)");
		WebTest.executeSQL("insert into manage_system_signatory_catg (catg_index, catg_name) select 191, 'D Leave Noted' " +
			"where not exists (select * from manage_system_signatory_catg where catg_index = 191)");
		String strSig = "HRLeaveSetting/operateOnLeaveSignatories";
		// Adds a signatory to category 190; an empty reply means success.
		assertEquals("", post(strSig, "iAction", "1", "catg_index", "190", "label_name", "Approved by", "signatory_name", "D Boss"));
		// Index of the new signatory, used as info_index for the edit, view and delete below.
		String strInfo = queryOne("select mss_index from manage_system_signatory where category_index = 190");
		// The listing takes a comma-separated list of categories; only 190 has a signatory so far,
		// so one record comes back.
		assertEquals(strInfo + "\n190\nD Leave Approval\nApproved by\nD Boss\nnull\nnull\nnull\nnull\nnull\n",
			post(strSig, "iAction", "4", "strCatgIndexes", "190,191"));
		// A category holds at most one signatory, so a second one for 190 is refused.
		assertEquals("Can't have multiple signatory for a category", post(strSig, "iAction", "1", "catg_index", "190",
			"label_name", "Approved", "signatory_name", "D Other"));
		// Both label and signatory name are required; here the name is missing.
		assertEquals("Please enter label name and signatory", post(strSig, "iAction", "1", "catg_index", "191", "label_name", "Noted"));
		// iAction 2 edits the record in place, moving it to category 191 with a new label and
		// name.
		assertEquals("", post(strSig, "iAction", "2", "info_index", strInfo, "catg_index", "191", "label_name", "Noted by",
			"signatory_name", "D Chief"));
		// iAction 3 returns the single record by index.
		assertEquals(strInfo + "\n191\nD Leave Noted\nNoted by\nD Chief\nnull\nnull\nnull\nnull\nnull\n",
			post(strSig, "iAction", "3", "info_index", strInfo));
		assertEquals("Delete Successful", post(strSig, "iAction", "0", "info_index", strInfo));
		// After the delete, neither category has a signatory.
		assertEquals("Unable to find record", post(strSig, "iAction", "4", "strCatgIndexes", "190,191"));
	}

	@Test
	public void autoForwardInsertLeaves() {
		//yearly leave of 12 days, carried over, +1 day every 3 years from the start of increment, at most 20.
		String strBen = leave("D-LV Forward", "converage", "12", "coverage_unit", "0", "eligibility", "1", "eligibility_unit", "0",
			"benefit_nature", "1", "auto_apply", "1", "interval", "3", "increment", "1", "max_value", "20");
		// Whatever the outcome, finally switches auto_apply back to 0, undoing the 1 set when the
		// benefit was created.
		try {
			scheduler("1");//a run date per employee : the anniversary of employment.
			String strUser = addEmp("D-LF1", "Fwd", "Old", "1", "01/01/1970", "06/10/2010", true);
			grant(strUser, strBen, "06/10/2010");
			// Saves a start of increment 5 years after the 06/10/2010 employment, which is
			// 06/10/2015; the credit below counts from that date.
			post("HRLeaveSetting/operateOnStartOfLeaveInterval", "iAction", "1", "benefit_index", strBen, "emp_count", "2",
				"user_1", strUser, "emp_doe_1", "06/10/2010", "start_basis", "1", "length_1", "5", "save_1", "1");
			// A run date in 2000 makes the employee due as soon as the job runs.
			schedule(strUser, "D-LF1", "01/01/2000");
			// The job replies 1 when it ran.
			assertEquals("1", post(AUTO + "autoForwardInsertLeaves", "strEmpID", "D-LF1"));
			// The credit is 12 plus one day per full 3 years since 06/10/2015, capped at 20. On
			// 07/01/2026 that is 11 years, 11 / 3 = 3 by integer division, giving 15.0.
			double dCredit = Math.min(12 + Period.between(LocalDate.of(2015, 6, 10), TODAY).getYears() / 3, 20);
			// The new record has applicable and available equal to dCredit, nothing consumed or
			// forwarded, and a period from 06/10 of this year to 06/09 of next year.
			assertEquals(dCredit + "|" + dCredit + "|0.0|0.0|" + YEAR + "-06-10|" + (YEAR + 1) + "-06-09|", credit(strUser, strBen, ""));
			// The employee's run date moves on to next year's anniversary.
			assertEquals((YEAR + 1) + "-06-10 00:00:00", queryOne("select next_rundate from hr_leave_schedule where user_index = " + strUser));

			//a year later (the record moved back a year, 2 days used) : the balance is carried over to the new period.
			WebTest.executeSQL("update hr_info_avail_leave set date_from = dateadd(year, -1, date_from), date_to = dateadd(year, -1, " +
				"date_to), consumed = 2, available = available - 2 where user_index = " + strUser);
			// Makes the employee due again.
			WebTest.executeSQL("update hr_leave_schedule set next_rundate = '2000-01-01' where user_index = " + strUser);
			assertEquals("1", post(AUTO + "autoForwardInsertLeaves", "strEmpID", "D-LF1"));
			// The old period now shows available 0, consumed dCredit and forwarded dCredit - 2.
			// The new period holds dCredit plus the forwarded dCredit - 2. With dCredit 15, the
			// old record reads 15|0|15|13 and the new one 28|28.
			assertEquals(dCredit + "|0.0|" + dCredit + "|" + (dCredit - 2) + "|" + (YEAR - 1) + "-06-10|" + YEAR + "-06-09| ; " +
				(2 * dCredit - 2) + "|" + (2 * dCredit - 2) + "|0.0|0.0|" + YEAR + "-06-10|" + (YEAR + 1) + "-06-09|",
				credit(strUser, strBen, ""));

			//employed this year : the credit of the date of employment (leave date credit table).
			if(TODAY.getDayOfYear() > 2) {
				// The monthday columns hold month-day ranges: 101 to 131 gives 10 days and 201 to
				// 1231 gives 5. Employment on 01/01 falls in the first range, so the expected
				// credit is 10.
				WebTest.executeSQL("insert into hr_leave_date_credit (benefit_index, leave_credit, monthday_fr, monthday_to, " +
					"unit_of_leave, is_valid) values (" + strBen + ", 10, 101, 131, 0, 1), (" + strBen + ", 5, 201, 1231, 0, 1)");
				strUser = addEmp("D-LF2", "Fwd", "New", "0", "01/01/1990", "01/01/" + YEAR, false);
				grant(strUser, strBen, "01/01/" + YEAR);
				schedule(strUser, "D-LF2", "01/01/2000");
				assertEquals("1", post(AUTO + "autoForwardInsertLeaves", "strEmpID", "D-LF2"));
				// The record for this employee spans the calendar year, 01/01 to 12/31.
				assertEquals("10.0|10.0|0.0|0.0|" + YEAR + "-01-01|" + YEAR + "-12-31|", credit(strUser, strBen, ""));
			}

			//anniversary schedule kept by school year.
			scheduler("3");
			// No start of increment is saved for this employee, so the credit below is the base
			// 12.
			strUser = addEmp("D-LF3", "Fwd", "Anniv", "1", "01/01/1975", "03/01/2015", true);
			grant(strUser, strBen, "03/01/2015");
			schedule(strUser, "D-LF3", "03/01/2000");
			assertEquals("1", post(AUTO + "autoForwardInsertLeaves", "strEmpID", "D-LF3"));
			// In mode 3 the record has no dates and is keyed only by sy_from, which equals YEAR.
			assertEquals("12.0|12.0|0.0|0.0|||" + YEAR, credit(strUser, strBen, ""));
			// The run date still moves on to next year's 03/01 anniversary.
			assertEquals((YEAR + 1) + "-03-01 00:00:00", queryOne("select next_rundate from hr_leave_schedule where user_index = " + strUser));

			// An unknown id gives -1 followed by the message.
			assertEquals("-1\nInvalid ID", post(AUTO + "autoForwardInsertLeaves", "strEmpID", "D-NOBODY"));
			scheduler("2");//nothing to do.
			// Under mode 2 the job does not run for the employee and replies -1.
			assertEquals("-1", post(AUTO + "autoForwardInsertLeaves", "strEmpID", "D-LF3"));
		}
		finally {
			WebTest.executeSQL("update hr_benefit_incentive set auto_apply = 0 where benefit_index = " + strBen);
		}
	}

	@Test
	public void autoForwardInsertLeavesSharedDate() {
		//a run date shared by all employees, due, and no leave to give : the run date stays.
		scheduler("0");
		// A schedule row without user_index holds the run date shared by all employees, due since
		// 2000.
		WebTest.executeSQL("insert into hr_leave_schedule (next_rundate) values ('2000-01-01')");
		try {
			// Without strEmpID the job runs for everyone and replies 1.
			assertEquals("1", post(AUTO + "autoForwardInsertLeaves"));
			assertEquals("2000-01-01 00:00:00", queryOne("select next_rundate from hr_leave_schedule where user_index is null"));
		}
		finally {
			// Removed in finally so no shared run date is left for other tests.
			WebTest.executeSQL("delete from hr_leave_schedule where user_index is null");
		}
	}

	@Test
	public void migrateFromYearlyToAnniversary() {
		// Per-employee schedule mode; the mode 0 attempt at the end is refused.
		scheduler("1");
		String strBen = leave("D-LV Migrate", "converage", "1.5", "coverage_unit", "0", "eligibility", "1", "eligibility_unit", "0",
			"applicable_dur", "2");
		String strUser = addEmp("D-LM1", "Mig", "Yearly", "1", "01/01/1980", "03/01/2015", true);
		schedule(strUser, "D-LM1", "03/01/2000");
		// Crediting January (month_of 0) of this year creates a record keyed only by sy_from, the
		// yearly form that the migration converts.
		post(AUTO + "operateOnMonthlyLeaveCredit", "iAction", "1", "leave_ben_index", strBen, "month_of", "0", "year_of",
			Integer.toString(YEAR), "emp_count", "1", "save_0", "1", "user_index0", strUser);
		assertEquals("1.5|1.5|0.0|0.0|||" + YEAR, credit(strUser, strBen, ""));
		// The migration gives the record dates, from this year's 03/01 to the day before next
		// year's 03/01. minusDays lands on 02/29 when next year is a leap year, for example
		// 2028-02-29.
		assertEquals("1", post(AUTO + "migrateFromYearlyToAnniversary", "strEmpID", "D-LM1"));
		assertEquals("1.5|1.5|0.0|0.0|" + YEAR + "-03-01|" + LocalDate.of(YEAR + 1, 3, 1).minusDays(1) + "|",
			credit(strUser, strBen, ""));
		scheduler("0");//only from a per employee schedule.
		assertEquals("-1", post(AUTO + "migrateFromYearlyToAnniversary", "strEmpID", "D-LM1"));
	}

	@Test
	public void migrateFromSemToYear() {
		String strBen = leave("D-LV Sem", "converage", "5", "coverage_unit", "0", "eligibility", "1", "eligibility_unit", "0");
		String strUser = addEmp("D-LM2", "Mig", "Sem", "0", "01/01/1980", "06/01/2015", false);
		//semestral records of 2020 : 1st semester and 3rd trimester, with a leave taken in the 3rd.
		WebTest.executeSQL("insert into hr_info_avail_leave (user_index, benefit_index, sy_from, semester, applicable_leave, available, " +
			"consumed, forwarded, unused_leave, leave_unit) values (" + strUser + ", " + strBen + ", 2020, 1, 5, 3, 2, 0, 0, 0), (" +
			strUser + ", " + strBen + ", 2020, 3, 6, 4, 2, 0, 0, 0)");
		// The larger index of the two new records is the one linked to the leave application next.
		String strSecond = queryOne("select max(avail_leave_index) from hr_info_avail_leave where user_index = " + strUser);
		WebTest.executeSQL("insert into hr_info_leave_application (leave_type_index, sy_from, semester) values (" + strSecond + ", 2020, 3)");
		// The reply counts the semestral records merged, here 2.
		assertEquals("2", post(AUTO + "migrateFromSemToYear", "strEmpID", "D-LM2"));
		// The merged record sums both records: applicable 5 + 6 = 11, available 3 + 4 = 7 and
		// consumed 2 + 2 = 4. It is the one valid record and is keyed by school year 2020 only.
		assertEquals("11.0|7.0|4.0|0.0|||2020", credit(strUser, strBen, " and is_valid = 1"));
		// semester is now empty. Each record's available moved into the credit column of its
		// semester: 3 into credit_1 and 4 into credit_3, with credit_0 and credit_2 at 0.
		assertEquals("|0.0|3.0|0.0|4.0", queryOne("select concat_ws('|', " + text("semester") + ", credit_0, credit_1, credit_2, credit_3) " +
			"from hr_info_avail_leave where is_valid = 1 and user_index = " + strUser));
		// The leave application now points at the merged record instead of the semestral one.
		assertEquals(queryOne("select avail_leave_index from hr_info_avail_leave where is_valid = 1 and user_index = " + strUser),
			queryOne("select leave_type_index from hr_info_leave_application where sy_from = 2020 and leave_type_index in (select " +
			"avail_leave_index from hr_info_avail_leave where user_index = " + strUser + ")"));
		assertEquals("0", post(AUTO + "migrateFromSemToYear", "strEmpID", "D-LM2"));//once only.
		// An unknown id gives -1 followed by the message.
		assertEquals("-1\nInvalid ID number", post(AUTO + "migrateFromSemToYear", "strEmpID", "D-NOBODY"));
	}

	@Test
	public void operateOnMonthlyLeaveCredit() {
		String strBen = leave("D-LV Monthly", "converage", "1.25", "coverage_unit", "0", "eligibility", "1", "eligibility_unit", "0",
			"applicable_dur", "2");
		String strUser = addEmp("D-LM3", "Mon", "Credit", "1", "01/01/1980", "01/01/2019", true);
		String strMLC = AUTO + "operateOnMonthlyLeaveCredit";
		// Listing row of the employee before any credit is given for the month.
		String strRow = strUser + "\nD-LM3\nMon\nnull\nCredit\nD-Staff\n1\nDCOL\nnull\nnull\nnull\nnull\nnull\nnull\nnull\n";
		assertEquals(strRow, post(strMLC, "iAction", "4", "leave_ben_index", strBen, "month_of", "0", "year_of", "2020", "emp_id", "D-LM3"));
		for(int i = 0; i < 2; ++i)//January, then February.
			assertEquals("", post(strMLC, "iAction", "1", "leave_ben_index", strBen, "month_of", Integer.toString(i), "year_of", "2020",
				"emp_count", "1", "save_0", "1", "user_index0", strUser));
		assertEquals("", post(strMLC, "iAction", "1", "leave_ben_index", strBen, "month_of", "1", "year_of", "2020",
			"emp_count", "1", "save_0", "1", "user_index0", strUser));//February only once.
		// Two months at 1.25 each make 2.5 in one school-year record, so the repeated February
		// save added nothing.
		assertEquals("2.5|2.5|0.0|0.0|||2020", credit(strUser, strBen, ""));
		// with_schedule 1 lists employees already credited for February; without it the listing
		// shows those not yet credited, which is now nobody.
		assertEquals(strRow, post(strMLC, "iAction", "4", "leave_ben_index", strBen, "month_of", "1", "year_of", "2020",
			"emp_id", "D-LM3", "with_schedule", "1"));
		assertEquals("", post(strMLC, "iAction", "4", "leave_ben_index", strBen, "month_of", "1", "year_of", "2020", "emp_id", "D-LM3"));
		// The listing needs a leave benefit selected.
		assertEquals("Select leave benefit", post(strMLC, "iAction", "4", "month_of", "1", "year_of", "2020"));
	}

	@Test
	public void autoInsertMonthlyLeave() {
		String strBen = leave("D-LV Auto Monthly", "converage", "1.75", "coverage_unit", "0", "eligibility", "1",
			"eligibility_unit", "0", "applicable_dur", "2");
		String strUser = addEmp("D-LM4", "Mon", "Auto", "0", "01/01/1980", "01/01/2019", false);
		grant(strUser, strBen, "01/01/2019");
		// Replies 1 when it credited the month and 0 when the month was already credited.
		assertEquals("1", post(AUTO + "autoInsertMonthlyLeave", "strEmpIndex", strUser));
		assertEquals("0", post(AUTO + "autoInsertMonthlyLeave", "strEmpIndex", strUser));//once a month.
		// month_of counts from 0, so a run in July stores 6 along with the 1.75 credit.
		assertEquals((TODAY.getMonthValue() - 1) + "|" + YEAR + "|1.75", queryOne("select concat_ws('|', month_of, year_of, leave_credit) " +
			"from hr_monthly_leave where user_index = " + strUser));
		assertEquals("1.75|1.75|0.0|0.0|||" + YEAR, credit(strUser, strBen, ""));
	}
}
