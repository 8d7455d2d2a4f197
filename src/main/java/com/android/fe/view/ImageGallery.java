package com.android.fe.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.Gallery;

import java.util.List;

public class ImageGallery extends Gallery {
	public ImageGallery(Context context, int count) {
		super(context);
	}

	public void setIndicatorBitmaps(Bitmap normal, Bitmap selected) {
	}

	public void setImage(Drawable image, int index) {
	}

	public void setImages(List<Drawable> images) {
	}
}
