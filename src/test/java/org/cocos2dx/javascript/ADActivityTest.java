/*
 * Drives the game activity's ad calls the way the script side makes them, then checks the views
 * those calls add and the strings handed to the engine bridge. Each test starts from a fresh
 * activity whose splash has already finished, because setUp waits for it and then advances three
 * seconds of main-looper time. Ad results arrive through polling with AppStartTest.idleUntil.
 * tearDown deletes the "stratified_ad_config" entry from ADSPUtils so that the blank-id strategy
 * one test installs is not seen by the next.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.AppStartTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.norrovex.adbase.loader.ADLoader;
import com.norrovex.adbase.model.ADIdModel;
import com.norrovex.adbase.model.ADStratifiedModel;
import com.norrovex.adbase.util.ADSPUtils;
import com.norrovex.zltk.R;

import org.cocos2dx.javascript.model.DialogAdInfo;
import org.cocos2dx.javascript.model.DialogButton;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * The game screen's ad calls (ADActivity), made as the script side makes them on the running
 * AppActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ADActivityTest {

    private AppActivity activity;
    /**
     * The bridge's own list, not a copy: later entries show up here, and the tests compare exact
     * contents.
     */
    private List<String> events;

    @Before
    public void setUp() throws Exception {
        events = Cocos2dxJavascriptJavaBridge.getEvaluated();
        // The list outlives the activity, so it is cleared in place; otherwise strings from an
        // earlier test would break the exact-list assertions.
        events.clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ViewGroup splash = activity.findViewById(R.id.flSplash);
        // The splash either hides at once or gets its ad view, depending on how fast the worker
        // thread picks an id; the wait accepts either.
        idleUntil(() -> splash.getVisibility() == View.GONE || splash.getChildCount() > 0);
        // Three seconds is long enough for the splash to close, so its views and events are gone
        // before the test begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @After
    public void tearDown() {
        ADSPUtils.getInstance(activity).remove("stratified_ad_config");
    }

    /**
     * Insert and video ads sit on top of the content view, so the last child is the newest one
     * added.
     */
    private View topOfContent() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void bannerShowsClicksAndCloses() throws Exception {
        activity.showBannerAD();
        ViewGroup banner = activity.findViewById(R.id.rlBanner);
        idleUntil(() -> events.contains("BannerSucc"));
        TextView ad = (TextView) banner.getChildAt(0);
        assertEquals("AD CSJ_BANNER_ID", ad.getText().toString());

        ad.performClick();
        // Runs any work the click posted before the click event is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains("BannerClick"));

        activity.closeBannerAd();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
        // ShadowLog keeps each Log call by tag, which lets the test confirm the banner was
        // recycled and not only hidden.
        assertTrue(ShadowLog.getLogsForTag("STARRY-AD-NEW").stream().anyMatch(l -> l.msg.equals("recycle csj banner ad")));

        // Showing the banner again after closing must make the container visible once more, so
        // closing does not leave it unusable.
        activity.showBannerAD();
        idleUntil(() -> banner.getChildCount() > 0);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void insertShowsAndClicks() throws Exception {
        activity.showInsertAd();
        idleUntil(() -> events.contains("InsertSucc"));
        TextView ad = (TextView) topOfContent();
        assertEquals("AD CSJ_INSERT_SCREEN_ID", ad.getText().toString());

        ad.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains("InsertClick"));
    }

    @Test
    public void videoPlaysThroughToItsReward() throws Exception {
        activity.showVideoAd();
        idleUntil(() -> topOfContent() instanceof TextView);
        assertEquals("AD CSJ_VIDEO_ID", ((TextView) topOfContent()).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Exact list equality proves the three seconds of playback sent one "VideoSucc" and
        // nothing else, with no click or fail event.
        assertEquals(Arrays.asList("VideoSucc"), events);

        activity.showVideoAdByType(1);
        idleUntil(() -> topOfContent() instanceof TextView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // showVideoAdByType(1) goes through the same playback and adds a second "VideoSucc".
        assertEquals(Arrays.asList("VideoSucc", "VideoSucc"), events);
    }

    @Test
    public void everyIdFailingReachesTheScript() throws Exception {
        ADStratifiedModel model = new ADStratifiedModel();
        model.bannerIds = emptyIds();
        model.insertScreenIds = emptyIds();
        model.videoIds = emptyIds();
        // Every placement now has only blank CSJ and GDT ids, so each loader runs out of ids.
        ADLoader.getInstance().setStratifiedStrategy(activity, model);

        activity.showBannerAD();
        activity.showInsertAd();
        activity.showVideoAd();
        // Waiting for the count and then using containsAll accepts the three failure events in any
        // order, since they come back from separate loads.
        idleUntil(() -> events.size() == 3);
        assertTrue(events.containsAll(Arrays.asList("BannerFail", "InsertFail", "VideoLoadFail")));
    }

    private static List<ADIdModel> emptyIds() {
        ADIdModel csj = new ADIdModel();
        csj.adType = "CSJ";
        csj.adId = "";
        ADIdModel gdt = new ADIdModel();
        gdt.adType = "GDT";
        gdt.adId = "";
        return Arrays.asList(csj, gdt);
    }

    @Test
    public void nativeAdsDialogWithOneButton() throws Exception {
        // The test info gives a title, red content text and only a right button with an icon; the
        // assertions below read each of these from the dialog views.
        activity.showNativeAdsDialog(DialogAdInfo.test());
        ViewGroup dialog = activity.findViewById(R.id.rlDialogAd);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        assertEquals("测试标题", ((TextView) dialog.findViewById(R.id.tvDialogTitle)).getText().toString());
        TextView content = dialog.findViewById(R.id.tvDialogContent);
        assertEquals(Color.RED, content.getCurrentTextColor());
        assertEquals(View.GONE, dialog.findViewById(R.id.llBtnLeft).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ivBtnIconRight).getVisibility());
        assertEquals("+1 观看视频 +1", ((TextView) dialog.findViewById(R.id.ivBtnTextRight)).getText().toString());

        ViewGroup ad = dialog.findViewById(R.id.flDialogAd);
        // The ad inside the dialog loads asynchronously, so the wait comes before its label is
        // read.
        idleUntil(() -> ad.getChildCount() > 0);
        assertEquals("AD CSJ_DIALOG_ID", ((TextView) ad.getChildAt(0)).getText().toString());

        dialog.findViewById(R.id.llBtnRight).performClick();
        // The callback carries the button's extraData inside showNativeAdsDialogCallback.
        assertEquals(Arrays.asList("showNativeAdsDialogCallback(\"clickRight\")"), events);
        // After this click rlDialogAd has no children, while the left button in the next test,
        // with clickClose false, leaves one child.
        assertEquals(0, dialog.getChildCount());
    }

    @Test
    public void nativeAdsDialogWithTwoButtons() {
        DialogAdInfo info = DialogAdInfo.test();
        info.leftButton = new DialogButton();
        info.leftButton.text = "取消";
        info.leftButton.extraData = "clickLeft";
        info.leftButton.clickClose = false;
        activity.showNativeAdsDialog(info);
        ViewGroup dialog = activity.findViewById(R.id.rlDialogAd);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.llBtnLeft).getVisibility());
        // This left button sets no icon, so its icon view stays hidden while its text is shown.
        assertEquals(View.GONE, dialog.findViewById(R.id.ivBtnIconLeft).getVisibility());
        assertEquals("取消", ((TextView) dialog.findViewById(R.id.ivBtnTextLeft)).getText().toString());

        dialog.findViewById(R.id.llBtnLeft).performClick();
        assertEquals(Arrays.asList("showNativeAdsDialogCallback(\"clickLeft\")"), events);
        assertEquals(1, dialog.getChildCount());
    }

    @Test
    public void privacyButtonOpensThePage() {
        activity.findViewById(R.id.btnTest).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        WebView page = (WebView) shadowOf(dialog).getView();
        // The privacy page opens inside the dialog's WebView from the app's assets, not in another
        // activity and not through the engine.
        assertEquals("file:///android_asset/privacyPolicy.html", shadowOf(page).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(events.size() > 0);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the dismissal the button posted before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
