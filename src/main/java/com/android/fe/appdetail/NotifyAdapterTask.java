package com.android.fe.appdetail;

import com.android.fe.data.AdvertInfo;

class NotifyAdapterTask implements Runnable {
	final LoadAppsTask task;
	final AdvertInfo[] advertList;
	
	NotifyAdapterTask(LoadAppsTask task, AdvertInfo[] advertList){
		this.task = task;
		this.advertList = advertList;
	}
	
	@Override
	public void run() {
		// Runs on the handler's thread, which alone refills the apps list the grid shows.
		if(advertList != null && advertList.length > 0){
			task.owner.apps.clear();
			for (int i = 0; i < advertList.length; i++) {
				task.owner.apps.add(advertList[i]);
			}
		}
		task.owner.gridAdapter.notifyDataSetChanged();			
	}
}
