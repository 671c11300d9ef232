/*
 * Shows call history in two swipeable tabs, incoming and called, each backed by its own
 * CallHistoryFragment. The fragment learns its type from the "history_type" argument. initView
 * builds the titles, the pager adapter and the tab links, while start and deleteResult do nothing.
 * Pressing delete does not delete anything here; it posts a DeleteTypeEvent on the default
 * EventBus with the type of the page currently shown.
 */
package com.ralmedex.chahotvest.ui.activity

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import com.google.android.material.tabs.TabLayout
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseMvpActivity
import com.ralmedex.chahotvest.event.DeleteTypeEvent
import com.ralmedex.chahotvest.mvp.contract.DeleteCallHistoryContract
import com.ralmedex.chahotvest.mvp.presenter.DeleteCallHistoryPresenter
import com.ralmedex.chahotvest.ui.fragment.CallHistoryFragment
import com.ralmedex.chahotvest.util.ViewUtils
import kotlinx.android.synthetic.main.activity_call_history.*
import kotlinx.android.synthetic.main.layout_call_history.*

import org.greenrobot.eventbus.EventBus

//通话记录页面
class CallHistoryActivity : BaseMvpActivity<DeleteCallHistoryContract.View, DeleteCallHistoryContract.Presenter>()
        , View.OnClickListener, DeleteCallHistoryContract.View {
    override fun deleteResult(result: Boolean) {
    }

    /**
     * 创建Presenter
     */
    override fun createPresenter(): DeleteCallHistoryContract.Presenter {
        return DeleteCallHistoryPresenter()
    }

    override fun start() {

    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_call_history
    }

    override fun initView() {
        mTitleProxy.inflateLayout(R.layout.layout_call_history)
        mTitleProxy.setContentBelowTitle(this, true)

        // The order of titles matches pager positions, with index 0 for incoming and 1 for called.
        // getCount returns titles.size, so each extra title also adds a page.
        titles.add(getString(R.string.incoming))

        titles.add(getString(R.string.called))
        for (i in 0..titles.size - 1) {
            eTabHistory.addTitle(titles.get(i))
        }

        // The adapter builds a new fragment whenever it needs one for a position.
        viewPagerHistory.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                val fragment = CallHistoryFragment()
                val bundle = Bundle()
                // Position 0 becomes incoming, and every other position becomes called.
                if (position == 0)
                    bundle.putString("history_type", "incoming")
                else
                    bundle.putString("history_type", "called")

                fragment.arguments = bundle
                return fragment
            }

            override fun getCount(): Int {
                return titles.size
            }

        }
        eTabHistory.setupWithViewPager(viewPagerHistory)
        // Keeps the selected tab in step when the user swipes between pages.
        viewPagerHistory.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(eTabHistory.getTabLayout()));
        ViewUtils.setOnClickListeners(this, back, delete)
    }

    /**
     * Filled in initView and read by the pager adapter's getCount.
     */
    var titles: ArrayList<String> = ArrayList<String>()
    /**
     * 当前选择的是哪个标签栏，incoming or called
     */
    var deleteType: String = "incoming"
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back -> {
                finish()
            }
            R.id.delete -> {
                // Page 0 maps to incoming and any other page to called. deleteType records the
                // same value that is posted in the event.
                if (viewPagerHistory.currentItem == 0) {
                    deleteType = "incoming"
                    EventBus.getDefault().post(DeleteTypeEvent("incoming"))
                } else {
                    deleteType = "called"
                    EventBus.getDefault().post(DeleteTypeEvent("called"))
                }
            }
        }
    }
}
