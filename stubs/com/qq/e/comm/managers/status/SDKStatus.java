// Stand-in for the GDT ad SDK (com.qq.e), which cannot be had here.
// SDKStatus reports the SDK version; the stand-in names itself rather than a real SDK version.
package com.qq.e.comm.managers.status;

public class SDKStatus {
    private SDKStatus() {
    }

    public static String getIntegrationSDKVersion() {
        return "stand-in";
    }
}
