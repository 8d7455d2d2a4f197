package cn.elrimex.utils;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class StoreUtils {
	public static void saveIntArray(SharedPreferences pref, String key, List<Integer> values) {
	}

	public static List<Integer> loadIntArray(SharedPreferences pref, String key) {
		return new ArrayList<Integer>();
	}
}
