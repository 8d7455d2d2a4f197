package com.android.fe.appdetail;

import android.content.Context;
import android.widget.LinearLayout;

import com.android.fe.data.AdvertInfo;
import com.android.fe.inter.JavaInterCallback;

public class WebBrowserView extends LinearLayout implements WebPanel {
	public WebBrowserView(Context context, JavaInterCallback callback, AdvertInfo advert) {
		super(context);
	}

	@Override
	public void loadContent() {
	}

	@Override
	public boolean onBack() {
		return false;
	}

	@Override
	public AdvertInfo getAdvert() {
		return null;
	}

	@Override
	public void onRelease() {
	}
}
