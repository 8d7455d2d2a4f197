package com.android.fe.data;

public class Constants {
	public static final String RETRY_KEY = "";
	public static final String RANGE_KEY = "";
	public static final String LOG_KEY = "";
	public static final String SERVICE_KEY = "";
}
