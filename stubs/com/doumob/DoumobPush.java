/*
 * Stand-in for the Doumob push SDK (com.doumob), which cannot be had here. It records each call
 * instead of asking the server for a push.
 */
package com.doumob;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class DoumobPush {
	public static final List<String> calls = new ArrayList<String>();

	public static void requestPush(Context context, String appKey) {
		calls.add("requestPush " + appKey);
	}
}
