// Stand-in for the GDT ad SDK (com.qq.e), which cannot be had here.
// ADSize is the requested size of a template ad in dip; a width or height of 0 or less means
// "none given" and becomes MATCH_PARENT (width) or WRAP_CONTENT (height) on the ad view.
package com.qq.e.ads.nativ;

public class ADSize {
    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
