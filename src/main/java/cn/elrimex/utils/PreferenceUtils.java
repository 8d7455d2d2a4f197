package cn.elrimex.utils;

import android.content.Context;

public class PreferenceUtils {
	public static int getInt(Context context, String key, int defValue) {
		return defValue;
	}

	public static void saveInt(Context context, String key, int value) {
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return defValue;
	}

	public static void saveBoolean(Context context, String key, boolean value) {
	}

	public static boolean isFirstDayInstalled(Context context) {
		return false;
	}
}
