/*
 * Shows a full-width withdrawal summary at the bottom of the screen: the avatar and name from
 * UserConstants, the amount and the PayPal account, with an apply button and a close icon.
 * onCreateDialog copies the arguments into the fields before it calls initView, and that order
 * matters because reading a lateinit field that has not been set throws. The apply button only
 * calls the Withdrawal callback and leaves the dialog open, while the close icon dismisses it.
 * When existsIncomplete is true, the apply button is disabled and shows the confirming text.
 */
package com.ralmedex.chahotvest.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseDialogFragment
import com.ralmedex.chahotvest.constants.UserConstants
import com.ralmedex.chahotvest.dialog.jointSourcePath
import com.ralmedex.chahotvest.util.ViewUtils.setOnClickListeners

class WithdrawalDialogFragment : BaseDialogFragment(), View.OnClickListener {
    /**
     * Receives apply taps. If it is null, the apply button does nothing.
     */
    var withdrawal: Withdrawal? = null
    /**
     * Set only in onCreateDialog, so it must not be read before that runs.
     */
    lateinit var paypalAccount: String
    lateinit var withdrawalCandy: String
    var existsIncomplete = false

    interface Withdrawal {
        fun withdrawal()
    }

    companion object {
        const val PAYPAL_ACCOUNT = "paypal_account"
        const val WITHDRAWAL_CANDY = "withdrawal_candy"
        const val EXISTS_UN_COMPLETE = "existsIncomplete"
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no context the base dialog is returned, and the lateinit fields are left unset.
        val context = context ?: return super.onCreateDialog(savedInstanceState)
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val contentView = View.inflate(context, R.layout.dialog_withdrawal, null)
        // A missing bundle or key gives an empty string, so both lateinit fields are always set on
        // this path.
        paypalAccount = arguments?.getString(PAYPAL_ACCOUNT, "") ?: ""
        withdrawalCandy = arguments?.getString(WITHDRAWAL_CANDY) ?: ""
        existsIncomplete = arguments?.getBoolean(EXISTS_UN_COMPLETE) ?: false
        initView(contentView)
        dialog.setContentView(contentView)
        val window = dialog.window
        val attributes = window?.attributes
        attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = attributes
        window?.setGravity(Gravity.BOTTOM)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    private fun initView(view: View?) {
        val head_icon = view?.findViewById<SimpleDraweeView>(R.id.withdrawal_avator)
        val close_withdrawal = view?.findViewById<ImageView>(R.id.close)
        val extract_apply = view?.findViewById<TextView>(R.id.extract_apply)
        val withdraw_candys = view?.findViewById<TextView>(R.id.withdraw_candys_account)
        val paypal_accounts = view?.findViewById<TextView>(R.id.paypal_account)
        val withdrawal_names = view?.findViewById<TextView>(R.id.withdrawal_name)
        head_icon?.setImageURI(jointSourcePath(UserConstants.headIcon))
        // The first $ is a literal because it is not followed by a name. For example, "12.50"
        // shows as "$12.50", and an empty value shows only "$".
        withdraw_candys?.text = "$$withdrawalCandy"
        paypal_accounts?.text = paypalAccount
        withdrawal_names?.text = UserConstants.name
        // A pending request keeps the apply button locked
        if (existsIncomplete) {
            extract_apply?.isEnabled = false
            extract_apply?.setBackgroundResource(R.drawable.login_btn_next)
            extract_apply?.setText(R.string.confirming)
        } else {
            extract_apply?.isEnabled = true
            extract_apply?.setBackgroundResource(R.drawable.bg_block_btn)
            extract_apply?.setText(R.string.withdrawal_now)
        }
        setOnClickListeners(this, extract_apply, close_withdrawal)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.extract_apply -> {
                // The dialog is not dismissed here, so it stays open unless the callback closes
                // it.
                withdrawal?.withdrawal()
            }
            R.id.close -> {
                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
