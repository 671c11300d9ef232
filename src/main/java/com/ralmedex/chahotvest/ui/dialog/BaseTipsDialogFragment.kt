/*
 * Displays a centered single-button notice dialog whose message is taken from the "tips_title"
 * argument. onCreateDialog inflates the layout and lets initView set the text and the OK handler.
 * It then makes the window full width, content height and transparent. Pressing OK calls mDismiss,
 * if set, and then closes the fragment.
 */
package com.ralmedex.chahotvest.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseDialogFragment

class BaseTipsDialogFragment : BaseDialogFragment() {

    /**
     * Within this class only the OK handler invokes this. It is separate from the fragment's own
     * dismiss, which runs right after it.
     */
    var mDismiss : DismissInterface ?= null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        if (context != null) {
            val dialog = Dialog(context!!)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val view = View.inflate(context, R.layout.dialog_base_tips, null)
            initView(view)
            dialog.setContentView(view)
            val params = dialog.window?.attributes
            params?.width = ViewGroup.LayoutParams.MATCH_PARENT
            params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            dialog.window?.attributes = params
            dialog.window?.setGravity(Gravity.CENTER)
            // 设置背景颜色透明
            dialog.window?.setBackgroundDrawable(
                ColorDrawable(
                    Color.TRANSPARENT
                )
            )
            return dialog
        }

        return super.onCreateDialog(savedInstanceState)
    }


    fun initView(view: View) {
        val tvOk = view.findViewById<TextView>(R.id.tv_ok)
        val tipsTitle = view.findViewById<TextView>(R.id.tips_title)
        // Missing arguments or a missing key leave the title empty.
        val tips_title = arguments?.getString("tips_title", "") ?: ""
        tipsTitle.text = tips_title

        tvOk.setOnClickListener {
            mDismiss?.dismiss()
            this.dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
    }


    interface DismissInterface{
        fun dismiss()
    }
}
