/*
 * Shows a centered confirmation dialog after a withdrawal account is connected, with its message
 * picked from the "bindType" argument. Tapping the OK button closes the dialog and then notifies
 * the listener held in mBindSucc, if one has been set.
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

class BindWithdrawalSuccDialogFragment : BaseDialogFragment() {

    /**
     * Builds the view once, from onCreateDialog. The "bindType" argument picks the message: 1
     * shows the PayPal text and 2 shows the Payoneer text. A missing argument reads as 0, which
     * matches neither case, so the layout's own text stays.
     */
    fun initView(view: View) {
        val bind_succ = view.findViewById<TextView>(R.id.bind_succ)
        val tv_ok = view.findViewById<TextView>(R.id.tv_ok)
        // The dialog is dismissed before the callback runs. If mBindSucc is null, the tap only
        // closes the dialog.
        tv_ok.setOnClickListener { dismiss();mBindSucc?.bindSucc()}
        val bind_type = arguments?.getInt("bindType")
        when (bind_type) {
            1 -> bind_succ.setText(R.string.paypal_connected)
            2 -> bind_succ.setText(R.string.payoneer_connected)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without a context the custom dialog can't be built, so the base class supplies the
        // dialog instead.
        context?.let {
            val dialog = Dialog(it)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val view = View.inflate(context, R.layout.dialog_connect_withdrawal_succ, null)
            initView(view)
            dialog.setContentView(view)

            val window = dialog.window
            val layoutParams = window?.attributes
            layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window?.attributes = layoutParams
            window?.setGravity(Gravity.CENTER)
            // The window background is made transparent so that only the layout's own background
            // shows around the full-width content.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            return dialog
        }
        return super.onCreateDialog(savedInstanceState)
    }

    /**
     * The caller must set this before the OK tap for the callback to fire.
     */
    var mBindSucc:BindSuccInterface?=null
    interface BindSuccInterface{
        fun bindSucc()
    }
}
