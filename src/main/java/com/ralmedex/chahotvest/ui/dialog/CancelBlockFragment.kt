/*
 * Builds a plain centred dialog from a two-button tips layout and sets the title and both button
 * labels here. The left button dismisses the dialog and the right one calls the unblock listener.
 * setUnBlockListener has to be called before the user taps OK; with no listener, OK does nothing
 * and the dialog stays open.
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

/**
 * Asks before unblocking. OK hands the "select_position" argument to the listener; the caller
 * dismisses once the unblock has gone through.
 */
class CancelBlockFragment : BaseDialogFragment() {
    private var unBlockListener: UnBlock? = null

    interface UnBlock {
        fun unBlock(selectPosition: Int?)
    }

    fun setUnBlockListener(listener: UnBlock) {
        unBlockListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without a context, the base class builds the dialog and none of the views below are set
        // up.
        val context = context ?: return super.onCreateDialog(savedInstanceState)
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = View.inflate(context, R.layout.dialog_base_tips2, null)
        view.findViewById<TextView>(R.id.tips_title).setText(R.string.cancel_block_tips)
        view.findViewById<TextView>(R.id.tv_left).apply {
            setText(R.string.cancel_1)
            setOnClickListener { dismiss() }
        }
        view.findViewById<TextView>(R.id.tv_right).apply {
            setText(R.string.ok)
            // getInt gives 0 when the bundle lacks "select_position", while a missing arguments
            // bundle passes null to the listener.
            setOnClickListener { unBlockListener?.unBlock(arguments?.getInt("select_position")) }
        }
        dialog.setContentView(view)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setGravity(Gravity.CENTER)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }
}
