/*
 * Opens an advert panel from an intent and answers its calls. open and buildIntent pack the mode
 * and advert JSON; onCreate parses them, builds and loads the panel, watches the advert and
 * listens for package installs until onDestroy. download, exit and updateClickState are called
 * from JavaScript through JavaInterCallback.
 */
package com.android.fe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;

import com.android.fe.appdetail.ViewFactory;
import com.android.fe.appdetail.WebPanel;
import com.android.fe.data.AdvertInfo;
import com.android.fe.data.AdvertNotifier;
import com.android.fe.data.NetworkUtils;
import com.android.fe.inter.JavaInterCallback;

/**
 * Shows the panel ViewFactory makes for the advert the intent carries (as AdvertInfo JSON under
 * "advert"); mode tells where it was opened from (0 panel, 1 expanded panel, 2 notification).
 */
public class MDActivity extends Activity implements JavaInterCallback {
	private WebPanel panel = null;

	private int mode = 0;

	private Handler handler = new Handler();

	private MR receiver = new MR();

	public static void open(Context context, int mode, String advertJson) {
		Intent intent = buildIntent(context, mode, advertJson);
		// Needed because the context may be a service or receiver rather than an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static Intent buildIntent(Context context, int mode, String advertJson) {
		Intent intent = new Intent(context, MDActivity.class);
		intent.putExtra("mode", mode);
		intent.putExtra("advert", advertJson);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or requestWindowFeature throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mode = getIntent().getIntExtra("mode", 0);
		AdvertInfo advert = AdvertInfo.parse(getIntent().getStringExtra("advert"));
		panel = ViewFactory.create(this, this, advert);
		// With no panel the activity closes at once; the receiver is never registered, which is
		// why onDestroy unregisters only when a panel exists.
		if (panel == null) {
			finish();
			return;
		}
		setContentView((View) panel);
		panel.loadContent();
		MR.watch(advert);
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		// Package broadcasts carry a package: data URI, so without this scheme the filter matches
		// none.
		filter.addDataScheme("package");
		registerReceiver(receiver, filter);
	}

	@Override
	public void onBackPressed() {
		// The panel gets back first; only when onBack returns false does the activity close
		// normally.
		if (panel == null || !panel.onBack()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		if (panel != null) {
			panel.onRelease();
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	/**
	 * Downloads the shown advert when it is the one named, else an advert built from the values.
	 */
	@JavascriptInterface
	@Override
	public void download(String url, String title, String packageName, int advertId, String iconUrl,
			int from, int position) {
		AdvertInfo advert = panel.getAdvert();
		// Example: shown advert id 5 and a call for 7 builds a new advert whose id, advertId and
		// notifyId are all 7.
		if (advert == null || advert.id != advertId) {
			advert = new AdvertInfo();
			advert.id = advert.advertId = advert.notifyId = advertId;
			advert.url = url;
			advert.title = title;
			advert.packageName = packageName;
			advert.iconUrl = iconUrl;
		}
		advert.source = from;
		MR.watch(advert);
		NetworkUtils.startAdvertDownload(this, advert, handler, false);
	}

	@JavascriptInterface
	@Override
	public void exit() {
		finish();
	}

	/**
	 * Reports the tab shown (1 app, 2 list) for the advert and watches the advert now shown.
	 */
	@JavascriptInterface
	@Override
	public void updateClickState(int tab, int advertId, int state) {
		// mode is passed so the report tells panel, expanded panel and notification apart.
		AdvertNotifier.report(this, advertId, tab, state, mode);
		MR.watch(panel.getAdvert());
	}
}
