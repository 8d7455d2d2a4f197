/*
 * Holds callbacks to download an advert by address and package, to exit, and to record an advert's
 * click state within a tab.
 */
package com.android.fe.inter;

public interface JavaInterCallback {
	void download(String url, String title, String packageName, int advertId, String iconUrl, int from,
			int position);

	void exit();

	void updateClickState(int tab, int advertId, int state);
}
