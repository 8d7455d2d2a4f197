/*
 * Shows an advert's web page with a toolbar at the bottom. Nothing loads until the host calls
 * loadContent. Any navigation, from the toolbar or from inside the page, refreshes which buttons
 * are enabled. The host drives the view through WebPanel: it passes back presses to onBack and
 * calls onRelease at the end, while the close button hands control to the callback's exit.
 */
package com.android.fe.appdetail;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.fe.data.AdvertInfo;
import com.android.fe.data.AdvertUtils;
import com.android.fe.image.ResourceBitmaps;
import com.android.fe.inter.JavaInterCallback;

/**
 * The advert's page (its url) in a WebView over a toolbar of back, forward, refresh and close.
 * Each button draws its Web2 bitmap, and its Web1 bitmap while pressed or disabled; back and
 * forward are enabled while the page history allows them.
 */
public class WebBrowserView extends LinearLayout implements WebPanel, View.OnClickListener {
	private JavaInterCallback callback;
	private AdvertInfo advert;
	private WebView webView;
	private ImageView backButton;
	private ImageView forwardButton;

	public WebBrowserView(Context context, JavaInterCallback callback, AdvertInfo advert) {
		super(context);
		this.callback = callback;
		this.advert = advert;
		setOrientation(LinearLayout.VERTICAL);

		webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		// Refreshes back and forward after each finished page, so links followed inside the page
		// update the toolbar too, not just taps on its buttons.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				updateButtons();
			}
		});
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Weight 1 with MATCH_PARENT makes the WebView take all the height the toolbar leaves,
		// which keeps the toolbar at the bottom.
		lp.weight = 1;
		addView(webView, lp);

		LinearLayout toolbar = new LinearLayout(context);
		toolbar.setBackgroundColor(0xff3c3c3c);
		toolbar.setGravity(Gravity.CENTER_VERTICAL);
		int padding = AdvertUtils.dp(context, 6);
		toolbar.setPadding(0, padding, 0, padding);
		addView(toolbar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// Tags 1 to 4 are the values onClick switches on. Back and forward are kept in fields
		// because their enabled state is the only one that changes.
		backButton = addButton(toolbar, "BackBitmapWeb", 1);
		forwardButton = addButton(toolbar, "ForwardBitmapWeb", 2);
		addButton(toolbar, "FreshBitmapWeb", 3);
		addButton(toolbar, "CloseBitmapWeb", 4);
		// No page has loaded yet, so both histories are empty and back and forward start disabled.
		updateButtons();
	}

	/**
	 * Makes one button whose drawable follows its state. Pressed or disabled shows key + "1_Key",
	 * and any other state shows key + "2_Key"; BackBitmapWeb, for example, uses BackBitmapWeb1_Key
	 * and BackBitmapWeb2_Key. Weight 1 spreads the four buttons evenly across the toolbar.
	 */
	private ImageView addButton(LinearLayout toolbar, String key, int tag) {
		StateListDrawable icon = new StateListDrawable();
		icon.addState(new int[] { android.R.attr.state_pressed },
				ResourceBitmaps.getDrawable(getContext(), key + "1_Key"));
		icon.addState(new int[] { -android.R.attr.state_enabled },
				ResourceBitmaps.getDrawable(getContext(), key + "1_Key"));
		// An empty state set matches every state and StateListDrawable takes the first match, so
		// this entry must come last or it would hide the pressed and disabled ones.
		icon.addState(new int[] {}, ResourceBitmaps.getDrawable(getContext(), key + "2_Key"));
		ImageView button = new ImageView(getContext());
		button.setImageDrawable(icon);
		button.setTag(tag);
		button.setOnClickListener(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.weight = 1;
		toolbar.addView(button, lp);
		return button;
	}

	void updateButtons() {
		backButton.setEnabled(webView.canGoBack());
		forwardButton.setEnabled(webView.canGoForward());
	}

	@Override
	public void onClick(View view) {
		// Every view handled here must carry the Integer tag set in addButton.
		switch (((Integer) view.getTag()).intValue()) {
		case 1:
			// Reuses onBack, so a tap with no history does nothing.
			onBack();
			break;
		case 2:
			if (webView.canGoForward()) {
				webView.goForward();
			}
			break;
		case 3:
			webView.reload();
			break;
		case 4:
			callback.exit();
			break;
		}
		// Refreshes right away. A navigation still loading is refreshed again by onPageFinished.
		updateButtons();
	}

	@Override
	public void loadContent() {
		webView.loadUrl(advert.url);
	}

	@Override
	public boolean onBack() {
		if (webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}

	@Override
	public AdvertInfo getAdvert() {
		return advert;
	}

	@Override
	public void onRelease() {
		// Only stops a load in progress; the WebView itself is kept.
		webView.stopLoading();
	}
}
