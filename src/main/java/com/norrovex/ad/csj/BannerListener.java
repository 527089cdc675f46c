/*
 * Handles the load result of a banner request made by CSJLoaderImpl.loadBanner and carries that
 * request's context (loader, host callback, position id, log tag, container, activity) for the
 * listeners it creates. On load it takes the first ad, starts its render, and attaches
 * BannerInteractionListener for render and click events and BannerDislikeListener for the dislike
 * dialog. Load errors and empty results go to the callback as failures.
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

public class BannerListener implements TTAdNative.NativeExpressAdListener {
    public final CSJLoaderImpl loader;
    public final ADBannerCallback callback;
    public final String codeId;
    /**
     * This is either "banner" or "dialog", as chosen by loadBanner, and appears only in log and
     * error text.
     */
    public final String typeName;
    public final ViewGroup container;
    public final Activity activity;

    public BannerListener(CSJLoaderImpl loader, ADBannerCallback callback, String codeId,
                          String typeName, ViewGroup container, Activity activity) {
        this.loader = loader;
        this.callback = callback;
        this.codeId = codeId;
        this.typeName = typeName;
        this.container = container;
        this.activity = activity;
    }

    @Override
    public void onError(int code, String msg) {
        if (callback != null) {
            callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, loader.getADVendorType().getVendor())
                    .setPosId(codeId).setCode(code).setMsg(msg));
            callback.onError(code, msg);
        }
        ADLog.e("show " + typeName + " failed CSJ id = " + codeId + ", error code = " + code + ", error msg = " + msg);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        // A null list and an empty list are treated the same and reported as CODE_AD_NULL; the
        // callback is notified before the show-fail log entry is printed.
        if (list == null || list.isEmpty()) {
            if (callback != null) {
                callback.onError(ErrorCode.CODE_AD_NULL, "fetched banner is null");
                callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, loader.getADVendorType().getVendor())
                        .setPosId(codeId).setCode(ErrorCode.CODE_AD_NULL).setMsg("ad null"));
            }
            ADLog.e("show " + typeName + " failed CSJ id = " + codeId + ", error code = " + ErrorCode.CODE_AD_NULL
                    + ", error msg = fetched banner is null");
            return;
        }
        // loadBanner asks for one ad, so only element 0 is used.
        final TTNativeExpressAd ad = list.get(0);
        ad.setSlideIntervalTime(30 * 1000);//设置轮播时间30s。
        ad.render();

        ad.setExpressInteractionListener(new BannerInteractionListener(this, ad));

        ad.setDislikeCallback(activity, new BannerDislikeListener(this, ad));
    }
}
