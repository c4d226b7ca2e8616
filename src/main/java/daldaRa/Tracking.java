/*
 * Tracks a document transaction through an ordered chain of signatories, each matched to users by
 * a college index (c_index) and a department index (d_index). autoCreateRREntries creates one
 * receive/release row per valid signatory and points doc_transaction.next_rr_index at the
 * lowest-order row. checkIfProperSignatory, receiveTransaction, releaseTransaction and getRRStatus
 * all follow that pointer, so entries must exist before they are called. releaseTransaction either
 * moves the pointer to the next signatory or marks the transaction completed, while
 * operateOnDocTransaction adds, edits, soft-deletes, views and searches the transactions
 * themselves. Every public method reports failure through a null, false or -1 return and leaves
 * the reason in strErrMsg, read through getErrMsg.
 */
package daldaRa;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.ConstructSearch;
import utility.DBOperation;
import utility.WebInterface;

/**
 * Inherits from ConstructSearch the paged executeQuery used by the view and search branch of
 * operateOnDocTransaction.
 */
public class Tracking extends ConstructSearch {
	/**
	 * Message from the most recent failure. It starts null, and no method resets it on success, so
	 * it is only meaningful right after a call returns null, false or -1.
	 */
	private String strErrMsg;

	/**
	 * Page size handed to the inherited paged query. It is public and mutable, and
	 * operateOnDocTransaction sets it to 0 when print_page is sent, so that value stays on this
	 * instance for every later search.
	 */
	public int defSearchSize = 20;

	public Tracking() {
		strErrMsg = null;
	}
	
	/**
	 * Accepts only non-empty strings made entirely of the digits 0 to 9. For example "12" passes,
	 * while "-1", "1.5", " 7" and "" fail. It guards the indices that are appended straight into
	 * SQL text.
	 */
	private static boolean isNumeric(String strValue) {
		if (strValue == null || strValue.length() == 0)
			return false;
		for (int i = 0; i < strValue.length(); ++i) {
			char c = strValue.charAt(i);
			if (c < '0' || c > '9')
				return false;
		}
		return true;
	}

	public String getErrMsg() {
		return strErrMsg;
	}
	
	/**
	 *  This function will be called for the current signatory of the transaction
	 * @param dbOP
	 * @param req
	 * @param strTransactionIndex
	 * @return true if entries already exist, or if all signatories are inserted successfully and the current signatory is valid
	 */
	public boolean autoCreateRREntries(DBOperation dbOP, HttpServletRequest req, String strTransactionIndex) {
		// The session attribute userIndex identifies the signed-in user, and null is treated as
		// logged out.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");		
		if (strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return false;
		}
	
		boolean bolHasSignatory = false;
		String strSQLQuery = null;
		ResultSet rs = null;
		
		String strCIndex = null;
		String strDIndex = null;
		String strCIndexFirstSignatory = null;
		String strDIndexFirstSignatory = null;
		
		try {
			// check if entries are already in database
			strSQLQuery = new StringBuffer(" select receive_release_index from doc_transaction_receive_release ")
					.append(" where transaction_index = ").append(strTransactionIndex)
					.toString();

			// Any existing receive/release row for the transaction returns true at once, so
			// repeated calls are idempotent and the signatory is not re-checked.
			if (dbOP.getResultOfAQuery(strSQLQuery, 0) != null)
				return true; // entries already created.
			
			// check current c_index/ d_index and the first signatory
			strSQLQuery = new StringBuffer(" select c_index, d_index from info_faculty_basic where user_index = ")
					.append(strAuthID).toString();
			
			// Only the first row is read. A user without a faculty row keeps both indices null,
			// which matches only a signatory that also has neither index.
			rs = dbOP.executeQuery(strSQLQuery);
			if (rs.next()) {
				strCIndex = rs.getString(1);
				strDIndex = rs.getString(2);
			}
			rs.close();

			// A stored "0" is turned into null so that zero and a missing value compare equal
			// below. For example, a user with c_index "0" matches a signatory whose c_index is
			// null.
			if (strCIndex != null && strCIndex.equals("0"))
				strCIndex = null;
			if (strDIndex != null && strDIndex.equals("0"))
				strDIndex = null;
				
			// Rows are ordered by order_no, and only the first is read, so this is the
			// lowest-order valid signatory of the transaction's version.
			strSQLQuery = new StringBuffer(" select c_index, d_index from doc_transaction ")
					.append(" join doc_signatory on (doc_signatory.version_index = doc_transaction.version_index) ")
					.append(" where transaction_index = ").append(strTransactionIndex).append(" and doc_signatory.is_valid = 1 ")
					.append(" order by order_no ").toString();
					
			rs = dbOP.executeQuery(strSQLQuery);
			if (rs.next()) {
				bolHasSignatory = true;
				strCIndexFirstSignatory = rs.getString(1);
				strDIndexFirstSignatory = rs.getString(2);
			}
			rs.close();
			
			// A version with no valid signatory cannot start a flow, so nothing is inserted.
			if (!bolHasSignatory) {
				strErrMsg = "No signatories assigned for this version.";
				return false;
			}
			
			if (strCIndexFirstSignatory != null && strCIndexFirstSignatory.equals("0"))
				strCIndexFirstSignatory = null;
			if (strDIndexFirstSignatory != null && strDIndexFirstSignatory.equals("0"))
				strDIndexFirstSignatory = null;
				
			// check if current user is the first signatory for the transaction
			if (strCIndex == null) {
				if (strCIndexFirstSignatory != null) {
					strErrMsg = "Invalid signatory. Please go to first signatory for this document.";
					return false;
				}
			}
			else {
				if (strCIndexFirstSignatory == null || !strCIndexFirstSignatory.equals(strCIndex)) {
					strErrMsg = "Invalid signatory. Please go to first signatory for this document.";
					return false;
				}
			}
			
			if (strDIndex == null) {
				if (strDIndexFirstSignatory != null) {
					strErrMsg = "Invalid signatory. Please go to first signatory for this document.";
					return false;
				}
			}	
			else {
				if (strDIndexFirstSignatory == null || !strDIndexFirstSignatory.equals(strDIndex)) {
					strErrMsg = "Invalid signatory. Please go to first signatory for this document.";
					return false;
				}
			}	
			
			// create entries in doc_transaction_receive_release
			strSQLQuery = new StringBuffer(" insert into doc_transaction_receive_release ")
					.append(" (transaction_index, signatory_index) ")
					.append(" select transaction_index, signatory_index ")
					.append(" from doc_transaction ")
					.append(" join doc_signatory on (doc_signatory.version_index = doc_transaction.version_index) ")
					.append(" where doc_transaction.is_valid = 1 and doc_signatory.is_valid = 1 ")
					.append(" and transaction_index = ").append(strTransactionIndex)
					.append(" order by order_no ").toString();
					
			// The insert copies one row per valid signatory, and only when the transaction itself
			// is still valid. A -1 result is turned into an SQLException so that the shared catch
			// sets the message.
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				throw new SQLException();
			}
			
			// update doc_transaction with the rr of the first signatory
			strSQLQuery = new StringBuffer(" select receive_release_index from doc_transaction_receive_release ")
					.append(" join doc_signatory on (doc_signatory.signatory_index = doc_transaction_receive_release.signatory_index) ")
					.append(" where transaction_index = ").append(strTransactionIndex).append(" and doc_signatory.is_valid = 1 ")
					.append(" order by order_no ").toString();
					
			// strCIndex is reused here to hold the receive_release_index of the lowest-order row
			// just inserted.
			strCIndex = dbOP.getResultOfAQuery(strSQLQuery, 0);
			
			// Setting next_rr_index makes the first signatory's row the current one for every
			// method that follows the pointer.
			strSQLQuery = new StringBuffer(" update doc_transaction set next_rr_index = ")
					.append(strCIndex)
					.append(" where transaction_index = ").append(strTransactionIndex).toString();

			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				throw new SQLException();
			}
			return true;
			
		}
		catch(SQLException sqlE) {
			// Logs the stack trace and the last SQL text to standard output, then falls through to
			// return false.
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			
			System.out.println(strSQLQuery);
		}
		
		return false;		
	}

	/**
	 * check if the current authenticated user is the next signatory for the transaction
	 * @param dbOP
	 * @param req
	 * @param strTransactionIndex
	 * @return true if proper signatory for the transaction
	 */
	public boolean checkIfProperSignatory(DBOperation dbOP, HttpServletRequest req, String strTransactionIndex) {
		// Session check as in autoCreateRREntries. This method decides only whether the user
		// matches, and it reads or changes no receive/release status.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");		
		if (strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return false;
		}
		
		String strSQLQuery = null;
		ResultSet rs = null;
		
		String strCIndex = null;
		String strDIndex = null;
		String strCIndexFirstSignatory = null;
		String strDIndexFirstSignatory = null;
		
		try {
			// check current c_index/ d_index and the next signatory
			strSQLQuery = new StringBuffer(" select c_index, d_index from info_faculty_basic where user_index = ")
					.append(strAuthID).toString();
			
			rs = dbOP.executeQuery(strSQLQuery);
			if (rs.next()) {
				strCIndex = rs.getString(1);
				strDIndex = rs.getString(2);
			}
			rs.close();

			// Same "0"-to-null normalization as in autoCreateRREntries, so the comparison rules
			// match.
			if (strCIndex != null && strCIndex.equals("0"))
				strCIndex = null;
			if (strDIndex != null && strDIndex.equals("0"))
				strDIndex = null;
		
			// The pointer set by autoCreateRREntries and advanced by releaseTransaction selects
			// the row whose signatory is compared.
			strSQLQuery = new StringBuffer(" select next_rr_index from doc_transaction where transaction_index = ")
					.append(strTransactionIndex).toString();
			String strNextRRIndex = dbOP.getResultOfAQuery(strSQLQuery, 0);		
		
			strSQLQuery = new StringBuffer(" select c_index, d_index from doc_transaction_receive_release ")
					.append(" join doc_signatory on (doc_signatory.signatory_index = doc_transaction_receive_release.signatory_index) ")
					.append(" where receive_release_index = ").append(strNextRRIndex).toString();
			
			// If the join returns no row, both signatory indices stay null, and only a user with
			// neither index then passes.
			rs = dbOP.executeQuery(strSQLQuery);
			if (rs.next()) {
				strCIndexFirstSignatory = rs.getString(1);
				strDIndexFirstSignatory = rs.getString(2);
			}
			rs.close();
			
			if (strCIndexFirstSignatory != null && strCIndexFirstSignatory.equals("0"))
				strCIndexFirstSignatory = null;
			if (strDIndexFirstSignatory != null && strDIndexFirstSignatory.equals("0"))
				strDIndexFirstSignatory = null;
				
			// check if current user is the next signatory for the transaction
			if (strCIndex == null) {
				if (strCIndexFirstSignatory != null) {
					strErrMsg = "Invalid signatory. Please go to next signatory for this document.";
					return false;
				}
			}
			else {
				if (strCIndexFirstSignatory == null || !strCIndexFirstSignatory.equals(strCIndex)) {
					strErrMsg = "Invalid signatory. Please go to next signatory for this document.";
					return false;
				}
			}
			
			// Once the college check passes, a user without a department passes only if the
			// signatory also has none. A user with a department passes only on an equal string.
			if (strDIndex == null) {
				if (strDIndexFirstSignatory != null) {
					strErrMsg = "Invalid signatory. Please go to next signatory for this document.";
					return false;
				}
				return true; // means both strCIndex and strDIndex is null
			}
			
			if (strDIndexFirstSignatory != null && strDIndexFirstSignatory.equals(strDIndex))
				return true; // means both strCIndex and strDIndex match
			
		
			// Reached only when the user has a department and the signatory's department is
			// missing or different.
			strErrMsg = "Invalid signatory. Please go to next signatory for this document.";
			
		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			
			System.out.println(strSQLQuery);
		}
		
		return false;		
		
	}
	
	/**
	 * release transaction for the authenticated user
	 * @param dbOP
	 * @param req
	 * @return true if transaction can be released, false otherwise.
	 * required parameters:
	 * 		- remark
	 * 		- note (optional)
	 */
	public boolean releaseTransaction(DBOperation dbOP, HttpServletRequest req, String strTransactionIndex) {
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");		
		if (strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return false;
		}
		
		// WebInterface reads the request parameters and prepares them for appending into SQL.
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		
		// Remark is mandatory. Note is optional and, like remark, is prepared by
		// getInsertValueForDB before it is appended into the statement.
		String strRemark = WI.fillTextValue("remark");
		if (strRemark.length() == 0) {
			strErrMsg = "Please provide remark.";
			return false;
		}
		
		String strNote = WI.getInsertValueForDB(WI.fillTextValue("note"), true, null);
		// The current time in milliseconds goes into release_time, alongside the date string in
		// release_date.
		Calendar cal = Calendar.getInstance();
		
		try {
			// get the next_rr_index of the current transaction
			strSQLQuery = new StringBuffer(" select next_rr_index from doc_transaction ")
					.append(" where transaction_index = ").append(strTransactionIndex).toString();
			
			// The current row pointer decides which row is released and where the search for the
			// next signatory starts.
			String strNextRRIndex = dbOP.getResultOfAQuery(strSQLQuery, 0);
			
			// update transaction information
			strSQLQuery = new StringBuffer(" update doc_transaction_receive_release set ")
					.append(" release_note = ").append(strNote)
					.append(", receive_release_stat = 2 ")
					.append(", release_remark = ").append(WI.getInsertValueForDB(strRemark, true, null))
					.append(", released_by = ").append(strAuthID)
					.append(", release_date = '").append(WI.getTodaysDate()).append("' ")
					.append(", release_time = ").append(cal.getTimeInMillis())
					.append(" where receive_release_index = ").append(strNextRRIndex).toString();
					
			// Marks the current row with stat 2, which getDocumentFlow reports as received and
			// released. No signatory or prior-status check is made here.
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				throw new SQLException();
			}
			
			// get next signatory if there is next signatory
			strSQLQuery = new StringBuffer(" select signatory_index from doc_signatory ")
					.append(" join doc_transaction on (doc_transaction.version_index = doc_signatory.version_index) ")
					.append(" and order_no > ( ")
					.append("     select order_no from doc_transaction_receive_release ")
					.append("     join doc_signatory on (doc_signatory.signatory_index = doc_transaction_receive_release.signatory_index) ")
					.append("     and receive_release_index = ").append(strNextRRIndex).append(" ) ")
					.append(" where doc_signatory.is_valid = 1 and transaction_index = ")
					.append(strTransactionIndex).append(" order by order_no ").toString();		
			
			// Picks the valid signatory of the same version with the smallest order_no above the
			// current row's. For example, with order numbers 1, 2 and 3 and the current row at 2,
			// it yields the signatory at 3; at 3 it yields null.
			String strNextSignatoryIndex = dbOP.getResultOfAQuery(strSQLQuery, 0);
			
			// With no later signatory, the transaction is flagged completed and next_rr_index is
			// left on the released row, so getRRStatus then returns 2.
			if (strNextSignatoryIndex == null) {
				// nothing follows, is completed for this document.
				strSQLQuery = new StringBuffer(" update doc_transaction set is_completed = 1 ")
						.append(" where transaction_index = ").append(strTransactionIndex).toString();
						
				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
					throw new SQLException();
				}			
			}
			else {
				// get the next_rr_index (the next signatory) for the current transaction
				strSQLQuery = new StringBuffer(" select receive_release_index from doc_transaction_receive_release ")
						.append(" where transaction_index = ").append(strTransactionIndex)
						.append(" and signatory_index = ").append(strNextSignatoryIndex).toString();
						
				// Maps the next signatory to its receive/release row for this transaction, whose
				// index becomes the new pointer.
				strNextRRIndex = dbOP.getResultOfAQuery(strSQLQuery, 0);
				
				strSQLQuery = new StringBuffer(" update doc_transaction set next_rr_index = ")
						.append(strNextRRIndex).append(" where transaction_index = ").append(strTransactionIndex).toString();
						
				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
					throw new SQLException();
				}
			}
		}
		catch(SQLException sqlE) {
			// Any step's failure returns false with the message set. Updates that already ran
			// before the failure are not reversed here.
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			
			System.out.println(strSQLQuery);
			return false;
		}
		
		return true;
	}
	
	/**
	 * get document flow of a transaction
	 * @param dbOP
	 * @param req
	 * @return Vector
	 * Vector index: 
	 * 		0	c_code
	 * 		1	d_code
	 * 		2	flag (0 - not yet received, 1 - receieved, NOT yet released, 2 - received, released) 
	 */
	public Vector getDocumentFlow(DBOperation dbOP, HttpServletRequest req, String strTransactionIndex) {
		// Only the login is checked. Any signed-in user may read the flow.
		if (req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		ResultSet rs = null;
		String strSQLQuery = null;
		Vector vRetResult = new Vector();

		// The left joins keep signatories that have no college or department, and their c_code or
		// d_code is then null.
		strSQLQuery = new StringBuffer(" select c_code, d_code, receive_release_stat from doc_transaction_receive_release ")
				.append(" join doc_signatory on (doc_signatory.signatory_index = doc_transaction_receive_release.signatory_index) ")
				.append(" left join college on (college.c_index = doc_signatory.c_index) ")
				.append(" left join department on (department.d_index = doc_signatory.d_index) ")
				.append(" where is_valid = 1 and transaction_index = ").append(strTransactionIndex)
				.append(" order by order_no ").toString();
		
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			// Results go into a flat Vector with three entries per signatory in order_no order.
			// For example, two signatories give size 6, and element 5 is the second signatory's
			// status.
			while(rs.next()) {
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
			}
			rs.close();

			// An empty flow returns null with a message rather than an empty Vector.
			if (vRetResult.size() == 0) {
				strErrMsg = "Document flow not found.";
				return null;
			}

			return vRetResult;
		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			
			System.out.println(strSQLQuery);
			return null;
		}
	}
	
	
	/**
	 * receive transaction for the authenticated user
	 * @param dbOP
	 * @param req
	 * @return true if transaction can be received, false otherwise.
	 * required parameters:
	 * 		- status
	 * 		- remark
	 * 		- note (optional)
	 */
	public boolean receiveTransaction(DBOperation dbOP, HttpServletRequest req, String strTransactionIndex) {
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");		
		if (strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return false;
		}
		
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		
		// Status and remark are both mandatory. Note is optional and is prepared for SQL like the
		// others.
		String strStatus = WI.fillTextValue("status");
		if (strStatus.length() == 0) {
			strErrMsg = "Please provide status.";
			return false;
		}
		
		String strRemark = WI.fillTextValue("remark");
		if (strRemark.length() == 0) {
			strErrMsg = "Please provide remark.";
			return false;
		}
		
		String strNote = WI.getInsertValueForDB(WI.fillTextValue("note"), true, null);
		Calendar cal = Calendar.getInstance();
		
		try {
			// get the next_rr_index of the current transaction
			strSQLQuery = new StringBuffer(" select next_rr_index from doc_transaction ")
					.append(" where transaction_index = ").append(strTransactionIndex).toString();
			
			// strSQLQuery temporarily holds the current receive_release_index, which the next
			// statement appends as its where value.
			strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
			
			// update transaction information
			strSQLQuery = new StringBuffer(" update doc_transaction_receive_release set ")
					.append(" receive_note = ").append(strNote)
					.append(", receive_release_stat = 1 ")
					.append(", receive_status = ").append(WI.getInsertValueForDB(strStatus, true, null))
					.append(", receive_remark = ").append(WI.getInsertValueForDB(strRemark, true, null))
					.append(", received_by = ").append(strAuthID)
					.append(", receive_date = '").append(WI.getTodaysDate()).append("' ")
					.append(", receive_time = ").append(cal.getTimeInMillis())
					.append(" where receive_release_index = ").append(strSQLQuery).toString();
					
			// Sets stat 1, received but not yet released, on the current row. No signatory check
			// is made here.
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				throw new SQLException();
			}
		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			
			System.out.println(strSQLQuery);
			return false;
		}
		
		return true;
	}	
	
	
	/**
	 * get what is the current status of recieve/release operation for a transaction
	 * @param dbOP
	 * @param req
	 * @return -1 in case of error, 0 is no recieve/release was operated, 1 for recieve, 2 for release
	 */
	public int getRRStatus(DBOperation dbOP, HttpServletRequest req, String strTransactionIndex) {
		// Returns -1 when logged out, 0, 1 or 2 from the current row, and -1 when no row is found.
		if (req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out. Please login again.";
			return -1;
		}

		int iRetResult = 0;
    	// The inner join through next_rr_index finds nothing for an invalid transaction or one
    	// without entries, and that null leads to -1.
    	String strSQLQuery = new StringBuffer(" select receive_release_stat from doc_transaction ")
					.append(" join doc_transaction_receive_release on (doc_transaction.next_rr_index = doc_transaction_receive_release.receive_release_index) ")
					.append(" where doc_transaction.is_valid = 1 and doc_transaction.transaction_index = ").append(strTransactionIndex)
					.toString();

		strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
		
		if (strSQLQuery == null) {
			strErrMsg = "Error in getting transaction receive/release status.";
			return -1;
		}

		// After receiving this yields 1. After releasing it yields the next row's stat when the
		// pointer moved, or 2 when the last signatory released.
		iRetResult = Integer.parseInt(strSQLQuery);
		return iRetResult;
	}
	
	
	/**
	 * get transaction information given a barcode id
	 * @param dbOP
	 * @param req
	 * @return Vector
	 * Vector index: 
	 * 		0	transaction_index
	 * 		1	formatted applicant name
	 * 		2	salutation index
	 * 		3	salutation 
	 * 		4	version index 
	 * 		5	type_name 
	 * 		6	version_no
	 * 		7	create time
	 * 		8	is_completed
	 * required parameters:
	 * 		- barcode_id
	 */
	public Vector getTransactionInformation(DBOperation dbOP, HttpServletRequest req) {
		if (req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		
		// A barcode is mandatory, and it is prepared by getInsertValueForDB before it is compared
		// in SQL.
		String strBarcodeID = WI.fillTextValue("barcode_id");
		if (strBarcodeID.length() == 0) {
			strErrMsg = "Please provide barcode id.";
			return null;		
		}
	
		strBarcodeID = WI.getInsertValueForDB(strBarcodeID, true, null);
		
		// The inner joins to doc_type_version and doc_type mean a transaction whose version or
		// type row is missing is reported as not found.
		strSQLQuery = new StringBuffer(" select transaction_index, fname, mname, lname, doc_transaction.salutation_index, ")
				.append(" salutation, doc_transaction.version_index, type_name, version_no, create_time, is_completed ")
				.append(" from doc_transaction ")
				.append(" left join hr_preload_salutation on (hr_preload_salutation.salutation_index = doc_transaction.salutation_index) ")
				.append(" join doc_type_version on (doc_type_version.version_index = doc_transaction.version_index) ")
				.append(" join doc_type on (doc_type.type_index = doc_type_version.type_index) ")
				.append(" where doc_transaction.is_valid = 1 ")
				.append(" and barcode_id = ").append(strBarcodeID).toString();
	
		try {
			rs = dbOP.executeQuery(strSQLQuery);
			// Only the first matching valid transaction is returned, as nine entries. The three
			// name columns are combined into a single formatted-name entry.
			if (rs.next()) {
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(WebInterface.formatName(rs.getString(2), rs.getString(3), rs.getString(4), 7));
				vRetResult.addElement(rs.getString(5));
				vRetResult.addElement(rs.getString(6));
				vRetResult.addElement(rs.getString(7));
				vRetResult.addElement(rs.getString(8));
				vRetResult.addElement(rs.getString(9));
				// create_time holds the epoch milliseconds written by operateOnDocTransaction, so
				// it is read as a long before formatting.
				vRetResult.addElement(WI.formatDateTime(rs.getLong(10), 4));
				vRetResult.addElement(rs.getString(11));
			}
			rs.close();

			if (vRetResult.size() == 0) {
				strErrMsg = "Barcode ID not tagged to a transaction.";
				return null;
			}
		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			
			System.out.println(strSQLQuery);
			return null;
		}
		
		return vRetResult;
	}

	/**
	 * add/edit/view/delete/search transaction in/from doc_transaction table
	 * @param dbOP
	 * @param req
	 * @param iAction
	 * @return Vector
	 * 			in case of add/edit/delete, the vector is empty
	 * 			in case of search/view, the vector is filled with the records in this column order:
	 * 		transaction_index, fname, mname, lname, salutation index, salutation, version index,
	 * 		type_code, version_no, barcode_id, create time, countRR, is_completed, type_index, catg_index
	 * required parameters:
	 * 		search:
	 * 			- none
	 * 		view:
	 * 			- (mandatory) 	info_index
	 * 		add/edit:
	 * 			- (mandatory) 	applicant name (first name, last name)
	 * 			- (optional) 	middle name
	 * 							salutation
	 * 			- (mandatory) 	document version
	 *							barcode_id
	 * 			- (mandatory for edit) 	info_index
	 * 		delete:
	 * 			- (mandatory) 	info_index
	 */
	public Vector operateOnDocTransaction(DBOperation dbOP, HttpServletRequest req, int iAction) {
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");		
		if (strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		Vector vRetResult = new Vector();
		
		String strInfoIndex = WI.fillTextValue("info_index");
		// Actions 0 (delete), 2 (edit) and 3 (view) need a numeric info_index. Actions 1 (add) and
		// 4 (search) do not.
		if ((iAction == 0 || iAction == 2 || iAction == 3) && !isNumeric(strInfoIndex)) {
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}	

		// Delete is a soft delete that sets is_valid to 0. It is refused once receive/release rows
		// exist, that is, after autoCreateRREntries has run.
		if (iAction == 0) {
			try {
				strSQLQuery = new StringBuffer(" select receive_release_index from doc_transaction_receive_release ")
						.append(" where transaction_index = ").append(strInfoIndex).toString();
				
				if (dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
					strErrMsg = "Cannot delete transaction. Information already in use.";
					return null;
				}
				strSQLQuery = new StringBuffer(" update doc_transaction set is_valid = 0 , last_mod_by = ").append(strAuthID)
						.append(", last_mod_date = '").append(WI.getTodaysDate()).append("' ")
						.append(" where transaction_index = ").append(strInfoIndex).toString();
				
				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
					throw new SQLException();
				}
				
				return new Vector();
				
			}
			catch(SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				
				System.out.println(strSQLQuery);
				return null;
			}
		}
		else if (iAction == 3 || iAction == 4){ 
			String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"), "0");
			if (strJumpTo.equals("0") || iAction == 3)
				strJumpTo = "1";
			
			if (WI.fillTextValue("print_page").length() > 0) 
				defSearchSize = 0;
				
			// countRR comes from a left-joined count per transaction, so it is null for
			// transactions that have no receive/release rows yet.
			strSQLQuery = " select transaction_index, fname, mname, lname, doc_transaction.salutation_index, " +
					" salutation, doc_transaction.version_index, type_code, version_no, barcode_id, " +
					" create_time, countRR, is_completed, doc_type.type_index, catg_index " +
					" from doc_transaction " + 
					" left join hr_preload_salutation on (hr_preload_salutation.salutation_index = doc_transaction.salutation_index) " +
					" left join( " +
					"      select transaction_index as TI, count(*) as countRR " +
					"      from doc_transaction_receive_release " +
					"      group by transaction_index " + 
					" ) as DT on (DT.TI = doc_transaction.transaction_index) " +
					" join doc_type_version on (doc_type_version.version_index = doc_transaction.version_index) " +
					" join doc_type on (doc_type.type_index = doc_type_version.type_index) " +
					" where doc_transaction.is_valid = 1 ";
					
			if (iAction == 3) {
				strSQLQuery = new StringBuffer(strSQLQuery).append(" and transaction_index = ")
						.append(strInfoIndex).toString();
			}
				
			strSQLQuery = new StringBuffer(strSQLQuery).append(" order by create_time desc ").toString();	
				
			try {
				// The 15 passed along matches the number of columns selected above.
				vRetResult = executeQuery(strSQLQuery, 15, dbOP, strJumpTo, defSearchSize);
				// A null or empty result is treated as a failure with the message "No result
				// found.".
				if (vRetResult == null || vRetResult.size() == 0) {
					strErrMsg = "No result found.";
					return null;
				}
				
				return vRetResult;
			}
			catch(SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				
				System.out.println(strSQLQuery);
				return null;
			}
		}
		else { // add or edit
		
			String strFname = WI.fillTextValue("fname");
			String strMname = WI.getInsertValueForDB(WI.fillTextValue("mname"), true, null);
		
			String strLname = WI.fillTextValue("lname");
			if (strFname.length() == 0 || strLname.length() == 0) {
				strErrMsg = "Applicant first name and last name are mandatory.";
				return null;
			}
			
			strFname = WI.getInsertValueForDB(strFname, true, null); 
			strLname = WI.getInsertValueForDB(strLname, true, null); 
			
			// When strSalutation is null, StringBuffer appends the text null, which stores an SQL
			// null in salutation_index.
			String strSalutation = WI.getStrValue(WI.fillTextValue("salutation"), null);	
			String strDocVersion = WI.fillTextValue("version_index");
			if (strSalutation != null && !isNumeric(strSalutation)) {
				strErrMsg = "Invalid salutation information.";
				return null;
			}
			if (!isNumeric(strDocVersion)) {
				strErrMsg = "Please provide document version information.";
				return null;			
			}
			
			String strBarcodeID = WI.fillTextValue("barcode_id");
			if (strBarcodeID.length() == 0) {
				strErrMsg = "Please provide barcode id.";
				return null;		
			}
		
			strBarcodeID = WI.getInsertValueForDB(strBarcodeID, true, null);
			
			// The barcode must be unique among valid transactions. On edit, the row itself is
			// excluded, so saving transaction 12 with its own barcode passes.
			strSQLQuery = new StringBuffer(" select transaction_index from doc_transaction ")
					.append(" where is_valid = 1 and barcode_id = ").append(strBarcodeID).toString();
							
			if (iAction == 2) {
				strSQLQuery = new StringBuffer(strSQLQuery).append(" and transaction_index <> ")
						.append(strInfoIndex).toString();
			}				
		
			if (dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
				strErrMsg = "Barcode information already in use.";
				return null;
			}
		
			// The same Calendar reading supplies create_time on insert.
			Calendar cal = Calendar.getInstance();
		
			System.out.println("time: " + cal.getTime());
			System.out.println("millis: " + cal.getTimeInMillis()); 
		
			try {
				// Insert records today's date string and the millisecond create_time, which search
				// orders by descending. Edit leaves the creation fields alone and records
				// last_mod_by and last_mod_date.
				if (iAction == 1) {
					strSQLQuery = new StringBuffer(" insert into doc_transaction ")
							.append(" (fname, mname, lname, salutation_index, ")
							.append(" version_index, barcode_id, created_by, create_date, create_time) ")
							.append(" values (").append(strFname).append(", ").append(strMname).append(", ")
							.append(strLname).append(", ").append(strSalutation).append(", ")
							.append(strDocVersion).append(", ").append(strBarcodeID).append(", ")
							.append(strAuthID).append(", '").append(WI.getTodaysDate()).append("', ")
							.append(cal.getTimeInMillis()).append(") ").toString();
				}
				else {
					strSQLQuery = new StringBuffer(" update doc_transaction set fname = ").append(strFname)
							.append(", mname = ").append(strMname).append(", lname = ").append(strLname)
							.append(", salutation_index = ").append(strSalutation).append(", version_index = ").append(strDocVersion)
							.append(", barcode_id = ").append(strBarcodeID)
							.append(", last_mod_by = ").append(strAuthID)
							.append(", last_mod_date = '").append(WI.getTodaysDate()).append("' ")
							.append(" where transaction_index = ").append(strInfoIndex).toString();
				}
			
				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
					throw new SQLException();
				}
			}
			catch(SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				
				System.out.println(strSQLQuery);
				return null;
			}
			
			// Add and edit return an empty Vector on success, which distinguishes success from the
			// null returned on every failure.
			return new Vector();
		}
	}
}
