/*
 * Lets a list ask its owner for more advert pages.
 */
package com.android.fe.data;

public interface AdListCallback {
	void loadNextPage();

	boolean hasMorePages();
}
