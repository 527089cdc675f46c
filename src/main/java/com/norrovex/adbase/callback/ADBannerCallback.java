package com.norrovex.adbase.callback;

import com.norrovex.adbase.model.ADEntry;

/**
 * Banner, dialog and offer-wall ad callback; onSuccess hands the ad entry and its size.
 */
public interface ADBannerCallback extends BaseADCallback {

    /**
     * entry is what recycleAD later takes back; width and height are in pixels.
     */
    void onSuccess(ADEntry entry, int width, int height);
}
