/*
 * Run through the handler from setLoading, it shows the progress bar and hides the grid when
 * loading is true, and does the reverse when false.
 */
package com.android.fe.appdetail;

import android.view.View;

class LoadingStateUpdater implements Runnable {
	final AppListView owner;
	final boolean loading;
	
	LoadingStateUpdater(AppListView owner, boolean loading){
		this.owner = owner;
		this.loading = loading;
	}
	
	@Override
	public void run() {
		if(loading){
			owner.appGrid.setVisibility(View.GONE);
			owner.progressBar.setVisibility(View.VISIBLE);
		} else{
			owner.appGrid.setVisibility(View.VISIBLE);
			owner.progressBar.setVisibility(View.GONE);
		}
	}
}
