/*
 * Looks up a user's e-mail in HR_INFO_PERSONAL and sends a plain-text message to it with JavaMail,
 * using the host, port and sender from DBOperation.getSetting. Every failure, from a malformed
 * index to an SMTP error, is reported as false; only send errors are logged.
 */
package hr;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import utility.DBOperation;
import utility.ErrorLog;

/** Notifies a user by e-mail, through the SMTP server of the settings (smtp.host, smtp.port, smtp.from). */
public class HRNotification {

	/** mails strMessage to HR_INFO_PERSONAL.EMAIL of the user; false when no address or on error. */
	public boolean notifyThruEmail(DBOperation dbOP, String strUserIndex, String strSubject, String strMessage) {
		// The index is placed unquoted into the SQL, so only digits (after trimming) are accepted.
		if(strUserIndex == null || !strUserIndex.trim().matches("\\d+"))
			return false;
		String strEmail = dbOP.getResultOfAQuery("select email from hr_info_personal where user_index = " + strUserIndex.trim() +
			" and is_valid = 1 and is_del = 0", 0);
		if(strEmail == null || strEmail.trim().length() == 0)
			return false;
		try {
			Properties prop = new Properties();
			prop.put("mail.smtp.host", DBOperation.getSetting("smtp.host"));
			prop.put("mail.smtp.port", DBOperation.getSetting("smtp.port"));
			// Ten-second limits on connecting and on socket reads stop an unresponsive mail server
			// from holding the caller without limit.
			prop.put("mail.smtp.connectiontimeout", "10000");
			prop.put("mail.smtp.timeout", "10000");
			MimeMessage msg = new MimeMessage(Session.getInstance(prop));
			msg.setFrom(new InternetAddress(DBOperation.getSetting("smtp.from")));
			// InternetAddress.parse accepts a comma-separated list, so a field holding several
			// addresses mails each of them.
			msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(strEmail.trim()));
			msg.setSubject(strSubject);
			msg.setText(strMessage);
			// Blocks until the server accepts the message or a timeout is hit.
			Transport.send(msg);
			return true;
		}
		catch(Exception e) {
			ErrorLog.logError(e.toString(), "Unable to mail user " + strUserIndex, "HRNotification", "notifyThruEmail()");
			return false;
		}
	}
}
