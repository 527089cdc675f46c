package com.norrovex.adbase.builder;

import android.app.Application;

/**
 * The app's entry to the SDK: fills the builder with its vendors and settings and builds it.
 */
public interface IADSDKInitial {

    /**
     * App.onCreate calls this with a new, empty builder when the process starts.
     */
    void init(Application application, ADSDKBuilder.Builder builder);
}
