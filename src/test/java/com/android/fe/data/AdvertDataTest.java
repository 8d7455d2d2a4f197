/*
 * Tests the data layer against the ad server at Constants.SERVER_URL: paged advert queries, APK
 * downloads with their notifications, install intent and reports, the full-storage, failed and
 * resumed download paths, and FileDownloader. setUp stores the length of the server's request log
 * in logMark, so logged and reported look only at requests made during the current test.
 * Notifications are read from the shadow NotificationManager by each advert's notifyId, and
 * written files are compared with those under stubs/adserver/files. The private waitFor idles the
 * main looper before every check, so results that worker threads post through handler get
 * delivered.
 */
package com.android.fe.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import adserver.AdServer;
import cn.elrimex.start.DeviceHost;
import cn.elrimex.TestSupport;

import com.android.fe.download.DownloadItem;
import com.android.fe.download.DownloadListener;
import com.android.fe.image.BitmapLoader;
import com.android.fe.loader.FileDownloader;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdvertDataTest {
	private Application context;
	private NotificationManager notifications;
	/**
	 * Main-looper handler handed to startAdvertDownload; what is posted to it runs only when the
	 * test idles the looper.
	 */
	private Handler handler;
	/**
	 * Index of the first server log entry made by this test.
	 */
	private int logMark;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		DeviceHost.setUp(context);
		notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		handler = new Handler(Looper.getMainLooper());
		logMark = serverLog().length();
	}

	@After
	public void tearDown() throws Exception {
		TestSupport.reset();
	}

	@Test
	public void queryAdvertsSendsPacketAndPagesThroughDataFile() throws Exception {
		// The expected list is the "4/101" entry of adverts.json, that is type 4 and category 101.
		JSONArray listed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/adserver/adverts.json")),
				"UTF-8")).getJSONArray("4/101");
		DownloadManager manager = DownloadManager.getInstance(context);
		List<AdvertInfo> all = new ArrayList<AdvertInfo>();
		int page = 0;
		AdvertInfo[] adverts;
		// page counts the adverts received so far and is sent as the next offset, and the loop
		// ends when a page's first advert has a nextPage other than 1. For example, pages of 10,
		// 10 and 5 adverts would send page 0, 10 and 20 and leave page at 25.
		do {
			adverts = manager.queryAdverts("key-q", 4, "101", page);
			// An empty page fails here, since adverts[0] is read in the loop condition.
			assertTrue(adverts.length > 0 && adverts.length <= AdServer.PAGE_SIZE);
			page += adverts.length;
			for (AdvertInfo advert : adverts)
				all.add(advert);
		} while (adverts[0].nextPage == 1);
		assertEquals(listed.length(), all.size());
		for (int i = 0; i < all.size(); i++) {
			JSONObject expected = listed.getJSONObject(i);
			assertEquals(expected.getString("title"), all.get(i).title);
			assertEquals(expected.getInt("id"), all.get(i).id);
			assertEquals(expected.getInt("id"), all.get(i).advertId);
			assertEquals(expected.getInt("size"), all.get(i).size);
			assertEquals(Constants.SERVER_URL + expected.getString("iconUrl"), all.get(i).iconUrl);
		}
		// Asking from the offset past the last advert gives an empty array, not null.
		assertEquals(0, manager.queryAdverts("key-q", 4, "101", page).length);

		// The latest request with this key carries the package name, the screen size in pixels and
		// the query fields joined as extraData, with page as the final offset asked.
		JSONObject sent = logged("/adverts", "extraData2", "key-q");
		assertEquals(context.getPackageName(), sent.getString("packageName"));
		assertEquals(String.valueOf(context.getResources().getDisplayMetrics().widthPixels),
				sent.getString("screenWidth"));
		assertEquals(String.valueOf(context.getResources().getDisplayMetrics().heightPixels),
				sent.getString("screenHeight"));
		assertEquals("type=4&category=101&page=" + page, sent.getString("extraData"));
		// a key with spaces around it goes as it is
		assertNotNull(manager.queryAdverts(" key-s ", 4, "101", 0));
		assertNotNull(logged("/adverts", "extraData2", " key-s "));

		// With no active network queryAdverts returns null.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		assertNull(manager.queryAdverts("key-q", 4, "101", 0));
	}

	@Test
	public void startAdvertDownloadFetchesApkNotifiesInstallsAndReports() throws Exception {
		final AdvertInfo advert = DownloadManager.getInstance(context).queryAdverts("key-d", 4, "all", 0)[0];
		NetworkUtils.startAdvertDownload(context, advert, handler, false);
		// The first title is set before startAdvertDownload returns, with no looper idling, and
		// the progress maximum is 100.
		assertEquals("\u6B63\u5728\u4E0B\u8F7D...", title(advert.notifyId));
		assertEquals(100, notifications.getActiveNotifications()[0].getNotification().extras
				.getInt(Notification.EXTRA_PROGRESS_MAX));
		waitFor(() -> "\u4E0B\u8F7D\u5B8C\u6210".equals(title(advert.notifyId)));

		File apk = apkFile(advert);
		assertArrayEquals(served("apk/demo.apk"), Files.readAllBytes(apk.toPath()));
		// The finished download starts an install intent for the file with the APK MIME type.
		Intent install = shadowOf(context).getNextStartedActivity();
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The track, send and record reports for the advert may reach the server after the install
		// intent, so they are polled.
		waitFor(() -> reported("track", advert.id) && reported("send", advert.id)
				&& reported("record", advert.id));

		notifications.cancelAll();
		// With the file already in place and the notifications cleared, a second start ends in the
		// same finished title and install intent.
		NetworkUtils.startAdvertDownload(context, advert, handler, false);
		waitFor(() -> "\u4E0B\u8F7D\u5B8C\u6210".equals(title(advert.notifyId)));
		assertEquals(Uri.fromFile(apk), shadowOf(context).getNextStartedActivity().getData());
	}

	@Test
	public void fullStorageBrokenAndPausedDownloads() throws Exception {
		final AdvertInfo advert = DownloadManager.getInstance(context).queryAdverts("key-e", 4, "all", 0)[1];
		String apkUrl = advert.url;
		// Registers 100 blocks with none free, so the download stops with a toast and posts no
		// notification.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 0, 0);
		NetworkUtils.startAdvertDownload(context, advert, handler, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("SD\u5361\u5B58\u50A8\u7A7A\u95F4\u4E0D\u8DB3"));
		assertNull(title(advert.notifyId));

		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		// With space restored, the URL now names a file the server lacks; the download fails, and
		// its item ends in state 5 with error code 2.
		advert.url = Constants.SERVER_URL + "/files/apk/missing.apk";
		NetworkUtils.startAdvertDownload(context, advert, handler, false);
		waitFor(() -> "\u7F51\u7EDC\u5F02\u5E38\uFF0C\u4E0B\u8F7D\u7EC8\u6B62".equals(title(advert.notifyId)));
		// This is com.android.fe.download.DownloadManager, not the data package's class; find is
		// given a new item built from the same url and file.
		DownloadItem broken = com.android.fe.download.DownloadManager.getInstance()
				.find(new DownloadItem(advert.url, apkFile(advert), 1));
		assertEquals(5, broken.getState());
		assertEquals(2, broken.getErrorCode());

		// the network goes after the first block: paused with code 1, then a second start resumes
		advert.url = apkUrl;
		final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		final AtomicBoolean cut = new AtomicBoolean();
		// Drives the item directly through NetworkUtils.startDownload. compareAndSet makes the
		// listener cut the network on the first progress call only, so the item pauses in state 5
		// with code 1.
		final DownloadItem item = new DownloadItem(advert.url, apkFile(advert), 1);
		item.setNetworkType(NetworkUtils.getNetworkType(context));
		NetworkUtils.startDownload(context, item, new DownloadListener() {
			public void onStateChanged(DownloadItem item, int state) {
			}

			public void onProgress(DownloadItem item, long size) {
				if (cut.compareAndSet(false, true))
					shadowOf(cm).setActiveNetworkInfo(null);
			}
		}, false);
		waitFor(() -> item.getState() == 5);
		assertEquals(1, item.getErrorCode());
		// Some but not all bytes are on disk, and the resume below continues from them.
		int partial = item.getDownloaded();
		assertTrue(partial > 0 && partial < item.getTotal());
		// handleState is called by hand to check the notification title AdvertDownloadListener
		// gives to state 5 with code 1.
		new AdvertDownloadListener(context, advert, null).handleState(item, 5);
		assertEquals("\u7F51\u7EDC\u5F02\u5E38\uFF0C\u4E0B\u8F7D\u6682\u505C", title(advert.notifyId));

		// With the network back, a new start finishes the file, and the log must show a Range
		// request from partial; after 4096 bytes, for example, the header would be bytes=4096-.
		shadowOf(cm).setActiveNetworkInfo(network);
		NetworkUtils.startAdvertDownload(context, advert, handler, false);
		waitFor(() -> "\u4E0B\u8F7D\u5B8C\u6210".equals(title(advert.notifyId)));
		assertArrayEquals(served("apk/demo.apk"), Files.readAllBytes(apkFile(advert).toPath()));
		assertNotNull(logged("/files/apk/demo.apk", "range", "bytes=" + partial + "-"));
	}

	@Test
	public void fileDownloaderFetchesIconIntoCacheFile() throws Exception {
		// The target is advert 201's cache file for i3.png.dat, as AdvertUtils.getCacheFile names
		// it.
		File target = AdvertUtils.getCacheFile(context, Environment.getExternalStorageDirectory() + "/"
				+ Constants.CACHE_DIR + 201 + "/", "i3.png.dat");
		// a fetch that fails, on no such file or no folder to write to, reports no file
		assertFalse(FileDownloader.getInstance().downloadToFile(Constants.SERVER_URL + "/files/icons/i3.png",
				new File(target.getParent() + "/none", target.getName())));
		// called[0] gets the index passed to the i3 callback, or -2 if it reports a different
		// file; called[1] stays -1 unless the failing fetch calls back.
		final int[] called = { -1, -1 };
		FileDownloader.getInstance().download(context, Constants.SERVER_URL + "/files/icons/none.png", 6,
				(index, file) -> called[1] = index, new File(target.getParent(), "none.png.dat"));
		final CountDownLatch done = new CountDownLatch(1);
		FileDownloader.getInstance().download(context, Constants.SERVER_URL + "/files/icons/i3.png", 5,
				(index, file) -> {
					called[0] = file.equals(target) ? index : -2;
					done.countDown();
				}, target);
		// The callback may run on another thread, so the latch waits for it for up to 10 s.
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertEquals(5, called[0]);
		assertEquals(-1, called[1]);
		assertArrayEquals(served("icons/i3.png"), Files.readAllBytes(target.toPath()));
		// The written file must decode into a drawable as well as match the served bytes.
		assertNotNull(BitmapLoader.loadDrawable(context, target.getPath()));
	}

	private File apkFile(AdvertInfo advert) {
		// The file the advert downloads write: the advert's cache folder plus
		// AdvertUtils.getFileName.
		return new File(Environment.getExternalStorageDirectory() + "/" + Constants.CACHE_DIR + advert.id,
				AdvertUtils.getFileName(advert));
	}

	private String title(int notifyId) {
		// Null when no notification has that id; a notification without a title makes this throw.
		Notification n = shadowOf(notifications).getNotification(notifyId);
		return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
	}

	private static byte[] served(String name) throws Exception {
		return Files.readAllBytes(Paths.get("stubs/adserver/files", name));
	}

	private static JSONArray serverLog() throws Exception {
		InputStream in = new URL(Constants.SERVER_URL + "/log").openStream();
		try {
			// The \\A delimiter makes next() return the whole response as one token.
			return new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		} finally {
			in.close();
		}
	}

	/** The latest request since the test began whose field name has value, or null. */
	private JSONObject logged(String path, String name, String value) throws Exception {
		JSONArray log = serverLog();
		// Walks backwards so the latest match is returned, stopping at logMark; unlike Ui.logged
		// it reads name from the entry itself, not from its params.
		for (int i = log.length() - 1; i >= logMark; i--) {
			JSONObject entry = log.getJSONObject(i);
			if (entry.getString("path").equals(path) && value.equals(entry.optString(name)))
				return entry;
		}
		return null;
	}

	private boolean reported(String kind, int advertId) throws Exception {
		JSONArray log = serverLog();
		// True when any request since logMark has params whose kind and advertId match, with the
		// id compared as text.
		for (int i = logMark; i < log.length(); i++) {
			JSONObject params = log.getJSONObject(i).optJSONObject("params");
			if (params != null && kind.equals(params.optString("kind"))
					&& String.valueOf(advertId).equals(params.optString("advertId")))
				return true;
		}
		return false;
	}

	/** Runs the main looper until the condition holds; worker threads post to it meanwhile. */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idles before the first check, so results already posted are seen at once; fails
			// after 10 s, checking every 20 ms.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out");
			Thread.sleep(20);
		}
	}
}
