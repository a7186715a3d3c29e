package com.solrevik.comlib;

/**
 * Standard Base64 (RFC 4648), on one line without breaks.
 */
public class Base64 {

    public static String encode(byte[] data) {
        // NO_WRAP keeps the output on one line, with no trailing newline.
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    /**
     * Line breaks in the input are ignored. Throws IllegalArgumentException on bad input.
     */
    public static byte[] decode(String str) {
        return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
    }
}
