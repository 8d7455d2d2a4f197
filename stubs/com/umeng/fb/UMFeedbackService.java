/*
 * Stand-in for the Umeng feedback SDK (com.umeng.fb), which cannot be had here. It records each
 * opening of the feedback screen instead of showing it.
 */
package com.umeng.fb;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class UMFeedbackService {
	public static final List<String> calls = new ArrayList<String>();

	public static void openUmengFeedbackSDK(Context context) {
		calls.add("openUmengFeedbackSDK " + context.getClass().getSimpleName());
	}
}
