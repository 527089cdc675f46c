/*
 * Serves as the single entry point through which the app requests every ad format. loadAD
 * dispatches on the builder's ad type and checks that the callback type fits that type; for
 * view-based formats it also checks the container. It then hands the request to a format-specific
 * loader along with the vendor loader obtained from InitializeManager. Each branch either runs its
 * loader asynchronously or builds the vendor entry now and loads with it. Video, dialog and
 * offerwall ads also have a two-step path: a preload call keeps its loader in a field, and a later
 * render call reuses the cached vendor entry or, with nothing cached, changes the ad type and
 * retries as an ordinary load.
 */
package com.norrovex.adbase.loader;

import android.content.Context;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.callback.BaseADCallback;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.ADStratifiedModel;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.util.ADLog;
import com.norrovex.adbase.util.MsgUtils;

import adsdk.core.base.loader.PreloadVideoLoader;
import adsdk.core.base.loader.PreloadDialogLoader;
import adsdk.core.base.loader.PreloadVideoCallback;
import adsdk.core.base.loader.SplashLoader;
import adsdk.core.base.loader.ADVendorLoader;
import adsdk.core.base.loader.BannerLoader;
import adsdk.core.base.loader.PreloadDialogCallback;
import adsdk.core.base.loader.RewardVideoLoader;
import adsdk.core.base.loader.InsertPopLoader;
import adsdk.core.base.loader.PreloadOfferWallLoader;
import adsdk.core.base.loader.DialogBannerLoader;
import adsdk.core.base.loader.InsertScreenLoader;
import adsdk.core.base.loader.PreloadOfferWallCallback;
import adsdk.core.base.loader.OfferWallBannerLoader;

/**
 * des: 封装外部显示调用广告接口
 */
public class ADLoader {

    /**
     * The vendor loader shared by every branch. It is fetched lazily from InitializeManager
     * through getADVendorLoaderImpl rather than in the constructor.
     */
    private ADVendorLoader loadVendorImpl;
    //Load video
    private PreloadVideoLoader preloadVideoLoader;
    //Load dialog banner
    private PreloadDialogLoader preloadDialogLoader;
    //Load offerwall
    private PreloadOfferWallLoader preloadOfferWallLoader;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile ADLoader instance;

    private ADLoader() {
    }

    private ADVendorLoader getADVendorLoaderImpl() {
        // A null result is not cached, so each later call asks InitializeManager again until it
        // returns a loader.
        if (loadVendorImpl == null) {
            loadVendorImpl = InitializeManager.getInstance().getADVendorLoaderImpl();
        }
        return loadVendorImpl;
    }

    public static ADLoader getInstance() {
        if (instance == null) {
            synchronized (ADLoader.class) {
                if (instance == null) {
                    instance = new ADLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Return the SDK Identifier
     */
    public String getADTag() {
        return InitializeManager.getInstance().getADTag();
    }

    /**
     * Branches on adParamsBuilder.getAdType(). A type with no case below matches nothing, so the
     * call does nothing and the callback is never invoked. The render cases may re-enter loadAD
     * after changing the type to VIDEO_RENDER_CACHED→REWARD_VIDEO, DIALOG_RENDER→DIALOG_BANNER or
     * OFFERWALL_RENDER→OFFERWALL_BANNER. Those targets never re-enter, so recursion is at most one
     * level deep.
     */
    private <Callback extends BaseADCallback> void loadAD(boolean async, AdParamsBuilder adParamsBuilder, Callback callback) {
        // Checked before the switch because every branch reads the builder; this failure throws
        // instead of reaching any callback.
        if (adParamsBuilder == null) {
            throw new IllegalArgumentException("adParamsBuilder must not be null");
        }

        switch (adParamsBuilder.getAdType()) {
            case SPLASH: {
                // The callback type is checked before the container, so a wrong callback is
                // reported first. Both failures throw rather than reporting through the callback.
                if (!(callback instanceof ADSplashCallback)) {
                    throw new IllegalArgumentException("splash ad callback must instanceof ADSplashCallback");
                }
                // The container is held through getContainerRef; a reference that is null or
                // already cleared counts as missing.
                if (adParamsBuilder.getContainerRef() == null || adParamsBuilder.getContainerRef().get() == null) {
                    throw new IllegalArgumentException("splash ad need AdParamsBuilder.setContainer(view)");
                }
                ADSplashCallback splashCallback = (ADSplashCallback) callback;
                SplashLoader splashLoader = new SplashLoader(adParamsBuilder);
                // With async, loadAsync is left to produce the vendor entry; the sync path builds
                // it here on the calling thread and passes it to load.
                if (async) {
                    splashLoader.loadAsync(getADVendorLoaderImpl(), false, splashCallback);
                } else {
                    ADVendorEntry vendorEntry = splashLoader.requestBuilder.build(false, false, null);
                    splashLoader.load(false, getADVendorLoaderImpl(), splashCallback, vendorEntry);
                }
                break;
            }
            case BANNER: {
                if (!(callback instanceof ADBannerCallback)) {
                    throw new IllegalArgumentException("banner ad callback must instanceof ADBannerCallback");
                }
                if (adParamsBuilder.getContainerRef() == null || adParamsBuilder.getContainerRef().get() == null) {
                    throw new IllegalArgumentException("banner ad need AdParamsBuilder.setContainer(view)");
                }
                ADBannerCallback bannerCallback = (ADBannerCallback) callback;
                BannerLoader bannerLoader = new BannerLoader(adParamsBuilder);
                if (async) {
                    bannerLoader.loadAsync(getADVendorLoaderImpl(), false, bannerCallback);
                } else {
                    ADVendorEntry vendorEntry = bannerLoader.requestBuilder.build(false, false, null);
                    bannerLoader.load(false, getADVendorLoaderImpl(), bannerCallback, vendorEntry);
                }
                break;
            }
            case VIDEO: {
                if (!(callback instanceof ADVideoCallback)) {
                    throw new IllegalArgumentException("video ad callback must instanceof ADVideoCallback");
                }
                // Replaces any earlier preloaded video loader, so only the most recent VIDEO
                // request can be rendered by VIDEO_RENDER_CACHED.
                preloadVideoLoader = new PreloadVideoLoader(adParamsBuilder);
                ADVideoCallback videoCallback = (ADVideoCallback) callback;
                ADVendorEntry vendorEntry;
                if (async) {
                    preloadVideoLoader.loadAsync(getADVendorLoaderImpl(), false, videoCallback);
                } else {
                    vendorEntry = preloadVideoLoader.requestBuilder.build(false, false, null);
                    // Stored on the loader so a later VIDEO_RENDER_CACHED can reuse this entry
                    // without building a new one.
                    preloadVideoLoader.vendorEntry = vendorEntry;
                    preloadVideoLoader.load(false, getADVendorLoaderImpl(), videoCallback, vendorEntry);
                }
                break;
            }
            case VIDEO_RENDER_CACHED: {
                if (!(callback instanceof ADVideoCallback)) {
                    throw new IllegalArgumentException("video ad callback must instanceof ADVideoCallback");
                }
                // Falls back when no VIDEO request has run or its loader has not set preloaded.
                // For example, VIDEO_RENDER_CACHED with no prior preload changes the caller's
                // builder to REWARD_VIDEO and re-enters with the same callback and async flag,
                // ending in the REWARD_VIDEO branch.
                if (preloadVideoLoader == null || !preloadVideoLoader.preloaded) {
                    //The cached fails, downgrading directly into the normal video load.
                    adParamsBuilder.setAdType(ADType.REWARD_VIDEO);
                    if (async) {
                        loadADAsync(adParamsBuilder, callback);
                    } else {
                        loadAD(adParamsBuilder, callback);
                    }
                } else {// Cached success loading mode.
                    // The render request's builder replaces the one given at preload time, so the
                    // vendor call and the callback wrapper use the new container and settings.
                    preloadVideoLoader.adParamsBuilder = adParamsBuilder;

                    ADVendorLoader vendorLoader = getADVendorLoaderImpl();
                    ADVideoCallback videoCallback = (ADVideoCallback) callback;
                    ADVendorEntry vendorEntry = preloadVideoLoader.vendorEntry;
                    // Both a cached entry and a vendor loader are required; when either is
                    // missing, the error goes to the callback instead of throwing.
                    if (vendorEntry != null && vendorLoader != null) {
                        //After the use is complete, it becomes an unused state, and needs to be recached.
                        preloadVideoLoader.preloaded = false;
                        // preloaded was cleared just above, so the same cached ad cannot be
                        // rendered twice. The entry is attached to the builder before loadVendor
                        // receives its vendor type and position id.
                        preloadVideoLoader.adParamsBuilder.setADVendorEntry(vendorEntry);
                        vendorLoader.loadVendor(preloadVideoLoader.adParamsBuilder,
                                preloadVideoLoader.vendorEntry.getVendorType(), preloadVideoLoader.vendorEntry.getPosId(),
                                new PreloadVideoCallback(preloadVideoLoader, preloadVideoLoader.adParamsBuilder, videoCallback));
                    } else {
                        videoCallback.onError(ErrorCode.CODE_AD_NULL, "fetched ad ids entry is null");
                        ADLog.e("load render video failed, cause ADVendorEntry is null, maybe has not ids configuration");
                    }
                    // The loader is dropped in both outcomes, so the next render without a fresh
                    // VIDEO request takes the fallback path.
                    preloadVideoLoader = null;
                }
                break;
            }
            case REWARD_VIDEO: {
                if (!(callback instanceof ADVideoCallback)) {
                    throw new IllegalArgumentException("video ad callback must instanceof ADVideoCallback");
                }
                // A fresh loader per call; nothing from this branch is kept in the singleton.
                RewardVideoLoader rewardVideoLoader = new RewardVideoLoader(adParamsBuilder);
                ADVendorEntry vendorEntry;
                ADVideoCallback videoCallback = (ADVideoCallback) callback;
                if (async) {
                    rewardVideoLoader.loadAsync(getADVendorLoaderImpl(), false, videoCallback);
                } else {
                    vendorEntry = rewardVideoLoader.requestBuilder.build(false, false, null);
                    rewardVideoLoader.load(false, getADVendorLoaderImpl(), videoCallback, vendorEntry);
                }
                break;
            }
            case INSERT_SCREEN: {
                if (!(callback instanceof ADInsertCallback)) {
                    throw new IllegalArgumentException("insert screen ad callback must instanceof ADInsertCallback");
                }
                ADInsertCallback insertCallback = (ADInsertCallback) callback;
                // Insert-screen ads need no container, unlike insert-pop ads below.
                InsertScreenLoader insertScreenLoader = new InsertScreenLoader(adParamsBuilder);
                if (async) {
                    insertScreenLoader.loadAsync(getADVendorLoaderImpl(), false, insertCallback);
                } else {
                    ADVendorEntry vendorEntry = insertScreenLoader.requestBuilder.build(false, false, null);
                    insertScreenLoader.load(false, getADVendorLoaderImpl(), insertCallback, vendorEntry);
                }
                break;
            }
            case INSERT_POP: {
                if (!(callback instanceof ADInsertCallback)) {
                    throw new IllegalArgumentException("insert pop ad callback must instanceof ADInsertCallback");
                }
                if (adParamsBuilder.getContainerRef() == null || adParamsBuilder.getContainerRef().get() == null) {
                    throw new IllegalArgumentException("insert pop ad need AdParamsBuilder.setContainer(view)");
                }
                ADInsertCallback insertCallback = (ADInsertCallback) callback;
                InsertPopLoader insertPopLoader = new InsertPopLoader(adParamsBuilder);
                if (async) {
                    insertPopLoader.loadAsync(getADVendorLoaderImpl(), false, insertCallback);
                } else {
                    ADVendorEntry vendorEntry = insertPopLoader.requestBuilder.build(false, false, null);
                    insertPopLoader.load(false, getADVendorLoaderImpl(), insertCallback, vendorEntry);
                }
                break;
            }
            case DIALOG_BANNER: {
                if (!(callback instanceof ADBannerCallback)) {
                    throw new IllegalArgumentException("dialog banner ad callback must instanceof ADBannerCallback");
                }
                if (adParamsBuilder.getContainerRef() == null || adParamsBuilder.getContainerRef().get() == null) {
                    throw new IllegalArgumentException("dialog banner ad need AdParamsBuilder.setContainer(view)");
                }
                ADBannerCallback bannerCallback = (ADBannerCallback) callback;
                // Dialog banners are loaded immediately here; the cached two-step form uses
                // DIALOG_PRELOAD and DIALOG_RENDER instead.
                DialogBannerLoader bannerLoader = new DialogBannerLoader(adParamsBuilder);
                if (async) {
                    bannerLoader.loadAsync(getADVendorLoaderImpl(), false, bannerCallback);
                } else {
                    ADVendorEntry vendorEntry = bannerLoader.requestBuilder.build(false, false, null);
                    bannerLoader.load(false, getADVendorLoaderImpl(), bannerCallback, vendorEntry);
                }
                break;
            }
            case DIALOG_PRELOAD: {
                if (!(callback instanceof ADBannerCallback)) {
                    throw new IllegalArgumentException("preload dialog banner ad callback must instanceof ADBannerCallback");
                }
                // Replaces any earlier dialog preload. The sync path stores the built entry on the
                // loader and calls the three-argument load, which takes no entry parameter.
                preloadDialogLoader = new PreloadDialogLoader(adParamsBuilder);
                ADBannerCallback bannerCallback = (ADBannerCallback) callback;
                if (async) {
                    preloadDialogLoader.loadAsync(getADVendorLoaderImpl(), false, bannerCallback);
                } else {
                    ADVendorLoader vendorLoader = getADVendorLoaderImpl();
                    ADVendorEntry vendorEntry = preloadDialogLoader.requestBuilder.build(false, false, null);
                    preloadDialogLoader.vendorEntry = vendorEntry;
                    preloadDialogLoader.load(false, vendorLoader, bannerCallback);
                }
                break;
            }
            case DIALOG_RENDER: {
                if (!(callback instanceof ADBannerCallback)) {
                    throw new IllegalArgumentException("render dialog banner ad callback must instanceof ADBannerCallback");
                }
                if (adParamsBuilder.getContainerRef() == null || adParamsBuilder.getContainerRef().get() == null) {
                    throw new IllegalArgumentException("render dialog banner ad need AdParamsBuilder.setContainer(view)");
                }
                // Same fallback rule as video: with no preload, or with preloaded unset, the
                // request goes through DIALOG_BANNER with the same callback and async flag.
                if (null == preloadDialogLoader || !preloadDialogLoader.preloaded) {//Cache load failure, degrading into regular load.
                    adParamsBuilder.setAdType(ADType.DIALOG_BANNER);
                    if (async) {
                        loadADAsync(adParamsBuilder, callback);
                    } else {
                        loadAD(adParamsBuilder, callback);
                    }
                } else {//Read cache
                    preloadDialogLoader.adParamsBuilder = adParamsBuilder;
                    ADVendorLoader vendorLoader = getADVendorLoaderImpl();
                    ADBannerCallback bannerCallback = (ADBannerCallback) callback;
                    ADVendorEntry vendorEntry = preloadDialogLoader.vendorEntry;
                    if (vendorEntry != null && vendorLoader != null) {
                        // Cleared before loadVendor so the cached dialog is used once.
                        // PreloadDialogCallback receives the loader, the render builder and the
                        // app's callback.
                        preloadDialogLoader.preloaded = false;
                        preloadDialogLoader.adParamsBuilder.setADVendorEntry(vendorEntry);
                        vendorLoader.loadVendor(preloadDialogLoader.adParamsBuilder,
                                vendorEntry.getVendorType(),
                                vendorEntry.getPosId(),
                                new PreloadDialogCallback(preloadDialogLoader, preloadDialogLoader.adParamsBuilder, bannerCallback));
                    } else {
                        bannerCallback.onError(ErrorCode.CODE_AD_NULL, "fetched ad ids entry is null");
                        ADLog.e("load dialog failed, cause ADVendorEntry is null, maybe has not ids configuration");
                    }
                    // Dropped after every render attempt, whether or not an entry was found.
                    preloadDialogLoader = null;
                }
                break;
            }
            case OFFERWALL_BANNER: {
                if (!(callback instanceof ADBannerCallback)) {
                    throw new IllegalArgumentException("offerwall ad callback must instanceof ADBannerCallback");
                }
                if (adParamsBuilder.getContainerRef() == null || adParamsBuilder.getContainerRef().get() == null) {
                    throw new IllegalArgumentException("offerwall ad need AdParamsBuilder.setContainer(view)");
                }
                ADBannerCallback bannerCallback = (ADBannerCallback) callback;
                OfferWallBannerLoader bannerLoader = new OfferWallBannerLoader(adParamsBuilder);
                if (async) {
                    bannerLoader.loadAsync(getADVendorLoaderImpl(), false, bannerCallback);
                } else {
                    ADVendorEntry vendorEntry = bannerLoader.requestBuilder.build(false, false, null);
                    bannerLoader.load(false, getADVendorLoaderImpl(), bannerCallback, vendorEntry);
                }
                break;
            }
            case OFFERWALL_PRELOAD: {
                if (!(callback instanceof ADBannerCallback)) {
                    throw new IllegalArgumentException("offerwall ad callback must instanceof ADBannerCallback");
                }
                // Replaces any earlier offerwall preload, so only the latest OFFERWALL_PRELOAD can
                // be rendered.
                preloadOfferWallLoader = new PreloadOfferWallLoader(adParamsBuilder);
                ADBannerCallback bannerCallback = (ADBannerCallback) callback;
                if (async) {
                    preloadOfferWallLoader.loadAsync(getADVendorLoaderImpl(), false, bannerCallback);
                } else {
                    ADVendorLoader vendorLoader = getADVendorLoaderImpl();
                    ADVendorEntry vendorEntry = preloadOfferWallLoader.requestBuilder.build(false, false, null);
                    preloadOfferWallLoader.vendorEntry = vendorEntry;
                    preloadOfferWallLoader.load(false, vendorLoader, bannerCallback);
                }
                break;
            }
            case OFFERWALL_RENDER: {
                if (!(callback instanceof ADBannerCallback)) {
                    throw new IllegalArgumentException("offerwall ad callback must instanceof ADBannerCallback");
                }
                if (adParamsBuilder.getContainerRef() == null || adParamsBuilder.getContainerRef().get() == null) {
                    throw new IllegalArgumentException("offerwall ad need AdParamsBuilder.setContainer(view)");
                }
                ADBannerCallback bannerCallback = (ADBannerCallback) callback;
                // Only a null loader triggers the fallback to OFFERWALL_BANNER; the preloaded flag
                // is not read here.
                if (preloadOfferWallLoader == null) //Cache load failure, degrading into regular load.
                {
                    adParamsBuilder.setAdType(ADType.OFFERWALL_BANNER);
                    if (async) {
                        loadADAsync(adParamsBuilder, callback);
                    } else {
                        loadAD(adParamsBuilder, callback);
                    }
                } else {//read cache
                    preloadOfferWallLoader.adParamsBuilder = adParamsBuilder;
                    ADVendorLoader vendorLoader = getADVendorLoaderImpl();
                    ADVendorEntry vendorEntry = preloadOfferWallLoader.vendorEntry;
                    // Neither preloaded nor preloadOfferWallLoader is reset after this call.
                    // Repeated OFFERWALL_RENDER calls therefore reuse the same cached vendor entry
                    // until another OFFERWALL_PRELOAD replaces the loader.
                    if (vendorEntry != null && vendorLoader != null) {
                        preloadOfferWallLoader.adParamsBuilder.setADVendorEntry(vendorEntry);
                        vendorLoader.loadVendor(preloadOfferWallLoader.adParamsBuilder,
                                vendorEntry.getVendorType(),
                                vendorEntry.getPosId(),
                                new PreloadOfferWallCallback(preloadOfferWallLoader, preloadOfferWallLoader.adParamsBuilder, bannerCallback));
                    } else {
                        // A render with a loader but no entry reports CODE_AD_NULL through the
                        // callback and does not fall back to OFFERWALL_BANNER.
                        bannerCallback.onError(ErrorCode.CODE_AD_NULL, "fetched ad ids entry is null");
                        ADLog.e("load dialog failed, cause ADVendorEntry is null, maybe has not ids configuration");
                    }
                }
                break;
            }
        }
    }

    /**
     * 同步加载广告
     */
    @Deprecated
    public <Callback extends BaseADCallback> void loadAD(AdParamsBuilder adParamsBuilder, Callback callback) {
        // Takes the synchronous path, in which each branch builds its vendor entry before calling
        // its loader.
        loadAD(false, adParamsBuilder, callback);
    }

    /**
     * 异步加载广告
     */
    public <Callback extends BaseADCallback> void loadADAsync(AdParamsBuilder adParamsBuilder, Callback callback) {
        // Takes the asynchronous path; the type and callback checks in loadAD still throw on the
        // caller's thread.
        loadAD(true, adParamsBuilder, callback);
    }

    public void recycleRVFailedCached() {
        // Drops only the cached video loader, so the next VIDEO_RENDER_CACHED falls back to
        // REWARD_VIDEO; the dialog and offerwall caches are untouched.
        preloadVideoLoader = null;
    }

    /**
     * 释放资源
     */
    public void recycleAD(ADEntry adEntry) {
        // With no vendor loader there is nothing to recycle through, so the call returns silently;
        // a null adEntry is also ignored below.
        if (getADVendorLoaderImpl() == null) {
            return;
        }
        ADVendorLoader vendorLoader = getADVendorLoaderImpl();
        if (adEntry != null) {
            try {
                // Picks the per-vendor loader by the entry's vendor type. Any exception from that
                // lookup or from recycleAD is logged and swallowed, so releasing an ad does not
                // throw to the caller.
                vendorLoader.vendorLoaders.get(adEntry.getVendorType()).recycleAD(adEntry);
            } catch (Exception e) {
                ADLog.e(adEntry.getVendorType() + " recycleAD() method failed : " + MsgUtils.getError(e));
            }
        }
    }

    /**
     * 设置分层对应的广告加载策略。
     *
     * @param strategyEntry 分层策略
     */
    public void setStratifiedStrategy(Context context, ADStratifiedModel strategyEntry) {
        // Delegates entirely to InitializeManager; this class keeps no copy of the strategy.
        InitializeManager.getInstance().setStratifiedStrategy(context, strategyEntry);
    }
}
