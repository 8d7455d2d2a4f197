/*
 * Shows drawables one per page in a Gallery, through an inner adapter that reads the images list
 * directly. Each dispatchDraw then paints a row of indicator spots over the children. setImages
 * replaces the list whole and setImage patches one slot; both notify the adapter so the pages
 * rebind. Spots appear only after setIndicatorBitmaps has supplied both bitmaps.
 */
package com.android.fe.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen screenshots, one a page, with a row of spots at the bottom marking the shown one.
 * count is the number of images when known, -1 when they come later through setImages.
 */
public class ImageGallery extends Gallery {
	private List<Drawable> images;

	private Bitmap normalSpot = null;

	private Bitmap selectedSpot = null;

	private ImageAdapter adapter = new ImageAdapter();

	public ImageGallery(Context context, int count) {
		super(context);
		// count only sets the capacity, so the list starts empty and setImage finds no slots until
		// setImages fills it. Math.max turns a count of -1 into capacity 0.
		images = new ArrayList<Drawable>(Math.max(count, 0));
		setAdapter(adapter);
	}

	public void setIndicatorBitmaps(Bitmap normal, Bitmap selected) {
		normalSpot = normal;
		selectedSpot = selected;
	}

	public void setImage(Drawable image, int index) {
		// An index outside the current list is ignored; the list never grows here.
		if (index >= 0 && index < images.size()) {
			images.set(index, image);
			adapter.notifyDataSetChanged();
		}
	}

	public void setImages(List<Drawable> images) {
		// The list is copied, so later changes to the caller's list reach the gallery only if the
		// list is passed in again.
		this.images = new ArrayList<Drawable>(images);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (normalSpot == null || selectedSpot == null) {
			return;
		}
		// Spot centres sit two spot widths apart. The sum step * size counts one spot-width gap
		// past the last spot, and adding half a width recentres the row. With 10 px spots, 3
		// images and a 320 px view, step is 20 and x = (320 - 60) / 2 + 5 = 135. The spots then
		// span 135 to 185, whose centre is 160.
		int step = normalSpot.getWidth() * 2;
		int x = (getWidth() - step * images.size()) / 2 + normalSpot.getWidth() / 2;
		// y is the spot's top edge, chosen so the spot is centred in the bottom padding. With
		// height 480, padding 40 and a 10 px spot, y = 480 - 20 - 5 = 455, so the centre lands at
		// 460.
		int y = getHeight() - getPaddingBottom() / 2 - normalSpot.getHeight() / 2;
		for (int i = 0; i < images.size(); i++) {
			// The selected position is drawn with selectedSpot. When nothing is selected,
			// getSelectedItemPosition gives -1, so every spot is drawn as normal.
			canvas.drawBitmap(i == getSelectedItemPosition() ? selectedSpot : normalSpot,
					x + i * step, y, null);
		}
	}

	private class ImageAdapter extends BaseAdapter {
		public int getCount() {
			return images.size();
		}

		public Object getItem(int position) {
			return images.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A recycled convertView keeps the scale type and full-size layout it got when first made.
		 * Only the drawable is set on every call, because a reused view still holds another page's
		 * image.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = new ImageView(getContext());
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageView.setLayoutParams(new Gallery.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));
			}
			imageView.setImageDrawable(images.get(position));
			return imageView;
		}
	}
}
