/*
 * Connects one ad SDK (the com.qq.e classes) to the app's generic IADTypeLoader interface. initSDK
 * starts the SDK and caches configured banner and dialog sizes. loadAD then routes each request by
 * ADType to a private loader. Most loaders create an SDK object whose listener turns SDK events
 * into the app's callbacks (printLog entries, onSuccess, onError), and they show the ad from
 * inside those listener events. Dialog templates and reward videos can also run in two steps: a
 * PRELOAD call keeps the fetched ad in instance fields, and a later RENDER call uses it, or loads
 * a fresh ad when nothing usable is cached. Closed or failed template views are removed from their
 * container and destroyed through autoRecycleAD.
 */
package com.norrovex.ad.gdt;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAdListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;
import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.builder.IADTypeLoader;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.ADStratifiedModel;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;
import com.norrovex.adbase.util.ADSPUtils;
import com.norrovex.adbase.util.StarryUtils;

import java.util.List;
import java.util.Map;

/**
 * 广点通-广告加载实现类
 */
public class GDTLoaderImpl implements IADTypeLoader {
    /**
     * Holds the interstitial from the latest loadInsertScreen call. Each call overwrites it, so
     * only the newest instance is reachable from here.
     */
    private UnifiedInterstitialAD unifiedInterstitialAD;
    /**
     * Holds the splash from the latest loadSplash call. Its listener reads this field in
     * onADLoaded to attach the download-confirm listener.
     */
    private SplashAD splashAD;

    /**
     * Configured {width, height} pairs for BANNER and DIALOG_BANNER, filled by initSDK. They stay
     * null if initSDK never ran or failed before reading them; loadAD then falls back to size 0.
     */
    private int[] mBannerWH;
    private int[] mDialogWH;
    /**
     * Context saved by initSDK and passed to every SDK constructor here except the interstitial,
     * which is built from the request's Activity.
     */
    private Context mContext;
    //预加载列表
    private List<NativeExpressADView> adPreloadViews;

    //是否预加载了激励视频广告
    private boolean isRewardCache;
    //是否预加载了模板激励视频广告
    private boolean isExpressRewardCache;

    /**
     * The reward video objects are written by both preloadRewardVideo and loadRewardVideo, so a
     * direct load replaces whatever a preload left in these fields.
     */
    private RewardVideoAD rewardVideoAD;
    private ExpressRewardVideoAD expressRewardVideoAD;
    /**
     * Callbacks for a preloaded video, set only by renderRewardVideo when it shows a cached ad.
     * The preload listeners send show, click and close events through them, while cache and error
     * events go to the callback given to the preload.
     */
    private ADVideoCallback mRewardVideoCallback;
    private ADVideoCallback mExpressRewardVideoCallback;

    @Override
    public void initSDK(Context context, ADSDKBuilder builder) {
        // Stored before the try block, so the context is kept even if SDK setup throws.
        this.mContext = context;
        // Any exception from the SDK setup is caught and logged. The size arrays may then stay
        // null, and later size lookups in loadAD resolve to 0.
        try {
            final ADVendorType vendorType = getADVendorType();
            final InitializeManager initializeManager = InitializeManager.getInstance();
            ADSPUtils.getInstance(context).getObject("stratified_ad_config", ADStratifiedModel.class);

            // The app id is looked up for this vendor type from InitializeManager before the SDK
            // is initialised with it.
            GDTADManager.getInstance().initWith(context, initializeManager.getAppId(vendorType));
            MultiProcessFlag.setMultiProcess(true);

            // Index 0 is the width and index 1 the height, as loadAD reads them.
            mBannerWH = initializeManager.getADTypeWH(vendorType, ADType.BANNER);
            mDialogWH = initializeManager.getADTypeWH(vendorType, ADType.DIALOG_BANNER);

            ADLog.v("init gdt sdk succeed current version is = " + SDKStatus.getIntegrationSDKVersion());
        } catch (Exception e) {
            e.printStackTrace();
            ADLog.e("GDT SDK init error, this is third part exception.");
        }
    }

    /**
     * The callback's generic type is unchecked. Each case casts it to the callback interface its
     * ADType needs, so a callback of the wrong kind throws ClassCastException at the cast. An
     * ADType with no case here is ignored with no callback.
     */
    @Override
    public <Callback> void loadAD(AdParamsBuilder builder, String widgetID, Callback callback) {
        ADType adType = builder.getAdType();
        // The Activity is read once from the builder's reference and used only by the reward video
        // and interstitial cases. It may be null; loadInsertScreen checks for that.
        Activity activity = builder.getActivityRef().get();
        switch (adType) {

            case SPLASH:
                loadSplash(builder, widgetID, (ADSplashCallback) callback);
                break;

            case BANNER:
            // BANNER and DIALOG_BANNER share one path and differ only in which configured size
            // supplies the defaults.
            case DIALOG_BANNER: {
                ViewGroup container = builder.getContainerRef().get();
                // A positive size from the builder wins; otherwise the configured pair is used.
                // Example: builder width 0 and height 100 with mBannerWH {320, 50} gives width 320
                // and height 100. With no configured pair at all, both become 0.
                int[] typeWH = adType == ADType.BANNER ? mBannerWH : mDialogWH;
                int width, height;
                if (builder.getWidth() <= 0) {
                    width = (typeWH == null || typeWH.length == 0) ? 0 : typeWH[0];
                } else {
                    width = builder.getWidth();
                }
                if (builder.getHeight() <= 0) {
                    height = (typeWH == null || typeWH.length == 0) ? 0 : typeWH[1];
                } else {
                    height = builder.getHeight();
                }
                // A resolved height of 0 later makes loadBanner add the view with the screen-width
                // layout from getBannerLayoutParams.
                loadBanner(widgetID, adType, container, width, height, (ADBannerCallback)
                        callback);
            }
            break;

            // Preloading always takes its defaults from the dialog size, because the stored views
            // are later shown by RENDER_DIALOG.
            case PRELOAD_DIALOG: {
                int width, height;
                if (builder.getWidth() <= 0) {
                    width = (mDialogWH == null || mDialogWH.length == 0) ? 0 : mDialogWH[0];
                } else {
                    width = builder.getWidth();
                }
                if (builder.getHeight() <= 0) {
                    height = (mDialogWH == null || mDialogWH.length == 0) ? 0 : mDialogWH[1];
                } else {
                    height = builder.getHeight();
                }
                preloadDialog(widgetID, width, height, (ADBannerCallback) callback);
            }
            break;

            // The size resolved here matters only when renderDialog finds no preloaded view and
            // falls back to loadBanner.
            case RENDER_DIALOG: {
                int width, height;
                if (builder.getWidth() <= 0) {
                    width = (mDialogWH == null || mDialogWH.length == 0) ? 0 : mDialogWH[0];
                } else {
                    width = builder.getWidth();
                }
                if (builder.getHeight() <= 0) {
                    height = (mDialogWH == null || mDialogWH.length == 0) ? 0 : mDialogWH[1];
                } else {
                    height = builder.getHeight();
                }
                // The container is read only here, since preloading places nothing on screen.
                renderDialog(widgetID, builder.getContainerRef().get(),
                        width, height, (ADBannerCallback) callback);
            }
            break;

            // The REWARD_VIDEO, PRELOAD_REWARD_VIDEO and RENDER_REWARD_VIDEO cases all read the
            // style from the builder's vendor entry to choose between the template and classic
            // video APIs.
            case REWARD_VIDEO: {
                loadRewardVideo(builder, activity, widgetID, (ADVideoCallback) callback);
            }
            break;

            case PRELOAD_REWARD_VIDEO: {
                preloadRewardVideo(builder, widgetID, (ADVideoCallback) callback);
            }
            break;

            case RENDER_REWARD_VIDEO: {
                renderRewardVideo(builder, activity, widgetID, (ADVideoCallback) callback);
            }
            break;

            // INSERT_SCREEN and INSERT_POP reach the same loader. The boolean chooses full-screen
            // loading and showing over a popup window.
            case INSERT_SCREEN:
                loadInsertScreen(widgetID, true, activity, (ADInsertCallback) callback);
                break;

            case INSERT_POP:
                loadInsertScreen(widgetID, false, activity, (ADInsertCallback) callback);
                break;

        }
    }

    /**
     * 回收已展示的模板广告
     *
     * @param entry 广告实体类
     */
    @Override
    public void recycleAD(ADEntry entry) {
        // A null entry is ignored.
        if (entry == null) {
            return;
        }
        Object object = entry.getAdView();
        // Only a single template view is destroyed here. The entry from preloadDialog wraps the
        // whole list, so it fails this test and nothing is destroyed.
        if (object instanceof NativeExpressADView) {
            final NativeExpressADView adView = (NativeExpressADView) object;
            adView.destroy();
            ADLog.d("recycle gdt banner ad");
        }
    }

    private ADVendorType getADVendorType() {
        return ADVendorType.GDT;
    }

    /**
     * 加载Banner广告
     *
     * @param adId       当前广告ID
     * @param adType     当前广告类型
     * @param width      广告宽，dip
     * @param height     广告高，dip
     * @param bannerCallback 监听
     */
    private void loadBanner(final String adId, final ADType adType, final ViewGroup container,
                            int width, int height, final ADBannerCallback bannerCallback) {
        // Used only in log lines and error text, to tell a banner apart from a dialog banner.
        final String bannerType = adType == ADType.BANNER ? "banner" : "dialog";
        ADLog.d("show " + bannerType + " GDT id = " + adId + " width = " + width + ", height = " + height);
        // Returns before any SDK request when there is nowhere to place the ad.
        if (container == null) {
            bannerCallback.onError(ErrorCode.CODE_PARAMS_NULL, "container is null");
            ADLog.e("show " + bannerType + " params error ！！！ container must be not null");
            return;
        }

        // Requests one template ad of the given size. On success the events run onADLoaded, which
        // renders the first view, then onRenderSuccess, which adds that view to the container and
        // reports success with its size.
        final NativeExpressAD nativeExpressAD = new NativeExpressAD(mContext, new ADSize(width, height), adId, new NativeExpressAD.NativeExpressADListener() {
            // The container is cleared after a failed fetch, so a previous ad is not left on
            // screen.
            @Override
            public void onNoAD(AdError adError) {
                if (bannerCallback != null) {
                    bannerCallback.printLog(GDTLogEntry.showError(adId, adError.getErrorCode(), adError.getErrorMsg()));
                    bannerCallback.onError(adError.getErrorCode(), adError.getErrorMsg());
                }
                // No view is passed, so the container is only emptied and nothing is destroyed.
                autoRecycleAD(container);
                ADLog.e("show " + bannerType + " error GDT id = " + adId + ", error code = " + adError.getErrorCode() + ", error msg = " + adError.getErrorMsg());
            }

            // Reports the failure, but unlike onNoAD it leaves the container as it is.
            @Override
            public void onRenderFail(NativeExpressADView adView) {
                if (bannerCallback != null) {
                    bannerCallback.printLog(GDTLogEntry.showError(adId, ErrorCode.CODE_AD_NULL, "render " + bannerType + " failed"));
                    bannerCallback.onError(ErrorCode.CODE_AD_NULL, "render " + bannerType + " failed");
                }
                ADLog.d("show " + bannerType + " onRenderFail() GDT id = " + adId);
            }

            // This is the point where the ad actually appears; onADLoaded only starts rendering.
            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                if (adView == null) {
                    if (bannerCallback != null) {
                        bannerCallback.printLog(GDTLogEntry.showError(adId, ErrorCode.CODE_AD_NULL, "fetched " + bannerType + " is null"));
                        bannerCallback.onError(ErrorCode.CODE_AD_NULL, "fetched " + bannerType + " view or container is null");
                    }
                    ADLog.e("show " + bannerType + " is null GDT id = " + adId);
                    return;
                }

                // When the resolved height is 0, the view gets full screen width and a height of
                // width / 6.4. Otherwise no explicit params are passed and the container's
                // defaults apply.
                addADToContainer(container, adView, height == 0 ? getBannerLayoutParams() : null);

                if (bannerCallback != null) {
                    bannerCallback.printLog(GDTLogEntry.showSuccess(adId));
                    // The entry wraps the single view, so recycleAD can later destroy it. The size
                    // is the view's current layout size.
                    bannerCallback.onSuccess(new ADEntry(getADVendorType(), adView), adView.getWidth(), adView.getHeight());
                }

                ADLog.d("show " + bannerType + " succeed GDT id = " + adId + ", width = " + adView.getWidth() + ", height = " + adView.getHeight());
            }

            // Only the first view in the list is rendered; any others are left unused.
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                if (list != null && !list.isEmpty()) {
                    NativeExpressADView expressADView = list.get(0);
                    if (expressADView != null) {
                        expressADView.render();
                    }

                    ADLog.d("show " + bannerType + " onADLoaded() GDT id = " + adId);
                } else {

                    // An empty or null list is reported the same way as a missing ad, and the
                    // container is cleared as in onNoAD.
                    if (bannerCallback != null) {
                        bannerCallback.printLog(GDTLogEntry.showError(adId, ErrorCode.CODE_AD_NULL, "fetched " + bannerType + " is null"));
                        bannerCallback.onError(ErrorCode.CODE_AD_NULL, "fetched " + bannerType + " is null");
                    }
                    autoRecycleAD(container);
                    ADLog.e("show " + bannerType + " error GDT id = " + adId
                            + ", error code = " + ErrorCode.CODE_AD_NULL + ", error msg = fetched " + bannerType + " is null");
                }
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView adView) {
                ADLog.d("show " + bannerType + " onADCloseOverlay() GDT id = " + adId);
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView adView) {
                ADLog.d("show " + bannerType + " onADOpenOverlay() GDT id = " + adId);
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
                ADLog.d("show " + bannerType + " onADExposure() GDT id = " + adId
                        + ", width = " + adView.getWidth() + ", height = " + adView.getHeight());
            }

            // Clicks are only logged through the callback; there is no separate click callback.
            @Override
            public void onADClicked(NativeExpressADView adView) {
                if (bannerCallback != null) {
                    bannerCallback.printLog(GDTLogEntry.click(adId));
                }
                ADLog.d("show " + bannerType + " onADClicked() GDT id = " + adId);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
                ADLog.d("show " + bannerType + " onADLeftApplication() GDT id = " + adId);
            }

            // Clears the container and destroys the closed view.
            @Override
            public void onADClosed(NativeExpressADView adView) {
                autoRecycleAD(container, adView);
                ADLog.d("show " + bannerType + " onADClosed() GDT id = " + adId);
            }
        });
        // Video inside the template autoplays only on Wi-Fi and starts muted. Landing pages open
        // in the inner browser, and downloads use the default confirm policy.
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true).build());
        nativeExpressAD.setBrowserType(BrowserType.Inner);
        nativeExpressAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
        // Requests exactly one ad, which matches onADLoaded using only index 0.
        nativeExpressAD.loadAD(1);
    }

    /**
     * 加载插屏广告
     *
     * @param widgetID     当前广告ID
     * @param isFullScreen 是否全屏
     * @param activity     关联的Activity
     * @param insertCallback 监听
     */
    private void loadInsertScreen(final String widgetID, final boolean isFullScreen, final Activity activity, final ADInsertCallback insertCallback) {
        ADLog.d("show insertScreen is fullscreen = " + isFullScreen + ", GDT id = " + widgetID);
        // The interstitial is built from the Activity, so without one nothing is requested and the
        // callback gets a params error.
        if (activity == null) {
            insertCallback.onError(ErrorCode.CODE_PARAMS_NULL, "activity is null");
            ADLog.e("show insertScreen params error ！！！ activity must be not null");
            return;
        }

        // The new interstitial replaces the field. The listener shows its own instance, kept in
        // loading, even when a later load has replaced the field.
        final UnifiedInterstitialAD[] loading = new UnifiedInterstitialAD[1];
        // The listener shows the ad as soon as it arrives, so for interstitials loading and
        // showing are one step.
        this.unifiedInterstitialAD = loading[0] = new UnifiedInterstitialAD(activity, widgetID, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // The show method must match the load method chosen at the bottom of this method:
                // full screen with loadFullScreenAD, popup with loadAD.
                if (isFullScreen) {
                    loading[0].showFullScreenAD(activity);
                } else {
                    loading[0].showAsPopupWindow(activity);
                }

                ADLog.d("show insertScreen onADReceive() GDT id = " + widgetID);
            }

            @Override
            public void onVideoCached() {
                ADLog.d("show insertScreen onVideoCached() GDT id = " + widgetID);
            }

            @Override
            public void onNoAD(AdError adError) {
                ADLog.e("show insertScreen error GDT id = " + widgetID + ", error code = " + adError.getErrorCode() + ", error msg = " + adError.getErrorMsg());
                if (insertCallback != null) {
                    insertCallback.printLog(GDTLogEntry.showError(widgetID, adError.getErrorCode(), adError.getErrorMsg()));
                    insertCallback.onError(adError.getErrorCode(), adError.getErrorMsg());
                }
            }

            @Override
            public void onADOpened() {
                ADLog.d("show insertScreen onADOpened() GDT id = " + widgetID);
            }

            // Exposure is logged as a show success, but onSuccess is sent only when the ad closes.
            @Override
            public void onADExposure() {
                if (insertCallback != null) {
                    insertCallback.printLog(GDTLogEntry.showSuccess(widgetID));
                }
                ADLog.d("show insertScreen onADExposure() GDT id = " + widgetID);
            }

            @Override
            public void onADClicked() {
                if (insertCallback != null) {
                    insertCallback.printLog(GDTLogEntry.click(widgetID));
                }
                ADLog.d("show insertScreen onADClicked() GDT id = " + widgetID);
            }

            @Override
            public void onADLeftApplication() {
                ADLog.d("show insertScreen onADLeftApplication() GDT id = " + widgetID);
            }

            // onSuccess with no arguments marks that the interstitial was shown and dismissed.
            @Override
            public void onADClosed() {
                if (insertCallback != null) {
                    insertCallback.onSuccess();
                }
                ADLog.d("show insertScreen onADClosed() GDT id = " + widgetID);
            }

            @Override
            public void onRenderSuccess() {
                ADLog.d("show insertScreen onRenderSuccess() GDT id = " + widgetID);
            }

            @Override
            public void onRenderFail() {
                ADLog.d("show insertScreen onRenderFail() GDT id = " + widgetID);
            }
        });
        // Unlike template ads, interstitial video always autoplays and with sound.
        this.unifiedInterstitialAD.setVideoOption(new VideoOption.Builder().
                setAutoPlayMuted(false).
                setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS).
                build());
        if (isFullScreen) {
            this.unifiedInterstitialAD.loadFullScreenAD();
        } else {
            this.unifiedInterstitialAD.loadAD();
        }
    }

    /**
     * 视频广告
     *
     * @param builder       广告属性
     * @param widgetID      当前广告ID
     * @param activity      关联的Activity
     * @param videoCallback 监听
     */
    private void loadRewardVideo(final AdParamsBuilder builder, final Activity activity, final String widgetID, final ADVideoCallback videoCallback) {
        // Style "1" selects the template reward video API. Any other value, including null, takes
        // the classic RewardVideoAD path.
        final String style = builder.getAdVendorEntry().getStyle();
        ADLog.d("show video GDT id = " + widgetID + " , style = " + style);

        if ("1".equals(style)) {
            // The listener shows its own instance, kept in loading, even when a preload has
            // replaced the field.
            final ExpressRewardVideoAD[] loading = new ExpressRewardVideoAD[1];
            // Loading shows immediately: once onVideoCached fires, the listener may show the ad on
            // the given Activity.
            expressRewardVideoAD = loading[0] = new ExpressRewardVideoAD(mContext, widgetID, new ExpressRewardVideoAdListener() {

                // Kept per listener, so each load tracks its own reward state. It only ever goes
                // from false to true.
                private boolean isRewarded = false;

                @Override
                public void onVideoCached() {
                    // The flag is set before asking the callback whether to abort and is reset
                    // only when the show goes ahead. After an abort it stays true and this
                    // listener never shows the cached video.
                    builder.setCachedAbort(true);
                    if (videoCallback != null) {
                        boolean abort = videoCallback.abortAD(builder);
                        if (abort) {
                            ADLog.w("show video onVideoCached() GDT abort = " + abort);
                            return;
                        }
                    }
                    builder.setCachedAbort(false);
                    loading[0].showAD(activity);
                    ADLog.d("show video onVideoCached() GDT id = " + widgetID);
                }

                @Override
                public void onAdLoaded() {
                    ADLog.d("show video onAdLoaded() GDT id = " + widgetID);
                }

                @Override
                public void onExpose() {
                    ADLog.d("show video onExpose() GDT id = " + widgetID);
                }

                // A reward event or a full playback both count as rewarded. Either one is enough
                // for onClose to report true.
                @Override
                public void onReward(Map<String, Object> map) {
                    isRewarded = true;
                    ADLog.d("show video onReward() GDT id = " + widgetID);
                }

                @Override
                public void onClick() {
                    if (videoCallback != null) {
                        videoCallback.printLog(GDTLogEntry.click(widgetID));
                    }
                    ADLog.d("show video onADClick() GDT id = " + widgetID);
                }

                @Override
                public void onVideoComplete() {
                    isRewarded = true;
                    ADLog.d("show video onVideoComplete() GDT, id = " + widgetID);
                }

                // Success is reported on close with the reward state. Example: the user closes
                // before completion and no reward event arrived, so onSuccess(false).
                @Override
                public void onClose() {
                    if (videoCallback != null) {
                        videoCallback.onSuccess(isRewarded);
                    }
                    ADLog.d("show video onClose() is can reward = " + isRewarded + ", GDT, id = " + widgetID);
                }

                @Override
                public void onShow() {
                    if (videoCallback != null) {
                        videoCallback.printLog(GDTLogEntry.showSuccess(widgetID));
                    }
                    ADLog.d("show video onADShow() GDT id = " + widgetID);
                }

                // Load and playback errors both reach the same callback with the SDK's code and
                // message.
                @Override
                public void onError(AdError adError) {
                    if (videoCallback != null) {
                        videoCallback.printLog(GDTLogEntry.showError(widgetID, adError.getErrorCode(), adError.getErrorMsg()));
                        videoCallback.onError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                    ADLog.e("show video onError() GDT id = " + widgetID + ", error code = " + adError.getErrorCode() + ", error msg = " + adError.getErrorMsg());
                }
            });
            // Starts the fetch. Everything after it happens in the listener above.
            expressRewardVideoAD.loadAD();
        } else {
            // The classic path follows the same cache, abort, show and close flow as the template
            // branch; the show call here takes no Activity.
            final RewardVideoAD[] loading = new RewardVideoAD[1];
            rewardVideoAD = loading[0] = new RewardVideoAD(mContext, widgetID, new RewardVideoADListener() {
                private boolean isRewarded = false;

                @Override
                public void onVideoCached() {
                    ADLog.d("show video onVideoCached() GDT id = " + widgetID);
                    builder.setCachedAbort(true);
                    // The abort check comes after the cache event, so a cached video can still be
                    // discarded if the callback declines it.
                    boolean abort = videoCallback.abortAD(builder);
                    if (abort) {
                        ADLog.w("show video onRewardVideoCached() abort = " + abort);
                        return;
                    }
                    builder.setCachedAbort(false);
                    loading[0].showAD();
                }

                @Override
                public void onADLoad() {
                    ADLog.d("show video onADLoad() GDT id = " + widgetID);
                }

                @Override
                public void onADShow() {
                    if (videoCallback != null) {
                        videoCallback.printLog(GDTLogEntry.showSuccess(widgetID));
                    }
                    ADLog.d("show video onADShow() GDT id = " + widgetID);
                }

                @Override
                public void onADExpose() {
                    ADLog.d("show video onADExpose() GDT id = " + widgetID);
                }

                @Override
                public void onReward(Map<String, Object> map) {
                    isRewarded = true;
                    ADLog.d("show video onReward() GDT id = " + widgetID);
                }

                @Override
                public void onADClick() {
                    if (videoCallback != null) {
                        videoCallback.printLog(GDTLogEntry.click(widgetID));
                    }
                    ADLog.d("show video onADClick() GDT id = " + widgetID);
                }

                @Override
                public void onVideoComplete() {
                    isRewarded = true;
                    ADLog.d("show video onVideoComplete() GDT, id = " + widgetID);
                }

                // Same rule as the template path: onSuccess carries whether a reward or completion
                // event arrived before closing.
                @Override
                public void onADClose() {
                    if (videoCallback != null) {
                        videoCallback.onSuccess(isRewarded);
                    }
                    ADLog.d("show video onADClose() is can reward = " + isRewarded + ", GDT, id = " + widgetID);
                }

                @Override
                public void onError(AdError adError) {
                    if (videoCallback != null) {
                        videoCallback.printLog(GDTLogEntry.showError(widgetID, adError.getErrorCode(), adError.getErrorMsg()));
                        videoCallback.onError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                    ADLog.e("show video onError() GDT id = " + widgetID + ", error code = " + adError.getErrorCode() + ", error msg = " + adError.getErrorMsg());
                }
            });
            // Starts the classic video fetch; it is shown from onVideoCached unless aborted.
            rewardVideoAD.loadAD();
        }
    }

    /**
     * 加载开屏广告
     *
     * @param splashCallback 监听
     */
    private void loadSplash(AdParamsBuilder builder, String widgetId, final ADSplashCallback splashCallback) {
        // The container comes from the builder's reference and may be null, which is handled
        // below.
        ViewGroup container = builder.getContainerRef().get();
        // The stratified config is read once per request. It may be null, in which case the
        // download-confirm dialog is never enabled.
        final ADStratifiedModel model = InitializeManager.getInstance().getADStratifiedModel();
        ADLog.d("show splash GDT id = " + widgetId);
        if (container == null) {
            splashCallback.onError(ErrorCode.CODE_PARAMS_NULL, "container is null");
            ADLog.e("show splash params error ！！！ container must be not null");
            return;
        }
        // The field keeps the newest splash so that onADLoaded can configure it.
        this.splashAD = new SplashAD(mContext, widgetId, new SplashADListener() {
            // The splash reports success when it is dismissed, not when it first appears.
            @Override
            public void onADDismissed() {
                if (splashCallback != null) {
                    splashCallback.onSuccess();
                }
                ADLog.d("show splash succeed GDT id = " + widgetId);
            }

            @Override
            public void onNoAD(AdError adError) {
                if (splashCallback != null) {
                    splashCallback.printLog(GDTLogEntry.showError(widgetId, adError.getErrorCode(), adError.getErrorMsg()));
                    splashCallback.onError(adError.getErrorCode(), adError.getErrorMsg());
                }
                ADLog.e("show splash failed GDT id = " + widgetId + ", error code = " + adError.getErrorCode() + ", error msg = " + adError.getErrorMsg());
            }

            @Override
            public void onADPresent() {
                ADLog.d("show splash onADPresent() GDT id = " + widgetId);
            }

            @Override
            public void onADClicked() {
                if (splashCallback != null) {
                    splashCallback.printLog(GDTLogEntry.click(widgetId));
                }
                ADLog.d("show splash onADClicked() GDT id = " + widgetId);
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                ADLog.v("show splash onADTick() GDT id = " + widgetId + ", countTime = " + millisUntilFinished + "ms");
            }

            // The listener refers to the field through the outer instance because this code runs
            // inside the anonymous class. The confirm listener is attached only when the config
            // asks for it.
            @Override
            public void onADLoaded(long expireTimestamp) {
                if (model != null) {
                    if (model.isOpenSplashDialog()) {
                        //支持打开是否使用流量下载APK的Dialog弹窗
                        GDTLoaderImpl.this.splashAD.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                    }
                }
                ADLog.d("show splash onADLoaded() GDT id = " + widgetId);
            }

            // Exposure logs a show success; the success callback waits for dismissal.
            @Override
            public void onADExposure() {
                splashCallback.printLog(GDTLogEntry.showSuccess(widgetId));
                ADLog.d("show splash onADExposure() GDT id = " + widgetId);
            }
        }, 0);

        // Old children are removed so that the splash is the only view in the container.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }

        // Fetching and showing happen in one call on the given container. The listener above then
        // receives the results.
        this.splashAD.fetchAndShowIn(container);
    }

    /**
     * 模板广告的预加载
     *
     * @param widgetId     当前广告ID
     * @param width        广告宽
     * @param height       广告高
     * @param dialogCallback 用于接收预加载的广告
     */
    private void preloadDialog(final String widgetId, int width, int height, final ADBannerCallback dialogCallback) {
        // Preloading needs no container. The fetched views are kept in adPreloadViews for
        // renderDialog, and nothing is rendered here.
        ADLog.d("show preload GDT id = " + widgetId + " width = " + width + ", height = " + height);
        final NativeExpressAD nativeExpressAD = new NativeExpressAD(mContext, new ADSize(width, height), widgetId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                if (dialogCallback != null) {
                    dialogCallback.printLog(GDTLogEntry.showError(widgetId, adError.getErrorCode(), adError.getErrorMsg()));
                    dialogCallback.onError(adError.getErrorCode(), adError.getErrorMsg());
                }
                ADLog.e("show preload error GDT id = " + widgetId + ", error code = " + adError.getErrorCode() + ", error msg = " + adError.getErrorMsg());
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
                ADLog.d("show preload onRenderFail() GDT id = " + widgetId);
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                ADLog.d("show preload onRenderSuccess() GDT id = " + widgetId);
            }

            // On a non-empty list the old preloaded views are destroyed and replaced. The callback
            // gets an entry wrapping the whole list, with size 0 by 0 because nothing is rendered
            // yet.
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                if (list != null && !list.isEmpty()) {
                    // A later preload replaces this list, destroying the views it still holds, and
                    // only renderDialog reads it.
                    if (adPreloadViews != null) {
                        for (NativeExpressADView old : adPreloadViews) {
                            old.destroy();
                        }
                    }
                    // The field takes the SDK's list itself, so renderDialog later reads and
                    // clears that same list.
                    adPreloadViews = list;
                    ADLog.d("show preload succeed GDT id = " + widgetId);
                    if (dialogCallback != null) {
                        dialogCallback.printLog(GDTLogEntry.showSuccess(widgetId));
                        dialogCallback.onSuccess(new ADEntry(getADVendorType(), adPreloadViews), 0, 0);
                    }
                } else {
                    // An empty or null list counts as no ad. Any existing preload list is kept
                    // unchanged.
                    if (dialogCallback != null) {
                        dialogCallback.printLog(GDTLogEntry.showError(widgetId, ErrorCode.CODE_AD_NULL, "fetched preload is null"));
                        dialogCallback.onError(ErrorCode.CODE_AD_NULL, "fetched preload is null");
                    }
                    ADLog.e("show preload error GDT id = " + widgetId
                            + ", error code = " + ErrorCode.CODE_AD_NULL + ", error msg = fetched preload is null");
                }
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
                ADLog.d("show preload onADExposure() GDT id = " + widgetId
                        + ", width = " + adView.getWidth() + ", height = " + adView.getHeight());
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
                if (dialogCallback != null) {
                    dialogCallback.printLog(GDTLogEntry.click(widgetId));
                }
                ADLog.d("show preload onADClicked() GDT id = " + widgetId);
            }

            // The view's parent is set only after renderDialog has placed it.
            @Override
            public void onADClosed(NativeExpressADView adView) {
                // As in loadBanner, the closed ad leaves the container it was rendered into.
                autoRecycleAD((ViewGroup) adView.getParent(), adView);
                ADLog.d("show preload onADClosed() GDT id = " + widgetId);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
                ADLog.d("show preload onADLeftApplication() GDT id = " + widgetId);
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView adView) {
                ADLog.d("show preload onADCloseOverlay() GDT id = " + widgetId);
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView adView) {
                ADLog.d("show preload onADOpenOverlay() GDT id = " + widgetId);
            }
        });
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true).build());
        nativeExpressAD.setBrowserType(BrowserType.Inner);
        nativeExpressAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
        nativeExpressAD.loadAD(1);
    }

    /**
     * 渲染模板广告
     *
     * @param widgetId           当前广告ID
     * @param container          渲染布局容器
     * @param width              广告宽
     * @param height             广告高
     * @param dialogCallback 渲染监听
     */
    private void renderDialog(String widgetId, ViewGroup container, int width, int height, ADBannerCallback dialogCallback) {
        // Uses the first preloaded view if there is one; otherwise it falls back to a live load
        // with the size from loadAD.
        ADLog.d("show render dialog GDT id = " + widgetId);
        // Returns before touching the preload list, so a missing container does not use up the
        // preloaded ad.
        if (container == null) {
            dialogCallback.onError(ErrorCode.CODE_PARAMS_NULL, "container is null");
            ADLog.e("show render dialog params error ！！！ container must be not null");
            return;
        }
        if (this.adPreloadViews != null && !this.adPreloadViews.isEmpty()) {
            NativeExpressADView nativeExpressADView = this.adPreloadViews.get(0);
            // Rendering starts right before the view is added, so the ad shows in the container
            // once the SDK finishes drawing it.
            nativeExpressADView.render();

            // Passing null params adds the view with the container's default layout, unlike the
            // banner path's screen-width fallback.
            addADToContainer(container, nativeExpressADView, null);

            if (dialogCallback != null) {
                dialogCallback.printLog(GDTLogEntry.showSuccess(widgetId));
                dialogCallback.onSuccess(new ADEntry(getADVendorType(), nativeExpressADView), nativeExpressADView.getWidth(), nativeExpressADView.getHeight());
            }

            // The list is cleared and the field set to null, so a second render cannot show the
            // same view again. The next render will load fresh unless another preload runs first.
            if (this.adPreloadViews != null) {
                this.adPreloadViews.clear();
                this.adPreloadViews = null;
            }

            ADLog.d("show render dialog succeed GDT id = " + widgetId + ", width = " + nativeExpressADView.getWidth() + ", height = " + nativeExpressADView.getHeight());
        } else {
            // With nothing preloaded, this loads and shows a dialog banner directly, reusing the
            // same callback for its result.
            loadBanner(widgetId, ADType.DIALOG_BANNER, container, width, height, dialogCallback);
            ADLog.e("show render dialog preload is null, reload new ad");
        }
    }

    /**
     * 激励视频的预加载
     *
     * @param builder       广告属性
     * @param widgetID      当前广告ID
     * @param videoCallback 监听
     */
    private void preloadRewardVideo(final AdParamsBuilder builder, final String widgetID, final ADVideoCallback videoCallback) {
        // Style "1" selects the template API, any other value the classic one, matching
        // loadRewardVideo and renderRewardVideo.
        final String style = builder.getAdVendorEntry().getStyle();
        ADLog.d("show preload video GDT id = " + widgetID + " , style = " + style);

        if ("1".equals(style)) {
            // The cache flag is cleared before the new load, so renderRewardVideo will not show
            // this object until onVideoCached sets the flag again.
            isExpressRewardCache = false;
            // Replaces any earlier template video. Its show, click and close events go to
            // mExpressRewardVideoCallback, which renderRewardVideo fills later.
            expressRewardVideoAD = new ExpressRewardVideoAD(mContext, widgetID, new ExpressRewardVideoAdListener() {
                private boolean isRewarded = false;

                // Marks the video as ready and tells the preload caller onSuccess(false). Here
                // false means ready to show, not that a reward was earned.
                @Override
                public void onVideoCached() {
                    ADLog.d("show preload video onVideoCached() GDT id = " + widgetID);
                    isExpressRewardCache = true;
                    if (videoCallback != null) {
                        videoCallback.onSuccess(false);
                        videoCallback.printLog(GDTLogEntry.showSuccess(widgetID));
                    }
                }

                @Override
                public void onAdLoaded() {
                    ADLog.d("show preload video onAdLoaded() GDT id = " + widgetID);
                }

                @Override
                public void onExpose() {
                    ADLog.d("show preload video onExpose() GDT id = " + widgetID);
                }

                @Override
                public void onReward(Map<String, Object> map) {
                    isRewarded = true;
                    ADLog.d("show preload video onReward() GDT id = " + widgetID);
                }

                // At click time the render callback may be null, for example if this object was
                // shown another way; then only the log line remains.
                @Override
                public void onClick() {
                    if (mExpressRewardVideoCallback != null) {
                        mExpressRewardVideoCallback.printLog(GDTLogEntry.click(widgetID));
                    }
                    ADLog.d("show preload video onADClick() GDT id = " + widgetID);
                }

                @Override
                public void onVideoComplete() {
                    isRewarded = true;
                    ADLog.d("show preload video onVideoComplete() GDT, id = " + widgetID);
                }

                // The reward result goes to the render callback, not the preload callback.
                // Example: shown through renderRewardVideo and played to the end gives
                // onSuccess(true).
                @Override
                public void onClose() {
                    if (mExpressRewardVideoCallback != null) {
                        mExpressRewardVideoCallback.onSuccess(isRewarded);
                    }
                    ADLog.d("show preload video onClose() is can reward = " + isRewarded + ", GDT, id = " + widgetID);
                }

                @Override
                public void onShow() {
                    if (mExpressRewardVideoCallback != null) {
                        mExpressRewardVideoCallback.printLog(GDTLogEntry.showSuccess(widgetID));
                    }
                    ADLog.d("show preload video onADShow() GDT id = " + widgetID);
                }

                // Errors always go to the preload caller's callback, even after the video was
                // shown through renderRewardVideo.
                @Override
                public void onError(AdError adError) {
                    if (videoCallback != null) {
                        videoCallback.printLog(GDTLogEntry.showError(widgetID, adError.getErrorCode(), adError.getErrorMsg()));
                        videoCallback.onError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                    ADLog.e("show video onError() GDT id = " + widgetID + ", error code = " + adError.getErrorCode() + ", error msg = " + adError.getErrorMsg());
                }
            });
            expressRewardVideoAD.loadAD();
        } else {
            // Same as the template branch: the flag is cleared first and set again only from
            // onVideoCached.
            isRewardCache = false;
            // Replaces any earlier classic video. Show, click and close events are sent through
            // mRewardVideoCallback.
            rewardVideoAD = new RewardVideoAD(mContext, widgetID, new RewardVideoADListener() {
                private boolean isRewarded = false;

                // Readiness is reported to the preload caller with onSuccess(false), as in the
                // template branch.
                @Override
                public void onVideoCached() {
                    ADLog.d("show preload video onVideoCached() GDT id = " + widgetID);
                    isRewardCache = true;
                    if (videoCallback != null) {
                        videoCallback.onSuccess(false);
                        videoCallback.printLog(GDTLogEntry.showSuccess(widgetID));
                    }
                }

                @Override
                public void onADLoad() {
                    ADLog.d("show preload video onADLoad() GDT id = " + widgetID);
                }

                @Override
                public void onADShow() {
                    if (mRewardVideoCallback != null) {
                        mRewardVideoCallback.printLog(GDTLogEntry.showSuccess(widgetID));
                    }
                    ADLog.d("show preload video onADShow() GDT id = " + widgetID);
                }

                @Override
                public void onADExpose() {
                    ADLog.d("show preload video onADExpose() GDT id = " + widgetID);
                }

                @Override
                public void onReward(Map<String, Object> map) {
                    isRewarded = true;
                    ADLog.d("show preload video onReward() GDT id = " + widgetID);
                }

                @Override
                public void onADClick() {
                    if (mRewardVideoCallback != null) {
                        mRewardVideoCallback.printLog(GDTLogEntry.click(widgetID));
                    }
                    ADLog.d("show preload video onADClick() GDT id = " + widgetID);
                }

                @Override
                public void onVideoComplete() {
                    isRewarded = true;
                    ADLog.d("show preload video onVideoComplete() GDT, id = " + widgetID);
                }

                // Sends the reward result to the callback that renderRewardVideo stored when it
                // showed this video.
                @Override
                public void onADClose() {
                    if (mRewardVideoCallback != null) {
                        mRewardVideoCallback.onSuccess(isRewarded);
                    }
                    ADLog.d("show preload video onADClose() is can reward = " + isRewarded + ", GDT, id = " + widgetID);
                }

                // Loading or playback errors go to the preload callback given when the preload
                // started.
                @Override
                public void onError(AdError adError) {
                    if (videoCallback != null) {
                        videoCallback.printLog(GDTLogEntry.showError(widgetID, adError.getErrorCode(), adError.getErrorMsg()));
                        videoCallback.onError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                    ADLog.e("show preload video onError() GDT id = " + widgetID + ", error code = " + adError.getErrorCode() + ", error msg = " + adError.getErrorMsg());
                }
            });
            rewardVideoAD.loadAD();
        }
    }

    /**
     * 渲染激励视频
     *
     * @param builder       广告属性
     * @param activity      关联的Activity
     * @param widgetID      当前广告ID
     * @param videoCallback 渲染监听
     */
    private void renderRewardVideo(final AdParamsBuilder builder, final Activity activity, final String widgetID, final ADVideoCallback videoCallback) {
        // Tries the cached ad that matches the style. Whenever the cache cannot be used, it ends
        // in a direct loadRewardVideo.
        final String style = builder.getAdVendorEntry().getStyle();
        ADLog.d("show render video GDT id = " + widgetID + " , style = " + style);

        if ("1".equals(style)) {
            // All three checks must pass: the cache flag, a non-null object and a VALID validity
            // state. Example: a video cached long enough ago that checkValidity no longer returns
            // VALID fails the test and is replaced by a new load.
            if (isExpressRewardCache && expressRewardVideoAD != null
                    && expressRewardVideoAD.checkValidity() == VideoAdValidity.VALID) {
                // The callback is stored before showAD, so the preload listener's show, click and
                // close events reach this caller.
                mExpressRewardVideoCallback = videoCallback;
                expressRewardVideoAD.showAD(activity);
                // Clearing the flag stops a second render from showing the same video again.
                isExpressRewardCache = false;
                return;
            } else {
                ADLog.d("show render video GDT ad not cache, reload new ad.");
                // The stale render callback is dropped, so an older caller does not receive events
                // from the newly loaded video.
                isExpressRewardCache = false;
                mExpressRewardVideoCallback = null;
            }
        } else {
            // Same three checks for the classic video object.
            if (isRewardCache && rewardVideoAD != null &&
                    rewardVideoAD.checkValidity() == VideoAdValidity.VALID) {
                mRewardVideoCallback = videoCallback;
                rewardVideoAD.showAD(activity);
                isRewardCache = false;
                return;
            } else {
                ADLog.d("show render video GDT ad not cache, reload new ad.");
                isRewardCache = false;
                mRewardVideoCallback = null;
            }
        }

        // Reached only when no valid cached video was shown. The direct load shows the ad as soon
        // as it is cached and overwrites the matching video field.
        loadRewardVideo(builder, activity, widgetID, videoCallback);
    }

    /**
     * Only empties the container; nothing is destroyed.
     */
    private void autoRecycleAD(ViewGroup container) {
        autoRecycleAD(container, null);
    }

    /**
     * The container is emptied whenever it has children, whatever the object is. The object is
     * destroyed only when it is a template view; null or any other type is left alone.
     */
    private void autoRecycleAD(ViewGroup container, Object object) {
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
        }
        if (object == null) {
            return;
        }
        if (object instanceof NativeExpressADView) {
            final NativeExpressADView adView = (NativeExpressADView) object;
            adView.destroy();
        }
    }

    /**
     * 获取Banner的布局属性
     */
    private ViewGroup.LayoutParams getBannerLayoutParams() {
        // The width comes from StarryUtils for the current screen, and the height keeps a 6.4 : 1
        // ratio. Example: width 1080 gives 1080 / 6.4 = 168.75, rounded to 169.
        final int width = StarryUtils.getScreenWidth(mContext);
        final int height = Math.round(width / 6.4f);
        return new ViewGroup.LayoutParams(width, height);
    }

    /**
     * 将加载成功的广告添加到容器里
     *
     * @param container 广告容器
     */
    private void addADToContainer(ViewGroup container, View adView, ViewGroup.LayoutParams params) {
        // A null container is ignored. Otherwise existing children are removed first, so the new
        // ad is the only child.
        if (container != null) {
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
            // Null params let the container's default layout apply. Non-null params are used for
            // the banner case where the height resolved to 0.
            if (params == null) {
                container.addView(adView);
            } else {
                container.addView(adView, params);
            }
        }
    }
}
