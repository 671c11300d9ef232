/*
 * Sends text to a cloud translation endpoint over OkHttp and returns the reply as pretty-printed
 * JSON through a callback. forLanguage rewrites one static URL aimed at the given target language
 * and returns a shared singleton. The language used by translate is therefore whichever language
 * the most recent forLanguage call set, for every caller. Network failures and unparseable bodies
 * go to error, and everything else goes to success.
 */
package com.ralmedex.chahotvest.translate;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.ralmedex.chahotvest.util.FormatUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Translator {

    /**
     * Static and rebuilt on every forLanguage call; each request reads it when it is built.
     */
    private static HttpUrl apiUrl;
    /**
     * Created on the first forLanguage call and reused afterwards.
     */
    private static Translator instance;
    private TranslateCallback callback;

    /**
     * Because the instance is a singleton, every translation shares this one client.
     */
    OkHttpClient client = new OkHttpClient();

    private Translator() {
    }

    public static Translator forLanguage(String language) {
        apiUrl = new HttpUrl.Builder().scheme("https")
                .host("api.cognitive.microsofttranslator.com")
                .encodedPath("/translate")
                .addQueryParameter("api-version", "3.0")
                .addQueryParameter("to", language)
                .build();

        if (instance == null) instance = new Translator();
        return instance;
    }

    /**
     * The reply arrives on an OkHttp background thread, at the callback given with its request. key
     * and text are passed back unchanged so the caller can match the reply to its request. A reply
     * that is not JSON counts as an error.
     */
    public void translate(final TranslateCallback callback, final String text, final String key) {
        this.callback = callback;
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), FormatUtils.wrapAsTextJson(text));
        // The endpoint URL is passed through ApiClient's redirect before use.
        Request request = new Request.Builder().url(ApiClient.INSTANCE.getClient().redirect(apiUrl.toString()))
                .post(requestBody)
                .addHeader("Ocp-Apim-Subscription-Key", "YOUR_TRANSLATOR_SUBSCRIPTION_KEY")
                .addHeader("Content-type", "application/json")
                .build();

        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, final IOException e) {
                // The IOException is dropped, and the message is the same one used for parse
                // errors, so callers cannot tell the two apart.
                callback.error("Translation failure", key, text);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp delivers non-2xx replies here too, so only whether the body parses as
                // JSON decides between success and error.
                String result = response.body().string();
                JsonElement je;
                try {
                    je = new JsonParser().parse(result);
                } catch (JsonParseException e) {
                    callback.error("Translation failure", key, text);
                    return;
                }
                // success receives the reply re-serialized with pretty printing, not the raw body
                // text.
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                Log.e("tagggggg", gson.toJson(je));
                callback.success(gson.toJson(je), key, text);
            }
        });
    }

    /**
     * key and text carry back the key and text given to translate.
     */
    public interface TranslateCallback {
        /**
         * result is the JSON of the whole reply, not an extracted translation string.
         */
        void success(String result, String key, String text);

        void error(String msg, String key, String text);
    }
}
