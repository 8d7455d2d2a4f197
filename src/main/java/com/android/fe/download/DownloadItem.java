package com.android.fe.download;

import com.android.fe.data.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One file downloaded in the background into file + ".tmp", renamed to file when complete.
 * States: 0 new, 1 waiting, 2 downloading, 4 finished, 5 failed (resume() goes on from the bytes
 * already received). A failed item's error code is 1 when the network it started on is gone
 * (paused by the network), 2 for any other failure.
 */
public class DownloadItem implements Runnable {

	final String url;

	private final File file;

	private String networkType;

	private int priority;

	private List listeners = new CopyOnWriteArrayList();

	private volatile int state = 0;

	private volatile int downloaded;

	private volatile int total;

	private volatile int errorCode;

	public DownloadItem(String url, File file, int type) {
		this.url = url;
		this.file = file;
	}

	/**
	 * The network (NetworkUtils.getNetworkType) the download runs on.
	 */
	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	/**
	 * The download thread's priority, as android.os.Process takes it.
	 */
	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void addListener(DownloadListener listener) {
		listeners.add(listener);
	}

	/**
	 * Hands the item to the DownloadManager, which downloads it.
	 */
	public void start() {
		state = 1;
		DownloadManager.getInstance().add(this);
	}

	public void resume() {
		state = 1;
		DownloadManager.getInstance().run(this);
	}

	@Override
	public void run() {
		android.os.Process.setThreadPriority(priority);
		state = 2;
		File temp = new File(file.getPath() + ".tmp");
		try {
			downloaded = (int) temp.length();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			if (downloaded > 0)
				conn.setRequestProperty("Range", "bytes=" + downloaded + "-");
			int code = conn.getResponseCode();
			if (code != 200 && code != 206)
				throw new IOException("HTTP " + code);
			if (code == 200)
				downloaded = 0;
			total = downloaded + conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(temp, downloaded > 0);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
					downloaded += read;
					for (Object listener : listeners)
						((DownloadListener) listener).onProgress(this, downloaded);
					if (!onSameNetwork())
						throw new IOException("network changed");
				}
			} finally {
				out.close();
				in.close();
			}
			if (!temp.renameTo(file))
				throw new IOException("cannot write " + file);
			state = 4;
		} catch (IOException e) {
			errorCode = onSameNetwork() ? 2 : 1;
			state = 5;
		}
		for (Object listener : listeners)
			((DownloadListener) listener).onStateChanged(this, state);
	}

	private boolean onSameNetwork() {
		String current = NetworkUtils.getNetworkType(DownloadManager.getInstance().context);
		return current != null && current.equals(networkType);
	}

	public int getState() {
		return state;
	}

	public File getFile() {
		return file;
	}

	public int getDownloaded() {
		return downloaded;
	}

	public int getTotal() {
		return total;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
