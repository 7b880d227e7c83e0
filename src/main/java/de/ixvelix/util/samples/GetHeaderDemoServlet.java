/*
 * On each GET a new UrlFetcher is given the cookie domain, the request's cookies and a fixed list
 * of four URLs. The returned map is printed entry by entry to standard output. The response writer
 * is fetched but nothing is written to it.
 */
package de.ixvelix.util.samples;

import de.ixvelix.util.UrlFetcher;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * demonstration servlet to test UrlFetcher: fetches a list of pages using the cookies of the request
 * and prints their contents to standard output.
 */
public class GetHeaderDemoServlet extends HttpServlet{

	private UrlFetcher urlFetcher = null;
	private String cookieDomain = ".sample-site.example"; //$NON-NLS-1$
	private boolean debug = true;

	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public void doGet(HttpServletRequest req, HttpServletResponse res){
		this.urlFetcher = new UrlFetcher();
		this.urlFetcher.setCookieDomain(this.cookieDomain);
		// getCookies returns null when the request carries no cookies, and that null is passed on
		// to getContents unchanged.
		Cookie[] c = req.getCookies();
		HashMap pageContents = null;
		Vector urls = new Vector();
		urls.add("http://www.sample-site.example/side0.html");
		urls.add("http://www.sample-site.example/side1.html");
		urls.add("http://www.sample-site.example/side2.html");
		urls.add("http://www.sample-site.example/side3.html");
		pageContents = this.urlFetcher.getContents(urls, c);
		try {
			res.getWriter();
			// Keys are cast to String, and output follows HashMap iteration order, not the order
			// in which the urls were added.
			Iterator it = pageContents.keySet().iterator();
			String mykey = null;
			while(it.hasNext()){
				mykey = (String)it.next();
				System.out.println("output from: "+mykey+":\n"+pageContents.get(mykey)); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
