// Stand-in for the Zhuge IO analytics SDK (com.zhuge.analysis.stat.ZhugeSDK). No analytics
// service is reachable here, so events are only written to the log.
package com.zhuge.analysis.stat;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class ZhugeSDK {
    private static final String TAG = "ZhugeSDK";
    private static final ZhugeSDK INSTANCE = new ZhugeSDK();

    public static ZhugeSDK getInstance() {
        return INSTANCE;
    }

    public void identify(Context context, String userId, JSONObject properties) {
        Log.i(TAG, "identify " + userId + " " + properties);
    }

    public void startTrack(Context context, String eventName) {
        Log.i(TAG, "startTrack " + eventName);
    }

    public void track(Context context, String eventName, JSONObject properties) {
        Log.i(TAG, "track " + eventName + " " + properties);
    }

    public void track(String eventName) {
        Log.i(TAG, "track " + eventName);
    }

    public void endTrack(String eventName, JSONObject properties) {
        Log.i(TAG, "endTrack " + eventName + " " + properties);
    }
}
