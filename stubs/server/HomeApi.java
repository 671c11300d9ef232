/*
 * Stand-in for the app's own HTTP backend (see StubServer): the main screen's start-up (IM sign, balance, match
 * rule, last VIP product, Branch CPS), the home lists (feed, menus, menu pages, top hosts, banner) and the
 * personal center. Hosts are the accounts of type 2; lists are computed from the accounts.
 */
package server;

import com.tencent.imsdk.TIMManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class HomeApi {
    static final int PAGE_SIZE = 10;
    static final int TOP_SIZE = 10;
    /** Seconds the match recharge pop-up waits before it closes. */
    static final long MATCH_WAITING_RECHARGE_TIME = 30;
    /** The head image of a host with no photo. */
    static final String DEFAULT_HEAD = "head/default.jpg";
    /** The home menus: id, name and which hosts each lists. */
    static final Map<String, Predicate<StubServer.Account>> MENUS = new LinkedHashMap<>();
    static final Map<String, String> MENU_NAMES = new LinkedHashMap<>();

    static {
        menu("all", "All", a -> true);
        menu("online", "Online", a -> a.state == 1);
    }

    private static void menu(String id, String name, Predicate<StubServer.Account> filter) {
        MENUS.put(id, filter);
        MENU_NAMES.put(id, name);
    }

    private HomeApi() {
    }

    static void register(StubServer s) {
        s.route("GET_IM_SIGN", req -> withCaller(s, req, a -> TIMManager.userSig(a.uuid)));
        s.route("balancePath", req -> withCaller(s, req, HomeApi::balance));
        s.route("balancePathV2", req -> withCaller(s, req, HomeApi::balance));
        s.route("MATCH_REMAINING", req -> withCaller(s, req, a -> Map.of("waitingRechargeTime", MATCH_WAITING_RECHARGE_TIME)));
        s.route("FINANCE_VIP_LAST_PRODUCT", req -> withCaller(s, req, a -> a.isVip() && a.vipProduct != null ? a.vipProduct : ""));
        s.route("ROLE_BRANCH_INIT", req -> withCaller(s, req, a -> a.branchCps = true));
        s.route("MAIN_SELF_ALL", req -> withCaller(s, req, a -> Map.of("state", a.state)));
        s.route("ASSIGN_MENU_DATA2", req -> StubServer.ok(page(hosts(s, req, a -> true), req).stream()
                .map(HomeApi::homeData).collect(Collectors.toList())));
        s.route("MENU_MATCH2", req -> StubServer.ok(MENU_NAMES.entrySet().stream()
                .map(e -> Map.of("id", e.getKey(), "name", e.getValue())).collect(Collectors.toList())));
        s.route("MENU_DATA2", req -> {
            Predicate<StubServer.Account> filter = MENUS.get(req.str("id"));
            if (filter == null) return StubServer.result(404, "No such menu", null);
            return StubServer.ok(page(hosts(s, req, filter), req).stream().map(HomeApi::homeData).collect(Collectors.toList()));
        });
        s.route("SELLER_RESOURCES_INFO2", req -> StubServer.ok(hosts(s, req, a -> a.state == 1).stream().limit(TOP_SIZE)
                .map(HomeApi::topData).collect(Collectors.toList())));
        s.route("HOME_BANNER2", req -> StubServer.ok(s.banners.stream().map(img -> Map.of("img", img))
                .collect(Collectors.toList())));
    }

    interface CallerHandler {
        Object handle(StubServer.Account a);
    }

    /** Answers for the account of the session, or refuses an unknown session. */
    static Object withCaller(StubServer s, StubServer.Req req, CallerHandler handler) {
        StubServer.Account a = s.caller(req);
        if (a == null) return StubServer.result(StubServer.SESSION_INVALID, "Session expired, please log in again", null);
        return StubServer.ok(handler.handle(a));
    }

    static Object balance(StubServer.Account a) {
        return Map.of("balance", a.coins);
    }

    /** The hosts the filter keeps, less those the caller and they have blocked, in a fixed order. */
    static List<StubServer.Account> hosts(StubServer s, StubServer.Req req, Predicate<StubServer.Account> filter) {
        StubServer.Account caller = s.caller(req);
        return s.accounts.values().stream().filter(a -> a.type == 2 && !s.blocked(caller, a.uuid)).filter(filter)
                .sorted(Comparator.comparing(a -> a.uuid)).collect(Collectors.toList());
    }

    static <T> List<T> page(List<T> list, StubServer.Req req) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(req.str("page")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        int from = Math.min(list.size(), (page - 1) * PAGE_SIZE);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
    }

    static Map<String, Object> homeData(StubServer.Account a) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("name", a.name);
        info.put("introduction", a.introduction);
        info.put("showHead", a.headIcon == null ? DEFAULT_HEAD : a.headIcon);
        if (!a.videos.isEmpty()) {
            info.put("showVideoSource", a.videos.get(0).get("source"));
            info.put("showVideoCover", a.videos.get(0).get("videoCover"));
        }
        info.put("videoStatus", a.state);
        info.put("vip", a.isVip() ? 1 : 0);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uuid", a.uuid);
        m.put("baseInfo", info);
        return m;
    }

    static Map<String, Object> topData(StubServer.Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uuid", a.uuid);
        m.put("headIcon", a.headIcon == null ? DEFAULT_HEAD : a.headIcon);
        m.put("userName", a.name);
        m.put("status", a.state);
        return m;
    }
}
