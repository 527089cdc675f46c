/*
 * Options for showing a web page: a url and two flags. url has no annotation, so Gson maps it by
 * its field name; missing boolean keys leave their flags false.
 */
package org.cocos2dx.javascript.model;

import com.google.gson.annotations.SerializedName;

public class WebParams {

    public String url;

    /**
     * 是否全屏
     */
    @SerializedName(value = "fullScreen")
    public boolean fullScreen;

    /**
     * 是否展示标题
     */
    @SerializedName(value = "showTitle")
    public boolean showTitle;
}
