/*
 * Stand-in for the Cocos2d-x engine's JavaScript bridge (org.cocos2dx.lib), which cannot be had
 * here. There is no script engine: each string handed to it is logged and kept, in order, so a
 * caller can read back what the script side would have received.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxJavascriptJavaBridge {

    private static final List<String> EVALUATED = new CopyOnWriteArrayList<>();

    public static int evalString(String value) {
        Log.i("Cocos2dxJsBridge", "evalString: " + value);
        EVALUATED.add(value);
        // Always 1 here; the engine runs the script natively.
        return 1;
    }

    /**
     * The strings received so far, oldest first.
     */
    public static List<String> getEvaluated() {
        return EVALUATED;
    }
}
