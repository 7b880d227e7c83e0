package de.ixvelix.util.auth;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * a factory that returns a static
 * UserList-object that has to be accessed throughout
 * the web application when authentication information
 * needs to be checked.
 * @see UserList
 * 
 */
public final class UserListFactory {

	/**
	 * Created once on first use and shared by the watcher thread and all requests.
	 */
	private static UserList userList = null;
	private static Log log = LogFactory.getLog(AuthFilter.class);
	
	private UserListFactory() {
	}

	/**
	 * 
	 * @return
	 */
	public static synchronized UserList getUserList() {
		if (userList == null) {
			log.debug("no userlist object created. creating one.");
			userList = new UserList();
		}
		log.debug("returning UserList object.");
		return userList;
	}
}
