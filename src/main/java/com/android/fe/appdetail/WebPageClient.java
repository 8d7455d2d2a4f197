package com.android.fe.appdetail;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.fe.data.Constants;

class WebPageClient extends WebViewClient {

	final WebPageView page;

	WebPageClient(WebPageView page) {
		this.page = page;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// the page's script reaches the app's bridge, so only the ad server's pages load here
		return !url.startsWith(Constants.SERVER_URL + "/") || super.shouldOverrideUrlLoading(view, url);
	}
}
