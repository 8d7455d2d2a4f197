/*
 * Posted to the list view's handler when a page load fails: it ends the list's loading state, if
 * the list exists, and shows a toast asking the user to check the network.
 */
package com.android.fe.appdetail;

import android.widget.Toast;

class AdListErrorTask implements Runnable {

	final AdListView listView;

	AdListErrorTask(AdListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		if (listView.adList != null) {
			listView.adList.onLoadComplete();
		}
		Toast.makeText(listView.context, "列表未加载成功，请检查网络！", Toast.LENGTH_SHORT)
				.show();
	}

}
