package utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

/** Request values and the date / name formats of the pages. */
public class WebInterface {

	private HttpServletRequest req = null;

	public WebInterface() {
	}

	public WebInterface(HttpServletRequest req) {
		this.req = req;
	}

	/** request parameter, trimmed; "" when absent. */
	public String fillTextValue(String strName) {
		if(req == null)
			return "";
		String strValue = req.getParameter(strName);
		if(strValue == null)
			return "";
		return strValue.trim();
	}

	/** value as it goes into SQL : quoted with ' doubled when bolIsString, else as is; strDefault when empty. */
	public String getInsertValueForDB(String strValue, boolean bolIsString, String strDefault) {
		if(strValue == null || strValue.length() == 0)
			return strDefault;
		if(bolIsString)
			return "'" + ConversionTable.replaceString(strValue, "'", "''") + "'";
		return strValue;
	}

	/** text as it goes into HTML : & < > " ' written as entities, so it shows as plain text. */
	public static String escapeHTML(String strValue) {
		if(strValue == null)
			return null;
		// Ampersands must be replaced first. Otherwise the & inside &lt;, &gt;, &quot; and &#39;
		// would be escaped again, giving &amp;lt; and the like.
		strValue = ConversionTable.replaceString(strValue, "&", "&amp;");
		strValue = ConversionTable.replaceString(strValue, "<", "&lt;");
		strValue = ConversionTable.replaceString(strValue, ">", "&gt;");
		strValue = ConversionTable.replaceString(strValue, "\"", "&quot;");
		return ConversionTable.replaceString(strValue, "'", "&#39;");
	}

	/** yyyy-MM-dd */
	public String getTodaysDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** 1 : MM/dd/yyyy, 12 : yyyy, 27 : time of day in decimal hours (13.5 = 1:30 PM). */
	public String getTodaysDate(int iFormat) {
		if(iFormat == 12)
			return new SimpleDateFormat("yyyy").format(new Date());
		if(iFormat == 27) {
			Calendar cal = Calendar.getInstance();
			// Dividing by 60d keeps the fraction, where 30 / 60 in ints would give 0. At 13:30
			// this is 13 + 30 / 60d = 13.5. Seconds are dropped.
			return CommonUtil.formatFloat(cal.get(Calendar.HOUR_OF_DAY) + cal.get(Calendar.MINUTE) / 60d, false);
		}
		return formatDate(new Date(), 1);
	}

	public String getTodaysDateTime() {
		// hh is the 12-hour clock, so the a marker (AM/PM) is needed to tell morning from
		// afternoon.
		return new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a").format(new Date());
	}

	public String getStrValue(String strValue) {
		if(strValue == null)
			return "";
		return strValue;
	}

	public String getStrValue(String strValue, String strDefault) {
		if(strValue == null || strValue.length() == 0)
			return strDefault;
		return strValue;
	}

	public String getStrValue(String strValue, String strPrefix, String strSuffix, String strDefault) {
		if(strValue == null || strValue.length() == 0)
			return strDefault;
		return strPrefix + strValue + strSuffix;
	}

	/** every display format is MM/dd/yyyy. */
	public String formatDate(Date dDate, int iFormat) {
		if(dDate == null)
			return null;
		return new SimpleDateFormat("MM/dd/yyyy").format(dDate);
	}

	/** input MM/dd/yyyy; 28 : epoch milliseconds; other formats MM/dd/yyyy. Not a date : returned unchanged. */
	public String formatDate(String strDate, int iFormat) {
		if(strDate == null)
			return null;
		Date dDate = ConversionTable.convertMMDDYYYYToDate(strDate);
		// Text that does not parse is passed back as typed, so the page still shows what the user
		// entered.
		if(dDate == null)
			return strDate;
		if(iFormat == 28)
			return Long.toString(dDate.getTime());
		return formatDate(dDate, iFormat);
	}

	/** 4 : MM/dd/yyyy hh:mm AM; 0 (not yet set) : "". */
	public String formatDateTime(long lMillis, int iFormat) {
		if(lMillis == 0)
			return "";
		return new SimpleDateFormat("MM/dd/yyyy hh:mm a").format(new Date(lMillis));
	}

	/** 4 : Lname, Fname M.; 7 and others : Fname M. Lname. Empty parts are skipped. */
	public static String formatName(String strFName, String strMName, String strLName, int iFormat) {
		strFName = strFName == null ? "" : strFName.trim();
		strLName = strLName == null ? "" : strLName.trim();
		// The middle name is cut to its first character plus a dot, so "  maria " gives "M.".
		String strMI = (strMName == null || strMName.trim().length() == 0) ? "" : strMName.trim().substring(0, 1) + ".";
		// The trim drops the joining space when either part is empty. For example, no first name
		// and "M." gives "M.", not " M.".
		String strGiven = (strFName + " " + strMI).trim();
		if(iFormat == 4) {
			if(strLName.length() == 0)
				return strGiven;
			return strGiven.length() == 0 ? strLName : strLName + ", " + strGiven;
		}
		return (strGiven + " " + strLName).trim();
	}
}
