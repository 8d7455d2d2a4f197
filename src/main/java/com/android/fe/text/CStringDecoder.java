package com.android.fe.text;

/**
 * decode the byte array to a C-style string, always stops on '\0'
 */
final class CStringDecoder implements ByteDecoder {
    @Override
    public String decode(byte[] bytes) {
        int len = bytes.length;
        StringBuffer sb = new StringBuffer(len);
        for (int i = 0; i < len; ++i) {
            byte b = bytes[i];
            // Stops at the first zero byte; with no zero byte the whole array is decoded.
            if (b == 0)
                break;
            // allow 8-bit 0-255 characters
            sb.append((char) (b & 0xFF));
        }
        return sb.toString();
    }
}
