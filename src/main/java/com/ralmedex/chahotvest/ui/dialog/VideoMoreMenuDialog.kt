/*
 * Shows a full-width, undimmed menu of four video icons pinned to the bottom of the screen,
 * reports each tap to a listener and then closes. The caller passes the microphone and video-shut
 * states in the arguments bundle under the companion keys. onCreateDialog builds a titleless
 * Dialog, inflates the layout and runs initView to set each icon's selected state and click
 * handler before attaching the content and sizing the window. If videoMoreMenuListener is null, a
 * tap still closes the menu but reports nothing.
 */
package com.ralmedex.chahotvest.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseDialogFragment
import com.ralmedex.chahotvest.constants.UserConstants
import com.ralmedex.chahotvest.util.ViewUtils.setOnClickListeners
import com.priroria.baselibs.rx.loge

class VideoMoreMenuDialog : BaseDialogFragment(), View.OnClickListener {

    /**
     * Should be assigned before the user taps; onClick reads it at tap time.
     */
    var videoMoreMenuListener: VideoMoreMenuClickListener? = null

    companion object {
        const val MICRO_STATE = "micro_state"
        const val VIDEO_SHUT_STATE = "video_shut_state"
    }

    interface VideoMoreMenuClickListener {
        fun microClick()
        fun videoShutClick()
        fun beautyClick()
        fun cameraClick()
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no attached context this falls back to the base dialog, so the custom layout,
        // initView and window settings are all skipped.
        val context = context ?: return super.onCreateDialog(savedInstanceState)
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val contentView = View.inflate(context, R.layout.dialog_video_menu, null)
        initView(contentView)
        dialog.setContentView(contentView)
        val window = dialog.window
        val attributes = window?.attributes
        attributes?.let {
            it.width = WindowManager.LayoutParams.MATCH_PARENT
            it.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        window?.attributes = attributes
        // A dim amount of zero leaves the content behind the menu fully visible.
        window?.setDimAmount(0f)
        window?.setGravity(Gravity.BOTTOM)
        // The transparent background removes the default dialog frame, so only the inflated
        // layout's own background shows.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    fun initView(view: View) {
        // A missing arguments bundle or key reads as false, so the icon starts unselected.
        val micState = arguments?.getBoolean(MICRO_STATE) ?: false
        val localBlurState = arguments?.getBoolean(VIDEO_SHUT_STATE) ?: false
        loge("micStatues--$micState--localBlur--$localBlurState")
        val moreMicro = view.findViewById<ImageView>(R.id.menuVideoMicro)
        val moreBeauty = view.findViewById<ImageView>(R.id.menuVideobeauty)
        val videoShut = view.findViewById<ImageView>(R.id.menuVideoShut)
        val moreCaramer = view.findViewById<ImageView>(R.id.menuVideoCaramer)
        moreMicro.isSelected = micState
        // The shut toggle shows only when type is 1. Its selected state and listener
        // are set either way.
        if (UserConstants.type == 1) {
            videoShut.visibility = VISIBLE
        } else videoShut.visibility = GONE
        videoShut.isSelected = localBlurState
        // This dialog is the one handler for all four icons, and onClick tells them apart by view
        // id.
        setOnClickListeners(this, moreCaramer, videoShut, moreBeauty, moreMicro)
    }

    override fun onClick(v: View?) {
        // Each branch notifies the listener before dismissing. Ids not listed here are ignored and
        // leave the dialog open.
        when (v?.id) {
            R.id.menuVideobeauty -> {
                videoMoreMenuListener?.beautyClick()
                dismiss()
            }
            R.id.menuVideoMicro -> {
                videoMoreMenuListener?.microClick()
                dismiss()
            }
            R.id.menuVideoShut -> {
                videoMoreMenuListener?.videoShutClick()
                dismiss()
            }
            R.id.menuVideoCaramer -> {
                videoMoreMenuListener?.cameraClick()
                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
