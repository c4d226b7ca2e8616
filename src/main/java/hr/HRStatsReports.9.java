package hr;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import utility.ConstructSearch;
import utility.CreateTable;
import utility.DBOperation;
import utility.ErrorLog;
import utility.WebInterface;

public class HRStatsReports extends ConstructSearch {

	private String strErrMsg;
	public Vector hrAGDOperation(DBOperation dbOP){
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
		
		if(strFacultyNTP.equals("1") ){ //faculty	
			strFacultyNTP = " is_teaching_staff = 1 and hr_info_service_rcd.pt_ft = 1" ;
			strCollegeIndex = WI.getStrValue(strCollegeIndex, " and college.c_index = ", "", "");
		}
		else if(strFacultyNTP.equals("0") ){ //nt staff
			strFacultyNTP = " (is_teaching_staff = 0 or is_teaching_staff = 2)   "+
				"and hr_info_service_rcd.pt_ft = 1";//non teaching staff
			strDeptIndex = WI.getStrValue(strDeptIndex, " and department.d_index = ", "", "");
			strCollegeIndex = WI.getStrValue(strCollegeIndex, " and college.c_index = ", "", "");
		}
		
		
		String strEduLevelCon = " edu_name like 'post%' or edu_name like '%master%'  or "+
					"edu_name like '%doctor%' or "+
					"edu_name like 'grad%'"; //by default, show MA, Ph.D
		CreateTable ct = new CreateTable();
		String strTempTable = ct.createUniqueTable(dbOP, "(user_index_ int)");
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
			strSQLQuery = "update "+strTempTable+"  set d_name = null where c_name is not null";
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0)
				throw new SQLException();
            
            
            strSQLQuery = dbOP.mapOneToOther("hr_preload_benefit_type", "benefit_name", 
                "'Appropriate Graduate Degree'", "BENEFIT_TYPE_INDEX", " and IS_INCENTIVE = 1");
            if(strSQLQuery != null && strSQLQuery.length() > 0){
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

}
