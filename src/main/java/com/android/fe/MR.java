package com.android.fe;

public class MR {
	public static void inject(AdvertChangeListener listener) {
	}
}
