package com.android.fe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.fe.data.AdvertInfo;

import java.util.HashMap;

/**
 * Hears that a package got installed and tells the injected listener which shown advert it was.
 * MDActivity registers it for ACTION_PACKAGE_ADDED and watches each advert it shows.
 */
public class MR extends BroadcastReceiver {
	private static AdvertChangeListener listener = null;

	private static HashMap adverts = new HashMap();

	public static void inject(AdvertChangeListener listener_) {
		listener = listener_;
	}

	public static void watch(AdvertInfo advert) {
		if (advert != null && advert.packageName != null) {
			adverts.put(advert.packageName, advert);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		AdvertInfo advert = (AdvertInfo) adverts.get(intent.getData().getSchemeSpecificPart());
		if (listener != null && advert != null) {
			listener.onAdvertChanged(advert);
		}
	}
}
