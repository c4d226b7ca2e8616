/*
 * Keeps an employee's scholarship and reward records, the list of reward names, and work type
 * specifications, all through SQL built from request parameters and run via DBOperation. Each
 * public operateOn method takes an action code (0 delete, 1 add, 2 edit, 3 view one, 4 view all),
 * checks the request, calls a private write helper, and then a private view query that flattens
 * rows into a Vector. A failure returns null or false and puts a message in the shared strErrMsg
 * field, which callers read through getErrMsg.
 */
package hr;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.CommonUtil;
import utility.ConversionTable;
import utility.DBOperation;
import utility.ErrorLog;
import utility.WebInterface;

public class HRInfoScholarship {
	/**
	 * Set by every failure path in this class and never cleared on success, so it is only
	 * meaningful right after a call has returned null or false.
	 */
	private String strErrMsg = null;
	
	public String getErrMsg(){
		return strErrMsg;
	}
	
	/**
	 * True only for one or more ASCII digits once surrounding spaces are trimmed: "12" and " 12 "
	 * pass; "", "-1", "1.5" and null fail.
	 */
	private boolean isNumericIndex(String strValue){
		return strValue != null && strValue.trim().matches("\\d+");
	}
	
	/**
	 * Returns the employee's scholarship rows (13 entries per row, see viewScholarship) after the
	 * requested action. It returns null on any validation or database failure, and also when the
	 * employee has no rows left. An action code other than 0 to 4 passes validation and returns an
	 * empty Vector.
	 */
	public Vector operateOnScholarship(DBOperation dbOP, HttpServletRequest req, int iAction){
	
		Vector vRetResult = new Vector();
		String strInfoIndex = null;
		
		// The logged-in user's index is written into LAST_MODIFIED_BY and ENCODED_BY, so every
		// action is refused without it.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			strErrMsg = " You are logged out of the system. Please relogin.";
			return null;	
		}
			
		// Delete, edit and view-one need info_index. Its presence is checked here, but its digits
		// are checked only after the employee ID, so a blank index is reported before a missing
		// ID.
		if(iAction == 2 || iAction == 3 || iAction == 0){
			strInfoIndex = req.getParameter("info_index");
			if(strInfoIndex == null || strInfoIndex.trim().length() < 1){
				strErrMsg = " Invalid information index. Please try again.";
				return null;
			}				
		}
		
		String strEmpID = req.getParameter("emp_id");
		
		// Falls back to a request attribute named emp_id when the parameter is absent or blank, so
		// a forwarding page can supply the employee.
		if(strEmpID == null || strEmpID.trim().length() == 0) {
			strEmpID = (String)req.getAttribute("emp_id");
			
			if(strEmpID == null || strEmpID.trim().length() == 0){
				strErrMsg = "ID can't be empty.";
				return null;
			}			
		}
		
		if(strInfoIndex != null && !isNumericIndex(strInfoIndex)){
			strErrMsg = " Invalid information index. Please try again.";
			return null;
		}
		// Replaces the typed employee ID with the internal user index used in the user_index
		// column; a null result means no matching profile.
		strEmpID = dbOP.mapUIDToUIndex(strEmpID);
		if(strEmpID == null){
			strErrMsg = "Employee has no profile.";
			return null;
		}				
		
	
		switch(iAction){
			case 0:	//delete scholar
				if(!deleteScholarship(dbOP, req, strAuthID, strInfoIndex) )
					return null;
				// After a successful write the whole list is reloaded. If the last row was just
				// deleted, viewScholarship yields null even though the delete succeeded.
				vRetResult = viewScholarship(dbOP, strEmpID,null);	
				break;
			case 1://Add
				if(!addScholarship(dbOP, req, strEmpID, strAuthID))
					return null;
				vRetResult = viewScholarship(dbOP, strEmpID,null);	
				break;
			case 2:	//edit
				if(!editScholarship(dbOP, req, strInfoIndex, strAuthID) )
					return null;
				vRetResult = viewScholarship(dbOP, strEmpID,null);	
				break;
			case 3: //view for editing
				// Passing the info index narrows the same query to one record, so the caller still
				// gets the 13-entry layout.
				vRetResult = viewScholarship(dbOP, strEmpID,strInfoIndex);	
				break;
			case 4:	//view all 
				vRetResult = viewScholarship(dbOP, strEmpID,null);	
				break;
		};

		

		return vRetResult;
	}
	
	/**
	 * Joins each non-deleted, valid HR_INFO_REWARD row to its reward name and, through a left
	 * join, to a reward type, which may be missing. Rows are newest first by DATE_GIVEN. Returns
	 * null both when nothing matches and on SQLException, and only the exception sets strErrMsg.
	 */
	private Vector viewScholarship(DBOperation dbOP, String strEmpID, String strInfoIndex){
		java.sql.ResultSet rs = null;
		Vector vRetResult = new Vector();
	
		String strSQLQuery = new StringBuffer()
			.append(" select HR_INFO_REWARD.REWARD_INDEX, REWARD, ")
			.append(" HR_REWARD_TYPE.REWARD_TYPE_INDEX, ")
			.append(" GRANTING_AGENCY, DATE_GIVEN, ") 
			.append(" PLACE_GIVEN, REMARKS, HR_INFO_REWARD.INFO_INDEX , REWARD_NAME, AMOUNT, catg_index, classification_index, class_catg_index ")
			.append(" from HR_INFO_REWARD ")
			.append(" join HR_REWARD_NAME ")
			.append(" on (HR_INFO_REWARD.REWARD_INDEX = HR_REWARD_NAME.REWARD_INDEX) ")
			.append(" left join HR_REWARD_TYPE ")
			.append(" on (HR_REWARD_NAME.REWARD_TYPE_INDEX= HR_REWARD_TYPE.REWARD_TYPE_INDEX) ")
			.append(" where HR_INFO_REWARD.is_del=0 and HR_INFO_REWARD.is_valid=1 ")
			.append(" and user_index=").append(strEmpID).toString();
			
		// A blank or null strInfoIndex means every record of the employee.
		if(strInfoIndex != null && strInfoIndex.trim().length() > 0)
			strSQLQuery = new StringBuffer().append(strSQLQuery) 
				.append(" and HR_INFO_REWARD.INFO_INDEX = ")
				.append(strInfoIndex).toString();
			
		strSQLQuery  = new StringBuffer().append(strSQLQuery)
			.append(" order by DATE_GIVEN desc").toString();
		
		try {
			rs = dbOP.executeQuery(strSQLQuery);
		
			// Each row adds exactly 13 elements in a fixed order, so row r starts at index 13*r.
			// With two rows the Vector holds 26 entries, and the second row's info index sits at
			// 13 + 7 = 20.
			while (rs.next()){
				vRetResult.addElement(rs.getString(1)); //index for award 
				vRetResult.addElement(rs.getString(2)); //award name

				vRetResult.addElement(rs.getString(3)); //index for reward type
			
				vRetResult.addElement(rs.getString(4)); //granting agency
				
				// Stored as text through ConversionTable.convertMMDDYYYY rather than as a
				// java.sql.Date.
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(5))); //date given
				vRetResult.addElement(rs.getString(6)); //place given
				vRetResult.addElement(rs.getString(7)); //remarks
				vRetResult.addElement(rs.getString(8)); //info index
				vRetResult.addElement(rs.getString(9)); //reward type name
				// getDouble returns 0 for both a stored zero and SQL NULL, so either case adds
				// null to keep the 13-entry stride. A value such as 1500 is added in formatted
				// form.
				if(rs.getDouble(10)!=0d){
					vRetResult.addElement(CommonUtil.formatFloat(rs.getDouble(10), true));
				}else{
					vRetResult.addElement(null);
				}
				vRetResult.addElement(rs.getString(11));
				vRetResult.addElement(rs.getString(12));
				vRetResult.addElement(rs.getString(13));
				
			}//end of while
		}
		catch (SQLException sqlE){
			
			// The message stays generic, and the full query text goes to the error log and
			// console.
			strErrMsg = "Error in Connection. Please try again.";
			
			String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery)
					.toString();
			
			ErrorLog.logError("Error in SELECT query HR_REWARD_NAME TABLE", 
						strErrorToLog, 
						"HRInfoScholarship", 
						"viewReward(..)" 
			);
			
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			
			return null;
		}
		
		// An empty result becomes null, so callers test for null rather than size.
		if(vRetResult.size() < 1 )
			return null;
		
		return vRetResult;
	
	}


	/**
	 * Validates the form fields and rewrites one live HR_INFO_REWARD row, selected by
	 * strInfoIndex, with the new values. It returns false with strErrMsg set on any bad field or
	 * when the update reports fewer than one row changed.
	 */
	private boolean editScholarship(DBOperation dbOP, HttpServletRequest req, String strInfoIndex, 
		String strAuthID){
		String strSQLQuery = null;	
		WebInterface WI = new WebInterface(req);
		String strTemp = req.getParameter("award");
		// A missing school code becomes "" so that startsWith below cannot fail on null.
		String strSchCode = (String)req.getSession(false).getAttribute("school_code");
		if(strSchCode == null)
			strSchCode = "";

		// The award parameter is the REWARD_INDEX of a row in HR_REWARD_NAME and is appended
		// unquoted into the SQL, so it must be all digits.
		if (!isNumericIndex(strTemp)){
			strErrMsg = " Please select name of reward ";
			return false;
		}
		
		// Blank means no amount. Otherwise the text only has to parse as a float: "12.5" passes
		// and "12,5" fails. The raw text is what reaches the query.
		String strAmount = WI.fillTextValue("amount");
		if(strAmount.length()>0){
			try{
				Float.parseFloat(strAmount);
			}catch(NumberFormatException nfe){
				strErrMsg = " Invalid entry for the amount";
				return false;
			}
		}
		
		// These three optional fields are converted to null when blank. A null String appended by
		// StringBuffer becomes the text null, which SQL reads as NULL.
		String strSubCatg = WI.getStrValue(WI.fillTextValue("sub_catg"),null);
		String strClassification = WI.getStrValue(WI.fillTextValue("classification"), null);
		String strClassificationCatg = WI.getStrValue(WI.fillTextValue("classification_catg"), null);
		
		// Date and place are built with null as the third argument, and the checks below treat a
		// null result as a missing value.
		String strDateAward = WI.getInsertValueForDB(ConversionTable.convertTOSQLDateFormat(WI.fillTextValue("dategiven")), true, null);
		String strPlaceAward = WI.getInsertValueForDB(WI.fillTextValue("place"), true, null);
		
		// For school codes starting with AUF, classification, classification category, date given
		// and place given become required. For other schools they may be left empty.
		if(strSchCode.startsWith("AUF")){
			if(strClassification == null){
				strErrMsg = "Please provide classification.";
				return false;
			}
			if(strClassificationCatg == null){
				strErrMsg = "Please provide classification category.";
				return false;
			}
			if(strDateAward==null){
				strErrMsg = "Please provide date given.";
				return false;
			}
			if(strPlaceAward==null){
				strErrMsg = "Please provide place given.";
				return false;
			}
		}
			
		// Any category or classification that is present must be all digits because it is appended
		// unquoted; an absent one stays null.
		if((strSubCatg != null && !isNumericIndex(strSubCatg)) 
			|| (strClassification != null && !isNumericIndex(strClassification)) 
			|| (strClassificationCatg != null && !isNumericIndex(strClassificationCatg))){
			strErrMsg = " Invalid entry for the category or classification.";
			return false;
		}
			
		// The is_del and is_valid conditions keep a soft-deleted record from being edited: it
		// matches no row, so the update reports zero rows and the method fails.
		strSQLQuery = new StringBuffer().append(" update hr_info_reward ")
			.append(" set REWARD_INDEX=").append(strTemp).append(", ")
			.append(" GRANTING_AGENCY = ")
			.append(WI.getInsertValueForDB(req.getParameter("agency"), true, "NULL"))
			.append(", DATE_GIVEN = ")
			.append(strDateAward)
			.append(", PLACE_GIVEN = ")
			.append(strPlaceAward)
			.append(", REMARKS = ")
			.append(WI.getInsertValueForDB(req.getParameter("remarks"), true, "NULL"))
			.append(", LAST_MODIFIED_DATE ='").append(WI.getTodaysDate()).append("'")
			.append(", LAST_MODIFIED_BY =").append(strAuthID)
			.append(", amount = ").append(WI.getInsertValueForDB(strAmount, false, "null"))
			.append(", catg_index = ").append(strSubCatg)
			.append(", classification_index = ").append(strClassification)
			.append(", class_catg_index = ").append(strClassificationCatg)
			.append(" where is_del = 0 and is_valid=1 and info_index = ")
			.append(strInfoIndex).toString();
			
		// The login log index and table name are passed along with the update to
		// executeUpdateWithTrans.
		String strLoginLogIndex = (String) req.getSession(false).getAttribute("login_log_index");

		if(dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex, "hr_info_reward", true) < 1){ 
			strErrMsg = "Error in connection. Please try again."; 
			String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery)
					.toString();
			
			ErrorLog.logError("Error in UPDATE query hr_info_reward TABLE", 
						strErrorToLog, 
						"HRInfoScholarship", 
						"editScholarship(..)" 
			);
			
			System.out.println(strSQLQuery);
			
			return false;
		}
		
		return true;
	}
	/**
	 * Runs the same validation as editScholarship, then inserts a new row for strEmpID. The insert
	 * records CREATE_DATE and ENCODED_BY instead of the LAST_MODIFIED columns.
	 */
	private boolean addScholarship(DBOperation dbOP, HttpServletRequest req,
		String strEmpID, String strAuthID){
		
		WebInterface WI = new WebInterface(req);
		String strTemp = req.getParameter("award");

		String strSchCode = (String)req.getSession(false).getAttribute("school_code");
		if(strSchCode == null)
			strSchCode = "";

		if(!isNumericIndex(strTemp)){
			strErrMsg = " Select a reward name. ";
			return false;
		}	
		String strAmount = WI.fillTextValue("amount");

		if(strAmount.length() > 0){
			try{
				Float.parseFloat(strAmount);
			}catch(NumberFormatException nfe){
				strErrMsg = " Invalid entry for the amount";
				return false;
			}
		}		
		String strSubCatg = WI.getStrValue(WI.fillTextValue("sub_catg"),null);
		String strClassification = WI.getStrValue(WI.fillTextValue("classification"), null);
		String strClassificationCatg = WI.getStrValue(WI.fillTextValue("classification_catg"), null);
		
		String strDateAward = WI.getInsertValueForDB(ConversionTable.convertTOSQLDateFormat(WI.fillTextValue("dategiven")), true, null);
		String strPlaceAward = WI.getInsertValueForDB(WI.fillTextValue("place"), true, null);
		if(strSchCode.startsWith("AUF")){
			if(strClassification == null){
				strErrMsg = "Please provide classification.";
				return false;
			}
			if(strClassificationCatg == null){
				strErrMsg = "Please provide classification category.";
				return false;
			}
			if(strDateAward==null){
				strErrMsg = "Please provide date given.";
				return false;
			}
			if(strPlaceAward==null){
				strErrMsg = "Please provide place given.";
				return false;
			}
		}		
			
		if((strSubCatg != null && !isNumericIndex(strSubCatg)) 
			|| (strClassification != null && !isNumericIndex(strClassification)) 
			|| (strClassificationCatg != null && !isNumericIndex(strClassificationCatg))){
			strErrMsg = " Invalid entry for the category or classification.";
			return false;
		}
			
		// No is_del or is_valid value is given here, so the new row appears in viewScholarship
		// only if the table defaults them to 0 and 1.
		String strSQLQuery = new StringBuffer().append( " insert into HR_INFO_REWARD ( USER_INDEX, ")
			.append(" REWARD_INDEX,  GRANTING_AGENCY, ")
			.append(" DATE_GIVEN, PLACE_GIVEN, REMARKS, CREATE_DATE, ")
			.append(" ENCODED_BY,amount, catg_index, classification_index, class_catg_index) ")
			.append(" values ( ").append(strEmpID).append(" , ").append(strTemp).append(", ")
			.append(WI.getInsertValueForDB(req.getParameter("agency"), true, "NULL")) 
			.append(" , ")
			.append(strDateAward).append(" , ")
			.append(strPlaceAward).append(" , ")
			.append(WI.getInsertValueForDB(req.getParameter("remarks"), true, "NULL"))
			.append(" , '").append(WI.getTodaysDate()).append("' , ").append(strAuthID).append(",")
			.append(WI.getInsertValueForDB(strAmount, false, "null")).append(",")
			.append(strSubCatg).append(", ").append(strClassification).append(", ")
			.append(strClassificationCatg).append(")").toString();

		
		// Unlike edit and delete, the insert passes no login log index and no table name, and
		// false as the last argument.
		if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 1){ 
			strErrMsg = "Error in connection. Please try again."; 
			String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery)
					.toString();
			
			ErrorLog.logError("Error in UPDATE query HR_INFO_REWARD TABLE", 
						strErrorToLog, 
						"HRInfoScholarship", 
						"addScholarship(..)" 
			);
			System.out.println(strSQLQuery);
			
			return false;
		}
		
		return true;
	}

	/**
	 * Soft-deletes one record by setting is_del=1 and is_valid=0; viewScholarship filters out both
	 * flags, so the row drops from the list. strInfoIndex has already been checked as numeric by
	 * the caller.
	 */
	private boolean deleteScholarship(DBOperation dbOP, HttpServletRequest req, String strAuthID,
		String strInfoIndex){
		
		String strSQLQuery = null;	
		
		// The WHERE clause matches on info_index alone, so a record that is already deleted is
		// updated again.
		strSQLQuery = new StringBuffer().append(" update HR_INFO_REWARD ")
			.append(" set is_del=1, is_valid=0, ")
			.append(" LAST_MODIFIED_BY= ").append(strAuthID).append(", ")
			.append(" LAST_MODIFIED_DATE = '").append(new WebInterface().getTodaysDate())
			.append("'").append(" where info_index = ").append(strInfoIndex).toString();
		
		
		String strLoginLogIndex = (String) req.getSession(false).getAttribute("login_log_index");

		if(dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex, "HR_INFO_REWARD", true) < 1){ 
			strErrMsg = "Error in connection. Please try again."; 
			String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery)
					.toString();
			
			ErrorLog.logError("Error in UPDATE query HR_INFO_REWARD TABLE", 
						strErrorToLog, 
						"HRInfoScholarship", 
						"deleteScholarship(..)" 
			);
			
			System.out.println(strSQLQuery);
			
			return false;
		}	
		return true;	
	}
		

	/**
	 * Keeps the list of reward names under one reward type (awardIndex) and returns that type's
	 * names, 4 entries per row, after the action. An unknown action code passes validation and
	 * returns an empty Vector.
	 */
	public Vector operateOnRewards(DBOperation dbOP, HttpServletRequest req, int iAction){
	
		Vector vRetResult = new Vector();
		String strInfoIndex = null;
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			strErrMsg = " You are logged out of the system. Please relogin.";
			return null;	
		}
			
		if(iAction == 2 || iAction == 3 || iAction == 0){
			strInfoIndex = req.getParameter("info_index");
			if(strInfoIndex == null || strInfoIndex.trim().length() < 1){
				strErrMsg = " Invalid information index. Please try again.";
				return null;
			}				
		}
		
		String strNewValue = null;		
		String strRTIndex = null; 
		// Only add and edit read a new name. It must be non-blank and at most 64 characters; the
		// length is tested before escaping.
		if(iAction == 1 || iAction == 2){	
			strNewValue = req.getParameter("strAward"); //reward name 
			
			if(strNewValue == null || strNewValue.trim().length() < 1){
				strErrMsg = "Invalid Reward Name";
				return null;
			}	
			if(strNewValue.length() > 64) {
				strErrMsg = "Reward value can't be > 64"; 
				return null;
			}
			// Doubles each single quote and wraps the whole name in quotes, so O'Neil becomes
			// 'O''Neil'. The helpers below append it as a ready SQL literal.
			strNewValue = new StringBuffer().append("'")
				.append(ConversionTable.replaceString(strNewValue,"'", "''"))
				.append("'").toString();
		}
		// awardIndex is required and numeric for every action, including delete, because the
		// refreshed list is filtered by it.
		strRTIndex = req.getParameter("awardIndex"); 
		if(strInfoIndex != null && !isNumericIndex(strInfoIndex)){
			strErrMsg = " Invalid information index. Please try again.";
			return null;
		}
		if(!isNumericIndex(strRTIndex)){
			strErrMsg = "Invalid Reward Type index";
			return null;
		}	
		switch(iAction){
			case 0:	//delete
				if(!deleteReward(dbOP, req, strAuthID, strInfoIndex))
					return null;
				vRetResult = viewReward(dbOP, strRTIndex,null);
				break;
			case 1://Add
				if(!addReward(dbOP, req, strNewValue))
					return null;
				vRetResult = viewReward(dbOP, strRTIndex,null);
				break;
			case 2:	//edit
				if(!editReward(dbOP, req, strNewValue, strInfoIndex, strAuthID))
					return null;
				vRetResult = viewReward(dbOP, strRTIndex,null);
				break;
			case 3: //view for editing
				vRetResult = viewReward(dbOP, strRTIndex,strInfoIndex);
				break;
			case 4:	//view all rewards
				vRetResult = viewReward(dbOP, strRTIndex,null);
				break;

		};	
		return vRetResult;
	}	


	/**
	 * Renames one reward. The duplicate check skips the row being edited, so saving a reward under
	 * its own current name is allowed.
	 */
	private boolean editReward(DBOperation dbOP, HttpServletRequest req,  String strNewValue, 
		String strInfoIndex, String strAuthID){
		
		// A non-null result means another non-deleted reward already uses this name. The check has
		// no reward type filter, so names must be unique across all types.
		String strTemp = dbOP.mapOneToOther("HR_REWARD_NAME", "is_del", "0", "REWARD", new StringBuffer()
			.append(" and REWARD=").append(strNewValue)
			.append(" and REWARD_INDEX <> ").append(strInfoIndex).toString());
		if(strTemp != null){
			strErrMsg = new StringBuffer().append("Cannot Create duplicate entry for ")
				.append(strNewValue).toString();
			return false;			
		}	
			
		// Keyed on REWARD_INDEX only; the reward type of the row is left unchanged.
		String strSQLQuery = new StringBuffer().append( " update HR_REWARD_NAME ")
			.append(" set REWARD = ") .append(strNewValue).append(" where REWARD_INDEX = ")
			.append(strInfoIndex).toString(); 
		
		String strLoginLogIndex = (String) req.getSession(false).getAttribute("login_log_index");
		
		if(dbOP.executeUpdateWithTrans(strSQLQuery , 
				strLoginLogIndex, "HR_REWARD_NAME", true) < 1){ 
			
			strErrMsg = "Error in connection. Please try again."; 
			String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery)
					.toString();
			
			ErrorLog.logError("Error in UPDATE query HR_REWARD_NAME TABLE", 
						strErrorToLog, 
						"HRInfoScholarship", 
						"deleteReward(..)" 
			);
			
			System.out.println(strSQLQuery);
			
			return false;
		}
		
		return true;
	}
	
	/**
	 * Adds a reward name under the type in awardIndex after the same cross-type duplicate check as
	 * editReward.
	 */
	private boolean addReward(DBOperation dbOP, HttpServletRequest req, String strNewValue){
		String strTemp = dbOP.mapOneToOther("HR_REWARD_NAME", "is_del", "0", "REWARD", new StringBuffer()
			.append(" and REWARD=").append(strNewValue).toString());
		if(strTemp != null){
			strErrMsg = new StringBuffer().append("Cannot Create duplicate entry for ")
				.append(strNewValue).toString();
			return false;			
		}	
		
		// awardIndex is read again from the request; operateOnRewards has already checked that it
		// is all digits.
		String strSQLQuery = new StringBuffer().append( " insert into HR_REWARD_NAME ")
			.append(" ( REWARD_TYPE_INDEX ,  REWARD) ")
			.append(" values (") .append(req.getParameter("awardIndex")).append(",")
			.append(strNewValue).append(")").toString(); 
		
		
		
		if(dbOP.executeUpdateWithTrans(strSQLQuery ,null, null, false) < 1){ 
			strErrMsg = "Error in connection. Please try again."; 
			String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery)
					.toString();
			
			ErrorLog.logError("Error in INSERT query HR_REWARD_NAME TABLE", 
						strErrorToLog, 
						"HRInfoScholarship", 
						"addReward(..)" 
			);
			
			System.out.println(strSQLQuery);
			
			return false;
		}
		
		return true;
	
	}
	
	/**
	 * Lists non-deleted reward names as 4 entries per row: reward index, reward name, type index,
	 * type name. A null or empty strRTIndex lists every type, and strInfoIndex narrows the list to
	 * one reward. An empty result or an SQLException gives null.
	 */
	private Vector viewReward(DBOperation dbOP, String strRTIndex, String strInfoIndex){
		Vector vRetResult = new Vector();
		java.sql.ResultSet rs = null;
		String strSQLQuery = 
			" select REWARD_INDEX, REWARD, "
			+ " HR_REWARD_TYPE.REWARD_TYPE_INDEX, REWARD_NAME  "
			+ " from HR_REWARD_NAME "
			+ " left join HR_REWARD_TYPE "
			+ " on ( HR_REWARD_NAME.REWARD_TYPE_INDEX= HR_REWARD_TYPE.REWARD_TYPE_INDEX) "
			+" where is_del=0" ;
			
		// Filtering on the joined HR_REWARD_TYPE column also drops names whose type has no match
		// in the left join.
		if(strRTIndex != null && strRTIndex.length() > 0){
			strSQLQuery =  new StringBuffer().append(strSQLQuery)
				.append(" and HR_REWARD_TYPE.REWARD_TYPE_INDEX=").append(strRTIndex).toString();
			}
		if(strInfoIndex!= null && strInfoIndex.trim().length() > 0)
			 strSQLQuery = new StringBuffer().append(strSQLQuery)
			 	.append(" and REWARD_INDEX = ").append(strInfoIndex).toString();
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			
			while(rs.next()) {
				vRetResult.addElement(rs.getString(1)); 
				vRetResult.addElement(rs.getString(2)); 
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(rs.getString(4));			
			}
		
		}catch (SQLException sqlE){
			strErrMsg = "Error in Connection. Please try again.";
			
			String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery)
					.toString();
			
			ErrorLog.logError("Error in SELECT query HR_REWARD_NAME TABLE", 
						strErrorToLog, 
						"HRInfoScholarship", 
						"viewReward(..)" 
			);
			
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			
			return null;
		}
		
		if(vRetResult.size() < 1)
			return null;			
		
		return vRetResult;
	}		
	
	/**
	 * Refuses the delete while any valid, non-deleted employee record still points to this reward
	 * index. Otherwise it soft-deletes the name with is_del=1.
	 */
	private boolean deleteReward(DBOperation dbOP, HttpServletRequest req, String strAuthID,
		String strInfoIndex){
		
		String strTemp = null;
		
		// Only the existence of a matching USER_INDEX matters here, not which employee it belongs
		// to.
		strTemp = dbOP.mapOneToOther("HR_INFO_REWARD", "is_del", "0", "USER_INDEX",
				new StringBuffer().append(" and is_valid=1 and reward_index=").append(strInfoIndex)
					.toString()); 
		if(strTemp != null){
			strErrMsg = "An employee already used this reward. This reward cannot be deleted.";
			return false;
		}
		
		String strSQLQuery = new StringBuffer().append("update HR_REWARD_NAME ")
			.append("set is_del=1 ")
			.append("where reward_index = ").append(strInfoIndex).toString();
		
		
		String strLoginLogIndex = (String) req.getSession(false).getAttribute("login_log_index");
		if(dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex, "HR_REWARD_NAME", true) < 1){ 
			strErrMsg = "Error in connection. Please try again."; 
			String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery)
					.toString();
			
			ErrorLog.logError("Error in UPDATE query HR_REWARD_NAME TABLE", 
						strErrorToLog, 
						"HRInfoScholarship", 
						"deleteReward(..)" 
			);
			
			System.out.println(strSQLQuery);
			
			return false;
		}
		
		return true;
	}
	
	
	
	/**
	 * Manages specifications under work types in HR_PRELOAD_WORK_TYPE_SP in one method instead of
	 * separate helpers. Delete returns an empty Vector on success. Views return 4 entries per row.
	 * Add and edit return a Vector holding the saved row's index, or an empty Vector if it can't
	 * be found again. Every failure returns null.
	 */
	public Vector operateOnWorkTypesSpec(DBOperation dbOP, HttpServletRequest req, int iAction){
		String strSQLQuery = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		String strWorkTypeIndex = WI.fillTextValue("work_type_index"); //foreign key 
		String strInfoIndex = WI.fillTextValue("info_index");

		// Reads parameters through fillTextValue, whose results are used with length() without a
		// null check. Delete, edit and view-one require a numeric info_index.
		if((iAction == 0 || iAction == 2 || iAction == 3) && !isNumericIndex(strInfoIndex)){
			strErrMsg = " Information index not found. Please try again.";
			return null;
		}

		// work_type_index is optional here but must be numeric when given; add and edit make it
		// required further down.
		if(strWorkTypeIndex.length() > 0 && !isNumericIndex(strWorkTypeIndex)){
			strErrMsg = " Invalid type of work.";
			return null;
		}

		//delete
		if(iAction == 0){
				
			// A specification still referenced by a valid, non-deleted research work record can't
			// be deleted.
			if(dbOP.mapOneToOther("HR_INFO_RESEARCH_WORK", "IS_DEL", "0", "INFO_INDEX", 
										" and is_valid = 1 and work_type_sp_index = "+strInfoIndex) != null){
				strErrMsg = " Delete not allowed. Specification already in use";
				return null;
			}
				
			strSQLQuery = new StringBuffer().append(" update HR_PRELOAD_WORK_TYPE_SP set is_del = 1 ")	
				.append(" where WORK_TYPE_SP_INDEX = ").append(strInfoIndex)
				.toString();

			// Only a negative count counts as failure in this method, so an update that matches no
			// rows still reaches the success return.
			if(dbOP.executeUpdateWithTrans(strSQLQuery,(String)req.getSession(false).getAttribute("login_log_index"),
						"HR_PRELOAD_WORK_TYPE",true)< 0) {
									
				strErrMsg = "Error in connection. Please try again."; 
				String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery)
					.toString();
			
				ErrorLog.logError("Error in UPDATE query hr_info_reward TABLE", 
					strErrorToLog,"HRInfoScholarship", "operateOnWorkTypesSpec(..)");
				System.out.println(strSQLQuery);
			
				return null;
			}			

			return new Vector();
		}
		//View detail Or View all 
		if(iAction == 3 || iAction == 4){
			// Views list the spec index, spec name, work type index and work type name for every
			// non-deleted specification, optionally limited to one work type. iAction 3 does not
			// add an info_index filter, so it returns the same rows as 4.
			strSQLQuery =  new StringBuffer().append("select ")
				.append(" HR_PRELOAD_WORK_TYPE_SP.WORK_TYPE_SP_INDEX, WORK_TYPE_SP_NAME, ")
				.append("  HR_PRELOAD_WORK_TYPE.WORK_TYPE_INDEX, WORK_TYPE_NAME  ")
				.append(" from hr_preload_work_type join hr_preload_work_type_sp ")
				.append(" on ( hr_preload_work_type_sp.work_type_index = hr_preload_work_type.work_type_index) ")
				.append(" where hr_preload_work_type_sp.is_del = 0  ").toString();
				
			if(strWorkTypeIndex.length() != 0)
				strSQLQuery  = new StringBuffer().append(strSQLQuery).append( " and hr_preload_work_type_sp.work_type_index = ")
					.append(strWorkTypeIndex).toString();

			try{
				java.sql.ResultSet rs = dbOP.executeQuery(strSQLQuery);

				while(rs.next()){
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(rs.getString(4));
				}

				// Unlike the other views in this class, an empty result also sets strErrMsg.
				if(vRetResult == null || vRetResult.size() == 0){
					strErrMsg = " No records of work type specifications" ;
					return null;
				}

			}catch (SQLException sqlE){
				strErrMsg = "Error in Connection. Please try again.";

				String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery)
				.toString();
			
				ErrorLog.logError("Error in SELECT query HR_REWARD_NAME TABLE", 
					strErrorToLog,"HRInfoScholarship", "operateOnWorkTypesSpec(..)" );
			
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
		
				return null;
			}

			return vRetResult;	
		}

		if(iAction == 1 || iAction == 2){

			String strSpecification = WI.fillTextValue("specification");

			// Both the work type and a non-blank specification text are needed before either
			// write.
			if(strWorkTypeIndex.length() == 0){
				strErrMsg = " Type of work is required. ";
				return null;
			}
	
			if(strSpecification.length() == 0){
				strErrMsg = "Specification is required. Please try again";
				return null;		
			}
			// Starts at 0 so that a branch that runs no statement is not reported as an error.
			int iRowUpdated = 0; //nothing has been changed 
			 
			if(iAction == 1){ //add 

				// The specification text goes through getInsertValueForDB while the work type
				// index is appended unquoted, which is why it was checked as numeric above.
				strSQLQuery = new StringBuffer().append(" insert into HR_PRELOAD_WORK_TYPE_SP(WORK_TYPE_SP_NAME,WORK_TYPE_INDEX) ")
						.append(" values(  ").append(WI.getInsertValueForDB(strSpecification,true,"NULL")).append(" ,")
						.append(strWorkTypeIndex).append(" )").toString();
				iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery,null,null,true);
			}
			else if(iAction == 2){ //edit
				strSQLQuery  = new StringBuffer().append(" update hr_preload_work_type_sp set  ")
					.append(" work_type_sp_name  = ").append(WI.getInsertValueForDB(strSpecification,true,"NULL")) 
					.append(", work_type_index = ").append(strWorkTypeIndex)
					.append(" where WORK_TYPE_SP_INDEX = ").append(strInfoIndex).toString();  

				// Edit passes the login log index and table name to executeUpdateWithTrans, while
				// add passes nulls.
				iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery,
						(String)req.getSession(false).getAttribute("login_log_index"),"HR_PRELOAD_WORK_TYPE_SP",true);
			} 

			if(iRowUpdated < 0){ 
				strErrMsg = "Error in Connection. Please try again."; 
				
				String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery)
				.toString();
			
				ErrorLog.logError("Error in query hr_preload_work_type_sp TABLE", 
							strErrorToLog,"HRInfoScholarship", "operateOnWorkTypesSpec(..)");
			
				System.out.println(strSQLQuery);
			
				return null;				
			}

			//get the work type sp index for the entered record
			strSQLQuery = dbOP.mapOneToOther("hr_preload_work_type_sp", "is_del", "0", "work_type_sp_index", 
							new StringBuffer().append(" and work_type_sp_name= ")
						.append(WI.getInsertValueForDB(strSpecification,true,"NULL")).append(" and work_type_index =")
						.append(strWorkTypeIndex).toString());

			if (strSQLQuery != null) {
				vRetResult.addElement(strSQLQuery);

			}
		}
		// For add and edit this holds zero or one index. For an action code outside 0 to 4 it is
		// the empty Vector created at the start.
		return vRetResult;

	}
	
}
