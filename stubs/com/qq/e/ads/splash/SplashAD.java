// Stand-in for the GDT ad SDK (com.qq.e), which cannot be had here.
// SplashAD shows a teal full-size "AD <slot id>" view in a container: fetchAndShowIn answers
// onNoAD for an empty slot id; otherwise onADLoaded, then (view added) onADPresent, onADExposure,
// onADTick every second (3000, 2000, 1000 ms left) and onADDismissed 3000 ms after the present.
// The view is left in the container for the app to remove. A click answers onADClicked and, if a
// download-confirm listener is set and the container sits in an Activity, asks that listener.
// All callbacks are posted to the main looper.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

public class SplashAD {
    private static final String TAG = "GDTStandIn";
    private static final int GDT_COLOR = 0xFF00897B;
    private static final long COUNTDOWN_MS = 3000;
    private static final long TICK_MS = 1000;
    private static final long VALID_MS = 30 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final SplashADListener listener;
    private DownloadConfirmListener downloadConfirmListener;

    /**
     * The context and fetch delay are accepted and not used; the view is made from the
     * container's context.
     */
    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        this.downloadConfirmListener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        if (posId == null || posId.isEmpty()) {
            handler.post(() -> listener.onNoAD(new AdError(4001, "slot id is empty")));
            return;
        }
        if (container == null) {
            handler.post(() -> listener.onNoAD(new AdError(4003, "container is null")));
            return;
        }
        final long expireTimestamp = System.currentTimeMillis() + VALID_MS;
        // No request is made, so any non-empty slot id loads; the real SDK can answer onNoAD when
        // no ad fills the slot.
        handler.post(() -> listener.onADLoaded(expireTimestamp));
        handler.post(() -> present(container));
    }

    private void present(ViewGroup container) {
        TextView view = new TextView(container.getContext());
        view.setText("AD " + posId);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(GDT_COLOR);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> handler.post(() -> clicked(container)));
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADPresent();
        handler.post(listener::onADExposure);
        for (long passed = 0; passed < COUNTDOWN_MS; passed += TICK_MS) {
            final long left = COUNTDOWN_MS - passed;
            handler.postDelayed(() -> listener.onADTick(left), passed);
        }
        handler.postDelayed(listener::onADDismissed, COUNTDOWN_MS);
    }

    private void clicked(ViewGroup container) {
        listener.onADClicked();
        final DownloadConfirmListener confirmListener = downloadConfirmListener;
        if (confirmListener != null && container.getContext() instanceof Activity) {
            final Activity activity = (Activity) container.getContext();
            handler.post(() -> confirmListener.onDownloadConfirm(activity,
                    new DownloadConfirmCallBack() {
                        @Override
                        public void onConfirm() {
                            Log.i(TAG, "download confirmed for " + posId
                                    + "; the stand-in has nothing to download");
                        }

                        @Override
                        public void onCancel() {
                            Log.i(TAG, "download cancelled for " + posId);
                        }
                    }));
        }
    }
}
