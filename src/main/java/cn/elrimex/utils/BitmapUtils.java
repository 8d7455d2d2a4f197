package cn.elrimex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class BitmapUtils {
	public static Bitmap getBitmap(Context context, Uri uri, int width, int height) {
		return null;
	}
}
