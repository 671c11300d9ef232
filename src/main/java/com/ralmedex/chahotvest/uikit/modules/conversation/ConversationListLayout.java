/*
 * Conversation list built on the IM SDK. loadConversations copies the SDK's conversations that
 * have a last message into a local list and refreshes the view. The anonymous adapter binds each
 * entry through bind. bind looks up the peer's profile and converts the last message with
 * MessageInfoUtil. It then applies the text sizes, avatar radius, unread setting and click
 * listener held in this view's fields. The setters only store values, so call them before
 * loadConversations, or call it again, for them to show.
 */
package com.ralmedex.chahotvest.uikit.modules.conversation;

import android.content.Context;
import android.graphics.Outline;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralmedex.chahotvest.R;
import com.ralmedex.chahotvest.bean.MessageInfo;
import com.ralmedex.chahotvest.uikit.modules.message.MessageInfoUtil;
import com.ralmedex.chahotvest.util.TimeFormatUtils;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The IM conversations that have messages, one row each: peer avatar and name, last message, its
 * time and an unread dot. Text sizes are in sp, the avatar radius in px.
 */
public class ConversationListLayout extends RecyclerView {
    /**
     * Filled only by loadConversations, which leaves out conversations without a last message;
     * bind relies on that when it reads getLastMsg.
     */
    private final List<TIMConversation> conversations = new ArrayList<>();
    /**
     * A value of 0 or less keeps the text size from the item layout; positive values are passed to
     * setTextSize, which takes sp.
     */
    private int itemTopTextSize;
    private int itemBottomTextSize;
    private int itemDateTextSize;
    /**
     * Pixels. Each outline provider reads it when the outline is computed, while clipping on or
     * off is decided at bind time.
     */
    private int itemAvatarRadius;
    private boolean unreadDotDisabled;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, String peer, String name);
    }

    public ConversationListLayout(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // An empty anonymous ViewHolder; bind does all view lookups on itemView.
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.conversation_adapter_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                bind(holder.itemView, conversations.get(position));
            }

            @Override
            public int getItemCount() {
                return conversations.size();
            }
        });
    }

    /**
     * Reloads the conversations from the IM service.
     */
    public void loadConversations() {
        conversations.clear();
        // Entries keep the order in which the SDK returns them.
        for (TIMConversation conversation : TIMManager.getInstance().getConversationList()) {
            if (conversation.getLastMsg() != null) {
                conversations.add(conversation);
            }
        }
        // A full refresh, since the list was rebuilt from scratch.
        getAdapter().notifyDataSetChanged();
    }

    private void bind(View item, TIMConversation conversation) {
        String peer = conversation.getPeer();
        // With a null profile or an empty nickname, the peer id is used as the shown name.
        TIMUserProfile profile = TIMFriendshipManager.getInstance().queryUserProfile(peer);
        String name = profile != null && profile.getNickName() != null && !profile.getNickName().isEmpty() ? profile.getNickName() : peer;
        TIMMessage last = conversation.getLastMsg();
        // Only the first element of the last message is read during the conversion.
        MessageInfo info = MessageInfoUtil.TIMMessage2MessageInfo(last);
        TextView title = item.findViewById(R.id.conversation_title);
        TextView lastMsg = item.findViewById(R.id.conversation_last_msg);
        TextView time = item.findViewById(R.id.conversation_time);
        title.setText(name);
        // Custom messages show a fixed label instead of their payload; other kinds show the text
        // or image label that the conversion put in extra.
        lastMsg.setText(info.getMsgType() == MessageInfoUtil.MSG_TYPE_CUSTOM ? "[message]" : String.valueOf(info.getExtra()));
        // The SDK timestamp is in seconds, and Date takes milliseconds; for example, 90 becomes
        // 90000.
        time.setText(TimeFormatUtils.formatRelativeTime(new Date(last.timestamp() * 1000)));
        // Each size is applied only when positive; otherwise the layout's size stays, although a
        // recycled row keeps any size set on it earlier.
        if (itemTopTextSize > 0) title.setTextSize(itemTopTextSize);
        if (itemBottomTextSize > 0) lastMsg.setTextSize(itemBottomTextSize);
        if (itemDateTextSize > 0) time.setTextSize(itemDateTextSize);
        item.findViewById(R.id.conversation_unread).setVisibility(
                !unreadDotDisabled && conversation.getUnreadMessageNum() > 0 ? VISIBLE : GONE);
        ImageView icon = item.findViewById(R.id.conversation_icon);
        // With no profile the url is null, and the placeholder stays in view.
        Glide.with(item).load(profile == null ? null : profile.getFaceUrl()).placeholder(R.drawable.default_profile_banner).into(icon);
        icon.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), itemAvatarRadius);
            }
        });
        icon.setClipToOutline(itemAvatarRadius > 0);
        // peer and name are captured from this bind, so the listener gets the same values the row
        // shows.
        item.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, peer, name);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setItemTopTextSize(int size) {
        itemTopTextSize = size;
    }

    public void setItemBottomTextSize(int size) {
        itemBottomTextSize = size;
    }

    public void setItemDateTextSize(int size) {
        itemDateTextSize = size;
    }

    public void setItemAvatarRadius(int radius) {
        itemAvatarRadius = radius;
    }

    public void disableItemUnreadDot(boolean disable) {
        unreadDotDisabled = disable;
    }
}
