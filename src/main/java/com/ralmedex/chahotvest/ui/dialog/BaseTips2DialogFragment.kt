/*
 * Displays a centered two-button confirm dialog whose title and button labels come from the
 * fragment arguments. onCreateDialog inflates the layout and calls initView before sizing the
 * window. initView fills the texts and routes each button to the matching ClickListener method,
 * then dismisses. There is no factory, so callers set the arguments bundle and clickListener
 * themselves before showing.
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

class BaseTips2DialogFragment : BaseDialogFragment() {

    var clickListener : ClickListener ?= null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        if (context != null) {
            val dialog = Dialog(context!!)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val view = View.inflate(context, R.layout.dialog_base_tips2, null)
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
        val tvLeft = view.findViewById<TextView>(R.id.tv_left)
        val tvRight = view.findViewById<TextView>(R.id.tv_right)
        val mTipsTitle = view.findViewById<TextView>(R.id.tips_title)
        // A missing arguments bundle or key yields an empty string, so the view shows blank text
        // rather than failing. For example, with no "button_left" the left button is unlabeled.
        val tips_title = arguments?.getString("tips_title", "") ?: ""
        val button_left = arguments?.getString("button_left", "") ?: ""
        val button_right = arguments?.getString("button_right", "") ?: ""
        mTipsTitle.text = tips_title
        tvLeft.text = button_left
        tvRight.text = button_right

        // The callback runs before dismiss, and a null listener still closes the dialog.
        tvLeft.setOnClickListener {
            clickListener?.leftClick()
            this.dismiss()
        }

        tvRight.setOnClickListener {
            clickListener?.rightClick()
            this.dismiss()
        }


    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
    }

    interface ClickListener{
        fun leftClick()
        fun rightClick()
    }
}
