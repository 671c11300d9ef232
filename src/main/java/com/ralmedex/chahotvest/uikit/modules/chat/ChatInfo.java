package com.ralmedex.chahotvest.uikit.modules.chat;

import com.tencent.imsdk.TIMConversationType;

import java.io.Serializable;

/**
 * Who a chat is with: the conversation type, the peer's id and the name shown in the title.
 */
public class ChatInfo implements Serializable {
    private TIMConversationType type;
    private String id;
    private String chatName;

    public TIMConversationType getType() {
        return type;
    }

    public void setType(TIMConversationType type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }
}
