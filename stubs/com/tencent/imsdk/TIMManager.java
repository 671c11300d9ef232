// Stand-in for the Tencent IM SDK, legacy TIM API (com.tencent.imsdk.TIMManager). No IM service can
// be reached here, so this is a small in-process one: users log in and out (any non-empty signature
// is accepted), messages sent to a peer are stored for both sides, so they appear in either user's
// history and conversation list, and unread counts follow what the receiver has read. deliver() is
// how a message from another user, such as one the app's server sends, reaches the store; the
// logged-in receiver's listeners hear of it on the main thread. init() with a new application
// starts an empty store.
package com.tencent.imsdk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    private Context context;
    private String loginUser = "";
    private final List<TIMMessage> messages = new ArrayList<>();
    private final Set<TIMMessage> read = new HashSet<>();
    private final Map<String, TIMUserProfile> profiles = new HashMap<>();
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        Context application = context.getApplicationContext();
        if (this.context != application) {
            this.context = application;
            loginUser = "";
            messages.clear();
            read.clear();
            profiles.clear();
            listeners.clear();
        }
    }

    public synchronized void login(String identifier, String userSig, TIMCallBack callback) {
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            callback.onError(70001, "invalid identifier or userSig");
            return;
        }
        loginUser = identifier;
        seen(identifier);
        callback.onSuccess();
    }

    public synchronized void logout(TIMCallBack callback) {
        loginUser = "";
        if (callback != null) callback.onSuccess();
    }

    /** The logged-in user's id, or "" when no one is logged in. */
    public synchronized String getLoginUser() {
        return loginUser;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    /** The logged-in user's conversations, the most recently active first. */
    public synchronized List<TIMConversation> getConversationList() {
        Set<String> peers = new LinkedHashSet<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            TIMMessage msg = messages.get(i);
            if (loginUser.equals(msg.sender)) peers.add(msg.receiver);
            else if (loginUser.equals(msg.receiver)) peers.add(msg.sender);
        }
        List<TIMConversation> list = new ArrayList<>();
        for (String peer : peers) list.add(new TIMConversation(TIMConversationType.C2C, peer));
        return list;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    /** A message from another user to receiver, as the IM service would pass it on. */
    public void deliver(String sender, String receiver, TIMMessage msg) {
        boolean forLoginUser;
        synchronized (this) {
            store(sender, receiver, msg);
            forLoginUser = receiver.equals(loginUser);
        }
        if (!forLoginUser) return;
        Runnable notify = () -> {
            for (TIMMessageListener listener : listeners) {
                if (listener.onNewMessages(Collections.singletonList(msg))) break;
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) notify.run();
        else new Handler(Looper.getMainLooper()).post(notify);
    }

    synchronized void store(String sender, String receiver, TIMMessage msg) {
        msg.sender = sender;
        msg.receiver = receiver;
        msg.msgId = UUID.randomUUID().toString();
        msg.timestamp = System.currentTimeMillis() / 1000;
        for (int i = 0; i < msg.getElementCount(); i++) {
            if (msg.getElement(i) instanceof TIMImageElem) {
                TIMImageElem image = (TIMImageElem) msg.getElement(i);
                String url = Uri.fromFile(new File(image.getPath())).toString();
                image.images.clear();
                for (TIMImageType type : TIMImageType.values()) image.images.add(new TIMImage(type, url));
            }
        }
        seen(sender);
        seen(receiver);
        messages.add(msg);
    }

    private boolean between(TIMMessage msg, String peer) {
        return (loginUser.equals(msg.sender) && peer.equals(msg.receiver))
                || (peer.equals(msg.sender) && loginUser.equals(msg.receiver));
    }

    synchronized List<TIMMessage> history(String peer, int count, TIMMessage lastMsg) {
        List<TIMMessage> list = new ArrayList<>();
        int start = lastMsg == null ? messages.size() - 1 : messages.indexOf(lastMsg) - 1;
        for (int i = start; i >= 0 && list.size() < count; i--) {
            if (between(messages.get(i), peer)) list.add(messages.get(i));
        }
        return list;
    }

    synchronized long unread(String peer) {
        long count = 0;
        for (TIMMessage msg : messages) {
            if (peer.equals(msg.sender) && loginUser.equals(msg.receiver) && !read.contains(msg)) count++;
        }
        return count;
    }

    synchronized void markRead(String peer, TIMMessage lastMsg) {
        int end = lastMsg == null ? messages.size() - 1 : messages.indexOf(lastMsg);
        for (int i = 0; i <= end; i++) {
            TIMMessage msg = messages.get(i);
            if (peer.equals(msg.sender) && loginUser.equals(msg.receiver)) read.add(msg);
        }
    }

    private void seen(String identifier) {
        if (!profiles.containsKey(identifier)) profiles.put(identifier, new TIMUserProfile());
    }

    synchronized TIMUserProfile profile(String identifier) {
        return profiles.get(identifier);
    }
}
