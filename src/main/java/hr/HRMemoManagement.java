/*
 * Manages HR memos held in database tables: memo templates in hr_memo_details, each dated sending
 * in hr_memo_sent, one row per recipient in hr_memo_read, and variable values per sending in
 * hr_memo_vars. Most public methods read request parameters through WebInterface, build SQL, run
 * it on the caller's DBOperation and return a Vector of flat column values. On failure they return
 * null and leave a message in strErrMsg for getErrMsg. Template content marks variables as $name$:
 * parseMemoContent lists them, operateOnMemoCirculation stores their values when sending, and
 * operateOnEmpMemo substitutes them when a recipient reads the memo.
 */
package hr;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.ConstructSearch;
import utility.ConversionTable;
import utility.DBOperation;
import utility.ErrorLog;
import utility.WebInterface;

public class HRMemoManagement extends ConstructSearch{

	/**
	 * Holds the message from the last call that failed, and also the result message of a
	 * circulation delete. It is shared by all methods of the instance and is only overwritten,
	 * never cleared, between calls.
	 */
	private String strErrMsg = null;
	/**
	 * Page size passed to the paged executeQuery of ConstructSearch. It is public, so callers may
	 * change it before a search.
	 */
	public int defSearchSize =20;
	public HRMemoManagement(){
	
		strErrMsg = null;
	
	}
	
	public String getErrMsg(){
	
		return this.strErrMsg;
	
	}
	
	//operate on the Memo Circulation
	//iActionType - 0 - delete selected personnels
	//5 - get list of employees that received a memo
	//1 send memo
	//4 get employee list
	public Vector operateOnMemoCirculation(DBOperation dbOP, HttpServletRequest  request, int iActionType){
	
		ResultSet rs = null;
		String strSQLQuery = null;
		Vector vRetResult = null;
		String strMemoSentIndex  = null;
		String strUserIndex = null;
		String strAuthID = (String)request.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
	
			strErrMsg = "You are logged out by system. Please login again.";
			return null;
		}
	
		vRetResult = new Vector();
		WebInterface WI = new WebInterface(request);
		
		// An empty or "0" jumpto is turned into page 1, so the paged query always starts at a real
		// page.
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"),"0");
		if(strJumpTo.equals("0"))
			strJumpTo = "1";
		
		// Printing or viewing all sets the page size to 0. The assignment changes the field
		// itself, so later calls on the same instance also use 0.
		if(WI.fillTextValue("print_page").length() > 0 || WI.fillTextValue("view_all").length() > 0)
			defSearchSize = 0;
			
		if(iActionType == 0){
			//delete the selected recipients of the memo
			PreparedStatement pstmt = null;
			int iCount = 0;
			try{
				// emp_count is the number of checkbox slots on the form. The loop reads save_1 up
				// to save_(emp_count-1), so emp_count 4 checks save_1, save_2 and save_3. A
				// non-numeric emp_count throws NumberFormatException, which this catch does not
				// handle.
				int iMaxItems = Integer.parseInt(WI.getStrValue(WI.fillTextValue("emp_count"),"0"));
				if(iMaxItems == 0){
					
					strErrMsg = "No list found.";
					return null;
				}
				// One prepared delete is reused for every checked user, with the same
				// memo_sent_index. toSQLNumber keeps only a whole number there, or produces an
				// empty string.
				strSQLQuery = " delete from hr_memo_read where user_index = ? "+
								" and memo_sent_index = "+toSQLNumber(WI.fillTextValue("memo_sent_index"));
				pstmt = dbOP.getPreparedStatement(strSQLQuery);
				// Unchecked slots have an empty save_i and are skipped. Only updates that removed
				// at least one row add to iCount.
				for(int i = 1; i < iMaxItems; ++i){
					strUserIndex = WI.fillTextValue("save_"+i);
					 if(WI.fillTextValue("save_"+i).length() == 0)
					 	continue;
					pstmt.setString(1,strUserIndex);
					if(pstmt.executeUpdate() > 0)
						iCount++;
					
				}
				if(iCount == 0)
					strErrMsg = "No records deleted.";
				else
					strErrMsg = "Number of records deleted : "+iCount;
					
				// This branch returns null even when it succeeds; the caller reads the outcome
				// from strErrMsg, for example "Number of records deleted : 2".
				return null;
			}
			catch(SQLException sqlE){
				sqlE.printStackTrace();
				strErrMsg = "Error in SQL Query.";
				System.out.println(strSQLQuery);
				return null;
			}
		}
		
		if(iActionType == 5){
		//get list of persons that received a memo
			strSQLQuery = " select user_table.user_index, id_number, fname,"+
				" mname, lname, c_name, d_name, archive "+
				" from user_table join info_faculty_basic on"+
				" (user_table.user_index = info_faculty_basic.user_index)"+
				" left join college "+
				" on (info_faculty_basic.c_index = college.c_index) "+
				" left join department on (info_faculty_basic.d_index = department.d_index)"+
				" join hr_memo_read on (user_table.user_index = hr_memo_read.user_index)"+
				" where (expire_date is null or expire_date >= '"+WI.getTodaysDate()+" ')"+
				" and memo_sent_index = "+toSQLNumber(WI.fillTextValue("memo_sent_index"))+ " order by lname";
			try{
				vRetResult = executeQuery(strSQLQuery, 8, dbOP, strJumpTo, defSearchSize);
				if(vRetResult == null || vRetResult.size() == 0){
					strErrMsg = "No result found.";
					// Unlike action 4, an empty recipient list returns an empty Vector rather than
					// null, while still setting the message.
					return new Vector();
				}
				else
					return vRetResult;
			}
			catch(SQLException sqlE){
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQL Query.";
				return null;
			}
		}
		
		
		// An optional employee ID is turned into a user index here. That index later narrows the
		// action 4 listing to one employee.
		String strEmpIndex = WI.fillTextValue("emp_id");
		
		if(strEmpIndex.length() > 0){
			strEmpIndex = dbOP.mapUIDToUIndex(strEmpIndex);
			if(strEmpIndex == null){
			
				strErrMsg = "Employee ID : "+WI.fillTextValue("emp_id")+" does not exist.";
				return null;
			}
		}		
		
		
		
		// Both the memo and the send date are required for actions 1 and 4. The date is then
		// converted to SQL form, and a failed conversion stops the call.
		String strMemoIndex = toSQLNumber(WI.fillTextValue("memo_index"));
		String strDateSend = WI.fillTextValue("date_send");
		if(strMemoIndex.length() == 0){
			strErrMsg = "Memo not specified.";
			return null;
		}
		if(strDateSend.length() == 0){
			strErrMsg = "Date not specified.";
			return null;
		}
		
		strDateSend = ConversionTable.convertTOSQLDateFormat(strDateSend);
		if(strDateSend == null || strDateSend.length() == 0){
			strErrMsg = "Wrong date format.";
			return null;
		}
		
		//check if the memo is already sent on this date.
		strSQLQuery = " select memo_sent_index from hr_memo_sent where memo_sent = '"+strDateSend+"'"+
			" and memo_index = "+strMemoIndex;
		// This looks up whether this memo already has a sending on this date. If it has none,
		// strMemoSentIndex stays null, which tells action 1 to create one and action 4 to skip the
		// not-exists filter.
		strMemoSentIndex = dbOP.getResultOfAQuery(strSQLQuery,0);
		
		if(iActionType == 1){
			//send only those that are not sent.
			PreparedStatement pstmt = null;
			try{
				int iMaxItems = Integer.parseInt(WI.getStrValue(WI.fillTextValue("emp_count"),"0"));
				if(iMaxItems == 0){
					
					strErrMsg = "No list found.";
					return null;
				}
				int iTemp = 0;
				//at least one emp must be selected.
				for(int i = 1; i < iMaxItems; ++i){
					if(WI.fillTextValue("save_"+i).length() > 0){
						iTemp++;
						break;
					}
				}
				if(iTemp == 0){
					strErrMsg = "Please select atleast one employee to receive memo.";
					return null;
				}
				// Autocommit is turned off so that the sending row, its variables and the
				// recipient rows are committed together at the end, or rolled back from the catch.
				dbOP.forceAutoCommitToFalse();
				
				if(strMemoSentIndex == null){
					strSQLQuery = "insert into hr_memo_sent (memo_index, memo_sent) values ("+strMemoIndex+",'"+
								strDateSend+"')";
					if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1){
						strErrMsg = "Error in creating memo.";
						return null;
					}					
					
					// The new sending's index is read back with the same date and memo filter,
					// because the insert above does not return it. rs.next() is expected to find
					// the row just inserted.
					strSQLQuery = "select memo_sent_index from hr_memo_sent where memo_sent = '"+strDateSend+"'"+
								" and memo_index = "+strMemoIndex;
					rs = dbOP.executeQuery(strSQLQuery);
					rs.next();
					strMemoSentIndex = rs.getString(1);	
					rs.close();			
				}
				
				// var_k and value_k, for k from 0 to var_length-1, carry the template's variable
				// names and values. Every value must be filled before anything is inserted, and an
				// empty one rolls back the sending row created above.
				int iVarLength = Integer.parseInt(WI.getStrValue(WI.fillTextValue("var_length"),"0"));
				if(iVarLength > 0){
					for(int j = 0; j < iVarLength; ++j){
						if(WI.fillTextValue("value_"+j).length() == 0){
						
							dbOP.rollbackOP();
							strErrMsg = "Please fill up all variable fields.";
							return null;
						}
					}
					
					String strHasVar = null;
					strSQLQuery = " insert into hr_memo_vars"+
							"(memo_sent_index, memo_var, memo_value) "+
							" values("+strMemoSentIndex+",?,?)";
					pstmt = dbOP.getPreparedStatement(strSQLQuery);
					strSQLQuery = " select memo_sent_index from hr_memo_vars where memo_sent_index = "+strMemoSentIndex+
								" and memo_var = ?";
					PreparedStatement psCheck = dbOP.getPreparedStatement(strSQLQuery);
					// A variable name already stored for this sending is skipped. Sending the same
					// memo on the same date again therefore keeps the first values instead of
					// adding duplicates.
					for(int k = 0; k < iVarLength; ++k){
						strHasVar = WI.fillTextValue("var_"+k);
						psCheck.setString(1,strHasVar);
						rs = psCheck.executeQuery();
						if(rs.next()){
							rs.close();
							continue;
						}
						rs.close();
						
						pstmt.setString(1, strHasVar);
						pstmt.setString(2,WI.fillTextValue("value_"+k));
						if(pstmt.executeUpdate() < 0)
							throw new SQLException();
					}
				}
				
				strSQLQuery = " insert into hr_memo_read(user_index, memo_sent_index) "+
							" values (?, "+strMemoSentIndex+")";
				pstmt = dbOP.getPreparedStatement(strSQLQuery);
				
				strSQLQuery = " select user_index from hr_memo_read where user_index"+
							" = ? and memo_sent_index = "+strMemoSentIndex;
				PreparedStatement psCheck = dbOP.getPreparedStatement(strSQLQuery);
				// Recipients already linked to this sending are skipped through psCheck.
				// Re-sending to the same group adds only the people who are new.
				for(int i = 1; i < iMaxItems;++i){
					strEmpIndex = WI.fillTextValue("save_"+i);
					if(strEmpIndex.length() == 0)
						continue;
					
					psCheck.setString(1,strEmpIndex);
					rs = psCheck.executeQuery();
					if(rs.next()){
						rs.close();
						continue;
					}
					rs.close();
					
					pstmt.setString(1,strEmpIndex);
					pstmt.executeUpdate();
				}
				
			}
			catch(SQLException sqlE){
				sqlE.printStackTrace();
				strErrMsg = "Error in SQL Query.";
				System.out.println(strSQLQuery);
				dbOP.rollbackOP();
				return null;
			}
			// Commit happens only after the try ends without an exception. Autocommit is then
			// restored, and an empty Vector signals success.
			dbOP.commitOP();
			dbOP.forceAutoCommitToTrue();
			return new Vector();
		}
		
		String strCon = null;
		
		// The four request values become equality conditions on info_faculty_basic through
		// constructCondition of the superclass. Its output is appended directly after the NOT
		// EXISTS clause, and the employee filter is added after it.
		String[] astrFieldName = { "info_faculty_basic.pt_ft ",
									"info_faculty_basic.C_INDEX",
									"info_faculty_basic.D_INDEX",
									"info_faculty_basic.emp_type_index"};
		
		String[] astrFieldValue = {	WI.fillTextValue("pt_ft"),
									WI.fillTextValue("c_index"),
									WI.fillTextValue("d_index"),
									WI.fillTextValue("emp_type_index")};
									
		String[] astrCon = {"=","=","=","="};
		boolean[] abolIsString = {false, false, false, false};
		strCon = super.constructCondition(astrFieldName, astrFieldValue, astrCon, abolIsString);
		String strSortCon = null;
		// Up to three sort fields with their directions come from the request. When none are
		// given, the list is ordered by last name.
		String[] astrSortByFieldName = {WI.fillTextValue("sort_by1"),WI.fillTextValue("sort_by2"),WI.fillTextValue("sort_by3")};
		String[] astrAscDesc = {WI.fillTextValue("sort_by1_con"), WI.fillTextValue("sort_by2_con"),WI.fillTextValue("sort_by3_con")};
		strSortCon = super.constructSortByCondition(astrSortByFieldName, astrAscDesc);
		if(strSortCon.length() == 0)
			strSortCon = " order by lname ";
			
		if(strEmpIndex.length() > 0)
			strCon = strCon + " and user_table.user_index = "+strEmpIndex;			
		
		
		if(iActionType == 4){
		
			// The variable is reused to hold SQL text. When the memo already has a sending on this
			// date, people who already have a read row for it are excluded, so the list shows only
			// those who can still be sent it.
			if(strMemoSentIndex != null && strMemoSentIndex.length() > 0)
				strMemoSentIndex = " and not exists (select * from hr_memo_read where user_table.user_index = hr_memo_read.user_index "+
							" and memo_sent_index = "+strMemoSentIndex+")";
			else
				strMemoSentIndex = "";
			
			// Selects seven columns, which matches the count 7 passed to executeQuery. Only valid
			// users whose expire_date is empty or after the send date are listed.
			strSQLQuery = " select user_table.user_index, id_number, fname,"+
				" mname, lname, "+
				" c_name, d_name "+
				" from user_table join info_faculty_basic on"+
				" (user_table.user_index = info_faculty_basic.user_index)"+
				" left join college "+
				" on (info_faculty_basic.c_index = college.c_index) "+
				" left join department on (info_faculty_basic.d_index = department.d_index)"+
				" where user_table.is_valid = 1 and (expire_date is null or expire_date >'"+
						strDateSend+"') "+strMemoSentIndex+strCon+strSortCon;
			
			try{
				vRetResult = executeQuery(strSQLQuery,7, dbOP, strJumpTo, defSearchSize);
				if(vRetResult == null || vRetResult.size() == 0){
					strErrMsg = "No result found.";
					// No matching employees returns null here, while action 5 returns an empty
					// Vector in the same case.
					return null;
				}
				else
					return vRetResult;
			}
			catch(SQLException sqlE){
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQL Query.";
				return null;
			}
		}
		
		return new Vector();
	}
	
	//returns the value as a whole number, or an empty string if it is not one
	private String toSQLNumber(String strValue){
		try{
			return Long.toString(Long.parseLong(strValue.trim()));
		}
		catch(NumberFormatException nfe){
			return "";
		}
	}
	
	/**
	 * Counts this user's hr_memo_read rows whose archive is still 0. A memo read from the
	 * employee's own page in operateOnEmpMemo is set to archive 1 and drops out of this count. It
	 * returns 0 when no row comes back and -1 on an SQL error.
	 */
	public int getNumberOfUnreadMemo(DBOperation dbOP, String strUserIndex){
	
		String strSQLQuery = null;
		ResultSet rs = null;
		int iCount = 0;
		strSQLQuery = " select count(*) from hr_memo_read"+
			" where user_index = "+strUserIndex+" and archive = 0";
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			
			if(rs.next())
				iCount = rs.getInt(1);
		
			rs.close();
			return iCount;
		}
		catch(SQLException sqlE){
			sqlE.printStackTrace();
			strErrMsg = "Error in SQL Query.";
			System.out.println(strSQLQuery);
			return -1;
		}
	
	}
	
	//get memo dates for a given memo index
	public Vector getMemoDates(DBOperation dbOP, HttpServletRequest request, String strMemoIndex){
	
		Vector vRetResult = null;
		WebInterface WI = new WebInterface(request);
		ResultSet rs = null;
		String strSQLQuery = null;
		vRetResult = new Vector();
		strSQLQuery = " select distinct hr_memo_sent.memo_sent_index, memo_sent from hr_memo_sent "+
			" join hr_memo_read on (hr_memo_sent.memo_sent_index = hr_memo_read.memo_sent_index) "+
			" where memo_index = "+toSQLNumber(strMemoIndex)+" order by memo_sent";
			
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(WI.formatDate(rs.getDate(2),10));
			}
			
			rs.close();
			return vRetResult;
		}
		catch(SQLException sqlE){
			sqlE.printStackTrace();
			strErrMsg = "Error in SQL Query.";
			System.out.println(strSQLQuery);
			return null;
		}
	
	}
	
	/**
	 * Action 0 removes a template, 1 adds one, 2 edits one, 3 views one, and 4 lists valid
	 * templates. Actions 0, 2 and 3 need a numeric info_index. All actions need a logged-in
	 * session user, who is recorded as the last modifier or the creator.
	 */
	public Vector operateOnMemoDetails(DBOperation dbOP, HttpServletRequest  request, int iActionType){
	
		/**
		 * iActionType:0 - remove memo information
		 * iActionType:1 - add memo information
		 * iActionType:2 - edit memo information
		 * iActionType:3 - view memo information
		 * iActionType:4 - view all 
		 */
		
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(request);
		ResultSet rs = null;
		String strSQLQuery = null;
		
		
		String strInfoIndex = toSQLNumber(WI.fillTextValue("info_index"));
		
		
		if((iActionType == 0) || (iActionType ==2 )||(iActionType ==3)){
			if(strInfoIndex.length() == 0){
				strErrMsg = "Unable to get reference information.";
				return null;
			}
		}
		String strAuthIndex = (String)request.getSession(false).getAttribute("userIndex");
		if(strAuthIndex == null){
			strErrMsg = " You are logged out of the system. Please login again";
			return null;
		}
		if(iActionType == 0){

			// check memo usage count
			int iCountRecords = 0;

			// A template that still has any sending with is_del 0 cannot be removed. A count of 1
			// or more stops the call with "Memo already in use."
			strSQLQuery = " select count(*) from hr_memo_sent where is_del = 0 and memo_index = "+strInfoIndex;
			
			try{
				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next())
					iCountRecords = rs.getInt(1);
				
				rs.close();
				if(iCountRecords > 0){
					strErrMsg = "Memo already in use.";
					return null;
				}
				
				// Removal is a soft delete: the row stays, with is_valid 0 and is_del 1, so the
				// listing queries, which filter on those flags, no longer show it.
				strSQLQuery=" update hr_memo_details set is_valid = 0, is_del = 1, last_mod_by="+
						strAuthIndex+", last_mod_date =  '"+WI.getTodaysDate()+"'"+
						" where memo_index = "+strInfoIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null,false) == -1){
				strErrMsg = "Error in removing memo information.";
				return null;
			}			
			
			return new Vector();
			}
			catch(SQLException sqlE){
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				strErrMsg = "Error in SQL Query.";
				return null;			
			}			
						
		}
		if((iActionType == 3) || (iActionType == 4)){
			strSQLQuery = " select memo_index,hr_memo_details.memo_type_index, "+
						" memo_name, memo_content, memo_type "+ 
						" from hr_preload_memo_type join hr_memo_details "+
						" on(hr_preload_memo_type.memo_type_index = hr_memo_details.memo_type_index)"+
						" where is_del = 0 ";
			// For action 4, a numeric memo_type_index adds a filter on memo type. When that value
			// is not a number, toSQLNumber yields "" and the filter is passed to getStrValue with
			// that empty value.
			if(iActionType == 4)		
				strSQLQuery = strSQLQuery +WI.getStrValue(toSQLNumber(WI.fillTextValue("memo_type_index")),
								" and hr_memo_details.memo_type_index = ","","");
			strSQLQuery = strSQLQuery+" and is_valid = 1";
			
			if(iActionType == 3)
				strSQLQuery = strSQLQuery + " and memo_index = "+strInfoIndex;
			strSQLQuery = strSQLQuery + " order by hr_memo_details.memo_type_index, memo_type";
			
			try{
				rs = dbOP.executeQuery(strSQLQuery);
				// Each template adds five elements in order: memo index, type index, name, content
				// and type name. A caller steps through the Vector in strides of five.
				while(rs.next()){	
					vRetResult.addElement(rs.getString(1));	
					vRetResult.addElement(rs.getString(2));	
					vRetResult.addElement(rs.getString(3));	
					vRetResult.addElement(rs.getString(4));
					vRetResult.addElement(rs.getString(5));	
				}
				rs.close();
				if(vRetResult.size() == 0 && iActionType == 3){
					strErrMsg = " Unable to find any record.";
					return null;
				}
				
				// Element 0 of the result becomes the value mapOneToOther returns for count(*) on
				// hr_memo_details with is_valid 0 and the is_del 0 filter, or "0" when it returns
				// null. The template records therefore start at index 1.
				strSQLQuery = dbOP.mapOneToOther("hr_memo_details","is_valid","0","count(*)"," and is_del = 0");
				if(strSQLQuery == null)
					strSQLQuery = "0";
				
				vRetResult.insertElementAt(strSQLQuery,0);
				return vRetResult;
			}
			catch(SQLException sqlE){
				strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;            
   				ErrorLog.logError("Error in SELECT query TABLE",strErrorToLog,"HRMemoManagement","operateOnMemoDetails(..)");
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}		
			
			
		}
		else if((iActionType == 1) || (iActionType == 2)){
			
			
			String strMemoTypeIndex = toSQLNumber(WI.fillTextValue("memo_type_index"));
			if(strMemoTypeIndex.length() == 0){
				strErrMsg = " Please select the Memo Type";
				return null;
			}		
			
			String strMemoName = WI.fillTextValue("memo_name");
			if(strMemoName.length() == 0){
				strErrMsg = "Please set the Memo name";
				return null;
			}
			
			// A null from getInsertValueForDB is treated as missing content.
			String strMemoContent = WI.getInsertValueForDB(WI.fillTextValue("memo_content"),true,null);
			if(strMemoContent == null){
				strErrMsg = " Please set the Memo content";
				return null;	
			}
			// This drops the last character of the prepared content and appends a space and a
			// quote. The result is then concatenated straight into the insert or update below.
			strMemoContent = strMemoContent.substring(0,strMemoContent.length()-1)+" "+"'";		
			
			// When editing, the duplicate check excludes the template itself, so saving it
			// unchanged is allowed.
			if(iActionType == 2)
				strSQLQuery = " and memo_index <> "+strInfoIndex;
			else
				strSQLQuery = "";
				
			// A non-null answer means another valid template already has the same type and name,
			// so the insert or update is refused.
			strSQLQuery = dbOP.mapOneToOther("hr_memo_details","memo_type_index",strMemoTypeIndex,"memo_index",
				" and memo_name = "+WI.getInsertValueForDB(strMemoName,true,null)+" and is_valid = 1 "+strSQLQuery);
			if(strSQLQuery !=null){
				strErrMsg = " Unable to create duplicate entries. Please edit from list";
				return null;
			}
			
			if(iActionType == 1)
				strSQLQuery = " insert into hr_memo_details(memo_type_index,memo_name,memo_content,  create_date, created_by) values("+
						strMemoTypeIndex+", "+WI.getInsertValueForDB(strMemoName,true,null)+","+
						strMemoContent+",'"+WI.getTodaysDate()+"',"+strAuthIndex+" )";	
						
			else
				strSQLQuery = " update hr_memo_details  set  memo_type_index = "+strMemoTypeIndex+
			 			", memo_name = "+WI.getInsertValueForDB(strMemoName,true,null)+", memo_content = "+
			 			strMemoContent+ " where memo_index =  "+strInfoIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null,false) < 0){
				strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;            
   				ErrorLog.logError("Error in SELECT query TABLE",strErrorToLog,"HRMemoManagement","operateOnMemoDetails(..)");
				System.out.println(strSQLQuery);
				return null;
			}
		}
			
		// Add and edit return an empty Vector on success, as the removal path does.
		return vRetResult;
	}
	
	/**
	 * Returns the distinct variable names written as $name$ in a valid, undeleted template, in
	 * order of first appearance. It returns null with a message when the template has no content,
	 * and an empty Vector when the content has no $ at all.
	 */
	public Vector parseMemoContent(DBOperation dbOP, String strMemoIndex){
	
		Vector vRetResult = new Vector();
		String strSQLQuery = null;
		
		strSQLQuery = dbOP.mapOneToOther("hr_memo_details","memo_index",toSQLNumber(strMemoIndex),"memo_content"," and is_valid =1 and is_del = 0");
		if(strSQLQuery == null || strSQLQuery.length() == 0){
			strErrMsg = " Please set the memo content";
			return null;
		}		
		
		String strCurrentString = "";
		int iOldPosition = 0;
		int iCurrentPositions = 0;
		iCurrentPositions = strSQLQuery.indexOf("$",iOldPosition);		
		if(iCurrentPositions == -1)
			return vRetResult;
		
		iCurrentPositions = 0;
		// Tracing "Hi $name$ on $date$": the first $ is at 3 and its closing $ at 8, giving
		// "name", and the search resumes at 9. The next pair, at 13 and 18, gives "date", and the
		// search from 19 finds nothing, so the result is [name, date].
		while(iCurrentPositions >=0){	
			iCurrentPositions = strSQLQuery.indexOf("$",iOldPosition);
			
			// no more '$' or '$' is the last character - nothing left to parse
			if(iCurrentPositions < 0 || strSQLQuery.length() <= iCurrentPositions+1)
				break;
			// A $ followed by a space is taken as a literal dollar sign, as in "$ 5", and the scan
			// moves past it.
			if(strSQLQuery.charAt(iCurrentPositions+1)==' '){
				iOldPosition = iCurrentPositions + 1;
				continue;
			}
			iOldPosition = iCurrentPositions + 1;
			iCurrentPositions = strSQLQuery.indexOf("$",iOldPosition);	
			
			// An adjacent "$$" has its closing $ at iOldPosition and adds nothing. With no closing
			// $, indexOf returns -1, which also ends the while loop.
			if(iCurrentPositions > 0 && iCurrentPositions != iOldPosition){
				strCurrentString = strSQLQuery.substring(iOldPosition,iCurrentPositions); // should eliminate $$
				if(vRetResult.indexOf(strCurrentString) == -1)
					vRetResult.addElement(strCurrentString);
			}
			iOldPosition = iCurrentPositions+1;
			if(iOldPosition>strSQLQuery.length())
				break;			

		}
		return vRetResult;
	}
	
	/**
	 * Finds the sending of the given memo on date_send and returns only its variable values, in
	 * the order the database gives them, without their names. It returns null when the date cannot
	 * be converted, when no sending exists for that date, or when the sending has no values.
	 */
	public Vector operateOnVariableValues(DBOperation dbOP, HttpServletRequest request, 
			String strMemoIndex){
		
		String strAuthIndex = (String)request.getSession(false).getAttribute("userIndex");
		if(strAuthIndex == null){
			strErrMsg = " You are logged out of the system. Please relogin";
			return null;
		}	
			
		
		WebInterface WI = new WebInterface(request);
		
		Vector vRetResult = new Vector();
		String strSQLQuery = null;
		ResultSet rs = null;
		String strDateSend = WI.fillTextValue("date_send");
		String strSentIndex = null;
		
		strDateSend = ConversionTable.convertTOSQLDateFormat(strDateSend,false);	
		if(strDateSend == null || strDateSend.length() == 0){
			strErrMsg = "Please enter seminar date in mm/dd/yyyy format.";
			return null;
		}
		
		strSQLQuery = "select memo_sent_index from hr_memo_sent where memo_index = "+toSQLNumber(strMemoIndex)+
				" and memo_sent = '"+strDateSend+"'";
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next())
				strSentIndex = rs.getString(1);
			
			rs.close();
			
			if(strSentIndex == null){
				strErrMsg = "Error in retrieving memo sent index.";
				return null;
			}
			
			strSQLQuery = " select memo_value from hr_memo_vars where memo_sent_index = "+
						 strSentIndex;
			
			try{
				rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next())
					vRetResult.addElement(rs.getString(1));		
				
				rs.close();
				if(vRetResult.size() == 0)
					return null;
					
				return vRetResult;
			}
			catch(SQLException sqlE){
				sqlE.printStackTrace();
				strErrMsg = "Error in SQL Query.";
				System.out.println(strSQLQuery);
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
	
	
	/**
	 * Replaces each occurrence of strDelimiters with strReplaceWith, where a null replacement
	 * counts as empty. For example, "Report to $room$" with "$room$" and "B2" splits at index 10
	 * into "Report to " and "", giving "Report to B2".
	 */
	private String replaceString(String strInput,  String strDelimiters, String strReplaceWith){
	
		String strLeftSide = null;
		String strRightSide = null;
			
		int iOldPosition  = 0;
		int iCurrentPositions = 0;
		int iLength = strDelimiters.length();
		
		iCurrentPositions = strInput.indexOf(strDelimiters,iOldPosition);
		if(iCurrentPositions == -1)
			return strInput;
		
		iCurrentPositions = 0;
		if(strReplaceWith == null)
			strReplaceWith = "";
		while(iCurrentPositions >=0){		
			iCurrentPositions = strInput.indexOf(strDelimiters,iOldPosition);	
			if(iCurrentPositions >= 0){
			strLeftSide = strInput.substring(0,iCurrentPositions);
			if(iCurrentPositions+iLength < strInput.length())			
				strRightSide = strInput.substring(iCurrentPositions+iLength,strInput.length());
			else
				strRightSide = "";
			}
			 strInput = strLeftSide+strReplaceWith+strRightSide;
			iOldPosition  = iCurrentPositions + iLength;
		}
			
			return strInput;	
		
	}
	
	/**
	 * Chooses whose memos to show: the user mapped from emp_id, or the session user when my_home
	 * is 1. Otherwise it returns null. Action 3 reads one sending and 4 lists all; any other
	 * action returns an empty Vector once the employee is resolved.
	 */
	public Vector operateOnEmpMemo(DBOperation dbOP, HttpServletRequest  request, int iActionType){
	
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(request);
		String strSQLQuery = null;
		String strEmpID = WI.fillTextValue("emp_id");
		if(strEmpID.length() > 0){
			strEmpID = dbOP.mapUIDToUIndex(strEmpID);
			if(strEmpID == null || strEmpID.length() == 0){
				strErrMsg = "User does not exist or is inactive.";
				return null;
			}
		}
		else if(WI.fillTextValue("my_home").equals("1")){
			strEmpID = (String)request.getSession(false).getAttribute("userIndex");
			if(strEmpID == null || strEmpID.length() ==0){
				strErrMsg = " You are logged out of the system. Please login again";
				return null;
			}
		}
		else{
			strErrMsg = " Please enter employee ID";
			return null;
		}
		
		if(iActionType == 3 || iActionType == 4){
			String strMemoSentIndex = toSQLNumber(WI.fillTextValue("memo_sent_index"));
			String strContent = null;
			if(strMemoSentIndex.length()== 0 && iActionType == 3){
				strErrMsg = " Please select the Memo to be read";
				return null;
			}
			try{
				// Opening a memo from the employee's own page marks that recipient row as read by
				// setting archive to 1. This runs before the select, so the archive column
				// returned below already shows the change.
				if(WI.fillTextValue("my_home").equals("1") && strMemoSentIndex.length() > 0){
					strSQLQuery = " update hr_memo_read set archive = 1 where "+
							" memo_sent_index =  "+strMemoSentIndex+
							" and user_index ="+strEmpID;
					if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0)
						throw new SQLException();
				}
				
				strSQLQuery = " select memo_type, memo_name, memo_content, memo_sent, "+
						" hr_memo_read.memo_sent_index, archive "+
						" from hr_memo_sent "+
						" join hr_memo_details on (hr_memo_sent.memo_index = hr_memo_details.memo_index) "+
						" join hr_memo_read on (hr_memo_read.memo_sent_index = hr_memo_sent.memo_sent_index)"+
						" join hr_preload_memo_type on (hr_preload_memo_type.memo_type_index = hr_memo_details.memo_type_index) "+
						" where hr_memo_sent.is_del = 0 and hr_memo_read.user_index = "+strEmpID;
						if(iActionType == 3)				
							strSQLQuery = strSQLQuery + " and hr_memo_sent.memo_sent_index ="+strMemoSentIndex;
						strSQLQuery = strSQLQuery + " order by memo_sent, memo_type, memo_name";
				ResultSet rs = dbOP.executeQuery(strSQLQuery);
				// Each memo adds five elements: type, name, formatted send date, sending index and
				// archive flag. Content is kept only for action 3, and then it comes from the last
				// row returned.
				while(rs.next()){
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(WI.formatDate(rs.getDate(4), 6));
					vRetResult.addElement(rs.getString(5));
					vRetResult.addElement(rs.getString(6));
					if(iActionType == 3)
						strContent = rs.getString(3);
				}
				rs.close();
				
				if(iActionType == 3 && strContent != null && strContent.length() > 0){
					Vector vTemp = new Vector();
					strSQLQuery = " select memo_var, memo_value from hr_memo_vars "+
								" where memo_sent_index = "+strMemoSentIndex;
					rs = dbOP.executeQuery(strSQLQuery);
					while(rs.next()){
						vTemp.addElement(rs.getString(1));
						vTemp.addElement(rs.getString(2));					
					}
					rs.close();
				
					// vTemp holds name and value pairs. Each $name$ in the content is replaced
					// with its stored value, and a null value is replaced with an empty string by
					// replaceString.
					for(int i = 0; i < vTemp.size();i += 2)
						strContent = replaceString(strContent,"$"+(String)vTemp.elementAt(i)+"$",(String)vTemp.elementAt(i+1));					
				}
				
				
				// Element 0 is always the content, which is null for action 4 or when action 3
				// found nothing. The memo records start at index 1.
				vRetResult.insertElementAt(strContent,0);
			}
			catch(SQLException sqlE){
				strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;            
				ErrorLog.logError("Error in SELECT query TABLE",strErrorToLog,"HRMemoManagement","operateOnMemoDetails(..)");
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
		
		}		
		
		return vRetResult;
	}		
				
				
		
}
