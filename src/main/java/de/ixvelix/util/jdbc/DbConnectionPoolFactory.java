package de.ixvelix.util.jdbc;

import de.ixvelix.util.exceptions.ResourceException;

import java.sql.Connection;
import java.util.ResourceBundle;

/**
 * Implements the Factory pattern for Database-Connections (using the <code>DbConnectionPool</code> class).
 * A DbConnectionPool object is created on the first call of getInstance(). Subsequent calls will reuse the
 * existing Pool.
 */

public final class DbConnectionPoolFactory {

    /**
     * Holds the one factory for the JVM; getInstance creates it on first call and returns it
     * afterwards.
     */
    private static DbConnectionPoolFactory factoryInstance = null;

    private DbConnectionPool pool;
    private ResourceBundle rb;
    private String dbUser;
    private String dbPassword;
    private String dbUrl;
    private String dbJDBCDriver;
    private String maxConnections;

    /**
     * Factory-Constructor. Pool parameters are set explicitely.
     * @param user
     * @param pw
     * @param url
     * @param jdbcDriver
     * @param mc
     */
    private DbConnectionPoolFactory (String user, String pw, String url, String jdbcDriver, String mc) {
       // The connection count in mc is passed as both the initial and the maximum size of the
       // pool.
       this.dbUser = user;
       this.dbPassword = pw;
       this.dbUrl = url;
       this.dbJDBCDriver = jdbcDriver;
       this.maxConnections = mc;
       this.initThisObject();
    }

    /**
     * Factory constructor. Pool parameters are read from a ResourceBundle. Files with names
     * matching the mask de.ixvelix.util.jdbc.DbConnectionPoolFactory_XX.properties are read
     * from the CLASSPATH.
     * The file de.ixvelix.util.jdbc.DbConnectionPoolFactory.properties has to be present
     * in the <i>WEB-INF/classes</i>-directory. It has to contain these values:
     * <ol>
     *  <li>db.user=the database user</li>
     *  <li>db.pw=the database password</li>
     *  <li>db.url=the database url</li>
     *  <li>db.jdbcDriver=the JDBC-Driver</li>
     *  <li>db.maxConnections=the maximum number of available connections in the pool</li>
     * </ol>
     */
    private DbConnectionPoolFactory () {
        // Any missing key or bundle is only printed, leaving pool null so getConnection and
        // recycleConnection fail later.
        try{
            this.rb = ResourceBundle.getBundle("de.ixvelix.util.jdbc.DbConnectionPoolFactory");
            this.dbUser = this.rb.getString("db.user");
            this.dbPassword = this.rb.getString("db.pw");
            this.dbUrl = this.rb.getString("db.url");
            this.dbJDBCDriver = this.rb.getString("db.jdbcDriver");
            this.maxConnections = this.rb.getString("db.maxConnections");
            this.initThisObject();
        } catch (Exception e){
            System.out.println("Reading ResourceBundle \"de.ixvelix.util.jdbc.DbConnectionPoolFactory\" Failed: " + e.toString());
        }
    }

    /**
     * Really create the Connection Pool.
     */
    private void initThisObject() {
        try{
            // The pool is built at most once per factory; a second call only prints the fetch
            // message.
            if (this.pool == null){
                System.out.println("Initializing Connection Pool...");
                System.out.println("user: " + this.dbUser);
                // The password is masked here while the user and URL are printed in plain text.
                System.out.println("pw: ****");
                System.out.println("url: " + this.dbUrl);
                System.out.println("jdbcDriver: " + this.dbJDBCDriver);
                System.out.println("max conn: " + this.maxConnections);
                this.pool = new DbConnectionPool(this.dbJDBCDriver, this.dbUrl, this.dbUser, this.dbPassword, this.maxConnections);
                System.out.println("done");
            }
            System.out.println("Fetching a connection from the Pool: " + this.dbUrl + " as " + this.dbUser + "...");

        } catch (Exception e){
            System.out.println("Pool Creation failed: " + e.toString());
        }
    }

    /**
     * Creates an instance of the Factory. This method implements the Singleton pattern, returning
     * the same instance of <code>DbConnectionPoolFactory</code> on subsequent calls. This calls the
     * Default-Constructor, parameters for the connection pool are read from a ResourceBundle file.
     * @return an instance of DbConnectionPoolFactory.
     * @see de.ixvelix.util.jdbc.DbConnectionPoolFactory
     */
    public static DbConnectionPoolFactory getInstance() {
        return DbConnectionPoolFactory.getInstance(null, null, null, null, null);
    }

    /**
     * Creates an instance of the Factory. This method implements the Singleton pattern, returning
     * the same instance of <code>DbConnectionPoolFactory</code> on subsequent calls. This calls a Constructor with
     * parameters user, password, url, jdbcdriver and number of connections.
     * @return an instance of DbConnectionPoolFactory.
     * @see de.ixvelix.util.jdbc.DbConnectionPoolFactory
     */
    public static synchronized DbConnectionPoolFactory getInstance(String user, String pwd, String url, String jdbcDriver, String maxConn) {
        if (factoryInstance == null){
            // Only when all five arguments are null is the ResourceBundle read; any non-null
            // argument selects explicit parameters.
            if (user == null && pwd == null && url == null && jdbcDriver == null && maxConn == null){
                factoryInstance = new DbConnectionPoolFactory();
            } else {
                factoryInstance = new DbConnectionPoolFactory(user, pwd, url, jdbcDriver, maxConn);
            }
            // After the first call the arguments are ignored, even if they differ from those used
            // at creation.
            return factoryInstance;
        } else {
            return factoryInstance;
        }
    }


    /**
     * Reads a Connection from the pool.
     * @return a Connection from the Pool.
     * @throws Exception
     */
    public Object getConnection() throws Exception {
        try{
            // Any failure, including a null pool, is printed and thrown on.
            return this.pool.getResource();
        } catch (Exception e){
            System.out.println(e);
            throw e;
        }
    }

    /**
     * Recycles a <code>Connection</code> into the pool.
     * @param conn the <code>Connection</code> to recycle.
     */
    public void recycleConnection(Connection conn){
        // A closed connection is closed, if possible, and a null one skipped; either way a fresh
        // one takes its place, so the pool keeps its size.
        if (conn != null && this.pool.isResourceValid(conn)){
            this.pool.recycleResource(conn);
        } else {
            try{
                if (conn != null){
                    this.pool.closeResource(conn);
                }
                conn = (Connection)this.pool.createResource();
                this.pool.recycleResource(conn);
            } catch(ResourceException e){
                e.printStackTrace();
            }
        }
    }
}
