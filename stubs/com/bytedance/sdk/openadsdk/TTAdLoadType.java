// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here.
// Purpose of an ad request, set on an AdSlot. The stand-in accepts it and does not act on it.
package com.bytedance.sdk.openadsdk;

/**
 * Why an ad is requested: a plain request or a preload.
 */
public enum TTAdLoadType {
    UNKNOWN,
    PRELOAD
}
