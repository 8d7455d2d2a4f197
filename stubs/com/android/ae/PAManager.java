/*
 * Stand-in for the Kuguo push SDK (com.android.ae), which cannot be had here.
 */
package com.android.ae;

import android.content.Context;

public class PAManager {
	private static PAManager instance;

	public static PAManager getInstance(Context context) {
		if (instance == null) {
			instance = new PAManager();
		}
		return instance;
	}

	public void setCooId(Context context, String cooId) {
	}

	public void receiveMessage(Context context, boolean quiet) {
	}
}
