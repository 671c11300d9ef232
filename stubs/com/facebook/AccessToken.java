// Stand-in for the Facebook SDK (com.facebook.AccessToken): the token that the login stand-in
// hands out for a Facebook user.
package com.facebook;

public class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
