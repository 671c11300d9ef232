/*
 * Shows a bottom-anchored dialog that asks to confirm deleting a video. onCreateDialog inflates
 * the layout and routes its cancel and confirm buttons to this fragment's onClick. Confirm calls
 * the listener given to setClickListener, then dismisses; cancel only dismisses. Views looked up
 * by id are cached until onDestroyView.
 */
package com.ralmedex.chahotvest.ui.fragment.dialog_fragment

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

class VideoDeleteTipsDialogFragment : BaseDialogFragment(), View.OnClickListener {
    private var listener: ClickListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no context, the base class's dialog is returned instead, so this layout and its
        // buttons are not set up.
        if (context != null) {
            val dialog = Dialog(context!!)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(View.inflate(context, R.layout.dialog_video_delete_tips, null).also {
                initView(it)
            })
            dialog.window?.let {  dialogWindow->
                dialogWindow.attributes.let {
                   it.width = WindowManager.LayoutParams.MATCH_PARENT
                    it.height = WindowManager.LayoutParams.WRAP_CONTENT
                    // Assigning the attributes back makes the window apply the full width and
                    // wrapped height.
                    dialogWindow.attributes = it
                }
                dialogWindow.setGravity(Gravity.BOTTOM)
                dialogWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }

            return dialog
        } else {
            return super.onCreateDialog(savedInstanceState)
        }
    }


    fun initView(view: View) {
        val mCancel = view.findViewById<TextView>(R.id.cancel)
        val mConfirmDelete = view.findViewById<TextView>(R.id.confirm_delete)
        ViewUtils.setOnClickListeners(this, mCancel, mConfirmDelete)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cancel -> dismiss()
            R.id.confirm_delete -> {
                // With no listener set, confirm just closes the dialog.
                listener?.deleteVideo()
                dismiss()
            }
        }

    }


    fun setClickListener(listener: ClickListener?) {
        this.listener = listener
    }


    // Finds a view in the fragment's root view, caching it by id.
    fun findCachedView(i: Int): View? {
        viewCache ?: let { viewCache = HashMap() }
        return viewCache!![i] ?: let {
            // Before the view exists or after it is destroyed, null is returned and nothing is
            // cached.
            val rootView = this.view ?: return null
            rootView.findViewById<View>(i).apply { viewCache!![i] = this }
        }
    }

    private var viewCache: HashMap<Int, View>? = null

    fun clearCachedViews() {
        viewCache?.let { viewCache!!.clear() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed view tree, so the cache is emptied and later
        // lookups go to the new root view.
        clearCachedViews()
    }

    interface ClickListener {
        fun deleteVideo()
    }


}
