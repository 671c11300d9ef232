/*
 * Shows a non-cancelable tip dialog whose only button is a "got it" image, and reports that tap to
 * an optional listener before dismissing. showMchTipsDialog is the entry point: it creates the
 * fragment, turns off back-press and outside-touch dismissal, and shows it under a fixed tag. The
 * caller sets gotItListener on the returned instance. The window is built in onCreateDialog as a
 * full-width, centered, transparent window with a top-in animation.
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
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseDialogFragment
import com.ralmedex.chahotvest.util.ViewUtils

class MchTipsDialogFragment : BaseDialogFragment(), View.OnClickListener {

    /**
     * Nullable. When it is unset, the tap only dismisses the dialog.
     */
    var gotItListener: GotItListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        context?.let {
            val dialog = Dialog(it)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE) //? 去掉弹窗的标题栏
            val view = View.inflate(context, R.layout.dialog_mch_tips, null)
            dialog.setContentView(view)
            initView(view)
            val window = dialog.window
            val layoutParams = window?.attributes
            layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
            window?.attributes = layoutParams
            window?.setGravity(Gravity.CENTER)
            window?.setWindowAnimations(R.style.dialog_stye_anim_top_in)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) //? 背景全透明
            return dialog
        }
        return super.onCreateDialog(savedInstanceState)
    }

    fun initView(view: View) {
        val tv_got_it: ImageView = view.findViewById(R.id.tv_got_it)
        ViewUtils.setOnClickListeners(this, tv_got_it)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_got_it -> {
                // The listener is called before dismiss, while the fragment is still showing.
                gotItListener?.gotIt()
                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun showMchTipsDialog(fragmentManager: FragmentManager): MchTipsDialogFragment {
            val dialog = MchTipsDialogFragment()
            // With isCancelable false, back and outside taps do nothing. The dialog closes on the
            // got-it tap or when a caller dismisses the returned instance.
            dialog.isCancelable = false
            dialog.show(fragmentManager, "MchTipsDialogFragment")
            return dialog
        }
    }


    interface GotItListener {
        fun gotIt()
    }
}
