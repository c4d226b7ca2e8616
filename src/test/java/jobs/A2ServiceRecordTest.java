/*
 * Tests the service-record endpoints of the HR web application from end to end. Each test posts
 * form name/value pairs over an admin HTTP session and checks the newline-separated text that
 * comes back. It then reads the database directly through queryOne to find generated indexes or to
 * confirm side effects. setUp creates one office, position, salary grade and supervisor before any
 * test runs, and sr folds those shared indexes into every service-record form, so every test that
 * calls sr depends on that fixture. Some tests insert rows straight into tables that the endpoints
 * read, and one test swaps the shared client and restores it in its finally block.
 */
package jobs;

import static start.WebTest.queryOne;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpClient;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;

import org.junit.BeforeClass;
import org.junit.Test;

import start.WebTest;

/** Area A2 : service records (HRInfoServiceRecord, OldServiceRecord, HRPIT) and the service lengths of HRUtil. */
public class A2ServiceRecordTest {

	/**
	 * Admin session used by post, shared by all tests; operateOnGovtOldServiceRecordForPIT
	 * replaces it twice, so tests after it run on the session made in its finally block.
	 */
	static HttpClient client;
	/**
	 * Indexes created once in setUp; kept as text because queryOne returns text and they go
	 * straight into form fields and expected output.
	 */
	static String strOffice, strPosition, strGrade, strSupervisor;
	/**
	 * Turns computed LocalDate values into the month/day/year form the date fields take.
	 */
	static final DateTimeFormatter MDY = DateTimeFormatter.ofPattern("MM/dd/yyyy");

	/**
	 * Each index is read back by the unique name or code just posted, so every post must come
	 * before its lookup; the grade lookup also needs the preload grade row created by the post
	 * before it.
	 */
	@BeforeClass
	public static void setUp() {
		client = WebTest.loginAdmin();
		post("HRManageList/operateOnOffices", "iAction", "1", "office", "A2 SR Office", "head", "A2 Head", "code", "A2SROFF");
		strOffice = queryOne("select d_index from department where d_code = 'A2SROFF'");
		post("HRManageList/operateOnEmploymentList", "iAction", "1", "emp_type", "A2 SR Clerk");
		strPosition = queryOne("select emp_type_index from hr_employment_type where emp_type_name = 'A2 SR Clerk'");
		post("HRManageList/operateOnList", "iAction", "1", "strTableName", "HR_PRELOAD_SAL_GRADE", "strFieldName", "GRADE_NAME",
			"strFieldValue", "A2 SR Grade", "strInfoIndex", "", "strIndexName", "SAL_GRADE_INDEX");
		// The 11000 to 22000 range shows up later in two formats: as 11000.0 - 22000.0 inside
		// service-record output and as 11,000.00 and 22,000.00 in the grade list.
		post("HRSalaryGrade/operateOnSG", "iAction", "1", "sal_grade_index",
			queryOne("select sal_grade_index from hr_preload_sal_grade where grade_name = 'A2 SR Grade'"), "sal_range_fr", "11000",
			"sal_range_to", "22000", "description", "A2 SR grade", "eff_date_fr", "01/01/2000", "teaching_staff", "0");
		strGrade = queryOne("select salary_index from hr_salary_grade where description = 'A2 SR grade'");
		// The supervisor is an ordinary employee added here so that sr can name it on every
		// record; its listed form is last name, first name, then the ID.
		strSupervisor = addEmployee("A2-SR-BOSS", "Sol", "Bosco", "01/01/2005");
	}

	/**
	 * Prefixes /hr/ so callers pass only controller/method; astrNV alternates names and values and
	 * is passed through unchanged.
	 */
	static String post(String strPath, String... astrNV) {
		return WebTest.post(client, "/hr/" + strPath, astrNV);
	}

	/** adds an employee through the 201 file; returns the user index. */
	static String addEmployee(String strID, String strFName, String strLName, String strDOJ) {
		// The birth date is the same for every employee, and it reappears unchanged in the
		// getInfoForOldServiceRecord check.
		post("HRInfoPersonalExtn/operateOnPersonalData", "iAction", "1", "emp_id", strID, "fname", strFName, "lname", strLName,
			"doj", strDOJ, "dob", "02/03/1980");
		return queryOne("select user_index from user_table where id_number = '" + strID + "'");
	}

	/** operateOnCurrentSR / operateOnServiceRecord with the form fields; more name/value pairs may follow. */
	static String sr(String strMethod, String strAction, String strEmpID, String strStatus, String strFr, String strTo,
		String... astrMore) {
		// Office, position, supervisor and grade are always sent, so every record made through sr
		// carries the same office and grade; view and delete calls pass empty status and dates,
		// which the server ignores for those actions in these tests.
		String[] astrNV = {"iAction", strAction, "emp_id", strEmpID, "d_index", strOffice, "emp_type_index", strPosition,
			"status_index", strStatus, "supervisor", strSupervisor, "salary_grade", strGrade, "valid_fr", strFr, "valid_to", strTo};
		// Appends astrMore after the 18 fixed entries (nine pairs); with four extras the array has
		// 22 slots, and pairs stay aligned only if astrMore has even length.
		String[] astrAll = new String[astrNV.length + astrMore.length];
		System.arraycopy(astrNV, 0, astrAll, 0, astrNV.length);
		System.arraycopy(astrMore, 0, astrAll, astrNV.length, astrMore.length);
		return post("HRInfoServiceRecord/" + strMethod, astrAll);
	}

	/**
	 * Looks up a status by its name, so the Permanent, Probationary and Contractual rows must
	 * already exist in user_status.
	 */
	static String status(String strName) {
		return queryOne("select status_index from user_status where status = '" + strName + "'");
	}

	/**
	 * Builds the length-of-service text the endpoints return, e.g. a Period of 3 years, 4 months
	 * and 0 days gives 3 Years 4 Months 0 Days.
	 */
	static String los(Period p) {
		return p.getYears() + " Years " + p.getMonths() + " Months " + p.getDays() + " Days";
	}

	/**
	 * As this test uses them, iAction 1 adds, 2 edits, 3 views one record, 4 views all, 5 views
	 * the current record and 0 deletes.
	 */
	@Test
	public void operateOnServiceRecordAndCurrentSR() {
		String strIndex = addEmployee("A2-SR-1", "Ana", "Reyes", "06/01/2015");
		//a closed record, then the current one.
		assertEquals("", sr("operateOnServiceRecord", "1", "A2-SR-1", status("Permanent"), "06/01/2015", "05/31/2018",
			"pt_ft", "1", "sr_remarks", "A2 first post"));
		assertEquals("", sr("operateOnCurrentSR", "1", "A2-SR-1", status("Probationary"), "06/01/2018", "", "pt_ft", "1",
			"sr_remarks", "A2 second post"));
		// The test takes the smaller index as the closed record, which was inserted first, and the
		// larger as the current one.
		String strFirst = queryOne("select min(info_index) from hr_info_service_rcd where user_index = " + strIndex);
		String strSecond = queryOne("select max(info_index) from hr_info_service_rcd where user_index = " + strIndex);

		// View all starts with the length of service, then lists the current record before the
		// closed one, which is why the closed record's remarks end the text.
		String strAll = sr("operateOnServiceRecord", "4", "A2-SR-1", "", "", "", "do_not_get_incentives", "1");
		// The length is measured from the employee's joining date, not from either record's start
		// date.
		assertTrue(strAll, strAll.startsWith(los(Period.between(LocalDate.of(2015, 6, 1), LocalDate.now())) + "\n" + strSecond +
			"\n" + strPosition + "\nA2 SR Clerk\n" + status("Probationary") + "\nProbationary\nnull\nnull\n" + strOffice +
			"\nA2SROFF\n" + strSupervisor + "\nA2-SR-BOSS(Bosco, Sol)\n" + strGrade + "\nA2 SR Grade\n11000.0 - 22000.0\n"));
		assertTrue(strAll, strAll.contains("\n06/01/2018\nnull\n"));
		// The current record's block ends with its remarks and a 0, and the next value is the
		// closed record's index, which shows the order in which the records are listed.
		assertTrue(strAll, strAll.contains("\nA2 second post\n0\n" + strFirst + "\n"));
		assertTrue(strAll, strAll.contains("\n06/01/2015\n05/31/2018\n"));
		assertTrue(strAll, strAll.endsWith("\nA2 first post\n0\n"));

		//view current, edit the current record, view one.
		String strCurrent = sr("operateOnCurrentSR", "5", "A2-SR-1", "", "", "", "do_not_get_incentives", "1");
		assertTrue(strCurrent, strCurrent.contains("\n" + strSecond + "\n") && !strCurrent.contains("A2 first post"));
		// Editing the current record with a new status also updates the employee's current_status,
		// which is checked through user_table below.
		assertEquals("", sr("operateOnCurrentSR", "2", "A2-SR-1", status("Contractual"), "06/01/2018", "", "pt_ft", "1",
			"sr_remarks", "A2 second post edited"));
		assertTrue(sr("operateOnCurrentSR", "3", "A2-SR-1", "", "", "", "info_index", strSecond, "do_not_get_incentives", "1")
			.contains("\nContractual\n"));
		assertEquals(status("Contractual"), queryOne("select current_status from user_table where user_index = " + strIndex));
		//edit the closed record through operateOnServiceRecord.
		assertEquals("", sr("operateOnServiceRecord", "2", "A2-SR-1", status("Permanent"), "06/01/2015", "05/30/2018",
			"info_index", strFirst, "sr_remarks", "A2 first post edited"));
		String strOne = sr("operateOnServiceRecord", "3", "A2-SR-1", "", "", "", "info_index", strFirst, "do_not_get_incentives", "1");
		assertTrue(strOne, strOne.contains("\n06/01/2015\n05/30/2018\n") && strOne.endsWith("\nA2 first post edited\n0\n"));

		//delete both.
		assertEquals("", sr("operateOnServiceRecord", "0", "A2-SR-1", "", "", "", "info_index", strFirst));
		assertEquals("", sr("operateOnCurrentSR", "0", "A2-SR-1", "", "", "", "info_index", strSecond));
		//only the length of service is left.
		assertEquals(los(Period.between(LocalDate.of(2015, 6, 1), LocalDate.now())) + "\n",
			sr("operateOnCurrentSR", "4", "A2-SR-1", "", "", ""));
	}

	@Test
	public void getSalaryGradeDetail() {
		// Unlike the service record, this list formats the range with thousands separators and two
		// decimals and ends each entry with the description.
		String strList = post("HRInfoServiceRecord/getSalaryGradeDetail");
		assertTrue(strList, strList.contains(strGrade + "\nA2 SR Grade\n11,000.00\n22,000.00\nA2 SR grade\n"));
	}

	@Test
	public void getSupervisorDetail() {
		// Empty employee, college and office filters; the entry shows the supervisor's index then
		// its display name.
		String strList = post("HRInfoServiceRecord/getSupervisorDetail", "strEmpIndex", "", "strCIndex", "", "strDIndex", "");
		assertTrue(strList, strList.contains(strSupervisor + "\nBosco, Sol (A2-SR-BOSS)\n"));
	}

	@Test
	public void operateOnEmployeeBenefit() {
		addEmployee("A2-SR-BEN", "Ben", "Santos", "01/01/2016");
		String strUserIndex = queryOne("select user_index from user_table where id_number = 'A2-SR-BEN'");
		// Creates one type with two items under it: IS_BENEFIT 1 makes a benefit and 0 makes an
		// incentive.
		post("HRSalaryGrade/operateOnBenIncType", "iAction", "1", "is_incentive", "0", "benefit_name", "A2 SR Allowances");
		String strType = queryOne("select benefit_type_index from hr_preload_benefit_type where benefit_name = 'A2 SR Allowances'");
		post("HRSalaryGrade/operateOnBenefit", "iAction", "1", "IS_BENEFIT", "1", "benefit_type_index", strType, "sub_type",
			"A2 Rice", "converage", "5", "eligibility", "1", "eligibility_unit", "0", "coverage_unit", "2", "benefit_nature", "1");
		post("HRSalaryGrade/operateOnBenefit", "iAction", "1", "IS_BENEFIT", "0", "benefit_type_index", strType, "sub_type",
			"A2 Bonus", "converage", "100", "eligibility", "1", "eligibility_unit", "0", "coverage_unit", "2", "benefit_nature", "1");
		String strRice = queryOne("select benefit_index from hr_benefit_incentive where sub_type = 'A2 Rice'");
		String strBonus = queryOne("select benefit_index from hr_benefit_incentive where sub_type = 'A2 Bonus'");
		// Each eligible entry begins with the flag that was sent as IS_BENEFIT (1 for the rice
		// benefit, 0 for the bonus incentive), followed by the index and name.
		String strEligible = post("HRInfoServiceRecord/getListOfEligibleBenefitIncentive", "strUserIndex", strUserIndex,
			"bolShowAll", "0");
		assertTrue(strEligible, strEligible.contains("1\n" + strRice + "\nA2 Rice\n") && strEligible.contains("0\n" + strBonus + "\nA2 Bonus\n"));

		//a current benefit and an expired incentive.
		assertEquals("", post("HRInfoServiceRecord/operateOnEmployeeBenefit", "iAction", "1", "iShowBenefitIncentive", "0",
			"emp_id", "A2-SR-BEN", "allowance_index", strRice, "valid_fr", "01/01/2018"));
		// iShowBenefitIncentive 0 files a benefit and 1 an incentive; this incentive's end date is
		// already past, which is why it counts as expired.
		assertEquals("", post("HRInfoServiceRecord/operateOnEmployeeBenefit", "iAction", "1", "iShowBenefitIncentive", "1",
			"emp_id", "A2-SR-BEN", "allowance_index", strBonus, "trans_index", "1", "valid_fr", "01/01/2016", "valid_to", "12/31/2017"));
		// The history row of the rice assignment; its index drives the edit, view and delete calls
		// below.
		String strRiceIndex = queryOne("select info_index from hr_info_benefit_hist where allowance_index = " + strRice);
		// View current with iShowBenefitIncentive 2 returns only the open benefit: its history
		// index, item index, dates with a null end, name and settings, then a coverage text built
		// from them.
		assertEquals(strRiceIndex + "\n" + strRice + "\n01/01/2018\nnull\nA2 Rice\n0\n1\n5.0\n2\nCoverage : 5.0 CASH (Convertible to Cash)\n",
			post("HRInfoServiceRecord/operateOnEmployeeBenefit", "iAction", "5", "iShowBenefitIncentive", "2", "emp_id", "A2-SR-BEN"));
		// View all incentives still includes the expired bonus with both of its dates.
		assertTrue(post("HRInfoServiceRecord/operateOnEmployeeBenefit", "iAction", "4", "iShowBenefitIncentive", "1",
			"emp_id", "A2-SR-BEN").contains("\n01/01/2016\n12/31/2017\nA2 Bonus\n1\n"));
		//no longer eligible for the open one.
		assertFalse(post("HRInfoServiceRecord/getListOfEligibleBenefitIncentive", "strUserIndex", strUserIndex, "bolShowAll", "0")
			.contains("A2 Rice"));

		//the service record lists them with the record of the same period.
		sr("operateOnServiceRecord", "1", "A2-SR-BEN", status("Permanent"), "01/01/2016", "12/31/2017");
		// These records match the two assignment periods, so view all can place each benefit or
		// incentive next to the record it falls in.
		sr("operateOnCurrentSR", "1", "A2-SR-BEN", status("Permanent"), "01/01/2018", "");
		String strSR = sr("operateOnCurrentSR", "4", "A2-SR-BEN", "", "", "");
		// The rice benefit shows its name before a null slot while the bonus shows a null slot
		// before its name, so benefits and incentives use different columns.
		assertTrue(strSR, strSR.contains("\nA2 Rice\nnull\n01/01/2018\nnull\n") && strSR.contains("\nnull\nA2 Bonus\n01/01/2016\n12/31/2017\n"));

		//edit, view one, delete.
		assertEquals("", post("HRInfoServiceRecord/operateOnEmployeeBenefit", "iAction", "2", "iShowBenefitIncentive", "0",
			"emp_id", "A2-SR-BEN", "info_index", strRiceIndex, "allowance_index", strRice, "valid_fr", "02/01/2018"));
		// View one shows the start date that was just edited.
		assertTrue(post("HRInfoServiceRecord/operateOnEmployeeBenefit", "iAction", "3", "iShowBenefitIncentive", "2",
			"emp_id", "A2-SR-BEN", "info_index", strRiceIndex).startsWith(strRiceIndex + "\n" + strRice + "\n02/01/2018\n"));
		// Delete needs only the history index, not the employee ID.
		assertEquals("", post("HRInfoServiceRecord/operateOnEmployeeBenefit", "iAction", "0", "iShowBenefitIncentive", "0",
			"info_index", strRiceIndex));
		// Once the only open benefit is gone, view current returns a message instead of data.
		assertEquals("Information not yet created.", post("HRInfoServiceRecord/operateOnEmployeeBenefit", "iAction", "5", "iShowBenefitIncentive", "2",
			"emp_id", "A2-SR-BEN"));
	}

	@Test
	public void deleteBenefitRemovesOnlyItsDependentBenefits() {
		addEmployee("A2-SR-DEP1", "Dina", "Ramos", "01/01/2016");
		addEmployee("A2-SR-DEP2", "Dan", "Ramos", "01/01/2016");
		post("HRSalaryGrade/operateOnBenIncType", "iAction", "1", "is_incentive", "0", "benefit_name", "A2 SR Dep Allowances");
		post("HRSalaryGrade/operateOnBenefit", "iAction", "1", "IS_BENEFIT", "1", "benefit_type_index", queryOne("select " +
			"benefit_type_index from hr_preload_benefit_type where benefit_name = 'A2 SR Dep Allowances'"), "sub_type", "A2 Meal",
			"converage", "5", "eligibility", "1", "eligibility_unit", "0", "coverage_unit", "2", "benefit_nature", "1");
		String strMeal = queryOne("select benefit_index from hr_benefit_incentive where sub_type = 'A2 Meal'");
		String[] astrDep = new String[2];
		for(int i = 0; i < 2; ++i) {
			// Files the meal benefit for each employee in turn, so the first employee's history
			// row gets the smaller info_index, and that row is the one deleted below.
			post("HRInfoServiceRecord/operateOnEmployeeBenefit", "iAction", "1", "iShowBenefitIncentive", "0",
				"emp_id", "A2-SR-DEP" + (i + 1), "allowance_index", strMeal, "valid_fr", "01/01/2018");
			String strUser = queryOne("select user_index from user_table where id_number = 'A2-SR-DEP" + (i + 1) + "'");
			// Dependent rows are inserted directly with dependent_index 1; both rows point to the
			// same benefit_index.
			WebTest.executeSQL("insert into hr_info_dep_benefit (user_index, dependent_index, benefit_index, validity_date_fr) values (" +
				strUser + ", 1, " + strMeal + ", '2018-01-01')");
			// max picks the dependent row just inserted for this employee.
			astrDep[i] = queryOne("select max(dep_benefit_index) from hr_info_dep_benefit where user_index = " + strUser);
		}
		//removing the first one's benefit removes its dependents' benefit, not the other's.
		assertEquals("", post("HRInfoServiceRecord/operateOnEmployeeBenefit", "iAction", "0", "iShowBenefitIncentive", "0",
			"info_index", queryOne("select min(info_index) from hr_info_benefit_hist where allowance_index = " + strMeal)));
		// The first row still exists with is_valid set to 0, so the delete invalidates the
		// dependent benefit rather than removing its row.
		assertEquals("0", queryOne("select is_valid from hr_info_dep_benefit where dep_benefit_index = " + astrDep[0]));
		assertEquals("1", queryOne("select is_valid from hr_info_dep_benefit where dep_benefit_index = " + astrDep[1]));
	}

	@Test
	public void operateOnSRecAddlResponsibility() {
		//the additional responsibilities are entered outside this code; only their removal is here.
		WebTest.executeSQL("insert into hr_info_ser_rcd_addl (is_teaching_staff, validity_date_fr) values (0, '2019-02-01')");
		// max picks the row just inserted for that validity date.
		String strIndex = queryOne("select max(sr_addl_index) from hr_info_ser_rcd_addl where validity_date_fr = '2019-02-01'");
		// Deleting needs both the parent sr_index and the row index; the row is then flagged with
		// is_del 1 rather than removed, and a call without sr_index is refused.
		assertEquals("", post("HRInfoServiceRecord/operateOnSRecAddlResponsibility", "iAction", "0", "sr_index", "1",
			"info_index", strIndex));
		assertEquals("1", queryOne("select is_del from hr_info_ser_rcd_addl where sr_addl_index = " + strIndex));
		assertEquals("Service Record main reference information is missing.",
			post("HRInfoServiceRecord/operateOnSRecAddlResponsibility", "iAction", "0", "info_index", strIndex));
	}

	@Test
	public void getServicePeriodLength() {
		// Read once so every expected length below is measured to the same day.
		LocalDate dToday = LocalDate.now();
		//full time : one open record; part time : one closed record ending today.
		String strFT = addEmployee("A2-SR-FT", "Fe", "Tan", "01/01/2014");
		// Expected values are worked out with Period.between rather than written as fixed text,
		// because month clamping can add days; e.g. four months before June 30 clamps to February
		// 28 or 29, which gives 4 months and 2 or 1 days.
		LocalDate dFTFrom = dToday.minusYears(3).minusMonths(4);
		sr("operateOnCurrentSR", "1", "A2-SR-FT", status("Permanent"), dFTFrom.format(MDY), "", "pt_ft", "1");
		String strPT = addEmployee("A2-SR-PT", "Pia", "Uy", "01/01/2014");
		LocalDate dPTFrom = dToday.minusYears(2).minusMonths(3);
		// pt_ft 0 marks this record as part time; it is closed and ends today.
		sr("operateOnServiceRecord", "1", "A2-SR-PT", status("Contractual"), dPTFrom.format(MDY), dToday.format(MDY), "pt_ft", "0");

		// The total length counts from the joining date, not from the record's start date.
		assertEquals(los(Period.between(LocalDate.of(2014, 1, 1), dToday)),
			post("HRUtil/getServicePeriodLength", "strEmpIndex", strFT));
		// The full-time length counts only the open full-time record, from its start date to
		// today.
		assertEquals(los(Period.between(dFTFrom, dToday)), post("HRUtil/getServicePeriodLengthFT", "strEmpIndex", strFT));
		assertEquals(los(Period.between(dPTFrom, dToday)), post("HRUtil/getServicePeriodLengthPT", "strEmpIndex", strPT));
		//no part time record : nothing to sum.
		assertEquals("null", post("HRUtil/getServicePeriodLengthPT", "strEmpIndex", strFT));
	}

	@Test
	public void operateOnOldServiceRecord() {
		String strIndex = addEmployee("A2-SR-OLD", "Olga", "Lim", "06/01/2000");
		String[] astrSY = {"emp_id", "A2-SR-OLD", "sy_from", "2001", "sy_to", "2002", "semester", "1"};
		// cat adds the action-specific pairs after the shared year and term pairs.
		assertEquals("", post("OldServiceRecord/operateOnOldServiceRecord", cat(astrSY, "iAction", "1", "total_load", "18",
			"service_credit", "1.5")));
		String strRec = queryOne("select sr_index from hr_srec_old where user_index = " + strIndex);
		// View all prints the load with one decimal and the service credit with two decimals, e.g.
		// 18 becomes 18.0 and 1.5 becomes 1.50.
		assertEquals(strRec + "\n" + strIndex + "\n2001\n2002\n1\n18.0\n1.50\n",
			post("OldServiceRecord/operateOnOldServiceRecord", cat(astrSY, "iAction", "4")));
		//same year and term : edited.
		assertEquals("", post("OldServiceRecord/operateOnOldServiceRecord", cat(astrSY, "iAction", "1", "total_load", "21",
			"service_credit", "2")));
		// View one returns the same sr_index with the new values, so the second add did not create
		// another record.
		assertEquals(strRec + "\n" + strIndex + "\n2001\n2002\n1\n21.0\n2.00\n",
			post("OldServiceRecord/operateOnOldServiceRecord", cat(astrSY, "iAction", "3", "info_index", strRec)));

		//subjects : one of the list, one typed.
		WebTest.executeSQL("insert into subject (sub_code) values ('A2MATH1')");
		String strSub = queryOne("select sub_index from subject where sub_code = 'A2MATH1'");
		// iAction 5 adds a subject either by sub_index from the subject table or, on the next
		// call, by a typed sub_code.
		assertEquals("", post("OldServiceRecord/operateOnOldServiceRecord", "iAction", "5", "emp_id", "A2-SR-OLD",
			"rec_index", strRec, "sub_index", strSub));
		assertEquals("", post("OldServiceRecord/operateOnOldServiceRecord", "iAction", "5", "emp_id", "A2-SR-OLD",
			"rec_index", strRec, "sub_code", "A2HIST"));
		// Only the typed subject stores its code in the detail table, so looking it up by code
		// finds its detail row.
		String strDtl = queryOne("select sr_detail_index from hr_srec_old_dtl where sub_code = 'A2HIST'");
		String strSubs = post("OldServiceRecord/operateOnOldServiceRecord", "iAction", "6", "emp_id", "A2-SR-OLD");
		// A subject chosen from the list shows its sub_index, a null slot and then the code from
		// the subject table; each subject line ends with the term's credit.
		assertTrue(strSubs, strSubs.contains("\n" + strRec + "\n2001\n2002\n1\n21.0\n" + strSub + "\nnull\nA2MATH1\n2.00\n"));
		// A typed subject has a null sub_index and its own code, with a null slot after it.
		assertTrue(strSubs, strSubs.contains(strDtl + "\n" + strRec + "\n2001\n2002\n1\n21.0\nnull\nA2HIST\nnull\n2.00\n"));

		//the faculty load of that term (entered by the enrollment module) with the service credit.
		WebTest.executeSQL("insert into e_sub_section (offering_sy_from, offering_sy_to, offering_sem, sub_index) values (2001, 2002, 1, " + strSub + ")");
		// Links a three-unit faculty load to the newest section of the subject in that same year
		// and term.
		WebTest.executeSQL("insert into faculty_load (user_index, sub_sec_index, load_unit) select " + strIndex +
			", max(sub_sec_index), 3 from e_sub_section where sub_index = " + strSub);
		// Inserts the semester 1 row only when it is missing, so reruns and existing data do not
		// get a duplicate.
		if(queryOne("select count(*) from semester_sequence where semester_val = 1").equals("0"))
			WebTest.executeSQL("insert into semester_sequence (semester_val, sem_order) values (1, 1)");
		// Action 7 returns the term's detail rows and then the faculty load rows; a load row
		// begins with two -1 values and shows load_unit 3.0 and the credit 2.0.
		String strLoad = post("OldServiceRecord/operateOnOldServiceRecord", "iAction", "7", "emp_id", "A2-SR-OLD",
			"rec_index", strRec, "sy_from", "2001", "sy_to", "2002", "semester", "1");
		assertTrue(strLoad, strLoad.contains(strDtl + "\n" + strRec + "\n") && strLoad.endsWith(
			"-1\n-1\n2001\n2002\n1\n3.0\n" + strSub + "\nnull\nA2MATH1\n2.0\n"));

		//remove a subject.
		assertEquals("", post("OldServiceRecord/operateOnOldServiceRecord", "iAction", "0", "emp_id", "A2-SR-OLD",
			"info_index", strDtl));
		// After the delete by detail index, the subject list no longer contains the typed subject.
		assertFalse(post("OldServiceRecord/operateOnOldServiceRecord", "iAction", "6", "emp_id", "A2-SR-OLD").contains("A2HIST"));
	}

	/**
	 * Joins two arrays in order, as sr does, so a fixed array of pairs can be reused with
	 * different tails.
	 */
	static String[] cat(String[] astr1, String... astr2) {
		String[] astrAll = new String[astr1.length + astr2.length];
		System.arraycopy(astr1, 0, astrAll, 0, astr1.length);
		System.arraycopy(astr2, 0, astrAll, astr1.length, astr2.length);
		return astrAll;
	}

	@Test
	public void operateOnGovtOldServiceRecordForPIT() {
		// Kept so the finally block can restore the property exactly, including when it was unset.
		String strOld = System.getProperty("school_code");
		System.setProperty("school_code", "PIT");
		try {
			// Logs in again after the property change, so these calls run on a session made after
			// it.
			client = WebTest.loginAdmin();
			String strIndex = addEmployee("A2-SR-PIT", "Pedro", "Gil", "01/01/2001");
			// The preload grade index is sent as the designation, and view output shows it
			// followed by the grade name.
			String strGradeName = queryOne("select sal_grade_index from hr_preload_sal_grade where grade_name = 'A2 SR Grade'");
			assertEquals("", post("HRPIT/operateOnGovtOldServiceRecord", "iAction", "1", "strUserIndex", strIndex,
				"date_fr", "01/05/1995", "date_to", "12/31/1999", "designation", strGradeName, "status", status("Permanent"),
				"salary", "12,000/mo", "office_station", "A2 Station", "office_branch", "A2 Branch", "leaves", "none",
				"separation_date", "12/31/1999", "separation_cause", "Transfer", "remarks", "A2 govt", "order_no", "1"));
			String strRec = queryOne("select srec_index from hr_srec_old_govt where user_index = " + strIndex);
			// The salary text comes back exactly as entered, and the record ends with seven null
			// fields that this add did not set.
			assertEquals(strRec + "\n01/05/1995\n12/31/1999\n0\n0\n" + strGradeName + "\nA2 SR Grade\n" + status("Permanent") +
				"\nPermanent\n12,000/mo\n0\nA2 Station\nA2 Branch\nnone\n12/31/1999\nTransfer\nA2 govt\n1\n" +
				"null\nnull\nnull\nnull\nnull\nnull\nnull\n",
				post("HRPIT/operateOnGovtOldServiceRecord", "iAction", "4", "strUserIndex", strIndex));
			// The edit sends is_to_date 1 with the text To Date in place of an end date and leaves
			// out the designation and status.
			assertEquals("", post("HRPIT/operateOnGovtOldServiceRecord", "iAction", "2", "info_index", strRec, "strUserIndex",
				strIndex, "date_fr", "01/05/1995", "date_to", "To Date", "is_to_date", "1", "salary", "15,000/mo", "order_no", "2"));
			// The fields left out of the edit now read null, so this edit replaces those fields
			// instead of keeping their old values.
			assertTrue(post("HRPIT/operateOnGovtOldServiceRecord", "iAction", "3", "info_index", strRec, "strUserIndex", strIndex)
				.startsWith(strRec + "\n01/05/1995\nTo Date\n0\n1\nnull\nnull\nnull\nnull\n15,000/mo\n"));
			// Returns the index, first name, a null, the last name, the birth date and another
			// null.
			assertEquals(strIndex + "\nPedro\nnull\nGil\n02/03/1980\nnull\n",
				post("HRPIT/getInfoForOldServiceRecord", "emp_id", "A2-SR-PIT"));
			// After the delete, view all returns empty text, an add with no date from is refused,
			// and an unknown ID gets a message.
			assertEquals("", post("HRPIT/operateOnGovtOldServiceRecord", "iAction", "0", "info_index", strRec, "strUserIndex", strIndex));
			assertEquals("", post("HRPIT/operateOnGovtOldServiceRecord", "iAction", "4", "strUserIndex", strIndex));
			assertEquals("Please enter date from", post("HRPIT/operateOnGovtOldServiceRecord", "iAction", "1", "strUserIndex", strIndex));
			assertEquals("User does not exist or is invalidated.", post("HRPIT/getInfoForOldServiceRecord", "emp_id", "A2-NOBODY"));
			//a record converted to text by the migration keeps its MM/DD/YYYY separation date.
			WebTest.executeSQL("insert into hr_srec_old_govt (user_index, service_from, is_pm, is_to_date, separation_date) values (" +
				strIndex + ", '06/01/1985', 0, 0, '06/30/1990')");
			// A row inserted with text dates is returned with those dates unchanged.
			String strMigrated = post("HRPIT/operateOnGovtOldServiceRecord", "iAction", "4", "strUserIndex", strIndex);
			assertTrue(strMigrated, strMigrated.contains("\n06/01/1985\n") && strMigrated.contains("\n06/30/1990\n"));
		}
		finally {
			// Restores the earlier value or clears the property, because System.setProperty throws
			// on a null value.
			if(strOld == null)
				System.clearProperty("school_code");
			else
				System.setProperty("school_code", strOld);
			// Logs in again so later tests get a session made under the restored property.
			client = WebTest.loginAdmin();
		}
	}

	@Test
	public void serviceRecordErrors() {
		// Messages are compared exactly, including their leading and trailing spaces.
		addEmployee("A2-SR-ERR", "Eli", "Cruz", "01/01/2010");
		// Without d_index the office check fails first, even though a start date is given.
		assertEquals(" Please select college or office of employee ", post("HRInfoServiceRecord/operateOnCurrentSR",
			"iAction", "1", "emp_id", "A2-SR-ERR", "valid_fr", "01/01/2010"));
		// A record added through operateOnServiceRecord must have an end date, while the current
		// record may leave it empty.
		assertEquals("Validity date to can't be empty.", sr("operateOnServiceRecord", "1", "A2-SR-ERR", status("Permanent"),
			"01/01/2010", ""));
		// Month 13 is rejected as an end date, and February 30 below is rejected as a start date.
		assertEquals(" Please enter a valid 'date to' value.", sr("operateOnCurrentSR", "1", "A2-SR-ERR", status("Permanent"),
			"01/01/2010", "13/13/2019"));
		assertEquals("Please enter a valid 'date from' value.", sr("operateOnCurrentSR", "1", "A2-SR-ERR", status("Permanent"),
			"02/30/2010", "12/31/2011"));
		// This record's dates run into the next year, so a record starting within them is refused
		// as an overlap.
		assertEquals("", sr("operateOnServiceRecord", "1", "A2-SR-ERR", status("Permanent"), "01/01/2010", "12/31/2011"));
		//overlapping dates
		assertEquals(" Service record exist on the specified dates. Please check list", sr("operateOnServiceRecord", "1",
			"A2-SR-ERR", status("Permanent"), "06/01/2011", "12/31/2012"));
		// An unknown employee ID is reported with the ID itself in the message.
		assertEquals("Employee ID : A2-NOBODY does not exist.", sr("operateOnCurrentSR", "4", "A2-NOBODY", "", "", ""));
		// Editing without info_index is refused, even though all the other fields are valid.
		assertEquals("Service Record reference is missing. Please try again.", sr("operateOnServiceRecord", "2", "A2-SR-ERR",
			status("Permanent"), "01/01/2010", "12/31/2011"));
		// Each of these three calls leaves out one required field: the school year and term, the
		// subject, or the reference index.
		assertEquals("School Year/Term cannot be empty", post("OldServiceRecord/operateOnOldServiceRecord", "iAction", "1",
			"emp_id", "A2-SR-ERR", "total_load", "3"));
		assertEquals("Please enter subject.", post("OldServiceRecord/operateOnOldServiceRecord", "iAction", "5",
			"emp_id", "A2-SR-ERR", "rec_index", "1"));
		assertEquals("Reference index is missing. Please try again", post("HRInfoServiceRecord/operateOnEmployeeBenefit",
			"iAction", "2", "iShowBenefitIncentive", "0", "emp_id", "A2-SR-ERR"));
	}

	@Test
	public void applicantIDs() {
		post("HRManageList/operateOnEmploymentList", "iAction", "1", "emp_type", "A2 SR Applicant Post");
		String strType = queryOne("select emp_type_index from hr_employment_type where emp_type_name = 'A2 SR Applicant Post'");
		// The next ID is the current two-digit year, the month and six digits, e.g. 24-05-
		// followed by six digits.
		String strNext = post("HRUtil/generateIDInYYMMSeries", "strTableName", "HR_APPL_USER_TABLE", "strFieldName",
			"APPLICANT_ID", "strTableIndex", "APPLICANT_INDEX");
		assertTrue(strNext, strNext.matches(LocalDate.now().format(DateTimeFormatter.ofPattern("yy-MM-")) + "\\d{6}"));
		// Generating an ID does not store it; no applicant row has it yet.
		assertEquals("0", queryOne("select count(*) from hr_appl_user_table where applicant_id = '" + strNext + "'"));
		// generateApplicantID returns the same next value, so asking for an ID twice without
		// saving gives the same result.
		assertEquals(strNext, post("HRUtil/generateApplicantID"));

		// Filing an application creates an applicant row with a generated ID.
		post("HRApplNew/operateOnApplication", "iAction", "1", "emp_type", strType, "fname", "Cora", "lname", "A2Applicant",
			"doa", "12/01/2020", "yrs", "1", "months", "2");
		String strID = queryOne("select applicant_id from hr_appl_user_table where lname = 'A2Applicant'");
		// Maps the stored ID back to the applicant's index.
		assertEquals(queryOne("select applicant_index from hr_appl_user_table where lname = 'A2Applicant'"),
			post("HRUtil/mapApplIDtoApplIndex", "strApplID", strID));
		// Once an applicant holds that ID, the next generated ID is different.
		assertFalse(strID.equals(post("HRUtil/generateApplicantID")));
		// An unknown ID and an empty ID get different messages.
		assertEquals("Applicant information not found.", post("HRUtil/mapApplIDtoApplIndex", "strApplID", "A2-00-000000"));
		assertEquals("ID is empty.", post("HRUtil/mapApplIDtoApplIndex", "strApplID", ""));
	}
}
