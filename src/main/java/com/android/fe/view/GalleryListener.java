/*
 * Has one callback, asked to show the gallery at a position; ScreenshotStrip passes it the index
 * of the tapped thumbnail.
 */
package com.android.fe.view;

public interface GalleryListener {
	void showGallery(int position);
}
