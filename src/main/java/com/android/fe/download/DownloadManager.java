package com.android.fe.download;

import android.content.Context;

public class DownloadManager {
	public static DownloadManager getInstance() {
		return null;
	}

	public static DownloadManager getInstance(Context context) {
		return new DownloadManager();
	}

	public void start() {
	}

	public DownloadItem find(DownloadItem item) {
		return null;
	}
}
