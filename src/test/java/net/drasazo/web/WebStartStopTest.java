/*
 * Tests the start and stop of the test application in the embedded host, plus config scanning and
 * class loading done outside that host. The first test uses start and stop from WebTestBase and
 * checks static counters and event lists that the test app records. The two scanning tests build a
 * separate URLClassLoader whose parent is the system loader's parent. That loader reads the
 * framework from the classpath without the test classes folder, optionally adding folders first,
 * and the tests reach every class in it only by reflection.
 */
package net.drasazo.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;

import net.drasazo.aop.InterceptorKeeper;
import net.drasazo.db.orm.listener.OrmListenerKeeper;
import net.drasazo.testapp.config.TestConfig;
import net.drasazo.testapp.TestDataSource;
import net.drasazo.testapp.init.WebInitLoader;
import net.drasazo.testapp.plugin.WebAPlugin;

/** Job 1: start and stop of the servlet host. */
public class WebStartStopTest extends WebTestBase {

	@Test
	public void startRunsInitLoadersAndPluginsInOrderAndStopEndsThem() throws Exception {
		// Starting the host runs AppStarter as the context listener; the route must answer once
		// init loaders and plugins have run.
		start();
		assertEquals(1, WebInitLoader.loads);
		// Plugin B starts before plugin A, and on stop the same order holds: stopB, then stopA.
		assertEquals(Arrays.asList("startB", "startA"), WebAPlugin.EVENTS);
		assertEquals("hello", get("/webRoute/hello").body);
		// The counter is static and may already hold counts from earlier tests, so it is read
		// first and stop must raise it by exactly one.
		int stops = TestDataSource.stops;
		stop();
		assertEquals(Arrays.asList("startB", "startA", "stopB", "stopA"), WebAPlugin.EVENTS);
		assertEquals(stops + 1, TestDataSource.stops);
	}

	/** The framework and its libraries without the test classes: no class in a .config. package. */
	@Test
	public void startWithoutConfigFailsWithTheScannersMessage() throws Exception {
		// With the system loader's parent as parent, no application class leaks in, so AppStarter
		// and Config are fresh copies with their own static state.
		try (URLClassLoader loader = new URLClassLoader(classPathWithoutTestClasses(new ArrayList<URL>()), ClassLoader.getSystemClassLoader().getParent())) {
			Class<?> starter = loader.loadClass("net.drasazo.boot.AppStarter");
			Method init = starter.getMethod("contextInitialized", loader.loadClass("javax.servlet.ServletContextEvent"));
			Object app = starter.newInstance();
			// A null event is passed; Method.invoke wraps whatever the start throws, so the
			// message is read from getCause().
			InvocationTargetException e = assertThrows(InvocationTargetException.class, () -> init.invoke(app, new Object[] { null }));
			assertEquals("can not find user config file which need extends from Config Class", e.getCause().getMessage());
		}
	}

	/**
	 * The test classes under a folder whose name its URL escapes, after a classpath root that holds
	 * an abstract Config: the scan finds TestConfig.
	 */
	@Test
	public void scanDecodesTheFolderNameAndSkipsAnAbstractConfig() throws Exception {
		// The first root gets a compiled abstract Config subclass in a config package, listed
		// before the test classes so the scan meets it before TestConfig.
		Path first = Files.createTempDirectory("first");
		Path source = Files.createDirectories(first.resolve("base/config")).resolve("BaseConfig.java");
		Files.write(source, "package base.config; public abstract class BaseConfig extends net.drasazo.configs.Config {}".getBytes());
		// The compiler returns 0 on success; it compiles against the current classpath so Config
		// resolves, and with no -d the class file lands next to the source.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", System.getProperty("java.class.path"), source.toString()));
		// A symbolic link whose name has a non-ASCII letter points at the test classes; its file
		// URL percent-encodes that letter, so the scan must decode the path to find TestConfig.
		Path escaped = Files.createSymbolicLink(Files.createTempDirectory("second").resolve("cl\u00e4sses"), Paths.get(testClasses()));
		List<URL> urls = new ArrayList<URL>(Arrays.asList(first.toUri().toURL(), escaped.toUri().toURL()));
		try (URLClassLoader loader = new URLClassLoader(classPathWithoutTestClasses(urls), ClassLoader.getSystemClassLoader().getParent())) {
			Class<?> scanner = loader.loadClass("net.drasazo.configs.scan.ConfigScanner");
			// The scanner instance comes from this loader's ApplicationContext through its static
			// get, and scan runs on that instance.
			Object bean = loader.loadClass("net.drasazo.ioc.ApplicationContext").getMethod("get", Class.class).invoke(null, scanner);
			scanner.getMethod("scan").invoke(bean);
			assertEquals("net.drasazo.testapp.config.TestConfig", loader.loadClass("net.drasazo.configs.Config").getMethod("getConfig").invoke(null).getClass().getName());
		}
	}

	/** A listed class that can't be loaded stops the start instead of leaving the later ones out. */
	@Test
	public void aListedClassThatCannotBeLoadedFailsTheStart() {
		List<String> missing = Arrays.asList("net.drasazo.testapp.interceptor.Missing");
		assertThrows(RuntimeException.class, () -> new InterceptorKeeper().loadInterceptors(missing));
		assertThrows(RuntimeException.class, () -> new OrmListenerKeeper().loadListeners(missing));
	}

	/**
	 * The location the test classes were loaded from, as a file path; going through toURI decodes
	 * any escapes in the URL.
	 */
	private static String testClasses() throws Exception {
		return new File(TestConfig.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
	}

	/**
	 * Adds the classpath entries to the caller's list after the URLs already in it, so those come
	 * first, and drops the entry equal to the test classes path. The given list is changed in
	 * place.
	 */
	private static URL[] classPathWithoutTestClasses(List<URL> urls) throws Exception {
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			if (!new File(entry).getPath().equals(testClasses())) {
				urls.add(new File(entry).toURI().toURL());
			}
		}
		return urls.toArray(new URL[0]);
	}
}
