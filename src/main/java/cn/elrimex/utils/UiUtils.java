/*
 * Shows a text as a long-duration toast in the given context.
 */
package cn.elrimex.utils;

import android.content.Context;
import android.widget.Toast;

public class UiUtils {
	public static void toast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
