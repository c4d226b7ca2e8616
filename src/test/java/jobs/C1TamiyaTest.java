/*
 * Tests the appraisal-period, rating-setting, appraisal, summary and personnel-notice jobs under
 * TM, with the school_code property set for the whole class and restored afterwards. setUp creates
 * one office, two employment types, a supervisor and two employees under them, plus rating
 * settings for two years. The tests share these fixtures. An appraisal date must fall in a year
 * that has a setting, and that setting's min and max bound every factor. Replies are empty on
 * success, an error message on failure, and newline-separated fields for views and lists.
 */
package jobs;

import static start.WebTest.queryOne;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpClient;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import start.WebTest;

/** Area C1 : the Tamiya appraisal periods, rating settings, appraisals, summary and personnel notices (HRTamiya),
	run with school code TAMIYA. C1-TM-EMP and C1-TM-OTH work under C1-TM-SUP in office C1-TM Office. */
public class C1TamiyaTest {

	static final String TM = "/hr/HRTamiya/";
	static final String TODAY = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
	static HttpClient admin;
	/**
	 * Shared fixtures from setUp; strSchoolCode keeps the prior school_code value so that tearDown
	 * can restore it, or clear it when it was null.
	 */
	static String strSchoolCode, strOffice, strClerk, strLead, strSup, strEmp;

	/**
	 * Like the LH helper: a name starting with "/" is a full path, and any other name is posted
	 * under TM.
	 */
	static String post(HttpClient client, String strMethod, String... astrNV) {
		return WebTest.post(client, strMethod.startsWith("/") ? strMethod : TM + strMethod, astrNV);
	}

	/**
	 * Neither reply is checked for the insert; the index read back is null if the employee was not
	 * created. With a supervisor index, a service record links the two.
	 */
	static String addEmp(String strID, String strFName, String strLName, String strSupervisor) {
		post(admin, "/hr/HRInfoPersonalExtn/operateOnPersonalData", "iAction", "1", "emp_id", strID, "fname", strFName,
			"lname", strLName, "d_index", strOffice, "emp_type", strClerk, "doj", "01/15/2019");
		if(strSupervisor != null)
			assertEquals("", post(admin, "/hr/HRInfoServiceRecord/operateOnServiceRecord", "iAction", "1", "emp_id", strID,
				"d_index", strOffice, "emp_type_index", strClerk, "status_index", "1", "supervisor", strSupervisor,
				"salary_grade", "1", "valid_fr", "01/01/2020", "valid_to", "12/31/2099"));
		return queryOne("select user_index from user_table where id_number = '" + strID + "'");
	}

	/**
	 * Sends no month or year, so the view shows both as null. Periods are read from the same
	 * hr_lhs_review_period table as the LH tests' periods.
	 */
	static String addPeriod(String strTitle, String strFr, String strTo) {
		assertEquals("", post(admin, "operateOnReviewPeriod", "iAction", "1", "rp_title", strTitle, "date_fr", strFr, "date_to", strTo));
		return queryOne("select rp_index from hr_lhs_review_period where is_valid = 1 and rp_title = '" + strTitle + "'");
	}

	/**
	 * astrFactors needs at least five entries, sent as factor_1 to factor_5. strAction is the
	 * iAction code, and strInfo is empty on create and the appraisal index on edit.
	 */
	static String appraise(String strAction, String strInfo, String strID, String strDate, String strRP, String... astrFactors) {
		return post(admin, "operateOnPerfAppraisal", "iAction", strAction, "info_index", strInfo, "emp_id", strID, "app_date", strDate,
			"rp_index", strRP, "factor_1", astrFactors[0], "factor_2", astrFactors[1], "factor_3", astrFactors[2],
			"factor_4", astrFactors[3], "factor_5", astrFactors[4], "remarks_1", "Fast", "perf_remark1", "Promote");
	}

	@BeforeClass
	public static void setUp() {
		strSchoolCode = System.getProperty("school_code");
		// Set before the admin logs in, so that every job posted by this class runs under this
		// code.
		System.setProperty("school_code", "TAMIYA");
		admin = WebTest.loginAdmin();
		post(admin, "/hr/HRManageList/operateOnOffices", "iAction", "1", "office", "C1-TM Office", "head", "C1-TM Head", "code", "C1TM");
		strOffice = queryOne("select d_index from department where d_name = 'C1-TM Office'");
		post(admin, "/hr/HRManageList/operateOnEmploymentList", "iAction", "1", "emp_type", "C1-TM Clerk");
		post(admin, "/hr/HRManageList/operateOnEmploymentList", "iAction", "1", "emp_type", "C1-TM Lead");
		strClerk = queryOne("select emp_type_index from hr_employment_type where emp_type_name = 'C1-TM Clerk'");
		strLead = queryOne("select emp_type_index from hr_employment_type where emp_type_name = 'C1-TM Lead'");
		// Added with no supervisor, so that its index can be passed for the two employees below.
		strSup = addEmp("C1-TM-SUP", "Tomas", "Sup", null);
		strEmp = addEmp("C1-TM-EMP", "Tina", "Emp", strSup);
		addEmp("C1-TM-OTH", "Tess", "Other", strSup);
		//rating limits of 2087 and 2088.
		post(admin, "operateOnPerfAppraisalSetting", "iAction", "1", "date_fr", "01/01/2087", "date_to", "12/31/2087", "min_value", "1", "max_value", "10");
		post(admin, "operateOnPerfAppraisalSetting", "iAction", "1", "date_fr", "01/01/2088", "date_to", "12/31/2088", "min_value", "1", "max_value", "5");
	}

	@AfterClass
	public static void tearDown() {
		if(strSchoolCode == null)
			System.clearProperty("school_code");
		else
			System.setProperty("school_code", strSchoolCode);
	}

	@Test
	public void supervisorOfEmployee() {
		assertEquals("Sup, Tomas", post(admin, "getSupervisorName", "strUserIndex", strEmp));
		// The supervisor has no supervisor of its own, so the reply is "null".
		assertEquals("null", post(admin, "getSupervisorName", "strUserIndex", strSup));
		// True only when the logged-in user supervises the given user; the admin gets false.
		assertEquals("true", post(WebTest.login("C1-TM-SUP", "C1-TM-SUP"), "isSupervisor", "strUserIndex", strEmp));
		assertEquals("false", post(admin, "isSupervisor", "strUserIndex", strEmp));
	}

	@Test
	public void operateOnReviewPeriod() {
		String strRP = addPeriod("C1-TM Period 2085", "01/01/2085", "06/30/2085");
		// A new period overlapping an existing one, here by one month, is refused.
		assertEquals("Conflicting appraisal period dates.", post(admin, "operateOnReviewPeriod", "iAction", "1",
			"rp_title", "C1-TM Overlap", "date_fr", "06/01/2085", "date_to", "07/31/2085"));
		// The same title is refused even with non-overlapping dates.
		assertEquals("Appraisal period information already exists.", post(admin, "operateOnReviewPeriod", "iAction", "1",
			"rp_title", "C1-TM Period 2085", "date_fr", "01/01/2084", "date_to", "06/30/2084"));
		assertEquals(strRP + "\nC1-TM Period 2085\n01/01/2085\n06/30/2085\nnull\nnull\nAdministrator, System\n" + TODAY + "\n",
			post(admin, "operateOnReviewPeriod", "iAction", "3", "info_index", strRP));
		// The edit keeps the start date and moves the end one day earlier.
		assertEquals("", post(admin, "operateOnReviewPeriod", "iAction", "2", "info_index", strRP, "rp_title", "C1-TM Period 2085 H1",
			"date_fr", "01/01/2085", "date_to", "06/29/2085"));
		assertTrue(post(admin, "operateOnReviewPeriod", "iAction", "4").contains(strRP + "\nC1-TM Period 2085 H1\n01/01/2085\n06/29/2085\n"));
		assertEquals("", post(admin, "operateOnReviewPeriod", "iAction", "0", "info_index", strRP));
		assertEquals("No result found.", post(admin, "operateOnReviewPeriod", "iAction", "3", "info_index", strRP));
	}

	@Test
	public void operateOnPerfAppraisalSetting() {
		assertEquals("", post(admin, "operateOnPerfAppraisalSetting", "iAction", "1", "date_fr", "01/01/2089", "date_to", "12/31/2089",
			"min_value", "1", "max_value", "5"));
		// date_from is stored in yyyy-MM-dd form, which is why the query uses that form.
		String strSet = queryOne("select setting_index from hr_tamiya_appraisal_setting where is_valid = 1 and date_from = '2089-01-01'");
		// A range that overlaps an existing setting is refused.
		assertEquals("Date in new entry must not overlap with date in existing entries.", post(admin, "operateOnPerfAppraisalSetting",
			"iAction", "1", "date_fr", "06/01/2089", "date_to", "06/30/2090", "min_value", "1", "max_value", "5"));
		//open-ended : overlaps the 2089 setting.
		assertEquals("Date in new entry must not overlap with date in existing entries.", post(admin, "operateOnPerfAppraisalSetting",
			"iAction", "1", "date_fr", "06/01/2089", "min_value", "1", "max_value", "5"));
		assertEquals("", post(admin, "operateOnPerfAppraisalSetting", "iAction", "2", "info_index", strSet, "date_fr", "01/01/2089",
			"date_to", "12/31/2089", "min_value", "2", "max_value", "1000"));
		// Min and max come back with two decimals and a thousands separator: 1000 is read back as
		// "1,000.00".
		assertEquals(strSet + "\n2.00\n1,000.00\n01/01/2089\n12/31/2089\n", post(admin, "operateOnPerfAppraisalSetting", "iAction", "3", "info_index", strSet));
		assertTrue(post(admin, "operateOnPerfAppraisalSetting", "iAction", "4").contains(strSet + "\n2.00\n1,000.00\n01/01/2089\n"));
		assertEquals("", post(admin, "operateOnPerfAppraisalSetting", "iAction", "0", "info_index", strSet));
		assertEquals("No result found.", post(admin, "operateOnPerfAppraisalSetting", "iAction", "3", "info_index", strSet));
	}

	@Test
	public void operateOnPerfAppraisal() {
		String strRP = addPeriod("C1-TM Period 2087", "01/01/2087", "06/30/2087");
		// Falls in the 1-to-10 year, so 7.5 and 10 are valid and come back as 7.5 and 10.0.
		assertEquals("", appraise("1", "", "C1-TM-OTH", "03/15/2087", strRP, "8", "7.5", "9", "6", "10"));
		String strApp = queryOne("select appraisal_index from hr_tamiya_appraisal where is_valid = 1 and rp_index = " + strRP);
		// The shared tail holds the remark slots (only the two sent are filled) and ends with the
		// period index.
		String strTail = "\nFast\nnull\nnull\nnull\nnull\nPromote\nnull\nnull\nnull\n" + strRP + "\n";
		assertEquals(strApp + "\n01/01/2087\n06/30/2087\n03/15/2087\n8.0\n7.5\n9.0\n6.0\n10.0" + strTail,
			post(admin, "operateOnPerfAppraisal", "iAction", "4", "emp_id", "C1-TM-OTH"));
		// A second appraisal for the same employee on the same date is refused.
		assertEquals("Appraisal already created for employee for this date.", appraise("1", "", "C1-TM-OTH", "03/15/2087", strRP, "1", "1", "1", "1", "1"));
		assertEquals("", appraise("2", strApp, "C1-TM-OTH", "03/16/2087", strRP, "8", "7.5", "9", "6", "9.5"));
		assertEquals(strApp + "\n01/01/2087\n06/30/2087\n03/16/2087\n8.0\n7.5\n9.0\n6.0\n9.5" + strTail,
			post(admin, "operateOnPerfAppraisal", "iAction", "3", "info_index", strApp, "emp_id", "C1-TM-OTH"));
		// A period that an appraisal uses cannot be deleted; after the appraisal is deleted, the
		// period can be.
		assertEquals("Cannot delete review period information. Review period information already in use.",
			post(admin, "operateOnReviewPeriod", "iAction", "0", "info_index", strRP));
		assertEquals("", post(admin, "operateOnPerfAppraisal", "iAction", "0", "info_index", strApp));
		assertEquals("No result found.", post(admin, "operateOnPerfAppraisal", "iAction", "4", "emp_id", "C1-TM-OTH"));
		assertEquals("", post(admin, "operateOnReviewPeriod", "iAction", "0", "info_index", strRP));
	}

	@Test
	public void generateAppraisalSummary() {
		String strRP = addPeriod("C1-TM Period 2088", "01/01/2088", "12/31/2088");
		assertEquals("", appraise("1", "", "C1-TM-EMP", "05/20/2088", strRP, "4", "5", "3", "2", "1"));
		// Fields: 0, office index, null, office code, null, head, then one bracketed list with
		// "last, first" and five factors for each employee in the office; those without an
		// appraisal in this period have nulls.
		assertEquals("0\n" + strOffice + "\nnull\nC1TM\nnull\nC1-TM Head\n[Emp, Tina, 4.0, 5.0, 3.0, 2.0, 1.0, " +
			"Other, Tess, null, null, null, null, null, Sup, Tomas, null, null, null, null, null]\n",
			post(admin, "generateAppraisalSummary", "rp_index", strRP, "d_index", strOffice));
	}

	@Test
	public void operateOnPersonnelNotice() {
		// Index 1 holds the iAction value and index length-3 holds the reason value, which the
		// edit below replaces.
		String[] astrNotice = {"iAction", "1", "emp_id", "C1-TM-EMP", "is_promotion", "1", "eff_date", "04/01/2087",
			"cur_section", strOffice, "cur_division", "null", "cur_position", strClerk, "d_index", strOffice,
			"emp_type_index", strLead, "reason", "Good appraisal", "remarks", "Effective Q2"};
		assertEquals("", post(admin, "operateOnPersonnelNotice", astrNotice));
		// The newest notice for the employee is the one just created.
		String strNotice = queryOne("select max(notice_index) from hr_tamiya_notice where user_index = " + strEmp);
		// Middle part of the view shared by the checks below, holding the dates, the current
		// section and position, and the new office and type.
		String strRow = "\n0\n1\n0\n0\n0\nnull\nnull\n04/01/2087\n" + strOffice + "\nnull\n" + strClerk + "\nnull\nnull\nnull\n" +
			strOffice + "\nnull\n" + strLead + "\nnull\nnull\nnull\n";
		// The 0 after the current type is the approval flag; iAction 5 sets it to 1 and iAction 6
		// sets it back to 0.
		assertEquals(strNotice + strRow + "Good appraisal\nEffective Q2\nnull\nC1-TM Office\nC1-TM Clerk\n0\nnull\nC1-TM Office\nC1-TM Lead\n",
			post(admin, "operateOnPersonnelNotice", "iAction", "4", "emp_id", "C1-TM-EMP"));
		astrNotice[1] = "2";
		astrNotice[astrNotice.length - 3] = "Very good appraisal";
		// The edit sends the same fields with iAction 2 plus info_index, appended by concat.
		assertEquals("", post(admin, "operateOnPersonnelNotice", (String[])concat(astrNotice, "info_index", strNotice)));
		//approved, then disapproved.
		assertEquals("", post(admin, "operateOnPersonnelNotice", "iAction", "5", "info_index", strNotice, "emp_id", "C1-TM-EMP"));
		assertEquals(strNotice + strRow + "Very good appraisal\nEffective Q2\nnull\nC1-TM Office\nC1-TM Clerk\n1\nnull\nC1-TM Office\nC1-TM Lead\n",
			post(admin, "operateOnPersonnelNotice", "iAction", "3", "info_index", strNotice, "emp_id", "C1-TM-EMP"));
		assertEquals("", post(admin, "operateOnPersonnelNotice", "iAction", "6", "info_index", strNotice, "emp_id", "C1-TM-EMP"));
		assertTrue(post(admin, "operateOnPersonnelNotice", "iAction", "3", "info_index", strNotice, "emp_id", "C1-TM-EMP").endsWith(
			"\nC1-TM Clerk\n0\nnull\nC1-TM Office\nC1-TM Lead\n"));
		assertEquals("", post(admin, "operateOnPersonnelNotice", "iAction", "0", "info_index", strNotice, "emp_id", "C1-TM-EMP"));
		// After deletion, the employee has no pending notice.
		assertEquals("No pending personnel notice(s).", post(admin, "operateOnPersonnelNotice", "iAction", "4", "emp_id", "C1-TM-EMP"));
	}

	/**
	 * Returns a new array holding astrA followed by astrB; both inputs are left as they are.
	 */
	static String[] concat(String[] astrA, String... astrB) {
		String[] astrAll = new String[astrA.length + astrB.length];
		System.arraycopy(astrA, 0, astrAll, 0, astrA.length);
		System.arraycopy(astrB, 0, astrAll, astrA.length, astrB.length);
		return astrAll;
	}

	@Test
	public void errorsOfTamiyaJobs() {
		assertEquals("Invalid user reference.", post(admin, "getSupervisorName", "strUserIndex", "x"));
		assertEquals("Please provide title.", post(admin, "operateOnReviewPeriod", "iAction", "1", "date_fr", "01/01/2086", "date_to", "01/31/2086"));
		// An index that is not a plain number is rejected before any lookup.
		assertEquals("Invalid reference index.", post(admin, "operateOnReviewPeriod", "iAction", "3", "info_index", "1;"));
		assertEquals("Please provide min value and max value information.", post(admin, "operateOnPerfAppraisalSetting", "iAction", "1",
			"date_fr", "01/01/2095"));
		// February 29 in a non-leap year is rejected, so dates are checked for existence, not just
		// for format.
		assertEquals("Please enter date from in mm/dd/yyyy format.", post(admin, "operateOnPerfAppraisalSetting", "iAction", "1",
			"date_fr", "02/29/2023", "date_to", "12/31/2023", "min_value", "1", "max_value", "5"));
		assertEquals("Please enter date to in mm/dd/yyyy format.", post(admin, "operateOnPerfAppraisalSetting", "iAction", "1",
			"date_fr", "01/01/2024", "date_to", "13/45/2024", "min_value", "1", "max_value", "5"));
		assertEquals("User does not exist or is invalidated.", appraise("1", "", "C1-NOPE", "03/15/2087", "1", "1", "1", "1", "1", "1"));
		// No setting covers the appraisal date.
		assertEquals("Setting for this appraisal date not found.", appraise("1", "", "C1-TM-EMP", "03/15/2099", "1", "1", "1", "1", "1", "1"));
		// Factor 3 is 6, above the max of 5 in that year's setting; the limits are shown as
		// decimals.
		assertEquals("Invalid rating for factor 3. Max rating = 5.0, min rating = 1.0.",
			appraise("1", "", "C1-TM-EMP", "03/15/2088", "1", "5", "5", "6", "5", "5"));
		// One empty factor fails the check that all five are rated.
		assertEquals("Please rate all five criteria.", appraise("1", "", "C1-TM-EMP", "03/15/2088", "1", "5", "5", "", "5", "5"));
		assertEquals("Invalid appraisal period, college or department.", post(admin, "generateAppraisalSummary", "rp_index", "x"));
		assertEquals("User does not exist or is invalidated.", post(admin, "operateOnPersonnelNotice", "iAction", "4", "emp_id", "C1-NOPE"));
		// April 31 does not exist and is rejected.
		assertEquals("Please enter effective date in mm/dd/yyyy format.", post(admin, "operateOnPersonnelNotice", "iAction", "1",
			"emp_id", "C1-TM-EMP", "eff_date", "04/31/2087"));
	}
}
