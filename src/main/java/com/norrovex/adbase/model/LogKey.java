package com.norrovex.adbase.model;

/**
 * Ad events written to the log; the value is the event's key.
 */
public enum LogKey {
    /**
     * The value appears after e: in the log line, as in e:clickad.
     */
    SHOW_SUCCESS("showsucc"),
    SHOW_FAIL("showfail"),
    CLICK_AD("clickad");

    private final String value;

    LogKey(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
