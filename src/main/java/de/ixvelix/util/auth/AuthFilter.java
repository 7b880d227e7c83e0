/*
 * Guards filtered requests: the chain runs only when the session attribute "authOk" equals
 * "authenticated", otherwise the client is redirected to the login page, taken from the
 * "loginpage" init parameter and prefixed with the context path. The first requested URI is stored
 * in the session as "returnToPage" so the login servlet can send the user back there.
 */
package de.ixvelix.util.auth;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AuthFilter implements Filter {

	private FilterConfig config = null;

	/**
	 * Rebuilt on every request from the current context path.
	 */
	private String loginurl = null;
	private String loginpage = null;

	private static Log log = LogFactory.getLog(AuthFilter.class);
	
	public void destroy() {
		this.config = null;
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException,
			ServletException {

		if (request instanceof HttpServletRequest && response instanceof HttpServletResponse) {
			loginurl = ((HttpServletRequest) request).getContextPath() + this.loginpage;
			HttpSession session = ((HttpServletRequest) request).getSession();
			if (session != null) {
				// Only the first URI is kept, so later requests do not overwrite the page to
				// return to after login.
				if (session.getAttribute("returnToPage") == null) {
					session.setAttribute("returnToPage", ((HttpServletRequest) request).getRequestURI());
					log.debug("filter: set returnToPage url to: " + ((HttpServletRequest) request).getRequestURI());
				}
				// Redirect happens only when the attribute is absent; a value other than
				// "authenticated" neither passes nor redirects.
				if (session.getAttribute("authOk") != null) {
					if (session.getAttribute("authOk").equals("authenticated")) {
						chain.doFilter(request, response);
					}
				} else {
					((HttpServletResponse) response).sendRedirect(loginurl);
				}
			}
		} else {
			// Non-HTTP requests cannot carry a session, so they are rejected.
			String msg = "Internal Error - not a valid request.";
			log.error(msg);
			throw new ServletException(msg);
		}
	}

	public void init(FilterConfig filterConfig) throws ServletException {
		log.debug("initializing AuthFilter...");
		this.config = filterConfig;
		loginpage = filterConfig.getInitParameter("loginpage");
		log.info("loginpage: " + loginpage);
	}
}
