package cn.elrimex.utils;

import android.content.Context;

public class UiUtils {
	public static void toast(Context context, String text) {
	}
}
