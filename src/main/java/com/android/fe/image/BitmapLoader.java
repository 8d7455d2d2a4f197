package com.android.fe.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

public class BitmapLoader {
	/**
	 * The image file at path as a drawable, or null when the file is absent or not an image.
	 */
	public static Drawable loadDrawable(Context context, String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null)
			return null;
		return ResourceBitmaps.toDrawable(context, bitmap);
	}
}
