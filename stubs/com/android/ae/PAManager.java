/*
 * Stand-in for the Kuguo push SDK (com.android.ae), which cannot be had here. It records each call
 * instead of reaching the push server.
 */
package com.android.ae;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PAManager {
	public static final List<String> calls = new ArrayList<String>();
	private static PAManager instance;

	public static PAManager getInstance(Context context) {
		if (instance == null) {
			instance = new PAManager();
		}
		return instance;
	}

	public void setCooId(Context context, String cooId) {
		calls.add("setCooId " + cooId);
	}

	public void receiveMessage(Context context, boolean quiet) {
		calls.add("receiveMessage " + quiet);
	}
}
