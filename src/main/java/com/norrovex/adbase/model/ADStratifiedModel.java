/*
 * Holds one ad configuration tier parsed by Gson: a tag, a close flag, per-format lists of
 * ADIdModel entries, cache and timeout integers, and a splash dialog switch. Each list field stays
 * null when its JSON key is missing.
 */
package com.norrovex.adbase.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ADStratifiedModel implements Serializable {

    private static final long serialVersionUID = 6834167403894899129L;
    @SerializedName("adg")
    public String adTag = "";
    @SerializedName("ad_close")
    public int adClose = 0;
    @SerializedName("pop")
    public List<ADIdModel> insertScreenIds;
    @SerializedName("popDialog")
    public List<ADIdModel> insertPopIds;
    @SerializedName("native")
    public List<ADIdModel> bannerIds;
    @SerializedName("dialog")
    public List<ADIdModel> dialogIds;
    @SerializedName("offerwall")
    public List<ADIdModel> offerWallsIds;
    @SerializedName("rv")
    public List<ADIdModel> videoIds;
    @SerializedName("rv_cache")
    public int rvCache = 0;
    @SerializedName("dialog_cache")
    public int dialogCache = 0;
    @SerializedName("rv_timeout")
    public int rvTimeout = 0;
    @SerializedName("splash")
    public List<ADIdModel> splashIds;

    /**
     * Zero, the default, means the splash dialog is on; any other value turns it off, as
     * isOpenSplashDialog shows.
     */
    @SerializedName("splashDialog")
    public int splashDialog = 0;

    public boolean isOpenSplashDialog(){
        return splashDialog==0;
    }
}
