package com.android.fe.data;

public interface StateListener {
	void onError(int code);
}
