/*
 * Plain data holder that Gson fills from a JSON object. Every annotation repeats its field's name,
 * so the JSON keys must match the field names exactly. The fields form two sets of seven string
 * ids with the same roles, one set per ad network, plus one extra string. Any key missing from the
 * JSON leaves its field null.
 */
package org.cocos2dx.javascript.model;

import com.google.gson.annotations.SerializedName;

public class AdConfig {

    /**
     * The annotation fixes the JSON key, so renaming this field in Java would not change which key
     * is read.
     */
    @SerializedName(value = "GDTBanner")
    public String GDTBanner;	// 广点通(腾讯)Banner广告位id
    @SerializedName(value = "GDTInteraction")
    public String GDTInteraction;	// 广点通(腾讯)插屏广告位id
    @SerializedName(value = "GDTFullVideo")
    public String GDTFullVideo;	// 广点通(腾讯)全屏视频广告位id
    @SerializedName(value = "GDTVideo")
    public String GDTVideo;	// 广点通(腾讯)激励视频广告位id
    @SerializedName(value = "GDTSplash")
    public String GDTSplash;	// 广点通(腾讯)开屏广告位id
    @SerializedName(value = "GDTId")
    public String GDTId;	// 广点通(腾讯)APPid
    @SerializedName(value = "GDTNative")
    public String GDTNative;	// 广点通(腾讯)原生广告广告位id

    @SerializedName(value = "CSJBanner")
    public String CSJBanner;	// 穿山甲(字节跳动)Banner广告位id
    @SerializedName(value = "CSJInteraction")
    public String CSJInteraction;	// 穿山甲(字节跳动)插屏广告位id
    @SerializedName(value = "CSJFullVideo")
    public String CSJFullVideo;	// 穿山甲(字节跳动)全屏视频广告位id
    @SerializedName(value = "CSJVideo")
    public String CSJVideo;	// 穿山甲(字节跳动)激励视频广告位id
    @SerializedName(value = "CSJSplash")
    public String CSJSplash;	// 穿山甲(字节跳动)开屏广告位id
    @SerializedName(value = "CSJId")
    public String CSJId;	// 穿山甲(字节跳动)APPid
    @SerializedName(value = "CSJNative")
    public String CSJNative;	// 穿山甲(字节跳动)原生广告广告位id

    /**
     * Kept as a raw string and not parsed here; like the other fields it stays null when the JSON
     * has no such key.
     */
    @SerializedName(value = "cid_ad_config")
    public String cid_ad_config = null;
}
