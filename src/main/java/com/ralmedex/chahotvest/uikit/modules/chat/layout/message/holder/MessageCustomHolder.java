/*
 * Row for any message that is neither text nor image. The bubble frame is emptied on each bind,
 * and the layout's custom draw listener then fills it through this holder's
 * ICustomMessageViewGroup methods. Without a listener, the bubble stays empty.
 */
package com.ralmedex.chahotvest.uikit.modules.chat.layout.message.holder;

import android.view.View;

import com.ralmedex.chahotvest.bean.MessageInfo;

/**
 * A custom (JSON) message: the bubble is filled by the layout's custom message drawer.
 */
public class MessageCustomHolder extends MessageContentHolder implements ICustomMessageViewGroup {

    public MessageCustomHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return 0;
    }

    @Override
    public void initVariableViews() {
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        // A recycled holder may still carry views from the message it showed before, so those are
        // dropped first.
        msgContentFrame.removeAllViews();
        if (properties.getOnCustomMessageDrawListener() != null) {
            properties.getOnCustomMessageDrawListener().onDraw(this, msg);
        }
    }

    @Override
    public void addMessageContentView(View view) {
        msgContentFrame.addView(view);
    }

    @Override
    public View getMsgContentFrame() {
        return msgContentFrame;
    }
}
