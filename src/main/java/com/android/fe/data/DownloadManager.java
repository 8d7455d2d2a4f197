package com.android.fe.data;

import android.content.Context;

public class DownloadManager {
	public static DownloadManager getInstance(Context context) {
		return new DownloadManager();
	}

	public AdvertInfo[] queryAdverts(String key, int type, String category, int page) {
		return null;
	}

	public AdvertInfo[] fetchAdvertList(String params, int type, String id) {
		return null;
	}
}
