package com.norrovex.adbase.builder;

import android.content.Context;

import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.AdParamsBuilder;

/**
 * One vendor's loader. InitializeManager creates it by name with its no-arg constructor, calls
 * initSDK once and then hands it every request for that vendor.
 */
public interface IADTypeLoader {

    /**
     * Runs before any loadAD for this vendor, with the settings the app built.
     */
    void initSDK(Context context, ADSDKBuilder builder);

    /**
     * Loads the ad of builder.getAdType() for the vendor's own slot id posId and answers through
     * callback, whose type follows the ad type.
     */
    <Callback> void loadAD(AdParamsBuilder builder, String posId, Callback callback);

    /**
     * Releases the vendor's own ad object held in entry.getAdView().
     */
    void recycleAD(ADEntry entry);
}
