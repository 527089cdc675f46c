// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here.
// A feed ad type the app only checks for and destroys; the stand-in never produces one.
package com.bytedance.sdk.openadsdk;

/**
 * A feed ad. The stand-in delivers express ads only, so no instance of this type is ever made.
 */
public interface TTFeedAd {

    /**
     * Releases the ad.
     */
    void destroy();
}
