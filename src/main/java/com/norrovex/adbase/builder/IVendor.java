package com.norrovex.adbase.builder;

import com.norrovex.adbase.model.PledgeEntry;
import com.norrovex.adbase.type.ADVendorType;

import java.util.List;

/**
 * One registered ad vendor: its type, app id and the ad sizes per type, in pixels.
 */
public interface IVendor {

    ADVendorType getVendorType();

    String getAppId();

    List<PledgeEntry> getPledgeEntries();

    /**
     * Each size is a width and height pair in pixels, with separate landscape pairs for banner and
     * dialog.
     */
    int getBannerWidth();

    int getBannerHeight();

    int getBannerLandscapeWidth();

    int getBannerLandscapeHeight();

    int getDialogWidth();

    int getDialogHeight();

    int getDialogLandscapeWidth();

    int getDialogLandscapeHeight();

    int getInsertScreenPopWidth();

    int getInsertScreenPopHeight();

    int getOfferWallWidth();

    int getOfferWallHeight();
}
