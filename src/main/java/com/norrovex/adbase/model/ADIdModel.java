package com.norrovex.adbase.model;

import c.b.a.v.c_2;

import java.io.Serializable;

/**
 * Config entry for one ad id; each field is filled from the JSON key named in its c_2 annotation.
 */
public class ADIdModel implements Serializable {

    @c_2("adType")
    public String adType;
    @c_2("adId")
    public String adId;
    //跳转方式：0：直接跳 1：二次对话框
    @c_2("jump")
    public int jump = 0;
    //0小样式,1大样式
    @c_2("style")
    public String style = "0";

    private static final long serialVersionUID = -6148965293334256236L;
}
