package com.android.fe.data;

public interface AdListCallback {
	void refresh();

	boolean isFirstPage();
}
