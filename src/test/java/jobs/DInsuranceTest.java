/*
 * Tests the HRInsuranceTracking jobs: giving employees a yearly health insurance, searching
 * insurances by year and balance, recording amounts consumed (which lower the balance) and copying
 * one year's insurances to another. Each test makes the D-HMO benefit with a coverage of 20000,
 * adds its own employees and gives them the insurance through give(), then reads rows back by
 * index with hiIndex. Search replies have ten lines per employee: user index, ID, first name,
 * null, last name, college name, office name, coverage, balance and insurance index. The balance
 * checks rely on the order of calls: add, edit and delete each change the balance from its current
 * value.
 */
package jobs;

import static start.WebTest.queryOne;
import static jobs.DHelper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;

import org.junit.Test;

/** Area D : health insurances and what is consumed of them (HRInsuranceTracking). Years 2031-2033 are the area's. */
public class DInsuranceTest {

	/**
	 * Endpoint prefix for the jobs under test.
	 */
	static final String IT = "HRInsuranceTracking/";

	static String hmo() {
		// Coverage 20000 in unit 2; the parameter names are those operateOnBenefit reads.
		return addBenefit(benType("D-Insurance"), "D-HMO", "converage", "20000", "coverage_unit", "2", "eligibility", "1",
			"eligibility_unit", "3");
	}

	/**
	 * Builds the save request: eight fixed entries, then four per user (user_i, the index, save_i,
	 * "1") numbered from 1, with emp_count one above the user count; for two users that is 16
	 * entries and emp_count "3".
	 */
	static String give(String strBen, String strYear, String... astrUsers) {
		String[] astrNV = new String[8 + 4 * astrUsers.length];
		String[] astrFixed = {"iAction", "1", "hr_benefit_type", strBen, "year_of", strYear, "emp_count",
			Integer.toString(astrUsers.length + 1)};
		System.arraycopy(astrFixed, 0, astrNV, 0, 8);
		for(int i = 0; i < astrUsers.length; ++i) {
			astrNV[8 + 4 * i] = "user_" + (i + 1);
			astrNV[9 + 4 * i] = astrUsers[i];
			astrNV[10 + 4 * i] = "save_" + (i + 1);
			astrNV[11 + 4 * i] = "1";
		}
		// An empty reply means the save went through.
		return post(IT + "operateOnHealthInsuranceTracking", astrNV);
	}

	static String hiIndex(String strUser, String strYear) {
		// Only the valid row for that user and year is read.
		return queryOne("select health_insurance_index from hr_health_insurance where is_valid = 1 and user_index = " + strUser +
			" and year = " + strYear);
	}

	@Test
	public void operateOnHealthInsuranceTracking() {
		String strBen = hmo();
		String strU1 = addEmp("D-IN1", "Ina", "Sured", "1", "01/01/1980", "01/01/2015", true);
		String strU2 = addEmp("D-IN2", "Ian", "Sured", "0", "01/01/1981", "01/01/2016", false);
		// Without with_benefits the employee is listed before any insurance exists, so coverage,
		// balance and insurance index are null.
		assertEquals(strU1 + "\nD-IN1\nIna\nnull\nSured\nD College\nnull\nnull\nnull\nnull\n", post(IT + "searchHealthInsurances",
			"hr_benefit_type", strBen, "year_of", "2031", "emp_id", "D-IN1"));
		assertEquals("", give(strBen, "2031", strU1, strU2));
		assertEquals("", give(strBen, "2031", strU1));//already given : skipped.
		String strHI1 = hiIndex(strU1, "2031");
		String strHI2 = hiIndex(strU2, "2031");
		// sort_by1 id_number puts D-IN1 ahead of D-IN2, the order the expected text depends on.
		String strOut = post(IT + "searchHealthInsurances", "hr_benefit_type", strBen, "year_of", "2031", "with_benefits", "1",
			"sort_by1", "id_number");
		// The teaching employee shows a college name and the non-teaching one an office name;
		// coverage and balance both start at 20000.0.
		assertTrue(strOut, strOut.contains(strU1 + "\nD-IN1\nIna\nnull\nSured\nD College\nnull\n20000.0\n20000.0\n" + strHI1 + "\n" +
			strU2 + "\nD-IN2\nIan\nnull\nSured\nnull\nD-Office\n20000.0\n20000.0\n" + strHI2 + "\n"));
		// The count includes invalid rows as well, so the repeated give added no row.
		assertEquals("1", queryOne("select count(*) from hr_health_insurance where user_index = " + strU1));

		// iAction 0 removes by insurance index (info_1) instead of user index.
		assertEquals("", post(IT + "operateOnHealthInsuranceTracking", "iAction", "0", "hr_benefit_type", strBen, "emp_count", "2",
			"info_1", strHI2, "save_1", "1"));
		assertFalse(post(IT + "searchHealthInsurances", "hr_benefit_type", strBen, "year_of", "2031", "with_benefits", "1").contains("D-IN2"));
		// A user row without its save_ flag counts as nothing selected.
		assertEquals("Please select atleast one employee to be given insurance.", post(IT + "operateOnHealthInsuranceTracking",
			"iAction", "1", "hr_benefit_type", strBen, "year_of", "2031", "emp_count", "2", "user_1", strU2));
	}

	@Test
	public void searchHealthInsurances() {
		String strBen = hmo();
		String strU = addEmp("D-IN3", "Sol", "Search", "1", "01/01/1980", "01/01/2015", true);
		give(strBen, "2031", strU);
		String strHI = hiIndex(strU, "2031");
		// 6000 consumed, so the balance becomes 20000 - 6000 = 14000.
		post(IT + "operateOnInsuranceDetails", "iAction", "1", "insurance_index", strHI, "date_fr", "02/01/2031", "amount", "6000",
			"note", "D lab");
		String strRow = strU + "\nD-IN3\nSol\nnull\nSearch\nD College\nnull\n20000.0\n14000.0\n" + strHI + "\n";
		// The balance filter compares with 15000: 14000 < 15000 matches, while ">" below finds
		// nothing.
		assertEquals(strRow, post(IT + "searchHealthInsurances", "hr_benefit_type", strBen, "year_of", "2031", "with_benefits", "1",
			"emp_id", "D-IN3", "check_balance_field", "15000", "balance_checker", "<"));
		assertEquals("No result found", post(IT + "searchHealthInsurances", "hr_benefit_type", strBen, "year_of", "2031",
			"with_benefits", "1", "emp_id", "D-IN3", "check_balance_field", "15000", "balance_checker", ">"));
		// Without hr_benefit_type the search stops with a message.
		assertEquals("No benefit reference selected.", post(IT + "searchHealthInsurances", "year_of", "2031"));
	}

	@Test
	public void viewHealthInsuranceDetails() {
		String strBen = hmo();
		String strU = addEmp("D-IN4", "Vi", "View", "0", "01/01/1980", "01/01/2015", false);
		// Before any insurance is given there is nothing to show.
		assertEquals("No Result Found.", post(IT + "viewHealthInsuranceDetails", "strUserIndex", strU));
		give(strBen, Integer.toString(LocalDate.now().getYear()), strU);//the current year's.
		give(strBen, "2031", strU);
		// Of the two given, only the current year's row is shown: index, benefit name, coverage
		// and balance.
		assertEquals(hiIndex(strU, Integer.toString(LocalDate.now().getYear())) + "\nD-HMO\n20000.0\n20000.0\n",
			post(IT + "viewHealthInsuranceDetails", "strUserIndex", strU));
	}

	@Test
	public void operateOnInsuranceDetails() {
		String strBen = hmo();
		String strU = addEmp("D-IN5", "Di", "Details", "1", "01/01/1980", "01/01/2015", true);
		give(strBen, "2032", strU);
		String strHI = hiIndex(strU, "2032");
		String strD = IT + "operateOnInsuranceDetails";
		// "5,000" with a thousands comma is accepted and stored as 5000.0.
		assertEquals("", post(strD, "iAction", "1", "insurance_index", strHI, "date_fr", "03/05/2032", "amount", "5,000", "note", "D clinic"));
		// 15001 is more than the remaining 15000, so it is refused.
		assertEquals("Cannot process insurance application. Balance is insufficient.", post(strD, "iAction", "1",
			"insurance_index", strHI, "date_fr", "04/05/2032", "amount", "15001", "note", "D big"));
		String strInfo = queryOne("select health_insurance_dtls_index from hr_health_insurance_dtls where health_insurance_index = " + strHI);
		assertEquals(strInfo + "\n" + strHI + "\n5000.0\n03/05/2032\nD clinic\n", post(strD, "iAction", "4", "insurance_index", strHI));
		// 20000 - 5000 = 15000 after the first entry.
		assertEquals("15000.0", queryOne("select balance from hr_health_insurance where health_insurance_index = " + strHI));
		//edit : the balance changes by the difference.
		assertEquals("", post(strD, "iAction", "2", "insurance_index", strHI, "info_index", strInfo, "date_fr", "03/06/2032",
			"amount", "7000", "note", "D clinic 2"));
		// iAction 3 reads the single entry named by info_index; iAction 4 lists all of an
		// insurance's entries.
		assertEquals(strInfo + "\n" + strHI + "\n7000.0\n03/06/2032\nD clinic 2\n", post(strD, "iAction", "3", "insurance_index", strHI,
			"info_index", strInfo));
		// Editing 5000 to 7000 takes the difference of 2000 off, giving 13000.
		assertTrue(post(IT + "searchHealthInsurances", "hr_benefit_type", strBen, "year_of", "2032", "with_benefits", "1",
			"emp_id", "D-IN5").contains("\n20000.0\n13000.0\n"));
		//delete : the amount is given back.
		assertEquals("", post(strD, "iAction", "0", "insurance_index", strHI, "info_index", strInfo));
		assertEquals("No insurance details found.", post(strD, "iAction", "4", "insurance_index", strHI));
		// Deleting the 7000 entry brings the balance back to the full 20000.
		assertEquals("20000.0", queryOne("select balance from hr_health_insurance where health_insurance_index = " + strHI));
		// A negative amount is rejected with a message.
		assertEquals("Please enter correct value for amount consumed.", post(strD, "iAction", "1", "insurance_index", strHI,
			"date_fr", "03/05/2032", "amount", "-5", "note", "x"));
	}

	@Test
	public void operateOnInsuranceCopy() {
		String strBen = hmo();
		String strU = addEmp("D-IN6", "Co", "Copy", "0", "01/01/1980", "01/01/2015", false);
		give(strBen, "2033", strU);
		// A second copy to the same year copies nothing, as the count of 0 shows.
		assertEquals("true\n1 record(s) copied.", post(IT + "operateOnInsuranceCopy", "year_from", "2033", "year_to", "2034"));
		assertEquals("true\n0 record(s) copied.", post(IT + "operateOnInsuranceCopy", "year_from", "2033", "year_to", "2034"));
		// The copy keeps coverage and balance at 20000 and gets its own insurance index.
		assertEquals(strU + "\nD-IN6\nCo\nnull\nCopy\nnull\nD-Office\n20000.0\n20000.0\n" + hiIndex(strU, "2034") + "\n",
			post(IT + "searchHealthInsurances", "hr_benefit_type", strBen, "year_of", "2034", "with_benefits", "1", "emp_id", "D-IN6"));
		assertEquals("1", queryOne("select count(*) from hr_health_insurance where year = 2034 and user_index = " + strU));
	}
}
