package org.cocos2dx.javascript;

import android.os.Bundle;

/**
 * The launcher: the game screen with the ad views over it.
 */
public class AppActivity extends BaseVersionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After super.onCreate, so the ad views go over the game view.
        initADView();
    }
}
