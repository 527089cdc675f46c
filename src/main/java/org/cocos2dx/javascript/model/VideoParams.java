/*
 * Two Gson-mapped string fields, scene and subPortal; a key missing from the JSON leaves its field
 * null.
 */
package org.cocos2dx.javascript.model;

import com.google.gson.annotations.SerializedName;

public class VideoParams {

    @SerializedName(value = "scene")
    public String scene;

    @SerializedName(value = "subPortal")
    public String subPortal;
}
