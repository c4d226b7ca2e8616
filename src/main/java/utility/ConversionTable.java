package utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** Date, time and text conversions. Display dates are MM/dd/yyyy, SQL dates yyyy-MM-dd. */
public class ConversionTable {

	/** MM/dd/yyyy (or M/d/yyyy) to yyyy-MM-dd; null when empty or not a date. */
	public static String convertTOSQLDateFormat(String strMMDDYYYY) {
		Date dDate = convertMMDDYYYYToDate(strMMDDYYYY);
		if(dDate == null)
			return null;
		return convertTOSQLDateFormat(dDate);
	}

	/** as above, but "" for an empty field (null still for a non-date). */
	public static String convertTOSQLDateFormat(String strMMDDYYYY, boolean bolFlag) {
		if(strMMDDYYYY == null || strMMDDYYYY.trim().length() == 0)
			return "";
		return convertTOSQLDateFormat(strMMDDYYYY);
	}

	public static String convertTOSQLDateFormat(Date dDate) {
		if(dDate == null)
			return null;
		return new SimpleDateFormat("yyyy-MM-dd").format(dDate);
	}

	public static String convertMMDDYYYY(Date dDate) {
		if(dDate == null)
			return null;
		return new SimpleDateFormat("MM/dd/yyyy").format(dDate);
	}

	public static String convertMMDDYYYY(Date dDate, boolean bolFlag) {
		return convertMMDDYYYY(dDate);
	}

	/** yyyy-MM-dd[ time] to MM/dd/yyyy; anything else is returned as it is. */
	public static String convertMMDDYYYY(String strDate) {
		if(strDate == null || !strDate.matches("\\d{4}-\\d{1,2}-\\d{1,2}( .*)?"))
			return strDate;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			sdf.setLenient(false);
			return convertMMDDYYYY(sdf.parse(strDate.split(" ")[0]));
		}
		catch(ParseException e) {
			return strDate;
		}
	}

	/** replaces every occurrence of strFind (not a regex). */
	public static String replaceString(String strSrc, String strFind, String strReplace) {
		if(strSrc == null || strFind == null || strFind.length() == 0)
			return strSrc;
		return strSrc.replace(strFind, strReplace == null ? "" : strReplace);
	}

	/** 1 if strDate1 > strDate2, 0 if equal (or not dates), -1 if less. */
	public static int compareDate(String strDate1, String strDate2) {
		Date d1 = convertMMDDYYYYToDate(strDate1);
		Date d2 = convertMMDDYYYYToDate(strDate2);
		if(d1 == null || d2 == null)
			return 0;
		return Integer.signum(d1.compareTo(d2));
	}

	/** MM/dd/yyyy to Date; null when not a date. */
	public static Date convertMMDDYYYYToDate(String strDate) {
		if(strDate == null || !strDate.trim().matches("\\d{1,2}/\\d{1,2}/\\d{4}"))
			return null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
			sdf.setLenient(false);
			return sdf.parse(strDate.trim());
		}
		catch(ParseException e) {
			return null;
		}
	}

	/** calendar difference, whichever date is later; dDate1 null = today.
		2 : "y Years m Months d Days", 3 : "y yr(s) m mo(s) d day(s)", 1 : whole years. */
	public static String differenceInYearMonthDays(Date dDate1, Date dDate2, int iFormat) {
		if(dDate1 == null)
			dDate1 = new Date();
		if(dDate2 == null)
			dDate2 = new Date();
		Calendar calFrom = Calendar.getInstance();
		Calendar calTo = Calendar.getInstance();
		if(dDate1.before(dDate2)) {
			calFrom.setTime(dDate1);
			calTo.setTime(dDate2);
		}
		else {
			calFrom.setTime(dDate2);
			calTo.setTime(dDate1);
		}
		int iYears = calTo.get(Calendar.YEAR) - calFrom.get(Calendar.YEAR);
		int iMonths = calTo.get(Calendar.MONTH) - calFrom.get(Calendar.MONTH);
		int iDays = calTo.get(Calendar.DAY_OF_MONTH) - calFrom.get(Calendar.DAY_OF_MONTH);
		if(iDays < 0) {//borrow the days of the month before the end date.
			--iMonths;
			Calendar cal = (Calendar)calTo.clone();
			cal.add(Calendar.MONTH, -1);
			iDays += cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		}
		if(iMonths < 0) {
			--iYears;
			iMonths += 12;
		}
		if(iFormat == 1)
			return Integer.toString(iYears);
		if(iFormat == 3)
			return iYears + " yr(s) " + iMonths + " mo(s) " + iDays + " day(s)";
		return iYears + " Years " + iMonths + " Months " + iDays + " Days";
	}

	/** hour 1..12 of AM/PM to the 24 hour clock. */
	public static double convert12HourSystemTo24(int iHour, boolean bolAM) {
		if(iHour == 12)
			return bolAM ? 0d : 12d;
		return bolAM ? iHour : iHour + 12;
	}

	/** elapsed time as "2days 3hrs 1min 5secs". */
	public static String differenceInDaysHrMinSec(Date dTo, Date dFrom) {
		long lSecs = Math.abs(dTo.getTime() - dFrom.getTime()) / 1000;
		return (lSecs / 86400) + "days " + (lSecs % 86400 / 3600) + "hrs " + (lSecs % 3600 / 60) + "min " + (lSecs % 60) + "secs";
	}

	/** elapsed time from dFrom till now. */
	public static String differenceInDaysHrMinSec(Date dFrom) {
		return differenceInDaysHrMinSec(new Date(), dFrom);
	}

	/** whole days strTo - strFrom (MM/dd/yyyy). */
	public static int differenceInDays(String strFrom, String strTo) {
		Date dFrom = convertMMDDYYYYToDate(strFrom);
		Date dTo = convertMMDDYYYYToDate(strTo);
		if(dFrom == null || dTo == null)
			return 0;
		//whole calendar days, not affected by daylight saving.
		return (int)Math.round((dTo.getTime() - dFrom.getTime()) / 86400000d);
	}
}
