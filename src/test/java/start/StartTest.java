/*
 * Tests the web app's login, logout, session check and request routing by posting forms through
 * the WebTest harness, which starts the app once and shares it. Each test builds fresh clients
 * with their own cookie stores, so a session exists only after that client's own successful login.
 * The expiry test writes login_info and user_table rows straight into the database with SQL before
 * logging in. The tests rely on a seeded admin/admin account.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/** the start : login, logout, the session rule and one job through the dispatcher. */
public class StartTest {

	/**
	 * The leading space is part of the expected body, and every use compares it exactly.
	 */
	private static final String LOGIN_MSG = " You are logged out of the system. Please relogin.";

	@Test
	public void loginWithRightPassword() {
		HttpResponse<String> resp = WebTest.send(WebTest.newClient(), "/login", "user_id", "admin", "password", "admin");
		assertEquals(200, resp.statusCode());
		assertEquals("Login successful.", resp.body());
	}

	@Test
	public void loginWithWrongPasswordGivesNoSession() {
		HttpClient client = WebTest.newClient();
		HttpResponse<String> resp = WebTest.send(client, "/login", "user_id", "admin", "password", "wrong");
		assertEquals(401, resp.statusCode());
		assertEquals("Invalid user ID or password.", resp.body());
		// The refused login left this client without a session, so a protected call must return
		// the relogin message.
		assertEquals(LOGIN_MSG, WebTest.post(client, "/hr/HRUtil/generateApplicantID"));
		//unknown user too.
		assertEquals("Invalid user ID or password.", WebTest.post(client, "/login", "user_id", "nobody", "password", "admin"));
	}

	@Test
	public void expiredLoginIsRefused() {
		// The new logins reuse the admin's user_index so that they belong to an existing user and
		// differ only in expire_date.
		String strAdminIndex = WebTest.queryOne("select user_index from login_info where user_id = 'admin'");
		//LOGIN_INFO.EXPIRE_DATE today : refused; tomorrow : accepted.
		WebTest.executeSQL("insert into login_info (user_index, user_id, password, create_date, expire_date) values (" +
			strAdminIndex + ", 'exp_today', 'pw', current_date, current_date)");
		// Today refused and tomorrow accepted shows that a login expiring today already counts as
		// expired.
		WebTest.executeSQL("insert into login_info (user_index, user_id, password, create_date, expire_date) values (" +
			strAdminIndex + ", 'exp_tomorrow', 'pw', current_date, dateadd(day, 1, current_date))");
		HttpResponse<String> resp = WebTest.send(WebTest.newClient(), "/login", "user_id", "exp_today", "password", "pw");
		assertEquals(401, resp.statusCode());
		assertTrue(resp.body(), resp.body().contains("expired"));
		assertEquals("Login successful.", WebTest.post(WebTest.newClient(), "/login", "user_id", "exp_tomorrow", "password", "pw"));

		//USER_TABLE.EXPIRE_DATE yesterday : refused.
		WebTest.executeSQL("insert into user_table (id_number, fname, lname, expire_date) values " +
			"('EXP-USER', 'Exp', 'User', dateadd(day, -1, current_date))");
		// The index created by the insert is read back to link the login row to this user.
		String strUserIndex = WebTest.queryOne("select user_index from user_table where id_number = 'EXP-USER'");
		// This login row has no expire_date, so the refusal can only come from the user_table date
		// of yesterday.
		WebTest.executeSQL("insert into login_info (user_index, user_id, password, create_date) values (" +
			strUserIndex + ", 'EXP-USER', 'pw', current_date)");
		resp = WebTest.send(WebTest.newClient(), "/login", "user_id", "EXP-USER", "password", "pw");
		assertEquals(401, resp.statusCode());
		assertTrue(resp.body(), resp.body().contains("expired"));
	}

	@Test
	public void callWithoutSessionIsRefused() {
		HttpResponse<String> resp = WebTest.send(WebTest.newClient(), "/hr/HRUtil/generateApplicantID");
		assertEquals(401, resp.statusCode());
		assertEquals(LOGIN_MSG, resp.body());

		//nor after logout.
		HttpClient client = WebTest.login("admin", "admin");
		// The same client logged in just before, so the relogin message below shows that logout
		// ended its session.
		assertEquals("You are logged out.", WebTest.post(client, "/logout"));
		assertEquals(LOGIN_MSG, WebTest.post(client, "/hr/HRUtil/generateApplicantID"));
	}

	@Test
	public void onlyPackagesHrAndDaldaRaAreReached() {
		HttpClient client = WebTest.login("admin", "admin");
		// A class that exists (WebTest itself uses utility.DBOperation) still gives 404 outside
		// the routed packages, and so does an unknown class under hr.
		HttpResponse<String> resp = WebTest.send(client, "/utility/DBOperation/getSchoolIndex");
		assertEquals(404, resp.statusCode());
		resp = WebTest.send(client, "/hr/NoSuchClass/run");
		assertEquals(404, resp.statusCode());
	}

	@Test
	public void generateApplicantID() {
		HttpClient client = WebTest.login("admin", "admin");
		String strID = WebTest.post(client, "/hr/HRUtil/generateApplicantID");
		// The expected shape is a two-digit year, a hyphen, a two-digit month, a hyphen and six
		// digits.
		assertTrue(strID, strID.matches("\\d\\d-\\d\\d-\\d{6}"));
		assertTrue(strID, strID.startsWith(new SimpleDateFormat("yy-MM-").format(new Date())));
		assertNotEquals(LOGIN_MSG, strID);
	}
}
