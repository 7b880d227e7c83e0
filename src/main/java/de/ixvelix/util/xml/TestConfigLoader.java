/*
 * Loads sampleConfig.xml from the classpath and prints the resulting map, or null.
 */
package de.ixvelix.util.xml;

public class TestConfigLoader {


	/**
	 * Constructor for TestConfigLoader.
	 */
	public TestConfigLoader() {
		super();
	}

	public static void main(String[] args) {
		ConfigFileLoader cfl = new ConfigFileLoader("sampleConfig.xml");
		System.out.println(cfl.loadPropertiesFromConfig());
	}

}
