package com.android.fe.data;

import android.content.Context;

public class DeviceInfo {
	public static int getDensityDpi(Context context) {
		return 0;
	}

	public static String[] getScreenSize(Context context) {
		return new String[] { "", "" };
	}
}
