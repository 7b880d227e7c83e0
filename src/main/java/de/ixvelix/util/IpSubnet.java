package de.ixvelix.util;

import java.util.StringTokenizer;

/**
 * An IPv4 subnet, given as &lt;subnetId&gt;/&lt;netMask&gt; with the mask as a dotted
 * quad (255.255.255.0) or a prefix length (24).
 */
public class IpSubnet {

	private long subnetId;
	private long netMask;

	/**
	 * @param subnet e.g. 192.168.1.0/24 or 192.168.1.0/255.255.255.0
	 */
	public IpSubnet(String subnet) {
		int slash = subnet.indexOf('/');
		String mask = subnet.substring(slash + 1);
		if (mask.indexOf('.') < 0) {
			// A prefix length n keeps the top n of 32 bits: 24 gives 0xFFFFFF00, and 0 gives 0.
			// The AND drops the bits above bit 31.
			this.netMask = (0xFFFFFFFFL << (32 - Integer.parseInt(mask))) & 0xFFFFFFFFL;
		} else {
			this.netMask = toLong(mask);
		}
		this.subnetId = toLong(subnet.substring(0, slash)) & this.netMask;
	}

	/**
	 * @param ip an IPv4 address
	 * @return true if ip lies in this subnet
	 */
	public boolean contains(String ip) {
		return (toLong(ip) & this.netMask) == this.subnetId;
	}

	private static long toLong(String ip) {
		StringTokenizer st = new StringTokenizer(ip, ".");
		long address = 0;
		for (int i = 0; i < 4; i++) {
			address = (address << 8) | Integer.parseInt(st.nextToken());
		}
		return address;
	}
}
