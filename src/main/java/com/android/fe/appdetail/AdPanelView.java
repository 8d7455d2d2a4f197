/*
 * A panel with three views: the main advert detail, a detail view for another app, and the advert
 * list. tabIndex, set only by selectTab, records which one shows and whether the detail was opened
 * from the list. That index decides what back presses, getAdvert and toolbar clicks (dispatched by
 * Integer view tag) do. Download progress arrives as handler messages and advert changes as posted
 * tasks. Both check the destroyed flag under the same lock that onRelease takes.
 */
package com.android.fe.appdetail;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.fe.AdvertChangeListener;
import com.android.fe.MR;
import com.android.fe.data.AdvertDownloadListener;
import com.android.fe.data.AdvertInfo;
import com.android.fe.data.AdvertUtils;
import com.android.fe.data.Constants;
import com.android.fe.inter.JavaInterCallback;

public class AdPanelView extends LinearLayout implements View.OnClickListener,
		WebPanel, AdvertChangeListener {

	/**
	 * The tabs stay null until the first loadContent call. Before that, selectTab, onBack and
	 * onClick would dereference null.
	 */
	private AppDetailView mainTab = null;
	private AppDetailView appTab = null;
	private AdListView listTab = null;
	/**
	 * The panel's own advert. Its id also serves as the list tab's category.
	 */
	public AdvertInfo advert = null;
	public int tabIndex = 0;
	private LinearLayout loadingView = null;
	private boolean firstShow = true;
	private Context context = null;
	private JavaInterCallback callback = null;
	/**
	 * Created during field initialisation, so it is bound to the constructing thread's Looper. Its
	 * messages reach handleDownloadProgress.
	 */
	private Handler handler = new AdTabHandler(this);
	private boolean destroyed = false;

	public AdPanelView(Context context, JavaInterCallback callback,
			AdvertInfo advert) {
		super(context);
		this.context = context;
		this.callback = callback;
		this.advert = advert;
		MR.inject(this);
		// Passes this panel's handler to AdvertDownloadListener's static setter.
		AdvertDownloadListener.setHandler(handler);
		initLoading();
	}

	@Override
	public void loadContent() {
		// The tabs are built on the first call only. Later calls just reload the main tab.
		if (firstShow) {
			firstShow = false;
			mainTab = new AppDetailView(context, advert, 0, this, this);
			appTab = new AppDetailView(context, advert, 1, this, this);
			listTab = new AdListView(context, advert.id, this);

			addView(mainTab, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			addView(appTab, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			addView(listTab, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

			appTab.setVisibility(View.GONE);
			listTab.setVisibility(View.GONE);

			loadingView.setVisibility(View.GONE);
			// The placeholder spinner from initLoading is removed once the real tabs exist.
			removeView(loadingView);
		}

		mainTab.loadContent();
	}

	// 0: main advert, 1: app detail, 2: list, 3: app detail opened from the list
	public void selectTab(int index) {

		// Tabs 1 and 3 show the same detail view. Index 3 records that it was opened from the
		// list, so back and toolbar actions return to the list. Any index outside 0–3 changes
		// nothing.
		if (index == 0 ) {
			appTab.setVisibility(View.GONE);
			listTab.setVisibility(View.GONE);
			mainTab.setVisibility(View.VISIBLE);
			tabIndex = 0;
		} else if (index == 1 ) {
			appTab.setVisibility(View.VISIBLE);
			listTab.setVisibility(View.GONE);
			mainTab.setVisibility(View.GONE);
			tabIndex = 1;
		} else if (index == 2 ) {
			appTab.setVisibility(View.GONE);
			listTab.setVisibility(View.VISIBLE);
			mainTab.setVisibility(View.GONE);
			tabIndex = 2;
		} else if (index == 3 ) {
			appTab.setVisibility(View.VISIBLE);
			listTab.setVisibility(View.GONE);
			mainTab.setVisibility(View.GONE);
			tabIndex = 3;
		}
	}

	/**
	 * abort is checked before dFinish, and both detail tabs receive state 0, 2 or 1 with the
	 * progress as text. Missing keys default to advertId -1 and progress 0. A message that arrives
	 * before loadContent hits the null tabs, and the catch drops it.
	 */
	public synchronized void handleDownloadProgress(Message msg) {
		try {
			if (destroyed)
				return;
			Bundle bundle = msg.getData();
			int advertId = bundle.getInt("advertId", -1);
			boolean abort = bundle.getBoolean("abort", false);
			boolean dFinish = bundle.getBoolean("dFinish", false);
			int progress = bundle.getInt("progress", 0);
			if (abort) {
				mainTab.setDownloadState("" + progress, 0, advertId);
				appTab.setDownloadState("" + progress, 0, advertId);
			} else if (dFinish) {
				mainTab.setDownloadState("" + progress, 2, advertId);
				appTab.setDownloadState("" + progress, 2, advertId);

			} else {
				mainTab.setDownloadState("" + progress, 1, advertId);
				appTab.setDownloadState("" + progress, 1, advertId);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onAdvertChanged(AdvertInfo info) {
		// Posting makes refreshAdvert run on this panel's handler thread, whatever thread reported
		// the change.
		handler.post(new AdRefreshTask(this, info));
	}

	public void showListTab(int advertId) {
		selectTab(2);
		// Fetches the first page only if it has not been loaded yet and no fetch is running.
		listTab.loadFirstPage();
		callback.updateClickState(2, advertId, 0);
	}

	public void showAppAdvert(AdvertInfo info) {
		selectTab(1);
		appTab.bind(info);
		callback.updateClickState(1, info.id, 0);
	}

	public void showDetailAdvert(AdvertInfo info) {
		selectTab(3);

		appTab.bind(info);
		// Unlike showAppAdvert, this records tab 3, so back from the detail returns to the list.
		callback.updateClickState(2, info.id, 1);
	}

	@Override
	public boolean onBack() {
		// Tabs 1 and 3 first let the detail view consume the back press, then fall back to the
		// main tab or the list. The result is false only when the main tab declines or tabIndex is
		// out of range, which leaves the caller to handle the press.
		boolean isHandled = true;
		if (tabIndex == 0) {
			isHandled = mainTab.onBack();
		} else if (tabIndex == 1) {
			if (!appTab.onBack()) {
				selectTab(0);
			}
		} else if (tabIndex == 2) {
			selectTab(0);
		} else if (tabIndex == 3) {
			if (!appTab.onBack()) {
				selectTab(2);
			}
		} else {
			isHandled = false;
		}
		return isHandled;
	}

	@Override
	public AdvertInfo getAdvert() {
		// While an app detail is showing, the bound app's advert is reported instead of the
		// panel's own advert.
		return (tabIndex != 1 && tabIndex != 3) ? advert : appTab.getAdvert();
	}

	@Override
	public synchronized void onRelease() {
		// After this, queued progress messages and refresh tasks return at once. The synchronized
		// methods keep a release from landing in the middle of an update.
		destroyed = true;
	}

	public synchronized void refreshAdvert(AdvertInfo info) {
		try {
			if (destroyed)
				return;

			// Both detail tabs receive state 3 with empty progress text for the changed advert's
			// id.
			mainTab.setDownloadState("", 3, info.id);
			appTab.setDownloadState("", 3, info.id);
		} catch (Exception e) {
		}
	}

	/**
	 * The placeholder shown before loadContent: a centred spinner with 40 units of padding above
	 * and below.
	 */
	public void initLoading() {
		loadingView = new LinearLayout(context);
		addView(loadingView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		loadingView.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		ProgressBar pb = new ProgressBar(context);
		pb.setPadding(0, AdvertUtils.dp(context, 40), 0,
				AdvertUtils.dp(context, 40));
		loadingView.addView(pb, lp);
	}

	@Override
	public void onClick(View view) {
		// Every clickable view must carry an Integer tag, because a null tag throws on unboxing.
		// Tags 0–5 mean: share, download, back or close, open list, download to cache, open URL.
		switch (((Integer) view.getTag()).intValue()) {
		case 0: {
			// The share action acts on whichever advert is visible: the bound app on tabs 1 and 3,
			// otherwise the panel's own advert.
			if (tabIndex == 1 || tabIndex == 3) {
				AdvertUtils.shareAdvert(context, appTab.appInfo);
			} else {
				AdvertUtils.shareAdvert(context, advert);
			}
		}
			break;
		case 1: {
			// Downloading from the main tab also exits. From tab 1 it returns to the main tab, and
			// from tab 3 to the list. On tab 2 nothing happens.
			if (tabIndex == 0) {
				callback.download(advert.url, advert.title, advert.packageName,
						advert.id, advert.iconUrl, 6, 0);
				callback.exit();
			} else if (tabIndex == 1) {
				callback.download(appTab.appInfo.url, appTab.appInfo.title,
						appTab.appInfo.packageName, appTab.appInfo.id,
						appTab.appInfo.iconUrl, 1, 1);

				selectTab(0);
			} else if (tabIndex == 3) {
				callback.download(appTab.appInfo.url, appTab.appInfo.title,
						appTab.appInfo.packageName, appTab.appInfo.id,
						appTab.appInfo.iconUrl, 2, 2);
				selectTab(2);
			}
		}
			break;
		case 2: {
			// This acts as back on the detail tabs and as exit on the main and list tabs.
			if (tabIndex == 0) {
				callback.exit();
			} else if (tabIndex == 1) {
				selectTab(0);
			} else if (tabIndex == 3) {
				selectTab(2);
			} else {
				callback.exit();
			}
		}
			break;
		case 3: {
			showListTab(advert.id);
		}
			break;
		case 4: {
			if (tabIndex == 1 || tabIndex == 3) {
				// The cache path is external storage, then CACHE_DIR joined directly to the advert
				// id, then the advert's file name.
				String fileDir = Environment.getExternalStorageDirectory()
						+ "/" + Constants.CACHE_DIR + appTab.appInfo.id + "/";
				String fileName = AdvertUtils.getFileName(appTab.appInfo);
				if (AdvertUtils.getCacheFile(context, fileDir, fileName)
						.exists()) {

				}
				AdvertUtils.downloadFile(context, fileDir + fileName,
						appTab.appInfo.url, new Handler());
			} else {
				String fileDir = Environment.getExternalStorageDirectory()
						+ "/" + Constants.CACHE_DIR + advert.id + "/";
				String fileName = AdvertUtils.getFileName(advert);
				if (AdvertUtils.getCacheFile(context, fileDir, fileName)
						.exists()) {

				}
				AdvertUtils.downloadFile(context, fileDir + fileName,
						advert.url, new Handler());
			}
		}
			break;
		case 5: {
			if (tabIndex == 1 || tabIndex == 3) {
				// Opens the URL of the advert that is visible, chosen the same way as for sharing.
				AdvertUtils.openUrl(context, appTab.appInfo.url);
			} else {
				AdvertUtils.openUrl(context, advert.url);
			}
		}
			break;
		default:
			break;
		}
	}
}
