/*
 * Shown when the user has too few coins for a video call, this dialog is anchored to the bottom of
 * the screen. It offers two choices: open the recharge screen, or close the dialog and stay in the
 * call flow. The fragment itself is the click listener for both buttons, and onClick tells them
 * apart by view id.
 */
package com.ralmedex.chahotvest.ui.dialog

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.app.App
import com.ralmedex.chahotvest.base.BaseDialogFragment
import com.ralmedex.chahotvest.ui.activity.RechargeNewActivity
import com.ralmedex.chahotvest.util.ViewUtils

class CoinInsufficientDialogFragment : BaseDialogFragment(), View.OnClickListener {
    /**
     * The view is nullable here, so each lookup uses a safe call. Both buttons are handed to
     * ViewUtils.setOnClickListeners, with this fragment as the listener.
     */
    private fun initView(view: View?) {
        val still_call = view?.findViewById<TextView>(R.id.still_call)
        val tv_recharge = view?.findViewById<TextView>(R.id.tv_recharge)
        ViewUtils.setOnClickListeners(this, tv_recharge, still_call)
    }

    override fun onClick(view: View?) {
        when(view?.id){
            // The page-source label is recorded on the App instance before RechargeNewActivity
            // starts, so the recharge screen can tell where the user came from.
            R.id.tv_recharge ->{
                App.instance.setPageSource("视频通话（付费弹窗)")
                val intent = Intent(context,RechargeNewActivity::class.java)
                // If the fragment has no context, the activity isn't started, but the dialog is
                // still dismissed.
                context?.startActivity(intent)
                dismiss()
            }
            // The still-call button only closes the dialog and starts nothing.
            R.id.still_call ->dismiss()
        }
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        context?.let {
            val dialog = Dialog(it)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val view = View.inflate(context, R.layout.dialog_coin_insufficient, null)
            initView(view)
            dialog.setContentView(view)

            val window = dialog.window
            val layoutParams = window?.attributes
            layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window?.attributes = layoutParams
            // Bottom gravity with full width makes the dialog sit like a bottom sheet.
            window?.setGravity(Gravity.BOTTOM)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            return dialog
        }
        return super.onCreateDialog(savedInstanceState)
    }
}
