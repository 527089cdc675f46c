/*
 * Update information parsed from JSON, together with local download progress. The annotated fields
 * carry the texts, download url, md5 and integer flags for forced update and wifi-only download.
 * status and percent start at INIT and 0 and change through setStatus and setPercent.
 * getCompleteText() falls back to a string resource when no text was supplied.
 */
package org.cocos2dx.javascript.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import com.norrovex.zltk.R;

import org.cocos2dx.javascript.App;

public class Version {

    /**
     * 标题
     */
    @SerializedName(value = "title")
    public String title;

    /**
     * 下载文案
     */
    @SerializedName(value = "confirmText")
    public String confirmText;

    /**
     * 顺利完成文案
     */
    @SerializedName(value = "completeText")
    public String completeText;

    /**
     * 取消文案
     */
    @SerializedName(value = "cancelText")
    public String cancelText;

    /**
     * 下载地址
     */
    @SerializedName(value = "url")
    public String downUrl;

    /**
     * md5
     */
    @SerializedName(value = "md5")
    public String md5;

    /**
     * 是否需要强制更新
     * <p>0 - 不强制更新</p>
     * <p>1 - 强更</p>
     */
    @SerializedName(value = "forceUpdate")
    public int forceUpdate;

    /**
     * 文案code码
     */
    @SerializedName(value = "infoCode")
    public String infoCode;

    /**
     * 是否只可以wifi下载
     * <p>0 - 不需要</p>
     * <p>1 - 需要</p>
     */
    @SerializedName(value = "needWifi")
    public int needWifi;

    /**
     * 下载状态
     */
    public static enum DownloadStatus {
        INIT,
        DOING,
        DONE
    }

    public DownloadStatus status = DownloadStatus.INIT;
    public long percent;

    /**
     * Only the exact value 1 counts as forced; 0 and any other value mean the update is optional.
     */
    public boolean isForce() {
        return forceUpdate == 1;
    }

    /**
     * An identity comparison is correct here because enum constants are singletons.
     */
    public boolean isStatus(DownloadStatus status) {
        return this.status == status;
    }

    /**
     * Falls back to a localized resource string when completeText is null or empty. This needs
     * App.getInstance() to be set up first.
     */
    public String getCompleteText() {
        if (!TextUtils.isEmpty(completeText)) {
            return completeText;
        }
        return App.getInstance().getString(R.string.dialog_download_version_success);
    }

    public void setStatus(DownloadStatus status) {
        this.status = status;
    }

    public void setPercent(long percent) {
        this.percent = percent;
    }

    /**
     * Unlike isForce(), any nonzero value counts, so a value of 2 would also require wifi.
     */
    public boolean needWifi() {
        return needWifi != 0;
    }
}
