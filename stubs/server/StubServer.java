/*
 * Stand-in for the app's own HTTP backend, which can't be had here: a small in-memory server on 127.0.0.1
 * (JDK HttpServer + Gson). Every answer is computed from the request and the server's state. Its config
 * points the app's HOST_SET and PATH_MAPPING at itself. Start: `java server.StubServer [port]`, or
 * `StubServer.start(0)` in-process.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {

    /** One request as the handlers see it. */
    public static class Req {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final JsonObject body;
        /** The body as sent (a multipart upload is read from here). */
        public byte[] raw = new byte[0];

        Req(String method, String path, Map<String, String> query, Map<String, String> headers, JsonObject body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            String v = headers.get(name.toLowerCase());
            return v == null ? "" : v;
        }

        /** The bytes of the first part of a multipart body (an uploaded file), or null. */
        public byte[] file() {
            String type = header("content-type");
            String text = new String(raw, StandardCharsets.ISO_8859_1);
            int start = text.indexOf("\r\n\r\n") + 4;
            int end = text.indexOf("\r\n--" + type.substring(type.indexOf("boundary=") + 9), start);
            return start < 4 || end < 0 ? null : java.util.Arrays.copyOfRange(raw, start, end);
        }

        public String str(String key) {
            if (body.has(key) && !body.get(key).isJsonNull()) return body.get(key).getAsString();
            return query.getOrDefault(key, "");
        }
    }

    public interface Handler {
        Object handle(Req req);
    }

    /** The reply of an API call: {code, tip, data}. */
    public static Map<String, Object> result(int code, String tip, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("tip", tip);
        m.put("data", data);
        return m;
    }

    public static Map<String, Object> ok(Object data) {
        return result(200, null, data);
    }

    /** A session the server does not know. */
    public static final int SESSION_INVALID = 11003;

    public static class Account {
        public String uuid = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        public String session;
        public String token = UUID.randomUUID().toString();
        public String email;
        public String password;
        public String name;
        public int sex;
        public String birthday;
        public int type = 1;
        public String headIcon;
        public boolean vip;
        public boolean fillData;
        public int firstCharge = 2;
        public int coins;
        /** A host's coins per minute of call. */
        public int price = 60;
        /** Coins a host has earned from gifts. */
        public int income;
        public String introduction;
        /** Tag of the country chosen (see ProfileApi.COUNTRIES). */
        public String country;
        public List<String> languages = new ArrayList<>();
        /** 1 online (video available), 0 busy. */
        public int state = 1;
        /** Photo wall: {key, image}, in order. */
        public final List<Map<String, String>> photos = Collections.synchronizedList(new ArrayList<>());
        /** Videos on the profile: {source, videoCover}. */
        public final List<Map<String, String>> videos = Collections.synchronizedList(new ArrayList<>());
        /** Uuids this account has blocked. */
        public final Set<String> blocked = ConcurrentHashMap.newKeySet();
        /** Product id of the VIP subscription held, if any. */
        public String vipProduct;
        /** When the VIP subscription ends (ms). */
        public long vipDue;

        /** VIP while the subscription runs: the one VIP check of the server. */
        public boolean isVip() {
            return vip && vipDue > System.currentTimeMillis();
        }
        /** The install came through a Branch link (ROLE_BRANCH_INIT). */
        public boolean branchCps;
        public String firebaseUid;
        /** Host side (HostApi): income history, newest first; the bound payout account (type 2 PayPal, 4 Payoneer);
         * coins of the withdrawal being confirmed; the certification code, video and status (1 under review). */
        public final List<Map<String, Object>> ledger = Collections.synchronizedList(new ArrayList<>());
        public String payoutAccount;
        public Integer payoutType;
        public int pendingWithdrawal;
        public String verifyCode;
        public String certVideo;
        public int certStatus;
        /** Uuids of friends (both sides hold each other). */
        public final Set<String> friends = ConcurrentHashMap.newKeySet();
        /** The Language header of the account's last request. */
        public String language = "en";
        /** Whether a login has answered for this account: the first answers loggedIn false, later ones true. */
        public boolean loggedIn;
    }

    public final Gson gson = new GsonBuilder().serializeNulls().create();
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    public final List<JsonObject> installs = Collections.synchronizedList(new ArrayList<>());
    /** Headers of every request, in order, for whoever checks what the app sends. */
    public final List<Map<String, String>> requestHeaders = Collections.synchronizedList(new ArrayList<>());
    /** Config version the server hands out; a client with an older one is told to reload. */
    public int configVersion = 1;
    /** Channels whose package is published (status 1); others answer 0. */
    public final Map<String, Integer> channelStatus = new ConcurrentHashMap<>(Map.of("2", 1));
    /** The forgotten-password code last sent to each email (lower case). */
    public final Map<String, String> emailCodes = new ConcurrentHashMap<>();
    /** Uploaded files by their source path. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** Every report and block received: the ReportRequest as sent, with "from". */
    public final List<JsonObject> reports = Collections.synchronizedList(new ArrayList<>());
    /** Every feedback received (FeedBackRequest as sent, with "from"). */
    public final List<JsonObject> feedback = Collections.synchronizedList(new ArrayList<>());

    /** Home banner images, in order. */
    public final List<String> banners = Collections.synchronizedList(new ArrayList<>());
    /** The home screen the config hands out: "1" the video feed, "B" the banner and grids. */
    public String homeVariant = "1";

    public CallApi calls;
    public ChatApi chat;

    /** The socket.io push server, joined to this state: push.send(uuid, type, body), push.balance(account). */
    public PushServer push;
    /** Orders and payments (WalletApi). */
    public WalletApi wallet;

    private final Map<String, Handler> api = new LinkedHashMap<>();
    private HttpServer http;

    public StubServer() {
        api.put("PORTAL_VERSION_GET2", this::channelVersion);
        api.put("INIT_APP2", this::initApp);
        api.put("FAST_LOGIN2", this::fastLogin);
        CallApi.register(this);
        AccountApi.register(this);
        ProfileApi.register(this);
        HostApi.register(this);
        MiscApi.register(this);
        HomeApi.register(this);
        GiftApi.register(this);
        wallet = WalletApi.register(this);
        chat = ChatApi.register(this);
    }

    /** Adds an account with a live session and returns it. */
    public Account createAccount(String email, String password) {
        Account a = new Account();
        a.email = email;
        a.password = password;
        newSession(a);
        accounts.put(a.uuid, a);
        return a;
    }

    public void newSession(Account a) {
        if (a.session != null) {
            sessions.remove(a.session);
            push.drop(a.session);
        }
        a.session = UUID.randomUUID().toString();
        sessions.put(a.session, a.uuid);
    }

    /** The account of the request's session header, or null. */
    public Account caller(Req req) {
        String uuid = sessions.get(req.header("session"));
        Account a = uuid == null ? null : accounts.get(uuid);
        if (a != null && !req.header("language").isEmpty()) a.language = req.header("language");
        return a;
    }

    /**
     * Whether either of the two has blocked the other: a blocked user leaves every list the server serves to the
     * other (filter with it).
     */
    public boolean blocked(Account viewer, String uuid) {
        Account other = accounts.get(uuid);
        return viewer != null && (viewer.blocked.contains(uuid) || other != null && other.blocked.contains(viewer.uuid));
    }

    /** The answer of a login (it marks the account as logged in once). */
    public Map<String, Object> loginBean(Account a) {
        Map<String, Object> role = new LinkedHashMap<>();
        role.put("uuid", a.uuid);
        Map<String, Object> append = new LinkedHashMap<>();
        append.put("bindPhone", "");
        append.put("name", a.name);
        append.put("sex", a.sex);
        append.put("birthday", a.birthday);
        append.put("type", a.type);
        append.put("headIcon", a.headIcon);
        append.put("vip", a.isVip());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("session", a.session);
        m.put("token", a.token);
        m.put("role", role);
        m.put("append", append);
        m.put("loggedIn", a.loggedIn);
        a.loggedIn = true;
        m.put("fillData", a.fillData);
        m.put("languageGuide", a.languages);
        m.put("firstCharge", a.firstCharge);
        return m;
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    // ---- config ----

    Object baseConfig(Req req) {
        int clientVersion;
        try {
            clientVersion = Integer.parseInt(req.str("configVersion"));
        } catch (NumberFormatException e) {
            clientVersion = 0;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("whetherNeedReload", clientVersion < configVersion);
        m.put("configPath", base() + "/profile/" + configVersion + ".json");
        m.put("configVersion", configVersion);
        return ok(m);
    }

    Object config(Req req) {
        Map<String, Object> hosts = new LinkedHashMap<>();
        hosts.put("source", base() + "/source/");
        hosts.put("api", base() + "/api");
        hosts.put("paypalNotify", base() + "/api/PAY_NOTIFY");
        hosts.put("payWeb", base() + "/pay/web/");
        hosts.put("localSource", base() + "/local/");
        hosts.put("picApi", base() + "/pic");
        hosts.put("socket", push.base());
        Map<String, Object> paths = new LinkedHashMap<>();
        for (String key : api.keySet()) paths.put(key, key);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("CONFIG_PATH", Map.of("replace", List.of(base() + "/config")));
        m.put("HOST_SET", hosts);
        m.put("CONFIG", Map.of("AGORA", "local-agora", "HOME", homeVariant));
        m.put("PATH_MAPPING", paths);
        return m;
    }

    Object channelVersion(Req req) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", channelStatus.getOrDefault(req.header("channel"), 0));
        m.put("displays", Map.of("appleLoginDisplay", false));
        return ok(m);
    }

    Object initApp(Req req) {
        installs.add(req.body);
        return ok(true);
    }

    Object fastLogin(Req req) {
        Account a = caller(req);
        if (a == null) return result(SESSION_INVALID, "Session expired, please log in again", null);
        return ok(loginBean(a));
    }

    // ---- HTTP plumbing ----

    public void route(String key, Handler handler) {
        api.put(key, handler);
    }

    /** The handler routed under this key, for a test that wraps it. */
    public Handler handler(String key) {
        return api.get(key);
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::serve);
        s.http.setExecutor(Executors.newCachedThreadPool());
        s.http.start();
        s.push = new PushServer(s);
        return s;
    }

    public void stop() {
        http.stop(0);
        push.stop();
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> headers = new LinkedHashMap<>();
        ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), String.join(",", v)));
        requestHeaders.add(headers);
        byte[] raw = ex.getRequestBody().readAllBytes();
        String text = new String(raw, StandardCharsets.UTF_8);
        JsonObject body = new JsonObject();
        if (!text.isBlank() && !headers.getOrDefault("content-type", "").startsWith("multipart/")) {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) body = e.getAsJsonObject();
            else body.add("list", e); // an array body, such as the translator's
        }
        Req req = new Req(ex.getRequestMethod(), path, query(ex.getRequestURI().getRawQuery()), headers, body);
        req.raw = raw;
        Object reply;
        int status = 200;
        if (path.startsWith("/local/") && MiscApi.page(path.substring(7)) != null) {
            byte[] page = MiscApi.page(path.substring(7)).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(200, page.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(page);
            }
            return;
        }
        // An upload, at its source address or through the picture service's (/pic/WxH/<source address>)
        int source = path.startsWith("/source/") || path.startsWith("/pic/") ? path.lastIndexOf("/source/") : -1;
        byte[] file = source < 0 ? null : files.get(path.substring(source + 8));
        if (file != null) {
            String name = path.toLowerCase();
            ex.getResponseHeaders().set("Content-Type", name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".png") ? "image/png" : "image/jpeg");
            ex.sendResponseHeaders(200, file.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(file);
            }
            return;
        }
        if (path.equals("/config")) {
            reply = baseConfig(req);
        } else if (path.endsWith(".json")) {
            reply = config(req);
        } else if (path.equals("/translate")) {
            reply = ChatApi.translate(req);
        } else if (path.startsWith("/api/") && api.containsKey(path.substring(5))) {
            reply = api.get(path.substring(5)).handle(req);
        } else {
            status = 404;
            reply = result(404, "No such endpoint: " + path, null);
        }
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null) return m;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                m.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server on " + s.base());
    }
}
