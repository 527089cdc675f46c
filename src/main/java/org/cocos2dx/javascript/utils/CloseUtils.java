package org.cocos2dx.javascript.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes streams quietly.
 */
public class CloseUtils {

    /**
     * Closes each non-null one; a failing close is only printed.
     */
    public static void closeIO(Closeable... closeables) {
        // Null entries are skipped, so a finally block can pass a stream that never opened.
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
