package com.android.fe.loader;

import java.io.File;

public interface DownloadCallback {

	void onDownloaded(int index, File file);
}
