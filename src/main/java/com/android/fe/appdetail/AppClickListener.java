/*
 * Maps a tapped grid position to the advert at that index in the owner's apps list and asks the
 * host to show it.
 */
package com.android.fe.appdetail;

import android.view.View;
import android.widget.AdapterView;

import com.android.fe.data.AdvertInfo;

class AppClickListener implements AdapterView.OnItemClickListener{
	final AppListView owner;
	
	AppClickListener(AppListView owner){
		this.owner = owner;
	}
	
	public void onItemClick(AdapterView adapter, View view, int position, long id) {
		AdvertInfo advertInfo = (AdvertInfo)owner.apps.get(position);
		owner.host.showAppAdvert(advertInfo);
	}
}
