/*
 * Converts between the IM SDK's TIMMessage and the app's MessageInfo. Each build method wraps one
 * element in a new TIMMessage and runs it through TIMMessage2MessageInfo. It then marks the result
 * as the logged-in user's own. TIMMessage2MessageInfo reads only the first element to pick the
 * type, the extra text and, for pictures, the local path.
 */
package com.ralmedex.chahotvest.uikit.modules.message;

import android.net.Uri;

import com.ralmedex.chahotvest.bean.MessageInfo;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.nio.charset.StandardCharsets;

/**
 * Builds the messages the chat sends and reads IM messages back into MessageInfo. Types: 0 text,
 * 32 image, 128 custom (JSON payload).
 */
public class MessageInfoUtil {
    public static final int MSG_TYPE_TEXT = 0;
    public static final int MSG_TYPE_IMAGE = 32;
    public static final int MSG_TYPE_CUSTOM = 128;

    public static MessageInfo buildTextMessage(String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        return build(elem);
    }

    public static MessageInfo buildCustomMessage(String data) {
        TIMCustomElem elem = new TIMCustomElem();
        // Stored as UTF-8 bytes and decoded with the same charset in TIMMessage2MessageInfo, so
        // the text comes back unchanged.
        elem.setData(data.getBytes(StandardCharsets.UTF_8));
        return build(elem);
    }

    public static MessageInfo buildImageMessage(Uri uri, boolean compressed) {
        TIMImageElem elem = new TIMImageElem();
        // Only the uri's path is kept, so the uri must point at a local file.
        elem.setPath(uri.getPath());
        return build(elem);
    }

    private static MessageInfo build(TIMElem elem) {
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        MessageInfo info = TIMMessage2MessageInfo(message);
        // Overrides the values the conversion read from the fresh TIMMessage, so the new message
        // shows on the user's own side.
        info.setSelf(true);
        info.setFromUser(TIMManager.getInstance().getLoginUser());
        return info;
    }

    public static MessageInfo TIMMessage2MessageInfo(TIMMessage message) {
        MessageInfo info = new MessageInfo();
        // Only element 0 decides the result; any further elements are ignored.
        TIMElem elem = message.getElement(0);
        info.setTIMMessage(message);
        info.setElement(elem);
        info.setId(message.getMsgId());
        info.setSelf(message.isSelf());
        info.setFromUser(message.getSender());
        if (elem instanceof TIMTextElem) {
            info.setMsgType(MSG_TYPE_TEXT);
            info.setExtra(((TIMTextElem) elem).getText());
        } else if (elem instanceof TIMImageElem) {
            info.setMsgType(MSG_TYPE_IMAGE);
            info.setDataPath(((TIMImageElem) elem).getPath());
            info.setExtra("[image]");
        } else {
            info.setMsgType(MSG_TYPE_CUSTOM);
            info.setExtra(elem instanceof TIMCustomElem ? new String(((TIMCustomElem) elem).getData(), StandardCharsets.UTF_8) : "");
        }
        return info;
    }
}
