package utility;

/** Records errors on the console (the servlet container's log). Never throws. */
public class ErrorLog {

	public static void logError(String strWhat, String strDetail, String strClass, String strMethod) {
		try {
			System.err.println(new java.util.Date() + " ERROR " + strClass + "." + strMethod + " : " + strWhat +
				(strDetail == null || strDetail.length() == 0 ? "" : " : " + strDetail));
		}
		catch(Exception e) {}
	}
}
