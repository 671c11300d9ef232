/*
 * Builds a GeneralConfig with enabled false and the app's internal files path as app dir, puts it
 * into the shared configs held by ImKitHelper and returns that same shared object, so each call
 * replaces the general config there.
 */
package com.ralmedex.chahotvest.util;

import com.ralmedex.chahotvest.app.App;
import com.ralmedex.chahotvest.uikit.ImKitHelper;
import com.ralmedex.chahotvest.uikit.config.GeneralConfig;
import com.ralmedex.chahotvest.uikit.config.KitConfigs;

public class ChatKitInitializer {
    public ChatKitInitializer() {

    }

    public KitConfigs createChatKit() {
        GeneralConfig configs = new GeneralConfig();
        configs.setEnabled(false);
        configs.setAppDir(App.Companion.getContext().getFilesDir().getPath());

        ImKitHelper.getConfigs().setGeneralConfig(configs);

        return ImKitHelper.getConfigs();
    }
}
