package com.ralmedex.chahotvest.uikit;

import android.content.Context;

import com.ralmedex.chahotvest.uikit.component.AudioPlayer;
import com.ralmedex.chahotvest.uikit.config.KitConfigs;
import com.tencent.imsdk.TIMManager;

/**
 * Holds the chat kit's settings and starts the IM SDK for the app; release() logs the user out of
 * IM and stops what they left playing.
 */
public class ImKitHelper {
    private static KitConfigs configs = new KitConfigs();

    public static void init(Context context, KitConfigs kitConfigs) {
        configs = kitConfigs;
        TIMManager.getInstance().init(context);
    }

    public static KitConfigs getConfigs() {
        return configs;
    }

    public static void release() {
        TIMManager.getInstance().logout(null);
        AudioPlayer.getInstance().stopPlay();
    }
}
