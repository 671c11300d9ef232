/*
 * A gift count dialog pinned to the bottom of the screen. The user types a number, and a text
 * watcher drops a leading zero and turns the send button on or off. setResult passes the count to
 * mSendGiftNum, using 1 for empty, 0 or 1 input, and then hides the keyboard. It runs when send is
 * tapped and again whenever the dialog is dismissed. initView runs inside onCreateDialog, so the
 * view fields are only set after that. onStart then focuses the field and opens the keyboard.
 */
package com.ralmedex.chahotvest.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseDialogFragment
import com.ralmedex.chahotvest.util.KeyboardUtils
import com.ralmedex.chahotvest.util.ViewUtils
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class GiftNumInputDialogFragment : BaseDialogFragment(), View.OnClickListener {
    var btn_send_gift_num: QMUIRoundButton? = null
    var et_send_gift_num: EditText? = null
    /**
     * Receives the count from setResult; if it is still null when the dialog closes, the count
     * goes nowhere.
     */
    var mSendGiftNum: SendGiftNumInterface? = null
    /**
     * Holds the number parsed from the text just before each edit; empty text leaves the old
     * value, so after clearing the field it can still hold the earlier number.
     */
    var beforeInputGiftNum: Int? = null


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return if (context != null) {
            val dialog = Dialog(context!!)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val root = View.inflate(context, R.layout.dialog_send_gift_input, null)
            initView(root)
            dialog.setContentView(root)
                .let {
                    dialog.window?.attributes
                }
                .apply {
                    this?.width = ViewGroup.LayoutParams.MATCH_PARENT
                    this?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                .also {
                    dialog.window?.attributes = it
                }
                .run {
                    dialog.window?.setGravity(Gravity.BOTTOM)
                }
                .run {
                    dialog.window?.setBackgroundDrawableResource(R.color.transparent) //设置对话框背景透明
                }
            return dialog
        } else {
            // Without a context nothing is inflated and the view fields stay null, which is why
            // later code reaches them through ?.
            super.onCreateDialog(savedInstanceState)
        }
    }

    override fun onStart() {
        super.onStart()
        et_send_gift_num?.isFocusable = true
        et_send_gift_num?.isFocusableInTouchMode = true
        et_send_gift_num?.requestFocus()
        // A zero delay asks for the keyboard as soon as the field has focus.
        et_send_gift_num?.let { KeyboardUtils.showSoftInputDelayed(it, 0L) }
    }

    fun initView(root: View) {
        et_send_gift_num = root.findViewById(R.id.et_send_gift_num)
        btn_send_gift_num = root.findViewById(R.id.btn_send_gift_num)
        et_send_gift_num?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Example: with the field at "0", typing 7 gives "07"; beforeInputGiftNum is 0 and
                // the length is 2, so the first character is dropped and "7" is set back.
                if ((s?.toString()?.length ?: 0) > 1) {
                    beforeInputGiftNum?.let {
                        // 之前的数字是 0 时去掉开头的 0
                        if (it == 0) {
                            et_send_gift_num?.setText(s?.subSequence(1, s.length)?.toString())
                            // setText runs this watcher again with the one-character text, which
                            // is not trimmed again; the cursor goes to the old length minus one,
                            // the end of the new text.
                            et_send_gift_num?.setSelection(s?.length!! - 1)
                        }
                    }
                }
                sendEnable()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                if (!TextUtils.isEmpty(s)) {
                    // Saved for afterTextChanged, which needs the number as it was before this
                    // edit.
                    beforeInputGiftNum = s?.toString()?.toInt()
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        ViewUtils.setOnClickListeners(this, btn_send_gift_num)
    }

    interface SendGiftNumInterface {
        fun sendGiftNum(giftNum: Int?)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_send_gift_num -> {
                // The count is reported before dismiss, and dismissing then runs onDismiss, which
                // calls setResult as well.
                setResult()
                dismiss()
            }
        }
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, including back or outside taps, so the listener gets a count
        // even without send.
        setResult()
    }

    /**
     * Empty, "0" and "1" all give 1, while "25" gives 25.
     */
    fun setResult() {
        val sendNum = et_send_gift_num?.editableText?.toString()
        if (TextUtils.isEmpty(sendNum)) {
            mSendGiftNum?.sendGiftNum(1)
        } else if ((sendNum?.toInt() ?: 0) > 1) {
            mSendGiftNum?.sendGiftNum(sendNum?.toInt() ?: 1)
        } else {
            mSendGiftNum?.sendGiftNum(1)
        }
        KeyboardUtils.hideSoftInput(et_send_gift_num)
    }

    /**
     * Positive numbers enable the button with the full colour, and empty or "0" disable it with
     * the faded colour; this check parses a Long, while setResult parses an Int.
     */
    fun sendEnable() {
        val sendNum = et_send_gift_num?.editableText?.toString()
        if (TextUtils.isEmpty(sendNum)) {
            btn_send_gift_num?.isEnabled = false
            context?.let {
                btn_send_gift_num?.setBackgroundColor(
                    ContextCompat.getColor(
                        it,
                        R.color.color_66f7525b
                    )
                )
            }
        } else {
            when {
                sendNum?.toLong()!! > 0 -> {
                    btn_send_gift_num?.isEnabled = true
                    context?.let {
                        btn_send_gift_num?.setBackgroundColor(
                            ContextCompat.getColor(
                                it,
                                R.color.color_F7525B
                            )
                        )
                    }
                }
                else -> {
                    btn_send_gift_num?.isEnabled = false
                    context?.let {
                        btn_send_gift_num?.setBackgroundColor(
                            ContextCompat.getColor(
                                it,
                                R.color.color_66f7525b
                            )
                        )
                    }
                }
            }
        }
    }

}
