package hr;
import java.sql.SQLException;
import java.util.Vector;
import utility.ConstructSearch;
import utility.CreateTable;
import utility.DBOperation;
import utility.ErrorLog;
import utility.WebInterface;

public class HRStatsReports extends ConstructSearch {
	private String strErrMsg;
	public int defSearchSize = 15;
	
	/**
	Demographics: employees with dependents, with an optional detailed listing of the dependents.
	***/
	public Vector hrDemoDependents(DBOperation dbOP){
	Vector vRetResult = new Vector();
	WebInterface WI = new WebInterface(super.req);


	String strSQLQuery = "";
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"),"0");
		boolean bolFirstTime = false;
		String strCon = null;
		if(WI.fillTextValue("print_page").equals("1") || WI.fillTextValue("show_all").equals("1"))
			defSearchSize = 0;
		if(strJumpTo.compareTo("0") == 0) {
			bolFirstTime = true;
			strJumpTo = "1";
		}
		String[] astrFieldName =
			{"id_number","hr_employment_type.emp_type_index","college.c_index","department.d_index","user_status.status_index"};
		String[] astrFieldValue =
			{WI.fillTextValue("emp_id"),WI.fillTextValue("emp_type_index"), WI.fillTextValue("c_index"),
			WI.fillTextValue("d_index"), WI.fillTextValue("status_index")};
		String[] astrCon ={"=", "=", "=", "=", "="};
		String[] astrSortByFieldName = {WI.fillTextValue("sort_by1"), WI.fillTextValue("sort_by2"),
									WI.fillTextValue("sort_by3"), "c_code","d_code","POSITION_ORDER","user_table.lname"};
		String[] astrAscDesc = {WI.fillTextValue("sort_by1_con"), WI.fillTextValue("sort_by2_con"),
									WI.fillTextValue("sort_by3_con"), "asc", "asc", "asc", "asc"};
		boolean[] abolIsString = {true, false, false, false,false};

		CreateTable ct = new CreateTable();
		String strTempTable = ct.createUniqueTable(dbOP, "(user_index int,count_ int)");
		if(strTempTable == null){
			strErrMsg = " Unable to create temporary storage. Please try again.";
			return null;
		}

 		strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon, abolIsString);
 
 		
 		if( WI.fillTextValue("dept_filter").length()>0) 
 			strCon = strCon +" and department.d_name like '"+WI.fillTextValue("dept_filter").replace("'", "''")+"%' ";
 		
		try{

			strSQLQuery = "insert into "+strTempTable+"(user_index, count_)"+
							" select user_table.user_index, count(*) "+
							" from user_table join info_faculty_basic "+
							" on (user_table.user_index = info_faculty_basic.user_index) "+
							" join hr_employment_type on (info_faculty_basic.emp_type_index = hr_employment_type.emp_type_index) "+
							" join user_status on (user_table.current_status = user_status.status_index) "+
							" left join college on ( info_faculty_basic.c_index = college.c_index)  "+
							" left join department on ( info_faculty_basic.d_index = department.d_index)  "+
							" join HR_INFO_SP_CHILD on (user_table.user_index = HR_INFO_SP_CHILD.user_index) "+
							" where hr_info_sp_child.relation_index<>0 and info_faculty_basic.is_del = 0 "+
							strCon +" and user_table.is_valid = 1 and user_table.is_del = 0 "+
							"  and hr_info_sp_child.is_del = 0 "+strSQLQuery+" group by user_table.user_index";


			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();


 

			boolean bolShowDetails = false;
			String strExtraCon = "";
			int iNumOutput = 9;
			
			for (int i =1; i<=3; i++ ){
			if(WI.fillTextValue("checkbox"+i).equals("1")) {
 				strExtraCon = " ,HR_INFO_SP_CHILD.FNAME,HR_INFO_SP_CHILD.MNAME,HR_INFO_SP_CHILD.LNAME, "+
				         " hr_info_sp_child.dob, emp_dep.fname,emp_dep.mname,emp_dep.lname  ";
				iNumOutput = 13;
				bolShowDetails = true;
				break;
			}
			}
			
			int []aiDateIndex = {13};
			if(bolShowDetails)
				strSQLQuery = " join HR_INFO_SP_CHILD  on (user_table.user_index = HR_INFO_SP_CHILD.user_index)  left join user_table as emp_dep on (user_table.user_index = hr_info_sp_child.SP_SAME_COMP)  where hr_info_sp_child.relation_index = 1 and hr_info_sp_child.is_del = 0 ";
			else	
				strSQLQuery = "";
			strSQLQuery = strSQLQuery + " and (user_table.expire_date is null or user_table.expire_date >='"+
				WI.getTodaysDate() +"') ";


			strSQLQuery = " select  user_table.user_index, user_table.id_number, user_table.fname,  user_table.mname, user_table.lname, c_code, d_code, user_status.status, count_"+
							strExtraCon+" from user_table join info_faculty_basic "+
							" on (user_table.user_index = info_faculty_basic.user_index) "+
							" join hr_employment_type "+
							" on (info_faculty_basic.emp_type_index = hr_employment_type.emp_type_index) "+
							" join user_status on (user_table.current_status = user_status.status_index) "+
							" left join college on ( info_faculty_basic.c_index = college.c_index)  "+
							" left join department on ( info_faculty_basic.d_index = department.d_index)  "+
							" join "+strTempTable+" on (user_table.user_index = "+strTempTable+".user_index) "+strSQLQuery+
							super.constructSortByCondition(astrSortByFieldName, astrAscDesc);

			if(bolShowDetails) 
				vRetResult = super.executeQuery(strSQLQuery, iNumOutput,dbOP,strJumpTo,defSearchSize, aiDateIndex);
			else	
				vRetResult = super.executeQuery(strSQLQuery, iNumOutput,dbOP,strJumpTo,defSearchSize);

			if(vRetResult == null || vRetResult.size() == 0){
				strErrMsg = " No record of personal profiles of employees. ";
				ct.dropUniqueTable(dbOP, strTempTable);
				return null;
			}
//number of columns per row, placed first so the page can lay out the result
			vRetResult.insertElementAt(Integer.toString(iNumOutput), 0);
		}
		catch (SQLException sqlE){
			ct.dropUniqueTable(dbOP, strTempTable);
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : " +strSQLQuery;
			ErrorLog.logError("Error in select query",strErrorToLog, "HRStatsReports", "hrDemoDependents(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}

		ct.dropUniqueTable(dbOP, strTempTable);
		return vRetResult;
	}	 
	 
	 

}
