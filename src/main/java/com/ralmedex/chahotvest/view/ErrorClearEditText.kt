/*
 * Wraps an EditText with a clear button, an underline and an error label, all inflated from one
 * layout and configured from XML attributes in init. A text watcher installed in init toggles the
 * clear icon on each edit, then forwards all three callbacks to the optional errorClearTextWatch.
 * A focus listener updates both the icon and the underline colour. Callers read the trimmed text,
 * restrict which characters can be typed, or replace the error message after construction.
 */
package com.ralmedex.chahotvest.view

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.ralmedex.chahotvest.R

/**
 * 带错误提示并清空的输入框
 */
class ErrorClearEditText : RelativeLayout {
    lateinit var etClear: EditText
    lateinit var ivClear: ImageView
    lateinit var line: View
    lateinit var errorTips: TextView

    constructor(context: Context) : super(context) {
        init(null, context)
    }

    /**
     * Starting underline colours; init overwrites them with attribute values that fall back to
     * these same colours.
     */
    var mInputLineColor = resources.getColor(R.color.color_F7525B)
    var mNormalLineColor = resources.getColor(R.color.color_EDEDED)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(attrs, context)
    }


    fun init(attrs: AttributeSet?, context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_error_clear_edittext, this)
        // Attribute indices within R.styleable.ErrorClearEditText
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ErrorClearEditText)
        //获取错误描述
        val errorText = ta.getResourceId(3, R.string.app_name)
        mInputLineColor =
            ta.getColor(5, resources.getColor(R.color.color_F7525B))
        mNormalLineColor =
            ta.getColor(6, resources.getColor(R.color.color_EDEDED))
        val errorEnable = ta.getBoolean(4, false)
        val hint = ta.getString(1)
        val singleLine = ta.getBoolean(2, false)
        val ellipsize = ta.getBoolean(0, false)
        etClear = view.findViewById<EditText>(R.id.et_clear)
        ivClear = view.findViewById<ImageView>(R.id.iv_clear)
        line = view.findViewById<View>(R.id.line)
        errorTips = view.findViewById<TextView>(R.id.error_tips)
        line.setBackgroundColor(mNormalLineColor)
        errorTips.setText(errorText)
        etClear.setSingleLine(singleLine)
        if (ellipsize) {
            etClear.ellipsize = TextUtils.TruncateAt.END
        }
        etClear.setHint(hint)
        // Error label visibility is fixed here from the attribute; setErrorTips later changes only
        // its text.
        if (errorEnable) {
            errorTips.visibility = View.VISIBLE
        } else {
            errorTips.visibility = View.GONE
        }
        etClear.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                errorClearTextWatch?.afterTextChanged(s)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                errorClearTextWatch?.beforeTextChanged(s, start, count, after)
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Shows the clear icon whenever the text is non-empty, even if the field lacks
                // focus, and does so before the external watcher is called.
                if ((s?.length ?: 0) > 0) {
                    setClearIconVisible(true)
                } else {
                    setClearIconVisible(false)
                }
                errorClearTextWatch?.onTextChanged(s, start, before, count)
            }
        })
        // The icon shows only while the field is focused with text. The underline takes the input
        // colour if text remains at the moment focus changes, so typing alone does not recolour
        // it.
        etClear.setOnFocusChangeListener(object : OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    if ((etClear.text?.length ?: 0) > 0) {
                        setClearIconVisible(true)
                    } else {
                        setClearIconVisible(false)
                    }
                } else {
                    setClearIconVisible(false)
                }
                if ((etClear.text?.length ?: 0) > 0) {
                    line.setBackgroundColor(mInputLineColor)
                } else {
                    line.setBackgroundColor(mNormalLineColor)
                }
            }
        })
        ivClear.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // Clearing fires onTextChanged with empty text, which hides the icon through the
                // watcher above.
                etClear.setText("")
            }
        })

        ta.recycle()
    }

    /**
     * Counts whitespace, so for "  " this returns true while getText returns an empty string.
     */
    fun isNotEmpty() = etClear.editableText.isNotEmpty()
    fun getText() = if (etClear.text.isEmpty()) {
        ""
    } else {
        etClear.text.toString().trim()
    }

    fun setDigits(@StringRes resid: Int) {
        // Replaces the key listener so that only characters from the given string resource can be
        // typed.
        etClear.keyListener = DigitsKeyListener.getInstance(context.getString(resid))
    }

    fun setClearIconVisible(visible: Boolean) {
        if (visible) {
            ivClear.visibility = View.VISIBLE
        } else {
            ivClear.visibility = View.GONE
        }
    }

    fun setErrorTips(s: String?) {
        errorTips.text = s ?: ""
    }

    interface ErrorClearTextWatcher {
        fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)
        fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
        fun afterTextChanged(s: Editable?)
    }

    /**
     * When this is null, edits still toggle the icon but no callbacks are forwarded.
     */
    var errorClearTextWatch: ErrorClearTextWatcher? = null

}
