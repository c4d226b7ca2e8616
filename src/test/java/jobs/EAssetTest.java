/*
 * Drives the personnel asset management endpoints over HTTP and checks both the plain-text replies
 * and the rows they leave in the database. One client is logged in before any test, and post adds
 * the module path to each endpoint name. masterItem builds a category, a brand, list entries and
 * the "E Laptop" master item on its first call and returns the existing code after that.
 * registerItem registers items under that code, so the registry, issue and status tests all rest
 * on one master item. Fields in replies come one per line, and unset fields print as null.
 */
package jobs;

import static start.WebTest.queryOne;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpClient;

import org.junit.BeforeClass;
import org.junit.Test;

import start.WebTest;

/** Area E : personnel asset management (hr.PersonnelAssetManagement) : categories, brands, master items with
	asset codes, registered items, their issue to employees, return, status and search. */
public class EAssetTest {

	/**
	 * Shared by every test and helper in the class. It is set once in login, and tests in other
	 * classes pass their own client to the static helpers instead.
	 */
	static HttpClient client;
	/**
	 * Module path that post and the static helpers put in front of each endpoint name.
	 */
	static final String PAM = "/hr/PersonnelAssetManagement/";

	@BeforeClass
	public static void login() {
		client = WebTest.loginAdmin();
	}

	/**
	 * Takes name-value pairs flat and alternating, as in post("operateOnAssetCategory", "iAction",
	 * "1"). An empty reply means success throughout these tests.
	 */
	static String post(String strPath, String... astrNV) {
		return WebTest.post(client, PAM + strPath, astrNV);
	}

	/** the master item "E Laptop" (made once) : returns its asset code. */
	static synchronized String masterItem(HttpClient client) {
		// Looking up the code first lets any test call this in any order and still build the chain
		// only once while the row exists. Because the method is synchronized, two callers cannot
		// both find it missing and create it twice.
		String strCode = queryOne("select asset_code from hr_pam_item_master where item_desc = 'E Laptop'");
		if(strCode != null)
			return strCode;
		// Category and brand replies are not checked, so a duplicate reply from a row left by an
		// earlier call does no harm. Each index is read back by name so it can be linked to the
		// next row.
		WebTest.post(client, PAM + "operateOnAssetCategory", "iAction", "1", "cat_name", "E Computers", "cat_code", "ECOMP");
		String strCatg = queryOne("select pam_catg from hr_pam_item_catg where category_name = 'E Computers'");
		WebTest.post(client, PAM + "operateOnAssetBrand", "iAction", "1", "brand_name", "E Dell", "category", strCatg);
		// addListEntry's return value is used directly as the classification index and the unit
		// index. The asset code is not posted, so the server generates it.
		assertEquals("", WebTest.post(client, PAM + "operateOnMasterItem", "iAction", "1", "category", strCatg,
			"classification", WebTest.addListEntry(client, "HR_PAM_ITEM_CLASSIFICATION", "CLASSIFICATION", "E Equipment", "PAM_CLASSIFICATION"),
			"brand", queryOne("select brand_index from hr_pam_brand where brand_name = 'E Dell'"), "description", "E Laptop",
			"asset_unit", WebTest.addListEntry(client, "PUR_PRELOAD_UNIT", "UNIT_NAME", "E pc", "UNIT_INDEX")));
		// Read back because the generated code is not in the reply.
		return queryOne("select asset_code from hr_pam_item_master where item_desc = 'E Laptop'");
	}

	/** registers an item of the master item "E Laptop" : returns its registry index. */
	static String registerItem(HttpClient client, String strPropNo) {
		// Every item is registered under the E Laptop code with serial "SN-" plus the property
		// number, so "E-PROP-1" gets "SN-E-PROP-1". The price 45000.5 is later listed as 45000.50.
		assertEquals("", WebTest.post(client, PAM + "operateOnRegistryItem", "iAction", "1", "asset_code", masterItem(client),
			"property_number", strPropNo, "serial_number", "SN-" + strPropNo, "log_date", "01/10/2024", "price", "45000.5",
			"status", WebTest.addListEntry(client, "INV_PRELOAD_STATUS", "INV_STATUS", "E Good", "INV_STAT_INDEX")));
		return queryOne("select item_registry_index from hr_pam_item_registry where property_no = '" + strPropNo + "'");
	}

	/**
	 * Action codes as these asserts use them: 1 adds, 2 edits, 3 views one row, 4 lists all, 0
	 * deletes.
	 */
	@Test
	public void operateOnAssetCategory() {
		assertEquals("", post("operateOnAssetCategory", "iAction", "1", "cat_name", "E Furniture", "cat_code", "EFUR"));
		// A second add with the same name and code is refused rather than making a second row.
		assertEquals("Category already exists.", post("operateOnAssetCategory", "iAction", "1", "cat_name", "E Furniture", "cat_code", "EFUR"));
		String strCatg = queryOne("select pam_catg from hr_pam_item_catg where category_name = 'E Furniture'");
		// Uses contains rather than equals because the list also holds categories that other tests
		// made.
		assertTrue(post("operateOnAssetCategory", "iAction", "4").contains(strCatg + "\nE Furniture\nEFUR\n"));
		assertEquals("", post("operateOnAssetCategory", "iAction", "2", "info_index", strCatg, "cat_name", "E Furnishing", "cat_code", "EFN"));
		assertEquals(strCatg + "\nE Furnishing\nEFN\n", post("operateOnAssetCategory", "iAction", "3", "info_index", strCatg));
		assertEquals("", post("operateOnAssetCategory", "iAction", "0", "info_index", strCatg));
		// Once the row is deleted, viewing it gives the not-found message instead of an empty
		// reply.
		assertEquals("No categories found.", post("operateOnAssetCategory", "iAction", "3", "info_index", strCatg));
		// A missing cat_code is rejected even though a name was given.
		assertEquals("Category Code field is blank.", post("operateOnAssetCategory", "iAction", "1", "cat_name", "E X"));
		masterItem(client);
		// The index comes from the master item's row, so it is E Computers, which cannot be
		// deleted while E Laptop refers to it.
		assertEquals("Cannot delete category. Category already in use.", post("operateOnAssetCategory", "iAction", "0", "info_index",
			queryOne("select category_index from hr_pam_item_master where item_desc = 'E Laptop'")));
	}

	@Test
	public void operateOnAssetBrand() {
		// The reply is not checked, so a category that already exists still lets the rest of the
		// test run.
		post("operateOnAssetCategory", "iAction", "1", "cat_name", "E Phones", "cat_code", "EPH");
		String strCatg = queryOne("select pam_catg from hr_pam_item_catg where category_name = 'E Phones'");
		assertEquals("", post("operateOnAssetBrand", "iAction", "1", "brand_name", "E Nokia", "category", strCatg));
		assertEquals("Brand already exists.", post("operateOnAssetBrand", "iAction", "1", "brand_name", "E Nokia", "category", strCatg));
		String strBrand = queryOne("select brand_index from hr_pam_brand where brand_name = 'E Nokia'");
		// A brand row gives the brand index, the brand name, then the category name and the
		// category index.
		assertTrue(post("operateOnAssetBrand", "iAction", "4").contains(strBrand + "\nE Nokia\nE Phones\n" + strCatg + "\n"));
		assertEquals("", post("operateOnAssetBrand", "iAction", "2", "info_index", strBrand, "brand_name", "E Nokia X", "category", strCatg));
		assertEquals(strBrand + "\nE Nokia X\nE Phones\n" + strCatg + "\n", post("operateOnAssetBrand", "iAction", "3", "info_index", strBrand));
		masterItem(client);
		// The brand used by E Laptop is refused, while the unused "E Nokia X" on the next line is
		// deleted.
		assertEquals("Cannot delete brand. Brand already in use.", post("operateOnAssetBrand", "iAction", "0", "info_index",
			queryOne("select brand_index from hr_pam_item_master where item_desc = 'E Laptop'")));
		assertEquals("", post("operateOnAssetBrand", "iAction", "0", "info_index", strBrand));
		assertEquals("No brands found.", post("operateOnAssetBrand", "iAction", "3", "info_index", strBrand));
		// A brand posted without a category is rejected.
		assertEquals("No category selected.", post("operateOnAssetBrand", "iAction", "1", "brand_name", "E Y"));
	}

	@Test
	public void operateOnMasterItem() {
		String strCode = masterItem(client);
		String strMaster = queryOne("select item_master_index from hr_pam_item_master where item_desc = 'E Laptop'");
		// The generated code is "PAM-", four digits, a dash and one digit. Passing strCode as the
		// message shows the actual code if the match fails.
		assertTrue(strCode, strCode.matches("PAM-\\d{4}-\\d"));
		String strRow = queryOne("select category_index from hr_pam_item_master where item_master_index = " + strMaster);
		// A master row gives the index, the code, the category, classification, brand, description
		// and unit as names, then the category index.
		assertTrue(post("operateOnMasterItem", "iAction", "4").contains(strMaster + "\n" + strCode + "\nE Computers\nE Equipment\nE Dell\nE Laptop\nE pc\n" + strRow + "\n"));
		//autoGenerate : the next asset code.
		String strNext = post("autoGenerate");
		// The code the next item would get, which must compare greater than E Laptop's as a
		// string.
		assertTrue(strNext, strNext.matches("PAM-\\d{4}-\\d") && strNext.compareTo(strCode) > 0);

		// One array serves both add and edit, so positions matter: index 11 holds the description
		// value and 13 the iAction value. Here an explicit asset_code, "E-MOUSE", is given instead
		// of a generated one.
		String[] astrMouse = {"category", strRow, "classification", queryOne("select classification_index from hr_pam_item_master where item_master_index = " + strMaster),
			"brand", queryOne("select brand_index from hr_pam_item_master where item_master_index = " + strMaster), "asset_unit",
			queryOne("select item_unit_index from hr_pam_item_master where item_master_index = " + strMaster), "asset_code", "E-MOUSE",
			"description", "E Mouse", "iAction", "1"};
		assertEquals("", post("operateOnMasterItem", astrMouse));
		assertEquals("Item already exists.", post("operateOnMasterItem", astrMouse));
		String strMouse = queryOne("select item_master_index from hr_pam_item_master where item_desc = 'E Mouse'");
		// Changing index 13 to "2" turns the same pairs into an edit that renames the description.
		astrMouse[11] = "E Mouse USB";
		astrMouse[13] = "2";
		// The edit also carries info_index with the mouse's row index to pick the row.
		assertEquals("", post("operateOnMasterItem", EListsTest.join("info_index", strMouse, astrMouse)));
		assertTrue(post("operateOnMasterItem", "iAction", "3", "info_index", strMouse).startsWith(strMouse + "\nE-MOUSE\nE Computers\nE Equipment\nE Dell\nE Mouse USB\n"));
		// Looking up by asset code returns only the five names: category, classification, brand,
		// description and unit.
		assertEquals("E Computers\nE Equipment\nE Dell\nE Mouse USB\nE pc\n", post("getItemDetails", "asset_code", "E-MOUSE"));
		//the suggestion list shows a stored description as text.
		astrMouse[11] = "E Mouse <USB> & pad";
		// The description is stored with <, > and & as entered, and the search reply must escape
		// them inside its HTML cell.
		assertEquals("", post("operateOnMasterItem", EListsTest.join("info_index", strMouse, astrMouse)));
		assertTrue(post("ajaxSearchAssetCode", "asset_code", "E-MOUSE").contains(">E Mouse &lt;USB&gt; &amp; pad</td>"));
		assertEquals("", post("operateOnMasterItem", "iAction", "0", "info_index", strMouse));
		assertEquals("No items found.", post("operateOnMasterItem", "iAction", "3", "info_index", strMouse));
		// A master item with a registered item cannot be deleted. The index is taken from the
		// E-PROP-M registry row, which is E Laptop.
		assertEquals("Cannot delete master item. Item already in use.", post("operateOnMasterItem", "iAction", "0", "info_index",
			queryOne("select item_master_index from hr_pam_item_registry where property_no = '" + registerItemOnce() + "'")));
	}

	/**
	 * Registers E-PROP-M only when no row has that property number, so repeat calls never hit the
	 * duplicate-property check. It returns the property number.
	 */
	static String registerItemOnce() {
		if(queryOne("select item_registry_index from hr_pam_item_registry where property_no = 'E-PROP-M'") == null)
			registerItem(client, "E-PROP-M");
		return "E-PROP-M";
	}

	@Test
	public void operateOnRegistryItem() {
		String strCode = masterItem(client);
		String strItem = registerItem(client, "E-PROP-1");
		// A second item with property number E-PROP-1 is refused, whatever its other fields.
		assertEquals("Registry Item already exists.", post("operateOnRegistryItem", "iAction", "1", "asset_code", strCode,
			"property_number", "E-PROP-1", "log_date", "01/10/2024", "status", "1", "price", "1"));
		String strStatus = queryOne("select inv_stat_index from inv_preload_status where inv_status = 'E Good'");
		// In the listed row, product number and date_fr are null because they were not posted, and
		// the price shows two decimals.
		assertTrue(post("operateOnRegistryItem", "iAction", "4", "asset_code", strCode).contains(strItem +
			"\nE-PROP-1\nSN-E-PROP-1\nnull\nnull\n0\nnull\n" + strStatus + "\nE Good\n45000.50\n01/10/2024\n"));
		// The price "1,300" with a thousands comma is stored as 1300.00, as the view below shows.
		assertEquals("", post("operateOnRegistryItem", "iAction", "2", "asset_code", strCode, "info_index", strItem,
			"property_number", "E-PROP-1B", "serial_number", "SN-1B", "product_number", "PN-1B", "date_fr", "12/31/2026",
			"log_date", "01/12/2024", "status", strStatus, "price", "1,300"));
		assertEquals(strItem + "\nE-PROP-1B\nSN-1B\nPN-1B\n12/31/2026\n0\nnull\n" + strStatus + "\nE Good\n1300.00\n01/12/2024\n",
			post("operateOnRegistryItem", "iAction", "3", "asset_code", strCode, "info_index", strItem));
		//a new item is free to issue.
		assertEquals("E Computers\nE Equipment\nE Dell\nE Laptop\nE pc\n", post("getPropItemDetails", "property_num", "E-PROP-1B"));
		// Searching for "E-PROP-1" finds the renamed "E-PROP-1B", so this search matches a prefix
		// or part of the number rather than the whole.
		assertTrue(post("ajaxSearchPropNum", "property_num", "E-PROP-1", "is_available", "1").contains(">E-PROP-1B</td>"));
		assertTrue(post("ajaxSearchAssetCode", "asset_code", strCode).contains(">" + strCode + "</td>"));
		assertEquals("", post("operateOnRegistryItem", "iAction", "0", "asset_code", strCode, "info_index", strItem));
		assertEquals("No registry items found.", post("operateOnRegistryItem", "iAction", "3", "asset_code", strCode, "info_index", strItem));
		// An unknown asset code is rejected when listing its registry items.
		assertEquals("Asset code entered is invalid", post("operateOnRegistryItem", "iAction", "4", "asset_code", "E-NOCODE"));
	}

	@Test
	public void operateOnItemIssue() {
		// Creates employee E-PAM1; the returned user index is what viewEmployeeIssueItemHistory
		// takes.
		String strUser = EMemoTest.addEmployee(client, "E-PAM1", "Gina", "Hao");
		registerItem(client, "E-PROP-2");
		registerItem(client, "E-PROP-3");
		// Issuing replies "true" rather than an empty string when it succeeds. Only this item is
		// marked to be returned.
		assertEquals("true", post("operateOnItemIssue", "property_num", "E-PROP-2", "issued_to", "E-PAM1", "issued_by", "admin",
			"date_fr", "02/01/2024", "reason", "E For work", "to_be_returned", "1"));
		assertEquals("true", post("operateOnItemIssue", "property_num", "E-PROP-3", "issued_to", "E-PAM1", "issued_by", "admin",
			"date_fr", "02/02/2024", "reason", "E Keep"));
		// A second issue of an item already issued is refused.
		assertEquals("Item already issued to an employee.", post("operateOnItemIssue", "property_num", "E-PROP-3", "issued_to", "E-PAM1",
			"issued_by", "admin", "date_fr", "02/02/2024"));
		// Once issued, the item is no longer offered for issue.
		assertEquals("Item is not for issue.", post("getPropItemDetails", "property_num", "E-PROP-3"));
		// Each history row gives the property number, the return date (null while still out), the
		// employee's names, the to-be-returned flag and the issue date. The flag is 0 for E-PROP-3
		// because to_be_returned was not posted.
		assertEquals("E-PROP-2\nnull\nGina\nnull\nHao\n1\n02/01/2024\nE-PROP-3\nnull\nGina\nnull\nHao\n0\n02/02/2024\n",
			post("viewEmployeeIssueItemHistory", "strUserIndex", strUser));
		// Sorting by property_no puts E-PROP-3 last, so endsWith checks its row.
		assertTrue(post("searchItem", "emp_id", "E-PAM1", "sort_by1", "property_no").endsWith("E-PROP-3\nSN-E-PROP-3\nnull\n0\nE-PAM1\nGina\nnull\nHao\n"));
		assertEquals("ID(Issued to) : E-NOBODY does not exist.", post("operateOnItemIssue", "property_num", "E-PROP-2",
			"issued_to", "E-NOBODY", "issued_by", "admin", "date_fr", "02/01/2024"));
		// Only property_num is posted, and the unknown number fails before any other field is
		// checked.
		assertEquals("Error in retrieving the item registry index.", post("operateOnItemIssue", "property_num", "E-NOPROP"));
	}

	@Test
	public void operateOnIssuedItemStatus() {
		String strUser = EMemoTest.addEmployee(client, "E-PAM2", "Hugo", "Ilao");
		String strItem = registerItem(client, "E-PROP-4");
		String strItem2 = registerItem(client, "E-PROP-5");
		// Issue replies are not checked here; the issue rows are found below by registry index.
		post("operateOnItemIssue", "property_num", "E-PROP-4", "issued_to", "E-PAM2", "issued_by", "admin", "date_fr", "02/01/2024",
			"reason", "E Laptop loan", "to_be_returned", "1");
		post("operateOnItemIssue", "property_num", "E-PROP-5", "issued_to", "E-PAM2", "issued_by", "admin", "date_fr", "02/01/2024",
			"to_be_returned", "1");
		String strIssue = queryOne("select issue_index from hr_pam_issue where item_registry_index = " + strItem);
		String strIssue2 = queryOne("select issue_index from hr_pam_issue where item_registry_index = " + strItem2);
		// An edit (iAction 2) changes the issue date and reason, which the view confirms along
		// with the issuer's names and the to-be-returned flag 1.
		assertEquals("", post("operateOnIssuedItemStatus", "iAction", "2", "info_index", strIssue, "issued_by", "admin",
			"date_fr", "02/03/2024", "reason", "E Field work"));
		assertEquals(strIssue + "\nE-PAM2\nHugo\nnull\nIlao\n" + strItem + "\n02/03/2024\nadmin\nSystem\nnull\nAdministrator\nE Field work\n1\nE-PROP-4\n",
			post("operateOnIssuedItemStatus", "iAction", "3", "info_index", strIssue, "emp_id", "E-PAM2"));
		//returned : no more open, item status back.
		assertEquals("", post("operateOnIssuedItemStatus", "iAction", "10", "item_count", "2", "save_1", "1", "issue_1", strIssue,
			"item_1", strItem, "return_status_1", "1", "returned_date", "03/01/2024"));
		assertEquals("1", queryOne("select is_issued from hr_pam_item_registry where item_registry_index = " + strItem));
		// After the return, only the second issue is still open for E-PAM2.
		assertTrue(post("operateOnIssuedItemStatus", "iAction", "4", "emp_id", "E-PAM2").startsWith(strIssue2 + "\nE-PAM2\n"));
		//issue removed : the item is free and has no holder.
		assertEquals("", post("operateOnIssuedItemStatus", "iAction", "0", "item_count", "2", "save_1", "1", "issue_1", strIssue2,
			"item_1", strItem2));
		assertEquals("No result found.", post("operateOnIssuedItemStatus", "iAction", "4", "emp_id", "E-PAM2"));
		// The "=" condition makes the search exact, and the four holder fields are now null.
		assertTrue(post("searchItem", "property_num", "E-PROP-5", "property_num_con", "=").endsWith("E-PROP-5\nSN-E-PROP-5\nnull\n1\nnull\nnull\nnull\nnull\n"));
		// History keeps the returned E-PROP-4 with its return timestamp, while the deleted issue
		// of E-PROP-5 no longer shows.
		assertEquals("E-PROP-4\n2024-03-01 00:00:00\nHugo\nnull\nIlao\n1\n02/03/2024\n", post("viewEmployeeIssueItemHistory",
			"strUserIndex", strUser));
	}

	@Test
	public void operateOnUpdateItemStatus() {
		String strItem = registerItem(client, "E-PROP-6");
		String strRow = "E-PROP-6\nSN-E-PROP-6\nnull\n";
		// The exact search returns the registry index, then property, serial, the status value and
		// the category and classification names.
		assertTrue(post("operateOnUpdateItemStatus", "iAction", "4", "property_num", "E-PROP-6", "property_num_con", "=").startsWith(
			strItem + "\n" + strRow + "1\nE Computers\nE Equipment\n"));
		// Here save_1 holds the item index itself, and update_status_1 holds the new status 3.
		assertEquals("", post("operateOnUpdateItemStatus", "iAction", "2", "item_count", "2", "save_1", strItem, "update_status_1", "3"));
		assertTrue(post("operateOnUpdateItemStatus", "iAction", "4", "property_num", "E-PROP-6", "property_num_con", "=",
			"item_status", "3").startsWith(strItem + "\n" + strRow + "3\n"));
		// Filtering on the old status 1 no longer finds the item.
		assertEquals("No result found", post("operateOnUpdateItemStatus", "iAction", "4", "property_num", "E-PROP-6",
			"property_num_con", "=", "item_status", "1"));
		// If no save_n field is posted, the update is rejected.
		assertEquals("Please select atleast one item status to update.", post("operateOnUpdateItemStatus", "iAction", "2", "item_count", "2"));
	}
}
