package hr;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import utility.ConstructSearch;
import utility.ConversionTable;
import utility.CreateTable;
import utility.DBOperation;
import utility.ErrorLog;
import utility.WebInterface;

public class HRStatsReports extends ConstructSearch {
	private String strErrMsg;
	public int defSearchSize = 15;

	//this function is used for HRStatistics of Employees.
	public Vector hrStatSeparated(DBOperation dbOP) {
		Vector   vRetResult = new Vector();
		WebInterface WI = new WebInterface(super.req);
		String strSQLQuery = "";
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"), "0");
		boolean bolFirstTime = false;
		String strCon  = null;
		
		String strSchCode = (String)super.req.getSession(false).getAttribute("school_code");
		if(strSchCode == null) 
			strSchCode = "";
		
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
			for(int i = 0; i < vRetResult.size(); i=i+25) {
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
					cal.setTimeInMillis(Long.parseLong(WI.formatDate((String)vRetResult.elementAt(i+7),28)));
					cal.add(Calendar.DAY_OF_YEAR, 1);
					vRetResult.setElementAt(WI.formatDate(cal.getTime(),16), i+24);
				}
				
				//get length of service between validity dates
				if((String)vRetResult.elementAt(i+6) == null || (String)vRetResult.elementAt(i+7) == null ||//any one of the date fr or to is null
						WI.formatDate((String)vRetResult.elementAt(i+6),28).equals((String)vRetResult.elementAt(i+6)) ||//if date fr is basic
						WI.formatDate((String)vRetResult.elementAt(i+7),28).equals((String)vRetResult.elementAt(i+7)))//if date to is basic
					continue;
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
		return getSeparatingEmployee(dbOP, req, false);
	}
	public Vector getSeparatingEmployee(DBOperation dbOP, HttpServletRequest req,boolean bolAddlFields){
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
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
		strSQLQuery = " and user_table.expire_date >='"+strTodaysDate+"' ";
		if (strEmpID.length()>0)
			strSQLQuery += " and user_table.id_number like '"+strEmpID.replace("'", "''")+"%' ";
		if (strEmpTypeIndex.length()>0)
			strSQLQuery += " and user_table.emp_type_index = '"+strEmpTypeIndex.replace("'", "''")+"'";
		if (strCollegeIndex.length() >0)
			strSQLQuery += " and info_faculty_basic.c_index = '"+strCollegeIndex.replace("'", "''")+"'";
		if (strDeptIndex.length() >0)
			strSQLQuery += " and info_faculty_basic.d_index = '"+strDeptIndex.replace("'", "''")+"'";
		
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
		return hrEmpLogoutNew( dbOP);
	}
	
}
