package com.android.fe;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;

import com.android.fe.appdetail.AdPanel;
import com.android.fe.data.AdvertInfo;
import com.android.fe.data.AdvertUtils;
import com.android.fe.data.Constants;
import com.android.fe.data.DownloadManager;
import com.android.fe.data.StateListener;
import com.android.fe.image.BitmapLoader;
import com.android.fe.loader.FileDownloader;

import java.io.File;
import java.util.HashMap;

/**
 * Starts the module's adverts: asks the ad server on a worker thread (the request's key is the
 * publisher's cooId) and shows the first advert it answers, with the UI icons fetched first. A
 * panel advert (layoutType 1 or 2) gets its frames and its sound into its folder too and then
 * shows as an AdPanel over other windows, removed and released when it reports; any other advert
 * opens in MDActivity.
 */
public class MediaManager implements Runnable, StateListener {
	private static final String[] UI_ICONS = { "voice1", "voice2", "tra_voice1", "tra_voice2",
			"tra_close", "close", "download", "more", "process" };

	private Context context;
	private int type;
	private String cooId;
	private String channel;
	private Handler handler = new Handler(Looper.getMainLooper());
	private WindowManager windowManager;
	private AdPanel panel;

	private MediaManager(Context context, int type, String cooId, String channel) {
		this.context = context;
		this.type = type;
		this.cooId = cooId;
		this.channel = channel;
	}

	public static void startAd(Context context, int type, String cooId, String channel) {
		new Thread(new MediaManager(context.getApplicationContext(), type, cooId, channel)).start();
	}

	@Override
	public void run() {
		AdvertInfo[] adverts = DownloadManager.getInstance(context).queryAdverts(cooId, type, channel, 0);
		if (adverts == null || adverts.length == 0) {
			return;
		}
		final AdvertInfo advert = adverts[0];
		fetchIcons();
		if (advert.layoutType == 1 || advert.layoutType == 2) {
			final String[] frames = fetchFiles(advert);
			handler.post(new Runnable() {
				public void run() {
					showPanel(advert, frames);
				}
			});
		} else {
			MDActivity.open(context, 0, advert.getTarget());
		}
	}

	private static String dataDir(AdvertInfo advert) {
		return Environment.getExternalStorageDirectory() + "/" + Constants.CACHE_DIR + advert.id + "/"
				+ advert.folder + "/dt/";
	}

	private static String fileName(String url) {
		return url.substring(url.lastIndexOf("/") + 1);
	}

	/**
	 * Fetches the UI icons that are not yet there, which every screen of the module reads.
	 */
	private static void fetchIcons() {
		File uiDir = new File(Environment.getExternalStorageDirectory() + "/" + Constants.CACHE_DIR + "/ui/"
				+ Constants.ICON_DIR + "/");
		uiDir.mkdirs();
		for (int i = 0; i < UI_ICONS.length; i++) {
			fetch(Constants.SERVER_URL + "/files/ui/" + UI_ICONS[i] + ".dat",
					new File(uiDir, UI_ICONS[i] + ".dat"));
		}
	}

	/**
	 * Fetches what is not yet there: the frames and vol.dat, which is served beside the frames
	 * when the advert has a sound. Returns the frames' file names.
	 */
	private String[] fetchFiles(AdvertInfo advert) {
		File dataDir = new File(dataDir(advert));
		dataDir.mkdirs();
		String[] urls = AdvertUtils.split(advert.screenshots, ";");
		String[] frames = new String[urls.length];
		for (int i = 0; i < urls.length; i++) {
			frames[i] = fileName(urls[i]);
			fetch(urls[i], new File(dataDir, frames[i]));
		}
		fetch(urls[0].substring(0, urls[0].lastIndexOf("/") + 1) + "vol.dat",
				new File(dataDir, "vol.dat"));
		return frames;
	}

	private static void fetch(String url, File file) {
		if (!file.exists()) {
			FileDownloader.getInstance().downloadToFile(url, file);
		}
	}

	private void showPanel(AdvertInfo advert, String[] frames) {
		AnimationDrawable animation = new AnimationDrawable();
		for (int i = 0; i < frames.length; i++) {
			Drawable frame = BitmapLoader.loadDrawable(context, dataDir(advert) + frames[i]);
			if (frame != null) {
				animation.addFrame(frame, 500);
			}
		}
		animation.setOneShot(false);
		HashMap resourceNames = new HashMap();
		resourceNames.put(1, frames[0]);
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		layoutParams.gravity = Gravity.CENTER;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		panel = new AdPanel(context, advert, handler, resourceNames, layoutParams, this, animation, 255,
				false);
		windowManager.addView(panel, layoutParams);
		panel.playVoice(false);
	}

	/**
	 * The panel reports when it is closed or its download starts: it goes away.
	 */
	@Override
	public void onClosed(int code) {
		windowManager.removeView(panel);
		panel.release();
	}
}
