package de.ixvelix.util.samples;

import de.ixvelix.util.IpSubnet;

/**
 * Demo-class to show the usage of the de.ixvelix.util.IpSubnet class.
 */
public final class IpSubnetDemo {

	/** Constructor (made private to prevent construction of this class). */
	private IpSubnetDemo() {
	}

	/**
	 * @param args [0] = Netzadresse, [1] = zu überprüfende IP
	 */
	public static void main(String[] args) {
		
		// Exactly two arguments are required; any other count prints the usage text.
		if (args.length == 2) {
		    final String netAddress = args[0];
		    final String ipToCheck = args[1];
		    IpSubnet ips = new IpSubnet(netAddress);
		    System.out.println("Result: " + ips.contains(ipToCheck));
		} else {
			System.out.println("usage: " + "$0" + " <subnetId>/<netMask> <ipToCheck>");
			System.exit(0);
		}
	}

}
