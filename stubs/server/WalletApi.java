/*
 * Stand-in for the app's own HTTP backend (see StubServer): the wallet. Coin packs (with the first-recharge
 * offer while an account has it; the match pop-up's on-sale list holds the same), orders, the payment methods
 * and their pages, the payment providers' notifications, Google Play purchase and subscription verification,
 * the VIP plans and state. An order credits its coins once, when it is paid; nothing is paid until a store or
 * provider says so.
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class WalletApi {
    /** An order as the server keeps it. */
    public static final class Order {
        public final String id = UUID.randomUUID().toString().replace("-", "");
        public String uuid;
        public String productId;
        public String method;
        public int amount;
        public int coins;
        public boolean paid;
    }

    static final String FIRST_CHARGE_PRODUCT = "first_charge";
    /** Coin packs by id: price in cents, reward and bonus coins, bonus rate. */
    static final Map<String, Map<String, Object>> PACKS = new LinkedHashMap<>();
    /** VIP plans by id: months, price in cents, recommend (1 best deal, 2 popular). */
    static final Map<String, Map<String, Object>> PLANS = new LinkedHashMap<>();

    static {
        pack("coins_60", 99, 60, 0, 0);
        pack("coins_330", 499, 300, 30, 10);
        pack("coins_750", 999, 650, 100, 15);
        pack(FIRST_CHARGE_PRODUCT, 99, 100, 200, 66);
        plan("vip_1m", 1, 999, 0);
        plan("vip_3m", 3, 2499, 2);
        plan("vip_12m", 12, 7999, 1);
    }

    private static void pack(String id, int price, int reward, int discount, int rate) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", id);
        p.put("price", price);
        p.put("isFirst", id.equals(FIRST_CHARGE_PRODUCT) ? 1 : 0);
        p.put("reward", reward);
        p.put("discount", discount);
        p.put("discountRate", rate);
        PACKS.put(id, p);
    }

    private static void plan(String id, int months, int price, int recommend) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", id);
        p.put("duringType", months == 1 ? "Month" : "Months");
        p.put("perPrice", String.format("%.2f", price / 100.0 / months));
        p.put("duration", months);
        p.put("price", price);
        p.put("recommend", recommend);
        PLANS.put(id, p);
    }

    private final StubServer s;
    /** Every order placed, by id. */
    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    /** The payment methods listed up front (beforeShow 1); the others show only as icons in the "more" strip. */
    public final Set<String> shownUpFront = ConcurrentHashMap.newKeySet();
    /** Purchase tokens already credited: a purchase counts once. */
    private final Set<String> usedTokens = ConcurrentHashMap.newKeySet();

    private WalletApi(StubServer s) {
        this.s = s;
        shownUpFront.addAll(List.of("GOOGLE_PAY", "PAY_PAL", "PAYMENTWALL"));
    }

    static WalletApi register(StubServer s) {
        WalletApi w = new WalletApi(s);
        s.route("NEW_RECHARGE_SORT_TYPE2", req -> w.withCaller(req, w::packs));
        s.route("MATCH_RECHARGE_SORT", req -> w.withCaller(req, a -> Map.of("list", w.packs(a))));
        s.route("FINANCE_RECHARGE_PREPARE2", w::prepare);
        s.route("RECHARGE_TYPE_LIST2", req -> w.withCaller(req, a -> w.paymentList()));
        s.route("FINANCE_PAYMENTWAL_RECHARGE_INIT2", w::paymentwall);
        s.route("PAY_PAGE", w::payPage);
        s.route("PAY_NOTIFY", w::payNotify);
        s.route("FINANCE_GOOGLE_RECHARGE_NOTIFY", w::googleNotify);
        s.route("FINANCE_VIP_SUBSCRIBE_PURCHASE", w::vipNotify);
        s.route("FINANCE_VIP_SUBSCRIPTION_SORT2", req -> w.withCaller(req, w::plans));
        s.route("FINANCE_VIP_LAST_PRODUCT2", req -> w.withCaller(req, a -> a.isVip() ? a.vipProduct : ""));
        s.route("FIRST_CHARGE2", req -> w.withCaller(req, w::firstCharge));
        return w;
    }

    interface CallerHandler {
        Object handle(StubServer.Account a);
    }

    private Object withCaller(StubServer.Req req, CallerHandler handler) {
        StubServer.Account a = s.caller(req);
        if (a == null) return StubServer.result(StubServer.SESSION_INVALID, "Session expired, please log in again", null);
        return StubServer.ok(handler.handle(a));
    }

    /** The packs on sale to this account: the first-recharge offer only while it has it. */
    Object packs(StubServer.Account a) {
        List<Object> list = new ArrayList<>();
        PACKS.forEach((id, p) -> {
            if (!id.equals(FIRST_CHARGE_PRODUCT) || a.firstCharge == 1) list.add(p);
        });
        return list;
    }

    Object prepare(StubServer.Req req) {
        StubServer.Account a = s.caller(req);
        if (a == null) return StubServer.result(StubServer.SESSION_INVALID, "Session expired, please log in again", null);
        Map<String, Object> pack = PACKS.get(req.str("sortid"));
        if (pack == null) return StubServer.result(400, "No such product", null);
        if (pack.get("id").equals(FIRST_CHARGE_PRODUCT) && a.firstCharge != 1) {
            return StubServer.result(400, "The first recharge offer is used", null);
        }
        Order o = new Order();
        o.uuid = a.uuid;
        o.productId = (String) pack.get("id");
        o.method = req.str("sourcename");
        o.amount = (int) pack.get("price");
        o.coins = (int) pack.get("reward") + (int) pack.get("discount");
        orders.put(o.id, o);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", o.id);
        m.put("amount", o.amount);
        m.put("productId", o.productId);
        m.put("versionId", "1");
        return StubServer.ok(m);
    }

    Object paymentList() {
        List<Object> list = new ArrayList<>();
        list.add(method("GOOGLE_PAY", ""));
        list.add(method("PAY_PAL", s.base() + "/api/PAY_PAGE"));
        list.add(method("PAYMENTWALL", ""));
        list.add(method("PAYSSION", s.base() + "/api/PAY_PAGE"));
        return list;
    }

    private Map<String, Object> method(String type, String uri) {
        int beforeShow = shownUpFront.contains(type) ? 1 : 0;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("icon", "pay/" + type.toLowerCase() + ".png");
        m.put("rechargeType", type);
        m.put("uri", uri);
        m.put("beforeShow", beforeShow);
        m.put("paymentType", type);
        return m;
    }

    /** The Paymentwall page of an order of the caller's. */
    Object paymentwall(StubServer.Req req) {
        StubServer.Account a = s.caller(req);
        if (a == null) return StubServer.result(StubServer.SESSION_INVALID, "Session expired, please log in again", null);
        Order o = orders.get(req.str("orderId"));
        if (o == null || !o.uuid.equals(a.uuid)) return StubServer.result(400, "No such order", null);
        o.method = "PAYMENTWALL";
        return StubServer.ok(s.base() + "/api/PAY_PAGE?orderId=" + o.id);
    }

    /**
     * The payment page of a provider: shows the order it is opened for (by its id, or, for PayPal, the newest
     * unpaid order of the user and product it is posted).
     */
    Object payPage(StubServer.Req req) {
        Order o = orders.get(req.str("orderId").isEmpty() ? req.str("id") : req.str("orderId"));
        if (o == null && req.body.has("product")) {
            String uuid = req.body.getAsJsonObject("header").get("uuid").getAsString();
            String product = req.body.getAsJsonObject("product").get("id").getAsString();
            for (Order each : orders.values()) {
                if (!each.paid && each.uuid.equals(uuid) && each.productId.equals(product)) o = each;
            }
        }
        if (o == null) return StubServer.result(400, "No such order", null);
        return StubServer.ok(Map.of("orderId", o.id, "amount", o.amount, "paid", o.paid));
    }

    /** A payment provider's notification that an order was paid. */
    Object payNotify(StubServer.Req req) {
        Order o = orders.get(req.str("orderId"));
        if (o == null || o.method.equals("GOOGLE_PAY")) return StubServer.result(400, "No such order", null);
        return StubServer.ok(credit(o));
    }

    /** Credits an unpaid order once; false when it was paid already. */
    private boolean credit(Order o) {
        StubServer.Account a = s.accounts.get(o.uuid);
        synchronized (o) {
            if (o.paid || a == null) return false;
            o.paid = true;
        }
        synchronized (s) {
            a.coins += o.coins;
        }
        HostApi.record(a, o.productId.equals(FIRST_CHARGE_PRODUCT) ? HostApi.FIRST_RECHARGE : HostApi.RECHARGE, o.coins, null);
        if (o.productId.equals(FIRST_CHARGE_PRODUCT)) {
            a.firstCharge = 2;
            s.push.send(a.uuid, 13, Map.of());
        }
        s.push.balance(a);
        s.push.send(a.uuid, 19, Map.of("rechargeEventName", o.productId, "price", String.valueOf(o.amount)));
        return true;
    }

    /** The purchase as the store reports it, if it is a completed one not credited before. */
    private JsonObject purchase(StubServer.Req req) {
        try {
            JsonObject p = JsonParser.parseString(req.str("purchaseData")).getAsJsonObject();
            String token = p.get("purchaseToken").getAsString();
            if (p.get("purchaseState").getAsInt() != 0 || !usedTokens.add(token)) return null;
            return p;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Google Play in-app purchase: credits the caller's order when the purchase is of its product. */
    Object googleNotify(StubServer.Req req) {
        StubServer.Account a = s.caller(req);
        if (a == null) return StubServer.result(StubServer.SESSION_INVALID, "Session expired, please log in again", null);
        Order o = orders.get(req.str("orderNo"));
        if (o == null || !o.uuid.equals(a.uuid) || !o.method.equals("GOOGLE_PAY")) {
            return StubServer.result(400, "No such order", null);
        }
        JsonObject p = purchase(req);
        if (p == null || !p.get("productId").getAsString().equals(o.productId)) {
            return StubServer.result(400, "The purchase does not match the order", null);
        }
        return StubServer.ok(credit(o));
    }

    /** Google Play subscription: the caller is VIP on that plan for its months from now. */
    Object vipNotify(StubServer.Req req) {
        StubServer.Account a = s.caller(req);
        if (a == null) return StubServer.result(StubServer.SESSION_INVALID, "Session expired, please log in again", null);
        JsonObject p = purchase(req);
        Map<String, Object> plan = p == null ? null : PLANS.get(p.get("productId").getAsString());
        if (plan == null) return StubServer.result(400, "The purchase is not a VIP plan", null);
        a.vip = true;
        a.vipProduct = (String) plan.get("id");
        a.vipDue = System.currentTimeMillis() + (int) plan.get("duration") * 30L * 24 * 3600 * 1000;
        s.push.send(a.uuid, 10, Map.of("type", "1", "productId", a.vipProduct));
        return StubServer.ok(true);
    }

    Object plans(StubServer.Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", new ArrayList<>(PLANS.values()));
        m.put("isVip", a.isVip() ? 1 : 2);
        m.put("productId", a.isVip() ? a.vipProduct : null);
        m.put("dueTime", a.vipDue == 0 ? null : a.vipDue);
        return m;
    }

    /** The first-recharge offer while the account has it: its product and the gifts it brings. */
    Object firstCharge(StubServer.Account a) {
        if (a.firstCharge != 1) return null;
        Map<String, Object> pack = PACKS.get(FIRST_CHARGE_PRODUCT);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("productId", FIRST_CHARGE_PRODUCT);
        m.put("amount", (int) pack.get("reward") + (int) pack.get("discount"));
        m.put("giftList", List.of(GiftApi.GIFTS.get("1"), GiftApi.GIFTS.get("2")));
        return m;
    }
}
