/*
 * Posts each finished download's file and index as a SetIconRunnable to the Handler created in
 * getView, so the icon is set on that Handler's thread.
 */
package com.android.fe.appdetail;

import android.os.Handler;

import com.android.fe.loader.DownloadCallback;

import java.io.File;

class IconDownloadCallback implements DownloadCallback{
	final AppGridAdapter adapter;
	final Handler handler;
	
	IconDownloadCallback(AppGridAdapter adapter, Handler handler){
		this.adapter = adapter;
		this.handler = handler;
	}
	
	@Override
	public void onDownloaded(int index, File file) {
		handler.post(new SetIconRunnable(this, file, index));		
	}
}
