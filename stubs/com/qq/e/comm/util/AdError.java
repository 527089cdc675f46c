// Stand-in for the GDT ad SDK (com.qq.e), which cannot be had here.
// AdError carries the error code and message that the stand-in's loads hand to onNoAD/onError.
package com.qq.e.comm.util;

public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
