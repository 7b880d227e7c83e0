/*
 * Checked exception whose sole constructor passes its message on to Exception.
 */
package de.ixvelix.util.exceptions;

/**
 * Custom exception class.
 *
 */
public class StringTableException extends Exception {
	public StringTableException(String message) {
		super(message);
	}
}
