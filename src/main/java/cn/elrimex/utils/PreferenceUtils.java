/*
 * Keeps the app's settings in the private "config" preferences through typed get and save calls,
 * and tells from the package's install time whether the app is in its first day.
 */
package cn.elrimex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * Reads and writes the app's own settings in one preference file.
 */
public class PreferenceUtils {
	private static final String FILE = "config";
	/**
	 * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000; the L keeps the product a long.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public static int getInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static void saveInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * True while less than a day has passed since the package was first installed.
	 */
	public static boolean isFirstDayInstalled(Context context) {
		try {
			long installed = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).firstInstallTime;
			// Example: installed 23 hours ago gives less than DAY, so true; after 25 hours it is
			// false.
			return System.currentTimeMillis() - installed < DAY;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
