/*
 * Tests the review-period, question, category, evaluation, exit-interview, checklist and
 * notify-list jobs under LH by posting through WebTest and checking each newline-separated text
 * reply, where an empty reply means success and any other text is an error message. setUp logs the
 * admin in once and creates one office and one employment type. Their indexes, read back by SQL,
 * are shared by every employee that addEmp adds. Each test then builds its own fixtures under
 * distinct C1-LH names. A GreenMail SMTP server on a free local port receives the exit-interview
 * mail because setUp points the smtp.host and smtp.port system properties at it before any test
 * runs, and tearDown restores the earlier values.
 */
package jobs;

import static start.WebTest.queryOne;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.net.http.HttpClient;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.Date;

import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import start.WebTest;

/** Area C1 : the Lighthouse review periods, questions, self and performance evaluations, exit interview forms,
	checklists and the notify list (HRLighthouse). Exit interview mails go to a GreenMail SMTP server. */
public class C1LighthouseTest {

	static final String LH = "/hr/HRLighthouse/";
	/**
	 * Formatted once when the class loads, in the MM/dd/yyyy form the jobs use when they echo the
	 * current date in created-on fields. It is also used as both ends of a period that is open
	 * today.
	 */
	static final String TODAY = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
	static HttpClient admin;
	/**
	 * The smtp values saved here are the ones in force before setUp; null means the property was
	 * unset, and tearDown then clears it instead of setting it.
	 */
	static String strOffice, strType, strSmtpHost, strSmtpPort;
	static GreenMail greenMail;

	/**
	 * A method starting with "/" is posted as a full path, so the same helper reaches other areas
	 * such as HRInfoPersonalExtn; any other name is resolved under LH, so "operateOnReviewPeriod"
	 * becomes LH + "operateOnReviewPeriod".
	 */
	static String post(HttpClient client, String strMethod, String... astrNV) {
		return WebTest.post(client, strMethod.startsWith("/") ? strMethod : LH + strMethod, astrNV);
	}

	/** an employee of the C1 office (login = password = ID), under the supervisor (user index) when given. */
	static String addEmp(String strID, String strFName, String strLName, String strEmail, String strSupervisor) {
		// The reply to the personal-data insert is not checked; the user_index lookup below is
		// what proves the employee exists.
		post(admin, "/hr/HRInfoPersonalExtn/operateOnPersonalData", "iAction", "1", "emp_id", strID, "fname", strFName,
			"lname", strLName, "d_index", strOffice, "emp_type", strType, "doj", "03/10/2018", "email", strEmail);
		String strIndex = queryOne("select user_index from user_table where id_number = '" + strID + "'");
		// A null index means the employee was not created, and the failure message is the ID.
		assertTrue(strID, strIndex != null);
		// Tests that need a supervisor pass the supervisor's user index; the service record links
		// the two with a validity range covering the present, and the pending-evaluation jobs rely
		// on that link.
		if(strSupervisor != null)
			assertEquals("", post(admin, "/hr/HRInfoServiceRecord/operateOnServiceRecord", "iAction", "1", "emp_id", strID,
				"d_index", strOffice, "emp_type_index", strType, "status_index", "1", "supervisor", strSupervisor,
				"salary_grade", "1", "valid_fr", "01/01/2020", "valid_to", "12/31/2099"));
		return strIndex;
	}

	/**
	 * Creates with iAction 1 and expects an empty reply, then finds the index by title among valid
	 * rows, so each test uses a title of its own. Empty month and year are accepted and read back
	 * as null (see optionalFieldsLeftEmpty).
	 */
	static String addPeriod(String strTitle, String strFr, String strTo, String strMonth, String strYear) {
		assertEquals("", post(admin, "operateOnReviewPeriod", "iAction", "1", "rp_title", strTitle, "date_fr", strFr,
			"date_to", strTo, "r_month", strMonth, "r_year", strYear));
		return queryOne("select rp_index from hr_lhs_review_period where is_valid = 1 and rp_title = '" + strTitle + "'");
	}

	/**
	 * A null category makes a self-evaluation question (is_self_eval 1); any category makes a
	 * performance question (is_self_eval 0). strIsRating "1" marks questions whose answers need a
	 * rating.
	 */
	static String addQuestion(String strQuestion, String strOrder, String strCategory, String strIsRating) {
		assertEquals("", post(admin, "operateOnReviewQuestions", "iAction", "1", "question", strQuestion, "order_no", strOrder,
			"is_self_eval", strCategory == null ? "1" : "0", "category", strCategory, "is_rating", strIsRating));
		return queryOne("select ques_index from hr_lhs_review_ques where is_valid = 1 and question = '" + strQuestion + "'");
	}

	/**
	 * Sends a complete exit form with fixed answers for every question except Q1. strDOE is the
	 * date the length of stay is counted from, and an empty strQ1 gives "Please provide answer for
	 * Question #1".
	 */
	static String sendExitForm(HttpClient client, String strQ1) {
		return post(client, "sendExitIntvForm", "strDOE", "03/10/2018", "Q1", strQ1, "Q2_1", "Yes", "Q2_2", "Training",
			"Q3", "Team", "Q4", "Pay", "Q5", "Good", "Q5_RATING", "4", "Q6_1", "1", "Q6_2", "2", "Q6_3", "3", "Q6_4", "4",
			"Q6_5", "5", "Q6_6", "1", "Q6_7", "2", "Q6_8", "3", "Q6_9", "4", "Q7", "None", "Q8", "Maybe", "Q8_YESNO", "1");
	}

	@BeforeClass
	public static void setUp() throws Exception {
		// Logged in first because every later post in setUp and in the tests uses this client.
		admin = WebTest.loginAdmin();
		// The replies to the office and type inserts are not checked; if the rows already exist,
		// the queries below still find them by name.
		post(admin, "/hr/HRManageList/operateOnOffices", "iAction", "1", "office", "C1-LH Office", "head", "C1-LH Head", "code", "C1LH");
		strOffice = queryOne("select d_index from department where d_name = 'C1-LH Office'");
		post(admin, "/hr/HRManageList/operateOnEmploymentList", "iAction", "1", "emp_type", "C1-LH Clerk");
		strType = queryOne("select emp_type_index from hr_employment_type where emp_type_name = 'C1-LH Clerk'");
		//a local SMTP server for HRNotification.
		ServerSocket socket = new ServerSocket(0);
		// Port 0 lets the system pick a free port. The socket is closed before GreenMail binds it
		// so that the port is released for GreenMail.
		int iPort = socket.getLocalPort();
		socket.close();
		greenMail = new GreenMail(new ServerSetup(iPort, "127.0.0.1", "smtp"));
		greenMail.start();
		// Read before the overwrite below so that tearDown can restore them.
		strSmtpHost = System.getProperty("smtp.host");
		strSmtpPort = System.getProperty("smtp.port");
		System.setProperty("smtp.host", "127.0.0.1");
		System.setProperty("smtp.port", "" + iPort);
	}

	@AfterClass
	public static void tearDown() {
		// Stops the mail server, then restores or clears each property, leaving it as it was
		// before the class ran.
		greenMail.stop();
		if(strSmtpHost == null) System.clearProperty("smtp.host"); else System.setProperty("smtp.host", strSmtpHost);
		if(strSmtpPort == null) System.clearProperty("smtp.port"); else System.setProperty("smtp.port", strSmtpPort);
	}

	@Test
	public void operateOnReviewPeriod() {
		// iAction codes in these jobs: 1 creates, 2 edits, 3 views one row by info_index, 4 lists
		// all, 0 deletes.
		String strRP = addPeriod("C1-LH Period A", "01/01/1992", "01/31/1992", "1", "1992");
		// The same title with different dates is refused, so titles are unique among periods.
		assertEquals("Review period information already exists.", post(admin, "operateOnReviewPeriod", "iAction", "1",
			"rp_title", "C1-LH Period A", "date_fr", "01/01/1993", "date_to", "01/31/1993", "r_month", "1", "r_year", "1993"));
		// View fields in order: index, title, from, to, month, year, creator as "last, first",
		// created date.
		assertEquals(strRP + "\nC1-LH Period A\n01/01/1992\n01/31/1992\n1\n1992\nAdministrator, System\n" + TODAY + "\n",
			post(admin, "operateOnReviewPeriod", "iAction", "3", "info_index", strRP));
		assertEquals("", post(admin, "operateOnReviewPeriod", "iAction", "2", "info_index", strRP, "rp_title", "C1-LH Period B",
			"date_fr", "02/01/1992", "date_to", "02/29/1992", "r_month", "2", "r_year", "1992"));
		assertTrue(post(admin, "operateOnReviewPeriod", "iAction", "4").contains(strRP + "\nC1-LH Period B\n02/01/1992\n02/29/1992\n2\n1992\n"));
		assertEquals("", post(admin, "operateOnReviewPeriod", "iAction", "0", "info_index", strRP));
		// After deletion, viewing the same index gives "No result found." instead of an empty
		// reply.
		assertEquals("No result found.", post(admin, "operateOnReviewPeriod", "iAction", "3", "info_index", strRP));
	}

	@Test
	public void operateOnQuesCategory() {
		assertEquals("", post(admin, "operateOnQuesCategory", "iAction", "1", "category", "C1-LH Cat A", "order_no", "901"));
		String strCatg = queryOne("select catg_index from hr_lhs_ques_catg where category = 'C1-LH Cat A'");
		// Name and order number are each checked for uniqueness: the same name with a new order
		// number is refused, and so is a new name with a used order number.
		assertEquals("Category already exists.", post(admin, "operateOnQuesCategory", "iAction", "1", "category", "C1-LH Cat A", "order_no", "902"));
		assertEquals("Order No. already exists.", post(admin, "operateOnQuesCategory", "iAction", "1", "category", "C1-LH Cat X", "order_no", "901"));
		assertEquals("", post(admin, "operateOnQuesCategory", "iAction", "2", "info_index", strCatg, "category", "C1-LH Cat B", "order_no", "903"));
		assertEquals(strCatg + "\nC1-LH Cat B\n903\n", post(admin, "operateOnQuesCategory", "iAction", "3", "info_index", strCatg));
		assertTrue(post(admin, "operateOnQuesCategory", "iAction", "4").contains(strCatg + "\nC1-LH Cat B\n903\n"));
		//in use by a question : kept.
		String strQues = addQuestion("C1-LH Cat question", "1", strCatg, "1");
		// A category that a question still refers to cannot be deleted; removing the question
		// first lets the delete succeed.
		assertEquals("Cannot delete category. Category already in use.", post(admin, "operateOnQuesCategory", "iAction", "0", "info_index", strCatg));
		assertEquals("", post(admin, "operateOnReviewQuestions", "iAction", "0", "info_index", strQues));
		assertEquals("", post(admin, "operateOnQuesCategory", "iAction", "0", "info_index", strCatg));
		// Viewing a deleted category gives an empty reply, not the "No result found." that periods
		// give.
		assertEquals("", post(admin, "operateOnQuesCategory", "iAction", "3", "info_index", strCatg));
	}

	@Test
	public void operateOnReviewQuestions() {
		String strSelf = addQuestion("C1-LH Q self", "11", null, "0");
		assertEquals("Question already exists.", post(admin, "operateOnReviewQuestions", "iAction", "1", "question", "C1-LH Q self", "order_no", "12"));
		// Order numbers are unique among questions, as are the question texts.
		assertEquals("Order number already exists.", post(admin, "operateOnReviewQuestions", "iAction", "1", "question", "C1-LH Q other", "order_no", "11"));
		assertEquals("", post(admin, "operateOnReviewQuestions", "iAction", "2", "info_index", strSelf, "question", "C1-LH Q self edited",
			"order_no", "13", "is_self_eval", "1"));
		// View fields: index, question, is_self_eval 1, order 13, is_rating 0 (not sent in the
		// edit), then category index and name, both null for a self-evaluation question.
		assertEquals(strSelf + "\nC1-LH Q self edited\n1\n13\n0\nnull\nnull\n", post(admin, "operateOnReviewQuestions", "iAction", "3", "info_index", strSelf));
		post(admin, "operateOnQuesCategory", "iAction", "1", "category", "C1-LH Cat Q", "order_no", "904");
		String strCatg = queryOne("select catg_index from hr_lhs_ques_catg where category = 'C1-LH Cat Q'");
		String strPerf = addQuestion("C1-LH Q perf", "1", strCatg, "1");
		// The list is filtered by is_self_eval: the performance question appears with 0, order 1,
		// is_rating 1 and its category index and name, and the self filter below leaves it out.
		assertTrue(post(admin, "operateOnReviewQuestions", "iAction", "4", "is_self_eval", "0").contains(
			strPerf + "\nC1-LH Q perf\n0\n1\n1\n" + strCatg + "\nC1-LH Cat Q\n"));
		assertFalse(post(admin, "operateOnReviewQuestions", "iAction", "4", "is_self_eval", "1").contains("C1-LH Q perf"));
		assertEquals("", post(admin, "operateOnReviewQuestions", "iAction", "0", "info_index", strSelf));
		assertEquals("", post(admin, "operateOnReviewQuestions", "iAction", "3", "info_index", strSelf));
	}

	@Test
	public void selfEvaluation() {
		// Counts the periods open today before one is added; the period below is open only today,
		// so the count rises by exactly one.
		int iOpen = Integer.parseInt(post(admin, "getNumberOfSelfEvaluations"));
		String strRP = addPeriod("C1-LH Self Period", TODAY, TODAY, "6", "2024");
		try {
			assertEquals("" + (iOpen + 1), post(admin, "getNumberOfSelfEvaluations"));
			String strQ1 = addQuestion("C1-LH What did you achieve?", "21", null, "0");
			String strQ2 = addQuestion("C1-LH What will you improve?", "22", null, "0");
			String strEmp = addEmp("C1-LH-SE", "Selma", "Evans", null, null);
			HttpClient emp = WebTest.login("C1-LH-SE", "C1-LH-SE");
			// The first call creates the employee's self-evaluation record for the period, and the
			// second call returns the same index, so repeated calls reuse one record per employee
			// and period.
			String strSEMI = post(emp, "getSelfEvalMainIndex", "rp_index", strRP);
			assertEquals(strSEMI, post(emp, "getSelfEvalMainIndex", "rp_index", strRP));
			assertTrue(post(emp, "getAllRPInformation").contains(strRP + "\nC1-LH Self Period\n" + TODAY + "\n" + TODAY + "\n6\n2024\n0\nnull\n"));
			// ques_count is one more than the number of answers sent: 3 here for answer_1 and
			// answer_2, just as 2 stands for one answer and 4 for three in performanceEvaluation.
			assertEquals("true", post(emp, "updateSelfEvaluationAnswers", "strSelfEvalMainIndex", strSEMI, "ques_count", "3",
				"answer_1", "Closed 40 tickets", "ques_index_1", strQ1, "answer_2", "Write docs", "ques_index_2", strQ2));
			// With only SEMI given, the reply opens with a null category line, followed by one
			// bracketed list of index, question, answer and 0 for each self question.
			String strAll = post(emp, "getAllQuestions", "SEMI", strSEMI, "PEMI", "");
			assertTrue(strAll, strAll.startsWith("null\n["));
			assertTrue(strAll, strAll.contains(strQ1 + ", C1-LH What did you achieve?, Closed 40 tickets, 0, " + strQ2 +
				", C1-LH What will you improve?, Write docs, 0"));
			// Details fields: user index, first name, middle name (null here), last name, date
			// answered.
			assertEquals(strEmp + "\nSelma\nnull\nEvans\n" + TODAY + "\n", post(admin, "getEmpSelfEvaluationDetails", "strSelfEvalMainIndex", strSEMI));
			// A question that already has stored answers cannot be deleted.
			assertEquals("Cannot delete question. Question information already in use.",
				post(admin, "operateOnReviewQuestions", "iAction", "0", "info_index", strQ1));
		}
		finally {//the period no longer open today (other areas check periods for conflicting dates).
			post(admin, "operateOnReviewPeriod", "iAction", "2", "info_index", strRP, "rp_title", "C1-LH Self Period",
				"date_fr", "06/01/1994", "date_to", "06/30/1994", "r_month", "6", "r_year", "1994");
		}
	}

	@Test
	public void performanceEvaluation() {
		// The supervisor is added first because the employee's service record needs the
		// supervisor's user index.
		String strSup = addEmp("C1-LH-PS", "Paula", "Sup", null, null);
		String strEmp = addEmp("C1-LH-PE", "Pete", "Emp", null, strSup);
		// The period lies in the past, so it does not touch the open-today count that
		// selfEvaluation checks.
		String strRP = addPeriod("C1-LH Perf Period", "01/01/1991", "01/31/1991", "1", "1991");
		post(admin, "operateOnQuesCategory", "iAction", "1", "category", "C1-LH Teamwork", "order_no", "911");
		post(admin, "operateOnQuesCategory", "iAction", "1", "category", "C1-LH Quality", "order_no", "912");
		String strCat1 = queryOne("select catg_index from hr_lhs_ques_catg where category = 'C1-LH Teamwork'");
		String strCat2 = queryOne("select catg_index from hr_lhs_ques_catg where category = 'C1-LH Quality'");
		// Teamwork holds one rated and one unrated question, Quality holds one rated question, and
		// the last question is a self question with no category.
		String strQA = addQuestion("C1-LH Works with others", "1", strCat1, "1");
		String strQB = addQuestion("C1-LH Teamwork comments", "2", strCat1, "0");
		String strQC = addQuestion("C1-LH Accuracy", "1", strCat2, "1");
		String strQS = addQuestion("C1-LH Perf self question", "31", null, "0");
		//the rating scale is kept outside this code.
		WebTest.executeSQL("insert into hr_lhs_review_point (point_name) select P from (values (1, 'Poor'), (2, 'Fair'), " +
			"(3, 'Good'), (4, 'Very Good'), (5, 'Excellent')) as V(N, P) where not exists (select * from hr_lhs_review_point) order by N");
		//the employee's self evaluation.
		HttpClient emp = WebTest.login("C1-LH-PE", "C1-LH-PE");
		// Answered by the employee before the supervisor starts, so the performance evaluation can
		// be linked back to it (see getCorrespondingSEMI).
		String strSEMI = post(emp, "getSelfEvalMainIndex", "rp_index", strRP);
		assertEquals("true", post(emp, "updateSelfEvaluationAnswers", "strSelfEvalMainIndex", strSEMI, "ques_count", "2",
			"answer_1", "Shipped release", "ques_index_1", strQS));

		//the supervisor reviews and rates it.
		HttpClient sup = WebTest.login("C1-LH-PS", "C1-LH-PS");
		// The employee appears in the supervisor's pending list through the service record; each
		// entry gives the user index, "last, first", and then the period fields.
		assertTrue(post(sup, "getPendingPerformanceEvaluations").contains(strEmp + "\nEmp, Pete\n" + strRP +
			"\nC1-LH Perf Period\n01/01/1991\n01/31/1991\n1\n1991\n"));
		// Like getSelfEvalMainIndex, repeated calls for the same period and employee return one
		// index.
		String strPEMI = post(sup, "getPerfEvalMainIndex", "rp_index", strRP, "emp_evaluated", strEmp);
		assertEquals(strPEMI, post(sup, "getPerfEvalMainIndex", "rp_index", strRP, "emp_evaluated", strEmp));
		String strRatings = post(sup, "getRatings");
		// The point names come from hr_lhs_review_point, filled above only if it was empty.
		assertTrue(strRatings, strRatings.contains("\nVery Good\n") && strRatings.contains("\nExcellent\n"));
		// False until the supervisor submits with bolIsReview true.
		assertEquals("false", post(sup, "isSelfEvalMainReviewd", "perf_eval_main_index", strPEMI));
		// Four as ques_count stands for three answers; a rating_n is sent only where is_rating_n
		// is 1, and the unrated answer is then read back with a null rating.
		assertEquals("true", post(sup, "updatePerformanceEvaluationAnswers", "strPerfEvalMainIndex", strPEMI, "bolIsReview", "true",
			"ques_count", "4", "answer_1", "Helps peers", "ques_index_1", strQA, "is_rating_1", "1", "rating_1", "4",
			"answer_2", "Leads stand-ups", "ques_index_2", strQB, "is_rating_2", "0",
			"answer_3", "Few errors", "ques_index_3", strQC, "is_rating_3", "1", "rating_3", "5"));
		// With PEMI given, the reply groups answers by category: a category-name line, then a
		// bracketed list of index, question, answer, is_rating and rating for each question.
		String strAll = post(sup, "getAllQuestions", "SEMI", "", "PEMI", strPEMI);
		assertTrue(strAll, strAll.contains("C1-LH Teamwork\n[" + strQA + ", C1-LH Works with others, Helps peers, 1, 4, " +
			strQB + ", C1-LH Teamwork comments, Leads stand-ups, 0, null]\n"));
		assertTrue(strAll, strAll.contains("C1-LH Quality\n[" + strQC + ", C1-LH Accuracy, Few errors, 1, 5]\n"));
		// The reviewed submission has now marked the evaluation as reviewed, moved it to the
		// finalized list and removed it from the pending list.
		assertEquals("true", post(sup, "isSelfEvalMainReviewd", "perf_eval_main_index", strPEMI));
		assertEquals(strSEMI, post(sup, "getCorrespondingSEMI", "strPEMI", strPEMI));
		// Fields: employee "last, first", evaluation date, period from and to, supervisor "last,
		// first".
		assertEquals("Emp, Pete\n" + TODAY + "\n01/01/1991\n01/31/1991\nSup, Paula\n", post(emp, "getEmpEvaluatedInfo", "strPerfEvalMainIndex", strPEMI));
		assertEquals(strPEMI + "\nC1-LH Perf Period\n01/01/1991\n01/31/1991\nEmp, Pete\n", post(sup, "getSupervisorFinalizedEvaluations"));
		// Only the evaluated employee may view the page; the admin is refused.
		assertEquals("true", post(emp, "isAllowedToViewPage", "strPEMI", strPEMI));
		assertEquals("false", post(admin, "isAllowedToViewPage", "strPEMI", strPEMI));
		assertFalse(post(sup, "getPendingPerformanceEvaluations").contains("Emp, Pete"));
		//HR's search : with the self evaluation (3 answers given) and the employees without one.
		assertEquals(strRP + "\n" + strSEMI + "\n" + strPEMI + "\nC1-LH-PE\nPete\nnull\nEmp\nnull\nC1-LH Office\n1\n" + strSup + "\n" +
			strEmp + "\n3\n", post(admin, "searchEmployeePerformance", "rp_index", strRP, "with_self_eval", "1"));
		// The supervisor, searched by ID, has no evaluations in the period, so the three leading
		// indexes are null and the trailing count is 0.
		assertEquals("null\nnull\nnull\nC1-LH-PS\nPaula\nnull\nSup\nnull\nC1-LH Office\n0\nnull\n" + strSup + "\n0\n",
			post(admin, "searchEmployeePerformance", "rp_index", strRP, "user_index", "C1-LH-PS"));
		// A period that evaluations refer to cannot be deleted, so this period stays valid after
		// the test.
		assertEquals("Cannot delete review period information. Review period information already in use.",
			post(admin, "operateOnReviewPeriod", "iAction", "0", "info_index", strRP));
		//unfinalized : pending again.
		assertEquals("true", post(sup, "unfinalizeSelfEval", "strSEMI", strSEMI));
		// This job also accepts self_eval_main_index instead of perf_eval_main_index; after
		// unfinalizing, it answers false again.
		assertEquals("false", post(sup, "isSelfEvalMainReviewd", "self_eval_main_index", strSEMI));
		assertTrue(post(sup, "getPendingPerformanceEvaluations").contains(strEmp + "\nEmp, Pete\n"));
	}

	@Test
	public void exitInterviewForm() throws Exception {
		addEmp("C1-LH-HR", "Hana", "Rivera", "hr@c1.test", null);
		String strEmp = addEmp("C1-LH-EX", "Exequiel", "Tan", null, null);
		// The notify target number is repeated in the key name (notify_target 3, user_index_3),
		// and the value is the user's ID, not the index.
		assertEquals("", post(admin, "operateOnExitIntvNotifyList", "iAction", "2", "notify_target", "3", "user_index_3", "C1-LH-HR"));
		HttpClient emp = WebTest.login("C1-LH-EX", "C1-LH-EX");
		assertEquals("true", post(emp, "hasNotSentExitIntvForm", "strUserIndex", strEmp));
		// Only month starts are compared, so the day of entry is ignored: entry in March of year Y
		// with July of Y+2 as the current month gives 2 years and 4 months.
		Period pStay = Period.between(LocalDate.of(2018, 3, 1), LocalDate.now().withDayOfMonth(1));
		assertEquals(pStay.getYears() + "\n" + pStay.getMonths() + "\n", post(emp, "computeLengthOfStay", "strDOE", "03/10/2018"));
		assertEquals("true", sendExitForm(emp, "Better offer"));
		//the notify list is mailed.
		MimeMessage msgFound = null;
		// The mail can arrive after the reply, so received messages are polled up to 50 times, 100
		// ms apart (about 5 s), and the loop stops at the first body that names the employee.
		for(int i = 0; i < 50 && msgFound == null; ++i) {
			MimeMessage[] aMsgs = greenMail.getReceivedMessages();
			for(int j = 0; j < aMsgs.length; ++j)
				if(GreenMailUtil.getBody(aMsgs[j]).contains("Exequiel"))
					msgFound = aMsgs[j];
			Thread.sleep(100);
		}
		assertTrue("no mail", msgFound != null);
		// The recipient is the email of the user put on the notify list above.
		assertEquals("hr@c1.test", msgFound.getAllRecipients()[0].toString());
		assertEquals("Employee Exit Interview", msgFound.getSubject());
		// The body is trimmed and its CRLF pairs removed because SMTP mail text uses CRLF line
		// breaks.
		assertEquals("Employee Exit Interview was submitted by Exequiel today, " + TODAY +
			". Please update his/her exit interview checklist. Thank You.", GreenMailUtil.getBody(msgFound).trim().replace("\r\n", ""));
		assertEquals("false", post(emp, "hasNotSentExitIntvForm", "strUserIndex", strEmp));
		// Only one exit form is accepted per employee.
		assertEquals("Exit Interview Form already submitted.", sendExitForm(emp, "Again"));

		//HR reviews it.
		String strExit = post(admin, "getExitIntvIndex", "strUserIndex", strEmp);
		assertTrue(post(admin, "getPendingExitIntvFormInfo").contains(strExit + "\n" + strEmp + "\nTan, Exequiel\nnull\nC1-LH Office\n" + TODAY + "\n"));
		// View fields: name, type, a null field, office, stay years and months, submit date, then
		// the answers in form order; Q5_RATING comes back as 4.0.
		assertEquals("Tan, Exequiel\nC1-LH Clerk\nnull\nC1-LH Office\n" + pStay.getYears() + "\n" + pStay.getMonths() + "\n" + TODAY +
			"\nBetter offer\nYes\nTraining\nTeam\nPay\nGood\n4.0\n1\n2\n3\n4\n5\n1\n2\n3\n4\nNone\nMaybe\n1\n",
			post(admin, "operateOnExitInterviewData", "iAction", "4", "exit_intv_index", strExit));
		assertEquals("false", post(admin, "isExitInterviewDataCompleted", "strExitIntvIndex", strExit));
		// Until HR finalizes, the status is 0 and both HR fields show the not-yet-reviewed text.
		assertEquals("0\n(Exit Interview Form Not Yet Reviewed)\n(Exit Interview Form Not Yet Reviewed)\n",
			post(admin, "getExitIntvHRDetails", "strExitIntvIndex", strExit));
		// Remarks are required when finalizing.
		assertEquals("Please provide remarks.", post(admin, "operateOnExitInterviewData", "iAction", "2", "exit_intv_index", strExit, "is_rehirable", "1"));
		assertEquals("", post(admin, "operateOnExitInterviewData", "iAction", "2", "exit_intv_index", strExit, "is_rehirable", "1", "remarks", "Good standing"));
		// Once finalized, further edits are refused.
		assertEquals("Exit Interview already finalized.", post(admin, "operateOnExitInterviewData", "iAction", "2",
			"exit_intv_index", strExit, "is_rehirable", "0", "remarks", "Again"));
		assertEquals("true", post(admin, "isExitInterviewDataCompleted", "strExitIntvIndex", strExit));
		assertEquals("1\n1\nGood standing\n", post(admin, "getExitIntvHRDetails", "strExitIntvIndex", strExit));
		String strAdmin = queryOne("select user_index from user_table where id_number = 'admin'");
		// Searched by ID; the last field is the user index of the admin who finalized the form.
		assertEquals(strExit + "\nC1-LH Clerk\nnull\nC1-LH Office\n" + TODAY + "\n" + strAdmin + "\n",
			post(admin, "getEmpExitIntvForms", "user_index", "C1-LH-EX"));
		assertFalse(post(admin, "getPendingExitIntvFormInfo").contains("Tan, Exequiel"));
	}

	@Test
	public void optionalFieldsLeftEmpty() {
		//a review period without review month and year.
		String strRP = addPeriod("C1-LH Period No Month", "01/01/1989", "01/31/1989", "", "");
		// Empty month and year are stored as null.
		assertEquals(strRP + "\nC1-LH Period No Month\n01/01/1989\n01/31/1989\nnull\nnull\nAdministrator, System\n" + TODAY + "\n",
			post(admin, "operateOnReviewPeriod", "iAction", "3", "info_index", strRP));
		//an exit form without the ratings, choices and yes/no; finalized without rehirable checked.
		String strEmp = addEmp("C1-LH-EO", "Olga", "Ong", null, null);
		// The form omits Q5_RATING, every Q6_n and Q8_YESNO and is still accepted.
		assertEquals("true", post(WebTest.login("C1-LH-EO", "C1-LH-EO"), "sendExitIntvForm", "strDOE", "03/10/2018", "Q1", "Family",
			"Q2_1", "No", "Q2_2", "None", "Q3", "Team", "Q4", "Pay", "Q5", "Good", "Q7", "None", "Q8", "No"));
		String strExit = post(admin, "getExitIntvIndex", "strUserIndex", strEmp);
		assertEquals("", post(admin, "operateOnExitInterviewData", "iAction", "2", "exit_intv_index", strExit, "remarks", "Left"));
		// Without is_rehirable, the flag is stored as 0, while status and remarks are saved as
		// usual.
		assertEquals("1\n0\nLeft\n", post(admin, "getExitIntvHRDetails", "strExitIntvIndex", strExit));
	}

	@Test
	public void evaluationOfEmployeeWithoutSupervisor() {
		String strEmp = addEmp("C1-LH-NS", "Nico", "Solo", null, null);
		String strRP = addPeriod("C1-LH No Sup Period", "01/01/1988", "01/31/1988", "1", "1988");
		// Without a supervisor, the admin can still create the performance evaluation record.
		String strPEMI = post(admin, "getPerfEvalMainIndex", "rp_index", strRP, "emp_evaluated", strEmp);
		// queryOne by rp_index confirms that the new period has this record.
		assertEquals(strPEMI, queryOne("select perf_eval_main_index from hr_lhs_perf_eval_main where rp_index = " + strRP));
		assertEquals(strPEMI, post(admin, "getPerfEvalMainIndex", "rp_index", strRP, "emp_evaluated", strEmp));
	}

	@Test
	public void exitIntvChecklist() {
		String strEmp = addEmp("C1-LH-CL", "Cleo", "Lim", null, null);
		assertEquals("true", sendExitForm(WebTest.login("C1-LH-CL", "C1-LH-CL"), "Moving away"));
		// Sending the form created the checklist, so its index exists from this point on.
		String strCL = post(admin, "getChecklistIndex", "strUserIndex", strEmp);
		assertEquals("Pending", post(admin, "getChecklistStatus", "strUserIndex", strEmp));
		assertTrue(post(admin, "getPendingEmployeeLeavingChecklist").contains(strCL + "\n" + strEmp + "\nLim, Cleo\nnull\nC1-LH Office\n" + TODAY + "\n"));
		// Every item is set to 1 except the last, manager3, at 0; the array is reused below with
		// only that value changed.
		String[] astrAll = {"iAction", "2", "checklist_index", strCL, "sys_adm1", "1", "sys_adm2", "1", "sys_adm_comment", "Account closed",
			"hr1", "1", "hr2", "1", "hr3", "1", "finance1", "1", "admin1", "1", "admin2", "1", "manager1", "1", "manager2", "1",
			"manager_comment", "Cleared", "manager3", "0"};
		//one item left : still pending.
		assertEquals("", post(admin, "operateOnExitIntvChecklist", astrAll));
		assertEquals("false", post(admin, "isChecklistComplete", "strChecklistIndex", strCL));
		assertEquals("Pending", post(admin, "getChecklistStatus", "strUserIndex", strEmp));
		astrAll[astrAll.length - 1] = "1";
		assertEquals("", post(admin, "operateOnExitIntvChecklist", astrAll));
		assertEquals("true", post(admin, "isChecklistComplete", "strChecklistIndex", strCL));
		assertEquals("Complete", post(admin, "getChecklistStatus", "strUserIndex", strEmp));
		// Once the checklist is complete, getChecklistIndex answers "null", while the checklist
		// can still be checked and viewed by its index.
		assertEquals("null", post(admin, "getChecklistIndex", "strUserIndex", strEmp));
		// Items and comments that were never sent read back as null.
		assertEquals("Lim, Cleo\nC1-LH Office\n" + TODAY + "\n1\n1\nAccount closed\n1\n1\n1\nnull\n1\nnull\n1\n1\nnull\n1\n1\n1\nCleared\n",
			post(admin, "operateOnExitIntvChecklist", "iAction", "4", "checklist_index", strCL));
		assertFalse(post(admin, "getPendingEmployeeLeavingChecklist").contains("Lim, Cleo"));
	}

	@Test
	public void operateOnExitIntvNotifyList() {
		String strNT = addEmp("C1-LH-NT", "Nora", "Tuazon", null, null);
		String strOther = addEmp("C1-LH-NX", "Noel", "Xu", null, null);
		assertEquals("", post(admin, "operateOnExitIntvNotifyList", "iAction", "2", "notify_target", "2", "user_index_2", "C1-LH-NT"));
		// Each list row gives the target, user index, ID and "last, first".
		assertTrue(post(admin, "operateOnExitIntvNotifyList", "iAction", "4").contains("2\n" + strNT + "\nC1-LH-NT\nTuazon, Nora\n"));
		assertEquals("true", post(admin, "isOnNotifyList", "strUserIndex", strNT, "iNotifyTarget", "2"));
		// Membership is checked per target: the same user is on target 2 but not on target 1.
		assertEquals("false", post(admin, "isOnNotifyList", "strUserIndex", strNT, "iNotifyTarget", "1"));
		// True for a user on the list under any target shown here, and false for one never added.
		assertEquals("true", post(admin, "isPartOfNotifyChecklist", "strUserIndex", strNT));
		assertEquals("false", post(admin, "isPartOfNotifyChecklist", "strUserIndex", strOther));
	}

	@Test
	public void errorsOfSettings() {
		assertEquals("Please provide title.", post(admin, "operateOnReviewPeriod", "iAction", "1", "date_fr", "01/01/1995", "date_to", "01/31/1995"));
		assertEquals("Please enter period open from date in mm/dd/yyyy format.", post(admin, "operateOnReviewPeriod", "iAction", "1",
			"rp_title", "C1-LH Bad", "date_fr", "13/45/1995", "date_to", "01/31/1995"));
		assertEquals("Reference index is missing. Please try again.", post(admin, "operateOnReviewPeriod", "iAction", "2", "rp_title", "C1-LH Bad"));
		assertEquals("Please provide question.", post(admin, "operateOnReviewQuestions", "iAction", "1", "order_no", "1"));
		// With is_self_eval 0, a question needs a category.
		assertEquals("Please provide category.", post(admin, "operateOnReviewQuestions", "iAction", "1", "question", "C1-LH Bad", "is_self_eval", "0", "order_no", "1"));
		// Order number 0 is rejected.
		assertEquals("Please provide valid order no.", post(admin, "operateOnReviewQuestions", "iAction", "1", "question", "C1-LH Bad", "order_no", "0"));
		assertEquals("Please provide category name.", post(admin, "operateOnQuesCategory", "iAction", "1", "order_no", "1"));
		assertEquals("Error in passing notification target.", post(admin, "operateOnExitIntvNotifyList", "iAction", "2"));
		assertEquals("User does not exist or is invalidated.", post(admin, "operateOnExitIntvNotifyList", "iAction", "2",
			"notify_target", "4", "user_index_4", "C1-NOPE"));
	}

	@Test
	public void errorsOfEvaluationsAndExitForms() {
		// ques_count 2 expects answer_1, which is missing.
		assertEquals("Please answer all the questions.", post(admin, "updateSelfEvaluationAnswers", "strSelfEvalMainIndex", "1", "ques_count", "2"));
		// is_rating_1 is 1 but rating_1 is missing.
		assertEquals("Please rate all employee evaluation question that needs rating.", post(admin, "updatePerformanceEvaluationAnswers",
			"strPerfEvalMainIndex", "1", "bolIsReview", "false", "ques_count", "2", "answer_1", "x", "is_rating_1", "1"));
		assertEquals("Error in passing employee index.", post(admin, "getPerfEvalMainIndex", "rp_index", "1"));
		assertEquals("No Review Period Selected.", post(admin, "searchEmployeePerformance"));
		assertEquals("Employee ID C1-NOPE does not exist or is inactive.", post(admin, "searchEmployeePerformance", "rp_index", "1", "user_index", "C1-NOPE"));
		assertEquals("Employee does not exist or is invalidated.", post(admin, "getEmpExitIntvForms", "user_index", "C1-NOPE"));
		assertEquals("Please provide answer for Question #1", sendExitForm(admin, ""));
		assertEquals("Reference index is missing. Please try again.", post(admin, "operateOnExitInterviewData", "iAction", "4"));
		assertEquals("Checklist index not found.", post(admin, "operateOnExitIntvChecklist", "iAction", "4"));
	}
}
