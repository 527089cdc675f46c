// Stand-in for the GDT ad SDK (com.qq.e), which cannot be had here.
// UnifiedInterstitialAD is an interstitial: loadAD / loadFullScreenAD answer onNoAD for an empty
// slot id, otherwise onADReceive (plus onVideoCached for the full-screen load). Either show call
// adds a teal full-size "AD <slot id>" view over the activity's content and answers onADOpened
// and onADExposure. Clicking the view answers onADClicked, then removes the view and answers
// onADClosed. Showing without a loaded, unshown ad answers onNoAD. All callbacks are posted to the
// main looper.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private static final int GDT_COLOR = 0xFF00897B;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private VideoOption videoOption;
    private boolean loaded;
    private boolean shown;
    private boolean closed;

    public UnifiedInterstitialAD(Activity activity, String posId,
                                 UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption videoOption) {
        this.videoOption = videoOption;
    }

    public void loadAD() {
        load(false);
    }

    public void loadFullScreenAD() {
        load(true);
    }

    public void showFullScreenAD(Activity activity) {
        show(activity);
    }

    public void showAsPopupWindow(Activity activity) {
        show(activity);
    }

    private void load(boolean fullScreen) {
        if (posId == null || posId.isEmpty()) {
            handler.post(() -> listener.onNoAD(new AdError(4001, "slot id is empty")));
            return;
        }
        // No request is made, so any non-empty slot id succeeds; the real SDK can answer onNoAD
        // when no ad fills the slot.
        handler.post(() -> {
            loaded = true;
            shown = false;
            closed = false;
            listener.onADReceive();
        });
        if (fullScreen) {
            handler.post(listener::onVideoCached);
        }
    }

    private void show(Activity activity) {
        final Activity host = activity != null ? activity : this.activity;
        if (!loaded || shown || host == null) {
            handler.post(() -> listener.onNoAD(new AdError(4004, "no loaded ad to show")));
            return;
        }
        shown = true;
        handler.post(() -> {
            ViewGroup content = host.findViewById(android.R.id.content);
            final TextView view = new TextView(host);
            view.setText("AD " + posId);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(GDT_COLOR);
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(v -> {
                handler.post(listener::onADClicked);
                handler.post(() -> close(view));
            });
            if (content != null) {
                content.addView(view, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            listener.onADOpened();
            handler.post(listener::onADExposure);
        });
    }

    private void close(TextView view) {
        if (closed) {
            return;
        }
        closed = true;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        listener.onADClosed();
    }
}
