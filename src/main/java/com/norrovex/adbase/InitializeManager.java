/*
 * Holds process-wide ad SDK state built from an ADSDKBuilder: the vendor loaders, the position id
 * entries for each ad type, and a few cache and timeout switches. init stores the builder and
 * creates one IADTypeLoader per configured vendor by reflection, initializing each. It then calls
 * setStrategy to fill the id entries, either from the vendor list or from a stratified model saved
 * under the "stratified_ad_config" key. setStratifiedStrategy saves a new model and re-applies it
 * when the builder's strategy allows. Several getters read the builder directly, so init must run
 * before them.
 */
package com.norrovex.adbase;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.builder.IADTypeLoader;
import com.norrovex.adbase.builder.IVendor;
import com.norrovex.adbase.model.ADStratifiedEntry;
import com.norrovex.adbase.model.ADStratifiedModel;
import com.norrovex.adbase.model.PledgeEntry;
import com.norrovex.adbase.type.ADStrategy;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;
import com.norrovex.adbase.util.ADSPUtils;
import com.norrovex.adbase.util.MsgUtils;
import com.norrovex.adbase.util.PosIdUtils;

import adsdk.core.base.loader.ADVendorLoader;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class InitializeManager {

    private static final String AD_SDK_VERSION = "1.2.0";

    /**
     * Shared pool handed out by getExecutor. With a SynchronousQueue no task waits in a queue:
     * each submit needs an idle thread or a new one, up to 10. A submit made while all 10 are busy
     * is rejected by the pool's default handler. Threads beyond the single core thread end after
     * 60 idle seconds.
     */
    private final ExecutorService mExecutorService;
    /**
     * Bound to the main looper, so work posted through getHandler runs on the UI thread.
     */
    private final Handler mHandler;
    private ADSDKBuilder mADSDKBuilder;
    private ADVendorLoader mADVendorLoaderImpl;
    private ADStratifiedModel mAdStratifiedModel;

    /**
     * These seven entries are written only by setStrategy and stay null until init has run it.
     */
    private ADStratifiedEntry mBannerIdsEntry;
    private ADStratifiedEntry mDialogIdsEntry;
    private ADStratifiedEntry mInsertPopIdsEntry;
    private ADStratifiedEntry mInsertScreenIdsEntry;
    private ADStratifiedEntry mOfferWallIdsEntry;
    private ADStratifiedEntry mSplashIdsEntry;
    private ADStratifiedEntry mVideoIdsEntry;
    /**
     * Stays "app-default" unless a stratified model is applied, which replaces it with the model's
     * adTag.
     */
    private String adTag = "app-default";
    /**
     * Read as flags: only the value 1 turns a feature on, so 0, 2 or -1 all mean off. These three
     * keep their defaults under the local strategy.
     */
    private int enableRVCache = 0;
    private int enableDialogCache = 0;
    private int rvTimeout = 0;

    private InitializeManager() {
        mExecutorService = new ThreadPoolExecutor(1, 10, 60L, TimeUnit.SECONDS, new SynchronousQueue<>());
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile InitializeManager instance = null;

    /**
     * The first check skips locking once the instance exists. The second check, inside the lock,
     * stops two threads that both saw null from creating two managers.
     */
    public static InitializeManager getInstance() {
        if (instance == null) {
            synchronized (InitializeManager.class) {
                if (instance == null) {
                    instance = new InitializeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Vendors are set up in list order. setStrategy runs last, so the id entries are built only
     * after every loader is registered.
     */
    public void init(ADSDKBuilder builder) {
        mADSDKBuilder = builder;

        // The log toggle is set first so that errors during vendor setup are logged in debug
        // builds.
        ADLog.setLogToggle(builder.isDebug());

        mADVendorLoaderImpl = new ADVendorLoader();

        Context appContext = builder.getContext();

        for (IVendor vendor : builder.getVendors()) {
            try {
                // ADVendorType maps the vendor type to a loader class name. That class must be on
                // the classpath and have an accessible no-argument constructor for newInstance to
                // succeed.
                final String className = ADVendorType.getADVendorClassName(vendor.getVendorType());
                final Class<?> clazz = Class.forName(className);
                final IADTypeLoader typeLoader = (IADTypeLoader) clazz.newInstance();
                typeLoader.initSDK(appContext, builder);
                // A loader is registered only after initSDK returns, so one whose initialization
                // throws never enters the map.
                mADVendorLoaderImpl.vendorLoaders.put(vendor.getVendorType(), typeLoader);
            } catch (Exception e) {
                ADLog.e("请在模块中依赖 " + (vendor != null ? vendor.getVendorType() : "vendor is null") + " SDK 以保证广告 SDK 正常初始化 : " + MsgUtils.getError(e));
                // Any failure ends init: the remaining vendors are not initialized, setStrategy is
                // not called, and the id entries stay null.
                throw new RuntimeException("please dependency " + vendor.getVendorType() + " sdk module");
            }
        }
        setStrategy(builder.getStrategy());
    }

    /**
     * True when a model was saved earlier under the same key that setStrategy and
     * setStratifiedStrategy use. The context comes from the builder, so init must have run.
     */
    public boolean checkStratifiedCacheExist() {
        return ADSPUtils.getInstance(mADSDKBuilder.getContext()).getObject("stratified_ad_config", ADStratifiedModel.class) != null;
    }

    public boolean enableDialogCache() {
        // For example, a stratified model with dialogCache 1 gives true, and the default 0 gives
        // false.
        return enableDialogCache == 1;
    }

    public boolean enableRVCache() {
        return enableRVCache == 1;
    }

    public ADStratifiedModel getADStratifiedModel() {
        return mAdStratifiedModel;
    }

    public String getADTag() {
        return adTag;
    }

    /**
     * 获取 广告的 宽 & 高，判断 横竖行
     */
    public int[] getADTypeWH(ADVendorType vendorType, ADType adType) {
        // Before init there is no vendor list to search.
        if (mADSDKBuilder == null) {
            return null;
        }
        for (IVendor vendor : mADSDKBuilder.getVendors()) {
            if (vendor.getVendorType() == vendorType) {
                // A matching vendor with an unsized type falls through to later vendors and
                // finally to null.
                switch (adType) {
                    case INSERT_POP:
                        // Insert pop uses the insert-screen pop size fields and returns the same
                        // pair in either orientation.
                        return new int[]{vendor.getInsertScreenPopWidth(), vendor.getInsertScreenPopHeight()};
                    case BANNER:
                        return isScreenVertical() ?
                                /* 竖屏尺寸 */
                                new int[]{vendor.getBannerWidth(), vendor.getBannerHeight()}
                                :
                                /* 横屏尺寸 */
                                new int[]{vendor.getBannerLandscapeWidth(), vendor.getBannerLandscapeHeight()};
                    case OFFERWALL_BANNER:
                        return new int[]{vendor.getOfferWallWidth(), vendor.getOfferWallHeight()};
                    case DIALOG_BANNER:
                        return isScreenVertical() ?
                                /* 竖屏尺寸 */
                                new int[]{vendor.getDialogWidth(), vendor.getDialogHeight()}
                                :
                                /* 横屏尺寸 */
                                new int[]{vendor.getDialogLandscapeWidth(), vendor.getDialogLandscapeHeight()};
                    default:
                        // other ad types have no size; keep looking at the remaining vendors
                        break;
                }
            }
        }
        // Reached when no vendor has the type, or when the matching vendor's ad type has no size.
        return null;
    }

    public ADVendorLoader getADVendorLoaderImpl() {
        return mADVendorLoaderImpl;
    }

    public String getASdkVersion() {
        return AD_SDK_VERSION;
    }

    public String getApkChannel() {
        // Throws a NullPointerException if init has not stored a builder yet. The same holds for
        // getApplication, getDefaultChannel, isMainProcess and isScreenVertical.
        return mADSDKBuilder.getApkChannel();
    }

    /**
     * The first vendor whose type matches wins, so a later vendor of the same type is never seen.
     * Returns null before init or when no vendor matches.
     */
    public String getAppId(ADVendorType vendorType) {
        if (mADSDKBuilder == null) {
            return null;
        }
        for (IVendor vendor : mADSDKBuilder.getVendors()) {
            if (vendor.getVendorType() == vendorType) {
                return vendor.getAppId();
            }
        }
        return null;
    }

    public Application getApplication() {
        return mADSDKBuilder.getApplication();
    }

    public ADStratifiedEntry getBannerIdsEntry() {
        return mBannerIdsEntry;
    }

    public String getDefaultChannel() {
        return mADSDKBuilder.getApkDefaultChannel();
    }

    public ADStratifiedEntry getDialogIdsEntry() {
        return mDialogIdsEntry;
    }

    public ExecutorService getExecutor() {
        return mExecutorService;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public ADStratifiedEntry getInsertPopIdsEntry() {
        return mInsertPopIdsEntry;
    }

    public ADStratifiedEntry getInsertScreenIdsEntry() {
        return mInsertScreenIdsEntry;
    }

    public ADStratifiedEntry getOfferWallIdsEntry() {
        return mOfferWallIdsEntry;
    }

    /**
     * Uses the same first-match lookup as getAppId, with null before init or when there is no
     * match.
     */
    public List<PledgeEntry> getPledgeEntries(ADVendorType vendorType) {
        if (mADSDKBuilder == null) {
            return null;
        }
        for (IVendor vendor : mADSDKBuilder.getVendors()) {
            if (vendor.getVendorType() == vendorType) {
                return vendor.getPledgeEntries();
            }
        }
        return null;
    }

    public int getRvTimeout() {
        return rvTimeout;
    }

    public ADSDKBuilder getSDKBuilder() {
        return mADSDKBuilder;
    }

    public ADStratifiedEntry getSplashIdsEntry() {
        return mSplashIdsEntry;
    }

    public ADStratifiedEntry getVideoIdsEntry() {
        return mVideoIdsEntry;
    }

    public boolean isMainProcess() {
        /* 监测当前进程是否为主进程 */
        return mADSDKBuilder.isMainProcess();
    }

    /**
     * getADTypeWH uses this to choose the portrait or the landscape size pair for banner and
     * dialog ads.
     */
    public boolean isScreenVertical() {
        return mADSDKBuilder.isScreenVertical();
    }

    /**
     * A null strategy throws a NullPointerException from the switch. Any strategy other than the
     * two handled leaves every field as it was.
     */
    public void setStrategy(ADStrategy adStrategy) {
        final ADSDKBuilder sdkBuilder = getSDKBuilder();
        switch (adStrategy) {
            case LOCAL_SEQUENCE:
                // Each line rebuilds the whole local entry and keeps one part. The output depends
                // only on the vendor list. adTag and the cache and timeout fields keep their
                // earlier values.
                mSplashIdsEntry = PosIdUtils.generateLocalIdsEntry(sdkBuilder.getVendors()).getSplashEntry();
                mBannerIdsEntry = PosIdUtils.generateLocalIdsEntry(sdkBuilder.getVendors()).getBannerEntry();
                mVideoIdsEntry = PosIdUtils.generateLocalIdsEntry(sdkBuilder.getVendors()).getVideoEntry();
                mInsertScreenIdsEntry = PosIdUtils.generateLocalIdsEntry(sdkBuilder.getVendors()).getInsertScreenEntry();
                mInsertPopIdsEntry = PosIdUtils.generateLocalIdsEntry(sdkBuilder.getVendors()).getInsertPopEntry();
                mDialogIdsEntry = PosIdUtils.generateLocalIdsEntry(sdkBuilder.getVendors()).getDialogEntry();
                mOfferWallIdsEntry = PosIdUtils.generateLocalIdsEntry(sdkBuilder.getVendors()).getOfferWallEntry();
                ADLog.v("------ localed ad configuration successful, adTag = " + adTag + " | " + "adClose = unknown ------");
                break;
            case STRATIFIED_PRIORITY:
                // Reads the model stored by setStratifiedStrategy, either in this run or in an
                // earlier one.
                mAdStratifiedModel = ADSPUtils.getInstance(mADSDKBuilder.getContext()).getObject("stratified_ad_config", ADStratifiedModel.class);
                if (mAdStratifiedModel == null) {
                    // Fallback: with no saved model the local entries are built instead.
                    // mAdStratifiedModel stays null, so getADStratifiedModel returns null.
                    setStrategy(ADStrategy.LOCAL_SEQUENCE);
                    ADLog.v("------ stratified ad configuration failure, local data is null, ignore. ------");
                    return;
                }
                mSplashIdsEntry = PosIdUtils.generateIdsEntry(mAdStratifiedModel.splashIds);
                mBannerIdsEntry = PosIdUtils.generateIdsEntry(mAdStratifiedModel.bannerIds);
                mVideoIdsEntry = PosIdUtils.generateIdsEntry(mAdStratifiedModel.videoIds);
                mInsertScreenIdsEntry = PosIdUtils.generateIdsEntry(mAdStratifiedModel.insertScreenIds);
                mInsertPopIdsEntry = PosIdUtils.generateIdsEntry(mAdStratifiedModel.insertPopIds);
                mDialogIdsEntry = PosIdUtils.generateIdsEntry(mAdStratifiedModel.dialogIds);
                mOfferWallIdsEntry = PosIdUtils.generateIdsEntry(mAdStratifiedModel.offerWallsIds);
                // Unlike the local path, this path also overwrites adTag and the cache and timeout
                // settings with the model's values.
                adTag = mAdStratifiedModel.adTag;
                enableRVCache = mAdStratifiedModel.rvCache;
                enableDialogCache = mAdStratifiedModel.dialogCache;
                rvTimeout = mAdStratifiedModel.rvTimeout;
                ADLog.v("------ stratified ad configuration successful, adTag = " + adTag + " | " + "adClose = " + mAdStratifiedModel.adClose + " | rvCache = " + enableRVCache + " | dialogCache = " + enableDialogCache + " | rvTimeout = " + rvTimeout + " ------");
                ADLog.v("------ stratified ad content = " + new Gson().toJson(mAdStratifiedModel));
                break;
            default:
                break;
        }
    }

    /**
     * Before init there is no builder, so the data is only saved; init picks it up later if the
     * builder's strategy is STRATIFIED_PRIORITY. After init with a LOCAL_SEQUENCE builder, nothing
     * is saved and an error is logged. Otherwise the data is saved and applied at once.
     */
    public void setStratifiedStrategy(Context context, ADStratifiedModel data) {
        Objects.requireNonNull(context, "context must not be null");
        if (mADSDKBuilder == null) {
            ADSPUtils.getInstance(context).putObject("stratified_ad_config", data);
            return;
        }
        if (ADStrategy.LOCAL_SEQUENCE == mADSDKBuilder.getStrategy()) {
            ADLog.e("configurator strategy failed, please check your builder strategy configuration is {STRATIFIED_PRIORITY} ?");
            return;
        }
        ADSPUtils.getInstance(context).putObject("stratified_ad_config", data);
        // setStrategy reads back the model just saved rather than using data directly, so the
        // entries come from what the store returns.
        setStrategy(ADStrategy.STRATIFIED_PRIORITY);
    }
}
