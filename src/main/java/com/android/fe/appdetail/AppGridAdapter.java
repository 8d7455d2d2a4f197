/*
 * Binds each advert in the list to a grid cell. The icon comes from a cache file on external
 * storage if that file exists; otherwise a default icon is shown and a download into that file
 * starts. IconDownloadCallback later sets the icon on whichever view carries the matching position
 * tag.
 */
package com.android.fe.appdetail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.android.fe.data.AdvertInfo;
import com.android.fe.data.AdvertUtils;
import com.android.fe.data.Constants;
import com.android.fe.loader.FileDownloader;
import com.android.fe.image.BitmapLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppGridAdapter extends BaseAdapter{
	Context context;
	private List items = null;
	private AppItemView currentView;
	GridView grid = null;
	private FileDownloader downloader;
	
	public AppGridAdapter(Context context, ArrayList items, GridView grid){
		this.context = context;
		this.items = items; 
		this.downloader = FileDownloader.getInstance();
		this.grid = grid;
	}
	
	/**
	 * The index travels with the download so the callback can find the item view by its tag.
	 */
	private void downloadIcon(String url, int index, Handler handler, File targetFile) {
		downloader.download(context, url, index, new IconDownloadCallback(this, handler), targetFile);
	}
	
	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			currentView = new AppItemView(this, context);
		}
		else{
			currentView = (AppItemView)convertView;
		}
		
        AdvertInfo appInfo = (AdvertInfo)items.get(position);
		// The cache file is the icon URL's last path segment plus .dat, kept in a folder named by
		// the advert id; for example, a URL ending /img/icon.png gives icon.png.dat.
		String tmpFileName = appInfo.iconUrl.substring(appInfo.iconUrl.lastIndexOf("/")+1)+ ".dat";
		String subFolder = Constants.CACHE_DIR + appInfo.id;
		String tmpDir = Environment.getExternalStorageDirectory() + "/"
				+ subFolder + "/";
		
		//get the corresponding cache file
		File cacheFile = AdvertUtils.getCacheFile(context, tmpDir, tmpFileName);
		if(cacheFile.exists()){
			//it is already downloaded,load the icon from it
			Drawable icon = BitmapLoader.loadDrawable(context, cacheFile.getAbsolutePath());
			if(icon != null)
				currentView.iconView.setImageDrawable(icon);					
		}
		else{
			//download the icon from the specified url
			currentView.iconView.setImageResource(android.R.drawable.sym_def_app_icon);
			downloadIcon(appInfo.iconUrl, position, new Handler(), cacheFile);
		}
		
		currentView.nameView.setText(appInfo.name);
		currentView.sizeView.setText(appInfo.size + "K");
		// SetIconRunnable finds the view by this tag. A recycled view is retagged here, so an icon
		// that arrives for its old position no longer reaches it.
		currentView.setTag(Integer.valueOf(position));
		return currentView;
	}

}
