/*
 * Starts the web app from src/main/webapp in an embedded Jetty on a free loopback port and sends
 * it HTTP requests with redirects turned off, so each 302 and its Location can be checked. The
 * login test carries a session cookie through denied access, a wrong and an empty login, a
 * successful login that issues a new cookie, and logout. The other tests check the page cache
 * against the URL list and the header demo's printed output.
 */
package de.ixvelix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.ixvelix.util.pagecache.CacheController;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web app of src/main/webapp in an embedded Jetty: the login, the page cache and the header demo.
 */
public class WebAppTest {

	private static Server server;
	private static String base;

	@BeforeClass
	public static void start() throws Exception {
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		server.setHandler(new WebAppContext("src/main/webapp", "/"));
		server.start();
		// Read after start, so it gives the port the connector actually bound.
		base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	/**
	 * Setting doOutput makes HttpURLConnection send a POST whose body is the form. Nothing is sent
	 * until the response code or a header is read.
	 */
	private static HttpURLConnection request(String path, String cookie, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
		c.setInstanceFollowRedirects(false);
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		if (form != null) {
			c.setDoOutput(true);
			c.getOutputStream().write(form.getBytes("UTF-8"));
		}
		return c;
	}

	private static void assertRedirect(String page, HttpURLConnection c) throws Exception {
		assertEquals(302, c.getResponseCode());
		assertEquals(base + page, c.getHeaderField("Location"));
	}

	@Test
	public void loginGuardsTheProtectedPage() throws Exception {
		HttpURLConnection c = request("/protected/index.html", null, null);
		assertRedirect("/login.html", c);
		// Keeps only the name=value part of Set-Cookie and drops its attributes.
		String cookie = c.getHeaderField("Set-Cookie").split(";")[0];
		assertRedirect("/error.html", request("/auth", cookie, "username=alice&password=wrong"));
		// An empty form is expected to lead back to the login page, not to the error page.
		assertRedirect("/login.html", request("/auth", cookie, ""));
		c = request("/auth", cookie, "username=alice&password=wonderland");
		assertRedirect("/protected/index.html", c);
		String renewed = c.getHeaderField("Set-Cookie").split(";")[0];
		// After login the server issues a new cookie, and the test expects the old cookie no
		// longer to grant access.
		assertRedirect("/login.html", request("/protected/index.html", cookie, null));
		cookie = renewed;
		c = request("/protected/index.html", cookie, null);
		assertEquals(200, c.getResponseCode());
		assertTrue(new BufferedReader(new InputStreamReader(c.getInputStream())).readLine().startsWith("<html>"));
		// After logout the same cookie is expected to be turned away again.
		assertRedirect("/login.html", request("/auth?logout=true", cookie, null));
		assertRedirect("/login.html", request("/protected/index.html", cookie, null));
	}

	@Test
	public void pageCacheHoldsTheUrlsOfTheUrlList() throws Exception {
		// Read relative to the working directory. Each line starting with "#" is expected not to
		// be cached, and each other line to be cached.
		BufferedReader urls = new BufferedReader(new FileReader("src/main/webapp/WEB-INF/urls.txt"));
		for (String line; (line = urls.readLine()) != null;) {
			assertEquals(line, !line.startsWith("#"), CacheController.getInstance().isCached(line));
		}
		urls.close();
	}

	@Test
	public void headerDemoFetchesItsUrls() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// The demo prints the URLs it tries to fetch, so standard output is captured and restored
		// in finally.
		System.setOut(new PrintStream(buffer, true));
		try {
			assertEquals(200, request("/headerdemo", null, null).getResponseCode());
		} finally {
			System.setOut(out);
		}
		assertTrue(buffer.toString().startsWith("trying to fetch [http://www.sample-site.example/side0.html, "));
	}
}
