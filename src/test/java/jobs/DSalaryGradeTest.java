/*
 * Exercises the HRSalaryGrade endpoints for salary grades, benefit and incentive types, and
 * benefits through the action chosen by iAction, and checks the validation messages for bad input.
 * gradeName creates the grade name through the list manager and returns its trimmed reply, which
 * the grade tests pass as sal_grade_index. Record indexes for view, edit and delete are read back
 * from the database by their unique description or name. In these tests iAction 1 adds, 2 edits, 3
 * shows one record, 4 and 5 list, and 0 deletes.
 */
package jobs;

import static start.WebTest.queryOne;
import static jobs.DHelper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Area D : salary grades, benefit types and benefits (HRSalaryGrade). */
public class DSalaryGradeTest {

	static final String SG = "HRSalaryGrade/operateOnSG";
	static final String BEN = "HRSalaryGrade/operateOnBenefit";
	static final String TYPE = "HRSalaryGrade/operateOnBenIncType";

	/**
	 * The trimmed reply of the list manager is taken as the new grade name's index.
	 */
	static String gradeName(String strName) {
		return post("HRManageList/operateOnList", "iAction", "1", "strTableName", "HR_PRELOAD_SAL_GRADE", "strFieldName",
			"GRADE_NAME", "strFieldValue", strName, "strInfoIndex", "", "strIndexName", "SAL_GRADE_INDEX").trim();
	}

	@Test
	public void operateOnSG() {
		String strGrade = gradeName("D-SG Add");
		assertEquals("", post(SG, "iAction", "1", "sal_grade_index", strGrade, "sal_range_fr", "10000", "sal_range_to", "15000",
			"description", "D grade one", "eff_date_fr", "01/01/2024", "teaching_staff", "1"));
		String strIndex = queryOne("select salary_index from hr_salary_grade where description = 'D grade one'");
		// The view shows the lower bound as 10000.0 and the upper bound formatted as 15,000.00;
		// the end date is null while the grade is open.
		assertEquals(strIndex + "\nD-SG Add\n10000.0\n15,000.00\nD grade one\n01/01/2024\nnull\n" + strGrade + "\n",
			post(SG, "iAction", "3", "info_index", strIndex));
		// A grade for teaching staff appears in the current list filtered by teaching_staff 1.
		assertTrue(post(SG, "iAction", "4", "teaching_staff", "1").contains(strIndex + "\nD-SG Add\n"));

		//edit : closed, so it moves from the current (4) to the past (5) grades.
		assertEquals("", post(SG, "iAction", "2", "info_index", strIndex, "sal_grade_index", strGrade, "sal_range_fr", "11000",
			"sal_range_to", "16000", "description", "D grade one b", "eff_date_fr", "01/01/2024", "eff_date_to", "12/31/2024",
			"teaching_staff", "1"));
		// The edit changed both bounds and the description and added the end date 12/31/2024.
		assertEquals(strIndex + "\nD-SG Add\n11000.0\n16,000.00\nD grade one b\n01/01/2024\n12/31/2024\n" + strGrade + "\n",
			post(SG, "iAction", "3", "info_index", strIndex));
		assertTrue(post(SG, "iAction", "5").contains(strIndex + "\nD-SG Add\n"));
		assertTrue(post(SG, "iAction", "5", "teaching_staff", "1").contains(strIndex + "\nD-SG Add\n"));
		assertFalse(post(SG, "iAction", "5", "teaching_staff", "0").contains(strIndex + "\nD-SG Add\n"));//past grades of non-teaching staff
		// Once closed, the grade no longer appears among the current grades.
		assertFalse(post(SG, "iAction", "4").contains(strIndex + "\nD-SG Add\n"));

		assertEquals("", post(SG, "iAction", "0", "info_index", strIndex));
		// After the delete, the view gives this message.
		assertEquals("Salary grade not created.", post(SG, "iAction", "3", "info_index", strIndex));
	}

	@Test
	public void operateOnBenIncType() {
		assertEquals("", post(TYPE, "iAction", "1", "benefit_name", "D-Type Add", "is_incentive", "1"));
		String strIndex = queryOne("select benefit_type_index from hr_preload_benefit_type where benefit_name = 'D-Type Add'");
		// The new type appears in the incentive type listing.
		assertTrue(post(TYPE, "iAction", "4", "is_incentive", "1").contains(strIndex + "\nD-Type Add\n"));
		assertEquals("", post(TYPE, "iAction", "2", "info_index", strIndex, "benefit_name", "D-Type Edit", "is_incentive", "1"));
		assertEquals(strIndex + "\nD-Type Edit\n", post(TYPE, "iAction", "3", "info_index", strIndex, "is_incentive", "1"));
		// Removing this type is refused, and the type stays.
		assertEquals("Not allowed to remove.", post(TYPE, "iAction", "0", "info_index", strIndex, "is_incentive", "1"));
	}

	@Test
	public void operateOnBenefit() {
		String strType = benType("D-Type Ben");
		String strIndex = addBenefit(strType, "D-Ben Add", "converage", "15", "coverage_unit", "0", "eligibility", "6",
			"eligibility_unit", "2", "benefit_nature", "1", "auto_apply", "0", "interval", "2", "increment", "1", "max_value", "20",
			"benefit_code", "DBA", "for_gender", "1");
		// With bolAddlFields 1 the view adds, after the basic fields, the interval 2, increment
		// 1.0, maximum 20.0, code DBA and gender 1 given at creation.
		assertEquals(strIndex + "\nD-Type Ben\n" + strType + "\nD-Ben Add\n1\n15.0\n0\nnull\nnull\n6.0\n2\n1\n0\n5\n1\nnull\nnull\nnull\n" +
			"2\n1.0\n20.0\nDBA\n1\n1\nnull\nnull\nnull\nnull\nnull\nnull\n",
			post(BEN, "iAction", "3", "info_index", strIndex, "IS_BENEFIT", "0", "bolAddlFields", "1"));
		assertTrue(post(BEN, "iAction", "4", "IS_BENEFIT", "0").contains(strIndex + "\nD-Type Ben\n" + strType + "\nD-Ben Add\n"));

		assertEquals("", post(BEN, "iAction", "2", "info_index", strIndex, "IS_BENEFIT", "0", "benefit_type_index", strType,
			"sub_type", "D-Ben Edit", "converage", "12", "coverage_unit", "5", "eligibility", "1", "eligibility_unit", "3",
			"interval", "3", "increment", "2", "max_value", "18", "remarks", "D note"));
		// Without bolAddlFields only the basic fields return, now with the edited sub type,
		// coverage 12 in unit 5, remarks and eligibility 1.0 in unit 3.
		assertEquals(strIndex + "\nD-Type Ben\n" + strType + "\nD-Ben Edit\n2\n12.0\n5\nnull\nD note\n1.0\n3\n1\n0\n5\n1\nnull\nnull\nnull\n",
			post(BEN, "iAction", "3", "info_index", strIndex, "IS_BENEFIT", "0"));

		assertEquals("", post(BEN, "iAction", "0", "info_index", strIndex, "IS_BENEFIT", "0"));
		// After the delete, the view gives this message.
		assertEquals("Benefit/Incentive information not created.", post(BEN, "iAction", "3", "info_index", strIndex, "IS_BENEFIT", "0"));
	}

	@Test
	public void salaryGradeAndBenefitErrors() {
		String strGrade = gradeName("D-SG Err");
		assertEquals("", post(SG, "iAction", "1", "sal_grade_index", strGrade, "sal_range_fr", "9000", "eff_date_fr", "01/01/2024",
			"teaching_staff", "0"));
		// A second record for the same grade name is refused even with another range and date.
		assertEquals("Can't create duplicate entry.", post(SG, "iAction", "1", "sal_grade_index", strGrade, "sal_range_fr", "9500",
			"eff_date_fr", "01/01/2025", "teaching_staff", "0"));
		// An upper bound below the lower bound is refused.
		assertEquals("Please enter a valid salary range.", post(SG, "iAction", "1", "sal_grade_index", strGrade,
			"sal_range_fr", "9000", "sal_range_to", "8000", "eff_date_fr", "01/01/2024", "teaching_staff", "0"));
		// teaching_staff is required; the expected message begins with a space.
		assertEquals(" Please set if salary grade is for teaching or non teaching staff", post(SG, "iAction", "1",
			"sal_grade_index", strGrade, "sal_range_fr", "9000", "eff_date_fr", "01/01/2024"));

		String strType = benType("D-Type Err");
		assertEquals("Name can't be empty.", post(TYPE, "iAction", "1", "benefit_name", "", "is_incentive", "0"));
		assertEquals("Can't create duplicate entry.", post(TYPE, "iAction", "1", "benefit_name", "D-Type Err", "is_incentive", "0"));
		addBenefit(strType, "D-Ben Err", "converage", "1", "coverage_unit", "0", "eligibility", "1", "eligibility_unit", "0");
		// A benefit with the same type and sub type as an existing one is refused.
		assertEquals("Can't create duplicate entry.", post(BEN, "iAction", "1", "IS_BENEFIT", "0", "benefit_type_index", strType,
			"sub_type", "D-Ben Err", "converage", "2", "coverage_unit", "0", "eligibility", "1", "eligibility_unit", "0"));
		// IS_BENEFIT 1 with the sub type pag-ibig is refused with the message shown.
		assertEquals("Illegal operation. SSS, Pag-ibig and Philhealth falls under benefit type.", post(BEN, "iAction", "1",
			"IS_BENEFIT", "1", "benefit_type_index", strType, "sub_type", "pag-ibig", "eligibility", "1", "eligibility_unit", "0"));
		// A benefit without a sub type is refused.
		assertEquals("Benefit sub type can't be empty.", post(BEN, "iAction", "1", "IS_BENEFIT", "0", "benefit_type_index", strType,
			"eligibility", "1"));
	}
}
