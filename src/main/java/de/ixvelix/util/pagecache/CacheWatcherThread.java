package de.ixvelix.util.pagecache;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class launches a Watcher Thread.<br>
 * It periodically reloads all pages stored in the cache.
 *
 */
public class CacheWatcherThread implements Runnable {

    private static CacheWatcherThread instance = null;
    /**
     * Static, so every instance and the constructor share one interval in seconds.
     */
    private static int interval = 30;
    private volatile boolean running = true;

	private static Log log = LogFactory.getLog(CacheWatcherThread.class);

    public CacheWatcherThread() {}

    public static CacheWatcherThread getInstance(int newInterval) {
        if (instance == null) {
            instance = new CacheWatcherThread();
        }
        // The interval is changed on every call, also for an instance that already exists.
        interval = newInterval;
        log.info("returning instance of CacheWatcherThread.");
        return instance;
    }
    
    /**
     * constructor of the cache-thread
     * @param newInterval, the interval after which to check all pages
     */
    public CacheWatcherThread(int newInterval){
        interval = newInterval;
    }
    
    public void run() {
        log.info("starting thread...");
        while (running == true) {
            try {
                log.info("reloading cache after " + interval + " seconds.");
                try{
                    // This always reloads the cache from getInstance(), not any cache obtained
                    // with an id.
                    CacheController.getInstance().forceReload();
                } catch (Exception e){}

                if (running == true){
                    // sleep x seconds, in small intervals
                    // this way we check every second if we should stop
                    int iterations = interval;
                    // An interval below one still waits one second, so a zero interval does not
                    // spin.
                    if (iterations < 1){
                        iterations = 1;
                    }
                    for (int i = 0; i < iterations; i++){
                        if (running == true){
                            // Sleeping in one-second steps lets stop() take effect within about a
                            // second.
                            Thread.sleep(1000);
                        } else {
                            i = iterations;
                        }
                    }
                } 
            } catch(InterruptedException i) {}
        }
    }

    public void stop(){
        log.info("stopping thread");
        this.running = false;
    }
    
    public int getInterval() {
        return interval;
    }

    public void setInterval(int i) {
        interval = i;
    }
    
}
