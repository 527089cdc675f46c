// Stand-in for the GDT ad SDK (com.qq.e), which cannot be had here.
// NativeExpressADView is one template ad: a teal TextView reading "AD <slot id>", sized from the
// ADSize (dip; 0 or less gives MATCH_PARENT width / WRAP_CONTENT height). render() answers
// onRenderSuccess, the first attach to a window answers onADExposure, a click answers onADClicked,
// and destroy() detaches the view from its parent. All callbacks are posted to the main looper.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class NativeExpressADView extends TextView {
    private static final int GDT_COLOR = 0xFF00897B;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean exposed;

    NativeExpressADView(Context context, String posId, ADSize size,
                        NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        setText("AD " + posId);
        setTextColor(Color.WHITE);
        setBackgroundColor(GDT_COLOR);
        setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        int width = size.width > 0 ? Math.round(size.width * density)
                : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = size.height > 0 ? Math.round(size.height * density)
                : ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
        setOnClickListener(v -> mainHandler.post(() -> listener.onADClicked(this)));
    }

    public void render() {
        // Always succeeds in this stub, unlike the real SDK, which can answer onRenderFail.
        mainHandler.post(() -> listener.onRenderSuccess(this));
    }

    public void destroy() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!exposed) {
            exposed = true;
            mainHandler.post(() -> listener.onADExposure(this));
        }
    }
}
