/*
 * Part of the stand-in for the app's own HTTP backend (see StubServer): accounts. Email login and
 * register, sign-in through a Firebase ID token (here one that simply names the sign-in account,
 * found or created), forgotten password (a code per email, issued again on resend, checked, then the reset),
 * the basic profile after the first login with its avatar upload, and logout.
 */
package server;

import java.util.Random;

class AccountApi {
    static final int NO_SUCH_EMAIL = 11010;
    static final int WRONG_PASSWORD = 11011;
    static final int EMAIL_TAKEN = 11012;
    static final int WRONG_CODE = 11013;
    static final int BAD_TOKEN = 11014;
    static final int EMPTY_FIELD = 11015;

    private final StubServer s;
    private final Random random = new Random();

    private AccountApi(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        AccountApi a = new AccountApi(s);
        s.route("ACCOUNT_LOGIN", a::login);
        s.route("ACCOUNT_REGISTER2", a::register);
        s.route("FIREBASE_VERIFY", a::firebaseVerify);
        s.route("FIREBASE_VERIFY2", a::firebaseVerify);
        s.route("VALIDATE_EMAIL2", a::sendCode);
        s.route("VALIDATE_CODE2", a::checkCode);
        s.route("EMAIL_RESET_PASSWORD2", a::resetPassword);
        s.route("EDIT_INFO_REG_AFTER2", a::editBaseInfo);
        s.route("UPLOAD_FILE_INFO2", a::uploadHead);
        s.route("LOGOUT2", a::logout);
    }

    private StubServer.Account byEmail(String email) {
        for (StubServer.Account a : s.accounts.values()) {
            if (a.email != null && a.email.equalsIgnoreCase(email.trim())) return a;
        }
        return null;
    }

    private Object login(StubServer.Req req) {
        StubServer.Account a = byEmail(req.str("email"));
        if (a == null) return StubServer.result(NO_SUCH_EMAIL, "No account uses this email", null);
        if (a.password == null || !a.password.equals(req.str("password"))) {
            return StubServer.result(WRONG_PASSWORD, "Wrong password", null);
        }
        s.newSession(a);
        return StubServer.ok(s.loginBean(a));
    }

    private Object register(StubServer.Req req) {
        String email = req.str("email").trim();
        if (email.isEmpty() || req.str("password").isEmpty()) {
            return StubServer.result(EMPTY_FIELD, "Enter an email and a password", null);
        }
        if (byEmail(email) != null) return StubServer.result(EMAIL_TAKEN, "This email is already registered", null);
        return StubServer.ok(s.loginBean(s.createAccount(email, req.str("password"))));
    }

    /**
     * Finds the account of the token's Firebase user (or the account of its email, which it joins), or creates it
     * with the request's email and name.
     */
    private Object firebaseVerify(StubServer.Req req) {
        String uid = req.str("token");
        if (uid.isEmpty()) return StubServer.result(BAD_TOKEN, "Sign-in failed, please try again", null);
        String email = req.str("email");
        for (StubServer.Account a : s.accounts.values()) {
            if (uid.equals(a.firebaseUid) || a.firebaseUid == null && !email.isEmpty() && email.equalsIgnoreCase(a.email)) {
                a.firebaseUid = uid;
                s.newSession(a);
                return StubServer.ok(s.loginBean(a));
            }
        }
        StubServer.Account a = s.createAccount(email.isEmpty() ? null : email, null);
        a.firebaseUid = uid;
        a.name = req.str("name").isEmpty() ? null : req.str("name");
        return StubServer.ok(s.loginBean(a));
    }

    /** Issues a new code for a known email; a resend replaces the one before. */
    private Object sendCode(StubServer.Req req) {
        String email = req.str("email").trim().toLowerCase();
        if (byEmail(email) == null) return StubServer.result(NO_SUCH_EMAIL, "No account uses this email", null);
        s.emailCodes.put(email, String.format("%06d", random.nextInt(1000000)));
        return StubServer.ok(true);
    }

    private boolean codeMatches(StubServer.Req req, String codeKey) {
        String code = s.emailCodes.get(req.str("email").trim().toLowerCase());
        return code != null && code.equals(req.str(codeKey));
    }

    private Object checkCode(StubServer.Req req) {
        if (!codeMatches(req, "smsCode")) return StubServer.result(WRONG_CODE, "Wrong code", null);
        return StubServer.ok(true);
    }

    private Object resetPassword(StubServer.Req req) {
        if (!codeMatches(req, "code")) return StubServer.result(WRONG_CODE, "Wrong code", null);
        if (req.str("password").isEmpty()) return StubServer.result(EMPTY_FIELD, "Enter a password", null);
        StubServer.Account a = byEmail(req.str("email"));
        s.emailCodes.remove(req.str("email").trim().toLowerCase());
        a.password = req.str("password");
        s.newSession(a);
        return StubServer.ok(s.loginBean(a));
    }

    private Object editBaseInfo(StubServer.Req req) {
        StubServer.Account a = s.caller(req);
        if (a == null) return StubServer.result(StubServer.SESSION_INVALID, "Session expired, please log in again", null);
        a.name = req.str("name");
        a.birthday = req.str("birthday");
        a.headIcon = req.str("avatar");
        a.sex = Integer.parseInt(req.str("sex"));
        a.fillData = true;
        return StubServer.ok(true);
    }

    /** Keeps the picture of the multipart body under a new source path and answers that path. */
    private Object uploadHead(StubServer.Req req) {
        StubServer.Account a = s.caller(req);
        if (a == null) return StubServer.result(StubServer.SESSION_INVALID, "Session expired, please log in again", null);
        byte[] picture = req.file();
        if (picture == null) return StubServer.result(EMPTY_FIELD, "No picture was sent", null);
        String path = "head/" + a.uuid + "-" + s.files.size() + ".jpg";
        s.files.put(path, picture);
        return StubServer.ok(path);
    }

    private Object logout(StubServer.Req req) {
        StubServer.Account a = s.caller(req);
        if (a == null) return StubServer.result(StubServer.SESSION_INVALID, "Session expired, please log in again", null);
        s.sessions.remove(a.session);
        s.push.drop(a.session);
        a.session = null;
        return StubServer.ok(true);
    }
}
