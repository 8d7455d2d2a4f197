/*
 * Starts a reload from the refresh icon unless a load is already marked as running.
 */
package com.android.fe.appdetail;

import android.view.View;

class RefreshClickListener implements View.OnClickListener{
	final AppListView view;
	
	RefreshClickListener(AppListView view){
		this.view = view;
	}
	
	public void onClick(View v) {
		if(!view.loading)
			view.loadApps();
	}
}
