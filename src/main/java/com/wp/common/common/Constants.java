package com.wp.common.common;

/**
 * App-wide settings. SERVER is the backend's address: the system property xiuyixiu.server,
 * with the production address as its default. Every backend URL and web page builds on it.
 */
public class Constants {
	public static final String SERVER = System.getProperty("xiuyixiu.server", "http://203.0.113.10:88");
	/** The server's host name alone, as a page with no title of its own shows it. */
	public static final String SERVER_HOST = SERVER.replaceFirst("^\\w+://", "").replaceFirst("[:/].*$", "");
	/** The app's versionCode, sent with every request. */
	public static int APP_VERSION = 0;
}
