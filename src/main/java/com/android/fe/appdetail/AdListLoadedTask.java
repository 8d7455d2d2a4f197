package com.android.fe.appdetail;

import android.view.View;

class AdListLoadedTask implements Runnable {

	final AdListLoader loader;

	AdListLoadedTask(AdListLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		loader.listView.adList.onLoadSuccess();
		loader.listView.adList.onLoadComplete();
		if (loader.type == 0) {
			loader.listView.adList.setVisibility(View.VISIBLE);
			loader.listView.loadingLayout.setVisibility(View.GONE);
			loader.listView.loaded = true;
		}
	}

}
