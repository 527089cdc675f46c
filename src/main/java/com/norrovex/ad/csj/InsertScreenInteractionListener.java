/*
 * Handles render and interaction events of a pop-up insert (an interaction express ad) loaded by
 * InsertScreenListener. A successful render at once shows the ad over the listener's activity and
 * reports success with a show-success log entry. A failed render reports the error with a
 * show-fail entry. Clicks, shows and dismissals are only logged, so this ad type prints no click
 * entry.
 */
package com.norrovex.ad.csj;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.util.ADLog;

public class InsertScreenInteractionListener implements TTNativeExpressAd.AdInteractionListener {

    private final InsertScreenListener listener;
    private final TTNativeExpressAd ad;

    public InsertScreenInteractionListener(InsertScreenListener listener, TTNativeExpressAd ad) {
        this.listener = listener;
        this.ad = ad;
    }

    @Override
    public void onAdClicked(View view, int type) {
        ADLog.d("show insertScreen onAdClicked() CSJ id = " + listener.codeId);
    }

    @Override
    public void onAdShow(View view, int type) {
        ADLog.d("show insertScreen onAdShow() CSJ id = " + listener.codeId);
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        if (listener.callback != null) {
            listener.callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, listener.loader.getADVendorType().getVendor())
                    .setPosId(listener.codeId).setCode(code).setMsg(msg));
            listener.callback.onError(code, msg);
        }
        // The ad is neither destroyed nor shown after a render failure; only the callback and the
        // log learn of it.
        ADLog.e("show insertScreen error CSJ id = " + listener.codeId + ", error code = " + code + ", error msg = " + msg);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // The ad is shown only after it has rendered successfully. The rendered size is only
        // logged, because onSuccess for inserts takes no arguments.
        ad.showInteractionExpressAd(listener.activity);
        if (listener.callback != null) {
            listener.callback.printLog(LogEntry.newInstance(LogKey.SHOW_SUCCESS, listener.loader.getADVendorType().getVendor())
                    .setPosId(listener.codeId));
            listener.callback.onSuccess();
        }
        ADLog.d("show insertScreen succeed CSJ id = " + listener.codeId + ", width = " + width + ", height = " + height);
    }

    @Override
    public void onAdDismiss() {
        ADLog.d("show insertScreen onAdDismiss() CSJ id = " + listener.codeId);
    }
}
