/*
 * Shows the VIP privacy policy as a local HTML page in a WebView, under a title bar set to the
 * privacy policy string.
 */
package com.ralmedex.chahotvest.ui.activity

import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseActivity
import com.ralmedex.chahotvest.constants.AppConstants
import kotlinx.android.synthetic.main.activity_privacy_policy.*

class VIPPrivacyPolicyActivity: BaseActivity(){


    override fun initView() {
        mTitleProxy.resetWithTitleRes(this, R.string.privacy_policy)
        mTitleProxy.setContentBelowTitle(this, true)
    }

    override fun start() {
        val webSettings = web_privacy.settings
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.setAppCacheEnabled(true)
        // JavaScript and automatic window opening are enabled before loading so the page's scripts
        // can run from the first load.
        web_privacy.loadUrl(AppConstants.LOCAL_SOURCE2+"vipPrivacyPolicy.html")
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_privacy_policy
    }
}
