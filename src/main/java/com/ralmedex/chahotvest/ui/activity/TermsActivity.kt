/*
 * Shows the user agreement in a WebView. The title bar reads the agreement title, and start loads
 * terms.html from under AppConstants.LOCAL_SOURCE2 with JavaScript on.
 */
package com.ralmedex.chahotvest.ui.activity

import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseActivity
import com.ralmedex.chahotvest.constants.AppConstants
import kotlinx.android.synthetic.main.activity_privacy_policy.*

class TermsActivity : BaseActivity() {

    override fun initView() {
        mTitleProxy.resetWithTitleRes(this, R.string.user_agreement)
        mTitleProxy.setContentBelowTitle(this, true)
    }

    override fun start() {
        web_privacy.settings.javaScriptEnabled = true
        // The path is plain string concatenation, so LOCAL_SOURCE2 has to end with a separator.
        web_privacy.loadUrl(AppConstants.LOCAL_SOURCE2 + "terms.html")
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_privacy_policy
    }
}
