/*
 * Stand-in for the Aria downloader's task (com.arialyy.aria.core.download), which no registry
 * serves in the API this code uses. It carries one download's progress.
 */
package com.arialyy.aria.core.download;

public class DownloadTask {

    private volatile int percent;

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
