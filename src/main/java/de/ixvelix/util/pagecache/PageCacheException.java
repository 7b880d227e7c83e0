package de.ixvelix.util.pagecache;

/**
 * Description: Exception to be thrown by Page Cache classes.
 *
 *
 */
public class PageCacheException extends Exception {
	public PageCacheException() {
		super();
	}
	public PageCacheException(String message) {
		super(message);
	}
}
