/*
 * Singleton wrapper over the shared preferences file "app", created lazily on the first
 * getInstance() call using double-checked locking. Reads go straight to the SharedPreferences
 * object. Every write goes through one shared Editor and calls apply(), so changes are saved
 * asynchronously. Objects are stored as Gson JSON strings and read back by either Class or Type.
 */
package org.cocos2dx.javascript.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Map;

import org.cocos2dx.javascript.App;

public class SPUtils {

    private SharedPreferences sp;
    /**
     * One editor is reused for all writes, and each put or remove applies its change at once.
     */
    private SharedPreferences.Editor editor;
    /**
     * volatile ensures the double-checked lazy init publishes a fully constructed instance to
     * other threads.
     */
    private static volatile SPUtils mAppInstance;

    public static SPUtils getInstance() {
        if (mAppInstance == null) {
            synchronized (SPUtils.class) {
                if (mAppInstance == null) {
                    mAppInstance = new SPUtils("app");
                }
            }
        }
        return mAppInstance;
    }

    /**
     * App.getInstance() must already be set up before the first getInstance() call.
     */
    private SPUtils(String file) {
        sp = App.getInstance().getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE);
        editor = sp.edit();
        editor.apply();
    }

    /**
     * Removes every key in the "app" file, including keys written elsewhere.
     */
    public void clear() {
        editor.clear().apply();
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public Map<String, ?> getAll() {
        return sp.getAll();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    /**
     * When the key is missing, this returns -1; getInt and getLong do the same.
     */
    public float getFloat(String key) {
        return getFloat(key, -1);
    }

    public float getFloat(String key, float defaultValue) {
        return sp.getFloat(key, defaultValue);
    }

    public int getInt(String key) {
        return getInt(key, -1);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public long getLong(String key) {
        return getLong(key, -1);
    }

    public long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    /**
     * A missing or empty string returns null. JSON that fails to parse is cleared by writing null,
     * which removes the key, so later reads return null without parsing again.
     */
    public <T> T getObject(String key, Class<T> clz) {
        String json = getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, clz);
        } catch (Exception e) {
            e.printStackTrace();
            //清除错误数据
            putString(key, null);
            return null;
        }
    }

    /**
     * Same behaviour as the Class overload, but also handles generic types such as a List of some
     * element type.
     */
    public <T> T getObject(String key, Type type) {
        String json = getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            //清除错误数据
            putString(key, null);
            return null;
        }
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public void putBoolean(String key, boolean pref) {
        editor.putBoolean(key, pref).apply();
    }

    public void putFloat(String key, float pref) {
        editor.putFloat(key, pref).apply();
    }

    public void putInt(String key, int pref) {
        editor.putInt(key, pref).apply();
    }

    public void putLong(String key, long pref) {
        editor.putLong(key, pref).apply();
    }

    /**
     * A null object stores null, which removes the key in the same way remove() does.
     */
    public <T> void putObject(String key, T t) {
        String json = null;
        if (t != null) {
            json = new Gson().toJson(t);
        }
        putString(key, json);
    }

    public void putString(String key, String pref) {
        editor.putString(key, pref).apply();
    }

    public void remove(String key) {
        editor.remove(key).apply();
    }

}
