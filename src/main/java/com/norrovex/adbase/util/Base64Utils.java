package com.norrovex.adbase.util;

import java.util.Base64;

/**
 * Base64 text of bytes and back; decode skips line breaks, as key texts hold them.
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        // Standard alphabet with padding and no line breaks.
        return Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) {
        return Base64.getMimeDecoder().decode(text);
    }
}
