// Stand-in for the Tencent IM SDK, legacy TIM API (com.tencent.imsdk.TIMManager). No IM service can
// be reached here, so this is a small in-process one: users log in and out (with the signature that
// userSig() makes from the app's secret key, as the app's server hands it out), messages sent to a
// peer are stored for both sides, so they appear in either user's history and conversation list,
// and unread counts follow what the receiver has read. deliver() is how a message from another
// user, such as one the app's server sends, reaches the store; the logged-in receiver's listeners
// hear of it on the main thread. init() with a new application starts an empty store. Before a sent
// message is stored, the service's before-send callback asks the app's server (the chahotvest.server
// setting) whether to pass it on, and a refusal fails the send with the server's ErrorCode. The
// profiles of the users it sees (name and avatar) come from what the app's server set on it.
package com.tencent.imsdk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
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

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    /** The app's secret key, shared by the IM service and the app's server. */
    private static final String SECRET_KEY = "local-im-secret";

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
        if (identifier == null || identifier.isEmpty() || userSig == null || !userSig.equals(userSig(identifier))) {
            callback.onError(70001, "invalid identifier or userSig");
            return;
        }
        loginUser = identifier;
        seen(identifier);
        callback.onSuccess();
    }

    /** The signature the IM service accepts for an identifier: an HMAC-SHA256 with the app's secret key. */
    public static String userSig(String identifier) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(identifier.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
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

    /**
     * The before-send callback to the app's server (path /api/IM_CALLBACK): null when it lets the message
     * through, else its reply {ErrorCode, ErrorInfo}. With no server set or reachable, messages pass, as
     * the service passes them when its callback fails.
     */
    JSONObject refusal(String from, String to, TIMMessage msg) {
        String server = System.getProperty("chahotvest.server");
        if (server == null) return null;
        try {
            JSONArray body = new JSONArray();
            for (int i = 0; i < msg.getElementCount(); i++) {
                TIMElem elem = msg.getElement(i);
                JSONObject content = new JSONObject();
                if (elem instanceof TIMTextElem) content.put("Text", ((TIMTextElem) elem).getText());
                if (elem instanceof TIMCustomElem) content.put("Data", new String(((TIMCustomElem) elem).getData(), StandardCharsets.UTF_8));
                body.put(new JSONObject().put("MsgType", elem.getClass().getSimpleName()).put("MsgContent", content));
            }
            JSONObject request = new JSONObject().put("CallbackCommand", "C2C.CallbackBeforeSendMsg")
                    .put("From_Account", from).put("To_Account", to).put("MsgBody", body);
            HttpURLConnection connection = (HttpURLConnection) new URL(server + "/api/IM_CALLBACK").openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                JSONObject reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                return reply.optInt("ErrorCode") == 0 ? null : reply;
            }
        } catch (IOException | JSONException e) {
            return null;
        }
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
        if (!profiles.containsKey(identifier)) profiles.put(identifier, fetchProfile(identifier));
    }

    /**
     * The user's profile (name and avatar) as the app's server set it on the IM service (path
     * /api/IM_PROFILE); an empty one with no server set or reachable.
     */
    private static TIMUserProfile fetchProfile(String identifier) {
        TIMUserProfile profile = new TIMUserProfile();
        String server = System.getProperty("chahotvest.server");
        if (server == null) return profile;
        try {
            URL url = new URL(server + "/api/IM_PROFILE?uuid=" + URLEncoder.encode(identifier, "UTF-8"));
            try (InputStream in = url.openStream()) {
                JSONObject reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                profile.nickName = reply.optString("nickName");
                profile.faceUrl = reply.optString("faceUrl");
            }
        } catch (IOException | JSONException e) {
            // no profile set
        }
        return profile;
    }

    synchronized TIMUserProfile profile(String identifier) {
        return profiles.get(identifier);
    }
}
