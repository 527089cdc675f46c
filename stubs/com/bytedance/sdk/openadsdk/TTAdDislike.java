// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here.
// Holds the dislike callback type that express ads keep via setDislikeCallback.
package com.bytedance.sdk.openadsdk;

/**
 * Dislike ("close this ad") support. The stand-in only keeps the callback; nothing fires it.
 */
public interface TTAdDislike {

    /**
     * Events of the dislike dialog.
     */
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
