package org.cocos2dx.javascript;

import android.app.Application;

import com.norrovex.adbase.builder.ADSDKBuilder;

/**
 * The application: starts the ad SDK when the process starts.
 */
public class App extends Application {

    /**
     * The apk's channel; the ad ids are looked up under it.
     */
    public static String CHANNEL = "official";

    /**
     * Null until onCreate runs.
     */
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before init, so code reached from init can call getInstance.
        instance = this;
        new ADSDKInitialize().init(this, new ADSDKBuilder.Builder());
    }
}
