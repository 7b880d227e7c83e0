/*
 * Handles login and logout requests. At init it reads its parameters and starts a FileWatcher
 * thread that keeps reloading the user file into the shared UserList from UserListFactory. A
 * request with valid credentials, or one from a session already marked authenticated, gets session
 * attribute "authOk" set to "authenticated" and is redirected to the page stored as "returnToPage"
 * by AuthFilter, or to defaultpage. Requests without credentials go to loginpage, and wrong
 * credentials go to errorpage.
 */
package de.ixvelix.util.auth;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AuthServlet extends HttpServlet {
	private String contextRoot;
	private String userfile;
	private String delimiter;
	/**
	 * Kept as a string and parsed in loadUserList; a non-numeric value makes Integer.parseInt
	 * throw there.
	 */
	private String interval;

	private UserList userData;
	private FileUserProvider userProvider;
	private FileWatcher fileWatcher;
	private Thread fileWatcherThread;

	private String loginpage;
	private String errorpage;
	private String defaultpage;
	private static Log log = LogFactory.getLog(AuthServlet.class);
	

	public void init(ServletConfig config) throws ServletException {
		super.init(config);

		// The user file path is resolved against the web application's real root directory.
		this.contextRoot = config.getServletContext().getRealPath("/");
		this.userfile = this.contextRoot + config.getInitParameter("userfile");
		this.delimiter = config.getInitParameter("delimiter");
		this.interval = config.getInitParameter("interval");

		this.loginpage = config.getInitParameter("loginpage");
		this.errorpage = config.getInitParameter("errorpage");
		this.defaultpage = config.getInitParameter("defaultpage");

		if (this.delimiter == null) {
			this.delimiter = ":";
		}

		if (this.interval == null) {
			// Default reload interval: 360000 ms, that is 6 minutes.
			this.interval = "360000";
		}
		
		/**
		 * load userList initially
		 */
		loadUserList();
		
		log.info("initializing " + this.getClass().getName() + " with these parameters:");
		log.info("userfile: " + this.userfile);
		log.info("delimiter: " + this.delimiter);
		log.info("interval: " + this.interval);
		log.info("loginpage: " + this.loginpage);
		log.info("errorpage: " + this.errorpage);
		log.info("defaultpage: " + this.defaultpage);
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		// The thread field is null only after destroy; then the watcher is rebuilt and restarted.
		if (this.fileWatcherThread == null) {
			log.debug("reloading user list.");
			loadUserList();
		}

		String inUrl = null;

		boolean authOk = false;
		String user = null;
		String pass = null;

		String loginurl = request.getContextPath()+this.loginpage;
		String errorurl  = request.getContextPath() + this.errorpage;
		
		// The same UserList the watcher fills; until the first file load its data is null and
		// checkUser returns false.
		userData = UserListFactory.getUserList();
		HttpSession session = request.getSession();

		user = request.getParameter("username");
		pass = request.getParameter("password");

		// Logout is checked before any credentials, so logout=true always ends the session even if
		// credentials are also sent.
		if (request.getParameter("logout") != null && request.getParameter("logout").equals("true")) {
			log.debug("logout and invalidating session.");
			session.invalidate();
			response.sendRedirect(loginurl);
			return;
		}

		if (session != null && session.getAttribute("returnToPage") != null) {
			if (session.getAttribute("returnToPage") != null) {
				// Strips the context path, which the redirect later adds back: with context "/app"
				// and stored "/app/secure/x.jsp", inUrl becomes "/secure/x.jsp".
				inUrl = session.getAttribute("returnToPage").toString().substring(request.getContextPath().length());
				log.debug("setting inUrl to: " + inUrl);
			}
		}

		// An already authenticated session skips the credential check; if authOk holds any other
		// value, authOk stays false and the credentials are not checked.
		if (session != null && session.getAttribute("authOk") != null) {
			if (session.getAttribute("authOk").equals("authenticated")) {
				log.debug("user is authenticated, setting authOk to true");
				authOk = true;
			}
		} else if (userData != null) {
			log.debug("checking username and password.");
			authOk = userData.checkUser(user, pass);
		} else {
			log.debug("no list of users available. setting authOk to false.");
			authOk = false;
		}

		if (inUrl == null) {
			inUrl = this.defaultpage;
			log.debug("no inUrl available in the session-context. setting inUrl to " + inUrl);
		}

		log.debug("comprehensive view on all request parameters: ");
		log.debug("inUrl: " + inUrl);
		log.debug("authOk: " + authOk);
		log.debug("username: "+user);
		log.debug("loginpage: "+this.loginpage);
		log.debug("errorpage: "+this.errorpage);
		log.debug("defaultpage: "+this.defaultpage);
		
		if (authOk) {
			log.debug("authOk = true");
			if (session.getAttribute("authOk") == null) {
				// a new session id on login, so an id known before the login is of no use
				request.changeSessionId();
			}
			// Setting this marker lets AuthFilter pass later requests and makes the next login
			// attempt skip the credential check.
			session.setAttribute("authOk", "authenticated");
			// The context path is added back to inUrl, whether it came from the session or from
			// defaultpage.
			response.sendRedirect(request.getContextPath() +inUrl);
			log.debug("forwarding to: " + inUrl);
			return;
		} else {
			// Without both pages configured, no redirect is possible, so an HTML error is written
			// instead.
			if (this.loginpage == null || this.loginpage.equals("") || this.errorpage == null || this.errorpage.equals("")) {
				log.error("no login and/or error-page were not configured.");
				PrintWriter out = response.getWriter();
				out.println("<HTML><HEAD><TITLE>Internal Error</TITLE></HEAD>");
				out.println("<BODY><H1>FATAL: No Login and Error-Pages were configured.</H1></BODY></HTML>");
			} else {
				// No credentials at all means a first visit to the login form; any credentials
				// that failed lead to the error page.
				if (user == null && pass == null) {
					log.debug("redirecting to loginurl: " + loginurl);
					response.sendRedirect(loginurl);
				} else {
					log.debug("redirecting to errorurl: " + errorurl);
					response.sendRedirect(errorurl);
				}
			}
		}
	}

	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		doGet(req, res);
	}

	/**
	 * creates the user provider and the file watcher and starts the
	 * watcher thread if none is running yet.
	 */
	private void loadUserList() {
		this.fileWatcher = null;
		this.userProvider = null;

		log.debug("loading user list");

		userProvider = new FileUserProvider();
		userProvider.setUserfile(this.userfile);
		userProvider.setDelimiter(this.delimiter);

		int millis = Integer.parseInt(this.interval);

		log.info("file reload timeout after: " + millis + " milliseconds.");

		fileWatcher = new FileWatcher(this.userProvider, millis);

		log.debug("initializing FileWatcher");

		// From init the thread is always null here, so it is started; doGet calls this only after
		// destroy cleared the thread.
		if (this.fileWatcherThread == null) {
			this.fileWatcherThread = new Thread(fileWatcher);
			fileWatcherThread.start();
		}
		log.debug("done initializing FileWatcher.");
	}

	public void destroy() {
		log.info("stopping filewatcher thread.");
		// stop only clears the running flag; the thread ends after its current one-second sleep
		// step and is not joined.
		fileWatcher.stop();
		fileWatcherThread = null;
		log.info("cleaning up...");
		fileWatcher = null;
		userProvider = null;
		userData = null;
		super.destroy();
		log.info("done cleaning up.");
	}
}
