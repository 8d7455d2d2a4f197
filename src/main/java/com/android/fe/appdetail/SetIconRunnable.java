/*
 * Loads a downloaded icon file and sets it on the grid cell still tagged with the item's position.
 * It does nothing if the file is missing, if it fails to decode, or if no shown view has that tag.
 */
package com.android.fe.appdetail;

import android.graphics.drawable.Drawable;

import com.android.fe.image.BitmapLoader;

import java.io.File;

class SetIconRunnable implements Runnable{
	final IconDownloadCallback callback;
	final File file;
	final int position;
	
	SetIconRunnable(IconDownloadCallback callback, File file, int position){
		this.callback = callback;
		this.file = file;
		this.position = position;
	}
	
	@Override
	public void run() {
		if(file != null && file.exists()){
			Drawable d = BitmapLoader.loadDrawable(callback.adapter.context, file.getAbsolutePath());
			if(d != null){
				if(callback.adapter.grid != null){
					//the item may no longer be shown
					AppItemView itemView = (AppItemView)callback.adapter.grid.findViewWithTag(position);
					if(itemView != null)
						itemView.iconView.setImageDrawable(d);
				}
			}
		}
	}
}
