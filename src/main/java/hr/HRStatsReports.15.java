package hr;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;
import utility.ConstructSearch;
import utility.ConversionTable;
import utility.CreateTable;
import utility.DBOperation;
import utility.ErrorLog;
import utility.WebInterface;

public class HRStatsReports extends ConstructSearch {
	private String strErrMsg;
	public int defSearchSize = 15;
	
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
		String strSQLQuery = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(super.req);

		String strCutOffDate = WI.fillTextValue("cut_off_date");
		String strSchCode = (String)super.req.getSession(false).getAttribute("school_code");
		if(strSchCode == null) strSchCode = "";
		
		String strCollegeIndex = WI.fillTextValue("college_index");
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
							"pt_ft", "status_index","grade_name"};
		String[] astrFieldValue = {WI.fillTextValue("emp_type_index"),WI.fillTextValue("c_index"),WI.fillTextValue("d_index"),
							WI.fillTextValue("pt_ft"),WI.fillTextValue("status"), WI.fillTextValue("salary_grade")};

		String[] astrCon = {"=","=","=","=","=", WI.fillTextValue("rank_con")};
		String[] astrSortByFieldName    = {WI.fillTextValue("sort_by1"),WI.fillTextValue("sort_by2"),WI.fillTextValue("sort_by3")};
		String[] astrAscDesc = {WI.fillTextValue("sort_by1_con"),WI.fillTextValue("sort_by2_con"),WI.fillTextValue("sort_by3_con")};
		
		boolean[] abolIsString = {false,false,false,false,false, true, false};
		String strEmpIndex = "";
		if(WI.fillTextValue("emp_id").length() > 0){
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
		strCutOffDate = " and validity_date_fr<='"+strCutOffDate+"' and (validity_date_to is null or validity_date_to>= '"+strCutOffDate+"')";
	
		String strTeachingStaff = WI.fillTextValue("teaching_staff");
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
}
