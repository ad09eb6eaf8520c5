package net.drasazo.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.drasazo.testapp.config.TestConfig;
import net.drasazo.testapp.TestDataSource;
import net.drasazo.testapp.init.WebInitLoader;
import net.drasazo.testapp.plugin.WebAPlugin;

/** Job 1: start and stop of the servlet host. */
public class WebStartStopTest extends WebTestBase {

	@Test
	public void startRunsInitLoadersAndPluginsInOrderAndStopEndsThem() throws Exception {
		start();
		assertEquals(1, WebInitLoader.loads);
		assertEquals(Arrays.asList("startB", "startA"), WebAPlugin.EVENTS);
		assertEquals("hello", get("/webRoute/hello").body);
		int stops = TestDataSource.stops;
		stop();
		assertEquals(Arrays.asList("startB", "startA", "stopB", "stopA"), WebAPlugin.EVENTS);
		assertEquals(stops + 1, TestDataSource.stops);
	}

	/** The framework and its libraries without the test classes: no class in a .config. package. */
	@Test
	public void startWithoutConfigFailsWithTheScannersMessage() throws Exception {
		String testClasses = new File(TestConfig.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		List<URL> urls = new ArrayList<URL>();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			if (!new File(entry).getPath().equals(testClasses)) {
				urls.add(new File(entry).toURI().toURL());
			}
		}
		try (URLClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getSystemClassLoader().getParent())) {
			Class<?> starter = loader.loadClass("net.drasazo.boot.AppStarter");
			Method init = starter.getMethod("contextInitialized", loader.loadClass("javax.servlet.ServletContextEvent"));
			Object app = starter.newInstance();
			InvocationTargetException e = assertThrows(InvocationTargetException.class, () -> init.invoke(app, new Object[] { null }));
			assertEquals("can not find user config file which need extends from Config Class", e.getCause().getMessage());
		}
	}
}
