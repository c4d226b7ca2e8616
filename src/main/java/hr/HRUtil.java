/*
 * HR helper methods that share one strErrMsg: generating sequential IDs of the form YY-MM-######,
 * mapping an applicant ID to its index, and reporting an employee's length of service. The
 * part-time and full-time variants first refresh the stored lengthOS of every service record for
 * the employee through updateLengthOfService. They then sum those milliseconds through
 * getPreparedResult and turn the total back into a date for ConversionTable to express as a span.
 * Failures set strErrMsg, are logged through ErrorLog and return null or false.
 */
package hr;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import utility.ConversionTable;
import utility.DBOperation;
import utility.ErrorLog;

public class HRUtil {
	/**
	 * Last failure message, shared by every method and not cleared on success.
	 */
	private String strErrMsg = null;

	public HRUtil(){
	}
    	
	public String getErrMsg(){
		return strErrMsg;
	}

	/**
	 * Applicant IDs use the YY-MM-###### series over HR_APPL_USER_TABLE, probing Applicant_id for
	 * collisions.
	 */
	public String generateApplicantID(DBOperation dbOP){
		return generateIDInYYMMSeries(dbOP, "HR_APPL_USER_TABLE", "Applicant_id", "Applicant_index");
	}
	
	/**
	 ** generates ID in YY-MM-###### format.
	 **/
	public String generateIDInYYMMSeries(DBOperation dbOP, 
		String strTableName, String strFieldName, String strTableIndex){
		
		String strApplicantID = null;
		String strSQLQuery    = null;
		
		int iMaxCount  = 0 ;
		String strMaxCount = null;
		
		java.util.Calendar cal = java.util.Calendar.getInstance();
		String strYear = Integer.toString(cal.get(java.util.Calendar.YEAR));
		String strMonth = Integer.toString(cal.get(java.util.Calendar.MONTH)+1);
		
		// substring(2) keeps the last two digits of a four-digit year, and a one-digit month gains
		// a leading zero, so month 3 becomes "03".
		strApplicantID = strYear.substring(2);
		if(strMonth.length()==1)
			strMonth="0"+strMonth;
		
		strApplicantID=strApplicantID+"-"+strMonth+"-";
		
		//start counting from the number of rows existing in the table.
		ResultSet rs = null;
		try{
			strSQLQuery = "select count(*) from "+strTableName;
			rs = dbOP.executeQuery(strSQLQuery);
			rs.next();
			// The candidate counter starts at the table's total row count plus one, counted across
			// all rows, not per month.
			iMaxCount = rs.getInt(1)+1;
			rs.close();	
		}catch(Exception e){
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in SQLQuery", strErrorToLog, "HRUtil", "generateIDInYYMMSeries(..)");
			System.out.println(strSQLQuery);
			e.printStackTrace();
			return null;
		
		}
		
		int iLen = Integer.toString(iMaxCount).length();
		strSQLQuery = "";
		String strTemp = null;
		// Zero-pads the counter to six digits. With 41 rows the counter is 42 and iLen is 2, so
		// four zeros are prepended and the ID ends in 000042; counters of seven or more digits get
		// no padding.
		for(int i=iLen; i<6; ++i){strSQLQuery = "0"+strSQLQuery;}
		strSQLQuery = strApplicantID + strSQLQuery + Integer.toString(iMaxCount);
	
		//try up to 100 successive numbers until an unused ID is found.
		for(int i=0; i<100; ++i){
			// A null lookup means no row holds this ID yet, so the search stops and that ID is
			// returned. Otherwise the counter is bumped and re-padded, for at most 100 probes.
			strTemp = dbOP.mapOneToOther(strTableName,strFieldName, "'"+strSQLQuery+"'",
				strTableIndex, null);
			if(strTemp == null)
				break;
			++iMaxCount;
			iLen = Integer.toString(iMaxCount).length();
			strSQLQuery = "";
			for(int j=iLen; j<6; ++j){strSQLQuery = "0"+strSQLQuery;}
			strSQLQuery = strApplicantID + strSQLQuery + Integer.toString(iMaxCount);
		}
		
		// Still non-null after 100 probes means every candidate tried was taken.
		if(strTemp != null){	
			strErrMsg = "Error in generating ID.Please try again.";			
			return null;
		}
		
		return strSQLQuery;
	
	}


	/*
	 *
	 *input applicant id
	 *returns applicant index
	 */

	public String mapApplIDtoApplIndex(DBOperation dbOP, String strApplID){
		String strApplIndex=null;

		// Null or whitespace-only IDs are rejected before any query runs.
		if((strApplID==null) || (strApplID.trim().length()==0)){
			strErrMsg = "ID is empty.";
			return null;
		}

		ResultSet rs = null;
		String strSQLQuery=null;

		try{
			//get applicant index from applicant id
			strSQLQuery = "select APPLICANT_INDEX from HR_APPL_USER_TABLE where APPLICANT_ID=?"+
							" and is_del=0 and is_valid=1";
			// Only rows that are not deleted and still valid match, and the ID is bound as a
			// parameter. With no match the method sets a not-found message and returns null.
			PreparedStatement pstmt = dbOP.getPreparedStatement(strSQLQuery);
			pstmt.setString(1, strApplID);
			rs = pstmt.executeQuery();
			if(rs.next()) strApplIndex = rs.getString(1);
			rs.close();
			
			if(strApplIndex!=null) 
				return strApplIndex;
			
			strErrMsg = "Applicant information not found.";
			return null;
		}
		catch (SQLException sqlExp)	{
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in SQLQuery", strErrorToLog, "HRUtil", "mapApplIDtoApplIndex(..)");
			System.out.println(strSQLQuery);
			sqlExp.printStackTrace();
			return null;
		}
	}

	/*
	 *
	 *for employee index as input,
	 *returns string containing length of service
	 */

	public String getServicePeriodLength(DBOperation dbOP, String strEmpIndex){
		
		ResultSet rs = null;
		String strSQLQuery = "select DOE from info_faculty_basic where user_index = ?"+
							" and is_valid = 1 and is_del = 0";
		Date dDOE = null;
		
		try{
			PreparedStatement pstmtDOE = dbOP.getPreparedStatement(strSQLQuery);
			pstmtDOE.setString(1, strEmpIndex);
			rs = pstmtDOE.executeQuery();

			// A missing row and a row whose DOE is NULL are reported with the same message.
			if(rs.next())
				dDOE=rs.getDate(1);
			
			rs.close();
			
			if(dDOE==null){
				strErrMsg = "Employee information does not exist. Please create employee basic information first.";
				return null;
			}
		}
		catch (SQLException sqlExp)	{
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in SQLQuery", strErrorToLog, "HRUtil", "getServicePeriodLength(..)");
			System.out.println(strSQLQuery);
			sqlExp.printStackTrace();
			return null;
		}		
		
		return ConversionTable.differenceInYearMonthDays(null, dDOE, 2);
	}


	/**
	 * Recomputes lengthOS, in milliseconds, for each valid, undeleted service record of the
	 * employee. Closed records get validity_date_to minus validity_date_fr, and open ones get now
	 * minus validity_date_fr; for example, from and to one day apart stores 86,400,000.
	 */
	private boolean updateLengthOfService(DBOperation dbOP, String strEmpIndex){
		Calendar calFrom = Calendar.getInstance();
		Calendar calTo   = Calendar.getInstance();
		Vector vTemp = new Vector();
		String strSQLQuery = null;
		ResultSet rs = null;

		try{ 
			// The update statement is prepared first and reused in both passes. strSQLQuery is
			// then overwritten, so an error log shows the last query text.
			strSQLQuery = " update hr_info_service_rcd set lengthOS = ? "+
						  " where info_index = ? ";
			java.sql.PreparedStatement pstmt = dbOP.getPreparedStatement(strSQLQuery);
			
			strSQLQuery = " select info_index, validity_date_fr, validity_date_to from hr_info_service_rcd "+
						  " where is_valid = 1 and is_del = 0 and validity_date_to is not null "+
						  " and user_index = ?";
			
			PreparedStatement pstmtSel = dbOP.getPreparedStatement(strSQLQuery);
			pstmtSel.setString(1, strEmpIndex);
			rs = pstmtSel.executeQuery();
			// Rows are buffered as flat triples of index, from and to, and the result set is
			// closed before any update runs.
			while(rs.next()){
				vTemp.addElement(rs.getString(1));
				vTemp.addElement(rs.getDate(2));
				vTemp.addElement(rs.getDate(3));
			}
			rs.close();
						  
			for(int i = 0; i < vTemp.size(); i+=3){
				calFrom.setTime((java.util.Date)vTemp.elementAt(i+1));
				calTo.setTime((java.util.Date)vTemp.elementAt(i+2));
				pstmt.setLong(1, calTo.getTimeInMillis() - calFrom.getTimeInMillis());
				pstmt.setString(2,(String)vTemp.elementAt(i));
				pstmt.executeUpdate();
			}
			
			//open records are measured up to now.
			vTemp = new Vector();
			// A fresh Calendar supplies the current moment as the end of every open record in this
			// pass.
			calTo = Calendar.getInstance();
			
			strSQLQuery = " select info_index, validity_date_fr from hr_info_service_rcd "+
						  " where is_valid = 1 and is_del = 0 and validity_date_to is null "+
						  " and user_index = ?";
			
			pstmtSel = dbOP.getPreparedStatement(strSQLQuery);
			pstmtSel.setString(1, strEmpIndex);
			rs = pstmtSel.executeQuery();
			while(rs.next()){
				vTemp.addElement(rs.getString(1));
				vTemp.addElement(rs.getDate(2));
			}
			rs.close();
						  
			for(int i = 0; i < vTemp.size(); i+=2){
				calFrom.setTime((java.util.Date)vTemp.elementAt(i+1));
				pstmt.setLong(1, calTo.getTimeInMillis() - calFrom.getTimeInMillis());
				pstmt.setString(2,(String)vTemp.elementAt(i));
				pstmt.executeUpdate();
			}
		}
		catch(SQLException sqlE){
			strErrMsg = "Error in connection. Please try again.";
			String strErrorToLog = "Error in sql Query : "+strSQLQuery;
			ErrorLog.logError("Error in SQLQuery", strErrorToLog, "HRUtil", "updateLengthOfService(..)");
			System.out.println(strSQLQuery);
			sqlE.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Returns the first column of the first row for a query with one string parameter. Returns
	 * null on no rows, a NULL value or an SQL error, and only the error case sets strErrMsg.
	 */
	private String getPreparedResult(DBOperation dbOP, String strSQLQuery, String strParam){
		try{
			PreparedStatement pstmt = dbOP.getPreparedStatement(strSQLQuery);
			pstmt.setString(1, strParam);
			ResultSet rs = pstmt.executeQuery();
			String strResult = null;
			if(rs.next()) strResult = rs.getString(1);
			rs.close();
			return strResult;
		}
		catch(SQLException sqlE){
			strErrMsg = "Error in connection. Please try again.";
			ErrorLog.logError("Error in SQLQuery", "Error in sql Query : "+strSQLQuery, "HRUtil", "getPreparedResult(..)");
			sqlE.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Part-time total (pt_ft = 0). Converts the summed milliseconds to seconds and moves a
	 * calendar back that many seconds from now, so ConversionTable measures the span from that
	 * date. For example, a sum of 86,400,000 becomes 86,400 seconds, one day before now. With no
	 * matching records SUM yields NULL, and null is returned.
	 */
	public String getServicePeriodLengthPT(DBOperation dbOP, String strEmpIndex){
		//update all records of length of service.
		if(!updateLengthOfService(dbOP, strEmpIndex))
			return null;
		
		String strSQLQuery = 
			" select sum(lengthOS) from hr_info_service_rcd "+
			" where is_valid = 1 and is_del = 0 and pt_ft = 0 "+
			" and user_index = ?";
			
		strSQLQuery = getPreparedResult(dbOP, strSQLQuery, strEmpIndex);
		if(strSQLQuery == null) return null;
		
		long lSecond = Long.parseLong(strSQLQuery);
		lSecond /= 1000;
		java.util.Calendar cal = java.util.Calendar.getInstance();
		cal.add(java.util.Calendar.SECOND, (-1)*(int)lSecond);
		
		return 
			ConversionTable.differenceInYearMonthDays(null, cal.getTime(), 2);
	}


	/**
	 * Same computation as the part-time version, limited to full-time records (pt_ft = 1).
	 */
	public String getServicePeriodLengthFT(DBOperation dbOP, String strEmpIndex){
		//update all records of length of service.
		if(!updateLengthOfService(dbOP, strEmpIndex))
			return null;
		
		String strSQLQuery = 
			" select sum(lengthOS) from hr_info_service_rcd "+
			" where is_valid = 1 and is_del = 0 and pt_ft = 1 "+
			" and user_index = ?";
			
		strSQLQuery = getPreparedResult(dbOP, strSQLQuery, strEmpIndex);
		if(strSQLQuery == null) return null;
		
		long lSecond = Long.parseLong(strSQLQuery);
		lSecond /= 1000;
		java.util.Calendar cal = java.util.Calendar.getInstance();
		cal.add(java.util.Calendar.SECOND, (-1)*(int)lSecond);
		return 
			ConversionTable.differenceInYearMonthDays(null, cal.getTime(), 2); 
	}
}
