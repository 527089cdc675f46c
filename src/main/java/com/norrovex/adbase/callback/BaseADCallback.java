package com.norrovex.adbase.callback;

import com.norrovex.adbase.model.LogEntry;

/**
 * What every ad callback hears: an error, and a log entry for each ad event (show, fail, click).
 */
public interface BaseADCallback {

    /**
     * code is an ErrorCode value or the vendor's own code.
     */
    void onError(int code, String msg);

    void printLog(LogEntry entry);
}
