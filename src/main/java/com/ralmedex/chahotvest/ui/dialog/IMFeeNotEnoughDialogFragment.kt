/*
 * Builds a borderless, full-width, centered dialog from an inflated layout with two text buttons,
 * and routes both taps through the single onClick. Cancel only dismisses. Recharge records a page
 * source on the App singleton, starts RechargeNewActivity, then dismisses. The dialog is built in
 * onCreateDialog, which falls back to the base dialog when no context is attached.
 */
package com.ralmedex.chahotvest.ui.dialog

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.app.App
import com.ralmedex.chahotvest.base.BaseDialogFragment
import com.ralmedex.chahotvest.ui.activity.RechargeNewActivity
import com.ralmedex.chahotvest.util.ViewUtils

/**
 *IM计费不足弹窗
 */
class IMFeeNotEnoughDialogFragment : BaseDialogFragment(), View.OnClickListener {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        context?.let {
            val dialog = Dialog(it)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE) //? 去掉弹窗的标题栏
            val view = View.inflate(context, R.layout.dialog_im_fee_not_enough, null)
            initView(view)
            dialog.setContentView(view)
            val window = dialog.window
            // The window attributes are read, changed and then assigned back, because the window
            // only applies layout changes on that assignment. A null window skips all of these
            // steps.
            val layoutParams = window?.attributes
            layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
            window?.attributes = layoutParams
            window?.setGravity(Gravity.CENTER)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) //? 背景全透明
            return dialog
        }
        return super.onCreateDialog(savedInstanceState)
    }

    fun initView(view: View) {
        val tv_cancel: TextView = view.findViewById(R.id.tv_im_chat_cancel)
        val tv_recharge: TextView = view.findViewById(R.id.tv_im_chat_recharge)
        ViewUtils.setOnClickListeners(this, tv_cancel, tv_recharge)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_im_chat_cancel -> {
                dismiss()
            }
            R.id.tv_im_chat_recharge -> {
                // The launch is skipped when the fragment has no activity, but the dismiss below
                // still runs, so the dialog closes either way. The page source is set before the
                // activity is started.
                activity?.let {
                    App.instance.setPageSource("IM（付费弹窗）")
                    val intent = Intent(context, RechargeNewActivity::class.java)
                    context?.startActivity(intent)
                }
                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
