package hr;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import utility.CommonUtil;
import utility.ConstructSearch;
import utility.ConversionTable;
import utility.CreateTable;
import utility.DBOperation;
import utility.ErrorLog;
import utility.WebInterface;

public class HRStatsReports extends ConstructSearch {

	private String strErrMsg;
	public int defSearchSize = 15;

	/**
	Lists employee logout records. Element 0 of the result holds the number of distinct employees.
	**/
	public Vector hrEmpLogoutNew(DBOperation dbOP){
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(this.req);
		String strSQLQuery = null;
		ResultSet rs = null;

		//constructConditionKeyWord
		String[] astrFieldName = {"id_number","hr_employment_type.emp_type_index",
									"college.c_index","department.d_index","user_status.status_index",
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


			strSQLQuery = "select id_number, user_table.fname,user_table.mname, user_table.lname, c_index,"+
			" d_index,PURPOSE, DESTINATION, DATE_DEPART,  TIME_DEPART, TIME_ARRIVE,TIME_DIFFERENCE,"+
			"is_verified,date_depart_to, remark_comment"+
			" from user_table"+
			" join info_faculty_basic on (user_table.user_index = info_faculty_basic.user_index)"+
			" join hr_employment_type on (info_faculty_basic.emp_type_index = "+
			"hr_employment_type.emp_type_index) join HR_INFO_EMP_LOGOUT on (HR_INFO_EMP_LOGOUT.user_index"+
			" = user_table.user_index)  where user_table.is_valid = 1 and user_table.is_del = 0 and info_faculty_basic.is_valid = 1 and "+
			" hr_info_emp_logout.is_valid = 1 "+strCon+strDateFrom+
			super.constructSortByCondition(astrSortByFieldName, astrAscDesc);

			rs = dbOP.executeQuery(strSQLQuery);
			String strTemp = null;
			int iIndexOf = 0;
			Vector vUserID = new Vector();//to get faculty count...
			while(rs.next()){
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
		
		int iRowUpdated = 1;
		
		if(WI.fillTextValue("language_index").length() > 0){
			if(WI.fillTextValue("language_index").equals("0"))			
				strSQLQuery = " insert into "+strTempTable+" select user_index from hr_info_language "+
							  " where is_del = 0 ";
			else
				strSQLQuery = " insert into "+strTempTable+" select user_index from hr_info_language "+
							  " where is_del = 0 and language_index = '"+
							   WI.fillTextValue("language_index").replace("'", "''")+"'";		
					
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


	public Vector awardsRecognitions(DBOperation dbOP){
		return awardsRecognitions(dbOP, false);
	}
}
