// Stand-in for the Tencent IM SDK, legacy TIM API (com.tencent.imsdk.TIMConversation): the logged-
// in user's one-to-one conversation with a peer, kept in the in-process store.
package com.tencent.imsdk;

import org.json.JSONObject;

import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** Sends to the peer; fails with 6014 when no user is logged in, or as the server's callback refuses. */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user.isEmpty()) {
            if (callback != null) callback.onError(6014, "not logged in");
            return;
        }
        JSONObject refusal = TIMManager.getInstance().refusal(user, peer, msg);
        if (refusal != null) {
            if (callback != null) callback.onError(refusal.optInt("ErrorCode"), refusal.optString("ErrorInfo"));
            return;
        }
        TIMManager.getInstance().store(user, peer, msg);
        if (callback != null) callback.onSuccess(msg);
    }

    /** Up to count messages older than lastMsg (or the newest when it is null), newest first. */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> callback) {
        callback.onSuccess(TIMManager.getInstance().history(peer, count, lastMsg));
    }

    public TIMMessage getLastMsg() {
        List<TIMMessage> last = TIMManager.getInstance().history(peer, 1, null);
        return last.isEmpty() ? null : last.get(0);
    }

    public long getUnreadMessageNum() {
        return TIMManager.getInstance().unread(peer);
    }

    /** Marks the peer's messages read, up to lastMsg or all when it is null. */
    public void setReadMessage(TIMMessage lastMsg, TIMCallBack callback) {
        TIMManager.getInstance().markRead(peer, lastMsg);
        if (callback != null) callback.onSuccess();
    }
}
