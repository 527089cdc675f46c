/*
 * Resolves and creates storage folders. The cache root is the external cache directory when
 * storage counts as present, and the internal cache otherwise. Named subfolders from
 * FileUtil.DirEnum go inside either this cache root, where each gets a .nomedia marker, or a
 * public external directory. Errors are printed and the code falls back to the internal cache
 * directory, returning null only if that also fails.
 */
package org.cocos2dx.javascript.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import org.cocos2dx.javascript.App;

public class SDCardUtil {

    /**
     * Creates any missing parent folders, then an empty .nomedia file inside dir, and returns that
     * file rather than dir. An existing .nomedia file is left untouched.
     */
    public static File checkAndCreateFile(String dir) {
        String path = dir + File.separator + ".nomedia";
        File nomediaFile = new File(path);

        if (!nomediaFile.exists()) {
            try {
                File parentFile = nomediaFile.getParentFile();
                if (!parentFile.exists()) {
                    nomediaFile.getParentFile().mkdirs();
                }
                nomediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return nomediaFile;
    }

    /**
     * Tries the external cache location first. Any exception there, such as a folder that cannot
     * be created, falls through to the internal cache attempt below.
     */
    private static File getCacheDirs(Context context) {
        if (context == null)
            throw new IllegalArgumentException("Context is required.");

        File cacheDir = null;
        File sdcardDir = null;

        try {
            if (hasSDCard()) {
                sdcardDir = getExternalCacheDir(context);
                cacheDir = sdcardDir;
            } else {
                cacheDir = context.getCacheDir();
            }

            if (!cacheDir.exists() || !cacheDir.isDirectory()) {
                cacheDir.mkdirs();
            }

            return cacheDir;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            cacheDir = context.getCacheDir();
            if (!cacheDir.exists() || !cacheDir.isDirectory()) {
                cacheDir.mkdirs();
            }

            return cacheDir;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null type uses the cache root itself. A null or empty fileName returns the folder instead
     * of a file. Only the folder and its .nomedia marker are created, never the named file.
     * Example: (DOWNLOAD, "a.apk") gives <cache root>/DownLoad/a.apk.
     */
    public static File getCacheFile(FileUtil.DirEnum type, String fileName) {
        File rootFile = getCacheDirs(App.getInstance().getApplicationContext());
        if (type != null) {
            rootFile = new File(rootFile, type.getValue());
        }
        if (!rootFile.exists() || !rootFile.isDirectory()) {
            rootFile.mkdirs();
        }

        checkAndCreateFile(rootFile.getAbsolutePath());

        if (!TextUtils.isEmpty(fileName)) {
            return new File(rootFile, fileName);
        }

        return rootFile;
    }



    /**
     * When the platform returns null, this builds the usual /Android/data/<package>/cache/ path
     * under external storage by hand; the folder is not created here.
     */
    private static File getExternalCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir != null)
            return dir;

        String file_fake_path = "/Android/data/" + context.getPackageName() + "/cache/";

        return new File(Environment.getExternalStorageDirectory().getPath() + file_fake_path);
    }

    /**
     * dirEnum must be non-null; a null value throws inside the try and leads to the internal cache
     * fallback. The subfolder is appended only when its name is non-empty, and the result of
     * mkdirs is ignored.
     */
    public static File getPublicDir(String publicName, FileUtil.DirEnum dirEnum) {
        try {
            File publicFile = null;
            if (hasSDCard()) {
                publicFile = Environment.getExternalStoragePublicDirectory(publicName);
            } else {
                publicFile = App.getInstance().getCacheDir();
            }
            String path = publicFile.getPath();
            if (!TextUtils.isEmpty(dirEnum.getValue())) {
                path = publicFile.getPath() + File.separator + dirEnum.getValue();
            }
            File file = new File(path);
            file.mkdirs();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            File cacheDir = App.getInstance().getCacheDir();
            if (!cacheDir.exists() || !cacheDir.isDirectory()) {
                cacheDir.mkdirs();
            }
            return cacheDir;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Storage counts as present when it is mounted, and also when it is built in (not removable),
     * even if it is not mounted.
     */
    public static boolean hasSDCard() {
        String status = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            return true;
        } else {
            if(!Environment.isExternalStorageRemovable()) {
                return true;
            } else {
                return false;
            }
        }
    }
}
