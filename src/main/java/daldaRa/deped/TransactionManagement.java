/*
 * Handles create, edit, soft delete and lookup of document categories and document transactions
 * for a web request, building SQL text and running it through the passed DBOperation. Both public
 * methods take an action code, read their inputs from request parameters through WebInterface, and
 * return null on any failure after storing a message that getErrMsg exposes. A successful write
 * returns an empty Vector, while a view returns the fetched rows. Adding a transaction with no
 * barcode may call generateBarcodeID, which keeps a per-month counter in a table and runs under a
 * lock shared by every instance.
 */
package daldaRa.deped;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.ConstructSearch;
import utility.DBOperation;
import utility.WebInterface;

/**
 * Inherits constructCondition and the paging executeQuery used by the transaction listing. Its
 * per-call state is strErrMsg and defSearchSize, so one instance should serve one request at a
 * time.
 */
public class TransactionManagement extends ConstructSearch{
	/**
	 * Overwritten by each failing path just before it returns null, and never cleared on success,
	 * so it only has meaning right after a null result.
	 */
	private String strErrMsg;
	/**
	 * Rows per page handed to the inherited executeQuery. The print_page and view_all parameters
	 * set it to 0, and it keeps that value for later calls on the same instance.
	 */
	public int defSearchSize   = 20;
	/**
	 * Static, so barcode counter updates are serialized across all instances in this JVM, not just
	 * within one object.
	 */
	private static final Object APPLY_LOCK = new Object();
	public TransactionManagement(){
		strErrMsg = null;
	}
	
	public String getErrMsg(){
		return strErrMsg;
	}
	
	// iAction = 0(delete), 1(add), 2(edit), 3(view-one-entry), 4(view-all-entries)
	// action for operation on document category info
	public Vector operateOnDaldaRaCatg(DBOperation dbOP, HttpServletRequest req, int iAction){
		// getSession(false) does not create a session, so a request with no session gets the
		// logged-out message instead of an empty new session.
		String strAuthID = (req.getSession(false) == null) ? null : (String)req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null){
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		
		String strInfoIndex = WI.fillTextValue("info_index");
		// The index is later appended straight into SQL, so it must be all digits. For example,
		// "12" passes, while "" or "12a" fails here.
		if (iAction == 0 || iAction == 2 || iAction ==3)//for edit, delete and view one, expects info_index not null
			if (strInfoIndex.length() ==0 || !strInfoIndex.matches("\\d+")){
				strErrMsg = "Reference index is missing. Please try again.";
				return null;
			}		
		if (iAction == 0){//delete
			try{ 
				// A category still referenced by any valid transaction cannot be removed. A
				// non-null first column means at least one such row exists.
				strSQLQuery = new StringBuffer().append(" select catg_index from doc_deped_transaction where is_valid = 1 ")
												.append(" and catg_index = ").append(strInfoIndex).toString();
				if (dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
					strErrMsg = "Cannot delete category. Information already in use.";
					return null;
				}			
				
				// Delete is soft: the row stays with is_valid = 0, which every lookup in this
				// class filters out.
				strSQLQuery = new StringBuffer().append(" update doc_deped_catg set is_valid = 0 , last_mod_by = ")
												.append(strAuthID).append(", last_mod_date = '")
												.append(WI.getTodaysDate()).append("' ")
												.append(" where catg_index = ").append(strInfoIndex).toString();
				
				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) 
					throw new SQLException(); //error in db execution
				
			}catch (SQLException sqlE){
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			
			return new Vector(); //nothing to return
		}
		
		
		//user is not deleting
		if (iAction != 3 && iAction !=4){//check validity of input data, except for view one and view all
			// Add and edit share this validation. A failed check returns before any write, so a
			// partial update never happens.
			String strCatgName = WI.fillTextValue("catg_name");
			if (strCatgName.length() == 0){
				strErrMsg = "Please provide category name.";
				return null;
			}
			strCatgName = WI.getInsertValueForDB(strCatgName, true,null);
			String strCatgCode = WI.fillTextValue("catg_code");
			if (strCatgCode.length() == 0){
				strErrMsg = "Please provide category code.";
				return null;
			}
			strCatgCode = WI.getInsertValueForDB(strCatgCode, true,null);
			
			if (WI.fillTextValue("max_days").length() == 0 || !WI.fillTextValue("max_days").matches("\\d+")){
				strErrMsg = "Please enter max allowed days for this category.";
				return null;
			}
			
			// Name and code must each be unique among valid categories. Either one matching is
			// enough to reject.
			strSQLQuery = new StringBuffer().append(" select catg_index from doc_deped_catg ")
											.append(" where is_valid = 1 and (catg_name = ")
											.append(strCatgName).append(" or catg_code = ")
											.append(strCatgCode).append(") ").toString();
				// On edit the row being edited is excluded, so saving it unchanged does not
				// collide with itself.
				if (iAction == 2)//for edit, check also for diff fm info_index
					strSQLQuery = new StringBuffer().append(strSQLQuery).append(" and catg_index <> ")
												.append(strInfoIndex).toString();
				
				if (dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
					strErrMsg = "Category information already exists.";
					return null;
				}
			
			//now, proceed to insert new info
			try{ 
				// Reached only for action 1 or 2. Any other code outside 0 to 4 also lands here
				// and takes the update branch.
				if (iAction == 1)
					strSQLQuery = new StringBuffer().append(" insert into doc_deped_catg (catg_name, catg_code, created_by, create_date, max_days) ")
													.append(" values (")
													.append(strCatgName).append(", ").append(strCatgCode)
													.append(", ").append(strAuthID).append(", '")
													.append(WI.getTodaysDate()).append("', ")
													.append(WI.fillTextValue("max_days")).append(") ")
													.toString();
				else
					strSQLQuery =new StringBuffer().append(" update doc_deped_catg set catg_name = ")
													.append(strCatgName).append(", catg_code = ")
													.append(strCatgCode).append(", last_mod_by = ")
													.append(strAuthID).append(", last_mod_date = '")
													.append(WI.getTodaysDate()).append("' ")
													.append(", max_days = ")
													.append(WI.fillTextValue("max_days")).append(" where catg_index = ")
													.append(strInfoIndex).toString();
				
				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) 
					throw new SQLException(); //error in db execution
				
			}catch (SQLException sqlE){
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			
			return new Vector(); //nothing to return
		}
		//end of validity checking
		
		// execution will come here for view all and view one, construct query
		strSQLQuery = " select catg_index, catg_name, catg_code, max_days ";
		
		strSQLQuery = strSQLQuery + " from doc_deped_catg ";
		strSQLQuery += " where is_valid = 1 ";
		
		// View all adds no filter, so it lists every valid category.
		if (iAction == 3)//view one
			strSQLQuery = new StringBuffer().append(strSQLQuery).append(" and catg_index = ")
											.append(strInfoIndex).toString();
		//if view all, no additional where clause
		
		//Add order by 
		strSQLQuery = new StringBuffer().append(strSQLQuery).append(" order by catg_name ").toString();
		
		
		
		try{
				rs = dbOP.executeQuery(strSQLQuery);
				// Rows are flattened four strings at a time (index, name, code, max days), so
				// callers read the Vector with a stride of 4.
				while (rs.next()){
					vRetResult.addElement(rs.getString(1)); 
					vRetResult.addElement(rs.getString(2)); 
					vRetResult.addElement(rs.getString(3)); 
					vRetResult.addElement(rs.getString(4));	
				}
				rs.close();
				// An empty result is reported as a failure, so a view returns either null or at
				// least one full row.
				if(vRetResult.size() ==0){ 
					strErrMsg = "No result found.";
					return null;
				}
		}catch (SQLException sqlE){
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return vRetResult;
	}
	
	
	
	//this is the main interface for users to interact with.
	// iAction = 0(delete), 1(add), 2(edit), 3(view-one-entry), 4(view-all-entries)
	// action for operation on document transaction info
	//req.getParameter("info_index"), + others needed for info
	public Vector operateOnDocTransaction(DBOperation dbOP, HttpServletRequest req, int iAction){
		String strAuthID = (req.getSession(false) == null) ? null : (String)req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null){
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		Vector vRetResult = new Vector();
		
		String strInfoIndex = WI.fillTextValue("info_index");
		if (iAction == 0 || iAction == 2 || iAction ==3)//for edit, delete and view one, expects info_index not null
		if (strInfoIndex.length() ==0 || !strInfoIndex.matches("\\d+")){
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}		
		
		// A transaction that already has any receive/release row cannot be deleted. Unlike the
		// category check, this one does not look at is_valid on that table.
		if (iAction == 0){//delete
			try{ 
				strSQLQuery = new StringBuffer().append(" select rr_index from doc_deped_receive_release ")
												.append(" where transaction_index = ").append(strInfoIndex).toString();
			
				if (dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
					strErrMsg = "Cannot delete transaction. Information already in use.";
					return null;
				}			
				
				strSQLQuery = new StringBuffer().append(" update doc_deped_transaction set is_valid = 0 , last_mod_by = ")
												.append(strAuthID).append(", last_mod_date = '")
												.append(WI.getTodaysDate()).append("' ")
												.append(" where transaction_index = ").append(strInfoIndex).toString();
				
				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) 
					throw new SQLException(); //error in db execution
				
			}catch (SQLException sqlE){
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			
			return new Vector(); //nothing to return
		}
		
		
		//user is not deleting
		if (iAction != 3 && iAction !=4){//check validity of input data, except for view one and view all
			String strOrigin = WI.fillTextValue("origin");
			if (strOrigin.length() == 0){
				strErrMsg = "Please provide origin/owner.";
				return null;
			}
			strOrigin = WI.getInsertValueForDB(strOrigin, true,null);
			String strDocCatg = WI.fillTextValue("catg_index");
			if (strDocCatg.length() == 0 || !strDocCatg.matches("\\d+")){
				strErrMsg = "Please provide document category.";
				return null;
			}
			String strDocName = WI.fillTextValue("doc_name");
			if (strDocName.length() == 0){
				strErrMsg = "Please provide document name.";
				return null;
			}
			strDocName = WI.getInsertValueForDB(strDocName, true,null);
			// An empty barcode_id asks for an automatic one. If auto generation is off or fails,
			// generateBarcodeID returns null and the check below rejects the request.
			String strBarcodeID = WI.fillTextValue("barcode_id");
			if(strBarcodeID.length() == 0) {
				//generate barcode id here
				synchronized(APPLY_LOCK){
					strBarcodeID = generateBarcodeID(dbOP);//returns null if not generated
				}
				if(strBarcodeID != null)
					strErrMsg = strBarcodeID;
			}
			// For example, a blank barcode field with dms_autogen not set to 1 ends here with the
			// barcode message.
			if(strBarcodeID == null || strBarcodeID.length() ==0) {
				strErrMsg = "Please provide barcode ID.";
				return null;
			}
			strBarcodeID = WI.getInsertValueForDB(strBarcodeID, true,null);
			
						
			// A college or department of "0" or a non-numeric value counts as not chosen. A null
			// is appended by StringBuffer as the text null, which becomes a SQL NULL in the
			// statement.
			String strCIndex = WI.getStrValue(WI.fillTextValue("search_college"),null);
			if (strCIndex != null && (strCIndex.equals("0") || !strCIndex.matches("\\d+")))
				strCIndex = null;
			String strDIndex = WI.getStrValue(WI.fillTextValue("search_dept"),null);
			if (strDIndex != null && (strDIndex.equals("0") || !strDIndex.matches("\\d+")))
				strDIndex = null;			
			
			String strRespPersonnel = WI.fillTextValue("referred_to");
			if (strRespPersonnel.length() == 0){
				strErrMsg = "Please provide responsible personnel.";
				return null;
			}
			strRespPersonnel = WI.getInsertValueForDB(strRespPersonnel, true,null);
			String strComments = WI.getInsertValueForDB(WI.fillTextValue("comments"), true,null);
			

			//check here if barcode_id is already present
			strSQLQuery = new StringBuffer().append(" select transaction_index from doc_deped_transaction ")
											.append(" where is_valid = 1 and barcode_id = ")
											.append(strBarcodeID).toString();
			if (iAction == 2){//for edit, check also for diff fm info_index
				strSQLQuery = new StringBuffer().append(strSQLQuery).append(" and transaction_index <> ")
												.append(strInfoIndex).toString();
			}
			if (dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
				strErrMsg = "Barcode information already in use.";
				return null;
			}
			
			String strRcvCIndex = null;
			String strRcvDIndex = null;
			
			//for rcv_c_index and rcv_d_index, we will get from strAuthId
			strSQLQuery = new StringBuffer().append(" select c_index from info_faculty_basic where user_index = ").append(strAuthID).toString();
			strRcvCIndex = dbOP.getResultOfAQuery(strSQLQuery, 0);
			if (strRcvCIndex != null && strRcvCIndex.equals("0"))
				strRcvCIndex = null;
		
			strSQLQuery = new StringBuffer().append(" select d_index from info_faculty_basic where user_index = ").append(strAuthID).toString();
			strRcvDIndex = dbOP.getResultOfAQuery(strSQLQuery, 0);
			if (strRcvDIndex != null && strRcvDIndex.equals("0"))
				strRcvDIndex = null;
			
			
			//now, proceed to insert new info
			try{ 
				// create_time gets epoch milliseconds, which the listing sorts by.
				// CREATE_TIME_FLOAT gets the getTodaysDate(27) value, appended without quotes.
				String strTransDateSQL = WI.getTodaysDate();
				String strTransTime = WI.getTodaysDate(27);
				long lTransTime = (new Date()).getTime();
				String strDocDate = WI.getTodaysDate();
				if (iAction == 1)
					strSQLQuery = new StringBuffer().append(" insert into doc_deped_transaction (origin, catg_index, ")
													.append(" document_name, barcode_id, rcv_c_index,  ")
													.append(" rcv_d_index, comments, next_c_index, next_d_index, ")
													.append(" referred_to, created_by, create_date, create_time, DATE_ENCODED,CREATE_TIME_FLOAT) ")
													.append(" values (")
													.append(strOrigin).append(", ").append(strDocCatg)
													.append(", ").append(strDocName).append(", ")
													.append(strBarcodeID).append(", ").append(strRcvCIndex)
													.append(", ").append(strRcvDIndex).append(", ")
													.append(strComments).append(", ").append(strCIndex)
													.append(", ").append(strDIndex).append(", ")
													.append(strRespPersonnel).append(", ").append(strAuthID)
													.append(", '").append(strTransDateSQL).append("', ")
													.append(Long.toString(lTransTime)).append(", '").append(strDocDate).append("', ")
													.append(strTransTime).append(") ")
													.toString();
				else{
					//once the document has a receive/release record, do not allow changing rcv/next college, dept and referred_to on edit.
					strSQLQuery = new StringBuffer().append(" select rr_index from doc_deped_receive_release ").append(" where transaction_index = ")
													.append(strInfoIndex).toString();
					// strSQLQuery is reused to hold the found rr_index. A non-null value means the
					// document has moved, so only descriptive fields are updated and the routing
					// fields stay as recorded.
					strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
					if(strSQLQuery != null)//strSQLQuery null ---> rcv trans not yet done
						strSQLQuery = new StringBuffer().append(" update doc_deped_transaction set origin = ")
										.append(strOrigin).append(", catg_index = ").append(strDocCatg)
										.append(", document_name = ").append(strDocName)
										.append(", barcode_id = ").append(strBarcodeID)
										.append(", comments = ").append(strComments)
										.append(", last_mod_by = ").append(strAuthID).append(", last_mod_date = '")
										.append(WI.getTodaysDate()).append("' ")
										.append(" where transaction_index = ").append(strInfoIndex).toString();
					else{
						// With no receive/release yet, the routing fields are refreshed as well,
						// including the receiving office recomputed from the current editor.
						strSQLQuery =new StringBuffer().append(" update doc_deped_transaction set origin = ").append(strOrigin)
										.append(", catg_index = ").append(strDocCatg)
										.append(", document_name = ").append(strDocName)
										.append(", barcode_id = ").append(strBarcodeID)
										.append(", rcv_c_index = ").append(strRcvCIndex)
										.append(", rcv_d_index = ").append(strRcvDIndex)
										.append(", comments = ").append(strComments)
										.append(", next_c_index = ").append(strCIndex)
										.append(", next_d_index = ").append(strDIndex)
										.append(", referred_to = ").append(strRespPersonnel)
										.append(", last_mod_by = ").append(strAuthID).append(", last_mod_date = '")
										.append(WI.getTodaysDate()).append("' ")
										.append(",CREATE_TIME_FLOAT = ").append(strTransTime)
										.append(" where transaction_index = ")
										.append(strInfoIndex).toString();			
					}
				}
								
				
				// For edits, executeUpdateWithTrans runs whichever of the two update statements
				// was chosen above.
				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) 
					throw new SQLException(); //error in db execution
				
			}catch (SQLException sqlE){
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			
			
			return new Vector(); //nothing to return
		}
		//end of validity checking
		
		// execution will come here for view all and view one, construct query
		//if view all, jumpto option
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"), "0");		
		if (strJumpTo.equals("0") || iAction == 3)
			strJumpTo = "1";
		if (WI.fillTextValue("print_page").length() > 0)
			defSearchSize = 0;
		// These are passed through to the inherited executeQuery. Counted from 1, positions 22 and
		// 27 of the select list are create_date and DATE_ENCODED.
		int [] aDate = {22,27};
		// The 29 columns listed here match the column count passed to executeQuery. The inner
		// joins drop transactions whose category or creator row is missing, while a missing
		// college or department only leaves its columns null.
		strSQLQuery = 
		" select transaction_index, origin, doc_deped_transaction.catg_index, catg_name, catg_code, "+ 
		" document_name, doc_deped_transaction.barcode_id, rcv_c_index, c_code, c_name, rcv_d_index, "+ 
		" d_code, d_name, comments, next_c_index, next_d_index, referred_to, current_step, is_complete, "+ 
		" is_released, doc_deped_transaction.created_by, doc_deped_transaction.create_date, create_time, "+
		" fname, mname, lname, DATE_ENCODED, CREATE_TIME_FLOAT,doc_deped_catg.max_days " +
		" from doc_deped_transaction " +
		" left join college on (college.c_index = doc_deped_transaction.rcv_c_index) "+
		" left join department on (department.d_index = doc_deped_transaction.rcv_d_index) "+ 
		" join doc_deped_catg on (doc_deped_catg.catg_index = doc_deped_transaction.catg_index) "+
		" join user_table on (user_table.user_index = doc_deped_transaction.created_by) ";
		strSQLQuery += " where doc_deped_transaction.is_valid = 1 ";
		if (iAction == 3)//view one
			strSQLQuery = new StringBuffer().append(strSQLQuery).append(" and transaction_index = ")
											.append(strInfoIndex).toString();
		else{//view all, show advanced search options
			if (WI.fillTextValue("view_all").length() > 0)
				defSearchSize = 0;
			String strCon = null;
			// The four parallel arrays line up by position. For example, entry 4 filters
			// BARCODE_ID with "starts" as a string, and entries 5 and 6 filter the status flags
			// with "=" as numbers.
			String []astrFieldName = {
										"doc_deped_transaction.catg_index",
										"doc_deped_transaction.origin",
										"doc_deped_transaction.document_name",
										"doc_deped_transaction.referred_to",
										"doc_deped_transaction.BARCODE_ID",
										"doc_deped_transaction.is_complete",
										"doc_deped_transaction.is_released"
										};
			String [] astrFieldValue = {
										WI.fillTextValue("catg_index_search"),
										WI.fillTextValue("origin_search"),
										WI.fillTextValue("doc_name_search"),
										WI.fillTextValue("resp_personnel_search"),
										WI.fillTextValue("barcode_id_search"),
										WI.fillTextValue("trans_status_search"),
										WI.fillTextValue("release_status_search")
										};
			String [] astrCon = {"=","any","any","any","starts","=","="};
			boolean [] abolIsString = {false, true, true,true,true,false,false};
					
			 // A null from constructCondition ends the call with null. An empty string means no
			 // search field was filled.
			 strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon, abolIsString);
			 if (strCon == null)
			 	return null;
			 // Without any filter the listing is limited to documents not yet complete, so
			 // finished ones appear only when searched for.
			 if (strCon.length() == 0)//no search condition, show only incomplete documents
			 	strSQLQuery = new StringBuffer().append(strSQLQuery).append(" and IS_COMPLETE = 0").toString();
			 else	
			 	strSQLQuery = new StringBuffer().append(strSQLQuery).append(strCon).toString();
			 //Add here with new line if more fields are needed.
		}//end of view all
			

		// Because create_time holds epoch milliseconds, this puts the newest transactions first.
		strSQLQuery = new StringBuffer().append(strSQLQuery).append(" order by create_time desc ").toString();

		try{
			// Returns the flattened rows, 29 values per row, for the page chosen by strJumpTo.
			vRetResult = super.executeQuery(strSQLQuery, 29 , dbOP, strJumpTo, defSearchSize,aDate);
			if (vRetResult == null || vRetResult.size() == 0){ 
					strErrMsg = "No result found.";
					return null;
			}
		}catch (SQLException sqlE){
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return vRetResult;
	}

	//generates the next barcode id (yy-mm-nnnn) when auto generation is enabled
	private String generateBarcodeID(DBOperation dbOP){
		String strSQLQuery  = null;
		ResultSet rs = null;
		WebInterface WI = new WebInterface();
		
		//check if dms_autogen flag is enabled.
		strSQLQuery = "select prop_val from read_property_file where prop_name = 'dms_autogen'";
		strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
		if(strSQLQuery == null || !strSQLQuery.equals("1"))//proceed only if val is 1.
			return null;
		
		String strTodaysDate = WI.getTodaysDate();
		// Assumes the date text starts with a four-digit year, a separator, and a month that ends
		// at the next dash. The month is kept as written and later appended unpadded.
		String strYear = strTodaysDate.substring(0,4);
		String strMonth = strTodaysDate.substring(5,strTodaysDate.indexOf("-", 5));
		int iMaxCount = 0;//when count becomes 1, make sure insert
	
		strSQLQuery = new StringBuffer().append("select count_ from dms_auto_gen where year_ = ")
										.append(strYear).append(" and month_ = ").append(strMonth).toString();
		try{
			// The counter is per year and month. With no row yet, iMaxCount stays 0 and becomes 1,
			// which selects the insert.
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next())
				iMaxCount = rs.getInt(1);
			rs.close();
			++iMaxCount;
			
			if(iMaxCount == 1)//insert
				strSQLQuery = new StringBuffer().append("insert into dms_auto_gen (year_, month_, count_) values (")
												.append(strYear).append(", ").append(strMonth).append(", ")
												.append(Integer.toString(iMaxCount)).append(")").toString();
			else	
				strSQLQuery = new StringBuffer().append("update dms_auto_gen set count_ = ")
												.append(Integer.toString(iMaxCount)).append(" where year_ = ")
												.append(strYear).append(" and month_ = ").append(strMonth).toString();
			// The new count is written before the ID is built, so each call uses up one number.
			dbOP.executeUpdateWithTrans(strSQLQuery, null,null,false);
			
			String strBarCodeID = Integer.toString(iMaxCount);
			// Pads to at least four digits. For example, a stored count of 41 gives 42 and then
			// "0042", while a count past 9999 keeps all its digits.
			while(strBarCodeID.length() < 4)
				strBarCodeID = new StringBuffer().append("0").append(strBarCodeID).toString();
			
			// Prefixes the last two digits of the year and the month, giving yy-month-nnnn.
			strBarCodeID = new StringBuffer().append(strYear.substring(2)).append("-")
											.append(strMonth).append("-").append(strBarCodeID).toString();
			
			return strBarCodeID;
		}
		catch(SQLException sqlE){ 	
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQLQuery.";
		}

		return null;
	
	}


}
