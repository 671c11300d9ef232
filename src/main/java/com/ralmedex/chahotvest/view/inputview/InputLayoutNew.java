/*
 * Chat input bar with text entry, send, emoji panel, translation toggle and media buttons, all
 * dispatched through one onClick. Media clicks go to the InputClickListener, while send and emoji
 * taps build a MessageInfo for the MessageHandler; both are set from outside. A TextWatcher tracks
 * whether trimmed text exists, which drives the send button's visibility and whether send does
 * anything. The emoji fragment is attached to the more_groups_new container once during setup,
 * after which the panel and the soft keyboard replace each other by toggling that container's
 * visibility.
 */
package com.ralmedex.chahotvest.view.inputview;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ralmedex.chahotvest.R;
import com.ralmedex.chahotvest.app.App;
import com.ralmedex.chahotvest.bean.IMCustomNewEmojiBean;
import com.ralmedex.chahotvest.bean.IMEmojiBean;
import com.ralmedex.chahotvest.bean.MessageInfo;
import com.ralmedex.chahotvest.bean.NewEmojiBean;
import com.ralmedex.chahotvest.ui.fragment.NewFaceEmojiFragment;
import com.ralmedex.chahotvest.uikit.base.EmojiHelper;
import com.ralmedex.chahotvest.uikit.modules.message.MessageInfoUtil;
import com.ralmedex.chahotvest.uikit.utils.LogUtils;
import com.ralmedex.chahotvest.util.ViewUtils;
import com.priroria.baselibs.rom.EntityUtils;
import com.priroria.baselibs.rom.PreferenceUtils;
import com.priroria.baselibs.rom.ToastUtils2;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

public class InputLayoutNew extends BaseInputLayout implements TextWatcher, View.OnClickListener {
    private static final String TAG = InputLayoutNew.class.getSimpleName();

    /**
     * Mirrors the "chat_trans" preference; it is loaded in setupViews and flipped together with
     * App.chatTrans by the translation button.
     */
    private boolean transEnabled;
    private MessageHandler messageHandler;
    private InputClickListener inputClickListener;
    /**
     * Starts at 0; an emoji click changes it to 2, or to -1 when it holds 1, and that path only
     * makes the text field visible.
     */
    private int emojiState;
    private NewFaceEmojiFragment emojiPanel;
    private FragmentManager fragmentManager;
    /**
     * True while the emoji panel is the active input; the emoji button toggles it and touching the
     * text field clears it. Its initializer runs after setupViews, so it is false once
     * construction finishes.
     */
    private boolean emojiShown = false;
    /**
     * When false, tapping send shows the blacklist toast instead of sending; changed through
     * setSendEnabled.
     */
    boolean sendEnabled = true;

    public InputLayoutNew(Context context) {
        super(context);
    }

    public InputLayoutNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputLayoutNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void setupViews() {
        inputEdit.clearFocus();
        inputEdit.addTextChangedListener(this);

        ViewUtils.setOnClickListeners(this, new View[]{
                videoButton,
                giftButton,
                pictureButton,
                emojiButton,
                sendButton,
                transButton,
                keyboardButton
        });
        transEnabled = PreferenceUtils.getBoolean(activity, "chat_trans", false);
        if (transEnabled) {
            transButton.setImageResource(R.drawable.icon_fy);
        } else {
            transButton.setImageResource(R.drawable.icon_gbfy);
        }
        // Touching the text field swaps the panel for the keyboard and restores the plain emoji
        // icon; returning false lets the EditText still handle the touch, such as moving the
        // cursor.
        inputEdit.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                emojiShown = false;
                emojiButton.setImageResource(R.drawable.icon_msg_emoji);
                showSoftInput();
                return false;
            }
        });
        // Returning false leaves key handling to the EditText itself.
        inputEdit.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });
        // Only commits the emoji fragment into the container and leaves its visibility unchanged.
        // This runs during construction, so the context must be a FragmentActivity for
        // fragmentManager to be set.
        showEmojiPanel(true);
    }

    /**
     * Each of the three media hooks does nothing while no InputClickListener has been set.
     */
    @Override
    protected void pickPhoto() {
        if (inputClickListener != null) {
            inputClickListener.startSendPhoto();
        }
    }

    @Override
    protected void callVideo() {
        if (inputClickListener != null) {
            inputClickListener.startCallVideo();
        }
    }

    @Override
    protected void sendGift() {
        if (inputClickListener != null) {
            inputClickListener.startSendGift();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.msgPicture:
                // Storage and camera groups must both be granted before pickPhoto runs; a denial
                // is ignored and nothing opens.
                AndPermission.with(activity)
                        .runtime()
                        .permission(Permission.Group.STORAGE, Permission.Group.CAMERA)

                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                pickPhoto();
                            }

                        }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                    }

                }).start();
                break;
            case R.id.msgVideo:
                callVideo();
                break;
            case R.id.msgGift:
                sendGift();
                break;
            case R.id.msgEmoji:
                // Trace from a fresh state: the first tap moves emojiState from 0 to 2 and
                // emojiShown from false to true, and shows the panel with the keyboard hidden; the
                // next tap sets emojiShown back to false and brings up the keyboard, which hides
                // the panel.
                if (emojiState == 1) {
                    emojiState = -1;
                    inputEdit.setVisibility(View.VISIBLE);
                } else {
                    emojiState = 2;
                    // 默认初始化为false
                    if (!emojiShown) {
                        emojiShown = true;
                        emojiButton.setImageResource(R.drawable.icon_msg_emoji_pre);
                        showEmojiPanel(false);
                    } else {
                        emojiShown = false;
                        emojiButton.setImageResource(R.drawable.icon_msg_emoji);
                        showSoftInput();
                    }
                }
                break;
            // Hides itself and shows the emoji button again before raising the keyboard.
            case R.id.msgKeyboard:
                keyboardButton.setVisibility(GONE);
                emojiButton.setVisibility(VISIBLE);
                showSoftInput();
                break;
            case R.id.msgSend:
                // Sends only when the trimmed text is non-empty, so "  hi " goes out as "hi". The
                // field is cleared even if no handler is set, and the resulting afterTextChanged
                // call hides the send button.
                if (sendEnabled) {
                    if (hasText) {
                            if (messageHandler != null) {
                                messageHandler.sendMessage(MessageInfoUtil.buildTextMessage(inputEdit.getText().toString().trim()));
                            }
                        inputEdit.setText("");
                    }
                } else {
                    ToastUtils2.showToast(getResources().getString(R.string.have_been_blacklisted));
                }
                break;
            case R.id.msgTrans:
                // The field, App.chatTrans, the icon and the "chat_trans" preference are
                // changed together so they stay in step.
                if (transEnabled) {
                    transEnabled = false;
                    App.Companion.setChatTrans(false);
                    transButton.setImageResource(R.drawable.icon_gbfy);
                    PreferenceUtils.putBoolean(activity, "chat_trans", false);
                } else {
                    transEnabled = true;
                    App.Companion.setChatTrans(true);
                    transButton.setImageResource(R.drawable.icon_fy);
                    PreferenceUtils.putBoolean(activity, "chat_trans", true);
                }
                break;
            default:
                break;
        }
    }

    public void setSendEnabled(boolean enabled) {
        this.sendEnabled = enabled;
    }

    /**
     * Line count last seen for the field; it is only updated in afterTextChanged.
     */
    private int lineCount;
    /**
     * Text snapshot taken in beforeTextChanged and compared in afterTextChanged.
     */
    private String lastText;

    /**
     * fragmentManager and emojiPanel are created once and reused, but the click listener is set
     * again on each call. A tapped emoji is wrapped in IMCustomNewEmojiBean, serialised to JSON
     * and sent as a custom message, so messageHandler must be set before the panel is used.
     */
    private void showEmojiPanel(boolean firstOpen) {
        LogUtils.info(TAG, "showFaceViewGroup");
        if (fragmentManager == null) {
            if (activity instanceof FragmentActivity) {
                fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            }
        }
        if (emojiPanel == null) {
            emojiPanel = new NewFaceEmojiFragment();
        }
        emojiPanel.setEmojiClickListener(new NewFaceEmojiFragment.OnEmojiClickListener() {
            @Override
            public void onEmojiClick(NewEmojiBean emoji) {
                IMCustomNewEmojiBean bean = new IMCustomNewEmojiBean("17", new IMEmojiBean(emoji.getSource(), emoji.getId(), "2"));
                MessageInfo info = MessageInfoUtil.buildCustomMessage(EntityUtils.INSTANCE.objectToJson(bean));
                messageHandler.sendMessage(info);
            }
        });
        if (firstOpen) {
            fragmentManager.beginTransaction().replace(R.id.more_groups_new, emojiPanel).commit();
        } else {
            // Order matters: hideSoftInput also hides the container, so it has to run before the
            // container is made visible.
            hideSoftInput();
            moreGroupsView.setVisibility(VISIBLE);
        }
    }

    /**
     * 显示键盘
     */
    private void showSoftInput() {
        LogUtils.info(TAG, "showSoftInput");
        // Hides the emoji panel first so the keyboard replaces the panel rather than appearing on
        // top of it.
        hideEmojiPanel();
        inputEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputEdit, 0);
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInput() {
        LogUtils.info(TAG, "hideSoftInput");
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Closes the keyboard for the field's window, then drops focus and hides the emoji
        // container too, so both input surfaces end up closed.
        imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        inputEdit.clearFocus();
        moreGroupsView.setVisibility(GONE);
    }

    private void hideEmojiPanel() {
        moreGroupsView.setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the watcher added in setupViews, so text changes after detaching no longer
        // update hasText or the send button.
        inputEdit.removeTextChangedListener(this);
    }

    private boolean hasText;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        lastText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace-only input counts as empty: "   " sets hasText to false and hides send.
        if (TextUtils.isEmpty(s.toString().trim())) {
            hasText = false;
            setSendVisibility(GONE);
        } else {
            hasText = true;
            setSendVisibility(VISIBLE);
            if (inputEdit.getLineCount() != lineCount) {
                lineCount = inputEdit.getLineCount();
            }
            // Runs the emoji conversion only when the characters differ from the pre-change
            // snapshot, so an edit that leaves the string identical is not processed again.
            if (!TextUtils.equals(lastText, inputEdit.getText().toString())) {
                EmojiHelper.handleEmojiText(inputEdit, inputEdit.getText().toString(), true);
            }
        }
    }

    /**
     * Must be set before any message can go out; while it is null, text sends are dropped.
     */
    public void setMessageHandler(MessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public void setInputClickListener(InputClickListener inputClickListener) {
        this.inputClickListener = inputClickListener;
    }

    /**
     * Receives every outgoing message built here, both plain text and custom emoji JSON.
     */
    public interface MessageHandler {
        void sendMessage(MessageInfo messageInfo);
    }

    /**
     * Callbacks for the three media buttons; the photo callback is reached only after permissions
     * are granted.
     */
    public interface InputClickListener {
        void startSendPhoto();

        void startCallVideo();

        void startSendGift();
    }
}
