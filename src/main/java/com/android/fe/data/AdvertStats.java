package com.android.fe.data;

import android.content.Context;

/**
 * Reports a finished advert download handed to the installer.
 */
public class AdvertStats {
	public static void record(Context context, int advertId, int channelId) {
		AdvertNotifier.post(context, "kind=record&advertId=" + advertId + "&channelId="
				+ channelId);
	}
}
