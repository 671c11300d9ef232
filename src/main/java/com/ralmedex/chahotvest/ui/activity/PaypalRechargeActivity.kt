/*
 * A titled WebView screen that sends the order by POST rather than loading a page by GET.
 */
package com.ralmedex.chahotvest.ui.activity

import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseActivity
import kotlinx.android.synthetic.main.activity_privacy_policy.*

/**
 * Web payment page: posts the prepared order (JSON, PAYPAL_COMMITE_BEAN_NEW) to the link in SKIP_URI_NEW.
 */
class PaypalRechargeActivity : BaseActivity() {

    override fun initView() {
        mTitleProxy.resetWithTitleRes(this, R.string.Pay)
        mTitleProxy.setContentBelowTitle(this, true)
    }

    override fun start() {
        web_privacy.settings.javaScriptEnabled = true
        // A missing extra becomes an empty URL or an empty body. The body is the JSON string
        // encoded as UTF-8 bytes, and JavaScript is enabled first so the posted page can run
        // scripts.
        web_privacy.postUrl(intent.getStringExtra("SKIP_URI_NEW") ?: "", (intent.getStringExtra("PAYPAL_COMMITE_BEAN_NEW") ?: "").toByteArray())
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_privacy_policy
    }
}
