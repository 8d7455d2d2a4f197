/*
 * Runs on a background thread started by AdListView.loadAds. It fetches one page of adverts for
 * the list's category, starting at the list's offset. On success it advances offset and nextPage
 * and posts AdListLoadedTask. On failure it asks the view to show the error.
 */
package com.android.fe.appdetail;

import com.android.fe.data.AdvertInfo;
import com.android.fe.data.AdvertNotifier;
import com.android.fe.data.DownloadManager;

class AdListLoader implements Runnable {
	final AdListView listView;
	final int type;

	AdListLoader(AdListView listView, int type) {
		this.listView = listView;
		this.type = type;
	}

	@Override
	public void run() {
		AdvertNotifier.setState(listView.context, 2);
		String key = AdvertNotifier.getKey(listView.context, 2);
		AdvertInfo[] loadedAdverts = DownloadManager.getInstance(
				listView.context).queryAdverts(key, 4,
				listView.category + "", listView.offset);
		// A null result and an empty result are both treated as failure. The offset is not
		// changed, so a retry asks for the same page again.
		if (loadedAdverts == null || loadedAdverts.length <= 0) {
			listView.loading = false;
			listView.showLoadError();
		} else {
			// Offset counts the adverts fetched so far. For example, a first page of 10 moves it
			// from 0 to 10, and the next query starts there.
			listView.offset += loadedAdverts.length;
			// Only the first advert's nextPage is read. hasMorePages treats the value 1 as meaning
			// more pages exist.
			listView.nextPage = loadedAdverts[0].nextPage;
			listView.loading = false;
			listView.handler.post(new AdListLoadedTask(this, loadedAdverts));
		}
	}
}
