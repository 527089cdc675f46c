package com.norrovex.adbase.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * SharedPreference Utils
 */

public class ADSPUtils {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile ADSPUtils mAppInstance;

    /**
     * SharedPreferences file
     */
    private final SharedPreferences sp;
    /**
     * Editor
     */
    private final SharedPreferences.Editor editor;

    /**
     * Instantiation
     *
     * @param context to get sp file
     * @param name    sp file name
     */
    private ADSPUtils(Context context, String name) {
        // The file name comes from getInstance, so every caller shares the one private "AD_SDK"
        // file.
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // One editor is kept for the instance's lifetime; each put applies at once, so edits from
        // different threads share it.
        editor = sp.edit();
        editor.apply();
    }

    /**
     * 获取实例
     *
     * @param context context
     * @return singleton instance
     */
    public static ADSPUtils getInstance(Context context) {
        // The Context is used only on the first call; later calls return the existing instance
        // whatever context they pass.
        if (mAppInstance == null) {
            synchronized (ADSPUtils.class) {
                if (mAppInstance == null) {
                    mAppInstance = new ADSPUtils(context, "AD_SDK");
                }
            }
        }
        return mAppInstance;
    }

    /**
     * 清除文件
     */
    public void clear() {
        editor.clear().apply();
    }

    /**
     * Judge whether it is included
     *
     * @param key key
     * @return whether or not included
     */
    public boolean contains(String key) {
        return sp.contains(key);
    }

    /**
     * Get all
     *
     * @return all properties map
     */
    public Map<String, ?> getAll() {
        return sp.getAll();
    }

    /**
     * Get Boolean,default value:false
     *
     * @param key key
     * @return Boolean value
     */
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /**
     * Get Boolean,default value: defaultValue
     *
     * @param key          key
     * @param defaultValue default value
     * @return value
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    /**
     * Get float,default value:-1
     *
     * @param key key
     * @return float value
     */
    public float getFloat(String key) {
        // A stored -1 cannot be told apart from a missing key; use contains or pass another
        // default.
        return getFloat(key, -1);
    }

    /**
     * Get float,default value: defaultValue
     *
     * @param key          key
     * @param defaultValue default
     * @return float value
     */
    public float getFloat(String key, float defaultValue) {
        return sp.getFloat(key, defaultValue);
    }

    /**
     * Get int,default value:-1
     *
     * @param key key
     * @return int value
     */
    public int getInt(String key) {
        return getInt(key, -1);
    }

    /**
     * Get int,default value: defaultValue
     *
     * @param key          key
     * @param defaultValue default
     * @return int value
     */
    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    /**
     * Get long,default value:-1
     *
     * @param key key
     * @return long value
     */
    public long getLong(String key) {
        return getLong(key, -1);
    }

    /**
     * Get long,default value: defaultValue
     *
     * @param key          key
     * @param defaultValue default
     * @return long value
     */
    public long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    /**
     * Get Object
     *
     * @param key property key
     * @param <T> Generic type
     * @return Object.null if deserialization fails
     */
    public <T> T getObject(String key, Class<T> clazz) {
        // A missing key and a stored empty string both give null here without deserializing.
        String json = getString(key, null);
        if (TextUtils.isEmpty(json))
            return null;
        try {
            // Reads through Gson; any exception it throws counts as a failed
            // read.
            return new Gson().fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            //empty key
            putString(key, null);
        }
        return null;
    }

    /**
     * Get Object
     *
     * @param key property key
     * @param <T> Generic type
     * @return Object.null if deserialization fails
     */
    public <T> T getObject(String key, Type type) {
        // Same as the Class overload, but takes a Type so generic containers can be read.
        String json = getString(key, null);
        if (TextUtils.isEmpty(json))
            return null;
        try {
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            //empty key
            putString(key, null);
        }
        return null;
    }

    /**
     * Get string,default value:null
     *
     * @param key key
     * @return string value
     */
    public String getString(String key) {
        return getString(key, null);
    }

    /**
     * Get string
     *
     * @param key          key
     * @param defaultValue default
     * @return string value
     */
    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    /**
     * Add boolean
     *
     * @param key   key
     * @param value new value.
     */
    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }

    /**
     * Add Float
     *
     * @param key   key
     * @param value new value
     */
    public void putFloat(String key, float value) {
        editor.putFloat(key, value).apply();
    }

    /**
     * Add int
     *
     * @param key   key
     * @param value new value
     */
    public void putInt(String key, int value) {
        editor.putInt(key, value).apply();
    }

    /**
     * Add long
     *
     * @param key   key
     * @param value new value
     */
    public void putLong(String key, long value) {
        editor.putLong(key, value).apply();
    }

    /**
     * put entity
     *
     * @param key     key
     * @param entry   entity
     * @param <Entry> generic type
     */
    public <Entry> void putObject(String key, Entry entry) {
        String json = null;
        // A null entry stores a null string, which the getObject methods then read back as null.
        if (entry != null) {
            json = new Gson().toJson(entry);
        }
        putString(key, json);
    }

    /**
     * Add string
     *
     * @param key   key
     * @param value new value
     */
    public void putString(String key, String value) {
        // Write is asynchronous via apply; a read on this instance sees the new value at once, but
        // disk may lag.
        editor.putString(key, value).apply();
    }

    /**
     * Remove single key
     *
     * @param key key
     */
    public void remove(String key) {
        editor.remove(key).apply();
    }

}
