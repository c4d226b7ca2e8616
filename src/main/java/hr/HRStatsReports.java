/*
 * Builds HR statistical reports and employee listings for a web request. Each public method reads
 * its filters from the request held by the inherited ConstructSearch, wrapped in a WebInterface.
 * It turns them into SQL fragments with constructCondition and constructSortByCondition and runs
 * the queries through the DBOperation it is given. Many methods first fill a uniquely named
 * scratch table from CreateTable with the user indexes that pass the filters. They then run detail
 * queries joined to that table, merge the detail rows into a flat Vector by locating each
 * employee's user index, and drop the table before returning. Results are flat Vectors of
 * fixed-width records, sometimes with header data inserted at position 0. A null result means
 * failure, with the reason left in strErrMsg for getErrMsg; paged listings also share the public
 * defSearchSize field and set the inherited iSearchResult count.
 */
package hr;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.servlet.http.HttpServletRequest;
import utility.CommonUtil;
import utility.ConstructSearch;
import utility.ConversionTable;
import utility.CreateTable;
import utility.DBOperation;
import utility.ErrorLog;
import utility.WebInterface;



/**
 * Inherits req, iSearchResult, constructCondition, constructSortByCondition and the executeQuery
 * overloads that take a page number and a page size from ConstructSearch. Every report reads its
 * filters through super.req, so the constructor must receive the live request before any report
 * method runs.
 */
public class HRStatsReports extends  ConstructSearch
{
	/**
	 * Message of the most recent failure. Methods set it just before returning null, and no method
	 * clears it on success, so it is only meaningful right after a null result.
	 */
	private String strErrMsg;
	/**
	 * Page size handed to the inherited executeQuery; it starts at 15. Most listings set it to 0
	 * when print_page is 1 or show_all is set, and searchHREduc and hrDemographicRank always do.
	 * Nothing sets it back, so a later call on the same object keeps the 0.
	 */
	public int defSearchSize = 15;
	/**
	 * Keeps the request in the inherited req field. Every filter, the page number and the session
	 * attributes (school_code, userIndex) are read from it later, so an instance reports on the
	 * request it was built with.
	 */
	public HRStatsReports(HttpServletRequest req)
	{
		super.req = req;
	}

	/**
	 * Returns the text stored by the last failing method; it is null if no method has failed on
	 * this object yet.
	 */
	public String getErrMsg()
	{
		return this.strErrMsg;
	}

	/**
	 * Passes a sort field or direction only when it consists of letters, digits, underscores and
	 * dots, for example "user_table.lname" or "desc". Any other text, and null, becomes the empty
	 * string. Only searchHREduc filters its user-chosen sort values this way.
	 */
	private String toSortToken(String strValue)
	{
		// The pattern allows zero characters, so an empty request value passes through unchanged
		// as the empty string.
		if (strValue == null || !strValue.matches("[A-Za-z0-9_.]*"))
			return "";
		return strValue;
	}


	///////////Employee Qualification search




	public Vector searchHREduc(DBOperation dbOP)
	{
		// Lists education-history rows of employees who pass the filters, regrouped so that all
		// rows of one employee sit next to each other. Each output record holds the 20 values that
		// follow the user index in a fetched row. The method counts the matches first and returns
		// null with "No result found." when the count is 0. On an SQL failure it logs the query
		// and returns null.
		Vector vRetResult = new Vector();
		Vector vTempResult = new Vector();
		WebInterface WI = new WebInterface(super.req);
		// Page number requested by the form; when it is missing it becomes "0", and the check
		// below turns that into page 1.
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"),"0");
		boolean bolFirstTime = false;
		String strSQLQuery = null;
		String strCon = null;
		// This listing always passes page size 0 to executeQuery, regardless of print_page or
		// show_all. Because the field is shared, later calls on this object also start from 0.
		defSearchSize=0;


		// Page "0" marks the first click of Search; the queries never see it, since page 1 is
		// substituted.
		if(strJumpTo.compareTo("0") == 0){
			bolFirstTime = true;
			strJumpTo = "1";
		}


		// These four arrays line up by position: the field name, the request value and the
		// operator at index i form one condition, and abolIsString[i] flags whether
		// constructCondition gets the value as a string. All four must keep 14 entries in the same
		// order.
		String[] astrFieldName = {"user_table.id_number","HR_INFO_EDU_HIST.EDU_TYPE_INDEX","HR_INFO_EDU_HIST.sch_index",
			"DEGREE_EARNED","UNITS_COMPLETED","grad_month","grad_day","grad_year","user_status.status_index",
			"hr_employment_type.emp_type_index","college.c_index","department.d_index","major_name","minor_name"};

    	String[] astrFieldValue = {WI.fillTextValue("emp_id"),WI.fillTextValue("edu_type_index"),
			WI.fillTextValue("sch_index"),WI.fillTextValue("degree"),WI.fillTextValue("units"),
			WI.fillTextValue("grad_month"),WI.fillTextValue("grad_day"),WI.fillTextValue("grad_year"),
			WI.fillTextValue("status_index"),WI.fillTextValue("emp_type_index"),WI.fillTextValue("c_index"),
			WI.fillTextValue("d_index"),WI.fillTextValue("major_name"),WI.fillTextValue("minor_name")
		};

		// Employee id, degree, units, major and minor take their operator from the matching *_con
		// request field; every other position compares with "=".
		String[] astrCon = {WI.fillTextValue("emp_id_con"),"=","=",WI.fillTextValue("degree_con"),WI.fillTextValue("units_con"),
			"=","=","=","=","=","=","=",WI.fillTextValue("major_con"),WI.fillTextValue("minor_con")
		};

    	// The first three sort keys are fixed: college name, department name, then position order.
    	// The four user-chosen keys and their directions are filtered by toSortToken, so a value
    	// containing other characters turns into an empty entry.
    	String[] astrSortByFieldName = {"c_name","d_name","position_order",toSortToken(WI.fillTextValue("sort_by1")),toSortToken(WI.fillTextValue("sort_by2")),
			toSortToken(WI.fillTextValue("sort_by3")),toSortToken(WI.fillTextValue("sort_by4"))};

		String[] astrAscDesc={"asc","asc","asc",toSortToken(WI.fillTextValue("sort_by1_con")),toSortToken(WI.fillTextValue("sort_by2_con")),toSortToken(WI.fillTextValue("sort_by3_con")),toSortToken(WI.fillTextValue("sort_by4_con"))};

    	// True only at the id, degree, major and minor positions (0, 3, 12 and 13), matching the
    	// text columns among the 14 fields.
    	boolean [] abolIsString = {true,false,false,true,false,false,false,false,false,false,false,false,true,true};


    		// Every extra condition below is appended to this fragment, and the count query and
    		// the listing query both embed the same strCon. The count and the page therefore apply
    		// identical filters.
    		strCon = super.constructCondition(astrFieldName,astrFieldValue,astrCon, abolIsString);



			// remove_basic = 1 drops education types whose names start with elem, prim, second or
			// high, leaving the higher levels.
			if (WI.fillTextValue("remove_basic").equals("1"))
				strCon += " and EDU_NAME not like 'elem%' and edu_name not like 'prim%'  "+
						" and edu_name not like 'second%' and edu_name not like 'high%' ";

			// emp_category 0 keeps staff with teaching_staff 0 or 2, and 1 keeps teaching_staff 1.
			// Any other value, including an empty one, adds no category filter.
			if (WI.fillTextValue("emp_category").equals("0"))
				strCon += " and (info_faculty_basic.teaching_staff = 0 "+
						" or info_faculty_basic.teaching_staff = 2 )";
			else if (WI.fillTextValue("emp_category").equals("1"))
				strCon += " and info_faculty_basic.teaching_staff = 1 ";

			// Prefix match on the department name. Single quotes in the typed text are doubled
			// before it is placed inside the quoted SQL literal.
			if (WI.fillTextValue("dept_filter").length() > 0)
				strCon += " and department.d_name like '"+WI.fillTextValue("dept_filter").replace("'", "''")+"%' ";

		// Counts the matching education rows with the same joins and conditions as the listing
		// below. Users with auth_type_index 4 or 6 are excluded, as are accounts whose EXPIRE_DATE
		// is today or earlier, and only valid, undeleted education rows count. Both queries must
		// change together, or the total shown will not match the pages.
		strSQLQuery  = " select count(user_table.user_index) " +
				" from user_table  "+
				" join info_faculty_basic on (user_table.user_index = info_faculty_basic.user_index)"+
				" join user_status on (user_table.CURRENT_STATUS = user_status.status_index)"+
				" join hr_employment_type on (hr_employment_type.emp_type_index = info_faculty_basic.emp_type_index)"+
				" left join college on (info_faculty_basic.c_index = college.c_index)"+
				" left join department on (info_faculty_basic.d_index = department.d_index)"+
				" join HR_INFO_EDU_HIST  on (user_table.user_index= hr_info_edu_hist.user_index)"+
				" join hr_preload_school on (hr_info_edu_hist.sch_index = hr_preload_school.sch_index)"+
				" join hr_preload_edu_type  on (hr_info_edu_hist.edu_type_index = hr_preload_edu_type.edu_type_index)"+
				" where (auth_type_index is null or (auth_type_index<> 4 and auth_type_index <> 6 ))"+
				" and (user_table.EXPIRE_DATE is null or user_table.EXPIRE_DATE >'"+WI.getTodaysDate()+"')"+
				strCon +
				" and hr_info_edu_hist.is_valid = 1 and hr_info_edu_hist.is_del = 0 ";

		try
		{
			// A COUNT query returns exactly one row, which next() positions on before getInt(1)
			// reads it.
			ResultSet rs = dbOP.executeQuery(strSQLQuery);
			rs.next();
			// The inherited iSearchResult is how the page learns the total number of matches for
			// its paging links.
			iSearchResult = rs.getInt(1);
			rs.close();
			if(iSearchResult == 0)
			{
				this.strErrMsg = "No result found.";
				return null;
			}

			// The trailing numbers note column positions. user_index must stay in column 0,
			// because the regrouping below identifies each row's employee through that column.
			strSQLQuery = " select user_table.user_index," +   // 0
				       "order_no, "+  //1
	    		       "edu_name, "+ //2
				       "id_number, "+ //3
				       "fname, "+ //4
				       "mname,   "+ //5
				       "lname, "+ //6
	    		       "sch_code,  "+ //7
				       "DEGREE_EARNED, "+ //8
				       "units_completed, "+ //9
				       "grad_month,"+ //10
				       "grad_day, "+ //11
				       "grad_year,  "+ //12
				       "c_name, "+ //13
				       "d_name,  "+
				       "status," +
				       "emp_type_name," + // 16
				       "major_name,c_code, d_code, sch_name, POSITION_ORDER "+  // 17 - 21

				" from user_table  "+
				" join info_faculty_basic on (user_table.user_index = info_faculty_basic.user_index)"+
				" join user_status on (user_table.CURRENT_STATUS = user_status.status_index)"+
				" join hr_employment_type on (hr_employment_type.emp_type_index = info_faculty_basic.emp_type_index)"+
				" left join college on (info_faculty_basic.c_index = college.c_index)"+
				" left join department on (info_faculty_basic.d_index = department.d_index)"+
				" join HR_INFO_EDU_HIST  on (user_table.user_index= hr_info_edu_hist.user_index)"+
				" join hr_preload_school on (hr_info_edu_hist.sch_index = hr_preload_school.sch_index)"+
				" join hr_preload_edu_type  on (hr_info_edu_hist.edu_type_index = hr_preload_edu_type.edu_type_index)"+
				" where (auth_type_index is null or (auth_type_index<> 4 and auth_type_index <> 6 ))"+
				" and (user_table.EXPIRE_DATE is null or user_table.EXPIRE_DATE >'"+WI.getTodaysDate()+"')"+
				strCon +
				" and hr_info_edu_hist.is_valid = 1 and hr_info_edu_hist.is_del = 0 "+
				super.constructSortByCondition(astrSortByFieldName,astrAscDesc);
			// Fetches the requested page as a flat Vector with 21 values per row, starting with
			// the user index.
			vTempResult = this.executeQuery(strSQLQuery, 21, dbOP, strJumpTo,defSearchSize);

			Vector vUserIndexes = new Vector();
			// Runs the same query again keeping only the first column, so element k of
			// vUserIndexes is the user index of row k of vTempResult. The regrouping relies on
			// both calls returning their rows in the same order.
			vUserIndexes = this.executeQuery(strSQLQuery, 1, dbOP, strJumpTo,defSearchSize);
			// The employee currently being collected. iIndexUID is that employee's position in
			// vUserIndexes, and iIndexRetResult is the matching offset in vTempResult (iIndexUID *
			// 21).
			String strCurrentUIndex = null;
			int iIndexUID = -1;
			int iIndexRetResult = -1;
			int iCount = 0;

			// Regroups by employee. The loop takes the first remaining row, moves its 20 non-index
			// values to vRetResult and deletes the row, then continues with the next row of the
			// same user. When that user has no rows left, the offset turns negative and the next
			// pass starts a new employee at the first remaining row. Example: rows for users A, B,
			// A come out as A, A, B.
			while(vTempResult.size() > 0){
				// A negative offset means the previous employee is finished, so the first
				// remaining row starts the next group.
				if(iIndexRetResult < 0){
					//get first one.
					iIndexUID = 0;
					iIndexRetResult = 0;
					strCurrentUIndex = (String)vUserIndexes.elementAt(0);
				}
				// Each removal shifts the next value into position iIndexRetResult+1, so reading
				// and removing that same position 20 times moves values 1 to 20 of the row in
				// their original order.
				for(iCount = 20;iCount > 0; --iCount){
					vRetResult.addElement(vTempResult.elementAt(iIndexRetResult+1));
					vTempResult.removeElementAt(iIndexRetResult+1);
				}

				//remove user index / first index.
				vUserIndexes.removeElementAt(iIndexUID);
				vTempResult.removeElementAt(iIndexRetResult);
				// The search resumes at the position just emptied; earlier rows belong to other
				// users. When that position is past the end, the whole-list search finds nothing
				// for a finished user and returns -1.
				if(iIndexUID < vUserIndexes.size()){
					iIndexUID = vUserIndexes.indexOf(strCurrentUIndex,iIndexUID);
				}else{
					iIndexUID = vUserIndexes.indexOf(strCurrentUIndex);
				}
				// With iIndexUID = -1 this gives -21, and that negative value makes the next pass
				// pick a new employee.
				iIndexRetResult = iIndexUID * 21;
			}//end of while loop.

			return vRetResult;

		}catch (SQLException sqlE) {
			// Every SQL failure in this method ends here with a generic message, while the logged
			// text carries the failing query.
			this.strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : " +strSQLQuery;
			ErrorLog.logError("Error in select query", strErrorToLog,"HRStatsReports", "searchHREduc(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
		}
		return null;
	}

	// ---- from HRStatsReports.2.java ----


public Vector searchJrSrDemoProfile(DBOperation dbOP) {
	// Builds the junior/senior demographic listing. User indexes from matching service records
	// that are still valid go into a scratch table, and then every service record of those
	// employees becomes an 11-value record: id, formatted name, c_code, d_code, emp_type_name,
	// time since validity_date_fr, length of that record, total full-time service,
	// employment-history Vector, education Vector and EMP_TYPE_CATG. Slots 5 to 9 are filled only
	// for the optional columns requested; the others stay null.
	Vector vRetResult = new Vector();
	WebInterface WI = new WebInterface(super.req);
	
	int i =0;
	String strSQLQuery = "";
	Integer.parseInt(WI.getStrValue(WI.fillTextValue("num_columns"),"0"));
	// Employee category. Empty means every category except 0, "2" means 2 and above, and any other
	// value is compared directly with emp_type_catg.
	String strEmpCategory = WI.fillTextValue("emp_catg");
	
	int iIndex = 0;
	// Read here for parity with the other listings; the page number is never passed to a query in
	// this method, which collects every row with a plain executeQuery.
	String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"),"0");
	
	
	boolean bolFirstTime = false;
	String strCon = null;
	if(WI.fillTextValue("print_page").compareTo("1") == 0 || 
		WI.fillTextValue("show_all").compareTo("1")== 0)
		defSearchSize = 0;
	
	if (strJumpTo.compareTo("0") ==0) {
		bolFirstTime = true;
		strJumpTo="1";
	}
	
	// Employment type, college and department conditions, each compared as a non-string value.
	String[] astrFieldName  = {"hr_employment_type.emp_type_index","college.c_index","department.d_index"};
	String[] astrFieldValue = {WI.fillTextValue("emp_type_index"), 
							  WI.fillTextValue("c_index"), WI.fillTextValue("d_index")};
	String[] astrCon = {"=","=","=", "="};
	String[] astrSortByFieldName = {WI.fillTextValue("sort_by1"), WI.fillTextValue("sort_by2"),
									WI.fillTextValue("sort_by3")};
	String[] astrAscDesc = {WI.fillTextValue("sort_by1_con"), WI.fillTextValue("sort_by2_con"),
							WI.fillTextValue("sort_by3_con")};
	
	boolean[] abolIsString = {false, false, false};
	strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon,abolIsString);	
	// strEmpCategory changes from the request value into the category condition that leads the
	// WHERE clause of the insert below.
	if(strEmpCategory.length() == 0)
		strEmpCategory = "EMP_TYPE_CATG <> 0 ";
	else if(strEmpCategory.equals("2"))
		strEmpCategory = " (EMP_TYPE_CATG >= 2) ";
	else 
		strEmpCategory = " (emp_type_catg = "+strEmpCategory +")";
	
	Vector vTempResult = new Vector();
	
	// temp storage for immediate processing of queries.	
	CreateTable CT = new CreateTable();
	// Scratch storage for this call. A null name means the table could not be created, and the
	// method stops before running any query.
	String strTempTable = CT.createUniqueTable(dbOP," (u_index  int, posit_ int)");
	if(strTempTable == null) {
		strErrMsg = " Unable to create temporary storage. Please try again";
		return null;
	}

	//which optional columns are requested.
	boolean[] bolShowList = {false,false,false,false,false, false};
	// The request fields column0 to column5 switch the optional slots on. Slot 1 is the time since
	// the start date, 2 the length of the record, 3 the total full-time service, 4 the employment
	// history and 5 the education.
	for( i = 0; i < 6; ++i){
		if(WI.fillTextValue("column"+i).equals("1"))
			bolShowList[i] = true;
	}

	try
	{
		// insert the user_index of every matching employee into the temporary storage.
		strSQLQuery = new StringBuffer().append(" insert into ").append(strTempTable).append("(u_index)")
			.append(" select user_table.user_index ").append(" from user_table join hr_info_service_rcd ")
			.append("   on (user_table.user_index = hr_info_service_rcd.user_index) ")
			.append(" join hr_employment_type ")
			.append("   on (hr_employment_type.emp_type_index = hr_info_service_rcd.position) ")
			.append(" left join college on (hr_info_service_rcd.c_index = college.c_index )")
			.append(" left join department on (hr_info_service_rcd.d_index = department.d_index ) ")
			.append(" where ").append(strEmpCategory).append(strCon+" and (hr_info_service_rcd.VALIDITY_DATE_TO " +
					" is null").append("  or hr_info_service_rcd.VALIDITY_DATE_TO >= '")
			.append(WI.getTodaysDate())
			.append("') and hr_info_service_rcd.is_valid = 1 and hr_info_service_rcd.is_del = 0").toString();
		
		// The insert keeps records whose VALIDITY_DATE_TO is empty or not before today, with
		// is_valid 1 and is_del 0. It has no DISTINCT, so an employee with two such records is
		// stored twice, although the EXISTS test below matches them only once.
		dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);

	{
	
	 // Reads every service record of the stored employees, sorted by the user's choice. This query
	 // alone fixes the record order, and each later lookup depends on vUserIndex listing the user
	 // indexes in that same order.
	 strSQLQuery = new StringBuffer().append(" select id_number, fname, mname, lname, c_code, d_code, emp_type_name, ")
		.append(" user_table.user_index, validity_date_fr, validity_date_to,EMP_TYPE_CATG  from user_table")
		.append(" join hr_info_service_rcd ")
		.append("   on (user_table.user_index = hr_info_service_rcd.user_index) ")
		.append(" left join college on (hr_info_service_rcd.c_index = college.c_index ) ")
		.append("left join department on (hr_info_service_rcd.d_index = department.d_index ) ")
		.append("join hr_employment_type ")
		.append("   on (hr_employment_type.emp_type_index = hr_info_service_rcd.POSITION) where exists ")
		.append("( select u_index from ").append(strTempTable)
		.append("  where user_table.user_index = ").append(strTempTable).append(".u_index)")
		.append(super.constructSortByCondition(astrSortByFieldName, astrAscDesc)).toString();
	
	// Kept parallel to vRetResult: element k holds the user index of record k, whose values start
	// at k*11.
	Vector vUserIndex = new Vector();
	 ResultSet rs = dbOP.executeQuery(strSQLQuery);  // need to get this all result here.
	// This Calendar is shared with the total-service step, which sets it from dates and sometimes
	// replaces it with a fresh instance.
	Calendar calendar = Calendar.getInstance();
	// first get service person.
	while(rs.next()){
		vRetResult.addElement(rs.getString(1));
		
		// First and last names are trimmed before formatting with style 4; the middle name is
		// passed as fetched.
		vRetResult.addElement(WebInterface.formatName(rs.getString(2).trim(),
			rs.getString(3), rs.getString(4).trim(),4));
		
		vRetResult.addElement(rs.getString(5));
		vRetResult.addElement(rs.getString(6));
		 vRetResult.addElement(rs.getString(7));
		 vUserIndex.addElement(rs.getString(8));
		 
		 // Slot 5: ConversionTable.differenceInYearMonthDays with no first date and
		 // validity_date_fr, format 3.
		 if(bolShowList[1]) {
			vRetResult.addElement(ConversionTable.differenceInYearMonthDays(null, rs.getDate(9),3));
			calendar.setTime(rs.getDate(9));
		 }
		 else 
		 	vRetResult.addElement(null);
		 
		 if(bolShowList[2]){
			// Slot 6 needs both the start and end dates, so an open-ended record leaves it null
			// even when the column is requested.
			if(rs.getDate(9) != null && rs.getDate(10) != null)	{
				vRetResult.addElement(ConversionTable.differenceInYearMonthDays(rs.getDate(9), rs.getDate(10), 3));
			}
			else	
				vRetResult.addElement(null);
		 }
		 else 
		 	vRetResult.addElement(null);
		 
		 // placeholders for total service, employment history and education.
		 vRetResult.addElement(null);
		 vRetResult.addElement(null);
		 vRetResult.addElement(null);
		 
		 // Slot 10 carries the employee's category code, read from the 11th column.
		 vRetResult.addElement(rs.getString(11));
	}
	rs.close();

// each person takes 11 entries in vRetResult.
int iCurrentLocation = 0;

String strCurrentUserIndex = null;
	// Total full-time service. The loop sums, per employee, the milliseconds of every pt_ft = 1
	// record, with open records ending at the moment the step runs. It then reads the sum as a
	// date after the 1970 epoch in the default time zone and prints years, months and days.
	// Example: a sum of 400 days reads as year 1971, month index 1 and day 5, which prints "1 Year
	// 1 Month 5 Days".
	if(bolShowList[3]) {
		long lDateInMillisTotal = 0;
		long lDateFrom =  0;
		long lDateTo = 0;
		int iYear=0;int iMonth =0; int iDays=0;
		
		String strYearsMonDays = ""; strCurrentUserIndex = null;
		// pt_ft = 1 sits in the join condition, but with an inner join it filters exactly like the
		// WHERE clause. Sorting by user_index keeps each employee's records adjacent for the
		// running total.
		strSQLQuery = new StringBuffer().append("select user_index, validity_date_fr, validity_date_to ")
			.append(" from hr_info_service_rcd join ").append(strTempTable)
			.append(" on (hr_info_service_rcd.user_index = ").append(strTempTable).append(".u_index) ")
			.append(" and pt_ft = 1").append(" where  is_del =0 and is_valid =1 order by user_index").toString();
		
		 rs = dbOP.executeQuery(strSQLQuery);
		while(rs.next()) {
			// The first row seeds the current employee. Rows of that employee add to the running
			// sum, and the first row of another user writes the finished total before the sum
			// restarts.
			if(strCurrentUserIndex == null) {//get the first user_index.
				strCurrentUserIndex = rs.getString(1);
			}
			if(strCurrentUserIndex.equals(rs.getString(1))) {
				//get the record.
				calendar.setTime(rs.getDate(2)); lDateFrom = calendar.getTimeInMillis();
				// An open record (no validity_date_to) ends now, because the Calendar is replaced
				// with a fresh instance at the current time.
				if(rs.getDate(3) != null) {
	 					calendar.setTime(rs.getDate(3));
						strYearsMonDays = WI.formatDate(rs.getDate(3), 1);
	 				}
	 				else 
	 					calendar = Calendar.getInstance();
				lDateTo = calendar.getTimeInMillis();
				
				//get the diff.. 
				lDateInMillisTotal += lDateTo - lDateFrom;
				continue;
			}
			
			//new person.. 
			strYearsMonDays = "";
			// change to date..
			calendar.setTimeInMillis(lDateInMillisTotal);
			// The Calendar's year minus 1970 gives whole years. MONTH is zero-based, so it already
			// counts the completed months, and DAY_OF_MONTH is taken as the day count.
			iYear =	calendar.get(Calendar.YEAR) - 1970;
			iMonth = calendar.get(Calendar.MONTH);//Jan is Zero
			iDays = calendar.get(Calendar.DAY_OF_MONTH);
			
			// Each unit is added only when it is nonzero and uses the singular word for 1, so a
			// total below one day leaves the text empty.
			if(iYear > 0) {
				if(iYear ==1)
					strYearsMonDays = Integer.toString(iYear)+" Year";
				else
					strYearsMonDays = Integer.toString(iYear)+" Years";
			}
		
			if(iMonth > 0) {
				if(iMonth ==1) 
					strYearsMonDays = strYearsMonDays+" "+Integer.toString(iMonth)+" Month";
				else
					strYearsMonDays = strYearsMonDays+" "+Integer.toString(iMonth)+" Months";
			}
			if(iDays > 0){
				if(iDays < 2)
					strYearsMonDays = strYearsMonDays+" "+Integer.toString(iDays)+" Day";
				else
					strYearsMonDays = strYearsMonDays +" "+ Integer.toString(iDays)+" Days";
			}
			//set in the strings..
			iCurrentLocation = (vUserIndex.indexOf(strCurrentUserIndex) * 11) + 7;
			
			if(iCurrentLocation > 0) 
				vRetResult.setElementAt(strYearsMonDays, iCurrentLocation);
			
			//get the first diff.
			lDateInMillisTotal = 0;
			// The row that ended the previous employee is also the first record of the new one, so
			// it is measured here instead of being lost.
			strCurrentUserIndex = rs.getString(1);
			calendar.setTime(rs.getDate(2)); lDateFrom = calendar.getTimeInMillis();
			if(rs.getDate(3) != null) {
		 		calendar.setTime(rs.getDate(3));
		 	}
		 	else 
		 		calendar = Calendar.getInstance();
			lDateTo = calendar.getTimeInMillis();
			//get the diff.. 
			lDateInMillisTotal += lDateTo - lDateFrom;

		}//out here when no more.. calculate the last record.
		rs.close();
		
		// After the loop the last employee is still pending. Its text is written only when the
		// total exceeds 100000 ms (100 seconds), so an empty result writes nothing.
		if(lDateInMillisTotal > 100000) {
			strYearsMonDays = "";
			// change to date..
			calendar.setTimeInMillis(lDateInMillisTotal);
			iYear =	calendar.get(Calendar.YEAR) - 1970;
			iMonth = calendar.get(Calendar.MONTH);//Jan is Zero
			iDays = calendar.get(Calendar.DAY_OF_MONTH);
			
			if(iYear > 0) {
				if(iYear ==1)
					strYearsMonDays = Integer.toString(iYear)+" Year";
				else
					strYearsMonDays = Integer.toString(iYear)+" Years";
			}
		
			if(iMonth > 0) {
				if(iMonth ==1) 
					strYearsMonDays = strYearsMonDays+" "+Integer.toString(iMonth)+" Month";
				else
					strYearsMonDays = strYearsMonDays+" "+Integer.toString(iMonth)+" Months";
			}
			if(iDays > 0){
				if(iDays < 2)
					strYearsMonDays = strYearsMonDays+" "+Integer.toString(iDays)+" Day";
				else
					strYearsMonDays = strYearsMonDays +" "+ Integer.toString(iDays)+" Days";
			}
			//set in the strings..
			iCurrentLocation = (vUserIndex.indexOf(strCurrentUserIndex) * 11) + 7;
			
			if(iCurrentLocation > 0) 
				vRetResult.setElementAt(strYearsMonDays, iCurrentLocation);
		}
	}

	// Slot 9: one Vector per employee holding groups of 4 values (school name, degree, graduation
	// year, thesis), in education-type order.
	if(bolShowList[5]) {//this is degree earned.. sch name, grad year, thesis
		vTempResult = new Vector(); strCurrentUserIndex = null;
		// excludes elementary, high school, primary and secondary records.
		strSQLQuery = new StringBuffer().append("select user_index, sch_name, DEGREE_EARNED, GRAD_YEAR,THESIS")
			.append(" from HR_INFO_EDU_HIST ")
			.append(" join HR_PRELOAD_EDU_TYPE     on (hr_info_edu_hist.edu_type_index = HR_PRELOAD_EDU_TYPE.edu_type_index) ")
			.append(" join hr_preload_school     on (hr_info_edu_hist.sch_index = hr_preload_school.sch_index) ")
			.append(" where edu_name not like 'elem%' and  edu_name not like 'high%' ")
			.append(" and  edu_name not like 'prim%'  and edu_name not like 'second%' ")
			.append(" and exists (select u_index from ").append(strTempTable).append(" where ")
			.append(strTempTable).append(".u_index = HR_INFO_EDU_HIST.user_index ) ")
			.append(" and hr_info_edu_hist.is_valid =1 and hr_info_edu_hist.is_del =0 ")
			.append(" order by user_index, HR_PRELOAD_EDU_TYPE.ORDER_NO").toString();
		
		
		rs = dbOP.executeQuery(strSQLQuery);
		
		// Rows arrive grouped by user_index. The first row of a new user stores the previous
		// user's Vector and starts a fresh one with the current row.
		while(rs.next()) {
			if(strCurrentUserIndex == null) {//get the first user_index.
				strCurrentUserIndex = rs.getString(1);
			}
			if(strCurrentUserIndex.equals(rs.getString(1))) {
				//get the record. multiple record.
					vTempResult.addElement(rs.getString(2));
					vTempResult.addElement(rs.getString(3));
					vTempResult.addElement(rs.getString(4));
					vTempResult.addElement(rs.getString(5));
				continue;
			}
			//set into educ position..
			iCurrentLocation = (vUserIndex.indexOf(strCurrentUserIndex) * 11) + 9;
			//now create a vector for every user_index..
			vRetResult.setElementAt(vTempResult, iCurrentLocation);
			
			strCurrentUserIndex = rs.getString(1);
			vTempResult = new Vector();
			vTempResult.addElement(rs.getString(2));
			vTempResult.addElement(rs.getString(3));
			vTempResult.addElement(rs.getString(4));
			vTempResult.addElement(rs.getString(5));
			
		}//out here when no more.. add the last record too.
		rs.close();
		
		// Stores the last employee's Vector; it is empty only when the query returned no rows.
		if(vTempResult.size() != 0) {
			iCurrentLocation = (vUserIndex.indexOf(strCurrentUserIndex) * 11) + 9;
			vRetResult.setElementAt(vTempResult, iCurrentLocation);
		}
	}
	
	// Slot 8: one Vector per employee holding groups of 4 values (position, DOE_, DOL_, IS_ADMIN),
	// ordered by date of entry.
	if(bolShowList[4]){//this is HR_INFO_EMP_HIST..
		vTempResult = new Vector(); strCurrentUserIndex = null;
		strSQLQuery = new StringBuffer().append("select user_index,POSITION,DOE_,DOL_,IS_ADMIN ")
			.append(" from HR_INFO_EMP_HIST  ")
			.append(" where exists (select u_index from ").append(strTempTable).append(" where ")
			.append(strTempTable).append(".u_index = HR_INFO_EMP_HIST.user_index ) ")
			.append(" and HR_INFO_EMP_HIST.is_valid =1 and HR_INFO_EMP_HIST.is_del =0 ")
			.append(" order by user_index, DOE_").toString();
		
		rs = dbOP.executeQuery(strSQLQuery);
		
		while(rs.next()) {
			if(strCurrentUserIndex == null) {//get the first user_index.
				strCurrentUserIndex = rs.getString(1);
			}
			if(strCurrentUserIndex.equals(rs.getString(1))) {
				//get the record. multiple record.
					vTempResult.addElement(rs.getString(2));
					vTempResult.addElement(rs.getString(3));
					vTempResult.addElement(rs.getString(4));
					vTempResult.addElement(rs.getString(5));
				continue;
			}
			//set into employment history position..
			iCurrentLocation = (vUserIndex.indexOf(strCurrentUserIndex) * 11) + 8;
			//now create a vector for every user_index..
			vRetResult.setElementAt(vTempResult, iCurrentLocation);
			
			strCurrentUserIndex = rs.getString(1);
			vTempResult = new Vector();
			vTempResult.addElement(rs.getString(2));
			vTempResult.addElement(rs.getString(3));
			vTempResult.addElement(rs.getString(4));
			vTempResult.addElement(rs.getString(5));
			
		}//out here when no more.. add the last record too.
		rs.close();
		
		// Stores the last employee's employment history, as the loop writes only when the user
		// changes.
		if(vTempResult.size() != 0) {
			iCurrentLocation = (vUserIndex.indexOf(strCurrentUserIndex) * 11) + 8;
			vRetResult.setElementAt(vTempResult, iCurrentLocation);
		}
	}
	
	
		
	}//end of report.
	}
	catch(SQLException sqlE) {
		//on Exception drop table
		CT.dropUniqueTable(dbOP,strTempTable);
		// The scratch table has just been dropped. The log entry carries the failing query under
		// the method label given in the call below.
		strErrMsg = "Error in Connection. Please try again.";

		String strErrorToLog = new StringBuffer().append("Error in sql Query : ")
				.append(strSQLQuery).toString();

		ErrorLog.logError("Error in query", strErrorToLog, "HRStatsReports","searchHREduc(..)");
		sqlE.printStackTrace();
		System.out.println(strSQLQuery);
		return null;
	}
	// Dropped only after every lookup, since each step above joins against the scratch table.
	CT.dropUniqueTable(dbOP,strTempTable);
	return vRetResult;
}

/**
 * This function is used to show summary of employees based on their employment type
 * and employee status ..
 */
 public Vector manpowerStatsSummary(DBOperation dbOP) {
	// Counts current employees by pt_ft, status name and teaching_staff in a scratch table and
	// adjusts the counts. It returns a Vector of distinct full-time status names at position 0,
	// followed by groups of 4: pt_ft, status (" " when null), teaching_staff and the summed count.
	// Rows are ordered by teaching_staff, then pt_ft descending, then status.
	Vector vRetResult = new Vector();
	
	// School code from the session. Codes starting with AUF switch on the extra rows below; a
	// missing code becomes "" and none of them apply.
	String strSchCode = (String)super.req.getSession(false).getAttribute("school_code");
	if(strSchCode == null)
		strSchCode = "";
	
	CreateTable ct =  new CreateTable();
	// Scratch table of one count per group; later inserts add more groups and the final select
	// sums duplicates.
	String strTempTable = ct.createUniqueTable(dbOP,
			"(pt_ft int, status nvarchar(32), teaching_staff tinyint, count_ int)");
	if(strTempTable == null) {
		strErrMsg = " Unable to create temporary storage. Please contact system admin";
		return null;
	}
	
	// One row per (pt_ft, status, teaching_staff) group of valid users whose expire_date is empty
	// or not before today, with the group size in count_.
	String strSQLQuery = 
		new StringBuffer().append(" insert into ").append(strTempTable)
		.append(" select  pt_ft, user_status.status,teaching_staff,count(*) ")
		.append(" from info_faculty_basic ")
		.append(" join user_table on (info_faculty_basic.user_index = user_table.user_index) ")
		.append(" join hr_employment_type on (info_faculty_basic.emp_type_index = hr_employment_type.emp_type_index) ")
		.append(" join user_status on (user_table.current_status = user_status.status_index) ")
		.append(" where user_table.is_valid = 1 and (expire_date is null or expire_date>='")
		.append(new WebInterface().getTodaysDate())
		.append("')").toString();
	
	// For AUF codes, consultant types are kept out of the main groups, because they are counted
	// separately below as pt_ft -2.
	if(strSchCode.startsWith("AUF"))	strSQLQuery += " and emp_type_name not like 'consult%'  ";
	
	// The GROUP BY is appended after the optional filter so that the filter stays inside the WHERE
	// clause.
	strSQLQuery += " group by pt_ft, user_status.status, teaching_staff ";
	try {
		// A negative return from executeUpdateWithTrans is turned into an SQLException, so the
		// catch block drops the table and reports the error.
		if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false)<0)
			throw new SQLException();

		//adjust teaching_staff..
		strSQLQuery = " update "+strTempTable+" set teaching_staff = 0   where teaching_staff = 2";
		// teaching_staff 2 is merged into 0, which can leave two rows for the same group; the
		// final select adds them with sum(count_).
		if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false)<0)
			throw new SQLException();
		
		//AUF: count consultants separately.
		if(strSchCode.startsWith("AUF")){
			// Consultants are added as pt_ft -2 with status '0', counted per teaching_staff among
			// valid, undeleted users whose expire_date is empty or not before today.
			strSQLQuery = new StringBuffer().append(" insert into ").append(strTempTable)
					.append(" select  -2, '0', teaching_staff, count(*) ").append(" from info_faculty_basic ")
					.append(" join hr_employment_type on (info_faculty_basic.emp_type_index = hr_employment_type.emp_type_index) ")
					.append(" where emp_type_name like 'consult%'").append(" and exists (select * from user_table  ")
					.append(" where info_faculty_basic.user_index = user_table.user_index ")
					.append(" and is_valid= 1 and is_del = 0 and ").append("(expire_date is null or expire_date>='")
					.append(new WebInterface().getTodaysDate())
					.append("'))  ").append(" group by teaching_staff ").toString();
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false)<0)
				throw new SQLException();
			
			//pt_ft = 0 -> OUTSIDE
			strSQLQuery = " update "+strTempTable+" set status = 'OUTSIDE' where pt_ft = 0";
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false)<0)
				throw new SQLException();
			
			//Get concurrent affiliation also.
			strSQLQuery = new StringBuffer().append(" insert into ").append(strTempTable)
			.append(" select -1,'Concurrent',is_teaching_staff, count(*) ")
			.append(" from hr_info_service_rcd ").append(" join hr_employment_type ")
			.append("   on (hr_info_service_rcd.position = hr_employment_type.emp_type_index) ")
			.append(" where is_additional = 1 and hr_info_service_rcd.is_valid = 1 ")
			.append(" and hr_info_service_rcd.is_del = 0 ").append(" and validity_date_fr <='")
			.append(new WebInterface().getTodaysDate())
			.append("' and (validity_date_to is null or validity_date_to>= '")
			.append(new WebInterface().getTodaysDate())
			.append("')").append(" group by is_teaching_staff ")
			.toString();
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false)<0)
				throw new SQLException();
		}
		
		//pt_ft = 0 -> PT
		strSQLQuery = "update "+strTempTable+" set status = 'PT' where pt_ft = 0";
		// This update applies to every school and runs after the school-specific steps, so it is
		// the last change to rows with pt_ft 0.
		dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
		
		//last get all data.
		strSQLQuery = new StringBuffer().append(" select  pt_ft, status,teaching_staff,sum(count_) from ")
				.append(strTempTable).append(" group by pt_ft, status, teaching_staff ")
				.append(" order by teaching_staff,pt_ft desc, status").toString();
		ResultSet rs = dbOP.executeQuery(strSQLQuery);
		while(rs.next()){
			vRetResult.addElement(rs.getString(1));
			if(rs.getString(2) == null)
				vRetResult.addElement(" ");
			else	
				vRetResult.addElement(rs.getString(2));
			
			vRetResult.addElement(rs.getString(3));
			vRetResult.addElement(rs.getString(4));
		}
		rs.close();
		// An empty result drops the table here, since this return bypasses the drop at the end.
		if (vRetResult.size() == 0) {
			strErrMsg = " No data in Service Record. Please encode data and try again";
			ct.dropUniqueTable(dbOP,strTempTable);
			return null;
		}
		//now get distinct status.
		strSQLQuery = new StringBuffer().append(" select distinct status  from ")
			.append(strTempTable).append(" where pt_ft = 1")
			.append(" order by status").toString();
		Vector vTemp = new Vector();
		rs = dbOP.executeQuery(strSQLQuery);
		while(rs.next()) {
			if(rs.getString(1) == null)
				vTemp.addElement(" ");
			else
				vTemp.addElement(rs.getString(1));
		}
		rs.close();
		// Inserting at 0 shifts every record by one; callers read the groups of 4 from index 1.
		vRetResult.insertElementAt(vTemp, 0);
	}//end of try.
	catch(SQLException sqlE) {
		//on Exception drop table
		ct.dropUniqueTable(dbOP,strTempTable);
		strErrMsg = "Error in Connection. Please try again.";
		sqlE.printStackTrace();
		System.out.println(strSQLQuery);
		return null;
	}
	//drop it off. 
	ct.dropUniqueTable(dbOP,strTempTable);
	return vRetResult;
 }

	// ---- from HRStatsReports.3.java ----


	public Vector manpowerStatsDetails(DBOperation dbOP) {
		// Counts non-teaching service records still in effect (VALIDITY_DATE_TO empty or after
		// today, not deleted) by status, college code and gender. It returns groups of 4 (status,
		// c_code, gender, count) ordered by college, status and gender descending. Records without
		// a college or a faculty row are dropped by the inner joins. There are no request filters.
		Vector vRetResult = new Vector();

    	String strSQLQuery =
    		" select user_status.status,c_code, gender, count(*)  from hr_info_service_rcd "+
            " join user_status on (hr_info_service_rcd.status = user_status.status_index)"+
            " join college on (hr_info_service_rcd.c_index = college.c_index)"+
            " join info_faculty_basic on (hr_info_service_rcd.user_index = info_faculty_basic.user_index)"+
            " where (VALIDITY_DATE_TO is null or  VALIDITY_DATE_TO > '" +
            new WebInterface().getTodaysDate() + "') "+
            " and is_teaching_staff = 0 and hr_info_service_rcd.is_del = 0 " +    
            " group by user_status.status,c_code, gender"+
            " order by c_code,status, gender desc";

    try {
        java.sql.ResultSet rs = dbOP.executeQuery(strSQLQuery);
        while(rs.next()) {
            vRetResult.addElement(rs.getString(1));
            vRetResult.addElement(rs.getString(2));
            vRetResult.addElement(rs.getString(3));
            vRetResult.addElement(rs.getString(4));
        }
        rs.close();

		// An empty result is reported as null with a message, not as an empty Vector.
		if (vRetResult.size() != 0)
			return vRetResult;

			strErrMsg = " No data in Service Record.s";
			return null;

    }
    catch(java.sql.SQLException sqlE) {
        strErrMsg = "Error in Connection. Please try again.";
        String strErrorToLog = "Error in sql Query : "+strSQLQuery;
        ErrorLog.logError("Error in select query",
                          strErrorToLog
            						, "HRStatsReports", "manpowerStats(..)");

        sqlE.printStackTrace();
        System.out.println(strSQLQuery);

    }

		return null;
	}


	/**
	 * Delegates with bolAddlFields false.
	 */
	public Vector hrDemographicProfile(DBOperation dbOP) {
		return hrDemographicProfile(dbOP, false);
	}

	/**
	 * Builds the paged demographic profile. It first refreshes each employee's team_ from active
	 * team memberships. It then resolves the filters (field conditions, age, birth date, DOE or
	 * length of stay, separation state, license, teaching staff) into user indexes in a scratch
	 * table. Finally it selects one record per employee: 21 values when complete_name is 1, or 35
	 * values with supervisor, salary and license details merged in.
	 */
	public Vector hrDemographicProfile(DBOperation dbOP,
			boolean bolAddlFields) {
		//update team
		String strSQLQuery = "update info_faculty_basic set team_ = (select max(TEAM_INDEX) from AC_TUN_TEAM_MEMBER "+
							" where is_valid = 1 and user_index = MEMBER_INDEX) ";
		if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
			strErrMsg = "Error in updating team information.";
			return null;
		}

		// Permanently deletes inactive team memberships; this statement and the one above change
		// stored data each time the report runs.
		strSQLQuery = "delete from AC_TUN_TEAM_MEMBER where is_valid = 0";
		if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
			strErrMsg = "Error in cleaning team information.";
			return null;
		}
		
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		Vector vUserIndex = new Vector();
		int iNoOfRows = 0;
		WebInterface WI = new WebInterface(super.req);
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"), "0");
		boolean bolFirstTime = false;
		// Two columns of the select: codes by default, full names when complete_name is 1.
		String strShowName = "c_code, d_code,";

		if(WI.fillTextValue("complete_name").equals("1"))
			strShowName = "c_name, d_name,";
		String strCon = null;

		if (WI.fillTextValue("print_page").equals("1")
				|| WI.fillTextValue("show_all").equals("1"))
			defSearchSize = 0;

		if (strJumpTo.compareTo("0") == 0) {
			bolFirstTime = true;
			strJumpTo = "1";
		}

		// inc_separated: 0 (the default) keeps active accounts with is_valid 1 and expiry on or
		// after today. 2 keeps expired accounts, 3 keeps is_valid 2, and any other value such as 1
		// keeps every expiry date while excluding is_valid 2.
		int iIncSperatedEmployee = Integer.parseInt(WI.getStrValue(WI
				.fillTextValue("inc_separated"), "0"));

		String[] astrFieldName = { "hr_employment_type.emp_type_index",
				"college.c_index", "department.d_index",
				"user_table.current_status", "civil_status",
				"hr_preload_nationality.nationality_index",
				"hr_preload_religion.religion_index", "pt_ft",
				"info_faculty_basic.con_address",
 "lname", "user_table.fname", "id_number", 
 "INFO_FACULTY_BASIC.HIRING_BATCH_INDEX",
                                "info_faculty_basic.team_", "info_faculty_basic.gender"};

		String[] astrFieldValue = { WI.fillTextValue("emp_type_index"),
				WI.fillTextValue("c_index"), WI.fillTextValue("d_index"),
				WI.fillTextValue("status_index"),
				WI.fillTextValue("civil_status"),
				WI.fillTextValue("nationality_index"),
				WI.fillTextValue("religion_index"), WI.fillTextValue("pt_ft"),
				WI.fillTextValue("address"),
WI.fillTextValue("last_name"), WI.fillTextValue("first_name"),
WI.fillTextValue("id_"), WI.fillTextValue("hiring_batch"),
WI.fillTextValue("team_index"), WI.fillTextValue("gender") };

		// Address uses address_con; last name, first name and id use "starts", and the rest
		// compare with "=".
		String[] astrCon = { "=", "=", "=", "=", "=", "=", "=", "=",
				WI.fillTextValue("address_con"), "starts", "starts","starts","=", "=", "=" };

		// sort by and sort by con
		String[] astrSortByFieldName = { WI.fillTextValue("sort_by1"),
				WI.fillTextValue("sort_by2"), WI.fillTextValue("sort_by3") };

		String[] astrAscDesc = { WI.fillTextValue("sort_by1_con"),
				WI.fillTextValue("sort_by2_con"),
				WI.fillTextValue("sort_by3_con") };
		String strSortCon = super.constructSortByCondition(astrSortByFieldName,
				astrAscDesc);

		// Without user sort keys the listing falls back to last name, then first name.
		if (strSortCon == null || strSortCon.length() == 0)
			strSortCon = " order by lname, user_table.fname ";

		boolean[] abolIsString = { false, false, false, false, false, false,
				false, false, true, true, true, true, false, false, false };

		String strTemp;
		String strBirthDateFrom = WI.fillTextValue("bday_from");
		String strBirthDateTo = WI.fillTextValue("bday_to");
		String strAge = WI.fillTextValue("age");

		// Turns an age into a date-of-birth condition. The reference date is today, or day 1 of
		// age_asof_yr (and age_asof_mm) when given, moved back by the age in years. Example: with
		// reference Y-M-D and age 30, "=" gives dob between (Y-31)-M-D and (Y-30)-M-D, while ">"
		// gives dob > (Y-30)-M-D, meaning younger than 30.
		if (strAge.length() > 0) {// age is given
			int iYR = 0; // today
			int iMM = 0;
			int iDD = 0;

			strTemp = WI.getTodaysDate();
			// The parsing expects getTodaysDate as year-month-day: four digits of year, the month
			// up to the next dash (made zero-based), then the day.
			iYR = Integer.parseInt(strTemp.substring(0, 4));
			strTemp = strTemp.substring(5);
			iMM = Integer.parseInt(strTemp.substring(0, strTemp.indexOf("-"))) - 1;
			strTemp = strTemp.substring(strTemp.indexOf("-") + 1);

			iDD = Integer.parseInt(strTemp);

			// get age..
			int iAge = Integer.parseInt(WI.fillTextValue("age"));
			if (WI.fillTextValue("age_asof_yr").length() > 0
					&& !WI.fillTextValue("age_asof_yr").equals("-1")) {
				iYR = Integer.parseInt(WI.fillTextValue("age_asof_yr"));

				// age_asof_mm is used as it comes, so it is zero-based like iMM; one is added only
				// when the date text is built.
				if (WI.fillTextValue("age_asof_mm").length() > 0
						&& !WI.fillTextValue("age_asof_mm").equals("-1"))
					iMM = Integer.parseInt(WI.fillTextValue("age_asof_mm"));

				// make DD always 1
				iDD = 1;
			}

			iYR -= iAge; // decrease the year

			strTemp = Integer.toString(iYR) + "-" + Integer.toString(iMM + 1)
					+ "-" + Integer.toString(iDD);

			// "=" yields a one-year window ending at the computed date, with both ends inclusive.
			if (WI.fillTextValue("age_con").equals("=")) {
				strCon = " and info_faculty_basic.dob between '"
						+ Integer.toString(iYR - 1) + "-"
						+ Integer.toString(iMM + 1) + "-"
						+ Integer.toString(iDD) + "' and '" + strTemp + "' ";
			} else {
				// Any other operator must be one or two of the characters < > = !, such as "<=" or
				// "!="; anything else returns null before a table exists.
				if (!WI.fillTextValue("age_con").matches("[<>=!]{1,2}")) {
					this.strErrMsg = "Invalid age condition.";
					return null;
				}
				strCon = " and info_faculty_basic.dob "
						+ WI.fillTextValue("age_con") + " '" + strTemp + "' ";
			}
		}

		// A from date alone matches that exact birth date, and a range is inclusive. A to date
		// alone is rejected, as is a from later than to, compared on the raw request values.
		if (strBirthDateFrom.length() > 0) {
			strBirthDateFrom = ConversionTable
					.convertTOSQLDateFormat(strBirthDateFrom);
			if (strBirthDateFrom == null) {
				this.strErrMsg = "Invalid birth date from";
				return null;
			}
			strBirthDateFrom = "'" + strBirthDateFrom + "'";
			if (strBirthDateTo.length() > 0) {
				if (ConversionTable.compareDate(WI.fillTextValue("bday_from"),
						WI.fillTextValue("bday_to")) > 0) {
					this.strErrMsg = " Invalid birth date range";
					return null;
				}
				strBirthDateTo = ConversionTable
						.convertTOSQLDateFormat(strBirthDateTo);
				if (strBirthDateTo == null) {
					this.strErrMsg = "Invalid birth date to";
					return null;
				}
				strBirthDateTo = "'" + strBirthDateTo + "'";

				if (strCon == null)
					strCon = " and (dob >= " + strBirthDateFrom
							+ " and dob <=" + strBirthDateTo + ")";
				else
					strCon += " and (dob >= " + strBirthDateFrom
							+ " and dob <=" + strBirthDateTo + ")";
			} else {
				if (strCon == null)
					strCon = " and (dob = " + strBirthDateFrom + ")";
				else
					strCon += " and (dob = " + strBirthDateFrom + ")";
			}
		} else if (strBirthDateTo.length() > 0) {
			this.strErrMsg = " Invalid birth date range";
			return null;
		}

		if (strCon == null)
			strCon = "";

		if (iIncSperatedEmployee == 0)// only active employees.
			strCon += " and (user_table.expire_date is null or user_table.expire_date >='"
					+ WI.getTodaysDate() + "') ";
		else if (iIncSperatedEmployee == 2)// separated employees only
			strCon += " and user_table.expire_date < '" + WI.getTodaysDate()
					+ "' ";

		// I have to create the unique table first..
		CreateTable ct = new CreateTable();
		// Created only after the age and birth-date checks, so their early returns leave nothing
		// to drop.
		String strTempTable = ct.createUniqueTable(dbOP, "(user_index int)");
		if (strTempTable == null) {
			this.strErrMsg = " Unable to create temporary storage. Please try again.";
			return null;
		}

		// everything is set. build the final query
		String strFinalList = null;

		// The generic field conditions come after the age, birth-date and separation conditions in
		// the same fragment.
		strCon += super.constructCondition(astrFieldName, astrFieldValue,
				astrCon, abolIsString);

		if (WI.fillTextValue("dept_filter").length() > 0)
			strCon += " and department.d_name like '"
					+ WI.fillTextValue("dept_filter").replace("'", "''") + "%' ";

		// doe search
		String strDOEFrom = WI.fillTextValue("doe_fr");
		String strDOETo = WI.fillTextValue("doe_to");

		// DOE filter: an exact date, or an inclusive range when doe_to is also given. Only when no
		// DOE is given does the length-of-stay filter apply.
		if (strDOEFrom.length() > 0) {
			strDOEFrom = ConversionTable.convertTOSQLDateFormat(strDOEFrom);
			if (strDOEFrom == null || strDOEFrom.length() == 0) {
				strErrMsg = "DOE From should be in mm/dd/yyyy format.";
				return null;
			}
			if (strDOETo.length() > 0) {
				strDOETo = ConversionTable.convertTOSQLDateFormat(strDOETo);
				if (strDOETo == null || strDOETo.length() == 0) {
					strErrMsg = "DOE To should be in mm/dd/yyyy format.";
					return null;
				}

				strCon += " and info_faculty_basic.doe between '" + strDOEFrom
						+ "' and '" + strDOETo + "' ";
			} else
				strCon += " and info_faculty_basic.doe = '" + strDOEFrom + "' ";
		} else if (WI.fillTextValue("los").length() > 0) { // length of stay
			int iYR = 0; // today
			int iMM = 0;
			int iDD = 0;

			strTemp = WI.getTodaysDate();
			iYR = Integer.parseInt(strTemp.substring(0, 4));
			strTemp = strTemp.substring(5);
			iMM = Integer.parseInt(strTemp.substring(0, strTemp.indexOf("-"))) - 1;
			strTemp = strTemp.substring(strTemp.indexOf("-") + 1);

			iDD = Integer.parseInt(strTemp);

			int iLos = Integer.parseInt(WI.fillTextValue("los"));
			if (WI.fillTextValue("los_asof_yr").length() > 0
					&& !WI.fillTextValue("los_asof_yr").equals("-1")) {
				iYR = Integer.parseInt(WI.fillTextValue("los_asof_yr"));

				if (WI.fillTextValue("los_asof_mm").length() > 0
						&& !WI.fillTextValue("los_asof_mm").equals("-1"))
					iMM = Integer.parseInt(WI.fillTextValue("los_asof_mm"));

				// make DD always 1
				iDD = 1;
			}

			iYR -= iLos; // decrease the year

			strTemp = Integer.toString(iYR) + "-" + Integer.toString(iMM + 1)
					+ "-" + Integer.toString(iDD);

			// "=" gives a one-year window of hire dates; other operators must pass the same
			// character check as the age operator.
			if (WI.fillTextValue("los_con").equals("=")) {
				strCon += " and info_faculty_basic.doe between '"
						+ Integer.toString(iYR - 1) + "-"
						+ Integer.toString(iMM + 1) + "-"
						+ Integer.toString(iDD) + "' and '" + strTemp + "' ";
			} else {
				if (!WI.fillTextValue("los_con").matches("[<>=!]{1,2}")) {
					this.strErrMsg = "Invalid length of stay condition.";
					ct.dropUniqueTable(dbOP, strTempTable);
					return null;
				}
				strCon += " and info_faculty_basic.doe "
						+ WI.fillTextValue("los_con") + " '" + strTemp + "' ";
			}

		}// end == LOS
		 // end DOE search
		try {
			// Fills the scratch table with each employee who passes every condition. The joins are
			// needed because the filters name college, department, nationality and religion
			// columns. The inner join to hr_info_personal leaves out employees without a personal
			// record.
			strSQLQuery = "insert into " + strTempTable
					+ " select user_table.user_index from user_table "
					+ " join info_faculty_basic on (user_table.user_index = info_faculty_basic.user_index) "
					+ " join hr_employment_type "
					+ " on (info_faculty_basic.emp_type_index = hr_employment_type.emp_type_index) "
					+ " join user_status on (user_table.current_status = user_status.status_index) "
					+ " left join college on ( info_faculty_basic.c_index = college.c_index)  "
					+ " left join department on ( info_faculty_basic.d_index = department.d_index)  "
					+ " join hr_info_personal on (user_table.user_index = hr_info_personal.user_index )"
					+ " left join hr_preload_nationality on (hr_info_personal.nationality_index = hr_preload_nationality.nationality_index ) "
					+ " left join hr_preload_religion on (hr_info_personal.religion_index = hr_preload_religion.religion_index ) "
					+ " where info_faculty_basic.is_del = 0"
					+ " and user_table.is_del = 0 "
					+ // not deleted employee.
					strCon;

			// Selects accounts by is_valid according to inc_separated, as described where that
			// value is read.
			if (iIncSperatedEmployee == 0)
				strSQLQuery += " and user_table.is_valid = 1 "; // active
			else if (iIncSperatedEmployee == 3)
				strSQLQuery += " and user_table.is_valid = 2 ";
			else
				strSQLQuery += " and user_table.is_valid <> 2 ";

			// add cond to handle license
			if (WI.fillTextValue("license_index").equals("0"))
				strSQLQuery += " and exists ( select user_index from hr_info_license "
						+ " join hr_preload_license  "
						+ " on (hr_info_license.LICENSE_INDEX = hr_preload_license.license_index) "
						+ " where hr_info_license.user_index = user_table.user_index  "
						+ " and is_del = 0 "
						+ // valid record
						" and license_name not like 'driver%' and "
						+ // not driver's licenese
						" license_name not like '%firearm%')";// no firearm license.
			else if (WI.fillTextValue("license_index").length() != 0)
				strSQLQuery += " and exists ( select user_index from hr_info_license "
						+ " join hr_preload_license   "
						+ " on (hr_info_license.license_index = hr_preload_license.license_index) "
						+ " where hr_info_license.user_index = user_table.user_index "
						+ " and hr_info_license.license_index ='"
						+ WI.fillTextValue("license_index").replace("'", "''") + "'"
						+ " and hr_info_license.is_del = 0 "
						+ // valid record
						" and license_name not like 'driver%' and "
						+ // not driver's licenese
						" license_name not like '%firearm%')";// no firearm license.

			// for teaching staff only add this.
			if (WI.fillTextValue("teaching_staff").length() > 0)
				strSQLQuery += " and teaching_staff = '"
						+ WI.fillTextValue("teaching_staff").replace("'", "''") + "'";

			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();

			// The size of the scratch table becomes iSearchResult; zero drops the table and ends
			// the search.
			strSQLQuery = "select count(*) from " + strTempTable;

			rs = dbOP.executeQuery(strSQLQuery);
			rs.next();
			this.iSearchResult = rs.getInt(1);
			rs.close();
			if (this.iSearchResult == 0) {
				ct.dropUniqueTable(dbOP, strTempTable);
				this.strErrMsg = " No record found.";
				return null;
			}

			// complete names: rows are collected through another temp table.
			if (WI.fillTextValue("complete_name").equals("1")) {
				int[] aiDateIndex = { 10, 12 };
				strFinalList = ct
						.createUniqueTable(
								dbOP,
								"(user_index int,id_number nvarchar(24), "
										+ " fname nvarchar(32), mname nvarchar(32), "
										+ " lname nvarchar(32), c_name nvarchar(128), "
										+ " d_name nvarchar(128), status nvarchar(32), "
										+ " civil_status tinyint, dob smalldatetime, "
										+ " place_of_birth nvarchar(64), "
										+ " doe smalldatetime, emp_type_name nvarchar(32), "
										+ " religion nvarchar(64), nationality nvarchar(64), "
										+ " position_order tinyint, pt_ft int, "
										+ " is_for_student tinyint, grade_name nvarchar(32), "
										+ " tel_no nvarchar(32), con_address ntext)");

				if (strFinalList == null || strFinalList.length() == 0) {
					this.strErrMsg = " Unable to create temporary storage. Please contact admin.";
					ct.dropUniqueTable(dbOP, strTempTable);
					return null;
				}

				strSQLQuery = "insert into " + strFinalList
						+ " select  user_table.user_index, id_number, user_table.fname, "
						+ " user_table.mname, lname, "
						+ strShowName
						+ " user_status.status,civil_status, "
						+ " dob, place_of_birth, doe, emp_type_name, religion, nationality,position_order, "
						+ " pt_ft,user_status.is_for_student,grade_name,info_faculty_basic.tel_no, "
						+ " info_faculty_basic.con_address "
						+ " from user_table join info_faculty_basic "
						+ " on (user_table.user_index = info_faculty_basic.user_index) "
						+ " join hr_employment_type "
						+ " on (info_faculty_basic.emp_type_index = hr_employment_type.emp_type_index) "
						+ " join user_status on (user_table.current_status = user_status.status_index) "
						+ " left join college on ( info_faculty_basic.c_index = college.c_index)  "
						+ " left join department on ( info_faculty_basic.d_index = department.d_index)  "
						+ " join hr_info_personal on (user_table.user_index = hr_info_personal.user_index )"
						+ " left join hr_preload_nationality "
						+ " on (hr_info_personal.nationality_index = hr_preload_nationality.nationality_index ) "
						+ " left join hr_preload_religion "
						+ " on (hr_info_personal.religion_index = hr_preload_religion.religion_index ) "								+ " left join hr_salary_grade on (info_faculty_basic.rank = hr_salary_grade.salary_index) "
						+ " left join hr_preload_sal_grade "
						+ "    on (hr_salary_grade.sal_grade_Index = hr_preload_sal_grade.sal_grade_index) "
						+ " where exists (select user_index from "
						+ strTempTable
						+ " where "
						+ strTempTable
						+ ".user_index = user_table.user_index)";


				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0) {
					ct.dropUniqueTable(dbOP, strFinalList);
					throw new SQLException();
				}

				// A department name is kept only for employees without a college, so each row
				// names one unit.
				strSQLQuery = "update " + strFinalList
						+ " set d_name = null where c_name is not null";
				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0) {
					ct.dropUniqueTable(dbOP, strFinalList);
					throw new SQLException();
				}
				// Student statuses (is_for_student 1) are shown as blank.
				strSQLQuery = "update " + strFinalList
						+ " set status= null where is_for_student = 1";
				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0) {
					ct.dropUniqueTable(dbOP, strFinalList);
					throw new SQLException();
				}

				// The two null columns sit at positions 15 and 16 of the 21; position 15 later
				// receives the license text.
				strSQLQuery = " select  user_index, id_number, fname,  mname, lname, "
						+ strShowName
						+ " status,civil_status, "
						+ " dob, place_of_birth, doe, emp_type_name, religion, nationality,null,null, "
						+ " pt_ft,grade_name,tel_no, con_address"
						+ " from "
						+ strFinalList
						+ " order by c_name,d_name, position_order, status, lname, fname ";

				iNoOfRows = 21;

				vRetResult = executeQuery(strSQLQuery, iNoOfRows, dbOP,
						strJumpTo, defSearchSize, aiDateIndex);

		        // Same query with only the user index, so element k of vUserIndex names record k
		        // at offset k * iNoOfRows.
		        vUserIndex = executeQuery(strSQLQuery, 1, dbOP,
		                    strJumpTo, defSearchSize, aiDateIndex);

		        if (vRetResult == null || vRetResult.size() == 0) {
		            strErrMsg = " No record of personal profiles of employees. ";

		            // dropt that temp table
		            ct.dropUniqueTable(dbOP, strTempTable);

		            return null;
		        }
            }
            else {
                // aiDateIndex lists columns 10, 12 and 25, which are dob, doe and expire_date
                // counted from 1.
                int[] aiDateIndex = { 10, 12, 25 };

				// iSearchResult is counted again with the listing's own joins, so it agrees with
				// the number of rows the paged query can return.
				strSQLQuery = "select count(*) from user_table join info_faculty_basic "
						+ " on (user_table.user_index = info_faculty_basic.user_index) "
						+ " join hr_employment_type "
						+ " on (info_faculty_basic.emp_type_index = hr_employment_type.emp_type_index) "
						+ " join user_status on (user_table.current_status = user_status.status_index) "
						+ " left join college on (info_faculty_basic.c_index = college.c_index)  "
						+ " left join department on (info_faculty_basic.d_index = department.d_index)  "
						+ " join hr_info_personal on (user_table.user_index = hr_info_personal.user_index) "
						+ " left join hr_preload_nationality "
						+ " on (hr_info_personal.nationality_index = hr_preload_nationality.nationality_index) "
						+ " left join hr_preload_religion "
						+ " on (hr_info_personal.religion_index = hr_preload_religion.religion_index) "
						+ " where exists (select user_index from "
						+ strTempTable
						+ " where " + strTempTable
						+ ".user_index = user_table.user_index)";

            	rs = dbOP.executeQuery(strSQLQuery);
                rs.next();
                this.iSearchResult = rs.getInt(1);
                rs.close();

	            if (this.iSearchResult == 0){
	                ct.dropUniqueTable(dbOP, strTempTable);
	                this.strErrMsg = " No record found.";
	                return null;
	            }

				strSQLQuery = " select  user_table.user_index, id_number, user_table.fname,  user_table.mname, lname, "
						+ strShowName
						+ " user_status.status, civil_status, "
						+ " dob, place_of_birth, doe, emp_type_name, religion, nationality, null, null, pt_ft, "
						+ " grade_name, info_faculty_basic.tel_no, info_faculty_basic.con_address, "
						+ " info_faculty_basic.gender, "  
						+ " hr_hiring_batch.batch_name, team_name, expire_date, blood_group, null, null, null, null, null, null, null, null, null "
						+ " from user_table join info_faculty_basic on (user_table.user_index = info_faculty_basic.user_index) "
						+ " join hr_employment_type on (info_faculty_basic.emp_type_index = hr_employment_type.emp_type_index) "
						+ " join user_status on (user_table.current_status = user_status.status_index) "
						+ " left join college on ( info_faculty_basic.c_index = college.c_index)  "
						+ " left join department on ( info_faculty_basic.d_index = department.d_index)  "
						+ " join hr_info_personal on (user_table.user_index = hr_info_personal.user_index )"
						+ " left join hr_preload_nationality on (hr_info_personal.nationality_index = hr_preload_nationality.nationality_index ) "
						+ " left join hr_preload_religion on (hr_info_personal.religion_index = hr_preload_religion.religion_index ) "
						+ " left join hr_salary_grade on (rank = hr_salary_grade.salary_index) "
						+ " left join hr_preload_sal_grade on (hr_salary_grade.sal_grade_index = hr_preload_sal_grade.sal_grade_index) "
                        + " left join hr_hiring_batch on (hr_hiring_batch.hiring_batch_index=info_faculty_basic.hiring_batch_index) "    
                        + " left join ac_tun_team_member on (ac_tun_team_member.member_index=info_faculty_basic.team_) " 
                        + " left join ac_tun_team on (ac_tun_team.team_index = info_faculty_basic.team_) " 
						+ " where exists (select user_index from "
						+ strTempTable
						+ " where " + strTempTable
						+ ".user_index = user_table.user_index)"
						+ strSortCon;

				// Record width of the detailed form: 26 selected values plus 9 nulls. Positions 26
				// and 27 receive the supervisor Vector and the salary.
				iNoOfRows = 35;

				vRetResult = executeQuery(strSQLQuery, iNoOfRows, dbOP,
						strJumpTo, defSearchSize, aiDateIndex);

	            vUserIndex = executeQuery(strSQLQuery, 1, dbOP,
	                strJumpTo, defSearchSize, aiDateIndex);

	            if (vRetResult == null || vRetResult.size() == 0) {
	                strErrMsg = " No record of personal profiles of employees. ";

	                // dropt that temp table
	                ct.dropUniqueTable(dbOP, strTempTable);

	                return null;
	            }

	            // get here the service record - designation, supervisor's name ( only for most recent )
	            Vector vServiceRecords = new Vector();
	            // For each employee, valid service records that carry a salary grade and a
	            // supervisor, newest first. The inner join to user_table on immediate_supervisor
	            // drops records without a supervisor.
	            strSQLQuery = "select hr_info_service_rcd.user_index, grade_name, immediate_supervisor, "
	                        + " fname, mname, lname " +  //immidiate_supervisor is user_index
	                        " from hr_preload_sal_grade " +
	                        " join hr_salary_grade on (hr_salary_grade.sal_grade_index = hr_preload_sal_grade.sal_grade_index) "+
	                        " join hr_info_service_rcd on (hr_salary_grade.salary_index = hr_info_service_rcd.sal_grade_index) " +
	                        " join user_table on (immediate_supervisor = user_table.user_index) " +
	                        " where hr_info_service_rcd.is_valid = 1 "+
	                        " and exists (select user_index from "+strTempTable+
	                             "    where "+strTempTable+".user_index = hr_info_service_rcd.user_index)"+
	                        " order by hr_info_service_rcd.user_index, validity_date_fr desc";

	            rs = dbOP.executeQuery(strSQLQuery);
	            while(rs.next()) {
	                // The user index is stored as a Long, so indexOf can match the Long built from
	                // each listed record below.
	                vServiceRecords.addElement(new Long(rs.getLong(1)));
	                vServiceRecords.addElement(rs.getString(2));
	                // An employee listed as their own supervisor gets three nulls instead of a
	                // name.
	                if (rs.getLong(1) == rs.getLong(3)) {// no supervisor for him/her.
	                    vServiceRecords.addElement(null);
	                    vServiceRecords.addElement(null);
	                    vServiceRecords.addElement(null);
	                }else {
	                    vServiceRecords.addElement(rs.getString(4));
	                    vServiceRecords.addElement(rs.getString(5));
	                    vServiceRecords.addElement(rs.getString(6));
	                }
	            }rs.close();

	            // get here the salary record.. get only the record for recent from to date
	            Vector vSalary = new Vector();
	            // Salary rows already in effect, newest validity_date_fr first across all
	            // employees, so the first pair found for a user is that user's latest salary.
	            strSQLQuery = "select user_index, salary_base from pr_salary_main "+
	                        " where is_valid = 1 and validity_date_fr <= '"+WI.getTodaysDate()+"'"+
	                        " and exists (select user_index from " + strTempTable +
	                        "   where " + strTempTable +
	                        ".user_index = pr_salary_main.user_index)"+
	                        " order by validity_date_fr desc";

	            rs = dbOP.executeQuery(strSQLQuery);
	            while(rs.next()) {
	                vSalary.addElement(new Long(rs.getLong(1)));
	                vSalary.addElement(rs.getString(2));
	            }
	            rs.close();

	            // main processing to combine all
	            Vector vEmpRecord     = null;
	            int iIndexOf = 0;
	            Long lIndex = null;

	            // Walks the records with stride 35. The user's first service-record group, which
	            // is the newest, is taken and its 5 values are removed so later searches skip it.
	            // The Vector at offset 26 holds user index, grade name, supervisor first, middle
	            // and last name, then 5 nulls; without a service record it stays empty.
	            for (int i = 0 ; i < vRetResult.size();i+=iNoOfRows) {
	                lIndex = new Long((String)vRetResult.elementAt(i));
	                //find to vServiceRecords.
	                vEmpRecord = new Vector();

	                iIndexOf = vServiceRecords.indexOf(lIndex);
	                if (iIndexOf != -1) {
	                    vEmpRecord.addElement(vServiceRecords.remove(iIndexOf));
	                    vEmpRecord.addElement(vServiceRecords.remove(iIndexOf));
	                    vEmpRecord.addElement(vServiceRecords.remove(iIndexOf));
	                    vEmpRecord.addElement(vServiceRecords.remove(iIndexOf));
	                    vEmpRecord.addElement(vServiceRecords.remove(iIndexOf));
	                    vEmpRecord.addElement(null); vEmpRecord.addElement(null);
	                    vEmpRecord.addElement(null); vEmpRecord.addElement(null);
	                    vEmpRecord.addElement(null);
	                }

	                vRetResult.setElementAt(vEmpRecord, i+26);

	                // do the salary record itself.
	                iIndexOf = vSalary.indexOf(lIndex);
	                if (iIndexOf != -1) {
	                    vSalary.remove(iIndexOf);
	                    vRetResult.setElementAt((Object)vSalary.remove(iIndexOf), i+27);
	                }else
	                    vRetResult.setElementAt("0", i+27);
	            }
            }

            String strCurrentUserIndex = null;
            String strLicences = null;
            int iLocation = 0;

            /** add the license information **/
			strSQLQuery = " select license_name,user_index,date_expired from HR_INFO_LICENSE "+ 
				" join hr_preload_license   "+
				" on (hr_info_license.LICENSE_INDEX = hr_preload_license.LICENSE_INDEX) "+
				" where exists (select user_index from " + strTempTable +
				" where hr_info_license.user_index = " + strTempTable +
				".user_index)" +
				" and is_valid = 1 and is_del = 0 and license_name not like 'driver%' "+
				"  and license_name not like 'firearm%' order by user_index ";
        
			String strExpireDate = null;
         
            rs = dbOP.executeQuery(strSQLQuery);
            while(rs.next()) {
                if (strCurrentUserIndex == null) {
                    strCurrentUserIndex = rs.getString(2);
                    strLicences = "";
                }
                // A missing expiry date adds nothing after the license name.
                strExpireDate = ConversionTable.convertMMDDYYYY(rs.getDate(3),true);
                if(strExpireDate == null)strExpireDate = "";
                else strExpireDate = "("+strExpireDate+")";
                
                if (strCurrentUserIndex.equals(rs.getString(2))) {//add the license to this user..

                    if (strLicences.length() == 0)
                        strLicences = (rs.getString(1) + strExpireDate);
                    else
                        strLicences += (" <br>"+rs.getString(1) + strExpireDate);
                }else {
                    // When the user changes, the finished text of the previous user is written.
                    // Users found by the scratch table but not on the current page are not in
                    // vUserIndex and are skipped.
                    iLocation = vUserIndex.indexOf(strCurrentUserIndex);
                        if (iLocation != -1)
                            vRetResult.setElementAt(strLicences,(iLocation * iNoOfRows + 15));

                    strCurrentUserIndex = rs.getString(2);
                    strLicences         = rs.getString(1)+ strExpireDate;
                }
            }rs.close();

            // With no license rows strCurrentUserIndex stays null, and no record is written.
            iLocation = vUserIndex.indexOf(strCurrentUserIndex);
             if (iLocation != -1) {
                vRetResult.setElementAt(strLicences,(iLocation * iNoOfRows + 15));
            }

		} catch (SQLException sqlE) {
			// Both scratch tables are dropped here, since a failure can come after either was
			// created.
			ct.dropUniqueTable(dbOP, strTempTable);
			ct.dropUniqueTable(dbOP, strFinalList);
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : " + strSQLQuery;
			ErrorLog.logError("Error in select query", strErrorToLog,
					"HRStatsReports", "hrDemographicProfile(..)");

			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}

		ct.dropUniqueTable(dbOP, strTempTable);
		ct.dropUniqueTable(dbOP, strFinalList);

		return vRetResult;
	}

	// ---- from HRStatsReports.4.java ----

	
	/**
	Demographics: employees with dependents, with an optional detailed listing of the dependents.
	***/
	public Vector hrDemoDependents(DBOperation dbOP){
	// Lists employees with at least one dependent record whose relation_index is not 0, together
	// with the number of such records. Each record asks executeQuery for 9 values (user index, id,
	// names, c_code, d_code, status, count). When any of checkbox1 to checkbox3 is 1 it asks for
	// 13, and the query adds the names and birth date from relation_index 1 rows and the name of a
	// linked co-employee. Position 0 holds the column count.
	Vector vRetResult = new Vector();
	WebInterface WI = new WebInterface(super.req);


	String strSQLQuery = "";
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"),"0");
		boolean bolFirstTime = false;
		String strCon = null;
		// Printing or show_all asks for page size 0, which stays in the shared field for later
		// calls.
		if(WI.fillTextValue("print_page").equals("1") || WI.fillTextValue("show_all").equals("1"))
			defSearchSize = 0;
		if(strJumpTo.compareTo("0") == 0) {
			bolFirstTime = true;
			strJumpTo = "1";
		}
		String[] astrFieldName =
			{"id_number","hr_employment_type.emp_type_index","college.c_index","department.d_index","user_status.status_index"};
		String[] astrFieldValue =
			{WI.fillTextValue("emp_id"),WI.fillTextValue("emp_type_index"), WI.fillTextValue("c_index"),
			WI.fillTextValue("d_index"), WI.fillTextValue("status_index")};
		String[] astrCon ={"=", "=", "=", "=", "="};
		String[] astrSortByFieldName = {WI.fillTextValue("sort_by1"), WI.fillTextValue("sort_by2"),
									WI.fillTextValue("sort_by3"), "c_code","d_code","POSITION_ORDER","user_table.lname"};
		String[] astrAscDesc = {WI.fillTextValue("sort_by1_con"), WI.fillTextValue("sort_by2_con"),
									WI.fillTextValue("sort_by3_con"), "asc", "asc", "asc", "asc"};
		boolean[] abolIsString = {true, false, false, false,false};

		CreateTable ct = new CreateTable();
		String strTempTable = ct.createUniqueTable(dbOP, "(user_index int,count_ int)");
		if(strTempTable == null){
			strErrMsg = " Unable to create temporary storage. Please try again.";
			return null;
		}

 		// constructCondition and the department prefix form strCon, which is used only inside the
 		// insert; the listing then joins on the scratch table.
 		strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon, abolIsString);
 
 		
 		if( WI.fillTextValue("dept_filter").length()>0) 
 			strCon = strCon +" and department.d_name like '"+WI.fillTextValue("dept_filter").replace("'", "''")+"%' ";
 		
		try{

			// Groups by employee, so count_ is the number of that employee's undeleted dependent
			// rows with relation_index other than 0. strSQLQuery is still empty when it is
			// appended here.
			strSQLQuery = "insert into "+strTempTable+"(user_index, count_)"+
							" select user_table.user_index, count(*) "+
							" from user_table join info_faculty_basic "+
							" on (user_table.user_index = info_faculty_basic.user_index) "+
							" join hr_employment_type on (info_faculty_basic.emp_type_index = hr_employment_type.emp_type_index) "+
							" join user_status on (user_table.current_status = user_status.status_index) "+
							" left join college on ( info_faculty_basic.c_index = college.c_index)  "+
							" left join department on ( info_faculty_basic.d_index = department.d_index)  "+
							" join HR_INFO_SP_CHILD on (user_table.user_index = HR_INFO_SP_CHILD.user_index) "+
							" where hr_info_sp_child.relation_index<>0 and info_faculty_basic.is_del = 0 "+
							strCon +" and user_table.is_valid = 1 and user_table.is_del = 0 "+
							"  and hr_info_sp_child.is_del = 0 "+strSQLQuery+" group by user_table.user_index";


			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();


 

			boolean bolShowDetails = false;
			String strExtraCon = "";
			int iNumOutput = 9;
			
			// Any one of the three boxes switches on the detailed form; the loop stops at the
			// first box found checked.
			for (int i =1; i<=3; i++ ){
			if(WI.fillTextValue("checkbox"+i).equals("1")) {
 				strExtraCon = " ,HR_INFO_SP_CHILD.FNAME,HR_INFO_SP_CHILD.MNAME,HR_INFO_SP_CHILD.LNAME, "+
				         " hr_info_sp_child.dob, emp_dep.fname,emp_dep.mname,emp_dep.lname  ";
				iNumOutput = 13;
				bolShowDetails = true;
				break;
			}
			}
			
			// Column 13 counted from 1 is the dependent's dob in the detailed select.
			int []aiDateIndex = {13};
			// The detail join keeps only relation_index 1 rows, so in detailed mode an employee
			// appears once per such row, and employees without one drop out.
			if(bolShowDetails)
				strSQLQuery = " join HR_INFO_SP_CHILD  on (user_table.user_index = HR_INFO_SP_CHILD.user_index)  left join user_table as emp_dep on (emp_dep.user_index = hr_info_sp_child.SP_SAME_COMP)  where hr_info_sp_child.relation_index = 1 and hr_info_sp_child.is_del = 0 ";
			else	
				strSQLQuery = "";
			// Without details this expiry check follows the ON clause of the scratch-table join
			// directly. For an inner join that filters the same way a WHERE clause would.
			strSQLQuery = strSQLQuery + " and (user_table.expire_date is null or user_table.expire_date >='"+
				WI.getTodaysDate() +"') ";


			strSQLQuery = " select  user_table.user_index, user_table.id_number, user_table.fname,  user_table.mname, user_table.lname, c_code, d_code, user_status.status, count_"+
							strExtraCon+" from user_table join info_faculty_basic "+
							" on (user_table.user_index = info_faculty_basic.user_index) "+
							" join hr_employment_type "+
							" on (info_faculty_basic.emp_type_index = hr_employment_type.emp_type_index) "+
							" join user_status on (user_table.current_status = user_status.status_index) "+
							" left join college on ( info_faculty_basic.c_index = college.c_index)  "+
							" left join department on ( info_faculty_basic.d_index = department.d_index)  "+
							" join "+strTempTable+" on (user_table.user_index = "+strTempTable+".user_index) "+strSQLQuery+
							super.constructSortByCondition(astrSortByFieldName, astrAscDesc);

			// Only the detailed form passes aiDateIndex, because only it selects a date column.
			if(bolShowDetails) 
				vRetResult = super.executeQuery(strSQLQuery, iNumOutput,dbOP,strJumpTo,defSearchSize, aiDateIndex);
			else	
				vRetResult = super.executeQuery(strSQLQuery, iNumOutput,dbOP,strJumpTo,defSearchSize);

			if(vRetResult == null || vRetResult.size() == 0){
				strErrMsg = " No record of personal profiles of employees. ";
				ct.dropUniqueTable(dbOP, strTempTable);
				return null;
			}
//number of columns per row, placed first so the page can lay out the result
			vRetResult.insertElementAt(Integer.toString(iNumOutput), 0);
		}
		catch (SQLException sqlE){
			// The scratch table is dropped on failure as on the normal exits.
			ct.dropUniqueTable(dbOP, strTempTable);
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : " +strSQLQuery;
			ErrorLog.logError("Error in select query",strErrorToLog, "HRStatsReports", "hrDemoDependents(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}

		ct.dropUniqueTable(dbOP, strTempTable);
		return vRetResult;
	}

	// ---- from HRStatsReports.5.java ----

    
    

	public Vector hrDemoTrainings(DBOperation dbOP) {
        // Lists the training records of employees who pass the filters, paged as 17-value records:
        // id, c_code, d_code, scope, name, venue, duration, unit, budget, date from, date to,
        // internal flag, first, middle and last name, place and university fund. Position 0 holds
        // the per-employee summary and position 1 the per-college summary, each null when not
        // requested, so the training records start at index 2.
        Vector vRetResult = new Vector();
        
        WebInterface WI = new WebInterface(super.req);
        String strSQLQuery = "";

        String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"),"0");
       
        boolean bolFirstTime = false;
        
        String strCon = null;

        //show all records when printing or when show all is requested.
        if(WI.fillTextValue("print_page").equals("1") || WI.fillTextValue("show_all").equals("1"))
            defSearchSize = 0;

        if(strJumpTo.compareTo("0") == 0) {
            bolFirstTime = true;
            strJumpTo = "1";
        }
        
        //Put all field names which i need here..
        String[] astrFieldName = {"user_table.id_number", "hr_employment_type.emp_type_index", //0-1
                                     "college.c_index", "department.d_index", "user_status.status_index",//2-4
                                      "TRAINING_NAME", "duration","DURATION_UNIT", "VENUE", "APPROVED_BUDGET", //5-9
                                 "TRAIN_SCOPE_INDEX", "IS_INTERNAL","PLACE", "university_fund","seminar_type"}; //10-14 

        String[] astrFieldValue = {WI.fillTextValue("emp_id"),WI.fillTextValue("emp_type_index"),
                					WI.fillTextValue("c_index"),WI.fillTextValue("d_index"), 
                                     WI.fillTextValue("status_index"), WI.fillTextValue("seminar"),
                                     WI.fillTextValue("duration"), WI.fillTextValue("duration_index"),
                                     WI.fillTextValue("venue"), WI.fillTextValue("approved_budget"),
                                     WI.fillTextValue("seminar_scope"), WI.fillTextValue("is_internal"),
                                     WI.fillTextValue("place"), WI.fillTextValue("university_funded"),
                                     WI.fillTextValue("seminar_type")};

        // Training name, venue, budget and place take their operator from the request; every other
        // field uses "=".
        String[] astrCon = {"=","=","=", "=", "=", 
                             WI.fillTextValue("seminar_con"),"=","=",WI.fillTextValue("venue_con"),WI.fillTextValue("approved_budget_con"),"=","=",WI.fillTextValue("place_con"),"=","="};

        boolean[] abolIsString = {true, false, false, false, false//0,1,2,3,4
                                    ,true,false,false,true,false,false,false,true,false,false//5,6,7,8,9,10,11,12,13,14 
                                    };
        
       
        String[] astrSortByFieldName = {WI.fillTextValue("sort_by1"),WI.fillTextValue("sort_by2"),
            WI.fillTextValue("sort_by3"),WI.fillTextValue("sort_by4"), "user_table.lname","user_table.fname"};
        String[] astrAscDesc = {WI.fillTextValue("sort_by1_con"),WI.fillTextValue("sort_by2_con"),
            WI.fillTextValue("sort_by3_con"),WI.fillTextValue("sort_by4_con"), "asc","asc"};
                
		// Columns 10 and 11, counted from 1, are DATE_RANGE_FR and DATE_RANGE_TO.
		int[] aiDateIndex = {10,11};

        String strExtraCon = "";
        String strSRCon = "";
        
        // emp_catg 0 keeps teaching_staff 0, while 1 and 2 both keep teaching_staff 1.
        if(WI.fillTextValue("emp_catg").equals("0"))
        	strExtraCon = " and info_faculty_basic.teaching_staff = 0 ";
        else if(WI.fillTextValue("emp_catg").equals("1") || WI.fillTextValue("emp_catg").equals("2"))
        	strExtraCon = " and info_faculty_basic.teaching_staff = 1 ";
        
        // An EDTR search without a chosen seminar type is limited to seminar types 1 and 2.
        if(WI.fillTextValue("edtr_search").equals("1") && WI.fillTextValue("seminar_type").length() == 0)
        	strExtraCon += " and (seminar_type = 1 or seminar_type = 2) ";
        
        String strDateFrom = WI.fillTextValue("date_from");
		String strDateTo = WI.fillTextValue("date_to");

        // With both dates, a training matches when its range contains either end or starts inside
        // the requested range, which is any overlap. Example: a training spanning days 5 to 20
        // matches a request for days 10 to 12 through the first test.
        if(strDateFrom.length() != 0){
            strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom);
            if(strDateFrom == null) {
                strErrMsg = " Invalid date from value";
                return null;
            }
            else 
                strDateFrom = "'"+strDateFrom+"'";
            if(strDateTo.length() > 0) {
                strDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo);
                if(strDateTo == null) {
                    strErrMsg = " Invalid date to value";
                    return null;
                }
                strDateTo = "'"+strDateTo+"'";
                strExtraCon += " and ((DATE_RANGE_FR <= "+strDateFrom+ 
                								" and DATE_RANGE_TO  >= "+strDateFrom+") or "+
                								" (DATE_RANGE_FR <= "+strDateTo+
                								" and DATE_RANGE_TO  >= "+strDateTo+") or "+
                           				" (DATE_RANGE_FR >= "+strDateFrom+ 
                				            " and DATE_RANGE_FR <= " +strDateTo+")"+")";
                				            
            }else{ // only date from specified..
	            // With only a from date, a training matches when it runs through that date.
	            strExtraCon += " and ((DATE_RANGE_FR <= "+strDateFrom+ 
	            								" and  DATE_RANGE_TO >= "+strDateFrom+ ") or "+
	                					" (DATE_RANGE_FR = "+strDateFrom+"))";
            }
        }else{
		    // A to date without a from date is rejected before any table is created.
		    if(strDateTo.length() > 0){
	            strErrMsg = " Please set a valid date range";
	            return null;
        	}
		}

        strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon,abolIsString);
         

        CreateTable ct = new CreateTable();

        // Two scratch tables: the first for the per-college summary, the second for the
        // per-employee summary. Every return after both exist drops both.
        String strTempTable = ct.createUniqueTable(dbOP, "(training_name nvarchar(256), "+ 
                                					" c_code nvarchar(32), d_code nvarchar(32), "+ 
                                                    " count_ int)");
        if(strTempTable == null) {
            strErrMsg = "Unable to create temporary storage. Please contact system admin ";
            return null;
        }

        String strTempTable2 = ct.createUniqueTable(dbOP, "(c_code nvarchar(32), d_code nvarchar(32),  id_number nvarchar(32), "+ 
        										 " fname nvarchar(32),  mname nvarchar(32), lname nvarchar(32),  " +
        										 " is_internal tinyint ," +
                                                 "count_ int )");
        // If the second table cannot be created, the first is dropped here, since nothing else
        // will.
        if(strTempTable2 == null) {
            // drop the first temp table.
            ct.dropUniqueTable(dbOP, strTempTable);
            strErrMsg = "Unable to create temporary storage. Please contact system admin ";
            return null;
        }

        if(WI.fillTextValue("dept_filter").length() > 0){
            strCon += " and department.d_name like '"+WI.fillTextValue("dept_filter").replace("'", "''")+
                        "%' ";
        }

        //remove employees who are not valid any more. 
        strCon += " and (user_table.expire_date is null or user_table.expire_date >='"+
                                WI.getTodaysDate()+"') ";

        try{
			// Counts the matching trainings with the same joins as the listing; the WHERE clause
			// starts from the faculty row's is_del.
			strSQLQuery = " select count(*) " +
                " from user_table join info_faculty_basic "+ 
                "    on (user_table.user_index = info_faculty_basic.user_index) "+
                " join hr_employment_type "+
                " on (info_faculty_basic.emp_type_index = hr_employment_type.emp_type_index) "+
             " join user_status on (user_table.current_status = user_status.status_index) "+
             " left join college on (info_faculty_basic.c_index = college.c_index)  "+
             " left join department on (info_faculty_basic.d_index = department.d_index)  "+
                            
             " join HR_INFO_TRAINING "+
             "    on (hr_info_training.user_index = user_table.user_index) "+
             " join HR_PRELOAD_TRAINING_NAME "+
             "    on (hr_info_training.training_name_index = hr_preload_training_name.training_name_index) "+
             " left join hr_preload_training_scope "+
                "    on (hr_preload_training_scope.TRAIN_SCOPE_INDEX = hr_info_training.TRAIN_SCOPE_INDEX)"+ 
             " where info_faculty_basic.is_del = 0 "+strExtraCon+strCon+strSRCon;
			ResultSet rs = dbOP.executeQuery(strSQLQuery);
			// iSearchResult is assigned only when the count row is read.
			if(rs.next())
				iSearchResult = rs.getInt(1);
			rs.close();
			if(iSearchResult == 0) {
				strErrMsg = " No result found";
				ct.dropUniqueTable(dbOP, strTempTable);//drop the table here.
				ct.dropUniqueTable(dbOP, strTempTable2);//drop the table here.
				return null;
			}
		
		//get the training list for the current page.
		strSQLQuery = " select id_number,c_code, d_code, train_scope,TRAINING_NAME, VENUE, DURATION,DURATION_UNIT, APPROVED_BUDGET, "+
                        "  DATE_RANGE_FR, DATE_RANGE_TO,IS_INTERNAL," +
                        "fname, mname, lname, place,university_fund " +
                        " from user_table join info_faculty_basic "+ 
                        "    on (user_table.user_index = info_faculty_basic.user_index) "+
                        " join hr_employment_type "+
                        " on (info_faculty_basic.emp_type_index = hr_employment_type.emp_type_index) "+
                        " join user_status on (user_table.current_status = user_status.status_index) "+
                        " left join college on (info_faculty_basic.c_index = college.c_index)  "+
                        " left join department on (info_faculty_basic.d_index = department.d_index)  "+
                        " join HR_INFO_TRAINING "+
                        "    on (hr_info_training.user_index = user_table.user_index) "+
                        " join HR_PRELOAD_TRAINING_NAME "+
                        "    on (hr_info_training.training_name_index = hr_preload_training_name.training_name_index) "+
                        " left join hr_preload_training_scope "+ 
                        "    on (hr_preload_training_scope.TRAIN_SCOPE_INDEX = hr_info_training.TRAIN_SCOPE_INDEX) "+
                        " where hr_info_training.is_del = 0  and"+
                         " info_faculty_basic.is_del = 0 "+strExtraCon+strCon+strSRCon+
                         super.constructSortByCondition(astrSortByFieldName, astrAscDesc);
        
			vRetResult = this.executeQuery(strSQLQuery,17,dbOP,strJumpTo,defSearchSize,aiDateIndex);
                                    
			if(vRetResult == null || vRetResult.size() == 0) { 				
				strErrMsg = " No record of employee training. ";
                ct.dropUniqueTable(dbOP, strTempTable);//drop the table here.
                ct.dropUniqueTable(dbOP, strTempTable2);//drop the table here.
				return null;
			}
		
		//summary per college.
        
        Vector vSummaryPerCollege = new Vector();
        // Per-college summary. Trainings are counted per name, college and department in the first
        // scratch table, and where the college is missing d_code moves into c_code. The counts are
        // then summed per name and code. A row repeating the previous training name gets null in
        // its first slot, so the Vector holds groups of 3: name or null, code, count.
        if(WI.fillTextValue("per_college_summary").equals("1")){
            strSQLQuery = "insert into "+strTempTable+" select  TRAINING_NAME,c_code, d_code, count(*) "+
                " from user_table join info_faculty_basic "+ 
                "   on (user_table.user_index = info_faculty_basic.user_index) "+
                " join hr_employment_type "+
                "  on (info_faculty_basic.emp_type_index = hr_employment_type.emp_type_index) "+
                " join user_status on (user_table.current_status = user_status.status_index) "+
                " left join college on (info_faculty_basic.c_index = college.c_index)  "+
                " left join department on (info_faculty_basic.d_index = department.d_index)  "+
                " join HR_INFO_TRAINING "+
                "    on (hr_info_training.user_index = user_table.user_index) "+
                " join HR_PRELOAD_TRAINING_NAME "+
                "    on (hr_info_training.training_name_index = hr_preload_training_name.training_name_index) "+
                " left join hr_preload_training_scope "+ 
                "    on (hr_preload_training_scope.TRAIN_SCOPE_INDEX = hr_info_training.TRAIN_SCOPE_INDEX)"+
                " where hr_info_training.is_del = 0 and  info_faculty_basic.is_del = 0 "+strExtraCon+strCon+strSRCon+
                " group by c_code, d_code, training_name";
                
                if(dbOP.executeUpdateWithTrans(strSQLQuery,null, null, false) < 0)
                    throw new SQLException();
                
                // Department-only employees are counted under their department code and merge with
                // any college of the same code in the re-sum.
                strSQLQuery = "update "+strTempTable+" set c_code = d_code where c_code is  null";
                if(dbOP.executeUpdateWithTrans(strSQLQuery,null, null, false) < 0)
                    throw new SQLException();
                
                strSQLQuery = "select  TRAINING_NAME,c_code, sum(count_)    from  "+
                                    strTempTable+" group by training_name, c_code"+ 
                                    " order by training_name,c_code";
                                    
                rs = dbOP.executeQuery(strSQLQuery);
                String strCurrentName = null;
                while(rs.next()){
                    if(strCurrentName == null){
                        strCurrentName = rs.getString(1);
                        vSummaryPerCollege.addElement(rs.getString(1));
                        vSummaryPerCollege.addElement(rs.getString(2));
                        vSummaryPerCollege.addElement(rs.getString(3));
                        
                    }else if(strCurrentName.equals(rs.getString(1))) {
                    	vSummaryPerCollege.addElement(null);
                    	vSummaryPerCollege.addElement(rs.getString(2));
                        vSummaryPerCollege.addElement(rs.getString(3));
                    }else {
                        strCurrentName = rs.getString(1);
                        vSummaryPerCollege.addElement(rs.getString(1));
                        vSummaryPerCollege.addElement(rs.getString(2));
                        vSummaryPerCollege.addElement(rs.getString(3));
                    }
                }
                rs.close();
                // Inserted at 0 first, so the per-employee summary inserted later pushes it to
                // position 1.
                vRetResult.insertElementAt(vSummaryPerCollege,0);
            }else
                vRetResult.insertElementAt(null,0);
            
            Vector vPerEmployee = new Vector();
        // Per-employee summary: trainings counted per employee and internal flag, grouped under
        // the college code. It produces groups of 5: code (null when it repeats the previous row's
        // code), id, formatted name, is_internal and count.
        if(WI.fillTextValue("per_employee").equals("1")){
            strSQLQuery = "insert into  "+strTempTable2+" select c_code, d_code, id_number, fname, mname, lname,is_internal,count(*) "+
                " from user_table join info_faculty_basic "+ 
                "   on (user_table.user_index = info_faculty_basic.user_index) "+
                " join hr_employment_type "+
                "  on (info_faculty_basic.emp_type_index = hr_employment_type.emp_type_index) "+
                " join user_status on (user_table.current_status = user_status.status_index) "+
                " left join college on (info_faculty_basic.c_index = college.c_index)  "+
                " left join department on (info_faculty_basic.d_index = department.d_index)  "+
                " join HR_INFO_TRAINING "+
                "    on (hr_info_training.user_index = user_table.user_index) "+
                " join HR_PRELOAD_TRAINING_NAME "+
                "    on (hr_info_training.training_name_index = hr_preload_training_name.training_name_index) "+
                " left join hr_preload_training_scope "+ 
                "    on (hr_preload_training_scope.TRAIN_SCOPE_INDEX = hr_info_training.TRAIN_SCOPE_INDEX)"+
                " where hr_info_training.is_del = 0 and  info_faculty_basic.is_del = 0 "+strExtraCon+strCon+strSRCon+
                " group by c_code, d_code, id_number, fname, mname, lname,is_internal";
                
                if(dbOP.executeUpdateWithTrans(strSQLQuery,null, null, false) < 0)
                    throw new SQLException();
                
                // Same fallback as the per-college summary: employees without a college are listed
                // under their department code.
                strSQLQuery = "update "+strTempTable2+" set c_code = d_code where c_code is  null";
                if(dbOP.executeUpdateWithTrans(strSQLQuery,null, null, false) < 0)
                    throw new SQLException();
                
                strSQLQuery = "select  c_code, id_number, fname, mname, lname,is_internal, count_  from  "+
                                    strTempTable2+" order by c_code,lname,fname,mname,is_internal ";
                                    
                rs = dbOP.executeQuery(strSQLQuery);
                String strCurrentName = null;
                while(rs.next()){
                    if(strCurrentName == null){
                        strCurrentName = rs.getString(1);
                        vPerEmployee.addElement(rs.getString(1));
                        vPerEmployee.addElement(rs.getString(2));
                        vPerEmployee.addElement(WebInterface.formatName(rs.getString(3),rs.getString(4),rs.getString(5),4));
                        vPerEmployee.addElement(rs.getString(6));
                        vPerEmployee.addElement(rs.getString(7));
                        
                    }else if(strCurrentName.equals(rs.getString(1))) {
                        vPerEmployee.addElement(null);
                        vPerEmployee.addElement(rs.getString(2));
                        vPerEmployee.addElement(WebInterface.formatName(rs.getString(3),rs.getString(4),rs.getString(5),4));
                        vPerEmployee.addElement(rs.getString(6));
                        vPerEmployee.addElement(rs.getString(7));
                    }else {
                        strCurrentName = rs.getString(1);
                        vPerEmployee.addElement(rs.getString(1));
                        vPerEmployee.addElement(rs.getString(2));
                        vPerEmployee.addElement(WebInterface.formatName(rs.getString(3),rs.getString(4),rs.getString(5),4));
                        vPerEmployee.addElement(rs.getString(6));
                        vPerEmployee.addElement(rs.getString(7));
                    }
                }
                rs.close();
                // Inserted last, so it ends up at position 0, ahead of the per-college summary.
                vRetResult.insertElementAt(vPerEmployee,0);
            }else
                vRetResult.insertElementAt(null,0);
		ct.dropUniqueTable(dbOP, strTempTable);//drop the table here.
        ct.dropUniqueTable(dbOP, strTempTable2);//drop the table here.
       
		return vRetResult;
        }catch (SQLException sqlE) {
            ct.dropUniqueTable(dbOP, strTempTable);//drop the table here.
            ct.dropUniqueTable(dbOP, strTempTable2);//drop the table here.
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
    		ErrorLog.logError("Error in select query", strErrorToLog, "HRStatsReports", "hrTrainings(..)"); 
    		sqlE.printStackTrace();
    		System.out.println(strSQLQuery);
			return null;
		}

	}

    /**
     * Turnover for a period. It counts valid resignation records dated from date_from to date_to
     * inclusive, and employees active on cutoff_date (hired on or before it, expiry empty or not
     * before it). It returns three strings: resigned count, active count and resigned/active*100
     * passed to CommonUtil.formatFloat, or "0" when there are no active employees. Example: 3
     * resigned and 120 active give 2.5 before formatting.
     */
    public Vector getTurnoverRate(DBOperation dbOP, HttpServletRequest req) { 
        // The session must exist and hold userIndex, otherwise the caller is told to log in again.
        if(req.getSession(false) == null || req.getSession(false).getAttribute("userIndex") == null) { 
            strErrMsg = "You are logged out. Please login again.";
            return null;
        }
        WebInterface WI = new WebInterface(req);
        String strSQLQuery = null; 
        Vector vRetResult = new Vector();
        
        String strDateFrom = WI.fillTextValue("date_from");
        if(strDateFrom.length() == 0) { 
            strErrMsg = "Please provide date range.";
            return null; 
        }
        // Each date is converted and then passed through WI.getInsertValueForDB. The result goes
        // into the SQL text with no further quoting.
        strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom, false);
        if(strDateFrom== null) { 
            strErrMsg = "Please enter date from in mm/dd/yyyy format." ;
            return null;
        }
        strDateFrom = WI.getInsertValueForDB(strDateFrom, true, null);
        
        String strDateTo = WI.fillTextValue("date_to"); 
        if(strDateTo.length() == 0) { 
            strErrMsg = "Please provide date range.";
            return null; 
        } 
        strDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo, false);
        if(strDateTo== null) { 
            strErrMsg = "Please enter date to in mm/dd/yyyy format.";
            return null;
        }
        strDateTo = WI.getInsertValueForDB(strDateTo, true, null);
        
        
        String strCutoffDate = WI.fillTextValue("cutoff_date");
        if(strCutoffDate.length() == 0){
            strErrMsg = "Please provide cutoff date.";
            return null;
        }
        strCutoffDate = ConversionTable.convertTOSQLDateFormat(strCutoffDate,false);
        if(strCutoffDate== null){
            strErrMsg = "Please enter cutoff date in mm/dd/yyyy format.";
            return null;
        }
        strCutoffDate = WI.getInsertValueForDB(strCutoffDate,true,null);
        
        
        strSQLQuery = "select count(*) from hr_info_resignation "+ 
                                " where is_valid = 1 and is_del = 0 "+ 
                                " and resignation_date between "+strDateFrom+ " and "+strDateTo;
        // getResultOfAQuery returns the first column as text, and it is parsed as an int.
        int iResigned = Integer.parseInt(dbOP.getResultOfAQuery(strSQLQuery,0));
        
        strSQLQuery = "select count(*) from user_table "+ 
                            " join info_faculty_basic on (info_faculty_basic.user_index = user_table.user_index) "+
                            " where user_table.is_valid = 1 and user_table.is_del = 0 "+
                            " and info_faculty_basic.is_valid = 1 and info_faculty_basic.is_del = 0 "+ 
                            " and doe <= "+strCutoffDate+ " and (expire_date is null or expire_date >= "+strCutoffDate+") ";
        int iValidEmp = Integer.parseInt(dbOP.getResultOfAQuery(strSQLQuery,0));
        
        vRetResult.addElement(Integer.toString(iResigned));
        vRetResult.addElement(Integer.toString(iValidEmp));
        if(iValidEmp == 0)
            vRetResult.addElement("0");
        else
            vRetResult.addElement(CommonUtil.formatFloat(Double.toString(((double)iResigned/iValidEmp)*100d),true));
       
        return vRetResult;
    }

	// ---- from HRStatsReports.6.java ----


	//this function is used for HRStatistics of Employees.
	public Vector hrStatSeparated(DBOperation dbOP) {
		// Lists separated employees. Each valid resignation is paired with the user's service
		// record (part 1), or, for users without one, with current faculty data (part 2), in a
		// scratch table paged as 25-value records. After paging it fills age from the date of
		// birth (slots 21 to 23), the day after validity_date_to (24) and the length of service
		// between the two validity dates (14 as text, 16 to 18 as year, month and day numbers).
		Vector   vRetResult = new Vector();
		WebInterface WI = new WebInterface(super.req);
		String strSQLQuery = "";
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"), "0");
		boolean bolFirstTime = false;
		String strCon  = null;
		
		// For school codes starting with AUF a date range is required, and part 1 keeps every
		// service record of the user.
		String strSchCode = (String)super.req.getSession(false).getAttribute("school_code");
		if(strSchCode == null) 
			strSchCode = "";
		
		// Here any non-empty show_all value, not only "1", asks for page size 0.
		if(WI.fillTextValue("print_page").equals("1") || WI.fillTextValue("show_all").length() > 0)
			defSearchSize = 0;
		
		if (strJumpTo.equals("0")) {
			bolFirstTime = true;
			strJumpTo ="1";
		}
		//just fill the field names here, rest of it will be automatically handled.
		String[] astrFieldName  = {"hr_employment_type.emp_type_index","college.c_index","department.d_index",
									"hr_info_resignation.reason_index"} ;
		String[] astrFieldValue = {WI.fillTextValue("emp_type_index"), WI.fillTextValue("c_index"), 
										WI.fillTextValue("d_index"), WI.fillTextValue("reason_index")};

		String[] astrCon = {"=","=", "=", "="};
		boolean[] abolIsString = {false,false,false,false};

		String[] astrSortByFieldName = { WI.fillTextValue("sort_by1"), WI.fillTextValue("sort_by2"),
			WI.fillTextValue("sort_by3"), WI.fillTextValue("sort_by4")
			};
		String[] astrAscDesc  = {WI.fillTextValue("sort_by1_con"),
								   WI.fillTextValue("sort_by2_con"),
								   WI.fillTextValue("sort_by3_con"),
								   WI.fillTextValue("sort_by4_con")};
		// Columns 7, 8 and 20 counted from 1: VALIDITY_DATE_FR, VALIDITY_DATE_TO and DOB.
		int[] aiDateIndex = {7, 8, 20};
		String strExtraCon  = "";
		//check date range.
		String strDateFrom = WI.fillTextValue("date_from");
		String strDateTo = WI.fillTextValue("date_to");
		
		if(strSchCode.startsWith("AUF")) {
			if(strDateFrom.length() == 0 || strDateTo.length() == 0) {
				strErrMsg = "Please provide date range.";
				return null;			
			}			
		}
		
		// An inclusive range on RESIGNATION_DATE; a from date alone means that exact date.
		if (WI.fillTextValue("date_from").length() != 0) {
			strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom);
			if (strDateFrom == null) {
				strErrMsg = " Invalid date from value";
				return null;
			}
			strDateFrom = "'"+strDateFrom+"'";
			if (strDateTo.length() > 0) {
				strDateTo  = ConversionTable.convertTOSQLDateFormat(strDateTo);
				if (strDateTo == null) {
					strErrMsg = " Invalid date to value";
					return null;
				}
				strDateTo = "'"+strDateTo+"'";
				strExtraCon = " and (RESIGNATION_DATE >= "+strDateFrom+" and RESIGNATION_DATE <="+strDateTo+" ) ";				
			} else  {//only date from.
				strExtraCon = " and (RESIGNATION_DATE = "+strDateFrom+")";
			}
		} else if (strDateTo.length() > 0){//error-> since only date to is valid. 
			strErrMsg = " Please set a valid date range";
			return null;
		}
		//end of date range checking.
		strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon, abolIsString) + strExtraCon;
		if (strCon == null) {
			strCon = "";
		}
		CreateTable ct = new CreateTable();
		// Scratch table shaped like the 25-column select below, minus its trailing nulls; year,
		// month and day of service are kept as text.
		String strTempTable = ct.createUniqueTable(dbOP,
  "(user_index int, fname nvarchar(32),mname nvarchar(32),lname nvarchar(32),c_code nvarchar(32), d_code nvarchar(32),"+ 
  "VALIDITY_DATE_FR smalldatetime, VALIDITY_DATE_TO smalldatetime,"+
  "emp_type_name nvarchar(64),status nvarchar(64),GRADE_NAME nvarchar(32),"+
   "EXIT_INTV_REASON nvarchar(256),DETAIL_REASON ntext, "+
   "pt_ft int, length_service nvarchar(64), id_number nvarchar(64),"+
   "YEAR_SERVICE nvarchar(2), MONTH_SERVICE nvarchar(2), DAYS_SERVICE nvarchar(2),"+
   "DOB smalldatetime, gender tinyint)");
		if (strTempTable == null) {
			strErrMsg = " Unable to create temporary storage. Please contact admin";
			return null;
		}

		if(WI.fillTextValue("dept_filter").length() > 0)
			strCon += " and department.d_name like '"+WI.fillTextValue("dept_filter").replace("'", "''")+"%' ";
		
		try {
			// Part 1 pairs each valid resignation with every valid service record of the same
			// user, taking position, status and grade from that record. For other schools only the
			// record that ended on the resignation date is kept, via the condition added next.
			strSQLQuery = // Part 1: PT (queried from hr_info_service_rcd)
				//Adds data from VALIDITY_DATE_TO
				  " insert into "+strTempTable+
					" select user_table.user_index, user_table.fname, user_table.mname, "+
					" user_table.lname, c_code, d_code,  VALIDITY_DATE_FR, VALIDITY_DATE_TO, "+
					" emp_type_name,user_status.status, GRADE_NAME, EXIT_INTV_REASON,DETAIL_REASON, "+
					" hr_info_service_rcd.pt_ft,null, user_table.id_number, null, null, null, dob, gender  "+
					" from user_table join hr_info_service_rcd   " +
					"   on (user_table.user_index = hr_info_service_rcd.user_index)" +
					" join hr_employment_type on (hr_info_service_rcd.position = hr_employment_type.emp_type_index) "+
					" join info_faculty_basic on (info_faculty_basic.user_index = user_table.user_index) "+
					" join user_status on (hr_info_service_rcd.status = user_status.status_index) "+
					" left join college on (hr_info_service_rcd.c_Index = college.c_index) " +
					" left join department on (hr_info_service_rcd.d_index = department.d_index) "+
					" join hr_salary_grade on (hr_info_service_rcd.sal_grade_index = hr_salary_grade.salary_index) "+
					" join hr_preload_sal_grade " +
					"  on (hr_salary_grade.sal_grade_index = hr_preload_sal_grade.sal_grade_index) "+
					" join hr_info_resignation " +
					"  on (hr_info_service_rcd.user_Index = hr_info_resignation.user_index) "+
					" join hr_preload_exit_intv_reason " +
					"  on (hr_preload_exit_intv_reason.reason_index = hr_info_resignation.reason_index) "+
					" where hr_info_service_rcd.is_valid = 1 and hr_info_service_rcd.is_del = 0 "+
					" and hr_info_resignation.is_valid = 1 and hr_info_resignation.is_del = 0 "+
					strExtraCon + strCon;
					
					if(!strSchCode.startsWith("AUF")) 
						strSQLQuery += "and hr_info_service_rcd.validity_date_to = hr_info_resignation.RESIGNATION_DATE ";
					
					if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0) {
						throw new SQLException();
					}
					// Part 2: Faculty (queried from info_faculty_basic)
					//Adds data from DOE
    	 	strSQLQuery = " insert into "+strTempTable+
					" select user_table.user_index, user_table.fname, user_table.mname, "+
					" user_table.lname, c_code, d_code,  doe, resignation_date, "+
					" emp_type_name,user_status.status, null, EXIT_INTV_REASON,DETAIL_REASON, "+
					" info_faculty_basic.pt_ft,null, user_table.id_number, null, null, null, DOB, gender  "+
					" from user_table join info_faculty_basic   " +
					"   on (user_table.user_index = info_faculty_basic.user_index)" +
					" join hr_employment_type "+
   					"   on (info_faculty_basic.emp_type_index = hr_employment_type.emp_type_index) "+
					" join user_status on (user_table.CURRENT_STATUS = user_status.status_index) "+
					" left join college on (info_faculty_basic.c_Index = college.c_index) " +
					" left join department on (info_faculty_basic.d_index = department.d_index) "+
					" join hr_info_resignation " +
					"  on (user_table.user_Index = hr_info_resignation.user_index) "+
					" join hr_preload_exit_intv_reason " +
					"  on (hr_preload_exit_intv_reason.reason_index = hr_info_resignation.reason_index) "+
					" where hr_info_resignation.is_valid = 1 and hr_info_resignation.is_del = 0 "+
					strExtraCon + strCon +
					" and not exists (select * from "+strTempTable+
					" where "+strTempTable+".user_index = user_table.user_index) ";
				if (dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) < 0) {
					throw new SQLException();
				}
				// change null values for pt_ft to 1 (default=ft)
				strSQLQuery = " update "+strTempTable+ " set pt_ft = 1 where pt_ft is null";
				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0) {
					throw new SQLException();
				}
				
				// User sort keys, or validity_date_to descending when none are given.
				strSQLQuery = super.constructSortByCondition(astrSortByFieldName, astrAscDesc);
				if (strSQLQuery == null || strSQLQuery.length() == 0) { //default order by validity_date_to.
				strSQLQuery = " order by validity_date_to desc";
				}
				strSQLQuery  = " select user_index, fname, mname,  lname, c_code, d_code,  VALIDITY_DATE_FR, "+
                "VALIDITY_DATE_TO,  emp_type_name,status, GRADE_NAME, EXIT_INTV_REASON,DETAIL_REASON,  "+
 			    "pt_ft,null,id_number,YEAR_SERVICE, MONTH_SERVICE, "+
 			    "DAYS_SERVICE, DOB, gender,   null, null, null, null  from "+strTempTable + strSQLQuery;
				vRetResult = executeQuery(strSQLQuery, 25, dbOP, strJumpTo,defSearchSize,aiDateIndex);
				if (vRetResult == null || vRetResult.size() == 0) {
					ct.dropUniqueTable(dbOP, strTempTable);
					strErrMsg = " No result found";
					return null;
				}
			int iIndex = 0;
			Vector vTemp = null;
			StringTokenizer st = null;
			String strLenOfService = null;
			Calendar cal = Calendar.getInstance();
			// WI.formatDate(value, 28) is used as milliseconds in text form. When a value cannot
			// be converted it comes back unchanged, which the checks below treat as "not a date".
			for(int i = 0; i < vRetResult.size(); i=i+25) {
				// Age: the text from differenceInYearMonthDays is split into words, and the number
				// before "Years", "Months" or "Days" fills slots 21, 22 and 23. A slot whose word
				// is absent stays null.
				if((String)vRetResult.elementAt(i+19) != null) {
					//get age from date of birth
					strLenOfService = ConversionTable.differenceInYearMonthDays(null, 
							new Date(Long.parseLong(WI.formatDate((String)vRetResult.elementAt(i+19),28))),2);					
					st = new StringTokenizer(strLenOfService);
					vTemp = new Vector();
					while(st.hasMoreTokens())
						vTemp.addElement(st.nextToken());
										
					///set year
					iIndex = vTemp.indexOf("Years");
					if(iIndex != -1)
						vRetResult.setElementAt((String)vTemp.elementAt(iIndex - 1), i+21);
					
					//set months
					iIndex = vTemp.indexOf("Months");
					if(iIndex != -1)
						vRetResult.setElementAt((String)vTemp.elementAt(iIndex - 1), i+22);
					
					//set days
					iIndex = vTemp.indexOf("Days");
					if(iIndex != -1)
						vRetResult.setElementAt((String)vTemp.elementAt(iIndex - 1), i+23);
					
				}
				//for Next Effectivity Date (validity_date_to + 1 day)
				if((String)vRetResult.elementAt(i+7) != null) {
					// Next effectivity date: validity_date_to plus one day, formatted with style
					// 16, into slot 24.
					cal.setTimeInMillis(Long.parseLong(WI.formatDate((String)vRetResult.elementAt(i+7),28)));
					cal.add(Calendar.DAY_OF_YEAR, 1);
					vRetResult.setElementAt(WI.formatDate(cal.getTime(),16), i+24);
				}
				
				//get length of service between validity dates
				if((String)vRetResult.elementAt(i+6) == null || (String)vRetResult.elementAt(i+7) == null ||//any one of the date fr or to is null
						WI.formatDate((String)vRetResult.elementAt(i+6),28).equals((String)vRetResult.elementAt(i+6)) ||//if date fr is basic
						WI.formatDate((String)vRetResult.elementAt(i+7),28).equals((String)vRetResult.elementAt(i+7)))//if date to is basic
					continue;
				// The end date comes first and the start date second, with format 2; the same word
				// split then fills slots 16 to 18.
				strLenOfService = ConversionTable.differenceInYearMonthDays(new Date(Long.parseLong(WI.formatDate((String)vRetResult.elementAt(i+7),28))), 
					new Date(Long.parseLong(WI.formatDate((String)vRetResult.elementAt(i+6),28))),2);
				vRetResult.setElementAt(strLenOfService, i+14);
				//set year, month, days
				st = new StringTokenizer(strLenOfService);
				vTemp = new Vector();
				while(st.hasMoreTokens())
					vTemp.addElement(st.nextToken());
										
				///set year
				iIndex = vTemp.indexOf("Years");
				if(iIndex != -1)
					vRetResult.setElementAt((String)vTemp.elementAt(iIndex - 1), i+16);
				
				//set months
				iIndex = vTemp.indexOf("Months");
				if(iIndex != -1)
					vRetResult.setElementAt((String)vTemp.elementAt(iIndex - 1), i+17);
				
				//set days
				iIndex = vTemp.indexOf("Days");
				if(iIndex != -1)
					vRetResult.setElementAt((String)vTemp.elementAt(iIndex - 1), i+18);
				
				
			}
     } catch (SQLException sqlE) {
         	strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : " + strSQLQuery;
             ErrorLog.logError("Error in select query" ,
             strErrorToLog, "HRStatsReports", "hrStatSeparated(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			ct.dropUniqueTable(dbOP, strTempTable);
			return null;
        }
		ct.dropUniqueTable(dbOP, strTempTable);
		return vRetResult;
	}
	
	/**
	employees soon to be separated (id number + name + expiry date + days before expiry, 
	optionally department + employment type) 
	**/
	public Vector getSeparatingEmployee(DBOperation dbOP, HttpServletRequest req){
		// Delegates with bolAddlFields false, which gives 4 values per employee.
		return getSeparatingEmployee(dbOP, req, false);
	}
	/**
	 * Lists employees whose expire_date is today or later, optionally within date_from and
	 * date_to. Each record holds id, formatted name, expiry date and days remaining. With
	 * bolAddlFields it adds department, employment type and 9 empty slots, for 15 values. Records
	 * are ordered by name, or by expiry date descending when order_by_dol is 1.
	 */
	public Vector getSeparatingEmployee(DBOperation dbOP, HttpServletRequest req,boolean bolAddlFields){
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		// The logged-in user index must be in the session; without it the list is refused.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null){
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}
		String strTodaysDate = WI.getTodaysDate(); 
		String strEmpTypeIndex = WI.fillTextValue("emp_type_index");
		String strCollegeIndex = WI.fillTextValue("c_index");
		String strDeptIndex = WI.fillTextValue("d_index");
		
		String strEmpID = WI.fillTextValue("emp_id");
		String strDateFrom = WI.fillTextValue("date_from");
		String strDateTo = WI.fillTextValue("date_to");
		// expire_date >= today also excludes rows with no expiry date, so rs.getDate(5) below
		// always has a value.
		strSQLQuery = " and user_table.expire_date >='"+strTodaysDate+"' ";
		// Employee id is a prefix match.
		if (strEmpID.length()>0)
			strSQLQuery += " and user_table.id_number like '"+strEmpID.replace("'", "''")+"%' ";
		if (strEmpTypeIndex.length()>0)
			strSQLQuery += " and info_faculty_basic.emp_type_index = '"+strEmpTypeIndex.replace("'", "''")+"'";
		if (strCollegeIndex.length() >0)
			strSQLQuery += " and info_faculty_basic.c_index = '"+strCollegeIndex.replace("'", "''")+"'";
		if (strDeptIndex.length() >0)
			strSQLQuery += " and info_faculty_basic.d_index = '"+strDeptIndex.replace("'", "''")+"'";
		
		// Both dates are validated. A to date without a from date is checked for format but adds
		// no condition.
		if (strDateFrom.length()>0){
			strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom);
			if (strDateFrom == null){
				strErrMsg = "Please enter date from value in mm/dd/yyyy format.";
				return null;
			}
		}
		if (strDateTo.length()>0){
			strDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo);
			if (strDateTo == null){
				strErrMsg = "Please enter date to value in mm/dd/yyyy format.";
				return null;
			}
		}
		if (strDateFrom.length()>0){
			if (strDateTo.length() > 0){
				strSQLQuery += " and user_table.expire_date between '"+strDateFrom+"' and '"+strDateTo+"' ";
			}else{
				strSQLQuery += " and user_table.expire_date >='"+strDateFrom+"' ";
			}
		}
		
		if(WI.fillTextValue("dept_filter").length() > 0)
			strSQLQuery += " and department.d_name like '"+WI.fillTextValue("dept_filter").replace("'", "''")+"%' ";
		
		String strOrderBy = null;
		if (WI.fillTextValue("order_by_dol").equals("1"))
			strOrderBy = " order by user_Table.expire_date desc, lname, fname";
		else
			strOrderBy = " order by lname, fname";
		
		strSQLQuery = 
		"select id_number, fname, mname, lname, expire_date, d_name, emp_type_name "+ 
		" from user_table "+
		" join info_faculty_basic on (info_faculty_basic.user_index = user_table.user_index) "+
		" join hr_employment_type on (hr_employment_type.emp_type_index = info_faculty_basic.emp_type_index) "+
		" left join department on (department.d_index = info_faculty_basic.d_index) "+
		" where user_table.is_valid = 1 and info_faculty_basic.is_valid = 1"+ strSQLQuery + strOrderBy;
        try{
		long lToday = new java.util.Date().getTime();
		long lDiff = 0;
		rs = dbOP.executeQuery(strSQLQuery);
		while(rs.next()){
			vRetResult.addElement(rs.getString(1));//id_number
			vRetResult.addElement(WebInterface.formatName(rs.getString(2), rs.getString(3), rs.getString(4), 4));//Name
			vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(5),true));//date of separation
			// Days remaining is the millisecond difference from now divided by one day, truncated,
			// plus 1. Example: an expiry 38 hours ahead gives 38/24 = 1, plus 1 = 2.
			lDiff = rs.getDate(5).getTime() - lToday;
			lDiff = lDiff/86400000;
			lDiff +=1;
			vRetResult.addElement(Long.toString(lDiff));//days remaining
			if(bolAddlFields){
				vRetResult.addElement(rs.getString(6));//department
				vRetResult.addElement(rs.getString(7));//employment type
				//reserved slots, left empty here
				vRetResult.addElement(null);
				vRetResult.addElement(null);
				vRetResult.addElement(null);
				vRetResult.addElement(null);
				vRetResult.addElement(null);
				vRetResult.addElement(null);
				vRetResult.addElement(null);
				vRetResult.addElement(null);
				vRetResult.addElement(null);
			}
		}
		// No matching employee is reported as null with a message.
		if(vRetResult.size() == 0){
			strErrMsg = "No result found.";
			return null;
		}
		return vRetResult;
		}
		catch(SQLException sqlE){
             sqlE.printStackTrace();
			System.out.println(strSQLQuery);
             strErrMsg = "Error in SQLQuery.";
			 return null;
        }
	}
	
	//get list of employee who is logged out.
	public Vector hrEmpLogout(DBOperation dbOP ){
		// Kept as an entry point; it returns exactly what hrEmpLogoutNew returns.
		return hrEmpLogoutNew( dbOP);
	}

	// ---- from HRStatsReports.7.java ----



	/**
	Lists employee logout records. Element 0 of the result holds the number of distinct employees.
	**/
	public Vector hrEmpLogoutNew(DBOperation dbOP){
		// Each record has 9 values: id, formatted name, college code, department code, purpose,
		// destination, the date and time text, is_verified and remark_comment. All matching rows
		// are returned, not a page.
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(this.req);
		String strSQLQuery = null;
		ResultSet rs = null;

		//constructConditionKeyWord
		String[] astrFieldName = {"id_number","hr_employment_type.emp_type_index",
									"info_faculty_basic.c_index","info_faculty_basic.d_index","user_table.current_status",
									"destination","purpose"};
		//constructConditionValue
		String[] astrFieldValue = {WI.fillTextValue("emp_id"),WI.fillTextValue("emp_type_index"),
									WI.fillTextValue("c_index"),WI.fillTextValue("d_index"),
									WI.fillTextValue("status_index"),
									WI.fillTextValue("destination"),WI.fillTextValue("purpose")};
		//constructConditionOperator
		String[] astrCon = {"=","=","=","=","=",WI.fillTextValue("destination_con"),WI.fillTextValue("purpose_con")};

		//constructSortByCondition
		String[] astrSortByFieldName = {WI.fillTextValue("sort_by1"), WI.fillTextValue("sort_by2"),WI.fillTextValue("sort_by3") };
		String[] astrAscDesc = {WI.fillTextValue("sort_by1_con"), WI.fillTextValue("sort_by2_con"),
								WI.fillTextValue("sort_by3_con")};

		//constructConditionIsString
		boolean[] abolIsString = {true,false,false,false,false,true,true};

        //date construction query
	  String strDateFrom = WI.fillTextValue("date_from");
	  String strDateTo   = WI.fillTextValue("date_to");

	  // With both dates, a logout matches when its departure period overlaps the requested range.
	  // With only date_from, that date must fall inside the departure period.
	  if(strDateFrom.length() > 0)
	  {
		  strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom);
		 if(strDateFrom == null){
		 	strErrMsg  = " Invalid date entry (date from)";
	     	 return null;
		 }

		 if(strDateTo.length() > 0){
		 	 strDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo);
				 if(strDateTo == null){
				 	strErrMsg  = " Invalid date entry (date to)";
			     	 return null;
				 }
			 // A compareDate result of 1 means the from date is later than the to date, which is
			 // rejected.
			 if(ConversionTable.compareDate(WI.fillTextValue("date_from"),WI.fillTextValue("date_to")) == 1){
			 	strErrMsg  = " Invalid date range ";
		     	 return null;
			 }

			strDateFrom = " and ('"+strDateFrom+"' between date_depart and date_depart_to or '"+strDateTo+"' "
							+"between date_depart and date_depart_to or date_depart between '"+strDateFrom+
							"' and '"+strDateTo+"' or date_depart_to between '"+strDateFrom+"' and '"+
		 					strDateTo+"') ";

		 }else{
		 	strDateFrom = " and '"+strDateFrom+"' between date_depart and date_depart_to ";

		 }
	  }

	  String strCon = super.constructCondition(astrFieldName,astrFieldValue,astrCon,abolIsString);

	  // not_returned 2 adds no condition, and 1 keeps trips whose date_depart_to is after today.
	  // Any other value, including empty, keeps trips whose date_depart_to is before today.
	  if(!WI.fillTextValue("not_returned").equals("2"))
	  {
	  	if(WI.fillTextValue("not_returned").equals("1"))
		strCon += " and (date_depart_to > '"+WI.getTodaysDate()+ "')";
		else
		strCon += " and (date_depart_to < '"+WI.getTodaysDate()+ "')";
	  }

	  if(WI.fillTextValue("dept_filter").length() > 0)
	  {
	  	strCon += " and department.d_name like '"+
		WI.fillTextValue("dept_filter").replace("'", "''")+"%' ";
	  }

		strCon += " and (user_table.expire_date is null or user_table.expire_date >= '"+
			WI.getTodaysDate()+"') ";

	  if(WI.fillTextValue("show_verified").length() > 0)
	  {
	  	strCon += " and is_verified = 1 ";
	  }






		try{
			//get college information
			Vector vCollege = new Vector();
			Vector vDept = new Vector();

			// College and department codes are loaded once as index/code pairs, so each row's
			// c_index and d_index can be turned into a code with indexOf. An index with no pair
			// becomes null.
			strSQLQuery = "select c_index, c_code from college where is_del = 0";
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				vCollege.addElement(rs.getString(1));
				vCollege.addElement(rs.getString(2));
			}
			rs.close();

			//get department information...
			strSQLQuery = "select d_index, d_code from department where is_del = 0";
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				vDept.addElement(rs.getString(1));
				vDept.addElement(rs.getString(2));
			}
			rs.close();


			strSQLQuery = "select id_number, user_table.fname,user_table.mname, user_table.lname, info_faculty_basic.c_index,"+
			" info_faculty_basic.d_index,PURPOSE, DESTINATION, DATE_DEPART,  TIME_DEPART, TIME_ARRIVE,TIME_DIFFERENCE,"+
			"is_verified,date_depart_to, remark_comment"+
			" from user_table"+
			" join info_faculty_basic on (user_table.user_index = info_faculty_basic.user_index)"+
			" join hr_employment_type on (info_faculty_basic.emp_type_index = "+
			"hr_employment_type.emp_type_index) join HR_INFO_EMP_LOGOUT on (HR_INFO_EMP_LOGOUT.user_index"+
			" = user_table.user_index) left join department on (info_faculty_basic.d_index = department.d_index) where user_table.is_valid = 1 and user_table.is_del = 0 and info_faculty_basic.is_valid = 1 and "+
			" hr_info_emp_logout.is_valid = 1 "+strCon+strDateFrom+
			super.constructSortByCondition(astrSortByFieldName, astrAscDesc);

			rs = dbOP.executeQuery(strSQLQuery);
			String strTemp = null;
			int iIndexOf = 0;
			Vector vUserID = new Vector();//to get faculty count...
			while(rs.next()){
				// vUserID collects distinct id numbers for the count that goes to position 0.
				if(vUserID.indexOf(rs.getString(1)) == -1)
					vUserID.addElement(rs.getString(1));

				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(WebInterface.formatName(rs.getString(2),
										rs.getString(3),rs.getString(4),4));

				strTemp = rs.getString(5);
				if(strTemp != null){
					iIndexOf =vCollege.indexOf(strTemp);
					if(iIndexOf > -1)
						strTemp = (String)vCollege.elementAt(iIndexOf+1);
					else
						strTemp = null;
				}
				vRetResult.addElement(strTemp);


				strTemp = rs.getString(6);
				if(strTemp != null){
					iIndexOf =vDept.indexOf(strTemp);
					if(iIndexOf > -1)
						strTemp = (String)vDept.elementAt(iIndexOf+1);
					else
						strTemp = null;
				}
				vRetResult.addElement(strTemp);//department;

				vRetResult.addElement(rs.getString(7));
				vRetResult.addElement(rs.getString(8));//destination;

				//date...
				strTemp = ConversionTable.convertMMDDYYYY(rs.getDate(9));
				if(rs.getString(10) == null){
					//no departure time: show the date range instead.
					if(rs.getString(14) != null)
						strTemp = strTemp +" - " + ConversionTable.convertMMDDYYYY(rs.getDate(14));
				}
				else if(rs.getString(11) != null)
					strTemp = strTemp +"<br>("+
					CommonUtil.convert24HRTo12Hr(rs.getDouble(10))+"-"+
					CommonUtil.convert24HRTo12Hr(rs.getDouble(11))+")";
				else	
					strTemp = strTemp +"<br>("+
					CommonUtil.convert24HRTo12Hr(rs.getDouble(10))+ ")";


				vRetResult.addElement(strTemp);
				//verified...

				vRetResult.addElement(rs.getString(13));

				vRetResult.addElement(rs.getString(15));
			}
			rs.close();

			if(vRetResult.size() == 0){
				strErrMsg = "No result found.";
				return null;
			}
			// Position 0 holds the number of distinct employees; the records start at index 1.
			vRetResult.insertElementAt(String.valueOf(vUserID.size()), 0);
			return vRetResult;

		}catch(SQLException sqlE){
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQLQuery.";
			return null;
		}



	}

	/**
	get skills or language of the employees.
	**/
	public Vector skillsLanguageDemo(DBOperation dbOP)
    {
        // Lists employees by skill and/or language. The scratch table first gets users with the
        // chosen language, or any language when language_index is "0". The skill choice then
        // narrows that set by deleting users without the skill, or fills it when no language was
        // chosen. Matching employees are paged as 9-value records (id, names, c_code, d_code,
        // status, skills, languages); the last two start as the text 'null' and receive
        // <br>-joined lists for employees on the page.
        Vector vRetResult = new Vector();
        WebInterface WI = new WebInterface(this.req);
		String strSQLQuery = null;
        String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"),"0");
        boolean bolFirstTime = false;
        String strCon = null;

		if(WI.fillTextValue("print_page").equals("1") || WI.fillTextValue("show_all").equals("1"))//show all here..
			defSearchSize = 0;

        if (strJumpTo.compareTo("0")==0){
            bolFirstTime = true; //this is the first time search is clicked.
            strJumpTo = "1";
        }

		//constructConditionKeyWord
		String[] astrFieldName = {"id_number","hr_employment_type.emp_type_index","college.c_index",
									"department.d_index"};

		//constructConditionValue
		String[] astrFieldValue = {WI.fillTextValue("emp_id"),WI.fillTextValue("emp_type_index"),
									WI.fillTextValue("c_index"),WI.fillTextValue("d_index")};

		//constructConditionOperator
		String[] astrCon = {"=","=","=","=","=",WI.fillTextValue("destination_con")};



		//constructSortByCondition
		String[] astrSortByFieldName = {WI.fillTextValue("sort_by1"), WI.fillTextValue("sort_by2"),
										"lname", "fname"};
		String[] astrAscDesc = {WI.fillTextValue("sort_by1_con"), WI.fillTextValue("sort_by2_con"),
								"asc","asc"};

		//constructConditionIsString
		boolean[] abolIsString = {true,false,false,false,false,true};
		
		// At least one of skill and language must be chosen; otherwise there is nothing to select
		// users by.
		if(WI.fillTextValue("skill_name_index").length() == 0 && 
			WI.fillTextValue("language_index").length() == 0){
				strErrMsg = " Please select to show only skills or language";
				return null;
		}
		
		//I have to get the list of users which satisfies skill / language add or sub phase.
		
		CreateTable ct = new CreateTable();
		String strTempTable = ct.createUniqueTable(dbOP, "(user_index_ int)");
		if(strTempTable == null){
			strErrMsg = " Unable to create temporary storage. Please try again.";
			return null;
		}
		
		// Starts as success so that a skipped skill step is not read as a failure.
		int iRowUpdated = 1;
		
		if(WI.fillTextValue("language_index").length() > 0){
			if(WI.fillTextValue("language_index").equals("0"))			
				strSQLQuery = " insert into "+strTempTable+" select user_index from hr_info_language "+
							  " where is_del = 0 ";
			else
				strSQLQuery = " insert into "+strTempTable+" select user_index from hr_info_language "+
							  " where is_del = 0 and language_index = '"+
							   WI.fillTextValue("language_index").replace("'", "''")+"'";		
					
			// A failed language insert drops the table and returns here, before the skill step.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0){
				ct.dropUniqueTable(dbOP, strTempTable);
				strErrMsg = "Error in Connection. Please try again.";
                String strErrorToLog = "Error in sql Query : "+strSQLQuery;
                ErrorLog.logError("Error in select query", strErrorToLog,"HRStatsReports", "searchHREduc(..)");
                System.out.println(strSQLQuery);
                return null;
			}
		}
		
		if(WI.fillTextValue("skill_name_index").length() > 0){
			if(WI.fillTextValue("skill_name_index").equals("0")){
				// strSQLQuery is non-null only when the language step ran, so it tells whether the
				// table already holds users to be narrowed.
				if(strSQLQuery != null)
					strSQLQuery = " delete from "+strTempTable+" where not exists ( select user_index from hr_info_skill "+
								   " where is_del = 0 and "+strTempTable+".user_index_ = hr_info_skill.user_index)";
				else
					strSQLQuery = " insert into "+strTempTable+" select user_index from hr_info_skill "+
								  " where is_del = 0"; 
								  
		    	iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			}else{
				if(strSQLQuery != null)
					strSQLQuery = " delete from "+strTempTable+" where not exists ( select user_index from"+
					  " hr_info_skill  where is_del = 0 and "+strTempTable+".user_index_ = hr_info_skill.user_index "+
					  " and hr_info_skill.skill_name_index = '"+WI.fillTextValue("skill_name_index").replace("'", "''")+"' )";
				else
					strSQLQuery = " insert into "+strTempTable+" select user_index from hr_info_skill "+
								  " where is_del = 0 and hr_info_skill.skill_name_index = '"+
								  WI.fillTextValue("skill_name_index").replace("'", "''")+"'";			
								   
		    	iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			}
							
			// The skill step's failure check covers both the delete and the insert form.
			if(iRowUpdated < 0){
				strErrMsg = "Error in Connection. Please try again.";
                String strErrorToLog = "Error in sql Query : "+strSQLQuery;
                ErrorLog.logError("Error in insert query", strErrorToLog,"HRStatsReports", "skillsLanguageDemo(..)");
                System.out.println(strSQLQuery);
				ct.dropUniqueTable(dbOP, strTempTable);
                return null;
			}
		}
        
        strCon = super.constructCondition(astrFieldName,astrFieldValue,astrCon,abolIsString);
        
        if(WI.fillTextValue("dept_filter").length() > 0)
        {
            strCon += " and department.d_name like '"+
            WI.fillTextValue("dept_filter").replace("'", "''")+"%' ";
        }

        try{
		strCon += " and (user_table.expire_date is null or user_table.expire_date >= '"+
			WI.getTodaysDate()+"') ";

             // Counts the employees in the scratch table who also pass the field and department
             // conditions; zero drops the table and ends.
             strSQLQuery = "select count(*) "+
								" from user_table "+
								"join info_faculty_basic "+
								" on (user_table.user_index = info_faculty_basic.user_index)"+
								"  join hr_employment_type "+
								" on (info_faculty_basic.emp_type_index = hr_employment_type.emp_type_index)"+
								"  join user_status on (user_table.current_status = user_status.status_index)"+
								"  left join college on ( info_faculty_basic.c_index = college.c_index)"+ 
								"   left join department on ( info_faculty_basic.d_index = department.d_index)"+
								"   where exists ( select user_index_ from "+strTempTable+
								" where user_table.user_index = "+strTempTable+".user_index_) "+strCon;
            ResultSet rs = dbOP.executeQuery(strSQLQuery);
            rs.next();
            iSearchResult = rs.getInt(1);
            rs.close();
            if (iSearchResult ==0){
                strErrMsg = " No record found";
				ct.dropUniqueTable(dbOP, strTempTable);
		
                return null;
            }
            
            // The two 'null' text columns hold the places for the skill and language lists at
            // positions 7 and 8.
            strSQLQuery = " select  id_number, user_table.fname,  user_table.mname, user_table.lname,"+
						" c_code, d_code, user_status.status, "+
						" 'null', 'null'"+						
						" from user_table "+
						"join info_faculty_basic "+
						" on (user_table.user_index = info_faculty_basic.user_index)"+
						"  join hr_employment_type "+
						" on (info_faculty_basic.emp_type_index = hr_employment_type.emp_type_index)"+
						"  join user_status on (user_table.current_status = user_status.status_index)"+
						"  left join college on ( info_faculty_basic.c_index = college.c_index)"+ 
						"   left join department on ( info_faculty_basic.d_index = department.d_index)"+
						"   where exists (select user_index_ from "+strTempTable+
						" where user_table.user_index = "+strTempTable+".user_index_) "+
						strCon+ super.constructSortByCondition(astrSortByFieldName, astrAscDesc);
						
			vRetResult = executeQuery(strSQLQuery, 9, dbOP, strJumpTo, defSearchSize);
            if(vRetResult ==null || vRetResult.size() ==0){
                strErrMsg = " No Result found";
				ct.dropUniqueTable(dbOP, strTempTable);
                return null;
            }
            
            
            Vector vRetUserIndex = new Vector();
            // Same query returning only the user index, so element k of vRetUserIndex names record
            // k at offset k*9.
            strSQLQuery  = " select  user_table.user_index from user_table "+
						"join info_faculty_basic "+
						" on (user_table.user_index = info_faculty_basic.user_index)"+
						"  join hr_employment_type "+
						" on (info_faculty_basic.emp_type_index = hr_employment_type.emp_type_index)"+
						"  join user_status on (user_table.current_status = user_status.status_index)"+
						"  left join college on ( info_faculty_basic.c_index = college.c_index)"+ 
						"   left join department on ( info_faculty_basic.d_index = department.d_index)"+
						"   where exists ( select user_index_ from "+strTempTable+
						" where user_table.user_index = "+strTempTable+".user_index_) "+
						strCon+ super.constructSortByCondition(astrSortByFieldName, astrAscDesc);
			vRetUserIndex = executeQuery(strSQLQuery, 1, dbOP, strJumpTo, defSearchSize);
			if(vRetUserIndex == null || vRetUserIndex.size() == 0){
                strErrMsg = " No record found";
				ct.dropUniqueTable(dbOP, strTempTable);
                return null;
            }
            
            //now get the skill and languages.
            
            	String strCurrentUserIndex = null;
            	String strCurrentSkillLang = "";
            	int iIndexUser = 0;
            // Skills: every undeleted skill of the stored users, not only the chosen one, grouped
            // per user into one <br>-joined text at offset 7. Users not on this page are skipped.
            if(WI.fillTextValue("skill_name_index").length() > 0){
            	strSQLQuery = " select user_index, skill_name "+
					" from HR_INFO_SKILL "+
					"join hr_preload_skill_name "+
					" on (hr_info_skill.skill_name_index = HR_PRELOAD_SKILL_NAME.skill_name_index) "+
					" where exists (select user_index_ from "+strTempTable+
					" where  hr_info_skill.user_Index = "+strTempTable+".user_Index_) and is_del = 0 order by user_index";
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					if(strCurrentUserIndex == null)
						strCurrentUserIndex = rs.getString(1);
					
					if(strCurrentUserIndex.equals(rs.getString(1))){
						if(strCurrentSkillLang.length() == 0)
							strCurrentSkillLang = rs.getString(2);
						else
							strCurrentSkillLang += "<br>"+	rs.getString(2);
					}else{// user index changed.
						iIndexUser = vRetUserIndex.indexOf(strCurrentUserIndex);
						if(iIndexUser != -1)
							vRetResult.setElementAt(strCurrentSkillLang, iIndexUser * 9 + 7);
							
						strCurrentUserIndex = rs.getString(1);
						strCurrentSkillLang = rs.getString(2);							
					}
				}
				rs.close();
				iIndexUser = vRetUserIndex.indexOf(strCurrentUserIndex);
				if(iIndexUser != -1){
					vRetResult.setElementAt(strCurrentSkillLang, iIndexUser * 9 + 7);
				}				
            }//end skill

            ///now LANGUAGE...
            if(WI.fillTextValue("language_index").length() > 0){
            	// Languages are collected the same way into offset 8, after the skill state is
            	// reset.
            	strCurrentUserIndex = null;            	
            	strCurrentSkillLang = "";	
            
            	strSQLQuery = " select user_index, language "+
					" from HR_INFO_language "+
					"join hr_preload_language "+
					" on (hr_info_language.language_index = HR_PRELOAD_language.language_index) "+
					" where exists (select user_index_ from "+strTempTable+
					" where  hr_info_language.user_Index = "+strTempTable+".user_Index_) and is_del = 0 order by user_index";
            	
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					if(strCurrentUserIndex == null)
						strCurrentUserIndex = rs.getString(1);
					
					if(strCurrentUserIndex.equals(rs.getString(1))){
						if(strCurrentSkillLang.length() == 0)
							strCurrentSkillLang = rs.getString(2);
						else
							strCurrentSkillLang += "<br>"+	rs.getString(2);
					}else{// user index changed.
						iIndexUser = vRetUserIndex.indexOf(strCurrentUserIndex);
						if(iIndexUser != -1)
							vRetResult.setElementAt(strCurrentSkillLang, iIndexUser * 9 + 8);
							
						strCurrentUserIndex = rs.getString(1);
						strCurrentSkillLang = rs.getString(2);							
					}
				}
				rs.close();
				iIndexUser = vRetUserIndex.indexOf(strCurrentUserIndex);
				if(iIndexUser != -1){
					vRetResult.setElementAt(strCurrentSkillLang, iIndexUser * 9 + 8);
				}				
            }//end language
            
        }catch(SQLException sqlE){
        	// The catch is entered only from the queries inside the try; earlier failures have
        	// already dropped the table.
        	ct.dropUniqueTable(dbOP, strTempTable);
			strErrMsg = "Error in Connection. Please try again.";
            String strErrorToLog = "Error in sql Query : "+strSQLQuery;
            ErrorLog.logError("Error in select query", strErrorToLog,"HRStatsReports", "hrDemoDependents(..)");
            sqlE.printStackTrace();
            System.out.println(strSQLQuery);
            return null;
        }

        ct.dropUniqueTable(dbOP, strTempTable);
        
        return vRetResult;
    }


	/**
	 * Delegates with bolAddlFields false, giving 10 values per record.
	 */
	public Vector awardsRecognitions(DBOperation dbOP){
		return awardsRecognitions(dbOP, false);
	}

	// ---- from HRStatsReports.8.java ----


    public Vector awardsRecognitions(DBOperation dbOP, boolean bolAddlFields){
		// Lists valid employees with at least one valid reward, optionally of award_type or
		// award_name, in pages of 10-value records, or 20 with bolAddlFields. Slot 8 gets a
		// <br>-joined "reward name - reward" text. Slot 9 gets a Vector of 10-value groups: user
		// index, reward name, reward, granting agency, date given, place, remarks and three nulls.
		// With bolAddlFields, slot 10 holds emp_type_name and slot 11 a supervisor's formatted
		// name.
		Vector vRetResult= new Vector();
		WebInterface WI = new WebInterface(super.req);
		String strSQLQuery = null;
		String strJumpTo   = WI.getStrValue(WI.fillTextValue("jumpto"),"0");
		String strCon = null;
		if (WI.fillTextValue("print_page").equals("1") || WI.fillTextValue("show_all").equals("1")) {
			defSearchSize = 0;
		}
		if (strJumpTo.compareTo("0") == 0)
		  strJumpTo = "1";
		
    	String[] astrFieldName ={"id_number", "hr_employment_type.emp_type_index", "college.c_index", 
    	                         "department.d_index"};
    	String[] astrFieldValue={WI.fillTextValue("emp_id"), WI.fillTextValue("emp_type_index"), 
    	                         WI.fillTextValue("c_index"), WI.fillTextValue("d_index")};
    	String[] astrCon       ={"=", "=", "=", "="};
    	String[] astrSortByFieldName = {WI.fillTextValue("sort_by1"),WI.fillTextValue("sort_by2"),"lname", "fname"};
		String[] astrAscDesc   = {WI.fillTextValue("sort_by1_con"), WI.fillTextValue("sort_by2_con"),"asc", "asc"};
		boolean[] abolIsString = {true,false,false,false};
		
	  	strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon, abolIsString);
		
		String strOtherCon = "";
		int iFieldCount = 10;
		if(bolAddlFields)
			iFieldCount = 20;
		
		// The EXISTS subquery limits the listed employees to those with a matching valid reward;
		// its closing parenthesis is added after the optional filters.
		strOtherCon = " and exists (select * from hr_info_reward "+
					  " join hr_reward_name on (hr_reward_name.reward_index = hr_info_reward.reward_index) "+
					  " where is_valid = 1  and user_table.user_index = hr_info_reward.user_index ";
		if(WI.fillTextValue("award_type").length() > 0)
			strOtherCon += " and hr_reward_name.reward_type_index = '"+WI.fillTextValue("award_type").replace("'", "''")+"'";
		if(WI.fillTextValue("award_name").length() > 0)
			strOtherCon += " and HR_INFO_REWARD.reward_index = '"+WI.fillTextValue("award_name").replace("'", "''")+"'";
		
		strOtherCon += ")";

		if(WI.fillTextValue("dept_filter").length() > 0) {
            strCon += " and department.d_name like '"+WI.fillTextValue("dept_filter").replace("'", "''")+"%' ";			                     
		}
		

		try {
		    strCon = strCon+" and (user_table.expire_date is null or user_table.expire_date >= '"+WI.getTodaysDate()+"') ";
		//get employees,
			ResultSet rs = null;
			// The two '' columns reserve slots 8 and 9 for the reward text and the reward Vector.
			strSQLQuery = " select  user_table.user_index, id_number, user_table.fname, "+
				          " user_table.mname, user_table.lname, c_code, d_code, user_status.status,'',''";if(bolAddlFields){	         
	         	strSQLQuery += ", emp_type_name, null, null, null, null, null, null, null, null, null ";}
// 1 ,2,3,4,5,6,7,8,9,10 ,11,12,13,14,15,16,17,18,19,20
			strSQLQuery += " from user_table "+
			 			   " join info_faculty_basic on (user_table.user_index = info_faculty_basic.user_index) "+
 						   " join hr_employment_type on (info_faculty_basic.emp_type_index = hr_employment_type.emp_type_index) "+
	    				   " join user_status on (user_table.current_status = user_status.status_index) "+
							" left join college on ( info_faculty_basic.c_index = college.c_index)  "+
							" left join department on ( info_faculty_basic.d_index = department.d_index)  "+
						   " where user_Table.is_valid = 1 and info_faculty_basic.is_valid = 1 "+strCon+strOtherCon;			
			strSQLQuery += super.constructSortByCondition(astrSortByFieldName, astrAscDesc);
			
			vRetResult = executeQuery(strSQLQuery,iFieldCount,dbOP,strJumpTo,defSearchSize);
			if ( vRetResult == null || vRetResult.size() == 0){
				strErrMsg = " No Result found";
				return null;
			}
			//get supervisor rs here...
			Vector vSupervisor = new Vector();
			Integer iObj = null;
			// Supervisors from valid service records, ordered by the supervisor's user index and
			// then newest first. A row is skipped when it repeats the previous row's employee, and
			// the lookup below uses the first group stored for an employee.
			strSQLQuery = "select hr_info_service_rcd.user_index, fname, mname, lname from user_table "+
						  " join hr_info_service_rcd on (immediate_supervisor = user_table.user_index) "+
						  " where user_table.is_del = 0 and hr_info_service_rcd.is_valid = 1 "+
						  " order by user_table.user_index, validity_date_fr desc";
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				if(iObj != null && iObj.equals(new Integer(rs.getInt(1))))
					continue;
				iObj = new Integer(rs.getInt(1));
				vSupervisor.addElement(iObj);
				vSupervisor.addElement(rs.getString(2));
				vSupervisor.addElement(rs.getString(3));
				vSupervisor.addElement(rs.getString(4));			
			}
			rs.close();
		//get all rewards info..
			Vector vRewardInfo = new Vector();
			// Rewards of every employee, filtered by award type or name only when filter_award is
			// set, ordered by user index and reward name.
			strSQLQuery = "select user_index, reward_name, reward, granting_agency, "+
					" date_given, place_given, remarks from hr_info_reward "+
					" join hr_reward_name on (hr_reward_name.reward_index = hr_info_reward.reward_index) "+
					" join hr_reward_type on (hr_reward_name.reward_type_index = hr_reward_type.reward_type_index)"+
					" where is_valid = 1 ";
			if(WI.fillTextValue("filter_award").length() > 0) {
				if(WI.fillTextValue("award_type").length() > 0)
					strSQLQuery += " and hr_reward_name.reward_type_index = '"+WI.fillTextValue("award_type").replace("'", "''")+"'";
				if(WI.fillTextValue("award_name").length() > 0)
					strSQLQuery += " and HR_INFO_REWARD.reward_index = '"+WI.fillTextValue("award_name").replace("'", "''")+"'";
			}
			strSQLQuery += " order by user_index, reward_name";
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				vRewardInfo.addElement(new Integer(rs.getInt(1)));
				vRewardInfo.addElement(rs.getString(2));
				vRewardInfo.addElement(rs.getString(3));
				vRewardInfo.addElement(rs.getString(4));			
				vRewardInfo.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(5)));
				vRewardInfo.addElement(rs.getString(6));
				vRewardInfo.addElement(rs.getString(7));
			}
			rs.close();

			String strReward = null;
			int iIndexOf = 0;
			Vector vEmpReward = null;

			// For each record, the while loop consumes every reward group of that user from
			// vRewardInfo, removing 7 values per group, so the next indexOf finds the user's next
			// group or -1. Example: rewards A (r1) and B (r2) give "A - r1<br>B - r2".
			for(int i =0; i < vRetResult.size(); i += iFieldCount){
				vEmpReward = new Vector();
				// The record's user index text becomes an Integer so that it equals the Integers
				// stored in vRewardInfo.
				iObj = new Integer((String)vRetResult.elementAt(i));
				iIndexOf = vRewardInfo.indexOf(iObj);
				strReward = null;
				while(iIndexOf != -1) {
//8 'Reward(s) Received',9 'Vector with reward info'
					vEmpReward.addElement(vRewardInfo.elementAt(iIndexOf));//user_index, 
					vEmpReward.addElement(vRewardInfo.elementAt(iIndexOf+1));//reward_name, 
					vEmpReward.addElement(vRewardInfo.elementAt(iIndexOf+2));//reward, 
					vEmpReward.addElement(vRewardInfo.elementAt(iIndexOf+3));//granting_agency, 
					vEmpReward.addElement(vRewardInfo.elementAt(iIndexOf+4));//date_given, 
					vEmpReward.addElement(vRewardInfo.elementAt(iIndexOf+5));//place_given, 
					vEmpReward.addElement(vRewardInfo.elementAt(iIndexOf+6));//remarks
					//blank 3, not used
					vEmpReward.addElement(null);
					vEmpReward.addElement(null);
					vEmpReward.addElement(null);

					vRewardInfo.remove(iIndexOf);
					if(strReward != null)
						strReward += "<br>";
					else
						strReward = "";
					// Removes the reward name and the reward that follow the removed Integer,
					// which are the two values shown in the text.
					strReward += vRewardInfo.remove(iIndexOf)+" - "+vRewardInfo.remove(iIndexOf);
					vRewardInfo.remove(iIndexOf);
					vRewardInfo.remove(iIndexOf);
					vRewardInfo.remove(iIndexOf);
					vRewardInfo.remove(iIndexOf);
					iIndexOf = vRewardInfo.indexOf(iObj);
				}
				vRetResult.setElementAt(strReward,i+8);
				vRetResult.setElementAt(vEmpReward, i+9);
				
				if(bolAddlFields) {
					// Removes the Integer and then the first, middle and last name, so the same
					// group is not matched again.
					iIndexOf = vSupervisor.indexOf(iObj);
					strReward = null;
					if(iIndexOf != -1) {
						vSupervisor.remove(iIndexOf);
						strReward = WebInterface.formatName((String)vSupervisor.remove(iIndexOf),
                                       (String)vSupervisor.remove(iIndexOf), (String)vSupervisor.remove(iIndexOf), 4);
					}
					vRetResult.setElementAt(strReward, i+11);
				}
			}
		}
		catch (SQLException sqlE){
			sqlE.printStackTrace();
		  	strErrMsg = "Error in SQLQuery.";
		  	System.out.println(strSQLQuery);
		  	return null;
		}		
                 
		return vRetResult;                         
    }
    
    
    
    /**
     * Refreshes team assignments the same way as hrDemographicProfile; both statements change
     * stored data. It then lists valid, unexpired employees with sss_number, tin, pag_ibig,
     * philhealth, peraa, hiring batch and team name, in pages of 14-value records.
     */
    public Vector searchSSSTINPagIbig(DBOperation dbOP) { 
        String strSQLQuery = "update info_faculty_basic set team_ = (select max(TEAM_INDEX) from AC_TUN_TEAM_MEMBER "+
            					" where is_valid = 1 and user_index = MEMBER_INDEX) ";
        if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
			strErrMsg = "Error in updating team information.";
			return null;
		}
        strSQLQuery = "delete from AC_TUN_TEAM_MEMBER where is_valid = 0";		
        if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
			strErrMsg = "Error in cleaning team information.";
			return null;
		}


        Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(super.req);
		String strJumpTo   = WI.getStrValue(WI.fillTextValue("jumpto"),"0");
		boolean bolFirstTime = false;
		String strCon = null;
		if (WI.fillTextValue("print_page").equals("1") || WI.fillTextValue("show_all").equals("1")) {
			defSearchSize = 0;
		}
		if (strJumpTo.compareTo("0") == 0) {
		  bolFirstTime = true;
		  strJumpTo = "1";
		}
		
		
		// Ten fields matched by position. The id and the five number fields take their operator
		// from the request, while college, department, batch and team use "=".
		String[] astrFieldName ={"id_number", "college.c_index", "department.d_index", "pag_ibig", 
                                 "tin", "sss_number", "philhealth", 
                                 "peraa", "HR_HIRING_BATCH.HIRING_BATCH_INDEX","info_faculty_basic.team_"};
    	String[] astrFieldValue={WI.fillTextValue("emp_id"), WI.fillTextValue("c_index"), 
    	                         WI.fillTextValue("d_index"), WI.fillTextValue("pag_ibig"), 
                                 WI.fillTextValue("tin"), WI.fillTextValue("sss_number"),	
                                 WI.fillTextValue("philhealth"), 	
                                 WI.fillTextValue("peraa"),	
                                 WI.fillTextValue("hiring_batch"),
                                 WI.fillTextValue("team_index")};
    	String[] astrCon       ={WI.fillTextValue("emp_id_con"), "=", "=", WI.fillTextValue("pag_ibig_con"), 
    	                          WI.fillTextValue("tin_con"), WI.fillTextValue("sss_con"),	
                                  WI.fillTextValue("philhealth_con"), 
    	                          WI.fillTextValue("peraa_con"), "=",	"="};
    	String[] astrSortByFieldName = {WI.fillTextValue("sort_by1"),WI.fillTextValue("sort_by2"),
    	                                WI.fillTextValue("sort_by3"),WI.fillTextValue("sort_by4"),
    	                                "user_table.lname", "user_table.fname"};
		String[] astrAscDesc   = {WI.fillTextValue("sort_by1_con"), 
                                  WI.fillTextValue("sort_by2_con"), 
                                  WI.fillTextValue("sort_by3_con"),
                                  WI.fillTextValue("sort_by4_con"),
                                  "asc", "asc"};
    	boolean[] abolIsString = {true,false,false,true,true,true,true,true,false,false};
		
	  	strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon, abolIsString);

		if(WI.fillTextValue("dept_filter").length() > 0) {
            strCon += " and department.d_name like '"+WI.fillTextValue("dept_filter").replace("'", "''")+"%' ";			                     
		}
		
		try {
		    // Accounts whose expiry date is before today are left out.
		    strCon = strCon+" and (user_table.expire_date is null or user_table.expire_date >= '"+WI.getTodaysDate()+"') ";

            strSQLQuery = " select  id_number, user_table.fname, "+
				          " user_table.mname, user_table.lname, c_code, d_code, emp_type_name, "+
                          " sss_number,tin, pag_ibig, philhealth,peraa, BATCH_NAME, team_name "+                    
			 			  " from user_table"+                      
			 			  " join info_faculty_basic  on (user_table.user_index = info_faculty_basic.user_index) "+
 				          " join hr_employment_type  on (info_faculty_basic.emp_type_index = hr_employment_type.emp_type_index) "+
		    			  " left join college on (info_faculty_basic.c_index = college.c_index)  "+  				
				          " left join department on (info_faculty_basic.d_index = department.d_index)  "+
				          " left join hr_info_personal on (hr_info_personal.user_index = user_table.user_index) "+
				          " left join HR_HIRING_BATCH on (HR_HIRING_BATCH.HIRING_BATCH_INDEX = info_faculty_basic.HIRING_BATCH_INDEX)"+
                          " left join AC_TUN_TEAM_MEMBER on (AC_TUN_TEAM_MEMBER.MEMBER_INDEX=info_faculty_basic.team_)"+
                          " left join ac_tun_team on (ac_tun_team.team_index = info_faculty_basic.team_) "+                          					
						  " where user_table.is_valid = 1 "+strCon;              

            // With show_only_record 1, each checked box keeps only employees who have that number
            // or a hiring batch recorded.
            if(WI.fillTextValue("show_only_record").equals("1")) {
                if(WI.fillTextValue("checkbox0").equals("1"))
                    strSQLQuery = strSQLQuery + " and sss_number is not null ";
                
                if(WI.fillTextValue("checkbox1").equals("1"))
                    strSQLQuery = strSQLQuery + " and tin is not null ";
                
                if(WI.fillTextValue("checkbox2").equals("1"))
                    strSQLQuery = strSQLQuery + " and pag_ibig is not null ";
                
                if(WI.fillTextValue("checkbox3").equals("1"))
                    strSQLQuery = strSQLQuery + " and philhealth is not null ";
                
                if(WI.fillTextValue("checkbox4").equals("1"))
                    strSQLQuery = strSQLQuery + " and peraa is not null ";
                
                if(WI.fillTextValue("checkbox5").equals("1"))
                    strSQLQuery = strSQLQuery + " and info_faculty_basic.HIRING_BATCH_INDEX is not null ";
            }
			strSQLQuery += super.constructSortByCondition(astrSortByFieldName, astrAscDesc);		
			// Fourteen values per row, from id_number to team_name.
			vRetResult = executeQuery(strSQLQuery,14,dbOP,strJumpTo,defSearchSize);
			if ( vRetResult == null || vRetResult.size() == 0){
				strErrMsg = " No result found";
				return null;
			}

		}
		catch (SQLException sqlE){
				strErrMsg = "Error in Connection. Please try again.";
		  	String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in select query", strErrorToLog, "HRStatsReports", "searchSSSTINPagIbig(..)");
			
		  	sqlE.printStackTrace();
		  	System.out.println(strSQLQuery);		
		  	return null;
		}		
		return vRetResult;
    }

	// ---- from HRStatsReports.9.java ----


	public Vector hrAGDOperation(DBOperation dbOP){
		// Lists graduate and, unless ma_phd_only is 1, bachelor-level education records of
		// employees with a service record in effect today, for faculty (faculty_ntp 1) or
		// non-teaching staff (0). Each record holds 17 values: name, PT/FT, c_name, c_code,
		// d_name, d_code, edu code, school code and name, degree, units, CAR, emp_type_name, user
		// index, subject Vector, an empty slot and grade name. Position 0 then gets the name/code
		// pairs of the education types.
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(super.req);
		String strSQLQuery = null;
		
		String strFacultyNTP = WI.fillTextValue("faculty_ntp");
		String strCollegeIndex = WI.fillTextValue("c_index");
		String strDeptIndex = WI.fillTextValue("d_index");
		boolean bolGetSubjectsTaught = WI.fillTextValue("get_subjects").equals("1");
		boolean bolShowGradOnly = WI.fillTextValue("show_grad").equals("1");
		boolean bolShowRanks = WI.fillTextValue("show_ranks").equals("1");
		
		//indexes are numeric; anything else is dropped so it never reaches the query.
		if(strCollegeIndex.length() > 0 && !strCollegeIndex.matches("-?\\d+"))
			strCollegeIndex = "";
		if(strDeptIndex.length() > 0 && !strDeptIndex.matches("-?\\d+"))
			strDeptIndex = "";
		
		// Only faculty_ntp 1 or 0 builds the staff condition and turns the numeric college and
		// department indexes into conditions.
		if(strFacultyNTP.equals("1") ){ //faculty	
			strFacultyNTP = " is_teaching_staff = 1 and hr_info_service_rcd.pt_ft = 1" ;
			strDeptIndex = WI.getStrValue(strDeptIndex, " and department.d_index = ", "", "");
			strCollegeIndex = WI.getStrValue(strCollegeIndex, " and college.c_index = ", "", "");
		}
		else if(strFacultyNTP.equals("0") ){ //nt staff
			strFacultyNTP = " (is_teaching_staff = 0 or is_teaching_staff = 2)   "+
				"and hr_info_service_rcd.pt_ft = 1";//non teaching staff
			strDeptIndex = WI.getStrValue(strDeptIndex, " and department.d_index = ", "", "");
			strCollegeIndex = WI.getStrValue(strCollegeIndex, " and college.c_index = ", "", "");
		}
		
		
		// Master's, doctoral, post-graduate and graduate type names, which are always included.
		String strEduLevelCon = " edu_name like 'post%' or edu_name like '%master%'  or "+
					"edu_name like '%doctor%' or "+
					"edu_name like 'grad%'"; //by default, show MA, Ph.D
		CreateTable ct = new CreateTable();
		String strTempTable = ct.createUniqueTable(dbOP, "(user_index_ int)");
		// Education types shown as headings, highest order_no first; show_grad excludes names
		// containing "unit".
		strSQLQuery = 
		" select edu_name, edu_code from hr_preload_edu_type "+
		" where  (edu_name like 'post%' or edu_name like '%master%'  or "+
					"edu_name like '%doctor%' or "+
					"edu_name like 'grad%'   or"+ 
                     " EDU_NAME  like 'bach%' or edu_name like 'tertia%'  or edu_name like 'bacc%')";//for baccularate.

		if(bolShowGradOnly)
			strSQLQuery += " and edu_name not like '%unit%' ";
		strSQLQuery += "order by order_no desc ";
		
			Vector vEducNameList = new Vector();
		//get all user index meeting the req. degree college/dept. cond.
		try {
			java.sql.ResultSet rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				vEducNameList.addElement(rs.getString(1));
				vEducNameList.addElement(rs.getString(2));
			}
			rs.close();
			// Stores the user index of each employee with a current service record of the chosen
			// staff type and a qualifying education entry.
			strSQLQuery = 
				" insert into "+strTempTable+" select user_table.user_index" +
				" from user_table" + 
				" join hr_info_service_rcd on (user_table.user_index = hr_info_service_rcd.user_index)" + 
				" join hr_employment_type  "+
				"   on (hr_info_service_rcd.POSITION= hr_employment_type.emp_type_index) "+
				" left join college on (hr_Info_service_rcd.c_index = college.c_Index )" + 
				" left join department on (hr_Info_service_rcd.d_index = department.d_Index ) "+
				" join HR_INFO_EDU_HIST on (user_table.user_index = hr_info_edu_hist.user_index ) "+
				" join hr_preload_edu_type  "+
                "  on (hr_info_edu_hist.edu_type_index = hr_preload_edu_type.edu_type_index) "+
				" where " + strFacultyNTP + strDeptIndex + strCollegeIndex +
				" and VALIDITY_DATE_FR <= '"+WI.getTodaysDate()+"' "+
				" and (VALIDITY_DATE_TO is null or  VALIDITY_DATE_TO >='"+WI.getTodaysDate()+"')"+
				"  and ("+strEduLevelCon ;
			if(!WI.fillTextValue("ma_phd_only").equals("1")){//unless only phd and ma are shown.
				strSQLQuery += " or EDU_NAME  like 'bach%' or edu_name like 'tertia%'  or edu_name like 'bacc%'";
			}
			strSQLQuery += ") ";
			if(bolShowGradOnly)
				strSQLQuery += " and edu_name not like '%unit%' ";
                         
			strSQLQuery += " and hr_info_service_rcd.is_valid = 1 and hr_info_service_rcd.is_del = 0 "+ 
					" and (college.is_del is null or college.is_del = 0) "+
					" and (department.is_del  is null  or department.is_del = 0) ";
			
			int iRowUpdated = 
				dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			if(iRowUpdated  < 0)
				throw new SQLException();
			// Fewer than one inserted row means no employee qualifies; the table is dropped before
			// returning.
			if(iRowUpdated < 1){
				strErrMsg = "  No record found ";
				ct.dropUniqueTable(dbOP, strTempTable);
				return null;
			}
			
		
			//now get the required information finally.
			strSQLQuery = 
			" select fname,mname, lname,pt_ft, c_name,c_code, d_name,d_code,  "+
			" EDU_CODE, sch_code,sch_name, DEGREE_EARNED,UNITS_COMPLETED,CAR, emp_type_name, "+
			" user_table.user_index,grade_name from user_table " + 
				" join hr_info_service_rcd on (user_table.user_index = hr_info_service_rcd.user_index) "+ 
				" join hr_salary_grade on (hr_info_service_rcd.SAL_GRADE_INDEX = hr_salary_grade.SALARY_INDEX) "+
				" join HR_PRELOAD_SAL_GRADE on (HR_PRELOAD_SAL_GRADE.SAL_GRADE_INDEX =hr_salary_grade.SAL_GRADE_INDEX) "+
				" join hr_employment_type "+ 
				"    on (hr_info_service_rcd.POSITION= hr_employment_type.emp_type_index) "+ 
				" left join college on (hr_Info_service_rcd.c_index = college.c_Index ) "+
				"left join department on (hr_Info_service_rcd.d_index = department.d_Index ) "+
				" join HR_INFO_EDU_HIST on (user_table.user_index = hr_info_edu_hist.user_index ) "+ 
				" join hr_preload_school "+ 
                " on (hr_info_edu_hist.sch_index = hr_preload_school.sch_index) "+
             " join hr_preload_edu_type  "+ 
                "   on (hr_info_edu_hist.edu_type_index = hr_preload_edu_type.edu_type_index) "+ 
				" where "+strFacultyNTP + strDeptIndex + strCollegeIndex +
				" and VALIDITY_DATE_FR <= '"+WI.getTodaysDate()+"' "+
				" and (VALIDITY_DATE_TO is null or  VALIDITY_DATE_TO >='"+WI.getTodaysDate()+"')"+
				
				"  and ("+strEduLevelCon+
                " or EDU_NAME  like 'bach%' or edu_name like 'tertia%' "+
                " or edu_name like 'bacc%' ) ";

			if(bolShowGradOnly)
				strSQLQuery += " and edu_name not like '%unit%' ";
				
			strSQLQuery += " and exists ( select user_Index_ from "+strTempTable+
				" where "+strTempTable+".user_Index_ = user_table.user_index ) "+	
				" and hr_info_service_rcd.is_valid = 1 and hr_info_service_rcd.is_del = 0 "+
				" and (college.is_del is null or college.is_del = 0) "+
				" and (department.is_del  is null "+
				" or department.is_del = 0) "+
				" and HR_INFO_EDU_HIST.is_del =  0 "+
				" and user_table.is_valid = 1 and user_table.is_del = 0 "+
				" order by c_name asc, d_name, lname, fname, hr_preload_edu_type.order_no desc ";
				
			// pt_ft 0 maps to "PT" and 1 to "FT" by array position.
			String[] astrPTFT = {"PT", "FT"};
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				
				vRetResult.addElement(WebInterface.formatName(rs.getString(1),rs.getString(2),rs.getString(3),4));
				vRetResult.addElement(astrPTFT[rs.getInt(4)]);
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
				vRetResult.addElement(rs.getString(16));//user_index
				vRetResult.addElement(null);//list of subject codes.
					vRetResult.addElement(null);
				vRetResult.addElement(rs.getString(17));//grade_name

			}rs.close();
			
			if(vRetResult == null || vRetResult.size() == 0){
				ct.dropUniqueTable(dbOP, strTempTable);
				strErrMsg = " No record found";
				return null;
			}
			
			
			///if this option activated, get list of subjects during request period.
			if(bolGetSubjectsTaught){
				String strSYFrom   = WI.fillTextValue("sy_from");
				String strSYTo     = WI.fillTextValue("sy_to");
				String strSemester = WI.fillTextValue("semester");
				
				if(strSYFrom.length() == 0 || strSYTo.length() == 0 || strSemester.length() == 0 ||
					!strSYFrom.matches("\\d+") || !strSYTo.matches("\\d+") || !strSemester.matches("\\d+")){
					strErrMsg = " Please set the academic year and semester";
					ct.dropUniqueTable(dbOP, strTempTable);
					return null;
				}
				strSQLQuery =
				"  select distinct user_index, sub_code from faculty_load "+
				"  join e_sub_section on (faculty_load.sub_sec_index = e_sub_section.sub_sec_index) "+ 
				"  join subject on (e_sub_section.sub_index = subject.sub_index  ) "+ 
				" "+
				"  where exists (select user_index_ from "+strTempTable+" where "+strTempTable+".user_index_ = faculty_load.user_index) "+ 
				"  and e_sub_section.OFFERING_SY_FROM = "+strSYFrom+" "+
				"  and offering_sy_to = "+strSYTo+" "+
				"  and offering_sem = "+strSemester+" "+
				"  and IS_CHILD_OFFERING = 0 and MIX_SEC_REF_INDEX is null "+
				"  and e_sub_section.is_valid = 1 and e_sub_section.is_del = 0 "+
				"  and subject.is_del = 0  order by user_index";
				
				Vector vSubjects = new Vector();
				int iUserIndex = -1;
				String strCurrentUserIndex = null;
				
				
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					if(strCurrentUserIndex == null)//set user index first.
						strCurrentUserIndex = rs.getString(1);
					
					if(strCurrentUserIndex.equals(rs.getString(1))){
						vSubjects.addElement(rs.getString(2));
					}//if same user index, add to the vector of subjects...
					else{
						//add the subjects to the index where Userindex exists.
						iUserIndex = vRetResult.indexOf(strCurrentUserIndex);
						if(iUserIndex != -1){	
							vRetResult.setElementAt(vSubjects, iUserIndex + 1);	
							iUserIndex = -1;
						}
						
						
						strCurrentUserIndex = rs.getString(1);
						vSubjects = new Vector();
						vSubjects.addElement(rs.getString(2));
					}
				}rs.close();
				if(vSubjects.size() > 0){
					//add the subjects to the index where Userindex exists.
					iUserIndex = vRetResult.indexOf(strCurrentUserIndex);
					if(iUserIndex != -1){	
						vRetResult.setElementAt(vSubjects, iUserIndex + 1);	
						iUserIndex = -1;
					}
				}
			}
			// The education type pairs go to position 0, so the records start at index 1.
			vRetResult.insertElementAt(vEducNameList, 0);
		}catch(SQLException sqlE){
			ct.dropUniqueTable(dbOP, strTempTable);
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in select query", strErrorToLog, "HRStatsReports",
				"hrAGDOperation(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			
			return null;
		}
		ct.dropUniqueTable(dbOP, strTempTable);
		return vRetResult;
	}
	/**
	 * Lists service records in effect today, optionally for one college or department; with
	 * show_college 1 only records in an undeleted college are listed. Each record has 10 values:
	 * c_name, d_name (cleared when a college is set), PT/FT, status, formatted name,
	 * emp_type_name, grade name, user index, "w/AGD" or null, and the license text.
	 */
	public Vector getAUFC6Report(DBOperation dbOP){
		Vector vRetResult = new Vector();
		
		WebInterface WI = new WebInterface(super.req);
		
		String strCollegeIndex = WI.fillTextValue("c_index");
		String strDeptIndex = WI.fillTextValue("d_index");
		
		//indexes are numeric; anything else is dropped so it never reaches the query.
		if(strCollegeIndex.length() > 0 && !strCollegeIndex.matches("-?\\d+"))
			strCollegeIndex = "";
		if(strDeptIndex.length() > 0 && !strDeptIndex.matches("-?\\d+"))
			strDeptIndex = "";
		
		// The indexes are digits after the checks above, so they go into the SQL unquoted.
		strCollegeIndex = WI.getStrValue(strCollegeIndex, " and college.c_index = ", "", "");
		strDeptIndex = WI.getStrValue(strDeptIndex, " and department.d_index = ", "", "") ;
		
		CreateTable ct = new CreateTable();
		String strTempTable = ct.createUniqueTable(dbOP, 
				"(c_name nvarchar(64),  d_name nvarchar(64), "+
				"pt_ft tinyint,  status nvarchar(32),"+
				"lname nvarchar(32),  fname nvarchar(32), mname nvarchar(32), "+
				" emp_type_name nvarchar(32), grade_name nvarchar(32),POSITION_ORDER smallint, user_index int, "+ 
				"	AGD tinyint default 0)");
		if(strTempTable  == null){
			strErrMsg = " Unable to create temporary storage. Please contact admin.";
			return null;
		}
		// The AGD column is inserted as null, so only the update below can mark it.
		String strSQLQuery = " insert into "+strTempTable+ 
			" select c_name, d_name,pt_ft,user_status.status,lname, fname, mname, "+
				" emp_type_name, grade_name,POSITION_ORDER, user_table.user_index,null "+
				"	from user_table "+
				" join hr_info_service_rcd on( user_table.user_Index = hr_info_service_rcd.user_index ) "+
				"	left join college on (hr_info_service_rcd.c_index = college.c_index ) "+
				" left join department on (hr_info_service_rcd.d_index = department.d_index ) "+
				" join user_status  on (hr_info_service_rcd.status = user_status.status_index ) "+
				" join hr_employment_type on (hr_info_service_rcd.position = hr_employment_type.emp_type_index) "+
				" join hr_salary_grade on (hr_info_service_rcd.SAL_GRADE_INDEX = HR_SALARY_GRADE.SALARY_INDEX) "+
				" join hr_preload_sal_grade "+
				" on (hr_salary_grade.sal_grade_index = hr_preload_sal_grade.sal_grade_index) "+
				" where hr_info_service_rcd.VALIDITY_DATE_FR <= '"+WI.getTodaysDate()+"' "+
				" and (VALIDITY_DATE_TO is null or  VALIDITY_DATE_TO >='"+WI.getTodaysDate()+"')"+
				" and hr_info_service_rcd.is_del = 0 and hr_Info_service_rcd.is_valid = 1 "+
				strCollegeIndex + strDeptIndex;
				if(WI.fillTextValue("show_college").equals("1"))
					strSQLQuery += " and college.c_index > 0 and college.is_del = 0 ";					
		try{
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0)
				throw new SQLException();
			// A department name is kept only for records without a college.
			strSQLQuery = "update "+strTempTable+"  set d_name = null where c_name is not null";
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0)
				throw new SQLException();
            
            
            // The index of the benefit type named 'Appropriate Graduate Degree' that is an
            // incentive. When none is found the flag update is skipped.
            strSQLQuery = dbOP.mapOneToOther("hr_preload_benefit_type", "benefit_name", 
                "'Appropriate Graduate Degree'", "BENEFIT_TYPE_INDEX", " and IS_INCENTIVE = 1");
            if(strSQLQuery != null && strSQLQuery.length() > 0){
                // Marks AGD = 1 for users with an incentive of that type whose benefit history is
                // valid today.
                strSQLQuery = " update "+strTempTable+" set AGD = 1 where exists "+
                    "(select user_index from hr_benefit_incentive "+
                    " join HR_INFO_BENEFIT_HIST "+
                    "  on (hr_benefit_incentive.BENEFIT_INDEX= hr_Info_benefit_hist.ALLOWANCE_INDEX)"+
                    " where (VALIDITY_DATE_FR<=  '"+WI.getTodaysDate()+"' "+
                    " and (VALIDITY_DATE_TO is null "+
                    " or validity_date_to >= '"+WI.getTodaysDate()+"')) and "+strTempTable+".user_Index = HR_INFO_BENEFIT_HIST.user_index "+
                    " and benefit_type_index = " +strSQLQuery+" and hr_benefit_incentive.is_valid = 1 and hr_benefit_incentive.is_del = 0 "+
                    " and hr_info_benefit_hist.is_valid = 1 and hr_info_benefit_hist.is_del = 0 ) ";
                if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0)
                    throw new SQLException();
            }
            
			// Ordered by college, department, position, full time first, status and name.
			strSQLQuery = " select c_name, d_name,pt_ft,status,fname, mname,lname, "+
				" emp_type_name, grade_name, user_index, agd from "+strTempTable+
				" order by c_name,d_name,position_order,pt_ft desc,status desc,lname,fname, mname";
			java.sql.ResultSet rs = dbOP.executeQuery(strSQLQuery);
			
			String[] astrPT_FT = {"PT", "FT"};
			String[] astrWithAGD = {"", "w/AGD"};
			
			while(rs.next()){
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(astrPT_FT[rs.getInt(3)]);
				vRetResult.addElement(rs.getString(4));
				vRetResult.addElement(WebInterface.formatName(rs.getString(5), rs.getString(6), rs.getString(7),4));
				vRetResult.addElement(rs.getString(8));
				vRetResult.addElement(rs.getString(9));
				vRetResult.addElement(rs.getString(10));
				
				// AGD is read as text, and only "1" shows "w/AGD".
				if(rs.getString(11) != null && rs.getString(11).equals("1"))
					vRetResult.addElement("w/AGD");
				else
					vRetResult.addElement(null);
					
				vRetResult.addElement(null);
			}rs.close();
            if(vRetResult == null || vRetResult.size() == 0){
                ct.dropUniqueTable(dbOP, strTempTable);
                strErrMsg = " No record found. Please check service record entries";
                return null;
            }
			 // Licenses not expired today, excluding names containing "drive" or "firearm", joined
			 // per user with "<br> ".
			 strSQLQuery = " select user_index, LICENSE_NAME from "+
				" hr_info_license join hr_preload_license "+
				"   on (hr_info_license.license_index = hr_preload_license.license_index) "+
				" where exists (select user_Index from "+strTempTable+" where "+strTempTable+".user_index = hr_Info_license.user_Index) "+ 
				" and hr_info_license.is_valid = 1 and LICENSE_NAME not like '%drive%' and license_name not like '%firearm%' "+ 
				" and hr_info_license.is_del = 0 and (date_expired is null or date_expired>= '"+WI.getTodaysDate()+"')"+
				" order by user_index";
			rs = dbOP.executeQuery(strSQLQuery);
			
			String strCurrentUID = null;
			String strLicense = "";
			int iUIDLocation = -1;
			while(rs.next()){
				if(strCurrentUID == null)//set user index first.
						strCurrentUID = rs.getString(1);
					
					if(strCurrentUID.equals(rs.getString(1))){
						if(strLicense.length() == 0)
							strLicense = rs.getString(2);
						else
							strLicense += "<br> "+rs.getString(2);
					}//if same user index, add to the list of licenses...
					else{
						//set the licenses at the index where Userindex exists.
						iUIDLocation = vRetResult.indexOf(strCurrentUID);
						if(iUIDLocation != -1){	
							vRetResult.setElementAt(strLicense, iUIDLocation + 2);	
						}
						
						
						strLicense = rs.getString(2);
						strCurrentUID = rs.getString(1);
						iUIDLocation = -1;
					}
			}rs.close();
			
			if(strCurrentUID != null){
				iUIDLocation = vRetResult.indexOf(strCurrentUID);
				if(iUIDLocation != -1){	
					vRetResult.setElementAt(strLicense, iUIDLocation + 2);	
				}
			}
			
		}catch(SQLException sqlE){
			ct.dropUniqueTable(dbOP, strTempTable);
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in select query", strErrorToLog, "HRStatsReports",
				"searchHREduc(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			
			return null;
		}
		ct.dropUniqueTable(dbOP, strTempTable);
		
		return vRetResult;
	}

	// ---- from HRStatsReports.10.java ----



	//if temp table is null -> dont check, else get the values from tmp table...
	//if bolIncBasicEd is false -> dont show basic edu.
	/*
		degree_earned
		Units Completed
		Graduation Month
		Graduation Day
		Graduation Year
		Major
		Minor
		CAR
	*/
	public Vector getEducation(DBOperation dbOP, String strTempTable, boolean bolIncBasicEd) {
		// Returns every valid, undeleted education record in groups of 12 values, ordered by user
		// index and then by the education type's order_no. A scratch table name limits the users
		// to those whose user_index_ is in it; bolIncBasicEd false drops types named elem, prim,
		// second or high. On a query failure it logs and returns null.
		Vector vRetResult = new Vector();

		// The parameter is reused to hold the EXISTS condition, and the table must have a
		// user_index_ column.
		if( strTempTable != null && strTempTable.length() > 0)
			strTempTable = "and exists (select user_index_ from  "+strTempTable+" where "+strTempTable+".user_index_ = HR_INFO_EDU_HIST.user_index)";
		else
			strTempTable = "";

		String strBasicCon = "";
		if(!bolIncBasicEd)
			strBasicCon = "and EDU_NAME not like 'elem%' and edu_name not like 'prim%'  "+
							" and edu_name not like 'second%' and edu_name not like 'high%' ";

		String strSQLQuery = " select user_index, edu_code,sch_name, sch_code,degree_earned, "+
							" units_completed, grad_month, grad_day, grad_year, major_name, minor_name, car "+
							" from hr_info_edu_hist "+
							" join HR_PRELOAD_EDU_TYPE    on (hr_info_edu_hist.edu_type_index = hr_preload_edu_type.edu_type_index) "+
							" join hr_preload_school on (hr_info_edu_hist.sch_index = hr_preload_school.sch_index) "+
							" where is_valid = 1 "+strTempTable+strBasicCon+" and is_del = 0"+ 
							" order by user_index, order_no";

		try	{
			ResultSet rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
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
			}rs.close();
		}
		catch (SQLException sqlE) {
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in select query",
								strErrorToLog, "HRStatsReports", "getEducation(..)");

			sqlE.printStackTrace();
	System.out.println(strSQLQuery);
			return null;
		}

		return vRetResult;
	}

	//if temp table is null -> dont check, else get the values from tmp table...
	/*
		company_name
		position
		doe_ (date of entry)
		dol_ (date leaving)
	*/
	public Vector getPrevWorkExperience(DBOperation dbOP, String strTempTable, boolean bolAdminOnly) {
		// Returns groups of 5 values (user index, company name, position, doe_, dol_) ordered by
		// user, doe_ and dol_. bolAdminOnly keeps is_admin 1 rows, and a scratch table name limits
		// the users as in getEducation.
		Vector vRetResult = new Vector();

		if( strTempTable != null && strTempTable.length() > 0)
			strTempTable = "and exists (select user_index_ from  "+strTempTable+" where "+strTempTable+".user_index_ = HR_INFO_EMP_HIST.user_index)";
		else
			strTempTable = "";

		String strExtraCon = "";
		if(bolAdminOnly)
			strExtraCon = " and is_admin = 1";

		String strSQLQuery = " select user_index, company_name,position,doe_,dol_ "+
							" from HR_INFO_EMP_HIST "+
							" where is_valid = 1 "+strTempTable+strExtraCon+" and is_del = 0"+ 
							" order by user_index, doe_, dol_";

		try	{
			ResultSet rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(rs.getString(4));
				vRetResult.addElement(rs.getString(5));
			}rs.close();
		}
		catch (SQLException sqlE) {
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in select query",
								strErrorToLog, "HRStatsReports", "getEducation(..)");

			sqlE.printStackTrace();
	System.out.println(strSQLQuery);
			return null;
		}

		return vRetResult;
	}

	//if temp table is null -> dont check, else get the values from tmp table...
	//Using the cut off date, get the..total length of service
	/*
		total length of service - date from and date to
	*/
	public Vector getTotalLengthOfService(DBOperation dbOP, String strTempTable, 
									String strCutOffDate, boolean bolFullTimeOnly, boolean bolGetPresentOnly) {
		// Sums, per user, the time covered by service records starting on or before the cut-off.
		// Each record runs from validity_date_fr to the earlier of validity_date_to and the
		// cut-off moment, and overlapping records count in full. It returns pairs of user index
		// and the text from differenceInYearMonthDays (style 3). With no rows it returns one pair
		// with a null user index.
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface();

		if( strTempTable != null && strTempTable.length() > 0)
			strTempTable = "and exists (select user_index_ from  "+strTempTable+" where "+strTempTable+".user_index_ = hr_Info_service_rcd.user_index)";
		else
			strTempTable = "";

		String strExtraCon = "";
		long lTimeNow = 0;
		
		// A convertible cut-off gives both the moment (lTimeNow) and the SQL date. An
		// unconvertible one falls back to the current time and today's date independently.
		if(strCutOffDate != null && strCutOffDate.length() > 0) {
			if(!WI.formatDate(strCutOffDate, 28).equals(strCutOffDate))
				lTimeNow = Long.parseLong(WI.formatDate(strCutOffDate, 28));
			else	
				lTimeNow = Calendar.getInstance().getTimeInMillis();

			strCutOffDate = ConversionTable.convertTOSQLDateFormat(strCutOffDate);
			if(strCutOffDate == null || strCutOffDate.length() == 0)
				strCutOffDate = WI.getTodaysDate();
		}
		else {
			strCutOffDate = WI.getTodaysDate();
			lTimeNow = Calendar.getInstance().getTimeInMillis();	
		}	
			
		// bolGetPresentOnly keeps records still running at the cut-off, and bolFullTimeOnly adds
		// pt_ft = 1.
		if(bolGetPresentOnly)
			strExtraCon = " and (validity_date_to is null or validity_date_to >='"+strCutOffDate+"')";
		if(bolFullTimeOnly)
			strExtraCon = strExtraCon + " and pt_ft = 1";
		
		String strSQLQuery = " select user_index, validity_date_fr, validity_date_to "+
							" from hr_Info_service_rcd where is_del = 0 "+
							strTempTable+" and validity_date_fr <='"+strCutOffDate+"' "+strExtraCon+
							" order by user_index, validity_date_fr, validity_date_to ";
		
		try	{
			ResultSet rs = dbOP.executeQuery(strSQLQuery);
			String strCurrentUserIndex = null;
			long lTotalTime = 0;
			long lTimeEnd = 0;
			
			while(rs.next()) {
				if(strCurrentUserIndex == null)
					strCurrentUserIndex = rs.getString(1);
					
				if(strCurrentUserIndex.equals(rs.getString(1))) {
					// A record ending after the cut-off, or open-ended, is cut at lTimeNow.
					if(rs.getDate(3) != null && rs.getDate(3).getTime() < lTimeNow)
						lTimeEnd = rs.getDate(3).getTime();
					else //take current date->this cutoff date
						lTimeEnd = lTimeNow;//scurrent cutoff date
						
					lTotalTime += lTimeEnd - rs.getDate(2).getTime();
				}
				else {
					// The sum becomes a date that far before the cut-off, so
					// differenceInYearMonthDays measures it as a span. Example: records of 100 and
					// 265 days give a span of 365 days ending at the cut-off.
					lTotalTime = lTimeNow - lTotalTime;
					vRetResult.addElement(strCurrentUserIndex);
					vRetResult.addElement(ConversionTable.differenceInYearMonthDays(new Date(lTimeNow), 
																				new Date(lTotalTime), 3));
					strCurrentUserIndex = rs.getString(1);
					lTotalTime = 0;
					if(rs.getDate(3) != null && rs.getDate(3).getTime() < lTimeNow)
						lTimeEnd = rs.getDate(3).getTime();
					else //take current date->this cutoff date
						lTimeEnd = lTimeNow;//scurrent cutoff date
						
					lTotalTime += lTimeEnd - rs.getDate(2).getTime();
					
				}
			}rs.close();
			// Writes the last user, or the null pair when no row was read, since lTotalTime is
			// then 0.
			lTotalTime = lTimeNow - lTotalTime;
			vRetResult.addElement(strCurrentUserIndex);
			vRetResult.addElement(ConversionTable.differenceInYearMonthDays(new Date(lTimeNow), 
																				new Date(lTotalTime), 3));
		}
		catch (SQLException sqlE) {
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in select query",
								strErrorToLog, "HRStatsReports", "getTotalLengthOfService(..)");

			sqlE.printStackTrace();
	System.out.println(strSQLQuery);
			return null;
		}

		return vRetResult;
	}

	/**
	 * For junior/senior employees with a service record in effect today, returns 10-value records.
	 * Each holds user index, name, position, college name and code, department name and code, a
	 * Vector of education groups (11 values each, basic levels excluded), the full-time service up
	 * to cut_off_date, and a Vector of previous-work groups (4 values each). The scratch table of
	 * user indexes is passed to the three helpers.
	 */
	public Vector getJrSrEQLoSWrkExp(DBOperation dbOP) {
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		Vector vRetResult = new Vector();
		
		CreateTable ct = new CreateTable();
		
		String strTempTable = ct.createUniqueTable(dbOP,"(user_index_ int)");
		
		String strJrSrLevel = WI.fillTextValue("emp_catg");
		String strNTP       = WI.fillTextValue("is_teaching");
		// Passed to getTotalLengthOfService as typed; that method does the date conversion.
		String strCutOffDate = WI.fillTextValue("cut_off_date");
		
		//request values are quoted so they cannot alter the query
		if(strJrSrLevel.length() > 0)
			strJrSrLevel = " and emp_type_catg = '"+strJrSrLevel.replace("'", "''")+"'";
		else
			strJrSrLevel = " and (emp_type_catg = 1 or emp_type_catg = 2)";
		if(strNTP.length() > 0)
			strNTP = " and is_teaching_staff = '"+strNTP.replace("'", "''")+"'";
		
		//collect indexes of the current junior/senior employees.
		strSQLQuery = " insert into  "+strTempTable+
					" select user_table.user_index from user_table "+
					" join hr_info_service_rcd on (user_table.user_index = hr_info_service_rcd.user_Index )"+
					" join hr_employment_type on (hr_info_service_rcd.position= hr_employment_type.emp_type_index) "+
					" where ( "+
					"       (hr_info_service_rcd.validity_date_fr <= '"+WI.getTodaysDate()+"' and hr_info_service_rcd.validity_date_to is null) "+
					"       or  "+
					"       ('"+WI.getTodaysDate()+"' between hr_info_service_rcd.validity_date_fr and hr_info_service_rcd.validity_date_to) "+
					" ) "+strJrSrLevel+strNTP+" and user_table.is_valid = 1 "+
					" and hr_info_service_rcd.is_valid = 1  and hr_info_service_rcd.is_del = 0";

		try	{
		if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0)
			throw new SQLException();
		// A user with several current records appears once per record, and the lookups below fill
		// only the first.
		strSQLQuery = " select user_table.user_index, user_table.fname, user_table.mname, user_table.lname, "+
					" emp_type_name,c_name,c_code, d_name, d_code from user_table "+
					" join hr_info_service_rcd on (user_table.user_index = hr_info_service_rcd.user_Index )"+
					" left join college on (hr_info_service_rcd.c_index = college.c_index) "+
					" left join department on (hr_info_service_rcd.d_index = department.d_index) "+
					" join hr_employment_type on (hr_info_service_rcd.position= hr_employment_type.emp_type_index) "+
					" where exists (select * from "+strTempTable+" where user_table.user_index = "+strTempTable+".user_index_) and user_table.is_valid = 1 "+
					strJrSrLevel+strNTP+" and hr_info_service_rcd.is_valid = 1  and hr_info_service_rcd.is_del = 0"+
					" and ( "+
					"     (hr_info_service_rcd.validity_date_fr <= '"+WI.getTodaysDate()+"' and hr_info_service_rcd.validity_date_to is null) "+
					"     or  "+
					"     ('"+WI.getTodaysDate()+"' between hr_info_service_rcd.validity_date_fr and hr_info_service_rcd.validity_date_to) "+
					" ) "+
					" order by emp_type_catg desc, position_order asc, lname, fname";

		ResultSet rs = dbOP.executeQuery(strSQLQuery);
		while(rs.next()) {
			vRetResult.addElement(rs.getString(1));//userindex
			vRetResult.addElement(WebInterface.formatName(rs.getString(2), rs.getString(3), rs.getString(4), 4));
			vRetResult.addElement(rs.getString(5));//pos
			vRetResult.addElement(rs.getString(6));//c_name
			vRetResult.addElement(rs.getString(7));//c_code
			vRetResult.addElement(rs.getString(8));//d_name;
			vRetResult.addElement(rs.getString(9));//d_code
			vRetResult.addElement(null);//edu_hist
			vRetResult.addElement(null);//total service length
			vRetResult.addElement(null);//wrk_experience
		}rs.close();
		
		Vector vEducQualification = getEducation(dbOP, strTempTable, false);
		if(vEducQualification != null && vEducQualification.size() > 0) {
			String strCurrentUserIndex = (String)vEducQualification.elementAt(0);
			Vector vUserEduc = new Vector();
			int k =0;
			int iIndexof = -1;
			// Stride 12; each group loses its user index, so the employee's Vector holds 11 values
			// per education record.
			for(int i = 0; i<vEducQualification.size(); i+=12) {
				if(strCurrentUserIndex.equals((String)vEducQualification.elementAt(i))) {
					for(k = i+1; k < i+12; k++)
						vUserEduc.addElement(vEducQualification.elementAt(k));
				}
				else {
					//start of new user...store what was collected for the previous one
					iIndexof = vRetResult.indexOf(strCurrentUserIndex);
					if(iIndexof != -1)
						vRetResult.setElementAt(vUserEduc, iIndexof+7);
					
					vUserEduc = new Vector();
					strCurrentUserIndex = (String)vEducQualification.elementAt(i);
					for(k = i+1; k < i+12; k++)
						vUserEduc.addElement(vEducQualification.elementAt(k));
				}
			}
			iIndexof = vRetResult.indexOf(strCurrentUserIndex);
			if(iIndexof != -1)
				vRetResult.setElementAt(vUserEduc, iIndexof+7);
		}
		
		// Full-time records only, not limited to present ones, up to the cut-off.
		vEducQualification = getTotalLengthOfService(dbOP, strTempTable,strCutOffDate, true, false);
		if(vEducQualification != null && vEducQualification.size() > 0) {
			int iIndexof = -1;
			for(int i = 0; i< vEducQualification.size(); i+= 2) {
				//no service record found -> user index is null
				if(vEducQualification.elementAt(i) == null)
					continue;
				iIndexof = vRetResult.indexOf((String)vEducQualification.elementAt(i));
				if(iIndexof != -1)
					vRetResult.setElementAt((String)vEducQualification.elementAt(i+1), iIndexof+8);
			}
		}
		
		Vector vPrevWorkExperience = getPrevWorkExperience(dbOP, strTempTable, false);
		if(vPrevWorkExperience != null && vPrevWorkExperience.size() > 0) {
			String strCurrentUserIndex = (String)vPrevWorkExperience.elementAt(0);
			Vector vUserWorkExp = new Vector();
			int k =0;
			int iIndexof = -1;
			// Stride 5; each work-history group keeps the 4 values after the user index.
			for(int i = 0; i<vPrevWorkExperience.size(); i+=5) {
				if(strCurrentUserIndex.equals((String)vPrevWorkExperience.elementAt(i))) {
					for(k = i+1; k < i+5; k++)
						vUserWorkExp.addElement(vPrevWorkExperience.elementAt(k));
				}
				else {
					iIndexof = vRetResult.indexOf(strCurrentUserIndex);
					if(iIndexof != -1)
						vRetResult.setElementAt(vUserWorkExp, iIndexof+9);
					
					vUserWorkExp = new Vector();
					strCurrentUserIndex = (String)vPrevWorkExperience.elementAt(i);
					for(k = i+1; k < i+5; k++)
						vUserWorkExp.addElement(vPrevWorkExperience.elementAt(k));
				}
			}
			iIndexof = vRetResult.indexOf(strCurrentUserIndex);
			if(iIndexof != -1)
				vRetResult.setElementAt(vUserWorkExp, iIndexof+9);
		}
		
		}
		catch (SQLException sqlE) {
			ct.dropUniqueTable(dbOP, strTempTable);
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in select query",
								strErrorToLog, "HRStatsReports", "getJrSrEQLoSWrkExp(..)");

			sqlE.printStackTrace();
	System.out.println(strSQLQuery);
			return null;
		}
		
		ct.dropUniqueTable(dbOP, strTempTable);
		return vRetResult;
	}
	
	/**
	 * Lists junior/senior service records flagged is_chancellor_appoint that are in effect on
	 * date_from (today when it is empty or unconvertible), grouped by main department. Each record
	 * has 10 values: user index, formatted name, position, college name and code, department name
	 * and code, validity from, validity to (null when open) and the main department name.
	 */
	public Vector getJrSrChancellorAppoint(DBOperation dbOP) {
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		Vector vRetResult = new Vector();
		
		CreateTable ct = new CreateTable();
		
		String strTempTable = ct.createUniqueTable(dbOP,
		"(user_index int, fname nvarchar(32),  mname nvarchar(32), lname nvarchar(32),  "+
		"emp_type_name nvarchar(32), c_name nvarchar(128),  c_code nvarchar(16), d_name nvarchar(128),  "+ 
		" d_code nvarchar(16),  validity_date_to smalldatetime, validity_date_fr smalldatetime, position_order tinyint, "+
		"emp_type_catg tinyint, d_main_index int)");
		
		if(strTempTable == null) {
			strErrMsg = " Unable to create temporary storage. Please contact admin.";
			return null;
		}
		
		String strJrSrLevel = WI.fillTextValue("emp_catg");
		String strNTP       = WI.fillTextValue("is_teaching");
	
		//request values are quoted so they cannot alter the query
		if(strJrSrLevel.length() > 0)
			strJrSrLevel = " and emp_type_catg = '"+strJrSrLevel.replace("'", "''")+"'";
		else
			strJrSrLevel = " and (emp_type_catg = 1 or emp_type_catg = 2)";
		if(strNTP.length() > 0)
			strNTP = " and is_teaching_staff = '"+strNTP.replace("'", "''")+"'";
		
		String strDateFrom = WI.fillTextValue("date_from");
		String strDateCon  = "";
		if(strDateFrom.length() == 0)
			strDateFrom = WI.getTodaysDate();
		else{
			strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom);
			if(strDateFrom == null || strDateFrom.length() == 0)
				strDateFrom = WI.getTodaysDate();
		}
		
		// In effect on the reference date: started on or before it with no end, or with the date
		// between start and end.
		strDateCon = 
				" (      (hr_info_service_rcd.validity_date_fr <= '"+strDateFrom+"' and hr_info_service_rcd.validity_date_to is null) "+
				"     or  "+
				"     ('"+strDateFrom+"' between hr_info_service_rcd.validity_date_fr and hr_info_service_rcd.validity_date_to) "+
				" ) ";

		try	{
		strSQLQuery = " insert into "+strTempTable+
		" select user_table.user_index, user_table.fname, user_table.mname, user_table.lname, "+
		" emp_type_name,c_name,c_code, d_name, d_code, validity_date_to, validity_date_fr, "+
		" position_order, emp_type_catg, d_main_index "+
		" from user_table join hr_info_service_rcd "+
		"   on (user_table.user_index = hr_info_service_rcd.user_Index )"+
		" left join college on (hr_info_service_rcd.c_index = college.c_index) "+
		" left join department on (hr_info_service_rcd.d_index = department.d_index) "+
		" join hr_employment_type "+
		"   on (hr_info_service_rcd.position= hr_employment_type.emp_type_index) "+
		" where "+strDateCon+" and user_table.is_valid = 1 "+strJrSrLevel+strNTP+
		" and hr_info_service_rcd.is_chancellor_appoint = 1 "+
		" and hr_info_service_rcd.is_valid = 1  and hr_info_service_rcd.is_del = 0";
		
		if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0)
			throw new SQLException();
		
		//update d_main_index if it is null..Default index is Academic.
		String strAcadIndex = dbOP.mapOneToOther("DEPARTMENT_MAIN","IS_DEL","0","D_MAIN_INDEX", 
												" and D_MAIN_NAME like '%academ%'");
		if(strAcadIndex == null) strAcadIndex = "0";
		
		strSQLQuery = " update "+strTempTable+" set d_main_index = "+strAcadIndex+
						" where d_main_index is null ";
		
		if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0)
			throw new SQLException();
		
		strSQLQuery = "select user_index,fname,mname,lname,emp_type_name, "+
		" c_name,  c_code, d_name, d_code, validity_date_to, validity_date_fr, d_main_name "+
		"  from  "+strTempTable+" join department_main on ("+strTempTable+".d_main_index = department_main.d_main_index)"+
		" order by D_ORDER_NO asc, d_main_name, emp_type_catg desc, position_order asc, lname, fname ";

		ResultSet rs = dbOP.executeQuery(strSQLQuery);
		while(rs.next()) {
			// Only the first record of a user is listed; contains() compares with every element of
			// the result.
			if(vRetResult.contains(rs.getString(1)))
				continue;
			
			vRetResult.addElement(rs.getString(1));//userindex
			vRetResult.addElement(WebInterface.formatName(rs.getString(2), rs.getString(3), rs.getString(4), 4));
			vRetResult.addElement(rs.getString(5));//pos
			vRetResult.addElement(rs.getString(6));//c_name
			vRetResult.addElement(rs.getString(7));//c_code
			vRetResult.addElement(rs.getString(8));//d_name;
			vRetResult.addElement(rs.getString(9));//d_code
			vRetResult.addElement(WI.formatDate(rs.getDate(11), 10));//validity_date_fr;
			if(rs.getDate(10) != null)//validity_date_to;
				vRetResult.addElement(WI.formatDate(rs.getDate(10), 10));
			else
				vRetResult.addElement(null);
			vRetResult.addElement(rs.getString(12));//d_main_name
		}rs.close();
		
		}
		catch (SQLException sqlE) {
			ct.dropUniqueTable(dbOP, strTempTable);
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in select query",
								strErrorToLog, "HRStatsReports", "getJrSrEQLoSWrkExp(..)");

			sqlE.printStackTrace();
	System.out.println(strSQLQuery);
			return null;
		}
		
		ct.dropUniqueTable(dbOP, strTempTable);
		return vRetResult;
	}

	// ---- from HRStatsReports.11.java ----


//Get Jr/Sr employee list and length of service which was computed upto cur date.
public Vector getJrSrYrsInPostService(DBOperation dbOP){

		// For junior/senior employees with a current service record, returns 10-value records:
		// user index, formatted name, emp_type_name, college name and code, department name and
		// code, main department name, then full-time service counting only present records (slot
		// 8) and counting all records up to the cut-off (slot 9). Two scratch tables are used, and
		// every return after the second exists drops both.
		WebInterface WI = new WebInterface(req);


		String strSQLQuery = null;

		Vector vRetResult = new Vector();

		CreateTable ct = new CreateTable();
		String strTempTable = ct.createUniqueTable(dbOP, "(user_index_ int)");
		if(strTempTable == null) {
			strErrMsg = " Unable to create temporary storage. Please contact admin";
			return null;
		}
		String strTempTable2 = ct.createUniqueTable(dbOP,
		"(user_index int, fname nvarchar(32),  mname nvarchar(32), lname nvarchar(32),  "+
        "emp_type_name nvarchar(32), c_name nvarchar(128), c_code nvarchar(16), d_name nvarchar(128),  "+
        "d_code nvarchar(16), d_main_index int,  emp_type_catg tinyint, position_order int)");
		if(strTempTable2 == null) {
			strErrMsg = " Unable to create temporary storage. Please contact admin";
			ct.dropUniqueTable(dbOP, strTempTable);//drop temp table 1
			return null;
		}

		String strJrSrLevel = WI.fillTextValue("emp_catg");
		String strNTP = WI.fillTextValue("is_teaching");

		String strCutOffDate = WI.fillTextValue("cut_off_date");

		//only numeric values are put into the query.
		if(strJrSrLevel.length() > 0 && strJrSrLevel.matches("\\d+"))
			strJrSrLevel = " and emp_type_catg = "+strJrSrLevel;
		else
			strJrSrLevel = " and (emp_type_catg = 1 or emp_type_catg = 2)";

		if(strNTP.length() > 0 && strNTP.matches("\\d+"))
			strNTP = " and is_teaching_staff = "+strNTP;
		else
			strNTP = "";


		strSQLQuery = " insert into  "+strTempTable+" select user_table.user_index "+
				" from user_table "+
				" join hr_info_service_rcd on (user_table.user_index = hr_info_service_rcd.user_Index )"+
				" join hr_employment_type on (hr_info_service_rcd.position= hr_employment_type.emp_type_index) "+
				" where ( "+
				"       (hr_info_service_rcd.validity_date_fr <= '"+WI.getTodaysDate()+"' and hr_info_service_rcd.validity_date_to is null) "+//present yrs in post service.
				"       or  "+
				"       ('"+WI.getTodaysDate()+"' between hr_info_service_rcd.validity_date_fr and hr_info_service_rcd.validity_date_to) "+
				" )"+
				" "+ strJrSrLevel+//jr and Sr
				strNTP+//teaching / non-teaching
				" and user_table.is_valid = 1 "+
				" and hr_info_service_rcd.is_valid = 1 "+
				" and hr_info_service_rcd.is_del = 0";

		try{
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0)
				throw new SQLException();


			strSQLQuery = " insert into  "+strTempTable2+" select"+
							" user_table.user_index, user_table.fname, user_table.mname, user_table.lname, "+
							" emp_type_name,c_name,c_code, d_name, d_code, d_main_index, emp_type_catg, position_order"+
							" from user_table"+
							" join hr_info_service_rcd on (user_table.user_index = hr_info_service_rcd.user_Index )"+
							" left join college on (hr_info_service_rcd.c_index = college.c_index) "+
							" left join department on (hr_info_service_rcd.d_index = department.d_index) "+
							" join hr_employment_type on (hr_info_service_rcd.position= hr_employment_type.emp_type_index) "+
							" where"+
							" exists (select * from "+strTempTable+" where user_table.user_index = "+strTempTable+".user_index_)  "+
							" and ( "+
							"       (hr_info_service_rcd.validity_date_fr <= '"+WI.getTodaysDate()+"' and hr_info_service_rcd.validity_date_to is null) "+//present yrs in post service.
							"       or  "+
							"       ('"+WI.getTodaysDate()+"' between hr_info_service_rcd.validity_date_fr and hr_info_service_rcd.validity_date_to) "+
							" ) "+
							" and user_table.is_valid = 1 "+
							strJrSrLevel+
							strNTP+//teaching / non-teaching
							" and hr_info_service_rcd.is_valid = 1 "+
							" and hr_info_service_rcd.is_del = 0";


			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0)
				throw new SQLException();

			String strAcadIndex = dbOP.mapOneToOther("DEPARTMENT_MAIN", "IS_DEL", "0", "D_MAIN_INDEX", " and D_MAIN_NAME like '%academ%'");
			if(strAcadIndex == null)
				strAcadIndex = "0";

			// Employees without a main department are placed under the academic one so that the
			// join below keeps them.
			strSQLQuery = " update "+strTempTable2+" set d_main_index = "+strAcadIndex+" where d_main_index is null ";
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0)
				throw new SQLException();

			/*-- Display list.  **/

			strSQLQuery = "select user_index, fname, mname, lname, emp_type_name,  c_name, c_code, d_name, d_code,d_main_name from "+strTempTable2+
					" join department_main on ("+strTempTable2+".d_main_index = department_main.d_main_index) "+
					" order by D_ORDER_NO asc, d_main_name, emp_type_catg desc, position_order asc, "+
					"  lname, fname ";

			ResultSet rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				vRetResult.addElement(rs.getString(1)); //0
				vRetResult.addElement(WebInterface.formatName(rs.getString(2), rs.getString(3), rs.getString(4),4)); // 1
				vRetResult.addElement(rs.getString(5)); //2
				vRetResult.addElement(rs.getString(6)); //3
				vRetResult.addElement(rs.getString(7)); //4
				vRetResult.addElement(rs.getString(8)); //5
				vRetResult.addElement(rs.getString(9)); //6
				vRetResult.addElement(rs.getString(10)); //7
				vRetResult.addElement(null); //8  - length of service, present only.
				vRetResult.addElement(null); //9  - length of service, not limited to present.
			}
			rs.close();

			//get Length of service, present only.
			Vector vTempResult = getTotalLengthOfService(dbOP, strTempTable,
															strCutOffDate,
															true/*bolFullTimeOnly*/,
															true/*bolGetPresentOnly*/);
			if(vTempResult != null && vTempResult.size() > 0){
				int iIndexof = -1;

				// Pairs of user index and service text; each text goes to slot 8 of the user's
				// first record.
				for(int i = 0; i < vTempResult.size(); i+=2){
					iIndexof	= vRetResult.indexOf((String)vTempResult.elementAt(i));
					if(iIndexof != -1)
						vRetResult.setElementAt((String)vTempResult.elementAt(i+1), iIndexof + 8);
				}

			}

			//get Length of service, not limited to present.
			vTempResult = getTotalLengthOfService(dbOP, strTempTable,
															strCutOffDate,
															true/*bolFullTimeOnly*/,
															false/*bolGetPresentOnly*/);
			if(vTempResult != null && vTempResult.size() > 0){
				int iIndexof = -1;

				// The same lookup fills slot 9 with the figure not limited to present records.
				for(int i = 0; i < vTempResult.size(); i+=2){
					iIndexof	= vRetResult.indexOf((String)vTempResult.elementAt(i));
					if(iIndexof != -1)
						vRetResult.setElementAt((String)vTempResult.elementAt(i+1), iIndexof + 9);
				}

			}


		}
		catch (SQLException sqlE) {
			ct.dropUniqueTable(dbOP, strTempTable);
			ct.dropUniqueTable(dbOP, strTempTable2);
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in select query",strErrorToLog,
				"HRStatsReports", "getJrSrEQLoSWrkExp(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}

		ct.dropUniqueTable(dbOP, strTempTable);
		ct.dropUniqueTable(dbOP, strTempTable2);

		return vRetResult;
	}
//end of method.

	// ---- from HRStatsReports.12.java ----



	public Vector getJrSrAdminExp(DBOperation dbOP){
		// For junior/senior employees with a service record in effect on the cut-off date,
		// combines administrative experience from previous jobs (hr_info_emp_hist, is_admin 1)
		// with current service records whose position_order is 50 or less. It returns 10-value
		// records: user index, name, college name and code, department name and code, total admin
		// experience, previous-job history Vector, current-position history Vector and full-time
		// length of service.
		WebInterface WI = new WebInterface(super.req);
		String strSQLQuery = null;
		Vector vRetResult  = new Vector();
		ResultSet rs = null;

		CreateTable ct = new CreateTable();
		String strTempTable  = ct.createUniqueTable(dbOP,"(user_index_ int, position_order_ int)");
		if(strTempTable == null) {
			strErrMsg = " Unable to create temporary storage. Please contact admin";
			return null;
		}


		String strJrSrLevel = WI.fillTextValue("emp_catg");
		String strNTP = WI.fillTextValue("is_teaching");
		String strCutOffDate = WI.fillTextValue("cut_off_date");

		// Category and teaching flag go into the SQL unquoted, so anything that is not an optional
		// minus and digits is rejected and the table dropped.
		if(strJrSrLevel.length() > 0) {
			//only numeric codes may go into the query
			if(!strJrSrLevel.matches("-?\\d+")) {
				ct.dropUniqueTable(dbOP,strTempTable);
				strErrMsg = " Invalid employee category ";
				return null;
			}
			strJrSrLevel = " and emp_type_catg = "+strJrSrLevel;
		}
		else
			strJrSrLevel = " and (emp_type_catg = 1 or emp_type_catg = 2)";

		if(strNTP.length() > 0) {
			if(!strNTP.matches("-?\\d+")) {
				ct.dropUniqueTable(dbOP,strTempTable);
				strErrMsg = " Invalid teaching staff flag ";
				return null;
			}
			strNTP = " and is_teaching_staff = "+strNTP;
		}

		if(strCutOffDate.length() > 0) {
			strCutOffDate = ConversionTable.convertTOSQLDateFormat(strCutOffDate);
			if(strCutOffDate == null || strCutOffDate.length() == 0){
				strErrMsg = " Invalid cut off date ";
				return null;
			}
		}
		else
			strCutOffDate = WI.getTodaysDate();



		strSQLQuery = " insert into  "+strTempTable+
						" select user_table.user_index,position_order  from user_table "+
						" join hr_info_service_rcd on (user_table.user_index = hr_info_service_rcd.user_Index )"+
						" join hr_employment_type on (hr_info_service_rcd.position= hr_employment_type.emp_type_index) "+
						" where ("+
						"       (hr_info_service_rcd.validity_date_fr <= '"+strCutOffDate+"' and hr_info_service_rcd.validity_date_to is null) "+
						"       or  "+
						"       ('"+strCutOffDate+"' between hr_info_service_rcd.validity_date_fr and hr_info_service_rcd.validity_date_to) "+
						" ) "+
						strJrSrLevel + strNTP+
						" and user_table.is_valid = 1 "+
						" and hr_info_service_rcd.is_valid = 1  and hr_info_service_rcd.is_del = 0";

		try {
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0)
				throw new SQLException();

			//now i have to find it get all info from old history
			strSQLQuery =
					" select user_index, POSITION,COMPANY_NAME,  DOE_, DOL_  from hr_info_emp_hist where exists (select user_index_ from  "+
					strTempTable+" where "+strTempTable+".user_index_  = hr_info_emp_hist.user_index) "+
					" and is_admin = 1 and is_del =  0 order by user_index";
				// Previous administrative jobs, grouped per user in vOldEmpData as 4 values: user
				// index, total milliseconds (Long or null), previous-job history Vector, current
				// history Vector (null here).
				rs = dbOP.executeQuery(strSQLQuery);
				Vector vOldEmpHist = new Vector();
				Vector vOldEmpData = new Vector();

				// Starts as "" so the first row always opens a new group, and the empty history is
				// not stored.
				String strCurrentUserIndex = "";
				long lTotalAdminExp = 0;
				long lBeginDate = 0;
				long lResignationDate = 0;
				while(rs.next()) {
					if(strCurrentUserIndex.equals(rs.getString(1))) {
						vOldEmpHist.addElement(rs.getString(2));
						vOldEmpHist.addElement(rs.getString(3));
						vOldEmpHist.addElement(rs.getString(4));
						vOldEmpHist.addElement(rs.getString(5));

						lBeginDate = 0;
						lResignationDate = 0;
						if(rs.getString(4) != null && !WI.formatDate(rs.getString(4), 28).equals(rs.getString(4)))
							lBeginDate = Long.parseLong(WI.formatDate(rs.getString(4), 28));

						if(rs.getString(5) != null && !WI.formatDate(rs.getString(5), 28).equals(rs.getString(5)))
							lResignationDate = Long.parseLong(WI.formatDate(rs.getString(5), 28));


						// A job adds to the total and gets a span text only with both dates and an
						// end after its start; otherwise its span is null.
						if(lBeginDate != 0 && lResignationDate != 0 && lResignationDate > lBeginDate) {
							lTotalAdminExp += (lResignationDate - lBeginDate);
							vOldEmpHist.addElement(ConversionTable.differenceInYearMonthDays(new Date(lResignationDate),
									new Date(lBeginDate), 3));
						}
						else
							vOldEmpHist.addElement(null);

						continue;
					}
					if(vOldEmpHist.size() > 0) {
						vOldEmpData.addElement(strCurrentUserIndex);
						if(lTotalAdminExp != 0l)
							vOldEmpData.addElement(new Long(lTotalAdminExp));
						else
							vOldEmpData.addElement(null);
						vOldEmpData.addElement(vOldEmpHist);
						vOldEmpData.addElement(null);
					}

					//reset
					lTotalAdminExp = 0;
					strCurrentUserIndex = rs.getString(1);
					vOldEmpHist = new Vector();
					vOldEmpHist.addElement(rs.getString(2));
					vOldEmpHist.addElement(rs.getString(3));

					lBeginDate = 0;
					lResignationDate = 0;
					if(rs.getString(4)  != null){
						if(!WI.formatDate(rs.getString(4), 28).equals(rs.getString(4))) {
							lBeginDate = Long.parseLong(WI.formatDate(rs.getString(4), 28));
							vOldEmpHist.addElement(WI.formatDate(rs.getString(4), 10));
						}
						else
							vOldEmpHist.addElement(rs.getString(4)); //unable to convert..
					}
					else
						vOldEmpHist.addElement(rs.getString(4));

					if(rs.getString(5) != null) {
						if(!WI.formatDate(rs.getString(5), 28).equals(rs.getString(5))) {
							lResignationDate = Long.parseLong(WI.formatDate(rs.getString(5), 28));
							vOldEmpHist.addElement(WI.formatDate(rs.getString(5), 10));
						}
						else
							vOldEmpHist.addElement(rs.getString(5));
					}
					else
						vOldEmpHist.addElement(rs.getString(5));

					if(lBeginDate != 0 && lResignationDate != 0 && lResignationDate > lBeginDate) {
						lTotalAdminExp = (lResignationDate - lBeginDate);
						vOldEmpHist.addElement(ConversionTable.differenceInYearMonthDays(new Date(lResignationDate),
								new Date(lBeginDate), 3));
					}
					else {
						vOldEmpHist.addElement(null);
					}
				}
				rs.close();
				//if last one is not null.
				if(vOldEmpHist.size() > 0) {
					vOldEmpData.addElement(strCurrentUserIndex);
					if(lTotalAdminExp != 0l) {
						vOldEmpData.addElement(new Long(lTotalAdminExp));
					}
					else {
						vOldEmpData.addElement(null);
					}
					vOldEmpData.addElement(vOldEmpHist);
					vOldEmpData.addElement(null);
				}




			//get current data now.
			long lTimeNow = 0l;
			// lTimeNow comes from the raw cut_off_date; when it cannot be converted (for example
			// when empty) the current time is used.
			if(WI.formatDate(WI.fillTextValue("cut_off_date"), 28).equals(WI.fillTextValue("cut_off_date"))){
				lTimeNow = Calendar.getInstance().getTimeInMillis();
			}
			else{
				lTimeNow = Long.parseLong(WI.formatDate(WI.fillTextValue("cut_off_date"), 28));
			}
				int iIndexOf = -1;
				strCurrentUserIndex = ""; vOldEmpHist = new Vector();//the current history starts a new employee.

				//get current history now.. If present, add.
				strSQLQuery =
					" select user_index, emp_type_name, c_code, d_code, validity_date_fr,  validity_date_to  from hr_info_service_rcd "+
					" join hr_employment_type on (hr_info_service_rcd.position = hr_employment_type.emp_type_index) "+
					" left join college on (hr_info_service_rcd.c_index =  college.c_index) "+
					" left join department on (hr_Info_service_rcd.d_index = department.d_index ) "+
					" where position_order <= 50 "+
					" and exists ( select user_Index_ from "+strTempTable+" where hr_info_service_rcd.user_Index = "+strTempTable+".user_index_) "+
					" and ( "+
					"       (hr_info_service_rcd.validity_date_fr <= '"+strCutOffDate+"' and hr_info_service_rcd.validity_date_to is null) "+
					"       or  "+
					"       ('"+strCutOffDate+"' between hr_info_service_rcd.validity_date_fr and hr_info_service_rcd.validity_date_to) "+
					" ) and hr_info_service_rcd.is_del = 0 order by hr_info_service_rcd.user_index, validity_date_fr";

				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
						if(strCurrentUserIndex.equals(rs.getString(1))) {
							//add new history.
							vOldEmpHist.addElement(rs.getString(2));
							if(rs.getString(3) != null)
								vOldEmpHist.addElement(rs.getString(3));
							else
								vOldEmpHist.addElement(rs.getString(4));

							vOldEmpHist.addElement(WI.formatDate(rs.getDate(5),10));
							if(rs.getDate(6) != null)
								vOldEmpHist.addElement(WI.formatDate(rs.getDate(6),10));
							else
								vOldEmpHist.addElement(null);

							lBeginDate = rs.getDate(5).getTime();
							if(rs.getDate(6) != null) {
								lResignationDate = rs.getDate(6).getTime();
								// An end after lTimeNow moves lTimeNow forward, so later
								// open-ended records of any user run to that later moment.
								if(lResignationDate > lTimeNow)
									lTimeNow = lResignationDate;
							}
							else {
								lResignationDate = lTimeNow;
							}

							if(lBeginDate != 0 && lResignationDate != 0 && lResignationDate > lBeginDate) {
								lTotalAdminExp += (lResignationDate - lBeginDate);
								vOldEmpHist.addElement(ConversionTable.differenceInYearMonthDays(new Date(lResignationDate),
										new Date(lBeginDate), 3));
								}
								else
									vOldEmpHist.addElement(null);

							continue;
						}
						if(vOldEmpHist.size() > 0) {
							// A user already in vOldEmpData gets this total added to the stored
							// one and the current history placed in slot 3; a new user gets a new
							// group with slot 2 null.
							iIndexOf = vOldEmpData.indexOf(strCurrentUserIndex);
							if(iIndexOf == -1) {
								vOldEmpData.addElement(strCurrentUserIndex);
								if(lTotalAdminExp != 0l)
									vOldEmpData.addElement(new Long(lTotalAdminExp));
								else
									vOldEmpData.addElement(null);

								vOldEmpData.addElement(null);

								vOldEmpData.addElement(vOldEmpHist);
							}
							else {
								//replace!!
								if(lTotalAdminExp != 0l)  {
									if(vOldEmpData.elementAt(iIndexOf + 1) != null)
										lTotalAdminExp += ((Long)vOldEmpData.elementAt(iIndexOf + 1)).longValue();//need to add new.
									if(lTotalAdminExp != 0l)
										vOldEmpData.setElementAt(new Long(lTotalAdminExp), iIndexOf + 1);
									else
										vOldEmpData.setElementAt(null, iIndexOf + 1);
								}
								vOldEmpData.setElementAt(vOldEmpHist, iIndexOf + 3);
							}
						}

						//reset
						lTotalAdminExp = 0;
						strCurrentUserIndex = rs.getString(1);
						vOldEmpHist = new Vector();
						vOldEmpHist.addElement(rs.getString(2));
						if(rs.getString(3) != null)
							vOldEmpHist.addElement(rs.getString(3));
						else
							vOldEmpHist.addElement(rs.getString(4));

						vOldEmpHist.addElement(WI.formatDate(rs.getDate(5),10));
						if(rs.getDate(6) != null)
							vOldEmpHist.addElement(WI.formatDate(rs.getDate(6),10));
						else
							vOldEmpHist.addElement(null);

						lBeginDate = rs.getDate(5).getTime();
						if(rs.getDate(6) != null)
							lResignationDate = rs.getDate(6).getTime();
						else
							lResignationDate = lTimeNow;


						if(lBeginDate != 0 && lResignationDate != 0 && lResignationDate > lBeginDate) {
							lTotalAdminExp += (lResignationDate - lBeginDate);
							vOldEmpHist.addElement(ConversionTable.differenceInYearMonthDays(new Date(lResignationDate),
									new Date(lBeginDate), 3));
							}
						else
							vOldEmpHist.addElement(null);
				}
				rs.close();
				if(vOldEmpHist.size() > 0) {
					iIndexOf = vOldEmpData.indexOf(strCurrentUserIndex);
					if(iIndexOf == -1) {
						vOldEmpData.addElement(strCurrentUserIndex);
						if(lTotalAdminExp != 0l)
							vOldEmpData.addElement(new Long(lTotalAdminExp));
						else
							vOldEmpData.addElement(null);
						vOldEmpData.addElement(null);

						vOldEmpData.addElement(vOldEmpHist);
					}
					else {
						//replace!!
						if(lTotalAdminExp != 0l)  {
							if(vOldEmpData.elementAt(iIndexOf + 1) != null)
								lTotalAdminExp += ((Long)vOldEmpData.elementAt(iIndexOf + 1)).longValue();//need to add new.
							if(lTotalAdminExp != 0l)
								vOldEmpData.setElementAt(new Long(lTotalAdminExp), iIndexOf + 1);
							else
								vOldEmpData.setElementAt(null, iIndexOf + 1);
						}
						vOldEmpData.setElementAt(vOldEmpHist, iIndexOf + 3);
					}
				}

			strSQLQuery =
				" select user_table.user_index, user_table.fname, user_table.mname, user_table.lname,  emp_type_name,"+
				"c_name,c_code, d_name, d_code, d_main_index from user_table "+
				" join hr_info_service_rcd on (user_table.user_index = hr_info_service_rcd.user_Index ) "+
				" left join college on (hr_info_service_rcd.c_index = college.c_index) "+
				" left join department on (hr_info_service_rcd.d_index = department.d_index) "+
				" join hr_employment_type on (hr_info_service_rcd.position= hr_employment_type.emp_type_index) "+
				" join "+strTempTable+" on (user_table.user_Index = "+strTempTable+".user_index_)"+
				" where ( "+
				"       (hr_info_service_rcd.validity_date_fr <= '"+strCutOffDate+"' and hr_info_service_rcd.validity_date_to is null) "+
				"       or  "+
				"       ('"+strCutOffDate+"' between hr_info_service_rcd.validity_date_fr and hr_info_service_rcd.validity_date_to) "+
				" ) "+
				" and user_table.is_valid = 1 "+
				strJrSrLevel + strNTP+
				" and hr_info_service_rcd.is_valid = 1  and hr_info_service_rcd.is_del = 0"+
				" order by user_table.user_index,validity_date_fr";


			rs = dbOP.executeQuery(strSQLQuery);


			strCurrentUserIndex = "";
			vOldEmpHist = new Vector();
			iIndexOf = -1;
			long lTemp = 0l;
			while(rs.next()) {

				iIndexOf = -1;
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(WebInterface.formatName(rs.getString(2), rs.getString(3), rs.getString(4),4));
				vRetResult.addElement(rs.getString(6));
				vRetResult.addElement(rs.getString(7));
				vRetResult.addElement(rs.getString(8));
				vRetResult.addElement(rs.getString(9));
				// Total admin experience is rendered as the span from lTimeNow minus the total to
				// lTimeNow; users without a group get three nulls.
				iIndexOf = vOldEmpData.indexOf(rs.getString(1));
				if(iIndexOf != -1) {
					if(vOldEmpData.elementAt(iIndexOf + 1) == null)
						lTemp = 0l;
					else {
						lTemp =((Long)vOldEmpData.elementAt(iIndexOf + 1)).longValue();
					}
					vRetResult.addElement(ConversionTable.differenceInYearMonthDays(new Date(lTimeNow),
						new Date(lTimeNow - lTemp), 3));
					vRetResult.addElement(vOldEmpData.elementAt(iIndexOf + 2));
					vRetResult.addElement(vOldEmpData.elementAt(iIndexOf + 3));
				}
				else {
					vRetResult.addElement(null);
					vRetResult.addElement(null);
					vRetResult.addElement(null);
				}
				vRetResult.addElement(null);//filled below with the total length of service

			}
			rs.close();
			//add full time length of service.
			Vector vTempResult = getTotalLengthOfService(dbOP, strTempTable, WI.fillTextValue("cut_off_date"),true, false);

			if(vTempResult != null && vTempResult.size() > 0) {
				int iIndexof = -1;
				for(int i = 0; i < vTempResult.size(); i+=2) {
					iIndexof = vRetResult.indexOf((String)vTempResult.elementAt(i));
					if(iIndexof != -1)
						vRetResult.setElementAt((String)vTempResult.elementAt(i + 1), iIndexof + 9);
				}
			}
		}
		catch(SQLException sqlE) {
			ct.dropUniqueTable(dbOP,strTempTable);
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in select query",strErrorToLog, "HRStatsReports", "getJrSrEQLoSWrkExp(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	ct.dropUniqueTable(dbOP,strTempTable);
	return vRetResult;
	}


	/**
	 * Lists service records of junior/senior employees whose validity_date_to is empty or on or
	 * after the cut-off date, as 11-value records: user index, name, emp_type_name, college name
	 * and code, department name and code, id, validity from and to (style 10) and emp_type_catg.
	 * Records are ordered by position order, college and department.
	 */
	public Vector getListofSeniorJunior(DBOperation dbOP){
		WebInterface WI = new WebInterface(super.req);
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult  = new Vector();

		String strJrSrLevel = WI.fillTextValue("emp_catg");
		String strNTP = WI.fillTextValue("is_teaching");
		String strCutOffDate = WI.fillTextValue("cut_off_date");


		// Category and teaching flag go into the SQL unquoted, so only an optional minus and
		// digits are accepted.
		if(strJrSrLevel.length() > 0) {
			//only numeric codes may go into the query
			if(!strJrSrLevel.matches("-?\\d+")) {
				strErrMsg = " Invalid employee category ";
				return null;
			}
			strJrSrLevel = " and emp_type_catg = "+strJrSrLevel;
		}
		else
			strJrSrLevel = " and (emp_type_catg = 1 or emp_type_catg = 2)";

		if(strNTP.length() > 0) {
			if(!strNTP.matches("-?\\d+")) {
				strErrMsg = " Invalid teaching staff flag ";
				return null;
			}
			strNTP = " and is_teaching_staff = "+strNTP;
		}

		if(strCutOffDate.length() > 0) {
			strCutOffDate = ConversionTable.convertTOSQLDateFormat(strCutOffDate);
			if(strCutOffDate == null || strCutOffDate.length() == 0){
				strErrMsg = " Invalid cut off date ";
				return null;
			}
		}
		else
			strCutOffDate = WI.getTodaysDate();
	
			strSQLQuery =
			" select user_table.user_index, user_table.fname, user_table.mname, user_table.lname,  emp_type_name,"+
			"c_name,c_code, d_name, d_code, id_number, "+
			" validity_date_fr, validity_date_to,emp_type_catg  from user_table "+
			" join hr_info_service_rcd on (user_table.user_index = hr_info_service_rcd.user_Index ) "+
			" left join college on (hr_info_service_rcd.c_index = college.c_index) "+
			" left join department on (hr_info_service_rcd.d_index = department.d_index) "+
			" join hr_employment_type on (hr_info_service_rcd.position= hr_employment_type.emp_type_index) "+
			" where (validity_date_to is null or validity_date_to >= '"+strCutOffDate+"') "+
			strJrSrLevel + strNTP+
			" and user_table.is_valid = 1 "+
			" and hr_info_service_rcd.is_valid = 1  and hr_info_service_rcd.is_del = 0"+
			" order by position_order,c_name, d_name  ";

		try
		{
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(WebInterface.formatName(rs.getString(2), rs.getString(3), rs.getString(4),4));
				vRetResult.addElement(rs.getString(5));											
				vRetResult.addElement(rs.getString(6));					
				vRetResult.addElement(rs.getString(7));				
				vRetResult.addElement(rs.getString(8));				
				vRetResult.addElement(rs.getString(9));				
				vRetResult.addElement(rs.getString(10));				
				vRetResult.addElement(WI.formatDate(rs.getDate(11), 10));					
				vRetResult.addElement(WI.formatDate(rs.getDate(12), 10));					
				vRetResult.addElement(rs.getString(13));
			}
			rs.close();
		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in select query",strErrorToLog, "HRStatsReports", "getJrSrEQLoSWrkExp(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return vRetResult;
	}

	// ---- from HRStatsReports.13.java ----



	public Vector getSummaryFacultyRanking(DBOperation dbOP) 
	{
		// Counts teaching service records in effect on a reference date per college, rank and
		// pt_ft. Rank names are normalised by prefix: ins to Instructor (1), asst or assist to
		// Asst. Professor (2), asso to Asso. Professor (3), prof to Professor (4), lec to Lecturer
		// (5). Other grades keep a null order and are left out. Returns the ranks found at
		// position 0, then groups of 4 (college name, pt_ft, rank, count).
		WebInterface WI             = new WebInterface(super.req);

		String strSQLQuery          = null;
		ResultSet rs                = null;
		Vector vRetResult           = new Vector();
		CreateTable ct              = new CreateTable();
		String strTempTable         = null;
		String strSYFrom            = null;
		String strSYTo              = null;
		String strSemester          = null;
		String strDateReference     = "";
		
		
	
		strTempTable = ct.createUniqueTable(dbOP,
								"( c_index_ int ,  grade_name_ nvarchar(64),"+
								"pt_ft_ tinyint,  grade_order_no tinyint)");
		if(strTempTable == null)
		{
			strErrMsg = " Unable to create temporary storage. Please contact admin";
			return null;
		}
		
		strSYFrom           = WI.fillTextValue("sy_from");
		strSYTo             = WI.fillTextValue("sy_to");
		strSemester         = WI.fillTextValue("semester");
		
		// isDigitsOnly accepts an empty value, so a missing year passes this check.
		if(!isDigitsOnly(strSYFrom) || !isDigitsOnly(strSYTo))
		{
			ct.dropUniqueTable(dbOP, strTempTable);
			strErrMsg = " Invalid academic year.";
			return null;
		}
		
		
		//set the date reference;
		if(strSemester.equals("1")) 
			strDateReference = strSYFrom+"-7-31";
		else if(strSemester.equals("2")) 
			strDateReference = strSYFrom+"-10-31";
		else	
			strDateReference = strSYTo+"-5-1";
		
		strSQLQuery = " insert into "+strTempTable+" select c_index, grade_name,pt_ft,null "+
			" from hr_info_service_rcd "+
			" join hr_salary_grade  "+
			"   on (hr_info_service_rcd.sal_grade_index = hr_salary_grade.salary_index) "+
			" join hr_preload_sal_grade "+
			"   on(hr_salary_grade.sal_grade_index = hr_preload_sal_grade.sal_grade_Index) "+
			" where validity_date_fr <= '"+strDateReference+"' "+			
			" and (validity_date_to is null  "+
			"  or validity_date_to>='"+strDateReference+"') "+
			" and is_teaching_staff = 1 "+
			" and hr_info_service_rcd.is_del = 0 ";
		
		try{
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0) 
				throw new SQLException();
			
			// The new names do not start with a later pattern except 'Professor' itself, so the
			// five updates do not relabel one another.
			strSQLQuery = " update "+strTempTable+
			  " set grade_name_= 'Instructor',grade_order_no=1  "+
			   " where grade_name_ like 'ins%'";
			
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0) 
				throw new SQLException();
			
			 strSQLQuery =  " update "+strTempTable+ 
			" set grade_name_= 'Asst. Professor', "+
			" grade_order_no =2  where grade_name_ like 'asst%' "+
			" or grade_name_ like 'assist%'";
			
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0) 
				throw new SQLException();
			
			 strSQLQuery =  " update "+strTempTable+ 
			   " set grade_name_= 'Asso. Professor' "+
			   ",grade_order_no=3 where grade_name_ like 'asso%'";
			
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0) 
				throw new SQLException();
			
			 strSQLQuery = " update " +strTempTable+
			   " set grade_name_= 'Professor' "+
			   ",grade_order_no=4 where grade_name_ like 'prof%'";
			
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0) 
				throw new SQLException();
			
			 strSQLQuery =  " update "+strTempTable+ 
			   " set grade_name_= 'Lecturer' "+
			  ",grade_order_no=5 where grade_name_ like 'lec%'";
			
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0) 
				throw new SQLException();
			
			
			// Rows without a college or a recognised rank are excluded; counts are grouped per
			// college, rank and pt_ft.
			strSQLQuery = " select  c_name, pt_ft_, grade_name_, count(*),grade_order_no  from  "+
						  strTempTable+
	  						" join college on ("+strTempTable+".c_index_=college.c_index)  "+
						  " where c_index_ is not null "+
						  "  and grade_order_no is not null "+
						  " group by c_name, grade_name_ , pt_ft_,grade_order_no"+
						  " order by c_name, grade_order_no, pt_ft_ desc";
			rs = dbOP.executeQuery(strSQLQuery);
			Vector vAvailRanks = new Vector();
			
			while(rs.next()){		
				vRetResult.addElement(rs.getString(1)); // c_name
				vRetResult.addElement(rs.getString(2)); // pt_ft
				vRetResult.addElement(rs.getString(3)); // grade
				vRetResult.addElement(rs.getString(4)); // count	 								
				
				//add rank as possible column head.
				if(!vAvailRanks.contains(rs.getString(3))){ 
					vAvailRanks.addElement(rs.getString(3));
				}
			}
			
			rs.close();
			vRetResult.insertElementAt(vAvailRanks,0);
		
		}catch(SQLException sqlE){
			ct.dropUniqueTable(dbOP, strTempTable);
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery ;
			ErrorLog.logError("Error in select query",strErrorToLog,"HRStatsReports","getJrSrEQLoSWrkExp(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		ct.dropUniqueTable(dbOP, strTempTable);
		return vRetResult;
	}
	
	/**
	 * Lists valid research-work records of valid faculty with an unexpired account, for work types
	 * up to 5 except 4, or one chosen type. The result is groups of 8 (work type, name in style 6,
	 * college code, title, date given, date to, place, granting agency), ordered by type, college
	 * and name.
	 */
	public Vector getWorkTypes(DBOperation dbOP) 
	{
	
		WebInterface WI             = new WebInterface(super.req);
		
		ResultSet rs = null;
		Vector vRetResult     = new Vector();

		// An empty type passes this check and adds no type condition.
		if(!isDigitsOnly(WI.fillTextValue("work_type_index"))){
			strErrMsg = " Invalid work type.";
			return null;
		}
	
	String strSQLQuery = " select  WORK_TYPE_NAME, fname, mname, lname,c_code,"+
		"RW_TITLE,  DATE_GIVEN,DATE_TO, PLACE_GIVEN, GRANTING_AGENCY  from user_table"+
		" join hr_info_research_work on   (user_table.user_index = hr_info_research_work.user_index) "+
		"  join info_faculty_basic on (user_table.user_Index = info_faculty_basic.user_index) "+
		"  join HR_PRELOAD_WORK_TYPE on (hr_info_research_work.work_type_index = hr_preload_work_type.work_type_index) "+
		"  join college on (info_faculty_basic.c_index = college.c_index) "+
		" where hr_info_research_work.is_del = 0 and hr_info_research_work.is_valid = 1  "+
	  " and info_faculty_basic.is_valid = 1 and info_faculty_basic.is_del = 0 "+
		" and HR_PRELOAD_WORK_TYPE.work_type_index <=5 and HR_PRELOAD_WORK_TYPE.work_type_index <> 4 "+
		
		WI.getStrValue(WI.fillTextValue("work_type_index")," and HR_PRELOAD_WORK_TYPE.work_type_index = ", "","")+

    " and (user_table.expire_date is null or user_table.expire_date >='"+WI.getTodaysDate()+"') "+
	
		" order by  WORK_TYPE_NAME,c_code, lname, fname, mname ";


	
		try{
				
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){		
				vRetResult.addElement(rs.getString(1));//work type
				vRetResult.addElement(WebInterface.formatName(rs.getString(2),rs.getString(3),rs.getString(4),6));//faculty name
				vRetResult.addElement(rs.getString(5));//c_code
				vRetResult.addElement(rs.getString(6));//title of research work
				
				if(rs.getDate(7) != null)
				vRetResult.addElement(WI.formatDate(rs.getDate(7), 10)); // date given	 
				else
				vRetResult.addElement(null); //date	
				
				if(rs.getDate(8) != null)
				vRetResult.addElement(WI.formatDate(rs.getDate(8), 10)); //date to	 
				else
				vRetResult.addElement(null); //date	
				
				
				vRetResult.addElement(rs.getString(9)); //place given	 
				vRetResult.addElement(rs.getString(10));	//granting agency
				
			}
				
			rs.close();
	
			
			if(vRetResult == null || vRetResult.size() == 0){
				strErrMsg = " No record found";
				return null;
				}
		
		}catch(SQLException sqlE){
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery ;
			ErrorLog.logError("Error in select query",strErrorToLog,"HRStatsReports","searchHREduc(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return vRetResult;
	}
	
	/**
	 * Validates the term and the numeric filters and fills a scratch table with user indexes of
	 * service records in effect at the term's reference date. The Vector returned is the one
	 * created at the start.
	 */
	public Vector getC3IndividualSalary(DBOperation dbOP) 
	{

		Vector vRetResult           = new Vector();
		String strSQLQuery          = null;
		WebInterface WI             = new WebInterface(super.req);
		String strSYFrom            = WI.fillTextValue("sy_from");
		String strSYTo              = WI.fillTextValue("sy_to");
		String strSemester          = WI.fillTextValue("semester");
		String strCollegeIndex      = WI.fillTextValue("c_index");
		String strDepartmentIndex   = WI.fillTextValue("d_index");
		String strNTP               = WI.fillTextValue("ntp_faculty");
		String strDateCon           = "";

		if(strSYFrom.length() == 0 || strSYTo.length() == 0 ||
			strSemester.length() == 0)
			{
				strErrMsg = " Please enter academic year";
				return null;
			}
		// isDigitsOnly accepts empty values, so each filter is optional; each one given must be
		// all digits.
		if(!isDigitsOnly(strSYFrom) || !isDigitsOnly(strSYTo) ||
			!isDigitsOnly(strCollegeIndex) || !isDigitsOnly(strDepartmentIndex) ||
			!isDigitsOnly(strNTP))
			{
				strErrMsg = " Invalid search parameter.";
				return null;
			}
		// Semester 0 uses sy_to-05-01, 1 uses sy_from-07-31 and 2 uses sy_from-12-31 as the
		// reference date.
		if(strSemester.equals("0")){
			strDateCon = " and validity_date_fr <= '"+strSYTo+"-05-01'"+
				" and (validity_date_to is null or validity_date_to >='"+strSYTo+"-05-01')";
		}else if(strSemester.equals("1"))
		{
			strDateCon = " and validity_date_fr <= '"+strSYFrom+"-07-31'"+
			" and (validity_date_to is null or validity_date_to >='"+strSYFrom+"-7-31')";
		}else if(strSemester.equals("2")){
			strDateCon = " and validity_date_fr <= '"+strSYFrom+"-12-31'"+
			" and (validity_date_to is null or validity_date_to >='"+strSYFrom+"-12-31')";
		}
			

		CreateTable ct              = new CreateTable();
		String strTempTable         = ct.createUniqueTable(dbOP,
								"(user_index_ int)");
		if(strTempTable == null)
		{
			strErrMsg = "Unable to create temporary storage. Please contact admin";
			return null;
		}

		strSQLQuery = " insert into  "+ strTempTable+
			"  select user_index from hr_info_service_rcd "+
	  		" left join college on (hr_info_service_rcd.c_index = college.c_index) "+
	  		" left join department on (hr_info_service_rcd.d_index = department.d_index)"+
	  		WI.getStrValue(strNTP," and is_teaching_staff = ","","")+
	  		WI.getStrValue(strCollegeIndex," and hr_info_service_rcd.c_index = ","","")+
	  		WI.getStrValue(strDepartmentIndex," and hr_info_service_rcd.d_index = ","","")+
	  		" and hr_info_service_rcd.is_valid = 1 and hr_info_service_rcd.is_del = 0 "+strDateCon;
	  
	  	try{
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0) 
				throw new SQLException();
		}catch(SQLException sqlE){
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery ;
			ErrorLog.logError("Error in select query",strErrorToLog,"HRStatsReports",
				"getC3IndividualSalary(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return vRetResult;
	}

	/**
	 * Counts faculty by college, pt_ft and education level for a term. For each employee, from the
	 * faculty record and from additional service records, the lowest order_no among completed
	 * degrees (no units, no CAR) is stored, and its edu_name is filled in. Returns [0] the
	 * education names, [1] the Doctor of Medicine / Bachelor of Laws counts per college and pt_ft
	 * (AUF only, else empty), then groups of 4 (college, education name, pt_ft, count).
	 */
	public Vector getFacultyEducationalDegrees(DBOperation dbOP) 
	{

		Vector vRetResult           = new Vector();
		ResultSet rs                = null;
		String strSQLQuery          = null;
		WebInterface WI             = new WebInterface(super.req);
		String strSYFrom            = WI.fillTextValue("sy_from");
		String strSYTo              = WI.fillTextValue("sy_to");
		String strSemester          = WI.fillTextValue("semester");
		String strSchCode           = (String)super.req.getSession(false).getAttribute("school_code");
		String strDateCon           = "";
		boolean bolIsAUF            = false;
		String strEduTypeCon        = "";
		String strIsNTP             = "";

		// The school code decides the AUF rules, so a missing session code ends the call.
		if(strSchCode == null){
			strErrMsg = "You are logged out of the system. Please relogin";
			return null;
		}
		bolIsAUF = strSchCode.startsWith("AUF");	

		if(!isDigitsOnly(strSYFrom) || !isDigitsOnly(strSYTo)){
			strErrMsg = " Invalid academic year.";
			return null;
		}

		// Employees active and hired by the term's reference date; semester 0 uses sy_to-05-01, 1
		// uses sy_from-07-31 and 2 uses sy_from-12-31.
		if(strSemester.equals("0")){
			strDateCon = " and exists (select * from user_table where (expire_date is null "+
				" or expire_date >='"+strSYTo+"-05-01') "+
				" and user_table.user_index = info_faculty_basic.user_index and user_table.is_valid=1 "+
				" and user_table.is_del = 0) and doe <='"+strSYTo+"-05-01'";	
		}else if(strSemester.equals("1")){
			strDateCon = " and exists (select * from user_table where (expire_date is null "+
				" or expire_date >='"+strSYFrom+"-07-31') "+
				" and user_table.user_index = info_faculty_basic.user_index and user_table.is_valid=1 "+
				" and user_table.is_del = 0) and doe <='"+strSYFrom+"-07-31'";
		}else if(strSemester.equals("2")){
			strDateCon = " and exists (select * from user_table where (expire_date is null "+
				" or expire_date >='"+strSYFrom+"-12-31') "+
				" and user_table.user_index = info_faculty_basic.user_index and user_table.is_valid=1 "+
				" and user_table.is_del = 0) and doe <='"+strSYFrom+"-12-31'";
		}

		if(bolIsAUF){ 
			 strEduTypeCon = " and (edu_name like '%master%' or edu_name like '%doctor%' "+
			" or edu_name like 'terti%' or edu_name like '%phd%' "+
			" or edu_name like 'bach%' or edu_name like 'post%') ";
		}
		
		CreateTable ct              = new CreateTable();
		String strTempTable         = ct.createUniqueTable(dbOP,
								"(user_index_ int,c_name_ nvarchar(128), pt_ft_ tinyint, "+
								"order_no_ float, edu_name_ nvarchar(128), degree_name nvarchar(128))");
		if(strTempTable == null)
		{
			strErrMsg = " Unable to create temporary storage. Please contact admin.";
			return null;
		}
		
		// Teaching staff by default; for AUF, is_ntp 0 selects everyone else.
		strIsNTP = " and teaching_staff = 1 ";
		if(bolIsAUF && WI.fillTextValue("is_ntp").equals("0"))
			strIsNTP = " and teaching_staff <> 1 ";
			
		strSQLQuery = " insert into "+strTempTable+
			" select info_faculty_basic.user_index,c_name, pt_ft, "+
  		" min(hr_preload_edu_type.order_no), null,null"+
	   " from hr_info_edu_hist join hr_preload_edu_type  "+
		 "   on ( hr_info_edu_hist.edU_type_index = hr_preload_edU_type.edU_type_index) "+	     
	   " join info_faculty_basic on (info_faculty_basic.user_index = hr_info_edu_hist.user_Index) "+
   	 " join college on (info_faculty_basic.c_index = college.c_index)  "+
  		" where info_faculty_basic.is_valid = 1 "+strIsNTP+
      " and (UNITS_COMPLETED is null or UNITS_COMPLETED = 0) and (car is null or car = 0) "+     
			" and edu_name not like '%units' "+strEduTypeCon	+strDateCon+
	   " group by info_faculty_basic.user_index, c_name, pt_ft";



	 	try{
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0) 
				throw new SQLException();
			// The date condition is rebuilt against validity dates for the additional service
			// records.
			if(strSemester.equals("0")){
				strDateCon = " and validity_date_fr <= '"+strSYTo+"-05-01'"+
					" and (validity_date_to is null or validity_date_to >='"+strSYTo+"-05-01')";
			}else if(strSemester.equals("1")){
				strDateCon = " and validity_date_fr <= '"+strSYFrom+"-07-31'"+
					" and (validity_date_to is null or validity_date_to >='"+strSYFrom+"-7-31')";
			}else if(strSemester.equals("2")){
				strDateCon = " and validity_date_fr <= '"+strSYFrom+"-12-31'"+
					" and (validity_date_to is null or validity_date_to >='"+strSYFrom+"-12-31')";	
			}
			strIsNTP = " and is_teaching_staff = 1 ";
			if(bolIsAUF && WI.fillTextValue("is_ntp").equals("0"))
				strIsNTP = " and is_teaching_staff <> 1 ";

			strSQLQuery = " insert into "+strTempTable+
				" select hr_info_service_rcd.user_index,c_name, pt_ft, "+
				" min(hr_preload_edu_type.order_no), null,null"+
	  		" from hr_info_edu_hist join hr_preload_edu_type  "+
		 		"   on ( hr_info_edu_hist.edU_type_index = hr_preload_edU_type.edU_type_index) "+	     
	  	 	" join hr_info_service_rcd on (hr_info_service_rcd.user_index = hr_info_edu_hist.user_Index) "+
    		" join college on (hr_info_service_rcd.c_index = college.c_index)  "+
	  		" where  is_additional = 1 "+strIsNTP+
	  		" and hr_info_service_rcd.is_valid = 1 "+
	      " and (UNITS_COMPLETED is null or UNITS_COMPLETED = 0) and (car is null or car = 0) "+     
			" "+strEduTypeCon+" and edu_name not like '%unit' "+strDateCon+
	   		" group by hr_info_service_rcd.user_index, c_name, pt_ft";
			
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0) 
				throw new SQLException();

			strSQLQuery = " update "+strTempTable+"  set edu_name_ =  "+
				" (select edu_name from hr_preload_edu_type where "+strTempTable+
				".order_no_=hr_preload_edu_type.order_no)";
		
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0) 
				throw new SQLException();
				
			// degree_name is set only when the degree at the employee's level is Bachelor of Laws
			// or Doctor of Medicine. Those rows are counted separately below.
			strSQLQuery = "update "+strTempTable+ 
			" set degree_name = (select degree_earned from hr_info_edu_hist join hr_preload_edu_type "+
			"	on (hr_info_edu_hist.edu_type_index = hr_preload_edu_type.edu_type_index) "+
			" 	where user_index = user_index_ and order_no_ = hr_preload_edu_type.order_no "+
			 "	and is_del = 0 and (UNITS_COMPLETED is null or UNITS_COMPLETED = 0) "+
			 "	and (car is null or car = 0) and  (degree_earned ='Bachelor of Laws' "+
			" 	or degree_earned='Doctor of Medicine') group by degree_earned having max(INFO_INDEX) > 1) ";
			 		
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0) 
				throw new SQLException();
				
			strSQLQuery = " select edu_name from hr_preload_edu_type where "+
				"edu_name not like '%units%' "+strEduTypeCon+" order by  order_no desc";
			rs = dbOP.executeQuery(strSQLQuery);
			Vector vEduName= new Vector();
			while(rs.next()){
				vEduName.addElement(rs.getString(1));	
	  		}
	  		rs.close();
	  		// For AUF the combined heading is appended after the education names, and an empty
	  		// list ends the call.
	  		if(strSchCode.startsWith("AUF")){
				if(vEduName.size() == 0){
					strErrMsg = " No record of educational levels ";
					ct.dropUniqueTable(dbOP, strTempTable);
					return null;
				}
				vEduName.addElement("Doctor of Medicine / Bachelor of Laws");	
			}
			
			// Counts exclude the rows given a degree_name, which appear only in the AUF Vector.
			strSQLQuery = "select c_name_,edu_name_, pt_ft_,order_no_, count(*)  from  "+
				strTempTable+" where degree_name is null "+
				"group by c_name_, edu_name_, pt_ft_, order_no_ "+
				"order by c_name_,order_no_ desc, edu_name_, pt_ft_ desc";
			
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				vRetResult.addElement(rs.getString(1)); // c_name
				vRetResult.addElement(rs.getString(2)); // edu_name_;
				vRetResult.addElement(rs.getString(3)); // pt_ft
				vRetResult.addElement(rs.getString(5)); // count	 								
			}
			rs.close();
			
			Vector vTemp = new Vector();
			
			if(strSchCode.startsWith("AUF")){
				strSQLQuery = "select c_name_,null,  pt_ft_, null, count(*) from  "+strTempTable+
					" where degree_name is not null group by c_name_, pt_ft_ "+
					" order by c_name_, pt_ft_ desc";
				
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					vTemp.addElement(rs.getString(1)); // c_name
					vTemp.addElement(rs.getString(2)); // null in place of edu_name_
					vTemp.addElement(rs.getString(3)); // pt_ft
					vTemp.addElement(rs.getString(5)); // count	 								
				}
				rs.close();	
			}
			
			// The AUF counts go in first and the names in front of them, so [0] is the names and
			// [1] the counts.
			vRetResult.insertElementAt(vTemp,0);
			vRetResult.insertElementAt(vEduName,0);
			
			
	}catch(SQLException sqlE){
		ct.dropUniqueTable(dbOP, strTempTable);
		strErrMsg = "Error in Connection. Please try again.";
		String strErrorToLog = "Error in sql Query : "+strSQLQuery ;
		ErrorLog.logError("Error in select query",strErrorToLog,"HRStatsReports",
		"getFacultyEducationalDegrees(..)");
		sqlE.printStackTrace();
		System.out.println(strSQLQuery);
		return null;
	}
	ct.dropUniqueTable(dbOP, strTempTable);
	return vRetResult;
	}
	
	/**
	 * True when every character is a digit; null and the empty string also pass, so callers that
	 * need a value check its length separately. Character.isDigit accepts digits of any script.
	 * Example: "123" passes, while "12a" and "-1" fail.
	 */
	private boolean isDigitsOnly(String strValue)
	{
		if(strValue == null)
			return true;
		for(int i = 0; i < strValue.length(); ++i){
			if(!Character.isDigit(strValue.charAt(i)))
				return false;
		}
		return true;
	}

	// ---- from HRStatsReports.14.java ----




    public Vector getHeadCount(DBOperation dbOP){
        // Head count of employees with valid, unexpired accounts. Rows of college code, department
        // code, pt_ft, status index and gender go into a scratch table; for AUF codes, consultants
        // are added as pt_ft 3 and current additional positions as pt_ft 4. Returns [0] the
        // distinct (pt_ft, status name) pairs, or one null pair, then groups of 6: college code
        // via getStrValue, department code (null), pt_ft, status name, gender and count.
        String strSQLQuery = null;

        Vector vRetResult = new Vector();
        WebInterface WI = new WebInterface(super.req);
        String strCutOffDate = WI.fillTextValue("cut_off_date");
        String strSchCode =(String)super.req.getSession(false).getAttribute("school_code");
        if(strSchCode == null) strSchCode = "";

        // The cut-off date is used only for the additional positions; the main rows use today.
        if(strCutOffDate.length() == 0) strCutOffDate = WI.getTodaysDate(); 
        else {
          strCutOffDate = ConversionTable.convertTOSQLDateFormat(strCutOffDate);
          if(strCutOffDate == null) strCutOffDate = WI.getTodaysDate();
        }

        //create temporary table here
        CreateTable ct = new CreateTable();
        // status_ holds the user's current_status index, which is joined to user_status by index.
        String strTempTable = ct.createUniqueTable(dbOP,
                        "(c_code nvarchar(32), d_code nvarchar(32),  pt_ft tinyint,status_ nvarchar(32),gender tinyint)");
        if(strTempTable == null){
            strErrMsg = "Unable to create temporary storage. Please contact admin";
            return null;
        }

        try{
            //now insert...
            
            strSQLQuery = " insert into "+strTempTable+" select c_code, d_code,pt_ft,current_status,gender"+
                          " from  info_faculty_basic "+
                          " join user_table on (user_table.user_index = info_faculty_basic.user_index) "+
						  " join hr_employment_type on (info_faculty_basic.emp_type_index = hr_employment_type.emp_type_index) "+
					      " left join college on (info_faculty_basic.c_index = college.c_index )  "+
						  " left join department on(info_faculty_basic.d_index = department.d_index ) "+
                          " where info_faculty_basic.is_del = 0 and user_table.is_del = 0 "+
                          " and user_table.is_valid = 1 "+
                          " and (expire_date is null or expire_date >= '"+WI.getTodaysDate()+"')";
	
			if(strSchCode.startsWith("AUF"))
				strSQLQuery += " and emp_type_name not like 'consult%'";

            if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) < 0)
                throw new SQLException();

		    //if AUF, here we need to add the consultant.
			if(strSchCode.startsWith("AUF")){
				strSQLQuery = " insert into "+strTempTable+" select c_code, d_code,3,null,gender"+
                          " from  info_faculty_basic "+
                          " join user_table on (info_faculty_basic.user_index = user_table.user_index) "+
						  " join hr_employment_type on (info_faculty_basic.emp_type_index = hr_employment_type.emp_type_index) "+
					      "    left join college on (info_faculty_basic.c_index = college.c_index )  "+
						  "    left join department on(info_faculty_basic.d_index = department.d_index ) "+
                          " where info_faculty_basic.is_del = 0 and user_table.is_del = 0 "+
                          " and user_table.is_valid = 1"+
                          " and (expire_date is null or expire_date >= '"+WI.getTodaysDate()+"') "+
						  " and emp_type_name like 'consult%'";

				if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) < 0)
                  throw new SQLException();

            //now add the service event where multiple position is registered.
				
				    strSQLQuery = " insert into "+strTempTable+" select c_code, d_code,4,null,gender"+
								 " from hr_info_service_rcd  "+
                                 " join info_faculty_basic on (hr_info_service_rcd.user_index = info_faculty_basic.user_index) "+
						         " join hr_employment_type on (hr_info_service_rcd.position = hr_employment_type.emp_type_index) "+
					             "    left join college on (hr_info_service_rcd.c_index = college.c_index )  "+
						         "    left join department on(hr_info_service_rcd.d_index = department.d_index ) "+
                                 " where is_additional = 1" +  " and validity_date_fr <= '"+strCutOffDate+"' "+
                                 " and (validity_date_to is null or "+
                                 " validity_date_to >='"+strCutOffDate+"') "+
                                 " and hr_info_service_rcd.is_valid = 1 and hr_info_service_rcd.is_del = 0";

                    if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) < 0)
                     throw new SQLException();
			}


            //now if c_index is null, d_index = !null, move d_code to c_code.. and make d_code null
            strSQLQuery = " update "+strTempTable+" set c_code = d_code where d_code is not null and c_code is null";
            if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) < 0)
                throw new SQLException();

            //now set d_code = null;
            strSQLQuery = " update "+strTempTable+" set d_code = null ";
            if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) < 0)
                throw new SQLException();

			 //convert pt_ft = 0 (not known) to pt_ft = 2 with an empty status.
            strSQLQuery = " update "+strTempTable+" set pt_ft = 2,status_=null where pt_ft = 0";
            if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) < 0)
                throw new SQLException();



            //this should be the last of conversion.
            //now one by one read tables.
            strSQLQuery = " select c_code, d_code, pt_ft, status, gender,status_, count(*)  from "+strTempTable+
                          " left join user_status on ("+strTempTable+".status_ = user_status.status_index) "+
                          " group by c_code, d_code, pt_ft, status_,status, gender"+
                          " order by d_code, c_code, pt_ft,status desc, status_, gender";
            ResultSet rs = dbOP.executeQuery(strSQLQuery);
            while(rs.next()){
                vRetResult.addElement(WI.getStrValue(rs.getString(1)));//c_code
                vRetResult.addElement(rs.getString(2));//d_code
                vRetResult.addElement(rs.getString(3));//pt_ft
                vRetResult.addElement(rs.getString(4));//status
                vRetResult.addElement(rs.getString(5));//gender
                vRetResult.addElement(rs.getString(7));//count(*)
            }
            rs.close();
            if(vRetResult == null || vRetResult.size() == 0){
                strErrMsg = " No record found. Please check service records.";
                ct.dropUniqueTable(dbOP, strTempTable);
                return null;
            }

            //with statuses,
            strSQLQuery = " select distinct pt_ft, status,status_ from "+strTempTable+
                          " join user_status on ("+strTempTable+".status_ = user_status.status_index) "+
                          " order by pt_ft,status desc, status_";

            Vector vPTFTStat = new Vector();
            rs = dbOP.executeQuery(strSQLQuery);
            while(rs.next()){
                vPTFTStat.addElement(rs.getString(1));//pt_ft
                vPTFTStat.addElement(rs.getString(2));//status
            }
            rs.close();
            if(vPTFTStat != null && vPTFTStat.size() == 0){
                vPTFTStat.addElement(null);vPTFTStat.addElement(null);
            }
            vRetResult.insertElementAt(vPTFTStat, 0);

        }catch(SQLException sqlE){
            ct.dropUniqueTable(dbOP, strTempTable);
            strErrMsg = "Error in Connection. Please try again.";
            String strErrorToLog = "Error in sql Query : "+strSQLQuery;
            ErrorLog.logError("Error in select query", strErrorToLog, "HRStatsReports", "getHeadCount(..)");
            sqlE.printStackTrace();

           System.out.println(strSQLQuery);
           return null;
        }

        //now drop the table.
        ct.dropUniqueTable(dbOP, strTempTable);

        return vRetResult;
    }

	//to show only faculty.

    public Vector getFacultyHeadCount(DBOperation dbOP){
        // Faculty head count from main (non-additional) teaching service records in effect on the
        // cut-off date and attached to a college. For AUF codes, pt_ft 0 rows become 2 with
        // status_ -1, and current additional teaching positions are added as pt_ft 2 with status_
        // 0. Returns [0] the distinct full-time triples (pt_ft, status, status index), or one
        // triple of nulls, then groups of 6.
        String strSQLQuery = null;

        Vector vRetResult = new Vector();
        WebInterface WI = new WebInterface(super.req);
        String strCutOffDate = WI.fillTextValue("cut_off_date");
        String strSchCode =(String)super.req.getSession(false).getAttribute("school_code");
        if(strSchCode == null) strSchCode = "";

        if(strCutOffDate.length() == 0) strCutOffDate = WI.getTodaysDate();
        else {
          strCutOffDate = ConversionTable.convertTOSQLDateFormat(strCutOffDate);
          if(strCutOffDate == null) strCutOffDate = WI.getTodaysDate();
        }

        //create temporary table here
        CreateTable ct = new CreateTable();
        String strTempTable = ct.createUniqueTable(dbOP,
                        "(c_code nvarchar(32), d_code nvarchar(32),  pt_ft tinyint,status_ int,gender tinyint)");
        if(strTempTable == null){
            strErrMsg = "Unable to create temporary storage. Please contact admin";
            return null;
        }

        try{
            //now insert...

			//first the main (non-additional) service records.
            strSQLQuery = " insert into "+strTempTable+" select c_code, d_code,hr_info_service_rcd.pt_ft,status,gender"+
                          " from hr_info_service_rcd  "+
                          " join info_faculty_basic on (hr_info_service_rcd.user_index = info_faculty_basic.user_index) "+
				          " join hr_employment_type on (hr_info_service_rcd.position = hr_employment_type.emp_type_index) "+
					      " join college on (hr_info_service_rcd.c_index = college.c_index )  "+
				          "    left join department on(hr_info_service_rcd.d_index = department.d_index ) "+
                          " where is_additional = 0   "+ " and validity_date_fr <= '"+strCutOffDate+"' "+
                          " and (validity_date_to is null or "+
                          " validity_date_to >='"+strCutOffDate+"') "+
                          " and hr_info_service_rcd.is_valid = 1 "+
                          " and hr_info_service_rcd.is_del = 0 and is_teaching_staff = 1";
            if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) < 0)
                throw new SQLException();

            if(strSchCode.startsWith("AUF")){
				//if AUF, convert pt_ft = 0 to pt_ft = 2 and add the additional positions.
				strSQLQuery = " update "+strTempTable+" set pt_ft = 2,status_ =-1  where pt_ft = 0";
				if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) < 0)
                     throw new SQLException();


				strSQLQuery = " insert into "+strTempTable+" select c_code, d_code,2,0,gender"+
                          " from hr_info_service_rcd  "+
                          " join info_faculty_basic "+
						  "   on (hr_info_service_rcd.user_index = info_faculty_basic.user_index) "+
                          " join hr_employment_type "+
						  "   on (hr_info_service_rcd.position = hr_employment_type.emp_type_index) "+
                          " join college on (hr_info_service_rcd.c_index = college.c_index )  "+
				          " left join department on(hr_info_service_rcd.d_index = department.d_index ) "+
                          " where is_additional = 1" +  " and validity_date_fr <= '"+strCutOffDate+"' "+
                          " and (validity_date_to is null or "+
                          " validity_date_to >='"+strCutOffDate+"') "+
                          " and hr_info_service_rcd.is_valid = 1 and hr_info_service_rcd.is_del = 0"+
						  " and is_teaching_staff = 1";
                if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) < 0)
                  throw new SQLException();
			}

            //now set d_code = null;
            strSQLQuery = " update "+strTempTable+" set d_code = null ";
            if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) < 0)
                throw new SQLException();

			//this should be the last of conversion.
            //now one by one read tables.
            strSQLQuery = " select c_code, d_code, pt_ft, status, gender,status_, count(*)  from "+strTempTable+
                          " left join user_status on ("+strTempTable+".status_ = user_status.status_index) "+
                          " group by c_code, d_code, pt_ft, status_,status, gender"+
                          " order by d_code, c_code, pt_ft,status desc, status_, gender";

            ResultSet rs = dbOP.executeQuery(strSQLQuery);
            while(rs.next()){
                vRetResult.addElement(WI.getStrValue(rs.getString(1)));//c_code
                vRetResult.addElement(rs.getString(2));//d_code
                vRetResult.addElement(rs.getString(3));//pt_ft

				// When no user_status row matches, the numeric status_ is shown in the status
				// slot.
				if(rs.getString(4) != null)
                vRetResult.addElement(rs.getString(4));//status
				else
                vRetResult.addElement(rs.getString(6));//status_

                vRetResult.addElement(rs.getString(5));//gender
                vRetResult.addElement(rs.getString(7));//count(*)
            }
            rs.close();
            if(vRetResult == null || vRetResult.size() == 0){
                strErrMsg = " No record found. Please check service records.";
                ct.dropUniqueTable(dbOP, strTempTable);
                return null;
            }

            //with statuses, full time only.
            strSQLQuery = " select distinct pt_ft, status,status_ from "+strTempTable+
                          " join user_status on ("+strTempTable+".status_ = user_status.status_index) "+
						  " where pt_ft = 1 "+
                          " order by pt_ft,status desc, status_";

            Vector vPTFTStat = new Vector();
            rs = dbOP.executeQuery(strSQLQuery);
            while(rs.next()){
                vPTFTStat.addElement(rs.getString(1));//pt_ft
                vPTFTStat.addElement(rs.getString(2));//status
				vPTFTStat.addElement(rs.getString(3));//status_
            }
            rs.close();
            if(vPTFTStat != null && vPTFTStat.size() == 0){
                vPTFTStat.addElement(null);vPTFTStat.addElement(null);
				vPTFTStat.addElement(null);
            }
            vRetResult.insertElementAt(vPTFTStat, 0);

        }catch(SQLException sqlE){
            ct.dropUniqueTable(dbOP, strTempTable);
            strErrMsg = "Error in Connection. Please try again.";
            String strErrorToLog = "Error in sql Query : "+strSQLQuery;
            ErrorLog.logError("Error in select query", strErrorToLog, "HRStatsReports", "getHeadCount(..)");
            sqlE.printStackTrace();

           System.out.println(strSQLQuery);
           return null;
        }

        //now drop the table.
        ct.dropUniqueTable(dbOP, strTempTable);

        return vRetResult;
    }

	// ---- from HRStatsReports.15.java ----

	
	//get employee headcount.. 
	//get faculty listing per college : 1. just faculty, 2. designated faculty. 
	/**
	* First element is a Vector of counts (filled for AUF only), followed by records of
	* 0 - c_name
	* 1 - d_code
	* 2 - pt_ft
	* 3 - status
	* 4 - status_
	* 5 - gender
	* 6 - formatted name
	* 7 - emp_type_name
	* 8 - d_code (null for dean / college secretary)
	*/
	public Vector getFacultyListingPerCollege(DBOperation dbOP){
		// Lists teaching staff with valid accounts and a college, whose expiry is empty or not
		// before the cut-off, optionally for one college. For AUF codes, pt_ft 0 becomes 2 with
		// status_ -1, and current additional teaching positions are added as pt_ft 3 and status_
		// 0. The header Vector holds groups of 6 at three levels of detail: per college, per
		// college/pt_ft/status, and per gender within those.
		String strSQLQuery = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(super.req);

		String strCutOffDate = WI.fillTextValue("cut_off_date");
		String strSchCode = (String)super.req.getSession(false).getAttribute("school_code");
		if(strSchCode == null) strSchCode = "";
		
		String strCollegeIndex = WI.fillTextValue("college_index");
		// The college index is appended to the SQL unquoted, so only an optional minus and digits
		// are accepted.
		if(strCollegeIndex.length() > 0 && !strCollegeIndex.matches("-?\\d+")) {
			strErrMsg = "Invalid college.";
			return null;
		}
		
		if(strCutOffDate.length() == 0)
			strCutOffDate = WI.getTodaysDate();	
		else {			
			strCutOffDate = ConversionTable.convertTOSQLDateFormat(strCutOffDate);
			if(strCutOffDate == null)
				strCutOffDate = WI.getTodaysDate();
		}
	
//		create temp tables for temp storage. 
		CreateTable ct = new CreateTable();
		String strTempTable = ct.createUniqueTable(dbOP, 
			"(fname nvarchar(32), mname nvarchar(32),  lname nvarchar(32), c_name nvarchar(128), "+
			" d_code nvarchar(32), pt_ft tinyint,status_ int,  gender tinyint,emp_type_name nvarchar(64), "+
			" position_order int)");
			
		if(strTempTable == null) {
			strErrMsg = "Unable to create temporary storage. Please contact admin";
			return null;
		}
	
		String strTempCountTable = ct.createUniqueTable(dbOP, 
			"(c_name nvarchar(128),  "+
			" pt_ft tinyint, status nvarchar(32),  gender int, status_ int, count_ int)");
			
		if(strTempCountTable == null) {
			ct.dropUniqueTable(dbOP, strTempTable);
			strErrMsg = "Unable to create temporary storage. Please contact admin";
			return null;
		}
	
		try {

			strSQLQuery = " insert into "+strTempTable+" select fname, mname, lname, c_name, d_code,info_faculty_basic.pt_ft,current_status, "+
				" gender,emp_type_name, position_order"+
				" from info_faculty_basic "+
				" join user_table on (info_faculty_basic.user_index = user_table.user_index)"+
				" join hr_employment_type on (info_faculty_basic.emp_type_index = hr_employment_type.emp_type_index) "+
				" join college on (info_faculty_basic.c_index = college.c_index )  "+
				"   left join department on(info_faculty_basic.d_index = department.d_index ) "+
				" where user_table.is_del = 0 and user_table.is_valid = 1  "+
				" and (expire_date is null or expire_date >='"+strCutOffDate+"')  and teaching_staff = 1"+
				WI.getStrValue(WI.fillTextValue("college_index")," and info_faculty_basic.c_index = ","","");
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null,false) < 0) 
				throw new SQLException();
			
			
			if(strSchCode.startsWith("AUF")){
				strSQLQuery = " update "+strTempTable +" set pt_ft = 2,status_ =-1  where pt_ft = 0";
 				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null,false) < 0) 
					throw new SQLException();

				strSQLQuery = " insert into "+strTempTable+" select fname, mname, lname, c_name, d_code,3,0, "+
					" gender,emp_type_name, position_order"+
					" from hr_info_service_rcd  "+
					" join user_table on (hr_info_service_rcd.user_index = user_table.user_index)"+
					" join info_faculty_basic "+
					"   on (hr_info_service_rcd.user_index = info_faculty_basic.user_index) "+
					" join hr_employment_type "+
					"   on (hr_info_service_rcd.position = hr_employment_type.emp_type_index) "+					
					" join college on (hr_info_service_rcd.c_index = college.c_index )  "+
					" left join department on(hr_info_service_rcd.d_index = department.d_index ) "+
					" where is_additional = 1  and validity_date_fr <= '"+strCutOffDate+
						"' and (validity_date_to is null or "+
						" validity_date_to >='"+strCutOffDate+"') and hr_info_service_rcd.is_valid = 1 and hr_info_service_rcd.is_del = 0 "+
					" and user_table.is_valid = 1 and is_teaching_staff = 1"+
					WI.getStrValue(WI.fillTextValue("college_index")," and hr_info_service_rcd.c_index = ","","");
					
					if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null,false) < 0) 
						throw new SQLException();

			}
			
			strSQLQuery = " select c_name, d_code, pt_ft, status, gender,status_, fname, mname, lname,position_order, emp_type_name "+ 
					" from "+strTempTable +" left join user_status on ("+strTempTable+".status_ = user_status.status_index) "+
					" order by c_name, pt_ft, status desc, status_, gender, position_order, "+
					" lname, fname ";
			
			ResultSet rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				vRetResult.addElement(WI.getStrValue(rs.getString(1)));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(rs.getString(4));
				vRetResult.addElement(rs.getString(6));
				vRetResult.addElement(rs.getString(5));
				vRetResult.addElement(WebInterface.formatName(rs.getString(7), rs.getString(8), rs.getString(9), 4).toUpperCase());
				
				
				// For AUF codes, teaching types (names containing faculty, instructor, teacher or
				// profess) get two nulls. Other types keep their name, and a dean or college
				// secretary gets null for the department.
				if((rs.getString(11).toLowerCase().indexOf("faculty") >= 0 || 
					rs.getString(11).toLowerCase().indexOf("instructor") >= 0||
					rs.getString(11).toLowerCase().indexOf("teacher") >= 0 ||
					rs.getString(11).toLowerCase().indexOf("profess") >= 0) && 
					strSchCode.startsWith("AUF")){
						vRetResult.addElement(null); vRetResult.addElement(null);
				}else{	
					vRetResult.addElement(rs.getString(11));
					if(rs.getString(11).toLowerCase().indexOf("dean") != -1 || 
						rs.getString(11).toLowerCase().indexOf("college secretary") != -1){
						vRetResult.addElement(null);
					}else{
						vRetResult.addElement(rs.getString(2));
					}
				}			
			}
			rs.close();
			if(vRetResult == null || vRetResult.size() == 0) {
				strErrMsg = " No record found. Please check service records.";
				ct.dropUniqueTable(dbOP, strTempTable);
				ct.dropUniqueTable(dbOP, strTempCountTable);
				return null;
			}
			Vector vTemp = new Vector();
			if(strSchCode.startsWith("AUF")){
					
						// College totals are stored with null pt_ft, status and gender, so they
						// sit beside the finer rows in the same table.
						strSQLQuery = " insert into "+strTempCountTable +" select c_name, null, null, "+
							" null,null, count(*) from "+strTempTable+
							" group by c_name";
						if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null,false) < 0) 
							throw new SQLException();
			
						strSQLQuery = " insert into "+strTempCountTable +" select c_name, pt_ft, status, "+
									"null,status_, count(*) from "+strTempTable+
									" left join user_status on ("+strTempTable+".status_ = user_status.status_index) "+
									" group by  c_name, pt_ft, status,status_ ";
						if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null,false) < 0) 
							throw new SQLException();
						
						strSQLQuery = " insert into "+strTempCountTable +" select c_name, pt_ft, status, "+
									"gender,status_, count(*) from "+strTempTable+
									" left join user_status on ("+strTempTable+".status_ = user_status.status_index) "+
									" group by  c_name, pt_ft, status,status_,gender ";
						if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null,false) < 0) 
							throw new SQLException();
							
						strSQLQuery = " select c_name, pt_ft, status,gender, status_, count_  from  "+strTempCountTable +" order by c_name, pt_ft, status desc, gender,status_";
						rs = dbOP.executeQuery(strSQLQuery);			
						while(rs.next()) {
							vTemp.addElement(rs.getString(1));
							vTemp.addElement(rs.getString(2));
							vTemp.addElement(rs.getString(3));
							vTemp.addElement(rs.getString(4));
							vTemp.addElement(rs.getString(5));
							vTemp.addElement(rs.getString(6));
						}
						rs.close();							
			}
			
			// The count Vector goes first; for other schools it is empty.
			vRetResult.insertElementAt(vTemp, 0);
		}
		catch (SQLException sqlE) {
			ct.dropUniqueTable(dbOP, strTempTable);
			ct.dropUniqueTable(dbOP, strTempCountTable);
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in select query", strErrorToLog,
			"HRStatsReports", "getHeadCount(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}

		ct.dropUniqueTable(dbOP, strTempTable);
		ct.dropUniqueTable(dbOP, strTempCountTable);
		return vRetResult;
	}


	/*this is for demographic rank.. 
	*/

	public Vector hrDemographicRank(DBOperation dbOP) {

		// Lists service records in effect on the cut-off date that pass the filters, as 10-value
		// records: user index, first, middle and last name, college code, department code, grade
		// name, pt_ft, part-time service and full-time service. The last two come from all valid
		// main service records of the stored users, summed per user and pt_ft up to now.
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(super.req);
		String strSQLQuery = "";
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"),"0");
		boolean bolFirstTime = false;
		String strCon = null;

		defSearchSize = 0;
		if(strJumpTo.compareTo("0") == 0) {
			bolFirstTime = true;
			strJumpTo = "1";
		}
	
		String[] astrFieldName = {"hr_employment_type.emp_type_index","college.c_index","department.d_index",
							"pt_ft", "hr_info_service_rcd.status","grade_name"};
		String[] astrFieldValue = {WI.fillTextValue("emp_type_index"),WI.fillTextValue("c_index"),WI.fillTextValue("d_index"),
							WI.fillTextValue("pt_ft"),WI.fillTextValue("status"), WI.fillTextValue("salary_grade")};

		String[] astrCon = {"=","=","=","=","=", WI.fillTextValue("rank_con")};
		String[] astrSortByFieldName    = {WI.fillTextValue("sort_by1"),WI.fillTextValue("sort_by2"),WI.fillTextValue("sort_by3")};
		String[] astrAscDesc = {WI.fillTextValue("sort_by1_con"),WI.fillTextValue("sort_by2_con"),WI.fillTextValue("sort_by3_con")};
		
		// The string flag is set only for grade_name, which takes rank_con as its operator.
		boolean[] abolIsString = {false,false,false,false,false, true, false};
		String strEmpIndex = "";
		if(WI.fillTextValue("emp_id").length() > 0){
			// An id that maps to no user index ends the call before any table exists.
			strEmpIndex = dbOP.mapUIDToUIndex(WI.fillTextValue("emp_id"));	
			if(strEmpIndex == null){
				strErrMsg = "Invalid Employee ID";
				return null;
			}	
			strEmpIndex = " and hr_info_service_rcd.user_index = "+strEmpIndex;
		}
		strCon = super.constructCondition(astrFieldName,astrFieldValue,astrCon,abolIsString);
		String strCutOffDate = WI.fillTextValue("cut_off_date");
		if(strCutOffDate.length() != 0){
			strCutOffDate = ConversionTable.convertTOSQLDateFormat(strCutOffDate);
			if(strCutOffDate == null || strCutOffDate.length() == 0){
				strErrMsg = " Invalid cut off date";
				return null;
			}	 
		}else{
			strCutOffDate = WI.getTodaysDate();	
		}
		// strCutOffDate is reused to hold the in-effect condition.
		strCutOffDate = " and validity_date_fr<='"+strCutOffDate+"' and (validity_date_to is null or validity_date_to>= '"+strCutOffDate+"')";
	
		String strTeachingStaff = WI.fillTextValue("teaching_staff");
		// teaching_staff is appended unquoted, so it must be an optional minus and digits.
		if(strTeachingStaff.length() > 0 && !strTeachingStaff.matches("-?\\d+")) {
			strErrMsg = " Invalid teaching staff filter";
			return null;
		}

//		create temp tables for temp storage.
		CreateTable ct = new CreateTable();
		String strTempTable = ct.createUniqueTable(dbOP, 
			"(user_index_ int)");

		if(strTempTable == null) {
			strErrMsg = " Unable to create temporary storage. Please contact admin";
			return null;
		}

		if(strCon == null || strCon.equals("null"))
			strCon = "";
				
		if(WI.fillTextValue("dept_filter").length() > 0) 
			strCon = strCon+" and department.d_name like '"+WI.fillTextValue("dept_filter").replace("'", "''")+"%' ";

		try {
//load temporary table with all user index for this one.. 
			strCon += " and (user_table.expire_date is null or user_table.expire_date >= '"+WI.getTodaysDate()+"') ";
			// The employee id condition is used only here; the count and listing select through
			// the scratch table.
			strSQLQuery = " insert into "+strTempTable +" select hr_info_service_rcd.user_index from  hr_info_service_rcd "+
				"join user_Table on (user_table.user_index = hr_info_service_rcd.user_index) "+
				" left join college on (hr_Info_service_rcd.c_index = college.c_index) "+
				" left join department on (hr_info_service_rcd.d_index = department.d_index) "+	
				" join hr_salary_grade  on (hr_info_service_rcd.sal_grade_index = hr_salary_grade.salary_index) "+
				" join hr_preload_sal_grade on (hr_salary_grade.sal_grade_index = hr_preload_sal_grade.sal_grade_index)"+
				" where hr_info_service_rcd.is_valid = 1 and hr_info_service_rcd.is_del = 0 "+
				strCon+strCutOffDate+strEmpIndex+" and (college.is_del is null or college.is_del = 0)"+
				" and (department.is_del is null or department.is_del = 0) ";

			if(WI.fillTextValue("teaching_staff").length() > 0){
				strSQLQuery += " and exists (select * from info_faculty_basic where is_valid = 1 and user_index = hr_info_service_rcd.user_index and teaching_staff = "+
				WI.fillTextValue("teaching_staff")+")";
			}

			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null,false) < 0) 
				throw new SQLException();

			//total count ....
			strSQLQuery = " select count(*) from  hr_info_service_rcd"+" join user_table  on (hr_info_service_rcd.user_index = user_table.user_index) "+	
				" left join college on (hr_Info_service_rcd.c_index = college.c_index) "+	
				" left join department on (hr_info_service_rcd.d_index = department.d_index) "+	
				" join hr_salary_grade  on (hr_info_service_rcd.sal_grade_index = hr_salary_grade.salary_index) "+
				" join hr_preload_sal_grade on (hr_salary_grade.sal_grade_index = hr_preload_sal_grade.sal_grade_index)"+
				" where exists ( select user_index_ from "+strTempTable+" where "+strTempTable+".user_index_ = hr_info_service_rcd.user_index) "+
				" and hr_info_service_rcd.is_valid = 1 and hr_info_service_rcd.is_del = 0 "+
				strCon+strCutOffDate+" and (college.is_del is null or college.is_del = 0)"+
				" and (department.is_del is null or department.is_del = 0)";
			
			ResultSet rs = dbOP.executeQuery(strSQLQuery);
			rs.next();iSearchResult = rs.getInt(1);rs.close();

			if(iSearchResult == 0 ){
				strErrMsg = " No result found";
				ct.dropUniqueTable(dbOP, strTempTable);
				return null;
			}				

			strSQLQuery = " select user_table.user_index,fname, mname, lname,  c_code, d_code, grade_name,hr_info_service_rcd.pt_ft, "+
				"null, null"
				+" from  hr_info_service_rcd "+
			 " join user_table on (hr_info_service_rcd.user_index = user_table.user_index) "+
				" left join college on (hr_Info_service_rcd.c_index = college.c_index) "+	
				" left join department on (hr_info_service_rcd.d_index = department.d_index) "+	
				" join hr_salary_grade  on (hr_info_service_rcd.sal_grade_index = hr_salary_grade.salary_index) "+
				" join hr_preload_sal_grade on (hr_salary_grade.sal_grade_index = hr_preload_sal_grade.sal_grade_index)"+
				" join hr_employment_type on (hr_employment_type.emp_type_index = hr_info_service_rcd.position) "+
				" where exists ( select user_index_ from "+strTempTable+" where "+strTempTable+".user_index_ = hr_info_service_rcd.user_index) "+
				" and hr_info_service_rcd.is_valid = 1 and hr_info_service_rcd.is_del = 0 "+
				strCon+strCutOffDate+" and (college.is_del is null or college.is_del = 0)"+
				" and (department.is_del is null or department.is_del = 0)"+
				super.constructSortByCondition(astrSortByFieldName, astrAscDesc);

			vRetResult = executeQuery(strSQLQuery,10,dbOP,strJumpTo,defSearchSize);
			if(vRetResult == null || vRetResult.size() == 0) {
				strErrMsg = " No record found.  ";
				ct.dropUniqueTable(dbOP, strTempTable);
				return null;
			}		

			// sum the length of service per user and pt_ft, then put it into the listing
			strSQLQuery = "select user_index,pt_ft, validity_date_fr, validity_date_to "+
			" from hr_info_service_rcd "+
			" where exists ( select user_index_ from "+strTempTable+" where "+strTempTable+".user_index_ = hr_info_service_rcd.user_index) "+
			" and hr_info_service_rcd.is_valid = 1 and hr_info_service_rcd.is_del = 0 "+
			" and is_additional = 0   order by user_index, pt_ft ";

			rs = dbOP.executeQuery(strSQLQuery);
			String strCurrUserIndex = "";
			String strCurrPTFT = "";
			long lTodaysDate = (new java.util.Date()).getTime() ;
			long lTotalLOS = 0l;
			long lEndDate  = 0l;
			int iIndexOf = 0;
			while(rs.next()){
				// Ends after now, or missing, are cut at the current time.
				if(strCurrUserIndex.equals(rs.getString(1)) && strCurrPTFT.equals(rs.getString(2))){
					if(rs.getDate(4) != null){
						lEndDate = rs.getDate(4).getTime();
						if(lEndDate > lTodaysDate)
							lEndDate = lTodaysDate;
					}else{
						lEndDate = lTodaysDate;				
					}
					lTotalLOS += lEndDate - rs.getDate(3).getTime() ;
				}else{
					if(strCurrUserIndex.length() > 0){
						iIndexOf = vRetResult.indexOf(strCurrUserIndex);
						if(iIndexOf != -1){
							// pt_ft "1" goes to slot 9 and any other value to slot 8.
							if(strCurrPTFT.equals("1")){
								 vRetResult.setElementAt(ConversionTable.differenceInYearMonthDays(
 										new java.util.Date(lTodaysDate),new java.util.Date(lTodaysDate - lTotalLOS), 3),iIndexOf + 9 );
							}else{
								 vRetResult.setElementAt(ConversionTable.differenceInYearMonthDays(
 										new java.util.Date(lTodaysDate),new java.util.Date(lTodaysDate - lTotalLOS), 3),iIndexOf + 8 );
							}
						}					
					}
					lTotalLOS = 0l;
					strCurrUserIndex = rs.getString(1);
					strCurrPTFT = rs.getString(2);
					if(rs.getDate(4) != null){
						lEndDate = rs.getDate(4).getTime();
						if(lEndDate > lTodaysDate)
							lEndDate = lTodaysDate;
					}else{
						lEndDate = lTodaysDate;				
					}
					lTotalLOS += lEndDate - rs.getDate(3).getTime() ;
				}			
			}
			rs.close();
			// Writes the last (user, pt_ft) total, which the loop never reaches.
			if(strCurrUserIndex.length() > 0){
				iIndexOf = vRetResult.indexOf(strCurrUserIndex);
				if(iIndexOf != -1){
					if(strCurrPTFT.equals("1")){
						vRetResult.setElementAt(ConversionTable.differenceInYearMonthDays(
 								new java.util.Date(lTodaysDate - lTotalLOS),new java.util.Date(lTodaysDate), 3),iIndexOf + 9 );
					}else{
						vRetResult.setElementAt(ConversionTable.differenceInYearMonthDays(
 								new java.util.Date(lTodaysDate - lTotalLOS),new java.util.Date(lTodaysDate), 3),iIndexOf + 8 );
					}
						
						
				}					
			}

		}
		catch (SQLException sqlE) {
			ct.dropUniqueTable(dbOP, strTempTable);
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in select query", strErrorToLog,
			"HRStatsReports", "hrDemographicRank(..)");
			sqlE.printStackTrace();System.out.println(strSQLQuery);
			return null;
		}

		ct.dropUniqueTable(dbOP, strTempTable);
		return vRetResult;
	
	}

	// ---- from HRStatsReports.16.java ----

	


	/**
	 * Faculty distribution based on teaching course
	 */
	public Vector summaryDistributionPerCourse(DBOperation dbOP) {
		// The smallest order_no among each employee's completed, non-basic degrees is stored with
		// teaching_staff and gender, and a null gender becomes 0. Degrees at that level are
		// counted per degree, major, minor, edu code and gender. The rows are then folded so each
		// course has 7 values: degree, major, minor, edu code, count for gender 0, count for
		// gender 1, description.
		WebInterface WI = new WebInterface(req);
		
		Vector vRetResult = new Vector();
		String strSQLQuery = "";
		
		// teaching_staff is appended unquoted, so it must be an optional minus and digits.
		if (WI.fillTextValue("teaching_staff").length() != 0) {
			// the value goes straight into the query, so only whole numbers are taken
			if (!WI.fillTextValue("teaching_staff").matches("-?\\d+")) {
				strErrMsg = " Invalid teaching staff value.";
				return null;
			}
			strSQLQuery = " and info_faculty_basic.teaching_staff = " + WI.fillTextValue("teaching_staff");
		}
		
		//create a table
		CreateTable ct = new CreateTable();
		String strTempTable = ct.createUniqueTable(dbOP,
			"(user_index int ,  teaching_staff tinyint,   gender tinyint,   min_ float )");
		if (strTempTable == null) {
			strErrMsg = " Unable to create temporary storage. Please contact system administrator";
			return null;
		}		
		
		strSQLQuery = " insert into "+strTempTable+" select hr_info_edu_hist.user_index,teaching_staff,gender, min(order_no) "+
				" from hr_info_edu_hist "+
				" join hr_preload_edu_type "+
				"     on (hr_info_edu_Hist.edu_type_index= hr_preload_edu_type.edu_type_index) "+
				" join info_faculty_basic  "+
				"     on (hr_info_edu_hist.user_index = info_faculty_basic.user_index) "+
				" where hr_info_edu_hist.is_valid = 1 and hr_info_edu_hist.is_del = 0 "+
				" and units_completed is null "+
				" and edu_name not like 'prim%'  "+
				" and edu_name not like 'second%' and edu_name not like 'high%' "+
				" and edu_name not like 'elem%' and degree_earned is not null "+strSQLQuery+
				" group by hr_info_edu_hist.user_index, teaching_staff,gender ";
		Vector vTemp;
		try {
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0) 
				throw new SQLException();			
			
			strSQLQuery = " update "+ strTempTable +" set gender = 0 where gender is null";
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0) 
				throw new SQLException();	
			
			strSQLQuery = " select degree_earned, major_name, minor_name,"+
				"edu_code,gender, count(*)  from hr_info_edu_hist "+
				" join hr_preload_edu_type      "+
				"on (hr_info_edu_Hist.edu_type_index= hr_preload_edu_type.edu_type_index)  "+
				" join "+ strTempTable +" on ("+strTempTable+".user_Index = hr_info_edu_hist.user_index) "+
				" where order_no = min_ and hr_info_edu_hist.is_del = 0 and hr_info_edu_hist.is_valid = 1"+
				"  and units_completed is null   "+
				" group by degree_earned, major_name, minor_name,"+
				"edu_code, order_no,gender "+
				" order by order_no,degree_earned, major_name,gender ";

		ResultSet rs = dbOP.executeQuery(strSQLQuery);
		while(rs.next()) {
			vRetResult.addElement(rs.getString(1));//degree_earned
			vRetResult.addElement(rs.getString(2));// major_name
			vRetResult.addElement(rs.getString(3));// minor_name

			vRetResult.addElement(rs.getString(4)); // edu_code
			vRetResult.addElement(rs.getString(5)); // gender
			vRetResult.addElement(rs.getString(6)); // count

			// Description: the degree, then " (Major in X )" and " (Minor in Y )" when present, or
			// a space otherwise. It is the key used to pair rows of one course.
			vRetResult.addElement(WI.getStrValue(rs.getString(1))+			
						WI.getStrValue(rs.getString(2), " (Major in  "," )"," ")+
						WI.getStrValue(rs.getString(3), " (Minor in  "," )"," ")
			);//description						
		}//end of while
		rs.close();
		if (vRetResult.size() == 0) {
			ct.dropUniqueTable(dbOP, strTempTable);
			strErrMsg = " No record of educational attainment found";
			return null;
		}

		vTemp = new Vector();		
		
		String strCourse = null;
		String strPrevCourse = null;
		
		String strGender = null;
		String strCount = null;
		
		// Consumes the rows in order; the gender 0 row of a course comes first because the query
		// sorts by gender.
		while(vRetResult.size() > 0) {
			vTemp.addElement(vRetResult.remove(0));
			vTemp.addElement(vRetResult.remove(0));
			vTemp.addElement(vRetResult.remove(0));		
			
			vTemp.addElement(vRetResult.remove(0));
			
			strGender = (String)vRetResult.remove(0);
			strCount = (String)vRetResult.remove(0);	
			strCourse = (String)vRetResult.remove(0);
			
			// A gender 1 row reached first has no gender 0 row, so its female count is 0.
			if (strGender.equals("1")) {//means we have 0 for female..
				vTemp.addElement("0");				
				vTemp.addElement(strCount);				
				vTemp.addElement(strCourse);				

				continue;
			}
			//now we add female count
			vTemp.addElement(strCount);			
						
			// When the next row has the same description, its count is the gender 1 count. The
			// removals drop its first four values and gender, then the description at index 1, and
			// take the count. Example: 3 for gender 0 and 5 for gender 1 give "3, 5"; a course
			// with only gender 0 gives "3, 0".
			if (vRetResult.size() > 0 && strCourse.equals(vRetResult.elementAt(6))) {
				vRetResult.remove(0);
				vRetResult.remove(0);
				vRetResult.remove(0);
				vRetResult.remove(0);
				
				vRetResult.remove(0);
				vRetResult.remove(1);
						
				vTemp.addElement(vRetResult.remove(0));			
			}
			else 
				vTemp.addElement("0");
			
			vTemp.addElement(strCourse);						
		}
		}
		catch(SQLException sqlE) {
			ct.dropUniqueTable(dbOP, strTempTable);
			strErrMsg = "Error in Connection. Please try again.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			
			return null;
		}
		vRetResult = vTemp;
		ct.dropUniqueTable(dbOP, strTempTable);
		return vRetResult;
	}

	/**
	 * Lists faculty who pass the filters and have a load in sy_from and semester (faculty_load,
	 * faculty_load_addl or faculty_load_ci), paged as 20-value records: user index, id, names,
	 * college and department codes, status, civil status, dob, doe, employment type, pt_ft, grade
	 * name and teach_rate. Slot 15 holds a Vector of current licenses, slot 16 the summed
	 * SERVICE_CREDIT, and the rest are empty.
	 */
	public Vector getUIFacultyDemographic(DBOperation dbOP) {
        Vector vRetResult = new Vector();

        WebInterface WI = new WebInterface(req);
        Vector vUserIndex = new Vector();
        String strSQLQuery = "";

        String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"), "0");
        String strCon = null;

        if (WI.fillTextValue("print_page").equals("1") || WI.fillTextValue("show_all").equals("1"))
            defSearchSize = 0;
        if (strJumpTo.compareTo("0") == 0)
            strJumpTo = "1";

        String[] astrFieldName = { 				
				"hr_employment_type.emp_type_index","college.c_index",
				"department.d_index", "user_table.current_status", "pt_ft"};				

        String[] astrFieldValue = {
							WI.fillTextValue("emp_type_index"), 
							WI.fillTextValue("c_index"),
							WI.fillTextValue("d_index"),
							WI.fillTextValue("status_index"),
							WI.fillTextValue("pt_ft")        						
        };

        String[] astrCon = { "=","=","=","=","=","=","=","=" };

        String[] astrSortByFieldName = {
							WI.fillTextValue("sort_by1"), 
							WI.fillTextValue("sort_by2"),
							WI.fillTextValue("sort_by3"),
							"c_code","d_code","POSITION_ORDER",
							"lname"};

        String[] astrAscDesc = {
							WI.fillTextValue("sort_by1_con"), 
							WI.fillTextValue("sort_by2_con"),
							WI.fillTextValue("sort_by3_con"),
							"asc","asc","asc","asc"};

        	boolean[] abolIsString = {false,false,false,
        					false,false};
        if (strCon == null)
             strCon = "";        			

	CreateTable ct = new CreateTable();		

	String strUserIndexTable =	ct.createUniqueTable(dbOP, "(user_index int)");
	if (strUserIndexTable == null) {
		strErrMsg = " Unable to create temporary storage. Please try again.";
		return null;
	}	

	String strFinalList = null;

        strCon = strCon + super.constructCondition(astrFieldName, astrFieldValue, astrCon, abolIsString);

		
	try {	
		String strSYFrom = WI.fillTextValue("sy_from");
		String strSemester = WI.fillTextValue("semester");
		// both values go straight into the query, so only whole numbers are taken
		if (!strSYFrom.matches("-?\\d+") || !strSemester.matches("-?\\d+"))
			throw new SQLException();

        // A user qualifies through any of the three load tables for the given year and semester.
        strSQLQuery = "insert into "+ strUserIndexTable +" select user_table.user_index "+
				" from user_table join info_faculty_basic "+
				" on (user_table.user_index = info_faculty_basic.user_index) "+
				" join hr_employment_type "+
				" on (info_faculty_basic.emp_type_index = hr_employment_type.emp_type_index) "+
				" join user_status on (user_table.current_status = user_status.status_index) "+
				" left join college on ( info_faculty_basic.c_index = college.c_index)  "+
				" left join department on ( info_faculty_basic.d_index = department.d_index)  "+
				" join hr_info_personal on (user_table.user_index = hr_info_personal.user_index )"+
				" where info_faculty_basic.is_del = 0 " + strCon +
				" and (exists (select * from faculty_load join e_sub_section  "+
				" on (faculty_load.sub_sec_Index = e_sub_section.sub_sec_index) "+
				" where faculty_load.is_valid =1 and faculty_load.is_del = 0 "+
				"  and e_sub_section.is_del = 0 and e_sub_section.is_valid =1 "+
				"  and offering_sy_from = " + strSYFrom +
				"  and offering_sem = " + strSemester +
				"  and info_faculty_basic.user_index = faculty_load.user_index) "+
				" or exists (select * from faculty_load_addl "+
				" where SY_FROM = " + strSYFrom +
				"  and SEMESTER = " + strSemester +
				" and is_valid =1 and  is_del = 0 "+
				" and info_faculty_basic.user_index = faculty_load_addl.user_index) "+
				" or exists (select * from faculty_load_ci join e_sub_section  "+
				" on (faculty_load_ci.sub_sec_Index = e_sub_section.sub_sec_index) "+
				" where faculty_load_ci.is_valid =1  "+
				"  and e_sub_section.is_del = 0 and e_sub_section.is_valid =1 "+
				"  and offering_sy_from = " + strSYFrom +
				"  and offering_sem = " + strSemester +
				"  and info_faculty_basic.user_index = faculty_load_ci.user_index)) ";

		if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) throw new SQLException();

		strSQLQuery = "select count(*) from " + strUserIndexTable;
		ResultSet rs = dbOP.executeQuery(strSQLQuery);
		rs.next();
		iSearchResult = rs.getInt(1);
		rs.close();
		if (iSearchResult == 0){
			ct.dropUniqueTable(dbOP, strUserIndexTable);
			strErrMsg = " No record found.";
			return null;
		}

		// positions of the date columns (dob, doe)
		int[] aiDateIndex = {10,11};

        strSQLQuery = " select  user_table.user_index, id_number, user_table.fname,  "+
				"user_table.mname, lname, c_code, d_code, user_status.status,civil_status,  "+
				"dob, doe, emp_type_name, pt_ft, grade_name, teach_rate, null, null,null, null, null  "+
				"from user_table join info_faculty_basic  "+
				"on (user_table.user_index = info_faculty_basic.user_index)  "+
				
				"join hr_employment_type  "+
				"on (info_faculty_basic.emp_type_index = hr_employment_type.emp_type_index)  "+
				"join user_status on (user_table.current_status = user_status.status_index)  "+
				"left join college on ( info_faculty_basic.c_index = college.c_index)   "+
				"left join department on ( info_faculty_basic.d_index = department.d_index)   "+
				"join hr_info_personal on (user_table.user_index = hr_info_personal.user_index ) "+
				"left join hr_salary_grade on (rank = hr_salary_grade.salary_index)  "+
				"left join hr_preload_sal_grade     on (hr_salary_grade.sal_grade_index = hr_preload_sal_grade.sal_grade_index)  "+
				"left join pr_salary_main on (pr_salary_main.user_index = user_table.user_index)  "+
				"where exists (select user_index from " +strUserIndexTable+" where "+
					strUserIndexTable+".user_index = user_table.user_index)"+
				super.constructSortByCondition(astrSortByFieldName, astrAscDesc);
        vRetResult = executeQuery(strSQLQuery, 20, dbOP, strJumpTo, defSearchSize, aiDateIndex);

        if (vRetResult == null || vRetResult.size() == 0) {
        	strErrMsg = " No record of faculty  profiles";
		ct.dropUniqueTable(dbOP, strUserIndexTable);
		return null;
        }


		// vUserIndex is built from the records themselves, so position k matches offset k*20.
		for (int i = 0; i < vRetResult.size(); i+= 20)
			vUserIndex.addElement((String)vRetResult.elementAt(i));

	String strCurrentUserIndex  = null;

 	int iLocation = 0;
	Vector vTemp = new Vector();

	// Current licenses, excluding driver's and firearm ones, collected per user into a Vector at
	// slot 15.
	strSQLQuery = " select license_name,user_index from HR_INFO_LICENSE  "+
		"join hr_preload_license    "+
		"on (hr_info_license.LICENSE_INDEX = hr_preload_license.LICENSE_INDEX)  " +
		"where exists (select user_index from " +strUserIndexTable+" where "+
		"hr_info_license.user_index = " +strUserIndexTable+".user_index)"+

		" and (DATE_EXPIRED is null or DATE_EXPIRED>='"+WI.getTodaysDate()+"')" +
		" and is_valid = 1 and is_del = 0 and license_name not like 'driver%' "+
		" and license_name not like 'firearm%' order by user_index ";

	rs = dbOP.executeQuery(strSQLQuery);
	while(rs.next()) {

	if (strCurrentUserIndex == null) {
		strCurrentUserIndex = rs.getString(2);
		vTemp = new Vector();
	}

	if (strCurrentUserIndex.equals(rs.getString(2))){
		vTemp.addElement(rs.getString(1));
		continue;
	}
	 
	iLocation = vUserIndex.indexOf(strCurrentUserIndex);

	if (iLocation != -1)
		 vRetResult.setElementAt(vTemp, iLocation * 20 + 15);

	vTemp = new Vector();
	strCurrentUserIndex = rs.getString(2);
	vTemp.addElement(rs.getString(1));		
	}
	rs.close();

	 iLocation = vUserIndex.indexOf(strCurrentUserIndex);

	 if (iLocation != -1)
		 vRetResult.setElementAt(vTemp, iLocation * 20 + 15);


	// Summed SERVICE_CREDIT of valid old service records per user, at slot 16.
	strSQLQuery = "select user_index, sum(SERVICE_CREDIT) from hr_srec_old  "+
		"where exists (select * from " +strUserIndexTable+" where "+
		"hr_srec_old.user_index=" +strUserIndexTable+".user_index) "+
		"and is_valid =1 and is_del = 0 "+
		" group by hr_srec_old.user_index";		

	rs = dbOP.executeQuery(strSQLQuery);
	while(rs.next()) {
		iLocation = vUserIndex.indexOf(rs.getString(1));
		if (iLocation != -1)
			vRetResult.setElementAt(rs.getString(2), iLocation * 20 + 16);

	}
	rs.close();


	}
	catch(SQLException sqlE) {
		ct.dropUniqueTable(dbOP, strUserIndexTable);
		ct.dropUniqueTable(dbOP, strFinalList);
		strErrMsg = "Error in Connection. Please try again.";

		String strErrorToLog = "Error in sql Query : "+strSQLQuery;
		ErrorLog.logError("Error in select query",strErrorToLog,
			"HRStatsReports","hrDemographicProfile(..)");
		sqlE.printStackTrace();
		System.out.println(strSQLQuery);
		return null;
	}
	ct.dropUniqueTable(dbOP, strUserIndexTable);
	ct.dropUniqueTable(dbOP, strFinalList);	
        return vRetResult;
    }

	/**
	 * Get the list of offenses employees
	 */
	public Vector getEmployeeOffenses(DBOperation dbOP) {
		// Delegates with bolAddFields false, giving 11 values per record.
		return getEmployeeOffenses(dbOP, false);
	}
	
	/**
	 * Lists valid offense records of unexpired employees, filtered by id, offense, action, pt_ft,
	 * position, college, department, offense date, group and team. It returns pages of 11 values
	 * (info_index, id, names, offense, detail, date, action, effective from and to), or 25 with
	 * bolAddFields, which adds college and department names and codes, user index and 9 nulls.
	 */
	public Vector getEmployeeOffenses(DBOperation dbOP, boolean bolAddFields) {
		
		// The logged-in user's index is needed for the group restriction.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null) {//check if log in time expired
			strErrMsg = "You are logged out by system. Please login again.";
			return null;
		}
		
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);

		//the selection query.
		String strSQLQuery = "";
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"), "0");
		String strCon = null;
		
		if (WI.fillTextValue("print_page").equals("1") || WI.fillTextValue("show_all").equals("1"))
			defSearchSize = 0;
		
		if (strJumpTo.equals("0"))
			strJumpTo = "1";
		
		String[] astrFieldName = {"id_number", "hr_info_offense.offense_name_index",
				"hr_info_offense.action", "info_faculty_basic.pt_ft", 
				"info_faculty_basic.emp_type_index",
				"info_faculty_basic.c_index", "info_faculty_basic.d_index"};
		
		
		String[] astrFieldValue = {WI.fillTextValue("emp_id"), 
				WI.fillTextValue("offense_name_index"), //offense_type
				WI.fillTextValue("action_index"),
				WI.fillTextValue("pt_ft"),
				WI.fillTextValue("emp_position"),
				WI.fillTextValue("c_index"),
				WI.fillTextValue("d_index")
				};
		
		String[] astrCon = {WI.fillTextValue("emp_id_con"),"=","=","=","=","=","="};
		boolean[] abolIsString = {true, false,false, false, false,false,false};
		
		String[] astrSortByFieldName = {WI.fillTextValue("sort_by1"),
				WI.fillTextValue("sort_by2"), WI.fillTextValue("sort_by3"),
				"user_table.lname","user_table.fname"};
		
		String[] astrAscDesc = {WI.fillTextValue("sort_by1_con"),
				WI.fillTextValue("sort_by2_con"), WI.fillTextValue("sort_by3_con"),
				"asc","asc"};
		
		
		String strDateCon = "";
		String strDateFrom = WI.fillTextValue("date_offense");
		String strDateTo = WI.fillTextValue("date_offense_to");

		if (strDateFrom.length() > 0) {//if offense date from is given
			strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom);
			if (strDateFrom == null || strDateFrom.length() == 0) {
				strErrMsg = " Invalid date of offense (begin)";
				return null;
			}
			if (strDateTo.length() > 0) {//if offense date to is given.
				strDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo);
				if (strDateTo == null  || strDateTo.length() == 0) {
					strErrMsg = " Invalid date of offense (end)";
					return null;
				}
				// An inclusive range on offense_date; a from date alone matches that exact date.
				strDateCon =" and offense_date>= '"+strDateFrom+"' and offense_date <='"+strDateTo+"'";
			}
			else {
				strDateCon =" and  offense_date = '"+strDateFrom+"'";
			}
		}
		else if (strDateTo.length() > 0) {
			strErrMsg = " Please set the starting date for the list";
			return null;
		}
		

		
		
		strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon, abolIsString);
		strCon = (strCon == null ?"":strCon);
		
		// positions of the date columns (offense_date, effective_date, effective_date_to)
		int[] aiDateIndex = {8,10,11};

		try {
			
			String strIndexes = null;
			ResultSet rs = null;
			// Groups assigned to the logged-in user, from the session index, joined with commas
			// for an IN list.
			strSQLQuery = "select group_index from pr_group_proc where user_index = "+strAuthID;
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()) {
				if (strIndexes == null)
					strIndexes = rs.getString(1);
				else
					strIndexes = strIndexes + ", "+rs.getString(1);						
			}
			rs.close();
			
			int iFieldCount = 11;
			if (bolAddFields)
				iFieldCount = 25;
			
			strSQLQuery = " select info_index, id_number, fname, mname, lname, offense_name, "+
						"  offense_detail, offense_date, action_name, effective_date, effective_date_to ";
			
			if (bolAddFields)
				strSQLQuery += ", c_name, d_name, c_code, d_code, user_table.user_index, null, "+ 
						" null, null, null, null, null, null, null, null ";
			
			strSQLQuery +=
						" from user_table "+						
						" join info_faculty_basic on (user_table.user_index = info_faculty_basic.user_index)"+
						" join hr_info_offense on (hr_info_offense.user_index = user_table.user_index)"+
						" join  hr_preload_offense on (hr_info_offense.offense_name_index = hr_preload_offense.offense_name_index) "+
						"left join hr_preload_offense_action on (hr_info_offense.action = hr_preload_offense_action.action_index) "+
						" left join college on (college.c_index = info_faculty_basic.c_index) "+
						" left join department on (department.d_index = info_faculty_basic.d_index) "+
						" where hr_info_offense.is_valid = 1 "+strDateCon + strCon+ 
						" and (user_table.expire_date is null or user_table.expire_date >='"+WI.getTodaysDate()+"') ";
						
						// Without group_index, the list keeps employees in no pr_emp_group and,
						// when the user has groups, those in one of them.
						if (WI.fillTextValue("group_index").length() == 0) {
							strSQLQuery += " and (not exists(select user_index from pr_emp_group "+
    							"     where pr_emp_group.user_index = user_table.user_index) ";
    						if (strIndexes != null) 
    							strSQLQuery += " or exists(select user_index from pr_emp_group "+
    							"    where pr_emp_group.user_index = user_table.user_index "+
    							"    and group_index in ("+strIndexes+"))";
    					strSQLQuery += ")";							
						}
						else {
							// the value goes straight into the query, so only whole numbers are taken
							if (!WI.fillTextValue("group_index").matches("-?\\d+"))
								throw new SQLException();
							strSQLQuery += " and exists(select user_index from pr_emp_group "+
								"    where pr_emp_group.user_index = user_table.user_index "+
								"    and group_index = "+WI.fillTextValue("group_index")+" )";
						}
						if (WI.fillTextValue("team_index").length() > 0) {
							// the value goes straight into the query, so only whole numbers are taken
							if (!WI.fillTextValue("team_index").matches("-?\\d+"))
								throw new SQLException();
							strSQLQuery += " and exists(select * from ac_tun_team_member where is_valid = 1 "+
									"    and ac_tun_team_member.member_index = user_table.user_index "+
									"    and team_index = "+WI.fillTextValue("team_index")+" )";
						}
			strSQLQuery +=		super.constructSortByCondition(astrSortByFieldName, astrAscDesc);
	
			
			// The fixed width, 11 or 25, must match the select list built above.
			vRetResult = executeQuery(strSQLQuery, iFieldCount, dbOP, strJumpTo, defSearchSize, aiDateIndex);		
			if (vRetResult == null || vRetResult.size() == 0) {
				strErrMsg = " No record of personal offenses of employees. ";
				return null;
			}
		}
		catch(SQLException sqlE) {
			strErrMsg = " Error in SQL Query";
			System.out.println(strSQLQuery);
			sqlE.printStackTrace();
			return null;
		}
		
		return vRetResult;
	}

	// ---- from HRStatsReports.17.java ----

	
////////////////////////////////////////
// report methods

	public Vector getSupervisorList(DBOperation dbOP){
		// Lists valid employees named as immediate_supervisor on a valid service record in effect
		// today. Each has 10 values: user index, name, id and 7 empty slots. When inc_res is empty
		// or absent, accounts whose EXPIRE_DATE is today or earlier are also dropped.
		ResultSet rs = null; WebInterface WI = new WebInterface(super.req); 

		Vector vRetResult = new Vector(); String strSQLQuery = null;
		strSQLQuery = 
 		 " select user_table.user_index, fname, mname, lname, id_number  from user_table join info_faculty_basic "+
		 " on (info_faculty_basic.user_index = user_table.user_index) "+
		 " where info_faculty_basic.is_valid = 1 and info_faculty_basic.is_del = 0 "+ 
		 " and user_table.is_valid = 1 "+
 		 " and exists(select immediate_supervisor from hr_info_service_rcd where is_valid = 1 and is_del = 0 "+
		 " and user_table.user_index = immediate_supervisor "+
		 " and validity_date_fr <= '"+WI.getTodaysDate()+"' "+
         " and (validity_date_to is null or '"+WI.getTodaysDate()+"' <= validity_date_to))";

		if(req.getParameter("inc_res") == null || req.getParameter("inc_res").length() ==0)
			strSQLQuery = strSQLQuery +" and (EXPIRE_DATE is null or EXPIRE_DATE >'"+WI.getTodaysDate()+"')"; 
		strSQLQuery += " order by lname, fname, c_index";
		try{

			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				vRetResult.addElement(rs.getString(1));//0
				vRetResult.addElement(WebInterface.formatName(rs.getString(2), rs.getString(3), rs.getString(4), 4));
				vRetResult.addElement(rs.getString(5));

				vRetResult.addElement(null);
				vRetResult.addElement(null);
				vRetResult.addElement(null);
				vRetResult.addElement(null);
				vRetResult.addElement(null);
				vRetResult.addElement(null);
				vRetResult.addElement(null);			
				
			}
			rs.close();
		}
		catch(SQLException sqlE){
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in SQLQuery",strErrorToLog,
						"HRStatsReports",
						"getSupervisorList(..)");
			sqlE.printStackTrace();System.out.println(strSQLQuery);
			return null;
		}
		return vRetResult;
	}

	/**
	 * Lists employees under their supervisors: each valid employee with a service record in effect
	 * today whose immediate_supervisor is another user. Records have 30 values, ordered by
	 * supervisor last name, supervisor index and employee name, with positions 20 to 23 holding
	 * the supervisor's index and names.
	 */
	public Vector getSupervisorSubList(DBOperation dbOP){ 
		String strSQLQuery = null; 
		Vector vRetResult = new Vector(); WebInterface WI = new WebInterface(super.req); 
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"), "0"); 
		 
		String strCon = null;  

		if (WI.fillTextValue("print_page").equals("1") || WI.fillTextValue("show_all").equals("1")) 
			defSearchSize = 0; 
			
		if(strJumpTo.compareTo("0") == 0) strJumpTo = "1";  
		int iIncSperatedEmployee = Integer.parseInt(WI.getStrValue(WI.fillTextValue("inc_separated"),"0")); 
 												
		String[] astrFieldName = {"info_faculty_basic.emp_type_index", "info_faculty_basic.c_index",  
								"info_faculty_basic.d_index", "user_table.current_status", "info_faculty_basic.pt_ft", 
								"info_faculty_basic.team_", "immediate_supervisor"}; 
							
		String[] astrFieldValue = {WI.fillTextValue("emp_type_index"), WI.fillTextValue("c_index"),  
							WI.fillTextValue("d_index"), WI.fillTextValue("status_index"), WI.fillTextValue("pt_ft"), 
							WI.fillTextValue("team_index"), WI.fillTextValue("supervisor") }; 
							
							 
		String[] astrCon = {"=","=","=","=", "=", "=", "="}; 
		boolean[] abolIsString = {false, false, false, false, false, false, false};	
						
		strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon,abolIsString); 
		// Same inc_separated meanings for expiry as in hrDemographicProfile: 0 active, 2 expired,
		// other values no date filter.
		if(iIncSperatedEmployee == 0) 
			strCon = strCon + " and (user_table.expire_date is null or user_table.expire_date >='"+WI.getTodaysDate()+"') "; 
		else if(iIncSperatedEmployee == 2) 
			strCon = strCon + " and user_table.expire_date < '"+WI.getTodaysDate()+"' "; 
		 
		if(WI.fillTextValue("dept_filter").length() > 0) 
			strCon = strCon + " and department.d_name like '"+WI.fillTextValue("dept_filter").replace("'", "''")+"%' ";

		String strEmpIndex = null;
		//check if employee name / id is also entered.. 
		if(WI.fillTextValue("emp_id").length() > 0){
			// An employee id replaces every other condition. An unknown id returns null without
			// setting a message.
			strEmpIndex = dbOP.mapUIDToUIndex(WI.fillTextValue("emp_id"));
			if(strEmpIndex == null || strEmpIndex.length() == 0)
				return null;
			strCon = " and user_table.user_index = "+strEmpIndex;
		}	
	
		strCon = WI.getStrValue(strCon);
		try{ 
			// Columns 12, 14 and 20 counted from 1 are dob, doe and expire_date; aiLongIndex marks
			// column 1, the user index.
			int[] aiDateIndex = {12, 14, 20};

			int[] aiLongIndex = {1};
			strSQLQuery = " select DISTINCT user_table.user_index, user_table.id_number, user_table.fname, user_table.mname, "+ 
			" user_table.lname, c_name, d_name, c_code, d_code, user_status.status, civil_status, "+
			" dob, place_of_birth, doe, emp_type_name, info_faculty_basic.pt_ft, info_faculty_basic.tel_no, "+   
        	" null, info_faculty_basic.gender, user_table.expire_date, "+   
			" immediate_supervisor, sup.fname, sup.mname, sup.lname, null, null, null, null, null, null "+   
			" from user_table join info_faculty_basic on (user_table.user_index = info_faculty_basic.user_index) "+
			" join hr_employment_type on (info_faculty_basic.emp_type_index = hr_employment_type.emp_type_index) "+ 
			" join user_status on (user_table.current_status = user_status.status_index)"+
			" join hr_info_personal on (user_table.user_index = hr_info_personal.user_index) "+
			" left join hr_info_service_rcd on (hr_info_service_rcd.user_index = user_table.user_index) "+
			" left join college on (info_faculty_basic.c_index = college.c_index) "+
			" left join department on ( info_faculty_basic.d_index = department.d_index) "+  
			" left join user_table as sup on (immediate_supervisor = sup.user_index) "+
			" where user_table.is_valid = 1 and validity_date_fr <= '"+WI.getTodaysDate()+"' "+
            " and (validity_date_to is null or '"+WI.getTodaysDate()+"' <= validity_date_to) "+
			" and hr_info_service_rcd.is_valid = 1 "+
			" and immediate_supervisor <> hr_info_service_rcd.user_index  "+ strCon +
			" order by sup.lname, immediate_supervisor, user_table.lname, user_table.fname";


			vRetResult = executeQuery(strSQLQuery,30,dbOP,strJumpTo,defSearchSize, aiDateIndex, aiLongIndex);
			if(vRetResult == null || vRetResult.size() == 0){ 
				strErrMsg = " No record of personal profiles of employees. "; 
				return null; 
			} 
		} 
		catch(SQLException sqlE){ 
			strErrMsg = "Error in Connection. Please try again."; 
			String strErrorToLog = "Error in sql Query : "+strSQLQuery; 
			ErrorLog.logError("Error in select query",strErrorToLog, 
						"HRStatsReports", 
						"hrDemographicProfile(..)"); 
			sqlE.printStackTrace();System.out.println(strSQLQuery); 
			return null; 
		} 
		return vRetResult; 
 	}


	/**
	 * Lists employees with their dependents, one record per undeleted HR_INFO_SP_CHILD row, paged
	 * as 20 values. Each holds user index, id, names, college and department codes, status, the
	 * dependent's names and dob, the co-employee linked through SP_SAME_COMP, relation_index and 4
	 * empty slots.
	 */
	public Vector hrDemoRelationships(DBOperation dbOP){ 
		Vector vRetResult = new Vector(); WebInterface WI = new WebInterface(super.req);
		String strSQLQuery = "";  
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"), "0");  
		 
		String strCon = null;  

		if (WI.fillTextValue("print_page").equals("1") || WI.fillTextValue("show_all").equals("1")) 
			defSearchSize = 0; 
			
		if(strJumpTo.compareTo("0") == 0) strJumpTo = "1";  
 												
		String[] astrFieldName = {"hr_employment_type.emp_type_index", "college.c_index",  
								"department.d_index", "user_status.status_index" 
								}; 
							
		String[] astrFieldValue = {WI.fillTextValue("emp_type_index"), WI.fillTextValue("c_index"),  
							WI.fillTextValue("d_index"), WI.fillTextValue("status_index")};  
							
							 
		String[] astrCon = {"=","=","=","="}; 
		boolean[] abolIsString = {false, false, false, false, false};	
						
		strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon,abolIsString); 

		///sort by fields;;
		String[] astrSortByFieldName = {WI.fillTextValue("sort_by1"), WI.fillTextValue("sort_by2"), WI.fillTextValue("sort_by3"), 
		  "user_table.lname", "user_table.fname", "POSITION_ORDER"};
		String[] astrAscDesc = {WI.fillTextValue("sort_by1_con"), WI.fillTextValue("sort_by2_con"), WI.fillTextValue("sort_by3_con") , "asc", "asc", "asc"};

		String strSortCon = super.constructSortByCondition(astrSortByFieldName, astrAscDesc); 


														 			
		if(WI.fillTextValue("dept_filter").length() > 0) 
			strCon = strCon + " and department.d_name like '"+WI.fillTextValue("dept_filter").replace("'", "''")+"%' ";

		//check if employee name / id is also entered.. 
		String strEmpIndex = WI.fillTextValue("emp_id");
		if(strEmpIndex.length() > 0){
			strEmpIndex = dbOP.mapUIDToUIndex(strEmpIndex);
			if(strEmpIndex == null || strEmpIndex.length() == 0){
				strErrMsg = "Invalid ID entered : "+WI.fillTextValue("emp_id"); 
				return null;
			}
			// An employee id replaces every other condition, including the department filter.
			strCon = " and user_table.user_index = "+strEmpIndex;
		}	

		try{
			int[] aiDateIndex = new int[1];
			aiDateIndex[0] = 12;
			String strRelationCon = "";
			// An empty value among the relationships means all of them, and non-numeric values are
			// skipped. The list starts with -1 so it is never empty: values 1 and 3 give "in (-1 ,
			// 1, 3)".
			String[] astrRelation = req.getParameterValues("relationship");
			boolean bolHasAll = false;
			if( astrRelation != null && astrRelation.length > 0 ){
				strRelationCon = " and relation_index in (-1 ";
				for(int i = 0; i < astrRelation.length; i++){
					if(astrRelation[i].length() == 0){
						bolHasAll = true;
						break;
					}					
					// only numeric relation indexes go into the query
					if(!astrRelation[i].matches("-?\\d+"))
						continue;
					strRelationCon += ", "+astrRelation[i];
				}
				strRelationCon += ")";
			}
			if(bolHasAll) strRelationCon = "";
			
			strCon += strRelationCon;

			strSQLQuery = " select user_table.user_index, user_table.id_number, user_table.fname, "+
			" user_table.mname, user_table.lname, c_code, d_code, user_status.status, "+
			" hr_info_sp_child.fname, hr_info_sp_child.mname, hr_info_sp_child.lname, "+
			" hr_info_sp_child.dob, emp_dep.fname, emp_dep.mname, emp_dep.lname, "+
			" relation_index, null, null, null, null from user_table "+
			" join info_faculty_basic on (user_table.user_index = info_faculty_basic.user_index) "+
			" join hr_employment_type on (info_faculty_basic.emp_type_index = hr_employment_type.emp_type_index) "+
			" join user_status on (user_table.current_status = user_status.status_index) "+   
			" left join college on ( info_faculty_basic.c_index = college.c_index)  "+
			" left join department on ( info_faculty_basic.d_index = department.d_index)  "+
			" join HR_INFO_SP_CHILD on (user_table.user_index = HR_INFO_SP_CHILD.user_index) "+
			" left join user_table as emp_dep on (emp_dep.user_index = hr_info_sp_child.SP_SAME_COMP) "+
			" where hr_info_sp_child.is_del = 0  "+   
			" and (user_table.expire_date is null or user_table.expire_date >='"+WI.getTodaysDate()+"') " + 
				strCon + strSortCon;
            
			vRetResult = executeQuery(strSQLQuery,20,dbOP,strJumpTo,defSearchSize, aiDateIndex);

			if(vRetResult == null || vRetResult.size() == 0){
				strErrMsg = " No record of personal profiles of employees. ";
				return null;
			}
		}
		catch(SQLException sqlE){
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in select query",strErrorToLog,
						"HRStatsReports",
						"hrDemoDependents(..)");
			sqlE.printStackTrace();System.out.println(strSQLQuery);
			return null;
		}
		return vRetResult;
 	}
	
	/**
	 * Lists valid, unexpired employees with their valid affiliations, one 20-value record per
	 * affiliation. Each holds user index, id, names, college code and name, department code and
	 * name, status, organization, employment type and 8 empty slots.
	 */
	public Vector getDemographicAffilitations(DBOperation dbOP){  
		Vector vRetResult = new Vector(); WebInterface WI = new WebInterface(super.req); 
		String strSQLQuery = "";   
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"), "0");   
		  
		String strCon = null;   
 
		if (WI.fillTextValue("print_page").equals("1") || WI.fillTextValue("show_all").equals("1"))  
			defSearchSize = 0;  
			 
		if(strJumpTo.compareTo("0") == 0) strJumpTo = "1";   
  												 
		String[] astrFieldName = {"hr_employment_type.emp_type_index", "college.c_index",   
								"department.d_index", "user_status.status_index"  
								};  
							 
		String[] astrFieldValue = {WI.fillTextValue("emp_type_index"), WI.fillTextValue("c_index"),   
							WI.fillTextValue("d_index"), WI.fillTextValue("status_index")};   
							 
							  
		String[] astrCon = {"=","=","=","="};  
		boolean[] abolIsString = {false, false, false, false, false};	 
						 
		strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon,abolIsString);  
 
		///sort by fields;; 
		String[] astrSortByFieldName = {WI.fillTextValue("sort_by1"), WI.fillTextValue("sort_by2"), WI.fillTextValue("sort_by3"),  
		  "user_table.lname", "user_table.fname"}; 
		String[] astrAscDesc = {WI.fillTextValue("sort_by1_con"), WI.fillTextValue("sort_by2_con"), WI.fillTextValue("sort_by3_con") , "asc", "asc"}; 
 
		String strSortCon = super.constructSortByCondition(astrSortByFieldName, astrAscDesc);  
 
 
 														  			 
		if(WI.fillTextValue("dept_filter").length() > 0)  
			strCon = strCon + " and department.d_name like '"+WI.fillTextValue("dept_filter").replace("'", "''")+"%' "; 
 
 		// The affiliation text matches anywhere in organization_name, with single quotes doubled.
 		if(WI.fillTextValue("affiliation").length() > 0)  
			strCon = strCon + " and organization_name like '%"+WI.fillTextValue("affiliation").replace("'", "''")+"%' "; 

		//check if employee name / id is also entered..  
		String strEmpIndex = WI.fillTextValue("emp_id"); 
		if(strEmpIndex.length() > 0){ 
			strEmpIndex = dbOP.mapUIDToUIndex(strEmpIndex); 
			if(strEmpIndex == null || strEmpIndex.length() == 0){ 
				strErrMsg = "Invalid ID entered : "+WI.fillTextValue("emp_id");  
				return null; 
			} 
			// An employee id replaces every other condition, including the department and
			// affiliation filters.
			strCon = " and user_table.user_index = "+strEmpIndex; 
		}	 
 
		try{  
			strSQLQuery = "select user_table.user_index, id_number, fname, mname, lname, c_code, "+  
			" c_name, d_code, d_name, status, organization_name, emp_type_name, "+  
			" null, null, null, null, null, null, null, null from user_table "+  
			" join user_status on (user_status.status_index = user_table.current_status) "+   
			" join info_faculty_basic on (info_faculty_basic.user_index = user_table.user_index) "+  
			" join hr_employment_type on (info_faculty_basic.emp_type_index = hr_employment_type.emp_type_index) "+  
			" join hr_info_affiliation on (user_table.user_index = hr_info_affiliation.user_index) "+  
			" left join college on (college.c_index = info_faculty_basic.c_index) "+  
			" left join department on (info_faculty_basic.d_index = department.d_index) "+  
			" where user_table.is_valid = 1 and hr_info_affiliation.is_valid = 1 "+  
			" and (user_table.expire_date is null or user_table.expire_date >='"+WI.getTodaysDate()+"') "+   strCon+strSortCon;  
             
			vRetResult = executeQuery(strSQLQuery,20,dbOP,strJumpTo,defSearchSize);  
 
			if(vRetResult == null || vRetResult.size() == 0){  
				strErrMsg = " No record of employees affiliations"; 
				return null;  
			}  
		}  
		catch(SQLException sqlE){  
			strErrMsg = "Error in Connection. Please try again.";  
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;  
			ErrorLog.logError("Error in select query",strErrorToLog,  
						"HRStatsReports",  
						"hrDemoDependents(..)");  
			sqlE.printStackTrace();System.out.println(strSQLQuery);  
			return null;  
		}  
		return vRetResult;  
 	}
}
