/*
 * Builds one shared data set through the HR web endpoints, then checks the newline-separated
 * output of the statistics reports against it. The data set holds two colleges, an office, three
 * employment types, two salary grades and three employees with service records, plus education,
 * dependants, trainings, awards and other 201-file entries. enterData creates it once, read-back
 * indexes go into static fields, and each test posts filters as name/value pairs and asserts on
 * fixed line positions, so per-row column counts fix the expected lengths. manpowerStatsSummary
 * compares counts with its own first reading, and hrDemographicProfilePages uses a college of its
 * own. asSchool logs in again under another school code to reach school-specific report branches.
 */
package jobs;

import static start.WebTest.queryOne;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpClient;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

import start.WebTest;

/** Area F : statistics reports (hr.HRStatsReports, HRStatsReportsExtn, HRInfoEducationExtn) over employees
	entered through the jobs of the 201 file. */
public class FStatsReportsTest {

	static HttpClient client;
	/**
	 * Indexes read back from the database after each entry is created; they stay strings because
	 * they are pasted into SQL and passed as request values.
	 */
	static String strC1, strC2, strOffice, strTypeFac, strTypeDean, strTypeClerk, strSG1, strSG2;
	/**
	 * User indexes of the three employees, as returned by addEmployee, plus the preloaded status
	 * indexes looked up by name.
	 */
	static String strE1, strE2, strE3, strPerm, strProb, strContr;
	/**
	 * Separation date of E3, thirty days after the run starts, formatted MM/dd/yyyy like the dates
	 * the forms take.
	 */
	static String strFuture;

	/**
	 * Posts through the shared admin client; the varargs alternate names and values.
	 */
	static String post(String strPath, String... astrNV) {
		return WebTest.post(client, strPath, astrNV);
	}

	/** an employee through the 201 file : basic record (Authentication) and personal data. */
	static String addEmployee(String strID, String strFName, String strLName, String strGender, String strCIndex,
		String strDIndex, String strType, String strStatus, String strTeaching, String strPTFT, String strDOB,
		String strDOJ, String strCStatus, String strSSS) {
		// The response text serves only as the assertion message below; success is judged from the
		// database. The TIN is built from the ID so searchSSSTINPagIbig can look up "TIN-F-E3".
		String strRet = post("/hr/HRInfoPersonalExtn/operateOnPersonalData", "iAction", "1", "emp_id", strID,
			"fname", strFName, "lname", strLName, "gender", strGender, "c_index", strCIndex, "d_index", strDIndex,
			"emp_type", strType, "emp_status", strStatus, "teaching_staff", strTeaching, "pt_ft", strPTFT,
			"dob", strDOB, "doj", strDOJ, "cstatus", strCStatus, "sss", strSSS, "tin", "TIN-" + strID);
		// queryOne yields null when no user row has this ID, which fails the check below.
		String strIndex = queryOne("select user_index from user_table where id_number = '" + strID + "'");
		// Both the basic user record and its hr_info_personal row must exist; on failure the
		// endpoint's reply is shown.
		assertTrue(strRet, strIndex != null && queryOne("select info_index from hr_info_personal where user_index = " + strIndex) != null);
		// The user index is what several reports print in their first column, so tests compare it
		// directly.
		return strIndex;
	}

	/**
	 * Enters a current service record. The supervisor is passed as a user index, so E2's index can
	 * be used for every employee.
	 */
	static void addSR(String strID, String strC, String strD, String strType, String strStatus, String strSG,
		String strSup, String strFr, String strTeach, String strPTFT, String strChancellor) {
		// Only an empty reply counts as success; any message text fails the test.
		assertEquals("", post("/hr/HRInfoServiceRecord/operateOnCurrentSR", "iAction", "1", "emp_id", strID,
			"c_index", strC, "d_index", strD, "emp_type_index", strType, "status_index", strStatus, "salary_grade", strSG,
			"supervisor", strSup, "valid_fr", strFr, "is_teach_staff", strTeach, "pt_ft", strPTFT,
			"appointed_chancellor", strChancellor));
	}

	/**
	 * Order matters: colleges, the office, types, statuses and salary grades must exist before the
	 * employees that point at them, and employees before their service records and 201 entries.
	 */
	@BeforeClass
	public static void enterData() {
		client = WebTest.loginAdmin();
		// 30L makes the product long: 30 × 86400000 = 2,592,000,000 ms, which is above the int
		// maximum of 2,147,483,647 and would overflow as int arithmetic.
		strFuture = new SimpleDateFormat("MM/dd/yyyy").format(new Date(System.currentTimeMillis() + 30L * 86400000L));
		//colleges (with their codes) are kept by the enrollment module, outside this code.
		WebTest.executeSQL("insert into college (c_name, c_code, is_del) values ('F College of Arts', 'FCAS', 0), ('F College of Eng', 'FCOE', 0)");
		// The college indexes are looked up by the codes just inserted, so they do not depend on
		// what other rows the table holds.
		strC1 = queryOne("select c_index from college where c_code = 'FCAS'");
		strC2 = queryOne("select c_index from college where c_code = 'FCOE'");
		// The office is added through its endpoint and its d_index read back by code FREG.
		post("/hr/HRManageList/operateOnOffices", "iAction", "1", "office", "F Registrar", "head", "F Head", "code", "FREG");
		strOffice = queryOne("select d_index from department where d_code = 'FREG'");
		// Three types with categories 1, 2 and 0; searchJrSrDemoProfile with emp_catg 2 later
		// finds only the F Dean holder, E2.
		post("/hr/HRManageList/operateOnEmploymentList", "iAction", "1", "emp_type", "F Instructor", "emp_type_catg", "1", "position_order", "5");
		post("/hr/HRManageList/operateOnEmploymentList", "iAction", "1", "emp_type", "F Dean", "emp_type_catg", "2", "position_order", "1");
		post("/hr/HRManageList/operateOnEmploymentList", "iAction", "1", "emp_type", "F Clerk", "emp_type_catg", "0", "position_order", "9");
		strTypeFac = queryOne("select emp_type_index from hr_employment_type where emp_type_name = 'F Instructor'");
		strTypeDean = queryOne("select emp_type_index from hr_employment_type where emp_type_name = 'F Dean'");
		strTypeClerk = queryOne("select emp_type_index from hr_employment_type where emp_type_name = 'F Clerk'");
		// These statuses are read, not created; a missing one leaves the field null.
		strPerm = queryOne("select status_index from user_status where status = 'Permanent'");
		strProb = queryOne("select status_index from user_status where status = 'Probationary'");
		strContr = queryOne("select status_index from user_status where status = 'Contractual'");
		//salary grades : names, then the grade.
		String strGN1 = WebTest.addListEntry(client, "HR_PRELOAD_SAL_GRADE", "GRADE_NAME", "Instructor F", "SAL_GRADE_INDEX");
		String strGN2 = WebTest.addListEntry(client, "HR_PRELOAD_SAL_GRADE", "GRADE_NAME", "Professor F", "SAL_GRADE_INDEX");
		// Grade 1 covers 10000–20000 and grade 2 covers 30000–40000, both effective from
		// 01/01/2000 and marked for teaching staff.
		post("/hr/HRSalaryGrade/operateOnSG", "iAction", "1", "sal_grade_index", strGN1, "sal_range_fr", "10000",
			"sal_range_to", "20000", "eff_date_fr", "01/01/2000", "teaching_staff", "1");
		post("/hr/HRSalaryGrade/operateOnSG", "iAction", "1", "sal_grade_index", strGN2, "sal_range_fr", "30000",
			"sal_range_to", "40000", "eff_date_fr", "01/01/2000", "teaching_staff", "1");
		// hr_salary_grade.salary_index is the value the service records take as salary_grade.
		strSG1 = queryOne("select salary_index from hr_salary_grade where sal_grade_index = " + strGN1);
		strSG2 = queryOne("select salary_index from hr_salary_grade where sal_grade_index = " + strGN2);

		//three employees : college, type, status, gender, civil status differ.
		strE1 = addEmployee("F-E1", "Ana", "Fcruz", "0", strC1, "", strTypeFac, strPerm, "1", "1", "01/15/1980", "06/01/2005", "2", "SSS-F1");
		strE2 = addEmployee("F-E2", "Ben", "Fdiaz", "1", strC2, "", strTypeDean, strProb, "1", "1", "03/20/1975", "06/01/2010", "1", "SSS-F2");
		strE3 = addEmployee("F-E3", "Carl", "Fevans", "1", "", strOffice, strTypeClerk, strContr, "0", "0", "07/04/1990", "01/10/2015", "1", "");
		// E2 supervises all three, himself included, which getSupervisorSubList checks. E3's
		// record adds college 1 to his office, so college-1 reports list him, and only E2's record
		// sets appointed_chancellor.
		addSR("F-E1", strC1, "", strTypeFac, strPerm, strSG1, strE2, "06/01/2005", "1", "1", "0");
		addSR("F-E2", strC2, "", strTypeDean, strProb, strSG2, strE2, "06/01/2010", "1", "1", "1");
		addSR("F-E3", strC1, strOffice, strTypeClerk, strContr, strSG1, strE2, "01/10/2015", "0", "0", "0");

		//education : levels, school, degrees.
		post("/hr/HRInfoEducation/operateOnEducationLevel", "iAction", "1", "edu_name", "Bachelor F", "edu_code", "FBS", "order_no", "73", "educ_group", "1");
		post("/hr/HRInfoEducation/operateOnEducationLevel", "iAction", "1", "edu_name", "Master F", "edu_code", "FMA", "order_no", "72", "educ_group", "2");
		post("/hr/HRInfoEducation/operateOnEducationLevel", "iAction", "1", "edu_name", "Doctorate F", "edu_code", "FPHD", "order_no", "71", "educ_group", "3");
		post("/hr/HRInfoEducation/operateOnEducationLevel", "iAction", "1", "edu_name", "Elementary F", "edu_code", "FEL", "order_no", "79", "educ_group", "");
		// Level indexes are read back by the codes above.
		String strBS = queryOne("select edu_type_index from hr_preload_edu_type where edu_code = 'FBS'");
		String strMA = queryOne("select edu_type_index from hr_preload_edu_type where edu_code = 'FMA'");
		String strPHD = queryOne("select edu_type_index from hr_preload_edu_type where edu_code = 'FPHD'");
		String strEL = queryOne("select edu_type_index from hr_preload_edu_type where edu_code = 'FEL'");
		// One school is shared by every degree below.
		post("/hr/HRManageList/operateOnSchools", "iAction", "1", "strSchool", "F State University", "strAdd", "F City", "sch_code", "FSU");
		String strSch = queryOne("select sch_index from hr_preload_school where sch_code = 'FSU'");
		// E1 gets a bachelor (2001) and a master with major F Algebra (2004), E2 a doctorate
		// (1999) and E3 an elementary record (2002).
		post("/hr/HRInfoEducation/operateOnEducation", "iAction", "1", "emp_id", "F-E1", "educ_type", strBS, "sch_index", strSch, "degree", "BS F Math", "grad_year", "2001");
		post("/hr/HRInfoEducation/operateOnEducation", "iAction", "1", "emp_id", "F-E1", "educ_type", strMA, "sch_index", strSch, "degree", "MA F Math", "major_name", "F Algebra", "grad_year", "2004");
		post("/hr/HRInfoEducation/operateOnEducation", "iAction", "1", "emp_id", "F-E2", "educ_type", strPHD, "sch_index", strSch, "degree", "PhD F Eng", "grad_year", "1999");
		post("/hr/HRInfoEducation/operateOnEducation", "iAction", "1", "emp_id", "F-E3", "educ_type", strEL, "sch_index", strSch, "degree", "F Elem", "grad_year", "2002");
		//dependants : E1 has a child and E2 as spouse; E2 a child.
		post("/hr/HRInfoDependent/operateOnSpChild", "iAction", "1", "emp_id", "F-E1", "relationship", "1", "fname", "Fkid", "lname", "Fcruz", "dob", "05/05/2010", "religion", "1", "gender", "0");
		post("/hr/HRInfoDependent/operateOnSpChild", "iAction", "1", "emp_id", "F-E1", "relationship", "0", "same_comp", "1", "emp_id2", "F-E2");
		post("/hr/HRInfoDependent/operateOnSpChild", "iAction", "1", "emp_id", "F-E2", "relationship", "1", "fname", "Fson", "lname", "Fdiaz", "dob", "08/08/2008", "religion", "1", "gender", "1");
		// E2's second dependant is E3, linked as an employee with relationship "1", which makes
		// E2's dependant count 2.
		post("/hr/HRInfoDependent/operateOnSpChild", "iAction", "1", "emp_id", "F-E2", "relationship", "1", "same_comp", "1", "emp_id2", "F-E3");
		// Main office used by the chancellor-appointment report.
		post("/hr/HRManageList/operateOnMainOffice", "iAction", "1", "head_office", "F Academic", "head_office_code", "FACAD", "position_order", "1");
		//trainings.
		post("/hr/HRInfoLicenseETSkillTraining/operateOnTraining", "iAction", "1", "emp_id", "F-E1", "isInternal", "1", "training_name", "F Seminar A", "fdate", "03/01/2020", "tdate", "03/02/2020", "venue", "F Hall", "approved_budget", "1500");
		post("/hr/HRInfoLicenseETSkillTraining/operateOnTraining", "iAction", "1", "emp_id", "F-E2", "isInternal", "0", "training_name", "F Seminar A", "fdate", "03/01/2020", "tdate", "03/02/2020", "venue", "F Hall", "approved_budget", "2500");
		post("/hr/HRInfoLicenseETSkillTraining/operateOnTraining", "iAction", "1", "emp_id", "F-E2", "isInternal", "0", "training_name", "F Seminar B", "fdate", "04/01/2021", "venue", "F Annex");
		//awards : type, name, then the award of E1.
		String strRType = WebTest.addListEntry(client, "HR_REWARD_TYPE", "REWARD_NAME", "F Service Award", "REWARD_TYPE_INDEX");
		post("/hr/HRInfoScholarship/operateOnRewards", "iAction", "1", "strAward", "F Loyalty", "awardIndex", strRType);
		String strReward = queryOne("select reward_index from hr_reward_name where reward = 'F Loyalty'");
		post("/hr/HRInfoScholarship/operateOnScholarship", "iAction", "1", "emp_id", "F-E1", "award", strReward, "agency", "F Board", "dategiven", "12/01/2019", "place", "F Town");
		//licence, skill, language, logout, offense, affiliation, research work, previous employment.
		String strLic = WebTest.addListEntry(client, "HR_PRELOAD_LICENSE", "LICENSE_NAME", "F Teacher Licence", "LICENSE_INDEX");
		post("/hr/HRInfoLicenseETSkillTraining/operateOnLicense", "iAction", "1", "emp_id", "F-E1", "lindex", strLic, "license", "FL-001", "issuedate", "01/01/2006");
		String strSkill = WebTest.addListEntry(client, "HR_PRELOAD_SKILL_NAME", "SKILL_NAME", "F Carpentry", "SKILL_NAME_INDEX");
		post("/hr/HRInfoLicenseETSkillTraining/operateOnSkills", "iAction", "1", "emp_id", "F-E3", "skill", strSkill, "level", "1");
		String strLang = WebTest.addListEntry(client, "HR_PRELOAD_LANGUAGE", "LANGUAGE", "F Tagalog", "LANGUAGE_INDEX");
		post("/hr/HRInfoLanguage/operateOnLanguage", "iAction", "1", "emp_id", "F-E3", "lindex", strLang, "fscale", "1", "rw", "1");
		// E2's logout runs 02/03/2020 to 02/04/2020, the bounds hrEmpLogoutNew is tested against.
		post("/hr/HRInfoLicenseETSkillTraining/operateOnEmpLogout", "iAction", "1", "emp_id", "F-E2", "purpose", "F Meeting", "destination", "F Manila", "date_logout", "02/03/2020", "date_logout_to", "02/04/2020");
		// Offense for E3 dated 02/02/2021, inside the range getEmployeeOffenses is later given.
		String strOff = WebTest.addListEntry(client, "HR_PRELOAD_OFFENSE", "OFFENSE_NAME", "F Tardiness", "OFFENSE_NAME_INDEX");
		post("/hr/HRInfoGAExtraActivityOffense/operateOnOffenses", "iAction", "1", "emp_id", "F-E3", "offense", strOff, "rdate", "02/02/2021", "details", "F late thrice");
		// Affiliation for E2 only, so a college-1 filter finds nothing.
		post("/hr/HRInfoGAExtraActivityOffense/operateOnGroupAffiliation", "iAction", "1", "emp_id", "F-E2", "name", "F Engineers Guild", "position", "F Member", "fdate", "01/01/2012");
		// The returned index is not used; the research entry takes its type from the query below.
		WebTest.addListEntry(client, "HR_PRELOAD_WORK_TYPE", "WORK_TYPE_NAME", "F Research", "WORK_TYPE_INDEX");
		// Smallest existing index among 1, 2, 3 and 5; null if none of those rows exists.
		String strWT = queryOne("select min(work_type_index) from hr_preload_work_type where work_type_index in (1, 2, 3, 5)");
		post("/hr/HRInfoResearchWork/operateOnResearchWork", "iAction", "1", "emp_id", "F-E1", "rw", strWT, "title", "F Study of Sums", "dategiven", "05/01/2018", "agency", "F Council", "place", "F Lab");
		// Previous post marked is_admin "1" from 06/01/2000 to 05/31/2009, which getJrSrAdminExp
		// reports as 8 yr(s) 11 mo(s) 30 day(s).
		post("/hr/HRInfoPrevEmployment/operateOnPrevEmployment", "iAction", "1", "emp_id", "F-E2", "compname", "F Old School", "position", "F Department Head", "doe", "06/01/2000", "dol", "05/31/2009", "is_admin", "1");
		//separation of E3 (effective in 30 days) through the exit interview.
		String strReason = WebTest.addListEntry(client, "HR_PRELOAD_EXIT_INTV_REASON", "EXIT_INTV_REASON", "F Better offer", "REASON_INDEX");
		// E3's separation is effective on strFuture, so he is still on record as separating; the
		// turnover, separated and separating reports all look for that date.
		post("/hr/HRInfoExitInterview/operateOnExitInterview", "iAction", "1", "emp_id", "F-E3", "reason", strReason, "effective", strFuture, "detail", "F moving away");
	}

	/**
	 * The limit -1 keeps trailing empty strings, so a body ending in "\n" yields one extra empty
	 * element; that is the "+ 1" in the expected lengths, e.g. 2 rows × 35 columns → 71.
	 */
	static String[] lines(String strBody) {
		return strBody.split("\n", -1);
	}

	/** the report with the school code set to strSchCode (new login : session school_code is set at login). */
	static String asSchool(String strSchCode, String strPath, String... astrNV) {
		// The previous value is saved so the change does not leak into later logins.
		String strOld = System.getProperty("school_code");
		System.setProperty("school_code", strSchCode);
		// A new admin login is made because, as noted above, the session picks up school_code at
		// login; the shared client keeps its old setting.
		try {
			return WebTest.post(WebTest.loginAdmin(), strPath, astrNV);
		}
		finally {
			// Runs even if the post throws: clears the property when none was set before,
			// otherwise restores the earlier value.
			if(strOld == null)
				System.clearProperty("school_code");
			else
				System.setProperty("school_code", strOld);
		}
	}

	/**
	 * Path prefix of the HRStatsReports endpoints.
	 */
	static final String R = "/hr/HRStatsReports/";

	@Test
	public void searchHREduc() {
		// College-1 filter with basic education removed leaves E1's two degrees; the second
		// degree's fields sit 20 positions after the first (degree 7 → 27).
		String[] astr = lines(post(R + "searchHREduc", "c_index", strC1, "remove_basic", "1"));
		//20 columns a degree : E1's bachelor and master (E3's elementary removed).
		assertEquals(41, astr.length);
		assertEquals("Bachelor F", astr[1]);
		assertEquals("F-E1", astr[2]);
		assertEquals("BS F Math", astr[7]);
		assertEquals("2001", astr[11]);
		assertEquals("MA F Math", astr[27]);
		assertEquals("F Algebra", astr[36]);
		assertEquals("FCAS", astr[37]);
		//degree filter and basic education removed.
		astr = lines(post(R + "searchHREduc", "degree", "PhD F", "degree_con", "starts"));
		// A degree starting with "PhD F" matches only E2.
		assertEquals("F-E2", astr[2]);
		// 21 lines is one degree block fewer than the 41 above.
		assertEquals(21, astr.length);
		// E3, the only office-1 employee, has only the elementary record, so removing basic
		// education leaves nothing and the report answers with a message instead of rows.
		assertEquals("No result found.", post(R + "searchHREduc", "d_index", strOffice, "remove_basic", "1"));
		assertTrue(post(R + "searchHREduc", "d_index", strOffice).contains("F Elem"));
	}

	@Test
	public void searchJrSrDemoProfile() {
		// A single employee, E1, fills 12 lines; column flags select which extra fields appear.
		String[] astr = lines(post(R + "searchJrSrDemoProfile", "c_index", strC1, "column1", "1", "column5", "1"));
		assertEquals(12, astr.length);
		assertEquals("F-E1", astr[0]);
		assertEquals("Fcruz, Ana", astr[1]);
		assertEquals("FCAS", astr[2]);
		assertTrue(astr[5], astr[5].endsWith("day(s)"));
		// The education list shows the 2004 master before the 2001 bachelor.
		assertEquals("[F State University, MA F Math, 2004, null, F State University, BS F Math, 2001, null]", astr[9]);
		assertEquals("1", astr[10]);
		//category 2 (senior) only : E2 of college 2.
		assertEquals("F-E2", lines(post(R + "searchJrSrDemoProfile", "emp_catg", "2", "c_index", strC2))[0]);
		// With no match the body is empty rather than a message.
		assertEquals("", post(R + "searchJrSrDemoProfile", "emp_catg", "2", "c_index", strC1));
	}

	/** count after the status of the summary row (pt_ft, status, teaching staff). */
	static int summaryCount(String strBody, String strPTFT, String strStatus, String strTeaching) {
		// The summary row is expected to start with "[", so element 0 is skipped and each group of
		// four is pt_ft, status, teaching flag and count.
		String[] astr = lines(strBody);
		// i + 3 < length keeps the last read inside the array; a trailing partial group is
		// ignored.
		for(int i = 1; i + 3 < astr.length; i += 4)
			if(astr[i].equals(strPTFT) && astr[i + 1].equals(strStatus) && astr[i + 2].equals(strTeaching))
				return Integer.parseInt(astr[i + 3]);
		// A missing combination counts as 0, so a first reading of 0 still allows the +1
		// comparison.
		return 0;
	}

	@Test
	public void manpowerStatsSummary() {
		// Counts are taken before and after adding employees, so rows left by other tests do not
		// matter.
		String strBody = post(R + "manpowerStatsSummary");
		assertTrue(strBody, strBody.startsWith("[") && strBody.contains("Permanent"));
		// iPT is read under status "PT" in the part-time, non-teaching row.
		int iPermFT = summaryCount(strBody, "1", "Permanent", "1");
		int iPT = summaryCount(strBody, "0", "PT", "0");
		assertTrue(iPermFT >= 1 && iPT >= 1);
		//one more permanent full time faculty, one more part time staff.
		addEmployee("F-E10", "Dan", "Fmanpower", "1", strC2, "", strTypeFac, strPerm, "1", "1", "01/01/1985", "01/01/2020", "1", "");
		addEmployee("F-E11", "Eve", "Fmanpower", "0", "", strOffice, strTypeClerk, strProb, "0", "0", "01/01/1985", "01/01/2020", "1", "");
		strBody = post(R + "manpowerStatsSummary");
		assertEquals(iPermFT + 1, summaryCount(strBody, "1", "Permanent", "1"));
		assertEquals(iPT + 1, summaryCount(strBody, "0", "PT", "0"));
		//AUF : consultants and concurrent posts are added; the same counts for these.
		strBody = asSchool("AUF", R + "manpowerStatsSummary");
		assertEquals(iPT + 1, summaryCount(strBody, "0", "PT", "0"));
		assertEquals(iPermFT + 1, summaryCount(strBody, "1", "Permanent", "1"));
	}

	@Test
	public void manpowerStatsDetails() {
		//non-teaching staff per status, college and gender : E3 (contractual, male) in FCAS.
		String[] astr = lines(post(R + "manpowerStatsDetails"));
		// Set when a college-1 group is found, so the test fails if the report lists none.
		boolean bolFound = false;
		// Groups of four: status, college code, gender and count; for E3 that is Contractual,
		// FCAS, "1" and 1.
		for(int i = 0; i + 3 < astr.length; i += 4)
			if(astr[i + 1].equals("FCAS")) {
				assertEquals("Contractual", astr[i]);
				assertEquals("1", astr[i + 2]);
				assertEquals("1", astr[i + 3]);
				bolFound = true;
			}
		assertTrue(bolFound);
	}

	@Test
	public void hrDemographicProfile() {
		// E1 and E3 both appear: E1 by her personal college, E3 by the college in his service
		// record.
		String[] astr = lines(post(R + "hrDemographicProfile", "c_index", strC1));
		//35 columns an employee : E1 and E3 (college set by his service record).
		assertEquals(71, astr.length);
		assertEquals("F-E3", astr[36]);
		assertEquals(strE1, astr[0]);
		assertEquals("F-E1", astr[1]);
		assertEquals("FCAS", astr[5]);
		assertEquals("Permanent", astr[7]);
		assertEquals("2", astr[8]);
		assertEquals("01/15/1980", astr[9]);
		assertEquals("06/01/2005", astr[11]);
		assertEquals("F Teacher Licence", astr[15]);
		assertEquals("0", astr[21]);
		// Field 26 holds the supervisor list: E2 by name, with E1's salary grade name.
		assertEquals("[" + strE1 + ", Instructor F, Ben, null, Fdiaz, null, null, null, null, null]", astr[26]);
		//complete names, filters on gender, birth date range, age and date of employment.
		astr = lines(post(R + "hrDemographicProfile", "c_index", strC1, "complete_name", "1"));
		assertEquals("F College of Arts", astr[5]);
		assertEquals(43, astr.length);
		// gender "1" with a last name starting "F" lists E2 but not E1, who is gender "0".
		assertTrue(post(R + "hrDemographicProfile", "gender", "1", "last_name", "F").contains("F-E2"));
		assertFalse(post(R + "hrDemographicProfile", "gender", "1", "last_name", "F").contains("\nF-E1\n"));
		// E2 was born 03/20/1975, inside March 1975 but outside April 1975; the miss returns the
		// message with its leading space.
		assertEquals("F-E2", lines(post(R + "hrDemographicProfile", "last_name", "Fdiaz", "bday_from", "03/01/1975", "bday_to", "03/31/1975"))[1]);
		assertEquals(" No record found.", post(R + "hrDemographicProfile", "last_name", "Fdiaz", "bday_from", "04/01/1975", "bday_to", "04/30/1975"));
		// The date-of-employment filter matches E1's 06/01/2005.
		assertEquals("F-E1", lines(post(R + "hrDemographicProfile", "last_name", "Fcruz", "doe_fr", "06/01/2005", "doe_to", "06/30/2005"))[1]);
		//age_con compares the birth date : "<" = born before (today - age).
		assertTrue(post(R + "hrDemographicProfile", "last_name", "Fcruz", "age", "30", "age_con", "<").contains("F-E1"));
		assertEquals(" No record found.", post(R + "hrDemographicProfile", "last_name", "Fcruz", "age", "90", "age_con", "<"));
		//with additional fields (same listing).
		assertEquals("F-E1", lines(post(R + "hrDemographicProfile", "c_index", strC1, "bolAddlFields", "1"))[1]);
	}

	@Test
	public void hrDemographicProfilePages() {
		//16 employees of a new college : one page of 15, then 1; all 16 with show_all / print_page.
		WebTest.executeSQL("insert into college (c_name, c_code, is_del) values ('F College of Pages', 'FCPG', 0)");
		// A new college keeps the page counts independent of every other employee.
		String strC = queryOne("select c_index from college where c_code = 'FCPG'");
		// i from 10 to 25 adds 16 employees, F-P10 to F-P25.
		for(int i = 10; i < 26; ++i)
			addEmployee("F-P" + i, "Page", "Fpage" + i, "0", strC, "", strTypeFac, strPerm, "1", "1", "01/01/1990", "01/01/2020", "1", "");
		// The first page holds 15 × 35 = 525 lines, plus the trailing empty element.
		assertEquals(15 * 35 + 1, lines(post(R + "hrDemographicProfile", "c_index", strC)).length);
		// Page 2 holds only the sixteenth employee, F-P25: 35 + 1 lines.
		String[] astr = lines(post(R + "hrDemographicProfile", "c_index", strC, "jumpto", "2"));
		assertEquals(36, astr.length);
		assertEquals("F-P25", astr[1]);
		// show_all and print_page both drop paging, giving 16 × 35 + 1 = 561 lines.
		assertEquals(16 * 35 + 1, lines(post(R + "hrDemographicProfile", "c_index", strC, "show_all", "1")).length);
		assertEquals(16 * 35 + 1, lines(post(R + "hrDemographicProfile", "c_index", strC, "print_page", "1")).length);
		// The SSS/TIN report pages the same way with 14 columns: 16 × 14 + 1 with show_all, 15 ×
		// 14 + 1 without.
		assertEquals(16 * 14 + 1, lines(post(R + "searchSSSTINPagIbig", "c_index", strC, "show_all", "1")).length);
		assertEquals(15 * 14 + 1, lines(post(R + "searchSSSTINPagIbig", "c_index", strC)).length);
	}

	@Test
	public void hrDemoDependents() {
		// The first line is the per-row column count (9), then rows follow; field 9 of E1's row is
		// her dependant count.
		String[] astr = lines(post(R + "hrDemoDependents", "c_index", strC1));
		assertEquals("9", astr[0]);
		assertEquals("F-E1", astr[2]);
		assertEquals("1", astr[9]);
		//E2 : his son and E3 (employee).
		assertEquals("2", lines(post(R + "hrDemoDependents", "emp_id", "F-E2"))[9]);
		//details : the children with their birth dates.
		String strBody = post(R + "hrDemoDependents", "c_index", strC1, "checkbox1", "1");
		// checkbox1 widens rows to 13 columns to carry each child's name and birth date.
		assertEquals("13", lines(strBody)[0]);
		assertTrue(strBody, strBody.contains("Fkid\nnull\nFcruz\n05/05/2010"));
	}

	@Test
	public void hrDemoTrainings() {
		// Two summary lines come first, then E2's two trainings of 17 columns each: 2 + 34 + 1 =
		// 37 lines.
		String[] astr = lines(post(R + "hrDemoTrainings", "c_index", strC2));
		//two leading summaries (not asked : null), then 17 columns a training.
		assertEquals(2 + 2 * 17 + 1, astr.length);
		assertEquals("F-E2", astr[2]);
		assertEquals("F Seminar A", astr[6]);
		// The budget comes back as a double, so 2500 prints as "2500.0".
		assertEquals("2500.0", astr[10]);
		assertEquals("03/01/2020", astr[11]);
		assertEquals("F Seminar B", astr[23]);
		//summaries per college and per employee; date range.
		String strBody = post(R + "hrDemoTrainings", "seminar", "F Seminar A", "seminar_con", "starts", "per_college_summary", "1", "per_employee", "1");
		assertTrue(strBody, strBody.contains("[FCAS, F-E1, Fcruz, Ana, 1, 1, FCOE, F-E2, Fdiaz, Ben, 0, 1]"));
		assertTrue(strBody, strBody.contains("[F Seminar A, FCAS, 1, null, FCOE, 1]"));
		// Seminar B has only a start date, 04/01/2021, which falls inside April 2021.
		astr = lines(post(R + "hrDemoTrainings", "emp_id", "F-E2", "date_from", "04/01/2021", "date_to", "04/30/2021"));
		assertEquals(2 + 17 + 1, astr.length);
		assertEquals("F Seminar B", astr[6]);
		//a course running over the date asked (03/01-03/02/2020), with and without a date to.
		assertEquals("F Seminar A", lines(post(R + "hrDemoTrainings", "emp_id", "F-E2", "date_from", "03/02/2020"))[6]);
		astr = lines(post(R + "hrDemoTrainings", "emp_id", "F-E2", "date_from", "03/02/2020", "date_to", "03/05/2020"));
		assertEquals(2 + 17 + 1, astr.length);
		assertEquals("F Seminar A", astr[6]);
	}

	@Test
	public void getTurnoverRate() {
		//E3 separates on strFuture : one resignation on that day.
		String[] astr = lines(post(R + "getTurnoverRate", "date_from", strFuture, "date_to", strFuture, "cutoff_date", "01/01/2016"));
		assertEquals("1", astr[0]);
		int iEmp = Integer.parseInt(astr[1]);
		assertTrue(iEmp >= 3);
		// The rate is 1 × 100 / employees with grouping and two decimals; with 3 employees 100/3
		// prints "33.33".
		assertEquals(String.format("%,.2f", 100d / iEmp), astr[2]);
	}

	@Test
	public void hrStatSeparated() {
		String strReason = queryOne("select reason_index from hr_preload_exit_intv_reason where exit_intv_reason = 'F Better offer'");
		// E3 is the only employee with this reason in college 1; his row fills 26 lines.
		String[] astr = lines(post(R + "hrStatSeparated", "reason_index", strReason, "c_index", strC1));
		assertEquals(26, astr.length);
		assertEquals(strE3, astr[0]);
		assertEquals("Fevans", astr[3]);
		assertEquals("01/10/2015", astr[6]);
		assertEquals(strFuture, astr[7]);
		assertEquals("F Better offer", astr[11]);
		assertEquals("F moving away", astr[12]);
		assertEquals("F-E3", astr[15]);
		// The service-length text begins with the years and months given in fields 16 and 17.
		assertTrue(astr[14], astr[14].startsWith(astr[16] + " Years " + astr[17] + " Months"));
		//AUF : a date range is required.
		assertEquals("Please provide date range.", asSchool("AUF", R + "hrStatSeparated", "reason_index", strReason));
		astr = lines(asSchool("AUF", R + "hrStatSeparated", "reason_index", strReason, "date_from", strFuture, "date_to", strFuture));
		assertEquals("F-E3", astr[15]);
	}

	@Test
	public void getSeparatingEmployee() {
		// One row, E3: name, effective date and days left, which is 30 because strFuture is 30
		// days ahead.
		String[] astr = lines(post(R + "getSeparatingEmployee", "emp_id", "F-E3", "emp_type_index", strTypeClerk));
		assertEquals(5, astr.length);
		assertEquals("Fevans, Carl", astr[1]);
		assertEquals(strFuture, astr[2]);
		assertEquals("30", astr[3]);
		// ID prefix "F-E" with the office filter leaves E3; extra fields add office and type
		// names.
		astr = lines(post(R + "getSeparatingEmployee", "emp_id", "F-E", "bolAddlFields", "1", "d_index", strOffice));
		assertEquals("F Registrar", astr[4]);
		assertEquals("F Clerk", astr[5]);
		// E3 is a clerk, so a faculty-type filter finds nothing.
		assertEquals("No result found.", post(R + "getSeparatingEmployee", "emp_id", "F-E3", "emp_type_index", strTypeFac));
	}

	@Test
	public void hrEmpLogout() {
		// not_returned "2" keeps E2's logout.
		String[] astr = lines(post(R + "hrEmpLogout", "emp_id", "F-E2", "not_returned", "2"));
		assertEquals("1", astr[0]);
		assertEquals("Fdiaz, Ben", astr[2]);
		assertEquals("FCOE", astr[3]);
		assertEquals("F Meeting", astr[5]);
		assertEquals("F Manila", astr[6]);
		assertEquals("02/03/2020 - 02/04/2020", astr[7]);
		//by college and date; returned ones only by default.
		assertEquals("F-E2", lines(post(R + "hrEmpLogoutNew", "c_index", strC2, "date_from", "02/04/2020"))[1]);
		assertEquals("No result found.", post(R + "hrEmpLogoutNew", "c_index", strC2, "date_from", "02/05/2020"));
		// The destination prefix "F Man" matches "F Manila".
		assertEquals("F-E2", lines(post(R + "hrEmpLogoutNew", "status_index", strProb, "emp_id", "F-E2", "destination", "F Man", "destination_con", "starts", "not_returned", "2"))[1]);
	}

	@Test
	public void skillsLanguageDemo() {
		String strSkill = queryOne("select skill_name_index from hr_preload_skill_name where skill_name = 'F Carpentry'");
		// Skill set and language "0", with the office filter, yields E3's single 10-line row.
		String[] astr = lines(post(R + "skillsLanguageDemo", "skill_name_index", strSkill, "language_index", "0", "d_index", strOffice));
		assertEquals(10, astr.length);
		assertEquals("F-E3", astr[0]);
		assertEquals("Contractual", astr[6]);
		assertEquals("F Carpentry", astr[7]);
		assertEquals("F Tagalog", astr[8]);
		// E3 is not in college 2.
		assertEquals(" No record found", post(R + "skillsLanguageDemo", "skill_name_index", strSkill, "c_index", strC2));
	}

	@Test
	public void awardsRecognitions() {
		// E1's single award fills 11 lines; field 8 joins type and reward name.
		String[] astr = lines(post(R + "awardsRecognitions", "c_index", strC1));
		assertEquals(11, astr.length);
		assertEquals("F-E1", astr[1]);
		assertEquals("F Service Award - F Loyalty", astr[8]);
		assertEquals("[" + strE1 + ", F Service Award, F Loyalty, F Board, 12/01/2019, F Town, null, null, null, null]", astr[9]);
		// Extra fields add E1's type and her supervisor, E2.
		astr = lines(post(R + "awardsRecognitions", "c_index", strC1, "bolAddlFields", "1"));
		assertEquals("F Instructor", astr[10]);
		assertEquals("Fdiaz, Ben", astr[11]);
		// College 2 has no awards; note the message's own capitals and leading space.
		assertEquals(" No Result found", post(R + "awardsRecognitions", "c_index", strC2));
	}

	@Test
	public void searchSSSTINPagIbig() {
		// 29 = 2 × 14 + 1: SSS numbers starting "SSS-F" belong to E1 and E2 only, since E3 has
		// none.
		String[] astr = lines(post(R + "searchSSSTINPagIbig", "sss_number", "SSS-F", "sss_con", "starts"));
		assertEquals(29, astr.length);
		assertEquals("F-E1", astr[0]);
		assertEquals("SSS-F1", astr[7]);
		assertEquals("TIN-F-E1", astr[8]);
		assertEquals("F-E2", astr[14]);
		// The TIN alone finds E3, whose TIN was built from his ID.
		assertEquals("F-E3", lines(post(R + "searchSSSTINPagIbig", "tin", "TIN-F-E3"))[0]);
	}

	@Test
	public void hrAGDOperation() {
		// The header lists levels; the greedy regex drops everything between the first "[" and the
		// last "Bachelor F", so levels from other data do not affect the comparison.
		String[] astr = lines(post(R + "hrAGDOperation", "faculty_ntp", "1", "c_index", strC1));
		assertEquals("[Bachelor F, FBS, Master F, FMA, Doctorate F, FPHD]", astr[0].replaceAll("\\[.*(Bachelor F)", "[$1"));
		// One header line plus two rows of 17 and the trailing empty element.
		assertEquals(1 + 2 * 17 + 1, astr.length);
		assertEquals("Fcruz, Ana", astr[1]);
		assertEquals("FT", astr[2]);
		assertEquals("FBS", astr[7]);
		assertEquals("MA F Math", astr[27]);
		//subjects taught (faculty load of the enrollment module).
		WebTest.executeSQL("insert into subject (sub_code, is_del) values ('F-MATH1', 0)");
		WebTest.executeSQL("insert into e_sub_section (sub_index, offering_sy_from, offering_sy_to, offering_sem, is_child_offering) " +
			"select sub_index, 2030, 2031, 1, 0 from subject where sub_code = 'F-MATH1'");
		WebTest.executeSQL("insert into faculty_load (user_index, sub_sec_index) select " + strE1 + ", sub_sec_index from e_sub_section " +
			"join subject on (subject.sub_index = e_sub_section.sub_index) where sub_code = 'F-MATH1'");
		astr = lines(post(R + "hrAGDOperation", "faculty_ntp", "1", "c_index", strC1, "get_subjects", "1", "sy_from", "2030", "sy_to", "2031", "semester", "1"));
		assertEquals("[F-MATH1]", astr[15]);
		// get_subjects without year and semester is refused.
		assertEquals(" Please set the academic year and semester", post(R + "hrAGDOperation", "faculty_ntp", "1", "c_index", strC1, "get_subjects", "1"));
	}

	@Test
	public void getAUFC6Report() {
		// show_college prints the college name first; E1 and E3 follow at 10 columns each.
		String[] astr = lines(post(R + "getAUFC6Report", "c_index", strC1, "show_college", "1"));
		//E1 (faculty) and E3 (staff of the registrar, college set) : 10 columns each.
		assertEquals(21, astr.length);
		assertEquals("F College of Arts", astr[0]);
		assertEquals("FT", astr[2]);
		assertEquals("Fcruz, Ana", astr[4]);
		assertEquals("Instructor F", astr[6]);
		assertEquals("F Teacher Licence", astr[9]);
		assertEquals("PT", astr[12]);
		assertEquals("Fevans, Carl", astr[14]);
	}

	@Test
	public void getEducationPrevWorkAndLengthOfService() {
		// An empty strTempTable runs the query without a temporary table; bolIncBasicEd decides
		// whether the elementary record is included.
		String strBody = post(R + "getEducation", "strTempTable", "", "bolIncBasicEd", "0");
		assertTrue(strBody.contains(strE1 + "\nFMA\nF State University\nFSU\nMA F Math"));
		assertFalse(strBody.contains("F Elem"));
		assertTrue(post(R + "getEducation", "strTempTable", "", "bolIncBasicEd", "1").contains("F Elem"));
		// bolAdminOnly keeps E2's previous post, which is flagged is_admin.
		strBody = post(R + "getPrevWorkExperience", "strTempTable", "", "bolAdminOnly", "1");
		assertTrue(strBody, strBody.contains(strE2 + "\nF Old School\nF Department Head\n"));
		// At the 06/01/2015 cutoff E1 (from 06/01/2005) has exactly 10 years and E2 (from
		// 06/01/2010) exactly 5.
		strBody = post(R + "getTotalLengthOfService", "strTempTable", "", "strCutOffDate", "06/01/2015", "bolFullTimeOnly", "1", "bolGetPresentOnly", "0");
		assertTrue(strBody, strBody.contains(strE1 + "\n10 yr(s) 0 mo(s) 0 day(s)\n"));
		assertTrue(strBody, strBody.contains(strE2 + "\n5 yr(s) 0 mo(s) 0 day(s)\n"));
	}

	@Test
	public void getJrSrEQLoSWrkExp() {
		// Category 2 selects E2; from 06/01/2010 to the 06/01/2020 cutoff is 10 years, and his
		// previous job follows.
		String strBody = post(R + "getJrSrEQLoSWrkExp", "emp_catg", "2", "cut_off_date", "06/01/2020");
		assertTrue(strBody, strBody.contains(strE2 + "\nFdiaz, Ben\nF Dean\nF College of Eng\nFCOE\nnull\nnull\n" +
			"[FPHD, F State University, FSU, PhD F Eng, null, null, null, 1999, null, null, 0]\n10 yr(s) 0 mo(s) 0 day(s)\n" +
			"[F Old School, F Department Head, 06/01/2000, 05/31/2009]\n"));
		assertFalse(strBody.contains("Fcruz"));
	}

	@Test
	public void getJrSrChancellorAppoint() {
		//E2 is appointed by the chancellor; the college falls under the main office 'F Academic'.
		String strBody = post(R + "getJrSrChancellorAppoint", "emp_catg", "2");
		// Only E2's record sets appointed_chancellor, and his dates appear after the college
		// fields.
		assertTrue(strBody, strBody.contains(strE2 + "\nFdiaz, Ben\nF Dean\nF College of Eng\nFCOE\nnull\nnull\n06/01/2010\nnull\n"));
		assertFalse(strBody.contains("Fcruz"));
	}

	@Test
	public void getJrSrYrsInPostService() {
		// Teaching staff at 06/01/2015: E1 is listed, and E2's college code is followed by two
		// 5-year periods.
		String strBody = post(R + "getJrSrYrsInPostService", "is_teaching", "1", "cut_off_date", "06/01/2015");
		assertTrue(strBody, strBody.contains(strE1 + "\nFcruz, Ana\nF Instructor\nF College of Arts\nFCAS\nnull\nnull\n"));
		assertTrue(strBody, strBody.contains("FCOE\nnull\nnull\n") && strBody.contains("5 yr(s) 0 mo(s) 0 day(s)\n5 yr(s) 0 mo(s) 0 day(s)"));
	}

	@Test
	public void getJrSrAdminExp() {
		String strBody = post(R + "getJrSrAdminExp", "emp_catg", "2");
		//E2 : previous administrative post and the present one.
		assertTrue(strBody, strBody.contains(strE2 + "\nFdiaz, Ben\nF College of Eng\nFCOE\nnull\nnull\n"));
		assertTrue(strBody, strBody.contains("\nFCOE\nnull\nnull\n25 yr(s) "));
		// The previous post 06/01/2000–05/31/2009 is reported as 8 yr(s) 11 mo(s) 30 day(s), then
		// the present dean post from 06/01/2010 with no end date.
		assertTrue(strBody, strBody.contains("\n[F Department Head, F Old School, 06/01/2000, 05/31/2009, 8 yr(s) 11 mo(s) 30 day(s)]\n[F Dean, FCOE, 06/01/2010, null, "));
		// A non-numeric category is refused.
		assertEquals(" Invalid employee category ", post(R + "getJrSrAdminExp", "emp_catg", "x"));
	}

	@Test
	public void getListofSeniorJunior() {
		// Each row ends with the category number of the employee's type: 2 for F Dean, 1 for F
		// Instructor.
		String strBody = post(R + "getListofSeniorJunior", "is_teaching", "1");
		assertTrue(strBody, strBody.contains(strE2 + "\nFdiaz, Ben\nF Dean\nF College of Eng\nFCOE\nnull\nnull\nF-E2\n06/01/2010\nnull\n2\n"));
		assertTrue(strBody, strBody.contains(strE1 + "\nFcruz, Ana\nF Instructor\nF College of Arts\nFCAS\nnull\nnull\nF-E1\n06/01/2005\nnull\n1\n"));
	}

	@Test
	public void getSummaryFacultyRanking() {
		// One ranked faculty member per college.
		String strBody = post(R + "getSummaryFacultyRanking", "sy_from", "2024", "sy_to", "2025", "semester", "1");
		assertTrue(strBody, strBody.contains("\nF College of Arts\n1\nInstructor\n1\n"));
		assertTrue(strBody, strBody.contains("\nF College of Eng\n1\nProfessor\n1\n"));
		// A non-numeric year is refused.
		assertEquals(" Invalid academic year.", post(R + "getSummaryFacultyRanking", "sy_from", "20x4"));
	}

	@Test
	public void getWorkTypes() {
		String strBody = post(R + "getWorkTypes");
		// E1's research work appears with her full name and college code.
		assertTrue(strBody, strBody.contains("\nAna Fcruz\nFCAS\nF Study of Sums\n05/01/2018\nnull\nF Lab\nF Council\n"));
		// A work type index that is not a plain number is refused.
		assertEquals(" Invalid work type.", post(R + "getWorkTypes", "work_type_index", "1 or 1=1"));
	}

	@Test
	public void getC3IndividualSalary() {
		//the report stops after collecting the employees : an empty list.
		assertEquals("", post(R + "getC3IndividualSalary", "sy_from", "2024", "sy_to", "2025", "semester", "1"));
		assertEquals("", post(R + "getC3IndividualSalary", "sy_from", "2024", "sy_to", "2025", "semester", "0", "c_index", strC1));
		// A year start without its end is refused.
		assertEquals(" Please enter academic year", post(R + "getC3IndividualSalary", "sy_from", "2024"));
	}

	@Test
	public void getFacultyEducationalDegrees() {
		String strBody = post(R + "getFacultyEducationalDegrees", "sy_from", "2024", "sy_to", "2025", "semester", "1");
		// College 1 counts E1 under Master F and college 2 counts E2 under Doctorate F.
		assertTrue(strBody, strBody.contains("\nF College of Arts\nMaster F\n1\n1\n"));
		assertTrue(strBody, strBody.contains("\nF College of Eng\nDoctorate F\n1\n1\n"));
		//AUF : levels and the Medicine / Laws column.
		strBody = asSchool("AUF", R + "getFacultyEducationalDegrees", "sy_from", "2024", "sy_to", "2025", "semester", "1");
		assertTrue(strBody, strBody.contains("Doctor of Medicine / Bachelor of Laws]") && strBody.contains("\nF College of Arts\nMaster F\n1\n1\n"));
	}

	@Test
	public void getHeadCount() {
		// College 1 shows E1 as a full-time permanent entry and E3 as a part-time entry.
		String strBody = post(R + "getHeadCount");
		//FCAS : E1 (full time, permanent, female); FREG : E3 (part time, male).
		assertTrue(strBody, strBody.contains("\nFCAS\nnull\n1\nPermanent\n0\n1\n"));
		assertTrue(strBody, strBody.contains("\nFCAS\nnull\n2\nnull\n1\n1\n"));
		strBody = asSchool("AUF", R + "getHeadCount");
		assertTrue(strBody, strBody.contains("\nFCAS\nnull\n1\nPermanent\n0\n1\n"));
	}

	@Test
	public void getFacultyHeadCount() {
		// At 01/01/2012 both E1 (joined 2005) and E2 (joined 2010) count; the office employee E3
		// is not faculty.
		String strBody = post(R + "getFacultyHeadCount", "cut_off_date", "01/01/2012");
		assertTrue(strBody, strBody.contains("\nFCAS\nnull\n1\nPermanent\n0\n1\n"));
		assertTrue(strBody, strBody.contains("\nFCOE\nnull\n1\nProbationary\n1\n1\n"));
		assertFalse(strBody.contains("FREG"));
		// With AUF and cutoff 01/01/2008, E2 joined after the cutoff, so FCOE drops out.
		strBody = asSchool("AUF", R + "getFacultyHeadCount", "cut_off_date", "01/01/2008");
		assertTrue(strBody, strBody.contains("\nFCAS\nnull\n1\nPermanent\n0\n1\n"));
		assertFalse(strBody.contains("FCOE"));
	}

	@Test
	public void getFacultyListingPerCollege() {
		// Element 0 is an empty bracket list, followed by the college name, counts, and E1 with
		// her name in capitals.
		String[] astr = lines(post(R + "getFacultyListingPerCollege", "college_index", strC1));
		assertEquals("[]", astr[0]);
		assertEquals("F College of Arts", astr[1]);
		assertEquals("1", astr[3]);
		assertEquals("Permanent", astr[4]);
		assertEquals("FCRUZ, ANA", astr[7]);
		assertEquals("F Instructor", astr[8]);
		assertEquals(11, astr.length);
		//AUF : counts per college, faculty positions left blank.
		astr = lines(asSchool("AUF", R + "getFacultyListingPerCollege", "college_index", strC1));
		// The AUF layout packs per-college counts into the first line and leaves the position
		// field "null".
		assertTrue(astr[0], astr[0].startsWith("[F College of Arts, null, null, null, null, 1, F College of Arts, 1, Permanent, null, 1, 1,"));
		assertEquals("null", astr[8]);
		// A non-numeric college index is refused.
		assertEquals("Invalid college.", post(R + "getFacultyListingPerCollege", "college_index", "x"));
	}

	@Test
	public void hrDemographicRank() {
		// Full-time employees of college 1: E1 only, 11 lines, first the user index.
		String[] astr = lines(post(R + "hrDemographicRank", "c_index", strC1, "pt_ft", "1"));
		assertEquals(11, astr.length);
		assertEquals(strE1, astr[0]);
		assertEquals("Instructor F", astr[6]);
		assertEquals("1", astr[7]);
		assertTrue(astr[9], astr[9].endsWith("day(s)"));
		// The report gives a user index, converted back to an ID number to check that the filter
		// chose E2.
		assertEquals("F-E2", queryOne("select id_number from user_table where user_index = " +
			lines(post(R + "hrDemographicRank", "emp_id", "F-E2", "status", strProb, "salary_grade", "Prof", "rank_con", "starts"))[0]));
		// An unknown ID is refused.
		assertEquals("Invalid Employee ID", post(R + "hrDemographicRank", "emp_id", "F-NONE"));
	}

	@Test
	public void summaryDistributionPerCourse() {
		// The leading "\n" makes the first record match the same pattern as the rest.
		String strBody = post(R + "summaryDistributionPerCourse", "teaching_staff", "1");
		//degree, major, minor, level, female count, male count, description.
		strBody = "\n" + strBody;
		assertTrue(strBody, strBody.contains("\nMA F Math\nF Algebra\nnull\nFMA\n1\n0\nMA F Math (Major in  F Algebra ) \n"));
		assertTrue(strBody, strBody.contains("\nPhD F Eng\nnull\nnull\nFPHD\n0\n1\nPhD F Eng  \n"));
	}

	@Test
	public void getUIFacultyDemographic() {
		// The extra faculty-load row for E2 in 2032 semester 2 is what the report selects;
		// semester 1 finds nothing.
		WebTest.executeSQL("insert into faculty_load_addl (user_index, sy_from, semester) values (" + strE2 + ", 2032, 2)");
		String[] astr = lines(post(R + "getUIFacultyDemographic", "sy_from", "2032", "semester", "2", "c_index", strC2));
		assertEquals(21, astr.length);
		assertEquals("F-E2", astr[1]);
		assertEquals("Probationary", astr[7]);
		assertEquals("03/20/1975", astr[9]);
		assertEquals(" No record found.", post(R + "getUIFacultyDemographic", "sy_from", "2032", "semester", "1", "c_index", strC2));
	}

	@Test
	public void getEmployeeOffenses() {
		// E3's single offense fills 12 lines.
		String[] astr = lines(post(R + "getEmployeeOffenses", "emp_id", "F-E3"));
		assertEquals(12, astr.length);
		assertEquals("F-E3", astr[1]);
		assertEquals("F Tardiness", astr[5]);
		assertEquals("F late thrice", astr[6]);
		assertEquals("02/02/2021", astr[7]);
		// The 02/01–02/28/2021 range contains 02/02; extra fields add college and office.
		astr = lines(post(R + "getEmployeeOffenses", "emp_id", "F-E3", "bolAddFields", "1", "date_offense", "02/01/2021", "date_offense_to", "02/28/2021"));
		assertEquals("F College of Arts", astr[11]);
		assertEquals("F Registrar", astr[12]);
		// An end date without a start date is refused.
		assertEquals(" Please set the starting date for the list", post(R + "getEmployeeOffenses", "date_offense_to", "02/28/2021"));
	}

	@Test
	public void getSupervisorList() {
		// E2 is listed as a supervisor because the service records name him.
		assertTrue(post(R + "getSupervisorList").contains(strE2 + "\nFdiaz, Ben\nF-E2\n"));
		// E2 supervises E1, E3 and himself.
		String strBody = post(R + "getSupervisorSubList", "supervisor", strE2);
		assertTrue(strBody, strBody.contains(strE1 + "\nF-E1\nAna\nnull\nFcruz\nF College of Arts\n"));
		assertTrue(strBody, strBody.contains(strE3 + "\nF-E3\nCarl\n"));
		assertTrue(strBody, strBody.contains(strE2 + "\nBen\nnull\nFdiaz\n"));
		// E1 supervises nobody.
		assertFalse(post(R + "getSupervisorSubList", "supervisor", strE1).contains("F-E"));
	}

	@Test
	public void hrDemoRelationships() {
		// E1 has a child row and a spouse row of 20 each; the spouse is E2.
		String[] astr = lines(post(R + "hrDemoRelationships", "emp_id", "F-E1"));
		assertEquals(41, astr.length);
		assertEquals("Fkid", astr[8]);
		assertEquals("05/05/2010", astr[11]);
		assertEquals("Ben", astr[32]);
		assertEquals("Fdiaz", astr[34]);
		assertEquals("0", astr[35]);
		//spouses only.
		astr = lines(post(R + "hrDemoRelationships", "emp_id", "F-E1", "relationship", "0"));
		assertEquals(21, astr.length);
		// The message includes the unknown ID.
		assertEquals("Invalid ID entered : F-NONE", post(R + "hrDemoRelationships", "emp_id", "F-NONE"));
	}

	@Test
	public void getDemographicAffilitations() {
		// The name filter matches "F Engineers Guild", E2's affiliation.
		String[] astr = lines(post(R + "getDemographicAffilitations", "affiliation", "Engineers Guild"));
		assertEquals(21, astr.length);
		assertEquals("F-E2", astr[1]);
		assertEquals("Probationary", astr[9]);
		assertEquals("F Engineers Guild", astr[10]);
		assertEquals("F Dean", astr[11]);
		// E2 is in college 2, so the college-1 filter finds nothing.
		assertEquals(" No record of employees affiliations", post(R + "getDemographicAffilitations", "affiliation", "Engineers Guild", "c_index", strC1));
	}

	@Test
	public void getEmployeeDirectory() {
		// E1 is the only college-1 employee whose ID starts with "F-E" who is not separating.
		String[] astr = lines(post("/hr/HRStatsReportsExtn/getEmployeeDirectory", "id_number", "F-E", "id_number_con", "starts", "c_index", strC1));
		assertEquals(27, astr.length);
		assertEquals("F-E1", astr[1]);
		assertEquals("SSS-F1", astr[16]);
		// Degrees with their majors, then numbered salary grades, trainings and licences as
		// bracketed lists.
		assertEquals("[BS F Math, null, MA F Math, F Algebra]", astr[22]);
		assertEquals("1.) Instructor F", astr[23]);
		assertEquals("[F Seminar A, 03/01/2020, 03/02/2020, F Hall]", astr[24]);
		assertEquals("[F Teacher Licence, FL-001]", astr[25]);
		//separating employees are not in the directory.
		assertEquals(" No record of employees found. ", post("/hr/HRStatsReportsExtn/getEmployeeDirectory", "id_number", "F-E3"));
	}

	@Test
	public void getFacultyEducQualification() {
		// Counts per college of full-time and part-time faculty by degree level for the 2024–2025
		// first term.
		String strBody = post("/hr/HRInfoEducationExtn/getFacultyEducQualification", "offering_sem", "1", "sy_from", "2024", "sy_to", "2025", "teaching_staff", "1");
		//college, BS ft/pt, MS ft/pt, PhD ft/pt, total ft, pt, all.
		assertTrue(strBody, strBody.contains(strC1 + "\nFCAS\n0\n0\n1\n0\n0\n0\n1\n0\n1\n"));
		assertTrue(strBody, strBody.contains(strC2 + "\nFCOE\n0\n0\n0\n0\n1\n0\n1\n0\n1\n"));
		// Missing term data gets one message; a non-numeric teaching_staff gets another.
		assertEquals("Please provide SY/Term information.", post("/hr/HRInfoEducationExtn/getFacultyEducQualification", "sy_from", "2024"));
		assertEquals("Invalid SY/Term information.", post("/hr/HRInfoEducationExtn/getFacultyEducQualification", "offering_sem", "1", "sy_from", "2024", "sy_to", "2025", "teaching_staff", "x"));
	}

	@Test
	public void requiredDatesAndRanges() {
		// Each call omits or breaks one required input and expects that check's exact message,
		// leading spaces included.
		assertEquals("Please provide date range.", post(R + "getTurnoverRate", "date_to", "01/01/2020"));
		assertEquals("Please provide cutoff date.", post(R + "getTurnoverRate", "date_from", "01/01/2020", "date_to", "01/01/2021"));
		assertEquals("Please enter date from in mm/dd/yyyy format.", post(R + "getTurnoverRate", "date_from", "13/45/2020", "date_to", "01/01/2021", "cutoff_date", "01/01/2021"));
		assertEquals(" Please set a valid date range", post(R + "hrStatSeparated", "date_to", "01/01/2020"));
		assertEquals(" Invalid date from value", post(R + "hrStatSeparated", "date_from", "13/45/2020"));
		assertEquals(" Invalid birth date range", post(R + "hrDemographicProfile", "bday_to", "01/01/1980"));
		assertEquals(" Invalid birth date range", post(R + "hrDemographicProfile", "bday_from", "02/01/1980", "bday_to", "01/01/1980"));
		assertEquals(" Please set a valid date range", post(R + "hrDemoTrainings", "date_to", "01/01/2020"));
		assertEquals(" Invalid date range ", post(R + "hrEmpLogoutNew", "date_from", "02/01/2020", "date_to", "01/01/2020"));
		assertEquals("Please enter date from value in mm/dd/yyyy format.", post(R + "getSeparatingEmployee", "date_from", "2020-01-01"));
		assertEquals(" Please select to show only skills or language", post(R + "skillsLanguageDemo"));
		assertEquals(" Invalid cut off date", post(R + "hrDemographicRank", "cut_off_date", "99/99/9999"));
	}
}
