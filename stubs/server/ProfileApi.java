/*
 * Part of the stand-in for the app's own backend (see StubServer): profiles and their videos, my settings
 * (nickname, introduction, birthday, photo wall upload and delete), countries, languages, online/busy state,
 * reports and blocks.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class ProfileApi {
    /** A request the server's rules refuse; the app shows the tip. */
    static final int REFUSED = 400;
    static final int MAX_PHOTOS = 6;
    /** Countries offered: tag, name shown, icon. */
    static final String[][] COUNTRIES = {
            {"US", "United States", "country/us.png"}, {"IN", "India", "country/in.png"},
            {"PH", "Philippines", "country/ph.png"}, {"BR", "Brazil", "country/br.png"}};
    static final List<String> LANGUAGES = List.of("English", "Hindi", "Spanish", "Portuguese", "Filipino");

    interface Call {
        Object handle(StubServer.Account me, StubServer.Req req);
    }

    private final StubServer s;

    private ProfileApi(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        ProfileApi p = new ProfileApi(s);
        p.route("PROFILE_BUYER_INFO2", p::profile);
        p.route("GET_SHOW_VIDEO_PROFILE2", p::videos);
        p.route("IN_BLACK_LIST2", (me, req) -> StubServer.ok(me.blocked.contains(req.str("uuid"))));
        p.route("REPORT_SUBMIT2", p::report);
        p.route("MAIN_BUYER_SETTING2", p::settings);
        p.route("MAIN_SELLER_SETTING2", p::settings);
        p.route("TEST_PROFILE2", p::settings);
        p.route("EDIT_INFO_NAME2", p::editName);
        p.route("EDIT_INFO_INTRODUCTION2", p::editIntroduction);
        p.route("EDIT_INFO_BIRTHDAY2", p::editBirthday);
        p.route("UPLOAD_SHOW_IMAGE_V22", p::uploadPhoto);
        p.route("DEL_SHOW_IMAGE2", p::deletePhoto);
        p.route("countryConfigPath", p::countries);
        p.route("uploadCountryPath", p::editCountry);
        p.route("GET_LANGUAGES2", (me, req) -> StubServer.ok(LANGUAGES));
        p.route("EDIT_LANGUAGES2", p::editLanguages);
        p.route("CHANGE_STATE", p::changeState);
    }

    /** Routes a call that needs a known session. */
    private void route(String key, Call call) {
        s.route(key, req -> {
            StubServer.Account me = s.caller(req);
            if (me == null) return StubServer.result(StubServer.SESSION_INVALID, "Session expired, please log in again", null);
            return call.handle(me, req);
        });
    }

    private static Object refuse(String tip) {
        return StubServer.result(REFUSED, tip, null);
    }

    // ---- another user's profile ----

    Object profile(StubServer.Account me, StubServer.Req req) {
        StubServer.Account a = s.accounts.get(req.str("uuid"));
        if (a == null) return refuse("No such user");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("headIcon", a.headIcon);
        m.put("nickName", a.name);
        m.put("introduction", a.introduction);
        return StubServer.ok(m);
    }

    Object videos(StubServer.Account me, StubServer.Req req) {
        StubServer.Account a = s.accounts.get(req.str("uuid"));
        if (a == null) return refuse("No such user");
        return StubServer.ok(s.blocked(me, a.uuid) ? List.of() : new ArrayList<>(a.videos));
    }

    Object report(StubServer.Account me, StubServer.Req req) {
        String target = req.str("targetId");
        if (!s.accounts.containsKey(target) || target.equals(me.uuid)) return refuse("No such user");
        JsonObject r = req.body.deepCopy();
        r.addProperty("from", me.uuid);
        s.reports.add(r);
        if (req.body.has("black") && req.body.get("black").getAsBoolean()) me.blocked.add(target);
        return StubServer.ok(true);
    }

    // ---- my settings ----

    Object settings(StubServer.Account me, StubServer.Req req) {
        String[] country = country(me.country);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("all", new ArrayList<>(me.photos));
        m.put("nickName", me.name);
        m.put("sex", me.sex);
        m.put("birthday", me.birthday);
        m.put("introduction", me.introduction);
        m.put("country", country == null ? null : country[1]);
        m.put("countryIcon", country == null ? null : country[2]);
        return StubServer.ok(m);
    }

    Object editName(StubServer.Account me, StubServer.Req req) {
        String name = req.str("name").trim();
        if (name.length() < 2) return refuse("At least 2 characters");
        me.name = name;
        return StubServer.ok(1);
    }

    Object editIntroduction(StubServer.Account me, StubServer.Req req) {
        String text = req.str("introduction").trim();
        if (text.length() < 2) return refuse("At least 2 characters");
        me.introduction = text;
        return StubServer.ok(1);
    }

    Object editBirthday(StubServer.Account me, StubServer.Req req) {
        try {
            if (LocalDate.parse(req.str("birthday")).isAfter(LocalDate.now())) return refuse("Invalid birthday");
        } catch (DateTimeParseException e) {
            return refuse("Invalid birthday");
        }
        me.birthday = req.str("birthday");
        return StubServer.ok(true);
    }

    /** A multipart upload: the query's key names the photo it replaces, an empty key adds one. */
    Object uploadPhoto(StubServer.Account me, StubServer.Req req) {
        byte[] file = req.file();
        if (file == null || file.length == 0) return refuse("No picture");
        String key = req.query.getOrDefault("key", "");
        Map<String, String> photo = null;
        synchronized (me.photos) {
            for (Map<String, String> p : me.photos) if (p.get("key").equals(key)) photo = p;
            if (photo == null) {
                if (!key.isEmpty()) return refuse("No such picture");
                if (me.photos.size() >= MAX_PHOTOS) return refuse("At most " + MAX_PHOTOS + " pictures");
                photo = new LinkedHashMap<>();
                photo.put("key", UUID.randomUUID().toString().substring(0, 8));
                me.photos.add(photo);
            }
            photo.put("image", "photo/" + me.uuid + "-" + s.files.size() + ".jpg");
            s.files.put(photo.get("image"), file);
            me.headIcon = me.photos.get(0).get("image");
        }
        return StubServer.ok(photo);
    }

    Object deletePhoto(StubServer.Account me, StubServer.Req req) {
        synchronized (me.photos) {
            if (!me.photos.removeIf(p -> p.get("key").equals(req.str("key")))) return refuse("No such picture");
            me.headIcon = me.photos.isEmpty() ? null : me.photos.get(0).get("image");
        }
        return StubServer.ok(true);
    }

    // ---- country, languages, state ----

    static String[] country(String tag) {
        for (String[] c : COUNTRIES) if (c[0].equals(tag)) return c;
        return null;
    }

    Object countries(StubServer.Account me, StubServer.Req req) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String[] c : COUNTRIES) list.add(Map.of("tag", c[0], "showLang", c[1], "icon", c[2]));
        return StubServer.ok(list);
    }

    Object editCountry(StubServer.Account me, StubServer.Req req) {
        if (country(req.str("tag")) == null) return refuse("No such country");
        me.country = req.str("tag");
        return StubServer.ok(true);
    }

    Object editLanguages(StubServer.Account me, StubServer.Req req) {
        List<String> chosen = new ArrayList<>();
        if (req.body.has("languages")) for (JsonElement e : req.body.getAsJsonArray("languages")) chosen.add(e.getAsString());
        if (chosen.isEmpty() || !LANGUAGES.containsAll(chosen)) return refuse("Choose from the languages offered");
        me.languages = chosen;
        return StubServer.ok(true);
    }

    Object changeState(StubServer.Account me, StubServer.Req req) {
        String state = req.str("state");
        if (!state.equals("0") && !state.equals("1")) return refuse("Unknown state");
        me.state = Integer.parseInt(state);
        return StubServer.ok(me.state);
    }
}
