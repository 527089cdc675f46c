/*
 * Robolectric tests that drive ADLoader and the vendor loaders the way a caller would, checking
 * the shown ad by the text of the container's last child, "AD " followed by the slot id. Each test
 * builds a fresh activity and content container and points a Recorder at the callbacks. It then
 * either stores a stratified model through setStratifiedStrategy or keeps the registered vendors'
 * local ids. Loads run on the main looper, so tests wait with idleUntil and move the clock with
 * idleFor to reach timeouts and delayed answers. ADLoader and InitializeManager are singletons
 * shared by every test, so setUp and tearDown clear what one test could leave for the next.
 */
package com.norrovex.adbase.loader;

import static org.cocos2dx.javascript.AppStartTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.Gson;
import com.norrovex.ad.csj.CSJLoaderImpl;
import com.norrovex.ad.csj.RewardInteractionListener;
import com.norrovex.ad.csj.RewardVideoListener;
import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.builder.HelperBuilder;
import com.norrovex.adbase.builder.IADTypeLoader;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.helper.HelperManager;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.ADStratifiedModel;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.type.ADStrategy;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADSPUtils;

import org.cocos2dx.javascript.ADActivity;
import org.cocos2dx.javascript.ADSDKInitialize;
import org.cocos2dx.javascript.App;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import adsdk.core.base.loader.ADVendorLoader;
import adsdk.core.base.loader.BannerLoader;

/**
 * ADLoader, the SDK's public API, called as a caller would once App has started the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class ADLoaderTest {

    /**
     * The ADSPUtils key under which setStratifiedStrategy stores the model. tearDown removes it so
     * a model saved by one test is not found by a later init.
     */
    private static final String CONFIG_KEY = "stratified_ad_config";
    private Activity activity;
    private FrameLayout container;
    private Recorder recorder;

    /**
     * Hears every callback type; each answer is written as a word in calls.
     */
    static class Recorder implements ADSplashCallback, ADBannerCallback, ADInsertCallback, ADVideoCallback {
        /**
         * Answers are kept in order as words such as "success", "success:true" or "error:-1001".
         * Log entries are kept apart, so a test can wait on either list.
         */
        final List<String> calls = new ArrayList<>();
        final List<LogEntry> logs = new ArrayList<>();
        /**
         * The entry from the last banner-style onSuccess; tests read its vendor type from it.
         */
        ADEntry entry;

        @Override
        public void onSuccess() {
            calls.add("success");
        }

        @Override
        public void onSuccess(ADEntry entry, int width, int height) {
            this.entry = entry;
            calls.add("success");
        }

        @Override
        public void onSuccess(boolean awarded) {
            calls.add("success:" + awarded);
        }

        /**
         * Never aborts, so every loaded video goes on to be shown.
         */
        @Override
        public boolean abortAD(AdParamsBuilder params) {
            return false;
        }

        @Override
        public void onError(int code, String msg) {
            calls.add("error:" + code);
        }

        @Override
        public void printLog(LogEntry entry) {
            logs.add(entry);
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        recorder = new Recorder();
        // A cached reward video left by an earlier test would change what VIDEO_RENDER_CACHED
        // shows, so the shared loader's cache is dropped before each test.
        ADLoader.getInstance().recycleRVFailedCached();
    }

    @After
    public void tearDown() {
        ADSPUtils.getInstance(activity).remove(CONFIG_KEY);
    }

    /**
     * Moves the main looper's clock forward by the given seconds and runs every task that falls
     * due in that span; this is how tests pass timeouts and timed callbacks.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private AdParamsBuilder params(ADType type) {
        return AdParamsBuilder.createAdType(activity, type).setContainer(container);
    }

    /**
     * Loads asynchronously and waits for the first answer.
     */
    private void load(ADType type) throws InterruptedException {
        // Answers and log entries are counted together, so the wait ends on the first of either.
        // An ad that logs before it answers therefore returns as soon as it logs.
        int before = recorder.calls.size() + recorder.logs.size();
        ADLoader.getInstance().loadADAsync(params(type), recorder);
        idleUntil(() -> recorder.calls.size() + recorder.logs.size() > before);
    }

    private String adText() {
        // The newest ad view is the container's last child; its text names the slot id that was
        // shown.
        return ((TextView) container.getChildAt(container.getChildCount() - 1)).getText().toString();
    }

    private static ADStratifiedModel model(String json) {
        return new Gson().fromJson(json, ADStratifiedModel.class);
    }

    /**
     * Builds one id in the model's JSON shape; for example id("GDT", "GDT_B", "0") gives
     * {"adType":"GDT","adId":"GDT_B","style":"0"}. Tests pass an empty adId to make that vendor
     * fail.
     */
    private static String id(String vendor, String adId, String style) {
        return "{\"adType\":\"" + vendor + "\",\"adId\":\"" + adId + "\",\"style\":\"" + style + "\"}";
    }

    /**
     * Stores a model tagged gdt-first with GDT ids for splash, dialog, reward video, pop and
     * popDialog, and GDT then CSJ for native. videoStyle sets the reward video's style so that
     * both styles can be run.
     */
    private void applyGdtFirst(String videoStyle) {
        ADLoader.getInstance().setStratifiedStrategy(activity, model("{\"adg\":\"gdt-first\","
                + "\"splash\":[" + id("GDT", "GDT_S", "0") + "],"
                + "\"native\":[" + id("GDT", "GDT_B", "0") + "," + id("CSJ", "CSJ_B", "0") + "],"
                + "\"dialog\":[" + id("GDT", "GDT_D", "0") + "],"
                + "\"rv\":[" + id("GDT", "GDT_V", videoStyle) + "],"
                + "\"pop\":[" + id("GDT", "GDT_I", "0") + "],"
                + "\"popDialog\":[" + id("GDT", "GDT_P", "0") + "]}"));
    }

    @Test
    public void waterfallMovesToTheNextIdAndHidesTheFailure() throws Exception {
        // CSJ comes first with an empty id, so it fails and the waterfall moves on to GDT. The
        // caller sees only GDT's success, with no error before it.
        ADLoader.getInstance().setStratifiedStrategy(activity, model("{\"native\":["
                + id("CSJ", "", "0") + "," + id("GDT", "GDT_B", "0") + "]}"));
        load(ADType.BANNER);
        idleUntil(() -> recorder.calls.contains("success"));
        assertEquals(Arrays.asList("success"), recorder.calls);
        assertEquals(ADVendorType.GDT, recorder.entry.getVendorType());
        assertEquals("AD GDT_B", adText());
    }

    @Test
    public void waterfallErrors() throws Exception {
        // every id fails: one error, the last vendor's
        ADLoader.getInstance().setStratifiedStrategy(activity, model("{\"native\":["
                + id("CSJ", "", "0") + "," + id("GDT", "", "0") + "]}"));
        load(ADType.BANNER);
        idleUntil(() -> recorder.calls.size() == 1);
        // One more second after the first answer shows that no second error follows.
        idleFor(1);
        assertEquals(1, recorder.calls.size());
        assertTrue(recorder.calls.get(0).startsWith("error:"));

        // no id at all
        recorder.calls.clear();
        // The model names no offerwall ids, so this load has nothing to try.
        load(ADType.OFFERWALL_BANNER);
        assertEquals(Arrays.asList("error:" + ErrorCode.CODE_AD_NULL), recorder.calls);
    }

    @Test
    public void silentVendorTimesOutToTheNextId() throws Exception {
        // A CSJ loader that records each slot id and never answers, paired with the registered GDT
        // loader.
        List<String> asked = new ArrayList<>();
        ADVendorLoader vendorLoader = new ADVendorLoader();
        vendorLoader.vendorLoaders.put(ADVendorType.CSJ, new IADTypeLoader() {
            @Override
            public void initSDK(Context context, ADSDKBuilder builder) {
            }

            @Override
            public <Callback> void loadAD(AdParamsBuilder builder, String posId, Callback callback) {
                asked.add(posId);
            }

            @Override
            public void recycleAD(ADEntry entry) {
            }
        });
        vendorLoader.vendorLoaders.put(ADVendorType.GDT,
                InitializeManager.getInstance().getADVendorLoaderImpl().vendorLoaders.get(ADVendorType.GDT));
        // With a 5-second single timeout nothing is heard after 4 seconds. The fifth second times
        // CSJ out and the load moves on to GDT's local banner id.
        new BannerLoader(params(ADType.BANNER).setSingleTimeout(5)).loadAsync(vendorLoader, false, recorder);
        idleUntil(() -> asked.size() == 1);
        idleFor(4);
        assertTrue(recorder.calls.isEmpty());
        idleFor(1);
        idleUntil(() -> recorder.calls.contains("success"));
        assertEquals("AD GDT_BANNER_ID", adText());

        // With GDT's loader removed, the timeout leads to a vendor that has no loader, and the
        // load ends with CODE_PARAMS_NULL.
        vendorLoader.vendorLoaders.remove(ADVendorType.GDT);
        Recorder silent = new Recorder();
        new BannerLoader(params(ADType.BANNER).setSingleTimeout(1)).loadAsync(vendorLoader, false, silent);
        idleUntil(() -> asked.size() == 2);
        idleFor(1);
        idleUntil(() -> silent.calls.size() == 1);
        assertEquals(Arrays.asList("error:" + ErrorCode.CODE_PARAMS_NULL), silent.calls);
    }

    @Test
    public void stratifiedModelIsStoredAndAppliedAtOnce() throws Exception {
        // Storing the model applies it at once: banner ids become vendor~id~style strings in the
        // model's order, and its adg value becomes the tag, both in memory and in storage.
        applyGdtFirst("0");
        InitializeManager manager = InitializeManager.getInstance();
        assertEquals(Arrays.asList("GDT~GDT_B~0", "CSJ~CSJ_B~0"), manager.getBannerIdsEntry().getIds());
        assertEquals("gdt-first", ADLoader.getInstance().getADTag());
        assertEquals("gdt-first", ADSPUtils.getInstance(activity).getObject(CONFIG_KEY, ADStratifiedModel.class).adTag);

        ShadowLog.clear();
        // The log line carries the tag as adg-<tag>, the vendor as pid, then the ad type, the ad
        // id and the slot.
        ADActivity.printAliLog(LogEntry.newInstance(com.norrovex.adbase.model.LogKey.CLICK_AD, "GDT").setPosId("GDT_B"), "native", "default");
        assertEquals("e:clickad ev:adg-gdt-first pid-GDT adtype-native adid-GDT_B slotid-default",
                ShadowLog.getLogsForTag("STARRY-AD-LOG").get(0).msg);
    }

    @Test
    public void modelStoredBeforeInitIsAppliedByInit() {
        // A model already stored when init runs replaces the local ids, so a config saved during
        // one run takes effect on the next start.
        ADSPUtils.getInstance(activity).putObject(CONFIG_KEY, model("{\"adg\":\"stored\",\"rv\":[" + id("GDT", "G", "1") + "]}"));
        new ADSDKInitialize().init(App.getInstance(), new ADSDKBuilder.Builder());
        assertEquals(Arrays.asList("GDT~G~1"), InitializeManager.getInstance().getVideoIdsEntry().getIds());
        assertEquals("stored", InitializeManager.getInstance().getADTag());
    }

    @Test
    public void localSequenceBuilderRefusesStratifiedModel() {
        // Rebuilding with LOCAL_SEQUENCE and the same vendors turns the stratified path off. After
        // that, setStratifiedStrategy neither stores the model nor changes the ids.
        new ADSDKBuilder.Builder().with(App.getInstance())
                .setHelperBuilder(HelperBuilder.create().withAppName("local"))
                .setApkChannel(App.CHANNEL)
                .setADVendorsOrder(InitializeManager.getInstance().getSDKBuilder().getVendors())
                .isScreenVertical(true)
                .setADStrategy(ADStrategy.LOCAL_SEQUENCE)
                .build();
        applyGdtFirst("0");
        assertNull(ADSPUtils.getInstance(activity).getObject(CONFIG_KEY, ADStratifiedModel.class));
        assertEquals(Arrays.asList("CSJ~CSJ_BANNER_ID~0", "GDT~GDT_BANNER_ID~0"),
                InitializeManager.getInstance().getBannerIdsEntry().getIds());
    }

    @Test
    public void gdtFirstConfigReachesEveryType() throws Exception {
        applyGdtFirst("0");
        load(ADType.SPLASH);
        // a click asks the user before the SDK downloads an app
        container.getChildAt(0).performClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> ShadowLog.getLogsForTag("GDTStandIn").stream().anyMatch(l -> l.msg.startsWith("download confirmed")));
        // The three seconds let the rest of the splash run out before success is awaited.
        idleFor(3);
        idleUntil(() -> recorder.calls.contains("success"));
        assertEquals("AD GDT_S", adText());

        for (ADType type : new ADType[]{ADType.BANNER, ADType.DIALOG_BANNER}) {
            recorder = new Recorder();
            load(type);
            idleUntil(() -> recorder.calls.contains("success"));
            assertEquals(ADVendorType.GDT, recorder.entry.getVendorType());
        }

        recorder = new Recorder();
        // DIALOG_PRELOAD answers success without showing anything. Clearing the container then
        // leaves the DIALOG_RENDER that follows as the only view, showing the preloaded GDT_D.
        load(ADType.DIALOG_PRELOAD);
        idleUntil(() -> recorder.calls.contains("success"));
        container.removeAllViews();
        ADLoader.getInstance().loadADAsync(params(ADType.DIALOG_RENDER), recorder);
        idleUntil(() -> recorder.calls.size() == 2);
        assertEquals("AD GDT_D", adText());

        // an interstitial succeeds when it is closed: a click closes the stand-in's
        FrameLayout content = activity.findViewById(android.R.id.content);
        for (ADType type : new ADType[]{ADType.INSERT_SCREEN, ADType.INSERT_POP}) {
            recorder = new Recorder();
            load(type);
            // The interstitial is added to the activity's content view, whose first child is the
            // test container, so the second child is the ad.
            idleUntil(() -> content.getChildCount() == 2);
            content.getChildAt(1).performClick();
            idleUntil(() -> recorder.calls.contains("success"));
        }

        // Both reward-video styles must reach GDT_V; the first log entry names the slot that was
        // shown.
        for (String style : new String[]{"0", "1"}) {
            applyGdtFirst(style);
            recorder = new Recorder();
            load(ADType.REWARD_VIDEO);
            idleFor(3);
            idleUntil(() -> recorder.calls.contains("success:true"));
            assertEquals("GDT_V", recorder.logs.get(0).getPosId());
        }

        recorder = new Recorder();
        // The same preload-then-render pair as in cachedRewardVideo, here with the gdt-first model
        // in place.
        load(ADType.VIDEO);
        idleUntil(() -> recorder.calls.contains("success:false"));
        ADLoader.getInstance().loadADAsync(params(ADType.VIDEO_RENDER_CACHED), recorder);
        idleFor(4);
        assertEquals(Arrays.asList("success:false", "success:true"), recorder.calls);
    }

    @Test
    public void cachedRewardVideo() throws Exception {
        ShadowLog.clear();
        // VIDEO preloads and answers success:false because nothing was watched.
        // VIDEO_RENDER_CACHED then shows that preloaded video and answers success:true.
        load(ADType.VIDEO);
        idleUntil(() -> recorder.calls.contains("success:false"));
        ADLoader.getInstance().loadADAsync(params(ADType.VIDEO_RENDER_CACHED), recorder);
        // Waits for two log entries, then lets three seconds pass so the video can end and the
        // reward arrive.
        idleUntil(() -> recorder.logs.size() == 2);
        idleFor(3);
        assertEquals(Arrays.asList("success:false", "success:true"), recorder.calls);
        // The render path logs "show render video", which tells it apart from the plain "show
        // video" of a fresh load.
        assertTrue(logged("show render video CSJ id = CSJ_VIDEO_ID"));

        // no preload: a plain reward video
        recorder = new Recorder();
        load(ADType.VIDEO_RENDER_CACHED);
        idleFor(3);
        assertEquals(Arrays.asList("success:true"), recorder.calls);

        // a dropped preload falls back the same way
        recorder = new Recorder();
        load(ADType.VIDEO);
        idleUntil(() -> recorder.calls.contains("success:false"));
        ADLoader.getInstance().recycleRVFailedCached();
        ShadowLog.clear();
        ADLoader.getInstance().loadADAsync(params(ADType.VIDEO_RENDER_CACHED), recorder);
        idleUntil(() -> recorder.logs.size() == 2);
        idleFor(3);
        assertTrue(logged("show video CSJ id = CSJ_VIDEO_ID"));
        assertTrue(!logged("show render video CSJ id = CSJ_VIDEO_ID"));
    }

    /**
     * True when any STARRY-AD-NEW log line starts with msg.
     */
    private static boolean logged(String msg) {
        return ShadowLog.getLogsForTag("STARRY-AD-NEW").stream().anyMatch(l -> l.msg.startsWith(msg));
    }

    @Test
    public void csjDialogAndOfferWallTypes() throws Exception {
        ADLoader.getInstance().setStratifiedStrategy(activity, model("{"
                + "\"dialog\":[" + id("CSJ", "CSJ_D", "0") + "],"
                + "\"popDialog\":[" + id("CSJ", "CSJ_P", "0") + "],"
                + "\"offerwall\":[" + id("CSJ", "CSJ_O", "0") + "]}"));
        // render without a preload falls back to a dialog banner
        for (ADType type : new ADType[]{ADType.DIALOG_BANNER, ADType.DIALOG_RENDER, ADType.OFFERWALL_BANNER}) {
            recorder = new Recorder();
            container.removeAllViews();
            load(type);
            idleUntil(() -> recorder.calls.contains("success"));
            assertEquals(ADVendorType.CSJ, recorder.entry.getVendorType());
        }
        assertEquals("AD CSJ_O", adText());

        for (ADType[] pair : new ADType[][]{{ADType.DIALOG_PRELOAD, ADType.DIALOG_RENDER},
                {ADType.OFFERWALL_PRELOAD, ADType.OFFERWALL_RENDER}}) {
            recorder = new Recorder();
            container.removeAllViews();
            load(pair[0]);
            idleUntil(() -> recorder.calls.contains("success"));
            assertEquals(0, container.getChildCount());
            ADLoader.getInstance().loadADAsync(params(pair[1]), recorder);
            idleUntil(() -> container.getChildCount() > 0 && recorder.calls.size() == 2);
        }

        recorder = new Recorder();
        load(ADType.INSERT_POP);
        idleUntil(() -> recorder.calls.contains("success"));
        assertEquals("AD CSJ_P", ((TextView) ((FrameLayout) activity.findViewById(android.R.id.content))
                .getChildAt(1)).getText().toString());
    }

    /**
     * Hands a request to CSJ the way the loaders do, through the registered vendor loaders.
     */
    private void csj(ADType type, String posId) {
        // Goes straight to the registered vendor loaders and skips the id lists, so the ad entry
        // is set on the params by hand.
        InitializeManager.getInstance().getADVendorLoaderImpl().loadVendor(
                params(type).setADVendorEntry(new ADVendorEntry(ADVendorType.CSJ, posId, "0")),
                ADVendorType.CSJ, posId, recorder);
    }

    /**
     * Opens a private field through reflection; tests use it to reach a cached ad's listener and
     * to clear ADLoader's preloads.
     */
    public static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @Test
    public void csjRewardFollowsTheVerification() throws Exception {
        // a video shown as it loads; the server rejects the reward after the video ends
        RewardInteractionListener shown = new RewardInteractionListener(new RewardVideoListener(
                new CSJLoaderImpl(), recorder, "CSJ_V", params(ADType.REWARD_VIDEO), activity));
        shown.onVideoComplete();
        shown.onRewardVerify(false, 3, "", 40001, "rejected");
        shown.onAdClose();
        assertEquals(Arrays.asList("success:false"), recorder.calls);

        // a cached video, the same way
        csj(ADType.VIDEO, "CSJ_V");
        idleUntil(() -> recorder.calls.size() == 2);
        recorder = new Recorder();
        csj(ADType.VIDEO_RENDER_CACHED, "CSJ_V");
        Object loader = InitializeManager.getInstance().getADVendorLoaderImpl().vendorLoaders.get(ADVendorType.CSJ);
        Object ad = field(CSJLoaderImpl.class, "mTTRewardVideoAd").get(loader);
        TTRewardVideoAd.RewardAdInteractionListener cached = (TTRewardVideoAd.RewardAdInteractionListener)
                field(TTRewardVideoAd.class, "listener").get(ad);
        cached.onVideoComplete();
        cached.onRewardVerify(false, 3, "", 40001, "rejected");
        cached.onAdClose();
        assertEquals(Arrays.asList("success:false"), recorder.calls);
    }

    @Test
    public void csjRenderFailureDropsThePreloadedAd() throws Exception {
        for (ADType[] pair : new ADType[][]{{ADType.DIALOG_PRELOAD, ADType.DIALOG_RENDER},
                {ADType.OFFERWALL_PRELOAD, ADType.OFFERWALL_RENDER}}) {
            recorder = new Recorder();
            csj(pair[0], "CSJ_D");
            idleUntil(() -> recorder.calls.contains("success"));
            // the caller lets the preloaded ad go before showing it, so it fails to render
            ADLoader.getInstance().recycleAD(recorder.entry);
            csj(pair[1], "CSJ_D");
            idleUntil(() -> recorder.calls.size() == 2);
            // The positive 1002 is not one of ErrorCode's negative codes.
            assertEquals("error:1002", recorder.calls.get(1));
            // the next render loads a new ad
            csj(pair[1], "CSJ_D");
            idleUntil(() -> recorder.calls.size() == 3);
            assertEquals("success", recorder.calls.get(2));
            assertEquals("AD CSJ_D", adText());
        }
    }

    @Test
    public void renderWithNothingCachedKeepsTheCallersMode() throws Exception {
        ADLoader.getInstance().setStratifiedStrategy(activity, model("{"
                + "\"rv\":[" + id("CSJ", "CSJ_V", "0") + "],"
                + "\"dialog\":[" + id("CSJ", "CSJ_D", "0") + "],"
                + "\"offerwall\":[" + id("CSJ", "CSJ_O", "0") + "]}"));
        // drops what other tests left cached in the shared loader
        field(ADLoader.class, "preloadDialogLoader").set(ADLoader.getInstance(), null);
        field(ADLoader.class, "preloadOfferWallLoader").set(ADLoader.getInstance(), null);
        // With nothing cached, each render type falls back to a fresh load, and that load must
        // keep the synchronous or asynchronous mode the caller chose.
        for (ADType type : new ADType[]{ADType.VIDEO_RENDER_CACHED, ADType.DIALOG_RENDER, ADType.OFFERWALL_RENDER}) {
            // a synchronous load has picked its id when it returns, an async one only later
            AdParamsBuilder sync = params(type);
            ADLoader.getInstance().loadAD(sync, recorder);
            assertNotNull(type.name(), sync.getAdVendorEntry());
            AdParamsBuilder async = params(type);
            ADLoader.getInstance().loadADAsync(async, recorder);
            assertNull(type.name(), async.getAdVendorEntry());
            idleUntil(() -> async.getAdVendorEntry() != null);
        }
    }

    @Test
    public void synchronousLoadLoadsAsTheAsyncOne() throws Exception {
        // With no stored model the first banner id tried is CSJ's local one.
        ADLoader.getInstance().loadAD(params(ADType.BANNER), recorder);
        idleUntil(() -> recorder.calls.contains("success"));
        assertEquals("AD CSJ_BANNER_ID", adText());
    }

    @Test
    public void helperApiReachesTheHelper() {
        ShadowLog.clear();
        HelperManager helper = HelperManager.getInstance();
        helper.addExtraData("k", "v");
        helper.auth("https://auth.example/");
        helper.starryLog("act", "msg", new HashMap<>());
        helper.submit("s", "1");
        List<String> logs = new ArrayList<>();
        ShadowLog.getLogsForTag("ADHelper").forEach(l -> logs.add(l.msg));
        // Each helper call must write exactly one ADHelper log line, and the lines must come in
        // call order.
        assertEquals(Arrays.asList("addExtraData {k=v}", "auth https://auth.example/ null", "starryLog act msg {}", "submit {s=1}"), logs);
    }
}
