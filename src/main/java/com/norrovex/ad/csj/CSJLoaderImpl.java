/*
 * Implements IADTypeLoader on the ad SDK. initSDK configures the SDK and reads default sizes and
 * screen orientation. loadAD then sends each request, by ADType, to a private load, preload or
 * render method, which builds an AdSlot and passes the result to a listener class or an inline
 * listener. Preload methods keep the fetched ad in a field, and the matching render method uses
 * it, falling back to a fresh load when nothing is cached. Dialog requests with vendor style "1"
 * take the native express feed path. addADToContainer, autoRecycleAD and getADVendorType are
 * shared with the listener classes.
 */
package com.norrovex.ad.csj;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.builder.IADTypeLoader;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;
import com.norrovex.adbase.util.StarryUtils;

import java.util.List;

/**
 * desc   :  穿山甲SDK代理实现类
 */
public class CSJLoaderImpl implements IADTypeLoader {

    /**
     * This is assigned only in initSDK and is used to create the native ad object and to measure
     * the screen for splash and full-screen requests.
     */
    private Context mContext;

    /**
     * Created in initSDK right after TTAdSdk.init. Every load path reaches it through
     * getTTAdNative, so initSDK must have run and got past the createAdNative call before any
     * loadAD.
     */
    private TTAdNative mTTAdNative;

    /**
     * Holds the reward video fetched by preloadRewardVideo until renderRewardVideo shows it. The
     * object stays here after it is shown; only isRewardCache marks it as used.
     */
    private TTRewardVideoAd mTTRewardVideoAd;

    /**
     * Cleared when a preload starts and when a render begins, and set when a preload delivers an
     * ad. renderRewardVideo shows the cached ad only while this is true and mTTRewardVideoAd is
     * non-null.
     */
    private boolean isRewardCache;

    /**
     * These are default {width, height} pairs read in initSDK for BANNER, DIALOG_BANNER and
     * INSERT_POP. loadAD uses element 0 and element 1 only when the request's own width or height
     * is not positive.
     */
    private int[] mBannerWH, mDialogWH, mInsertPopWH;

    /**
     * Filled by preloadDialog and used by renderDialog, which reads element 0. It is set to null
     * after a render succeeds or fails, so the next renderDialog loads again.
     */
    private List<TTNativeExpressAd> adPreloadViews ;
    /**
     * Filled by preloadOfferWall and used by renderOfferWall, with the same reset after a
     * successful or failed render.
     */
    private List<TTNativeExpressAd> adPreloadFeedViews ;


    /**
     * Mapped to the AdSlot orientation for insert-screen and reward-video requests. It stays true
     * if initSDK throws before reading the orientation.
     */
    private boolean isVertical = true;


    /**
     * Starts the SDK with the app id that InitializeManager holds for this vendor and the
     * builder's debug flag. It then creates the native ad object and reads the default sizes and
     * orientation. The init callback only logs, and the code below runs right after TTAdSdk.init
     * returns without waiting for that callback. Any exception is caught and logged, so the fields
     * after the failing step keep their earlier values.
     */
    @Override
    public void initSDK(Context context, ADSDKBuilder builder) {
        mContext = context;
        try {
            ADVendorType advType = getADVendorType();
            InitializeManager initializeManager = InitializeManager.getInstance();
            TTAdSdk.init(mContext,
                    new TTAdConfig.Builder()
                            .appId(initializeManager.getAppId(advType))
                            .useTextureView(false)
                            .titleBarTheme(1)
                            .allowShowNotify(true)
                            .debug(builder.isDebug())
                            .directDownloadNetworkType(4, 3)
                            .supportMultiProcess(true)
                            .build(), new TTAdSdk.InitCallback() {
                        @Override
                        public void fail(int code, String msg) {
                            ADLog.e("CSJ SDK init error, this is third part exception. code：" + code + ", msg: " + msg);
                        }

                        @Override
                        public void success() {
                            ADLog.v("init csj sdk succeed current version is = " + TTAdSdk.getAdManager().getSDKVersion());
                        }
                    });
            // All later requests go through this object, so it must be created before any loadAD
            // call.
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(mContext);//创建TTAdNative对象

            //获取WH
            mBannerWH = initializeManager.getADTypeWH(advType, ADType.BANNER);
            mDialogWH = initializeManager.getADTypeWH(advType, ADType.DIALOG_BANNER);
            mInsertPopWH = initializeManager.getADTypeWH(advType, ADType.INSERT_POP);

            //屏幕方向
            isVertical = initializeManager.isScreenVertical();
        } catch (Exception e) {
            e.printStackTrace();
            ADLog.e("CSJ SDK init error, this is third part exception. ");
        }
    }

    /**
     * Shows exactly one view: any children already in the container are removed before adding. A
     * null container makes this a no-op. BannerInteractionListener and SplashListener use it.
     */
    final void addADToContainer(ViewGroup container, View view) {
        if (container != null) {
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
            container.addView(view);
        }
    }

    /**
     * 清理AD
     */
    private void autoRecycleAD(ViewGroup container) {
        autoRecycleAD(container, null);
    }

    /**
     * Used by the dislike and render-failure handlers. It empties the container and destroys the
     * ad when the ad is a TTNativeExpressAd or a TTFeedAd. A null ad, or an ad of another type,
     * only has its container cleared.
     */
    final void autoRecycleAD(ViewGroup container, Object ad) {
        //清理容器
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
        }
        if (ad == null) {
            return;
        }
        if (ad instanceof TTNativeExpressAd) {
            ((TTNativeExpressAd) ad).destroy();
        } else if (ad instanceof TTFeedAd) {
            ((TTFeedAd) ad).destroy();
        }
    }

    /**
     * Log entries and ADEntry objects in this package take their vendor from here.
     */
    final ADVendorType getADVendorType() {
        return ADVendorType.CSJ;
    }

    /**
     * Routes a request by its ADType and casts the callback to the interface that type needs, so a
     * mismatched callback fails with ClassCastException. For most types, each dimension is the
     * builder's value when positive, else the matching default pair from initSDK, else 0. For
     * example, a BANNER with width 0, height 0 and mBannerWH {640, 100} loads at 640 by 100. Types
     * not listed here do nothing.
     */
    @Override
    public <Callback> void loadAD(AdParamsBuilder builder, String posId,
                                  Callback callback) {
        ADType adType = builder.getAdType();
        // Read once for all branches. SPLASH does not use it, and the called methods check it for
        // null where they need it.
        Activity activity = builder.getActivityRef().get();
        switch (adType) {
            case SPLASH:
                loadSplash(builder.getContainerRef().get(),
                        posId, (ADSplashCallback) callback);
                break;
            case BANNER:
                int width = builder.getWidth() > 0 ? builder.getWidth()
                        : (mBannerWH != null && mBannerWH.length != 0) ? mBannerWH[0] : 0;
                int height = builder.getHeight() > 0 ? builder.getHeight()
                        : (mBannerWH != null && mBannerWH.length != 0) ? mBannerWH[1] : 0;
                loadBanner(activity, builder, posId, adType, width, height,
                        builder.getContainerRef().get(), (ADBannerCallback) callback);
                break;
            // DIALOG_BANNER, PRELOAD_DIALOG, RENDER_DIALOG and the three offer-wall types all fall
            // back to mDialogWH.
            case DIALOG_BANNER:
                width = builder.getWidth() > 0 ? builder.getWidth()
                        : (mDialogWH != null && mDialogWH.length != 0) ? mDialogWH[0] : 0;
                height = builder.getHeight() > 0 ? builder.getHeight()
                        : (mDialogWH != null && mDialogWH.length != 0) ? mDialogWH[1] : 0;
                loadBanner(activity, builder, posId, adType, width, height,
                        builder.getContainerRef().get(), (ADBannerCallback) callback);
                break;
            case PRELOAD_DIALOG:
                width = builder.getWidth() > 0 ? builder.getWidth()
                        : (mDialogWH != null && mDialogWH.length != 0) ? mDialogWH[0] : 0;
                height = builder.getHeight() > 0 ? builder.getHeight()
                        : (mDialogWH != null && mDialogWH.length != 0) ? mDialogWH[1] : 0;
                preloadDialog(builder, posId, width, height,
                        (ADBannerCallback) callback);
                break;
            case RENDER_DIALOG:
                width = builder.getWidth() > 0 ? builder.getWidth()
                        : (mDialogWH != null && mDialogWH.length != 0) ? mDialogWH[0] : 0;
                height = builder.getHeight() > 0 ? builder.getHeight()
                        : (mDialogWH != null && mDialogWH.length != 0) ? mDialogWH[1] : 0;
                renderDialog(activity, builder, posId, builder.getContainerRef().get(), width, height, (ADBannerCallback) callback);
                break;
            case REWARD_VIDEO:
                loadRewardVideo(builder, activity, posId, (ADVideoCallback) callback);
                break;
            case PRELOAD_REWARD_VIDEO:
                preloadRewardVideo(posId, (ADVideoCallback) callback);
                break;
            case RENDER_REWARD_VIDEO:
                renderRewardVideo(activity, builder, posId, (ADVideoCallback) callback);
                break;
            case INSERT_SCREEN:
                // The full-screen branch of loadInsertScreen sizes the ad to the screen, so these
                // values are passed along but not used there.
                width = builder.getWidth();
                height = builder.getHeight();
                loadInsertScreen(posId, true, activity, width, height,
                        (ADInsertCallback) callback);
                break;
            case INSERT_POP:
                width = builder.getWidth() > 0 ? builder.getWidth()
                        : (mInsertPopWH != null && mInsertPopWH.length != 0) ? mInsertPopWH[0] : 0;
                height = builder.getHeight() > 0 ? builder.getHeight()
                        : (mInsertPopWH != null && mInsertPopWH.length != 0) ? mInsertPopWH[1] : 0;
                loadInsertScreen(posId, false, activity, width, height,
                        (ADInsertCallback) callback);
                break;
            case OFFERWALL_BANNER:
                width = builder.getWidth() > 0 ? builder.getWidth()
                        : (mDialogWH != null && mDialogWH.length != 0) ? mDialogWH[0] : 0;
                height = builder.getHeight() > 0 ? builder.getHeight()
                        : (mDialogWH != null && mDialogWH.length != 0) ? mDialogWH[1] : 0;
                loadOfferWall(activity, builder.getContainerRef().get(), posId, width, height, (ADBannerCallback) callback);
                break;
            case PRELOAD_OFFERWALL_BANNER:
                width = builder.getWidth() > 0 ? builder.getWidth()
                        : (mDialogWH != null && mDialogWH.length != 0) ? mDialogWH[0] : 0;
                height = builder.getHeight() > 0 ? builder.getHeight()
                        : (mDialogWH != null && mDialogWH.length != 0) ? mDialogWH[1] : 0;
                preloadOfferWall(posId, width, height,(ADBannerCallback) callback);
                break;
            case RENDER_OFFERWALL_BANNER:
                width = builder.getWidth() > 0 ? builder.getWidth()
                        : (mDialogWH != null && mDialogWH.length != 0) ? mDialogWH[0] : 0;
                height = builder.getHeight() > 0 ? builder.getHeight()
                        : (mDialogWH != null && mDialogWH.length != 0) ? mDialogWH[1] : 0;
                renderOfferWall(activity, builder.getContainerRef().get(), posId, width, height, (ADBannerCallback) callback);
                break;
            default:
                break;
        }
    }

    /**
     * Destroys the ad in the entry when it is a native express ad. A null entry, or any other ad
     * object, is left alone, and no container is touched.
     */
    @Override
    public void recycleAD(ADEntry entry) {
        if (entry == null) {
            return;
        }
        Object view = entry.getAdView();
        if (view instanceof TTNativeExpressAd) {
            ((TTNativeExpressAd) view).destroy();
            ADLog.d("recycle csj banner ad");
        }
    }


    //*********************************************Start Get CSJ Data Source******************************************************//

    public TTAdNative getTTAdNative() {
        // Returns null until initSDK reaches its createAdNative call.
        return mTTAdNative;
    }

    //******************************************** Start func load/show ad impl ******************************************************//

    /**
     * 加载轮播广告
     *
     * @param adType 广告类型  Banner/DialogBanner
     */
    private void loadBanner(final Activity activity, final AdParamsBuilder builder, final String posId,
                            final ADType adType, final int width,
                            final int height, final ViewGroup container,
                            final ADBannerCallback callback) {
        // Serves both BANNER and DIALOG_BANNER, including renderDialog's fallback. The tag picked
        // below labels the logs and the BannerListener.
        String bannerStyle = builder.getAdVendorEntry().getStyle();
        boolean isBanner = adType == ADType.BANNER;
        String tag = isBanner ? "banner" : "dialog";
        ADLog.d("show " + tag + " CSJ id = " + posId + " width = " + width + ", height = " + height + ", style =" + bannerStyle);
        // Style "1" turns a dialog banner into a native express feed load before the activity
        // check. A plain BANNER ignores the style.
        if (adType == ADType.DIALOG_BANNER && "1".equals(bannerStyle)) {
            loadOfferWall(activity, container, posId, width, height, callback);
            return;
        }

        // The callback must be non-null on this path, because parameter errors are sent to it
        // directly, without the null test the listeners use.
        if (activity == null) {
            callback.onError(ErrorCode.CODE_PARAMS_NULL, "activity is null");
            ADLog.e("show " + tag + " params error ！！！ activity must be not null");
            return;
        }
        if (container == null) {
            callback.onError(ErrorCode.CODE_PARAMS_NULL, "container is null");
            ADLog.e("show " + tag + " error ！！！ container must be not null");
            return;
        }
        // Requests one ad at the resolved express size with a fixed image size. Both sizes may be
        // 0 when neither the builder nor the defaults supply one.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(posId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                .setImageAcceptedSize(600, 150)
                .build();
        // A new listener per request holds the tag, container and activity, so its render and
        // dislike handlers can place or recycle this ad's view later.
        BannerListener listener = new BannerListener(this, callback, posId, tag, container, activity);
        getTTAdNative().loadBannerExpressAd(adSlot, listener);
    }

    /**
     * 加载插屏广告
     *
     * @param isFullScreen 全屏 or 弹窗
     */
    private void loadInsertScreen(final String posId, final boolean isFullScreen,
                                  final Activity activity, final int width,
                                  final int height, final ADInsertCallback callback) {
        // With isFullScreen true (INSERT_SCREEN), a full-screen video sized to the screen is
        // loaded and FullScreenVideoListener shows it as soon as it loads. With false
        // (INSERT_POP), an interaction express ad is loaded at the given size;
        // InsertScreenListener renders it and shows it after a successful render.
        ADLog.d("show insertScreen is fullscreen = " + isFullScreen + ", CSJ id = " + posId);
        if (activity == null) {
            callback.onError(ErrorCode.CODE_PARAMS_NULL, "activity is null");
            ADLog.e("show insertScreen params error ！！！ activity must be not null");
            return;
        }

        AdSlot.Builder builder = new AdSlot.Builder();
        builder.setCodeId(posId);
        builder.setSupportDeepLink(true);
        builder.setImageAcceptedSize(640, 320);
        builder.setAdCount(1);
        //设置横竖屏：1 竖屏，2 横屏
        builder.setOrientation(isVertical ? 1 : 2);
        if (isFullScreen) {
            // The width and height parameters are ignored on this branch.
            builder.setExpressViewAcceptedSize(StarryUtils.getScreenWidth(mContext), StarryUtils.getScreenHeight(mContext));
            getTTAdNative().loadFullScreenVideoAd(builder.build(), new FullScreenVideoListener(this, callback, posId, activity));
        } else {
            builder.setExpressViewAcceptedSize(width, height);
            getTTAdNative().loadInteractionExpressAd(builder.build(), new InsertScreenListener(this, callback, posId, activity));
        }
    }

    /**
     * 加载开屏广告
     */
    private void loadSplash(final ViewGroup container, final String posId,
                            final ADSplashCallback callback) {
        // Only the container is checked, because SplashListener adds the splash view to it once
        // the ad loads. The requested image size is the screen size reported by StarryUtils.
        ADLog.d("show splash CSJ id = " + posId);
        if (container == null) {
            callback.onError(ErrorCode.CODE_PARAMS_NULL, "container is null");
            ADLog.e("show splash params error ！！！ container must be not null");
            return;
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(StarryUtils.getScreenWidth(mContext), StarryUtils.getScreenHeight(mContext))
                .build();
        getTTAdNative().loadSplashAd(adSlot, new SplashListener(this, callback, posId, container));
    }

    /**
     * 预加载轮播广告
     */
    private void preloadDialog(AdParamsBuilder builder, final String posId, int width, int height,
                               final ADBannerCallback callback) {
        // Fetches a dialog banner without showing it. The result list is stored in adPreloadViews,
        // and the first ad is reported through onSuccess with size 0 by 0, since nothing has been
        // rendered yet. Style "1" switches to preloadOfferWall, as loadBanner does for dialogs.
        String bannerStyle = builder.getAdVendorEntry().getStyle();
        ADLog.d("show preload CSJ id = " + posId + " width = " + width + ", height = " + height + ", style =" + bannerStyle);
        if ("1".equals(bannerStyle)) {
            preloadOfferWall(posId, width, height, callback);
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                .setImageAcceptedSize(600, 150)
                .build();
        TTAdNative.NativeExpressAdListener listener = new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, getADVendorType().getVendor())
                            .setPosId(posId).setCode(code).setMsg(msg));
                    callback.onError(code, msg);
                }
                ADLog.e("show preload failed CSJ id = " + posId + ", error code = " + code + ", error msg = " + msg);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ttNativeExpressAds) {
                if (ttNativeExpressAds == null || ttNativeExpressAds.isEmpty()) {
                    int code = ErrorCode.CODE_AD_NULL;
                    String msg = "fetched banner is null";
                    // Unlike onError above, an empty result reaches the callback without a
                    // show-fail log entry.
                    if (callback != null) {
                        callback.onError(code, msg);
                    }
                    ADLog.e("show preload failed CSJ id = " + posId + ", error code = " + code + ", error msg = " + msg);
                    return;
                }
                // renderDialog later takes element 0 of this list. A newer preload replaces the
                // reference.
                adPreloadViews = ttNativeExpressAds;
                ADLog.d("show preload succeed CSJ id = " + posId);
                if (callback != null) {
                    callback.printLog(LogEntry.newInstance(LogKey.SHOW_SUCCESS, getADVendorType().getVendor())
                            .setPosId(posId));
                    callback.onSuccess(new ADEntry(getADVendorType(), ttNativeExpressAds.get(0)), 0, 0);
                }
            }
        };
        getTTAdNative().loadBannerExpressAd(adSlot, listener);
    }

    /**
     * 预加载信息流广告
     */
    private void preloadOfferWall(final String posId, final int width,
                                  final int height, final ADBannerCallback callback) {
        // Preloads a native express feed ad, marked as a preload request, for renderOfferWall. The
        // express size uses the given width with height 0; the height parameter appears only in
        // the log line.
        ADLog.d("CSJ preloadOfferWall dialog csj id = " + posId + ", w = " + width + ", h = " + height);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 150)
                .setExpressViewAcceptedSize(width, 0)
                .setAdCount(1)
                .setAdLoadType(TTAdLoadType.PRELOAD)//标注此次的广告请求用途为预加载
                .build();
        getTTAdNative().loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                ADLog.e("CSJ preloadOfferWall dialog loadFeedAd onError code:" + code + ", msg: " + msg);
                if (callback != null) {
                    callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, getADVendorType().getVendor())
                            .setPosId(posId).setCode(code).setMsg(msg));
                    callback.onError(code, msg);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                ADLog.d("CSJ preloadOfferWall dialog loadFeedAd onFeedAdLoad:" + (list != null ? list.size() : "null"));
                if (list == null || list.size() == 0) {
                    if (callback != null) {
                        callback.onError(ErrorCode.CODE_AD_NULL, "ad view is null");
                    }
                    return;
                }
                // Kept for renderOfferWall. Success is reported with size 0 by 0 because rendering
                // happens later.
                adPreloadFeedViews = list;
                if (callback != null) {
                    callback.printLog(LogEntry.newInstance(LogKey.SHOW_SUCCESS, getADVendorType().getVendor()).setPosId(posId));
                    callback.onSuccess(new ADEntry(getADVendorType(), list.get(0)), 0, 0);
                }
            }
        });
    }


    /**
     * 预加载激励视频广告
     */
    private void preloadRewardVideo(final String posId, final ADVideoCallback callback) {
        // Loads a reward video to show later. isRewardCache is cleared first, so a render
        // requested before this load finishes loads a new ad instead of showing an older one. On
        // load, the ad is stored and the flag is set, and the callback gets onSuccess(false), the
        // same call renders use to report the reward result, here with no reward.
        ADLog.d("show preload video CSJ id = " + posId);
        isRewardCache = false;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setAdCount(2)
                .setImageAcceptedSize(1, 1)
                .setUserID("")
                .setRewardName("")
                .setRewardAmount(3)
                .setOrientation(isVertical ? 1 : 2)
                .setMediaExtra("")
                .build();
        //请求广告，调用激励视频广告异步请求接口
        getTTAdNative().loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            // On error the flag stays false, so the next renderRewardVideo falls back to a fresh
            // load even if an older ad is still held.
            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, getADVendorType().getVendor())
                            .setPosId(posId).setCode(code).setMsg(msg));
                    callback.onError(code, msg);
                }
                ADLog.e("show preload video onError() CSJ id = " + posId + ", error code = " + code + ", error msg = " + msg);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                mTTRewardVideoAd = ttRewardVideoAd;
                isRewardCache = true;
                if (callback != null) {
                    callback.onSuccess(false);
                    callback.printLog(LogEntry.newInstance(LogKey.SHOW_SUCCESS, getADVendorType().getVendor())
                            .setPosId(posId));
                }
                ADLog.d("show preload video onRewardVideoAdLoad() CSJ id = " + posId);
            }

            @Override
            public void onRewardVideoCached() {
                ADLog.d("show preload video onRewardVideoCached() CSJ id = " + posId);
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                ADLog.d("show preload video onRewardVideoCached(tt) CSJ id = " + posId + ", cache: " + (ttRewardVideoAd != null));
            }
        });
    }

    /**
     * 渲染轮播广告
     */
    private void renderDialog(final Activity activity, final AdParamsBuilder builder, final String posId, final ViewGroup container,
                              final int width, final int height,
                              final ADBannerCallback callback) {
        // Shows the dialog banner kept by preloadDialog, or loads a fresh one through loadBanner
        // when none is cached. Style "1" hands off to renderOfferWall before the checks here. The
        // cached ad's view is placed in the container once it renders, and the cache is then
        // cleared, so each preload serves at most one render.
        String bannerStyle = builder.getAdVendorEntry().getStyle();
        ADLog.d("show render dialog CSJ id = " + posId + ", style =" + bannerStyle);
        if ("1".equals(bannerStyle)) {
            renderOfferWall(activity, container, posId, width, height, callback);
            return;
        }


        if (activity == null) {
            callback.onError(ErrorCode.CODE_PARAMS_NULL, "activity is null");
            ADLog.e("show render dialog params error ！！！ activity must be not null");
            return;
        }
        if (container == null) {
            callback.onError(ErrorCode.CODE_PARAMS_NULL, "container is null");
            ADLog.e("show render dialog error ！！！ container must be not null");
            return;
        }

        // A null list, an empty list and a null first element all count as no cache. The fallback
        // goes through loadBanner as DIALOG_BANNER, which reads the style again; at this point it
        // cannot be "1".
        if (adPreloadViews == null || adPreloadViews.isEmpty() || adPreloadViews.get(0) == null) {
            //没有缓存，所以重新请求。
            loadBanner(activity, builder, posId, ADType.DIALOG_BANNER, width, height, container, callback);
            ADLog.e("show render dialog preload is null, reload new ad");
            return;
        }

        final TTNativeExpressAd ad = adPreloadViews.get(0);
        ad.setSlideIntervalTime(30 * 1000);
        ad.render();
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                if (callback != null) {
                    callback.printLog(LogEntry.newInstance(LogKey.CLICK_AD, getADVendorType().getVendor()).setPosId(posId));
                }
                ADLog.d("show render dialog onAdClicked() CSJ id = " + posId);
            }

            @Override
            public void onAdShow(View view, int type) {
                ADLog.d("show render dialog onAdShow() CSJ id = " + posId);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                if (callback != null) {
                    callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, getADVendorType().getVendor()).setPosId(posId).setCode(code).setMsg(msg));
                    callback.onError(code, msg);
                }
                autoRecycleAD(container, ad);
                // The destroyed ad is dropped too, so the next renderDialog reloads.
                adPreloadViews = null;
                ADLog.e("show render dialog failed CSJ id = " + posId + ", error code = " + code + ", error msg = " + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                if (view == null) {
                    if (callback != null) {
                        callback.onError(ErrorCode.CODE_AD_NULL, "fetched dialog view or container is null");
                    }
                    ADLog.e("show render dialog is null CSJ id = " + posId);
                    return;
                }
                // Replaces any earlier content so the dialog shows only this ad, as
                // addADToContainer does.
                if (container.getChildCount() > 0) {
                    container.removeAllViews();
                }
                container.addView(view);
                if (callback != null) {
                    callback.printLog(LogEntry.newInstance(LogKey.SHOW_SUCCESS, getADVendorType().getVendor()).setPosId(posId));
                    // The SDK's float size is truncated to int.
                    callback.onSuccess(new ADEntry(getADVendorType(), ad), (int) width, (int) height);
                }
                // clear() empties the list object the SDK delivered, and the null makes the next
                // renderDialog fall back to loadBanner.
                if (adPreloadViews != null) {
                    adPreloadViews.clear();
                    adPreloadViews = null;
                }
                ADLog.d("show render dialog succeed CSJ id = " + posId + ", width = " + width + ", height = " + height);
            }
        });

        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
                ADLog.d("setDislikeCallback onShow render dialog succeed CSJ id = " + posId);
            }

            @Override
            public void onSelected(int i, String s, boolean b) {
                ADLog.d("setDislikeCallback onSelected render dialog succeed CSJ id = " + posId + " reason = " + s + ", b: " + b + ", s: " + s);
                autoRecycleAD(container, ad);
            }

            @Override
            public void onCancel() {
                ADLog.d("setDislikeCallback onCancel render dialog succeed CSJ id = " + posId);
            }
        });
    }

    /**
     * 渲染信息流广告
     */
    private void renderOfferWall(final Activity activity, final ViewGroup container,
                                 final String posId, final int width, final int height,
                                 final ADBannerCallback callback) {
        // Shows the feed ad kept by preloadOfferWall, or loads a new one through loadOfferWall
        // when none is cached. Unlike renderDialog, it empties the container before rendering and
        // attaches the interaction and dislike listeners before calling render. onRenderSuccess
        // can therefore add the view directly.
        ADLog.d("CSJ renderOfferWall dialog id = " + posId);
        if (activity == null) {
            callback.onError(ErrorCode.CODE_PARAMS_NULL, "activity is null");
            ADLog.e("renderOfferWall dialog params error ！！！ activity must be not null");
            return;
        }
        if (container == null) {
            callback.onError(ErrorCode.CODE_PARAMS_NULL, "container is null");
            ADLog.e("renderOfferWall dialog error ！！！ container must be not null");
            return;
        }

        // The same three cases count as no cache here as in renderDialog.
        if (adPreloadFeedViews == null || adPreloadFeedViews.isEmpty() || adPreloadFeedViews.get(0) == null) {
            //没有缓存，所以重新请求。
            loadOfferWall(activity, container, posId, width, height, callback);
            ADLog.e("CSJ renderOfferWall dialog preload is null, reload new ad");
            return;
        }

        final TTNativeExpressAd ad = adPreloadFeedViews.get(0);
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                ADLog.d("CSJ renderOfferWall dialog onAdClicked id: " + posId);
                if (callback != null) {
                    callback.printLog(LogEntry.newInstance(LogKey.CLICK_AD, getADVendorType().getVendor()).setPosId(posId));
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                ADLog.d("CSJ renderOfferWall dialog onAdShow id: " + posId);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                ADLog.e("CSJ renderOfferWall dialog onRenderFail id: " + posId);
                if (callback != null) {
                    callback.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, getADVendorType().getVendor()).setPosId(posId).setCode(code).setMsg(msg));
                    callback.onError(code, msg);
                }
                autoRecycleAD(container, ad);
                adPreloadFeedViews = null;
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                ADLog.d("CSJ renderOfferWall dialog onRenderSuccess id: " + posId + ", w: " + width + ", h: " + height);
                // The container was emptied before render, so the rendered view is added without
                // clearing.
                container.addView(view);
                if (callback != null) {
                    callback.printLog(LogEntry.newInstance(LogKey.SHOW_SUCCESS, getADVendorType().getVendor()).setPosId(posId));
                    callback.onSuccess(new ADEntry(getADVendorType(), ad), (int) width, (int) height);
                }
                if (adPreloadFeedViews != null) {
                    adPreloadFeedViews.clear();
                    adPreloadFeedViews = null;
                }
                ADLog.d("CSJ loadOfferWall dialog onFeedAdLoad render success CSJ id = " + posId + ", width = " + width + ", height = " + height);
            }
        });
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
                ADLog.d("CSJ setDislikeCallback onShow render dialog succeed CSJ id = " + posId);
            }

            @Override
            public void onSelected(int i, String s, boolean b) {
                ADLog.d("CSJ setDislikeCallback onSelected render dialog succeed CSJ id = " + posId + " reason = " + s + ", b: " + b + ", s: " + s);
                autoRecycleAD(container, ad);
            }

            @Override
            public void onCancel() {
                ADLog.d("CSJ setDislikeCallback onCancel render dialog succeed CSJ id = " + posId);
            }
        });
        // The render result comes back through the interaction listener attached above, which also
        // clears adPreloadFeedViews.
        ad.render();
        ADLog.d("renderOfferWall dialog onFeedAdLoad render success CSJ id = " + posId + ", width = " + width + ", height = " + height);
    }


    /**
     * 加载信息流广告
     */
    private void loadOfferWall(final Activity activity, final ViewGroup container,
                               final String posId, final int width,
                               final int height, final ADBannerCallback callback) {
        // Loads a native express feed ad and shows it in the container through OfferWallListener.
        // The request is marked with load type UNKNOWN rather than PRELOAD, and, as in
        // preloadOfferWall, the height is used only for logging. Only the container is checked;
        // the activity is passed to OfferWallListener for the dislike dialog.
        ADLog.d("CSJ loadOfferWall dialog id = " + posId + ", w = " + width + ", h = " + height);
        if (container == null) {
            callback.onError(ErrorCode.CODE_PARAMS_NULL, "container is null");
            ADLog.e("loadOfferWall dialog params error ！！！ container must be not null");
            return;
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 150)
                .setExpressViewAcceptedSize(width, 0)
                .setAdCount(1)
                .setAdLoadType(TTAdLoadType.UNKNOWN)
                .build();
        getTTAdNative().loadNativeExpressAd(adSlot, new OfferWallListener(this, callback, posId, container, activity));
    }

    /**
     * 渲染激励视频广告
     */
    private void renderRewardVideo(final Activity activity, final AdParamsBuilder builder, final String posId,
                                   final ADVideoCallback callback) {
        // Falls back to loadRewardVideo, which shows the ad as soon as it loads, when no unused ad
        // is cached. The cache check comes before the activity check, so on that path
        // loadRewardVideo reports a null activity.
        if (!isRewardCache || mTTRewardVideoAd == null) {
            ADLog.d("show render video CSJ ad not cache, reload new ad.");
            loadRewardVideo(builder, activity, posId, callback);
            return;
        }
        if (activity == null) {
            callback.onError(ErrorCode.CODE_PARAMS_NULL, "activity is null");
            ADLog.e("show render video params error ！！！ activity must be not null");
            return;
        }
        ADLog.d("show render video CSJ id = " + posId);
        // The cached ad is marked used before it is shown, so a second render without a new
        // preload loads a fresh ad.
        isRewardCache = false;
        mTTRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            // Set by the reward verification's result or by video completion, and reported to the
            // callback on close.
            public boolean rewardVerified = false;

            @Override
            public void onAdShow() {
                if (callback != null) {
                    callback.printLog(LogEntry.newInstance(LogKey.SHOW_SUCCESS, getADVendorType().getVendor()).setPosId(posId));
                }
                ADLog.d("show render video onAdShow() CSJ id = " + posId);
            }

            @Override
            public void onAdVideoBarClick() {
                if (callback != null) {
                    callback.printLog(LogEntry.newInstance(LogKey.CLICK_AD, getADVendorType().getVendor()).setPosId(posId));
                }
                ADLog.d("show render video onAdVideoBarClick() CSJ id = " + posId);
            }

            @Override
            public void onAdClose() {
                if (callback != null) {
                    // The reward result reaches the host only when the video closes, not when it
                    // completes or is verified.
                    callback.onSuccess(rewardVerified);
                }
                ADLog.d("show render video onAdClose() CSJ id = " + posId);
            }

            @Override
            public void onVideoError() {
                int code = ErrorCode.CODE_AD_NULL;
                String msg = "fetched video error, sdk callback error";
                if (callback != null) {
                    callback.onError(code, msg);
                }
                ADLog.d("show render video onVideoError() CSJ id = " + posId + ", error code = " + code + ", error msg = " + msg);
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String msg) {
                // A reward the server rejected (rewardVerify false) is reported as not granted.
                rewardVerified = rewardVerify;
                ADLog.d("show render video onRewardVerify() reward is verified = " + rewardVerify + ", CSJ id = " + posId + ", error code = " + rewardAmount + ", error msg = " + rewardName);
            }

            @Override
            public void onSkippedVideo() {
                ADLog.d("show render video onSkippedVideo() CSJ id = " + posId);
            }

            @Override
            public void onVideoComplete() {
                // Completion counts as a reward even after a rejecting onRewardVerify, so
                // whichever of the two runs last decides the value passed on close.
                rewardVerified = true;
                ADLog.d("show render video onVideoComplete() CSJ id = " + posId);
            }
        });
        // The interaction listener is attached before this call, so show, click and close events
        // of this playback reach it.
        mTTRewardVideoAd.showRewardVideoAd(activity);
    }

    /**
     * 加载激励视频广告
     */
    private void loadRewardVideo(final AdParamsBuilder builder, final Activity activity, final String posId,
                                 final ADVideoCallback callback) {
        // Loads a reward video and shows it as soon as it loads, through RewardVideoListener. The
        // builder is passed along so the listener can ask the callback whether to abort before
        // showing. Nothing is cached, so isRewardCache and mTTRewardVideoAd are untouched.
        ADLog.d("show video CSJ id = " + posId);
        if (activity == null) {
            callback.onError(ErrorCode.CODE_PARAMS_NULL, "activity is null");
            ADLog.d("show video params error ！！！ activity must be not null");
            return;
        }
        // Uses the same slot settings as preloadRewardVideo, so a preloaded ad and a directly
        // loaded ad match.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setAdCount(2)
                .setImageAcceptedSize(1, 1)
                .setUserID("")
                .setRewardName("")
                .setRewardAmount(3)
                .setOrientation(isVertical ? 1 : 2)
                .setMediaExtra("")
                .build();
        //请求广告，调用激励视频广告异步请求接口
        getTTAdNative().loadRewardVideoAd(adSlot, new RewardVideoListener(this, callback, posId, builder, activity));
    }

    //****************************************** end **********************************************************************//
}
