package com.norrovex.adbase.model;

import c.b.a.v.c_2;

import java.io.Serializable;
import java.util.List;

/**
 * One config layer of ad ids grouped by placement kind; lists stay null when their key is absent.
 */
public class ADStratifiedModel implements Serializable {

    private static final long serialVersionUID = 6834167403894899129L;
    @c_2("adg")
    public String adTag = "";
    @c_2("ad_close")
    public int adClose = 0;
    @c_2("pop")
    public List<ADIdModel> insertScreenIds;
    @c_2("popDialog")
    public List<ADIdModel> insertPopIds;
    @c_2("native")
    public List<ADIdModel> bannerIds;
    @c_2("dialog")
    public List<ADIdModel> dialogIds;
    @c_2("offerwall")
    public List<ADIdModel> offerWallsIds;
    @c_2("rv")
    public List<ADIdModel> videoIds;
    @c_2("rv_cache")
    public int rvCache = 0;
    @c_2("dialog_cache")
    public int dialogCache = 0;
    @c_2("rv_timeout")
    public int rvTimeout = 0;
    @c_2("splash")
    public List<ADIdModel> splashIds;

    @c_2("splashDialog")
    public int splashDialog = 0;

    /**
     * Inverted flag: the splash dialog is on when splashDialog is 0, the default, and off for any
     * other value.
     */
    public boolean isOpenSplashDialog(){
        return splashDialog==0;
    }
}
