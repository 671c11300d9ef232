/*
 * Collects an email address for password recovery, checks its format locally, asks the presenter
 * to validate it, and on a positive result opens ForgetPWDCodeActivity with that address. start
 * wires the input field and the two clickable views. onClick sends a continue tap through the
 * local format check to the presenter, and the presenter answers through validationEmailSucc.
 */
package com.ralmedex.chahotvest.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseMvpActivity
import com.ralmedex.chahotvest.dialog.isEmail
import com.ralmedex.chahotvest.mvp.contract.ForgetPWDEmailContract
import com.ralmedex.chahotvest.mvp.presenter.ForgetPWDEmailPresenter
import com.ralmedex.chahotvest.request.ValidateEmailRequest
import com.ralmedex.chahotvest.util.ViewUtils
import com.ralmedex.chahotvest.view.CustomInputView
import com.priroria.baselibs.rx.showToast

class ForgetPWDEmailActivity : BaseMvpActivity<ForgetPWDEmailContract.View, ForgetPWDEmailContract.Presenter>(), View.OnClickListener, ForgetPWDEmailContract.View {

    override fun createPresenter(): ForgetPWDEmailContract.Presenter {
        return ForgetPWDEmailPresenter()
    }

    override fun attachLayoutRes(): Int = R.layout.activity_reset_password_email


    override fun start() {
        findViewById<CustomInputView>(R.id.customEmailInput).run {
            // Text that is not empty shows the clear icon and enables the continue view; empty
            // text, with null counted as empty, hides the icon and disables continue, so continue
            // cannot be tapped on an empty field.
            leftEdit.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                               after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s?.length ?: 0 > 0) {
                        val customEmailInput = this@ForgetPWDEmailActivity.findViewById<CustomInputView>(R.id.customEmailInput)
                        customEmailInput.rightIcon.visibility = View.VISIBLE
                    } else this@ForgetPWDEmailActivity.findViewById<CustomInputView>(R.id.customEmailInput).rightIcon.visibility = View.GONE
                    this@ForgetPWDEmailActivity.findViewById<TextView>(R.id.reset_contine).isEnabled = s?.length ?: 0 > 0
                }
            })
            rightIcon.setOnClickListener {
                // Setting empty text fires onTextChanged above, which hides this icon and disables
                // continue.
                this@ForgetPWDEmailActivity.findViewById<CustomInputView>(R.id.customEmailInput).leftEdit.setText("")
            }
        }
        // Both views take this activity as their listener, so their taps land in onClick.
        ViewUtils.setOnClickListeners(this, findViewById<ImageView>(R.id.registerBack),
                findViewById<TextView>(R.id.reset_contine))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.registerBack -> finish()
            R.id.reset_contine -> {
                // A badly formed address only shows a toast and returns, so no request reaches the
                // presenter.
                if (!isEmail(findViewById<CustomInputView>(R.id.customEmailInput).leftEditText)) {
                    showToast(getString(R.string.input_right_email))
                    return
                }
                val email = findViewById<CustomInputView>(R.id.customEmailInput).leftEditText
                val request = ValidateEmailRequest(email)
                mPresenter?.validationEmail(request)
            }
        }

    }

    /**
     * A false result does nothing here and leaves the user on this screen.
     */
    override fun validationEmailSucc(result: Boolean) {
        if (result) {
            val bundle = Bundle()
            // The email_account value is the field's text at the moment the result arrives, not
            // when the request was sent.
            bundle.putString(
                "email_account", findViewById<CustomInputView>(R.id.customEmailInput).leftEditText
            )
            startActivity(ForgetPWDCodeActivity::class.java, bundle)
        }

    }

}
