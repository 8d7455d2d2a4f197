package com.android.fe.download;

/**
 * Hears a DownloadItem on its download thread: each block received, and its end (state 4
 * finished, 5 failed).
 */
public interface DownloadListener {
	void onStateChanged(DownloadItem item, int state);

	void onProgress(DownloadItem item, long size);
}
