package com.android.fe.data;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.io.File;

public class AdvertUtils {
	public static int dp(Context context, int dp) {
		return dp;
	}

	public static int dipToPx(Context context, int dp) {
		return dp(context, dp);
	}

	public static int dpToPx(Context context, int dp) {
		return dp(context, dp);
	}

	public static String getFileName(AdvertInfo advert) {
		return null;
	}

	public static String getApkFileName(AdvertInfo advert) {
		return null;
	}

	public static File getFile(Context context, String dir, String name) {
		return new File(dir, name);
	}

	public static File getCacheFile(Context context, String dir, String name) {
		return new File(dir, name);
	}

	public static File getDownloadFile(Context context, String dir, String name) {
		return new File(dir, name);
	}

	public static long getFreeSpace() {
		return 0;
	}

	public static String getImei(Context context) {
		return "";
	}

	public static String getDeviceId(Context context) {
		return "";
	}

	public static int getOperatorType(Context context) {
		return 0;
	}

	public static boolean isWifi(Context context) {
		return false;
	}

	public static int getConnectionMode(Context context) {
		return 0;
	}

	public static String getProtocolVersion(Context context) {
		return "";
	}

	public static void showNotification(Context context, int icon, String text, int advertId, int flags,
			Intent intent, int notifyId, int progress, boolean sound) {
	}

	public static Intent getInstallIntent(Context context, File file) {
		return null;
	}

	public static void installApk(Context context, String path, String packageName, Handler handler) {
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		return false;
	}

	public static void openAdvert(Context context, AdvertInfo advert) {
	}

	public static void openUrl(Context context, String url) {
	}

	public static void downloadFile(Context context, String path, String url, Handler handler) {
	}

	public static void showToast(Handler handler, Context context, String text) {
	}

	public static String[] split(String text, String separator) {
		return null;
	}

	public static int getDpi(Context context) {
		return 0;
	}

	public static String createExtra(int type, int channelId) {
		return "";
	}
}
