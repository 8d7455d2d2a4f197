package cn.elrimex.utils;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a list of ints under one key as a comma separated string, e.g. [0, 2, 3] as "0,2,3", so
 * a change fires one preference change for that key.
 */
public class StoreUtils {
	public static void saveIntArray(SharedPreferences pref, String key, List<Integer> values) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.size(); i++) {
			if (i > 0)
				sb.append(',');
			sb.append(values.get(i));
		}
		pref.edit().putString(key, sb.toString()).commit();
	}

	/**
	 * Returns an empty list when nothing is stored under the key.
	 */
	public static List<Integer> loadIntArray(SharedPreferences pref, String key) {
		List<Integer> values = new ArrayList<Integer>();
		String stored = pref.getString(key, "");
		if (stored.length() > 0) {
			for (String s : stored.split(",")) {
				values.add(Integer.parseInt(s));
			}
		}
		return values;
	}
}
