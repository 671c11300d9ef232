/*
 * Base chat input bar: each constructor inflates the shared input layout into this LinearLayout,
 * stores the buttons, text field and panel container in protected fields, then calls setupViews so
 * a subclass can wire behaviour. Visibility helpers toggle the media buttons, while the abstract
 * pickPhoto, callVideo and sendGift hooks let the subclass decide what each media action does.
 */
package com.ralmedex.chahotvest.view.inputview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralmedex.chahotvest.R;

abstract class BaseInputLayout extends LinearLayout {
    private static String TAG = BaseInputLayout.class.getSimpleName();
    protected ImageView videoButton;
    protected ImageView giftButton;
    protected ImageView pictureButton;
    protected EditText inputEdit;
    protected ImageView emojiButton;
    protected ImageView sendButton;
    protected ImageView transButton;
    protected View moreGroupsView;
    protected ImageView keyboardButton;
    protected LinearLayout bottomLayout;

    protected Activity activity;

    public BaseInputLayout(Context context) {
        super(context);
        initViews();
    }

    public BaseInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BaseInputLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // The context must be an Activity, or this cast throws ClassCastException while the view
        // is being constructed.
        activity = (Activity) getContext();
        // Inflating with this as the root attaches the layout's children directly, so the
        // findViewById calls below search them.
        inflate(activity, R.layout.chat_input_new_layout, this);

        videoButton = findViewById(R.id.msgVideo);
        giftButton = findViewById(R.id.msgGift);
        pictureButton = findViewById(R.id.msgPicture);
        inputEdit = findViewById(R.id.msgInputEdit);
        emojiButton = findViewById(R.id.msgEmoji);
        sendButton = findViewById(R.id.msgSend);
        transButton = findViewById(R.id.msgTrans);
        moreGroupsView = findViewById(R.id.more_groups_new);
        bottomLayout = findViewById(R.id.layout_bottom_input);
        keyboardButton = findViewById(R.id.msgKeyboard);
        // Runs inside the base constructor, before a subclass's own field initializers execute, so
        // any subclass field that has an initializer is reset after setupViews returns.
        setupViews();
    }

    protected void setSendVisibility(int visibility) {
        sendButton.setVisibility(visibility);
    }

    /**
     * The parameter means hide: true sets GONE, false sets VISIBLE. setPictureHidden follows the
     * same rule.
     */
    public void setGiftHidden(boolean hide) {
        if(hide){
            giftButton.setVisibility(GONE);
        }else {
            giftButton.setVisibility(VISIBLE);
        }
    }
    public void setPictureHidden(boolean hide){
        if(hide){
            pictureButton.setVisibility(GONE);
        }else {
            pictureButton.setVisibility(VISIBLE);
        }
    }
    /**
     * There is no matching show method; setGiftHidden(false), setPictureHidden(false) and
     * setVideoCallVisible(true) restore the buttons one at a time.
     */
    public void hideMediaButtons(){
        videoButton.setVisibility(GONE);
        giftButton.setVisibility(GONE);
        pictureButton.setVisibility(GONE);
    }
    /**
     * Unlike setGiftHidden and setPictureHidden, true here shows the button.
     */
    public void setVideoCallVisible(boolean visible){
        if(visible){
            videoButton.setVisibility(VISIBLE);
        }else {
            videoButton.setVisibility(GONE);
        }
    }
    protected abstract void setupViews();
    protected abstract void pickPhoto();
    protected abstract void callVideo();
    protected abstract void sendGift();


}
