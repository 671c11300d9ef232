/*
 * Applies fixed text sizes, avatar radius and the unread-dot setting to the conversation list
 * inside a ConversationLayout; getConversationList is used directly, so the layout must already
 * hold its list.
 */
package com.ralmedex.chahotvest.util;

import com.ralmedex.chahotvest.uikit.modules.conversation.ConversationLayout;
import com.ralmedex.chahotvest.uikit.modules.conversation.ConversationListLayout;

public class ConversationStyler {
    public static void styleConversationList(final ConversationLayout conversationLayout) {
        ConversationListLayout listLayout = conversationLayout.getConversationList();
        listLayout.setItemTopTextSize(15);
        listLayout.setItemBottomTextSize(14);
        listLayout.setItemDateTextSize(12);
        listLayout.setItemAvatarRadius(22);
        listLayout.disableItemUnreadDot(false);
    }
}
