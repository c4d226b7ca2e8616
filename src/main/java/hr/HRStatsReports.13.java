package hr;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import utility.ConstructSearch;
import utility.CreateTable;
import utility.DBOperation;
import utility.ErrorLog;
import utility.WebInterface;

public class HRStatsReports extends ConstructSearch{

	private String strErrMsg;

	public Vector getSummaryFacultyRanking(DBOperation dbOP) 
	{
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
	
	public Vector getWorkTypes(DBOperation dbOP) 
	{
	
		WebInterface WI             = new WebInterface(super.req);
		
		ResultSet rs = null;
		Vector vRetResult     = new Vector();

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
		if(!isDigitsOnly(strSYFrom) || !isDigitsOnly(strSYTo) ||
			!isDigitsOnly(strCollegeIndex) || !isDigitsOnly(strDepartmentIndex) ||
			!isDigitsOnly(strNTP))
			{
				strErrMsg = " Invalid search parameter.";
				return null;
			}
		if(strSemester.equals("0")){
			strDateCon = " and validity_date_fr <= '"+strSYTo+"-05-01'"+
				" and (validity_date_to is null or validity_date_to >='"+strSYTo+"-05-01'";
		}else if(strSemester.equals("1"))
		{
			strDateCon = " and validity_date_fr <= '"+strSYFrom+"-07-31'"+
			" and (validity_date_to is null or validity_date_to >='"+strSYFrom+"-7-31'";
		}else if(strSemester.equals("2")){
			strDateCon = " and validity_date_fr <= '"+strSYFrom+"-12-31'"+
			" and (validity_date_to is null or validity_date_to >='"+strSYFrom+"-12-31'";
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
	  		" left join college on (hr_info_service_recd.c_index = college.c_index) "+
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

		if(strSchCode == null){
			strErrMsg = "You are logged out of the system. Please relogin";
			return null;
		}
		bolIsAUF = strSchCode.startsWith("AUF");	

		if(!isDigitsOnly(strSYFrom) || !isDigitsOnly(strSYTo)){
			strErrMsg = " Invalid academic year.";
			return null;
		}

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
	  		if(strSchCode.startsWith("AUF")){
				if(vEduName.size() == 0){
					strErrMsg = " No record of educational levels ";
					ct.dropUniqueTable(dbOP, strTempTable);
					return null;
				}
				vEduName.addElement("Doctor of Medicine / Bachelor of Laws");	
			}
			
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
	


}
