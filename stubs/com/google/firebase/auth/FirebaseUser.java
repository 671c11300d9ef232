// Stand-in for Firebase Auth (com.google.firebase.auth.FirebaseUser): the signed-in user of an
// account. Its email is the account's name when that is an email, its display name the part
// before the "@", and its ID token simply names the account.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String account;

    FirebaseUser(String account) {
        this.account = account;
    }

    public String getEmail() {
        return account.contains("@") ? account : null;
    }

    public String getDisplayName() {
        return account.contains("@") ? account.substring(0, account.indexOf('@')) : account;
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult(account));
    }
}
