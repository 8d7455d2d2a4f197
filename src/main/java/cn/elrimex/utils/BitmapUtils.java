package cn.elrimex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;

public class BitmapUtils {
	/**
	 * Decodes the picture at about the given size: it is subsampled by the largest power of two
	 * that keeps it at least width x height. Returns null when the picture cannot be opened.
	 */
	public static Bitmap getBitmap(Context context, Uri uri, int width, int height) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri), null,
					options);
			int sampleSize = 1;
			while (options.outWidth / (sampleSize * 2) >= width
					&& options.outHeight / (sampleSize * 2) >= height) {
				sampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sampleSize;
			return BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri),
					null, options);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
