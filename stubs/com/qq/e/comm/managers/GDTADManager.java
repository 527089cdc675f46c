// Stand-in for the GDT ad SDK (com.qq.e), which cannot be had here.
// GDTADManager initialises the SDK: initWith succeeds (true) for a context and a non-empty app id,
// and fails (false) otherwise. Loads do not depend on it.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();

    private GDTADManager() {
    }

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        return context != null && appId != null && !appId.isEmpty();
    }
}
