package org.cocos2dx.javascript.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.norrovex.adbase.model.ADIdModel;
import com.norrovex.adbase.model.ADStratifiedModel;
import com.norrovex.adbase.util.ADSPUtils;

import org.cocos2dx.javascript.App;
import org.cocos2dx.javascript.model.Version;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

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
        assertEquals(-1, sp.getInt("missing"));
        sp.remove("int");
        assertFalse(sp.contains("int"));

        Version version = new Version();
        version.title = "v2";
        sp.putObject("version", version);
        assertEquals("v2", sp.getObject("version", Version.class).title);
        sp.putObject("version", null);
        assertFalse(sp.contains("version"));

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
        sp.putString("config", "{\"adg\":\"layer\",\"rv_cache\":1,\"rv\":[{\"adType\":\"GDT\",\"adId\":\"g1\",\"style\":\"1\"}]}");
        ADStratifiedModel model = sp.getObject("config", ADStratifiedModel.class);
        assertEquals("layer", model.adTag);
        assertEquals(1, model.rvCache);
        assertEquals("g1", model.videoIds.get(0).adId);

        sp.putObject("ids", model.videoIds);
        assertTrue(sp.getString("ids").contains("\"adType\":\"GDT\""));
        List<ADIdModel> ids = sp.getObject("ids", new TypeToken<List<ADIdModel>>() { }.getType());
        assertEquals("1", ids.get(0).style);

        sp.putString("config", "{\"adg\":");
        assertNull(sp.getObject("config", ADStratifiedModel.class));
        assertFalse(sp.contains("config"));
    }
}
