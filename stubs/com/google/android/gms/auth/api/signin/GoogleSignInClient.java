// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin.GoogleSignInClient). There
// is no Google service here: the sign-in screen is answered by the sign-in intent itself, which
// names the first Google account on the device (AccountManager type "com.google") and, when an
// ID token was requested, carries one: an unsigned JWT whose claims (sub, email, name, aud) name
// that account.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

public class GoogleSignInClient {
    static final String EXTRA_ID_TOKEN = "com.google.android.gms.auth.ID_TOKEN";
    static final String EXTRA_ACCOUNT = "com.google.android.gms.auth.ACCOUNT";

    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        Account[] accounts = AccountManager.get(activity).getAccountsByType("com.google");
        if (accounts.length == 0) return intent;
        String email = accounts[0].name;
        intent.putExtra(EXTRA_ACCOUNT, email);
        if (options.serverClientId != null) {
            try {
                JSONObject claims = new JSONObject().put("iss", "https://accounts.google.com")
                        .put("aud", options.serverClientId)
                        .put("sub", UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString())
                        .put("name", email.contains("@") ? email.substring(0, email.indexOf('@')) : email)
                        .put("email", options.requestEmail ? email : "")
                        .put("iat", System.currentTimeMillis() / 1000);
                Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
                intent.putExtra(EXTRA_ID_TOKEN, encoder.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8))
                        + "." + encoder.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + ".");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return intent;
    }
}
