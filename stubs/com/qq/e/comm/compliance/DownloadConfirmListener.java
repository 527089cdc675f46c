// Stand-in for the GDT ad SDK (com.qq.e), which cannot be had here.
// DownloadConfirmListener is set by the app on a splash ad; the stand-in calls it when the splash
// is clicked, so the app can ask the user and answer through the callback.
package com.qq.e.comm.compliance;

import android.app.Activity;

public interface DownloadConfirmListener {
    void onDownloadConfirm(Activity activity, DownloadConfirmCallBack callBack);
}
