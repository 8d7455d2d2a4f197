package com.android.fe.data;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;

import java.io.File;

import com.android.fe.download.DownloadItem;
import com.android.fe.download.DownloadListener;
import com.android.fe.download.DownloadManager;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class NetworkUtils {

	public static HttpClient createHttpClient(Context context) {
		HttpClient client = null;
		if (getNetworkType(context) != null) {
			if (isWapNetwork(context)) {
				HttpParams params = new BasicHttpParams();

				HttpConnectionParams.setConnectionTimeout(params, 30000);
				HttpConnectionParams.setSoTimeout(params, 30000);
				HttpConnectionParams.setSocketBufferSize(params, 200 * 1024);
				HttpClientParams.setRedirecting(params, true);
				HttpHost proxy = new HttpHost("10.0.0.172", 80);
				params.setParameter("http.route.default-proxy", proxy);

				client = new DefaultHttpClient(params);
			} else {
				client = new DefaultHttpClient();
			}
		}
		return client;
	}

	public static void startDownload(Context context, DownloadItem item,
			DownloadListener listener, boolean notifyFinished) {
		DownloadManager downloadManager = DownloadManager.getInstance();
		if (downloadManager == null) {
			downloadManager = DownloadManager.getInstance(context);
		}
		downloadManager.start();
		DownloadItem downloadItem = downloadManager.find(item);
		if (downloadItem != null) {
			if (listener != null)
				downloadItem.addListener(listener);
			if (downloadItem.getState() == 5)
				downloadItem.resume();
			if (listener != null && notifyFinished && downloadItem.getState() == 4)
				listener.onStateChanged(item, 4);
		} else {
			if (listener != null)
				item.addListener(listener);
			item.start();
		}
	}

	public static void startAdvertDownload(Context context,
			AdvertInfo advertInfo, Handler mainHandler, boolean quiet) {
		if (DownloadManager.getInstance() == null) {
			DownloadManager.getInstance(context);
		}
		String dir = Environment.getExternalStorageDirectory() + "/"
				+ Constants.CACHE_DIR + advertInfo.advertId + "/";

		String fileName = AdvertUtils.getFileName(advertInfo);

		int freeSpace = (int) AdvertUtils.getFreeSpace();
		int apkSpace = advertInfo.fileSize / 1024;
		if (freeSpace > apkSpace) {
			File file = AdvertUtils.getDownloadFile(context, dir, fileName);
			DownloadItem item = new DownloadItem(advertInfo.url, file, 1);
			item.setNetworkType(getNetworkType(context));
			item.setPriority(-2);
			if (quiet) {
				startDownload(context, item, null, true);
			} else {
				AdvertUtils.showNotification(context,
						android.R.drawable.stat_sys_download, "\u6B63\u5728\u4E0B\u8F7D...",
						advertInfo.advertId, Notification.FLAG_AUTO_CANCEL, new Intent(),
						advertInfo.notifyId, 0, false);
				startDownload(context, item, new AdvertDownloadListener(
						context, advertInfo, mainHandler), true);
			}
			AdvertTracker.track(context, advertInfo, advertInfo.channelId);
		} else {
			AdvertUtils.showToast(
					mainHandler,
					context,
					"SD\u5361\u5B58\u50A8\u7A7A\u95F4\u4E0D\u8DB3\uFF0C\u8BF7\u5220\u9664\u4E00\u4E9B\u6587\u4EF6\u4E4B\u540E\u518D\u91CD\u8BD5\uFF01");
		}
	}

	protected static boolean isWapNetwork(Context context) {
		String apn = getExtraInfo(context);
		return apn != null
				&& (apn.compareTo("cmwap") == 0
						|| apn.compareTo("3gwap") == 0 || apn
						.compareTo("uniwap") == 0);
	}

	protected static String getExtraInfo(Context context) {
		ConnectivityManager cliManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cliManager.getActiveNetworkInfo();
		return netInfo == null ? null : netInfo.getExtraInfo();
	}

	public static String getNetworkType(Context context) {
		String extraInfo = getExtraInfo(context);
		if (extraInfo == null || "".equals(extraInfo.trim())) {
			ConnectivityManager cliManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cliManager.getActiveNetworkInfo();
			if (netInfo != null)
				return netInfo.getTypeName();
			return null;
		}
		return extraInfo;
	}
}
