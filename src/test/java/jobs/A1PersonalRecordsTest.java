/*
 * Drives the running web application through WebTest. A class-wide admin client posts form fields
 * to /hr/ handlers, replies are split into lines and checked by position, and queryOne and
 * executeSQL read or seed the database directly. Each test creates its own data with A1 IDs and
 * names, usually through addEmp and addListEntry, then walks one handler through add, edit, view,
 * list and delete, plus the messages for bad input. The iAction codes differ between handlers:
 * personal data uses 0 to view and 3 to delete, while most others use 3 to view one, 4 to list and
 * 0 to delete. Tests that need another school code set the system property, log in again and
 * restore the property in finally.
 */
package jobs;

import static start.WebTest.queryOne;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import java.net.http.HttpClient;

import org.junit.BeforeClass;
import org.junit.Test;

import start.WebTest;

/** Area A1 : the employee 201 file (personal data, contacts, dependents, education, languages, previous
	employment, research, rewards, affiliations, activities, offenses). IDs and names start with A1. */
public class A1PersonalRecordsTest {

	/**
	 * Logged in once for the whole class and shared by every test that does not need a different
	 * session.
	 */
	static HttpClient client;
	static final String PD = "HRInfoPersonalExtn/operateOnPersonalData";

	@BeforeClass
	public static void login() {
		client = WebTest.loginAdmin();
	}

	/**
	 * The varargs are alternating field names and values, posted under /hr/.
	 */
	static String post(String strPath, String... astrNV) {
		return WebTest.post(client, "/hr/" + strPath, astrNV);
	}

	static String[] lines(String strOut) {
		// The limit of -1 keeps trailing empty strings, so "a\nb\n" gives [a, b, ""] and field
		// positions stay fixed.
		return strOut.split("\n", -1);
	}

	/** adds an employee (basic record and personal data); returns the personal data view. */
	static String addEmp(String strID, String strFName, String strLName) {
		// Civil status 1 is the only personal field sent. Most callers ignore the returned view.
		return post(PD, "iAction", "1", "emp_id", strID, "fname", strFName, "lname", strLName, "cstatus", "1");
	}

	static String uIndex(String strID) {
		// The ID is quoted directly into SQL, which works for these A1 IDs because none contains a
		// quote.
		return queryOne("select user_index from user_table where id_number = '" + strID + "'");
	}

	@Test
	public void operateOnPersonalData() {
		// addListEntry seeds a preload list and returns the new entry's index, which later appears
		// in replies.
		String strRel = WebTest.addListEntry(client, "HR_PRELOAD_RELIGION", "RELIGION", "A1 Religion PD", "RELIGION_INDEX");
		String strNat = WebTest.addListEntry(client, "HR_PRELOAD_NATIONALITY", "NATIONALITY", "A1 Nationality PD", "NATIONALITY_INDEX");
		String[] v = lines(post(PD, "iAction", "1", "emp_id", "A1-PD1", "fname", "Ana", "lname", "Cruz", "dob", "01/02/1980",
			"cstatus", "1", "pob", "Manila", "nationality", strNat, "religion", strRel, "sss", "SSS-A1", "height", "160",
			"blood", "1", "rh", "0", "email", "ana@a1.test", "tax_status", "2"));
		// The reply positions are: 0 civil status, 1 place of birth, 2 nationality index, 3
		// religion index, 4 SSS, 10 height, 15 tax status and 21 email.
		assertEquals("1", v[0]);
		assertEquals("Manila", v[1]);
		assertEquals(strNat, v[2]);
		assertEquals(strRel, v[3]);
		assertEquals("SSS-A1", v[4]);
		// A height sent as 160 comes back as 160.0.
		assertEquals("160.0", v[10]);
		assertEquals("2", v[15]);
		assertEquals("ana@a1.test", v[21]);
		//edit : iAction 2, and 1 on an existing ID.
		v = lines(post(PD, "iAction", "2", "emp_id", "A1-PD1", "fname", "Ana", "lname", "Cruz", "cstatus", "2", "pob", "Cebu"));
		assertEquals("2", v[0]);
		assertEquals("Cebu", v[1]);
		// An add on an ID that already exists behaves as an edit, changing the place of birth to
		// Iloilo.
		String strView = post(PD, "iAction", "1", "emp_id", "A1-PD1", "fname", "Ana", "lname", "Cruz", "cstatus", "3", "pob", "Iloilo");
		assertEquals("Iloilo", lines(strView)[1]);
		// iAction 0 only views, so it returns exactly the last reply.
		assertEquals(strView, post(PD, "iAction", "0", "emp_id", "A1-PD1"));
		String strIndex = uIndex("A1-PD1");
		// viewPersonalExtn takes the user_index, not the ID, even though the parameter is named
		// strEmpID.
		assertEquals(strView, post("HRInfoPersonalExtn/viewPersonalExtn", "strEmpID", strIndex));
		//an ID is made when none is given.
		v = lines(post(PD, "iAction", "1", "new_", "1", "fname", "Gil", "lname", "A1Auto", "doj", "03/01/2024", "pob", "Pasig"));
		assertEquals("Pasig", v[1]);
		assertTrue(queryOne("select id_number from user_table where lname = 'A1Auto'").startsWith("2024-"));
		//delete : the basic record and the personal data.
		post(PD, "iAction", "3", "emp_id", "A1-PD1");
		// After deletion the view answers the text null, and other handlers no longer find a
		// profile for the ID.
		assertEquals("null", post("HRInfoPersonalExtn/viewPersonalExtn", "strEmpID", strIndex));
		assertEquals("Employee has no profile.", post("HRInfoContact/operateOnPermAddress", "iAction", "3", "emp_id", "A1-PD1"));
	}

	@Test
	public void operateOnTeamTsuneishi() {
		String strOld = System.getProperty("school_code");
		// This handler depends on the school code. Because the session copies school_code at
		// login, a new client must log in after the property is set.
		System.setProperty("school_code", "TSUNEISHI");
		try {
			HttpClient clientTS = WebTest.loginAdmin();
			addEmp("A1-TS1", "Ted", "Sato");
			// Teams have no handler in this file, so they are inserted directly.
			WebTest.executeSQL("insert into AC_TUN_TEAM (TEAM_NAME, TEAM_CODE) values ('A1 Team Alpha', 'A1TA')");
			WebTest.executeSQL("insert into AC_TUN_TEAM (TEAM_NAME, TEAM_CODE) values ('A1 Team Beta', 'A1TB')");
			String strA = queryOne("select team_index from AC_TUN_TEAM where team_code = 'A1TA'");
			String strB = queryOne("select team_index from AC_TUN_TEAM where team_code = 'A1TB'");
			String strPath = "/hr/HRInfoPersonalExtn/operateOnTeamTsuneishi";
			String strEmp = uIndex("A1-TS1");
			// iAction 4 views and answers a message until a team is assigned. A successful add or
			// edit answers an empty string.
			assertEquals("Team information not created.", WebTest.post(clientTS, strPath, "strEmpIndex", strEmp, "iAction", "4"));
			assertEquals("", WebTest.post(clientTS, strPath, "strEmpIndex", strEmp, "iAction", "1", "team_index", strA));
			// The view is the team index, name and code, each followed by a newline.
			assertEquals(strA + "\nA1 Team Alpha\nA1TA\n", WebTest.post(clientTS, strPath, "strEmpIndex", strEmp, "iAction", "4"));
			assertEquals("", WebTest.post(clientTS, strPath, "strEmpIndex", strEmp, "iAction", "2", "team_index", strB));
			assertEquals(strB + "\nA1 Team Beta\nA1TB\n", WebTest.post(clientTS, strPath, "strEmpIndex", strEmp, "iAction", "4"));
			// Adding without team_index is refused.
			assertEquals("Please enter team information.", WebTest.post(clientTS, strPath, "strEmpIndex", strEmp, "iAction", "1"));
		}
		finally {
			// The property is restored or cleared so later tests see the original setting.
			if(strOld == null)
				System.clearProperty("school_code");
			else
				System.setProperty("school_code", strOld);
		}
	}

	@Test
	public void operateOnEmpCivilStatus() {
		addEmp("A1-CS1", "Cora", "Sy");
		String strCS = "HRInfoPersonalExtn/operateOnEmpCivilStatus";
		// A civil status change is stored with its date and the names in force from then on.
		assertEquals("", post(strCS, "iAction", "1", "emp_id", "A1-CS1", "date_change", "06/01/2015", "cstatus", "2",
			"fname", "Cora", "lname", "Santos"));
		String[] v = lines(post(strCS, "iAction", "4", "emp_id", "A1-CS1"));
		assertEquals("Cora|null|Santos|06/01/2015|2", String.join("|", v[1], v[2], v[3], v[4], v[5]));
		// The personal data view shows the status of the latest change.
		assertEquals("2", lines(post(PD, "iAction", "0", "emp_id", "A1-CS1"))[0]);//the latest status is the employee's.
		assertEquals("06/01/2015", post("HRInfoPersonalExtn/getLatestEmpMaritalRecord", "emp_id", "A1-CS1"));
		// A second change on the same date is refused. The message, including its leading space,
		// is compared exactly.
		assertEquals(" Change of status already exists. Please edit from the list", post(strCS, "iAction", "1", "emp_id", "A1-CS1",
			"date_change", "06/01/2015", "cstatus", "2"));
		assertEquals("", post(strCS, "iAction", "2", "info_index", v[0], "emp_id", "A1-CS1", "date_change", "06/02/2015",
			"cstatus", "2", "fname", "Cora", "lname", "Santos-Sy"));
		// iAction 3 views one record by info_index. Here the edit has moved the date to 06/02/2015
		// and the last name to Santos-Sy.
		assertEquals(v[0] + "\nCora\nnull\nSantos-Sy\n06/02/2015\n2\n", post(strCS, "iAction", "3", "info_index", v[0], "emp_id", "A1-CS1"));
		assertEquals("", post(strCS, "iAction", "0", "info_index", v[0], "emp_id", "A1-CS1"));
		// iAction 0 deleted the only change, so the list answers this message.
		assertEquals(" No change in civil status record", post(strCS, "iAction", "4", "emp_id", "A1-CS1"));
		//an older change entered after a later one leaves the current status at the later one.
		post(strCS, "iAction", "1", "emp_id", "A1-CS1", "date_change", "09/18/2010", "cstatus", "2", "fname", "Cora", "lname", "Santos");
		assertEquals("2", lines(post(PD, "iAction", "0", "emp_id", "A1-CS1"))[0]);
		// The 2010 change, with status 2, is now the latest, so this 2001 change with status 1
		// leaves the current status at 2.
		post(strCS, "iAction", "1", "emp_id", "A1-CS1", "date_change", "04/02/2001", "cstatus", "1", "fname", "Cora", "lname", "Sy");
		assertEquals("2", lines(post(PD, "iAction", "0", "emp_id", "A1-CS1"))[0]);
	}

	@Test
	public void updateActive() {
		addEmp("A1-UA1", "Uma", "Active");
		// The reply equals is_valid before the call: an active employee answers 1 and becomes 0,
		// and the second call answers 0 and becomes 1.
		assertEquals("1", post("HRInfoPersonalExtn/updateActive", "emp_id", "A1-UA1"));
		assertEquals("0", queryOne("select is_valid from user_table where id_number = 'A1-UA1'"));
		assertEquals("0", post("HRInfoPersonalExtn/updateActive", "emp_id", "A1-UA1"));
		assertEquals("1", queryOne("select is_valid from user_table where id_number = 'A1-UA1'"));
		// An unknown ID answers -1 followed by a message line.
		assertEquals("-1\n Invalid employee ID. Please enter a valid employee ID", post("HRInfoPersonalExtn/updateActive", "emp_id", "A1-NOPE"));//unknown ID
	}

	@Test
	public void loginOfRemovedOrDeactivatedEmployee() {
		addEmp("A1-LG1", "Lea", "Gone");
		// newClient has no session. The new employee's password is its own ID, and the next line
		// checks that it was stored in hashed form.
		assertEquals(200, WebTest.send(WebTest.newClient(), "/login", "user_id", "A1-LG1", "password", "A1-LG1").statusCode());
		assertTrue(queryOne("select password from login_info where user_id = 'A1-LG1'").startsWith("pbkdf2$"));//not the ID as it is
		post("HRInfoPersonalExtn/updateActive", "emp_id", "A1-LG1");//deactivated
		// Deactivated (IS_VALID 0) gives the generic failure text, not the expired one.
		assertEquals("Invalid user ID or password.", WebTest.post(WebTest.newClient(), "/login", "user_id", "A1-LG1", "password", "A1-LG1"));
		post("HRInfoPersonalExtn/updateActive", "emp_id", "A1-LG1");//active again
		assertEquals("Login successful.", WebTest.post(WebTest.newClient(), "/login", "user_id", "A1-LG1", "password", "A1-LG1"));
		post(PD, "iAction", "3", "emp_id", "A1-LG1");//removed
		// Deleting through personal data sets IS_DEL, and login then answers 401.
		assertEquals(401, WebTest.send(WebTest.newClient(), "/login", "user_id", "A1-LG1", "password", "A1-LG1").statusCode());
	}

	@Test
	public void operateOnPermAddress() {
		addEmp("A1-CT1", "Carl", "Tan");
		String strP = "HRInfoContact/operateOnPermAddress";
		assertEquals("", post(strP, "iAction", "1", "emp_id", "A1-CT1", "cname", "Carl Tan", "street", "1 Rizal St", "city", "Manila",
			"province", "NCR", "country", "63", "zipcode", "1000", "nos", "555-1000", "barangay", "Brgy 1"));
		// The view gives name, street, city, province, country, zip code and phone at 0 to 6, the
		// info index at 7 and the barangay at 8.
		String[] v = lines(post(strP, "iAction", "3", "emp_id", "A1-CT1"));
		assertEquals("Carl Tan|1 Rizal St|Manila|NCR|63|1000|555-1000", String.join("|", v[0], v[1], v[2], v[3], v[4], v[5], v[6]));
		assertEquals("Brgy 1", v[8]);
		// A second add without info_index is refused because an address exists. An add with
		// info_index updates it, and unsent fields such as province become null.
		assertEquals("Employee Permanent address information exists. Please click proceed to edit information.",
			post(strP, "iAction", "1", "emp_id", "A1-CT1", "country", "63"));
		assertEquals("", post(strP, "iAction", "1", "info_index", v[7], "emp_id", "A1-CT1", "cname", "Carl Tan", "street", "2 Mabini St",
			"city", "Cebu", "country", "63"));
		v = lines(post(strP, "iAction", "3", "emp_id", "A1-CT1"));
		assertEquals("2 Mabini St|Cebu|null", String.join("|", v[1], v[2], v[3]));
		//modify : iAction 2 with the info index.
		assertEquals("", post(strP, "iAction", "2", "info_index", v[7], "emp_id", "A1-CT1", "street", "3 Luna St", "country", "63"));
		assertEquals("3 Luna St", lines(post(strP, "iAction", "3", "emp_id", "A1-CT1"))[1]);
	}

	@Test
	public void operateOnEmerAddress() {
		addEmp("A1-EM1", "Eli", "Mora");
		String strRel = WebTest.addListEntry(client, "HR_PRELOAD_RELATION", "RELATION_NAME", "A1 Sister EM", "RELATION_INDEX");
		String strE = "HRInfoContact/operateOnEmerAddress";
		assertEquals("", post(strE, "iAction", "1", "emp_id", "A1-EM1", "cname", "Bea Mora", "relation", strRel, "mobileNo", "0917",
			"caddress", "Pasig"));
		String[] v = lines(post(strE, "iAction", "4", "emp_id", "A1-EM1"));
		assertEquals("Bea Mora|A1 Sister EM|0917|null|null|Pasig", String.join("|", v[0], v[1], v[2], v[3], v[4], v[5]));
		assertEquals("", post(strE, "iAction", "2", "info_index", v[6], "emp_id", "A1-EM1", "cname", "Bea M. Mora", "relation", strRel,
			"homeNo", "8123"));
		// The edit sent a home number but no mobile number, so those fields come back as null and
		// 8123.
		assertEquals("Bea M. Mora\n" + strRel + "\nnull\n8123\nnull\nnull\n", post(strE, "iAction", "3", "info_index", v[6], "emp_id", "A1-EM1"));
		assertEquals("", post(strE, "iAction", "0", "info_index", v[6], "emp_id", "A1-EM1"));
		// After the delete, the list answers this message.
		assertEquals(" Employee does not have emergency contact record", post(strE, "iAction", "4", "emp_id", "A1-EM1"));
	}

	@Test
	public void operateOnDependent() {
		addEmp("A1-DP1", "Dan", "Paz");
		String strRel = WebTest.addListEntry(client, "HR_PRELOAD_RELATION", "RELATION_NAME", "A1 Son DP", "RELATION_INDEX");
		String strD = "HRInfoDependent/operateOnDependent";
		assertEquals("", post(strD, "iAction", "1", "emp_id", "A1-DP1", "dname", "Kit Paz", "relation", strRel, "dob", "03/04/2010",
			"gender", "0", "is_eligible", "1"));
		String[] v = lines(post(strD, "iAction", "4", "emp_id", "A1-DP1"));
		assertEquals("Kit Paz|" + strRel + "|A1 Son DP|03/04/2010|Male|1", String.join("|", v[1], v[2], v[3], v[4], v[5], v[6]));
		assertEquals(uIndex("A1-DP1"), v[9]);
		assertEquals("", post(strD, "iAction", "2", "info_index", v[0], "emp_id", "A1-DP1", "dname", "Kit B. Paz", "relation", strRel,
			"dob", "03/04/2011", "gender", "1", "is_eligible", "0"));
		String[] v3 = lines(post(strD, "iAction", "3", "info_index", v[0], "emp_id", "A1-DP1"));
		// The edit changed the name, birth date, gender and eligibility.
		assertEquals("Kit B. Paz|03/04/2011|Female|0", String.join("|", v3[1], v3[4], v3[5], v3[6]));
		assertEquals("", post(strD, "iAction", "0", "info_index", v[0], "emp_id", "A1-DP1"));
		// With no dependents left, the list answers this message.
		assertEquals("Dependent information not created.", post(strD, "iAction", "4", "emp_id", "A1-DP1"));
	}

	@Test
	public void operateOnDependentBenefit() {
		addEmp("A1-DB1", "Dina", "Bay");
		String strRel = WebTest.addListEntry(client, "HR_PRELOAD_RELATION", "RELATION_NAME", "A1 Daughter DB", "RELATION_INDEX");
		post("HRInfoDependent/operateOnDependent", "iAction", "1", "emp_id", "A1-DB1", "dname", "Lia Bay", "relation", strRel,
			"dob", "01/01/2015", "gender", "1", "is_eligible", "1");
		String strDep = lines(post("HRInfoDependent/operateOnDependent", "iAction", "4", "emp_id", "A1-DB1"))[0];
		//the benefit list is kept by area D's HRSalaryGrade.operateOnBenefit.
		WebTest.executeSQL("insert into HR_BENEFIT_INCENTIVE (BENEFIT_TYPE_INDEX, SUB_TYPE, IS_BENEFIT) values (1, 'A1 Rice DB', 1)");
		String strBen = queryOne("select benefit_index from HR_BENEFIT_INCENTIVE where sub_type = 'A1 Rice DB'");
		String strB = "HRInfoDependent/operateOnDependentBenefit";
		// The benefit is added with only a start date.
		assertEquals("", post(strB, "iAction", "1", "emp_id", "A1-DB1", "dependent_index", strDep, "allowance_index", strBen,
			"valid_fr", "01/01/2026", "remark", "Monthly"));
		String[] v = lines(post(strB, "iAction", "5", "emp_id", "A1-DB1"));//active
		assertEquals("Lia Bay|" + strDep + "|A1 Daughter DB|" + strBen + "|A1 Rice DB|Monthly|01/01/2026|null",
			String.join("|", v[1], v[2], v[3], v[7], v[8], v[9], v[10], v[11]));
		assertEquals("", post(strB, "iAction", "2", "info_index", v[0], "emp_id", "A1-DB1", "dependent_index", strDep,
			"allowance_index", strBen, "valid_fr", "01/01/2026", "valid_to", "06/30/2026", "remark", "Ended"));
		// Once the edit sets an end date, the active list answers this message, while the history
		// list (iAction 4) still shows the remark and both dates.
		assertEquals("Information not yet created.", post(strB, "iAction", "5", "emp_id", "A1-DB1"));
		String[] v4 = lines(post(strB, "iAction", "4", "emp_id", "A1-DB1"));//history
		assertEquals("Ended|01/01/2026|06/30/2026", String.join("|", v4[9], v4[10], v4[11]));
		// Delete needs only the info_index.
		assertEquals("", post(strB, "iAction", "0", "info_index", v[0]));
		assertEquals("Information not yet created.", post(strB, "iAction", "4", "emp_id", "A1-DB1"));
	}

	@Test
	public void operateOnSpChild() {
		addEmp("A1-SC1", "Sam", "Chua");
		String strRelig = WebTest.addListEntry(client, "HR_PRELOAD_RELIGION", "RELIGION", "A1 Religion SC", "RELIGION_INDEX");
		// A second employee is created through personal data with its own religion and status, to
		// be linked as a spouse working here too.
		post(PD, "iAction", "1", "emp_id", "A1-SC2", "fname", "Sue", "lname", "Chua", "cstatus", "2", "religion", strRelig);
		String strRel = WebTest.addListEntry(client, "HR_PRELOAD_RELATION", "RELATION_NAME", "A1 Spouse SC", "RELATION_INDEX");
		String strS = "HRInfoDependent/operateOnSpChild";
		// A spouse outside the company is entered with full details.
		assertEquals("", post(strS, "iAction", "1", "emp_id", "A1-SC1", "fname", "Lou", "lname", "Chua", "relationship", strRel,
			"dob", "01/01/1979", "gender", "1", "religion", "1", "occupation", "Engineer", "cstatus", "2", "employer", "ACME",
			"position", "Head"));
		String[] v = lines(post(strS, "iAction", "4", "emp_id", "A1-SC1"));
		// The list gives names, birth date, gender, employer and position at 4 to 10, and
		// occupation at 16.
		assertEquals("Lou|null|Chua|01/01/1979|1|ACME|Head", String.join("|", v[4], v[5], v[6], v[7], v[8], v[9], v[10]));
		assertEquals("Engineer", v[16]);
		//a spouse who works here too.
		assertEquals("", post(strS, "iAction", "1", "emp_id", "A1-SC1", "same_comp", "1", "emp_id2", "A1-SC2", "relationship", strRel));
		String[] vSp = lines(post(strS, "iAction", "4", "emp_id", "A1-SC1"));
		// The linked spouse is found by first name, and its other fields are read at fixed offsets
		// from there.
		int iSue = java.util.Arrays.asList(vSp).indexOf("Sue");
		assertEquals("Sue|null|Chua|" + strRelig + "|2", String.join("|", vSp[iSue], vSp[iSue + 1], vSp[iSue + 2], vSp[iSue + 11],
			vSp[iSue + 13]));//the spouse's own religion and civil status
		// Linking the same employee twice is refused.
		assertEquals(" Employee already exist in the spouse/child list ", post(strS, "iAction", "1", "emp_id", "A1-SC1",
			"same_comp", "1", "emp_id2", "A1-SC2", "relationship", strRel));
		assertEquals("", post(strS, "iAction", "2", "info_index", v[0], "emp_id", "A1-SC1", "fname", "Lou", "lname", "Chua-Lim",
			"relationship", strRel, "dob", "01/01/1979", "gender", "1", "religion", "1", "employer", "Beta Inc"));
		String[] v3 = lines(post(strS, "iAction", "3", "info_index", v[0], "emp_id", "A1-SC1"));
		// The edit changed the last name and employer. After the delete, viewing the record
		// answers the not-found message.
		assertEquals("Chua-Lim|Beta Inc", v3[6] + "|" + v3[9]);
		assertEquals("", post(strS, "iAction", "0", "info_index", v[0], "emp_id", "A1-SC1"));
		assertEquals(" No record found", post(strS, "iAction", "3", "info_index", v[0], "emp_id", "A1-SC1"));
	}

	@Test
	public void operateOnEducation() {
		addEmp("A1-ED1", "Eda", "Lim");
		// The education level and school are created through their own handlers, and their indexes
		// are read back by name.
		post("HRInfoEducation/operateOnEducationLevel", "iAction", "1", "edu_name", "A1 College ED", "edu_code", "A1CED", "order_no", "9101");
		String strLevel = queryOne("select edu_type_index from hr_preload_edu_type where edu_name = 'A1 College ED'");
		post("HRManageList/operateOnSchools", "iAction", "1", "strSchool", "A1 School ED", "strAdd", "A1 Manila", "sch_code", "A1SED");
		String strSch = queryOne("select sch_index from hr_preload_school where sch_name = 'A1 School ED'");
		String strHonor = WebTest.addListEntry(client, "HR_PRELOAD_HONOR_TYPE", "HONOR_NAME", "A1 Cum Laude ED", "GRAD_HONOR_INDEX");
		String strE = "HRInfoEducation/operateOnEducation";
		assertEquals("", post(strE, "iAction", "1", "emp_id", "A1-ED1", "educ_type", strLevel, "sch_index", strSch, "degree", "BS Math",
			"grad_month", "3", "grad_year", "2001", "units", "150", "ydate_from", "1997", "ydate_to", "2001", "honor_type", strHonor,
			"major_name", "Algebra"));
		String[] v = lines(post(strE, "iAction", "4", "emp_id", "A1-ED1"));
		assertEquals("BS Math|3|150.0", String.join("|", v[2], v[3], v[4]));
		assertEquals("2001|1997|2001", String.join("|", v[15], v[17], v[19]));
		assertEquals("A1 College ED|A1 School ED|A1 Manila|A1 Cum Laude ED|Algebra", String.join("|", v[21], v[22], v[23], v[24], v[25]));
		assertEquals("", post(strE, "iAction", "2", "info_index", v[13], "emp_id", "A1-ED1", "educ_type", strLevel, "sch_index", strSch,
			"degree", "MS Math", "grad_year", "2003"));
		String[] v3 = lines(post(strE, "iAction", "3", "info_index", v[13], "emp_id", "A1-ED1"));
		assertEquals("MS Math|2003|null", String.join("|", v3[2], v3[15], v3[24]));
		assertEquals("", post(strE, "iAction", "0", "info_index", v[13], "emp_id", "A1-ED1"));
		// An employee with no education records lists as an empty string.
		assertEquals("", post(strE, "iAction", "4", "emp_id", "A1-ED1"));
	}

	@Test
	public void operateOnEducationLevel() {
		String strL = "HRInfoEducation/operateOnEducationLevel";
		assertEquals("", post(strL, "iAction", "1", "edu_name", "A1 Vocational EL", "edu_code", "A1VEL", "order_no", "9201", "educ_group", "2"));
		String strIndex = queryOne("select edu_type_index from hr_preload_edu_type where edu_name = 'A1 Vocational EL'");
		// Each list entry is index, name, order number, code and group, one per line.
		assertTrue(post(strL, "iAction", "4").contains(strIndex + "\nA1 Vocational EL\n9201\nA1VEL\n2\n"));
		// A duplicate name is refused even with a different code.
		assertEquals(" Level : A1 Vocational EL  already exist", post(strL, "iAction", "1", "edu_name", "A1 Vocational EL",
			"edu_code", "A1X", "order_no", "9202"));
		assertEquals("", post(strL, "iAction", "2", "info_index", strIndex, "edu_name", "A1 Technical EL", "edu_code", "A1TEL", "order_no", "9201"));
		// The edit sent no educ_group, so the group comes back null.
		assertEquals(strIndex + "\nA1 Technical EL\n9201\nA1TEL\nnull\n", post(strL, "iAction", "3", "info_index", strIndex));
		assertEquals("", post(strL, "iAction", "0", "info_index", strIndex));
		assertFalse(post(strL, "iAction", "4").contains("A1 Technical EL"));
	}

	@Test
	public void operateOnLanguage() {
		addEmp("A1-LG1", "Lea", "Go");
		String strLang = WebTest.addListEntry(client, "HR_PRELOAD_LANGUAGE", "LANGUAGE", "A1 Tagalog LG", "LANGUAGE_INDEX");
		String strL = "HRInfoLanguage/operateOnLanguage";
		String[] v = lines(post(strL, "iAction", "1", "emp_id", "A1-LG1", "lindex", strLang, "rw", "1", "fscale", "3"));
		assertEquals(strLang + "|A1 Tagalog LG|1|3", String.join("|", v[0], v[1], v[2], v[3]));
		v = lines(post(strL, "iAction", "2", "info_index", v[4], "emp_id", "A1-LG1", "lindex", strLang, "rw", "0", "fscale", "2"));
		assertEquals("0|2", v[2] + "|" + v[3]);
		// The single view equals the reply to the edit.
		assertEquals(String.join("\n", v), post(strL, "iAction", "3", "info_index", v[4], "emp_id", "A1-LG1"));
		// Delete answers the remaining list, and here nothing is left.
		assertEquals("null", post(strL, "iAction", "0", "info_index", v[4], "emp_id", "A1-LG1"));//nothing left to view
		assertEquals("null", post(strL, "iAction", "4", "emp_id", "A1-LG1"));
	}

	@Test
	public void operateOnPrevEmployment() {
		addEmp("A1-PE1", "Pia", "Eng");
		String strP = "HRInfoPrevEmployment/operateOnPrevEmployment";
		String[] v = lines(post(strP, "iAction", "1", "emp_id", "A1-PE1", "compname", "A1 ACME", "caddress", "Makati", "phoneno", "123",
			"position", "Clerk", "dept", "Admin", "salary", "25000", "doe", "01/01/2005", "dol", "12/31/2009", "rol", "Growth"));
		assertEquals("A1 ACME|Makati|123|Clerk|Admin|25,000.00|01/01/2005|12/31/2009|Growth",
			String.join("|", v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[10]));
		v = lines(post(strP, "iAction", "2", "info_index", v[11], "emp_id", "A1-PE1", "compname", "A1 ACME Corp", "salary", "30000"));
		assertEquals("A1 ACME Corp|30,000.00|null", v[0] + "|" + v[5] + "|" + v[1]);
		assertEquals(String.join("\n", v), post(strP, "iAction", "3", "info_index", v[11], "emp_id", "A1-PE1"));
		assertEquals("null", post(strP, "iAction", "0", "info_index", v[11], "emp_id", "A1-PE1"));
	}

	@Test
	public void operateOnResearchWork() {
		addEmp("A1-RW1", "Rey", "Wu");
		String strStat = WebTest.addListEntry(client, "HR_PRELOAD_RW_STATUS", "STATUS", "A1 Ongoing RW", "RW_STATUS_INDEX");
		String strType = WebTest.addListEntry(client, "HR_PRELOAD_WORK_TYPE", "WORK_TYPE_NAME", "A1 Paper RW", "WORK_TYPE_INDEX");
		String strR = "HRInfoResearchWork/operateOnResearchWork";
		assertEquals("", post(strR, "iAction", "1", "emp_id", "A1-RW1", "rw", strType, "title", "A1 Rice Study", "status", strStat,
			"agency", "DOST", "dategiven", "01/02/2020", "dategiven2", "02/03/2020", "place", "Cebu", "publisher", "UP Press"));
		String[] v = lines(post(strR, "iAction", "4", "emp_id", "A1-RW1"));
		assertEquals("A1 Rice Study|DOST|01/02/2020|Cebu|A1 Ongoing RW|A1 Paper RW|02/03/2020|UP Press",
			String.join("|", v[2], v[4], v[5], v[6], v[8], v[9], v[12], v[13]));
		assertEquals("", post(strR, "iAction", "2", "info_index", v[0], "emp_id", "A1-RW1", "rw", strType, "title", "A1 Corn Study"));
		String[] v3 = lines(post(strR, "iAction", "3", "info_index", v[0], "emp_id", "A1-RW1"));
		assertEquals("A1 Corn Study|null", v3[2] + "|" + v3[5]);
		// A start date after the end date is refused on edit. An impossible date such as month 13
		// is refused on add.
		assertEquals("Starting Date should be before the Ending Date ", post(strR, "iAction", "2", "info_index", v[0],
			"emp_id", "A1-RW1", "rw", strType, "dategiven", "02/02/2021", "dategiven2", "02/03/2020"));
		assertEquals(" Invalid DATE FROM given", post(strR, "iAction", "1", "emp_id", "A1-RW1", "rw", strType, "dategiven", "13/45/2020"));
		assertEquals("", post(strR, "iAction", "0", "info_index", v[0], "emp_id", "A1-RW1"));
		assertEquals("", post(strR, "iAction", "4", "emp_id", "A1-RW1"));
	}

	@Test
	public void operateOnRewardSubCategory() {
		String strType = WebTest.addListEntry(client, "HR_REWARD_TYPE", "REWARD_NAME", "A1 Academic RS", "REWARD_TYPE_INDEX");
		String strS = "HRInfoResearchWork/operateOnRewardSubCategory";
		assertEquals("", post(strS, "iAction", "1", "awardIndex", strType, "category_name", "A1 Sub RS"));
		// The same sub-category name under the same reward type is refused.
		assertEquals("Sub-category already exists.", post(strS, "iAction", "1", "awardIndex", strType, "category_name", "A1 Sub RS"));
		String[] v = lines(post(strS, "iAction", "4", "awardIndex", strType));
		assertEquals("A1 Sub RS", v[1]);
		assertEquals("", post(strS, "iAction", "2", "info_index", v[0], "awardIndex", strType, "category_name", "A1 Sub RS 2"));
		assertEquals(v[0] + "\nA1 Sub RS 2\n", post(strS, "iAction", "3", "info_index", v[0], "awardIndex", strType));
		assertEquals("", post(strS, "iAction", "0", "info_index", v[0]));
		// After the delete, the list for the type is empty and answers this message.
		assertEquals("No result found.", post(strS, "iAction", "4", "awardIndex", strType));
	}

	@Test
	public void operateOnClassificationCatg() {
		// Classifications are kept in the reward type table, so addListEntry seeds HR_REWARD_TYPE.
		String strCls = WebTest.addListEntry(client, "HR_REWARD_TYPE", "REWARD_NAME", "A1 Classification CC", "REWARD_TYPE_INDEX");
		String strC = "HRInfoResearchWork/operateOnClassificationCatg";
		assertEquals("", post(strC, "iAction", "1", "classification_index", strCls, "category_name", "A1 Regional CC"));
		// A duplicate category name under the same classification is refused.
		assertEquals("Classification category already exists.", post(strC, "iAction", "1", "classification_index", strCls,
			"category_name", "A1 Regional CC"));
		String[] v = lines(post(strC, "iAction", "4", "classification_index", strCls));
		assertEquals("A1 Regional CC", v[1]);
		assertEquals("", post(strC, "iAction", "2", "info_index", v[0], "classification_index", strCls, "category_name", "A1 National CC"));
		assertEquals(v[0] + "\nA1 National CC\n", post(strC, "iAction", "3", "info_index", v[0], "classification_index", strCls));
		assertEquals("", post(strC, "iAction", "0", "info_index", v[0]));
		assertEquals("No result found.", post(strC, "iAction", "4", "classification_index", strCls));
	}

	@Test
	public void operateOnRewards() {
		String strType = WebTest.addListEntry(client, "HR_REWARD_TYPE", "REWARD_NAME", "A1 Service RW", "REWARD_TYPE_INDEX");
		String strR = "HRInfoScholarship/operateOnRewards";
		String[] v = lines(post(strR, "iAction", "1", "awardIndex", strType, "strAward", "A1 Loyalty Medal"));
		assertEquals("A1 Loyalty Medal|" + strType + "|A1 Service RW", v[1] + "|" + v[2] + "|" + v[3]);
		// A duplicate reward name is refused.
		assertEquals("Cannot Create duplicate entry for 'A1 Loyalty Medal'", post(strR, "iAction", "1", "awardIndex", strType,
			"strAward", "A1 Loyalty Medal"));
		post(strR, "iAction", "2", "info_index", v[0], "awardIndex", strType, "strAward", "A1 Loyalty Gold");
		assertEquals(v[0] + "\nA1 Loyalty Gold\n" + strType + "\nA1 Service RW\n", post(strR, "iAction", "3", "info_index", v[0],
			"awardIndex", strType));
		assertEquals("null", post(strR, "iAction", "0", "info_index", v[0], "awardIndex", strType));//none left of the type
	}

	@Test
	public void operateOnScholarship() {
		addEmp("A1-SH1", "Sol", "Han");
		String strType = WebTest.addListEntry(client, "HR_REWARD_TYPE", "REWARD_NAME", "A1 Scholarship SH", "REWARD_TYPE_INDEX");
		String strAward = lines(post("HRInfoScholarship/operateOnRewards", "iAction", "1", "awardIndex", strType,
			"strAward", "A1 Merit SH"))[0];
		String strS = "HRInfoScholarship/operateOnScholarship";
		String[] v = lines(post(strS, "iAction", "1", "emp_id", "A1-SH1", "award", strAward, "agency", "DepEd", "dategiven", "05/06/2015",
			"place", "Manila", "remarks", "Top", "amount", "1500"));
		assertEquals("A1 Merit SH|DepEd|05/06/2015|Manila|Top|A1 Scholarship SH|1,500.00",
			String.join("|", v[1], v[3], v[4], v[5], v[6], v[8], v[9]));
		v = lines(post(strS, "iAction", "2", "info_index", v[7], "emp_id", "A1-SH1", "award", strAward, "agency", "CHED", "amount", "2000"));
		assertEquals("CHED|null|2,000.00", v[3] + "|" + v[4] + "|" + v[9]);
		assertEquals(String.join("\n", v), post(strS, "iAction", "3", "info_index", v[7], "emp_id", "A1-SH1"));
		// A reward referenced by an employee's scholarship cannot be deleted.
		assertEquals("An employee already used this reward. This reward cannot be deleted.",
			post("HRInfoScholarship/operateOnRewards", "iAction", "0", "info_index", strAward, "awardIndex", strType));
		//AUF : classification left blank gives the message, on add and on edit.
		String strOld = System.getProperty("school_code");
		System.setProperty("school_code", "AUF");
		try {
			// A new login is needed so the session copies the changed school code.
			HttpClient clientAUF = WebTest.loginAdmin();
			assertEquals("Please provide classification.", WebTest.post(clientAUF, "/hr/" + strS, "iAction", "1", "emp_id", "A1-SH1",
				"award", strAward, "dategiven", "05/06/2015", "place", "Manila"));
			assertEquals("Please provide classification category.", WebTest.post(clientAUF, "/hr/" + strS, "iAction", "2",
				"info_index", v[7], "emp_id", "A1-SH1", "award", strAward, "classification", strType));
		}
		finally {
			if(strOld == null)
				System.clearProperty("school_code");
			else
				System.setProperty("school_code", strOld);
		}
		// The delete uses the class client again, with the original school code.
		assertEquals("null", post(strS, "iAction", "0", "info_index", v[7], "emp_id", "A1-SH1"));
	}

	@Test
	public void operateOnWorkTypesSpec() {
		addEmp("A1-WS1", "Wes", "Sy");
		String strType = WebTest.addListEntry(client, "HR_PRELOAD_WORK_TYPE", "WORK_TYPE_NAME", "A1 Book WS", "WORK_TYPE_INDEX");
		String strW = "HRInfoScholarship/operateOnWorkTypesSpec";
		// Add answers the new specification index followed by a newline, hence trim.
		String strSpec = post(strW, "iAction", "1", "work_type_index", strType, "specification", "A1 Textbook").trim();
		assertEquals(strSpec + "\nA1 Textbook\n" + strType + "\nA1 Book WS\n", post(strW, "iAction", "4", "work_type_index", strType));
		// Edit answers only the index line.
		assertEquals(strSpec + "\n", post(strW, "iAction", "2", "info_index", strSpec, "work_type_index", strType, "specification", "A1 Manual"));
		assertEquals(strSpec + "\nA1 Manual\n" + strType + "\nA1 Book WS\n", post(strW, "iAction", "3", "info_index", strSpec,
			"work_type_index", strType));
		post("HRInfoResearchWork/operateOnResearchWork", "iAction", "1", "emp_id", "A1-WS1", "rw", strType, "spec", strSpec, "title", "A1 Guide");
		// A research work linked to the specification lists the specification's name.
		assertTrue(post("HRInfoResearchWork/operateOnResearchWork", "iAction", "4", "emp_id", "A1-WS1").contains("\nA1 Manual\n"));
		// The specification cannot be deleted while in use. It can once the research work that
		// uses it is deleted.
		assertEquals(" Delete not allowed. Specification already in use", post(strW, "iAction", "0", "info_index", strSpec));
		String strRW = lines(post("HRInfoResearchWork/operateOnResearchWork", "iAction", "4", "emp_id", "A1-WS1"))[0];
		post("HRInfoResearchWork/operateOnResearchWork", "iAction", "0", "info_index", strRW, "emp_id", "A1-WS1");
		assertEquals("", post(strW, "iAction", "0", "info_index", strSpec));
		assertEquals(" No records of work type specifications", post(strW, "iAction", "4", "work_type_index", strType));
	}

	@Test
	public void operateOnGroupAffiliation() {
		addEmp("A1-GA1", "Gus", "Ang");
		String strG = "HRInfoGAExtraActivityOffense/operateOnGroupAffiliation";
		assertEquals("", post(strG, "iAction", "1", "emp_id", "A1-GA1", "name", "A1 IEEE", "place", "Manila", "position", "Member",
			"fdate", "01/01/2010", "tdate", "12/31/2012"));
		String[] v = lines(post(strG, "iAction", "4", "emp_id", "A1-GA1"));
		assertEquals("A1 IEEE|Manila|Member|01/01/2010|12/31/2012", String.join("|", v[0], v[1], v[2], v[3], v[4]));
		assertEquals("", post(strG, "iAction", "2", "info_index", v[5], "emp_id", "A1-GA1", "name", "A1 ACM", "fdate", "01/01/2011"));
		// Fields not sent in the edit come back as null.
		assertEquals("A1 ACM\nnull\nnull\n01/01/2011\nnull\n" + v[5] + "\n", post(strG, "iAction", "3", "info_index", v[5], "emp_id", "A1-GA1"));
		// An impossible from date such as 99/99/2010 is refused.
		assertEquals(" Invalid date from entry", post(strG, "iAction", "1", "emp_id", "A1-GA1", "name", "A1 X", "fdate", "99/99/2010"));
		assertEquals("", post(strG, "iAction", "0", "info_index", v[5], "emp_id", "A1-GA1"));
		assertEquals("null", post(strG, "iAction", "4", "emp_id", "A1-GA1"));
	}

	@Test
	public void operateOnExtraActivities() {
		addEmp("A1-XA1", "Xia", "Ong");
		String strAct = WebTest.addListEntry(client, "HR_PRELOAD_EXTRA_ACTIVITY", "ACTIVITY_NAME", "A1 Sports XA", "ACTIVITY_INDEX");
		String strX = "HRInfoGAExtraActivityOffense/operateOnExtraActivities";
		String[] v = lines(post(strX, "iAction", "1", "emp_id", "A1-XA1", "aIndex", strAct, "name", "Basketball", "participation", "Player",
			"fdate", "03/03/2019", "remarks", "MVP"));
		assertEquals(strAct + "|A1 Sports XA|Basketball|Player|03/03/2019|MVP", String.join("|", v[0], v[1], v[2], v[3], v[4], v[5]));
		v = lines(post(strX, "iAction", "2", "info_index", v[6], "emp_id", "A1-XA1", "aIndex", strAct, "name", "Volleyball"));
		assertEquals("Volleyball|null", v[2] + "|" + v[4]);
		assertEquals(String.join("\n", v), post(strX, "iAction", "3", "info_index", v[6], "emp_id", "A1-XA1"));
		// An add without an activity type is refused.
		assertEquals(" Please select type of activity", post(strX, "iAction", "1", "emp_id", "A1-XA1"));
		assertEquals("null", post(strX, "iAction", "0", "info_index", v[6], "emp_id", "A1-XA1"));
	}

	@Test
	public void operateOnOffenses() {
		addEmp("A1-OF1", "Oca", "Fe");
		String strOff = WebTest.addListEntry(client, "HR_PRELOAD_OFFENSE", "OFFENSE_NAME", "A1 Tardiness OF", "OFFENSE_NAME_INDEX");
		String strAct = WebTest.addListEntry(client, "HR_PRELOAD_OFFENSE_ACTION", "ACTION_NAME", "A1 Suspension OF", "ACTION_INDEX");
		String strO = "HRInfoGAExtraActivityOffense/operateOnOffenses";
		assertEquals("", post(strO, "iAction", "1", "emp_id", "A1-OF1", "offense", strOff, "details", "Late 5 times", "rdate", "04/04/2020",
			"action_index", strAct, "effectivedate", "04/05/2020", "effectivedateto", "04/07/2020"));
		String[] v = lines(post(strO, "iAction", "4", "emp_id", "A1-OF1"));
		assertEquals("A1 Tardiness OF|Late 5 times|04/04/2020|" + strAct + "|04/05/2020|04/07/2020|A1 Suspension OF",
			String.join("|", v[1], v[2], v[3], v[4], v[5], v[7], v[8]));
		assertEquals("1", queryOne("select is_suspended from hr_info_offense where info_index = " + v[6]));//a suspension by its name
		assertEquals("", post(strO, "iAction", "2", "info_index", v[6], "emp_id", "A1-OF1", "offense", strOff, "details", "Late 6 times"));
		String[] v3 = lines(post(strO, "iAction", "3", "info_index", v[6], "emp_id", "A1-OF1"));
		// The edit sent no report date, so it comes back null.
		assertEquals("Late 6 times|null", v3[2] + "|" + v3[3]);
		// An effective start date after the end date is refused.
		assertEquals(" Invalid inclusive date entry", post(strO, "iAction", "1", "emp_id", "A1-OF1", "offense", strOff,
			"effectivedate", "04/09/2020", "effectivedateto", "04/07/2020"));
		assertEquals("", post(strO, "iAction", "0", "info_index", v[6], "emp_id", "A1-OF1"));
		assertEquals("null", post(strO, "iAction", "4", "emp_id", "A1-OF1"));
	}

	@Test
	public void requiredFieldsAndUnknownIDs() {
		// An add with neither emp_id nor new_ is refused, unlike the generated-ID case in
		// operateOnPersonalData.
		assertEquals("ID can't be empty.", post(PD, "iAction", "1", "fname", "No", "lname", "ID"));
		assertEquals("Please enter first and last name.", post(PD, "iAction", "1", "emp_id", "A1-ER1", "lname", "Only"));
		// Each handler words the unknown-ID case differently, and the replies are compared
		// exactly.
		assertEquals("Employee has no profile.", post("HRInfoContact/operateOnPermAddress", "iAction", "3", "emp_id", "A1-NOPE"));
		assertEquals("Employee ID : A1-NOPE does not exist.", post("HRInfoDependent/operateOnDependent", "iAction", "4", "emp_id", "A1-NOPE"));
		assertEquals("ID can't be empty.", post("HRInfoLanguage/operateOnLanguage", "iAction", "4"));
		addEmp("A1-ER2", "Err", "Two");
		assertEquals(" Please select language.", post("HRInfoLanguage/operateOnLanguage", "iAction", "1", "emp_id", "A1-ER2"));
		assertEquals("Please enter Previous company name.", post("HRInfoPrevEmployment/operateOnPrevEmployment", "iAction", "1", "emp_id", "A1-ER2"));
		assertEquals(" Please create/set country of origin", post("HRInfoContact/operateOnPermAddress", "iAction", "1", "emp_id", "A1-ER2"));
		// A birth date with month 31 is refused.
		assertEquals(" Invalid birth date format (mm/dd/yyyy)", post("HRInfoDependent/operateOnSpChild", "iAction", "1", "emp_id", "A1-ER2",
			"fname", "Kid", "lname", "Two", "dob", "31/31/2010", "religion", "1"));
		String strRel = WebTest.addListEntry(client, "HR_PRELOAD_RELATION", "RELATION_NAME", "A1 Niece ER", "RELATION_INDEX");
		assertEquals("Dependent Name can't be empty.", post("HRInfoDependent/operateOnDependent", "iAction", "1", "emp_id", "A1-ER2",
			"relation", strRel, "dob", "01/01/2012"));
		post("HRInfoDependent/operateOnDependent", "iAction", "1", "emp_id", "A1-ER2", "dname", "Nia", "relation", strRel, "dob", "01/01/2012",
			"gender", "1", "is_eligible", "1");
		// A second dependent identical to an existing one is refused.
		assertEquals("Can't create duplicate entry.", post("HRInfoDependent/operateOnDependent", "iAction", "1", "emp_id", "A1-ER2",
			"dname", "Nia", "relation", strRel, "dob", "01/01/2012", "gender", "1", "is_eligible", "1"));
	}
}
