package com.android.fe.appdetail;

class NotifyAdapterTask implements Runnable {
	final LoadAppsTask task;
	
	NotifyAdapterTask(LoadAppsTask task){
		this.task = task;
	}
	
	@Override
	public void run() {
		// Runs on the handler's thread after the apps list was refilled.
		task.owner.gridAdapter.notifyDataSetChanged();			
	}
}
