package com.android.fe.data;

import android.content.Context;

public class AdvertTracker {
	public static void track(Context context, AdvertInfo advert, int channelId) {
	}
}
