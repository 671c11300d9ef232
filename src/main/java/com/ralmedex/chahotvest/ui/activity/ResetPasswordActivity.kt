/*
 * Lets a user set a new password after email verification. initView reads the email and
 * verification code from the launching intent. The watchers wired in start enable the continue
 * button only while both password fields hold text. onClick checks that the fields match and have
 * at least 8 characters before resetPassword sends the request through the presenter, which
 * reports back through resetPasswordSucc.
 */
package com.ralmedex.chahotvest.ui.activity

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.app.App
import com.ralmedex.chahotvest.base.BaseMvpActivity
import com.ralmedex.chahotvest.bean.LoginBean
import com.ralmedex.chahotvest.dialog.save
import com.ralmedex.chahotvest.dialog.skipEditBaseInfoActivity
import com.ralmedex.chahotvest.mvp.contract.ResetPasswordContract
import com.ralmedex.chahotvest.mvp.presenter.ResetPasswordPresenter
import com.ralmedex.chahotvest.request.EmailResetPWDRequest
import com.ralmedex.chahotvest.util.ViewUtils
import com.ralmedex.chahotvest.view.CustomInputView
import com.priroria.baselibs.rom.AppUtils
import com.priroria.baselibs.rx.showToast

class ResetPasswordActivity:BaseMvpActivity<ResetPasswordContract.View, ResetPasswordContract.Presenter>(),View.OnClickListener,ResetPasswordContract.View {

    /**
     * Filled in initView from the EMAIL_ACCOUNT extra. The ?: "" fallback covers a missing extras
     * bundle, so this and validateCode are never null when resetPassword reads them.
     */
    var emialAccount=""
    var validateCode=""


    override fun attachLayoutRes(): Int {
        return R.layout.activity_reset_password
    }

    override fun createPresenter(): ResetPasswordContract.Presenter = ResetPasswordPresenter()

    override fun initView() {
        super.initView()
        mTitleProxy.resetWithTitleRes(this,R.string.reset_password)
        mTitleProxy.setContentBelowTitle(this,true)
        mTitleProxy.setRightTitleResource(R.string.login_in)
        mTitleProxy.setRightEnabled(true)
        mTitleProxy.setRightClickListener(View.OnClickListener {
            startActivity(LoginHomeActivity::class.java)
        })


        emialAccount = intent.extras?.getString(EMAIL_ACCOUNT,"") ?: ""
        validateCode =  intent.extras?.getString(VALIDATTE_CODE,"") ?: ""
    }

    override fun start() {
        // Shows this field's right icon only while it has text, then re-evaluates the continue
        // button. The watcher on the first password field below does the same for that field.
        findViewById<CustomInputView>(R.id.customPasswordAgain).leftEdit.addTextChangedListener(object:TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if((s?.length?:0)>0){
                    findViewById<CustomInputView>(R.id.customPasswordAgain).rightIcon.visibility= View.VISIBLE
                }else{
                    findViewById<CustomInputView>(R.id.customPasswordAgain).rightIcon.visibility= View.GONE
                }
                continueEnable()
            }

        })

        findViewById<CustomInputView>(R.id.customPassword).leftEdit.addTextChangedListener(object:TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if((s?.length?:0)>0){
                    findViewById<CustomInputView>(R.id.customPassword).rightIcon.visibility= View.VISIBLE
                }else{
                    findViewById<CustomInputView>(R.id.customPassword).rightIcon.visibility= View.GONE
                }
                continueEnable()
            }

        })

        ViewUtils.setOnClickListeners(this,findViewById<ImageView>(R.id.resetBack),findViewById<TextView>(R.id.reset_contine))
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.resetBack->finish()
            R.id.reset_contine->{
                // The mismatch check runs first, so the length check below only sees equal strings
                // and in effect applies to both fields. For example, "abc1234" in both fields
                // passes the match but fails at 7 characters, while "abc12345" passes both checks.
                val confirmPassword = findViewById<CustomInputView>(R.id.customPasswordAgain).leftEdit.text.toString()
                val password =  findViewById<CustomInputView>(R.id.customPassword).leftEdit.text.toString()
                if(confirmPassword!=password){
                    showToast(getString(R.string.enter_password_differ))
                    return
                }

                if(findViewById<CustomInputView>(R.id.customPasswordAgain).leftEdit.editableText.length<8){
                    showToast(getString(R.string.at_least_8_char))
                    return
                }

                resetPassword()
            }
        }
    }

    /**
     * 重置密码
     */
    fun resetPassword() {
        // Arguments go in constructor order: verification code, email and new password, then the
        // AppUtils device identifiers and the app's device token. No request is sent if mPresenter
        // is null.
        val resetPasswordRequest= EmailResetPWDRequest(this.validateCode,
                                       this.emialAccount,
                                       this.findViewById<CustomInputView>(R.id.customPassword).leftEdit.text.toString(),
                                       AppUtils.getMeid(this),
                                       App.instance.getDeviceToken(),
                                       AppUtils.getAndroidId(this))

        mPresenter?.resetPassword(resetPasswordRequest)
    }

    fun continueEnable() {
         // Enabled only when both fields hold at least one character. This is the only gate before
         // onClick, which then does the match and length checks.
         findViewById<TextView>(R.id.reset_contine).isEnabled=!(findViewById<CustomInputView>(R.id.customPasswordAgain).leftEdit.editableText.length<=0||findViewById<CustomInputView>(R.id.customPassword).leftEdit.editableText.length<=0)
    }

    companion object {
       /**
        * Keys the launching activity must use for the extras read in initView.
        */
       const val EMAIL_ACCOUNT="email_account"
       const val VALIDATTE_CODE="validate_code"
    }

    override fun resetPasswordSucc(loginResult:LoginBean) {
        loginResult.save()
        // A null fillData counts as false. When it is true, the new-task and clear-task flags
        // remove every existing activity, so back cannot return to this flow. Otherwise the
        // returned head icon, name, sex and birthday are passed on, and this screen closes.
        if(loginResult.fillData ?: false){
            startActivity(Intent(this,MainActivity::class.java).apply {
                flags= Intent.FLAG_ACTIVITY_NEW_TASK or  Intent.FLAG_ACTIVITY_CLEAR_TASK
            })
            finish()
        }else{
            skipEditBaseInfoActivity(loginResult.append.headIcon,loginResult.append.name,loginResult.append.sex,loginResult.append.birthday)
            finish()
        }

    }

}
