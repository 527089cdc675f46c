// Stand-in for the GDT ad SDK (com.qq.e), which cannot be had here.
// RewardVideoAD is a reward video: loadAD answers onError for an empty slot id, otherwise onADLoad
// and onVideoCached; the ad then stays VALID for 30 minutes until shown. showAD adds a teal
// full-size "AD <slot id>" view over the activity's content (the given activity, else the
// constructor's context if it is one, else no view at all) and plays through: onADShow, onADExpose,
// then 3000 ms later onVideoComplete, onReward, and onADClose with the view removed. A click on
// the view answers onADClick. Showing an ad that is not VALID answers onError. All callbacks are
// posted to the main looper.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD {
    private static final int GDT_COLOR = 0xFF00897B;
    private static final long PLAY_MS = 3000;
    private static final long VALID_MS = 30 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded;
    private boolean shown;
    private long expireAt;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (posId == null || posId.isEmpty()) {
            handler.post(() -> listener.onError(new AdError(4001, "slot id is empty")));
            return;
        }
        // No request is made, so any non-empty slot id loads; the real SDK can answer onError when
        // no ad fills the slot.
        handler.post(() -> {
            loaded = true;
            shown = false;
            expireAt = SystemClock.elapsedRealtime() + VALID_MS;
            listener.onADLoad();
        });
        // Posted at once here; the real SDK reports this only after the video has downloaded.
        handler.post(listener::onVideoCached);
    }

    public VideoAdValidity checkValidity() {
        if (!loaded) {
            return VideoAdValidity.NOT_LOADED;
        }
        if (shown) {
            return VideoAdValidity.SHOWN;
        }
        if (SystemClock.elapsedRealtime() >= expireAt) {
            return VideoAdValidity.EXPIRED;
        }
        return VideoAdValidity.VALID;
    }

    public void showAD() {
        showAD(null);
    }

    public void showAD(Activity activity) {
        final VideoAdValidity validity = checkValidity();
        if (validity != VideoAdValidity.VALID) {
            handler.post(() -> listener.onError(new AdError(4004, "ad cannot be shown: " + validity)));
            return;
        }
        shown = true;
        final Activity host = activity != null ? activity
                : (context instanceof Activity ? (Activity) context : null);
        handler.post(() -> play(host));
    }

    private void play(Activity host) {
        final View view = addOverlay(host);
        listener.onADShow();
        handler.post(listener::onADExpose);
        // Fixed play time in this stub; a real reward video runs as long as its video does.
        handler.postDelayed(() -> {
            listener.onVideoComplete();
            final Map<String, Object> reward = new HashMap<>();
            reward.put("posId", posId);
            handler.post(() -> listener.onReward(reward));
            handler.post(() -> {
                if (view != null && view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                listener.onADClose();
            });
        }, PLAY_MS);
    }

    private View addOverlay(Activity host) {
        ViewGroup content = host == null ? null : host.findViewById(android.R.id.content);
        if (content == null) {
            return null;
        }
        TextView view = new TextView(host);
        view.setText("AD " + posId);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(GDT_COLOR);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> handler.post(listener::onADClick));
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
