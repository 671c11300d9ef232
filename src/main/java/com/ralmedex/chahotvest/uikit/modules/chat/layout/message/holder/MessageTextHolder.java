package com.ralmedex.chahotvest.uikit.modules.chat.layout.message.holder;

import android.os.Handler;
import android.os.Message;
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
 * Binds a text message and, when translation is on, a second line holding its translation, fetched
 * asynchronously and cached in the adapter.
 */
public class MessageTextHolder extends MessageContentHolder {
    private Gson gson = new GsonBuilder().create();
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public MessageTextHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initVariableViews() {
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, final int position) {
        TextView chatContentTv = rootView.findViewById(R.id.msg_body_tv);
        TextView viewTv = rootView.findViewById(R.id.msg_trans_tv);
        View viewView = rootView.findViewById(R.id.view_trans);
        EmojiHelper.setEmojiText(chatContentTv, msg.getExtra().toString(), false);
        // A value of 0 means unset, so the layout's own size is kept. The colour checks below
        // follow the same rule.
        if (properties.getChatContextFontSize() != 0){
            viewTv.setTextSize(properties.getChatContextFontSize());
            chatContentTv.setTextSize(properties.getChatContextFontSize());
        }
        if (msg.isSelf()){
            if (properties.getRightChatContentFontColor() != 0){
                chatContentTv.setTextColor(properties.getRightChatContentFontColor());
                viewTv.setTextColor(properties.getRightChatContentFontColor());
                // view_trans takes the same colour as the message text.
                viewView.setBackgroundColor(properties.getRightChatContentFontColor());
            }
            if (!TextUtils.isEmpty(App.Companion.getLanguage())){
                if (App.Companion.getChatTrans()){
                    viewTv.setVisibility(View.VISIBLE);
                    viewView.setVisibility(View.VISIBLE);
                    // mMap caches translations keyed by the original message text. Only an empty
                    // or absent entry starts a request, so messages with identical text share one
                    // result.
                    String r = mAdapter.mMap.get(msg.getExtra().toString());
                    if (!TextUtils.isEmpty(r)){
                        viewTv.setText(r);
                    }else {
                        // Clears text left from a recycled row until the asynchronous result
                        // arrives.
                        viewTv.setText("");
                        Translator.forLanguage(App.Companion.getLanguage()).translate(new Translator.TranslateCallback() {
                            @Override
                            public void success(String r, String position, String q) {
                                // A JSON array holds the translation; anything else falls back to the original text
                                if (r.startsWith("[")){
                                    Type type = new TypeToken<List<TransBean>>() {
                                    }.getType();
                                    List<TransBean> lists = gson.fromJson(r, type);
                                    // The map and notifyItemChanged are touched only inside
                                    // handler posts, which run on the thread that created this
                                    // holder, not on the thread delivering the callback.
                                    handler.post(() -> {
                                        if (!TextUtils.isEmpty(q)){
                                            // Only the first translation of the first entry is
                                            // shown; with none, the original text.
                                            mAdapter.mMap.put(q, lists.isEmpty() || lists.get(0).getTranslations().isEmpty() ? q : lists.get(0).getTranslations().get(0).getText());
                                            // Rebinding this row reads the value just cached and
                                            // shows it. The position travels through the
                                            // translator as a string and is parsed back here.
                                            mAdapter.notifyItemChanged(Integer.parseInt(position));
                                        }
                                    });
                                }else {
                                    handler.post(() -> {
                                        if (!TextUtils.isEmpty(q)){
                                            // Storing the original text as its own translation
                                            // makes the cache entry non-empty, so the rebind shows
                                            // the untranslated text and starts no new request.
                                            mAdapter.mMap.put(q, q);
                                            mAdapter.notifyItemChanged(Integer.parseInt(position));
                                        }
                                    });
                                }
                            }

                            @Override
                            public void error(String s, String position, String q) {
                                // Errors take the same fallback as a reply that is not an array.
                                handler.post(() -> {
                                    if (!TextUtils.isEmpty(q)){
                                        mAdapter.mMap.put(q, q);
                                        mAdapter.notifyItemChanged(Integer.parseInt(position));
                                    }
                                });
                            }
                        }, msg.getExtra().toString(),""+position);
                    }
                }else {
                    viewTv.setVisibility(View.GONE);
                    viewView.setVisibility(View.GONE);
                }
            }else {
                // With no target language set, the translation line repeats the original text.
                if (App.Companion.getChatTrans()){
                    EmojiHelper.setEmojiText(viewTv, msg.getExtra().toString(), false);
                    viewView.setVisibility(View.VISIBLE);
                }else {
                    viewTv.setVisibility(View.GONE);
                    viewView.setVisibility(View.GONE);
                }
            }
        }else {
            if (properties.getLeftChatContentFontColor() != 0){
                chatContentTv.setTextColor(properties.getLeftChatContentFontColor());
                viewTv.setTextColor(properties.getLeftChatContentFontColor());
                viewView.setBackgroundColor(properties.getLeftChatContentFontColor());
            }
            if (App.Companion.getChatTrans()){
                viewTv.setVisibility(View.VISIBLE);
                viewView.setVisibility(View.VISIBLE);
                String r = mAdapter.mMap.get(msg.getExtra().toString());
                if (!TextUtils.isEmpty(r)){
                    viewTv.setText(r);
                }else {
                    viewTv.setText("");
                    // Messages from others are translated into the device language, not the
                    // configured translate language.
                    Translator.forLanguage(Locale.getDefault().getLanguage()).translate(new Translator.TranslateCallback() {
                        @Override
                        public void success(String r, String position, String q) {
                            if (r.startsWith("[")){
                                Type type = new TypeToken<List<TransBean>>() {
                                }.getType();
                                List<TransBean> lists = gson.fromJson(r, type);
                                handler.post(() -> {
                                    if (!TextUtils.isEmpty(q)){
                                        mAdapter.mMap.put(q, lists.isEmpty() || lists.get(0).getTranslations().isEmpty() ? q : lists.get(0).getTranslations().get(0).getText());
                                        mAdapter.notifyItemChanged(Integer.parseInt(position));
                                    }
                                });
                            }else {
                                handler.post(() -> {
                                    if (!TextUtils.isEmpty(q)){
                                        mAdapter.mMap.put(q, q);
                                        mAdapter.notifyItemChanged(Integer.parseInt(position));
                                    }
                                });
                            }
                        }

                        @Override
                        public void error(String s, String position, String q) {
                            handler.post(() -> {
                                if (!TextUtils.isEmpty(q)){
                                    mAdapter.mMap.put(q, q);
                                    mAdapter.notifyItemChanged(Integer.parseInt(position));
                                }
                            });
                        }
                    }, msg.getExtra().toString(),""+position);
                }
            }else {
                viewTv.setVisibility(View.GONE);
                viewView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_text;
    }

}
