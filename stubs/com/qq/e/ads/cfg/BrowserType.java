// Stand-in for the GDT ad SDK (com.qq.e), which cannot be had here.
// BrowserType names where an ad's landing page opens; the stand-in only stores it.
package com.qq.e.ads.cfg;

public enum BrowserType {
    Inner
}
