package hr;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import utility.ConstructSearch;
import utility.DBOperation;
import utility.ErrorLog;
import utility.WebInterface;

public class HRStatsReports extends  ConstructSearch
{
	private String strErrMsg;
	public int defSearchSize = 15;
	public HRStatsReports(HttpServletRequest req)
	{
		super.req = req;
	}

	public String getErrMsg()
	{
		return this.strErrMsg;
	}

	private String toSortToken(String strValue)
	{
		if (strValue == null || !strValue.matches("[A-Za-z0-9_.]*"))
			return "";
		return strValue;
	}


	///////////Employee Qualification search




	public Vector searchHREduc(DBOperation dbOP)
	{
		Vector vRetResult = new Vector();
		Vector vTempResult = new Vector();
		WebInterface WI = new WebInterface(super.req);
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"),"0");
		boolean bolFirstTime = false;
		String strSQLQuery = null;
		String strCon = null;
		defSearchSize=0;


		if(strJumpTo.compareTo("0") == 0){
			bolFirstTime = true;
			strJumpTo = "1";
		}


		String[] astrFieldName = {"user_table.id_number","HR_INFO_EDU_HIST.EDU_TYPE_INDEX","HR_INFO_EDU_HIST.sch_index",
			"DEGREE_EARNED","UNITS_COMPLETED","grad_month","grad_day","grad_year","user_status.status_index",
			"hr_employment_type.emp_type_index","college.c_index","department.d_index","major_name","minor_name"};

    	String[] astrFieldValue = {WI.fillTextValue("emp_id"),WI.fillTextValue("edu_type_index"),
			WI.fillTextValue("sch_index"),WI.fillTextValue("degree"),WI.fillTextValue("units"),
			WI.fillTextValue("grad_month"),WI.fillTextValue("grad_day"),WI.fillTextValue("grad_year"),
			WI.fillTextValue("status_index"),WI.fillTextValue("emp_type_index"),WI.fillTextValue("c_index"),
			WI.fillTextValue("d_index"),WI.fillTextValue("major_name"),WI.fillTextValue("minor_name")
		};

		String[] astrCon = {WI.fillTextValue("emp_id_con"),"=","=",WI.fillTextValue("degree_con"),WI.fillTextValue("units_con"),
			"=","=","=","=","=","=","=",WI.fillTextValue("major_con"),WI.fillTextValue("minor_con")
		};

    	String[] astrSortByFieldName = {"c_name","d_name","position_order",toSortToken(WI.fillTextValue("sort_by1")),toSortToken(WI.fillTextValue("sort_by2")),
			toSortToken(WI.fillTextValue("sort_by3")),toSortToken(WI.fillTextValue("sort_by4"))};

		String[] astrAscDesc={"asc","asc","asc",toSortToken(WI.fillTextValue("sort_by1_con")),toSortToken(WI.fillTextValue("sort_by2_con")),toSortToken(WI.fillTextValue("sort_by3_con")),toSortToken(WI.fillTextValue("sort_by4_con"))};

    	boolean [] abolIsString = {true,false,false,true,false,false,false,false,false,false,false,false,true,true};


    		strCon = super.constructCondition(astrFieldName,astrFieldValue,astrCon, abolIsString);



			if (WI.fillTextValue("remove_basic").equals("1"))
				strCon += " and EDU_NAME not like 'elem%' and edu_name not like 'prim%'  "+
						" and edu_name not like 'second%' and edu_name not like 'high%' ";

			if (WI.fillTextValue("emp_category").equals("0"))
				strCon += " and (info_faculty_basic.teaching_staff = 0 "+
						" or info_faculty_basic.teaching_staff = 2 )";
			else if (WI.fillTextValue("emp_category").equals("1"))
				strCon += " and info_faculty_basic.teaching_staff = 1 ";

			if (WI.fillTextValue("dept_filter").length() > 0)
				strCon += " and department.d_name like '"+WI.fillTextValue("dept_filter").replace("'", "''")+"%' ";

		strSQLQuery  = " select count(user_table.user_index) " +
				" from user_table  "+
				" join info_faculty_basic on (user_table.user_index = info_faculty_basic.user_index)"+
				" join user_status on (user_table.CURRENT_STATUS = user_status.status_index)"+
				" join hr_employment_type on (hr_employment_type.emp_type_index = info_faculty_basic.emp_type_index)"+
				" left join college on (info_faculty_basic.c_index = college.c_index)"+
				" left join department on (info_faculty_basic.d_index = department.d_index)"+
				" join HR_INFO_EDU_HIST  on (user_table.user_index= hr_info_edu_hist.user_index)"+
				" join hr_preload_school on (hr_info_edu_hist.sch_index = hr_preload_school.sch_index)"+
				" join hr_preload_edu_type  on (hr_info_edu_hist.edu_type_index = hr_preload_edu_type.edu_type_index)"+
				" where (auth_type_index is null or (auth_type_index<> 4 and auth_type_index <> 6 ))"+
				" and (user_table.EXPIRE_DATE is null or user_table.EXPIRE_DATE >'"+WI.getTodaysDate()+"')"+
				strCon +
				" and hr_info_edu_hist.is_valid = 1 and hr_info_edu_hist.is_del = 0 ";

		try
		{
			ResultSet rs = dbOP.executeQuery(strSQLQuery);
			rs.next();
			iSearchResult = rs.getInt(1);
			rs.close();
			if(iSearchResult == 0)
			{
				this.strErrMsg = "No result found.";
				return null;
			}

			strSQLQuery = " select user_table.user_index," +   // 0
				       "order_no, "+  //1
	    		       "edu_name, "+ //2
				       "id_number, "+ //3
				       "fname, "+ //4
				       "mname,   "+ //5
				       "lname, "+ //6
	    		       "sch_code,  "+ //7
				       "DEGREE_EARNED, "+ //8
				       "units_completed, "+ //9
				       "grad_month,"+ //10
				       "grad_day, "+ //11
				       "grad_year,  "+ //12
				       "c_name, "+ //13
				       "d_name,  "+
				       "status," +
				       "emp_type_name," + // 16
				       "major_name,c_code, d_code, sch_name, POSITION_ORDER "+  // 17 - 21

				" from user_table  "+
				" join info_faculty_basic on (user_table.user_index = info_faculty_basic.user_index)"+
				" join user_status on (user_table.CURRENT_STATUS = user_status.status_index)"+
				" join hr_employment_type on (hr_employment_type.emp_type_index = info_faculty_basic.emp_type_index)"+
				" left join college on (info_faculty_basic.c_index = college.c_index)"+
				" left join department on (info_faculty_basic.d_index = department.d_index)"+
				" join HR_INFO_EDU_HIST  on (user_table.user_index= hr_info_edu_hist.user_index)"+
				" join hr_preload_school on (hr_info_edu_hist.sch_index = hr_preload_school.sch_index)"+
				" join hr_preload_edu_type  on (hr_info_edu_hist.edu_type_index = hr_preload_edu_type.edu_type_index)"+
				" where (auth_type_index is null or (auth_type_index<> 4 and auth_type_index <> 6 ))"+
				" and (user_table.EXPIRE_DATE is null or user_table.EXPIRE_DATE >'"+WI.getTodaysDate()+"')"+
				strCon +
				" and hr_info_edu_hist.is_valid = 1 and hr_info_edu_hist.is_del = 0 "+
				super.constructSortByCondition(astrSortByFieldName,astrAscDesc);
			vTempResult = this.executeQuery(strSQLQuery, 21, dbOP, strJumpTo,defSearchSize);

			Vector vUserIndexes = new Vector();
			vUserIndexes = this.executeQuery(strSQLQuery, 1, dbOP, strJumpTo,defSearchSize);
			String strCurrentUIndex = null;
			int iIndexUID = -1;
			int iIndexRetResult = -1;
			int iCount = 0;

			while(vTempResult.size() > 0){
				if(iIndexRetResult < 0){
					//get first one.
					iIndexUID = 0;
					iIndexRetResult = 0;
					strCurrentUIndex = (String)vUserIndexes.elementAt(0);
				}
				for(iCount = 20;iCount > 0; --iCount){
					vRetResult.addElement(vTempResult.elementAt(iIndexRetResult+1));
					vTempResult.removeElementAt(iIndexRetResult+1);
				}

				//remove user index / first index.
				vUserIndexes.removeElementAt(iIndexUID);
				vTempResult.removeElementAt(iIndexRetResult);
				if(iIndexUID < vUserIndexes.size()){
					iIndexUID = vUserIndexes.indexOf(strCurrentUIndex,iIndexUID);
				}else{
					iIndexUID = vUserIndexes.indexOf(strCurrentUIndex);
				}
				iIndexRetResult = iIndexUID * 21;
			}//end of while loop.

			return vRetResult;

		}catch (SQLException sqlE) {
			this.strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : " +strSQLQuery;
			ErrorLog.logError("Error in select query", strErrorToLog,"HRStatsReports", "searchHREduc(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
		}
		return null;
	}
}
