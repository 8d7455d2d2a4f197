/*
 * Shows an advert's web page: a thin horizontal progress bar on top and a WebView below with a
 * close image in its top right corner. JavaScript is enabled and the callback is exposed to page
 * scripts. WebProgressClient drives the bar, and WebPageClient decides which URLs load in the
 * view. loadContent loads the page for the advert's id and the screen dpi. Button clicks reach the
 * handlers below through WebToolbarClickListener, keyed by tag.
 */
package com.android.fe.appdetail;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.fe.data.AdvertInfo;
import com.android.fe.data.AdvertUtils;
import com.android.fe.data.Constants;
import com.android.fe.image.BitmapLoader;
import com.android.fe.inter.JavaInterCallback;

public class WebPageView extends LinearLayout implements WebPanel {

	private Context context = null;
	private JavaInterCallback callback = null;
	private WebView webView;
	private ImageView backButton;
	private ImageView forwardButton;
	private ImageView closeButton;
	/**
	 * Package-visible so that WebProgressClient can update it.
	 */
	ProgressBar progressBar;

	/**
	 * These tags match WebToolbarClickListener's cases: 1 back, 2 forward, 3 refresh, 4 close.
	 */
	private final int tagBack = 1;
	private final int tagForward = 2;
	private final int tagRefresh = 3;
	private final int tagClose = 4;
	private AdvertInfo advert = null;

	public WebPageView(Context context, JavaInterCallback callback,
			AdvertInfo advert) {
		super(context);
		setBackgroundColor(Color.WHITE);
		this.context = context;
		this.callback = callback;
		this.advert = advert;
		setOrientation(LinearLayout.VERTICAL);

		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		addView(progressBar, LayoutParams.FILL_PARENT,
				AdvertUtils.dp(this.context, 8));

		RelativeLayout parent = new RelativeLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Weight 1 gives the web area all the height below the 8-unit progress bar.
		lp.weight = 1;
		addView(parent, lp);

		webView = new WebView(this.context);

		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);

		requestFocusFromTouch();

		// Page JavaScript can call the callback object under the name "cweb".
		webView.addJavascriptInterface(callback, "cweb");
		webView.setWebChromeClient(new WebProgressClient(this));
		webView.setWebViewClient(new WebPageClient(this));
		parent.addView(webView);

		closeButton = new ImageView(context);
		closeButton.setTag(tagClose);
		closeButton.setOnClickListener(new WebToolbarClickListener(this));
		// The close image is read from close.dat in the ui icon folder under the cache directory
		// on external storage.
		String fileDir = Environment.getExternalStorageDirectory() + "/"
				+ Constants.CACHE_DIR + "/ui/" + Constants.ICON_DIR + "/";
		closeButton.setImageDrawable(BitmapLoader.loadDrawable(context, fileDir
				+ "close.dat"));
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp2.rightMargin = AdvertUtils.dp(this.context, 8);
		lp2.topMargin = AdvertUtils.dp(this.context, 3);
		parent.addView(closeButton, lp2);

		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 1);
		ImageView iv = new ImageView(this.context);
		iv.setBackgroundColor(0);
		lp3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		parent.addView(iv, lp3);
	}

	@Override
	public void loadContent() {
		// For example, advert id 42 gives PAGE_URL + "42&post.dpi=" + the dpi + PAGE_URL_SUFFIX.
		webView.loadUrl(Constants.PAGE_URL + advert.id + "&post.dpi="
				+ AdvertUtils.getDpi(context) + Constants.PAGE_URL_SUFFIX);
	}

	public void onBackClick(View view) {
		if (webView.canGoBack()) {
			webView.goBack();
		}

		// The back button's state is refreshed after each click, whether or not navigation
		// happened.
		updateBackButton();
	}

	public void onForwardClick(View view) {
		if (webView.canGoForward()) {
			webView.goForward();
		}

		updateForwardButton();
	}

	@Override
	public boolean onBack() {
		// Returns true only when it stepped back in history, so the host handles the press when
		// there is no page to go back to.
		boolean isHandled = false;
		if ((webView != null) && webView.canGoBack()) {
			isHandled = true;
			webView.goBack();
		}
		return isHandled;
	}

	@Override
	public AdvertInfo getAdvert() {
		// The web panel never reports an advert, so callers of getAdvert on a WebPanel must allow
		// for null.
		return null;
	}

	public void onRefreshClick(View view) {
		webView.reload();
	}

	@Override
	public void onRelease() {
		// Loading is stopped before destroy. The WebView cannot be used after this.
		webView.stopLoading();
		webView.destroy();
	}

	public void onCloseClick(View view) {
		callback.exit();
	}

	public void updateBackButton() {
		// One background colour is used when history allows going back and another when it does
		// not.
		if (webView.canGoBack()) {
			backButton.setBackgroundColor(0xffc0c0c0);
		} else {
			backButton.setBackgroundColor(0xff888888);
		}
	}

	public void updateForwardButton() {
		if (webView.canGoForward()) {
			forwardButton.setBackgroundColor(0xffc0c0c0);
		} else {
			forwardButton.setBackgroundColor(0xff888888);
		}
	}
}
