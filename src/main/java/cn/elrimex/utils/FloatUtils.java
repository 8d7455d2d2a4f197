package cn.elrimex.utils;

import android.content.Context;
import android.view.View;

public class FloatUtils {
	public static void show(Context context, View view) {
	}

	public static void close(Context context) {
	}
}
