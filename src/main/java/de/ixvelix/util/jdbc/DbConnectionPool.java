package de.ixvelix.util.jdbc;

import de.ixvelix.util.ResourcePool;
import de.ixvelix.util.exceptions.ResourceException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Provides a Pool of JDBC-Connections. This is an implementation of
 * a generic Pool designed for managing external resources (file streams,
 * database connections, etc.)
 * It creates and pools JDBC-Connections. After finishing all work, a connection <b>must</b>
 * be recycled into the pool. Otherwise it will be closed and created again as soon
 * as a new connection is requested.
 */
 
public class DbConnectionPool extends ResourcePool {

    private final String driver;
    private final String url;
    private final String user;
    private final String pwd;
    /**
     * Defaults of 5 and 6 apply only when the init count is null; a given count sets both fields
     * to one value.
     */
    private int initialConnections = 5;
    private int maxConn = 6;
    private boolean driverLoaded = false;

    public DbConnectionPool(String newDriver, String newUrl) {
        this(newDriver, newUrl, null, null, "1");
    }

    public DbConnectionPool(String newDriver, String newUrl, String newInitCon) {
        this(newDriver, newUrl, null, null, newInitCon);

    }

    public DbConnectionPool(String newDriver, String newUrl, String newUser,
            String newPwd, String newInitCon) {
        this.driver = newDriver;
        this.url = newUrl;
        this.user = newUser;
        this.pwd = newPwd;
        // A non-numeric count throws NumberFormatException out of the constructor, before any
        // connection is opened.
        if (newInitCon != null) {
            this.initialConnections = Integer.parseInt(newInitCon);
            this.maxConn = Integer.parseInt(newInitCon);
        }
        // If one connection fails, the loop stops and the pool keeps only those created so far,
        // possibly none.
        try {
            for (int i = 0; i < this.initialConnections; i++) {
                this.getAvailableResources().addElement(this.createResource());
            }
        } catch (Exception e) {

        }
    }

    /**
     * Set the maximum number of available connections. This
     * number may not be less than the number of initially
     * set connections.
     * @param newMaxConn
     */
    public void setMaxConnections(int newMaxConn) {
        // A value below the initial count is raised to it, so maxConn never drops under
        // initialConnections.
        if (newMaxConn < this.initialConnections)
            newMaxConn = this.initialConnections;
        this.maxConn = newMaxConn;
    }


    public int getMaxConnections() {
        return this.maxConn;
    }

    /**
     * Load Driver and create a new connection. After creation,
     * the connection may be closed for later use using the successful
     * connection's close-method.
     * @return java.lang.Object JDBC-Connection
     * @throws ResourceException
     */
    public Object createResource() throws ResourceException {
        Object conn = null;
        try {
            // The driver class is loaded once per pool; after a successful load later calls skip
            // Class.forName.
            if (!this.driverLoaded) {
                Class.forName(this.driver);
                this.driverLoaded = true;
            }

            // Credentials are used only when both user and password are non-null; otherwise the
            // URL alone is passed.
            if (this.user != null && this.pwd != null) {
                conn = DriverManager.getConnection(this.url, this.user, this.pwd);
            } else {
                conn = DriverManager.getConnection(this.url);
            }
            return conn;
        } catch (Exception e) {
            // Only the cause's message survives; its stack trace and type are not kept.
            throw new ResourceException(e.getMessage());
        }

    }

    /**
     * Close a previously created connection.
     */
    public void closeResource(Object conn) {
        // The argument must be a java.sql.Connection, or this throws ClassCastException.
        try {
            ((Connection)conn).close();
        } catch (SQLException e) {
            conn = null;
        }
    }

    /**
     * Check if a previously created connection is closed.
     * Will be called before the connection is recycled into
     * the pool.
     * @param obj
     * @return a boolean indicating the success or failure of the check.
     */
    public boolean isResourceValid(Object obj) {
        Connection conn = (Connection) obj;

        boolean valid = false;
        try {
            // A connection counts as valid only while it reports itself open; any exception during
            // the check makes it invalid.
            valid = !conn.isClosed();
        } catch (SQLException e) {
            valid = false;
        } catch (Exception e) {
            valid = false;
        }
        System.out.println("resource is valid: " + String.valueOf(valid));
        return valid;
    }
}
