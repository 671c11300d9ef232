/*
 * Renders custom chat messages: onDraw decodes the first element of a message as JSON, picks a
 * builder by its "type" string, and the builder inflates a layout, adds it to the message's
 * content group and fills it from the JSON. Text colour depends on whether the message is the
 * user's own. Image and video-call views pass clicks to a CustomMessageListener that is read at
 * click time, so a listener set after drawing still receives them. JSON errors are printed and
 * leave the message with no custom content.
 */
package com.ralmedex.chahotvest.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralmedex.chahotvest.R;
import com.ralmedex.chahotvest.app.App;
import com.ralmedex.chahotvest.bean.IMEmojiBean;
import com.ralmedex.chahotvest.bean.IMFinishVideoCallBean;
import com.ralmedex.chahotvest.bean.IMGiftBean;
import com.ralmedex.chahotvest.bean.MessageInfo;
import com.ralmedex.chahotvest.bean.SendGiftIMBean;
import com.ralmedex.chahotvest.dialog.AppHelperKt;
import com.ralmedex.chahotvest.uikit.base.EmojiHelper;
import com.ralmedex.chahotvest.uikit.component.picture.imageEngine.impl.CornerTransform;
import com.ralmedex.chahotvest.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.ralmedex.chahotvest.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.priroria.baselibs.rom.EntityUtils;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomMessageDrawer implements IOnCustomMessageDrawListener {

    /**
     * Used to inflate layouts, read strings and colours, and as the Glide context for gift views;
     * emoji and image views load through the application context.
     */
    private Context context;
    /**
     * Null until setListener; clicks with no listener do nothing.
     */
    private CustomMessageListener listener;

    public CustomMessageDrawer(Context context) {
        this.context = context;
    }

    @Override
    public void onDraw(final ICustomMessageViewGroup parent, final MessageInfo info) {
        // The type check is on info's element, but the data read below comes from element 0 of the
        // underlying TIMMessage.
        if (!( info.getElement() instanceof TIMCustomElem)) {
            //不是自定义消息返回
            return;
        }

        TIMMessage msg = info.getTIMMessage();
        TIMCustomElem elem = (TIMCustomElem) msg.getElement(0);
        try {
            // Bytes are decoded with the platform default charset. A payload with no "type" key
            // throws JSONException and draws nothing; a type matching no case also draws nothing.
            String s = new String(elem.getData());
            JSONObject json = new JSONObject(s);
            // The raw payload is logged at error level on every draw.
            Log.e("custom_getData:", new String(elem.getData()));
            switch (json.getString("type")) {
                case "14":
                    addImageView(s, parent, info);
                    break;
                case "17":
                    addEmojiView(s, parent, info);
                    break;
                // "15" and "16" render the same way through the body-text builder.
                case "15":
                    addBodyTextView(s, parent, info);
                    break;
                case "16":
                    addBodyTextView(s, parent, info);
                    break;
                case "100":
                    addTitleTextView(s, parent, info);
                    break;
                case "6":
                    addVideoCallView(s, parent, info);
                    break;
                case "4":
                    addGiftMessage(s, parent, info);
                    break;
                case "1":
                    addSendGiftView(s, parent, info);
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Needs top-level "title" and "body" keys, or nothing is drawn; body is mapped to an
     * IMGiftBean, and a null bean returns before any view is added. The caption is the send_1
     * string formatted with 1, not text taken from the message.
     */
    void addGiftMessage(String data, final ICustomMessageViewGroup parent, final MessageInfo info) {
        try {
            JSONObject json = new JSONObject(data);
            String title = json.getString("title");
            JSONObject body = json.getJSONObject("body");
            IMGiftBean giftBean = EntityUtils.INSTANCE.jsonToBean(body.toString(), IMGiftBean.class);
            if (giftBean == null) return;


            View rootView = LayoutInflater.from(context).inflate(R.layout.layout_im_custom_gift, null, false);
            parent.addMessageContentView(rootView);
            if (rootView != null) {
                TextView information = rootView.findViewById(R.id.msg_body_tv);
                ImageView gift = rootView.findViewById(R.id.iv_gift);
                information.setText(String.format(context.getString(R.string.send_1), 1));

                // Own messages get white text and others color_1A1718, the same rule the title,
                // body and other gift builder use.
                if (info.isSelf()) {
                    information.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else {
                    information.setTextColor(ContextCompat.getColor(context, R.color.color_1A1718));
                }
                // The icon value goes through jointSourcePath before Glide loads it into the gift
                // ImageView.
                Glide.with(context).load(AppHelperKt.jointSourcePath(this, giftBean.getIcon())).into(gift);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    void addSendGiftView(String data, final ICustomMessageViewGroup parent, MessageInfo info) {
        // Unlike addGiftMessage, the whole payload, not its "body", is mapped to SendGiftIMBean,
        // and the caption comes from its content; a null bean adds no view.
        SendGiftIMBean giftBean = EntityUtils.INSTANCE.jsonToBean(data, SendGiftIMBean.class);

        if (giftBean != null) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.layout_im_custom_gift, null, false);
            parent.addMessageContentView(rootView);
            if (rootView != null) {
                TextView information = rootView.findViewById(R.id.msg_body_tv);
                ImageView gift = rootView.findViewById(R.id.iv_gift);
                information.setText(giftBean.getContent());

                if (info.isSelf()) {
                    information.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else {
                    information.setTextColor(ContextCompat.getColor(context, R.color.color_1A1718));
                }
                Glide.with(context).load(AppHelperKt.jointSourcePath(this, giftBean.getIcon())).into(gift);
            }
        }

    }

    /**
     * Own and other calls use different layouts. Any non-JSON exception after body is read is
     * printed, and a bad body can leave no view or a half-filled one.
     */
    void addVideoCallView(String data, final ICustomMessageViewGroup parent, MessageInfo info) {
        try {
            JSONObject json = new JSONObject(data);
            // "title" is only read, but getString throws when it is missing, which skips the whole
            // view.
            String title = json.getString("title");
            JSONObject body = json.getJSONObject("body");
            Log.e("videoFinishLayout:", "" + data);
            try {
                IMFinishVideoCallBean finishVideoCallBean = EntityUtils.INSTANCE.jsonToBean(body.toString(), IMFinishVideoCallBean.class);
                if (finishVideoCallBean != null) {

                    View videoFinishLayout;
                    if (info.isSelf()) {
                        videoFinishLayout = LayoutInflater.from(context).inflate(R.layout.layout_im_video_self, null, false);
                    } else {
                        videoFinishLayout = LayoutInflater.from(context).inflate(R.layout.layout_im_video_other, null, false);
                    }
                    parent.addMessageContentView(videoFinishLayout);
                    TextView msg_body_tv = videoFinishLayout.findViewById(R.id.msg_body_tv);
                    // finishType 0 shows call_durations filled with getTime formatted by
                    // formatSeconds; 1 and 2 show fixed strings; any other value leaves the
                    // layout's own text.
                    switch (finishVideoCallBean.getFinishType()) {
                        case 0:
                            msg_body_tv.setText(String.format(context.getString(R.string.call_durations), TimeFormatUtils.formatSeconds(finishVideoCallBean.getTime())));
                            break;
                        case 1:
                            msg_body_tv.setText(context.getString(R.string.video_canceled));
                            break;
                        case 2:
                            msg_body_tv.setText(context.getString(R.string.no_answer));
                            break;
                    }
                    videoFinishLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.callVideo();
                            }

                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    void addTitleTextView(String data, final ICustomMessageViewGroup parent, MessageInfo info) {
        try {
            JSONObject json = new JSONObject(data);
            // The top-level "title" string, not a body field, becomes the text, rendered through
            // EmojiHelper.
            String title = json.getString("title");

            View rootView = LayoutInflater.from(context).inflate(R.layout.message_adapter_content_text, null, false);
            parent.addMessageContentView(rootView);
            if (rootView != null) {
                TextView information = rootView.findViewById(R.id.msg_body_tv);
                EmojiHelper.setEmojiText(information, title, false);
                if (info.isSelf()) {
                    information.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else {
                    information.setTextColor(ContextCompat.getColor(context, R.color.color_1A1718));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void addBodyTextView(String data, final ICustomMessageViewGroup parent, MessageInfo info) {
        try {
            JSONObject json = new JSONObject(data);
            JSONObject body = json.getJSONObject("body");
            // The text comes from body.message; a missing body or message throws before any view
            // is inflated, so nothing is added.
            String content = body.getString("message");

            View rootView = LayoutInflater.from(context).inflate(R.layout.message_adapter_content_text, null, false);
            parent.addMessageContentView(rootView);
            if (rootView != null) {
                TextView information = rootView.findViewById(R.id.msg_body_tv);
                EmojiHelper.setEmojiText(information, content, false);
                if (info.isSelf()) {
                    information.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else {
                    information.setTextColor(ContextCompat.getColor(context, R.color.color_1A1718));
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    void addEmojiView(String data, final ICustomMessageViewGroup parent, MessageInfo info) {
        try {
            JSONObject json = new JSONObject(data);
            JSONObject body = json.getJSONObject("body");
            // body is mapped to IMEmojiBean; a null bean adds no view.
            IMEmojiBean emojiBean = EntityUtils.INSTANCE.jsonToBean(body.toString(), IMEmojiBean.class);
            if (emojiBean == null) return;

            View rootView = LayoutInflater.from(context).inflate(R.layout.message_adapter_content_new_emoji, null, false);
            parent.addMessageContentView(rootView);
            // Clears the message frame's background so only the image shows.
            parent.getMsgContentFrame().setBackground(null);
            if (rootView != null) {
                ImageView emoji = rootView.findViewById(R.id.ivEmoji);
                setEmojiPadding(emoji);
                // The image is center-cropped, its corners rounded by CornerTransform with radius
                // 10, with a gray placeholder while it loads.
                final ColorDrawable colorDrawable = new ColorDrawable(Color.GRAY);
                CornerTransform transform = new CornerTransform(App.Companion.getContext(), 10);
                RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(colorDrawable).transform(transform);
                Glide.with(App.Companion.getContext()).load(AppHelperKt.jointSourcePath(this, emojiBean.getSource())).apply(requestOptions).into(emoji);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    void addImageView(String data, final ICustomMessageViewGroup parent, final MessageInfo info) {
        try {
            JSONObject json = new JSONObject(data);
            JSONObject body = json.getJSONObject("body");
            // img, imgHeight and imgWidth are all required; a missing key throws and no view is
            // added.
            final String imagePath = body.getString("img");
            int imgHeight = body.getInt("imgHeight");
            int imgWidth = body.getInt("imgWidth");

            View rootView = LayoutInflater.from(context).inflate(R.layout.message_adapter_content_image, null, false);
            parent.addMessageContentView(rootView);

            parent.getMsgContentFrame().setBackground(null);
            if (rootView != null) {
                final ImageView imageView = rootView.findViewById(R.id.content_image_iv);
                View videoPlayBtn = rootView.findViewById(R.id.video_play_btn);
                View videoDuration = rootView.findViewById(R.id.video_duration_tv);
                // The image layout carries a play button and a duration text; both are hidden
                // here.
                videoPlayBtn.setVisibility(View.GONE);
                videoDuration.setVisibility(View.GONE);
                // Sizes the view from the dimensions sent in the message before loading, so the
                // placeholder already has the image's final size.
                ViewGroup.LayoutParams layoutParams = resizeImageParams(imageView.getLayoutParams(), imgHeight, imgWidth);
                imageView.setLayoutParams(layoutParams);
                setEmojiPadding(imageView);

                final ColorDrawable colorDrawable = new ColorDrawable(Color.GRAY);
                CornerTransform transform = new CornerTransform(App.Companion.getContext(), 10);
                RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(colorDrawable).transform(transform);
                Glide.with(App.Companion.getContext()).load(AppHelperKt.jointSourcePath(this, imagePath)).apply(requestOptions).into(imageView);

                // The transition name is the resolved image path, the same path the click passes
                // on, so a shared-element transition can match this view.
                ViewCompat.setTransitionName(imageView, AppHelperKt.jointSourcePath(this, imagePath));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.imgClick(imageView, AppHelperKt.jointSourcePath(this, imagePath), info);
                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //自定义表情四周留白
    private void setEmojiPadding(ImageView imageView) {
        // Pads the image's grandparent, which must be a FrameLayout or the cast throws. Values are
        // pixels.
        int paddingLeft, paddingRight, paddingTop, paddingBottom;
        paddingLeft = 17;
        paddingRight = 13;
        paddingTop = 0;
        paddingBottom = 0;
        FrameLayout emojiLayout = (FrameLayout) imageView.getParent().getParent();
        emojiLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Fits the image into a 540-pixel box keeping its aspect ratio, with integer division: 1080
     * wide by 720 high gives 540 by 360; 300 by 600 gives 270 by 540; equal sides give 540 by 540.
     * A zero width or height leaves the params unchanged.
     */
    private ViewGroup.LayoutParams resizeImageParams(ViewGroup.LayoutParams layoutParams, int imgHeight, int imgWidth) {
        if (imgWidth != 0 && imgHeight != 0) {
            if (imgWidth > imgHeight) {
                layoutParams.width = 540;
                layoutParams.height = imgHeight * 540 / imgWidth;
            } else {
                layoutParams.width = imgWidth * 540 / imgHeight;
                layoutParams.height = 540;
            }

        }
        return layoutParams;
    }

    /**
     * Replaces any earlier listener; because the field is read on each click, passing null stops
     * click handling for every view this drawer has drawn.
     */
    public void setListener(CustomMessageListener listener) {
        this.listener = listener;
    }

    /**
     * imgClick gets the tapped ImageView, its resolved path and the message; callVideo is fired
     * from a video-call bubble.
     */
    public interface CustomMessageListener {
        void imgClick(View shareElement, String imagePath, MessageInfo messageInfo);

        void callVideo();
    }

}
