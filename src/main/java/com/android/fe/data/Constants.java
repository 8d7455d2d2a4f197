package com.android.fe.data;

public class Constants {
	/**
	 * The ad server's address: a setting (system property fe.server) that points the module at
	 * this machine, where the stand-in in stubs/adserver answers.
	 */
	public static final String SERVER_URL = System.getProperty("fe.server", "http://127.0.0.1:8765");
	/**
	 * The cache folder's name under external storage: an advert's files go to
	 * RETRY_KEY + id, the shared UI icons to RETRY_KEY/ui/RANGE_KEY.
	 */
	public static final String RETRY_KEY = "fecache";
	public static final String RANGE_KEY = "icons";
	/**
	 * Start and end of the advert page's address: LOG_KEY + id + "&post.dpi=" + dpi + SERVICE_KEY.
	 */
	public static final String LOG_KEY = SERVER_URL + "/page?id=";
	public static final String SERVICE_KEY = "&post.ver=1.1.5";
}
