// Stand-in for the GDT ad SDK (com.qq.e), which cannot be had here.
// MultiProcessFlag records whether the app runs the SDK in several processes; the stand-in only
// stores it.
package com.qq.e.ads.cfg;

public class MultiProcessFlag {
    private static boolean multiProcess;

    private MultiProcessFlag() {
    }

    public static void setMultiProcess(boolean value) {
        multiProcess = value;
    }
}
