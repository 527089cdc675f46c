package com.norrovex.adbase.callback;

import com.norrovex.adbase.model.AdParamsBuilder;

/**
 * Reward video callback. onSuccess tells whether the reward was earned; abortAD is asked once the
 * video has loaded, and true drops it unshown.
 */
public interface ADVideoCallback extends BaseADCallback {

    /**
     * false also for a preload (VIDEO) and for a reward that verification rejected.
     */
    void onSuccess(boolean awarded);

    boolean abortAD(AdParamsBuilder params);
}
