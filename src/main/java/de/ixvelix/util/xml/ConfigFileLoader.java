/*
 * Parses an XML configuration from the classpath with JDOM and turns each child of the root
 * element into a name/object pair through XMLClassCreator, collected in a sorted map.
 * loadPropertiesFromConfig chains loadConfigDocument and createPropertyMap. propertyList is never
 * cleared, so repeated calls add to the same map.
 */
package de.ixvelix.util.xml;

import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class ConfigFileLoader {
	private static Log log = LogFactory.getLog(ConfigFileLoader.class);
	protected String configFile = null;
	protected Document xmlDocument = null;
	protected TreeMap propertyList = new TreeMap();
	protected XMLClassCreator classCreator = null;

	public ConfigFileLoader(String configXMLFile) {
		this.configFile = configXMLFile;
		this.classCreator = new XMLClassCreator();
	}

	/**
	* loads the configuration from the given file.
	*
	* @return TreeMap
	*/
	public TreeMap loadPropertiesFromConfig() {
		return createPropertyMap(loadConfigDocument());
	}

	/**
	 * loads the actual configuration from a resource (e.g. a file).
	 *
	 * @return Document an jdom-document containing the configuration.
	 */
	public Document loadConfigDocument() {
		log.debug("trying to load configuration from file: " + this.configFile); //$NON-NLS-1$
		InputStream is = null;
		// Reset first so that a failed load yields null rather than the document from an earlier
		// call.
		this.xmlDocument = null;
		try {
			SAXBuilder sax = new SAXBuilder(false);
			// do not resolve external entities
			sax.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
			sax.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
			// A name without a leading slash is resolved against this class's package first; if
			// that lookup or the parse fails, the root-relative retry below runs.
			try{
				is = getClass().getResourceAsStream(this.configFile);
				this.xmlDocument = sax.build(is);
			} catch(Exception e) {
				log.debug("config file not found in package path, trying to load file from top level."); //$NON-NLS-1$
				try { is.close(); } catch(Exception e1) {}
				try{
					is = getClass().getResourceAsStream("/" + this.configFile); //$NON-NLS-1$
					this.xmlDocument = sax.build(is);
				} catch (Exception e2){
					log.error("failed to load configfile. check if config-file is within classpath-root or the same package as this class.", e2); //$NON-NLS-1$
				}
			}
		}
		catch(Throwable e) {
			log.error("an error occured while trying to load the configuration: ", e); //$NON-NLS-1$
		} finally {
			try { is.close(); } catch(Exception e) {}
		}
		// Null if this load failed.
		return this.xmlDocument;
	}

	/**
	 * Creates the configuration Map.
	 *
	 * @return TreeMap a TreeMap with all plugins.
	 */
	public TreeMap createPropertyMap(Document config) {

		// An exception from any element ends the whole loop and null is returned, though entries
		// added before it stay in propertyList; a null config ends the same way.
		try {
			List props = config.getRootElement().getChildren();
			Iterator iter = props.iterator();
			Object[] o;
			Object element;
			while (iter.hasNext()) {
				element = iter.next();
				log.debug("trying to add object: " + element); //$NON-NLS-1$
				if (element instanceof Element) {
						o = this.classCreator.getObjectFromXML((Element)element);
						// Keys are the name attributes: a repeated name replaces the earlier
						// object, and a missing name means a null key, which TreeMap rejects, so
						// the method returns null.
						if(o != null && o.length > 0) {
								this.propertyList.put(o[0], o[1]);
						}
				}
			}
		}
		catch(Throwable e) {
			log.fatal("an error occured while creating the plugin map.", e); //$NON-NLS-1$
			return null;
		}

		return this.propertyList;
	}
}
