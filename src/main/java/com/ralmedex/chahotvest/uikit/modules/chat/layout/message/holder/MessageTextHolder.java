/*
 * Binds a text chat message into a list row: it shows the text with emoji, applies the configured
 * font size and per-side color, and can show a translation under a divider line. Translations live
 * in a cache on the adapter, keyed by the message text. On a cache miss the row shows an empty
 * translation and asks a Translator. The callback posts back through the holder's Handler, stores
 * the result, and asks the adapter to redraw that position. That rebind then finds the cached
 * entry. Own messages use the app's chosen language; other messages use the device language.
 */
package com.ralmedex.chahotvest.uikit.modules.chat.layout.message.holder;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralmedex.chahotvest.R;
import com.ralmedex.chahotvest.app.App;
import com.ralmedex.chahotvest.bean.MessageInfo;
import com.ralmedex.chahotvest.bean.TransBean;
import com.ralmedex.chahotvest.bean.TransDetailBean;
import com.ralmedex.chahotvest.translate.Translator;
import com.ralmedex.chahotvest.uikit.base.EmojiHelper;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

/**
 * Text-content row holder; rootView, properties and adapter come from the base class and are used
 * in binding.
 */
public class MessageTextHolder extends MessageContentHolder {
    /**
     * One Gson instance is reused by every translation callback of this holder.
     */
    private Gson gson = new GsonBuilder().create();
    /**
     * Bound to the looper of the thread that builds the holder; callbacks post through it so cache
     * writes and notifyItemChanged run there, whatever thread the translator calls back on.
     */
    private Handler handler = new Handler();

    public MessageTextHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initVariableViews() {
    }

    /**
     * The position is passed to the translator as a string and parsed back in the callbacks, so
     * the reply redraws the row it was requested for.
     */
    @Override
    public void layoutVariableViews(MessageInfo msg, final int position) {
        TextView chatContentTv = rootView.findViewById(R.id.msg_body_tv);
        TextView translationTv = rootView.findViewById(R.id.msg_trans_tv);
        View translationLine = rootView.findViewById(R.id.view_trans);
        // The message's extra, as a string, is both the shown text and the cache key used below.
        EmojiHelper.setEmojiText(chatContentTv, msg.getExtra().toString(), false);
        // A size of 0 means unset, which keeps the layout's default; otherwise text and
        // translation share one size.
        if (properties.getChatContextFontSize() != 0){
            translationTv.setTextSize(properties.getChatContextFontSize());
            chatContentTv.setTextSize(properties.getChatContextFontSize());
        }
        if (msg.isSelf()){
            // A color of 0 means unset; text, translation and divider all take the same color.
            if (properties.getRightChatContentFontColor() != 0){
                chatContentTv.setTextColor(properties.getRightChatContentFontColor());
                translationTv.setTextColor(properties.getRightChatContentFontColor());
                translationLine.setBackgroundColor(properties.getRightChatContentFontColor());
            }
            // Only when the app has a chosen language is a remote translation requested for own
            // messages.
            if (!TextUtils.isEmpty(App.Companion.getLanguage())){
                if (App.Companion.getChatTrans()){
                    translationTv.setVisibility(View.VISIBLE);
                    translationLine.setVisibility(View.VISIBLE);
                    // The cache holds translations keyed by the original message text. Only an empty
                    // or absent entry starts a request, so messages with identical text share one
                    // result.
                    String translation = adapter.translationCache.get(msg.getExtra().toString());
                    if (!TextUtils.isEmpty(translation)){
                        translationTv.setText(translation);
                    }else {
                        // Cleared so a recycled row does not show another message's translation
                        // while the request runs.
                        translationTv.setText("");
                        // Picks a translator for the app's chosen language; the callback receives
                        // back the text and position passed at the end of the call.
                        Translator.forLanguage(App.Companion.getLanguage()).translate(new Translator.TranslateCallback() {
                            @Override
                            public void success(String result, String position, String original) {
                                // A JSON array holds the translation; anything else falls back to the original text
                                if (result.startsWith("[")){
                                    Type type = new TypeToken<List<TransBean>>() {
                                    }.getType();
                                    List<TransBean> transBeans = gson.fromJson(result, type);
                                    handler.post(() -> {
                                        if (!TextUtils.isEmpty(original)){
                                            // Only the first translation of the first entry is
                                            // shown; with none, the original text.
                                            adapter.translationCache.put(original, transBeans.isEmpty() || transBeans.get(0).getTranslations().isEmpty() ? original : transBeans.get(0).getTranslations().get(0).getText());
                                            // For example, a request sent with "5" parses to 5 and
                                            // redraws row 5. The stored value is never empty
                                            // because original is non-empty, so the rebind hits
                                            // the cache and sends no new request.
                                            adapter.notifyItemChanged(Integer.parseInt(position));
                                        }
                                    });
                                }else {
                                    handler.post(() -> {
                                        if (!TextUtils.isEmpty(original)){
                                            // A non-array reply caches the original text, so the
                                            // row shows it and is not requested again.
                                            adapter.translationCache.put(original, original);
                                            adapter.notifyItemChanged(Integer.parseInt(position));
                                        }
                                    });
                                }
                            }

                            @Override
                            public void error(String message, String position, String original) {
                                handler.post(() -> {
                                    if (!TextUtils.isEmpty(original)){
                                        // On error the original is cached as well, so a failed
                                        // message is not retried while its entry stays.
                                        adapter.translationCache.put(original, original);
                                        adapter.notifyItemChanged(Integer.parseInt(position));
                                    }
                                });
                            }
                        }, msg.getExtra().toString(),""+position);
                    }
                }else {
                    translationTv.setVisibility(View.GONE);
                    translationLine.setVisibility(View.GONE);
                }
            }else {
                // Without a chosen language, the translation view just repeats the original text,
                // with emoji, under the divider.
                if (App.Companion.getChatTrans()){
                    EmojiHelper.setEmojiText(translationTv, msg.getExtra().toString(), false);
                    translationLine.setVisibility(View.VISIBLE);
                }else {
                    translationTv.setVisibility(View.GONE);
                    translationLine.setVisibility(View.GONE);
                }
            }
        }else {
            // Messages from others use the left-side color under the same rule of 0 meaning unset.
            if (properties.getLeftChatContentFontColor() != 0){
                chatContentTv.setTextColor(properties.getLeftChatContentFontColor());
                translationTv.setTextColor(properties.getLeftChatContentFontColor());
                translationLine.setBackgroundColor(properties.getLeftChatContentFontColor());
            }
            // For others' messages only the chat-translation switch matters; no app language is
            // required.
            if (App.Companion.getChatTrans()){
                translationTv.setVisibility(View.VISIBLE);
                translationLine.setVisibility(View.VISIBLE);
                String translation = adapter.translationCache.get(msg.getExtra().toString());
                if (!TextUtils.isEmpty(translation)){
                    translationTv.setText(translation);
                }else {
                    translationTv.setText("");
                    // The target is the device locale's language code, for example "en" on an
                    // English device.
                    Translator.forLanguage(Locale.getDefault().getLanguage()).translate(new Translator.TranslateCallback() {
                        @Override
                        public void success(String result, String position, String original) {
                            // Parsed as for own messages: the first translation of the first
                            // entry, or the original when there is none.
                            if (result.startsWith("[")){
                                Type type = new TypeToken<List<TransBean>>() {
                                }.getType();
                                List<TransBean> transBeans = gson.fromJson(result, type);
                                handler.post(() -> {
                                    if (!TextUtils.isEmpty(original)){
                                        adapter.translationCache.put(original, transBeans.isEmpty() || transBeans.get(0).getTranslations().isEmpty() ? original : transBeans.get(0).getTranslations().get(0).getText());
                                        adapter.notifyItemChanged(Integer.parseInt(position));
                                    }
                                });
                            }else {
                                handler.post(() -> {
                                    if (!TextUtils.isEmpty(original)){
                                        adapter.translationCache.put(original, original);
                                        adapter.notifyItemChanged(Integer.parseInt(position));
                                    }
                                });
                            }
                        }

                        @Override
                        public void error(String message, String position, String original) {
                            handler.post(() -> {
                                if (!TextUtils.isEmpty(original)){
                                    adapter.translationCache.put(original, original);
                                    adapter.notifyItemChanged(Integer.parseInt(position));
                                }
                            });
                        }
                    }, msg.getExtra().toString(),""+position);
                }
            }else {
                // With translation off, both the translation text and its divider are hidden.
                translationTv.setVisibility(View.GONE);
                translationLine.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getVariableLayout() {
        // The layout supplies the body, translation and divider views looked up during binding.
        return R.layout.message_adapter_content_text;
    }

}
