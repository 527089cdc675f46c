/*
 * Stand-in for the Aria downloader (com.arialyy.aria.core), which no registry serves in the API
 * this code uses: Aria.download(obj).load(url).setFilePath(path).start(). It really downloads
 * over HTTP on a worker thread into the path, and reports to obj through its methods
 * onTaskRunning, onTaskComplete and onTaskFail(DownloadTask), on the main thread.
 */
package com.arialyy.aria.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.arialyy.aria.core.download.DownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Aria {

    private static final String TAG = "Aria";

    public static Receiver download(Object obj) {
        return new Receiver(obj);
    }

    /**
     * Downloads for one listener object.
     */
    public static class Receiver {
        private final Object listener;

        Receiver(Object listener) {
            this.listener = listener;
        }

        public Target load(String url) {
            return new Target(listener, url);
        }
    }

    /**
     * One download: its url and the file to write.
     */
    public static class Target {
        private final Object listener;
        private final String url;
        private String filePath;
        private final DownloadTask task = new DownloadTask();
        private final Handler handler = new Handler(Looper.getMainLooper());

        Target(Object listener, String url) {
            this.listener = listener;
            this.url = url;
        }

        public Target setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public void start() {
            new Thread(this::download, "aria-download").start();
        }

        private void download() {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                if (connection.getResponseCode() / 100 != 2) {
                    throw new java.io.IOException("HTTP " + connection.getResponseCode());
                }
                long total = connection.getContentLengthLong();
                File file = new File(filePath);
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (percent != task.getPercent()) {
                            task.setPercent(percent);
                            report("onTaskRunning");
                        }
                    }
                }
                task.setPercent(100);
                report("onTaskComplete");
            } catch (Exception e) {
                Log.e(TAG, "download failed: " + url, e);
                report("onTaskFail");
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private void report(String method) {
            handler.post(() -> {
                try {
                    // This stub finds the listener's methods by name, so they must be public. Aria
                    // instead calls methods marked with its download annotations.
                    listener.getClass().getMethod(method, DownloadTask.class).invoke(listener, task);
                } catch (Exception e) {
                    Log.e(TAG, method + " could not be reported", e);
                }
            });
        }
    }
}
