/*
 * Reacts to the user's choices in a banner's dislike dialog. Picking a reason clears the banner's
 * container and destroys the ad through the loader; showing or cancelling the dialog is only
 * logged. The tag, position id, container and loader all come from the BannerListener that created
 * this object.
 */
package com.norrovex.ad.csj;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.norrovex.adbase.util.ADLog;

public class BannerDislikeListener implements TTAdDislike.DislikeInteractionCallback {
    private final BannerListener listener;
    private final TTNativeExpressAd ad;

    public BannerDislikeListener(BannerListener listener, TTNativeExpressAd ad) {
        this.listener = listener;
        this.ad = ad;
    }

    @Override
    public void onSelected(int i, String s, boolean b) {
        ADLog.d("setDislikeCallback onSelected " + listener.typeName + " succeed CSJ id = " + listener.codeId
                + " reason = " + i + ", b: " + b + ", s: " + s);
        // autoRecycleAD empties the container first and then destroys the ad, because the ad is a
        // TTNativeExpressAd.
        listener.loader.autoRecycleAD(listener.container, ad);
    }

    @Override
    public void onCancel() {
        ADLog.d("setDislikeCallback onCancel " + listener.typeName + " succeed CSJ id = " + listener.codeId);
    }

    @Override
    public void onShow() {
        ADLog.d("setDislikeCallback onShow " + listener.typeName + " succeed CSJ id = " + listener.codeId);
    }
}
