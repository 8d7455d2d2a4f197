package com.android.fe.download;

public interface DownloadListener {
	void onStateChanged(DownloadItem item, int state);

	void onProgress(DownloadItem item, long size);
}
