// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here.
// A splash ad: the first getSplashView() starts the show, posting onAdShow and, 3000 ms later,
// onAdTimeOver; a click on the view posts onAdClicked.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A splash ad delivered by {@link TTAdNative#loadSplashAd}.
 */
public class TTSplashAd {

    /** How long the splash shows before onAdTimeOver, in ms. */
    private static final long COUNTDOWN_MS = 3000;
    /** Interaction type passed with onAdShow and onAdClicked; the stand-in has only one. */
    private static final int INTERACTION_TYPE = 0;

    private final TextView view;
    private AdInteractionListener listener;
    private boolean started;

    TTSplashAd(Context context, String codeId, int width, int height) {
        this.view = TTAdNative.adView(context, codeId);
        // Sized by the slot's image size; 0 fills the parent.
        view.setLayoutParams(new ViewGroup.LayoutParams(
                width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT));
        view.setOnClickListener(v -> TTAdSdk.post(() -> {
            if (listener != null) {
                listener.onAdClicked(view, INTERACTION_TYPE);
            }
        }));
    }

    /**
     * The splash view. The first call starts the show: onAdShow is posted, and onAdTimeOver is
     * posted 3000 ms later, each to the listener set when it runs.
     */
    public View getSplashView() {
        if (!started) {
            started = true;
            TTAdSdk.post(() -> {
                if (listener != null) {
                    listener.onAdShow(view, INTERACTION_TYPE);
                }
            });
            TTAdSdk.postDelayed(() -> {
                if (listener != null) {
                    listener.onAdTimeOver();
                }
            }, COUNTDOWN_MS);
        }
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** Splash events. onAdSkip is never called by the stand-in (its view has no skip button). */
    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
