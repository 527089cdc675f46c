package com.norrovex.adbase.model;

import com.norrovex.adbase.type.ADVendorType;

/**
 * A loaded ad: its vendor and the vendor's own ad object, handed back to recycleAD.
 */
public class ADEntry {

    private final ADVendorType vendorType;
    /**
     * Typed Object so each vendor's own class fits; the vendor's recycleAD reads it back.
     */
    private final Object adView;

    public ADEntry(ADVendorType vendorType, Object adView) {
        this.vendorType = vendorType;
        this.adView = adView;
    }

    public ADVendorType getVendorType() {
        return vendorType;
    }

    public Object getAdView() {
        return adView;
    }
}
