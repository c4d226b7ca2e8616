/*
 * Exercises the government evaluation endpoints over HTTP, checking their plain-text replies and
 * the rows they leave in the database. setUp logs in as administrator once, then creates one
 * employee plus two critical-factor and two value list entries; every test reads these shared
 * statics. Helpers add an activity or a rating period, create the employee's evaluation records in
 * that period, and look up the new row indexes by query, so later calls can target those rows. All
 * tests share one database, so each uses its own names and its own period, which must not overlap
 * another.
 */
package jobs;

import static start.WebTest.queryOne;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpClient;

import org.junit.BeforeClass;
import org.junit.Test;

import start.WebTest;

/** Area C2 : government evaluation (hr.GovtEvaluation) : activities, rating periods, agency evaluation of critical
	factors and performance, other rates, rater weights, quarterly values / work evaluation. */
public class C2GovtEvaluationTest {

	static final String G = "/hr/GovtEvaluation/";
	/**
	 * Logged-in session set by setUp and reused by every request, so setUp must run before any
	 * test.
	 */
	static HttpClient client;
	/**
	 * Indexes filled by setUp: the employee's user_index, the two critical-factor entries and the
	 * two value entries.
	 */
	static String strEmp, strCF1, strCF2, strVal1, strVal2;

	/**
	 * The varargs are alternating parameter name and value pairs, and every method name is
	 * appended to the same endpoint prefix.
	 */
	static String post(String strMethod, String... astrNV) {
		return WebTest.post(client, G + strMethod, astrNV);
	}

	/**
	 * Returns the new activity's index; iAction 1 means add, and the lookup relies on the name
	 * being unique among valid rows, which the duplicate check at the start of
	 * operateOnGovtActivities enforces.
	 */
	static String addActivity(String strName, String strWeight, String strUnit) {
		assertEquals("", post("operateOnGovtActivities", "iAction", "1", "activity_name", strName, "weight", strWeight, "unit", strUnit));
		return queryOne("select activity_index from hr_govt_activities where is_valid = 1 and activity_name = '" + strName + "'");
	}

	/** a rating period and the employee's agency evaluation records in it; returns the period index. */
	static String addPeriodWithRecords(String strTitle, String strFrom, String strTo) {
		// An empty reply means the period was saved; a title or overlapping dates already in use
		// would return a message instead and fail here.
		assertEquals("", post("operateOnReviewPeriod", "iAction", "1", "rp_title", strTitle, "date_fr", strFrom, "date_to", strTo));
		String strRP = queryOne("select rp_index from hr_lhs_review_period where is_valid = 1 and rp_title = '" + strTitle + "'");
		// Creates the employee's critical-factor, performance, critical-factor rate and other-data
		// rows for the period, replying "true".
		assertEquals("true", post("createReviewPeriodEvaluationRecords", "rp_index", strRP, "strUserIndex", strEmp));
		return strRP;
	}

	/**
	 * Each employee and period gets one rate row per part; the tests read parts 1 and 2.
	 */
	static String cfrIndex(String strRP, int iPart) {
		return queryOne("select cfr_index from hr_eval_cf_rates where user_index = " + strEmp + " and rp_index = " + strRP + " and part = " + iPart);
	}

	@BeforeClass
	public static void setUp() {
		client = WebTest.loginAdmin();
		WebTest.post(client, "/hr/HRInfoPersonalExtn/operateOnPersonalData", "iAction", "1", "emp_id", "C2-G-E1",
			"fname", "Gina", "lname", "Santos");
		// Depends on the employee added just above, found by its id_number.
		strEmp = queryOne("select user_index from user_table where id_number = 'C2-G-E1'");
		//critical factors and values are list entries (HR_EVAL_PRELOAD_CF, HR_GOVT_PRELOAD_VALUES).
		strCF1 = WebTest.addListEntry(client, "HR_EVAL_PRELOAD_CF", "CF_NAME", "C2-G-Quality", "CF_INDEX");
		strCF2 = WebTest.addListEntry(client, "HR_EVAL_PRELOAD_CF", "CF_NAME", "C2-G-Leadership", "CF_INDEX");
		strVal1 = WebTest.addListEntry(client, "HR_GOVT_PRELOAD_VALUES", "VALUE_NAME", "C2-G-Integrity", "VALUES_INDEX");
		strVal2 = WebTest.addListEntry(client, "HR_GOVT_PRELOAD_VALUES", "VALUE_NAME", "C2-G-Courtesy", "VALUES_INDEX");
	}

	@Test
	public void operateOnGovtActivities() {
		// The iAction codes shown here are 1 add, 2 edit, 3 view one, 4 list all and 0 delete.
		String strAct = addActivity("C2-G-Act1", "60", "docs");
		// A second add with the same name is refused even though the weight differs.
		assertEquals("Activity information already exists.", post("operateOnGovtActivities", "iAction", "1",
			"activity_name", "C2-G-Act1", "weight", "10", "unit", "docs"));
		assertEquals("", post("operateOnGovtActivities", "iAction", "2", "info_index", strAct, "activity_name", "C2-G-Act1X",
			"weight", "50", "unit", "pages"));
		// The view reply is index, name, weight as a decimal and unit, each ending in a newline;
		// 50 comes back as 50.0.
		assertEquals(strAct + "\nC2-G-Act1X\n50.0\npages\n", post("operateOnGovtActivities", "iAction", "3", "info_index", strAct));
		assertTrue(post("operateOnGovtActivities", "iAction", "4").contains(strAct + "\nC2-G-Act1X\n50.0\npages\n"));
		assertEquals("", post("operateOnGovtActivities", "iAction", "0", "info_index", strAct));
		// After delete the row is no longer found by view.
		assertEquals("No result found.", post("operateOnGovtActivities", "iAction", "3", "info_index", strAct));
	}

	@Test
	public void operateOnReviewPeriod() {
		assertEquals("", post("operateOnReviewPeriod", "iAction", "1", "rp_title", "C2-G-RP1", "date_fr", "01/01/2187",
			"date_to", "03/31/2187"));
		String strRP = queryOne("select rp_index from hr_lhs_review_period where rp_title = 'C2-G-RP1'");
		// This period starts inside the first one's range, so it is rejected as conflicting
		// although its title is new.
		assertEquals("Conflicting rating period dates.", post("operateOnReviewPeriod", "iAction", "1", "rp_title", "C2-G-RP2",
			"date_fr", "03/01/2187", "date_to", "04/30/2187"));
		// The dates here do not overlap, so the refusal comes from the repeated title alone.
		assertEquals("Rating period information already exists.", post("operateOnReviewPeriod", "iAction", "1",
			"rp_title", "C2-G-RP1", "date_fr", "01/01/2186", "date_to", "02/28/2186"));
		// View adds the creating user's name after the two null fields, which getRatingPeriodInfo
		// at the next step leaves out.
		assertTrue(post("operateOnReviewPeriod", "iAction", "3", "info_index", strRP)
			.startsWith(strRP + "\nC2-G-RP1\n01/01/2187\n03/31/2187\nnull\nnull\nAdministrator, System\n"));
		assertEquals(strRP + "\nC2-G-RP1\n01/01/2187\n03/31/2187\nnull\nnull\n", post("getRatingPeriodInfo", "rp_index", strRP));

		assertEquals("", post("operateOnReviewPeriod", "iAction", "2", "info_index", strRP, "rp_title", "C2-G-RP1X",
			"date_fr", "02/01/2187", "date_to", "04/30/2187"));
		assertEquals(strRP + "\nC2-G-RP1X\n02/01/2187\n04/30/2187\nnull\nnull\n", post("getRatingPeriodInfo", "rp_index", strRP));
		assertEquals("", post("operateOnReviewPeriod", "iAction", "0", "info_index", strRP));
		assertEquals("No result found.", post("operateOnReviewPeriod", "iAction", "3", "info_index", strRP));
	}

	@Test
	public void agencyEvaluationRecords() {
		String strAct = addActivity("C2-G-Act2", "40", "pages");
		String strRP = addPeriodWithRecords("C2-G-RP3", "01/01/2188", "06/30/2188");
		String strECF1 = queryOne("select ecf_index from hr_eval_critical_factors where rp_index = " + strRP + " and cf_index = " + strCF1);
		String strEP = queryOne("select ep_index from hr_eval_performance where rp_index = " + strRP + " and activity_index = " + strAct);
		String strEOD = queryOne("select eod_index from hr_eval_other_data where rp_index = " + strRP + " and user_index = " + strEmp);

		// is_employee 1 sets the employee's rating and 0 the other one; each call echoes the
		// stored value, read back as 8.0 then 7.0 at the first contains check below.
		assertEquals("8", post("ajaxUpdateAgencyCF", "ecf_index", strECF1, "is_employee", "1", "new_value", "8"));
		assertEquals("7", post("ajaxUpdateAgencyCF", "ecf_index", strECF1, "is_employee", "0", "new_value", "7"));
		// iIndex picks the field-name suffix, so 0 reads subordinate_0, peer_0 and client_0 for
		// the part 1 rate row.
		assertEquals("true", post("editCFOtherRates", "rp_index", strRP, "iIndex", "0", "edit_cf_other_rates", cfrIndex(strRP, 1),
			"subordinate_0", "5", "peer_0", "6", "client_0", "7"));
		// iIndex 1 here means every field name ends in _1; accomplished values stay at or below
		// targets, which errorPaths shows is required.
		assertEquals("true", post("editEmployeePerformanceEvaluation", "info_index", strEP, "iIndex", "1",
			"qn_target_1", "100", "qn_accomp_1", "90", "ql_target_1", "10", "ql_accomp_1", "8", "t_target_1", "20",
			"t_accomp_1", "18", "sup_qn_1", "4", "sup_ql_1", "3", "sup_t_1", "5", "emp_qn_1", "5", "emp_ql_1", "4", "emp_t_1", "4"));
		assertEquals("true", post("editEmployeePerfOtherData", "edit_other_data", strEOD, "comments", "C2-Diligent", "add_rating", "2.5"));

		String strRet = post("getEmployeeAgencyEvaluationRecords", "rp_index", strRP, "strUserIndex", strEmp);
		assertTrue(strRet, strRet.contains(strECF1 + ", " + strCF1 + ", C2-G-Quality, null, 0, 8.0, 7.0"));
		// The second critical factor was never rated, so both of its ratings come back null.
		assertTrue(strRet, strRet.contains(", " + strCF2 + ", C2-G-Leadership, null, 0, null, null"));
		// Part 1 carries the 5, 6 and 7 set above, while part 2 is still all null.
		assertTrue(strRet, strRet.contains("[" + cfrIndex(strRP, 1) + ", 5.0, 6.0, 7.0, 1, " + cfrIndex(strRP, 2) + ", null, null, null, 2]"));
		assertTrue(strRet, strRet.contains(strEP + ", " + strAct + ", C2-G-Act2, 40.0, pages, 100.0, 90.0, 10.0, 8.0, 20.0, 18.0, 4, 3, 5, 5, 4, 4"));
		assertTrue(strRet, strRet.endsWith("[" + strEOD + ", C2-Diligent, 2.5]\n"));

		//records in use : the period and the activity stay.
		assertEquals("Cannot delete review period. Information already in use.", post("operateOnReviewPeriod", "iAction", "0",
			"info_index", strRP));
		assertEquals("Cannot delete activity. Information already in use.", post("operateOnGovtActivities", "iAction", "0",
			"info_index", strAct));
	}

	@Test
	public void otherRatesAndCriticalFactorsForPrinting() {
		String strRP = addPeriodWithRecords("C2-G-RP4", "01/01/2189", "06/30/2189");
		String strECF1 = queryOne("select ecf_index from hr_eval_critical_factors where rp_index = " + strRP + " and cf_index = " + strCF1);
		post("ajaxUpdateAgencyCF", "ecf_index", strECF1, "is_employee", "1", "new_value", "9");
		String[] astrKey = {"user_index", strEmp, "rp_index", strRP};
		assertEquals("", post("operateOnOtherCFRAtes", "iAction", "1", "user_index", strEmp, "rp_index", strRP,
			"rate_desc", "C2-Punctual", "rate", "8", "is_supervisor", "1"));
		post("operateOnOtherCFRAtes", "iAction", "1", "user_index", strEmp, "rp_index", strRP, "rate_desc", "C2-Neat", "rate", "6",
			"is_supervisor", "1");
		// Without is_supervisor this adds an employee rate, so the same description coexists with
		// the supervisor's C2-Neat row, while repeating it at the next step is refused.
		post("operateOnOtherCFRAtes", "iAction", "1", "user_index", strEmp, "rp_index", strRP, "rate_desc", "C2-Neat", "rate", "9");
		assertEquals("Information already exists.", post("operateOnOtherCFRAtes", "iAction", "1", "user_index", strEmp,
			"rp_index", strRP, "rate_desc", "C2-Neat", "rate", "9"));
		// Only one employee-side row exists for this period: the C2-Neat rate of 9.
		String strEOR = queryOne("select eor_index from hr_eval_other_rates where rp_index = " + strRP + " and is_supervisor = 0");
		assertEquals("", post("operateOnOtherCFRAtes", "iAction", "2", "info_index", strEOR, "user_index", strEmp, "rp_index", strRP,
			"rate_desc", "C2-Neat", "rate", "5", "is_supervisor", "0"));
		// View gives index, description, rate and is_supervisor flag, showing the edit changed the
		// rate from 9 to 5.
		assertEquals(strEOR + "\nC2-Neat\n5.0\n0\n", post("operateOnOtherCFRAtes", "iAction", "3", "info_index", strEOR,
			"user_index", strEmp, "rp_index", strRP));
		// List output has four lines per rate, so 12 lines mean three rows: two supervisor rows
		// and one employee row.
		assertEquals(3, post("operateOnOtherCFRAtes", "iAction", "4", "user_index", strEmp, "rp_index", strRP).split("\n").length / 4);

		//"others" row : supervisor (8 + 6) / 2, employee 5; entries : the critical factors plus the others row.
		int iCF = Integer.parseInt(queryOne("select count(*) from hr_eval_preload_cf"));
		int iSupOnly = Integer.parseInt(queryOne("select count(*) from hr_eval_preload_cf where supervisor_only = 1"));
		String strRet = post("getCriticalFactorsForPrinting", "rp_index", strRP, "strUserIndex", strEmp);
		// The reply opens with the entry count, all critical factors plus the others row, then the
		// same count less supervisor-only factors.
		assertTrue(strRet, strRet.startsWith((iCF + 1) + "\n" + (iCF - iSupOnly + 1) + "\n"));
		assertTrue(strRet, strRet.contains(strECF1 + "\n" + strCF1 + "\nC2-G-Quality\nnull\n0\n9.0\nnull\n"));
		// Others row: descriptions joined with commas, then supervisor (8 + 6) / 2 = 7.0 and the
		// employee's edited 5.0.
		assertTrue(strRet, strRet.endsWith("null\nnull\nOTHERS (Specify)\nC2-Punctual, C2-Neat, C2-Neat\n0\n7.0\n5.0\n"));

		assertEquals("", post("operateOnOtherCFRAtes", "iAction", "0", "info_index", strEOR));
		assertEquals("No result found.", post("operateOnOtherCFRAtes", "iAction", "3", "info_index", strEOR, "user_index", strEmp,
			"rp_index", strRP));
	}

	@Test
	public void raterWeightsAndOtherRatesForPrinting() {
		String strRP = addPeriodWithRecords("C2-G-RP5", "01/01/2190", "06/30/2190");
		post("editCFOtherRates", "rp_index", strRP, "iIndex", "0", "edit_cf_other_rates", cfrIndex(strRP, 1),
			"subordinate_0", "5", "peer_0", "6", "client_0", "7");
		// A subordinate rate of 10 is accepted, while errorPaths shows 11 refused.
		post("editCFOtherRates", "rp_index", strRP, "iIndex", "1", "edit_cf_other_rates", cfrIndex(strRP, 2),
			"subordinate_1", "8", "peer_1", "9", "client_1", "10");
		// These weights add up to 100; list returns them in the order supervisor, self,
		// subordinate, peer, client.
		assertEquals("", post("operateOnRaterWeights", "iAction", "2", "supervisor", "40", "self", "10", "subordinate", "20",
			"peer", "15", "client", "15"));
		assertEquals("40.0\n10.0\n20.0\n15.0\n15.0\n", post("operateOnRaterWeights", "iAction", "4"));
		// Each rater block is its label, its weight, then the part 1 and part 2 rates, for example
		// subordinate 20.0, 5.0, 8.0.
		assertEquals("Suborindate Rater(s)\n20.0\n5.0\n8.0\nPeer Rater\n15.0\n6.0\n9.0\nClient Rater(s)\n15.0\n7.0\n10.0\n",
			post("getOtherRatesForPrinting", "rp_index", strRP, "strUserIndex", strEmp));
		//an employee without records in the period yet.
		assertEquals("No result found.", post("getOtherRatesForPrinting", "rp_index", strRP, "strUserIndex",
			queryOne("select user_index from user_table where id_number = 'admin'")));
	}

	@Test
	public void quarterlyEvaluation() {
		String strAct = addActivity("C2-G-Act3", "30", "files");
		// Shared by every quarterly call below, so they all address the same employee and quarter.
		String[] astrQ = {"quarter", "2", "year", "2187", "strUserIndex", strEmp};
		assertEquals("true", post("createEvaluationRecords", astrQ));
		// Repeating the call still replies "true"; the count check below proves no duplicate rows
		// were made.
		assertEquals("true", post("createEvaluationRecords", astrQ));//no second set of records.
		String strEV1 = queryOne("select ev_index from hr_quarter_eval_values where user_index = " + strEmp + " and values_index = " + strVal1);
		String strEV2 = queryOne("select ev_index from hr_quarter_eval_values where user_index = " + strEmp + " and values_index = " + strVal2);
		String strPA = queryOne("select pa_index from hr_quarter_eval_pa where user_index = " + strEmp);
		String strTW = queryOne("select teamwork_index from hr_quarter_eval_teamwork where user_index = " + strEmp);
		String strWork = queryOne("select work_index from hr_quarter_eval_work where user_index = " + strEmp + " and activity_index = " + strAct);
		assertEquals("1", queryOne("select count(*) from hr_quarter_eval_values where user_index = " + strEmp + " and values_index = " + strVal1));

		assertEquals("5", post("ajaxUpdateGovtRatingValues", "ev_index", strEV1, "rating", "1", "new_value", "5"));
		// The rating parameter picks one of four rater slots; value 1 gets slots 1 to 3 and value
		// 2 only slot 4.
		post("ajaxUpdateGovtRatingValues", "ev_index", strEV1, "rating", "2", "new_value", "4");
		post("ajaxUpdateGovtRatingValues", "ev_index", strEV1, "rating", "3", "new_value", "3");
		post("ajaxUpdateGovtRatingValues", "ev_index", strEV2, "rating", "4", "new_value", "2");
		// p_rating1 is the first of four PA fields; the other three stay null in
		// getEvaluationValues.
		assertEquals("4.5", post("ajaxUpdateGovtRatingPA", "pa_index", strPA, "field", "p_rating1", "new_value", "4.5"));
		assertEquals("3.5", post("ajaxUpdateGovtRatingTeamwork", "teamwork_index", strTW, "new_value", "3.5"));
		assertEquals("true", post("editEmployeeWorkEvaluation", "info_index", strWork, "iIndex", "0", "qty_target_0", "50",
			"qty_accomp_0", "45", "pts_per_unit_0", "2", "time_target_0", "10", "time_accomp_0", "9", "quantity_rate_0", "4",
			"time_rate_0", "5"));

		// Row order is index, weight, name, unit, quantity target and accomplished, time target
		// and accomplished, then points per unit, quantity rate and time rate.
		String strWorkRow = strWork + "\n30.0\nC2-G-Act3\nfiles\n50.0\n45.0\n10.0\n9.0\n2.0\n4.0\n5.0\n";
		assertTrue(post("getEmployeeWorkEvaluation", astrQ).contains(strWorkRow));
		String strRet = post("getEvaluationValues", astrQ);
		assertTrue(strRet, strRet.contains(strEV1 + ", " + strVal1 + ", C2-G-Integrity, 5.0, 4.0, 3.0, null") &&
			strRet.contains(strEV2 + ", " + strVal2 + ", C2-G-Courtesy, null, null, null, 2.0") &&
			strRet.contains("[" + strPA + ", 4.5, null, null, null]\n[" + strTW + ", 3.5]\n") &&
			strRet.contains(strWork + ", 30.0, C2-G-Act3, files, 50.0, 45.0, 10.0, 9.0, 2.0, 4.0, 5.0"));
		//per rater : supervisor, subordinate, client, peer.
		strRet = post("getEmployeeValuesRating", astrQ);
		assertTrue(strRet, strRet.contains("C2-G-Integrity, 5.0") && strRet.contains("C2-G-Courtesy, 2.0") &&
			strRet.contains("C2-G-Integrity, 3.0") && strRet.contains("C2-G-Integrity, 4.0"));
		// Line order follows rating slots 1, 4, 3, 2 rather than slot numbering, matching the
		// rater order named above.
		String[] astrLines = strRet.split("\n");
		assertTrue(strRet, astrLines[0].contains("C2-G-Integrity, 5.0") && astrLines[1].contains("C2-G-Courtesy, 2.0") &&
			astrLines[2].contains("C2-G-Integrity, 3.0") && astrLines[3].contains("C2-G-Integrity, 4.0"));
	}

	@Test
	public void errorPaths() {
		// The title is checked before the dates, so the missing date_to is not reported.
		assertEquals("Please provide title.", post("operateOnReviewPeriod", "iAction", "1", "date_fr", "01/01/2191"));
		assertEquals("Please enter date to in mm/dd/yyyy format.", post("operateOnReviewPeriod", "iAction", "1",
			"rp_title", "C2-G-RPX", "date_fr", "01/01/2191", "date_to", "2191-02-01"));
		assertEquals("Please provide valid value for weight.", post("operateOnGovtActivities", "iAction", "1",
			"activity_name", "C2-G-ActX", "weight", "-1", "unit", "docs"));
		assertEquals("Reference index is missing. Please try again.", post("operateOnGovtActivities", "iAction", "0"));
		assertEquals("Please provide review period information.",
			post("createReviewPeriodEvaluationRecords", "strUserIndex", strEmp, "rp_index", ""));
		assertEquals("Please provide quarter information.", post("createEvaluationRecords", "strUserIndex", strEmp,
			"quarter", "", "year", "2191"));
		// Without teamwork_index the update is refused before any value is stored.
		assertEquals("Incomplete fields.", post("ajaxUpdateGovtRatingTeamwork", "new_value", "3"));
		// is_employee is required too, even with an index and value present.
		assertEquals("Incomplete fields.", post("ajaxUpdateAgencyCF", "ecf_index", "1", "new_value", "3"));
		// Quantity accomplished 20 against a target of 10 fails validation before anything is
		// saved.
		assertEquals("Qty accomplished can't be greater than qty target.", post("editEmployeePerformanceEvaluation",
			"info_index", "1", "iIndex", "0", "qn_target_0", "10", "qn_accomp_0", "20", "ql_target_0", "1", "ql_accomp_0", "1",
			"t_target_0", "1", "t_accomp_0", "1", "sup_qn_0", "1", "sup_ql_0", "1", "sup_t_0", "1", "emp_qn_0", "1",
			"emp_ql_0", "1", "emp_t_0", "1"));
		assertEquals("All fields mandatory for work evaluation.", post("editEmployeeWorkEvaluation", "info_index", "1",
			"iIndex", "0", "qty_target_0", "10"));
		// Additional rating 12 is out of range, while 2.5 was accepted in agencyEvaluationRecords.
		assertEquals("Please provide valid value for additional rating.", post("editEmployeePerfOtherData",
			"edit_other_data", "1", "add_rating", "12"));
		assertEquals("Please provide valid value for subordinate rate.", post("editCFOtherRates", "rp_index", "1", "iIndex", "0",
			"edit_cf_other_rates", "1", "subordinate_0", "11"));
		assertEquals("Please provide rate information", post("operateOnOtherCFRAtes", "iAction", "1", "user_index", strEmp,
			"rp_index", "1", "rate_desc", "C2-X"));
		// A supervisor weight of 0 is refused; the accepted set in
		// raterWeightsAndOtherRatesForPrinting uses 40.
		assertEquals("Please provide valid values for all weights.", post("operateOnRaterWeights", "iAction", "2",
			"supervisor", "0", "self", "1", "subordinate", "1", "peer", "1", "client", "1"));
	}
}
