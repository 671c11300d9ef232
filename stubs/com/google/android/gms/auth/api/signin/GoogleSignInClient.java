// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin.GoogleSignInClient). There
// is no Google service here: the sign-in screen is answered by the sign-in intent itself, which
// names the first Google account on the device (AccountManager type "com.google") and, when an
// ID token was requested, carries one that simply names that account.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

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
        intent.putExtra(EXTRA_ACCOUNT, accounts[0].name);
        if (options.serverClientId != null) intent.putExtra(EXTRA_ID_TOKEN, accounts[0].name);
        return intent;
    }
}
