/*
 * Stand-in for the helper SDK that HelperManager loads by name (com.norrovex.ad.helper.ADHelper),
 * which cannot be had here. It sends nothing anywhere: it logs what it is given.
 */
package com.norrovex.ad.helper;

import android.content.Context;
import android.media.RemoteControlClient;
import android.util.Log;

import java.util.HashMap;

public class ADHelper {

    private static final String TAG = "ADHelper";

    public void initSDK(Context context, HashMap<String, String> data) {
        Log.i(TAG, "initSDK " + data);
    }

    public void starryLog(String action, String msg, HashMap<String, String> opts,
                          RemoteControlClient.OnMetadataUpdateListener listener) {
        Log.i(TAG, "starryLog " + action + " " + msg + " " + opts);
    }

    public void submit(HashMap<String, String> data) {
        Log.i(TAG, "submit " + data);
    }

    public void addExtraData(HashMap<String, String> data) {
        Log.i(TAG, "addExtraData " + data);
    }

    public void auth(String url, HashMap<String, String> params) {
        Log.i(TAG, "auth " + url + " " + params);
    }
}
