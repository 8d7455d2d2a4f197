package cn.elrimex.utils;

public class MyLog {
	public static void i(String tag, String msg) {
	}

	public static void v(String tag, String msg) {
	}
}
