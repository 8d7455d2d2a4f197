/*
 * Turns raw bytes into a String; implementations may throw on unsupported or malformed encodings.
 */
package com.android.fe.text;

import java.io.UnsupportedEncodingException;
import java.nio.charset.CharacterCodingException;

/**
 * decode(byte[]) -> String
 */
public interface ByteDecoder {
    String decode(byte[] bytes) throws UnsupportedEncodingException, CharacterCodingException;
}
