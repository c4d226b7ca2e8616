/*
 * Tests the hrAutoInsertBenefits jobs: listing employees eligible for auto-apply benefits,
 * granting benefits row by row, restricting employees from benefits and lifting those
 * restrictions, and listing open and held benefits. Replies are newline-separated fields, and the
 * open and eligible lists start with a three-line header whose third line drops from 1 to 0 once
 * the only open row is closed. Each test creates its own employee and benefits of one shared type.
 * Tests that turn auto_apply on do so inside try/finally, so the flag is cleared even when an
 * assertion fails.
 */
package jobs;

import static start.WebTest.queryOne;
import static jobs.DHelper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

import start.WebTest;

/** Area D : granting benefits to employees, restrictions and the lists of granted benefits (hrAutoInsertBenefits).
	Auto-apply benefits are eligible after 100 years of service, so only the area's employees hired before 1926 get
	them; they are switched off after each test. */
public class DAutoBenefitsTest {

	/**
	 * Endpoint prefix for the jobs under test.
	 */
	static final String AUTO = "hrAutoInsertBenefits/";
	/**
	 * Computed once when the class loads, in the MM/dd/yyyy form the replies use;
	 * autoApplyBenefits expects the grant to be dated with it.
	 */
	static final String TODAY = new SimpleDateFormat("MM/dd/yyyy").format(new Date());

	static String type() {
		// Each call posts the type again and then reads its index back by name, so every benefit
		// in this class gets the same type.
		return benType("D-Auto Benefits");
	}

	static void autoApplyOff(String strBenefit) {
		WebTest.executeSQL("update hr_benefit_incentive set auto_apply = 0 where benefit_index = " + strBenefit);
	}

	@Test
	public void getAutoBenefitsGovt() {
		// Hired in 1920, so the employee is past 100 years of service; as a teaching employee the
		// row shows college code DCOL.
		String strUser = addEmp("D-AU1", "Ana", "Auto", "1", "01/01/1950", "01/01/1920", true);
		String strBen = addBenefit(type(), "D-Auto Govt", "converage", "100", "coverage_unit", "2", "eligibility", "100",
			"eligibility_unit", "3", "auto_apply", "1");
		try {
			// The expected row fields in order: user index, "Last, First", hire date, position, a
			// 1, college code, benefit index, benefit name, Permanent and a date.
			String strRow = strUser + "\nAuto, Ana\n01/01/1920\nD-Staff\n1\nDCOL\n" + strBen + "\nD-Auto Govt\nPermanent\n01/01/2020\n";
			String strOut = post(AUTO + "getAutoBenefitsGovt", "id_num", "D-AU1");
			assertTrue(strOut, strOut.startsWith("1\n50\n1\n") && strOut.contains(strRow));
			// bolAddlFields appends the hire date in ISO form, the benefit type index and a null
			// field after the same row.
			strOut = post(AUTO + "getAutoBenefitsGovt", "id_num", "D-AU1", "bolAddlFields", "1");
			assertTrue(strOut, strOut.contains(strRow + "1920-01-01\n" + type() + "\nnull\n"));
			//a man is not listed for a benefit for women.
			WebTest.executeSQL("update hr_benefit_incentive set for_gender = 0 where benefit_index = " + strBen);
			assertFalse(post(AUTO + "getAutoBenefitsGovt", "id_num", "D-AU1").contains("D-Auto Govt"));
		}
		finally {
			autoApplyOff(strBen);
		}
	}

	@Test
	public void insertAutoBenefitsLeave() {
		// Six pairs per row, each suffixed with its row number, with max_display giving the number
		// of rows read.
		String strUser = addEmp("D-AU2", "Ben", "Grant", "0", "02/02/1980", "06/10/2010", false);
		String strBen = addBenefit(type(), "D-Grant", "converage", "50", "coverage_unit", "2", "eligibility", "1",
			"eligibility_unit", "0");
		String strBan = addBenefit(type(), "D-Grant Ban", "converage", "50", "coverage_unit", "2", "eligibility", "1",
			"eligibility_unit", "0");
		//row 0 granted, row 1 banned, row 2 without date from (skipped).
		assertEquals("1", post(AUTO + "insertAutoBenefitsLeave", "max_display", "3", "user_index0", strUser, "benefit_index0", strBen,
			"validity_date_fr0", "07/01/2010", "validity_date_to0", "12/31/2040", "user_index1", strUser, "ban_index1", strBan,
			"user_index2", strUser, "benefit_index2", strBan));
		// With one of three rows granted, the reply above was "1"; the granted benefit now appears
		// as a bracketed entry starting with the user index, benefit index, name, type and from
		// date.
		String strOut = post(AUTO + "getEmployeeBenefitIncentive", "emp_id", "D-AU2");
		assertTrue(strOut, strOut.contains("\n[" + strUser + ", " + strBen + ", D-Grant, D-Auto Benefits, 07/01/2010, null,"));
		// Row 1 carried ban_index instead of benefit_index, so D-Grant Ban is not granted; row 2
		// lacked a from date and added nothing either.
		assertFalse(strOut, strOut.contains("D-Grant Ban"));
		// The banned row instead appears in the restricted list as user index, benefit index,
		// first name, null, last name and benefit name.
		assertTrue(post(AUTO + "operateOnRestrictedBenefits", "iAction", "4").contains(strUser + "\n" + strBan +
			"\nBen\nnull\nGrant\nD-Grant Ban\n"));
	}

	@Test
	public void manageBenefitRestriction() {
		String strUser = addEmp("D-AU3", "Cy", "Restrict", "1", "03/03/1980", "01/01/2015", true);
		String strBen = addBenefit(type(), "D-Restrict", "converage", "5", "coverage_unit", "2", "eligibility", "1",
			"eligibility_unit", "0");
		String strMBR = AUTO + "manageBenefitRestriction";
		// iAction 4 searches; without the restricted flag it lists the employee as not yet
		// restricted: user index, ID, first name, null, last name.
		assertEquals(strUser + "\nD-AU3\nCy\nnull\nRestrict\n", post(strMBR, "iAction", "4", "benefit_index", strBen, "emp_id", "D-AU3"));
		// iAction 1 saves the checked rows as restricted; emp_count is one more than the highest
		// user_ row number, and save_1 marks row 1.
		assertEquals("", post(strMBR, "iAction", "1", "benefit_index", strBen, "emp_count", "2", "user_1", strUser, "save_1", "1"));
		assertEquals(strUser + "\nD-AU3\nCy\nnull\nRestrict\n", post(strMBR, "iAction", "4", "benefit_index", strBen,
			"emp_id", "D-AU3", "restricted", "1"));
		// Once restricted, the employee is gone from the unrestricted search.
		assertEquals("No result found", post(strMBR, "iAction", "4", "benefit_index", strBen, "emp_id", "D-AU3"));
		//lifted again.
		assertEquals("", post(strMBR, "iAction", "0", "benefit_index", strBen, "emp_count", "2", "user_1", strUser, "save_1", "1",
			"restricted", "1"));
		// After iAction 0 lifts the restriction, the restricted search is empty again.
		assertEquals("No result found", post(strMBR, "iAction", "4", "benefit_index", strBen, "emp_id", "D-AU3", "restricted", "1"));
	}

	@Test
	public void operateOnRestrictedBenefits() {
		String strUser = addEmp("D-AU4", "Dan", "Banned", "0", "04/04/1980", "01/01/2015", true);
		String strBen = addBenefit(type(), "D-Banned", "converage", "5", "coverage_unit", "2", "eligibility", "1",
			"eligibility_unit", "0");
		// Restricts the employee first, so the list below has a row to remove.
		post(AUTO + "manageBenefitRestriction", "iAction", "1", "benefit_index", strBen, "emp_count", "2", "user_1", strUser, "save_1", "1");
		String strRow = strUser + "\n" + strBen + "\nDan\nnull\nBanned\nD-Banned\n";
		assertTrue(post(AUTO + "operateOnRestrictedBenefits", "iAction", "4").contains(strRow));
		// iAction 0 removes each row whose checkbox is set, matching it by user and benefit index.
		assertEquals("", post(AUTO + "operateOnRestrictedBenefits", "iAction", "0", "max_display", "1", "checkbox0", "1",
			"user_index0", strUser, "benefit_index0", strBen));
		assertFalse(post(AUTO + "operateOnRestrictedBenefits", "iAction", "4").contains(strRow));
	}

	@Test
	public void autoApplyBenefits() {
		// Hired in 1921, so the employee passes the 100-year eligibility of this benefit.
		String strUser = addEmp("D-AU5", "Eve", "Apply", "1", "05/05/1900", "02/01/1921", true);
		String strBen = addBenefit(type(), "D-Auto Apply", "converage", "70", "coverage_unit", "2", "eligibility", "100",
			"eligibility_unit", "3", "auto_apply", "1");
		try {
			assertEquals("true", post(AUTO + "autoApplyBenefits"));
			assertEquals("true", post(AUTO + "autoApplyBenefits"));//not granted twice.
			// multiple_benefits narrows the open list to the one benefit made here.
			String strOut = post(AUTO + "getOpenBenefitIncentive", "iAction", "4", "emp_id", "D-AU5", "multiple_benefits", strBen);
			// queryOne reads the single history row; the expected count of 1 in the reply below
			// confirms the second run granted nothing new.
			String strInfo = queryOne("select info_index from hr_info_benefit_hist where user_index = " + strUser);
			// The grant's from date is the day the job ran, hence TODAY.
			assertEquals("1\n50\n1\n" + strUser + "\nApply, Eve\n02/01/1921\nD-Staff\n1\nDCOL\n" + strBen +
				"\nD-Auto Apply\nPermanent\n" + TODAY + "\n" + strInfo + "\n", strOut);
		}
		finally {
			autoApplyOff(strBen);
		}
	}

	@Test
	public void getOpenBenefitIncentive() {
		String strUser = addEmp("D-AU6", "Fe", "Open", "1", "06/06/1980", "01/01/2012", false);
		String strBen = addBenefit(type(), "D-Open", "converage", "9", "coverage_unit", "2", "eligibility", "1",
			"eligibility_unit", "0");
		grant(strUser, strBen, "02/01/2012");
		String strInfo = queryOne("select info_index from hr_info_benefit_hist where user_index = " + strUser);
		String strOGB = AUTO + "getOpenBenefitIncentive";
		// Before closing, the one open grant is listed with its history index last; as a
		// non-teaching employee the office code DOFF appears.
		assertEquals("1\n50\n1\n" + strUser + "\nOpen, Fe\n01/01/2012\nD-Staff\n1\nDOFF\n" + strBen + "\nD-Open\nPermanent\n02/01/2012\n" +
			strInfo + "\n", post(strOGB, "iAction", "4", "emp_id", "D-AU6"));
		// A to date of 01/01/2012 falls before the from date of 02/01/2012, so the row is counted
		// as invalid.
		assertEquals("Number of invalid entries : 1", post(strOGB, "iAction", "1", "max_display", "1", "info_index_0", strInfo,
			"benefit_index0", strBen, "validity_date_fr0", "02/01/2012", "validity_date_to0", "01/01/2012"));
		//closed : no longer open.
		assertEquals("", post(strOGB, "iAction", "1", "max_display", "1", "info_index_0", strInfo, "benefit_index0", strBen,
			"validity_date_fr0", "02/01/2012", "validity_date_to0", "12/31/2040"));
		// After the close, the header's third line is 0 and no rows follow.
		assertEquals("1\n50\n0\n", post(strOGB, "iAction", "4", "emp_id", "D-AU6"));
	}

	@Test
	public void getEmployeeBenefitIncentive() {
		String strUser = addEmp("D-AU7", "Gil", "Holder", "0", "07/07/1980", "03/01/2011", false);
		String strBen1 = addBenefit(type(), "D-Hold One", "converage", "1", "coverage_unit", "2", "eligibility", "1",
			"eligibility_unit", "0");
		String strBen2 = addBenefit(type(), "D-Hold Two", "converage", "2", "coverage_unit", "2", "eligibility", "1",
			"eligibility_unit", "0");
		grant(strUser, strBen1, "04/01/2011");
		grant(strUser, strBen2, "05/01/2011");
		// Splitting with limit -1 keeps the trailing empty field, which is part of the 21 expected
		// elements.
		String[] v = lines(post(AUTO + "getEmployeeBenefitIncentive", "emp_id", "D-AU7"));
		assertEquals(21, v.length);
		// The first twelve fields describe the employee; the 1, null and 2 are checked only as
		// they stand.
		assertEquals(strUser + "|D-AU7|Gil|null|Holder|03/01/2011|D-Staff|1|null|DOFF|2|Permanent", String.join("|",
			java.util.Arrays.copyOfRange(v, 0, 12)));
		// Both granted benefits share field 12, each with its from date and a null field.
		assertTrue(v[12], v[12].contains(strUser + ", " + strBen1 + ", D-Hold One, D-Auto Benefits, 04/01/2011, null, ") &&
			v[12].contains(strUser + ", " + strBen2 + ", D-Hold Two, D-Auto Benefits, 05/01/2011, null, "));
		assertEquals("Invalid employee ID", post(AUTO + "getEmployeeBenefitIncentive", "emp_id", "D-NOBODY"));
	}
}
