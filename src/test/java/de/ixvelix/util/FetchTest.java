/*
 * Runs UrlFetcher and CacheController against an in-process HTTP server on a free loopback port.
 * Each reply echoes the request path, the shared version counter and the Cookie header, so an
 * assertion can tell which request produced a body and with which cookies. The server is started
 * once for the class and its base URL is recorded, and both tests build their URLs from that base.
 * The cache test raises the version to tell a cached body from a refetched one.
 */
package de.ixvelix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.ixvelix.util.pagecache.CacheController;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.Cookie;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * UrlFetcher and CacheController against a local HTTP server that answers
 * each path with its own name, a version number and the cookies it got.
 */
public class FetchTest {

	/**
	 * Static so the handler, set up once, and both tests share one server and one base URL.
	 */
	private static HttpServer server;
	private static String base;
	/**
	 * Read on the server's handler thread and raised on the test thread; volatile so the handler
	 * sees the new value on the next request.
	 */
	private static volatile int version = 1;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system pick a free port; a backlog of 0 leaves the queue length to the
		// system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				// as a request thread would: takes the page out of the cache while it is fetched
				try {
					// The key is base plus path only, the same form the tests use, and any
					// exception is swallowed so a cache failure never stops the reply.
					CacheController.getInstance(FetchTest.class).removePageFromCache(base + exchange.getRequestURI().getPath());
				} catch (Exception e) {
				}
				// With no Cookie header getFirst gives null, so a plain fetch of /one at version 1
				// yields "/one v1 null".
				byte[] body = (exchange.getRequestURI().getPath() + " v" + version + " "
						+ exchange.getRequestHeaders().getFirst("Cookie")).getBytes("UTF-8");
				// The exact body length is known, so it is sent as a fixed Content-Length.
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		// Read after start so it carries the port the system actually assigned.
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	@Test
	public void fetcherReturnsPagesAndSendsCookies() {
		UrlFetcher fetcher = new UrlFetcher(base + "/one");
		// The expectation uses the current version because the other test may already have raised
		// it.
		assertEquals("/one v" + version + " null", fetcher.getContent().toString());
		Vector urls = new Vector();
		urls.add(base + "/one");
		urls.add("http://127.0.0.1:1/refused");
		urls.add(base + "/two");
		// The second URL points at port 1, where the connection is refused; the test expects that
		// URL to be left out, giving two entries.
		HashMap pages = fetcher.getContents(urls);
		assertEquals(2, pages.size());
		assertEquals("/two v" + version + " null", pages.get(base + "/two"));
		fetcher.setCookieDomain("127.0.0.1");
		// Another fetcher sets a different domain before the cookie request; the test expects
		// sid=42 to reach the server anyway.
		new UrlFetcher().setCookieDomain("other.example");
		String page = fetcher.getContent(base + "/three", new Cookie[] { new Cookie("sid", "42") }).toString();
		assertTrue(page, page.endsWith("sid=42"));
	}

	@Test
	public void cacheAddsReloadsAndRemovesPages() throws Exception {
		CacheController cache = CacheController.getInstance(FetchTest.class);
		// Cleared first so pages cached by the other test or removed by the handler do not affect
		// isCached.
		cache.clearCache();
		String plain = base + "/plain";
		String withCookie = base + "/cookie";
		assertEquals("/plain v" + version + " null", cache.getPageFromCache(plain));
		assertTrue(cache.isCached(plain));
		cache.addPageToCache(withCookie, new Cookie[] { new Cookie("sid", "7") });
		assertTrue(cache.getPageFromCache(withCookie).endsWith("sid=7"));
		// After the bump, the next read still shows the old version, which proves it came from the
		// cache; forceReload then refetches both pages, and the cookie page keeps its cookie.
		version++;
		assertEquals("/plain v" + (version - 1) + " null", cache.getPageFromCache(plain));
		cache.forceReload();
		assertEquals("/plain v" + version + " null", cache.getPageFromCache(plain));
		String page = cache.getPageFromCache(withCookie);
		assertTrue(page, page.startsWith("/cookie v" + version + " ") && page.endsWith("sid=7"));

		cache.removePageFromCache(plain);
		assertFalse(cache.isCached(plain));
		assertTrue(cache.isCached(withCookie));
		cache.clearCache();
		assertFalse(cache.isCached(withCookie));
		// The space makes the URL malformed; the test expects the error text back as the page, and
		// the page not to be cached.
		String malformed = base + "/a b";
		assertEquals("an exception was thrown while trying to load url: " + malformed, cache.getPageFromCache(malformed));
		assertFalse(cache.isCached(malformed));
	}
}
