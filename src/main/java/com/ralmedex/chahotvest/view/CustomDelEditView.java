/*
 * Wraps an EditText and a clear icon, inflated from a layout into this RelativeLayout, and styles
 * the field from XML attributes. Tapping the icon empties the field. The remaining methods forward
 * text and selection calls to the inner EditText.
 */
package com.ralmedex.chahotvest.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralmedex.chahotvest.R;

public class CustomDelEditView extends RelativeLayout {

    private EditText editText;
    private String hint;
    private ImageView clearIcon;
    private int maxLength, textColor, hintColor;
    private float textSize;

    public CustomDelEditView(Context context) {
        super(context);
        init(context, null);
    }

    public CustomDelEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomDelEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.cust_view_del_edit, this, true);
        clearIcon = findViewById(R.id.iv_del);
        editText = findViewById(R.id.et_content);
        // Attributes are read by index: 0 hint, 1 max length (default 10), 2 text colour, 3 hint
        // colour, 4 text size (default 16).
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.Custom_Del_Edit);
        if (attributes != null) {
            try {
                hint = attributes.getString(0);
                textSize = attributes.getDimension(4, 16);
                maxLength = attributes.getInteger(1, 10);
                textColor = attributes.getInteger(2, Color.BLACK);
                hintColor = attributes.getInteger(3, Color.BLACK);
            } finally {
                // Recycled in finally, so the array is released even if a getter throws.
                attributes.recycle();
            }
        }
        // Size is applied as raw pixels, so the default 16 means 16 px, not 16 sp.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        editText.setHint(hint);
        editText.setTextColor(textColor);
        editText.setHintTextColor(hintColor);
        //设置EditText的显示长度
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
        // Caps input at maxLength characters and replaces any filters the layout set on the field.
        editText.setFilters(filters);
        clearIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setText("");
            }
        });
    }

    public void setText(String content) {
        editText.setText(content);
    }

    public Editable getText() {
        // Returns the field's live Editable, so changes made to it show up in the view.
        return editText.getText();
    }

    public void setSelection(int pos) {
        // pos must lie within the current text length, since EditText rejects positions outside
        // it.
        editText.setSelection(pos);
    }

    public EditText getEditTextView() {
        return editText;
    }

}
