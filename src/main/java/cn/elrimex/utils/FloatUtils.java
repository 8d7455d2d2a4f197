package cn.elrimex.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * Shows one view at a time in a window floating over other apps. It needs the
 * SYSTEM_ALERT_WINDOW permission.
 */
public class FloatUtils {
	private static View sView;

	private static WindowManager getWindowManager(Context context) {
		return (WindowManager) context.getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);
	}

	/**
	 * A view shown before is removed first, so only the latest one floats.
	 */
	public static void show(Context context, View view) {
		close(context);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = WindowManager.LayoutParams.TYPE_PHONE;
		params.format = PixelFormat.TRANSLUCENT;
		// Touches outside the view go on to the windows below.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindowManager(context).addView(view, params);
		sView = view;
	}

	public static void close(Context context) {
		if (sView != null) {
			getWindowManager(context).removeView(sView);
			sView = null;
		}
	}
}
