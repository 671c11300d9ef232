/*
 * Wraps an input EditText and a right icon inflated from a layout. The two-argument constructor
 * reads their styling from XML attributes, and init applies it. With the password toggle attribute
 * set, tapping the icon switches the field between masked and plain text; otherwise the icon just
 * shows a fixed image. getLeftEditText returns the entered text trimmed.
 */
package com.ralmedex.chahotvest.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralmedex.chahotvest.R;

public class CustomInputView extends LinearLayout {
    private Context context;
    private ImageView rightIcon;
    private EditText leftEdit;
    private int rightIconRes, iconOnRes, iconOffRes;
    /**
     * Field initializers run before any constructor body. So these defaults (white text, 16sp,
     * translucent hint colour) are what the one- and three-argument constructors use, since those
     * read no attributes.
     */
    private int textColor = getResources().getColor(R.color.white);
    private float defaultTextSize = 16;
    private float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, defaultTextSize, getResources().getDisplayMetrics());
    private String hint, text;
    private boolean showRightIcon = false;
    private boolean passwordToggle;
    boolean passwordHidden = true;
    private int hintColor = getResources().getColor(R.color.color_63ffffff);

    public CustomInputView(Context context) {
        super(context);
        init(context);
    }

    public CustomInputView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CustomInputView);
        // Attribute indices: 0 text colour, 1 hint, 2 hint colour, 3 initial text, 4 text size, 5
        // password toggle, 6 and 7 icon resources, 8 right icon, 9 icon visibility.
        textColor = attributes.getColor(0, getResources().getColor(R.color.white));
        textSize = attributes.getDimension(4, textSize);
        text = attributes.getString(3);
        hint = attributes.getString(1);
        hintColor = attributes.getColor(2, getResources().getColor(R.color.color_63ffffff));

        rightIconRes = attributes.getResourceId(8, 0);
        iconOnRes = attributes.getResourceId(7, 0);
        iconOffRes = attributes.getResourceId(6, 0);
        passwordToggle = attributes.getBoolean(5, false);
        showRightIcon = attributes.getBoolean(9, false);
        attributes.recycle();
        // init must come after the reads, because it copies these fields into the inflated views.
        init(context);
    }

    public CustomInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        this.context = context;
        LayoutInflater
                .from(context)
                .inflate(R.layout.layout_input_view, this);
        leftEdit = findViewById(R.id.etInput);
        rightIcon = findViewById(R.id.operationIcon);
        leftEdit.setText(text);
        leftEdit.setTextColor(textColor);
        leftEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        leftEdit.setHint(hint);
        leftEdit.setHintTextColor(hintColor);
        // Visibility follows showRightIcon alone. With passwordToggle on but showRightIcon off,
        // the toggle icon stays hidden and cannot be tapped.
        if (showRightIcon) {
            rightIcon.setVisibility(VISIBLE);
        } else {
            rightIcon.setVisibility(GONE);
        }
        if (passwordToggle) {
            // The field starts masked, matching passwordHidden = true, and the selection call puts
            // the caret at the end of any initial text.
            rightIcon.setImageResource(R.drawable.icon_ck);
            leftEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            leftEdit.setSelection(leftEdit.getEditableText().length());
            rightIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps on an empty field do nothing, so the mask state changes only once there
                    // is text.
                    if (!TextUtils.isEmpty(leftEdit.getEditableText())) {
                        passwordHidden = !passwordHidden;
                        if (passwordHidden) { //隐藏密码
                            rightIcon.setImageResource(R.drawable.icon_ck);
                            leftEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            leftEdit.setSelection(leftEdit.getEditableText().length());
                        } else {
                            rightIcon.setImageResource(R.drawable.icon_gb_1);
                            leftEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            leftEdit.setSelection(leftEdit.getEditableText().length());
                        }
                    }
                }
            });
        } else {
            rightIcon.setImageResource(rightIconRes);
        }
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    public EditText getLeftEdit() {
        return leftEdit;
    }

    public String getLeftEditText() {
        // Empty text gives "". Otherwise surrounding whitespace is trimmed, so "  ab " gives "ab"
        // and all-blank input also ends up as "".
        if (TextUtils.isEmpty(leftEdit.getText())) {
            return "";
        } else {
            return leftEdit.getEditableText().toString().trim();
        }
    }
}
