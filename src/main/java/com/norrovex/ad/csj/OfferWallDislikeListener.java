/*
 * Handles the dislike dialog of a feed ad shown through OfferWallListener. Selecting a reason
 * empties the listener's container and destroys the ad through the loader; showing and cancelling
 * the dialog are only logged.
 */
package com.norrovex.ad.csj;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.norrovex.adbase.util.ADLog;

public class OfferWallDislikeListener implements TTAdDislike.DislikeInteractionCallback {

    private final OfferWallListener listener;
    private final TTNativeExpressAd ad;

    public OfferWallDislikeListener(OfferWallListener listener, TTNativeExpressAd ad) {
        this.listener = listener;
        this.ad = ad;
    }

    @Override
    public void onCancel() {
        ADLog.d("CSJ setDislikeCallback onCancel id = " + listener.codeId);
    }

    @Override
    public void onSelected(int i, String s, boolean b) {
        ADLog.d("CSJ setDislikeCallback onSelected render dialog succeed CSJ id = " + listener.codeId + " reason = " + s + ", b: " + b + ", s: " + s);
        // The ad is a TTNativeExpressAd, so autoRecycleAD destroys it after clearing the
        // container.
        listener.loader.autoRecycleAD(listener.container, ad);
    }

    @Override
    public void onShow() {
        ADLog.d("CSJ setDislikeCallback onShow id = " + listener.codeId);
    }
}
