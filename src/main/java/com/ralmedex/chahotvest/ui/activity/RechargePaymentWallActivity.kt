/*
 * Shows a payment page in a WebView. The title bar reads Pay with the content laid out below it,
 * and once started the page at the SKIP_URI link loads with JavaScript on.
 */
package com.ralmedex.chahotvest.ui.activity

import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseActivity
import kotlinx.android.synthetic.main.activity_privacy_policy.*

/**
 * Web payment page: opens the link handed in as SKIP_URI.
 */
class RechargePaymentWallActivity : BaseActivity() {

    override fun initView() {
        mTitleProxy.resetWithTitleRes(this, R.string.Pay)
        mTitleProxy.setContentBelowTitle(this, true)
    }

    override fun start() {
        web_privacy.settings.javaScriptEnabled = true
        // A missing SKIP_URI extra falls back to an empty string instead of null.
        web_privacy.loadUrl(intent.getStringExtra("SKIP_URI") ?: "")
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_privacy_policy
    }
}
