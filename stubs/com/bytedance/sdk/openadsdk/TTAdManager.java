// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here.
// Gives the SDK version string and creates TTAdNative loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Ad manager returned by {@link TTAdSdk#getAdManager()}.
 */
public final class TTAdManager {

    /** Version reported by the stand-in. */
    private static final String VERSION = "0.0.0-standin";

    TTAdManager() {
    }

    public String getSDKVersion() {
        // This stub reports a fixed string, unlike the SDK, which reports its own version.
        return VERSION;
    }

    /**
     * A loader whose ad views are made with the given context.
     */
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
