package com.android.fe.image;

public class ByteUtils {
	public static byte[] toBytes(short value) {
		return new byte[2];
	}

	public static byte[] toBytes(int value) {
		return new byte[4];
	}
}
