// Stand-in for Firebase Auth (com.google.firebase.auth.FirebaseUser): the signed-in user. Its ID
// token is an unsigned JWT with the claims sub/user_id (the uid), email, name and
// firebase.sign_in_provider, valid for an hour.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class FirebaseUser {
    private final String uid;
    private final String email;
    private final String displayName;
    private final String provider;

    FirebaseUser(String uid, String email, String displayName, String provider) {
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
        this.provider = provider;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        long now = System.currentTimeMillis() / 1000;
        try {
            JSONObject claims = new JSONObject().put("iss", "https://securetoken.google.com")
                    .put("sub", uid).put("user_id", uid).put("email", email).put("name", displayName)
                    .put("firebase", new JSONObject().put("sign_in_provider", provider))
                    .put("iat", now).put("exp", now + 3600);
            Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
            return Tasks.forResult(new GetTokenResult(encoder.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8))
                    + "." + encoder.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + "."));
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
    }
}
