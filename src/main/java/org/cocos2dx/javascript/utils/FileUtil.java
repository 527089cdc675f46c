/*
 * File helpers that copy a file, either directly or on a new thread that reports the result
 * through a callback. They also write a Bitmap to disk as JPEG and build two paths: a timestamped
 * image path in a DCIM subfolder and a fixed apk path in the download cache folder. Folder names
 * come from DirEnum, and SDCardUtil resolves and creates them. Streams are closed through
 * CloseUtils.closeIO.
 */
package org.cocos2dx.javascript.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    /**
     * Each constant supplies a subfolder name that SDCardUtil appends under a cache or public
     * directory.
     */
    public enum DirEnum {
        DOWNLOAD("DownLoad"),
        IMAGE_CACHE("ImageCache"),
        TUSE("TuSeXiaoJia");

        private String value;
        private DirEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public interface FileCallback {
        void onResult(boolean success);
    }

    /**
     * Copies on a worker thread, then reports whether the target holds all the source's bytes.
     */
    public static void copyFileThread(final String sourcePath, final String targetPath, final FileUtil.FileCallback callback) {
        // The callback runs on this new worker thread, not on the calling thread, so any UI work
        // inside it must be posted back.
        new Thread(() -> {
            File sourceFile = new File(sourcePath);
            File targetFile = new File(targetPath);
            copyFile(sourceFile, targetFile);
            if (callback != null) {
                // Success is judged only by equal byte length of source and target, not by
                // comparing their content.
                callback.onResult(sourceFile.exists() && targetFile.length() == sourceFile.length());
            }
        }).start();
    }

    /**
     * Returns without action if the source is null or missing. An existing target is deleted and
     * recreated first, so the target is overwritten, never appended to.
     */
    public static void copyFile(File sourceFile, File targetFile) {
        if (sourceFile == null || !sourceFile.exists()) {
            return;
        }
        if (targetFile != null && targetFile.exists()) {
            targetFile.delete();
        }
        if (!targetFile.exists()) {
            try {
                targetFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(sourceFile);
            out = new FileOutputStream(targetFile);
            // The copy uses 2048-byte chunks. Writing only len bytes matters because the final
            // read may fill just part of the buffer.
            byte[] buffer = new byte[2048];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CloseUtils.closeIO(in, out);
        }
    }

    /**
     * 将网络图片保存到本地
     */
    public static String saveNetBitmapToLocal(final Bitmap image, File file) {
        // Stays null unless every step succeeds, so a null return means the save failed.
        String imagePath = null;
        FileOutputStream fos = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // Quality 100 is the highest JPEG setting. The whole compressed image is buffered in
            // memory and written in a single call.
            image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
            imagePath = file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CloseUtils.closeIO(fos, baos);
        }
        return imagePath;
    }

    /**
     * @return file path
     */
    public static String savePublishFile() {
        // The file is named with the current time in milliseconds, so two calls in the same
        // millisecond return the same path. Only the folder is created here, not the file.
        File file = SDCardUtil.getPublicDir(Environment.DIRECTORY_DCIM, FileUtil.DirEnum.TUSE);
        return new File(file.getAbsolutePath(),System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    /**
     * downLoad apk
     *
     * @return file path
     */
    public static String getDownloadApkFile() {
        // Returns the same fixed path on every call, inside the DOWNLOAD cache subfolder.
        File file = SDCardUtil.getCacheFile(DirEnum.DOWNLOAD, "moliablum.apk");
        return file.getAbsolutePath();
    }
}
