package start;

import java.io.File;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/** Test harness : the web app (src/main/webapp/WEB-INF/web.xml) in embedded Jetty on a free port with an
	in-memory H2, started once per JVM and shared by all test classes. */
public class WebTest {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections. MODE and
	 * IGNORECASE let SQL Server style SQL run. NON_KEYWORDS lets YEAR and INTERVAL be used as
	 * names.
	 */
	public static final String DB_URL = "jdbc:h2:mem:test;DB_CLOSE_DELAY=-1;MODE=MSSQLServer;IGNORECASE=TRUE;NON_KEYWORDS=YEAR,INTERVAL";
	private static Server server = null;
	private static int iPort = 0;

	/** starts the server once; returns its base URL, e.g. http://localhost:12345 */
	public static synchronized String start() {
		if(server == null) {
			// A value given on the command line wins. The property must be set before the web app
			// starts.
			if(System.getProperty("db.url") == null)
				System.setProperty("db.url", DB_URL);
			if(System.getProperty("installDir") == null) {//uploads go under target/, not the work tree.
				File fDir = new File("target/test-install");
				fDir.mkdirs();
				System.setProperty("installDir", fDir.getAbsolutePath() + File.separator);
			}
			try {
				Server srv = new Server();
				ServerConnector connector = new ServerConnector(srv);
				connector.setHost("localhost");
				connector.setPort(0);//free port
				srv.addConnector(connector);
				WebAppContext webApp = new WebAppContext();
				webApp.setContextPath("/");
				webApp.setResourceBase("src/main/webapp");
				webApp.setDescriptor("src/main/webapp/WEB-INF/web.xml");
				webApp.setParentLoaderPriority(true);//classes and the H2 database shared with the tests
				// A failing web app start throws here instead of leaving a server that answers
				// every request with errors.
				webApp.setThrowUnavailableOnStartupException(true);
				srv.setHandler(webApp);
				srv.start();
				// Port 0 means the real port is known only after start.
				iPort = connector.getLocalPort();
				// Assigned only after a successful start, so a failed start is tried again on the
				// next call.
				server = srv;
			}
			catch(Exception e) {
				throw new RuntimeException("Unable to start the web app", e);
			}
		}
		return "http://localhost:" + iPort;
	}

	/** a client with its own cookies (no session yet). */
	public static HttpClient newClient() {
		start();
		// HTTP/1.1 avoids a cleartext HTTP/2 upgrade attempt. Each CookieManager keeps its own
		// session.
		return HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1)
			.cookieHandler(new CookieManager()).build();
	}

	/** logs in; returns the client holding the session cookie. Fails the test if the login is refused. */
	public static HttpClient login(String strUserID, String strPassword) {
		HttpClient client = newClient();
		HttpResponse<String> resp = send(client, "/login", "user_id", strUserID, "password", strPassword);
		if(resp.statusCode() != 200)
			throw new AssertionError("Login of " + strUserID + " refused : " + resp.statusCode() + " " + resp.body());
		return client;
	}

	/** logs in as the seeded administrator (admin/admin). */
	public static HttpClient loginAdmin() {
		return login("admin", "admin");
	}

	/** posts form parameters (name, value, name, value, ...) to path (e.g. "/hr/HRUtil/generateApplicantID");
		returns the body. */
	public static String post(HttpClient client, String strPath, String... astrNameValue) {
		return send(client, strPath, astrNameValue).body();
	}

	/** as post, but returns the whole response (status code and body). */
	public static HttpResponse<String> send(HttpClient client, String strPath, String... astrNameValue) {
		if(astrNameValue.length % 2 != 0)
			throw new IllegalArgumentException("name/value pairs expected");
		StringBuilder sbForm = new StringBuilder();
		for(int i = 0; i < astrNameValue.length; i += 2) {
			if(i > 0)
				sbForm.append('&');
			// A null value is sent as an empty field.
			sbForm.append(URLEncoder.encode(astrNameValue[i], StandardCharsets.UTF_8)).append('=')
				.append(URLEncoder.encode(astrNameValue[i + 1] == null ? "" : astrNameValue[i + 1], StandardCharsets.UTF_8));
		}
		HttpRequest req = HttpRequest.newBuilder(URI.create(start() + strPath))
			.header("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
			.POST(HttpRequest.BodyPublishers.ofString(sbForm.toString(), StandardCharsets.UTF_8)).build();
		try {
			return client.send(req, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
		}
		catch(Exception e) {
			throw new RuntimeException("POST " + strPath + " failed", e);
		}
	}

	/** runs one SQL statement on the test database (for setting up what no job can enter). Returns the update count. */
	public static int executeSQL(String strSQL) {
		start();
		// start() runs first so db.url and installDir are set before DBOperation is created.
		utility.DBOperation dbOP = new utility.DBOperation();
		try {
			java.sql.Statement stmt = dbOP.getConnection().createStatement();
			int iCount = stmt.executeUpdate(strSQL);
			stmt.close();
			return iCount;
		}
		catch(java.sql.SQLException sqlE) {
			throw new RuntimeException(strSQL, sqlE);
		}
		finally {
			// The connection is released even when the statement fails.
			dbOP.cleanUP();
		}
	}

	/** first column of the first row of a query on the test database, null if none. */
	public static String queryOne(String strSQL) {
		start();
		utility.DBOperation dbOP = new utility.DBOperation();
		try {
			return dbOP.getResultOfAQuery(strSQL, 0);
		}
		finally {
			dbOP.cleanUP();
		}
	}

	/** adds a list entry through hr/HRManageList/operateOnList (unless it is there already); returns its index. */
	public static String addListEntry(HttpClient client, String strTable, String strField, String strValue, String strIndexName) {
		post(client, "/hr/HRManageList/operateOnList", "iAction", "1", "strTableName", strTable, "strFieldName", strField,
			"strFieldValue", strValue, "strInfoIndex", "", "strIndexName", strIndexName);
		// The response is ignored. Whether the entry was added or already present, the index is
		// read back. Quotes in the value are doubled; table and field names go in as given.
		return queryOne("select " + strIndexName + " from " + strTable + " where " + strField + " = '" +
			strValue.replace("'", "''") + "'");
	}
}
