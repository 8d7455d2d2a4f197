/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics), which cannot be had here. It sends
 * nothing: each call is only recorded, in order, in events.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
	/**
	 * "onResume", "onPause", or the event id followed by its label or map, e.g. "decode {np=x}".
	 */
	public static final List<String> events = new ArrayList<String>();

	public static void onResume(Context context) {
		events.add("onResume");
	}

	public static void onPause(Context context) {
		events.add("onPause");
	}

	public static void onEvent(Context context, String eventId) {
		events.add(eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		events.add(eventId + " " + label);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
		events.add(eventId + " " + map);
	}
}
