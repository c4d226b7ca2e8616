/*
 * Exercises the mandatory-training endpoints: training names, requirements set per employee ID or
 * per position, schedules, attendance and a filtered search. login first makes a training type and
 * a position through HRManageList and keeps their indexes in strType and strPos for every test.
 * addTraining and addSchedule assert an empty success reply and then look up the new index by name
 * or by location, so those values differ from test to test. A typical chain goes training,
 * requirement, schedule, attendance, each step using the index found for the one before.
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

/** Area E : mandatory trainings of hr.HRMandatoryTrng : names, who must take them (by ID or by position),
	schedules, attendance and the search. */
public class ETrainingTest {

	static HttpClient client;
	/**
	 * Indexes of the training type and position made in login; null until it has run.
	 */
	static String strType, strPos;

	@BeforeClass
	public static void login() {
		client = WebTest.loginAdmin();
		WebTest.post(client, "/hr/HRManageList/operateOnList", "iAction", "1", "strTableName", "HR_PRELOAD_TRAINING_TYPE",
			"strFieldName", "TRAINING_TYPE", "strFieldValue", "E Safety", "strInfoIndex", "", "strIndexName", "TRAINING_TYPE_INDEX");
		strType = queryOne("select training_type_index from hr_preload_training_type where training_type = 'E Safety'");
		// The position is added with only a name, no category or order.
		WebTest.post(client, "/hr/HRManageList/operateOnEmploymentList", "iAction", "1", "emp_type", "E Trainee Nurse");
		strPos = queryOne("select emp_type_index from hr_employment_type where emp_type_name = 'E Trainee Nurse'");
	}

	static String post(String strPath, String... astrNV) {
		return WebTest.post(client, "/hr/HRMandatoryTrng/" + strPath, astrNV);
	}

	static String addTraining(String strName) {
		assertEquals("", post("operateOnMandTrainingList", "iAction", "1", "training_type_index", strType, "training_name", strName));
		// The name is spliced into a quoted SQL literal, so it must not contain a quote.
		return queryOne("select mand_training_index from hr_mand_training_name where mand_training_name = '" + strName + "'");
	}

	/**
	 * The schedule index is found by location alone, so each test uses its own location.
	 */
	static String addSchedule(String strTrng, String strLocation, String strSched) {
		assertEquals("", post("operateOnSchedule", "iAction", "1", "mand_training_index", strTrng, "location", strLocation,
			"schedule", strSched));
		return queryOne("select training_sched_index from hr_mand_training_sched where location = '" + strLocation + "'");
	}

	@Test
	public void operateOnMandTrainingList() {
		String strTrng = addTraining("E Fire Drill");
		assertEquals(" Unable to create duplicate entries. Please edit from list", post("operateOnMandTrainingList", "iAction", "1",
			"training_type_index", strType, "training_name", "E Fire Drill"));
		// The list gives index, type index, name, then type name.
		assertTrue(post("operateOnMandTrainingList", "iAction", "4").contains(strTrng + "\n" + strType + "\nE Fire Drill\nE Safety\n"));
		assertEquals("", post("operateOnMandTrainingList", "iAction", "2", "info_index", strTrng, "training_type_index", strType,
			"training_name", "E Fire Drill 2"));
		assertEquals(strTrng + "\n" + strType + "\nE Fire Drill 2\nE Safety\n", post("operateOnMandTrainingList", "iAction", "3",
			"info_index", strTrng));
		//required of someone : only set inactive (list 5), else removed.
		post("operateOnRequireTraining", "iAction", "1", "mand_training_index", strTrng, "emp_type_index", strPos);
		// With a position requiring it, the delete still replies empty, yet the training stays
		// listed under list 5.
		assertEquals("", post("operateOnMandTrainingList", "iAction", "0", "info_index", strTrng));
		assertTrue(post("operateOnMandTrainingList", "iAction", "5").contains(strTrng + "\n" + strType + "\nE Fire Drill 2\n"));
		String strFree = addTraining("E Unused");
		assertEquals("", post("operateOnMandTrainingList", "iAction", "0", "info_index", strFree));
		// The unused training's row stays in the table, with is_del set to 1.
		assertEquals("1", queryOne("select is_del from hr_mand_training_name where mand_training_index = " + strFree));
	}

	@Test
	public void operateOnRequireTraining() {
		String strTrng = addTraining("E First Aid");
		// E-TRN1 holds the position strPos, so below it is required both by ID and by position;
		// E-TRN2 has neither.
		String strUser = EMemoTest.addEmployee(client, "E-TRN1", "Tess", "Uy", "emp_type", strPos);
		EMemoTest.addEmployee(client, "E-TRN2", "Tom", "Vera");
		assertEquals("", post("operateOnRequireTraining", "iAction", "1", "mand_training_index", strTrng, "emp_id", "E-TRN1"));
		// The same training for the same ID is refused.
		assertEquals(" Cant create duplicate entry", post("operateOnRequireTraining", "iAction", "1", "mand_training_index", strTrng,
			"emp_id", "E-TRN1"));
		assertEquals("", post("operateOnRequireTraining", "iAction", "1", "mand_training_index", strTrng, "emp_type_index", strPos));
		// The two requirement rows differ by whether user_index or position_index is set.
		String strByID = queryOne("select training_index from hr_mand_training where mand_training_index = " + strTrng + " and user_index = " + strUser);
		String strByPos = queryOne("select training_index from hr_mand_training where mand_training_index = " + strTrng + " and position_index = " + strPos);
		String strList = post("operateOnRequireTraining", "iAction", "4", "mand_training_index", strTrng);
		// List 4 gives seven fields per row: the ID row has a null position, then ID and last,
		// first name; the position row has the position name, a null ID and an empty name.
		assertEquals(strByID + "\nnull\nE-TRN1\nUy, Tess\n" + strTrng + "\nE First Aid\nnull\n" +
			strByPos + "\nE Trainee Nurse\nnull\n\n" + strTrng + "\nE First Aid\nnull\n", strList);
		//still to attend (6) : E-TRN1 once, though required by ID and by position; E-TRN2 not at all.
		assertEquals(strByID + "\nnull\nE-TRN1\nUy, Tess\n" + strTrng + "\nE First Aid\n" + strUser + "\n",
			post("operateOnRequireTraining", "iAction", "6", "mand_training_index", strTrng));
		//with the schedules (7).
		String strSched = addSchedule(strTrng, "E Clinic", "Mar 21 1PM");
		// List 7 starts with each schedule as a bracketed list of training, schedule index,
		// location and time, and the requirement rows follow.
		assertTrue(post("operateOnRequireTraining", "iAction", "7", "mand_training_index", strTrng).startsWith(
			"[" + strTrng + ", " + strSched + ", E Clinic, Mar 21 1PM]\n" + strByID + "\n"));

		// Only the position requirement is deleted, so the ID requirement stays.
		assertEquals("", post("operateOnRequireTraining", "iAction", "0", "info_index", strByPos));
		assertFalse(post("operateOnRequireTraining", "iAction", "4", "mand_training_index", strTrng).contains("E Trainee Nurse"));
		// An unknown ID is refused, and a requirement with neither an ID nor a position is
		// refused.
		assertEquals(" Invalid employee ID", post("operateOnRequireTraining", "iAction", "1", "mand_training_index", strTrng,
			"emp_id", "E-NOBODY"));
		assertEquals(" Please set employee ID or Position", post("operateOnRequireTraining", "iAction", "1", "mand_training_index", strTrng));
	}

	@Test
	public void operateOnSchedule() {
		String strTrng = addTraining("E CPR");
		String strSched = addSchedule(strTrng, "E Gym", "Apr 2 9AM");
		// The same training, location and time again is refused.
		assertEquals(" Schedule already exists. Please edit from list", post("operateOnSchedule", "iAction", "1", "mand_training_index",
			strTrng, "location", "E Gym", "schedule", "Apr 2 9AM"));
		// A schedule time is required.
		assertEquals(" Please set the schedule of training", post("operateOnSchedule", "iAction", "1", "mand_training_index", strTrng,
			"location", "E Hall"));
		// Each listed schedule is index, training index, location, time, then training name.
		assertTrue(post("operateOnSchedule", "iAction", "4").contains(strSched + "\n" + strTrng + "\nE Gym\nApr 2 9AM\nE CPR\n"));
		assertEquals("", post("operateOnSchedule", "iAction", "2", "info_index", strSched, "mand_training_index", strTrng,
			"location", "E Gym B", "schedule", "Apr 3 9AM"));
		assertEquals(strSched + "\n" + strTrng + "\nE Gym B\nApr 3 9AM\nE CPR\n", post("operateOnSchedule", "iAction", "3",
			"info_index", strSched));
		assertEquals("", post("operateOnSchedule", "iAction", "0", "info_index", strSched));
		// The deleted schedule can no longer be viewed.
		assertEquals(" No record of schedule", post("operateOnSchedule", "iAction", "3", "info_index", strSched));
	}

	@Test
	public void operateOnTrngAttendance() {
		String strTrng = addTraining("E Evacuation");
		String strUser = EMemoTest.addEmployee(client, "E-TRN3", "Vic", "Wong");
		post("operateOnRequireTraining", "iAction", "1", "mand_training_index", strTrng, "emp_id", "E-TRN3");
		String strReq = queryOne("select training_index from hr_mand_training where mand_training_index = " + strTrng);
		String strSched = addSchedule(strTrng, "E Field", "May 5 8AM");
		// Attendance is posted as rows with a numbered suffix; max_display 1 gives one row, suffix
		// 0, with checkbox set to 1, linking the requirement, user and schedule.
		assertEquals("", post("operateOnTrngAttendance", "iAction", "1", "max_display", "1", "checkbox0", "1",
			"training_index0", strReq, "user_index0", strUser, "training_sched_index0", strSched));
		String strAttend = queryOne("select training_attend_index from hr_mand_training_attend where training_index = " + strReq);
		// The list by ID gives attendance index, ID, last, first name, training, location and
		// schedule time.
		assertEquals(strAttend + "\nE-TRN3\nWong, Vic\nE Evacuation\nE Field\nMay 5 8AM\n", post("operateOnTrngAttendance",
			"iAction", "4", "emp_id", "E-TRN3"));
		//attended : no more to attend, the schedule is kept, the requirement goes to the history (5).
		assertEquals(" No record found", post("operateOnRequireTraining", "iAction", "6", "emp_id", "E-TRN3"));
		// A schedule that has attendance cannot be deleted, unlike the unused one in
		// operateOnSchedule.
		assertEquals("Already in use. Failed to delete.", post("operateOnSchedule", "iAction", "0", "info_index", strSched));
		assertEquals("", post("operateOnRequireTraining", "iAction", "0", "info_index", strReq));
		// List 5 still shows the deleted requirement for the employee.
		assertTrue(post("operateOnRequireTraining", "iAction", "5", "emp_id", "E-TRN3").startsWith(strReq + "\nnull\nE-TRN3\n"));

		assertEquals("", post("operateOnTrngAttendance", "iAction", "0", "info_index", strAttend));
		// With the attendance removed, the list by ID is empty, not an error.
		assertEquals("", post("operateOnTrngAttendance", "iAction", "4", "emp_id", "E-TRN3"));
		// An unknown ID is refused.
		assertEquals(" Invalid Employee ID", post("operateOnTrngAttendance", "iAction", "4", "emp_id", "E-NOBODY"));
	}

	@Test
	public void searchTraining() {
		String strTrng = addTraining("E Hygiene");
		String strUser = EMemoTest.addEmployee(client, "E-TRN4", "Xia", "Yap");
		EMemoTest.addEmployee(client, "E-TRN5", "Yul", "Yap");
		post("operateOnRequireTraining", "iAction", "1", "mand_training_index", strTrng, "emp_id", "E-TRN4");
		String strSched = addSchedule(strTrng, "E Room 9", "Jun 1");
		// One attendance row links the requirement, schedule and user, so E-TRN4 counts as
		// completed.
		post("operateOnTrngAttendance", "iAction", "1", "max_display", "1", "checkbox0", "1", "training_sched_index0", strSched,
			"training_index0", queryOne("select training_index from hr_mand_training where mand_training_index = " + strTrng),
			"user_index0", strUser);
		// With is_completed 1 and last name Yap, only the attendee matches; E-TRN5 shares the last
		// name but has not attended.
		assertEquals(strUser + "\nE-TRN4\nYap, Xia\nnull\nnull\nnull\n", post("searchTraining", "max_disp", "1", "mt_0", strTrng,
			"is_completed", "1", "lname", "Yap"));
		// is_completed 0 gives those who have not completed the training: E-TRN5 is in, E-TRN4 is
		// out.
		String strNot = post("searchTraining", "max_disp", "1", "mt_0", strTrng, "is_completed", "0", "lname", "Yap");
		assertTrue(strNot, strNot.contains("E-TRN5") && !strNot.contains("E-TRN4"));
		// At least one training filter is required.
		assertEquals("Please select atleast one training filter.", post("searchTraining", "max_disp", "1"));
		//a team chosen : its members only (E-TRN5 is in none).
		WebTest.executeSQL("insert into AC_TUN_TEAM (TEAM_NAME, TEAM_CODE) values ('E Team', 'ETM')");
		// The team row is inserted by SQL, then the attendee is added to it through the
		// personal-data endpoint.
		String strTeam = queryOne("select team_index from AC_TUN_TEAM where team_code = 'ETM'");
		WebTest.post(client, "/hr/HRInfoPersonalExtn/operateOnTeamTsuneishi", "strEmpIndex", strUser, "team_index", strTeam, "iAction", "1");
		// With the team filter, E-TRN5, who is on no team, drops out, and nothing is left.
		assertEquals("No result found.", post("searchTraining", "max_disp", "1", "mt_0", strTrng, "is_completed", "0", "lname", "Yap",
			"team", strTeam));
	}

	@Test
	public void trainingErrors() {
		// A training type is required when adding a name.
		assertEquals(" Please select the Training Type", post("operateOnMandTrainingList", "iAction", "1", "training_name", "E X"));
		// A non-numeric info index is refused on delete.
		assertEquals("Unable to get Reference information. Please refresh page and delete again", post("operateOnMandTrainingList",
			"iAction", "0", "info_index", "x"));
		// A training is required when adding a schedule.
		assertEquals(" Please select the training name / description", post("operateOnSchedule", "iAction", "1", "location", "E Y",
			"schedule", "Z"));
	}
}
