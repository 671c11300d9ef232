/*
 * A frame that creates a ConversationListLayout in code and fills itself with it. Callers reach
 * the list through getConversationList to configure and load it.
 */
package com.ralmedex.chahotvest.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The conversation list screen part; it holds one ConversationListLayout.
 */
public class ConversationLayout extends FrameLayout {
    private final ConversationListLayout conversationList;

    public ConversationLayout(Context context) {
        this(context, null);
    }

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created in code rather than inflated, so the list exists as soon as the constructor
        // returns.
        conversationList = new ConversationListLayout(context);
        addView(conversationList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ConversationListLayout getConversationList() {
        return conversationList;
    }
}
