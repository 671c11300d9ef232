/*
 * A RecyclerView of chat messages that owns one MessageListAdapter and holds the display settings
 * its rows read. Callers change the rows through setMessages, addMessage and removeMessage. Each
 * of these edits the adapter's list in place and then sends the matching change notice. Each
 * MessageContentHolder reads the avatar, bubble and listener values back through the getters when
 * it lays out a row. The setters only store values and notify nothing, so a change shows only on
 * rows bound after it.
 */
package com.ralmedex.chahotvest.uikit.modules.chat.layout.message;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmedex.chahotvest.bean.MessageInfo;
import com.ralmedex.chahotvest.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;

import java.util.List;

/**
 * The message list of a chat, and the look its rows take: avatar, bubbles, text size and colours.
 */
public class MessageLayout extends RecyclerView {
    /**
     * Built with this layout as its owner, so every holder it creates gets this layout as its
     * properties. The methods below edit its package-visible message list directly.
     */
    private final MessageListAdapter adapter = new MessageListAdapter(this);
    /**
     * Drawable resource id passed to setImageResource on both avatar views of every bound row.
     */
    private int avatar;
    /**
     * Corner radius in pixels for the avatar outline; 0 or less turns clipping off.
     */
    private int avatarRadius;
    /**
     * Width at index 0 and height at index 1, in dp, multiplied by the screen density at bind
     * time; for example {40, 40} at density 3 gives 120 by 120 px. Null keeps the sizes from the
     * item layout.
     */
    private int[] avatarSize;
    private int chatContextFontSize;
    private int rightChatContentFontColor;
    private int leftChatContentFontColor;
    /**
     * Background for the user's own messages. Each row gets its own mutated copy made from this
     * drawable's constant state.
     */
    private Drawable rightBubble;
    private Drawable leftBubble;
    private IOnCustomMessageDrawListener onCustomMessageDrawListener;
    private OnItemClickListener onItemClickListener;

    public MessageLayout(Context context) {
        this(context, null);
    }

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A vertical, top-to-bottom list, so the last index is the newest message, which is where
        // the scroll calls below go.
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
    }

    /**
     * Fired by each row's holder with the bound message and the position the row was bound at,
     * which the click lambdas capture.
     */
    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onContentClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    /**
     * Replaces the shown messages, oldest first, and scrolls to the newest.
     */
    public void setMessages(List<MessageInfo> messages) {
        // The same list object is cleared and refilled rather than replaced, because the adapter
        // holds it in a final field.
        adapter.messages.clear();
        adapter.messages.addAll(messages);
        adapter.notifyDataSetChanged();
        scrollToPosition(adapter.getItemCount() - 1);
    }

    public void addMessage(MessageInfo message) {
        // Appending keeps oldest-first order, so the new position is size minus one; for example,
        // a fourth message lands at 3.
        adapter.messages.add(message);
        adapter.notifyItemInserted(adapter.messages.size() - 1);
        scrollToPosition(adapter.getItemCount() - 1);
    }

    public void removeMessage(MessageInfo message) {
        // indexOf relies on the message's equals and takes the first match; when the message is
        // absent, -1 leaves both the list and the view untouched.
        int index = adapter.messages.indexOf(message);
        if (index >= 0) {
            adapter.messages.remove(index);
            adapter.notifyItemRemoved(index);
        }
    }

    public int getAvatar() {
        return avatar;
    }

    public void setAvatar(int avatar) {
        this.avatar = avatar;
    }

    public int getAvatarRadius() {
        return avatarRadius;
    }

    public void setAvatarRadius(int avatarRadius) {
        this.avatarRadius = avatarRadius;
    }

    public int[] getAvatarSize() {
        return avatarSize;
    }

    public void setAvatarSize(int[] avatarSize) {
        this.avatarSize = avatarSize;
    }

    public int getChatContextFontSize() {
        return chatContextFontSize;
    }

    public void setChatContextFontSize(int chatContextFontSize) {
        this.chatContextFontSize = chatContextFontSize;
    }

    public int getRightChatContentFontColor() {
        return rightChatContentFontColor;
    }

    public void setRightChatContentFontColor(int rightChatContentFontColor) {
        this.rightChatContentFontColor = rightChatContentFontColor;
    }

    public int getLeftChatContentFontColor() {
        return leftChatContentFontColor;
    }

    public void setLeftChatContentFontColor(int leftChatContentFontColor) {
        this.leftChatContentFontColor = leftChatContentFontColor;
    }

    public Drawable getRightBubble() {
        return rightBubble;
    }

    public void setRightBubble(Drawable rightBubble) {
        this.rightBubble = rightBubble;
    }

    public Drawable getLeftBubble() {
        return leftBubble;
    }

    public void setLeftBubble(Drawable leftBubble) {
        this.leftBubble = leftBubble;
    }

    public IOnCustomMessageDrawListener getOnCustomMessageDrawListener() {
        return onCustomMessageDrawListener;
    }

    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        this.onCustomMessageDrawListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
