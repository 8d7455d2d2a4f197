package com.android.fe.image;

/**
 * Big-endian (network order) bytes of a number: two for a short, four for an int.
 */
public class ByteUtils {
	public static byte[] toBytes(short value) {
		return new byte[] { (byte) (value >> 8), (byte) value };
	}

	public static byte[] toBytes(int value) {
		return new byte[] { (byte) (value >> 24), (byte) (value >> 16),
				(byte) (value >> 8), (byte) value };
	}
}
