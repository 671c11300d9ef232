/*
 * Shows the about screen below the title bar, with one label built from the app name, " V" and the
 * version name that AppUtils reads.
 */
package com.ralmedex.chahotvest.ui.activity

import android.widget.TextView
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseActivity
import com.priroria.baselibs.rom.AppUtils

class AboutUsActivity : BaseActivity() {
    override fun attachLayoutRes(): Int {
        return R.layout.activity_about_us}

    override fun initView() {
        mTitleProxy.resetWithTitleRes(this, R.string.about_us)
        mTitleProxy.setContentBelowTitle(this, true)
        // For example, an app name "App" and version name "1.2" give the text "App V1.2".
        findViewById<TextView>(R.id.tv_sversion_name).text = getString(R.string.app_name)+" V"+AppUtils.getVerName(this)

    }

    override fun start() {
    }
}
