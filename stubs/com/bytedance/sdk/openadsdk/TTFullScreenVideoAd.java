// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here.
// A full-screen video: showFullScreenVideoAd puts a blue "AD <slot id>" view over the activity
// and plays through (onAdShow; after 3000 ms onVideoComplete, then onAdClose with the view
// removed); a click posts onAdVideoBarClick.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.widget.TextView;

/**
 * A full-screen video delivered by {@link TTAdNative#loadFullScreenVideoAd}.
 */
public class TTFullScreenVideoAd {

    /** Play time from onAdShow to onVideoComplete, in ms. */
    private static final long PLAY_MS = 3000;

    private final String codeId;
    private FullScreenVideoAdInteractionListener listener;
    /** The view while playing; null otherwise. */
    private TextView view;

    TTFullScreenVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Adds the video view as a full-size child of the activity's content view and plays it. Each
     * step is posted: onAdShow; 3000 ms later onVideoComplete; next the view is removed and
     * onAdClose is called. Does nothing with no activity or content view, or while playing.
     */
    public void showFullScreenVideoAd(Activity activity) {
        if (view != null) {
            return;
        }
        final TextView playing = TTAdNative.adView(activity, codeId);
        playing.setOnClickListener(v -> TTAdSdk.post(() -> {
            if (listener != null) {
                listener.onAdVideoBarClick();
            }
        }));
        if (!TTAdNative.showOver(activity, playing)) {
            return;
        }
        view = playing;

        TTAdSdk.post(() -> {
            if (listener != null) {
                listener.onAdShow();
            }
        });
        TTAdSdk.postDelayed(() -> {
            if (listener != null) {
                listener.onVideoComplete();
            }
            TTAdSdk.post(() -> {
                TTAdNative.detach(playing);
                view = null;
                if (listener != null) {
                    listener.onAdClose();
                }
            });
        }, PLAY_MS);
    }

    /** Events of a shown full-screen video. onSkippedVideo is never called by the stand-in. */
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
