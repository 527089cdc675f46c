// Stand-in for the GDT ad SDK (com.qq.e), which cannot be had here.
// VideoAdValidity is what checkValidity() of the stand-in reward videos answers: VALID for a
// loaded, unexpired, unshown ad, otherwise the reason it cannot be shown.
package com.qq.e.comm.util;

public enum VideoAdValidity {
    VALID,
    NOT_LOADED,
    EXPIRED,
    SHOWN
}
