/*
 * Lets the user bind a withdrawal account: the BIND_TYPE extra picks PayPal (1) or Payoneer (2)
 * artwork. The next button is enabled only while both account fields hold text. A click compares
 * the trimmed entries, maps the bind type to a request type and hands the account to the
 * presenter. Success arrives in bindPaypalSucc, which shows a dialog that must be confirmed. Its
 * callback broadcasts the new binding, then closes the selection screen and this one.
 */
package com.ralmedex.chahotvest.ui.activity

import android.text.Editable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseMvpActivity
import com.ralmedex.chahotvest.bean.AddPaypalBean
import com.ralmedex.chahotvest.event.BindWithdrawalSuccEvent
import com.ralmedex.chahotvest.mvp.contract.AddPaypalContract
import com.ralmedex.chahotvest.mvp.presenter.AddPaypalPresenter
import com.ralmedex.chahotvest.request.BindPaypalRequest
import com.ralmedex.chahotvest.ui.dialog.BindWithdrawalSuccDialogFragment
import com.ralmedex.chahotvest.util.ActivityStack
import com.ralmedex.chahotvest.util.ViewUtils
import com.ralmedex.chahotvest.view.ErrorClearEditText
import org.greenrobot.eventbus.EventBus

class AddWithdrawalActivity : BaseMvpActivity<AddPaypalContract.View, AddPaypalContract.Presenter>(), View.OnClickListener, AddPaypalContract.View {
    override fun createPresenter(): AddPaypalContract.Presenter {
        return AddPaypalPresenter()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_add_paypal
    }

    override fun initView() {
        super.initView()
        mTitleProxy.resetWithTitleRes(this,0)
        mTitleProxy.setContentBelowTitle(this, true)
        // Null extras fall back to 1, but a bundle without the key gives 0 from getInt, which
        // matches no branch and keeps the layout's own icon and text.
        bindType =intent.extras?.getInt(BIND_TYPE) ?: 1
        when(bindType){
            1->{
                findViewById<ImageView>(R.id.iv_bind_type).setImageResource(R.drawable.paypal)
                findViewById<TextView>(R.id.tv_bind_type).setText(R.string.connect_paypal)
            }
            2->{
                findViewById<ImageView>(R.id.iv_bind_type).setImageResource(R.drawable.payoneer)
                findViewById<TextView>(R.id.tv_bind_type).setText(R.string.connect_payoneer)
            }
        }
    }
    /**
     * Set in initView and read again in onClick to choose the request type.
     */
    var bindType:Int? = 1
    override fun start() {
        // Both fields re-run bindNextState after each edit, so the button follows whichever field
        // changed last.
        findViewById<ErrorClearEditText>(R.id.error_clear_bind_account_confirm).errorClearTextWatch = (object:ErrorClearEditText.ErrorClearTextWatcher{
            override fun afterTextChanged(s: Editable?) {
                bindNextState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        findViewById<ErrorClearEditText>(R.id.error_clear_bind_account).errorClearTextWatch = (object:ErrorClearEditText.ErrorClearTextWatcher{
            override fun afterTextChanged(s: Editable?) {
                bindNextState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        ViewUtils.setOnClickListeners(this,findViewById<TextView>(R.id.bind_account_next))
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.bind_account_next->{
                if (findViewById<ErrorClearEditText>(R.id.error_clear_bind_account_confirm).getText().trim() != findViewById<ErrorClearEditText>(R.id.error_clear_bind_account).getText().trim()){
                    showMsg(getString(R.string.account_differ))
                }else{
                    // Request type: 2 for PayPal, 4 for Payoneer
                    val accountType =when(bindType){
                        1->{
                            2
                        }
                        2->{
                            4
                        }
                        else->2
                    }
                    // The first field's trimmed text is sent; the answer comes back through
                    // bindPaypalSucc.
                    mPresenter?.bindPaypal(BindPaypalRequest(findViewById<ErrorClearEditText>(R.id.error_clear_bind_account).getText().trim(),accountType))
                }
            }
        }

    }
    /**
     * The button is enabled only when isNotEmpty holds for both fields.
     */
    fun bindNextState(){
        findViewById<TextView>(R.id.bind_account_next).isEnabled =findViewById<ErrorClearEditText>(R.id.error_clear_bind_account).isNotEmpty()&&findViewById<ErrorClearEditText>(R.id.error_clear_bind_account_confirm).isNotEmpty()
    }
    /**
     * Kept in a field so that a later success reuses the same dialog instance.
     */
    var bindSuccDialog: BindWithdrawalSuccDialogFragment? =null
    override fun bindPaypalSucc(result: AddPaypalBean) {
        if (bindSuccDialog==null){
            bindSuccDialog =  BindWithdrawalSuccDialogFragment()
        }
        bindSuccDialog?.isCancelable =false
        // Forwards this screen's extras, BIND_TYPE included, to the dialog.
        bindSuccDialog?.arguments=intent.extras
        bindSuccDialog?.showStateLoss(supportFragmentManager,javaClass.simpleName)
        // The callback runs only when the dialog calls bindSucc, after the user confirms it.
        bindSuccDialog?.mBindSucc = object:BindWithdrawalSuccDialogFragment.BindSuccInterface{
            override fun bindSucc() {
                // The event carries the carrier and type from the server result. Closing
                // SelectWithdrawalActivity as well returns the user past the selection screen.
                EventBus.getDefault().post(BindWithdrawalSuccEvent(result.carrier,result.type))
                ActivityStack.finishActivityByClass(SelectWithdrawalActivity::class.java)
                finish()
            }
        }
    }

    companion  object{
        /**
         * Key for the extra read in initView; 1 means PayPal and 2 means Payoneer.
         */
        const val BIND_TYPE="bindType"
    }
}
