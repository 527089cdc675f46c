/*
 * Runs under Robolectric and checks three things: SPUtils and ADSPUtils round-trip plain values
 * and JSON-serialized objects, reading malformed JSON returns null and deletes the key, and
 * DeviceUuidFactory derives or generates an id and persists it. The device-id test resets the
 * factory's statics before each read, so every read behaves like a first launch.
 */
package org.cocos2dx.javascript.utils;

import static com.norrovex.adbase.loader.ADLoaderTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.gson.reflect.TypeToken;
import com.norrovex.adbase.model.ADIdModel;
import com.norrovex.adbase.model.ADStratifiedModel;
import com.norrovex.adbase.util.ADSPUtils;

import org.cocos2dx.javascript.App;
import org.cocos2dx.javascript.model.Version;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.UUID;

/**
 * The app's and the ad SDK's preference files: plain values, objects as JSON, and the removal of
 * JSON that can no longer be read.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    @Test
    public void appPreferencesKeepValuesAndObjectsAndDropUnreadableJson() {
        SPUtils sp = SPUtils.getInstance();
        sp.putInt("int", 3);
        sp.putLong("long", 4L);
        sp.putFloat("float", 1.5f);
        sp.putBoolean("bool", true);
        sp.putString("string", "s");
        assertEquals(3, sp.getInt("int"));
        assertEquals(4L, sp.getLong("long"));
        assertEquals(1.5f, sp.getFloat("float"), 0f);
        assertTrue(sp.getBoolean("bool"));
        assertEquals("s", sp.getString("string"));
        // A key never written reads as -1 from getInt, not 0.
        assertEquals(-1, sp.getInt("missing"));
        sp.remove("int");
        assertFalse(sp.contains("int"));

        Version version = new Version();
        version.title = "v2";
        sp.putObject("version", version);
        assertEquals("v2", sp.getObject("version", Version.class).title);
        // Storing a null object removes the key rather than writing any text for it.
        sp.putObject("version", null);
        assertFalse(sp.contains("version"));

        // Malformed text yields null and removes the key. This is checked twice, once with a Class
        // target and once with a TypeToken Type, so each target clears the key on its own.
        sp.putString("broken", "{not json");
        assertNull(sp.getObject("broken", Version.class));
        assertFalse(sp.contains("broken"));
        sp.putString("broken", "[1,");
        assertNull(sp.getObject("broken", new TypeToken<List<Integer>>() { }.getType()));
        assertFalse(sp.contains("broken"));
    }

    @Test
    public void adPreferencesStoreObjectsUnderTheirSerializedNames() {
        ADSPUtils sp = ADSPUtils.getInstance(App.getInstance());
        // The JSON keys adg, rv_cache and rv fill the fields adTag, rvCache and videoIds, so the
        // model maps serialized names that differ from its Java names.
        sp.putString("config", "{\"adg\":\"layer\",\"rv_cache\":1,\"rv\":[{\"adType\":\"GDT\",\"adId\":\"g1\",\"style\":\"1\"}]}");
        ADStratifiedModel model = sp.getObject("config", ADStratifiedModel.class);
        assertEquals("layer", model.adTag);
        assertEquals(1, model.rvCache);
        assertEquals("g1", model.videoIds.get(0).adId);

        sp.putObject("ids", model.videoIds);
        // Writing the list back uses the same serialized name, so adType appears exactly as in the
        // input text.
        assertTrue(sp.getString("ids").contains("\"adType\":\"GDT\""));
        List<ADIdModel> ids = sp.getObject("ids", new TypeToken<List<ADIdModel>>() { }.getType());
        assertEquals("1", ids.get(0).style);

        // Truncated JSON on the ad side is also dropped, as on the app side.
        sp.putString("config", "{\"adg\":");
        assertNull(sp.getObject("config", ADStratifiedModel.class));
        assertFalse(sp.contains("config"));
    }

    @Test
    public void deviceIdKeepsItsTypeDigitAndIsStored() throws Exception {
        // An activity supplies a Context whose content resolver and TelephonyManager are
        // Robolectric shadows that the test can set.
        Context context = Robolectric.buildActivity(Cocos2dxActivity.class).create().get();
        ContentResolver resolver = context.getContentResolver();
        SharedPreferences prefs = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);

        // type 1, from the Android id
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "abc");
        // The expected id is the name-based UUID of the Android id's UTF-8 bytes with its first
        // character replaced by the type digit 1. The remaining 35 characters are kept.
        String fromAndroidId = "1" + UUID.nameUUIDFromBytes("abc".getBytes("utf8")).toString().substring(1);
        assertEquals(fromAndroidId, firstLaunchDeviceUuid());
        // The derived id is also written to the device_id preference file under the key device_id.
        assertEquals(fromAndroidId, prefs.getString("device_id", null));

        // type 3, random, when the device has no Android id and refuses its device id (Android
        // 10 and later); kept for the next launch
        prefs.edit().clear().commit();
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, null);
        // With no Android id and the phone-state permission denied, neither source can give an id.
        shadowOf(context.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        String random = firstLaunchDeviceUuid();
        // A hyphenated UUID string is 36 characters long, and its first character carries the type
        // digit 3.
        assertTrue(random, random.startsWith("3") && random.length() == 36);
        // The statics are reset again, so the equal result can only come from the stored
        // preference.
        assertEquals(random, firstLaunchDeviceUuid());
    }

    /**
     * The id a new process works out, from the stored one if there is one.
     */
    private static String firstLaunchDeviceUuid() throws Exception {
        // Both the singleton and the static uuid are cleared. No id from an earlier call stays in
        // memory.
        field(DeviceUuidFactory.class, "mInstance").set(null, null);
        DeviceUuidFactory.uuid = null;
        return DeviceUuidFactory.getInstance().getDeviceUuid();
    }
}
