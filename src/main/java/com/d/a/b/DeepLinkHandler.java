/*
 * Passes the launching activity's intent data to a single shared DeepLinkClient, then rewrites
 * that intent's data without the click_id query parameter, so later reads of the same intent no
 * longer carry it.
 */
package com.d.a.b;

import android.app.Activity;
import android.net.Uri;

import com.d.a.c.DeepLinkCallback;

public class DeepLinkHandler {
    private static DeepLinkClient client;
    public static void handleIntent(Activity activity, String appKey, DeepLinkCallback callback) {
        // The client is built once per process from the application context, so the appKey given
        // on the first call is the one kept for every later call.
        if (client == null) {
            client = new DeepLinkClient(activity.getApplicationContext(), appKey);
        }
        Uri uri = activity.getIntent().getData();
        client.handleLink(callback, !client.hasLaunched(), uri, null);
        // Remove click_id from the intent's data, keeping the other query parameters
        if (uri != null) {
            if (uri.getQueryParameter("click_id") != null) {
                // clearQuery followed by re-adding every other name turns ?a=1&click_id=x&b=2 into
                // ?a=1&b=2.
                Uri.Builder builder = uri.buildUpon().clearQuery();
                for (String key : uri.getQueryParameterNames()) {
                    if (!key.equals("click_id")) {
                        builder.appendQueryParameter(key, uri.getQueryParameter(key));
                    }
                }
                uri = builder.build();
                activity.getIntent().setData(uri);
            }
        }
    }
}
