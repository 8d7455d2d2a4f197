package com.android.fe.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import com.android.fe.image.BitmapLoader;
import com.android.fe.loader.DownloadCallback;
import com.android.fe.loader.FileDownloader;

import java.io.File;

/**
 * An app icon: shows the default until the icon's cache file is there, fetching it when absent.
 */
public class IconView extends ImageView implements DownloadCallback {
	private Handler handler = new Handler();

	private File iconFile = null;

	public IconView(Context context) {
		super(context);
	}

	public void setDefaultIcon(int resId) {
		iconFile = null;
		setImageResource(resId);
	}

	public void loadIcon(String url, File file) {
		iconFile = file;
		if (file.exists()) {
			showIcon(file);
		} else {
			FileDownloader.getInstance().download(getContext(), url, 0, this, file);
		}
	}

	@Override
	public void onDownloaded(int index, final File file) {
		handler.post(new Runnable() {
			public void run() {
				showIcon(file);
			}
		});
	}

	/**
	 * A file that arrives after another icon was asked for is not shown.
	 */
	private void showIcon(File file) {
		Drawable icon = BitmapLoader.loadDrawable(getContext(), file.getAbsolutePath());
		if (file.equals(iconFile) && icon != null) {
			setImageDrawable(icon);
		}
	}
}
