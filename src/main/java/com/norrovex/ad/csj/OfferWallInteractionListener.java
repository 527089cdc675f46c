/*
 * Handles render and click events of a native express feed ad loaded by OfferWallListener. A
 * successful render adds the ad view to the listener's container and reports an ADEntry with the
 * rendered size. A failure reports the error and recycles the container and the ad through the
 * loader. A click prints a click log entry, and an ad show is only logged.
 */
package com.norrovex.ad.csj;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.util.ADLog;

public class OfferWallInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    private final OfferWallListener listener;
    private final TTNativeExpressAd ad;

    public OfferWallInteractionListener(OfferWallListener listener, TTNativeExpressAd ad) {
        this.listener = listener;
        this.ad = ad;
    }

    @Override
    public void onAdClicked(View view, int type) {
        ADLog.d("CSJ loadOfferWall dialog onAdClicked id: " + listener.codeId);
        if (listener.callback != null) {
            listener.callback.printLog(LogEntry.newInstance(LogKey.CLICK_AD, listener.loader.getADVendorType().getVendor())
                    .setPosId(listener.codeId));
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        ADLog.d("CSJ loadOfferWall dialog onAdShow id: " + listener.codeId);
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        ADLog.e("CSJ loadOfferWall dialog onRenderFail id: " + listener.codeId);
        if (listener.callback != null) {
            listener.callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, listener.loader.getADVendorType().getVendor())
                    .setPosId(listener.codeId).setCode(code).setMsg(msg));
            listener.callback.onError(code, msg);
        }
        // This runs whether or not a callback is set, so a failed ad is destroyed in each case.
        listener.loader.autoRecycleAD(listener.container, ad);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        ADLog.d("CSJ loadOfferWall dialog onRenderSuccess id: " + listener.codeId + ", w: " + width + ", h: " + height);
        // No clearing is needed here: OfferWallListener emptied the container before rendering,
        // and loadOfferWall ensured the container is non-null.
        listener.container.addView(view);
        if (listener.callback != null) {
            listener.callback.printLog(LogEntry.newInstance(LogKey.SHOW_SUCCESS, listener.loader.getADVendorType().getVendor())
                    .setPosId(listener.codeId));
            // Sizes are truncated from float to int, so a height of 359.9 is reported as 359.
            listener.callback.onSuccess(new ADEntry(listener.loader.getADVendorType(), ad), (int) width, (int) height);
        }
    }
}
