/*
 * Part of the stand-in for the app's own backend (see StubServer): chat. Whether a chat may start and
 * what it costs, the IM service's before-send callback (IM_CALLBACK) that lets a user's first
 * FREE_MESSAGES messages to a host through and charges TEXT_PRICE coins for each one after (pushing the
 * new balance), refusing it when the coins are short; quick replies to a host's opening lines, one-key
 * sends of those lines, friends, a peer's language, the sticker list, the profiles the IM service shows
 * (IM_PROFILE), and the translation service that Translator reaches through the chahotvest.server setting.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ChatApi {
    static final int REFUSED = 400;
    /** The IM callback's ErrorCode for a message refused for want of coins. */
    static final int NOT_ENOUGH_COINS = 120001;
    public static final int FREE_MESSAGES = 3;
    public static final int TEXT_PRICE = 10;
    /** One-key sends a host has. */
    public static final int KEY_SENDS = 3;
    /** A host's opening lines; the quick replies answer them by their number, 1 to 4. */
    static final List<String> OPENING_LINES = List.of("Are you online now?", "Do you like video chat?",
            "Hi, nice to meet you!", "Are you free for a video chat?");
    static final int STICKERS = 12;

    interface Call {
        Object handle(StubServer.Account me, StubServer.Req req);
    }

    private final StubServer s;
    /** Chat messages each user has sent each host, by "user>host". */
    public final Map<String, Integer> sent = new ConcurrentHashMap<>();
    /** The number of the opening line a user has yet to answer, by "user>host". */
    public final Map<String, Integer> questions = new ConcurrentHashMap<>();
    /** Quick replies received, by "user>host". */
    public final Map<String, String> replies = new ConcurrentHashMap<>();
    public final Map<String, Integer> keySendsUsed = new ConcurrentHashMap<>();

    private ChatApi(StubServer s) {
        this.s = s;
    }

    static ChatApi register(StubServer s) {
        ChatApi c = new ChatApi(s);
        c.route("canIMChatPath", c::canIMChat);
        s.route("IM_CALLBACK", c::beforeSend);
        c.route("varifyBeforeReplayPath", c::varifyBeforeReplay);
        c.route("quicklyReplayPath", c::quicklyReplay);
        c.route("imAddFriendPath", c::addFriend);
        c.route("getLanguagePath", (me, req) -> {
            StubServer.Account a = s.accounts.get(req.str("userId"));
            return StubServer.ok(a == null ? "en" : a.language);
        });
        c.route("PAGE_IM_FRIENDS2", c::friends);
        c.route("IM_DELETE_FRIEND2", c::deleteFriend);
        c.route("GET_NEW_EMOJI_LIST", (me, req) -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (int i = 1; i <= STICKERS; i++) list.add(Map.of("id", "" + i, "source", "emoji/" + i + ".png"));
            return StubServer.ok(list);
        });
        c.route("LOST_SEND_KEY_MSG_NUM2", (me, req) -> StubServer.ok(c.keySendsLeft(me)));
        c.route("sendAKeyMsgPath", c::sendAKeyMsg);
        // the profile the server sets on the IM service for each user: name and avatar
        s.route("IM_PROFILE", req -> {
            StubServer.Account a = s.accounts.get(req.str("uuid"));
            Map<String, String> m = new LinkedHashMap<>();
            if (a != null && a.name != null) m.put("nickName", a.name);
            if (a != null && a.headIcon != null) m.put("faceUrl", s.base() + "/source/" + a.headIcon);
            return m;
        });
        return c;
    }

    /** Routes a call that needs a known session. */
    private void route(String key, Call call) {
        s.route(key, req -> {
            StubServer.Account me = s.caller(req);
            if (me == null) return StubServer.result(StubServer.SESSION_INVALID, "Session expired, please log in again", null);
            return call.handle(me, req);
        });
    }

    /** A user's messages to a host are paid; every other chat is free. */
    private static boolean paid(StubServer.Account from, StubServer.Account to) {
        return from != null && to != null && from.type == 1 && to.type == 2;
    }

    Object canIMChat(StubServer.Account me, StubServer.Req req) {
        StubServer.Account target = s.accounts.get(req.str("id"));
        boolean open = !s.blocked(me, req.str("id"));
        boolean paid = paid(me, target);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("giftCan", open);
        m.put("callCan", open);
        m.put("textCan", open);
        m.put("textSurplus", paid ? Math.max(0, FREE_MESSAGES - sent.getOrDefault(me.uuid + ">" + target.uuid, 0)) : 0);
        m.put("textPrice", paid ? TEXT_PRICE : 0);
        m.put("senderType", me.type);
        m.put("targetType", target == null ? 0 : target.type);
        return StubServer.ok(m);
    }

    /** The IM service asks before it passes a message on: {ErrorCode: 0} lets it through. */
    Object beforeSend(StubServer.Req req) {
        StubServer.Account from = s.accounts.get(req.str("From_Account"));
        StubServer.Account to = s.accounts.get(req.str("To_Account"));
        boolean chat = false;
        for (JsonElement e : req.body.getAsJsonArray("MsgBody")) {
            JsonObject elem = e.getAsJsonObject();
            String type = elem.get("MsgType").getAsString();
            chat |= type.equals("TIMTextElem") || type.equals("TIMCustomElem") && "17".equals(JsonParser.parseString(
                    elem.getAsJsonObject("MsgContent").get("Data").getAsString()).getAsJsonObject().get("type").getAsString());
        }
        if (from != null && s.blocked(from, req.str("To_Account"))) return callbackReply(REFUSED, "Blocked");
        if (chat && paid(from, to)) {
            synchronized (from) {
                String pair = from.uuid + ">" + to.uuid;
                int count = sent.getOrDefault(pair, 0);
                if (count >= FREE_MESSAGES) {
                    if (from.coins < TEXT_PRICE) return callbackReply(NOT_ENOUGH_COINS, "Not enough coins");
                    from.coins -= TEXT_PRICE;
                    s.push.balance(from);
                }
                sent.put(pair, count + 1);
            }
        }
        return callbackReply(0, "");
    }

    private static Object callbackReply(int code, String info) {
        return Map.of("ActionStatus", code == 0 ? "OK" : "FAIL", "ErrorCode", code, "ErrorInfo", info);
    }

    Object varifyBeforeReplay(StubServer.Account me, StubServer.Req req) {
        Integer question = questions.get(me.uuid + ">" + req.str("userId"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("answer", question == null);
        m.put("id", question == null ? "" : "" + question);
        return StubServer.ok(m);
    }

    Object quicklyReplay(StubServer.Account me, StubServer.Req req) {
        String pair = me.uuid + ">" + req.str("userId");
        if (questions.remove(pair) == null) return StubServer.ok(false);
        replies.put(pair, req.str("content"));
        return StubServer.ok(true);
    }

    Object addFriend(StubServer.Account me, StubServer.Req req) {
        StubServer.Account a = s.accounts.get(req.str("userId"));
        if (a == null || a == me) return StubServer.result(REFUSED, "No such user", null);
        if (s.blocked(me, a.uuid)) return StubServer.result(REFUSED, "You have been blacklisted", null);
        me.friends.add(a.uuid);
        a.friends.add(me.uuid);
        return StubServer.ok(true);
    }

    /** My friends, 10 a page from page 1; onlineStatus 1 online, 0 busy. */
    Object friends(StubServer.Account me, StubServer.Req req) {
        int page = Math.max(1, req.body.has("page") ? req.body.get("page").getAsInt() : 1);
        List<Map<String, Object>> list = new ArrayList<>();
        for (String uuid : me.friends.stream().sorted().skip((page - 1) * 10L).limit(10).toArray(String[]::new)) {
            StubServer.Account a = s.accounts.get(uuid);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uuid", a.uuid);
            m.put("name", a.name);
            m.put("headIcon", a.headIcon);
            m.put("introduction", a.introduction);
            m.put("onlineStatus", a.state);
            list.add(m);
        }
        return StubServer.ok(Map.of("data", list));
    }

    Object deleteFriend(StubServer.Account me, StubServer.Req req) {
        StubServer.Account a = s.accounts.get(req.str("uuid"));
        if (a == null || !me.friends.remove(a.uuid)) return StubServer.result(REFUSED, "Not your friend", null);
        a.friends.remove(me.uuid);
        return StubServer.ok(true);
    }

    private int keySendsLeft(StubServer.Account me) {
        return me.type == 2 ? KEY_SENDS - keySendsUsed.getOrDefault(me.uuid, 0) : 0;
    }

    /** A host's opening line goes to every user, who may then answer it by quick reply; answers the sends left. */
    Object sendAKeyMsg(StubServer.Account me, StubServer.Req req) {
        int question = OPENING_LINES.indexOf(req.str("content")) + 1;
        if (question == 0) return StubServer.result(REFUSED, "Choose one of the opening lines", null);
        synchronized (me) {
            if (keySendsLeft(me) <= 0) return StubServer.result(REFUSED, "No sends left", null);
            keySendsUsed.merge(me.uuid, 1, Integer::sum);
        }
        for (StubServer.Account a : s.accounts.values()) {
            if (a.type == 1 && !s.blocked(me, a.uuid)) questions.put(a.uuid + ">" + me.uuid, question);
        }
        return StubServer.ok(keySendsLeft(me));
    }

    /** The translation service: [{Text}] in, each text back marked with the target language. */
    static Object translate(StubServer.Req req) {
        String to = req.query.getOrDefault("to", "");
        List<Object> out = new ArrayList<>();
        for (JsonElement e : req.body.getAsJsonArray("list")) {
            String text = e.getAsJsonObject().get("Text").getAsString();
            out.add(Map.of("translations", List.of(Map.of("text", "[" + to + "] " + text, "to", to))));
        }
        return out;
    }
}
