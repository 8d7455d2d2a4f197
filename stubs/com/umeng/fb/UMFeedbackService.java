/*
 * Stand-in for the Umeng feedback SDK (com.umeng.fb), which cannot be had here.
 */
package com.umeng.fb;

import android.content.Context;

public class UMFeedbackService {
	public static void openUmengFeedbackSDK(Context context) {
	}
}
