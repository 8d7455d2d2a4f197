/*
 * Stand-in for the Zhuamob offer-wall SDK (com.zhuamob), which cannot be had here. It records each
 * call instead of showing the wall.
 */
package com.zhuamob;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ZhuamobWall {
	public static final List<String> calls = new ArrayList<String>();

	public static void showWall(Context context, String appId) {
		calls.add("showWall " + appId);
	}
}
