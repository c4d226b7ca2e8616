package hr;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import utility.ConstructSearch;
import utility.ConversionTable;
import utility.CreateTable;
import utility.DBOperation;
import utility.ErrorLog;
import utility.WebInterface;

public class HRStatsReports extends ConstructSearch  {
	

    public int defSearchSize = 15;

	/**
	 * Faculty distribution based on teaching course
	 */
	public Vector summaryDistributionPerCourse(DBOperation dbOP) {
		WebInterface WI = new WebInterface(req);
		
		Vector vRetResult = new Vector();
		String strSQLQuery = "";
		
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
			
			strSQLQuery = strSQLQuery + " select degree_earned, major_name, minor_name,"+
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
		
		while(vRetResult.size() > 0) {
			vTemp.addElement(vRetResult.remove(0));
			vTemp.addElement(vRetResult.remove(0));
			vTemp.addElement(vRetResult.remove(0));		
			
			vTemp.addElement(vRetResult.remove(0));
			
			strGender = (String)vRetResult.remove(0);
			strCount = (String)vRetResult.remove(0);	
			strCourse = (String)vRetResult.remove(0);
			
			if (strGender.equals("1")) {//means we have 0 for female..
				vTemp.addElement("0");				
				vTemp.addElement(strCount);				
				vTemp.addElement(strCourse);				

				continue;
			}
			//now we add female count
			vTemp.addElement(strCount);			
						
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


		for (int i = 0; i < vRetResult.size(); i+= 20)
			vUserIndex.addElement((String)vRetResult.elementAt(i));

	String strCurrentUserIndex  = null;

 	int iLocation = 0;
	Vector vTemp = new Vector();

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

	private String strErrMsg = null;
	/**
	 * Get the list of offenses employees
	 */
	public Vector getEmployeeOffenses(DBOperation dbOP) {
		return getEmployeeOffenses(dbOP, false);
	}
	
	public Vector getEmployeeOffenses(DBOperation dbOP, boolean bolAddFields) {
		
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
	
	
}
