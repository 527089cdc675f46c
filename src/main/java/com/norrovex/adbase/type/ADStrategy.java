package com.norrovex.adbase.type;

/**
 * Where the ad ids come from: the vendors' local ids, or a stored stratified config.
 */
public enum ADStrategy {
    /**
     * With this strategy setStratifiedStrategy stores nothing, and the local ids stay.
     */
    LOCAL_SEQUENCE,
    STRATIFIED_PRIORITY
}
