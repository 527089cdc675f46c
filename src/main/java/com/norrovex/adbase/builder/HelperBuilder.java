package com.norrovex.adbase.builder;

import java.util.HashMap;

/**
 * Settings of the helper SDK. The secret key stays empty unless the app sets one, and the extra
 * data map is the live map HelperManager fills and hands to the helper.
 */
public class HelperBuilder {

    private String appName;
    private boolean helperEnable;
    private boolean aliLogEnable;
    private boolean guiYinEnable;
    private String secretKey = "";
    /**
     * This map is final, and getExtraData hands out this very map, so entries put in by any holder
     * are seen by all.
     */
    private final HashMap<String, String> extraData = new HashMap<>();

    /**
     * Instances come only from create().
     */
    private HelperBuilder() {
    }

    public static HelperBuilder create() {
        return new HelperBuilder();
    }

    public HelperBuilder withAppName(String appName) {
        this.appName = appName;
        return this;
    }

    /**
     * The flags stay false unless they are enabled here.
     */
    public HelperBuilder enableHelper(boolean enable) {
        this.helperEnable = enable;
        return this;
    }

    public HelperBuilder enableAliLog(boolean enable) {
        this.aliLogEnable = enable;
        return this;
    }

    public HelperBuilder enableGuiYin(boolean enable) {
        this.guiYinEnable = enable;
        return this;
    }

    public boolean isHelperEnable() {
        return helperEnable;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public HashMap<String, String> getExtraData() {
        return extraData;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isGuiYinEnable() {
        return guiYinEnable;
    }

    public boolean isAliLogEnable() {
        return aliLogEnable;
    }
}
