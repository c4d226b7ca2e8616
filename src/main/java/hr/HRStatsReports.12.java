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

	private String  strErrMsg;

	public Vector getJrSrAdminExp(DBOperation dbOP){
		WebInterface WI = new WebInterface(super.req);
		String strSQLQuery = null;
		Vector vRetResult  = new Vector();
		ResultSet rs = null;

		CreateTable ct = new CreateTable();
		String strTempTable  = ct.createUniqueTable(dbOP,"(user_index_ int, position_order_ int)");
		if(strTempTable == null) {
			strErrMsg = " Unable to create temporary storage. Please contact admin";
			return null;
		}


		String strJrSrLevel = WI.fillTextValue("emp_catg");
		String strNTP = WI.fillTextValue("is_teaching");
		String strCutOffDate = WI.fillTextValue("cut_off_date");

		if(strJrSrLevel.length() > 0) {
			//only numeric codes may go into the query
			if(!strJrSrLevel.matches("-?\\d+")) {
				ct.dropUniqueTable(dbOP,strTempTable);
				strErrMsg = " Invalid employee category ";
				return null;
			}
			strJrSrLevel = " and emp_type_catg = "+strJrSrLevel;
		}
		else
			strJrSrLevel = " and (emp_type_catg = 1 or emp_type_catg = 2)";

		if(strNTP.length() > 0) {
			if(!strNTP.matches("-?\\d+")) {
				ct.dropUniqueTable(dbOP,strTempTable);
				strErrMsg = " Invalid teaching staff flag ";
				return null;
			}
			strNTP = " and is_teaching_staff = "+strNTP;
		}

		if(strCutOffDate.length() > 0) {
			strCutOffDate = ConversionTable.convertTOSQLDateFormat(strCutOffDate);
			if(strCutOffDate == null || strCutOffDate.length() == 0){
				strErrMsg = " Invalid cut off date ";
				return null;
			}
		}
		else
			strCutOffDate = WI.getTodaysDate();



		strSQLQuery = " insert into  "+strTempTable+
						" select user_table.user_index,position_order  from user_table "+
						" join hr_info_service_rcd on (user_table.user_index = hr_info_service_rcd.user_Index )"+
						" join hr_employment_type on (hr_info_service_rcd.position= hr_employment_type.emp_type_index) "+
						" where ("+
						"       (hr_info_service_rcd.validity_date_fr <= '"+strCutOffDate+"' and hr_info_service_rcd.validity_date_to is null) "+
						"       or  "+
						"       ('"+strCutOffDate+"' between hr_info_service_rcd.validity_date_fr and hr_info_service_rcd.validity_date_to) "+
						" ) "+
						strJrSrLevel + strNTP+
						" and user_table.is_valid = 1 "+
						" and hr_info_service_rcd.is_valid = 1  and hr_info_service_rcd.is_del = 0";

		try {
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0)
				throw new SQLException();

			//now i have to find it get all info from old history
			strSQLQuery =
					" select user_index, POSITION,COMPANY_NAME,  DOE_, DOL_  from hr_info_emp_hist where exists (select user_index_ from  "+
					strTempTable+" where "+strTempTable+".user_index_  = hr_info_emp_hist.user_index) "+
					" and is_admin = 1 and is_del =  0 ";
				rs = dbOP.executeQuery(strSQLQuery);
				Vector vOldEmpHist = new Vector();
				Vector vOldEmpData = new Vector();

				String strCurrentUserIndex = "";
				long lTotalAdminExp = 0;
				long lBeginDate = 0;
				long lResignationDate = 0;
				while(rs.next()) {
					if(strCurrentUserIndex.equals(rs.getString(1))) {
						vOldEmpHist.addElement(rs.getString(2));
						vOldEmpHist.addElement(rs.getString(3));
						vOldEmpHist.addElement(rs.getString(4));
						vOldEmpHist.addElement(rs.getString(5));

						lBeginDate = 0;
						lResignationDate = 0;
						if(rs.getString(4) != null && !WI.formatDate(rs.getString(4), 28).equals(rs.getString(4)))
							lBeginDate = Long.parseLong(WI.formatDate(rs.getString(4), 28));

						if(rs.getString(5) != null && !WI.formatDate(rs.getString(5), 28).equals(rs.getString(5)))
							lResignationDate = Long.parseLong(WI.formatDate(rs.getString(5), 28));


						if(lBeginDate != 0 && lResignationDate != 0 && lResignationDate > lBeginDate) {
							lTotalAdminExp += (lResignationDate - lBeginDate);
							vOldEmpHist.addElement(ConversionTable.differenceInYearMonthDays(new Date(lResignationDate),
									new Date(lBeginDate), 3));
						}
						else
							vOldEmpHist.addElement(null);

						continue;
					}
					if(vOldEmpHist.size() > 0) {
						vOldEmpData.addElement(strCurrentUserIndex);
						if(lTotalAdminExp != 0l)
							vOldEmpData.addElement(new Long(lTotalAdminExp));
						else
							vOldEmpData.addElement(null);
						vOldEmpData.addElement(vOldEmpHist);
						vOldEmpData.addElement(null);
					}

					//reset
					lTotalAdminExp = 0;
					strCurrentUserIndex = rs.getString(1);
					vOldEmpHist = new Vector();
					vOldEmpHist.addElement(rs.getString(2));
					vOldEmpHist.addElement(rs.getString(3));

					lBeginDate = 0;
					lResignationDate = 0;
					if(rs.getString(4)  != null){
						if(!WI.formatDate(rs.getString(4), 28).equals(rs.getString(4))) {
							lBeginDate = Long.parseLong(WI.formatDate(rs.getString(4), 28));
							vOldEmpHist.addElement(WI.formatDate(rs.getString(4), 10));
						}
						else
							vOldEmpHist.addElement(rs.getString(4)); //unable to convert..
					}
					else
						vOldEmpHist.addElement(rs.getString(4));

					if(rs.getString(5) != null) {
						if(!WI.formatDate(rs.getString(5), 28).equals(rs.getString(5))) {
							lResignationDate = Long.parseLong(WI.formatDate(rs.getString(5), 28));
							vOldEmpHist.addElement(WI.formatDate(rs.getString(5), 10));
						}
						else
							vOldEmpHist.addElement(rs.getString(5));
					}
					else
						vOldEmpHist.addElement(rs.getString(5));

					if(lBeginDate != 0 && lResignationDate != 0 && lResignationDate > lBeginDate) {
						lTotalAdminExp = (lResignationDate - lBeginDate);
						vOldEmpHist.addElement(ConversionTable.differenceInYearMonthDays(new Date(lResignationDate),
								new Date(lBeginDate), 3));
					}
					else {
						vOldEmpHist.addElement(null);
					}
				}
				rs.close();
				//if last one is not null.
				if(vOldEmpHist.size() > 0) {
					vOldEmpData.addElement(strCurrentUserIndex);
					if(lTotalAdminExp != 0l) {
						vOldEmpData.addElement(new Long(lTotalAdminExp));
					}
					else {
						vOldEmpData.addElement(null);
					}
					vOldEmpData.addElement(vOldEmpHist);
					vOldEmpData.addElement(null);
				}




			//get current data now.
			long lTimeNow = 0l;
			if(WI.formatDate(WI.fillTextValue("cut_off_date"), 28).equals(WI.fillTextValue("cut_off_date"))){
				lTimeNow = Calendar.getInstance().getTimeInMillis();
			}
			else{
				lTimeNow = Long.parseLong(WI.formatDate(WI.fillTextValue("cut_off_date"), 28));
			}
				int iIndexOf = -1;

				//get current history now.. If present, add.
				strSQLQuery =
					" select user_index, emp_type_name, c_code, d_code, validity_date_fr,  validity_date_to  from hr_info_service_rcd "+
					" join hr_employment_type on (hr_info_service_rcd.position = hr_employment_type.emp_type_index) "+
					" left join college on (hr_info_service_rcd.c_index =  college.c_index) "+
					" left join department on (hr_Info_service_rcd.d_index = department.d_index ) "+
					" where position_order <= 50 "+
					" and exists ( select user_Index_ from "+strTempTable+" where hr_info_service_rcd.user_Index = "+strTempTable+".user_index_) "+
					" and ( "+
					"       (hr_info_service_rcd.validity_date_fr <= '"+strCutOffDate+"' and hr_info_service_rcd.validity_date_to is null) "+
					"       or  "+
					"       ('"+strCutOffDate+"' between hr_info_service_rcd.validity_date_fr and hr_info_service_rcd.validity_date_to) "+
					" ) and hr_info_service_rcd.is_del = 0";

				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
						if(strCurrentUserIndex.equals(rs.getString(1))) {
							//add new history.
							vOldEmpHist.addElement(rs.getString(2));
							if(rs.getString(3) != null)
								vOldEmpHist.addElement(rs.getString(3));
							else
								vOldEmpHist.addElement(rs.getString(4));

							vOldEmpHist.addElement(WI.formatDate(rs.getDate(5),10));
							if(rs.getDate(6) != null)
								vOldEmpHist.addElement(WI.formatDate(rs.getDate(6),10));
							else
								vOldEmpHist.addElement(null);

							lBeginDate = rs.getDate(5).getTime();
							if(rs.getDate(6) != null) {
								lResignationDate = rs.getDate(6).getTime();
								if(lResignationDate > lTimeNow)
									lTimeNow = lResignationDate;
							}
							else {
								lResignationDate = lTimeNow;
							}

							if(lBeginDate != 0 && lResignationDate != 0 && lResignationDate > lBeginDate) {
								lTotalAdminExp += (lResignationDate - lBeginDate);
								vOldEmpHist.addElement(ConversionTable.differenceInYearMonthDays(new Date(lResignationDate),
										new Date(lBeginDate), 3));
								}
								else
									vOldEmpHist.addElement(null);

							continue;
						}
						if(vOldEmpHist.size() > 0) {
							iIndexOf = vOldEmpData.indexOf(strCurrentUserIndex);
							if(iIndexOf == -1) {
								vOldEmpData.addElement(strCurrentUserIndex);
								if(lTotalAdminExp != 0l)
									vOldEmpData.addElement(new Long(lTotalAdminExp));
								else
									vOldEmpData.addElement(null);

								vOldEmpData.addElement(null);

								vOldEmpData.addElement(vOldEmpHist);
							}
							else {
								//replace!!
								if(lTotalAdminExp != 0l)  {
									if(vOldEmpData.elementAt(iIndexOf + 1) != null)
										lTotalAdminExp += ((Long)vOldEmpData.elementAt(iIndexOf + 1)).longValue();//need to add new.
									if(lTotalAdminExp != 0l)
										vOldEmpData.setElementAt(new Long(lTotalAdminExp), iIndexOf + 1);
									else
										vOldEmpData.setElementAt(null, iIndexOf + 1);
								}
								vOldEmpData.setElementAt(vOldEmpHist, iIndexOf + 3);
							}
						}

						//reset
						lTotalAdminExp = 0;
						strCurrentUserIndex = rs.getString(1);
						vOldEmpHist = new Vector();
						vOldEmpHist.addElement(rs.getString(2));
						if(rs.getString(3) != null)
							vOldEmpHist.addElement(rs.getString(3));
						else
							vOldEmpHist.addElement(rs.getString(4));

						vOldEmpHist.addElement(WI.formatDate(rs.getDate(5),10));
						if(rs.getDate(6) != null)
							vOldEmpHist.addElement(WI.formatDate(rs.getDate(6),10));
						else
							vOldEmpHist.addElement(null);

						lBeginDate = rs.getDate(5).getTime();
						if(rs.getDate(6) != null)
							lResignationDate = rs.getDate(6).getTime();
						else
							lResignationDate = lTimeNow;


						if(lBeginDate != 0 && lResignationDate != 0 && lResignationDate > lBeginDate) {
							lTotalAdminExp += (lResignationDate - lBeginDate);
							vOldEmpHist.addElement(ConversionTable.differenceInYearMonthDays(new Date(lResignationDate),
									new Date(lBeginDate), 3));
							}
						else
							vOldEmpHist.addElement(null);
				}
				rs.close();
				if(vOldEmpHist.size() > 0) {
					iIndexOf = vOldEmpData.indexOf(strCurrentUserIndex);
					if(iIndexOf == -1) {
						vOldEmpData.addElement(strCurrentUserIndex);
						if(lTotalAdminExp != 0l)
							vOldEmpData.addElement(new Long(lTotalAdminExp));
						else
							vOldEmpData.addElement(null);
						vOldEmpData.addElement(null);

						vOldEmpData.addElement(vOldEmpHist);
					}
					else {
						//replace!!
						if(lTotalAdminExp != 0l)  {
							if(vOldEmpData.elementAt(iIndexOf + 1) != null)
								lTotalAdminExp += ((Long)vOldEmpData.elementAt(iIndexOf + 1)).longValue();//need to add new.
							if(lTotalAdminExp != 0l)
								vOldEmpData.setElementAt(new Long(lTotalAdminExp), iIndexOf + 1);
							else
								vOldEmpData.setElementAt(null, iIndexOf + 1);
						}
						vOldEmpData.setElementAt(vOldEmpHist, iIndexOf + 3);
					}
				}

			strSQLQuery =
				" select user_table.user_index, user_table.fname, user_table.mname, user_table.lname,  emp_type_name,"+
				"c_name,c_code, d_name, d_code, d_main_index from user_table "+
				" join hr_info_service_rcd on (user_table.user_index = hr_info_service_rcd.user_Index ) "+
				" left join college on (hr_info_service_rcd.c_index = college.c_index) "+
				" left join department on (hr_info_service_rcd.d_index = department.d_index) "+
				" join hr_employment_type on (hr_info_service_rcd.position= hr_employment_type.emp_type_index) "+
				" join "+strTempTable+" on (user_table.user_Index = "+strTempTable+".user_index_)"+
				" where ( "+
				"       (hr_info_service_rcd.validity_date_fr <= '"+strCutOffDate+"' and hr_info_service_rcd.validity_date_to is null) "+
				"       or  "+
				"       ('"+strCutOffDate+"' between hr_info_service_rcd.validity_date_fr and hr_info_service_rcd.validity_date_to) "+
				" ) "+
				" and user_table.is_valid = 1 "+
				strJrSrLevel + strNTP+
				" and hr_info_service_rcd.is_valid = 1  and hr_info_service_rcd.is_del = 0"+
				" order by user_table.user_index,validity_date_fr";


			rs = dbOP.executeQuery(strSQLQuery);


			strCurrentUserIndex = "";
			vOldEmpHist = new Vector();
			iIndexOf = -1;
			long lTemp = 0l;
			while(rs.next()) {

				iIndexOf = -1;
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(WebInterface.formatName(rs.getString(2), rs.getString(3), rs.getString(4),4));
				vRetResult.addElement(rs.getString(6));
				vRetResult.addElement(rs.getString(7));
				vRetResult.addElement(rs.getString(8));
				vRetResult.addElement(rs.getString(9));
				iIndexOf = vOldEmpData.indexOf(rs.getString(1));
				if(iIndexOf != -1) {
					if(vOldEmpData.elementAt(iIndexOf + 1) == null)
						lTemp = 0l;
					else {
						lTemp =((Long)vOldEmpData.elementAt(iIndexOf + 1)).longValue();
					}
					vRetResult.addElement(ConversionTable.differenceInYearMonthDays(new Date(lTimeNow),
						new Date(lTimeNow - lTemp), 3));
					vRetResult.addElement(vOldEmpData.elementAt(iIndexOf + 2));
					vRetResult.addElement(vOldEmpData.elementAt(iIndexOf + 3));
				}
				else {
					vRetResult.addElement(null);
					vRetResult.addElement(null);
					vRetResult.addElement(null);
				}
				vRetResult.addElement(null);//filled below with the total length of service

			}
			rs.close();
			//add full time length of service.
			Vector vTempResult = getTotalLengthOfService(dbOP, strTempTable, WI.fillTextValue("cut_off_date"),true, false);

			if(vTempResult != null && vTempResult.size() > 0) {
				int iIndexof = -1;
				for(int i = 0; i < vTempResult.size(); i+=2) {
					iIndexof = vRetResult.indexOf((String)vTempResult.elementAt(i));
					if(iIndexof != -1)
						vRetResult.setElementAt((String)vTempResult.elementAt(i + 1), iIndexof + 9);
				}
			}
		}
		catch(SQLException sqlE) {
			ct.dropUniqueTable(dbOP,strTempTable);
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in select query",strErrorToLog, "HRStatsReports", "getJrSrEQLoSWrkExp(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	ct.dropUniqueTable(dbOP,strTempTable);
	return vRetResult;
	}


	public Vector getListofSeniorJunior(DBOperation dbOP){
		WebInterface WI = new WebInterface(super.req);
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult  = new Vector();

		String strJrSrLevel = WI.fillTextValue("emp_catg");
		String strNTP = WI.fillTextValue("is_teaching");
		String strCutOffDate = WI.fillTextValue("cut_off_date");


		if(strJrSrLevel.length() > 0) {
			//only numeric codes may go into the query
			if(!strJrSrLevel.matches("-?\\d+")) {
				strErrMsg = " Invalid employee category ";
				return null;
			}
			strJrSrLevel = " and emp_type_catg = "+strJrSrLevel;
		}
		else
			strJrSrLevel = " and (emp_type_catg = 1 or emp_type_catg = 2)";

		if(strNTP.length() > 0) {
			if(!strNTP.matches("-?\\d+")) {
				strErrMsg = " Invalid teaching staff flag ";
				return null;
			}
			strNTP = " and is_teaching_staff = "+strNTP;
		}

		if(strCutOffDate.length() > 0) {
			strCutOffDate = ConversionTable.convertTOSQLDateFormat(strCutOffDate);
			if(strCutOffDate == null || strCutOffDate.length() == 0){
				strErrMsg = " Invalid cut off date ";
				return null;
			}
		}
		else
			strCutOffDate = WI.getTodaysDate();
	
			strSQLQuery =
			" select user_table.user_index, user_table.fname, user_table.mname, user_table.lname,  emp_type_name,"+
			"c_name,c_code, d_name, d_code, id_number, "+
			" validity_date_fr, validity_date_to,emp_type_catg  from user_table "+
			" join hr_info_service_rcd on (user_table.user_index = hr_info_service_rcd.user_Index ) "+
			" left join college on (hr_info_service_rcd.c_index = college.c_index) "+
			" left join department on (hr_info_service_rcd.d_index = department.d_index) "+
			" join hr_employment_type on (hr_info_service_rcd.position= hr_employment_type.emp_type_index) "+
			" where (validity_date_to is null or validity_date_to >= '"+strCutOffDate+"') "+
			strJrSrLevel + strNTP+
			" and user_table.is_valid = 1 "+
			" and hr_info_service_rcd.is_valid = 1  and hr_info_service_rcd.is_del = 0"+
			" order by position_order,c_name, d_name  ";

		try
		{
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(WebInterface.formatName(rs.getString(2), rs.getString(3), rs.getString(4),4));
				vRetResult.addElement(rs.getString(5));											
				vRetResult.addElement(rs.getString(6));					
				vRetResult.addElement(rs.getString(7));				
				vRetResult.addElement(rs.getString(8));				
				vRetResult.addElement(rs.getString(9));				
				vRetResult.addElement(rs.getString(10));				
				vRetResult.addElement(WI.formatDate(rs.getDate(11), 10));					
				vRetResult.addElement(WI.formatDate(rs.getDate(12), 10));					
				vRetResult.addElement(rs.getString(10));
			}
			rs.close();
		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in select query",strErrorToLog, "HRStatsReports", "getJrSrEQLoSWrkExp(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return vRetResult;
	}

}
