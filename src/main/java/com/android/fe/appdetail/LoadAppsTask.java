package com.android.fe.appdetail;

import com.android.fe.data.AdvertInfo;
import com.android.fe.data.AdvertNotifier;
import com.android.fe.data.DownloadManager;

class LoadAppsTask implements Runnable{
	final AppListView owner;
	
	LoadAppsTask(AppListView owner){
		this.owner = owner;
		
	}
	
	@Override
	public void run() {
		// Runs on a worker thread; the loading flag skips a second load started while one is
		// running.
		if(owner.loading == false){
			owner.loading = true;
			//display the progress bar
			owner.setLoading(true);
			AdvertNotifier.beginRequest(owner.context, 1);
			String json = AdvertNotifier.buildRequestParams(owner.context, 1);				
			
			//fetch app list
			DownloadManager manager = DownloadManager.getInstance(owner.context);
			AdvertInfo[] advertList = manager.fetchAdvertList(json, 2, owner.appInfo.id + "");
	
			//replace the app list and notify data changed, on the handler's thread
			owner.handler.post(new NotifyAdapterTask(this, advertList));
			
			//remove the progress bar
			owner.setLoading(false);
			owner.loading = false;
		}
	}
}
