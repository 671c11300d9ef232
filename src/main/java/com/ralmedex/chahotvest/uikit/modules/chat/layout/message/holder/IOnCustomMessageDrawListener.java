/*
 * Callback through which a custom message's content is drawn into its bubble.
 */
package com.ralmedex.chahotvest.uikit.modules.chat.layout.message.holder;

import com.ralmedex.chahotvest.bean.MessageInfo;

public interface IOnCustomMessageDrawListener {
    void onDraw(ICustomMessageViewGroup parent, MessageInfo info);
}
