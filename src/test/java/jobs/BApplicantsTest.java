/*
 * Drives the HR web endpoints over HTTP as an administrator and checks their plain-text answers.
 * It covers applicants from application through evaluation and hiring, applicant search, hiring
 * batches and manpower requests. A one-time login stores the shared client and creates the
 * employment type that most applicants are filed under, and every helper posts through that
 * client. Answers are newline-separated fields, split into arrays so tests can compare chosen
 * positions, while queryOne reads indexes from the database that the answers do not carry. Most
 * tests create a record, read it back, edit it, view it again and delete it, then check the
 * not-found message.
 */
package jobs;

import static start.WebTest.queryOne;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpClient;

import org.junit.BeforeClass;
import org.junit.Test;

import start.WebTest;

/** Area B : applicants (application, personal data, references, evaluations, hiring), applicant search, hiring
	batches and manpower requests. IDs and names start with B. */
public class BApplicantsTest {

	/**
	 * Logged-in administrator session shared by every helper and test. It is set once before any
	 * test runs, so requests act as the admin unless a test logs in its own client.
	 */
	static HttpClient client;
	/**
	 * Holds the database index of the position, not its name, and stays null until login has run.
	 */
	static String strPosition = null;//HR_EMPLOYMENT_TYPE of the applicants
	/**
	 * Single endpoint for creating, editing, viewing and deleting applications; the iAction field
	 * picks the operation.
	 */
	static final String APPL = "HRApplNew/operateOnApplication";
	/**
	 * Path prefix only; each call appends the action name after the slash.
	 */
	static final String EVAL = "HRApplApplicationEval/";

	/**
	 * Runs once before all tests. The position is created through the web endpoint, and its index
	 * is then read back by name from the table because the create answer is not used; apply and
	 * hire both send that index.
	 */
	@BeforeClass
	public static void login() {
		client = WebTest.loginAdmin();
		post("HRManageList/operateOnEmploymentList", "iAction", "1", "emp_type", "B Clerk Position", "emp_type_catg", "1");
		strPosition = queryOne("select emp_type_index from hr_employment_type where emp_type_name = 'B Clerk Position'");
	}

	/**
	 * Prefixes every path with /hr/ and passes the name/value pairs in order, so astrNV must
	 * alternate names and values.
	 */
	static String post(String strPath, String... astrNV) {
		return WebTest.post(client, "/hr/" + strPath, astrNV);
	}

	/**
	 * The -1 limit keeps trailing empty strings. An answer of "a\nb\n" gives three elements with
	 * the last one empty, which is why the row counts in the search tests come out one higher than
	 * the field count.
	 */
	static String[] lines(String strOut) {
		return strOut.split("\n", -1);
	}

	/** a new application; returns the view (line 0 the applicant ID, line 10 the applicant index). */
	static String[] apply(String strFName, String strLName) {
		// All applications made here share the same contact details and position, so only the
		// names tell them apart.
		return lines(post(APPL, "iAction", "1", "fname", strFName, "lname", strLName, "tel_no", "555-0101", "email", "b@b.test",
			"emp_type", strPosition, "yrs", "2", "months", "3", "doa", "11/02/2026"));
	}

	/**
	 * Creates an employee with just an ID and names. The answer is ignored, so callers find the
	 * new user through uIndex.
	 */
	static void addEmp(String strID, String strFName, String strLName) {
		post("HRInfoPersonalExtn/operateOnPersonalData", "iAction", "1", "emp_id", strID, "fname", strFName, "lname", strLName);
	}

	/**
	 * Looks up the internal user index for an ID number; it is used where answers or tables store
	 * that index rather than the ID itself.
	 */
	static String uIndex(String strID) {
		return queryOne("select user_index from user_table where id_number = '" + strID + "'");
	}

	/**
	 * Records an interview result first because conversion depends on it: with result 0 the
	 * conversion answer is the rejection message, and with 1 it succeeds. Names and other personal
	 * fields are fixed, so every employee made here gets the same name and only the IDs vary. On
	 * success the answer is true followed by the ID.
	 */
	static String hire(String strApplID, String strEmpID, String strIntvResult) {
		post(EVAL + "operateOnInterviewResult", "iAction", "1", "appl_id", strApplID, "evaluated_by", "admin", "evaluation_date",
			"11/07/2026", "intv_rate", "90", "intv_result", strIntvResult);
		return post(EVAL + "convertApplicantToEmployee", "appl_id", strApplID, "employee_id", strEmpID, "fname", "Hana", "lname", "Bautista",
			"dob", "02/03/1990", "doj", "12/01/2026", "tel_no", "555-0102", "address", "B Street", "emp_type", strPosition,
			"emp_status", "1", "c_index", "1", "gender", "1");
	}

	@Test
	public void operateOnApplication() {
		// v[0] is the generated applicant ID and v[10] is the record index that edit and delete
		// need.
		String[] v = apply("Carl", "Bdiaz");
		// IDs look like two digits, dash, two digits, dash, six digits; when the match fails the
		// message shows the actual value.
		assertTrue(v[0], v[0].matches("\\d\\d-\\d\\d-\\d{6}"));
		// Position 10 is skipped because it holds the generated index. The field between the first
		// and last name comes back as the text null since nothing was sent for it, and position 11
		// carries the position's name next to its index at 6.
		assertEquals("Carl|null|Bdiaz|555-0101|b@b.test|" + strPosition + "|2.0|3.0|11/02/2026|B Clerk Position",
			String.join("|", v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[11]));
		// An edit needs both the applicant ID and the record index from the first answer.
		String[] v2 = lines(post(APPL, "iAction", "2", "appl_id", v[0], "info_index", v[10], "fname", "Carlo", "lname", "Bdiaz",
			"emp_type", strPosition, "yrs", "3", "months", "1", "doa", "11/03/2026"));
		// Numeric fields come back as decimals, so 3 years and 1 month read 3.0 and 1.0.
		assertEquals("Carlo|null|3.0|1.0|11/03/2026", String.join("|", v2[1], v2[4], v2[7], v2[8], v2[9]));
		// The view answer must equal the edit answer exactly, so an edit returns the same layout
		// as a view.
		assertEquals(String.join("\n", v2), post(APPL, "iAction", "3", "appl_id", v[0]));
		// Deleting needs the record index; afterwards a view by applicant ID reports that nothing
		// was found.
		assertEquals("Applicant Information removed successfully.", post(APPL, "iAction", "0", "appl_id", v[0], "info_index", v[10]));
		assertEquals("Unable to find applicant information", post(APPL, "iAction", "3", "appl_id", v[0]));
	}

	@Test
	public void operateOnPersonalData() {
		// Nationality, religion and region entries are added first because the personal data
		// refers to them by index.
		String strA = apply("Dina", "Bpersonal")[0];
		String strNat = WebTest.addListEntry(client, "HR_PRELOAD_NATIONALITY", "NATIONALITY", "B Filipino PD", "NATIONALITY_INDEX");
		String strRel = WebTest.addListEntry(client, "HR_PRELOAD_RELIGION", "RELIGION", "B Catholic PD", "RELIGION_INDEX");
		String strReg = WebTest.addListEntry(client, "HR_PRELOAD_REGION", "REGION", "B NCR PD", "REGION_INDEX");
		String strP = "HRApplPersonalExtn/operateOnPersonalData";
		// The answer lists fields at fixed positions, and position 18 holds the record index used
		// for edit and delete.
		String[] v = lines(post(strP, "iAction", "1", "appl_id", strA, "gender", "1", "cstatus", "1", "nationality", strNat,
			"religion", strRel, "region", strReg, "dob", "02/03/1990", "pob", "Cebu", "height", "160", "sss", "B-SSS", "father", "Ben",
			"caddress", "B Addr"));
		assertEquals("1|1|" + strNat + "|" + strRel + "|02/03/1990|Cebu|160.0|B-SSS|Ben|" + strReg + "|B Addr",
			String.join("|", v[0], v[1], v[3], v[4], v[5], v[6], v[7], v[9], v[11], v[15], v[16]));
		// The edit leaves out the date of birth, so position 5 comes back null: an edit replaces
		// the whole record rather than merging it with the old one.
		v = lines(post(strP, "iAction", "2", "info_index", v[18], "appl_id", strA, "gender", "1", "cstatus", "2", "nationality", strNat,
			"religion", strRel, "region", strReg, "pob", "Davao"));
		assertEquals("2|Davao|null", v[1] + "|" + v[6] + "|" + v[5]);
		assertEquals(String.join("\n", v), post(strP, "iAction", "3", "appl_id", strA));
		// A successful delete answers with an empty string.
		assertEquals("", post(strP, "iAction", "0", "info_index", v[18], "appl_id", strA));
		//added anew after the delete : the new record is the one seen.
		v = lines(post(strP, "iAction", "1", "appl_id", strA, "gender", "1", "cstatus", "3", "nationality", strNat,
			"religion", strRel, "region", strReg, "pob", "Iloilo"));
		assertEquals("3|Iloilo", v[1] + "|" + v[6]);
		// Leaving out the region is refused even when nationality and religion are given. The
		// message starts with a space and is compared exactly.
		assertEquals(" Please create/set nearest region.", post(strP, "iAction", "1", "appl_id", strA, "nationality", strNat,
			"religion", strRel));
	}

	@Test
	public void operateOnApplReference() {
		String strA = apply("Eli", "Breference")[0];
		// A relation entry is added first, and the answer later shows both its name and its index.
		String strRel = WebTest.addListEntry(client, "HR_PRELOAD_RELATION", "RELATION_NAME", "B Former Boss RF", "RELATION_INDEX");
		String strR = "HRApplReference/operateOnApplReference";
		String[] v = lines(post(strR, "iAction", "1", "appl_id", strA, "reference_name", "B Ref Ana", "company_name", "B Co",
			"position", "Manager", "email", "ana@b.test", "contact_no", "77", "relation", strRel));
		assertEquals("B Ref Ana|B Co|Manager|ana@b.test|77|B Former Boss RF|" + strRel, String.join("|", v[1], v[2], v[3], v[4], v[5], v[6], v[7]));
		// Here the record index is at position 0, unlike the application view. The edit leaves out
		// the company, which then comes back null.
		v = lines(post(strR, "iAction", "2", "info_index", v[0], "appl_id", strA, "reference_name", "B Ref Ben", "relation", strRel));
		assertEquals("B Ref Ben|null", v[1] + "|" + v[2]);
		// Viewing this record needs both info_index and appl_id.
		assertEquals(String.join("\n", v), post(strR, "iAction", "3", "info_index", v[0], "appl_id", strA));
		// A reference without a name is refused; the later delete finds none left, so the refused
		// call added nothing.
		assertEquals("Reference Name can't be empty.", post(strR, "iAction", "1", "appl_id", strA));
		assertEquals("null", post(strR, "iAction", "0", "info_index", v[0], "appl_id", strA));//none left
	}

	@Test
	public void operateOnPreIntvEval() {
		String strA = apply("Fe", "Bpreeval")[0];
		// Evaluations take the evaluator as a user index, while interview results below take an ID
		// such as admin.
		String strAdmin = uIndex("admin");
		String strE = EVAL + "operateOnPreIntvEval";
		assertEquals("", post(strE, "iAction", "1", "appl_id", strA, "evaluated_by", strAdmin, "evaluation_date", "11/05/2026",
			"assessment_comments", "Good", "remarks", "OK", "is_suitable", "1"));
		// Create answers with an empty string, so the new record is read through the list. v[0] is
		// its index, and the evaluator is shown by ID.
		String[] v = lines(post(strE, "iAction", "4", "appl_id", strA));
		assertEquals("admin|11/05/2026|Good|OK|1", String.join("|", v[1], v[2], v[3], v[4], v[5]));
		assertEquals("", post(strE, "iAction", "2", "appl_id", strA, "evaluated_by", strAdmin, "evaluation_date", "11/06/2026",
			"assessment_comments", "Better", "is_suitable", "0"));
		// The view answer ends with a newline, and the remarks left out of the edit come back
		// null.
		assertEquals(v[0] + "\nadmin\n11/06/2026\nBetter\nnull\n0\n", post(strE, "iAction", "3", "appl_id", strA));
		// A missing evaluator is refused with a message that starts with a space.
		assertEquals(" Please enter Evaluator", post(strE, "iAction", "1", "appl_id", strA, "evaluation_date", "11/05/2026"));
		assertEquals("", post(strE, "iAction", "0", "appl_id", strA, "info_index", v[0]));
		// After the only evaluation is deleted, the list answers with the text null.
		assertEquals("null", post(strE, "iAction", "4", "appl_id", strA));
	}

	@Test
	public void applicantNameWithApostrophe() {
		// Apostrophes in names must pass through unchanged, both on create and on edit.
		String[] v = apply("Ann", "O'Bryan");
		assertEquals("Ann|O'Bryan", v[1] + "|" + v[3]);
		v = lines(post(APPL, "iAction", "2", "appl_id", v[0], "info_index", v[10], "fname", "D'Arcy", "lname", "O'Bryan",
			"emp_type", strPosition, "yrs", "1", "months", "0", "doa", "11/03/2026"));
		assertEquals("D'Arcy|O'Bryan", v[1] + "|" + v[3]);
	}

	@Test
	public void editOneOfSeveralEvaluations() {
		String strA = apply("Ina", "Btwoevals")[0];
		String strAdmin = uIndex("admin");
		String strE = EVAL + "operateOnPreIntvEval";
		post(strE, "iAction", "1", "appl_id", strA, "evaluated_by", strAdmin, "evaluation_date", "11/05/2026", "remarks", "First");
		post(strE, "iAction", "1", "appl_id", strA, "evaluated_by", strAdmin, "evaluation_date", "11/04/2026", "remarks", "Second");
		// Each listed evaluation takes six lines, so the second record starts at position 6, and
		// that position holds its index.
		String[] v = lines(post(strE, "iAction", "4", "appl_id", strA));
		assertEquals("", post(strE, "iAction", "2", "appl_id", strA, "info_index", v[6], "evaluated_by", strAdmin,
			"evaluation_date", "11/04/2026", "remarks", "Changed"));
		v = lines(post(strE, "iAction", "4", "appl_id", strA));
		// The first record's remarks at position 4 are unchanged and the second's at 6 + 4 = 10
		// are changed, so the edit touched only the record named by info_index.
		assertEquals("First|Changed", v[4] + "|" + v[10]);
		//the evaluator and date of an edited interview result are kept.
		addEmp("B-IV3", "Ike", "Bpanel");
		String strI = EVAL + "operateOnInterviewResult";
		// Position 0 of the answer is the new result's index, used by the edit below.
		v = lines(post(strI, "iAction", "1", "appl_id", strA, "evaluated_by", "admin", "evaluation_date", "11/07/2026",
			"intv_rate", "90", "intv_result", "1"));
		post(strI, "iAction", "2", "info_index", v[0], "appl_id", strA, "evaluated_by", "B-IV3", "evaluation_date", "11/09/2026",
			"intv_rate", "90", "intv_result", "1");
		// The table stores the evaluator as a user index and the date as a timestamp. Both are
		// read together with concat and compared with the values sent in the edit.
		assertEquals(uIndex("B-IV3") + "|2026-11-09 00:00:00", queryOne("select concat(evaluated_by, '|', evaluation_date) from hr_appl_intv_result"
			+ " where info_index = " + v[0]));
	}

	@Test
	public void operateOnInterviewResult() {
		String strA = apply("Gia", "Binterview")[0];
		// Two employees serve as extra panel members, sent as evaluated_byN and evaluation_dateN
		// entries counted by list_count.
		addEmp("B-IV1", "Ivy", "Bpanel");
		addEmp("B-IV2", "Ian", "Bpanel");
		String strI = EVAL + "operateOnInterviewResult";
		String[] v = lines(post(strI, "iAction", "1", "appl_id", strA, "evaluated_by", "B-IV1", "evaluation_date", "11/07/2026",
			"assessment_comments", "Fine", "remarks", "Hire", "intv_rate", "90", "intv_result", "1", "probable_doj", "12/01/2026",
			"list_count", "1", "evaluated_by0", "B-IV2", "evaluation_date0", "11/07/2026"));
		// Position 1 shows the extra panel as a bracketed list of ID, date and user index per
		// member.
		assertEquals("[B-IV2, 11/07/2026, " + uIndex("B-IV2") + "]|Fine|Hire|90.0|1|12/01/2026", String.join("|", v[1], v[2], v[3], v[4], v[5], v[6]));
		v = lines(post(strI, "iAction", "2", "info_index", v[0], "appl_id", strA, "evaluated_by", "B-IV1", "evaluation_date", "11/07/2026",
			"assessment_comments", "Fine too", "intv_rate", "85", "intv_result", "3", "list_count", "2", "evaluated_by0", "B-IV1",
			"evaluated_by1", "B-IV2", "evaluation_date1", "11/08/2026"));
		// The probable joining date left out of the edit comes back null.
		assertEquals("Fine too|85.0|3|null", String.join("|", v[2], v[4], v[5], v[6]));
		// B-IV1 was listed without a date, so its entry carries null. contains is used so the
		// order of members does not matter.
		assertTrue(v[1], v[1].contains("B-IV1, null, ") && v[1].contains("B-IV2, 11/08/2026, "));
		assertEquals(String.join("\n", v), post(strI, "iAction", "3", "info_index", v[0], "appl_id", strA));
		// An unknown panel member ID rejects the whole result.
		assertEquals(" Invalid Employee ID :  B-NOPE", post(strI, "iAction", "1", "appl_id", strA, "evaluated_by", "B-IV1",
			"evaluation_date", "11/07/2026", "intv_result", "1", "intv_rate", "80", "list_count", "1", "evaluated_by0", "B-NOPE"));
		assertEquals("", post(strI, "iAction", "0", "info_index", v[0], "appl_id", strA));
	}

	@Test
	public void convertApplicantToEmployee() {
		String[] va = apply("Hana", "Bautista");
		// Lookup entries are added so the personal data and language records can refer to them by
		// index.
		String strNat = WebTest.addListEntry(client, "HR_PRELOAD_NATIONALITY", "NATIONALITY", "B Filipino CV", "NATIONALITY_INDEX");
		String strRel = WebTest.addListEntry(client, "HR_PRELOAD_RELIGION", "RELIGION", "B Catholic CV", "RELIGION_INDEX");
		String strReg = WebTest.addListEntry(client, "HR_PRELOAD_REGION", "REGION", "B Visayas CV", "REGION_INDEX");
		String strLang = WebTest.addListEntry(client, "HR_PRELOAD_LANGUAGE", "LANGUAGE", "B Cebuano CV", "LANGUAGE_INDEX");
		post("HRApplPersonalExtn/operateOnPersonalData", "iAction", "1", "appl_id", va[0], "gender", "1", "cstatus", "1",
			"nationality", strNat, "religion", strRel, "region", strReg, "pob", "Cebu", "sss", "B-SSS-CV");
		// Applicant language and previous-employment records take the applicant ID as emp_id, with
		// applicant_ set.
		post("HRInfoLanguage/operateOnLanguage", "iAction", "1", "applicant_", "1", "emp_id", va[0], "lindex", strLang, "rw", "1", "fscale", "4");
		// A second language record is added, and its index at position 9 is used to delete it, so
		// exactly one language should reach the employee.
		String[] vLang = lines(post("HRInfoLanguage/operateOnLanguage", "iAction", "1", "applicant_", "1", "emp_id", va[0], "lindex", strLang));
		post("HRInfoLanguage/operateOnLanguage", "iAction", "0", "applicant_", "1", "emp_id", va[0], "info_index", vLang[9]);//not copied
		post("HRInfoPrevEmployment/operateOnPrevEmployment", "iAction", "1", "applicant_", "1", "emp_id", va[0], "compname", "B Old Co");
		// The answer is true followed by the new employee ID.
		assertEquals("true\nB-H1", hire(va[0], "B-H1", "1"));
		//the new employee logs in and is found by the 201 file jobs.
		HttpClient clientNew = WebTest.login("B-H1", "B-H1");
		// The password column holds a pbkdf2-prefixed value, so the ID used to log in is stored
		// only in hashed form.
		assertTrue(queryOne("select password from login_info where user_id = 'B-H1'").startsWith("pbkdf2$"));//not the ID as it is
		// This read uses the new employee's own client and shows that the applicant's personal
		// data moved into the employee record.
		String[] v = lines(WebTest.post(clientNew, "/hr/HRInfoPersonalExtn/operateOnPersonalData", "iAction", "0", "emp_id", "B-H1"));
		assertEquals("1|Cebu|" + strNat + "|" + strRel + "|B-SSS-CV", String.join("|", v[0], v[1], v[2], v[3], v[4]));
		// A trailing line of digits is stripped first so the comparison holds whatever that value
		// is. What remains is the single language that was kept.
		assertEquals(strLang + "\nB Cebuano CV\n1\n4\n", post("HRInfoLanguage/operateOnLanguage", "iAction", "4", "emp_id", "B-H1")
			.replaceAll("\n\\d+\n$", "\n"));
		assertEquals("B Old Co", lines(post("HRInfoPrevEmployment/operateOnPrevEmployment", "iAction", "4", "emp_id", "B-H1"))[0]);
		// A second conversion of the same applicant is refused.
		assertEquals("Applicant is already confirmed as employee.", hire(va[0], "B-H2", "1"));
		// After conversion, the personal data is no longer found under the applicant ID.
		assertEquals("Applicant information not found.", post("HRApplPersonalExtn/operateOnPersonalData", "iAction", "3", "appl_id", va[0]));
		//an employee ID is made when none is given.
		String strA2 = apply("Ivo", "Bauto")[0];
		post(EVAL + "operateOnInterviewResult", "iAction", "1", "appl_id", strA2, "evaluated_by", "admin", "evaluation_date", "11/07/2026",
			"intv_rate", "90", "intv_result", "1");
		// new_ is sent instead of employee_id. Cutting off the leading true line leaves just the
		// generated ID.
		String strNewID = post(EVAL + "convertApplicantToEmployee", "appl_id", strA2, "new_", "1", "fname", "Ivo", "lname", "Bauto",
			"dob", "02/03/1991", "doj", "12/01/2026", "tel_no", "555", "address", "B Ave", "emp_type", strPosition, "emp_status", "1",
			"d_index", "1", "gender", "0").substring("true\n".length());//the new ID follows the answer
		assertEquals(strNewID, queryOne("select id_number from user_table where lname = 'Bauto'"));
		assertTrue(strNewID, strNewID.startsWith("2026-"));
		// The generated ID also serves as the first password, checked through a fresh client.
		assertEquals("Login successful.", WebTest.post(WebTest.newClient(), "/login", "user_id", strNewID, "password", strNewID));
	}

	@Test
	public void getApplicantDetailInfo() {
		String[] va = apply("Jun", "Bdetail");
		String strDet = EVAL + "getApplicantDetailInfo";
		// Detail lookup is refused until an interview result exists.
		assertEquals("Interview result not encoded/found for this applicant.", post(strDet, "strApplicantID", va[0]));
		post(EVAL + "operateOnInterviewResult", "iAction", "1", "appl_id", va[0], "evaluated_by", "admin", "evaluation_date", "11/07/2026",
			"intv_rate", "90", "intv_result", "1");
		String strNat = WebTest.addListEntry(client, "HR_PRELOAD_NATIONALITY", "NATIONALITY", "B Japanese DI", "NATIONALITY_INDEX");
		String strRel = WebTest.addListEntry(client, "HR_PRELOAD_RELIGION", "RELIGION", "B Shinto DI", "RELIGION_INDEX");
		String strReg = WebTest.addListEntry(client, "HR_PRELOAD_REGION", "REGION", "B Kanto DI", "REGION_INDEX");
		post("HRApplPersonalExtn/operateOnPersonalData", "iAction", "1", "appl_id", va[0], "gender", "0", "cstatus", "1",
			"nationality", strNat, "religion", strRel, "region", strReg, "pob", "Tokyo");
		post("HRInfoPrevEmployment/operateOnPrevEmployment", "iAction", "1", "applicant_", "1", "emp_id", va[0], "compname", "B Sony",
			"dol", "12/31/2019");
		// Positions 0 to 7 repeat the application. Position 8 lists the personal data with lookup
		// indexes near the front and lookup names at the end, and position 11 lists the previous
		// employment.
		String[] v = lines(post(strDet, "strApplicantID", va[0]));
		assertEquals(va[10] + "|null|Jun|null|Bdetail|555-0101|b@b.test|11/02/2026", String.join("|", v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7]));
		assertTrue(v[8], v[8].startsWith("[0, 1, null, " + strNat + ", " + strRel + ", null, Tokyo,"));
		assertTrue(v[8], v[8].endsWith(", B Japanese DI, B Shinto DI, B Kanto DI]"));
		assertTrue(v[11], v[11].startsWith("[B Sony, ") && v[11].contains(", 12/31/2019, "));
		// A later failing result is added beside the passing one.
		post(EVAL + "operateOnInterviewResult", "iAction", "1", "appl_id", va[0], "evaluated_by", "admin", "evaluation_date", "11/07/2026",
			"intv_rate", "10", "intv_result", "0");
		// Once it exists the details are refused, so the failing result outweighs the earlier
		// pass.
		assertEquals("Applicant is rejected. Failed to proceed.", post(strDet, "strApplicantID", va[0]));
	}

	@Test
	public void searchApplicants() {
		String strType = post("HRManageList/operateOnEmploymentList", "iAction", "1", "emp_type", "B Searcher Position");
		// The position's index is read from the table, replacing the create answer.
		strType = queryOne("select emp_type_index from hr_employment_type where emp_type_name = 'B Searcher Position'");
		String[] vA = lines(post(APPL, "iAction", "1", "fname", "Kim", "lname", "Bsearch", "emp_type", strType, "yrs", "5", "months", "0",
			"doa", "11/10/2026"));
		String[] vB = lines(post(APPL, "iAction", "1", "fname", "Lee", "lname", "Bsearch", "emp_type", strType, "yrs", "1", "months", "0",
			"doa", "11/11/2026"));
		// Only the second applicant gets a license, so the license search below should return just
		// that one.
		String strLic = WebTest.addListEntry(client, "HR_PRELOAD_LICENSE", "LICENSE_NAME", "B Nurse License SA", "LICENSE_INDEX");
		post("HRInfoLicenseETSkillTraining/operateOnLicense", "iAction", "1", "applicant_", "1", "emp_id", vB[0], "lindex", strLic,
			"license", "B-0001");
		String strS = "HRApplicantSearch/searchApplicants";
		// Sorted by applicant ID, the first applicant fills positions 0 to 10 and the second
		// starts at 11, with its applicant ID at 12.
		String[] v = lines(post(strS, "emp_type_index", strType, "sort_by1", "applicant_id"));
		// 2 × 11 = 22 fields, plus the empty element after the final newline, gives 23.
		assertEquals(23, v.length);//two applicants of 11 columns
		assertEquals(vA[10] + "|" + vA[0] + "|Kim|null|Bsearch|null|null|11/10/2026", String.join("|", v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7]));
		assertEquals(vB[0], v[12]);
		// More than 3 years of experience keeps Kim with 5 and drops Lee with 1. One row gives 11
		// fields plus the trailing empty element, so 12.
		v = lines(post(strS, "emp_type_index", strType, "exp_years", "3", "exp_years_con", ">"));
		assertEquals(vA[0] + "|12", v[1] + "|" + v.length);
		// A license search alone, with no position, still returns one row.
		v = lines(post(strS, "license_index", strLic));
		assertEquals(vB[0] + "|12", v[1] + "|" + v.length);
	}

	@Test
	public void searchApplicantName() {
		String[] vA = apply("Mia", "Bnamesearch");
		apply("Mona", "Bnamesearch");
		String strS = "HRApplicantSearch/searchApplicantName";
		// Starts-with on both names: Bnamesea matches both last names, and Mi keeps Mia while
		// dropping Mona. Each match takes six lines.
		assertEquals(vA[0] + "\nMia\nnull\nBnamesearch\n555-0101\nb@b.test\n", post(strS, "lname", "Bnamesea", "lname_con", "starts",
			"fname", "Mi", "fname_con", "starts"));
		// Both applicants match, so 2 × 6 + 1 trailing empty element gives 13.
		assertEquals(13, lines(post(strS, "lname", "Bnamesearch", "sort_by1", "fname")).length);
		assertEquals("No result found", post(strS, "lname", "Bnobody"));
	}

	@Test
	public void operateOnHRHiringBatchPreload() {
		String strB = "HRGeneric/operateOnHRHiringBatchPreload";
		// The salary-from value is sent with a thousands comma and is accepted.
		assertEquals("", post(strB, "iAction", "1", "batch", "B Batch 2026A", "dur_fr", "01/01/2026", "dur_to", "06/30/2026",
			"sal_fr", "10,000", "sal_to", "20000", "note_", "First"));
		// Batch names must be unique even when the salary values differ.
		assertEquals("Batch already exists.", post(strB, "iAction", "1", "batch", "B Batch 2026A", "dur_fr", "01/01/2026",
			"dur_to", "06/30/2026", "sal_fr", "1", "sal_to", "2"));
		String strIndex = queryOne("select hiring_batch_index from hr_hiring_batch where batch_name = 'B Batch 2026A'");
		// Listing formats salaries with separators and two decimals, so 10,000 becomes 10,000.00.
		// contains is used because other batches may be listed too.
		assertTrue(post(strB, "iAction", "4").contains(strIndex + "\nB Batch 2026A\n01/01/2026\n06/30/2026\n10,000.00\n20,000.00\nFirst\n"));
		assertEquals("", post(strB, "iAction", "2", "info_index", strIndex, "batch", "B Batch 2026B", "dur_fr", "02/01/2026",
			"dur_to", "07/31/2026", "sal_fr", "15000", "sal_to", "25000"));
		// The edit renames the batch and leaves out the note, which comes back null.
		assertEquals(strIndex + "\nB Batch 2026B\n02/01/2026\n07/31/2026\n15,000.00\n25,000.00\nnull\n", post(strB, "iAction", "3", "info_index", strIndex));
		// A salary-from of 5 above a salary-to of 2 is refused.
		assertEquals("Salary from value can't be > salary to value.", post(strB, "iAction", "1", "batch", "B Batch X", "dur_fr", "01/01/2026",
			"dur_to", "06/30/2026", "sal_fr", "5", "sal_to", "2"));
		assertEquals("", post(strB, "iAction", "0", "info_index", strIndex));
		assertEquals("No result found.", post(strB, "iAction", "3", "info_index", strIndex));
	}

	@Test
	public void operateOnHRHiringBatch() {
		post("HRGeneric/operateOnHRHiringBatchPreload", "iAction", "1", "batch", "B Batch HB", "dur_fr", "01/01/2026", "dur_to", "06/30/2026",
			"sal_fr", "10000", "sal_to", "20000");
		String strBatch = queryOne("select hiring_batch_index from hr_hiring_batch where batch_name = 'B Batch HB'");
		addEmp("B-HB1", "Nora", "Bhiring");
		String strEmp = uIndex("B-HB1");
		String strH = "HRGeneric/operateOnHRHiringBatch";
		// ins_N entries name the employees to add, and max_disp_ins gives how many of them are
		// read.
		assertEquals("", post(strH, "iAction", "1", "batch_ref", strBatch, "max_disp_ins", "1", "ins_0", strEmp));
		String[] v = lines(post(strH, "iAction", "4", "lname", "Bhiring"));
		// An empty bracketed list comes first, then the user index, ID, the name as last then
		// first, batch name, duration range and salary range.
		assertEquals("[]|" + strEmp + "|B-HB1|Bhiring, Nora|B Batch HB|01/01/2026 - 06/30/2026|10,000.00 - 20,000.00",
			String.join("|", v[0], v[1], v[2], v[3], v[4], v[5], v[6]));
		// A batch cannot be deleted while an employee is in it, so this check has to run before
		// the employee is removed.
		assertEquals("Already used hiring. Please remove the employee from this hiring batch first.",
			post("HRGeneric/operateOnHRHiringBatchPreload", "iAction", "0", "info_index", strBatch));
		// del_N entries, counted by max_disp_del, remove employees from the batch.
		assertEquals("", post(strH, "iAction", "0", "max_disp_del", "1", "del_0", strEmp));
		// Once removed, the employee appears only as one bracketed entry with no batch fields.
		assertEquals("[" + strEmp + ", B-HB1, Bhiring, Nora]\n", post(strH, "iAction", "4", "lname", "Bhiring"));
		// Adding with no ins_N entries is refused.
		assertEquals("Nothing in display.", post(strH, "iAction", "1", "batch_ref", strBatch));
	}

	@Test
	public void operateOnManpowerRequest() {
		addEmp("B-MR1", "Ona", "Brequest");
		String strM = "HRManpowerMgmt/operateOnManpowerRequest";
		// The create answer is the request number with whitespace around it, hence the trim.
		String strReqNo = post(strM, "iAction", "1", "requested_by", "B-MR1", "purpose", "B Expansion", "date_needed", "01/15/2027",
			"request_date", "12/01/2026", "num_requested", "3", "emp_position", strPosition).trim();
		// Request numbers look like MP, a dash, two digits, a dash and four digits.
		assertTrue(strReqNo, strReqNo.matches("MP-\\d\\d-\\d{4}"));
		// iAction 5 views a request by its number; v[0] is the request index used for edit and
		// delete.
		String[] v = lines(post(strM, "iAction", "5", "strReqNo", strReqNo));
		// A new request shows 0 at positions 4 and 7 and null at 6, and the requester appears as a
		// user index.
		assertEquals(strReqNo + "|B Expansion|01/15/2027|0|3|null|0|" + uIndex("B-MR1") + "|12/01/2026",
			String.join("|", v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9]));
		assertEquals("Ona|null|Brequest|B-MR1|" + strPosition + "|B Clerk Position", String.join("|", v[11], v[12], v[13], v[14], v[15], v[16]));
		// The my_home list must contain this request's index followed by its number.
		assertTrue(post(strM, "iAction", "4", "my_home", "1").contains(v[0] + "\n" + strReqNo + "\n"));
		// Editing needs both the index and the request number.
		assertEquals("", post(strM, "iAction", "2", "info_index", v[0], "req_no", strReqNo, "requested_by", "B-MR1", "purpose", "B Growth",
			"date_needed", "01/20/2027", "request_date", "12/02/2026", "num_requested", "4", "emp_position", strPosition));
		String[] v3 = lines(post(strM, "iAction", "3", "info_index", v[0]));
		assertEquals("B Growth|01/20/2027|4|12/02/2026", String.join("|", v3[2], v3[3], v3[5], v3[9]));
		assertEquals("", post(strM, "iAction", "0", "info_index", v[0]));
		assertEquals("No request found", post(strM, "iAction", "3", "info_index", v[0]));
	}

	@Test
	public void operateOnRequestStatus() {
		addEmp("B-RS1", "Pat", "Bapprover");
		String strReqNo = post("HRManpowerMgmt/operateOnManpowerRequest", "iAction", "1", "requested_by", "B-RS1", "purpose", "B Staffing",
			"date_needed", "01/15/2027", "request_date", "12/01/2026", "num_requested", "3").trim();
		String strS = "HRManpowerMgmt/operateOnRequestStatus";
		// Approval with status 1 grants two of the three people requested.
		assertEquals("", post(strS, "iAction", "1", "req_no", strReqNo, "approved_by", "B-RS1", "remarks", "OK", "date_approved",
			"12/03/2026", "request_stat", "1", "num_approved", "2"));
		String strReqIndex = queryOne("select request_index from hr_manpower_request where request_no = '" + strReqNo + "'");
		// Position 1 holds the request index, followed by the approver's user index, the count
		// approved, remarks, date, and the approver's names and ID.
		String[] v = lines(post(strS, "iAction", "3", "req_no", strReqNo));
		assertEquals(strReqIndex + "|" + uIndex("B-RS1") + "|2|OK|12/03/2026|Pat|null|Bapprover|B-RS1",
			String.join("|", v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9]));
		// Viewing by request index must give the same answer as viewing by request number.
		assertEquals(String.join("\n", v), post(strS, "iAction", "3", "strReqIndex", strReqIndex));
		String[] vReq = lines(post("HRManpowerMgmt/operateOnManpowerRequest", "iAction", "5", "req_no", strReqNo));
		// After approval the request view shows 1 at position 4 and the approved count 2 at
		// position 6, where it showed 0 and null before.
		assertEquals("1|2", vReq[4] + "|" + vReq[6]);
		// An approved request cannot be deleted.
		assertEquals("Cannot delete an approved requisition", post("HRManpowerMgmt/operateOnManpowerRequest", "iAction", "0",
			"info_index", strReqIndex));
		// The approved count is required.
		assertEquals("Number of manpower approved is missing.", post(strS, "iAction", "1", "req_no", strReqNo, "approved_by", "B-RS1",
			"date_approved", "12/03/2026", "request_stat", "1"));
		assertEquals("Request not found", post(strS, "iAction", "3", "req_no", "B-NO-SUCH"));
	}

	@Test
	public void operateOnManpowerMapping() {
		addEmp("B-MM1", "Quin", "Bmapped");
		String strEmp = uIndex("B-MM1");
		String strReqNo = post("HRManpowerMgmt/operateOnManpowerRequest", "iAction", "1", "requested_by", "B-MM1", "purpose", "B Mapping",
			"date_needed", "01/15/2027", "request_date", "12/01/2026", "num_requested", "1").trim();
		// The request is approved for one person before any mapping.
		post("HRManpowerMgmt/operateOnRequestStatus", "iAction", "1", "req_no", strReqNo, "approved_by", "B-MM1", "date_approved", "12/03/2026",
			"request_stat", "1", "num_approved", "1");
		String strReq = queryOne("select request_index from hr_manpower_request where request_no = '" + strReqNo + "'");
		String strMap = "HRManpowerMgmt/operateOnManpowerMapping";
		// Before mapping, the employee is found in the list by ID.
		assertTrue(post(strMap, "iAction", "4", "emp_id", "B-MM1").startsWith(strEmp + "\nB-MM1\nQuin\nnull\nBmapped\n"));
		// emp_count is 2 while only slot 1 is filled, through save_1 and user_1.
		assertEquals("", post(strMap, "iAction", "1", "request_index", strReq, "emp_count", "2", "save_1", "1", "user_1", strEmp));
		// The scheduled list for the request shows the employee, with the request index at
		// position 7.
		String[] v = lines(post(strMap, "iAction", "4", "with_schedule", "1", "search_req_index", strReq));
		assertEquals(strEmp + "|B-MM1|" + strReq, v[0] + "|" + v[1] + "|" + v[7]);
		assertEquals("1", lines(post("HRManpowerMgmt/operateOnManpowerRequest", "iAction", "5", "req_no", strReqNo))[7]);//filled
		assertEquals("No result found", post(strMap, "iAction", "4", "emp_id", "B-MM1"));//no longer unmapped
		// Unmapping takes the same slot fields plus req_index_1 naming the request.
		assertEquals("", post(strMap, "iAction", "0", "emp_count", "2", "save_1", "1", "user_1", strEmp, "req_index_1", strReq));
		// Position 7 drops back from 1 to 0 once the employee is unmapped.
		assertEquals("0", lines(post("HRManpowerMgmt/operateOnManpowerRequest", "iAction", "5", "req_no", strReqNo))[7]);
		assertEquals("No result found", post(strMap, "iAction", "4", "with_schedule", "1", "search_req_index", strReq));
	}

	@Test
	public void requiredFieldsAndUnknownIDs() {
		assertEquals("First name/ Last name can't be empty.", post(APPL, "iAction", "1", "lname", "Bonly", "emp_type", strPosition,
			"yrs", "1", "months", "1", "doa", "11/02/2026"));
		// A year-first date with dashes is refused; every other call sends month/day/year with
		// slashes.
		assertEquals(" Invalid date of application", post(APPL, "iAction", "1", "fname", "B", "lname", "Bdate", "emp_type", strPosition,
			"yrs", "1", "months", "1", "doa", "2026-11-02"));
		// The ID fits the applicant pattern but matches no applicant, and each endpoint reports
		// that with its own message.
		assertEquals("Applicant is not created yet.", post("HRApplReference/operateOnApplReference", "iAction", "4", "appl_id", "99-99-999999"));
		assertEquals("Applicant information not found.", post("HRApplPersonalExtn/operateOnPersonalData", "iAction", "3", "appl_id", "99-99-999999"));
		// hire first posts an interview result for the unknown ID, and only the conversion answer
		// is checked.
		assertEquals("Applicant ID not found.", hire("99-99-999999", "B-X1", "1"));
		String strA = apply("Rex", "Brejected")[0];
		// A result of 0 blocks conversion.
		assertEquals("Failed to confirm applicant. Interview result is set to 'REJECTED'. Please verify the applicant ID / Status.",
			hire(strA, "B-X2", "0"));
		// Without employee_id or new_, conversion asks for an employee ID.
		assertEquals("Please enter Employee ID.", post(EVAL + "convertApplicantToEmployee", "appl_id", strA));
		assertEquals("Please input purpose", post("HRManpowerMgmt/operateOnManpowerRequest", "iAction", "1", "requested_by", "admin"));
		// An unknown requester ID is refused even when the other fields are valid.
		assertEquals("Invalid id number entered", post("HRManpowerMgmt/operateOnManpowerRequest", "iAction", "1", "requested_by", "B-NOPE",
			"purpose", "B X", "date_needed", "01/15/2027", "request_date", "12/01/2026", "num_requested", "1"));
		assertEquals("Please enter a batch Name.", post("HRGeneric/operateOnHRHiringBatchPreload", "iAction", "1"));
	}
}
