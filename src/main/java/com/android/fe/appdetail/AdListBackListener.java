/*
 * Handles clicks on the list's back image by sending the host panel back to tab 0.
 */
package com.android.fe.appdetail;

import android.view.View;

class AdListBackListener implements View.OnClickListener {

	final AdListView list;

	AdListBackListener(AdListView list) {
		this.list = list;
	}

	@Override
	public void onClick(View view) {
		list.host.selectTab(0);
	}
}
