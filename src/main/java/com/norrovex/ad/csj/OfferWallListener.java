/*
 * Handles the load result of a native express feed request from CSJLoaderImpl.loadOfferWall and
 * holds the request context used by its two helper listeners. On load it empties the container,
 * attaches OfferWallInteractionListener and OfferWallDislikeListener to the first ad, and starts
 * rendering. The view is added only when rendering succeeds. Load errors print a show-fail entry
 * and call onError.
 */
package com.norrovex.ad.csj;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.util.ADLog;

import java.util.List;

public class OfferWallListener implements TTAdNative.NativeExpressAdListener {
    public final CSJLoaderImpl loader;
    public final ADBannerCallback callback;
    public final String codeId;
    public final ViewGroup container;
    public final Activity activity;

    public OfferWallListener(CSJLoaderImpl loader, ADBannerCallback callback, String codeId,
                             ViewGroup container, Activity activity) {
        this.loader = loader;
        this.callback = callback;
        this.codeId = codeId;
        this.container = container;
        this.activity = activity;
    }

    @Override
    public void onError(int code, String msg) {
        ADLog.e("CSJ loadOfferWall dialog loadNativeExpressAd onError code:" + code + ", msg: " + msg);
        if (callback != null) {
            callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, loader.getADVendorType().getVendor())
                    .setPosId(codeId).setCode(code).setMsg(msg));
            callback.onError(code, msg);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        ADLog.d("CSJ loadOfferWall dialog loadNativeExpressAd onNativeExpressAdLoad:"
                + (list != null ? list.size() : "null") + " id: " + codeId);
        // A null first element counts as an empty result too, and the failure is reported without
        // a log entry.
        if (list == null || list.isEmpty() || list.get(0) == null) {
            if (callback != null) {
                callback.onError(ErrorCode.CODE_AD_NULL, "ad view is null");
            }
            return;
        }
        final TTNativeExpressAd ad = list.get(0);
        // Old content is removed before the new ad renders, so the render-success handler can add
        // its view without clearing.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        ad.setExpressInteractionListener(new OfferWallInteractionListener(this, ad));
        ad.setDislikeCallback(activity, new OfferWallDislikeListener(this, ad));
        // render is called last, after both listeners are attached, so its result and any dislike
        // choice reach them.
        ad.render();
    }
}
