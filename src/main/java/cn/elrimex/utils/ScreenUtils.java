package cn.elrimex.utils;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import cn.elrimex.activities.App;

/**
 * The display's size as it stands now, so width and height swap when the orientation turns.
 */
public class ScreenUtils {
	private static Display getDisplay() {
		WindowManager wm = (WindowManager) App.getInstance().getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay();
	}

	public static int getScreenWidthAccordingOrientation() {
		return getDisplay().getWidth();
	}

	public static int getScreenHeightAccordingOrientation() {
		return getDisplay().getHeight();
	}
}
