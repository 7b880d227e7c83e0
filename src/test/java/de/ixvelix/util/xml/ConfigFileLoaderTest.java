/*
 * Builds property maps from XML with ConfigFileLoader, from the sample file and from inline
 * strings, checking typed values, nested objects passed to setters and the null result for a class
 * that cannot be found.
 */
package de.ixvelix.util.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.StringReader;
import java.util.TreeMap;
import java.util.Vector;

import org.jdom.input.SAXBuilder;
import org.junit.Test;

public class ConfigFileLoaderTest {

	private static TreeMap load(String xml) throws Exception {
		// The loader gets a null file name because createPropertyMap receives a Document parsed
		// straight from the string.
		return new ConfigFileLoader(null).createPropertyMap(new SAXBuilder().build(new StringReader(xml)));
	}

	@Test
	public void sampleConfigBuildsAndFillsEachObject() {
		TreeMap map = new ConfigFileLoader("sampleConfig.xml").loadPropertiesFromConfig();
		assertEquals(3, map.size());
		assertEquals("hello world", map.get("greeting"));
		assertEquals(new Integer(8080), map.get("port"));
		assertEquals("built from its value, then filled by append", map.get("buffer").toString());
	}

	@Test
	public void nestedObjectIsPassedToASetterTakingObject() throws Exception {
		// The Vector's add receives a StringBuffer built from "x", to which "y" is then appended.
		TreeMap map = load("<c><p name=\"list\" type=\"java.util.Vector\">"
				+ "<add type=\"java.lang.StringBuffer\" value=\"x\"><append type=\"string\">y</append></add></p></c>");
		Vector list = (Vector) map.get("list");
		assertEquals(1, list.size());
		assertEquals("xy", list.get(0).toString());
	}

	@Test
	public void unknownClassGivesNoMap() throws Exception {
		// An unknown class is expected to give null rather than a partial map.
		assertNull(load("<c><p name=\"x\" type=\"de.ixvelix.util.NoSuchClass\" value=\"1\"/></c>"));
	}
}
