package org.cocos2dx.javascript.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Checks and installs the downloaded apk.
 */
public class SystemUtils {

    /**
     * True when the file's MD5 matches md5, case ignored.
     */
    public static boolean verify(File file, String md5) {
        // A missing file or md5 is a failed check, not an exception.
        if (file == null || !file.exists() || md5 == null) {
            return false;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // Reads in 8 KB chunks, so the apk never sits whole in memory.
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Two lowercase hex digits per byte, 32 in all for MD5; e.g. byte 0x0a gives 0a.
                hex.append(String.format("%02x", b));
            }
            // trim drops spaces and line breaks around the given md5.
            return hex.toString().equalsIgnoreCase(md5.trim());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            CloseUtils.closeIO(in);
        }
    }

    /**
     * Hands the downloaded apk to the system installer when its MD5 matches; returns whether it
     * did.
     */
    public static boolean verifyAndInstallApk(Activity activity, String md5) {
        File apk = new File(FileUtil.getDownloadApkFile());
        if (!verify(apk, md5)) {
            return false;
        }
        // The installer reads the file through its file:// uri, which the default VM policy
        // refuses to hand out.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // Runs the installer in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        return true;
    }
}
