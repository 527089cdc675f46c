package com.norrovex.adbase.model;

/**
 * The SDK's own error codes; vendor errors keep the vendor's codes.
 */
public class ErrorCode {

    /**
     * No ad: no id configured, or the vendor gave none.
     */
    public static final int CODE_AD_NULL = -1001;
    /**
     * A parameter the request needs is missing (activity, container, vendor loader).
     */
    public static final int CODE_PARAMS_NULL = -1002;
    /**
     * No answer in time.
     */
    public static final int CODE_TIMEOUT = -1003;
}
