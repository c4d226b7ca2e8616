/*
 * Builds two reports over doc_transaction_receive_release rows joined to their signatory's college
 * and department. One gives the average receive-to-release time per college and department pair;
 * the other is a paged list of documents received but not yet released. Both need a userIndex in
 * the existing session and accept optional search_college and search_dept filters, where a college
 * of "0" means all. The pending list is paged by the inherited executeQuery, using the jumpto page
 * and the public defSearchSize field, which persists across calls on the same instance. Errors
 * return null and leave a message for getErrMsg.
 */
package daldaRa;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.ConstructSearch;
import utility.ConversionTable;
import utility.DBOperation;
import utility.WebInterface;

public class Statistics extends ConstructSearch {
	private String strErrMsg;
	/**
	 * Page size used by getReleasePendingList. Once a print request sets it to 0, it stays 0 for
	 * later calls on this object.
	 */
	public int defSearchSize  = 20;

	public Statistics(){
		strErrMsg = null;
	}

	public String getErrMsg() {
		return strErrMsg;
	}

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
	* Returns the average duration between receive and release per college/department. null if some error occurred.
	**/
	public Vector getAverageDurationStatistics(DBOperation dbOP, HttpServletRequest req) {
		if(req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out. Pleae login again.";
			return null;
		}
		WebInterface WI = new WebInterface(req);
		ResultSet rs = null;
		String strSQLQuery = null;
		Vector vRetResult = new Vector();
		
		// Collects extra where clauses, each starting with "and", so the result can follow the
		// fixed conditions directly.
		String strCon = "";
		String strCollege = WI.fillTextValue("search_college");
		if(strCollege.equals("0"))
			strCollege = "";
		String strDept = WI.fillTextValue("search_dept");
		if((strCollege.length() > 0 && !isInteger(strCollege)) || (strDept.length() > 0 && !isInteger(strDept))) {
			strErrMsg = "Invalid college or department information.";
			return null;
		}

		if(strCollege.length() > 0)
			strCon = new StringBuffer().append(strCon).append(" and doc_signatory.c_index = ").append(strCollege).toString();
		if(strDept.length() > 0)
			strCon = new StringBuffer().append(strCon).append(" and doc_signatory.d_index = ").append(strDept).toString();
		
		java.util.Calendar cal = Calendar.getInstance();
		int iCountTransactions = 0;
		long lDifference = 0;

		// Only transactions with both times set are counted. Rows are grouped per pair of college
		// and department codes, so each group's count(*) is at least 1 and the later division
		// never has a zero divisor.
		strSQLQuery = new StringBuffer()
		.append(" select c_code, d_code, count(*), sum(release_time - receive_time) from doc_transaction_receive_release ")
		.append(" join doc_signatory on (doc_signatory.signatory_index = doc_transaction_receive_release.signatory_index) ")
		.append(" left join college on (college.c_index = doc_signatory.c_index) ")
		.append(" left join department on (department.d_index = doc_signatory.d_index) ")
		.append(" where is_valid = 1 and receive_time is not null and release_time is not null ").append(strCon).append(" group by c_code, d_code ")
		.append(" order by c_code, d_code ").toString();

		try {
			rs = dbOP.executeQuery(strSQLQuery);
			while(rs.next()){
				// Each group adds five elements: college code, department code, count, summed
				// duration, and a placeholder filled in by the loop below.
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(Integer.toString(rs.getInt(3)));
				vRetResult.addElement(Long.toString(rs.getLong(4)));
				vRetResult.addElement(null);//average duration, filled below
			}
			rs.close();
			if(vRetResult.size() == 0) {strErrMsg = "No record of documents released."; return null;} 
			
			// The average is sum divided by count using integer division; for example, a count of
			// 4 and a sum of 10000 gives 2500. The calendar is moved that many milliseconds back
			// from now, and the resulting date is passed to differenceInDaysHrMinSec, whose result
			// replaces the placeholder.
			for(int i = 0 ;i < vRetResult.size(); i += 5) {
				iCountTransactions = Integer.parseInt((String)vRetResult.elementAt(i + 2));
				lDifference = Long.parseLong((String)vRetResult.elementAt(i + 3));
				iCountTransactions = (int)(lDifference/iCountTransactions);
				cal = Calendar.getInstance();
				cal.add(Calendar.MILLISECOND, -iCountTransactions);
				vRetResult.setElementAt(ConversionTable.differenceInDaysHrMinSec(cal.getTime()), i + 4);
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
	* Returns the documents received but not yet released. null if some error occurred.
	**/
	public Vector getReleasePendingList(DBOperation dbOP, HttpServletRequest req) {
		if(req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		WebInterface WI = new WebInterface(req);
		Vector vRetResult = new Vector();
		String strSQLQuery = null;
		
		// A missing jumpto and a jumpto of "0" both start at page 1.
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"), "0");
		if(strJumpTo.equals("0"))
			strJumpTo = "1";
		if(WI.fillTextValue("print_page").length() > 0)//I have to print all of the search result.
			defSearchSize = 0;

		String strCon = "";
		String strCollege = WI.fillTextValue("search_college");
		if(strCollege.equals("0"))
			strCollege = "";
		String strDept = WI.fillTextValue("search_dept");
		if((strCollege.length() > 0 && !isInteger(strCollege)) || (strDept.length() > 0 && !isInteger(strDept))) {
			strErrMsg = "Invalid college or department information.";
			return null;
		}
		if(strCollege.length() > 0)
			strCon = new StringBuffer().append(strCon).append(" and doc_signatory.c_index = ").append(strCollege).toString();
		if(strDept.length() > 0)
			strCon = new StringBuffer().append(strCon).append(" and doc_signatory.d_index = ").append(strDept).toString();
		
		// Inner joins require each row to have a transaction, version, type and category;
		// salutation, college and department are left joins and may be null. Only valid
		// transactions with a valid signatory that were received and not yet released are listed.
		strSQLQuery = new StringBuffer()
		.append(" select c_code, d_code, barcode_id, salutation, fname, mname, lname, catg_code, type_code, version_no ")
		.append(" from doc_transaction_receive_release ")
		.append(" join doc_signatory on (doc_signatory.signatory_index = doc_transaction_receive_release.signatory_index) ")
		.append(" join doc_transaction on (doc_transaction.transaction_index = doc_transaction_receive_release.transaction_index) ")
		.append(" join doc_type_version on (doc_transaction.version_index = doc_type_version.version_index) ")
		.append(" join doc_type on (doc_type.type_index = doc_type_version.type_index) ")
		.append(" join doc_catg on (doc_catg.catg_index = doc_type.catg_index) ")
		.append(" left join hr_preload_salutation on (hr_preload_salutation.salutation_index = doc_transaction.salutation_index) ")
		.append(" left join college on (college.c_index = doc_signatory.c_index) ")
		.append(" left join department on (department.d_index = doc_signatory.d_index) ")
		.append(" where doc_transaction.is_valid = 1 and doc_signatory.is_valid = 1 ")
		.append(" and receive_time is not null and release_time is null ").append(strCon)
		.append(" order by c_code, d_code ")
		.toString();
		
		try {
			// The value 10 matches the ten columns in the select list, and defSearchSize sets how
			// many rows go on one page.
			vRetResult = this.executeQuery(strSQLQuery, 10, dbOP, strJumpTo, defSearchSize);
			if(vRetResult == null || vRetResult.size() == 0) {strErrMsg = "No pending documents to be released."; return null;} 
		}catch(SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace(); 
			System.out.println(strSQLQuery);
			return null;
		}

		return vRetResult;
	}
	
}
