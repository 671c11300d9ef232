package com.d.a.b;

import android.content.Context;
import android.net.Uri;

import com.d.a.c.DeepLinkCallback;

/**
 * Stand-in for the deep-link attribution client, whose server can't be had here: it sends
 * nothing and only records that the app has launched, so later links are not first launches.
 */
public class DeepLinkClient {
    private boolean launched = false;

    public DeepLinkClient(Context context, String appKey) {
    }

    public void handleLink(DeepLinkCallback callback, boolean firstLaunch, Uri uri, Object extra) {
        launched = true;
    }

    public boolean hasLaunched() {
        return launched;
    }
}
