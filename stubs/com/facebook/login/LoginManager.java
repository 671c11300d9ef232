// Stand-in for Facebook Login (com.facebook.login.LoginManager). There is no Facebook service
// here: the login screen it starts is answered by the login intent itself, which names the first
// Facebook account on the device (AccountManager type "com.facebook.auth.login"). When that
// result comes back OK the user is signed in with an access token that simply names that
// account; a cancelled result cancels, and no account is an error.
package com.facebook.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final int LOGIN_REQUEST_CODE = 64206;
    public static final String ACCOUNT_TYPE = "com.facebook.auth.login";
    private static final String EXTRA_ACCOUNT = "com.facebook.login.account";
    private static final String EXTRA_PERMISSIONS = "com.facebook.login.permissions";
    private static final LoginManager INSTANCE = new LoginManager();

    private AccessToken currentAccessToken;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logIn(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent("com.facebook.login.LOGIN").putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        Account[] accounts = AccountManager.get(activity).getAccountsByType(ACCOUNT_TYPE);
        if (accounts.length > 0) intent.putExtra(EXTRA_ACCOUNT, accounts[0].name);
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            String account = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (resultCode != Activity.RESULT_OK || account == null) {
                callback.onError(new FacebookException("Facebook login failed: no Facebook account"));
            } else {
                currentAccessToken = new AccessToken(account);
                callback.onSuccess(new LoginResult(currentAccessToken));
            }
            return true;
        });
    }

    public void logOut() {
        currentAccessToken = null;
    }
}
