/*
 * Static helpers that format numbers and clock times, count completed years between dates, split
 * and join delimited lists, and check a school-year pair. One instance method reads the is_school
 * setting through DBOperation.
 */
package utility;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

/** Number, age and list helpers. */
public class CommonUtil {

	/** 2 decimals; bolComma : with thousands separators. */
	public static String formatFloat(double dValue, boolean bolComma) {
		// String.format uses the default locale, so decimal and grouping marks follow it; 1234.5
		// with commas gives 1,234.50 in an English locale.
		return String.format(bolComma ? "%,.2f" : "%.2f", dValue);
	}

	public static String formatFloat(float fValue, boolean bolComma) {
		return formatFloat((double)fValue, bolComma);
	}

	public static String formatFloat(double dValue, int iDecimals) {
		// Double.toString gives the shortest decimal text of the double, so HALF_UP rounds the
		// value as printed. 2.675 gives 2.68 at 2 decimals, where the raw binary value 2.67499...
		// would give 2.67.
		return new BigDecimal(Double.toString(dValue)).setScale(iDecimals, RoundingMode.HALF_UP).toPlainString();
	}

	/** a number as text; "0.00" when not a number. */
	public static String formatFloat(String strValue, boolean bolComma) {
		try {
			// Commas are stripped first, so "1,234.5" parses. A null string throws inside the try
			// and also yields 0.00.
			return formatFloat(Double.parseDouble(ConversionTable.replaceString(strValue.trim(), ",", "")), bolComma);
		}
		catch(Exception e) {
			return "0.00";
		}
	}

	/** 2 digits : "5" -> "05". */
	public static String formatMinute(String strValue) {
		// Only a single character is padded; null, empty and longer strings come back unchanged.
		if(strValue != null && strValue.length() == 1)
			return "0" + strValue;
		return strValue;
	}

	/** completed years from dDOB till today. */
	public static int calculateAGE(Date dDOB) {
		if(dDOB == null)
			return 0;
		return calculateAGE(new Date(), dDOB);
	}

	/** completed years from dStart till dAsOf. */
	public static int calculateAGE(Date dAsOf, Date dStart) {
		if(dAsOf == null || dStart == null)
			return 0;
		Calendar calAsOf = Calendar.getInstance();
		calAsOf.setTime(dAsOf);
		Calendar calStart = Calendar.getInstance();
		calStart.setTime(dStart);
		int iYears = calAsOf.get(Calendar.YEAR) - calStart.get(Calendar.YEAR);
		// One year is taken off when the as-of month and day fall before the start's. For example,
		// a start of month 3 day 15 and an as-of of month 3 day 14 ten years later gives 9.
		if(calAsOf.get(Calendar.MONTH) < calStart.get(Calendar.MONTH) ||
			(calAsOf.get(Calendar.MONTH) == calStart.get(Calendar.MONTH) &&
			calAsOf.get(Calendar.DAY_OF_MONTH) < calStart.get(Calendar.DAY_OF_MONTH)))
			--iYears;
		return iYears;
	}

	public static Vector convertCSVToVector(String strCSV) {
		return convertCSVToVector(strCSV, ",", true);
	}

	/** tokens of strValue split on strDelim; empty tokens skipped. */
	public static Vector convertCSVToVector(String strValue, String strDelim, boolean bolSkipEmpty) {
		Vector vRetResult = new Vector();
		if(strValue == null)
			return vRetResult;
		// StringTokenizer treats each character of strDelim as a delimiter and never returns empty
		// tokens between adjacent ones, so "a,,b" gives a and b even with bolSkipEmpty false. That
		// flag only drops tokens that are blank after trimming, such as the space in "a, ,b".
		StringTokenizer strToken = new StringTokenizer(strValue, strDelim);
		while(strToken.hasMoreTokens()) {
			String strTemp = strToken.nextToken().trim();
			if(strTemp.length() > 0 || !bolSkipEmpty)
				vRetResult.addElement(strTemp);
		}
		return vRetResult;
	}

	public static String convertVectorToCSV(Vector vValues) {
		StringBuffer strBuf = new StringBuffer();
		for(int i = 0; vValues != null && i < vValues.size(); ++i) {
			// Items are joined with a comma and a space; convertCSVToVector trims the space away
			// again when splitting.
			if(i > 0)
				strBuf.append(", ");
			strBuf.append(vValues.elementAt(i));
		}
		return strBuf.toString();
	}

	/** 13.5 -> "1:30 PM" */
	public static String convert24HRTo12Hr(double dHour) {
		// Works in whole minutes: 13.5 gives 810 minutes, hour 13, minute 30, shown as 1:30 PM.
		// Hours wrap at 24, so 24.25 gives 12:15 AM.
		int iMinutes = (int)Math.round(dHour * 60);
		int iHour = (iMinutes / 60) % 24;
		int iMin = iMinutes % 60;
		int iHour12 = iHour % 12 == 0 ? 12 : iHour % 12;
		return iHour12 + ":" + (iMin < 10 ? "0" : "") + iMin + (iHour < 12 ? " AM" : " PM");
	}

	/** "" when valid : 4 digit years, strTo = strFrom + 1. */
	public static String isValidSchoolYear(String strFrom, String strTo) {
		if(strFrom == null || strTo == null || !strFrom.matches("\\d{4}") || !strTo.matches("\\d{4}"))
			return "School year must be 4 digit years.";
		// 2024 and 2025 pass; 2024 and 2026 fail.
		if(Integer.parseInt(strTo) != Integer.parseInt(strFrom) + 1)
			return "School year to must be one year after school year from.";
		return "";
	}

	/** "1" when the installation is a school (setting is_school), else "0". */
	public String getIsSchool(String strIgnored) {
		String strIsSchool = DBOperation.getSetting("is_school");
		// Any value other than the exact text 0, including a missing setting, counts as a school.
		return "0".equals(strIsSchool) ? "0" : "1";
	}
}
