package jobs;

import static start.WebTest.queryOne;
import java.net.http.HttpClient;

import start.WebTest;

/** Area D (benefits, leave, salary grades, insurance, retirement) : the entries the tests of the area share,
	made through the jobs. IDs, names and codes start with D. Not a test class. */
public class DHelper {

	static HttpClient client;

	/**
	 * one logged-in client is shared by all the area's tests, created on first use. synchronized
	 * so tests running at the same time log in only once.
	 */
	static synchronized HttpClient client() {
		if(client == null)
			client = WebTest.loginAdmin();
		return client;
	}

	static String post(String strPath, String... astrNV) {
		return WebTest.post(client(), "/hr/" + strPath, astrNV);
	}

	static String[] lines(String strOut) {
		// limit -1 keeps trailing empty strings : "a\n" gives two entries, the last empty.
		return strOut.split("\n", -1);
	}

	/** position D-Staff (position order 2), college DCOL (colleges are kept outside this code) and office DOFF. */
	static String empType() {
		// posted on each call. The index is read back by name, not taken from the response.
		post("HRManageList/operateOnEmploymentList", "iAction", "1", "emp_type", "D-Staff", "position_order", "2");
		return queryOne("select emp_type_index from hr_employment_type where emp_type_name = 'D-Staff' and is_del = 0");
	}

	static String college() {
		// guarded by not exists, so repeated calls keep a single DCOL.
		WebTest.executeSQL("insert into college (c_name, c_code) select 'D College', 'DCOL' where not exists " +
			"(select * from college where c_code = 'DCOL')");
		return queryOne("select c_index from college where c_code = 'DCOL'");
	}

	static String office() {
		// the office is added only when no undeleted DOFF exists.
		if(queryOne("select d_index from department where d_code = 'DOFF' and is_del = 0") == null)
			post("HRManageList/operateOnOffices", "iAction", "1", "office", "D-Office", "code", "DOFF", "head", "D Head");
		return queryOne("select d_index from department where d_code = 'DOFF' and is_del = 0");
	}

	/** adds a full time employee of the college (teaching) or the office (non teaching); returns the user index. */
	static String addEmp(String strID, String strFName, String strLName, String strGender, String strDOB, String strDOJ,
		boolean bolTeaching) {
		// a teaching employee gets the college and no office, a non teaching one the office and no
		// college.
		post("HRInfoPersonalExtn/operateOnPersonalData", "iAction", "1", "emp_id", strID, "fname", strFName, "lname", strLName,
			"gender", strGender, "dob", strDOB, "doj", strDOJ, "emp_type", empType(), "emp_status", "1", "pt_ft", "1",
			"c_index", bolTeaching ? college() : "", "d_index", bolTeaching ? "" : office(), "teaching_staff", bolTeaching ? "1" : "0");
		// looked up by ID number, so IDs must differ across the area.
		return queryOne("select user_index from user_table where id_number = '" + strID + "'");
	}

	/** benefit type ('leave' is the name the leave jobs look for). */
	static String benType(String strName) {
		post("HRSalaryGrade/operateOnBenIncType", "iAction", "1", "benefit_name", strName, "is_incentive", "0");
		return queryOne("select benefit_type_index from hr_preload_benefit_type where benefit_name = '" + strName + "'");
	}

	/** adds a benefit (IS_BENEFIT 0) of the type; name/value pairs as operateOnBenefit reads them. Returns its index. */
	static String addBenefit(String strType, String strSubType, String... astrNV) {
		// 8 more for the four fixed name/value pairs put in front.
		String[] astrAll = new String[astrNV.length + 8];
		String[] astrFixed = {"iAction", "1", "IS_BENEFIT", "0", "benefit_type_index", strType, "sub_type", strSubType};
		System.arraycopy(astrFixed, 0, astrAll, 0, 8);
		System.arraycopy(astrNV, 0, astrAll, 8, astrNV.length);
		post("HRSalaryGrade/operateOnBenefit", astrAll);
		// looked up by sub type among valid benefits, so each test needs its own sub type.
		return queryOne("select benefit_index from hr_benefit_incentive where is_valid = 1 and sub_type = '" + strSubType + "'");
	}

	/** grants the benefit to the employee from the date (insertAutoBenefitsLeave, one row). */
	static String grant(String strUserIndex, String strBenefit, String strDateFr) {
		// trim drops the line break that ends the job's answer.
		return post("hrAutoInsertBenefits/insertAutoBenefitsLeave", "max_display", "1", "user_index0", strUserIndex,
			"benefit_index0", strBenefit, "validity_date_fr0", strDateFr).trim();
	}
}
