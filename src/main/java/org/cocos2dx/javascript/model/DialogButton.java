/*
 * One dialog button parsed from JSON, plus the code that binds it onto an inflated dialog view.
 * initView uses the isLeft flag to pick the left or right set of view ids. It then sets the text,
 * either as HTML or as plain text from getButtonText(). Next it shows or hides the small video
 * icon based on action. Last, it shows or hides the icon image and chooses its drawable based on
 * iconType.
 */
package org.cocos2dx.javascript.model;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;

import com.norrovex.zltk.R;

public class DialogButton {

    /**
     * 按钮文案
     */
    @SerializedName(value = "text")
    public String text;

    /**
     * 文案是否是html格式
     */
    @SerializedName(value = "textIsHtml")
    public boolean textIsHtml;

    /**
     * 0 - 无图标
     * 1 - 视频图标
     * 2 - 钥匙图标
     */
    @SerializedName(value = "iconType")
    public int iconType;

    /**
     * 按钮Title旁边视频小图标
     * <p>0 - 普通按钮，不显示</p>
     * <p>1 - 广告按钮，显示</p>
     */
    @SerializedName(value = "action")
    public int action;

    /**
     * 额外扩展数据
     */
    @SerializedName(value = "extraData")
    public String extraData;

    /**
     * 点击按钮后，是否自动关闭当前弹窗
     * <p>true - 点击关闭</p>
     * <p>false - 不关闭</p>
     */
    @SerializedName(value = "clickClose")
    public boolean clickClose = true;

    /**
     * Null or empty text gives "", so the text view never receives null; other text is trimmed.
     */
    public String getButtonText() {
        if (!TextUtils.isEmpty(text)) {
            return text.trim();
        }
        return "";
    }

    /**
     * The view must contain the three ids for the chosen side, because the results are used
     * without a null check.
     */
    public void initView(View view, boolean isLeft) {
        TextView button;
        if (isLeft) {
            button = view.findViewById(R.id.ivBtnTextLeft);
        } else {
            button = view.findViewById(R.id.ivBtnTextRight);
        }

        // For HTML text, all margins of the text view are set to zero. The cast requires the text
        // view's layout params to be LinearLayout.LayoutParams.
        if ( textIsHtml ) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            button.setLayoutParams(params);
            button.setText(Html.fromHtml(getButtonText()));
        } else {
            button.setText(getButtonText());
        }

        ImageView videoIcon;
        if (isLeft) {
            videoIcon = view.findViewById(R.id.videoIconLeft);
        } else {
            videoIcon = view.findViewById(R.id.videoIconRight);
        }

        // Only action 1 shows the video icon; 0 and every other value hide it.
        videoIcon.setVisibility(action == 1 ? View.VISIBLE : View.GONE);

        ImageView iconButton;
        if (isLeft) {
            iconButton = view.findViewById(R.id.ivBtnIconLeft);
        } else {
            iconButton = view.findViewById(R.id.ivBtnIconRight);
        }

        // Any nonzero iconType shows the icon. Value 1 selects the video drawable, and every other
        // nonzero value, not just 2, selects the key drawable.
        iconButton.setVisibility(iconType == 0 ? View.GONE : View.VISIBLE);
        iconButton.setBackgroundResource(iconType == 1 ? R.drawable.dialog_ad_video : R.drawable.dialog_ad_key);
    }
}
