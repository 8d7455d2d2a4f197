/*
 * Stand-in for the Appjoy app-list SDK (com.appjoy), which cannot be had here. It records each
 * call instead of showing the network's list of apps.
 */
package com.appjoy;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppjoyList {
	public static final List<String> calls = new ArrayList<String>();

	public static void showList(Context context, String appKey) {
		calls.add("showList " + appKey);
	}
}
