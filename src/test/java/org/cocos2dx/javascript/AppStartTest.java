package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.zltk.R;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

/**
 * The program's start as a user sees it: App starts the SDK, AppActivity shows the game screen
 * with the splash ad over it until the splash is over. Run alone, it is the README's start
 * command; it prints the app's log and what the engine received.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void printLog() {
        // Sending Robolectric's log to stdout is what shows the app's log when this class runs
        // alone.
        ShadowLog.stream = System.out;
    }

    @After
    public void tearDown() {
        System.out.println("engine received: " + Cocos2dxJavascriptJavaBridge.getEvaluated());
    }

    /**
     * Runs the main looper until the condition holds; the loaders pick ids on a worker thread.
     */
    public static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // This allows up to 200 rounds of a 10 ms real sleep, about 2 s in all. The worker thread
        // runs in real time, while the main looper only moves when idled. The condition is checked
        // before the first sleep, so one that already holds costs nothing.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more so that a timeout fails with this message.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    @Test
    public void startShowsSplashUntilItIsOver() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        InitializeManager manager = InitializeManager.getInstance();
        assertTrue(manager.getADVendorLoaderImpl().vendorLoaders.keySet()
                .containsAll(Arrays.asList(ADVendorType.CSJ, ADVendorType.GDT)));
        // Splash ids, CSJ first; the splash that is shown is CSJ's.
        assertEquals(Arrays.asList("CSJ~CSJ_SPLASH_ID~0", "GDT~GDT_SPLASH_ID~0"), manager.getSplashIdsEntry().getIds());
        assertEquals("1", manager.getSDKBuilder().getHelperBuilder().getExtraData().get("sdk_lock_status"));

        ViewGroup splash = activity.findViewById(R.id.flSplash);
        assertEquals(View.VISIBLE, splash.getVisibility());
        idleUntil(() -> splash.getChildCount() > 0);
        assertEquals("AD CSJ_SPLASH_ID", ((TextView) splash.getChildAt(0)).getText().toString());

        // Three seconds of looper time end the splash, which leaves it hidden and empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, splash.getVisibility());
        assertEquals(0, splash.getChildCount());
    }
}
