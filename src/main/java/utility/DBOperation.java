/*
 * Each DBOperation owns one JDBC connection, opened on first use from the settings returned by
 * getSetting. On the first connection to a given URL in the JVM, it runs schema.sql. Update and
 * lookup helpers log SQL errors through ErrorLog and report failure as -1 or null instead of
 * throwing; commitOP is the one that throws. A transaction is forceAutoCommitToFalse, then
 * statements, then commitOP or rollbackOP, and both of those return the connection to autocommit.
 * cleanUP closes tracked statements, rolls back open work and drops the connection, so the next
 * call reconnects.
 */
package utility;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.Vector;

/** Wraps one JDBC connection, made from the installation settings (settings.properties;
	a system property of the same name overrides the file). */
public class DBOperation {

	/**
	 * Loaded once and cached. The object is created before loading, so a failed read leaves it
	 * empty, and later lookups give null without reading the file again.
	 */
	private static Properties propSettings = null;
	/**
	 * Shared by every instance and guarded by synchronizing on itself.
	 */
	private static Vector vSchemaLoaded = new Vector();//urls on which schema.sql has run.
	private Connection conn = null;
	/**
	 * These statements back result sets handed to callers, so they cannot be closed here and wait
	 * for cleanUP.
	 */
	private Vector vStatements = new Vector();//closed with the connection.

	public DBOperation() {
	}

	/** installation setting : system property first, then settings.properties. */
	public static synchronized String getSetting(String strName) {
		// The system property is checked on every call. Setting one at runtime, as the tests do
		// for school_code, therefore takes effect without a reload.
		if(System.getProperty(strName) != null)
			return System.getProperty(strName);
		if(propSettings == null) {
			propSettings = new Properties();
			try {
				// A missing resource just leaves the cache empty.
				InputStream in = DBOperation.class.getResourceAsStream("/settings.properties");
				if(in != null) {
					propSettings.load(in);
					in.close();
				}
			}
			catch(Exception e) {
				ErrorLog.logError("Unable to read settings", e.toString(), "DBOperation", "getSetting()");
			}
		}
		return propSettings.getProperty(strName);
	}

	/** connection is opened on first use. */
	public Connection getConnection() throws SQLException {
		if(conn == null) {
			String strUser = getSetting("db.user");
			String strPassword = getSetting("db.password");
			// A missing user or password is passed as an empty string.
			conn = DriverManager.getConnection(getSetting("db.url"), strUser == null ? "" : strUser,
				strPassword == null ? "" : strPassword);
			// The check and the add sit in one synchronized block, so two first connections to the
			// same URL cannot both run the script. If RUNSCRIPT fails, the URL is not recorded.
			synchronized(vSchemaLoaded) {//schema.sql is idempotent, run once a JVM.
				if(!vSchemaLoaded.contains(getSetting("db.url"))) {
					Statement stmt = conn.createStatement();
					stmt.execute("RUNSCRIPT FROM 'classpath:schema.sql'");
					stmt.close();
					vSchemaLoaded.addElement(getSetting("db.url"));
				}
			}
		}
		return conn;
	}

	public ResultSet executeQuery(String strSQLQuery) throws SQLException {
		// The statement stays open (tracked) because the returned ResultSet needs it. It closes in
		// cleanUP.
		Statement stmt = getConnection().createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
		vStatements.addElement(stmt);
		return stmt.executeQuery(strSQLQuery);
	}

	/** returns the update count, -1 on failure. When bolLog is true, an audit row is kept under the login. */
	public int executeUpdateWithTrans(String strSQLQuery, String strLoginLogIndex, String strTableName, boolean bolLog) {
		// A result of 0 rows is a success distinct from -1. On failure the method returns before
		// any audit row is written.
		int iCount = -1;
		Statement stmt = null;
		try {
			stmt = getConnection().createStatement();
			iCount = stmt.executeUpdate(strSQLQuery);
		}
		catch(SQLException sqlE) {
			ErrorLog.logError(sqlE.toString(), "Error in sql Query : " + strSQLQuery, "DBOperation", "executeUpdateWithTrans()");
			return -1;
		}
		finally {
			try {
				if(stmt != null) stmt.close();
			}
			catch(SQLException sqlE) {}
		}
		// The audit insert follows the statement, so it joins any open transaction. Its own
		// failure is only logged, and the update count is still returned.
		if(bolLog) {
			try {
				PreparedStatement pstmt = getConnection().prepareStatement("insert into DB_AUDIT_LOG (LOGIN_LOG_INDEX, TABLE_NAME, SQL_QUERY, AUDIT_TIME) values (?,?,?,?)");
				// A blank or non-numeric login index is stored as NULL. A value like " 42 " is
				// trimmed and stored as 42.
				if(strLoginLogIndex == null || strLoginLogIndex.trim().length() == 0 || !strLoginLogIndex.trim().matches("\\d+"))
					pstmt.setNull(1, java.sql.Types.INTEGER);
				else
					pstmt.setLong(1, Long.parseLong(strLoginLogIndex.trim()));
				pstmt.setString(2, strTableName);
				pstmt.setString(3, strSQLQuery);
				pstmt.setTimestamp(4, new java.sql.Timestamp(System.currentTimeMillis()));
				pstmt.executeUpdate();
				pstmt.close();
			}
			catch(SQLException sqlE) {
				ErrorLog.logError(sqlE.toString(), "Unable to keep audit row of : " + strSQLQuery, "DBOperation", "executeUpdateWithTrans()");
			}
		}
		return iCount;
	}

	/** column iColumn (0 based) of the first row, null if no row, SQL NULL or error. */
	public String getResultOfAQuery(String strSQLQuery, int iColumn) {
		Statement stmt = null;
		try {
			stmt = getConnection().createStatement();
			ResultSet rs = stmt.executeQuery(strSQLQuery);
			String strRet = null;
			if(rs.next())
				strRet = rs.getString(iColumn + 1);
			//H2 gives sum()/avg() of a float column as DECFLOAT ("2E+1"); SQL Server gives a float ("20.0").
			if(strRet != null && "DECFLOAT".equals(rs.getMetaData().getColumnTypeName(iColumn + 1)))
				strRet = Double.toString(rs.getDouble(iColumn + 1));
			rs.close();
			return strRet;
		}
		catch(SQLException sqlE) {
			ErrorLog.logError(sqlE.toString(), "Error in sql Query : " + strSQLQuery, "DBOperation", "getResultOfAQuery()");
			return null;
		}
		finally {
			try {
				if(stmt != null) stmt.close();
			}
			catch(SQLException sqlE) {}
		}
	}

	/**
	 * Returns null on failure, which callers must check, as LoginServlet does. The statement is
	 * tracked for cleanUP.
	 */
	public PreparedStatement getPreparedStatement(String strSQLQuery) {
		try {
			PreparedStatement pstmt = getConnection().prepareStatement(strSQLQuery);
			vStatements.addElement(pstmt);
			return pstmt;
		}
		catch(SQLException sqlE) {
			ErrorLog.logError(sqlE.toString(), "Error in sql Query : " + strSQLQuery, "DBOperation", "getPreparedStatement()");
			return null;
		}
	}

	/** user ID (USER_TABLE.ID_NUMBER) to USER_INDEX; null if not found. */
	public String mapUIDToUIndex(String strID) {
		// A blank ID returns null without a query. The ID is trimmed, and rows with is_del = 1 are
		// not found.
		if(strID == null || strID.trim().length() == 0)
			return null;
		try {
			PreparedStatement pstmt = getConnection().prepareStatement(
				"select user_index from user_table where id_number = ? and is_del = 0");
			pstmt.setString(1, strID.trim());
			ResultSet rs = pstmt.executeQuery();
			String strRet = null;
			if(rs.next())
				strRet = rs.getString(1);
			rs.close();
			pstmt.close();
			return strRet;
		}
		catch(SQLException sqlE) {
			ErrorLog.logError(sqlE.toString(), "Error mapping ID : " + strID, "DBOperation", "mapUIDToUIndex()");
			return null;
		}
	}

	public String mapOneToOther(String strTable, String strKeyColumn, String strKeyValue, String strResultColumn, String strExtraCon) {
		// The key value is inserted exactly as given, so a string key must arrive already quoted.
		// strExtraCon is appended after a space. For example, ("user_table", "user_index", "5",
		// "id_number", null) gives "select id_number from user_table where user_index = 5 ".
		return getResultOfAQuery("select " + strResultColumn + " from " + strTable + " where " + strKeyColumn + " = " +
			strKeyValue + " " + (strExtraCon == null ? "" : strExtraCon), 0);
	}

	public void forceAutoCommitToFalse() {
		try {
			getConnection().setAutoCommit(false);
		}
		catch(SQLException sqlE) {
			ErrorLog.logError(sqlE.toString(), "", "DBOperation", "forceAutoCommitToFalse()");
		}
	}

	public void forceAutoCommitToTrue() {
		try {
			getConnection().setAutoCommit(true);
		}
		catch(SQLException sqlE) {
			ErrorLog.logError(sqlE.toString(), "", "DBOperation", "forceAutoCommitToTrue()");
		}
	}

	/**
	 * Does nothing when autocommit is already on, for instance when no transaction was started.
	 */
	public void commitOP() {
		try {
			if(!getConnection().getAutoCommit()) {
				conn.commit();
				conn.setAutoCommit(true);
			}
		}
		catch(SQLException sqlE) {
			ErrorLog.logError(sqlE.toString(), "", "DBOperation", "commitOP()");
			// Unlike the other helpers, commitOP throws, so the caller cannot report success.
			throw new IllegalStateException("Unable to commit : " + sqlE.getMessage(), sqlE);//the caller must not answer success.
		}
	}

	/**
	 * Rollback failures are only logged. Autocommit is restored only when the rollback succeeds.
	 */
	public void rollbackOP() {
		try {
			if(!getConnection().getAutoCommit()) {
				conn.rollback();
				conn.setAutoCommit(true);
			}
		}
		catch(SQLException sqlE) {
			ErrorLog.logError(sqlE.toString(), "", "DBOperation", "rollbackOP()");
		}
	}

	/** the installation's school code. */
	public String getSchoolIndex() {
		return getSetting("school_code");
	}

	public String readProperty(String strName) {
		return getSetting(strName);
	}

	/** rolls back uncommitted work and closes the connection. */
	public void cleanUP() {
		// An instance that never connected has nothing to release.
		if(conn == null)
			return;
		try {
			for(int i = 0; i < vStatements.size(); ++i)
				((Statement)vStatements.elementAt(i)).close();
			vStatements.clear();
			// Work left uncommitted, for example after an exception that skipped commitOP, is
			// rolled back before closing.
			if(!conn.getAutoCommit())
				conn.rollback();
			conn.close();
		}
		catch(SQLException sqlE) {
			ErrorLog.logError(sqlE.toString(), "", "DBOperation", "cleanUP()");
		}
		// Reset even after an error, so the next use of this instance opens a fresh connection.
		conn = null;
	}
}
