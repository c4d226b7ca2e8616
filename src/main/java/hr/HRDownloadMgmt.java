/*
 * Manages HR downloadable forms, with named links in hr_download_link and uploaded files in
 * hr_download_form, both soft-deleted by setting is_valid to 0. Callers pass operateOnLinks and
 * operateOnForms an action code to delete, add, edit or list rows, and get back a flat Vector of
 * row values, or null with the reason in strErrMsg. Adding a form takes two calls: operateOnForms
 * with action 1 stores link_index and file_name in the session, then uploadDocument copies the
 * request body into the install directory and inserts the row. strExtension is set during the
 * upload and read by the later insert, so one instance must serve both calls in that order.
 * getDownloadableForms groups each valid file under its link.
 */
package hr;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

import utility.ConversionTable;
import utility.DBOperation;
import utility.WebInterface;

public class HRDownloadMgmt {
	/**
	 * Message from the last failure; every method sets it before returning null or false,
	 * successes leave it unchanged, and uploadDocument stores a success message here.
	 */
	private String strErrMsg = null;

	/**
	 * Extension of the last uploaded file with its dot (".pdf" for "form.pdf", empty when there is
	 * no dot); set by uploadGenericFile and appended by performDatabaseOperation, so it is null
	 * until an upload has run on this instance.
	 */
	String strExtension = null;
	int iLastIndex;

	public HRDownloadMgmt() {
	}

	public String getErrMsg() {
		return strErrMsg;
	}

	// indexes are put into the SQL text unquoted, so only plain integers are accepted.
	private boolean isValidIndex(String strIndex) {
		// The empty string fails because + needs at least one digit.
		return strIndex.matches("\\d+");
	}

	/**
	 * Action 0 deletes, 1 adds, 2 renames, 3 returns one link and 4 returns all; info_index names
	 * the link for 0, 2 and 3. Add, edit and delete return an empty Vector on success. Views
	 * return three entries per link (index, name, count of valid forms), sorted by name, with the
	 * count null for a link without forms because of the left join.
	 */
	public Vector operateOnLinks(DBOperation dbOP, HttpServletRequest req, int iAction) {
		// userIndex identifies the acting user and is written into the created_by and last_mod_by
		// columns.
		String strAuthID = (String) req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}

		WebInterface WI = new WebInterface(req);
		Vector vRetResult = new Vector();

		String strSQLQuery = null;
		ResultSet rs = null;

		String strInfoIndex = WI.fillTextValue("info_index");
		if ((iAction == 0 || // delete
				iAction == 2 || // edit
				iAction == 3) && // view details
				strInfoIndex.length() == 0) {
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}
		// Only actions 1 and 4 skip this; every other code, unknown ones included, needs digits
		// only, so "12" passes and "12a" is rejected.
		if (iAction != 1 && iAction != 4 && !isValidIndex(strInfoIndex)) {
			strErrMsg = "Invalid reference index.";
			return null;
		}

		if (iAction == 0) {// delete.
			try {
				strSQLQuery = new StringBuffer()
						.append(" select form_index from hr_download_form where is_valid = 1 and link_index = ")
						.append(strInfoIndex).toString();
				// A link still used by any valid form is kept; a non-null first column means at
				// least one such form exists.
				if (dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
					strErrMsg = "Cannot delete link. Information already used in at least 1 form.";
					return null;
				}

				// Soft delete: the row stays with is_valid 0 and is stamped with the acting user
				// and today's date.
				strSQLQuery = new StringBuffer()
						.append(" update hr_download_link set is_valid = 0 , last_mod_by = ").append(strAuthID)
						.append(", last_mod_date = '").append(WI.getTodaysDate()).append("' ")
						.append(" where link_index = ").append(strInfoIndex).toString();

				// A return of -1 means failure; it becomes an SQLException so the one catch below
				// sets the message and logs the query.
				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
					throw new SQLException();
				}
			} catch (SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			return new Vector();
		}

		if (iAction != 3 && iAction != 4) { // add or edit
			String strLinkName = WI.fillTextValue("link_name");
			if (strLinkName.length() == 0) {
				strErrMsg = "Please provide link name.";
				return null;
			}

			// i have to check if link name already exists.

			strLinkName = WI.getInsertValueForDB(strLinkName, true, null);

			// getInsertValueForDB already produced SQL value text, so it is appended here and in
			// the insert and update with no quotes added.
			strSQLQuery = new StringBuffer()
					.append(" select link_index from hr_download_link  where is_valid = 1 and link_name = ")
					.append(strLinkName).toString();

			// On edit the link itself is excluded, so saving it with its current name is not
			// reported as a duplicate.
			if (iAction == 2) {
				strSQLQuery = new StringBuffer().append(strSQLQuery).append(" and link_index <> ").append(strInfoIndex)
						.toString();
			}

			if (dbOP.getResultOfAQuery(strSQLQuery, 0) != null) {
				strErrMsg = "Link name already exists.";
				return null;
			}

			try {
				if (iAction == 1) {// add
					strSQLQuery = new StringBuffer().append(
							" insert into hr_download_link (link_name, created_by, create_date)  values (")
							.append(strLinkName).append(", ").append(strAuthID).append(", '")
							.append(WI.getTodaysDate()).append("') ").toString();
				} else {
					strSQLQuery = new StringBuffer().append(" update hr_download_link set link_name = ")
							.append(strLinkName).append(", last_mod_by = ").append(strAuthID)
							.append(", last_mod_date = '").append(WI.getTodaysDate()).append("' ")
							.append(" where link_index = ").append(strInfoIndex).toString();

				}

				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
					throw new SQLException();
				}
			} catch (SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			return new Vector();

		}

		// view one or view all
		strSQLQuery = " select link_index, link_name, fileCount "
				+ " from hr_download_link "
				+ " left join ("
				+ "       select link_index as LI, count(*) as fileCount"
				+ "       from hr_download_form       where is_valid = 1 group by link_index  ) as DT on (DT.LI = hr_download_link.link_index) "
				+ " where is_valid = 1 ";

		// An index with no valid row ends in "No result found." and null rather than an empty
		// Vector.
		if (iAction == 3) {
			strSQLQuery = new StringBuffer().append(strSQLQuery).append(" and link_index = ").append(strInfoIndex)
					.toString();
		}

		strSQLQuery = new StringBuffer().append(strSQLQuery).append(" order by link_name ").toString();

		try {
			rs = dbOP.executeQuery(strSQLQuery);
			while (rs.next()) {
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(rs.getString(3));
			}
			rs.close();

			if (vRetResult.size() == 0) {
				strErrMsg = "No result found.";
				return null;
			}
			return vRetResult;
		} catch (SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}

	/**
	 * Action 0 soft-deletes a form and removes its file; action 4 lists the valid forms of
	 * link_index as four entries each (form index, file name, creator's name from formatName,
	 * creation date from convertMMDDYYYY). Action 1 only stores the pending upload's link and file
	 * name in the session; any other code that passes the checks returns an empty Vector.
	 */
	public Vector operateOnForms(DBOperation dbOP, HttpServletRequest req, int iAction) {
		String strAuthID = (String) req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}

		WebInterface WI = new WebInterface(req);
		Vector vRetResult = new Vector();

		String strSQLQuery = null;
		ResultSet rs = null;

		String strInfoIndex = WI.fillTextValue("info_index");
		if (iAction == 0 && // delete
				strInfoIndex.length() == 0) {
			strErrMsg = "Reference index is missing. Please try again.";
			return null;
		}

		// installDir is read before the action is checked, so every action, listing included,
		// fails when the property is empty.
		String strFileDir = dbOP.readProperty("installDir");
		if (strFileDir == null || strFileDir.trim().length() == 0) {
			strErrMsg = "Install directory information missing. Please contact administrator.";
			return null;
		}

		if (iAction == 0) {// delete.
			if (!isValidIndex(strInfoIndex)) {
				strErrMsg = "Invalid reference index.";
				return null;
			}
			try {
				strSQLQuery = new StringBuffer().append(" select file_name from hr_download_form where form_index = ")
						.append(strInfoIndex).toString();

				// The stored name is read before the soft delete because it is what locates the
				// file on disk.
				String strFileName = dbOP.getResultOfAQuery(strSQLQuery, 0);
				if (strFileName == null || strFileDir.length() == 0) {
					strErrMsg = "Error in getting file name information.";
					return null;
				}

				strSQLQuery = new StringBuffer()
						.append(" update hr_download_form set is_valid = 0 , last_mod_by = ").append(strAuthID)
						.append(", last_mod_date = '").append(WI.getTodaysDate()).append("' ")
						.append(" where form_index = ").append(strInfoIndex).toString();

				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
					throw new SQLException();
				}

				// now delete the file also.
				strSQLQuery = new StringBuffer().append(strFileDir).append("download/").append(strFileName)
						.toString();

				// strSQLQuery now holds the path, built by plain concatenation, so installDir must
				// end with a separator; "/srv/app/" and "leave.pdf" give
				// "/srv/app/download/leave.pdf".
				java.io.File fileToUpload = new java.io.File(strSQLQuery);
				// The update has already run when this check happens; a missing file makes the
				// call return null with the path in the message.
				if (!fileToUpload.exists()) {
					strErrMsg = new StringBuffer().append("File path : ").append(strSQLQuery)
							.append(" does not exist").toString();
					return null;
				}
				fileToUpload.delete();
			} catch (SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			return new Vector();
		}

		// a link index is compulsory for other operations.
		String strLinkIndex = WI.fillTextValue("link_index");
		// Every action except delete needs link_index; for action 1 it is only checked for
		// presence here and checked for digits later in performDatabaseOperation.
		if (strLinkIndex.length() == 0) {
			strErrMsg = "Link information not found.";
			return null;
		}

		if (iAction == 1) {// add : the upload that follows (uploadDocument) reads both from the session.
			req.getSession(false).setAttribute("link_index", strLinkIndex);
			req.getSession(false).setAttribute("file_name", WI.fillTextValue("file_name"));
		}

		if (iAction == 4) {// view all / preview
			if (!isValidIndex(strLinkIndex)) {
				strErrMsg = "Link information not found.";
				return null;
			}
			// Only digits reach this concatenation; the inner join on created_by leaves out forms
			// whose creator has no user_table row.
			strSQLQuery = " select form_index, file_name, fname, mname, lname, hr_download_form.create_date "
					+ " from hr_download_form "
					+ " join user_table on (user_table.user_index = hr_download_form.created_by) "
					+ " where hr_download_form.is_valid = 1 and link_index = " + strLinkIndex;
					
			try{
				rs = dbOP.executeQuery(strSQLQuery);
				while (rs.next()) {
					vRetResult.addElement(rs.getString(1));
					vRetResult.addElement(rs.getString(2));
					vRetResult.addElement(WebInterface.formatName(rs.getString(3), rs.getString(4), rs.getString(5), 4));
					vRetResult.addElement(ConversionTable.convertMMDDYYYY(rs.getDate(6)));
				}
				rs.close();
				
				if (vRetResult.size() == 0) {
					strErrMsg = "No result found.";
					return null;
				}
				return vRetResult;
			} catch (SQLException sqlE) {
				strErrMsg = "Error in SQL Query.";
				sqlE.printStackTrace();
				System.out.println(strSQLQuery);
				return null;
			}
			
		}

		return new Vector();
	}

	/*
	 * returns the downloadable files of each link grouped in a vector
	 */
	public Vector getDownloadableForms(DBOperation dbOP, HttpServletRequest req) {
		if (req.getSession(false).getAttribute("userIndex") == null) {
			strErrMsg = "You are logged out. Please login again.";
			return null;
		}
		ResultSet rs = null;
		String strSQLQuery = null;
		Vector vRetResult = new Vector();

		// i have to first find links which have at least 1 form.
		strSQLQuery = " select link_index, link_name, countFiles from hr_download_link "
				+ " left join("
				+ "       select link_index as LI, count(*) as countFiles"
				+ "       from hr_download_form where is_valid = 1 group by link_index  ) as DT on (DT.LI = hr_download_link.link_index) "
				+ " where is_valid = 1 and countFiles is not null and countFiles > 0 ";

		try {
			// Only links with at least one valid form are listed, as three entries each: index,
			// name and a slot later filled with a Vector of file names. The query has no order by,
			// so link order is whatever the database returns.
			rs = dbOP.executeQuery(strSQLQuery);
			while (rs.next()) {
				vRetResult.addElement(rs.getString(1));
				vRetResult.addElement(rs.getString(2));
				vRetResult.addElement(null);// keep for files.
			}
			rs.close();

			if (vRetResult.size() == 0) {
				strErrMsg = "No downloadable forms found.";
				return null;
			}

			// take all forms.
			Vector vFiles = new Vector();
			strSQLQuery = " select link_index, file_name from hr_download_form where is_valid = 1 ";
			rs = dbOP.executeQuery(strSQLQuery);
			while (rs.next()) {
				// Link indexes are stored as Integer and file names as String, so indexOf with an
				// Integer can only match a link entry, never a name.
				vFiles.addElement(new Integer(rs.getInt(1)));// add integer.
				vFiles.addElement(rs.getString(2));
			}
			rs.close();
			if (vFiles.size() == 0) {
				strErrMsg = "No downloadable forms found.";
				return null;
			}
			Vector vTemp = null;
			Integer iObjTemp = null;
			int iIndexOf = 0;
			// Matched pairs are removed from vFiles, which both collects them and shortens later
			// searches; vFiles [5, "a.pdf", 7, "b.doc", 5, "c.xls"] and link "5" put ["a.pdf",
			// "c.xls"] in slot i + 2 and leave [7, "b.doc"].
			for (int i = 0; i < vRetResult.size(); i += 3) {
				vTemp = new Vector();
				iObjTemp = new Integer((String) vRetResult.elementAt(i));
				iIndexOf = vFiles.indexOf(iObjTemp);
				while (iIndexOf != -1) {
					// After this remove the file name shifts into iIndexOf, so removing twice at
					// one position takes out a whole pair.
					vFiles.remove(iIndexOf);// get link_index out
					vTemp.addElement(vFiles.remove(iIndexOf));// get file name out.
					iIndexOf = vFiles.indexOf(iObjTemp);
				}
				vRetResult.setElementAt(vTemp, i + 2);
			}
			return vRetResult;
		} catch (SQLException sqlE) {
			strErrMsg = "Error in SQL Query.";
			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}
	}

	/**
	 * Copies the body of a single-file multipart request into strTarget and returns the client's
	 * file name, or null with strErrMsg set. It reads line by line through an 8192-byte buffer:
	 * the first line gives the boundary, the second holds filename=, the third and the blank line
	 * after it are skipped, and later lines are written until one starts with the boundary.
	 */
	private String uploadFile(HttpServletRequest req, String strTarget) throws Exception {
		int iLen = 0;
		byte[] bbuf = new byte[8192];
		String strBoundry = null;
		String strOriginalFileName = null;

		ServletInputStream bIn = req.getInputStream();
		FileOutputStream fOut = new FileOutputStream(new File(strTarget));
		int iByteCount = 0;

		while ((iLen = bIn.readLine(bbuf, 0, 8192)) != -1) {

			if (strBoundry == null) {
				// first line is the boundary, the next one holds the file name.
				strBoundry = new String(bbuf, 0, iLen - 3);
				iLen = bIn.readLine(bbuf, 0, 8192);
				if (iLen != -1) {
					strOriginalFileName = new String(bbuf, 0, iLen);

					iLen = bIn.readLine(bbuf, 0, 8192);
					if (iLen != -1) {
						// Reads at most two bytes, the CR LF of the blank line that ends the part
						// headers.
						bIn.readLine(bbuf, 0, 2); // Empty line
						continue;
					}
				}
				break;
			}

			if (new String(bbuf, 0, iLen).startsWith(strBoundry)) {
				break;
			}

			// iByteCount totals every byte written and feeds the minimum-size check below.
			iByteCount += iLen;
			fOut.write(bbuf, 0, iLen);
		}

		fOut.flush();
		fOut.close();

		// get file name from string strOriginalFileName
		iLen = strOriginalFileName.lastIndexOf("filename=\"");
		if (iLen != -1) {
			// Skips the 10 characters of filename=" and drops the last three, the closing quote
			// and CR LF; filename="C:\docs\a.pdf" then CR LF gives C:\docs\a.pdf, and the
			// backslash step leaves a.pdf.
			strOriginalFileName = strOriginalFileName.substring((iLen + 10), strOriginalFileName.length() - 3);
			iLen = strOriginalFileName.lastIndexOf("\\");
			if (iLen != -1) {// for IE, remove path.
				strOriginalFileName = strOriginalFileName.substring(iLen + 1);
			}
		}

		if (strOriginalFileName == null || strOriginalFileName.trim().length() == 0) {
			strErrMsg = "Please enter file name to upload.";
			return null;
		}

		// i have to check if i have some data.
		if (iByteCount < 24) {
			// Bodies under 24 bytes count as no file, and the written target is deleted.
			strErrMsg = "No file found to upload. Please check file name.";
			java.io.File file = new java.io.File(strTarget);
			file.delete();
			return null;
		}

		return strOriginalFileName;

	}

	/**
	 * Saves the upload under installDir + strDestDir, named by the session attribute file_name
	 * plus the uploaded file's extension, and returns the full path or null. The body first goes
	 * to a temporary file named by the current time in milliseconds, then is renamed into place.
	 * With bolOverRite false an existing target aborts; with true the existing file is renamed by
	 * appending the current millisecond time.
	 */
	public String uploadGenericFile(HttpServletRequest req, String strDestDir, //if null, destination is download folder.
			boolean bolOverRite) {

		String strUploadDir = null;
		String strTempFilePath = null;
		String strUploadPath = null;
		String strOriginalFileName = null;
		String strFinalFileName = null;
		DBOperation dbOP = null;

		String strFileName = (String) req.getSession(false).getAttribute("file_name");
		if (strFileName == null || strFileName.length() == 0) {
			strErrMsg = "Please provide file name.";
			return null;
		}

		// null selects the same download folder that operateOnForms deletes files from.
		if(strDestDir == null)
			strDestDir = "download/";
		if (strDestDir.length() == 0) {
			strErrMsg = "Destination directory is missing.";
			return null;
		}
		// A slash is added so names can be appended directly; "docs" becomes "docs/".
		if (!strDestDir.endsWith("/")) {
			strDestDir = new StringBuffer().append(strDestDir).append("/").toString();
		}

		try {
			dbOP = new DBOperation();
			strUploadDir = dbOP.readProperty("installDir");
			if (strUploadDir == null || strUploadDir.trim().length() == 0) {
				strErrMsg = "Install directory information missing. Please contact school admin.";
				return null;
			}

			strUploadDir = new StringBuffer().append(strUploadDir).append(strDestDir).toString();

			strTempFilePath = new StringBuffer().append(strUploadDir)
					.append(Long.toString(new java.util.Date().getTime())).toString();
			java.io.File fileToUpload = new java.io.File(strTempFilePath);

			strOriginalFileName = uploadFile(req, strTempFilePath);
			if (strOriginalFileName == null) { // either no data uploaded or problem in file.
				strErrMsg = "Error in uploading file.";
				if (fileToUpload.exists()) {
					fileToUpload.delete();
				}
				return null;
			}

			// process the file i have uploaded.
			iLastIndex = strOriginalFileName.lastIndexOf(".");
			// The extension starts at the last dot, so "report.v2.pdf" yields ".pdf"; it is kept
			// in the field for performDatabaseOperation.
			strExtension = iLastIndex == -1 ? "" : strOriginalFileName.substring(iLastIndex);

			strFinalFileName = new StringBuffer().append(strFileName).append(strExtension).toString();
			// A slash or backslash in the joined name rejects the upload and removes the temporary
			// file, so the final path is a direct child of strUploadDir.
			if (strFinalFileName.indexOf('/') != -1 || strFinalFileName.indexOf('\\') != -1) {
				strErrMsg = "Invalid file name.";
				new java.io.File(strTempFilePath).delete();
				return null;
			}

			strUploadPath = new StringBuffer().append(strUploadDir).append(strFinalFileName).toString();

			fileToUpload = new java.io.File(strUploadPath);
			if (fileToUpload.exists()) {
				if (!bolOverRite) {
					strErrMsg = "File exists. please change the name of file before uploading.";

					fileToUpload = new java.io.File(strTempFilePath);
					fileToUpload.delete();
					return null;
				}
				// move the existing file aside.
				fileToUpload.renameTo(new java.io.File((new StringBuffer().append(strUploadPath)
						.append((new java.util.Date()).getTime()).toString())));

			}

			fileToUpload = new java.io.File(strTempFilePath);

			fileToUpload.renameTo(new java.io.File(strUploadPath));

		} catch (Exception sqlE) {
			strErrMsg = "Error in uploading file. Please try again.";
			System.out.println(sqlE);
			sqlE.printStackTrace();
			return null;
		}

		return strUploadPath;
	}

	/**
	 * Inserts the hr_download_form row for the file just uploaded, using link_index and file_name
	 * left in the session by operateOnForms action 1 plus the extension kept by uploadGenericFile,
	 * so the stored name matches the file on disk: "leave" and ".pdf" store "leave.pdf". A missing
	 * session value or failed insert returns false.
	 */
	public boolean performDatabaseOperation(DBOperation dbOP, HttpServletRequest req) {
		String strAuthID = (String) req.getSession(false).getAttribute("userIndex");
		if (strAuthID == null) {
			strErrMsg = "You are logged out. Please login again.";
			return false;
		}
		WebInterface WI = new WebInterface(req);
		String strSQLQuery = null;

		String strLinkIndex = (String) req.getSession(false).getAttribute("link_index");
		String strFileName = (String) req.getSession(false).getAttribute("file_name");
		if (strLinkIndex == null || strFileName == null || !isValidIndex(strLinkIndex)) {
			strErrMsg = "File name/Link information not found.";
			return false;
		}

		// stored file name carries the extension of the uploaded file.
		strFileName = new StringBuffer().append(strFileName).append(strExtension).toString();

		strFileName = WI.getInsertValueForDB(strFileName, true, null);

		strSQLQuery = new StringBuffer().append(
				" insert into hr_download_form (link_index, file_name, created_by, create_date)  values (")
				.append(strLinkIndex).append(",").append(strFileName).append(",").append(strAuthID).append(",'")
				.append(WI.getTodaysDate()).append("')").toString();

		try {
			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
				throw new SQLException();
			}
			return true;
		} catch (SQLException sqlE) {
			sqlE.printStackTrace();
			strErrMsg = "Error in SQL Query";
			System.out.println(strSQLQuery);
			return false;
		}
	}

	/**
	 * Second step of adding a form: the file is saved in the download folder without overwriting,
	 * then the row is inserted; the upload must come first because it sets strExtension. If the
	 * insert fails the saved file stays on disk and false is returned.
	 */
	public boolean uploadDocument(DBOperation dbOP, HttpServletRequest req) {
		String strTemp = uploadGenericFile(req, null, false);
		if (strTemp == null) {
			strErrMsg = getErrMsg();
			return false;
		}
		// now i have to add database also.
		if (performDatabaseOperation(dbOP, req)) {
			// On success strErrMsg holds a confirmation naming the full saved path.
			strErrMsg = new StringBuffer().append("File ").append(strTemp).append(" uploaded successfully.")
					.toString();
			return true;
		}

		return false;
	}
}
