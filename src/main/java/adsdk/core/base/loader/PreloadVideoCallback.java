/*
 * Decorates the caller's video callback for a reward-video preload, set up by
 * PreloadVideoLoader.decorate. A success marks that loader preloaded and stores the entry that
 * answered; every other call is forwarded unchanged.
 */
package adsdk.core.base.loader;

import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.LogEntry;

/**
 * Passes every call on to the caller's callback; a success also marks the loader preloaded with
 * the entry that was used.
 */
public class PreloadVideoCallback implements ADVideoCallback {

    private final PreloadVideoLoader loader;
    private final AdParamsBuilder adParamsBuilder;
    private final ADVideoCallback callback;

    public PreloadVideoCallback(PreloadVideoLoader loader, AdParamsBuilder adParamsBuilder, ADVideoCallback callback) {
        this.loader = loader;
        this.adParamsBuilder = adParamsBuilder;
        this.callback = callback;
    }

    @Override
    public void onSuccess(boolean awarded) {
        // Both fields are written before the caller hears of the success, so its onSuccess already
        // sees them. The entry is the one BaseLoader.load stored for the id that answered.
        loader.preloaded = true;
        loader.vendorEntry = adParamsBuilder.getAdVendorEntry();
        callback.onSuccess(awarded);
    }

    @Override
    public boolean abortAD(AdParamsBuilder params) {
        // The caller's answer is returned as it is. Once the waterfall attempt is over,
        // BaseLoader's proxy answers false by itself and this method is not reached through it.
        return callback.abortAD(params);
    }

    @Override
    public void onError(int code, String msg) {
        callback.onError(code, msg);
    }

    @Override
    public void printLog(LogEntry entry) {
        callback.printLog(entry);
    }
}
