package com.android.fe.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import java.util.List;

public class ScreenshotStrip extends LinearLayout {
	public ScreenshotStrip(Context context) {
		super(context);
	}

	public void setGalleryListener(GalleryListener listener) {
	}

	public void setScreenshot(Drawable screenshot, int index) {
	}

	public void setScreenshots(List<Drawable> screenshots) {
	}

	public void clear() {
	}
}
