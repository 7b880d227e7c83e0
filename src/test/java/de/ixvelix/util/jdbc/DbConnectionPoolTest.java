/*
 * Checks the JDBC pool and its singleton factory: a handed-out connection runs a query, a closed
 * connection is handled on recycle and on hand-out, and an unknown driver class makes creation
 * fail.
 */
package de.ixvelix.util.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import de.ixvelix.util.exceptions.ResourceException;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Vector;

import org.junit.Test;

public class DbConnectionPoolTest {

	@Test
	public void factoryConnectionRunsAQuery() throws Exception {
		DbConnectionPoolFactory factory = DbConnectionPoolFactory.getInstance();
		Connection c = (Connection) factory.getConnection();
		ResultSet rs = c.createStatement().executeQuery("SELECT 6 * 7");
		assertTrue(rs.next());
		assertEquals(42, rs.getInt(1));
		factory.recycleConnection(c);
	}

	@Test
	public void recyclingAClosedConnectionPoolsAFreshOne() throws Exception {
		DbConnectionPoolFactory factory = DbConnectionPoolFactory.getInstance();
		// Reflection reaches the factory's private pool. getAvailableResources returns the pool's
		// live Vector, so its size can be watched across calls.
		Field pool = DbConnectionPoolFactory.class.getDeclaredField("pool");
		pool.setAccessible(true);
		Vector idle = ((DbConnectionPool) pool.get(factory)).getAvailableResources();
		Connection c = (Connection) factory.getConnection();
		int size = idle.size();
		c.close();
		// The test expects recycling a closed connection to add a fresh open one in its place, and
		// recycling null to add a connection as well.
		factory.recycleConnection(c);
		assertEquals(size + 1, idle.size());
		Connection fresh = (Connection) idle.lastElement();
		assertNotSame(c, fresh);
		assertFalse(fresh.isClosed());
		factory.recycleConnection(null);
		assertEquals(size + 2, idle.size());
	}

	@Test
	public void getResourcePassesOverAClosedIdleConnection() throws Exception {
		DbConnectionPool pool = new DbConnectionPool("org.h2.Driver", "jdbc:h2:mem:pooltest", "2");
		Connection closed = (Connection) pool.getAvailableResources().firstElement();
		closed.close();
		// getResource takes idle entries from the front, closes and drops each one isResourceValid
		// rejects, and hands out the first valid one; the test expects none left idle.
		Connection c = (Connection) pool.getResource();
		assertNotSame(closed, c);
		assertFalse(c.isClosed());
		assertEquals(0, pool.getAvailableResources().size());
	}

	@Test(expected = ResourceException.class)
	public void unknownDriverCannotCreateAConnection() throws Exception {
		// An unknown driver class is expected to end in ResourceException from createResource.
		new DbConnectionPool("de.ixvelix.util.NoSuchDriver", "jdbc:none").createResource();
	}
}
