/*
 * Maintains the mandatory-training data of an HR module: training names, training requirements
 * assigned to employees or positions, training schedules and attendance records, plus a search of
 * employees by completion. Each public method takes an integer action code, where 0 usually
 * deletes, 1 adds, 2 edits and 3, 4 and 5 read. Each method first checks that the session holds a
 * userIndex, then builds SQL text from request parameters and runs it through DBOperation. On
 * success it returns a flat Vector of fixed-width rows, or an empty Vector for writes; on failure
 * it returns null after setting strErrMsg, which getErrMsg exposes to the caller.
 */
package hr;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.CommonUtil;
import utility.ConversionTable;
import utility.CreateTable;
import utility.DBOperation;
import utility.ErrorLog;
import utility.WebInterface;

/**
 * The only state an instance holds is the last error message, so one instance can serve several
 * calls in a row as long as getErrMsg is read right after each null return.
 */
public class HRMandatoryTrng {
	/**
	 * Set just before each null return; only the constructor clears it, so a later successful call
	 * leaves an earlier message in place.
	 */
	private  String strErrMsg = null;
	public HRMandatoryTrng(){
		strErrMsg = null;
	}
	public String getErrMsg(){
		return strErrMsg;
	}
	
	/**
	 * Returns true only when the trimmed value parses as a long: " 42 " and "-3" pass, while "4a",
	 * null, "" and values beyond the long range fail. Callers use it before placing the value into
	 * SQL text as a bare number.
	 */
	private boolean isNumericIndex(String strValue) {
		if(strValue == null || strValue.trim().length() == 0)
			return false;
		try {
			Long.parseLong(strValue.trim());
			return true;
		}
		catch(NumberFormatException nfe) {
			return false;
		}
	}
	
	/**
	 * Handles training names in HR_MAND_TRAINING_NAME: 0 removes, 1 adds, 2 edits, 3 views one, 4
	 * lists valid names and 5 lists invalidated ones. Read actions return rows of four strings:
	 * name index, training type index, name and type label.
	 */
	public Vector operateOnMandTrainingList(DBOperation dbOP, HttpServletRequest req, int iAction){
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		String strInfoIndex = WI.fillTextValue("info_index");		
		// Actions 0, 2 and 3 name a single record, so they are rejected before any database work
		// when info_index is not numeric.
		if((iAction == 0 || iAction == 2 || iAction == 3) && !isNumericIndex(strInfoIndex)){
			strErrMsg = "Unable to get Reference information. Please refresh page and delete again" ;
			return null;
		}
		
		// The session user index is only checked here, not stored, in this method.
		String strAuthIndex = (String) req.getSession(false).getAttribute("userIndex");
		if(strAuthIndex == null) {
			strErrMsg = " You are logged out of the system. Please login again";
			return null;
		}
		
		if(iAction ==0){//delete mandatory training list
			// A non-null lookup result means some non-deleted requirement in HR_MAND_TRAINING
			// still uses this name. In that case the name is only marked invalid so it stays
			// visible in the history view (action 5); otherwise it is also flagged deleted.
			strSQLQuery = dbOP.mapOneToOther("HR_MAND_TRAINING","mand_training_index",
														strInfoIndex, "training_index"," and is_del = 0");
			if(strSQLQuery == null) 
				strSQLQuery = " update HR_MAND_TRAINING_NAME set is_valid = 0, is_del = 1 where mand_training_index = "+strInfoIndex;
			else
				strSQLQuery = " update HR_MAND_TRAINING_NAME set is_valid = 0  where mand_training_index = "+strInfoIndex;
			// A negative count is treated as a database failure, and zero as no row with that
			// index.
			int iRowUpdated = dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
			if(iRowUpdated < 0){
				strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in Update query TABLE", strErrorToLog,"HRMandatoryTrng", "operateOnMandTrainingList(..)");				
				System.out.println(strSQLQuery);
				return null;
			}
			if(iRowUpdated == 0){
				strErrMsg = " Training name cannot be deleted ";
				return null;
			}
			return new Vector();
		}
		// All three views skip deleted names. Actions 3 and 4 keep valid names, while action 5
		// keeps names that were invalidated but not deleted.
		if(iAction ==3 || iAction ==4 || iAction ==5){//view all entry
			strSQLQuery = " select mand_training_index,HR_MAND_TRAINING_NAME.training_type_index, "+
						"  mand_training_name, training_type  from hr_preload_training_type "+
						" join HR_MAND_TRAINING_NAME  on(hr_preload_training_type.training_type_index = hr_mand_training_name.training_type_index) "+
						" where is_del = 0 ";
			if(iAction == 3 || iAction == 4)
				strSQLQuery += " and is_valid = 1";
			else
				strSQLQuery += " and is_valid= 0 ";
			if(iAction == 3){//view one - if passed
				strSQLQuery += " and mand_training_index = "+strInfoIndex;
			}
			strSQLQuery += " order by HR_MAND_TRAINING_NAME.training_type_index, mand_training_name";
			try{
				ResultSet rs = dbOP.executeQuery(strSQLQuery);
				// Four elements per row, so three names give a Vector of size 12 and callers step
				// through it by four.
				while(rs.next()){
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(rs.getString(4));
				}rs.close();
				// An empty list is an error only for a single view or the history view; action 4
				// returns an empty Vector instead.
				if(vRetResult.size() == 0 && (iAction ==3 || iAction ==5)){
					strErrMsg = " Unable to find any record";
					return null;
				}
			}
			catch(SQLException sqlE){
				strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in SELECT query TABLE", strErrorToLog,"HRMandatoryTrng", "operateOnMandTrainingList(..)");				
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			
			return vRetResult;
		}
		// Add and edit both need a numeric training type and a non-empty name before the duplicate
		// check.
		if(iAction == 1 || iAction == 2){//set training name list
			String strTrainingTypeIndex = WI.fillTextValue("training_type_index");
			if(!isNumericIndex(strTrainingTypeIndex)){
				strErrMsg = " Please select the Training Type";
				return null;
			}
			String strTrainingName = WI.fillTextValue("training_name");
			if(strTrainingName.length() == 0){
				strErrMsg = "Please set the Training name";
				return null;
			}
			// On edit the record itself is excluded, so saving it unchanged does not count as its
			// own duplicate.
			if(iAction == 2)//when it comes from edit, check on all except this.
				strSQLQuery = " and mand_training_index <> "+strInfoIndex;
			else
				strSQLQuery = "";
			
			// strSQLQuery is reused: it first carries the extra condition, then receives the
			// lookup result. A non-null result means another valid name with the same text exists
			// under the same type. Example: adding "Fire Safety" to type 3 fails if a valid "Fire
			// Safety" row of type 3 exists, but an invalidated one does not block it.
			strSQLQuery = dbOP.mapOneToOther("hr_mand_training_name","training_type_index",strTrainingTypeIndex, 
												"mand_training_index"," and mand_training_name = "+
												WI.getInsertValueForDB(strTrainingName, true, null)+" and is_valid = 1 "+strSQLQuery);
			if(strSQLQuery != null){
				strErrMsg = " Unable to create duplicate entries. Please edit from list";
				return null;
			}			
			if(iAction == 1)//set 
				strSQLQuery = " insert into hr_mand_training_name (training_type_index, mand_training_name) values("+
				strTrainingTypeIndex+", "+WI.getInsertValueForDB(strTrainingName, true, null)+")";
			else//edit
				strSQLQuery = " update hr_mand_training_name  set  training_type_index = "+strTrainingTypeIndex+", "+
							"mand_training_name = "+WI.getInsertValueForDB(strTrainingName, true, null)+" "+
							"where mand_training_index =  "+strInfoIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0){
				strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in SELECT query TABLE", strErrorToLog,"HRMandatoryTrng", "operateOnMandTrainingList(..)");				
				System.out.println(strSQLQuery);
				return null;
			}
		}
		// Successful add or edit ends here with an empty Vector, as does any action code this
		// method does not handle.
		return vRetResult;
	}
	
	/**
	 * Handles requirement rows in hr_mand_training, each tying a training name to one user
	 * (user_index) or to a position (position_index). Action 0 removes a row, 1 adds one, 4 and 5
	 * list active and invalidated rows, and 6 and 7 compute which employees still lack attendance
	 * for their required trainings.
	 */
	public Vector operateOnRequireTraining(DBOperation dbOP, HttpServletRequest req, int iAction){
		WebInterface WI = new WebInterface(req);
		Vector vRetResult = new Vector();
		String strSQLQuery = null;
		
		String strAuthIndex = (String) req.getSession(false).getAttribute("userIndex");
		if(strAuthIndex == null) {
			strErrMsg = " You are logged out of the system. Please relogin";
			return null;
		}
		
		if(iAction == 0){//delete required training
			String strInfoIndex = WI.fillTextValue("info_index");
			if(!isNumericIndex(strInfoIndex)){
				strErrMsg = " Unable to get Reference information";
				return null;
			}			
			// If any non-deleted attendance row refers to this requirement, it is only invalidated
			// (is_del kept at 0) so the history view can still show it; otherwise it is also
			// flagged deleted.
			strSQLQuery = dbOP.mapOneToOther("HR_MAND_TRAINING_ATTEND","TRAINING_INDEX",strInfoIndex, 
												"TRAINING_ATTEND_INDEX"," and is_del = 0 ");
			if(strSQLQuery != null){
				strSQLQuery = " update HR_MAND_TRAINING set is_valid = 0, is_del = 0  where training_index = "+strInfoIndex;
			}else
				strSQLQuery = " update HR_MAND_TRAINING set is_valid = 0, is_del = 1  where training_index = "+strInfoIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0){
				strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in SELECT query TABLE", strErrorToLog,"HRMandatoryTrng", "operateOnMandTrainingList(..)");				
				System.out.println(strSQLQuery);
				return null;
			}
			return vRetResult;
		}
		if(iAction ==4 || iAction ==5){//view all list as well as history
			String strMandTrngIndex = req.getParameter("mand_training_index");
			// The training filter is optional, but when present it must be numeric, since it is
			// appended to the query as a number.
			if(strMandTrngIndex != null && strMandTrngIndex.trim().length() > 0 && !isNumericIndex(strMandTrngIndex)){
				strErrMsg = " Invalid training reference";
				return null;
			}
			String strEmpID = WI.fillTextValue("emp_id");
			if(strEmpID.length() > 0){
				// A typed employee ID is converted to a user index; an unknown ID stops the call
				// rather than silently widening the list to everyone.
				strEmpID = dbOP.mapUIDToUIndex(strEmpID);
				if(strEmpID == null || strEmpID.length() == 0){
					strErrMsg = " Invalid employee ID";
					return null;
				}
				// Matches requirements assigned to the user directly and also those assigned to a
				// position that the user holds in a non-deleted info_faculty_basic row.
				strEmpID = " and (user_table.user_index = "+strEmpID+
						" or exists (select * from info_faculty_basic "+
						"  where emp_type_index = position_index and user_Index = "+strEmpID+" and is_del = 0))";	
			}
			 // Left joins keep position-based rows whose user_index is empty; such rows return
			 // null ID and name columns and carry the position name instead.
			 strSQLQuery = " select training_index, emp_type_name, id_number, fname, mname, lname, "+
				" hr_mand_training_name.mand_training_index, mand_training_name  from hr_mand_training "+
				" join hr_mand_training_name "+
				"   on (hr_mand_training.mand_training_index = hr_mand_training_name.mand_training_index) "+
				" left join user_table "+
				"   on (hr_mand_training.user_index = user_table.user_index) "+
				" left join hr_employment_type on (position_index = emp_type_index) "+			
				" where hr_mand_training.is_del = 0 "+strEmpID+WI.getStrValue(req.getParameter("mand_training_index"), " and hr_mand_training_name.mand_training_index = ","","");
			
			if(iAction == 4)
				strSQLQuery += " and hr_mand_training.is_valid = 1";
			else
				strSQLQuery += " and hr_mand_training.is_valid = 0";
			strSQLQuery += " order by hr_mand_training.mand_training_index ";
			try{
				ResultSet rs = dbOP.executeQuery(strSQLQuery);
				// Seven elements per row: requirement index, position name, ID number, formatted
				// name, training name index, training name and a null slot. Actions 6 and 7 use
				// the same width, but with null in the second slot and the user index in the last.
				while(rs.next()){
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(WebInterface.formatName(rs.getString(4), rs.getString(5), rs.getString(6), 4));
					vRetResult.addElement(rs.getString(7));
					vRetResult.addElement(rs.getString(8));
					vRetResult.addElement(null);
				}rs.close();
				// An empty list is an error only for the history view; action 4 returns an empty
				// Vector.
				if(iAction ==5){
					if(vRetResult.size()== 0){
						strErrMsg = " No record of history of required employees for this training";
						return null;
					}
				}
			}
			catch(SQLException sqlE){
				strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in SELECT query TABLE", strErrorToLog,"HRMandatoryTrng", "operateOnRequireTraining(..)");				
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			
			return vRetResult;
		}
		
		// Builds the list of employee–training pairs that have no attendance yet. A temporary
		// table is filled in two passes: first direct user requirements, then position
		// requirements spread to current holders of that position. It is then read back, and for
		// action 7 the matching schedules are added.
		if(iAction ==6 || iAction ==7){//search all and create temp
			// With my_home set to 1, the list is limited to the logged-in user, whose session
			// userId is mapped to a user index like a typed emp_id.
			boolean bolMyHome = WI.fillTextValue("my_home").equals("1");
			String strMandTrngIndex = req.getParameter("mand_training_index");
			if(strMandTrngIndex != null && strMandTrngIndex.trim().length() > 0 && !isNumericIndex(strMandTrngIndex)){
				strErrMsg = " Invalid training reference";
				return null;
			}
			// Each return after this point drops the temporary table first, so none is left behind
			// on error or success.
			CreateTable ct = new CreateTable();
			String strTempTable = ct.createUniqueTable(dbOP, "(training_index int,  id_number nvarchar(32), "+
				" fname nvarchar(32), "+
				" mname nvarchar(32), "+
				" lname nvarchar(32), "+
				" mand_training_index int, "+
				" mand_training_name nvarchar(512), "+
				" user_index int)");

			if(strTempTable == null){
				strErrMsg = " Unable to create temporary storage";
				return null;
			}							
			String strEmpID = WI.fillTextValue("emp_id");
			if(strEmpID.length() > 0 || bolMyHome){
				if(bolMyHome){
					strEmpID = (String)req.getSession(false).getAttribute("userId");
					if(strEmpID == null){
						ct.dropUniqueTable(dbOP, strTempTable);
						strErrMsg = " You are logged out of the system. Please relogin";
						return null;
					}
				}
				strEmpID = dbOP.mapUIDToUIndex(strEmpID);
				if(strEmpID == null || strEmpID.length() == 0){
					strErrMsg = "Invalid Employee ID";
					ct.dropUniqueTable(dbOP, strTempTable);
					return null;
				}
				strEmpID = " and user_table.user_index = "+strEmpID;	
			}
			// First pass: valid, non-deleted requirements assigned directly to a user, skipping
			// any whose training_index already has a non-deleted attendance row for that user.
			strSQLQuery = 
				" insert into "+strTempTable+	" select training_index,id_number, fname, mname, lname, "+
				" hr_mand_training_name.mand_training_index, mand_training_name, "+
				" user_table.user_index "+
				" from hr_mand_training join hr_mand_training_name "+
				"   on (hr_mand_training.mand_training_index = hr_mand_training_name.mand_training_index) "+
				" join user_table "+
				"   on (hr_mand_training.user_index = user_table.user_index) "+							
				" where hr_mand_training.is_del = 0 and hr_mand_training.is_valid = 1"+WI.getStrValue(req.getParameter("mand_training_index"), " and hr_mand_training_name.mand_training_index = ","","")+
				" and not exists (select * from hr_mand_training_attend where "+
				" hr_mand_training_attend.training_index = hr_mand_training.training_index "+
				" and hr_mand_training_attend.is_del = 0 "+
				" and hr_mand_training_attend.user_index = user_table.user_index)"+strEmpID;
			
			try{
				// A negative count is turned into an SQLException so that the shared catch logs
				// the error and drops the temporary table.
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0)
					throw new SQLException();
				
				//add those required by position, excluding the ones already stored
				strSQLQuery = 
					" insert into "+strTempTable+" select training_index,id_number, fname, mname, lname, "+
					" hr_mand_training_name.mand_training_index, mand_training_name, "+
					" user_table.user_index "+
					" from hr_mand_training join hr_mand_training_name "+
					"   on (hr_mand_training.mand_training_index = hr_mand_training_name.mand_training_index) "+
					" join info_faculty_basic on (position_index = emp_type_index) "+
					" join user_table "+
					"   on (info_faculty_basic.user_index = user_table.user_index) "+							
					" where hr_mand_training.is_del = 0 and hr_mand_training.is_valid = 1"+WI.getStrValue(req.getParameter("mand_training_index"), " and hr_mand_training_name.mand_training_index = ","","")+
					" and info_faculty_basic.is_del = 0 and user_table.is_del = 0 and user_table.is_valid = 1 "+
					" and (expire_date is null or expire_date>'"+WI.getTodaysDate()+"')"+
					" and not exists (select * from hr_mand_training_attend where "+
					" hr_mand_training_attend.training_index = hr_mand_training.training_index "+
					" and hr_mand_training_attend.is_del = 0 "+
					" and hr_mand_training_attend.user_index = user_table.user_index)"+
					" and not exists (select * from "+strTempTable+" where "+
					strTempTable+".user_index = user_table.user_index and "+strTempTable+".mand_training_index= "+
					 " hr_mand_training.mand_training_index) "+strEmpID;
				
				
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0)
					throw new SQLException();
				
				// The null column keeps the seven-element row layout that actions 4 and 5 also
				// use.
				strSQLQuery = " select training_index, null, id_number, fname, mname, lname, "+ 
					 " mand_training_index, mand_training_name,user_index  from "+strTempTable+
					 " order by mand_training_index";
				
				ResultSet rs = dbOP.executeQuery(strSQLQuery);
				// strSQLQuery is reused to collect the training name indexes, for example rows
				// with 3, 3 and 8 give "3,3,8"; repeats are harmless in the IN list built below.
				strSQLQuery = ""; //collects the training indexes found
				while(rs.next()){
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(WebInterface.formatName(rs.getString(4), rs.getString(5), rs.getString(6), 4));
					vRetResult.addElement(rs.getString(7));
					if(strSQLQuery.length() == 0){
						strSQLQuery = rs.getString(7);
					}else{
						strSQLQuery += ","+rs.getString(7);
					}
					vRetResult.addElement(rs.getString(8));
					vRetResult.addElement(rs.getString(9));
				}rs.close();
				
				// An empty result is an error for both actions, unlike action 4.
				if(vRetResult.size() == 0){
					strErrMsg = " No record found";
					ct.dropUniqueTable(dbOP, strTempTable);
					return null;
				}
				
				//get training schedules.
				Vector vTemp = new Vector();
				// Only action 7 loads schedules, as rows of four: training name index, schedule
				// index, location and schedule text.
				if(strSQLQuery.length() > 0 && iAction ==7){
					 strSQLQuery = " select mand_training_index, training_sched_index, "+
	 					 		   " location, training_sched from hr_mand_training_sched "+
	 					 		   " where mand_training_index in ("+strSQLQuery+")"+
	 					 			" and is_del = 0 order by mand_training_index";
	 				 rs = dbOP.executeQuery(strSQLQuery);
	 				 while(rs.next()){
	 					 vTemp.addElement(rs.getString(1));
	 					 vTemp.addElement(rs.getString(2));
	 					 vTemp.addElement(rs.getString(3));
	 					 vTemp.addElement(rs.getString(4));
	 				 }rs.close();
	 				 // The schedule Vector becomes element 0, so for action 7 the employee rows
	 				 // start at index 1, even when no schedule was found and the inserted Vector
	 				 // is empty. Action 6 has no such leading element.
	 				 vRetResult.insertElementAt(vTemp, 0);
				}
				
			}
			catch(SQLException sqlE){
				strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in SELECT query TABLE", strErrorToLog,"HRMandatoryTrng", "operateOnRequireTraining(..)");				
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				ct.dropUniqueTable(dbOP, strTempTable);
				return null;
			}
			ct.dropUniqueTable(dbOP, strTempTable);
			return vRetResult;
		}
		
		// Adds a requirement for one employee (emp_id) or one position (emp_type_index). When both
		// are given, the duplicate check uses only the employee, while the insert stores both
		// values.
		if(iAction == 1){//add to required training
			String strMandIndex = WI.fillTextValue("mand_training_index"); 
			if(!isNumericIndex(strMandIndex)){
				strErrMsg = " Please select the training name / description";
				return null;
			}
			String strUserIndex = WI.fillTextValue("emp_id");
			String strEmpTypeIndex = WI.fillTextValue("emp_type_index");
			if(strEmpTypeIndex.length() > 0 && !isNumericIndex(strEmpTypeIndex)){
				strErrMsg = " Invalid Position";
				return null;
			}
			// IDs of one character or less are treated as absent. Quotes are doubled before the
			// lookup, which accepts only valid users whose auth_type_index is null or not 4 or 6.
			if(strUserIndex.length() > 1){
				strUserIndex = ConversionTable.replaceString(strUserIndex, "'","''");
				strUserIndex = dbOP.mapOneToOther("user_table", "id_number", "'"+strUserIndex+"'",
						"user_index", " and (auth_type_index is null   or (auth_type_index <>6 and auth_type_index <> 4))  and is_valid = 1 ");
				if(strUserIndex == null){
					strErrMsg  = " Invalid employee ID";
					return null;
				}
				strSQLQuery = " select training_index, is_valid "+
					"   from hr_mand_training where is_del = 0 "+
					" and mand_training_index = "+strMandIndex+" and user_index = "+strUserIndex;	
				
			}else if(strEmpTypeIndex.length() > 0){
				strSQLQuery = " select training_index, is_valid "+
					" from hr_mand_training where is_del = 0 "+
					" and mand_training_index = "+strMandIndex+" and position_index = "+strEmpTypeIndex;	
			}else{
				strErrMsg = " Please set employee ID or Position";
				return null;
			}
			
			try{
				ResultSet rs = null;
				String strTrainingIndex = null;
				String strIsValid = null;
				if(strSQLQuery.length() > 0){
					rs = dbOP.executeQuery(strSQLQuery);
					// If several rows match, the last one read decides the outcome.
					while(rs.next()){
						strTrainingIndex = rs.getString(1);
						strIsValid  = rs.getString(2);
					}rs.close();
				}
				
				// An existing valid row is a duplicate. An invalidated one is switched back to
				// valid instead of inserting a second row, so its attendance history stays
				// attached.
				if(strTrainingIndex != null){
					if(strIsValid.equals("1")){
						strErrMsg = " Cant create duplicate entry";
						return null;
					}else//do the update
						strSQLQuery ="update hr_mand_training set is_valid = 1  where training_index = "+strTrainingIndex;
				}else{
					// New rows record today's date and the session user as encoder.
					strSQLQuery = " insert into hr_mand_training (mand_training_index, position_index, "+
						" user_index, create_date, encoded_by) values ("+strMandIndex+","+
						WI.getInsertValueForDB(strEmpTypeIndex, false, null)+","+
						WI.getInsertValueForDB(strUserIndex, false, null)+
						",'"+WI.getTodaysDate()+"',"+strAuthIndex+")";	
				}
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0)
					throw new SQLException();
			}
			catch(SQLException sqlE){
				strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in SELECT query TABLE", strErrorToLog,"HRMandatoryTrng", "operateOnMandTrainingList(..)");				
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			
			return new Vector();
		}
		
		return vRetResult;
	}
	
	/**
	 * Handles training schedules (location plus schedule text per training name): 0 removes, 1
	 * adds, 2 edits, and 3, 4 and 5 read non-deleted schedules as rows of five: schedule index,
	 * training name index, location, schedule text and training name.
	 */
	public Vector operateOnSchedule(DBOperation dbOP, HttpServletRequest req, int iAction){
		WebInterface WI = new WebInterface(req);
		Vector vRetResult = new Vector();
		String strSQLQuery = null;
		
		String strAuthIndex = (String) req.getSession(false).getAttribute("userIndex");
		if(strAuthIndex == null) {
			strErrMsg = " You are logged out of the system. Please relogin";
			return null;
		}
		String strInfoIndex = WI.fillTextValue("info_index");
		if((iAction == 0 || iAction == 2 || iAction == 3) && !isNumericIndex(strInfoIndex)){
			strErrMsg = " Unable to get Reference information";
			return null;
		}
		
		if(iAction == 0){
			// Deletion is refused while any non-deleted attendance row points to the schedule;
			// otherwise the schedule is only flagged deleted.
			strSQLQuery = dbOP.mapOneToOther("hr_mand_training_attend","TRAINING_SCHED_INDEX",
					strInfoIndex,"TRAINING_ATTEND_INDEX"," and is_del = 0 ");
			if(strSQLQuery != null){
				strErrMsg = "Already in use. Failed to delete.";
				return null;
			}
			strSQLQuery = " update HR_MAND_TRAINING_SCHED set is_del = 1  where TRAINING_SCHED_INDEX = "+strInfoIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery,null, null, false) < 0){
				strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in SELECT query TABLE", strErrorToLog,"HRMandatoryTrng", "operateOnSchedule(..)");				
				System.out.println(strSQLQuery);
				return null;
			}
			return vRetResult;					
		}
		
		if(iAction ==3 || iAction ==4 || iAction ==5){
			strSQLQuery = " select TRAINING_SCHED_INDEX,HR_MAND_TRAINING_SCHED.MAND_TRAINING_INDEX,   "+
				" LOCATION, TRAINING_SCHED, MAND_TRAINING_NAME from HR_MAND_TRAINING_SCHED "+
				" join hr_mand_training_name on "+
				" (HR_MAND_TRAINING_SCHED.mand_training_index = hr_mand_training_name.mand_training_index) "+
				" where HR_MAND_TRAINING_SCHED.is_del = 0";
			// Actions 4 and 5 run the same query; they differ only in whether an empty result
			// counts as an error.
			if(iAction == 4 || iAction == 3){
				if(iAction == 3)//view one
					strSQLQuery += " and training_sched_index = "+strInfoIndex;				
			}
			strSQLQuery += " order by hr_mand_training_name.MAND_TRAINING_INDEX";
			try{
				ResultSet rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(rs.getString(3));
					vRetResult.addElement(rs.getString(4));
					vRetResult.addElement(rs.getString(5));
				}rs.close();
				if(vRetResult.size() == 0 && (iAction ==3 || iAction ==5)){
					strErrMsg = " No record of schedule";
					return null;
				}
			}
			catch(SQLException sqlE){
				strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in SELECT query TABLE", strErrorToLog,"HRMandatoryTrng", "operateOnRequireTraining(..)");				
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			return vRetResult;
		}
		
		
		if(iAction == 1 || iAction == 2){
			String strMandIndex = WI.fillTextValue("mand_training_index"); 
			if(!isNumericIndex(strMandIndex)){
				strErrMsg = " Please select the training name / description";
				return null;
			}
			
			//accept as it is. No checking. 
			String strLocation = WI.getInsertValueForDB(WI.fillTextValue("location"), true, null);
			
			// The check treats a null converted value as a missing schedule; location is stored as
			// given, even when blank.
			String strSchedule = WI.getInsertValueForDB(WI.fillTextValue("schedule"), true, null);
			if(strSchedule == null){
				strErrMsg = " Please set the schedule of training";
				return null;
			}
			
			//now do validation 
			if(iAction == 2)//if edit, check all except this ID. 
				strSQLQuery = " and training_sched_index <> "+strInfoIndex;
			else
				strSQLQuery = "";
			
			// A schedule counts as a duplicate when a non-deleted row has the same training name,
			// location and schedule text; on edit the record itself is excluded.
			strSQLQuery = dbOP.mapOneToOther("hr_mand_training_sched", "mand_training_index", strMandIndex,
				"training_sched_index"," and location = "+strLocation+" and training_sched = "+strSchedule+
				" and is_del= 0"+strSQLQuery);
			if(strSQLQuery != null){
				strErrMsg = " Schedule already exists. Please edit from list";
				return null;
			}
			
			try{
				if(iAction == 1){
					strSQLQuery = " insert into hr_mand_training_sched (mand_training_index, "+
						" LOCATION, TRAINING_SCHED, create_date, encoded_by)  values ("+strMandIndex+","+
						strLocation+","+strSchedule+",'"+WI.getTodaysDate()+"',"+strAuthIndex+")";
				}else{
					strSQLQuery = " update hr_mand_training_sched  set mand_training_index = "+strMandIndex+",  "+
						" location = "+strLocation+", training_sched =  "+strSchedule+
						" where training_sched_index = "+strInfoIndex;				
				}
				if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0)
					throw new SQLException();
			}
			catch(SQLException sqlE){
				strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in SELECT query TABLE", strErrorToLog,"HRMandatoryTrng", "operateOnMandTrainingList(..)");				
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			return new Vector();
		}
		
		return vRetResult;
	}
	
	/**
	 * Handles attendance rows: 0 flags one as deleted, 4 lists them and 1 records attendance for
	 * the rows checked on a form. Any other action returns an empty Vector.
	 */
	public Vector operateOnTrngAttendance(DBOperation dbOP, HttpServletRequest req, int iAction) {

		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		
		String strAuthIndex = (String) req.getSession(false).getAttribute("userIndex");
		if(strAuthIndex == null) {
			strErrMsg = " You are logged out of the system.  Please relogin";
			return null;
		}

		if(iAction == 0){
			String strInfoIndex = WI.fillTextValue("info_index");
			if(!isNumericIndex(strInfoIndex)){
				strErrMsg = " Unable to get information index. Please try again";
				return null;
			}
			
			strSQLQuery = " update hr_mand_training_attend set is_del = 1   where training_attend_index = "+strInfoIndex;
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0){
				strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in SELECT query TABLE", strErrorToLog,"HRMandatoryTrng", "operateOnMandTrainingList(..)");				
				return null;
			}
			return new Vector();
		}
		
		//list attendance
		if(iAction == 4){
			// Unlike operateOnRequireTraining, my_home here takes the session userIndex directly
			// with no ID mapping.
			boolean bolMyHome = WI.fillTextValue("my_home").equals("1");
			String strEmpID = WI.fillTextValue("emp_id");
				if(strEmpID.length()> 0 || bolMyHome){
					if(!bolMyHome){
						strEmpID = dbOP.mapUIDToUIndex(strEmpID);
						if(strEmpID == null || strEmpID.length() == 0){
							strErrMsg = " Invalid Employee ID";
							return null;
						}
					}else{
						strEmpID = (String)req.getSession(false).getAttribute("userIndex");
						if(strEmpID == null || strEmpID.length() == 0 ){
							strErrMsg = " You are logged out of the system. Please relogin";
							return null;
						}
					}
					strEmpID = " and user_table.user_index = "+strEmpID;
				}
			
			// Attendance whose schedule or training name has been deleted is left out. Rows hold
			// six elements: attendance index, ID number, formatted name, training name, location
			// and schedule text, ordered by training, then surname.
			strSQLQuery = " select training_attend_index, id_number, fname, mname, lname, "+ 
				" mand_training_name, location, training_sched  from hr_mand_training_attend"+
				" join user_table "+
				"   on (user_table.user_index = hr_mand_training_attend.user_index) "+
				" join hr_mand_training_sched "+
				"   on (hr_mand_training_attend.training_sched_index = hr_mand_training_sched.training_sched_index) "+
				" join hr_mand_training_name "+
				" on (hr_mand_training_name.mand_training_index = hr_mand_training_sched.mand_training_index) "+
				" where hr_mand_training_attend.is_del = 0 and hr_mand_training_sched.is_del = 0 "+
				"  and hr_mand_training_name.is_del = 0 "+strEmpID+" order by mand_training_name, lname, fname";
			try{
				ResultSet rs = dbOP.executeQuery(strSQLQuery);
				while(rs.next()){
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(WebInterface.formatName(rs.getString(3), rs.getString(4), rs.getString(5), 4));
					vRetResult.addElement(rs.getString(6));
					vRetResult.addElement(rs.getString(7));
					vRetResult.addElement(rs.getString(8));
				}rs.close();
			}
			catch(SQLException sqlE){
				strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in SELECT query TABLE", strErrorToLog,"HRMandatoryTrng", "operateOnMandTrainingList(..)");				
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			return vRetResult;
		}
		
		//iaction == 1 add attendance
		if(iAction == 1){	
			// Date and encoder are fixed in the SQL text, so only the three placeholders change
			// between rows and one prepared statement is reused for every form row.
			strSQLQuery = " insert into hr_mand_training_attend(training_index, "+
					" user_index,  training_sched_index,create_date, encoded_by) values(?,?,?,'"+
					WI.getTodaysDate()+"',"+strAuthIndex+")";
			try{					
				PreparedStatement ps = dbOP.getPreparedStatement(strSQLQuery);
				
				// Form rows are numbered 0 to max_display minus 1, each with checkbox,
				// training_index, user_index and training_sched_index fields. Example: max_display
				// 3 with rows 0 and 2 checked but no schedule on row 2 gives one insert.
				int iMaxDisplay = Integer.parseInt(WI.getStrValue(WI.fillTextValue("max_display"), "0"));
				for(int i = 0; i< iMaxDisplay; i++){
					if(WI.fillTextValue("checkbox"+i).length() == 0)
						continue;
					
					ps.setString(1, WI.fillTextValue("training_index"+i));
					ps.setString(2, WI.fillTextValue("user_index"+i));
					// A checked row with no schedule chosen is skipped without an error message.
					if(WI.fillTextValue("training_sched_index"+i).length() > 0){
						ps.setString(3, WI.fillTextValue("training_sched_index"+i));						
						ps.executeUpdate();
					}					
				}
			}
			catch(SQLException sqlE){
				strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = "Error in sql Query : "+strSQLQuery;
				ErrorLog.logError("Error in SELECT query TABLE", strErrorToLog,"HRMandatoryTrng", "operateOnMandTrainingList(..)");				
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
		}
		
		return vRetResult;
	}
	
	/**
	 * Lists current employees, filtered by ID or name prefix, college, department and team, and by
	 * whether they attended at least one of the chosen trainings. At least one training filter is
	 * required. Rows hold six elements: user index, ID number, formatted name, college, department
	 * and team name.
	 */
	public Vector searchTraining(DBOperation dbOP, HttpServletRequest req) {

		String strSQLQuery = null;
		Vector vRetResult = new Vector();
		ResultSet rs = null;

		WebInterface WI = new WebInterface(req);
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null) {
			strErrMsg = "You are already logged out. Please login again.";
			return null;
		}

		String strCon = "";
		strSQLQuery = "";
		if (WI.fillTextValue("id_num").length() > 0) {
			// Text filters match from the start of the value, with quotes doubled before being
			// placed inside the SQL string.
			strCon = " and user_Table.id_number like '"+ ConversionTable.replaceString(WI.fillTextValue("id_num"), "'", "''")+ "%' ";
		}
		if (WI.fillTextValue("lname").length() > 0) {
			strCon += " and user_Table.lname like '"+ ConversionTable.replaceString(WI.fillTextValue("lname"), "'", "''") + "%' ";
		}
		if (WI.fillTextValue("fname").length() > 0) {
			strCon += " and user_Table.fname like '"+ ConversionTable.replaceString(WI.fillTextValue("fname"), "'", "''") + "%' ";
		}
		
		if (WI.fillTextValue("c_index").length() > 0) {
			if (!isNumericIndex(WI.fillTextValue("c_index"))) {
				strErrMsg = "Invalid college reference.";
				return null;
			}
			strCon += " and info_faculty_basic.c_index = "+ WI.fillTextValue("c_index");
		}
		if (WI.fillTextValue("d_index").length() > 0) {
			if (!isNumericIndex(WI.fillTextValue("d_index"))) {
				strErrMsg = "Invalid department reference.";
				return null;
			}
			strCon += " and info_faculty_basic.d_index = "+ WI.fillTextValue("d_index");
		}
		
		//get team member for AC. 
		if(WI.fillTextValue("team").length() > 0) {
			if (!isNumericIndex(WI.fillTextValue("team"))) {
				strErrMsg = "Invalid team reference.";
				return null;
			}
			strSQLQuery = " and AC_TUN_TEAM_MEMBER.team_index = "+WI.fillTextValue("team");
			strCon += " and DT_TEAM.member_index is not null ";
		}
		
		//training required filter. 
		int iMaxDisp = Integer.parseInt(WI.getStrValue(WI.fillTextValue("max_disp"), "0")); 
		Vector vTrainingI = new Vector();
		String strTemp = null;
		for(int i =0; i< iMaxDisp; ++i){
			if(WI.fillTextValue("mt_"+i).length() > 0 && !isNumericIndex(WI.fillTextValue("mt_"+i))){
				strErrMsg = "Invalid training filter.";
				return null;
			}
		 	strTemp = WI.fillTextValue("mt_"+i);
		 	if(strTemp.length() == 0)
		 		continue;//move to next. 
		 	vTrainingI.addElement(strTemp);
		}

		 if(vTrainingI.size() > 0){

			 // is_completed equal to 0 keeps employees with no non-deleted attendance in any
			 // chosen training; any other value, including a missing one, keeps those who attended
			 // at least one.
			 if(WI.fillTextValue("is_completed").equals("0"))//get all those who didnt attend	
				 strCon += " and not exists ";				
			 else //get all those who already attended.
				 strCon += " and exists ";				

			 strCon += "( select * from HR_MAND_TRAINING_ATTEND join HR_MAND_TRAINING_SCHED "+
				 " on (HR_MAND_TRAINING_SCHED.training_sched_index = HR_MAND_TRAINING_ATTEND.training_sched_index) "+
				 " where HR_MAND_TRAINING_ATTEND.user_index = user_Table.user_index and HR_MAND_TRAINING_ATTEND.is_del = 0 "+
				 " and mand_training_index in ("+CommonUtil.convertVectorToCSV(vTrainingI)+") )";			 		
		 }
		 else {
			 strErrMsg = "Please select atleast one training filter.";
			 return null;
		 }
		
		// Only employees whose expire_date is unset or after today are listed, sorted by surname
		// and then first name.
		strSQLQuery = "select user_table.user_index, id_number, fname, mname, lname, college.c_name, department.d_name, DT_TEAM.team_n "+ 
			" from user_Table "+
			" join info_faculty_basic on (info_faculty_basic.user_index = user_table.user_index) "+
			" left join college on (college.c_index = info_faculty_basic.c_index) "+
			" left join department on (department.d_index = info_faculty_basic.d_index) "+

			" left join (select MEMBER_INDEX, TEAM_NAME as team_n from AC_TUN_TEAM_MEMBER "+
			" join AC_TUN_TEAM on (AC_TUN_TEAM.team_index = AC_TUN_TEAM_MEMBER.team_index) "+
			" where AC_TUN_TEAM_MEMBER.is_valid = 1"+strSQLQuery+") AS DT_TEAM on DT_TEAM.member_index = user_Table.user_index "+
			" where (user_table.expire_date is null or user_table.expire_date > '"+WI.getTodaysDate()+"') "+strCon+" order by lname, fname";
		
		try{	
			rs = dbOP.executeQuery(strSQLQuery);
			while (rs.next()) {
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2)); //id number
				vRetResult.addElement(WebInterface.formatName(rs.getString(3), rs.getString(4), rs.getString(5), 4));//name. 
				vRetResult.addElement(rs.getString(6)); //c name
				vRetResult.addElement(rs.getString(7)); //d name
				vRetResult.addElement(rs.getString(8)); //if AC, ac team member. 
			}
			rs.close();

			if (vRetResult.size() == 0) {
				strErrMsg = "No result found.";
				return null;
			}
		} catch (SQLException sqlE) {
			// Unlike the other methods, this catch writes nothing to ErrorLog; the failing query
			// only goes to standard output.
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQLQuery.";
			return null;
		}
		return vRetResult;
	}
}
