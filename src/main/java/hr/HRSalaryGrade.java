/*
 * Maintains salary grades, benefit/incentive entries and benefit/incentive type names by turning
 * servlet request parameters into SQL text and running it through DBOperation. The three operate
 * methods share one pattern: check the session user, validate info_index and the other inputs,
 * then branch on iAction into delete, list or detail views, or add and update. A view returns rows
 * flattened into one Vector, a fixed number of elements per row. Add, update and delete return an
 * empty Vector. Any failure returns null after storing a message in strErrMsg, which callers read
 * through getErrMsg.
 */
package hr;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.CommonUtil;
import utility.ConversionTable;
import utility.DBOperation;
import utility.ErrorLog;
import utility.WebInterface;

/**
 * Its only state is the last error message, so an instance can serve many calls, but every call on
 * it writes to that one field.
 */
public class HRSalaryGrade {

	/**
	 * Set just before each null return in the operate methods and cleared only in the coverage
	 * fallback of operateOnBenefit, so after a successful call it can still hold an older message;
	 * read it only when a method has returned null.
	 */
	private String strErrMsg = null;
	
	/** Default constructor
	*/
	public HRSalaryGrade() {
	}

	/** Method returns the error message
	*/
	public String getErrMsg() {
		return this.strErrMsg;
	}

	/** method to operate on salary information
	* operations add, delete, update, view all, view details
	* For add/delete/update required parameters are

	* info_index
	* sal_grade_index Reference to index in HR_PRELOAD_SAL_GRADE table.
	* sal_range_fr Salary range from
	* sal_range_to Salary range to
	* description
	* eff_date_fr Effective date from
	* eff_date_to Effective date to
	* teaching_staff teaching or non teaching staff
	*/
	public Vector operateOnSG(DBOperation dbOP, HttpServletRequest req, int iAction) {
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		// Wraps the request; the fillTextValue results are used with length() without a null
		// check, and most parameters are read through this object.
		WebInterface WI = new WebInterface(req);


	//	Get Login_log_index for enterprise audit trail.
		String strLoginLogIndex = (String)req.getSession(false).getAttribute("login_log_index");
		// getSession(false) does not create a session, so one must already exist; if the userIndex
		// attribute is absent the call stops with a login message before any parameter is read.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "Please login again.";
			return null;
		}
		String strInfoIndex = WI.fillTextValue("info_index");
		// info_index is required for update (2), details (3) and delete (0); add (1) and the list
		// views (4 and 5) do not read it.
		if(strInfoIndex.length() == 0 && (iAction == 2 || iAction == 3 || iAction == 0))
		{
			strErrMsg = "Reference to change information is missing.";
			return null;
		}
		// The index is pasted into the SQL below, so it must pass isNumeric first; for example
		// "12" passes while "12a" or "" fails.
		if((iAction == 2 || iAction == 3 || iAction == 0) && !isNumeric(strInfoIndex))
		{
			strErrMsg = "Reference to change information is invalid.";
			return null;
		}
	if(iAction == 0)//meaning delete
    {
		// Delete is soft: the row stays in the table with is_valid 0 and is_del 1, and the view
		// query below skips it through its is_del=0 and is_valid=1 filter.
		strSQLQuery = "update HR_SALARY_GRADE set is_valid = 0, is_del=1 where salary_index = "+strInfoIndex;
		// Delete and update pass the login log index, the table name and true, while add passes
		// nulls and false; a return below 1 is treated as failure.
		if(dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex,"HR_SALARY_GRADE", true) < 1) {
				strErrMsg = "Error in connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in SQLQuery",strErrorToLog,"HRSalaryGrade","operateOnSG(..)");
				System.out.println(strSQLQuery);
				return null;
			}
			// An empty Vector rather than null tells the caller the delete succeeded.
			return new Vector();
	}
	else if(iAction == 3 || iAction == 4 || iAction == 5)//view details and view all
	{
		// The join supplies the grade name from the preload table; rows whose sal_grade_index has
		// no match there are not returned.
		strSQLQuery =
					"select SALARY_INDEX,HR_PRELOAD_SAL_GRADE.grade_name,SAL_RANGE_FR, SAL_RANGE_TO,"+
					"DESCRIPTION,EFF_DATE_FR,EFF_DATE_TO,  HR_SALARY_GRADE.sal_grade_index "+
					"from HR_SALARY_GRADE  "+
					"join HR_PRELOAD_SAL_GRADE  "+
					"on (HR_PRELOAD_SAL_GRADE.sal_grade_index = HR_SALARY_GRADE.sal_grade_index)  "+
					"where HR_SALARY_GRADE.is_del=0 and HR_SALARY_GRADE.is_valid = 1 ";
		if(iAction == 3)
			strSQLQuery +=" and salary_index ="+strInfoIndex;
		else if(iAction == 4){
			// View 4 lists only open-ended grades with no end date, and view 5 lists only grades
			// that have one, so together they cover every valid row.
			strSQLQuery += " and eff_date_to is null ";
			// teaching_staff is optional here but is concatenated into the query, so it must be
			// absent, blank or numeric; "1" passes, "x" stops the call.
			if(!isNumericOrEmpty(req.getParameter("teaching_staff"))) {
				strErrMsg = "Invalid teaching staff reference.";
				return null;
			}
			strSQLQuery += WI.getStrValue(req.getParameter("teaching_staff"), " and teaching_staff=", "", "");
		}else if(iAction == 5){
			strSQLQuery += " and eff_date_to is not null ";
			if(!isNumericOrEmpty(req.getParameter("teaching_staff"))) {
				strErrMsg = "Invalid teaching staff reference.";
				return null;
			}
			strSQLQuery += WI.getStrValue(req.getParameter("teaching_staff"), " and teaching_staff=", "", "");		
		}

		// Rows are sorted by grade name, not by index, so callers cannot assume index order.
		strSQLQuery += " order by HR_PRELOAD_SAL_GRADE.grade_name" ;
		
		try
		{
			// Each result row becomes eight consecutive elements: salary index, grade name, range
			// from, range to, description, from date, to date and grade index; callers must step
			// through the Vector by 8.
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next())
			{
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				// Worked case: a stored range to of 0 gives a null fourth element, while 15000
				// gives the string from CommonUtil.formatFloat; 0 is also the value the add branch
				// stores when no upper bound is sent.
				if(rs.getFloat(4) == 0f) //for 0 salary range to, this should not be populated.
					vRetResult.addElement(null);
				else	
					vRetResult.addElement(CommonUtil.formatFloat(rs.getFloat(4), true));
				vRetResult.addElement(rs.getString(5));
				// Both effective dates are converted with ConversionTable.convertMMDDYYYY, so the
				// Vector holds display strings rather than Date objects.
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(6)));
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(7)));
				vRetResult.addElement(rs.getString(8));
			}
			rs.close();
		}
		catch(SQLException sqlE)
		{
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in SQLQuery",strErrorToLog,"HRSalaryGrade","operateOnSG(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		//return null if no records
		if(vRetResult.size() == 0)
		{
			// A details request (3) whose index matches no valid row also ends here with null, not
			// with an empty Vector.
			strErrMsg = "Salary grade not created.";
			return null;
		}
		return vRetResult;
	}
	else{//add and update information
			//extract parameter info here.
			String strSalGradeIndex = WI.fillTextValue("sal_grade_index");
			String strSalRangeFr = WI.fillTextValue("sal_range_fr");
			// A missing sal_range_to falls back to "0", the same value the view branch treats as
			// no upper bound.
			String strSalRangeTo = WI.getStrValue(req.getParameter("sal_range_to"),"0");
			String strDescription = WI.fillTextValue("description");
			String strEffDateFrom = WI.fillTextValue("eff_date_fr");
			String strEffDateTo = WI.fillTextValue("eff_date_to");
						
			// The presence checks run before the numeric checks, so a missing grade or staff
			// reference gets its own message.
			if(strSalGradeIndex.length() == 0) {
				strErrMsg = "Please create salary grade names first.";
				return null;
			}
			
			String strTeachingStaff = WI.fillTextValue("teaching_staff");
			if(strTeachingStaff.length()==0){
				strErrMsg = " Please set if salary grade is for teaching or non teaching staff";
				return null;
			}
			if(!isNumeric(strSalGradeIndex) || !isNumeric(strTeachingStaff)) {
				strErrMsg = "Invalid salary grade or staff reference.";
				return null;
			}
			
			// Trace: from 10000 and to 0 passes; to 12000 passes; to 8000 fails because it is not
			// above from and is not 0; to -5 fails; from 0 or a non-number fails because of the
			// throw or because parseFloat raises NumberFormatException, which the catch also
			// handles.
			try{
				float fTemp = Float.parseFloat(strSalRangeFr);
				if(fTemp <= 0)
					throw new Exception("Wrong salary range format.");
				
				float fTemp2 = Float.parseFloat(strSalRangeTo);
				if(fTemp2 < 0 || fTemp2 <= fTemp)
					if(fTemp2 != 0)//param can be 0
						throw new Exception("Wrong salary range format.");
			}catch(Exception e){
				strErrMsg = "Please enter a valid salary range.";
				return null;
			}

			// Only a non-empty eff_date_fr is converted; an empty one becomes null and is rejected
			// on the next check, so a start date is required.
			if(strEffDateFrom.length() > 0)
			{
				strEffDateFrom = ConversionTable.convertTOSQLDateFormat(strEffDateFrom);
			}
			else{
				strEffDateFrom = null;
			}
			
			if(strEffDateFrom == null || strEffDateFrom.length() == 0) {
				strErrMsg = "Please enter a valid Effective date from value.";
				return null;
			}
			// The end date is optional, but a value shorter than 8 characters is refused before
			// any comparison or conversion.
			if(strEffDateTo.length() > 0) {
				if(strEffDateTo.length() < 8){
					strErrMsg = " Invalid Effective date to value.";
					return null;
				}
				
				// The raw eff_date_fr parameter is read again because strEffDateFrom already holds
				// the converted SQL form; a compareDate result of 1 refuses the pair as out of
				// order.
				if(ConversionTable.compareDate(WI.fillTextValue("eff_date_fr"), strEffDateTo) == 1){
					strErrMsg = " Beginning effectivity date should be before ending date ";	
					return null;
				}				
				strEffDateTo = ConversionTable.convertTOSQLDateFormat(strEffDateTo);
				if(strEffDateTo == null || strEffDateTo.length() == 0) {
					strErrMsg = "Please enter a valid Effective date to value.";
					return null;
				}
			}
			else
				strEffDateTo = null;
			//check for duplicate
			strSQLQuery = "select count(*) from HR_SALARY_GRADE where is_valid = 1 and sal_grade_index = "+strSalGradeIndex + " and EFF_DATE_TO is null";
			// The duplicate check counts other valid rows for the same grade that have no end
			// date, whatever dates the new row carries; on update the row being edited is excluded
			// so it does not count against itself.
			if(iAction == 2)
				strSQLQuery +=" and salary_index <> "+strInfoIndex;

			try
			{
				rs = dbOP.executeQuery(strSQLQuery);
				// count(*) without grouping always yields exactly one row, so next() is called
				// without testing its result.
				rs.next();
				if(rs.getInt(1) > 0){
					strErrMsg = "Can't create duplicate entry.";
					rs.close();
					return null;
				}
				rs.close();
			}
			catch(SQLException sqlE)
			{
				strErrMsg = "Error in connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in SQLQuery",strErrorToLog,"HRSalaryGrade","operateOnSG(..)");
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			
			int iRowUpdated = 0;
			// Only add sets CREATE_DATE and ENCODED_BY, taking the encoder from the session user;
			// update leaves both unchanged.
			if(iAction == 1){//add information
				strSQLQuery =
					"insert into HR_SALARY_GRADE "+
					"(SAL_GRADE_INDEX,SAL_RANGE_FR,SAL_RANGE_TO,DESCRIPTION,EFF_DATE_FR,EFF_DATE_TO,CREATE_DATE,ENCODED_BY,TEACHING_STAFF) "+
					"values ("+strSalGradeIndex+","+strSalRangeFr+","+strSalRangeTo+","+
					WI.getInsertValueForDB(strDescription,true,null)+",'"+
					strEffDateFrom+"',"+
					WI.getInsertValueForDB(strEffDateTo,true,null)+",'"+
					WI.getTodaysDate()+"',"+strAuthID+", "+strTeachingStaff+")";						
					iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			}
			else{//update information
				strSQLQuery =
					"update HR_SALARY_GRADE set SAL_GRADE_INDEX= "+ strSalGradeIndex+
					",SAL_RANGE_FR="+strSalRangeFr+
					",SAL_RANGE_TO="+strSalRangeTo+
					",DESCRIPTION="+
					WI.getInsertValueForDB(strDescription,true,null)+
					",EFF_DATE_FR='"+
					strEffDateFrom+"'"+
					",EFF_DATE_TO="+
					WI.getInsertValueForDB(strEffDateTo,true,null)+
					", teaching_staff = "+strTeachingStaff+
					" where salary_index ="+strInfoIndex;
				// Update writes every editable column again, including a null EFF_DATE_TO when the
				// end date is blank, which reopens a grade that had one.
				iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex,"HR_SALARY_GRADE", true);
			}
			// Add and update share this failure check, so the logged query is whichever statement
			// was just built.
			if(iRowUpdated < 1) {
				strErrMsg = "Error in connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in SQLQuery",strErrorToLog,"HRSalaryGrade","operateOnSG(..)");
				System.out.println(strSQLQuery);
				return null;
			}
		}//end of add/update information.
		// Reached only by add and update; an empty Vector marks success.
		return new Vector();
	}


	/** method to operate on Benefit information
	* operations add, delete, update, view all, view details
	* For add/delete/update required parameters are

	* info_index
	* IS_BENEFIT
	* benefit_type_index
	* sub_type
	* converage
	* eligibility
	* eligibility_unit
	*/
	public Vector operateOnBenefit(DBOperation dbOP, HttpServletRequest req, int iAction) {
		// Delegates with bolAddlFields false, so views from this overload carry 18 elements per
		// row.
		return operateOnBenefit(dbOP, req, iAction, false);
	}
	
	/**
	 * bolAddlFields changes only the view branches: with it each row has 30 elements (18 columns,
	 * six more columns and six null placeholders) instead of 18, and callers must use the matching
	 * stride.
	 */
	public Vector operateOnBenefit(DBOperation dbOP, HttpServletRequest req, int iAction,
	boolean bolAddlFields) {
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);

	//	Get Login_log_index for enterprise audit trail.
		String strLoginLogIndex = (String)req.getSession(false).getAttribute("login_log_index");
		// IS_BENEFIT is required for every action, delete and views included, and it is checked
		// before the login check, so a missing value is reported even when the user is logged out.
		if(WI.fillTextValue("IS_BENEFIT").length() == 0){
			strErrMsg = "Benefit/Incentive reference is missing. Please reload the page and try again.";
			return null;
		}
		if(!isNumeric(WI.fillTextValue("IS_BENEFIT"))){
			strErrMsg = "Benefit/Incentive reference is invalid. Please reload the page and try again.";
			return null;
		}
		// This condition is appended only to the view query; the duplicate check, update and
		// delete do not filter by IS_BENEFIT.
		String strIsBenefitCon = " and IS_BENEFIT = "+WI.fillTextValue("IS_BENEFIT") ;
		
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		String strInfoIndex = WI.fillTextValue("info_index");
		// Same info_index rule as for salary grades: required and numeric for update, details and
		// delete.
		if(strInfoIndex.length() == 0 && (iAction == 2 || iAction == 3 || iAction == 0))
		{
			strErrMsg = "Refrence to change information is missing.";
			return null;
		}
		if((iAction == 2 || iAction == 3 || iAction == 0) && !isNumeric(strInfoIndex))
		{
			strErrMsg = "Reference to change information is invalid.";
			return null;
		}
		if(iAction == 0)//meaning delete
    	{
			// Delete is refused while a valid leave-per-semester row points at this benefit;
			// getResultOfAQuery returning non-null is treated as such a row existing, and
			// strSQLQuery is reused to hold that result.
			strSQLQuery = "select lv_per_sem_index from hr_info_leave_per_sem  where benefit_index = "+strInfoIndex+" and is_valid = 1";
			strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
			if(strSQLQuery != null)
			{
				strErrMsg = "Leave is already used in the per sem implementation. Delete not allowed anymore";
				return null;
			}
			//check if the leave is already availed
			strSQLQuery = "select avail_leave_index from hr_info_avail_leave  where benefit_index = "+strInfoIndex+" and is_valid = 1";
			// A second guard refuses the delete once a valid availed-leave row points at this
			// benefit, checked only after the per-semester guard passes.
			strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
			if(strSQLQuery != null)
			{
				strErrMsg = "Leave is already used. Delete not allowed anymore";
				return null;
			}
			
			// Unlike the salary grade delete, this soft delete also stamps last_mod_by and
			// last_mod_date with the session user and today's date.
			strSQLQuery = "update HR_BENEFIT_INCENTIVE set is_valid = 0, is_del = 1, "+
				" last_mod_by = "+strAuthID+",last_mod_date = '"+
				WI.getTodaysDate()+"' where BENEFIT_INDEX = "+strInfoIndex;
	
			if(dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex,"HR_BENEFIT_INCENTIVE", true) < 1) 
			{
				strErrMsg = "Error in connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in SQLQuery",strErrorToLog,"HRSalaryGrade","operateOnBenefit(..)");
				System.out.println(strSQLQuery);
				return null;
			}
			return new Vector();
		}
		else if(iAction == 3 || iAction == 4)//view details and view all
		{
			strSQLQuery =
					"select benefit_index, hr_preload_benefit_type.benefit_name, " +
					" hr_benefit_incentive.benefit_type_index, sub_type, benefit_nature, " +
					" coverage, coverage_unit, plan_desc, remarks, eligibility, " +
					" eligibility_unit, is_taxable, auto_apply, applicable_dur, " +
					" is_added_pr, tot_premium, employer_share, employee_share, " +
					" hr_benefit_incentive.interval, hr_benefit_incentive.increment, " +
					" max_value, benefit_code, for_gender, is_withpay " +
					" from hr_benefit_incentive " +
					" join hr_preload_benefit_type on (hr_preload_benefit_type.benefit_type_index = hr_benefit_incentive.benefit_type_index) " +
					" where hr_benefit_incentive.is_del=0 and hr_benefit_incentive.is_valid = 1 "+
					strIsBenefitCon;
			// Details (3) narrows to one index, but the IS_BENEFIT filter still applies, so an
			// index of the other kind returns no row and null.
			if(iAction == 3)
				strSQLQuery +=" and BENEFIT_INDEX ="+strInfoIndex;
			strSQLQuery += " order by BENEFIT_NAME, SUB_TYPE" ;

			try
			{
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next())
				{
					// The first 18 columns are always copied in select order, from benefit index
					// through employee share, as strings.
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(rs.getString(4));
					vRetResult.addElement(rs.getString(5));
					vRetResult.addElement(rs.getString(6));

					vRetResult.addElement(rs.getString(7));
					vRetResult.addElement(rs.getString(8));
					vRetResult.addElement(rs.getString(9));
					vRetResult.addElement(rs.getString(10));
					vRetResult.addElement(rs.getString(11));
					vRetResult.addElement(rs.getString(12));
					vRetResult.addElement(rs.getString(13));
					vRetResult.addElement(rs.getString(14));
					vRetResult.addElement(rs.getString(15));
					vRetResult.addElement(rs.getString(16));
					vRetResult.addElement(rs.getString(17));
					vRetResult.addElement(rs.getString(18));
					
					// The six null placeholders keep the row at 30 elements so callers' offsets
					// stay fixed.
					if(bolAddlFields) {
						vRetResult.addElement(rs.getString(19)); //interval
						vRetResult.addElement(rs.getString(20)); //increment
						vRetResult.addElement(rs.getString(21)); //max value
						vRetResult.addElement(rs.getString(22)); //benefit code
						vRetResult.addElement(rs.getString(23)); //for gender
						vRetResult.addElement(rs.getString(24)); //is_withpay
						vRetResult.addElement(null);//reserved fields
						vRetResult.addElement(null);
						vRetResult.addElement(null);
						vRetResult.addElement(null);
						vRetResult.addElement(null);
						vRetResult.addElement(null);
					}
				}
				rs.close();
			}
			catch(SQLException sqlE)
			{
				strErrMsg = "Error in connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in SQLQuery",strErrorToLog,"HRSalaryGrade","operateOnBenefit(..)");
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			//return null if no records
			if(vRetResult.size() == 0)
			{
				// An empty result, including a details request for an index that matches nothing,
				// returns null with this message.
				strErrMsg = "Benefit/Incentive information not created.";
				return null;
			}
			return vRetResult;
		}

		else{//add and update information
			//extract parameter info here.
			String strBenefitTypeIndex = WI.fillTextValue("benefit_type_index");
			String strSubType = WI.fillTextValue("sub_type");

			String strCoverage = WI.fillTextValue("converage");
			String strEligibility = WI.fillTextValue("eligibility");
			String strInterval = WI.fillTextValue("interval");
			String strIncrement = WI.fillTextValue("increment");
			String strMaxValue = WI.fillTextValue("max_value");
			String strBenefitCode = WI.fillTextValue("benefit_code");
			// An empty for_gender goes through WI.getStrValue with a null default and is later
			// concatenated into the SQL as it comes back.
			String strForGender = WI.getStrValue(WI.fillTextValue("for_gender"),null);
			
			// interval makes increment and max_value mandatory: interval 1 with increment 100 but
			// no max_value fails, while all three empty passes.
			if(strInterval.length() > 0 && (strIncrement.length() ==0 || strMaxValue.length() == 0)) {
				strErrMsg = "Yearly increment and max value are required.";
				return null;
			}
			
			// The benefit code is converted into its SQL literal here once; update uses this value
			// directly, and insert passes it through WI.getStrValue again.
			strBenefitCode = WI.getInsertValueForDB(strBenefitCode, true,  null);

			boolean bolSSSPBPH = false; //sub type is SSS, Pag-ibig or Philhealth
			int iIndexOf = 0;
			// Sub types are matched case-insensitively and rewritten in a fixed spelling, so "sss"
			// is stored as "SSS" and the duplicate check sees the same text.
			if(strSubType.compareToIgnoreCase("sss") ==0) {
				strSubType = "SSS";
				bolSSSPBPH = true;
			}else if(strSubType.compareToIgnoreCase("pag-ibig") == 0)
			{
				strSubType = "Pag-ibig";
				bolSSSPBPH = true;
			}else if(strSubType.compareToIgnoreCase("philhealth") == 0)
			{
				strSubType = "Philhealth";
				bolSSSPBPH = true;
			}
			// The flag from the block above refuses these three sub types when IS_BENEFIT is "1".
			if(bolSSSPBPH && WI.fillTextValue("IS_BENEFIT").compareTo("1") == 0)
			{
				strErrMsg = "Illegal operation. SSS, Pag-ibig and Philhealth falls under benefit type.";
				return null;
			}
			
			
			// These checks run after normalization, so an empty sub type reaches the second
			// message only if it matched none of the three names.
			if(strBenefitTypeIndex.length() == 0) {
				strErrMsg = "Please create benefit type first.";
				return null;
			}
			if(strSubType.length() == 0) {
				strErrMsg = "Benefit sub type can't be empty.";
				return null;
			}
			
			String strGovLeaveType = WI.fillTextValue("gov_leave_type");
			// A missing gov_leave_type becomes "0", which triggers neither keyword check below.
			strGovLeaveType = WI.getStrValue(strGovLeaveType,"0");
						
			// The value stored in is_withpay is read from the is_without_pay parameter and falls
			// back to "1" when that is empty.
			String strIsWithPay = WI.getStrValue(WI.fillTextValue("is_without_pay"), "1");
			// Worked case: gov_leave_type 1 with sub type "Sick Leave" is refused because the
			// lowercased text contains "sick"; gov_leave_type 2 with "Vacation" is refused
			// likewise.
			if(strGovLeaveType.equals("1")){
				if(strSubType.toLowerCase().indexOf("sick") != -1 ||
					strSubType.toLowerCase().indexOf("maternity") != -1){
					strErrMsg = "Sick leave and maternity should fall under sick leave";
					return null;
				}
			}else if(strGovLeaveType.equals("2")){
				if(strSubType.toLowerCase().indexOf("vacation") != -1){
					strErrMsg = "Vacation leave should fall under vacation leave";
					return null;
				}
			}
						
			
			// Both values start at 0 so the catch block can tell which parse failed: eligibility
			// is parsed first, and coverage is parsed only after eligibility is above 0.
			float fTemp = 0f, fTemp2 = 0f;
			try{
				 fTemp2 = Float.parseFloat(strEligibility);
					// An eligibility of 0 or below returns directly from the try, so the catch
					// handles only parse failures and a negative coverage.
					if(fTemp2 <= 0) {
						strErrMsg = "Wrong eligibility format.";
						return null;
					}
				fTemp = Float.parseFloat(strCoverage);
				if(fTemp < 0)
					throw new Exception("Wrong coverage format.");
			}catch(Exception e){
				// Trace: eligibility "abc" leaves fTemp2 at 0 and returns the eligibility message;
				// eligibility 2 with coverage "" leaves fTemp at 0 and sets the coverage message;
				// coverage -1 sets fTemp to -1 and the same message.
				if(fTemp2 <= 0) {
					strErrMsg = "Please enter a valid eligibility value.";
					return null;
				}if(fTemp <= 0) 
					strErrMsg = "Please enter a valid coverage unit value.";
				
				// Every sub type except the three normalized ones returns here with the coverage
				// message; those three continue with the message cleared.
				if(!bolSSSPBPH)//SSS, Philhealth and PBH need not to have coverage.
					return null;					
				strErrMsg = null;
				// For those three sub types, an empty coverage is stored as "0", and any other
				// value must still pass isNumeric to go on.
				if(strCoverage.length() ==0){
					strCoverage = "0";
				}
				else if(!isNumeric(strCoverage)) {
					strErrMsg = "Please enter a valid coverage unit value.";
					return null;
				}
			}

			// These ten parameters are concatenated into the insert and update as typed, so each
			// must be blank or numeric first; for example "abc" in tot_premium stops the call
			// naming that field.
			String[] astrNumericFields = {"benefit_nature", "coverage_unit", "eligibility_unit", "is_taxable",
				"auto_apply", "applicable_dur", "is_added_pr", "tot_premium", "employer_share", "employee_share"};
			for(int i = 0; i < astrNumericFields.length; ++i) {
				if(!isNumericOrEmpty(WI.fillTextValue(astrNumericFields[i]))) {
					strErrMsg = "Invalid value for "+astrNumericFields[i]+".";
					return null;
				}
			}
			// The benefit type index must be a number, while the optional fields may be blank; the
			// checks rely on isNumericOrEmpty accepting null as well as blank text.
			if(!isNumeric(strBenefitTypeIndex) || !isNumericOrEmpty(strInterval) || 
				!isNumericOrEmpty(strIncrement) || !isNumericOrEmpty(strMaxValue) || 
				!isNumericOrEmpty(strForGender) || !isNumericOrEmpty(strGovLeaveType) || 
				!isNumericOrEmpty(strIsWithPay)) {
				strErrMsg = "Invalid benefit information.";
				return null;
			}

			//check for duplicate
			strSQLQuery = "select count(*) from HR_BENEFIT_INCENTIVE where BENEFIT_TYPE_INDEX= "+
				strBenefitTypeIndex+" and SUB_TYPE='"+ConversionTable.replaceString(strSubType,"'","''")+"' and is_valid = 1 and is_del = 0";
			
			// The duplicate check looks for a valid, non-deleted row with the same type and sub
			// type, with single quotes doubled; on update the row itself is excluded.
			if(iAction == 2)
				strSQLQuery +=" and BENEFIT_INDEX <> "+strInfoIndex;
			try
			{
				rs = dbOP.executeQuery(strSQLQuery);
				// count(*) always returns one row, so next() is not tested.
				rs.next();
				if(rs.getInt(1) > 0){
					strErrMsg = "Can't create duplicate entry.";
					rs.close();
					return null;
				}
				rs.close();

			}
			catch(SQLException sqlE)
			{
				strErrMsg = "Error in connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in SQLQuery",strErrorToLog,"HRSalaryGrade","operateOnBenefit(..)");
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}

			int iRowUpdated = 0;
			if(iAction == 1) {//add information
				// The insert stores IS_BENEFIT as is_benefit and uses the fallbacks given to
				// WI.getStrValue for blank fields: 2 for benefit_nature, 1 for is_taxable, 0 for
				// auto_apply, 5 for applicable_dur and 1 for is_added_pr.
				strSQLQuery =
					"insert into hr_benefit_incentive (benefit_type_index, sub_type, benefit_nature, "+
					" coverage, coverage_unit, plan_desc, remarks, eligibility, eligibility_unit, "+
					" create_date, encoded_by, is_benefit, is_taxable, auto_apply, applicable_dur, "+
					" is_added_pr, tot_premium, employer_share, employee_share, "+
					" interval, increment, "+
					" max_value, benefit_code, for_gender, gov_leave_type, is_withpay) "+
					" values ("+
					strBenefitTypeIndex+", '"+ConversionTable.replaceString(strSubType,"'","''")+"',"+
					WI.getStrValue(WI.fillTextValue("benefit_nature"),"2") +", "+
					WI.getStrValue(strCoverage, null)+", "+
					WI.fillTextValue("coverage_unit")+", "+
					WI.getInsertValueForDB(WI.fillTextValue("plan_desc"), true, null)+", "+
					WI.getInsertValueForDB(WI.fillTextValue("remarks"), true, null)+", "+
					strEligibility+", "+
					WI.fillTextValue("eligibility_unit")+", '"+
					WI.getTodaysDate()+"', "+
					strAuthID+", "+
					WI.fillTextValue("IS_BENEFIT")+", "+
					WI.getStrValue(WI.fillTextValue("is_taxable"), "1")+", "+
					WI.getStrValue(WI.fillTextValue("auto_apply"), "0")+", "+
					WI.getStrValue(WI.fillTextValue("applicable_dur"), "5")+", "+
					WI.getStrValue(WI.fillTextValue("is_added_pr"), "1")+", "+
					WI.getStrValue(WI.fillTextValue("tot_premium"), null)+", "+
					WI.getStrValue(WI.fillTextValue("employer_share"), null)+", "+
					WI.getStrValue(WI.fillTextValue("employee_share"), null)+", "+
					WI.getStrValue(strInterval, null)+", "+
					WI.getStrValue(strIncrement, null)+", "+
					WI.getStrValue(strMaxValue, null)+", "+
					WI.getStrValue(strBenefitCode, null)+", "+
					strForGender+", "+
					strGovLeaveType+", "+
					strIsWithPay
					+")";		

					iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			}
			else{//update information
				// Update rewrites every column except is_benefit and create_date, and stamps
				// last_mod_by and last_mod_date instead of the create fields.
				strSQLQuery =
					"update HR_BENEFIT_INCENTIVE set BENEFIT_TYPE_INDEX = "+strBenefitTypeIndex+","+
					" SUB_TYPE = '"+ConversionTable.replaceString(strSubType,"'","''")+"', BENEFIT_NATURE = "+
					WI.getStrValue(WI.fillTextValue("benefit_nature"),"2")+", COVERAGE = "+
					strCoverage+", COVERAGE_UNIT = "+WI.fillTextValue("coverage_unit")+", PLAN_DESC = "+
					WI.getInsertValueForDB(WI.fillTextValue("plan_desc"), true, null)+", REMARKS = "+
					WI.getInsertValueForDB(WI.fillTextValue("remarks"), true, null)+", ELIGIBILITY = "+strEligibility+", eligibility_unit = "+
					WI.fillTextValue("eligibility_unit")+", last_mod_by = "+
					strAuthID+", last_mod_date = '"+WI.getTodaysDate()+"', IS_TAXABLE = "+
					WI.getStrValue(WI.fillTextValue("is_taxable"), "1")+
					", AUTO_APPLY = "+WI.getStrValue(WI.fillTextValue("auto_apply"), "0")+
					", APPLICABLE_DUR = "+WI.getStrValue(WI.fillTextValue("applicable_dur"), "5")+
					", IS_ADDED_PR = "+WI.getStrValue(WI.fillTextValue("is_added_pr"), "1")+
					", TOT_PREMIUM = "+WI.getStrValue(WI.fillTextValue("tot_premium"), null)+
					", EMPLOYER_SHARE = "+WI.getStrValue(WI.fillTextValue("employer_share"), null)+
					", EMPLOYEE_SHARE = "+WI.getStrValue(WI.fillTextValue("employee_share"), null)+
					", hr_benefit_incentive.interval = "+WI.getStrValue(strInterval, null)+
					", hr_benefit_incentive.increment = "+WI.getStrValue(strIncrement, null)+
					", max_value = "+WI.getStrValue(strMaxValue, null)+
					", benefit_code = "+strBenefitCode+
					", for_gender = "+strForGender+
					", gov_leave_type = "+strGovLeaveType+
					", is_withpay = "+strIsWithPay+
					" where BENEFIT_INDEX = "+strInfoIndex;

				// Update passes the audit arguments while the insert above passes nulls and false,
				// as in operateOnSG.
				iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex,"HR_BENEFIT_INCENTIVE", true);
			}
			// A return below 1 from either statement is logged with the query text and ends the
			// call with null.
			if(iRowUpdated < 1) {
				strErrMsg = "Error in connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in SQLQuery",strErrorToLog,"HRSalaryGrade","operateOnBenefit(..)");
				System.out.println(strSQLQuery);
				return null;
			}
		}//end of add/update information.
		// Reached only after a successful add or update.
		return new Vector();
	}//end of method.


	/** method to operate on Benefit and Incentive information
	* operations add, delete, update, view all, view details
	* For add/delete/update required parameters are

	* info_index
	* benefit_name - Benefit/Incentive name
	* is_incentive - Reference to identify incentive or benefit
	*/
	public Vector operateOnBenIncType(DBOperation dbOP, HttpServletRequest req, int iAction) {
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);

	//	Get Login_log_index for enterprise audit trail.
		String strLoginLogIndex = (String)req.getSession(false).getAttribute("login_log_index");
		// is_incentive is read before the login check and may be blank, since isNumericOrEmpty
		// accepts that below.
		String strIsIncentive = WI.fillTextValue("is_incentive");
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		String strInfoIndex = WI.fillTextValue("info_index");
		if(strInfoIndex.length() == 0 && (iAction == 2 || iAction == 3 || iAction == 0))
		{
			strErrMsg = "Reference to change information is missing.";
			return null;
		}
		if((iAction == 2 || iAction == 3 || iAction == 0) && !isNumeric(strInfoIndex))
		{
			strErrMsg = "Reference to change information is invalid.";
			return null;
		}
		// is_incentive is concatenated into the view and insert statements, so it must be blank or
		// numeric.
		if(!isNumericOrEmpty(strIsIncentive))
		{
			strErrMsg = "Benefit/Incentive reference is invalid.";
			return null;
		}
		if(iAction == 0)//meaning delete
		{
			// Delete is refused in every case, whatever index is given, so type names can only be
			// added or renamed.
			strErrMsg = "Not allowed to remove.";
			return null;
		}
		else if(iAction == 3 || iAction == 4)//view details and view all
		{
		// This view has no is_del or is_valid filter and returns two elements per row, the type
		// index and the name, ordered by name.
		strSQLQuery = "select BENEFIT_TYPE_INDEX,BENEFIT_NAME from HR_PRELOAD_BENEFIT_TYPE where is_incentive="+strIsIncentive;
		if(iAction == 3)
			strSQLQuery +=" and BENEFIT_TYPE_INDEX ="+strInfoIndex;
		strSQLQuery += " order by BENEFIT_NAME" ;
		
		try
		{
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next())
			{
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
			}
			rs.close();
		}
		catch(SQLException sqlE)
		{
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in SQLQuery",strErrorToLog,"HRSalaryGrade","operateOnBenIncType(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		//return null if no records
		if(vRetResult.size() == 0)
		{
			strErrMsg = "Information not created.";
			return null;
		}
		return vRetResult;
	}
	else{//add and update information
			//extract parameter info here.
			String strBenefitName = WI.fillTextValue("benefit_name");
			// Add and update both require a name; only single quotes are doubled before it goes
			// into the SQL.
			if(strBenefitName.length() == 0) {
				strErrMsg = "Name can't be empty.";
				return null;
			}

			//check for duplicate
			strSQLQuery = "select count(*) from HR_PRELOAD_BENEFIT_TYPE where BENEFIT_NAME= '"+
				ConversionTable.replaceString(strBenefitName,"'","''")+"'";
			// Names must be unique across the whole table, whatever their is_incentive value, so
			// one name cannot serve as both a benefit and an incentive; the row being renamed is
			// excluded.
			if(iAction == 2)
				strSQLQuery +=" and BENEFIT_TYPE_INDEX <> "+strInfoIndex;
			try
			{
				rs = dbOP.executeQuery(strSQLQuery);
				rs.next();
				if(rs.getInt(1) > 0){
					strErrMsg = "Can't create duplicate entry.";
					rs.close();
					return null;
				}
				rs.close();

			}
			catch(SQLException sqlE)
			{
				strErrMsg = "Error in connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in SQLQuery",strErrorToLog,"HRSalaryGrade","operateOnBenIncType(..)");
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}

			int iRowUpdated = 0;
			if(iAction == 1) {//add information
				strSQLQuery =
					"insert into HR_PRELOAD_BENEFIT_TYPE "+
					"(BENEFIT_NAME,IS_INCENTIVE) "+
					"values ('"+ConversionTable.replaceString(strBenefitName,"'","''")+"',"+strIsIncentive+")";
					// Add stores is_incentive as sent; update below changes only the name, so a
					// type never changes kind once created.
					iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			}
			else{//update information
				strSQLQuery =
					"update HR_PRELOAD_BENEFIT_TYPE set BENEFIT_NAME= '"+
					ConversionTable.replaceString(strBenefitName,"'","''")+"'"+
					" where BENEFIT_TYPE_INDEX ="+strInfoIndex;
				iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex,"HR_PRELOAD_BENEFIT_TYPE", true);
			}
			// The same failure path handles add and rename, logging whichever statement was built.
			if(iRowUpdated < 1) {
				strErrMsg = "Error in connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in SQLQuery",strErrorToLog,"HRSalaryGrade","operateOnBenIncType(..)");
				System.out.println(strSQLQuery);
				return null;
			}
		}//end of add/update information.
		// An empty Vector marks a successful add or rename.
		return new Vector();
	}

	private boolean isNumeric(String strVal) {
		// After trimming, accepts an optional minus sign with digits and an optional fraction, or
		// a leading point: "12", "-3.5", "5." and ".5" pass, while "", "1e3", "+4" and null fail.
		return strVal != null && strVal.trim().matches("-?(\\d+(\\.\\d*)?|\\.\\d+)");
	}

	private boolean isNumericOrEmpty(String strVal) {
		// Null or blank counts as valid here, so the callers use it for optional fields and
		// isNumeric for required ones.
		return strVal == null || strVal.trim().length() == 0 || isNumeric(strVal);
	}



}
