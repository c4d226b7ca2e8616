/*
 * Manages the signatories of a document type version in doc_signatory: listing, adding, editing,
 * soft-deleting, counting those in sibling versions, and copying a whole set from one version to
 * another. Each public method first requires a userIndex attribute in the existing session. It
 * reads its inputs from request parameters through WebInterface, checks the numeric ones with
 * isInteger, and builds SQL text that runs on the DBOperation passed in. Deletes and replacements
 * never remove rows; they set is_valid to 0 and stamp last_mod_by and last_mod_date. On failure a
 * method returns its error marker and leaves a user-facing message for getErrMsg.
 */
package daldaRa;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.ConversionTable;
import utility.DBOperation;
import utility.WebInterface;

public class Signatories {
	/**
	 * Holds the message of the most recent failure. It is never cleared on success, so read it
	 * only after a call has returned its error marker.
	 */
	private String strErrMsg = null;

	public String getErrMsg() {
		return strErrMsg;
	}

	/**
	 * Accepts any text that Long.parseLong can read, so a sign is allowed: "-5" passes, while
	 * "12a" or a value beyond the long range fails. Values that pass are appended straight into
	 * SQL as numbers.
	 */
	private boolean isInteger(String strValue) {
		if(strValue == null)
			return false;
		try {
			Long.parseLong(strValue);
			return true;
		}
		catch(NumberFormatException nfe) {
			return false;
		}
	}
	/**
	 * Returns the number of valid signatories in other versions of the same document type. -1 if some error occurred.
	**/
	public int getVersionsWithSignatories(DBOperation dbOP, HttpServletRequest req) {
		// getSession(false) only checks an existing session and does not create one.
		if(req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out. Please login again.";
			return -1;
		}

		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;

		String strVersionIndex = WI.fillTextValue("version_index");
		if(strVersionIndex.length() == 0) {strErrMsg = "Please provide version."; return -1;}
		if(!isInteger(strVersionIndex)) {strErrMsg = "Invalid version information."; return -1;}

		// Counts valid rows in every other version that shares the type_index of the given
		// version. For example, if a type has versions 7 and 8 with three valid signatories each,
		// version_index 7 yields 3. The result is a count of rows, not of versions.
		strSQLQuery = new StringBuffer()
		.append(" select count(*) from doc_signatory ")
		.append(" join doc_type_version on (doc_type_version.version_index = doc_signatory.version_index) ")
		.append(" where doc_signatory.is_valid = 1 ")
		.append(" and type_index = (select type_index from doc_type_version where version_index = ").append(strVersionIndex).append(") ")
		.append(" and doc_signatory.version_index <> ").append(strVersionIndex).toString();

		// A count(*) without group by yields exactly one row, so column 0 of that row is the
		// number parsed here.
		return Integer.parseInt(dbOP.getResultOfAQuery(strSQLQuery, 0));
	}
	/**
	 * Returns true if successful operation. false if some error occurred.
	**/
	public boolean copySignatories(DBOperation dbOP, HttpServletRequest req) {
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return false;
		}

		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;

		String strVersionIndex = WI.fillTextValue("version_index");
		if(strVersionIndex.length() == 0) {strErrMsg = "Please provide version."; return false;}
		if(!isInteger(strVersionIndex)) {strErrMsg = "Invalid version information."; return false;}

		// version_copy names the source version; version_index is the target whose set gets
		// replaced.
		String strVersionFrom = WI.fillTextValue("version_copy");
		if(strVersionFrom.length() == 0) {strErrMsg = "Please select version to copy signatories from."; return false;}
		if(!isInteger(strVersionFrom)) {strErrMsg = "Invalid version to copy signatories from."; return false;}

		try {
			// Retires the target's current valid signatories first, so the copied set replaces
			// them rather than adding to them. If source and target are the same version, this
			// step invalidates the very rows the next insert selects, and nothing is copied.
			strSQLQuery = new StringBuffer()
			.append(" update doc_signatory set is_valid = 0 , last_mod_by = ").append(strAuthID)
			.append(", last_mod_date = '").append(WI.getTodaysDate()).append("' ")
			.append(" where is_valid = 1 and version_index = ").append(strVersionIndex).toString();

			// A -1 result is turned into an SQLException, so both statements share one error path.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();

			// Copies each valid source row into the target version with insert ... select. Order,
			// label, college, department, name and requirement are kept, while the current user
			// and today become the creator. signatory_index is not listed, so the database
			// supplies the new keys.
			strSQLQuery = new StringBuffer()
			.append(" insert into doc_signatory (version_index, order_no, label, c_index, d_index, ")
			.append(" signatory_name, requirement, created_by, create_date) ")
			.append(" select ").append(strVersionIndex).append(", order_no, label, c_index, d_index, signatory_name, ")
			.append(" requirement, ").append(strAuthID).append(", '").append(WI.getTodaysDate()).append("' ")
			.append(" from doc_signatory where is_valid = 1 and version_index = ").append(strVersionFrom).toString();

			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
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
	 * Returns empty Vector for delete, add and edit, the list of signatories for view. null if some error occurred.
	**/
	public Vector operateOnSignatories(DBOperation dbOP, HttpServletRequest req, int iAction){
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}

		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		
		// info_index identifies one signatory and is required for delete (0), edit (2) and
		// view-one (3); add (1) and list (4) ignore it.
		String strInfoIndex = WI.fillTextValue("info_index");
		if((iAction == 0 || iAction == 2 || iAction == 3) && strInfoIndex.length() == 0) {
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
		if((iAction == 0 || iAction == 2 || iAction == 3) && !isInteger(strInfoIndex)) {
			strErrMsg = "Invalid reference index. Please try again.";
			return null;
		}
		// Delete is handled before version_index is read, so it needs only info_index.
		if(iAction == 0) {
			try {
				// A signatory referenced by any doc_transaction_receive_release row is refused; a
				// non-null result means at least one such row exists.
				strSQLQuery = new StringBuffer()
				.append(" select receive_release_index from doc_transaction_receive_release ")
				.append(" where signatory_index = ").append(strInfoIndex).toString();
				if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
					strErrMsg = "Cannot delete signatory. Information already in use.";
					return null;
				}

				// This is a soft delete: the row stays but drops out of every query here that
				// filters on is_valid = 1.
				strSQLQuery = new StringBuffer()
				.append(" update doc_signatory set is_valid = 0 , last_mod_by = ").append(strAuthID)
				.append(", last_mod_date = '").append(WI.getTodaysDate()).append("' ")
				.append(" where signatory_index = ").append(strInfoIndex).toString();

				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			}
			catch(SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace(); 
				System.out.println(strSQLQuery);
				return null;
			}
			return new Vector(); // return empty vector.
		}
		
		String strVersionIndex = WI.fillTextValue("version_index");
		if(strVersionIndex.length() == 0) {strErrMsg = "Please provide document version information."; return null;}
		if(!isInteger(strVersionIndex)) {strErrMsg = "Invalid document version information."; return null;}
		
		if(iAction == 3 || iAction == 4) {
			// The inner join on user_table drops signatories whose created_by has no user row.
			// College and department are left joins, so their code and name columns come back null
			// when the index is null.
			strSQLQuery = new StringBuffer()
			.append(" select signatory_index, order_no, label, doc_signatory.c_index, c_code, doc_signatory.d_index, ")
			.append(" d_code, signatory_name, requirement, doc_signatory.create_date, fname, mname, lname, c_name, d_name ")
			.append(" from doc_signatory ")
			.append(" join user_table on (user_table.user_index = doc_signatory.created_by) ")
			.append(" left join college on (college.c_index = doc_signatory.c_index) ")
			.append(" left join department on (department.d_index = doc_signatory.d_index) ")
			.append(" where doc_signatory.is_valid = 1 and version_index = ").append(strVersionIndex).toString();
			// Action 3 narrows the list to one signatory within the version; action 4 returns
			// every valid one. Both are ordered by order_no.
			if(iAction == 3)
				strSQLQuery = new StringBuffer().append(strSQLQuery).append(" and signatory_index = ").append(strInfoIndex).toString();
			strSQLQuery = new StringBuffer().append(strSQLQuery).append(" order by order_no ").toString();
			
			try {
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()) {
					// Each row adds 13 elements in this order: index, order number, label, college
					// index, college code, department index, department code, signatory name,
					// requirement, create date formatted by convertMMDDYYYY, creator's formatted
					// name, college name, department name. Readers step through the Vector in
					// strides of 13.
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(rs.getString(4));
					vRetResult.addElement(rs.getString(5));//college
					vRetResult.addElement(rs.getString(6));//department
					vRetResult.addElement(rs.getString(7));//department
					vRetResult.addElement(rs.getString(8));
					vRetResult.addElement(rs.getString(9));
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(10)));
					vRetResult.addElement(WebInterface.formatName(rs.getString(11), rs.getString(12), rs.getString(13), 4));//user add name
					vRetResult.addElement(rs.getString(14));//college name
					vRetResult.addElement(rs.getString(15));//dept name
				}
				rs.close();
				// An empty view is reported as a failure (null), unlike the write actions, which
				// return an empty Vector.
				if(vRetResult.size() == 0) {strErrMsg = "No result found."; return null;} 
			}
			catch(SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace(); 
				System.out.println(strSQLQuery);
				return null;
			}
			return vRetResult;
			
		}

		
		// Only add and edit reach this point, and both need every field validated below.
		String strOrderNo = WI.fillTextValue("order_no");
		if(strOrderNo.length() == 0) {strErrMsg = "Please provide order number."; return null;}
		if(!isInteger(strOrderNo)) {strErrMsg = "Invalid order number."; return null;}

		String strLabel = WI.fillTextValue("label");
		if(strLabel.length() == 0) {strErrMsg = "Please provide label."; return null;}
		// The value returned by getInsertValueForDB is later appended into SQL without added
		// quotes.
		strLabel = WI.getInsertValueForDB(strLabel, true, null);

		String strCIndex = WI.getStrValue(WI.fillTextValue("search_college"), null);
		String strDIndex = WI.getStrValue(WI.fillTextValue("search_dept"), null);
		// "0" is treated as no selection and becomes null. A null String appended to a
		// StringBuffer becomes the text null, so the column is written as SQL NULL.
		if(strCIndex != null && strCIndex.equals("0"))
			strCIndex = null;
		if(strDIndex != null && strDIndex.equals("0"))
			strDIndex = null;
		if(strCIndex != null && !isInteger(strCIndex)) {strErrMsg = "Invalid college information."; return null;}
		if(strDIndex != null && !isInteger(strDIndex)) {strErrMsg = "Invalid department information."; return null;}

		// The signatory name comes from the emp_id parameter.
		String strSignatoryName = WI.fillTextValue("emp_id");
		if(strSignatoryName.length() == 0) {strErrMsg = "Please provide signatory name."; return null;}
		strSignatoryName = WI.getInsertValueForDB(strSignatoryName, true, null);

		String strRequirement = WI.fillTextValue("requirement_level");
		if(strRequirement.length() == 0) {strErrMsg = "Please provide requirement level."; return null;}
		if(!isInteger(strRequirement)) {strErrMsg = "Invalid requirement level."; return null;}

		// Order numbers must be unique among the valid signatories of one version. On edit, the
		// row being edited is excluded so it can keep its own number. Example: editing signatory 5
		// to order 2 is refused while another valid row already has order 2.
		strSQLQuery = new StringBuffer()
		.append(" select signatory_index from doc_signatory ")
		.append(" where is_valid = 1 and version_index = ").append(strVersionIndex)
		.append(" and order_no = ").append(strOrderNo).toString();
		if(iAction == 2)
			strSQLQuery = new StringBuffer().append(strSQLQuery).append(" and signatory_index <> ").append(strInfoIndex).toString();
		if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
			strErrMsg = "Order number already exists.";
			return null;
		}

		try {
			// Only action 1 inserts; any other action value that reaches here updates the row
			// named by info_index.
			if(iAction == 1) {
				strSQLQuery = new StringBuffer()
				.append(" insert into doc_signatory (version_index, order_no, label, c_index, ")
				.append(" d_index, signatory_name, requirement, created_by, create_date) ")
				.append(" values (").append(strVersionIndex).append(", ").append(strOrderNo)
				.append(", ").append(strLabel).append(", ").append(strCIndex).append(", ")
				.append(strDIndex).append(", ").append(strSignatoryName).append(", ")
				.append(strRequirement).append(", ").append(strAuthID).append(", '")
				.append(WI.getTodaysDate()).append("') ").toString();
			}
			else {
				// The update rewrites every field, including created_by and create_date, so the
				// row records the editor and today as its creator.
				strSQLQuery = new StringBuffer()
				.append(" update doc_signatory ")
				.append(" set version_index = ").append(strVersionIndex)
				.append(", order_no = ").append(strOrderNo)
				.append(", label = ").append(strLabel)
				.append(", c_index = ").append(strCIndex)
				.append(", d_index = ").append(strDIndex)
				.append(", signatory_name = ").append(strSignatoryName)
				.append(", requirement = ").append(strRequirement)
				.append(", created_by = ").append(strAuthID)
				.append(", create_date = '").append(WI.getTodaysDate()).append("' ")
				.append(" where signatory_index = ").append(strInfoIndex).toString();
			}

			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
		}
		catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace(); 
			System.out.println(strSQLQuery);
			return null;
		}
		return new Vector();
	}

	
}
