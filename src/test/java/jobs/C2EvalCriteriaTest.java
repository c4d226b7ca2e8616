/*
 * Tests the admin endpoints for evaluation-criteria items, career-feedback items,
 * career-development trainings and score ranks, sending iAction-coded form posts and comparing the
 * newline-separated replies. setUp logs in once and adds criterion strCrit through a list-entry
 * helper; checkCriteriaItems runs the same add, edit, delete and list cycle against two endpoints
 * that keep their rows in different tables. The indexes of created rows are read back with SQL
 * through queryOne so later steps can address them. Each test uses its own name prefix, so rows
 * left by one test do not match another test's lookups.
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

/** Area C2 : evaluation criteria items (HREvalMain, HRCareerEvaluation), career feedback items and trainings
	(HRCareerFeedback), ranks (HRAssesRank). */
public class C2EvalCriteriaTest {

	/**
	 * Logged in once in setUp and used by the post helper for every request.
	 */
	static HttpClient client;
	/**
	 * Shared by checkCriteriaItems and operateOnRanking; careerEvaluationBlankMain and errorPaths
	 * declare local criteria of the same name that hide it.
	 */
	static String strCrit;

	static String post(String strPath, String... astrNV) {
		return WebTest.post(client, strPath, astrNV);
	}

	@BeforeClass
	public static void setUp() {
		client = WebTest.loginAdmin();
		// Adds a row to HR_EVAL_CRITERIA with CRITERIA_NAME set and returns its CRITERIA_INDEX.
		strCrit = WebTest.addListEntry(client, "HR_EVAL_CRITERIA", "CRITERIA_NAME", "C2-Crit-A", "CRITERIA_INDEX");
	}

	/** main and sub items of a criterion : add, edit, delete, view (same for HREvalMain and HRCareerEvaluation). */
	static void checkCriteriaItems(String strPath, String strTable, String strMainCol, String strPrefix) {
		// sublevel 0 adds a main item under cIndex. The reply lists the criterion, and
		// "null\nnull" after the new main shows it has no sub item yet.
		String strRet = post(strPath, "iAction", "1", "sublevel", "0", "cIndex", strCrit, "sub_index_value", strPrefix + "Main");
		assertTrue(strRet, strRet.contains("C2-Crit-A\n") && strRet.contains(strPrefix + "Main\nnull\nnull"));
		// Builds the lookup from the column prefix, for example CRITERIA_MAIN_INDEX from
		// HR_EVAL_CRITERIA_MAIN where CRITERIA_MAIN matches.
		String strMain = queryOne("select " + strMainCol + "_INDEX from " + strTable + " where " + strMainCol + " = '" + strPrefix + "Main'");
		post(strPath, "iAction", "1", "sublevel", "1", "cIndex", strCrit, "eval_main", strMain, "sub_index_value", strPrefix + "Sub1");
		// sublevel 1 adds a sub item under eval_main. The second reply lists both subs, which the
		// next check needs.
		strRet = post(strPath, "iAction", "1", "sublevel", "1", "cIndex", strCrit, "eval_main", strMain, "sub_index_value", strPrefix + "Sub2");
		assertTrue(strRet, strRet.contains(strPrefix + "Sub1") && strRet.contains(strPrefix + "Sub2"));
		// The reply ends "...\n<index>\n<prefix>Sub2\n"; split drops the trailing empty string, so
		// the second-to-last element is Sub2's index. This relies on the last-added sub being
		// listed last.
		String strSub2 = strRet.split("\n")[strRet.split("\n").length - 2];

		strRet = post(strPath, "iAction", "2", "sublevel", "0", "info_index", strMain, "cIndex", strCrit, "eval_main", strMain,
			"main_value", strPrefix + "MainX");
		// The trailing newline in "Main\n" keeps the renamed "MainX" from matching the old name.
		assertTrue(strRet, strRet.contains(strPrefix + "MainX") && !strRet.contains(strPrefix + "Main\n"));
		// Editing a sub sends the new name as eval_sub_value and the sub's index both as
		// info_index and as sub_main.
		strRet = post(strPath, "iAction", "2", "sublevel", "1", "info_index", strSub2, "cIndex", strCrit, "eval_main", strMain,
			"sub_main", strSub2, "eval_sub_value", strPrefix + "Sub2X");
		assertTrue(strRet, strRet.contains(strPrefix + "Sub2X"));
		strRet = post(strPath, "iAction", "0", "sublevel", "1", "info_index", strSub2, "cIndex", strCrit, "sub_main", strSub2);
		assertTrue(strRet, strRet.contains(strPrefix + "Sub1") && !strRet.contains(strPrefix + "Sub2X"));
		// A delete returns the refreshed listing, which is equal to a plain list (iAction 4) of
		// the same criterion.
		assertEquals(strRet, post(strPath, "iAction", "4", "cIndex", strCrit));
		// Deleting the main item leaves the criterion with no items, so the listing is replaced by
		// this message, leading space included.
		assertEquals(" No evaluation criteria found", post(strPath, "iAction", "0", "sublevel", "0", "info_index", strMain,
			"cIndex", strCrit, "eval_main", strMain));
	}

	@Test
	public void evalMainOperateOnEvaluation() {
		checkCriteriaItems("/hr/HREvalMain/operateOnEvaluation", "HR_EVAL_CRITERIA_MAIN", "CRITERIA_MAIN", "C2-EM-");
	}

	@Test
	public void careerEvaluationOperateOnEvaluation() {
		checkCriteriaItems("/hr/HRCareerEvaluation/operateOnEvaluation", "HR_CE_MAIN", "CE_MAIN", "C2-CE-");
	}

	/** a main item renamed to blank (stored NULL) before another main item : the listing still answers. */
	@Test
	public void careerEvaluationBlankMain() {
		//a main item renamed to blank, followed by another main item (HRCareerEvaluation and HREvalMain).
		String[][] astrItems = {{"HRCareerEvaluation", "hr_ce_main", "ce_main"}, {"HREvalMain", "hr_eval_criteria_main", "criteria_main"}};
		// Each pass makes its own criterion, so the listing checked below holds only that pass's
		// two main items.
		for(String[] astrItem : astrItems) {
			String strPath = "/hr/" + astrItem[0] + "/operateOnEvaluation";
			String strCrit = WebTest.addListEntry(client, "HR_EVAL_CRITERIA", "CRITERIA_NAME", "C2-Crit-N" + astrItem[0], "CRITERIA_INDEX");
			post(strPath, "iAction", "1", "sublevel", "0", "cIndex", strCrit, "sub_index_value", "C2-CE-N1" + astrItem[0]);
			post(strPath, "iAction", "1", "sublevel", "0", "cIndex", strCrit, "sub_index_value", "C2-CE-N2" + astrItem[0]);
			String strMain = queryOne("select " + astrItem[2] + "_index from " + astrItem[1] + " where " + astrItem[2] + " = 'C2-CE-N1" + astrItem[0] + "'");
			// An empty main_value renames the first main item to blank.
			post(strPath, "iAction", "2", "sublevel", "0", "info_index", strMain, "cIndex", strCrit, "eval_main", strMain, "main_value", "");
			String strRet = post(strPath, "iAction", "4", "cIndex", strCrit);
			// The listing opens with the criterion's index and name, then the blank main's index
			// followed by "null", and the second main item is still listed after it.
			assertTrue(strRet, strRet.startsWith(strCrit + "\nC2-Crit-N" + astrItem[0] + "\n" + strMain + "\nnull\n") && strRet.contains("\nC2-CE-N2" + astrItem[0] + "\n"));
		}
	}

	@Test
	public void operateOnCareerFeedback() {
		String strPath = "/hr/HRCareerFeedback/operateOnCareerFeedback";
		// Feedback main items take no criterion, and an empty reply means the item was stored.
		assertEquals("", post(strPath, "iAction", "1", "sublevel", "0", "sub_index_value", "C2-FB-Main"));
		String strMain = queryOne("select cf_main_index from hr_cf_main where cf_main = 'C2-FB-Main'");
		// descriptive is a 0/1 flag stored with the sub item and shown last in its listing row.
		assertEquals("", post(strPath, "iAction", "1", "sublevel", "1", "main_index", strMain, "sub_index_value", "C2-FB-Sub",
			"descriptive", "1"));
		String strSub = queryOne("select cf_sub_index from hr_cf_sub where cf_sub = 'C2-FB-Sub'");
		// A listing row reads main index, main name, sub index, sub name, descriptive flag.
		assertTrue(post(strPath, "iAction", "4").contains(strMain + "\nC2-FB-Main\n" + strSub + "\nC2-FB-Sub\n1\n"));

		post(strPath, "iAction", "2", "sublevel", "0", "info_index", strMain, "sub_index_value", "C2-FB-MainX");
		post(strPath, "iAction", "2", "sublevel", "1", "info_index", strSub, "main_index", strMain, "sub_index_value", "C2-FB-SubX",
			"descriptive", "0");
		// Both renames and the flag change to 0 appear in the listing.
		assertTrue(post(strPath, "iAction", "4").contains(strMain + "\nC2-FB-MainX\n" + strSub + "\nC2-FB-SubX\n0\n"));

		// Deleting the main item by info_index takes it out of the listing.
		assertEquals("", post(strPath, "iAction", "0", "sublevel", "0", "info_index", strMain));
		String strRet = post(strPath, "iAction", "4");
		assertFalse(strRet, strRet.contains("C2-FB-MainX"));
	}

	@Test
	public void operateOnCFTraining() {
		String strPath = "/hr/HRCareerFeedback/operateOnCFTraining";
		String strName = WebTest.addListEntry(client, "HR_PRELOAD_TRAINING_NAME", "TRAINING_NAME", "C2-Leadership", "TRAINING_NAME_INDEX");
		String strType = WebTest.addListEntry(client, "HR_EMPLOYMENT_TYPE", "EMP_TYPE_NAME", "C2-TrType", "EMP_TYPE_INDEX");
		// Creates a training with name, venue, conductor, dates, day count, employment type,
		// attendants and the mandatory and for-new flags.
		assertEquals("", post(strPath, "iAction", "1", "training", strName, "venue", "C2-Hall", "conductor", "C2-Coach",
			"date_from", "03/01/2030", "date_to", "03/03/2030", "day", "3", "emp_type", strType, "attendants", "2",
			"mandatory", "1", "for_new", "0", "remarks", "ok"));
		String strInfo = queryOne("select cd_seminar_index from hr_cd_seminar where venue = 'C2-Hall'");
		// A view row reads index, training name index and name, venue, conductor, both dates, day
		// (3.0) and hour (0.0, since none was sent), type index, attendants, mandatory, for_new,
		// type name.
		assertEquals(strInfo + "\n" + strName + "\nC2-Leadership\nC2-Hall\nC2-Coach\n03/01/2030\n03/03/2030\n3.0\n0.0\n" + strType + "\n2\n1\n0\nC2-TrType\n",
			post(strPath, "iAction", "3", "info_index", strInfo));

		// This edit sends only some of the fields.
		assertEquals("", post(strPath, "iAction", "2", "info_index", strInfo, "training", strName, "venue", "C2-Hall2",
			"date_from", "03/02/2030", "hour", "6"));
		String strRet = post(strPath, "iAction", "4");
		// The fields left out of the edit come back null and the type name shows as "ALL", so an
		// edit overwrites the whole row; day drops to 0.0 and hour is 6.0.
		assertTrue(strRet, strRet.contains(strInfo + "\n" + strName + "\nC2-Leadership\nC2-Hall2\nnull\n03/02/2030\nnull\n0.0\n6.0\nnull\nnull\nnull\nnull\nALL\n"));

		assertEquals("", post(strPath, "iAction", "0", "info_index", strInfo));
		// Viewing a deleted training gives this message, leading space included.
		assertEquals(" No career development training found.", post(strPath, "iAction", "3", "info_index", strInfo));
	}

	@Test
	public void operateOnRanking() {
		String strPath = "/hr/HRAssesRank/operateOnRanking";
		String strGrade = WebTest.addListEntry(client, "HR_PRELOAD_SAL_GRADE", "GRADE_NAME", "C2-SG-R", "SAL_GRADE_INDEX");
		// The salary grade gets a range so the rank listing can show it as 10000.0 and 20000.0.
		assertEquals("", post("/hr/HRSalaryGrade/operateOnSG", "iAction", "1", "sal_grade_index", strGrade,
			"sal_range_fr", "10000", "sal_range_to", "20000", "eff_date_fr", "01/01/2020", "teaching_staff", "0"));
		assertEquals("", post(strPath, "iAction", "1", "yr_from", "2051", "yr_to", "2052", "rank", "C2-RankA",
			"score_from", "80", "score_to", "100", "sal_grade_index", strGrade, "criteria_index", strCrit));
		String strInfo = queryOne("select eval_rank_index from hr_eval_ranking where rank = 'C2-RankA'");
		// A rank row reads index, criterion, year from and to, rank, score from and to, grade
		// index, criterion name, grade name, salary range.
		String strRow = strInfo + "\n" + strCrit + "\n2051\n2052\nC2-RankA\n80\n100\n" + strGrade + "\nC2-Crit-A\nC2-SG-R\n10000.0\n20000.0\n";
		assertTrue(post(strPath, "iAction", "4").contains(strRow));

		assertEquals("", post(strPath, "iAction", "2", "info_index", strInfo, "yr_from", "2051", "yr_to", "2052",
			"rank", "C2-RankB", "score_from", "70", "score_to", "90", "sal_grade_index", strGrade, "criteria_index", strCrit));
		// The view after the edit shows the new name and the 70..90 scores, with the grade columns
		// unchanged.
		assertEquals(strInfo + "\n" + strCrit + "\n2051\n2052\nC2-RankB\n70\n90\n" + strGrade + "\nC2-Crit-A\nC2-SG-R\n10000.0\n20000.0\n",
			post(strPath, "iAction", "3", "info_index", strInfo));

		assertEquals("", post(strPath, "iAction", "0", "info_index", strInfo));
		// After the delete the rank can no longer be viewed.
		assertEquals("Ranking information not found.", post(strPath, "iAction", "3", "info_index", strInfo));
	}

	@Test
	public void errorPaths() {
		//criteria items : empty name, duplicate, main used in an evaluation sheet.
		String strPath = "/hr/HREvalMain/operateOnEvaluation";
		// A local criterion so these error rows stay apart from strCrit.
		String strCrit = WebTest.addListEntry(client, "HR_EVAL_CRITERIA", "CRITERIA_NAME", "C2-Crit-E", "CRITERIA_INDEX");
		assertEquals(" Please enter main criteria name", post(strPath, "iAction", "1", "sublevel", "0", "cIndex", strCrit,
			"sub_index_value", ""));
		post(strPath, "iAction", "1", "sublevel", "0", "cIndex", strCrit, "sub_index_value", "C2-ER-Main");
		// A second main item with the same name under the same criterion is refused.
		assertEquals("Can't create duplicate entry.", post(strPath, "iAction", "1", "sublevel", "0", "cIndex", strCrit,
			"sub_index_value", "C2-ER-Main"));
		String strMain = queryOne("select criteria_main_index from hr_eval_criteria_main where criteria_main = 'C2-ER-Main'");
		post(strPath, "iAction", "1", "sublevel", "1", "cIndex", strCrit, "eval_main", strMain, "sub_index_value", "C2-ER-Sub");
		String strSub = queryOne("select criteria_sub_index from hr_eval_criteria_sub where criteria_sub = 'C2-ER-Sub'");
		// Putting the main item and its sub on an evaluation sheet with points makes the main item
		// undeletable, as the next check shows.
		post("/hr/HREvaluationPoints/operateOnEvaluationPoints", "iAction", "1", "sy_from", "2053", "sy_to", "2054",
			"cIndex", strCrit, "eval_main", strMain, "sub_main", strSub, "points", "5", "iOrderMain", "1", "iOrderSub", "1");
		assertEquals("Illigal delte operation. Evaluation Item/Sub Item used in Evaluation sheet.", post(strPath,
			"iAction", "0", "sublevel", "0", "info_index", strMain, "cIndex", strCrit, "eval_main", strMain));
		// An edit without info_index is rejected.
		assertEquals(" Invalid information index. Please try again.", post(strPath, "iAction", "2", "sublevel", "0",
			"cIndex", strCrit));

		//career feedback : empty value, duplicate; training : required fields.
		strPath = "/hr/HRCareerFeedback/operateOnCareerFeedback";
		// A feedback main item needs sub_index_value.
		assertEquals(" Value for feedback required.", post(strPath, "iAction", "1", "sublevel", "0"));
		post(strPath, "iAction", "1", "sublevel", "0", "sub_index_value", "C2-ER-FB");
		assertEquals("Career Feedback item already exist", post(strPath, "iAction", "1", "sublevel", "0",
			"sub_index_value", "C2-ER-FB"));
		// This training post leaves out fields such as date_to, conductor and emp_type, and is
		// refused.
		assertEquals(" Required item not found. Please try again.", post("/hr/HRCareerFeedback/operateOnCFTraining",
			"iAction", "1", "training", "1", "venue", "C2-X", "date_from", "03/01/2030"));

		//ranks : missing fields, reversed scores, duplicate.
		strPath = "/hr/HRAssesRank/operateOnRanking";
		// Missing yr_to, scores and salary grade give one combined message.
		assertEquals("Year from, Rank, Score detail and Salary grade can't be empty.", post(strPath, "iAction", "1",
			"yr_from", "2055", "rank", "C2-ER-Rank"));
		// score_from greater than score_to (90 over 10) is refused.
		assertEquals("Invalid scores entry", post(strPath, "iAction", "1", "yr_from", "2055", "yr_to", "2056",
			"rank", "C2-ER-Rank", "score_from", "90", "score_to", "10", "sal_grade_index", "1", "criteria_index", strCrit));
		post(strPath, "iAction", "1", "yr_from", "2055", "yr_to", "2056", "rank", "C2-ER-Rank", "score_from", "1",
			"score_to", "10", "sal_grade_index", "1", "criteria_index", strCrit);
		// The same year range and rank name a second time is refused, after the first valid post
		// above stored it.
		assertEquals("Rank exists. Can't create duplicate entry.", post(strPath, "iAction", "1", "yr_from", "2055",
			"yr_to", "2056", "rank", "C2-ER-Rank", "score_from", "1", "score_to", "10", "sal_grade_index", "1",
			"criteria_index", strCrit));
	}
}
