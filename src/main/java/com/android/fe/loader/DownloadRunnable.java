package com.android.fe.loader;

import java.io.File;

class DownloadRunnable implements Runnable {

	DownloadRunnable(FileDownloader filedownloader, File file, String url,
			DownloadCallback downloadcallback, int index) {
		downloader = filedownloader;
		downloadFile = file;
		downloadUrl = url;
		downloadCallback = downloadcallback;
		this.index = index;
	}

	final FileDownloader downloader;
	final File downloadFile;
	final String downloadUrl;
	final DownloadCallback downloadCallback;
	final int index;

	@Override
	public void run() {
		if (downloadFile != null) {
			if (!downloadFile.exists() && !downloader.downloadToFile(downloadUrl, downloadFile)) {
				return;
			}
			downloadCallback.onDownloaded(index, downloadFile);
		}
	}
}
