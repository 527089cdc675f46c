// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here.
// A reward video: showRewardVideoAd puts a blue "AD <slot id>" view over the activity and plays
// through (onAdShow; after 3000 ms onVideoComplete, onRewardVerify(true, ...), onAdClose with the
// view removed); a click posts onAdVideoBarClick.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.widget.TextView;

/**
 * A reward video delivered by {@link TTAdNative#loadRewardVideoAd}.
 */
public class TTRewardVideoAd {

    /** Play time from onAdShow to onVideoComplete, in ms. */
    private static final long PLAY_MS = 3000;

    private final String codeId;
    private final String rewardName;
    private final int rewardAmount;
    private RewardAdInteractionListener listener;
    /** The view while playing; null otherwise. */
    private TextView view;

    TTRewardVideoAd(String codeId, String rewardName, int rewardAmount) {
        this.codeId = codeId;
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Adds the video view as a full-size child of the activity's content view and plays it. Each
     * step is posted: onAdShow; 3000 ms later onVideoComplete; next onRewardVerify(true, slot
     * reward amount, slot reward name, 0, ""); next the view is removed and onAdClose is called.
     * With no activity or content view, onVideoError is posted instead. Ignored while playing.
     */
    public void showRewardVideoAd(Activity activity) {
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
            TTAdSdk.post(() -> {
                if (listener != null) {
                    listener.onVideoError();
                }
            });
            return;
        }
        view = playing;

        TTAdSdk.post(() -> {
            if (listener != null) {
                listener.onAdShow();
            }
        });
        // Fixed play time in this stub; a real reward video runs as long as its video does.
        TTAdSdk.postDelayed(() -> {
            if (listener != null) {
                listener.onVideoComplete();
            }
            TTAdSdk.post(() -> {
                if (listener != null) {
                    // Always reports a verified reward with code 0 here, unlike the real SDK,
                    // whose rewardVerify can be false with an error code.
                    listener.onRewardVerify(true, rewardAmount, rewardName, 0, "");
                }
                TTAdSdk.post(() -> {
                    TTAdNative.detach(playing);
                    view = null;
                    if (listener != null) {
                        listener.onAdClose();
                    }
                });
            });
        }, PLAY_MS);
    }

    /** Events of a shown reward video. onSkippedVideo is never called by the stand-in. */
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }
}
