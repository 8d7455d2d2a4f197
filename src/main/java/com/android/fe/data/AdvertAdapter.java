/*
 * Binds adverts to rows that the ListView recycles. Each row is tagged with its position, so an
 * icon arriving later can find its row. A row that has scrolled away, or has been reused for
 * another position, gets nothing from that late download.
 */
package com.android.fe.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.android.fe.appdetail.AdItemView;
import com.android.fe.image.BitmapLoader;
import com.android.fe.loader.DownloadCallback;
import com.android.fe.loader.FileDownloader;

import java.io.File;
import java.util.ArrayList;

/**
 * The list tab's rows, one AdItemView per advert; an icon not yet cached is fetched into the
 * advert's folder and set on its row, found again by its position tag, when it arrives.
 */
public class AdvertAdapter extends BaseAdapter implements DownloadCallback {
	private Context context;
	private ArrayList adverts;
	private ListView list;
	/**
	 * Bound to the looper of the thread that builds the adapter; onDownloaded posts to it, so rows
	 * change there and not on the thread that reports the download.
	 */
	private Handler handler = new Handler();

	public AdvertAdapter(Context context, ArrayList adverts, ListView list) {
		this.context = context;
		this.adverts = adverts;
		this.list = list;
	}

	public int getCount() {
		return adverts.size();
	}

	public Object getItem(int position) {
		return adverts.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is. Every field, the icon included, is set again below,
		// so nothing of the previous advert stays.
		AdItemView itemView = (convertView == null) ? new AdItemView(context) : (AdItemView) convertView;
		AdvertInfo advert = (AdvertInfo) adverts.get(position);
		// Retagging is needed: a recycled row loses its old position, so a late icon for that
		// position no longer finds it.
		itemView.setTag(Integer.valueOf(position));
		itemView.setTitle(advert.title);
		itemView.setVersion(advert.version);
		itemView.setSize(advert.size);
		itemView.setDescription(advert.summary);
		// Icons live in CACHE_DIR + id, e.g. fecache12/ for id 12. Each is named after the last
		// segment of iconUrl plus .dat, so .../a/icon.png becomes icon.png.dat.
		String dir = Environment.getExternalStorageDirectory() + "/" + Constants.CACHE_DIR + advert.id + "/";
		File iconFile = AdvertUtils.getCacheFile(context, dir,
				advert.iconUrl.substring(advert.iconUrl.lastIndexOf("/") + 1) + ".dat");
		Drawable icon = iconFile.exists()
				? BitmapLoader.loadDrawable(context, iconFile.getAbsolutePath()) : null;
		if (icon != null) {
			itemView.setIcon(icon);
		} else {
			// Shows the system's default icon while waiting. Each call that finds the icon
			// uncached starts a download, with the position as its index.
			itemView.icon.setImageResource(android.R.drawable.sym_def_app_icon);
			FileDownloader.getInstance().download(context, advert.iconUrl, position, this, iconFile);
		}
		return itemView;
	}

	@Override
	public void onDownloaded(final int position, final File file) {
		handler.post(new Runnable() {
			public void run() {
				// Looks the row up at arrival time. It is null when that position is off screen or
				// its row now shows another advert.
				AdItemView itemView = (AdItemView) list.findViewWithTag(Integer.valueOf(position));
				Drawable icon = BitmapLoader.loadDrawable(context, file.getAbsolutePath());
				if (itemView != null && icon != null) {
					itemView.setIcon(icon);
				}
			}
		});
	}
}
