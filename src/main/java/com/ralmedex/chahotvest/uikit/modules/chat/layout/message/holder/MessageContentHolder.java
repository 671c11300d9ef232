/*
 * Base holder for a chat row. It lays out the parts all message kinds share and leaves the
 * bubble's contents to subclasses. The constructor finds the avatars and bubble frame, inflates
 * the subclass's layout into the frame when one is named, and then lets the subclass find its own
 * views. On each bind, layoutViews picks the side from isSelf and applies the layout's avatar and
 * bubble settings. It then attaches click handlers that forward to the layout's
 * OnItemClickListener. It calls layoutVariableViews last, so a subclass can override what was set.
 */
package com.ralmedex.chahotvest.uikit.modules.chat.layout.message.holder;

import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmedex.chahotvest.R;
import com.ralmedex.chahotvest.bean.MessageInfo;
import com.ralmedex.chahotvest.uikit.modules.chat.layout.message.MessageLayout;
import com.ralmedex.chahotvest.uikit.modules.chat.layout.message.MessageListAdapter;

/**
 * One message row: the sender's avatar on its side and the content in a bubble. Subclasses fill
 * the bubble from getVariableLayout().
 */
public abstract class MessageContentHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public MessageLayout properties;
    public MessageListAdapter adapter;
    protected FrameLayout msgContentFrame;
    private final ImageView leftUserIcon;
    private final ImageView rightUserIcon;

    public MessageContentHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        msgContentFrame = itemView.findViewById(R.id.msg_content_fl);
        leftUserIcon = itemView.findViewById(R.id.left_user_icon_view);
        rightUserIcon = itemView.findViewById(R.id.right_user_icon_view);
        // A value of 0 means no extra layout; the frame stays empty for the subclass to fill at
        // bind time.
        if (getVariableLayout() != 0) {
            LayoutInflater.from(itemView.getContext()).inflate(getVariableLayout(), msgContentFrame, true);
        }
        // This runs inside the base constructor, before a subclass's field initialisers and
        // constructor body, so subclass fields set there are not yet assigned.
        initVariableViews();
    }

    public abstract int getVariableLayout();

    public abstract void initVariableViews();

    public abstract void layoutVariableViews(MessageInfo msg, int position);

    public void layoutViews(final MessageInfo msg, final int position) {
        ((LinearLayout) rootView).setGravity(msg.isSelf() ? Gravity.END : Gravity.START);
        leftUserIcon.setVisibility(msg.isSelf() ? View.GONE : View.VISIBLE);
        rightUserIcon.setVisibility(msg.isSelf() ? View.VISIBLE : View.GONE);
        // Both icons are set up even though one is hidden, so each keeps current settings when the
        // holder is rebound to a message from the other side.
        for (ImageView icon : new ImageView[]{leftUserIcon, rightUserIcon}) {
            setupAvatar(icon);
            icon.setOnClickListener(v -> {
                if (properties.getOnItemClickListener() != null) {
                    properties.getOnItemClickListener().onUserIconClick(v, position, msg);
                }
            });
        }
        Drawable bubble = msg.isSelf() ? properties.getRightBubble() : properties.getLeftBubble();
        // A mutated copy from the constant state keeps one row's bubble changes from reaching
        // other rows. Null clears a background left from a previous bind.
        msgContentFrame.setBackground(bubble == null ? null : bubble.getConstantState().newDrawable().mutate());
        msgContentFrame.setOnClickListener(v -> {
            if (properties.getOnItemClickListener() != null) {
                properties.getOnItemClickListener().onContentClick(v, position, msg);
            }
        });
        msgContentFrame.setOnLongClickListener(v -> {
            if (properties.getOnItemClickListener() != null) {
                properties.getOnItemClickListener().onMessageLongClick(v, position, msg);
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
        // Called last so subclass code can override the bubble background and listeners set above.
        layoutVariableViews(msg, position);
    }

    private void setupAvatar(ImageView icon) {
        icon.setImageResource(properties.getAvatar());
        int[] size = properties.getAvatarSize();
        if (size != null) {
            float density = icon.getResources().getDisplayMetrics().density;
            ViewGroup.LayoutParams params = icon.getLayoutParams();
            // Converts dp to px by truncation, not rounding; for example, 45 dp at density 2.75
            // gives 123.75, which becomes 123.
            params.width = (int) (size[0] * density);
            params.height = (int) (size[1] * density);
            icon.setLayoutParams(params);
        }
        final int radius = properties.getAvatarRadius();
        icon.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Read when the outline is computed, so it follows the view's size after layout.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // A radius of 0 or less leaves the avatar unclipped.
        icon.setClipToOutline(radius > 0);
    }
}
