/*
 * Writes small rule files to temporary files and checks how FileUserProvider, UserList and
 * PropertiesFileLoader read them, including the null each returns for a path that does not exist.
 */
package de.ixvelix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.ixvelix.util.auth.FileUserProvider;
import de.ixvelix.util.auth.UserList;
import de.ixvelix.util.pagecache.resourceloaders.PropertiesFileLoader;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Vector;

import org.junit.Test;

/**
 * The user file and user list under the login, and the URL list under the page cache.
 */
public class LoginAndCacheRulesTest {

	/**
	 * Creates a temp file that is deleted when the JVM exits, writes the text in the platform
	 * default encoding and returns its path.
	 */
	private static String write(String text) throws Exception {
		File file = File.createTempFile("rules", ".txt");
		file.deleteOnExit();
		FileWriter writer = new FileWriter(file);
		writer.write(text);
		writer.close();
		return file.getPath();
	}

	@Test
	public void userFileKeepsLinesWithTwoFields() throws Exception {
		// "broken" has one field and "a;b;c" has three; the test expects only the two lines with
		// exactly two fields to be kept.
		HashMap users = new FileUserProvider(";", write("alice;secret\nbroken\na;b;c\nbob;pw\n")).loadUserList();
		assertEquals(2, users.size());
		UserList list = new UserList(users);
		assertTrue(list.checkUser("alice", "secret"));
		assertTrue(list.checkUser("bob", "pw"));
		assertFalse(list.checkUser("alice", "pw"));
		assertFalse(list.checkUser("carol", "secret"));
		// A null password is expected to fail rather than throw.
		assertFalse(list.checkUser("bob", null));
		// A missing file gives null, not an empty map.
		assertNull(new FileUserProvider(";", "no/such/users.txt").loadUserList());
	}

	@Test
	public void urlListSkipsCommentsAndBlankLines() throws Exception {
		PropertiesFileLoader loader = new PropertiesFileLoader();
		// The comment line, the empty line and the whitespace-only line are all expected to be
		// skipped, and the remaining URLs to keep their order.
		Vector urls = loader.readUrlList(write("# comment\nhttp://a/\n\n   \nhttp://b/\n"));
		assertEquals(2, urls.size());
		assertEquals("http://a/", urls.get(0));
		assertEquals("http://b/", urls.get(1));
		assertNull(loader.readUrlList("no/such/urls.txt"));
	}
}
