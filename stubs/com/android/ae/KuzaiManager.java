/*
 * Stand-in for the Kuguo kuzai SDK (com.android.ae), which cannot be had here. It records each
 * call instead of showing or removing the network's kuzai ad.
 */
package com.android.ae;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class KuzaiManager {
	public static final List<String> calls = new ArrayList<String>();
	private static KuzaiManager instance;

	public static KuzaiManager getInstance(Context context) {
		if (instance == null) {
			instance = new KuzaiManager();
		}
		return instance;
	}

	public void showKuzai(Context context, String cooId) {
		calls.add("showKuzai " + cooId);
	}

	public void closeKuzai(Context context) {
		calls.add("closeKuzai");
	}
}
