package com.android.fe.data;

import android.content.Context;

public class AdvertNotifier {
	public static void report(Context context, int advertId, int action, int value, int extra) {
	}

	public static void send(Context context, int advertId, String extra, int action, int channelId) {
	}

	public static void setState(Context context, int state) {
	}

	public static String getKey(Context context, int type) {
		return "";
	}

	public static void beginRequest(Context context, int type) {
	}

	public static String buildRequestParams(Context context, int type) {
		return "";
	}
}
