package de.ixvelix.util.auth;

import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UserList {
	/**
	 * volatile so that request threads see the map set by the watcher thread.
	 */
	private volatile HashMap userData;
	private static Log log = LogFactory.getLog(AuthFilter.class);

	public UserList() {
	}

	/**
	 * 
	 * @param listOfUsers
	 */
	public UserList(HashMap listOfUsers) {
		userData = listOfUsers;
	}

	/**
	 * returns the value of field 'userData'.
	 * 
	 * @return HashMap
	 */
	public HashMap getUserData() {
		return this.userData;
	}

	/**
	 * sets the value of field userData.
	 * 
	 * @param listOfUsers
	 */
	public void setUserData(HashMap listOfUsers) {
		this.userData = listOfUsers;
	}

	/**
	 * checks whether this particular user/pass pair is
	 * contained within our list of users.
	 * 
	 * @param u
	 * @param p
	 * @return
	 */
	public boolean checkUser(String u, String p) {
		log.debug("checking user: " + u);
		// Plain-text exact comparison. A null password never matches because the file only yields
		// non-null values.
		if (userData != null && userData.containsKey(u) && userData.get(u) != null) {
			if (userData.get(u).equals(p)) {
				return true;
			}
		}
		return false;
	}
}
