/*
 * Collects the parameters for one ad request through a fluent builder. createAdType makes an
 * instance bound to an activity and ad type, the chained setters fill in slot, container, size,
 * timeouts and vendor data, and the getters read them back. The activity and container are held
 * through weak references, so a reference from a getter can yield null once the view or activity
 * is collected. Timeouts are stored in seconds and returned in milliseconds.
 */
package com.norrovex.adbase.model;

import android.app.Activity;
import android.view.ViewGroup;

import com.norrovex.adbase.type.ADType;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 广告参数类
 *
 */
public class AdParamsBuilder {

    private WeakReference<Activity> mActivityRef;
    private int totalTimeout = 0;
    /**
     * Stored in seconds; getSingleTimeout turns the default 30 into 30000 milliseconds, while
     * totalTimeout's default of 0 comes back as 0.
     */
    private int singleTimeout = 30;
    //是否用于预缓存
    private boolean isAbort = false;
    private String slotId;
    private WeakReference<ViewGroup> mContainerRef;
    private ADType adType;
    //开屏、原生广告宽
    private int width = 0;
    //开屏、原生广告高
    private int height = 0;
    private ADVendorEntry mAdVendorEntry;
    private List<PledgeEntry> pledgeEntries;
    //自定义的广告模板尺寸（适用于banner）
    private ADTemplateSize templateSize;
    private ADUnionModel adUnionModel;

    /**
     * Both constructors are private, so createAdType is the only way to get an instance from
     * outside the class.
     */
    private AdParamsBuilder() {

    }

    private AdParamsBuilder(Activity activity, ADType adType) {
        mActivityRef = new WeakReference<>(activity);
        setAdType(adType);
    }

    public static AdParamsBuilder createAdType(Activity activity, ADType adType) {
        return new AdParamsBuilder(activity, adType);
    }

    public WeakReference<Activity> getActivityRef() {
        return mActivityRef;
    }

    public ADType getAdType() {
        return adType;
    }

    public ADUnionModel getAdUnionModel() {
        return adUnionModel;
    }

    public ADVendorEntry getAdVendorEntry() {
        return mAdVendorEntry;
    }

    public WeakReference<ViewGroup> getContainerRef() {
        return mContainerRef;
    }

    public int getHeight() {
        return height;
    }

    public List<PledgeEntry> getPledgeEntries() {
        return pledgeEntries;
    }

    public int getSingleTimeout() {
        return singleTimeout * 1000;
    }

    public String getSlotId() {
        return slotId;
    }

    /**
     * Dereferences templateSize directly, so setADSize must have been called first; for example
     * BANNER_300_250 returns 3.
     */
    public int getTemplateSize() {
        return templateSize.getValue();
    }

    public int getTotalTimeout() {
        return totalTimeout * 1000;
    }

    public int getWidth() {
        return width;
    }

    public boolean isAbort() {
        return isAbort;
    }

    public AdParamsBuilder setADSize(ADTemplateSize adSize) {
        this.templateSize = adSize;
        return this;
    }

    public AdParamsBuilder setADVendorEntry(ADVendorEntry entry) {
        this.mAdVendorEntry = entry;
        return this;
    }

    /**
     * Unlike the other setters this returns void and cannot be chained; the constructor uses it to
     * store the type.
     */
    public void setAdType(ADType adType) {
        this.adType = adType;
    }

    public AdParamsBuilder setCachedAbort(boolean abort) {
        this.isAbort = abort;
        return this;
    }

    /**
     * Each call wraps the container in a new weak reference that replaces any earlier one, so the
     * builder never keeps the view alive itself.
     */
    public AdParamsBuilder setContainer(ViewGroup container) {
        this.mContainerRef = new WeakReference<>(container);
        return this;
    }

    public AdParamsBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public AdParamsBuilder setSingleTimeout(int singleTimeout) {
        this.singleTimeout = singleTimeout;
        return this;
    }

    public AdParamsBuilder setSlotId(String slotId) {
        this.slotId = slotId;
        return this;
    }

    public AdParamsBuilder setTotalTimeout(int totalTimeout) {
        this.totalTimeout = totalTimeout;
        return this;
    }

    public AdParamsBuilder setUnionParams(ADUnionModel model) {
        this.adUnionModel = model;
        return this;
    }

    public AdParamsBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public AdParamsBuilder setWidthAndHeight(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * Maps each template size to the integer code returned by getTemplateSize: the banner presets
     * count 1 to 6, while the two negative codes mark the full-width and height-fitting layouts.
     */
    public enum ADTemplateSize {
        BANNER_320_50(1),
        BANNER_320_100(2),
        BANNER_300_250(3),
        BANNER_468_60(4),
        BANNER_728_90(5),
        //banner自定义尺寸
        BANNER_CUSTOME(6),
        //全屏
        FULL_WIDTH(-1),
        //高度自适应
        AUTO_HEIGHT(-2);
        private int value;

        ADTemplateSize(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }


}
