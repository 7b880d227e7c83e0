package de.ixvelix.util.exceptions;

/**
 * Custom exception class thrown by resource-objects.
 *
 */
public class ResourceException extends Exception {
	/**
	 * The message is passed unchanged to Exception; DbConnectionPool copies the cause's message
	 * here.
	 */
	public ResourceException(String message) {
		super(message);
	}
}
