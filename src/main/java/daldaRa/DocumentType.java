/*
 * Backs the document-tracking admin pages. It reads request parameters through WebInterface,
 * checks numeric indexes with isIndex before placing them directly into SQL text, and runs each
 * statement on the caller's DBOperation. The ajax methods return HTML fragments: a select list or
 * a clickable table. The operateOn methods perform delete, add, edit, view one or view all for
 * categories, document types, versions, remarks and statuses. All query methods except
 * ajaxSearchTypeCode first require a userIndex in the existing session. Failures return null and
 * leave a message for getErrMsg. Successful writes return an empty Vector, and the type and
 * version views page through the inherited executeQuery using defSearchSize.
 */
package daldaRa;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.ConstructSearch;
import utility.ConversionTable;
import utility.DBOperation;
import utility.WebInterface;

/**
 * Extends ConstructSearch for its paging executeQuery, which the document type and version views
 * call with a column count, page number, page size and date column positions.
 */
public class DocumentType extends ConstructSearch{

	/**
	 * Holds the message for the most recent failure. The methods assign it only on failure paths,
	 * just before returning null, so callers should read getErrMsg after a null result.
	 */
	private String strErrMsg = null;
	
	/**
	 * Rows per page handed to the inherited executeQuery. The type and version views set it to 0
	 * when print_page is sent, and that value stays on this object for later calls.
	 */
	public int defSearchSize = 20;
	
	public DocumentType(){
		strErrMsg = null;
	}
	
	public String getErrMsg(){
		return strErrMsg;
	}
	
	//indexes are written into SQL as they are, so only whole numbers are accepted.
	private boolean isIndex(String strIndex){
		// For example, "12" and "-3" pass, while null, "", "1.5" and "12a" fail, so only plain
		// integers reach the unquoted SQL.
		return strIndex != null && strIndex.matches("-?\\d+");
	}
	
	/**
	 * Returns a select of valid document types in the category given by catg_index, ordered by
	 * name and headed by an empty "Select Document" option. An empty catg_index becomes "0" before
	 * the numeric check.
	 */
	public String ajaxSearchDocTypes(DBOperation dbOP, HttpServletRequest req){
	if(req.getSession(false).getAttribute("userIndex") == null){
		strErrMsg = "You have been logged out by the system. Please login again.";
		return null;
	}	
	StringBuffer strBuf = null;
	String strSQLQuery = null;
	ResultSet rs       = null;
	WebInterface WI    = new WebInterface(req);
	
		String strSelName = WI.fillTextValue("sel_name");
		String strOnChange = WI.fillTextValue("onchange");		
		String strCatgIndex = WI.getStrValue(WI.fillTextValue("catg_index"), "0");
		if(!isIndex(strCatgIndex)){
			strErrMsg = "Invalid reference index.";
			return null;
		}
		
		try{
			strBuf = new StringBuffer();
			strBuf.append("<select name='"+WebInterface.escapeHTML(strSelName)+"' onChange="+strOnChange+">");
			strBuf.append("<option value=''>Select Document</option>");			
			
			strSQLQuery = " select type_index, type_name from doc_type "+
						  " where is_valid = 1 and catg_index = "+strCatgIndex+" order by type_name";
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				// Each option's value is the type_index and its text is the HTML-escaped type
				// name.
				strBuf.append("<option value='"+rs.getString(1)+"'>"+WebInterface.escapeHTML(rs.getString(2))+"</option>");
			}rs.close();
			strBuf.append("</select>");
		}catch(SQLException sqlE){
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in getting section information.";
			return null;
		}
		return strBuf.toString();
	}
	
	/**
	 * Same shape as ajaxSearchDocTypes, but lists valid versions of the document type in
	 * type_index, ordered by version_no, with the version_index as each option value.
	 */
	public String ajaxSearchVersion(DBOperation dbOP, HttpServletRequest req){
	if(req.getSession(false).getAttribute("userIndex") == null){
		strErrMsg = "You have been logged out by the system. Please login again.";
		return null;
	}	
	StringBuffer strBuf = null;
	String strSQLQuery = null;
	ResultSet rs       = null;
	WebInterface WI    = new WebInterface(req);
	
		String strSelName = WI.fillTextValue("sel_name");
		String strOnChange = WI.fillTextValue("onchange");		
		String strTypeIndex = WI.getStrValue(WI.fillTextValue("type_index"), "0");
		if(!isIndex(strTypeIndex)){
			strErrMsg = "Invalid reference index.";
			return null;
		}
		
		try{
			strBuf = new StringBuffer();
			strBuf.append("<select name='"+WebInterface.escapeHTML(strSelName)+"' onChange="+strOnChange+">");
			strBuf.append("<option value=''>Select Vesion</option>");			
			
			strSQLQuery = " select version_index, version_no from doc_type_version "+
						  " where is_valid = 1 and type_index = "+strTypeIndex+" order by version_no ";
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				strBuf.append("<option value='"+rs.getString(1)+"'>"+rs.getString(2)+"</option>");
			}rs.close();
			strBuf.append("</select>");
		}catch(SQLException sqlE){
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in getting section information.";
			return null;
		}
		return strBuf.toString();
	}
	
	/**
	 * Type-ahead lookup for a document type by code or name; unlike the other lookups, it checks
	 * no session. It returns an HTML table of at most 20 rows, "" when nothing matches, or null
	 * with strErrMsg on an SQL error.
	 */
	public String ajaxSearchTypeCode(DBOperation dbOP, HttpServletRequest req){
	StringBuffer strBuf = null;
	String strSQLQuery = null;
	ResultSet rs       = null;
	WebInterface WI    = new WebInterface(req);
	
		// The % is appended before the value is turned into an SQL literal, so typing "AB" matches
		// codes or names that start with AB.
		String strTypeCode = WI.getInsertValueForDB(WI.fillTextValue("type_code")+"%", true, null);
		
		strSQLQuery = " select type_index, type_code, type_name  from doc_type where is_valid = 1  "+
					  " and (type_code like "+strTypeCode+" or type_name like "+strTypeCode+") "+
					  " order by type_name ";
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			strBuf = new StringBuffer();
			int iRowCount = 1;
			boolean bolWithResult = false;
			strBuf.append("<table width=100% cellspacing=0 cellpadding=0 border=0 class=thinborder bgcolor='#9DB6F4'>");
			while(rs.next()){
				bolWithResult = true;
				// The onclick attribute is delimited by single quotes, so each apostrophe in the
				// code is replaced by a JavaScript concatenation. A code O'NEIL for index 5
				// becomes updateTypeCode("5","O"+String.fromCharCode(39)+"NEIL").
				strBuf.append("<tr onclick='updateTypeCode(\""+rs.getString(1)+"\",\""+
							  ConversionTable.replaceString(rs.getString(2), "'","\"+String.fromCharCode(39)+\"")+"\")'>");
				strBuf.append("<td class='thinborder' width='35%'>");
				strBuf.append(WebInterface.escapeHTML(rs.getString(2)));
				strBuf.append("</td>");
				strBuf.append("<td class='thinborder' width='65%'>");
				strBuf.append(WebInterface.escapeHTML(rs.getString(3)));
				strBuf.append("</td>");
				strBuf.append("</tr>");
				
				// iRowCount equals the number of rows already appended, so the loop stops right
				// after the 20th row. With 25 matches, rows 1 to 20 are written and the rest are
				// ignored.
				if(iRowCount == 20)
					break;
				++iRowCount;
			}rs.close();
			strBuf.append("</table>");
			
			// An empty string tells the caller there were no matches, which is distinct from the
			// null returned on an SQL error.
			if(!bolWithResult)
				return "";
		}catch(SQLException sqlE){
			sqlE.printStackTrace();
			strErrMsg = "Error in getting information.";
			System.out.println(strSQLQuery);
			return null;
		}
		return strBuf.toString();
	}
	
	//iAction: 0 = delete, 1 = add, 2 = edit, 3 = view one, 4 = view all
	public Vector operateOnDaldaRaCatg(DBOperation dbOP, HttpServletRequest req, int iAction){
	String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
	if(strAuthID == null){
		strErrMsg = "You are logged out. Please login again.";
		return null;
	}
	WebInterface WI    = new WebInterface(req);
	String strSQLQuery = null;
	ResultSet rs = null;
	Vector vRetResult = new Vector();
	
	String strInfoIndex = WI.fillTextValue("info_index");		
	// Delete, edit and view-one act on a single existing row and cannot proceed without its index.
	if((iAction == 0 || iAction == 2 || iAction == 3) && strInfoIndex.length() == 0){
		strErrMsg = "Reference index is missing. Please try again.";
		return null;
	}
	// info_index is concatenated into SQL without quotes, so it must be a plain integer.
	if((iAction == 0 || iAction == 2 || iAction == 3) && !isIndex(strInfoIndex)){
		strErrMsg = "Invalid reference index.";
		return null;
	}
	
	if(iAction == 0){
		try{
			strSQLQuery = " select type_index from doc_type where is_valid = 1  "+
						  " and catg_index = "+strInfoIndex;
			// A non-null first column means at least one valid document type still belongs to this
			// category, so the delete is refused.
			if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
				strErrMsg = "Cannot delete category. Information already in use.";
				return null;
			}
		
			// The delete is soft: it clears is_valid and records who made the change and when, and
			// the view queries then skip the row.
			strSQLQuery = " update doc_catg set is_valid = 0 , last_mod_by = "+strAuthID+", "+
						  " last_mod_date = '"+WI.getTodaysDate()+"' "+
						  " where catg_index = "+strInfoIndex;
			// A -1 result is turned into an SQLException so the shared catch sets the message and
			// returns null.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
		}catch(SQLException sqlE){
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}	
		// An empty Vector marks success, as opposed to the null that marks failure.
		return new Vector();
	}
	
	if(iAction == 3 || iAction == 4){
		strSQLQuery = " select catg_index, catg_name, catg_code  from doc_catg where is_valid = 1 ";
		if(iAction == 3)
			strSQLQuery += " and catg_index = "+strInfoIndex;
		
		strSQLQuery += " order by catg_name ";
		
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				// Each category adds three elements in order: index, name and code. Row n starts
				// at position 3*(n-1).
				vRetResult.addElement(rs.getString(1)); vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
			}rs.close();
			
			// An empty result is reported as a failure, so a view never returns an empty Vector.
			if(vRetResult.size() == 0){
				strErrMsg = "No result found.";
				return null;
			}
		}catch(SQLException sqlE){
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return vRetResult;
	}
	
	String strCatgName = WI.fillTextValue("catg_name");
	if(strCatgName.length() == 0){
		strErrMsg = "Please provide category name.";
		return null;			
	}
	// The name is checked for emptiness before conversion. The converted form is placed into SQL
	// as a complete value, with no quotes added here.
	strCatgName = WI.getInsertValueForDB(strCatgName, true, null);
	String strCatgCode = WI.fillTextValue("catg_code");
	if(strCatgCode.length() == 0){
		strErrMsg = "Please provide category code.";
		return null;			
	}
	strCatgCode = WI.getInsertValueForDB(strCatgCode, true, null);
	
	// Rejects a name or code that already belongs to any valid category.
	strSQLQuery = " select catg_index from doc_catg  where is_valid = 1 "+
				  " and (catg_name = "+strCatgName+" or catg_code = "+strCatgCode+") ";
	// When editing, the row being edited is excluded, so saving it unchanged does not count as a
	// duplicate of itself.
	if(iAction == 2)
		strSQLQuery += " and catg_index <> "+strInfoIndex;
		
	if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
		strErrMsg = "Category information already exists.";
		return null;			
	}
						
	try{
		// Only iAction 1 inserts; any other action that reaches this point updates the row named
		// by info_index.
		if(iAction == 1)
			strSQLQuery = " insert into doc_catg (catg_name, catg_code, created_by, create_date) "+
						  " values ("+strCatgName+", "+strCatgCode+", "+
						  strAuthID+", '"+WI.getTodaysDate()+"') ";
		else
			strSQLQuery = " update doc_catg set catg_name = "+strCatgName+
						  ", catg_code = "+strCatgCode+", last_mod_by = "+
						  strAuthID+", last_mod_date = '"+WI.getTodaysDate()+"' "+
						  " where catg_index = "+strInfoIndex;
		if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
			throw new SQLException();
	}catch(SQLException sqlE){
		strErrMsg = "Error in SQL Query.";
		sqlE.printStackTrace();
		System.out.println(strSQLQuery);
		return null;
	}
	return new Vector();
	}
	
	/**
	 * Follows the same action codes and flow as operateOnDaldaRaCatg, applied to document types.
	 * The type also carries a category and an optional college and department.
	 */
	public Vector operateOnDaldaRaType(DBOperation dbOP, HttpServletRequest req, int iAction){
	String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
	if(strAuthID == null){
		strErrMsg = "You are logged out. Please login again.";
		return null;
	}
	WebInterface WI    = new WebInterface(req);
	String strSQLQuery = null;
	Vector vRetResult = new Vector();
	
	String strInfoIndex = WI.fillTextValue("info_index");		
	if((iAction == 0 || iAction == 2 || iAction == 3) && strInfoIndex.length() == 0){
		strErrMsg = "Reference index is missing. Please try again.";
		return null;
	}
	if((iAction == 0 || iAction == 2 || iAction == 3) && !isIndex(strInfoIndex)){
		strErrMsg = "Invalid reference index.";
		return null;
	}
	
	if(iAction == 0){
		try{
			// A type that still has valid versions cannot be deleted.
			strSQLQuery = " select version_index from doc_type_version  where is_valid = 1 "+
					      " and type_index = "+strInfoIndex;
			if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
				strErrMsg = "Cannot delete doc type. Information already in use.";
				return null;
			}
			
			strSQLQuery = " update doc_type set is_valid = 0 , last_mod_by = "+strAuthID+", "+
						  " last_mod_date = '"+WI.getTodaysDate()+"' "+
						  " where type_index = "+strInfoIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
		}catch(SQLException sqlE){
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}	
		return new Vector();
	}
	
	if(iAction == 3 || iAction == 4){				
		// An empty or "0" jumpto becomes page 1, and a single-record view always uses page 1.
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"), "0");
		if(strJumpTo.equals("0") || iAction == 3)
			strJumpTo = "1";
		
		if(WI.fillTextValue("print_page").length() > 0)
			defSearchSize = 0;
		
		//positions of the date columns in the result
		int[] aDate = {10};
		
		strSQLQuery = " select type_index, doc_type.catg_index, catg_name, type_code, type_name, doc_type.c_index,  "+
					  " doc_type.d_index, c_code, d_code, doc_type.create_date, fname, mname, lname  from doc_type  "+
					  " join doc_catg on (doc_type.catg_index = doc_catg.catg_index)  join user_table on (user_table.user_index = doc_type.created_by) "+
					  " left join college on (college.c_index = doc_type.c_index) "+
					  " left join department on (department.d_index = doc_type.d_index) "+
					  " where doc_type.is_valid = 1 ";
		if(iAction == 3)
			strSQLQuery += " and type_index = "+strInfoIndex;
		
		strSQLQuery += " order by type_name ";
		
		try{
			// The select has 13 columns, matching the 13 passed here. create_date is the 10th
			// column, which is why aDate holds 10.
			vRetResult = executeQuery(strSQLQuery, 13, dbOP, strJumpTo, defSearchSize, aDate);
			
			// The inherited query may return either null or an empty Vector; both are reported as
			// no result.
			if(vRetResult == null || vRetResult.size() == 0){
				strErrMsg = "No result found.";
				return null;
			}
		}catch(SQLException sqlE){
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return vRetResult;
	}
	
	// The category index is required on add and edit, and it must be an integer because it goes
	// into the SQL unquoted.
	String strCatgIndex = WI.fillTextValue("catg_index");
	if(strCatgIndex.length() == 0){
		strErrMsg = "Please provide document category information.";
		return null;			
	}
	if(!isIndex(strCatgIndex)){
		strErrMsg = "Invalid reference index.";
		return null;
	}
	
	String strTypeCode = WI.fillTextValue("type_code");
	if(strTypeCode.length() == 0){
		strErrMsg = "Please provide type code information.";
		return null;			
	}
	strTypeCode = WI.getInsertValueForDB(strTypeCode, true, null);
	
	String strTypeName = WI.fillTextValue("type_name");
	if(strTypeName.length() == 0){
		strErrMsg = "Please provide type name information.";
		return null;			
	}
	strTypeName = WI.getInsertValueForDB(strTypeName, true, null);
	
	// College and department are optional, and "0" means none. A null index concatenates as the
	// text null, so search_college "0" stores NULL in c_index.
	String strCIndex = WI.getStrValue(WI.fillTextValue("search_college"), null);
	String strDIndex = WI.getStrValue(WI.fillTextValue("search_dept"), null);
	if(strCIndex != null && strCIndex.equals("0"))
		strCIndex = null;
	if(strDIndex != null && strDIndex.equals("0"))
		strDIndex = null;
	if((strCIndex != null && !isIndex(strCIndex)) || (strDIndex != null && !isIndex(strDIndex))){
		strErrMsg = "Invalid reference index.";
		return null;
	}
	
	// A type name or code may not repeat among valid types. On edit, the current row is excluded.
	strSQLQuery = " select type_index from doc_type where is_valid = 1  "+
				  " and (type_name = "+strTypeName+" or type_code = "+strTypeCode+") ";
	if(iAction == 2)
		strSQLQuery += " and type_index <> "+strInfoIndex;
		
	if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
		strErrMsg = "Document type already exists.";
		return null;			
	}
						
	try{
		// On insert, strCIndex and strDIndex may be null, which writes SQL NULL. The update
		// likewise clears them.
		if(iAction == 1)
			strSQLQuery = " insert into doc_type (catg_index, type_name, type_code, c_index, d_index, created_by, create_date) "+
						  " values ("+strCatgIndex+", "+strTypeName+", "+strTypeCode+
						  ", "+strCIndex+", "+strDIndex+", "+
						  strAuthID+", '"+WI.getTodaysDate()+"') ";
		else
			strSQLQuery = " update doc_type set catg_index = "+strCatgIndex+", type_name = "+strTypeName+
						  ", type_code = "+strTypeCode+", c_index = "+strCIndex+", d_index = "+strDIndex+
						  ", last_mod_by = "+strAuthID+", last_mod_date = '"+WI.getTodaysDate()+"' "+
						  " where type_index = "+strInfoIndex;
		if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
			throw new SQLException();
	}catch(SQLException sqlE){
		strErrMsg = "Error in SQL Query.";
		sqlE.printStackTrace();
		System.out.println(strSQLQuery);
		return null;
	}	
	return new Vector();
	}
	
	/**
	 * Same action codes for versions of one document type. Except for delete, every action first
	 * resolves type_code to a valid type_index, so the views also need type_code.
	 */
	public Vector operateOnDocTypeVersion(DBOperation dbOP, HttpServletRequest req, int iAction){
	String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
	if(strAuthID == null){
		strErrMsg = "You are logged out. Please login again.";
		return null;
	}
	WebInterface WI    = new WebInterface(req);
	String strSQLQuery = null;
	Vector vRetResult = new Vector();
	
	String strInfoIndex = WI.fillTextValue("info_index");		
	if((iAction == 0 || iAction == 2 || iAction == 3) && strInfoIndex.length() == 0){
		strErrMsg = "Reference index is missing. Please try again.";
		return null;
	}
	if((iAction == 0 || iAction == 2 || iAction == 3) && !isIndex(strInfoIndex)){
		strErrMsg = "Invalid reference index.";
		return null;
	}
	
	if(iAction == 0){
		try{
			// A version is in use if either a valid signatory or a valid transaction refers to it.
			// Both tables are checked before the soft delete.
			strSQLQuery = " select signatory_index from doc_signatory  where is_valid = 1 "+
						  " and version_index = "+strInfoIndex;
			if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
				strErrMsg = "Cannot delete document version. Information already in use.";
				return null;
			}
			
			strSQLQuery = " select transaction_index from doc_transaction  where is_valid = 1 "+
					      " and version_index = "+strInfoIndex;
			if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
				strErrMsg = "Cannot delete document version. Information already in use.";
				return null;
			}
		
			strSQLQuery = " update doc_type_version set is_valid = 0 , last_mod_by = "+strAuthID+", "+
						  " last_mod_date = '"+WI.getTodaysDate()+"' "+
						  " where version_index = "+strInfoIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
		}catch(SQLException sqlE){
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}	
		return new Vector();
	}
	
	String strTypeCode = WI.fillTextValue("type_code");
	if(strTypeCode.length() == 0){
		strErrMsg = "Please provide type code information.";
		return null;			
	}
	strTypeCode = WI.getInsertValueForDB(strTypeCode, true, null);
	
	strSQLQuery = " select type_index from doc_type where is_valid = 1  and type_code = "+strTypeCode;
	// The first column of the lookup is the type_index. Null means no valid type has this code.
	String strTypeIndex = dbOP.getResultOfAQuery(strSQLQuery, 0);
	if(strTypeIndex == null){
		strErrMsg = "Document type does not exist or is invalidated.";
		return null;			
	}
	
	if(iAction == 3 || iAction == 4){
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"), "0");
		if(strJumpTo.equals("0") || iAction == 3)
			strJumpTo = "1";
		
		if(WI.fillTextValue("print_page").length() > 0)
			defSearchSize = 0;
		
		//positions of the date columns in the result
		int[] aDate = {2,8};
		
		// Newest version first, over 8 columns. create_date is column 2 and version_date is column
		// 8, which matches aDate {2,8}.
		strSQLQuery = " select version_index, doc_type_version.create_date, fname, mname, lname, is_active, version_no, version_date "+
					  " from doc_type_version  join user_table on (user_table.user_index = doc_type_version.created_by) "+
					  " where doc_type_version.is_valid = 1 and type_index = "+strTypeIndex;
		if(iAction == 3)
			strSQLQuery += " and version_index = "+strInfoIndex;
		
		strSQLQuery += " order by doc_type_version.version_date desc ";
		
		try{
			vRetResult = executeQuery(strSQLQuery, 8, dbOP, strJumpTo, defSearchSize, aDate);
			
			if(vRetResult == null || vRetResult.size() == 0){
				strErrMsg = "No result found.";
				return null;
			}
		}catch(SQLException sqlE){
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return vRetResult;
	}
	
	String strVersionNo = WI.fillTextValue("version_no");
	if(strVersionNo.length() == 0){
		strErrMsg = "Please provide version number.";
		return null;			
	}
	strVersionNo = WI.getInsertValueForDB(strVersionNo, true, null);
	
	String strVersionDate = WI.fillTextValue("version_date");
	if(strVersionDate.length() == 0){
		strErrMsg = "Please provide version date.";
		return null;			
	}
	// A null from the conversion means the entered date could not be read. The user is then told
	// to use mm/dd/yyyy.
	if((strVersionDate = ConversionTable.convertTOSQLDateFormat(strVersionDate, false)) == null){
		strErrMsg = "Please enter version date in mm/dd/yyyy format.";
		return null;			
	}
	strVersionDate = WI.getInsertValueForDB(strVersionDate, true, null);
		
	// validity_status is stored unquoted in is_active, so it must be an integer.
	String strIsActive = WI.fillTextValue("validity_status");
	if(strIsActive.length() == 0){
		strErrMsg = "Please provide validity status.";
		return null;			
	}
	if(!isIndex(strIsActive)){
		strErrMsg = "Invalid validity status.";
		return null;
	}
	
	// Version numbers only need to be unique within one document type. On edit, the current
	// version is excluded.
	strSQLQuery = " select version_index from doc_type_version  where is_valid = 1 and version_no = "+
				  strVersionNo+" and type_index = "+strTypeIndex;
	if(iAction == 2)
		strSQLQuery += " and version_index <> "+strInfoIndex;
		
	if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
		strErrMsg = "Version information already exists.";
		return null;			
	}
						
	try{
		if(iAction == 1)
			strSQLQuery = " insert into doc_type_version (type_index, version_no, version_date, is_active, created_by, create_date) "+
						  " values ("+strTypeIndex+", "+strVersionNo+", "+strVersionDate+
						  ", "+strIsActive+", "+strAuthID+", '"+WI.getTodaysDate()+"') ";
		else
			strSQLQuery = " update doc_type_version set type_index = "+strTypeIndex+", version_no = "+strVersionNo+
						  ", version_date = "+strVersionDate+", is_active = "+strIsActive+", last_mod_by = "+strAuthID+
						  ", last_mod_date = '"+WI.getTodaysDate()+"' "+
						  " where version_index = "+strInfoIndex;
		if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
			throw new SQLException();
	}catch(SQLException sqlE){
		strErrMsg = "Error in SQL Query.";
		sqlE.printStackTrace();
		System.out.println(strSQLQuery);
		return null;
	}
	return new Vector();
	}
	
	/**
	 * Looks up one version by version_index and returns eight elements from the first row: version
	 * index, type index, type name, type code, version number, version date, college code and
	 * department code.
	 */
	public Vector getDocTypeVersionInfo(DBOperation dbOP, HttpServletRequest req){
	if(req.getSession(false).getAttribute("userIndex") == null){
		strErrMsg = "You are logged out. Please login again.";
		return null;
	}
		
	WebInterface WI    = new WebInterface(req);
	String strSQLQuery = null;
	ResultSet rs = null;
	Vector vRetResult = new Vector();
	
	String strVersionIndex = WI.fillTextValue("version_index");
		
	if(strVersionIndex.length() == 0){
		strErrMsg = "Please select document version information.";
		return null;
	}
	if(!isIndex(strVersionIndex)){
		strErrMsg = "Invalid reference index.";
		return null;
	}
	
	strSQLQuery = " select version_index, doc_type_version.type_index, type_name, type_code, version_no, version_date, c_code, d_code "+
				  " from doc_type_version  join doc_type on (doc_type.type_index = doc_type_version.type_index) "+
				  " left join college on (college.c_index = doc_type.c_index) "+
				  " left join department on (department.d_index = doc_type.d_index) "+
				  " where version_index = "+strVersionIndex;
				  
	try{
		rs = dbOP.executeQuery(strSQLQuery);
		if(rs.next()){
			vRetResult.addElement(rs.getString(1)); vRetResult.addElement(rs.getString(2));
			vRetResult.addElement(rs.getString(3)); vRetResult.addElement(rs.getString(4));
			// The sixth element is the version date run through ConversionTable.convertMMDDYYYY
			// rather than the raw column text.
			vRetResult.addElement(rs.getString(5)); vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(6)));
			vRetResult.addElement(rs.getString(7)); vRetResult.addElement(rs.getString(8));
		}rs.close();
		
		if(vRetResult.size() == 0){
			strErrMsg = "Document version information not found.";
			return null;
		}
	}catch(SQLException sqlE){
		strErrMsg = "Error in SQL Query.";
		sqlE.printStackTrace();
		System.out.println(strSQLQuery);
		return null;
	}
	return vRetResult;
	}
	
	/**
	 * Preloaded remarks use the same action codes. Deletes remove the row outright, since this
	 * table is not filtered by an is_valid flag.
	 */
	public Vector operateOnRemark(DBOperation dbOP, HttpServletRequest req, int iAction){
	if(req.getSession(false).getAttribute("userIndex") == null){
		strErrMsg = "You are logged out. Please login again.";
		return null;
	}
	WebInterface WI    = new WebInterface(req);
	String strSQLQuery = null;
	ResultSet rs = null;
	Vector vRetResult = new Vector();
	
	String strInfoIndex = WI.fillTextValue("info_index");		
	if((iAction == 0 || iAction == 2 || iAction == 3) && strInfoIndex.length() == 0){
		strErrMsg = "Reference index is missing. Please try again.";
		return null;
	}
	if((iAction == 0 || iAction == 2 || iAction == 3) && !isIndex(strInfoIndex)){
		strErrMsg = "Invalid reference index.";
		return null;
	}
	
	if(iAction == 0){
		try{
			// A remark may be referenced as either a receive remark or a release remark, so both
			// columns are checked.
			strSQLQuery = " select receive_release_index from doc_transaction_receive_release "+
						  " where receive_remark = "+strInfoIndex;
			if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
				strErrMsg = "Cannot delete remark. Information alrady in use.";
				return null;
			}
			
			strSQLQuery = " select receive_release_index from doc_transaction_receive_release "+
						  " where release_remark = "+strInfoIndex;
			if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
				strErrMsg = "Cannot delete remark. Information already in use.";
				return null;
			}
			
			// Indexes 1 and 2 are refused even when unused. This check runs only after both usage
			// checks have passed.
			if(strInfoIndex.equals("1") || strInfoIndex.equals("2")){
				strErrMsg = "This is a system generated remark. Please contact administrator to remove.";
				return null;
			}
			
			strSQLQuery = " delete from doc_preload_remark where preload_remark_index = "+strInfoIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
		}catch(SQLException sqlE){
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}	
		return new Vector();
	}
	
	if(iAction == 3 || iAction == 4){
		strSQLQuery = " select preload_remark_index, remark from doc_preload_remark ";
		if(iAction == 3)
			strSQLQuery += " where preload_remark_index = "+strInfoIndex;
		
		strSQLQuery += " order by remark ";
		
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				// Each remark adds three elements: index, text and a flag, where the flag is "1"
				// for indexes 1 and 2 and "0" otherwise.
				vRetResult.addElement(rs.getString(1)); vRetResult.addElement(rs.getString(2));
								
				//"1" marks a system generated remark
				if(rs.getString(1).equals("1") || 
					(rs.getString(1).equals("2")))
					vRetResult.addElement("1");
				else
					vRetResult.addElement("0");
			}rs.close();
			
			if(vRetResult.size() == 0){
				strErrMsg = "No result found.";
				return null;
			}
		}catch(SQLException sqlE){
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return vRetResult;
	}
	
	String strRemark = WI.fillTextValue("remark");
	if(strRemark.length() == 0){
		strErrMsg = "Please provide remark.";
		return null;			
	}
	strRemark = WI.getInsertValueForDB(strRemark, true, null);
		
	// Duplicates are matched on the exact remark text. On edit, the current row is excluded.
	strSQLQuery = " select preload_remark_index from doc_preload_remark where remark = "+strRemark;
	if(iAction == 2)
		strSQLQuery += " and preload_remark_index <> "+strInfoIndex;
		
	if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
		strErrMsg = "Remark information already exists.";
		return null;			
	}
						
	try{
		if(iAction == 1)
			strSQLQuery = " insert into doc_preload_remark (remark) "+
						  " values ("+strRemark+") ";
		else
			strSQLQuery = " update doc_preload_remark set remark = "+strRemark+
						  " where preload_remark_index = "+strInfoIndex;
		if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
			throw new SQLException();
	}catch(SQLException sqlE){
		strErrMsg = "Error in SQL Query.";
		sqlE.printStackTrace();
		System.out.println(strSQLQuery);
		return null;
	}
	return new Vector();
	}
	
	/**
	 * Preloaded statuses use the same action codes and flow as operateOnRemark, but only
	 * receive_status references a status, and only index 1 is protected.
	 */
	public Vector operateOnStatus(DBOperation dbOP, HttpServletRequest req, int iAction){	
	if(req.getSession(false).getAttribute("userIndex") == null){
		strErrMsg = "You are logged out. Please login again.";
		return null;
	}
	WebInterface WI    = new WebInterface(req);
	String strSQLQuery = null;
	ResultSet rs = null;
	Vector vRetResult = new Vector();
	
	String strInfoIndex = WI.fillTextValue("info_index");		
	if((iAction == 0 || iAction == 2 || iAction == 3) && strInfoIndex.length() == 0){
		strErrMsg = "Reference index is missing. Please try again.";
		return null;
	}
	if((iAction == 0 || iAction == 2 || iAction == 3) && !isIndex(strInfoIndex)){
		strErrMsg = "Invalid reference index.";
		return null;
	}
	
	if(iAction == 0){
		try{
			strSQLQuery = " select receive_release_index from doc_transaction_receive_release "+
						  " where receive_status = "+strInfoIndex;
			if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
				strErrMsg = "Cannot delete status. Information already in use.";
				return null;
			}
			
			// Index 1 is refused only after the usage check passes, so an in-use index 1 gets the
			// "in use" message instead.
			if(strInfoIndex.equals("1")){
				strErrMsg = "This is a system generated status. Please contact administrator to remove.";
				return null;
			}
			
			strSQLQuery = " delete from doc_preload_status where preload_stat_index = "+strInfoIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
		}catch(SQLException sqlE){
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}	
		return new Vector();
	}
	
	if(iAction == 3 || iAction == 4){
		strSQLQuery = " select preload_stat_index, status from doc_preload_status ";
		if(iAction == 3)
			strSQLQuery += " where preload_stat_index = "+strInfoIndex;
		
		strSQLQuery += " order by status ";
		
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				// Each status adds index, text and a flag that is "1" only for index 1.
				vRetResult.addElement(rs.getString(1)); vRetResult.addElement(rs.getString(2));
								
				//"1" marks a system generated status
				if(rs.getString(1).equals("1"))
					vRetResult.addElement("1");
				else
					vRetResult.addElement("0");
			}rs.close();
			
			if(vRetResult.size() == 0){
				strErrMsg = "No result found.";
				return null;
			}
		}catch(SQLException sqlE){
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return vRetResult;
	}
	
	String strStatus = WI.fillTextValue("status");
	if(strStatus.length() == 0){
		strErrMsg = "Please provide status information.";
		return null;			
	}
	strStatus = WI.getInsertValueForDB(strStatus, true, null);
		
	// A status text may not repeat. On edit, the current row is excluded.
	strSQLQuery = " select preload_stat_index from doc_preload_status  where status = "+strStatus;
	if(iAction == 2)
		strSQLQuery += " and preload_stat_index <> "+strInfoIndex;
		
	if(dbOP.getResultOfAQuery(strSQLQuery, 0) != null){
		strErrMsg = "Status information already exists.";
		return null;			
	}
						
	try{
		if(iAction == 1)
			strSQLQuery = " insert into doc_preload_status (status) "+
						  " values ("+strStatus+") ";
		else
			strSQLQuery = " update doc_preload_status set status = "+strStatus+
						  " where preload_stat_index = "+strInfoIndex;
		if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
			throw new SQLException();
	}catch(SQLException sqlE){
		strErrMsg = "Error in SQL Query.";
		sqlE.printStackTrace();
		System.out.println(strSQLQuery);
		return null;
	}	
	return new Vector();
	}
	
	/**
	 * Returns the document type with the given type_code as six elements: index, category name,
	 * code, name, college code and department code.
	 */
	public Vector getDocTypeInformation(DBOperation dbOP, HttpServletRequest req){
	if(req.getSession(false).getAttribute("userIndex") == null){
		strErrMsg = "You are logged out. Please login again.";
		return null;
	}
		
	WebInterface WI    = new WebInterface(req);
	String strSQLQuery = null;
	ResultSet rs = null;
	Vector vRetResult = new Vector();
	
	String strTypeCode = WI.fillTextValue("type_code");
		
	if(strTypeCode.length() == 0){
		strErrMsg = "Please provice document type code.";
		return null;
	}
	strTypeCode = WI.getInsertValueForDB(strTypeCode, true, null);
	
	// The separate existence query gives an unknown code its own message, distinct from the
	// not-found message after the joined query.
	strSQLQuery = " select type_index from doc_type  where is_valid = 1 and type_code = "+strTypeCode;
	if(dbOP.getResultOfAQuery(strSQLQuery, 0) == null){
		strErrMsg = "Document type code does not exist.";
		return null;
	}
	
	strSQLQuery = " select type_index, catg_name, type_code, type_name, c_code, d_code "+
				  " from doc_type  join doc_catg on (doc_catg.catg_index = doc_type.catg_index) "+
				  " left join college on (college.c_index = doc_type.c_index) "+
				  " left join department on (department.d_index = doc_type.d_index) "+
				  " where doc_type.is_valid = 1 and type_code = "+strTypeCode;
				  
	try{
		rs = dbOP.executeQuery(strSQLQuery);
		// Every matching row adds six elements in column order, so two types sharing a code would
		// yield twelve.
		while(rs.next()){
			vRetResult.addElement(rs.getString(1));
			vRetResult.addElement(rs.getString(2));
			vRetResult.addElement(rs.getString(3));
			vRetResult.addElement(rs.getString(4));
			vRetResult.addElement(rs.getString(5));
			vRetResult.addElement(rs.getString(6));
		}rs.close();
		
		if(vRetResult.size() == 0){
			strErrMsg = "Document type information not found.";
			return null;
		}
	}catch(SQLException sqlE){
		strErrMsg = "Error in SQL Query.";
		sqlE.printStackTrace();
		System.out.println(strSQLQuery);
		return null;
	}
	return vRetResult;
	}
}
