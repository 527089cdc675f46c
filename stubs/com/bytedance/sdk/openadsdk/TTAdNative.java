// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here.
// Loads ads: an empty/null slot id answers onError, any other id answers an ad whose view is a
// blue "AD <slot id>" TextView. Every answer is posted to the main looper.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad loader made by {@link TTAdManager#createAdNative(Context)}.
 */
public class TTAdNative {

    /** Code passed to onError when the slot id is null or empty. */
    private static final int LOAD_ERROR_EMPTY_CODE_ID = 1001;
    private static final String LOAD_ERROR_MSG = "code id is empty";

    /** Background of every CSJ stand-in ad view (blue), to tell it from other vendors. */
    static final int AD_COLOR = Color.rgb(0x15, 0x65, 0xC0);

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /** Feed-style express ads; delivers max(1, adCount) ads. */
    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    /** Banner express ads; delivers max(1, adCount) ads. */
    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    /** Pop-up (interstitial) express ads; delivers max(1, adCount) ads. */
    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    /** One splash ad sized by the slot's image size. */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener) {
        // This stub answers from a local view without any network request, unlike the SDK, which
        // fetches ads from its server.
        TTAdSdk.post(() -> {
            if (isEmpty(slot)) {
                listener.onError(LOAD_ERROR_EMPTY_CODE_ID, LOAD_ERROR_MSG);
                return;
            }
            listener.onSplashAdLoad(new TTSplashAd(context, slot.codeId, slot.imageWidth, slot.imageHeight));
        });
    }

    /** One reward video; answers load, then both cached callbacks, each in its own post. */
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        TTAdSdk.post(() -> {
            if (isEmpty(slot)) {
                listener.onError(LOAD_ERROR_EMPTY_CODE_ID, LOAD_ERROR_MSG);
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd(slot.codeId, slot.rewardName, slot.rewardAmount);
            listener.onRewardVideoAdLoad(ad);
            TTAdSdk.post(listener::onRewardVideoCached);
            TTAdSdk.post(() -> listener.onRewardVideoCached(ad));
        });
    }

    /** One full-screen video; answers load, then both cached callbacks, each in its own post. */
    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        TTAdSdk.post(() -> {
            if (isEmpty(slot)) {
                listener.onError(LOAD_ERROR_EMPTY_CODE_ID, LOAD_ERROR_MSG);
                return;
            }
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd(slot.codeId);
            listener.onFullScreenVideoAdLoad(ad);
            TTAdSdk.post(listener::onFullScreenVideoCached);
            TTAdSdk.post(() -> listener.onFullScreenVideoCached(ad));
        });
    }

    private void loadExpress(AdSlot slot, NativeExpressAdListener listener) {
        TTAdSdk.post(() -> {
            if (isEmpty(slot)) {
                listener.onError(LOAD_ERROR_EMPTY_CODE_ID, LOAD_ERROR_MSG);
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                ads.add(new TTNativeExpressAd(context, slot.codeId, slot.expressWidth, slot.expressHeight));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    private static boolean isEmpty(AdSlot slot) {
        return slot == null || slot.codeId == null || slot.codeId.isEmpty();
    }

    /**
     * A clickable blue TextView reading "AD &lt;codeId&gt;" in white; callers set size and click
     * handling.
     */
    static TextView adView(Context context, String codeId) {
        TextView view = new TextView(context);
        view.setText("AD " + codeId);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(AD_COLOR);
        view.setGravity(Gravity.CENTER);
        view.setClickable(true);
        return view;
    }

    /**
     * Adds view as a full-size child of the activity's content view; false when there is none.
     */
    static boolean showOver(Activity activity, View view) {
        View content = activity == null ? null : activity.findViewById(android.R.id.content);
        if (!(content instanceof ViewGroup)) {
            return false;
        }
        ((ViewGroup) content).addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return true;
    }

    /** Removes view from its parent, if it has one. */
    static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Answers of the express loads. */
    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    /** Answers of {@link #loadSplashAd}. onTimeout is never called by the stand-in. */
    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    /** Answers of {@link #loadRewardVideoAd}. */
    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    /** Answers of {@link #loadFullScreenVideoAd}. */
    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }
}
