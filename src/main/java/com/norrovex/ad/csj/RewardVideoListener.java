/*
 * Handles the load of a reward video requested by CSJLoaderImpl.loadRewardVideo, which includes
 * renderRewardVideo's fallback. When the ad loads, the host callback is asked through abortAD
 * whether to drop it. If not, a RewardInteractionListener is attached and the ad is shown at once
 * in the stored activity. Load errors print a show-fail entry and call onError.
 */
package com.norrovex.ad.csj;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.util.ADLog;

public class RewardVideoListener implements TTAdNative.RewardVideoAdListener {

    public final CSJLoaderImpl loader;
    public final ADVideoCallback callback;
    public final String codeId;
    public final AdParamsBuilder builder;
    public final Activity activity;

    public RewardVideoListener(CSJLoaderImpl loader, ADVideoCallback callback, String codeId,
                               AdParamsBuilder builder, Activity activity) {
        this.loader = loader;
        this.callback = callback;
        this.codeId = codeId;
        this.builder = builder;
        this.activity = activity;
    }

    @Override
    public void onError(int code, String msg) {
        if (callback != null) {
            callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, loader.getADVendorType().getVendor())
                    .setPosId(codeId).setCode(code).setMsg(msg));
            callback.onError(code, msg);
        }
        ADLog.e("show video onError() CSJ id = " + codeId + ", error code = " + code + ", error msg = " + msg);
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
        // The builder's cached-abort flag is true while abortAD decides and is reset to false only
        // when showing goes ahead, so an aborted load leaves it true.
        builder.setCachedAbort(true);
        if (callback != null) {
            // With no callback there is no one to ask, so the ad is shown.
            boolean abort = callback.abortAD(builder);
            if (abort) {
                ADLog.w("show video onRewardVideoAdLoad() CSJ abort = " + abort);
                return;
            }
        }
        builder.setCachedAbort(false);
        ttRewardVideoAd.setRewardAdInteractionListener(new RewardInteractionListener(this));
        // A new RewardInteractionListener is attached to each loaded ad before it is shown, so
        // each ad starts with its reward flag false.
        ttRewardVideoAd.showRewardVideoAd(activity);

        ADLog.d("show video onRewardVideoAdLoad() CSJ id = " + codeId);
    }

    @Override
    public void onRewardVideoCached() {
        ADLog.d("show video onRewardVideoCached() CSJ id = " + codeId);
    }

    @Override
    public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
        ADLog.d("show video onRewardVideoCached(tt) CSJ id = " + codeId + ", cache: " + (ttRewardVideoAd != null));
    }
}
