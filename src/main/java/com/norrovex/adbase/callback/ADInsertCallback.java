package com.norrovex.adbase.callback;

/**
 * Interstitial (insert screen and insert pop) ad callback.
 */
public interface ADInsertCallback extends BaseADCallback {

    /**
     * Comes when the interstitial is closed, not when it shows.
     */
    void onSuccess();
}
