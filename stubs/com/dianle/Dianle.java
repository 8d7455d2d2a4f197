/*
 * Stand-in for the Dianle offer and push SDK (com.dianle), which cannot be had here. It records
 * each call instead of showing the offers or asking the server for a push.
 */
package com.dianle;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Dianle {
	public static final List<String> calls = new ArrayList<String>();

	public static void showOffers(Context context, String appId) {
		calls.add("showOffers " + appId);
	}

	public static void getPush(Context context, String appId) {
		calls.add("getPush " + appId);
	}
}
