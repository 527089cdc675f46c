/*
 * Handles the result of a splash request from CSJLoaderImpl.loadSplash. A loaded splash has its
 * view placed in the container at once, replacing any earlier content, and gets a
 * SplashInteractionListener for show, click, skip and end events. Errors and timeouts go to the
 * callback as failures.
 */
package com.norrovex.ad.csj;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.util.ADLog;

public class SplashListener implements TTAdNative.SplashAdListener {
    public final CSJLoaderImpl loader;
    public final ADSplashCallback callback;
    public final String codeId;
    /**
     * loadSplash checks this for null before the request is made.
     */
    public final ViewGroup container;

    public SplashListener(CSJLoaderImpl loader, ADSplashCallback callback, String codeId, ViewGroup container) {
        this.loader = loader;
        this.callback = callback;
        this.codeId = codeId;
        this.container = container;
    }

    @Override
    public void onError(int code, String msg) {
        if (callback != null) {
            callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, loader.getADVendorType().getVendor())
                    .setPosId(codeId).setCode(code).setMsg(msg));
            callback.onError(code, msg);
        }
        ADLog.e("show splash failed CSJ id = " + codeId + ", error code = " + code + ", error msg = " + msg);
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ttSplashAd) {
        ADLog.d("show splash ad loaded CSJ id = " + codeId);
        // addADToContainer removes any children first, so the splash view is the container's only
        // child.
        loader.addADToContainer(container, ttSplashAd.getSplashView());
        ttSplashAd.setSplashInteractionListener(new SplashInteractionListener(this));
    }

    @Override
    public void onTimeout() {
        if (callback != null) {
            // A timeout is reported as CODE_TIMEOUT without a show-fail log entry, unlike onError.
            callback.onError(ErrorCode.CODE_TIMEOUT, "request timeout");
        }
        ADLog.e("show splash failed CSJ id = " + codeId + ", error code = " + ErrorCode.CODE_TIMEOUT + ", error msg = timeout");
    }

}
