package com.android.fe.download;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the downloads in the background and keeps every item it was given, so a second start of
 * the same download finds the first.
 */
public class DownloadManager {

	private static DownloadManager instance = null;

	final Context context;

	private List items = new ArrayList();

	private ExecutorService executor;

	private DownloadManager(Context context) {
		this.context = context;
	}

	/**
	 * null until getInstance(context) has made the manager.
	 */
	public static DownloadManager getInstance() {
		return instance;
	}

	public static synchronized DownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Starts the download threads, once.
	 */
	public synchronized void start() {
		if (executor == null) {
			executor = Executors.newFixedThreadPool(3);
		}
	}

	/**
	 * The item already given for the same address and file, or null.
	 */
	public synchronized DownloadItem find(DownloadItem item) {
		for (int i = 0; i < items.size(); i++) {
			DownloadItem known = (DownloadItem) items.get(i);
			if (known.url.equals(item.url) && known.getFile().equals(item.getFile()))
				return known;
		}
		return null;
	}

	synchronized void add(DownloadItem item) {
		items.add(item);
		run(item);
	}

	synchronized void run(DownloadItem item) {
		start();
		executor.execute(item);
	}
}
