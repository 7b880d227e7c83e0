/*
 * Fetches the response bodies of HTTP GET requests through a commons-httpclient HttpClient,
 * optionally seeded with servlet cookies converted to httpclient cookies. The multi-URL
 * getContents builds a client only when none exists and then reuses it, while getContent builds a
 * fresh client on every call and so replaces the one getContents would reuse. Both synchronized
 * fetch methods share the hc, initialState and httpget fields. A failed fetch is logged, not
 * thrown: its URL is left out of the returned map, or an empty StringBuffer comes back.
 */
package de.ixvelix.util;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.Cookie;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UrlFetcher {
	//http client libs
	private GetMethod httpget = null;
	/**
	 * Built by createHttpClient; stays set between calls, so its cookie state carries over to
	 * later getContents calls.
	 */
	private HttpClient hc = null;
	private HttpState initialState = null;

	/**
	 * Stamped on every converted cookie; both constructors set it to an empty string rather than
	 * null.
	 */
	private String cookieDomain = null;
	private String url = null;
	/**
	 * Applied to the HttpState only when createHttpClient receives a non-null cookie array.
	 */
	private int cookiePolicy = CookiePolicy.RFC2109;

	private static Log log = LogFactory.getLog(UrlFetcher.class);


	/**
	 * With no URL set, getContent() returns null until setUrl is called.
	 */
	public UrlFetcher() {
		this.cookieDomain = "";
	}

	/**
	 *
	 * @param newUrl
	 */
	public UrlFetcher(String newUrl) {
		this.url = newUrl;
		this.cookieDomain = "";
	}

	/**
	 *
	 * @param urlNames
	 * @return
	 */
	public HashMap getContents(Vector urlNames) {
		return getContents(urlNames, null);
	}

	/**
	 * Returns null for a null list, otherwise a map keyed by each list element with the body as
	 * value; a duplicate URL is fetched twice but leaves one entry, so ["a","a"] yields a map of
	 * size 1.
	 */
	public synchronized HashMap getContents(Vector urlNames, Cookie[] mycookies) {
        System.out.println("trying to fetch " + urlNames);
		if (urlNames != null) {

			log.debug("trying to fetch " + urlNames.size() + " urls.");
			for (int i = 0; i < urlNames.size(); ++i) {
				log.debug("url " + i + ": " + urlNames.get(i));
			}
			HashMap pages = new HashMap();
			
			// an already existing client is reused
			if (hc == null) {
				// Cookies only take effect when the client is built here; once hc exists,
				// mycookies passed on later calls are not applied.
				createHttpClient(mycookies);
			}

			int result;
			for (int i = 0; i < urlNames.size(); ++i) {
				// Each element must be a String; the cast sits outside the try, so a
				// ClassCastException propagates to the caller.
				httpget = new GetMethod((String) urlNames.get(i));
				httpget.setFollowRedirects(true);
				httpget.addRequestHeader("Connection", "keep-alive");
				try {
					// Any status code is accepted: the body is stored even for an error status,
					// and the code is only logged.
					result = hc.executeMethod(httpget);
					pages.put(urlNames.get(i), httpget.getResponseBodyAsString());
					log.debug("Trying to fetch template from " + urlNames.get(i));
					log.debug("Response status code: " + result);
				} catch (Exception e) {
					log.error("Fetching template from " + urlNames.get(i) + " failed. Reason: " + e);
				}
				// Released after every request, successful or not, so the connection can be reused
				// for the next URL.
				httpget.releaseConnection();
			}
			return pages;
		}
		return null;
	}


	/**
	 * shortcut to public StringBuffer getContent(String urlName)
	 * @return
	 */
	public StringBuffer getContent() {
		if (this.url == null) {
			return null;
		}
		return getContent(this.url);
	}

	/**
	 * returns the content of a single url.
	 * @param urlName
	 * @return
	 */
	public StringBuffer getContent(String urlName) {
		return getContent(urlName, null);
	}
	
	public synchronized StringBuffer getContent(String urlName, Cookie[] mycookies) {
		// A null argument falls back to the configured url; if both are null, the next check
		// returns null.
		if (urlName == null && this.url != null) {
			urlName = this.url;
		}
		if (urlName == null && this.url == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		int result;

		// Always builds a new client, dropping cookies from earlier calls and replacing hc for
		// later getContents calls as well.
		createHttpClient(mycookies);

		httpget = new GetMethod(urlName);
		httpget.setFollowRedirects(true);
		httpget.addRequestHeader("Connection", "keep-alive");
		try {
			result = hc.executeMethod(httpget);
			sb.append(httpget.getResponseBodyAsString());
			log.debug("Trying to fetch template from " + urlName);
			log.debug("Response status code: " + result);
		} catch (Exception e) {
			log.error("Fetching template from " + urlName + " failed. Reason: " + e);
		}
		httpget.releaseConnection();
		// On failure this buffer is empty rather than null.
		return sb;
	}

	/**
	 * converts a servlet cookie into an httpclient cookie using the
	 * configured cookie domain and the root path.
	 *
	 * @param scookie
	 * @return
	 */
	public org.apache.commons.httpclient.Cookie convertCookie(Cookie scookie) {
		org.apache.commons.httpclient.Cookie ac = null;

		ac = new org.apache.commons.httpclient.Cookie();
		ac.setDomain(cookieDomain);
		ac.setName(scookie.getName());
		ac.setValue(scookie.getValue());
		ac.setPath("/");

		log.debug("---- converting javax.servlet.http.Cookie to org.apache.commons.httpclient.Cookie:");
		log.debug("original cookie domain: " + cookieDomain);
		log.debug("original cookie name: " + scookie.getName());

		log.debug("converted cookie domain: " + ac.getDomain());
		log.debug("converted cookie name: " + ac.getName());
		log.debug("---- finished converting.");

		return ac;
	}

	/**
	 * Replaces initialState and hc on every call, so any previous client and its cookies are
	 * discarded.
	 */
	private void createHttpClient(Cookie[] scookies) {
		log.debug("Trying to create new Http-Client...");

		initialState = new HttpState();
		if (scookies != null) {
			for (int i = 0; i < scookies.length; ++i) {
				org.apache.commons.httpclient.Cookie myc = convertCookie(scookies[i]);
				initialState.addCookie(myc);
				log.debug("appending apache cookie" + i +":");
				log.debug("domain: " + myc.getDomain());
				log.debug("name: " + myc.getName());
				log.debug("path: " + myc.getPath());
				log.debug("expires: " + myc.getExpiryDate());
				log.debug("comment: " + myc.getComment());
				log.debug("is secure?: " + myc.getSecure());
			}

			// The policy is set only when cookies were supplied; without them the HttpState keeps
			// its own default.
			initialState.setCookiePolicy(cookiePolicy);
		}
		hc = new HttpClient();
		// 30000 milliseconds, that is a 30-second connection timeout.
		hc.setConnectionTimeout(30000);
		hc.setState(initialState);
		log.debug("done.");
	}

	/**
	 * returns the value of field 'cookieDomain'.
	 *
	 * @return String
	 */
	public String getCookieDomain() {
		return this.cookieDomain;
	}

	/**
	 * returns the value of field 'cookiePolicy'.
	 *
	 * @return int
	 */
	public int getCookiePolicy() {
		return this.cookiePolicy;
	}

	/**
	 * returns the value of field 'url'.
	 *
	 * @return String
	 */
	public String getUrl() {
		return this.url;
	}

	/**
	 * sets the value of field cookieDomain.
	 *
	 * @param domain
	 */
	public void setCookieDomain(String domain) {
		this.cookieDomain = domain;
	}

	/**
	 * sets the value of field cookiePolicy.
	 *
	 * @param policy
	 */
	public void setCookiePolicy(int policy) {
		this.cookiePolicy = policy;
	}

	/**
	 * sets the value of field url.
	 *
	 * @param newUrl
	 */
	public void setUrl(String newUrl) {
		this.url = newUrl;
	}

}
