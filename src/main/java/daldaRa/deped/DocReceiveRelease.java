/*
 * Tracks a document's movement between offices and departments: finding a transaction by barcode,
 * name or origin, receiving it at a step, releasing it forward or completing it, returning it to
 * the previous step, recording its final release, and reopening a completed one. Each method reads
 * request fields and the session's "userIndex", builds SQL by concatenation, and runs it through
 * the caller's DBOperation. Failures return null, false or -1 and leave a message in strErrMsg for
 * the caller to read with getErrMsg. Receive and release share one static lock, so their
 * check-then-write sequences don't interleave. The writes in returnDocument, the first-step
 * receive, the forward release and the reopen share one transaction each, with rollback on
 * SQLException.
 */
package daldaRa.deped;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import utility.ConversionTable;
import utility.DBOperation;
import utility.WebInterface;

/**
 * Holds no per-call state except the last error message, so one instance can serve several calls
 * in turn as long as getErrMsg is read right after the call that failed.
 */
public class DocReceiveRelease {
	/**
	 * Set by every failure path before it returns; successful calls leave it as it was, so read it
	 * only after a call has reported failure.
	 */
	private String strErrMsg = null;
	/**
	 * Static, so it is shared by every instance in the JVM: a receive and a release on any two
	 * transactions wait for each other, not only two calls on the same transaction.
	 */
	private static final Object APPLY_LOCK = new Object();

	public String getErrMsg() {
		return strErrMsg; // returns the error message
	}

	/**
	 * this method gets the first transaction that has the same barcode_id or
	 * the same doc_name or the same doc_owner and returns it in a vector.
	 * otherwise return null if not found.
	 */
	public Vector getTransactionInformation(DBOperation dbOP,
			HttpServletRequest req) {
		// WebInterface wraps the request, and every request field below is read through it.
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		String strBarcodeID = WI.fillTextValue("barcode_id");
		String strDocName = WI.fillTextValue("doc_name");
		String strDocOwner = WI.fillTextValue("doc_owner");

		// The converted value is appended straight after "=" in the WHERE clause, so it must
		// already be a complete SQL literal; the check below relies on empty fields coming back as
		// null.
		strBarcodeID = WI.getInsertValueForDB(strBarcodeID, true, null);
		strDocName = WI.getInsertValueForDB(strDocName, true, null);
		strDocOwner = WI.getInsertValueForDB(strDocOwner, true, null);

		// Any one of the three fields is enough to search; only all three empty is rejected.
		if (strBarcodeID == null && strDocName == null && strDocOwner == null) {
			strErrMsg = "All fields are empty.";
			return null;
		}

		// Each supplied field adds an "and" filter, so a row must match every field given, not
		// just any one. The left joins keep transactions with no receiving college or department,
		// whose names come back null, while the inner joins drop rows with no category or creator.
		strSQLQuery = new StringBuffer()
				.append(" select transaction_index, origin, catg_name,")
				.append(" catg_code, document_name, doc_deped_transaction.barcode_id, ")
				.append(" c_code, c_name, d_code, d_name, comments, next_c_index,")
				.append(" next_d_index, referred_to, is_complete, ")
				.append(" is_released, doc_deped_transaction.create_date, create_time,")
				.append(" fname, mname, lname, current_step ")
				.append(" from doc_deped_transaction ")
				.append(" left join college on (college.c_index = doc_deped_transaction.rcv_c_index) ")
				.append(" left join department on (department.d_index = doc_deped_transaction.rcv_d_index) ")
				.append(" join doc_deped_catg on (doc_deped_catg.catg_index = doc_deped_transaction.catg_index) ")
				.append(" join user_table on (user_table.user_index = doc_deped_transaction.created_by) ")
				.append(" where doc_deped_transaction.is_valid = 1 ")
				.append(
						WI.getStrValue(strBarcodeID,
								" and doc_deped_transaction.barcode_id = ", "",
								"")).append(
						WI.getStrValue(strDocName,
								" and doc_deped_transaction.document_name = ",
								"", "")).append(
						WI.getStrValue(strDocOwner,
								" and doc_deped_transaction.origin = ", "", ""))
				.toString();
				
		try {
		
			// Only valid transactions are searched, because the base WHERE clause always carries
			// is_valid = 1.
			rs = dbOP.executeQuery(strSQLQuery);
			// Only the first row is read; the query has no ORDER BY, so when several rows match,
			// which one comes back is up to the database.
			if (rs.next()){
			
				// Builds a flat 20-element record: indexes 0 to 15 hold the raw columns in select
				// order (7 is c_name, 8 d_code, 14 is_complete, 15 is_released), 16 the formatted
				// create_date, 17 the formatted create_time, 18 the creator's full name and 19
				// current_step.
				vRetResult.addElement(rs.getString(1)); // transaction_index
				vRetResult.addElement(rs.getString(2)); // origin
				vRetResult.addElement(rs.getString(3)); // catg_name
				vRetResult.addElement(rs.getString(4)); // catg_code
				vRetResult.addElement(rs.getString(5)); // document_name
				vRetResult.addElement(rs.getString(6)); // barcode_id
				vRetResult.addElement(rs.getString(7)); // c_code
				vRetResult.addElement(rs.getString(8)); 
				vRetResult.addElement(rs.getString(9));
				vRetResult.addElement(rs.getString(10)); // d_name
				vRetResult.addElement(rs.getString(11)); // comments
				vRetResult.addElement(rs.getString(12)); // next_c_index
				vRetResult.addElement(rs.getString(13)); // next_d_index
				vRetResult.addElement(rs.getString(14)); // referred_to
				vRetResult.addElement(rs.getString(15));
				vRetResult.addElement(rs.getString(16));
				vRetResult.addElement(ConversionTable
						.convertMMDDYYYY(rs.getDate(17)));
				// create_time is read as a long and formatted with mode 4, the same way the other
				// time columns in this class are shown.
				vRetResult.addElement(WI.formatDateTime(rs.getLong(18), 4));
				vRetResult.addElement(WebInterface.formatName(rs.getString(19), rs
						.getString(20), rs.getString(21), 4));
				vRetResult.addElement(rs.getString(22));
			}
			rs.close();

			// An empty vector after the read means no row matched, and this is reported separately
			// from an SQL error.
			if (vRetResult.size() == 0) {
				strErrMsg = "No Result found..";
				return null;
			}
		
		} 
		catch (SQLException sqlE) {
			// The failing query is printed to standard output so it can be seen in the server log
			// next to the stack trace.
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return vRetResult;
	}
	
	/**
	 * this method gets all the transactions that have the same barcode_id or
	 * the same doc_name or the same doc_owner and returns them in a vector.
	 * otherwise return null if not found.
	 */
	public Vector getTransactionInformationOnline(DBOperation dbOP,
			HttpServletRequest req) {
		// Same filters and the same record layout as getTransactionInformation, but every matching
		// row is returned.
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		String strBarcodeID = WI.fillTextValue("barcode_id");
		String strDocName = WI.fillTextValue("doc_name");
		String strDocOwner = WI.fillTextValue("doc_owner");

		strBarcodeID = WI.getInsertValueForDB(strBarcodeID, true, null);
		strDocName = WI.getInsertValueForDB(strDocName, true, null);
		strDocOwner = WI.getInsertValueForDB(strDocOwner, true, null);

		if (strBarcodeID == null && strDocName == null && strDocOwner == null) {
			strErrMsg = "All fields are empty.";
			return null;
		}

		strSQLQuery = new StringBuffer()
				.append(" select transaction_index, origin, catg_name,")
				.append(" catg_code, document_name, doc_deped_transaction.barcode_id, ")
				.append(" c_code, c_name, d_code, d_name, comments, next_c_index,")
				.append(" next_d_index, referred_to, is_complete, ")
				.append(" is_released, doc_deped_transaction.create_date, create_time,")
				.append(" fname, mname, lname, current_step ")
				.append(" from doc_deped_transaction ")
				.append(" left join college on (college.c_index = doc_deped_transaction.rcv_c_index) ")
				.append(" left join department on (department.d_index = doc_deped_transaction.rcv_d_index) ")
				.append(" join doc_deped_catg on (doc_deped_catg.catg_index = doc_deped_transaction.catg_index) ")
				.append(" join user_table on (user_table.user_index = doc_deped_transaction.created_by) ")
				.append(" where doc_deped_transaction.is_valid = 1 ")
				.append(
						WI.getStrValue(strBarcodeID,
								" and doc_deped_transaction.barcode_id = ", "",
								"")).append(
						WI.getStrValue(strDocName,
								" and doc_deped_transaction.document_name = ",
								"", "")).append(
						WI.getStrValue(strDocOwner,
								" and doc_deped_transaction.origin = ", "", ""))
				.toString();
				
		try {
		
			rs = dbOP.executeQuery(strSQLQuery);
			// Each row appends 20 elements, so callers walk the result in strides of 20; two
			// matches give a 40-element vector.
			while (rs.next()){
			
				vRetResult.addElement(rs.getString(1)); // transaction_index
				vRetResult.addElement(rs.getString(2)); // origin
				vRetResult.addElement(rs.getString(3)); // catg_name
				vRetResult.addElement(rs.getString(4)); // catg_code
				vRetResult.addElement(rs.getString(5)); // document_name
				vRetResult.addElement(rs.getString(6)); // barcode_id
				vRetResult.addElement(rs.getString(7)); // c_code
				vRetResult.addElement(rs.getString(8)); 
				vRetResult.addElement(rs.getString(9));
				vRetResult.addElement(rs.getString(10)); // d_name
				vRetResult.addElement(rs.getString(11)); // comments
				vRetResult.addElement(rs.getString(12)); // next_c_index
				vRetResult.addElement(rs.getString(13)); // next_d_index
				vRetResult.addElement(rs.getString(14)); // referred_to
				vRetResult.addElement(rs.getString(15));
				vRetResult.addElement(rs.getString(16));
				vRetResult.addElement(ConversionTable
						.convertMMDDYYYY(rs.getDate(17)));
				vRetResult.addElement(WI.formatDateTime(rs.getLong(18), 4));
				vRetResult.addElement(WebInterface.formatName(rs.getString(19), rs
						.getString(20), rs.getString(21), 4));
				vRetResult.addElement(rs.getString(22));
			}
			rs.close();

			if (vRetResult.size() == 0) {
				strErrMsg = "No Result found..";
				return null;
			}
		
		} 
		catch (SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return vRetResult;
	}

	
	/**
	 * Builds an HTML fragment for one barcode: a transaction summary table followed, when history
	 * exists, by a step-by-step status table. It returns null when the barcode is empty, nothing
	 * matches or a query fails.
	 */
	public String ajaxShowTransDtlsOnline(DBOperation dbOP,
			HttpServletRequest req) {
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		String strBarcodeID = WI.fillTextValue("barcode_id");

		strBarcodeID = WI.getInsertValueForDB(strBarcodeID, true, null);
		StringBuffer strBuf = new StringBuffer();

		// Only the barcode is accepted here, unlike the two search methods above.
		if (strBarcodeID == null) {
			strErrMsg = "All fields are empty.";
			return null;
		}

		strSQLQuery = new StringBuffer()
				.append(" select transaction_index, origin, catg_name,")
				.append(" catg_code, document_name, doc_deped_transaction.barcode_id, ")
				.append(" c_code, c_name, d_code, d_name, comments, next_c_index,")
				.append(" next_d_index, referred_to, is_complete, ")
				.append(" is_released, doc_deped_transaction.create_date, create_time,")
				.append(" fname, mname, lname, current_step ")
				.append(" from doc_deped_transaction ")
				.append(" left join college on (college.c_index = doc_deped_transaction.rcv_c_index) ")
				.append(" left join department on (department.d_index = doc_deped_transaction.rcv_d_index) ")
				.append(" join doc_deped_catg on (doc_deped_catg.catg_index = doc_deped_transaction.catg_index) ")
				.append(" join user_table on (user_table.user_index = doc_deped_transaction.created_by) ")
				.append(" where doc_deped_transaction.is_valid = 1 ")
				.append(" and doc_deped_transaction.barcode_id = ").append(
						strBarcodeID).toString();

		try {

			rs = dbOP.executeQuery(strSQLQuery);
			// All matching rows are appended, but the HTML below reads only the first 20-element
			// record.
			while (rs.next()) {

				vRetResult.addElement(rs.getString(1)); // transaction_index
				vRetResult.addElement(rs.getString(2)); // origin
				vRetResult.addElement(rs.getString(3)); // catg_name
				vRetResult.addElement(rs.getString(4)); // catg_code
				vRetResult.addElement(rs.getString(5)); // document_name
				vRetResult.addElement(rs.getString(6)); // barcode_id
				vRetResult.addElement(rs.getString(7)); // c_code
				vRetResult.addElement(rs.getString(8));
				vRetResult.addElement(rs.getString(9));
				vRetResult.addElement(rs.getString(10)); // d_name
				vRetResult.addElement(rs.getString(11)); // comments
				vRetResult.addElement(rs.getString(12)); // next_c_index
				vRetResult.addElement(rs.getString(13)); // next_d_index
				vRetResult.addElement(rs.getString(14)); // referred_to
				vRetResult.addElement(rs.getString(15));
				vRetResult.addElement(rs.getString(16));
				vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs
						.getDate(17)));
				vRetResult.addElement(WI.formatDateTime(rs.getLong(18), 4));
				vRetResult.addElement(WebInterface.formatName(rs.getString(19), rs
						.getString(20), rs.getString(21), 4));
				vRetResult.addElement(rs.getString(22));
			}
			rs.close();

			if (vRetResult.size() == 0) {
				strErrMsg = "No Result found..";
				return null;
			} else {
				String strTemp = null;
				// This local strErrMsg hides the field, so reusing it as a scratch string in the
				// history loop leaves the message returned by getErrMsg untouched.
				String strErrMsg = null;
				strBuf
						.append("<table width='100%' border='0' cellpadding='0' cellspacing='0'>")
						.append("<tr>")
						.append(
								"<td height='20' colspan='3'><strong><u>TRANSACTION INFORMATION</u></strong></td>")
						.append("</tr>");
				strBuf
						.append("<tr>")
						.append("<td height='20' width='3%'>&nbsp;</td>")
						.append("<td width='17%'>Origin/Owner:</td>")
						.append("<td width='80%'>").append(
								WebInterface.escapeHTML((String)vRetResult.elementAt(1))).append("</td>")
						.append("</tr>");
				strBuf
						.append("<tr>")
						.append("<td height='20'>&nbsp;</td>")
						.append("<td>Transaction Date: </td>")
						.append("<td>").append(vRetResult.elementAt(17))
						.append("</td>").append("</tr>");
				strBuf.append("<tr>").append("<td height='20'>&nbsp;</td>")
						.append("<td>Category: </td>").append("<td>").append(
								vRetResult.elementAt(2)).append("</td>").append(
								"</tr>");

				// Status text comes from is_complete and is_released: "1" and "1" give
				// "Complete/Released", "1" and "0" give "Complete/Unreleased", and any is_complete
				// other than "1" gives "In Process".
				strTemp = (String) vRetResult.elementAt(14);
				if (strTemp.equals("1")) {
					strTemp = "Complete/";
					if (((String) vRetResult.elementAt(15)).equals("1"))
						strTemp += "Released";
					else
						strTemp += "Unreleased";
				} else
					strTemp = "In Process";

				strBuf.append("<tr>").append("<td height='20'>&nbsp;</td>")
						.append("<td>Status: </td>").append("<td>").append(
								strTemp).append("</td>").append("</tr>");

				strBuf.append("<tr>").append("<td height='20'>&nbsp;</td>")
						.append("<td>Document Name: </td>").append(
								"<td rowspan='2' valign='top'>").append(
								WebInterface.escapeHTML((String)vRetResult.elementAt(4))).append("</td>").append(
								"</tr>");
				strBuf.append("</table>");

				// The transaction index is read from the old record before vRetResult is
				// reassigned, because the argument is evaluated before the assignment.
				DocumentTracking dt = new DocumentTracking();
				vRetResult = dt.trackDocument(dbOP, req,
						(String) vRetResult.elementAt(0), null);
				// When tracking returns null, only the summary table is returned.
				if (vRetResult != null) {

					strBuf
							.append("<table width='100%' cellpadding='0' cellspacing='0' border='0' class='thinborder'>")
							.append("<tr>")
							.append("<td height='20' colspan='9' class='thinborder' align='center'>")
							.append(
									"<strong>::: DOCUMENT STATUS ::: </strong></div></td>")
							.append("</tr>").append("<tr>")
							.append(
									"<td height='20' width='11%' align='center' class='thinborder'><strong>Office/Dept</strong></td>")
							.append(
									"<td width='12%' align='center' class='thinborder'><strong>Received by</strong></td>")
							.append(
									"<td width='11%' align='center' class='thinborder'><strong>Date/Time</strong></td>")
							.append(
									"<td width='11%' align='center' class='thinborder'><strong>Remarks</strong></td>")
							.append(
									"<td width='12%' align='center' class='thinborder'><strong>Release by</strong></td>")
							.append(
									"<td width='11%' align='center' class='thinborder'><strong>Date/Time</strong></td>")
							.append(
									"<td width='11%' align='center' class='thinborder'><strong>Remarks</strong></td>")
							.append(
									"<td width='10%' align='center' class='thinborder'><strong>Action</strong></td>")
							.append(
									"<td width='11%' align='center' class='thinborder'><strong>Duration</strong></td>")
							.append("</tr>");

					// Tracking rows are 18 elements wide; as read here, i+1 and i+2 are the office
					// and department names, i+3 and i+5 the receiver and receive date/time, i+6
					// the receive remarks, i+7, i+9 and i+10 the releaser, release date/time and
					// remarks, i+13 the action code, i+14 and i+15 the forwarded-to names, and
					// i+17 the duration.
					for (int i = 0; i < vRetResult.size(); i += 18) {
						strTemp = WI.getStrValue((String) vRetResult
								.elementAt(i + 1));
						strErrMsg = WI.getStrValue((String) vRetResult
								.elementAt(i + 2));
						// Office and department are joined with "/ " only when both are present:
						// "Admin" and "HR" give "Admin/ HR", while "Admin" alone stays "Admin".
						if (strTemp.length() > 0 && strErrMsg.length() > 0)
							strTemp += "/ ";

						strTemp += strErrMsg;

						strBuf
								.append("<tr>")
								.append(
										"<td height='20' class='thinborder'>&nbsp;")
								.append(strTemp)
								.append("</td>")
								.append("<td class='thinborder'>&nbsp;")
								.append(vRetResult.elementAt(i + 3)).append(
										"</td>").append(
										"<td class='thinborder'>&nbsp;")
								.append(vRetResult.elementAt(i + 5)).append(
										"</td>").append(
										"<td class='thinborder'>&nbsp;").append(
										WI.getStrValue((String) vRetResult
												.elementAt(i + 6))).append(
										"</td>").append(
										"<td class='thinborder'>&nbsp;")
								.append(vRetResult.elementAt(i + 7)).append(
										"</td>").append(
										"<td class='thinborder'>&nbsp;")
								.append(vRetResult.elementAt(i + 9)).append(
										"</td>").append(
										"<td class='thinborder'>&nbsp;").append(
										WI.getStrValue((String) vRetResult
												.elementAt(i + 10))).append(
										"</td>");

						// extract the action
						strTemp = (String) vRetResult.elementAt(i + 13);
						// A null action means the step has not been released, "1" becomes "FWD to
						// " plus the joined forwarded-to names, "2" becomes "Completed", and any
						// other code is shown as it is.
						if (strTemp == null)
							strTemp = "-In Process-";
						else if (strTemp.equals("1")) {
							strTemp = WI.getStrValue((String) vRetResult
									.elementAt(i + 14));
							strErrMsg = WI.getStrValue((String) vRetResult
									.elementAt(i + 15));
							if (strTemp.length() > 0 && strErrMsg.length() > 0)
								strTemp += "/ ";
							strTemp += strErrMsg;

							strTemp = "FWD to " + strTemp;
						} else if (strTemp.equals("2"))
							strTemp = "Completed";

						strBuf.append("<td class='thinborder'>&nbsp;").append(
								strTemp).append("</td>").append(
								"<td class='thinborder'>&nbsp;").append(
								vRetResult.elementAt(i + 17)).append("</td>")
								.append("</tr>");
					}

					strBuf.append("</table>");
				}
			}
		} catch (SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		// Holds only the HTML built above; it is empty only if none of the table-building branches
		// ran.
		return strBuf.toString();
	}

	/**
	 * returns the document to the office/dept of the previous step and logs
	 * the return.
	 */
	public boolean returnDocument(DBOperation dbOP, HttpServletRequest req,
			String strTransIndex) {
		// The logged-in user's index comes from the session attribute "userIndex"; no index means
		// the user is treated as logged out.
		String strAuthID = (String) req.getSession(false).getAttribute(
				"userIndex");
		if (strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return false;
		}
		WebInterface WI = new WebInterface(req);
		String strSelfCIndex = null;
		String strSelfDIndex = null;
		String strRRIndex = null;
		String strCIndex = null;
		String strDIndex = null;
		String strStep = null;
		String strSQLQuery = null;
		ResultSet rs = null;

		try {
			// The previous step is current_step minus one: with current_step 3, strStep is "2",
			// and the row for step 2 names the office that gets the document back.
			strSQLQuery = new StringBuffer()
					.append(" select current_step-1 from doc_deped_transaction where transaction_index = ")
					.append(strTransIndex).toString();
			strStep = dbOP.getResultOfAQuery(strSQLQuery, 0);

			// That previous step's receive/release row supplies both the row to mark as returned
			// and the college/department that become the next holders.
			strSQLQuery = new StringBuffer()
					.append(" select rr_index, c_index, d_index from doc_deped_receive_release ")
					.append(" where transaction_index = ").append(strTransIndex)
					.append(" and step = ").append(strStep).toString();
			rs = dbOP.executeQuery(strSQLQuery);
			if (rs.next()) {
				strRRIndex = rs.getString(1);
				strCIndex = rs.getString(2);
				strDIndex = rs.getString(3);
			}
			rs.close();

			// The returning user's own college and department are looked up here only to be
			// written into the return log.
			strSQLQuery = new StringBuffer()
					.append(" select c_index, d_index from info_faculty_basic where user_index = ")
					.append(strAuthID).toString();
			rs = dbOP.executeQuery(strSQLQuery);
			if (rs.next()) {
				strSelfCIndex = rs.getString(1);
				strSelfDIndex = rs.getString(2);
			}
			rs.close();

			// From here the two updates and the log insert form one transaction, so a failure in
			// any of them undoes all three.
			dbOP.forceAutoCommitToFalse();
			// Moves the transaction back one step and points next_c_index/next_d_index at the
			// previous step's office; with current_step 3 and step 2 held by college 5,
			// current_step becomes 2 and next_c_index 5.
			strSQLQuery = new StringBuffer().append(
					" update doc_deped_transaction set current_step = ").append(
					strStep).append(", next_c_index = ").append(strCIndex)
					.append(", next_d_index = ").append(strDIndex).append(
							" where transaction_index = ").append(strTransIndex)
					.toString();
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();

			// Status 3 marks the row as returned; receiveTransaction then refuses that step, and
			// releaseTransaction keeps the row's original releaser and release time.
			strSQLQuery = new StringBuffer()
					.append(" update doc_deped_receive_release set rr_status = 3 ")
					.append(" where rr_index = ").append(strRRIndex).toString();
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();

			// return_time is stored as epoch milliseconds from Calendar, matching the other time
			// columns written by this class.
			strSQLQuery = new StringBuffer().append(
					" insert into doc_deped_return_log (rr_index, returned_by, return_date, return_time, c_index, d_index) ")
					.append(" values (").append(strRRIndex).append(", ")
					.append(strAuthID).append(", '").append(WI.getTodaysDate())
					.append("', ").append(Calendar.getInstance().getTimeInMillis())
					.append(", ").append(strSelfCIndex).append(", ").append(
							strSelfDIndex).append(") ").toString();
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();

			// Auto-commit is switched back on after the commit so that later statements on the
			// shared DBOperation are not left inside this transaction.
			dbOP.commitOP();
			dbOP.forceAutoCommitToTrue();
		} catch (SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			// The rollback comes before auto-commit is restored, so partial writes from this
			// method are discarded.
			dbOP.rollbackOP();
			dbOP.forceAutoCommitToTrue();
			return false;
		}
		return true;
	}

	/**
	 * receives the document at the given step. calls are serialized so two
	 * users cannot receive the same step at the same time.
	 */
	public boolean receiveTransaction(DBOperation dbOP,
			HttpServletRequest req, String strTransIndex, int iStep) {
		// The lock is taken before any checks run, so the "already received" query and the insert
		// that follows happen as one unit with respect to other receive and release calls.
		synchronized (APPLY_LOCK) {
			return receiveTransaction(dbOP, req, strTransIndex, iStep, true);
		}
	}

	/**
	 * bolFakeArgument is only there to keep this signature apart from the
	 * synchronized public method.
	 */
	private boolean receiveTransaction(DBOperation dbOP,
			HttpServletRequest req, String strTransIndex, int iStep, boolean bolFakeArgument) {
		// Runs only under APPLY_LOCK through the public overload.
		String strAuthID = (String) req.getSession(false).getAttribute(
				"userIndex");
		if (strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return false;
		}
		WebInterface WI = new WebInterface(req);
		ResultSet rs = null;
		Calendar cal = Calendar.getInstance();
		// The note is optional; its converted value is inserted as-is into receive_note.
		String strNote = WI.getInsertValueForDB(WI.fillTextValue("note"), true,
				null);

		String strCIndex = null;
		String strDIndex = null;

		// Step 0 is treated as the first step, so a new transaction is received at step 1.
		if (iStep == 0)
			iStep = 1;

		// A row that has been received but not yet released blocks any new receive, so only one
		// office holds the document at a time.
		String strSQLQuery = new StringBuffer()
				.append(" select rr_index from doc_deped_receive_release ")
				.append(" where received_by is not null and released_by is null ")
				.append(" and transaction_index = ").append(strTransIndex)
				.toString();

		if (dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
			strErrMsg = "Cannot receive document. Document not yet released.";
			return false;
		}

		// An existing row at this step means the step was already handled: status 1 is received, 2
		// released, and anything else is treated as returned.
		strSQLQuery = new StringBuffer()
				.append(
						" select rr_status from doc_deped_receive_release where transaction_index = ")
				.append(strTransIndex).append(" and step = ").append(iStep)
				.toString();

		// strSQLQuery is reused to hold the status value itself, and it is null when no row exists
		// for this step.
		strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
		if (strSQLQuery != null) {
			if (strSQLQuery.equals("1"))
				strErrMsg = "Document already received.";
			else if (strSQLQuery.equals("2"))
				strErrMsg = "Document alraedy released.";
			else
				strErrMsg = "Document returned. Please release document again.";
			return false;
		}

		// The receiving office is taken from the transaction's next_c_index/next_d_index, which
		// were set by the previous release or return.
		strSQLQuery = new StringBuffer().append(
				"select next_c_index, next_d_index from ")
				.append(
						"doc_deped_transaction where transaction_index = ")
				.append(strTransIndex).toString();

		try {
			rs = dbOP.executeQuery(strSQLQuery);
			if (rs.next()) {
				strCIndex = rs.getString(1);
				strDIndex = rs.getString(2);
			}
			rs.close();

			// "0" means no college (or department); the null is then appended as the text null, so
			// the column is stored as SQL NULL.
			if (strCIndex != null && strCIndex.equals("0"))
				strCIndex = null;

			if (strDIndex != null && strDIndex.equals("0"))
				strDIndex = null;

			// Only the first step opens a transaction, because it writes two statements; later
			// steps run the single insert below.
			if (iStep == 1) {
				dbOP.forceAutoCommitToFalse();
			}

			// The new row starts with rr_status 1 (received) and has no release fields yet, which
			// is what the check above uses to block a second receive.
			strSQLQuery = new StringBuffer().append(
					" insert into doc_deped_receive_release (").append(
					"transaction_index, step, c_index, ").append(
					" d_index, received_by, receive_date, receive_time,").append(
					" receive_note, rr_status) ").append(" values (").append(
					strTransIndex).append(", ").append(iStep).append(", ")
					.append(strCIndex).append(", ").append(strDIndex).append(
							", ").append(strAuthID).append(", '").append(
							WI.getTodaysDate()).append("', ").append(
							cal.getTimeInMillis()).append(", ").append(strNote)
					.append(", 1) ").toString();

			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
			
			if (iStep == 1) {

				// The first receive sets current_step to 1 and records the first office as
				// first_c_index/first_d_index.
				strSQLQuery = new StringBuffer()
						.append(
								" update doc_deped_transaction set current_step = 1, ")
						.append(
								" first_c_index = ").append(strCIndex).append(
								", first_d_index = ").append(strDIndex).append(
								" where transaction_index = ").append(
								strTransIndex).toString();

				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();

				dbOP.commitOP();
				dbOP.forceAutoCommitToTrue();
			}
			

		} catch (SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			dbOP.rollbackOP();
			dbOP.forceAutoCommitToTrue();
			return false;
		}
		return true;
	}

	/**
	 * this method accpets the tranaction index and returns the status of the
	 * doc_deped_receive_release.
	 */
	public int getRRStatus(DBOperation dbOP, HttpServletRequest req,
			String strTransIndex, int iStep) {
		// Returns -1 when logged out, 0 when no row exists for the step, and otherwise the stored
		// status (1 received, 2 released, 3 returned).
		if (req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out. Please login again.";
			return -1;
		}

		String strSQLQuery = null;

		strSQLQuery = new StringBuffer()
				.append(
						" select rr_status from doc_deped_receive_release where transaction_index = ")
				.append(strTransIndex).append(" and step = ").append(iStep)
				.toString();

		// The query text is replaced by its single-value result before it is parsed.
		strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);
		if (strSQLQuery == null)
			return 0; // not yet received.

		return Integer.parseInt(strSQLQuery);
	}

	/**
	 * method that accpets the action index and select the proper action.
	 * action => 1 = assign to office or dept, action => 2 = complete.
	 */
	public boolean releaseTransaction(DBOperation dbOP,
			HttpServletRequest req, String strTransIndex, int iAction) {
		// Shares APPLY_LOCK with receiveTransaction, so a release can't run between another call's
		// receive check and its insert.
		synchronized (APPLY_LOCK) {
			return releaseTransaction(dbOP, req, strTransIndex, iAction, true);
		}
	}

	/**
	 * Releases the transaction's latest step, either forwarding it to another office (iAction 1)
	 * or completing it (iAction 2); any other iAction value only reads the latest row and returns
	 * true.
	 */
	private boolean releaseTransaction(DBOperation dbOP,
			HttpServletRequest req, String strTransIndex, int iAction, boolean bolFakeArgument) {
		String strAuthID = (String) req.getSession(false).getAttribute(
				"userIndex");
		if (strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return false;
		}
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;
		ResultSet rs = null;
		Calendar cal = Calendar.getInstance();
		String strNote = WI.getInsertValueForDB(WI.fillTextValue("note"), true,
				null);

		String strRRIndex = null;
		String strRRStatus = null;

		// The row with the highest step is the one currently held, and it is the one that gets
		// released.
		strSQLQuery = new StringBuffer()
				.append(" select rr_index, rr_status from ")
				.append(
						" doc_deped_receive_release where transaction_index = ")
				.append(strTransIndex).append(" order by step desc ")
				.toString();
		try {
			rs = dbOP.executeQuery(strSQLQuery);
			if (rs.next()) {
				strRRIndex = rs.getString(1);
				strRRStatus = rs.getString(2);
			}
			rs.close();

			// Forwarding marks the current row as released and moves the transaction to the next
			// step, pointed at the chosen office.
			if (iAction == 1) { // forward to other office or dept

				// An empty or "0" selection becomes null, which ends up as SQL NULL in
				// f_c_index/next_c_index.
				String strCIndex = WI.getStrValue(WI
						.fillTextValue("search_college"), null);

				if (strCIndex != null && strCIndex.equals("0"))
					strCIndex = null;

				String strDIndex = WI.getStrValue(WI
						.fillTextValue("search_dept"), null);

				if (strDIndex != null && strDIndex.equals("0"))
					strDIndex = null;

				// The office and department ids are appended raw into the SQL, so only digit
				// strings are accepted: "12" passes, while "12a" is rejected.
				if ((strCIndex != null && !strCIndex.matches("\\d+"))
						|| (strDIndex != null && !strDIndex.matches("\\d+"))) {
					strErrMsg = "Invalid office/dept reference.";
					return false;
				}

				// The responsible-personnel check runs on the raw field, before conversion, so an
				// empty field is caught here.
				String strRespPersonnel = WI
						.fillTextValue("responsible_personnel");
				if (strRespPersonnel.length() == 0) {
					strErrMsg = "Please provide responsible personnel.";
					return false;
				}
				strRespPersonnel = WI.getInsertValueForDB(strRespPersonnel,
						true, null);

				dbOP.forceAutoCommitToFalse();
				// Status 2 (released) with action 1 records where the document went in
				// f_c_index/f_d_index.
				strSQLQuery = new StringBuffer().append(
						" update doc_deped_receive_release set release_note = ")
						.append(strNote).append(", responsible_personnel = ")
						.append(strRespPersonnel).append(
								", rr_status = 2, action = 1 ").append(
								", f_c_index = ").append(strCIndex).append(
								", f_d_index = ").append(strDIndex).toString();

				// status is alraedy returned.dont set the release by and date.
				if (!strRRStatus.equals("3")) // return status.
					strSQLQuery += new StringBuffer().append(", released_by = ")
							.append(strAuthID).append(", release_date = '")
							.append(WI.getTodaysDate()).append("' ").append(
									", release_time = ").append(
									cal.getTimeInMillis()).toString();

				// The WHERE clause is appended last because the released_by/date fields may or may
				// not be added before it.
				strSQLQuery += new StringBuffer().append(" where rr_index = ")
						.append(strRRIndex).toString();
				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();

				// Advancing current_step by one lines up with receiveTransaction: a release at
				// step 2 makes the next office receive at step 3.
				strSQLQuery = new StringBuffer().append(
						" update doc_deped_transaction set next_c_index = ")
						.append(strCIndex).append(", next_d_index = ").append(
								strDIndex).append(
								", current_step = current_step + 1 ").append(
								" where transaction_index = ").append(
								strTransIndex).toString();

				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();

				// The commit covers both the row update and the step advance together.
				dbOP.commitOP();
				dbOP.forceAutoCommitToTrue();
			}

			// Completing marks the row released with action 2 and sets is_complete, but leaves
			// current_step and next_c_index/next_d_index unchanged.
			if (iAction == 2) { // complete
				strSQLQuery = new StringBuffer().append(
						" update doc_deped_receive_release set release_note = ")
						.append(strNote).append(", rr_status = 2, action = 2 ")
						.toString();

				// status is alraedy returned.dont set the release by and date or else
				// document is completed and returned...
				if (!strRRStatus.equals("3")) // return status.
					strSQLQuery += new StringBuffer().append(", released_by = ")
							.append(strAuthID).append(", release_date = '")
							.append(WI.getTodaysDate()).append("' ").append(
									", release_time = ").append(
									cal.getTimeInMillis()).toString();

				strSQLQuery += new StringBuffer().append(" where rr_index = ")
						.append(strRRIndex).toString();
				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();

				// is_complete = 1 is what operateOnOpenCompletedDoc later requires before it will
				// release or reopen the document.
				strSQLQuery = new StringBuffer()
						.append(
								" update doc_deped_transaction set is_complete = 1 ")
						.append(
								" where transaction_index = ").append(
								strTransIndex).toString();

				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
					throw new SQLException();
			}

		} catch (SQLException sqlE) {
			// Failures in either branch roll back, and auto-commit is restored.
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			dbOP.rollbackOP();
			dbOP.forceAutoCommitToTrue();
			return false;
		}
		return true;
	}

	/**
	 * checks if a receive/release record exists for the given step. if it
	 * does, the error message tells its status. return true if record exists
	 * otherwise false.
	 */
	public boolean checkIfRecordExists(DBOperation dbOP,
			HttpServletRequest req, String strTransIndex, int iStep) {
		// Returns true only when a row exists for the step, and in that case strErrMsg explains
		// its status; false covers both "no row" and "logged out", so check getErrMsg to tell them
		// apart.
		if (req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out. Please login again.";
			return false;
		}

		// Uses the same step 0 to step 1 mapping as receiveTransaction, so both look at the same
		// row.
		if (iStep == 0)
			iStep = 1;

		String strSQLQuery = new StringBuffer()
				.append(" select rr_index from doc_deped_receive_release ")
				.append(" where transaction_index = ").append(strTransIndex)
				.append(" and step = ").append(iStep).toString();

		String strRRIndex = dbOP.getResultOfAQuery(strSQLQuery, 0);
		if (strRRIndex == null)
			return false;

		// The status is read in a second query by rr_index, the row found above.
		strSQLQuery = new StringBuffer()
				.append(
						" select rr_status from doc_deped_receive_release where rr_index = ")
				.append(strRRIndex).toString();
		strSQLQuery = dbOP.getResultOfAQuery(strSQLQuery, 0);

		if (strSQLQuery.equals("1"))
			strErrMsg = "Document already received.";
		else if (strSQLQuery.equals("2"))
			strErrMsg = "Document already released.";
		else
			strErrMsg = "Document returned. Please release again.";
		return true;
	}

	/**
	 * checks if the current office or dept is the same with the next c_index
	 * and next d index is the same with the next d index. if next c_index = 0
	 * and current c index is = 0 return true. or next d index = 0 and current d
	 * index = 0 return true;
	 */
	public boolean checkIfProperOffice(DBOperation dbOP,
			HttpServletRequest req, String strTransIndex) {
		String strAuthID = (String) req.getSession(false).getAttribute(
				"userIndex");
		if (strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return false;
		}

		// An active entry in doc_deped_superuser skips the office checks entirely.
		String strSQLQuery = new StringBuffer().append(
				" select superuser_index from doc_deped_superuser ").append(
				" where is_valid = 1 and user_index = ").append(strAuthID)
				.toString();
		if (dbOP.getResultOfAQuery(strSQLQuery, 0) != null)
			return true; // superuser system by passes.

		String strSelfCIndex = null;
		String strSelfDIndex = null;
		String strNextCIndex = null;
		String strNextDIndex = null;
		ResultSet rs = null;

		// A missing transaction row is reported as an invalid reference.
		strSQLQuery = new StringBuffer()
				.append(" select next_c_index, next_d_index ")
				.append(
						" from doc_deped_transaction where transaction_index = ")
				.append(strTransIndex).toString();
		try {
			rs = dbOP.executeQuery(strSQLQuery);
			if (rs.next()) {
				strNextCIndex = rs.getString(1);
				strNextDIndex = rs.getString(2);
			} else {
				rs.close();
				strErrMsg = "Invalid reference number.";
				return false;
			}
			rs.close();

			// "0" and null both mean no college or department, so the two forms compare as equal
			// below.
			if (strNextCIndex != null && strNextCIndex.equals("0"))
				strNextCIndex = null;
			if (strNextDIndex != null && strNextDIndex.equals("0"))
				strNextDIndex = null;

			// A user with no info_faculty_basic row is rejected with the same "Invalid reference
			// number." message.
			strSQLQuery = new StringBuffer().append(
					" select c_index, d_index from info_faculty_basic ").append(
					" where user_index = ").append(strAuthID).toString();

			rs = dbOP.executeQuery(strSQLQuery);
			if (rs.next()) {
				strSelfCIndex = rs.getString(1);
				strSelfDIndex = rs.getString(2);
			} else {
				rs.close();
				strErrMsg = "Invalid reference number.";
				return false;
			}
			rs.close();

			if (strSelfCIndex != null && strSelfCIndex.equals("0"))
				strSelfCIndex = null;
			if (strSelfDIndex != null && strSelfDIndex.equals("0"))
				strSelfDIndex = null;

			// The colleges must both be absent or be equal; a user with no college can act only
			// when the transaction names no next college.
			if (strSelfCIndex == null) {
				if (strNextCIndex != null) {
					strErrMsg = "Invalid signatory. Please go to next signatory for this document.";
					return false;
				}
			} else if (strNextCIndex == null
					|| (!strNextCIndex.equals(strSelfCIndex))) {
				strErrMsg = "Invalid signatory. Please go to next signatory for this document.";
				return false;
			}

			// The department rule is the same. Example: next college 5, next department 0, and the
			// user in college 5 with department 0 passes, but the same user with department 7
			// fails, because the next department is null.
			if (strSelfDIndex == null) {
				if (strNextDIndex != null) {
					strErrMsg = "Invalid signatory. Please go to next signatory for this document.";
					return false;
				} else
					return true;
			}

			if (strNextDIndex == null
					|| (!strNextDIndex.equals(strSelfDIndex))) {
				strErrMsg = "Invalid signatory. Please go to next signatory for this document.";
				return false;
			}

		} catch (SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return false;
		}

		return true;
	}

	/**
	 * method to get the information if the document is entered or not.. returns
	 * the released_by, released_to, release_date, release_time, release_note.
	 */
	public Vector getDocReleaseInfo(DBOperation dbOP, HttpServletRequest req,
			String strTransIndex) {
		// Reads the single final-release record written by finalizeDocumentReleasing.
		String strAuthID = (String) req.getSession(false).getAttribute(
				"userIndex");
		if (strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		WebInterface WI = new WebInterface(req);

		// An empty index is rejected before it can produce an incomplete WHERE clause.
		if (strTransIndex == null || strTransIndex.length() == 0) {
			strErrMsg = "Invalid document transaction reference.";
			return null;
		}

		ResultSet rs = null;
		Vector vRetResult = new Vector();
		// Joins released_by to user_table so the releaser's name can be formatted; the result has
		// five elements: name, released_to, date, time and note.
		String strSQLQuery = new StringBuffer()
				.append(
						" select fname, mname, lname, released_to, release_date, release_time, release_note ")
				.append(" from doc_deped_release ")
				.append(
						" join user_table on (user_table.user_index = doc_deped_release.released_by) ")
				.append(" where transaction_index = ").append(strTransIndex)
				.toString();

		try {
			rs = dbOP.executeQuery(strSQLQuery);
			if (rs.next()) {
				vRetResult.addElement(WebInterface.formatName(rs.getString(1), rs
						.getString(2), rs.getString(3), 4));
				vRetResult.addElement(rs.getString(4));
				vRetResult.addElement(ConversionTable
						.convertMMDDYYYY(rs.getDate(5)));
				vRetResult.addElement(WI.formatDateTime(rs.getLong(6), 4));
				vRetResult.addElement(rs.getString(7));
			}
			rs.close();

			// No release row yet gives null with "No result found.", which is how callers can tell
			// the document has not been finally released.
			if (vRetResult.size() == 0) {
				strErrMsg = "No result found.";
				return null;
			}
		} catch (SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
		return vRetResult;
	}

	/**
	 * method to finalize the releasing of document
	 */
	public boolean finalizeDocumentReleasing(DBOperation dbOP,
			HttpServletRequest req, String strTransIndex) {
		// Records the document's final hand-over to released_to and flags the transaction as
		// released.
		String strAuthID = (String) req.getSession(false).getAttribute(
				"userIndex");
		if (strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return false;
		}

		Calendar cal = Calendar.getInstance();
		WebInterface WI = new WebInterface(req);
		String strNote = WI.getInsertValueForDB(WI.fillTextValue("note"), true,
				null);

		// The recipient is required and is checked on the raw field before conversion.
		String strReleasedTo = WI.fillTextValue("released_to");
		if (strReleasedTo.length() == 0) {
			strErrMsg = "Please provide released to information.";
			return false;
		}
		strReleasedTo = WI.getInsertValueForDB(strReleasedTo, true, null);

		// Only one final release is allowed per transaction; an existing row stops the call before
		// any insert.
		String strSQLQuery = new StringBuffer()
				.append(
						" select transaction_index from doc_deped_release ")
				.append(" where transaction_index = ").append(strTransIndex)
				.toString();
		if (dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
			strErrMsg = "Document already released.";
			return false;
		}

		try {
			// release_time is stored in epoch milliseconds, and the note can be SQL NULL when left
			// empty.
			strSQLQuery = new StringBuffer().append(
					" insert into doc_deped_release ").append(
					"(transaction_index, released_by, released_to, ").append(
					"release_date, release_time, release_note) ").append(
					" values (").append(strTransIndex).append(", ").append(
					strAuthID).append(", ").append(strReleasedTo).append(
					", '").append(WI.getTodaysDate()).append("', ").append(
					cal.getTimeInMillis()).append(", ").append(strNote)
					.append(") ").toString();
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();
			
			// is_released = 1 makes the summary show "Released" and makes
			// operateOnOpenCompletedDoc refuse the document.
			strSQLQuery = new StringBuffer().append(
					" update doc_deped_transaction set is_released = 1 ")
					.append(" where transaction_index = ")
					.append(strTransIndex).toString();

			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();

		} catch (SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return false;
		}
		return true;
	}
	
	/**
	 * Looks up a completed, unreleased document by barcode. With iAction other than 1 it returns a
	 * one-element vector holding the name of the office it will return to; with 1 it reopens the
	 * document and returns an empty vector. On failure it returns null.
	 */
	public Vector operateOnOpenCompletedDoc(DBOperation dbOP, HttpServletRequest req, int iAction) {
		String strSQLQuery = null;
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		WebInterface WI = new WebInterface(req);
		String strAuthID = (String) req.getSession(false).getAttribute("userIndex");
		if(strAuthID == null){
			strErrMsg = "You are already logged out. please login again.";
			return null;
		}

		// The blank check runs on the raw barcode; the converted literal is used only inside the
		// query.
		String strBarCodeID = WI.fillTextValue("barcode_id");
		if (strBarCodeID.length() == 0) {
			strErrMsg = "Please enter barcode ID.";
			return null;
		}
		String strTransIndex = null;
		String strNextCIndex = null;
		String strNextDIndex = null;
		int iStep = 0;
		
		String strReturnToDept = null;
		
		// Only valid transactions count, and the first matching row is used.
		strSQLQuery = new StringBuffer()
				.append(
						"select transaction_index, IS_COMPLETE, IS_RELEASED,NEXT_C_INDEX,NEXT_D_INDEX,CURRENT_STEP from DOC_DEPED_TRANSACTION ")
				.append("where barcode_id = ").append(WI.getInsertValueForDB(strBarCodeID, true, null)).append(
						" and is_valid = 1").toString();
		try {
			rs = dbOP.executeQuery(strSQLQuery);
			if (rs.next()) {
				strTransIndex = rs.getString(1);
				strNextCIndex = rs.getString(4);
				strNextDIndex = rs.getString(5);
				iStep = rs.getInt(6);
				
				// Both checks read the same row before it is closed: the document must be complete
				// and must not be released.
				if (rs.getInt(2) != 1) {
					rs.close();
					strErrMsg = "Document is not completed yet. Failed to proceed.";
					return null;
				}

				if (rs.getInt(3) == 1) {
					rs.close();
					strErrMsg = "Document is already released. Failed to proceed.";
					return null;
				}
			}
			rs.close();
			
			// A null index after the read means no row matched the barcode.
			if (strTransIndex == null) {
				strErrMsg = "Barcode Information not found.";
				return null;
			}
			
			// The office name is built as "college - department" when both exist, for example
			// "Admin - Records", or from whichever one exists.
			if(strNextCIndex != null){
				strSQLQuery = new StringBuffer().append("select c_name from college where c_index = ").append(strNextCIndex).toString();
				strReturnToDept = dbOP.getResultOfAQuery(strSQLQuery, 0);
			}
			
			if(strNextDIndex != null){
				strSQLQuery = new StringBuffer().append("select d_name from department where d_index = ").append(strNextDIndex).toString();
				if(strReturnToDept == null)
					strReturnToDept = dbOP.getResultOfAQuery(strSQLQuery, 0);
				else
					strReturnToDept = new StringBuffer(strReturnToDept).append(" - ").append(dbOP.getResultOfAQuery(strSQLQuery, 0)).toString(); 
			}
			
			// Element 0 is the office name, and it can be null when the transaction has neither a
			// next college nor a next department.
			vRetResult.addElement(strReturnToDept);
			
			// Any action other than 1 is a lookup only and ends here without writing.
			if(iAction != 1)
				return vRetResult;
			
			//this is open completed doc.
			strSQLQuery = new StringBuffer().append("select rr_index from DOC_DEPED_RECEIVE_RELEASE where TRANSACTION_INDEX = ")
			                                .append(strTransIndex).append(" and STEP = ").append(iStep).append(" order by rr_index desc").toString();
			
			// Ordering by rr_index descending picks the most recent row at the current step, which
			// the forced-open log then refers to.
			String strRRIndex = dbOP.getResultOfAQuery(strSQLQuery, 0);
			if(strRRIndex == null) {
				strErrMsg	=	"Reference to last office/dept is lost. Failed to proceed.";	
				return null;
				
			}
				
			
			// The reason is required, and its converted value is stored as the REASON literal.
			String strReason = WI.getInsertValueForDB(WI.fillTextValue("reason"), true,null);
			if (strReason == null) {
				strErrMsg = "Reason is empty. Please provide reason for re-opening the document.";
				return null;
			}
			
			// The log insert and the transaction update below commit together or are rolled back
			// together.
			dbOP.forceAutoCommitToFalse();
			
			strSQLQuery = new StringBuffer().append("insert into DOC_DEPED_FORCED_OPEN (TRANSACTION_INDEX,CREATE_DATE,CREATED_BY,REASON,RR_INDEX) values (")
											.append(strTransIndex).append(",'").append(WI.getTodaysDate()).append("', ")
											.append(strAuthID).append(", ").append(strReason).append(",").append(strRRIndex).append(")").toString();
			
			if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) == -1)
				throw new SQLException();
			
			//update transaction status for next office/dept;
			strSQLQuery = new StringBuffer().append("update DOC_DEPED_TRANSACTION set CURRENT_STEP = CURRENT_STEP + 1,IS_COMPLETE=0 where TRANSACTION_INDEX = ")
			                                .append(strTransIndex).toString();  
			
		    // Completing doesn't change next_c_index/next_d_index, so after reopening the same
		    // office receives again; a document completed at step 3 reopens at step 4 for that
		    // office, which checkIfProperOffice then accepts.
		    if(dbOP.executeUpdateWithTrans(strSQLQuery,null,null,false) == -1)
			  throw new SQLException();
			
		    dbOP.commitOP();
			dbOP.forceAutoCommitToTrue();
			// An empty vector signals a successful reopen, unlike the one-element vector returned
			// by a lookup.
			return new Vector();

		}catch (SQLException sqlE) {
			sqlE.printStackTrace();
			strErrMsg = "Error in SQLQuery.";
			dbOP.rollbackOP();
			dbOP.forceAutoCommitToTrue();
			// Setting the result to null makes the method return null after a rollback, so callers
			// treat it like the other failures.
			vRetResult = null;
		}
		return vRetResult;
	}
}
