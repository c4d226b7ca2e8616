package eDTR;

import java.util.Calendar;
import java.util.Date;

import utility.ConversionTable;

/** Time-keeping helpers. */
public class eDTRUtil {

	/** day of week of a MM/dd/yyyy date : 1 = Sunday .. 7 = Saturday; 0 when not a date. */
	public static int getWeekDay(String strMMDDYYYY) {
		Date dDate = ConversionTable.convertMMDDYYYYToDate(strMMDDYYYY);
		if(dDate == null)
			return 0;
		Calendar cal = Calendar.getInstance();
		cal.setTime(dDate);
		return cal.get(Calendar.DAY_OF_WEEK);
	}
}
