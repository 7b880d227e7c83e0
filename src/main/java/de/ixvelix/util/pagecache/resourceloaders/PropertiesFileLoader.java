/*
 * Reads a text file at a file-system path into a Vector of lines, skipping empty, blank and
 * '#'-prefixed lines. On a missing file or a read error it logs the problem and returns null
 * instead of throwing.
 */
package de.ixvelix.util.pagecache.resourceloaders;

import de.ixvelix.util.pagecache.PageCacheException;
import de.ixvelix.util.pagecache.UrlListLoaderInterface;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PropertiesFileLoader implements UrlListLoaderInterface {
	private static Log log = LogFactory.getLog(PropertiesFileLoader.class);

	public Vector readUrlList(String resource) throws PageCacheException{

		BufferedReader br = null;
		String line = null;
		Vector urlList = new Vector();
		try{
			br = new BufferedReader(new FileReader(new File(resource)));
			while((line = br.readLine()) != null) {

				// Only the first character is tested for '#', so an indented comment line such as
				// "  # x" is kept as an entry.
				if(line.length() > 0 && line.charAt(0) != '#' && line.trim().length() > 0){
					urlList.add(line);
				}
			}

			br.close();
			return urlList;
		}
		catch(FileNotFoundException f) {
			log.error("FileNotFoundException: Filename" + resource + "could not be found.", f); //$NON-NLS-1$ //$NON-NLS-2$

			return null;
		}
		catch(IOException i) {
			log.error("IOException", i); //$NON-NLS-1$
			// br is set by now, because a failure to open the file surfaces as
			// FileNotFoundException and is handled above.
			try { br.close(); } catch(IOException e) {}
			return null;
		}
	}
}
