package com.norrovex.adbase.util;

import android.content.Context;

/**
 * Screen helpers.
 */
public class StarryUtils {

    /**
     * Screen width in pixels.
     */
    public static int getScreenWidth(Context context) {
        // Width in the current orientation; it changes when the screen turns.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Screen height in pixels.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
