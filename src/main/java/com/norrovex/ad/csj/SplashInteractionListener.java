/*
 * Reports the events of a shown splash ad to the splash callback held by SplashListener. Showing
 * and clicking print log entries. Skipping and the timer running out both end the splash by
 * calling onSuccess, so the host handles either ending the same way.
 */
package com.norrovex.ad.csj;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.util.ADLog;

public class SplashInteractionListener implements TTSplashAd.AdInteractionListener {

    private final SplashListener listener;

    public SplashInteractionListener(SplashListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdClicked(View view, int type) {
        if (listener.callback != null) {
            listener.callback.printLog(LogEntry.newInstance(LogKey.CLICK_AD, listener.loader.getADVendorType().getVendor())
                    .setPosId(listener.codeId));
        }
        ADLog.d("show splash onADClicked() CSJ id = " + listener.codeId);
    }

    @Override
    public void onAdShow(View view, int type) {
        if (listener.callback != null) {
            listener.callback.printLog(LogEntry.newInstance(LogKey.SHOW_SUCCESS, listener.loader.getADVendorType().getVendor())
                    .setPosId(listener.codeId));
        }
        ADLog.d("show splash onAdShow() CSJ id = " + listener.codeId);
    }

    @Override
    public void onAdSkip() {
        if (listener.callback != null) {
            // A skip is treated as a normal finish rather than a failure, and no log entry is
            // printed for it.
            listener.callback.onSuccess();
        }
        ADLog.d("show splash onAdSkip() CSJ id = " + listener.codeId);

    }

    @Override
    public void onAdTimeOver() {
        if (listener.callback != null) {
            listener.callback.onSuccess();
        }
        ADLog.d("show splash onAdTimeOver() CSJ id = " + listener.codeId);
    }
}
