/*
 * Posts multipart forms to the test app's upload routes and checks how files are saved, how fields
 * still bind, and how excluded suffixes and the size limit apply. Before the server starts, the
 * static upload path in TestConfig is pointed at a fresh temporary folder, so the app reads it
 * when it boots. Each test posts one text field and one file part named doc, then splits the pipe-
 * and colon-separated text the route returns.
 */
package net.drasazo.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.drasazo.testapp.config.TestConfig;

/** Job 7: multipart forms, files saved under random names, size limit and excluded suffixes. */
public class WebUploadTest extends WebTestBase {

	private static final String BOUNDARY = "----webTestBoundary";

	private static File uploads;

	@BeforeAll
	public static void up() throws Exception {
		uploads = Files.createTempDirectory("web_upload").toFile();
		// This must come before start so the app boots with this folder as its upload path.
		TestConfig.uploadPath = uploads.getPath();
		start();
	}

	@AfterAll
	public static void down() throws Exception {
		stop();
	}

	/** A form with one text field and one file field. */
	private static Resp post(String path, String field, String value, String fileName, byte[] content) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Each part is the dashes and boundary, CRLF, its headers, a blank line, and then the
		// value.
		out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + field + "\"\r\n\r\n" + value + "\r\n").getBytes("UTF-8"));
		out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"doc\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: text/plain\r\n\r\n").getBytes("UTF-8"));
		out.write(content);
		// The CRLF before the closing boundary belongs to the delimiter, not to the file, so hello
		// is saved with no trailing newline.
		out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		return call("POST", path, "multipart/form-data; boundary=" + BOUNDARY, out.toByteArray(), null);
	}

	@Test
	public void fileArgumentIsSavedUnderARandomNameAndFieldsStillBind() throws Exception {
		// The reply has the form title|field:fileName:savedPath, for example Report|doc:a.txt:
		// followed by a path in the temp folder.
		String[] parts = post("/webUpload/one", "title", "Report", "a.txt", "hello".getBytes()).body.split("\\|");
		assertEquals("Report", parts[0]);
		// A limit of 3 keeps any further colon in the saved path inside the last part.
		String[] file = parts[1].split(":", 3);
		assertEquals("doc", file[0]);
		assertEquals("a.txt", file[1]);
		File saved = new File(file[2]);
		assertEquals(uploads.getCanonicalFile(), saved.getParentFile().getCanonicalFile());
		assertNotEquals("a.txt", saved.getName());
		assertTrue(saved.getName().endsWith(".txt"));
		assertEquals("hello", new String(Files.readAllBytes(saved.toPath())));
		// This route binds the field as a list, so the single value x prints as [x].
		assertEquals("[x]", post("/webUpload/tags", "tag", "x", "c.txt", "c".getBytes()).body);
	}

	@Test
	public void getFilesMovesIntoTheGivenFolder() throws Exception {
		File dir = new File(uploads, "given");
		String body = post("/webUpload/into", "dir", dir.getPath(), "b.txt", "bee".getBytes()).body;
		// The reply starts with 1, then the field and original name; the saved path follows the
		// second colon.
		assertTrue(body.startsWith("1|doc:b.txt:"), body);
		File saved = new File(body.split(":", 3)[2]);
		assertEquals(dir.getCanonicalFile(), saved.getParentFile().getCanonicalFile());
		assertEquals("bee", new String(Files.readAllBytes(saved.toPath())));
	}

	@Test
	public void excludedSuffixIsNotKept() throws Exception {
		// With the suffix exe excluded, the title still binds as T, no file reaches the route, and
		// nothing ending in .exe is left in the folder.
		assertEquals("T|none", post("/webUpload/one", "title", "T", "run.exe", "MZ".getBytes()).body);
		assertTrue(Arrays.stream(uploads.list()).noneMatch(n -> n.endsWith(".exe")), Arrays.toString(uploads.list()));
	}

	@Test
	public void postOverTheMaxSizeGivesTheErrorRender() throws Exception {
		// The file part alone is 70 * 1024 = 71680 bytes, over the size limit the test app is
		// configured with, so the error render answers 500.
		Resp r = post("/webUpload/one", "title", "Big", "big.txt", new byte[70 * 1024]);
		assertEquals(500, r.code);
		assertTrue(r.body.contains("exceeds limit"), r.body);
	}
}
