/*
 * Tests the downloadable-forms endpoints: links, forms named in the session and then uploaded as
 * multipart files into folders under installDir, listing, and deletion that also removes the file.
 * login makes the upload folders and deletes files an earlier run may have left, so the first
 * upload in each test is not refused as existing. upload builds the multipart body by hand and
 * sends it through the shared client, so the file name set by an earlier operateOnForms post in
 * that session applies.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import start.WebTest;

/** Area E : downloadable forms of hr.HRDownloadMgmt : links, a form named and uploaded (multipart) into the
	install folder, listed and removed. */
public class EDownloadTest {

	static HttpClient client;
	static String strInstallDir;
	/**
	 * Body of every uploaded file; the tests check that the saved file starts with it.
	 */
	static final String CONTENT = "E leave application form : fill in every field.\n";

	@BeforeClass
	public static void login() {
		client = WebTest.loginAdmin();
		strInstallDir = System.getProperty("installDir");
		// The installDir property is used as a prefix with no separator added, so it must end with
		// one.
		new File(strInstallDir + "download").mkdirs();//the installation's upload folders.
		new File(strInstallDir + "e_memo").mkdirs();
		new File(strInstallDir + "download/E_leave_form.txt").delete();//left by an earlier run.
		new File(strInstallDir + "e_memo/E_memo_scan.txt").delete();
	}

	static String post(String strPath, String... astrNV) {
		return WebTest.post(client, "/hr/HRDownloadMgmt/" + strPath, astrNV);
	}

	/** a file uploaded as a browser form does (multipart/form-data). */
	static String upload(String strPathAndQuery, String strFileName) {
		// The part is called "upload" and carries the given filename; the boundary lines use CRLF,
		// and the closing boundary ends with "--".
		String strBody = "--EBOUNDARY\r\nContent-Disposition: form-data; name=\"upload\"; filename=\"" + strFileName + "\"\r\n" +
			"Content-Type: text/plain\r\n\r\n" + CONTENT + "\r\n--EBOUNDARY--\r\n";
		// WebTest.start() supplies the base URL, and the path may carry a query string, as
		// uploadGenericFile's calls do.
		HttpRequest req = HttpRequest.newBuilder(URI.create(WebTest.start() + "/hr/HRDownloadMgmt/" + strPathAndQuery))
			.header("Content-Type", "multipart/form-data; boundary=EBOUNDARY")
			.POST(HttpRequest.BodyPublishers.ofString(strBody, StandardCharsets.UTF_8)).build();
		try {
			return client.send(req, HttpResponse.BodyHandlers.ofString()).body();
		}
		catch(Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Asserts the add succeeded. Only rows with is_valid = 1 are looked up, so rows of the same
	 * name that are not valid are not picked.
	 */
	static String addLink(String strName) {
		assertEquals("", post("operateOnLinks", "iAction", "1", "link_name", strName));
		return WebTest.queryOne("select link_index from hr_download_link where link_name = '" + strName + "' and is_valid = 1");
	}

	@Test
	public void operateOnLinks() {
		String strLink = addLink("E Leave Forms");
		assertEquals("Link name already exists.", post("operateOnLinks", "iAction", "1", "link_name", "E Leave Forms"));
		// A link row gives the index, the name and a field that is null while no form uses it.
		assertTrue(post("operateOnLinks", "iAction", "4").contains(strLink + "\nE Leave Forms\nnull\n"));
		assertEquals("", post("operateOnLinks", "iAction", "2", "info_index", strLink, "link_name", "E Leave"));
		assertEquals(strLink + "\nE Leave\nnull\n", post("operateOnLinks", "iAction", "3", "info_index", strLink));
		assertEquals("", post("operateOnLinks", "iAction", "0", "info_index", strLink));
		assertEquals("No result found.", post("operateOnLinks", "iAction", "3", "info_index", strLink));
		assertEquals("Please provide link name.", post("operateOnLinks", "iAction", "1"));
		// An index that is not a plain number is refused.
		assertEquals("Invalid reference index.", post("operateOnLinks", "iAction", "3", "info_index", "1 or 1=1"));
	}

	@Test
	public void uploadDocument() throws Exception {
		String strLink = addLink("E HR Forms");
		//the form is named first (session file_name, link_index), then its file uploaded.
		assertEquals("", post("operateOnForms", "iAction", "1", "link_index", strLink, "file_name", "E_leave_form"));
		// The saved name is the session file_name plus the uploaded file's extension, so
		// "leave.txt" becomes "E_leave_form.txt" in download.
		assertEquals("true\nFile " + strInstallDir + "download/E_leave_form.txt uploaded successfully.", upload("uploadDocument", "leave.txt"));
		File fUploaded = new File(strInstallDir + "download/E_leave_form.txt");
		assertTrue(Files.readString(fUploaded.toPath()).startsWith(CONTENT));
		String strForm = WebTest.queryOne("select form_index from hr_download_form where file_name = 'E_leave_form.txt'");
		String strList = post("operateOnForms", "iAction", "4", "link_index", strLink);
		// A form row gives the form index, the file name and the uploader as "Administrator,
		// System".
		assertTrue(strList, strList.startsWith(strForm + "\nE_leave_form.txt\nAdministrator, System\n"));
		assertTrue(post("getDownloadableForms").contains(strLink + "\nE HR Forms\n[E_leave_form.txt]\n"));
		// The third field now reads 1, the count of forms under the link.
		assertEquals(strLink + "\nE HR Forms\n1\n", post("operateOnLinks", "iAction", "3", "info_index", strLink));
		// Uploading again to the same name is refused instead of overwriting.
		assertEquals("File exists. please change the name of file before uploading.", upload("uploadDocument", "leave.txt"));
		assertEquals("Cannot delete link. Information already used in at least 1 form.", post("operateOnLinks", "iAction", "0",
			"info_index", strLink));

		//removed : the file too.
		assertEquals("", post("operateOnForms", "iAction", "0", "info_index", strForm));
		// Deleting the form also deletes its file.
		assertFalse(fUploaded.exists());
		assertEquals("No result found.", post("operateOnForms", "iAction", "4", "link_index", strLink));
		assertFalse(post("getDownloadableForms").contains("E HR Forms"));
		//a name with a path separator (a school year) would leave the download folder.
		post("operateOnForms", "iAction", "1", "link_index", strLink, "file_name", "E 2024/25 form");
		// The session name now holds a slash, so the upload is refused.
		assertEquals("Invalid file name.", upload("uploadDocument", "leave.txt"));
	}

	@Test
	public void uploadGenericFile() throws Exception {
		// link_index 0 still sets the session file name that uploadGenericFile uses.
		post("operateOnForms", "iAction", "1", "link_index", "0", "file_name", "E_memo_scan");
		String strPath = strInstallDir + "e_memo/E_memo_scan.txt";
		// strDestDir names the folder under installDir, and the reply is the full path written.
		assertEquals(strPath, upload("uploadGenericFile?strDestDir=e_memo&bolOverRite=0", "scan.txt"));
		assertTrue(Files.readString(new File(strPath).toPath()).startsWith(CONTENT));
		assertEquals("File exists. please change the name of file before uploading.",
			upload("uploadGenericFile?strDestDir=e_memo&bolOverRite=0", "scan.txt"));
		// bolOverRite=1 overwrites the existing file, while bolOverRite=0 above refused it.
		assertEquals(strPath, upload("uploadGenericFile?strDestDir=e_memo&bolOverRite=1", "scan.txt"));
		assertEquals("Destination directory is missing.", upload("uploadGenericFile?strDestDir=&bolOverRite=1", "scan.txt"));
	}

	@Test
	public void downloadErrors() {
		assertEquals("Link information not found.", post("operateOnForms", "iAction", "4"));
		assertEquals("Reference index is missing. Please try again.", post("operateOnForms", "iAction", "0"));
		// A new session has no file name or link set, so both calls fail on those missing values.
		HttpClient clientNew = WebTest.loginAdmin();
		assertEquals("File name/Link information not found.", WebTest.post(clientNew, "/hr/HRDownloadMgmt/performDatabaseOperation"));
		assertEquals("Please provide file name.", WebTest.post(clientNew, "/hr/HRDownloadMgmt/uploadDocument"));
	}
}
