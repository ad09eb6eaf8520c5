/*
 * Starts the test application in development mode and checks two things: a controller class copied
 * into the compiled test classes folder starts being served, and it stops being served once
 * deleted. The controller source is compiled with the system Java compiler into a temporary folder
 * against the test classpath, so it is absent from the classes folder until the test copies it in.
 * watching tells whether a monitor thread is running. waitFor polls a path until it returns the
 * expected status.
 */
package net.drasazo.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;

import net.drasazo.testapp.config.TestConfig;

/** Job 9: in development mode a class file that appears in the classes folder is loaded while the application runs. */
public class WebDevModeTest extends WebTestBase {

	private static final String NAME = "net/drasazo/testapp/controller/WebLateController";

	/**
	 * Scans every live thread's stack for a frame of a class whose name ends in
	 * FileAlterationMonitor; true means such a thread is running.
	 */
	private static boolean watching() {
		return Thread.getAllStackTraces().values().stream().anyMatch(stack -> stack.length > 0
				&& java.util.Arrays.stream(stack).anyMatch(f -> f.getClassName().endsWith("FileAlterationMonitor")));
	}

	/**
	 * Sends up to 51 requests, 200 ms apart, which is about 10 seconds. It returns the last status
	 * so the caller's assertion shows what came back.
	 */
	private static int waitFor(String path, int code) throws Exception {
		Resp r = get(path);
		for (int i = 0; i < 50 && r.code != code; i++) {
			Thread.sleep(200);
			r = get(path);
		}
		return r.code;
	}

	@Test
	public void newControllerClassIsLoadedWhileRunningAndWatchEndsOnStop() throws Exception {
		// The folder the test classes were loaded from, where the new class file has to appear.
		File classes = new File(TestConfig.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		File src = Files.createTempDirectory("web_dev").toFile();
		File java = new File(src, "WebLateController.java");
		Files.write(java.toPath(), ("package net.drasazo.testapp.controller;\n"
				+ "public class WebLateController extends net.drasazo.controllers.Controller {\n"
				+ "  public net.drasazo.render.Render hi() { return renderText(\"late\"); }\n}\n").getBytes());
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
				"-d", src.getPath(), "-cp", System.getProperty("java.class.path"), java.getPath()));
		File target = new File(classes, NAME + ".class");
		// Set before start so the application comes up in development mode with the watcher.
		TestConfig.devMode = true;
		start();
		try {
			assertTrue(watching());
			assertEquals(404, get("/webLate/hi").code);
			// Copies the class under a .part name and then renames it, so the .class file appears
			// complete in one step.
			File part = new File(classes, NAME + ".part");
			Files.copy(new File(src, NAME + ".class").toPath(), part.toPath());
			assertTrue(part.renameTo(target));
			assertEquals(200, waitFor("/webLate/hi", 200));
			assertEquals("late", get("/webLate/hi").body);
			assertTrue(target.delete());
			assertEquals(404, waitFor("/webLate/hi", 404));
		} finally {
			target.delete();
			stop();
		}
		// After stop, no monitor thread may remain.
		assertFalse(watching());
	}
}
