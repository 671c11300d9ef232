/*
 * Adapter behind MessageLayout: it keeps the message list, maps each message's type to a holder
 * class, and wires each new holder to the owning layout and to itself. Binding hands the message
 * and its position to the holder's layoutViews, which does all per-row work.
 */
package com.ralmedex.chahotvest.uikit.modules.chat.layout.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmedex.chahotvest.R;
import com.ralmedex.chahotvest.bean.MessageInfo;
import com.ralmedex.chahotvest.uikit.modules.chat.layout.message.holder.MessageContentHolder;
import com.ralmedex.chahotvest.uikit.modules.chat.layout.message.holder.MessageCustomHolder;
import com.ralmedex.chahotvest.uikit.modules.chat.layout.message.holder.MessageImageHolder;
import com.ralmedex.chahotvest.uikit.modules.chat.layout.message.holder.MessageTextHolder;
import com.ralmedex.chahotvest.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of a MessageLayout, one holder kind per message type. translationCache holds translations by text.
 */
public class MessageListAdapter extends RecyclerView.Adapter<MessageContentHolder> {
    public Map<String, String> translationCache = new HashMap<>();
    /**
     * Oldest first; MessageLayout edits it in place and sends the matching change notices.
     */
    final List<MessageInfo> messages = new ArrayList<>();
    private final MessageLayout layout;

    MessageListAdapter(MessageLayout layout) {
        this.layout = layout;
    }

    @Override
    public int getItemViewType(int position) {
        // The message type doubles as the view type, so a recycled holder is reused only for a
        // message of the same kind.
        return messages.get(position).getMsgType();
    }

    @NonNull
    @Override
    public MessageContentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All kinds share one row layout; each holder subclass inflates its own content into the
        // bubble frame while it is being constructed.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_adapter_item_content, parent, false);
        MessageContentHolder holder;
        if (viewType == MessageInfoUtil.MSG_TYPE_TEXT) {
            holder = new MessageTextHolder(view);
        } else if (viewType == MessageInfoUtil.MSG_TYPE_IMAGE) {
            holder = new MessageImageHolder(view);
        } else {
            holder = new MessageCustomHolder(view);
        }
        // These are set only after construction, so a holder's constructor and initVariableViews
        // must not read properties or adapter.
        holder.properties = layout;
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MessageContentHolder holder, int position) {
        holder.layoutViews(messages.get(position), position);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
