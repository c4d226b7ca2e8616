/*
 * Runs each licence, exam, skill, training, logout and training application job against both
 * classes in CLASSES and checks that they give the same answers. setUp adds the preload list
 * entries and the office once; each loop pass then creates its own employee, with emp adding -M or
 * -R to the ID so the two passes never share records. Most checks add through one call, pull the
 * record's info index from a fixed position in the newline-separated response, and compare the
 * whole text after edit, view, list and delete. Some checks add through one class and read through
 * the other, which shows both work on the same tables.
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

/** Area A2 : licences, exams, skills, trainings, training applications and logouts of HRInfoLicenseETSkillTraining
	and of its twin HRInfoLicenseETSkillTrainingRef : every job runs on both. */
public class A2LicenseTrainingTest {

	static HttpClient client;
	/**
	 * Order matters where a test uses CLASSES[0] or CLASSES[1] directly, e.g. the batch logout
	 * saved only through the first.
	 */
	static final String[] CLASSES = {"HRInfoLicenseETSkillTraining", "HRInfoLicenseETSkillTrainingRef"};
	/**
	 * Preload list indexes and the office index, set once in setUp and read by every test.
	 */
	static String strLicense, strExam, strSkill, strConductor, strScope, strType, strOffice;

	@BeforeClass
	public static void setUp() {
		client = WebTest.loginAdmin();
		// addListEntry returns the index of the new list row, which later appears as the first
		// field of the matching results.
		strLicense = WebTest.addListEntry(client, "HR_PRELOAD_LICENSE", "LICENSE_NAME", "A2 LT Nurse", "LICENSE_INDEX");
		strExam = WebTest.addListEntry(client, "HR_PRELOAD_EXAM_NAME", "EXAM_NAME", "A2 LT Board", "EXAM_NAME_INDEX");
		strSkill = WebTest.addListEntry(client, "HR_PRELOAD_SKILL_NAME", "SKILL_NAME", "A2 LT Welding", "SKILL_NAME_INDEX");
		strConductor = WebTest.addListEntry(client, "HR_PRELOAD_CONDUCTED_BY", "CONDUCTED_BY", "A2 LT Institute", "CONDUCTED_BY_INDEX");
		strScope = WebTest.addListEntry(client, "HR_PRELOAD_TRAINING_SCOPE", "TRAIN_SCOPE", "A2 LT National", "TRAIN_SCOPE_INDEX");
		strType = WebTest.addListEntry(client, "HR_PRELOAD_TRAINING_TYPE", "TRAINING_TYPE", "A2 LT Seminar", "TRAINING_TYPE_INDEX");
		WebTest.post(client, "/hr/HRManageList/operateOnOffices", "iAction", "1", "office", "A2 LT Office", "head", "A2 Head",
			"code", "A2LTOFF");
		// Read back by code since the office add's response is not kept.
		strOffice = queryOne("select d_index from department where d_code = 'A2LTOFF'");
	}

	static String post(String strClass, String strMethod, String... astrNV) {
		// Builds "/hr/<class>/<method>", so the same call can be sent to either class.
		return WebTest.post(client, "/hr/" + strClass + "/" + strMethod, astrNV);
	}

	/** an employee per class (suffix M or R), in the office; returns the user index. */
	static String addEmployee(String strID) {
		// The last name equals the ID, which is why batch and search rows repeat the ID among the
		// name fields.
		WebTest.post(client, "/hr/HRInfoPersonalExtn/operateOnPersonalData", "iAction", "1", "emp_id", strID, "fname", "Lia",
			"lname", strID, "doj", "01/01/2012", "d_index", strOffice);
		// Other checks use this user index to find rows by user_index.
		return queryOne("select user_index from user_table where id_number = '" + strID + "'");
	}

	static String emp(String strPrefix, String strClass) {
		// E.g. ("A2-LT-LIC", "HRInfoLicenseETSkillTrainingRef") gives "A2-LT-LIC-R"; the other
		// class gives "A2-LT-LIC-M".
		return strPrefix + (strClass.endsWith("Ref") ? "-R" : "-M");
	}

	@Test
	public void operateOnLicense() {
		for(String strClass : CLASSES) {
			String strEmp = emp("A2-LT-LIC", strClass);
			String strUser = addEmployee(strEmp);
			// The exam is filed first so the licence can link to it through exam_index.
			post(strClass, "operateOnExamTaken", "iAction", "1", "emp_id", strEmp, "exam", strExam, "date", "05/20/2012",
				"rating", "88.5");
			String strExamIndex = queryOne("select info_index from hr_info_exam where user_index = " + strUser);
			String strRet = post(strClass, "operateOnLicense", "iAction", "1", "emp_id", strEmp, "lindex", strLicense,
				"license", "A2-LIC-1", "issuedate", "06/01/2012", "expirydate", "06/01/2015", "place", "A2 PRC", "remarks", "ok",
				"exam_index", strExamIndex);
			// The response starts with licence index, name, number, issue and expiry dates, place
			// and remarks, so the info index is the eighth field, position 7.
			String strInfo = strRet.split("\n")[7];
			// The linked exam adds its index, rating 88.5 and date at the end.
			assertEquals(strLicense + "\nA2 LT Nurse\nA2-LIC-1\n06/01/2012\n06/01/2015\nA2 PRC\nok\n" + strInfo + "\n" +
				strExamIndex + "\n88.5\n05/20/2012\n", strRet);
			strRet = post(strClass, "operateOnLicense", "iAction", "2", "info_index", strInfo, "emp_id", strEmp, "lindex", strLicense,
				"license", "A2-LIC-9", "place", "A2 Cebu");
			// Fields not posted in the edit come back null, the exam link included, so an edit
			// replaces the whole record.
			assertEquals(strLicense + "\nA2 LT Nurse\nA2-LIC-9\nnull\nnull\nA2 Cebu\nnull\n" + strInfo + "\nnull\nnull\nnull\n", strRet);
			assertEquals(strRet, post(strClass, "operateOnLicense", "iAction", "3", "info_index", strInfo, "emp_id", strEmp));
			// With one licence, the list by employee (iAction 4) equals the single view.
			assertEquals(strRet, post(strClass, "operateOnLicense", "iAction", "4", "emp_id", strEmp));
			post(strClass, "operateOnLicense", "iAction", "0", "info_index", strInfo, "emp_id", strEmp);
			// After delete the list answers with the literal text "null".
			assertEquals("null", post(strClass, "operateOnLicense", "iAction", "4", "emp_id", strEmp));
		}
	}

	@Test
	public void operateOnExamTaken() {
		for(String strClass : CLASSES) {
			String strEmp = emp("A2-LT-EXAM", strClass);
			String strUser = addEmployee(strEmp);
			String strRet = post(strClass, "operateOnExamTaken", "iAction", "1", "emp_id", strEmp, "exam", strExam, "date",
				"05/20/2012", "place", "A2 Manila", "rank", "3", "rating", "88.5", "rselect", "0", "remarks", "passed");
			// Eight fields precede the info index, so it is at position 8.
			String strInfo = strRet.split("\n")[8];
			assertEquals(strExam + "\nA2 LT Board\n05/20/2012\nA2 Manila\n3\n88.5\n0.0\npassed\n" + strInfo + "\n", strRet);
			// The combo gives index, exam name and date for the employee's exams; bolIsApplicant
			// false reads employee records.
			assertEquals(strInfo + "\nA2 LT Board\n05/20/2012\n", post(strClass, "getComboForExamsTaken", "strEmpIndex", strUser,
				"bolIsApplicant", "false"));
			strRet = post(strClass, "operateOnExamTaken", "iAction", "2", "info_index", strInfo, "emp_id", strEmp, "exam", strExam,
				"date", "05/21/2012", "place", "A2 Cebu", "rating", "90");
			// The rating 90 is echoed as 90.0; rank and remarks, not posted, go null.
			assertEquals(strExam + "\nA2 LT Board\n05/21/2012\nA2 Cebu\nnull\n90.0\n0.0\nnull\n" + strInfo + "\n", strRet);
			assertEquals(strRet, post(strClass, "operateOnExamTaken", "iAction", "3", "info_index", strInfo, "emp_id", strEmp));
			post(strClass, "operateOnExamTaken", "iAction", "0", "info_index", strInfo, "emp_id", strEmp);
			assertEquals("null", post(strClass, "operateOnExamTaken", "iAction", "4", "emp_id", strEmp));
			// With the exam deleted, the combo answers "null" too.
			assertEquals("null", post(strClass, "getComboForExamsTaken", "strEmpIndex", strUser, "bolIsApplicant", "false"));
		}
	}

	@Test
	public void operateOnSkills() {
		for(String strClass : CLASSES) {
			String strEmp = emp("A2-LT-SKILL", strClass);
			addEmployee(strEmp);
			String strRet = post(strClass, "operateOnSkills", "iAction", "1", "emp_id", strEmp, "skill", strSkill, "you", "4",
				"level", "2");
			// Skill index, name, the "you" value and level come first, so the info index is at
			// position 4.
			String strInfo = strRet.split("\n")[4];
			// The "you" value comes back as a decimal (4 gives "4.0") while level stays an
			// integer.
			assertEquals(strSkill + "\nA2 LT Welding\n4.0\n2\n" + strInfo + "\n", strRet);
			assertEquals(strSkill + "\nA2 LT Welding\n6.0\n3\n" + strInfo + "\n", post(strClass, "operateOnSkills", "iAction", "2",
				"info_index", strInfo, "emp_id", strEmp, "skill", strSkill, "you", "6", "level", "3"));
			// The view (iAction 3) shows the edited values.
			assertTrue(post(strClass, "operateOnSkills", "iAction", "3", "info_index", strInfo, "emp_id", strEmp).contains("\n6.0\n3\n"));
			post(strClass, "operateOnSkills", "iAction", "0", "info_index", strInfo, "emp_id", strEmp);
			assertEquals("null", post(strClass, "operateOnSkills", "iAction", "4", "emp_id", strEmp));
		}
		//an applicant's skills.
		String strApplID = WebTest.post(client, "/hr/HRApplNew/operateOnApplication", "iAction", "1", "emp_type", "1",
			"fname", "Ara", "lname", "A2LTApplicant", "doa", "12/01/2020", "yrs", "1", "months", "0").split("\n")[0];
		// The first line of the application response is the new applicant ID, confirmed against
		// hr_appl_user_table.
		assertEquals(strApplID, queryOne("select applicant_id from hr_appl_user_table where lname = 'A2LTApplicant'"));
		// With applicant_ 1 the emp_id is read as an applicant ID; the skill is added through one
		// class and listed through the other.
		assertTrue(post(CLASSES[0], "operateOnSkills", "iAction", "1", "applicant_", "1", "emp_id", strApplID, "skill", strSkill,
			"you", "2", "level", "1").startsWith(strSkill + "\nA2 LT Welding\n2.0\n1\n"));
		assertTrue(post(CLASSES[1], "operateOnSkills", "iAction", "4", "applicant_", "1", "emp_id", strApplID)
			.startsWith(strSkill + "\nA2 LT Welding\n2.0\n1\n"));
	}

	@Test
	public void operateOnTraining() {
		for(String strClass : CLASSES) {
			String strEmp = emp("A2-LT-TRNG", strClass);
			addEmployee(strEmp);
			// With a typed training_name, the name is stored in the training name list, where it
			// is looked up next.
			assertEquals("", post(strClass, "operateOnTraining", "iAction", "1", "emp_id", strEmp, "isInternal", "1",
				"training_name", "A2 LT Fire Safety " + strClass, "venue", "A2 Hall", "duration", "8", "dIndex", "0",
				"conducted_by_index", strConductor, "fdate", "03/01/2020", "tdate", "03/02/2020", "notes", "good",
				"seminar_scope", strScope, "approved_budget", "1500", "seminar_type", strType, "place", "A2 City",
				"university_funded", "1"));
			// The class name is part of the training name so the two passes create two distinct
			// list rows.
			String strName = queryOne("select training_name_index from hr_preload_training_name where training_name = 'A2 LT Fire Safety " +
				strClass + "'");
			String strRet = post(strClass, "operateOnTraining", "iAction", "4", "emp_id", strEmp);
			// Ten fields come before the info index, so it is at position 10.
			String strInfo = strRet.split("\n")[10];
			// Duration 8 reads 8.0 and budget 1500 reads 1500.0; the conductor is shown by name,
			// "A2 LT Institute", in the seventh field and by index further on.
			assertEquals(strName + "\nA2 LT Fire Safety " + strClass + "\n1\nA2 Hall\n8.0\n0\nA2 LT Institute\n03/01/2020\n" +
				"03/02/2020\ngood\n" + strInfo + "\n" + strScope + "\nA2 LT National\n1500.0\n" + strType + "\n" + strConductor +
				"\nA2 City\n1\nA2 LT Seminar\n", strRet);
			// The edit names the training by its list index ("training") instead of text, and
			// posts only venue and start date.
			assertEquals("", post(strClass, "operateOnTraining", "iAction", "2", "info_index", strInfo, "emp_id", strEmp,
				"isInternal", "0", "training", strName, "venue", "A2 Gym", "fdate", "03/05/2020"));
			// Everything not posted is null in the view, and the university_funded field reads 0
			// instead of 1.
			assertEquals(strName + "\nA2 LT Fire Safety " + strClass + "\n0\nA2 Gym\nnull\n0\nnull\n03/05/2020\nnull\nnull\n" +
				strInfo + "\nnull\nnull\nnull\nnull\nnull\nnull\n0\nnull\n",
				post(strClass, "operateOnTraining", "iAction", "3", "info_index", strInfo, "emp_id", strEmp));
			assertEquals("", post(strClass, "operateOnTraining", "iAction", "0", "info_index", strInfo, "emp_id", strEmp));
			assertEquals("null", post(strClass, "operateOnTraining", "iAction", "4", "emp_id", strEmp));
		}
	}

	@Test
	public void operateOnEmpLogout() {
		for(String strClass : CLASSES) {
			String strEmp = emp("A2-LT-OUT", strClass);
			addEmployee(strEmp);
			//9:30 AM to 1:15 PM : 225 minutes; a whole day trip of 3 days.
			assertEquals("", post(strClass, "operateOnEmpLogout", "iAction", "1", "emp_id", strEmp, "purpose", "A2 bank",
				"destination", "A2 BPI", "date_logout", "12/01/2020", "less_oneday", "1", "hr_dep", "9", "min_dep", "30",
				"ampm_dep", "0", "hr_arr", "1", "min_arr", "15", "ampm_arr", "1", "remarks", "quick"));
			// With no times and a date range, the record counts the days: 12/02 to 12/04 inclusive
			// is 3.
			assertEquals("", post(strClass, "operateOnEmpLogout", "iAction", "1", "emp_id", strEmp, "purpose", "A2 seminar",
				"destination", "A2 Cebu", "date_logout", "12/02/2020", "date_logout_to", "12/04/2020"));
			String strRet = post(strClass, "operateOnEmpLogout", "iAction", "4", "emp_id", strEmp);
			// Each record has ten fields and the seminar comes first, so its index is astrRet[0]
			// and the bank trip's is astrRet[10].
			String[] astrRet = strRet.split("\n");
			// The bank trip stores departure 9:30 AM as 9 + 30/60 = 9.5 and arrival 1:15 PM
			// (ampm_arr 1) as 13 + 15/60 = 13.25; (13.25 - 9.5) * 60 gives the 225.
			assertEquals(astrRet[0] + "\nA2 seminar\nA2 Cebu\n12/02/2020\n12/04/2020\nnull\n0\nnull\nnull\n3\n" +
				astrRet[10] + "\nA2 bank\nA2 BPI\n12/01/2020\nnull\nquick\n0\n9.5\n13.25\n225\n", strRet);
			// The edit sets is_verified 1 and omits date_logout_to, so the end date becomes the
			// start date and the day count drops to 1.
			assertEquals("", post(strClass, "operateOnEmpLogout", "iAction", "2", "info_index", astrRet[0], "emp_id", strEmp,
				"purpose", "A2 seminar 2", "destination", "A2 Davao", "date_logout", "12/02/2020", "is_verified", "1"));
			assertTrue(post(strClass, "operateOnEmpLogout", "iAction", "4", "emp_id", strEmp)
				.endsWith(astrRet[0] + "\nA2 seminar 2\nA2 Davao\n12/02/2020\n12/02/2020\nnull\n1\nnull\nnull\n1\n"));
			//verified : no more change (nor view of one).
			assertEquals("Record already verified.Edit/delete is not allowed.", post(strClass, "operateOnEmpLogout",
				"iAction", "3", "info_index", astrRet[0], "emp_id", strEmp));
			assertEquals("Record already verified.Edit/delete is not allowed.", post(strClass, "operateOnEmpLogout",
				"iAction", "0", "info_index", astrRet[0], "emp_id", strEmp));
			// The unverified bank record can still be viewed and deleted.
			assertTrue(post(strClass, "operateOnEmpLogout", "iAction", "3", "info_index", astrRet[10], "emp_id", strEmp)
				.startsWith(astrRet[10] + "\nA2 bank\n"));
			assertEquals("", post(strClass, "operateOnEmpLogout", "iAction", "0", "info_index", astrRet[10], "emp_id", strEmp));
			assertFalse(post(strClass, "operateOnEmpLogout", "iAction", "4", "emp_id", strEmp).contains("A2 bank"));
		}
	}

	@Test
	public void operateOnBatchOBApplication() {
		String strUser1 = addEmployee("A2-LT-OB1");
		String strUser2 = addEmployee("A2-LT-OB2");
		for(String strClass : CLASSES) {
			// By office and sorted by id_number, OB1's row comes before OB2's.
			String strRet = post(strClass, "operateOnBatchOBApplication", "iAction", "4", "d_index", strOffice, "sort_by1", "id_number");
			assertTrue(strRet, strRet.contains(strUser1 + "\nA2-LT-OB1\nLia\nnull\nA2-LT-OB1\nnull\nA2 LT Office\n" +
				strUser2 + "\nA2-LT-OB2\nLia\nnull\nA2-LT-OB2\nnull\nA2 LT Office\n"));
			// Each row is user index, ID, first, middle and last name, a null field and the office
			// name.
			assertEquals(strUser2 + "\nA2-LT-OB2\nLia\nnull\nA2-LT-OB2\nnull\nA2 LT Office\n",
				post(strClass, "operateOnBatchOBApplication", "iAction", "4", "emp_id", "A2-LT-OB2"));
		}
		//the batch entry (only HRInfoLicenseETSkillTraining saves it) : the checked employees get the logout.
		assertEquals("", post(CLASSES[0], "operateOnBatchOBApplication", "iAction", "1", "purpose", "A2 batch",
			"destination", "A2 DepEd", "date_logout", "12/08/2020", "emp_count", "3", "user_1", strUser1, "save_1", "1",
			"user_2", strUser2));
		// Read through the twin class: OB1, marked save_1, has the batch logout for the single
		// date 12/08/2020.
		assertTrue(post(CLASSES[1], "operateOnEmpLogout", "iAction", "4", "emp_id", "A2-LT-OB1")
			.contains("\nA2 batch\nA2 DepEd\n12/08/2020\n12/08/2020\nnull\n0\nnull\nnull\n1\n"));
		// OB2 had no save_2, so it got no logout and its list answers with this message.
		assertEquals(" No record found.", post(CLASSES[0], "operateOnEmpLogout", "iAction", "4", "emp_id", "A2-LT-OB2"));
	}

	/** a training application : filed, then approved at all levels and completed (it becomes a training). */
	@Test
	public void operateOnTrainingAppl() {
		for(String strClass : CLASSES) {
			String strEmp = emp("A2-LT-APPL", strClass);
			addEmployee(strEmp);
			// A new training name per class keeps the two passes apart.
			String strName = WebTest.addListEntry(client, "HR_PRELOAD_TRAINING_NAME", "TRAINING_NAME", "A2 LT Leadership " + strClass, "TRAINING_NAME_INDEX");
			assertEquals("", post(strClass, "operateOnTrainingAppl", "iAction", "1", "emp_id", strEmp, "date_filed", "11/01/2020",
				"training_name_index", strName, "training_catg", "1", "venue", "A2 Venue", "incl_date_from", "11/10/2020",
				"incl_date_to", "11/12/2020", "approved_budget", "2500", "seminar_type", strType, "conducted_by_index", strConductor,
				"seminar_scope", strScope));
			String strRet = post(strClass, "operateOnTrainingAppl", "iAction", "4", "emp_id", strEmp);
			// The application's index is the first field of the list.
			String strAppl = strRet.split("\n")[0];
			assertEquals(strAppl + "\n11/01/2020\n2\nnull\n2\nnull\n2\nnull\nnull\nnull\nnull\nnull\nnull\n2\nnull\nnull\n0\n1\n" +
				strScope + "\nA2 LT National\n" + strName + "\nA2 LT Leadership " + strClass + "\nA2 Venue\nnull\nnull\n" + strType +
				"\n2500.0\n" + strConductor + "\nA2 LT Institute\n11/10/2020\n11/12/2020\nnull\nnull\nA2 LT Seminar\n", strRet);
			//pending : not yet a training of the employee.
			assertEquals("null", post(strClass, "operateOnTraining", "iAction", "4", "emp_id", strEmp));

			// sub_user_index is the admin's user index, whose names then appear in the view.
			assertEquals("", post(strClass, "operateOnTrainingAppl", "iAction", "2", "info_index", strAppl, "emp_id", strEmp,
				"date_filed", "11/01/2020", "training_name_index", strName, "training_catg", "1", "venue", "A2 Venue 2",
				"incl_date_from", "11/10/2020", "incl_date_to", "11/12/2020", "head_approval", "1", "vp_approval", "1",
				"pres_approval", "1", "head_date_approval", "11/02/2020", "is_completed", "1", "remarks", "A2 Go ahead",
				"sub_user_index", queryOne("select user_index from user_table where id_number = 'admin'")));
			strRet = post(strClass, "operateOnTrainingAppl", "iAction", "3", "info_index", strAppl, "emp_id", strEmp);
			// The three approval fields that read 2 while pending now read 1, and the head's
			// approval date is set.
			assertTrue(strRet, strRet.startsWith(strAppl + "\n11/01/2020\n1\n11/02/2020\n1\nnull\n1\nnull\n"));
			assertTrue(strRet, strRet.contains("\nSystem\nnull\nAdministrator\nadmin\n1\nnull\nA2 Go ahead\n1\n1\n"));
			// Completing the approved application gave the employee a training carrying the edited
			// venue.
			assertTrue(post(strClass, "operateOnTraining", "iAction", "4", "emp_id", strEmp).contains(
				"\nA2 LT Leadership " + strClass + "\n1\nA2 Venue 2\n"));

			//a second one, still pending, is deleted; the approved one is not.
			post(strClass, "operateOnTrainingAppl", "iAction", "1", "emp_id", strEmp, "date_filed", "11/03/2020",
				"training_name_index", strName, "training_catg", "0", "incl_date_from", "12/10/2020");
			// Both passes file on 11/03/2020, so the newest index is the one just filed in this
			// pass.
			String strPending = queryOne("select max(info_trng_appl_index) from hr_info_training_appl where date_filed = '2020-11-03'");
			assertEquals("", post(strClass, "operateOnTrainingAppl", "iAction", "0", "info_index", strPending, "emp_id", strEmp));
			// An approved application cannot be deleted.
			assertEquals(" Training application was already approved or disapproved.  Please try again",
				post(strClass, "operateOnTrainingAppl", "iAction", "0", "info_index", strAppl, "emp_id", strEmp));
			// The deleted pending application, dated 12/10/2020, is gone from the list.
			assertFalse(post(strClass, "operateOnTrainingAppl", "iAction", "4", "emp_id", strEmp).contains("12/10/2020"));
		}
	}

	@Test
	public void searchTrngAppl() {
		for(String strClass : CLASSES) {
			String strEmp = emp("A2-LT-SRCH", strClass);
			addEmployee(strEmp);
			String strName = WebTest.addListEntry(client, "HR_PRELOAD_TRAINING_NAME", "TRAINING_NAME", "A2 LT Search " + strClass, "TRAINING_NAME_INDEX");
			post(strClass, "operateOnTrainingAppl", "iAction", "1", "emp_id", strEmp, "date_filed", "10/05/2020",
				"training_name_index", strName, "training_catg", "1", "incl_date_from", "10/20/2020", "incl_date_to", "10/21/2020",
				"approved_budget", "700", "seminar_type", strType);
			// As above, the newest index for that date is the row filed in this pass.
			String strAppl = queryOne("select max(info_trng_appl_index) from hr_info_training_appl where date_filed = '2020-10-05'");
			// The row holds index, date filed, two codes, type name, inclusive dates, the
			// employee's ID and names, office and budget 700.0.
			String strRow = strAppl + "\n10/05/2020\n2\n1\nA2 LT Seminar\n10/20/2020\n10/21/2020\n" + strEmp + "\nLia\nnull\n" +
				strEmp + "\nnull\nA2 LT Office\n700.0\n";
			assertEquals(strRow, post(strClass, "searchTrngAppl", "emp_id", strEmp));
			// The filtered search may match other rows too, so only containment is checked.
			assertTrue(post(strClass, "searchTrngAppl", "date_from", "10/01/2020", "date_to", "10/31/2020", "appl_stat", "2",
				"trng_type", strType, "d_index", strOffice).contains(strRow));
			// With appl_stat 1 this application no longer matches.
			assertEquals("No result found.", post(strClass, "searchTrngAppl", "emp_id", strEmp, "appl_stat", "1"));
			// date_to alone is refused; date_from is required.
			assertEquals(" Date from required", post(strClass, "searchTrngAppl", "date_to", "10/31/2020"));
		}
	}

	@Test
	public void moveTrngConductorIndex() {
		//the schema already has the conductor index : nothing to move, the trainings keep working.
		for(String strClass : CLASSES)
			assertEquals("false", post(strClass, "moveTrngConductorIndex"));
		// The move calls leave the conductor entry as one row, neither copied nor removed.
		assertEquals("1", queryOne("select count(*) from hr_preload_conducted_by where conducted_by = 'A2 LT Institute'"));
	}

	@Test
	public void licenseTrainingErrors() {
		addEmployee("A2-LT-ERR");
		for(String strClass : CLASSES) {
			assertEquals(" Please select license", post(strClass, "operateOnLicense", "iAction", "1", "emp_id", "A2-LT-ERR"));
			assertEquals("Employee has no profile.", post(strClass, "operateOnExamTaken", "iAction", "4", "emp_id", "A2-NOBODY"));
			assertEquals(" Invalid information index. Please try again.", post(strClass, "operateOnSkills", "iAction", "2",
				"emp_id", "A2-LT-ERR"));
			assertEquals(" Please select level of expertise.", post(strClass, "operateOnSkills", "iAction", "1",
				"emp_id", "A2-LT-ERR", "skill", strSkill));
			assertEquals(" Please enter the training name or select from the list", post(strClass, "operateOnTraining",
				"iAction", "1", "emp_id", "A2-LT-ERR", "fdate", "01/01/2020"));
			assertEquals(" Please set the purpose of logout.", post(strClass, "operateOnEmpLogout", "iAction", "1",
				"emp_id", "A2-LT-ERR"));
			assertEquals(" Please select name of seminar/training.", post(strClass, "operateOnTrainingAppl", "iAction", "1",
				"emp_id", "A2-LT-ERR", "date_filed", "01/01/2020"));
			//dates that are not dates are answered, not failed on.
			assertEquals(" Invalid issue date", post(strClass, "operateOnLicense", "iAction", "1", "emp_id", "A2-LT-ERR",
				"lindex", strLicense, "license", "A2-LIC-X", "issuedate", "02/30/2019"));
			// Month 13 in the end date is answered with a message, like the 02/30 dates around it.
			assertEquals(" Invalid date to entry", post(strClass, "operateOnTraining", "iAction", "1", "emp_id", "A2-LT-ERR",
				"training_name", "A2 LT Bad Date", "fdate", "03/01/2020", "tdate", "13/45/2020"));
			assertEquals(" Invalid date of application.", post(strClass, "operateOnTrainingAppl", "iAction", "1",
				"emp_id", "A2-LT-ERR", "date_filed", "02/30/2020"));
			assertEquals("  Invalid date format. Use mm/dd/yyyy", post(strClass, "searchTrngAppl", "date_from", "10/01/2020",
				"date_to", "10/32/2020"));
		}
		//the same application twice.
		String strName = WebTest.addListEntry(client, "HR_PRELOAD_TRAINING_NAME", "TRAINING_NAME", "A2 LT Dup", "TRAINING_NAME_INDEX");
		String[] astrAppl = {"iAction", "1", "emp_id", "A2-LT-ERR", "date_filed", "09/01/2020", "training_name_index", strName,
			"training_catg", "1", "isInternal", "1", "incl_date_from", "09/10/2020", "incl_date_to", "09/11/2020"};
		// The second post is refused through either class, so the duplicate check covers
		// applications filed through the twin.
		assertEquals("", post(CLASSES[0], "operateOnTrainingAppl", astrAppl));
		assertEquals(" Can't create duplicate entry.", post(CLASSES[0], "operateOnTrainingAppl", astrAppl));
		assertEquals(" Can't create duplicate entry.", post(CLASSES[1], "operateOnTrainingAppl", astrAppl));
	}
}
