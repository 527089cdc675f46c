/*
 * Handles the load of a full-screen video insert requested by CSJLoaderImpl.loadInsertScreen. A
 * load error goes to the insert callback as a failure, along with a show-fail log entry. A loaded
 * ad gets a FullScreenInteractionListener and is shown at once in the stored activity, without
 * waiting for the cached events, which are only logged.
 */
package com.norrovex.ad.csj;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.util.ADLog;

public class FullScreenVideoListener implements TTAdNative.FullScreenVideoAdListener {
    public final CSJLoaderImpl loader;
    public final ADInsertCallback callback;
    public final String codeId;
    /**
     * loadInsertScreen checks this for null before building the listener.
     */
    public final Activity activity;

    public FullScreenVideoListener(CSJLoaderImpl loader, ADInsertCallback callback,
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
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
        ADLog.d("show insertScreen onFullScreenVideoAdLoad() CSJ id = " + codeId);
        // The interaction listener is attached before showing, so the show event reaches the
        // callback.
        ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new FullScreenInteractionListener(this));
        ttFullScreenVideoAd.showFullScreenVideoAd(activity);
    }

    @Override
    public void onFullScreenVideoCached() {
        ADLog.d("show insertScreen onFullScreenVideoCached() CSJ id = " + codeId);   
    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
        ADLog.d("show insertScreen onFullScreenVideoCached() CSJ id = " + codeId + ", cache= " + (ttFullScreenVideoAd != null));
    }
}
