/*
 * Lists the ad vendors, each with the string used to match it in configuration. Static lookups go
 * from that string to the enum, from an enum to an implementation class name, and from a string to
 * a multi-process check.
 */
package com.norrovex.adbase.type;

/**
 * 平台类型
 * thirdpart 第三方平台
 */

public enum ADVendorType {
    //下面是第三方平台
    ADMOB("ADMOB"),
    FACEBOOK("FACEBOOK"),
    OM("OM"),
    CSJ("CSJ"),
    GDT("GDT"),
    OPPO("OPPO"),
    VIVO("VIVO"),
    HUAWEI("HUAWEI"),
    KUAI_SHOU("KS"),
    BAI_DU("BD"),
    GROMORE("GROMORE"),
    AD_4399("4399"),
    BJX("BJX"),
    IRON("IRON"),
    TOPON("TOPON"),//TopOn广告平台
    SHAREIT("SHAREIT");//shareit广告平台


    /**
     * Matching string for the vendor. For most constants it equals the constant name, but
     * KUAI_SHOU uses "KS", BAI_DU uses "BD" and AD_4399 uses "4399".
     */
    private final String vendor;


    ADVendorType(String vendor) {
        this.vendor = vendor;
    }

    /**
     * Returns a fully qualified class name for eleven vendors. AD_4399, BJX and IRON, and through
     * the final branch TOPON, SHAREIT and a null argument, get an empty string, so callers must
     * treat "" as having no implementation.
     */
    public static String getADVendorClassName(ADVendorType vendor) {
        String classImplName;
        if (vendor == ADMOB) {
            classImplName = "com.norrovex.admob.AdMobLoaderImpl";
        } else if (vendor == FACEBOOK) {
            classImplName = "com.norrovex.ad.facebook.FacebookLoaderImpl";
        } else if (vendor == OM) {
            classImplName = "com.norrovex.starryadom.OMLoaderImpl";
        } else if (vendor == CSJ) {
            classImplName = "com.norrovex.ad.csj.CSJLoaderImpl";
        } else if (vendor == GDT) {
            classImplName = "com.norrovex.ad.gdt.GDTLoaderImpl";
        } else if (vendor == OPPO) {
            classImplName = "com.norrovex.ad.oppo.OPPOLoaderImpl";
        } else if (vendor == VIVO) {
            classImplName = "com.norrovex.ad.vivo.VIVOLoaderImpl";
        } else if (vendor == HUAWEI) {
            classImplName = "com.norrovex.ad.huawei.HuaWeiLoaderImpl";
        } else if (vendor == KUAI_SHOU) {
            classImplName = "com.norrovex.starryadks.KSLoaderImpl";
        } else if (vendor == BAI_DU) {
            classImplName = "com.norrovex.starryadbd.BDLoaderImpl";
        } else if (vendor == GROMORE) {
            classImplName = "com.norrovex.ad.gromore.GromoreLoaderImpl";
        } else if (vendor == AD_4399 || vendor == BJX || vendor == IRON) {
            classImplName = "";
        } else {
            classImplName = "";
        }
        return classImplName;
    }

    /**
     * Compares the input with each constant's vendor string, ignoring case, so "ks" yields
     * KUAI_SHOU while "KUAI_SHOU" yields null. An unmatched string returns null, and a null input
     * throws NullPointerException at the first comparison.
     */
    public static ADVendorType getADVendorType(String vendor) {
        if (vendor.equalsIgnoreCase(ADMOB.getVendor())) {
            return ADMOB;
        } else if (vendor.equalsIgnoreCase(FACEBOOK.getVendor())) {
            return FACEBOOK;
        } else if (vendor.equalsIgnoreCase(OM.getVendor())) {
            return OM;
        } else if (vendor.equalsIgnoreCase(CSJ.getVendor())) {
            return CSJ;
        } else if (vendor.equalsIgnoreCase(GDT.getVendor())) {
            return GDT;
        } else if (vendor.equalsIgnoreCase(OPPO.getVendor())) {
            return OPPO;
        } else if (vendor.equalsIgnoreCase(VIVO.getVendor())) {
            return VIVO;
        } else if (vendor.equalsIgnoreCase(HUAWEI.getVendor())) {
            return HUAWEI;
        } else if (vendor.equalsIgnoreCase(KUAI_SHOU.getVendor())) {
            return KUAI_SHOU;
        } else if (vendor.equalsIgnoreCase(BAI_DU.getVendor())) {
            return BAI_DU;
        } else if (vendor.equalsIgnoreCase(GROMORE.getVendor())) {
            return GROMORE;
        } else if (vendor.equalsIgnoreCase(AD_4399.getVendor())) {
            return AD_4399;
        } else if (vendor.equalsIgnoreCase(BJX.getVendor())) {
            return BJX;
        } else if (vendor.equalsIgnoreCase(IRON.getVendor())) {
            return IRON;
        } else if (vendor.equalsIgnoreCase(TOPON.getVendor())) {
            return TOPON;
        }else if (vendor.equalsIgnoreCase(SHAREIT.getVendor())) {
            return SHAREIT;
        }else {
            return null;
        }
    }

    /**
     * 该平台不支持多个进程
     */
    public static boolean noSupportMultiProcess(String vendor){
        // Called on the constant's string, so a null vendor gives false rather than an exception;
        // only the GDT string, in any letter case, returns true.
        return GDT.getVendor().equalsIgnoreCase(vendor);
    }

    public String getVendor() {
        return vendor;
    }

}
