/*
 * Posted by AdListLoader to the list view's handler after a page arrives. It appends the page to
 * the shared adverts list and tells the list that loading succeeded and is complete. Only for the
 * first page does it reveal the list.
 */
package com.android.fe.appdetail;

import android.view.View;

import com.android.fe.data.AdvertInfo;

class AdListLoadedTask implements Runnable {

	final AdListLoader loader;
	final AdvertInfo[] loadedAdverts;

	AdListLoadedTask(AdListLoader loader, AdvertInfo[] loadedAdverts) {
		this.loader = loader;
		this.loadedAdverts = loadedAdverts;
	}

	@Override
	public void run() {
		for (int index = 0; index < loadedAdverts.length; index++) {
			loader.listView.adverts.add(loadedAdverts[index]);
		}
		loader.listView.adList.onLoadSuccess();
		loader.listView.adList.onLoadComplete();
		// Type 0 comes only from loadFirstPage. Hiding the spinner and setting loaded here means
		// later loadFirstPage calls do nothing.
		if (loader.type == 0) {
			loader.listView.adList.setVisibility(View.VISIBLE);
			loader.listView.loadingLayout.setVisibility(View.GONE);
			loader.listView.loaded = true;
		}
	}

}
