package cn.elrimex.utils;

import android.content.Context;

public class NetUtils {
	public static boolean isNetOn(Context context) {
		return false;
	}
}
