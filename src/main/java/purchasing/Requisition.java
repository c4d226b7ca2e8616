/*
 * Hands out the next requisition number for a module in the current year; prefix MR, year 26 and
 * sequence 5 give MR26-0005. The last sequence per year and module is kept in PUR_AUTOGEN. The
 * method steps past numbers already present among non-deleted HR_MANPOWER_REQUEST rows, then
 * stores the sequence it settled on.
 */
package purchasing;

import java.util.Calendar;

import utility.DBOperation;
import utility.ErrorLog;

/** Requisition numbers, kept per module and year on PUR_AUTOGEN (as hr.PersonnelAssetManagement.autoGenerate). */
public class Requisition {

	private String strErrMsg = null;
	public String getErrMsg(){return strErrMsg;}

	/** next number : strPrefix + yy + "-" + 4 digit sequence of module strType, unused in HR_MANPOWER_REQUEST. */
	public String autoGenReqNo(DBOperation dbOP, String strPrefix, String strType) {
		// Two-digit year, the digits after the century, matching CAL_YY.
		String strYear = Integer.toString(Calendar.getInstance().get(Calendar.YEAR)).substring(2);
		if(strType == null || !strType.matches("\\d+")) {
			strErrMsg = "Invalid requisition type.";
			return null;
		}
		String strMax = dbOP.getResultOfAQuery("select max(sequence) from pur_autogen where cal_yy = " + strYear +
			" and pur_module = " + strType, 0);
		// With no PUR_AUTOGEN row yet for this year and module, the sequence starts at 0, so the
		// first number is 0001. That null also selects insert over update below.
		int iSequence = strMax == null ? 0 : Integer.parseInt(strMax);
		String strReqNo = null;
		do {
			++iSequence;
			strReqNo = strPrefix + strYear + "-" + String.format("%04d", iSequence);
		} while(dbOP.getResultOfAQuery("select request_index from hr_manpower_request where is_del = 0 and request_no = '" +
			strReqNo.replace("'", "''") + "'", 0) != null);

		String strSQLQuery = null;
		if(strMax == null)
			strSQLQuery = "insert into PUR_AUTOGEN (CAL_YY, SEQUENCE, PUR_MODULE) values (" + strYear + "," + iSequence + "," + strType + ")";
		else
			strSQLQuery = "update PUR_AUTOGEN set SEQUENCE = " + iSequence + " where CAL_YY = " + strYear + " and PUR_MODULE = " + strType;
		// Zero affected rows also counts as failure, so a number is returned only when its
		// sequence was recorded.
		if(dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 1) {
			ErrorLog.logError("Unable to keep requisition number", "Error in sql Query : " + strSQLQuery, "Requisition", "autoGenReqNo()");
			strErrMsg = "Unable to generate requisition number.";
			return null;
		}
		return strReqNo;
	}
}
