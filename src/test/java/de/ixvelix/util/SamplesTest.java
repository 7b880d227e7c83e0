/*
 * Calls the sample programs' main methods with standard output captured and compares the printed
 * text, then tests IpSubnet, MsisdnCheck and StringTable directly at their edges: mask forms and
 * range bounds, length and prefix rules, short rows and missing cells.
 */
package de.ixvelix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.ixvelix.util.samples.IpSubnetDemo;
import de.ixvelix.util.samples.MsisdnCheckDemo;
import de.ixvelix.util.samples.StringTableDemo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The sample programs and the classes under them: IpSubnet, MsisdnCheck, StringTable.
 */
public class SamplesTest {

	/**
	 * Swaps System.out for a UTF-8 buffer and restores it in finally, so a failing demo cannot
	 * leave output redirected. An exception from main arrives wrapped in
	 * InvocationTargetException. CRLF is turned into LF so the expected strings hold under either
	 * line separator.
	 */
	private static String run(Class demo, String[] args) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			demo.getMethod("main", new Class[] { String[].class }).invoke(null, new Object[] { args });
		} finally {
			System.setOut(out);
		}
		return buffer.toString("UTF-8").replaceAll("\r\n", "\n");
	}

	@Test
	public void ipSubnetDemoPrintsResult() throws Exception {
		assertEquals("Result: true\n", run(IpSubnetDemo.class, new String[] { "192.168.1.0/24", "192.168.1.17" }));
		assertEquals("Result: false\n", run(IpSubnetDemo.class, new String[] { "192.168.1.0/255.255.255.0", "192.168.2.1" }));
	}

	@Test
	public void ipSubnetBoundsAndMaskForms() {
		IpSubnet prefix = new IpSubnet("10.1.2.0/23");
		IpSubnet quad = new IpSubnet("10.1.2.0/255.255.254.0");
		String[] inside = { "10.1.2.0", "10.1.3.255" };
		String[] outside = { "10.1.1.255", "10.1.4.0" };
		for (int i = 0; i < 2; i++) {
			assertTrue(prefix.contains(inside[i]));
			assertTrue(quad.contains(inside[i]));
			assertFalse(prefix.contains(outside[i]));
			assertFalse(quad.contains(outside[i]));
		}
	}

	@Test(expected = NumberFormatException.class)
	public void ipSubnetMalformedMask() {
		// "x" has no dot, so it is taken as a prefix length, and Integer.parseInt throws.
		new IpSubnet("10.1.2.0/x");
	}

	@Test
	public void msisdnCheckDemoPrintsResult() throws Exception {
		assertEquals("true\n", run(MsisdnCheckDemo.class, new String[] { "+491711234567" }));
		assertEquals("false\n", run(MsisdnCheckDemo.class, new String[] { "12ab" }));
	}

	@Test
	public void msisdnCheckRules() {
		MsisdnCheck m = new MsisdnCheck();
		// "00" is stripped, leaving 12 digits that start with 4.
		assertTrue(m.checkMsisdn("00491711234567"));
		assertTrue(m.checkMsisdn("491711234567"));
		// 8 digits is the lowest length accepted and 15 the highest; one digit fewer or more is
		// rejected below.
		assertTrue(m.checkMsisdn("+12345678"));
		assertTrue(m.checkMsisdn("+123456789012345"));
		assertFalse(m.checkMsisdn("+1234567"));
		assertFalse(m.checkMsisdn("+1234567890123456"));
		assertFalse(m.checkMsisdn("+49171123a567"));
		assertFalse(m.checkMsisdn("+0491711234567"));
		// Only two zeros are stripped, leaving "0491711234567", which starts with 0 and is
		// rejected.
		assertFalse(m.checkMsisdn("000491711234567"));
	}

	@Test
	public void stringTableDemoPrintsEachStep() throws Exception {
		// A column added at the end gives each row a trailing empty cell, hence the tab before
		// each newline. The sort compares text, so "2000" comes before "300", and "30" before
		// "3000". The stable sort keeps the four "100" rows in their inserted order. The short row
		// "300\t30" has no cell past column 1.
		String expected = "raw output of our newly created table:\n"
				+ "eins\tzwo\tdrei\tvier\nr1c1\tr1c2\tr1c3\tr1c4\nr2c1\tr2c2\tr2c3\tr2c4\nr3c1\tr3c2\tr3c3\tr3c4\n\n"
				+ "added column named \"f\u00fcnf\":\n"
				+ "eins\tzwo\tdrei\tvier\tf\u00fcnf\nr1c1\tr1c2\tr1c3\tr1c4\t\nr2c1\tr2c2\tr2c3\tr2c4\t\nr3c1\tr3c2\tr3c3\tr3c4\t\n\n"
				+ "deleted column with title \"f\u00fcnf\":\n"
				+ "eins\tzwo\tdrei\tvier\nr1c1\tr1c2\tr1c3\tr1c4\nr2c1\tr2c2\tr2c3\tr2c4\nr3c1\tr3c2\tr3c3\tr3c4\n\n"
				+ "deleted column number 2:\n"
				+ "eins\tzwo\tvier\nr1c1\tr1c2\tr1c4\nr2c1\tr2c2\tr2c4\nr3c1\tr3c2\tr3c4\n\n"
				+ "added a column at column number 2:\n"
				+ "eins\tzwo\thelloworld!\tvier\nr1c1\tr1c2\t\tr1c4\nr2c1\tr2c2\t\tr2c4\nr3c1\tr3c2\t\tr3c4\n\n"
				+ "Raw output of the table to sort:\n"
				+ "drei\teins\tvier\tzwei\n100\t50\t233\t3r1\ttest\n100\t60\t133\t3e1\t\n100\t70\t333\t3d1\t\n"
				+ "100\t20\t33\tg31\t\n200\t10\t22\t23\t\n300\t30\n2000\t3000\t5000\t4000\n\n"
				+ "Sort by column 0:\n"
				+ "drei\teins\tvier\tzwei\n100\t50\t233\t3r1\ttest\n100\t60\t133\t3e1\t\n100\t70\t333\t3d1\t\n"
				+ "100\t20\t33\tg31\t\n200\t10\t22\t23\t\n2000\t3000\t5000\t4000\n300\t30\n\n"
				+ "Sort by column 1:\n"
				+ "drei\teins\tvier\tzwei\n200\t10\t22\t23\t\n100\t20\t33\tg31\t\n300\t30\n2000\t3000\t5000\t4000\n"
				+ "100\t50\t233\t3r1\ttest\n100\t60\t133\t3e1\t\n100\t70\t333\t3d1\t\n\n";
		assertEquals(expected, run(StringTableDemo.class, new String[0]));
	}

	@Test
	public void stringTableShortRowsAndMissingCells() {
		StringTable table = new StringTable();
		table.addTitle("a");
		table.addTitle("b");
		table.addTitle("c");
		table.addRow(new String[] { "x", "2" });
		table.addRow(new String[] { "y" });
		table.addRow(new String[] { "z", "1", "k" });
		// Only the third row has a cell at position 2, so only "k" is removed and the shorter rows
		// stay as they are.
		table.deleteColumn(2);
		// "y" has no cell 1, so it counts as "" and sorts first, then "1", then "2".
		table.sortTableData(1);
		assertEquals("a\tb\ny\nz\t1\nx\t2\n", table.toString());
		// Rows of size 2 get "" at position 2, hence their trailing tab; "y" has size 1, which is
		// less than 2, so it stays unchanged.
		table.addColumnBefore(2, "d");
		assertEquals("a\tb\td\ny\nz\t1\t\nx\t2\t\n", table.toString());
		assertEquals(2, table.getColumnId("d"));
		// "c" was removed by deleteColumn, so no title matches.
		assertEquals(-1, table.getColumnId("c"));
	}
}
