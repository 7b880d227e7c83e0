package de.ixvelix.util.auth;

import java.util.HashMap;

/**
 * An abstract class that needs to be inherited from for adding a proper user
 * access
 *
 */
public abstract class AbstractUserProvider {

	private HashMap userList;

	/**
	 * Implementations return a map from user name to password.
	 */
	public abstract HashMap loadUserList();
}
