/*
 * Checks the benefit reports of HRBenefitsMgmt and the retirement records and contribution summary
 * of HRRetirementMgmt by posting requests and matching their newline-separated replies. Employees
 * come from addEmp, and sr adds the service records that the health program and actuarial reports
 * read. Report rows are found inside the whole output by a known value, through row or an index
 * lookup, because the reply may hold other rows. getAUFHealthProgramReports sets the school_code
 * system property before logging in a separate admin client and clears it in finally.
 */
package jobs;

import static start.WebTest.queryOne;
import static jobs.DHelper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpClient;
import java.time.LocalDate;
import java.time.Period;
import java.util.Arrays;

import org.junit.Test;

import start.WebTest;

/** Area D : benefit reports (HRBenefitsMgmt) and retirement (HRRetirementMgmt). */
public class DReportsTest {

	/**
	 * Path prefix of the benefit report endpoints.
	 */
	static final String BM = "HRBenefitsMgmt/";
	/**
	 * Path prefix of the retirement endpoints.
	 */
	static final String RM = "HRRetirementMgmt/";

	/** a service record of the employee (HRInfoServiceRecord), teaching at the college or at the office. */
	static String sr(String strID, boolean bolTeaching, String strFr, String strTo) {
		// Adds the salary grade name D-SG Report through the list manager before each record; its
		// index is looked up by that name in the save below.
		post("HRManageList/operateOnList", "iAction", "1", "strTableName", "HR_PRELOAD_SAL_GRADE", "strFieldName", "GRADE_NAME",
			"strFieldValue", "D-SG Report", "strInfoIndex", "", "strIndexName", "SAL_GRADE_INDEX");
		// A teaching record carries the college and no office, any other record the office and no
		// college; the reply of the save is returned.
		return post("HRInfoServiceRecord/operateOnServiceRecord", "iAction", "1", "emp_id", strID, "emp_type_index", empType(),
			"status_index", "1", "c_index", bolTeaching ? college() : "", "d_index", bolTeaching ? "" : office(), "is_teach_staff",
			bolTeaching ? "1" : "0", "pt_ft", "1", "supervisor", "1", "valid_fr", strFr, "valid_to", strTo, "salary_grade",
			queryOne("select sal_grade_index from hr_preload_sal_grade where grade_name = 'D-SG Report'"));
	}

	/** the elements of the flat list from the one equal to strFirst on, iCount of them, joined by |. */
	static String row(String strOut, String strFirst, int iCount) {
		// The match is on the first element equal to strFirst, and the assertion message shows the
		// whole output when there is none. copyOfRange pads with null when fewer than iCount
		// elements follow, and join prints those as "null".
		String[] v = lines(strOut);
		int i = Arrays.asList(v).indexOf(strFirst);
		assertTrue(strOut, i >= 0);
		return String.join("|", Arrays.copyOfRange(v, i, i + iCount));
	}

	@Test
	public void getSickLeaveCredits() {
		// iMonth counts from 0: June 10 2026 falls in the 1st semester, January 20 2027 in the 2nd
		// and May 31 2027 in summer of AY 2026-2027. The leading spaces are part of the expected
		// replies.
		assertEquals(" 6  days for 1st Sem AY 2026 - 2027", post(BM + "getSickLeaveCredits", "iMonth", "5", "iDayOfMonth", "10",
			"iYear", "2026"));
		assertEquals("3  days for 2nd Sem AY 2026 - 2027", post(BM + "getSickLeaveCredits", "iMonth", "0", "iDayOfMonth", "20",
			"iYear", "2027"));
		assertEquals(" 1/2  days for Summer AY 2026 - 2027", post(BM + "getSickLeaveCredits", "iMonth", "4", "iDayOfMonth", "31",
			"iYear", "2027"));
	}

	@Test
	public void getAUFHealthProgramReports() {
		System.setProperty("school_code", "AUF");
		String strY = Integer.toString(LocalDate.now().getYear() + 1);//reports take years up to 5 ahead.
		try {
			HttpClient clientAUF = WebTest.loginAdmin();
			String strBen = addBenefit(benType("D-Insurance"), "HEALTH PROGRAM", "converage", "0", "coverage_unit", "2",
				"eligibility", "1", "eligibility_unit", "2");
			String strU1 = addEmp("D-HP1", "Hal", "Program", "0", "01/01/1970", "01/10/2019", true);
			String strU2 = addEmp("D-HP2", "Hana", "Program", "1", "01/01/1971", "01/10/2019", false);
			String strU3 = addEmp("D-HP3", "Hugo", "Program", "0", "01/01/1972", "01/10/2019", false);
			sr("D-HP1", true, "01/10/2019", "12/31/2040");
			sr("D-HP2", false, "01/10/2019", "12/31/2040");
			sr("D-HP3", false, "01/10/2019", "12/31/2040");
			// Grant dates in next year: Hal on 03/01, Hana on 03/15 and Hugo on 02/01; Hugo's
			// validity is then cut to 03/20.
			grant(strU1, strBen, "03/01/" + strY);
			grant(strU2, strBen, "03/15/" + strY);
			grant(strU3, strBen, "02/01/" + strY);
			//the third leaves the program in March.
			post("hrAutoInsertBenefits/getOpenBenefitIncentive", "iAction", "1", "max_display", "1", "info_index_0",
				queryOne("select info_index from hr_info_benefit_hist where user_index = " + strU3), "benefit_index0", strBen,
				"validity_date_fr0", "02/01/" + strY, "validity_date_to0", "03/20/" + strY);

			//members by college / office, teaching first; totals non teaching, teaching.
			String strOut = WebTest.post(clientAUF, "/hr/" + BM + "getAUFProgramMembers", "cut_off_date", "03/10/" + strY);
			assertTrue(strOut, strOut.startsWith("2\n1\n") && strOut.contains("\nDCOL\nnull\n1\n1\n") &&
				strOut.contains("\nnull\nDOFF\n0\n2\n"));
			// Cut-off 03/25: Hugo's membership ended on 03/20, leaving 1 non-teaching member in
			// the office.
			strOut = WebTest.post(clientAUF, "/hr/" + BM + "getAUFProgramMembers", "cut_off_date", "03/25/" + strY);
			assertTrue(strOut, strOut.startsWith("1\n1\n") && strOut.contains("\nnull\nDOFF\n0\n1\n"));
			// A date that can't be read gives the error text, leading space included.
			assertEquals(" Invalid date of reporting", WebTest.post(clientAUF, "/hr/" + BM + "getAUFProgramMembers", "cut_off_date", "x"));

			//new members (0) and those who left (1) in March of next year.
			assertEquals("Program, Hana\nnull\nDOFF\n0\nProgram, Hal\nDCOL\nnull\n0\nProgram, Hugo\nnull\nDOFF\n1\n",
				WebTest.post(clientAUF, "/hr/" + BM + "getAUFNewTerminatedHealthProg", "month", "3", "school_year", strY));
			// Year 35 is refused, and so is an empty month.
			assertEquals(" Invalid entry for YEAR", WebTest.post(clientAUF, "/hr/" + BM + "getAUFNewTerminatedHealthProg",
				"month", "3", "school_year", "35"));
			assertEquals(" Invalid entry for MONTH", WebTest.post(clientAUF, "/hr/" + BM + "getAUFNewTerminatedHealthProg",
				"month", "", "school_year", strY));
		}
		finally {
			// Cleared so later tests run without the AUF school code.
			System.clearProperty("school_code");
		}
	}

	@Test
	public void getPERAAActuarial() {
		String strU = addEmp("D-PA1", "Pia", "Peraa", "1", "03/15/1960", "01/10/2000", true);
		// Two teaching records, 01/10/2000 to 03/25/2004 and 04/01/2004 to 06/30/2010, summed in
		// the comment below.
		sr("D-PA1", true, "01/10/2000", "03/25/2004");
		sr("D-PA1", true, "04/01/2004", "06/30/2010");
		//4 y 2 m 15 d + 6 y 2 m 29 d = 10 years, 5 months, 14 days (30 days a month).
		int iAge = Period.between(LocalDate.of(1960, 3, 15), LocalDate.now()).getYears();
		String[] v = lines(post(BM + "getPERAAActuarial"));
		// The row starts one element before the name, at the user index.
		int i = Arrays.asList(v).indexOf("Peraa, Pia") - 1;//the user index may also stand as a value of another row
		// The 11 fields run from index and name to the service total; the first day of service
		// shows in ISO form while the birth date is month/day/year.
		assertEquals(strU + "|Peraa, Pia|DCOL|F|FTP|03/15/1960|" + iAge + "|2000-01-10|10|5|14",
			String.join("|", Arrays.copyOfRange(v, i, i + 11)));
		//6 m 9 d twice : the 12 months make a year.
		addEmp("D-PA2", "Pio", "Peraa", "0", "03/15/1961", "01/01/2000", true);
		// Each record from 01/01 to 07/10 counts 6 months 9 days. Together they make 12 months 18
		// days, carried over to 1 year 0 months 18 days.
		sr("D-PA2", true, "01/01/2000", "07/10/2000");
		sr("D-PA2", true, "01/01/2001", "07/10/2001");
		assertTrue(row(post(BM + "getPERAAActuarial"), "Peraa, Pio", 10).endsWith("|1|0|18"));
	}

	@Test
	public void searchHREduc() {
		addEmp("D-ED1", "Ed", "Educ", "0", "01/01/1980", "01/01/2010", true);
		post("HRInfoEducation/operateOnEducationLevel", "iAction", "1", "edu_name", "D College Level", "edu_code", "D-EDC",
			"order_no", "3", "educ_group", "1");
		post("HRManageList/operateOnSchools", "iAction", "1", "strSchool", "D University", "strAdd", "Manila", "sch_code", "DU");
		String strType = queryOne("select edu_type_index from hr_preload_edu_type where edu_code = 'D-EDC'");
		String strSch = queryOne("select sch_index from hr_preload_school where sch_code = 'DU'");
		post("HRInfoEducation/operateOnEducation", "iAction", "1", "emp_id", "D-ED1", "educ_type", strType, "sch_index", strSch,
			"degree", "BS Math", "units", "140", "grad_month", "3", "grad_day", "30", "grad_year", "2001", "major_name", "Algebra");
		post("HRInfoEducation/operateOnEducation", "iAction", "1", "emp_id", "D-ED1", "educ_type", strType, "sch_index", strSch,
			"degree", "MS Math", "grad_year", "2005");
		// Expected fields of the BS Math record, with its units, graduation month, day and year,
		// and its major.
		String strRow1 = "3\nD-EDC\nD-ED1\nEd\nnull\nEduc\nDU\nBS Math\n140.0\n3\n30\n2001\nD College\nnull\nPermanent\nD-Staff\n" +
			"Algebra\nDCOL\nnull\nD-ED1\n";
		// The prefix search on D-ED sorted by grad_year puts 2001 before 2005; fields the MS Math
		// record lacks show null.
		assertEquals(strRow1 + "3\nD-EDC\nD-ED1\nEd\nnull\nEduc\nDU\nMS Math\nnull\nnull\nnull\n2005\nD College\nnull\nPermanent\n" +
			"D-Staff\nnull\nDCOL\nnull\nD-ED1\n", post(BM + "searchHREduc", "emp_id", "D-ED", "emp_id_con", "starts", "sort_by1", "grad_year"));
		// The degree prefix BS leaves only the first record.
		assertEquals(strRow1, post(BM + "searchHREduc", "emp_id", "D-ED1", "degree", "BS", "degree_con", "starts"));
		// Adding emp_category 0 leaves no matching row.
		assertEquals("No result found.", post(BM + "searchHREduc", "emp_id", "D-ED1", "emp_category", "0"));
	}

	@Test
	public void operateOnEmpRetirement() {
		String strU = addEmp("D-RT1", "Ret", "Iree", "1", "01/01/1965", "01/01/2000", true);
		// info_basic of the employee is the info_index the retirement edit, view and delete take.
		String strInfo = queryOne("select info_basic from info_faculty_basic where user_index = " + strU);
		String strR = RM + "operateOnEmpRetirement";
		assertEquals("No retirement information found.", post(strR, "iAction", "4", "strEmpID", "D-RT1"));
		// The save replies with the same not-found text, and the listing after it shows the record
		// stored.
		assertEquals("No retirement information found.", post(strR, "iAction", "1", "strEmpID", "D-RT1", "eff_date_fr", "01/01/2030", "eff_date_to", "12/31/2035"));
		assertEquals(strInfo + "\n01/01/2030\n12/31/2035\n", post(strR, "iAction", "4", "strEmpID", "D-RT1"));
		// A second record for the employee is refused.
		assertEquals("Retirement information already set.", post(strR, "iAction", "1", "strEmpID", "D-RT1", "eff_date_fr", "01/01/2031"));
		// The edit sends no eff_date_to, and the view then shows it as null.
		assertEquals("", post(strR, "iAction", "2", "strEmpID", "D-RT1", "info_index", strInfo, "eff_date_fr", "02/01/2030"));
		assertEquals(strInfo + "\n02/01/2030\nnull\n", post(strR, "iAction", "3", "strEmpID", "D-RT1", "info_index", strInfo));
		assertEquals("", post(strR, "iAction", "0", "strEmpID", "D-RT1", "info_index", strInfo));
		assertEquals("No retirement information found.", post(strR, "iAction", "4", "strEmpID", "D-RT1"));
		// An end date before the start date is rejected.
		assertEquals("Effective date to cannot be less than effective date from.", post(strR, "iAction", "1", "strEmpID", "D-RT1",
			"eff_date_fr", "01/01/2030", "eff_date_to", "01/01/2029"));
		assertEquals("Employee does not exists or is invalidated.", post(strR, "iAction", "4", "strEmpID", "D-NOBODY"));
		//a retirement date already past can't be removed.
		post(strR, "iAction", "1", "strEmpID", "D-RT1", "eff_date_fr", "01/01/2020");
		assertEquals("Not allowed to delete information.", post(strR, "iAction", "0", "strEmpID", "D-RT1", "info_index", strInfo));
	}

	@Test
	public void getRetirementContributionSummary() {
		String strU = addEmp("D-RT2", "Con", "Tribute", "0", "01/01/1966", "01/01/2001", false);
		// Retirement effective 05/15/2036, the month the summary is asked for below.
		post(RM + "operateOnEmpRetirement", "iAction", "1", "strEmpID", "D-RT2", "eff_date_fr", "05/15/2036");
		//salaries are kept by the payroll (outside this code).
		WebTest.executeSQL("insert into pr_salary_main (user_index, salary_amt, validity_date_fr, is_valid) values (" + strU +
			", 40000, '2020-01-01', 1)");
		// month_of 4 of 2036 is the retirement month and gives 1300.0 on the 40000 salary. With
		// multiplier 0.05 it gives 2000.0, which is 40000 × 0.05.
		assertTrue(post(RM + "getRetirementContributionSummary", "month_of", "4", "year_of", "2036")
			.contains("D-RT2\nCon\nnull\nTribute\n40000.0\n1300.0\n"));
		assertTrue(post(RM + "getRetirementContributionSummary", "month_of", "4", "year_of", "2036", "multiplier", "0.05")
			.contains("D-RT2\nCon\nnull\nTribute\n40000.0\n2000.0\n"));
		// The following month lists nobody.
		assertEquals("No result found.", post(RM + "getRetirementContributionSummary", "month_of", "5", "year_of", "2036"));
		//the statistics page's report is the same one.
		assertTrue(post("HRStatsReportsExtn/getRetirementContributionSummary", "month_of", "4", "year_of", "2036")
			.contains("D-RT2\nCon\nnull\nTribute\n40000.0\n1300.0\n"));
		// The report requires both month and year.
		assertEquals("Please provide month and year information.", post(RM + "getRetirementContributionSummary", "month_of", "4"));
	}
}
