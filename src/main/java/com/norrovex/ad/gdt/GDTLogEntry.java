package com.norrovex.ad.gdt;

import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADVendorType;

/**
 * Builds the log entries the GDT loader hands to its callbacks' printLog. Every entry is tagged
 * with the GDT vendor and the slot id, like the entries the CSJ code builds inline.
 */
public final class GDTLogEntry {

    private GDTLogEntry() {
    }

    /**
     * A SHOW_FAIL entry carrying the vendor's error code and message.
     */
    public static LogEntry showError(String posId, int code, String msg) {
        // The code and message are the vendor's own, passed through unchanged.
        return LogEntry.newInstance(LogKey.SHOW_FAIL, ADVendorType.GDT.getVendor())
                .setPosId(posId).setCode(code).setMsg(msg);
    }

    /**
     * A SHOW_SUCCESS entry.
     */
    public static LogEntry showSuccess(String posId) {
        // This entry carries only the vendor and the slot id.
        return LogEntry.newInstance(LogKey.SHOW_SUCCESS, ADVendorType.GDT.getVendor())
                .setPosId(posId);
    }

    /**
     * A CLICK_AD entry.
     */
    public static LogEntry click(String posId) {
        // This entry carries only the vendor and the slot id.
        return LogEntry.newInstance(LogKey.CLICK_AD, ADVendorType.GDT.getVendor())
                .setPosId(posId);
    }
}
