package com.android.fe.data;

public class Constants {
	/**
	 * The ad server's address: a setting (system property fe.server) that points the module at
	 * this machine, where the stand-in in stubs/adserver answers.
	 */
	public static final String SERVER_URL = System.getProperty("fe.server", "http://127.0.0.1:8765");
	/**
	 * The cache folder's name under external storage: an advert's files go to
	 * CACHE_DIR + id, the shared UI icons to CACHE_DIR/ui/ICON_DIR.
	 */
	public static final String CACHE_DIR = "fecache";
	public static final String ICON_DIR = "icons";
	/**
	 * Start and end of the advert page's address:
	 * PAGE_URL + id + "&post.dpi=" + dpi + PAGE_URL_SUFFIX.
	 */
	public static final String PAGE_URL = SERVER_URL + "/page?id=";
	public static final String PAGE_URL_SUFFIX = "&post.ver=1.1.5";
}
