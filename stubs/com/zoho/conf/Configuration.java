package com.zoho.conf;

/**
 * Stand-in for the configuration library that NLPClient imports, which no registry serves. Keys are
 * read from JVM system properties, e.g. -Dnlp.api.client.server=JAVA.
 */
public class Configuration {

	/**
	 * Returns the system property of that name, or null when it is not set.
	 */
	public static String getString(String key) {
		return System.getProperty(key);
	}
}
