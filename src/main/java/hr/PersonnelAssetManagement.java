/*
 * Keeps the personnel asset records: lookup tables of categories and brands, master items
 * described by category, classification, brand and unit, registry entries for the numbered pieces
 * of each master, and the issue records of pieces handed to and returned by employees. Most public
 * methods read request fields, check them, build SQL against the hr_pam tables and run it through
 * the DBOperation passed in. Success returns a flat Vector of column values, an empty Vector, true
 * or an HTML string; failure returns null or false and usually leaves a message in the shared
 * strErrMsg field, read through getErrMsg. Issuing a piece sets its registry is_issued to 0,
 * voiding an issue sets it back to 1, and getPropItemDetails only offers a piece that holds 1.
 * Paged listings go through the inherited executeQuery, sized by the defSearchSize field.
 */
package hr;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.CommonUtil;
import utility.ConstructSearch;
import utility.ConversionTable;
import utility.DBOperation;
import utility.WebInterface;

/**
 * Extends ConstructSearch for its paged executeQuery, constructCondition and
 * constructSortByCondition. The last error message and the page size live on the instance, so
 * state left by one call carries into the next call on the same object.
 */
public class PersonnelAssetManagement extends ConstructSearch{

	/**
	 * Each failure branch sets this before it returns null or false. Nothing here clears it on
	 * success, so it only means something right after a call has failed.
	 */
	private String strErrMsg;
	/**
	 * Rows per page passed to the inherited executeQuery. operateOnIssuedItemStatus sets it to 0
	 * when print_page is sent, and because it is a field that value stays for every later call on
	 * the same instance.
	 */
	public int defSearchSize = 20;

	public PersonnelAssetManagement() {
		strErrMsg = null;
	}
	public String getErrMsg()
	{
		return strErrMsg;
	}
	/**
	 * Dispatches on iAction over issue records: 0 voids the checked issues, 10 records their
	 * return, 3 and 4 list an employee's outstanding returnable issues (3 narrowed to one
	 * issue_index), and 2 edits the issuer, date and reason of one issue. Returns the listing for
	 * 3 and 4, an empty Vector after a successful write, and null with strErrMsg set on any
	 * failure.
	 */
	public Vector operateOnIssuedItemStatus(DBOperation dbOP,HttpServletRequest req, int iAction)
	{
		// The session attribute userIndex is the acting user and goes into last_mod_by and the
		// other audit columns. A missing value ends the call before any query runs.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			strErrMsg = "You are logged out by system. Please login again.";
			return null;
		}

		Vector vRetResult = new Vector();
		String strSQLQuery = null;
		WebInterface WI = new WebInterface(req);
		// An absent page number, or 0, becomes page 1.
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"), "0");
		if(strJumpTo.equals("0"))
			strJumpTo = "1";

		// Only actions 3 and 4 use the page size, but the field is changed for any action that
		// carries print_page.
		if (WI.fillTextValue("print_page").length() > 0)
			defSearchSize = 0;

		String strInfoIndex = WI.fillTextValue("info_index");
		// Actions 2 and 3 address a single issue row and need info_index; actions 0 and 10 take
		// their rows from the numbered form fields instead.
		if((iAction == 2 || iAction == 3) && strInfoIndex.length() == 0){
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
		
		if(iAction == 0)//delete action
		{	
			// Both statements are prepared once and rebound for each row. The first marks the
			// issue invalid and stamps the audit columns, the second sets the piece's is_issued
			// back to 1 so getPropItemDetails will offer it again.
			PreparedStatement pstmtIssue = null;
			PreparedStatement pstmtRegistry = null;
			int iCount = 0;
			String strIssueIndex = null;
			String strItemIndex = null;
			try
			{
				// item_count sizes the form. Rows are read as issue_i, item_i and save_i for i
				// from 1 up to item_count minus 1, so item_count 4 examines rows 1, 2 and 3. A
				// count of 0, or none sent, ends with "No list found.".
				int iMaxItems = Integer.parseInt(WI.getStrValue(WI.fillTextValue("item_count"),"0")); 
				if(iMaxItems == 0)
				{
					strErrMsg = "No list found.";
					return null;
				}
				
				strSQLQuery = " update hr_pam_issue set is_valid = 0, last_mod_by = "+ strAuthID + ", " +
						      "last_mod_date = '"+WI.getTodaysDate()+"' where issue_index = ?";
				pstmtIssue = dbOP.getPreparedStatement(strSQLQuery);
				
				strSQLQuery = "update hr_pam_item_registry set is_issued = 1 where item_registry_index = ?";
				pstmtRegistry = dbOP.getPreparedStatement(strSQLQuery);
				
				// Auto-commit is switched off only after both statements are prepared. Every
				// voided issue and its registry reset then commit together at commitOP, or are
				// undone together by rollbackOP in the catch.
				dbOP.forceAutoCommitToFalse();
				for(int i = 1; i < iMaxItems; ++i)
				{
					strIssueIndex = WI.fillTextValue("issue_"+i);
					strItemIndex = WI.fillTextValue("item_"+i);
					// Only rows whose save_i was sent are voided; the other rows are read but left
					// alone.
					if(WI.fillTextValue("save_"+i).length() != 0)
					{
						pstmtIssue.setString(1, strIssueIndex);
						pstmtRegistry.setString(1, strItemIndex);
						
						// An update that touches no row is turned into an SQLException so the
						// catch rolls back the whole batch. For example, if row 3's issue_index
						// matches nothing, the changes already made for rows 1 and 2 are undone as
						// well.
						if(pstmtIssue.executeUpdate() < 1)
							throw new SQLException();

						if(pstmtRegistry.executeUpdate() < 1)
							throw new SQLException();
						
						++iCount;
					}
				}
				
				// The commit runs before the zero-count check. When no row was checked nothing is
				// pending, and the call still reports failure with "No records deleted.".
				dbOP.commitOP();
				if(iCount == 0)
				{
					strErrMsg = "No records deleted.";
					return null;
				}
			}
			catch(SQLException sqlE)
			{
				dbOP.rollbackOP();
				sqlE.printStackTrace();
				strErrMsg = "Error in SQL Query.";
				System.out.println(strSQLQuery);
				return null;
			}

			return new Vector();
		}

		// Records the return of each checked row. The issue gets returned_date, return_status and
		// the return audit fields, and the registry row's is_issued is set to that same
		// return_status value.
		if(iAction == 10)//Return item 
		{
			PreparedStatement pstmtIssue = null;
			PreparedStatement pstmtRegistry = null;
			int iCount = 0;
			String strIssueIndex = null;
			String strItemIndex = null;
			String strIssueStatus = null;
			try
			{
				int iMaxItems = Integer.parseInt(WI.getStrValue(WI.fillTextValue("item_count"),"0"));
				if(iMaxItems == 0)
				{
					strErrMsg = "No list found.";
					return null;
				}
				
				String strReturnedDate = WI.fillTextValue("returned_date");
				// When conversion of returned_date yields null or an empty string, the call ends
				// before any statement is prepared.
				strReturnedDate = ConversionTable.convertTOSQLDateFormat(strReturnedDate, false);
				if(strReturnedDate == null || strReturnedDate.length() == 0)
				{
					strErrMsg = "Please enter seminar date in mm/dd/yyyy format.";
					return null;
				}
				// returned_date and the audit values are the same for the whole batch and are
				// built into the SQL text; only return_status and issue_index change from row to
				// row.
				strSQLQuery = " update hr_pam_issue set " +
						      "last_mod_by = "+ strAuthID + ", last_mod_date = '"+WI.getTodaysDate()+"',"+
						      " returned_date = '"+ strReturnedDate + "', return_status = ?," +
						      " return_encoded_by = "+ strAuthID +
						      ", return_create_date = '"+WI.getTodaysDate()+"' where issue_index = ?";
				pstmtIssue = dbOP.getPreparedStatement(strSQLQuery);
				
				strSQLQuery = "update hr_pam_item_registry set is_issued = ? where item_registry_index = ?";
				pstmtRegistry = dbOP.getPreparedStatement(strSQLQuery);
				
				dbOP.forceAutoCommitToFalse();
				for(int i = 1; i < iMaxItems; ++i)
				{
					strIssueIndex = WI.fillTextValue("issue_"+i);
					strItemIndex = WI.fillTextValue("item_"+i);
					strIssueStatus = WI.fillTextValue("return_status_"+i);
					// A row is processed only when save_i was sent and to_be_returned_i is
					// anything other than exactly "0".
					if( WI.fillTextValue("save_"+i).length() != 0 && 
						!WI.fillTextValue("to_be_returned_"+i).equals("0"))// to be returned
					{
						pstmtIssue.setString(1, strIssueStatus);
						pstmtIssue.setString(2, strIssueIndex);
						
						if(pstmtIssue.executeUpdate() < 1)
							throw new SQLException();

						// The same return_status_i value is bound into both tables, so the
						// registry's is_issued ends up holding whatever status the form sent for
						// that row.
						pstmtRegistry.setString(1, strIssueStatus);
						pstmtRegistry.setString(2, strItemIndex);
						if(pstmtRegistry.executeUpdate() < 1)
							throw new SQLException();
						
						++iCount;
					}
				}
				
				// As in the void branch, all rows commit at once, and a failure on any row rolls
				// back the whole batch.
				dbOP.commitOP();
				if(iCount == 0)
				{
					strErrMsg = "No items returned.";
					return null;
				}
			}
			catch(SQLException sqlE)
			{
				dbOP.rollbackOP();
				sqlE.printStackTrace();
				strErrMsg = "Error in SQL Query.";
				System.out.println(strSQLQuery);
				return null;
			}

			return new Vector();
		}

		// Lists the issues of the employee named by emp_id that are valid, have to_be_returned = 1
		// and no returned_date, oldest date_issued first. Action 3 also filters on the single
		// issue_index taken from info_index.
		if(iAction == 3 || iAction == 4){

			// strAuthId here is the employee's index mapped from emp_id and is separate from
			// strAuthID, the session user. A null or empty mapping ends the call.
			String strAuthId = dbOP.mapUIDToUIndex(WI.fillTextValue("emp_id"));
			if(strAuthId == null || strAuthId.length() == 0){
				strErrMsg = "Employee does not exist or is inactive.";
				return null;
			}
			
			// aDate names column 7 of the select list, which in this query is date_issued.
			int[] aDate = {7};
			strSQLQuery = " select issue_index, userIssue.user_id, issuedTo.fname, issuedTo.mname, issuedTo.lname, " +
						" hr_pam_issue.item_registry_index, date_issued, userIssued.user_id, issuedBy.fname, issuedBy.mname, " +
						" issuedBy.lname, reason, to_be_returned, property_no " +
						" from hr_pam_issue " +
						" join user_table as issuedTo on (issuedTo.user_index = hr_pam_issue.user_index) " +
						" join user_table as issuedBy on (issuedBy.user_index = hr_pam_issue.issued_by) " +
						" join login_info as userIssue on (userIssue.user_index = hr_pam_issue.user_index) " +
						" join login_info as userIssued on (userIssued.user_index = hr_pam_issue.issued_by) " +
						" join hr_pam_item_registry on (hr_pam_issue.item_registry_index = hr_pam_item_registry.item_registry_index) " +
						" where to_be_returned = 1 and hr_pam_issue.is_valid = 1 " +
						" and returned_date is null and hr_pam_issue.user_index = " + strAuthId;
						
			if(iAction == 3)
				strSQLQuery += " and issue_index = " + WI.getInsertValueForDB(strInfoIndex, true, null);
				
			strSQLQuery += " order by date_issued";
			try
			{
				// The 14 matches the fourteen columns in the select list. The page to read is
				// given by strJumpTo and the page size by defSearchSize.
				vRetResult = executeQuery(strSQLQuery, 14, dbOP, strJumpTo,defSearchSize, aDate);
				if(vRetResult == null || vRetResult.size() == 0)
				{
					strErrMsg = "No result found.";
					return null;
				}

			}
			catch(SQLException sqlE)
			{
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQL Query.";
				return null;
			}
			return vRetResult;
		}

			
		// Only action 2 and unlisted action values get this far. Both need an issued_by ID that
		// maps to a user index and a date_fr that converts to SQL form, and both are checked
		// before any update is built.
		String strIssuedBy = dbOP.mapUIDToUIndex(WI.fillTextValue("issued_by"));
		if(strIssuedBy == null)
		{
			strErrMsg = "ID(Issued by) : "+WI.fillTextValue("issued_by")+" does not exist.";
			return null;
		}

		String strDateIssued = WI.fillTextValue("date_fr");
		strDateIssued = ConversionTable.convertTOSQLDateFormat(strDateIssued, false);
		if(strDateIssued == null || strDateIssued.length() == 0)
		{
			strErrMsg = "Please enter seminar date in mm/dd/yyyy format.";
			return null;
		}

		String strReason = WI.fillTextValue("reason");
	
		if(iAction == 2){
			
			// Edits the issuer, date and reason of one issue. Single quotes in the reason are
			// doubled so they stay inside the SQL string literal.
			strSQLQuery = "update hr_pam_issue set issued_by = "+strIssuedBy+", "+
						"date_issued = '"+strDateIssued+"'"+
						", reason = '" + ConversionTable.replaceString(strReason,"'","''") + "'"+
						", last_mod_by = "+ strAuthID + 
						", last_mod_date = '" + WI.getTodaysDate() + "'"+
						" where issue_index = " + WI.getInsertValueForDB(strInfoIndex, true, null);

			try
			{
				// executeUpdateWithTrans reports failure as -1, which is turned into an
				// SQLException so the shared catch sets the message.
				if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) == -1)
					throw new SQLException();
			}
			catch(SQLException sqlE)
			{
				sqlE.printStackTrace();
				strErrMsg = "Error in SQL Query.";
				System.out.println(strSQLQuery);
				return null;
			}


			return new Vector();
		}
		
		return new Vector();
	}
   
    /**
     * Builds an asset code of the form PAM-NNNN-R from a per-year counter kept in PUR_AUTOGEN
     * under module 8, then saves the new counter value. Returns null with strErrMsg set if either
     * query fails.
     */
    public String autoGenerate(DBOperation dbOP) {
    	Calendar c = Calendar.getInstance();
    	ResultSet rs = null;
    	String strSQLQuery = null;
    	String strTemp = null;
    	String strYear = null;
    	String strID = null;
    	int iMaxIDCount = 0;
    	int iLen = 0;
    	
    	// Keeps characters 2 and 3 of the four-digit year, so the counter key is the year's last
    	// two digits.
    	strYear = new StringBuffer().append(Integer.toString(c.get(Calendar.YEAR)).charAt(2)).append("").
    	append(Integer.toString(c.get(Calendar.YEAR)).charAt(3)).toString();
        String strPurModule = "8";
    	strID = "PAM-";
    	try {
	    	// max(sequence) over no rows still returns one row holding NULL, and getInt reads that
	    	// as 0, so the first code of a year gets sequence 1. The else branch covers the case
	    	// where no row comes back at all.
	    	strSQLQuery = new StringBuffer().append("select max(sequence) from pur_autogen where cal_yy=").
	    	append(strYear).append(" and pur_module = ").append(strPurModule).toString();
	    	rs = dbOP.executeQuery(strSQLQuery);
	    	if (rs.next())
	    		iMaxIDCount = rs.getInt(1) + 1;
	    	else
	    		iMaxIDCount = 1;
	    	rs.close();
	    	strTemp = Integer.toString(iMaxIDCount);
	    	iLen = strTemp.length();
	    	// Left-pads the count with zeros to four digits: 7 becomes 0007 and 123 becomes 0123.
	    	// A count that already has four or more digits, such as 10000, is left as it is.
	    	for (int i = iLen; i < 4; ++i)
	    		strTemp = new StringBuffer().append("0").append(strTemp).toString();
	    	strID = new StringBuffer().append(strID).append(strTemp).append("-").toString();
	    	// The generator is seeded from the current time, and nextInt(9) gives a digit from 0
	    	// to 8 that is appended after the dash. With sequence 7 and digit 3 the result is
	    	// PAM-0007-3.
	    	Random rand = new Random(new Date().getTime());
	    	int iRanNo = 0;
	    	iRanNo = rand.nextInt(9);
	    	strID = new StringBuffer().append(strID).append(Integer.toString(iRanNo)).toString();
	    	// Sequence 1 is taken to mean that no counter row exists yet for this year and module,
	    	// so one is inserted. Any other value moves the existing row up to the new count.
	    	if (iMaxIDCount == 1)
	    		strSQLQuery = new StringBuffer().append("insert into PUR_AUTOGEN (CAL_YY, SEQUENCE, PUR_MODULE) values (").
	    		append(strYear).append(",").append(iMaxIDCount).append(",").append(strPurModule).append(")").toString();
	    	else
	    		strSQLQuery = new StringBuffer().append("update PUR_AUTOGEN set SEQUENCE = ").append(iMaxIDCount).
	    		append(" where CAL_YY = ").append(strYear).append(" and PUR_MODULE = ").append(strPurModule).toString();
			// Here any result below 1 counts as failure, not only -1, so an update that matches no
			// row also ends in the catch.
			if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) < 1)
				throw new SQLException();
    	}
    	catch (SQLException sqlE) {
    		strErrMsg = "Error in Connection. Please try again.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
    	}
    	return strID;
    }
	
	/**
	 * Issues the piece with property_num to the employee in issued_to. It refuses a piece that
	 * already has a matching open issue, resolves the registry index, inserts the hr_pam_issue row
	 * and then sets the piece's is_issued to 0. Returns false with strErrMsg set on any failed
	 * check or query.
	 */
	public boolean operateOnItemIssue(DBOperation dbOP,HttpServletRequest req)
	{
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			strErrMsg = "You are logged out by system. Please login again.";
			return false;
		}

		ResultSet rs = null;
		String strSQLQuery = null;
		WebInterface WI = new WebInterface(req);

		String strPropertyNumber = WI.fillTextValue("property_num");
		strPropertyNumber = WI.getInsertValueForDB(strPropertyNumber, true,null);
		
		// The blocking check counts only valid issues with to_be_returned = 0 whose piece does not
		// have is_issued = 1.
		strSQLQuery = " select issue_index from hr_pam_issue " +
					  " join hr_pam_item_registry on (hr_pam_issue.item_registry_index = hr_pam_item_registry.item_registry_index)" +
					  " where hr_pam_issue.is_valid = 1 and to_be_returned = 0 " +
					  " and is_issued <> 1 and property_no = " + strPropertyNumber;
		
		try{
			
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()){
				rs.close();
				strErrMsg = "Item already issued to an employee.";
				return false;
			}
			rs.close();
			
			// From here on strPropertyNumber holds the item_registry_index rather than the
			// property number, and both the insert and the registry update use it that way.
			strSQLQuery = "select item_registry_index from hr_pam_item_registry where property_no = " 
				+ strPropertyNumber;
			
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next())
				strPropertyNumber = rs.getString(1);
			else{
				
				strErrMsg = "Error in retrieving the item registry index.";
				return false;
			}
			rs.close();
			
			String strIssuedTo = dbOP.mapUIDToUIndex(WI.fillTextValue("issued_to"));
			if(strIssuedTo == null){
				
				strErrMsg = "ID(Issued to) : "+ WI.fillTextValue("issued_to")+" does not exist.";
				return false;
			}

			String strIssuedBy = dbOP.mapUIDToUIndex(WI.fillTextValue("issued_by"));
			if(strIssuedBy == null)
			{
				strErrMsg = "ID(Issued by) : "+WI.fillTextValue("issued_by")+" does not exist.";
				return false;
			}

			String strDateIssued = WI.fillTextValue("date_fr");
			strDateIssued = ConversionTable.convertTOSQLDateFormat(strDateIssued, false);
			if(strDateIssued == null || strDateIssued.length() == 0)
			{
				strErrMsg = "Please enter seminar date in mm/dd/yyyy format.";
				return false;
			}

			String strReason = WI.fillTextValue("reason");
			strReason = WI.getInsertValueForDB(strReason, true, null);
			
			// An unticked to_be_returned is stored as 0.
			String strToBeReturned = WI.fillTextValue("to_be_returned");
			if(strToBeReturned.length() == 0) 
				strToBeReturned = "0";
			
			
			strSQLQuery = " insert into hr_pam_issue "+
						  " (user_index, item_registry_index, date_issued, issued_by, reason, " +
						  " create_date, encoded_by, to_be_returned) "+
						  " values ("+ strIssuedTo + "," + strPropertyNumber + ",'" + strDateIssued + "'," +
						  strIssuedBy + ","+ strReason + ",'" + WI.getTodaysDate() + "'," +
						  strAuthID + ","+WI.getInsertValueForDB(strToBeReturned, true, null)+")";
			
  			// The insert and the registry update run as two separate executeUpdateWithTrans calls,
  			// the insert first, and a -1 from either one becomes an SQLException.
  			if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) == -1)
				throw new SQLException();			
								
			strSQLQuery = " update hr_pam_item_registry set is_issued = 0 "+
						  " where item_registry_index = " + strPropertyNumber;

			if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) == -1)
				throw new SQLException();
				
		}	
		catch(SQLException sqlE){
				
			sqlE.printStackTrace();
			strErrMsg = "Error in SQL Query.";
			System.out.println(strSQLQuery);
			return false;
		}
			
		return true;
	}

	/**
	 * Looks up a piece by property_num. Only when the piece exists and has is_issued = 1 does it
	 * return the category name, classification, brand, description and unit, five strings per
	 * matching row. An empty property_num returns null without setting strErrMsg.
	 */
	public Vector getPropItemDetails(DBOperation dbOP,HttpServletRequest req)
	{
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			strErrMsg = "You are logged out by system. Please login again.";
			return null;
		}

		ResultSet rs = null;
		String strMasterItemIndex = null;
		Vector vRetResult = new Vector();
		String strSQLQuery = null;
		String strTemp = null;
	
		WebInterface WI = new WebInterface(req);

		String strPropertyNum = WI.fillTextValue("property_num");
		if(strPropertyNum.length() == 0)
			return null;

		strPropertyNum = WI.getInsertValueForDB(strPropertyNum, true,null);

		strSQLQuery = "select item_registry_index from hr_pam_item_registry where property_no = "+strPropertyNum;
		try{

			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next())
				strMasterItemIndex = rs.getString(1);

			rs.close();
			if(strMasterItemIndex == null){
			
				strErrMsg = "Property number does not exist."; 
				return null;
			}
			
			// Issuing sets is_issued to 0 and voiding sets it back to 1, so a piece marked 0 by
			// operateOnItemIssue finds no row here and is refused.
			strSQLQuery = " select item_registry_index from hr_pam_item_registry " +
						  " where property_no = " + strPropertyNum + " and is_issued = 1";
			
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next())
				strTemp = rs.getString(1);
				
			rs.close();
			
			if(strTemp == null)
			{
				strErrMsg = "Item is not for issue.";
				return null;
			}


			// The registry filter is built first and then appended to the end of the joined query,
			// which replaces it in the next statement.
			strSQLQuery = " and item_registry_index = "+strMasterItemIndex;
			strSQLQuery = " select category_name, classification, brand_name, item_desc, unit_name from hr_pam_item_registry "+
						  " join hr_pam_item_master on (hr_pam_item_registry.item_master_index = hr_pam_item_master.item_master_index) "+
						  " join hr_pam_item_catg on (hr_pam_item_master.category_index = hr_pam_item_catg.pam_catg) "+
						  " join hr_pam_item_classification on (hr_pam_item_master.classification_index = hr_pam_item_classification.pam_classification)"+
						  " join hr_pam_brand on (hr_pam_item_master.brand_index = hr_pam_brand.brand_index) "+
						  " join pur_preload_unit on (hr_pam_item_master.item_unit_index = pur_preload_unit.unit_index) "+
						  " where hr_pam_item_registry.is_valid = 1 "+strSQLQuery;

			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
			
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(rs.getString(4));
				vRetResult.addElement(rs.getString(5));
			}
			
			rs.close();
		}
		catch(SQLException sqlE){
	
			sqlE.printStackTrace();
			strErrMsg = "Error in SQL Query.";
			System.out.println(strSQLQuery);
			return null;
		}

		if(vRetResult.size() != 0)
			return vRetResult;

		strErrMsg = "No item information found.";
		return null;
	}
	
	/**
	 * Returns the same five descriptive columns for a master item. The item is found by
	 * item_master_index when the request carries forwarded, and by asset_code otherwise; an empty
	 * asset_code returns null with no message.
	 */
	public Vector getItemDetails(DBOperation dbOP,HttpServletRequest req)
	{
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			strErrMsg = "You are logged out by system. Please login again.";
			return null;
		}

		ResultSet rs = null;
		Vector vRetResult = new Vector();
		String strSQLQuery = null;
	
		WebInterface WI = new WebInterface(req);

		String strAssetCode = WI.fillTextValue("asset_code");
		String strItemMasterIndex = WI.fillTextValue("item_master_index");
		
		if(WI.fillTextValue("forwarded").length() > 0)
		{
			// The clause is built before the emptiness check, but an empty item_master_index ends
			// the call before the clause is ever used.
			strSQLQuery = " and item_master_index = "+ WI.getInsertValueForDB(strItemMasterIndex, true, null);
			if(strItemMasterIndex.length() == 0)
			{
				strErrMsg = "Error in passing master item index";
				return null;
			}
		}
		else
		{
			if(strAssetCode.length() == 0)
				return null;
			
			strAssetCode = WI.getInsertValueForDB(strAssetCode, true, null);
			strSQLQuery = " and asset_code = "+ strAssetCode;
		}
				
		strSQLQuery = "select category_name, classification, brand_name, item_desc, unit_name from hr_pam_item_master "+
					  " join hr_pam_item_catg on (hr_pam_item_master.category_index = hr_pam_item_catg.pam_catg) " +
					  " join hr_pam_item_classification on (hr_pam_item_master.classification_index = hr_pam_item_classification.pam_classification)" +
					  " join hr_pam_brand on (hr_pam_item_master.brand_index = hr_pam_brand.brand_index) " +
					  " join pur_preload_unit on (hr_pam_item_master.item_unit_index = pur_preload_unit.unit_index) "+
					  " where is_valid = 1"+strSQLQuery;

		try{

			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
			
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(rs.getString(4));
				vRetResult.addElement(rs.getString(5));
			}
			
			rs.close();
		}
		catch(SQLException sqlE){
	
			sqlE.printStackTrace();
			strErrMsg = "Error in SQL Query.";
			System.out.println(strSQLQuery);
			return null;
		}

		if(vRetResult.size() != 0)
			return vRetResult;

		strErrMsg = "No item information found.";
		return null;
	}
	/**
	 * Maintains the registry pieces under one master item. The master is found by asset_code
	 * unless forwarded is sent, in which case item_master_index is used as given. Action 0 retires
	 * a piece, 1 inserts, 2 updates, and 3 and 4 list valid pieces, with 3 limited to one.
	 */
	public Vector operateOnRegistryItem(DBOperation dbOP,HttpServletRequest req, int iAction)
	{
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			strErrMsg = "You are logged out by system. Please login again.";
			return null;
		}
		
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		String strSQLQuery = null;
	
		WebInterface WI = new WebInterface(req);

		String strItemMasterIndex = WI.fillTextValue("item_master_index");
		String strInfoIndex = WI.fillTextValue("info_index");

		if(WI.fillTextValue("forwarded").length() == 0)
		{
			String strAssetCode = WI.fillTextValue("asset_code");
			if(strAssetCode.length() == 0)
				return null;
			
			strAssetCode = WI.getInsertValueForDB(strAssetCode, true, null);
						
			strItemMasterIndex = "select item_master_index from hr_pam_item_master where asset_code = "+ strAssetCode;
			// A null result from this lookup is reported as an invalid asset code.
			strItemMasterIndex = dbOP.getResultOfAQuery(strItemMasterIndex,0);
			
			if(strItemMasterIndex == null)
			{
				strErrMsg = "Asset code entered is invalid";
				return null;		
			}		
		}
			
		if(strItemMasterIndex.length() == 0)
		{
			strErrMsg = "Error in passing master item index";
			System.out.println(strErrMsg);
			return null;		
		}					

		if((iAction == 0 || iAction == 2 || iAction == 3) && strInfoIndex.length() == 0){

			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}

		if(iAction == 0){ //delete action

			// Any hr_pam_issue row for the piece, valid or voided, blocks retiring it. Otherwise
			// the piece is only marked is_valid = 0 and is not removed.
			strSQLQuery = " select count(*) from HR_PAM_ISSUE where item_registry_index = "+WI.getInsertValueForDB(strInfoIndex, true, null);

			try{

				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next())
				{
					if(rs.getInt(1) > 0)
					{
						rs.close();
						strErrMsg = "Cannot delete registry item. Item already in use.";
						return null;
					}
				}
				rs.close();

				strSQLQuery = " update hr_pam_item_registry set is_valid = 0 "+
							  " where item_registry_index = "+ WI.getInsertValueForDB(strInfoIndex, true, null);

				if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) == -1)
				{
					strErrMsg = "Error in removing registry item information.";
					return null;
				}
			}
			catch(SQLException sqlE){

				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQL Query.";
				return null;
			}

			return new Vector();
		}
		
		// Every action other than 0, 3 and 4 reaches this branch. Inside it only 1 inserts; every
		// other value builds the update keyed by info_index.
		if(iAction != 3 && iAction != 4){//insert update action.

			String strPropertyNo = WI.fillTextValue("property_number");
			String strSerialNo = WI.fillTextValue("serial_number");
			String strProductNo = WI.fillTextValue("product_number");
			
			String strWarranty = WI.fillTextValue("date_fr");			
			String strLogDate = WI.fillTextValue("log_date");
						
			String strSupplier = WI.fillTextValue("supplier");
			String strStatus = WI.fillTextValue("status");
			String strPrice = WI.fillTextValue("price");

			if(strPropertyNo.length() == 0)
			{
				strErrMsg = "Item propery number not specified.";
				return null;	
			}			
			
			if(strStatus.length() == 0)
			{
				strErrMsg = "Item status not specified.";
				return null;	
			}			
			if(strPrice.length() == 0)
			{
				strErrMsg = "Item price not specified.";
				return null;	
			}
			
			
			// The warranty date is optional. A blank value skips conversion, while a non-blank
			// value must convert or the call ends.
			if(strWarranty.length() > 0)
			{
				strWarranty = ConversionTable.convertTOSQLDateFormat(strWarranty, false);
				if(strWarranty == null || strWarranty.length() == 0)
				{
					strErrMsg = "Please enter warranty date in mm/dd/yyyy format.";
					return null;
				}
			}
			
			strWarranty = WI.getInsertValueForDB(strWarranty, true,null);
			
			// The log date has no such exemption and must always convert.
			strLogDate = ConversionTable.convertTOSQLDateFormat(strLogDate, false);
			if(strLogDate == null || strLogDate.length() == 0)
			{
				strErrMsg = "Please enter log date date in mm/dd/yyyy format.";
				return null;
			}
						
			
			strPropertyNo = WI.getInsertValueForDB(strPropertyNo, true,null);
			strSerialNo = WI.getInsertValueForDB(strSerialNo, true,null);
			strProductNo = WI.getInsertValueForDB(strProductNo, true,null);
			
			// Supplier and status go into the SQL unquoted, with 0 passed to getInsertValueForDB
			// as the fallback.
			strSupplier = WI.getInsertValueForDB(strSupplier, false,"0");
			strStatus = WI.getInsertValueForDB(strStatus, false,"0");
			// Commas are removed from the formatted price because it goes into the SQL as a bare
			// number.
			strPrice = CommonUtil.formatFloat(strPrice,true);
			strPrice = ConversionTable.replaceString(strPrice,",","");
			// A property number may belong to only one valid piece. On update the piece being
			// edited is left out of the check, so keeping its own number does not count as a
			// duplicate.
			strSQLQuery = " select item_registry_index from hr_pam_item_registry where property_no = "+ strPropertyNo +
						  " and is_valid = 1 ";
							
			if(iAction == 2)
				strSQLQuery += " and item_registry_index <> " + WI.getInsertValueForDB(strInfoIndex, true, null);
			
			
			try{

				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next())
				{
					rs.close();
					strErrMsg = "Registry Item already exists.";
					return null;
				}
									
				rs.close();
				
				if(iAction == 1)
				{
					strSQLQuery = " insert into hr_pam_item_registry "+
								  " (item_master_index, property_no, serial_no, product_no, warranty_until, " +
								  " log_date, supplier_index, status_index, price, " +
								  " create_date, encoded_by) "+
								  " values ("+ WI.getInsertValueForDB(strItemMasterIndex, true, null) + "," + strPropertyNo + "," + strSerialNo +
								  "," + strProductNo + ","+strWarranty+",'"+strLogDate+"'"+
								  " ," + strSupplier + ","+
								  strStatus + "," +strPrice+",'" + WI.getTodaysDate() + "',"+strAuthID+")";
				}
				else{

					strSQLQuery = " update hr_pam_item_registry set "+
								  " item_master_index = "+ WI.getInsertValueForDB(strItemMasterIndex, true, null) +
								  ", property_no = " + strPropertyNo +
								  ", serial_no = " + strSerialNo +
								  ", product_no = " + strProductNo +
								  ", warranty_until = "+strWarranty+
								  ", log_date = '"+strLogDate+"'"+
								  ", supplier_index = " + strSupplier +
								  ", status_index = "+ strStatus+
								  ", price = " + strPrice+
								  ", last_mod_by = " + strAuthID +
								  ", last_mod_date = '" + WI.getTodaysDate() + "'"+
								  " where item_registry_index = "+ WI.getInsertValueForDB(strInfoIndex, true, null);
				}

				if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) == -1)
					throw new SQLException();
			}
			catch(SQLException sqlE){

				sqlE.printStackTrace();
				strErrMsg = "Error in SQL Query.";
				System.out.println(strSQLQuery);
				return null;
			}

			return new Vector();
		}
		else{//view action

			// The left join keeps pieces with no matching supplier profile, whose supplier_name
			// then comes back null. The status join is inner, so a piece whose status_index has no
			// inv_preload_status row is not listed.
			strSQLQuery = " select item_registry_index, property_no, serial_no, product_no, warranty_until, " +
						  " supplier_index, supplier_name, status_index, inv_status, price, log_date" +
						  " from hr_pam_item_registry left join pur_supplier_profile " +
						  " on (hr_pam_item_registry.supplier_index = pur_supplier_profile.profile_index) " +
						  " join inv_preload_status on (hr_pam_item_registry.status_index = inv_preload_status.inv_stat_index)" +
						  " where is_valid = 1 and item_master_index = "+WI.getInsertValueForDB(strItemMasterIndex, true, null);
		
			if(iAction == 3)//single record only.
				strSQLQuery += " and item_registry_index = " + WI.getInsertValueForDB(strInfoIndex, true, null);

			strSQLQuery += " order by property_no";

			try{

				rs = dbOP.executeQuery(strSQLQuery);
				// Each piece adds eleven entries: index, property, serial and product numbers,
				// warranty as MM/DD/YYYY, supplier index and name, status index and name, price
				// with two decimals, and log date.
				while(rs.next())
				{
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(rs.getString(4));
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(5),true));
					vRetResult.addElement(rs.getString(6));
					vRetResult.addElement(rs.getString(7));
					vRetResult.addElement(rs.getString(8));
					vRetResult.addElement(rs.getString(9));
					vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(10),2));
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(11),true));
				}
				rs.close();
				if(vRetResult.size() == 0)
				{
					strErrMsg = "No registry items found.";
					vRetResult = null;
				}
			}
			catch(SQLException sqlE)
			{
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				vRetResult = null;
			}

			return vRetResult;
		}
	}

	/**
	 * Maintains master items: action 0 retires one, 1 inserts, 2 updates, and 3 or 4 list valid
	 * masters with both their display names and their raw lookup indexes.
	 */
	public Vector operateOnMasterItem(DBOperation dbOP,HttpServletRequest req, int iAction)
	{
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			strErrMsg = "You are logged out by system. Please login again.";
			return null;
		}
		
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		String strSQLQuery = null;
	
		WebInterface WI = new WebInterface(req);

		String strInfoIndex = WI.fillTextValue("info_index");

		if((iAction == 0 || iAction == 2 || iAction == 3) && strInfoIndex.length() == 0){

			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}

		if(iAction == 0){ //delete action

			// A master referenced by any registry row, valid or not, cannot be retired. Otherwise
			// it is only flagged is_valid = 0.
			strSQLQuery = " select count(*) from HR_PAM_ITEM_REGISTRY where item_master_index = "+WI.getInsertValueForDB(strInfoIndex, true, null);

			try{

				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next())
				{
					if(rs.getInt(1) > 0)
					{
						rs.close();
						strErrMsg = "Cannot delete master item. Item already in use.";
						return null;
					}
				}
				rs.close();

				strSQLQuery = " update hr_pam_item_master set is_valid = 0 "+
							  " where item_master_index = "+ WI.getInsertValueForDB(strInfoIndex, true, null);

				if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) == -1)
				{
					strErrMsg = "Error in removing master item information.";
					return null;
				}
			}
			catch(SQLException sqlE){

				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQL Query.";
				return null;
			}

			return new Vector();
		}
		
		if(iAction != 3 && iAction != 4){//insert update action.

			String strCategory = WI.fillTextValue("category");
			String strClassification = WI.fillTextValue("classification");
			String strBrand = WI.fillTextValue("brand");
			String strDescription = WI.fillTextValue("description");
			String strAssetUnit = WI.fillTextValue("asset_unit");
			String strAssetCode = WI.fillTextValue("asset_code");

			if(strCategory.length() == 0)
			{
				strErrMsg = "Category not specified.";
				return null;
			}			

			if(strClassification.length() == 0)
			{
				strErrMsg = "Classification not specified.";
				return null;
			}

			if(strBrand.length() == 0)
			{
				strErrMsg = "Brand not specified.";
				return null;
			}			
			
			if(strDescription.length() == 0)
			{
				strErrMsg = "Description not specified.";
				return null;
			}			
			
			if(strAssetUnit.length() == 0)
			{
				strErrMsg = "Asset unit not specified.";
				return null;
			}
			
			// For a blank asset code, autoGenerate runs and advances its counter before the
			// duplicate check below is made.
			if(strAssetCode.length() == 0)
				strAssetCode = autoGenerate(dbOP);			
			

			strCategory = WI.getInsertValueForDB(strCategory, true,"");
			strClassification = WI.getInsertValueForDB(strClassification, true,"");
			strBrand = WI.getInsertValueForDB(strBrand, true,"");

			strDescription = WI.getInsertValueForDB(strDescription, true,null);
			strAssetUnit = WI.getInsertValueForDB(strAssetUnit, true,"");
			strAssetCode = WI.getInsertValueForDB(strAssetCode, true,"");

			// Duplicates are judged on the pair item_desc and brand_index. This check does not
			// filter on is_valid, so a retired master with the same pair still blocks a new one.
			strSQLQuery = "select item_master_index from hr_pam_item_master where item_desc = "+ strDescription +
						  " and brand_index = " + strBrand;
							
			if(iAction == 2)
				strSQLQuery += " and item_master_index <> " + WI.getInsertValueForDB(strInfoIndex, true, null);
			
			
			try{

				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next())
				{
					rs.close();
					strErrMsg = "Item already exists.";
					return null;
				}
									
				rs.close();
				
				if(iAction == 1)
				{
					strSQLQuery = " insert into hr_pam_item_master "+
								  " (category_index, classification_index, brand_index, item_desc, item_unit_index, "+
								  " asset_code, create_date, encoded_by) "+
								  " values ("+ strCategory + "," + strClassification + "," + strBrand +
								  "," + strDescription + ","+strAssetUnit+" ,"+strAssetCode+
								  ",'" + WI.getTodaysDate() + "'," + strAuthID+")";
				}
				else{

					strSQLQuery = " update hr_pam_item_master set "+
								  " category_index = "+ strCategory +
								  ", classification_index = " + strClassification +
								  ", brand_index = " + strBrand +
								  ", item_desc = " + strDescription +
								  ", item_unit_index = "+strAssetUnit+
								  ", asset_code = "+ strAssetCode+
								  ", last_mod_by = " + strAuthID +
								  ", last_mod_date = '" + WI.getTodaysDate() + "'"+
								  " where item_master_index = "+ WI.getInsertValueForDB(strInfoIndex, true, null);
				}

				if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) == -1)
					throw new SQLException();
			}
			catch(SQLException sqlE){

				sqlE.printStackTrace();
				strErrMsg = "Error in SQL Query.";
				System.out.println(strSQLQuery);
				return null;
			}

			return new Vector();
		}
		else{//view action

			strSQLQuery = " select item_master_index, asset_code, category_name, classification, brand_name," +
						  " item_desc, unit_name, "+
						  " hr_pam_item_master.category_index, classification_index, hr_pam_item_master.brand_index, unit_index "+
						  " from hr_pam_item_master "+
						  " join hr_pam_item_catg on (hr_pam_item_master.category_index = hr_pam_item_catg.pam_catg)"+
						  " join hr_pam_item_classification on (hr_pam_item_master.classification_index = hr_pam_item_classification.pam_classification)"+
						  " join hr_pam_brand on (hr_pam_item_master.brand_index = hr_pam_brand.brand_index) "+
						  " join pur_preload_unit on (hr_pam_item_master.item_unit_index = pur_preload_unit.unit_index) "+
						  " where is_valid = 1";
		
			if(iAction == 3)//single record only.
				strSQLQuery += " and item_master_index = " + WI.getInsertValueForDB(strInfoIndex, true, null);

			strSQLQuery += " order by item_desc";

			try{

				rs = dbOP.executeQuery(strSQLQuery);
				// Eleven entries per master, in this order: index, asset code, category name,
				// classification, brand name, description, unit name, then the raw category,
				// classification, brand and unit indexes.
				while(rs.next())
				{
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
				}
				rs.close();
				if(vRetResult.size() == 0)
				{
					strErrMsg = "No items found.";
					vRetResult = null;
				}
			}
			catch(SQLException sqlE)
			{
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				vRetResult = null;
			}

			return vRetResult;
		}
	}

	/**
	 * Brands belong to a category. Action 0 deletes the row outright only if no master item uses
	 * the brand; 1 inserts, 2 updates, and 3 or 4 list brands with their category names.
	 */
	public Vector operateOnAssetBrand(DBOperation dbOP,HttpServletRequest req, int iAction)
	{
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			strErrMsg = "You are logged out by system. Please login again.";
			return null;
		}
		
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		String strSQLQuery = null;
	
		WebInterface WI = new WebInterface(req);

		String strInfoIndex = WI.fillTextValue("info_index");

		if((iAction == 0 || iAction == 2 || iAction == 3) && strInfoIndex.length() == 0){

			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}

		if(iAction == 0){ //delete action

			strSQLQuery = " select count(*) from HR_PAM_ITEM_MASTER where brand_index = "+WI.getInsertValueForDB(strInfoIndex, true, null);

			try{

				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next())
				{
					if(rs.getInt(1) > 0)
					{
						rs.close();
						strErrMsg = "Cannot delete brand. Brand already in use.";
						return null;
					}
				}
				rs.close();

				strSQLQuery = " delete from hr_pam_brand where brand_index = "+ WI.getInsertValueForDB(strInfoIndex, true, null);

				if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) == -1)
				{
					strErrMsg = "Error in removing asset brand information.";
					return null;
				}
			}
			catch(SQLException sqlE){

				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQL Query.";
				return null;
			}

			return new Vector();
		}
		
		if(iAction != 3 && iAction != 4){//insert update action.

			String strName = WI.fillTextValue("brand_name");
			String strCat = WI.fillTextValue("category");

			if(strName.length() == 0)
			{
				strErrMsg = "Brand Name field is blank.";
				return null;
			}

			if(strCat.length() == 0)
			{
				strErrMsg = "No category selected.";
				return null;
			}

			strName = WI.getInsertValueForDB(strName, true,"");
			strCat = WI.getInsertValueForDB(strCat, false,"0");

			// A brand name must be unique only within its category, so the same name under another
			// category is accepted.
			strSQLQuery = "select brand_index from hr_pam_brand where brand_name = "+ strName +
						  " and category_index = " + strCat;
			if(iAction == 2)
				strSQLQuery += " and brand_index <> " + WI.getInsertValueForDB(strInfoIndex, true, null);
		
			try{

				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next())
				{
					rs.close();
					strErrMsg = "Brand already exists.";
					return null;
				}
									
				rs.close();
				
				if(iAction == 1)
				{
					strSQLQuery = "insert into hr_pam_brand (brand_name, category_index) values ("+
								  strName +", " + strCat + ")";
				}
				else{

					strSQLQuery = "update hr_pam_brand set brand_name ="+ strName +", category_index = "+
								  strCat +
								  " where brand_index = "+ WI.getInsertValueForDB(strInfoIndex, true, null);
				}

				if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) == -1)
					throw new SQLException();
			}
			catch(SQLException sqlE){

				sqlE.printStackTrace();
				strErrMsg = "Error in SQL Query.";
				System.out.println(strSQLQuery);
				return null;
			}

			return new Vector();
		}
		else{//view action

			strSQLQuery = " select brand_index, brand_name, category_name, category_index from hr_pam_brand "+
						  " join hr_pam_item_catg"+
						  " on (hr_pam_brand.category_index = hr_pam_item_catg.pam_catg)";

			// The base query has no where clause, so the single-record filter is appended to the
			// inner join's on condition, which still leaves only that brand's row.
			if(iAction == 3)//single record only.
				strSQLQuery += " and brand_index = " + WI.getInsertValueForDB(strInfoIndex, true, null);

			strSQLQuery += " order by brand_name";

			try{

				rs = dbOP.executeQuery(strSQLQuery);
				// Four entries per brand: index, name, category name and category index.
				while(rs.next())
				{
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(rs.getString(4));
				}
				rs.close();
				if(vRetResult.size() == 0)
				{
					strErrMsg = "No brands found.";
					vRetResult = null;
				}
			}
			catch(SQLException sqlE)
			{
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				vRetResult = null;
			}

			return vRetResult;
		}
	}
		
	/**
	 * Categories use the same action codes as brands. Deleting removes the row, and it is refused
	 * while any master item references the category.
	 */
	public Vector operateOnAssetCategory(DBOperation dbOP,HttpServletRequest req, int iAction)
	{
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			strErrMsg = "You are logged out by system. Please login again.";
			return null;
		}
		
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		String strSQLQuery = null;
	
		WebInterface WI = new WebInterface(req);

		String strInfoIndex = WI.fillTextValue("info_index");

		if((iAction == 0 || iAction == 2 || iAction == 3) && strInfoIndex.length() == 0){

			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}

		if(iAction == 0){ //delete action

			strSQLQuery = " select count(*) from HR_PAM_ITEM_MASTER where category_index = "+WI.getInsertValueForDB(strInfoIndex, true, null);

			try{

				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next())
				{
					if(rs.getInt(1) > 0)
					{
						rs.close();
						strErrMsg = "Cannot delete category. Category already in use.";
						return null;
					}
				}
				rs.close();

				strSQLQuery = " delete from hr_pam_item_catg where pam_catg = "+ WI.getInsertValueForDB(strInfoIndex, true, null);

				if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) == -1)
				{
					strErrMsg = "Error in removing asset category.";
					return null;
				}
			}
			catch(SQLException sqlE){

				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQL Query.";
				return null;
			}

			return new Vector();
		}
		
		if(iAction != 3 && iAction != 4){//insert update action.

			String strName = WI.fillTextValue("cat_name");
			String strCode = WI.fillTextValue("cat_code");

			if(strName.length() == 0)
			{
				strErrMsg = "Category Name field is blank.";
				return null;
			}

			if(strCode.length() == 0)
			{
				strErrMsg = "Category Code field is blank.";
				return null;
			}

			strName = WI.getInsertValueForDB(strName, true,"");
			strCode = WI.getInsertValueForDB(strCode, true,"");

			// Only a row matching both name and code counts as a duplicate, so two categories may
			// share a name if their codes differ.
			strSQLQuery = "select pam_catg from hr_pam_item_catg where category_name = "+ strName +
						  " and category_code = " + strCode;
			if(iAction == 2)
				strSQLQuery += " and pam_catg <> " + WI.getInsertValueForDB(strInfoIndex, true, null);
		
			try{

				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next())
				{
					rs.close();
					strErrMsg = "Category already exists.";
					return null;
				}
									
				rs.close();
				
				if(iAction == 1)
				{
					strSQLQuery = "insert into hr_pam_item_catg (category_name, category_code) values ("+
								  strName +"," + strCode + ")";
				}
				else{

					strSQLQuery = "update hr_pam_item_catg set category_name ="+ strName +",category_code="+strCode+" where pam_catg = "+ WI.getInsertValueForDB(strInfoIndex, true, null);
				}

				if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) == -1)
					throw new SQLException();
			}
			catch(SQLException sqlE){

				sqlE.printStackTrace();
				strErrMsg = "Error in SQL Query.";
				System.out.println(strSQLQuery);
				return null;
			}

			return new Vector();
		}
		else{//view action

			strSQLQuery = " select pam_catg, category_name, category_code from hr_pam_item_catg ";

			// The base query has no where clause here, so the single-record filter starts one.
			if(iAction == 3)//single record only.
				strSQLQuery += " where pam_catg = " + WI.getInsertValueForDB(strInfoIndex, true, null);

			strSQLQuery += " order by category_name";

			try{

				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next())
				{
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
				}
				rs.close();
				if(vRetResult.size() == 0)
				{
					strErrMsg = "No categories found.";
					vRetResult = null;
				}
			}
			catch(SQLException sqlE)
			{
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				vRetResult = null;
			}

			return vRetResult;
		}
	}
	
	/**
	 * Returns an HTML table of up to 20 valid master items whose asset code or description starts
	 * with the typed text. It returns an empty string when nothing matches and null on a query
	 * error. Each row calls the page's updateAssetCode function with the item index and the asset
	 * code.
	 */
	public String ajaxSearchAssetCode(DBOperation dbOP,HttpServletRequest req)
	{
		String strSQLQuery = null;
		ResultSet rs = null;

 		WebInterface WI = new WebInterface(req);
		// Single quotes are doubled so the text stays inside the LIKE literal, and the % added
		// after it turns the match into a prefix match.
		String strAssetCode = ConversionTable.replaceString(WI.fillTextValue("asset_code"),"'","''");

		strSQLQuery = "select item_master_index, asset_code, item_desc from hr_pam_item_master "+ 
					  " where (asset_code like '" + strAssetCode + "%' or item_desc like '"+
					  strAssetCode +"%') and is_valid = 1"+
					  " order by asset_code";


		try{

			rs = dbOP.executeQuery(strSQLQuery);
			StringBuffer strBuf = new StringBuffer();
			int iRowCount = 1;
			boolean bolWithResult = false;

			strBuf.append("<table width=100% cellspacing=0 cellpadding=0 border=0 class=thinborder bgcolor='#9DB6F4'>");
			while(rs.next())
			{
				bolWithResult = true;
				// Single quotes in the asset code are replaced by a JavaScript
				// String.fromCharCode(39) concatenation, so the code can sit inside the
				// single-quoted onclick attribute.
				strBuf.append("<tr onclick='updateAssetCode(\""+ rs.getString(1)+"\",\""
							  +ConversionTable.replaceString(rs.getString(2),"'","\"+String.fromCharCode(39)+\"")
							  +"\")'>");

				strBuf.append("<td class='thinborder' width='35%'>");
				strBuf.append(WebInterface.escapeHTML(rs.getString(2)));
				strBuf.append("</td>");
				strBuf.append("<td class='thinborder' width='65%'>");
				strBuf.append(WebInterface.escapeHTML(rs.getString(3)));
				strBuf.append("</td>");
				strBuf.append("</tr>");

				// iRowCount starts at 1 and is checked after each row is appended, so the
				// twentieth row is written and then the loop stops.
				if(iRowCount == 20)//show only 20 rows
					break;

				++iRowCount;
			}

			rs.close();
			strBuf.append("</table>");
			
			// The table markup is built before it is known whether any row exists, and it is
			// thrown away here when none did.
			if(!bolWithResult)
				return "";

			return strBuf.toString();
		}
		catch(SQLException sqlE)
		{
			sqlE.printStackTrace();
			strErrMsg = "Error in getting information.";
			System.out.println(strSQLQuery);
			return null;
		}
	}

	/**
	 * Builds the same kind of suggestion list for registry pieces, matched on property number or
	 * master description. Each row passes the registry index and property number to
	 * updateAssetCode.
	 */
	public String ajaxSearchPropNum(DBOperation dbOP,HttpServletRequest req)
	{
		// Starts as an empty string rather than null so that, without is_available, nothing extra
		// is appended to the query below.
		String strSQLQuery = "";
		ResultSet rs = null;

 		WebInterface WI = new WebInterface(req);
		String strPropNum = ConversionTable.replaceString(WI.fillTextValue("property_num"),"'","''");
		String strIsAvailable = WI.fillTextValue("is_available");

		// is_available = 1 leaves out every piece that has a valid issue with no returned_date.
		if(strIsAvailable.equals("1"))
		strSQLQuery = " and not exists (select * from HR_PAM_ISSUE " +
					  " where HR_PAM_ISSUE.item_registry_index = hr_pam_item_registry.item_registry_index"+
					  " and returned_date is null and is_valid = 1)";


		strSQLQuery = 	" select item_registry_index, property_no, item_desc from hr_pam_item_registry " + 
						" join hr_pam_item_master on (hr_pam_item_registry.item_master_index = hr_pam_item_master.item_master_index)" +
						" where (property_no like '" + strPropNum + "%' or item_desc like '"+
						strPropNum +"%') and hr_pam_item_registry.is_valid = 1" + strSQLQuery +
						" order by property_no";


		try{

			rs = dbOP.executeQuery(strSQLQuery);
			StringBuffer strBuf = new StringBuffer();
			int iRowCount = 1;
			boolean bolWithResult = false;

			strBuf.append("<table width=100% cellspacing=0 cellpadding=0 border=0 class=thinborder bgcolor='#9DB6F4'>");
			while(rs.next())
			{
				bolWithResult = true;
				strBuf.append("<tr onclick='updateAssetCode(\""+ rs.getString(1)+"\",\""
							  +ConversionTable.replaceString(rs.getString(2),"'","\"+String.fromCharCode(39)+\"")
							  +"\")'>");

				strBuf.append("<td class='thinborder' width='35%'>");
				strBuf.append(WebInterface.escapeHTML(rs.getString(2)));
				strBuf.append("</td>");
				strBuf.append("<td class='thinborder' width='65%'>");
				strBuf.append(WebInterface.escapeHTML(rs.getString(3)));
				strBuf.append("</td>");
				strBuf.append("</tr>");

				if(iRowCount == 20)//show only 20 rows
					break;

				++iRowCount;
			}

			rs.close();
			strBuf.append("</table>");
			if(!bolWithResult)
				return "";

			return strBuf.toString();
		}
		catch(SQLException sqlE)
		{
			sqlE.printStackTrace();
			strErrMsg = "Error in getting information.";
			System.out.println(strSQLQuery);
			return null;
		}
	}

	/**
	 * Pages through every valid issue of the given user index, seven columns per issue, ordered by
	 * returned_date. Unlike the other methods it performs no session check.
	 */
	public Vector viewEmployeeIssueItemHistory(DBOperation dbOP,HttpServletRequest req, 
												String strUserIndex)
	{

		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		Vector vRetResult = new Vector();
		
		// Column 7 here is date_issued, as in the listing in operateOnIssuedItemStatus.
		int[] aDate = {7};

		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"), "0");
		if(strJumpTo.equals("0"))
			strJumpTo = "1";

		strSQLQuery = " select property_no, returned_date, fname, mname, lname, to_be_returned, date_issued " + 
					  " from hr_pam_issue " +
					  " join user_table on (user_table.user_index = hr_pam_issue.user_index) " +
					  " join hr_pam_item_registry on (hr_pam_issue.item_registry_index = hr_pam_item_registry.item_registry_index) " +
					  " where hr_pam_issue.is_valid = 1 and hr_pam_issue.user_index = "+strUserIndex + " order by returned_date ";

		try{

			vRetResult = executeQuery(strSQLQuery, 7, dbOP, strJumpTo,defSearchSize, aDate);
			if(vRetResult == null || vRetResult.size() == 0)
			{
				strErrMsg = "User has never been issued an item.";
				return null;
			}

		}
		catch(SQLException sqlE){

			sqlE.printStackTrace();
			strErrMsg = "Error in SQL Query.";
			System.out.println(strSQLQuery);
			return null;
		}

		return vRetResult;
	}

	/**
	 * Searches the valid pieces of valid masters by category, classification, is_issued and text
	 * conditions, optionally limited to pieces currently held by an employee who matches the ID or
	 * name prefixes, and returns twelve entries per piece. The last four entries start as null and
	 * are filled with the holder's ID and names when an open issue exists.
	 */
	public Vector searchItem(DBOperation dbOP,HttpServletRequest req){
		
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			strErrMsg = "You are logged out by system. Please login again.";
			return null;
		}

		ResultSet rs = null;
		Vector vRetResult = new Vector();
		String strSQLQuery = null;
		String strUserTableQuery = "";


		WebInterface WI = new WebInterface(req);
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"), "0");
	
		// Each employee field that is given adds a prefix LIKE on user_table. The fields are
		// joined with and and are used below inside an exists subquery.
		if(WI.fillTextValue("emp_id").length() > 0)
			strUserTableQuery += " and id_number like '"+
								ConversionTable.replaceString(WI.fillTextValue("emp_id"),"'","''") + "%'";
		
		if(WI.fillTextValue("first_name").length() > 0)
			strUserTableQuery += " and fname like '"+
								 ConversionTable.replaceString(WI.fillTextValue("first_name"),"'","''") + "%'";

		if(WI.fillTextValue("last_name").length() > 0)
			strUserTableQuery += " and lname like '"+
			ConversionTable.replaceString(WI.fillTextValue("last_name"),"'","''") + "%'";

		if(strJumpTo.equals("0"))
			strJumpTo = "1";

		String strCon = null;

		// The four parallel arrays are passed to constructCondition position by position as field
		// name, value, comparison and whether to quote. The first three fields compare with =, and
		// the text fields take their comparison from the matching *_con request fields.
		String[] astrFieldName = {"category_index","classification_index","is_issued","asset_code", 
								  "property_no","serial_no","product_no"};

		String[] astrFieldValue = {WI.fillTextValue("category"), WI.fillTextValue("classification"),
								  WI.fillTextValue("item_status"),
								  ConversionTable.replaceString(WI.fillTextValue("asset_code"),"'","''"),
								  ConversionTable.replaceString(WI.fillTextValue("property_num"),"'","''"),
								  ConversionTable.replaceString(WI.fillTextValue("serial_num"),"'","''"),
								  ConversionTable.replaceString(WI.fillTextValue("product_num"),"'","''")};

		String[] astrCon = {"=","=","=",WI.fillTextValue("asset_code_con"), 
							WI.fillTextValue("property_num_con"),WI.fillTextValue("serial_num_con"),
							WI.fillTextValue("product_num_con")};

		boolean[] abolIsString = {false,false,false,true,true,true,true};

		String strSortBy1 = WI.fillTextValue("sort_by1");
		String strSortBy2 = WI.fillTextValue("sort_by2");
		String strSortBy3 = WI.fillTextValue("sort_by3");

		// When no sort field is chosen, asset_code becomes the first sort field. If
		// constructSortByCondition still returns nothing, order by asset_code is applied directly.
		if(strSortBy1.length() == 0 && strSortBy2.length() == 0 && strSortBy3.length() == 0)
			strSortBy1 = " asset_code";
		
		String[] astrSortByFieldName = {strSortBy1,strSortBy2,strSortBy3};
		String[] astrAscDesc = {WI.fillTextValue("sort_by1_con"), WI.fillTextValue("sort_by2_con"), 
								WI.fillTextValue("sort_by3_con")};

		strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon, abolIsString);
		// A null condition ends the search, and strErrMsg is not set here.
		if(strCon == null)
			return null;
		
		String strSortCon = super.constructSortByCondition(astrSortByFieldName, astrAscDesc);
		if(strSortCon.length() == 0)
			strSortCon = " order by asset_code ";

		strSQLQuery = " select item_registry_index, category_name, classification, asset_code, property_no, " +
					  " serial_no, product_no, is_issued, null, null, null, null " +
					  " from hr_pam_item_registry  " +
					  " join hr_pam_item_master on (hr_pam_item_registry.item_master_index = hr_pam_item_master.item_master_index) " +
					  " join hr_pam_item_catg on (hr_pam_item_master.category_index = hr_pam_item_catg.pam_catg)  "+
					  " join hr_pam_item_classification on (hr_pam_item_master.classification_index = hr_pam_item_classification.pam_classification) "+
					  " where hr_pam_item_master.is_valid = 1 "+
					  " and hr_pam_item_registry.is_valid = 1 ";
		
		// The exists subquery matches only open, valid issues, so a name search finds pieces that
		// are out now and not ones returned earlier.
		if(strUserTableQuery.length() > 0)
			strSQLQuery += " and exists (select * from user_table "+
						   " join hr_pam_issue on (user_table.user_index = hr_pam_issue.user_index) "+
						   " where returned_date is null and hr_pam_issue.item_registry_index = hr_pam_item_registry.item_registry_index "+
						   " and hr_pam_issue.is_valid = 1 " +strUserTableQuery+") ";

		strSQLQuery += strCon + strSortCon;

		try{

			vRetResult = executeQuery(strSQLQuery, 12,dbOP, strJumpTo,defSearchSize);
			if(vRetResult == null || vRetResult.size() == 0)
			{
				strErrMsg = "No result found.";
				return null;
			}

			PreparedStatement pstmt = null;
			strSQLQuery = " select id_number, fname, mname, lname from user_table " +
						  " join hr_pam_issue on (hr_pam_issue.user_index = user_table.user_index) "+
						  " where returned_date is null and hr_pam_issue.is_valid = 1 and item_registry_index = ? ";

			pstmt = dbOP.getPreparedStatement(strSQLQuery);
			// Stepping by 12 lands on the first entry of each row, the registry index. Positions
			// i+8 to i+11 are the four null placeholders selected for the holder's ID, first,
			// middle and last name.
			for(int i = 0;i < vRetResult.size(); i += 12){

				pstmt.setString(1,(String)vRetResult.elementAt(i));
				rs = pstmt.executeQuery();
				// Only the first open issue of each piece is used, and a piece with none keeps its
				// nulls.
				if(rs.next())
				{
					vRetResult.setElementAt(rs.getString(1),i + 8);
					vRetResult.setElementAt(rs.getString(2),i + 9);
					vRetResult.setElementAt(rs.getString(3),i + 10);
					vRetResult.setElementAt(rs.getString(4),i + 11);
				}
				rs.close();
			}
		}
		catch(SQLException sqlE)
		{
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return vRetResult;
	}

	/**
	 * Action 4 searches pieces with the same condition builder as searchItem and returns eight
	 * entries per piece. Action 2 writes a new is_issued value for each checked row. Every other
	 * action, and a successful action 2, ends with an empty Vector.
	 */
	public Vector operateOnUpdateItemStatus(DBOperation dbOP,HttpServletRequest req, int iAction)
	{
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			strErrMsg = "You are logged out by system. Please login again.";
			return null;
		}

		Vector vRetResult = new Vector();
		String strSQLQuery = null;
		WebInterface WI = new WebInterface(req);
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"), "0");
		if(strJumpTo.equals("0"))
			strJumpTo = "1";

		if(iAction == 4)//after search is called.
		{
			String strCon = null;

			String[] astrFieldName = {"is_issued","category_index","classification_index","asset_code", 
									  "property_no","serial_no","product_no"};

			String[] astrFieldValue = {WI.fillTextValue("item_status"),WI.fillTextValue("category"),
									  WI.fillTextValue("classification"),
									  ConversionTable.replaceString(WI.fillTextValue("asset_code"),"'","''"),
									  ConversionTable.replaceString(WI.fillTextValue("property_num"),"'","''"),
									  ConversionTable.replaceString(WI.fillTextValue("serial_num"),"'","''"),
									  ConversionTable.replaceString(WI.fillTextValue("product_num"),"'","''")};

			String[] astrCon = {"=","=","=",WI.fillTextValue("asset_code_con"), 
								WI.fillTextValue("property_num_con"),WI.fillTextValue("serial_num_con"),
								WI.fillTextValue("product_num_con")};

			boolean[] abolIsString = {false,false,false,true,true,true,true};

			strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon, abolIsString);

			String strSortCon = null;
			String[] astrSortByFieldName = {WI.fillTextValue("sort_by1"),WI.fillTextValue("sort_by2"),
											WI.fillTextValue("sort_by3")};

			String[] astrAscDesc = {WI.fillTextValue("sort_by1_con"), WI.fillTextValue("sort_by2_con"), 
									WI.fillTextValue("sort_by3_con")};

			strSortCon = super.constructSortByCondition(astrSortByFieldName, astrAscDesc);

			// Unlike searchItem there is no preset sort field, and an empty sort clause falls back
			// to ordering by asset_code.
			if(strSortCon.length() == 0)
				strSortCon = " order by asset_code ";

			
		
			try{

				
				strSQLQuery = " select item_registry_index,  property_no, serial_no, product_no, is_issued,  " +
							  " category_name, classification, asset_code  from hr_pam_item_registry  " +
							  " join hr_pam_item_master on (hr_pam_item_registry.item_master_index = hr_pam_item_master.item_master_index) "+
							  " join hr_pam_item_classification on (hr_pam_item_classification.pam_classification = hr_pam_item_master.classification_index) "+
							  " join hr_pam_item_catg on (hr_pam_item_master.category_index = hr_pam_item_catg.pam_catg) " + 
							  " where hr_pam_item_registry.is_valid = 1  " +
							  " and hr_pam_item_master.is_valid = 1 "+strCon + strSortCon;

		   		

				vRetResult = executeQuery(strSQLQuery,8,dbOP,strJumpTo, defSearchSize);
				if(vRetResult == null || vRetResult.size() == 0)
				{
					strErrMsg = "No result found";
					return null;
				}

			}
			catch(SQLException sqlE){

				sqlE.printStackTrace();
				strErrMsg = "Error in SQL Query.";
				System.out.println(strSQLQuery);
				return null;
			}

			return vRetResult;			
		}
		else if(iAction == 2)//update statuses.
		{
			PreparedStatement pstmt = null;
			int iCount = 0;
			String strItemIndex = null;			
			String strItemStatus = null;
			try{

				int iMaxItems = Integer.parseInt(WI.getStrValue(WI.fillTextValue("item_count"),"0"));
				if(iMaxItems == 0)
				{	
					strErrMsg = "No item list found.";
					return null;
				}

				// This first pass stops at the first save_i that was sent. It only proves that at
				// least one row is checked, so the message below comes before any statement is
				// prepared.
				int iTemp = 0;
				for(int i = 1; i < iMaxItems; ++i)
				{
					if(WI.fillTextValue("save_"+i).length() > 0)
					{
						++iTemp;
						break;
					}
				}

				if(iTemp == 0)
				{
					strErrMsg = "Please select atleast one item status to update.";
					return null;
				}

				strSQLQuery = " update hr_pam_item_registry set  " +
							  " last_mod_by = " + strAuthID + ", last_mod_date = '"+WI.getTodaysDate()+"'," +
							  " is_issued = ? where item_registry_index = ?";
							  
				// Unlike the batch writes in operateOnIssuedItemStatus, this branch calls no
				// forceAutoCommitToFalse, commitOP or rollbackOP.
				pstmt = dbOP.getPreparedStatement(strSQLQuery);

				for(int i = 1; i < iMaxItems; ++i){
					
					// Here save_i carries the registry index itself rather than a flag, and
					// update_status_i carries the new is_issued value for that piece.
					strItemIndex =  WI.fillTextValue("save_"+i);					
					strItemStatus = WI.fillTextValue("update_status_"+i);					
			
					if(strItemIndex.length() != 0){

						pstmt.setString(1,strItemStatus);
						pstmt.setString(2,strItemIndex);
				
						// A row that matches nothing throws, which ends the loop and the call with
						// "Error in SQL Query.".
						if(pstmt.executeUpdate() < 1)
							throw new SQLException();
						
						++iCount;
					}
				}
			
				if(iCount == 0)
				{
					strErrMsg = "No item status updated.";
					return null;
				}
			}
			catch(SQLException sqlE){

				sqlE.printStackTrace();
				strErrMsg = "Error in SQL Query.";
				System.out.println(strSQLQuery);
				return null;
			}
		}

		return new Vector();
	}


}
