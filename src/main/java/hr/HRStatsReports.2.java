package hr;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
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

public Vector searchJrSrDemoProfile(DBOperation dbOP) {
	Vector vRetResult = new Vector();
	WebInterface WI = new WebInterface(super.req);
	
	int i =0;
	String strSQLQuery = "";
	Integer.parseInt(WI.getStrValue(WI.fillTextValue("num_columns"),"0"));
	String strEmpCategory = WI.fillTextValue("emp_catg");
	
	int iIndex = 0;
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
	if(strEmpCategory.length() == 0)
		strEmpCategory = "EMP_TYPE_CATG <> 0 ";
	else if(strEmpCategory.equals("2"))
		strEmpCategory = " (EMP_TYPE_CATG >= 2) ";
	else 
		strEmpCategory = " (emp_type_catg = "+strEmpCategory +")";
	
	Vector vTempResult = new Vector();
	
	// temp storage for immediate processing of queries.	
	CreateTable CT = new CreateTable();
	String strTempTable = CT.createUniqueTable(dbOP," (u_index  int, posit_ int)");
	if(strTempTable == null) {
		strErrMsg = " Unable to create temporary storage. Please try again";
		return null;
	}

	//which optional columns are requested.
	boolean[] bolShowList = {false,false,false,false,false, false};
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
		
		dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);

	{
	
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
	
	Vector vUserIndex = new Vector();
	 ResultSet rs = dbOP.executeQuery(strSQLQuery);  // need to get this all result here.
	Calendar calendar = Calendar.getInstance();
	// first get service person.
	while(rs.next()){
		vRetResult.addElement(rs.getString(1));
		
		vRetResult.addElement(WebInterface.formatName(rs.getString(2).trim(),
			rs.getString(3), rs.getString(4).trim(),4));
		
		vRetResult.addElement(rs.getString(5));
		vRetResult.addElement(rs.getString(6));
		 vRetResult.addElement(rs.getString(7));
		 vUserIndex.addElement(rs.getString(8));
		 
		 if(bolShowList[1]) {
			vRetResult.addElement(ConversionTable.differenceInYearMonthDays(null, rs.getDate(9),3));
			calendar.setTime(rs.getDate(9));
		 }
		 else 
		 	vRetResult.addElement(null);
		 
		 if(bolShowList[2]){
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
		 
		 vRetResult.addElement(rs.getString(11));
	}
	rs.close();

// each person takes 11 entries in vRetResult.
int iCurrentLocation = 0;

String strCurrentUserIndex = null;
	if(bolShowList[3]) {
		long lDateInMillisTotal = 0;
		long lDateFrom =  0;
		long lDateTo = 0;
		int iYear=0;int iMonth =0; int iDays=0;
		
		String strYearsMonDays = ""; strCurrentUserIndex = null;
		strSQLQuery = new StringBuffer().append("select user_index, validity_date_fr, validity_date_to ")
			.append(" from hr_info_service_rcd join ").append(strTempTable)
			.append(" on (hr_info_service_rcd.user_index = ").append(strTempTable).append(".u_index) ")
			.append(" and pt_ft = 1").append(" where  is_del =0 and is_valid =1 order by user_index").toString();
		
		 rs = dbOP.executeQuery(strSQLQuery);
		while(rs.next()) {
			if(strCurrentUserIndex == null) {//get the first user_index.
				strCurrentUserIndex = rs.getString(1);
			}
			if(strCurrentUserIndex.equals(rs.getString(1))) {
				//get the record.
				calendar.setTime(rs.getDate(2)); lDateFrom = calendar.getTimeInMillis();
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
			
			//get the first diff.
			lDateInMillisTotal = 0;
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
		
		if(vTempResult.size() != 0) {
			iCurrentLocation = (vUserIndex.indexOf(strCurrentUserIndex) * 11) + 9;
			vRetResult.setElementAt(vTempResult, iCurrentLocation);
		}
	}
	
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
		strErrMsg = "Error in Connection. Please try again.";

		String strErrorToLog = new StringBuffer().append("Error in sql Query : ")
				.append(strSQLQuery).toString();

		ErrorLog.logError("Error in query", strErrorToLog, "HRStatsReports","searchHREduc(..)");
		sqlE.printStackTrace();
		System.out.println(strSQLQuery);
		return null;
	}
	CT.dropUniqueTable(dbOP,strTempTable);
	return vRetResult;
}

/**
 * This function is used to show summary of employees based on their employment type
 * and employee status ..
 */
 public Vector manpowerStatsSummary(DBOperation dbOP) {
	Vector vRetResult = new Vector();
	
	String strSchCode = (String)super.req.getSession(false).getAttribute("school_code");
	if(strSchCode == null)
		strSchCode = "";
	
	CreateTable ct =  new CreateTable();
	String strTempTable = ct.createUniqueTable(dbOP,
			"(pt_ft int, status nvarchar(32), teaching_staff tinyint, count_ int)");
	if(strTempTable == null) {
		strErrMsg = " Unable to create temporary storage. Please contact system admin";
		return null;
	}
	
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
	
	if(strSchCode.startsWith("AUF"))	strSQLQuery += " and emp_type_name not like 'consult%'  ";
	
	strSQLQuery += " group by pt_ft, user_status.status, teaching_staff ";
	try {
		if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false)<0)
			throw new SQLException();

		//adjust teaching_staff..
		strSQLQuery = " update "+strTempTable+" set teaching_staff = 0   where teaching_staff = 2";
		if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false)<0)
			throw new SQLException();
		
		//AUF: count consultants separately.
		if(strSchCode.startsWith("AUF")){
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
}
