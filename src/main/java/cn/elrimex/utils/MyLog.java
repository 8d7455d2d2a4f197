/*
 * Passes tag and message straight to Android's Log at info or verbose level.
 */
package cn.elrimex.utils;

import android.util.Log;

public class MyLog {
	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}
}
