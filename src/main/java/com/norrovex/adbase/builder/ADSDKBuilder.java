/*
 * Holds the app-wide ad SDK settings, which only the nested Builder can fill, since the outer
 * constructor is private. The Builder writes straight into one settings object, and build() hands
 * that same object to InitializeManager and then to HelperManager before returning it. The getters
 * read the settings back and return null, false or empty values for anything never set.
 */
package com.norrovex.adbase.builder;

import android.app.Application;
import android.content.Context;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.helper.HelperManager;
import com.norrovex.adbase.type.ADStrategy;

/**
 * The SDK's settings. Builder.build() makes them and starts the SDK with them: first the ad
 * vendors through InitializeManager, then the helper through HelperManager.
 */
public class ADSDKBuilder {

    /**
     * The channel whose ids are used when the apk channel has none.
     */
    private static final String DEFAULT_CHANNEL = "default";

    private Application application;
    private HelperBuilder helperBuilder;
    /**
     * Kept exactly as given and null if never set; the fixed name from getApkDefaultChannel is
     * separate from it.
     */
    private String apkChannel;
    private boolean debug;
    private boolean mainProcess;
    /**
     * This is the array reference passed to setADVendorsOrder, not a copy, so later changes to the
     * caller's array are seen here.
     */
    private IVendor[] vendors;
    private boolean screenVertical;
    private ADStrategy strategy;

    private ADSDKBuilder() {
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Returns the same object as getApplication, typed as Context; it is null when with() was
     * never called.
     */
    public Context getContext() {
        return application;
    }

    public Application getApplication() {
        return application;
    }

    public IVendor[] getVendors() {
        return vendors;
    }

    public ADStrategy getStrategy() {
        return strategy;
    }

    public String getApkChannel() {
        return apkChannel;
    }

    public String getApkDefaultChannel() {
        return DEFAULT_CHANNEL;
    }

    public boolean isMainProcess() {
        return mainProcess;
    }

    public boolean isScreenVertical() {
        return screenVertical;
    }

    public HelperBuilder getHelperBuilder() {
        return helperBuilder;
    }

    /**
     * Fluent builder of the settings.
     */
    public static class Builder {

        /**
         * Each Builder has one settings object, and every setter and build() work on it. Setting a
         * value after build() therefore changes the object already given to the managers, and
         * calling build() twice starts both managers twice with that object.
         */
        private final ADSDKBuilder sdkBuilder = new ADSDKBuilder();

        public Builder with(Application application) {
            sdkBuilder.application = application;
            return this;
        }

        public Builder setHelperBuilder(HelperBuilder helperBuilder) {
            sdkBuilder.helperBuilder = helperBuilder;
            return this;
        }

        public Builder setApkChannel(String apkChannel) {
            sdkBuilder.apkChannel = apkChannel;
            return this;
        }

        public Builder isDebug(boolean debug) {
            sdkBuilder.debug = debug;
            return this;
        }

        public Builder isMainProcess(boolean mainProcess) {
            sdkBuilder.mainProcess = mainProcess;
            return this;
        }

        public Builder setADVendorsOrder(IVendor[] vendors) {
            sdkBuilder.vendors = vendors;
            return this;
        }

        public Builder isScreenVertical(boolean screenVertical) {
            sdkBuilder.screenVertical = screenVertical;
            return this;
        }

        public Builder setADStrategy(ADStrategy strategy) {
            sdkBuilder.strategy = strategy;
            return this;
        }

        /**
         * Starts the SDK with these settings.
         */
        public ADSDKBuilder build() {
            // InitializeManager is started before HelperManager, and both receive the whole
            // settings object itself.
            InitializeManager.getInstance().init(sdkBuilder);
            HelperManager.getInstance().init(sdkBuilder);
            return sdkBuilder;
        }
    }
}
