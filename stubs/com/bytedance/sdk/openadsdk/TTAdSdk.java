// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here.
// SDK entry point: init answers success for a non-empty app id and fail otherwise, always posted
// to the main looper; getAdManager gives the manager that creates TTAdNative objects.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * SDK entry point. Also holds the package's main-looper posting helpers.
 */
public final class TTAdSdk {

    /** Code passed to InitCallback.fail when the app id is null or empty. */
    private static final int INIT_ERROR_EMPTY_APP_ID = 1000;

    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    /**
     * Checks the config and posts the answer: success() for a non-empty app id, else
     * fail(1000, "app id is empty").
     */
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        final boolean ok = config != null && config.appId != null && !config.appId.isEmpty();
        post(() -> {
            if (callback == null) {
                return;
            }
            if (ok) {
                callback.success();
            } else {
                callback.fail(INIT_ERROR_EMPTY_APP_ID, "app id is empty");
            }
        });
    }

    /**
     * The single ad manager.
     */
    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    /** Posts work to the main looper, so callbacks never run inside the call that asked. */
    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** Posts work to the main looper after delayMs milliseconds. */
    static void postDelayed(Runnable task, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMs);
    }

    /**
     * Result of {@link #init}.
     */
    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }
}
