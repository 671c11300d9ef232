package com.ralmedex.chahotvest.uikit.modules.chat.layout.message.holder;

import android.view.View;

/**
 * The bubble a custom message is drawn into.
 */
public interface ICustomMessageViewGroup {
    void addMessageContentView(View view);

    View getMsgContentFrame();
}
