package utility;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/** Base of the search and report classes : conditions and sort order from the request, paged queries. */
public class ConstructSearch {

	public HttpServletRequest req = null;
	public int iSearchResult = 0;//rows of the whole query (all pages).

	public ConstructSearch() {
	}

	/** " and field op value" for each non-empty value. Operators : =, <, >, <=, >=, <>, starts, any;
		a numeric value "a and b" gives between. */
	public String constructCondition(String[] astrFields, String[] astrValues, String[] astrOps, boolean[] abolIsString) {
		StringBuffer strBuf = new StringBuffer();
		for(int i = 0; i < astrFields.length; ++i) {
			String strValue = astrValues[i];
			if(strValue == null || strValue.trim().length() == 0)
				continue;
			strValue = strValue.trim();
			String strOp = (astrOps == null || i >= astrOps.length || astrOps[i] == null) ? "" : astrOps[i].trim();
			if(strOp.length() == 0)
				strOp = "=";
			boolean bolIsString = abolIsString != null && i < abolIsString.length && abolIsString[i];
			String strPart = null;
			if(bolIsString) {
				String strQuoted = ConversionTable.replaceString(strValue, "'", "''");
				if(strOp.equals("starts"))
					strPart = " like '" + strQuoted + "%'";
				else if(strOp.equals("any"))
					strPart = " like '%" + strQuoted + "%'";
				else if(isComparison(strOp))
					strPart = " " + strOp + " '" + strQuoted + "'";
			}
			else if(strValue.matches("-?\\d+(\\.\\d+)?\\s+and\\s+-?\\d+(\\.\\d+)?"))
				strPart = " between " + strValue;
			else if(strValue.matches("-?\\d+(\\.\\d+)?") && isComparison(strOp))
				strPart = " " + strOp + " " + strValue;
			if(strPart != null)//anything else is not pasted into the query.
				strBuf.append(" and ").append(astrFields[i]).append(strPart);
		}
		return strBuf.toString();
	}

	private boolean isComparison(String strOp) {
		return strOp.equals("=") || strOp.equals("<") || strOp.equals(">") || strOp.equals("<=") ||
			strOp.equals(">=") || strOp.equals("<>");
	}

	/** " order by f1 asc, f2 desc"; "" when no field. */
	public String constructSortByCondition(String[] astrFields, String[] astrAscDesc) {
		StringBuffer strBuf = new StringBuffer();
		for(int i = 0; i < astrFields.length; ++i) {
			if(astrFields[i] == null || !astrFields[i].trim().matches("[A-Za-z0-9_.]+"))
				continue;
			strBuf.append(strBuf.length() == 0 ? " order by " : ", ").append(astrFields[i].trim());
			if(astrAscDesc != null && i < astrAscDesc.length && "desc".equalsIgnoreCase(astrAscDesc[i]))
				strBuf.append(" desc");
			else
				strBuf.append(" asc");
		}
		return strBuf.toString();
	}

	public Vector executeQuery(String strSQLQuery, int iCols, DBOperation dbOP, String strJumpTo, int iPageSize) throws SQLException {
		return executeQuery(strSQLQuery, iCols, dbOP, strJumpTo, iPageSize, null, null);
	}

	public Vector executeQuery(String strSQLQuery, int iCols, DBOperation dbOP, String strJumpTo, int iPageSize,
		int[] aiDateCols) throws SQLException {
		return executeQuery(strSQLQuery, iCols, dbOP, strJumpTo, iPageSize, aiDateCols, null);
	}

	/** flat Vector of iCols columns a row, rows of page strJumpTo (1 based; iPageSize 0 = all rows).
		aiDateCols (1 based) as MM/dd/yyyy, aiLongCols as Long. */
	public Vector executeQuery(String strSQLQuery, int iCols, DBOperation dbOP, String strJumpTo, int iPageSize,
		int[] aiDateCols, int[] aiLongCols) throws SQLException {
		Vector vRetResult = new Vector();
		int iPage = 1;
		try {
			iPage = Integer.parseInt(strJumpTo.trim());
		}
		catch(Exception e) {}
		if(iPage < 1)
			iPage = 1;
		int iFrom = iPageSize == 0 ? 0 : (iPage - 1) * iPageSize;
		int iTo = iPageSize == 0 ? Integer.MAX_VALUE : iPage * iPageSize;

		ResultSet rs = dbOP.executeQuery(strSQLQuery);
		int iRow = 0;
		while(rs.next()) {
			if(iRow >= iFrom && iRow < iTo) {
				for(int i = 1; i <= iCols; ++i) {
					if(isIn(aiDateCols, i))
						vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(i)));
					else if(isIn(aiLongCols, i))
						vRetResult.addElement(new Long(rs.getLong(i)));
					else
						vRetResult.addElement(rs.getString(i));
				}
			}
			++iRow;
		}
		rs.close();
		iSearchResult = iRow;
		return vRetResult;
	}

	private boolean isIn(int[] aiCols, int iCol) {
		for(int i = 0; aiCols != null && i < aiCols.length; ++i)
			if(aiCols[i] == iCol)
				return true;
		return false;
	}
}
