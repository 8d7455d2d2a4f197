/*
 * Wraps one download item and a state, so that the listener's handleState call can be passed as a
 * Runnable and made later.
 */
package com.android.fe.data;

import com.android.fe.download.DownloadItem;

class ReportTask implements Runnable {
	final AdvertDownloadListener listener;
	final DownloadItem item;
	final int state;

	ReportTask(AdvertDownloadListener listener, DownloadItem item, int state) {
		this.listener = listener;
		this.item = item;
		this.state = state;
	}

	@Override
	public void run() {
		listener.handleState(item, state);
	}
}
