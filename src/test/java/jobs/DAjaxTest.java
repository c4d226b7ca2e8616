/*
 * Exercises the HRAjax endpoints by posting form name/value pairs through the shared helper and
 * comparing each returned HTML or text fragment with an exact or partial expected string. Each
 * test first builds its own rows, either by direct SQL inserts or by posting to other jobs
 * (personal data, exit interview, manpower request), and only then calls the endpoint under test.
 * Each test uses its own employee IDs, benefit indexes (9001 to 9003) and request purposes. Inside
 * a test the order of posts matters: for example, a manpower request only shows in the filter list
 * after it has been approved.
 */
package jobs;

import static start.WebTest.queryOne;
import static jobs.DHelper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import start.WebTest;

/** Area D : the HTML fragments of HRAjax. Work hours, rest days and holidays (EDTR_*), leave per semester, leave
	remarks and semestral leave records are kept by the time-keeping and leave modules (outside this code) : entered
	directly. */
public class DAjaxTest {

	/**
	 * Endpoint prefix; post adds the /hr/ root in front of it.
	 */
	static final String AJ = "HRAjax/";

	@Test
	public void loadCoverageUnit() {
		// The Leave type is expected to offer only Day(s) and Hour(s), while D-Insurance offers
		// all six units; c_unit marks the selected option, so 5 selects Hour(s) and 2 selects Cash
		// (php).
		assertEquals("<select name='coverage_unit'><option value='0'>Day(s)</option><option value='5' selected>Hour(s)</option></select>",
			post(AJ + "loadCoverageUnit", "b_type_name", "Leave", "c_unit", "5"));
		assertEquals("<select name='coverage_unit'><option value='0'>Day(s)</option><option value='1'>%</option>" +
			"<option value='2' selected>Cash (php)</option><option value='3'>Teaching load unit</option>" +
			"<option value='4'>Teaching load hour</option><option value='5'>Hour(s)</option></select>",
			post(AJ + "loadCoverageUnit", "b_type_name", "D-Insurance", "c_unit", "2"));
	}

	@Test
	public void computeLeaveDuration() {
		// A teaching employee belongs to college DCOL, which is what lets the college holiday
		// inserted below count against this employee's days.
		String strU = addEmp("D-AJ1", "Al", "Duration", "1", "01/01/1980", "01/01/2010", true);
		//Monday to Friday : 8 hours (9 on Wednesday) with a 60 minute lunch break; rest on Saturday and Sunday (0 = Sunday).
		for(int i = 1; i <= 5; ++i)
			WebTest.executeSQL("insert into edtr_wh (user_index, week_day, req_hours, lunch_break, eff_date_from) values (" + strU +
				", " + i + ", " + (i == 3 ? 9 : 8) + ", 60, '2024-01-01')");
		// Two rows in one insert: week_day 0 and 6, both valid from the same date as the work
		// hours.
		WebTest.executeSQL("insert into edtr_rest_days (user_index, week_day, valid_fr) values (" + strU + ", 0, '2024-01-01'), (" +
			strU + ", 6, '2024-01-01')");
		// 12/03/2024 is the Tuesday inside the tested week.
		WebTest.executeSQL("insert into edtr_holiday (holiday_date, c_index) values ('2024-12-03', " + college() + ")");
		String strCLD = AJ + "computeLeaveDuration";
		//Monday 12/02/2024 to Sunday 12/08/2024 : 7 days less 2 rest days and the college's holiday.
		assertEquals("4", post(strCLD, "emp_id", "D-AJ1", "date_fr", "12/02/2024", "date_to", "12/08/2024"));
		// A range whose end is before its start yields an empty reply rather than zero or a
		// negative count.
		assertEquals("", post(strCLD, "emp_id", "D-AJ1", "date_fr", "12/08/2024", "date_to", "12/02/2024"));
		//a whole day : the required hours less the break.
		assertEquals("8.00", post(strCLD, "emp_id", "D-AJ1", "date_fr", "12/04/2024"));
		// Thursday 12/05 has 8 required hours, so 8 - 1 hour of break = 7.00; Wednesday above has
		// 9 - 1 = 8.00, both with two decimals.
		assertEquals("7.00", post(strCLD, "emp_id", "D-AJ1", "date_fr", "12/05/2024"));
		//part of a day : 8:00 AM to 1:30 PM, and to 7:30 PM (at most the day's hours).
		assertEquals("5.50", post(strCLD, "emp_id", "D-AJ1", "date_fr", "12/05/2024", "one_date", "1", "hr_fr", "8", "min_fr", "0",
			"ampm_fr", "0", "hr_to", "1", "min_to", "30", "ampm_to", "1"));
		// 8:00 AM to 7:30 PM spans 11.5 hours, but the result is capped at Thursday's whole-day
		// 7.00; the 5.50 above equals the plain 8:00 to 13:30 span.
		assertEquals("7.00", post(strCLD, "emp_id", "D-AJ1", "date_fr", "12/05/2024", "one_date", "1", "hr_fr", "8", "min_fr", "0",
			"ampm_fr", "0", "hr_to", "7", "min_to", "30", "ampm_to", "1"));
		// hr_fr 13 combined with ampm_fr 0 is not a 12-hour time, and the reply is the orig_val
		// passed in rather than a duration.
		assertEquals("prev", post(strCLD, "emp_id", "D-AJ1", "date_fr", "12/05/2024", "one_date", "1", "hr_fr", "13", "min_fr", "0",
			"ampm_fr", "0", "hr_to", "7", "min_to", "30", "ampm_to", "1", "orig_val", "prev"));
		// A date in yyyy-MM-dd form instead of MM/dd/yyyy also falls back to echoing orig_val.
		assertEquals("prev", post(strCLD, "emp_id", "D-AJ1", "date_fr", "2024-12-05", "orig_val", "prev"));
	}

	@Test
	public void ajaxGetLeaveBenefitInfo() {
		// Semester 1 is stored in leave_unit 0 and shown as day(s); semester 2 uses unit 5 and
		// shown as hour(s); both durations come back with one decimal, so 16 reads 16.0.
		WebTest.executeSQL("insert into hr_info_leave_per_sem (benefit_index, semester, duration_days, leave_unit) values " +
			"(9001, 1, 7.5, 0), (9001, 2, 16, 5)");
		assertEquals("7.5 day(s)<input type='hidden' name='leave_unit' value='0'><input type='hidden' name='max_coverage' value='7.5'>",
			post(AJ + "ajaxGetLeaveBenefitInfo", "benefit_index", "9001", "semester", "1"));
		assertEquals("16.0 hour(s)<input type='hidden' name='leave_unit' value='5'><input type='hidden' name='max_coverage' value='16.0'>",
			post(AJ + "ajaxGetLeaveBenefitInfo", "benefit_index", "9001", "semester", "2"));
		// No row exists for semester 0, so the reply is empty.
		assertEquals("", post(AJ + "ajaxGetLeaveBenefitInfo", "benefit_index", "9001", "semester", "0"));
	}

	@Test
	public void loadSemOptions() {
		String strU = addEmp("D-AJ2", "Sem", "Options", "0", "01/01/1980", "01/01/2010", false);
		// The only availability row is for school year 2024, semester 1.
		WebTest.executeSQL("insert into hr_info_avail_leave (user_index, benefit_index, sy_from, semester, applicable_leave, available) " +
			"values (" + strU + ", 9002, 2024, 1, 5, 5)");
		// With show_all_sem set, the table is expected to carry the Summer option (0) and to end
		// with the 2nd Sem option (2).
		String strOut = post(AJ + "loadSemOptions", "emp_id", "D-AJ2", "sy_from", "2024", "ben_index", "9002", "show_all_sem", "1");
		assertTrue(strOut, strOut.startsWith("<table") && strOut.contains("name = 'sem_opt_0' value ='0'>Summer</td>") &&
			strOut.contains("name = 'sem_opt_2' value ='2'>2nd Sem</td></tr></table>"));
		// School year 2025 has no availability row, so nothing is returned.
		assertEquals("", post(AJ + "loadSemOptions", "emp_id", "D-AJ2", "sy_from", "2025", "ben_index", "9002", "show_all_sem", "1"));
		// An unknown employee ID gets a plain message instead of HTML.
		assertEquals("Invalid Employee ID entered", post(AJ + "loadSemOptions", "emp_id", "D-NOBODY", "sy_from", "2024"));
	}

	@Test
	public void ajaxLoadRemarks() {
		// The options are expected in insertion order, each remark serving as both value and
		// label.
		WebTest.executeSQL("insert into hr_leave_remarks (request_remarks, benefit_index) values ('D family matter', 9003), " +
			"('D travel', 9003)");
		assertEquals("<select name='request_remarks'><option value='D family matter'>D family matter</option>" +
			"<option value='D travel'>D travel</option></select>", post(AJ + "ajaxLoadRemarks", "ben_index", "9003"));
	}

	@Test
	public void loadSLOptions() {
		// Called with no parameters; the three options are fixed.
		String strOut = post(AJ + "loadSLOptions");
		assertTrue(strOut, strOut.contains("value='0'>Sick Leave") && strOut.contains("value='1'>Emergency Leave") &&
			strOut.contains("value='2'>Personal Leave</td></tr></table>"));
	}

	@Test
	public void ajaxLoadSeparated() {
		String strU = addEmp("D-AJ3", "Sep", "Arated", "0", "01/01/1980", "01/01/2010", false);
		// Posting an exit interview with an effective date is what makes this employee appear as
		// separated.
		post("HRInfoExitInterview/operateOnExitInterview", "iAction", "1", "emp_id", "D-AJ3", "reason", "1", "effective", "11/30/2024");
		String strOpt = "<option value='" + strU + "'>(D-AJ3) Arated, Sep</option>";
		// Each option carries the user index as value and "(ID) Last, First" as label; the filter
		// "Arated" matches on the last name.
		assertEquals("<select name='sep'>" + strOpt + "</select>", post(AJ + "ajaxLoadSeparated", "sel_name", "sep", "filter_", "Arated"));
		// "Last,First" form: the part after the comma is expected to match the start of the first
		// name.
		assertEquals("<select name='sep'>" + strOpt + "</select>", post(AJ + "ajaxLoadSeparated", "sel_name", "sep",
			"filter_", "Arated,Se", "inc_eoc", "1"));
		// A first-name part matching no one leaves an empty select.
		assertEquals("<select name='sep'></select>", post(AJ + "ajaxLoadSeparated", "sel_name", "sep", "filter_", "Arated,X"));
	}

	/**
	 * Posts a manpower request and returns the first line of the reply as its request number,
	 * which the tests then use to look up the request_index.
	 */
	static String request(String strPurpose) {
		return lines(post("HRManpowerMgmt/operateOnManpowerRequest", "iAction", "1", "requested_by", "admin", "purpose", strPurpose,
			"date_needed", "01/15/2031", "request_date", "12/01/2030", "num_requested", "3", "emp_position", empType()))[0];
	}

	@Test
	public void ajaxSearchManpowerRequestNo() {
		String strReqNo = request("D search");
		String strOut = post(AJ + "ajaxSearchManpowerRequestNo", "req_no", strReqNo);
		// Each found number gets a copyReqNo link and a grey blank cell, and the table closes
		// after the last row.
		assertTrue(strOut, strOut.contains("onclick='copyReqNo(\"" + strReqNo + "\")'>&nbsp;" + strReqNo + "</td>" +
			"<td class='thinborder' bgcolor='#CCCCCC' width='20%'>&nbsp;</td>") && strOut.endsWith("</tr></table>"));
		assertEquals("", post(AJ + "ajaxSearchManpowerRequestNo", "req_no", "D-NO-SUCH"));
	}

	@Test
	public void ajaxFilterManpowerRequest() {
		String strReqNo = request("D filter");
		// The request_index is what the filter list uses as the option value.
		String strIndex = queryOne("select request_index from hr_manpower_request where request_no = '" + strReqNo + "'");
		String strFilter = AJ + "ajaxFilterManpowerRequest";
		//not approved yet.
		assertEquals("<select name='req' onChange='go();'><option value=''>Select Request</option></select>", post(strFilter,
			"sel_name", "req", "req_filter", strReqNo, "has_all", "1", "onchange", "go()"));
		// Approval with request_stat 1 is what makes the request appear in the filter list below.
		post("HRManpowerMgmt/operateOnRequestStatus", "iAction", "1", "req_no", strReqNo, "approved_by", "admin",
			"date_approved", "12/02/2030", "num_approved", "2", "request_stat", "1");
		// has_all adds the blank "Select Request" option first; the label is the number followed
		// by the purpose in brackets.
		assertEquals("<select name='req' onChange='go();'><option value=''>Select Request</option><option value='" + strIndex + "'>" +
			strReqNo + "(D filter)</option></select>", post(strFilter, "sel_name", "req", "req_filter", strReqNo, "has_all", "1",
			"onchange", "go()"));
		// Single quotes in the onchange text come back as &#39;; with no onchange at all the
		// attribute is just a semicolon.
		assertTrue(post(strFilter, "sel_name", "req", "req_filter", strReqNo, "onchange", "go('x')").startsWith(
			"<select name='req' onChange='go(&#39;x&#39;);'>"));
		//none filled yet.
		assertEquals("<select name='req' onChange=';'></select>", post(strFilter, "sel_name", "req", "req_filter", strReqNo,
			"search_opt", "1"));
	}
}
