/*
 * Handles the load result of a pop-up insert request from CSJLoaderImpl.loadInsertScreen. It
 * carries the loader, callback, position id and activity for InsertScreenInteractionListener. On
 * load it takes the first ad, attaches that listener and starts rendering; showing happens once
 * rendering succeeds.
 */
package com.norrovex.ad.csj;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.util.ADLog;

import java.util.List;

public class InsertScreenListener implements TTAdNative.NativeExpressAdListener {
    public final CSJLoaderImpl loader;
    public final ADInsertCallback callback;
    public final String codeId;
    public final Activity activity;

    public InsertScreenListener(CSJLoaderImpl loader, ADInsertCallback callback,
                                String codeId, Activity activity) {
        this.loader = loader;
        this.callback = callback;
        this.codeId = codeId;
        this.activity = activity;
    }

    @Override
    public void onError(int code, String msg) {
        if (callback != null) {
            callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, loader.getADVendorType().getVendor())
                    .setPosId(codeId).setCode(code).setMsg(msg));
            callback.onError(code, msg);
        }
        ADLog.e("show insertScreen error CSJ id = " + codeId + ", error code = " + code + ", error msg = " + msg);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        // A null or empty list is reported as CODE_AD_NULL without a show-fail log entry, unlike
        // onError.
        if (list == null || list.isEmpty()) {
            if (callback != null) {
                callback.onError(ErrorCode.CODE_AD_NULL, "fetched insertScreen is null");
            }
            ADLog.e("show insertScreen is null CSJ id = " + codeId);
            return;
        }
        TTNativeExpressAd ad = list.get(0);
        // The listener is set before render, so the render result is delivered to it.
        ad.setExpressInteractionListener(new InsertScreenInteractionListener(this, ad));
        ad.render();
    }
}
