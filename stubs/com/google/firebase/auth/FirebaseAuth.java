// Stand-in for Firebase Auth (com.google.firebase.auth.FirebaseAuth). There is no Firebase
// service here: a credential signs in when its token is a JWT naming a user (the sign-in
// stand-ins hand out unsigned ones), and the user's uid is derived from the provider and that
// user's id, so the same account always gets the same uid. Any other token fails.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        try {
            String[] parts = credential.token.split("\\.");
            JSONObject claims = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
            String sub = claims.getString("sub");
            String uid = UUID.nameUUIDFromBytes((credential.provider + ":" + sub).getBytes(StandardCharsets.UTF_8))
                    .toString().replace("-", "").substring(0, 28);
            currentUser = new FirebaseUser(uid, claims.optString("email"), claims.optString("name"), credential.provider);
            return Tasks.forResult(new AuthResult() {
            });
        } catch (Exception e) {
            return Tasks.forException(new IllegalArgumentException("The supplied auth credential is malformed", e));
        }
    }

    public void signOut() {
        currentUser = null;
    }
}
