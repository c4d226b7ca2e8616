package hr;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.CommonUtil;
import utility.ConstructSearch;
import utility.ConversionTable;
import utility.CreateTable;
import utility.DBOperation;
import utility.ErrorLog;
import utility.WebInterface;

public class HRStatsReports extends ConstructSearch {
    
	private String strErrMsg;
    
    public int defSearchSize = 15;

	public Vector hrDemoTrainings(DBOperation dbOP) {
        Vector vRetResult = new Vector();
        
        WebInterface WI = new WebInterface(super.req);
        String strSQLQuery = "";

        String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"),"0");
       
        boolean bolFirstTime = false;
        
        String strCon = null;

        //show all records when printing or when show all is requested.
        if(WI.fillTextValue("print_page").equals("1") || WI.fillTextValue("show_all").equals("1"))
            defSearchSize = 0;

        if(strJumpTo.compareTo("0") == 0) {
            bolFirstTime = true;
            strJumpTo = "1";
        }
        
        //Put all field names which i need here..
        String[] astrFieldName = {"user_table.id_number", "hr_employment_type.emp_type_index", //0-1
                                     "college.c_index", "department.d_index", "user_status.status_index",//2-4
                                      "TRAINING_NAME", "duration","DURATION_UNIT", "VENUE", "APPROVED_BUDGET", //5-9
                                 "TRAIN_SCOPE_INDEX", "IS_INTERNAL","PLACE", "university_fund","seminar_type"}; //10-14 

        String[] astrFieldValue = {WI.fillTextValue("emp_id"),WI.fillTextValue("emp_type_index"),
                					WI.fillTextValue("c_index"),WI.fillTextValue("d_index"), 
                                     WI.fillTextValue("status_index"), WI.fillTextValue("seminar"),
                                     WI.fillTextValue("duration"), WI.fillTextValue("duration_index"),
                                     WI.fillTextValue("venue"), WI.fillTextValue("approved_budget"),
                                     WI.fillTextValue("seminar_scope"), WI.fillTextValue("is_internal"),
                                     WI.fillTextValue("place"), WI.fillTextValue("university_funded"),
                                     WI.fillTextValue("seminar_type")};

        String[] astrCon = {"=","=","=", "=", "=", 
                             WI.fillTextValue("seminar_con"),"=","=",WI.fillTextValue("venue_con"),WI.fillTextValue("approved_budget_con"),"=","=",WI.fillTextValue("place_con"),"=","="};

        boolean[] abolIsString = {true, false, false, false, false//0,1,2,3,4
                                    ,true,false,false,true,false,false,false,true,false,false//5,6,7,8,9,10,11,12,13,14 
                                    };
        
       
        String[] astrSortByFieldName = {WI.fillTextValue("sort_by1"),WI.fillTextValue("sort_by2"),
            WI.fillTextValue("sort_by3"),WI.fillTextValue("sort_by4"), "user_table.lname","user_table.fname"};
        String[] astrAscDesc = {WI.fillTextValue("sort_by1_con"),WI.fillTextValue("sort_by2_con"),
            WI.fillTextValue("sort_by3_con"),WI.fillTextValue("sort_by4_con"), "asc","asc"};
                
		int[] aiDateIndex = {10,11};

        String strExtraCon = "";
        String strSRCon = "";
        
        if(WI.fillTextValue("emp_catg").equals("0"))
        	strExtraCon = " and info_faculty_basic.teaching_staff = 0 ";
        else if(WI.fillTextValue("emp_catg").equals("1") || WI.fillTextValue("emp_catg").equals("2"))
        	strExtraCon = " and info_faculty_basic.teaching_staff = 1 ";
        
        if(WI.fillTextValue("edtr_search").equals("1") && WI.fillTextValue("seminar_type").length() == 0)
        	strExtraCon += " and (seminar_type = 1 or seminar_type = 2) ";
        
        String strDateFrom = WI.fillTextValue("date_from");
		String strDateTo = WI.fillTextValue("date_to");

        if(strDateFrom.length() != 0){
            strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom);
            if(strDateFrom == null) {
                strErrMsg = " Invalid date from value";
                return null;
            }
            else 
                strDateFrom = "'"+strDateFrom+"'";
            if(strDateTo.length() > 0) {
                strDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo);
                if(strDateTo == null) {
                    strErrMsg = " Invalid date to value";
                    return null;
                }
                strDateTo = "'"+strDateTo+"'";
                strExtraCon += " and ((DATE_RANGE_FR >= "+strDateFrom+ 
                								" and DATE_RANGE_TO  <= "+strDateFrom+") or "+
                								" (DATE_RANGE_FR >= "+strDateTo+
                								" and DATE_RANGE_TO  <= "+strDateTo+") or "+
                           				" (DATE_RANGE_FR >= "+strDateFrom+ 
                				            " and DATE_RANGE_FR <= " +strDateTo+")"+")";
                				            
            }else{ // only date from specified..
	            strExtraCon += " and ((DATE_RANGE_FR >= "+strDateFrom+ 
	            								" and  DATE_RANGE_TO <= "+strDateFrom+ ") or "+
	                					" (DATE_RANGE_FR = "+strDateFrom+"))";
            }
        }else{
		    if(strDateTo.length() > 0){
	            strErrMsg = " Please set a valid date range";
	            return null;
        	}
		}

        strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon,abolIsString);
         

        CreateTable ct = new CreateTable();

        String strTempTable = ct.createUniqueTable(dbOP, "(training_name nvarchar(256), "+ 
                                					" c_code nvarchar(32), d_code nvarchar(32), "+ 
                                                    " count_ int)");
        if(strTempTable == null) {
            strErrMsg = "Unable to create temporary storage. Please contact system admin ";
            return null;
        }

        String strTempTable2 = ct.createUniqueTable(dbOP, "(c_code nvarchar(32), d_code nvarchar(32),  id_number nvarchar(32), "+ 
        										 " fname nvarchar(32),  mname nvarchar(32), lname nvarchar(32),  " +
        										 " is_internal tinyint ," +
                                                 "count_ int )");
        if(strTempTable2 == null) {
            // drop the first temp table.
            ct.dropUniqueTable(dbOP, strTempTable);
            strErrMsg = "Unable to create temporary storage. Please contact system admin ";
            return null;
        }

        if(WI.fillTextValue("dept_filter").length() > 0){
            strCon += " and department.d_name like '"+WI.fillTextValue("dept_filter").replace("'", "''")+
                        "%' ";
        }

        //remove employees who are not valid any more. 
        strCon += " and (user_table.expire_date is null or user_table.expire_date >='"+
                                WI.getTodaysDate()+"') ";

        try{
			strSQLQuery = " select count(*) " +
                " from user_table join info_faculty_basic "+ 
                "    on (user_table.user_index = info_faculty_basic.user_index) "+
                " join hr_employment_type "+
                " on (info_faculty_basic.emp_type_index = hr_employment_type.emp_type_index) "+
             " join user_status on (user_table.current_status = user_status.status_index) "+
             " left join college on (info_faculty_basic.c_index = college.c_index)  "+
             " left join department on (info_faculty_basic.d_index = department.d_index)  "+
                            
             " join HR_INFO_TRAINING "+
             "    on (hr_info_training.user_index = user_table.user_index) "+
             " join HR_PRELOAD_TRAINING_NAME "+
             "    on (hr_info_training.training_name_index = hr_preload_training_name.training_name_index) "+
             " left join hr_preload_training_scope "+
                "    on (hr_preload_training_scope.TRAIN_SCOPE_INDEX = hr_info_training.TRAIN_SCOPE_INDEX)"+ 
             " where info_faculty_basic.is_del = 0 "+strExtraCon+strCon+strSRCon;
			ResultSet rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next())
				iSearchResult = rs.getInt(1);
			rs.close();
			if(iSearchResult == 0) {
				strErrMsg = " No result found";
				ct.dropUniqueTable(dbOP, strTempTable);//drop the table here.
				ct.dropUniqueTable(dbOP, strTempTable2);//drop the table here.
				return null;
			}
		
		//get the training list for the current page.
		strSQLQuery = " select id_number,c_code, d_code, train_scope,TRAINING_NAME, VENUE, DURATION,DURATION_UNIT, APPROVED_BUDGET, "+
                        "  DATE_RANGE_FR, DATE_RANGE_TO,IS_INTERNAL," +
                        "fname, mname, lname, place,university_fund " +
                        " from user_table join info_faculty_basic "+ 
                        "    on (user_table.user_index = info_faculty_basic.user_index) "+
                        " join hr_employment_type "+
                        " on (info_faculty_basic.emp_type_index = hr_employment_type.emp_type_index) "+
                        " join user_status on (user_table.current_status = user_status.status_index) "+
                        " left join college on (info_faculty_basic.c_index = college.c_index)  "+
                        " left join department on (info_faculty_basic.d_index = department.d_index)  "+
                        " join HR_INFO_TRAINING "+
                        "    on (hr_info_training.user_index = user_table.user_index) "+
                        " join HR_PRELOAD_TRAINING_NAME "+
                        "    on (hr_info_training.training_name_index = hr_preload_training_name.training_name_index) "+
                        " left join hr_preload_training_scope "+ 
                        "    on (hr_preload_training_scope.TRAIN_SCOPE_INDEX = hr_info_training.TRAIN_SCOPE_INDEX) "+
                        " where hr_info_training.is_del = 0  and"+
                         " info_faculty_basic.is_del = 0 "+strExtraCon+strCon+strSRCon+
                         super.constructSortByCondition(astrSortByFieldName, astrAscDesc);
        
			vRetResult = this.executeQuery(strSQLQuery,17,dbOP,strJumpTo,defSearchSize,aiDateIndex);
                                    
			if(vRetResult == null || vRetResult.size() == 0) { 				
				strErrMsg = " No record of employee training. ";
                ct.dropUniqueTable(dbOP, strTempTable);//drop the table here.
                ct.dropUniqueTable(dbOP, strTempTable2);//drop the table here.
				return null;
			}
		
		//summary per college.
        
        Vector vSummaryPerCollege = new Vector();
        if(WI.fillTextValue("per_college_summary").equals("1")){
            strSQLQuery = "insert into "+strTempTable+" select  TRAINING_NAME,c_code, d_code, count(*) "+
                " from user_table join info_faculty_basic "+ 
                "   on (user_table.user_index = info_faculty_basic.user_index) "+
                " join hr_employment_type "+
                "  on (info_faculty_basic.emp_type_index = hr_employment_type.emp_type_index) "+
                " join user_status on (user_table.current_status = user_status.status_index) "+
                " left join college on (info_faculty_basic.c_index = college.c_index)  "+
                " left join department on (info_faculty_basic.d_index = department.d_index)  "+
                " join HR_INFO_TRAINING "+
                "    on (hr_info_training.user_index = user_table.user_index) "+
                " join HR_PRELOAD_TRAINING_NAME "+
                "    on (hr_info_training.training_name_index = hr_preload_training_name.training_name_index) "+
                " left join hr_preload_training_scope "+ 
                "    on (hr_preload_training_scope.TRAIN_SCOPE_INDEX = hr_info_training.TRAIN_SCOPE_INDEX)"+
                " where hr_info_training.is_del = 0 and  info_faculty_basic.is_del = 0 "+strExtraCon+strCon+strSRCon+
                " group by c_code, d_code, training_name";
                
                if(dbOP.executeUpdateWithTrans(strSQLQuery,null, null, false) < 0)
                    throw new SQLException();
                
                strSQLQuery = "update "+strTempTable+" set c_code = d_code where c_code is  null";
                if(dbOP.executeUpdateWithTrans(strSQLQuery,null, null, false) < 0)
                    throw new SQLException();
                
                strSQLQuery = "select  TRAINING_NAME,c_code, sum(count_)    from  "+
                                    strTempTable+" group by training_name, c_code"+ 
                                    " order by training_name,c_code";
                                    
                rs = dbOP.executeQuery(strSQLQuery);
                String strCurrentName = null;
                while(rs.next()){
                    if(strCurrentName == null){
                        strCurrentName = rs.getString(1);
                        vSummaryPerCollege.addElement(rs.getString(1));
                        vSummaryPerCollege.addElement(rs.getString(2));
                        vSummaryPerCollege.addElement(rs.getString(3));
                        
                    }else if(strCurrentName.equals(rs.getString(1))) {
                    	vSummaryPerCollege.addElement(null);
                    	vSummaryPerCollege.addElement(rs.getString(2));
                        vSummaryPerCollege.addElement(rs.getString(3));
                    }else {
                        strCurrentName = rs.getString(1);
                        vSummaryPerCollege.addElement(rs.getString(1));
                        vSummaryPerCollege.addElement(rs.getString(2));
                        vSummaryPerCollege.addElement(rs.getString(3));
                    }
                }
                rs.close();
                vRetResult.insertElementAt(vSummaryPerCollege,0);
            }else
                vRetResult.insertElementAt(null,0);
            
            Vector vPerEmployee = new Vector();
        if(WI.fillTextValue("per_employee").equals("1")){
            strSQLQuery = "insert into  "+strTempTable2+" select c_code, d_code, id_number, fname, mname, lname,is_internal,count(*) "+
                " from user_table join info_faculty_basic "+ 
                "   on (user_table.user_index = info_faculty_basic.user_index) "+
                " join hr_employment_type "+
                "  on (info_faculty_basic.emp_type_index = hr_employment_type.emp_type_index) "+
                " join user_status on (user_table.current_status = user_status.status_index) "+
                " left join college on (info_faculty_basic.c_index = college.c_index)  "+
                " left join department on (info_faculty_basic.d_index = department.d_index)  "+
                " join HR_INFO_TRAINING "+
                "    on (hr_info_training.user_index = user_table.user_index) "+
                " join HR_PRELOAD_TRAINING_NAME "+
                "    on (hr_info_training.training_name_index = hr_preload_training_name.training_name_index) "+
                " left join hr_preload_training_scope "+ 
                "    on (hr_preload_training_scope.TRAIN_SCOPE_INDEX = hr_info_training.TRAIN_SCOPE_INDEX)"+
                " where hr_info_training.is_del = 0 and  info_faculty_basic.is_del = 0 "+strExtraCon+strCon+strSRCon+
                " group by c_code, d_code, id_number, fname, mname, lname,is_internal";
                
                if(dbOP.executeUpdateWithTrans(strSQLQuery,null, null, false) < 0)
                    throw new SQLException();
                
                strSQLQuery = "update "+strTempTable2+" set c_code = d_code where c_code is  null";
                if(dbOP.executeUpdateWithTrans(strSQLQuery,null, null, false) < 0)
                    throw new SQLException();
                
                strSQLQuery = "select  c_code, id_number, fname, mname, lname,is_internal, count_  from  "+
                                    strTempTable2+" order by c_code,lname,fname,mname,is_internal ";
                                    
                rs = dbOP.executeQuery(strSQLQuery);
                String strCurrentName = null;
                while(rs.next()){
                    if(strCurrentName == null){
                        strCurrentName = rs.getString(1);
                        vPerEmployee.addElement(rs.getString(1));
                        vPerEmployee.addElement(rs.getString(2));
                        vPerEmployee.addElement(WebInterface.formatName(rs.getString(3),rs.getString(4),rs.getString(5),4));
                        vPerEmployee.addElement(rs.getString(6));
                        vPerEmployee.addElement(rs.getString(7));
                        
                    }else if(strCurrentName.equals(rs.getString(1))) {
                        vPerEmployee.addElement(null);
                        vPerEmployee.addElement(rs.getString(2));
                        vPerEmployee.addElement(WebInterface.formatName(rs.getString(3),rs.getString(4),rs.getString(5),4));
                        vPerEmployee.addElement(rs.getString(6));
                        vPerEmployee.addElement(rs.getString(7));
                    }else {
                        strCurrentName = rs.getString(1);
                        vPerEmployee.addElement(rs.getString(1));
                        vPerEmployee.addElement(rs.getString(2));
                        vPerEmployee.addElement(WebInterface.formatName(rs.getString(3),rs.getString(4),rs.getString(5),4));
                        vPerEmployee.addElement(rs.getString(6));
                        vPerEmployee.addElement(rs.getString(7));
                    }
                }
                rs.close();
                vRetResult.insertElementAt(vPerEmployee,0);
            }else
                vRetResult.insertElementAt(null,0);
		ct.dropUniqueTable(dbOP, strTempTable);//drop the table here.
        ct.dropUniqueTable(dbOP, strTempTable2);//drop the table here.
       
		return vRetResult;
        }catch (SQLException sqlE) {
            ct.dropUniqueTable(dbOP, strTempTable);//drop the table here.
            ct.dropUniqueTable(dbOP, strTempTable2);//drop the table here.
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
    		ErrorLog.logError("Error in select query", strErrorToLog, "HRStatsReports", "hrTrainings(..)"); 
    		sqlE.printStackTrace();
    		System.out.println(strSQLQuery);
			return null;
		}

	}

    public Vector getTurnoverRate(DBOperation dbOP, HttpServletRequest req) { 
        if(req.getSession(false) == null || req.getSession(false).getAttribute("userIndex") == null) { 
            strErrMsg = "You are logged out. Please login again.";
            return null;
        }
        WebInterface WI = new WebInterface(req);
        String strSQLQuery = null; 
        Vector vRetResult = new Vector();
        
        String strDateFrom = WI.fillTextValue("date_from");
        if(strDateFrom.length() == 0) { 
            strErrMsg = "Please provide date range.";
            return null; 
        }
        strDateFrom = ConversionTable.convertTOSQLDateFormat(strDateFrom, false);
        if(strDateFrom == null) { 
            strErrMsg = "Please enter date from in mm/dd/yyyy format." ;
            return null;
        }
        strDateFrom = WI.getInsertValueForDB(strDateFrom, true, null);
        
        String strDateTo = WI.fillTextValue("date_to"); 
        if(strDateTo.length() == 0) { 
            strErrMsg = "Please provide date range.";
            return null; 
        } 
        strDateTo = ConversionTable.convertTOSQLDateFormat(strDateTo, false);
        if(strDateTo == null) { 
            strErrMsg = "Please enter date to in mm/dd/yyyy format.";
            return null;
        }
        strDateTo = WI.getInsertValueForDB(strDateTo, true, null);
        
        
        String strCutoffDate = WI.fillTextValue("cutoff_date");
        if(strCutoffDate.length() == 0){
            strErrMsg = "Please provide cutoff date.";
            return null;
        }
        strCutoffDate = ConversionTable.convertTOSQLDateFormat(strCutoffDate,false);
        if(strCutoffDate == null){
            strErrMsg = "Please enter cutoff date in mm/dd/yyyy format.";
            return null;
        }
        strCutoffDate = WI.getInsertValueForDB(strCutoffDate,true,null);
        
        
        strSQLQuery = "select count(*) from hr_info_resignation "+ 
                                " where is_valid = 1 and is_del = 0 "+ 
                                " and resignation_date between "+strDateFrom+ " and "+strDateTo;
        int iResigned = Integer.parseInt(dbOP.getResultOfAQuery(strSQLQuery,0));
        
        strSQLQuery = "select count(*) from user_table "+ 
                            " join info_faculty_basic on (info_faculty_basic.user_index = user_table.user_index) "+
                            " where user_table.is_valid = 1 and user_table.is_del = 0 "+
                            " and info_faculty_basic.is_valid = 1 and info_faculty_basic.is_del = 0 "+ 
                            " and doe <= "+strCutoffDate+ " and (expire_date is null or expire_date >= "+strCutoffDate+") ";
        int iValidEmp = Integer.parseInt(dbOP.getResultOfAQuery(strSQLQuery,0));
        
        vRetResult.addElement(Integer.toString(iResigned));
        vRetResult.addElement(Integer.toString(iValidEmp));
        if(iValidEmp == 0)
            vRetResult.addElement("0");
        else
            vRetResult.addElement(CommonUtil.formatFloat(Double.toString(((double)iResigned/iValidEmp)*100d),true));
       
        return vRetResult;
    }
    
}
