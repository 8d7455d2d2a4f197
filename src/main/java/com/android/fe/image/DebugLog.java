/*
 * Logging hook: log accepts any object and discards it, so calls produce no output.
 */
package com.android.fe.image;

public class DebugLog {

	public static void log(Object msg){
	}
}
