/*
 * Follows one reward video shown by RewardVideoListener and reports to that listener's video
 * callback. Show and bar-click events print log entries. onRewardVerify and onVideoComplete update
 * a single reward flag, and closing the ad passes that flag to onSuccess. A video error is
 * reported as CODE_AD_NULL with a fixed message and no log entry.
 */
package com.norrovex.ad.csj;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.util.ADLog;

public class RewardInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {

    private final RewardVideoListener listener;
    /**
     * RewardVideoListener creates one instance per loaded video, so the flag never carries over
     * from one ad to the next.
     */
    private boolean rewardVerified;

    public RewardInteractionListener(RewardVideoListener listener) {
        this.listener = listener;
        this.rewardVerified = false;
    }

    @Override
    public void onAdClose() {
        // The reward result is reported only on close: the result of the last onRewardVerify or
        // onVideoComplete (true) before it, else false.
        if (listener.callback != null) {
            listener.callback.onSuccess(rewardVerified);
        }
        ADLog.d("show video onAdClose() CSJ id = " + listener.codeId);
    }

    @Override
    public void onAdShow() {
        if (listener.callback != null) {
            listener.callback.printLog(LogEntry.newInstance(LogKey.SHOW_SUCCESS, listener.loader.getADVendorType().getVendor())
                    .setPosId(listener.codeId));
        }
        ADLog.d("show video onAdShow() CSJ id = " + listener.codeId);
    }

    @Override
    public void onAdVideoBarClick() {
        if (listener.callback != null) {
            listener.callback.printLog(LogEntry.newInstance(LogKey.CLICK_AD, listener.loader.getADVendorType().getVendor())
                    .setPosId(listener.codeId));
        }
        ADLog.d("show video onAdVideoBarClick() CSJ id = " + listener.codeId);
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String msg) {
        // A reward the server rejected (rewardVerify false) is reported as not granted.
        rewardVerified = rewardVerify;
        ADLog.d("show video onRewardVerify() is verified = " + rewardVerify + ", CSJ id = " + listener.codeId + ", error code = " + rewardAmount + ", error msg = " + rewardName);
    }

    @Override
    public void onSkippedVideo() {
        ADLog.d("show video onSkippedVideo() CSJ id = " + listener.codeId);
    }

    @Override
    public void onVideoComplete() {
        // Completion grants the reward even after a rejecting verification. For example, verify
        // false then complete gives onSuccess(true) on close, while complete then verify false
        // gives onSuccess(false).
        rewardVerified = true;
        ADLog.d("show video onVideoComplete() CSJ id = " + listener.codeId);
    }

    @Override
    public void onVideoError() {
        // This event carries no code or message from the SDK, so a fixed code and text are used.
        int code = ErrorCode.CODE_AD_NULL;
        String msg = "fetched video error, sdk callback error";
        if (listener.callback != null) {
            listener.callback.onError(code, msg);
        }
        ADLog.d("show video onVideoError() CSJ id = " + listener.codeId + ", error code = " + code + ", error msg = " + msg);
    }
}
