/*
 * Decodes a response body as UTF-8 JSON and hands the top-level object to the subclass's onJson.
 * When the body is missing or cannot be parsed, it records an error text instead. The parsed
 * object is kept so toString can print it.
 */
package com.d.a.b.a;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.d.a.b.c.Logger;

public abstract class ServerJsonMessage extends ServerMessage {
    private JSONObject json = null;

    public ServerJsonMessage(ServerJsonRequest request) {
        super(request);
    }

    public abstract void onJson(JSONObject json) throws JSONException;

    @Override
    public void onBytes(byte[] bytes) {
        // An error set earlier stops parsing here, and that first error is kept.
        if (isSuccessful()) {
            String error = null;

            if (bytes != null) {
                try {
                    // An empty body sets no error and onJson is not called.
                    if (bytes.length != 0) {
                        String text = new String(bytes, "UTF-8");
                        // In raw mode the body text itself becomes the error, so isSuccessful
                        // turns false for any non-empty raw body.
                        if (isRawMode()) {
                            error = text;
                        } else {
                            JSONTokener tokener = new JSONTokener(text);
                            Object jsonObj = tokener.nextValue();

                            // A top-level array, string or number is replaced by an empty object,
                            // so onJson still runs once parsing succeeds.
                            if (jsonObj != null && jsonObj instanceof JSONObject) {
                                json = (JSONObject) jsonObj;
                                onJson(json);
                            } else {
                                onJson(new JSONObject());
                            }
                        }
                    }
                } catch (JSONException | UnsupportedEncodingException e) {
                    Logger.d("ServerHttpRespJsonMessage", e.toString());
                    error = "Server communication error. Please retry it later.";
                }
                // A null error leaves the message successful, because setError keeps only the
                // first value.
                setError(error);
            } else {
                setError("Cannot access server. Please check your network connectivity.");
            }
        }
    }

    @Override
    public String toString() {
        return json != null ? json.toString() : super.toString();
    }
}
