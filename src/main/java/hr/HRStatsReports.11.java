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

//Get Jr/Sr employee list and length of service which was computed upto cur date.
public Vector getJrSrYrsInPostService(DBOperation dbOP){

		WebInterface WI = new WebInterface(req);


		String strSQLQuery = null;

		Vector vRetResult = new Vector();

		CreateTable ct = new CreateTable();
		String strTempTable = ct.createUniqueTable(dbOP, "(user_index_ int)");
		if(strTempTable == null) {
			strErrMsg = " Unable to create temporary storage. Please contact admin";
			return null;
		}
		String strTempTable2 = ct.createUniqueTable(dbOP,
		"(user_index int, fname nvarchar(32),  mname nvarchar(32), lname nvarchar(32),  "+
        "emp_type_name nvarchar(32), c_name nvarchar(128), c_code nvarchar(16), d_name nvarchar(128),  "+
        "d_code nvarchar(16), d_main_index int,  emp_type_catg tinyint, position_order int)");
		if(strTempTable2 == null) {
			strErrMsg = " Unable to create temporary storage. Please contact admin";
			ct.dropUniqueTable(dbOP, strTempTable);//drop temp table 1
			return null;
		}

		String strJrSrLevel = WI.fillTextValue("emp_catg");
		String strNTP = WI.fillTextValue("is_teaching");

		String strCutOffDate = WI.fillTextValue("cut_off_date");

		//only numeric values are put into the query.
		if(strJrSrLevel.length() > 0 && strJrSrLevel.matches("\\d+"))
			strJrSrLevel = " and emp_type_catg = "+strJrSrLevel;
		else
			strJrSrLevel = " and (emp_type_catg = 1 or emp_type_catg = 2)";

		if(strNTP.length() > 0 && strNTP.matches("\\d+"))
			strNTP = " and is_teaching_staff = "+strNTP;
		else
			strNTP = "";


		strSQLQuery = " insert into  "+strTempTable+" select user_table.user_index "+
				" from user_table "+
				" join hr_info_service_rcd on (user_table.user_index = hr_info_service_rcd.user_Index )"+
				" join hr_employment_type on (hr_info_service_rcd.position= hr_employment_type.emp_type_index) "+
				" where ( "+
				"       (hr_info_service_rcd.validity_date_fr <= '"+WI.getTodaysDate()+"' and hr_info_service_rcd.validity_date_to is null) "+//present yrs in post service.
				"       or  "+
				"       ('"+WI.getTodaysDate()+"' between hr_info_service_rcd.validity_date_fr and hr_info_service_rcd.validity_date_to) "+
				" )"+
				" "+ strJrSrLevel+//jr and Sr
				strNTP+//teaching / non-teaching
				" and user_table.is_valid = 1 "+
				" and hr_info_service_rcd.is_valid = 1 "+
				" and hr_info_service_rcd.is_del = 0";

		try{
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0)
				throw new SQLException();


			strSQLQuery = " insert into  "+strTempTable2+" select"+
							" user_table.user_index, user_table.fname, user_table.mname, user_table.lname, "+
							" emp_type_name,c_name,c_code, d_name, d_code, d_main_index, emp_type_catg, position_order"+
							" from user_table"+
							" join hr_info_service_rcd on (user_table.user_index = hr_info_service_rcd.user_Index )"+
							" left join college on (hr_info_service_rcd.c_index = college.c_index) "+
							" left join department on (hr_info_service_rcd.d_index = department.d_index) "+
							" join hr_employment_type on (hr_info_service_rcd.position= hr_employment_type.emp_type_index) "+
							" where"+
							" exists (select * from "+strTempTable+" where user_table.user_index = "+strTempTable+".user_index_)  "+
							" and ( "+
							"       (hr_info_service_rcd.validity_date_fr <= '"+WI.getTodaysDate()+"' and hr_info_service_rcd.validity_date_to is null) "+//present yrs in post service.
							"       or  "+
							"       ('"+WI.getTodaysDate()+"' between hr_info_service_rcd.validity_date_fr and hr_info_service_rcd.validity_date_to) "+
							" ) "+
							" and user_table.is_valid = 1 "+
							strJrSrLevel+
							strNTP+//teaching / non-teaching
							" and hr_info_service_rcd.is_valid = 1 "+
							" and hr_info_service_rcd.is_del = 0";


			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0)
				throw new SQLException();

			String strAcadIndex = dbOP.mapOneToOther("DEPARTMENT_MAIN", "IS_DEL", "0", "D_MAIN_INDEX", " and D_MAIN_NAME like '%academ%'");
			if(strAcadIndex == null)
				strAcadIndex = "0";

			strSQLQuery = " update "+strTempTable2+" set d_main_index = "+strAcadIndex+" where d_main_index is null ";
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0)
				throw new SQLException();

			/*-- Display list.  **/

			strSQLQuery = "select user_index, fname, mname, lname, emp_type_name,  c_name, c_code, d_name, d_code,d_main_name from "+strTempTable2+
					" join department_main on ("+strTempTable2+".d_main_index = department_main.d_main_index) "+
					" order by D_ORDER_NO asc, d_main_name, emp_type_catg desc, position_order asc, "+
					"  lname, fname ";

			ResultSet rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				vRetResult.addElement(rs.getString(1)); //0
				vRetResult.addElement(WebInterface.formatName(rs.getString(2), rs.getString(3), rs.getString(4),4)); // 1
				vRetResult.addElement(rs.getString(5)); //2
				vRetResult.addElement(rs.getString(6)); //3
				vRetResult.addElement(rs.getString(7)); //4
				vRetResult.addElement(rs.getString(8)); //5
				vRetResult.addElement(rs.getString(9)); //6
				vRetResult.addElement(rs.getString(10)); //7
				vRetResult.addElement(null); //8  - length of service, present only.
				vRetResult.addElement(null); //9  - length of service, not limited to present.
			}
			rs.close();

			//get Length of service, present only.
			Vector vTempResult = getTotalLengthOfService(dbOP, strTempTable,
															strCutOffDate,
															true/*bolFullTimeOnly*/,
															true/*bolGetPresentOnly*/);
			if(vTempResult != null && vTempResult.size() > 0){
				int iIndexof = -1;

				for(int i = 0; i < vTempResult.size(); i+=2){
					iIndexof	= vRetResult.indexOf((String)vTempResult.elementAt(i));
					if(iIndexof != -1)
						vRetResult.setElementAt((String)vTempResult.elementAt(i+1), iIndexof + 8);
				}

			}

			//get Length of service, not limited to present.
			vTempResult = getTotalLengthOfService(dbOP, strTempTable,
															strCutOffDate,
															true/*bolFullTimeOnly*/,
															false/*bolGetPresentOnly*/);
			if(vTempResult != null && vTempResult.size() > 0){
				int iIndexof = -1;

				for(int i = 0; i < vTempResult.size(); i+=2){
					iIndexof	= vRetResult.indexOf((String)vTempResult.elementAt(i));
					if(iIndexof != -1)
						vRetResult.setElementAt((String)vTempResult.elementAt(i+1), iIndexof + 9);
				}

			}


		}
		catch (SQLException sqlE) {
			ct.dropUniqueTable(dbOP, strTempTable);
			ct.dropUniqueTable(dbOP, strTempTable2);
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in select query",strErrorToLog,
				"HRStatsReports", "getJrSrEQLoSWrkExp(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}

		ct.dropUniqueTable(dbOP, strTempTable);
		ct.dropUniqueTable(dbOP, strTempTable2);

		return vRetResult;
	}
//end of method.


}
