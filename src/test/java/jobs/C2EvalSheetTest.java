/*
 * Tests the evaluation-sheet endpoints: per-year sheets of points for a criterion's sub items,
 * evaluation periods on a sheet, evaluations of one employee by others, final ratings matched to
 * rank ranges, evaluator-side scoring and comments, and the related listings. setUp builds one
 * criterion with one main item and two sub items, an employment type, a department and two
 * employees, and keeps their indexes in static fields every test reads. addSheet, sheetIndex and
 * addPeriod have to run in that order, because a period needs its year's sheet to exist. Each test
 * uses its own school year, so sheets and periods from other tests don't change what it reads.
 */
package jobs;

import static start.WebTest.queryOne;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpClient;

import org.junit.BeforeClass;
import org.junit.Test;

import start.WebTest;

/** Area C2 : evaluation sheets, periods, evaluations of personnel and final ratings (HREvaluationPoints,
	HREvaluationSheet, HREvaluationSheetExtn). Employee C2-S-E1 is rated, C2-S-E2 evaluates. */
public class C2EvalSheetTest {

	/**
	 * Logged in as admin once; tests that act as an evaluator open their own client.
	 */
	static HttpClient client;
	/**
	 * Indexes set by setUp: criterion, main item, the two sub items, employment type, department,
	 * the Permanent status, and the user indexes of the rated and the evaluating employees.
	 */
	static String strCrit, strMain, strSub1, strSub2, strType, strDept, strPerm, strE1, strE2;
	/**
	 * The rated employee's columns as listings print them after the user index, with "null" for
	 * unset fields. It is reused by the summary checks in three tests.
	 */
	static final String EMP_ROW = "C2-S-E1\nAna\nnull\nCruz\n0\nPermanent\nC2-S-Type\nnull\nC2-S-Dept\n01/15/2020\nnull\n";

	static String post(String strPath, String... astrNV) {
		return WebTest.post(client, strPath, astrNV);
	}

	static String addEmployee(String strID, String strFName, String strLName, String strTeaching) {
		// Every employee gets the same type, Permanent status, department and join date, so
		// listings show the same trailing columns.
		post("/hr/HRInfoPersonalExtn/operateOnPersonalData", "iAction", "1", "emp_id", strID, "fname", strFName,
			"lname", strLName, "gender", "0", "emp_type", strType, "emp_status", strPerm, "teaching_staff", strTeaching,
			"d_index", strDept, "doj", "01/15/2020");
		String strIndex = queryOne("select user_index from user_table where id_number = '" + strID + "'");
		// Asserting here stops the test at setup if the employee was not created, instead of
		// failing later with a null index.
		assertTrue(strID, strIndex != null);
		return strIndex;
	}

	/** an evaluation sheet of the year (sub 1 and sub 2 with the points given); returns its EVAL_SHEET_MAIN_INDEX. */
	static String addSheet(int iYear, String strPts1, String strPts2) {
		String[] astrSub = {strSub1, strSub2}, astrPts = {strPts1, strPts2};
		// One post per sub item, both under the same main item with sub orders 1 and 2. The sheet
		// row for the year is then found by the lookup below.
		for(int i = 0; i < 2; ++i)
			post("/hr/HREvaluationPoints/operateOnEvaluationPoints", "iAction", "1", "sy_from", "" + iYear,
				"sy_to", "" + (iYear + 1), "cIndex", strCrit, "eval_main", strMain, "sub_main", astrSub[i],
				"points", astrPts[i], "iOrderMain", "1", "iOrderSub", "" + (i + 1));
		// Finds the sheet by criterion and sy_from among valid rows, so each year's sheet has to
		// be unique per criterion.
		return queryOne("select eval_sheet_main_index from hr_eval_sheet_main where is_valid = 1 and criteria_index = " + strCrit +
			" and sy_from = " + iYear);
	}

	static String sheetIndex(String strSheetMain, String strSub) {
		// Returns the per-sub-item row of a sheet, the index that evaluations and point deletes
		// refer to.
		return queryOne("select eval_sheet_index from hr_eval_sheet where is_valid = 1 and eval_sheet_main_index = " + strSheetMain +
			" and criteria_sub_index = " + strSub);
	}

	/** an evaluation period of the sheet of the year; returns its index. */
	static String addPeriod(int iYear, String strFrom, String strTo) {
		assertEquals("", post("/hr/HREvaluationSheet/operateOnEvalPeriod", "iAction", "1", "criteria_index", strCrit,
			"sy_from", "" + iYear, "period_from", strFrom, "period_to", strTo));
		// Takes the highest period index as the one just added; this holds only if no other period
		// is inserted in between.
		return queryOne("select max(eval_period_index) from hr_eval_evalperiod");
	}

	@BeforeClass
	public static void setUp() {
		client = WebTest.loginAdmin();
		strCrit = WebTest.addListEntry(client, "HR_EVAL_CRITERIA", "CRITERIA_NAME", "C2-Crit-S", "CRITERIA_INDEX");
		post("/hr/HREvalMain/operateOnEvaluation", "iAction", "1", "sublevel", "0", "cIndex", strCrit, "sub_index_value", "C2-S-Main");
		strMain = queryOne("select criteria_main_index from hr_eval_criteria_main where criteria_main = 'C2-S-Main'");
		// Both sub items go under the single main item; their indexes are read back by name
		// afterwards.
		for(int i = 1; i <= 2; ++i)
			post("/hr/HREvalMain/operateOnEvaluation", "iAction", "1", "sublevel", "1", "cIndex", strCrit, "eval_main", strMain,
				"sub_index_value", "C2-S-Sub" + i);
		strSub1 = queryOne("select criteria_sub_index from hr_eval_criteria_sub where criteria_sub = 'C2-S-Sub1'");
		strSub2 = queryOne("select criteria_sub_index from hr_eval_criteria_sub where criteria_sub = 'C2-S-Sub2'");
		strType = WebTest.addListEntry(client, "HR_EMPLOYMENT_TYPE", "EMP_TYPE_NAME", "C2-S-Type", "EMP_TYPE_INDEX");
		//departments are kept by the enrollment module, outside this code.
		WebTest.executeSQL("insert into DEPARTMENT (D_NAME, D_CODE, IS_COLLEGE_DEPT) values ('C2-S-Dept', 'C2SD', 0)");
		strDept = queryOne("select d_index from department where d_name = 'C2-S-Dept'");
		// The status named "Permanent" has to exist already; its index is used for every employee.
		strPerm = queryOne("select status_index from user_status where status = 'Permanent'");
		strE1 = addEmployee("C2-S-E1", "Ana", "Cruz", "0");
		strE2 = addEmployee("C2-S-E2", "Ben", "Reyes", "0");
	}

	@Test
	public void evaluationPointsOperateOnEvaluationPoints() {
		String strPath = "/hr/HREvaluationPoints/operateOnEvaluationPoints";
		// Sub item 1 gets 5 points and sub item 2 gets 7.
		String strSheetMain = addSheet(2060, "5", "7");
		String strS2 = sheetIndex(strSheetMain, strSub2);
		String strRet = post(strPath, "iAction", "4", "sy_from", "2060", "sy_to", "2061", "cIndex", strCrit);
		// A listing row reads sheet index, main order 1, sub order 1, sub index, points,
		// criterion, sheet row index, years, sub name, main name, criterion name.
		assertTrue(strRet, strRet.startsWith(strSheetMain + "\n1\n1\n" + strSub1 + "\n5.0\n" + strCrit + "\n" +
			sheetIndex(strSheetMain, strSub1) + "\n2060\n2061\nC2-S-Sub1\nC2-S-Main\nC2-Crit-S\n") &&
			strRet.contains("\n" + strSub2 + "\n7.0\n"));
		strRet = post(strPath, "iAction", "3", "sy_from", "2060", "sy_to", "2061", "cIndex", strCrit);
		// iAction 3 gives the sheet total: 5 + 7 = 12.0.
		assertTrue(strRet, strRet.contains(strSheetMain + "\n2060\n2061\n12.0\n"));

		// Deleting a point row returns the listing without it.
		strRet = post(strPath, "iAction", "0", "info_index", strS2, "sy_from", "2060", "sy_to", "2061", "cIndex", strCrit);
		assertTrue(strRet, strRet.contains("C2-S-Sub1") && !strRet.contains("C2-S-Sub2"));
		// The total drops to the remaining 5.0.
		assertTrue(post(strPath, "iAction", "3", "sy_from", "2060", "sy_to", "2061", "cIndex", strCrit)
			.contains(strSheetMain + "\n2060\n2061\n5.0\n"));
	}

	@Test
	public void evaluationSheetOperateOnEvaluationPoints() {
		String strPath = "/hr/HREvaluationSheet/operateOnEvaluationPoints";
		// This endpoint is given the criterion both as cIndex and as criteria_index. Sub items get
		// 4 and 6 points in order 1 and 2.
		for(int i = 1; i <= 2; ++i)
			post(strPath, "iAction", "1", "sy_from", "2062", "sy_to", "2063", "cIndex", strCrit, "criteria_index", strCrit,
				"eval_main", strMain, "sub_main", i == 1 ? strSub1 : strSub2, "points", i == 1 ? "4" : "6", "iOrderMain", "1",
				"iOrderSub", "" + i);
		String strSheetMain = queryOne("select eval_sheet_main_index from hr_eval_sheet_main where is_valid = 1 and sy_from = 2062");
		String strS1 = sheetIndex(strSheetMain, strSub1), strS2 = sheetIndex(strSheetMain, strSub2);
		String strRet = post(strPath, "iAction", "4", "criteria_index", strCrit, "sy_from", "2062", "sy_to", "2063");
		// Both rows appear in sub order, the second starting right after the first row's three
		// name columns.
		assertTrue(strRet, strRet.startsWith(strSheetMain + "\n1\n1\n" + strSub1 + "\n4.0\n" + strCrit + "\n" + strS1 +
			"\n2062\n2063\nC2-S-Sub1\nC2-S-Main\nC2-Crit-S\n" + strSheetMain + "\n1\n2\n" + strSub2 + "\n6.0\n"));
		strRet = post(strPath, "iAction", "3", "cIndex", strCrit);
		// The sheet total is 4 + 6 = 10.0.
		assertTrue(strRet, strRet.contains(strSheetMain + "\n2062\n2063\n10.0\n0\n"));
		assertTrue(post("/hr/HREvaluationSheet/getEvalSheetYearInfo", "strCriteriaIndex", strCrit).contains("2062\n2063\n0\n"));

		//a sheet with points is not removed; its points are, the last one takes the sheet with it.
		assertEquals(" Evaluation sheet was already used.", post("/hr/HREvaluationSheet/operateOnEvaluationSheet",
			"iAction", "0", "info_index", strSheetMain));
		// Deleting one point row through this call replies "true".
		assertEquals("true", post("/hr/HREvaluationSheet/deleteEvaluationPoints", "info_index", strS1));
		strRet = post(strPath, "iAction", "0", "info_index", strS2, "criteria_index", strCrit, "sy_from", "2062", "sy_to", "2063");
		// Deleting the last point row replies "null", and the sheet's year disappears from the
		// year info.
		assertEquals("null", strRet);
		assertFalse(post("/hr/HREvaluationSheet/getEvalSheetYearInfo", "strCriteriaIndex", strCrit).contains("2062\n2063\n"));

		//an unused sheet is removed.
		post("/hr/HREvaluationSheetExtn/operateOnEvaluationSetting", "iAction", "1", "cIndex", strCrit, "sy_from", "2064", "sy_to", "2065");
		strSheetMain = queryOne("select eval_sheet_main_index from hr_eval_sheet_main where is_valid = 1 and sy_from = 2064");
		// An empty reply confirms the delete, and the year is gone from the year info.
		assertEquals("", post("/hr/HREvaluationSheet/operateOnEvaluationSheet", "iAction", "0", "info_index", strSheetMain));
		assertFalse(post("/hr/HREvaluationSheet/getEvalSheetYearInfo", "strCriteriaIndex", strCrit).contains("2064\n2065\n"));
	}

	/** a sheet whose first main item was renamed to blank (stored NULL) : the sheet is still shown. */
	@Test
	public void sheetWithBlankMain() {
		String strPath = "/hr/HREvalMain/operateOnEvaluation", strC = WebTest.addListEntry(client, "HR_EVAL_CRITERIA",
			"CRITERIA_NAME", "C2-Crit-SN", "CRITERIA_INDEX"), strM = null, strM0 = null;
		// Each pass adds a main item with one sub and puts it on the same sheet year with main
		// order i.
		for(int i = 0; i < 2; ++i) {
			post(strPath, "iAction", "1", "sublevel", "0", "cIndex", strC, "sub_index_value", "C2-SN-Main" + i);
			strM = queryOne("select criteria_main_index from hr_eval_criteria_main where criteria_main = 'C2-SN-Main" + i + "'");
			// strM0 keeps the first main item's index; strM moves to each new one.
			strM0 = strM0 == null ? strM : strM0;
			post(strPath, "iAction", "1", "sublevel", "1", "cIndex", strC, "eval_main", strM, "sub_index_value", "C2-SN-Sub" + i);
			post("/hr/HREvaluationSheet/operateOnEvaluationPoints", "iAction", "1", "sy_from", "2082", "sy_to", "2083",
				"cIndex", strC, "criteria_index", strC, "eval_main", strM, "sub_main", queryOne("select criteria_sub_index from " +
				"hr_eval_criteria_sub where criteria_sub = 'C2-SN-Sub" + i + "'"), "points", "5", "iOrderMain", "" + i, "iOrderSub", "1");
		}
		// Only the first main item is renamed to blank.
		post(strPath, "iAction", "2", "sublevel", "0", "info_index", strM0, "cIndex", strC, "eval_main", strM0, "main_value", "");
		String strRet = post("/hr/HREvaluationSheet/operateOnEvaluationPoints", "iAction", "4", "criteria_index", strC,
			"sy_from", "2082", "sy_to", "2083");
		// The blank main shows as "null" in its sub item's row, and the other row still shows its
		// own main name, so the listing is still produced.
		assertTrue(strRet, strRet.contains("\nC2-SN-Sub0\nnull\nC2-Crit-SN\n") && strRet.contains("\nC2-SN-Sub1\nC2-SN-Main1\nnull\n"));
	}

	@Test
	public void operateOnEvalPeriod() {
		String strPath = "/hr/HREvaluationSheet/operateOnEvalPeriod";
		addSheet(2066, "5", "5");
		// Two periods that do not overlap, one for each half of the year.
		String strP1 = addPeriod(2066, "01/01/2066", "06/30/2066");
		String strP2 = addPeriod(2066, "07/01/2066", "12/31/2066");
		// The list gives index, start and end of each period in order.
		assertEquals(strP1 + "\n01/01/2066\n06/30/2066\n" + strP2 + "\n07/01/2066\n12/31/2066\n",
			post(strPath, "iAction", "4", "criteria_index", strCrit, "sy_from", "2066"));
		// A range overlapping both existing periods is refused as a duplicate.
		assertEquals("Can't create duplicate period entry.", post(strPath, "iAction", "1", "criteria_index", strCrit,
			"sy_from", "2066", "period_from", "06/01/2066", "period_to", "08/01/2066"));

		// The second period's end moves earlier; the view below confirms it.
		assertEquals("", post(strPath, "iAction", "2", "info_index", strP2, "criteria_index", strCrit, "sy_from", "2066",
			"period_from", "07/01/2066", "period_to", "11/30/2066"));
		assertEquals(strP2 + "\n07/01/2066\n11/30/2066\n", post(strPath, "iAction", "3", "info_index", strP2,
			"criteria_index", strCrit, "sy_from", "2066"));
		assertEquals("", post(strPath, "iAction", "0", "info_index", strP2));
		// After the delete only the first period is listed.
		assertEquals(strP1 + "\n01/01/2066\n06/30/2066\n", post(strPath, "iAction", "4", "criteria_index", strCrit, "sy_from", "2066"));
	}

	@Test
	public void operateOnEvalPersonnelDtls() {
		String strPath = "/hr/HREvaluationSheet/operateOnEvalPersonnelDtls";
		// A sheet with 10 points on each sub item.
		String strSheetMain = addSheet(2068, "10", "10");
		String strS1 = sheetIndex(strSheetMain, strSub1), strS2 = sheetIndex(strSheetMain, strSub2);
		String strPeriod = addPeriod(2068, "01/01/2068", "12/31/2068");
		// max_disp 2 matches the two indexed pairs eval_sheet_i_0/point0 and
		// eval_sheet_i_1/point1, one per sheet row.
		assertEquals("", post(strPath, "iAction", "1", "emp_id", "C2-S-E1", "eval_id", "C2-S-E2", "date_eval", "02/01/2068",
			"eval_period_index", strPeriod, "eval_name_index", strCrit, "max_disp", "2", "comment", "Good",
			"eval_sheet_i_0", strS1, "point0", "4", "eval_sheet_i_1", strS2, "point1", "8"));
		String strRet = post(strPath, "iAction", "3", "emp_id", "C2-S-E1", "eval_id", "C2-S-E2", "date_eval", "02/01/2068",
			"eval_period_index", strPeriod, "eval_name_index", strCrit);
		// The view begins with the evaluation's index, which is taken from the first line.
		String strEval1 = strRet.split("\n")[0];
		// The grand total is 4 + 8 = 12.0, followed by the comment and each sheet row with its
		// points.
		assertEquals(strEval1 + "\n12.0\nGood\n" + strS1 + "\n4.0\n" + strS2 + "\n8.0\n", strRet);
		// A second evaluation of the same employee and period, by admin, totals 3 + 6 = 9.
		assertEquals("", post(strPath, "iAction", "1", "emp_id", "C2-S-E1", "eval_id", "admin", "date_eval", "02/03/2068",
			"eval_period_index", strPeriod, "eval_name_index", strCrit, "max_disp", "2", "comment", "Fair",
			"eval_sheet_i_0", strS1, "point0", "3", "eval_sheet_i_1", strS2, "point1", "6"));

		//average of the two evaluations : (12 + 9) / 2.
		strRet = post(strPath, "iAction", "4", "emp_id", "C2-S-E1", "eval_period_index", strPeriod);
		// The list opens with the average (12 + 9) / 2 = 10.50 to two decimals, and each
		// evaluation row carries its date, evaluator ID and name.
		assertTrue(strRet, strRet.startsWith("10.50\nnull\nnull\nnull\n") && strRet.contains(strEval1 + "\n12.0\nGood\n02/01/2068\nC2-S-E2\nReyes, Ben\n"));
		// The per-period summary (iAction 5) shows the same average as 10.5.
		assertTrue(post(strPath, "iAction", "5", "eval_period_index", strPeriod, "sy_from", "2068").contains(strE1 + "\n" + EMP_ROW + "10.5\n"));
		// Reads as count 2, average 10.50, count 2.
		assertEquals("2\n10.50\n2\n", post("/hr/HREvaluationSheet/getSummaryOfDetailedEval", "emp_id", "C2-S-E1",
			"eval_period_index", strPeriod));

		//the same evaluator and date again : edited, not added.
		assertEquals("", post(strPath, "iAction", "1", "emp_id", "C2-S-E1", "eval_id", "C2-S-E2", "date_eval", "02/01/2068",
			"eval_period_index", strPeriod, "eval_name_index", strCrit, "max_disp", "2", "comment", "Better",
			"eval_sheet_i_0", strS1, "point0", "7", "eval_sheet_i_1", strS2, "point1", "9"));
		// admin's evaluation is found through admin's user index as evaluator.
		String strEval2 = queryOne("select eval_personnel_index from hr_eval_personnel where eval_period_index = " + strPeriod +
			" and evaluator_index = " + queryOne("select user_index from user_table where id_number = 'admin'"));
		assertEquals("", post(strPath, "iAction", "0", "info_index", strEval2, "eval_period_index", strPeriod));
		// With admin's evaluation deleted, the one left is the edited one, now 7 + 9 = 16, so the
		// average is 16.00 over a count of 1.
		assertEquals("1\n16.00\n1\n", post("/hr/HREvaluationSheet/getSummaryOfDetailedEval", "emp_id", "C2-S-E1",
			"eval_period_index", strPeriod));
		// A period that evaluations use cannot be deleted; the message ends with a space.
		assertEquals("Evaluation period is used in evaluation. ", post("/hr/HREvaluationSheet/operateOnEvalPeriod",
			"iAction", "0", "info_index", strPeriod));
	}

	@Test
	public void operateOnFinalEval() {
		String strPath = "/hr/HREvaluationSheet/operateOnFinalEval";
		addSheet(2070, "10", "10");
		String strPeriod = addPeriod(2070, "01/01/2070", "06/30/2070");
		// For this year a final rating from 8 to 15 maps to this rank.
		post("/hr/HRAssesRank/operateOnRanking", "iAction", "1", "yr_from", "2070", "yr_to", "2071", "rank", "C2-S-Good",
			"score_from", "8", "score_to", "15", "sal_grade_index", "1", "criteria_index", strCrit);
		//an open-ended rank of an earlier year covers only its own scores.
		post("/hr/HRAssesRank/operateOnRanking", "iAction", "1", "yr_from", "2069", "rank", "C2-S-Top", "score_from", "90",
			"score_to", "100", "sal_grade_index", "1", "criteria_index", strCrit);
		String[] astrFinal = {"iAction", "1", "emp_id", "C2-S-E1", "evaluator_id", "C2-S-E2", "eval_period_index", strPeriod,
			"final_rating", "10.5", "comments", "Keep", "suggestions", "Train", "sy_from", "2070"};
		// Position 9 is the value of final_rating, so astr70 differs only in the rating, 70.
		String[] astr70 = astrFinal.clone();
		astr70[9] = "70";
		// 70 lies outside 8..15 and also outside 90..100 of the earlier open-ended rank, so no
		// rank is found.
		assertEquals("Rank information not found. Please enter final rating in the defined rating range in Rank management link.",
			post(strPath, astr70));
		// 10.5 falls within 8..15, and a second identical post is refused as a duplicate.
		assertEquals("", post(strPath, astrFinal));
		assertEquals("Can't create duplicate entry.", post(strPath, astrFinal));
		String strFinal = queryOne("select final_eval_index from hr_eval_personnel_final where is_valid = 1 and eval_period_index = " + strPeriod);
		String strRet = post(strPath, "iAction", "3", "emp_id", "C2-S-E1", "eval_period_index", strPeriod);
		assertTrue(strRet, strRet.startsWith("C2-S-E1\n" + strPeriod + "\n") &&
			strRet.endsWith("\nC2-S-E2\n10.5\nKeep\nTrain\n" + strFinal + "\nC2-S-Good\n"));
		// Viewing by info_index gives the same reply as viewing by employee and period.
		assertEquals(strRet, post(strPath, "iAction", "3", "info_index", strFinal));

		// iAction 1 with an info_index edits the existing final rating instead of creating a new
		// one; 12 still maps to the same rank.
		assertEquals("", post(strPath, "iAction", "1", "info_index", strFinal, "emp_id", "C2-S-E1", "evaluator_id", "C2-S-E2",
			"eval_period_index", strPeriod, "final_rating", "12", "comments", "Keep2", "suggestions", "Train2", "sy_from", "2070"));
		assertTrue(post(strPath, "iAction", "3", "emp_id", "C2-S-E1", "eval_period_index", strPeriod)
			.endsWith("\nC2-S-E2\n12.0\nKeep2\nTrain2\n" + strFinal + "\nC2-S-Good\n"));
		// The list row adds the rating and rank name after the employee columns.
		assertTrue(post(strPath, "iAction", "4", "eval_period_index", strPeriod, "sy_from", "2070")
			.contains(strE1 + "\n" + EMP_ROW + "12.0\nC2-S-Good\n"));

		assertEquals("", post(strPath, "iAction", "0", "info_index", strFinal));
		assertEquals("Final evaluation is not created.", post(strPath, "iAction", "3", "emp_id", "C2-S-E1",
			"eval_period_index", strPeriod));
		post("/hr/HRAssesRank/operateOnRanking", "iAction", "0", "info_index",
			queryOne("select eval_rank_index from hr_eval_ranking where rank = 'C2-S-Top'"));
		// Deleting a rank only sets is_valid to 0; the row stays.
		assertEquals("0", queryOne("select is_valid from hr_eval_ranking where rank = 'C2-S-Top'"));
	}

	@Test
	public void operateOnEvaluationSetting() {
		String strPath = "/hr/HREvaluationSheetExtn/operateOnEvaluationSetting";
		// Creates a sheet year for the criterion without any points.
		assertEquals("", post(strPath, "iAction", "1", "cIndex", strCrit, "sy_from", "2072", "sy_to", "2073"));
		String strSheetMain = queryOne("select eval_sheet_main_index from hr_eval_sheet_main where is_valid = 1 and sy_from = 2072");
		assertTrue(post(strPath, "iAction", "4", "cIndex", strCrit).contains(strSheetMain + "\n" + strCrit + "\n2072\n2073\n0\n"));
		String strPeriod = addPeriod(2072, "01/01/2072", "12/31/2072");
		// The period's own fields come first, followed by fields that are still unset.
		assertEquals(strPeriod + "\n01/01/2072\n12/31/2072\n1\nnull\nnull\nnull\nnull\nnull\nnull\n",
			post("/hr/HREvaluationSheetExtn/getEvaluationPeriod", "strSheetMainIndex", strSheetMain));

		//the active sheet's running period.
		assertEquals("", post("/hr/HREvaluationSheet/operateOnEvaluationPoints", "iAction", "5", "is_active", strSheetMain));
		// The reply gives the sheet years, the running period's dates, the period index and the
		// sheet index.
		assertEquals("2072\n2073\n01/01/2072\n12/31/2072\n" + strPeriod + "\n" + strSheetMain + "\nnull\nnull\nnull\nnull\n",
			post("/hr/HREvaluationSheetExtn/getActiveEvaluationPeriod", "strCriteriaIndex", strCrit));

		// A sheet year that has a period cannot be deleted.
		assertEquals("Evaluation year information already used.", post(strPath, "iAction", "0", "cIndex", strCrit,
			"info_index", strSheetMain));
		post(strPath, "iAction", "1", "cIndex", strCrit, "sy_from", "2074", "sy_to", "2075");
		String strUnused = queryOne("select eval_sheet_main_index from hr_eval_sheet_main where is_valid = 1 and sy_from = 2074");
		// A sheet year with no period and no points is deleted, and it drops out of the listing.
		assertEquals("", post(strPath, "iAction", "0", "cIndex", strCrit, "info_index", strUnused));
		assertFalse(post(strPath, "iAction", "4", "cIndex", strCrit).contains("\n2074\n2075\n"));
	}

	@Test
	public void getRomanNumber() {
		// 1994 = 1000 (M) + 900 (CM) + 90 (XC) + 4 (IV).
		assertEquals("MCMXCIV", post("/hr/HREvaluationSheetExtn/getRomanNumber", "iNumber", "1994"));
	}

	@Test
	public void evaluatorScoresAndComments() {
		String strSheetMain = addSheet(2076, "10", "10");
		String strS1 = sheetIndex(strSheetMain, strSub1), strS2 = sheetIndex(strSheetMain, strSub2);
		String strPeriod = addPeriod(2076, "01/01/2076", "12/31/2076");
		// Logs in as the evaluating employee, with the ID used as the password.
		HttpClient clEval = WebTest.login("C2-S-E2", "C2-S-E2");
		String strPath = "/hr/HREvaluationSheetExtn/";
		String[] astrInfo = {"cIndex", strCrit, "user_index", strE1, "eval_period_index", strPeriod, "evaluation_type", "1"};
		// Returns the evaluation's index, a plain number. The second identical call returns the
		// same index, so no second evaluation is made.
		String strEval = WebTest.post(clEval, strPath + "getEvalPersonnalInfo", astrInfo);
		assertTrue(strEval, strEval.matches("\\d+"));
		assertEquals(strEval, WebTest.post(clEval, strPath + "getEvalPersonnalInfo", astrInfo));

		// criteria_sub_index takes the sheet row index, and the reply echoes the stored value.
		assertEquals("4", WebTest.post(clEval, strPath + "ajaxAddEvaluationScore", "strEvalPersonnelIndex", strEval,
			"criteria_sub_index", strS1, "new_value", "4"));
		WebTest.post(clEval, strPath + "ajaxAddEvaluationScore", "strEvalPersonnelIndex", strEval, "criteria_sub_index", strS2,
			"new_value", "6");
		// Posting again for the same sheet row replaces 6 with 5.
		assertEquals("5", WebTest.post(clEval, strPath + "ajaxAddEvaluationScore", "strEvalPersonnelIndex", strEval,
			"criteria_sub_index", strS2, "new_value", "5"));
		// Each point row reads key "<evaluation>_<sheet row>", sheet row index, points.
		assertEquals(strEval + "_" + strS1 + "\n" + strS1 + "\n4.0\n" + strEval + "_" + strS2 + "\n" + strS2 + "\n5.0\n",
			WebTest.post(clEval, strPath + "getEvaluationPoints", "strEvalPersonnelIndex", strEval));
		// The grand total is recomputed from the current points: 4 + 5 = 9.0.
		assertEquals("9.0", queryOne("select grand_total from hr_eval_personnel where eval_personnel_index = " + strEval));

		WebTest.post(clEval, strPath + "ajaxAddEvaluationComment", "strEvalPersonnelIndex", strEval,
			"criteria_main_index", strMain, "criteria_index", strCrit, "new_value", "Neat");
		// A second comment on the same main item replaces the first and is echoed back.
		assertEquals("Neater", WebTest.post(clEval, strPath + "ajaxAddEvaluationComment", "strEvalPersonnelIndex", strEval,
			"criteria_main_index", strMain, "criteria_index", strCrit, "new_value", "Neater"));
		// The comment key joins evaluation, criterion and main item indexes with "_".
		assertEquals(strEval + "_" + strCrit + "_" + strMain + "\n" + strMain + "\nNeater\n",
			WebTest.post(clEval, strPath + "getEvaluationComment", "strEvalPersonnelIndex", strEval, "cIndex", strCrit));
		assertTrue(WebTest.post(clEval, strPath + "getEvaluatorInfo", "strEvalPersonnelIndex", strEval)
			.startsWith(strE2 + "\nC2-S-E2\nBen\nnull\nReyes\n"));
	}

	@Test
	public void evaluatedPersonnelReports() {
		String strSheetMain = addSheet(2078, "10", "10");
		String strS1 = sheetIndex(strSheetMain, strSub1);
		String strPeriod = addPeriod(2078, "01/01/2078", "12/31/2078");
		HttpClient clEval = WebTest.login("C2-S-E2", "C2-S-E2");
		String strPath = "/hr/HREvaluationSheetExtn/";
		// evaluation_type 2, with only sub item 1 scored (7 points).
		String strEval = WebTest.post(clEval, strPath + "getEvalPersonnalInfo", "cIndex", strCrit, "user_index", strE1,
			"eval_period_index", strPeriod, "evaluation_type", "2");
		WebTest.post(clEval, strPath + "ajaxAddEvaluationScore", "strEvalPersonnelIndex", strEval, "criteria_sub_index", strS1,
			"new_value", "7");

		// The evaluator's list has one row keyed "<ID>_id_number", then the employee's columns and
		// the evaluation index.
		assertEquals("C2-S-E1_id_number\n" + strE1 + "\nC2-S-E1\nAna\nnull\nCruz\n" + strEval + "\n", post(strPath +
			"getListOfEvaluatedPersonnel", "eval_period_index", strPeriod, "cIndex", strCrit, "evaluation_type", "2",
			"strEvaluatorIndex", strE2));
		// The summary total is 7.0, since only one sub item was scored.
		assertEquals(strE1 + "\n" + EMP_ROW + "7.0\n" + strEval + "\n", post(strPath + "getSummaryEvaluatedPersonnel",
			"eval_period_index", strPeriod, "criteria_index", strCrit, "evaluation_type", "2", "sy_from", "2078"));

		//who C2-S-E2 may evaluate : all non-teaching staff of offices; once supervisor, only the staff under him.
		String strRet = post(strPath + "getListForEvaluation", "strUserIndex", strE2);
		// Before any supervisor is set, the list includes the rated employee with the department
		// code and name.
		assertTrue(strRet, strRet.contains(strE1 + "\nC2-S-E1\nAna\nnull\nCruz\nC2SD\nC2-S-Dept\n"));
		String strE3 = addEmployee("C2-S-E3", "Cid", "Lim", "0");
		// A service record makes the evaluating employee the supervisor of the third employee.
		assertEquals("", post("/hr/HRInfoServiceRecord/operateOnCurrentSR", "iAction", "1", "emp_id", "C2-S-E3",
			"d_index", strDept, "emp_type_index", strType, "status_index", strPerm, "salary_grade", "1",
			"supervisor", strE2, "valid_fr", "01/15/2020"));
		// Now the list is exactly the one supervised employee.
		assertEquals(strE3 + "\nC2-S-E3\nCid\nnull\nLim\nC2SD\nC2-S-Dept\n", post(strPath + "getListForEvaluation", "strUserIndex", strE2));
	}

	@Test
	public void errorPaths() {
		assertEquals(" Please complete the years intended", post("/hr/HREvaluationPoints/operateOnEvaluationPoints",
			"iAction", "1", "sy_from", "80", "sy_to", "2081", "cIndex", strCrit));
		addSheet(2080, "5", "5");
		// The same sub item on an existing sheet of the year is refused.
		assertEquals(" Criteria already existed. ", post("/hr/HREvaluationPoints/operateOnEvaluationPoints", "iAction", "1",
			"sy_from", "2080", "sy_to", "2081", "cIndex", strCrit, "eval_main", strMain, "sub_main", strSub1, "points", "5"));
		// The years must be one apart; here they are two apart.
		assertEquals("School year to must be one year after school year from.", post("/hr/HREvaluationSheet/operateOnEvaluationPoints",
			"iAction", "1", "sy_from", "2080", "sy_to", "2082", "cIndex", strCrit));
		// No sheet exists for this year, so no period can be made.
		assertEquals("Evaluation sheet information not found. Please create evaluation sheet first before creating evaluation period.",
			post("/hr/HREvaluationSheet/operateOnEvalPeriod", "iAction", "1", "criteria_index", strCrit, "sy_from", "2098",
			"period_from", "01/01/2098", "period_to", "02/01/2098"));
		String strPeriod = addPeriod(2080, "01/01/2080", "12/31/2080");

		String strPath = "/hr/HREvaluationSheet/operateOnEvalPersonnelDtls";
		assertEquals("Employee ID not found in records.", post(strPath, "iAction", "1", "emp_id", "C2-NOBODY", "eval_id", "C2-S-E2",
			"eval_period_index", strPeriod));
		// An employee cannot evaluate themself.
		assertEquals("Evaluator and employee id can't be same.", post(strPath, "iAction", "1", "emp_id", "C2-S-E1",
			"eval_id", "C2-S-E1", "date_eval", "02/01/2080", "eval_period_index", strPeriod, "eval_name_index", strCrit));
		// max_disp 1 with no comment is refused for the missing comment.
		assertEquals("Please provide a comment/suggestion for this evaluation.", post(strPath, "iAction", "1", "emp_id", "C2-S-E1",
			"eval_id", "C2-S-E2", "date_eval", "02/01/2080", "eval_period_index", strPeriod, "eval_name_index", strCrit,
			"max_disp", "1"));
		assertEquals("Evaluator ID : C2-NOBODY does not exist.", post("/hr/HREvaluationSheet/operateOnFinalEval", "iAction", "1",
			"emp_id", "C2-S-E1", "evaluator_id", "C2-NOBODY", "eval_period_index", strPeriod));
		// 50 matches no rank defined for this year.
		assertEquals("Rank information not found. Please enter final rating in the defined rating range in Rank management link.",
			post("/hr/HREvaluationSheet/operateOnFinalEval", "iAction", "1", "emp_id", "C2-S-E1", "evaluator_id", "C2-S-E2",
			"eval_period_index", strPeriod, "final_rating", "50", "comments", "x", "suggestions", "y", "sy_from", "2080"));

		addEmployee("C2-S-T1", "Tess", "Go", "1");
		// A teaching employee (teaching_staff 1) gets no evaluation list.
		assertEquals("Only NON-TEACHING Personnel can use evaluation.", post("/hr/HREvaluationSheetExtn/getListForEvaluation",
			"strUserIndex", queryOne("select user_index from user_table where id_number = 'C2-S-T1'")));
		// criteria_sub_index is missing, so the score is refused.
		assertEquals("Some information field is lacking.", post("/hr/HREvaluationSheetExtn/ajaxAddEvaluationScore",
			"strEvalPersonnelIndex", "1", "new_value", "3"));
	}
}
