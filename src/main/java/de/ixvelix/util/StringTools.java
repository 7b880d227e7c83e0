package de.ixvelix.util;

/**
 * Small static helpers for strings.
 */
public final class StringTools {

	private StringTools() {
	}

	/**
	 * @param s
	 * @return s, or an empty String if s is null
	 */
	public static String returnEmptyStringIfNull(String s) {
		return s == null ? "" : s;
	}

	/**
	 * @param s
	 * @param value
	 * @return the number that s holds, or value if s is null or not a number
	 */
	public static int returnIntValueIfNotANumber(String s, int value) {
		try {
			// A null, a non-number and a value outside the int range all throw
			// NumberFormatException here, so each of them gives value.
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return value;
		}
	}
}
