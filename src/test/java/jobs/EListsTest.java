/*
 * Drives the HR list-maintenance endpoints over HTTP as a logged-in admin and checks each reply
 * string against rows read straight from the database. Each test posts name/value pairs through
 * post, which prefixes the controller path. The numeric iAction chooses the operation: in these
 * tests 1 adds, 2 edits, 3 reads one record, 4 lists all and 0 deletes, while 5 and 6 attach and
 * detach an office under a main office. Replies are flat lists of fields, each ending in a
 * newline, so the asserts compare exact concatenations of an index and its fields. The shared
 * client is set once by login before any test, and several tests call EMemoTest.addEmployee to
 * make a record that blocks a delete.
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

/** Area E : the lists of hr.HRManageList. */
public class EListsTest {

	/**
	 * Session used by every helper and test here; it is null until login has run.
	 */
	static HttpClient client;

	@BeforeClass
	public static void login() {
		client = WebTest.loginAdmin();
	}

	/**
	 * Posts to an HRManageList action; callers pass astrNV as alternating field names and values.
	 */
	static String post(String strPath, String... astrNV) {
		return WebTest.post(client, "/hr/HRManageList/" + strPath, astrNV);
	}

	/**
	 * Runs operateOnList against the memo-type lookup table. The table, field and index column are
	 * fixed, so one helper covers every generic-list action. strAction is the iAction code and
	 * strInfoIndex the row to act on, empty when adding.
	 */
	static String list(String strAction, String strValue, String strInfoIndex) {
		return post("operateOnList", "iAction", strAction, "strTableName", "HR_PRELOAD_MEMO_TYPE", "strFieldName", "MEMO_TYPE",
			"strFieldValue", strValue, "strInfoIndex", strInfoIndex, "strIndexName", "MEMO_TYPE_INDEX");
	}

	@Test
	public void operateOnList() {
		// Adding replies with the new row's index; it is trimmed so that it can equal the bare
		// value the query returns.
		String strIndex = list("1", "E List Circular", "").trim();
		assertEquals(strIndex, queryOne("select memo_type_index from hr_preload_memo_type where memo_type = 'E List Circular'"));
		// The list reply gives each row as index then value, each ending in a newline, so the pair
		// is matched as one substring.
		assertTrue(list("4", "", "").contains(strIndex + "\nE List Circular\n"));
		// An edit replies with the edited index and a newline, and nothing else.
		assertEquals(strIndex + "\n", list("2", "E List Notice", strIndex));
		assertEquals(strIndex + "\nE List Notice\n", list("3", "", strIndex));
		// A successful delete replies with an empty string, and the following list no longer holds
		// the edited value.
		assertEquals("", list("0", "", strIndex));
		assertFalse(list("4", "", "").contains("E List Notice"));
	}

	@Test
	public void operateOnListErrors() {
		// The first add only seeds the row and its reply is ignored, so the second identical add
		// reaches the duplicate check.
		list("1", "E List Dup", "");
		assertEquals(" Cannot create duplicate entry.", list("1", "E List Dup", ""));
		assertEquals(" Please enter new value ", list("1", "", ""));
		// An edit with an empty info index is refused before any row is touched.
		assertEquals(" Invalid information Index. Please try again.", list("2", "E List X", ""));
	}

	@Test
	public void operateOnSchools() {
		// A school carries name, address and code; the apostrophe is doubled in the SQL literal
		// below so that it matches the stored name.
		String strRet = post("operateOnSchools", "iAction", "1", "strSchool", "E St. Mary's", "strAdd", "E Manila", "sch_code", "ESM");
		String strIndex = queryOne("select sch_index from hr_preload_school where sch_name = 'E St. Mary''s'");
		// strRet is the assertion message, so a failed match shows the whole reply.
		assertTrue(strRet, strRet.contains(strIndex + "\nE St. Mary's\nE Manila\nESM\n"));
		// The duplicate check fires even though sch_code is left out of this call.
		assertEquals(" Cannot create duplicate school entry", post("operateOnSchools", "iAction", "1", "strSchool", "E St. Mary's",
			"strAdd", "E Manila"));
		// The edit reply is ignored; the view below checks the new name, address and code.
		post("operateOnSchools", "iAction", "2", "info_index", strIndex, "strSchool", "E St. Mary's College", "strAdd", "E Cebu",
			"sch_code", "ESMC");
		assertEquals(strIndex + "\nE St. Mary's College\nE Cebu\nESMC\n", post("operateOnSchools", "iAction", "3", "info_index", strIndex));
		// getSchoolAddress replies with the bare address, with no trailing newline.
		assertEquals("E Cebu", post("getSchoolAddress", "strInfoIndex", strIndex));
		assertEquals(" Please enter school address ", post("operateOnSchools", "iAction", "1", "strSchool", "E School X"));
	}

	@Test
	public void operateOnEmploymentList() {
		// Unlike the generic list, a successful add of an employment type replies with an empty
		// string, so the index is found by name afterwards.
		assertEquals("", post("operateOnEmploymentList", "iAction", "1", "emp_type", "E Lab Aide", "emp_type_catg", "1",
			"position_order", "7"));
		assertEquals("E Lab Aide already exist", post("operateOnEmploymentList", "iAction", "1", "emp_type", "E Lab Aide"));
		String strIndex = queryOne("select emp_type_index from hr_employment_type where emp_type_name = 'E Lab Aide'");
		// Each listed row is index, name, category, then position order.
		assertTrue(post("operateOnEmploymentList", "iAction", "4").contains(strIndex + "\nE Lab Aide\n1\n7\n"));
		assertEquals("", post("operateOnEmploymentList", "iAction", "2", "info_index", strIndex, "emp_type", "E Lab Tech",
			"emp_type_catg", "2", "position_order", "8"));
		assertEquals(strIndex + "\nE Lab Tech\n2\n8\n", post("operateOnEmploymentList", "iAction", "3", "info_index", strIndex));
		// A position order that is not a number is refused on edit.
		assertEquals(" Invalid position Order", post("operateOnEmploymentList", "iAction", "2", "info_index", strIndex,
			"emp_type", "E Lab Tech", "position_order", "x"));

		//in use by an employee : not deleted.
		EMemoTest.addEmployee(client, "E-LIST1", "Lia", "Reyes", "emp_type", strIndex);
		// The delete is refused while an employee points at the type, and the reply names the ID
		// numbers using it.
		assertEquals("List of Employeee(s) using this account : [E-LIST1]", post("operateOnEmploymentList", "iAction", "0",
			"info_index", strIndex));
		// Clearing the employee's type reference by SQL is what frees the type; the user index is
		// found from the ID number.
		WebTest.executeSQL("update info_faculty_basic set emp_type_index = null where user_index = " +
			queryOne("select user_index from user_table where id_number = 'E-LIST1'"));
		assertEquals("", post("operateOnEmploymentList", "iAction", "0", "info_index", strIndex));
		assertFalse(post("operateOnEmploymentList", "iAction", "4").contains("E Lab Tech"));
	}

	@Test
	public void operateOnOffices() {
		// An office carries name, head and code.
		assertEquals("", post("operateOnOffices", "iAction", "1", "office", "E Registrar", "head", "E Head", "code", "EREG"));
		assertEquals("E Registrar already exist", post("operateOnOffices", "iAction", "1", "office", "E Registrar",
			"head", "E Head", "code", "EREG"));
		assertEquals(" Please enter name of head", post("operateOnOffices", "iAction", "1", "office", "E Office X"));
		String strIndex = queryOne("select d_index from department where d_name = 'E Registrar'");
		// The fifth field is the building index, shown as the text null while none is set.
		assertTrue(post("operateOnOffices", "iAction", "4").contains(strIndex + "\nE Registrar\nE Head\nEREG\nnull\n"));
		// The building index given here comes back as the fifth field of the view.
		post("operateOnOffices", "iAction", "2", "info_index", strIndex, "office", "E Records", "head", "E Chief", "code", "EREC",
			"bldg_index", "5");
		assertEquals(strIndex + "\nE Records\nE Chief\nEREC\n5\n", post("operateOnOffices", "iAction", "3", "info_index", strIndex));

		//deleteFromListAllowed : refused while an employee is in the office.
		EMemoTest.addEmployee(client, "E-LIST2", "Leo", "Santos", "d_index", strIndex);
		// Arguments for the in-use check: the table and column to search, an extra condition that
		// leaves out rows marked deleted, and the label used in the refusal message.
		String[] astrDel = {"info_index", strIndex, "table_list", "info_faculty_basic", "indexes", "d_index",
			"extra_tbl_cond", " and is_del = 0", "label", "E Records"};
		// The check on its own and the office delete both reply with the same refusal.
		assertEquals("E Records currently used", WebTest.post(client, "/hr/HRManageList/deleteFromListAllowed", astrDel));
		assertEquals("E Records currently used", post("operateOnOffices", join("iAction", "0", astrDel)));
		WebTest.executeSQL("update info_faculty_basic set d_index = null where user_index = " +
			queryOne("select user_index from user_table where id_number = 'E-LIST2'"));
		// Once no row points at the office, the check replies with the text true.
		assertEquals("true", WebTest.post(client, "/hr/HRManageList/deleteFromListAllowed", astrDel));
		// join puts iAction 0 in front, so the same arguments drive the delete.
		assertEquals("", post("operateOnOffices", join("iAction", "0", astrDel)));
		assertFalse(post("operateOnOffices", "iAction", "4").contains("E Records"));
	}

	/**
	 * Returns a new array with one name/value pair placed before a copy of astrNV; astrNV itself
	 * is left as it is. For example, join("iAction", "0", {"a", "b"}) gives {"iAction", "0", "a",
	 * "b"}, of length 2 + 2.
	 */
	static String[] join(String strName, String strValue, String[] astrNV) {
		String[] astrRet = new String[astrNV.length + 2];
		astrRet[0] = strName;
		astrRet[1] = strValue;
		System.arraycopy(astrNV, 0, astrRet, 2, astrNV.length);
		return astrRet;
	}

	@Test
	public void operateOnBldgs() {
		assertEquals("", post("operateOnBldgs", "iAction", "1", "bldg_name", "E Main Hall", "bldg_code", "EMH", "year_constructed", "1990"));
		assertEquals("E Main Hall already exist", post("operateOnBldgs", "iAction", "1", "bldg_name", "E Main Hall",
			"year_constructed", "1990"));
		// The year of construction is required on add.
		assertEquals(" Please enter date of construction", post("operateOnBldgs", "iAction", "1", "bldg_name", "E Hall X"));
		String strIndex = queryOne("select bldg_index from e_room_bldg where bldg_name = 'E Main Hall'");
		assertTrue(post("operateOnBldgs", "iAction", "4").contains(strIndex + "\nE Main Hall\nEMH\n1990\n"));
		//rooms (filled by the class scheduling module) follow the building's name.
		WebTest.executeSQL("insert into e_room_detail (room_number, location, is_valid, is_del) values ('E-101', 'E Main Hall', 1, 0)");
		post("operateOnBldgs", "iAction", "2", "info_index", strIndex, "bldg_name", "E Annex", "bldg_code", "EAX", "year_constructed", "1995");
		assertEquals(strIndex + "\nE Annex\nEAX\n1995\n1\n", post("operateOnBldgs", "iAction", "3", "info_index", strIndex));
		// The rename of the building was copied into the room's location.
		assertEquals("E Annex", queryOne("select location from e_room_detail where room_number = 'E-101'"));
		// The delete is refused and lists the room numbers still under the building.
		assertEquals("Room(s) :  [E-101]  is under 'E Annex'. Please update room details.", post("operateOnBldgs",
			"iAction", "0", "info_index", strIndex, "bldg_name", "E Annex"));
		// Marking the room is_del 1 is enough to lift the block: deleted rooms are not counted.
		WebTest.executeSQL("update e_room_detail set is_del = 1 where room_number = 'E-101'");
		assertEquals("", post("operateOnBldgs", "iAction", "0", "info_index", strIndex, "bldg_name", "E Annex"));
		assertFalse(post("operateOnBldgs", "iAction", "4").contains("E Annex"));
	}

	@Test
	public void operateOnHospitals() {
		assertEquals("", post("operateOnHospitals", "iAction", "1", "hosp_name", "E General", "hosp_address", "E Cebu", "hosp_code", "EGH"));
		assertEquals("E General already exists. Please edit from the list", post("operateOnHospitals", "iAction", "1",
			"hosp_name", "E General", "hosp_address", "E Cebu"));
		// Both name and address are required.
		assertEquals("Hospital name and address required", post("operateOnHospitals", "iAction", "1", "hosp_name", "E X"));
		String strIndex = queryOne("select fac_hospital_index from fac_preload_hospital where hosp_name = 'E General'");
		// The list gives index, name, code, then address, so code comes before address, unlike the
		// order of the request fields.
		assertTrue(post("operateOnHospitals", "iAction", "4").contains(strIndex + "\nE General\nEGH\nE Cebu\n"));
		post("operateOnHospitals", "iAction", "2", "info_index", strIndex, "hosp_name", "E General Hospital", "hosp_address",
			"E Cebu City", "hosp_code", "EGH2");
		assertEquals(strIndex + "\nE General Hospital\nEGH2\nE Cebu City\n", post("operateOnHospitals", "iAction", "3", "info_index", strIndex));
		//used in a clinical instructor's load (faculty load module) : not deleted.
		WebTest.executeSQL("insert into faculty_load_ci (fac_hospital_index, is_del) values (" + strIndex + ", 0)");
		assertEquals(" Hospital already used in clinical instructor faculty load", post("operateOnHospitals", "iAction", "0",
			"info_index", strIndex));
		// Setting is_del 1 on that row lifts the block.
		WebTest.executeSQL("update faculty_load_ci set is_del = 1 where fac_hospital_index = " + strIndex);
		assertEquals("", post("operateOnHospitals", "iAction", "0", "info_index", strIndex));
		assertFalse(post("operateOnHospitals", "iAction", "4").contains("E General Hospital"));
	}

	@Test
	public void operateOnMainOffice() {
		// A main office carries name, code and position order.
		assertEquals("", post("operateOnMainOffice", "iAction", "1", "head_office", "E Academic Affairs", "head_office_code", "EAA",
			"position_order", "1"));
		assertEquals("E Academic Affairs already exist. Please edit from list", post("operateOnMainOffice", "iAction", "1",
			"head_office", "E Academic Affairs"));
		String strIndex = queryOne("select d_main_index from department_main where d_main_name = 'E Academic Affairs'");
		post("operateOnMainOffice", "iAction", "2", "info_index", strIndex, "head_office", "E Academics", "head_office_code", "EA",
			"position_order", "2");
		assertEquals(strIndex + "\nE Academics\nEA\n2\n", post("operateOnMainOffice", "iAction", "3", "info_index", strIndex));

		//an office under it.
		post("operateOnOffices", "iAction", "1", "office", "E Library", "head", "E Librarian", "code", "ELIB");
		String strOffice = queryOne("select d_index from department where d_name = 'E Library'");
		// iAction 5 puts office strOffice under the main office strIndex; the list then prints
		// each main office followed by the index and name of its office.
		post("operateOnMainOffice", "iAction", "5", "d_main_index", strIndex, "d_index", strOffice);
		assertTrue(post("operateOnMainOffice", "iAction", "4").contains(strIndex + "\nE Academics\nEA\n" + strOffice + "\nE Library\n"));
		// The delete is refused while an office is attached, and the reply names that office.
		assertEquals("E Library  is under this department. Delete not allowed", post("operateOnMainOffice", "iAction", "0",
			"info_index", strIndex));
		// iAction 6 takes the office's own index, not the main office's, and detaches it so the
		// delete can go through.
		post("operateOnMainOffice", "iAction", "6", "info_index", strOffice);
		assertEquals("", post("operateOnMainOffice", "iAction", "0", "info_index", strIndex));
		assertFalse(post("operateOnMainOffice", "iAction", "4").contains("E Academics"));
	}
}
