package com.norrovex.adbase.util;

/**
 * Message helpers for the log.
 */
public class MsgUtils {

    /**
     * The exception's class and message, e.g. "java.lang.ClassNotFoundException: a.B".
     */
    public static String getError(Exception e) {
        // A null exception gives the text null instead of throwing.
        return e == null ? "null" : e.toString();
    }
}
