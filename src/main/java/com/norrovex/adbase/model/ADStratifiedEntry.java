package com.norrovex.adbase.model;

import java.util.List;

/**
 * The ids of one ad type in priority order, with the jump mode of each at the same index. The
 * lists are the ones given, not copies.
 */
public class ADStratifiedEntry {

    /**
     * Each id reads as vendor~slot~style, e.g. GDT~GDT_B~0.
     */
    private final List<String> ids;
    private final List<Number> jumps;

    public ADStratifiedEntry(List<String> ids, List<Number> jumps) {
        this.ids = ids;
        this.jumps = jumps;
    }

    public List<String> getIds() {
        return ids;
    }

    public List<Number> getJumps() {
        return jumps;
    }
}
