/*
 * Shows a centered, title-less guide dialog whose single button notifies an optional listener and
 * then closes it. The companion factory creates the fragment, makes it non-cancelable and shows
 * it. onCreateDialog then inflates the layout, wires the button through initView and sizes the
 * window. Callers can set anchorCenterListener on the returned instance after show, because the
 * listener is read only when the button is clicked.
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
import androidx.fragment.app.FragmentManager
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseDialogFragment
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class AnchorCenterGuideDialog : BaseDialogFragment() {

    /**
     * When this is null, clicking the button just dismisses the dialog.
     */
    var anchorCenterListener: goAnchorCenterListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Without a context no custom dialog can be built, so the base class dialog is returned
        // instead.
        if (context != null) {
            val dialog = Dialog(context!!)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val view = View.inflate(context, R.layout.dialog_anchor_center_guide, null)
            dialog.setContentView(view)
            initView(view)
            // The window is full width and as tall as its content. The transparent background lets
            // the layout's own shape show in place of the default window frame.
            val params = dialog.window?.attributes
            params?.width = ViewGroup.LayoutParams.MATCH_PARENT
            params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            dialog.window?.attributes = params
            dialog.window?.setGravity(Gravity.CENTER)
            dialog.window?.setWindowAnimations(R.style.dialog_stye_anim_top_in)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            return dialog
        }

        return super.onCreateDialog(savedInstanceState)
    }


    fun initView(view: View) {
        val btnGoAnchorCenter = view.findViewById<QMUIRoundButton>(R.id.btnGoAnchorCenter)
        btnGoAnchorCenter.setOnClickListener {
            anchorCenterListener?.anchorCenter()
            this.dismiss()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun showAnchorCentereDialog(fragmentManager: FragmentManager): AnchorCenterGuideDialog {
            val anchorCenterDialog = AnchorCenterGuideDialog()
            anchorCenterDialog.apply {
                // With cancel turned off, back presses and outside touches do nothing, so the
                // button is the close path this class wires up.
                isCancelable=false
                show(fragmentManager, "AnchorCenterGuideDialog")
            }
            return anchorCenterDialog
        }
    }

    interface goAnchorCenterListener{
        fun anchorCenter()
    }

}
