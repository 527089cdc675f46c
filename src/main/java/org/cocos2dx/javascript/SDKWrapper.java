package org.cocos2dx.javascript;

import android.app.AlertDialog;
import android.webkit.WebView;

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
        // extraData goes inside a double-quoted script string, as in
        // showNativeAdsDialogCallback("...").
        evalString("showNativeAdsDialogCallback(\"" + extraData + "\")");
    }

    /**
     * Shows one of the app's asset pages in a WebView, in a plain dialog on the running activity.
     * The dialog's one button closes it.
     */
    public static void launchWeb(String page) {
        // Cocos2dxActivity.getContext is the running activity, which a dialog window needs.
        WebView webView = new WebView(Cocos2dxActivity.getContext());
        webView.loadUrl("file:///android_asset/" + page);
        // A null listener on the button just dismisses the dialog.
        new AlertDialog.Builder(Cocos2dxActivity.getContext())
                .setView(webView)
                .setPositiveButton("Close", null)
                .show();
    }
}
