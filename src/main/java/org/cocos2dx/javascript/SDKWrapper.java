package org.cocos2dx.javascript;

import android.content.Intent;
import android.net.Uri;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * The bridge from the Java side to the game's script side.
 */
public class SDKWrapper {

    /**
     * Hands an event to the engine's script side.
     */
    public static void evalString(String event) {
        Cocos2dxJavascriptJavaBridge.evalString(event);
    }

    /**
     * Tells the script side which dialog button was clicked, by the button's extra data.
     */
    public static void showNativeAdsDialogCallback(String extraData) {
        evalString("showNativeAdsDialogCallback(\"" + extraData + "\")");
    }

    /**
     * Opens one of the app's asset pages.
     */
    public static void launchWeb(String page) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("file:///android_asset/" + page));
        Cocos2dxActivity.getContext().startActivity(intent);
    }
}
