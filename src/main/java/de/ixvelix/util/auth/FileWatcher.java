package de.ixvelix.util.auth;

import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Reloads the list of users from the userfile
 * in pre-defined intervals.
 */

public class FileWatcher implements Runnable {

	private static FileWatcher instance = null;

	private FileUserProvider fup;
	/**
	 * Used only by the no-argument constructor.
	 */
	private int interval = 6000;
	/**
	 * volatile so that stop(), called from another thread, is seen by the loop.
	 */
	private volatile boolean running = true;

	private static Log log = LogFactory.getLog(AuthFilter.class);

	public FileWatcher() {
		log.info("initialized FileWatcher. reload interval: " + this.interval);
	}

	/**
	 * 
	 * @param aFup
	 * @param anInterval
	 */
	public FileWatcher(FileUserProvider aFup, int anInterval) {
		this.fup = aFup;
		this.interval = anInterval;
		log.debug("initialized FileWatcher. reload interval: " + this.interval);
	}


	/**
	 * 
	 * @param aFup
	 * @param anInterval
	 * @return
	 */
	public static FileWatcher getFileWatcher(FileUserProvider aFup, int anInterval) {
		// Arguments after the first call are ignored.
		if (instance == null) {
			instance = new FileWatcher(aFup, anInterval);
		}
		return instance;
	}

	
	public void run() {
		log.debug("FileWatcher thread started. reload interval: " + this.interval);
		while (running) {
			// An interrupt does not end the loop; only stop() does.
			try {
				HashMap hm = fup.loadUserList();
				if (hm != null) {
					// The whole map is swapped in one assignment, so readers see either the old
					// list or the new one.
					UserListFactory.getUserList().setUserData(hm);
				}

				if (running) {

					// sleeps in one second steps so that stop() takes effect quickly
					int iterations = this.interval / 1000;
					if (iterations < 1)
						iterations = 1;

					for (int i = 0; i < iterations && running; i++) {
						Thread.sleep(1000);
					}
				}
			} catch (InterruptedException i) {
			}
		}
	}

	
	public void stop() {
		log.debug("stopping thread.");
		running = false;
	}


	/**
	 * returns the value of field 'fup'.
	 * 
	 * @return FileUserProvider
	 */
	public FileUserProvider getFup() {
		return this.fup;
	}

	/**
	 * returns the value of field 'interval'.
	 * 
	 * @return int
	 */
	public int getInterval() {
		return this.interval;
	}

	/**
	 * sets the value of field fup.
	 * 
	 * @param provider
	 */
	public void setFup(FileUserProvider provider) {
		this.fup = provider;
	}

	/**
	 * sets the value of field interval.
	 * 
	 * @param interval
	 */
	public void setInterval(int interval) {
		this.interval = interval;
	}

}
