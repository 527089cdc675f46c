/*
 * Holds one ADStratifiedEntry for each of seven ad types (splash, banner, video, dialog, insert
 * screen, insert pop and offer wall), set once in the constructor and never replaced. A reader
 * picks the entry for the type it serves through that type's getter. The entries are kept as the
 * references passed in, so a null argument comes back unchanged from its getter.
 */
package com.norrovex.adbase.model;

/**
 * The local ids of every ad type, built from the registered vendors.
 */
public class ADLocalEntry {

    /**
     * The fields are final, but each entry's id and jump lists are shared with whoever built them,
     * so changes to those lists show up here too.
     */
    private final ADStratifiedEntry splashEntry;
    private final ADStratifiedEntry bannerEntry;
    private final ADStratifiedEntry videoEntry;
    private final ADStratifiedEntry dialogEntry;
    private final ADStratifiedEntry insertScreenEntry;
    private final ADStratifiedEntry insertPopEntry;
    private final ADStratifiedEntry offerWallEntry;

    /**
     * All seven parameters have the same type, so swapping two of them still compiles but silently
     * serves one ad type's ids for another; keep the order splash, banner, video, dialog, insert
     * screen, insert pop, offer wall.
     */
    public ADLocalEntry(ADStratifiedEntry splashEntry, ADStratifiedEntry bannerEntry, ADStratifiedEntry videoEntry,
                        ADStratifiedEntry dialogEntry, ADStratifiedEntry insertScreenEntry,
                        ADStratifiedEntry insertPopEntry, ADStratifiedEntry offerWallEntry) {
        this.splashEntry = splashEntry;
        this.bannerEntry = bannerEntry;
        this.videoEntry = videoEntry;
        this.dialogEntry = dialogEntry;
        this.insertScreenEntry = insertScreenEntry;
        this.insertPopEntry = insertPopEntry;
        this.offerWallEntry = offerWallEntry;
    }

    public ADStratifiedEntry getSplashEntry() {
        return splashEntry;
    }

    public ADStratifiedEntry getBannerEntry() {
        return bannerEntry;
    }

    public ADStratifiedEntry getVideoEntry() {
        return videoEntry;
    }

    public ADStratifiedEntry getDialogEntry() {
        return dialogEntry;
    }

    public ADStratifiedEntry getInsertScreenEntry() {
        return insertScreenEntry;
    }

    public ADStratifiedEntry getInsertPopEntry() {
        return insertPopEntry;
    }

    public ADStratifiedEntry getOfferWallEntry() {
        return offerWallEntry;
    }
}
