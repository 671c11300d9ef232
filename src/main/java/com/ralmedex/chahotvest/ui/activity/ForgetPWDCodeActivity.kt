/*
 * Second step of a password reset: it asks the server to email a verification code and checks the
 * code the user types. On start it reads the email from the intent, requests a code, starts a
 * 60-second countdown and wires the listeners. The countdown hides the resend button until it
 * finishes, so a resend can only follow a completed countdown. Each resend requests a new code and
 * restarts the countdown. A successful check opens ResetPasswordActivity with the email and the
 * code. The countdown subscription is kept in timeDispose and disposed in onDestroy.
 */
package com.ralmedex.chahotvest.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseMvpActivity
import com.ralmedex.chahotvest.mvp.contract.ForgetPWDCodeContract
import com.ralmedex.chahotvest.mvp.presenter.ForgetPWDCodePresenter
import com.ralmedex.chahotvest.request.ValidateCodeRequest
import com.ralmedex.chahotvest.request.ValidateEmailRequest
import com.ralmedex.chahotvest.util.ViewUtils
import com.priroria.baselibs.rx.loge
import com.priroria.baselibs.rx.showToast
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**重置密码,输入邮箱验证码
 */
class ForgetPWDCodeActivity : BaseMvpActivity<ForgetPWDCodeContract.View, ForgetPWDCodeContract.Presenter>(), View.OnClickListener, ForgetPWDCodeContract.View {


    /**
     * Holds the running countdown so cancelTimeDispose can stop it before the activity's views are
     * gone.
     */
    var timeDispose: Disposable? = null

    /**
     * 邮箱地址
     */
    var emailAccount = ""


    /**
     * 是否第一次发送验证码
     */
    var firstSendCode = true


    companion object {
        /**
         * The same key reads the email from the starting intent and passes it on to
         * ResetPasswordActivity.
         */
        const val EMAIL_ACCOUNT = "email_account"
    }

    override fun createPresenter(): ForgetPWDCodeContract.Presenter = ForgetPWDCodePresenter()

    override fun start() {
        val bundle = intent.extras
        // If the extras or the key are missing, the email becomes "" and the code request is still
        // sent with it.
        emailAccount = bundle?.getString(EMAIL_ACCOUNT, "") ?: ""
        getEmailCode()
        sendCodejudge()
        setOnClickListener()
    }

    /**
     * 领取邮箱短信验证码
     */
    fun getEmailCode() {
        val request = ValidateEmailRequest(emailAccount)
        mPresenter?.validationEmail(request)
    }

    fun setOnClickListener() {

        findViewById<EditText>(R.id.etInput).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Continue is enabled for any non-zero length, including input that is only
                // whitespace.
                findViewById<TextView>(R.id.reset_contine).isEnabled = (s?.length ?: 0) > 0
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })

        ViewUtils.setOnClickListeners(this, findViewById<ImageView>(R.id.resetPasswordBack),
                findViewById<ImageView>(R.id.send_code_again),
                findViewById<TextView>(R.id.reset_contine))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.resetPasswordBack -> {
                finish()
            }
            // This branch is only reachable after a countdown completes, since doOnComplete is
            // what shows this button; it requests a code, starts a fresh 60-second countdown and
            // swaps the icon for the timer.
            R.id.send_code_again -> {
                getEmailCode()
                sendCodejudge()
                findViewById<ImageView>(R.id.send_code_again).visibility = View.GONE
                findViewById<TextView>(R.id.codeTimer).visibility = View.VISIBLE
                showToast(this, resources.getString(R.string.code_resend))
            }

            R.id.reset_contine -> {
                val request = ValidateCodeRequest(getText(), emailAccount)
                mPresenter?.validateCode(request)
            }
        }
    }


    /**
     * 获取验证码
     */
    fun getText(): String {
        // Whitespace-only input passes the length check but trims to "", so the request then
        // carries an empty code.
        return if (findViewById<EditText>(R.id.etInput).text.isEmpty()) {
            ""
        } else {
            findViewById<EditText>(R.id.etInput).text.toString().trim()
        }
    }

    /**
     * 开始倒计时
     */
    fun sendCodejudge() {
        // intervalRange emits 0 to 59, the first at once and then one per second, shown as 60 -
        // it, so "60s" down to "1s". After 59 the stream completes and the resend button
        // reappears. Work is scheduled on io but observed on the main thread so the views can be
        // updated.
        timeDispose = Observable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    loge("time-->${60 - it}")
                    findViewById<TextView>(R.id.codeTimer).text = (60 - it).toString() + "s"
                }.doOnComplete {
                    findViewById<ImageView>(R.id.send_code_again).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.codeTimer).visibility = View.GONE
                }.subscribe()
    }

    /**
     * 校验邮箱验证码成功
     */
    override fun validateCodeSucc(result: Boolean, validateCode: String) {
        // Only a true result moves on; the code travels under "validate_code", and this screen
        // stays on the back stack.
        if (result) {
            val bundle = Bundle()
            bundle.putString(EMAIL_ACCOUNT, emailAccount)
            bundle.putString("validate_code", validateCode)
            startActivity(ResetPasswordActivity::class.java, bundle)
        }
    }

    /**
     * 获取邮箱验证码成功
     */
    override fun validationEmailSucc(result: Boolean) {
        // Only the first successful send shows this toast; resends rely on the code_resend toast
        // shown in onClick instead.
        if (firstSendCode) { // 第一次发送验证码，这边弹出toast
            firstSendCode = !firstSendCode
            showMsg(getString(R.string.code_sended))

        }
    }

    /**
     * 取消倒计时
     */
    fun cancelTimeDispose() {
        if (timeDispose != null) {
            if (!timeDispose!!.isDisposed) {
                timeDispose?.dispose()
                timeDispose = null
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here stops later ticks from updating views of a destroyed activity.
        cancelTimeDispose()
    }

    override fun attachLayoutRes(): Int = R.layout.activity_reset_password_code
}
