package de.ixvelix.util.pagecache;

import de.ixvelix.util.UrlFetcher;

import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.Cookie;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class '<b>should</b>' only have one instance (singleton pattern). <br>
 * But you are not forced to write your applications that way. <br>
 * Just call <code>CacheControllerobjectname = CacheController.getInstance()</code> to get an instance of CacheController. When calling the method <code>getInstance()</code> again
 * later an object pointing to the identical object will be returned. <br>
 * If you <b>DO</b> need different objects use <code>CacheController.getInstance(something)</code> and as long as the object <code>something</code> (i.e. myObject)
 * is different - a new instance of CacheController will be created everytime. When calling <code>getInstance(myObject)</code> again the returned
 * object will be the same. <br>
 * Therefore you can use the pattern in the following way:
 * <ul>
 * <li>you need one instance of this class for the entire application: use <code>CacheControllerobjectname = CacheController.getInstance()</code></li>
 * <li>somewhere else in the application: use <code>CacheControllerobjectname1 = CacheController.getInstance()</code> and get <code>objectname</code> returned.</li>
 * </ul>
 * <br>
 * OR use the pattern in another way:
 * <ul>
 * <li>you need an instance to store a special website in the cache: use <code>CacheControllerobjectnameA = CacheController.getInstance(newPage)</code> -
 * this cache will be used by all object using <code>getInstance(newPage)</code></li>
 * <li>other users need other/other pages: use <code>CacheControllerobjectnameB = CacheController.getInstance(otherPage)</code> - this cache will be associated
 * to all objects using <code>getInstance(otherPage)</code> where <code>otherPage</code> is a <b>differend object</b> than <code>newPage</code> (either not equal by
 * the method .equals() or a different instance of an identical page type)</li>
 * </ul>
 * <b>NOTE:</b><br>
 * Mixing up the getInstance methods (<code>.getInstance()</code> AND <code>.getInstance(page)</code>) will probably cause misbehaviour!
 *
 */
public final class CacheController {
	/**
	 * One CacheController per id, keyed by equals and hashCode; entries are never removed.
	 */
	private static HashMap instanceCache = new HashMap();
	/**
	 * The instance from getInstance() is separate from any of those in instanceCache.
	 */
	private static CacheController instance = null;
	/**
	 * A synchronized map, as the watcher thread and request threads may use it at once.
	 */
	private Map pageCache = null;
	private UrlFetcher contentLoader = null;
	
	private static Log log = LogFactory.getLog(CacheController.class);

	private CacheController() {
		pageCache = Collections.synchronizedMap(new HashMap());
		contentLoader = new UrlFetcher();
	}

	public static synchronized CacheController getInstance() {
		if (instance == null) {
			instance = new CacheController();
		}
		log.info("returning instance of CacheController.");
		return instance;
	}

	public static synchronized CacheController getInstance(Object id) {
		if (instanceCache.get(id) == null) {
			instanceCache.put(id, new CacheController());
		}
		log.info("returning instance of CacheController.");
		return (CacheController)instanceCache.get(id);
	}

	/**
	 * Adds an URL to the cache.
	 * 
	 * @param url, the url
	 * @throws PageCacheException
	 */
	public void addPageToCache(String url) throws PageCacheException {
		addPageToCache(url, null);
	}

	/**
	 * Adds an URL plus Cookies to the cache.
	 * 
	 * @param url, the url
	 * @param cookies, the cookies
	 * @throws PageCacheException
	 */
	public void addPageToCache(String url, Cookie[] cookies) throws PageCacheException {
		log.info("trying to add url " + url + " to cache...");

		try {
			CacheEntry entry = new CacheEntry();
			entry.setUrl(url);
			// The page is fetched before the entry is stored, so a failed fetch leaves any earlier
			// entry unchanged.
			// The cookies are sent to the page's own host; the lock keeps that host for this fetch.
			synchronized (contentLoader) {
				contentLoader.setCookieDomain(new URL(url).getHost());
				entry.setPageContent(contentLoader.getContent(url, cookies).toString());
			}
			entry.setCookies(cookies);
			pageCache.put(url, entry);
			log.info("added url to cache.");
		}
		catch (Exception e) {
			log.error("an error occured while trying to add the url.");
			// The cause is dropped; callers see only an exception without a message.
			throw new PageCacheException();
		}
	}

	/**
	 * Removes a page from cache.
	 * 
	 * @param url, the url
	 * @throws PageCacheException
	 */
	public void removePageFromCache(String url) throws PageCacheException {
		log.info("removing page with url " + url + " from cache.");
		// Removing a URL that is not cached does nothing.
		pageCache.remove(url);
	}

	/**
	 * Returns a page identified by it's url from cache.<br>
	 * If the page isn't cached, it gets added to the pagecache.<br>
	 * @param url, the url
	 * @return an HTML String or a String describing the error
	 */
	public String getPageFromCache(String url) {
		log.info("trying to return page " + url + " from cache.");
		CacheEntry entry;

		// On a miss the page is added and this method called again; since a failed add throws, the
		// recursion ends after one step.
		entry = (CacheEntry) pageCache.get(url);
		if (entry != null) {
			log.info("returning page from cache.");
			return entry.getPageContent();
		}
		else {
			try {
				log.info("trying to add page to cache.");
				addPageToCache(url);
				return getPageFromCache(url);
			}
			catch (Exception e) {
				log.error("an error occured while adding a page to the cache.");
				// Load errors return this text in place of page content, so callers cannot tell it
				// from a real page by type.
				return "an exception was thrown while trying to load url: " + url;
			}
		}
	}

	/**
	 * Reloads a page identified by its url.
	 * 
	 * @param url, the url
	 * @throws PageCacheException
	 */
	private void reloadPage(String url) throws PageCacheException {
		CacheEntry entry = (CacheEntry) pageCache.get(url);
		reloadPage(url, (Cookie[]) entry.getCookies());
	}

	/**
	 * Reloads a page with cookies identified by its url.
	 * 
	 * @param url, the url
	 * @param cookies, the cookies to send to the url
	 * @throws PageCacheException
	 */
	private void reloadPage(String url, Cookie[] cookies) throws PageCacheException {
		log.info("reloading page with url:" + url);
		if (cookies != null) {
			log.info("and " + cookies.length + " cookies.");
		}

		try {
			// A failed reload keeps the old entry because addPageToCache stores only after a
			// successful fetch.
			addPageToCache(url, cookies);
		}
		catch (Exception e) {
			log.error("reloading page failed, content was not updated.");
		}
	}

	/**
	 * Removes all pages from cache.
	 */
	public void clearCache() {
		log.info("clearing cache...");
		// A new map replaces the old one, so an iterator already running in forceReload keeps the
		// old map's keys.
		pageCache = null;
		pageCache = Collections.synchronizedMap(new HashMap());
		log.info("done clearing cache.");
	}

	/**
	 * Reloads all objects stored in the cache.<br>
	 */
	public void forceReload() {
		log.info("forcing reload of entire cache...");
		// Iterates a copy of the keys, so pages added or removed meanwhile do not end the pass.
		Iterator iterator = new Vector(pageCache.keySet()).iterator();

		while (iterator.hasNext()) {
			String entry = (String) iterator.next();
			try {
				reloadPage(entry);
			}
			catch (Exception e) {}
		}
		log.info("finished reloading cache.");
	}

	/**
	 * Checks if a given url is already cached.
	 * 
	 * @param url, the url
	 * @return a boolean value
	 */
	public boolean isCached(String url) {
		return pageCache.containsKey(url);
	}

}
