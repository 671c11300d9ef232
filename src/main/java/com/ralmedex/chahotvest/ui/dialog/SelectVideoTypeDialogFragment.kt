/*
 * Shows a full-width dialog anchored to the bottom, offering three video choices and a cancel
 * entry. initView registers this fragment as click handler for the four text views. onClick maps
 * the tapped view id to one ClickListener callback and then dismisses; cancel only dismisses.
 * Callers set clickListener before showing the dialog.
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

class SelectVideoTypeDialogFragment : BaseDialogFragment(), View.OnClickListener {


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without a context, the default dialog is returned and no click handlers are registered.
        context?.let {
            val dialog = Dialog(it)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val windowView = View.inflate(context, R.layout.dialog_select_video_type, null)
            initView(windowView)
            dialog.setContentView(windowView)
            val lp = dialog.window?.attributes
            lp?.width = WindowManager.LayoutParams.MATCH_PARENT
            lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog.window?.attributes = lp
            // Bottom gravity plus the transparent background lets the layout's own shape sit
            // against the screen edge.
            dialog.window?.setGravity(Gravity.BOTTOM)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            return dialog
        }
        return super.onCreateDialog(savedInstanceState)
    }

    fun initView(view: View) {
        val home = view.findViewById<TextView>(R.id.home_video)
        val privateVideo = view.findViewById<TextView>(R.id.private_video)
        val public = view.findViewById<TextView>(R.id.public_video)
        val cancel = view.findViewById<TextView>(R.id.cancel)
        ViewUtils.setOnClickListeners(this, cancel, public, privateVideo, home)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onClick(v: View?) {
        // Each callback fires before dismiss, so the listener runs while the fragment is still
        // attached. A null view matches no branch and does nothing.
        when (v?.id) {
            R.id.cancel -> {
                dismiss()
            }
            R.id.public_video -> {
                clickListener?.publicVideoClick()
                dismiss()
            }
            R.id.private_video -> {
                clickListener?.privateVideoClick()
                dismiss()
            }
            R.id.home_video -> {
                clickListener?.homeVideoClick()
                dismiss()
            }
        }
    }

    /**
     * When null, the choices just close the dialog. A plain field is not restored if the system
     * recreates the fragment.
     */
    var clickListener: ClickListener? = null

    /**
     * One callback per choice; cancel has none.
     */
    interface ClickListener {
        fun homeVideoClick()
        fun privateVideoClick()
        fun publicVideoClick()
    }
}
