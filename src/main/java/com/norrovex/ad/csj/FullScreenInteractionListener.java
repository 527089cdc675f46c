/*
 * Forwards the events of a shown full-screen video insert to the insert callback held by the
 * FullScreenVideoListener that created it. When the ad appears, a show-success log entry is
 * printed and onSuccess is called. A click prints a click entry, while closing, completing and
 * skipping are only logged.
 */
package com.norrovex.ad.csj;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.util.ADLog;

public class FullScreenInteractionListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    private final FullScreenVideoListener listener;

    public FullScreenInteractionListener(FullScreenVideoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdShow() {
        ADLog.d("show insertScreen succeed CSJ id = " + listener.codeId);
        if (listener.callback != null) {
            listener.callback.printLog(LogEntry.newInstance(LogKey.SHOW_SUCCESS, listener.loader.getADVendorType().getVendor())
                    .setPosId(listener.codeId));
            // Success is signalled when the ad appears, not when it closes, so the host learns
            // nothing further about this insert after the show.
            listener.callback.onSuccess();
        }
    }

    @Override
    public void onAdVideoBarClick() {
        ADLog.d("show insertScreen onAdVideoBarClick() CSJ id = " + listener.codeId);
        // Click entries are printed only when a callback is set; the local log line runs either
        // way.
        if (listener.callback != null) {
            listener.callback.printLog(LogEntry.newInstance(LogKey.CLICK_AD, listener.loader.getADVendorType().getVendor())
                    .setPosId(listener.codeId));
        }
    }

    @Override
    public void onAdClose() {
        ADLog.d("show insertScreen onAdClose() CSJ id = " + listener.codeId);
    }

    @Override
    public void onVideoComplete() {
        ADLog.d("show insertScreen onVideoComplete() CSJ id = " + listener.codeId);
    }

    @Override
    public void onSkippedVideo() {
        ADLog.d("show insertScreen onSkippedVideo() CSJ id = " + listener.codeId);
    }
}
