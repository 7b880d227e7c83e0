package de.ixvelix.util;

/**
 * Checks mobile numbers (MSISDN) in international form: an optional leading
 * '+' or '00', then 8 to 15 digits, the first of them not 0.
 */
public class MsisdnCheck {

	public MsisdnCheck() {
	}

	/**
	 * @param msisdn
	 * @return true if msisdn is a mobile number in international form
	 */
	public boolean checkMsisdn(String msisdn) {
		String digits = msisdn;
		if (digits.startsWith("+")) {
			digits = digits.substring(1);
		} else if (digits.startsWith("00")) {
			digits = digits.substring(2);
		}
		// Length is checked before charAt(0), so "", "+" and "00" give false rather than an
		// exception.
		if (digits.length() < 8 || digits.length() > 15 || digits.charAt(0) == '0') {
			return false;
		}
		for (int i = 0; i < digits.length(); i++) {
			if (digits.charAt(i) < '0' || digits.charAt(i) > '9') {
				return false;
			}
		}
		return true;
	}
}
