/*
 * Base for the web tests: it starts one embedded Jetty server on a free port, serving the test
 * webapp, and sends real HTTP requests to it. The server and its port sit in static fields shared
 * by all subclasses, so start must run before get or call. call returns a Resp with status,
 * headers, content type and the body both as raw bytes and as UTF-8 text, and db opens a JDBC
 * connection to a MariaDB test database.
 */
package net.drasazo.web;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

import net.drasazo.boot.AppStarter;

/**
 * Runs the shared test application (net.drasazo.testapp) in an embedded Jetty, the way a container
 * runs it: AppStarter is the context's listener, src/test/webapp is the web root (templates, JSP,
 * a static file). Requests go over real HTTP.
 */
public abstract class WebTestBase {

	protected static Server server;

	protected static int port;

	protected static void start() throws Exception {
		// Port 0 lets the system pick a free port; the real one is read from the connector once
		// the server has started.
		server = new Server(0);
		WebAppContext context = new WebAppContext();
		context.setContextPath("/");
		context.setResourceBase(new File("src/test/webapp").getAbsolutePath());
		// Parent-first loading makes the webapp use the classes already on the test classpath, so
		// static fields the tests set, such as in TestConfig, are the ones the app reads.
		context.setParentLoaderPriority(true);
		// JSP support: Jetty's Jasper initializer and an instance manager
		context.setAttribute("org.eclipse.jetty.containerInitializers",
				Collections.singletonList(new ContainerInitializer(new JettyJasperInitializer(), null)));
		context.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
		// This bean runs the container initializers in the attribute above when the context
		// starts, which is how the Jasper initializer gets to run.
		context.addBean(new ServletContainerInitializersStarter(context), true);
		context.addEventListener(new AppStarter());
		server.setHandler(context);
		server.start();
		port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	protected static void stop() throws Exception {
		server.stop();
	}

	protected static Connection db() throws Exception {
		// The host comes from the db.host system property, defaulting to localhost, and connects
		// as root with no password to the test database.
		return DriverManager.getConnection("jdbc:mariadb://" + System.getProperty("db.host", "localhost") + ":3306/test?user=root");
	}

	protected static Resp get(String path) throws Exception {
		return call("GET", path, null, null, null);
	}

	protected static Resp call(String method, String path, String contentType, byte[] body, String cookie) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + path).openConnection();
		c.setRequestMethod(method);
		// Redirects are not followed, so tests see the 3xx code and the Location header
		// themselves.
		c.setInstanceFollowRedirects(false);
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		if (body != null) {
			// setDoOutput must be set before getOutputStream; a body is sent only when one is
			// given.
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", contentType);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body);
			}
		}
		Resp r = new Resp();
		r.code = c.getResponseCode();
		r.headers = c.getHeaderFields();
		r.type = c.getContentType();
		// HttpURLConnection throws from getInputStream for codes 400 and up, so those bodies come
		// from getErrorStream, which can be null when no body is sent.
		InputStream in = r.code >= 400 ? c.getErrorStream() : c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
		}
		r.bytes = out.toByteArray();
		// The text is always decoded as UTF-8, whatever charset the response names; bytes keeps
		// the raw form.
		r.body = new String(r.bytes, "UTF-8");
		return r;
	}

	protected static class Resp {
		public int code;
		public String body;
		public byte[] bytes;
		public String type;
		public Map<String, List<String>> headers;

		/**
		 * Repeated values of a header are joined with commas; an absent header gives null.
		 */
		public String header(String name) {
			List<String> values = headers.get(name);
			return values == null ? null : String.join(",", values);
		}
	}
}
