package com.norrovex.ad.gdt;

import android.app.Activity;
import android.app.AlertDialog;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;

/**
 * Asks the user, with a plain dialog, whether the GDT SDK may download an app, and passes the
 * answer back to the SDK.
 */
public final class DownloadConfirmHelper {

    /**
     * Shows an AlertDialog on the given activity. The positive button confirms the download; the
     * negative button and cancelling the dialog (back key, touch outside) refuse it. The SDK gets
     * exactly one answer. Without a usable activity the download is refused at once.
     */
    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER =
            new DownloadConfirmListener() {
                @Override
                public void onDownloadConfirm(Activity activity,
                                              final DownloadConfirmCallBack callBack) {
                    // Without a callback nobody can take the answer, so no dialog is shown.
                    if (callBack == null) {
                        return;
                    }
                    // A dialog shown on a finishing activity may fail, so the answer is given at
                    // once rather than leaving the SDK waiting.
                    if (activity == null || activity.isFinishing()) {
                        callBack.onCancel();
                        return;
                    }
                    // The buttons dismiss the dialog without cancelling it, so setOnCancelListener
                    // only hears the back key and outside touch, and each path answers once.
                    new AlertDialog.Builder(activity)
                            .setTitle("Download app")
                            .setMessage("This ad will download an app. Download it now?")
                            .setPositiveButton("Download", (dialog, which) -> callBack.onConfirm())
                            .setNegativeButton("Cancel", (dialog, which) -> callBack.onCancel())
                            .setOnCancelListener(dialog -> callBack.onCancel())
                            .show();
                }
            };

    private DownloadConfirmHelper() {
    }
}
