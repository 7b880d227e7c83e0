package de.ixvelix.util.auth;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Reads users from a text file with one "name<delimiter>password" entry per line.
 */
public class FileUserProvider extends AbstractUserProvider {
	private String delimiter;
	private String userfile;
	private static FileUserProvider instance = null;
	private static Log log = LogFactory.getLog(AuthFilter.class);

	/**
	 * 
	 * @return
	 */
	public static FileUserProvider getFileUserProvider() {
		// Created on first call. AuthServlet does not use it and creates its own instances.
		if (instance == null) {
			instance = new FileUserProvider();
		}
		return instance;
	}

	/**
	 * zero argument constructor. just sets delimiter to ':' and userfile to
	 * null.
	 */
	public FileUserProvider() {
		this.delimiter = ":";
		this.userfile = null;
	}

	public FileUserProvider(String newDelimiter, String newUserfile) {
		this.delimiter = newDelimiter;
		this.userfile = newUserfile;
	}

	/**
	 * loads the user list from file. will contain a set of username:password
	 * pairs. Format needs to be specified by delimiter
	 */
	public HashMap loadUserList() {
		BufferedReader br = null;
		String line = null;
		StringTokenizer st = null;
		HashMap userData = new HashMap();

		log.debug("loading userlist from file: " + this.userfile + ", delimiter: " + this.delimiter);

		try {
			br = new BufferedReader(new FileReader(this.userfile));
			while ((line = br.readLine()) != null) {
				// Every character of the delimiter separates, and adjacent separators merge.
				// "alice:secret" gives two tokens; "a:b:c" gives three and the line is skipped, as
				// are empty lines.
				st = new StringTokenizer(line, this.delimiter != null ? this.delimiter : ":");
				if (st.countTokens() == 2) {
					// For a duplicate name the later line wins.
					userData.put(st.nextToken(), st.nextToken());
				}
			}
			br.close();
			return userData;
		} catch (FileNotFoundException f) {
			log.error("File could not be found: " + f);
			// A null result makes FileWatcher keep the previous list.
			return null;
		} catch (IOException i) {
			log.error("IO Exception occured: " + i);
			// br is set here, because FileReader only throws FileNotFoundException, which is
			// caught above.
			try { br.close(); } catch (IOException e) {}
			return null;
		}
	}

	/**
	 * returns the value of field 'delimiter'.
	 * 
	 * @return String
	 */
	public String getDelimiter() {
		return this.delimiter;
	}

	/**
	 * sets the value of field delimiter.
	 * 
	 * @param delimiter
	 */
	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}

	/**
	 * returns the value of field 'userfile'.
	 * 
	 * @return String
	 */
	public String getUserfile() {
		return this.userfile;
	}

	/**
	 * sets the value of field userfile.
	 * 
	 * @param userfile
	 */
	public void setUserfile(String userfile) {
		this.userfile = userfile;
	}
}
