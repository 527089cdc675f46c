package com.norrovex.adbase.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Config entry for one ad id; each field is filled from the JSON key named in its SerializedName annotation.
 */
public class ADIdModel implements Serializable {

    @SerializedName("adType")
    public String adType;
    @SerializedName("adId")
    public String adId;
    //跳转方式：0：直接跳 1：二次对话框
    @SerializedName("jump")
    public int jump = 0;
    //0小样式,1大样式
    @SerializedName("style")
    public String style = "0";

    private static final long serialVersionUID = -6148965293334256236L;
}
