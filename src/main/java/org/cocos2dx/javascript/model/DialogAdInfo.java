/*
 * Gson-mapped description of a dialog: slot, UI type, title, content text and colour, close flags,
 * and up to two DialogButton objects. isOneButtonStyle() normalizes a single-button dialog so that
 * the lone button always sits in rightButton. test() builds a fixed sample in memory, and
 * getContent() gives trimmed text that is never null.
 */
package org.cocos2dx.javascript.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class DialogAdInfo {

    @SerializedName(value = "slot")
    public String slot;

    /**
     * UI类型
     */
    @SerializedName(value = "type")
    public int type;

    @SerializedName(value = "title")
    public String title;

    @SerializedName(value = "content")
    public String content;

    @SerializedName(value = "contentColor")
    public String contentColor;

    @SerializedName(value = "showClose")
    public boolean showClose;

    @SerializedName(value = "closeOutside")
    public boolean closeOutside;

    @SerializedName(value = "leftButton")
    public DialogButton leftButton;

    @SerializedName(value = "rightButton")
    public DialogButton rightButton;

    /**
     * Not a pure query, because it changes the fields. When exactly one button is set, it moves
     * that button to rightButton and clears leftButton. Example: left=A and right=null becomes
     * right=A and left=null, and it returns true. When both buttons or neither are set, it returns
     * false and changes nothing.
     */
    public boolean isOneButtonStyle() {
        boolean isOne =  ( leftButton != null && rightButton == null ) ||  ( leftButton == null && rightButton != null );
        if ( isOne ) {
            if ( rightButton == null ) {
                rightButton = leftButton;
            }
            leftButton = null;
        }
        return isOne;
    }

    /**
     * The sample sets only rightButton, with HTML text, icon type 1 and action 0, so
     * isOneButtonStyle() returns true for it.
     */
    public static DialogAdInfo test() {
        DialogAdInfo info = new DialogAdInfo();
        info.slot = "testButton";
        info.type = 0;
        info.title = "测试标题";
        info.content = "您确认推出App吗???";
        info.contentColor = "#FF0000";
        info.showClose = true;

        DialogButton button = new DialogButton();
        info.rightButton = button;

        button.extraData = "clickRight";
        button.text = "<font color='#0000ff'>+1</font>   观看视频 <font color='#00ff00'>+1</font>";
        button.iconType = 1;
        button.textIsHtml = true;
        button.action = 0;
        return info;
    }

    /**
     * Null or empty content gives "" instead of null; any other content has its leading and
     * trailing whitespace removed.
     */
    public String getContent() {
        if (!TextUtils.isEmpty(content)) {
            return content.trim();
        }
        return "";
    }
}
