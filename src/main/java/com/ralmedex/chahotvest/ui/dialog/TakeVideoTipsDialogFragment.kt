/*
 * Shows a bottom-aligned, full-width, untitled dialog with two text actions: one calls
 * mTakeVideo.takeVideo and then closes the dialog, the other only closes it. The dialog and its
 * content view are built by hand in onCreateDialog. initView wires both actions to this fragment's
 * onClick.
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

class TakeVideoTipsDialogFragment : BaseDialogFragment(), View.OnClickListener {

    /**
     * 弹窗回调
     */
    var mTakeVideo: TakeVideoInterface? = null
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // If there is no context, the superclass dialog is returned instead. It has no content
        // view and no click wiring.
        context?.also {
            val dialog = Dialog(it)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val view = View.inflate(context, R.layout.dialog_take_video_tips, null)
            initView(view)
            dialog.setContentView(view)
            val dialogWindow = dialog.window
            val lp = dialogWindow?.attributes
            lp?.width = WindowManager.LayoutParams.MATCH_PARENT
            lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
            // The changed attributes are written back to the window so the match-parent width
            // actually takes effect.
            dialogWindow?.attributes = lp
            dialogWindow?.setGravity(Gravity.BOTTOM)
            // A transparent window background lets only the inflated layout's own background show.
            dialogWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            return dialog
        }
        return super.onCreateDialog(savedInstanceState)
    }

    /**
     * The view ids must exist in the inflated layout, since findViewById here is not null-checked
     * before the listeners are attached.
     */
    fun initView(view: View) {
        val videoTV = view.findViewById<TextView>(R.id.take_video)
        val cancelTV = view.findViewById<TextView>(R.id.cancel)
        ViewUtils.setOnClickListeners(this, videoTV, cancelTV)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.take_video -> {
                // The callback runs before dismiss. If mTakeVideo is unset, the tap only closes
                // the dialog.
                mTakeVideo?.takeVideo()
                dismiss()
            }
            R.id.cancel -> {
                dismiss()
            }
        }
    }

    /**
     * 回调接口
     */
    interface TakeVideoInterface {
        /**
         * 选择摄像
         */
        fun takeVideo()
    }

}
