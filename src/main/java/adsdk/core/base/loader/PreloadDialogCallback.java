/*
 * Decorates the caller's banner callback for a dialog preload; PreloadDialogLoader.decorate places
 * it behind BaseLoader's waterfall proxy. On success it records on that loader which entry
 * answered, then passes the result on.
 */
package adsdk.core.base.loader;

import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.LogEntry;

/**
 * Passes every call on to the caller's callback; a success also marks the loader preloaded with
 * the entry that was used.
 */
public class PreloadDialogCallback implements ADBannerCallback {

    private final PreloadDialogLoader loader;
    private final AdParamsBuilder adParamsBuilder;
    private final ADBannerCallback callback;

    public PreloadDialogCallback(PreloadDialogLoader loader, AdParamsBuilder adParamsBuilder, ADBannerCallback callback) {
        this.loader = loader;
        this.adParamsBuilder = adParamsBuilder;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ADEntry entry, int width, int height) {
        // Both fields are written before the caller's onSuccess runs, so the caller already sees
        // the loader as preloaded. getAdVendorEntry is the entry BaseLoader.load stored just
        // before asking the vendor, which is the id that answered.
        loader.preloaded = true;
        loader.vendorEntry = adParamsBuilder.getAdVendorEntry();
        callback.onSuccess(entry, width, height);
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
