/*
 * Wraps an optional statistics helper class that is located and driven entirely by reflection, so
 * the ad SDK compiles without it. init must run first. It reads the enable flag and checks the
 * configured secret key. It then creates the helper, calls its initSDK with a map of channel, app
 * and status values, and caches Method handles for logging, submitting, extra data and auth. The
 * public methods share the singleton's mEnable flag and those handles: when the flag is false they
 * return silently, and any reflective failure is logged and rethrown as a RuntimeException.
 */
package com.norrovex.adbase.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.RemoteControlClient;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.util.ADLog;
import com.norrovex.adbase.util.Base64Utils;
import com.norrovex.adbase.util.MsgUtils;
import com.norrovex.adbase.util.RSAUtils;

import java.lang.reflect.Method;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.HashMap;

/**
 * des: 封装 starry_ad_helper 辅助 SDK 进行统计
 */
public class HelperManager {

    /**
     * Base64 text of the public key that checkSecretKey encrypts with; the key check passes only
     * when the secret key supplied by the app is the matching private key.
     */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCutonmm97JqzCjuyUS9l3RThC7\n"
            + "5Z5eBpg2nOIbzWaqc/FGjoZDHJfXWTjOzrw14CgjxlEybAoMLwGARP1AmyKwONhL\n"
            + "K7izZLwSXOF4276+lqqG11cD/LQv3c9BxEXUs1cA6K/zs/HefDEYYmbSyg1lLbvt\n"
            + "orARn9Lh2Gxh1rmdmwIDAQAB";
    /**
     * Fixed plaintext for the key check: it is encrypted with PUBLIC_KEY and must decrypt back to
     * exactly this string with the supplied private key.
     */
    private static final String CONTENT = "STARRY-AD-SDK";

    /**
     * Starts true and is replaced in init. Before init runs, calls pass the enable check and reach
     * a null Method, and the resulting exception is rethrown as a RuntimeException.
     */
    private boolean mEnable = true;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private volatile static HelperManager instance;

    /**
     * Instance of com.norrovex.ad.helper.ADHelper, created by reflection in init(). The Method
     * fields below are all invoked on it.
     */
    private Object mHelper;
    /**
     * These handles are resolved with getDeclaredMethod and made accessible in init; they stay
     * null when init returns early because the helper is disabled.
     */
    private Method mLogMethod;
    private Method mSubmitMethod;
    private Method mExtraDataMethod;
    private Method mAuthMethod;

    private HelperManager() {
    }

    public static HelperManager getInstance() {
        if (instance == null) {
            synchronized (HelperManager.class) {
                if (instance == null) {
                    instance = new HelperManager();
                }
            }
        }
        return instance;
    }

    /**
     * 追加额外数据，可单个追加
     *
     * @param key   数据 key
     * @param value 数据 value
     */
    public void addExtraData(String key, String value) {
        // Wraps the single pair in a new map so both overloads go through the same enable check
        // and reflective call.
        HashMap<String, String> params = new HashMap<>();
        params.put(key, value);
        addExtraData(params);
    }

    public void addExtraData(HashMap<String, String> data) {
        if (!mEnable) {
            return;
        }
        try {
            mExtraDataMethod.invoke(mHelper, data);
        } catch (Exception e) {
            ADLog.e("请在模块中依赖核心广告辅助 SDK 以保证广告 SDK 正常初始化 : " + MsgUtils.getError(e));
            throw new RuntimeException("please dependency starryadhelper sdk module");
        }
    }

    /**
     * 授权
     */
    public void auth(String url) {
        // Passes null params, which the two-argument overload hands to the helper unchanged.
        auth(url, null);
    }

    public void auth(String url, HashMap<String, String> params) {
        if (!mEnable) {
            return;
        }
        try {
            mAuthMethod.invoke(mHelper, url, params);
        } catch (Exception e) {
            ADLog.e("请在模块中依赖核心广告辅助 SDK 以保证广告 SDK 正常初始化 : " + MsgUtils.getError(e));
            throw new RuntimeException("please dependency starryadhelper sdk module");
        }
    }

    public void init(ADSDKBuilder builder) {
        mEnable = builder.getHelperBuilder().isHelperEnable();
        // The key check runs whether or not the helper is enabled, because its result feeds both
        // the enable decision below and the sdk_lock_status value sent to the helper.
        boolean keyIsError = !checkSecretKey(builder.getContext(), builder.getHelperBuilder().getSecretKey()); //秘钥校验
        // A disabled helper stays disabled only when the key is valid. Enable false with an
        // invalid key turns mEnable true. Enable false with a valid key leaves it false, and the
        // method returns. Enable true keeps it true whatever the key.
        if (!mEnable) {
            mEnable = keyIsError;
        }
        if (!mEnable) {
            ADLog.w("SDK closing helper ability : closed successful");
            return;
        }
        try {
            // Loading by name keeps the helper an optional dependency; if the class is absent,
            // Class.forName throws and the catch below turns that into a RuntimeException.
            Class<?> helperClass = Class.forName("com.norrovex.ad.helper.ADHelper");
            mHelper = helperClass.newInstance();
            Method initMethod = helperClass.getDeclaredMethod("initSDK", Context.class, HashMap.class);
            initMethod.setAccessible(true);
            // initSDK is invoked before the other handles are looked up, so a failure here leaves
            // all four Method fields null.
            initMethod.invoke(mHelper, builder.getContext(), getExtraData(builder, keyIsError)); //投放数据

            // The parameter types must match the helper's declared signature exactly, including
            // the platform listener type, for getDeclaredMethod to find it.
            mLogMethod = helperClass.getDeclaredMethod("starryLog", String.class, String.class, HashMap.class, RemoteControlClient.OnMetadataUpdateListener.class);
            mLogMethod.setAccessible(true);

            mSubmitMethod = helperClass.getDeclaredMethod("submit", HashMap.class);
            mSubmitMethod.setAccessible(true);

            mExtraDataMethod = helperClass.getDeclaredMethod("addExtraData", HashMap.class);
            mExtraDataMethod.setAccessible(true);

            mAuthMethod = helperClass.getDeclaredMethod("auth", String.class, HashMap.class);
            mAuthMethod.setAccessible(true);
        } catch (Exception e) {
            ADLog.e("请在模块中依赖核心广告辅助 SDK 以保证广告 SDK 正常初始化 : " + MsgUtils.getError(e));
            throw new RuntimeException("please dependency starryadhelper sdk module");
        }
    }

    /**
     * 秘钥校验
     */
    private boolean checkSecretKey(Context context, String key) {
        // An empty key argument falls back to the manifest meta-data entry. A missing entry, a
        // null metaData bundle or any lookup exception makes the check fail.
        if (TextUtils.isEmpty(key)) {
            try {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                key = applicationInfo.metaData.getString("com.norrovex.ad.sdk.SecretKey");
                if (TextUtils.isEmpty(key)) {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        }
        try {
            ADLog.w("SDK closing helper ability : checking key...");
            PublicKey publicKey = RSAUtils.loadPublicKey(PUBLIC_KEY);
            PrivateKey privateKey = RSAUtils.loadPrivateKey(key);

            // Round-trips CONTENT through public-key encryption, Base64 encoding and decoding, and
            // private-key decryption. The check passes only when the text comes back unchanged,
            // and any exception, such as a malformed key, counts as failure.
            byte[] bytes = RSAUtils.encryptData(CONTENT.getBytes(), publicKey);
            String encode = Base64Utils.encode(bytes);

            byte[] decode = Base64Utils.decode(encode);
            byte[] decryptData = RSAUtils.decryptData(decode, privateKey);
            String dec = new String(decryptData);
            return TextUtils.equals(CONTENT, dec);
        } catch (Exception e) {
            ADLog.w("SDK closing helper ability : invalid key!");
            return false;
        }
    }

    /**
     * Puts the fixed fields into the map returned by the builder and returns that map, so entries
     * the app added are sent too. Keys set here overwrite app entries of the same name.
     */
    private HashMap<String, String> getExtraData(ADSDKBuilder builder, boolean keyIsError) {
        // Both values must be non-null here, since trim() is called before checkValueNotNull
        // validates them.
        String apkChannel = builder.getApkChannel().trim();
        HashMap<String, String> extraData = builder.getHelperBuilder().getExtraData();
        String appName = builder.getHelperBuilder().getAppName().trim();

        checkValueNotNull(builder.getContext(), "channel", apkChannel);
        checkValueNotNull(builder.getContext(), "appName", appName);

        extraData.put("sdkv", InitializeManager.getInstance().getASdkVersion());
        extraData.put("channel", apkChannel);
        extraData.put("app", appName);
        // For example, an appName of "demo" yields a gameid of "gnandroid_demo".
        extraData.put("gameid", "gnandroid_" + appName);
        // Reports "1" when the key check failed, which is also the case in which init forces the
        // helper on.
        extraData.put("sdk_lock_status", keyIsError ? "1" : "0");
        extraData.put("enable_app_cid", builder.getHelperBuilder().isGuiYinEnable() ? "1" : "0");
        extraData.put("enable_ali_log", builder.getHelperBuilder().isAliLogEnable() ? "1" : "0");
        return extraData;
    }

    private void checkValueNotNull(Context context, String key, String value) {
        // Rejects empty text and the literal string "null". It shows a Toast on the given context
        // and throws, which aborts init.
        if (TextUtils.isEmpty(value) || TextUtils.equals("null", value)) {
            String msg = "请填写 " + key + "参数";
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            Log.e("STARRY-AD", key + "app name must not be null");
            throw new NullPointerException(key + "app name must not be null");
        }
    }

    /**
     * 记录 log 的相关信息
     *
     * @param action 关键字
     * @param msg    描述
     * @param opts   参数
     */
    public void starryLog(String action, String msg, HashMap<String, String> opts) {
        // Passes a null listener to the four-argument overload.
        starryLog(action, msg, opts, null);
    }

    public void starryLog(String action, String msg, HashMap<String, String> opts, RemoteControlClient.OnMetadataUpdateListener listener) {
        if (!mEnable) {
            return;
        }
        try {
            mLogMethod.invoke(mHelper, action, msg, opts, listener);
        } catch (Exception e) {
            ADLog.e("请在模块中依赖核心广告辅助 SDK 以保证广告 SDK 正常初始化 : " + MsgUtils.getError(e));
            throw new RuntimeException("please dependency starryadhelper sdk module");
        }
    }

    /**
     * 直接提交数据。
     */
    public void submit(String key, String value) {
        // Same single-pair wrapping as addExtraData, so the enable check and error handling live
        // in one place.
        HashMap<String, String> params = new HashMap<>();
        params.put(key, value);
        submit(params);
    }

    /**
     * 直接提交数据。
     */
    public void submit(HashMap<String, String> data) {
        if (!mEnable) {
            return;
        }
        try {
            mSubmitMethod.invoke(mHelper, data);
        } catch (Exception e) {
            e.printStackTrace();
            ADLog.e("请在模块中依赖核心广告辅助 SDK 以保证广告 SDK 正常初始化 : " + MsgUtils.getError(e));
            throw new RuntimeException("please dependency starryadhelper sdk module");
        }
    }

}
