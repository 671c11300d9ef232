/*
 * Builds a non-cancelable loading dialog that starts an image animation and optionally shows a tip
 * message. It keeps the dialog last created by showWaitingDialog in a shared companion field.
 * dismissDialog closes whatever that field holds, so it pairs with a prior showWaitingDialog call.
 */
package com.ralmedex.chahotvest.util

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralmedex.chahotvest.R

class WaitingDialogUtil {
    companion object {
        /**
         * Shared by all callers and null until showWaitingDialog first runs.
         */
        var dialog: Dialog? = null

        /**
         * 显示加载
         */
        fun showWaitingDialog(context: Context) {
            // Passing "" keeps the layout's default tip text, because the empty check in
            // createLoadingDialog skips it.
            dialog = createLoadingDialog(context, "")
            dialog?.show()
        }

        fun createLoadingDialog(
            context: Context,
            msg: String? = ""
        ): Dialog {
            val inflater = LayoutInflater.from(context)
            val v = inflater.inflate(R.layout.layout_loading_dialog_1, null)// 得到加载view
            val layout = v.findViewById<LinearLayout>(R.id.dialog_view)// 加载布局
            val img = v.findViewById<ImageView>(R.id.img)
            val tipTextView = v.findViewById<TextView>(R.id.tipTextView)// 提示文字
            // 加载动画
            val hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                context, R.anim.loading_animation
            )
            // 使用ImageView显示动画
            img.startAnimation(hyperspaceJumpAnimation)
            // Both null and "" count as empty here, so either keeps the default text.
            if (!TextUtils.isEmpty(msg)) {
                tipTextView.text = msg// 设置加载信息
            }
            val loadingDialog = Dialog(context, R.style.loading_dialog)//创建自定义样式Dialog
            loadingDialog.setCancelable(false)// 不可以用“返回键”取消
            // The loading view fills the dialog in both directions.
            loadingDialog.setContentView(layout, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
            // Returned unshown and not stored in dialog, so a direct caller must show and dismiss
            // it itself.
            return loadingDialog
        }
        fun dismissDialog(){
            // Does nothing when no dialog has been stored yet.
            dialog?.dismiss()
        }
    }
}
