package jobs;

import static org.junit.Assert.assertEquals;

import java.net.http.HttpClient;

import org.junit.Test;

import start.WebTest;

/** Area E : hr.HRUpdateTables (its constructor runs every check) : nothing changes on the complete schema, a
	missing column is added back. */
public class EUpdateTablesTest {

	/**
	 * Column count and table count joined, e.g. 812/95, so a change to either shows.
	 */
	static String columns() {
		return WebTest.queryOne("select count(*) || '/' || count(distinct table_name) from information_schema.columns where table_schema = 'PUBLIC'");
	}

	static String amount() {
		return WebTest.queryOne("select data_type from information_schema.columns where table_name = 'HR_INFO_REWARD' and column_name = 'AMOUNT'");
	}

	@Test
	public void updateTables() {
		HttpClient client = WebTest.loginAdmin();
		String strBefore = columns();
		assertEquals("true", WebTest.post(client, "/hr/HRUpdateTables/createMemoTables"));
		assertEquals("true", WebTest.post(client, "/hr/HRUpdateTables/updateSRTables"));
		// Both checks reply true and add nothing to a complete schema.
		assertEquals(strBefore, columns());

		//HR_INFO_REWARD.AMOUNT missing : added back.
		WebTest.executeSQL("alter table HR_INFO_REWARD drop column AMOUNT");
		// No row is found for the column, so queryOne gives null.
		assertEquals(null, amount());
		assertEquals("true", WebTest.post(client, "/hr/HRUpdateTables/addColumnAmountAwards"));
		assertEquals("DOUBLE PRECISION", amount());
		// The count matches the first one again, so only AMOUNT was added back.
		assertEquals(strBefore, columns());
	}
}
