/*
 * Static helpers for the module: dp to pixels, advert file paths, device and network facts,
 * notifications, and installing, sharing or opening adverts. Each alias (dipToPx, dpToPx,
 * getApkFileName, getCacheFile, getDownloadFile) only delegates to another method here, so
 * changing that method changes the alias too. Every method here that starts an activity adds
 * FLAG_ACTIVITY_NEW_TASK, so it also works from a context that is not an activity.
 */
package com.android.fe.data;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.android.fe.loader.DownloadCallback;
import com.android.fe.loader.FileDownloader;

import java.io.File;

public class AdvertUtils {
	public static int dp(Context context, int dp) {
		// Rounds half up. At density 1.5, 6 dp gives 9.0 + 0.5 = 9.5, cast to 9; at density 2.75
		// it gives 16.5 + 0.5 = 17.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dipToPx(Context context, int dp) {
		return dp(context, dp);
	}

	public static int dpToPx(Context context, int dp) {
		return dp(context, dp);
	}

	/**
	 * The advert's APK file name in its folder.
	 */
	public static String getFileName(AdvertInfo advert) {
		// A null packageName gives "null.apk", because string concatenation writes null as text.
		return advert.packageName + ".apk";
	}

	public static String getApkFileName(AdvertInfo advert) {
		return getFileName(advert);
	}

	/**
	 * The file name in dir, with dir made if it is missing.
	 */
	public static File getFile(Context context, String dir, String name) {
		// The result of mkdirs is not checked. The File is returned either way, and nothing is
		// created for the file itself.
		new File(dir).mkdirs();
		return new File(dir, name);
	}

	public static File getCacheFile(Context context, String dir, String name) {
		return getFile(context, dir, name);
	}

	public static File getDownloadFile(Context context, String dir, String name) {
		return getFile(context, dir, name);
	}

	/**
	 * Free space on external storage, in KB.
	 */
	public static long getFreeSpace() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// The long getters keep large volumes from overflowing. For example, 250000 free blocks of
		// 4096 bytes give 1024000000 bytes, which is 1000000 KB.
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong() / 1024;
	}

	/**
	 * The phone's IMEI, or "" where the system withholds it.
	 */
	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId can return null, for example on a device without telephony; that case
			// becomes "", as a SecurityException does.
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getDeviceId(Context context) {
		// Unlike getImei, a null from the settings is passed through as it is.
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	/**
	 * The SIM's operator: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 other or none.
	 */
	public static int getOperatorType(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// equals is called on the constants, so a null operator string from an absent SIM falls
		// through safely to 0.
		String operator = tm.getSimOperator();
		if ("46000".equals(operator) || "46002".equals(operator) || "46007".equals(operator))
			return 1;
		if ("46001".equals(operator))
			return 2;
		if ("46003".equals(operator))
			return 3;
		return 0;
	}

	public static boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network, info is null and the result is false.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 2 through a WAP proxy, 1 direct.
	 */
	public static int getConnectionMode(Context context) {
		return NetworkUtils.isWapNetwork(context) ? 2 : 1;
	}

	/**
	 * The host application's version name.
	 */
	public static String getProtocolVersion(Context context) {
		try {
			// Returns the host app's versionName, which can be null when the manifest sets none.
			// The "1.0" fallback applies only when the package lookup fails.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "1.0";
		}
	}

	/**
	 * Posts text under notifyId; flags are Notification flags (16 auto cancel, 32 no clear); a
	 * progress of 0 to 100 shows a progress bar, -1 none.
	 */
	public static void showNotification(Context context, int icon, String text, int advertId, int flags,
			Intent intent, int notifyId, int progress, boolean sound) {
		Notification.Builder builder = new Notification.Builder(context).setSmallIcon(icon)
				.setTicker(text).setContentTitle(text)
				.setContentIntent(PendingIntent.getActivity(context, advertId, intent, 0));
		// For example, progress 42 shows a bar at 42 of 100 and the text "42%".
		if (progress >= 0)
			builder.setProgress(100, progress, false).setContentText(progress + "%");
		if (sound)
			builder.setDefaults(Notification.DEFAULT_SOUND);
		Notification notification = builder.getNotification();
		// The flags are ORed in after the builder's own. For example, 16 | 32 makes the
		// notification both auto cancel and not clearable.
		notification.flags |= flags;
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting again under the same notifyId replaces the earlier notification, so progress
		// updates stay in one entry.
		manager.notify(notifyId, notification);
	}

	public static Intent getInstallIntent(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	public static void installApk(Context context, String path, String packageName, Handler handler) {
		// Hands the file straight to the system's package installer through getInstallIntent.
		context.startActivity(getInstallIntent(context, new File(path)));
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			// Flags 0 only asks whether the package manager knows the package; the info is thrown
			// away.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Shares the advert (its title and address) through the system's chooser.
	 */
	public static void shareAdvert(Context context, AdvertInfo advert) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, advert.title);
		intent.putExtra(Intent.EXTRA_TEXT, advert.title + " " + advert.url);
		Intent chooser = Intent.createChooser(intent, "\u5206\u4EAB");
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}

	public static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Installs the file at path, downloading it from url first when it is not there yet.
	 */
	public static void downloadFile(final Context context, String path, String url,
			final Handler handler) {
		// Index 0 is passed because a single file is fetched, and the callback below ignores it.
		FileDownloader.getInstance().download(context, url, 0, new DownloadCallback() {
			@Override
			public void onDownloaded(int index, final File file) {
				// A file that did not arrive is dropped silently. Otherwise the install is posted,
				// so the installer starts on the handler's thread rather than on the thread that
				// reported the download.
				if (file.exists()) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							installApk(context, file.getPath(), null, handler);
						}
					});
				}
			}
		}, new File(path));
	}

	public static void showToast(Handler handler, final Context context, final String text) {
		// A Toast needs a thread with a looper, so the text goes through the handler.
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * The parts of text between separators, or null when there is no text.
	 */
	public static String[] split(String text, String separator) {
		// Null or empty text gives null, not an empty array, so a caller must check the result
		// before reading element 0.
		if (text == null || text.length() == 0)
			return null;
		// Quoting makes the separator literal, so ";" or "." is not read as a regex. For example,
		// "a;b;" gives [a, b], because trailing empty parts are dropped.
		return text.split(java.util.regex.Pattern.quote(separator));
	}

	public static int getDpi(Context context) {
		return DeviceInfo.getDensityDpi(context);
	}

	/**
	 * The extra text of a report: its type and the advert's channel.
	 */
	public static String createExtra(int type, int channelId) {
		// For example, type 2 and channel 7 give "type=2&channel=7".
		return "type=" + type + "&channel=" + channelId;
	}
}
