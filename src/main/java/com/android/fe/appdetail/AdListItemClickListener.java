/*
 * Opens a tapped list item in the host panel's detail tab. The click position indexes straight
 * into the list view's adverts, the same list that is passed to the adapter.
 */
package com.android.fe.appdetail;

import android.view.View;
import android.widget.AdapterView;

import com.android.fe.data.AdvertInfo;

class AdListItemClickListener implements AdapterView.OnItemClickListener {

	final AdListView listView;

	AdListItemClickListener(AdListView listView) {
		this.listView = listView;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View itemView,
			int position, long id) {
		listView.host.showDetailAdvert((AdvertInfo) listView.adverts
				.get(position));
	}
}
