package com.ralmedex.chahotvest.uikit.base;

import android.widget.EditText;
import android.widget.TextView;

/**
 * Shows message text. Emoji codes such as "[微笑]" have no pictures in this build, so they stay
 * as written.
 */
public class EmojiHelper {
    public static void setEmojiText(TextView textView, String text, boolean typing) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public static void handleEmojiText(EditText editText, String text, boolean typing) {
    }
}
