package com.selrovik.coverhome.utils;

/**
 * The address of the Business server, from the JVM system property "coverhome.server".
 */
public class GlobalConstants {
	public static final String SERVER_URL = System.getProperty("coverhome.server",
			"http://203.0.113.10:8080/Business");
}
