package de.ixvelix.util.pagecache;

import de.ixvelix.util.StringTools;

import java.util.Iterator;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServlet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * PageCacheServlet initializes the CacheController-Singleton and launches a Watcher Thread.<br>
 * The watcher thread periodically reloads all pages stored in the cache.
 */
public class PageCacheServlet extends HttpServlet {
    private Thread cacheWatcher = null; // hold the thread
    private CacheWatcherThread cacheWatcherThread = null; // what the thread runs
    private Vector urlList = null; // list of urls to cache
    private CacheController pageCache = null; // the Cache Controller
    private String loaderClass = null;
    private String loaderResource = null;
    /**
     * Zero or a non-numeric value means no watcher thread is started.
     */
    private int reloadCacheInterval = 0; // define how often to reload the cache

	private static Log log = LogFactory.getLog(PageCacheServlet.class);

    public void destroy() {
        // clean up the cache
        pageCache.clearCache();
        pageCache = null;
        if (cacheWatcher != null) {
            // clears the watcher's loop flag; the thread ends within about a second
            cacheWatcherThread.stop();
        }
        cacheWatcher = null;
        urlList = null;
    }

    public void init(ServletConfig conf) {
        log.info("starting PageCacheServlet.");
        // create a CacheController-instance
        pageCache = CacheController.getInstance();

        // get the servlet context (used to resolve the WEB-INF path)
        ServletContext context = conf.getServletContext();

        // get all init-parameters
        this.loaderClass = conf.getInitParameter("urlListLoader");
        // The resource name is appended directly to the real path of WEB-INF, so it must supply
        // any separator itself.
        this.loaderResource = context.getRealPath("/WEB-INF/") + conf.getInitParameter("urlListLoaderResource");
        String reloadInterval = conf.getInitParameter("reloadCacheInterval");

        // log all init paramters
        log.info("init-parameter: urlListLoader = " + StringTools.returnEmptyStringIfNull(this.loaderClass));
        log.info("init-parameter: urlListLoaderResource = " + StringTools.returnEmptyStringIfNull(this.loaderResource));
        log.info("init-parameter: reloadCacheInterval = " + StringTools.returnIntValueIfNotANumber(reloadInterval, 0));
        this.reloadCacheInterval = StringTools.returnIntValueIfNotANumber(reloadInterval, 0);

        try{
            log.info("loading url list...");
            // get the list of urls to cache
            // using the loader-class specified
            this.urlList = getUrlListLoader(this.loaderClass).readUrlList(this.loaderResource);

            log.info("setting up page cache...");
            // setup the page cache
            setupPageCache(this.urlList);
        } catch(Exception e){
            log.error("An error occured while initializing the page cache: ", e);
        }

        // The watcher starts even if loading the URL list failed, and then reloads whatever is
        // cached.
        if (this.reloadCacheInterval > 0){
            log.info("launching watcher thread to reload the cache...");
            launchWatcherThread();
        }
    }

    /**
     * Adds all urls (retrieved by the url list loader class) to cache.
     * @param newUrlList the url list to set up the caching with
     */
    private void setupPageCache(Vector newUrlList) {
        Iterator iterator = newUrlList.iterator();
        while (iterator.hasNext()) {
            String url = (String) iterator.next();
            try{
                // A URL that fails to load is skipped, and the remaining URLs are still added.
                pageCache.addPageToCache(url);
            } catch(Exception e){}
        }
    }

    /**
     * Launches a watcher thread in background to reload all items in the cache.
     * Reloading will occur after the number of seconds defined by reloadCacheInterval.
     */
    private void launchWatcherThread() {
        // A new runnable is made on each call, but a thread starts only when none is held yet.
        CacheWatcherThread cacheWatcherThread = new CacheWatcherThread(reloadCacheInterval);
        log.info("launching watcher thread...");
        if (cacheWatcher == null) {
            this.cacheWatcherThread = cacheWatcherThread;
            cacheWatcher = new Thread(cacheWatcherThread);
            cacheWatcher.start();
            log.info("done launching watcher thread.");
        }
    }

    private UrlListLoaderInterface getUrlListLoader(String className){
        try {
            // The class must have a public no-argument constructor; any failure returns null.
            Class urlListLoader = Class.forName(className);
            return (UrlListLoaderInterface) urlListLoader.newInstance();
        } catch (Exception e) {
            log.error("could not create the url list loader " + className, e);
            return null;
        }
    }

}
