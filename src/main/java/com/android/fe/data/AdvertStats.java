package com.android.fe.data;

import android.content.Context;

public class AdvertStats {
	public static void record(Context context, int advertId, int channelId) {
	}
}
