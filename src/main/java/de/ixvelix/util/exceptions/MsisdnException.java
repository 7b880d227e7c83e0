/*
 * Checked exception carrying just a message, handed unchanged to Exception's constructor.
 */
package de.ixvelix.util.exceptions;

/**
 *
 * Custom Exception.
 *
 */

public class MsisdnException extends Exception {
	public MsisdnException(String pMessage){
		super(pMessage);
	}
}
