package de.ixvelix.util.pagecache;

import java.util.Vector;

/**
 * Description: Classes implementing this interface
 * contain code to read a list of urls from a file / database / etc. and return them
 * to the PageCacheServlet.
 *
 *
 *
 */
 
public interface UrlListLoaderInterface {

    /**
     * The servlet casts each element to String, so the Vector must hold URL strings only.
     */
    public Vector readUrlList(String resource) throws PageCacheException;
}
