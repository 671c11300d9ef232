/*
 * initDefault must run first. It inflates the layout, finds the child views and routes typed
 * messages from the input bar to sendTypedMessage, and the getters and visibility setters depend
 * on those views. setChatInfo then opens the IM conversation, registers this layout as a message
 * listener and loads recent history; after that, messages from the peer are appended and marked
 * read. exitChat removes the listener.
 */
package com.ralmedex.chahotvest.uikit.modules.chat;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmedex.chahotvest.R;
import com.ralmedex.chahotvest.bean.MessageInfo;
import com.ralmedex.chahotvest.constants.UserConstants;
import com.ralmedex.chahotvest.ui.activity.AddMessageCallBack;
import com.ralmedex.chahotvest.ui.activity.SendMessageCallBack;
import com.ralmedex.chahotvest.uikit.modules.chat.base.AbsChatLayout;
import com.ralmedex.chahotvest.uikit.modules.chat.layout.message.MessageLayout;
import com.ralmedex.chahotvest.uikit.modules.message.MessageInfoUtil;
import com.ralmedex.chahotvest.view.CustomTitleView;
import com.ralmedex.chahotvest.view.inputview.InputLayoutNew;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-to-one chat: title, notice, unlock-friend and quick-reply bars, the message list and the
 * input bar. Typed messages are free while free messages remain or when they have no price; after
 * that the send-limit listener decides (fee confirmation, or not enough coins).
 */
public class ChatLayout extends AbsChatLayout implements TIMMessageListener {
    private CustomTitleView titleBar;
    private View noticeLayout;
    private View unlockFriendsLayout;
    private View quicklyReplayLayout;
    private TextView addFriendBtn;
    private TextView replayBtn1;
    private TextView replayBtn2;
    private MessageLayout messageLayout;
    private InputLayoutNew inputNewLayout;
    /**
     * Consulted only for a paid message; while it is null, every typed message goes out free.
     */
    private SendLimitListener sendLimitListener;
    /**
     * Null until setChatInfo, and incoming messages are ignored until then.
     */
    private ChatInfo chatInfo;
    /**
     * Set in setChatInfo; until then sendMessage returns without doing anything.
     */
    private TIMConversation conversation;
    /**
     * Free typed messages left, set by sendTextFreeNum. It starts at 0 and each send on the free
     * branch lowers it, so it can drop below zero when the price is 0 or no listener is set.
     */
    private int freeNum;

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void initDefault() {
        // Clears earlier children, so calling initDefault again rebuilds the views and replaces
        // the stored references.
        removeAllViews();
        inflate(getContext(), R.layout.chat_layout, this);
        titleBar = findViewById(R.id.chat_title_bar);
        noticeLayout = findViewById(R.id.chat_notice_layout);
        unlockFriendsLayout = findViewById(R.id.chat_unlock_friends_layout);
        quicklyReplayLayout = findViewById(R.id.chat_quickly_replay_layout);
        addFriendBtn = findViewById(R.id.chat_add_friend_btn);
        replayBtn1 = findViewById(R.id.chat_replay_btn1);
        replayBtn2 = findViewById(R.id.chat_replay_btn2);
        messageLayout = findViewById(R.id.chat_message_layout);
        inputNewLayout = findViewById(R.id.chat_input_layout);
        // Typed text always passes the fee check in sendTypedMessage instead of reaching
        // sendMessage directly.
        inputNewLayout.setMessageHandler(this::sendTypedMessage);
    }

    public void setChatInfo(ChatInfo info) {
        chatInfo = info;
        // A null chat name falls back to the peer's id.
        titleBar.setTitle(info.getChatName() != null ? info.getChatName() : info.getId());
        conversation = TIMManager.getInstance().getConversation(info.getType(), info.getId());
        // Removing first keeps a repeat call from registering this layout a second time.
        TIMManager.getInstance().removeMessageListener(this);
        TIMManager.getInstance().addMessageListener(this);
        // Loads up to 20 messages, starting from the newest because the last message given is
        // null.
        conversation.getMessage(20, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onSuccess(List<TIMMessage> timMessages) {
                // The history comes newest first; the list shows it oldest first.
                List<MessageInfo> messages = new ArrayList<>();
                for (int i = timMessages.size() - 1; i >= 0; i--) {
                    messages.add(MessageInfoUtil.TIMMessage2MessageInfo(timMessages.get(i)));
                }
                messageLayout.setMessages(messages);
                // A null message marks the whole conversation as read.
                conversation.setReadMessage(null, new AddMessageCallBack());
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage msg : msgs) {
            // Only messages from the open peer count. The layout's own messages are skipped
            // because sendMessage already added them.
            if (chatInfo != null && !msg.isSelf() && chatInfo.getId().equals(msg.getSender())) {
                MessageInfo info = MessageInfoUtil.TIMMessage2MessageInfo(msg);
                conversation.setReadMessage(msg, new AddMessageCallBack());
                // Views are touched only on the main thread, so a callback from another thread
                // posts the add.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    messageLayout.addMessage(info);
                } else {
                    post(() -> messageLayout.addMessage(info));
                }
            }
        }
        // false leaves the messages unconsumed, so other registered listeners still receive them.
        return false;
    }

    private void sendTypedMessage(MessageInfo msg) {
        // Example with price 10 and balance 25: while freeNum is 2, two sends go free, leaving
        // freeNum at 1 and then 0. The third send goes to imFeeDeduction, since 25 is not below
        // 10; with balance 5 it would call imFeeNotEnough instead. A price of 0 or less, or a
        // missing listener, sends free and still lowers freeNum.
        if (freeNum > 0 || UserConstants.INSTANCE.getImTextPrice() <= 0 || sendLimitListener == null) {
            freeNum--;
            sendMessage(msg, false);
        } else if (UserConstants.INSTANCE.getBalance() < UserConstants.INSTANCE.getImTextPrice()) {
            sendLimitListener.imFeeNotEnough();
        } else {
            // The message is neither added nor sent here; it goes to the listener together with
            // false.
            sendLimitListener.imFeeDeduction(msg, false);
        }
    }

    /**
     * retry resends a message already in the list, so it is not added a second time. A message the
     * IM service refuses leaves the list, and its reason is shown.
     */
    public void sendMessage(MessageInfo msg, boolean retry) {
        // Without a message, or before setChatInfo has opened a conversation, nothing is added or
        // sent.
        if (msg == null || conversation == null) {
            return;
        }
        if (!retry) {
            messageLayout.addMessage(msg);
        }
        // SendMessageCallBack receives both outcomes, and the failure path below also updates the
        // list.
        SendMessageCallBack callback = new SendMessageCallBack(msg);
        conversation.sendMessage(msg.getTIMMessage(), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onSuccess(TIMMessage timMessage) {
                callback.onSuccess(timMessage);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
                // The error callback may come off the main thread, so the removal and the toast
                // are posted to this view.
                post(() -> {
                    messageLayout.removeMessage(msg);
                    Toast.makeText(getContext(), desc, Toast.LENGTH_SHORT).show();
                });
            }
        });
    }

    public void sendTextFreeNum(int num) {
        // Replaces the count rather than adding to it.
        freeNum = num;
    }

    public void exitChat() {
        // chatInfo and the conversation are kept; a later setChatInfo registers the listener
        // again.
        TIMManager.getInstance().removeMessageListener(this);
    }

    public void setSendLimitListener(SendLimitListener listener) {
        sendLimitListener = listener;
    }

    public void setUnlockFriendsLayoutVisible(int visibility) {
        unlockFriendsLayout.setVisibility(visibility);
    }

    public void setQuicklyReplayLayoutVisible(int visibility) {
        quicklyReplayLayout.setVisibility(visibility);
    }

    public CustomTitleView getTitleBar() {
        return titleBar;
    }

    public View getNoticeLayout() {
        return noticeLayout;
    }

    public TextView getAddFriendBtn() {
        return addFriendBtn;
    }

    public TextView getReplayBtn1() {
        return replayBtn1;
    }

    public TextView getReplayBtn2() {
        return replayBtn2;
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    public InputLayoutNew getInputNewLayout() {
        return inputNewLayout;
    }
}
