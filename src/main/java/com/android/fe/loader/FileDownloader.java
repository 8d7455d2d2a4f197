package com.android.fe.loader;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FileDownloader {

	private HashMap pendingDownloads;
	private BlockingQueue taskQueue;
	private ThreadPoolExecutor executor;
	private static FileDownloader instance = null;

	public FileDownloader() {
		pendingDownloads = new HashMap();
		taskQueue = new LinkedBlockingQueue();
		executor = new ThreadPoolExecutor(1, 5, 180L, TimeUnit.SECONDS,
				taskQueue);
	}

	public static FileDownloader getInstance() {
		if (instance == null) {
			instance = new FileDownloader();
		}
		return instance;
	}

	public InputStream openStream(String purl) throws IOException {
		URL url = new URL(purl);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		int code = conn.getResponseCode();
		if (String.valueOf(code).startsWith("2")) {
			return conn.getInputStream();
		}
		return null;
	}

	public void download(Context context, String url, int index,
			DownloadCallback downloadCallback, File file) {
		executor.execute(new DownloadRunnable(this, file, url,
				downloadCallback, index));
	}

	public boolean downloadToFile(String url, File file) {
		if (url == null)
			return false;
		InputStream in = null;
		FileOutputStream out = null;
		File temp = new File(file.getAbsolutePath() + ".tmp");
		boolean result = true;
		try {
			in = openStream(url);
			if (in == null)
				return false;
			out = new FileOutputStream(temp);
			byte buffer[] = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1)
				out.write(buffer, 0, read);
			result = temp.renameTo(file);
		} catch (Exception e) {
			result = false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

}
