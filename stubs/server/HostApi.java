/*
 * Part of the stand-in for the app's own HTTP backend (see StubServer): the host side. Income and its
 * withdrawal (refused while one is pending or no payout account is bound), binding the payout account
 * (PayPal or Payoneer, once), the income history, my videos (upload, list, delete) and the video
 * certification (a code to read on camera, the uploaded video, the application under review).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

class HostApi {
    static final int NO_PAYOUT_ACCOUNT = 13001;
    static final int WITHDRAWAL_PENDING = 13002;
    static final int NOTHING_TO_WITHDRAW = 13003;
    static final int ACCOUNT_ALREADY_BOUND = 13004;
    static final int REFUSED = 13005;
    /** Income coins that make one dollar of withdrawal. */
    static final int TOKENS_PER_DOLLAR = 100;
    static final int PAGE_SIZE = 20;
    /** Ledger type of a withdrawal (IncomeDetailAdapter: 92). */
    static final int WITHDRAWAL = 92;
    /** Ledger types of a gift sent and received, a recharge and a first recharge (IncomeDetailAdapter). */
    static final int GIFT_SENT = 52, GIFT_RECEIVED = 72, RECHARGE = 91, FIRST_RECHARGE = 97;

    private final StubServer s;
    private final AtomicLong videoIds = new AtomicLong();
    private final Random random = new Random();

    private HostApi(StubServer s) {
        this.s = s;
    }

    interface Call {
        Object handle(StubServer.Account me, StubServer.Req req);
    }

    static void register(StubServer s) {
        HostApi h = new HostApi(s);
        h.route("GET_EXTRACT_APPLY2", h::incomeInfo);
        h.route("EXTRACT_APPLY2", h::withdraw);
        h.route("bindPaypalPath", h::bindAccount);
        h.route("FINANCE_TOKEN_STREAM2", (me, req) -> StubServer.ok(page(me.ledger, req)));
        h.route("GET_SHOW_VIDEO_PERSONAL2", (me, req) -> StubServer.ok(page(me.videos, req)));
        h.route("UPLOAD_CERT_VIDEO_COVER2", (me, req) -> h.keep(me, req, "cover", ".png"));
        h.route("UPLOAD_CERT_VIDEO2", (me, req) -> h.keep(me, req, "cert", ".mp4"));
        h.route("UPLOAD_VIDEO2", h::uploadVideo);
        h.route("DEL_SHOW_VIDEO2", h::deleteVideos);
        h.route("GET_VERIFY_CODE2", h::verifyCode);
        h.route("GET_BECOME_APPLY_V22", (me, req) -> StubServer.ok(Map.of("status", me.certStatus)));
        h.route("SELLER_CERTIFICATION2", h::certify);
    }

    /** Routes a call that needs a known session. */
    private void route(String key, Call call) {
        s.route(key, req -> {
            StubServer.Account me = s.caller(req);
            if (me == null) return StubServer.result(StubServer.SESSION_INVALID, "Session expired, please log in again", null);
            return call.handle(me, req);
        });
    }

    /** Adds a line to the account's income history, newest first. */
    static void record(StubServer.Account a, int type, int token, String showName) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("type", type);
        r.put("token", token);
        r.put("showName", showName);
        r.put("recordTime", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
        a.ledger.add(0, r);
    }

    private static <T> List<T> page(List<T> all, StubServer.Req req) {
        int page = Math.max(1, Integer.parseInt(req.str("page").isEmpty() ? "1" : req.str("page")));
        synchronized (all) {
            int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
            return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
        }
    }

    // ---- income and withdrawal ----

    Object incomeInfo(StubServer.Account me, StubServer.Req req) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("token", me.income);
        m.put("accountType", me.payoutType);
        m.put("accounts", me.payoutAccount);
        m.put("extractNotice", TOKENS_PER_DOLLAR + " coins make $1; a withdrawal is paid to the bound account within 7 days.");
        m.put("amount", me.income / TOKENS_PER_DOLLAR);
        m.put("existsIncomplete", me.pendingWithdrawal > 0);
        return StubServer.ok(m);
    }

    /** Withdraws every whole dollar of the income; the request stays pending until paid. */
    synchronized Object withdraw(StubServer.Account me, StubServer.Req req) {
        if (me.payoutAccount == null) return StubServer.result(NO_PAYOUT_ACCOUNT, "Bind a withdrawal account first", null);
        if (me.pendingWithdrawal > 0) return StubServer.result(WITHDRAWAL_PENDING, "A withdrawal is being confirmed", null);
        int tokens = me.income / TOKENS_PER_DOLLAR * TOKENS_PER_DOLLAR;
        if (tokens == 0) return StubServer.result(NOTHING_TO_WITHDRAW, "Not enough income to withdraw", null);
        me.income -= tokens;
        me.pendingWithdrawal = tokens;
        record(me, WITHDRAWAL, -tokens, null);
        return StubServer.ok(Map.of());
    }

    /** Binds the payout account once: type 2 PayPal, 4 Payoneer. */
    synchronized Object bindAccount(StubServer.Account me, StubServer.Req req) {
        String account = req.str("account").trim();
        int type = req.str("type").isEmpty() ? 0 : Integer.parseInt(req.str("type"));
        if (me.payoutAccount != null) return StubServer.result(ACCOUNT_ALREADY_BOUND, "The withdrawal account cannot be changed", null);
        if (account.isEmpty() || type != 2 && type != 4) return StubServer.result(REFUSED, "Enter a PayPal or Payoneer account", null);
        me.payoutAccount = account;
        me.payoutType = type;
        return StubServer.ok(Map.of("carrier", account, "type", type));
    }

    // ---- videos ----

    /** The body of the multipart part with this name, or null. */
    static byte[] part(StubServer.Req req, String name) {
        String type = req.header("content-type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String text = new String(req.raw, StandardCharsets.ISO_8859_1);
        int at = text.indexOf("name=\"" + name + "\"");
        if (at < 0) return null;
        int start = text.indexOf("\r\n\r\n", at) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        return start < 4 || end < 0 ? null : Arrays.copyOfRange(req.raw, start, end);
    }

    /** A form field sent through Retrofit's Gson converter (a JSON string). */
    private static String field(StubServer.Req req, String name) {
        byte[] b = part(req, name);
        if (b == null) return "";
        JsonElement e = JsonParser.parseString(new String(b, StandardCharsets.UTF_8));
        return e.isJsonNull() ? "" : e.getAsString();
    }

    /** Keeps the uploaded file under a new source path of the account and answers that path. */
    Object keep(StubServer.Account me, StubServer.Req req, String folder, String ext) {
        byte[] file = part(req, "file");
        if (file == null || file.length == 0) return StubServer.result(REFUSED, "No file was sent", null);
        String path = folder + "/" + me.uuid + "-" + s.files.size() + ext;
        s.files.put(path, file);
        return StubServer.ok(path);
    }

    /** Type 0 public, 1 home, 2 private; the cover is one this account uploaded. */
    Object uploadVideo(StubServer.Account me, StubServer.Req req) {
        String cover = field(req, "videoCover");
        String type = field(req, "type");
        if (!cover.startsWith("cover/" + me.uuid + "-") || !s.files.containsKey(cover)) {
            return StubServer.result(REFUSED, "Upload the cover first", null);
        }
        if (!List.of("0", "1", "2").contains(type)) return StubServer.result(REFUSED, "Choose the video type", null);
        Object kept = keep(me, req, "video", ".mp4");
        if (!(kept instanceof Map) || !(((Map<?, ?>) kept).get("data") instanceof String)) return kept;
        Map<String, String> v = new LinkedHashMap<>();
        v.put("id", String.valueOf(videoIds.incrementAndGet()));
        v.put("source", (String) ((Map<?, ?>) kept).get("data"));
        v.put("videoCover", cover);
        v.put("type", type);
        me.videos.add(0, v);
        return StubServer.ok(v);
    }

    Object deleteVideos(StubServer.Account me, StubServer.Req req) {
        List<String> ids = new ArrayList<>();
        if (req.body.has("ids")) req.body.getAsJsonArray("ids").forEach(e -> ids.add(e.getAsString()));
        if (ids.isEmpty()) return StubServer.result(REFUSED, "Choose a video", null);
        synchronized (me.videos) {
            if (!ids.stream().allMatch(id -> me.videos.stream().anyMatch(v -> id.equals(v.get("id"))))) {
                return StubServer.result(REFUSED, "No such video", null);
            }
            me.videos.removeIf(v -> ids.contains(v.get("id")));
        }
        return StubServer.ok(true);
    }

    // ---- video certification ----

    Object verifyCode(StubServer.Account me, StubServer.Req req) {
        me.verifyCode = String.format("%04d", random.nextInt(10000));
        return StubServer.ok(me.verifyCode);
    }

    /** Puts the application under review (status 1) with a certification video this account uploaded. */
    Object certify(StubServer.Account me, StubServer.Req req) {
        if (me.verifyCode == null || !me.verifyCode.equals(req.str("verifyCode"))) {
            return StubServer.result(REFUSED, "Read the verification code in the video", null);
        }
        String video = req.str("video");
        if (!video.startsWith("cert/" + me.uuid + "-") || !s.files.containsKey(video)) {
            return StubServer.result(REFUSED, "Record the verification video first", null);
        }
        me.certVideo = video;
        me.certStatus = 1;
        return StubServer.ok(Map.of("status", me.certStatus));
    }
}
