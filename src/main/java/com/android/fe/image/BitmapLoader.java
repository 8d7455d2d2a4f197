package com.android.fe.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class BitmapLoader {
	public static Drawable loadDrawable(Context context, String path) {
		return null;
	}
}
