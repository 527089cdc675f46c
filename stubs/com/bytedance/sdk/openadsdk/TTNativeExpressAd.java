// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here.
// An express ad (banner, feed or pop-up): render() posts onRenderSuccess with the requested size
// (onRenderFail once destroyed), a click on its view posts onAdClicked, a pop-up shown over the
// activity closes on click with onAdDismiss, and destroy() detaches the view.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * An express ad delivered by the express loads of {@link TTAdNative}.
 */
public class TTNativeExpressAd {

    /** Code passed to onRenderFail when render runs on a destroyed ad. */
    private static final int RENDER_ERROR_DESTROYED = 1002;
    /** Interaction type passed with onAdShow and onAdClicked; the stand-in has only one. */
    private static final int INTERACTION_TYPE = 0;

    private final float width;
    private final float height;
    private final TextView view;

    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    /** onAdShow is posted at most once per ad. */
    private boolean shown;
    /** True while the view is shown over an activity by showInteractionExpressAd. */
    private boolean popup;
    private boolean destroyed;

    TTNativeExpressAd(Context context, String codeId, float width, float height) {
        this.width = width;
        this.height = height;
        this.view = TTAdNative.adView(context, codeId);
        // A size of 0 fills the parent's width and wraps the height.
        view.setLayoutParams(new ViewGroup.LayoutParams(
                width > 0 ? (int) width : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? (int) height : ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(v -> TTAdSdk.post(this::click));
    }

    /** Carousel interval in ms; accepted and ignored, the stand-in shows a single ad. */
    public void setSlideIntervalTime(int intervalMs) {
    }

    /**
     * Posts the render answer to the listener set at that time: onRenderSuccess(view, width,
     * height) with the requested express size, or onRenderFail once destroyed. If the view has a
     * parent after onRenderSuccess returns, onAdShow is posted next.
     */
    public void render() {
        TTAdSdk.post(() -> {
            ExpressAdInteractionListener l = listener;
            if (l == null) {
                return;
            }
            if (destroyed) {
                l.onRenderFail(view, "ad is destroyed", RENDER_ERROR_DESTROYED);
                return;
            }
            l.onRenderSuccess(view, width, height);
            if (view.getParent() != null) {
                announceShow();
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Keeps the dislike callback; the stand-in never fires it on its own. */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    /**
     * Shows the view as a pop-up: a full-size child of the activity's content view, then posts
     * onAdShow. A click on it posts onAdClicked and then closes it (view removed, onAdDismiss
     * posted).
     */
    public void showInteractionExpressAd(Activity activity) {
        if (destroyed || activity == null) {
            return;
        }
        TTAdNative.detach(view);
        if (!TTAdNative.showOver(activity, view)) {
            return;
        }
        popup = true;
        announceShow();
    }

    /**
     * Removes the view from its parent and marks the ad destroyed: later clicks are ignored and a
     * later render answers onRenderFail.
     */
    public void destroy() {
        destroyed = true;
        popup = false;
        TTAdNative.detach(view);
    }

    private void click() {
        if (destroyed) {
            return;
        }
        if (listener != null) {
            listener.onAdClicked(view, INTERACTION_TYPE);
        }
        if (popup) {
            popup = false;
            TTAdNative.detach(view);
            TTAdSdk.post(() -> {
                if (listener instanceof AdInteractionListener) {
                    ((AdInteractionListener) listener).onAdDismiss();
                }
            });
        }
    }

    private void announceShow() {
        if (shown) {
            return;
        }
        shown = true;
        TTAdSdk.post(() -> {
            if (listener != null && !destroyed) {
                listener.onAdShow(view, INTERACTION_TYPE);
            }
        });
    }

    /** Render, show and click events of an express ad. */
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    /** Events of a pop-up express ad: those above plus its close. */
    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
