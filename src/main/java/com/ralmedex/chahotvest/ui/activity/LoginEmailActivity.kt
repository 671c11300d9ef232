/*
 * Handles email sign-in and sign-up from one form. The login presenter comes from the base class,
 * while a second register presenter is attached in start and detached in onDestroy by hand. Both
 * buttons share the same email check and request building. Both success callbacks end in
 * emailLoginSucc, which saves the result, routes to the main screen or to profile completion, and
 * then finishes.
 */
package com.ralmedex.chahotvest.ui.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseMvpActivity
import com.ralmedex.chahotvest.bean.LoginBean
import com.ralmedex.chahotvest.dialog.isEmail
import com.ralmedex.chahotvest.dialog.save
import com.ralmedex.chahotvest.dialog.skipEditBaseInfoActivity
import com.ralmedex.chahotvest.mvp.contract.EmailRegisterContract
import com.ralmedex.chahotvest.mvp.contract.LoginEmailContract
import com.ralmedex.chahotvest.mvp.presenter.EmailRegisterPresenter
import com.ralmedex.chahotvest.mvp.presenter.LoginEmailPresenter
import com.ralmedex.chahotvest.request.EmailLoginRequest
import com.ralmedex.chahotvest.request.EmailRegisterRequest
import com.ralmedex.chahotvest.util.ViewUtils
import com.ralmedex.chahotvest.util.ZhugeIoTrackEventUtil
import com.priroria.baselibs.rx.showToast

class LoginEmailActivity : BaseMvpActivity<LoginEmailContract.View, LoginEmailContract.Presenter>(),
    View.OnClickListener, LoginEmailContract.View, EmailRegisterContract.View {

    /** Signing up uses the same form, through the register presenter. */
    private val registerPresenter = EmailRegisterPresenter()

    override fun createPresenter(): LoginEmailContract.Presenter = LoginEmailPresenter()

    override fun attachLayoutRes(): Int = R.layout.activity_login_email

    override fun start() {
        // The base class wires only mPresenter to this view, so the extra presenter needs its own
        // attach here, paired with the detach in onDestroy.
        registerPresenter.attachView(this)
        ViewUtils.setOnClickListeners(this, findViewById(R.id.loginEmailSubmit), findViewById(R.id.loginForgetPassword),
            findViewById(R.id.loginEmailRegister))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.loginEmailSubmit, R.id.loginEmailRegister -> {
                // The email is trimmed before the format check, but the password is sent as typed,
                // so any leading or trailing spaces in it are kept.
                val email = findViewById<EditText>(R.id.loginEmail).text.toString().trim()
                if (!isEmail(email)) {
                    showToast(getString(R.string.input_right_email))
                    return
                }
                val password = findViewById<EditText>(R.id.loginPassword).text.toString()
                // The clicked id decides which presenter gets the same email and password pair.
                if (v?.id == R.id.loginEmailSubmit) mPresenter?.emailLogin(EmailLoginRequest(email, password))
                else registerPresenter.emailRegister(EmailRegisterRequest(email, password))
            }
            R.id.loginForgetPassword -> startActivity(ForgetPWDEmailActivity::class.java)
        }
    }

    override fun emailLoginSucc(loginResult: LoginBean) {
        ZhugeIoTrackEventUtil.onTrack("登录_登录成功", "登录方式", "邮箱登录")
        loginResult.save()
        // Only an explicit true counts as complete; false and null both go to the base info
        // screen, prefilled from the append data.
        if (loginResult.fillData == true) {
            val mainIntent = Intent(this, MainActivity::class.java)
            // CLEAR_TASK together with NEW_TASK leaves the main screen as the only activity on the
            // task, so back cannot return to the login screens.
            mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(mainIntent)
        } else {
            skipEditBaseInfoActivity(loginResult.append.headIcon, loginResult.append.name, loginResult.append.sex, loginResult.append.birthday)
        }
        // Finishing in both branches removes this form from the back stack.
        finish()
    }

    override fun emailLoginError(code: Int) {
        // The failure code is only tracked here; this method shows no message.
        ZhugeIoTrackEventUtil.onTrack("登录_登录失败", "登录方式", "邮箱登录", "失败原因", code)
    }

    /**
     * A successful sign-up is treated as a login: the same save, routing and login-success
     * tracking event apply.
     */
    override fun emailRegisterSucc(loginResult: LoginBean) = emailLoginSucc(loginResult)

    override fun loginSucc(loginResult: LoginBean) = emailLoginSucc(loginResult)

    // ResultFilter has already shown the server's tip.
    override fun emailRegisterError(code: Int) {}

    override fun onDestroy() {
        super.onDestroy()
        registerPresenter.detachView()
    }
}
