/*
 * Builds and runs two paged searches for the web pages: one lists document type versions and one
 * lists document transactions, each filtered and sorted by request parameters. Both methods follow
 * the same path: check the session, read paging and view-all flags, build a WHERE fragment with
 * the inherited constructCondition, add extra filters, build the ORDER BY with
 * constructSortByCondition, then pass the full SQL to the inherited paged executeQuery. On any
 * failure they return null and leave a message in strErrMsg for getErrMsg. The page size field is
 * shared instance state that either method can set to 0.
 */
package daldaRa;

import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.ConstructSearch;
import utility.DBOperation;
import utility.WebInterface;

public class DaldaRaSearch extends ConstructSearch{
	/**
	 * Rows per page passed to executeQuery; a view_all or print_page request sets it to 0, and it
	 * stays 0 for any later call on the same instance.
	 */
	public int defSearchSize = 20;
	/**
	 * Set only on failure paths; it is not cleared on success, so read it only after a method has
	 * returned null.
	 */
	private String strErrMsg = null;
	
	public String getErrMsg(){
		return this.strErrMsg;
	}
	
	
	
	/**
	 * Returns the paged rows of valid document type versions, or null when the user is logged out,
	 * a filter is invalid, the query fails or nothing matches.
	 */
	public  Vector searchDocumentVersion(DBOperation dbOP, HttpServletRequest req) {
		if (req.getSession(false) == null || req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		WebInterface WI = new WebInterface(req);	
		
		StringBuffer strSQLQuery  = null;
		Vector vRetResult   = new Vector();	
		
		
		// A jumpto of "0" is turned into "1", so the first page is requested.
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"),"0");
		if(strJumpTo.equals("0")) strJumpTo = "1";

		// Any non-empty view_all or print_page value sets the page size to 0 before the query is
		// built.
		if(WI.fillTextValue("view_all").length()>0 || WI.fillTextValue("print_page").length()>0)
			defSearchSize = 0;
			
		String strCon = null;
		
		/**
		 * Construct condition here
		 */
		String[] astrFieldName = {"doc_catg.catg_index", "doc_type.type_index", 
								"doc_type_version.version_index", "doc_type_version.is_active"};
		String[] astrFieldValue = {WI.fillTextValue("catg_index"), WI.fillTextValue("type_index"),
								WI.fillTextValue("version_index"),WI.fillTextValue("validity_status")};
		String[] astrCon = {"=","=","=","="};
		// All four filters are numeric index or flag columns compared with "=", so none of them is
		// passed as a string value.
		boolean[] abolIsString = {false,false,false,false}; 
		
		strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon, abolIsString);
		
		// A null condition ends the search at once; this method sets no message of its own for it.
		if(strCon == null)
			return null;
	
		String strCollegCon = WI.fillTextValue("search_college");
		// A college value of "0" from the page is treated the same as no college filter.
		if(strCollegCon.equals("0"))
			strCollegCon = "";
			
		String strDeptCon = WI.fillTextValue("search_dept");
		
		// college and department indexes are put into the query as is, so only digits are allowed
		if(!strCollegCon.matches("\\d*") || !strDeptCon.matches("\\d*")){
			strErrMsg = "Invalid college or department.";
			return null;
		}
		
		// Only digit strings reach this point, and empty ones pass the check too. College "3" with
		// an empty department adds c_index = 3 and d_index is null; an empty college with
		// department "7" adds c_index is null and d_index = 7; both set adds both equalities.
		if(strCollegCon.length() > 0 || strDeptCon.length() > 0){
			if(strCollegCon.length() > 0 && strDeptCon.length() == 0)
				strCon = strCon + " and doc_type.c_index = "+strCollegCon+" and doc_type.d_index is null ";
			else if(strCollegCon.length() == 0 && strDeptCon.length() > 0)
				strCon = strCon + " and doc_type.c_index is null  and doc_type.d_index = "+ strDeptCon;
			else
				strCon = strCon + " and doc_type.c_index = "+strCollegCon+" and doc_type.d_index = "+ strDeptCon;
		}
		//if no sort found, sort by version_no
		String strSortCon = null;
		String[] astrSortByFieldName = {WI.fillTextValue("sort_by1"), WI.fillTextValue("sort_by2"),
												WI.fillTextValue("sort_by3")};
		String[] astrAscDesc = {WI.fillTextValue("sort_by1_con"), WI.fillTextValue("sort_by2_con"),
												WI.fillTextValue("sort_by3_con")};
		strSortCon = super.constructSortByCondition(astrSortByFieldName, astrAscDesc);
		// An empty sort string falls back to ordering by version number.
		if(strSortCon.length() == 0)
			strSortCon = " order by version_no ";
			
		int[] aDate = {1};
		strSQLQuery = new StringBuffer();
		// Only rows marked valid in version, type and category are returned. College and
		// department use left joins, so types with no college or department still appear with null
		// codes.
		strSQLQuery.append(" select doc_type_version.create_date, fname, mname, lname, catg_name, " +
							" type_code, type_name, c_code, d_code, is_active, version_no " +
							" from doc_type_version " +
							" join doc_type on (doc_type.type_index = doc_type_version.type_index) " +
							" join doc_catg on (doc_type.catg_index = doc_catg.catg_index) " +
							" join user_table on (user_table.user_index = doc_type_version.created_by) " +
							" left join college on (college.c_index = doc_type.c_index) " +
							" left join department on (department.d_index = doc_type.d_index) " +
							" where doc_type_version.is_valid = 1 and doc_type.is_valid = 1 and doc_catg.is_valid = 1 ");
		
		strSQLQuery.append(strCon);
		strSQLQuery.append(strSortCon);
		
		
		try	{
			// The query selects eleven columns, matching the 11 passed here; aDate and the page
			// arguments are passed through unchanged.
			vRetResult = super.executeQuery(strSQLQuery.toString(), 11, dbOP, strJumpTo, defSearchSize,aDate);
			
			// A null or empty result is reported as no match, not as an error.
			if(vRetResult == null || vRetResult.size() == 0){
				strErrMsg = "No result found.";
				return null;
			}		
		}
		catch(SQLException sqlE)	{		
			// The full SQL is written to standard output next to the stack trace.
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery.toString());
			return null;
		}
		
		return vRetResult;
	}
	

	/**
	 * Returns paged valid transactions joined to their version, type and category, or null with a
	 * message in strErrMsg.
	 */
	public Vector searchTransaction(DBOperation dbOP, HttpServletRequest req){
		if (req.getSession(false) == null || req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		WebInterface WI = new WebInterface(req);	
		
		StringBuffer strSQLQuery  = null;
		Vector vRetResult   = null;	
		
		
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"),"0");
		if(strJumpTo.equals("0")) strJumpTo = "1";

		if(WI.fillTextValue("view_all").length()>0 || WI.fillTextValue("print_page").length()>0)
			defSearchSize = 0;
			
		String strCon = null;
		
		/**
		 * Construct condition here
		 */
		String[] astrFieldName = {"doc_transaction.fname", "doc_transaction.mname", "doc_transaction.lname",
								"doc_transaction.salutation_index", "doc_catg.catg_index", "doc_type.type_index" ,
								"doc_transaction.version_index", "doc_transaction.is_completed"};
		String[] astrFieldValue = {WI.fillTextValue("fname"), WI.fillTextValue("mname"),WI.fillTextValue("lname"),
									WI.fillTextValue("salutation"), WI.fillTextValue("catg_index"), WI.fillTextValue("type_index"),
									WI.fillTextValue("version_index"), WI.fillTextValue("trans_status")};
		// The three name filters take their operators from the request; the other five are always
		// compared with "=".
		String[] astrCon = {WI.fillTextValue("fname_con"), WI.fillTextValue("mname_con"), WI.fillTextValue("lname_con"),
									"=","=","=","=","="};
		// Only the first name, middle name and last name values are handled as strings.
		boolean[] abolIsString = {true,true,true,false,false,false,false,false}; 
		
		strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon, abolIsString);
		
		if(strCon == null)
			return null;
		
		String strBarcodeID = WI.fillTextValue("barcode_id");
		// The barcode is passed through getInsertValueForDB before being added to the condition,
		// and is only added when given.
		if(strBarcodeID.length() > 0)
			strCon = strCon+" and doc_transaction.barcode_id = "+WI.getInsertValueForDB(strBarcodeID, true, null); 
		
		String strSortCon = null;
		String[] astrSortByFieldName = {WI.fillTextValue("sort_by1"), WI.fillTextValue("sort_by2"),
				WI.fillTextValue("sort_by3")};
		String[] astrAscDesc = {WI.fillTextValue("sort_by1_con"), WI.fillTextValue("sort_by2_con"),
						WI.fillTextValue("sort_by3_con")};
		
		strSortCon = super.constructSortByCondition(astrSortByFieldName, astrAscDesc);
		// With no sort given, the newest transactions come first.
		if(strSortCon == null || strSortCon.length() == 0)
			strSortCon = " order by create_time desc ";	
	
	try	{
			strSQLQuery = new StringBuffer();
			strSQLQuery.append(" select transaction_index, fname, mname, lname, " +
							   " salutation, catg_code, " +
							   " type_code, version_no, barcode_id, " +
							   " is_completed, create_time " +
							   " from doc_transaction " +
							   " left join hr_preload_salutation on (hr_preload_salutation.salutation_index = doc_transaction.salutation_index) " +
							   " join doc_type_version on (doc_type_version.version_index = doc_transaction.version_index) " +
							   " join doc_type on (doc_type_version.type_index = doc_type.type_index) " +
							   " join doc_catg on (doc_catg.catg_index = doc_type.catg_index) " +
							   " where doc_transaction.is_valid = 1 "); 
			
			strSQLQuery.append(strCon);
			strSQLQuery.append(strSortCon);
			
			// Eleven columns are selected here too; no date column array is passed in this call.
			vRetResult = super.executeQuery(strSQLQuery.toString(), 11, dbOP, strJumpTo, defSearchSize);
					
			if(vRetResult == null || vRetResult.size() == 0){
				strErrMsg = "No result found.";
				return null;
			}	
	}
	catch(SQLException sqlE)	{		
		strErrMsg = "Error in SQL Query.";
		sqlE.printStackTrace();
		System.out.println(strSQLQuery.toString());
		return null;
	}
	
	return vRetResult;
	}
}
