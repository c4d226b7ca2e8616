package jobs;

import static start.WebTest.post;
import static start.WebTest.queryOne;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpClient;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import start.WebTest;

/** Area G : document tracking of package daldaRa.deped : categories, transactions (own barcode numbering),
	received, forwarded, returned, completed and released by offices, then tracked, searched and counted. */
public class GDepedTrackingTest {

	/**
	 * Base paths of the three endpoint groups; each call appends a method name, as in TM +
	 * "operateOnDaldaRaCatg".
	 */
	static final String TM = "/daldaRa/deped/TransactionManagement/", RR = "/daldaRa/deped/DocReceiveRelease/",
		DT = "/daldaRa/deped/DocumentTracking/";
	/**
	 * Clients returned by the WebTest login calls; every post goes out as the user of the client
	 * passed, so office checks depend on which clerk sends it.
	 */
	static HttpClient admin, clerk1, clerk2;
	/**
	 * Office and category indexes as the server returns them, and today's date in the MM/dd/yyyy
	 * form the server uses in its answers.
	 */
	static String strOffice1, strOffice2, strCatg, strToday;


	/** an employee (HRInfoPersonalExtn -> Authentication) of college/office; logs in with id/id. */
	static HttpClient addClerk(String strID, String strLName, String strCIndex, String strDIndex) {
		// iAction 1 adds the employee; clerks get c_index "0" and an office d_index, while the
		// dean in searchTransaction gets a college index and an empty d_index.
		post(admin, "/hr/HRInfoPersonalExtn/operateOnPersonalData", "iAction", "1", "emp_id", strID, "fname", "Gee",
			"lname", strLName, "c_index", strCIndex, "d_index", strDIndex);
		return WebTest.login(strID, strID);
	}

	/** a document entered by clerk 1 (office 1), sent to office strNextD; its index. */
	static String addDocument(String strBarcode, String strName, String strNextD) {
		// On success the endpoint answers an empty string; an explicit barcode_id is given here,
		// unlike the auto-numbered case, which answers the new barcode.
		assertEquals("", post(clerk1, TM + "operateOnDocTransaction", "iAction", "1", "origin", "G Owner " + strBarcode,
			"catg_index", strCatg, "doc_name", strName, "referred_to", "G Boss", "search_dept", strNextD, "barcode_id", strBarcode));
		// Looks the index up by barcode among valid rows, so each caller must use a barcode no
		// other test uses.
		return queryOne("select transaction_index from doc_deped_transaction where barcode_id = '" + strBarcode + "' and is_valid = 1");
	}

	/**
	 * Posts to a DocReceiveRelease method with strTransIndex always sent first, followed by any
	 * extra name/value pairs.
	 */
	static String rr(HttpClient client, String strMethod, String strTrans, String... astrNV) {
		// copyOf pads the two-element array with nulls up to the full length, and arraycopy then
		// fills slots from 2 on; rr(c, "getRRStatus", "7", "iStep", "1") posts strTransIndex, 7,
		// iStep, 1.
		String[] astr = Arrays.copyOf(new String[] {"strTransIndex", strTrans}, 2 + astrNV.length);
		System.arraycopy(astrNV, 0, astr, 2, astrNV.length);
		return post(client, RR + strMethod, astr);
	}

	/** office 1 receives and forwards to office 2, which receives and completes. */
	static void runFlow(String strTrans) throws Exception {
		// Step 1 is the receipt by the entering office, office 1.
		assertEquals("true", rr(clerk1, "receiveTransaction", strTrans, "iStep", "1", "note", "G rcv 1"));
		// iAction 1 forwards to another office and requires responsible_personnel; errorPaths
		// checks the message when it is missing.
		assertEquals("true", rr(clerk1, "releaseTransaction", strTrans, "iAction", "1", "search_dept", strOffice2,
			"responsible_personnel", "G Dos", "note", "G fwd"));
		// Only clerk 2 can take step 2, because the forward named office 2 as the next office.
		assertEquals("true", rr(clerk2, "receiveTransaction", strTrans, "iStep", "2", "note", "G rcv 2"));
		// Keeps release time at least a second after receive time, so the durations checked in
		// trackDocument and getAverageDurationStatistics are not zero.
		Thread.sleep(1100);
		// iAction 2 completes the document without releasing it; later views report it as
		// Complete/Unreleased.
		assertEquals("true", rr(clerk2, "releaseTransaction", strTrans, "iAction", "2", "note", "G done"));
	}

	@BeforeClass
	public static void setUp() {
		// Order matters: addOffice and addClerk post as admin, and each clerk needs its office
		// index.
		admin = WebTest.loginAdmin();
		strOffice1 = GDocumentFlowTest.addOffice(admin, "GDOFF1");
		strOffice2 = GDocumentFlowTest.addOffice(admin, "GDOFF2");
		clerk1 = addClerk("G-DCLERK1", "Uno", "0", strOffice1);
		clerk2 = addClerk("G-DCLERK2", "Dos", "0", strOffice2);
		// max_days 3 comes back as "3.0" at position 28 of the transaction view.
		post(admin, TM + "operateOnDaldaRaCatg", "iAction", "1", "catg_name", "G Deped Memo", "catg_code", "GDM", "max_days", "3");
		strCatg = queryOne("select catg_index from doc_deped_catg where catg_code = 'GDM'");
		strToday = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
	}

	@Test
	public void operateOnDaldaRaCatg() {
		// Covers the iAction codes used throughout: 1 add, 4 list, 2 edit, 3 view one, 0 delete.
		assertEquals("", post(admin, TM + "operateOnDaldaRaCatg", "iAction", "1", "catg_name", "G Letter", "catg_code", "GDL",
			"max_days", "5"));
		String strIndex = queryOne("select catg_index from doc_deped_catg where catg_code = 'GDL'");
		// A list row is the index, name, code and max_days as a decimal, each on its own line.
		assertTrue(post(admin, TM + "operateOnDaldaRaCatg", "iAction", "4").contains(strIndex + "\nG Letter\nGDL\n5.0\n"));
		assertEquals("", post(admin, TM + "operateOnDaldaRaCatg", "iAction", "2", "info_index", strIndex, "catg_name", "G Letters",
			"catg_code", "GDL2", "max_days", "7"));
		assertEquals(strIndex + "\nG Letters\nGDL2\n7.0\n", post(admin, TM + "operateOnDaldaRaCatg", "iAction", "3", "info_index", strIndex));
		assertEquals("", post(admin, TM + "operateOnDaldaRaCatg", "iAction", "0", "info_index", strIndex));
		// Once deleted, a view by the same index answers the no-result message rather than an
		// empty string.
		assertEquals("No result found.", post(admin, TM + "operateOnDaldaRaCatg", "iAction", "3", "info_index", strIndex));
	}

	@Test
	public void operateOnDocTransaction() {
		String strTrans = addDocument("G-DD1", "G Request", strOffice1);
		// Positions 17 to 19 of this view hold the step, the completed flag and the released flag,
		// as read in receiveAndReleaseTransaction.
		List<String> vView = GDocumentFlowTest.lines(post(admin, TM + "operateOnDocTransaction", "iAction", "3", "info_index", strTrans));
		assertEquals(Arrays.asList(strTrans, "G Owner G-DD1", strCatg, "G Deped Memo", "GDM", "G Request", "G-DD1", "null",
			"null", "null", strOffice1, "GDOFF1", "G Office GDOFF1", "null", "null", strOffice1, "G Boss", "0", "0", "0"),
			vView.subList(0, 20));
		// Positions 20, 22, 27 and those past 28 are left unchecked; 21 and 26 are dates and 23 to
		// 25 the encoder's name parts.
		assertEquals(Arrays.asList(strToday, "Gee", "null", "Uno", strToday), Arrays.asList(vView.get(21), vView.get(23),
			vView.get(24), vView.get(25), vView.get(26)));
		assertEquals("3.0", vView.get(28));
		//edit before any receive : next office may change.
		assertEquals("", post(clerk1, TM + "operateOnDocTransaction", "iAction", "2", "info_index", strTrans, "origin", "G Owner 2",
			"catg_index", strCatg, "doc_name", "G Request 2", "referred_to", "G Boss 2", "search_dept", strOffice2,
			"barcode_id", "G-DD1", "comments", "G urgent"));
		vView = GDocumentFlowTest.lines(post(admin, TM + "operateOnDocTransaction", "iAction", "3", "info_index", strTrans));
		// After the edit the changed fields sit at 1 (origin), 5 (name), 13 (comments), 15 (next
		// office) and 16 (referred to).
		assertEquals(Arrays.asList("G Owner 2", "G Request 2", "G urgent", strOffice2, "G Boss 2"), Arrays.asList(vView.get(1),
			vView.get(5), vView.get(13), vView.get(15), vView.get(16)));
		// Origin search matches a substring, so "Owner 2" finds "G Owner 2"; view_all is passed
		// with it.
		assertTrue(post(admin, TM + "operateOnDocTransaction", "iAction", "4", "origin_search", "Owner 2", "view_all", "1")
			.startsWith(strTrans + "\nG Owner 2\n"));
		// Deleting works here because nothing has been received yet; errorPaths shows a received
		// document is refused.
		assertEquals("", post(clerk1, TM + "operateOnDocTransaction", "iAction", "0", "info_index", strTrans));
		assertEquals("No result found.", post(admin, TM + "operateOnDocTransaction", "iAction", "3", "info_index", strTrans));

		//barcode numbered yy-mm-nnnn through DMS_AUTO_GEN when the installation turns it on (setting kept outside this code).
		if(queryOne("select prop_val from read_property_file where prop_name = 'dms_autogen'") == null)
			WebTest.executeSQL("insert into read_property_file (prop_name, prop_val) values ('dms_autogen', 1)");
		// No barcode_id is sent, so the answer is the generated barcode instead of the empty
		// success string.
		String strBarcode = post(clerk1, TM + "operateOnDocTransaction", "iAction", "1", "origin", "G Auto Owner", "catg_index", strCatg,
			"doc_name", "G Auto", "referred_to", "G Boss", "search_dept", strOffice2);//answers the new barcode
		assertEquals(strBarcode, queryOne("select barcode_id from doc_deped_transaction where origin = 'G Auto Owner'"));
		// The generated barcode must be this prefix plus four digits; substring(6) then skips the
		// "yy-MM-" part.
		String strPrefix = new SimpleDateFormat("yy-MM-").format(new Date());
		assertTrue(strBarcode, strBarcode.matches(strPrefix + "\\d{4}"));
		// The four-digit counter must equal count_ for this year and month; for a barcode ending
		// in 0007 both sides are 7, and month_ is matched as an integer with no leading zero.
		assertEquals(Integer.parseInt(strBarcode.substring(6)), Integer.parseInt(queryOne("select count_ from dms_auto_gen where year_ = " +
			new SimpleDateFormat("yyyy").format(new Date()) + " and month_ = " + Integer.parseInt(strPrefix.substring(3, 5)))));
		assertTrue(post(admin, TM + "operateOnDocTransaction", "iAction", "4", "barcode_id_search", strBarcode).contains("\nG Auto\n"));
	}

	@Test
	public void receiveAndReleaseTransaction() throws Exception {
		String strTrans = addDocument("G-DD2", "G Flow Doc", strOffice1);
		// Clerk 2 is refused because the document's next office is office 1.
		assertEquals("Invalid signatory. Please go to next signatory for this document.", rr(clerk2, "checkIfProperOffice", strTrans));
		assertEquals("true", rr(clerk1, "checkIfProperOffice", strTrans));
		// Before any receipt no step-1 record exists and getRRStatus answers 0.
		assertEquals("false", rr(clerk1, "checkIfRecordExists", strTrans, "iStep", "1"));
		assertEquals("0", rr(clerk1, "getRRStatus", strTrans, "iStep", "1"));
		// The call sends iStep 0, yet every later status check at step 1 sees this receipt.
		assertEquals("true", rr(clerk1, "receiveTransaction", strTrans, "iStep", "0", "note", "G rcv 1"));
		// A second receipt of the same step is refused because the step has not been released.
		assertEquals("Cannot receive document. Document not yet released.", rr(clerk1, "receiveTransaction", strTrans, "iStep", "1"));
		assertEquals("true\nDocument already received.", rr(clerk1, "checkIfRecordExists", strTrans, "iStep", "1"));
		// Status codes seen in this test: 0 none, 1 received, 2 released, 3 returned.
		assertEquals("1", rr(clerk1, "getRRStatus", strTrans, "iStep", "1"));
		assertEquals("true", rr(clerk1, "releaseTransaction", strTrans, "iAction", "1", "search_dept", strOffice2,
			"responsible_personnel", "G Dos", "note", "G fwd"));
		assertEquals("2", rr(clerk1, "getRRStatus", strTrans, "iStep", "1"));
		// After the forward, the proper-office check passes for office 2.
		assertEquals("true", rr(clerk2, "checkIfProperOffice", strTrans));
		//office 2 sends it back : step 1 is open again, to be released anew by office 1.
		assertEquals("true", rr(clerk2, "returnDocument", strTrans));
		assertEquals("3", rr(clerk1, "getRRStatus", strTrans, "iStep", "1"));
		assertEquals("true", rr(clerk1, "checkIfProperOffice", strTrans));
		// Receiving a returned step is refused; office 1 must release it again.
		assertEquals("Document returned. Please release document again.", rr(clerk1, "receiveTransaction", strTrans, "iStep", "1"));
		// The return log entry hangs on the step-1 record and names the office that returned it.
		assertEquals(strOffice2, queryOne("select d_index from doc_deped_return_log where rr_index = (select rr_index from " +
			"doc_deped_receive_release where transaction_index = " + strTrans + " and step = 1)"));
		assertEquals("true", rr(clerk1, "releaseTransaction", strTrans, "iAction", "1", "search_dept", strOffice2,
			"responsible_personnel", "G Dos", "note", "G fwd again"));
		assertEquals("true", rr(clerk2, "receiveTransaction", strTrans, "iStep", "2", "note", "G rcv 2"));
		assertEquals("true", rr(clerk2, "releaseTransaction", strTrans, "iAction", "2", "note", "G done"));
		assertEquals("2", rr(clerk2, "getRRStatus", strTrans, "iStep", "2"));
		List<String> vView = GDocumentFlowTest.lines(post(admin, TM + "operateOnDocTransaction", "iAction", "3", "info_index", strTrans));
		assertEquals(Arrays.asList("2", "1", "0"), vView.subList(17, 20));//step, complete, not released
	}

	@Test
	public void getTransactionInformation() throws Exception {
		String strTrans = addDocument("G-DD3", "G Info Doc", strOffice1);
		// The barcode_id is passed along with strTransIndex; the answer lists category, office and
		// encoder fields, with the encoder as "last, first".
		String strRet = rr(admin, "getTransactionInformation", strTrans, "barcode_id", "G-DD3");
		assertEquals(Arrays.asList(strTrans, "G Owner G-DD3", "G Deped Memo", "GDM", "G Info Doc", "G-DD3", "null", "null",
			"GDOFF1", "G Office GDOFF1"), GDocumentFlowTest.lines(strRet).subList(0, 10));
		assertEquals(Arrays.asList("0", "0", strToday), GDocumentFlowTest.lines(strRet).subList(14, 17));
		assertEquals(Arrays.asList("Uno, Gee", "0"), GDocumentFlowTest.lines(strRet).subList(18, 20));
		// The same answer comes from the online variant by owner alone and from a lookup by name
		// and owner.
		assertEquals(strRet, post(admin, RR + "getTransactionInformationOnline", "doc_owner", "G Owner G-DD3"));
		assertEquals(strRet, post(admin, RR + "getTransactionInformation", "doc_name", "G Info Doc", "doc_owner", "G Owner G-DD3"));
		runFlow(strTrans);
		// After runFlow the HTML view shows the forward note as "FWD to" plus the office code and
		// marks the last step Completed.
		String strHtml = post(admin, RR + "ajaxShowTransDtlsOnline", "barcode_id", "G-DD3");
		assertTrue(strHtml, strHtml.contains("Origin/Owner:</td><td width='80%'>G Owner G-DD3</td>") &&
			strHtml.contains("<td>Status: </td><td>Complete/Unreleased</td>"));
		assertTrue(strHtml, strHtml.contains("&nbsp;GDOFF1</td><td class='thinborder'>&nbsp;Uno, Gee</td>") &&
			strHtml.contains("&nbsp;G rcv 1</td>") && strHtml.contains("&nbsp;FWD to GDOFF2</td>") &&
			strHtml.contains("&nbsp;G done</td><td class='thinborder'>&nbsp;Completed</td>"));
		// This method's no-result text differs from the others ("Result", two dots).
		assertEquals("No Result found..", post(admin, RR + "getTransactionInformation", "barcode_id", "G-NONE"));
	}

	/** origin and document name with & and < are shown as text. */
	@Test
	public void storedTextShownAsText() {
		assertEquals("", post(clerk1, TM + "operateOnDocTransaction", "iAction", "1", "origin", "G Cruz & Sons", "catg_index", strCatg,
			"doc_name", "G Form <B>", "referred_to", "G Boss", "search_dept", strOffice1, "barcode_id", "G-DD15"));
		String strHtml = post(admin, RR + "ajaxShowTransDtlsOnline", "barcode_id", "G-DD15");
		// The HTML escapes & to &amp; and the angle brackets to &lt; and &gt;.
		assertTrue(strHtml, strHtml.contains(">G Cruz &amp; Sons</td>") && strHtml.contains(">G Form &lt;B&gt;</td>"));
	}

	@Test
	public void finalizeDocumentReleasing() throws Exception {
		String strTrans = addDocument("G-DD4", "G Release Doc", strOffice1);
		runFlow(strTrans);
		// No release info exists until finalizeDocumentReleasing runs.
		assertEquals("No result found.", rr(clerk2, "getDocReleaseInfo", strTrans));
		// The unreleased list shows each barcode on its own line; completion alone leaves it
		// listed.
		assertTrue(post(admin, DT + "getUnreleasedDocuments").contains("\nG-DD4\n"));
		assertEquals("true", rr(clerk2, "finalizeDocumentReleasing", strTrans, "released_to", "G Owner Self", "note", "G handed"));
		List<String> vRet = GDocumentFlowTest.lines(rr(clerk2, "getDocReleaseInfo", strTrans));
		// Release info lines are releaser, released_to, date, date-time and note.
		assertEquals(Arrays.asList("Dos, Gee", "G Owner Self", strToday), vRet.subList(0, 3));
		assertTrue(vRet.get(3), vRet.get(3).startsWith(strToday + " "));
		assertEquals("G handed", vRet.get(4));
		// A document can be finally released once only.
		assertEquals("Document already released.", rr(clerk2, "finalizeDocumentReleasing", strTrans, "released_to", "X"));
		String strList = post(admin, DT + "getUnreleasedDocuments");
		assertTrue(strList, !strList.contains("\nG-DD4\n"));
	}

	@Test
	public void operateOnOpenCompletedDoc() throws Exception {
		String strTrans = addDocument("G-DD5", "G Reopen Doc", strOffice1);
		// Reopening is refused before completion.
		assertEquals("Document is not completed yet. Failed to proceed.", post(admin, RR + "operateOnOpenCompletedDoc",
			"iAction", "0", "barcode_id", "G-DD5"));
		runFlow(strTrans);
		// iAction 0 on a completed document answers the name of the office that completed it.
		assertEquals("G Office GDOFF2\n", post(admin, RR + "operateOnOpenCompletedDoc", "iAction", "0", "barcode_id", "G-DD5"));
		// iAction 1 reopens and refuses an empty reason.
		assertEquals("Reason is empty. Please provide reason for re-opening the document.", post(admin,
			RR + "operateOnOpenCompletedDoc", "iAction", "1", "barcode_id", "G-DD5"));
		assertEquals("", post(admin, RR + "operateOnOpenCompletedDoc", "iAction", "1", "barcode_id", "G-DD5", "reason", "G wrong"));
		assertEquals("G wrong", queryOne("select reason from doc_deped_forced_open where transaction_index = " + strTrans));
		List<String> vView = GDocumentFlowTest.lines(post(admin, TM + "operateOnDocTransaction", "iAction", "3", "info_index", strTrans));
		// After reopening, the next office is the completing office again, the step number becomes
		// 3 and the completed flag drops to 0.
		assertEquals(Arrays.asList(strOffice2, "G Boss", "3", "0"), vView.subList(15, 19));
		//open again : office 2 receives the next step.
		assertEquals("true", rr(clerk2, "receiveTransaction", strTrans, "iStep", "3"));
	}

	@Test
	public void getPendingDocuments() throws Exception {
		String strTrans = addDocument("G-DD6", "G Pending Doc", strOffice1);
		List<String> vRet = GDocumentFlowTest.lines(post(admin, DT + "getPendingDocuments", "barcode_id", "G-DD6"));
		assertEquals(Arrays.asList(strTrans, "G Owner G-DD6", "G Deped Memo", "GDM", "G Pending Doc", "G-DD6", "null", "null",
			"GDOFF1"), vRet.subList(0, 9));
		// Before any receipt the duration fields at 20 to 23 are null.
		assertEquals(Arrays.asList("null", "null", "null", "null"), vRet.subList(20, 24));//not received
		rr(clerk1, "receiveTransaction", strTrans, "iStep", "1");
		// receive_time is epoch milliseconds, so the elapsed seconds can be worked out locally.
		long lReceived = Long.parseLong(queryOne("select receive_time from doc_deped_receive_release where transaction_index = " + strTrans));
		Thread.sleep(1100);
		// load_search_dept limits the pending list to documents held by office 1.
		vRet = GDocumentFlowTest.lines(post(admin, DT + "getPendingDocuments", "barcode_id", "G-DD6", "load_search_dept", strOffice1));
		assertEquals("1", vRet.get(19));
		long lSecs = (System.currentTimeMillis() - lReceived) / 1000;
		assertEquals("0", vRet.get(20));//days pending
		// lSecs is taken after the answer, so the server's count may be one less; "secs? " accepts
		// both "1sec " and "2secs ".
		assertTrue(vRet.get(21), vRet.get(21).matches("(" + lSecs + "|" + (lSecs - 1) + ")secs? "));
		rr(clerk1, "releaseTransaction", strTrans, "iAction", "2");
		// Once completed the document is no longer pending.
		assertEquals("No pending documents found.", post(admin, DT + "getPendingDocuments", "barcode_id", "G-DD6"));
	}

	@Test
	public void trackDocument() throws Exception {
		String strTrans = addDocument("G-DD7", "G Track Doc", strOffice1);
		// An rr index of 0 before any step answers the not-started message.
		assertEquals("Document process not yet started.", post(admin, DT + "trackDocument", "strTransIndex", strTrans, "strRRIndex", "0"));
		runFlow(strTrans);
		String strRR = queryOne("select rr_index from doc_deped_receive_release where transaction_index = " + strTrans + " and step = 2");
		// Step 2's duration in whole seconds, from millisecond timestamps.
		long lSecs = Long.parseLong(queryOne("select release_time - receive_time from doc_deped_receive_release where rr_index = " + strRR)) / 1000;
		List<String> vRet = GDocumentFlowTest.lines(post(admin, DT + "trackDocument", "strTransIndex", strTrans, "strRRIndex", strRR));
		// Exactly 18 lines come back for one step record.
		assertEquals(18, vRet.size());
		assertEquals(Arrays.asList("2", "null", "GDOFF2", "Dos, Gee", strToday), vRet.subList(0, 5));
		assertEquals(Arrays.asList("G rcv 2", "Dos, Gee", strToday), vRet.subList(6, 9));
		// The duration format here has no trailing space and uses "0min", unlike getDuration's
		// output.
		assertEquals(Arrays.asList("G done", "null", "2", "2", "null", "null", strRR, "0days 0hrs 0min " + lSecs + "secs"),
			vRet.subList(10, 18));
	}

	@Test
	public void operateOnDocSuperuser() {
		// Clerk 3 belongs to a fresh office outside the document's route.
		HttpClient clerk3 = addClerk("G-DCLERK3", "Tres", "0", GDocumentFlowTest.addOffice(admin, "GDOFF3"));
		String strUser3 = queryOne("select user_index from user_table where id_number = 'G-DCLERK3'");
		String strTrans = addDocument("G-DD8", "G Super Doc", strOffice1);
		// An ordinary clerk is restricted and the admin is not.
		assertEquals("true", post(admin, DT + "bolIsUserRestricted", "strUserIndex", strUser3));
		assertEquals("false", post(admin, DT + "bolIsUserRestricted", "strUserIndex", queryOne("select user_index from user_table where id_number = 'admin'")));
		assertEquals("Invalid signatory. Please go to next signatory for this document.", rr(clerk3, "checkIfProperOffice", strTrans));
		assertEquals("", post(admin, DT + "operateOnDocSuperuser", "iAction", "1", "emp_id", "G-DCLERK3"));
		String strIndex = queryOne("select superuser_index from doc_deped_superuser where is_valid = 1 and user_index = " + strUser3);
		assertEquals(strIndex + "\nG-DCLERK3\nTres, Gee\n", post(admin, DT + "operateOnDocSuperuser", "iAction", "3", "info_index", strIndex));
		assertTrue(post(admin, DT + "operateOnDocSuperuser", "iAction", "4").contains(strIndex + "\nG-DCLERK3\nTres, Gee\n"));
		// Once a superuser, clerk 3 passes the office check for a document not routed to it.
		assertEquals("true", rr(clerk3, "checkIfProperOffice", strTrans));//superuser passes
		// Adding the same employee twice is refused.
		assertEquals("Employee already part of superuser list.", post(admin, DT + "operateOnDocSuperuser", "iAction", "1", "emp_id", "G-DCLERK3"));
		// Editing moves the same superuser row to another employee.
		assertEquals("", post(admin, DT + "operateOnDocSuperuser", "iAction", "2", "info_index", strIndex, "emp_id", "G-DCLERK2"));
		assertEquals(strIndex + "\nG-DCLERK2\nDos, Gee\n", post(admin, DT + "operateOnDocSuperuser", "iAction", "3", "info_index", strIndex));
		assertEquals("", post(admin, DT + "operateOnDocSuperuser", "iAction", "0", "info_index", strIndex));
		assertEquals("No result found.", post(admin, DT + "operateOnDocSuperuser", "iAction", "3", "info_index", strIndex));
	}

	@Test
	public void searchCompletedTransactions() throws Exception {
		String strTrans = addDocument("G-DD9", "G Completed Doc", strOffice1);
		runFlow(strTrans);
		String strRow = strToday + "\nG-DD9\nG Owner G-DD9\nG Completed Doc\nG Boss\n";
		String strYear = strToday.substring(6);
		// search_type 0 searches by completion date, 1 by year and month, 2 by year alone.
		assertTrue(post(admin, DT + "searchCompletedTransactions", "search_type", "0", "date_completed", strToday,
			"view_all", "1").contains(strRow));
		// The month is sent zero-based: month 05 of strToday is sent as 4.
		assertTrue(post(admin, DT + "searchCompletedTransactions", "search_type", "1", "year", strYear, "month",
			Integer.toString(Integer.parseInt(strToday.substring(0, 2)) - 1), "view_all", "1").contains(strRow));
		assertTrue(post(admin, DT + "searchCompletedTransactions", "search_type", "2", "year", strYear, "view_all", "1").contains(strRow));
		assertEquals("No result found.", post(admin, DT + "searchCompletedTransactions", "search_type", "2", "year", "1999"));
		// An impossible date is refused with a format message.
		assertEquals("Please enter date in mm/dd/yyyy format.", post(admin, DT + "searchCompletedTransactions", "search_type", "0",
			"date_completed", "13/45/2024"));
	}

	@Test
	public void getTransactionLog() throws Exception {
		String strTrans = addDocument("G-DD10", "G Log Doc", strOffice1);
		runFlow(strTrans);
		String strRet = post(admin, DT + "getTransactionLog", "date_fr", strToday, "date_to", strToday, "search_dept", strOffice2,
			"view_all", "1");
		// In each log row the barcode sits 18 lines after the row's first line, so iAt > 17 keeps
		// the row start at 0 or more.
		int iAt = GDocumentFlowTest.lines(strRet).indexOf("G-DD10");
		assertTrue(strRet, iAt > 17);
		List<String> vRow = GDocumentFlowTest.lines(strRet).subList(iAt - 18, iAt + 7);
		assertEquals(Arrays.asList(strTrans, "2", "null", "GDOFF2"), vRow.subList(1, 5));
		assertEquals(Arrays.asList(strToday, "G rcv 2"), Arrays.asList(vRow.get(6), vRow.get(8)));
		assertEquals(Arrays.asList(strToday, "G done", "2"), Arrays.asList(vRow.get(10), vRow.get(12), vRow.get(13)));
		assertEquals(Arrays.asList("G Log Doc", "G-DD10", "Gee", "null", "Dos", "Gee", "null", "Dos"), vRow.subList(17, 25));
		assertEquals("Please provide date range for date received.", post(admin, DT + "getTransactionLog", "date_fr", strToday));
	}

	@Test
	public void getAverageDurationStatistics() throws Exception {
		// A fresh office keeps other tests' releases out of its statistics.
		String strOffice = GDocumentFlowTest.addOffice(admin, "GDOFF4");
		HttpClient clerk4 = addClerk("G-DCLERK4", "Cuatro", "0", strOffice);
		String strTrans = addDocument("G-DD11", "G Stat Doc", strOffice);
		// With nothing released for the office, the statistics answer a message.
		assertEquals("No record of documents released.", post(admin, DT + "getAverageDurationStatistics", "search_dept", strOffice));
		assertEquals("true", rr(clerk4, "receiveTransaction", strTrans, "iStep", "1"));
		Thread.sleep(1100);
		assertEquals("true", rr(clerk4, "releaseTransaction", strTrans, "iAction", "2"));
		String strDiff = queryOne("select release_time - receive_time from doc_deped_receive_release where transaction_index = " + strTrans);
		List<String> vRet = GDocumentFlowTest.lines(post(admin, DT + "getAverageDurationStatistics", "search_dept", strOffice));
		// With a single release the count is 1 and the average in milliseconds equals that one
		// difference.
		assertEquals(Arrays.asList("null", "GDOFF4", "1", strDiff), vRet.subList(0, 4));
		// The sleep guarantees at least 1000 ms, and the readable form still has zero days, hours
		// and minutes.
		assertTrue(vRet.get(4), vRet.get(4).startsWith("0days 0hrs 0min ") && Long.parseLong(strDiff) >= 1000);
	}

	@Test
	public void searchTransaction() {
		String strTrans = addDocument("G-DD12", "G Searchable Doc", strOffice2);
		// doc_name_con "any" lets the word match anywhere in the name.
		List<String> vRet = GDocumentFlowTest.lines(post(admin, DT + "searchTransaction", "doc_name", "Searchable", "doc_name_con", "any",
			"date_fr", strToday, "date_to", strToday));
		assertEquals(Arrays.asList(strTrans, "G Owner G-DD12", "GDM", "G Searchable Doc", "G Boss", "G-DD12", "0", "0"),
			vRet.subList(0, 8));
		assertEquals(Arrays.asList("null", "GDOFF2"), vRet.subList(9, 11));
		// Exactly 11 lines, so only one document matched.
		assertEquals(11, vRet.size());
		assertTrue(post(admin, DT + "searchTransaction", "barcode_id", "G-DD12", "sort_by1", "origin").startsWith(strTrans + "\n"));
		// trans_status 1 excludes this document, which is not complete.
		assertEquals("No result found.", post(admin, DT + "searchTransaction", "barcode_id", "G-DD12", "trans_status", "1"));
		//a date mistyped in the search form is left out, as a blank one.
		assertTrue(post(admin, DT + "searchTransaction", "barcode_id", "G-DD12", "date_fr", "13/45/2024").startsWith(strTrans + "\n"));
		//a restricted user of a college sees the documents its college entered.
		post(admin, "/hr/HRManageList/operateOnList", "iAction", "1", "strTableName", "college", "strFieldName", "c_code",
			"strFieldValue", "GDCOL", "strInfoIndex", "", "strIndexName", "c_index");
		// The dean belongs to the new college and to no office.
		HttpClient dean = addClerk("G-DDEAN", "Dean", queryOne("select c_index from college where c_code = 'GDCOL'"), "");
		// No search_dept is sent, so the document is entered by the college alone.
		assertEquals("", post(dean, TM + "operateOnDocTransaction", "iAction", "1", "origin", "G College Owner", "catg_index", strCatg,
			"doc_name", "G College Doc", "referred_to", "G Boss", "barcode_id", "G-DD13"));
		String strList = post(dean, DT + "searchTransaction", "date_fr", strToday);
		// The college user sees the college's document but not one entered by office 1.
		assertTrue(strList, strList.contains("\nG-DD13\n") && !strList.contains("\nG-DD12\n"));
	}

	@Test
	public void getDuration() {
		// 90061000 ms is 86400000 + 3600000 + 60000 + 1000, one of each unit; the first line is
		// the day count and the units stay singular.
		assertEquals("1\n1day 1hr 1min 1sec \n", post(admin, DT + "getDuration", "lTimeFr", "0", "lTimeTo", "90061000"));
		// 180123000 − 1000 = 180122000 ms, two of each unit, so each unit takes a plural "s".
		assertEquals("2\n2days 2hrs 2mins 2secs \n", post(admin, DT + "getDuration", "lTimeFr", "1000", "lTimeTo", "180123000"));
	}

	@Test
	public void errorPaths() {
		// A non-numeric max_days is refused.
		assertEquals("Please enter max allowed days for this category.", post(admin, TM + "operateOnDaldaRaCatg", "iAction", "1",
			"catg_name", "G X", "catg_code", "GDX", "max_days", "x"));
		// A name already in use is refused even with a new code.
		assertEquals("Category information already exists.", post(admin, TM + "operateOnDaldaRaCatg", "iAction", "1",
			"catg_name", "G Deped Memo", "catg_code", "GDX", "max_days", "1"));
		assertEquals("Please provide origin/owner.", post(clerk1, TM + "operateOnDocTransaction", "iAction", "1", "catg_index", strCatg,
			"doc_name", "G X", "referred_to", "G Boss", "barcode_id", "G-DDX"));
		String strTrans = addDocument("G-DD14", "G Dup Doc", strOffice1);
		// A barcode already held by a valid document is refused.
		assertEquals("Barcode information already in use.", post(clerk1, TM + "operateOnDocTransaction", "iAction", "1", "origin", "G X",
			"catg_index", strCatg, "doc_name", "G X", "referred_to", "G Boss", "barcode_id", "G-DD14"));
		// A non-numeric index is refused before any lookup.
		assertEquals("Reference index is missing. Please try again.", post(admin, TM + "operateOnDocTransaction", "iAction", "3",
			"info_index", "x"));
		assertEquals("true", rr(clerk1, "receiveTransaction", strTrans, "iStep", "1"));
		// Once received, the document cannot be deleted, and its category cannot either.
		assertEquals("Cannot delete transaction. Information already in use.", post(admin, TM + "operateOnDocTransaction", "iAction", "0",
			"info_index", strTrans));
		assertEquals("Cannot delete category. Information already in use.", post(admin, TM + "operateOnDaldaRaCatg", "iAction", "0",
			"info_index", strCatg));
		assertEquals("Please provide responsible personnel.", rr(clerk1, "releaseTransaction", strTrans, "iAction", "1"));
		assertEquals("Please provide released to information.", rr(clerk1, "finalizeDocumentReleasing", strTrans));
		// A transaction index of -1 is rejected as invalid.
		assertEquals("Invalid reference number.", rr(clerk1, "checkIfProperOffice", "-1"));
		assertEquals("Barcode Information not found.", post(admin, RR + "operateOnOpenCompletedDoc", "iAction", "0", "barcode_id", "G-NONE"));
		// With no fields at all the lookup answers this message.
		assertEquals("All fields are empty.", post(admin, RR + "getTransactionInformation"));
		assertEquals("ID number does not exist or is invalidated.", post(admin, DT + "operateOnDocSuperuser", "iAction", "1",
			"emp_id", "G-NOBODY"));
	}
}
