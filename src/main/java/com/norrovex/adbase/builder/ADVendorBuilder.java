/*
 * Describes one ad vendor for the SDK: which vendor, its app id, ad ids keyed by channel for each
 * ad type, and banner and dialog sizes. It is obtained through builder(), filled by chained
 * setters that each return the same instance, and finished by build(), which returns that instance
 * as an IVendor. The IVendor getters and the channel-id getters then read the stored values back.
 */
package com.norrovex.adbase.builder;

import com.norrovex.adbase.model.PledgeEntry;
import com.norrovex.adbase.type.ADVendorType;

import java.util.HashMap;
import java.util.List;

/**
 * Builds one vendor: app id, the ad ids per channel for each ad type and the ad sizes. Maps that
 * are never set stay null and sizes stay 0.
 */
public class ADVendorBuilder implements IVendor {

    /**
     * Stays null until setAdVendorType is called, and nothing here checks that it was set.
     */
    private ADVendorType vendorType;
    private String appId;
    private List<PledgeEntry> pledgeEntries;
    /**
     * Each map goes from a channel name to that channel's ids for one ad type. The setters store
     * the caller's map itself, so entries the caller adds or removes later show up through the
     * matching getter.
     */
    private HashMap<String, String[]> channelSplashIds;
    private HashMap<String, String[]> channelBannerIds;
    private HashMap<String, String[]> channelVideoIds;
    private HashMap<String, String[]> channelInsertScreenIds;
    private HashMap<String, String[]> channelInsertPopIds;
    private HashMap<String, String[]> channelDialogIds;
    private HashMap<String, String[]> channelOfferWallIds;
    /**
     * Both start as the string "0" and are returned as they are by getVideoStyle and
     * getDialogStyle.
     */
    private String videoStyle = "0";
    private String dialogStyle = "0";
    /**
     * Sizes are plain ints with no unit or range check, and any size never set reads as 0 through
     * its getter.
     */
    private int bannerWidth;
    private int bannerHeight;
    private int bannerLandscapeWidth;
    private int bannerLandscapeHeight;
    private int dialogWidth;
    private int dialogHeight;
    private int dialogLandscapeWidth;
    private int dialogLandscapeHeight;
    private int insertScreenPopWidth;
    private int insertScreenPopHeight;
    private int offerWallWidth;
    private int offerWallHeight;

    /**
     * Private, so every instance comes from builder(), which makes a fresh, empty one.
     */
    private ADVendorBuilder() {
    }

    public static ADVendorBuilder builder() {
        return new ADVendorBuilder();
    }

    public ADVendorBuilder setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public ADVendorBuilder setAdVendorType(ADVendorType vendorType) {
        this.vendorType = vendorType;
        return this;
    }

    /**
     * A later call replaces the whole map instead of merging with the earlier one, and passing
     * null clears it.
     */
    public ADVendorBuilder setChannelSplashIds(HashMap<String, String[]> ids) {
        this.channelSplashIds = ids;
        return this;
    }

    public ADVendorBuilder setChannelBannerIds(HashMap<String, String[]> ids) {
        this.channelBannerIds = ids;
        return this;
    }

    public ADVendorBuilder setChannelVideoIds(HashMap<String, String[]> ids) {
        this.channelVideoIds = ids;
        return this;
    }

    public ADVendorBuilder setChannelDialogIds(HashMap<String, String[]> ids) {
        this.channelDialogIds = ids;
        return this;
    }

    public ADVendorBuilder setChannelInsertScreenIds(HashMap<String, String[]> ids) {
        this.channelInsertScreenIds = ids;
        return this;
    }

    /**
     * Sets only the banner pair; bannerLandscapeWidth and bannerLandscapeHeight are separate
     * fields and keep their values.
     */
    public ADVendorBuilder setBannerWH(int width, int height) {
        this.bannerWidth = width;
        this.bannerHeight = height;
        return this;
    }

    /**
     * Works the same way for dialogs: only dialogWidth and dialogHeight change, and the landscape
     * dialog pair is left alone.
     */
    public ADVendorBuilder setDialogWH(int width, int height) {
        this.dialogWidth = width;
        this.dialogHeight = height;
        return this;
    }

    /**
     * Returns this builder itself, so PosIdUtils can read the channel ids back from it.
     */
    public IVendor build() {
        // Because the instance itself is returned, a setter called afterwards still changes the
        // IVendor already handed out; nothing is validated or copied here.
        return this;
    }

    /**
     * These getters return the live maps, or null for a type whose map was never set, so callers
     * must handle null before looking up a channel.
     */
    public HashMap<String, String[]> getChannelSplashIds() {
        return channelSplashIds;
    }

    public HashMap<String, String[]> getChannelBannerIds() {
        return channelBannerIds;
    }

    public HashMap<String, String[]> getChannelVideoIds() {
        return channelVideoIds;
    }

    public HashMap<String, String[]> getChannelInsertScreenIds() {
        return channelInsertScreenIds;
    }

    public HashMap<String, String[]> getChannelInsertPopIds() {
        return channelInsertPopIds;
    }

    public HashMap<String, String[]> getChannelDialogIds() {
        return channelDialogIds;
    }

    public HashMap<String, String[]> getChannelOfferWallIds() {
        return channelOfferWallIds;
    }

    public String getVideoStyle() {
        return videoStyle;
    }

    public String getDialogStyle() {
        return dialogStyle;
    }

    @Override
    public ADVendorType getVendorType() {
        return vendorType;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public List<PledgeEntry> getPledgeEntries() {
        return pledgeEntries;
    }

    @Override
    public int getBannerWidth() {
        return bannerWidth;
    }

    @Override
    public int getBannerHeight() {
        return bannerHeight;
    }

    @Override
    public int getBannerLandscapeWidth() {
        return bannerLandscapeWidth;
    }

    @Override
    public int getBannerLandscapeHeight() {
        return bannerLandscapeHeight;
    }

    @Override
    public int getDialogWidth() {
        return dialogWidth;
    }

    @Override
    public int getDialogHeight() {
        return dialogHeight;
    }

    @Override
    public int getDialogLandscapeWidth() {
        return dialogLandscapeWidth;
    }

    @Override
    public int getDialogLandscapeHeight() {
        return dialogLandscapeHeight;
    }

    @Override
    public int getInsertScreenPopWidth() {
        return insertScreenPopWidth;
    }

    @Override
    public int getInsertScreenPopHeight() {
        return insertScreenPopHeight;
    }

    @Override
    public int getOfferWallWidth() {
        return offerWallWidth;
    }

    @Override
    public int getOfferWallHeight() {
        return offerWallHeight;
    }
}
