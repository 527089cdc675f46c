// Stand-in for the GDT ad SDK (com.qq.e), which cannot be had here.
// DownAPPConfirmPolicy names when an app download is confirmed; the stand-in only stores it.
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    Default
}
