/*
 * Stand-in for the Daoyoudao ad SDK (com.daoyoudao), which cannot be had here. It records each
 * call instead of starting or stopping the network's ad service.
 */
package com.daoyoudao;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class DaoyoudaoAgent {
	public static final List<String> calls = new ArrayList<String>();

	public static void start(Context context, String appId) {
		calls.add("start " + appId);
	}

	public static void stop(Context context) {
		calls.add("stop");
	}
}
