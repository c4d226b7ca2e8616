/*
 * Checks memo templates that hold $NAME$-style variables, the sending of a memo to employees with
 * a value for each variable, and reading by the employee, all through HRMemoManagement. login
 * makes one memo type through the generic list endpoint and keeps its index in strMemoType, which
 * every memo added later uses. addEmployee is also called from the other test classes to create
 * employees through the personal-data endpoint. Replies are lists of fields, each ending in a
 * newline; iActionType 1 adds, 2 edits, 3 reads one, 4 lists and 0 deletes, and 5 reads one sent
 * record.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpClient;

import org.junit.BeforeClass;
import org.junit.Test;

import start.WebTest;

/** Area E : memos of hr.HRMemoManagement : written with variables, sent to employees, read by them. */
public class EMemoTest {

	static HttpClient client;
	/**
	 * Index of the memo type made in login; null until login has run.
	 */
	static String strMemoType;

	/** an employee through the 201 file (basic record by enrollment.Authentication); returns the user index. */
	static String addEmployee(HttpClient client, String strID, String strFName, String strLName, String... astrMore) {
		// Builds one pair array: the eight fixed add fields first, then astrMore copied after
		// them, so astrMore must also be name/value pairs. Passing emp_type and an index, for
		// example, gives ten entries.
		String[] astrNV = new String[8 + astrMore.length];
		String[] astrBase = {"iAction", "1", "emp_id", strID, "fname", strFName, "lname", strLName};
		System.arraycopy(astrBase, 0, astrNV, 0, 8);
		System.arraycopy(astrMore, 0, astrNV, 8, astrMore.length);
		String strRet = WebTest.post(client, "/hr/HRInfoPersonalExtn/operateOnPersonalData", astrNV);
		// The ID is spliced into a quoted SQL literal, so it must not contain a quote. If no user
		// row exists, the server's reply becomes the assertion message.
		String strIndex = WebTest.queryOne("select user_index from user_table where id_number = '" + strID + "'");
		assertNotNull(strRet, strIndex);
		return strIndex;
	}

	@BeforeClass
	public static void login() {
		client = WebTest.loginAdmin();
		// The memo type is added through the generic list action with an empty info index.
		WebTest.post(client, "/hr/HRManageList/operateOnList", "iAction", "1", "strTableName", "HR_PRELOAD_MEMO_TYPE",
			"strFieldName", "MEMO_TYPE", "strFieldValue", "E Memo Type", "strInfoIndex", "", "strIndexName", "MEMO_TYPE_INDEX");
		strMemoType = WebTest.queryOne("select memo_type_index from hr_preload_memo_type where memo_type = 'E Memo Type'");
	}

	static String post(String strPath, String... astrNV) {
		return WebTest.post(client, "/hr/HRMemoManagement/" + strPath, astrNV);
	}

	/**
	 * A successful add replies with an empty string; the new index is then found by name, so each
	 * test uses its own memo name.
	 */
	static String addMemo(String strName, String strContent) {
		assertEquals("", post("operateOnMemoDetails", "iActionType", "1", "memo_type_index", strMemoType, "memo_name", strName,
			"memo_content", strContent));
		return WebTest.queryOne("select memo_index from hr_memo_details where memo_name = '" + strName + "'");
	}

	@Test
	public void operateOnMemoDetails() {
		// A $ followed by a space is plain text, while $NAME$ and $DAY$ are variables.
		String strMemo = addMemo("E Memo Draft", "To $NAME$ : pay $ 5 by $DAY$.");
		assertEquals(" Unable to create duplicate entries. Please edit from list", post("operateOnMemoDetails", "iActionType", "1",
			"memo_type_index", strMemoType, "memo_name", "E Memo Draft", "memo_content", "x"));
		// The list is filtered by memo type; each row is index, type index, name, content followed
		// by a space, then the type name.
		assertTrue(post("operateOnMemoDetails", "iActionType", "4", "memo_type_index", strMemoType).contains(
			strMemo + "\n" + strMemoType + "\nE Memo Draft\nTo $NAME$ : pay $ 5 by $DAY$. \nE Memo Type\n"));
		//parseMemoContent : the variables, "$ " is no variable.
		assertEquals("NAME\nDAY\n", post("parseMemoContent", "strMemoIndex", strMemo));

		// After the edit, parseMemoContent gives the new variables, so they are read from the
		// stored content on each call.
		assertEquals("", post("operateOnMemoDetails", "iActionType", "2", "info_index", strMemo, "memo_type_index", strMemoType,
			"memo_name", "E Memo Final", "memo_content", "Dear $NAME$, see you at $PLACE$."));
		// strView is the assertion message, so a failed match shows the whole reply.
		String strView = post("operateOnMemoDetails", "iActionType", "3", "info_index", strMemo);
		assertTrue(strView, strView.endsWith(strMemo + "\n" + strMemoType + "\nE Memo Final\nDear $NAME$, see you at $PLACE$. \nE Memo Type\n"));
		assertEquals("NAME\nPLACE\n", post("parseMemoContent", "strMemoIndex", strMemo));

		// After the delete, both the view and the variable parse report the memo as missing.
		assertEquals("", post("operateOnMemoDetails", "iActionType", "0", "info_index", strMemo));
		assertEquals(" Unable to find any record.", post("operateOnMemoDetails", "iActionType", "3", "info_index", strMemo));
		assertEquals(" Please set the memo content", post("parseMemoContent", "strMemoIndex", strMemo));
		// Content is required when adding.
		assertEquals(" Please set the Memo content", post("operateOnMemoDetails", "iActionType", "1", "memo_type_index", strMemoType,
			"memo_name", "E Memo Empty"));
	}

	@Test
	public void operateOnMemoCirculation() {
		String strMemo = addMemo("E Memo Meeting", "Dear $NAME$, meet at $PLACE$.");
		String strUser = addEmployee(client, "E-MEMO1", "Mara", "Lopez");
		//employees not yet sent the memo of that date.
		assertTrue(post("operateOnMemoCirculation", "iActionType", "4", "memo_index", strMemo, "date_send", "03/15/2024",
			"emp_id", "E-MEMO1").startsWith(strUser + "\nE-MEMO1\nMara\nnull\nLopez\n"));
		// emp_count 2 with only save_1 set names one recipient; var_0 is given without value_0, so
		// the send is refused.
		assertEquals("Please fill up all variable fields.", post("operateOnMemoCirculation", "iActionType", "1", "memo_index", strMemo,
			"date_send", "03/15/2024", "emp_count", "2", "save_1", strUser, "var_length", "1", "var_0", "NAME"));
		// Each variable i from 0 to var_length - 1 is sent as var_i with its value in value_i.
		assertEquals("", post("operateOnMemoCirculation", "iActionType", "1", "memo_index", strMemo, "date_send", "03/15/2024",
			"emp_count", "2", "save_1", strUser, "var_length", "2", "var_0", "NAME", "value_0", "Mara", "var_1", "PLACE", "value_1", "Room 5"));
		// Once sent, the employee is no longer among those not yet sent the memo for that date.
		assertEquals("No result found.", post("operateOnMemoCirculation", "iActionType", "4", "memo_index", strMemo,
			"date_send", "03/15/2024", "emp_id", "E-MEMO1"));
		String strSent = WebTest.queryOne("select memo_sent_index from hr_memo_sent where memo_index = " + strMemo);
		// iActionType 5 reads a sent record by memo_sent_index: the recipient's fields, two null
		// fields, then 0, the read flag of an unread memo.
		assertEquals(strUser + "\nE-MEMO1\nMara\nnull\nLopez\nnull\nnull\n0\n", post("operateOnMemoCirculation", "iActionType", "5",
			"memo_sent_index", strSent));
		// getMemoDates gives the sent index and the send date.
		assertEquals(strSent + "\n03/15/2024\n", post("getMemoDates", "strMemoIndex", strMemo));
		// The stored values come back in variable order.
		assertEquals("Mara\nRoom 5\n", post("operateOnVariableValues", "strMemoIndex", strMemo, "date_send", "03/15/2024"));
		// The memo counts as unread for the recipient.
		assertEquals("1", post("getNumberOfUnreadMemo", "strUserIndex", strUser));

		//the recipient taken off.
		assertEquals("Number of records deleted : 1", post("operateOnMemoCirculation", "iActionType", "0", "memo_sent_index", strSent,
			"emp_count", "2", "save_1", strUser));
		// After removal the sent record is gone and the unread count is back to 0.
		assertEquals("No result found.", post("operateOnMemoCirculation", "iActionType", "5", "memo_sent_index", strSent));
		assertEquals("0", post("getNumberOfUnreadMemo", "strUserIndex", strUser));
		//a sent memo is not deleted.
		assertEquals("Memo already in use.", post("operateOnMemoDetails", "iActionType", "0", "info_index", strMemo));
	}

	@Test
	public void operateOnEmpMemo() {
		String strMemo = addMemo("E Memo Notice", "Hello $NAME$, report on $DAY$.");
		// A second employee, so the reads below do not mix with those of the previous test.
		String strUser = addEmployee(client, "E-MEMO2", "Nina", "Cruz");
		post("operateOnMemoCirculation", "iActionType", "1", "memo_index", strMemo, "date_send", "04/01/2024", "emp_count", "2",
			"save_1", strUser, "var_length", "2", "var_0", "NAME", "value_0", "Nina", "var_1", "DAY", "value_1", "Monday");
		String strSent = WebTest.queryOne("select memo_sent_index from hr_memo_sent where memo_index = " + strMemo);

		//the employee logs in with the ID as password and reads it.
		HttpClient clientEmp = WebTest.login("E-MEMO2", "E-MEMO2");
		// Employee requests go through clientEmp, a separate session logged in as that employee.
		String strPath = "/hr/HRMemoManagement/";
		assertEquals("1", WebTest.post(clientEmp, strPath + "getNumberOfUnreadMemo", "strUserIndex", strUser));
		// Before reading, the content field is null and the read flag is 0.
		assertEquals("null\nE Memo Type\nE Memo Notice\n04/01/2024\n" + strSent + "\n0\n", WebTest.post(clientEmp,
			strPath + "operateOnEmpMemo", "iActionType", "4", "my_home", "1"));
		// Reading with iActionType 3 returns the content with its variables replaced by the sent
		// values and sets the read flag to 1, as the unread count of 0 below confirms.
		assertEquals("Hello Nina, report on Monday. \nE Memo Type\nE Memo Notice\n04/01/2024\n" + strSent + "\n1\n",
			WebTest.post(clientEmp, strPath + "operateOnEmpMemo", "iActionType", "3", "my_home", "1", "memo_sent_index", strSent));
		assertEquals("0", WebTest.post(clientEmp, strPath + "getNumberOfUnreadMemo", "strUserIndex", strUser));

		//HR sees it by ID.
		assertTrue(post("operateOnEmpMemo", "iActionType", "4", "emp_id", "E-MEMO2").endsWith(strSent + "\n1\n"));
		assertEquals("User does not exist or is inactive.", post("operateOnEmpMemo", "iActionType", "4", "emp_id", "E-NOBODY"));
		// An employee ID is required on the HR side, and a memo_sent_index is required to read.
		assertEquals(" Please enter employee ID", post("operateOnEmpMemo", "iActionType", "4"));
		assertEquals(" Please select the Memo to be read", post("operateOnEmpMemo", "iActionType", "3", "emp_id", "E-MEMO2"));
	}

	@Test
	public void memoCirculationErrors() {
		// Each call passes the earlier checks and fails the next one: memo, date, date format,
		// then recipients.
		assertEquals("Memo not specified.", post("operateOnMemoCirculation", "iActionType", "1", "date_send", "03/15/2024"));
		assertEquals("Date not specified.", post("operateOnMemoCirculation", "iActionType", "1", "memo_index", "1"));
		assertEquals("Wrong date format.", post("operateOnMemoCirculation", "iActionType", "1", "memo_index", "1", "date_send", "15.03.24"));
		// A listing by an unknown ID is refused with that ID named in the reply.
		assertEquals("Employee ID : E-NOBODY does not exist.", post("operateOnMemoCirculation", "iActionType", "4",
			"emp_id", "E-NOBODY"));
		// emp_count is given but no save_ field, so there is no recipient.
		assertEquals("Please select atleast one employee to receive memo.", post("operateOnMemoCirculation", "iActionType", "1",
			"memo_index", "1", "date_send", "03/15/2024", "emp_count", "2"));
		// operateOnVariableValues checks the date format before it looks up the memo.
		assertEquals("Please enter seminar date in mm/dd/yyyy format.", post("operateOnVariableValues", "strMemoIndex", "0",
			"date_send", "bad"));
	}
}
