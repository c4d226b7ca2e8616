/*
 * Drives the performance-evaluation endpoint end to end with the school_code system property
 * switched for this class, and puts the previous value back afterwards. setUp creates one employee
 * and one review period, then reads the period's index into strRP, which every evaluate call sends
 * as rp_index. evaluate builds the full name/value form and posts it with the shared admin client.
 * The happy-path test depends on its own order: the later view, edit, list and delete steps use
 * rows the earlier create calls left behind. The error test checks the validation messages.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpClient;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import start.WebTest;

/** Area C1 : the Tsuneishi performance evaluations (HRTsuneishi) of the review periods kept by
	HRTamiya.operateOnReviewPeriod, run with school code TSUNEISHI. */
public class C1TsuneishiTest {

	/**
	 * Every post in this class goes to this path; iAction picks the operation as used here: 1
	 * create, 2 edit, 3 view one by info_index, 4 list, 0 delete.
	 */
	static final String TS = "/hr/HRTsuneishi/operateOnPerfEvaluation";
	static HttpClient admin;
	/**
	 * strSchoolCode keeps the school_code value found before setUp so tearDown can restore it;
	 * strRP is the review-period index read back after the period is created.
	 */
	static String strSchoolCode, strRP;

	/** an evaluation : technical (10 factors) or not (9); points 9, 8, 7, ... down to 3 then 5. */
	static String evaluate(String strAction, String strInfo, String strID, boolean bolTechnical, String strDate, String strOverall) {
		// Technical evaluations carry a tenth factor, and the server checks that count in its "all
		// 10 criteria" and "all 9 criteria" messages.
		int iCount = bolTechnical ? 10 : 9;
		// Ten header name/value pairs take 20 slots, and each factor adds four (factor_i, its
		// points, rating_i, its letter): 20 + 10 * 4 = 60 for technical, 20 + 9 * 4 = 56
		// otherwise.
		String[] astrNV = new String[20 + iCount * 4];
		String[] astrHead = {"iAction", strAction, "info_index", strInfo, "emp_id", strID, "is_technical", bolTechnical ? "1" : "0",
			"app_date", strDate, "rp_index", strRP, "current_level", "L2", "target_level", "L3", "actual_level", "L3",
			"overall_rating", strOverall};
		// astrHead holds exactly 20 entries, so the copy fills the header slots and factors start
		// at index 20.
		System.arraycopy(astrHead, 0, astrNV, 0, 20);
		for(int i = 1; i <= iCount; ++i) {
			int iPos = 20 + (i - 1) * 4;
			astrNV[iPos] = "factor_" + i;
			// For i = 1..7, 10 - i gives 9 down to 3; from factor 8 on the value is 5. A technical
			// form sends 9,8,7,6,5,4,3,5,5,5.
			astrNV[iPos + 1] = "" + (i < 8 ? 10 - i : 5);
			astrNV[iPos + 2] = "rating_" + i;
			// Factors 3, 6 and 9 get "B" and the others "A", which gives the strRatings pattern
			// checked in the test.
			astrNV[iPos + 3] = i % 3 == 0 ? "B" : "A";
		}
		// Returns the response body; an empty string is what the server returns on success.
		return WebTest.post(admin, TS, astrNV);
	}

	@BeforeClass
	public static void setUp() {
		// Read before overriding, so tearDown can tell an absent property (null) from a set one.
		strSchoolCode = System.getProperty("school_code");
		// Set before the login and every post below, and kept until tearDown.
		System.setProperty("school_code", "TSUNEISHI");
		admin = WebTest.loginAdmin();
		WebTest.post(admin, "/hr/HRInfoPersonalExtn/operateOnPersonalData", "iAction", "1", "emp_id", "C1-TS-EMP", "fname", "Toshi",
			"lname", "Sato", "doj", "04/01/2015");
		WebTest.post(admin, "/hr/HRTamiya/operateOnReviewPeriod", "iAction", "1", "rp_title", "C1-TS Period 2086",
			"date_fr", "01/01/2086", "date_to", "12/31/2086");
		// Finds the period by its title among valid rows, so the title has to be unique for
		// queryOne to return this period.
		strRP = WebTest.queryOne("select rp_index from hr_lhs_review_period where is_valid = 1 and rp_title = 'C1-TS Period 2086'");
	}

	@AfterClass
	public static void tearDown() {
		// System.setProperty throws on a null value, so a property that was absent is cleared
		// instead.
		if(strSchoolCode == null)
			System.clearProperty("school_code");
		else
			System.setProperty("school_code", strSchoolCode);
	}

	@Test
	public void operateOnPerfEvaluation() {
		assertEquals("", evaluate("1", "", "C1-TS-EMP", true, "12/15/2086", "A"));
		// The evaluate call returns only "", so the new evaluation's index is read from the
		// database for the later view, edit and delete steps.
		String strEval = WebTest.queryOne("select eval_index from hr_tsuneishi_perf_eval where is_valid = 1 and is_technical = 1 and rp_index = " + strRP);
		String strRow = "\n" + strRP + "\nC1-TS Period 2086\nL2\nL3\nL3\n";
		String strPoints = "9.0\n8.0\n7.0\n6.0\n5.0\n4.0\n3.0\n5.0\n5.0\n";
		String strRatings = "A\nA\nB\nA\nA\nB\nA\nA\nB\n";
		// The tenth point "5.0" and the tenth rating "A" (10 % 3 != 0) follow the nine shared
		// values, then the overall rating "A".
		assertEquals(strEval + strRow + "12/15/2086\n" + strPoints + "5.0\n" + strRatings + "A\nA\n",
			WebTest.post(admin, TS, "iAction", "4", "emp_id", "C1-TS-EMP", "is_technical", "1"));
		// A second create for the same employee and review period is refused even with a different
		// date and rating.
		assertEquals("Evaluation already created for employee for this review period.", evaluate("1", "", "C1-TS-EMP", true, "12/16/2086", "B"));
		assertEquals("", evaluate("2", strEval, "C1-TS-EMP", true, "12/20/2086", "B"));
		// After the edit only the date and the overall rating (now B) change, so the points,
		// ratings and levels were rewritten with the same values.
		assertEquals(strEval + strRow + "12/20/2086\n" + strPoints + "5.0\n" + strRatings + "A\nB\n",
			WebTest.post(admin, TS, "iAction", "3", "info_index", strEval, "emp_id", "C1-TS-EMP", "is_technical", "1"));
		//a non-technical evaluation : 9 factors, no 10th.
		assertEquals("", evaluate("1", "", "C1-TS-EMP", false, "12/15/2086", "C"));
		String strEval2 = WebTest.queryOne("select eval_index from hr_tsuneishi_perf_eval where is_valid = 1 and is_technical = 0 and rp_index = " + strRP);
		// contains is used because this list may hold rows other than this employee's. A
		// non-technical row shows "0.0" and "null" where a technical one has its tenth point and
		// rating.
		assertTrue(WebTest.post(admin, TS, "iAction", "4", "is_view", "1", "is_technical", "0").contains(
			strEval2 + strRow + "12/15/2086\n" + strPoints + "0.0\n" + strRatings + "null\nC\n"));
		// The review period cannot be deleted while evaluations refer to it.
		assertEquals("Cannot delete review period information. Review period information already in use.",
			WebTest.post(admin, "/hr/HRTamiya/operateOnReviewPeriod", "iAction", "0", "info_index", strRP));
		assertEquals("", WebTest.post(admin, TS, "iAction", "0", "info_index", strEval));
		// Only the technical evaluation is gone; the non-technical one created above stays.
		assertEquals("No result found.", WebTest.post(admin, TS, "iAction", "4", "emp_id", "C1-TS-EMP", "is_technical", "1"));
	}

	@Test
	public void errorsOfPerfEvaluation() {
		// An employee ID with no user record is rejected first.
		assertEquals("User does not exist or is invalidated.", evaluate("1", "", "C1-NOPE", true, "12/15/2086", "A"));
		assertEquals("Please enter date prepared in mm/dd/yyyy format.", evaluate("1", "", "C1-TS-EMP", true, "2086-12-15", "A"));
		assertEquals("Please provide overall rating.", evaluate("1", "", "C1-TS-EMP", true, "12/15/2086", ""));
		// Only factor_1 is sent, with no rating_1 and no overall_rating, and the reply is the
		// rating message for all 10 criteria.
		assertEquals("Please provide rating for all 10 criteria.", WebTest.post(admin, TS, "iAction", "1", "emp_id", "C1-TS-EMP",
			"is_technical", "1", "app_date", "12/15/2086", "rp_index", strRP, "current_level", "L2", "target_level", "L3",
			"actual_level", "L3", "factor_1", "9"));
		// A negative point value is refused with the points message, counted as 9 because
		// is_technical is 0.
		assertEquals("Please provide valid points for all 9 criteria.", WebTest.post(admin, TS, "iAction", "1", "emp_id", "C1-TS-EMP",
			"is_technical", "0", "app_date", "12/15/2086", "rp_index", strRP, "current_level", "L2", "target_level", "L3",
			"actual_level", "L3", "factor_1", "-1", "rating_1", "A"));
		// An edit (iAction 2) without info_index cannot find its row.
		assertEquals("Reference index is missing. Please try again.", WebTest.post(admin, TS, "iAction", "2", "emp_id", "C1-TS-EMP"));
	}
}
