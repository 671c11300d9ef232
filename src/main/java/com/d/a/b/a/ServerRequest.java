/*
 * Outgoing request, marked as type 1, that creates its paired response message while it is being
 * constructed. It leaves the path, tag and body writing to subclasses and can add HTTP Basic
 * authorization to a connection.
 */
package com.d.a.b.a;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;

import android.util.Base64;

import com.d.a.c.a.Base64Helper;

public abstract class ServerRequest extends RequestState {
    ServerMessage message;
    private String username = null;
    private String password = null;

    public ServerRequest() {
        init();
    }

    private void init() {
        type = 1;
        // createMessage runs inside the base constructor, before the subclass's own field
        // initializers, so an override cannot rely on those fields.
        message = createMessage();
    }

    public abstract boolean needsAuth();

    public abstract ServerMessage createMessage();

    public abstract String getPath();

    public abstract String getTag();

    public abstract int write(OutputStream os);

    public void setCredentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public void applyAuth(HttpURLConnection con) {
        // The header is set only when both the username and the password are non-empty; otherwise
        // the connection is left as it was.
        if (username != null && username.length() > 0 && password != null && password.length() > 0) {
            String userPassword = username + ":" + password;
            try {
                // NO_WRAP keeps line breaks out of the header value; for example u:p becomes Basic
                // dTpw.
                byte[] encodedBytes = Base64Helper.encode(userPassword.getBytes("utf-8"), Base64.NO_WRAP);
                String encodedAuth = new String(encodedBytes, "utf-8");
                con.setRequestProperty("Authorization", "Basic " + encodedAuth);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    public ServerMessage getMessage() {
        return message;
    }
}
