/*
 * doPost checks a user ID and password against LOGIN_INFO joined with USER_TABLE, rejecting
 * expired, deactivated or removed users. It then records a LOGIN_LOG row and replaces any session
 * with a new one holding the attributes other classes read. Every reply is plain text with a
 * status, sent through answer. On both GET and POST, a /logout path goes to doLogout, and any
 * other GET gets 405. hashPassword stores passwords as salted PBKDF2, and isPassword checks them
 * while still matching stored values without that prefix exactly. init runs at servlet start and
 * drops leftover TMP_ tables; each request uses its own DBOperation, cleaned up in finally.
 */
package utility;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Vector;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/** POST /login (user_id, password) opens the session the classes read : userId, userIndex, school_code,
	login_log_index. /logout ends it. Answers text/plain. */
public class LoginServlet extends HttpServlet {

	/**
	 * A1PersonalRecordsTest compares LOGIN_OK and LOGIN_FAILED against these exact texts.
	 */
	public static final String LOGIN_OK = "Login successful.";
	public static final String LOGIN_FAILED = "Invalid user ID or password.";
	public static final String LOGIN_EXPIRED = "Login has expired. Please contact the system administrator.";
	public static final String LOGGED_OUT = "You are logged out.";

	/** on startup : drops stale temporary tables TMP_% left by CreateTable (callers do not always drop them). */
	public void init() throws ServletException {
		DBOperation dbOP = new DBOperation();
		try {
			Vector vTables = new Vector();
			ResultSet rs = dbOP.executeQuery("select table_name from information_schema.tables where " +
				"table_type = 'BASE TABLE' and upper(table_name) like 'TMP\\_%' escape '\\'");
			while(rs.next())
				vTables.addElement(rs.getString(1));
			rs.close();
			// Names are collected and the ResultSet closed before any drop. A failed drop returns
			// -1 and the loop moves on.
			for(int i = 0; i < vTables.size(); ++i)
				dbOP.executeUpdateWithTrans("drop table " + vTables.elementAt(i), null, null, false);
		}
		catch(SQLException sqlE) {
			ErrorLog.logError(sqlE.toString(), "Unable to drop stale temporary tables", "LoginServlet", "init()");
		}
		finally {
			dbOP.cleanUP();
		}
	}

	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		// Matching by servlet-path prefix lets logout work over GET as well as POST.
		if(req.getServletPath().startsWith("/logout")) {
			doLogout(req, resp);
			return;
		}
		answer(resp, HttpServletResponse.SC_METHOD_NOT_ALLOWED, "Use POST with user_id and password.");
	}

	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		if(req.getServletPath().startsWith("/logout")) {
			doLogout(req, resp);
			return;
		}
		// Must run before the first getParameter, or the parameters are decoded with the
		// container's default encoding.
		if(req.getCharacterEncoding() == null)
			req.setCharacterEncoding("UTF-8");
		String strUserID = req.getParameter("user_id");
		String strPassword = req.getParameter("password");
		// A blank ID or a missing password fails without touching the database. An empty password
		// string still goes on to comparison.
		if(strUserID == null || strUserID.trim().length() == 0 || strPassword == null) {
			answer(resp, HttpServletResponse.SC_UNAUTHORIZED, LOGIN_FAILED);
			return;
		}
		// The trimmed ID is the one stored in the session.
		strUserID = strUserID.trim();

		DBOperation dbOP = new DBOperation();
		String strUserIndex = null;
		String strLoginLogIndex = null;
		String strFirstName = null;//session first_name : read by HRLighthouse.sendExitIntvForm.
		boolean bolExpired = false;
		boolean bolRemoved = false;
		try {
			//user_id compares as the database does (case-insensitive), password by isPassword.
			PreparedStatement pstmt = dbOP.getPreparedStatement("select LOGIN_INFO.USER_INDEX, LOGIN_INFO.PASSWORD, " +
				"LOGIN_INFO.EXPIRE_DATE, USER_TABLE.EXPIRE_DATE, USER_TABLE.FNAME, USER_TABLE.IS_VALID, USER_TABLE.IS_DEL " +
				"from LOGIN_INFO left join USER_TABLE on (USER_TABLE.USER_INDEX = LOGIN_INFO.USER_INDEX) where LOGIN_INFO.USER_ID = ?");
			if(pstmt == null)
				throw new SQLException("Unable to prepare login query");
			pstmt.setString(1, strUserID);
			ResultSet rs = pstmt.executeQuery();
			LocalDate dToday = LocalDate.now();
			// Several rows can match one ID. The first row whose password checks out is taken, and
			// rows whose password fails are skipped.
			while(rs.next()) {
				if(!isPassword(strPassword, rs.getString(2)))
					continue;
				strUserIndex = rs.getString(1);
				strFirstName = rs.getString(5);
				//expired : an expire date set and not after today.
				java.sql.Date dLoginExp = rs.getDate(3);
				java.sql.Date dUserExp = rs.getDate(4);
				// For example, an expire date equal to today counts as expired, while tomorrow
				// does not.
				bolExpired = (dLoginExp != null && !dLoginExp.toLocalDate().isAfter(dToday)) ||
					(dUserExp != null && !dUserExp.toLocalDate().isAfter(dToday));
				//a removed or deactivated person (USER_TABLE.IS_VALID = 0 or IS_DEL = 1) no longer logs in.
				bolRemoved = rs.getString(6) != null && (rs.getInt(6) != 1 || rs.getInt(7) == 1);
				break;
			}
			rs.close();
			if(strUserIndex == null || bolRemoved || bolExpired) {
				// LOGIN_EXPIRED is shown only to a user who is not also removed. No match, removed
				// or deactivated users all get LOGIN_FAILED, and every rejection is 401.
				answer(resp, HttpServletResponse.SC_UNAUTHORIZED, bolExpired && !bolRemoved ? LOGIN_EXPIRED : LOGIN_FAILED);
				return;
			}

			//record this login.
			pstmt = dbOP.getConnection().prepareStatement("insert into LOGIN_LOG (USER_INDEX, LOGIN_TIME) values (?,?)",
				Statement.RETURN_GENERATED_KEYS);
			// A non-numeric user index throws NumberFormatException, which the catch below turns
			// into a 500 like any other error.
			pstmt.setLong(1, Long.parseLong(strUserIndex.trim()));
			pstmt.setTimestamp(2, new java.sql.Timestamp(System.currentTimeMillis()));
			pstmt.executeUpdate();
			rs = pstmt.getGeneratedKeys();
			if(rs.next())
				strLoginLogIndex = rs.getString(1);
			rs.close();
			pstmt.close();
			if(strLoginLogIndex == null)
				throw new SQLException("LOGIN_LOG index not returned");
		}
		catch(Exception e) {
			ErrorLog.logError(e.toString(), "Login of : " + strUserID, "LoginServlet", "doPost()");
			answer(resp, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Error in connection. Please try again.");
			return;
		}
		finally {
			// Also runs after the 401 return inside the try.
			dbOP.cleanUP();
		}

		//a fresh session for each login.
		HttpSession session = req.getSession(false);
		// Invalidating first means nothing from an earlier login carries over and the session ID
		// changes.
		if(session != null)
			session.invalidate();
		session = req.getSession(true);
		session.setAttribute("userId", strUserID);
		session.setAttribute("userIndex", strUserIndex.trim());
		// Read once at login. A changed setting reaches only sessions created afterwards, which is
		// why the tests log in again after switching school_code.
		String strSchCode = DBOperation.getSetting("school_code");
		session.setAttribute("school_code", strSchCode == null ? "" : strSchCode);
		session.setAttribute("login_log_index", strLoginLogIndex);
		if(strFirstName != null)
			session.setAttribute("first_name", strFirstName);
		answer(resp, HttpServletResponse.SC_OK, LOGIN_OK);
	}

	private void doLogout(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		HttpSession session = req.getSession(false);
		if(session != null)
			session.invalidate();
		answer(resp, HttpServletResponse.SC_OK, LOGGED_OUT);
	}

	/** the form LOGIN_INFO.PASSWORD stores : pbkdf2$<salt>$<hash>, PBKDF2WithHmacSHA256 with a random salt. */
	public static String hashPassword(String strPassword) {
		byte[] abSalt = new byte[16];
		// A fresh 16-byte salt per call means the same password hashes differently each time. Only
		// the prefix is predictable.
		new SecureRandom().nextBytes(abSalt);
		return "pbkdf2$" + Base64.getEncoder().encodeToString(abSalt) + "$" +
			Base64.getEncoder().encodeToString(pbkdf2(strPassword, abSalt));
	}

	/** a stored hashPassword form is checked by its hash; any other stored value (rows entered before, the
		seeded admin) exactly. */
	static boolean isPassword(String strPassword, String strStored) {
		if(strStored == null || !strStored.startsWith("pbkdf2$"))
			return strPassword.equals(strStored);
		// The split gives "pbkdf2", salt and hash, and any other part count fails. Malformed
		// Base64 throws IllegalArgumentException, which doPost reports as a 500.
		String[] astrParts = strStored.split("\\$");
		return astrParts.length == 3 && MessageDigest.isEqual(Base64.getDecoder().decode(astrParts[2]),
			pbkdf2(strPassword, Base64.getDecoder().decode(astrParts[1])));
	}

	private static byte[] pbkdf2(String strPassword, byte[] abSalt) {
		try {
			return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
				.generateSecret(new PBEKeySpec(strPassword.toCharArray(), abSalt, 100000, 256)).getEncoded();
		}
		catch(Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static void answer(HttpServletResponse resp, int iStatus, String strText) throws IOException {
		// The content type, with its charset, is set before getWriter so that the writer uses
		// UTF-8.
		resp.setStatus(iStatus);
		resp.setContentType("text/plain; charset=UTF-8");
		resp.getWriter().print(strText);
	}
}
