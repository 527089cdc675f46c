/*
 * Receives render and click events for one banner express ad loaded by BannerListener and reports
 * them to the host callback that listener holds. A successful render puts the ad view into the
 * listener's container and passes an ADEntry with the rendered size. A failed render reports the
 * error and recycles both the container and the ad. Each use of the callback is guarded, so with a
 * null callback the view handling and logging still run.
 */
package com.norrovex.ad.csj;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.util.ADLog;

public class BannerInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    private final BannerListener listener;
    private final TTNativeExpressAd ad;

    public BannerInteractionListener(BannerListener listener, TTNativeExpressAd ad) {
        this.listener = listener;
        this.ad = ad;
    }

    @Override
    public void onAdClicked(View view, int type) {
        if (listener.callback != null) {
            listener.callback.printLog(LogEntry.newInstance(LogKey.CLICK_AD, listener.loader.getADVendorType().getVendor())
                    .setPosId(listener.codeId));
        }
        ADLog.d("show " + listener.typeName + " onAdClicked() CSJ id = " + listener.codeId);
    }

    @Override
    public void onAdShow(View view, int type) {
        ADLog.d("show " + listener.typeName + " onAdShow() CSJ id = " + listener.codeId);
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        if (listener.callback != null) {
            listener.callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, listener.loader.getADVendorType().getVendor())
                    .setPosId(listener.codeId).setCode(code).setMsg(msg));
            listener.callback.onError(code, msg);
        }
        // This runs whether or not a callback is set, so the container is emptied and the native
        // ad destroyed on each render failure.
        listener.loader.autoRecycleAD(listener.container, ad);
        ADLog.e("show " + listener.typeName + " failed CSJ id = " + listener.codeId + ", error code = " + code + ", error msg = " + msg);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // A null view is reported as CODE_AD_NULL and nothing is added. The ad itself is left in
        // place on this path.
        if (view == null) {
            if (listener.callback != null) {
                listener.callback.onError(ErrorCode.CODE_AD_NULL, "fetched " + listener.typeName + " view or container is null");
            }
            ADLog.e("show " + listener.typeName + " is null CSJ id = " + listener.codeId);
            return;
        }
        // addADToContainer removes any earlier child before adding, so a new banner replaces the
        // old one in the same container.
        listener.loader.addADToContainer(listener.container, view);
        if (listener.callback != null) {
            listener.callback.printLog(LogEntry.newInstance(LogKey.SHOW_SUCCESS, listener.loader.getADVendorType().getVendor())
                    .setPosId(listener.codeId));
            // The SDK reports width and height as floats, and the int cast truncates them; for
            // example 320.7 by 50.4 is passed as 320 by 50.
            listener.callback.onSuccess(new ADEntry(listener.loader.getADVendorType(), ad), (int) width, (int) height);
        }
        ADLog.d("show " + listener.typeName + " succeed CSJ id = " + listener.codeId + ", width = " + width + ", height = " + height);
    }
}
