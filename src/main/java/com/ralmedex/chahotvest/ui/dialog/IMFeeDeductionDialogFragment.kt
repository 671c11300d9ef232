/*
 * A confirmation dialog centred on the screen, showing a tip string built from a price in its
 * arguments. The continue button calls the ContinueSendListener and then dismisses; cancel only
 * dismisses. The listener has to be set before the user taps continue.
 */
package com.ralmedex.chahotvest.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseDialogFragment
import com.ralmedex.chahotvest.util.ViewUtils

class IMFeeDeductionDialogFragment : BaseDialogFragment(), View.OnClickListener {
    var continueSend: ContinueSendListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return if (context != null) {
            val dialog = Dialog(context!!)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val root = View.inflate(context, R.layout.dialog_im_fee_deduction, null)
            initView(root)
            dialog.setContentView(root)
                .let {
                    dialog.window?.attributes
                }
                .apply {
                    this?.width = WindowManager.LayoutParams.MATCH_PARENT
                    this?.height = WindowManager.LayoutParams.WRAP_CONTENT
                }
                .also {
                    dialog.window?.attributes = it
                }
                .run {
                    // Window setup follows the same chain as a bottom dialog, but here it is
                    // centred and uses a ColorDrawable for the transparent background.
                    dialog.window?.setGravity(Gravity.CENTER)
                }
                .run {
                    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                }
            return dialog
        } else {
            super.onCreateDialog(savedInstanceState)
        }
    }

    interface ContinueSendListener {
        fun continueSend()
    }

    fun initView(root: View) {
        val tvDeductionTip: TextView = root.findViewById(R.id.im_fee_deduction_tips)
        val tvCancel: TextView = root.findViewById(R.id.tv_cancel)
        val tvContinue: TextView = root.findViewById(R.id.tv_continue)
        // The price comes from IM_TEXT_PRICE, or 1 if the key is missing; if there is no arguments
        // bundle at all, it is null.
        val textPrice = arguments?.getInt(IM_TEXT_PRICE, 1)
        tvDeductionTip.text = String.format(getString(R.string.im_fee_deduction_tips), textPrice)
        ViewUtils.setOnClickListeners(this, tvContinue,tvCancel)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_continue -> {
                continueSend?.continueSend()
                dismiss()
            }
            R.id.tv_cancel -> {
                dismiss()
            }
        }
    }

    companion object {
        /**
         * Key callers use in the arguments bundle to pass the price shown in the tip.
         */
        const val IM_TEXT_PRICE = "im_text_price"
    }
}
