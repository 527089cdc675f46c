/*
 * Hosts the game's ad views on top of the Cocos2dx activity and reports ad outcomes to script as
 * event names passed to SDKWrapper.evalString. A subclass must call initBaseADView with its
 * inflated root layout before any show method runs, because that call binds the splash, banner,
 * interaction and dialog containers the other methods use, and it starts the splash load at once.
 * Each show method builds an AdParamsBuilder for one ADType and passes an anonymous callback to
 * ADLoader's async load. Every callback's printLog goes through printAliLog, and the banner entry
 * from the last success is kept for closeBannerAd to recycle.
 */
package org.cocos2dx.javascript;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.loader.ADLoader;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.util.ADLog;
import com.norrovex.zltk.R;

import org.cocos2dx.javascript.model.DialogAdInfo;
import org.cocos2dx.javascript.model.DialogButton;
import org.cocos2dx.javascript.model.VideoParams;
import org.cocos2dx.lib.Cocos2dxActivity;

public abstract class ADActivity extends Cocos2dxActivity {

    private ADEntry bannerEntry;
    private RelativeLayout parentViewGroup;
    private RelativeLayout bannerLayout;
    private RelativeLayout rlInteraction;
    private ViewGroup rlDialogAd;
    private Button btnTest;
    private FrameLayout flSplash;

    /**
     * Builds one space-separated line of prefixed fields and writes it to logcat under the
     * STARRY-AD-LOG tag, after the entry's log key. The tag falls back to app-default when
     * InitializeManager returns an empty one. For example, an empty tag, vendor type X, position
     * id P, adType splash, slotId appLaunch and no message give "adg-app-default pid-X
     * adtype-splash adid-P slotid-appLaunch"; a non-empty message appends " error-" and the
     * message.
     */
    public static void printAliLog(LogEntry e, String adType, String slotId) {
        final String adTag = TextUtils.isEmpty(InitializeManager.getInstance().getADTag()) ?
                "app-default" : InitializeManager.getInstance().getADTag();
        StringBuilder sb = new StringBuilder();
        sb.append("adg-" + adTag);
        sb.append(" ");
        sb.append("pid-");
        sb.append(e.getVendorType());
        sb.append(" ");
        sb.append("adtype-");
        sb.append(adType);
        sb.append(" ");
        sb.append("adid-");
        sb.append(e.getPosId());
        sb.append(" ");
        sb.append("slotid-");
        sb.append(slotId);
        if (!TextUtils.isEmpty(e.getMsg())) {
            sb.append(" ");
            sb.append("error-");
            sb.append(e.getMsg());
        }
        Log.d("STARRY-AD-LOG", "e:" + e.getLogKey().getValue() + " ev:" + sb.toString());
    }

    /**
     * Does nothing if initBaseADView has not bound the banner container yet. Otherwise it hides
     * and empties the container, then hands the entry kept by the last successful banner load to
     * recycleAD. If no banner has succeeded yet, that entry is still null.
     */
    public void closeBannerAd() {
        if (bannerLayout == null) return;
        bannerLayout.setVisibility(View.GONE);
        bannerLayout.removeAllViews();
        ADLoader.getInstance().recycleAD(bannerEntry);
    }

    /**
     * Only buttons flagged clickClose empty the dialog container, and the container itself stays
     * VISIBLE. Every button's extraData is still forwarded to script through
     * showNativeAdsDialogCallback.
     */
    public void closeNativeAdsDialog(DialogButton button) {
        if (button.clickClose) {
            rlDialogAd.removeAllViews();
        }
        SDKWrapper.showNativeAdsDialogCallback(button.extraData);
    }

    /**
     * Stores the root and looks up the child containers by id; the show methods use these fields
     * without null checks, so this must run first. It then makes the splash container visible and
     * requests a splash ad into it on slot appLaunch. Success and error both clear and hide the
     * splash, so the game is uncovered either way.
     */
    protected void initBaseADView(RelativeLayout parentViewGroup) {
        this.parentViewGroup = parentViewGroup;
        this.flSplash = this.parentViewGroup.findViewById(R.id.flSplash);
        bannerLayout = parentViewGroup.findViewById(R.id.rlBanner);
        rlInteraction = parentViewGroup.findViewById(R.id.rlInteraction);
        rlDialogAd = parentViewGroup.findViewById(R.id.rlDialogAd);
        btnTest = parentViewGroup.findViewById(R.id.btnTest);
        // The test button opens the privacy policy page through SDKWrapper.launchWeb.
        btnTest.setOnClickListener(v -> {
            SDKWrapper.launchWeb("privacyPolicy.html");
        });
        // An exception while starting the splash load is printed and swallowed, so it does not
        // stop the rest of the activity setup.
        try {
            Log.d("jswrapper", "showSplashAD");
            flSplash.setVisibility(View.VISIBLE);
            ADLoader.getInstance()
                    .loadADAsync(
                            AdParamsBuilder.createAdType(ADActivity.this, ADType.SPLASH)
                                    .setContainer(flSplash)
                                    .setSlotId("appLaunch"), new ADSplashCallback() {
                        // The null check covers a layout that has no view with the splash id,
                        // since findViewById then returns null.
                        private void hideSplash() {
                            if (flSplash != null) {
                                flSplash.removeAllViews();
                                flSplash.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onSuccess() {
                            hideSplash();
                        }

                        @Override
                        public void onError(int code, String msg) {
                            hideSplash();
                        }

                        @Override
                        public void printLog(LogEntry e) {
                            ADActivity.printAliLog(e, "splash", "appLaunch");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a banner into bannerLayout. On success the returned entry replaces bannerEntry, so a
     * later closeBannerAd recycles the current banner.
     */
    public void showBannerAD() {
        // closeBannerAd hides the container, so each show makes it visible again.
        bannerLayout.setVisibility(View.VISIBLE);
        ADLoader.getInstance()
                .loadADAsync(
                        AdParamsBuilder.createAdType(ADActivity.this, ADType.BANNER)
                                .setContainer(bannerLayout),
                        new ADBannerCallback() {
                            @Override
                            public void onError(int code, String msg) {
                                SDKWrapper.evalString("BannerFail");
                            }

                            @Override
                            public void onSuccess(ADEntry entry, int width, int height) {
                                bannerEntry = entry;
                                SDKWrapper.evalString("BannerSucc");
                            }

                            @Override
                            public void printLog(LogEntry e) {
                                // Clicks are detected only as a LogEntry whose key value equals
                                // clickad, so BannerClick is derived from the log stream. Banner
                                // logs are written with adType native.
                                if (TextUtils.equals(e.getLogKey().getValue(), "clickad")) {
                                    SDKWrapper.evalString("BannerClick");
                                }
                                ADActivity.printAliLog(e, "native", "default");
                            }
                        });
    }

    /**
     * Requests an INSERT_SCREEN ad on slot default with no container, and maps the outcome to
     * InsertSucc, InsertFail or InsertClick. The click is detected from the clickad log key, and
     * logs use adType interaction.
     */
    public void showInsertAd() {
        ADLoader.getInstance()
                .loadADAsync(AdParamsBuilder.createAdType(ADActivity.this, ADType.INSERT_SCREEN)
                                .setSlotId("default"),
                        new ADInsertCallback() {
                            @Override
                            public void onError(int code, String msg) {
                                SDKWrapper.evalString("InsertFail");
                            }

                            @Override
                            public void onSuccess() {
                                SDKWrapper.evalString("InsertSucc");
                            }

                            @Override
                            public void printLog(LogEntry e) {
                                if (TextUtils.equals(e.getLogKey().getValue(), "clickad")) {
                                    SDKWrapper.evalString("InsertClick");
                                }
                                ADActivity.printAliLog(e, "interaction", "default");
                            }
                        });
    }

    /**
     * Makes the dialog container visible and lets DialogAdUtils fill it from dialogAdInfo. Every
     * button tap goes to closeNativeAdsDialog, which decides from the button whether to clear the
     * dialog.
     */
    public void showNativeAdsDialog(DialogAdInfo dialogAdInfo) {
        rlDialogAd.setVisibility(View.VISIBLE);
        DialogAdUtils.showDialogAd(ADActivity.this, rlDialogAd, dialogAdInfo, new DialogAdUtils.OnButtonListener() {
            @Override
            public void onClick(DialogButton button) {
                closeNativeAdsDialog(button);
            }
        });
    }

    /**
     * Requests a REWARD_VIDEO ad on slot default with a single timeout of 45. onSuccess sends
     * VideoSucc only when awarded is true and VideoFail otherwise, which script receives apart
     * from VideoLoadFail for load errors.
     */
    public void showVideoAd() {
        VideoParams params = null;
        String extraData = null;
        if (!TextUtils.isEmpty(extraData)) {
            try {
                params = new Gson().fromJson(extraData, VideoParams.class);
            } catch (Exception ex) {

            }
        }
        // Falls back to fixed scene and subPortal values when parsing yields nothing.
        if (params == null) {
            params = new VideoParams();
            params.scene = "scene";
            params.subPortal = "subPortal";
        }
        AdParamsBuilder adParamsBuilder = AdParamsBuilder.createAdType(ADActivity.this, ADType.REWARD_VIDEO).setSingleTimeout(45);
        ADLoader.getInstance().loadADAsync(adParamsBuilder.setSlotId("default"), new ADVideoCallback() {

            @Override
            public void onError(int code, String msg) {
                SDKWrapper.evalString("VideoLoadFail");
                ADLog.i("激励视频播放错误 ：code = " + code + ", msg = " + msg);
            }

            @Override
            public void onSuccess(boolean awarded) {
                ADLog.i("激励视频播放完成 ：奖励 = " + awarded);
                if (awarded) {
                    SDKWrapper.evalString("VideoSucc");
                } else {
                    SDKWrapper.evalString("VideoFail");
                }
            }

            @Override
            public void printLog(LogEntry e) {
                if (TextUtils.equals(e.getLogKey().getValue(), "clickad")) {
                    SDKWrapper.evalString("VideoClick");
                }
                ADActivity.printAliLog(e, "rv", "default");
            }

            @Override
            public boolean abortAD(AdParamsBuilder params) {
                return false;
            }
        });
    }

    /**
     * Uses the same reward-video request, event mapping and logging as showVideoAd, except that no
     * slot id is set on the builder.
     */
    public void showVideoAdByType(int type) {
        ADLoader.getInstance().loadADAsync(AdParamsBuilder.createAdType(ADActivity.this, ADType.REWARD_VIDEO).setSingleTimeout(45), new ADVideoCallback() {

            @Override
            public void onError(int code, String msg) {
                SDKWrapper.evalString("VideoLoadFail");
                ADLog.i("激励视频播放错误 ：code = " + code + ", msg = " + msg);
            }

            @Override
            public void onSuccess(boolean awarded) {
                ADLog.i("激励视频播放完成 ：奖励 = " + awarded);
                if (awarded) {
                    SDKWrapper.evalString("VideoSucc");
                } else {
                    SDKWrapper.evalString("VideoFail");
                }
            }

            @Override
            public void printLog(LogEntry e) {
                if (TextUtils.equals(e.getLogKey().getValue(), "clickad")) {
                    SDKWrapper.evalString("VideoClick");
                }
                ADActivity.printAliLog(e, "rv", "default");
            }

            @Override
            public boolean abortAD(AdParamsBuilder params) {
                return false;
            }
        });
    }

}
