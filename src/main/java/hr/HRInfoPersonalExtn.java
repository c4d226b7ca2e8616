/*
 * Keeps an employee's extended personal record in HR_INFO_PERSONAL, plus the related blood-group
 * row in hm_blood_group, team membership in AC_TUN_TEAM_MEMBER, the civil-status history in
 * HR_INFO_CHANGE_CS and the is_valid flag in user_table. operateOnPersonalData first hands the
 * basic-profile step to Authentication.operateOnBasicInfo. It then turns the employee ID into a
 * user index, finds the live info_index and sends the request to the private add, edit or delete
 * helper. Each of those helpers is followed by viewPersonalExtn, so the caller gets back the
 * stored row. SQL text is built by concatenating request values, and numeric fields are first
 * screened with isNumericOrBlank. A failure returns null, false or -1 and leaves a message in the
 * shared strErrMsg field, which callers read through getErrMsg.
 */
package hr;

import enrollment.Authentication;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.ConversionTable;
import utility.DBOperation;
import utility.ErrorLog;
import utility.WebInterface;

/**
 * One instance carries a single error message across calls, so a caller should read getErrMsg
 * right after the call that failed.
 */
public class HRInfoPersonalExtn {
/**
 * This field is only assigned on failure paths and is never cleared. After a later successful call
 * it can still hold an earlier message. Some null returns, such as viewPersonalExtn finding no
 * row, do not set it at all.
 */
private String strErrMsg = null;

	public String getErrMsg(){
		return strErrMsg;
	}

	/**
	 * These request parameters are appended to the SQL text unquoted by the add and edit paths.
	 * They must therefore pass isNumericOrBlank before any statement is built.
	 */
	private static final String[] NUMERIC_PERSONAL_PARAMS = {"cstatus", "tax_status", "nationality", "religion",
		"height", "weight", "f_living", "m_living", "salutation", "engagement_rites", "is_acad_ntp", "is_acad_jun",
		"is_acad_sen", "is_nonacad_jun", "is_nonacad_sen"};

	/**
	 * A null, empty or whitespace-only value is accepted here. The callers decide separately
	 * whether blank is allowed, as operateOnTeamTsuneishi does for team_index.
	 */
	private boolean isNumericOrBlank(String strValue){
		if(strValue == null || strValue.trim().length() == 0)
			return true;
		// The pattern allows an optional minus sign, then either digits with an optional point and
		// fraction, or a point followed by digits. For example "12", "-3.5", "7." and ".25" match,
		// while "+4", "1,5" and "1e3" do not. Matching uses the trimmed text, but callers later
		// use the untrimmed parameter.
		return strValue.trim().matches("-?(\\d+\\.?\\d*|\\.\\d+)");
	}

	/**
	 * Parameters are checked in array order and the method stops at the first bad one. For
	 * example, height=abc sets the message "Invalid value for height." and returns false, so no
	 * statement is built.
	 */
	private boolean hasNumericPersonalParams(HttpServletRequest req){
		for(int i = 0; i < NUMERIC_PERSONAL_PARAMS.length; ++i){
			if(!isNumericOrBlank(req.getParameter(NUMERIC_PERSONAL_PARAMS[i]))){
				strErrMsg = "Invalid value for " + NUMERIC_PERSONAL_PARAMS[i] + ".";
				return false;
			}
		}
		return true;
	}
	
	/**
	 * The iAction values follow the case comments: 0 views, 1 adds, 2 edits and 3 deletes. The
	 * basic-profile step always comes before the HR_INFO_PERSONAL step. The result is the view
	 * vector from viewPersonalExtn, or null when validation, the basic-info step or the write
	 * fails.
	 */
	public Vector operateOnPersonalData(DBOperation dbOP, HttpServletRequest req,	int iAction){
	Vector vRetResult = new Vector();
	String strInfoIndex = null;

		Authentication auth = new Authentication();
		// The second stage uses iAction2 to tell an add or edit request apart, because iAction may
		// already have been rewritten by the ID lookup below.
		int iAction2 = iAction;//keeps the requested action, iAction may be changed below.
		 
		
		WebInterface WI = new WebInterface(req);
		
		// A session must already exist. getSession(false) returns null when there is none, and
		// this call would then throw.
		String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
			
		if(strAuthID == null){
			strErrMsg = " You are logged out of the system. Please relogin.";
			return null;
		}		
		// The ID comes from the emp_id parameter first and from the emp_id request attribute
		// second. It may stay empty only when a non-empty new_ parameter marks a record whose ID
		// the basic-info step assigns.
		String strEmpID = WI.fillTextValue("emp_id");
		if(strEmpID.length() == 0){
 			strEmpID = WI.getStrValue((String)req.getAttribute("emp_id"));	
 			if(strEmpID.length() == 0 && WI.fillTextValue("new_").length() ==0){
				strErrMsg = "ID can't be empty.";
				return null;
			}
		}
		// An add request for an ID that already resolves to a user index is run as an edit of the
		// basic information, so no second basic profile is created.
		if(iAction == 1 && strEmpID.length() > 0 && dbOP.mapUIDToUIndex(strEmpID) != null) 
			iAction = 2;
		switch(iAction){
			case 0:{
				break;
			}        
			case 1:{ //request for add auth basic information. - get the index of the added information.
			   // Clearing the attribute first means that any value found after operateOnBasicInfo
			   // was set during this call.
			   req.getSession(false).removeAttribute("encoding_in_progress_id");//auth process is just started, set null. may be set in auth.
				if(auth.operateOnBasicInfo(dbOP,req,"1")==null){
					strErrMsg = auth.getErrMsg();
					return null;
				}
				else{
					// When no ID was sent, the ID produced by the basic-info step is taken from
					// the session so the personal record can be attached to it. If the attribute
					// is absent, strEmpID stays empty.
					if(strEmpID.length() == 0) {
						if(req.getSession(false).getAttribute("encoding_in_progress_id") != null)
							strEmpID = (String) req.getSession(false).getAttribute("encoding_in_progress_id");
					}
					break;
				}
			}
         case 2: { //edit auth basic information. - get the index for edited information.
				if(auth.operateOnBasicInfo(dbOP,req,"2")==null){
					strErrMsg = auth.getErrMsg();
				return null;
				}
			   break;
			}
			case 3:{ //delete auth basic information.
			   // This is the only branch that fills strInfoIndex before the second switch.
			   // deletePersonalExtn depends on it, because the later lookup runs only for add and
			   // edit requests.
			   strInfoIndex = dbOP.mapOneToOther("HR_INFO_PERSONAL", "user_index", dbOP.mapUIDToUIndex(strEmpID), "info_index", " and is_valid = 1 and is_del = 0");//the ID no longer maps once deleted.
			   if(auth.operateOnBasicInfo(dbOP,req,"3")==null){
					strErrMsg = auth.getErrMsg();
					return null;
				}
			   break;
			}
	}
	 	
		dbOP.forceAutoCommitToTrue(); //make auto commit to true here.
		// From here on strEmpID holds whatever mapUIDToUIndex returns, and that value is appended
		// unquoted into the later queries.
		strEmpID = dbOP.mapUIDToUIndex(strEmpID); //from here on strEmpID holds the user index

		// For add and edit requests the database decides the path. A live HR_INFO_PERSONAL row
		// means edit; no row means insert. For example, an add request for an employee who already
		// has a live row becomes an edit of that row's info_index.
		if (iAction2 == 1 || iAction2 == 2){ //if iAction was 1 (or 2 : info_index is looked up here).
			strInfoIndex = dbOP.mapOneToOther("HR_INFO_PERSONAL", "user_index", strEmpID, "info_index", " and is_valid = 1 and is_del = 0");
			if(strInfoIndex != null) 
				iAction = 2;
			else
				iAction = 1;
		}
		
		// Each branch that writes re-reads the record afterwards. A view (0) of an employee with
		// no live row returns null without setting strErrMsg.
		switch(iAction){
			case 0:{ //		view all
				vRetResult = viewPersonalExtn(dbOP, strEmpID);
				break;
			}
			case 1:{ // add
				if(addPersonalExtn(dbOP,req, strEmpID, strAuthID)==false){
					return null;
				}
				vRetResult = viewPersonalExtn(dbOP, strEmpID);
				break;
			}
			case 2:{ // edit
				if(editPersonalExtn(dbOP,req, strAuthID,strInfoIndex)==false){
					return null;
				}
				vRetResult = viewPersonalExtn(dbOP, strEmpID);
				break;
			}
			case 3:{ // delete
				if(deletePersonalExtn(dbOP,req, strAuthID,strInfoIndex)==false){
					return null;
				}
				vRetResult = viewPersonalExtn(dbOP, strEmpID);
				break;
			}
		}
		return vRetResult;
	}

/**
if iAction == 4, then get the Team information of the employee.
**/ 
 public Vector operateOnTeamTsuneishi(DBOperation dbOP,String strEmpIndex, HttpServletRequest req,	int iAction){
 	// With iAction 4 the method reads the employee's team and returns it as three entries. With
 	// any other value it assigns the team given by the team_index parameter and returns an empty
 	// vector on success. strEmpIndex is a user index appended unquoted into every query.
 	String strSQLQuery = null;
 	ResultSet rs = null;
 	Vector vRetResult = new Vector();
 
 	WebInterface WI = new WebInterface(req);
	String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
	if(strAuthID == null){
		strErrMsg = "You are already logged out. Please login again.";
		return null;
	}
	// strEmpIndex must pass the numeric check because it is concatenated directly into the SQL
	// text below.
	if(!isNumericOrBlank(strEmpIndex)){
		strErrMsg = "Invalid employee reference.";
		return null;
	}
	if(iAction == 4){
		// Only the first matching row is kept, stored as team index, team name and team code. This
		// read does not filter on is_valid, while the assignment lookup below does.
		strSQLQuery = new StringBuffer().append("select AC_TUN_TEAM.TEAM_INDEX,TEAM_NAME,TEAM_CODE from").append(" AC_TUN_TEAM join AC_TUN_TEAM_MEMBER on (").append("AC_TUN_TEAM_MEMBER.team_index = AC_TUN_TEAM.team_index)").append("  where member_index = ").append(strEmpIndex).toString();
		try{
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()){
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
			}
			rs.close();
			// An employee with no team row gets null and the message "Team information not
			// created."
			if(vRetResult.size() != 0)
				return vRetResult;
			else {
				strErrMsg = "Team information not created.";
				return null;
			}
		}
		catch(SQLException sqlE){
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			strErrMsg = "Error in SQLQuery.";
			return null;
		}	
	}
	
	String strTeamIndex = WI.fillTextValue("team_index");
	// Assignment needs a non-empty numeric team_index; a blank value is rejected here even though
	// isNumericOrBlank accepts it.
	if(strTeamIndex.length() == 0 || !isNumericOrBlank(strTeamIndex)){
		strErrMsg = "Please enter team information.";
		return null;
	}
	// Only a membership with is_valid = 1 is reused. If one is found, its team_index is updated;
	// otherwise a new row is inserted with IS_TEAM_LEAD 0, the logged-in user as creator and
	// today's date.
	strSQLQuery = new StringBuffer().append("select TEAM_MEM_INDEX from AC_TUN_TEAM_MEMBER"+
			" where member_index = ").append(strEmpIndex).append(" and is_valid =1").toString();
	try{
		String strTempMemIndex = null;
		rs = dbOP.executeQuery(strSQLQuery);
		if(rs.next()){
			strTempMemIndex = rs.getString(1);
		}
		rs.close();
		if(strTempMemIndex == null){
			strSQLQuery = new StringBuffer().append("insert into AC_TUN_TEAM_MEMBER").append(" (TEAM_INDEX,MEMBER_INDEX,IS_TEAM_LEAD,CREATED_BY,CREATE_DATE) "+
			"values (").append(strTeamIndex).append(",").append(strEmpIndex).append(", 0, ").append(strAuthID).
				  append(",'").append(WI.getTodaysDate()).append("') ").toString();
		}
		else{//update.
			strSQLQuery = new StringBuffer().append("update AC_TUN_TEAM_MEMBER set team_index = ").append(strTeamIndex).
			  append(" where TEAM_MEM_INDEX = ").append(strTempMemIndex).toString();
		}
		// Only a return of -1 counts as failure here. It is turned into an SQLException so that it
		// shares the catch block's message.
		if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
			throw new SQLException();
	}
	catch(SQLException sqlE){
		sqlE.printStackTrace();
		strErrMsg = "Error in SQLQuery.";
		return null;
	}
	// On this path an empty vector means the insert or update went through.
	return vRetResult;
 }

/**
 * Inserts the extended record for strEmpIndex and writes its blood-group row first. If a live
 * record already exists, the work is passed to editPersonalExtn so that one user never ends up
 * with two live rows.
 */
private boolean addPersonalExtn(DBOperation dbOP, HttpServletRequest req, String strEmpIndex, String strAuthID){
	WebInterface WI = new WebInterface(req);
	String strSQLQuery = null;
    
    // strSQLQuery briefly holds the existing info_index here. A non-null value sends the request
    // to the edit path with that index.
    strSQLQuery = dbOP.mapOneToOther("HR_INFO_PERSONAL", "user_index", strEmpIndex, 
						"INFO_INDEX", " and is_valid = 1 and is_del = 0");
	if(strSQLQuery != null){
		return editPersonalExtn(dbOP,req, strAuthID,strSQLQuery);
	}
	try{
	      float fTemp = 0f;
	      // A missing height or weight defaults to "0", and zero passes; only negative values are
	      // rejected. Float.parseFloat accepts "1e3", but that value is then rejected by
	      // hasNumericPersonalParams below, so both checks are needed.
	      fTemp = Float.parseFloat(WI.getStrValue(req.getParameter("height"),"0"));
	      if(fTemp < 0){
              strErrMsg = "Height should be greater than 0";
	          return false;
	      }
	      fTemp = Float.parseFloat(WI.getStrValue(req.getParameter("weight"),"0"));
	      if(fTemp < 0){
              strErrMsg = "Weight should be greater than 0";
	          return false;
	      }
	}
	catch(NumberFormatException nfe){
		strErrMsg = "Invalid Weight/Height value.";
		return false;
	}
		
	if(!hasNumericPersonalParams(req))
		return false;

    String strBloodGroup = null;
 
    // Without a blood parameter, strRH is nulled. That makes the code below delete the blood-group
    // row and write the text null for RH_FACTOR.
    String strRH = req.getParameter("rh");

	if(WI.fillTextValue("blood").length() == 0){
			strRH = null;
	}
	else{
		// Both blood and rh must be integers once blood is present. Otherwise Integer.parseInt
		// throws NumberFormatException out of this method, because the try block above has already
		// closed.
		int iBG = Integer.parseInt(WI.fillTextValue("blood"));
		int iRH = Integer.parseInt(strRH);
		// Only codes 1 to 4 produce a label. Any other code leaves strBloodGroup null, and it is
		// then written as the literal null in the bg and blood_group columns.
		if(iBG ==1)
			strBloodGroup = "A";
		if(iBG ==2)
			strBloodGroup = "B";
		if(iBG ==3)
			strBloodGroup = "AB";
		if(iBG ==4)
			strBloodGroup = "0";
			
		// An rh of 0 adds "+" and any other rh adds "-". The label is then wrapped in single
		// quotes as an SQL literal. For example, blood=3 with rh=0 gives 'AB+', and blood=2 with
		// rh=1 gives 'B-'.
		if(strBloodGroup != null){
			if(iRH == 0)
				strBloodGroup = new StringBuffer().append(strBloodGroup).append("+").toString();
			else
				strBloodGroup = new StringBuffer().append(strBloodGroup).append("-").toString();
				
				// Despite the indentation, this line runs after either sign branch but still
				// inside the null check.
				strBloodGroup = new StringBuffer().append("'").append(strBloodGroup).append("'").toString();
		}
  }
    
		// The blood-group row is deleted when blood is blank. Otherwise it is updated if a row
		// exists for the user, or inserted if not.
		if(strRH == null){
		strSQLQuery = new StringBuffer().append("delete from hm_blood_group where user_index = ").append(strEmpIndex).toString();
	}
	else{
		strSQLQuery = new StringBuffer().append("select user_index from hm_blood_group where user_index = ").append(strEmpIndex).toString();
		// strSQLQuery is reused to hold the lookup result; null means the user has no
		// hm_blood_group row yet.
		strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
		
		if(strSQLQuery == null)
		strSQLQuery = new StringBuffer().append("insert into hm_blood_group (user_index, blood_group, rh, bg) values(").
			append(strEmpIndex).append(",").append(WI.fillTextValue("blood")).
			append(",").append(strRH).append(",").append(strBloodGroup).append(")").toString();
		else
			strSQLQuery = new StringBuffer().append("update hm_blood_group set blood_group=").
				append(WI.fillTextValue("blood")).
				append(", rh=").append(strRH).append(", bg=").append(strBloodGroup).append(" where user_index = "+
				strEmpIndex).toString();
	}
	// The result of this write is not checked, so a failed blood-group write does not stop the
	// personal insert.
	dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);

    // Each of these five flags defaults to "0" when its parameter is blank, so the unquoted insert
    // always has a value in those positions.
    String strIsAcadNTP = WI.getStrValue(WI.fillTextValue("is_acad_ntp"),"0");
	String strIsAcadJun = WI.getStrValue(WI.fillTextValue("is_acad_jun"),"0");
	String strIsAcadSen = WI.getStrValue(WI.fillTextValue("is_acad_sen"),"0");
	String strIsNonAcadJun = WI.getStrValue(WI.fillTextValue("is_nonacad_jun"),"0");
	String strIsNonAcadSen = WI.getStrValue(WI.fillTextValue("is_nonacad_sen"),"0");
    
	// The value list must stay in the same order as the column list. After the encoder ID, ",0" is
	// followed directly by the tax_status text, so tax_status "3" is stored as 03 and a blank one
	// as 0. engagement_rites and remarks_personal are not inserted here; only editPersonalExtn
	// sets them.
	strSQLQuery = new StringBuffer().append(" insert into HR_INFO_PERSONAL (USER_INDEX, CIVIL_STATUS ,").
      append( " PLACE_OF_BIRTH, NATIONALITY_INDEX, RELIGION_INDEX, SSS_NUMBER, TIN,").
      append("FNAME ,  F_OCCUPATION, MNAME, M_OCCUPATION, HEIGHT, WEIGHT, BG , ").
	  append("RH_FACTOR, CREATE_DATE, ENCODED_BY, tax_status, philhealth,  pag_ibig, peraa,").
	  append(" f_living, m_living, email, dis_marks, salutation_index,  blood_group, gsis, is_acad_ntp, is_acad_jun, is_acad_sen, is_nonacad_jun, is_nonacad_sen) ").
      append(" values (").append(strEmpIndex).append(", ").
      append(req.getParameter("cstatus")).append(", ").
      append(WI.getInsertValueForDB(req.getParameter("pob"), true, null)).append(", ").
      append(WI.getInsertValueForDB(req.getParameter("nationality"), true, null)).append(", ").
      append(WI.getInsertValueForDB(req.getParameter("religion"), false, null)).append(", ").
      append(WI.getInsertValueForDB(req.getParameter("sss"), true, null)).append(", ").
      append(WI.getInsertValueForDB(req.getParameter("tin"), true, null)).append(", ").
      append(WI.getInsertValueForDB(req.getParameter("father"), true, null)).append(", ").
      append(WI.getInsertValueForDB(req.getParameter("f_occ"), true, null)).append(", ").
      append(WI.getInsertValueForDB(req.getParameter("mother"), true, null)).append(", ").
      append(WI.getInsertValueForDB(req.getParameter("m_occ"), true, null)).append(", ").
      append(WI.getInsertValueForDB(req.getParameter("height"), false, null)).append(", ").
      append(WI.getInsertValueForDB(req.getParameter("weight"), false, null)).append(", ").
      append(WI.getInsertValueForDB(req.getParameter("blood"), false, null)).append(", ").
      append(strRH).append(", '"+
      WI.getTodaysDate()).append("', ").append(strAuthID).append(",0").
	  append(WI.fillTextValue("tax_status")).append(", ").
	  append(WI.getInsertValueForDB(req.getParameter("philhealth"), true, null))
                			.append(", ").
				  append(WI.getInsertValueForDB(req.getParameter("pag_ibig"), true, null))
                			.append(", ").
				  append(WI.getInsertValueForDB(req.getParameter("peraa"), true, null))
                			.append(", ").
				  append(WI.getInsertValueForDB(req.getParameter("f_living"), false, null))
                			.append(", ").
				  append(WI.getInsertValueForDB(req.getParameter("m_living"), false, null))
                			.append(", ").
				  append(WI.getInsertValueForDB(req.getParameter("email"), true, null))
                			.append(", ").
				  append(WI.getInsertValueForDB(req.getParameter("dis_marks"), true, null))
                			.append(", ").
				  append(WI.getInsertValueForDB(req.getParameter("salutation"), false, null))
                			.append(", ").
				append(strBloodGroup).append(", ").append(WI.getInsertValueForDB(req.getParameter("gsis"), true, null)).append(", ").
				append(strIsAcadNTP).append(", ").append(strIsAcadJun).append(", ").append(strIsAcadSen).
				append(", ").append(strIsNonAcadJun).append(", ").append(strIsNonAcadSen).append(")").toString(); 
	// Fewer than one affected row counts as failure. The full statement is logged through ErrorLog
	// and printed.
	if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 1){
		strErrMsg = "Error in connection. Please try again.";
		String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
		ErrorLog.logError("Error in INSERT query HR_INFO_PERSONAL TABLE",  strErrorToLog,
			"HRInfoPersonal", "addPersonalExtn(..)");
		System.out.println(strSQLQuery);
		return false;
	}	
       return true;
}
 
/**
 * Applies the same numeric, height, weight and blood checks as addPersonalExtn. It updates only
 * the live row whose info_index is given and takes the blood-group owner from that row rather than
 * from the request.
 */
private boolean editPersonalExtn(DBOperation dbOP, HttpServletRequest req, String strAuthID, String strInfoIndex){
	String strSQLQuery = null;
	WebInterface WI = new WebInterface(req);

	
	try{
      float fTemp = 0f;
      fTemp = Float.parseFloat(WI.getStrValue(req.getParameter("height"),"0"));
      if(fTemp < 0){
          strErrMsg = "Height should be greater than 0";
          return false;
      }
      fTemp = Float.parseFloat(WI.getStrValue(req.getParameter("weight"),"0"));
      if(fTemp < 0){
         strErrMsg = "Weight should be greater than 0";
	      return false;
      }
	}
	catch(NumberFormatException nfe){
		strErrMsg = "Invalid Weight/Height value.";
		return false;
	}
	if(!hasNumericPersonalParams(req))
		return false;
	String strIsAcadNTP = WI.getStrValue(WI.fillTextValue("is_acad_ntp"),"0");
	String strIsAcadJun = WI.getStrValue(WI.fillTextValue("is_acad_jun"),"0");
	String strIsAcadSen = WI.getStrValue(WI.fillTextValue("is_acad_sen"),"0");
	String strIsNonAcadJun = WI.getStrValue(WI.fillTextValue("is_nonacad_jun"),"0");
	String strIsNonAcadSen = WI.getStrValue(WI.fillTextValue("is_nonacad_sen"),"0");
	
	String strBloodGroup = null;
	 
    // The blood and rh handling below repeats addPersonalExtn step by step, so a change to the
    // code mapping must be made in both methods.
    String strRH = req.getParameter("rh");
	if(WI.fillTextValue("blood").length() == 0){
			strRH = null;
	}
	else{
		int iBG = Integer.parseInt(WI.fillTextValue("blood"));
		int iRH = Integer.parseInt(strRH);
		if(iBG ==1)
			strBloodGroup = "A";
		if(iBG ==2)
			strBloodGroup = "B";
		if(iBG ==3)
			strBloodGroup = "AB";
		if(iBG ==4)
			strBloodGroup = "0";
			
		if(strBloodGroup != null){
			if(iRH == 0)
				strBloodGroup = new StringBuffer().append(strBloodGroup).append("+").toString();
			else
				strBloodGroup = new StringBuffer().append(strBloodGroup).append("-").toString();
				
				strBloodGroup = new StringBuffer().append("'").append(strBloodGroup).append("'").toString();
		}
    }
		
			// The user index is read from the record being edited. The blood-group delete or
			// upsert therefore always targets that record's owner.
			strSQLQuery = new StringBuffer().append("select user_index from hr_info_personal where info_index = ").append(strInfoIndex).toString();
			String strEmpIndex = dbOP.getResultOfAQuery(strSQLQuery, 0);
	
	if(strRH == null){
		strSQLQuery = new StringBuffer().append("delete from hm_blood_group where user_index = ").append(strEmpIndex).toString();
	}
	else{
		strSQLQuery = new StringBuffer().append("select user_index from hm_blood_group where user_index = ").append(strEmpIndex).toString();
		strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
		
		if(strSQLQuery == null)
		strSQLQuery = new StringBuffer().append("insert into hm_blood_group (user_index, blood_group, rh, bg) values(").
			append(strEmpIndex).append(",").append(WI.fillTextValue("blood")).
			append(",").append(strRH).append(",").append(strBloodGroup).append(")").toString();
		else
			strSQLQuery = new StringBuffer().append("update hm_blood_group set blood_group=").
				append(WI.fillTextValue("blood")).
				append(", rh=").append(strRH).append(", bg=").append(strBloodGroup).append(" where user_index = "+
				strEmpIndex).toString();
	}
	// As in the add path, the blood-group write result is ignored.
	dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false);
	
	// Text fields such as pob and sss pass "NULL" as the third argument to getInsertValueForDB,
	// where the insert passes null. engagement_rites and remarks_personal are written here but not
	// on insert. The where clause requires is_del = 0 and is_valid = 1, so a deleted row is never
	// changed.
	strSQLQuery = new StringBuffer().append(" update HR_INFO_PERSONAL set ").
      append("HEIGHT=").append(WI.getInsertValueForDB(req.getParameter("height"), false, null)).
      append(", WEIGHT =").append(WI.getInsertValueForDB(req.getParameter("weight"), false, null)).
      append(", CIVIL_STATUS=").append(req.getParameter("cstatus")).
      append(", PLACE_OF_BIRTH = ").
               append(WI.getInsertValueForDB(req.getParameter("pob"), true, "NULL")).
      append(", NATIONALITY_INDEX = ").
               append(WI.getInsertValueForDB(req.getParameter("nationality"), false,"NULL")).
      append(", RELIGION_INDEX = ").
               append(WI.getInsertValueForDB(req.getParameter("religion"), false, "NULL")).
      append(", SSS_NUMBER = ").
               append(WI.getInsertValueForDB(req.getParameter("sss"), true, "NULL")).
      append(", TIN = ").
               append(WI.getInsertValueForDB(req.getParameter("tin"), true, "NULL")).
      append(", FNAME = ").
               append(WI.getInsertValueForDB(req.getParameter("father"), true, "NULL")).
      append(", F_OCCUPATION = ").
               append(WI.getInsertValueForDB(req.getParameter("f_occ"), true, "NULL")).
      append(", MNAME = ").
               append(WI.getInsertValueForDB(req.getParameter("mother"), true, "NULL")).
      append(", M_OCCUPATION = ").
               append(WI.getInsertValueForDB(req.getParameter("m_occ"), true, "NULL")).
      append(", BG = ").
               append(WI.getInsertValueForDB(req.getParameter("blood"), false, "NULL")).
      append(", RH_FACTOR = ").append(strRH).append(", ").
      append("LAST_MODIFIED_DATE ='"+WI.getTodaysDate()).append("', ").
      append("LAST_MODIFIED_BY =").append(strAuthID).
	   append(", philhealth=").append(WI.getInsertValueForDB(req.getParameter("philhealth"), true, null)).
	   append(", pag_ibig=").append(WI.getInsertValueForDB(req.getParameter("pag_ibig"), true, null)).
	   append(", peraa=").append(WI.getInsertValueForDB(req.getParameter("peraa"), true, null)).
	   append(", gsis=").append(WI.getInsertValueForDB(req.getParameter("gsis"), true, null)).
	   append(", f_living=").append(WI.getInsertValueForDB(req.getParameter("f_living"), true, null)).
	   append(", m_living=").append(WI.getInsertValueForDB(req.getParameter("m_living"), true, null)).
	   append(", email=").append(WI.getInsertValueForDB(req.getParameter("email"), true, null)).
	   append(", dis_marks=").append(WI.getInsertValueForDB(req.getParameter("dis_marks"), true, null)).
	   append(", salutation_index=").append(WI.getInsertValueForDB(req.getParameter("salutation"), false, null)).
	   append(", blood_group = ").
      append(strBloodGroup).append(", engagement_rites = ").
      append(WI.getInsertValueForDB(req.getParameter("engagement_rites"), false, null)).
	   append(", is_acad_ntp = ").append(strIsAcadNTP).append(", is_acad_jun = ").append(strIsAcadJun).
	   append(", is_acad_sen = ").append(strIsAcadSen).
	   append(", is_nonacad_jun = ").append(strIsNonAcadJun).
	   append(", is_nonacad_sen = ").append(strIsNonAcadSen).
	   append(", remarks_personal = ").append(WI.getInsertValueForDB(req.getParameter("remarks"), true, null)).
   	append(" where is_del = 0 and is_valid=1 and info_index = ").append(strInfoIndex).toString();
	// Unlike the insert, this update passes the session's login_log_index and the table name to
	// executeUpdateWithTrans. No matching live row gives fewer than one affected row and is
	// reported as failure.
	if(dbOP.executeUpdateWithTrans(strSQLQuery, 
		(String)req.getSession(false).getAttribute("login_log_index"),"HR_INFO_PERSONAL",true) < 1){
		strErrMsg = "Error in connection. Please try again.";
		String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
		ErrorLog.logError("Error in UPDATE query HR_INFO_PERSONAL TABLE",  strErrorToLog,
			"HRInfoPersonal", "editPersonalExtn(..)");
		System.out.println(strSQLQuery);
		return false;
	}
	return true;
}



/**
 * Reads only the first live row for the user index. It returns 27 entries in select order: for
 * example, civil status is at index 0, height at 10, weight at 11 and info_index at 14.
 */
public Vector viewPersonalExtn(DBOperation dbOP, String strEmpID){
	ResultSet rs = null;
	Vector vRetResult = new Vector();
	String strSQLQuery = null;
	strSQLQuery = new StringBuffer().append("select CIVIL_STATUS, PLACE_OF_BIRTH,").
		append(" NATIONALITY_INDEX,  RELIGION_INDEX, SSS_NUMBER, TIN, FNAME, F_OCCUPATION, MNAME, ").
		append(" M_OCCUPATION, HEIGHT, WEIGHT, BG, RH_FACTOR, info_index, tax_status, philhealth,").
		 append(" pag_ibig, peraa, f_living, m_living, email, dis_marks,  salutation_index, ").
		 append("gsis, engagement_rites, remarks_personal from hr_info_personal ").
     	 append(" where user_index = ").append(strEmpID).append(" and is_del = 0 and is_valid = 1").toString();

	try{
		rs = dbOP.executeQuery(strSQLQuery);
		if(rs.next()){			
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
		// getFloat returns 0 both for SQL NULL and for a stored zero. Both become a null entry, so
		// a height of 165.5 comes back as "165.5", while a missing height comes back as null.
		if(rs.getFloat(11) !=0f)
        	vRetResult.addElement(Float.toString(rs.getFloat(11)));
		else
			vRetResult.addElement(null);
		if(rs.getFloat(12) !=0f)
        	vRetResult.addElement(Float.toString(rs.getFloat(12)));
		else
			vRetResult.addElement(null);
      vRetResult.addElement(rs.getString(13));
      vRetResult.addElement(rs.getString(14));
		vRetResult.addElement(rs.getString(15));
		vRetResult.addElement(rs.getString(16));
		vRetResult.addElement(rs.getString(17));
		vRetResult.addElement(rs.getString(18));
		vRetResult.addElement(rs.getString(19));
		vRetResult.addElement(rs.getString(20));
		vRetResult.addElement(rs.getString(21));
		vRetResult.addElement(rs.getString(22));
		vRetResult.addElement(rs.getString(23));
		vRetResult.addElement(rs.getString(24));
		vRetResult.addElement(rs.getString(25));
		vRetResult.addElement(rs.getString(26));
		vRetResult.addElement(rs.getString(27));
		
 }
    rs.close();
    // No live row gives null without setting strErrMsg. Only an SQLException sets a message on
    // this path.
    if(vRetResult == null || vRetResult.size() == 0)
	    return null;
       return vRetResult;

   }
catch(SQLException sqlE){
	strErrMsg = "Error in Connection. Please try again.";
	String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
	ErrorLog.logError("Error in SELECT query HR_INFO_PERSONAL TABLE", strErrorToLog, "HRInfoPersonalExtn", 
		"viewPersonalExtn(..)");
	sqlE.printStackTrace();
	System.out.println(strSQLQuery);
	return null;
   }
 }
/**
 * Performs a soft delete by setting is_del=1 and is_valid=0 with the modifier and date. The row
 * stays in place and later lookups skip it through their is_del/is_valid filters.
 */
private boolean deletePersonalExtn(DBOperation dbOP, HttpServletRequest req, String strAuthID,String strInfoIndex){
    String strSQLQuery = null;
    
    strSQLQuery = new StringBuffer().append(" update HR_INFO_PERSONAL set is_del=1, is_valid=0, ").
          append(" LAST_MODIFIED_BY= ").append(strAuthID).
          append(", LAST_MODIFIED_DATE = '"+(new WebInterface()).getTodaysDate()+"'").
          append(" where info_index = ").append(strInfoIndex).toString();
	if(dbOP.executeUpdateWithTrans(strSQLQuery, 
		(String)req.getSession(false).getAttribute("login_log_index"),"HR_INFO_PERSONAL",true)< 1){
		strErrMsg = "Error in connection. Please try again.";
		String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
		ErrorLog.logError("Error in UPDATE query HR_INFO_PERSONAL TABLE",  strErrorToLog,
			"HRInfoPersonalExtn", "deletePersonalExtn(..)");
		System.out.println(strSQLQuery);
		return false;
	}
	return true;
}

//civil status information add/edit/delete/update/view.
public Vector operateOnEmpCivilStatus(DBOperation dbOP, HttpServletRequest req,int iAction){
	// The actions are 0 to soft-delete one change record, 1 to add, 2 to edit, 3 to view one
	// record and 4 to list all. Add and edit may also copy the new status into hr_info_personal.
	// Success returns the records for views and an empty vector otherwise.
	Vector vRetResult = new Vector();
	String strSQLQuery = null;
	WebInterface WI = new WebInterface(req);
	
	String strAuthID = (String)req.getSession(false).getAttribute("userIndex");
		
	if(strAuthID == null){
		strErrMsg = " You are logged out of the system. Please relogin.";
		return null;
	}		
	String strEmpID = WI.fillTextValue("emp_id");
	if(strEmpID.length() == 0){
 		// Unlike operateOnPersonalData there is no new_ exemption here. The ID must come from the
 		// parameter or attribute and must resolve to a user index.
 		strEmpID = (String)req.getAttribute("emp_id");	
		if(strEmpID == null || strEmpID.trim().length() == 0){
			strErrMsg = "ID can't be empty.";
			return null;
		}
	}
	strEmpID = dbOP.mapUIDToUIndex(strEmpID);
	if(strEmpID == null){
		strErrMsg = "Employee does not have basic profile";
		return null;
	}
	
	String strInfoIndex = WI.fillTextValue("info_index");
	// Delete, edit and single view act on one record, so each of them needs a numeric info_index.
	if((iAction == 0 || iAction == 2|| iAction == 3)&&
		(strInfoIndex.length() == 0 || !isNumericOrBlank(strInfoIndex))){
		strErrMsg = "Reference information not found. Please try again";
		return null;
	}
		
	
	String strLoginLogIndex = (String)req.getSession(false).getAttribute("login_log_index");
	// Each record adds six entries: info_index, fname, mname, lname, the formatted date_change and
	// civil_status. The records are ordered by date_change ascending, so two records give twelve
	// entries. The list view and the single view pass different format codes to formatDate.
	if(iAction == 3 || iAction == 4){
		try{
			strSQLQuery = new StringBuffer().append(" select info_index, fname, mname, lname, ").
											 append("date_change, civil_status ").
											 append(" from HR_INFO_CHANGE_CS ").
											 append("where is_del = 0 and user_index = ").append(strEmpID).toString();
			if(iAction == 3)
				strSQLQuery = new StringBuffer().append(strSQLQuery).append(" and info_index = ").append(strInfoIndex).toString();
				 
			strSQLQuery = new StringBuffer().append(strSQLQuery).append(" order by date_change").toString();											
			ResultSet rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				vRetResult.addElement(rs.getString(1));	
				vRetResult.addElement(rs.getString(2));	
				vRetResult.addElement(rs.getString(3));	
				vRetResult.addElement(rs.getString(4));	
				if(iAction == 4)
					vRetResult.addElement(WI.formatDate(rs.getDate(5), 10));	
				else
					vRetResult.addElement(WI.formatDate(rs.getDate(5), 1));	
				vRetResult.addElement(rs.getString(6));	
			}
			rs.close();
			// No live record gives null together with a message, which the view caller can show
			// instead of an empty table.
			if(vRetResult == null || vRetResult.size() == 0){
				strErrMsg = " No change in civil status record";
				return null;
			}
			return vRetResult;
		}
		catch(SQLException sqlE){
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError("Error in query HR_INFO_CHANGE_CS TABLE",  strErrorToLog,
				"HRInfoPersonalExtn", "operateOnEmpCivilStatus(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;		
		}
	}//iAction == 3 or 4, view change of status records
	
	
	//the action is to delete
	if(iAction == 0){
		// The soft delete matches on info_index alone. hr_info_personal's civil status is not
		// recalculated after a delete, unlike after an add or an edit.
		strSQLQuery = new StringBuffer().append(" update HR_INFO_CHANGE_CS set is_del = 1, ").
			append("last_modified_by = ").append(strAuthID).
			append(", last_modified_date = '").append(WI.getTodaysDate())
			.append("' where info_index = ").append(strInfoIndex).toString();
		// Only a negative return counts as failure here, so an update that touched no row still
		// falls through to the empty-vector return.
		if(dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex,"HR_INFO_CHANGE_CS",true)
			< 0){
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError("Error in UPDATE query HR_INFO_CHANGE_CS TABLE",  strErrorToLog,
					"HRInfoPersonalExtn", "operateOnEmpCivilStatus(..)");
			System.out.println(strSQLQuery);
			return null;		
		}	
	}
	
	//the action is add or edit
	if(iAction == 1 || iAction == 2){
		try{
			String strDateChange = WI.fillTextValue("date_change");
			String strStatus = WI.fillTextValue("cstatus");
			String strSQLDate = null;
			// The status is appended unquoted into both the duplicate check and the write. Its
			// numeric check therefore comes before any SQL is built.
			if(!isNumericOrBlank(strStatus)){
				strErrMsg = " Invalid civil status.";
				return null;
			}
			if(strDateChange.length() == 0){
				strErrMsg = " Date of change of status is required.";
				return null;
			}
			strSQLDate = ConversionTable.convertTOSQLDateFormat(strDateChange);
			if(strSQLDate == null || strSQLDate.length() == 0){
				strErrMsg = " Invalid date format (mm/dd/yyyy)";
				return null;
			}
			// A compareDate result of 1 is treated as the entered date lying after today, and such
			// a date is rejected.
			if(ConversionTable.compareDate(strDateChange, WI.getTodaysDate(1)) == 1){
				strErrMsg = "Date change should not be after current date";
				return null;
			}
			strSQLDate = new StringBuffer().append("'").append(strSQLDate).append("'").toString();
			// On edit, the record being changed is excluded from the duplicate search, so saving
			// it unchanged does not count as a conflict with itself.
			if(iAction == 2)
				strSQLQuery = new StringBuffer().append(" and info_index <> ").append(strInfoIndex).toString();
			else
				strSQLQuery = "";
			
			// The duplicate search looks for another live record with the same user, date_change
			// and civil_status; null means none was found. strSQLQuery is reused to hold the
			// matching info_index.
			strSQLQuery = dbOP.mapOneToOther("hr_info_change_cs", "is_del", "0", "info_index",
						new StringBuffer().append(" and user_index = ").append(strEmpID).
									 append(" and date_change = ").append(strSQLDate).
									 append(" and civil_status = ").append(strStatus).
									 append(strSQLQuery).toString());
			if(strSQLQuery == null){
				// Auto-commit is turned off only after every validation return. The write and the
				// hr_info_personal sync are then committed together at commitOP, or undone by
				// rollbackOP in the catch block.
				dbOP.forceAutoCommitToFalse();
				if(iAction == 1){
					strSQLQuery = new StringBuffer().append(" insert into HR_INFO_CHANGE_CS(user_index, fname, mname, lname, ").
					append(" date_change, civil_status, create_date, encoded_by) ").
					append(" values (  ").append(strEmpID).append(", ").
					append(WI.getInsertValueForDB(req.getParameter("fname"), true, null)).append(", ").
					append(WI.getInsertValueForDB(req.getParameter("mname"), true, null)).append(", ").
					append(WI.getInsertValueForDB(req.getParameter("lname"), true, null)).append(", ").
					append(strSQLDate).append(", ").append(strStatus).append(", '").append(WI.getTodaysDate()).
					append("', ").append(strAuthID).append(")").toString();
				}
				else{
					strSQLQuery = new StringBuffer().append(" update HR_INFO_CHANGE_CS set ").
						append(" fname = ").append(WI.getInsertValueForDB(req.getParameter("fname"), true, null)).
						append(", mname = ").append(WI.getInsertValueForDB(req.getParameter("mname"), true, null)).
						append(", lname = ").append(WI.getInsertValueForDB(req.getParameter("lname"), true, null)).
						append(", date_change = ").append(strSQLDate).
						append(", civil_status = ").append(strStatus).
						append(", last_modified_by =").append(strAuthID).
						append(", last_modified_date ='").append(WI.getTodaysDate()).append("'").
						append(" where info_index =  ").append(strInfoIndex).toString();
				}
				if(dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex,"HR_INFO_CHANGE_CS",true)
			< 0)
				throw new SQLException();	

				String strLatestDate = null;
				ResultSet rs = null;
				
				// The latest live change date is read after the new row is written, so it is never
				// earlier than the saved date. The status is copied to hr_info_personal only when
				// the saved date equals that latest date. Backdating a record leaves the newer
				// status in place.
				strSQLQuery =  new StringBuffer().append("select date_change, civil_status from ").
						append("HR_INFO_CHANGE_CS ").
						append(" where user_index = ").append(strEmpID).
						append(" and is_del = 0 ").		
						append(" order by date_change desc ").toString();
				rs = dbOP.executeQuery(strSQLQuery);
				if(rs.next()){
					strLatestDate  = ConversionTable.convertMMDDYYYY(rs.getDate(1));
				}
				rs.close();
				if(ConversionTable.compareDate(strLatestDate, strDateChange) <= 0){
					strSQLQuery = new StringBuffer().append("update hr_info_personal set ").
									append("civil_Status = ").append(strStatus).
									append(" where user_index = ").append(strEmpID).toString();
					if(dbOP.executeUpdateWithTrans(strSQLQuery, strLoginLogIndex,"HR_INFO_CHANGE_CS",true)
						< 0)
						throw new SQLException();		
				}
				dbOP.commitOP();
				// On success the add or edit returns an empty vector; the list is read through
				// action 4.
				return vRetResult;
			}
			else{
				strErrMsg = " Change of status already exists. Please edit from the list";
				return null;	
			} 
		}
		catch(SQLException sqlE){
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError("Error in query HR_INFO_CHANGE_CS TABLE",  strErrorToLog,
					"HRInfoPersonalExtn", "operateOnEmpCivilStatus(..)");
			sqlE.printStackTrace();
			dbOP.rollbackOP();
			System.out.println(strSQLQuery);
			return null;		
		}
	}//iAction == 1 OR 2	
	return vRetResult;
}

	/**
	 * Flips user_table.is_valid for the employee ID given as a parameter or attribute. It returns
	 * the value before the flip: 1 means the user is now 0, and 0 means the user is now 1. It
	 * returns -1 when the ID is empty, not found or the write fails.
	 */
	public int updateActive(DBOperation dbOP, HttpServletRequest req) {
String strEmpID = req.getParameter("emp_id");
int iValid = -1;
		if(strEmpID == null || strEmpID.trim().length() == 0){
			strEmpID = (String)req.getAttribute("emp_id");
			if(strEmpID == null || strEmpID.trim().length() == 0){
			strErrMsg = "ID can't be empty.";
			return -1;
			} 
		}
		
		// The ID is quoted as a string literal with any single quote doubled. Rows are skipped
		// when is_del is set or when auth_type_index is 4 or 6.
		String strSQLQuery = new StringBuffer().append(" select is_valid,user_index ").
							append(" from user_table where id_number='").
							append(strEmpID.replace("'", "''")).
							append("' and is_del = 0 and (auth_type_index is null or (auth_type_index <>4 ").
							append(" and auth_type_index <> 6))").toString();	
		try{
			ResultSet rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()){
				iValid = rs.getInt(1);
				strEmpID = rs.getString(2);
			}
			rs.close();
			// iValid keeps its starting value of -1 only when the query returned no row.
			if(iValid == -1){
			strErrMsg = " Invalid employee ID. Please enter a valid employee ID";
			return -1;
			}
			if(iValid == 1)
				strSQLQuery = new StringBuffer().append(" update user_table set is_valid = 0 where user_index = ").
											append(strEmpID).toString();
			else if (iValid == 0)
					strSQLQuery = new StringBuffer().append(" update user_table set is_valid = 1 where user_index = ").
											append(strEmpID).toString();
			// A negative result becomes an SQLException so that it is logged and returns -1 like a
			// query error.
			if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) <0 )
				throw new SQLException();
			return iValid;
		}
		catch(SQLException sqlE){
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
			ErrorLog.logError("Error in query USER_TABLE table",  strErrorToLog,
					"HRInfoPersonalExtn", "updateActive(..)");
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return -1;		
		}
	}
		/**
		 * Returns the newest date_change, converted by convertMMDDYYYY, among the employee's live
		 * change records that have civil_status 2. It returns null when there is no such record
		 * (without a message), when the ID is missing or unknown, or on an SQL error.
		 */
		public String getLatestEmpMaritalRecord(DBOperation dbOP, HttpServletRequest req){
			String strDate = null;
			String strSQLQuery = null;
			WebInterface WI = new WebInterface(req);
			ResultSet rs = null;
			try{

	// Only the emp_id request parameter is read here; the request attribute fallback used by the
	// other methods is not consulted.
	String strEmpID = WI.fillTextValue("emp_id");
	if(strEmpID.length() == 0){
		strErrMsg = "ID number not found";
		return null;
	}
	strEmpID = dbOP.mapUIDToUIndex(strEmpID);
	if(strEmpID == null || strEmpID.length() == 0){
		strErrMsg = new StringBuffer().append("Invalid ID entered. ").append(WI.fillTextValue("emp_id")).toString();
		return null;
	}

strSQLQuery = new StringBuffer().append(" select date_change from HR_INFO_CHANGE_CS where user_index = ").
				append(strEmpID).append(" and civil_status = 2 and is_del = 0 order by date_change desc").toString();
			rs = dbOP.executeQuery(strSQLQuery);
			if(rs.next()){
				strDate = ConversionTable.convertMMDDYYYY(rs.getDate(1));	
			}
			rs.close();
			return strDate;
			}
				catch(SQLException sqlE){
				strErrMsg = "Error in Connection. Please try again.";
				String strErrorToLog = new StringBuffer().append("Error in sql Query : ").append(strSQLQuery).toString();
				ErrorLog.logError("Error in SELECT query HR_INFO_PERSONAL TABLE", strErrorToLog, "HRInfoPersonalExtn", 
					"viewPersonalExtn(..)");
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
			return null;			
		}
	}
}
