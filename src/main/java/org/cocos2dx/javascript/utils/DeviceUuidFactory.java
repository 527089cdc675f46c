package org.cocos2dx.javascript.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 基于DeviceInfo 获得的各种id
 */
public class DeviceUuidFactory {

    protected static final String PREFS_FILE = "device_id";
    protected static final String PREFS_DEVICE_ID = "device_id";
    protected static UUID uuid;
    private static DeviceUuidFactory mInstance;
    // 存储设备Id的类型
    // 类型 0 表示无意义类型，1 表示安卓Id,2表示设备的Id，3表示UUID
    private static String deviceType = "0";
    private final static String TYPE_ANDROID_ID = "1";
    private final static String TYPE_DEVICE_ID = "2";
    private final static String TYPE_RANDOM_UUID = "3";

    /**
     * Works out the id once per process and keeps it in the static uuid; later instances reuse it.
     */
    private DeviceUuidFactory() {
        if (uuid == null) {
            synchronized (DeviceUuidFactory.class) {
                if (uuid == null) {
                    final Context context = Cocos2dxActivity.getContext();
                    final SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                    // 从数据中获取id
                    final String id = prefs.getString(PREFS_DEVICE_ID, null);

                    // A stored id wins, so the id stays the same across launches until the prefs
                    // file is cleared.
                    if (id != null) {
                        // Use the ids previously computed and stored in the
                        // prefs file
                        uuid = UUID.fromString(id);
                    } else {
                        // 不存在本地，则获取id
                        final String androidId = Settings.Secure.getString(context.getContentResolver(),
                                Settings.Secure.ANDROID_ID);

                        // Use the Android ID unless it's broken, in which case
                        // fallback on deviceId,
                        // unless it's not available, then fallback on a random
                        // number which we store
                        // to a prefs file
                        // 优先获取唯一的Android ID ，如果不存在，尝试获取设备ID，如果还不存在，取随机数存在本地，
                        try {
                            // A missing androidId falls back to the device id like the broken one.
                            if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
                                deviceType = TYPE_ANDROID_ID;
                                uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                            } else {
                                final String deviceId = ((TelephonyManager) context
                                        .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                                // Known placeholder device ids are treated as absent and fall
                                // through to a random UUID.
                                if (deviceId != null
                                        && !"0123456789abcdef".equals(deviceId.toLowerCase())
                                        && !"000000000000000".equals(deviceId.toLowerCase())) {
                                    deviceType = TYPE_DEVICE_ID;
                                    uuid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8"));
                                } else {
                                    deviceType = TYPE_RANDOM_UUID;
                                    uuid = UUID.randomUUID();
                                }
                            }
                        } catch (UnsupportedEncodingException | SecurityException e) {
                            deviceType = TYPE_RANDOM_UUID;
                            uuid = UUID.randomUUID();
                        } finally {
                            // The type digit takes the place of the first hex digit, for example
                            // "1" + "xxxxxxx-…", so the id keeps the UUID form and its type.
                            uuid = UUID.fromString(deviceType + uuid.toString().substring(1));
                        }
                        // Write the value out to the prefs file
                        prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
                    }
                }
            }
        }
    }

    /**
     * Double-checked without volatile; the uuid itself is set inside the constructor's own lock.
     */
    public static DeviceUuidFactory getInstance() {
        if (mInstance == null) {
            synchronized (DeviceUuidFactory.class) {
                if (mInstance == null) {
                    mInstance = new DeviceUuidFactory();
                }
            }
        }
        return mInstance;
    }

    /**
     * Throws NullPointerException if the constructor did not set uuid.
     */
    public String getDeviceUuid() {
        Log.d("DeviceUuidFactory", " ------>获取的设备ID号为：" + uuid.toString());
        return uuid.toString();
    }

}
