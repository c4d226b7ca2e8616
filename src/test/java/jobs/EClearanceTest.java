/*
 * Tests posting, clearing and listing employee clearances through the clearance endpoints, and the
 * status view that also lists items issued to the employee. login adds the clearance type "E
 * Library Clearance" once and keeps its index in strType for every test. postClearance posts that
 * type to one employee with fixed remark, poster and date, and can append extra pairs. The
 * CEBUEASY test sets a system property, logs in a new client, and restores the property whatever
 * the outcome.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpClient;

import org.junit.BeforeClass;
import org.junit.Test;

import start.WebTest;

/** Area E : clearances of hr.HRClearance : posted to employees, cleared, listed, and the clearance status
	with the issued items. */
public class EClearanceTest {

	static HttpClient client;
	/**
	 * Index of the "E Library Clearance" list entry, set in login and used by every post of a
	 * clearance.
	 */
	static String strType;

	@BeforeClass
	public static void login() {
		client = WebTest.loginAdmin();
		// The reply is not checked, so an existing entry is tolerated, and the index is then read
		// back by name.
		WebTest.post(client, "/hr/HRManageList/operateOnList", "iAction", "1", "strTableName", "HR_PRELOAD_CLEARANCE",
			"strFieldName", "CLEARANCE_NAME", "strFieldValue", "E Library Clearance", "strInfoIndex", "", "strIndexName",
			"CLEARANCE_TYPE_INDEX");
		strType = WebTest.queryOne("select clearance_type_index from hr_preload_clearance where clearance_name = 'E Library Clearance'");
	}

	/**
	 * This overload takes an explicit client, so the CEBUEASY test can post through its own
	 * session.
	 */
	static String post(HttpClient client, String strPath, String... astrNV) {
		return WebTest.post(client, "/hr/HRClearance/" + strPath, astrNV);
	}

	static String post(String strPath, String... astrNV) {
		return post(client, strPath, astrNV);
	}

	/**
	 * The extra pairs go after the defaults, so a call can add cleared_by and date_cleared. The
	 * arrays are joined with arraycopy because varargs cannot be spread a second time.
	 */
	static String postClearance(HttpClient client, String strUser, String... astrMore) {
		String[] astrNV = {"iAction", "1", "clearance_type", strType, "emp_count", "2", "save_1", "1", "user_1", strUser,
			"remark", "E Return books", "posted_by", "admin", "date_posted", "03/01/2024"};
		String[] astrAll = new String[astrNV.length + astrMore.length];
		System.arraycopy(astrNV, 0, astrAll, 0, astrNV.length);
		System.arraycopy(astrMore, 0, astrAll, astrNV.length, astrMore.length);
		return post(client, "OperateOnPostClearance", astrAll);
	}

	@Test
	public void OperateOnPostClearance() {
		String strUser = EMemoTest.addEmployee(client, "E-CLR1", "Cora", "Diaz");
		String strRow = strUser + "\nE-CLR1\nCora\nnull\nDiaz\nnull\nnull\n";
		// iAction 4 lists employees for the type. The first field is the open clearance index,
		// null while none is posted.
		assertEquals("null\n" + strRow, post("OperateOnPostClearance", "iAction", "4", "clearance_type", strType, "user_index", "E-CLR1"));
		//no type chosen : those without an open clearance.
		assertEquals("null\n" + strRow, post("OperateOnSearchClearance", "user_index", "E-CLR1"));
		assertEquals("", postClearance(client, strUser));
		String strClr = WebTest.queryOne("select clearance_index from hr_clearance_post where user_index = " + strUser);
		// with_clearances 1 lists only those holding an open clearance of the type, now with its
		// index first.
		assertEquals(strClr + "\n" + strRow, post("OperateOnPostClearance", "iAction", "4", "clearance_type", strType,
			"user_index", "E-CLR1", "with_clearances", "1"));
		assertEquals(strClr + "\n" + strRow, post("OperateOnSearchClearance", "clearance_type", strType, "user_index", "E-CLR1",
			"with_clearances", "1"));
		// Without with_clearances, an employee who already holds the clearance is left out.
		assertEquals("No result found", post("OperateOnSearchClearance", "clearance_type", strType, "user_index", "E-CLR1"));
		//posted once only while open.
		postClearance(client, strUser);
		// The repeat post's reply is ignored, and the count shows no second row was made while the
		// first is open.
		assertEquals("1", WebTest.queryOne("select count(*) from hr_clearance_post where user_index = " + strUser));

		assertEquals("", post("OperateOnPostClearance", "iAction", "0", "clearance_type", strType, "emp_count", "2", "save_1", "1",
			"info_1", strClr));
		assertEquals("No result found", post("OperateOnPostClearance", "iAction", "4", "clearance_type", strType,
			"user_index", "E-CLR1", "with_clearances", "1"));
	}

	@Test
	public void OperateOnClearClearance() {
		String strUser = EMemoTest.addEmployee(client, "E-CLR2", "Dino", "Eco");
		postClearance(client, strUser);
		String strClr = WebTest.queryOne("select clearance_index from hr_clearance_post where user_index = " + strUser);
		// An open row gives the index, type name, remark, the poster's names, the posting date,
		// the user index and a null cleared index.
		assertEquals(strClr + "\nE Library Clearance\nE Return books\nSystem\nnull\nAdministrator\n03/01/2024\n" + strUser + "\nnull\n",
			post("OperateOnClearClearance", "iAction", "4", "strUserIndex", strUser));
		assertEquals("", post("OperateOnClearClearance", "iAction", "1", "strUserIndex", strUser, "emp_count", "2", "save_1", "1",
			"user_1", strUser, "info_1", strClr, "remark", "E Books returned", "cleared_by", "admin", "date_cleared", "03/05/2024"));
		assertEquals("No result found", post("OperateOnClearClearance", "iAction", "4", "strUserIndex", strUser));
		String strCleared = WebTest.queryOne("select cleared_index from hr_clearance_cleared where clearance_index = " + strClr);
		// The cleared list shows the clearing's remark and date, and ends with the cleared index.
		assertEquals(strClr + "\nE Library Clearance\nE Books returned\nSystem\nnull\nAdministrator\n03/05/2024\n" + strUser + "\n" +
			strCleared + "\n", post("OperateOnClearClearance", "iAction", "4", "strUserIndex", strUser, "clearance_cleared", "1"));

		//the clearing undone : open again.
		assertEquals("", post("OperateOnClearClearance", "iAction", "0", "strUserIndex", strUser, "emp_count", "2", "save_1", "1",
			"info_1", strClr, "cleared_1", strCleared));
		// Undoing the clearing takes the row off the cleared list, and the next line finds it open
		// again.
		assertEquals("No result found", post("OperateOnClearClearance", "iAction", "4", "strUserIndex", strUser, "clearance_cleared", "1"));
		assertTrue(post("OperateOnClearClearance", "iAction", "4", "strUserIndex", strUser).startsWith(strClr + "\nE Library Clearance\n"));
	}

	@Test
	public void OperateOnPostClearanceCebuEasy() {
		//CEBUEASY : posting clears at once with who cleared it and when.
		String strOld = System.getProperty("school_code");
		System.setProperty("school_code", "CEBUEASY");
		try {
			// A new client is logged in after the property is set, and every post in this test
			// uses it.
			HttpClient clientCE = WebTest.loginAdmin();
			String strUser = EMemoTest.addEmployee(clientCE, "E-CLR3", "Edu", "Fajardo");
			// Under this setting, posting without cleared_by is refused.
			assertEquals("Please provide cleared by information.", postClearance(clientCE, strUser));
			assertEquals("", postClearance(clientCE, strUser, "cleared_by", "admin", "date_cleared", "03/02/2024"));
			String strClr = WebTest.queryOne("select clearance_index from hr_clearance_post where user_index = " + strUser);
			assertEquals("1", WebTest.queryOne("select is_cleared from hr_clearance_post where clearance_index = " + strClr));
			// The remark field is empty here because no remark is given for the clearing itself.
			assertTrue(post(clientCE, "OperateOnClearClearance", "iAction", "4", "strUserIndex", strUser, "clearance_cleared", "1")
				.startsWith(strClr + "\nE Library Clearance\n\nSystem\nnull\nAdministrator\n03/02/2024\n"));
		}
		finally {
			if(strOld == null)
				System.clearProperty("school_code");
			else
				System.setProperty("school_code", strOld);
		}
	}

	@Test
	public void ViewClearanceStatus() {
		String strUser = EMemoTest.addEmployee(client, "E-CLR4", "Fe", "Gomez");
		// With no clearance and no issued item, both parts of the reply are null.
		assertEquals("null\nnull\n", post("ViewClearanceStatus", "strUserIndex", strUser));
		postClearance(client, strUser);
		//an item issued to be returned (asset management).
		EAssetTest.registerItem(client, "E-CLR-PROP");
		WebTest.post(client, "/hr/PersonnelAssetManagement/operateOnItemIssue", "property_num", "E-CLR-PROP", "issued_to", "E-CLR4",
			"issued_by", "admin", "date_fr", "02/01/2024", "to_be_returned", "1");
		// Each row is printed as a bracketed list: first the open clearance, then the item issued
		// to E-CLR4 with the to-be-returned flag 1.
		assertEquals("[E Library Clearance, E Return books, System, null, Administrator, 0, 03/01/2024]\n" +
			"[E-CLR-PROP, null, Fe, null, Gomez, 1, 02/01/2024]\n", post("ViewClearanceStatus", "strUserIndex", strUser,
			"view_all_clearance", "0", "view_all_items", "0"));
	}

	@Test
	public void clearanceErrors() {
		// The checks run in order: type, then the employee rows, then the remark, as each post
		// below fills one more field.
		assertEquals("No clearance type selected.", post("OperateOnPostClearance", "iAction", "1"));
		assertEquals("Employee ID : E-NOBODY does not exist.", post("OperateOnPostClearance", "iAction", "4", "clearance_type", strType,
			"user_index", "E-NOBODY"));
		assertEquals("Please select atleast one employee to be posted a clearance.", post("OperateOnPostClearance", "iAction", "1",
			"clearance_type", strType, "emp_count", "2"));
		assertEquals("No remark given.", post("OperateOnPostClearance", "iAction", "1", "clearance_type", strType, "emp_count", "2",
			"save_1", "1"));
		// An unknown cleared_by ID is rejected by name.
		assertEquals("ID : E-NOBODY does not exist.", post("OperateOnClearClearance", "iAction", "1", "strUserIndex", "0",
			"emp_count", "2", "save_1", "1", "remark", "x", "cleared_by", "E-NOBODY"));
	}
}
