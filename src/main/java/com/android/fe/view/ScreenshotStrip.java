/*
 * Builds a sideways-scrolling row of thumbnail ImageViews from a list of drawables and tags each
 * one with its index. On a tap, it hands that index to the GalleryListener if one is set.
 * setScreenshots rebuilds the whole row, and setScreenshot swaps one thumbnail's drawable in
 * place. The scroll view hides its scrollbar and wraps the row, so the row can be wider than the
 * strip.
 */
package com.android.fe.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.fe.data.AdvertUtils;

import java.util.List;

/**
 * The detail's row of screenshot thumbnails, scrolled sideways; a tap asks the listener to show
 * that screenshot in the gallery.
 */
public class ScreenshotStrip extends LinearLayout implements View.OnClickListener {
	private LinearLayout row;

	private GalleryListener listener = null;

	public ScreenshotStrip(Context context) {
		super(context);
		HorizontalScrollView scroll = new HorizontalScrollView(context);
		scroll.setHorizontalScrollBarEnabled(false);
		addView(scroll, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		row = new LinearLayout(context);
		scroll.addView(row, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	public void setGalleryListener(GalleryListener listener) {
		this.listener = listener;
	}

	public void setScreenshot(Drawable screenshot, int index) {
		// Only slots made by the last setScreenshots can be updated; any other index is ignored.
		if (index >= 0 && index < row.getChildCount()) {
			((ImageView) row.getChildAt(index)).setImageDrawable(screenshot);
		}
	}

	public void setScreenshots(List<Drawable> screenshots) {
		// Clearing first keeps child positions equal to list positions, so a second call replaces
		// the row instead of appending to it.
		clear();
		int padding = AdvertUtils.dp(getContext(), 4);
		for (int i = 0; i < screenshots.size(); i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setPadding(padding, padding, padding, padding);
			imageView.setImageDrawable(screenshots.get(i));
			// onClick reads this tag back. It is autoboxed to Integer, which the cast there relies
			// on.
			imageView.setTag(i);
			imageView.setOnClickListener(this);
			// The height is fixed at 160 dp and the width wraps, so with setAdjustViewBounds each
			// thumbnail's width follows its image's aspect ratio.
			row.addView(imageView, LayoutParams.WRAP_CONTENT, AdvertUtils.dp(getContext(), 160));
		}
	}

	public void clear() {
		row.removeAllViews();
	}

	@Override
	public void onClick(View view) {
		// A tap made before any listener is set does nothing.
		if (listener != null) {
			listener.showGallery(((Integer) view.getTag()).intValue());
		}
	}
}
