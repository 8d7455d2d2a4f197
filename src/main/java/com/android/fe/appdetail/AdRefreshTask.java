/*
 * Posted by onAdvertChanged, it carries the changed advert so that refreshAdvert runs on the
 * panel's handler thread.
 */
package com.android.fe.appdetail;

import com.android.fe.data.AdvertInfo;

class AdRefreshTask implements Runnable {

	final AdPanelView host;
	final AdvertInfo advert;

	AdRefreshTask(AdPanelView host, AdvertInfo advert) {
		this.host = host;
		this.advert = advert;
	}

	@Override
	public void run() {
		host.refreshAdvert(advert);
	}
}
