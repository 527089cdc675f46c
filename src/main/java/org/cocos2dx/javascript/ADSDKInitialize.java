/*
 * Supplies the ad SDK's startup configuration: two vendors, of ADVendorType CSJ and GDT, each with
 * one id per ad format keyed by the channel App.CHANNEL, registered in a fixed order under the
 * STRATIFIED_PRIORITY strategy. init receives an ADSDKBuilder.Builder from the caller and ends by
 * calling build on it, so every setting has to be applied within this method before that call.
 * Banner width is derived from the screen width measured when init runs.
 */
package org.cocos2dx.javascript;

import android.app.Application;

import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.builder.ADVendorBuilder;
import com.norrovex.adbase.builder.HelperBuilder;
import com.norrovex.adbase.builder.IADSDKInitial;
import com.norrovex.adbase.builder.IVendor;
import com.norrovex.adbase.type.ADStrategy;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.StarryUtils;

import java.util.HashMap;

/**
 * Keeps no state, so each init call rebuilds every map and vendor from scratch.
 */
public class ADSDKInitialize implements IADSDKInitial {

    /**
     * Reads App.CHANNEL once and uses it both as the key of every id map and, in the final chain,
     * as the apk channel, so the maps match the channel given to the builder. The final chain
     * disables the helper along with its enableAliLog and enableGuiYin flags, sets debug, main
     * process and vertical screen, and then calls build.
     */
    @Override
    public void init(Application application, ADSDKBuilder.Builder builder) {
        String channel = App.CHANNEL;
        // Each map holds a single key, the current channel, with a one-element array. A HashMap
        // lookup for any other channel string returns null.
        HashMap<String, String[]> channelSplashIds = new HashMap<>();
        channelSplashIds.put(channel, new String[]{"CSJ_SPLASH_ID"});
        HashMap<String, String[]> channelBannerIds = new HashMap<>();
        channelBannerIds.put(channel, new String[]{"CSJ_BANNER_ID"});
        HashMap<String, String[]> channelVideoIds = new HashMap<>();
        channelVideoIds.put(channel, new String[]{"CSJ_VIDEO_ID"});
        HashMap<String, String[]> channelInsertScreenIds = new HashMap<>();
        channelInsertScreenIds.put(channel, new String[]{"CSJ_INSERT_SCREEN_ID"});
        HashMap<String, String[]> channelDialogIds = new HashMap<>();
        channelDialogIds.put(channel, new String[]{"CSJ_DIALOG_ID"});

        // These maps mirror the ones above with the GDT-prefixed id constants, keyed by the same
        // channel value.
        HashMap<String, String[]> gdtChannelSplashIds = new HashMap<>();
        gdtChannelSplashIds.put(channel, new String[]{"GDT_SPLASH_ID"});
        HashMap<String, String[]> gdtChannelBannerIds = new HashMap<>();
        gdtChannelBannerIds.put(channel, new String[]{"GDT_BANNER_ID"});
        HashMap<String, String[]> gdtChannelVideoIds = new HashMap<>();
        gdtChannelVideoIds.put(channel, new String[]{"GDT_VIDEO_ID"});
        HashMap<String, String[]> gdtChannelInsertScreenIds = new HashMap<>();
        gdtChannelInsertScreenIds.put(channel, new String[]{"GDT_INSERT_SCREEN_ID"});
        HashMap<String, String[]> gdtChannelDialogIds = new HashMap<>();
        gdtChannelDialogIds.put(channel, new String[]{"GDT_DIALOG_ID"});

        // Read once from the application context. A width of 1080 gives setBannerWH 540 by 85 for
        // both vendors, while the dialog size stays fixed at 300 by 200.
        int screenWidth = StarryUtils.getScreenWidth(application.getApplicationContext());
        // The two vendors are built the same way and differ only in app id, vendor type and id
        // maps.
        IVendor csjVendor = ADVendorBuilder.builder()
                .setAppId("CSJ_APP_ID")
                .setAdVendorType(ADVendorType.CSJ)
                .setChannelSplashIds(channelSplashIds)
                .setChannelBannerIds(channelBannerIds)
                .setChannelVideoIds(channelVideoIds)
                .setChannelDialogIds(channelDialogIds)
                .setChannelInsertScreenIds(channelInsertScreenIds)
                .setBannerWH(screenWidth / 2, 85)
                .setDialogWH(300, 200)
                .build();

        IVendor gdtVendor = ADVendorBuilder.builder()
                .setAppId("GDT_APP_ID")
                .setAdVendorType(ADVendorType.GDT)
                .setChannelSplashIds(gdtChannelSplashIds)
                .setChannelBannerIds(gdtChannelBannerIds)
                .setChannelVideoIds(gdtChannelVideoIds)
                .setChannelDialogIds(gdtChannelDialogIds)
                .setChannelInsertScreenIds(gdtChannelInsertScreenIds)
                .setBannerWH(screenWidth / 2, 85)
                .setDialogWH(300, 200)
                .build();

        // The vendor array order is the order handed to the SDK together with the
        // STRATIFIED_PRIORITY strategy, so swapping csjVendor and gdtVendor changes which vendor is
        // listed first.
        builder.with(application)
                .setHelperBuilder(
                        HelperBuilder.create()
                                .withAppName("mltt")
                                .enableHelper(false)
                                .enableAliLog(false)
                                .enableGuiYin(false)
                )
                .setApkChannel(App.CHANNEL)
                .isDebug(true)
                .isMainProcess(true)
                .setADVendorsOrder(new IVendor[]{csjVendor, gdtVendor})
                .isScreenVertical(true)
                .setADStrategy(ADStrategy.STRATIFIED_PRIORITY)
                .build();
    }
}
