/*
 * Follows one document transaction through its routing by barcode and returns a nested vector for
 * display. Steps run in a fixed order: the transaction row supplies the transaction and version
 * indexes, then the version, category, type and college or department details are read, then the
 * remark and status lookup tables are loaded, then each receive and release step is read in
 * order_no order. When no steps have been recorded yet, the version's valid signatories are listed
 * instead as blank steps. Any SQLException ends the method with null and a message in strErrMsg.
 */
package daldaRa;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.ConstructSearch;
import utility.ConversionTable;
import utility.DBOperation;
import utility.WebInterface;

public class Search extends ConstructSearch {
	/**
	 * Not read by trackDocProgress.
	 */
	public int defSearchSize = 15;
	private String strErrMsg = null;
	
	public String getErrMsg(){
		return this.strErrMsg;
	}
	
	/**
	 * The result holds salutation, formatted name and formatted create time, then eight version
	 * fields plus the version index when that row exists, then a vector of step rows of sixteen
	 * entries each.
	 */
	public Vector trackDocProgress(DBOperation dbOP, HttpServletRequest req){
		if (req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		
		StringBuffer strSQLQuery  = null;
		ResultSet rs        = null;
		Vector vRetResult   = new Vector();	
		WebInterface WI     = new WebInterface(req);
		Calendar cal        = Calendar.getInstance();
		Date dFrom          = null;
		Date dTo            = null;
		
		// The barcode ID is required; without it no query runs.
		String strBarcodeID = WI.fillTextValue("barcode_id");
		if(strBarcodeID.length() == 0){
		strErrMsg = "Please enter barcode ID."; 
		return null;
		}
		strBarcodeID = WI.getInsertValueForDB(strBarcodeID, true, null);
		/* first thing -> Get transaction_index/version_index from doc_transaction */
		strSQLQuery = new StringBuffer();
		strSQLQuery.append(" select salutation, fname, mname, lname, transaction_index, " +
							" version_index, create_time " +
							" from doc_transaction " +
							" left join hr_preload_salutation on (hr_preload_salutation.salutation_index = doc_transaction.salutation_index) " +
							" where is_valid = 1 and barcode_id = "+strBarcodeID);		
		try {
			String strTransIndex = null;
			String strVersionIndex = null;
			
			rs = dbOP.executeQuery(strSQLQuery.toString());
			// Only the first matching row is used; if several valid transactions share the
			// barcode, the rest are ignored.
			if(rs.next()){
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(WebInterface.formatName(rs.getString(2), rs.getString(3), rs.getString(4), 7));
				strTransIndex = rs.getString(5);
				strVersionIndex = rs.getString(6);
				// create_time is read as a string and parsed as a long before formatting with
				// style 4.
				vRetResult.addElement(WI.formatDateTime(Long.parseLong(rs.getString(7)), 4));
			}
			rs.close();
			
			// Only the first query can fill vRetResult before this check, so an empty vector means
			// no valid transaction has this barcode.
			if(vRetResult.size() == 0){
				strErrMsg = "Barcode information does not exist.";
				return null;
			}
			
			strSQLQuery =  new StringBuffer();
			strSQLQuery.append(" select doc_catg.catg_name, doc_catg.catg_code, doc_type.type_name, doc_type.type_code, " +
								" college.c_code, department.d_code, doc_type_version.version_no, doc_type_version.version_date " +
								" from doc_type_version " +
								" join doc_type on (doc_type.type_index = doc_type_version.type_index) " +
								" join doc_catg on (doc_type.catg_index = doc_catg.catg_index) " +
								" left join college on (college.c_index = doc_type.c_index) " +
								" left join department on (department.d_index = doc_type.d_index) " +
								" where doc_type_version.version_index = "+strVersionIndex);
			rs = dbOP.executeQuery(strSQLQuery.toString());
			// If the version row is missing, nothing is appended, and the step vector then sits
			// right after the first three entries.
			if(rs.next()){
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
				vRetResult.addElement(rs.getString(4));
				vRetResult.addElement(rs.getString(5));
				vRetResult.addElement(rs.getString(6));
				vRetResult.addElement(rs.getString(7));
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(8),true));
				vRetResult.addElement(strVersionIndex);
			}
			rs.close();
			
			/* remark and status lookups (index followed by text) */
			Vector vRemarkIndex = new Vector();
			// Despite its name, this vector holds status index and text pairs from
			// doc_preload_status.
			Vector vSignatoryIndex = new Vector();
			
			strSQLQuery = new StringBuffer("select preload_remark_index, remark from doc_preload_remark");
			rs = dbOP.executeQuery(strSQLQuery.toString());
			while(rs.next()){
				vRemarkIndex.addElement(rs.getString(1));
				vRemarkIndex.addElement(rs.getString(2));
			}
			
			rs.close();
			
			strSQLQuery = new StringBuffer("select preload_stat_index, status from doc_preload_status");
			rs = dbOP.executeQuery(strSQLQuery.toString());
			while(rs.next()){
				vSignatoryIndex.addElement(rs.getString(1));
				vSignatoryIndex.addElement(rs.getString(2));
			}
			
			rs.close();
			
			// Holds the position found by indexOf in a lookup vector; -1 means the code was not
			// found.
			int iIndexOf = 0;
			Vector vTransDetail = new Vector();
			strSQLQuery = new StringBuffer();
			strSQLQuery.append(" select c_code, c_name, d_code, d_name, receive_release_stat, receive_note, receive_remark, "+
								" receive_status, receive_time, release_note, release_remark, release_time, "+
								" receivedBy.fname, receivedBy.mname, receivedBy.lname, releasedBy.fname, "+
								" releasedBy.mname, releasedBy.lname, doc_transaction_receive_release.signatory_index  "+
								" from doc_transaction_receive_release "+
								" join doc_signatory on (doc_signatory.signatory_index = doc_transaction_receive_release.signatory_index) "+
								" left join college on (college.c_index = doc_signatory.c_index) "+
								" left join department on (department.d_index = doc_signatory.d_index) "+
								" left join user_table as receivedBy on (doc_transaction_receive_release.received_by = receivedBy.user_index) "+
								" left join user_table as releasedBy on (doc_transaction_receive_release.released_by = releasedBy.user_index) "+
								" where doc_transaction_receive_release.transaction_index = "+strTransIndex+
								" order by order_no ");
			rs = dbOP.executeQuery(strSQLQuery.toString());
			String strTemp = null;
			while(rs.next()){
				vTransDetail.addElement(rs.getString(1));//c_code
				vTransDetail.addElement(rs.getString(2));//c_name
				vTransDetail.addElement(rs.getString(3));//d_code
				vTransDetail.addElement(rs.getString(4));//d_name
				vTransDetail.addElement(rs.getString(5));//receive_release_stat
				vTransDetail.addElement(rs.getString(6));//receive_note
				strTemp = rs.getString(7);//receive_remark
				// The lookup vectors alternate index and text, so the text sits one place after
				// the index. With ["1","A","2","B"], a remark of "2" is found at position 2 and
				// replaced by "B"; an unknown or null code becomes null.
				iIndexOf =  vRemarkIndex.indexOf(strTemp);
				if(iIndexOf > -1)
					strTemp = (String)vRemarkIndex.elementAt(iIndexOf + 1);
				else
					strTemp = null;
				vTransDetail.addElement(strTemp);               
				strTemp = rs.getString(8);
				iIndexOf = vSignatoryIndex.indexOf(strTemp);
				if(iIndexOf > -1)
					strTemp = (String)vSignatoryIndex.elementAt(iIndexOf + 1);
				else
					strTemp = null;
				vTransDetail.addElement(strTemp);//receive_status
				vTransDetail.addElement(WI.formatDateTime(rs.getLong(9),4));//receiveTime
				vTransDetail.addElement(rs.getString(10));//release_note						
				strTemp = rs.getString(11);//release_remark
				iIndexOf = vRemarkIndex.indexOf(strTemp);
				if(iIndexOf > -1)
					strTemp = (String)vRemarkIndex.elementAt(iIndexOf + 1);
				else
					strTemp = null;
				vTransDetail.addElement(strTemp);                
				vTransDetail.addElement(WI.formatDateTime(rs.getLong(12),4));//releaseTime
				vTransDetail.addElement(WebInterface.formatName(rs.getString(13), rs.getString(14), rs.getString(15), 4));								
				vTransDetail.addElement(WebInterface.formatName(rs.getString(16), rs.getString(17), rs.getString(18), 4));								
				// Elapsed time is only computed once a receive time exists. It runs from receive
				// to release, or to the current time if the step is not released yet.
				if(rs.getString(9) != null){ // compute ellapsed time...
					cal.setTimeInMillis(rs.getLong(9));
					dFrom = cal.getTime();
					if(rs.getString(12) != null)
						cal.setTimeInMillis(rs.getLong(12));
					else
						cal = Calendar.getInstance();
					dTo = cal.getTime();
					
					vTransDetail.addElement(ConversionTable.differenceInDaysHrMinSec(dTo, dFrom));
				}else
					vTransDetail.addElement(null); // never received..
				// The signatory index is the sixteenth entry of each step row.
				vTransDetail.addElement(rs.getString(19));
			}
			
			rs.close();
			
			// When no receive or release rows exist, each valid signatory of the version is listed
			// as a pending step with status "0" and null details, keeping the same sixteen-entry
			// layout.
			if(vTransDetail.size() == 0){
				strSQLQuery = new StringBuffer();
				strSQLQuery.append(" select c_code, c_name, d_code, d_name, signatory_index "+
									" from doc_signatory "+
									" left join college on (college.c_index = doc_signatory.c_index) "+
									" left join department on (department.d_index = doc_signatory.d_index) "+
									" where is_valid = 1 and version_index = "+strVersionIndex+
									" order by order_no ");
				rs = dbOP.executeQuery(strSQLQuery.toString());
				while(rs.next()){
					vTransDetail.addElement(rs.getString(1));// c_code
					vTransDetail.addElement(rs.getString(2));// c_name
					vTransDetail.addElement(rs.getString(3));// d_code
					vTransDetail.addElement(rs.getString(4));// d_name
					vTransDetail.addElement("0");                       // receive_release_stat
					vTransDetail.addElement(null);                      // receive_note
					vTransDetail.addElement(null);                      // receive_remark
					vTransDetail.addElement(null);                      // receive_status
					vTransDetail.addElement(null);                      // receiveTime
					vTransDetail.addElement(null);                      // release_note
					vTransDetail.addElement(null);                      // release_remark
					vTransDetail.addElement(null);                      // releaseTime
					vTransDetail.addElement(null);                      // receivedByName								
					vTransDetail.addElement(null);                      // releasedByName								
					vTransDetail.addElement(null);                      // ellapsed time
					vTransDetail.addElement(rs.getString(5));           // signatory_index
				}
				rs.close();
			}
			
			// The step vector is always the last element, even when it is empty.
			vRetResult.addElement(vTransDetail);	
			
		}catch(SQLException sqlE){
		// On a SQL error the last query built is printed and the partly filled result is
		// discarded.
		sqlE.printStackTrace();
		System.out.println(strSQLQuery.toString());
		strErrMsg = "Error in SQLQuery.";
		return null;
		}
		
		return vRetResult;
		}
	}
