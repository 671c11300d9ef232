/*
 * Implements BaseResultFilter by mapping a BaseBean's numeric code to a boolean plus a side
 * effect. The method logs the code, then tests it against fixed values in order. Passing codes
 * return true at once. Every other code falls through to return false, after showing the bean's
 * tip as a toast, calling userLogout on the current activity, opening a recharge screen, or doing
 * nothing. Toasts use App.instance, while logout and recharge use
 * BaseActivity.getCurrentActivity().
 */
package com.ralmedex.chahotvest.translate

import android.content.Intent
import com.ralmedex.chahotvest.app.App
import com.ralmedex.chahotvest.base.BaseActivity
import com.ralmedex.chahotvest.dialog.userLogout
import com.ralmedex.chahotvest.ui.activity.RechargeNewActivity
import com.ralmedex.chahotvest.ui.activity.VideoChatActivity2
import com.ralmedex.ui.fragment.dialog_fragment.MchRechargeDialogFragment
import com.priroria.baselibs.base.BaseResultFilter
import com.priroria.baselibs.bean.BaseBean
import com.priroria.baselibs.rom.ToastUtils2
import com.priroria.baselibs.rx.loge

/**
 * Filters server results: only codes 200 and 1 pass, the rest are handled here.
 */
class ResultFilter : BaseResultFilter {
    /**
     * The when returns early only in its first branch, and every other branch ends at the single
     * return false. For example, code 602 toasts the tip if it is non-null, logs out, then returns
     * false.
     */
    override fun filtration(bean: BaseBean): Boolean {
        loge(this, "111111:" + bean.code)
        when {
//OK
            bean.code == 200 || bean.code == 1 -> return true
            // Codes 11003 and 602 run identical steps: toast the tip when present, then log out.
            bean.code == 11003 -> {
                val tip = bean.tip
                if (tip != null) {
                    ToastUtils2.show(App.instance, tip)
                }
                // With ?. the logout is skipped when no activity is current, but the toast above
                // still runs because it uses the App instance.
                BaseActivity.getCurrentActivity()?.run {
                    userLogout()
                }
            }
            bean.code == 602 -> {
                val tip = bean.tip
                if (tip != null) {
                    ToastUtils2.show(App.instance, tip)
                }
                BaseActivity.getCurrentActivity()?.run {
                    userLogout()
                }
            }
            // Open recharge: as a dialog during a video chat, otherwise as a screen
            bean.code == 12059 || bean.code == 15004 -> {
                // The !! calls below assume getCurrentActivity() still returns non-null after this
                // check.
                if (BaseActivity.getCurrentActivity() != null) {
                    if (BaseActivity.getCurrentActivity() is VideoChatActivity2) {
                        // The dialog uses that activity's supportFragmentManager, so it attaches
                        // to the video chat screen.
                        MchRechargeDialogFragment.showMchRechargeDialog(BaseActivity.getCurrentActivity()!!.supportFragmentManager)
                    } else {
                        val intent = Intent(BaseActivity.getCurrentActivity(), RechargeNewActivity::class.java)
                        BaseActivity.getCurrentActivity()!!.startActivity(intent)
                    }
                }
            }

            // No tip is shown for these codes
            bean.code == 12066 || bean.code == 12067 || bean.code == 12025 -> {
            }
            else -> {
                // Any unlisted code, such as 500, toasts the tip if it is non-null and then
                // returns false.
                val tip = bean.tip
                if (tip != null) {
                    ToastUtils2.show(App.instance, tip)
                }
            }
        }
        // Reached by every code except 200 and 1, including the silent ones, so filtration reports
        // failure for all of them.
        return false
    }
}
