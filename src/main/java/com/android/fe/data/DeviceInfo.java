/*
 * Reads the default display's metrics through the window service. Each call fills a new
 * DisplayMetrics, so the result shows the display as it is at the time of the call.
 */
package com.android.fe.data;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DeviceInfo {
	public static int getDensityDpi(Context context) {
		return getMetrics(context).densityDpi;
	}

	/**
	 * Width and height of the screen in pixels, as text.
	 */
	public static String[] getScreenSize(Context context) {
		DisplayMetrics dm = getMetrics(context);
		// For example, a 1080 by 1920 screen gives ["1080", "1920"].
		return new String[] { String.valueOf(dm.widthPixels), String.valueOf(dm.heightPixels) };
	}

	private static DisplayMetrics getMetrics(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);
		return dm;
	}
}
