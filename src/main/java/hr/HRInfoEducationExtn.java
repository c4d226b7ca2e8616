/*
 * Counts faculty for each college, or each department with no college, by their highest edu_group
 * (1, 2 or 3) and by pt_ft, for a school year and term read from request parameters.
 * getFacultyEducQualification loads one row per qualifying faculty member into a uniquely named
 * temporary table and clears unusable college and department values. It then lists the distinct
 * groups and fills each group's counts with six count queries against that table. Failures return
 * null and leave a message that getErrMsg exposes.
 */
package hr;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.CreateTable;
import utility.DBOperation;
import utility.WebInterface;

public class HRInfoEducationExtn {
	
	/**
	 * Holds the message of the last failed call. It is never reset on success, so callers should
	 * read it only after a null return.
	 */
	private String strErrMsg = null;
	public String getErrMsg(){ return strErrMsg;}

	/**
	 * Returns a flat Vector of 13 strings per group: college index and code, then counts for
	 * edu_group 1, 2 and 3 (each as pt_ft 1 then pt_ft 0), then the pt_ft 1 total, the pt_ft 0
	 * total and the grand total, then department index and code. dbOP runs every statement and is
	 * not closed here.
	 */
	public Vector getFacultyEducQualification(DBOperation dbOP, HttpServletRequest req){
		// Requires a session holding userIndex. Without it the call stops before any database
		// work.
		if(req.getSession(false).getAttribute("userIndex") == null){ 
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		
		String strSemester = WI.fillTextValue("offering_sem");
		String strSYFrom   = WI.fillTextValue("sy_from");
		String strSYTo     = WI.fillTextValue("sy_to");
		// All three term values are required, because fillTextValue gives an empty string for a
		// missing parameter.
		if(strSemester.length() == 0 || strSYFrom.length() == 0 || strSYTo.length() == 0){
			strErrMsg = "Please provide SY/Term information.";
			return null;
		}
		//values below are put directly into the SQL, so they must be plain numbers.
		if(!strSemester.matches("\\d+") || !strSYFrom.matches("\\d+") || !strSYTo.matches("\\d+") ||
			!WI.fillTextValue("teaching_staff").matches("\\d+")){
			strErrMsg = "Invalid SY/Term information.";
			return null;
		}
		
		//start date + end date.
		String strDateCon = "";
		// The term picks a cutoff. Term 0 uses sy_to with -05-01 appended, and terms 1 and 2 use
		// sy_from with -07-31 and -12-31 appended. A record qualifies if its doe is on or before
		// the cutoff and it has not expired before it. Any other numeric term leaves strDateCon
		// empty, so no date filter applies.
		if(strSemester.equals("0")) //end date.
			strDateCon = " and (expire_date is null or expire_date >='"+strSYTo+"-05-01') "+
						 " and doe <='"+strSYTo+"-05-01'";
		else if(strSemester.equals("1")) //start date.
			strDateCon = " and (expire_date is null or expire_date >='"+strSYFrom+"-07-31') "+
						 " and doe <='"+strSYFrom+"-07-31'";
		else if(strSemester.equals("2")) //start date.
			strDateCon = " and (expire_date is null or expire_date >='"+strSYFrom+"-12-31') "+
						 " and doe <='"+strSYFrom+"-12-31'";
		
		
		
		
		CreateTable CT = new CreateTable();
		String strTempTable = null;
		try{
			//create temporary table.
			strTempTable = CT.createUniqueTable(dbOP,
				"(c_index int, c_code nvarchar(16), pt_ft tinyint, "+
				"edu_group tinyint, d_index int, d_code nvarchar(16))");
			// A null name means no table was created, so there is nothing to drop on this return.
			if(strTempTable == null){
				strErrMsg = "Error in creating temporary storage.";
				return null;
			}
			
			//generate table contents. created on or expire_date is valid for the term/SY provided.
			strSQLQuery = 
				" insert into "+strTempTable+
				" select info_faculty_basic.c_index, c_code, pt_ft, max(edu_group), info_faculty_basic.d_index, d_code "+
				" from user_table "+
				" join info_faculty_basic on (info_faculty_basic.user_index = user_table.user_index) "+
				" join hr_info_edu_hist on (hr_info_edu_hist.user_index = user_table.user_index) "+
				" join hr_preload_edu_type on (hr_preload_edu_type.edu_type_index = hr_info_edu_hist.edu_type_index) "+
				" left join college on (college.c_index = info_faculty_basic.c_index) "+
				" left join department on (department.d_index = info_faculty_basic.d_index) "+
				" where user_table.is_valid = 1 and user_table.is_del = 0 "+
				" and info_faculty_basic.is_valid = 1 and info_faculty_basic.is_del = 0 "+
				" and hr_info_edu_hist.is_valid = 1 and hr_info_edu_hist.is_del = 0 "+
				" and (units_completed is null or units_completed = 0) "+strDateCon+
				" and edu_group is not null and teaching_staff = "+WI.fillTextValue("teaching_staff");
			
			// Any nonempty with_load limits the rows to faculty who have a valid load in a section
			// offered in the chosen sy_from and term.
			if(WI.fillTextValue("with_load").length() > 0)
			 strSQLQuery = strSQLQuery + " and exists ("+
				"	select * from faculty_load "+
				"	join e_sub_section on (e_sub_section.sub_sec_index = faculty_load.sub_sec_index) "+
				"	where faculty_load.is_valid = 1 and offering_sy_from = "+strSYFrom+
				"	and offering_sem = "+strSemester+
				"	and user_index = info_faculty_basic.user_index "+
				" ) ";
		
		
			// Grouping by user with max(edu_group) keeps one row per faculty member and
			// college/department pair, holding that member's highest group. Only history rows with
			// no units completed are counted.
			strSQLQuery = strSQLQuery + " group by user_table.user_index, info_faculty_basic.c_index, c_code, pt_ft, info_faculty_basic.d_index, d_code ";
		
			// executeUpdateWithTrans reports failure as -1. Throwing here sends control to the
			// catch block, which drops the temporary table.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException(); 
			
			//clear college if college_index 0.
			strSQLQuery = " update "+strTempTable+" set c_index = null, c_code = null where c_index = 0 ";
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException(); 

			//clear department if department 0 or college is set.
			strSQLQuery = " update "+strTempTable+" set d_index = null, d_code = null where d_index = 0 or c_index is not null ";
			// After this step a row keeps a department only when it has no college. Each row is
			// therefore grouped by college when it has one, and by department otherwise.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException(); 
			
			//get distinct college/department groups.
			strSQLQuery = " select distinct c_index, c_code ";
			// When teaching_staff is 0, groups are college plus department. For any other value
			// the department columns are selected as nulls, so distinct yields one group per
			// college and the count loop skips the department filter.
			if(WI.fillTextValue("teaching_staff").equals("0"))
				strSQLQuery = strSQLQuery + ", d_index, d_code ";
			else	
				strSQLQuery = strSQLQuery + ", null, null ";
			strSQLQuery = strSQLQuery + " from "+strTempTable;
			if(WI.fillTextValue("teaching_staff").equals("0"))
				strSQLQuery = strSQLQuery + " order by c_code, d_code ";
			else
				strSQLQuery = strSQLQuery + " order by c_code ";
			rs = dbOP.executeQuery(strSQLQuery);
			// Slots 2 to 10 get null placeholders so that each group spans exactly 13 entries,
			// with the department values at offsets 11 and 12.
			while(rs.next()){
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(null);vRetResult.addElement(null);//b.s.
				vRetResult.addElement(null);vRetResult.addElement(null);// m.s
				vRetResult.addElement(null);vRetResult.addElement(null);//ph.d
				vRetResult.addElement(null);//t.ft
				vRetResult.addElement(null);//t.pt
				vRetResult.addElement(null);//t.instructor
				
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(rs.getString(4));
			}rs.close();
			
			// This return skips the drop at the end of the method, so the table is dropped here
			// first.
			if(vRetResult.size() == 0){
				CT.dropUniqueTable(dbOP, strTempTable);
				strErrMsg = "No result found.";
				return null;
			}
			
			//now for each of the vector, I have to find the value..
			int iBSFT = 0, iBSPT = 0, iMSFT = 0, iMSPT = 0, iPhDFT = 0, iPhDPT = 0, iTotFT = 0, iTotPT = 0;
			// The step of 13 walks one group at a time. A null college or department is matched
			// with "is null", because "= null" would match no row.
			for(int i = 0; i < vRetResult.size(); i+=13){
				strSQLQuery = " select count(*) from "+strTempTable+" where edu_group = 1 and pt_ft = 1 ";
				if((String)vRetResult.elementAt(i) == null)
					strSQLQuery = strSQLQuery + " and c_index is null ";
				else
					strSQLQuery = strSQLQuery + " and c_index = "+(String)vRetResult.elementAt(i);
				if(WI.fillTextValue("teaching_staff").equals("0")){
					if((String)vRetResult.elementAt(i+11) == null)
						strSQLQuery = strSQLQuery + " and d_index is null ";
					else
						strSQLQuery = strSQLQuery + " and d_index = "+(String)vRetResult.elementAt(i+11);				
				}
			
				// The six queries differ only in edu_group and pt_ft. pt_ft 1 counts go to the
				// even slots 2, 4 and 6, and pt_ft 0 counts go to the odd slots 3, 5 and 7.
				// getResultOfAQuery returns column 0 of the result as a string.
				iBSFT = Integer.parseInt(dbOP.getResultOfAQuery(strSQLQuery, 0));
				strSQLQuery = " select count(*) from "+strTempTable+" where edu_group = 1 and pt_ft = 0 ";
				if((String)vRetResult.elementAt(i) == null)
					strSQLQuery = strSQLQuery + " and c_index is null ";
				else
					strSQLQuery = strSQLQuery + " and c_index = "+(String)vRetResult.elementAt(i);
				if(WI.fillTextValue("teaching_staff").equals("0")){
					if((String)vRetResult.elementAt(i+11) == null)
						strSQLQuery = strSQLQuery + " and d_index is null ";
					else
						strSQLQuery = strSQLQuery + " and d_index = "+(String)vRetResult.elementAt(i+11);				
				}
			
				iBSPT = Integer.parseInt(dbOP.getResultOfAQuery(strSQLQuery, 0));
				strSQLQuery = " select count(*) from "+strTempTable+" where edu_group = 2 and pt_ft = 1 ";
				if((String)vRetResult.elementAt(i) == null)
					strSQLQuery = strSQLQuery + " and c_index is null ";
				else
					strSQLQuery = strSQLQuery + " and c_index = "+(String)vRetResult.elementAt(i);
				if(WI.fillTextValue("teaching_staff").equals("0")){
					if((String)vRetResult.elementAt(i+11) == null)
						strSQLQuery = strSQLQuery + " and d_index is null ";
					else
						strSQLQuery = strSQLQuery + " and d_index = "+(String)vRetResult.elementAt(i+11);				
				}
			
				iMSFT = Integer.parseInt(dbOP.getResultOfAQuery(strSQLQuery, 0));
				strSQLQuery = " select count(*) from "+strTempTable+" where edu_group = 2 and pt_ft = 0 ";
				if((String)vRetResult.elementAt(i) == null)
					strSQLQuery = strSQLQuery + " and c_index is null ";
				else
					strSQLQuery = strSQLQuery + " and c_index = "+(String)vRetResult.elementAt(i);
				if(WI.fillTextValue("teaching_staff").equals("0")){
					if((String)vRetResult.elementAt(i+11) == null)
						strSQLQuery = strSQLQuery + " and d_index is null ";
					else
						strSQLQuery = strSQLQuery + " and d_index = "+(String)vRetResult.elementAt(i+11);				
				}
							
				iMSPT = Integer.parseInt(dbOP.getResultOfAQuery(strSQLQuery, 0));
				strSQLQuery = " select count(*) from "+strTempTable+" where edu_group = 3 and pt_ft = 1 ";
				if((String)vRetResult.elementAt(i) == null)
					strSQLQuery = strSQLQuery + " and c_index is null ";
				else
					strSQLQuery = strSQLQuery + " and c_index = "+(String)vRetResult.elementAt(i);
				if(WI.fillTextValue("teaching_staff").equals("0")){
					if((String)vRetResult.elementAt(i+11) == null)
						strSQLQuery = strSQLQuery + " and d_index is null ";
					else
						strSQLQuery = strSQLQuery + " and d_index = "+(String)vRetResult.elementAt(i+11);				
				}
							
				iPhDFT = Integer.parseInt(dbOP.getResultOfAQuery(strSQLQuery, 0));
				strSQLQuery = " select count(*) from "+strTempTable+" where edu_group = 3 and pt_ft = 0 ";
				if((String)vRetResult.elementAt(i) == null)
					strSQLQuery = strSQLQuery + " and c_index is null ";
				else
					strSQLQuery = strSQLQuery + " and c_index = "+(String)vRetResult.elementAt(i);
				if(WI.fillTextValue("teaching_staff").equals("0")){
					if((String)vRetResult.elementAt(i+11) == null)
						strSQLQuery = strSQLQuery + " and d_index is null ";
					else
						strSQLQuery = strSQLQuery + " and d_index = "+(String)vRetResult.elementAt(i+11);				
				}
				
				iPhDPT = Integer.parseInt(dbOP.getResultOfAQuery(strSQLQuery, 0));
				
				// Example: counts of 3 and 1 for edu_group 1, 2 and 0 for edu_group 2, and 1 and 1
				// for edu_group 3 give iTotFT 6 and iTotPT 2, and slot 10 receives 8.
				iTotFT = iBSFT + iMSFT + iPhDFT;
				iTotPT = iBSPT + iMSPT + iPhDPT;
				vRetResult.setElementAt(Integer.toString(iBSFT), i+2);
				vRetResult.setElementAt(Integer.toString(iBSPT), i+3);				
				vRetResult.setElementAt(Integer.toString(iMSFT), i+4);
				vRetResult.setElementAt(Integer.toString(iMSPT), i+5);				
				vRetResult.setElementAt(Integer.toString(iPhDFT), i+6);
				vRetResult.setElementAt(Integer.toString(iPhDPT), i+7);								
				vRetResult.setElementAt(Integer.toString(iTotFT), i+8);
				vRetResult.setElementAt(Integer.toString(iTotPT), i+9);												
				vRetResult.setElementAt(Integer.toString(iTotFT + iTotPT), i+10);	
				
			
			}
			
			
			
			
		}catch(SQLException sqlE){
			// Dropping here keeps the temporary table from outliving a failed statement. Printing
			// strSQLQuery shows the last statement built before the failure.
			CT.dropUniqueTable(dbOP, strTempTable);
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		
		// The normal path drops the table only after every count has been read. The returned
		// Vector holds plain strings and does not depend on the table.
		CT.dropUniqueTable(dbOP, strTempTable);
		return vRetResult;
	}

}
