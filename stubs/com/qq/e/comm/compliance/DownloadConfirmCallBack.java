// Stand-in for the GDT ad SDK (com.qq.e), which cannot be had here.
// DownloadConfirmCallBack is how the app answers a download question: yes (onConfirm) or no
// (onCancel).
package com.qq.e.comm.compliance;

public interface DownloadConfirmCallBack {
    void onConfirm();

    void onCancel();
}
