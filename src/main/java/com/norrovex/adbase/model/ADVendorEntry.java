package com.norrovex.adbase.model;

import com.norrovex.adbase.type.ADVendorType;

/**
 * One parsed ad id: vendor, the vendor's own slot id and the ad style.
 */
public class ADVendorEntry {

    private final ADVendorType vendorType;
    /**
     * Named adCode here but read through getPosId; the parsed id GDT~GDT_B~0 gives GDT_B.
     */
    private final String adCode;
    private final String style;

    public ADVendorEntry(ADVendorType vendorType, String adCode, String style) {
        this.vendorType = vendorType;
        this.adCode = adCode;
        this.style = style;
    }

    public ADVendorType getVendorType() {
        return vendorType;
    }

    /**
     * The vendor's own slot id.
     */
    public String getPosId() {
        return adCode;
    }

    public String getStyle() {
        return style;
    }
}
