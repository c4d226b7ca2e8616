package hr;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import utility.ConstructSearch;
import utility.ConversionTable;
import utility.CreateTable;
import utility.DBOperation;
import utility.ErrorLog;
import utility.WebInterface;

public class HRStatsReports extends ConstructSearch {

	private String strErrMsg;


    public Vector getHeadCount(DBOperation dbOP){
        String strSQLQuery = null;

        Vector vRetResult = new Vector();
        WebInterface WI = new WebInterface(super.req);
        String strCutOffDate = WI.fillTextValue("cut_off_date");
        String strSchCode =(String)super.req.getSession(false).getAttribute("school_code");
        if(strSchCode == null) strSchCode = "";

        if(strCutOffDate.length() == 0) strCutOffDate = WI.getTodaysDate(); 
        else {
          strCutOffDate = ConversionTable.convertTOSQLDateFormat(strCutOffDate);
          if(strCutOffDate == null) strCutOffDate = WI.getTodaysDate();
        }

        //create temporary table here
        CreateTable ct = new CreateTable();
        String strTempTable = ct.createUniqueTable(dbOP,
                        "(c_code nvarchar(32), d_code nvarchar(32),  pt_ft tinyint,status_ nvarchar(32),gender tinyint)");
        if(strTempTable == null){
            strErrMsg = "Unable to create temporary storage. Please contact admin";
            return null;
        }

        try{
            //now insert...
            
            strSQLQuery = " insert into "+strTempTable+" select c_code, d_code,pt_ft,current_status,gender"+
                          " from  info_faculty_basic "+
                          " join user_table on (user_table.user_index = info_faculty_basic.user_index) "+
						  " join hr_employment_type on (info_faculty_basic.emp_type_index = hr_employment_type.emp_type_index) "+
					      " left join college on (info_faculty_basic.c_index = college.c_index )  "+
						  " left join department on(info_faculty_basic.d_index = department.d_index ) "+
                          " where info_faculty_basic.is_del = 0 and user_table.is_del = 0 "+
                          " and user_table.is_valid = 1 "+
                          " and (expire_date is null or expire_date >= '"+WI.getTodaysDate()+"')";
	
			if(strSchCode.startsWith("AUF"))
				strSQLQuery += " and emp_type_name not like 'consult%'";

            if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) < 0)
                throw new SQLException();

		    //if AUF, here we need to add the consultant.
			if(strSchCode.startsWith("AUF")){
				strSQLQuery = " insert into "+strTempTable+" select c_code, d_code,3,null,gender"+
                          " from  info_faculty_basic "+
                          " join user_table on (info_faculty_basic.user_index = user_table.user_index) "+
						  " join hr_employment_type on (info_faculty_basic.emp_type_index = hr_employment_type.emp_type_index) "+
					      "    left join college on (info_faculty_basic.c_index = college.c_index )  "+
						  "    left join department on(info_faculty_basic.d_index = department.d_index ) "+
                          " where info_faculty_basic.is_del = 0 and user_table.is_del = 0 "+
                          " and user_table.is_valid = 1"+
                          " and (expire_date is null or expire_date >= '"+WI.getTodaysDate()+"') "+
						  " and emp_type_name like 'consult%'";

				if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) < 0)
                  throw new SQLException();

            //now add the service event where multiple position is registered.
				
				    strSQLQuery = " insert into "+strTempTable+" select c_code, d_code,4,null,gender"+
								 " from hr_info_service_rcd  "+
                                 " join info_faculty_basic on (hr_info_service_rcd.user_index = info_faculty_basic.user_index) "+
						         " join hr_employment_type on (hr_info_service_rcd.position = hr_employment_type.emp_type_index) "+
					             "    left join college on (hr_info_service_rcd.c_index = college.c_index )  "+
						         "    left join department on(hr_info_service_rcd.d_index = department.d_index ) "+
                                 " where is_additional = 1" +  " and validity_date_fr <= '"+strCutOffDate+"' "+
                                 " and (validity_date_to is null or "+
                                 " validity_date_to >='"+strCutOffDate+"') "+
                                 " and hr_info_service_rcd.is_valid = 1 and hr_info_service_rcd.is_del = 0";

                    if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) < 0)
                     throw new SQLException();
			}


            //now if c_index is null, d_index = !null, move d_code to c_code.. and make d_code null
            strSQLQuery = " update "+strTempTable+" set c_code = d_code where d_code is not null and c_code is null";
            if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) < 0)
                throw new SQLException();

            //now set d_code = null;
            strSQLQuery = " update "+strTempTable+" set d_code = null ";
            if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) < 0)
                throw new SQLException();

			 //convert pt_ft = 0 (not known) to pt_ft = 2 with an empty status.
            strSQLQuery = " update "+strTempTable+" set pt_ft = 2,status_='' where pt_ft = 0";
            if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) < 0)
                throw new SQLException();



            //this should be the last of conversion.
            //now one by one read tables.
            strSQLQuery = " select c_code, d_code, pt_ft, status, gender,status_, count(*)  from "+strTempTable+
                          " left join user_status on ("+strTempTable+".status_ = user_status.status_index) "+
                          " group by c_code, d_code, pt_ft, status_,status, gender"+
                          " order by d_code, c_code, pt_ft,status desc, status_, gender";
            ResultSet rs = dbOP.executeQuery(strSQLQuery);
            while(rs.next()){
                vRetResult.addElement(WI.getStrValue(rs.getString(1)));//c_code
                vRetResult.addElement(rs.getString(2));//d_code
                vRetResult.addElement(rs.getString(3));//pt_ft
                vRetResult.addElement(rs.getString(4));//status
                vRetResult.addElement(rs.getString(5));//gender
                vRetResult.addElement(rs.getString(7));//count(*)
            }
            rs.close();
            if(vRetResult == null || vRetResult.size() == 0){
                strErrMsg = " No record found. Please check service records.";
                ct.dropUniqueTable(dbOP, strTempTable);
                return null;
            }

            //with statuses,
            strSQLQuery = " select distinct pt_ft, status,status_ from "+strTempTable+
                          " join user_status on ("+strTempTable+".status_ = user_status.status_index) "+
                          " order by pt_ft,status desc, status_";

            Vector vPTFTStat = new Vector();
            rs = dbOP.executeQuery(strSQLQuery);
            while(rs.next()){
                vPTFTStat.addElement(rs.getString(1));//pt_ft
                vPTFTStat.addElement(rs.getString(2));//status
            }
            rs.close();
            if(vPTFTStat != null && vPTFTStat.size() == 0){
                vPTFTStat.addElement(null);vPTFTStat.addElement(null);
            }
            vRetResult.insertElementAt(vPTFTStat, 0);

        }catch(SQLException sqlE){
            ct.dropUniqueTable(dbOP, strTempTable);
            strErrMsg = "Error in Connection. Please try again.";
            String strErrorToLog = "Error in sql Query : "+strSQLQuery;
            ErrorLog.logError("Error in select query", strErrorToLog, "HRStatsReports", "getHeadCount(..)");
            sqlE.printStackTrace();

           System.out.println(strSQLQuery);
           return null;
        }

        //now drop the table.
        ct.dropUniqueTable(dbOP, strTempTable);

        return vRetResult;
    }

	//to show only faculty.

    public Vector getFacultyHeadCount(DBOperation dbOP){
        String strSQLQuery = null;

        Vector vRetResult = new Vector();
        WebInterface WI = new WebInterface(super.req);
        String strCutOffDate = WI.fillTextValue("cut_off_date");
        String strSchCode =(String)super.req.getSession(false).getAttribute("school_code");
        if(strSchCode == null) strSchCode = "";

        if(strCutOffDate.length() == 0) strCutOffDate = WI.getTodaysDate();
        else {
          strCutOffDate = ConversionTable.convertTOSQLDateFormat(strCutOffDate);
          if(strCutOffDate == null) strCutOffDate = WI.getTodaysDate();
        }

        //create temporary table here
        CreateTable ct = new CreateTable();
        String strTempTable = ct.createUniqueTable(dbOP,
                        "(c_code nvarchar(32), d_code nvarchar(32),  pt_ft tinyint,status_ int,gender tinyint)");
        if(strTempTable == null){
            strErrMsg = "Unable to create temporary storage. Please contact admin";
            return null;
        }

        try{
            //now insert...

			//first the main (non-additional) service records.
            strSQLQuery = " insert into "+strTempTable+" select c_code, d_code,hr_info_service_rcd.pt_ft,status,gender"+
                          " from hr_info_service_rcd  "+
                          " join info_faculty_basic on (hr_info_service_rcd.user_index = info_faculty_basic.user_index) "+
				          " join hr_employment_type on (hr_info_service_rcd.position = hr_employment_type.emp_type_index) "+
					      " join college on (hr_info_service_rcd.c_index = college.c_index )  "+
				          "    left join department on(hr_info_service_rcd.d_index = department.d_index ) "+
                          " where is_additional = 0   "+ " and validity_date_fr <= '"+strCutOffDate+"' "+
                          " and (validity_date_to is null or "+
                          " validity_date_to >='"+strCutOffDate+"') "+
                          " and hr_info_service_rcd.is_valid = 1 "+
                          " and hr_info_service_rcd.is_del = 0 and is_teaching_staff = 1";
            if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) < 0)
                throw new SQLException();

            if(strSchCode.startsWith("AUF")){
				//if AUF, convert pt_ft = 0 to pt_ft = 2 and add the additional positions.
				strSQLQuery = " update "+strTempTable+" set pt_ft = 2,status_ =-1  where pt_ft = 0";
				if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) < 0)
                     throw new SQLException();


				strSQLQuery = " insert into "+strTempTable+" select c_code, d_code,2,0,gender"+
                          " from hr_info_service_rcd  "+
                          " join info_faculty_basic "+
						  "   on (hr_info_service_rcd.user_index = info_faculty_basic.user_index) "+
                          " join hr_employment_type "+
						  "   on (hr_info_service_rcd.position = hr_employment_type.emp_type_index) "+
                          " join college on (hr_info_service_rcd.c_index = college.c_index )  "+
				          " left join department on(hr_info_service_rcd.d_index = department.d_index ) "+
                          " where is_additional = 1" +  " and validity_date_fr <= '"+strCutOffDate+"' "+
                          " and (validity_date_to is null or "+
                          " validity_date_to >='"+strCutOffDate+"') "+
                          " and hr_info_service_rcd.is_valid = 1 and hr_info_service_rcd.is_del = 0"+
						  " and is_teaching_staff = 1";
                if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) < 0)
                  throw new SQLException();
			}

            //now set d_code = null;
            strSQLQuery = " update "+strTempTable+" set d_code = null ";
            if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) < 0)
                throw new SQLException();

			//this should be the last of conversion.
            //now one by one read tables.
            strSQLQuery = " select c_code, d_code, pt_ft, status, gender,status_, count(*)  from "+strTempTable+
                          " left join user_status on ("+strTempTable+".status_ = user_status.status_index) "+
                          " group by c_code, d_code, pt_ft, status_,status, gender"+
                          " order by d_code, c_code, pt_ft,status desc, status_, gender";

            ResultSet rs = dbOP.executeQuery(strSQLQuery);
            while(rs.next()){
                vRetResult.addElement(WI.getStrValue(rs.getString(1)));//c_code
                vRetResult.addElement(rs.getString(2));//d_code
                vRetResult.addElement(rs.getString(3));//pt_ft

				if(rs.getString(4) != null)
                vRetResult.addElement(rs.getString(4));//status
				else
                vRetResult.addElement(rs.getString(6));//status_

                vRetResult.addElement(rs.getString(5));//gender
                vRetResult.addElement(rs.getString(7));//count(*)
            }
            rs.close();
            if(vRetResult == null || vRetResult.size() == 0){
                strErrMsg = " No record found. Please check service records.";
                ct.dropUniqueTable(dbOP, strTempTable);
                return null;
            }

            //with statuses, full time only.
            strSQLQuery = " select distinct pt_ft, status,status_ from "+strTempTable+
                          " join user_status on ("+strTempTable+".status_ = user_status.status_index) "+
						  " where pt_ft = 1 "+
                          " order by pt_ft,status desc, status_";

            Vector vPTFTStat = new Vector();
            rs = dbOP.executeQuery(strSQLQuery);
            while(rs.next()){
                vPTFTStat.addElement(rs.getString(1));//pt_ft
                vPTFTStat.addElement(rs.getString(2));//status
				vPTFTStat.addElement(rs.getString(3));//status_
            }
            rs.close();
            if(vPTFTStat != null && vPTFTStat.size() == 0){
                vPTFTStat.addElement(null);vPTFTStat.addElement(null);
				vPTFTStat.addElement(null);
            }
            vRetResult.insertElementAt(vPTFTStat, 0);

        }catch(SQLException sqlE){
            ct.dropUniqueTable(dbOP, strTempTable);
            strErrMsg = "Error in Connection. Please try again.";
            String strErrorToLog = "Error in sql Query : "+strSQLQuery;
            ErrorLog.logError("Error in select query", strErrorToLog, "HRStatsReports", "getHeadCount(..)");
            sqlE.printStackTrace();

           System.out.println(strSQLQuery);
           return null;
        }

        //now drop the table.
        ct.dropUniqueTable(dbOP, strTempTable);

        return vRetResult;
    }

}//end of class
