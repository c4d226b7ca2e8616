/*
 * Drives the HR web endpoints for job descriptions, exit interviews and rehiring through an admin
 * HTTP session, and checks both the text each call returns and the database rows behind it. setUp
 * builds one office, one exit reason and one interviewer employee that every test reuses. Each
 * test then creates its own employees with distinct IDs, so no test relies on another having run.
 * Responses are newline-separated field lists compared whole, and separation, rehire and deletion
 * are also checked by logging in as the employee and expecting 200 or 401.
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

/** Area A2 : job descriptions (HRInfoJobDescription), exit interviews and rehiring (HRInfoExitInterview). */
public class A2JobDescExitTest {

	/**
	 * Admin session opened once in setUp; every post goes through it.
	 */
	static HttpClient client;
	/**
	 * Indexes shared by all tests: the office every employee joins, the exit reason list entry and
	 * the interviewer's user index.
	 */
	static String strOffice, strReason, strInterviewer;

	@BeforeClass
	public static void setUp() {
		client = WebTest.loginAdmin();
		// The office is found again by its code, since the create call's response is not kept.
		post("HRManageList/operateOnOffices", "iAction", "1", "office", "A2 JX Office", "head", "A2 Head", "code", "A2JXOFF");
		strOffice = queryOne("select d_index from department where d_code = 'A2JXOFF'");
		// The list add answers with the new entry's index; it is trimmed so it can be posted as
		// the reason and matched at the start of the exit interview view.
		strReason = post("HRManageList/operateOnList", "iAction", "1", "strTableName", "HR_PRELOAD_EXIT_INTV_REASON",
			"strFieldName", "EXIT_INTV_REASON", "strFieldValue", "A2 JX Better offer", "strInfoIndex", "",
			"strIndexName", "REASON_INDEX").trim();
		// Hana Ramos is posted as supervisor and interviewer, which is why "Ramos, Hana" shows up
		// in the exit and rehire results.
		strInterviewer = addEmployee("A2-JX-HR", "Hana", "Ramos");
	}

	static String post(String strPath, String... astrNV) {
		// Prefixes "/hr/" so callers pass only servlet and method, e.g.
		// "HRInfoJobDescription/searchJobDescription".
		return WebTest.post(client, "/hr/" + strPath, astrNV);
	}

	/**
	 * Every employee joins the shared office, so strOffice must be set before the first call; the
	 * user index is read back from user_table by ID number.
	 */
	static String addEmployee(String strID, String strFName, String strLName) {
		post("HRInfoPersonalExtn/operateOnPersonalData", "iAction", "1", "emp_id", strID, "fname", strFName, "lname", strLName,
			"doj", "01/01/2015", "d_index", strOffice);
		return queryOne("select user_index from user_table where id_number = '" + strID + "'");
	}

	/** the employee's own login (password = ID). */
	static int login(String strID) {
		// A fresh client keeps the admin session out of it: the status is 200 while the login
		// works and 401 once it is refused.
		return WebTest.send(WebTest.newClient(), "/login", "user_id", strID, "password", strID).statusCode();
	}

	@Test
	public void operateOnJobDescription() {
		String strUser = addEmployee("A2-JX-JD", "Jade", "Dizon");
		// iAction 1 adds; an empty response means success.
		assertEquals("", post("HRInfoJobDescription/operateOnJobDescription", "iAction", "1", "emp_id", "A2-JX-JD",
			"job_desc", "Files the A2 records"));
		// The new description's index is read from the table, since the add returns nothing.
		String strInfo = queryOne("select job_desc_index from hr_info_job_desc where user_index = " + strUser);
		// Listing by ID (iAction 4) gives index, user index, first, middle and last name, ID and
		// text; no middle name was posted, so it reads null.
		assertEquals(strInfo + "\n" + strUser + "\nJade\nnull\nDizon\nA2-JX-JD\nFiles the A2 records\n",
			post("HRInfoJobDescription/operateOnJobDescription", "iAction", "4", "emp_id_con", "A2-JX-JD"));
		// iAction 2 edits by info_index and replaces the text; iAction 3 then views the same
		// record by index.
		assertEquals("", post("HRInfoJobDescription/operateOnJobDescription", "iAction", "2", "info_index", strInfo,
			"emp_id", "A2-JX-JD", "job_desc", "Keeps the A2 files"));
		assertEquals(strInfo + "\n" + strUser + "\nJade\nnull\nDizon\nA2-JX-JD\nKeeps the A2 files\n",
			post("HRInfoJobDescription/operateOnJobDescription", "iAction", "3", "info_index", strInfo));
		// iAction 0 deletes; afterwards the list for that ID answers with a message instead of
		// fields.
		assertEquals("", post("HRInfoJobDescription/operateOnJobDescription", "iAction", "0", "info_index", strInfo));
		assertEquals("No result found.", post("HRInfoJobDescription/operateOnJobDescription", "iAction", "4",
			"emp_id_con", "A2-JX-JD"));
	}

	@Test
	public void searchJobDescription() {
		addEmployee("A2-JX-S1", "Sara", "Abad");
		addEmployee("A2-JX-S2", "Sid", "Bato");
		post("HRInfoJobDescription/operateOnJobDescription", "iAction", "1", "emp_id", "A2-JX-S1", "job_desc", "A2 teller");
		// S2 gets no description, which tells the two office searches apart.
		assertEquals("A2-JX-S1\nSara\nnull\nAbad\nnull\nnull\nnull\n" + strOffice + "\nA2 JX Office\nA2JXOFF\nA2 teller\n",
			post("HRInfoJobDescription/searchJobDescription", "emp_id", "A2-JX-S1"));
		//by office : with a job description, and without one.
		String strEncoded = post("HRInfoJobDescription/searchJobDescription", "search_dept", strOffice);
		// The default office search lists only employees that have a description: S1 is in it, S2
		// is not.
		assertTrue(strEncoded, strEncoded.contains("A2-JX-S1\nSara\n") && !strEncoded.contains("A2-JX-S2"));
		// With search_encoded 0 the result turns over: S2 appears with null for the description
		// and S1 is left out.
		String strNotEncoded = post("HRInfoJobDescription/searchJobDescription", "search_dept", strOffice, "search_encoded", "0");
		assertTrue(strNotEncoded, strNotEncoded.contains("A2-JX-S2\nSid\nnull\nBato\nnull\nnull\nnull\n" + strOffice +
			"\nA2 JX Office\nA2JXOFF\nnull\n") && !strNotEncoded.contains("A2-JX-S1"));
		// Searching by the ID of an employee without a description returns this exact message
		// text.
		assertEquals("No result foud.", post("HRInfoJobDescription/searchJobDescription", "emp_id", "A2-JX-S2"));
	}

	@Test
	public void operateOnExitInterview() {
		String strUser = addEmployee("A2-JX-EXIT", "Eva", "Luna");
		// A current service record is opened so the test can check that separation closes it.
		post("HRInfoServiceRecord/operateOnCurrentSR", "iAction", "1", "emp_id", "A2-JX-EXIT", "d_index", strOffice,
			"emp_type_index", "0", "status_index", "1", "supervisor", strInterviewer, "salary_grade", "0", "valid_fr", "01/01/2015");
		// Before separation the employee can still log in.
		assertEquals(200, login("A2-JX-EXIT"));
		// One interviewer row is posted: list_count 1 with its fields suffixed 0.
		assertEquals("", post("HRInfoExitInterview/operateOnExitInterview", "iAction", "1", "emp_id", "A2-JX-EXIT",
			"reason", strReason, "tender", "10/01/2020", "effective", "11/01/2020", "detail", "Leaving for an A2 offer",
			"list_count", "1", "supervisor0", strInterviewer, "date_interview0", "10/20/2020", "nature_separation", "1"));
		//separated : the login is refused, the service record is closed.
		assertEquals(401, login("A2-JX-EXIT"));
		// Both the login expiry and the service record end take the effective date 11/01/2020.
		assertEquals("2020-11-01", queryOne("select cast(expire_date as date) from login_info where user_index = " + strUser));
		assertEquals("2020-11-01", queryOne("select cast(validity_date_to as date) from hr_info_service_rcd where user_index = " + strUser));
		String strInfo = queryOne("select info_index from hr_info_resignation where user_index = " + strUser);
		// The list shows reason index and name, tender and effective dates, a null field, detail,
		// info index and the interviewers as [last, first, interview date, index].
		assertEquals(strReason + "\nA2 JX Better offer\n10/01/2020\n11/01/2020\nnull\nLeaving for an A2 offer\n" + strInfo +
			"\n[Ramos, Hana, 10/20/2020, " + strInterviewer + "]\n",
			post("HRInfoExitInterview/operateOnExitInterview", "iAction", "4", "emp_id", "A2-JX-EXIT"));

		// The edit omits the tender and interview dates, and the view below shows null for both,
		// so fields left out are cleared.
		assertEquals("", post("HRInfoExitInterview/operateOnExitInterview", "iAction", "2", "emp_id", "A2-JX-EXIT",
			"info_index", strInfo, "reason", strReason, "effective", "10/31/2020", "detail", "Edited", "list_count", "1",
			"supervisor0", strInterviewer));
		assertEquals(strReason + "\nA2 JX Better offer\nnull\n10/31/2020\nnull\nEdited\n" + strInfo +
			"\n[Ramos, Hana, null, " + strInterviewer + "]\n",
			post("HRInfoExitInterview/operateOnExitInterview", "iAction", "3", "emp_id", "A2-JX-EXIT", "info_index", strInfo));
		// The separation stays in force after the edit.
		assertEquals(401, login("A2-JX-EXIT"));

		//deleted : the login works again.
		assertEquals("", post("HRInfoExitInterview/operateOnExitInterview", "iAction", "0", "emp_id", "A2-JX-EXIT",
			"info_index", strInfo));
		assertEquals(200, login("A2-JX-EXIT"));
		// With no exit interview left, the list answers with an empty string.
		assertEquals("", post("HRInfoExitInterview/operateOnExitInterview", "iAction", "4", "emp_id", "A2-JX-EXIT"));
	}

	@Test
	public void operateOnRehire() {
		String strUser = addEmployee("A2-JX-BACK", "Rey", "Balik");
		// Separation with only reason and effective date, and no service record.
		post("HRInfoExitInterview/operateOnExitInterview", "iAction", "1", "emp_id", "A2-JX-BACK", "reason", strReason,
			"effective", "06/30/2020");
		assertEquals(401, login("A2-JX-BACK"));
		// iAction 5 lists separated employees as user index, ID, "last, first" and effective date.
		String strSeparated = post("HRInfoExitInterview/operateOnRehire", "iAction", "5");
		assertTrue(strSeparated, strSeparated.contains(strUser + "\nA2-JX-BACK\nBalik, Rey\n06/30/2020\n"));

		assertEquals("", post("HRInfoExitInterview/operateOnRehire", "iAction", "1", "emp_index", strUser, "date_rehire",
			"01/04/2021", "interviewer", strInterviewer, "notes", "A2 welcome back"));
		String strInfo = queryOne("select rehire_index from hr_info_rehire where user_index = " + strUser);
		String strAll = post("HRInfoExitInterview/operateOnRehire", "iAction", "4");
		// The fourth field is 0 here and turns 1 once the rehire is confirmed.
		assertTrue(strAll, strAll.contains(strUser + "\nBalik, Rey\n01/04/2021\n0\n" + strInterviewer + "\nRamos, Hana\n" +
			"A2 welcome back\n" + strInfo + "\n"));
		assertEquals("", post("HRInfoExitInterview/operateOnRehire", "iAction", "2", "info_index", strInfo, "emp_index", strUser,
			"date_rehire", "01/05/2021", "interviewer", strInterviewer, "notes", "A2 edited"));
		assertEquals(strUser + "\nBalik, Rey\n01/05/2021\n0\n" + strInterviewer + "\nRamos, Hana\nA2 edited\n" + strInfo + "\n",
			post("HRInfoExitInterview/operateOnRehire", "iAction", "3", "info_index", strInfo));
		// Still refused: adding and editing the rehire record does not restore the login; the
		// confirmation below does.
		assertEquals(401, login("A2-JX-BACK"));

		//confirmed : back at work, with the new date of employment.
		assertEquals("", post("HRInfoExitInterview/operateOnRehire", "iAction", "6", "info_index", strInfo, "emp_index", strUser,
			"date_rehire", "01/06/2021"));
		assertEquals(200, login("A2-JX-BACK"));
		// The employment date takes the date sent with the confirmation, 01/06/2021, not the
		// 01/05/2021 of the edit.
		assertEquals("2021-01-06", queryOne("select cast(doe as date) from info_faculty_basic where user_index = " + strUser));
		assertTrue(post("HRInfoExitInterview/operateOnRehire", "iAction", "3", "info_index", strInfo)
			.startsWith(strUser + "\nBalik, Rey\n01/06/2021\n1\n"));
		// Once confirmed, the employee no longer appears among the separated.
		assertFalse(post("HRInfoExitInterview/operateOnRehire", "iAction", "5").contains("A2-JX-BACK"));

		//cancelled.
		assertEquals("", post("HRInfoExitInterview/operateOnRehire", "iAction", "0", "info_index", strInfo));
		// iAction 0 removes the rehire record from the list.
		assertFalse(post("HRInfoExitInterview/operateOnRehire", "iAction", "4").contains("A2 edited"));
	}

	@Test
	public void jobDescExitErrors() {
		addEmployee("A2-JX-ERR", "Ed", "Mali");
		// Messages are compared as exact text, leading spaces included.
		assertEquals("Please provide job description.", post("HRInfoJobDescription/operateOnJobDescription", "iAction", "1",
			"emp_id", "A2-JX-ERR"));
		post("HRInfoJobDescription/operateOnJobDescription", "iAction", "1", "emp_id", "A2-JX-ERR", "job_desc", "A2 one");
		// A second add for the same employee is refused.
		assertEquals("Job description already exists for this employee.", post("HRInfoJobDescription/operateOnJobDescription",
			"iAction", "1", "emp_id", "A2-JX-ERR", "job_desc", "A2 two"));
		assertEquals("ID number does not exist or is invalidated.", post("HRInfoJobDescription/operateOnJobDescription",
			"iAction", "1", "emp_id", "A2-NOBODY", "job_desc", "A2 three"));
		assertEquals("Reference index is missing. Please try again.", post("HRInfoJobDescription/operateOnJobDescription",
			"iAction", "3"));
		// With the effective date present, the missing reason is what gets reported.
		assertEquals(" Please select main reason for leaving.", post("HRInfoExitInterview/operateOnExitInterview", "iAction", "1",
			"emp_id", "A2-JX-ERR", "effective", "01/01/2020"));
		// With the reason present, the missing effective date is reported.
		assertEquals(" Please set the effective date of separation", post("HRInfoExitInterview/operateOnExitInterview",
			"iAction", "1", "emp_id", "A2-JX-ERR", "reason", strReason));
		// Month 13 is answered with a message rather than failing the call.
		assertEquals(" Invalid date format for effective date ", post("HRInfoExitInterview/operateOnExitInterview",
			"iAction", "1", "emp_id", "A2-JX-ERR", "reason", strReason, "effective", "13/45/2020"));
		assertEquals("Employee has no profile.", post("HRInfoExitInterview/operateOnExitInterview", "iAction", "4",
			"emp_id", "A2-NOBODY"));
		// None of the refused exit interviews separated the employee: the login still works.
		assertEquals(200, login("A2-JX-ERR"));
		// Without emp_index the rehire cannot find the former employee.
		assertEquals(" Unable to get former employee information. Please try again", post("HRInfoExitInterview/operateOnRehire",
			"iAction", "1", "date_rehire", "01/01/2021"));
		// Confirmation (iAction 6) needs a rehire date.
		assertEquals(" Please set the rehire date", post("HRInfoExitInterview/operateOnRehire", "iAction", "6",
			"info_index", "1", "emp_index", "1"));
	}
}
