package hr;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import utility.ConstructSearch;
import utility.ConversionTable;
import utility.DBOperation;
import utility.ErrorLog;
import utility.WebInterface;

public class HRStatsReports extends ConstructSearch {
    private String strErrMsg;
    public int defSearchSize = 15;

    public Vector awardsRecognitions(DBOperation dbOP, boolean bolAddlFields){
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

			for(int i =0; i < vRetResult.size(); i += iFieldCount){
				vEmpReward = new Vector();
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

}
