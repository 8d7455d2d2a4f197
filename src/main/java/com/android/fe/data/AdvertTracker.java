package com.android.fe.data;

import android.content.Context;

/**
 * Reports an advert download started, with where it was started from (source 3: an expanded
 * panel).
 */
public class AdvertTracker {
	public static void track(Context context, AdvertInfo advert, int channelId) {
		AdvertNotifier.post(context, "kind=track&advertId=" + advert.advertId + "&channelId="
				+ channelId + "&source=" + advert.source);
	}
}
