/*
 * Builds a paged employee directory from search filters and sort choices in the request, and hands
 * the retirement contribution summary off to HRRetirementMgmt. The directory query uses the
 * inherited ConstructSearch helpers for condition, sort and paging, returning 26 elements per
 * employee with the last four empty. A second pass runs four prepared statements per employee,
 * keyed by the user index at the start of each block, to fill those slots with education, job
 * ranks, training and licenses. Failures set strErrMsg and return null.
 */
package hr;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.CommonUtil;
import utility.ConstructSearch;
import utility.ConversionTable;
import utility.DBOperation;
import utility.WebInterface;

public class HRStatsReportsExtn extends ConstructSearch {
	private String    strErrMsg  = null;
	private int       iElemCount = 0;
	/**
	 * Page size passed to the paged query; a print request sets it to 0, and as a field it stays 0
	 * for later calls on the same instance.
	 */
	public  int       defSearchSize = 15;

	public int   getElemCount() {	return iElemCount;	}
	public String getErrMsg()   {	return strErrMsg ;  }

	public Vector getEmployeeDirectory(DBOperation dbOP, HttpServletRequest req){
		Vector vRetResult  = new Vector();
		ResultSet rs       = null;
		WebInterface WI    = new WebInterface(req);
		String strSQLQuery = null;
		// Page to show, 1 when jumpto is absent.
		String strJumpTo   = WI.getStrValue(WI.fillTextValue("jumpto"),"1");
		String strCon      = null;
		if(WI.fillTextValue("print_page").length() > 0) defSearchSize = 0;
		 // The four arrays are parallel: position i of each gives one filter's column, request
		 // value, operator and whether the value is text, so adding a filter means extending all
		 // four. Only the first three take their operator from the request; the rest compare with
		 // equality.
		 String[] astrFieldName  = {"USER_TABLE.id_number","USER_TABLE.lname","USER_TABLE.fname","user_table.current_status","INFO_FACULTY_BASIC.EMP_TYPE_INDEX","INFO_FACULTY_BASIC.gender","INFO_FACULTY_BASIC.C_INDEX","INFO_FACULTY_BASIC.D_INDEX"};
		 String[] astrFieldValue = {
			WI.fillTextValue("id_number"),
			WI.fillTextValue("lname"),WI.fillTextValue("fname"),
			WI.fillTextValue("current_status"),WI.fillTextValue("emp_type_index"),WI.fillTextValue("gender"),WI.fillTextValue("c_index"),WI.fillTextValue("d_index")
		};
		String[] astrCon        = {WI.fillTextValue("id_number_con"), WI.fillTextValue("lname_con"), WI.fillTextValue("fname_con"),"=","=","=","=","="};
		boolean[] abolIsString  = {true,true,true,false,false,false,false,false};
		
		 strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon, abolIsString);
		 // A null condition becomes empty so concatenation does not insert the word null into the
		 // SQL.
		 if(strCon == null) strCon = "";
		 String[] astrSortByFieldName = {WI.fillTextValue("sort_by1"),WI.fillTextValue("sort_by2"),WI.fillTextValue("sort_by3")};
		 String[] astrAscDesc         = {WI.fillTextValue("sort_by1_con"),WI.fillTextValue("sort_by2_con"),WI.fillTextValue("sort_by3_con")};
		 String strSortCon = super.constructSortByCondition(astrSortByFieldName, astrAscDesc);
		 // With no sort column chosen, rows sort by last then first name.
		 if(strSortCon == null || strSortCon.length() == 0) 
		 	strSortCon = " order by USER_TABLE.lname, USER_TABLE.fname"; 

		String strExclude = "";
		String strTemp    = null;
		// For exclude_mem_type "2, x, 5" the non-numeric entry is skipped and the clause becomes
		// and USER_TABLE.MEM_TYPE_INDEX not in (2, 5); with no numeric entries no clause is added.
		if(WI.fillTextValue("exclude_mem_type").length() > 0){
			Vector vTemp = CommonUtil.convertCSVToVector(WI.fillTextValue("exclude_mem_type"));
			if(vTemp != null && vTemp.size() > 0){
				for(int i = 0; i < vTemp.size(); ++i){
					strTemp = (String)vTemp.elementAt(i);
					//values go directly into the query, so only numeric member type indexes are taken
					if(strTemp == null || !strTemp.trim().matches("[0-9]+"))
						continue;
					if(strExclude.length() == 0)
						strExclude = strTemp.trim();
					else
						strExclude = strExclude + ", "+strTemp.trim();
				}
				if(strExclude.length() > 0)
					strExclude = " and USER_TABLE.MEM_TYPE_INDEX not in ("+strExclude+")";
			}
		}
		try {
			// Outer joins keep employees lacking a college, department, personal record or spouse,
			// the spouse being the HR_INFO_SP_CHILD row with RELATION_INDEX 0; the inner join to
			// user_status drops anyone whose current_status has no match. The four trailing nulls
			// reserve slots filled later.
			strSQLQuery = 
				" select USER_TABLE.user_index, USER_TABLE.id_number, USER_TABLE.fname, USER_TABLE.mname, USER_TABLE.lname, "+
				" C_CODE, C_NAME, D_CODE, D_NAME, CON_ADDRESS, TEL_NO, "+
				" DOB, civil_status, s_fname, s_mname, s_lname, "+
				" SSS_NUMBER, TIN, PAG_IBIG, DOE, user_status.STATUS, "+
				" INFO_FACULTY_BASIC.PT_FT, "+
				" null ,"+ //22 - placeholder for education history
				" null," + //23- placeholder for job rank
				" null," + //24- place holder for training 
				" null " + //25- place holder for licensure
				" from INFO_FACULTY_BASIC " + 
				"  join USER_TABLE on (USER_TABLE.USER_INDEX = INFO_FACULTY_BASIC.USER_INDEX) "+
				" left join COLLEGE on (college.C_INDEX = INFO_FACULTY_BASIC.C_INDEX) "+
				" left join DEPARTMENT on (DEPARTMENT.d_INDEX = INFO_FACULTY_BASIC.d_INDEX) "+
				" left join HR_INFO_PERSONAL on (HR_INFO_PERSONAL.USER_INDEX = INFO_FACULTY_BASIC.USER_INDEX)"+
				" join user_status on (user_status.status_index = USER_TABLE.current_status) "+
				" left join ( "+
				" 	select user_index as ui, fname as s_fname, mname as s_mname, lname as s_lname "+
				" 	from HR_INFO_SP_CHILD where IS_VALID =1 "+
				" 	and RELATION_INDEX = 0 "+
				" )as SPOUSE on (SPOUSE.ui = INFO_FACULTY_BASIC.USER_INDEX) "+
				" where INFO_FACULTY_BASIC.IS_VALID = 1 and user_table.IS_VALID = 1 "+strExclude+
				" and USER_TABLE.EXPIRE_DATE is null "+strCon+strSortCon;
			// 12 and 20 line up with DOB and DOE when columns are counted from 1, as JDBC numbers
			// them.
			int[] aiDateIndex = {12, 20};
			// Each employee occupies 26 consecutive elements; offset 0 is user_index, which binds
			// every follow-up query.
			iElemCount = 26;
			vRetResult = super.executeQuery(strSQLQuery, iElemCount, dbOP, strJumpTo, defSearchSize, aiDateIndex);
			if(vRetResult == null || vRetResult.size() == 0){
				strErrMsg = " No record of employees found. ";
				return null;
			}
			strSQLQuery = 
			" select TRAINING_NAME , DATE_RANGE_FR, DATE_RANGE_TO, VENUE "+
			" from HR_INFO_TRAINING "+
			" join HR_PRELOAD_TRAINING_NAME on (HR_INFO_TRAINING.TRAINING_NAME_INDEX = HR_PRELOAD_TRAINING_NAME.TRAINING_NAME_INDEX) "+
			" where USER_INDEX = ? and IS_VALID =1 ";
			// The four statements are prepared once and rebound for each employee instead of
			// building new SQL per row.
			PreparedStatement pstmtTraining = dbOP.getPreparedStatement(strSQLQuery);
			
			strSQLQuery = 
			" select DEGREE_EARNED, MAJOR_NAME from HR_INFO_EDU_HIST where USER_INDEX = ? "+
			" and IS_VALID =1 "+ 
			" and DEGREE_EARNED is not null ";
			PreparedStatement pstmtEduHist = dbOP.getPreparedStatement(strSQLQuery);
			
			strSQLQuery = 
			" select LICENSE_NAME,LICENSE_NO from HR_INFO_LICENSE "+
			" join HR_PRELOAD_LICENSE on (HR_INFO_LICENSE.LICENSE_INDEX =HR_PRELOAD_LICENSE.LICENSE_INDEX ) "+
			" where IS_VALID = 1 and IS_DEL = 0 and USER_INDEX = ?";
			PreparedStatement pstmtLicenses = dbOP.getPreparedStatement(strSQLQuery);
			
			strSQLQuery =
			" select GRADE_NAME from HR_INFO_SERVICE_RCD "+
			" join HR_SALARY_GRADE on (HR_SALARY_GRADE.salary_index = hr_info_service_rcd.sal_grade_index) "+
			" join HR_PRELOAD_SAL_GRADE on (HR_PRELOAD_SAL_GRADE.sal_grade_index = HR_SALARY_GRADE.sal_grade_index) "+
			" where HR_INFO_SERVICE_RCD.IS_VALID =1 and user_index=? "+
			" order by VALIDITY_DATE_FR desc ";
			PreparedStatement pstmtJobRank = dbOP.getPreparedStatement(strSQLQuery);
			
			Vector vTraining    = null;
			Vector vEduHist     = null;
			Vector vLicenseList = null;
			int iCount          = 0;
			String strJobRank   = null;
			String strDate1     = null;
			String strDate2     = null;
			int iComparison     = 0;
			
			// Walks one employee block at a time, filling i+22 education, i+23 job rank, i+24
			// training and i+25 licenses.
			for(int i = 0; i < vRetResult.size(); i += iElemCount){
				vTraining    = new Vector();//get the training here..
				vEduHist     = new Vector();//education history...
				vLicenseList = new Vector();
				strJobRank   = null;
				iCount       = 0;
				
				pstmtJobRank.setString(1, (String)vRetResult.elementAt(i));
				rs = pstmtJobRank.executeQuery();
				// Grades come newest first, numbered and joined with <br>, so grades A then B give
				// 1.) A<br>2.) B; with no grades the slot stays null.
				while(rs.next()){
					if(strJobRank == null)
						strJobRank = Integer.toString(++iCount)+".) "+ rs.getString(1);
					else	
						strJobRank = strJobRank +"<br>"+Integer.toString(++iCount)+".) "+ rs.getString(1);
				}
				rs.close();
				vRetResult.setElementAt(strJobRank, i + 23);
				
				pstmtLicenses.setString(1, (String)vRetResult.elementAt(i));
				rs = pstmtLicenses.executeQuery();
				// Licenses are stored as flat name, number pairs.
				while(rs.next()){
					vLicenseList.addElement(rs.getString(1));
					vLicenseList.addElement(rs.getString(2));
				}
				rs.close();
				vRetResult.setElementAt(vLicenseList, i + 25);
				
				pstmtTraining.setString(1, (String)vRetResult.elementAt(i));
				rs = pstmtTraining.executeQuery();
				// Each training adds four elements: name, start, end, venue.
				while(rs.next()){
					vTraining.addElement(rs.getString(1));//training name
					strDate1 = null; strDate2 = null; iComparison  = 0;
					if(rs.getDate(2) != null)//date from
						strDate1 = ConversionTable.convertMMDDYYYY(rs.getDate(2));
					if(rs.getDate(3) != null)//date to
						strDate2 = ConversionTable.convertMMDDYYYY(rs.getDate(3));
					// The end date is kept only when both dates exist and differ: a same-day
					// course shows one date, and without a start both dates are null.
					if(strDate1 != null && strDate2 != null)
						iComparison = ConversionTable.compareDate(strDate1, strDate2);
					if(iComparison == 0 || strDate1 == null) //either same date or no date...
						strDate2 = null;
					vTraining.addElement(strDate1);
					vTraining.addElement(strDate2);
					vTraining.addElement(rs.getString(4));//venue..
				}
				rs.close();
				vRetResult.setElementAt(vTraining, i + 24);
				
				pstmtEduHist.setString(1, (String)vRetResult.elementAt(i));
				rs = pstmtEduHist.executeQuery();
				// Education entries are flat degree, major pairs, skipping rows with no degree.
				while(rs.next()){
					vEduHist.addElement(rs.getString(1));
					vEduHist.addElement(rs.getString(2));
				}
				rs.close();
				vRetResult.setElementAt(vEduHist, i + 22);
			}
			return vRetResult;
		}
		catch(SQLException sqlE){sqlE.printStackTrace();System.out.println(strSQLQuery); strErrMsg = "Error in SQLQuery.";}
		return null;
	}
	public Vector getRetirementContributionSummary(DBOperation dbOP, HttpServletRequest req){
		// Only the error text is copied back; this object's iElemCount is not set, so callers must
		// use the delegated report's stride of 6.
		HRRetirementMgmt retMgmt = new HRRetirementMgmt();//the report is kept in HRRetirementMgmt.
		Vector vRetResult = retMgmt.getRetirementContributionSummary(dbOP, req);
		if(vRetResult == null)
			strErrMsg = retMgmt.getErrMsg();
		return vRetResult;
	}
}
