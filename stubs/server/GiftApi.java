/*
 * Stand-in for the app's own HTTP backend (see StubServer): gifts. The gift list with its prices; a gift sent in
 * chat, in a call or on a profile is paid from the sender's coins and credited to the receiver's income; a host
 * asks the caller for a gift a limited number of times per call, with a cooldown between asks; the gifts a
 * receiver got in a call are counted.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class GiftApi {
    /** The balance can't pay the gifts: the app opens the recharge screen (ResultFilter). */
    static final int COINS_INSUFFICIENT = 12059;
    /** An ask refused: no asks left in this call, or the cooldown still runs. */
    static final int ASK_REFUSED = 12070;
    static final int ASKS_PER_CALL = 3;
    static final long ASK_COOLDOWN_MS = 60_000;
    /** Push type of a gift received, sent to the receiver: its type, value and icon. */
    static final int GIFT_PUSH = 4;
    /** Push type of an ask, sent to the one asked: its body is the gift. */
    static final int ASK_PUSH = 20;

    /** The catalogue by id: gifts are type 1, flowers type 2. */
    static final Map<String, Map<String, Object>> GIFTS = new LinkedHashMap<>();

    static {
        gift("1", "Rose", 10, 1);
        gift("2", "Heart", 50, 1);
        gift("3", "Ring", 200, 1);
        gift("4", "Car", 1000, 1);
        gift("5", "Castle", 5000, 1);
        gift("11", "Tulip", 1, 2);
    }

    private static void gift(String id, String name, int price, int type) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("id", id);
        g.put("name", name);
        g.put("price", price);
        g.put("icon", "gift/" + id + ".png");
        g.put("svg", "gift_" + id + ".svga");
        g.put("type", type);
        GIFTS.put(id, g);
    }

    /** Asks made in a call: how many, and when the last one was. */
    private static final class Asks {
        int used;
        long last;
    }

    private final StubServer s;
    /** Gifts received per call and receiver ("callId/uuid"): gift id -> count. */
    private final Map<String, Map<String, Integer>> received = new ConcurrentHashMap<>();
    private final Map<String, Asks> asks = new ConcurrentHashMap<>();

    private GiftApi(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        GiftApi g = new GiftApi(s);
        s.route("GIFT_LIST2", g::list);
        s.route("REWARD_IM2", g::send);
        s.route("REWARD_VIDEO2", g::send);
        s.route("REWARD_PROFILE2", g::send);
        s.route("ASK_GIFT2", g::ask);
        s.route("GIFT_IN_VIDEO2", g::inVideo);
    }

    private static Object sessionInvalid() {
        return StubServer.result(StubServer.SESSION_INVALID, "Session expired, please log in again", null);
    }

    Object list(StubServer.Req req) {
        if (s.caller(req) == null) return sessionInvalid();
        List<Object> gifts = new ArrayList<>();
        List<Object> flowers = new ArrayList<>();
        for (Map<String, Object> g : GIFTS.values()) (g.get("type").equals(1) ? gifts : flowers).add(g);
        return StubServer.ok(Map.of("giftList", gifts, "flowers", flowers));
    }

    Object send(StubServer.Req req) {
        StubServer.Account from = s.caller(req);
        if (from == null) return sessionInvalid();
        Map<String, Object> gift = GIFTS.get(req.str("giftId"));
        StubServer.Account to = s.accounts.get(req.str("targetUserId"));
        if (gift == null || to == null || to == from) return StubServer.result(400, "No such gift or receiver", null);
        if (s.blocked(from, to.uuid)) return StubServer.result(400, "You have been blacklisted", null);
        int num = req.str("num").isEmpty() ? 1 : (int) Double.parseDouble(req.str("num"));
        if (num < 1) return StubServer.result(400, "Choose at least one gift", null);
        int cost = (int) gift.get("price") * num;
        synchronized (s) {
            if (from.coins < cost) return StubServer.result(COINS_INSUFFICIENT, "Not enough coins", null);
            from.coins -= cost;
            to.income += cost;
        }
        HostApi.record(from, HostApi.GIFT_SENT, -cost, to.name);
        HostApi.record(to, HostApi.GIFT_RECEIVED, cost, from.name);
        s.push.balance(from);
        s.push.send(to.uuid, GIFT_PUSH, Map.of("type", gift.get("type"), "price", cost, "icon", gift.get("icon")));
        String callId = req.str("callId");
        if (!callId.isEmpty()) {
            received.computeIfAbsent(callId + "/" + to.uuid, k -> new ConcurrentHashMap<>())
                    .merge((String) gift.get("id"), num, Integer::sum);
        }
        return StubServer.ok(Map.of("balance", from.coins));
    }

    /** A host asks the other side of the call for a gift; answers the asks left. */
    Object ask(StubServer.Req req) {
        StubServer.Account host = s.caller(req);
        if (host == null) return sessionInvalid();
        if (!GIFTS.containsKey(req.str("giftId")) || !s.accounts.containsKey(req.str("target"))) {
            return StubServer.result(400, "No such gift or receiver", null);
        }
        Asks a = asks.computeIfAbsent(req.str("callId") + "/" + host.uuid, k -> new Asks());
        synchronized (a) {
            long now = System.currentTimeMillis();
            if (a.used >= ASKS_PER_CALL) return StubServer.result(ASK_REFUSED, "No more asks in this call", null);
            if (a.used > 0 && now - a.last < ASK_COOLDOWN_MS) {
                return StubServer.result(ASK_REFUSED, "Please wait before asking again", null);
            }
            a.used++;
            a.last = now;
            s.push.send(req.str("target"), ASK_PUSH, GIFTS.get(req.str("giftId")));
            return StubServer.ok(ASKS_PER_CALL - a.used);
        }
    }

    /** The gifts the caller received in a call, with their counts. */
    Object inVideo(StubServer.Req req) {
        StubServer.Account a = s.caller(req);
        if (a == null) return sessionInvalid();
        List<Object> gifts = new ArrayList<>();
        received.getOrDefault(req.str("callId") + "/" + a.uuid, Map.of()).forEach((id, count) -> {
            Map<String, Object> g = GIFTS.get(id);
            gifts.add(Map.of("icon", g.get("icon"), "price", g.get("price"), "amount", count));
        });
        return StubServer.ok(Map.of("list", gifts));
    }
}
