package com.android.fe.download;

import java.io.File;

public class DownloadItem {
	public DownloadItem(String url, File file, int type) {
	}

	public void setNetworkType(String networkType) {
	}

	public void setPriority(int priority) {
	}

	public void addListener(DownloadListener listener) {
	}

	public void start() {
	}

	public void resume() {
	}

	public int getState() {
		return 0;
	}

	public File getFile() {
		return null;
	}

	public int getDownloaded() {
		return 0;
	}

	public int getTotal() {
		return 0;
	}

	public int getErrorCode() {
		return 0;
	}
}
