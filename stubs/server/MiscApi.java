/*
 * Part of the stand-in for the app's own HTTP backend (see StubServer): settings and the rest. Feedback,
 * my block list and unblocking, and the legal pages served at HOST_SET.localSource (/local/<name>.html).
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MiscApi {
    static final int REFUSED = 14001;
    static final int PAGE_SIZE = 20;

    private static final Map<String, String[]> PAGES = Map.of(
            "terms.html", new String[]{"Terms of Service", "By using the app you agree to these terms: be respectful, pay for what you use, and keep your account to yourself."},
            "privacyPolicy.html", new String[]{"Privacy Policy", "We keep the profile, messages and payments you make in the app to run it, and share them with no one for advertising."},
            "vipPrivacyPolicy.html", new String[]{"VIP Privacy Policy", "A VIP subscription renews each period through Google Play until you cancel it there; we keep only its status."});

    /** The legal page of that name, or null. */
    static String page(String name) {
        String[] p = PAGES.get(name);
        return p == null ? null : "<html><head><title>" + p[0] + "</title></head><body><h1>" + p[0] + "</h1><p>" + p[1] + "</p></body></html>";
    }

    static void register(StubServer s) {
        s.route("FEED_BACK2", req -> {
            StubServer.Account me = s.caller(req);
            if (me == null) return StubServer.result(StubServer.SESSION_INVALID, "Session expired, please log in again", null);
            if (req.str("content").isBlank()) return StubServer.result(REFUSED, "Write your feedback first", null);
            com.google.gson.JsonObject f = req.body.deepCopy();
            f.addProperty("from", me.uuid);
            s.feedback.add(f);
            return StubServer.ok(true);
        });
        s.route("blockListPath", req -> {
            StubServer.Account me = s.caller(req);
            if (me == null) return StubServer.result(StubServer.SESSION_INVALID, "Session expired, please log in again", null);
            List<Map<String, Object>> all = new ArrayList<>();
            for (String uuid : me.blocked) {
                StubServer.Account a = s.accounts.get(uuid);
                if (a == null) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("uuid", a.uuid);
                m.put("headIcon", a.headIcon);
                m.put("name", a.name);
                all.add(m);
            }
            int page = Math.max(1, Integer.parseInt(req.str("page").isEmpty() ? "1" : req.str("page")));
            int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
            return StubServer.ok(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
        });
        s.route("cancelBlockPath", req -> {
            StubServer.Account me = s.caller(req);
            if (me == null) return StubServer.result(StubServer.SESSION_INVALID, "Session expired, please log in again", null);
            if (!me.blocked.remove(req.str("uuid"))) return StubServer.result(REFUSED, "This user is not blocked", null);
            return StubServer.ok(true);
        });
    }
}
