/*
 * Part of the stand-in backend (see StubServer): video calls. Random match (free matches for non-VIP
 * users are counted; a match takes one, as does DELETE_COUNT; MATCH_ADD_FRIEND befriends the host last
 * matched), call request with the balance check, answer / decline / hang-up, robot dials,
 * join reports, the per-minute charge computed from the call's times when it ends (credited to the
 * host's income and income history), settlement rating and complaints, call history. The push
 * channel carries type 2 (call), 6 (settlement), 8 (robot dial) and 18 (balance) to the accounts
 * concerned.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CallApi {
    public static final int NOT_ENOUGH_COINS = 12059;
    public static final int BUSY = 12060;
    public static final int NO_MATCHES_LEFT = 12061;
    public static final int NO_HOST_FREE = 12062;
    public static final int CALL_OVER = 12063;
    public static final int BAD_REQUEST = 12064;
    /** Ledger types of a host's income from a call and of the caller's spending on it (IncomeDetailAdapter: 71, 51). */
    static final int VIDEO_CHAT_INCOME = 71, VIDEO_CHAT_SPENT = 51;
    /** Matches a user without VIP gets. */
    public static final int FREE_MATCHES = 3;
    /** Complaint items a user can pick after a call. */
    public static final List<String> COMPLAINTS = List.of("Bad video", "Rude", "Silent", "Fake profile");

    public static class Call {
        public final String channel = "ch" + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
        public StubServer.Account caller;
        public StubServer.Account callee;
        public int price;
        public boolean robot;
        /** ringing, answered, declined, canceled, ended */
        public String state = "ringing";
        public long createTime = System.currentTimeMillis();
        public long answerTime;
        public long endTime;
        public int seconds;
        public int coins;
        public final Set<String> joined = ConcurrentHashMap.newKeySet();
        public final Set<String> deletedBy = ConcurrentHashMap.newKeySet();
        public Integer score;
        public final List<Integer> complaints = new ArrayList<>();
    }

    private final StubServer s;
    private final Random random = new Random();
    public final List<Call> calls = new CopyOnWriteArrayList<>();
    public final Map<String, Integer> matchesUsed = new ConcurrentHashMap<>();
    /** The host each user was last matched with. */
    public final Map<String, StubServer.Account> lastMatch = new ConcurrentHashMap<>();

    private CallApi(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        CallApi c = new CallApi(s);
        s.calls = c;
        s.route("MATCH_RANDOM_SELLER", c::randomMatch);
        s.route("DELETE_COUNT", req -> {
            StubServer.Account a = s.caller(req);
            if (a == null) return invalidSession();
            c.matchesUsed.merge(a.uuid, 1, (used, one) -> Math.min(FREE_MATCHES, used + one));
            return StubServer.ok(null);
        });
        s.route("MATCH_ADD_FRIEND", req -> {
            StubServer.Account a = s.caller(req);
            if (a == null) return invalidSession();
            StubServer.Account host = c.lastMatch.get(a.uuid);
            if (host == null || s.blocked(a, host.uuid)) return StubServer.result(BAD_REQUEST, "No host to add", null);
            a.friends.add(host.uuid);
            host.friends.add(a.uuid);
            return StubServer.ok(true);
        });
        s.route("CALL_REQUEST", c::callRequest);
        s.route("GET_CALLER_INFO_V22", c::callerInfo);
        s.route("VIDEO_ANSWER2", req -> c.answerRequest(req, false));
        s.route("VIDEO_ANSWER_ROBOT2", req -> c.answerRequest(req, true));
        s.route("REPORT_JOIN_CHANNEL2", c::reportJoin);
        s.route("CALL_HANG_UP2", c::hangUpRequest);
        s.route("FEED_BACK_LIST2", c::complaintItems);
        s.route("SELLER_FEED_BACK2", c::hostComments);
        s.route("SCORE_VIDEO_FINISH2", c::rate);
        s.route("CALL_HISTORY2", c::history);
        s.route("DELETE_CALL_HISTORY2", c::deleteHistory);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Object invalidSession() {
        return StubServer.result(StubServer.SESSION_INVALID, "Session expired, please log in again", null);
    }

    public Call find(String channel) {
        for (Call c : calls) if (c.channel.equals(channel)) return c;
        return null;
    }

    private boolean inCall(StubServer.Account a) {
        for (Call c : calls) {
            if ((c.caller == a || c.callee == a) && (c.state.equals("ringing") || c.state.equals("answered"))) return true;
        }
        return false;
    }

    private void push(StubServer.Account to, int type, Map<String, Object> body) {
        if (s.push != null) s.push.send(to.uuid, type, body);
    }

    /** Opens a call from caller to callee, or answers the refusal code. */
    public Object dial(StubServer.Account caller, StubServer.Account callee, boolean match) {
        if (callee == null || callee == caller) return StubServer.result(BAD_REQUEST, "No such user", null);
        if (inCall(callee) || callee.state == 0) return StubServer.result(BUSY, "The host is busy, try again later", null);
        int price = callee.type == 2 ? callee.price : 0;
        if (caller.coins < price) return StubServer.result(NOT_ENOUGH_COINS, "Not enough coins", null);
        Call c = new Call();
        c.caller = caller;
        c.callee = callee;
        c.price = price;
        calls.add(c);
        if (match) matchesUsed.merge(caller.uuid, 1, Integer::sum);
        if (match) lastMatch.put(caller.uuid, callee);
        push(callee, 2, map("callId", c.channel));
        return StubServer.ok(map("channel", c.channel, "token", UUID.randomUUID().toString(), "headIcon", callee.headIcon,
                "nickName", callee.name, "uuid", callee.uuid, "price", c.price));
    }

    /** A robot dial: the host's robot calls a user who is not logged in; free of charge. */
    public Call robotDial(StubServer.Account host, StubServer.Account user) {
        Call c = new Call();
        c.caller = host;
        c.callee = user;
        c.robot = true;
        calls.add(c);
        push(user, 8, map("callId", c.channel, "callerHead", host.headIcon, "callerName", host.name, "callerId", host.uuid));
        return c;
    }

    Object randomMatch(StubServer.Req req) {
        StubServer.Account a = s.caller(req);
        if (a == null) return invalidSession();
        if (!a.isVip() && matchesUsed.getOrDefault(a.uuid, 0) >= FREE_MATCHES) {
            return StubServer.result(NO_MATCHES_LEFT, "No free matches left, become VIP to match more", null);
        }
        List<StubServer.Account> free = new ArrayList<>();
        for (StubServer.Account h : s.accounts.values()) if (h.type == 2 && h.state == 1 && h != a && !inCall(h)) free.add(h);
        if (free.isEmpty()) return StubServer.result(NO_HOST_FREE, "No host is free now", null);
        return dial(a, free.get(random.nextInt(free.size())), true);
    }

    Object callRequest(StubServer.Req req) {
        StubServer.Account a = s.caller(req);
        if (a == null) return invalidSession();
        return dial(a, s.accounts.get(req.str("uuid")), false);
    }

    Object callerInfo(StubServer.Req req) {
        StubServer.Account a = s.caller(req);
        if (a == null) return invalidSession();
        Call c = find(req.str("callId"));
        if (c == null || c.callee != a || !c.state.equals("ringing")) return StubServer.result(CALL_OVER, "The call has ended", null);
        return StubServer.ok(map("callInfo", map("channel", c.channel, "headIcon", c.caller.headIcon,
                "nickName", c.caller.name, "uuid", c.caller.uuid)));
    }

    /** The callee answers (1) or declines (0) a ringing call; false when it no longer rings. */
    public boolean answer(StubServer.Account callee, Call c, int answer) {
        if (c == null || c.callee != callee || !c.state.equals("ringing")) return false;
        if (answer == 1) {
            c.state = "answered";
            c.answerTime = System.currentTimeMillis();
        } else {
            end(c, "declined");
        }
        return true;
    }

    Object answerRequest(StubServer.Req req, boolean robot) {
        StubServer.Account a = s.caller(req);
        if (a == null) return invalidSession();
        Call c = find(req.str("channel"));
        if (c != null && c.robot != robot) c = null;
        int answer;
        try {
            answer = Integer.parseInt(req.str("answer"));
        } catch (NumberFormatException e) {
            return StubServer.result(BAD_REQUEST, "Bad answer", null);
        }
        if (!answer(a, c, answer)) return StubServer.result(CALL_OVER, "The call has ended", null);
        return StubServer.ok(true);
    }

    Object reportJoin(StubServer.Req req) {
        StubServer.Account a = s.caller(req);
        if (a == null) return invalidSession();
        Call c = find(req.str("channel"));
        if (c == null || (c.caller != a && c.callee != a)) return StubServer.result(CALL_OVER, "The call has ended", null);
        c.joined.add(a.uuid);
        return StubServer.ok(true);
    }

    /** Either side hangs up: a ringing call is canceled, a running one ends and is charged. */
    public boolean hangUp(StubServer.Account a, Call c) {
        if (c == null || (c.caller != a && c.callee != a)) return false;
        if (c.state.equals("ringing")) end(c, "canceled");
        else if (c.state.equals("answered")) end(c, "ended");
        return true;
    }

    Object hangUpRequest(StubServer.Req req) {
        StubServer.Account a = s.caller(req);
        if (a == null) return invalidSession();
        if (!hangUp(a, find(req.str("channel")))) return StubServer.result(CALL_OVER, "No such call", null);
        return StubServer.ok(true);
    }

    /**
     * Ends a call: an answered one costs the caller its price for each begun minute, as far as the
     * balance goes; both sides are sent the settlement (type 6).
     */
    private synchronized void end(Call c, String state) {
        if (!c.state.equals("ringing") && !c.state.equals("answered")) return;
        c.endTime = System.currentTimeMillis();
        if (c.state.equals("answered")) {
            c.seconds = (int) ((c.endTime - c.answerTime) / 1000);
            int minutes = (c.seconds + 59) / 60;
            c.coins = Math.min(minutes * c.price, c.caller.coins);
            c.caller.coins -= c.coins;
            if (s.push != null) s.push.balance(c.caller);
            if (c.coins > 0) {
                c.callee.income += c.coins;
                HostApi.record(c.callee, VIDEO_CHAT_INCOME, c.coins, c.caller.name);
                c.callee.ledger.get(0).put("realDuration", c.seconds);
                HostApi.record(c.caller, VIDEO_CHAT_SPENT, -c.coins, c.callee.name);
                c.caller.ledger.get(0).put("realDuration", c.seconds);
            }
        }
        c.state = state;
        int finishType = state.equals("ended") ? 0 : state.equals("canceled") ? 1 : 2;
        StubServer.Account user = c.callee.type == 2 ? c.caller : c.callee;
        StubServer.Account host = user == c.caller ? c.callee : c.caller;
        Map<String, Object> body = map("finishType", finishType, "time", c.seconds, "average", average(host),
                "userToken", c.coins, "userIcon", user.headIcon, "userName", user.name, "uuid", user.uuid,
                "sellerId", host.uuid, "anchorIcon", host.headIcon, "anchorName", host.name, "orderId", c.channel);
        push(c.caller, 6, body);
        push(c.callee, 6, body);
    }

    private Float average(StubServer.Account host) {
        int sum = 0, n = 0;
        for (Call c : calls) {
            if ((c.caller == host || c.callee == host) && c.score != null) {
                sum += c.score;
                n++;
            }
        }
        return n == 0 ? null : (float) sum / n;
    }

    Object complaintItems(StubServer.Req req) {
        if (s.caller(req) == null) return invalidSession();
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = 0; i < COMPLAINTS.size(); i++) items.add(map("id", i + 1, "content", COMPLAINTS.get(i), "select", false));
        return StubServer.ok(map("data", items));
    }

    /** The complaints users picked after calls with this host. */
    Object hostComments(StubServer.Req req) {
        StubServer.Account a = s.caller(req);
        if (a == null) return invalidSession();
        List<Map<String, Object>> items = new ArrayList<>();
        for (Call c : calls) {
            if (c.caller == a || c.callee == a) {
                for (int id : c.complaints) items.add(map("content", COMPLAINTS.get(id - 1)));
            }
        }
        return StubServer.ok(items);
    }

    /** The user rates an ended call of theirs once, 1 to 5 stars, with known complaint items. */
    Object rate(StubServer.Req req) {
        StubServer.Account a = s.caller(req);
        if (a == null) return invalidSession();
        Call c = find(req.str("orderId"));
        if (c == null || (c.caller != a && c.callee != a) || !c.state.equals("ended") || c.score != null) {
            return StubServer.result(CALL_OVER, "This call can't be rated", null);
        }
        int score = req.body.get("score").getAsInt();
        List<Integer> ids = new ArrayList<>();
        req.body.getAsJsonArray("complainIds").forEach(e -> ids.add(e.getAsInt()));
        if (score < 1 || score > 5 || ids.stream().anyMatch(id -> id < 1 || id > COMPLAINTS.size())) {
            return StubServer.result(BAD_REQUEST, "Bad rating", null);
        }
        c.complaints.addAll(ids);
        c.score = score;
        return StubServer.ok(true);
    }

    private List<Call> historyOf(StubServer.Account a, String type) {
        List<Call> list = new ArrayList<>();
        for (Call c : calls) {
            if ((type.equals("incoming") ? c.callee : c.caller) == a && !c.deletedBy.contains(a.uuid)) list.add(0, c);
        }
        return list;
    }

    Object history(StubServer.Req req) {
        StubServer.Account a = s.caller(req);
        if (a == null) return invalidSession();
        int page = Math.max(1, Integer.parseInt(req.str("page")));
        List<Call> list = historyOf(a, req.str("historyType"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = (page - 1) * 20; i < Math.min(list.size(), page * 20); i++) {
            Call c = list.get(i);
            StubServer.Account other = c.caller == a ? c.callee : c.caller;
            boolean connect = c.answerTime > 0;
            rows.add(map("uuid", other.uuid, "headIcon", other.headIcon, "name", other.name, "connect", connect,
                    "createTime", c.createTime, "videoStatus", connect ? 0 : 1,
                    "duration", String.format("%02d:%02d", c.seconds / 60, c.seconds % 60)));
        }
        return StubServer.ok(rows);
    }

    Object deleteHistory(StubServer.Req req) {
        StubServer.Account a = s.caller(req);
        if (a == null) return invalidSession();
        for (Call c : historyOf(a, req.str("type"))) c.deletedBy.add(a.uuid);
        return StubServer.ok(true);
    }
}
