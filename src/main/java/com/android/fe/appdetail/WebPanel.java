/*
 * How a host drives a web view: load, back, advert, release.
 */
package com.android.fe.appdetail;

import com.android.fe.data.AdvertInfo;

public interface WebPanel {
	void loadContent();

	boolean onBack();

	AdvertInfo getAdvert();

	void onRelease();
}
