/*
 * Carries one log record (vendor, key, position ids, code, message and string extras) built by
 * chaining. newInstance sets the key and vendor, the setters and addExtraData calls return the
 * same entry, and the getters or toString read it back.
 */
package com.norrovex.adbase.model;

import java.util.HashMap;

public class LogEntry {
    public String vendorType;
    public LogKey logKey;
    public String posId;
    public String platformId;
    public int code;
    public String msg;
    public HashMap<String, String> extraMap = new HashMap<>();

    /**
     * Private so entries are created only through newInstance, which always sets the log key and
     * vendor type.
     */
    private LogEntry() {
    }

    public static LogEntry newInstance(LogKey logKey, String vendorType) {
        LogEntry entry = new LogEntry();
        entry.logKey = logKey;
        entry.vendorType = vendorType;
        return entry;
    }

    /**
     * Each numeric or boolean overload converts its value with String.valueOf and delegates to the
     * String version, so 2.5 is stored as "2.5" and true as "true".
     */
    public LogEntry addExtraData(String key, double value) {
        return addExtraData(key, String.valueOf(value));
    }

    public LogEntry addExtraData(String key, float value) {
        return addExtraData(key, String.valueOf(value));
    }

    public LogEntry addExtraData(String key, int value) {
        return addExtraData(key, String.valueOf(value));
    }

    public LogEntry addExtraData(String key, long value) {
        return addExtraData(key, String.valueOf(value));
    }

    public LogEntry addExtraData(String key, String value) {
        // A repeated key overwrites the earlier value, since this is a plain HashMap put.
        extraMap.put(key, value);
        return this;
    }

    public LogEntry addExtraData(String key, boolean value) {
        return addExtraData(key, String.valueOf(value));
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns the entry's own map rather than a copy, so changes made by the caller show up in the
     * entry.
     */
    public HashMap<String, String> getExtraMap() {
        return extraMap;
    }

    public LogKey getLogKey() {
        return logKey;
    }

    public String getMsg() {
        return msg;
    }

    public String getPlatformId() {
        return platformId;
    }

    public String getPosId() {
        return posId;
    }

    public String getVendorType() {
        return vendorType;
    }

    public LogEntry setCode(int code) {
        this.code = code;
        return this;
    }

    public LogEntry setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    /**
     * Sets platformId, the field that getPlatformId reads back.
     */
    public LogEntry setPlatformPosId(String platformId) {
        this.platformId = platformId;
        return this;
    }

    public LogEntry setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public LogEntry setVendorType(String vendorType) {
        this.vendorType = vendorType;
        return this;
    }

    @Override
    public String toString() {
        return "LogEntry{" +
                "vendorType='" + vendorType + '\'' +
                ", logKey=" + logKey +
                ", posId='" + posId + '\'' +
                ", platformId='" + platformId + '\'' +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                ", extraMap=" + extraMap +
                '}';
    }
}
