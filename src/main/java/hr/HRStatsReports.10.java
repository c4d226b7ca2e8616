package hr;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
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
		Vector vRetResult = new Vector();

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
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface();

		if( strTempTable != null && strTempTable.length() > 0)
			strTempTable = "and exists (select user_index_ from  "+strTempTable+" where "+strTempTable+".user_index_ = hr_Info_service_rcd.user_index)";
		else
			strTempTable = "";

		String strExtraCon = "";
		long lTimeNow = 0;
		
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
					if(rs.getDate(3) != null && rs.getDate(3).getTime() < lTimeNow)
						lTimeEnd = rs.getDate(3).getTime();
					else //take current date->this cutoff date
						lTimeEnd = lTimeNow;//scurrent cutoff date
						
					lTotalTime += lTimeEnd - rs.getDate(2).getTime();
				}
				else {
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

	public Vector getJrSrEQLoSWrkExp(DBOperation dbOP) {
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		Vector vRetResult = new Vector();
		
		CreateTable ct = new CreateTable();
		
		String strTempTable = ct.createUniqueTable(dbOP,"(user_index_ int)");
		
		String strJrSrLevel = WI.fillTextValue("emp_catg");
		String strNTP       = WI.fillTextValue("is_teaching");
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

}
