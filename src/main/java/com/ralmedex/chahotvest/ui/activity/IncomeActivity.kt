/*
 * Shows the user's withdrawable income and bound withdrawal account, and lets them submit a
 * withdrawal. In start the presenter is asked for the withdrawal info, and getExtractApplySucc
 * fills both the views and the fields that later clicks read. BindWithdrawalSuccEvent overwrites
 * the same account fields when a binding completes elsewhere. Taps on the three account views go
 * through setAccount, which either shows a refusal tip or opens SelectWithdrawalActivity. The
 * withdraw button opens a confirmation dialog whose callback calls the presenter's extractApply,
 * and success closes the screen.
 */
package com.ralmedex.chahotvest.ui.activity

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseMvpActivity
import com.ralmedex.chahotvest.bean.ExtractApplyBean
import com.ralmedex.chahotvest.bean.GetExtractApplyBean
import com.ralmedex.chahotvest.event.BindWithdrawalSuccEvent
import com.ralmedex.chahotvest.mvp.contract.IncomeContract
import com.ralmedex.chahotvest.mvp.presenter.IncomePresenter
import com.ralmedex.chahotvest.ui.dialog.BaseTipsDialogFragment
import com.ralmedex.chahotvest.ui.dialog.WithdrawalDialogFragment
import com.ralmedex.chahotvest.util.ViewUtils
import com.priroria.baselibs.rx.showToast
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 个人收入界面
 */
class IncomeActivity : BaseMvpActivity<IncomeContract.View, IncomeContract.Presenter>(), View.OnClickListener, IncomeContract.View {

    /**
     * The server's amount as text, handed to the withdrawal dialog under the key
     * "withdrawal_candy".
     */
    var withdrawalMoney: String? = ""
    var changeWithdrawalRefusedDialog: BaseTipsDialogFragment? = null
    var withdrawalDialog: WithdrawalDialogFragment? = null
    /**
     * Mirrors the server flag; when true the withdraw button is disabled in getExtractApplySucc
     * and the flag is also passed to the dialog.
     */
    var existsIncomplete: Boolean = false
    //绑定类型   1 paypal 2 payoneer
    var bindType: Int = 1
    //获取提现账户信息
    var accounts: String = ""
    //提现账户信息
    var withdrawAccount: String? = ""
    //当前总可提现金额，token
    var token: Int = 0

    companion object Income {
        const val REQUEST_SKIP_ADD = 0x01
    }

    /**
     * Returning true opts this screen into EventBus delivery, which onMessageEvent depends on.
     */
    override fun useEventBus(): Boolean {
        return true
    }

    override fun initView() {
        super.initView()
        mTitleProxy.apply {
            resetWithTitleRes(this@IncomeActivity, R.string.personal_income)
            setContentBelowTitle(this@IncomeActivity, true)
            setRightTitleResource(R.string.details)
            setRightClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    startActivity(IncomeDetailActivity::class.java)
                }
            })
        }
    }

    override fun start() {
        mPresenter?.getExtractApply()
        // All four views share this activity as listener, so every tap is routed through onClick
        // by view id.
        ViewUtils.setOnClickListeners(this,
                findViewById<ImageView>(R.id.bind_paypal),
                findViewById<TextView>(R.id.paypal_account),
                findViewById<ImageView>(R.id.bind_type),
                findViewById<TextView>(R.id.extract_apply))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.bind_paypal ->
                //跳转到绑定paypal的页面
                setAccount()
            //查看绑定paypal的账户信息
            R.id.paypal_account -> setAccount()
            //查看绑定的信息
            R.id.bind_type -> setAccount()
            //提现
            R.id.extract_apply -> {
                // This TextView holds the account set by getExtractApplySucc or the bind event
                // even when showBindType hides it, so empty text means no account is bound.
                val paypalAccount = findViewById<TextView>(R.id.paypal_account).text.toString()
                //判断是否已经绑定账户
                if (TextUtils.isEmpty(paypalAccount)) {
                    //提示先绑定账户
                    showToast(this@IncomeActivity, getString(R.string.bind_paypal))
                } else {
                    showWithdrawalDialog()
                }
            }
        }
    }

    fun setAccount() {
        // A bound account (from the server or BindWithdrawalSuccEvent) cannot be changed.
        if (!TextUtils.isEmpty(withdrawAccount)) {
            // One dialog instance is reused; its arguments are replaced on every call.
            if (changeWithdrawalRefusedDialog == null) {
                changeWithdrawalRefusedDialog = BaseTipsDialogFragment()
            }
            val bundle = Bundle()
            val tipsString1 = getString(R.string.change_withdrawal_tips_1)
            // The second tip part is formatted with the account string, which the span below
            // expects to start the second part.
            val tipsString2 = String.format(getString(R.string.change_withdrawal_tips_2), accounts)
            val tipsString = SpannableString(tipsString1.plus(tipsString2))

            tipsString.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.activity_background)),
                    tipsString1.length, tipsString1.length + accounts.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            // Only toString() goes into the bundle, so the dialog receives plain text without the
            // color span.
            bundle.putString("tips_title", tipsString.toString())
            changeWithdrawalRefusedDialog?.arguments = bundle
            changeWithdrawalRefusedDialog?.showStateLoss(supportFragmentManager, javaClass.simpleName)
        } else {
            skipSelectWithdrawalActivity()
        }
    }

    /**
     * 跳转到提现方式选择页面
     */
    fun skipSelectWithdrawalActivity(){
        val bundle = Bundle()
        // It is 1 or 2 as set by showBindType, or the default 1 if no known type was received.
        bundle.putInt("bindType", bindType)
        startActivity(SelectWithdrawalActivity::class.java, bundle)
    }

    /**
     * 显示提现对话框
     */
    private fun showWithdrawalDialog() {
        val bundle = Bundle()
        // The dialog is created once and reused, and it gets fresh arguments each time it is
        // shown.
        if (withdrawalDialog == null) {
            withdrawalDialog = WithdrawalDialogFragment()
        }
        bundle.putBoolean("existsIncomplete", existsIncomplete)
        bundle.putString("paypal_account", accounts)
        bundle.putString("withdrawal_candy", withdrawalMoney)
        // Not cancelable, so the user must confirm or close it through the dialog's own controls.
        withdrawalDialog?.isCancelable =  false
        withdrawalDialog?.arguments = bundle
        withdrawalDialog?.showStateLoss(supportFragmentManager, javaClass.simpleName)
        //提现确认
        withdrawalDialog?.withdrawal = (object : WithdrawalDialogFragment.Withdrawal{
            override fun withdrawal() {
                // The presenter's success path comes back through extractApplySucc.
                mPresenter?.extractApply()
            }
        })
    }

    override fun createPresenter(): IncomeContract.Presenter = IncomePresenter()

    override fun attachLayoutRes(): Int = R.layout.activity_income

    /**
     * The result is not read; a toast is shown and the screen closes, so the user is returned to
     * the previous screen.
     */
    override fun extractApplySucc(result: ExtractApplyBean?) {
        showToast(this@IncomeActivity, getString(R.string.extract_apply_succ))
        finish()
    }

    override fun getExtractApplySucc(result: GetExtractApplyBean) {
        val available_withdrawal = findViewById<TextView>(R.id.available_withdrawal)
        available_withdrawal.text = result.token.toString()
        showBindType(result.accountType)
        // accounts falls back to an empty string for display and for the dialog, while
        // withdrawAccount keeps the raw nullable value that setAccount tests.
        accounts = result.accounts ?: ""
        findViewById<TextView>(R.id.paypal_account).text = accounts
        val prompt1 = findViewById<TextView>(R.id.prompt_1)
        prompt1.text = result.extractNotice
        withdrawalMoney = result.amount.toString()
        existsIncomplete = result.existsIncomplete
        withdrawAccount = result.accounts
        // When a withdrawal is still unconfirmed, the button is disabled and relabeled; otherwise
        // it is re-enabled, so repeated fetches keep it in sync.
        this.token = result.token
        //存在未付款
        if (result.existsIncomplete) {
            findViewById<TextView>(R.id.extract_apply)?.isEnabled = false
            findViewById<TextView>(R.id.extract_apply)?.setText(R.string.confirming)
        } else {
            findViewById<TextView>(R.id.extract_apply)?.isEnabled = true
            findViewById<TextView>(R.id.extract_apply)?.setText(R.string.withdraw_deposit)
        }
    }

    /**
     * Runs on the main thread because it updates views. It sets both account fields, so setAccount
     * then shows the refusal tip and the withdraw check passes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BindWithdrawalSuccEvent) {
        showBindType(event.type)
        accounts = event.account
        withdrawAccount = event.account
        findViewById<TextView>(R.id.paypal_account).text = accounts
    }

    /**
     * 显示绑定类型
     */
    fun showBindType(type: Int?) {
        // Server type 2 maps to bindType 1 with the PayPal icon, and 4 maps to bindType 2 with the
        // Payoneer icon. Any other value, including null, shows the account text, hides the icon
        // and leaves bindType unchanged.
        when (type) {
            2 -> {
                //绑定 paypal
                bindType = 1
                findViewById<ImageView>(R.id.bind_type).setImageResource(R.drawable.paypal)
                findViewById<TextView>(R.id.paypal_account).visibility = View.GONE
                findViewById<ImageView>(R.id.bind_type).visibility = View.VISIBLE
            }
            4 -> {
                bindType = 2
                findViewById<ImageView>(R.id.bind_type).setImageResource(R.drawable.payoneer)
                //绑定 payoneer
                findViewById<TextView>(R.id.paypal_account).visibility = View.GONE
                findViewById<ImageView>(R.id.bind_type).visibility = View.VISIBLE
            }
            else -> {
                //显示账户文本，隐藏类型图标
                findViewById<TextView>(R.id.paypal_account).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.bind_type).visibility = View.GONE
            }
        }
    }
}
