/*
 * Mutable holder for one cached page's URL, content and cookies, each null until set.
 */
package de.ixvelix.util.pagecache;

public class CacheEntry {
	private String url = null;
	private String pageContent = null;
	/**
	 * Typed Object[]; CacheController casts it back to Cookie[] when reloading.
	 */
	private Object[] cookies = null;

	public CacheEntry() {
	}

	/**
	 * intervalInSeconds is not stored; url and cookies stay null.
	 */
	public CacheEntry(String content, int intervalInSeconds) {
		this.pageContent = content;
	}

	public String getPageContent() {
		return pageContent;
	}

	public void setPageContent(String content) {
		this.pageContent = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String newUrl) {
		this.url = newUrl;
	}

	public Object[] getCookies() {
		return cookies;
	}

	public void setCookies(Object[] newCookies) {
		this.cookies = newCookies;
	}
}
