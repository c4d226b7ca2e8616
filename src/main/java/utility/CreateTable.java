package utility;

/** Temporary work tables of the reports : a plain table with a name unique to the call, dropped after use. */
public class CreateTable {

	private static long lCounter = 0;

	private static synchronized String getUniqueName() {
		return "TMP_" + System.currentTimeMillis() + "_" + (++lCounter);
	}

	/** creates an empty table with the column definitions given, e.g. "(u_index int, doe smalldatetime)";
		returns its name, null on failure. */
	public String createUniqueTable(DBOperation dbOP, String strColumnDefs) {
		String strTableName = getUniqueName();
		if(dbOP.executeUpdateWithTrans("create table " + strTableName + " " + strColumnDefs.trim(), null, null, false) == -1)
			return null;
		return strTableName;
	}

	public void dropUniqueTable(DBOperation dbOP, String strTableName) {
		if(strTableName == null)
			return;
		dbOP.executeUpdateWithTrans("drop table if exists " + strTableName, null, null, false);
	}
}
