/*
 * Row for picture messages; Glide loads the message's data path into the image view of this
 * holder's own content layout.
 */
package com.ralmedex.chahotvest.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralmedex.chahotvest.R;
import com.ralmedex.chahotvest.bean.MessageInfo;

/**
 * A picture message, shown from its local path without a bubble.
 */
public class MessageImageHolder extends MessageContentHolder {

    public MessageImageHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_image;
    }

    @Override
    public void initVariableViews() {
        // The content layout also has video play and duration views; they are hidden once at
        // construction because this holder shows only pictures.
        rootView.findViewById(R.id.video_play_btn).setVisibility(View.GONE);
        rootView.findViewById(R.id.video_duration_tv).setVisibility(View.GONE);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        // Undoes the bubble that layoutViews set just before, so the picture has no background.
        msgContentFrame.setBackground(null);
        ImageView image = rootView.findViewById(R.id.content_image_iv);
        // Loading into the same view replaces any earlier Glide load for it, so a recycled row
        // does not keep showing the previous message's picture.
        Glide.with(image).load(msg.getDataPath()).into(image);
    }
}
