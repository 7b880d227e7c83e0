package de.ixvelix.util.samples;

import de.ixvelix.util.MsisdnCheck;

/**
 * De.ixvelix.util.samples.MsisdnCheckDemo.java -- a simple test class for de.ixvelix.util.MsisdnCheck.java
 */
public final class MsisdnCheckDemo {

    /** Constructor (made private to prevent instantiation of this class). */
    private MsisdnCheckDemo() {
    }

    /**
     * @param args Array of Strings, where args[0] is a mobile-number to validate
     */
    public static void main(String[] args) {
        // Exactly one argument is required; any other count prints the usage text.
        if (args.length == 1) {
            final MsisdnCheck m = new MsisdnCheck();
            System.out.println(m.checkMsisdn(args[0]));
        } else {
            System.out.println("Usage: java MsisdnCheckDemo <msisdn>");
        }
    }
}
