/*
 * Builds the native-ads dialog inside a caller's container and starts a dialog banner load into
 * it. showDialogAd clears the container, inflates the layout and fills title, content, close
 * behaviour and buttons from the DialogAdInfo. It then asks ADLoader for a DIALOG_BANNER in the
 * info's slot, while bindButton wires each shown button to the listener. The dialog lives only as
 * the container's children, so every close path simply empties the container.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.loader.ADLoader;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.type.ADType;
import com.norrovex.zltk.R;

import org.cocos2dx.javascript.model.DialogAdInfo;
import org.cocos2dx.javascript.model.DialogButton;

/**
 * Shows the native-ads dialog: title, content, buttons and a dialog banner ad for the info's slot.
 */
public class DialogAdUtils {

    /**
     * Hears a click on one of the dialog's buttons.
     */
    public interface OnButtonListener {
        void onClick(DialogButton button);
    }

    /**
     * Fills container with the dialog; the close control, and a tap beside the box when
     * closeOutside is set, empty it again.
     */
    public static void showDialogAd(Activity activity, final ViewGroup container, final DialogAdInfo info,
                                    final OnButtonListener listener) {
        // Clearing first means a second call replaces an open dialog instead of stacking a new one
        // on top of it.
        container.removeAllViews();
        // Inflating with attachToRoot false gives the view the container's layout params without
        // adding it; the next line adds it by hand.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_ad, container, false);
        container.addView(view);

        ((TextView) view.findViewById(R.id.tvDialogTitle)).setText(info.title);
        TextView content = view.findViewById(R.id.tvDialogContent);
        content.setText(info.getContent());
        // An empty or null color keeps the layout's own text color. A string Color.parseColor
        // cannot read throws IllegalArgumentException.
        if (!TextUtils.isEmpty(info.contentColor)) {
            content.setTextColor(Color.parseColor(info.contentColor));
        }
        View close = view.findViewById(R.id.ivDialogClose);
        close.setVisibility(info.showClose ? View.VISIBLE : View.GONE);
        close.setOnClickListener(v -> container.removeAllViews());
        // Only with closeOutside set does a tap on the inflated root view itself close the dialog.
        if (info.closeOutside) {
            view.setOnClickListener(v -> container.removeAllViews());
        }

        // In the one-button style the left button is passed as null, so bindButton hides its
        // layout and only the right button shows.
        boolean oneButton = info.isOneButtonStyle();
        bindButton(view, R.id.llBtnLeft, oneButton ? null : info.leftButton, true, listener);
        bindButton(view, R.id.llBtnRight, info.rightButton, false, listener);

        // The ad goes into the dialog's own frame. On error that frame is hidden, so the dialog
        // still shows but without an empty ad area; success leaves the frame as it is.
        final ViewGroup adContainer = view.findViewById(R.id.flDialogAd);
        ADLoader.getInstance().loadADAsync(AdParamsBuilder.createAdType(activity, ADType.DIALOG_BANNER)
                        .setContainer(adContainer)
                        .setSlotId(info.slot),
                new ADBannerCallback() {
                    @Override
                    public void onSuccess(ADEntry entry, int width, int height) {
                    }

                    @Override
                    public void onError(int code, String msg) {
                        adContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void printLog(LogEntry e) {
                        // Every ad event of this dialog is logged under the type name "dialog"
                        // together with the info's slot.
                        ADActivity.printAliLog(e, "dialog", info.slot);
                    }
                });
    }

    /**
     * Hides the layout when button is null. Otherwise it shows the layout, lets the button fill
     * its views for the given side, and sends clicks to listener with that button. listener must
     * be non-null whenever a button is shown.
     */
    private static void bindButton(View view, int layoutId, final DialogButton button, boolean isLeft,
                                   final OnButtonListener listener) {
        View layout = view.findViewById(layoutId);
        if (button == null) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        button.initView(view, isLeft);
        layout.setOnClickListener(v -> listener.onClick(button));
    }
}
