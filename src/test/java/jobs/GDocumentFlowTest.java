/*
 * Integration tests that drive the document-tracking web endpoints over HTTP as an admin and as
 * office clerks, check the plain-text, newline-separated replies, and read generated keys back
 * with direct SQL. setUp builds one shared fixture once: two offices with a clerk in each, plus a
 * category, a type and version GV1. GV1 has two signatories, order 1 in office 1 and order 2 in
 * office 2, and the fixture also adds a remark and a status. The static fields carry their indexes
 * into every test. The helpers create records and return their keys, and doc prepends the
 * transaction index for Tracking calls. Each test uses its own codes and barcodes so that tests
 * running in any order on the same database do not collide, and an empty reply is treated as
 * success.
 */
package jobs;

import static start.WebTest.post;
import static start.WebTest.queryOne;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpClient;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import start.WebTest;

/** Area G : document tracking (package daldaRa) : categories, types, versions, remarks, statuses, signatories,
	transactions received and released along the signatory flow by two offices, then tracked, searched, counted. */
public class GDocumentFlowTest {

	/**
	 * Sessions returned by the WebTest login calls in setUp; a request acts as the user of the
	 * client it is sent through, so the signatory checks in the flow tests depend on which clerk
	 * posts.
	 */
	static HttpClient admin, clerk1, clerk2;
	/**
	 * Keys read with queryOne in setUp and then only read by the tests; strVersion is GV1, the
	 * version that carries the two-signatory flow.
	 */
	static String strOffice1, strOffice2, strCatg, strType, strVersion, strRemark, strStatus;

	/**
	 * String.split drops trailing empty strings, so a reply such as "a\nb\n" gives [a, b]; the
	 * size checks below therefore count only filled lines, and a reply with no newline gives a
	 * single element.
	 */
	static List<String> lines(String strText) {
		return Arrays.asList(strText.split("\n"));
	}

	/** an office (HRManageList), its d_index. */
	static String addOffice(HttpClient client, String strCode) {
		// iAction selects the operation on these endpoints as the tests use it: 1 adds, 2 edits, 3
		// views one record, 4 lists and 0 deletes.
		post(client, "/hr/HRManageList/operateOnOffices", "iAction", "1", "office", "G Office " + strCode, "head", "G Head",
			"code", strCode);
		// The code is put straight into the query, so the lookup relies on that code naming only
		// this office.
		return queryOne("select d_index from department where d_code = '" + strCode + "'");
	}

	/** an employee of an office (HRInfoPersonalExtn -> Authentication); logs in with id/id. */
	static HttpClient addClerk(String strID, String strLName, String strDIndex) {
		// The first name Gee combined with the last name gives the "Gee Uno" and "Gee Dos" names
		// that setUp passes as signatory emp_id, and d_index places the employee in the office.
		post(admin, "/hr/HRInfoPersonalExtn/operateOnPersonalData", "iAction", "1", "emp_id", strID, "fname", "Gee",
			"lname", strLName, "c_index", "0", "d_index", strDIndex);
		return WebTest.login(strID, strID);
	}

	/** a transaction of the version with two signatories; its index. */
	static String addTransaction(String strBarcode, String strLName) {
		// Asserting the empty reply makes a failed create stop the calling test here, before a
		// missing key is used; version strVersion gives the transaction GV1's two signatories, and
		// Pedro Santos later shows as "Pedro S. <lname>".
		assertEquals("", post(admin, "/daldaRa/Tracking/operateOnDocTransaction", "iAction", "1", "fname", "Pedro",
			"mname", "Santos", "lname", strLName, "version_index", strVersion, "barcode_id", strBarcode));
		// The is_valid = 1 filter selects the live transaction row for the barcode.
		return queryOne("select transaction_index from doc_transaction where barcode_id = '" + strBarcode + "' and is_valid = 1");
	}

	/**
	 * Posts to a Tracking method with strTransactionIndex as the first pair, followed by the
	 * caller's pairs; for example, doc(c, "releaseTransaction", "7", "remark", "3") sends
	 * strTransactionIndex=7 and remark=3.
	 */
	static String doc(HttpClient client, String strMethod, String strTrans, String... astrNV) {
		// copyOf pads the two-element array with nulls up to 2 + n slots, and the next line fills
		// those slots; with no extra pairs only the index pair is sent.
		String[] astr = Arrays.copyOf(new String[] {"strTransactionIndex", strTrans}, 2 + astrNV.length);
		System.arraycopy(astrNV, 0, astr, 2, astrNV.length);
		return post(client, "/daldaRa/Tracking/" + strMethod, astr);
	}

	/**
	 * Runs once before any test, so every test shares this fixture and the database state that
	 * earlier tests leave behind.
	 */
	@BeforeClass
	public static void setUp() {
		admin = WebTest.loginAdmin();
		strOffice1 = addOffice(admin, "GOFF1");
		strOffice2 = addOffice(admin, "GOFF2");
		clerk1 = addClerk("G-CLERK1", "Uno", strOffice1);
		clerk2 = addClerk("G-CLERK2", "Dos", strOffice2);
		// setUp does not assert the replies; its keys are read back by code, and a test that
		// depends on a failed step fails at its own assertions.
		post(admin, "/daldaRa/DocumentType/operateOnDaldaRaCatg", "iAction", "1", "catg_name", "G Flow Catg", "catg_code", "GFC");
		strCatg = queryOne("select catg_index from doc_catg where catg_code = 'GFC'");
		// search_dept ties type GFT to office 1, which is why GOFF1 appears in the later type,
		// version and tracking replies.
		post(admin, "/daldaRa/DocumentType/operateOnDaldaRaType", "iAction", "1", "catg_index", strCatg, "type_code", "GFT",
			"type_name", "G Flow Type", "search_dept", strOffice1);
		strType = queryOne("select type_index from doc_type where type_code = 'GFT'");
		// version_date must be a real date in mm/dd/yyyy form, as the version test checks.
		post(admin, "/daldaRa/DocumentType/operateOnDocTypeVersion", "iAction", "1", "type_code", "GFT", "version_no", "GV1",
			"version_date", "01/15/2024", "validity_status", "1");
		strVersion = queryOne("select version_index from doc_type_version where version_no = 'GV1'");
		// Order 1 in office 1 means clerk1 must receive and release first; the order 2 row for
		// office 2 then makes clerk2 the next signatory.
		post(admin, "/daldaRa/Signatories/operateOnSignatories", "iAction", "1", "version_index", strVersion, "order_no", "1",
			"label", "G Check", "search_dept", strOffice1, "emp_id", "Gee Uno", "requirement_level", "1");
		post(admin, "/daldaRa/Signatories/operateOnSignatories", "iAction", "1", "version_index", strVersion, "order_no", "2",
			"label", "G Pay", "search_dept", strOffice2, "emp_id", "Gee Dos", "requirement_level", "1");
		post(admin, "/daldaRa/DocumentType/operateOnRemark", "iAction", "1", "remark", "G Flow Remark");
		strRemark = queryOne("select preload_remark_index from doc_preload_remark where remark = 'G Flow Remark'");
		post(admin, "/daldaRa/DocumentType/operateOnRemark", "iAction", "1", "remark", "G Flow Remark 2");//1 and 2 : system remarks
		post(admin, "/daldaRa/DocumentType/operateOnStatus", "iAction", "1", "status", "G Flow Status");
		// The remark and status keys are passed to every receive and release call in the flow
		// tests.
		strStatus = queryOne("select preload_stat_index from doc_preload_status where status = 'G Flow Status'");
	}

	@Test
	public void operateOnDaldaRaCatg() {
		String strPath = "/daldaRa/DocumentType/operateOnDaldaRaCatg";
		assertEquals("", post(admin, strPath, "iAction", "1", "catg_name", "G Permits", "catg_code", "GPER"));
		String strIndex = queryOne("select catg_index from doc_catg where catg_code = 'GPER'");
		// The list reply puts the fields of every category on consecutive lines; containsAll
		// ignores position because categories from other tests may also be listed.
		assertTrue(lines(post(admin, strPath, "iAction", "4")).containsAll(Arrays.asList(strIndex, "G Permits", "GPER")));
		assertEquals("", post(admin, strPath, "iAction", "2", "info_index", strIndex, "catg_name", "G Permits 2", "catg_code", "GPER2"));
		// A single-record view returns the index, name and code, one per line, each followed by a
		// newline.
		assertEquals(strIndex + "\nG Permits 2\nGPER2\n", post(admin, strPath, "iAction", "3", "info_index", strIndex));
		assertEquals("", post(admin, strPath, "iAction", "0", "info_index", strIndex));
		// After the delete, viewing the same index returns this message instead of a record.
		assertEquals("No result found.", post(admin, strPath, "iAction", "3", "info_index", strIndex));
	}

	@Test
	public void operateOnDaldaRaType() {
		String strPath = "/daldaRa/DocumentType/operateOnDaldaRaType";
		assertEquals("", post(admin, strPath, "iAction", "1", "catg_index", strCatg, "type_code", "GTT", "type_name", "G Travel"));
		String strIndex = queryOne("select type_index from doc_type where type_code = 'GTT'");
		List<String> vView = lines(post(admin, strPath, "iAction", "3", "info_index", strIndex));
		// Positions 0 to 8 hold index, category index, category name, code and name, followed by
		// four nulls because the type was created without search_dept.
		assertEquals(Arrays.asList(strIndex, strCatg, "G Flow Catg", "GTT", "G Travel", "null", "null", "null", "null"),
			vView.subList(0, 9));
		// Position 12 holds the admin's name on a newly created type.
		assertEquals("Administrator", vView.get(12));
		assertEquals("", post(admin, strPath, "iAction", "2", "info_index", strIndex, "catg_index", strCatg, "type_code", "GTT",
			"type_name", "G Travel Order", "search_dept", strOffice2));
		vView = lines(post(admin, strPath, "iAction", "3", "info_index", strIndex));
		// After the edit sets search_dept to office 2, positions 4 to 8 show the new name, a null,
		// office 2's index, a null and office 2's code.
		assertEquals(Arrays.asList("G Travel Order", "null", strOffice2, "null", "GOFF2"), vView.subList(4, 9));
		assertTrue(post(admin, strPath, "iAction", "4").contains("G Travel Order"));
		assertEquals("", post(admin, strPath, "iAction", "0", "info_index", strIndex));
		assertEquals("No result found.", post(admin, strPath, "iAction", "3", "info_index", strIndex));
	}

	@Test
	public void operateOnDocTypeVersion() {
		String strPath = "/daldaRa/DocumentType/operateOnDocTypeVersion";
		assertEquals("", post(admin, strPath, "iAction", "1", "type_code", "GFT", "version_no", "GV2", "version_date",
			"02/01/2024", "validity_status", "1"));
		String strIndex = queryOne("select version_index from doc_type_version where version_no = 'GV2'");
		// Viewing a version needs the type_code as well as its index.
		List<String> vView = lines(post(admin, strPath, "iAction", "3", "info_index", strIndex, "type_code", "GFT"));
		// Only positions 0 and 4 to 7 are checked: index, admin name, validity 1, version number
		// and date.
		assertEquals(Arrays.asList(strIndex, "Administrator", "1", "GV2", "02/01/2024"), Arrays.asList(vView.get(0),
			vView.get(4), vView.get(5), vView.get(6), vView.get(7)));
		assertEquals("", post(admin, strPath, "iAction", "2", "info_index", strIndex, "type_code", "GFT", "version_no", "GV2b",
			"version_date", "03/01/2024", "validity_status", "0"));
		// The reply ends with null and GOFF1 because the version inherits the office that type GFT
		// was given in setUp.
		assertEquals(strIndex + "\n" + strType + "\nG Flow Type\nGFT\nGV2b\n03/01/2024\nnull\nGOFF1\n",
			post(admin, "/daldaRa/DocumentType/getDocTypeVersionInfo", "version_index", strIndex));
		assertTrue(post(admin, strPath, "iAction", "4", "type_code", "GFT").contains("GV2b\n03/01/2024\n"));
		assertEquals("", post(admin, strPath, "iAction", "0", "info_index", strIndex));
		assertEquals("No result found.", post(admin, strPath, "iAction", "3", "info_index", strIndex, "type_code", "GFT"));
		// A February 30 date is rejected even though it fits the mm/dd/yyyy pattern, so the date
		// is checked on the calendar and not only by its form.
		assertEquals("Please enter version date in mm/dd/yyyy format.", post(admin, strPath, "iAction", "1", "type_code", "GFT",
			"version_no", "GV9", "version_date", "02/30/2024", "validity_status", "1"));
	}

	@Test
	public void documentTypeLookups() {
		String strPath = "/daldaRa/DocumentType/";
		// sel_name becomes the select's name and onchange becomes its unquoted onChange attribute;
		// the first option is an empty "Select Document" entry.
		String strSelect = post(admin, strPath + "ajaxSearchDocTypes", "catg_index", strCatg, "sel_name", "sel", "onchange", "go()");
		assertTrue(strSelect, strSelect.startsWith("<select name='sel' onChange=go()><option value=''>Select Document</option>") &&
			strSelect.contains("<option value='" + strType + "'>G Flow Type</option>") && strSelect.endsWith("</select>"));
		assertTrue(post(admin, strPath + "ajaxSearchVersion", "type_index", strType, "sel_name", "v", "onchange", "f()")
			.contains("<option value='" + strVersion + "'>GV1</option>"));
		// The partial code "GF" matches GFT, and a code that matches nothing returns an empty
		// string rather than an empty table.
		String strTable = post(admin, strPath + "ajaxSearchTypeCode", "type_code", "GF");
		assertTrue(strTable, strTable.contains("updateTypeCode(\"" + strType + "\",\"GFT\")") && strTable.contains(">G Flow Type<"));
		assertEquals("", post(admin, strPath + "ajaxSearchTypeCode", "type_code", "G-NO-SUCH"));
		// Looking up a type by code returns index, category name, code, name, a null and the
		// office code GOFF1.
		assertEquals(strType + "\nG Flow Catg\nGFT\nG Flow Type\nnull\nGOFF1\n",
			post(admin, strPath + "getDocTypeInformation", "type_code", "GFT"));
	}

	/** a type name with & and < is shown as text in the lookups. */
	@Test
	public void typeNameShownAsText() {
		assertEquals("", post(admin, "/daldaRa/DocumentType/operateOnDaldaRaType", "iAction", "1", "catg_index", strCatg,
			"type_code", "GRD", "type_name", "G R&D <Annex>"));
		// The &, < and > in the name must appear as the HTML entities &amp;, &lt; and &gt; between
		// the tags in both lookups.
		String strText = ">G R&amp;D &lt;Annex&gt;<";
		// No onchange pair is sent here; only the escaped option text is checked.
		String strSelect = post(admin, "/daldaRa/DocumentType/ajaxSearchDocTypes", "catg_index", strCatg, "sel_name", "sel");
		assertTrue(strSelect, strSelect.contains(strText));
		String strTable = post(admin, "/daldaRa/DocumentType/ajaxSearchTypeCode", "type_code", "GRD");
		assertTrue(strTable, strTable.contains(strText));
	}

	@Test
	public void operateOnRemark() {
		String strPath = "/daldaRa/DocumentType/operateOnRemark";
		assertEquals("", post(admin, strPath, "iAction", "1", "remark", "G Lacking Form"));
		String strIndex = queryOne("select preload_remark_index from doc_preload_remark where remark = 'G Lacking Form'");
		// A listed remark appears as its index line followed by its text line.
		assertTrue(post(admin, strPath, "iAction", "4").contains(strIndex + "\nG Lacking Form\n"));
		assertEquals("", post(admin, strPath, "iAction", "2", "info_index", strIndex, "remark", "G Lacking Forms"));
		// The view of the edited remark ends with a third field of 0.
		assertEquals(strIndex + "\nG Lacking Forms\n0\n", post(admin, strPath, "iAction", "3", "info_index", strIndex));
		assertEquals("", post(admin, strPath, "iAction", "0", "info_index", strIndex));
		assertEquals("No result found.", post(admin, strPath, "iAction", "3", "info_index", strIndex));
	}

	@Test
	public void operateOnStatus() {
		String strPath = "/daldaRa/DocumentType/operateOnStatus";
		assertEquals("", post(admin, strPath, "iAction", "1", "status", "G Pending"));
		String strIndex = queryOne("select preload_stat_index from doc_preload_status where status = 'G Pending'");
		assertTrue(post(admin, strPath, "iAction", "4").contains(strIndex + "\nG Pending\n"));
		assertEquals("", post(admin, strPath, "iAction", "2", "info_index", strIndex, "status", "G On Hold"));
		// Statuses follow the same add, list, edit, view and delete cycle as remarks, and the view
		// also ends in 0.
		assertEquals(strIndex + "\nG On Hold\n0\n", post(admin, strPath, "iAction", "3", "info_index", strIndex));
		assertEquals("", post(admin, strPath, "iAction", "0", "info_index", strIndex));
		assertEquals("No result found.", post(admin, strPath, "iAction", "3", "info_index", strIndex));
	}

	@Test
	public void operateOnSignatories() {
		String strPath = "/daldaRa/Signatories/operateOnSignatories";
		// Order 3 adds a third signatory to GV1 after the two from setUp, with requirement level
		// 2.
		assertEquals("", post(admin, strPath, "iAction", "1", "version_index", strVersion, "order_no", "3", "label", "G Sign",
			"search_dept", strOffice2, "emp_id", "G Signer", "requirement_level", "2"));
		String strIndex = queryOne("select signatory_index from doc_signatory where label = 'G Sign' and is_valid = 1");
		List<String> vView = lines(post(admin, strPath, "iAction", "3", "info_index", strIndex, "version_index", strVersion));
		// Positions 0 to 8 are index, order, label, two nulls, office index, office code, emp_id
		// and requirement level.
		assertEquals(Arrays.asList(strIndex, "3", "G Sign", "null", "null", strOffice2, "GOFF2", "G Signer", "2"), vView.subList(0, 9));
		// Positions 10 to 12 show the creator as "Administrator, System", surname first, then a
		// null and the office name.
		assertEquals(Arrays.asList("Administrator, System", "null", "G Office GOFF2"), vView.subList(10, 13));
		assertEquals("", post(admin, strPath, "iAction", "2", "info_index", strIndex, "version_index", strVersion, "order_no", "3",
			"label", "G Sign 2", "search_dept", strOffice1, "emp_id", "G Signer 2", "requirement_level", "1"));
		vView = lines(post(admin, strPath, "iAction", "4", "version_index", strVersion));
		// Each signatory takes 13 lines in the list, so 39 lines means three rows.
		assertEquals(39, vView.size());//three signatories in order
		assertEquals(Arrays.asList("1", "2", "3", "G Sign 2", "G Signer 2"), Arrays.asList(vView.get(1), vView.get(14),
			vView.get(27), vView.get(28), vView.get(33)));
		assertEquals("", post(admin, strPath, "iAction", "0", "info_index", strIndex));
		// After the delete, 26 lines means the two setUp signatories remain.
		assertEquals(26, lines(post(admin, strPath, "iAction", "4", "version_index", strVersion)).size());
	}

	@Test
	public void copySignatories() {
		assertEquals("", post(admin, "/daldaRa/DocumentType/operateOnDocTypeVersion", "iAction", "1", "type_code", "GFT",
			"version_no", "GV3", "version_date", "04/01/2024", "validity_status", "1"));
		String strNew = queryOne("select version_index from doc_type_version where version_no = 'GV3'");
		//the other versions of the type carry the two signatories of GV1.
		assertEquals("2", post(admin, "/daldaRa/Signatories/getVersionsWithSignatories", "version_index", strNew));
		// Copies GV1's signatories into the new, empty GV3.
		assertEquals("true", post(admin, "/daldaRa/Signatories/copySignatories", "version_index", strNew, "version_copy", strVersion));
		List<String> vView = lines(post(admin, "/daldaRa/Signatories/operateOnSignatories", "iAction", "4", "version_index", strNew));
		assertEquals(Arrays.asList("1", "G Check", "Gee Uno", "2", "G Pay", "Gee Dos"), Arrays.asList(vView.get(1),
			vView.get(2), vView.get(7), vView.get(14), vView.get(15), vView.get(20)));
	}

	@Test
	public void operateOnDocTransaction() {
		String strPath = "/daldaRa/Tracking/operateOnDocTransaction";
		// Adds a salutation through the generic HR list endpoint, so the transaction can point at
		// a known salutation index.
		post(admin, "/hr/HRManageList/operateOnList", "iAction", "1", "strTableName", "hr_preload_salutation", "strFieldName",
			"salutation", "strFieldValue", "G Atty.", "strInfoIndex", "", "strIndexName", "salutation_index");
		String strSal = queryOne("select salutation_index from hr_preload_salutation where salutation = 'G Atty.'");
		assertEquals("", post(admin, strPath, "iAction", "1", "fname", "Juan", "lname", "Tamad", "salutation", strSal,
			"version_index", strVersion, "barcode_id", "G-TR1"));
		String strIndex = queryOne("select transaction_index from doc_transaction where barcode_id = 'G-TR1'");
		List<String> vView = lines(post(admin, strPath, "iAction", "3", "info_index", strIndex));
		// The view resolves the salutation text, the type code and the version number beside their
		// indexes; mname is null because none was sent.
		assertEquals(Arrays.asList(strIndex, "Juan", "null", "Tamad", strSal, "G Atty.", strVersion, "GFT", "GV1", "G-TR1"),
			vView.subList(0, 10));
		assertEquals(Arrays.asList("null", "0", strType, strCatg), vView.subList(11, 15));
		assertEquals("", post(admin, strPath, "iAction", "2", "info_index", strIndex, "fname", "Juana", "mname", "Cruz",
			"lname", "Tamad", "version_index", strVersion, "barcode_id", "G-TR1b"));
		// Looks up by the edited barcode, so the edit must have replaced G-TR1.
		List<String> vInfo = lines(post(admin, "/daldaRa/Tracking/getTransactionInformation", "barcode_id", "G-TR1b"));
		// The applicant name is formatted as first name, middle initial with a period, and last
		// name: Juana Cruz Tamad gives "Juana C. Tamad".
		assertEquals(Arrays.asList(strIndex, "Juana C. Tamad", "null", "null", strVersion, "G Flow Type", "GV1"), vInfo.subList(0, 7));
		// Position 7 is a timestamp with two-digit month and day, a four-digit year, hours and
		// minutes, and AM or PM.
		assertTrue(vInfo.get(7), vInfo.get(7).matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d [AP]M"));
		// Position 8 is the completion flag; the flow test sees it become 1 once the last
		// signatory releases.
		assertEquals("0", vInfo.get(8));
		assertTrue(post(admin, strPath, "iAction", "4").contains("\nG-TR1b\n"));
		assertEquals("", post(admin, strPath, "iAction", "0", "info_index", strIndex));
		// After the delete, the barcode resolves to no transaction.
		assertEquals("Barcode ID not tagged to a transaction.", post(admin, "/daldaRa/Tracking/getTransactionInformation",
			"barcode_id", "G-TR1b"));
	}

	/** the signatory flow : office 1 receives and releases, then office 2; only the proper signatory may act. */
	@Test
	public void receiveAndReleaseTransaction() throws Exception {
		String strTrans = addTransaction("G-TR2", "Flow");
		// clerk2 belongs to office 2, the order 2 signatory, so it cannot open the flow.
		assertEquals("Invalid signatory. Please go to first signatory for this document.", doc(clerk2, "autoCreateRREntries", strTrans));
		// The first signatory creates the receive and release entries for every signatory of the
		// version.
		assertEquals("true", doc(clerk1, "autoCreateRREntries", strTrans));
		// getDocumentFlow returns three lines per signatory in order: null, office code and a
		// state that is 0 before receipt.
		assertEquals("null\nGOFF1\n0\nnull\nGOFF2\n0\n", doc(clerk1, "getDocumentFlow", strTrans));
		// getRRStatus is 1 while the clerk's office holds the document received and not yet
		// released, and 0 before receipt and after release.
		assertEquals("0", doc(clerk1, "getRRStatus", strTrans));
		// Office 2 is refused while office 1 has not released.
		assertEquals("Invalid signatory. Please go to next signatory for this document.", doc(clerk2, "checkIfProperSignatory", strTrans));
		assertEquals("true", doc(clerk1, "checkIfProperSignatory", strTrans));
		assertEquals("true", doc(clerk1, "receiveTransaction", strTrans, "status", strStatus, "remark", strRemark, "note", "G got it"));
		assertEquals("1", doc(clerk1, "getRRStatus", strTrans));
		// Keeps the release at least one second after the receipt so that their times differ.
		Thread.sleep(1100);
		assertEquals("true", doc(clerk1, "releaseTransaction", strTrans, "remark", strRemark, "note", "G sent"));
		assertEquals("0", doc(clerk1, "getRRStatus", strTrans));
		// Once office 1 has released, office 2 becomes the proper signatory.
		assertEquals("true", doc(clerk2, "checkIfProperSignatory", strTrans));
		// Office 1's state moves from 0 to 2 after its release, while office 2 stays at 0.
		assertEquals("null\nGOFF1\n2\nnull\nGOFF2\n0\n", doc(clerk1, "getDocumentFlow", strTrans));
		// The note pair is left out here; receive and release accept a missing note.
		assertEquals("true", doc(clerk2, "receiveTransaction", strTrans, "status", strStatus, "remark", strRemark));
		assertEquals("true", doc(clerk2, "releaseTransaction", strTrans, "remark", strRemark));
		assertEquals("null\nGOFF1\n2\nnull\nGOFF2\n2\n", doc(clerk1, "getDocumentFlow", strTrans));
		//the last release completes the transaction.
		assertEquals("1", queryOne("select is_completed from doc_transaction where transaction_index = " + strTrans));
		// getTransactionInformation's completion field agrees with is_completed.
		assertEquals("1", lines(post(admin, "/daldaRa/Tracking/getTransactionInformation", "barcode_id", "G-TR2")).get(8));
	}

	@Test
	public void trackDocProgress() throws Exception {
		String strPath = "/daldaRa/Search/trackDocProgress";
		String strTrans = addTransaction("G-TR3", "Track");
		//not started : the signatories of the version, nothing received.
		List<String> vRet = lines(post(admin, strPath, "barcode_id", "G-TR3"));
		// Position 0 is null and position 1 is the formatted applicant name; position 2 is not
		// checked.
		assertEquals(Arrays.asList("null", "Pedro S. Track"), vRet.subList(0, 2));
		assertEquals(Arrays.asList("G Flow Catg", "GFC", "G Flow Type", "GFT", "null", "GOFF1", "GV1", "01/15/2024", strVersion),
			vRet.subList(3, 12));
		// Position 12 is one line holding a bracketed, comma-separated list of fields for each
		// signatory; before any receipt, office 1's entry shows state 0 and null remark and status
		// fields.
		assertTrue(vRet.get(12), vRet.get(12).startsWith("[null, null, GOFF1, G Office GOFF1, 0, null, null, null, null,"));
		assertTrue(vRet.get(12), vRet.get(12).contains("null, null, GOFF2, G Office GOFF2, 0, null,"));

		doc(clerk1, "autoCreateRREntries", strTrans);
		doc(clerk1, "receiveTransaction", strTrans, "status", strStatus, "remark", strRemark, "note", "G in");
		Thread.sleep(1100);
		doc(clerk1, "releaseTransaction", strTrans, "remark", strRemark, "note", "G out");
		// The time difference comes back in milliseconds; integer division by 1000 truncates it to
		// whole seconds, for example 1240 becomes 1.
		long lSecs = (Long.parseLong(queryOne("select release_time - receive_time from doc_transaction_receive_release where " +
			"transaction_index = " + strTrans + " and release_time is not null"))) / 1000;
		vRet = lines(post(admin, strPath, "barcode_id", "G-TR3"));
		String strDetail = vRet.get(12);
		// After office 1's release, its entry has state 2, the receive note, the remark text and
		// the status text.
		assertTrue(strDetail, strDetail.startsWith("[null, null, GOFF1, G Office GOFF1, 2, G in, G Flow Remark, G Flow Status, "));
		assertTrue(strDetail, strDetail.contains(", G out, G Flow Remark, "));
		// The receiver and releaser both appear as "Uno, Gee", and the time held is written as
		// days, hours, minutes and seconds; the expected text assumes the step took under a
		// minute.
		assertTrue(strDetail, strDetail.contains(", Uno, Gee, Uno, Gee, 0days 0hrs 0min " + lSecs + "secs, "));
		// Office 2's entry is still untouched: state 0 with null and empty fields.
		assertTrue(strDetail, strDetail.contains("GOFF2, G Office GOFF2, 0, null, null, null, , null, null, , , , null, "));
	}

	@Test
	public void searchDocumentVersion() {
		String strPath = "/daldaRa/DaldaRaSearch/searchDocumentVersion";
		// Filters on type, validity and version at once, so exactly one version row matches.
		List<String> vRet = lines(post(admin, strPath, "type_index", strType, "validity_status", "1", "version_index", strVersion));
		// Positions 1 to 10 hold the creator's name parts, category name, type code and name, a
		// null, office code, validity and version number; position 0 is not checked.
		assertEquals(Arrays.asList("System", "null", "Administrator", "G Flow Catg", "GFT", "G Flow Type", "null", "GOFF1", "1", "GV1"),
			vRet.subList(1, 11));
		// Eleven lines means one row of eleven fields.
		assertEquals(11, vRet.size());
		assertTrue(post(admin, strPath, "search_dept", strOffice1, "sort_by1", "version_no").contains("\nGV1\n"));
		// No version belongs to a type whose search_dept is office 2, so the office 2 search finds
		// nothing.
		assertEquals("No result found.", post(admin, strPath, "search_dept", strOffice2));
	}

	@Test
	public void searchTransaction() {
		String strPath = "/daldaRa/DaldaRaSearch/searchTransaction";
		String strTrans = addTransaction("G-TR4", "Searchable");
		// lname_con "starts" makes "Searcha" a prefix match, and trans_status 0 limits the search
		// to incomplete transactions.
		List<String> vRet = lines(post(admin, strPath, "lname", "Searcha", "lname_con", "starts", "trans_status", "0"));
		assertEquals(Arrays.asList(strTrans, "Pedro", "Santos", "Searchable", "null", "GFC", "GFT", "GV1", "G-TR4", "0"), vRet.subList(0, 10));
		// Eleven lines means exactly one matching transaction.
		assertEquals(11, vRet.size());
		assertTrue(post(admin, strPath, "barcode_id", "G-TR4", "sort_by1", "lname").startsWith(strTrans + "\n"));
		// The new transaction is not completed, so searching with status 1 finds nothing.
		assertEquals("No result found.", post(admin, strPath, "lname", "Searchable", "trans_status", "1"));
	}

	@Test
	public void durationStatisticsAndReleasePendingList() throws Exception {
		// A separate office, clerk and type keep the pending counts and averages free of
		// transactions made by other tests.
		String strOffice = addOffice(admin, "GOFF3");
		HttpClient clerk3 = addClerk("G-CLERK3", "Tres", strOffice);
		post(admin, "/daldaRa/DocumentType/operateOnDaldaRaType", "iAction", "1", "catg_index", strCatg, "type_code", "GST",
			"type_name", "G Stat Type");
		post(admin, "/daldaRa/DocumentType/operateOnDocTypeVersion", "iAction", "1", "type_code", "GST", "version_no", "GV4",
			"version_date", "05/01/2024", "validity_status", "1");
		String strVer = queryOne("select version_index from doc_type_version where version_no = 'GV4'");
		// A single signatory means the one release completes the transaction.
		post(admin, "/daldaRa/Signatories/operateOnSignatories", "iAction", "1", "version_index", strVer, "order_no", "1",
			"label", "G Only", "search_dept", strOffice, "emp_id", "Gee Tres", "requirement_level", "1");
		post(admin, "/daldaRa/Tracking/operateOnDocTransaction", "iAction", "1", "fname", "Ana", "lname", "Stat",
			"version_index", strVer, "barcode_id", "G-TR5");
		String strTrans = queryOne("select transaction_index from doc_transaction where barcode_id = 'G-TR5'");
		// Before any receipt, the office has nothing pending and no release history.
		assertEquals("No pending documents to be released.", post(admin, "/daldaRa/Statistics/getReleasePendingList",
			"search_dept", strOffice));
		assertEquals("No record of documents released.", post(admin, "/daldaRa/Statistics/getAverageDurationStatistics",
			"search_dept", strOffice));
		doc(clerk3, "autoCreateRREntries", strTrans);
		doc(clerk3, "receiveTransaction", strTrans, "status", strStatus, "remark", strRemark);
		// A received but unreleased document is listed with the office code, barcode, name parts
		// and category, type and version codes.
		assertEquals("null\nGOFF3\nG-TR5\nnull\nAna\nnull\nStat\nGFC\nGST\nGV4\n",
			post(admin, "/daldaRa/Statistics/getReleasePendingList", "search_dept", strOffice));
		Thread.sleep(1100);
		assertEquals("true", doc(clerk3, "releaseTransaction", strTrans, "remark", strRemark));
		// Releasing removes the document from the pending list.
		assertEquals("No pending documents to be released.", post(admin, "/daldaRa/Statistics/getReleasePendingList",
			"search_dept", strOffice));
		// With one release, the average duration equals this single difference in milliseconds.
		String strDiff = queryOne("select release_time - receive_time from doc_transaction_receive_release where transaction_index = " + strTrans);
		List<String> vRet = lines(post(admin, "/daldaRa/Statistics/getAverageDurationStatistics", "search_dept", strOffice));
		// Fields are office, code, count of releases and the average in milliseconds.
		assertEquals(Arrays.asList("null", "GOFF3", "1", strDiff), vRet.subList(0, 4));
		// The one-second sleep guarantees a difference of at least 1000 and keeps the formatted
		// text below one minute.
		assertTrue(vRet.get(4), vRet.get(4).startsWith("0days 0hrs 0min ") && Long.parseLong(strDiff) >= 1000);
	}

	@Test
	public void errorPaths() {
		//empty required fields.
		assertEquals("Please provide category code.", post(admin, "/daldaRa/DocumentType/operateOnDaldaRaCatg", "iAction", "1",
			"catg_name", "G No Code"));
		assertEquals("Please enter version date in mm/dd/yyyy format.", post(admin, "/daldaRa/DocumentType/operateOnDocTypeVersion",
			"iAction", "1", "type_code", "GFT", "version_no", "GV9", "version_date", "13/45/2024", "validity_status", "1"));
		assertEquals("Applicant first name and last name are mandatory.", post(admin, "/daldaRa/Tracking/operateOnDocTransaction",
			"iAction", "1", "lname", "X", "version_index", strVersion, "barcode_id", "G-TR9"));
		// Index 0 with no remark is answered with the missing-remark message.
		assertEquals("Please provide remark.", doc(clerk1, "releaseTransaction", "0"));
		//duplicates.
		assertEquals("Category information already exists.", post(admin, "/daldaRa/DocumentType/operateOnDaldaRaCatg", "iAction",
			"1", "catg_name", "G Other", "catg_code", "GFC"));
		assertEquals("Document type already exists.", post(admin, "/daldaRa/DocumentType/operateOnDaldaRaType", "iAction", "1",
			"catg_index", strCatg, "type_code", "GFT", "type_name", "G Other"));
		assertEquals("Version information already exists.", post(admin, "/daldaRa/DocumentType/operateOnDocTypeVersion", "iAction",
			"1", "type_code", "GFT", "version_no", "GV1", "version_date", "01/01/2024", "validity_status", "1"));
		// Order 1 is already taken on GV1 by the setUp signatory.
		assertEquals("Order number already exists.", post(admin, "/daldaRa/Signatories/operateOnSignatories", "iAction", "1",
			"version_index", strVersion, "order_no", "1", "label", "G X", "emp_id", "X", "requirement_level", "1"));
		assertEquals("Remark information already exists.", post(admin, "/daldaRa/DocumentType/operateOnRemark", "iAction", "1",
			"remark", "G Flow Remark"));
		assertEquals("Status information already exists.", post(admin, "/daldaRa/DocumentType/operateOnStatus", "iAction", "1",
			"status", "G Flow Status"));
		addTransaction("G-TR6", "Dup");
		// A second transaction cannot reuse a barcode that is already in use.
		assertEquals("Barcode information already in use.", post(admin, "/daldaRa/Tracking/operateOnDocTransaction", "iAction", "1",
			"fname", "A", "lname", "B", "version_index", strVersion, "barcode_id", "G-TR6"));
		//in use.
		assertEquals("Cannot delete category. Information already in use.", post(admin, "/daldaRa/DocumentType/operateOnDaldaRaCatg",
			"iAction", "0", "info_index", strCatg));
		assertEquals("Cannot delete doc type. Information already in use.", post(admin, "/daldaRa/DocumentType/operateOnDaldaRaType",
			"iAction", "0", "info_index", strType));
		// GV1 has signatories and transactions, so it cannot be deleted.
		assertEquals("Cannot delete document version. Information already in use.", post(admin,
			"/daldaRa/DocumentType/operateOnDocTypeVersion", "iAction", "0", "info_index", strVersion));
		//unknown ids.
		assertEquals("Document type code does not exist.", post(admin, "/daldaRa/DocumentType/getDocTypeInformation", "type_code", "G-NONE"));
		assertEquals("Document type does not exist or is invalidated.", post(admin, "/daldaRa/DocumentType/operateOnDocTypeVersion",
			"iAction", "4", "type_code", "G-NONE"));
		assertEquals("Barcode information does not exist.", post(admin, "/daldaRa/Search/trackDocProgress", "barcode_id", "G-NONE"));
		// A non-numeric info_index is rejected before any lookup.
		assertEquals("Invalid reference index.", post(admin, "/daldaRa/DocumentType/operateOnDaldaRaCatg", "iAction", "3", "info_index", "x"));
		// Index -1 matches no transaction, so no version signatories are found.
		assertEquals("No signatories assigned for this version.", doc(clerk1, "autoCreateRREntries", "-1"));
	}
}
