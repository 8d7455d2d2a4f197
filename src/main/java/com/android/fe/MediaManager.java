package com.android.fe;

import android.content.Context;

public class MediaManager {
	public static void startAd(Context context, int type, String cooId, String channel) {
	}
}
