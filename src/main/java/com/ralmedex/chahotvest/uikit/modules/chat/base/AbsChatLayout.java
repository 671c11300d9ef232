package com.ralmedex.chahotvest.uikit.modules.chat.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ralmedex.chahotvest.bean.MessageInfo;

/**
 * Base of the chat screen's layout; SendLimitListener hears when a typed message needs coins.
 */
public abstract class AbsChatLayout extends LinearLayout {

    public AbsChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface SendLimitListener {
        void imFeeNotEnough();

        void imFeeDeduction(MessageInfo msg, boolean retry);
    }
}
