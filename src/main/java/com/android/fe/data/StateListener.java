/*
 * Has one callback, onClosed, which receives the int code that something ended with.
 */
package com.android.fe.data;

public interface StateListener {
	void onClosed(int code);
}
