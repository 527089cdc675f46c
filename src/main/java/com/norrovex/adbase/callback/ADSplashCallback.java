package com.norrovex.adbase.callback;

/**
 * Splash ad callback; onSuccess comes when the splash is over.
 */
public interface ADSplashCallback extends BaseADCallback {

    /**
     * Comes once the splash is over; errors come through onError instead.
     */
    void onSuccess();
}
