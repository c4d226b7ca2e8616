package hr;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import utility.ConstructSearch;
import utility.DBOperation;
import utility.ErrorLog;
import utility.WebInterface;

// Builds the HR report queries for supervisors, dependents, and affiliations, and returns their result vectors.
public class HRStatsReports extends ConstructSearch {
	private String strErrMsg;
	public int defSearchSize = 15;
	
////////////////////////////////////////
// report methods

	public Vector getSupervisorList(DBOperation dbOP){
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
		if(iIncSperatedEmployee == 0) 
			strCon = strCon + " and (user_table.expire_date is null or user_table.expire_date >='"+WI.getTodaysDate()+"') "; 
		else if(iIncSperatedEmployee == 2) 
			strCon = strCon + " and user_table.expire_date < '"+WI.getTodaysDate()+"' "; 
		 
		if(WI.fillTextValue("dept_filter").length() > 0) 
			strCon = strCon + " and department.d_name like '"+WI.fillTextValue("dept_filter").replace("'", "''")+"%' ";

		String strEmpIndex = null;
		//check if employee name / id is also entered.. 
		if(WI.fillTextValue("emp_id").length() > 0){
			strEmpIndex = dbOP.mapUIDToUIndex(WI.fillTextValue("emp_id"));
			if(strEmpIndex == null || strEmpIndex.length() == 0)
				return null;
			strCon = " and user_table.user_index = "+strEmpIndex;
		}	
	
		strCon = WI.getStrValue(strCon);
		try{ 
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
			strCon = " and user_table.user_index = "+strEmpIndex;
		}	

		try{
			int[] aiDateIndex = new int[1];
			aiDateIndex[0] = 12;
			String strRelationCon = "";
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
