/*
 * Settings screen that routes row taps. Three rows each open their own screen through one
 * id-to-activity map. The cache row clears the cache and shows the new size. Logout goes through
 * the presenter, whose logoutSucc callback runs userLogout.
 */
package com.ralmedex.chahotvest.ui.activity

import android.view.View
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseMvpActivity
import com.ralmedex.chahotvest.dialog.userLogout
import com.ralmedex.chahotvest.mvp.contract.SettingContract
import com.ralmedex.chahotvest.mvp.presenter.SettingPresenter
import com.ralmedex.chahotvest.util.CacheUtils
import com.ralmedex.chahotvest.view.CustomSettingItem

/**
 * Settings: block list, feedback, about us, the cache (its size; a tap clears it) and logging out.
 */
class SettingActivity : BaseMvpActivity<SettingContract.View, SettingContract.Presenter>(), SettingContract.View,
    View.OnClickListener {
    /**
     * Maps a row id to the screen it opens. start gives a listener to every key here, and
     * onClick's else branch looks ids up here, so adding a row means adding it to this map.
     */
    private val entries = mapOf(
        R.id.settingBlockList to BlockListActivity::class.java, R.id.settingFeedback to FeedbackActivity::class.java,
        R.id.settingAbout to AboutUsActivity::class.java
    )

    override fun createPresenter(): SettingContract.Presenter = SettingPresenter()

    override fun attachLayoutRes(): Int = R.layout.activity_setting

    override fun initView() {
        super.initView()
        mTitleProxy.resetWithTitleRes(this, R.string.setting)
        mTitleProxy.setContentBelowTitle(this, true)
    }

    /**
     * Listeners go on the map's keys plus the cache and logout rows, then the current cache size
     * shows.
     */
    override fun start() {
        (entries.keys + R.id.settingCache + R.id.settingLogout).forEach { findViewById<View>(it).setOnClickListener(this) }
        showCacheSize()
    }

    private fun showCacheSize() {
        findViewById<CustomSettingItem>(R.id.settingCache).setIntro(CacheUtils.getCacheSize(this))
    }

    override fun onClick(v: View?) {
        // Any id other than cache or logout must be a key of entries, since getValue throws for an
        // absent key.
        when (v?.id) {
            R.id.settingCache -> {
                CacheUtils.clearCache(this)
                showCacheSize()
            }
            R.id.settingLogout -> mPresenter?.logout()
            else -> startActivity(entries.getValue(v!!.id))
        }
    }

    override fun logoutSucc() {
        userLogout()
    }
}
